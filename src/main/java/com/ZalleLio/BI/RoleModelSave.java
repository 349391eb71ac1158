/*
 * Stores and reads the extra filter condition that RT_Model_Role_M keeps per role, model and user.
 * saveModel deletes the row when mGen is "0" and otherwise updates or inserts it, modelData
 * returns the condition for a role and model, and updateRoleFilterInfo runs a caller-built
 * statement. Each call makes a new cConnection and borrows a report-tool connection.
 * releaseConnection nulls con first, so the finally blocks release the connection only when the
 * try did not.
 */
package com.ZalleLio.BI;

import com.ZalleLio.cConnection;
import com.ZalleLio.util.KautLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RoleModelSave 
{
    cConnection userCon	=	null;
    Connection con		=	null;
    Statement stmt		=	null;
    ResultSet rs		=	null;
    KautLogger logger = new KautLogger(this);
	
	public void saveModel(String mModel,String mRole,String mUser,String mGen,String mFilter)
	{
		try
		{
			makeConnection();
			if(mGen.equals("0"))
			{
				// Assigning pstmt to stmt lets closeStatement close it in the finally.
				PreparedStatement pstmt = con.prepareStatement("Delete from RT_Model_Role_M Where Role_Code = ?  And Model_Id =? And User_Id=? ");
				stmt = pstmt;
				pstmt.setString(1, mRole);
				pstmt.setString(2, mModel);
				pstmt.setString(3, mUser);
				pstmt.executeUpdate();
			}
			else if(!mGen.equals("0"))
			{
				PreparedStatement pstmt = con.prepareStatement("Select * from RT_Model_Role_M Where Role_Code = ?  And Model_Id =? And User_Id=? ");
				stmt = pstmt;
				pstmt.setString(1, mRole);
				pstmt.setString(2, mModel);
				pstmt.setString(3, mUser);
				rs=pstmt.executeQuery();
				// An existing row gets its filter replaced; otherwise a new row is inserted.
				if(rs.next())
				{
					PreparedStatement pstmtUpd = con.prepareStatement("Update RT_Model_Role_M set Additional_Conditions= ? Where Role_Code = ?  And Model_Id =? And User_Id=? ");
					pstmtUpd.setString(1, mFilter);
					pstmtUpd.setString(2, mRole);
					pstmtUpd.setString(3, mModel);
					pstmtUpd.setString(4, mUser);
					pstmtUpd.executeUpdate();
					pstmtUpd.close();
				}
				else
				{
					// Binds values by position as role, user, model, filter, so it relies on the
					// table's column order, unlike the update above, which names its columns.
					PreparedStatement pstmtIns = con.prepareStatement("Insert into RT_Model_Role_M Values(?,?,?,?)");
					pstmtIns.setString(1, mRole);
					pstmtIns.setString(2, mUser);
					pstmtIns.setString(3, mModel);
					pstmtIns.setString(4, mFilter);
					pstmtIns.executeUpdate();
					pstmtIns.close();
				}
				rs.close();
			}
			// releaseConnection nulls con, so the finally does not release the connection a second
			// time.
			releaseConnection();
		}
		catch(SQLException e)
		{
			// Only SQLException is caught, so a null mGen throws NullPointerException to the
			// caller after the finally runs.
			logger.error("Error:",e);
		}
		finally
		{
			closeStatement();
			if(con!=null) releaseConnection();
		}
	}
	
	public String modelData(String mModel,String mRole)
	{
		String filterQry=null;
		try
		{
		    makeConnection();
			PreparedStatement pstmt = con.prepareStatement("Select Additional_Conditions from RT_Model_Role_M Where Role_Code = ?  And Model_Id =?");
			stmt = pstmt;
			pstmt.setString(1, mRole);
			pstmt.setString(2, mModel);
			rs = pstmt.executeQuery();	
			// Several users may have rows for the same role and model, but only the first returned
			// row is read. A null or blank condition becomes "<None>", no row gives "NO_DATA", and
			// a SQL error leaves null.
			if(rs.next())
			{
				filterQry=rs.getString(1);
				if(filterQry==null|| filterQry.trim().equals("")){
					filterQry="<None>";
				}
			}
			else
			{
				filterQry="NO_DATA";
			}
			logger.info("filterQry:::::::::::::"+filterQry);
			rs.close();
			releaseConnection();
		}
		catch(SQLException e)
		{
			logger.error("Error1:",e);
		}
		finally
		{
			closeStatement();
			if(con!=null) releaseConnection();
		}
		return filterQry;
	}
	
	private void makeConnection(){
		userCon	=	new cConnection();
		con 	=	userCon.getReportToolConnection();	
	}
	private void closeStatement(){
		try{ if(rs!=null) rs.close(); }catch(SQLException e){ logger.error("Error:",e); }
		try{ if(stmt!=null) stmt.close(); }catch(SQLException e){ logger.error("Error:",e); }
		rs=null;
		stmt=null;
	}
	private void releaseConnection(){
		// Clears con before releasing it, so a later con!=null check cannot release the same
		// connection twice.
		Connection c = con;
		con = null;
		userCon.releaseConnection(c);
		
	}
	/**
	 * Runs caller-supplied SQL. There is no finally, so cleanup is done inline on success and in
	 * the catch on failure.
	 */
	public void updateRoleFilterInfo(String sQuery)
	{
		try
		{
			makeConnection();
			stmt		=   con.createStatement();
			stmt.executeUpdate(sQuery);
			stmt.close();
			releaseConnection();
		}
		catch(Exception e)
		{
			logger.error("Exception raised from updateRoleFilterInfo::::",e);
			closeStatement();
			if(con!=null) releaseConnection();
			
			
		}
	}

}
