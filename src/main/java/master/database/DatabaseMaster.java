/*
 * Manages RT_DATABASEINFO_M, the table that describes external databases: it lists, loads,
 * inserts, updates and deletes rows, and opens or tests JDBC connections to the databases those
 * rows describe. The data methods take a report-tool connection from cConnection into the shared
 * con field and give it up when done. The statement, result-set and query fields are reused across
 * calls, so one instance should serve one call at a time. Results reach callers through the
 * message fields and return values; exceptions are printed to standard output instead of being
 * thrown.
 */
package master.database;

import com.ZalleLio.Common;
import com.ZalleLio.cConnection;
import com.evnelio.ActionForm.DatabaseForm;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class DatabaseMaster {

	/**
	 * Set only when a delete removes exactly one row and never cleared, so a message from an
	 * earlier call stays in place.
	 */
	private String deleteMessage = null;

	/**
	 * Set only when an update changes exactly one row and never cleared.
	 */
	private String updateMessage = null;

	/**
	 * Set when an insert affects at least one row and never cleared.
	 */
	private String saveMessage = null;

	/**
	 * Holds the failure text until a check connects; checkConnection resets it at the start of
	 * each check.
	 */
	private String connectionMessag = "Connection UnSuccessful";

	// getter and setter function for connectionMessage
	public void setCheckConnectionMessage(String st) {
		this.connectionMessag = st;
	}

	public String getCheckConnectionMessage() {
		return connectionMessag;
	}

	// getter and setter function for deleteMessage
	public void setDeleteMessage(String delMessage) {
		this.deleteMessage = delMessage;
	}

	public String getDeleteMessage() {
		return deleteMessage;
	}

	// getter and setter function for updateMessage
	public void setUpdateMessage(String upMessage) {
		this.updateMessage = upMessage;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	// getter and setter function for saveMessage
	public void setSaveMessage(String sMessage) {
		this.saveMessage = sMessage;
	}

	public String getSaveMessage() {
		return saveMessage;
	}

	// declaring variables for connection

	Connection con;

	/**
	 * Shared by every query method. A nested call, such as getMaxID inside updateDatabaseMaster,
	 * replaces the st and rs its caller had.
	 */
	CallableStatement call = null;

	PreparedStatement pstmt = null;

	Statement st = null;

	ResultSet rs = null;

	ResultSet rs1 = null;

	String sQuery = "";

	// declaring insert and delete query attribute

	String sInsert = "";

	String sDelete = "";

	// delcaring global variable
	static String id = new String("");

	static String type = new String("");

	static String name = new String("");

	static String sDatabaseID = new String("10");

	static String userDatabase = new String("userDatabase");

	static String dbpass = new String("dbpass");

	static String dbuID = new String("dbuID");

	static String sName = new String("sName");

	static String dName = new String("dName");

	static String userDB = new String("userDB");

	static boolean test;

	// instance variables

	int Flag = 0;

	// Object array initialising

	Vector vtDatabaseDetails = new Vector();

	Vector vtEditDeatils = new Vector();

	/**
	 * Hands out report-tool connections and takes them back through releaseConnection.
	 */
	cConnection userCon = new cConnection();

	Common comm = new Common();

	// making connection from reporttool
	private void makeConnection() {
		// Overwrites con without keeping the previous value, which is why getMaxID saves and
		// restores it.
		con = userCon.getReportToolConnection();
	}

	// releasing connection
	private void releaseConnection() {
		userCon.releaseConnection(con);
	}

	// for checking connection of the given database
	public void checkConnection(String databaseId) {
		// Resetting first means a check that finds no row or fails to connect reports failure
		// rather than an earlier success.
		this.setCheckConnectionMessage("Connection UnSuccessful");
		Connection reportCon = null;
		try {
			makeConnection();
			// The report-tool connection is set aside because con is replaced below by the
			// connection to the target database.
			reportCon = con;
			sQuery = "SELECT USERDATABASE,USERID,DATABASEPASSWORD,SERVER_NAME,DATABASE_TYPE,DSN_NAME FROM RT_DATABASEINFO_M WHERE DATABASEID=?";
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1, databaseId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String dbName = rs.getString(1);
				String dbUserId = rs.getString(2);
				String dbPassword = rs.getString(3);
				String serverName = rs.getString(4);
				String dType = rs.getString(5);
				String dsnName = rs.getString(6);

				// The driver is picked from DATABASE_TYPE, ignoring case. Any type other than
				// SQLSERVER, ORACLE or MYSQL goes to the JDBC-ODBC bridge, which uses only the DSN
				// name and credentials.
				if (dType.equalsIgnoreCase("SQLSERVER")) {
					Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
					// con now refers to the target connection, so the finally block closes this
					// one and releases the report-tool one.
					con = DriverManager.getConnection(
							"jdbc:sqlserver://" + serverName + ";" + "databaseName=" + dbName, dbUserId, dbPassword);
					if (!con.equals(null))
						this.setCheckConnectionMessage("Connection Successful");
				} else if (dType.equalsIgnoreCase("ORACLE")) {
					long aTime = System.currentTimeMillis();
					Class.forName("oracle.jdbc.driver.OracleDriver");
					// The thin URL uses fixed port 1521 and the stored database name as the SID.
					// For example, server "dbhost" and name "ORCL" give
					// jdbc:oracle:thin:@dbhost:1521:ORCL.
					String dbUrl = "jdbc:oracle:thin:@" + serverName + ":1521:" + dbName;
					con = DriverManager.getConnection(dbUrl, dbUserId, dbPassword);
					if (!con.equals(null))
						this.setCheckConnectionMessage("Connection Successful");
					long bTime = System.currentTimeMillis();
					System.out.println("Time Taken " + (bTime - aTime));
				} else if (dType.equalsIgnoreCase("MYSQL")) {
					Class.forName("com.mysql.jdbc.Driver");
					con = DriverManager.getConnection("jdbc:mysql://" + serverName + "/" + dbName, dbUserId, dbPassword);
					if (!con.equals(null))
						this.setCheckConnectionMessage("Connection Successful");
				} else {
					Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
					con = DriverManager.getConnection("Jdbc:Odbc:" + dsnName, dbUserId, dbPassword);
					if (!con.equals(null))
						this.setCheckConnectionMessage("Connection Successful");
				}
			}
		} catch (ClassNotFoundException e) {
			System.out.println("Exception thrown from master.DatabaseManager : " + e);
		} catch (SQLException e) {
			System.out.println("Exception thrown from master.DatabaseManager : " + e);
		} finally {
			try {
				// At this point con is the target connection if one was opened, otherwise still
				// the report-tool connection.
				con.close();
			} catch (SQLException e) {
				System.out.println("Exception thrown from master.DatabaseManager while closing connection : " + e);
			}
			userCon.releaseConnection(reportCon);
		}
	}
	
	public Object getDatabaseObject(String databaseId) {
		// This parse happens outside the try, so a non-numeric id throws NumberFormatException to
		// the caller. Because only the parsed int is concatenated, only digits reach the SQL text.
		int dbId = Integer.parseInt(databaseId);
		DatabaseForm database = null;
		try {
			makeConnection();
			sQuery = "SELECT USERDATABASE,USERID,DATABASEPASSWORD,SERVER_NAME,DATABASE_TYPE,DSN_NAME FROM RT_DATABASEINFO_M WHERE DATABASEID='"
					+ dbId + "'";
			st = con.createStatement();
			rs = st.executeQuery(sQuery);
			// If several rows matched, the last one would win; the result is null when nothing
			// matches.
			while (rs.next()) {
				database = new DatabaseForm();
				database.setId(databaseId);
				database.setName(rs.getString(1));
				database.setUserId(rs.getString(2));
				database.setPassword(rs.getString(3));
				database.setServerName(rs.getString(4));
				database.setDatabaseType(rs.getString(5));
				database.setDSNName(rs.getString(6));				
			}
		} catch (SQLException e) {
			System.out.println("Exception thrown from master.DatabaseManager : " + e);
		} finally {
			try {
				con.close();
			} catch (SQLException e) {
				System.out.println("Exception thrown from master.DatabaseManager while closing connection : " + e);
			}
		}
		return database;
	}
	
	// opens a connection to the given database; returns null if none could be made
	public Connection getConnection(String databaseId) {
		// Stays null unless a driver branch opens a connection, so no matching row or any driver
		// or SQL failure returns null.
		Connection connection = null; 
		Connection reportCon = null;
		try {
			makeConnection();
			reportCon = con;
			sQuery = "SELECT USERDATABASE,USERID,DATABASEPASSWORD,SERVER_NAME,DATABASE_TYPE,DSN_NAME FROM RT_DATABASEINFO_M WHERE DATABASEID=?";
			pstmt = con.prepareStatement(sQuery);
			pstmt.setString(1, databaseId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String dbName = rs.getString(1);
				String dbUserId = rs.getString(2);
				String dbPassword = rs.getString(3);
				String serverName = rs.getString(4);
				String dType = rs.getString(5);
				String dsnName = rs.getString(6);

				if (dType.equalsIgnoreCase("SQLSERVER")) {
					Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
					con = DriverManager.getConnection(
							"jdbc:sqlserver://" + serverName + ";" + "databaseName=" + dbName, dbUserId, dbPassword);
					if (!con.equals(null)) {
						this.setCheckConnectionMessage("Connection Successful");
						// The open target connection goes to the caller, who must close it. Only
						// the report-tool connection is released here.
						connection = con;
					}
				} else if (dType.equalsIgnoreCase("ORACLE")) {
					long aTime = System.currentTimeMillis();
					Class.forName("oracle.jdbc.driver.OracleDriver");
					String dbUrl = "jdbc:oracle:thin:@" + serverName + ":1521:" + dbName;
					con = DriverManager.getConnection(dbUrl, dbUserId, dbPassword);
					if (!con.equals(null)) {
						this.setCheckConnectionMessage("Connection Successful");
						connection = con;
					}
					long bTime = System.currentTimeMillis();
					System.out.println("Time Taken " + (bTime - aTime));
				} else if (dType.equalsIgnoreCase("MYSQL")) {
					Class.forName("com.mysql.jdbc.Driver");
					con = DriverManager.getConnection("jdbc:mysql://" + serverName + "/" + dbName, dbUserId, dbPassword);
					if (!con.equals(null)) {
						this.setCheckConnectionMessage("Connection Successful");
						connection = con;
					}
				} else {
					Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
					con = DriverManager.getConnection("Jdbc:Odbc:" + dsnName, dbUserId, dbPassword);
					if (!con.equals(null)) {
						this.setCheckConnectionMessage("Connection Successful");
						connection = con;
					}
				}
			}
		} catch (ClassNotFoundException e) {
			System.out.println("Exception thrown from master.DatabaseManager : " + e);
		} catch (SQLException e) {
			System.out.println("Exception thrown from master.DatabaseManager : " + e);
		} finally {
			userCon.releaseConnection(reportCon);
		}
		return connection;
	}

	// to get all databases
	public Vector getAllDatabases(String sort, String dbID, String dbType, String dbName) {
		try {
			// Both a null sort and the literal text "null" fall back to sorting by id.
			if (sort == null || sort.trim().equals("null"))
				sort = "DATABASEID";
			vtDatabaseDetails = new Vector();
			sQuery = "select DATABASEID, USERDATABASE, DATABASE_TYPE, Server_Name,DATABASE_CODE from RT_DATABASEINFO_M";

			makeConnection();
			String sWhere = "";
			List<String> params = new ArrayList<String>();
			// Each filter applies only when it is not null, not "null" and not blank, and becomes
			// a prefix match by appending "%". For example, dbID "AB" and dbType "ORA" give "
			// Where  DATABASE_CODE like ? and DATABASE_TYPE like ?" with the parameters "AB%" and
			// "ORA%".
			if (dbID != null && !dbID.trim().equals("null") && !dbID.trim().equals("")) {
				sWhere = " DATABASE_CODE like ?";
				params.add(dbID + "%");
			}
			if (dbName != null && !dbName.trim().equals("null") && !dbName.trim().equals("")) {
				if (sWhere.trim().equals(""))
					sWhere = "USERDATABASE like ? ";
				else
					sWhere = sWhere + " and USERDATABASE like ? ";
				params.add(dbName + "%");
			}
			if (dbType != null && !dbType.trim().equals("null") && !dbType.trim().equals("")) {
				if (sWhere.trim().equals(""))
					sWhere = "DATABASE_TYPE like ?";
				else
					sWhere = sWhere + " and DATABASE_TYPE like ?";
				params.add(dbType + "%");
			}
			if (!sWhere.trim().equals(""))
				sWhere = " Where " + sWhere;

			// ORDER BY cannot be bound as a JDBC parameter, so the sort goes through sortClause,
			// which only emits a listed column.
			sQuery = sQuery + sWhere + " order by " + sortClause(sort);
			System.out.println("sQuery == " + sQuery);

			pstmt = con.prepareStatement(sQuery);
			// Parameters are bound in the order they were added, which matches the order of the
			// placeholders in sWhere.
			for (int p = 0; p < params.size(); p++)
				pstmt.setString(p + 1, params.get(p));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Rows are flattened at five values each.
				vtDatabaseDetails.addElement(rs.getString(1));
				vtDatabaseDetails.addElement(rs.getString(2));
				vtDatabaseDetails.addElement(rs.getString(3));
				vtDatabaseDetails.addElement(rs.getString(4));
				vtDatabaseDetails.addElement(rs.getString(5));
			}
			rs.close();
			pstmt.close();
		}

		catch (Exception e) {
			System.out.println("Exception thrown while accessing database process" + e);
		}
		// This runs after any caught failure too. In that case the vector holds only the rows read
		// before the error.
		releaseConnection();
		return vtDatabaseDetails;
	}
	
	// maps a requested sort onto one of the listed columns, optionally with ASC or DESC
	private String sortClause(String sort) {
		// Splitting on whitespace turns "server_name desc" into two parts, which map to
		// "Server_Name DESC". Three or more parts, an unknown direction, or an unknown column all
		// fall back to "DATABASEID".
		String[] parts = sort.trim().split("\\s+");
		if (parts.length > 2)
			return "DATABASEID";
		if (parts.length == 2 && !parts[1].equalsIgnoreCase("ASC") && !parts[1].equalsIgnoreCase("DESC"))
			return "DATABASEID";
		String[] columns = { "DATABASEID", "USERDATABASE", "DATABASE_TYPE", "Server_Name", "DATABASE_CODE" };
		for (String column : columns) {
			// The comparison ignores case but returns the column's own spelling, so the text of
			// the caller's input never enters the query.
			if (column.equalsIgnoreCase(parts[0]))
				return parts.length == 2 ? column + " " + parts[1].toUpperCase() : column;
		}
		return "DATABASEID";
	}

	public Map getAllDatabases() {
		// A TreeMap sorts its String keys lexicographically, so id "10" comes before "9" whatever
		// order the SQL returned.
		Map databases = new TreeMap();
		try {
			sQuery = "select DATABASEID, USERDATABASE, USERID, DATABASEPASSWORD, Server_Name, DATABASE_TYPE, DSN_NAME,DATABASE_CODE from RT_DATABASEINFO_M ORDER BY DATABASEID";
			makeConnection();
			st = con.createStatement();
			rs = st.executeQuery(sQuery);
			while (rs.next()) {
				DatabaseForm database = new DatabaseForm();
				database.setId(rs.getString(1));
				database.setName(rs.getString(2));
				database.setUserId(rs.getString(3));
				database.setPassword(rs.getString(4));
				database.setServerName(rs.getString(5));
				database.setDatabaseType(rs.getString(6));
				database.setDSNName(rs.getString(7));
				database.setCode(rs.getString(8));
				databases.put(database.getId(), database);
			}
		} catch (Exception e) {
			System.out.println("Exception thrown while accessing database process" + e);
		}
		releaseConnection();
		return databases;
	}


	public int getMaxID() {
		sQuery = "select max(DATABASEID) from RT_DATABASEINFO_M";
		// makeConnection overwrites con. updateDatabaseMaster calls this method after taking its
		// own connection and still needs it for the insert, so the caller's connection is restored
		// at the end.
		Connection callerCon = con;
		makeConnection();
		// Stays 0 when the table is empty (MAX yields SQL NULL, which getInt reads as 0) or when
		// the query fails, so the first inserted id is 1.
		int z = 0;
		try {
			st = con.createStatement();
			rs = st.executeQuery(sQuery);
			while (rs.next())
				z = rs.getInt(1);
			rs.close();
			st.close();
		} catch (Exception e) {
			System.out.println("Exception while taking the maximum value." + e);
		}
		releaseConnection();
		con = callerCon;
		return z;
	}

	

	public String updateDatabaseMaster(String userDatabase, String userID, String dbPass, String serverName,
			String dbType, String DSNName, String dataBaseCode) {
		String dupNameMst = null;
		try {
			// Only a null result from the duplicate check on DATABASE_CODE lets the insert run.
			// The same value is returned to the caller.
			dupNameMst = comm.checkDupValue("DATABASE_CODE", dataBaseCode, "RT_DATABASEINFO_M");
			makeConnection();
			if (dupNameMst == null) {
				// For example, a current maximum of 7 gives "8", which is bound as a String.
				int dbId = this.getMaxID() + 1;
				String dbId1 = "" + dbId;
				sInsert = "insert into RT_DATABASEINFO_M(DATABASEID,USERDATABASE,USERID,DATABASEPASSWORD,Server_Name,Database_type,DSN_Name,DATABASE_CODE) "
						+ "values(?,?,?,?,?,?,?,?)";

				pstmt = con.prepareStatement(sInsert);
				pstmt.setString(1, dbId1);
				pstmt.setString(2, userDatabase);
				pstmt.setString(3, userID);
				pstmt.setString(4, dbPass);
				pstmt.setString(5, serverName);
				pstmt.setString(6, dbType);
				pstmt.setString(7, DSNName);
				pstmt.setString(8, dataBaseCode);
				int i = pstmt.executeUpdate();

				if (i != 0) {
					this.setSaveMessage("Database Added");
				}
				pstmt.close();
				con.close();
			}
		} catch (Exception e) {
			System.out.println("Exception while updating Query::" + e);
		}

		releaseConnection();
		return dupNameMst;
	}

	
	// delete a database entry
	public void databaseMasterDelete(String sDatabaseID) {
		try {
			makeConnection();
			sDelete = "delete from RT_DATABASEINFO_M where DATABASEID = ?";
			// Parsing happens inside the try, so a non-numeric id is caught and logged and nothing
			// is deleted.
			int mstPar = Integer.parseInt(sDatabaseID);
			pstmt = con.prepareStatement(sDelete);
			pstmt.setInt(1, mstPar);

			int x = pstmt.executeUpdate();
			if (x == 1)
				this.setDeleteMessage("Database Deleted");
			pstmt.close();
		} catch (Exception e) {
			System.out.println("Error occurs in delete process." + e);
		}
		releaseConnection();
	}

	// To getting resultset for Edit fields
	public DatabaseForm getEditFields(String i) {
		DatabaseForm DB = null;
		sQuery = "select DATABASEID,USERDATABASE, USERID, DATABASEPASSWORD, Server_Name, Database_type, DSN_Name, DefaultDatabase,DATABASE_CODE from RT_DATABASEINFO_M where DATABASEID= ?";
		makeConnection();
		try {
			pstmt = con.prepareStatement(sQuery);
			// The id is bound as a String rather than parsed, unlike the delete.
			pstmt.setString(1, i);
			rs = pstmt.executeQuery();
			// DB stays null when no row has this id.
			while (rs.next()) {
				DB = new DatabaseForm();
				DB.setId(rs.getString("DATABASEID"));
				DB.setName(rs.getString("USERDATABASE"));
				DB.setUserId(rs.getString("USERID"));
				DB.setPassword(rs.getString("DATABASEPASSWORD"));
				DB.setServerName(rs.getString("Server_Name"));
				DB.setDatabaseType(rs.getString("Database_Type"));
				DB.setDSNName(rs.getString("DSN_Name"));
				DB.setCode(rs.getString("DATABASE_CODE"));

			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			System.out.println("Exception raised when getting Edit details::" + e);
		}
		releaseConnection();
		return DB;
	}

	

	// To update the Database master
	public String editDatabaseMaster(String id, String userDatabase, String userID, String dbPass, String serverName,
			String dbType, String DSNName, String dataBaseCode) {
		// DSNName must not be null, because trim is called before the try. A blank DSN name is
		// stored as SQL NULL.
		if (DSNName.trim().equals(""))
			DSNName = null;
		String dupNameMst = "";
		try {
			makeConnection();
			// The check also receives the databaseID column and this id; only a null result lets
			// the update run. That result is also what the method returns.
			dupNameMst = comm.checkValue("DATABASE_CODE", dataBaseCode, "RT_DATABASEINFO_M", "databaseID", id);
			System.out.println("dupNameMstdupNameMstdupNameMst ========" + dupNameMst);
			releaseConnection();
			// A fresh report-tool connection is taken for the update after the one used by the
			// check is released.
			makeConnection();
			if (dupNameMst == null) {

				sInsert = "update RT_DATABASEINFO_M set USERDATABASE= ?, userID= ?, databasepassword= ?, Server_Name = ?, Database_type = ?, dsn_Name = ?,DATABASE_CODE=? where databaseID = ?";
				pstmt = con.prepareStatement(sInsert);
				pstmt.setString(1, userDatabase);
				pstmt.setString(2, userID);
				pstmt.setString(3, dbPass);
				pstmt.setString(4, serverName);
				pstmt.setString(5, dbType);
				pstmt.setString(6, DSNName);
				pstmt.setString(7, dataBaseCode);
				pstmt.setString(8, id);
				int i = pstmt.executeUpdate();

				// The message is set only when exactly one row was changed; an id that matches no
				// row leaves it untouched.
				if (i == 1)
					this.setUpdateMessage("Database Edited");
				pstmt.close();
				con.close();
			}
		} catch (Exception e) {
			System.out.println("Exception while updating Query::" + e);
		}

		releaseConnection();
		return dupNameMst;
	}

	public static void main(String[] args) {

	}
}
