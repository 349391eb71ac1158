/*
 * Stores and reads report metadata: registered source databases, data model headers and columns,
 * per-user preference copies of those columns, join conditions and report builder rows. It also
 * reads table and column metadata from source databases of type SQLSERVER, Oracle or ERDataBase.
 * Most methods follow one pattern: makeConnection puts a connection in the shared con field,
 * statements run through the shared stmt, pstmt and rs fields, releaseConnection hands con back,
 * and exceptions are logged and swallowed. The caller then gets an empty, partial or earlier
 * result. Because these handles and several result vectors are instance fields, an instance serves
 * one call at a time.
 */
package com.ZalleLio;

import com.ZalleLio.util.KautLogger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DataModelBIQueryDAO
{
	/**
	 * Supplies every connection used here: getReportToolConnection for the metadata tables, and
	 * getSqlConnection, getOracleConnection or getDerbyConnection for a registered source
	 * database.
	 */
	private cConnection userCon = new cConnection();
	
	private String sQuery = "";
	private String insertCommand = ""; 
	private String sQuery1 = "";
	/**
	 * Shared by nearly every method. makeConnection overwrites it without looking at its old
	 * value. getAllTables and checkExpression put a source-database connection here, and their
	 * releaseConnection call then passes that connection to userCon.releaseConnection.
	 */
	private Connection con = null;
	/**
	 * Used only by getColumns, which opens one source-database connection per table token and
	 * closes the previous one first.
	 */
	private Connection con1 = null;
	/**
	 * The statement, prepared statement and result set fields are overwritten by each call. A
	 * method that calls another method of this class loses its own handles unless it has already
	 * read what it needs.
	 */
	private Statement stmt = null;
	private PreparedStatement pstmt = null;
	private ResultSet rs = null;
	/**
	 * getReportDataType reads into rs1 rather than rs, so getColumns can keep iterating its
	 * metadata rows in rs while it looks up a type for each column.
	 */
	private ResultSet rs1 = null;
	private DatabaseMetaData dmd = null;
	private ResultSetMetaData rsmd = null;
	/**
	 * None of these vectors is ever cleared. A second call of the method that fills one appends to
	 * the same object the first call returned, so callers should use a fresh instance per listing.
	 */
	private Vector vDataBaseInfo = new Vector();
	private Vector vTableInfo = new Vector();
	private Vector vPrimaryKeyinfo = new Vector();
	private Vector vForeignKeyInfo = new Vector();
	private Vector vImpPKColumnInfo = new Vector();
	private Vector vGetDataModels = new Vector();
	private Vector vGetDataModInfo = new Vector();
	private Vector vGetDataModUserInfo = new Vector();
	private Vector vGetDataModelForUsers = new Vector();
	private Vector vGetDataModelUserPref = new Vector();
	/**
	 * Passed as the types filter of DatabaseMetaData.getTables, so views and system objects are
	 * left out of SQL Server table lists.
	 */
	private static final String [] TABLE_PATTERN = {"TABLE"};
	/**
	 * Schema used for SQL Server lookups in getAllTables and getColumns. getFKeyInfo and
	 * getImportedPKColumns take a parameter with the same name that hides this field.
	 */
	private static final String sSchema ="dbo";
	private String sDatabaseName = "";
	private String sDatabaseType = "";
	private String sGeneratedQuery = "";
	private String sLoginId = "";
	private double d = 0.0;
	/**
	 * Running total kept by getGeneratedQuery. It starts at 0 only once per instance, so each
	 * later call adds to the earlier count.
	 */
	private int chkQuery = 0;
	/**
	 * Set by generateModelID. When the sequence row is missing, it keeps its previous value, 0 on
	 * a new instance.
	 */
	private int iModId;
	/**
	 * Shared by getNewModelId and getModelId, so each one can return the other's last value when
	 * its own query fails.
	 */
	private int iNewModId;
	private int iUserPrefId = 0;
	private int iBuilderId;
	// This is Logger Object to print log Information
	KautLogger logger=new KautLogger(this);


	//Connection establish for service Code table and database. This should be treated Common for accessing through out the file.
	private void makeConnection()
	{
		// Any connection already held in con is replaced, not released, so every makeConnection
		// must be paired with a releaseConnection before the next one.
		con = userCon.getReportToolConnection();
	}

	//Closing of Connection to Rep Tool Database. This should be treated Common for accessing through out the file.
	private void releaseConnection()
	{
		// Releases whatever con holds at the moment, which after a source-database call is that
		// source connection rather than a report-tool connection.
		userCon.releaseConnection(con);
	}

	//Inserts one column of a data model into rt_data_model_col_m
	private void insertModelColumn(int iModelId,String sTableName,String sColName,String sDisName,String sDataType,String sFunction,String sNullVal,int iFilterVal,String sAliasName) throws SQLException
	{
		// Needs con to be open already: callers run makeConnection before this and
		// releaseConnection after. The one sDataType value fills both data_type and RT_Data_Type,
		// positions 5 and 10. An SQLException from the insert propagates to the caller's catch
		// block.
		insertCommand = "insert into rt_data_model_col_m(model_id,table_name,column_name,display_name,data_type,model_function,Null_Values,Filters_Req,Alias_Name,RT_Data_Type) values(?,?,?,?,?,?,?,?,?,?)";
		pstmt = con.prepareStatement(insertCommand);
		pstmt.setInt(1,iModelId);
		pstmt.setString(2,sTableName);
		pstmt.setString(3,sColName);
		pstmt.setString(4,sDisName);
		pstmt.setString(5,sDataType);
		pstmt.setString(6,sFunction);
		pstmt.setString(7,sNullVal);
		pstmt.setInt(8,iFilterVal);
		pstmt.setString(9,sAliasName);
		pstmt.setString(10,sDataType);
		pstmt.executeUpdate();
		pstmt.close();
	}

	//Doubles single quotes so the value can stand inside a quoted SQL literal
	private static String escapeLiteral(String sValue)
	{
		// Doubling a quote keeps the literal closed. For example, it's becomes it''s, and a null
		// input returns null.
		return sValue == null ? null : sValue.replace("'","''");
	}

	//To get all the Database Information - List of all DataBases
	public Vector getDataBase()
	{
		try
		{
			// Adds three strings per registered database: the id, the USERDATABASE name and
			// DATABASE_CODE. The rows are sorted by name, so callers step through the vector in
			// threes.
			makeConnection();
			sQuery="select DATABASEID,USERDATABASE,DATABASE_CODE from RT_DATABASEINFO_M order by USERDATABASE";
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			while(rs.next())
			{
				// Converts the integer id to its decimal text, so 7 is stored as "7".
				vDataBaseInfo.addElement(new Integer(rs.getInt(1)).toString());
				vDataBaseInfo.addElement(rs.getString(2));
				vDataBaseInfo.addElement(rs.getString(3));
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsss from getDataBase:::::" , e);
		}
		return vDataBaseInfo;
	}

	//To get the DataBase info for the selected DatabaseId
	public String getDatabaseName(int iDataBaseID)
	{
		// An id of 0 is treated as no selection and returns "" without touching the database.
		if(iDataBaseID == 0)
			return "";

		try
		{
			makeConnection();
			sQuery="select USERDATABASE from RT_DATABASEINFO_M where DATABASEID="+iDataBaseID;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			// Keeps the last matching row. When nothing matches, the method returns the field's
			// value from an earlier call on this instance, or "" on a new one.
			while(rs.next())
				sDatabaseName = rs.getString(1);

			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssss from getDatabaseName::::::" , e);
		}
		return sDatabaseName;
	}
	public String getDatabaseType(int iDataBaseID)
	{
		// Same shape as getDatabaseName, reading Database_type. That value is what getAllTables,
		// getColumns and checkExpression compare against SQLSERVER, Oracle and ERDataBase.
		if(iDataBaseID==0)
			return "";

		try
		{
			makeConnection();
			sQuery="select Database_type from RT_DATABASEINFO_M where DATABASEID="+iDataBaseID;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			while(rs.next())
				sDatabaseType = rs.getString(1);

			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssss from getDatabaseName::::::" , e);
		}
		return sDatabaseType;
	}

	//To get all the database info including username password and hostname and port number.
	public Hashtable getDataBaseInfo(int iDataBaseID)
	{
		// Keys match the column names read here. Callers read Database_type from the result, so a
		// missing row leaves the table empty, and their trim call then throws a
		// NullPointerException that their own catch logs.
		Hashtable htDbInfo = new Hashtable();

		try
		{
			makeConnection();
			sQuery="select USERDATABASE,USERID,DATABASEPASSWORD,Server_Name,Database_type,PortNo from RT_DATABASEINFO_M where DATABASEID="+iDataBaseID;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);

			// Only the first row is read. Hashtable rejects null values, so a null column, such as
			// an empty PortNo, makes put throw; the keys after it stay missing and the exception
			// is logged.
			if(rs.next())
			{
				htDbInfo.put("USERDATABASE",rs.getString("USERDATABASE"));
				htDbInfo.put("USERID",rs.getString("USERID"));
				htDbInfo.put("DATABASEPASSWORD",rs.getString("DATABASEPASSWORD"));
				htDbInfo.put("Server_Name",rs.getString("Server_Name"));
				htDbInfo.put("Database_type",rs.getString("Database_type"));
				htDbInfo.put("PortNo",rs.getString("PortNo"));
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lpsssssssssss from getDatabaseInfo::" , e);
		}
		return htDbInfo;
	}

	//To get all the Tables from Data base
	public Vector getAllTables(String sCatalog,int iDatabaseId)
	{
		// Chooses the source driver by the stored Database_type, trimmed so padded values still
		// match. Any other type leaves the vector unchanged.
		Hashtable htDbInfo = new Hashtable();
		htDbInfo=getDataBaseInfo(iDatabaseId);

		try
		{
			if(((String)htDbInfo.get("Database_type")).trim().equals("SQLSERVER"))
			{
				con =userCon.getSqlConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"));
				dmd = con.getMetaData();
				// Column 3 of a JDBC getTables row is TABLE_NAME. sCatalog selects the database
				// and the dbo schema limits the list.
				rs = dmd.getTables(sCatalog,sSchema,null,TABLE_PATTERN);
				while(rs.next())
				{
					vTableInfo.addElement(rs.getString(3));
				}
			}
			else if(((String)htDbInfo.get("Database_type")).trim().equals("Oracle"))
			{
				con = userCon.getOracleConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"),(String)htDbInfo.get("PortNo"));
				stmt =con.createStatement();
				// Oracle and ERDataBase run the same union query: the user's own catalog plus
				// public synonyms and tables whose names end in TEST.
				rs = stmt.executeQuery("(select table_name from cat) UNION (SELECT TABLE_NAME FROM ALL_CATALOG WHERE TABLE_TYPE IN(\'SYNONYM\',\'TABLE\') AND OWNER IN(\'PUBLIC\') AND TABLE_NAME LIKE \'%TEST\')");
				while(rs.next())
				{
					vTableInfo.addElement(rs.getString(1));
				}
				rs.close();

			}
			else if(((String)htDbInfo.get("Database_type")).trim().equals("ERDataBase"))
			{
				con = userCon.getDerbyConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"),(String)htDbInfo.get("PortNo"));
				stmt =con.createStatement();

				rs = stmt.executeQuery("(select table_name from cat) UNION (SELECT TABLE_NAME FROM ALL_CATALOG WHERE TABLE_TYPE IN(\'SYNONYM\',\'TABLE\') AND OWNER IN(\'PUBLIC\') AND TABLE_NAME LIKE \'%TEST\')");
				while(rs.next())
				{
					vTableInfo.addElement(rs.getString(1));
				}
				rs.close();

			}
			
				
			// Releases con, which now holds the source connection opened in one of the branches
			// above.
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssss from getAllTables:::::" , e);
		}
		return vTableInfo;
	}
	
	
	/**
	 * Returns null for id 0. The local vTableInfo hides the field, so each call starts with an
	 * empty vector. The database registration is looked up only for logging; the query runs on the
	 * report-tool connection.
	 */
	public Vector getAllDerbyTables(int iDatabaseId)
	{
		if (iDatabaseId==0)
			return null;

		Hashtable htDbInfo = new Hashtable();
		Vector  vTableInfo= new Vector();
		logger.info("htDbInfo 1 >>>>>>> iDatabaseId ? "+iDatabaseId);
		htDbInfo=getDataBaseInfo(iDatabaseId);
		logger.info("htDbInfo 2 >>>>>>>"+htDbInfo.get("USERDATABASE"));

		try
		{
			makeConnection();
			
			// Lists saved report generations (SaveReport=1) by joining list, section, generation
			// log and register rows on the report id. The list's starting section must equal the
			// section row.
			String sQuery="select distinct reg.Rep_Code,list.Rep_Id,list.List_id,list.List_code,sec.Sec_Id,gen.Batch_Id,gen.Gen_Data_AsOn,gen.Gen_Version_No from RT_REPORT_LIST_M list,RT_REPORT_SECTION_M sec,RT_GENERATION_LOG_DTL gen,RT_REPORT_REGISTER_M reg where gen.Rep_id=list.Rep_Id and list.Rep_Id=reg.Rep_Id and list.Rep_Id=sec.Rep_id and list.Rep_Sec_Start=sec.Sec_id and gen.SaveReport=1" ;
			stmt =con.createStatement();
			rs = stmt.executeQuery(sQuery);
			// Adds eight elements per row: report code, report id, list id, list code, section id,
			// batch id, generation date as a java.sql.Date, and version number.
			while(rs.next())
			{
				vTableInfo.addElement(rs.getString(1));
				vTableInfo.addElement(rs.getString(2));
				vTableInfo.addElement(rs.getString(3));
				vTableInfo.addElement(rs.getString(4));
				vTableInfo.addElement(rs.getString(5));
				vTableInfo.addElement(rs.getString(6));
				vTableInfo.addElement(rs.getDate(7));
				vTableInfo.addElement(rs.getString(8));
				
			}
			rs.close();
			// Closes the connection directly instead of going through releaseConnection.
			con.close();
		}
		catch(Exception e)
		{
			logger.error("Exception raised from getAllTables:::::" , e);
		}
		logger.info("vTableInfo::::::::"+vTableInfo);

		return vTableInfo;
	}

	/**
	 * Like the single-argument overload, but filters by the generation owner. User id "1" sees
	 * every saved generation; any other id sees rows owned by '1' or by itself.
	 */
	public Vector getAllDerbyTables(int iDatabaseId,String userid)
	{
		if (iDatabaseId==0)
			return null;

		Hashtable htDbInfo = new Hashtable();
		Vector  vTableInfo= new Vector();
		logger.info("htDbInfo 1 >>>>>>> iDatabaseId ? "+iDatabaseId);
		htDbInfo=getDataBaseInfo(iDatabaseId);
		logger.info("htDbInfo 2 >>>>>>>"+htDbInfo.get("USERDATABASE"));
		String sQuery="";

		try
		{
			makeConnection();
			// The string is compared by value with equals, so any "1" text takes the unfiltered
			// query.
			if("1".equals(userid)){
				sQuery="select distinct reg.Rep_Code,list.Rep_Id,list.List_id,list.List_code,sec.Sec_Id,gen.Batch_Id,gen.Gen_Data_AsOn,gen.Gen_Version_No from RT_REPORT_LIST_M list,RT_REPORT_SECTION_M sec,RT_GENERATION_LOG_DTL gen,RT_REPORT_REGISTER_M reg where gen.Rep_id=list.Rep_Id and list.Rep_Id=reg.Rep_Id and list.Rep_Id=sec.Rep_id and list.Rep_Sec_Start=sec.Sec_id and gen.SaveReport=1" ;
			}
			else{
				sQuery="select distinct reg.Rep_Code,list.Rep_Id,list.List_id,list.List_code,sec.Sec_Id,gen.Batch_Id,gen.Gen_Data_AsOn,gen.Gen_Version_No from RT_REPORT_LIST_M list,RT_REPORT_SECTION_M sec,RT_GENERATION_LOG_DTL gen,RT_REPORT_REGISTER_M reg where gen.Rep_id=list.Rep_Id and list.Rep_Id=reg.Rep_Id and list.Rep_Id=sec.Rep_id and list.Rep_Sec_Start=sec.Sec_id and gen.SaveReport=1 and gen.userid in('1',?)" ;
			}			
			pstmt = con.prepareStatement(sQuery);
			// Only the filtered query has a placeholder, so the id is bound only in that case,
			// with the same test used to choose the query.
			if(!"1".equals(userid))
				pstmt.setString(1,userid);
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				vTableInfo.addElement(rs.getString(1));
				vTableInfo.addElement(rs.getString(2));
				vTableInfo.addElement(rs.getString(3));
				vTableInfo.addElement(rs.getString(4));
				vTableInfo.addElement(rs.getString(5));
				vTableInfo.addElement(rs.getString(6));
				vTableInfo.addElement(rs.getDate(7));
				vTableInfo.addElement(rs.getString(8));
				
			}
			rs.close();
			con.close();
		}
		catch(Exception e)
		{
			logger.error("Exception raised from getAllTables:::::" , e);
		}
		logger.info("vTableInfo::::::::"+vTableInfo);

		return vTableInfo;
	}

	//To get all the  Columns from Selected Tables
	public Vector getColumns(String sTable,int iDatabaseId)
	{
		// Returns null for id 0 or a blank table list. sTable is comma-separated and handled one
		// table at a time.
		if(iDatabaseId == 0 || sTable == null || sTable.trim().length() < 1)
			return null;

		Vector vColumnInfo = new Vector();
		Hashtable htDbInfo = new Hashtable();
		htDbInfo=getDataBaseInfo(iDatabaseId);
		String sTableToken="";
		String sRDataType = "";
		int noOfColumns = 0;
		StringTokenizer sToken = new StringTokenizer(sTable,",");
		try
		{
			while(sToken.hasMoreElements())
			{
				sTableToken = (String)sToken.nextElement();
				// Each table gets its own source connection, so the one left from the previous
				// token is closed first.
				if(con1 != null)
					con1.close();

				if(((String)htDbInfo.get("Database_type")).trim().equals("SQLSERVER"))
				{
					con1 =userCon.getSqlConnection((String) htDbInfo.get("USERDATABASE"),(String) htDbInfo.get("Server_Name"), (String) htDbInfo.get("USERID"), (String) htDbInfo.get("DATABASEPASSWORD"));
					dmd = con1.getMetaData();
					
					// JDBC getColumns rows give COLUMN_NAME in column 4 and the java.sql.Types
					// code in column 5. USERDATABASE is the catalog and dbo the schema.
					rs = dmd.getColumns((String) htDbInfo.get("USERDATABASE"),sSchema,sTableToken,null);
					while(rs.next())
					{
						// Adds three elements per column: table token, column name and report
						// type. Two tables with 3 and 2 columns give 15 elements.
						vColumnInfo.addElement(sTableToken);
						vColumnInfo.addElement(rs.getString(4));
						// The Types code is looked up in RT_DataTypes through the report-tool
						// connection. getReportDataType returns "T" when the code has no mapping.
						String sQuery2 = "select RT_TYPE from RT_DataTypes where JDBC_TYPE="+rs.getInt(5);
						sRDataType =  getReportDataType(sQuery2);
						vColumnInfo.addElement(sRDataType);
					}
				}
				else if(((String) htDbInfo.get("Database_type")).trim().equals("Oracle"))
				{
					// The predicate 1<>1 matches no row, so only the result metadata is fetched
					// and the column labels and types come from it. The table token is placed in
					// the SQL text as given.
					sQuery = "select * from "+sTableToken+" where 1<>1";
					con1 = userCon.getOracleConnection((String) htDbInfo.get("USERDATABASE"),(String) htDbInfo.get("Server_Name"), (String) htDbInfo.get("USERID"), (String) htDbInfo.get("DATABASEPASSWORD"),(String) htDbInfo.get("PortNo"));
					stmt = con1.createStatement();
					rs = stmt.executeQuery(sQuery);
					rsmd = rs.getMetaData();
					noOfColumns = rsmd.getColumnCount();
					for(int i=1;i<=noOfColumns;i++)
					{
						vColumnInfo.addElement(sTableToken);
						vColumnInfo.addElement(rsmd.getColumnLabel(i));
						String sQuery2 = "select RT_TYPE from RT_DataTypes where JDBC_TYPE="+rsmd.getColumnType(i);
						sRDataType =  getReportDataType(sQuery2);
						vColumnInfo.addElement(sRDataType);
					}
				}
				else if(((String) htDbInfo.get("Database_type")).trim().equals("ERDataBase"))
				{
					sQuery = "select * from "+sTableToken+" where 1<>1";
					con1 = userCon.getDerbyConnection((String) htDbInfo.get("USERDATABASE"),(String) htDbInfo.get("Server_Name"), (String) htDbInfo.get("USERID"), (String) htDbInfo.get("DATABASEPASSWORD"),(String) htDbInfo.get("PortNo"));
					stmt = con1.createStatement();
					rs = stmt.executeQuery(sQuery);
					rsmd = rs.getMetaData();
					noOfColumns = rsmd.getColumnCount();
					for(int i=1;i<=noOfColumns;i++)
					{
						vColumnInfo.addElement(sTableToken);
						vColumnInfo.addElement(rsmd.getColumnLabel(i));
						String sQuery2 = "select RT_TYPE from RT_DataTypes where JDBC_TYPE="+rsmd.getColumnType(i);
						sRDataType =  getReportDataType(sQuery2);
						vColumnInfo.addElement(sRDataType);
					}
					
					
				}
			}
			// The finally block also closes con1 when an exception skips this line.
			con1.close();
		}
		catch(Exception e)
		{
			logger.error("Lipsssss from getColumns......" , e);
		}
		finally
		{
			try
			{
				if(con1 != null)
					con1.close();
			}
			catch(SQLException e)
			{
				logger.error("Lipsssss from getColumns......" , e);
			}
		}
		return vColumnInfo;
	}

	//Returns the report data type for the given lookup query, "T" when none is found
	public String getReportDataType(String sQuery2)
	{
		// Returns the RT_TYPE of the first row, "T" when the query finds none, and "" when the
		// query fails.
		String sRDataType = "";
		try
		{
			makeConnection();
			stmt = con.createStatement();
			// Reads into rs1 so the caller's rs stays usable. It still replaces con and stmt,
			// which getColumns does not rely on while looping.
			rs1 = stmt.executeQuery(sQuery2);
			if(rs1.next())
			{
				sRDataType = rs1.getString(1);
			}
			else
			{
				sRDataType = "T";
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssssssssss from getReportDataType:::" , e);
		}
		return sRDataType;
	}

	//Exported key details of the given table
	public Vector getFKeyInfo(String sCatalog,String sSchema,String sTable)
	{
		// Reads the keys through the report-tool connection, not a source database. Each exported
		// key adds four elements from JDBC columns 3, 4, 7 and 8: primary table, primary column,
		// foreign table, foreign column.
		try
		{
			makeConnection();
			dmd = con.getMetaData();
			rs = dmd.getExportedKeys(sCatalog,sSchema,sTable);
			while(rs.next())
			{
				vForeignKeyInfo.addElement(rs.getString(3));
				vForeignKeyInfo.addElement(rs.getString(4));
				vForeignKeyInfo.addElement(rs.getString(7));
				vForeignKeyInfo.addElement(rs.getString(8));
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssssss from getFKeyInfo:::" , e);
		}

		return vForeignKeyInfo;
	}

	//Imported key details of the given table
	public Vector getImportedPKColumns(String sCatalog,String sSchema,String sTable)
	{
		// Same four-element layout as getFKeyInfo, from getImportedKeys, describing the primary
		// keys the given table refers to. Results build up in a field vector.
		try
		{
			makeConnection();
			dmd = con.getMetaData();
			rs = dmd.getImportedKeys(sCatalog,sSchema,sTable);
			while(rs.next())
			{
				vImpPKColumnInfo.addElement(rs.getString(3));
				vImpPKColumnInfo.addElement(rs.getString(4));
				vImpPKColumnInfo.addElement(rs.getString(7));
				vImpPKColumnInfo.addElement(rs.getString(8));
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssssss from getImportedPKColumns" , e);
		}
		return vImpPKColumnInfo;
	}


	//Counts the key relations found between consecutive selected tables
	public int getGeneratedQuery(String sTableName, String sPKTabValues, String sFKTabValues, String sSelectedCols)
	{
		// Counts how many consecutive pairs of selected tables are linked by a given key pair; a
		// pair naming the same table twice counts once. For example, sSelectedCols
		// "EMP.ID.x:DEPT.ID.y" and sPKTabValues "EMP.ID;DEPT.EMPID" give the pair EMP and DEPT,
		// which matches once, so a new instance returns 1.
		String sTabName = "";
		String sPKTable = "";
		String sFKTable = "";
		String sFirstTable = "";
		String sSecondTable = "";
		String sPKTabDet = "";
		String sFKTabDet = "";
		String sPKTab = "";
		String sFKTab = "";
		Vector vTableNames = new Vector();
		Vector vPKTableNames = new Vector();
		Vector vFKTableNames = new Vector();

		// Each colon-separated entry needs at least three dot-separated parts. Only the first, the
		// table name, is kept; fewer parts throw NoSuchElementException, which this method does
		// not catch.
		StringTokenizer sTokenTableCol = new StringTokenizer(sSelectedCols,":");
		while(sTokenTableCol.hasMoreTokens())
		{
			String sTableDetails = sTokenTableCol.nextToken();
			StringTokenizer sToken = new StringTokenizer(sTableDetails,".");
			sTabName = sToken.nextToken();
			sToken.nextToken();
			sToken.nextToken();
			vTableNames.addElement(sTabName);
		}

		//To Get the PKTable, FKTable
		StringTokenizer sTokenSingleTable = new StringTokenizer(sPKTabValues,"|");
		// Groups are separated by "|". The group NO_VALUE and the entries null or blank are
		// skipped. Every other entry must be "table.col;table.col", primary side first.
		while(sTokenSingleTable.hasMoreTokens())
		{
			String sPKTableDetails = sTokenSingleTable.nextToken();
			if(!sPKTableDetails.trim().equals("NO_VALUE"))
			{
				StringTokenizer sTokenPKTabDetails = new StringTokenizer(sPKTableDetails,":");
				while(sTokenPKTabDetails.hasMoreTokens())
				{
					String sPKDetails = sTokenPKTabDetails.nextToken();
					if(sPKDetails != null && !sPKDetails.trim().equals("null") && !sPKDetails.trim().equals(""))
					{
						StringTokenizer sTokenPKDetails = new StringTokenizer(sPKDetails,";");
						sPKTable = sTokenPKDetails.nextToken();
						sFKTable = sTokenPKDetails.nextToken();
						vPKTableNames.addElement(sPKTable);
						vPKTableNames.addElement(sFKTable);
					}
				}
			}
		}

		// Parsed exactly like sPKTabValues into a flat list of primary and foreign sides, but
		// matched the other way round below.
		StringTokenizer sFKTokenSingleTable = new StringTokenizer(sFKTabValues,"|");
		while(sFKTokenSingleTable.hasMoreTokens())
		{
			String sFKTableDetails = sFKTokenSingleTable.nextToken();
			if(!sFKTableDetails.trim().equals("NO_VALUE"))
			{
				StringTokenizer sTokenFKTabDetails = new StringTokenizer(sFKTableDetails,":");
				while(sTokenFKTabDetails.hasMoreTokens())
				{
					String sFKDetails = sTokenFKTabDetails.nextToken();
					if(sFKDetails != null && !sFKDetails.trim().equals("null") && !sFKDetails.trim().equals(""))
					{
						StringTokenizer sTokenFKDetails = new StringTokenizer(sFKDetails,";");
						sPKTable = sTokenFKDetails.nextToken();
						sFKTable = sTokenFKDetails.nextToken();
						vFKTableNames.addElement(sPKTable);
						vFKTableNames.addElement(sFKTable);
					}
				}
			}
		}


		if(vTableNames.size() > 1)
		{
			// j advances only while it is below the size, so it stays at i+1 and each adjacent
			// pair is checked once. With three tables, pairs (0,1) and (1,2) are checked and i=2
			// only logs.
			for(int i = 0,j = 1;i < vTableNames.size();i++)
			{
				int iVectorSize = vTableNames.size();
				sFirstTable = (String)vTableNames.elementAt(i);

				if(j < iVectorSize)
				{
					sSecondTable = (String)vTableNames.elementAt(j);
					if(!sFirstTable.trim().equals(sSecondTable)) //To get the Table Names if both are different
					{
						if(vPKTableNames.size() >= 1)
						{
							for(int z=0;z<vPKTableNames.size();z+=2)
							{
								sPKTabDet = (String)vPKTableNames.elementAt(z);
								sFKTabDet = (String)vPKTableNames.elementAt(z+1);
								StringTokenizer sPKToken = new StringTokenizer(sPKTabDet,".");
								StringTokenizer sFKToken = new StringTokenizer(sFKTabDet,".");
								sPKTab = sPKToken.nextToken();
								sPKToken.nextToken();
								sFKTab = sFKToken.nextToken();
								sFKToken.nextToken();
								// A primary-key entry counts when the first table of the pair is
								// its primary side and the second is its foreign side. Each
								// matching entry adds one.
								if(sFirstTable.trim().equals(sPKTab) && sSecondTable.trim().equals(sFKTab))
								{
									chkQuery += 1;
								}
							}
						}

						if(vFKTableNames.size() >= 1)
						{
							for(int n=0;n<vFKTableNames.size();n+=2)
							{
								sPKTabDet = (String)vFKTableNames.elementAt(n);
								sFKTabDet = (String)vFKTableNames.elementAt(n+1);
								StringTokenizer sPKToken = new StringTokenizer(sPKTabDet,".");
								StringTokenizer sFKToken = new StringTokenizer(sFKTabDet,".");
								sPKTab = sPKToken.nextToken();
								sPKToken.nextToken();
								sFKTab = sFKToken.nextToken();
								sFKToken.nextToken();
								// Foreign-key entries count in the opposite direction: the first
								// table must be the foreign side and the second the primary side.
								if(sFirstTable.trim().equals(sFKTab) && sSecondTable.trim().equals(sPKTab))
								{
									chkQuery += 1;
								}
							}
						}
					}
					else
					{
						chkQuery += 1;
					}
					++j;
				}
				else
				{
					logger.info("working properly");
				}
			}
		}
		else
		{
			// A single selected table, or none at all, counts as one, because there is no pair to
			// join.
			chkQuery += 1;
		}
		return chkQuery;
	}

	/**
	 * Reads the current Model_Id sequence value without advancing it. updateBIQRecordsMain and
	 * updateBIQRecords both call this, so they get the same id as long as updateModelId does not
	 * run between them.
	 */
	public int generateModelID()
	{
		try
		{
			makeConnection();
			sQuery = "select seq_id from RT_SEQUENCE_M where seq_type='Model_Id'";
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			while(rs.next())
				iModId = rs.getInt(1);
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsss from generateModelID:::" , e);
		}
		return iModId;
	}


	public void updateBIQRecordsMain(String sModelName,int iDbId,int iUserId,String sEffFrom,String sMakerDate,String sGeneratedQuery,String sJoinType,String sJoinQuery)
	{
		int iModelId = generateModelID();
		try
		{
			makeConnection();
			// version_no is fixed at 1 for a new model. The effective and maker dates are bound as
			// strings and converted by the database.
			insertCommand = "insert into rt_data_model_m(model_id,model_name,data_base_id,maker_id,version_no,effective_from,maker_date,Rep_Query,Join_Type,Join_Condition) values(?,?,?,?,1,?,?,?,?,?)";
			pstmt = con.prepareStatement(insertCommand);
			pstmt.setInt(1,iModelId);
			pstmt.setString(2,sModelName);
			pstmt.setInt(3,iDbId);
			pstmt.setInt(4,iUserId);
			pstmt.setString(5,sEffFrom);
			pstmt.setString(6,sMakerDate);
			pstmt.setString(7,sGeneratedQuery);
			pstmt.setString(8,sJoinType);
			pstmt.setString(9,sJoinQuery);
			pstmt.executeUpdate();
			pstmt.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("com.ZalleLio.DataModelBIQueryDao: UpdateBIRecordsMain() Exception ", e);
		}
	}

	public void updateBIQRecords(String sTableName,String sColName,String sDisName,String sDataType,String sFunction,String sNullVal,int iFilterVal,String sAliasName)
	{
		// Takes the model id from the sequence instead of a parameter. It matches the header only
		// when called before the sequence moves on.
		int iModelId = generateModelID();
		try
		{
			makeConnection();
			insertModelColumn(iModelId,sTableName,sColName,sDisName,sDataType,sFunction,sNullVal,iFilterVal,sAliasName);
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssssss from updateBIQRecords:::" , e);
		}
	}

	public void updateBIQueryRecords(int ModelId,String sTableName,String sColName,String sDisName,String sDataType,String sFunction,String sNullVal,int iFilterVal,String sAliasName)
	{
		try
		{
			makeConnection();
			// The two tests cover each other's cases, so exactly one insert runs per call whether
			// or not the table is the Expr pseudo-table. A null table name throws here and is
			// logged.
			if(!sTableName.trim().equals("Expr"))
				insertModelColumn(ModelId,sTableName,sColName,sDisName,sDataType,sFunction,sNullVal,iFilterVal,sAliasName);
			
			if(sTableName.trim().equals("Expr"))
			{
				insertModelColumn(ModelId,sTableName,sColName,sDisName,sDataType,sFunction,sNullVal,iFilterVal,sAliasName);
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssssss from updateBIQRecords:::" , e);
		}
	}

	/**
	 * Returns one inner vector per column of the given Data_type. Each has 19 elements in a fixed
	 * order that differs from the select list, with the model id as an Integer at index 3.
	 */
	public Vector getFormatForUpdate(int iModelId,String DataType)
	{
		Vector vFloat = new Vector();
		Vector vFloat1 = new Vector();

		try{
			makeConnection();

			sQuery = "select Column_Name,Table_Name,Alias_Name,Float_Prefix,Float_Suffix,Float_Decimal,Float_Precision,Negative_Values_Red,Number_Format,Negative_Values_Display,Null_Values,Currency,HL_Syntax,HL_Value1,HL_Value2,HL_Row_Col,HL_ForeColor,HL_BgColor from rt_data_model_col_m where model_id=? and Data_type=?";
			pstmt = con.prepareStatement(sQuery);
			pstmt.setInt(1,iModelId);
			pstmt.setString(2,DataType);
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				vFloat = new Vector();
				vFloat.addElement(rs.getString("Column_Name"));
				vFloat.addElement(rs.getString("Table_Name"));
				vFloat.addElement(rs.getString("Alias_Name"));
				vFloat.addElement(iModelId);
				vFloat.addElement(rs.getString("Number_Format"));
				vFloat.addElement(rs.getString("Float_Decimal"));
				vFloat.addElement(rs.getString("Float_Precision"));
				vFloat.addElement(rs.getString("Currency"));
				vFloat.addElement(rs.getString("Null_Values"));
				vFloat.addElement(rs.getString("Negative_Values_Display"));
				vFloat.addElement(rs.getString("Negative_Values_Red"));
				vFloat.addElement(rs.getString("Float_Prefix"));
				vFloat.addElement(rs.getString("Float_Suffix"));
				vFloat.addElement(rs.getString("HL_Syntax"));
				vFloat.addElement(rs.getString("HL_Value1"));
				vFloat.addElement(rs.getString("HL_Value2"));
				vFloat.addElement(rs.getString("HL_Row_Col"));
				vFloat.addElement(rs.getString("HL_ForeColor"));
				vFloat.addElement(rs.getString("HL_BgColor"));
				vFloat1.addElement(vFloat);
			}
			pstmt.close();
			releaseConnection();
		}

		catch(Exception e)
		{
			logger.error("Lipsssss from deleteRecordsForUpdates::" , e);
		}
		return vFloat1;
	}

	public void deleteRecordsForUpdates(int iModelId,String Join_Type,String sJoinQuery)
	{
		try
		{
			makeConnection();

			stmt = con.createStatement();
			// Removes every column row of the model. The model has no columns until new ones are
			// inserted, for example through updateEditDatamodelRecords.
			sQuery = "delete from rt_data_model_col_m where model_id="+iModelId;
			stmt.executeUpdate(sQuery);
			// The join settings change only when a real join query is given. A null, blank or
			// "null" text keeps the stored Join_Type and Join_Condition.
			if(sJoinQuery != null && !sJoinQuery.trim().equals("null") && !sJoinQuery.trim().equals(""))
			{
				sQuery = "update rt_data_model_m set Join_Type=?, Join_Condition=? where model_id=?";
				pstmt = con.prepareStatement(sQuery);
				pstmt.setString(1,Join_Type);
				pstmt.setString(2,sJoinQuery);
				pstmt.setInt(3,iModelId);
				pstmt.executeUpdate();
				pstmt.close();
			}
			stmt.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssss from deleteRecordsForUpdates::" , e);
		}
	}

	public void updateEditDatamodelRecords(int iModelId,String sTableName,String sColName,String sDisName,String sDataType,String sFunction,String sNullVal,int iFilterVal,String sAliasName)
	{
		try
		{
			makeConnection();
			insertModelColumn(iModelId,sTableName,sColName,sDisName,sDataType,sFunction,sNullVal,iFilterVal,sAliasName);
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssss from updateEditDatamodelRecords::" , e);
		}
	}

	public int getUserPrefId(int iModelId,int iUserId)
	{
		try
		{
			makeConnection();
			// max returns one row even when nothing matches. The SQL NULL then reads as 0 through
			// getInt, so a user with no preferences gets 0.
			sQuery = "select max(User_Pref_Id) from rt_data_model_col_Users_m where model_id = "+iModelId+" and User_Id = "+iUserId;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			while(rs.next())
			{
				iUserPrefId = rs.getInt(1);
			}
			rs.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssssssss from getUserPrefId::" , e);
		}
		return iUserPrefId;
	}

	public void updateEditDatamodelRecordsForUserPref(int iModelId,int iUserId,int iUser_Pref_Id,String sTableName,String sColName,String sDisName,String sDataType,String sFunction,int iFilterVal, String sAliasName,String sNumFormat,int iPrecision,String sAlign,String sPref,String sSuf,int iScale,String sNegative,String sCurrency,String sNullValue,int iNegInRed,int iVersion)
	{
		try
		{
			makeConnection();
			// Inserts one preference column row of 22 values. sDataType fills both data_type and
			// RT_Data_Type. The parameter order differs from updateDatamodelRecordsForUserPref,
			// where iVersion comes right after iFilterVal and Non_Display_Filter is also written.
			sQuery1 = "insert into rt_data_model_col_Users_m(model_id,User_Id,User_Pref_Id,table_name,column_name,display_name,data_type,model_function,Filters_Req_User,Alias_Name,RT_Data_Type,Number_Format,Float_Precision,Col_Align,Float_Prefix,Float_Suffix,Float_Decimal,Negative_Values_Display,Currency,Null_Values,Negative_Values_Red,Version_No) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			pstmt = con.prepareStatement(sQuery1);
			pstmt.setInt(1,iModelId);
			pstmt.setInt(2,iUserId);
			pstmt.setInt(3,iUser_Pref_Id);
			pstmt.setString(4,sTableName);
			pstmt.setString(5,sColName);
			pstmt.setString(6,sDisName);
			pstmt.setString(7,sDataType);
			pstmt.setString(8,sFunction);
			pstmt.setInt(9,iFilterVal);
			pstmt.setString(10,sAliasName);
			pstmt.setString(11,sDataType);
			pstmt.setString(12,sNumFormat);
			pstmt.setInt(13,iPrecision);
			pstmt.setString(14,sAlign);
			pstmt.setString(15,sPref);
			pstmt.setString(16,sSuf);
			pstmt.setInt(17,iScale);
			pstmt.setString(18,sNegative);
			pstmt.setString(19,sCurrency);
			pstmt.setString(20,sNullValue);
			pstmt.setInt(21,iNegInRed);
			pstmt.setInt(22,iVersion);
			pstmt.executeUpdate();
			pstmt.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssss from updateEditDatamodelRecords::" , e);
		}
	}

	public void updateDatamodelRecordsForUserPref(int iModelId,int iUserId,int iUser_Pref_Id,String sTableName,String sColName,String sDisName,String sDataType,String sFunction,int iFilterVal,int iVersion,String sAliasName,String sNumFormat,int iPrecision,String sAlign,String sPref,String sSuf,int iScale,String sNegative,String sCurrency,String sNullValue,int iNegInRed,String sNDFilter)
	{
		try
		{
			makeConnection();
			// Inserts one preference column row of 23 values, including Version_No and
			// Non_Display_Filter. sDataType fills both data_type and RT_Data_Type.
			sQuery1 = "insert into rt_data_model_col_Users_m(model_id,User_Id,User_Pref_Id,table_name,column_name,display_name,data_type,model_function,Filters_Req_User,Version_No,Alias_Name,RT_Data_Type,Number_Format,Float_Precision,Col_Align,Float_Prefix,Float_Suffix,Float_Decimal,Negative_Values_Display,Currency,Null_Values,Negative_Values_Red,Non_Display_Filter) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			pstmt = con.prepareStatement(sQuery1);
			pstmt.setInt(1,iModelId);
			pstmt.setInt(2,iUserId);
			pstmt.setInt(3,iUser_Pref_Id);
			pstmt.setString(4,sTableName);
			pstmt.setString(5,sColName);
			pstmt.setString(6,sDisName);
			pstmt.setString(7,sDataType);
			pstmt.setString(8,sFunction);
			pstmt.setInt(9,iFilterVal);
			pstmt.setInt(10,iVersion);
			pstmt.setString(11,sAliasName);
			pstmt.setString(12,sDataType);
			pstmt.setString(13,sNumFormat);
			pstmt.setInt(14,iPrecision);
			pstmt.setString(15,sAlign);
			pstmt.setString(16,sPref);
			pstmt.setString(17,sSuf);
			pstmt.setInt(18,iScale);
			pstmt.setString(19,sNegative);
			pstmt.setString(20,sCurrency);
			pstmt.setString(21,sNullValue);
			pstmt.setInt(22,iNegInRed);
			pstmt.setString(23,sNDFilter);
			pstmt.executeUpdate();
			pstmt.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssss from updateEditDatamodelRecords::" , e);
		}
	}

	public void updateNullFormatValuesForUserPref(String sTableName,String sColName,int iModelId,String sNullValue)
	{
		try
		{
			makeConnection();
			// Not limited by user or preference id, so the new Null_Values applies to every user's
			// preference row for that model, table and column.
			insertCommand = "update rt_data_model_col_users_m set Null_Values = ? where model_id="+iModelId+
				" and Table_Name = ? and Column_Name=?";
			pstmt = con.prepareStatement(insertCommand);
			pstmt.setString(1,sNullValue);
			pstmt.setString(2,sTableName);
			pstmt.setString(3,sColName);
			pstmt.executeUpdate();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssssss from updateNullValues" , e);
		}
	}

	public void updateStringFormatValuesForUserPref(String sTableName,String sColName,int iModelId,String sStringFormat)
	{
		try
		{
			makeConnection();
			// Like updateNullFormatValuesForUserPref, it changes String_Format on every user's
			// preference row for the column.
			insertCommand = "update rt_data_model_col_users_m set String_Format = ? where model_id="+iModelId+
				" and Table_Name = ? and Column_Name=?";
			pstmt = con.prepareStatement(insertCommand);
			pstmt.setString(1,sStringFormat);
			pstmt.setString(2,sTableName);
			pstmt.setString(3,sColName);
			pstmt.executeUpdate();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssssss from updateStringFormatValues" , e);
		}
	}


	public void updateFloatFormatValuesForUserPref(String sTableName,String sColName,String Alias,int iModelId,int iPrfId,int iUsrId,String  sPrefix,String sSufix,int iScale,int iPrecision,String sNumberFormat,String sNegative,String sCurrency,String sNullValue,String sNegativeInRed,String sSyntax,String sValue1,String sValue2,String sCellRow,String sForeColor,String sBgColor)
	{
		try
		{
			// The pattern "##,##,##,##0.00" shows two decimals, so the scale is forced to 2
			// whatever the caller passed.
			if(sNumberFormat != null && sNumberFormat.trim().equals("##,##,##,##0.00"))
				iScale = 2;
			makeConnection();
			// A row is selected by model, user, preference, table, column and alias together.
			// Position 14 sets hl_bgcolor from sBgColor and 15 sets hl_forecolor from sForeColor,
			// matching the column list rather than the argument order.
			insertCommand = "update rt_data_model_col_users_m set Float_Prefix = ?, Float_Suffix=?, Float_Decimal=?, Float_Precision=?, Number_Format=?, Negative_Values_Display=?,Currency=?, Null_Values=?,Negative_Values_Red=?,HL_Syntax=?,hl_value1=?,hl_value2=?,hl_row_col=?,hl_bgcolor=?,hl_forecolor=? where Model_Id=? and User_Id = ? and User_Pref_Id = ? and Table_Name = ? and Column_Name=? and Alias_Name=?";
			logger.info("insertCommand::::::::"+insertCommand);

		pstmt = con.prepareStatement(insertCommand);
		pstmt.setString(1,sPrefix);
		pstmt.setString(2,sSufix);
		pstmt.setInt(3,iScale);
		pstmt.setInt(4,iPrecision);
		pstmt.setString(5,sNumberFormat);
		pstmt.setString(6,sNegative);
		pstmt.setString(7,sCurrency);
		pstmt.setString(8,sNullValue);
		pstmt.setString(9,sNegativeInRed);
		pstmt.setString(10,sSyntax);
		pstmt.setString(11,sValue1);
		pstmt.setString(12,sValue2);
		pstmt.setString(13,sCellRow);
		pstmt.setString(14,sBgColor);
		pstmt.setString(15,sForeColor);
		pstmt.setInt(16,iModelId);
		pstmt.setInt(17,iUsrId);
		pstmt.setInt(18,iPrfId);
		pstmt.setString(19,sTableName);
		pstmt.setString(20,sColName);
		pstmt.setString(21,Alias);
		pstmt.executeUpdate();
		pstmt.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Exception raised from updateFloatFormatValues" , e);
		}
	}

	public void updateModelId()
	{
		// Sets the Model_Id sequence to one more than the highest existing model id. With a
		// highest id of 41 the sequence becomes 42; with no models, max is NULL, reads as 0, and
		// the sequence becomes 1.
		int iModelId = getModelId();
		++iModelId;
		try
		{
			makeConnection();
			insertCommand = "update RT_SEQUENCE_M set seq_id = "+iModelId+" where seq_type='Model_Id'";
			pstmt = con.prepareStatement(insertCommand);
			pstmt.executeUpdate();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsss from updateModelId::::" , e);
		}
	}

	public void updateNullFormatValues(String sTableName,String sColName,int iModelId, String sNullValue)
	{
		try
		{
			makeConnection();
			// Admin counterpart of updateNullFormatValuesForUserPref: it changes
			// rt_data_model_col_m rows for the model, table and column.
			insertCommand = "update rt_data_model_col_m set Null_Values = ? where model_id="+iModelId+
				" and Table_Name = ? and Column_Name=?";
			pstmt = con.prepareStatement(insertCommand);
			pstmt.setString(1,sNullValue);
			pstmt.setString(2,sTableName);
			pstmt.setString(3,sColName);
			pstmt.executeUpdate();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssssss from updateNullValues" , e);
		}
	}
	public void updateStringFormatValues(String sTableName,String sColName,int iModelId, String sStringFormat)
	{
		try
		{
			makeConnection();
			insertCommand = "update rt_data_model_col_m set String_Format = ? where model_id="+iModelId+
				" and Table_Name = ? and Column_Name=?";
			pstmt = con.prepareStatement(insertCommand);
			pstmt.setString(1,sStringFormat);
			pstmt.setString(2,sTableName);
			pstmt.setString(3,sColName);
			pstmt.executeUpdate();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssssss from updateStringFormatValues" , e);
		}
	}

	/**
	 * Admin counterpart of updateFloatFormatValuesForUserPref. It has no user or preference key,
	 * and prefix and suffix are bound as integers instead of strings.
	 */
	public void updateFloatFormatValues(String sTableName,String sColName,String Alias,int iModelId, int iPrefix, int iSufix, int iScale, int iPrecision,String sNumberFormat, String sNegative,String sCurrency, String sNullValue,String sNegativeInRed,String sSyntax,String sValue1,String sValue2,String sCellRow,String sForeColor,String sBgColor)
	{
		if(sNumberFormat != null && sNumberFormat.trim().equals("##,##,##,##0.00"))
			iScale = 2;
		try
		{
			makeConnection();
			insertCommand = "update RT_DATA_MODEL_COL_M set Float_Prefix = ?, Float_Suffix=?, Float_Decimal=?, Float_Precision=?, Number_Format=?, Negative_Values_Display=?,Currency=?, Null_Values=?,Negative_Values_Red=?,HL_Syntax=?,hl_value1=?,hl_value2=?,hl_row_col=?,hl_bgcolor=?,hl_forecolor=?  where model_id=?"+
				" and Table_Name = ? and Column_Name=? and Alias_Name = ?";
			logger.info("insertCommand:::::::::::"+insertCommand);

		pstmt = con.prepareStatement(insertCommand);
		pstmt.setInt(1,iPrefix);
		pstmt.setInt(2,iSufix);
		pstmt.setInt(3,iScale);
		pstmt.setInt(4,iPrecision);
		pstmt.setString(5,sNumberFormat);
		pstmt.setString(6,sNegative);
		pstmt.setString(7,sCurrency);
		pstmt.setString(8,sNullValue);
		pstmt.setString(9,sNegativeInRed);
		pstmt.setString(10,sSyntax);
		pstmt.setString(11,sValue1);
		pstmt.setString(12,sValue2);
		pstmt.setString(13,sCellRow);
		pstmt.setString(14,sBgColor);
		pstmt.setString(15,sForeColor);
		pstmt.setInt(16,iModelId);
		pstmt.setString(17,sTableName);
		pstmt.setString(18,sColName);
		pstmt.setString(19,Alias);
		pstmt.executeUpdate();
		pstmt.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Exception raised from updateFloatFormatValues" , e);
		}
	}

	//To get all the Data Models from DB
	public Vector getDataModels(String sSort)
	{
		try
		{
			makeConnection();
			// sSort is appended as the ORDER BY text, so it must be a valid column expression for
			// this select. Each model adds seven strings in select order.
			sQuery="select model_id,model_name,effective_from,version_no,maker_id,maker_date,data_base_id from rt_data_model_m order by "+sSort;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			while(rs.next())
			{
				vGetDataModels.addElement(rs.getString(1));
				vGetDataModels.addElement(rs.getString(2));
				vGetDataModels.addElement(rs.getString(3));
				vGetDataModels.addElement(rs.getString(4));
				vGetDataModels.addElement(rs.getString(5));
				vGetDataModels.addElement(rs.getString(6));
				vGetDataModels.addElement(rs.getString(7));
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssss from getDataModel:::" , e);
		}
		return vGetDataModels;
	}

	//To get all the Data Models from DB for Users
	public Vector getDataModels(String sSort,String sUserId)
	{
		try
		{
			makeConnection();
			// Limits the listing to models whose Maker_Id matches the bound id. It appends to the
			// same vGetDataModels field as the one-argument overload.
			sQuery="select model_id,model_name,effective_from,version_no,maker_id,maker_date,data_base_id from rt_data_model_m where Maker_Id =? order by "+sSort;
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1,sUserId);
			rs = pstmt.executeQuery();
			while(rs.next())
			{
				vGetDataModels.addElement(rs.getString(1));
				vGetDataModels.addElement(rs.getString(2));
				vGetDataModels.addElement(rs.getString(3));
				vGetDataModels.addElement(rs.getString(4));
				vGetDataModels.addElement(rs.getString(5));
				vGetDataModels.addElement(rs.getString(6));
				vGetDataModels.addElement(rs.getString(7));
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssss from getDataModel:::" , e);
		}
		return vGetDataModels;
	}

	//To get all the Data Models from DB for Users
	public Vector getDataModelsForUsers(String sSort,String sUserId)
	{
		try
		{
			makeConnection();

			// == compares references, not text, but both branches build the same query, so the
			// result does not depend on which one runs.
			if(sUserId=="1")
			{
				sQuery="select rt_data_model_m.model_id,rt_data_model_m.model_name,rt_data_model_m.effective_from,rt_data_model_m.version_no,rt_data_model_m.maker_id,rt_data_model_m.maker_date,rt_data_model_m.data_base_id,additional_conditions,rt_data_model_m.Rep_Query,rt_data_model_m.Stop_Active_Flag from rt_data_model_m,rt_model_role_m where rt_data_model_m.model_id=rt_model_role_m.model_id and rt_model_role_m.User_Id =  ? order by "+sSort;
			}
			else
			{
				sQuery="select rt_data_model_m.model_id,rt_data_model_m.model_name,rt_data_model_m.effective_from,rt_data_model_m.version_no,rt_data_model_m.maker_id,rt_data_model_m.maker_date,rt_data_model_m.data_base_id,additional_conditions,rt_data_model_m.Rep_Query,rt_data_model_m.Stop_Active_Flag from rt_data_model_m,rt_model_role_m where rt_data_model_m.model_id=rt_model_role_m.model_id and rt_model_role_m.User_Id =  ? order by "+sSort;
		}
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1,sUserId);
			rs = pstmt.executeQuery();

			while(rs.next())
			{
				// Keeps a model only when Stop_Active_Flag is null or "Y". Nine elements are added
				// per model; the flag, the tenth selected column, is left out.
				if(rs.getString("Stop_Active_Flag") == null || rs.getString("Stop_Active_Flag").trim().equals("Y"))
				{
					vGetDataModelForUsers.addElement(rs.getString(1));
					vGetDataModelForUsers.addElement(rs.getString(2));
					vGetDataModelForUsers.addElement(rs.getString(3));
					vGetDataModelForUsers.addElement(rs.getString(4));
					vGetDataModelForUsers.addElement(rs.getString(5));  //Makerid
					vGetDataModelForUsers.addElement(rs.getString(6));
					vGetDataModelForUsers.addElement(rs.getString(7));
					vGetDataModelForUsers.addElement(rs.getString(8));
					vGetDataModelForUsers.addElement(rs.getString(9));
				}
			}
			releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("Lipsssss from getDataModel:::" , e);
			}
			logger.info("vGetDataModelForUsers:::::::" + vGetDataModelForUsers);
			return vGetDataModelForUsers;
		}
//To get all the Data Models User Allocated UserPref from DB for Users and ADmin
	SelectMasterTypeCode  cComboCode = new SelectMasterTypeCode();
	public Vector getDataModelsUserPref(String sSort,String sRoleCode,int iUserId)
	{
			// sRoleCode is quote-doubled by escapeLiteral because it sits inside a quoted literal
			// in this text.
			cComboCode.getComboValue("select roleid from role_parent_detail where parentid=(select role_id from rt_role_m where rolecode='"+escapeLiteral(sRoleCode)+"')");

			// Holds "maker$model$pref" triples joined by "|". Each triple adds a second, narrower
			// query below.
			String params =getUserIDS(sRoleCode);

	try{
			makeConnection();
			// User 1 is filtered by the role code, bound as the only parameter. Other users are
			// filtered only by their own id on the preference rows.
			if(iUserId == 1)
			{
				sQuery="select distinct  rt_data_model_col_users_m.user_id,rt_data_model_col_users_m.user_pref_id,rt_data_model_m.model_id,rt_data_model_m.model_name,rt_data_model_m.effective_from,RT_DATA_MODEL_COL_USERS_M.version_no,rt_report_builder_m.Report_Name,rt_data_model_m.maker_date,rt_data_model_m.data_base_id,rt_model_role_m.additional_conditions,rt_data_model_m.Stop_Active_Flag from rt_data_model_m ,rt_model_role_m,RT_DATA_MODEL_COL_USERS_M left outer join   rt_report_builder_m on RT_DATA_MODEL_COL_USERS_M.model_id=rt_report_builder_m.model_id and RT_DATA_MODEL_COL_USERS_M.user_id=rt_report_builder_m.user_id and RT_DATA_MODEL_COL_USERS_M.user_pref_id=rt_report_builder_m.user_pref_id  where rt_data_model_m.model_id=rt_data_model_col_users_m.model_id and rt_data_model_m.model_id=rt_model_role_m.model_id and rt_model_role_m.role_code =? and RT_DATA_MODEL_COL_USERS_M.user_id ="+iUserId+" order by "+sSort;
			}
			else
			{
						sQuery="select distinct  rt_data_model_col_users_m.user_id,rt_data_model_col_users_m.user_pref_id,rt_data_model_m.model_id,rt_data_model_m.model_name,rt_data_model_m.effective_from,RT_DATA_MODEL_COL_USERS_M.version_no,rt_report_builder_m.Report_Name,rt_data_model_m.maker_date,rt_data_model_m.data_base_id,rt_model_role_m.additional_conditions,rt_data_model_m.Stop_Active_Flag from rt_data_model_m ,rt_model_role_m,RT_DATA_MODEL_COL_USERS_M left outer join   rt_report_builder_m on RT_DATA_MODEL_COL_USERS_M.model_id=rt_report_builder_m.model_id and RT_DATA_MODEL_COL_USERS_M.user_id=rt_report_builder_m.user_id and RT_DATA_MODEL_COL_USERS_M.user_pref_id=rt_report_builder_m.user_pref_id  where rt_data_model_m.model_id=rt_data_model_col_users_m.model_id and rt_data_model_m.model_id=rt_model_role_m.model_id and RT_DATA_MODEL_COL_USERS_M.user_id ="+iUserId+" order by "+sSort;
			}

			pstmt = con.prepareStatement(sQuery);
			if(iUserId == 1)
				pstmt.setString(1,sRoleCode);
			rs = pstmt.executeQuery();

			while(rs.next())
			{
			if(rs.getString("Stop_Active_Flag") == null || rs.getString("Stop_Active_Flag").trim().equals("Y"))
			{
				// Adds ten elements per preference: user id, preference id, model id, model name,
				// effective date, preference version, report name (null without a builder row),
				// maker date, database id and additional conditions.
				vGetDataModelUserPref.addElement(rs.getString(1));
				vGetDataModelUserPref.addElement(rs.getString(2));
				vGetDataModelUserPref.addElement(rs.getString(3));
				vGetDataModelUserPref.addElement(rs.getString(4));
				vGetDataModelUserPref.addElement(rs.getString(5));
				vGetDataModelUserPref.addElement(rs.getString(6));
				vGetDataModelUserPref.addElement(rs.getString(7));
				vGetDataModelUserPref.addElement(rs.getString(8));
				vGetDataModelUserPref.addElement(rs.getString(9));
				vGetDataModelUserPref.addElement(rs.getString(10));
			}
			}
				if(params != null && !params.trim().equals("") && !params.trim().equals("null"))
		{
			// For each triple, for example "5$12$3", fetches that user's preference for that model
			// under the role and appends it in the same ten-element layout. Each triple needs all
			// three parts.
			StringTokenizer sParamToken = new StringTokenizer(params,"|");
			while(sParamToken.hasMoreElements())
					{
				String sFirstToken = (String) sParamToken.nextElement();
				StringTokenizer sElem = new StringTokenizer(sFirstToken,"$");
				String maker_id = (String) sElem.nextElement();
				String model_id = (String) sElem.nextElement();
				String pref_id = (String) sElem.nextElement();

				 sQuery="select distinct  rt_data_model_col_users_m.user_id,rt_data_model_col_users_m.user_pref_id,rt_data_model_m.model_id,rt_data_model_m.model_name,rt_data_model_m.effective_from,RT_DATA_MODEL_COL_USERS_M.version_no,rt_report_builder_m.Report_Name,rt_data_model_m.maker_date,rt_data_model_m.data_base_id,rt_model_role_m.additional_conditions,rt_data_model_m.Stop_Active_Flag from rt_data_model_m ,rt_model_role_m,RT_DATA_MODEL_COL_USERS_M left outer join   rt_report_builder_m on RT_DATA_MODEL_COL_USERS_M.model_id=rt_report_builder_m.model_id and RT_DATA_MODEL_COL_USERS_M.user_id=rt_report_builder_m.user_id and RT_DATA_MODEL_COL_USERS_M.user_pref_id=rt_report_builder_m.user_pref_id  where rt_data_model_m.model_id=rt_data_model_col_users_m.model_id and rt_data_model_m.model_id=rt_model_role_m.model_id and rt_model_role_m.role_code =? and RT_DATA_MODEL_COL_USERS_M.user_id =? and RT_DATA_MODEL_COL_USERS_M.model_id=? and RT_DATA_MODEL_COL_USERS_M.user_pref_id=? order by "+sSort;
		pstmt = con.prepareStatement(sQuery);
		pstmt.setString(1,sRoleCode);
		pstmt.setString(2,maker_id);
		pstmt.setString(3,model_id);
		pstmt.setString(4,pref_id);
		rs = pstmt.executeQuery();

		  while(rs.next())
			{

				if(rs.getString("Stop_Active_Flag") == null || rs.getString("Stop_Active_Flag").trim().equals("Y"))
					{
					vGetDataModelUserPref.addElement(rs.getString(1));
					vGetDataModelUserPref.addElement(rs.getString(2));
					vGetDataModelUserPref.addElement(rs.getString(3));
					vGetDataModelUserPref.addElement(rs.getString(4));
					vGetDataModelUserPref.addElement(rs.getString(5));
					vGetDataModelUserPref.addElement(rs.getString(6));
					vGetDataModelUserPref.addElement(rs.getString(7));
					vGetDataModelUserPref.addElement(rs.getString(8));
					vGetDataModelUserPref.addElement(rs.getString(9));
					vGetDataModelUserPref.addElement(rs.getString(10));
				}
			}
		}

			}
			releaseConnection();
			}
			catch(Exception e)
			{
			logger.error("Lipsssss from getDataModel:::" , e);
			}
			return vGetDataModelUserPref;
			}


public String getUserIDS(String sRole)
	{
		String sParams = "";
		try
		{
			makeConnection();
			// The argument is bound to role_id. getDataModelsUserPref passes its role code here.
			sQuery = "select distinct maker_id,model_id,pref_id from Rt_Role_Model_Admin_Pref_Right_M where role_id=?";
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1,sRole);
			rs = pstmt.executeQuery();

			while(rs.next())
			{
				// Rows (5,12,3) and (7,12,1) give "5$12$3|7$12$1". A null column appears as the
				// text null, and no rows give "".
				if(sParams.equals(""))
					sParams = rs.getString(1)+"$"+rs.getString(2)+"$"+rs.getString(3);
				else
					sParams += "|"+rs.getString(1)+"$"+rs.getString(2)+"$"+rs.getString(3);
			}
			releaseConnection();



		}catch(Exception e){System.out.println("Exception raised from getUserIDS::::"+e);}

		return sParams;
	}

	public void deleteBuilderId(int iModId)
	{
		int iBId = 0;
		try{
			makeConnection();
			// For each builder of the model, removes the builder row, its layout and its filter
			// info. The parameter hides the iModId field.
			sQuery = "select Builder_Id from rt_report_builder_m where Model_Id="+iModId;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			while(rs.next())
			{
				iBId = rs.getInt(1);
				sQuery = "delete from rt_report_builder_m where Builder_Id="+iBId;
				pstmt = con.prepareStatement(sQuery);
				pstmt.executeUpdate();
				pstmt.close();
				sQuery = "delete from RT_Report_Builder_Layout where Builder_Id="+iBId;
				pstmt = con.prepareStatement(sQuery);
				pstmt.executeUpdate();
				pstmt.close();

				sQuery = "delete from rt_report_builder_filterinfo_m where Builder_Id="+iBId;
				pstmt = con.prepareStatement(sQuery);
				pstmt.executeUpdate();
				pstmt.close();
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Exception raised from deleteBuilderIDS::::" , e);
		}
	}

	//To delete the Selected Data Model
	public void deleteDataModel(int iModId)
	{
		try{
			makeConnection();
			// Deletes in this order: user conditions, user columns, role mappings, model columns,
			// then the header. The builder data follows on its own connection.
			sQuery = "delete from rt_data_model_col_users_cond_m where Model_id="+iModId;
			pstmt = con.prepareStatement(sQuery);
			pstmt.executeUpdate();
			pstmt.close();

			sQuery = "delete from rt_data_model_col_users_m where model_id="+iModId;
			pstmt = con.prepareStatement(sQuery);
			pstmt.executeUpdate();
			pstmt.close();

			sQuery = "delete from rt_model_role_m where model_id="+iModId;
			pstmt = con.prepareStatement(sQuery);
			pstmt.executeUpdate();
			pstmt.close();
						
			sQuery = "delete from rt_data_model_col_m where model_id="+iModId;
			pstmt = con.prepareStatement(sQuery);
			pstmt.executeUpdate();
			pstmt.close();

			sQuery = "delete from rt_data_model_m where model_id="+iModId;

		pstmt = con.prepareStatement(sQuery);
			pstmt.executeUpdate();
			pstmt.close();
			releaseConnection();
			// Runs after releaseConnection because deleteBuilderId and updateModelId each open
			// their own connection through the shared con field.
			deleteBuilderId(iModId);
			// Resets the sequence to the new highest id plus one. Deleting model 42 when 41
			// remains sets it back to 42, so that id is given out again.
			updateModelId();
		}
		catch(Exception e)
		{
			logger.error("Lipssssss from deleteDataModel", e);
		}
	}
public int getBuilderId()
	{
		try{
			makeConnection();
			// max over no rows gives SQL NULL, which getInt reads as 0. A failure keeps the
			// previous iBuilderId.
			sQuery = "select max(builder_id) from rt_report_builder_m";
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			rs.next();
			iBuilderId = rs.getInt(1);
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssss from getNewModelID:::" , e);
		}
		return iBuilderId;
	}

	public void getUpdateSeqId()
	{
		// Sets the Builder_ID sequence to one more than the highest remaining builder id, the same
		// scheme updateModelId uses for models.
		int iBIdValue = getBuilderId();
		iBIdValue ++;
		try{
			makeConnection();
			sQuery = "update RT_SEQUENCE_M set Seq_ID="+iBIdValue+" where Seq_Type = 'Builder_ID'";
			stmt = con.createStatement();
			stmt.executeUpdate(sQuery);
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsss from getUpdateSeqId:::" , e);
		}
	}
	public void deleteDataModelUserPref(int iModId,int iUserId,int iPrefID)
	{
		try{
			makeConnection();
			sQuery = "delete from rt_data_model_col_users_m where model_id="+iModId+" and User_Id="+iUserId+" and User_Pref_Id = "+iPrefID;
			stmt = con.createStatement();
			stmt.executeUpdate(sQuery);

			sQuery = "delete from rt_data_model_col_users_cond_m where Model_id="+iModId+" and User_id="+iUserId+" and User_Pref_Id = "+iPrefID;
			stmt.executeUpdate(sQuery);

			// Filter info and layout are deleted through subqueries on rt_report_builder_m, so the
			// builder rows themselves must be removed last, or these subqueries would find
			// nothing.
			sQuery = "delete from RT_Report_Builder_FilterInfo_M where builder_id IN (select builder_id from rt_report_builder_m where model_id="+iModId+" and User_Id="+iUserId+" and User_Pref_Id = "+iPrefID+")";
			stmt.executeUpdate(sQuery);

			sQuery = "delete from RT_Report_Builder_Layout where builder_id IN (select distinct builder_id from rt_report_builder_m where model_id="+iModId+" and User_Id="+iUserId+" and User_Pref_Id = "+iPrefID+")";
			stmt.executeUpdate(sQuery);

			sQuery = "delete from rt_report_builder_m where model_id="+iModId+" and User_Id="+iUserId+" and User_Pref_Id = "+iPrefID;
			stmt.executeUpdate(sQuery);

			stmt.close();
			releaseConnection();
			// Called after the builder rows are gone, so the recomputed sequence reflects the
			// remaining builders.
			getUpdateSeqId();
		}
		catch(Exception e)
		{
			logger.error("Lipssssss from deleteDataModel", e);
		}


	}


	//To get the New Model Id
	public int getNewModelId()
	{
		try{
			makeConnection();
			// Reads the same sequence as generateModelID but calls next once without checking it.
			// A missing row makes getInt throw, which is logged, and the last iNewModId is
			// returned.
			sQuery = "select Seq_ID from RT_SEQUENCE_M where Seq_Type='Model_Id'";

			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			rs.next();
			iNewModId = rs.getInt(1);
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssss from getNewModelID:::" , e);
		}
		return iNewModId;
	}
	//To get the highest existing Model Id
	public int getModelId()
	{
		try{
			makeConnection();
			// The highest model id in use, 0 when there are none. updateModelId adds one to it to
			// set the sequence.
			sQuery = "select max(Model_Id) from RT_DATA_MODEL_M";
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);

			rs.next();
			iNewModId = rs.getInt(1);
			releaseConnection();
		}
		catch(Exception e)
		{
		logger.error("Lipssss from getNewModelID:::" , e);
		}
		return iNewModId;
	}




	public String getLoginId(int iUserId)
	{
		try{
			makeConnection();
			// A missing user makes getString throw after next returns false. The exception is
			// logged and the login id from an earlier call is returned.
			sQuery = "select LoginId from rt_users_m where userid="+iUserId;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);

			rs.next();
			sLoginId = rs.getString(1);
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssss from getLoginID:::" , e);
		}
		return sLoginId;
	}

	public Vector getDataModelInform(int iModelId)
	{
		// Returns null for id 0. Rows are ordered by table, alias and column, and each adds 17
		// elements.
		if(iModelId==0)
			return null;

		try{
			makeConnection();
			sQuery = "select * from rt_data_model_col_m where model_id="+iModelId+" order by Table_Name,Alias_Name,Column_Name";

			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);

			while(rs.next())
			{
				vGetDataModInfo.addElement(rs.getString("Table_Name"));
				vGetDataModInfo.addElement(rs.getString("Alias_Name"));
				vGetDataModInfo.addElement(rs.getString("Column_Name"));	//Column Name
				vGetDataModInfo.addElement(rs.getString("Display_Name"));	//Display Name
				vGetDataModInfo.addElement(rs.getString("Data_Type"));
				vGetDataModInfo.addElement(rs.getString("Filters_Req"));
				vGetDataModInfo.addElement(rs.getString("Model_Function"));
				vGetDataModInfo.addElement(rs.getString("Float_Prefix"));
				vGetDataModInfo.addElement(rs.getString("Float_Suffix"));
				vGetDataModInfo.addElement(rs.getString("Float_Decimal"));
				vGetDataModInfo.addElement(rs.getString("Float_Precision"));
				vGetDataModInfo.addElement(rs.getString("Negative_Values_Red"));
				vGetDataModInfo.addElement(rs.getString("Negative_Values_Display"));
				vGetDataModInfo.addElement(rs.getString("Number_Format"));
				vGetDataModInfo.addElement(rs.getString("Null_Values"));
				vGetDataModInfo.addElement(rs.getString("Currency"));
				// The empty seventeenth element keeps the stride equal to getUserDataModelInform,
				// whose last element is Non_Display_Filter, so both vectors can be read with the
				// same code.
				vGetDataModInfo.addElement("");
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssss from getDataModelInform:::" , e);
		}
		return vGetDataModInfo;
	}

	public Vector getUserDataModelInform(int iModelId,int iPrefId,int iUserId)
	{
		try{
			makeConnection();
			// Same 17-element layout as getDataModelInform, except element 6 comes from
			// Filters_Req_User and element 17 from Non_Display_Filter.
			sQuery = "select * from rt_data_model_col_users_m where model_id="+iModelId+" and User_Pref_Id = "+iPrefId+" and user_id="+iUserId+" order by Table_Name,Alias_Name,Column_Name";

			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);

			while(rs.next())
			{
				vGetDataModUserInfo.addElement(rs.getString("Table_Name"));
				vGetDataModUserInfo.addElement(rs.getString("Alias_Name"));
				vGetDataModUserInfo.addElement(rs.getString("Column_Name"));	//Column Name
				vGetDataModUserInfo.addElement(rs.getString("Display_Name"));	//Display Name
				vGetDataModUserInfo.addElement(rs.getString("Data_Type"));
				vGetDataModUserInfo.addElement(rs.getString("Filters_Req_User"));
				vGetDataModUserInfo.addElement(rs.getString("Model_Function"));
				vGetDataModUserInfo.addElement(rs.getString("Float_Prefix"));
				vGetDataModUserInfo.addElement(rs.getString("Float_Suffix"));
				vGetDataModUserInfo.addElement(rs.getString("Float_Decimal"));
				vGetDataModUserInfo.addElement(rs.getString("Float_Precision"));
				vGetDataModUserInfo.addElement(rs.getString("Negative_Values_Red"));
				vGetDataModUserInfo.addElement(rs.getString("Negative_Values_Display"));
				vGetDataModUserInfo.addElement(rs.getString("Number_Format"));
				vGetDataModUserInfo.addElement(rs.getString("Null_Values"));
				vGetDataModUserInfo.addElement(rs.getString("Currency"));
				vGetDataModUserInfo.addElement(rs.getString("Non_Display_Filter"));
			}
		releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipsssss from getDataModelInform:::" , e);
		}
		return vGetDataModUserInfo;
	}

	public void getDeleteUserModels(int iModelId,String sTableName,String sColName,int iUserId,int iPrefId)
	{
		try{
			makeConnection();
			// Removes one column from the preference, then every builder row of that model, user
			// and preference, because a builder row no longer matches a changed column set.
			sQuery = "delete from rt_data_model_col_users_m where model_id="+iModelId+" and Table_Name =? and Column_Name=? and user_id="+iUserId+" and user_pref_id ="+iPrefId;
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1,sTableName);
			pstmt.setString(2,sColName);
			pstmt.executeUpdate();
			pstmt.close();
			stmt = con.createStatement();
			sQuery = "delete from rt_report_builder_m where model_id="+iModelId+" and user_id="+iUserId+" and user_pref_id ="+iPrefId;
		stmt.executeUpdate(sQuery);
			stmt.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssssssssss from getDeleteUserModels:::" , e);
		}

	}


	public void getDeleteUserModelsSecond(int iModelId,int iUserId,int iPrefId,int iVersion)
	{
		try{
			makeConnection();
			// Deletes every preference row of the given version for the model, user and
			// preference.
			sQuery = "delete from rt_data_model_col_users_m where model_id="+iModelId+" and User_Id ="+iUserId+" and user_pref_id="+iPrefId+"and Version_No="+iVersion;
			pstmt = con.prepareStatement(sQuery);
			pstmt.executeUpdate();
			pstmt.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssssssssss from getDeleteUserModels:::" , e);
		}

	}

