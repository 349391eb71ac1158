/*
 * Records one finished report run as a row in RT_GENERATION_LOG_DTL and reads those rows back by
 * batch. The intended order is: construct with the output folder and format name, call
 * setFileName, then insertIntoLog. insertIntoLog builds a display string from the run's
 * parameters, snapshots the user's saved parameter values under the batch id, picks the next
 * generation version and a viewer id, then inserts the row. The outcome is kept in static status
 * on ReportGenerationLog and in a static per-report-per-day table shared by all instances.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;
import com.ZalleLio.cConnection;
import com.ZalleLio.util.DBHelper;
import com.ZalleLio.util.KautLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import net.avman.RRSupport.tagResults;

public class NewReportGenerationLog {
	
	/**
	 * Supplies the report-tool connection; insertIntoLog opens con through it on every call, and
	 * getGenerationDetail opens it only when con is null.
	 */
	cConnection userCon = new cConnection();
	Connection con = null;
	Statement stat,stat1 = null;
	PreparedStatement pstat = null;
	ResultSet rs = null;
	String sQuery = null;
	Date lastGenDate = null;
	int batchId=0;
	static String errorMessage = null;
	static int repStatus = 0;
	static int noReportFail = 0;
	static int noReportPass = 0;
	String version = null;
	String userId = null;
	String sOutputFolderPath = null;
	int repId = 0;
	int branchId = 0;
	Date genDataAsOn = null;
	Date executionDate = null;
	Date batchDate = null;
	String formatVersion = null;
	ArrayList logList = new ArrayList();
	String imageFileNames = null;
	String formatName = null;
	String identification = null;
	NewFileStorageManager fileStorageM = new NewFileStorageManager();
	KautLogger logger = new KautLogger(this);
	/**
	 * Static, so it is shared by every instance; keys are "repId:dd-MM-yy" and values are "Y" or
	 * "N", written by setLogDTL.
	 */
	static Hashtable htLogDtl = new Hashtable();
	
	public NewReportGenerationLog(String sOutputFolderPath,String formatName){
		this.sOutputFolderPath = sOutputFolderPath;
		this.formatName = formatName;
	}

	public NewReportGenerationLog(){
	}
	
	private void makeConnection() {
		con = userCon.getReportToolConnection();
	}

	private void releaseConnection(){
		userCon.releaseConnection(con);
	}

	/**
	 * Must run before insertIntoLog, which reads the stored file name through
	 * getReportGeneratedFileName.
	 */
	public void setFileName(String fileName){
		fileStorageM.setReportFileName(fileName);
		fileStorageM.setOutputFolderPath(sOutputFolderPath);
	}
	
	/**
	 * Joins the output folder and the stored file name with "/"; a null folder yields text
	 * starting with "null/".
	 */
	public String getReportGeneratedFileName(){
		String inputPath = null;
		String imageFileNames = null;
		imageFileNames = sOutputFolderPath +"/"+ fileStorageM.getReportFileName();
		return imageFileNames;
	}


	/**
	 * identification and arParamValues are dereferenced before any try block, so null for either
	 * throws out of the method instead of setting a failed status. Returns the shared pass/fail
	 * status rather than a value local to this call.
	 */
	public boolean insertIntoLog(int iBatchId,Date batchDate,int iRepId,int iBranchId,Date genDataAsOn, Date executionDate,int iUserId,String version,String sReportType,String sFormatVersion,String ReportName,ArrayList arParamValues,String identification) {
		imageFileNames = getReportGeneratedFileName();
		
		// identification may carry the save-report right as "<identification>:<Y|N>"
		this.identification = identification;
		String userrights = "";
		if(identification.contains(":")){
			String[] divider = identification.split(":");
			this.identification = divider[0];
			userrights = divider[1];
		}
		this.batchId = iBatchId;
		this.batchDate = batchDate;
		this.repId = iRepId;
		this.branchId = iBranchId;
		this.genDataAsOn = genDataAsOn;
		this.executionDate = executionDate;
		this.userId = new Integer(iUserId).toString();
		this.version = version;
		this.formatVersion = sFormatVersion;
		String genVersionNo = "";
		if(version == null || version.trim().equals("null") || version.trim().equals("")){
			version="0";
		}
		String ParameterValues = "";
		ArrayList arGlobalParameter = new ArrayList();
		ArrayList arListWiseParameter = new ArrayList();
		
		// Only a two-element list is split into global and list-wise parameters; any other size
		// leaves both empty, so no parameter text is built.
		if(arParamValues.size() == 2){
			arGlobalParameter = (ArrayList)arParamValues.get(0) ;
			arListWiseParameter = (ArrayList)arParamValues.get(1) ;
		}
		
		//Written to Fetch from Read only from Global Parameter-Start
		
		String sParameters = "";
		String sValue = "";
		String sDisplay = "";
		String sParaType = "";
		String sValue1 = "";
        String sValue2 = "";
        String sSyntax = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		
		for(int i = 0; i < arGlobalParameter.size(); i++){
			sParameters = (String)arGlobalParameter.get(i) ;
			StringTokenizer token = new StringTokenizer(sParameters,"\u00a4");
			while(token.hasMoreElements()){
				token.nextElement();
				token.nextElement();
				sParaType = (String) token.nextElement();
				token.nextElement();
				sSyntax = (String) token.nextElement();
				sValue = (String) token.nextElement();
				sDisplay = (String) token.nextElement();
				
				// Only displayed parameters whose syntax is not IN are kept; every other record is
				// skipped.
				if(sDisplay.trim().equals("1")&& !sSyntax.trim().equals("IN"))
				{
					// a range value holds its two bounds separated by \u00a7
					if(sValue.indexOf("\u00a7") !=-1)
			        {
						StringTokenizer valueToken = new StringTokenizer(sValue, "\u00a7");
			            while(valueToken.hasMoreTokens())
			            {
			            	sValue1 = valueToken.nextToken();
			            	sValue2 = valueToken.nextToken();
			            	if(sParaType.trim().equals("DATE"))
			            	{
			            		sValue1 =sdf.format(new Date(sValue1)).toString();
			            		sValue2 =sdf.format(new Date(sValue2)).toString();
			            	}
			            	// For example "X§Y" becomes "X & Y"; for DATE both bounds are first
			            	// reformatted as dd-MMM-yyyy.
			            	sValue = sValue1 + " & " + sValue2;
			            }
			        }
					else
					{
						if(sParaType.trim().equals("DATE")){
	        				sValue =sdf.format(new Date(sValue)).toString();
	        			}
					}
				}
				else
				{
					continue;
				}
				// Each kept value is appended as "§value¤", so A then B gives "§A¤§B¤".
				if(ParameterValues.trim().equals(""))
				{
					ParameterValues= "\u00a7" + sValue + "\u00a4";
				}
				else
				{
					ParameterValues= ParameterValues + "\u00a7" + sValue + "\u00a4";
				}
			}
		}
		
		// Written to fetch from Read only from Global Parameter-End 
		
		//Written to fetch from Read only from List Wise Parameter-Start
		
		for(int pVal = 0; pVal < arListWiseParameter.size(); pVal++){
			sParameters = (String)arListWiseParameter.get(pVal) ;
			// Unlike the global loop, a malformed list-wise string is logged here and the next
			// string is still processed.
			try{
			StringTokenizer token = new StringTokenizer(sParameters,"\u00a4");
			while(token.hasMoreElements()){
				token.nextElement();
				token.nextElement();
				sParaType = (String) token.nextElement();
				token.nextElement();
				sSyntax = (String) token.nextElement();
				sValue = (String) token.nextElement();
				sDisplay = (String) token.nextElement();
				
				if(sDisplay.trim().equals("1")&& !sSyntax.trim().equals("IN"))
				{
					if(sValue.indexOf("\u00a7") !=-1)
			        {
						StringTokenizer valueToken = new StringTokenizer(sValue, "\u00a7");
			            while(valueToken.hasMoreTokens())
			            {
			            	sValue1 = valueToken.nextToken();
			            	sValue2 = valueToken.nextToken();
			            	if(sParaType.trim().equals("DATE"))
			            	{
			            		sValue1 =sdf.format(new Date(sValue1)).toString();
			            		sValue2 =sdf.format(new Date(sValue2)).toString();
			            	}
			            	sValue = sValue1 + " & " + sValue2;
			            }
			        }
					else
					{
						if(sParaType.trim().equals("DATE")){
	        				sValue =sdf.format(new Date(sValue)).toString();
	        			}	
					}
				}
				else
				{
					continue;
				}
				if(ParameterValues.trim().equals(""))
				{
					ParameterValues= "\u00a7" + sValue + "\u00a4";
				}
				else
				{
					ParameterValues= ParameterValues + "\u00a7" + sValue + "\u00a4";
				}
			}
			}catch(Exception e){
				logger.error("Exception into insertIntoLog first ctahc:",e);
			}
			}
			//Written to fetch from Read only from List Wise Parameter-End 
		try{
			// Copies the user's saved parameter values for this report into
			// rt_parametervalues_userlevelversion, tagged with batchId. Single quotes are doubled,
			// and a null column becomes the text "null" through String.valueOf.
			String paramQuery = "select SecId,ListId,ParaId,SqlSyntax,DefaultValue from rt_parametervalues_userlevel where RepId="+repId+" and UserId="+iUserId;
			tagResults batchq = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp, paramQuery, 0, false);
			ResultSet batchResult = batchq.getResultSet();
			while(batchResult.next()){
				int secid = batchResult.getInt(1);
				int listid = batchResult.getInt(2);
				int paraid = batchResult.getInt(3);
				String sqlsyntax = batchResult.getString(4);
				String defaultvalue = batchResult.getString(5);
				String batchEntry = "insert into rt_parametervalues_userlevelversion values("+repId+","+secid+","+listid+","+paraid+",'"+String.valueOf(sqlsyntax).replace("'", "''")+"','"+String.valueOf(defaultvalue).replace("'", "''")+"',"+iUserId+","+batchId+")";
				tagResults tr = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,batchEntry,0,false);
				tr.close();
			}
			batchq.close();
			
			makeConnection();
			// MAX over no rows returns SQL NULL, which makes genVersionNumber null and selects
			// version "1" below.
			sQuery = "select max(gen_version_no) from rt_generation_log_dtl where rep_id="+repId+" and branch_id="+branchId+" and userId='"+iUserId+"'";
			stat = con.createStatement();
			rs = stat.executeQuery(sQuery);
			String genVersionNumber = "";
			while(rs.next()){
				genVersionNumber = rs.getString(1);
			}
			rs.close();
			stat.close();
			
			sQuery = "select LoginId from RT_USERS_M where UserId="+iUserId;
			stat = con.createStatement();
			rs = stat.executeQuery(sQuery);
			while(rs.next()){
				ParameterValues = rs.getString(1);
			}
			rs.close();
			stat.close();
			// The viewer is looked up first for this user in the local Derby store. MAX over no
			// rows reads back as 0 through getInt, which triggers the fallback to user 1.
			sQuery = "select max(ViewerId) from KAUT_RR_TBL where RepId="+repId+" and UserId="+userId;
			tagResults tr = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0,false);
			rs = tr.getResultSet();
			int ViewerId=0;
			while(rs.next()){
				ViewerId = rs.getInt(1);
			}
			tr.close();
			
			// fall back to the viewer of the default user
			if(ViewerId==0){
			sQuery = "select max(ViewerId) from KAUT_RR_TBL where RepId="+repId+" and UserId=1";
			stat = con.createStatement();
			rs = stat.executeQuery(sQuery);
			ViewerId=0;
			while(rs.next()){
				ViewerId = rs.getInt(1);
			}
			rs.close();
			stat.close();
			}
			// Uses the raw parameter, so a value like "admin:Y" still matches. Admin runs always
			// take user 1's viewer, or -1 when user 1 has none.
			String admincheck[]=identification.split(":");
			identification=admincheck[0];
			if(identification.equalsIgnoreCase("admin"))
			{
				sQuery = "select max(ViewerId) from KAUT_RR_TBL where RepId="+repId+" and UserId=1";
				stat = con.createStatement();
				rs = stat.executeQuery(sQuery);
				ViewerId=0;
				while(rs.next()){
					ViewerId = rs.getInt(1);
				}
				rs.close();
				stat.close();
				if(ViewerId==0){
					ViewerId=-1;
				}
			}
			// A stored maximum of "3" gives "4". A value that is not an integer throws
			// NumberFormatException, which is caught and marks the run failed.
			if(genVersionNumber==null)
			{
				genVersionNo = "1";
			}
			else
			{
				int iGenVersionNo = (new Integer(genVersionNumber).intValue())+1 ;
				genVersionNo = (new Integer(iGenVersionNo).toString());
			}
			// There are 27 placeholders. Both success flags are written as "Y", and the error and
			// image columns are written as null.
			sQuery = "INSERT INTO RT_GENERATION_LOG_DTL(Batch_Id, Batch_Date, Rep_id, Branch_id, Format_Version_No, Mapping_Version_No, Gen_Version_No, Gen_Data_AsOn, " +
					"Prep_Success_Flag, Prep_Error_Msg, Gen_Success_Flag, Gen_Error_Msg, System_error_msg, Image_pdf_file,Image_excel_file,Image_html_file, " +
					"Edit_annex_image_file, Stats_image_file, Execution_date, userId,report_output_name,Report_Template_Name,ReportParameters,ViewerId,SaveReport,HOST_IP,MAPPED_DB_SRC) " +
					"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			pstat = con.prepareStatement(sQuery);
			pstat.setInt(1, batchId);
			pstat.setDate(2, DBHelper.toSQLDate(this.batchDate));
			pstat.setInt(3, repId);
			pstat.setInt(4, branchId);
			pstat.setString(5, formatVersion);
			pstat.setNull(6, Types.INTEGER); //Null mapping version number
			pstat.setString(7, genVersionNo);
			pstat.setDate(8, DBHelper.toSQLDate(this.genDataAsOn));
			pstat.setString(9, "Y");
			pstat.setNull(10, Types.VARCHAR);
			pstat.setString(11, "Y");
			pstat.setNull(12, Types.VARCHAR);
			pstat.setNull(13, Types.VARCHAR);
			pstat.setNull(14, Types.BINARY);
			pstat.setNull(15, Types.BINARY);
			pstat.setNull(16, Types.BINARY);
			pstat.setNull(17, Types.BINARY);
			pstat.setNull(18,Types.BINARY);
			pstat.setDate(19, DBHelper.toSQLDate(this.executionDate));
			pstat.setString(20, userId);
			pstat.setString(21, formatName);
			pstat.setString(22, ReportName);
			pstat.setString(23, ParameterValues);
			pstat.setInt(24, ViewerId);
			// SaveReport is 1 only when identification ended with ":Y"; no suffix or any other
			// value stores 0.
			if (userrights.equals("Y"))
				pstat.setInt(25, 1);
			else
				pstat.setInt(25,0);
			pstat.setString(26, "Localhost");
			pstat.setString(27, "kautDB");
			int z=pstat.executeUpdate();	
			pstat.close();
			// Status is set to pass only when exactly one row was inserted; otherwise it keeps
			// whatever an earlier call left.
			if(z==1){
				ReportGenerationLog.setReportStatus(ReportConstant.REPORT_PASS);
			}
			Date date=new Date();
			SimpleDateFormat sdf_1=new SimpleDateFormat("dd-MM-yy");
			String keyDate= sdf_1.format(date);
			// The key is the report id and today's date in dd-MM-yy, so repeated runs of one
			// report on the same day share one entry.
			String key=repId+":"+keyDate;
			String value =  "Y";
			setLogDTL(key,value);
			new NewMail();
			
		}catch(Exception e){
			ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
			logger.error("Exception in insertIntoLog ",e);
		}finally{
			releaseConnection();
		}
		
		return ReportGenerationLog.getReportStatus();
	}
	
	/**
	 * A value that trims to "Y" is stored as "Y"; anything else, including null, is stored as "N",
	 * replacing any earlier entry for the key.
	 */
	public static void setLogDTL(String key,String value){
		
		if(value != null && value.trim().equals("Y"))
		{
			if(htLogDtl.containsKey(key))
			{
				htLogDtl.remove(key);
				htLogDtl.put(key,"Y");
			}
			else
			{
				htLogDtl.put(key,"Y");
			}
		}
		else
		{
			if(htLogDtl.containsKey(key))
			{
				htLogDtl.remove(key);
				htLogDtl.put(key,"N");
			}
			else
			{
				htLogDtl.put(key,"N");
			}
		}
		getLogDTL();
	}
	
	public static Hashtable getLogDTL(){
		
		return htLogDtl;
	}
	
	/**
	 * These static accessors read and write ReportGenerationLog's statics, not the same-named
	 * static fields declared in this class.
	 */
	public static void setReportErrorMessage(String errorMessage){
		ReportGenerationLog.errorMessage = errorMessage;
	}
	
	public static String getReportErrorMessage(){
		return ReportGenerationLog.errorMessage;
	}
	
	public static void setReportStatus(int repStatus){
		ReportGenerationLog.repStatus = repStatus;
	}
	
	/**
	 * True only when the stored status equals ReportConstant.REPORT_PASS.
	 */
	public static boolean getReportStatus(){
		boolean repSt = false;
		if(ReportGenerationLog.repStatus == ReportConstant.REPORT_PASS){
			repSt = true;
		}
		return repSt;
	}
	
	public static void setTotalReportPass(int noReportPass){
		ReportGenerationLog.noReportPass = noReportPass;
	}
	
	public static void setTotalReportFail(int noReportFail){
		ReportGenerationLog.noReportFail = noReportFail;
	}
	
	public static int getTotalReportPass(){
		return ReportGenerationLog.noReportPass ;
	}
	
	public static int getTotalReportFail(){
		return ReportGenerationLog.noReportFail;
	}
	
	/**
	 * batchId must parse as an integer; otherwise the exception is logged and an empty map is
	 * returned.
	 */
	public Map getGenerationDetail(String batchId){
		Map reportInfo = new Hashtable();
		boolean madeCon = false;
		try{
			// Tracks whether this call opened the connection, so that only a connection it opened
			// is released and cleared in finally.
			if(con == null){
				this.makeConnection();
				madeCon = true;
			}
			String query = "Select Batch_Id, Batch_Date, Rep_id, Branch_id, Format_Version_No, Mapping_Version_No, Gen_Version_No, "+
						   " Gen_Data_AsOn, Prep_Success_Flag,Prep_Error_Msg, Actual_messg_Prep, Gen_Success_Flag, Gen_Error_Msg, "+
						   " Actual_mess_Gen_error, System_error_msg, Actual_mess_system_error, Image_pdf_file, Image_excel_file, "+
						   " Image_html_file, Edit_annex_image_file, Stats_image_file, Execution_date, userId, Report_Output_Name, "+
						   " Report_Template_Name, ReportParameters from RT_GENERATION_LOG_DTL where Batch_Id="+Integer.parseInt(batchId);
			
			pstat = con.prepareStatement(query);
			ResultSet rs= pstat.executeQuery();
			if(rs != null){
				// With several rows for a batch, later rows overwrite earlier keys. Hashtable
				// rejects null values, so a null output or template name throws; the map is
				// returned holding the entries added before that point.
				while(rs.next()){
					reportInfo.put("Batch_Id",rs.getString(1));
					reportInfo.put("Batch_Date",rs.getString(2));
					reportInfo.put("Prep_Success_Flag",rs.getString("Prep_Success_Flag"));
					reportInfo.put("Gen_Success_Flag",rs.getString("Gen_Success_Flag"));
					// The two message columns are added only when non-null, so callers must allow
					// for them being absent.
					if(rs.getString("Actual_mess_system_error") != null){
						reportInfo.put("Actual_mess_system_error",rs.getString("Actual_mess_system_error"));
					}
					if(rs.getString("Actual_mess_Gen_error") != null){
						reportInfo.put("Actual_mess_Gen_error",rs.getString("Actual_mess_Gen_error"));
					}
					reportInfo.put("Report_Output_Name",rs.getString("Report_Output_Name"));
					reportInfo.put("Report_Template_Name",rs.getString("Report_Template_Name"));
				}
				rs.close();
			}
			pstat.close();
		}catch(Exception e){
			logger.error("Exception in getGenerationDetail",e);
		}finally{
			if(madeCon){
				this.releaseConnection();
				con = null;
			}
		}
		return reportInfo;
	}

	public static void main(String[] arg){
		// Runs a single lookup for batch 1234 and discards the resulting map.
		NewReportGenerationLog logObject = new NewReportGenerationLog();
		logObject.getGenerationDetail("1234");
	}
}
