/*
 * Reads, writes and deletes report definitions and their privilege rows over one JDBC connection
 * that each query method opens through makeConnection when the shared field is still null, and
 * then reuses. Two groups of tables are read: the register, branch and role-section tables
 * (getReportsFromOldTable, getReportFromOldTable) and the REPORT and REPORT_PRIVILEGE tables
 * (every other reader and all writers). getReportsFromOldTable reads the login stored by
 * getLoginId, so that call must come first; getReports(User) makes it for the administrator.
 * Insert and update record their outcome in insertMessage, and most methods print exceptions and
 * return a default such as an empty map, null or false.
 */
package com.evnelio.DAO;

import com.ZalleLio.cConnection;
import com.evnelio.adminmanager.Report;
import com.evnelio.adminmanager.Role;
import com.evnelio.adminmanager.RoleUserCommon;
import com.evnelio.adminmanager.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class interacts with the Database and performs queries to search for
 * Reports.
 * 
 */
public class ReportManagerDAO {

	/**
	 * Starts as "Not Saved" and is overwritten with "Report added" or "Report updated" only when a
	 * statement changes at least one row; no method in this class sets it back, so one instance
	 * keeps the last success text across calls.
	 */
	private String insertMessage = "Not Saved";
	/**
	 * The login whose reports getReportsFromOldTable lists: getLoginId writes it, from the
	 * session's user.
	 */
	String sLoginNames = null;
	/**
	 * getReportsFromOldTable resets it to 0 and then keeps the id from the
	 * last row matched for the login.
	 */
	private int UserId;

	/**
	 * Stores the given login unchanged and returns it; getReportsFromOldTable upper-cases this
	 * value, so it must be non-null before that method runs.
	 */
	public String getLoginId(String LoginId) {
		sLoginNames = LoginId;
		System.out.println("login name : " + sLoginNames);
		return sLoginNames;
	}

	/**
	 * Shared by every query method; it stays null until makeConnection assigns it, and each method
	 * only opens one when it finds the field null.
	 */
	private Connection connection = null;

	/**
	 * This method establishes connection with the database and returns it.
	 * 
	 * @return The connection object.
	 */
	public Connection makeConnection() {
		// A new cConnection is built on each call and its report-tool connection replaces the
		// field, so every later query in this instance uses that connection.
		cConnection connectionObject = new cConnection();
		connection = connectionObject.getReportToolConnection();
		return connection;
	}

