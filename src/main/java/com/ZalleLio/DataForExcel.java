package com.ZalleLio;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This is class is used to get the data from the RT_GENERATION_LOG_DTL
 * table. It takes a branch_id and fetches the Image stored in the table
 *
 */
public class DataForExcel 
{
	/**
	 * Connections are taken from this helper and handed back to it.
	 */
	cConnection userCon = new cConnection();
	private ResultSet 		rs;
	Connection 	con				= null;
	Statement 	stat			= null;
	PreparedStatement pstat		=	null;
	String      sQuery = null;
	
	private void makeConnection()
	{
		con = userCon.getReportToolConnection();
	}
	private void releaseConnection()
	{
		userCon.releaseConnection(con); 
	}
	/**
	 * Gets the Image column value for a branch as a ResultSet.
	 * @param branchId The containing the branch id for which we are going to get Image column value
	 * @return This method returns the Image column value as the ResultSet object
	 */
	public ResultSet getData(int branchId)
	{
		try
		{
			Connection connect = userCon.getReportToolConnection();
			Statement stat = connect.createStatement();
			String extractQuery = "select Image_excel_file from RT_GENERATION_LOG_DTL where Branch_id =" +branchId;
			rs = stat.executeQuery(extractQuery);
		}
		catch(SQLException sqlExc)
		{
			System.out.println("There is Some problem in the execution of the query");
			rs = null;
		}
		// The ResultSet is returned after the connection is released. If the
		// query fails, null is returned.
		releaseConnection();
		return rs;
	}
	
	/**
	 * Takes the branchId and gives the Image column values of the RT_GENERATION_LOG_DTL table in the form of a ByteArrayOutputStream
	 * object
	 */
	public ByteArrayOutputStream getPdfSourceFile(int branchId)
	{
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		try
		{
			makeConnection();
			Connection connect = con;
			Statement stat = connect.createStatement();
			String extractQuery = "select Image_excel_file from RT_GENERATION_LOG_DTL where Branch_id =" +branchId;
			rs = stat.executeQuery(extractQuery);
			new ByteArrayOutputStream();
			// Bytes from all matching rows are joined in the order they are returned; a row with no
			// image adds none. A failure reaches the caller.
			while(rs.next())
			{
				byte[] fileBytes = rs.getBytes(1);
				if(fileBytes != null)
					blob.write(fileBytes);
			}
		}
		catch(Exception sqlE)
		{
			System.out.println("There is some problem in the SQL generation");
			throw new RuntimeException(sqlE);
		}
		finally
		{
			releaseConnection();
		}
		return blob;
	}
}
