/*
 * Tests ad-hoc SQL against the report-tool connection obtained through cConnection. checkQuery1
 * reports whether the first column of the last row is nonzero; checkQuery reports whether the
 * query executes at all. Each call opens a connection into the shared con field and releases it in
 * finally, so calls on one instance must not overlap.
 */
package com.ZalleLio;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class check {

	cConnection userCon = new cConnection();
 
	Connection con = null;
	Statement stmt = null;
	CallableStatement call = null;
	ResultSet rs = null;
	String sQuery = "";
	String sLoginQuery = "";
	String sErrorMessage = "Valid";
	Vector vtcheck = new Vector();
	String sQuery1 = null; 
	
	private void makeConnection()
	{  
		con = userCon.getReportToolConnection();
	}
	
	private void releaseConnection() 
	{  
		userCon.releaseConnection(con);
	}
	
		
	/**
	 * Returns true only if there is at least one row and the last row's first column is nonzero.
	 * No rows, a zero, or any caught exception gives false. For example, rows 0 then 5 give true,
	 * and 5 then 0 give false.
	 */
	public boolean checkQuery1(String sQuery) throws SQLException
	{
		
		
		int seq=0;
		try
		{
		makeConnection();
		stmt = con.createStatement();
		System.out.println("Casey");
	 	rs=stmt.executeQuery(sQuery);
	 	while(rs.next())
	 	{
	 		seq=rs.getInt(1);
	 	}
	 	
		}
		catch(Exception e)
		{
			System.out.println("Exception Thrown12345 "+e );
		}
		finally
		{
			try
			{
				if(stmt!=null) stmt.close();
			}
			catch(SQLException e)
			{
				System.out.println("Exception Thrown12345 "+e );
			}
			if(con!=null) releaseConnection();
		}
		
		if(seq==0)
		{
			return false;
		 
		}
		else
		
			return true;
			}
		/**
		 * Returns false only when connecting, creating the statement, executing or the wasNull
		 * call throws. A query that returns no rows still gives true.
		 */
		public boolean checkQuery(String sQuery) 
			{
			
		    
				int flag=0;
				String message=null;
				System.out.println("hello Morgan");
				try
				{
				makeConnection();
				stmt = con.createStatement();
				
				 	rs=stmt.executeQuery(sQuery);
				 	System.out.println(rs.wasNull());
				
				}
				catch(Exception e)
				{
					System.out.println("Exception Thrown "+e );
					flag=1;
				}
				finally
				{
					try
					{
						if(stmt!=null) stmt.close();
					}
					catch(SQLException e)
					{
						System.out.println("Exception Thrown "+e );
					}
					if(con!=null) releaseConnection();
				}
			    
				// flag becomes 1 only in the catch above, so this branch means an exception
				// occurred.
				if(flag==1 && flag!=0)
				{
					message="query doesn't suceeded";	
					System.out.println(message);
					return false;
				 
				}
				else
				{
				message="Query succeded";
				System.out.println(message);
					return true;
				}
				
				
			}
		

	

	public static void main(String args[]) {
		check ch = new check();
		try
		{
	      Vector vt = new Vector();
	      boolean g=ch.checkQuery1("select distinct rt_mapping_m.rep_id from rt_mapping_m,rt_mapping_fields where rt_mapping_m.field_name='DF31_1'");
		  System.out.println(g);
		}
		catch(Exception e)
		{
			System.out.println("Jamie Fields");
		}
	}

		
}