	/**
	 * This method closes the connection.
	 */
	public void releaseConnection() {
		// A failure while closing is only printed, so callers never see it.
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			System.out.println("Exception while closing connection " + e);
		}
	}

	/**
	 * This method sets the message string which indicates whether an insert
	 * operation was successful or not.
	 * 
	 * @param message
	 *            The message string.
	 */
	public void setInsertMessage(String message) {
		insertMessage = message;
	}

	/**
	 * This method returns the message indicating whether the insert operation was
	 * successful or not.
	 * 
	 * @return The message string.
	 */
	public String getInsertMessage() {
		return insertMessage;
	}

	/**
	 * This method queries the database and retrieves the list of reports that
	 * exist.
	 * 
	 * @return A Map object containing a Report-Name and Report pairs.
	 */
	public Map getReportsFromOldTable() {

		// The TreeMap is keyed by report name, so results come out sorted by name and a later row
		// with the same name replaces an earlier one.
		Map reports = new TreeMap();

		try {
			if (connection == null) {
				makeConnection();
			}
			// Upper-casing both the column and the bound value makes the login match ignore case.
			String Query1 = "Select UserId,RoleCode from RT_USERS_M where  UPPER(LoginId) = ?";
			System.out.println("ReportManagerDao->Query1 : " + Query1);
			PreparedStatement pstmt = connection.prepareStatement(Query1);
			// A null sLoginNames throws here, which the generic catch prints, leaving the map
			// empty.
			pstmt.setString(1, sLoginNames.toUpperCase());
			System.out.println("1");
			ResultSet rss = pstmt.executeQuery();
			System.out.println("11");
			// Resetting first means an unknown login leaves UserId 0 and RoleCode null; when
			// several rows match, the loop keeps the last one.
			UserId = 0;
			String RoleCode = null;

			while (rss.next()) {
				UserId = rss.getInt(1);
				RoleCode = rss.getString(2);
			}
			rss.close();
			pstmt.close();
			System.out.println("2");

			// Lists reports tied to the user's branch, found by the subquery on UserId, whose
			// rep_id has a GenerationRight=1 row for the role code; the join to
			// rt_generic_masters_m supplies the frequency's name_0. UserId is an int, so it goes
			// into the text as a number, while the role code is bound; with a null role code,
			// role_code=? matches nothing in SQL and the map stays empty.
			String query = "select rt_report_register_m.rep_id,rt_report_register_m.rep_code,"
					+ "rt_report_register_m.rep_name_0,RT_REPORT_BRANCH_M.branch_id,rt_report_register_m.gen_frequency_id,"
					+ "rt_generic_masters_m.name_0,rt_report_register_m.parameters_req from rt_report_register_m,"
					+ "RT_REPORT_BRANCH_M,rt_generic_masters_m where rt_report_register_m.rep_id="
					+ "RT_REPORT_BRANCH_M.rep_id and RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m "
					+ "where userid="
					+ UserId
					+ ")"
					+ " and rt_report_register_m.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M"
					+ " where role_code=?"
					+ " and GenerationRight=1) and  rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id ";
			System.out.println("3");
			System.out.println("ReportManagerDao->Query : " + query);
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, RoleCode);
			ResultSet rs = preparedStatement.executeQuery();

			while (rs.next()) {
				Report report = new Report();
				report.setReportId(rs.getString(1));
				// The name key is rep_name_0 from column 3, and the maker field is filled from
				// name_0 of the generic master row.
				report.setName(rs.getString(3));
				report.setMaker(rs.getString(6));
				// column 7 is parameters_req
				if ("1".equals(rs.getString(7))) {
					report.setParameterised(true);
				}

				// The date is the current day, not a column value, formatted with two-digit day,
				// month and year.
				java.util.Date date = new java.util.Date();
				java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
						"dd-MM-yy");

				report.setDate(sdf.format(date));
				// The seven semicolon-separated fields ReportGenerationController reads: rep_id,
				// branch_id, today, today, user id, branch_id and rep_code. For rep_id 12, branch 4,
				// user 7 and code R01 it reads "12;4;<today>;<today>;7;4;R01".
				report.setAllParameters(report.getReportId() + ";"
						+ rs.getString(4) + ";" + report.getDate() + ";"
						+ report.getDate() + ";" + UserId + ";" + rs.getString(4) + ";"
						+ rs.getString(2));
				// Two reports sharing rep_name_0, or one report returned for several branches, end
				// up as a single entry holding the last row read.
				reports.put(report.getName(), report);
			}
			rs.close();
			preparedStatement.close();

		} catch (Exception e) {
			// Any exception, including SQL errors and null pointers, is only printed, and reports
			// added before the failure stay in the returned map.
			System.out
					.println("Exception thrown in ReportManagerDAO while getting Report "
							+ e);
		}
		return reports;
	}

	/**
	 * This method queries the database and retrieves the selected report.
	 * 
	 * @param repId A Report Id representing report
	 * @return A Report object corresponding to the ReportId passed.
	 */
	public Report getReportFromOldTable(String repId) {

		// Stays null when no row matches the id or the query fails before the first row.
		Report report = null;

		try {
			if (connection == null) {
				makeConnection();
			}
			// BRANCH is joined to the report on REP_ID. The loop
			// overwrites report each time, leaving the last row returned.
			String query = "SELECT DISTINCT A.REP_ID, A.REP_CODE, A.PARAMETERS_REQ, BRANCH.BRANCH_ID,B.UserId,B.LoginId,A.REP_NAME_0 "
					+ "FROM RT_REPORT_REGISTER_M AS A, RT_USERS_M AS B, RT_REPORT_BRANCH_M AS BRANCH "
					+ "WHERE A.MAKER_ID=B.UserId "
					+ "AND BRANCH.REP_ID=A.REP_ID "
					+ "AND A.REP_ID=?"
					+ " ORDER BY A.REP_CODE";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, repId);
			ResultSet rs = preparedStatement.executeQuery();

			while (rs.next()) {
				report = new Report();
				report.setReportId(rs.getString(1));
				// Unlike getReportsFromOldTable, name holds rep_code and the display name from
				// rep_name_0 goes to repName.
				report.setName(rs.getString(2));
				report.setRepName(rs.getString(7));
				report.setMaker(rs.getString(6));
				// A null PARAMETERS_REQ throws here; the catch prints it and the partly filled
				// report, which has no date or parameters yet, is returned.
				if (rs.getString(3).equals("1")) {
					report.setParameterised(true);
				}

				java.util.Date date = new java.util.Date();
				java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
						"dd-MM-yy");

				report.setDate(sdf.format(date));
				// This uses the same seven-field layout as getReportsFromOldTable, but the user
				// field is the maker's user id.
				report.setAllParameters(report.getReportId() + ";"
						+ rs.getString("branch_id") + ";" + report.getDate() + ";"
						+ report.getDate() + ";" + rs.getString("userid") + ";" + rs.getString("branch_id")
						+ ";" + report.getName());
			}

		} catch (Exception e) {
			System.out
					.println("Exception thrown in ReportManagerDAO while getting Report "
							+ e);
		}
		return report;
	}
	
	/**
	 * This method queries the database and retrieves the list of reports that
	 * exist.
	 * 
	 * @return A Map object containing a Report-Name and Report pairs.
	 */
	public Map getReports() {

		// REPORTNAME ordering in SQL does not matter, because the TreeMap orders entries by name
		// anyway.
		Map reports = new TreeMap();

		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "SELECT REPORTID, REPORTNAME, MAKER, DATE, DESCRIPTION, PARAMETERIZED FROM REPORT "
					+ "ORDER BY REPORTNAME";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			ResultSet rs = preparedStatement.executeQuery();

			while (rs.next()) {
				Report report = new Report();
				report.setReportId(rs.getString(1));
				report.setName(rs.getString(2));
				report.setMaker(rs.getString(3));
				// A null DATE makes the format call throw; the catch ends the loop and returns the
				// reports built so far.
				Date date = rs.getDate(4);
				// getDateInstance formats in the default locale's medium style, so the text
				// differs from the dd-MM-yy strings set by the other readers.
				DateFormat df = DateFormat.getDateInstance();
				String dt1 = df.format(date);
				report.setDate(dt1);
				report.setDescription(rs.getString(5));
				// getBoolean returns false for SQL NULL, so a missing PARAMETERIZED value reads as
				// not parameterised.
				report.setParameterised(rs.getBoolean(6));
				reports.put(report.getName(), report);
			}

		} catch (Exception e) {
			System.out
					.println("Exception thrown in ReportManagerDAO while getting Report "
							+ e);
		}
		return reports;
	}

	/**
	 * This method queries the database and retrieves the selected report.
	 * 
	 * @return A Report object corresponding to the ReportId passed.
	 */
	public Report getReport(String repId) {

		// Stays null when no REPORT row has this id; with several rows the loop keeps the last.
		Report report = null;

		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "SELECT REPORTID, REPORTNAME, MAKER, DATE, PARAMETERIZED "
					+ "FROM REPORT WHERE REPORTID=? ORDER BY REPORTNAME";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, repId);
			ResultSet rs = preparedStatement.executeQuery();

			while (rs.next()) {
				report = new Report();
				report.setReportId(rs.getString(1));
				report.setName(rs.getString(2));
				report.setMaker(rs.getString(3));
				Date date = rs.getDate(4);
				// Unlike the other readers, the column's date object is passed to the Report as
				// is, not formatted into a string.
				report.setDate(date);
				report.setParameterised(rs.getBoolean(5));
			}

		} catch (Exception e) {
			System.out
					.println("Exception thrown in ReportManagerDAO while getting Report "
							+ e);
		}
		return report;
	}

	/**
	 * This method queries the database and retrieves the selected report.
	 * 
	 * @param repId A Report Id representing report
	 * @return A Report object corresponding to the ReportId passed.
	 */
	public Report getReportForUpdate(String repId) {

		// Builds one Report from the REPORT row and then attaches a Role or User for each
		// privilege row of that report, so the caller can edit both together.
		Report report = null;

		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "Select ReportName, Description from Report "
					+ "where ReportId=?";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, repId);
			ResultSet rs = preparedStatement.executeQuery();
			// Only the first matching REPORT row is used.
			if (rs.next()) {
				report = new Report();
				report.setReportId(repId);
				report.setName(rs.getString("ReportName"));
				report.setDescription(rs.getString("Description"));
			}

			// The left joins fill RoleCode for role rows and LoginId for user rows; the other one
			// comes back null, which the loop below uses to tell them apart.
			query = "Select RPT_PRV.PrivilegeId, RPT_PRV.RoleId, RL.RoleCode,"
					+ " RPT_PRV.UserId, USR.LoginId, RPT_PRV.P_view, RPT_PRV.P_Read,"
					+ " RPT_PRV.P_SecureRead, RPT_PRV.P_modify, RPT_PRV.P_Delete, RPT_PRV.P_Generate,"
					+ " RPT_PRV.P_Grant, RPT_PRV.P_All "
					+ "From Report As RPT Inner Join Report_Privilege As RPT_PRV"
					+ " On RPT.ReportId=RPT_PRV.ReportId"
					+ " Left Join RT_ROLE_M As RL On RPT_PRV.roleid=RL.Role_ID"
					+ " Left Join RT_USERS_M As USR On RPT_PRV.userid=USR.userid"
					+ " where RPT_PRV.ReportId = ?"
					+" order by RPT.ReportId";

			// Reassigning preparedStatement and rs leaves the first statement and result set to
			// the connection.
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, repId);
			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				// RoleId is checked first, so a row carrying both ids becomes a Role only, and a
				// row with neither is skipped.
				if (rs.getString("RoleId")!= null) {
					Role role = new Role();
					role.setName(rs.getString("RoleCode"));
					role.setPrivilegeId(rs.getString("PrivilegeId"));
					// Roles and users each get a fixed display colour of their own.
					role.setDisplayColor("#800080");
					// P_All turns on every flag whatever the single columns hold; otherwise each
					// flag is set only when its column is true, leaving the Role's defaults for
					// the rest.
					if(rs.getBoolean("P_All")){
						role.setAll(true);
						role.setView(true);
						role.setRead(true);
						role.setSecureRead(true);
						role.setModify(true);
						role.setDelete(true);
						role.setGenerate(true);
						role.setGrant(true);
					} else {
						if (rs.getBoolean("P_View")) {
							role.setView(true);
						}
						if (rs.getBoolean("P_Read")) {
							role.setRead(true);
						}
						if (rs.getBoolean("P_SecureRead")) {
							role.setSecureRead(true);
						}
						if (rs.getBoolean("P_Modify")) {
							role.setModify(true);
						}
						if (rs.getBoolean("P_Delete")) {
							role.setDelete(true);
						}
						if (rs.getBoolean("P_Generate")) {
							role.setGenerate(true);
						}
						if (rs.getBoolean("P_Grant")) {
							role.setGrant(true);
						}
					}
					// Roles are keyed by role code, so two privilege rows for the same code leave
					// the later one.
					report.addRole(role.getName(), role);
				} else if (rs.getString("UserId") != null) {
					User user = new User();
					user.setName(rs.getString("LoginId"));
					user.setPrivilegeId(rs.getString("PrivilegeId"));
					user.setDisplayColor("#FF0000");
					if(rs.getBoolean("P_All")){
						user.setAll(true);
						user.setView(true);
						user.setRead(true);
						user.setSecureRead(true);
						user.setModify(true);
						user.setDelete(true);
						user.setGenerate(true);
						user.setGrant(true);
					} else {
						if (rs.getBoolean("P_View")) {
							user.setView(true);
						}
						if (rs.getBoolean("P_Read")) {
							user.setRead(true);
						}
						if (rs.getBoolean("P_SecureRead")) {
							user.setSecureRead(true);
						}
						if (rs.getBoolean("P_Modify")) {
							user.setModify(true);
						}
						if (rs.getBoolean("P_Delete")) {
							user.setDelete(true);
						}
						if (rs.getBoolean("P_Generate")) {
							user.setGenerate(true);
						}
						if (rs.getBoolean("P_Grant")) {
							user.setGrant(true);
						}
					}
					// Users are keyed by login name, so two rows for the same login leave the
					// later one.
					report.addUser(user.getName(), user);
				} 								
			}

		} catch (Exception e) {
			// On failure the report is returned as filled up to that point, or null if the first
			// query had not matched.
			System.out.println("Exception thrown in ReportManagerDAO while getting Report for update "+ e);
		}
		return report;
	}

	/**
	 * This method inserts a new Report object into the database.
	 * 
	 * @param report
	 *            A Report object.
	 */
	public void insertReport(Report report) throws Exception {
		// The report row is written only when no report with the same name exists; a duplicate
		// name writes nothing and leaves insertMessage unchanged.
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "INSERT INTO REPORT(REPORTID, REPORTNAME, MAKER, DATE,DESCRIPTION) VALUES(?,?,?,?,?)";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			// The duplicate test compares names only, so two reports with different ids but the
			// same name cannot both be inserted.
			if (!checkDuplicateReport(report)) {
				preparedStatement.setString(1, report.getReportId());
				preparedStatement.setString(2, report.getName());
				preparedStatement.setString(3, report.getMaker());
				java.sql.Date date1 = null;
				try {
					System.out.println("date " + report.getDate());
					SimpleDateFormat sdf = new java.text.SimpleDateFormat(
							"dd-MM-yy");
					// getDate must hold a String in dd-MM-yy; any other type throws
					// ClassCastException, which the SQLException catch does not intercept, so it
					// reaches the caller. With a two-digit yy pattern, SimpleDateFormat places the
					// year within 80 years before and 20 years after the current time.
					java.util.Date date = sdf.parse((String) report.getDate());
					date1 = new java.sql.Date(date.getTime());
				} catch (ParseException e) {
					// The caller sees a plain Exception with this fixed text; the parse position
					// is not carried along.
					throw new Exception(
							"Exception thrown while parsing Date");
				}
				preparedStatement.setDate(4, date1);
				preparedStatement.setString(5, report.getDescription());
				int i = preparedStatement.executeUpdate();
				if (i > 0) {
					setInsertMessage("Report added");
				}

				// Inserting role privileges into the REPORT_PRIVILEGE table
				Map roles = report.getRoles();
				// Each role in the map gets its own privilege row with RoleId set and UserId left
				// out of the insert; role ids must already be set on the Role objects, since
				// nothing here looks them up.
				if (roles.size() > 0) {
					Iterator itr_r = roles.keySet().iterator();
					while (itr_r.hasNext()) {
						Role role = (Role) roles.get(itr_r.next());
						String query_r = "INSERT INTO REPORT_PRIVILEGE(ReportId, RoleId,"
								+ " P_View, P_Read, P_SecureRead, P_Modify, P_Delete, P_Generate,"
								+ " P_Grant, P_All) VALUES(?,?,?,?,?,?,?,?,?,?)";

						System.out.println("0");
						preparedStatement = connection
								.prepareStatement(query_r);
						preparedStatement.setString(1, report.getReportId());
						preparedStatement.setString(2, role.getRoleId());
						preparedStatement.setBoolean(3, role.getView());
						preparedStatement.setBoolean(4, role.getRead());
						preparedStatement.setBoolean(5, role.getSecureRead());
						preparedStatement.setBoolean(6, role.getModify());
						preparedStatement.setBoolean(7, role.getDelete());
						preparedStatement.setBoolean(8, role.getGenerate());
						preparedStatement.setBoolean(9, role.getGrant());
						preparedStatement.setBoolean(10, role.getAll());

						int i_r = preparedStatement.executeUpdate();
						if (i_r > 0) {
							setInsertMessage("Report added");
						}
					}
				}

				// Inserting user privileges into the REPORT_PRIVILEGE table
				Map users = report.getUsers();
				// Each user gets a row with UserId set; getUserId must already return the stored
				// user id, as this method does no lookup, unlike updateReport.
				if (users.size() > 0) {
					Iterator itr_u = users.keySet().iterator();
					while (itr_u.hasNext()) {
						User user = (User) users.get(itr_u.next());
						String query_u = "INSERT INTO REPORT_PRIVILEGE(ReportId, UserId,"
								+ " P_View, P_Read,P_SecureRead, P_Modify, P_Delete, P_Generate,"
								+ " P_Grant, P_All) VALUES(?,?,?,?,?,?,?,?,?,?)";

						System.out.println("1");
						preparedStatement = connection
								.prepareStatement(query_u);
						preparedStatement.setString(1, report.getReportId());
						preparedStatement.setString(2, user.getUserId());
						preparedStatement.setBoolean(3, user.getView());
						preparedStatement.setBoolean(4, user.getRead());
						preparedStatement.setBoolean(5, user.getSecureRead());
						preparedStatement.setBoolean(6, user.getModify());
						preparedStatement.setBoolean(7, user.getDelete());
						preparedStatement.setBoolean(8, user.getGenerate());
						preparedStatement.setBoolean(9, user.getGrant());
						preparedStatement.setBoolean(10, user.getAll());

						int i_u = preparedStatement.executeUpdate();
						if (i_u > 0) {
							setInsertMessage("Report added");
						}
					}
				}
			}
		} catch (SQLException e) {
			// An SQLException is logged and rethrown, and rows written before it stay in the database.
			System.out
					.println("Exception thrown in ReportManagerDAO while inserting Report "
							+ e);
			throw e;
		}
	}

	/**
	 * This method updates a Report object into the database.
	 * 
	 * @param report
	 *            A Report object.
	 */
	public void updateReport(Report report) {
		try {
			if (connection == null) {
				makeConnection();
			}
			// Only the description changes here; name, maker and date keep their stored values.
			String query = "UPDATE REPORT SET DESCRIPTION=? where ReportId=?";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, report.getDescription());
			preparedStatement.setString(2, report.getReportId());
			int i = preparedStatement.executeUpdate();
			if (i > 0) {
				setInsertMessage("Report updated");
			}

			// Delete Options
			Map delOptions = report.getDeletedOptions();
			if (delOptions.size() > 0) {
				Iterator itr_r = delOptions.keySet().iterator();
				while (itr_r.hasNext()) {
					// Values are Role or User; anything that is not a Role is cast to User, and a
					// failed cast is not caught here, so it reaches the caller.
					RoleUserCommon commonObject = (RoleUserCommon) delOptions.get(itr_r
							.next());
                    if (commonObject instanceof Role) {
                    	Role role = (Role) commonObject;
                    	RoleManagerDAO rManager = new RoleManagerDAO();
                    	// The role id is fetched again through a new RoleManagerDAO, replacing
                    	// whatever id the Role object carried.
                    	role.setRoleId(rManager.getRoleId(role));
						String query_d = "Delete from Report_Privilege where RoleId=?"
								+ " AND ReportId=?";
                        
                        preparedStatement = connection
						.prepareStatement(query_d);
                        preparedStatement.setString(1, role.getRoleId());
                        preparedStatement.setString(2, report.getReportId());
                        
                        preparedStatement.executeUpdate();
					} else {
						User user =(User) commonObject;
                    	UserManagerDAO uManager = new UserManagerDAO();
						// The user id is likewise fetched again through a new UserManagerDAO
						// before the delete.
						user.setUserId(uManager.getUserId(user));
						String query_d = "Delete from Report_Privilege where UserId=?"
								+ " AND ReportId=?";
                        
                        preparedStatement = connection
						.prepareStatement(query_d);
                        preparedStatement.setString(1, user.getUserId());
                        preparedStatement.setString(2, report.getReportId());
                        
                        preparedStatement.executeUpdate();
					}					
				}
			}

			// Updating role privileges in the REPORT_PRIVILEGE table
			Map roles = report.getRoles();
			// For each role an existing privilege row for this report and role is looked up: a
			// match updates it, otherwise a new row is inserted.
			if (roles.size() > 0) {
				Iterator itr_r = roles.keySet().iterator();
				while (itr_r.hasNext()) {
					Role role = (Role) roles.get(itr_r.next());
					System.out.println("error4");
					query = "Select PrivilegeId from Report_Privilege Where ReportId=?"
                             + " AND RoleId=?";
					System.out.println("Query : "+query);
					preparedStatement = connection.prepareStatement(query);
					preparedStatement.setString(1, report.getReportId());
					preparedStatement.setString(2, role.getRoleId());
					System.out.println("error5");
					ResultSet rs = preparedStatement.executeQuery();
					System.out.println("error6 "+rs);
                    // The privilege id is overwritten only when a row exists; with no match the
                    // Role keeps any privilege id it already carried, for example one set by
                    // getReportForUpdate, and takes the update branch.
                    if(rs.next()) {
                    	role.setPrivilegeId(rs.getString(1));
                    	// The same column is read as text and as int only to print it.
                    	String a= rs.getString(1);
                    	System.out.println("pri :"+a);
                    	int ab= rs.getInt(1);
                    	System.out.println("pri1 :"+ab);
                    }
					if (role.getPrivilegeId() != null) {
						String query_r = "UPDATE REPORT_PRIVILEGE SET P_View=?, P_Read=?, P_SecureRead=?, P_Modify=?, P_Delete=?,"
								+ " P_Generate=?, P_Grant=?, P_All=? WHERE PrivilegeId=? AND ReportId=?";
						System.out.println("error3");
						System.out.println("Query1: "+query_r);
						preparedStatement = connection
								.prepareStatement(query_r);
						preparedStatement.setBoolean(1, role.getView());
						preparedStatement.setBoolean(2, role.getRead());
						preparedStatement.setBoolean(3, role.getSecureRead());
						preparedStatement.setBoolean(4, role.getModify());
						preparedStatement.setBoolean(5, role.getDelete());
						preparedStatement.setBoolean(6, role.getGenerate());
						preparedStatement.setBoolean(7, role.getGrant());
						preparedStatement.setBoolean(8, role.getAll());
						// The update matches both the privilege id and the report id, so a
						// privilege id from another report changes no row.
						preparedStatement.setString(9, role.getPrivilegeId());
						preparedStatement.setString(10, report.getReportId());

						int i_r = preparedStatement.executeUpdate();
						if (i_r > 0) {
							setInsertMessage("Report updated");
						}
					} else {
						System.out.println("error2");
						String query_r = "INSERT INTO REPORT_PRIVILEGE(ReportId, RoleId,"
								+ " P_View, P_Read, P_SecureRead, P_Modify, P_Delete, P_Generate,"
								+ " P_Grant, P_All) VALUES(?,?,?,?,?,?,?,?,?,?)";

						System.out.println("2");
						preparedStatement = connection
								.prepareStatement(query_r);
						preparedStatement.setString(1, report.getReportId());
						preparedStatement.setString(2, role.getRoleId());
						preparedStatement.setBoolean(3, role.getView());
						preparedStatement.setBoolean(4, role.getRead());
						preparedStatement.setBoolean(5, role.getSecureRead());
						preparedStatement.setBoolean(6, role.getModify());
						preparedStatement.setBoolean(7, role.getDelete());
						preparedStatement.setBoolean(8, role.getGenerate());
						preparedStatement.setBoolean(9, role.getGrant());
						preparedStatement.setBoolean(10, role.getAll());

						int i_r = preparedStatement.executeUpdate();
						if (i_r > 0) {
							setInsertMessage("Report updated");
						}
					}
				}
			}

			// Updating user privileges in the REPORT_PRIVILEGE table
			Map users = report.getUsers();
			if (users.size() > 0) {
				Iterator itr_u = users.keySet().iterator();
				while (itr_u.hasNext()) {
					User user = (User) users.get(itr_u.next());
					UserManagerDAO uManager = new UserManagerDAO();
					// The user id is fetched again through UserManagerDAO before either branch
					// runs.
					user.setUserId(uManager.getUserId(user));
					// The choice for users rests only on the privilege id the User object carries,
					// with no lookup: users loaded by getReportForUpdate have one and are updated,
					// and newly added users have none and are inserted. The update then matches on
					// UserId and ReportId, not on the privilege id.
					String prvId = user.getPrivilegeId();
					if (prvId != null) {
						System.out.println("error1");
						String query_r = "UPDATE REPORT_PRIVILEGE SET P_View=?, P_Read=?,P_SecureRead=?, P_Modify=?, P_Delete=?,"
								+ " P_Generate=?, P_Grant=?, P_All=? WHERE UserId=?"
								+ " AND ReportId=?";
						System.out.println("Query: "+query_r);
						preparedStatement = connection
								.prepareStatement(query_r);
						preparedStatement.setBoolean(1, user.getView());
						preparedStatement.setBoolean(2, user.getRead());
						preparedStatement.setBoolean(3, user.getSecureRead());
						preparedStatement.setBoolean(4, user.getModify());
						preparedStatement.setBoolean(5, user.getDelete());
						preparedStatement.setBoolean(6, user.getGenerate());
						preparedStatement.setBoolean(7, user.getGrant());
						preparedStatement.setBoolean(8, user.getAll());
						preparedStatement.setString(9, user.getUserId());
						preparedStatement.setString(10, report.getReportId());

						int i_r = preparedStatement.executeUpdate();
						if (i_r > 0) {
							setInsertMessage("Report updated");
						}
					} else {
						System.out.println("error");
						String query_r = "INSERT INTO REPORT_PRIVILEGE(ReportId, UserId,"
								+ " P_View, P_Read,P_SecureRead, P_Modify, P_Delete, P_Generate,"
								+ " P_Grant, P_All) VALUES(?,?,?,?,?,?,?,?,?,?)";

						System.out.println("3");
						preparedStatement = connection
								.prepareStatement(query_r);
						preparedStatement.setString(1, report.getReportId());
						preparedStatement.setString(2, user.getUserId());
						preparedStatement.setBoolean(3, user.getView());
						preparedStatement.setBoolean(4, user.getRead());
						preparedStatement.setBoolean(5, user.getSecureRead());
						preparedStatement.setBoolean(6, user.getModify());
						preparedStatement.setBoolean(7, user.getDelete());
						preparedStatement.setBoolean(8, user.getGenerate());
						preparedStatement.setBoolean(9, user.getGrant());
						preparedStatement.setBoolean(10, user.getAll());

						int i_r = preparedStatement.executeUpdate();
						if (i_r > 0) {
							setInsertMessage("Report updated");
						}
					}
				}
			}
		} catch (SQLException e) {
			// SQL failures are only printed; statements that already ran stay applied, and
			// insertMessage keeps whatever value it last held.
			System.out
					.println("Exception thrown in ReportManagerDAO while updating Report "
							+ e);
		}
	}

	/**
	 * This method checks for duplicates in the database while the user creates
	 * a new Report.
	 * 
	 * @param report
	 *            A Report object.
	 * @return true if duplicate Report found, false otherwise.
	 */
	public boolean checkDuplicateReport(Report report) {
		// Any row with exactly this name counts as a duplicate; a failed query is printed and
		// reads as no duplicate.
		boolean duplicate = false;
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "SELECT REPORTNAME FROM REPORT WHERE REPORTNAME=?";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, report.getName());
			ResultSet rs = preparedStatement.executeQuery();
			if (rs.next()) {
				duplicate = true;
			}
		} catch (SQLException e) {
			System.out
					.println("Exception thrown in UserManagerDAO while checking duplicate Report "
							+ e);
		}
		return duplicate;
	}

	/**
	 * This method enables multiple delete operation of reports that exist in
	 * the database.
	 * 
	 * @param reportIds
	 *            An array of report ids
	 * @return true if deletion was successful, false otherwise.
	 */
	public boolean deleteReports(String[] reportIds) {
		boolean delMessage = false;
		try {
			if (connection == null) {
				makeConnection();
			}
			// Each id removes its REPORT row and then its privilege rows; privilege rows go even
			// when no REPORT row matched. The result is true if at least one REPORT row was
			// deleted, so an empty array returns false, and an SQL error stops the loop while
			// leaving earlier deletions in place.
			for (int i = 0; i < reportIds.length; i++) {
				String query = "DELETE FROM REPORT WHERE REPORTID=?";
				PreparedStatement preparedStatement = connection
						.prepareStatement(query);
				preparedStatement.setString(1, reportIds[i]);
				int j = preparedStatement.executeUpdate();
				preparedStatement = connection.prepareStatement("DELETE FROM REPORT_PRIVILEGE WHERE REPORTID=?");
				preparedStatement.setString(1, reportIds[i]);
				preparedStatement.executeUpdate();
				if (j != 0) {
					delMessage = true;
				}
			}
		} catch (SQLException e) {
			System.out
					.println("Exception thrown in ReportManagerDAO while deleting Reports "
							+ e);
		}
		return delMessage;
	}

	/**
	 * This method deletes the selected Report from the database.
	 * 
	 * @param reportId
	 *            The Id of the Report
	 * @return true if deletion was successful, false otherwise.
	 */
	public boolean deleteReport(String reportId) {
		boolean delMessage = false;
		try {
			if (connection == null) {
				makeConnection();
			}
			// Privilege rows are deleted whether or not the REPORT row existed; only the REPORT
			// delete count decides the result.
			String query = "DELETE FROM REPORT WHERE REPORTID=?";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, reportId);
			int j = preparedStatement.executeUpdate();
			preparedStatement = connection.prepareStatement("DELETE FROM REPORT_PRIVILEGE WHERE REPORTID=?");
			preparedStatement.setString(1, reportId);
			preparedStatement.executeUpdate();
			if (j != 0) {
				delMessage = true;
			}
		} catch (SQLException e) {
			System.out
					.println("Exception thrown in ReportManagerDAO while deleting Report "
							+ e);
		}
		return delMessage;
	}

	/**
	 * This method returns the reports that a user has access to.
	 * 
	 * @param user
	 *            A User object.
	 * @return A Map object containing the list of reports.
	 */
	public Map getReports(User user) {
		// Reports come from one of three sources: the branch-and-role tables for the
		// administrator, direct user privileges, or the privileges of the user's roles when the
		// user has none of their own.
		Map reports = new TreeMap();
		Report report = null;
		try {
			if (connection == null) {
				makeConnection();
			}
			// The administrator check ignores case and uses getReportsFromOldTable for this user.
			if (user.getName().equalsIgnoreCase("Administrator")) {
				// Storing the name also leaves sLoginNames set on this instance for later calls to
				// getReportsFromOldTable.
				getLoginId(user.getName());
				Map reports_1 = getReportsFromOldTable();
				reports.putAll(reports_1);
			} else {
				// The login must match exactly; when no row is found, the user keeps whatever id
				// it already held, which the role path below then uses.
				String query_1 = "Select UserId from RT_USERS_M where LoginId=?";
				PreparedStatement preparedStatement = connection
						.prepareStatement(query_1);
				preparedStatement.setString(1, user.getName());
				ResultSet rs_1 = preparedStatement.executeQuery();
				if (rs_1.next()) {
					user.setUserId(rs_1.getString(1));
				}
				// BRANCH is joined to the report on its report id; a report without a branch row is kept.
				String query_2 = "select RPT.reportid, RPT.reportname, RPT.maker, RPT.date, RPT.description,"
						+ " USR.UserId, BRANCH.branch_id, RPT_PRV.P_View"
						+ " from Report as RPT LEFT JOIN RT_REPORT_BRANCH_M AS BRANCH ON BRANCH.rep_id=RPT.reportid,"
						+ " report_privilege as RPT_PRV,RT_USERS_M as USR"
						+ " where RPT.reportid = RPT_PRV.reportid"
						+ " AND RPT_PRV.userid=USR.UserId AND USR.LoginId=?";
				preparedStatement = connection.prepareStatement(query_2);
				preparedStatement.setString(1, user.getName());
				ResultSet rs_2 = preparedStatement.executeQuery();

				// Direct user privileges take precedence. If any row exists for this login, each
				// row whose P_View is "1" is listed and the role lookup below is skipped.
				if (rs_2.next()) {
					// P_View is compared as the string "1"; a null value throws, and the catch
					// returns the map built so far. A report linked to several branches comes back
					// once per branch, and since the map is keyed by name, the last branch read
					// wins.
					do if (rs_2.getString(8).equals("1")) {
						report = new Report();
						report.setReportId(rs_2.getString("ReportId"));
						report.setName(rs_2.getString("ReportName"));
						report.setMaker(rs_2.getString("Maker"));

						java.util.Date date = new java.util.Date();
						java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
								"dd-MM-yy");

						report.setDate(sdf.format(date));
						report.setDescription(rs_2.getString("Description"));
						report.setAllParameters(report.getReportId() + ";"
								+ rs_2.getString("branch_id") + ";"
								+ report.getDate() + ";" + report.getDate()
								+ ";" + rs_2.getString("userid") + ";" + rs_2.getString("branch_id") + ";"
								+ report.getName());
						reports.put(report.getName(), report);
					} while (rs_2.next());
				} else {
					// Each role id of the user triggers its own query, run while the role result
					// set is still open on the same connection.
					String query_3 = "Select roleid from user_role_detail where userid=?";
					preparedStatement = connection.prepareStatement(query_3);
					preparedStatement.setString(1, user.getUserId());
					ResultSet rs_3 = preparedStatement.executeQuery();
					while (rs_3.next()) {
						// Role privileges with any non-zero P_view make the report visible, unlike
						// the user path, which accepts only "1".
						String query_4 = "select RPT.reportid, RPT.reportname, RPT.maker, RPT.date,"
								+ " RPT.description, RL.Role_ID, BRANCH.branch_id"
								+ " from Report as RPT LEFT JOIN RT_REPORT_BRANCH_M AS BRANCH ON BRANCH.rep_id=RPT.reportid,"
								+ " report_privilege as RPT_PRV, RT_ROLE_M as RL"
								+ " where RPT.reportid = RPT_PRV.reportid"
								+ " AND RPT_PRV.roleid=RL.Role_ID AND RPT_PRV.P_view <>0"
								+ " AND RPT_PRV.roleid=?";
						preparedStatement = connection
								.prepareStatement(query_4);
						preparedStatement.setString(1, rs_3.getString(1));
						ResultSet rs_4 = preparedStatement.executeQuery();

						while (rs_4.next()) {
							report = new Report();
							report.setReportId(rs_4.getString("ReportId"));
							report.setName(rs_4.getString("ReportName"));
							report.setMaker(rs_4.getString("Maker"));

							java.util.Date date = new java.util.Date();
							java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
									"dd-MM-yy");

							report.setDate(sdf.format(date));
							report.setDescription(rs_4
									.getString("Description"));
							// The user field is the user the roles were looked up for.
							report.setAllParameters(report.getReportId() + ";"
									+ rs_4.getString("branch_id") + ";"
									+ report.getDate() + ";" + report.getDate()
									+ ";" + user.getUserId() + ";" + rs_4.getString("branch_id") + ";"
									+ report.getName());
							// A report visible through two roles is put twice under the same name;
							// the later row replaces the earlier one, and only the branch field
							// can differ.
							reports.put(report.getName(), report);
						}
					}
				}
			}
		} catch (Exception e) {
			System.out
					.println("Exception thrown in UserManagerDAO while retrieving reports "
							+ e);
		}
		return reports;
	}

	/**
	 * This method checks whether the user has the privilege to generate the
	 * selected report.
	 * 
	 * @param reportId
	 *            The Id of the Report.
	 * @param user
	 *            A User object.
	 * @return true if generation is permissible, false otherwise.
	 */
	public boolean checkGenerationPrivilege(String reportId, User user) {
		boolean check = false;
		// The administrator is granted generation without any database query; the name check
		// ignores case.
		if (user.getName().equalsIgnoreCase("Administrator")) {
			return true;
		}
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "select P_Generate from report_privilege "
					+ "where reportid=? and userid=?";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, reportId);
			// getUserId must already hold the stored id, for example as set by getReports(User); a
			// null id matches no row and sends the check to the roles.
			preparedStatement.setString(2, user.getUserId());
			ResultSet rs = preparedStatement.executeQuery();
			// A direct user row decides on its own: if it exists, its P_Generate is final even
			// when not "1", and roles are not consulted. Example: no user row, and roles A with
			// "0" and B with "1", gives true.
			if (rs.next()) {
				if (rs.getString(1).equals("1")) {
					check = true;
				}
			} else {
				UserManagerDAO userManager = new UserManagerDAO();
				// Roles come from a new UserManagerDAO, and each role's id is used as the roleid
				// filter.
				Map roles = userManager.getRoles(user);
				if (roles.size() > 0) {
					Iterator itr = roles.keySet().iterator();
					while (itr.hasNext()) {
						Role role = (Role) roles.get(itr.next());
						String query_1 = "select P_Generate from report_privilege "
								+ "where reportid=? and roleid=?";
						PreparedStatement preparedStatement_1 = connection
								.prepareStatement(query_1);
						preparedStatement_1.setString(1, reportId);
						preparedStatement_1.setString(2, role.getRoleId());
						ResultSet rs_1 = preparedStatement_1.executeQuery();
						if (rs_1.next()) {
							// The value is compared as the string "1", so "0" leaves check false;
							// a null value throws NullPointerException, which the SQLException
							// catch does not intercept.
							if (rs_1.getString(1).equals("1")) {
								check = true;
							}
						}
					}
				}
			}
		} catch (SQLException e) {
			System.out
					.println("Exception while getting privileges " + e);
		}
		return check;
	}

	/**
	 * This method checks whether the user has the privilege to read the
	 * selected report or not.
	 * 
	 * @param reportId
	 *            The Id of the Report.
	 * @param user
	 *            A User object.
	 * @return true if ReadAccess is restricted, false otherwise.
	 */
	public boolean checkSecureRead(String reportId, User user) {
		boolean check = false;
		// A true result means read access is restricted, so the administrator gets false, meaning
		// unrestricted, without any database query.
		if (user.getName().equalsIgnoreCase("Administrator")) {
			return false;
		}
		try {
			if (connection == null) {
				makeConnection();
			}
			String query = "select P_SecureRead from report_privilege "
					+ "where reportid=? and userid=?";
			PreparedStatement preparedStatement = connection
					.prepareStatement(query);
			preparedStatement.setString(1, reportId);
			preparedStatement.setString(2, user.getUserId());
			ResultSet rs = preparedStatement.executeQuery();
			// As in checkGenerationPrivilege, a direct user row is final; otherwise any role whose
			// P_SecureRead is "1" makes the result true.
			if (rs.next()) {
				if (rs.getString(1).equals("1")) {
					check = true;
				}
			} else {
				UserManagerDAO userManager = new UserManagerDAO();
				Map roles = userManager.getRoles(user);
				if (roles.size() > 0) {
					Iterator itr = roles.keySet().iterator();
					while (itr.hasNext()) {
						Role role = (Role) roles.get(itr.next());
						String query_1 = "select P_SecureRead from report_privilege "
								+ "where reportid=? and roleid=?";
						PreparedStatement preparedStatement_1 = connection
								.prepareStatement(query_1);
						preparedStatement_1.setString(1, reportId);
						preparedStatement_1.setString(2, role.getRoleId());
						ResultSet rs_1 = preparedStatement_1.executeQuery();
						if (rs_1.next()) {
							if (rs_1.getString(1).equals("1")) {
								check = true;
							}
						}
					}
				}
			}
		} catch (SQLException e) {
			System.out
					.println("Exception while getting privileges " + e);
		}
		return check;
	}

	/**
	 * Loads the report with id "1" through getReportForUpdate and prints its name; this needs a
	 * reachable database, and a report that is not found makes the print throw.
	 */
	public static void main(String[] arg){
		ReportManagerDAO obj = new ReportManagerDAO();
		Report r = obj.getReportForUpdate("1");
		System.out.println(r.getName());
		
	}

}
