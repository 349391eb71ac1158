/*
 * Counts the menu functions granted to a role and returns the count as a string. Both methods
 * share the connection, statement and result fields; closeStatement closes the result set and
 * statement, and then the connection is released.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class MenuCountClass {
	
	cConnection userCon   		= new cConnection();	
	Connection 	con     		= null;
	PreparedStatement pstat	 	= null;
	ResultSet 	rs         		= null;
	String sQuery 				= null;
	/**
	 * Kept as a field rather than a local, so after a failed query it still holds the previous
	 * call's count, or null if no call has succeeded.
	 */
	String totalNoOfMenu 		= null; 	
	
	private void makeConnection(){
		con = userCon.getReportToolConnection();
	}

	private void releaseConnection(){
		userCon.releaseConnection(con);
	}

	private void closeStatement(){
		try {
			if(rs != null) rs.close();
			if(pstat != null) pstat.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public String getMenuCountNew(String roleCode){
		try {
			makeConnection();
		    // Counts the role's functions whose second location column equals 1.
		    sQuery = "select count(*) from RT_FUNCTION_M join RT_ROLEFUNCTION_M on RT_FUNCTION_M.FunctionId=RT_ROLEFUNCTION_M.FunctionId where RoleCode=? and RT_Function_m.FunctionLoc2=1"; 
			pstat  = con.prepareStatement(sQuery);
			pstat.setString(1,roleCode);
			rs = pstat.executeQuery();
			while(rs.next()){
				totalNoOfMenu = rs.getString(1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeStatement();
			releaseConnection();
		}
		return totalNoOfMenu;	
	}
	
	public String getMenuCount(String roleCode){
		
		try {
			makeConnection();
		    // Counts how many functions from a fixed list of ids are granted to the role.
		    sQuery = "select count(*) from rt_rolefunction_m where rolecode=?" +
			" and functionid in (1,18,27,34,39,42,46,48,89,90,91,92,95)";
			pstat  = con.prepareStatement(sQuery);
			pstat.setString(1,roleCode);
			rs = pstat.executeQuery();
			if(rs != null){
				while(rs.next()){
					totalNoOfMenu = rs.getString(1);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeStatement();
			releaseConnection();
		}
		return totalNoOfMenu;
	}
	
	public static void main(String a[]){
		MenuCountClass mcc = new MenuCountClass();
		String menu = mcc.getMenuCount("Customer");
		System.out.println("The menu count is "+menu);
	}
}
