/*
 * Reads and writes report list definitions in RT_REPORT_LIST_M, the per-list column and field
 * tables, and mirrors each list into report-registry tables such as DBTABLES, DBQuery, TBLINFO,
 * DBFIELDS, FLDINFO and rpttbl. Most work runs on a report-tool connection held in the shared
 * field con, which a method opens with makeConnection and hands back with releaseConnection in its
 * finally block. Some statements go instead through tagResults, built from the Config Derby
 * properties. Statements, result sets, query text and the duplicate-check result also live in
 * shared fields, so one instance should run one method at a time. A list is keyed by report id,
 * section start and list id, and the registry key DBTID is derived from those three as repId*100 +
 * section*10 + listId.
 */
package com.ZalleLio;

import com.ZalleLio.util.KautLogger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import net.avman.RRSupport.tagResults;

public class ReportRegisterListDao {
	private String Rep_Id;

	private String List_id;

	private String List_code;

	private String List_name_0;

	private String List_name_1;

	private String Rep_sec_start;

	private String Rep_sec_end;

	CallableStatement call = null;

	CallableStatement callstmt = null;

	private String User_ID;

	/**
	 * Holds the validated sort clause for listDetail; it is reset to "List_id" when the caller's
	 * value is blank or fails isOrderByList.
	 */
	String Sort = null;

	String query = null;

	String dupTemp = null;

	/**
	 * Shared result for updateReport, Update and addNewList: it first holds checkDupValue's
	 * answer, where null lets the write go ahead, and is later replaced by a failure message or
	 * the exception text; callers read null as success.
	 */
	String dupMst = null;

	int vectInt = 0;

	int Flag = 0;

	/**
	 * Source of every report-tool connection that makeConnection takes and releaseConnection
	 * returns.
	 */
	cConnection userCon = new cConnection();

	/**
	 * Shared connection that makeConnection replaces; insertListDetail saves and restores it so a
	 * caller such as Update or addNewList gets its own connection back afterwards.
	 */
	Connection con = null;

	/**
	 * Connection to the database that getColumnNameArray inspects; that method closes it in its
	 * finally block.
	 */
	Connection conQuery = null;

	/**
	 * Shared statement that most methods overwrite; listDetail points it at its prepared
	 * statement, and getDefualtValues replaces it with a new statement on con.
	 */
	Statement stat = null;

	Statement stat1 = null;

	PreparedStatement prepStmt = null;

	/**
	 * Shared result set that maxListId, chkListDetail, getDefualtValues, listDelete and
	 * insertListDetail all reuse, so a value read from it must be taken before another of these
	 * runs.
	 */
	ResultSet rs = null;

	ResultSet rs1 = null;

	/**
	 * Shared SQL text; Update declares a parameter with the same name, so assignments inside
	 * Update change that parameter and not this field.
	 */
	String sQuery = "";

	Vector vtReportDetails = new Vector();

	/**
	 * Flat result of listDetail: 24 values per row in the order of its SELECT, so value k of row r
	 * sits at index r*24 + k.
	 */
	Vector vtListDetails = new Vector();

	/**
	 * Entries at even indexes are trimmed upper-case column labels and odd ones are "N", "T" or
	 * "D"; the field stays null until getColumnNameArray first succeeds.
	 */
	ArrayList arFinalColumnName = null; // column names and types, alternating

	/**
	 * Supplies checkDupValue, which guards List_code against duplicates before any insert or
	 * update.
	 */
	Common comm = new Common();

	Locale currentLocale = Locale.getDefault();

	/**
	 * Builds the full query text from its parts and supplies the connection for a database flag.
	 */
	QueryFormatter qFormat = new QueryFormatter();

    KautLogger logger = new KautLogger(this);
	/**
	 * Puts a fresh report-tool connection in con without releasing whatever con held before, so
	 * each call has to be paired with releaseConnection.
	 */
	private void makeConnection() {
		con = userCon.getReportToolConnection();
	}

	/**
	 * Hands con back to userCon; the field keeps its reference, so con must not be used again
	 * before the next makeConnection.
	 */
	private void releaseConnection() {
		userCon.releaseConnection(con);

	}

	private void makeConnectionForQuery(String DataBaseType, String serverName,
			String dBName, String userName, String Password, String Dsn,
			String PortNo) {
		conQuery = userCon.getConnection(DataBaseType, dBName, serverName,
				userName, Password, Dsn, PortNo);
	}

	/**
	 * Runs the list's assembled query on the database chosen by DatabaseFlag and records each
	 * result column's label and type class for getFinalColumnName. It returns true on success and
	 * false after logging any exception. For a Query_Type other than "NQ" no query runs,
	 * arFinalColumnName becomes an empty list and the result is still true.
	 */
	public boolean getColumnNameArray(String Select_query, String From_query,
			String Where_query, String Group_query, String Order_query,
			String Having_query, String DatabaseFlag, String Query_Type) {
		try {
			// Built locally and only published once every column has been read, so a failure
			// leaves the previously published list in place.
			ArrayList arColumnName1 = new ArrayList();
			conQuery = qFormat.getDatabaseConnection(DatabaseFlag);
			// Only native queries ("NQ") are run; a leading or trailing space in the type is
			// tolerated by trim, but a null type throws and the method returns false.
			if (Query_Type.trim().equals("NQ")) {
				// The WHERE and HAVING parts pass through qFormat before getAppendedQuery joins
				// all six parts into one statement.
				Where_query = qFormat.appendWhereQuery(Where_query);
				Having_query = qFormat.appendHavingQuery(Having_query);
				String Rep_Query = qFormat.getAppendedQuery(Select_query,
						From_query, Where_query, Group_query, Order_query,
						Having_query);
				logger.info("Rep_Query == "+Rep_Query);
				// Local variable that shadows the shared stat field, so this method leaves the
				// field untouched.
				Statement stat = null;
				ResultSet rsQuery = null;
				ResultSetMetaData rsmd = null;
				int numberOfColumns = 0;
				stat = conQuery.createStatement();
				rsQuery = stat.executeQuery(Rep_Query);
				rsmd = rsQuery.getMetaData();
				// JDBC numbers columns from 1, so the loop below runs from 1 to the count
				// inclusive.
				numberOfColumns = rsmd.getColumnCount();
				// Get the columns names and column types
				for (int nj = 1; nj <= numberOfColumns; nj++) {
					String columnName = rsmd.getColumnLabel(nj);
					// A DECIMAL column labeled "amt " becomes the pair "AMT","N"; a DATE column
					// gives "D"; any type outside the listed numeric and date groups, CHAR and
					// VARCHAR included, stays "T".
					int colType = rsmd.getColumnType(nj);
					// by default type is string
					String type = "T";

					// to check if the column is numeric or not

					if ((colType == java.sql.Types.NUMERIC)
							|| (colType == java.sql.Types.FLOAT)
							|| (colType == java.sql.Types.INTEGER)
							|| (colType == java.sql.Types.DECIMAL)
							|| (colType == java.sql.Types.REAL)
							|| (colType == java.sql.Types.BIGINT)
							|| (colType == java.sql.Types.SMALLINT)
							|| (colType == java.sql.Types.DOUBLE))
						type = "N";
					else if ((colType == java.sql.Types.CHAR)
							|| (colType == java.sql.Types.VARCHAR)) // to check if the column is text
						type = "T";
					else if ((colType == java.sql.Types.DATE)
							|| (colType == java.sql.Types.TIME)
							|| (colType == java.sql.Types.TIMESTAMP)) // to check if the column is date
						type = "D";

					// Each column adds two entries, name then type, so the list length is twice
					// the column count.
					arColumnName1.add(columnName.trim().toUpperCase());
					arColumnName1.add(type);
				}
				// Closed only on the success path; on an exception only the connection is closed,
				// by the finally block.
				rsQuery.close();
				stat.close();

			}

			arFinalColumnName = arColumnName1;
			return true;
		} catch (Exception e) {
            logger.error("Exception thrown by getColumnNameArray  ==", e);
			return false;
		} finally {
			try {
				// Closes the inspected connection whether the query succeeded or failed.
				if (conQuery != null)
					conQuery.close();
			} catch (Exception ex) {
                logger.error("Exception thrown by getColumnNameArray  ==", ex);
			}
		}
	}

	// the columns getColumnNameArray found, for addNewList and Update
	public ArrayList getFinalColumnName() {
		// Returns the field itself, not a copy, so a later getColumnNameArray call replaces what
		// callers see through this getter.
		return arFinalColumnName;
	}

