/*
 * Reads and maintains the per-branch last-generation and execution dates of a report, joining the
 * branches assigned to a report with their date rows through a left outer join so that branches
 * without dates still appear. Every public method gets a connection from cConnection when it
 * starts and hands it back in its finally block. generationDetail and lastGeneration append to the
 * same instance Vector, and getBranchId appends to an instance ArrayList, so calls on one instance
 * add to results already held. updateLastGeneration writes a date pair per branch, updating the
 * row when one exists and inserting one otherwise.
 */
package com.ZalleLio;

import com.ZalleLio.util.DateHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ReportRegisterLastGenerationDao {
	private String Rep_Id;
	private String Branch_id;
	private String Batch_id;
	private String Last_gen_date;
	private String Execution_date;
	private String Version_no;
	String Sort = null;
	String query = null;
	String dupTemp = null;
	String dupMst = null;
	int vectInt = 0;
	int Flag = 0;
	String Key = "";
	String Val = "";
	String updateQuery = "";
	cConnection userCon 		= new cConnection();
	Connection con 				= null;
	Statement stat				= null;
	Statement stat1				= null;
	PreparedStatement prepStmt 	= null;
	ResultSet rs 				= null;
	ResultSet rs1				= null;
	
	String sQuery 				= "";
	String Query				= "";
	Vector vtReportDetails 	= new Vector();
	Vector vtDistDetails 	= new Vector();
	Hashtable table 			= new Hashtable();
	ArrayList arBranch 			= new ArrayList();
	
	private void makeConnection() {
		con = userCon.getReportToolConnection() ;
	}
	
	private void releaseConnection() {
		userCon.releaseConnection(con);
	}
	
	/**
	 * ORDER BY text cannot be a bound parameter, so it is concatenated and must match this
	 * pattern: comma-separated names of letters, digits, underscores and dots, each with an
	 * optional asc or desc in any case. For example "branch_name_0 desc, Batch_id" passes, while
	 * anything containing spaces inside a name, quotes or semicolons fails.
	 */
	private static boolean isOrderList(String sort) {
		return sort != null && sort.trim().matches("[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?)*");
	}
	
	/**
	 * Each matching branch adds seven flat elements to vtDistDetails: branch name, formatted
	 * last-generation date, formatted execution date, batch id, version number, branch id and
	 * report id. Callers must read the Vector in steps of seven.
	 */
	public Vector generationDetail(String sChkAuth,String sLan,String sRepId,String sName,String sDiv,String sort)
	{
		Sort=sort;
		try {
			makeConnection();
			// A blank value, the literal text "null", or a value the pattern rejects falls back to
			// sorting by the first-language branch name.
			if(Sort.trim().equals("null") || Sort.trim().equals("") || !isOrderList(Sort))
				Sort ="branch_name_0";
			// Language code "01" selects branch_name_0; any other code selects branch_name_1, both
			// for the selected column and for the name filter.
			if(sLan.trim().equals("01"))
				sQuery = "SELECT branch_name_0,Last_gen_date,Execution_Date,Batch_id, Version_no, rt_report_branch_m.branch_id ,rt_report_branch_m.rep_id " +
				"FROM rt_branch_m ,rt_report_branch_m Left OUTER JOIN RT_LAST_GENERATION_DATE_M rg ON rg.rep_id = rt_report_branch_m .rep_id and rg.branch_id = rt_report_branch_m .branch_id where rt_branch_m.branch_id =rt_report_branch_m.branch_id and rt_report_branch_m.rep_id=?";
			else
				sQuery = "SELECT branch_name_1,Last_gen_date,Execution_Date,Batch_id,Version_no, rt_report_branch_m.branch_id ,rt_report_branch_m.rep_id FROM rt_branch_m ,rt_report_branch_m Left OUTER JOIN RT_LAST_GENERATION_DATE_M rg ON rg.rep_id = rt_report_branch_m .rep_id and rg.branch_id = rt_report_branch_m .branch_id where rt_branch_m.branch_id =rt_report_branch_m.branch_id and rt_report_branch_m.rep_id=?";
			
			
			boolean bName = sName!= null && !sName.trim().equals("null") && !sName.trim().equals("");
			if (bName) {
				if(sLan.trim().equals("01"))
					sQuery +=" and  branch_name_0 like ? ";
				else
					sQuery +=" and  branch_name_1 like ? ";
				}
			
			sQuery +="order by "+Sort;	
			
			prepStmt = con.prepareStatement(sQuery,java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,java.sql.ResultSet.CONCUR_READ_ONLY);
			prepStmt.setString(1,sRepId);
			if (bName)
				prepStmt.setString(2,sName + "%");
			rs 				= prepStmt.executeQuery();
			stat1 = con.createStatement();
			while (rs.next()) {
				vtDistDetails.addElement(rs.getString(1));
				String sDate = rs.getString(2);
				// A date is formatted only when its text form is longer than 11 characters; null
				// or shorter values become an empty string so that the row still has seven
				// elements.
				if(sDate != null && sDate.trim().length()>11)
					vtDistDetails.addElement(DateHelper.format((Date)rs.getObject(2),"dd-MMM-yyyy"));
				else
					vtDistDetails.addElement("");
				String sExecDate = rs.getString(3);
				if(sExecDate != null && sExecDate.trim().length()>11)
					vtDistDetails.addElement(DateHelper.format((Date)rs.getObject(3),"dd-MMM-yyyy"));
				else
					vtDistDetails.addElement("");
				vtDistDetails.addElement(rs.getString(4));
				vtDistDetails.addElement(rs.getString(5));
				vtDistDetails.addElement(rs.getString(6));
				vtDistDetails.addElement(rs.getString(7));
			}
			rs.close();
			stat1.close();
			prepStmt.close();
			releaseConnection();
			
		}
		catch (Exception e) {
			System.out.println("com.ZalleLio.ReportRegisterLastGenerationDao.generationDetail:Exception::"+e); 
		}
		finally	{
			releaseConnection();
		}
		return vtDistDetails;
	}

	/**
	 * Returns entries of the form "branchId;Checked" for branches that already have a date row for
	 * the report, followed by "branchId;UnChecked" for assigned branches that have none. All
	 * Checked entries come before all UnChecked ones.
	 */
	public Vector lastGeneration(String sRepId)
	{
		try{
			makeConnection();
			sQuery ="Select Branch_id  from rt_last_generation_date_m  where rep_Id=?";
			prepStmt = con.prepareStatement(sQuery);
			prepStmt.setString(1,sRepId);

			rs = prepStmt.executeQuery();

			while(rs.next()){
				String pId=rs.getString(1);
				vtDistDetails.addElement(pId+";"+"Checked");	
			}
			Query = "Select Branch_id  from RT_report_branch_m where rep_Id=? and Branch_id not in(Select Branch_id  from rt_last_generation_date_m where rep_Id=?)";
			PreparedStatement prepStmt1 = con.prepareStatement(Query);
			prepStmt1.setString(1,sRepId);
			prepStmt1.setString(2,sRepId);
			rs1 = prepStmt1.executeQuery();
			while(rs1.next()){
				String Id=rs1.getString(1);
				vtDistDetails.addElement(Id+";"+"UnChecked");
			}
			rs1.close();
			prepStmt1.close();
			prepStmt.close();
			releaseConnection();
			


		}catch (Exception e) {
			System.out.println(e);
		} 
		finally{
			releaseConnection();
		}
		return vtDistDetails;


	}

	/**
	 * Returns the number of branches assigned to the report, or 0 when the query fails.
	 */
	public int CountBranch(String sRepId)
	{
		int countBranch =0;
		try{
			makeConnection();
			sQuery ="Select count(*)  from rt_report_branch_m  where rep_Id=?";
			prepStmt = con.prepareStatement(sQuery);
			prepStmt.setString(1,sRepId);
			rs = prepStmt.executeQuery();
			while(rs.next()){
				countBranch=rs.getInt(1);
			}
			prepStmt.close();
			releaseConnection();
		}catch (Exception e) {
			System.out.println(e);
		} 
		finally{
			releaseConnection();
		}
		return countBranch;

	}
	
	/**
	 * Applies the same report, name-prefix and sort rules as generationDetail but collects only
	 * the branch ids, in the same order as generationDetail's rows.
	 */
	public ArrayList getBranchId(String sRepId,String sort,String sLan,String sName){
		
		Sort=sort;
		try{
			int iCounter =0;
			if(Sort.trim().equals("null") || Sort.trim().equals("") || !isOrderList(Sort))
				Sort ="branch_name_0";
			makeConnection();
			if(sLan.trim().equals("01"))
				sQuery = "SELECT rt_report_branch_m.Branch_id ,branch_name_0 FROM rt_branch_m ,rt_report_branch_m Left OUTER JOIN RT_LAST_GENERATION_DATE_M rg ON rg.rep_id = rt_report_branch_m .rep_id and rg.branch_id = rt_report_branch_m .branch_id where  rt_branch_m.branch_id =rt_report_branch_m.branch_id and rt_report_branch_m.rep_id=?";
			else
				sQuery = "SELECT  rt_report_branch_m.Branch_id,branch_name_1  FROM rt_branch_m ,rt_report_branch_m Left OUTER JOIN RT_LAST_GENERATION_DATE_M rg ON rg.rep_id = rt_report_branch_m .rep_id and rg.branch_id = rt_report_branch_m .branch_id where  rt_branch_m.branch_id =rt_report_branch_m.branch_id and rt_report_branch_m.rep_id=?";
			
			boolean bName = sName!= null && !sName.trim().equals("null") && !sName.trim().equals("");
			if (bName) {
				if(sLan.trim().equals("01"))
					sQuery +=" and  branch_name_0 like ? ";
				else
					sQuery +=" and  branch_name_1 like ? ";
			}
			
			sQuery +="order by "+Sort;

			prepStmt = con.prepareStatement(sQuery);
			prepStmt.setString(1,sRepId);
			if (bName)
				prepStmt.setString(2,sName + "%");
			rs = prepStmt.executeQuery();

			while(rs.next()){
				arBranch.add(rs.getString(1));
			}
			prepStmt.close();


		}catch (Exception e) {
			System.out.println(e);
		} 
		finally{
			releaseConnection();
		}
		return arBranch;
	}

	/**
	 * arFinal is a flat list in which each branch id is followed by its last-generation date and
	 * then its execution date, for example [B1, d1, e1, B2, "", e2]. Each id in br_Id is looked up
	 * there by indexOf, so the first occurrence of the id decides which two values are used.
	 */
	public void updateLastGeneration(ArrayList arFinal,String sRepId,ArrayList br_Id){
		
		
		Object br_Id1[] = br_Id.toArray();
		
		
		try{

			makeConnection();
			
			for(int i=0;i<br_Id1.length;i++) 
			{
				String sec = br_Id1[i].toString();
				String sLDate = null, sExecDate = null;
				 try
				 {
					// If the lookup throws, the message is printed and both dates stay null for
					// this branch.
					sLDate = (String)arFinal.get(arFinal.indexOf(sec)+1);
					sExecDate = (String)arFinal.get(arFinal.indexOf(sec)+2);
				 } 
				 catch(Exception e)
				 {
					 System.out.println("Exception from Arraylist"+e); 
				 }
			
				sQuery="Select count(*) from rt_last_generation_date_m where rep_id=? and branch_id=?";
				PreparedStatement countStmt = con.prepareStatement(sQuery);
				countStmt.setString(1,sRepId);
				countStmt.setString(2,sec);
				rs = countStmt.executeQuery();
				rs.next();
				int Count=rs.getInt(1);
				rs.close();
				countStmt.close();
				
				
				// An existing row for this report and branch is updated in place; otherwise a new
				// row is inserted, so each branch ends with one row per call.
				if (Count >0 )
				{
					java.sql.PreparedStatement prepStmt	= null;
					updateQuery= "Update rt_last_generation_date_m set Last_gen_date=?,Execution_date=? where rep_id=? and branch_id=?";
					prepStmt = con.prepareStatement(updateQuery);
					
					// An empty string stores SQL NULL typed as DATE; any other text is bound as a
					// string and left to the database to convert.
					if(sLDate.trim().equals(""))
						prepStmt.setNull(1,java.sql.Types.DATE);
					else
						prepStmt.setString(1,sLDate);	
					
					if(sExecDate.trim().equals(""))
						prepStmt.setNull(2,java.sql.Types.DATE);
					else
						prepStmt.setString(2,sExecDate);					
										
					prepStmt.setString(3,sRepId);
					prepStmt.setString(4,sec);
					prepStmt.executeUpdate(); 
					prepStmt.close();
				}
				else 
				{
					StringTokenizer st = new StringTokenizer(Val,";");
					updateQuery = "Insert into  rt_last_generation_date_m(Rep_id, Last_gen_date, Execution_date,branch_id) values (? ,?,? ,?)";
					PreparedStatement prepStmt	= null;
					prepStmt = con.prepareStatement(updateQuery);
					prepStmt.setString(1,sRepId);

					if(sLDate.trim().equals(""))
						prepStmt.setNull(2,java.sql.Types.DATE);
					else
						prepStmt.setString(2,sLDate);	
					
					if(sExecDate.trim().equals(""))
						prepStmt.setNull(3,java.sql.Types.DATE);
					else
						prepStmt.setString(3,sExecDate);					
										
					prepStmt.setString(4,sec);
					prepStmt.executeUpdate(); 
					prepStmt.close();
				}
			}
			
		}catch (Exception e) {
			System.out.println(e+updateQuery);
			// The failure is rethrown unchecked after printing, so the caller sees it; branches
			// written before the failure are not undone here.
			throw new RuntimeException(e);
		}
		finally {
			releaseConnection();
		}
	}

}
