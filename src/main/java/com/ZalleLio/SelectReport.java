/*
 * Builds the list of generated reports shown to a user from the generation log, looks up a user's
 * role, login and granted sections, and deletes generated reports together with their XML files.
 * getReportFromDatabase builds one prepared query in which each added filter clause and its bound
 * value grow in step, then flattens each row into sixteen list entries. Each database method opens
 * its connection into the shared con field and releases it in finally, so a helper that opens its
 * own connection must finish before its caller opens one. The No Ver. marker written for a missing
 * version is the value deleteReport later reads to choose its SQL.
 */
package com.ZalleLio;

import com.ZalleLio.gen.NewFolderPathSpecifier;
import com.ZalleLio.util.KautLogger;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//Bean for fetching reports for display

public class SelectReport
{
	
    private int division = 0;
    private int section = 0;
    private int frequency = 0;
    private int reportCode = 0;
    private int reportNumber = 0;
    private String  startDate = null;
    private String endDate = null;

    String sort = null;

    boolean validPDF = false;
    boolean validHTML = false;
    boolean validEXCEL = false;
    cConnection userCon = new cConnection();
    Connection con = null;
    /**
     * Must be set through setUserId before getReportFromDatabase, which looks up the role with it.
     */
    public String userID = null; 
    /**
     * Set only by getLoginId. The non-admin query binds it twice, so if it is unset, null is
     * bound.
     */
    String sLoginNames = null;
    private ArrayList firstResultVector = new ArrayList();
    DateClass1 dObj = new DateClass1();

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
	 * Stores LoginId for later queries and returns it unchanged.
	 */
	public String getLoginId(String LoginId){
		sLoginNames = LoginId;
		return sLoginNames;
	}
    
