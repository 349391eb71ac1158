/*
 * Authenticates report-tool users and builds their role and menu data from the RT_users_m,
 * RT_FUNCTION_M and RT_ROLEFUNCTION_M tables. Each public query method gets a connection from
 * cConnection.getReportToolConnection through makeConnection, runs one statement held in the
 * shared stat and rs fields, and hands the connection back to releaseConnection in its finally
 * block. Because con, stat and rs are instance fields that every call overwrites, one instance can
 * run only one of these calls at a time. getMenuAccessRights depends on getMenuOption3 finishing
 * before it opens its own connection. Results come back as delimited strings or as vectors of
 * string vectors.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class LoginProc {

	/**
	 * Every query method reuses con, stat and rs; stat is also given the prepared statement, so
	 * the common finally block can close whichever kind of statement was used.
	 */
	cConnection userCon   = new cConnection();	
	Connection   con    	= null;
	Statement 	 stat 		= null;
	ResultSet 	 rs 		= null;
	/**
	 * Holds the result of the last UserCheck call.
	 */
	String 		 sErrorMessage = "Valid";
	int iFlag = 0;

	/**
	 * This method is to make a connection to the database.
	 */		
	private void makeConnection(){
		System.out.println("in LoginProc.makeConnection()");			
			con = userCon.getReportToolConnection();
		System.out.println("out LoginProc.makeConnection()");
	}

	/**
	 * This method is to release the connection.
	 */	
	private void releaseConnection(){
		userCon.releaseConnection(con);
	}
	
	
	/**
	 * This method checks the user name and password. 
	 */		
	public String UserCheck(String UserId , String sPassword){
		// The field still holds the previous call's result, so it is reset first; if anything
		// below throws, this invalid-credentials text is returned.
		sErrorMessage = "Invalid UserName or Password";
			
		try {
			makeConnection();
						
			String Password = null;
			int LoginAllow =1;
			// The login id is matched case-insensitively: the column is upper-cased in SQL and the
			// argument in Java, so "admin" finds a row stored as "Admin".
			PreparedStatement pstat = con.prepareStatement("select Password,LoginAllowed from RT_users_m where UPPER(LoginId)=?");
			stat = pstat;
			pstat.setString(1, UserId.toUpperCase());
			
			rs = pstat.executeQuery();
			
			// Only the first matching row is read; with no row, Password stays null and the check
			// below reports invalid credentials.
			if(rs.next()){
				Password = rs.getString(1);
				LoginAllow = rs.getInt(2);
			}						

			// Both sides are trimmed before comparing, so surrounding spaces in the stored value
			// do not cause a mismatch. The lock flag is checked only after the password matches,
			// so a wrong password on a locked account still gets the generic message.
			if(Password == null || !Password.trim().equals(sPassword.trim())){
				sErrorMessage = "Invalid UserName or Password";
			}else{
				if (LoginAllow == 0)
				   sErrorMessage = "Your Login is Locked. Contact Administrator For More Details";
				else
				   sErrorMessage = "Valid";
			}
				
		} catch (Exception e) {
						
			System.out.println(e);				
			
		} finally{
		   try{
			// The nested finally releases the connection even when closing the statement throws.
			try{
				stat.close();
			}finally{
				releaseConnection();
			}
		   }catch(Exception e){
		   	 e.printStackTrace();
		   }
		}

		return sErrorMessage;
	} 

	/**
	 * This method gets the role code and user id for the given login id. 
	 */		
	public String getRole(String sUserId){
			
		// The defaults are empty strings, so a login id with no matching row yields "::".
		String RoleCode="";
		String UserId="";
		String UserName="";		
		
		try {
			
			makeConnection();
			
			PreparedStatement pstat = con.prepareStatement("select RoleCode,UserId,FirstNameEng from RT_users_m where UPPER(LoginId)=?");
			stat = pstat;
			pstat.setString(1, sUserId.toUpperCase());
			rs = pstat.executeQuery();
			
			if(rs.next()){
				RoleCode = rs.getString(1);
				UserId = rs.getString(2);				
				// The third part is the login id as passed in, not a column value; it is also
				// stored in the static sLoginName, which every instance shares.
				UserName = sUserId;
				sLoginName = UserName;
			}						
				
		} catch (Exception e) {
						
			System.out.println(e);				
			
		} finally{
		   try{
		   	releaseConnection();
			stat.close();
		   }catch(Exception e){
		   	 e.printStackTrace();
		   }
		}

		// Example: a row with role code Admin and user id 7 for login bob gives "Admin:7:bob".
		return RoleCode+":"+UserId+":"+UserName;
	}

	/**
	 * This method gets all the menu details depending on the language selected. 
	 */		
	public String getMenuOption1(String sUserId,String sLan){
	
		String sFunction   = "";
		String sFunctionTot   = "";
		String sFunctionCode   = "";
		
		try {
			
			makeConnection();
			
			String sQuery = "";
			if(sLan.trim().equals("Eng")){
				sQuery="select FunctionEng from function join rolefunction on Function.FunctionId=rolefunction.FunctionId join role on rolefunction.RoleCode=Role.RoleCode join users on users.RoleCode=Role.RoleCode where LoginId=? and FunctionLoc2=0 and FunctionLoc3=0";				
			}else{
				sQuery="select FunctionEng from function join rolefunction on Function.FunctionId=rolefunction.FunctionId join role on rolefunction.RoleCode=Role.RoleCode join users on users.RoleCode=Role.RoleCode where LoginId=?  and FunctionLoc2=0 and FunctionLoc3=0";				
			}
			System.out.println("com.ZalleLio.LoginProc.getMenuOption1():sQuery:  "+sQuery);

			PreparedStatement pstat = con.prepareStatement(sQuery);
			stat = pstat;
			pstat.setString(1, sUserId);
			rs = pstat.executeQuery();
			// A ';' follows each name, and the substring call below cuts the last one. With no
			// rows, substring throws on the empty string, the catch logs it, and "" is returned.
			while(rs.next()){
				sFunction = rs.getString(1);
				sFunctionTot = sFunctionTot + sFunction+";";
			}
			sFunctionTot = sFunctionTot.substring(0,sFunctionTot.length()-1);
			
		} catch (Exception e) {
			
			System.out.println(e);				
			
		} finally{
		   try{
			try{
				stat.close();
			}finally{
				releaseConnection();
			}
		   }catch(Exception e){
		   	 e.printStackTrace();
		   }
		}
	
	return sFunctionTot;
	}



