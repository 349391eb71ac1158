/*
 * Reads and writes rows of the RT_DATABASEINFO_M table, which lists each configured database with
 * its type, server, DSN, code and login. Every public method takes a connection from cConnection,
 * runs one query or update, prints any exception, and hands the connection back before returning.
 * Lists come back as flat Vectors of strings, a fixed number per row, so callers read them by
 * position. Add and edit first ask Common whether the database code is already taken and write
 * only when it answers null. The connection, statement and result set are instance fields that
 * each method overwrites, so calls on one instance must not overlap.
 */
package com.ZalleLio;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class DatabaseMaster
{
    Connection	        con ;
    CallableStatement	call	= null;
    PreparedStatement	pstmt	= null;
    Statement			st		= null;
    ResultSet			rs		= null,rs1=null;;
    String				sQuery	= "", sInsert = "", sDelete = "";
    static String	id					= new String( "" ), type = new String( "" ), name = new String( "" ), sDatabaseID = new String( "10" ),
    						userDatabase		= new String( "userDatabase" ), dbpass = new String( "dbpass" ), dbuID = new String( "dbuID" ), sName = new String( "sName" ), dName = new String( "dName" ),
    						userDB				= new String( "userDB" );
    static boolean test;		
    int 					Flag				= 0;
    /**
     * Holds the list rows in groups of six values, and getAllDatabases replaces it on every call.
     */
    Vector					vtDatabaseDetails	= new Vector();
    /**
     * Holds the edit fields in groups of nine values; getEditFields only appends to it, so
     * repeated calls on one instance add to what earlier calls left.
     */
    Vector					vtEditDeatils		= new Vector();
    cConnection				userCon				= new cConnection();
    Locale	            	currentLocale = Locale.getDefault();
	/**
	 * Loaded when the object is built, so a missing "report" bundle makes the constructor throw
	 * MissingResourceException.
	 */
	ResourceBundle			messages	  = ResourceBundle.getBundle ("report",currentLocale);
	Common comm = new Common();
    // columns of RT_DATABASEINFO_M that the database list may be ordered by
    private static final String[] SORT_COLUMNS = { "DATABASEID", "USERDATABASE", "DATABASE_TYPE", "Server_Name", "DATABASE_CODE", "DSN_Name" };

    /**
     * Turns the caller's sort text into an ORDER BY clause. It accepts only a known column name,
     * optionally followed by asc or desc, and falls back to DATABASEID for anything else. For
     * example "userdatabase DESC" becomes "USERDATABASE DESC", while "foo", an empty string or
     * "USERDATABASE desc x" all give "DATABASEID".
     */
    private String orderByClause( String sort )
    {
        String[] parts = sort.trim().split( "\\s+" );
        String sDirection = "";
        // A second word is kept exactly as the caller wrote it, but only when it is asc or desc;
        // any other word count makes the whole sort text rejected.
        if( parts.length == 2 && ( parts[1].equalsIgnoreCase( "asc" ) || parts[1].equalsIgnoreCase( "desc" ) ) )
            sDirection = " " + parts[1];
        else if( parts.length != 1 )
            return "DATABASEID";
        // The column name itself is copied from SORT_COLUMNS, never from the input, so the clause
        // always holds a listed column.
        for( int i = 0; i < SORT_COLUMNS.length; i++ )
            if( SORT_COLUMNS[i].equalsIgnoreCase( parts[0] ) )
                return SORT_COLUMNS[i] + sDirection;
        return "DATABASEID";
    }

    private void makeConnection()
    {

        con = userCon.getReportToolConnection();
    }

    private void releaseConnection()
    {
        userCon.releaseConnection( con );
    }
    
    /**
     * Lists databases, filtered by optional prefixes of code, name and type. A null, "null" or
     * blank filter is ignored. Each filter adds one LIKE condition, joined with "and", and adds
     * its value plus "%" as a bound parameter in the same order. For example dbID "AB" and dbType
     * "ORA" give " Where  DATABASE_CODE like ? and DATABASE_TYPE like ?" with the parameters "AB%"
     * and "ORA%".
     */
    public Vector getAllDatabases( String sort,String dbID,String dbType,String dbName )
    {
        try
        {
            if(sort==null || sort.trim().equals("null"))
            	sort="DATABASEID";
            	
            // The list is reset before the query, so on an exception the caller gets only the rows
            // read before the failure.
            vtDatabaseDetails = new Vector();
            sQuery = "select DATABASEID, USERDATABASE, DATABASE_TYPE, Server_Name,DATABASE_CODE,DSN_Name from RT_DATABASEINFO_M";            
            makeConnection();
            String sWhere =""; 
            // filter values bound in the order their conditions are appended
            Vector vtParams = new Vector();
            if(dbID!=null && !dbID.trim().equals("null") && !dbID.trim().equals("") )
			{
            	sWhere = " DATABASE_CODE like ?" ;
            	vtParams.addElement( dbID + "%" );
			}
            if(dbName!=null && !dbName.trim().equals("null") && !dbName.trim().equals("") )
			{
            	if( sWhere.trim().equals(""))
            		sWhere = "USERDATABASE like ? " ;
            	else
            		sWhere = sWhere  + " and USERDATABASE like ? " ;
            	vtParams.addElement( dbName + "%" );
			}
            if(dbType!=null && !dbType.trim().equals("null") && !dbType.trim().equals("") )
			{
            	if( sWhere.trim().equals(""))
            		sWhere = "DATABASE_TYPE like ?"  ;
            	else
            		sWhere = sWhere  + " and DATABASE_TYPE like ?" ;	
            	vtParams.addElement( dbType + "%" );
			}
            
            if( !sWhere.trim().equals("") )
            	sWhere = " Where " + sWhere;
            	
            sQuery += sWhere + " order by " + orderByClause( sort );
            System.out.println("sQuery == " + sQuery);
            
            pstmt = con.prepareStatement( sQuery );
            // JDBC parameters count from 1, so the element at index 0 binds to the first "?".
            for( int iParam = 0; iParam < vtParams.size(); iParam++ )
                pstmt.setString( iParam + 1, (String) vtParams.elementAt( iParam ) );
            rs = pstmt.executeQuery();
            while( rs.next() )
            {
                vtDatabaseDetails.addElement( rs.getString( 1 ) );
                vtDatabaseDetails.addElement( rs.getString( 2 ) );
                vtDatabaseDetails.addElement( rs.getString( 3 ) );
                vtDatabaseDetails.addElement( rs.getString( 4 ) );
                vtDatabaseDetails.addElement( rs.getString( 5 ) );
                vtDatabaseDetails.addElement( rs.getString( 6 ) );
            }
            rs.close();
            pstmt.close();
        }
        catch( Exception e )
        {
            System.out.println( "Exception thrown while accessing database process" + e );
        }
        // Runs on both the normal path and after an exception, because the catch block does not
        // return.
        releaseConnection();
        return vtDatabaseDetails;
    }
    /**
     * Returns the largest DATABASEID. It returns 0 when the table is empty, since getInt reads SQL
     * NULL as 0, and also when the query fails.
     */
    public int getMaxID()
    {
     		sQuery = "select max(DATABASEID) from RT_DATABASEINFO_M";
        	makeConnection();
        	int maxId = 0;
        	try
        	{
            	st = con.createStatement();
            	rs = st.executeQuery( sQuery );
            	while( rs.next() )
    		    {
            		maxId = rs.getInt( 1 );
    		   	}
            	rs.close();
            	st.close();
        	}
        	catch(Exception e)
        	{
        	    System.out.println("Exception while taking the maximum value."+e);
        	}
        	releaseConnection();
        	return maxId;
    }  
    /**
     * Inserts a new database row. DATABASEID is not in the column list. It returns null after a
     * successful insert. If checkDupValue returns a value, that value is passed back and nothing
     * is inserted. If anything throws, the exception text is returned instead.
     */
    public String updateDatabaseMaster( String userDatabase, String userID, String dbPass, String serverName, String dbType, String DSNName,String dataBaseCode )
    {
    	String dupNameMst = null;
        try
        {
        	dupNameMst=comm.checkDupValue("DATABASE_CODE",dataBaseCode,"RT_DATABASEINFO_M");
        	makeConnection();
			if (dupNameMst==null)
			{
            sInsert = "insert into RT_DATABASEINFO_M(USERDATABASE,USERID,DATABASEPASSWORD,Server_Name,Database_type,DSN_Name,DATABASE_CODE)" +
            			" values(?,?,?,?,?,?,?)";
            pstmt = con.prepareStatement( sInsert );
            pstmt.setString( 1, userDatabase );
            pstmt.setString( 2, userID );
            pstmt.setString( 3, dbPass );
            pstmt.setString( 4, serverName );
            pstmt.setString( 5, dbType );
            pstmt.setString( 6, DSNName );
            pstmt.setString( 7, dataBaseCode );
            pstmt.executeUpdate();
            pstmt.close();
            con.close();
			}
        }
        catch( Exception e )
        {
            System.out.println( "Exception while updating Query::" + e );
            dupNameMst = String.valueOf( e );
        }
        releaseConnection();
        return dupNameMst;
    }
    /**
     * Deletes the row with the given id. An id that is not an integer makes parseInt throw, and
     * the catch prints the error, so nothing is deleted.
     */
    public void databaseMasterDelete( String sDatabaseID )
    {
        try
        {        	
        	makeConnection();
            sDelete = "delete from RT_DATABASEINFO_M where DATABASEID = ?";
            int mstPar = Integer.parseInt(sDatabaseID);
            pstmt = con.prepareStatement( sDelete );
            pstmt.setInt( 1, mstPar );
            pstmt.executeUpdate();
            pstmt.close();
        }
        catch( Exception e )
        {
            System.out.println( "Error occurs in delete process." + e );
        }
        releaseConnection();
    }
    
    /**
     * Reads the nine editable columns of one row, by column name, in the fixed order the caller
     * indexes. An id that matches no row adds nothing.
     */
    public Vector getEditFields( String databaseId )
    {
    	sQuery = "select DATABASEID,USERDATABASE, USERID, DATABASEPASSWORD, Server_Name, Database_type, DSN_Name, DefaultDatabase,DATABASE_CODE " +
		 		"from RT_DATABASEINFO_M where DATABASEID= ?";
        makeConnection();
        try
        {
    	pstmt = con.prepareStatement( sQuery );
    	pstmt.setString( 1, databaseId );
    	rs = pstmt.executeQuery();    	
        	while( rs.next() )
        	{
        	    vtEditDeatils.addElement( rs.getString("DATABASEID") );
        	    vtEditDeatils.addElement( rs.getString("USERDATABASE") );
        	    vtEditDeatils.addElement( rs.getString("USERID") );
        	    vtEditDeatils.addElement( rs.getString("DATABASEPASSWORD") );
        	    vtEditDeatils.addElement( rs.getString("Server_Name") );
        	    vtEditDeatils.addElement( rs.getString("Database_type") );
        	    vtEditDeatils.addElement( rs.getString("DSN_Name") );
        	    vtEditDeatils.addElement( rs.getString("DefaultDatabase") );
        	    vtEditDeatils.addElement( rs.getString("DATABASE_CODE") );
        	}
        	rs.close();
        	pstmt.close();
        }catch( Exception e )
        {
            System.out.println( "Exception raised when getting Edit details::" + e );
        }
        releaseConnection();
    	return vtEditDeatils;
    }
    
    /**
     * Updates the row whose databaseID is id, but only if checkValue returns null for the new
     * code. It returns that check result, null after a successful update, or the exception text on
     * failure.
     */
    public String editDatabaseMaster(String id, String userDatabase, String userID, String dbPass, String serverName, String dbType, String DSNName,String dataBaseCode )
    {
        String dupNameMst ="";
    	try
        {
        	makeConnection();
        	dupNameMst=comm.checkValue("DATABASE_CODE",dataBaseCode,"RT_DATABASEINFO_M","databaseID",id);
        	System.out.println("dupNameMstdupNameMstdupNameMst ========"+dupNameMst);
        	// The connection used for the check is handed back, and a new one is taken before the
        	// update.
        	releaseConnection();
        	makeConnection();
        	if (dupNameMst==null)
			{
	            sInsert = "update RT_DATABASEINFO_M set USERDATABASE= ?, userID= ?" +
            			", databasepassword= ?, Server_Name = ?" +
            			", Database_type = ?, dsn_Name = ?,DATABASE_CODE=?" +
            			" where databaseID = ?";
	            pstmt = con.prepareStatement( sInsert );
	            pstmt.setString( 1, userDatabase );
	            pstmt.setString( 2, userID );
	            pstmt.setString( 3, dbPass );
	            pstmt.setString( 4, serverName );
	            pstmt.setString( 5, dbType );
	            pstmt.setString( 6, DSNName );
	            pstmt.setString( 7, dataBaseCode );
	            pstmt.setString( 8, id );
	            pstmt.executeUpdate();
	            pstmt.close();
	            con.close();
			}
        }
        catch( Exception e )
        {
            System.out.println( "Exception while updating Query::" + e );
            dupNameMst = String.valueOf( e );
        }
        releaseConnection();
        return dupNameMst;
    }

    public static void main(String args[])
    {
    	
    }
}
