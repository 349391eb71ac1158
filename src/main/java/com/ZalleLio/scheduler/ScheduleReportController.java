/*
 * Runs one scheduled report for a login, then emails the rendered output. It looks up the user's
 * id, role and branch, reserves a batch id, and builds default parameters with
 * ReportSQLParameters. If batch, report and branch ids are all non-zero, it runs
 * DbReportProcessor. Then, for each user with email rights, it renders every section with
 * CreatePDF, using that user's style and role filter, mails the file and deletes it. The database
 * helpers share the con, stat, pstat and rs fields: each opens its own connection through
 * makeConnection and releases it before returning. Calls on one instance must therefore not
 * overlap.
 */
package com.ZalleLio.scheduler;

import com.ZalleLio.Config;
import com.ZalleLio.cConnection;
import com.ZalleLio.gen.CreatePDF;
import com.ZalleLio.gen.DbReportProcessor;
import com.ZalleLio.gen.ReportFieldInfo;
import com.ZalleLio.gen.SendMailUsage;
import com.ZalleLio.util.KautLogger;
import com.evnelio.DAO.UserManagerDAO;
import com.evnelio.adminmanager.User;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class ScheduleReportController {
	public ScheduleReportController(){}
	public ScheduleReportController(String login_Id, int rep_Id){
		this.login_Id = login_Id;
		this.rep_Id = rep_Id;
	}
	public void setLoginId(String login_Id){
		this.login_Id = login_Id;
	}
	public void setReportId(int rep_Id){
		this.rep_Id = rep_Id;
	}
	/**
	 * Needs a non-blank login id and a positive report id from the constructor or setters;
	 * otherwise it only logs the two values.
	 */
	public void execute(){
		if (this.login_Id != null && this.login_Id.trim().length() > 0 && rep_Id > 0	){
			execute(login_Id, rep_Id);
		}else{
			logger.info(" Login Id : " + login_Id + " Rep_Id : " + rep_Id);
		}
	}

	/**
	 * The login id falls back to the field default "Administrator" when no setter was called.
	 */
	public void execute(int rep_Id){
		this.rep_Id = rep_Id;
		if (this.login_Id != null && this.login_Id.trim().length() > 0 && rep_Id > 0){
			execute(login_Id, rep_Id);
		}else{
			logger.info(" Login Id : " + login_Id + " Rep_Id : " + rep_Id);
		}
	}
	public void execute(String login_Id, int rep_Id){
		
	
	// Unlike the overloads above, a failed guard here returns without logging.
	if (login_Id != null && login_Id.trim().length() > 0 && rep_Id > 0	){
				
		ReportSQLParameters rptSQLParam = new ReportSQLParameters();
		String chkSql = "";
		try{
			makeConnection();
			try {
			chkSql = "Select UserId, RoleCode,"
						+ "BranchId "
						+ "  From RT_USERS_M" + " where loginId=?";
			// If no user row matches, user id, role and branch keep their earlier values (0, null
			// and 0 on a new instance).
			pstat = con.prepareStatement(chkSql);
			pstat.setString(1, login_Id);
			rs = pstat.executeQuery();
			if (rs != null && rs.next()) {
				iUserId = rs.getInt("UserId");
				RoleId = rs.getString("RoleCode");
				iBranchId = rs.getInt("BranchId");
			}
			} finally {
			try {
				if (pstat != null)
					pstat.close();
			} finally {
				userCon.releaseConnection(con);
			}
			}
			logger.info("ScheduleReportController:Running main Process 1:");
			batch_Id = getBatchId();
			logger.info("Report Id:  " + rep_Id + "  ::RoleId:  " + RoleId);
			arParamValues = rptSQLParam.getReportSQLParameters(rep_Id, RoleId);
			logger.info("ScheduleReportController:arParamValues:  " + arParamValues);
			// Generation is skipped when any id is 0; getBatchId returns 0 when no sequence row
			// exists or the query fails.
			if (batch_Id == 0 || rep_Id == 0
					|| iBranchId == 0) {
			} else {
				logger
						.info("-------------------------------starting DbReportProcessor through scheduler----------------------");
				rptProcessor = new DbReportProcessor();
				// The same genDate, fixed when the instance was created, fills all three date
				// arguments; rfi here is the field, not the local declared further down.
				rptProcessor.executeReport(batch_Id, rep_Id, iBranchId, RoleId, iUserId, genDate, genDate, genDate,
						arParamValues, GenerationRequest,rfi, "admin:Y");
			}
			
			String sQuery = "select userid from rt_email_rights where repid="+rep_Id+" and emailrights=1 order by userid";
			ArrayList EmailCheck = cComboDetails(sQuery);
			if(EmailCheck.size()>0)
			{			
			// getRepName returns name, version and date for each matching row; only the first row
			// is used, and with no rows get(0) throws into the outer catch.
			String repQuery = "select Rep_Name_0,gen_version_no,rt_generation_log_dtl.gen_data_ason from rt_report_register_m , rt_generation_log_dtl where rt_report_register_m.rep_id =rt_generation_log_dtl.rep_id and rt_generation_log_dtl.rep_id="+ rep_Id + "" +" and rt_generation_log_dtl.Batch_Id="+ batch_Id+"";
			ArrayList details = getRepName(repQuery);			
			String repName = (String)details.get(0);
			String version = (String)details.get(1);
			java.sql.Date date = (java.sql.Date)details.get(2);
			ReportFieldInfo rfi = new ReportFieldInfo(rep_Id);
			//check for report format
			String repFormatQuery = "select ReportStyle from rt_email_rights where repid="+rep_Id+" and emailrights=1";	
			// Holds the style from the last matching row; it is replaced for each user inside the
			// loop.
			int ReportStyle=cRepStyle(repFormatQuery);
			// For report 22 this looks up table id 2211 and returns 2211 itself if no row matches;
			// the value is replaced per section below.
			int repid = getRptId(rep_Id);
			
			CreatePDF cp = new CreatePDF();
			// Each user's email and report style are looked up by that user's id.
			for(int i=0;i<EmailCheck.size();i++)
			{
				ArrayList userMail = cComboDetails("select email from rt_users_m where userid=?", (String)EmailCheck.get(i));
				if (userMail.isEmpty())
					continue;
				ArrayList userStyle = cComboDetails(repFormatQuery+" and userid=?", (String)EmailCheck.get(i));
				// A user with no style row gets style 0.
				ReportStyle = userStyle.isEmpty() ? 0 : SchedulerUtil.getInt((String)userStyle.get(0));
				/* start-- Role filter code --*/
				User user = new User();
				user.setUserId((String)EmailCheck.get(i));
				
				UserManagerDAO umd = new UserManagerDAO();
				// The DAO's connection is released right after the filter is read.
				String roleFilterString = umd.getRolesFilter(user, rfi);
				umd.releaseConnection();
				/* end -- Role filter code --*/
				
			ArrayList secList = getSecList(rep_Id);
			for(int j=0; j <secList.size(); j++)
			{
				// Maps each section to its real report id, or 0 when nothing matches.
				repid = getRealRptId(Integer.parseInt((String) secList.get(j)),rep_Id);
				String repname = getReportName(repid);
				
				//Do some name formatting
				String ReportName = repName+"("+repname+")_"+version+"_"+batch_Id+(String)EmailCheck.get(i)+"("+date+")";
			String ext = cp.createReport("", Config.LocalDbProp, Integer
					.toString(repid), Config.Derby_Prop_Location,
					ReportStyle, batch_Id, roleFilterString,ReportName,(String)secList.get(j));
			// a report that failed to render is logged by createReport and not mailed
			if (ext.equals("errorfile.txt"))
				continue;
			// The mailed file lives under the same location passed to createReport.
			String path = Config.Derby_Prop_Location + ext;
			String subject = repName+" Report(Report Title:"+repname+", Version No:"+version+", Generated On:"+date+")";
			SendMailUsage smu = new SendMailUsage();
			
			File TmpFile = new File(path);
			// If createReport throws, the outer catch ends the whole run. A failed send is logged
			// and the file is still deleted.
			try {
				smu.sendMail((String)userMail.get(0),path,subject);
			} catch (Exception e) {
				logger.error("Exception in sending mail:", e);
			}
			TmpFile.delete();			
			
			}
			}
			}
		} catch(Exception exp) {
			logger.error("Exception in execute:", exp);
		}
		return;
	}
	}//end of execute



	/**
	 * Returns the report's section ids as strings, in the order the query yields them.
	 */
	private ArrayList getSecList(int reportId) throws Exception {
		ArrayList secList = new ArrayList();
		String sQuery= "Select sec_id from rt_report_section_m where rep_id="+reportId;
		makeConnection();
		try {
		stat = con.createStatement();
		rs = stat.executeQuery(sQuery);
		while(rs.next())
		{		
			secList.add(Integer.toString(rs.getInt(1)));
		}
		} catch (Exception e) {
			releaseConnection();
			throw e;
		}
		// After a successful query rs is set, so the connection is released here.
		if (rs != null) {
			releaseConnection();
		}
		return secList;
	}//end of getSecList()
	
	/**
	 * Returns the last matching row's name, or null when no row matches.
	 */
	private String getReportName(int rptid) throws Exception {
		String repname = null;
		String sQuery= "select rptname from rpttbl where rptid="+rptid;
		makeConnection();
		try {
		stat = con.createStatement();
		rs = stat.executeQuery(sQuery);
		while(rs.next())
		{		
			repname=rs.getString(1);
		}
		} catch (Exception e) {
			releaseConnection();
			throw e;
		}
		if (rs != null) {
			releaseConnection();
		}
		return repname;
	}//end of getReportName()

	/**
	 * Returns the last matching row's id, or 0 when no row matches.
	 */
	private int getRealRptId(int secid,int repid) throws Exception {
		int rptid = 0;
		String sQuery= "select rptid from rpttbl,rt_report_list_m where tblid=dbtid and rep_sec_start="+secid +" and rep_id="+repid;
		makeConnection();
		try {
		stat = con.createStatement();
		rs = stat.executeQuery(sQuery);
		while(rs.next())
		{		
			rptid=rs.getInt(1);
		}
		} catch (Exception e) {
			releaseConnection();
			throw e;
		}
		if (rs != null) {
			releaseConnection();
		}
		return rptid;
	}//end of getRealRptId

	private int getRptId(int repid) throws Exception {
		// table id in rpttbl derived from the report id
		repid = repid*100 + 11;
		String repQuery = "select rptid from rpttbl where tblid="+repid;
		makeConnection();
		try {
		stat = con.createStatement();
		rs = stat.executeQuery(repQuery);
		
		while(rs.next())
		{		
			repid = rs.getInt(1);
		}
		} catch (Exception e) {
			releaseConnection();
			throw e;
		}
	
		if (rs != null) {
			releaseConnection();
		}
		
		return repid;
	}//end of getRptId

	
	/**
	 * Appends three values per row: name, version and date, in that order.
	 */
	private ArrayList getRepName(String repQuery) throws Exception {	
		ArrayList details = new ArrayList();
		makeConnection();
		try {
		stat = con.createStatement();
		rs = stat.executeQuery(repQuery);
		
		while(rs.next())
		{		
			details.add(rs.getString(1));
			details.add(rs.getString(2));
			details.add(rs.getDate(3));
		}
		} catch (Exception e) {
			releaseConnection();
			throw e;
		}

		if (rs != null) {
			releaseConnection();
		}
		
		return details;
	}

	/**
	 * Returns the last matching row's style, or 0 when no row matches.
	 */
	public int cRepStyle(String sQuery) throws Exception {
		int repStyle = 0;
		makeConnection();
		try {
		stat = con.createStatement();
		rs = stat.executeQuery(sQuery);
		while(rs.next())
		{
			repStyle = rs.getInt(1);
		}
		} catch (Exception e) {
			releaseConnection();
			throw e;
		}
		if (rs != null) {
			releaseConnection();
		}
		return repStyle;
	}
	 /**
	  * Returns the first column of every row as a string.
	  */
	 public ArrayList cComboDetails(String sQuery) throws Exception{
		 ArrayList details = new ArrayList();
	 		
		 	makeConnection();
		 	try {
			stat = con.createStatement();
			rs = stat.executeQuery(sQuery);
			while(rs.next())
			{		
				details.add(rs.getString(1));
			}
		 	} catch (Exception e) {
				releaseConnection();
				throw e;
			}
						
		 	if (rs != null) {
				releaseConnection();
			}
		 	return details;
						
	}
	/**
	 * Like cComboDetails, with the query's one placeholder bound to value.
	 */
	private ArrayList cComboDetails(String sQuery, String value) throws Exception{
		ArrayList details = new ArrayList();
		makeConnection();
		try {
			pstat = con.prepareStatement(sQuery);
			pstat.setString(1, value);
			rs = pstat.executeQuery();
			while(rs.next())
			{
				details.add(rs.getString(1));
			}
		} finally {
			try {
				if (pstat != null)
					pstat.close();
			} finally {
				userCon.releaseConnection(con);
			}
		}
		return details;
	}
	/**
	 * A new cConnection is created and con overwritten on every call, so the earlier connection
	 * must already be released.
	 */
	private void makeConnection() {
		userCon = new cConnection();
		con = userCon.getReportToolConnection();
	}

	/**
	 * Closes only stat; pstat is closed by the methods that use it.
	 */
	private void releaseConnection() {
		try {
			if (stat != null)
				stat.close();
		} catch (SQLException e) {
			logger.error("releaseConnection():Exception:  ", e);
		} finally {
			userCon.releaseConnection(con);
		}
	}
	/**
	 * Returns the sequence value read before the increment: a stored 40 returns 40 and leaves 41.
	 * It returns 0 when no row exists or a SQLException is caught and logged.
	 */
	public int getBatchId() throws SQLException{
		int iBatch_Id = 0;
		try{		
			
			makeConnection();
			// The row stays locked from the read to the commit, so no other run reads the same value.
			con.setAutoCommit(false);
			sQuery = "select Seq_ID from RT_SEQUENCE_M where " +
			"seq_type = 'Batch_Id' for update";
			
			stat = con.createStatement();
			rs = stat.executeQuery(sQuery);
			
			if (rs.next()) {
				iBatch_Id = rs.getInt("Seq_ID");
			}
			
			sQuery = "update RT_SEQUENCE_M " +
					 " Set Seq_id = Seq_id+1 where " +
					 "seq_type = 'Batch_Id'";
			
			stat.close();
			stat= con.createStatement();
			stat.execute(sQuery);
			con.commit();
			
		}catch (SQLException e) {
			logger.error("getAllBatchParameter():Exception:  ", e);
			
		}finally{
			releaseConnection();
		}		 
		return iBatch_Id;	
	}
	
	/**
	 * Runs report 1 under the default login id.
	 */
	public static void main(String[] args){
		ScheduleReportController schRepCont = new ScheduleReportController();
		System.out.println("Running Report Schedular");
		schRepCont.execute(1);
	}
	/**
	 * Shared per-instance state: the user fields are filled by execute and the connection fields
	 * by each helper.
	 */
	String RoleId = null;
	int iUserId = 0;
	String login_Id = "Administrator";
			cConnection userCon = null;
			Connection con = null;
			Statement stat = null;
			PreparedStatement pstat = null;
			ResultSet rs = null;
			String sQuery = null;
			int rep_Id = 0;
			ArrayList arParamValues = new ArrayList();
			Hashtable htParamValues = new Hashtable();
			int iBranchId = 0;
	
			int batch_Id = 0;
			/**
			 * Set once when the instance is created, so every run on the same instance uses the
			 * same generation date.
			 */
			Date genDate = new Date();
		
			String GenerationRequest = null;
			DbReportProcessor rptProcessor = null;
			ReportFieldInfo rfi=null;
			
				KautLogger logger = new KautLogger(this);
}
