/*
 * Finds the ReportTool data source through JNDI under java:comp/env/jdbc/ReportTool and opens
 * connections from it; getReportToolConnection repeats the lookup on every call.
 */
package com.ZalleLio;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/*******************
 * 
 *  This class comprises two methods namely : getDataSource() and getReportToolConnection(). These methods obtain a connection from the ReportTool data source. 
 */  


public class ReportingToolDAO {
	
public DataSource getDataSource()
    
 {
		DataSource dataSource =null;		
		try {
		    Context ctx = new InitialContext();
		    
		    if(ctx == null )
		        throw new Exception("There is no Context Bound in throws Session ");
		    
		    dataSource = (DataSource)ctx.lookup("java:comp/env/jdbc/ReportTool");
		    System.out.println("The data Source "+dataSource);
		} catch (Exception e) {
		   e.printStackTrace();	
		}
		// Null when the lookup fails, because the stack trace is printed instead of the exception
		// being thrown.
		return dataSource;
	}
	

 public Connection getReportToolConnection()
 
 {
	 
	 Connection con=null;
	 
	 try{
		 DataSource dataSource= getDataSource();
		 // A null data source makes this call throw, which the catch below prints, so callers get
		 // null for either failure.
		 con=dataSource.getConnection();
		 System.out.println("The Connection "+con);
	 }
	 catch(Exception e)
	 {
		 e.printStackTrace();
		 
	 }
	return con;
	 
 }

}
