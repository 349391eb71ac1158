/*
 * Gathers four pick lists for report templates and returns them together as a vector of four
 * vectors. The first three are report types, report formats and frequencies, read from
 * rt_generic_masters_m by mst_type; the fourth is the reports registered for the branch of a given
 * user. The first three lists are flat pairs of id and code, and the report list is flat triples
 * of id, code and run-time source name. getVectorsIntoVector takes a connection from cConnection
 * through makeConnection and hands it back in its finally block, whether or not a query fails.
 */
package com.ZalleLio;

import com.ZalleLio.gen.GenerationDate;
import com.ZalleLio.gen.ReportConstant;
import com.ZalleLio.gen.ReportGenerationLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public class ReportTemplateDao extends GenerationDate
{
	/**
	 * Supplies the connection that makeConnection stores in con, and takes it back in
	 * releaseConnection.
	 */
	cConnection userCon=new cConnection();
	ResultSet resultSet=null;
	Connection con=null;
	Statement statement=null;
	String divisionQueryString=null;
	String sectionQueryString=null;
	String frequencyQueryString=null;
	String reportQueryString=null;
	/**
	 * This is a field; each call to getVectorsIntoVector replaces it with a new vector
	 * before adding its four lists.
	 */
	Vector mainVector = new Vector();
	Vector vtRepGen = new Vector();
    String Sort=null;
/*****************************************************************private Method to make Connection***********************************************************************************************************************************/

	private void makeConnection()
	 {
		 con =userCon.getReportToolConnection();
	 }
	
	private void releaseConnection()
	 {
		 userCon.releaseConnection(con);
	 }
	
/****************************************** get Values/Data to into Vector **************************************************************/	
	
	public Vector getVectorsIntoVector(String userId) 
	{
		Vector divisionVector = new Vector();
		Vector sectionVector = new Vector();
		Vector frequencyVector = new Vector();
		Vector reportVector = new Vector();
		mainVector = new Vector();
		try 
		{
			makeConnection();
			// One statement serves the first three queries: running the next query closes the previous
			// result set, so each loop must finish before the next executeQuery. The report list, of
			// the given user's branch, has its own.
			statement = con.createStatement();
			divisionQueryString="select mst_id,mst_code from rt_generic_masters_m " +
					"where mst_type='report type'";
			resultSet = statement.executeQuery(divisionQueryString);
			while(resultSet.next())
			{
				// Ids are stored as strings, so every list holds only strings; a row (3, "PDF")
				// becomes the two elements "3" and "PDF", and the id of entry k sits at index 2k.
				divisionVector.addElement(Integer.toString(resultSet.getInt(1)));
				divisionVector.addElement((resultSet.getString(2)));
				
			}
			mainVector.addElement(divisionVector);
			sectionQueryString="select mst_id,Mst_Code from rt_generic_masters_m " +
					"where mst_type='report format'";
			resultSet = statement.executeQuery(sectionQueryString);
			while(resultSet.next())
			{
				sectionVector.addElement(Integer.toString(resultSet.getInt(1)));
				sectionVector.addElement((resultSet.getString(2)));
			}
			
			mainVector.addElement(sectionVector);
			frequencyQueryString="select mst_id,Mst_Code from rt_generic_masters_m" +
					" where mst_type='frequency'";
			resultSet = statement.executeQuery(frequencyQueryString);
			while(resultSet.next())
			{
				frequencyVector.addElement(Integer.toString(resultSet.getInt(1)));
				frequencyVector.addElement(resultSet.getString(2));
			}
			mainVector.addElement(frequencyVector);
			// The join keeps reports whose branch rows match the branch of the user with the bound
			// id; an unknown user id yields an empty fourth list rather than a missing one.
			reportQueryString="select rt_report_register_m.rep_id,rt_report_register_m.rep_code,run_time_source_name from rt_report_register_m,RT_REPORT_BRANCH_M,rt_users_m " +
					"where rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id and rt_users_m.userid=? " +
					"and RT_REPORT_BRANCH_M.branch_id=rt_users_m.branchid";
			PreparedStatement reportStatement = con.prepareStatement(reportQueryString);
			reportStatement.setString(1, userId);
			resultSet = reportStatement.executeQuery();
			while(resultSet.next())
			{
				// Triples here: id at index 3k, code at 3k+1, source name at 3k+2.
				reportVector.addElement(Integer.toString(resultSet.getInt(1)));
				reportVector.addElement(resultSet.getString(2));
				reportVector.addElement(resultSet.getString(3));
			}
			mainVector.addElement(reportVector);
		}
		catch (SQLException sqle)
		{
			// After a failure the method still returns mainVector, holding only the lists finished
			// before the failing query; a failure in the frequency query, for example, returns two
			// lists.
			ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
			System.out.println("There is some error in the SQL"+sqle);
		}
		finally
		{
			try
			{
				// Close errors are only printed, so releaseConnection below still runs.
				if(resultSet!=null) resultSet.close();
				if(statement!=null) statement.close();
			}
			catch (SQLException sqle)
			{
				System.out.println("There is some error in the SQL"+sqle);
			}
			releaseConnection();
		}
		
		return mainVector;
	}
	
	
/**************************************************Test method**************************************************************************************/	
	
    public static void main(String[] args) 
    {
        // Manual driver that only exercises the inherited getGenerationDates with fixed arguments;
        // it runs no query of this class.
        ReportTemplateDao rgd=new ReportTemplateDao();
        Vector testVector = new Vector();
       
        ArrayList al=rgd.getGenerationDates(48,11);
        Object d[]=al.toArray();
        
        for(int i=0;i<d.length;i++)
        {
        }
	}
}
