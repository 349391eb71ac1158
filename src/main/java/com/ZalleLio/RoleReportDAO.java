/*
 * Reads and changes the table that grants a role access to report sections. loadBMasterMaker lists
 * every report with its sections and marks each pair as granted or not for one role.
 * deleteRoleReport and sAddnewReport remove or insert grants. Each method stores the connection
 * from makeConnection in the shared con field and gives it back through releaseConnection, so
 * calls running at the same time on one instance overwrite each other's connection.
 */
package com.ZalleLio;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public class RoleReportDAO {

	cConnection userCon = new cConnection();
	Connection con= null;
	Statement stat=null;
	Statement stat1=null;
	CallableStatement call = null;
	ResultSet rs = null;
	ResultSet rs1=null;
	String sQuery="";
	String sQuery1="";
	Vector vtRoleReport =new Vector();
	java.util.Locale currentLocale = java.util.Locale.getDefault();	
	java.util.ResourceBundle messages = java.util.ResourceBundle.getBundle("report", currentLocale);

	private void makeConnection()
	{
		con = userCon.getReportToolConnection();
	}

	private void releaseConnection()
	{
		userCon.releaseConnection(con);
	}

	/**
	 * Returns a flat Vector of five entries per report/section row: rep_id, rep_code, sec_id,
	 * section_code, then "T" or "F" for whether RoleCode holds that section.
	 */
	public Vector loadBMasterMaker(String RoleCode) throws SQLException
	{
		try
		{
			makeConnection();			
		}catch(Exception e)
		{
			System.out.println("Exception Thrown "+e);
			throw new SQLException("Exception Thrown "+e);
		}
		int iCount=0;
		vtRoleReport=new Vector();
		// The left join keeps reports that have no sections, and for those rows sec_id and
		// section_code come back null.
		sQuery="select rr.rep_id,rep_code,sec_id,section_code from rt_report_register_m as  rr left join rt_report_section_m as rs on rr.rep_id=rs.rep_id";		
		System.out.println(sQuery);	
		try
		{
		stat=con.createStatement();
		rs =  stat.executeQuery(sQuery);
		while(rs.next())
		{
			vtRoleReport.addElement(rs.getString(1));
				vtRoleReport.addElement(rs.getString(2));
				vtRoleReport.addElement(rs.getString(3));
				vtRoleReport.addElement(rs.getString(4));
				// Only rows that have a section are checked against the grant table. A report
				// without sections still adds its five entries, ending in F.
				if(rs.getString(3)!= null){
				String sQuery1="select count(*) from rt_role_report_section_m where rep_id=? and sec_id=? and role_code=?";		
				PreparedStatement countStmt=con.prepareStatement(sQuery1);
				try
				{
				countStmt.setString(1,rs.getString(1));
				countStmt.setString(2,rs.getString(3));
				countStmt.setString(3,RoleCode);
				stat1=countStmt;
				// count(*) always returns exactly one row, so iCount is set again for each section
				// and the previous row's value never carries over.
				rs1=countStmt.executeQuery();
				while(rs1.next())
				{	
					iCount = rs1.getInt(1);					
				}
				}
				finally
				{
					countStmt.close();
				}
				// Example: report 5, section 2, role 02 with one matching grant row gives iCount 1
				// and the entry T. With no grant row the count is 0 and the entry is F.
				if(iCount>0){
					vtRoleReport.addElement("T");
				}else{
					vtRoleReport.addElement("F");
				}
			   }else{
				vtRoleReport.addElement("F");	
			   }
			}
		}
		finally
		{
			// The outer statement is closed first, and the nested finally still returns the
			// connection if that close throws.
			try
			{
				if(stat!=null) stat.close();
			}
			finally
			{
				releaseConnection();
			}
		}
		return vtRoleReport;
	}
	/**
	 * Removes the one grant linking RoleCode to a section of a report. Any failure, including
	 * getting the connection, is printed and rethrown unchecked as RuntimeException.
	 */
	public void deleteRoleReport(String RepId,String SecId, String RoleCode) {
		try {	
		
			makeConnection();
			String deleteStatement = "delete from RT_Role_report_section_m where rep_id = ? and sec_id=? and role_code=?";
			PreparedStatement prepStmt = con.prepareStatement(deleteStatement);
			try {
			prepStmt.setString(1,RepId);
			prepStmt.setString(2,SecId);
			prepStmt.setString(3,RoleCode);
			prepStmt.executeUpdate();
			} finally {
			prepStmt.close();
			}
			releaseConnection();
		} catch (Exception e) {
			System.out.println("The exception raised due to" + e);
			throw new RuntimeException(e);
		}
		finally
		{
			releaseConnection();
		}
	}
	/**
	 * Pairs entries by index, so repId.get(i) and SecId.get(i) form one grant for role. SecId must
	 * have at least as many entries as repId, or the loop fails partway.
	 */
	public void sAddnewReport(ArrayList repId,ArrayList SecId,String role) 
	{
		Object[] mst_Id1=repId.toArray();
		Object[] mst_Id2=SecId.toArray();
		try 
		{
			makeConnection();
			for(int i=0;i<mst_Id1.length;i++) {	   
				String insertStatement = "insert into RT_role_report_section_m(role_code,rep_id,sec_id)  values (?,?,?)"; 
				PreparedStatement prepStmt = con.prepareStatement(insertStatement);
				try {
				prepStmt.setString(1,role);
				prepStmt.setString(2,String.valueOf(mst_Id1[i]));
				prepStmt.setString(3,String.valueOf(mst_Id2[i]));
				prepStmt.executeUpdate();
				} finally {
				prepStmt.close();
				}
			}
		}
		catch (Exception e) {
			// Failures are printed and not rethrown, so the caller returns normally, and rows
			// inserted before the failure stay as they are here.
			System.out.println("The exception raised due to" + e);
		} 
		finally
		{
			releaseConnection();
		}
	}
	public static void main(String args[])
	{
		RoleReportDAO gdo = new RoleReportDAO();
		try
		{
			ArrayList al=new ArrayList();
			Vector vt =new Vector();
			vt=gdo.loadBMasterMaker("02");
			for(int iCtr=0;iCtr<vt.size();iCtr+=5)
			{
				System.out.println((String)vt.elementAt(iCtr));
				System.out.println((String)vt.elementAt(iCtr+1));
				System.out.println((String)vt.elementAt(iCtr+2));
				System.out.println((String)vt.elementAt(iCtr+3));
				System.out.println((String)vt.elementAt(iCtr+4));
				
			}
		}catch(Exception e)
		{
			System.out.println("Exception thrown"+e);
		}
	}
}