	/**
	 * Loads the lists of one report, optionally narrowed to one exact list id, a code prefix or a
	 * name prefix in the language chosen by sLan, sorted by the caller's clause. Values are bound
	 * as parameters; only the sort clause is concatenated, which is why it is checked first.
	 * sChkAuth is not read. On an exception the rows already appended are returned and the error
	 * is logged.
	 */
	public Vector listDetail(String sChkAuth, String sLan, String RepId,
			String sId, String sCode, String sName, String sort) {

		Sort = sort;
		try {
			makeConnection();

			// Falls back to "List_id" for null, the text "null", blank input or anything
			// isOrderByList rejects; for example "List_code desc, List_id" is kept, while
			// "List_id)" becomes "List_id".
			if (Sort == null || Sort.trim().equals("null")
					|| Sort.trim().equals("")
					|| !isOrderByList(Sort.trim())) {
				Sort = "List_id";

			}

			// Parameter values in the same order as the "?" markers are appended to the query, so
			// the bind loop below can number them 1, 2, 3 in turn.
			ArrayList params = new ArrayList();
			
			sQuery = "SELECT List_id, List_code, List_name_0,List_name_1,Rep_sec_start,List_type,Rep_Query,"
					+ "No_Row_Per_Page,Total_No_Column,Data_Column,Totalling_Column,"
					+ "Multi_Section_Type,Fixed_Page_Groupby_Req,DatabaseFlag,Query_Type,Editing_Flag,parameter_number, "
					+ "Query_Select, Query_from, Query_Where, Query_Group, Query_Order,Query_Having,Cust_Rep_Gen_Class FROM RT_REPORT_LIST_M where Rep_ID=?";
			// A null RepId is bound as SQL NULL, which matches no row, so an empty vector comes
			// back.
			params.add(RepId == null ? null : RepId.trim());

			// The literal text "null" is treated like a missing filter, matching how the web layer
			// may pass absent values.
			if (sId != null && !sId.trim().equals("null")
					&& !sId.trim().equals("")) {
				sQuery += " and  List_id= ? ";
				params.add(sId.trim());

			}

			if (sCode != null && !sCode.trim().equals("null")
					&& !sCode.trim().equals("")) {
				Flag = 2; // for SEARCH
				sQuery += " and UPPER(List_code) like ? ";
				// Prefix match against the upper-cased column: "ab" is bound as "AB%". The
				// emptiness test trims, but the bound value is not trimmed, so "ab " is bound as
				// "AB %".
				params.add(sCode.toUpperCase() + "%");
			}

			if (sName != null && !sName.trim().equals("null")
					&& !sName.trim().equals("")) {
				// sLan "0" searches List_name_0 and any other value searches List_name_1; a null
				// sLan throws only when a name filter is given.
				if (sLan.trim().equals("0"))
					sQuery += " and UPPER(List_name_0) like ? ";
				else
					sQuery += " and UPPER(List_name_1) like ? ";
				params.add(sName.toUpperCase() + "%");
			}

			// Safe to concatenate at this point only because Sort was reduced to column names and
			// ASC/DESC words above.
			sQuery += " order by " + Sort + "";

			prepStmt = con.prepareStatement(sQuery);
			// Keeps the prepared statement in the shared stat field as well.
			stat = prepStmt;
			for (int p = 0; p < params.size(); p++) {
				prepStmt.setString(p + 1, (String) params.get(p));
			}

			rs = prepStmt.executeQuery();

			// Columns are appended in SELECT order, so consumers read each row by fixed offset
			// within a 24-value block.
			while (rs.next()) {
				vtListDetails.addElement(rs.getString("List_id"));
				vtListDetails.addElement(rs.getString("List_code"));
				vtListDetails.addElement(rs.getString("List_name_0"));
				vtListDetails.addElement(rs.getString("List_name_1"));
				vtListDetails.addElement(rs.getString("Rep_sec_start"));
				vtListDetails.addElement(rs.getString("List_type"));
				vtListDetails.addElement(rs.getString("Rep_Query"));
				vtListDetails.addElement(rs.getString("No_Row_Per_Page"));
				vtListDetails.addElement(rs.getString("Total_No_Column"));
				vtListDetails.addElement(rs.getString("Data_Column"));
				vtListDetails.addElement(rs.getString("Totalling_Column"));
				vtListDetails.addElement(rs.getString("Multi_Section_Type"));
				vtListDetails.addElement(rs
						.getString("Fixed_Page_Groupby_Req"));
				vtListDetails.addElement(rs.getString("DatabaseFlag"));
				vtListDetails.addElement(rs.getString("Query_Type"));
				vtListDetails.addElement(rs.getString("Editing_Flag"));
				vtListDetails.addElement(rs.getString("parameter_number"));
				vtListDetails.addElement(rs.getString("Query_Select"));
				vtListDetails.addElement(rs.getString("Query_from"));
				vtListDetails.addElement(rs.getString("Query_Where"));
				vtListDetails.addElement(rs.getString("Query_Group"));
				vtListDetails.addElement(rs.getString("Query_Order"));
				vtListDetails.addElement(rs.getString("Query_Having"));
				vtListDetails.addElement(rs.getString("Cust_Rep_Gen_Class"));
			}
		} catch (Exception e) {
            logger.error("Error in listDetail method of the ReportRegisterListDao :", e);
		}
		finally
		{
		  releaseConnection();
		}
		return vtListDetails;
	}

	/**
	 * Accepts a comma-separated list of items, each starting with a letter, digit or underscore,
	 * then letters, digits, underscores or dots, optionally followed by whitespace and ASC or DESC
	 * in any case. "t.List_code DESC , List_id" matches; "" and "List_id;x" do not.
	 */
	private static boolean isOrderByList(String orderBy) {
		String item = "[A-Za-z0-9_][A-Za-z0-9_.]*(\\s+(?i:asc|desc))?";
		return orderBy.matches(item + "(\\s*,\\s*" + item + ")*");
	}

