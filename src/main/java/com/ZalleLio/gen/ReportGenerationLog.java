package com.ZalleLio.gen;

import com.ZalleLio.cConnection;
import com.ZalleLio.util.DBHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

/**
 * Class which inserts the details of a generated report file into RT_GENERATION_LOG_DTL
 */
public class ReportGenerationLog {
	/**
	 * Connection and statement are fields, so one instance should not run insertIntoLog from two
	 * threads at once.
	 */
	cConnection userCon = new cConnection();;
	Connection con=null;
	Statement stat=null;
	PreparedStatement pstat=null;
	ResultSet rs=null;
	String sQuery=null;
	
	Date lastGenDate = null;
	
	int batchId=0;
	
	/**
	 * These are static, so the error message, status and pass/fail counts are shared by every
	 * instance in the JVM.
	 */
	static String errorMessage=null;
	static int repStatus=0;
	static int noReportFail=0;
	static int noReportPass=0;
	
	String version=null;
	String userId=null;
	
	int 	repId=0;
	int     branchId=0;
	Date 	genDataAsOn = null;
	Date	executionDate = null;
	Date	batchDate = null;
	
	
	int formatVersion=0;
	ArrayList logList = new ArrayList();
	String imageFileNames = null;
	String formatName = null;
	
	NewFileStorageManager fileStorageM = new NewFileStorageManager(); 
	
	private void makeConnection(){
		con = userCon.getReportToolConnection();
	}
	
	private void releaseConnection(){
		userCon.releaseConnection(con);
	}
	
	public  void setFileName(String fileName)
	{
		fileStorageM.setReportFileName(fileName);
	}
	
	/**
	 * 
	 * @return Report FileNames With Path of generated Reports
	 */
	public String getReportGeneratedFileName()
	{
		// setFileName must be called first so the storage manager knows which file to look for.
		File repFile = fileStorageM.getReportFile();
		String inputPath = null;
		String imageFileNames = null;
		if(repFile.exists() == true)
		 {
		   inputPath = fileStorageM.getInputPath();
		   // Path and file name are joined with "/", whatever the platform separator is.
		   imageFileNames = inputPath+"/"+fileStorageM.getReportFileName();
		 }
		else
		{
			imageFileNames = null;
		}
		return imageFileNames;
	}
	
	
	
