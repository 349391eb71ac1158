/*
 * Reads and updates the generation schedule columns of a report's row in RT_REPORT_REGISTER_M.
 * Both public methods open the report-tool connection and run one prepared statement through the
 * shared prepStmt and rs fields. In finally they close those with closeStatement before releasing
 * the connection, and exceptions are printed, not passed on.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class ReportRegisterGenerationDao {
	
	private String Rep_Id;
	private String Sec_Id;
	private String Section_code;
	private String Section_name_0;
	private String Section_name_1;
	
	
	private String User_ID;
	String Sort= null;
	String query= null;
	String dupTemp= null;
	String dupMst= null;
	int vectInt = 0;
	int Flag = 0;
	cConnection userCon = new cConnection();  //for connect to the database
	Connection con = null;
	Statement stat = null;
	Statement stat1 = null;
	PreparedStatement prepStmt = null;
	ResultSet rs = null;
	ResultSet rs1 = null;
	String sQuery = "";
	Vector vtReportDetails = new Vector();
	Vector vtGenDetails=new Vector();
	
	
	/**************************************************************** CONNECTION *****************************************************************/
	private void makeConnection() {
		con = userCon.getReportToolConnection();
	}
	

	private void releaseConnection() {
		userCon.releaseConnection(con);
	}
	
	/**
	 * Close failures are ignored; nulling the fields keeps a later call from closing the same
	 * objects again.
	 */
	private void closeStatement() {
		try { if (rs != null) rs.close(); } catch (Exception e) { }
		try { if (prepStmt != null) prepStmt.close(); } catch (Exception e) { }
		rs = null;
		prepStmt = null;
	}
	
	/**
	 * Appends six values per matching row, Gen_Frequency_Id through Holiday_Treatment, to the
	 * vtGenDetails field, so repeated calls on one instance keep adding to the same vector.
	 */
	public Vector generationDetail(String sChkAuth, String RepId){
		
		try{
			
			makeConnection();
			
			sQuery = "SELECT Gen_Frequency_Id,Gen_Data_AsOn, Specific_Gen_Day,Gen_Exec_Gap,Limit_Days," +
					"Holiday_Treatment " +
			"FROM RT_REPORT_REGISTER_M "+
			"where Rep_ID=?";
			
			prepStmt=con.prepareStatement(sQuery);
			prepStmt.setString(1, RepId);
			rs=prepStmt.executeQuery();
			
			while(rs.next()){
				
				vtGenDetails.addElement(rs.getString(1));
				vtGenDetails.addElement(rs.getString(2));
				vtGenDetails.addElement(rs.getString(3));
				vtGenDetails.addElement(rs.getString(4));
				vtGenDetails.addElement(rs.getString(5));
				vtGenDetails.addElement(rs.getString(6));
				
				
			}				 
			
		}
		catch(Exception e){
			System.out.println("here1: "+e);
		}
		finally{
			closeStatement();
			releaseConnection();
		}
		
		return vtGenDetails;
	}
	
	
	/**
	 * Binds the arguments in column order rather than argument order: LimitDays fills Limit_days
	 * before HolidayTreatment, and ExecutionDays fills Gen_Exec_Gap. Nothing reports how many rows
	 * changed or whether the update failed.
	 */
	public void UpdateGeneration(String sChkAuth,String RepId,String Frquency, String BaseDate, String specificDay,String HolidayTreatment,String LimitDays,String ExecutionDays){
		
		try{
			

			makeConnection();
			sQuery="update RT_REPORT_REGISTER_M  set Gen_Frequency_ID =?,Gen_Data_ason=?,Specific_Gen_Day=?,Limit_days=?,Holiday_Treatment =?,Gen_Exec_Gap =? where Rep_ID=?" ;
			prepStmt=con.prepareStatement(sQuery);
			prepStmt.setString(1, Frquency);
			prepStmt.setString(2, BaseDate);
			prepStmt.setString(3, specificDay);
			prepStmt.setString(4, LimitDays);
			prepStmt.setString(5, HolidayTreatment);
			prepStmt.setString(6, ExecutionDays);
			prepStmt.setString(7, RepId);
			prepStmt.execute();
			
		}
		
		catch(Exception e){
			System.out.println(" e: "+e+" :sQuery: "+sQuery);
		}	
		finally{
			closeStatement();
			releaseConnection();
		}
	}
	
	
	
}
