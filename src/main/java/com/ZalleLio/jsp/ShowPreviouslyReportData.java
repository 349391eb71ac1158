/*
 * Reads report definitions and generated-report history from the report tool database and hands
 * them back as flat, untyped lists for a page to show. Each query method gets a connection through
 * makeConnection, prepares into the shared pstat field, reads its rows, then calls closeStatement
 * and releaseConnection. Because con, pstat, resultSet and sQuery are instance fields, one
 * instance should serve one call at a time. The non-admin branches of the two folder queries bind
 * sLoginNames, so getLoginId has to be called before them. getPreviouslyRecordData appends to the
 * instance field arrayList, so repeated calls on one instance keep adding to the same list.
 */
package com.ZalleLio.jsp;

import com.ZalleLio.DateClass1;
import com.ZalleLio.cConnection;
import com.ZalleLio.exception.GetPreviouslyRecordDataException;
import com.ZalleLio.util.KautLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShowPreviouslyReportData {

	/**
	 * Supplies report tool connections and takes them back; makeConnection and releaseConnection
	 * are its only users here.
	 */
	cConnection userCon = new cConnection();
	DateClass1 dObj = new DateClass1();
	/**
	 * Result of getPreviouslyRecordData: each kept generation row adds a group of 18 values. It
	 * lives as long as the instance and is not cleared between calls.
	 */
	ArrayList arrayList = new ArrayList();
	/**
	 * Set by makeConnection and handed back by releaseConnection; each query method overwrites it,
	 * so calls must not overlap.
	 */
	Connection con = null;
	ResultSet resultSet = null;
	/**
	 * Shared by every query method and by closeStatement, which closes whatever statement was
	 * prepared last.
	 */
	PreparedStatement pstat = null;
	Statement statement = null;
	/**
	 * Holds the role-specific SQL picked in the two folder methods; getColumnData declares a local
	 * of the same name that hides this field.
	 */
	String sQuery = null;
	/**
	 * Held per instance; getLoginId sets it, and the non-admin queries bind it as both
	 * LoginId and reportparameters.
	 */
	private String sLoginNames = null;
	KautLogger logger=new KautLogger(this);
	
	/**
	 * Stores the login id for later non-admin queries and returns it unchanged; passing null
	 * leaves those queries binding null for the login.
	 */
	public String getLoginId(String LoginId) {
		
		sLoginNames = LoginId;
		return sLoginNames;
	}

	/**
	 * Replaces con on every call, so each call must be matched by releaseConnection before the
	 * next query.
	 */
	private void makeConnection() {
		con = userCon.getReportToolConnection();
	}

	private void releaseConnection() {
		userCon.releaseConnection(con);
	}

	/**
	 * Logs failures instead of throwing them, so the finally blocks still go on to release the
	 * connection. pstat is not reset, and closing an already closed JDBC statement has no effect.
	 */
	private void closeStatement() {
		try {
			if (pstat != null)
				pstat.close();
		} catch (Exception e) {
			logger.error("Exception while closing statement:", e);
		}
	}

	/**
	 * Returns actual_value of every multi-section field whose rep_id matches the report with the
	 * given code. On any exception it logs and returns whatever rows were read so far, possibly an
	 * empty list.
	 */
	public ArrayList getColumnData(String Rep_Code) {
		
		ArrayList rep_title = new ArrayList();
		int i=0;
		try 
		{
			String sQuery = " select actual_value from rt_multi_section_fields_m as r1,rt_report_register_m as r2 "
						+" where r2.rep_code=? and r1.rep_id=r2.rep_id";
			makeConnection();
			pstat = con.prepareStatement(sQuery);
			pstat.setString(1, Rep_Code);
			ResultSet rs = pstat.executeQuery();
			while (rs.next()) 
			{
				rep_title.add(rs.getString(1));
				i++;
			}
		} catch (Exception e) {
			logger.error("Exception in getColumnData:",e);
		}finally{
			closeStatement();
			releaseConnection();
		}
		return rep_title;
	}
	
	/**
	 * Looks up the Rep_Code for a numeric report id; the loop keeps the last row's value, so the
	 * result is null when no row matches or the query fails.
	 */
	public String getReportName(int rep_id) {
		String reportCode = null;
		try {
			String squery = "select Rep_Code from rt_report_register_m where Rep_Id="
					+ rep_id + "";
			makeConnection();
			pstat = con.prepareStatement(squery);
			ResultSet rs = pstat.executeQuery();
			while (rs.next()) {
				reportCode = rs.getString(1);
			}
		} catch (Exception e) {
			logger.error("Exception in getReportName:", e);

		}
		// These run after the try rather than in a finally, which still covers failures because
		// the catch above swallows every Exception.
		closeStatement();
		releaseConnection();
		return reportCode;
	}
	
    /**
     * Flattens each matching row into three entries (name, id as a string, run-time source name).
     * Two matching rows give six entries in that order, and no match gives an empty list.
     */
    public ArrayList getData(String Rep_Code) {
        ArrayList rep_Data = new ArrayList();
        try {
            String squery = "select Rep_Name_1,Rep_Id,Run_time_source_name from rt_report_register_m where Rep_Code=?";
            makeConnection();
            pstat = con.prepareStatement(squery);
            pstat.setString(1, Rep_Code);
            ResultSet rs = pstat.executeQuery();
            while (rs.next()) {
                rep_Data.add(rs.getString(1));
                rep_Data.add(rs.getString(2));
                rep_Data.add(rs.getString(3));
            }
        } catch (Exception e) {
            logger.error("Exception in getData:", e);
        }
        closeStatement();
        releaseConnection();
        return rep_Data;
    }
    
	/**
	 * Returns the distinct Rep_Id strings of generated reports (gen_version_no not null) in the
	 * given folder and the user's branch. An rpttbl row must have tblid equal to rep_id*100+11, so
	 * report 58 needs tblid 5811. An Admin role (any case) skips the privilege joins. Other roles
	 * need p_view=1 through the user or the role, plus reportparameters equal to 'Administrator'
	 * or the login.
	 */
	public ArrayList getPreviouslyRecordDataForFolders(int userID,String roleCode,String folderid) throws Exception
	{
		ArrayList FolderCheck=new ArrayList();
		// Parsed before the try, so a non-numeric folderid throws NumberFormatException to the
		// caller before any connection opens; the parsed int is then concatenated into the SQL.
		int folder=Integer.parseInt(folderid);

		if(roleCode.equalsIgnoreCase("Admin"))
			
		    sQuery =	" select distinct rt_generation_log_dtl.Rep_Id " 

		+" from rt_report_register_m, rt_generation_log_dtl,RT_GENERIC_MASTERS_M frequency,RT_GENERIC_MASTERS_M repformat, rpttbl "  
		+" where rt_report_register_m.rep_id=rt_generation_log_dtl.rep_id and rt_report_register_m.Gen_Frequency_ID=frequency.mst_id and branch_id=(select Branchid from rt_users_m where userid=?) "
		+" and  rt_generation_log_dtl.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code=?) and folderid="+folder+" and tblid=((rt_report_register_m.rep_id*100)+11)"
		+"and rt_report_register_m.rep_format_id=repformat.mst_id and rt_generation_log_dtl.gen_version_no is not null";
		else
			sQuery =	" select distinct rt_generation_log_dtl.Rep_Id " 
				+" from rt_report_register_m, rt_generation_log_dtl,RT_GENERIC_MASTERS_M frequency,RT_GENERIC_MASTERS_M repformat,report_privilege,rt_users_m,rt_role_m,user_role_detail," 
				+" rpttbl "
				+" where (rt_users_m.userid=report_privilege.userid or report_privilege.roleid=rt_role_m.role_id) " 
				+" and rt_role_m.role_id=user_role_detail.roleid and (rt_users_m.userid=user_role_detail.userid or rt_users_m.userid=report_privilege.userid)"
				+" and rt_report_register_m.rep_id=report_privilege.reportid "
				+"and rt_users_m.LoginId=? and rt_report_register_m.rep_id=rt_generation_log_dtl.rep_id and rt_report_register_m.Gen_Frequency_ID=frequency.mst_id and branch_id=(select Branchid from rt_users_m where userid=?)"
				+" and  rt_generation_log_dtl.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code=?) and folderid="+folder
				+" and tblid=((rt_report_register_m.rep_id*100)+11) and rt_report_register_m.rep_format_id=repformat.mst_id and report_privilege.p_view=1 and rt_generation_log_dtl.gen_version_no is not null "
				+"and (rt_generation_log_dtl.reportparameters='Administrator' or rt_generation_log_dtl.reportparameters=?) ";
		
		logger.info("com.ZalleLio.jsp.ShowPreviouslyReportData.getPreviouslyRecordData:sQuery::"+sQuery +" userID "+userID +" roleCode "+roleCode);
		try {
			 makeConnection();
			 pstat = con.prepareStatement( sQuery );
			 // The role-section subquery is bound to this fixed value whatever roleCode was
			 // passed; roleCode only selects which query text is used.
			 String roleCodeFixed = "Admin";
			 if(roleCode.equalsIgnoreCase("Admin"))
			 {
		        // The admin query has two placeholders: the user id for the branch lookup, then
		        // the role code.
		        pstat.setInt( 1, userID );
			    pstat.setString( 2,roleCodeFixed);
			 }
			 else
			 {
				// Four placeholders in query order: LoginId, branch user id, role code,
				// reportparameters; sLoginNames fills both the first and the fourth.
				pstat.setString( 1, sLoginNames );
				pstat.setInt( 2, userID );
				pstat.setString( 3,roleCodeFixed);
				pstat.setString( 4, sLoginNames );
			 }
			    resultSet = pstat.executeQuery();
			
			   while ( resultSet.next() ) 
			   {
				
				 FolderCheck.add(resultSet.getString(1));
			   }
			   // The result set and statement are closed here on success and by the finally block,
			   // which always returns the connection.
			   resultSet.close();
		       pstat.close();
		  } catch ( Exception e ) {
		  	// Wraps any failure in GetPreviouslyRecordDataException whose message is the class
		  	// plus " ! " plus the message, such as "class java.sql.SQLException ! <text>". The
		  	// inner catch logs the wrapper too and rethrows it, so each failure is logged twice.
		  	try{
			  logger.error("Exception in getPreviouslyRecordDataForFolders:",e);
	          throw new GetPreviouslyRecordDataException(e.getClass()+""+" ! "+""+e.getMessage());
		  	}catch(GetPreviouslyRecordDataException exx){
			  logger.error("Exception in getPreviouslyRecordDataForFolders:",exx);
			  throw exx;
		  	}
		  
		  } finally {
			  closeStatement();
			  releaseConnection();
		  }
		  return FolderCheck;
		
	}

	/**
	 * Builds a 16-column query over generation log rows and orders it by Rep_Code, then batch_Id,
	 * batch_date and Gen_version_no descending, so each report's rows arrive together, newest
	 * first. The loop then keeps at most two rows per report: the first row generated by an
	 * Admin-role user, and one non-admin row.
	 */
	public ArrayList getPreviouslyRecordData( int userID, String roleCode, String folderid) throws Exception {
		// Keeps the caller's role for choosing the bind order, because roleCode is overwritten
		// inside the row loop.
		String realroleCode=roleCode;
		  try {
			// A non-numeric folderid fails here; the catch logs it and rethrows the same exception
			// without wrapping it.
			int folder=Integer.parseInt(folderid);
			if(roleCode.equalsIgnoreCase("Admin"))

				sQuery =	" select distinct rt_generation_log_dtl.Rep_Id,rt_report_register_m.Rep_Code," +
				" frequency.name_0 frequency , rt_generation_log_dtl.Branch_id," +
				" rt_generation_log_dtl.Batch_Id,rt_generation_log_dtl.Gen_version_no," +
				" rt_generation_log_dtl.Gen_Data_AsOn,rt_generation_log_dtl.batch_Date," +
				" rt_report_register_m.rep_name_0, rt_report_register_m.rep_format_id,rt_users_m.rolecode rolecode,report_output_name," +
				"rt_generation_log_dtl.Report_Template_Name, rt_report_register_m.Page_Security" +
				", rt_generation_log_dtl.reportparameters"+
				", rt_generation_log_dtl.ViewerId " +
				" from rt_report_register_m, rt_generation_log_dtl,rt_users_m,RT_GENERIC_MASTERS_M frequency,"+
				" RT_GENERIC_MASTERS_M repformat, rpttbl "  
				+" where rt_users_m.userid=cast(rt_generation_log_dtl.userid as int) "
				+"and rt_report_register_m.rep_id=rt_generation_log_dtl.rep_id and rt_report_register_m.Gen_Frequency_ID=frequency.mst_id" +
				" and branch_id=(select Branchid from rt_users_m where userid=?) and " +
				" rt_generation_log_dtl.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code=?) and folderid="+folder+" and tblid=((rt_report_register_m.rep_id*100)+11)"+
				"and rt_report_register_m.rep_format_id=repformat.mst_id and rt_generation_log_dtl.gen_version_no is not null" +
				" order by rt_report_register_m.Rep_Code ,rt_generation_log_dtl.batch_Id  desc " +
				",rt_generation_log_dtl.batch_date  desc,rt_generation_log_dtl.Gen_version_no desc";
			else
				sQuery =	" select distinct rt_generation_log_dtl.Rep_Id,rt_report_register_m.Rep_Code," +
				" frequency.name_0 frequency , rt_generation_log_dtl.Branch_id," +
				" rt_generation_log_dtl.Batch_Id,rt_generation_log_dtl.Gen_version_no," +
				" rt_generation_log_dtl.Gen_Data_AsOn,rt_generation_log_dtl.batch_Date," +
				" rt_report_register_m.rep_name_0, rt_report_register_m.rep_format_id,rt_users_m.rolecode rolecode,report_output_name," +
				"rt_generation_log_dtl.Report_Template_Name, rt_report_register_m.Page_Security" +
				", rt_generation_log_dtl.reportparameters"+
				", rt_generation_log_dtl.ViewerId " +
				" from rt_report_register_m, rt_generation_log_dtl,rt_users_m,RT_GENERIC_MASTERS_M frequency,"+
				" RT_GENERIC_MASTERS_M repformat, rpttbl "  
				+" where rt_users_m.userid=cast(rt_generation_log_dtl.userid as int) "
				+"and rt_report_register_m.rep_id=rt_generation_log_dtl.rep_id and rt_report_register_m.Gen_Frequency_ID=frequency.mst_id" +
				" and branch_id=(select Branchid from rt_users_m where userid=?) and " +
				" (rt_generation_log_dtl.reportparameters='Administrator' or rt_generation_log_dtl.reportparameters=?)" 
				+"and "+
				" rt_generation_log_dtl.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code=?) and folderid="+folder+" and tblid=((rt_report_register_m.rep_id*100)+11)"+
				"and rt_report_register_m.rep_format_id=repformat.mst_id and rt_generation_log_dtl.gen_version_no is not null" +
				" order by rt_report_register_m.Rep_Code ,rt_generation_log_dtl.batch_Id  desc " +
				",rt_generation_log_dtl.batch_date  desc,rt_generation_log_dtl.Gen_version_no desc";
					
		  } catch (Exception e) {
			logger.error("Exception thrown in ShowPreviouslyReportData while retrieving reports ", e);
			throw e;
		}
		 
			logger.info("com.ZalleLio.jsp.ShowPreviouslyReportData.getPreviouslyRecordData:sQuery::"
			+sQuery +" userID "+userID +" roleCode "+roleCode);
			// Both date columns are rendered with this day-month-name-year pattern.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
			try { 
			 makeConnection();
			 pstat = con.prepareStatement( sQuery );
			 String roleCodeFixed = "Admin";
			 if(realroleCode.equalsIgnoreCase("Admin"))
			 {
		    pstat.setInt( 1, userID );
			pstat.setString( 2,roleCodeFixed);
			 }
			 else
			 {
			// Bind order differs from the folder method because here the reportparameters test
			// comes before the role subquery: branch user id, login, role code.
			pstat.setInt( 1, userID );
			pstat.setString( 2, sLoginNames );
			pstat.setString( 3,roleCodeFixed);
			 }
		    resultSet = pstat.executeQuery();
			// Loop state: tempValue is the last report id emitted, flag becomes 1 once the current
			// group's admin row is out, counter limits extra rows, and tempList holds a non-admin
			// row seen before the admin row.
			int counter=0;
			int dataValue=0;
			int tempValue=0;
			int flag=0;
			String username=null;
			String reportRole=null;
			String reportName=null;
			String reportNameTest =null;
			// rows of a report seen before its admin row are held here and appended after that row
			ArrayList tempList=new ArrayList();
		    while ( resultSet.next() ) {
		    	dataValue=resultSet.getInt(1);
		    	// roleCode is reset to Admin for every row, so the test below holds for each row
		    	// whatever role the caller passed.
		    	roleCode="Admin";
		    	if(roleCode.trim().equals("Admin"))
		    	{
		    		reportNameTest=resultSet.getString(2);
		    		// A new Rep_Code starts a fresh group: flag, counter and the held list are
		    		// reset. The first row of all compares against a null reportName and also
		    		// resets.
		    		if(!reportNameTest.equals(reportName))
		    		{
		    			flag=0;
		    			counter=0;
		    			tempList=new ArrayList();
		    		}
		    		username=null;
		    		reportRole=null;
		    		username=resultSet.getString(15);
		    		// Column 11 is the role of the user who generated the row; a null role throws
		    		// here and comes back wrapped.
		    		reportRole=(resultSet.getString(11)).trim();	
		    	// Trace for one report: row A (non-admin) is held in tempList with counter 1. Row
		    	// B (admin) is then emitted, flag becomes 1, and A follows it. A later non-admin
		    	// row C reaches the else with counter 2 and is dropped. If B comes first instead,
		    	// C is emitted as the one extra row.
		    	if(tempValue!=dataValue || reportRole.trim().equalsIgnoreCase("Admin"))
		    	{
		    		if(reportRole.trim().equalsIgnoreCase("Admin") && flag==0)
		    		{
						reportName=resultSet.getString(2);
		    			flag=1;
		    			counter=0;
		    			tempValue=dataValue;
					// Group layout: id, code, frequency name, branch, batch, version, two dates,
					// report name, "NOXL", "NOHTML", format id, role, output name, template, page
					// security, reportparameters, ViewerId.
					arrayList.add( new Integer(tempValue) );
					arrayList.add( resultSet.getString(2) );
					arrayList.add( resultSet.getString(3) );
					arrayList.add( new Integer(resultSet.getInt(4) ));
					arrayList.add( new Integer(resultSet.getInt(5)) );
					arrayList.add( new Integer(resultSet.getInt(6)) );
					
					// Column 7 is cut to its first 10 characters, converted by getFullFormatDate
					// with "002", parsed by the Date(String) constructor and reformatted. Null or
					// blank gives "", and a value shorter than 10 characters throws.
					String sDate1 = resultSet.getString( 7 );
					
					if( null != sDate1 && !sDate1.trim().equals( "" ) ) {
						sDate1 = dObj.getFullFormatDate( sDate1.substring( 0, 10 ), "002");
						arrayList.add( sdf.format( new Date( sDate1 ) ) );
					}
					else {
						arrayList.add( "" );
					}
					sDate1 = resultSet.getString( 8 );
					
					if( null != sDate1 && !sDate1.trim().equals( "" ) ) {
						sDate1 = dObj.getFullFormatDate( sDate1.substring( 0, 10 ), "002");
						arrayList.add( sdf.format( new Date( sDate1 ) ) );
					}
					else {
						arrayList.add( "" );
					}
					arrayList.add( resultSet.getString(9) );
					arrayList.add( "NOXL" );
					arrayList.add( "NOHTML" );
					// Column 10 is read as text and converted to Integer, so a null or non-numeric
					// format id throws NumberFormatException.
					arrayList.add( new Integer(resultSet.getString(10)) );
					arrayList.add( resultSet.getString(11));
					arrayList.add( resultSet.getString(12));
					arrayList.add( resultSet.getString(13) );
					arrayList.add( resultSet.getString(14) );
					arrayList.add( resultSet.getString(15) );
					arrayList.add( new Integer(resultSet.getInt(16)) );
					// Held rows go after the admin row; counter is set to 1 so further non-admin
					// rows with the same id are dropped.
					if(tempList.size()!=0){
						counter=1;
						for(int k=0;k<tempList.size();k++){
							arrayList.add(tempList.get(k));
						}
						tempList=new ArrayList();
					}
		    		}
		    		else if(flag==0 && counter==0 && !(reportRole.trim().equalsIgnoreCase("Admin")))
		    		{
						reportName=resultSet.getString(2);	
		    			counter=1;
					tempList.add( new Integer(dataValue) );
					tempList.add( resultSet.getString(2) );
					tempList.add( resultSet.getString(3) );
					tempList.add( new Integer(resultSet.getInt(4) ));
					tempList.add( new Integer(resultSet.getInt(5)) );
					tempList.add( new Integer(resultSet.getInt(6)) );
					
					String sDate1 = resultSet.getString( 7 );
					
					if( null != sDate1 && !sDate1.trim().equals( "" ) ) {
						sDate1 = dObj.getFullFormatDate( sDate1.substring( 0, 10 ), "002");
						tempList.add( sdf.format( new Date( sDate1 ) ) );
					}
					else {
						tempList.add( "" );
					}
					sDate1 = resultSet.getString( 8 );
					
					if( null != sDate1 && !sDate1.trim().equals( "" ) ) {
						sDate1 = dObj.getFullFormatDate( sDate1.substring( 0, 10 ), "002");
						tempList.add( sdf.format( new Date( sDate1 ) ) );
					}
					else {
						tempList.add( "" );
					}
					tempList.add( resultSet.getString(9) );
					tempList.add( "NOXL" );
					tempList.add( "NOHTML" );
					tempList.add( new Integer(resultSet.getString(10)) );
					tempList.add( resultSet.getString(11));
					tempList.add( resultSet.getString(12));
					tempList.add( resultSet.getString(13) );
					tempList.add( resultSet.getString(14) );
					tempList.add( resultSet.getString(15) );
					tempList.add( new Integer(resultSet.getInt(16)) );
		    		}

		    	}
		    	else
		    	{
		    		// After an admin row with nothing held, counter is 0, so exactly one more
		    		// non-admin row of that report id passes; once counter reaches 2, further rows
		    		// are skipped.
		    		if(++counter<2)
		    		{
						reportName=resultSet.getString(2);
					arrayList.add( new Integer(dataValue) );
					arrayList.add( resultSet.getString(2) );
					arrayList.add( resultSet.getString(3) );
					arrayList.add( new Integer(resultSet.getInt(4) ));
					arrayList.add( new Integer(resultSet.getInt(5)) );
					arrayList.add( new Integer(resultSet.getInt(6)) );
					
					String sDate1 = resultSet.getString( 7 );
					
					if( null != sDate1 && !sDate1.trim().equals( "" ) ) {
						sDate1 = dObj.getFullFormatDate( sDate1.substring( 0, 10 ), "002");
						arrayList.add( sdf.format( new Date( sDate1 ) ) );
					}
					else {
						arrayList.add( "" );
					}
					sDate1 = resultSet.getString( 8 );
					
					if( null != sDate1 && !sDate1.trim().equals( "" ) ) {
						sDate1 = dObj.getFullFormatDate( sDate1.substring( 0, 10 ), "002");
						arrayList.add( sdf.format( new Date( sDate1 ) ) );
					}
					else {
						arrayList.add( "" );
					}
					arrayList.add( resultSet.getString(9) );
					arrayList.add( "NOXL" );
					arrayList.add( "NOHTML" );
					arrayList.add( new Integer(resultSet.getString(10)) );
					arrayList.add( resultSet.getString(11));
					arrayList.add( resultSet.getString(12));
					arrayList.add( resultSet.getString(13) );
					arrayList.add( resultSet.getString(14) );
					arrayList.add( resultSet.getString(15) );
					arrayList.add( new Integer(resultSet.getInt(16)) );
		    		}
		    	}
		    	}else {
		    		
		    // This branch groups by Rep_Id alone: the first row of a new id is emitted, and at
		    // most one more row with the same id is added.
		    if(tempValue==dataValue)
		    {
				if(++counter<2)
				{
			    	arrayList.add( new Integer(dataValue) );
					arrayList.add( resultSet.getString(2) );
					arrayList.add( resultSet.getString(3) );
					arrayList.add( new Integer(resultSet.getInt(4) ));
					arrayList.add( new Integer(resultSet.getInt(5)) );
					arrayList.add( new Integer(resultSet.getInt(6)) );
					
					String sDate1 = resultSet.getString( 7 );
					
					if( null != sDate1 && !sDate1.trim().equals( "" ) ) {
						sDate1 = dObj.getFullFormatDate( sDate1.substring( 0, 10 ), "002");
						arrayList.add( sdf.format( new Date( sDate1 ) ) );
					}
					else {
						arrayList.add( "" );
					}
					sDate1 = resultSet.getString( 8 );
					
					if( null != sDate1 && !sDate1.trim().equals( "" ) ) {
						sDate1 = dObj.getFullFormatDate( sDate1.substring( 0, 10 ), "002");
						arrayList.add( sdf.format( new Date( sDate1 ) ) );
					}
					else {
						arrayList.add( "" );
					}
					arrayList.add( resultSet.getString(9) );
					arrayList.add( "NOXL" );
					arrayList.add( "NOHTML" );
					arrayList.add( new Integer(resultSet.getString(10)) );
					arrayList.add( resultSet.getString(11));
					arrayList.add( resultSet.getString(12));
					arrayList.add( resultSet.getString(13) );
					arrayList.add( resultSet.getString(14) );
					arrayList.add( resultSet.getString(15) );
					arrayList.add( new Integer(resultSet.getInt(16)) );
				}
		    }
		    else
		    {
		    	// A new id restarts the count, so the next matching row raises counter to 1 and is
		    	// still emitted.
		    	counter = 0;
		    	tempValue=dataValue;
			arrayList.add( new Integer(tempValue) );
			arrayList.add( resultSet.getString(2) );
			arrayList.add( resultSet.getString(3) );
			arrayList.add( new Integer(resultSet.getInt(4) ));
			arrayList.add( new Integer(resultSet.getInt(5)) );
			arrayList.add( new Integer(resultSet.getInt(6)) );
			
			String sDate1 = resultSet.getString( 7 );
			
			if( null != sDate1 && !sDate1.trim().equals( "" ) ) {
				sDate1 = dObj.getFullFormatDate( sDate1.substring( 0, 10 ), "002");
				arrayList.add( sdf.format( new Date( sDate1 ) ) );
			}
			else {
				arrayList.add( "" );
			}
			sDate1 = resultSet.getString( 8 );
			
			if( null != sDate1 && !sDate1.trim().equals( "" ) ) {
				sDate1 = dObj.getFullFormatDate( sDate1.substring( 0, 10 ), "002");
				arrayList.add( sdf.format( new Date( sDate1 ) ) );
			}
			else {
				arrayList.add( "" );
			}
			arrayList.add( resultSet.getString(9) );
			arrayList.add( "NOXL" );
			arrayList.add( "NOHTML" );
			arrayList.add( new Integer(resultSet.getString(10)) );
			arrayList.add( resultSet.getString(11));
			arrayList.add( resultSet.getString(12));
			arrayList.add( resultSet.getString(13) );
			arrayList.add( resultSet.getString(14) );
			arrayList.add( resultSet.getString(15) );
			arrayList.add( new Integer(resultSet.getInt(16)) );
		    }
		    }
	 }
				
			// Closes the result set and statement on success; the finally block closes the
			// statement again and returns the connection.
			resultSet.close();
		    pstat.close();
		  } catch ( Exception e ) {
		  	try{
			  logger.error("Exception in getPreviouslyRecordData:",e);
	          throw new GetPreviouslyRecordDataException(e.getClass()+""+" ! "+""+e.getMessage());
		  	} catch(GetPreviouslyRecordDataException exx){
			  logger.error("Exception in getPreviouslyRecordData:",exx);
			  throw exx;
		  	}
		  
		  } finally {
			  closeStatement();
			  releaseConnection();
		  }
		  // Returns the instance list, which also holds groups appended by earlier calls on this
		  // instance.
		  return arrayList;
		}
	
	/**
	 * Manual run that fetches column data for report code "58"; the result is not printed.
	 */
	public static void main(String clArg[]) throws Exception{		

		ShowPreviouslyReportData dt = new ShowPreviouslyReportData();

		String rep_id = "58";
			int rep_code = Integer.parseInt(rep_id);
			ArrayList al = dt.getColumnData(rep_id);
	
	}
		
}
