/*
 * Builds the lookup lists for a report screen. It reads the division, section and frequency master
 * codes, then the reports the user may see. It returns a Vector of four Vectors in that order.
 * Each inner Vector holds flat pairs of the id as a string followed by the code. One Statement
 * runs the three master queries in turn. A PreparedStatement then runs the report query. The
 * connection is released in the finally block.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ExtractFromDatabase 
{
	cConnection userCon=new cConnection();
	ResultSet resultSet=null;
	Connection con=null;
	Statement statement=null;
	PreparedStatement pstat=null;
	String divisionQueryString=null;
	String sectionQueryString=null;
	String frequencyQueryString=null;
	String reportQueryString=null;
	Vector mainVector=new Vector();

	private void makeConnection()
	  {	
	 	con = userCon.getReportToolConnection();
	  }

	private void releaseConnection()
	  {
	 	userCon.releaseConnection(con);
	  }

	/**
	 * The report list holds at most the report RepId. It is returned only if that report is
	 * registered for the user's branch in rt_users_m and is assigned to roleCode in
	 * RT_ROLE_REPORT_SECTION_M. If a query throws SQLException, the returned Vector holds only the
	 * lists finished before it. Other exceptions propagate once the finally block has run.
	 */
	public Vector getDataFromDataBase(String userId, String roleCode, String RepId)
	{
		String fixedRoleCode	= "Admin";
		Vector divisionVector=new Vector();
		Vector sectionVector=new Vector();
		Vector frequencyVector=new Vector();
		Vector reportVector=new Vector();
		mainVector=new Vector();
		try
		{
			makeConnection();
			statement=con.createStatement();
			divisionQueryString="select mst_id,mst_code from rt_generic_masters_m where mst_type='division' order by mst_code";
			// Running the next query on the same Statement closes the previous ResultSet under
			// JDBC rules, so only the last one needs an explicit close.
			resultSet=statement.executeQuery(divisionQueryString);
			while(resultSet.next())
			{
				divisionVector.addElement(Integer.toString(resultSet.getInt(1)));
				divisionVector.addElement(resultSet.getString(2));					
			}
			mainVector.addElement(divisionVector);
			sectionQueryString="select mst_id,Mst_Code from rt_generic_masters_m where mst_type='section' order by mst_code";
			resultSet=statement.executeQuery(sectionQueryString);
			while(resultSet.next())
			{					
				sectionVector.addElement(Integer.toString(resultSet.getInt(1)));
				sectionVector.addElement(resultSet.getString(2));	
			}
			mainVector.addElement(sectionVector);
			frequencyQueryString="select mst_id,Mst_Code from rt_generic_masters_m where mst_type='frequency' order by mst_code ";
			resultSet=statement.executeQuery(frequencyQueryString);
			while(resultSet.next())
			{
				frequencyVector.addElement(Integer.toString(resultSet.getInt(1)));
				frequencyVector.addElement(resultSet.getString(2));	
			}
			mainVector.addElement(frequencyVector);
			reportQueryString="select rt_report_register_m.rep_id,rt_report_register_m.rep_code from rt_report_register_m,RT_REPORT_BRANCH_M "+ 
									"where rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id and " +
									"RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m where userid=?) and "+ 
									"rt_report_register_m.rep_id in"+
											"(select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code=?) and "+ 
									"rt_report_register_m.rep_id=? order by rep_code";
			// the role is the roleCode passed in
			fixedRoleCode	= roleCode;
			pstat=con.prepareStatement(reportQueryString);
			pstat.setString(1,userId);
			pstat.setString(2,fixedRoleCode);
			pstat.setString(3,RepId);
			System.out.println("ExtractFromDatabase.getDataFromDataBase():reportQueryString:  "+reportQueryString);
			resultSet=pstat.executeQuery();
			while(resultSet.next())
			{
				reportVector.addElement(Integer.toString(resultSet.getInt(1)));
				reportVector.addElement(resultSet.getString(2));
			}
			mainVector.addElement(reportVector);
		}catch(SQLException sqle)
		{
			System.out.println("ExtractFromDatabase.getDataFromDataBase():sqle:  "+sqle);
		}
		finally
		{
			try{ if(resultSet!=null) resultSet.close(); }catch(SQLException e){}
			try{ if(statement!=null) statement.close(); }catch(SQLException e){}
			try{ if(pstat!=null) pstat.close(); }catch(SQLException e){}
			releaseConnection();
		}
		return mainVector;
	}
}
