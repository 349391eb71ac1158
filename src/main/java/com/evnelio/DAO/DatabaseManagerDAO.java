/*
 * Reads and writes rows of a DATABASES table that stores connection settings for other databases,
 * using a connection from cConnection. getAllDatabases and getDatabase turn rows into Database
 * objects, and insertDatabase, updateDatabase and deleteDatabases change rows. checkConnection
 * loads one row and then tries a JDBC connection to the server it describes, choosing the driver
 * by database type. Each method opens con through makeConnection and ends by closing it through
 * releaseConnection. Write results are reported through message rather than return values.
 */
package com.evnelio.DAO;

import com.ZalleLio.cConnection;
import com.evnelio.designer.Database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.TreeMap;

/**
 * sQuery, st, pstmt, rs and con are instance fields that each method overwrites, so one instance
 * should not serve overlapping calls. message starts as "Error" and is set on success. It is set
 * back to "Error" when an insert or update throws; otherwise it keeps the last success text from
 * this instance.
 */
public class DatabaseManagerDAO {

    private String message = "Error";
    private Connection con = null;
    private String sQuery;
    private Statement st;
    private PreparedStatement pstmt;
    private ResultSet rs;

    /**
     * Overwrites the con field and also returns it; the other methods read con afterwards rather
     * than the return value.
     */
    public Connection makeConnection() {
        cConnection connectionObject = new cConnection();
        con = connectionObject.getReportToolConnection();
        return con;
    }

    /**
     * A SQLException while closing is printed, not thrown. con still refers to the closed object
     * afterwards, which is why the write methods test isClosed() as well as null.
     */
    public void releaseConnection() {
        try {
            if (con != null) {
                con.close();
            }
        } catch (SQLException e) {
            System.out.println("Exception while closing connection " + e);
        }
    }

    public void setMessage(String sMessage) {
        message = sMessage;
    }

    public String getMessage() {
        return message;
    }

    // functions for database settings

    public boolean checkConnection(String databaseId) {
        // getDatabase opens and releases its own connection and returns null for an unknown id.
        // With null, the getDatabaseType call below throws, and the catch turns that into a false
        // result.
        Database database = getDatabase(databaseId);
        boolean check = false;
        try {
            // connection establish
            if (con == null) {
                makeConnection();
            }
            // The type is compared case-insensitively, so "sqlserver" also takes this branch. Any
            // type other than SQLSERVER, ORACLE or MYSQL falls to the ODBC branch, which uses
            // DSNName instead of server and database names.
            if (database.getDatabaseType().equalsIgnoreCase("SQLSERVER")) {
                Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
                con = DriverManager.getConnection("jdbc:sqlserver://" + database.getServerName() + ";databaseName=" + database.getDatabaseName(), database.getUserName(), database.getPassword());
                if (!con.equals(null)) {
                    setMessage("Connection Successful");
                    check = true;
                }
            } else if (database.getDatabaseType().equalsIgnoreCase("ORACLE")) {
                // Times the driver load and the connect together; the difference is printed in
                // milliseconds.
                long aTime = System.currentTimeMillis();
                Class.forName("oracle.jdbc.driver.OracleDriver");
                // The port is fixed at 1521. Example: server "host1" and database "orcl" give
                // jdbc:oracle:thin:@host1:1521:orcl.
                String dbUrl = "jdbc:oracle:thin:@" + database.getServerName() + ":1521:" + database.getDatabaseName();
                con = DriverManager.getConnection(dbUrl, database.getUserName(), database.getPassword());
                if (!con.equals(null)) {
                    setMessage("Connection Successful");
                    check = true;
                }
                long bTime = System.currentTimeMillis();
                System.out.println("Time Taken " + (bTime - aTime));
            } else if (database.getDatabaseType().equalsIgnoreCase("MYSQL")) {
                Class.forName("com.mysql.jdbc.Driver");
                // The server name is appended as is, so a "host:port" value carries its port into
                // the URL.
                con = DriverManager.getConnection("jdbc:mysql://" + database.getServerName() + "/" + database.getDatabaseName(), database.getUserName(), database.getPassword());
                if (!con.equals(null)) {
                    setMessage("Connection Successful");
                    check = true;
                }
            } else {
                Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
                // Example: DSN name "reports" gives Jdbc:Odbc:reports.
                con = DriverManager.getConnection("Jdbc:Odbc:" + database.getDSNName(), database.getUserName(), database.getPassword());
                if (!con.equals(null)) {
                    setMessage("Connection Successful");
                    check = true;
                }
            }
        } catch (Exception e1) {
            // Any failure lands here and leaves check false: a missing driver class, a refused
            // login or a null database. message keeps its earlier value.
            System.out.println("Exception thrown while checking connection : " + e1);
        } finally {
            // Closes the test connection on success and on failure alike, so the connection opened
            // for the test is not kept.
            try {
                if (con != null) {
                    con.close();
                }
            } catch (SQLException e2) {
                System.out.println("Exception thrown while checking connection : " + e2);
            }
        }
        return check;
    }

