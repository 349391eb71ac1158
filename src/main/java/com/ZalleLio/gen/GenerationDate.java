/*
 * Builds the list of reports a user may generate, each with its latest generation and execution
 * dates, from SQL queries over the report register and privilege tables. getReportGennrationDetail
 * builds one query with optional filters and binds its parameters. For each report row it calls
 * getBusinessDate for the current date and getGenerationDates, which reads the report's latest
 * batch through getExecutionDate. Callers set the login name and the search and sort values first,
 * because both query methods read those fields. The connection, statement, result set, sort and
 * flag fields are shared across calls, so one instance serves one caller at a time.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;
import com.ZalleLio.cConnection;
import com.ZalleLio.util.DateHelper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import net.avman.RRSupport.tagResults;

public class GenerationDate {

	/**
	 * The pool wrapper and the connection it hands out; makeConnection fills con and
	 * releaseConnection returns it.
	 */
	cConnection userCon = new cConnection();
	Connection con = null;
	Statement stat = null;
	/**
	 * The statement and result set of the most recent query are kept in fields rather than locals.
	 */
	PreparedStatement pstat = null;

	ResultSet rs = null;
	ResultSet rs1 = null;
	String sQuery = null;

	/**
	 * These hold the values of the current result row while getReportGennrationDetail walks the
	 * rows.
	 */
	int report_Id = 0;
	int branch_Id = 0;
	String rep_name = null;
	String gen_dataAsOn = null;
	String rep_code = null;
	String frqName = null;
	int frqId = 0;
	int param_req = 0;
	/**
	 * After the first row this refers to the same list object as arrayList, because
	 * getGenerationDates returns that field.
	 */
	ArrayList gdate = new ArrayList();
	String executionDate = null;
	CallableStatement call;
	int flag = 0;
	String bLogicFlag = null;
	/**
	 * The next JDBC parameter index for the optional filters; indices 1 and 2 are always the user
	 * id and the role code.
	 */
	int flagP = 3;
	/**
	 * Set by setSearchSortParameter; a missing or invalid value is replaced by the rep_code
	 * column, and that replacement stays for later calls.
	 */
	String sort = null;
	String searchRepCode = null;
	String searchRepName = null;
	int searchFrequency = 0;
	/**
	 * 1 after a rep-code search is added and 2 once a name or frequency search follows it; it
	 * selects which frequency column is filtered.
	 */
	int Flag = 0;

	Vector vect = null;
	/**
	 * getGenerationDates appends to this list and never clears it itself;
	 * getReportGennrationDetail empties it through gdate before each row.
	 */
	ArrayList arrayList = new ArrayList();

	/**
	 * Compared with rt_users_m.LoginId in the non-admin queries; if it is never set, concatenation
	 * puts the text null into the literal.
	 */
	private String sLoginNames=null;
	
      /**
       * Stores the login id for later queries and returns the same value.
       */
      public String setLoginName(String sLoginId){
    	  sLoginNames = sLoginId;
    	  return sLoginNames;
      }

	private void makeConnection() {
		con = userCon.getReportToolConnection();
	}

	private void releaseConnection() {
		userCon.releaseConnection(con);
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSql(String value) {
		// For example O'Neil becomes O''Neil, so the quote stays inside the SQL literal; null
		// passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	// Accepts only ASC or DESC as a sort direction; anything else means no direction
	private static String orderDirection(String value) {
		if (value == null) {
			return "";
		}
		// Surrounding spaces are trimmed, so " DESC " yields "DESC", while "up" or null yields an
		// empty string and the database default order applies.
		String v = value.trim();
		return (v.equalsIgnoreCase("asc") || v.equalsIgnoreCase("desc")) ? v : "";
	}

	// Column list of the form "col [asc|desc], table.col [asc|desc], ..."
	private static boolean isSortExpression(String value) {
		// Accepts forms such as "rt_report_register_m.rep_code desc, rep_id". Any quote,
		// parenthesis, semicolon or other symbol fails the match, and the caller then falls back
		// to the default column.
		return value.matches("\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?)*\\s*");
	}

	/**
	 * Replaces the connection wrapper made at field initialisation with a new one.
	 */
	public GenerationDate() {
		userCon = new cConnection();
		vect = new Vector();

	}

	/**
	 * Builds yyyy-MM-dd plus the time text from the default short US date-time format of the
	 * current moment; branchId does not affect the result.
	 */
	public String getBusinessDate(int branchId) {
		int retFlag = 0;
		String businessDate = null;
		// Current date and time as yyyy-MM-dd plus the time part
		String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US).format(new Date());
		// For a formatted value such as "3/7/24 2:05 PM", datepart is [3/7/24, 2:05, PM], so only
		// "2:05" is kept as the time. datetype is then [3, 7, 24].
		String datepart[] = date.split(" ");
		date = datepart[0];
		String datetype[] = date.split("/");
		int day = Integer.parseInt(datetype[1]);
		int month = Integer.parseInt(datetype[0]);
		String monthpart = null;
		// Months below 10 get a leading zero, so 3 becomes "03"; the year is built as "20" + "24".
		if (month < 10) {
			monthpart = "0" + Integer.toString(month);
		} else {
			monthpart = Integer.toString(month);
		}
		// The day text is reused as formatted, so day 7 gives "-07" and the result is "2024-03-07
		// 2:05". The fixed offsets used later in getReportGennrationDetail need this two-digit
		// form.
		if (day < 10) {
			businessDate = "20" + datetype[2] + "-" + monthpart + "-0"
					+ datetype[1] + " " + datepart[1];
		} else {
			businessDate = "20" + datetype[2] + "-" + monthpart + "-"
					+ datetype[1] + " " + datepart[1];
		}
		return businessDate;
	}

	/**
	 * Returns [generation-as-on, execution] strings for the report's highest batch, or the current
	 * date twice when no batch exists. Any exception is printed and whatever was collected so far
	 * is returned, which may be an empty list.
	 */
	public ArrayList getExecutionDate(int repid) {
		String selQuery = "";
		ArrayList businessDate = new ArrayList();
		try {
			int batch_id = 0;
			// The report id is an int joined into the text; the query runs through tagResults
			// against the local database named by Config.
			selQuery = "select max(batch_id) from rt_generation_log_dtl where rep_id="
					+ repid;
			tagResults tr = new tagResults(Config.Derby_Prop_Location,
					Config.LocalDbProp, selQuery, 0);
			ResultSet rs = tr.getResultSet();
			// If no row matches, max() yields SQL NULL, getInt returns 0 and the fallback branch
			// runs.
			while (rs.next()) {
				batch_id = rs.getInt(1);
			}
			if (batch_id != 0) {
				rs = null;
				selQuery = "select Gen_Data_AsOn,Execution_Date from rt_generation_log_dtl where rep_id="
						+ repid + " and batch_id=" + batch_id;
				tr = new tagResults(Config.Derby_Prop_Location,
						Config.LocalDbProp, selQuery, 0);
				rs = tr.getResultSet();
				// Each row of the latest batch adds two entries, so several rows give a list of 4,
				// 6 and so on. Callers read only indexes 0 and 1.
				while (rs.next()) {
					businessDate.add(rs.getString(1));
					businessDate.add(rs.getString(2));
				}

			} else {
				// Same construction as getBusinessDate, giving for example "2024-03-07 2:05".
				String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US).format(new Date());
				String datepart[] = date.split(" ");
				date = datepart[0];
				String datetype[] = date.split("/");
				int day = Integer.parseInt(datetype[1]);
				int month = Integer.parseInt(datetype[0]);
				String monthpart = null;
				if (month < 10) {
					monthpart = "0" + Integer.toString(month);
				} else {
					monthpart = Integer.toString(month);
				}
				if (day < 10) {
					date = "20" + datetype[2] + "-" + monthpart + "-0"
							+ datetype[1] + " " + datepart[1];
				} else {
					date = "20" + datetype[2] + "-" + monthpart + "-"
							+ datetype[1] + " " + datepart[1];
				}
				// Added twice so both the generation and execution slots hold the current date.
				businessDate.add(date);
				businessDate.add(date);
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return businessDate;
	}

	/**
	 * Appends four entries to the shared arrayList: repId, branchId, "testgen;MM-dd-yyyy" and
	 * "testexe;MM-dd-yyyy". Each date comes from the first pair returned by getExecutionDate.
	 */
	public ArrayList getGenerationDates(int repId, int branchId) {
		String retValue = null;
		String genDate = null;
		ArrayList businessDate = getExecutionDate(repId);
		String genDate1 = null;
		String exeDate1 = null;
		try {
			arrayList.add(Integer.toString(repId));
			arrayList.add(Integer.toString(branchId));

			try {
				// An empty list from getExecutionDate makes get(0) throw
				// IndexOutOfBoundsException, which leads to the padding in the catch.
				genDate1 = (String) businessDate.get(0);
				exeDate1 = (String) businessDate.get(1);
				String gdate[] = genDate1.split(" ");
				genDate1 = gdate[0];
				String datestring[] = genDate1.split("-");
				// The date part is reordered, so "2024-03-07 10:15:00" becomes "03-07-2024".
				genDate1 = datestring[1] + "-" + datestring[2] + "-"
						+ datestring[0];
				String testgen = ("testgen" + ";" + genDate1);
				arrayList.add(testgen);
				String edate[] = exeDate1.split(" ");
				exeDate1 = edate[0];
				String edatestring[] = exeDate1.split("-");
				exeDate1 = edatestring[1] + "-" + edatestring[2] + "-"
						+ edatestring[0];
				String testexe = ("testexe" + ";" + exeDate1);
				arrayList.add(testexe);
			} catch (Exception e) {
				// Marks the report run as failed and pads the list with nulls up to four entries.
				// Callers then see null at index 2 or 3 and skip the report.
				ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
				while (arrayList.size() < 4) {
					arrayList.add(null);
				}
				System.out
						.println("The Exception is raised due to getGenerationDates"
								+ e);
			}
		} catch (Throwable e) {

			throw e;
		}
		return arrayList;
	}

	/**
	 * Must be called before the query methods for the search filters and sort to apply; the values
	 * stay in fields for every later call.
	 */
	public void setSearchSortParameter(String searchRepCode,
			String searchRepName, int searchFrequency, String sort) {
		this.searchRepCode = searchRepCode;
		this.searchRepName = searchRepName;
		this.searchFrequency = searchFrequency;
		this.sort = sort;
	}

	/**
	 * Returns a flat Vector with nine entries per report: id, code, name, branch id, frequency id,
	 * frequency name, generation dates, execution dates and parameters_req. Reports without both
	 * dates are left out.
	 */
	public Vector getReportGennrationDetail(int userId, int division,
			int frequency, int section, int reportId, String roleCode,
			String folderid, String Filter, String SortOrder, int SortField) {
		Vector commonVt = new Vector();

		String generationDates = null;
		String genDate = null;
		String executionDates = null;
		String exeDate = null;
		String token = ";";
		StringTokenizer stn = null;
		StringTokenizer stn1 = null;

		Vector genDateVt = null;
		Vector exeDateVt = null;
		Vector finalGenDateVt = null;
		Vector finalExeDateVt = null;
		String[] exeDateArr = null;
		String[] genDateArr = null;
		// Parsed before the try, so a non-numeric folder id throws NumberFormatException to the
		// caller before any connection is taken.
		int folder = Integer.parseInt(folderid);
		String bDate = null;

		String FilterCond = "";
		Flag = 0;
		String SortOrderCond = "";

		// Field 0 sorts by rep_id and field 1 by rep_code; any other value leaves the condition
		// empty, and the order then comes from the sort field.
		if (SortField != -1) {
			if (SortField == 0)
				SortOrderCond = "rt_report_register_m.rep_id" + " " + orderDirection(SortOrder);
			if (SortField == 1)
				SortOrderCond = "rt_report_register_m.rep_code" + " "
						+ orderDirection(SortOrder);

		}

		// The filter text is used as the LIKE pattern as given, so it matches as a pattern only if
		// the caller includes % or _.
		if (Filter != null && !Filter.equals("")) {
			FilterCond = " and rt_report_register_m.rep_code like '" + escapeSql(Filter)
					+ "' ";
		}

		try {
			makeConnection();
			// The role text Admin, in any letter case, needs only branch and role generation
			// rights. Other roles also need a report_privilege row with p_generate=1 for the
			// login.
			if (roleCode.equalsIgnoreCase("Admin")) {
				// The tblid join pairs each report with rpttbl row rep_id*100+11; report 269
				// matches tblid 26911.
				sQuery = "select distinct rt_report_register_m.rep_id,rt_report_register_m.rep_code,rt_report_register_m.rep_name_0,RT_REPORT_BRANCH_M.branch_id,rt_report_register_m.gen_frequency_id,rt_generic_masters_m.name_0,rt_report_register_m.parameters_req from rt_report_register_m,RT_REPORT_BRANCH_M,rt_generic_masters_m,rpttbl where rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id and RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m where userid=?) and rt_report_register_m.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code=? and GenerationRight=1) "
						+ FilterCond
						+ " and tblid=((rt_report_register_m.rep_id*100)+11)"
						+ " and folderid=" // apply folder detail
						+ folder
						+ " and rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id ";
			} else {
				sQuery = "select distinct rt_report_register_m.rep_id,rt_report_register_m.rep_code,rt_report_register_m.rep_name_0,"
						+ "RT_REPORT_BRANCH_M.branch_id,rt_report_register_m.gen_frequency_id,rt_generic_masters_m.name_0,rt_report_register_m.parameters_req"
						+ " from rt_report_register_m,rt_users_m,report_privilege,rt_report_branch_m,rt_generic_masters_m,rt_role_m,user_role_detail,rpttbl where "
						+ "(rt_users_m.userid=report_privilege.userid or report_privilege.roleid=rt_role_m.role_id) "
						+ FilterCond
						+ " and tblid=((rt_report_register_m.rep_id*100)+11)"
						+ " and folderid=" // apply folder detail
						+ folder
						+ " and user_role_detail.roleid=rt_role_m.role_id "
						+ "and (rt_users_m.userid=user_role_detail.userid or rt_users_m.userid=report_privilege.userid) "
						+ " and rt_report_register_m.rep_id=report_privilege.reportid "
						+ "and rt_users_m.LoginId='"+escapeSql(sLoginNames)+"' and "
						+ "rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id and RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m "
						+ "where userid=?) and rt_report_register_m.rep_id in (select distinct rep_id from "
						+ "RT_ROLE_REPORT_SECTION_M where RT_ROLE_REPORT_SECTION_M.role_Code=?) and  "
						+ "rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id and report_privilege.p_generate=1";
			}
			// The placeholders are appended in a fixed order: division, section, frequency and
			// then report id. The binding code below relies on that order.
			if (division != 0) {
				sQuery = sQuery + " and rt_report_register_m.division_id=?";
			}
			if (section != 0) {
				sQuery = sQuery + " and rt_report_register_m.section_id=?";
			}
			if (frequency != 0) {
				sQuery = sQuery + " and rt_report_register_m.gen_frequency_id=?";
			}
			if (reportId != 0) {
				sQuery = sQuery + " and rt_report_register_m.rep_id=?";
			}
			// An exact match on rep code; rep-code and rep-name searches are quoted literals, not
			// bound parameters.
			if (searchRepCode != null && !searchRepCode.trim().equals("null")
					&& !searchRepCode.trim().equals("")) {
				Flag = 1;
				sQuery = sQuery + " and rt_report_register_m.rep_code = '"
						+ escapeSql(searchRepCode) + "'";
			}
			// A prefix match, so "Cash" matches names starting with Cash; both branches add the
			// same clause.
			if (searchRepName != null && !searchRepName.trim().equals("null")
					&& !searchRepName.trim().equals("")) {
				if (Flag == 1) {
					Flag = 2;
					sQuery = sQuery
							+ " and rt_report_register_m.rep_name_0 like '"
							+ escapeSql(searchRepName) + "%' ";
				} else {
					sQuery = sQuery
							+ " and rt_report_register_m.rep_name_0 like '"
							+ escapeSql(searchRepName) + "%' ";
				}

			}
			// With a rep-code search active, this filters gen_frequency_id by prefix. Otherwise it
			// filters Mst_Code, so a value of 3 matches codes starting with 3.
			if (searchFrequency != 0) {
				if (Flag == 1 || Flag == 2) {
					Flag = 2;
					sQuery = sQuery
							+ " and rt_report_register_m.gen_frequency_id like '"
							+ searchFrequency + "%' ";
				} else {
					sQuery = sQuery + " and Mst_Code like '" + searchFrequency
							+ "%' ";
				}

			}
			if (sort == null || sort.trim().equals(null)
					|| sort.trim().equals("") || !isSortExpression(sort)) {
				sort = "rt_report_register_m.rep_code";
			}
			// This reference test works because the empty condition is the literal itself, while a
			// built condition is always a new string.
			if (SortOrderCond == "")
				sQuery = sQuery + " order by " + sort;
			else
				sQuery = sQuery + " order by " + SortOrderCond;

			// the role code is bound as passed by the caller
			String roleCodeFixed = roleCode;
			pstat = con.prepareStatement(sQuery);
			// Both query forms put the user-id placeholder before the role-code placeholder.
			pstat.setInt(1, userId);
			pstat.setString(2, roleCodeFixed);

			// optional parameters are bound from index 3 onwards
			flagP = 3;
			// flagP moves one step for each present filter. With division 0, section 5, frequency
			// 2 and report 269, section binds at 3, frequency at 4 and report at 5.
			if (division != 0) {
				pstat.setInt(flagP, division);
				flagP = 4;
			}

			if (section != 0) {
				if (flagP == 4 && flagP != 3) {
					pstat.setInt(flagP, section);
					flagP = 5;
				} else if (flagP == 3) {
					pstat.setInt(flagP, section);
					flagP = 4;
				}
			}

			if (frequency != 0) {
				if (flagP == 5) {
					pstat.setInt(5, frequency);
					flagP = 6;
				} else if (flagP == 3) {
					pstat.setInt(flagP, frequency);
					flagP = 4;
				} else if (flagP == 4) {
					pstat.setInt(flagP, frequency);
					flagP = 5;
				}
			}
			// With all four filters present, the report id binds at index 6.
			if (reportId != 0) {
				if (flagP == 6) {
					pstat.setInt(6, reportId);
					flagP = 6;
				} else if (flagP == 3) {
					pstat.setInt(flagP, reportId);
					flagP = 4;
				} else if (flagP == 4) {
					pstat.setInt(flagP, reportId);
					flagP = 5;
				} else if (flagP == 5) {
					pstat.setInt(flagP, reportId);
					flagP = 6;
				}
			}
			System.out.println("GenerationDate.getReportGennrationDetail():sQuery: "
							+ sQuery);
			rs = pstat.executeQuery();
			while (rs.next()) {
				report_Id = rs.getInt(1);
				rep_code = rs.getString(2);
				rep_name = rs.getString(3);
				branch_Id = rs.getInt(4);
				frqId = rs.getInt(5);
				frqName = rs.getString(6);
				param_req = rs.getInt(7);
				// The current date as "yyyy-MM-dd time", recomputed for each row.
				bDate = getBusinessDate(branch_Id);
				// Clears the list shared with arrayList, so the next getGenerationDates call fills
				// indexes 0 to 3 again. Without it, indexes 2 and 3 would keep the first report's
				// dates.
				gdate.clear();
				gdate = getGenerationDates(report_Id, branch_Id);

				Object[] gdateItems = gdate.toArray();
				int i;
				int j = 0;

				// A null here comes from the padding in getGenerationDates after a failure.
				if (gdateItems[2] != null
						&& gdateItems[3] != null) {
					commonVt.add(new Integer(report_Id));
					commonVt.add(rep_code);
					commonVt.add(rep_name);
					commonVt.add(new Integer(branch_Id));
					commonVt.add(new Integer(frqId));
					commonVt.add(frqName);

					// Despite the variable names, index 2 holds the "testgen" entry, so genDateVt
					// receives the generation date and exeDateVt receives the execution date.
					executionDates = (String) gdateItems[2];
					stn1 = new StringTokenizer(executionDates, token);
					exeDateArr = null;
					exeDateArr = new String[stn1.countTokens()];
					genDateVt = null;
					finalGenDateVt = null;
					finalGenDateVt = new Vector();
					genDateVt = new Vector();

					// j starts at 0 for each row because it is declared inside the row loop.
					while (stn1.hasMoreTokens()) {
						exeDateArr[j] = stn1.nextToken();
						genDateVt.add(exeDateArr[j]);
						j++;
					}

					generationDates = (String) gdateItems[3];
					stn = new StringTokenizer(generationDates, token);
					genDateArr = null;
					genDateArr = new String[stn.countTokens()];
					exeDateVt = null;
					finalExeDateVt = null;
					finalExeDateVt = new Vector();
					exeDateVt = new Vector();
					i = 0;

					while (stn.hasMoreTokens()) {
						genDateArr[i] = stn.nextToken();
						exeDateVt.add(genDateArr[i]);
						i++;
					}
					// drop the leading "testgen"/"testexe" markers
					exeDateVt.removeElement(exeDateVt.firstElement());
					genDateVt.removeElement(genDateVt.firstElement());

					int mon = 0;
					int day = 0;
					int year = 0;

					// The fixed offsets need the zero-padded form, so "2024-03-07" gives year
					// 2024, month 3 and day 7.
					year = Integer.parseInt(bDate.substring(0, 4));
					mon = Integer.parseInt(bDate.substring(5, 7));
					day = Integer.parseInt(bDate.substring(8, 10));

					Date businessDate = DateHelper.getDate(year, mon, day);

					for (i = 0; i < exeDateVt.size(); i++) {

						Date generateDate = null;
						Date executionDate = null;

						// For "03-07-2024", indexOf("-") is 2, so this branch gives month 3, day
						// "07" from offsets 3 to 5, and year 2024 from offset 6 onward.
						if (genDateVt.elementAt(i).toString().indexOf("-") != 0) {

							int monGen = Integer.parseInt(genDateVt.elementAt(
									i).toString().substring(0,
									genDateVt.elementAt(i).toString().indexOf(
											"-")));
							int dayGen = Integer.parseInt(genDateVt.elementAt(
									i).toString().substring(3, 5));
							int yearGen = Integer.parseInt(genDateVt.elementAt(
									i).toString().substring(6));
							generateDate = DateHelper.getDate(yearGen, monGen,
									dayGen);
						} else {
							int monGen = Integer.parseInt(genDateVt.elementAt(
									i).toString().substring(0,
									genDateVt.elementAt(i).toString().indexOf(
											"/")));
							int dayGen = Integer.parseInt(genDateVt.elementAt(
									i).toString().substring(3, 5));
							int yearGen = Integer.parseInt(genDateVt.elementAt(
									i).toString().substring(6));
							generateDate = DateHelper.getDate(yearGen, monGen,
									dayGen);
						}
						if (exeDateVt.elementAt(i).toString().indexOf("-") != 0) {

							int monExe = Integer.parseInt(exeDateVt.elementAt(i)
									.toString().substring(0,
											exeDateVt.elementAt(i).toString()
													.indexOf("-")));
							int dayExe = Integer.parseInt(exeDateVt.elementAt(i)
									.toString().substring(3, 5));
							int yearExe = Integer.parseInt(exeDateVt
									.elementAt(i).toString().substring(6));
							executionDate = DateHelper.getDate(yearExe, monExe,
									dayExe);
						} else {
							int monExe = Integer.parseInt(exeDateVt.elementAt(i)
									.toString().substring(0,
											exeDateVt.elementAt(i).toString()
													.indexOf("/")));
							int dayExe = Integer.parseInt(exeDateVt.elementAt(i)
									.toString().substring(3, 5));
							int yearExe = Integer.parseInt(exeDateVt
									.elementAt(i).toString().substring(6));
							executionDate = DateHelper.getDate(yearExe, monExe,
									dayExe);
						}

						// A pair is kept only when DateHelper.dayDiff against the current date is
						// non-negative for both dates. Either date failing drops both, so the two
						// vectors stay the same length.
						if (DateHelper.dayDiff(businessDate, generateDate) >= 0
								&& DateHelper.dayDiff(businessDate,
										executionDate) >= 0) {

							// The output dates use day-first format, so 3 July 2024 from
							// "07-03-2024" becomes "03/07/2024".
							finalGenDateVt.add(DateHelper.format(generateDate,
									"dd/MM/yyyy"));
							finalExeDateVt.add(DateHelper.format(executionDate,
									"dd/MM/yyyy"));

						}

					}
					commonVt.add(finalGenDateVt);
					commonVt.add(finalExeDateVt);
					commonVt.add(new Integer(param_req));
				}

			}

		} catch (SQLException e) {
			// Only SQLException is caught and marks the run failed; a date parsing error in the
			// row loop propagates after the finally block runs.
			ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
			System.out.println("GenerationDate.SQL:Exception:getReportGennrationDetail:  "
							+ e);
		} finally {
			// Runs on every exit path, including exceptions that are not caught here.
			releaseConnection();
		}
		return commonVt;
	}

	/**
	 * Uses the same access rules and filters as getReportGennrationDetail but returns only the
	 * matching report ids as Integers. It takes no dates, no filter text and no sort field.
	 */
	public Vector getReportDetailsForFolders(int userId, int division,
			int frequency, int section, int reportId, String roleCode,
			String folderid) {
		Vector commonVt = new Vector();

		String generationDates = null;
		String genDate = null;
		String executionDates = null;
		String exeDate = null;
		String token = ";";
		StringTokenizer stn = null;
		StringTokenizer stn1 = null;

		String[] exeDateArr = null;
		String[] genDateArr = null;
		String bDate = null;
		int folder = Integer.parseInt(folderid);
		Flag = 0;
		try {
			makeConnection();
			if (roleCode.equalsIgnoreCase("Admin")) {
				sQuery = "select rt_report_register_m.rep_id from rt_report_register_m,RT_REPORT_BRANCH_M,rt_generic_masters_m,rpttbl where rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id and RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m where userid=?) and rt_report_register_m.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code=? and GenerationRight=1) and tblid=((rt_report_register_m.rep_id*100)+11)"
						+ " and folderid=" + folder
						+ " and rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id ";
			} else {
				sQuery = "select distinct rt_report_register_m.rep_id from rt_report_register_m,rt_users_m,report_privilege,rt_report_branch_m,rt_generic_masters_m,rt_role_m,user_role_detail,rpttbl where "
						+ "(rt_users_m.userid=report_privilege.userid or report_privilege.roleid=rt_role_m.role_id) "
						+ "and tblid=((rt_report_register_m.rep_id*100)+11)"
						+ " and folderid=" + folder
						+ " and user_role_detail.roleid=rt_role_m.role_id "
						+ "and (rt_users_m.userid=user_role_detail.userid or rt_users_m.userid=report_privilege.userid) "
						+ " and rt_report_register_m.rep_id=report_privilege.reportid "
						+ "and rt_users_m.LoginId='"+escapeSql(sLoginNames)+"' and "
						+ "rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id and RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m "
						+ "where userid=?) and rt_report_register_m.rep_id in (select distinct rep_id from "
						+ "RT_ROLE_REPORT_SECTION_M where RT_ROLE_REPORT_SECTION_M.role_Code=?) and  "
						+ "rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id and report_privilege.p_generate=1";
			}
			if (division != 0) {
				sQuery = sQuery + " and rt_report_register_m.division_id=?";
			}
			if (section != 0) {
				sQuery = sQuery + " and rt_report_register_m.section_id=?";
			}
			if (frequency != 0) {
				sQuery = sQuery + " and rt_report_register_m.gen_frequency_id=?";
			}
			if (reportId != 0) {
				sQuery = sQuery + " and rt_report_register_m.rep_id=?";
			}
			if (searchRepCode != null && !searchRepCode.trim().equals("null")
					&& !searchRepCode.trim().equals("")) {
				Flag = 1;
				sQuery = sQuery + " and rt_report_register_m.rep_code = '"
						+ escapeSql(searchRepCode) + "'";
			}
			if (searchRepName != null && !searchRepName.trim().equals("null")
					&& !searchRepName.trim().equals("")) {
				if (Flag == 1) {
					Flag = 2;
					sQuery = sQuery
							+ " and rt_report_register_m.rep_name_0 like '"
							+ escapeSql(searchRepName) + "%' ";
				} else {
					sQuery = sQuery
							+ " and rt_report_register_m.rep_name_0 like '"
							+ escapeSql(searchRepName) + "%' ";
				}

			}
			if (searchFrequency != 0) {
				if (Flag == 1 || Flag == 2) {
					Flag = 2;
					sQuery = sQuery
							+ " and rt_report_register_m.gen_frequency_id like '"
							+ searchFrequency + "%' ";
				} else {
					sQuery = sQuery + " and Mst_Code like '" + searchFrequency
							+ "%' ";
				}

			}
			if (sort == null || sort.trim().equals(null)
					|| sort.trim().equals("") || !isSortExpression(sort)) {
				sort = "rt_report_register_m.rep_code";
			}

			// The order always comes from the sort field, after the same fallback to rep_code.
			sQuery = sQuery + " order by " + sort;

			pstat = con.prepareStatement(sQuery);
			// the role code is bound as passed by the caller
			String roleCodeFixed = roleCode;
			pstat.setInt(1, userId);
			pstat.setString(2, roleCodeFixed);

			// optional parameters are bound from index 3 onwards
			flagP = 3;
			if (division != 0) {
				pstat.setInt(flagP, division);
				flagP = 4;
			}

			if (section != 0) {
				if (flagP == 4 && flagP != 3) {
					pstat.setInt(flagP, section);
					flagP = 5;
				} else if (flagP == 3) {
					pstat.setInt(flagP, section);
					flagP = 4;
				}
			}

			if (frequency != 0) {
				if (flagP == 5) {
					pstat.setInt(5, frequency);
					flagP = 6;
				} else if (flagP == 3) {
					pstat.setInt(flagP, frequency);
					flagP = 4;
				} else if (flagP == 4) {
					pstat.setInt(flagP, frequency);
					flagP = 5;
				}
			}
			if (reportId != 0) {
				if (flagP == 6) {
					pstat.setInt(6, reportId);
					flagP = 6;
				} else if (flagP == 3) {
					pstat.setInt(flagP, reportId);
					flagP = 4;
				} else if (flagP == 4) {
					pstat.setInt(flagP, reportId);
					flagP = 5;
				} else if (flagP == 5) {
					pstat.setInt(flagP, reportId);
					flagP = 6;
				}
			}
			System.out.println("GenerationDate.getReportGennrationDetail():sQuery: "
							+ sQuery);
			rs = pstat.executeQuery();
			// Each row adds only its report id.
			while (rs.next()) {
				report_Id = rs.getInt(1);

				commonVt.add(new Integer(report_Id));
			}
		} catch (SQLException e) {
			ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
			System.out.println("GenerationDate.SQL:Exception:getReportGennrationDetail:  "
							+ e);
		} finally {
			releaseConnection();
		}
		return commonVt;
	}

	/**
	 * Runs two sample queries and prints the results. Roles "01" and "Adm" are not Admin, so both
	 * take the non-admin query with whatever login name is set.
	 */
	public static void main(String args[]) {

		GenerationDate gd = new GenerationDate();

		System.out.println(gd.getReportGennrationDetail(1, 0, 0, 0, 0, "01",
				"1", "", "", -1));
		Vector vtr = new Vector();

		vtr = gd.getReportGennrationDetail(1, 1, 1, 1, 269, "Adm", "1", "",
				"", -1);
		System.out.println(vtr);
		for (int i = 0; i < vtr.size(); i++) {
			// Only the generation and execution date vectors inside the flat result are Vectors,
			// so these are the entries whose items are printed.
			if (vtr.elementAt(i) instanceof Vector) {
				Vector tempVt = null;
				tempVt = new Vector();
				tempVt = (Vector) vtr.elementAt(i);
				System.out.println("SSSIZE OFF " + tempVt.size());
				for (int j = 0; j < tempVt.size(); j++) {
					System.out.println("Check For Ind Vector :"
							+ tempVt.elementAt(j) + "::" + j);

				}
			}
		}

	}

}