    /**
     * selectionValue is read at 0 division, 1 section, 2 frequency, 3 report, 4 start date and 5
     * end date. A filter is skipped when its value is null, "0", "null" or "Select" (a date's also when empty). The result is
     * flat, 16 entries per row. On SQLException it holds only the rows read so far.
     */
    public ArrayList getReportFromDatabase(String sort,ArrayList selectionValue)    
    {
        PreparedStatement statement = null;
        ResultSet resultSet = null;
		
        try
        {

        ArrayList queryParams = new ArrayList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Replaced on every call, so the result never holds rows from an earlier call.
        firstResultVector=new ArrayList();
        String sQuery = null;
        int reportCase =0;
        String divisionString=(String)selectionValue.get(0);
        String sectionString=(String)selectionValue.get(1);
        String frequencyString=(String)selectionValue.get(2);
        String reportString=(String)selectionValue.get(3);
        String sDate =(String)selectionValue.get(4);

        // new Date(String) parses the text, which is then rewritten as yyyy-MM-dd. Text it cannot
        // parse throws IllegalArgumentException, which this method does not catch.
        if(sDate!=null && !(sDate.trim().equals("")) && !(sDate.trim().equals("0")) && !(sDate.trim().equals("null")) && !(sDate.trim().equals("Select")))
        {
           Date dd = new Date(sDate);
           sDate = sdf.format(dd).toString();
        }
        String eDate =(String)selectionValue.get(5);

        if(eDate!=null && !(eDate.trim().equals("")) && !(eDate.trim().equals("0")) && !(eDate.trim().equals("null")) && !(eDate.trim().equals("Select")))
        {
           Date dd1 = new Date(eDate);
           eDate = sdf.format(dd1).toString();     
        } 
        // getRoleCode opens and releases its own connection through con, so it must run before
        // makeConnection. Swapping the two would leave con pointing at a released connection.
        String roleRep = getRoleCode(userID);
        makeConnection();
        sQuery=null;
		String sRole="Admin";
		// A role of Admin, in any letter case, sees every generated report. Any other role is
		// limited, through the privilege, user and role tables, to reports linked to its login.
		if("Admin".equalsIgnoreCase(roleRep))
		{		
        sQuery="select rt_report_register_m.Rep_Id,rt_report_register_m.Rep_Code,RT_GENERIC_MASTERS_M.name_0,rt_generation_log_dtl.Branch_id,rt_generation_log_dtl.Batch_Id,rt_generation_log_dtl.Gen_Version_No,rt_generation_log_dtl.Gen_Data_AsOn,rt_generation_log_dtl.batch_Date,Image_pdf_file,Image_excel_file,Image_html_file,report_output_name,rt_generation_log_dtl.Report_Template_Name, rt_report_register_m.Page_Security,rt_report_register_m.run_time_source_name,rt_generation_log_dtl.reportparameters,rt_generation_log_dtl.ViewerId  from rt_report_register_m,rt_generation_log_dtl,RT_GENERIC_MASTERS_M where rt_report_register_m.rep_id=rt_generation_log_dtl.rep_id and rt_report_register_m.Gen_Frequency_ID=RT_GENERIC_MASTERS_M.mst_id";
        }
        else
		{        	
		 sQuery="select distinct rt_report_register_m.Rep_Id,rt_report_register_m.Rep_Code,RT_GENERIC_MASTERS_M.name_0,rt_generation_log_dtl.Branch_id,rt_generation_log_dtl.Batch_Id,rt_generation_log_dtl.Gen_Version_No,rt_generation_log_dtl.Gen_Data_AsOn,rt_generation_log_dtl.batch_Date,rt_generation_log_dtl.Gen_Version_No,rt_generation_log_dtl.Gen_Version_No,rt_generation_log_dtl.Gen_Version_No,report_output_name,rt_generation_log_dtl.Report_Template_Name, rt_report_register_m.Page_Security,rt_report_register_m.run_time_source_name,rt_generation_log_dtl.reportparameters,rt_generation_log_dtl.ViewerId,rt_generation_log_dtl.Rep_Id  from rt_report_register_m,rt_generation_log_dtl,RT_GENERIC_MASTERS_M ,report_privilege ,rt_users_m,rt_role_m,user_role_detail where (rt_users_m.userid=report_privilege.userid or report_privilege.roleid=rt_role_m.role_id) and rt_role_m.role_id=user_role_detail.roleid and rt_users_m.userid=user_role_detail.userid and rt_report_register_m.rep_id=report_privilege.reportid and rt_users_m.LoginId=? and rt_report_register_m.rep_id=rt_generation_log_dtl.rep_id and rt_report_register_m.Gen_Frequency_ID=RT_GENERIC_MASTERS_M.mst_id and (rt_generation_log_dtl.reportparameters='Administrator' or rt_generation_log_dtl.reportparameters=?)";
		 // The two placeholders are LoginId and reportparameters, both bound to the login.
		 // queryParams stays in the same order as the ? marks added after this point.
		 queryParams.add(sLoginNames);
		 queryParams.add(sLoginNames);
        }
        // The range is added only when both dates pass the same checks as above. One date on its
        // own adds no filter.
        if(sDate!=null && !(sDate.trim().equals("")) && !(sDate.trim().equals("0")) && !(sDate.trim().equals("null")) && !(sDate.trim().equals("Select")) && (eDate!=null && !(eDate.trim().equals("")) && !(eDate.trim().equals("0")) && !(eDate.trim().equals("null")) && !(eDate.trim().equals("Select"))))
        {
        sQuery=sQuery+" and rt_generation_log_dtl.Gen_Data_AsOn between ? and ?";
        queryParams.add(sDate);
        queryParams.add(eDate);
        }

        // roleRep only decides whether this clause is added. The value bound for role_code is
        // sRole, the constant Admin.
        if(roleRep!=null && !(roleRep.trim().equals("0")) && !(roleRep.trim().equals("null")) && !(roleRep.trim().equals("Select")))
        {
 		sQuery=sQuery+" and rt_report_register_m.Rep_Id IN (select distinct(Rep_id) from rt_role_report_section_m where role_code=?)";
 		queryParams.add(sRole.trim());
        }
        
        // Each filter adds one clause and one value together. Example: division 3 and section 7
        // add two clauses and push 3 then 7.
        if(divisionString!=null && !(divisionString.trim().equals("0")) && !(divisionString.trim().equals("null")) && !(divisionString.trim().equals("Select")))
        {
        sQuery=sQuery+" and rt_report_register_m.division_id =?";
        queryParams.add(divisionString);
        }

        if(sectionString!=null && !(sectionString.trim().equals("0")) && !(sectionString.trim().equals("null")) && !(sectionString.trim().equals("Select")))
        {
        sQuery=sQuery+" and rt_report_register_m.section_id =?";
        queryParams.add(sectionString);
        }

        if(frequencyString!=null && !(frequencyString.trim().equals("0")) && !(frequencyString.trim().equals("null")) && !(frequencyString.trim().equals("Select")))
        {
        sQuery=sQuery+" and rt_report_register_m.gen_frequency_id =?";
        queryParams.add(frequencyString);
        }

	if(reportString!=null && !(reportString.trim().equals("0")) && !(reportString.trim().equals("null")) && !(reportString.trim().equals("Select")))
	{
	sQuery=sQuery+" and rt_report_register_m.rep_id =?";
	queryParams.add(reportString);
	}

	// The sort text is joined into the SQL rather than bound, so only text that isSortExpression
	// accepts is added. Any other text, null included, leaves the query unsorted.
	if(isSortExpression(sort))
	{
	sQuery=sQuery+" Order by "+sort.trim();
	}
	else
	{
	logger.info("getReportFromDatabase():ignoring sort expression:  "+sort);
	}
	logger.info("getReportFromDatabase():FinalQuery:  "+sQuery);
	statement = con.prepareStatement(sQuery);
	// JDBC parameter indexes start at 1, so list entry p binds placeholder p+1.
	for(int p=0;p<queryParams.size();p++)
	{
	statement.setString(p+1,(String)queryParams.get(p));
	}
	resultSet = statement.executeQuery();
	while(resultSet.next())
	{
	int rep_Id=resultSet.getInt("Rep_Id");
	String rep_Code = resultSet.getString("Rep_Code");
	String frequency = resultSet.getString("name_0");
	int branch_id = resultSet.getInt("Branch_id");
	int batch_id = resultSet.getInt("Batch_Id");
	int gen_Ver = resultSet.getInt("Gen_Version_No");
	if(frequency==null || frequency.trim().equals("null") || frequency.trim().equals(""))
		frequency="No Freq";
	String branch_id_String=Integer.toString(branch_id);
	String batch_id_String = Integer.toString(batch_id);
	
	String gen_Ver_String=null;
	// getInt returns 0 for SQL NULL, so both NULL and 0 become No Ver., the marker deleteReport
	// uses to pick its Gen_Version_No is null queries.
	if(gen_Ver==0)
	{
		gen_Ver_String = "No Ver.";
	}
	else
	{
		gen_Ver_String = Integer.toString(gen_Ver);
	}

	String rep_Id_String=Integer.toString(rep_Id);
	firstResultVector.add(rep_Id_String);
	firstResultVector.add(rep_Code);
	firstResultVector.add(frequency);

	firstResultVector.add(branch_id_String);
	firstResultVector.add(batch_id_String);
	firstResultVector.add(gen_Ver_String);
	
	String sDate1 = resultSet.getString("Gen_Data_AsOn");
	if(sDate1!=null && !(sDate1.trim().equals("")))
	{
	// The first ten characters go through dObj with code 002, then are parsed and written as
	// yyyy-MM-dd. A stored value shorter than ten characters throws
	// StringIndexOutOfBoundsException.
	sDate1=dObj.getFullFormatDate(sDate1.substring(0,10),"002");
	firstResultVector.add(sdf.format(new Date(sDate1)));
	}
	else
	{
		firstResultVector.add("");
	}

	sDate1 = resultSet.getString("batch_Date");
	if(sDate1!=null && !(sDate1.trim().equals("")))
	{
	sDate1=dObj.getFullFormatDate(sDate1.substring(0,10),"002");
	firstResultVector.add(sdf.format(new Date(sDate1)));
	}
	else
	{
		firstResultVector.add("");
	}
	// Fixed text fills entries 9 to 11. The image columns of the admin query are not read.
	firstResultVector.add("No PDF");
	firstResultVector.add("No EXCEL");
	firstResultVector.add("No HTML");
	
	String ReportName = resultSet.getString("report_output_name");
	String page_Security=resultSet.getString("page_security");
	// Entries 12 to 14 are output name, run-time source name and then page security, which is not
	// the order of the select list.
	firstResultVector.add(ReportName);
	String s=resultSet.getString("run_time_source_name");
	firstResultVector.add(s);
	firstResultVector.add(page_Security);
	String reportparameters = resultSet.getString("reportparameters");
	if(reportparameters==null)
		reportparameters="";
	firstResultVector.add(reportparameters);
	// The sixteenth entry is an Integer, not a String, so code reading the list must not cast it
	// to String.
	firstResultVector.add(resultSet.getInt("ViewerId"));

	}	

    }catch(SQLException sqle)
    {
	    // Only SQLException is handled here. Runtime failures such as date parsing reach the
	    // caller after the finally block has closed and released.
	    logger.error("com.ZalleLio.SelectReport.getReportFromDatabase():sqle:  ",sqle);
    }
	finally
    {
	closeStatement(resultSet,statement);
	releaseConnection();
    }
	return firstResultVector;

}
//end of getReportFromDatabase method

private void closeStatement(ResultSet rs,Statement st)
{
	// The two resources are closed separately, so a failure closing the result set still lets the
	// statement close. Null arguments are skipped, and close failures are only logged.
	try
	{
		if(rs!=null)
			rs.close();
	}catch(SQLException sqle)
	{
		logger.error("SelectReport.closeStatement():resultSet:  ",sqle);
	}
	try
	{
		if(st!=null)
			st.close();
	}catch(SQLException sqle)
	{
		logger.error("SelectReport.closeStatement():statement:  ",sqle);
	}
}

/**
 * Accepts one or more comma-separated items, each a run of letters, digits, underscores or dots,
 * optionally followed by asc or desc in any case. Example: rep_code desc,
 * rt_report_register_m.Rep_Id matches, while anything with a semicolon, quote or parenthesis does
 * not.
 */
private static boolean isSortExpression(String sortExpr)
{
	if(sortExpr==null)
		return false;
	String column="[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?";
	return sortExpr.trim().matches(column+"(\\s*,\\s*"+column+")*");
}

/**
 * Binds in this order: batch id, batch date, report id, branch id, version, as-on date. With No
 * Ver. the version is skipped because those queries use Gen_Version_No is null and have one
 * placeholder fewer, so the as-on date fills the fifth ? instead of the sixth.
 */
private PreparedStatement prepareLogStatement(String query,String sBatchId,String sBatchDate,String sRepId,String sBranchId,String sGenVersion,String sGenDate) throws SQLException
{
	PreparedStatement logStmt = con.prepareStatement(query);
	int idx=1;
	logStmt.setString(idx++,sBatchId);
	logStmt.setString(idx++,sBatchDate);
	logStmt.setString(idx++,sRepId);
	logStmt.setString(idx++,sBranchId);
	if(!sGenVersion.trim().equals("No Ver."))
	{
		logStmt.setString(idx++,sGenVersion);
	}
	logStmt.setString(idx++,sGenDate);
	return logStmt;
}

/**
 * The literal text division maps to 0. Any other value must parse as an int, or
 * NumberFormatException is thrown.
 */
public void setDivision(String div)
{
	if(div.equals("division"))
	{
		division = 0;
	}
	else
	{
		division = Integer.parseInt(div);
	}
}//end of setDivision method

public int getDivision()
{
    	return this.division;
}//end of getDivision method

/**
 * Same rule as setDivision, with the literal section mapping to 0.
 */
public void setSection(String sec)
{
	if(sec.equals("section"))
	{
		section = 0;
	}
	else
	{
		section = Integer.parseInt(sec);
	}
}//end of setSection method

public int getSection()
{
    return this.section;
}//end of getSection

public void setFrequency(String feq)
{
	if(feq.equals("frequency"))
	{
		frequency = 0;
	}
	else
	{
		frequency = Integer.parseInt(feq);
	}
}//end of setFrequency method

public int getFrequency()
{
    return this.frequency;
}//end of getFrequency method


public void setReportCode(String report)
{
	if(report.equals("report"))
	{
		reportCode = 0;
	}
	else
	{
		reportCode = Integer.parseInt(report);
	}
}//end of setReportCode method

public int getReportCode()
{
    return this.reportCode;
}//end of getReportCode method

public void setStartDate(String sDate)
{
	startDate = sDate;		
}

public String getStartDate()
{
	return this.startDate;
}

public void setEndDate(String eDate)
{
	endDate = eDate;
}

public String getEndDate()
{
	return this.endDate;
}

public void setUserId(String uID)
{
	userID = uID;
}

/**
 * Returns roleCode:loginName. If several rows match, the last one wins. If none match, the result
 * is null:null, and an SQLException returns null.
 */
public String getLoginName(String userId)
{
		String roleCode = null;
		String loginName = null;
		String finalResult=null;
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
		String query = null;	
		makeConnection();
		try
		{
			query="select RoleCode,LoginId from RT_users_m where UserId =?";
			prepStmt=con.prepareStatement(query);
			prepStmt.setString(1,userId);
			resultSet=prepStmt.executeQuery();
			while(resultSet.next())
			{
				roleCode=resultSet.getString(1);
				loginName=resultSet.getString(2);
			}
			finalResult=roleCode+":"+loginName;
		}catch(SQLException sqle)
		{
			logger.error("Some problem in the getLoginName method in the SelectReport calss:",sqle);
		}
		finally
		{
			closeStatement(resultSet,prepStmt);
			releaseConnection();
		}
		return finalResult;
}

public String getSectionInfo(String userId,int repId)
{
	String roleCode_LoginName = getLoginName(userId);
	// The role code is the text before the first colon, so an unknown user gives the role null.
	// getLoginName has already released its connection when makeConnection below reuses con.
	int pos=roleCode_LoginName.indexOf(":");
	int endPos=pos;
	String roleCode = roleCode_LoginName.substring(0,endPos);
	ArrayList sectionNames = new ArrayList();
	String section="";
	PreparedStatement prepStat = null;
	ResultSet resultSet = null;
	String query=null;
	makeConnection();
	try
	{
		query="select rt_role_report_section_m.sec_id,rt_report_section_m.Section_code from rt_role_report_section_m,rt_report_section_m where rt_report_section_m.Sec_Id=rt_role_report_section_m.sec_id and rt_report_section_m.Rep_ID=rt_role_report_section_m.Rep_ID and rt_role_report_section_m.role_code=? and rt_role_report_section_m.rep_id=? order by rt_role_report_section_m.sec_id";
		prepStat = con.prepareStatement(query);
		prepStat.setString(1,roleCode);
		prepStat.setInt(2,repId);
		resultSet=prepStat.executeQuery();
		while(resultSet.next())
		{
			// Codes are joined with a trailing colon, so codes A and B give A:B:. No granted
			// sections give an empty string.
			section += resultSet.getString(2)+":";
		}
	}catch(SQLException sqle)
	{
		logger.error("SelectReport.getSectionInfo():Exception::  ",sqle);
	}
	finally
	{
		closeStatement(resultSet,prepStat);
		releaseConnection();
	}
	return section;
}

