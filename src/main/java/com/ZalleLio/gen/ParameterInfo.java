/*
 * Holds one report parameter's ids and settings, and moves its SQL syntax and default value
 * between this object and the per-user table RT_PARAMETERVALUES_USERLEVEL. Every read and write is
 * keyed by repId, sectionId, listId and paraId, plus userId. One save method updates the single
 * row for this object. The other walks a ReportFieldInfo's sections, lists and parameters and
 * inserts or updates each row in one transaction. getColumnValues builds the values offered for
 * the parameter from its stored set query, first resolving any reference to another parameter's
 * saved default.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;
import com.ZalleLio.SelectMasterTypeCode;
import com.ZalleLio.cConnection;
import com.ZalleLio.exception.UpdateException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import net.avman.RRSupport.tagResults;

public class ParameterInfo {

	ReportFieldInfo ContainingReport;

	SectionInfo ContainingSection;

	ListInfo ContainingList;

	/**
	 * Not taken by the full constructor, so it stays 0 until setUserId is called; every per-user
	 * query filters on it.
	 */
	int userId;

	int paraId;

	int repId;

	int sectionId;

	int listId;

	String paraColumnType;

	String paraType;

	int paraRange;

	String paraNameFirst;

	String paraDisplayNameFirst;

	String paraNameSecond;

	String paraDisplayNameSecond;

	String sqlSyntax;

	/**
	 * Read by getTableName as colon-separated text whose second piece is returned.
	 */
	String tableName;

	int parMandatory;

	int displayReg;

	int globalParameter;

	int paraDatabase;

	int setFilter;

	String mcStatus;

	String defaultValue;

	int iBatchId;

	public ParameterInfo() {
	}

	/**
	 * Copies each argument into the field of the same name; userId is not among them.
	 */
	public ParameterInfo(ReportFieldInfo ContainingReport,
			SectionInfo ContainingSection, ListInfo ContainingList, int repId,
			int sectionId, int listId, int paraId, String paraColumnType,
			String paraType, int paraRange, String paraNameFirst,
			String paraDisplayNameFirst, String paraNameSecond,
			String paraDisplayNameSecond, String sqlSyntax, String tableName,
			int parMandatory, int displayReg, int globalParameter,
			int paraDatabase, int setFilter, String mcStatus,
			String defaultValue) {
		this.ContainingReport = ContainingReport;
		this.ContainingSection = ContainingSection;
		this.ContainingList = ContainingList;

		this.paraId = paraId;
		this.repId = repId;
		this.sectionId = sectionId;
		this.listId = listId;

		this.paraColumnType = paraColumnType;
		this.paraType = paraType;
		this.paraRange = paraRange;
		this.paraNameFirst = paraNameFirst;
		this.paraDisplayNameFirst = paraDisplayNameFirst;
		this.paraNameSecond = paraNameSecond;
		this.paraDisplayNameSecond = paraDisplayNameSecond;
		this.sqlSyntax = sqlSyntax;
		this.tableName = tableName;
		this.parMandatory = parMandatory;
		this.displayReg = displayReg;
		this.globalParameter = globalParameter;
		this.paraDatabase = paraDatabase;
		this.setFilter = setFilter;
		this.mcStatus = mcStatus;
		this.defaultValue = defaultValue;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserIdString() {
		return String.valueOf(this.userId);
	}

	public void setRepId(int repId) {
		this.repId = repId;
	}

	public int getRepId() {
		return repId;
	}

	public String getRepIdString() {
		return String.valueOf(this.repId);
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getSectionId() {
		return sectionId;
	}

	public void setListId(int listId) {
		this.listId = listId;
	}

	public int getListId() {
		return listId;
	}

	public void setParaId(int paraId) {
		this.paraId = paraId;
	}

	public int getParaId() {
		return paraId;
	}

	public String getParaIdString() {
		return String.valueOf(this.paraId);
	}

	public String getParaNameFirst() {
		return paraNameFirst;
	}

	public void setParaDisplayNameFirst(String paraName) {
		paraDisplayNameFirst = paraName;
	}

	public String getParaDisplayNameFirst() {
		return paraDisplayNameFirst;
	}

	/**
	 * Builds a key from the four ids, e.g. repId 53, sectionId 1, listId 1, paraId 1 gives
	 * name_53_1_1_1; getSqlSyntaxUnique and getDefaultValueUnique follow the same pattern with the
	 * prefixes syntax_ and value_.
	 */
	public String getParaDisplayNameFirstUnique() {
		String s1 = String.valueOf(repId);
		String s2 = String.valueOf(sectionId);
		String s3 = String.valueOf(listId);
		String s4 = String.valueOf(paraId);
		return "name_" + s1 + "_" + s2 + "_" + s3 + "_" + s4;
	}

	public String getParaType() {
		return paraType;
	}

	public void setSqlSyntax(String sqlSyntax) {
		this.sqlSyntax = sqlSyntax;
	}

	public String getSqlSyntax() {
		return sqlSyntax;
	}

	public String getSqlSyntaxUnique() {
		String s1 = String.valueOf(repId);
		String s2 = String.valueOf(sectionId);
		String s3 = String.valueOf(listId);
		String s4 = String.valueOf(paraId);
		return "syntax_" + s1 + "_" + s2 + "_" + s3 + "_" + s4;
	}

	/**
	 * Updates only the existing row for this object's ids and userId and never inserts. It returns
	 * Saved when at least one row changed, and Not Saved when none matched or any exception
	 * occurred.
	 */
	public String updateSqlSyntaxAndDefaultValue(String sqlSyntax,
			String defaultValue) {

		// The ids and userId are concatenated into the SQL text, while the two values are bound as
		// parameters.
		String sQuery = "update RT_PARAMETERVALUES_USERLEVEL set SqlSyntax=?,DefaultValue=?"
				+ " where RepId=" + this.repId + ""
				+ " and SecId=" + this.sectionId + " and ListId=" + this.listId
				+ " and ParaId=" + this.paraId + " and UserId=" + this.userId;
		String message = "Not Saved";
		Connection con = null;

		System.out.println("iBatchId-->" + iBatchId);

		try {

			cConnection connectionObject = new cConnection();
			con = connectionObject.getReportToolConnection();

			PreparedStatement stmt = con.prepareStatement(sQuery);
			// String.valueOf turns a null argument into the text null, so a null is stored as that
			// text rather than as SQL NULL.
			stmt.setString(1, String.valueOf(sqlSyntax));
			stmt.setString(2, String.valueOf(defaultValue));
			int count = stmt.executeUpdate();

			if (count > 0)
				message = "Saved";

		} catch (Exception e) {
			System.out.println("problem in saving the parameter values");
			System.out
					.println("Exception in ParameterInfo.updateSqlSyntaxAndDefaultValue() "
							+ e);
			e.printStackTrace();
		} finally {

			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return message;
	}

	/**
	 * This method is used to persist the parameter values. This method takes an
	 * object of reportfieldinfo as input parameter. This object contains field
	 * values of all the parameters in the report.
	 * 
	 * @param rfi
	 *            Object of reportfieldinfo.
	 * @return boolean value to denote success of update.
	 */
	public boolean updateSqlSyntaxAndDefaultValue(ReportFieldInfo rfi) {

		new SelectMasterTypeCode();
		boolean isUpdateSuccessful = false;
		Connection con = null;
		Statement stmt;
		ResultSet rs = null;
		ResultSet rs1 = null;
		System.out.println("iBatchId-->" + iBatchId);
		int count = -1;
		int count1 = -1;

		try {

			cConnection connectionObject = new cConnection();
			con = connectionObject.getReportToolConnection();
			// Auto-commit is off, so the inserts and updates for all parameters commit together at
			// the end or are rolled back in the finally block.
			con.setAutoCommit(false);

			stmt = con.createStatement();

			ArrayList sections = rfi.getSections();

			for (int i = 0; i < sections.size(); i++) {
				SectionInfo si = (SectionInfo) sections.get(i);
				ArrayList lists = si.getLists();
				for (int j = 0; j < lists.size(); j++) {
					ListInfo li = (ListInfo) lists.get(j);
					ArrayList parameters = li.getParameters();
					for (int k = 0; k < parameters.size(); k++) {
						ParameterInfo pi = (ParameterInfo) parameters.get(k);

						// count the rows stored for this report, section,
						// list, parameter and user

						// no row yet: insert, otherwise update

						String query = "select count(*) as num from RT_PARAMETERVALUES_USERLEVEL where RepId="
								+ pi.repId
								+ " and SecId="
								+ pi.sectionId
								+ " and ListId="
								+ pi.listId
								+ " and ParaId="
								+ pi.paraId
								+ " and UserId=" + pi.userId;

						rs = stmt.executeQuery(query);

						// count(*) yields one row, so the branch runs once per parameter. num 0
						// leads to an insert; any other value leads to an update of the matching
						// rows.
						if (rs.next()) {
							if (rs.getInt("num") == 0) {

								// insert

								PreparedStatement insertStmt = con
										.prepareStatement("insert into RT_PARAMETERVALUES_USERLEVEL(RepId,SecId,ListId,ParaId,SqlSyntax,DefaultValue,UserId) values("
												+ pi.repId
												+ ","
												+ pi.sectionId
												+ ","
												+ pi.listId
												+ ","
												+ pi.paraId
												+ ",?,?,"
												+ pi.userId + ")");
								insertStmt.setString(1, String.valueOf(pi.sqlSyntax));
								insertStmt.setString(2, String.valueOf(pi.defaultValue));
								count = insertStmt.executeUpdate();
								insertStmt.close();

							} else {

								// update

								PreparedStatement updateStmt = con
										.prepareStatement("update RT_PARAMETERVALUES_USERLEVEL set SqlSyntax=?,DefaultValue=?"
												+ " where RepId="
												+ pi.repId
												+ " and SecId="
												+ pi.sectionId
												+ " and ListId="
												+ pi.listId
												+ " and ParaId="
												+ pi.paraId
												+ " and UserId=" + pi.userId);
								updateStmt.setString(1, String.valueOf(pi.sqlSyntax));
								updateStmt.setString(2, String.valueOf(pi.defaultValue));
								count1 = updateStmt.executeUpdate();
								updateStmt.close();

							}
						}

						// UpdateException is thrown when neither counter is positive. Both
						// counters start at -1 and keep their last value across parameters. The
						// exception is caught below and leaves isUpdateSuccessful false, which
						// triggers the rollback.
						if (count > 0 || count1 > 0) {

						} else
							throw new UpdateException();
					}

				}
			}

			con.commit();

			isUpdateSuccessful = true;

		} catch (UpdateException ue) {

			System.out.println(ue);
			ue.printStackTrace();

		} catch (Exception e) {
			System.out.println("problem in saving the parameter values");
			System.out
					.println("Exception in ParameterInfo.updateSqlSyntaxAndDefaultValue() "
							+ e);
			e.printStackTrace();
		} finally {

			try {
				// Rolls back when the loop threw before commit, so a partial run leaves no rows
				// changed.
				if (con != null && !isUpdateSuccessful)
					con.rollback();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isUpdateSuccessful;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getDefaultValueUnique() {
		String s1 = String.valueOf(repId);
		String s2 = String.valueOf(sectionId);
		String s3 = String.valueOf(listId);
		String s4 = String.valueOf(paraId);
		return "value_" + s1 + "_" + s2 + "_" + s3 + "_" + s4;
	}

	/**
	 * Splits on colons and returns the second piece, e.g. a:b:c gives b. tableName must be
	 * non-null and contain a colon, or this throws.
	 */
	public String getTableName() {
		String s = tableName;
		String[] s1 = s.split(":");
		return s1[1];

	}

	public String getColumn() {
		return paraNameFirst;
	}

	/**
	 * Looks up the data source name for query id rptid in the database named by
	 * Config.Derby_Prop_Location and Config.LocalDbProp. With several rows the last one wins, and
	 * with no rows it returns null.
	 */
	public String getPropInfo(int rptid) throws Exception {

		String squery = "select datasrc,odbcname from dbquery,odbcinfo where dbqid="
				+ rptid + " and dbquery.odbcid= odbcinfo.odbcid";

		tagResults paramData = new tagResults(Config.Derby_Prop_Location,
				Config.LocalDbProp, squery, 0, false);
		ResultSet rsParam = paramData.getResultSet();

		String datasrc = null;
		while (rsParam.next()) {
			datasrc = rsParam.getString(1);
		}

		return datasrc;
	}

	public ArrayList getColumnValues() {

		ArrayList valueArray = new ArrayList();
		String sQuery1 = "";
		Connection con = null;

		// Packs the three ids into one query id, e.g. repId 53, sectionId 1, listId 1 gives 5300 +
		// 10 + 1 = 5311.
		int rptid = 100 * repId + 10 * sectionId + listId;

		try {

			String datasrc = getPropInfo(rptid);

			String query = "select set_Query from Rt_REPORT_LIST_PARAMETER_M where Rep_Id="
					+ repId
					+ " and Sec_Id="
					+ sectionId
					+ " and List_Id="
					+ listId
					+ " and Para_Id=" + paraId;

			cConnection connectionObject = new cConnection();
			con = connectionObject.getReportToolConnection();

			Statement stmt = con.createStatement();

			ResultSet rs1 = stmt.executeQuery(query);

			// If several rows match, the last set_Query wins. If none match, sQuery1 stays empty
			// and falls through to the comma split, which yields one empty value.
			while (rs1.next()) {
				sQuery1 = rs1.getString(1);
			}

			// the query refers to another parameter's default value
			if (sQuery1.contains("<@=")) {
				int s1 = sQuery1.indexOf("<@");
				int s2 = sQuery1.indexOf("@>");
				String s = sQuery1.substring(s1 + 3, s2 - 1);
				System.out.println(s);
				String[] arry = s.split(":");
				int paraid = Integer.parseInt(arry[1].trim());
				sQuery1 = sQuery1.substring(0, s1);
				System.out.println(sQuery1);

				// Reads the saved default of the referenced parameter for the same user, report,
				// section and list.
				String pQuery = "select defaultvalue from RT_PARAMETERVALUES_USERLEVEL where userid="
						+ this.userId
						+ " and repid="
						+ repId
						+ " and secid="
						+ sectionId + " and listid=" + listId + " and paraid=" + paraid;

				tagResults adhocData = new tagResults(Config.Derby_Prop_Location,
						Config.LocalDbProp, pQuery, 0, false);
				ResultSet rss = adhocData.getResultSet();

				String dvalue = "";
				while (rss.next()) {
					dvalue = rss.getString(1);
				}
				// Tries the value first as an int, then as a double; flag is set only when both
				// fail. For example, 12 and 12.5 stay bare, while ABC becomes quoted.
				boolean flag = false;
				try {
					Integer.parseInt(dvalue);	
				} catch (Exception e) {
					try{
					NumberFormat nb = new DecimalFormat("##.##");
					nb.format(Double.valueOf(dvalue));
					}
					catch(Exception e1)
					{
						flag = true;
					}
				}

				if (flag)
					sQuery1 = sQuery1 + "'" + dvalue.trim().replace("'", "''") + "'";
				else
					sQuery1 = sQuery1 + dvalue.trim();

				// The completed query runs against the data source found by getPropInfo, and the
				// first column of each row is collected.
				adhocData = new tagResults(Config.DbPropFilePath, datasrc,
						sQuery1, 0, false);
				rss = adhocData.getResultSet();

				while (rss.next()) {
					valueArray.add(rss.getString(1));
				}

			} else {

				// Text containing select in any case is run as a query on datasrc. Anything else
				// is treated as a literal list, e.g. A, B ,C gives A, B and C trimmed.
				if (sQuery1.toLowerCase().contains("select")
						&& sQuery1.trim().contains("")) {
					tagResults paramData = new tagResults(
							Config.DbPropFilePath, datasrc, sQuery1, 0, false);
					ResultSet rs = paramData.getResultSet();
					while (rs.next()) {
						valueArray.add(rs.getString(1));
					}
				} else {
					String[] valueData = sQuery1.split(",");
					for (int i = 0; i < valueData.length; i++)
						valueArray.add(valueData[i].trim());
				}

			}
		} catch (Exception e) {
			System.out
					.println(" Exception occured while getting column values from transaction database");
			e.printStackTrace();

		} finally {
			try {
				con.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Any exception is printed and the values gathered so far are returned, possibly none.
		return valueArray;

	}

	public static void main(String args[]) {
		ParameterInfo pi = new ParameterInfo();
		pi.repId = 53;
		pi.sectionId = 1;
		pi.listId = 1;
		pi.paraId = 1;

		String s2 = pi.getTableName();
		String s3 = pi.getColumn();
		System.out.println(s2 + " " + s3);

	}

}
