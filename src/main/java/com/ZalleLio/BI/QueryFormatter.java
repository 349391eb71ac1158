/*
 * Looks up a registered database's connection details in the report tool's RT_DATABASEINFO_M table
 * and opens a connection to that user database through cConnection. It then lists the database's
 * tables or, for each requested table, its columns with a report data type mapped from the JDBC
 * type code. getAllTables and getColumns both call getDataBaseInfo first; besides returning the
 * details, it sets the SCHEMA and CATALOGUE fields that the metadata lookups read. The con, stmt,
 * rs and rs1 fields are shared by every method, so calls on one instance pass state through them
 * and depend on the order in which they reassign con.
 */
package com.ZalleLio.BI;

import com.ZalleLio.cConnection;
import com.ZalleLio.util.KautLogger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class QueryFormatter {
	
	private String			DATABASE_TYPE;
	private String			DATABASE_NAME;
	/**
	 * Table-type filter for DatabaseMetaData.getTables, so only entries of type TABLE are listed
	 * and views are left out.
	 */
	private static final String TABLE_PATTERN[]	=	{ "TABLE"};
	
	/**
	 * Set by getDataBaseInfo: "dbo" and the user database name for SQL Server and MySQL, null for
	 * Access, and left as they were for any other type.
	 */
	private String			SCHEMA;
	private String			CATALOGUE;
	private String			SQUERY;
	
	private int				DATABASE_ID;
	
	/**
	 * con holds the report-tool connection while getDataBaseInfo and getReportDataType run, and
	 * the user connection in getAllTables; con1 holds the per-table user connection in getColumns.
	 */
	private Connection		con;
	private Connection		con1;
	
	private Statement		stmt;
	private ResultSet		rs;
	private ResultSet       rs1;
	private ResultSetMetaData rsmd;
	private Hashtable		DB_INFO;
	
	private DatabaseMetaData dmd;
	
	private cConnection userCon = new cConnection();
	KautLogger logger = new KautLogger(this);
	
	public QueryFormatter(){
		
	}
	private void makeConnection(){
		con = null;
		con = userCon.getReportToolConnection();	
	}
	private void releaseConnection(){
		userCon.releaseConnection(con);
		
	}
	private void closeQuietly(ResultSet r, Statement s, Connection c){
		try{ if(r!=null) r.close(); }catch(SQLException e){ logger.error("Error:",e); }
		try{ if(s!=null) s.close(); }catch(SQLException e){ logger.error("Error:",e); }
		try{ if(c!=null) c.close(); }catch(SQLException e){ logger.error("Error:",e); }
	}
	/**
	 * Accepts only letters, digits, _, $, # and dots after trimming; for example "HR.EMP" passes
	 * while "EMP X" fails on the space. getColumns checks a name with this before splicing it into
	 * SQL.
	 */
	private boolean isPlainTableName(String sName){
		return sName.trim().matches("[\\p{L}\\p{N}_$#.]+");
	}
	public QueryFormatter(int DATABASE_ID){
		
		
	}
	private final Hashtable getDataBaseInfo(int iDataBaseID)
	{
		Hashtable htDbInfo=new Hashtable();
		try
		{
		      makeConnection();
		      SQUERY	=	"select USERDATABASE,USERID,DATABASEPASSWORD,Server_Name,Database_type,DSN_Name,PortNo from RT_DATABASEINFO_M where DATABASEID="+iDataBaseID;
		
		      stmt		=	con.createStatement();
		      rs		=	stmt.executeQuery(SQUERY);
		
			// Only the first matching row is read. With no row the table comes back empty and
			// SCHEMA and CATALOGUE are untouched.
			if(rs.next())
			{
				// Hashtable rejects null values, so a null column throws at its put. The exception
				// is logged below and the partly filled table is returned.
				htDbInfo.put("USERDATABASE",rs.getString("USERDATABASE"));
				htDbInfo.put("USERID",rs.getString("USERID"));
				htDbInfo.put("DATABASEPASSWORD",rs.getString("DATABASEPASSWORD"));
				htDbInfo.put("Server_Name",rs.getString("Server_Name"));
				htDbInfo.put("Database_type",rs.getString("Database_type"));
				// Stored under the key DSNNAME, not under the column name DSN_Name, and callers
				// read it by that key.
				htDbInfo.put("DSNNAME",rs.getString("DSN_NAME"));
				htDbInfo.put("PortNo",rs.getString("PortNo"));
				
				if(rs.getString("Database_type").trim().equals("SQLSERVER") || rs.getString("Database_type").trim().equals("MySQL"))
				{
					SCHEMA		=	"dbo";
					CATALOGUE	=	rs.getString("USERDATABASE");
				}
				else if(rs.getString("Database_type").trim().equals("Access"))
				{
					SCHEMA		=	null;
					CATALOGUE	=	null;
				}
				
			}
		}
		catch(SQLException e)
		{
		            logger.error("Your server is having some problems:::::::::::",e);
		
		}
		catch(Exception e)
		{
		            logger.error("Exception raised from getDatabaseInfo::",e);
		}
		finally
		{
			// Only the statement and result set are closed here; the connection goes back through
			// releaseConnection.
			closeQuietly(rs,stmt,null);
			if(con!=null)
				releaseConnection();
		}
		return htDbInfo;
	}
	/**
	 * Picks the cConnection factory by type name, ignoring case and surrounding spaces. An unknown
	 * type leaves con null, and a null type throws inside the try, is logged and also yields null.
	 * The result is stored in the shared con field as well as returned.
	 */
	private final Connection getUserConnection(String sDatabaseType,String sUserDatabase,String sServer,String		sUserID,String		sPassword,String sDsnName,String PortNo)
	{
		con = null;
		try
		{
		      if(sDatabaseType.trim().equalsIgnoreCase("SQLSERVER"))
		      {
				con=userCon.getSqlConnection(sUserDatabase,sServer,sUserID,sPassword);
		      }
		      else if(sDatabaseType.trim().equalsIgnoreCase("MySQL"))
		      {
				con=userCon.getMySQLConnection(sUserDatabase,sServer,sUserID,sPassword);
		     }
			else if(sDatabaseType.trim().equalsIgnoreCase("Access"))
		      {
				con=userCon.getJdbcOdbcConnection(sDsnName,sUserID,sPassword);
		      }
			else if(sDatabaseType.trim().equalsIgnoreCase("Oracle"))
			{
				con=userCon.getOracleConnection(sUserDatabase,sServer,sUserID,sPassword,PortNo);
			}
			else if(sDatabaseType.trim().equalsIgnoreCase("ERDataBase"))
			{
				con=userCon.getDerbyConnection(sUserDatabase,sServer,sUserID,sPassword,PortNo);
			}
		}
		catch(Exception eX)
		{
			logger.error("Error:",eX);
		}
		return con;
	}

	/**
	 * getAllTables
	 * This method will get allTableData From DataBase
	 * According to Server and DATABASE
	 * @param: int iDatabaseId
	 * @return:Vector
	 */
	
	public Vector getAllTables(int iDatabaseId)
	{
		// Zero is treated as no database selected and yields null rather than an empty vector.
		if(iDatabaseId==0)
			return null;
		Hashtable htDbInfo=new Hashtable();
		Vector    vTableInfo=new Vector();
		logger.info("htDbInfo 1 >>>>>>> iDatabaseId ? "+iDatabaseId );
		// Must finish before getUserConnection, because it borrows and releases the report-tool
		// connection through the same con field that the user connection then takes over.
		htDbInfo=getDataBaseInfo(iDatabaseId);
		logger.info("htDbInfo 2 >>>>>>>"+htDbInfo );

		try
		{
		      con=getUserConnection((String)htDbInfo.get("Database_type"),(String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"),(String)htDbInfo.get("DSNNAME"),(String)htDbInfo.get("PortNo"));
		      // Unlike getUserConnection, these checks are case-sensitive except for Access, so a
		      // type such as "oracle" opens a connection but matches no branch, and an empty
		      // vector is returned. If no database row was found, the type is null, the trim
		      // throws, and the catch returns null.
		      if(((String)htDbInfo.get("Database_type")).trim().equals("SQLSERVER") ||((String)htDbInfo.get("Database_type")).trim().equals("MySQL")|| ((String)htDbInfo.get("Database_type")).trim().equalsIgnoreCase("Access"))
		      {
			dmd		=	con.getMetaData();
	                // In the JDBC metadata layout, column 3 of the getTables result is TABLE_NAME.
	                rs		=	dmd.getTables(CATALOGUE, SCHEMA, null, TABLE_PATTERN);
	                while(rs.next())
				vTableInfo.addElement(rs.getString(3));
		      }
		  else if(((String)htDbInfo.get("Database_type")).trim().equals("Oracle"))
		      {
				stmt	=	con.createStatement();
				// user tables plus public tables and synonyms ending in TEST
				rs		=	stmt.executeQuery("(select table_name from cat) UNION (SELECT TABLE_NAME FROM ALL_CATALOG WHERE TABLE_TYPE IN('SYNONYM','TABLE') AND OWNER IN('PUBLIC') AND TABLE_NAME LIKE '%TEST')");
				while(rs.next())
					vTableInfo.addElement(rs.getString(1));
				rs.close();
		      }
			else if(((String)htDbInfo.get("Database_type")).trim().equals("ERDataBase"))
			{
				stmt	=	con.createStatement();
		// SYS.SYSTABLES is the Derby catalog, where TABLETYPE 'V' marks views and 'T' user tables,
		// so views are listed for this type.
		rs		=	stmt.executeQuery("select TABLENAME from SYS.SYSTABLES where TABLETYPE IN('V','T')");
				while(rs.next())
					vTableInfo.addElement(rs.getString(1));
				rs.close();
			}
		}
		catch(SQLException e)
		{
		            logger.error("Server is having some probelms::",e);
		            return null;
		
		}
		catch(Exception e)
		{
		            logger.error("Exception raised from getAllTables:::::",e);
		            return null;
		}
		finally
		{
			// Runs on the early null returns as well. con now holds the connection from
			// getUserConnection, so that is the one passed to releaseConnection.
			closeQuietly(rs,stmt,null);
			if(con!=null)
				releaseConnection();
		}
		logger.info("vTableInfo::::::::"+vTableInfo);
		return vTableInfo;
	}
   /**
	 * getColumns
	 * @param: String sTable
	 * @param: int iDatabaseId
	 * This method will get Columns database Table 
	 * According to Server and DATABASE 
	 * @return:vColumnInfo
	 */
	
	public Vector getColumns(String sTable,int iDatabaseId)
	{
		// Rejects a zero id, or a null or blank table list, with null. sTable may hold several
		// comma-separated names, read in turn, and the result is one flat vector of (table,
		// column, report type) triples. For example, "EMP,DEPT" with EMP(ID, NAME) gives EMP, ID,
		// type, EMP, NAME, type, followed by DEPT's triples.
		if(iDatabaseId==0 || sTable== null || sTable.trim().length() <1)
			return null;
		Vector vColumnInfo			=		new		Vector();
		Hashtable  htDbInfo				=		new     Hashtable();	
		htDbInfo						=		getDataBaseInfo(iDatabaseId);
		
		StringTokenizer sToken			=		new		StringTokenizer(sTable,",");
		String			sTableToken		=       "";
		int 			noOfColumns		=		0;	
		try
		{
			while(sToken.hasMoreElements()){
				sTableToken					=		(String)sToken.nextElement();
				// The inner try has only a finally, so a failure still closes this table's
				// resources and then reaches the outer catches, which drop everything gathered so
				// far and return null.
				try
				{
				//if the DATABASE_TYPE is SQLSERVER, Access or MySQL
				if(((String)htDbInfo.get("Database_type")).trim().equals("SQLSERVER") || ((String)htDbInfo.get("Database_type")).trim().equals("Access") || ((String)htDbInfo.get("Database_type")).trim().equals("MySQL"))
				{
					//connection to user database
					if(((String)htDbInfo.get("Database_type")).trim().equals("SQLSERVER"))
					{
						// A new user connection is opened for each table token and closed in the
						// finally below.
						con1	=	userCon.getSqlConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"));
					}
					else if(((String)htDbInfo.get("Database_type")).trim().equals("MySQL"))
					{
						con1	=	userCon.getMySQLConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"));
					}
					else
					{
						con1	=	userCon.getJdbcOdbcConnection((String)htDbInfo.get("DSNNAME"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"));
					}
					dmd			=	con1.getMetaData();
					// Per JDBC, column 4 of this result is COLUMN_NAME and column 5 is the
					// java.sql.Types code that is looked up in RT_DataTypes.
					rs			=	dmd.getColumns(CATALOGUE, SCHEMA,sTableToken,null);
					while(rs.next())
					{
						vColumnInfo.addElement(sTableToken);
						vColumnInfo.addElement(rs.getString(4));
						// getReportDataType reads through rs1 and a local statement, so this call
						// leaves rs and stmt alone while this loop is still reading them. It
						// returns "T" when no row matches and "" when the lookup fails.
						String sRDataType	=	getReportDataType("select RT_TYPE from RT_DataTypes where JDBC_TYPE="+rs.getInt(5));
						vColumnInfo.addElement(sRDataType.trim());
					}
				}
				else if(((String)htDbInfo.get("Database_type")).trim().equals("Oracle"))
				{
					// The name is spliced into SQL, so it must pass isPlainTableName. A failing
					// name throws and ends the whole call with null.
					if(!isPlainTableName(sTableToken))
						throw new SQLException("Invalid table name: "+sTableToken);
					// The always-false predicate returns no rows, but the result set metadata
					// still describes every column.
					SQUERY	=	"select * from "+sTableToken+" where 1<>1";
					con1 =	userCon.getOracleConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"),(String)htDbInfo.get("PortNo"));
					stmt 	= 	con1.createStatement();
					rs	=	stmt.executeQuery(SQUERY);
					rsmd =	rs.getMetaData();
					noOfColumns	=	rsmd.getColumnCount();
					for(int i =1 ;i<=noOfColumns;i++)
					{
						vColumnInfo.addElement(sTableToken);
						vColumnInfo.addElement(rsmd.getColumnLabel(i));
						String sRDataType	=	getReportDataType("select RT_TYPE from RT_DataTypes where JDBC_TYPE="+rsmd.getColumnType(i));
						vColumnInfo.addElement(sRDataType);
					}
				}
                else if(((String)htDbInfo.get("Database_type")).trim().equals("ERDataBase"))
				{
                	logger.info("Table name--->"+sTableToken);
                	// Expr names a pseudo-table, so it adds no triples and opens no connection.
                	if(sTableToken.equals("Expr")){ 
                		// the Expr pseudo-table has no columns to read
                	}
                	else{
					if(!isPlainTableName(sTableToken))
						throw new SQLException("Invalid table name: "+sTableToken);
					SQUERY	=	"select * from "+sTableToken+" where 1<>1";
			con1 =	userCon.getDerbyConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"),(String)htDbInfo.get("PortNo"));
					stmt 	= 	con1.createStatement();
					rs=stmt.executeQuery(SQUERY);
					rsmd =rs.getMetaData();
					noOfColumns	=	rsmd.getColumnCount();
					for(int i =1 ;i<=noOfColumns;i++)
					{
						vColumnInfo.addElement(sTableToken);
						vColumnInfo.addElement(rsmd.getColumnLabel(i));
						String sRDataType	=	getReportDataType("select RT_TYPE from RT_DataTypes where JDBC_TYPE="+rsmd.getColumnType(i));
						vColumnInfo.addElement(sRDataType);
	 
                	}
				}
					
				}
				else if(((String)htDbInfo.get("Database_type")).trim().equals("MySQL"))
				{
                   logger.info("MySQL:::::::::::::::::");
  				}
				}
				finally
				{
					// con1 is nulled after closing, so the check after the loop finds nothing left
					// open.
					closeQuietly(rs,stmt,con1);
					con1 = null;
				}
		      }
		      if(con1!=null)
		      con1.close();
		    }
		    catch(SQLException e)
		    {
		            logger.error("Server is not responding:::",e);
		            return null;
		            
		    }
		    catch(Exception e)
		    {
		            logger.error("Exception from getColumns......",e);
		            return null;
		    }
		 logger.info("vColumnInfo::::::::"+vColumnInfo);
		return	vColumnInfo;
		
	}
	/**
	 * getReportDataType
	 * @param: String sQuery
	 * @return:String
	 * This method will get the repDataType
	 */
	
	public String getReportDataType(String sQuery)
	{
		// Returns the first column of the first row of sQuery run on the report-tool database, "T"
		// when there is no row, and "" if the query fails. For example, a JDBC type code missing
		// from RT_DataTypes yields "T".
		String sRDataType	=	"";
		// A local statement, so the stmt field that getColumns is using stays untouched while it
		// calls this in a loop.
		Statement stmt = null;
		try
		{
			// Each call borrows and releases its own report-tool connection, so getColumns makes
			// one lookup round trip per column.
			makeConnection();
			stmt			=	con.createStatement();
			// Uses rs1 rather than rs, because getColumns is still iterating rs when it calls
			// this.
			rs1				=	stmt.executeQuery(sQuery);
			if(rs1.next())
			{
				sRDataType	=	rs1.getString(1);
			}
			else
			{
				sRDataType	=	"T";	
			}
		}
		catch(SQLException e)
		{
		            logger.error("Server is not responding:::",e);
		            
		}
		catch(Exception e)
		{
			logger.error("Exception raised from getReportDataType:::",e);
		}
		finally
		{
			closeQuietly(rs1,stmt,null);
			if(con!=null)
				releaseConnection();
		}
		return sRDataType;
	}
 	/**
 	 * Prints the table list for a fixed database id, or null if the lookup fails.
 	 */
 	public static void main(String args[])
 	{
 		QueryFormatter Obj	=	new QueryFormatter();
 		Vector v=Obj.getAllTables(32);
 		System.out.println("----------------"+ v);
	}
	 
}
