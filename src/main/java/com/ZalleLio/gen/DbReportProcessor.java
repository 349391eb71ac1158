/*
 * Generates one report run: it resolves a ReportFieldInfo, builds and executes its queries, saves
 * the result as XML, then logs and commits the run. The run's values live in fields set by the
 * argument constructor or by executeReport and are read by startReportProcess. executeReport also
 * passes this processor to an EvnelioSource keyed by report id and keeps status text in
 * ReportStatus. The log insert and commit happen only after the queries and the XML save succeed.
 */
package com.ZalleLio.gen;

import com.ZalleLio.cConnection;
import com.ZalleLio.util.DateHelper;
import com.ZalleLio.util.KautLogger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

public class DbReportProcessor {
	
	
	//Variables containing values passed by the BO
	int iBatchId;
	int iRepId;
	int iBranchId;
	String sRoleCode;
	int iUserId;
	
	//DataBase Specific Properties
	String DataBaseType;
	String Dsn;
	String databaseInfo;
	String repQuery;
	String Query_type;
	String identification;
	
	//Connection Variables
	private Connection conQuery;
	private Statement st;
	private ResultSet rs;
	private CallableStatement call;
	private cConnection userCon = new cConnection();
	private NewReportProperties rlp = new NewReportProperties();
	
	// Date Variables
	Date dtGenerationDate;
	Date dtExecutionDate;
	Date dtBatchDate;

	ArrayList arParamValues = new ArrayList();
	ArrayList arReportListNotes = new ArrayList();
	ArrayList arFinalMultiSectionInfo = new ArrayList();
	ArrayList arFinalColumnInfo = new ArrayList();
	private NewFolderPathSpecifier fPath = new NewFolderPathSpecifier() ;
	//Collection that contains the report attributes
	private ArrayList arReportAttributes = new ArrayList();
	private String GenerationRequest=null;
	private NewCommitReportGeneration commitReport = new NewCommitReportGeneration();
	/**
	 * When set by executeReport, startReportProcess reuses this object instead of building a new
	 * ReportFieldInfo; the argument constructor leaves it null.
	 */
	public ReportFieldInfo rfi = null; 
	/**
	 * Holds the start message during a run and the exception message after a failure in
	 * executeReport; a successful run does not change it.
	 */
	public String ReportStatus = null;
	/**
	 * executeReport hands this processor to it, keyed by the report id, before starting the run.
	 */
	EvnelioSource kautSource = new EvnelioSource(); 
	//Logger initialisation
	KautLogger logger = new KautLogger(this);
	
	/**
	 * Leaves every field at its default; arReportAttributes stays empty, so startReportProcess
	 * cannot reach its log step unless executeReport has set the run's values first.
	 */
	public DbReportProcessor(){
		
	}
	
	/********************************************************************************
	Function : Constructor
	Description: stores the values and starts the report process
	********************************************************************************/
	
	public DbReportProcessor(int iBatchId,int iRepId,int iBranchId,String sRoleCode,int iUserId,Date dtGenerationDate,Date dtExecutionDate,Date dtBatchDate,ArrayList arParamValues,String GenerationRequest) throws Exception{
			// Constructing this object runs the whole report, so generation errors are thrown from
			// new. rfi and identification stay null here, so a fresh ReportFieldInfo is built and
			// the log receives a null identification.
			this.iBatchId = iBatchId;
			this.iRepId = iRepId;
			this.iBranchId = iBranchId;
			this.sRoleCode = sRoleCode;
			this.iUserId = iUserId;
			this.dtGenerationDate = dtGenerationDate;
			this.dtExecutionDate = dtExecutionDate;
			this.dtBatchDate = dtBatchDate;
			this.arParamValues = arParamValues;
			// Loaded before startReportProcess, which reads entries 1, 4 and 5 of this list for
			// the generation log.
			this.arReportAttributes = rlp.getReportAttributes(iRepId);
			this.GenerationRequest=GenerationRequest;
			startReportProcess();
	}
		
	/********************************************************************************
	Function : executeReport
	Param :iBatchId,iRepId.iBranchId,sRoleCode,iUserId,dtGenerationDate,
		   dtExecutionDate,dtBatchDate,arParamValues,GenerationRequest,
		   rfi,identification
	********************************************************************************/
	