/**
	 * This method gets all the menu details depending on the language selected. 
	 */		
	public String getMenuOption2(String sRoleId,String sLan){
	
		String sFunction   		= "";
		String sFunctionTot   	= "";
		String sFunctionCode   	= "";
		String sFunctionCode1   = "";
		String sFunctionCode2   = "";
		String sProgramName = "";
		
		try {
			
			makeConnection();
			
			String sQuery = "";
			String sField1 = "";
			
			// Language code "01" selects the FunctionEng column and any other value selects
			// FunctionBil. The column name is built into the SQL text, while the role code is
			// bound as a parameter.
			if(sLan.trim().equals("01")){
				
				sField1 = "FunctionEng";
				
			}else{
				
				sField1 = "FunctionBil";
			}
			// Only the Admin role, in any letter case, sees the 'Admin Manager' entry; it is
			// filtered out for every other role.
			if(sRoleId.trim().equalsIgnoreCase("Admin"))
				sQuery = "select "+sField1+",FunctionLoc1,FunctionLoc2,FunctionLoc3,ProgramName from RT_FUNCTION_M join RT_ROLEFUNCTION_M on RT_FUNCTION_M.FunctionId=RT_ROLEFUNCTION_M.FunctionId where RoleCode=? order by FunctionLoc1,FunctionLoc2,FunctionLoc3";				
			else
				sQuery = "select "+sField1+",FunctionLoc1,FunctionLoc2,FunctionLoc3,ProgramName from RT_FUNCTION_M join RT_ROLEFUNCTION_M on RT_FUNCTION_M.FunctionId=RT_ROLEFUNCTION_M.FunctionId where RoleCode=? and FunctionEng!='Admin Manager' order by FunctionLoc1,FunctionLoc2,FunctionLoc3";
			System.out.println("com.ZalleLio.LoginProc.getMenuOption2():sQuery:  "+sQuery);

			PreparedStatement pstat = con.prepareStatement(sQuery);
			stat = pstat;
			pstat.setString(1, sRoleId);
			rs = pstat.executeQuery();
			while(rs.next()){
				sFunction 		= rs.getString(1);
				sFunctionCode 	= rs.getString(2);
				sFunctionCode1 	= rs.getString(3);
				sFunctionCode2 	= rs.getString(4);
				sProgramName =  rs.getString(5);
				// Each row becomes name:loc1:loc2:loc3:program plus ';'. For example, two rows
				// give "Reports:1:0:0:rep.jsp;Run:1:1:0:run.jsp" once the trailing ';' is cut. A
				// null column appears as the text null.
				sFunctionTot = sFunctionTot + sFunction +":"+sFunctionCode+":"+sFunctionCode1+":"+sFunctionCode2+":"+sProgramName+";";
			}
			sFunctionTot = sFunctionTot.substring(0,sFunctionTot.length()-1);
			
		} catch (Exception e) {
			
			System.out.println(e);				
			
		} finally{
		   try{
			try{
				stat.close();
			}finally{
				releaseConnection();
			}
		   }catch(Exception e){
		   	 e.printStackTrace();
		   }
		}
 
		System.out.println("com.ZalleLio.LoginProc.getMenuOption2():sMenu:  "+sFunctionTot);
		return sFunctionTot;
	}

	/**
	 * Returns the position of the record whose first element is the given function id, or -1.
	 */
	public int getIndex(Vector tVector,String funcId){
		Vector sRecord                      = null;
		int iIndex = -1;
		// Each element must be a Vector whose element 0 is a String. A null id or an empty vector
		// returns -1 without scanning, and the first match wins.
		if(funcId != null && tVector.size() >0) {
				for(int i=0;i<tVector.size();i++){
			      	sRecord = (Vector)tVector.get(i);
			      	if(((String)sRecord.get(0)).equals(funcId)){
			      		iIndex= i;	
			      		break;
			      	}
				}
		}	
		return iIndex;
	}

	/**
	 * Marks the admin menu entries the given role may read and write.
	 */
	public Vector getMenuAccessRights(String sRoleId,String sLan){
		// The full admin menu is built first and finishes, releasing its own connection, before
		// this method opens one, because both use the same con and stat fields. Every entry starts
		// with its flag at index 5 set to "0".
		Vector menuContents =  getMenuOption3("Admin",sLan);
		String sFunctionId   		= "";
		String sCheckBoxOption = "1";
		Vector singleRecord = null;
		int iIndex=-1;

		try {
			
			makeConnection();
			
			String sQuery = "";
			String sField1 = "";
			
			
			// Only functions granted with both the read and write flags equal to 1 are marked.
			sQuery = "select * from  RT_ROLEFUNCTION_M  where RoleCode=? and Function_Read=1 and Function_Write=1";
			System.out.println("com.ZalleLio.LoginProc.getMenuOption3():sQuery:  "+sQuery);

			PreparedStatement pstat = con.prepareStatement(sQuery);
			stat = pstat;
			pstat.setString(1, sRoleId);
			rs = pstat.executeQuery();
			while(rs.next()){
				sFunctionId 		= rs.getString("FunctionId");
				// Function ids with no matching menu entry are skipped.
				iIndex = getIndex(menuContents,sFunctionId);
				if(iIndex >-1){
					singleRecord = (Vector) menuContents.get(iIndex);
					if(singleRecord!=null){
						// Index 5 is the check-box flag that getMenuOption3 adds to each record.
						singleRecord.set(5,"1");
						menuContents.set(iIndex,singleRecord);
					}
				}
			}
		} catch (Exception e) {
			
			System.out.println(e);				
			
		} finally{
		   try{
			try{
				stat.close();
			}finally{
				releaseConnection();
			}
		   }catch(Exception e){
		   	 e.printStackTrace();
		   }
		}
		return menuContents;
	}




	/**
	 * This method gets all the menu details depending on the language selected. 
	 */		
	public Vector getMenuOption3(String sRoleId,String sLan){
			
		String sFunction   		= "";
		String sFunctionId   	= "";
		String sFunctionCode   	= "";
		String sFunctionCode1   = "";
		String sFunctionCode2   = "";
		String sCheckBoxOption = "0";
		// Each record is [functionId, name, loc1, loc2, loc3, flag], with the flag "0". Null name
		// and location columns become "", but a null id is kept. Rows come back ordered by the
		// three location columns.
		Vector menuContents = new Vector();
		String admRoleCode = "Admin";
		Vector singleRecord = null;
		
		try {
			
			makeConnection();
			
			String sQuery = "";
			String sField1 = "";
			stat = con.createStatement();
			
			
			if(sLan.trim().equals("01")){
				
				sField1 = "FunctionEng";
				
			}else{
				
				sField1 = "FunctionBil";
			}
			// The role filter uses the fixed admRoleCode value.
			sQuery = "select RT_FUNCTION_M.functionId, "+sField1+",FunctionLoc1,FunctionLoc2,FunctionLoc3  from RT_FUNCTION_M join RT_ROLEFUNCTION_M on RT_FUNCTION_M.FunctionId=RT_ROLEFUNCTION_M.FunctionId where RoleCode='"+admRoleCode+"' order by FunctionLoc1,FunctionLoc2,FunctionLoc3";				
			System.out.println("com.ZalleLio.LoginProc.getMenuOption3():sQuery:  "+sQuery);

			rs = stat.executeQuery(sQuery);
			while(rs.next()){
				
				singleRecord  = new Vector();
				sFunctionId = rs.getString(1);
				sFunction = rs.getString(2);
				sFunctionCode = rs.getString(3);
				sFunctionCode1 = rs.getString(4);
				sFunctionCode2 = rs.getString(5);

				sFunction = (sFunction == null) ? "":sFunction;
				sFunctionCode = (sFunctionCode == null) ? "":sFunctionCode;
				sFunctionCode1 = (sFunctionCode1 == null) ? "":sFunctionCode1;
				sFunctionCode2 = (sFunctionCode2 == null) ? "":sFunctionCode2;
				singleRecord.addElement(sFunctionId);
				singleRecord.addElement(sFunction);
				singleRecord.addElement(sFunctionCode);
				singleRecord.addElement(sFunctionCode1);
				singleRecord.addElement(sFunctionCode2);
				singleRecord.addElement(sCheckBoxOption);
				menuContents.addElement(singleRecord);
			}
			
		} catch (Exception e) {
			
			System.out.println(e);				
			
		} finally{
		   try{
			try{
				stat.close();
			}finally{
				releaseConnection();
			}
		   }catch(Exception e){
		   	 e.printStackTrace();
		   }
		}
 
		return menuContents;
	}
	
	private static String sLoginName = null;

	/**
	 * Runs a single credential check for the Administrator login and prints the returned message.
	 */
	public static void main(String[] ave){
	System.out.println("abc-->"+new LoginProc().UserCheck("Administrator","PASSWORD_PLACEHOLDER"));
}
}