	/**
	 * Inserts the generated report file and its details from the given list into RT_GENERATION_LOG_DTL
	 * @param arrList batch id, batch date, report id, branch id, data as-on date, execution date,
	 *                user id, version and format version, in this order
	 * @return true if the report file exists and the row was inserted
	 */
	public boolean insertIntoLog(ArrayList arrList)
	{
		// This is null when the report file does not exist in the input path.
		imageFileNames = getReportGeneratedFileName();
		logList = arrList;
		
		    //for Log Table
			batchId =  ((Integer)logList.get(0)).intValue();
			batchDate = (Date)logList.get(1);
			repId = ((Integer)logList.get(2)).intValue();
			branchId = ((Integer)logList.get(3)).intValue();
			genDataAsOn = (Date)logList.get(4);
			executionDate = (Date)logList.get(5);
			userId = (String)logList.get(6);
			version = (String)logList.get(7);
			formatVersion = ((Integer)logList.get(8)).intValue();
		
		// Takes the single character after the last "V" in the path, so ".../SALES_V3.pdf" gives 3
		// and "V12" gives only 1. A null path returns false; one without a digit there throws to
		// the caller, not into the catch below.
		if(imageFileNames == null)
		{
			setReportStatus(ReportConstant.REPORT_FAIL);
			System.out.println("Sorroy output report does not exist in ouput folder! ");
			return getReportStatus();
		}
		int genVersionNo = Integer.parseInt(imageFileNames.substring(imageFileNames.lastIndexOf("V")+1, imageFileNames.lastIndexOf("V")+2));
		 File file = null;	
		 InputStream inputImage = null;
		
		 try
		  {
		   file = new File(imageFileNames);
		   
		   // Status set here drives both success flags and the final result.
		   if(file.exists())
		   {
		     System.out.println("Your have generated this "+imageFileNames+" Report and is existing in output folder");
		     setReportStatus(ReportConstant.REPORT_PASS);
		   
		   }
		   else
		   {
		     System.out.println("Sorroy output report named :"+imageFileNames+"does not exist in ouput folder! ");
			 setReportStatus(ReportConstant.REPORT_FAIL);
		  }
		   
		   // A missing file throws FileNotFoundException, which the catch turns into status -1.
		   inputImage = new FileInputStream(file);
		
		   makeConnection();
		 
		
			// The 21 placeholders are bound by index below, so columns and setter positions must
			// stay in step.
			sQuery="INSERT INTO RT_GENERATION_LOG_DTL"+
				   "(Batch_Id, Batch_Date, Rep_id, Branch_id, Format_Version_No, Mapping_Version_No, Gen_Version_No, Gen_Data_AsOn, Prep_Success_Flag, Prep_Error_Msg, Gen_Success_Flag, Gen_Error_Msg, System_error_msg, Image_pdf_file,Image_excel_file,Image_html_file, Edit_annex_image_file, Stats_image_file, Execution_date, userId,report_output_name) " +
			            "VALUES"+
			            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	    pstat = con.prepareStatement(sQuery);
     	
		int z=-1;
		
		    pstat.setInt(1, batchId);
		    pstat.setDate(2, DBHelper.toSQLDate(batchDate));
		    pstat.setInt(3, repId);
		    pstat.setInt(4, branchId);
		    pstat.setInt(5, formatVersion);
		    pstat.setNull(6, Types.INTEGER); // mapver
		    pstat.setInt(7, genVersionNo);
		    pstat.setDate(8, DBHelper.toSQLDate(genDataAsOn));
		    
		    // Prep and generation flags both mirror whether the report file was found.
		    if(getReportStatus())
			{
		    	pstat.setString(9, "Y");
			}
			else
			{
				pstat.setString(9, "N");
			}
		    
			pstat.setNull(10, Types.VARCHAR); // prep error
			if(getReportStatus())
			{
			    pstat.setString(11, "Y");
			}
			else
			{
			   pstat.setString(11, "N");
			}
			pstat.setNull(12, Types.VARCHAR); // Gen error
			pstat.setNull(13, Types.VARCHAR); //System error message
			
					
			//for storing RPT Report File
		     if(ReportConstant.REPORT_TYPE=="RPT_TYPE")
		       pstat.setBinaryStream(14, inputImage, (int)file.length());
			 else
				 pstat.setNull(14, Types.BINARY);
		    
			 //for storing EXCEL Report File
			 if(ReportConstant.REPORT_TYPE=="EXCEL_TYPE")
			   pstat.setBinaryStream(15, inputImage, (int)file.length());
			 else
				 pstat.setNull(15, Types.BINARY);
			 
			 //for storing HTML Report File
			 if(ReportConstant.REPORT_TYPE=="JSP_TYPE")
		       pstat.setBinaryStream(16, inputImage, (int)file.length());
			 else
				 pstat.setNull(16, Types.BINARY);
		    
			
		    pstat.setNull(17, Types.BINARY); // edit image file
		    pstat.setNull(18, Types.BINARY); // stats image
			pstat.setDate(19, DBHelper.toSQLDate(executionDate));	  
			pstat.setString(20,userId);
			pstat.setString(21,formatName);
			z = pstat.executeUpdate();
			// Success needs exactly one inserted row and a report file that existed.
			if( (z==1) & (getReportStatus()))
			{
			  setReportStatus(ReportConstant.REPORT_PASS);
			  System.out.println("RT_LOG_DTL INSERTION Successfully Completed!! "+z);
			}
		    else
		    {
		      setReportStatus(ReportConstant.REPORT_FAIL);
		      System.out.println("Sorroy insertion into RT_LOG_DTL INSERTION FAILED!! "+z);
		    }
        }
		catch(Exception e)
		{
			setReportStatus(ReportConstant.REPORT_FAIL);
			System.out.println("Exception is raised in ReportGenerationLog"+e);
		}
		finally{
			// Errors while closing are only printed, so they never change the returned status.
			try {
				if(pstat != null)
					pstat.close();
				releaseConnection();
				if(inputImage != null)
					inputImage.close();
				} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return getReportStatus();
	}
	
	/**
	 * Interface used for Setting Error Message 
	 * @params errorMessage String
	 */
	public static void setReportErrorMessage(String errorMessage)
	{
	   ReportGenerationLog.errorMessage = errorMessage;
	}
	/**
	 * Interface used for get the Error Message which occurs during generation
	 * @return Error Message String
	 */
	public static String getReportErrorMessage()
	{
	   return errorMessage;
	}
	/**
	 * Interface which is used for setting  Report Status as int  
	 * @params int
	 */
	public static void setReportStatus(int repStatus)
	{
		ReportGenerationLog.repStatus = repStatus;
	}
	
	/**
	 * Interface which finds  the Status of Reports return boolean value
	 * @return boolean
	 */
	public static boolean getReportStatus()
	{
	   boolean repSt=false;
	   if(repStatus==ReportConstant.REPORT_PASS)
	     repSt=true;
	  return repSt;
	}
	
	/**
	 * Interface for finds  the the No. of Passed Reports.
	 * @params noReportPass int
	 */
	public static void setTotalReportPass(int noReportPass)
	{
	    ReportGenerationLog.noReportPass = noReportPass;
	}
	
	/**
	 * Interface which finds the No.of Reports got Failed
	 * @params noReportFail int
	 */

	public static void setTotalReportFail(int noReportFail)
	{
		ReportGenerationLog.noReportFail = noReportFail;
	}
	/**
	 * It Get the Report Pass count for current Generation
	 * @return int the count of Report Pass
	
	 */
	public static int getTotalReportPass()
	{
		return noReportPass;
	}
	/**
	 * It Get the Report Fail count for current Generation
	 * @return int the count of Report Fail
	 */
	public static int getTotalReportFail()
	{
		return noReportFail;
	}
	public static void main(String[] args) {
		ReportGenerationLog cr = new ReportGenerationLog();
		int x=1;
		 cr.setReportStatus(ReportConstant.REPORT_FAIL);
		 boolean abc = cr.getReportStatus();
         System.out.println("The status of the report is "+ abc);
	}

}