	public void executeReport(int iBatchId,int iRepId,int iBranchId,String sRoleCode,
						int iUserId,Date dtGenerationDate,Date dtExecutionDate,
						Date dtBatchDate,ArrayList arParamValues,String GenerationRequest,
						ReportFieldInfo rfi,String identification)throws Exception{
		try{
			this.iBatchId = iBatchId;
			this.iRepId = iRepId;
			this.iBranchId = iBranchId;
			this.sRoleCode = sRoleCode;
			this.iUserId = iUserId;
			this.dtGenerationDate = dtGenerationDate;
			this.dtExecutionDate = dtExecutionDate;
			this.dtBatchDate = dtBatchDate;
			this.arParamValues = arParamValues;
			this.arReportAttributes = rlp.getReportAttributes(iRepId);
			this.GenerationRequest = GenerationRequest;
			this.rfi = rfi;
			this.identification = identification;
			// Set first; if the run fails, the catch below replaces it with the exception message.
			ReportStatus = "Report Generation Process has been started";
			// Registered before the run, so the processor has been added even if the run then
			// fails.
			kautSource.addData(Integer.toString(this.iRepId),this);
			startReportProcess();
		}
		catch(Exception e){
			logger.error("Exception Inside DbReportProcessor.java",e);
			ReportStatus = e.getMessage();
			// The exception is rethrown after logging, so callers still see the failure.
			throw e;
		}
		
	}
	/********************************************************************************
	Function : startReportProcess
	Param : 
	Purpose : for initiating the report generation
	********************************************************************************/
	
	public void startReportProcess() throws Exception{

		int QueryNum = 0;
		logger.info("******DbReportProcessor:begins******");
		ArrayList arGlobalParameter = new ArrayList();
		ArrayList arListWiseParameter = new ArrayList();

		String TableName = "";
		ArrayList arColumns = new ArrayList();

		// Only a two-element arParamValues is split, with element 0 as global and element 1 as
		// list-wise parameters; any other size leaves both lists empty.
		if(arParamValues.size() == 2){
				arGlobalParameter = (ArrayList)arParamValues.get(0);
				arListWiseParameter = (ArrayList)arParamValues.get(1);
		}

		String globalCondition = "";
		// Index 1 is the output folder used by the generation log below; index 2 is the folder for
		// the saved XML.
		ArrayList arPath = fPath.getFolderPaths();
		String outputFolderPath = (String)arPath.get(1);
		
		String sSchedule = DateHelper.format(dtGenerationDate,"yyyy-MM-dd");
		String sBatchStartTime = DateHelper.format(dtBatchDate,"yyyy-MM-dd");
		
		try{
			/*
			Builds the report object and runs its queries:
			1. Set the default Parameters to their values
			2. For each list find all the fields and their datatypes (createQueryStrings())
			3. Execute Query (executeRepQuery())
			*/
			logger.info("Creating new ReportFieldInfo Object************************");
			ReportFieldInfo ReportObject = null;
			// A caller-supplied ReportFieldInfo is used as is; setBatchId and
			// setParametersUserLevel are applied only to a newly built one.
			if(rfi == null){
			ReportObject = new ReportFieldInfo(iRepId);
			ReportObject.setBatchId(iBatchId);
				logger.info("-------------------report id(DBReportProcessor)= "+ReportObject.ReportId+"-----------");
			ReportObject.setParametersUserLevel(iUserId);
			
			}
			else
				ReportObject = rfi;
			// Query strings are built for this batch before executeRepQuery runs them, and the XML
			// is saved only after both succeed.
			ReportObject.createQueryStrings(iBatchId);
			logger.info("Calling executeRepQuery from DbreportProcessor");
			ReportObject.executeRepQuery(dtBatchDate,dtGenerationDate,dtExecutionDate,iUserId);
			// the run's saved XML <Runtime_Format_Path_Output_Xml>/R<batch>_<report>.xml, its charts' data
			ReportXml.save(ReportObject,(String)arPath.get(2)+"/R"+iBatchId+"_"+iRepId+".xml");
		}
		catch(Exception e){
			// Rethrown before the log steps below, so a failed run is neither logged nor
			// committed.
			logger.error("Exception inside DbReportProcessor:",e);
			throw e;
		}
		logger.info("*****Insertion to RT_Generation_Log_Dtl Started****");
		// Example: batch 5841 and report 87 give R5841_87, the same base name as the saved XML
		// file.
		String strBatchInfo = "R" + iBatchId + "_" + iRepId;
		NewReportGenerationLog repGenLog = new NewReportGenerationLog(outputFolderPath,strBatchInfo);
		repGenLog.setFileName(strBatchInfo);
		// Passes status "1" and report attributes 1, 5 and 4, in that order; identification is
		// null when the run came from the argument constructor.
		repGenLog.insertIntoLog(iBatchId,dtBatchDate,iRepId,iBranchId,dtGenerationDate,dtExecutionDate,iUserId,"1",(String)arReportAttributes.get(1),(String)arReportAttributes.get(5),(String)arReportAttributes.get(4),arParamValues,identification);
		// The commit follows the log insert, so if insertIntoLog throws, the run is not committed.
		commitReport.commitProcess(iBatchId,dtBatchDate,iRepId,iBranchId,dtGenerationDate,dtExecutionDate,iUserId,"1",GenerationRequest);
		logger.info("Report is Successfully Generated");
	}

}
