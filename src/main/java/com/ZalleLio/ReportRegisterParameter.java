/*
 * Manages report parameters. It reads and writes their definitions in the report tool's RT_
 * tables, and it probes the target databases that reports run against to list tables and columns
 * and to check conditions. Metadata work opens the report-tool connection into con with
 * makeConnection, builds statements through prepare and update, and hands the connection back with
 * releaseConnection in a finally block; target-database work gets conQuery from qFormat. The
 * fields con, conQuery and stmt are shared by all methods of an instance, so calls on one instance
 * must not overlap. Parameters appear inside a list's Parameter_condition as #name@ tokens, which
 * the add and update methods rename and getParamCondition fills with sample values.
 */
package com.ZalleLio;

import com.ZalleLio.gen.TableName;
import com.ZalleLio.util.KautLogger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ReportRegisterParameter {
	/**
	 * Supplies both kinds of connection: the report-tool connection taken and returned by
	 * makeConnection and releaseConnection, and the connection built from explicit details by
	 * makeConnectionForQuery.
	 */
	private cConnection userCon = new cConnection();
	/**
	 * Report-tool connection; it holds a value only between makeConnection and releaseConnection
	 * within one public method.
	 */
	private Connection con = null;
	/**
	 * Connection to a report's target database, replaced by each method that asks qFormat for a
	 * database connection.
	 */
	private Connection conQuery = null;
	/**
	 * Statement field closed by the finally blocks; methods assign their own statement to it first
	 * so the cleanup closes the right one.
	 */
	private Statement stmt = null;
	private ResultSet rsQuery = null;
	private String dBName = "";
	/**
	 * Source of target-database connections; getTables reads its DataBaseType and dBName right
	 * after requesting a connection, so those fields are taken to describe the database just asked
	 * for.
	 */
	QueryFormatter qFormat = new QueryFormatter();
	KautLogger logger = new KautLogger(this);
	
	/**
	 * Must run before prepare or update, which both use con.
	 */
	private void makeConnection() {
		con = userCon.getReportToolConnection();
	}
	
	/**
	 * Hands con back to userCon; public methods call it from finally so the connection is returned
	 * on both success and failure.
	 */
	private void releaseConnection() {
		userCon.releaseConnection(con);
	}

	/**
	 * Opens a target-database connection from explicit driver details into conQuery, instead of
	 * going through qFormat.
	 */
	private void makeConnectionForQuery(String DataBaseType, String serverName, String dBName, String userName, String Password, String Dsn, String PortNo) {
		conQuery = userCon.getConnection(DataBaseType, dBName, serverName, userName, Password, Dsn, PortNo);
	}

	/**
	 * Binds values to placeholders by position, values[0] to parameter 1 and so on, so argument
	 * order must match the ? order in sql. A null is bound as a VARCHAR null because setObject
	 * cannot tell a type from null. For example prepare(sql, "53", null) binds 1 to "53" and 2 to
	 * NULL. The caller owns the returned statement and must close it.
	 */
	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				ps.setNull(i + 1, Types.VARCHAR);
			} else {
				ps.setObject(i + 1, values[i]);
			}
		}
		return ps;
	}

	/**
	 * Executes an INSERT, UPDATE or DELETE and returns the affected row count, closing the
	 * statement in finally even when execution throws; the SQLException still reaches the caller's
	 * catch.
	 */
	private int update(String sql, Object... values) throws SQLException {
		PreparedStatement ps = prepare(sql, values);
		try {
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
	
	/**
	 * Returns "TABLE:ALIAS" strings for the tables in a non-query report's FROM clause, or an
	 * empty list for other report types. vtList1 is read by position: index 1 is the query type, 4
	 * the database and 6 the FROM text, which is uppercased before parsing. Any exception,
	 * including a missing index, is logged and whatever was collected so far is returned.
	 */
	public ArrayList getColumnNameArray(Vector vtList1) {
		ArrayList arFinalTableNames = new ArrayList();
		try {
			makeConnection();
			stmt = con.createStatement();

			String Query_type = (String) vtList1.elementAt(1);
			String database = (String) vtList1.elementAt(4);
			String Query_from = ((String) vtList1.elementAt(6)).toUpperCase();

			conQuery = qFormat.getDatabaseConnection(database);
			
			if (Query_type.trim().equals("NQ")) {   // non query report
				Statement stat = null;
				ResultSet rsQuery = null;
				ResultSetMetaData rsmd = null;

				// The list from TableName is read as alternating name and alias entries: [EMP, E,
				// DEPT, D] yields "EMP:E" and "DEPT:D". An odd-length list throws on the last get
				// and stops the loop.
				ArrayList arTableNames = TableName.getTableNames(Query_from);
				for(int i = 0; i < arTableNames.size(); i+=2) {
					arFinalTableNames.add(arTableNames.get(i) + ":" + arTableNames.get(i+1));
				}
			}
		} catch (Exception e) {
			logger.error("Exception thrown by getColumnNameArray  ==", e);
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				logger.error("Exception thrown by getColumnNameArray  ==", e);
			}
			releaseConnection();
		}
		return arFinalTableNames;
	}
	
	/**
	 * Lists the tables of a target database as "TABLE:ALIAS" strings. For Oracle the names come
	 * from the cat view; otherwise they come from JDBC metadata for base tables in schema dbo of
	 * catalog qFormat.dBName. For a non-query ("NQ") report the caller's arTable entries are kept
	 * only when their table part exists in the database, so their aliases survive; for other
	 * report types every table is returned. Errors are logged and the partial list is returned.
	 */
	public ArrayList getTables(String database, ArrayList arTable, String QueryType){
		ArrayList arFinalTable = new ArrayList();
		Statement stmt;
		ResultSet rs;
		try{

			conQuery = qFormat.getDatabaseConnection(database);
			// Read after getDatabaseConnection, so it reflects the database just connected to.
			String sDataBaseType =qFormat.DataBaseType;

			String tableWithAlias = "";
			String tableName = "";
			String tableAlias = "";
			ArrayList arTableFromDataBase = new ArrayList();

			// Trimmed and case-insensitive, so "oracle " also takes this branch; every other type
			// uses the metadata path.
			if(sDataBaseType.trim().equalsIgnoreCase("Oracle")){
				stmt = conQuery.createStatement();
				rs = stmt.executeQuery("select table_name from cat");

				if(QueryType.trim().equalsIgnoreCase("NQ")){
					while(rs.next()){
						arTableFromDataBase.add(rs.getString(1));
					}
					// Entries must contain ":"; without it indexOf gives -1, substring throws, and
					// the method returns what it already kept. The lookup uses exact String
					// equality, and on this branch names are compared as cat returns them, without
					// uppercasing.
					for(int i=0;i< arTable.size();i++){
						tableWithAlias = (String) arTable.get(i);
						tableName = tableWithAlias.substring(0, tableWithAlias.indexOf(":"));
						tableAlias = tableWithAlias.substring(tableWithAlias.indexOf(":")+1, tableWithAlias.length());							

						if(arTableFromDataBase.contains(tableName)){
							arFinalTable.add(tableWithAlias);
						}
					}				
				}
				else{
					while(rs.next()){
						// No alias exists here, so the name is repeated as its own alias to keep
						// the "TABLE:ALIAS" shape, e.g. "EMP:EMP".
						arFinalTable.add(rs.getString("TABLE_NAME").toUpperCase() + ":" + rs.getString("TABLE_NAME").toUpperCase());
					}
				}
			}
			else{

				DatabaseMetaData dMeta = conQuery.getMetaData();				
				String[] TABLE_PATTERN = {"TABLE"};

				// A null table-name pattern matches all names, and the type filter {"TABLE"}
				// leaves out views and system tables.
				rs = dMeta.getTables(qFormat.dBName, "dbo", null, TABLE_PATTERN);

				if(QueryType.trim().equalsIgnoreCase("NQ")){
					while(rs.next()){
						// Uppercased so the contains check below matches uppercase table parts,
						// such as those built from the uppercased FROM text in getColumnNameArray;
						// a database table "emp" becomes "EMP" and keeps an entry "EMP:E".
						arTableFromDataBase.add(rs.getString("TABLE_NAME").toUpperCase());
					}
					for(int i=0;i< arTable.size();i++){
						tableWithAlias = (String) arTable.get(i);
						tableName = tableWithAlias.substring(0, tableWithAlias.indexOf(":"));
						tableAlias = tableWithAlias.substring(tableWithAlias.indexOf(":")+1, tableWithAlias.length());							

						if(arTableFromDataBase.contains(tableName)){
							arFinalTable.add(tableWithAlias);
						}
					}				
				}
				else{
					while(rs.next())
					{	
						arFinalTable.add(rs.getString("TABLE_NAME").toUpperCase() + ":" + rs.getString("TABLE_NAME").toUpperCase());						
					}
				}
			}
		}
		catch(Exception e){
			logger.error("Exception thrown by getColumnArrayFromTable == ", e);
		}
		return arFinalTable;
	}
	

	/**
	 * Returns the columns of a target-database table as a flat list of pairs: the trimmed,
	 * uppercased name, then NUMERIC, TEXT or DATE. A blank name returns an empty list without
	 * connecting; errors are logged and the pairs collected so far are returned.
	 */
	public ArrayList getColumnArrayFromTable(String tableName, String database) {
		ArrayList arColumn = new ArrayList();
		try {
			if (! tableName.trim().equals("")) {
				conQuery = qFormat.getDatabaseConnection(database);
				Statement stat = null;
				ResultSet rsQuery = null;
				ResultSetMetaData rsmd = null;
				
				stat = conQuery.createStatement();
				// The always-false 1<>1 returns no rows, yet the result set metadata still
				// describes every column, so the table's shape is read without fetching data.
				rsQuery = stat.executeQuery("Select * from " + tableName + " where 1<>1");
				rsmd = rsQuery.getMetaData();
				int numberOfColumns = rsmd.getColumnCount();
				for(int nj=1; nj<=numberOfColumns; nj++) {
					// The label is used, so an alias given in the query would win over the base
					// column name.
					String columnName = rsmd.getColumnLabel(nj);
					int colType = rsmd.getColumnType(nj);
					String type = "TEXT";
					// Types outside the three groups, such as BLOB or BOOLEAN, keep the default
					// TEXT. Example: an INTEGER column ID and a TIMESTAMP column CREATED give
					// ["ID", "NUMERIC", "CREATED", "DATE"].
					if (colType == Types.NUMERIC || colType == Types.FLOAT || colType == Types.INTEGER || colType == Types.DECIMAL || colType == Types.REAL || colType == Types.BIGINT || colType == Types.SMALLINT || colType == Types.TINYINT || colType == Types.DOUBLE) {
						type = "NUMERIC";
					} else if (colType == Types.CHAR || colType == Types.VARCHAR) {
						type = "TEXT";
					} else if (colType == Types.DATE || colType == Types.TIME || colType == Types.TIMESTAMP) {
						type = "DATE";
					} 
					
					arColumn.add(columnName.trim().toUpperCase());
					arColumn.add(type);
				}
			}
			
		} catch(Exception e) {
			logger.error("Exception thrown by getColumnArrayFromTable == ", e);
		}
		return arColumn;
	}
	
	/**
	 * Same zero-row probe as getColumnArrayFromTable, but it runs on the report-tool connection
	 * and returns only the column labels as reported, one entry per column, without uppercasing.
	 */
	public ArrayList getColumnArrayFromTable1(String tableName) {
		ArrayList arColumn = new ArrayList();
		Statement stat = null;
		try {
			if (! tableName.trim().equals("")) {
				makeConnection();
				ResultSet rsQuery = null;
				ResultSetMetaData rsmd = null;
				
				stat = con.createStatement();
				rsQuery = stat.executeQuery("Select * from " + tableName + " where 1<>1");
				rsmd = rsQuery.getMetaData();
				int numberOfColumns = rsmd.getColumnCount();
				for(int nj=1; nj<=numberOfColumns; nj++) {
					String columnName = rsmd.getColumnLabel(nj);
					int colType = rsmd.getColumnType(nj);
					String type = "TEXT";
					if (colType == Types.NUMERIC || colType == Types.FLOAT || colType == Types.INTEGER || colType == Types.DECIMAL || colType == Types.REAL) {
						type = "NUMERIC";
					} else if (colType == Types.CHAR || colType == Types.VARCHAR) {
						type = "TEXT";
					} else if (colType == Types.DATE || colType == Types.TIME || colType == Types.TIMESTAMP) {
						type = "DATE";
					} 
					
					arColumn.add(columnName);
				}
			}
			
		} catch(Exception e) {
			logger.error("Exception thrown by getColumnArrayFromTable == ", e);
		} finally {
			try {
				if (stat != null)
					stat.close();
			} catch(Exception e) {
				logger.error("Exception thrown by getColumnArrayFromTable1 == ", e);
			}
			// Mirrors the condition under which makeConnection ran, so a blank or null name
			// releases nothing it did not take.
			if (tableName != null && ! tableName.trim().equals(""))
				releaseConnection();
		}
		return arColumn;
	}
	
	
	
	/**
	 * Returns whether sQuery runs on the target database sDataBase: false when the query itself
	 * throws, true when it executes. If getting the connection or creating the statement throws,
	 * the outer catch logs it and returns true. The report-tool connection is opened before the
	 * check and released in finally.
	 */
	public boolean checkColumnCriteria(String sQuery, String sDataBase){
		try{
			
			makeConnection();
			conQuery = qFormat.getDatabaseConnection(sDataBase);
			
			Statement st1 = conQuery.createStatement();
			try {
				// Only success matters; the result set is not read.
				st1.executeQuery(sQuery);
				return true;
			}
			catch(Exception e){}
			finally {
				try {
					st1.close();
				} catch(Exception e) {}
			}
			
			// Reached only when executeQuery threw; that error is not logged.
			return false;
			
		}
		catch(Exception e){			
			logger.error("Exception:checkColumnCriteria ",e);
			return true;
		}
		finally {
			releaseConnection();
		}

	}
	
	/**
	 * Counts the report's global parameters (global_parameter=1) built on the given column of the
	 * given table. Para_Name_First must end in "." plus the column, and TABLE_NAME must start with
	 * the table plus ":"; sColumnName "SAL" and sTable "EMP" give patterns "%.SAL" and "EMP:%",
	 * matching "E.SAL" on "EMP:E". A non-blank ParaId excludes that parameter, so an edited one
	 * does not count itself. Returns 0 on any error.
	 */
	public int checkGlobalCondition(String sRepId, String sColumnName, String sTable, String ParaId){
	
		int iCount = 0;
		String sQuery1 = "";
		
		PreparedStatement ps = null;
		try{
			makeConnection();
			if (ParaId.trim().equals("")) {
				 sQuery1 = "SELECT  count(*)  FROM   RT_REPORT_LIST_PARAMETER_M  where   Rep_Id  = ?  and Para_Name_First like ?  and TABLE_NAME like ? and global_parameter=1 ";
				 ps = prepare(sQuery1, sRepId, "%." + sColumnName, sTable + ":%");
			}
			else {
				 sQuery1 = "SELECT  count(*)  FROM   RT_REPORT_LIST_PARAMETER_M  where   Rep_Id  = ?  and Para_Name_First like ?  and TABLE_NAME like ? and global_parameter=1 and Para_Id !=?";
				 ps = prepare(sQuery1, sRepId, "%." + sColumnName, sTable + ":%", ParaId);
			}

			ResultSet rs = ps.executeQuery();
			
			// count(*) without GROUP BY yields one row; the loop just keeps its value.
			while(rs.next()) {
				iCount = rs.getInt(1);
			}
		} catch(Exception e) {
			logger.error("Exception thrown by addAppendCondition == ", e);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch(Exception e) {
				logger.error("Exception thrown by checkGlobalCondition == ", e);
			}
			releaseConnection();
		}
		
		return iCount;
	}
	
	/**
	 * Same count as checkGlobalCondition without the table filter, so a global parameter on column
	 * SAL of any table counts: "%.SAL" matches both "E.SAL" and "D.SAL".
	 */
	public int checkGlobalCondition1(String sRepId, String sColumnName, String ParaId){
		
		int iCount = 0;
		String sQuery1 = "";
		
		PreparedStatement ps = null;
		try{
			makeConnection();
			if (ParaId.trim().equals("")) {
				 sQuery1 = "SELECT  count(*)  FROM   RT_REPORT_LIST_PARAMETER_M  where   Rep_Id  = ?  and Para_Name_First like ? and global_parameter=1 ";
				 ps = prepare(sQuery1, sRepId, "%." + sColumnName);
			}
			else {
				 sQuery1 = "SELECT  count(*)  FROM   RT_REPORT_LIST_PARAMETER_M  where   Rep_Id  = ?  and Para_Name_First like ? and global_parameter=1 and Para_Id !=?";
				 ps = prepare(sQuery1, sRepId, "%." + sColumnName, ParaId);
			}
			
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()) {
				iCount = rs.getInt(1);
			}
		} catch(Exception e) {
			logger.error("Exception thrown by addAppendCondition == ", e);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch(Exception e) {
				logger.error("Exception thrown by checkGlobalCondition1 == ", e);
			}
			releaseConnection();
		}
		
		return iCount;
	}
	
	/**
	 * Checks sCondition against the list's own query on the target database and, only if it
	 * passes, stores sFinalCondition as the list's Parameter_condition. The list row is picked by
	 * report id, section start and list id. The result is the check's outcome; an exception while
	 * storing is logged without changing it.
	 */
	public boolean addAppendCondition(String sRep_id, String sec_id, String list_id, String sQuery, String sCondition, String sFinalCondition, String sChkAuth) {
		// checking for the query 
		boolean check1 = false;
		PreparedStatement ps = null;
		
		try {
			makeConnection();
			String sQuery1 = "SELECT  Query_from,Query_Where, DatabaseFlag, Query_Type  FROM   RT_REPORT_LIST_M  where   Rep_Id  = ?  and Rep_sec_start = ?  and List_id = ?";
			ps = prepare(sQuery1, sRep_id, sec_id, list_id);
			ResultSet rs = ps.executeQuery();

			String Query_from ="";
			String Query_where ="";
			String DatabaseFlag ="";
			String Query_Type ="";
			// If no row matches, the fields stay empty strings and the check runs on those; if
			// several rows match, the last one wins.
			while(rs.next()) {
				Query_from = rs.getString("Query_from");
				Query_where = rs.getString("Query_Where");
				DatabaseFlag = rs.getString("DatabaseFlag");
				Query_Type = rs.getString("Query_Type");
			}
			
			// checking the query 
			check1 = checkAppendedQuery(Query_from, Query_where, sCondition, DatabaseFlag);
			// Returning here still runs finally, so the statement is closed and the connection
			// released.
			if(! check1) {
				return check1;
			}
			
			// if the parameter is to be added into the report then 
			// save the parameters relational condition in the database
			String sQuery11 = "update RT_REPORT_LIST_M SET Parameter_condition=? WHERE REP_ID=? AND REP_SEC_START=? AND LIST_ID=?";
			update(sQuery11, sFinalCondition, sRep_id, sec_id, list_id);
			
		} catch(Exception e) {
			logger.error("Exception thrown by addAppendCondition == ", e);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch(Exception e) {
				logger.error("Exception thrown by addAppendCondition == ", e);
			}
			releaseConnection();
		}
		return check1;
	}
	
	/**
	 * Returns true when sAppendedCondition parses and runs against the list's FROM and WHERE on
	 * the target database, and false when anything throws. Query_From is appended straight after
	 * "Select * ", so it must carry its own FROM keyword. Example: "FROM EMP E" with condition
	 * "E.SAL > 1" and no WHERE gives "Select * FROM EMP E  WHERE  1<>1 and  E.SAL > 1". The 1<>1
	 * makes the query return no rows, so only the SQL is tested.
	 */
	private boolean checkAppendedQuery(String Query_From, String Query_where, String sAppendedCondition, String DatabaseFlag) {
		boolean check = false;
		try {
			ResultSet rs = null;
			conQuery = qFormat.getDatabaseConnection(DatabaseFlag);
			String sQuery ="";

			// A null WHERE is treated the same as an absent one.
			if(Query_where == null)
				Query_where = "";

			// A blank appended condition builds no query, leaving sQuery empty so the method
			// returns true without touching the database.
			if(Query_where.trim().equals("") && ! sAppendedCondition.trim().equals("")) {
				sQuery = "Select * " + Query_From  + "  WHERE  1<>1 and  " + sAppendedCondition;
			}
			else if(! Query_where.trim().equals("") && ! sAppendedCondition.trim().equals("")) {
				// The formatted text is followed directly by "and", so it is expected to begin
				// with its own WHERE keyword.
				Query_where = qFormat.getFormattedWhereQuery(Query_where);
				sQuery = "Select * " + Query_From + " " + Query_where + " and  1<>1 and  " + sAppendedCondition;
			}			
			if(! sQuery.equals("")) {
				Statement stmt1 =  conQuery.createStatement();
				rs =  stmt1.executeQuery(sQuery);
			}

			
			// Reached when the query ran or when none was needed.
			check = true;

		} catch(Exception e) {
			check = false;
			logger.error("Exception thrown by checkAppendedQuery ", e);
		}
		
		return check;
	}
	
	// Replaces #name@ placeholders in the query with fixed sample values
	private String getResultSet(String sQuery, String databaseName) {
		
		// Values substituted for each recognised name; every call uses the same ones, and the date
		// names get a quoted literal.
		String branchId = "1";
		String unitId = "1";
		String repId = "1";
		String userId = "1";
		int batchID = 1 ;
		
		String genDataAsOn = "01-Jan-2001";
		String executionDate = "01-Jan-2001";
		String batchDate = "01-Jan-2001";
		

		boolean Sccuess = true;

		String aa;
		String sSccessQuery = "";

		// Position of the first "#" in the original text, taken once; the loop compares each later
		// "@" against this position, not against the current "#".
		int indexOfAsh = sQuery.indexOf("#");
		ResultSet rsFinal = null;

		// Each pass cuts at the first "#", appends the value for the name between "#" and the
		// first "@", then appends the text after that "@". Example: "b=#branchId@ and
		// d=#genDateAsOn@" becomes "b=1 and d=#genDateAsOn@" and then "b=1 and d='01-Jan-2001'".
		// An unrecognised name is dropped together with its markers.
		while(sQuery.indexOf("#") != -1) {

			String var = null;
			int para = 11;
			int indexOfAtRate = sQuery.indexOf("@");

			// With no "@", or one not past the first "#", substitution stops and the query is
			// returned as it stands.
			if(indexOfAtRate == -1 || indexOfAtRate <= indexOfAsh) {
				sSccessQuery = "";
				break;
			}

			var = sQuery.substring(sQuery.indexOf("#")+1, sQuery.indexOf("@"));
			aa =  sQuery.substring(sQuery.indexOf("@")+1);
			sQuery = sQuery.substring(0, sQuery.indexOf("#"));

			if (var.trim().equals("branchId")) {
				sQuery += branchId;
			} else if (var.trim().equals("unitId")) {
				sQuery += unitId;
			} else if(var.trim().equals("repId")) {
				sQuery += repId;
			} else if(var.trim().equals("genDateAsOn")) {
				sQuery += "'" + genDataAsOn + "'";
			} else if(var.trim().equalsIgnoreCase("batchId")) {
				sQuery += batchID;
			} else if(var.trim().equals("executionDate")) {
				sQuery += "'" + executionDate + "'";
			} else if(var.trim().equals("userId")) {
				sQuery += userId;
			}
			sQuery += aa;
		}
		return sQuery;
	}
	
	/**
	 * Returns every parameter of one list as a flat list of 16 strings per parameter, in the
	 * SELECT's column order and sorted by para_id; the k-th parameter's Para_Name_First is at
	 * index k*16+3. Null columns go in as null entries. Errors are logged and the rows read so far
	 * are returned.
	 */
	public ArrayList getParamValues(String rep_id, String sec_id, String list_id) {
		ArrayList arrayParaValue = new ArrayList();
		try {
			makeConnection();
			
			String sQuery = "select Para_Id, Para_Type, Para_Range, Para_Name_First, Para_Display_Name_First,Para_Name_Second,Para_Display_Name_Second,SQL_Syntax,Table_Name, Par_Mandatory, Display_req, Global_Parameter, Para_Database,Set_filter,Default_Value,set_Query from RT_REPORT_LIST_PARAMETER_M where rep_id=? and sec_id=? and list_id=? order by para_id";
			PreparedStatement ps = prepare(sQuery, rep_id, sec_id, list_id);
			// Stored in the shared field so the finally block closes this statement.
			stmt = ps;
			ResultSet rs = ps.executeQuery();

			while(rs.next()) {
				arrayParaValue.add(rs.getString("Para_Id"));
				arrayParaValue.add(rs.getString("Para_Type"));
				arrayParaValue.add(rs.getString("Para_Range"));
				arrayParaValue.add(rs.getString("Para_Name_First"));
				arrayParaValue.add(rs.getString("Para_Display_Name_First"));
				arrayParaValue.add(rs.getString("Para_Name_Second"));
				arrayParaValue.add(rs.getString("Para_Display_Name_Second"));
				arrayParaValue.add(rs.getString("SQL_Syntax"));
				arrayParaValue.add(rs.getString("Table_Name"));
				arrayParaValue.add(rs.getString("Par_Mandatory"));
				arrayParaValue.add(rs.getString("display_req"));
				arrayParaValue.add(rs.getString("Global_Parameter"));
				arrayParaValue.add(rs.getString("Para_Database"));
				arrayParaValue.add(rs.getString("Set_filter"));
				arrayParaValue.add(rs.getString("Default_Value"));
				arrayParaValue.add(rs.getString("set_Query"));
			}
		} catch(Exception e) {
			logger.error("Problem in the ReportRegisterParameter's getParameterValues :  ",e);
		} finally {
			try
			{
				stmt.close();
				releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("ERRR:",e);
			}
		}
		return arrayParaValue;
	}

	/**
	 * Like getParamValues, but with 15 strings per parameter and no set_Query, and index 14 holds
	 * the user's DefaultValue from RT_PARAMETERVALUES_USERLEVEL. The inner join keeps only
	 * parameters that have a user-level row for userId, so a parameter without one is left out.
	 */
	public ArrayList getParamValues1(String rep_id, String sec_id, String list_id, String userId) {
		ArrayList<String> arrayParaValue = new ArrayList<String>();
		try {
			makeConnection();
			
			String sQuery = "SELECT t1.Para_Id, t1.Para_Type, t1.Para_Range, t1.Para_Name_First, t1.Para_Display_Name_First, " +
						"t1.Para_Name_Second, t1.Para_Display_Name_Second, t1.SQL_Syntax, t1.Table_Name, " +
						"t1.Par_Mandatory, t1.Display_Req, t1.Global_Parameter, t1.Para_Database, t1.Set_Filter, " +
						"t2.DefaultValue " +
						"FROM  Rt_REPORT_LIST_PARAMETER_M t1, RT_PARAMETERVALUES_USERLEVEL t2 " +
						"WHERE t1.Rep_Id = t2.RepId AND t1.Sec_Id = t2.SecId AND t1.List_Id = t2.ListId AND t1.Para_Id = t2.ParaId AND " +
						"(t1.Rep_Id = ? ) AND (t1.Sec_Id = ?) AND (t1.List_Id = ?) " +
						"AND (t2.UserId= ?) " +
						"ORDER BY t1.Para_Id";
			PreparedStatement ps = prepare(sQuery, rep_id, sec_id, list_id, userId);
			stmt = ps;
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()) {
				arrayParaValue.add(rs.getString(1));
				arrayParaValue.add(rs.getString(2));
				arrayParaValue.add(rs.getString(3));
				arrayParaValue.add(rs.getString(4));
				arrayParaValue.add(rs.getString(5));
				arrayParaValue.add(rs.getString(6));
				arrayParaValue.add(rs.getString(7));
				arrayParaValue.add(rs.getString(8));
				arrayParaValue.add(rs.getString(9));
				arrayParaValue.add(rs.getString(10));
				arrayParaValue.add(rs.getString(11));
				arrayParaValue.add(rs.getString(12));
				arrayParaValue.add(rs.getString(13));
				arrayParaValue.add(rs.getString(14));
				arrayParaValue.add(rs.getString(15));
			}
		} catch(Exception e) {
			logger.error("Problem in the ReportRegisterParameter's getParameterValues :  ",e);
		} finally {
			try
			{
				stmt.close();
				releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("ERRR:",e);
			}
		}
		return arrayParaValue;
	}

	/**
	 * Returns the user's stored SQL syntax and default value for one parameter under the keys
	 * "sqlSyntax" and "defaultValue". The map is empty when no row matches, and the last row wins
	 * if several do.
	 */
	public HashMap getDefaultValue(String repId, String secId, String listId, String userId, String paraId) {
		HashMap hm = new HashMap();
		try {
			makeConnection();
			
			String sQuery = "SELECT SqlSyntax,DefaultValue " +
						"FROM  RT_PARAMETERVALUES_USERLEVEL t2 " +
						"WHERE (t2.RepId = ? ) AND (t2.SecId = ?) AND (t2.ListId = ?) " +
						"AND (t2.UserId= ?) AND (t2.ParaId= ?)";
			PreparedStatement ps = prepare(sQuery, repId, secId, listId, userId, paraId);
			stmt = ps;
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()) {
				hm.put("sqlSyntax", rs.getString(1));
				hm.put("defaultValue", rs.getString(2));
			}
		} catch(Exception e) {
			logger.error("Problem in the ReportRegisterParameter's getDefaultValue :  ",e);
		} finally {
			try
			{
				stmt.close();
				releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("ERRR1:",e);
			}
		}
		return hm;
	}

	
	// Returns the stored condition and, after "%", the condition with #name@ placeholders filled with sample values
	public String getParamCondition(String rep_id, String sec_id, String list_id,String sChkAuth, Vector vtParameter) {
		// The stored text, kept unchanged for the first half of the result.
		String InitialCondition = "";
		String Condition = "";
		String sQuery = "";
		String str1 = "#";
		String str2 = "@";
		
		String para_name, para_range = "", para_type = "", Sql_Syntax = "", final_val = "", finalCondition = "";
		try {
			 makeConnection();
			
			//	Parameter_condition
			sQuery = "select Parameter_condition from RT_REPORT_LIST_M where rep_id=? and REP_SEC_START=? and list_id=?";
			PreparedStatement ps = prepare(sQuery, rep_id, sec_id, list_id);
			stmt = ps;
			ResultSet rs = ps.executeQuery();
			// If several list rows match, each is processed and the last one's texts are returned.
			while (rs.next()) {
				Condition = rs.getString(1);
				if (Condition == null)
					Condition = "";
				InitialCondition = Condition; 
				 // Each pass handles the first "#name@" token and replaces every occurrence of it,
				 // so the loop ends once no "#" and "@" remain.
				 while(Condition.indexOf(str1) != -1 && Condition.indexOf(str2) != -1){
					 int str1Pos = Condition.indexOf(str1);
					 int str2Pos = Condition.indexOf(str2);
					 para_name = Condition.substring(str1Pos + 1, str2Pos);
					 
					// vtParameter is read as groups of four: name, range, type and SQL syntax,
					// located by the position of the name entry. A token whose name is absent
					// stops all substitution, leaving it and later tokens as they are.
					int indexColName = vtParameter.indexOf(para_name.trim());
					if (indexColName == -1){
						break;
					}
					para_range = (String)vtParameter.elementAt(indexColName + 1);
					para_type = (String)vtParameter.elementAt(indexColName + 2);
					Sql_Syntax = (String)vtParameter.elementAt(indexColName + 3);

					// IN gets a list, LIKE gets a pattern, and any other syntax gets a single
					// value, each shaped by the type NUMERIC, TEXT or DATE; other types reuse the
					// previous token's value.
					if (Sql_Syntax.trim().equals("IN")){
						if(para_type.trim().equals("NUMERIC")){
							final_val = "(1,2,3)";
						}
						else if(para_type.trim().equals("TEXT")){
							final_val = "('AA','BB','CC')";
						}
						else if(para_type.trim().equals("DATE")){
							final_val = "('02-Oct-2004','03-Oct-2004')";
						}
					}
					else if(Sql_Syntax.trim().equals("LIKE")){
						if(para_type.trim().equals("NUMERIC")){
							final_val = " '1%'";
						}
						else if(para_type.trim().equals("TEXT")){
							final_val = " 'AA%'";
						}
						else if(para_type.trim().equals("DATE")){
							final_val = " '03%'";
						}
					}
					else {
						if(para_type.trim().equals("NUMERIC")){
							final_val = "1";
						}
						else if(para_type.trim().equals("TEXT")){
							final_val = "'AA'";
						}
						else if(para_type.trim().equals("DATE")){
							final_val = "'02-Oct-2004'";
						}
					}
					
					// Range "0" gives "name syntax value", so E.SAL with "=" and NUMERIC becomes
					// "E.SAL = 1". Range "1" with Include gives "E.SAL >= 1and E.SAL<= 1", since
					// Exclude and Include take their value from the single-value branch above. Any
					// other range or syntax keeps the previous finalCondition.
					if (para_range.trim().equals("0")){
						finalCondition = para_name + " " + Sql_Syntax + " " + final_val;
					}
					else if(para_range.trim().equals("1")){
						if(Sql_Syntax.trim().equals("Exclude")){
							finalCondition = para_name + " > " + final_val + "and " + para_name + "< " + final_val;
						}
						else if(Sql_Syntax.trim().equals("Include")){
							finalCondition = para_name + " >= " + final_val + "and "+ para_name + "<= " + final_val;
						}
					}
					 
					// String.replace matches literal text, so names containing dots need no
					// escaping.
					Condition = Condition.replace("#"+para_name+str2, finalCondition);
				 }
			}
			
		} catch(Exception e) {
			logger.error("Problem in the ReportRegisterParameter's getParamCondition :  ",e);
		} finally {
			try
			{
				stmt.close();
				releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("ERRR2:",e);
			}
		}
		// Example: the stored text "#E.SAL@" with the group [E.SAL, 0, NUMERIC, =] returns
		// "#E.SAL@%E.SAL = 1". LIKE samples add their own "%", so only the first "%" after a
		// stored text free of "%" marks the split.
		return InitialCondition + "%" + Condition;
	}
	
	/**
	 * Inserts a parameter when ParaId is empty or the text "null", and otherwise updates the row
	 * with that ParaId. An insert takes max(para_id)+1 within the list, sets the report's
	 * PARAMETERS_REQ flag and clears the list's Parameter_condition. An update rewrites the row
	 * and renames the parameter's #old@ tokens in Parameter_condition to the new Para_Name_First.
	 * Errors are logged, not thrown.
	 */
	public void AddOrUpdateParameter(String sRepId, String sectionId, String listId, String ParaId, String colType, String sParaRange, String column1, String txtParaDispFirstRange, String column2, String txtParaDispSecondRange, String cmbSyntax, String cmbTable, String chkParaMandatory, String cmbDataBase, String display_req, String chkGlobal, String sCheckFilter) {
		try {
			makeConnection();
			String sQuery = "";
			stmt = con.createStatement();
			ResultSet rs = null;
		
			if(ParaId.equals("null") || ParaId == "null" || ParaId.equals("")) {
				sQuery = "select max(para_id) from RT_REPORT_LIST_PARAMETER_M where rep_id=? and sec_id=? and list_id=?";
				rs = prepare(sQuery, sRepId, sectionId, listId).executeQuery();

				// max over no rows is NULL, which getInt reads as 0, so the first parameter of a
				// list gets id 1; with ids 1, 2 and 5 the next one is 6.
				rs.next();
				int seq = rs.getInt(1);
				if(seq==0)
					seq = 1;
				else
					seq++;

				rs.close();

				sQuery = "insert into RT_REPORT_LIST_PARAMETER_M(Para_Id, Rep_Id, Sec_Id, List_Id, Para_Type, Para_Range, Para_Name_First, Para_Display_Name_First, Para_Name_Second,Para_Display_Name_Second, SQL_Syntax,Table_Name, Par_Mandatory, Display_req, Global_Parameter, Para_Database,SET_FILTER) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				logger.info("sQuery From Insert == " + sQuery);
				
				// Values bind by position, so they follow the insert's column list rather than
				// this method's parameter order: display_req and chkGlobal come before
				// cmbDataBase, which fills Para_Database.
				int rowUpdated = update(sQuery, seq, sRepId, sectionId, listId, colType, sParaRange, column1, txtParaDispFirstRange, column2, txtParaDispSecondRange, cmbSyntax, cmbTable, chkParaMandatory, display_req, chkGlobal, cmbDataBase, sCheckFilter);
			
				// Runs only when the insert added a row.
				if(rowUpdated > 0) {
					sQuery = "UPDATE RT_REPORT_REGISTER_M  SET PARAMETERS_REQ=1 WHERE REP_ID=?";
					update(sQuery, sRepId);
					// After an add, the list's condition stays empty until addAppendCondition
					// stores a new one.
					sQuery = "UPDATE RT_REPORT_LIST_M  SET Parameter_condition=''  where rep_id=? and Rep_sec_start=? and list_id=?";
					update(sQuery, sRepId, sectionId, listId);
				}
			}
			else {

				// first calulate the original Parameter name condition
				
				sQuery = "SELECT Parameter_condition FROM RT_REPORT_LIST_M where rep_id=? and Rep_sec_start=? and list_id=?";
				// The old condition and old name are read before the update overwrites
				// Para_Name_First, because the rename below needs the old name. If either row is
				// missing, getString on the unpositioned result set throws and nothing is updated.
				rs = prepare(sQuery, sRepId, sectionId, listId).executeQuery();
				rs.next();
				String Parameter_condition = rs.getString(1);
				
				sQuery = "SELECT para_name_first FROM RT_REPORT_LIST_PARAMETER_M where rep_id=? and sec_id=? and list_id=? and para_id=?";
				rs = prepare(sQuery, sRepId, sectionId, listId, ParaId).executeQuery();
				rs.next();
				String Parameter_Name = rs.getString(1);
				
				sQuery = "update RT_REPORT_LIST_PARAMETER_M set para_type=? ,para_range=?,para_name_first=?,  para_display_name_first=?,  para_name_second=?,para_display_name_second=?,sql_syntax=?,Table_Name=?,Par_Mandatory=? ,Display_Req=?,Global_Parameter=?,  Para_Database=?, Set_Filter=?  where rep_id=? and sec_id=? and list_id=?  and para_id=?";
				logger.info("sQuery From Update == " + sQuery);
				
				update(sQuery, colType, sParaRange, column1, txtParaDispFirstRange, column2, txtParaDispSecondRange, cmbSyntax, cmbTable, chkParaMandatory, display_req, chkGlobal, cmbDataBase, sCheckFilter, sRepId, sectionId, listId, ParaId);
				
				if(Parameter_condition == null)
					Parameter_condition = "";

				// Example: old name E.SAL and column1 E.SALARY turn "#E.SAL@ > 1" into "#E.SALARY@
				// > 1".
				Parameter_condition = Parameter_condition.replaceAll("#" + Parameter_Name + "@", "#" + column1 + "@");
				sQuery = "UPDATE RT_REPORT_LIST_M  SET Parameter_condition=?  where rep_id=? and Rep_sec_start=? and list_id=?";
				update(sQuery, Parameter_condition, sRepId, sectionId, listId);
			}
		} catch (Exception  e) {
			logger.error("Problem in the ReportRegisterParameter's updateParameter:",e);
		} finally {
			try
			{
				stmt.close();
				releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("Problem in the ReportRegisterParameter's updateParameter1:",e);
			}
		}
	}

	
	/**
	 * Variant of AddOrUpdateParameter that also stores Default_Value and set_Query. Before
	 * anything else it deletes all user-level values of the report, for every user and list, and
	 * when sParaRange is "1" it deletes the stored row for ParaId. The insert and update then
	 * follow the same steps as AddOrUpdateParameter.
	 */
	public void AddOrUpdateParameter_new(String sRepId, String sectionId, String listId, String ParaId, String colType, String sParaRange, String column1, String txtParaDispFirstRange, String column2, String txtParaDispSecondRange, String cmbSyntax, String txtDefaultValue, String cmbTable, String chkParaMandatory, String cmbDataBase, String display_req, String chkGlobal, String sCheckFilter,String txtQuery) {
		try {
			makeConnection();
			logger.info("ParaId-->"+ParaId+" "+sParaRange);
			String sQuery = "";
			stmt = con.createStatement();
			ResultSet rs = null;
			
			rs = prepare("select count(*) as num from RT_PARAMETERVALUES_USERLEVEL where RepId=?", sRepId).executeQuery();
			if (rs.next() && rs.getInt("num") > 0){
				update("delete from RT_PARAMETERVALUES_USERLEVEL where RepId=?", sRepId);
				
			}
			
			if (sParaRange.equals("1")){
				update("delete from RT_REPORT_LIST_PARAMETER_M where Rep_Id=? and sec_id=? and List_id=? and Para_Id=?", sRepId, sectionId, listId, ParaId);
			}
			
			if(ParaId.equals("null") || ParaId == "null" || ParaId.equals("")) {
				sQuery = "select max(para_id) from RT_REPORT_LIST_PARAMETER_M where rep_id=? and sec_id=? and list_id=?";
				rs = prepare(sQuery, sRepId, sectionId, listId).executeQuery();

				rs.next();
				int seq = rs.getInt(1);
				if(seq==0)
					seq = 1;
				else
					seq++;

				rs.close();

				sQuery = "insert into RT_REPORT_LIST_PARAMETER_M(Para_Id, Rep_Id, Sec_Id, List_Id, Para_Type, Para_Range, Para_Name_First, Para_Display_Name_First, Para_Name_Second,Para_Display_Name_Second, SQL_Syntax,Default_Value,Table_Name, Par_Mandatory, Display_req, Global_Parameter, Para_Database,SET_FILTER,set_Query) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				
				// 19 values in the order of the column list: txtDefaultValue follows cmbSyntax,
				// and txtQuery fills set_Query last.
				int rowUpdated = update(sQuery, seq, sRepId, sectionId, listId, colType, sParaRange, column1, txtParaDispFirstRange, column2, txtParaDispSecondRange, cmbSyntax, txtDefaultValue, cmbTable, chkParaMandatory, display_req, chkGlobal, cmbDataBase, sCheckFilter, txtQuery);
				
				
			
				if(rowUpdated > 0) {
					sQuery = "UPDATE RT_REPORT_REGISTER_M  SET PARAMETERS_REQ=1 WHERE REP_ID=?";
					update(sQuery, sRepId);
					sQuery = "UPDATE RT_REPORT_LIST_M  SET Parameter_condition=''  where rep_id=? and Rep_sec_start=? and list_id=?";
					update(sQuery, sRepId, sectionId, listId);
				}
			}
			else {

				// first calulate the original Parameter name condition
				
				sQuery = "SELECT Parameter_condition FROM RT_REPORT_LIST_M where rep_id=? and Rep_sec_start=? and list_id=?";
				rs = prepare(sQuery, sRepId, sectionId, listId).executeQuery();
				rs.next();
				String Parameter_condition = rs.getString(1);
				
				sQuery = "SELECT para_name_first FROM RT_REPORT_LIST_PARAMETER_M where rep_id=? and sec_id=? and list_id=? and para_id=?";
				rs = prepare(sQuery, sRepId, sectionId, listId, ParaId).executeQuery();
				rs.next();
				String Parameter_Name = rs.getString(1);
				
				sQuery = "update RT_REPORT_LIST_PARAMETER_M set para_type=? ,para_range=?,para_name_first=?,  para_display_name_first=?,  para_name_second=?,para_display_name_second=?,sql_syntax=?,Default_Value=?,Table_Name=?,Par_Mandatory=? ,Display_Req=?,Global_Parameter=?,  Para_Database=?, Set_Filter=? ,set_Query=?  where rep_id=? and sec_id=? and list_id=?  and para_id=?";
				logger.info("sQuery From Update == " + sQuery);
				
				update(sQuery, colType, sParaRange, column1, txtParaDispFirstRange, column2, txtParaDispSecondRange, cmbSyntax, txtDefaultValue, cmbTable, chkParaMandatory, display_req, chkGlobal, cmbDataBase, sCheckFilter, txtQuery, sRepId, sectionId, listId, ParaId);
				
				if(Parameter_condition == null)
					Parameter_condition = "";

				Parameter_condition = Parameter_condition.replaceAll("#" + Parameter_Name + "@", "#" + column1 + "@");
				sQuery = "UPDATE RT_REPORT_LIST_M  SET Parameter_condition=?  where rep_id=? and Rep_sec_start=? and list_id=?";
				update(sQuery, Parameter_condition, sRepId, sectionId, listId);
			}
		} catch (Exception  e) {
			logger.error("Problem in the ReportRegisterParameter's updateParameter:",e);
		} finally {
			try
			{
				stmt.close();
				releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("Problem in the ReportRegisterParameter's updateParameter:",e);
			}
		}
	}
	
	/**
	 * Variant that stores the SQL syntax and default value per user in
	 * RT_PARAMETERVALUES_USERLEVEL instead of in the parameter row. An insert adds both rows with
	 * the same new para_id, and it sets the report flag and clears the condition only if both
	 * inserts added a row. An update rewrites the parameter row, then updates the user's row or
	 * inserts one, and renames tokens as AddOrUpdateParameter does.
	 */
	public void AddOrUpdateParameter1(String userId, String sRepId, String sectionId, String listId, String ParaId, String colType, String sParaRange,String DefaultValue, String column1, String txtParaDispFirstRange, String column2, String txtParaDispSecondRange, String cmbSyntax, String cmbTable, String chkParaMandatory, String cmbDataBase, String display_req, String chkGlobal, String sCheckFilter) {
		try {
			makeConnection();
			String sQuery = "";
			String sQuery1 = "";
			stmt = con.createStatement();
			ResultSet rs = null;
		
			if(ParaId.equals("null") || ParaId == "null" || ParaId.equals("")) {
				sQuery = "select max(para_id) from RT_REPORT_LIST_PARAMETER_M where rep_id=? and sec_id=? and list_id=?";
				rs = prepare(sQuery, sRepId, sectionId, listId).executeQuery();

				rs.next();
				int seq = rs.getInt(1);
				if(seq==0)
					seq = 1;
				else
					seq++;

				rs.close();
				
				sQuery = "insert into RT_REPORT_LIST_PARAMETER_M(Para_Id, Rep_Id, Sec_Id, List_Id, Para_Type, Para_Range, Para_Name_First, Para_Display_Name_First, Para_Name_Second,Para_Display_Name_Second,Table_Name, Par_Mandatory, Display_req, Global_Parameter, Para_Database,SET_FILTER) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				sQuery1 = "insert into RT_PARAMETERVALUES_USERLEVEL(ParaId,RepId,SecId,ListId,SqlSyntax,DefaultValue,UserId) values(?,?,?,?,?,?,?)";
				logger.info("sQuery From Insert == " + sQuery);
				
								
				int rowUpdated = update(sQuery, seq, sRepId, sectionId, listId, colType, sParaRange, column1, txtParaDispFirstRange, column2, txtParaDispSecondRange, cmbTable, chkParaMandatory, display_req, chkGlobal, cmbDataBase, sCheckFilter);
				// Uses the same seq as the parameter row, so the user-level row points at the
				// parameter just inserted.
				int rowUpdated1 = update(sQuery1, seq, sRepId, sectionId, listId, cmbSyntax, DefaultValue, userId);
				
			
				if(rowUpdated > 0 && rowUpdated1 > 0) {
					sQuery = "UPDATE RT_REPORT_REGISTER_M  SET PARAMETERS_REQ=1 WHERE REP_ID=?";
					update(sQuery, sRepId);
					sQuery = "UPDATE RT_REPORT_LIST_M  SET Parameter_condition=''  where rep_id=? and Rep_sec_start=? and list_id=?";
					update(sQuery, sRepId, sectionId, listId);
				}
			}
			else {

				// first calulate the original Parameter name condition
				
				sQuery = "SELECT Parameter_condition FROM RT_REPORT_LIST_M where rep_id=? and Rep_sec_start=? and list_id=?";
				rs = prepare(sQuery, sRepId, sectionId, listId).executeQuery();
				rs.next();
				String Parameter_condition = rs.getString(1);
				
				sQuery = "SELECT para_name_first FROM RT_REPORT_LIST_PARAMETER_M where rep_id=? and sec_id=? and list_id=? and para_id=?";
				rs = prepare(sQuery, sRepId, sectionId, listId, ParaId).executeQuery();
				rs.next();
				String Parameter_Name = rs.getString(1);
				
				sQuery = "update RT_REPORT_LIST_PARAMETER_M set para_type=? ,para_range=?,para_name_first=?,  para_display_name_first=?,  para_name_second=?,para_display_name_second=?,Table_Name=?,Par_Mandatory=? ,Display_Req=?,Global_Parameter=?,  Para_Database=?, Set_Filter=?  where rep_id=? and sec_id=? and list_id=?  and para_id=?";
				logger.info("sQuery From Update == " + sQuery);
				
				update(sQuery, colType, sParaRange, column1, txtParaDispFirstRange, column2, txtParaDispSecondRange, cmbTable, chkParaMandatory, display_req, chkGlobal, cmbDataBase, sCheckFilter, sRepId, sectionId, listId, ParaId);
				
				sQuery1 = "select count(*) from RT_PARAMETERVALUES_USERLEVEL where ParaId=? and  RepId=? and SecId=? and ListId=? and UserId=?";
				String sQuery2 = "update RT_PARAMETERVALUES_USERLEVEL set DefaultValue=?,SqlSyntax=? where ParaId=? and  RepId=? and SecId=? and ListId=? and UserId=?";
				String sQuery3 = "insert into RT_PARAMETERVALUES_USERLEVEL(ParaId,RepId,SecId,ListId,SqlSyntax,DefaultValue,UserId) values(?,?,?,?,?,?,?)";
				rs = prepare(sQuery1, ParaId, sRepId, sectionId, listId, userId).executeQuery();
				int count=0;
				while (rs.next()) {
					count = rs.getInt(1);
				}
				// sQuery2 sets DefaultValue before SqlSyntax, while sQuery3 lists SqlSyntax first,
				// so the two calls pass the same values in different orders.
				if (count > 0){
					update(sQuery2, DefaultValue, cmbSyntax, ParaId, sRepId, sectionId, listId, userId);
				}else{
					update(sQuery3, ParaId, sRepId, sectionId, listId, cmbSyntax, DefaultValue, userId);
				}
				
				if(Parameter_condition == null)
					Parameter_condition = "";

				Parameter_condition = Parameter_condition.replaceAll("#" + Parameter_Name + "@", "#" + column1 + "@");
				sQuery = "UPDATE RT_REPORT_LIST_M  SET Parameter_condition=?  where rep_id=? and Rep_sec_start=? and list_id=?";
				update(sQuery, Parameter_condition, sRepId, sectionId, listId);
			}
		} catch (Exception  e) {
			logger.error("Problem in the ReportRegisterParameter's updateParameter:",e);
		} finally {
			try
			{
				stmt.close();
				releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("Problem in the ReportRegisterParameter's updateParameter:",e);
			}
		}
	}

	/**
	 * Deletes each listed parameter of a list together with its role rights and their dependent
	 * rows, committing after each parameter. Because commits happen per parameter, a failure part
	 * way rolls back only the parameter being deleted, and earlier ones stay deleted. When the
	 * report has no parameters left, PARAMETERS_REQ goes back to 0, and the list's condition is
	 * cleared whenever a parameter row was removed.
	 */
	public void DeleteParameter(ArrayList para_id, String rep_id, String sec_id, String list_id) {
		try {
			String sQuery = "";
			
			makeConnection();
			// Groups one parameter's deletes into a transaction, which is ended by the commit at
			// the end of each pass.
			con.setAutoCommit(false);
			
			ResultSet rs = null;
			
			for(int i =0; i < para_id.size(); i++) {
			
				sQuery = "Select Pr_id from RT_Role_Parameters_Right_M where rep_id =? and sec_id=? and list_id=? and para_id=? ";
				rs = prepare(sQuery, rep_id, sec_id, list_id, para_id.get(i)).executeQuery();
				
				// Dependent rows are removed per Pr_id while the rights rows that supply those ids
				// still exist.
				while(rs.next()) {
					String pr_id = rs.getString(1);
					
					String deleteStatement = "delete from RT_Role_Prm_Right_Dep_M where pr_id =?";
					update(deleteStatement, pr_id);
				}

				String deleteStatement = "delete from RT_Role_Parameters_Right_M where rep_id =? and sec_id=? and list_id=? and para_id=? ";
				update(deleteStatement, rep_id, sec_id, list_id, para_id.get(i));
				
				deleteStatement = "delete from RT_REPORT_LIST_PARAMETER_M where rep_id =? and sec_id=? and list_id=? and para_id=? ";
				int deletedRow = update(deleteStatement, rep_id, sec_id, list_id, para_id.get(i));
				
				if (deletedRow > 0) {
					// Counts across the whole report, not just this list, so the flag drops only
					// when no list of the report has a parameter.
					sQuery = "Select Count(*) from RT_REPORT_LIST_PARAMETER_M where rep_id =?";
					rs = prepare(sQuery, rep_id).executeQuery();
					rs.next();
					int totRows = rs.getInt(1);
					
					if (totRows == 0) {
						sQuery = "UPDATE RT_REPORT_REGISTER_M  SET PARAMETERS_REQ=0 WHERE REP_ID=?";
						update(sQuery, rep_id);
					}
					sQuery = "UPDATE RT_REPORT_LIST_M  SET Parameter_condition=''  where rep_id=? and Rep_sec_start=? and list_id=?";
					update(sQuery, rep_id, sec_id, list_id);
				}
				con.commit();
			}
				
		} catch (Exception e) {
			logger.error("com.ZalleLio.ReportRegisterParameter.deleteParameter:exception:e::",e);
			try {
				// Undoes only the current parameter's uncommitted deletes.
				con.rollback();
			} catch(Exception ex) {
				logger.error("com.ZalleLio.ReportRegisterParameter.deleteParameter:con.rollback:exception:ex::",ex);
			}
		} 
		finally 
		{
			try 
			{
				// Restores auto-commit before the connection is handed back.
				con.setAutoCommit(true);
 			} 
 			catch(Exception ex) 
 			{
 					logger.error("com.ZalleLio.ReportRegisterParameter.deleteParameter:con.rollback:exception:ex::",ex);
 			}
			releaseConnection();
		}
	}
	
	/**
	 * Same as DeleteParameter, but it first deletes all user-level values of the report, for every
	 * user, inside the same transaction as the first parameter's deletes.
	 */
	public void DeleteParameter1(ArrayList para_id, String rep_id, String sec_id, String list_id, String user_id) {
		try {
			String sQuery = "";
			
			makeConnection();
			con.setAutoCommit(false);
			
			ResultSet rs = null;
			rs = prepare("select count(*) as num from RT_PARAMETERVALUES_USERLEVEL where RepId=?", rep_id).executeQuery();
			if (rs.next() && rs.getInt("num") > 0){
				update("delete from RT_PARAMETERVALUES_USERLEVEL where RepId=?", rep_id);
				
			}
			for(int i =0; i < para_id.size(); i++) {
			
				sQuery = "Select Pr_id from RT_Role_Parameters_Right_M where rep_id =? and sec_id=? and list_id=? and para_id=? ";
				rs = prepare(sQuery, rep_id, sec_id, list_id, para_id.get(i)).executeQuery();
				
				while(rs.next()) {
					String pr_id = rs.getString(1);
					
					String deleteStatement = "delete from RT_Role_Prm_Right_Dep_M where pr_id =?";
					update(deleteStatement, pr_id);
				}

				String deleteStatement = "delete from RT_Role_Parameters_Right_M where rep_id =? and sec_id=? and list_id=? and para_id=? ";
				update(deleteStatement, rep_id, sec_id, list_id, para_id.get(i));
				
				deleteStatement = "delete from RT_REPORT_LIST_PARAMETER_M where rep_id =? and sec_id=? and list_id=? and para_id=? ";
				int deletedRow = update(deleteStatement, rep_id, sec_id, list_id, para_id.get(i));
				
				
				if (deletedRow > 0) {
					sQuery = "Select Count(*) from RT_REPORT_LIST_PARAMETER_M where rep_id =?";
					rs = prepare(sQuery, rep_id).executeQuery();
					rs.next();
					int totRows = rs.getInt(1);
					
					if (totRows == 0) {
						sQuery = "UPDATE RT_REPORT_REGISTER_M  SET PARAMETERS_REQ=0 WHERE REP_ID=?";
						update(sQuery, rep_id);
					}
					sQuery = "UPDATE RT_REPORT_LIST_M  SET Parameter_condition=''  where rep_id=? and Rep_sec_start=? and list_id=?";
					update(sQuery, rep_id, sec_id, list_id);
				}
				con.commit();
			}
				
		} catch (Exception e) {
			logger.error("com.ZalleLio.ReportRegisterParameter.deleteParameter:exception:e::",e);
			try {
				con.rollback();
			} catch(Exception ex) {
				logger.error("com.ZalleLio.ReportRegisterParameter.deleteParameter:con.rollback:exception:ex::",ex);
			}
		} 
		finally 
		{
			try 
			{
				releaseConnection();
				con.setAutoCommit(true);
 			} 
 			catch(Exception ex) 
 			{
 			}
		}
	}
	
	/**
	 * Calls getDefaultValue with fixed ids and ignores the returned map.
	 */
	public static void main(String args[]){
		ReportRegisterParameter rpt = new ReportRegisterParameter();
		rpt.getDefaultValue("53","1","1","1","1");
		
		
	}
}
