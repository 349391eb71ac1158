/*
 * Loads lookup data for a report scheduler from the report-tool database. getVectorsIntoVector
 * returns a vector of four flat vectors (branches, sections, frequencies and schedulable reports),
 * each holding an id as a string followed by its name. getBusinessDate reads the business date.
 * Each method takes its own connection from cConnection and releases it in finally, while the
 * connection, statement and result-set handles sit in fields shared by both methods.
 */
package com.ZalleLio.gen;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

	public class ReportSchedulerDAO extends SchedulerGenerationDate
	{
	    cConnection userCon = new cConnection();
		ResultSet resultSet=null;
		Connection con=null;
		Statement statement=null;
		PreparedStatement pstat;
		String branchQueryString=null;
		String businessDateQueryString=null;
		String frequencyQueryString=null;
		String reportQueryString=null;
		/**
		 * Replaced with a new vector on each getVectorsIntoVector call, so a result the caller
		 * already holds is not changed by later calls.
		 */
		Vector mainVector=new Vector();
		Vector vtRepGen=new Vector();
		String Sort=null;
		String userId=null;
	
		private void makeConnection(){
			con = userCon.getReportToolConnection();
		}
		
		private void releaseConnection(){
			userCon.releaseConnection(con);
		}
		
		
		 public ReportSchedulerDAO()
		 {
			
		 }
		 /**
		  * Queries branches, sections, frequencies and scheduled reports and adds each
		  * as an id/name vector to the main vector
		  */
		 public Vector getVectorsIntoVector() 
		 {
		  Vector branchVector=new Vector();
		  Vector bussinessDateVector=new Vector();
		  Vector frequencyVector=new Vector();
		  Vector reportVector=new Vector();	
		  
		  try
		  {
		   mainVector=new Vector();
		   makeConnection();
			
		   statement=con.createStatement();
		   branchQueryString="select branch_id,branch_Name_0 from rt_branch_m order by branch_name_0";
		   resultSet=statement.executeQuery(branchQueryString);
		   // Each row adds two elements, id then name, so row n's id is at index 2n and its name
		   // at 2n+1; rows (5, North) and (7, South) give ["5","North","7","South"].
		   while(resultSet.next())
		   {   
		   branchVector.addElement(Integer.toString(resultSet.getInt(1)));
		   branchVector.addElement(resultSet.getString(2));
		   
		   }
		  mainVector.addElement(branchVector);
		  /*Results bussinesdate*/
		  
		  businessDateQueryString="select mst_id,Mst_Code from rt_generic_masters_m where mst_type='section'";
		  // Running a new query on the same Statement closes its previous ResultSet, which is fine
		  // here because the branch rows were already copied into branchVector.
		  resultSet= statement.executeQuery(businessDateQueryString);
		  
		  while(resultSet.next())
			 {   
				bussinessDateVector.addElement(Integer.toString(resultSet.getInt(1)));
			    bussinessDateVector.addElement(resultSet.getString(2));
			 }	
		  mainVector.addElement(bussinessDateVector);
		  
		  // frequency comboBoc
		 
		  frequencyQueryString="select mst_id,Mst_Code from rt_generic_masters_m where mst_type='frequency' order by Mst_Code";
		  resultSet= statement.executeQuery(frequencyQueryString);
		 
		  while(resultSet.next())
			 {   
			  frequencyVector.addElement(Integer.toString(resultSet.getInt(1)));
			  frequencyVector.addElement(resultSet.getString(2));		
			 }
		 mainVector.addElement(frequencyVector);
		  // Keeps distinct reports whose scheduler value is not 767 and whose generation
		  // frequency's name_0 is not 'As and When'. RT_REPORT_BRANCH_M is listed with no join
		  // condition, so it only multiplies rows that DISTINCT collapses, and if that table is
		  // empty no reports come back.
		  reportQueryString="select distinct rt_report_register_m.rep_id,rt_report_register_m.rep_code from rt_report_register_m,RT_REPORT_BRANCH_M, rt_generic_masters_m WHERE rt_report_register_m.scheduler != 767 " +
		  			"and rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id " +
		  			"and rt_generic_masters_m.name_0 !='As and When' Order by rt_report_register_m.rep_code";

		  pstat = con.prepareStatement(reportQueryString);
		  resultSet = pstat.executeQuery();
		  while(resultSet.next())
			 {  
			  reportVector.addElement(Integer.toString(resultSet.getInt(1)));
			  reportVector.addElement(resultSet.getString(2));
			 }
		  mainVector.addElement(reportVector);
		  }
		  catch(SQLException sqle)
		  {
		   // After an SQLException the vectors added so far are still returned, so the caller can
		   // get fewer than four sub-vectors.
		   System.out.println("There is some error in the SQL"+sqle);
		  }
		  finally{
			  // Both statements are closed before the connection is released; an exception from
			  // the first close skips the steps after it.
			  try {
				if (statement != null) statement.close();
				if (pstat != null) pstat.close();
				releaseConnection();
				} catch (Exception e) {
				e.printStackTrace();
			  }  
		  }  
		  return mainVector;
		 }
		public String getBusinessDate()
		 {
			// Starts empty and keeps the last row's value, so an empty table or a failed query
			// yields "" and several rows yield the last one read.
			String sBusinessDate="";
		 try
		  {
			makeConnection();
		    // sQuery and rs are not declared in this class, so they are inherited from
		    // SchedulerGenerationDate.
		    sQuery ="select business_date from rt_business_date_m";
		    statement = con.createStatement();
		    rs = statement.executeQuery(sQuery);
		    while(rs.next())
		    {
			 sBusinessDate = rs.getString(1);
		    }
		  }
		 catch(Exception e)
		  {
		  System.out.println("Exception BusinessDate:::"+e); 
		  }
		 finally{
			  try {
				if (statement != null) statement.close();
				} catch (Exception e) {
				e.printStackTrace();
			  }
			  // Placed outside the inner try so the connection is released even when closing the
			  // statement throws.
			  releaseConnection();
		 }
		 return sBusinessDate;
		 }
		
		public static void main(String[] args) {
			ReportSchedulerDAO expDao = new ReportSchedulerDAO();
		}
}