public Hashtable getFormatValues(int iModelId,String sTableName,String Alias,String sColName,String sPage)
	{
		// A null or "Admin" page reads rt_data_model_col_m and "User" reads the preference table.
		// Any other page leaves sTable null, the query fails, and an empty table is returned.
		Hashtable htFormatValues = new Hashtable();
		String sTable = null;
		if(sPage != null && !sPage.trim().equals("Admin"))
		{
			if(sPage.trim().equals("User"))
				sTable = "rt_data_model_col_users_m where Model_Id="+iModelId+"and Table_Name=? and Column_Name=? and Alias_Name=?";
		}
		else
		{
			sTable = "rt_data_model_col_m where Model_Id="+iModelId+" and Table_Name=? and Column_Name=? and Alias_Name=?";
		}
	try{
			makeConnection();
			sQuery = "select Float_Prefix,Float_Suffix,Float_Decimal,Float_Precision,Negative_Values_Red,Number_Format,Negative_Values_Display,Null_Values,Currency,HL_Syntax,HL_Value1,HL_Value2,HL_Row_Col,HL_ForeColor,HL_BgColor from "+sTable;
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1,sTableName);
			pstmt.setString(2,sColName);
			pstmt.setString(3,Alias);
			rs = pstmt.executeQuery();
			// Only the first matching row is used. No row gives an empty table.
			if(rs.next())
			{
			if(rs.getString("Float_Prefix") != null)
				htFormatValues.put("Float_Prefix",rs.getString("Float_Prefix"));
			else
				htFormatValues.put("Float_Prefix","");
			if(rs.getString("Float_Suffix") != null)
				htFormatValues.put("Float_Suffix",rs.getString("Float_Suffix"));
			else
				htFormatValues.put("Float_Suffix","");

			if(rs.getString("Float_Decimal") != null)
				htFormatValues.put("Float_Decimal",rs.getString("Float_Decimal"));
			else
				htFormatValues.put("Float_Decimal","");

			if(rs.getString("Float_Precision") != null)
				htFormatValues.put("Float_Precision",rs.getString("Float_Precision"));
			else
				htFormatValues.put("Float_Precision","");

			if(rs.getString("Negative_Values_Red") != null)
				htFormatValues.put("Negative_Values_Red",rs.getString("Negative_Values_Red"));
			else
				htFormatValues.put("Negative_Values_Red","");

			// Null columns become "", except Number_Format, which defaults to "#". The HL columns
			// are stored under the keys Syntax, FirstValue, SecondValue, RowORCol, ForeGroundColor
			// and BackGroundColor.
			if(rs.getString("Number_Format") != null)
				htFormatValues.put("Number_Format",rs.getString("Number_Format"));
			else
				htFormatValues.put("Number_Format","#");

			if(rs.getString("Negative_Values_Display") != null)
				htFormatValues.put("Negative_Values_Display",rs.getString("Negative_Values_Display"));
					else
				htFormatValues.put("Negative_Values_Display","");

			if(rs.getString("Null_Values") != null)
				htFormatValues.put("Null_Values",rs.getString("Null_Values"));
			else
				htFormatValues.put("Null_Values","");

			if(rs.getString("Currency") != null)
				htFormatValues.put("Currency",rs.getString("Currency"));
			else
				htFormatValues.put("Currency","");

					if(rs.getString("HL_Syntax") != null)
				htFormatValues.put("Syntax",rs.getString("HL_Syntax"));
			else
				htFormatValues.put("Syntax","");

			if(rs.getString("HL_Value1") != null)
				htFormatValues.put("FirstValue",rs.getString("HL_Value1"));
			else
				htFormatValues.put("FirstValue","");

			if(rs.getString("HL_Value2") != null)
				htFormatValues.put("SecondValue",rs.getString("HL_Value2"));
			else
				htFormatValues.put("SecondValue","");

			if(rs.getString("HL_Row_Col") != null)
				htFormatValues.put("RowORCol",rs.getString("HL_Row_Col"));
			else
				htFormatValues.put("RowORCol","");

			if(rs.getString("HL_ForeColor") != null)
				htFormatValues.put("ForeGroundColor",rs.getString("HL_ForeColor"));
			else
				htFormatValues.put("ForeGroundColor","");

			if(rs.getString("HL_BgColor") != null)
				htFormatValues.put("BackGroundColor",rs.getString("HL_BgColor"));
			else
				htFormatValues.put("BackGroundColor","");
			}

			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Exception from getFormatValues:::"+e);
		}

		return htFormatValues ;
	}