	/**
	 * Doubles single quotes so a value fits inside a quoted SQL literal, e.g. O'Neil becomes
	 * O''Neil; null stays null, which string concatenation then writes as 'null' between quotes.
	 */
	private static String sqlText(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * Updates code, names, list type, multi-section type and custom class of one list after a
	 * duplicate check on List_code. It returns null on success, checkDupValue's non-null answer
	 * with nothing written, or the exception text.
	 */
	public String updateReport(String RepId, String LstId, String LstCode,
			String LstName0, String LstName1, String StartNo,
			String sListType, String sMultiSectionType,String customclass) {

		// Runs before any connection is taken here; the extra List_id/LstId pair is passed only in
		// this check and in Update's, not in addNewList's.
		dupMst = comm.checkDupValue("List_code", LstCode,
				"RT_REPORT_LIST_M", "rep_Id", RepId, "List_id", LstId);

		try {
			makeConnection();

			if (dupMst == null) {
				stat = con.createStatement();

				int flag = 1;

				// StartNo, RepId and LstId go in unquoted and must be numeric text; Rep_sec_start
				// is both set and matched to StartNo, so this update cannot move a list to another
				// section.
				sQuery = "update RT_REPORT_LIST_m  set List_code ='" + sqlText(LstCode)
						+ "',List_name_0='" + sqlText(LstName0) + "',List_name_1='"
						+ sqlText(LstName1) + "',Rep_sec_start=" + StartNo
						+ ",List_type='" + sqlText(sListType)
						+ "',Multi_Section_Type='" + sqlText(sMultiSectionType)
						+ "', Cust_Rep_Gen_Class='"+sqlText(customclass)+"' where Rep_ID=" + RepId
						+ " and List_id=" + LstId + " and rep_sec_start=" + StartNo + "";

				stat.executeUpdate(sQuery);
			}
		}

		catch (Exception e) {

            logger.error("Error in the ReportRegisterListDao",e);
			// The exception text replaces the duplicate-check result, so callers see a non-null
			// message on any failure.
			dupMst = String.valueOf(e);
		}
		finally
		{
		      releaseConnection();
		}
		return dupMst;
	}

	/**
	 * Rewrites a list's master row according to its query type, "NQ", "SP" or "QB", and keeps the
	 * registry description rows in step. Optional numeric inputs become SQL NULL, and the database
	 * flag and parameter count get defaults. It returns null on success, the duplicate message, a
	 * column-save message or the exception text. For any other query type nothing is written and
	 * null comes back.
	 */
	public String Update(String sChkAuth, String RepId, String LstId,
			String LstCode, String LstName0, String LstName1, String StartNo,
			String sListType, String sQuery, String No_Row_Per_Page,
			String sTotalCol, String sDataCol, String sTotallingCol,
			String sMultiSectionType, String sGroupBy, String sDataBase,
			String sQueryType, String sEditFlag, String sParamName,
			String QueryFlag, String Query_Select, String Query_from,
			String Query_Where, String Query_Group, String Query_Order,
			String Query_Having, ArrayList arQueryColumnInfo,
            ArrayList fullyQualifiedName,ArrayList dispName,int dbfID, String source,
			String queryName, String queryComments,String customclass) {

		// Condition for check null

		if (No_Row_Per_Page == null || No_Row_Per_Page.trim().equals("null")
				|| No_Row_Per_Page.trim().equals(""))
			No_Row_Per_Page = null;
		// A value reduced to Java null is concatenated as the bare word null, which the database
		// reads as SQL NULL for these unquoted numeric columns.
		if (sTotalCol == null || sTotalCol.trim().equals("null")
				|| sTotalCol.trim().equals(""))
			sTotalCol = null;
		if (sDataCol == null || sDataCol.trim().equals("null")
				|| sDataCol.trim().equals(""))
			sDataCol = null;
		if (sTotallingCol == null || sTotallingCol.trim().equals("null")
				|| sTotallingCol.trim().equals(""))
			sTotallingCol = null;
		if (sGroupBy == null || sGroupBy.trim().equals("null")
				|| sGroupBy.trim().equals(""))
			sGroupBy = null;
		// Missing database flag defaults to "1" and missing parameter count to "0", so these two
		// columns are never written as NULL by this method.
		if (sDataBase == null || sDataBase.trim().equals("null")
				|| sDataBase.trim().equals(""))
			sDataBase = "1";
		if (sParamName == null || sParamName.trim().equals("null")
				|| sParamName.trim().equals(""))
			sParamName = "0";

		int iCount = 0;
		// Runs before the try block, so non-numeric RepId, StartNo or LstId throws
		// NumberFormatException straight to the caller. Example: report 12, section 3, list 4
		// gives 1200 + 30 + 4 = 1234; section or list values of 10 or more overlap other keys,
		// e.g. section 1 list 10 equals section 2 list 0.
		int DBTID = Integer.parseInt(RepId) * 100 + Integer.parseInt(StartNo)
				* 10 + Integer.parseInt(LstId);

		dupMst = comm.checkDupValue("List_code", LstCode,
				"RT_REPORT_LIST_M", "rep_Id", RepId, "List_id", LstId);

		try {
			makeConnection();

			if (dupMst == null) {
				stat = con.createStatement();

				int flag = 1;
				// Trimmed before comparison; a null type throws inside the try and its text is
				// returned.
				if (sQueryType.trim().equals("NQ")) {

					// The NQ branch stores the query in its six part columns rather than in
					// Rep_Query, writes List_type unquoted and quotes Query_Flag; the SP and QB
					// branches do the reverse for those two columns.
					sQuery = "update RT_REPORT_LIST_m  set List_code ='"
							+ sqlText(LstCode) + "',List_name_0='" + sqlText(LstName0)
							+ "',List_name_1='" + sqlText(LstName1)
							+ "',Rep_sec_start=" + StartNo + ",List_type="
							+ sListType + ",Query_Select='" + sqlText(Query_Select)
							+ "',Query_from='" + sqlText(Query_from)
							+ "',Query_Where='" + sqlText(Query_Where)
							+ "',Query_Group='" + sqlText(Query_Group)
							+ "',Query_Order='" + sqlText(Query_Order)
							+ "',Query_Having='" + sqlText(Query_Having)
							+ "',No_Row_Per_Page=" + No_Row_Per_Page
							+ ",Total_No_Column=" + sTotalCol + ",Data_Column="
							+ sDataCol + ",Totalling_Column=" + sTotallingCol
							+ ",Multi_Section_Type='" + sqlText(sMultiSectionType)
							+ "',Fixed_Page_Groupby_Req=" + sGroupBy
							+ ",DatabaseFlag=" + sDataBase + ",Query_Type='"
							+ sQueryType + "',Editing_Flag=" + sEditFlag
							+ " , Parameter_number= " + sParamName
							+ ", Query_Flag='" + sqlText(QueryFlag)+ "' ,Cust_Rep_Gen_Class='"+sqlText(customclass)+"'  where Rep_ID=" + RepId
							+ " and List_id=" + LstId + " and rep_sec_start="
							+ StartNo + "";
					// Column definitions are rebuilt first; insertListDetail opens and releases
					// its own connections and puts this method's con back afterwards, but it
					// leaves the shared stat pointing at a statement on its own released
					// connection.
					flag = insertListDetail(RepId, StartNo, LstId, sListType,
                            LstName0,arQueryColumnInfo,fullyQualifiedName,dispName,dbfID);
					// A result of 0 means the columns could not be saved, so the master row and
					// registry rows are left unchanged.
					if(flag!=0)
					{
				        // This branch sends the master update, then the TBLINFO description and
				        // the DBQUERY row keyed by DBQID = DBTID, through tagResults with the
				        // Config Derby properties rather than through con.
				        tagResults tr=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
						tr.close();	
				         sQuery = "update TBLINFO set TBLDESC= '"+sqlText(LstCode)+"' where DBTID="+DBTID;
				        tr=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
						tr.close();						
				         // source goes in unquoted as the data source id, and SQLQUERY receives
				         // the SELECT part only.
				         sQuery = "update DBQUERY set ODBCID="+source+",QRYNAME='"+sqlText(queryName)+"',SQLQUERY='"+sqlText(Query_Select)+"',COMMENTS='"+sqlText(queryComments)+"' where DBQID="+DBTID+"";
				        tr=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
						tr.close();							
					}
					else
						dupMst = "The list's columns could not be saved";
				} 
				else if (sQueryType.trim().equals("SP")) {
					// Stored procedure lists keep their text in Rep_Query, taken from the sQuery
					// parameter, and clear all six query part columns to NULL.
					String sQuery1 = "update RT_REPORT_LIST_m  set List_code ='"
							+ sqlText(LstCode) + "',List_name_0='" + sqlText(LstName0)
							+ "',List_name_1='" + sqlText(LstName1)
							+ "',Rep_sec_start=" + StartNo + ",List_type='"
							+ sqlText(sListType) + "',Rep_Query='" + sqlText(sQuery)
							+ "',No_Row_Per_Page=" + No_Row_Per_Page
							+ ",Total_No_Column=" + sTotalCol + ",Data_Column="
							+ sDataCol + ",Totalling_Column=" + sTotallingCol
							+ ",Multi_Section_Type='" + sqlText(sMultiSectionType)
							+ "',Fixed_Page_Groupby_Req=" + sGroupBy
							+ ",DatabaseFlag=" + sDataBase + ",Query_Type='"
							+ sQueryType + "',Editing_Flag=" + sEditFlag
							+ " , Parameter_number= " + sParamName
							+ ", Query_Flag=" + QueryFlag + ",Cust_Rep_Gen_Class='" + sqlText(customclass) + "'"
							+ ",Query_Select=null,Query_from=null,Query_Where=null,Query_Group=null,Query_Order=null,Query_Having=null  where Rep_ID=" + RepId
							+ " and List_id=" + LstId + " and rep_sec_start="
							+ StartNo + "";
					stat.execute(sQuery1);
			        // Reuses the statement from the master update to set the registry table's
			        // description to the new code.
			        sQuery = "update TBLINFO set TBLDESC= '"+sqlText(LstCode)+"' where DBTID="+DBTID;
			        stat.execute(sQuery);					
				} 
				else if (sQueryType.trim().equals("QB")) {
					String sQuery1 = "update RT_REPORT_LIST_m  set List_code ='"
							+ sqlText(LstCode) + "',List_name_0='" + sqlText(LstName0)
							+ "',List_name_1='" + sqlText(LstName1)
							+ "',Rep_sec_start=" + StartNo + ",List_type='"
							+ sqlText(sListType) + "',Rep_Query='" + sqlText(sQuery)
							+ "',No_Row_Per_Page=" + No_Row_Per_Page
							+ ",Total_No_Column=" + sTotalCol + ",Data_Column="
							+ sDataCol + ",Totalling_Column=" + sTotallingCol
							+ ",Multi_Section_Type='" + sqlText(sMultiSectionType)
							+ "',Fixed_Page_Groupby_Req=" + sGroupBy
							+ ",DatabaseFlag=" + sDataBase + ",Query_Type='"
							+ sQueryType + "',Editing_Flag=" + sEditFlag
							+ " , Parameter_number= " + sParamName
							+ ", Query_Flag=" + QueryFlag + ",Cust_Rep_Gen_Class='" + sqlText(customclass) + "'"
							+ ",Query_Select=null,Query_from=null,Query_Where=null,Query_Group=null,Query_Order=null,Query_Having=null  where Rep_ID=" + RepId
							+ " and List_id=" + LstId + " and rep_sec_start="
							+ StartNo + "";
					stat.execute(sQuery1);
			        sQuery = "update TBLINFO set TBLDESC= '"+sqlText(LstCode)+"' where DBTID="+DBTID;
			        stat.execute(sQuery);					
				}
			}
		} catch (Exception e) {
            logger.error("Error in the ReportRegisterListDao",e);
			dupMst = String.valueOf(e);
		}
		finally{
                         releaseConnection();
               }
		return dupMst;
	}

	/**
	 * Creates a new list only when LstId is blank and the code is unused within the report; a
	 * non-blank LstId writes nothing and returns null. The new list id is one above the section's
	 * current maximum. For "NQ" lists the column definitions are saved first, and the master,
	 * DBTABLES and DBQuery rows follow only if that succeeded. It returns null on success or a
	 * message or exception text.
	 */
	public String addNewList(String sChkAuth, String RepId, String LstId,
			String LstCode, String LstName0, String LstName1, String StartNo,
			String List_type, String Rep_Query, String No_Row_Per_Page,
			String Total_No_Column, String Data_Column,
			String Totalling_Column, String Multi_Section_Type,
			String Fixed_Page_Groupby_Req, String DatabaseFlag,
			String sQueryType, String sEditFlag, String ParamNum,
			String Query_Select, String Query_from, String Query_Where,
			String Query_Group, String Query_Order, String Query_Having,
			ArrayList arQueryColumnInfo,ArrayList fullyQualifiedName,ArrayList dispName,int dbfID, String source, String queryName,
			String queryComments,String customclass) {

		// Condition for check null

		if (No_Row_Per_Page == null || No_Row_Per_Page.trim().equals("null")
				|| No_Row_Per_Page.trim().equals(""))
			No_Row_Per_Page = null;
		if (Total_No_Column == null || Total_No_Column.trim().equals("null")
				|| Total_No_Column.trim().equals(""))
			Total_No_Column = null;
		if (Data_Column == null || Data_Column.trim().equals("null")
				|| Data_Column.trim().equals(""))
			Data_Column = null;
		if (Totalling_Column == null
				|| Totalling_Column.trim().equals("null")
				|| Totalling_Column.trim().equals(""))
			Totalling_Column = null;
		if (Fixed_Page_Groupby_Req == null
				|| Fixed_Page_Groupby_Req.trim().equals("null")
				|| Fixed_Page_Groupby_Req.trim().equals(""))
			Fixed_Page_Groupby_Req = null;
		if (DatabaseFlag == null || DatabaseFlag.trim().equals("null")
				|| DatabaseFlag.trim().equals(""))
			DatabaseFlag = "1";
		if (ParamNum == null || ParamNum.trim().equals("null")
				|| ParamNum.trim().equals(""))
			ParamNum = "0";

		int iCount = 0;

		// Checks the code across the whole report, without the list-id pair used by the update
		// paths.
		dupMst = comm.checkDupValue("List_code", LstCode,
				"RT_REPORT_LIST_M", "rep_Id", RepId);

		try {
			makeConnection();
			// Statement used for the final inserts; the max query below runs on the shared stat
			// instead.
			Statement st = con.createStatement();

			if (dupMst == null && LstId.trim().equals("")) {
				sQuery = "select max(List_Id) from RT_REPORT_LIST_m where rep_id="
						+ RepId + " and rep_sec_start=" + StartNo;
				stat = con.createStatement();
				rs = stat.executeQuery(sQuery);

				// An aggregate query returns exactly one row, and a NULL maximum reads as 0
				// through getInt.
				rs.next();
				int seq = rs.getInt(1);

				// With no lists in the section seq becomes 1; with a current maximum of 3 it
				// becomes 4.
				if (seq == 0) {
					seq = 1;
				} else
					seq++;

				// Runs the defaults query on con and replaces the shared stat and rs; seq has
				// already been read, so that does not disturb the new id.
				getDefualtValues();

				int flag = 1;

				// Registry table name made from a fixed prefix followed by _RepId_StartNo_seq,
				// e.g. the prefix plus "_12_3_4".
				StringBuffer TBLNAME=new StringBuffer("T<@=Batchid=@>");
				TBLNAME.append("_");
				TBLNAME.append(RepId);
				TBLNAME.append("_");
				TBLNAME.append(StartNo);
				TBLNAME.append("_");
				TBLNAME.append(seq);
	            String s1 = TBLNAME.toString();
	            
				// Same derivation as in Update but with the new seq, so the DBTABLES, DBQuery and
				// master rows all share one key.
				int DBTID = Integer.parseInt(RepId) * 100
						+ Integer.parseInt(StartNo) * 10 + seq;//DBTABLE.TABLEID
				// These three values are escaped once here and then concatenated directly into the
				// insert statements below, so passing them through sqlText again would double
				// quotes twice.
				queryName = sqlText(queryName);
				queryComments = sqlText(queryComments);
				Query_Select = sqlText(Query_Select);

				if (sQueryType.trim().equals("NQ")) {
					
					// The NQ master row stores the six query parts and DBTID but leaves Rep_Query
					// out.
					String insertStatement = "insert into RT_REPORT_LIST_m(Rep_Id,List_id, List_code, "
							+ "List_name_0,List_name_1,Rep_sec_start,List_type,No_Row_Per_Page,Total_No_Column,"
							+ "Data_Column,Totalling_Column,Multi_Section_Type,"
							+ "Fixed_Page_Groupby_Req,DatabaseFlag,Query_Type,Editing_Flag,"
							+ "parameter_number,Query_Select, Query_from, Query_Where, Query_Group, Query_Order,"
							+ " Query_Having, DBTID,Cust_Rep_Gen_Class)  values ( "
							+ RepId
							+ ","
							+ seq
							+ ",'"
							+ sqlText(LstCode)
							+ "','"
							+ sqlText(LstName0)
							+ "','"
							+ sqlText(LstName1)
							+ "',"
							+ StartNo
							+ ","
							+ List_type
							+ ","
							+ No_Row_Per_Page
							+ ","
							+ Total_No_Column
							+ ","
							+ Data_Column
							+ ","
							+ Totalling_Column
							+ ",'"
							+ sqlText(Multi_Section_Type)
							+ "',"
							+ Fixed_Page_Groupby_Req
							+ ","
							+ DatabaseFlag
							+ ",'"
							+ sQueryType
							+ "',"
							+ sEditFlag
							+ ","
							+ ParamNum
							+ ",'"
							+ Query_Select
							+ "','"
							+ sqlText(Query_from)
							+ "','"
							+ sqlText(Query_Where)
							+ "','"
							+ sqlText(Query_Group)
							+ "','"
							+ sqlText(Query_Order)
							+ "','"
							+ sqlText(Query_Having)
							+ "',"
							+ DBTID+ ",'"+sqlText(customclass)+"')";
					
					// Registry table row linking DBTID to the generated table name.
					String RRInsertStatement=
			        "insert into DBTABLES(DBTID,TBLNAME) values("+DBTID+",'"+s1+"')";
					// Query row keyed by the same DBTID; source is written unquoted as the data
					// source id.
					String RRDBQuery=
						"insert into DBQuery(DBQID,ODBCID,QRYNAME,SQLQUERY,COMMENTS) values" +
						"("+DBTID +"," +source+",'"+queryName+"','"+Query_Select+"','"+queryComments+"')";					

					// The new seq is passed as the list id, so the columns are stored under the id
					// this call creates.
					flag = insertListDetail(RepId, StartNo, (new Integer(seq))
							.toString(), List_type,LstName0,arQueryColumnInfo,fullyQualifiedName,dispName,dbfID);
					if( flag!=0 ) {
						// Order of the three inserts: registry table, master row, then query row.
						st.execute(RRInsertStatement);						
						st.execute(insertStatement);
						st.execute(RRDBQuery);
					}
					else
						dupMst = "The list's columns could not be saved";
				} else {
					
					// Non-NQ master row: the query text goes to Rep_Query, no column definitions
					// are written, and RepId and seq are sent as quoted strings.
					String insertStatement = "insert into RT_REPORT_LIST_m(Rep_Id,List_id, List_code, "
							+ "List_name_0,List_name_1,Rep_sec_start,List_type,Rep_Query,No_Row_Per_Page,Total_No_Column,"
							+ "Data_Column,Totalling_Column,Multi_Section_Type,"
							+ "Fixed_Page_Groupby_Req,DatabaseFlag,Query_Type,Editing_Flag,"
							+ "parameter_number,DBTID,Cust_Rep_Gen_Class)  " +
							   "values ( '"+ RepId+ "','"+ seq+ "','"+ sqlText(LstCode)+ "','"+ sqlText(LstName0)+ "','"+ sqlText(LstName1)+ "',"+ StartNo+ ","+ List_type
							+ ",'"+ sqlText(Rep_Query)+ "',"+ No_Row_Per_Page+ ","+ Total_No_Column+ ","+ Data_Column+ ","+ Totalling_Column
							+ ",'"+ sqlText(Multi_Section_Type)+ "',"+ Fixed_Page_Groupby_Req+ ","+ DatabaseFlag+ ",'"+ sQueryType+ "',"
							+ sEditFlag+ ","+ ParamNum+ ","+ DBTID+ ",'"+sqlText(customclass)+"')";
					
					String RRInsertStatement=
						"insert into DBTABLES(DBTID,TBLNAME) values("+DBTID+",'"+s1+"')";
					String RRDBQuery=
						"insert into DBQuery(DBQID,ODBCID,QRYNAME,SQLQUERY,COMMENTS) values" +
						"("+DBTID +"," +source+",'"+queryName+"','"+Query_Select+"','"+queryComments+"')";
					
					st.execute(RRInsertStatement);					
					st.execute(insertStatement);
					st.execute(RRDBQuery);
				}
			}

		} catch (Exception e) {
            logger.error("Exception thrown BY addNewList === ",e);
			// The exception text is returned; the rollback that follows is attempted and any
			// failure of it is ignored.
			dupMst = String.valueOf(e);
            try 
            {
                con.rollback();
            }
            catch(Exception ex)
            {
              
            }
		}
		finally
		{
		     releaseConnection();
		}
		return dupMst;
	}

	    /**
	     * Removes report-registry data for one report id RTPID from its field, graph, auxiliary,
	     * sort, filter, table-link, group and rpttbl tables, then the rpttbl rows whose TBLID is
	     * the list's DBTID. All statements go through tagResults, and any failure is thrown to the
	     * caller.
	     */
	    void deleteReports(int RTPID,int DBTID)throws Exception
		{
	        String deleteStatement= "delete from rptflds where rptid="+RTPID;
	        tagResults del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	        del.close();
            deleteStatement= "delete from graphinf where rptid="+RTPID;
            del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
            del.close();
            
	        // Each auxiliary table's filter rows are deleted by its auxtblid before the auxtbl
	        // rows themselves go.
	        String selQuery = "select auxtblid FROM  auxtbl where  auxtbl.rptid="+RTPID;
	        tagResults selResults=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,selQuery,0);
	        ResultSet rss = selResults.getResultSet();
	        
	        while(rss.next()){
	         	deleteStatement = "DELETE from auxwhfld where auxtblid = " + rss.getInt(1);
                del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
                del.close();
	            }
	        rss = null;
	        deleteStatement = "DELETE from auxtbl where rptid =" + RTPID;
            del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
            del.close();
	        
	        // Finds sortinfo ids through the join with rptflds on rptfldid and deletes them one at
	        // a time by sortid.
	        selQuery = "select rptflds.rptfldid as rrptfldid, sortinfo.rptfldid as srptfldid, sortinfo.sortid as sortid"+
			" FROM  rptflds, sortinfo where  rptflds.rptid="+RTPID+
			" and rptflds.rptfldid=sortinfo.rptfldid"; //delete the sortinfo table
	        // The previous selection is closed before the variable is pointed at a new tagResults.
	        selResults.close();
	        selResults=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,selQuery,0);
	        rss = selResults.getResultSet();
	        

