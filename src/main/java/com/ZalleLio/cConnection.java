/*
 * Opens JDBC connections to MySQL, SQL Server, SQL Server Express, Oracle, Derby and ODBC sources.
 * Settings come either from the Config singleton (the getReportToolConnection family) or from
 * explicit parameters (getConnection and the helpers it dispatches to). Most openers store their
 * result in the con field and return it, so removeConnection closes whichever of those ran last;
 * getOracleConnection keeps its own local instead. Connection failures inside the openers are
 * caught and logged or printed rather than thrown. The caller owns the returned connection and
 * closes it with releaseConnection.
 */
package com.ZalleLio;

import com.ZalleLio.util.KautLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class cConnection
{

    /**
     * Overwritten by each field-based opener. A failed open leaves it unchanged, so that opener
     * then returns the connection from an earlier call.
     */
    Connection con = null;
    /**
     * Driver classes loaded reflectively before DriverManager is asked for a URL of the matching
     * scheme.
     */
    String sMSSQLDriverName = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    String sMYSQLDriverName = "com.mysql.jdbc.Driver";
    String sLog4jConfigFile = null;

    /**
     * Set by getReportToolConnection, getReportToolConnection_Derby and getDerbyConnection. The
     * MySQL, MSSQL and MSSQL Express openers read it without setting it, so one of those must run
     * first on the same instance.
     */
    Config config = null;
    KautLogger logger = new KautLogger(this);

    /**
     * Picks an opener by conType, compared case-insensitively: MYSQL_RTH, MSSQL_RTH, MSSQL_EXP_RTH
     * or DERBY_RTH; any other value returns null. For example, "mssql_rth" matches the second
     * test, fails the third and fourth, and keeps the SQL Server connection.
     */
    public Connection getReportToolConnection()
    {
        // getInstance is static, so calling it through the still-null field works and fills the
        // field before the openers below read it.
        config = config.getInstance(); //Singleton
        Connection contemp = null;
        if (config.conType.equalsIgnoreCase("MYSQL_RTH"))
        {
            contemp = getReportToolConnection_MySQL();
        }
        if (config.conType.equalsIgnoreCase("MSSQL_RTH"))
        {
            contemp = getReportToolConnection_MSSQL();
        }
        if (config.conType.equalsIgnoreCase("MSSQL_EXP_RTH"))
        {
            contemp = getReportToolConnection_MSSQLExpress();
        } else if (config.conType.equalsIgnoreCase("DERBY_RTH"))
        {
            // The Derby connection comes from a fresh instance, so it is not stored in this
            // object's con field.
            contemp = new cConnection().getReportToolConnection_Derby();
        }
        return contemp;
    }

    /**
     * Puts the server, schema and credentials from the DB_* properties into the URL path and query
     * string.
     */
    public Connection getReportToolConnection_MySQL()
    {
        try
        {
            logger.info("Loading MySQL JDBC Driver class");
            // A missing driver class is reported by the first catch; any other failure, including
            // a null config, is reported by the second.
            Class.forName(this.sMYSQLDriverName).newInstance();
            logger.info("Connecting to MySQL Database Server:" + config.getPropValue("DB_SERVER_NAME"));
            con = DriverManager.getConnection(
                    "jdbc:mysql://" + config.getPropValue("DB_SERVER_NAME") + "/" + config.getPropValue("DB_SCHEMA_NAME")
                    + "?user=" + config.getPropValue("DB_USER_NAME")
                    + "&password=" + config.getPropValue("DB_USER_PASSWORD") );
            logger.info("MySQL Database connection returned " + con);
        } catch (ClassNotFoundException cnfe)
        {
            logger.error("MySQL Database JDBC Driver class not found:", cnfe);
        } catch (Exception ex)
        {
            logger.error("MySQL Database conncetion error:", ex);
        }
        return con;
    }

    public Connection getReportToolConnection_MSSQL()
    {
        try
        {
            logger.info("Loading MSSQL JDBC Driver class");
            Class.forName(this.sMSSQLDriverName).newInstance();
            logger.info("Connecting to MSSQL Database Server:" + config.dbServer);
            con = DriverManager.getConnection(
                    "jdbc:sqlserver://" + config.dbServer
                    + ";databaseName=" + config.dbSchema
                    + ";User=" + config.dbUserName
                    + ";Password=" + config.dbPassword);
            logger.info("MSSQL Database connection returned " + con);

        } catch (ClassNotFoundException cnfe)
        {
            logger.error("MSSQL Database JDBC Driver class not found:", cnfe);
        } catch (Exception ex)
        {
            logger.error("MSSQL Database conncetion error:", ex);
        }
        return con;
    }

    public Connection getReportToolConnection_MSSQLExpress()
    {
        try
        {
            logger.info("Loading MSSQL Express JDBC Driver class");
            Class.forName(this.sMSSQLDriverName).newInstance();

            logger.info("Connecting to MSSQL Express Database Server:" + config.getPropValue("DB_SERVER_NAME"));
            con = DriverManager.getConnection(
                    "jdbc:sqlserver://" + config.getPropValue("DB_SERVER_NAME") + "\\sqlexpress"
                    + ";databaseName=" + config.getPropValue("DB_SCHEMA_NAME")
                    + ";User=" + config.getPropValue("DB_USER_NAME")
                    + ";Password=" + config.getPropValue("DB_USER_PASSWORD"));
            logger.info("MSSQL Express Database connection returned " + con);

        } catch (ClassNotFoundException cnfe)
        {
            logger.error("MSSQL Express Database JDBC Driver class not found:" + cnfe);
        } catch (Exception ex)
        {
            logger.error("MSSQL Express Database conncetion error:", ex);
        }
        return con;
    }

    public Connection getOracleConnection(String databaseName, String serverName, String userName, String password, String PortNo)
    {
        // A null or blank port falls back to 1521, and any other port is trimmed: " 1600 " gives
        // ...:1600:.
        String dbUrl = "jdbc:oracle:thin:@"+serverName+":"+((PortNo == null || PortNo.trim().equals("")) ? "1521" : PortNo.trim())+":"+databaseName;
        Connection con = null;
        try {
            try {
                // Load the JDBC Driver
                Class.forName("oracle.jdbc.driver.OracleDriver");
                con = DriverManager.getConnection(dbUrl, userName, password);
            } catch (ClassNotFoundException e) {
                logger.error("cConnection.getOracleConnection():ClassNotFoundException:  ", e);
               } catch (SQLException e) {
                logger.error("cConnection.getOracleConnection():SQLException:  ", e);
                } catch (Exception e) {
                logger.error("cConnection.getOracleConnection():Exception:  ", e);
            }
            return con;
        } finally {
        }
    }

    /**
     * Connects to a Derby network server on localhost:1527 with create=false, so a missing
     * database is an error rather than being created. It loads config itself, which lets it work
     * on a fresh instance.
     */
    public Connection getReportToolConnection_Derby()
    {

        try
        {
            config = Config.getInstance();
            // The user name is trimmed, but the password is used as stored.
            String sDbUrl = "jdbc:derby://localhost:1527/" + config.getPropValue("DB_SCHEMA_NAME") + ";create=false;user=" + config.getPropValue("DB_USER_NAME").trim() + ";password=" + config.getPropValue("DB_USER_PASSWORD");
            Class.forName("org.apache.derby.jdbc.ClientDriver");
            con = DriverManager.getConnection(sDbUrl);
        } catch (Exception ex)
        {
            logger.error("Derby Database conncetion error:", ex);

        }
        return con;
    }

    /**
     * Connects with create=true, so the database is made on first use. The name myDB selects the
     * fixed path Config.KAUT_DERBY_DB_PATH; any other name, including null or empty, is placed
     * under Config.ArchivePath. Errors go to standard output, not the logger.
     */
    public Connection getDerbyConnection(String databaseName, String serverName, String userName, String password, String PortNo)
    {
        String dbUrl = "";
        String embededDerbyDBPath = null;
        String derbyDBPath = null;
        config = Config.getInstance();
        embededDerbyDBPath = Config.KAUT_DERBY_DB_PATH;
        if (databaseName != null && databaseName.equals("myDB"))
        {
            dbUrl = "jdbc:derby://" + serverName + ":" + PortNo + "/" + embededDerbyDBPath + ";create=true";
        } else
        {
            dbUrl = "jdbc:derby://" + serverName + ":" + PortNo + "/" + Config.ArchivePath + "/" + databaseName + ";create=true";
        }

        try
        {
            // Load the JDBC Driver
            Class.forName("org.apache.derby.jdbc.ClientDriver");
            con = DriverManager.getConnection(dbUrl, userName, password);

        } catch (ClassNotFoundException e)
        {
            System.out.println("cConnection.getDerbyConnection():ClassNotFoundException:  " + e);
        } catch (SQLException e)
        {
            System.out.println("cConnection.getDerbyConnection():SQLException:  " + e);
        } catch (Exception e)
        {
            System.out.println("cConnection.getDerbyConnection():Exception:  " + e);
        }

        return con;
    }

    /**
     * SQL Server on fixed port 1433, with credentials passed separately rather than in the URL.
     */
    public Connection getSqlConnection(String databaseName, String serverName, String userName, String password)
    {
        try
        {
            logger.info("Connection Info:: " + serverName + "  " + databaseName);
             // Here the driver class is only loaded, not instantiated as in the report-tool
             // openers.
             Class.forName(this.sMSSQLDriverName);
            String sConURL = "jdbc:sqlserver://"+serverName+":1433;databaseName="+databaseName;
            con = DriverManager.getConnection(sConURL, userName, password);
        } catch (ClassNotFoundException e)
        {
            logger.error("cConnection.getSqlConnection():ClassNotFoundException:  ", e);
        } catch (SQLException e)
        {
            logger.error("cConnection.getSqlConnection():SQLException:  ", e);
        } catch (Exception e)
        {
            logger.error("cConnection.getSqlConnection():Exception:  ", e);
        }
        return con;
    }

    /**
     * MySQL with no port in the URL, so the driver's default port applies.
     */
    public Connection getMySQLConnection(String databaseName, String serverName, String userName, String password)
    {
        try
        {
            // Load the JDBC Driver
            Class.forName("com.mysql.jdbc.Driver");
            
            logger.info("Connection Info => " + serverName + "  " + databaseName);
            con = DriverManager.getConnection("jdbc:mysql://" + serverName + "/" + databaseName, userName, password);

        } catch (ClassNotFoundException e)
        {
            logger.error("cConnection.getMySQLConnection():ClassNotFoundException:  ", e);
        } catch (SQLException e)
        {
            logger.error("cConnection.getMySQLConnection():SQLException:  ", e);
        } catch (Exception e)
        {
            logger.error("cConnection.getMySQLConnection():Exception:  ", e);
        }
        return con;
    }

    /**
     * Opens the local repository through the myDB branch of getDerbyConnection on localhost:1527
     * with fixed credentials; lcmArchiver calls this.
     */
    Connection getRepositoryDBConnection()
    {
        return this.getDerbyConnection("myDB", "localhost", "me", "mine", "1527");
    }

    /**
     * Connects through the JDBC-ODBC bridge driver. If that class is absent, the first catch logs
     * it and the field's previous value is returned.
     */
    public Connection getJdbcOdbcConnection(String dsnName, String userName, String password)
    {
        try
        {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            // The text "null" (after trimming) in either credential becomes an empty string. A
            // real null reference throws instead and is logged by the last catch.
            if (userName.trim().equals("null")){
                userName = "";
            }
            if (password.trim().equals("null"))
            {
                password = "";
            }
            con = DriverManager.getConnection("Jdbc:Odbc:" + dsnName, userName, password);
            logger.info("made JdbcOdbc Connection :" + con);
        } catch (ClassNotFoundException e)
        {
            logger.error("cConnection.getJdbcOdbcConnection():ClassNotFoundException:  ", e);
        } catch (SQLException e)
        {
            logger.error("cConnection.getJdbcOdbcConnection():SQLException:  ", e);
        } catch (Exception e)
        {
            logger.error("cConnection.getJdbcOdbcConnection():Exception:  ", e);
        }
        return con;
    }

   /**
    * A DSN counts as absent when it is null, empty or the text "null" after trimming. Only then
    * does dataBaseType (ORACLE, ERDataBase or SQLSERVER, case-insensitive) choose the opener; an
    * unmatched type returns null. Example: type "oracle" with dsnName "null" goes to
    * getOracleConnection, while type "oracle" with dsnName "sales" goes to getJdbcOdbcConnection.
    */
   public Connection getConnection(String dataBaseType, String databaseName, String serverName, String userName, String password, String dsnName, String PortNo) {
        Connection con = null;
        logger.info("com.ZalleLio.cConnection.getConnection():databasetype:  " + dataBaseType + ";databaseName:>> " + databaseName + ";serverName:" + serverName + " username " + userName+" dsnName "+dsnName);

        // A usable DSN always takes the JDBC-ODBC route; otherwise the database type decides.
        if ((dsnName == null || dsnName.trim().equals("null") || dsnName.trim().equals("")) &&
             (dataBaseType.trim().equalsIgnoreCase("ORACLE"))) {
             con = getOracleConnection(databaseName, serverName, userName, password, PortNo);


        } else if ((dsnName == null || dsnName.trim().equals("null") || dsnName.trim().equals("")) &&
        (dataBaseType.trim().equalsIgnoreCase("ERDataBase"))) {
             logger.info("*****cConnection.getConnection():ERDataBase*****");
             con = getDerbyConnection(databaseName, serverName, userName, password, PortNo);

        } else if ((dsnName == null || dsnName.trim().equals("null") || dsnName.trim().equals("")) &&
                (dataBaseType.trim().equalsIgnoreCase("SQLSERVER"))) {
             logger.info("*****cConnection.getConnection():SQLSERVER*****");
             con = getSqlConnection(databaseName, serverName, userName, password);

          } else if (dsnName != null && !dsnName.trim().equals("null") && !dsnName.trim().equals("")) {
          logger.info("in to jdbc code");
          con = getJdbcOdbcConnection(dsnName, userName, password);
        } 
        return con;
    }

    /**
     * Closes the connection held in con and swallows every exception, including the one from a
     * null field.
     */
    public void removeConnection()
    {
        try
        {
            con.close();
        } catch (Exception e)
        {
        }
    }
    /**
     * Release the given JDBC Connection
     */
    public void releaseConnection(Connection connection)
    {
        // Unlike removeConnection, failures here, including a null argument, are logged.
        try
        {
            connection.close();
        } catch (Exception e)
        {
            logger.error("Exception in releaseConnection", e);
        }
    }

    public static void main(String[] args) throws Exception
    {
        cConnection cc = new cConnection();
        cConnection ccA = new cConnection();
        cConnection ccB = new cConnection();
        cConnection ccC = new cConnection();
        cConnection ccD = new cConnection();
        // An empty database name takes the ArchivePath branch of getDerbyConnection.
        Connection conE = cc.getDerbyConnection("", "", "me", "mine", "");
        System.out.println("Connection object:" + cc.getReportToolConnection_Derby());
    }
}