	/**
	 * If several rows match, the last one wins. The result is null when the user has no row or the
	 * query fails.
	 */
	public String getRoleCode(String userId)
	{
			String roleCode = null;
			String finalResult=null;
			PreparedStatement prepStmt = null;
			ResultSet resultSet = null;
			String query = null;	
			makeConnection();
			try
			{
				query="select RoleCode from RT_users_m where UserId =?";
				prepStmt=con.prepareStatement(query);
				prepStmt.setString(1,userId);
				resultSet=prepStmt.executeQuery();
				while(resultSet.next())
				{
					roleCode=resultSet.getString(1);
				}
				finalResult=roleCode;
			}catch(SQLException sqle)
			{
				logger.error("Some problem in the getLoginName method in the SelectReport calss:getRoleCode:",sqle);
			}
			finally
			{
				closeStatement(resultSet,prepStmt);
				releaseConnection();
			}
			return finalResult;
	}
	
	/**
	 * Each element is a log key written as batchId~repId~branchId~batchDate~genDate~genVersion. An
	 * element with fewer than six fields fails inside the loop, and the method returns false.
	 */
	public boolean deleteReport(String [] c1)
	{   
		try	
		{		
	    	    makeConnection();
		    NewFolderPathSpecifier fPath = new NewFolderPathSpecifier();
		    String c1Val = "";
		    String sBatchId = "";
		    String sRepId = "";
		    String sBranchId = "";
		    String sBatchDate = "";
		    String sGenDate = "";
		    String sGenVersion = "";
		    String sQuery = "";
		    String xmlFName = "";
		    boolean fDel = false;
		    File f = null;
		    ArrayList arPath = new ArrayList();
		    // Only index 1, the output folder, and index 2, the XML folder, are used for deletion
		    // below.
		    arPath = fPath.getFolderPaths();
		    String inputFolderPath = (String)arPath.get(0);
		    String outputFolderPath = (String)arPath.get(1);
		    String xmlPath = (String)arPath.get(2);
		    String imageFolderPath = (String)arPath.get(3);
		    ResultSet rs = null;
		    // Keys are handled in order, and the first failure returns false at once. Later keys
		    // are not processed, and this method does not undo earlier deletions.
		    for(int i=0;i<c1.length;i++)
		    {
			try
			{
		    		c1Val = c1[i];
	    	    		String[] arC1 = c1Val.split("~");
		    		sBatchId = String.valueOf(arC1[0]);
		    		sRepId = String.valueOf(arC1[1]);
		    		sBranchId = String.valueOf(arC1[2]);
		    		sBatchDate = String.valueOf(arC1[3]);
		    		sGenDate = String.valueOf(arC1[4]);
		    		sGenVersion = String.valueOf(arC1[5]);
		    		if(sGenVersion.trim().equals("No Ver."))
		    		{
		    	    		sQuery = "Select Report_Output_Name from rt_generation_log_dtl where Batch_Id=? and Batch_Date =? and Rep_id=? and Branch_id=? and Gen_Version_No is null and Gen_Data_AsOn =?";
		    		}
		    		else
		    		{
		    	    		sQuery = "Select Report_Output_Name from rt_generation_log_dtl where Batch_Id=? and Batch_Date =? and Rep_id=? and Branch_id=? and Gen_Version_No=? and Gen_Data_AsOn =?";
		    		}
		    		// Finds the output name that the XML files are named after. If several rows
		    		// match, the last name is kept.
		    		PreparedStatement selStmt = prepareLogStatement(sQuery,sBatchId,sBatchDate,sRepId,sBranchId,sGenVersion,sGenDate);
		    		rs = selStmt.executeQuery();
		    		while(rs.next())
		    		{
		    	    		xmlFName = rs.getString("Report_Output_Name");
		    		}
		    		rs.close();
		    		selStmt.close();
		    		// Deletes <name>.xml from the XML folder and then the output folder. A missing
		    		// file is not an error.
		    		if(xmlFName != null)
		    		{
					try
					{
			    	    		f = new File(xmlPath+"/"+xmlFName+".xml");
			    	    		if(f.exists())
			    	    		{
			    			    	fDel = f.delete();
			    	    		}
			    	    		else
			    	    		{
			    			    fDel=false;
			    	    		}
					}
					catch(Exception e)
					{
			    	    		logger.error("Exception thrown during deleting  XML With Data:deleteReport ==",e);
			    	    		return false;
			    	    		
					}
					try
					{
			    	    		f = new File(outputFolderPath+"/"+xmlFName+".xml");
			    	    		if(f.exists())
			    	    		{
			    			    	fDel = f.delete();
			    	    		}
			    	    		else
			    	    		{
			    			    fDel=false;
			    	    		}
					}
					catch(Exception e)
					{
			    	    		logger.error("Exception thrown during deleting  XML With Data::deleteReport ==",e);
			    	    		return false;
					}
		    		}
		    		// The files are removed before the log row, so a failure while deleting files
		    		// returns false and leaves the row. The delete uses the same key and the same
		    		// null-version choice as the lookup.
		    		if(sGenVersion.trim().equals("No Ver."))
		    		{
		    	    		sQuery = "DELETE from rt_generation_log_dtl where Batch_Id=? and Batch_Date =? and Rep_id=? and Branch_id=? and Gen_Version_No is null and Gen_Data_AsOn =?";
		    		}
		    		else
		    		{
		    	    		sQuery = "DELETE from rt_generation_log_dtl where Batch_Id=? and Batch_Date =? and Rep_id=? and Branch_id=? and Gen_Version_No=? and Gen_Data_AsOn =?";
		    		}
		    		PreparedStatement delStmt = prepareLogStatement(sQuery,sBatchId,sBatchDate,sRepId,sBranchId,sGenVersion,sGenDate);
		    		delStmt.execute();
		    		delStmt.close();
			}
			catch(Exception e)
			{
				logger.error("Exception thrown during deleting  Report from viewer is:deleteReport ==",e);
		    		return false;
			}
		    }
		    return true;
		}
		catch(Exception e)
		{
			logger.error("Exception thrown during deleting  Report from viewer is:deleteReport ==",e);
			return false;
		}
		finally
		{
			// Releases the connection on every return path, including the early false returns
			// inside the loop.
			releaseConnection();
		}
	}
    public static void main(String [] ar)
    {
	    ArrayList al = new ArrayList();
	    al.add("Select");
	    al.add("Select");
	    al.add("Select");
	    al.add("Select");
	    al.add("");
	    al.add("");
	    SelectReport sel = new SelectReport();
	    // With every filter set to Select and both dates empty, no filter clause is added. userID
	    // and the login are never set here.
	    ArrayList ali = sel.getReportFromDatabase("rep_code",al);
	    for(int i=0;i<ali.size();i+=13)
	    {
	    }
    }
}