/**
 * Same as the five-argument overload, but the User page also restricts the row by preference id.
 * The Admin page ignores iPrfId.
 */
public Hashtable getFormatValues(int iModelId,int iPrfId,String sTableName,String Alias,String sColName,String sPage)
	{

		Hashtable htFormatValues = new Hashtable();
		String sTable = null;

		if(sPage != null && !sPage.trim().equals("Admin"))
		{
			if(sPage.trim().equals("User"))
				sTable = "rt_data_model_col_users_m where Model_Id="+iModelId+"and Table_Name=? and Column_Name=? and Alias_Name=? and user_pref_id="+iPrfId;
		}
		else
		{
			sTable = "rt_data_model_col_m where Model_Id="+iModelId+" and Table_Name=? and Column_Name=? and Alias_Name=?";
		}
	try{
			makeConnection();
			sQuery = "select Float_Prefix,Float_Suffix,Float_Decimal,Float_Precision,Negative_Values_Red,Number_Format,Negative_Values_Display,Null_Values,Currency,HL_Syntax,HL_Value1,HL_Value2,HL_Row_Col,HL_ForeColor,HL_BgColor from "+sTable;
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1,sTableName);
			pstmt.setString(2,sColName);
			pstmt.setString(3,Alias);
			rs = pstmt.executeQuery();
			if(rs.next())
			{
			if(rs.getString("Float_Prefix") != null)
				htFormatValues.put("Float_Prefix",rs.getString("Float_Prefix"));
			else
				htFormatValues.put("Float_Prefix","");
			if(rs.getString("Float_Suffix") != null)
				htFormatValues.put("Float_Suffix",rs.getString("Float_Suffix"));
			else
				htFormatValues.put("Float_Suffix","");

			if(rs.getString("Float_Decimal") != null)
				htFormatValues.put("Float_Decimal",rs.getString("Float_Decimal"));
			else
				htFormatValues.put("Float_Decimal","");

			if(rs.getString("Float_Precision") != null)
				htFormatValues.put("Float_Precision",rs.getString("Float_Precision"));
			else
				htFormatValues.put("Float_Precision","");

			if(rs.getString("Negative_Values_Red") != null)
				htFormatValues.put("Negative_Values_Red",rs.getString("Negative_Values_Red"));
			else
				htFormatValues.put("Negative_Values_Red","");

			if(rs.getString("Number_Format") != null)
				htFormatValues.put("Number_Format",rs.getString("Number_Format"));
			else
				htFormatValues.put("Number_Format","#");

			if(rs.getString("Negative_Values_Display") != null)
				htFormatValues.put("Negative_Values_Display",rs.getString("Negative_Values_Display"));
					else
				htFormatValues.put("Negative_Values_Display","");

			if(rs.getString("Null_Values") != null)
				htFormatValues.put("Null_Values",rs.getString("Null_Values"));
			else
				htFormatValues.put("Null_Values","");

			if(rs.getString("Currency") != null)
				htFormatValues.put("Currency",rs.getString("Currency"));
			else
				htFormatValues.put("Currency","");
			if(rs.getString("HL_Syntax") != null)
				htFormatValues.put("Syntax",rs.getString("HL_Syntax"));
			else
				htFormatValues.put("Syntax","");

			if(rs.getString("HL_Value1") != null)
				htFormatValues.put("FirstValue",rs.getString("HL_Value1"));
			else
				htFormatValues.put("FirstValue","");

			if(rs.getString("HL_Value2") != null)
				htFormatValues.put("SecondValue",rs.getString("HL_Value2"));
			else
				htFormatValues.put("SecondValue","");

			if(rs.getString("HL_Row_Col") != null)
				htFormatValues.put("RowORCol",rs.getString("HL_Row_Col"));
			else
				htFormatValues.put("RowORCol","");

			if(rs.getString("HL_ForeColor") != null)
				htFormatValues.put("ForeGroundColor",rs.getString("HL_ForeColor"));
			else
				htFormatValues.put("ForeGroundColor","");

			if(rs.getString("HL_BgColor") != null)
				htFormatValues.put("BackGroundColor",rs.getString("HL_BgColor"));
			else
				htFormatValues.put("BackGroundColor","");
			}

			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Exception from getFormatValues:::" , e);
		}
		return htFormatValues ;
	}

	/**
	 * @param iModId
	 * @param sTableName
	 * @param sColName
	 * @return the alias of the column in the data model
	 */
	public String getAlias(int iModId,String sTableName,String sColName)
	{
		// Returns the alias of the first matching model column, or "" when there is none. A stored
		// null alias comes back as null.
		String sAlias = "";
		try{
			makeConnection();
			sQuery = "select Alias_Name from rt_data_model_col_m where model_id="+iModId+" and Table_Name=? and Column_Name = ?";
		pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1,sTableName);
			pstmt.setString(2,sColName);
			rs = pstmt.executeQuery();
			if(rs.next())
			{
			sAlias = rs.getString(1);
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Fandu from getAlias:::::" , e);
		}
		return sAlias;
	}

	/* checkExpression
	 * Function to check Validity of Expression
	 * @param sExpressionValue: Actual Expression
	 * @param sSelectedCols: Selected Table/Columns
	*/
	public boolean checkExpression(String sExpressionValue,String sSelectedCols,int iDataBaseId)
	{
		// Returns true when the expression compiles as a select list over the chosen tables and
		// false when that test query throws. No row is ever read, because the test query matches
		// nothing.
		logger.info(" DataModelBIQueryDAO.checkExpression ?  sExpressionValue ? "+sExpressionValue+"  sSelectedCols ? "+sSelectedCols+" iDataBaseId ? "+iDataBaseId);


		Hashtable htDbInfo = new Hashtable();
		htDbInfo=getDataBaseInfo(iDataBaseId);


		boolean flag =false;
		String sTables = "";
		String sExpVal = "";
		String sExpTable = "";

		// Each "$" entry must be "table:alias:column:display". For example,
		// "EMP:e:ID:Id$DEPT:d:NAME:Name" builds "EMP e,DEPT d" for the FROM clause, and Expr
		// entries are skipped.
		StringTokenizer sToken = new StringTokenizer(sSelectedCols,"$");
		while(sToken.hasMoreElements())
		{
			StringTokenizer sElement = new StringTokenizer((String)sToken.nextElement(),":");
			String tab_name = (String)sElement.nextElement();
			String al_name = (String)sElement.nextElement();
			String co_name = (String)sElement.nextElement();
			String d_name = (String)sElement.nextElement();
			if(sTables.equals("") && !tab_name.trim().equals("Expr"))
			{
				sTables = tab_name+" "+al_name;
			}
			else if(!tab_name.trim().equals("Expr") && !sTables.contains(al_name))
			{
				sTables += ","+tab_name+" "+al_name;
			}

		}
		try{
			Vector vExp = new Vector();
			if(((String)htDbInfo.get("Database_type")).trim().equals("ERDataBase")) //To check the columns names.
		{

				StringTokenizer sExTable = new StringTokenizer(sTables,",");
				while(sExTable.hasMoreElements())
				{
					String stable = (String)sExTable.nextElement();
					StringTokenizer sETable = new StringTokenizer(stable," ");
					String sTableName = (String)sETable.nextElement();
					String sTAlias    = (String)sETable.nextElement();
					// For ERDataBase, each table name must have four underscore-separated parts:
					// batch, report id, section id and list id. The last three must be integers or
					// parseInt throws, which the catch below logs.
					StringTokenizer sTableValue = new StringTokenizer(sTableName,"_");
					String sBatch = (String)sTableValue.nextElement();
					String sRepId = (String)sTableValue.nextElement();
					String sSecId = (String)sTableValue.nextElement();
					String sListId = (String)sTableValue.nextElement();

					int iRepId = Integer.parseInt(sRepId);
					int iSId = Integer.parseInt(sSecId);
					int iLId = Integer.parseInt(sListId);

				// The lookup returns name and value pairs. Each pair is stored as a triple: table
				// alias, fldname, actual_value.
				Vector TotalColumns = cComboCode.getComboValue("select fldname,actual_value from dbfields d,rt_multi_section_fields_m r where d.dbfid=r.dbfid and rep_id="+iRepId+" and list_id="+iLId+" and sec_id="+iSId);

					for(int t=0;t<TotalColumns.size();t+=2)
					{
						vExp.add(sTAlias);
						vExp.add(TotalColumns.elementAt(t));
						vExp.add(TotalColumns.elementAt(t+1));
					}
				}
				// Tokens are split on single spaces, and a token alias.col is rewritten when col
				// equals a stored actual_value for that alias. With the triple (e, F3, Amount),
				// e.Amount becomes e.F3, and other tokens pass through unchanged.
				String[] aExpr = sExpressionValue.split(" ");
				for(int j=0;j<aExpr.length;j++)
				{
					String expval = aExpr[j];
					if(expval.contains("."))
					{
						StringTokenizer sExpValue = new StringTokenizer(expval,".");
						String sAlias = (String)sExpValue.nextElement();
						String sCol   = (String)sExpValue.nextElement();

						for(int i=0;i< vExp.size();i+=3)
						{
							 String sDAlias = (String)vExp.elementAt(i);
							 String sDCol   = (String)vExp.elementAt(i+1);
							 String sColName = (String)vExp.elementAt(i+2);
							if(sCol.equals(sColName) && sDAlias.equals(sAlias))
							{
								expval = sAlias+"."+sDCol;
								break;
							}
						}
					}
					if(sExpVal.equals(""))
						sExpVal = expval;
					else
					sExpVal += " "+expval;
				}
			}
		}catch(Exception e){logger.error("Exception From DataModelBIQueryDAO.checkExpression:::",e);}
		try{
		// Set before the test query, so the only way to get false is an exception from connecting
		// or running it.
		flag = true;
			if(((String)htDbInfo.get("Database_type")).trim().equals("SQLSERVER"))
			{
				con =userCon.getSqlConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"));
			}
			else if(((String) htDbInfo.get("Database_type")).trim().equals("Oracle"))
			{
				con = userCon.getOracleConnection((String) htDbInfo.get("USERDATABASE"),(String) htDbInfo.get("Server_Name"), (String) htDbInfo.get("USERID"), (String) htDbInfo.get("DATABASEPASSWORD"),(String) htDbInfo.get("PortNo"));
			}
			else if(((String) htDbInfo.get("Database_type")).trim().equals("ERDataBase"))
			{
				con = userCon.getDerbyConnection((String) htDbInfo.get("USERDATABASE"),(String) htDbInfo.get("Server_Name"), (String) htDbInfo.get("USERID"), (String) htDbInfo.get("DATABASEPASSWORD"),(String) htDbInfo.get("PortNo"));
			}
			// Only ERDataBase uses the rewritten expression. The other types run the expression
			// text exactly as given.
			if(((String)htDbInfo.get("Database_type")).trim().equals("ERDataBase"))
			sQuery = "select "+sExpVal+" from "+sTables+" where 1<>1 ";
			else
		sQuery = "select "+sExpressionValue+" from "+sTables+" where 1<>1 ";
		logger.info("sQuery:::::::::::"+sQuery);
		stmt = con.createStatement();
		rs = stmt.executeQuery(sQuery);
			if(rs.next())
			{
			flag = true;
			}
			// Releases the source connection opened above, which sits in the shared con field.
			releaseConnection();
		}catch(Exception e){flag = false;logger.error("Exception From DataModelBIQueryDAO.checkExpression:::",e);}
		return flag;
	}

	public String getDetailsForJoin(int iModelId)
	{
		String sDetails = "";
		try
		{
			makeConnection();
			// Builds "table|column|type" entries joined by ":", for example
			// "EMP|ID|int:EMP|NAME|varchar", stopping at the first Expr row. Rows after it, in the
			// order the database returns them, are left out.
			sQuery = "select Table_Name, Column_Name,Data_Type from rt_data_model_col_m where Model_Id="+iModelId;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			while(rs.next())
			{
				if(rs.getString("Table_Name").trim().equals("Expr"))
					break;
				// == works as an emptiness test here because sDetails starts as the interned ""
				// literal, and every later value is a new concatenated string.
				if(sDetails == "")
					sDetails = rs.getString("Table_Name")+"|"+rs.getString("Column_Name")+"|"+rs.getString("Data_Type");
				else
					sDetails = sDetails+":"+rs.getString("Table_Name")+"|"+rs.getString("Column_Name")+"|"+rs.getString("Data_Type");
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Exception raised from getDetailsForJoin:::",e);
		}
		return sDetails;
	}

public String getDetailsForJoin(int iModelId,int iPrefId)
	{
		String sDetails = "";
		try
		{
			makeConnection();
			// Same format as the one-argument overload, read from the preference table for the
			// given preference id.
			sQuery = "select Table_Name, Column_Name,Data_Type from rt_data_model_col_users_m where Model_Id="+iModelId+" and User_Pref_Id="+iPrefId;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			while(rs.next())
			{
				if(rs.getString("Table_Name").trim().equals("Expr"))
					break;
				if(sDetails == "")
					sDetails = rs.getString("Table_Name")+"|"+rs.getString("Column_Name")+"|"+rs.getString("Data_Type");
				else
					sDetails = sDetails+":"+rs.getString("Table_Name")+"|"+rs.getString("Column_Name")+"|"+rs.getString("Data_Type");
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Exception raised from getDetailsForJoin:::",e);
		}
		return sDetails;
	}



	/**
	 * @param iModelId
	 * @param iUserId
	 */
	public void saveJoinDetails(int iModelId, int iUserId, int iPrefId,String sTableAsAlias,String sJoinType,String sJoinQuery, String sPage)
	{
		try
		{
			makeConnection();
			stmt = con.createStatement();
			// For the User page, the stored table list replaces the sTableAsAlias argument. It
			// must be read before the delete below removes that row. A null page throws and is
			// logged.
			if(sPage.equals("User"))
			{
				sQuery = "select Table_Names from rt_data_model_col_users_cond_m where Model_id="+iModelId+" and User_id="+iUserId+" and User_Pref_Id="+iPrefId;
				rs = stmt.executeQuery(sQuery);
				if(rs.next())
				{
					sTableAsAlias = rs.getString(1);
				}
			}

			// Deleting before inserting keeps one condition row per model, user and preference.
			sQuery = "delete from rt_data_model_col_users_cond_m where Model_id="+iModelId+" and User_id="+iUserId+" and User_Pref_Id="+iPrefId;
			stmt.executeUpdate(sQuery);

			// A null, blank or "null" join query falls back to the model's stored Join_Condition
			// and Join_Type.
			if(sJoinQuery == null || sJoinQuery.trim().equals("null") || sJoinQuery.trim().equals(""))
			{
				sQuery = "select Join_Condition, Join_Type from rt_data_model_m where Model_id="+iModelId;
				rs = stmt.executeQuery(sQuery);
				if(rs.next())
				{
					sJoinQuery = rs.getString("Join_Condition");
					sJoinType = rs.getString("Join_Type");
				}
			}

			sQuery = "insert into rt_data_model_col_users_cond_m(Model_id,User_id,User_Pref_Id,Table_Names,Join_Type,Join_Condition) values("+iModelId+","+iUserId+","+iPrefId+",?,?,?)";
			System.out.print("DataModelBIQueryDAO-->sQuery:"+sQuery);
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1,sTableAsAlias);
			pstmt.setString(2,sJoinType);
			pstmt.setString(3,sJoinQuery);
			pstmt.executeUpdate();
			pstmt.close();
			stmt.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Lipssssssss from saveJoinDetails::::",e);
		}
	}

	//Runs the given query and returns the first column of the first row
	public String getStringValue(String sQuery)
	{
		// Runs whatever query text it is given and returns the first column of the first row, or
		// "" when there are no rows or the query fails.
		String sStringValue = "";
		this.sQuery = sQuery;
		try{
			makeConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			if(rs.next())
			{
		sStringValue = rs.getString(1);
			}
			releaseConnection();
		}
		catch (Exception e){logger.error("Exception raised from getStringValue:::",e);}

		return sStringValue;
	}

	//Runs the given update statement
	public void updateNonDisplayFilter(String sQuery)
	{
		// Runs whatever statement text it is given on the report-tool connection and returns
		// nothing, so failures show only in the log.
		this.sQuery = sQuery;
		try{
			makeConnection();
			stmt = con.createStatement();
			stmt.executeUpdate(sQuery);
			releaseConnection();
		}
		catch (Exception e)
		{
			logger.error("Exception raised from updateNonDisplayFilter:::",e);
		}
	}


	/**
	 * @param iModelId
	 * @return join type and join condition of the data model
	 */
	public Hashtable getJoinValues(int iModelId)
	{
		// A missing model gives an empty table. A stored null type becomes "Equi" and a null
		// condition becomes "".
		Hashtable hJoinValues = new Hashtable();
		try
		{
			makeConnection();
			sQuery = "select join_type,join_condition from rt_data_model_m where model_id="+iModelId;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			if(rs.next())
			{
				if(rs.getString(1) != null)
					hJoinValues.put("join_type",rs.getString(1));
				else
					hJoinValues.put("join_type","Equi");

				if(rs.getString(2) != null)
					hJoinValues.put("join_condition",rs.getString(2));
				else
					hJoinValues.put("join_condition","");
			}
			releaseConnection();
		}
		catch (Exception e) {
			logger.error("Exception raised from getJoinValues:::",e);
		}
		return hJoinValues;
	}




	public static void main(String[] args)
	{
		// The local d hides the field. Since d equals 127.45, the first line prints 6.0 and the
		// second prints the value 13.
		double d =127.45;
		int i = 13;
		// Creating an instance also creates its cConnection, logger and SelectMasterTypeCode
		// members but opens no connection.
		new DataModelBIQueryDAO();
		System.out.println((d!=127.45?5.0:6.0));

		System.out.println("valueeeeee i:::::"+i);
	}
}
