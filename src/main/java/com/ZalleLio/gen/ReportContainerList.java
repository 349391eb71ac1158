package com.ZalleLio.gen;

import com.ZalleLio.cConnection;
import com.ZalleLio.exception.ContainerListException;
import com.ZalleLio.exception.RtBatchParameterException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

class ReportContainerList
{
	/** stores the instance variable for the cConnection class
	 */  
	cConnection userCon = new cConnection();
	/** stores the Connection object 
	 */  
	Connection con = null;
	/** stores the Statement object 
	 */  
	Statement stat = null;
	/** stores the PreparedStatement object 
	 */  
	PreparedStatement pstat = null;
	/** stores the CallableStatement  object 
	 */  
	CallableStatement call = null;
	/** stores the ResultSet object 
	 */  
	ResultSet rs = null;
	/** stores the sQuery object 
	 */  
	static String sQuery = null;
	/** stores the branchId object 
	 */  
	int branchId = 0;
	/** stores the batch_Id object 
	 */  
	int batch_Id = 0;
	/** stores the batchDate object 
	 */ 
	 Date batchDate = null;
	 /** stores the message object 
	 */  
	String message = null;

	/**
	 * method to connect the database and gets the reporttool connection
	 */
	private void makeConnection()
	{
		con = userCon.getReportToolConnection();
	}

	private void releaseConnection()
	{
   		userCon.releaseConnection(con);
   	}

	
	ReportArrayList reportList = null;
	int batchId = 0;
	public ReportContainerList()
	{
		
		}	
	public void setBatchId(int batchId)
	{
		 this.batchId = batchId;

		}
	public int getBatchId()
	{
	return batchId;
	}
	//Method is used to save the value of variable batchDate
	public void setBatchDate(Date batchDate) {
	this.batchDate = batchDate; 

	 }
	//This method is used to get the value of variable batchDate
	 public java.util.Date getBatchDate() {
	return batchDate;
	}

	// This method is used to save the value of variable branch id 
	 public void setBranchId( int branchId ) {
	this.branchId = branchId; 
	 }
	 //This method is used to get the value of variable branch id 
	 public int getBranchId() {
	return branchId;
	}
	// This is used to save the value of variable ReportArrayList 
	public void setReportArrayList(ReportArrayList reportList ) {
	this.reportList = reportList; 
	}
	//This method is used to get the value of variable ReportArrayList 
	public ReportArrayList getReportArrayList() {
	return reportList;
	}
	/**
	 * method is used to return reportContainerList and batchParameter
	 * 
	 */ 
 	public ArrayList getReportContainerList() throws ContainerListException {
	
		ArrayList arrList = new ArrayList();
		try {
			//call the method used to get branch id
			branchId = getBranchId();
			ArrayList arr = getAllBatchParameter(branchId);
			Object[] objArr = arr.toArray();
			if (objArr.length > 2 && "valid".equals(objArr[2])) {
			setBatchId(((Integer) objArr[0]).intValue());
            setBatchDate((Date) objArr[1]);
							}	
            arrList.add(new Integer(getBatchId()));
            arrList.add(getBatchDate());
			arrList.add(getReportArrayList().getReportArrayList());
		}catch(RtBatchParameterException e)
		{
		ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
		System.out.println("Exception is raised in report container list"+ e);
		}
		
		return arrList;
	}
	/**
	 * Method is used to fetch batch Parameter from the batch table
	 */
	public ArrayList getAllBatchParameter(int brId)throws RtBatchParameterException {
		ArrayList arrayList = new ArrayList();
		try {
			//call method to form database connection
			makeConnection();
			//query to execute the rt_batch_parameter procedure.
			sQuery = "{call rt_batch_parameter( ?,?,?,?)}";
            //get the callable statement instance from the connection object
			call =  con.prepareCall(sQuery);
           //set the parameters to the call
			call.setInt(1,brId);
			// register the output parameter to the call object
			call.registerOutParameter(2,Types.INTEGER);
			call.registerOutParameter(3,Types.DATE);
			call.registerOutParameter(4,Types.VARCHAR);
			//execute the call
		    call.execute();
			//get the value from the output parameter and set to the callbacks instance variable
			batch_Id=call.getInt(2);
			arrayList.add(new Integer(batch_Id));
			batchDate=call.getDate(3);
			arrayList.add(batchDate);
			message = call.getString(4);
			arrayList.add(message);
			}catch (SQLException e)
		{
			ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
			System.out.println("The Exception is raised due to"+ e);
		}finally{
			//call method to release the connection
			try {
				releaseConnection();
			} catch (Exception e) {
				e.printStackTrace();
			}
		   }
		return arrayList;
	}
}
