/*
 * Reads and writes report preference rights in the report tool's database over a connection
 * borrowed from cConnection. Each public method opens a connection, runs one statement through the
 * shared con, stmt, pstmt, rs and sQuery fields, and calls closeResources in finally, so an
 * instance handles one call at a time. Errors are logged, and the list returned is empty or partly
 * filled.
 */
package com.ZalleLio.BI;

import com.ZalleLio.cConnection;
import com.ZalleLio.util.KautLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class ReportPrefRightDAO {
cConnection userCon = new cConnection();
Connection con = null;
ResultSet rs = null;
Statement   stmt	=	null;
String sQuery	=	"";
PreparedStatement pstmt	=	null;
KautLogger logger = new KautLogger(this);
private void makeConnection()
{
	con = userCon.getReportToolConnection();
}
private void releaseConnection()
{
	userCon.releaseConnection(con);
	
}
/**
 * Each close has its own try, so one failure does not skip the rest. Nulling the fields means the
 * next call starts with no leftover handles.
 */
private void closeResources()
{
	try { if(rs != null) rs.close(); } catch(Exception e) { logger.error("Exception closing result set:::",e); }
	try { if(stmt != null) stmt.close(); } catch(Exception e) { logger.error("Exception closing statement:::",e); }
	try { if(pstmt != null) pstmt.close(); } catch(Exception e) { logger.error("Exception closing statement:::",e); }
	if(con != null) releaseConnection();
	rs = null; stmt = null; pstmt = null; con = null;
}
	public ArrayList getPreferences(String sUserId)
	{
		ArrayList arData	=	new ArrayList();
		// Integer.parseInt runs before the try, so a non-numeric id throws NumberFormatException
		// to the caller, and a numeric one keeps the spliced text a plain number. Each row adds
		// four values: model id, model name, preference id and report name.
		sQuery	=	"select distinct"+
							" rm.model_id,rm.model_name,rd.user_pref_id,rb.report_name from rt_data_model_col_users_m as rd,rt_report_builder_m rb,rt_data_model_m as rm"+
							" where rd.model_id=rb.model_id and rd.model_id=rm.model_id and rd.user_id=rb.user_id"+
							"  and rd.user_pref_id=rb.user_pref_id"+
							" and rd.user_id="+Integer.parseInt(sUserId);
		try
		{
			makeConnection();
			
			stmt = con.createStatement();
            rs = stmt.executeQuery(sQuery);
            while(rs.next())
			{
				arData.add(rs.getString(1));
				arData.add(rs.getString(2));
				arData.add(rs.getString(3));
				arData.add(rs.getString(4));
				
			} 
			
		}
		catch(Exception e)
		{
			logger.error("Exception from getPreferences:::",e);
		}
		finally
		{
			closeResources();
		}
		return arData;
	}
	
	public ArrayList getExistingPref(String sRole)
	{
		ArrayList arData	=	new ArrayList();
		sQuery	=	"select distinct maker_id,model_id,pref_id,role_id from Rt_Role_Model_Admin_Pref_Right_M where role_id=?";
		logger.info(sQuery);
		try
		{
			makeConnection();
			pstmt = con.prepareStatement(sQuery);
			// The role is bound as a parameter. Each row adds maker id, model id, preference id
			// and role id.
			pstmt.setString(1, sRole);
            rs = pstmt.executeQuery();
            while(rs.next())
			{
				arData.add(rs.getString(1));
				arData.add(rs.getString(2));
				arData.add(rs.getString(3));
				arData.add(rs.getString(4));
			} 
		}
		catch(Exception e)
		{
			logger.error("Exception raised from getExistingPref:::",e);
		}
		finally
		{
			closeResources();
		}
		return arData;
	}
	
	/**
	 * Runs the caller's SQL as given, with no parameters bound, and overwrites the shared sQuery
	 * field. Failures are only logged.
	 */
	public void getUpdateRight(String sQuery)
	{
		this.sQuery	=	sQuery;
		try
		{
			makeConnection();
			pstmt		=	con.prepareStatement(this.sQuery);
			pstmt.executeUpdate();
		}
		catch(Exception e)
		{
			logger.error("Exception raised from getUpdateRight:::",e);
		}
		finally
		{
			closeResources();
		}
	}
	/**
	 * Prints nothing; it only runs getPreferences for a fixed user id.
	 */
	public static void main(String args[])
	{
		ReportPrefRightDAO Obj	=	new ReportPrefRightDAO();
		Obj.getPreferences("54");
	}
}
