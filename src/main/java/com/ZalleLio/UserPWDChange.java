/*
 * Changes a user's password. The caller first sets the old, new and confirmation passwords through
 * the setters, then calls changeMatchedPassed with a select query and an update query. The select
 * query must take userID as its only parameter and return a Password column. The update query must
 * take the new password first and userID second. The stored password is compared with the old one,
 * and the update runs only when they are equal and the new password matches its confirmation. The
 * method returns a message for the user.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UserPWDChange{
	Connection con;
	PreparedStatement pst;
	ResultSet rst;
	cConnection connObj;
	private boolean isSame=false;
	
	private volatile String tempPWD; 
	private String userID="", oldPass, newPass, newPassc, updateMsg, compltQuery, pupdateQuery; 
	
	private StringBuffer msg;
    cConnection userCon = null;

	public String getUserID(){return userID;}	
	public void setOldPass(String oldPass){this.oldPass=oldPass;}
	public String getOldPass(){return oldPass;}
	public void setNewPass(String newPass){this.newPass=newPass;}
	public String getNewPass(){return newPass;}
	public void setNewPassc(String newPassc){this.newPassc=newPassc;}
	public String getNewPassc(){return newPassc;}


	public UserPWDChange(){ }
				
	/**
	 * Connection errors are printed and swallowed, leaving con null, which changeMatchedPassed
	 * reports as a connection message.
	 */
	public void openConn(){
		try{
			userCon=new cConnection();							
			con=userCon.getReportToolConnection(); 
			System.out.println("Connection:"+con);
		}
		catch(Exception sx){
			System.out.println("===========SQL Error in Connection establishment===============" + sx);
		}		
	}
	
	private void releaseConnection(){
		userCon.releaseConnection(con);
	}

//this is the actual business method
	public String changeMatchedPassed(String userID, String compltQuery, String pupdateQuery){
		this.userID=userID;
		this.compltQuery=compltQuery;
		this.pupdateQuery=pupdateQuery;
		openConn();
		 msg = new StringBuffer();
		if(con==null){
			return "Database connection could not be established, please try again later";
		}
		 
		if(oldPass!=null && oldPass.length()!=0){
			// Resetting tempPWD keeps a previous call's value from matching. The loop keeps the
			// Password from the last row returned.
			tempPWD=null;
			try{			
				pst=con.prepareStatement(compltQuery);
				pst.setString(1, userID);
				rst=pst.executeQuery();
			     while(rst.next()){
				tempPWD=rst.getString("Password");
				 }
			  }
			catch(SQLException er){
				 System.out.println("========Error in SQL-query execution for Password comparision=============\n" + er);
			   }
			 // The comparison is exact and case-sensitive. If the select failed or found no row,
			 // tempPWD is null and the call reports an invalid user.
			 isSame=oldPass.equals(tempPWD);
			 if(isSame){
				if(newPass!=null && newPassc!=null && newPass.equals(newPassc)){ 
					int checker=0;
					try{
						if(pst!=null)
						pst.close();
						pst=con.prepareStatement(pupdateQuery);
						pst.setString(1, newPass);
						pst.setString(2, userID);
						checker=pst.executeUpdate();
					}
					catch(SQLException wsl){
						System.out.println("===SQL Exceution error while updating the Password==== \n"+ wsl);
					}
					catch(Exception er){
					  System.out.println("======Unknown error error while updating pasword=======\n"+er);
					}
				   // checker stays 0 when the update throws or matches no row, which produces the
				   // failure message.
				   if (checker>0)
						  msg.append("Your password has been changed successfully");
					   else if (checker<=0)
						  msg.append("Your password could not be changed due to fatal reasons");
				  }
				else{
					 msg.append("Values of password fields do not matched,Please confirm your new password");
					}
			 }	
			 else{
				 msg.append("Your are nolt a valid user, please enter the correct value and try again");
				}
	  	}
	  else{
			  msg.append("Current Password field was empty, please enter the password and try again");
		 	}
	  releaseConnection(); 
	  return msg.toString();
	 }

	/**
	 * The connection is closed before the statement, and only when con is non-null.
	 */
	public void closeConn(){
			if(con!=null){
					try{
						con.close();
						if(pst!=null)
						pst.close();
					}
					catch(SQLException sqlc){
						System.out.println("Error in closing database connection");
					}
			}
	}
	
}
