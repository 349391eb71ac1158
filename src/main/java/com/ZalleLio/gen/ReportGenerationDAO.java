/*
 * Fetches the division, section, frequency and report choice lists, and single-value lookups, over
 * a connection taken from cConnection for each call and released afterwards. getVectorsIntoVector
 * fills mainVector with four vectors in a fixed order: divisions, sections, frequencies, then the
 * reports allowed for the user's branch and role. Each of these vectors is flat, with an id string
 * followed by its code. The statement, result set and mainVector are instance fields, so calls on
 * one instance share them.
 */
package com.ZalleLio.gen;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

 public class ReportGenerationDAO extends GenerationDate{


	 cConnection userCon		= new cConnection();
	 ResultSet resultSet	= null;
	 Connection con			= null;
	 Statement statement	= null;
	 PreparedStatement pstat;
	 String divisionQueryString				= null;
	 String sectionQueryString	            = null;
	 String frequencyQueryString	        = null;	 
	 String reportQueryString	            = null;	 	 
	 /**
	  * mainVector is a field that is cleared at the start of each call to
	  * getVectorsIntoVector.
	  */
	 Vector mainVector	= new Vector(); //Main Vector	 
	 Vector vtRepGen			= new Vector();
	 String Sort				= null;
     String userId = null;
		
	 private void makeConnection()
	 {
	 		con = userCon.getReportToolConnection();
	 }
	 private void releaseConnection()
	 {
	 	userCon.releaseConnection(con);

	 }
	 
	 /**
	  * Returns the same mainVector object on every call, so a vector returned earlier is emptied
	  * and refilled by the next call.
	  */
	 public Vector getVectorsIntoVector(String userId,String roleCode){
		 Vector divisionVector	= new Vector();  
		 Vector sectionVector	= new Vector();
		 Vector frequencyVector	= new Vector();
		 Vector reportVector	= new Vector();	
         this.userId = userId;
         mainVector.clear();
                            
		    
		 try{
			makeConnection();
			statement		= con.createStatement();
		 divisionQueryString	= "select mst_id,mst_code from rt_generic_masters_m where mst_type='Division'  ORDER BY mst_code";
							   			
		 // The one statement is reused for three queries; under JDBC, each new executeQuery closes
		 // the statement's previous ResultSet.
		 resultSet			= statement.executeQuery(divisionQueryString);
		 
		 while(resultSet.next()){
			 divisionVector.addElement(Integer.toString(resultSet.getInt(1))); 
			 divisionVector.addElement(resultSet.getString(2));
					    }
		 mainVector.addElement(divisionVector);		 
		 
		 
		 sectionQueryString	= "select mst_id,Mst_Code from rt_generic_masters_m where mst_type='Section' order by Mst_Code";
		 resultSet			= statement.executeQuery(sectionQueryString);
		 
		 while(resultSet.next()){
			sectionVector.addElement(Integer.toString(resultSet.getInt(1)));
		 	 sectionVector.addElement(resultSet.getString(2));
					    } 
		 mainVector.addElement(sectionVector);
		 
		 frequencyQueryString	= "select mst_id,Mst_Code from rt_generic_masters_m where mst_type='Frequency' order by Mst_Code";
		 resultSet			= statement.executeQuery(frequencyQueryString);
		 
		 while(resultSet.next()){
			 	frequencyVector.addElement(Integer.toString(resultSet.getInt(1)));
			 frequencyVector.addElement(resultSet.getString(2));
					    }
		 mainVector.addElement(frequencyVector);
		 
		  			
			
            // The user id is bound to the first placeholder and the role code to the second;
            // reports are limited to the user's branch through the subquery and to reports mapped
            // to that role.
            reportQueryString	= "select rt_report_register_m.rep_id,rt_report_register_m.rep_code,rt_report_register_m.Division_Id," +
            "rt_report_register_m.Section_Id,rt_report_register_m.Gen_Frequency_ID " +
            "from rt_report_register_m,RT_REPORT_BRANCH_M " +
            "where rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id " +
            "and RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m where userid=?) " +
            "and rt_report_register_m.rep_id in(select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code=?) " +
            "ORDER BY rt_report_register_m.rep_code" ;           	
    System.out.println("ReportGenerationDAO:reportQueryString:  "+reportQueryString);
			pstat = con.prepareStatement(reportQueryString);
            pstat.setString(1, userId);
            pstat.setString(2, roleCode);
			resultSet			= pstat.executeQuery();
		 
		 while(resultSet.next()){
			 reportVector.addElement(Integer.toString(resultSet.getInt(1))); 
			 reportVector.addElement(resultSet.getString(2));
					    } 
		 mainVector.addElement(reportVector);
		} catch(SQLException sqle) {
			System.out.println("ReportGenerationDAO:error:SQL:  "+sqle);
		}finally{
			try {
				if (statement != null) statement.close();
				if (pstat != null) pstat.close();
				releaseConnection();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
		}
		return mainVector;
	}
	 
	 /**
	  * Returns the first column of the last row read; it stays "" when there are no rows or when
	  * any exception is caught.
	  */
	 public String getValue(String sQuery)
	 {
		 String param	= "";
		 
		 		 		 
		 try
		 {
		
		 makeConnection();
		 statement			= con.createStatement();
		 resultSet			= statement.executeQuery(sQuery);
		 	while (resultSet.next()) {
				param	= resultSet.getString(1);
			}
		 }catch (Exception e) {
			System.out.println("Error occured in getValue:::"+e);
		}
		// Reached after any Exception, because the catch above swallows it, so the connection is
		// still released.
		releaseConnection();
		return param;
	 }
	 /**
	  * Works like getValue but reads an int and defaults to 0 when there are no rows or on error.
	  */
	 public int getDesignValue(String sQuery)
	 {
		 int param	= 0;
		 
		 		 		 
		 try
		 {
		
		 makeConnection();
		 statement			= con.createStatement();
		 resultSet			= statement.executeQuery(sQuery);
		 	while (resultSet.next()) {
				param	= resultSet.getInt(1);
			}
		 }catch (Exception e) {
			System.out.println("Error occured in getValue:::"+e);
		}
		releaseConnection();
		return param;
	 }

	 /**
	  * Calls getGenerationDates, inherited from GenerationDate, with 6 and 1, and copies the
	  * result into an array.
	  */
	 public static void main(String args[]){
		 ReportGenerationDAO rgd	= new ReportGenerationDAO();
		 new Vector();
		 ArrayList generationDates	= rgd.getGenerationDates(6,1);
		 Object dateArray []	= generationDates.toArray();
		 for(int i=0;i<dateArray.length;i++){
		 }
		 
	 }

}