	        while(rss.next()){
	            deleteStatement = "delete from sortinfo where sortid =" + rss.getInt(3);
	            del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	            del.close();
	          }
	        rss = null;

	        // Same pattern as for sortinfo: filter rows are found through rptflds and deleted one
	        // by one by whereid.
	        selQuery = "select\trptflds.rptfldid as rrptfldid,whereinf.rptfldid as wrptfldid,whereinf.whereid as whereid" +
			" FROM  rptflds, whereinf where  rptflds.rptid="+RTPID+" and " +
			"rptflds.rptfldid=whereinf.rptfldid";  //delete the whereinf table
	        selResults.close();
	        selResults=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,selQuery,0);
	        rss = selResults.getResultSet();
	        

	        while(rss.next()){
	            deleteStatement = "delete from whereinf where whereid =" + rss.getInt(3);
	        	del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	        	del.close();
            
	        }
	    
	        rss = null;
	        
	        selResults.close();
	        deleteStatement="Delete  from  rptflds where rptid="+RTPID;
	        del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	        del.close();
	        
	        deleteStatement="Delete from rpttbl Where rptid="+RTPID;
	        del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	        del.close();
	        
	        // Group membership rows are matched on object type 2 together with the report id.
	        deleteStatement="Delete from ObjGrp where TypeOfObject = 2 and   objectid="+RTPID;
	        del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	        del.close();
	        
	        deleteStatement="delete from kaut_rr_tbl where rptid="+RTPID;
	        del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	        del.close();
	        
	        // Also removes rpttbl rows found by table id, covering reports linked to the list's
	        // table under another rptid.
	        deleteStatement="delete from rpttbl where TBLID="+DBTID;
	        del=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	        del.close();
	        
	    }

	/**
	 * Deletes each list named in sSecId, where an entry reads "listId~type~sectionId", e.g.
	 * "4~949~3". Auto-commit is turned off, so each typed branch commits its own list and a final
	 * commit covers the rest. It returns the ids of lists whose deletion failed. sChkAuth is not
	 * read.
	 */
	public ArrayList listDelete(String[] sSecId, String sChkAuth, String RepId) {

		ReportRegisterDao RRD=new ReportRegisterDao();
		ArrayList arErrorList = new ArrayList();

		int iCount = 0;
		String listId = "";
		try {
			makeConnection();	
			con.setAutoCommit(false);
			Statement st = con.createStatement();
			 
			String s1 = "";
			String List_type = "";
			String Section_id = "";
			String pr_id="";

			for (int i = 0; i < sSecId.length; i++) {
				s1 = sSecId[i];
				// An entry with fewer than three parts throws, which ends the whole loop through
				// the outer catch and reports the list id already parsed.
				String[] ar = s1.split("~");
				listId = ar[0];
				List_type = ar[1];
				Section_id = ar[2];

				String deleteStatement = "";
				String sQuery = "";
				int  RTPID = 0;
				// Registry key of the list, derived the same way as in Update and addNewList.
				int DBTID = Integer.parseInt(RepId) * 100
				+ Integer.parseInt(Section_id) * 10 + Integer.parseInt(listId);
                
				// Failures while clearing registry reports are logged and skipped, so the list's
				// own rows are still deleted.
				try {
					stat = con.createStatement();
					String sQuery1="select rptid from rpttbl where TBLID="+DBTID;
					rs=stat.executeQuery(sQuery1);
					// Every report linked to this table in rpttbl is cleared through
					// deleteReports.
					while(rs.next())
					    {
					    RTPID=rs.getInt(1);
                        deleteReports(RTPID,DBTID);
					    }
				}
				catch (Exception e) {
                    logger.error("Exception:>listDelete!!!!!!!!:", e);
				}
				
				// The dependency rows must go first because their subquery selects from the
				// parameter rights rows deleted next.
				deleteStatement="delete from RT_Role_Prm_Right_Dep_M where pr_id in (Select Pr_id from RT_Role_Parameters_Right_M where rep_id ="+RepId+" and sec_id="+Section_id+" and list_id="+listId+")";
				st.executeUpdate(deleteStatement);
				
				deleteStatement="delete from RT_Role_Parameters_Right_M where rep_id ="+RepId+" and sec_id="+Section_id+" and list_id="+listId;
				st.executeUpdate(deleteStatement);

				deleteStatement="delete from Rt_REPORT_LIST_PARAMETER_M where rep_id ="+RepId+" and sec_id="+Section_id+" and list_id="+listId;
				// Number of parameter rows removed decides whether the report's parameter flags
				// need updating below.
				int deletedRow=st.executeUpdate(deleteStatement);
				
				 deleteStatement="delete from RT_PARAMETERVALUES_USERLEVEL where repid ="+RepId+" and secid="+Section_id+" and listid="+listId;
				st.executeUpdate(deleteStatement);
				
				// update the report register when the report has no parameters left
				if(deletedRow>0)
				{				
					sQuery="Select Count(*) from RT_REPORT_LIST_PARAMETER_M where rep_id ="+RepId;
					rs=st.executeQuery(sQuery);
					rs.next();
					int totRows=rs.getInt(1);
					if(totRows==0)
					{
					sQuery="UPDATE RT_REPORT_REGISTER_M  SET PARAMETERS_REQ=0 WHERE REP_ID='"+RepId+"'";
					st.executeUpdate(sQuery);
					}
					sQuery="UPDATE RT_REPORT_LIST_M  SET Parameter_condition=''  where rep_id="+RepId+" and Rep_sec_start="+Section_id+" and list_id="+listId+"";
					st.executeUpdate(sQuery);
				}

				// Type "955" lists delete mapping rows through a subquery on RT_MAPPING_FIELDS, so
				// those two deletes must precede the RT_MAPPING_FIELDS delete.
				if (List_type.trim().equals("955")) {

					try {

						deleteStatement = "DELETE FROM  RT_MAPPING_M WHERE Rep_Id="+ RepId + " and Field_Name in(SELECT Field_Name FROM RT_MAPPING_FIELDS WHERE  Rep_Id="+ RepId + " and Sec_Id="+ Section_id + " and List_Id="+ listId + ")";
						st.executeUpdate(deleteStatement);

						deleteStatement = "DELETE FROM RT_MAPPING_FORMULA_M WHERE Rep_Id="+ RepId + " and Field_Name in(SELECT Field_Name FROM RT_MAPPING_FIELDS WHERE  Rep_Id="+ RepId + " and Sec_Id="+ Section_id + " and List_Id="+ listId + ")";
						st.executeUpdate(deleteStatement);

						deleteStatement = "DELETE FROM RT_MAPPING_FIELDS WHERE  Rep_Id="+ RepId + " and Sec_Id=" + Section_id+ " and List_Id=" + listId;
						st.executeUpdate(deleteStatement);

						deleteStatement = "delete from RT_REPORT_LIST_m where Rep_Id = "+ RepId + " and List_id=" + listId+ " and rep_sec_start=" + Section_id;
						st.executeUpdate(deleteStatement);
                        // look up the rptid for this table and remove its report registry entries
                        int RRDBTID=0;
                        // Runs on the shared stat so the rptid lookup does not reuse st; if
                        // several rows match, the last one is kept, and 0 is passed when none
                        // match.
                        rs=stat.executeQuery("SELECT rptid FROM rpttbl WHERE  tblid="+DBTID+"");
                        while( rs.next() ){
                        	RRDBTID=rs.getInt(1);
                        }
                        RRD.RR_TableDeletion(DBTID,RRDBTID);
						// Committing per list keeps a later failure from undoing this list; on
						// failure the rollback discards uncommitted work on con and the id is
						// reported.
						con.commit();
					} catch (Exception e) {
                        logger.error("exception thrown from listDelete-->FIXED PAGE ===",e);
                        arErrorList.add(listId);
                        try
                        {
                            con.rollback();                          
                        }
                        catch(Exception ex)
                        {
                            logger.error("exception thrown from listDelete method ===",ex);
                        }
                    }

				} else if (List_type.trim().equals("949")) {

					try {
						deleteStatement = "DELETE FROM RT_REPORT_LIST_COL_M WHERE  Rep_Id=" + RepId+ " and Sec_Id=" + Section_id + " and List_Id=" + listId;
						st.executeUpdate(deleteStatement);

						deleteStatement = "delete from RT_REPORT_LIST_m where Rep_Id = "+ RepId + " and List_id=" + listId+" and rep_sec_start="+Section_id;
						st.executeUpdate(deleteStatement);

                        int RRDBTID=0;
                        rs=stat.executeQuery("SELECT rptid FROM rpttbl WHERE  tblid="+DBTID+"");
                        while( rs.next() ){
                        	RRDBTID=rs.getInt(1);
                        }
                        RRD.RR_TableDeletion(DBTID,RRDBTID);
                        con.commit();

					} catch (Exception e) {
                        logger.error("exception thrown from FIXED COLUMN(listdelete()) ===",e);
                        arErrorList.add(listId);
                        try
                        {
                           con.rollback();
                           
                        }
                        catch(Exception ex)
                        {
                            logger.error("exception thrown from FIXED COLUMN(listdelete() method) ===",ex);
                        }
                    }

				} else if (List_type.trim().equals("950")) {

					try {
						deleteStatement = "DELETE FROM RT_MULTI_SECTION_FIELDS_M WHERE  Rep_Id="+ RepId + " and Sec_Id=" + Section_id + " and List_Id="+ listId;
						st.executeUpdate(deleteStatement);

						deleteStatement = "delete from RT_REPORT_LIST_m where Rep_Id = "+ RepId + " and List_id=" + listId+ " and rep_sec_start=" + Section_id;
						st.executeUpdate(deleteStatement);

                        int RRDBTID=0;
                        rs=stat.executeQuery("SELECT rptid FROM rpttbl WHERE  tblid="+DBTID+"");
                        while( rs.next() ){
                        	RRDBTID=rs.getInt(1);
                        }
                        RRD.RR_TableDeletion(DBTID,RRDBTID);
						con.commit();

					} catch (Exception e) {
                        logger.error("exception thrown from FIXED COLUMN ===>>..",e);
                        arErrorList.add(listId);
                        try
                        {
                           con.rollback();
                           
                        }
                        catch(Exception ex)
                        {
                            logger.error("exception thrown fromList delete ===>>>",ex); 
                        }
                    }

				}

			}
			// Commits whatever remains uncommitted, such as the role and parameter deletes of
			// lists with an unhandled type.
			con.commit();
		} catch (Exception e) {
            logger.error("The exception raised due to",e);
            // An outer failure reports the list id being processed when it happened and rolls back
            // uncommitted work.
            arErrorList.add(listId);
            try
            {
                con.rollback(); 
                
            }
            catch(Exception ex)
            {
               logger.error("The exception raised due to",ex);
            }
		}
		finally
		{
		  releaseConnection();
		}
		return arErrorList;
	}

	/**
	 * Returns the section's largest List_Id as text, or "0" when the section has no lists or the
	 * query fails.
	 */
	public String maxListId(String rep_id, String sec_id) {

		String max = "0";
		try {
			makeConnection();
			stat = con.createStatement();
			sQuery = "select max(List_Id) from RT_REPORT_LIST_m where rep_id="
					+ rep_id + " and rep_sec_start=" + sec_id + " ";
			rs = stat.executeQuery(sQuery);
			while (rs.next()) {
				// MAX over no rows yields a NULL value, so the "0" default is kept in that case.
				if (rs.getString(1) != null)
					max = rs.getString(1);
			}

		} catch (Exception e) {
            logger.error("Exception:maxListId!!!!!!!!:", e);
		}
		finally {
			try {
				if (rs != null)
					rs.close();
				if (stat != null)
					stat.close();
				releaseConnection();
			} catch (Exception ex) {
                logger.error("Exceptionnnnnnn:maxListId :",ex);
			}
		}
		return max;
	}

	/**
	 * Returns true when any column, field header or multi-section field row exists for the report,
	 * and false when all three counts are zero or when a query fails.
	 */
	public boolean chkListDetail(String rep_id) {

		int cnt1 = 0;
		int cnt2 = 0;
		int cnt3 = 0;
		int cnt4 = 0;
		boolean flag = false;
		try {

			makeConnection();
			stat = con.createStatement();

			sQuery = "select count(*) from rt_field_hdr_m where rep_id="
					+ rep_id + " ";
			rs = stat.executeQuery(sQuery);
			if (rs.next()) {
				cnt1 = rs.getInt(1);
			}
			// Closed before each reuse of the single statement for the next count.
			rs.close();

			sQuery = "select count(*) from rt_report_list_col_m where rep_id="
					+ rep_id + " ";
			rs = stat.executeQuery(sQuery);
			if (rs.next()) {
				cnt3 = rs.getInt(1);
			}
			rs.close();

			sQuery = "select count(*) from rt_multi_section_fields_m where rep_id="
					+ rep_id + " ";
			rs = stat.executeQuery(sQuery);
			if (rs.next()) {
				cnt4 = rs.getInt(1);
			}
			rs.close();

			if (cnt1 == 0 && cnt3 == 0 && cnt4 == 0) {
				flag = false;
			} else {
				flag = true;
			}

		} catch (Exception e) {
            logger.error("EXCEPTION:chkListDetail:", e);
		}
		finally {
			try {
				if (stat != null)
					stat.close();
			} catch (Exception ex) {
                logger.error("EXCEPTION:chkListDetail:", ex);
			}
			releaseConnection();
		}
		return flag;
	}

	/**
	 * Builds the default formatting values for new column rows: index 0 "D", 1 "", 2 "0", 3 to 8
	 * the rounding rule, rounding factors, no-data sign, zero sign, minus sign and total from the
	 * first rt_bank_parameters_m row, then 9 and 10 "0". It uses con without opening one, so the
	 * caller must already hold a connection. If the table is empty, indexes 3 to 8 are "0"; if the
	 * query fails the list stays empty and the index reads in insertListDetail throw.
	 */
	public ArrayList getDefualtValues() {

		ArrayList arFinalDefualt = new ArrayList();
		try {
			String rounding_rule = "0";
			String rounding_factors = "0";
			String no_data_sign = "0";
			String zero_data_sign = "0";
			String minus_sign = "0";
			String total = "0";

			stat = con.createStatement();

			sQuery = "select rounding_rule,rounding_factors,no_data_sign,zero_data_sign,"
					+ "minus_sign,total from rt_bank_parameters_m";
			rs = stat.executeQuery(sQuery);

			if (rs.next()) {
				rounding_rule = rs.getString("rounding_rule");
				rounding_factors = rs.getString("rounding_factors");
				no_data_sign = rs.getString("no_data_sign");
				zero_data_sign = rs.getString("zero_data_sign");
				minus_sign = rs.getString("minus_sign");
				total = rs.getString("total");
			}
			arFinalDefualt.add("D");
			arFinalDefualt.add("");
			arFinalDefualt.add("0");
			arFinalDefualt.add(rounding_rule);
			arFinalDefualt.add(rounding_factors);
			arFinalDefualt.add(no_data_sign);
			arFinalDefualt.add(zero_data_sign);
			arFinalDefualt.add(minus_sign);
			arFinalDefualt.add(total);
			arFinalDefualt.add("0");
			arFinalDefualt.add("0");

		} catch (Exception e) {
            logger.error("Exception thrown by getDefualtValues == ", e);
		}
		return arFinalDefualt;
	}

    /**
     * Clears a list's column rows, multi-section field rows, parameter rows and user-level
     * parameter values through tagResults; a failure is logged and the remaining deletes are
     * skipped.
     */
    private void DeleteField(String rep_id, String sec_id, String list_id)
    {
        try {
            String sQuery = "delete from RT_report_list_col_m  where rep_id="+rep_id+"  and sec_id="+sec_id+" and list_id="+list_id;
            tagResults tr=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
            tr.close();
           
            sQuery = "delete from rt_multi_section_fields_m where rep_id="+rep_id+"  and sec_id="+sec_id+" and list_id="+list_id;
            tr=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
            tr.close();
           
            sQuery = "delete from rt_report_list_parameter_m where rep_id="+rep_id+"  and sec_id="+sec_id+" and list_id="+list_id;
            tr=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
            tr.close();
           
            sQuery = "delete from RT_PARAMETERVALUES_USERLEVEL where repid="+rep_id+"  and secid="+sec_id+" and listid="+list_id;
            tr=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
            tr.close();
           
        }
    catch( Exception e ) {
		logger.error("Exception in DeleteField: ", e);
    }
        
    }


    /**
     * Deletes registry field rows for table DBTID and report fields for report RRDBTID, logging
     * any failure. It returns 0 on every path, so insertListDetail's procOutput stays 0 and its
     * TBLINFO insert and insertIntoRPTTBL call run each time the multi-section rebuild does.
     */
    private int RRDeleteField(int DBTID,int RRDBTID)
    {
      
        try {
        	String sQuery = "delete from DBFIELDS where DBTID="+DBTID;
        	tagResults tr=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
        	tr.close();
        	
        	sQuery = "delete from FLDINFO where TBLID="+DBTID;
        	tr=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
        	tr.close();
        	
        	sQuery = "delete from RPTFLDS where RPTID="+RRDBTID;
        	tr=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
        	tr.close();
           
        }
        	
        catch( Exception e ) {
	      logger.error("Exception  in RRDeleteField:", e);
        }
        return 0;             
    }

    /*
     * Stores the column definitions extracted from the query.
     * Returns 1 on success, 0 on failure.
     */
    public int insertListDetail( String rep_id, String sec_id,
    String list_id, String list_type,String List_name,
    ArrayList arQueryColumnInfo,ArrayList fullyQualifiedName,ArrayList dispName,int dbfID )
    {
        
        // The caller's connection is kept here and put back in the finally block, because this
        // method replaces con several times and releases its own last connection.
        Connection callerCon = con;
        int procOutput = 0;
        try 
        {
            makeConnection();
            
            stat = con.createStatement();           
            PreparedStatement prepStmt = null;
            ArrayList arColumnInfo = new ArrayList();
            
            // Read on this method's fresh connection; the indexes used below assume the
            // eleven-entry layout.
            ArrayList arFinalDefualt = getDefualtValues();
            
            // For fixed-column lists the stored non-computed columns (Col_Type <> 'C') are
            // compared in order with the query's columns. Stored pairs are id,name while query
            // pairs are name,type, hence index i+1 against i.
            if( list_type.trim().equals("949") )
            {  // 949 -Fixed column list
                
                rs = stat.executeQuery("SELECT Col_Id, Column_Name FROM RT_REPORT_LIST_COL_M "+
                "WHERE  Rep_Id="+ rep_id + " and Sec_Id=" + sec_id + " and List_Id="+ list_id + " " +
                "and Col_Type <> 'C' ORDER BY Col_Id");
                
                int ColCount = 0;
                String col_Id = "";
                String col_Name = "";
                boolean Flag = false;
               
                while(rs.next()) {
                                        
                    arColumnInfo.add( rs.getString(1) );
                    arColumnInfo.add( rs.getString(2) );
                    
                }
                
                // Example: stored [1,"AMT",2,"NAME"] against query ["AMT","N","NAME","T"] have
                // equal size and matching names in order, so nothing is rebuilt. Any renamed,
                // added, removed or reordered column, or no stored columns at all, forces a
                // rebuild.
                if( arColumnInfo.size() != 0 ) {
                    
                    if( arQueryColumnInfo.size() == arColumnInfo.size() ) {
                        for( int i = 0; i < arColumnInfo.size(); i+=2 ) {
                            if( !((String)arColumnInfo.get(i+1)).trim().equalsIgnoreCase(((String)arQueryColumnInfo.get(i)).trim()) ) {
                                Flag = true;
                                break;
                            }
                        }
                    } else {
                        Flag = true;
                    }
                } else {
                    Flag = true;
                }
                
                if( Flag )
                { // the column list changed: rebuild the field definitions
                    
                    int DBTID=Integer.parseInt(rep_id)*100+Integer.parseInt(sec_id)*10+Integer.parseInt(list_id);
                    
                    // Also removes the list's parameter rows and user-level parameter values, not
                    // just its columns.
                    DeleteField(rep_id,sec_id,list_id);
                    
                    // A non-zero dbfID is used as the report id. The loop below then reads the
                    // already exhausted column result set, adds nothing, and dbfID stands.
                    int RRDBTID=dbfID;
                    if( dbfID==0 )
                        rs=stat.executeQuery("SELECT rptid FROM rpttbl WHERE  tblid="+DBTID+"");
                    
                    while( rs.next() ){
                        RRDBTID=rs.getInt(1);
                    }
                    
                    RRDeleteField(DBTID,RRDBTID);
                    
                    // A fresh connection is taken before the inserts, after the deletes above.
                    releaseConnection();
                    makeConnection();
                    
                    sQuery = "insert into rt_report_list_col_m(rep_id,sec_id,list_id,col_id,column_name," +
                    "Col_Data_Type,Col_Type,Formula,Gross_Col_Total_Req,rounding_rule_id," +
                    "rounding_factors,no_data_sign,zero_data_sign,minus_sign,total,Column_Sequence,Computed_Column_Level," +
                    "Page_Level_Tot_Req) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)  ";
                    
                    prepStmt = con.prepareStatement(sQuery);
                    
                    int seq = 0;
                    // Each query column becomes one row with col_id and Column_Sequence both
                    // numbered from 1 in query order.
                    for( int i = 0; i < arQueryColumnInfo.size(); i+=2 ) 
                    {                        
                        seq++;
                        
                        prepStmt.setString(1, rep_id);
                        prepStmt.setString(2,sec_id);
                        prepStmt.setString(3, list_id);
                        prepStmt.setInt(4, seq);
                        prepStmt.setString(5, (String) arQueryColumnInfo.get(i)); // Name of the field.
                        prepStmt.setString(6, (String) arQueryColumnInfo.get(i+1));
                        // Col_Type takes default index 0, Formula index 1, Gross_Col_Total_Req
                        // index 2, the rounding, sign and total columns indexes 3 to 8, and the
                        // last two columns indexes 9 and 10.
                        prepStmt.setString(7, (String) arFinalDefualt.get(0));
                        prepStmt.setString(8, (String) arFinalDefualt.get(1));
                        prepStmt.setString(9, (String) arFinalDefualt.get(2));
                        prepStmt.setString(10, (String) arFinalDefualt.get(3));
                        prepStmt.setString(11, (String) arFinalDefualt.get(4));
                        prepStmt.setString(12, (String) arFinalDefualt.get(5));
                        prepStmt.setString(13, (String) arFinalDefualt.get(6));
                        prepStmt.setString(14, (String) arFinalDefualt.get(7));
                        prepStmt.setString(15, (String) arFinalDefualt.get(8));
                        prepStmt.setInt(16, seq); // Column_Sequence
                        prepStmt.setString(17, (String) arFinalDefualt.get(9));
                        prepStmt.setString(18, (String) arFinalDefualt.get(10));
                        prepStmt.executeUpdate();
                        
                    } // End of for loop.
                    
                    
                    prepStmt.close();
                }
                
                
            } 
            else if( list_type.trim().equals("950") ) 
            {  // 950 -Multi Section
                
                // Same change test as for fixed columns, applied to the stored non-computed return
                // values of a multi-section list.
                rs = stat.executeQuery("SELECT Return_Value_Id,return_value_name FROM RT_MULTI_SECTION_FIELDS_M "+
                "WHERE  Rep_Id="+ rep_id + " and Sec_Id=" + sec_id + " and List_Id="+ list_id + " " +
                "and field_Type <> 'C' ORDER BY Return_Value_Id");
                
                int ColCount = 0;
                String col_Id = "";
                String col_Name = "";
                boolean Flag = false;
                
                while(rs.next()) {
                    
                    arColumnInfo.add( rs.getString(1) );
                    arColumnInfo.add( rs.getString(2) );
                    
                }
               
                if( arColumnInfo.size() != 0 ) {
                    
                    if( arQueryColumnInfo.size() == arColumnInfo.size() ) {
                        for( int i = 0; i < arColumnInfo.size(); i+=2 ) {
                            if( !((String)arColumnInfo.get(i+1)).trim().equalsIgnoreCase(((String)arQueryColumnInfo.get(i)).trim()) ) {
                                Flag = true;
                                break;
                            }
                        }
                    } else {
                        Flag = true;
                    }
                } else {
                    Flag = true;
                }
                
                
                if( Flag )
                { // the column list changed: rebuild the field definitions
                    
                    DeleteField(rep_id,sec_id,list_id);
                    
                    int DBTID=Integer.parseInt(rep_id)*100+Integer.parseInt(sec_id)*10+Integer.parseInt(list_id);
                    
                    int RRDBTID=dbfID;
                    if( dbfID==0 )
                        rs=stat.executeQuery("SELECT rptid FROM rpttbl WHERE  tblid="+DBTID+"");
                    
                    while( rs.next() ){
                        RRDBTID=rs.getInt(1);
                    }
                    
                    procOutput=RRDeleteField(DBTID,RRDBTID);
                    
                    releaseConnection();
                    makeConnection();
                    
                    // One registry field per query column, named F_section_list_seq, e.g.
                    // "F_3_4_1"; fullyQualifiedName is read at index j = i/2 and needs an entry
                    // for every column.
                    String RRSquery="insert into DBFields(DBTID,FLDNAME,FLDTYPE,TEXT1)values(?,?,?,?)";
                    prepStmt=con.prepareStatement(RRSquery);
                    int seq=1;
                    for( int i = 0, j = 0; i < arQueryColumnInfo.size(); i+=2, j++ ){
                        prepStmt.setInt(1, DBTID);
                        prepStmt.setString(2,"F_"+sec_id+"_"+list_id+"_"+seq);
                        prepStmt.setString(3, (String) arQueryColumnInfo.get(i+1));
                        prepStmt.setString(4, (String) fullyQualifiedName.get(j));
                        prepStmt.executeUpdate();
                        seq++;
                    }
                    
                    releaseConnection();
                    makeConnection();
                    
                    // RRDeleteField removed this table's earlier fields, so the minimum is the
                    // first new field; the code pairs column k with that minimum plus k, which
                    // holds only if the new ids were assigned consecutively in insert order.
                    String RRquery="Select min(DBFID) FROM DBFIELDS where DBTID="+DBTID+"";
                    stat=con.createStatement();
                    rs =stat.executeQuery(RRquery);
                    
                    int DBFID=0;
                    
                    while( rs.next() ){
                        DBFID=rs.getInt(1);
                    }
                    int FLDID=DBFID;
                    releaseConnection();
                    makeConnection();
                    
                    sQuery = "insert into rt_multi_section_fields_m(rep_id,sec_id,list_id,"+
                    "Return_Value_Data_Type,Field_Name,Return_Value_Id,Orderby_Groupby_Req,"+
                    "Orderby_Groupby_Level,Return_Value_Name,Actual_Value,"+
                    "Value_Column_Non_Repeating,Field_Data_Type,Field_Type,Formula,Rounding_Rule_Id,"+
                    "Rounding_Factors,No_Data_Sign,Zero_Data_Sign,Minus_Sign,Total,Display_Req,"+
                    "Calculation_Level,Grand_Total_Req,Page_Total_Req,DBFID)"+
                    " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)  ";
                    
                    prepStmt = con.prepareStatement(sQuery);
                    
                    // insert data into multi_section_fields
                    
                    seq=0;
                    
                    for( int i = 0; i < arQueryColumnInfo.size(); i+=2 ) {
                        
                        seq++;
                        
                        prepStmt.setString(1, rep_id);
                        prepStmt.setString(2,sec_id);
                        prepStmt.setString(3, list_id);
                        prepStmt.setString(4, "A");
                        prepStmt.setString(5, "NonStatic");
                        prepStmt.setInt(6, seq);
                        prepStmt.setString(7, "0");//Orderby Selected Req
                        prepStmt.setString(8, "0");//Orderby Level
                        prepStmt.setString(9, (String) arQueryColumnInfo.get(i));
                        prepStmt.setString(10, (String) arQueryColumnInfo.get(i));
                        
                        // The non-repeating format depends on the type name: "Text" or "Char" give
                        // "Ucase", "Boolean" "0,1", "Date" "11", the integer kinds "#", "Amount"
                        // "%7.2f", and anything else "Ucase". The "N"/"T"/"D" codes from
                        // getColumnNameArray all fall to "Ucase".
                        String dataType = (String) arQueryColumnInfo.get(i+1);
                        if( dataType.equals("Text") || dataType.equals("Char")) {
                            prepStmt.setString(11, "Ucase");
                        } else if(dataType.equals("Boolean")) {
                            prepStmt.setString(11, "0,1"); //nonrepeating value
                        } else if(dataType.equals("Date")) {
                            prepStmt.setString(11, "11"); //nonrepeating value
                        } else if(dataType.equals("Long") || dataType.equals("Integer")
                        || dataType.equals("bigInt") || dataType.equals("Single") || dataType.equals("int")) {
                            prepStmt.setString(11, "#"); //nonrepeating value
                        } else if(dataType.equals("Amount")) {
                            prepStmt.setString(11, "%7.2f"); //nonrepeating value
                        } else {
                            prepStmt.setString(11, "Ucase"); //nonrepeating value
                        }
                        
                        prepStmt.setString(12, (String) arQueryColumnInfo.get(i+1)); //field data type
                        // Unlike the fixed-column rows, default index 2 is skipped, and
                        // Page_Total_Req takes index 10.
                        prepStmt.setString(13, (String) arFinalDefualt.get(0));
                        prepStmt.setString(14, (String) arFinalDefualt.get(1));
                        prepStmt.setString(15, (String) arFinalDefualt.get(3));
                        prepStmt.setString(16, (String) arFinalDefualt.get(4));
                        prepStmt.setString(17, (String) arFinalDefualt.get(5));
                        prepStmt.setString(18, (String) arFinalDefualt.get(6));
                        prepStmt.setString(19, (String) arFinalDefualt.get(7));
                        prepStmt.setString(20, (String) arFinalDefualt.get(8));
                        prepStmt.setInt(21, seq); // Display_Req: the NonStatic field's column sequence (its name in a run's saved XML)
                        prepStmt.setInt(22, 0);
                        prepStmt.setInt(23, 0);
                        prepStmt.setString(24, (String) arFinalDefualt.get(10));
                        prepStmt.setInt(25, DBFID );
                        // Keeps each field's DBFID in step with the registry field of the same
                        // column.
                        DBFID++;
                        prepStmt.executeUpdate();
                    }
                    
                    // Insert data to TBLINFO and FLDINFO in ReportRegistery
                    
                    if(procOutput==0){
                        // Registry table description row using DBTID as both TBLID and DBTID, with
                        // the list name as its text.
                        releaseConnection();
                        makeConnection();
                        RRSquery="insert into TBLINFO(TBLID,DBTID,TBLDESC) values(?,?,?)";
                        prepStmt=con.prepareStatement(RRSquery);
                        prepStmt.setInt(1, DBTID);
                        prepStmt.setInt(2, DBTID);
                        prepStmt.setString(3, List_name);
                        prepStmt.executeUpdate();
                    }
                    releaseConnection();
                    makeConnection();
                    
                    // Each column's FLDINFO row uses the same value for FLDID and DBFID, starting
                    // from the first new registry field, with its display name read from dispName
                    // at index j.
                    RRSquery="insert into FLDINFO(TBLID,SEQ,FLDDESC,NOTES,FORMAT,FLDID,DBFID) values(?,?,?,?,?,?,?)";
                    prepStmt=con.prepareStatement(RRSquery);
                    for(int i=0,j=0;i<arQueryColumnInfo.size();i+=2,j++)
                    {
                        prepStmt.setInt(1, DBTID);
                        prepStmt.setInt(2, 0);
                        prepStmt.setString(3, (String)dispName.get(j) );
                        prepStmt.setString(4, (String)arQueryColumnInfo.get(i));
                        prepStmt.setString(5, (String)arQueryColumnInfo.get(i+1));
                        prepStmt.setInt(6, FLDID);
                        prepStmt.setInt(7, FLDID);
                        FLDID++;
                        prepStmt.executeUpdate();
                        seq++;
                    }
                    if(procOutput==0){
                        ReportRegisterDao RRD=new ReportRegisterDao();
                        int report_id = Integer.parseInt(rep_id);
                        // Links the rebuilt table to its report in rpttbl.
                        RRD.insertIntoRPTTBL(report_id,DBTID);
                        
                    }
                }
            } 
            
                // Returns 1 for both list types whether or not a rebuild happened, and for any
                // other list type without doing anything.
                return 1;
                       
        } 
        catch (Exception e)
        {
            logger.error("Error in listDetail method of the ReportRegisterListDao :", e);
            try
            {
                // Rolls back uncommitted work on this method's current connection; the method then
                // returns 0.
                con.rollback();
                
            }
            catch(Exception ex)
            {
            }
        }
        finally
        {
            // Releases the last connection opened here, then restores the caller's connection into
            // con.
            releaseConnection();
            con = callerCon;
        }
        return 0;
    }


	public static void main(String[] args) {

	}

}