    public Map getAllDatabases() throws Exception {
        // The keys are id strings, so the TreeMap orders them as text ("10" before "2") whatever
        // order the SQL returns.
        Map databases = new TreeMap();
        sQuery = "select DATABASEID, DATABASENAME, USERNAME, PASSWORD, DATABASETYPE, SERVERNAME, DSNNAME, DISPLAYNAME,DESCRIPTION from DATABASES ORDER BY DATABASEID";
        makeConnection();
        try {
            st = con.createStatement();
            rs = st.executeQuery(sQuery);
            while (rs.next()) {
                Database database = new Database();
                // The labels differ in case from the SELECT list; JDBC matches column labels
                // case-insensitively.
                database.setDatabaseId(rs.getString("DatabaseId"));
                database.setDatabaseName(rs.getString("DatabaseName"));
                database.setUserName(rs.getString("UserName"));
                database.setPassword(rs.getString("Password"));
                database.setDatabaseType(rs.getString("DatabaseType"));
                database.setServerName(rs.getString("ServerName"));
                database.setDSNName(rs.getString("DSNName"));
                database.setDisplayName(rs.getString("DisplayName"));
                database.setDescription(rs.getString("Description"));

                // A null id becomes the key "null". Rows with the same id string overwrite one
                // another.
                databases.put(database.getDatabaseId() + "", database);
            }
        } finally {
            // The nested finally makes releaseConnection run even when closing rs or st throws.
            // Query errors are not caught here and reach the caller.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
            } finally {
                releaseConnection();
            }
        }
        return databases;
    }

    /**
     * Returns null when no row matches or when any exception is caught. If several rows share the
     * id, the last one read wins.
     */
    public Database getDatabase(String databaseId) {
        Database database = null;
        try {
            sQuery = "select DATABASENAME, USERNAME, PASSWORD, DATABASETYPE, SERVERNAME, DSNNAME, DISPLAYNAME,DESCRIPTION from DATABASES where DATABASEID=?";
            makeConnection();
            pstmt = con.prepareStatement(sQuery);
            pstmt.setString(1, databaseId);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                database = new Database();
                database.setDatabaseId(databaseId);
                database.setDatabaseName(rs.getString("DatabaseName"));
                database.setUserName(rs.getString("UserName"));
                database.setPassword(rs.getString("Password"));
                database.setDatabaseType(rs.getString("DatabaseType"));
                database.setServerName(rs.getString("ServerName"));
                database.setDSNName(rs.getString("DSNName"));
                database.setDisplayName(rs.getString("DisplayName"));
                database.setDescription(rs.getString("Description"));
            }
        } catch (Exception e) {
            System.out.println("Exception thrown while accessing single database " + e);
        }
        // Runs after both a normal end and a caught exception.
        releaseConnection();
        return database;
    }

    public void insertDatabase(Database database) {
        try {
            // Reconnects when con is null or already closed, which is its state after any earlier
            // call on this instance.
            if (con == null || con.isClosed()) {
                makeConnection();
            }
            // DATABASEID is not in the insert list, so its value is left to the database's own
            // handling of that column.
            sQuery = "insert into DATABASES(DATABASENAME, USERNAME, PASSWORD, DATABASETYPE, SERVERNAME, DSNNAME, DISPLAYNAME,DESCRIPTION) values(?,?,?,?,?,?,?,?)";

            pstmt = con.prepareStatement(sQuery);
            // Null name, password, type, server and DSN are replaced by "" on the caller's own
            // object. User name, display name and description are still bound as given, possibly
            // null.
            if (database.getDatabaseName() == null) {
                database.setDatabaseName("");
            }
            if (database.getPassword() == null) {
                database.setPassword("");
            }
            if (database.getDatabaseType() == null) {
                database.setDatabaseType("");
            }
            if (database.getServerName() == null) {
                database.setServerName("");
            }
            if (database.getDSNName() == null) {
                database.setDSNName("");
            }
            pstmt.setString(1, database.getDatabaseName());
            pstmt.setString(2, database.getUserName());
            pstmt.setString(3, database.getPassword());
            pstmt.setString(4, database.getDatabaseType());
            pstmt.setString(5, database.getServerName());
            pstmt.setString(6, database.getDSNName());
            pstmt.setString(7, database.getDisplayName());
            pstmt.setString(8, database.getDescription());

            // i is the number of rows affected. message changes only when i is nonzero, so a zero
            // result leaves the previous text in place.
            int i = pstmt.executeUpdate();
            if (i != 0) {
                setMessage("Database Added");
            }
            pstmt.close();
            // releaseConnection below closes con again. Closing an already closed JDBC Connection
            // has no effect.
            con.close();
        } catch (Exception e) {
            System.out.println("Exception while inserting database::" + e);
            setMessage("Error");
        }
        releaseConnection();
    }

    public void updateDatabase(Database database) {
        try {
            if (con == null || con.isClosed()) {
                makeConnection();
            }
            sQuery = "update DATABASES set DATABASENAME=?, USERNAME=?, PASSWORD=?, DATABASETYPE=?, SERVERNAME=?, DSNNAME=?, DISPLAYNAME=?,DESCRIPTION=? where DatabaseId=?";

            pstmt = con.prepareStatement(sQuery);
            pstmt.setString(1, database.getDatabaseName());
            pstmt.setString(2, database.getUserName());
            pstmt.setString(3, database.getPassword());
            pstmt.setString(4, database.getDatabaseType());
            pstmt.setString(5, database.getServerName());
            pstmt.setString(6, database.getDSNName());
            pstmt.setString(7, database.getDisplayName());
            pstmt.setString(8, database.getDescription());
            // The id is bound last as parameter 9 for the where clause. If no row matches,
            // executeUpdate returns 0 and message is left unchanged.
            pstmt.setObject(9, database.getDatabaseId());

            int i = pstmt.executeUpdate();
            if (i != 0) {
                setMessage("Database updated");
            }
            pstmt.close();
            con.close();

        } catch (Exception e) {
            System.out.println("Exception while updating database::" + e);
            setMessage("Error");
        }

        releaseConnection();
    }

    /**
     * Each id runs its own delete statement on the same connection. message becomes "Database
     * Deleted" if any one of them removes a row.
     */
    public void deleteDatabases(String[] databaseIds) {
        try {
            if (con == null || con.isClosed()) {
                makeConnection();
            }
            // An empty array runs nothing and leaves message unchanged. If one delete throws, the
            // loop stops there; earlier ids have already been executed and later ones are skipped.
            for (int i = 0; i < databaseIds.length; i++) {
                sQuery = "delete from DATABASES where DatabaseId=?";
                pstmt = con.prepareStatement(sQuery);
                pstmt.setString(1, databaseIds[i]);
                int j = pstmt.executeUpdate();
                if (j != 0) {
                    setMessage("Database Deleted");
                }
                pstmt.close();
            }
        } catch (Exception e) {
            // Unlike insert and update, a failure here does not reset message to "Error".
            System.out.println("Exception while deleting databases::" + e);
        }
        releaseConnection();
    }

    public static void main(String args[]) {


    }
}
