/*
 * Reads, creates, updates and removes report register records in RT_REPORT_REGISTER_M and the
 * report design tables tied to them. Methods that use con open it with makeConnection and hand it
 * back with releaseConnection. The cascade statements instead go through tagResults with the
 * Config database properties. Connection, statements, result sets, query text and result vectors
 * are shared instance fields, so concurrent calls on one instance would overwrite one another's
 * state, and the vectors grow across calls. Deleting a report takes its list rows, derives table
 * ids of the form repId*100+section*10+list, clears their metadata, marks or removes the register
 * and child rows, then clears the design rows.
 */
package com.ZalleLio;

import com.ZalleLio.util.KautLogger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import net.avman.RRSupport.tagResults;

public class ReportRegisterDao
{
	
	// Variable Declarition 
private int masterID;
private String Rep_Id;
private String Rep_Code;
private String name_0;
private String name_1;
private String frequency;
private String division;
private String section;
private String makerID;
private String makerDate;
private String checkerID;
private String checkerDate;
private String Mc_Status;
/**
 * ORDER BY text used by loadPMasterMaker. It holds the caller's sort only when that sort passes
 * the character check there; otherwise it holds Rep_Id.
 */
String Sort = null;
private String Sec_Id;
private String Section_code;
private String Section_name_0;
private String Section_name_1;
String query = null;
int vectInt = 0;
int Flag = 0;

/**
 * Supplies the pooled connection kept in con and takes it back.
 */
cConnection userCon = new cConnection ();
/**
 * Shared by every method and valid only between makeConnection and releaseConnection.
 * selectReportData and getMaxRptId use it without opening it themselves.
 */
Connection con = null;
Statement stat = null;
Statement stat1 = null;
CallableStatement call = null;
ResultSet rs = null;
ResultSet rs1 = null;
PreparedStatement prepStmt = null;
String sQuery ="";
String Query ="";
String sLoginQuery = "";
String sErrorMessage = "Valid";
int iFlag=0;
int AU_RE = 0;
Object []rep_Id1;
/**
 * Flat result list filled by loadPMasterMaker and getIndReportDetails. Nothing in this class
 * clears it, so a second call on the same instance appends after the elements of the first call.
 */
Vector vtReportDetails = new Vector();
/**
 * Column names gathered by getColumn. Like vtReportDetails, it keeps growing across calls on the
 * same instance.
 */
Vector vtGetcol = new Vector();
Common comm = new Common();
Hashtable table = new Hashtable();
Locale      currentLocale = Locale.getDefault();
/**
 * Bundle named report for the default locale; updateRecord reads its Modify entry and insertReport
 * its New entry. If the bundle is missing, getBundle throws and constructing this class fails.
 */
ResourceBundle    messages  = ResourceBundle.getBundle("report",currentLocale);	
KautLogger logger = new KautLogger(this);	
private String sUserID;




/**
 * Fetches a connection into con. Each public method that queries through con calls this first and
 * pairs it with releaseConnection.
 */
private void makeConnection()
{	
	con = userCon.getReportToolConnection();
}

private void releaseConnection()
{
	userCon.releaseConnection(con);
}

/**
 * Binds each array element as text to placeholder p+1, so the element order must match the order
 * of the question marks in the statement. String.valueOf turns a null element into the four-letter
 * text null rather than SQL NULL.
 */
private void bindText(PreparedStatement ps, String[] values) throws SQLException
{
	for (int p = 0; p < values.length; p++)
	{
		ps.setString(p + 1, String.valueOf(values[p]));
	}
}

/**
 * Lists register rows not marked D for a search screen, as one flat run of elements per report.
 * Language code 01 selects the Name_0 columns and any other code the Name_1 columns. textBoxValue
 * needs at least four entries: id, code prefix, name prefix and frequency-name prefix, each
 * applied only when not null. After the seven main columns, each report gets one element per row
 * of its division lookup and one per row of its section lookup. With one matching row each, a
 * report spans nine elements.
 */
public Vector loadPMasterMaker(String[] textBoxValue,String sChkAuth,String sLanguage,String sSort)throws SQLException
	{
	
	Sort = sSort;
	// The sort text goes straight into ORDER BY, so it is kept only when every character is a
	// letter, digit, underscore, dot, comma or space. For example, Rep_Code desc is kept, while
	// Rep_Code;x, a blank value or the text null falls back to Rep_Id.
	if(Sort == null|| Sort.trim().equals("null") || Sort.trim().equals("") || !Sort.matches("[A-Za-z0-9_., ]+"))
	{
		Sort = "Rep_Id ";
	}
		int jumpTo=1;
		try
		{
			makeConnection();
			stat = con.createStatement();
			// jumpTo only picks the case of the switch below: 3 for language 01 and 4 for any
			// other code.
			if(sLanguage.trim().equals("01"))
			{
				jumpTo = 3;
			}
			else
			{
				jumpTo = 4;
			}
			// values bound to the '?' placeholders of the filter, in order
			ArrayList filterValues = new ArrayList();
			switch (jumpTo)
			{
				case 3: 
					sQuery="SELECT Rep_Id,Rep_Code, rt_generic_masters_m.Name_0, RT_REPORT_REGISTER_M.Rep_Name_0, RT_REPORT_REGISTER_M.Maker_Date,RT_REPORT_REGISTER_M.Mc_Status,rt_users_m.loginId,RT_REPORT_REGISTER_m.Division_Id,RT_REPORT_REGISTER_m.Section_Id ";
					sQuery=sQuery+" FROM RT_REPORT_REGISTER_M Left ";
					sQuery=sQuery+" OUTER JOIN  rt_generic_masters_m on rt_generic_masters_m.mst_id = RT_REPORT_REGISTER_M.Gen_Frequency_ID  ";
					sQuery=sQuery+" INNER JOIN rt_users_m on  RT_REPORT_REGISTER_M.maker_Id = rt_users_m.userId";
					// The WHERE clause is appended last, so these conditions extend the ON
					// condition of the users join. Each condition pushes its value onto
					// filterValues in the same order its placeholder appears.
					if (textBoxValue[0]!=null)
						{
						sQuery=sQuery+" and  Rep_Id = ? ";
						filterValues.add(textBoxValue[0]);
						}
					if ((textBoxValue[1]!=null))
						{
						sQuery=sQuery+" and UPPER(Rep_Code) like ? ";
						// Both sides are upper-cased, which makes this a case-insensitive prefix
						// match: the input ab binds as AB%.
						filterValues.add((textBoxValue[1]).toUpperCase()+"%");
						}
				
					if ((textBoxValue[2]!=null))
					{
					sQuery=sQuery+" and UPPER(Rep_Name_0) like  ? ";
					filterValues.add((textBoxValue[2]).toUpperCase()+"%");
					}

					if ((textBoxValue[3]!=null))
						{
						sQuery=sQuery+" and UPPER(rt_generic_masters_m.Name_0) like   ? ";
						filterValues.add((textBoxValue[3]).toUpperCase()+"%");
						}	
					// Leaves out rows whose Mc_Status is D, the value that the three-argument
					// deleteReport sets.
					sQuery=sQuery+" WHERE RT_REPORT_REGISTER_M.Mc_Status<>'D' ORDER BY "+Sort;
					break;
					
				case 4:
					sQuery="SELECT Rep_Id,Rep_Code, rt_generic_masters_m.Name_1, RT_REPORT_REGISTER_M.Rep_Name_1, RT_REPORT_REGISTER_M.Maker_Date,RT_REPORT_REGISTER_M.Mc_Status,rt_users_m.loginId,RT_REPORT_REGISTER_m.Division_Id,RT_REPORT_REGISTER_m.Section_Id ";
					sQuery=sQuery+" FROM RT_REPORT_REGISTER_M Left ";
					sQuery=sQuery+" OUTER JOIN  rt_generic_masters_m on rt_generic_masters_m.mst_id = RT_REPORT_REGISTER_M.Gen_Frequency_ID  ";
					sQuery=sQuery+" INNER JOIN rt_users_m on  RT_REPORT_REGISTER_M.maker_Id = rt_users_m.userId";
					if (textBoxValue[0]!=null)
							{
							sQuery=sQuery+" and  Rep_Id = ? ";
							filterValues.add(textBoxValue[0]);
						
							}
					if ((textBoxValue[1]!=null))
							{
							sQuery=sQuery+" and UPPER(Rep_Code) like ? ";
							filterValues.add((textBoxValue[1]).toUpperCase()+"%");
							
							}
			
					if ((textBoxValue[2]!=null))
							{
							sQuery=sQuery+" and UPPER(Rep_Name_1) like  ? ";
							filterValues.add((textBoxValue[2]).toUpperCase()+"%");
							
							}

					if ((textBoxValue[3]!=null))
							{
							sQuery=sQuery+" and UPPER(rt_generic_masters_m.Name_1) like   ? ";
							filterValues.add((textBoxValue[3]).toUpperCase()+"%");
							
							}
					sQuery=sQuery+" WHERE RT_REPORT_REGISTER_M.Mc_Status<>'D' ORDER BY "+Sort;
					break;
					
			}// end of switch
			// Placeholders are numbered from 1 in the order the filters were added. With only a
			// code and a frequency given, AB% binds to placeholder 1 and the frequency prefix to
			// placeholder 2.
			PreparedStatement listStmt = con.prepareStatement(sQuery);
			for (int p = 0; p < filterValues.size(); p++)
			{
				listStmt.setString(p + 1, (String) filterValues.get(p));
			}
			rs = listStmt.executeQuery();
			
			logger.info("ReportRegisterDAO.loadPMasterMaker():sQuery: "+sQuery);
			
			// A second statement runs the per-report lookups, because executing another query on
			// the statement that produced rs would close rs while it is still being read.
			stat1 = con.createStatement();
			while(rs.next())
			{
				// The report id read here is placed into both lookup queries below as text.
				String pID = rs.getString(1);
				
				
				vtReportDetails.addElement(rs.getString(1));// Report Id
				vtReportDetails.addElement(rs.getString(2));// Report Code
				vtReportDetails.addElement(rs.getString(3));// Frequency Name
				vtReportDetails.addElement(rs.getString(4));// Report Name 
				vtReportDetails.addElement(rs.getString(5));// Maker Date
				vtReportDetails.addElement(rs.getString(6));// Mc_Status
				vtReportDetails.addElement(rs.getString(7));// Maker login Id
				
			
				
				if(sLanguage.trim().equals("01"))
				{
						// Division name for this report in the chosen language. If the lookup
						// returns zero rows, nothing is added, and every later element of the list
						// shifts by one position.
						query ="select name_0 from  RT_REPORT_REGISTER_m   left outer join  rt_generic_masters_m on rt_generic_masters_m.mst_id = RT_REPORT_REGISTER_m.Division_Id WHERE RT_REPORT_REGISTER_M.Mc_Status<>'D' AND RT_REPORT_REGISTER_m.rep_id="+pID+"";
				}
				else
				{
						query ="select name_1 from  RT_REPORT_REGISTER_m   left outer join  rt_generic_masters_m on rt_generic_masters_m.mst_id = RT_REPORT_REGISTER_m.Division_Id  WHERE RT_REPORT_REGISTER_M.Mc_Status<>'D' AND  RT_REPORT_REGISTER_m.rep_id="+pID+"";
				}
				
				rs1 = stat1.executeQuery(query);

				while (rs1.next())
				{
					vtReportDetails.addElement(rs1.getString(1));// Division Name
				}
				
				if(sLanguage.trim().equals("01"))
				{
						// Same lookup for the section name, joined on Section_Id instead of
						// Division_Id.
						query ="select name_0 from  RT_REPORT_REGISTER_m   left outer join  rt_generic_masters_m on rt_generic_masters_m.mst_id = RT_REPORT_REGISTER_m.Section_Id  WHERE RT_REPORT_REGISTER_M.Mc_Status<>'D' AND RT_REPORT_REGISTER_m.rep_id="+pID+"";
				}
				else
				{
						query ="select name_1 from  RT_REPORT_REGISTER_m   left outer join  rt_generic_masters_m on rt_generic_masters_m.mst_id = RT_REPORT_REGISTER_m.Section_Id  WHERE RT_REPORT_REGISTER_M.Mc_Status<>'D' AND RT_REPORT_REGISTER_m.rep_id="+pID+"";
				}
				
				rs1 = stat1.executeQuery(query);

				while (rs1.next())
				{
					vtReportDetails.addElement(rs1.getString(1));// Section Name
				}
				
			}

			}// end of try block

			catch(Exception e)
			{
				// Errors are only logged, so the caller receives whatever elements were added
				// before the failure.
				logger.error("ReportRegisterDAO.loadPMasterMaker():Exception: ",e);
			} // end of catch
			finally
			{
				releaseConnection();	

			}
			return vtReportDetails;
	}

	/**
	 * Fetches one report's full register row, matched by rep_Id and joined with RT_Users_M for the
	 * maker's login, as 43 elements in column order. The four date columns are cut to their first
	 * ten characters and reformatted by DateClass1 with format 002. A missing start or end date
	 * becomes an empty string, and a missing maker or auth date becomes Expected.
	 */
	public Vector getIndReportDetails(String sLangauge,String rep_Id,String sChkAuth)
	{
		try
		{
			makeConnection();
			stat=con.createStatement();
			
			/* formats the dates read below */
			DateClass1 dObj = new DateClass1();
			
			sQuery = "SELECT Rep_Id, Rep_Code, Rep_Name_0, Rep_Name_1, Rep_Status_Id, Rep_Format_Id, Gen_format_Id, Paper_Type, Rep_Start_Date, Rep_End_Date,Division_Id, Section_ID, Run_time_source_name, Rep_Person_Id, Report_Maker_ID, Rep_Type_Id, Format_version, Table_Name_Id, Column_Name,  Total_Sections, Report_Pages, Header_pages, Trailer_pages, Index_pages, User_Notes_Sections, Recipient_id, User_Notes_Mandatory, Internal_external_Id, Scheduler, DS_Loans, DS_Deposits, DS_GL, DS_Forex, DS_Security, DS_Debentures, DS_Others, rr.Mc_Status, LoginId,Maker_Date, Auth_ID, Auth_Date,parameters_req,page_security ";	
			sQuery = sQuery +" FROM RT_REPORT_REGISTER_M rr  ,RT_Users_M um  ";
			sQuery = sQuery +"  where  rr.Maker_id=um.UserId and Rep_Id=?" ;
			
			PreparedStatement detailStmt = con.prepareStatement(sQuery);
			detailStmt.setString(1, rep_Id);
			rs=detailStmt.executeQuery();
			
			while(rs.next())
			{
				vtReportDetails.addElement(rs.getString(1));
				vtReportDetails.addElement(rs.getString(2));
				vtReportDetails.addElement(rs.getString(3));
				vtReportDetails.addElement(rs.getString(4));
				vtReportDetails.addElement(rs.getString(5));
				vtReportDetails.addElement(rs.getString(6));
				vtReportDetails.addElement(rs.getString(7));
				vtReportDetails.addElement(rs.getString(8));
				String sDate11 = rs.getString(9);
				// Both SQL NULL and the text null count as missing. A present value shorter than
				// ten characters makes substring throw; the catch below logs it, and this row
				// stays only partly added.
				if (sDate11!=null && !sDate11.trim().equals("null"))
				{
					sDate11 = dObj.getFullFormatDate(sDate11.substring(0,10),"002");
					vtReportDetails.addElement(sDate11);
					
				}
				else
				{
					vtReportDetails.addElement("");
				}
				String sDate2 = rs.getString(10);
				if (sDate2!=null && !sDate2.trim().equals("null"))
				{
					sDate2 = dObj.getFullFormatDate(sDate2.substring(0,10),"002");
					vtReportDetails.addElement(sDate2);
				}
				else
				{
					vtReportDetails.addElement("");
				}
				vtReportDetails.addElement(rs.getString(11));
				
				vtReportDetails.addElement(rs.getString(12));
				vtReportDetails.addElement(rs.getString(13));
				vtReportDetails.addElement(rs.getString(14));
				vtReportDetails.addElement(rs.getString(15));
				vtReportDetails.addElement(rs.getString(16));
				vtReportDetails.addElement(rs.getString(17));
				vtReportDetails.addElement(rs.getString(18));
				vtReportDetails.addElement(rs.getString(19));
				vtReportDetails.addElement(rs.getString(20));
				vtReportDetails.addElement(rs.getString(21));
				vtReportDetails.addElement(rs.getString(22));
				vtReportDetails.addElement(rs.getString(23));
				vtReportDetails.addElement(rs.getString(24));
				vtReportDetails.addElement(rs.getString(25));
				vtReportDetails.addElement(rs.getString(26));
				vtReportDetails.addElement(rs.getString(27));
				vtReportDetails.addElement(rs.getString(28));
				vtReportDetails.addElement(rs.getString(29));
				vtReportDetails.addElement(rs.getString(30));
				vtReportDetails.addElement(rs.getString(31));
				vtReportDetails.addElement(rs.getString(32));
				vtReportDetails.addElement(rs.getString(33));
				vtReportDetails.addElement(rs.getString(34));
				vtReportDetails.addElement(rs.getString(35));
				vtReportDetails.addElement(rs.getString(36));
				vtReportDetails.addElement(rs.getString(37));
				vtReportDetails.addElement(rs.getString(38));
				String sDate = rs.getString(39);
				if (sDate!=null && !sDate.trim().equals("null"))
				{
					sDate = dObj.getFullFormatDate(sDate.substring(0,10),"002");
					vtReportDetails.addElement(sDate);
					
				}
				else
				{
					vtReportDetails.addElement("Expected");
				}
				vtReportDetails.addElement(rs.getString(40));// Auth Id
				
				String sDate1 = rs.getString(41);
				if (sDate1!=null && !sDate1.trim().equals("null"))
				{
					sDate1 = dObj.getFullFormatDate(sDate1.substring(0,10),"002");
					vtReportDetails.addElement(sDate1);
				}
				else
				{
					vtReportDetails.addElement("Expected");
				}
				vtReportDetails.addElement(rs.getString(42));
				vtReportDetails.addElement(rs.getString(43));
				
				
			}
			
			stat.close();
		}
		catch(Exception e)
		{
			logger.error("Exception in getIndReportDetails:",e);
		}
		finally
		{
			releaseConnection();	
		}
		return vtReportDetails;
	}
	/**
	 * @param rep_id
	 * to select data from Rt_Report_Register_m
	 * 
	 */
	public void selectReportData(int rep_id) throws Exception{
		// Needs con already open, as insertIntoRPTTBL provides. Loads the code and both names of
		// the given report into the fields; the last row wins, and the fields keep their earlier
		// values when no row matches.
		stat=con.createStatement();
		String sQuery="select Rep_Code,Rep_Name_1,Rep_Name_0 from RT_Report_Register_M where Rep_Id="+rep_id;
		rs=stat.executeQuery(sQuery);
		while(rs.next()){
			Rep_Code = rs.getString(1);
			name_1=rs.getString(2);
			name_0=rs.getString(3);
		}
	}
	/**
	 * @param rep_id
	 * @param DBTID
	 * @throws Exception
	 * To insert report data to RPTTBL table
	 */
	public void insertIntoRPTTBL(int rep_id,int DBTID) throws Exception
	{
		// Adds one RPTTBL row for a report, holding the next free RPTID, the report's Name_0 as
		// RPTNAME, an empty RPTDESC and the given table id. Both helpers run on the connection
		// opened here. The finally block releases it even when they throw, and the exception still
		// reaches the caller.
		makeConnection();
		try
		{
		int maxRptId = getMaxRptId();
		selectReportData(rep_id);
		String RRQueryRPTTBL = "insert into RPTTBL(RPTID,RPTNAME,RPTDESC,TBLID) values(?,?,?,?)";
		prepStmt = con.prepareStatement(RRQueryRPTTBL);
		prepStmt.setInt(1, maxRptId);
		prepStmt.setString(2, name_0);
		// name_1 is overwritten with an empty string, so RPTDESC is always stored empty here and
		// the field no longer holds the loaded name.
		name_1 = "";
		prepStmt.setString(3, name_1);
		prepStmt.setInt(4, DBTID);
		prepStmt.executeUpdate();
		prepStmt.close();
		}
		finally
		{
			releaseConnection();
		}
	}
	/**
	 * Returns one above the current largest RPTID, or 1 when the table is empty or its largest id
	 * is 0. The max of an empty table is SQL NULL, which getInt reads as 0. Example: a largest id
	 * of 41 gives 42. Needs con already open.
	 */
	private int getMaxRptId() throws Exception{
		stat=con.createStatement();
		int maxRptId = 0;
		String getRptId = "select max(RPTID) from rpttbl";
		rs = stat.executeQuery(getRptId);
		while(rs.next()){
			maxRptId = rs.getInt(1);
		}
		if(maxRptId==0){
			maxRptId = 1;
		}else{
			maxRptId = maxRptId + 1;
		}
		return maxRptId;
	}
	/**
	 * Counts RT_REPORT_REGISTER_Tmp rows for a report that exists in RT_REPORT_REGISTER_M. An id
	 * absent from the master makes the subquery NULL and the count 0. Errors are logged and also
	 * give 0, so a caller cannot tell an error from an empty result.
	 */
	public int checkinTemp(String sRepId)
	{
		int iCount=0;
			try
			{
				makeConnection();
			    sQuery = "select count(*) from  RT_REPORT_REGISTER_Tmp where Rep_Id=(select Rep_Id from  RT_REPORT_REGISTER_M where Rep_Id=?)";	
				PreparedStatement prepStmt = con.prepareStatement(sQuery);
				prepStmt.setString(1, sRepId);
				rs = prepStmt.executeQuery();
				
				while ( rs.next() )
				{
					iCount = rs.getInt(1);
				
				}
			}
			catch ( Exception e)
			{
				logger.error("Exception in checkinTemp:",e);
				
			}
			finally
			{
				releaseConnection();
			}
			return iCount;
	}

	/**
	 * @param tableName
	 * @return Vector
	 * 
	 */
	public Vector getColumn(String tableName)
	{
		
			try
			{
				makeConnection();

				// Reads the column names of the named table from the system catalog tables
				// sysobjects and syscolumns and appends them to vtGetcol. An unknown table name
				// adds nothing.
				sQuery="select b.name  from sysobjects a , syscolumns b where a.id=b.id and a.name=?";
				PreparedStatement colStmt = con.prepareStatement(sQuery);
				colStmt.setString(1, tableName);
			
				rs=colStmt.executeQuery();
				while(rs.next())
				{
				vtGetcol.addElement(rs.getString(1));
					
				}
				
			}
			catch(Exception e)
			{
				logger.error("Exception in getColumn:",e);
			}
			finally
			{
				releaseConnection();
			}
			return vtGetcol;
	}

	
	/**
	 * Calls the stored procedure UpdateReportRegister with the report id, the user id and the
	 * localized Modify text from the bundle. Failures are logged and not reported to the caller.
	 */
	public void updateRecord(String sRepId,String sUserId)
	{
	
		try
		{
			makeConnection();
			String Status=messages.getString("Modify");
	       sQuery = "{call UpdateReportRegister(?,?,?)}";
		   call=con.prepareCall(sQuery);
		   call.setString(1, sRepId);
		   call.setString(2, sUserId);
		   call.setString(3, Status);
		   call.execute();
		  
		
			
		}
		catch(Exception e)
		{
			logger.error("Exception in updateRecord:",e);
		}
		finally
		{
			releaseConnection();
		}
	}

// updateReport Method
public String updateReport(String sUserId,String sStatus,String sRepId,String Rep_Code,String Name0,String Name1,String repStId,String formatId,String Gen_format_Id,String Paper_Type,String Rep_Start_Date,String Rep_End_Date,String Division_Id,String Section_Id,String Run_time_source_name,String Rep_Person_Id,String Report_Maker_ID,String Rep_Type_Id,String Format_version,String Table_Name_Id,String Column_Name,String Total_Sections,String Report_Pages,String Header_pages,String Trailer_pages,String Index_pages,String User_Notes_Sections,String Recipient_id,String User_Notes_Mandatory,String Internal_external_id,String Scheduler,String DS_Loans,String DS_Deposits,String DS_GL,String DS_Forex,String DS_Security,String DS_Others,String Maker_ID,String Maker_Date,String rStatus,String Parameter_Req,String Page_Security)
{

	// Checking for Duplicate Present in the Database , rep_code and Rep_Name
	String dupCodeMst = comm.checkValue("Rep_Code",Rep_Code,"rt_report_register_m","Rep_Id",sRepId);
	// Both checks are also given the Rep_Id column and this report's id, and the update below runs
	// only when both return null. The return value joins the two results with a semicolon,
	// printing null as null. A clean update therefore gives null;null, and so does a failed one,
	// since errors are only logged.
	String dupNameMst = comm.checkValue("Rep_Name_0",Name0,"rt_report_register_m","Rep_Id",sRepId);
	int STATUS_CODE=0;
	int sPage_Security=0;
	String sPId="1";
	// Parsed before the try block. Null, the text null or an empty string give 0, while
	// non-numeric text throws NumberFormatException to the caller before any connection is opened.
	if((Page_Security !=null) && !Page_Security.equals("null") && !Page_Security.equals(""))
	{
		sPage_Security = Integer.parseInt(Page_Security); 
	}
	else
	{
		sPage_Security = 0; 
	}
	
	
	
	   try
	   {
		   makeConnection();
		   stat = con.createStatement();
		 if((dupCodeMst==null)&&(dupNameMst==null))
		 {
			// Mc_Status is forced to M whatever sStatus was passed, and the same statement clears
			// Auth_ID and Auth_Date.
			sStatus = "M";
				// Numeric columns are concatenated into the text, while the 14 text columns use
				// placeholders. bindText below must list those 14 values in exactly this order,
				// Rep_Code first and Maker_Date last.
				sQuery = "update RT_REPORT_REGISTER_M set Rep_Id="+sRepId+",Rep_Code="
						+"?,Rep_Name_0="
						+"?,Rep_Name_1="
						+"?"
						+",Rep_Status_Id="+repStId+""
						+",Rep_Format_Id="+formatId+""
						+",Gen_format_Id ="+Gen_format_Id
						+",Paper_Type="+Paper_Type
						+",Rep_Start_Date="+"?"+""
						+",Division_Id="+Division_Id+""
						+",Section_Id="+Section_Id
						+",Run_time_source_name="
						+"?"
						+",Rep_Person_Id="+Rep_Person_Id+""
						+",Report_Maker_ID="+Report_Maker_ID+""
						+",Rep_Type_Id="+Rep_Type_Id+""
						+",Format_version="+Format_version+""
						+",Table_Name_Id="+"?"+""
						+",Column_Name="+
						"?"+""
						+",Total_Sections="+Total_Sections+""
						+",Report_Pages="+Report_Pages
						+", Header_pages="+Header_pages
						+", Trailer_pages="+Trailer_pages
						+", Index_pages="+Index_pages 
						+",User_Notes_Sections="+User_Notes_Sections+""
 						+",Recipient_id="+Recipient_id+""
						+",User_Notes_Mandatory="+User_Notes_Mandatory
						+",Internal_external_id="+Internal_external_id
						+",Scheduler="+Scheduler
						+",DS_Loans="+"?"
						+",DS_Deposits="+"?"
						+",DS_GL="+"?"
						+",DS_Forex="+"?"
						+",DS_Security="+"?"
						+",DS_Others="+"?"
						+",Maker_ID="+Maker_ID+""
						+",Maker_Date="+"?"+""
						+",Auth_ID=null"
						+",Auth_Date = null"
						+",Mc_Status="+"'"+sStatus+"'"+"" 
						+",Page_Security="+sPage_Security+""
				
				+" where Rep_Id="+ 	sRepId+"";
				
				System.out.println("com.ZalleLio.ReportRegisterDao:UPDATE QUERY:>>>>>"+sQuery);
				PreparedStatement updStmt = con.prepareStatement(sQuery);
				bindText(updStmt, new String[]{Rep_Code,Name0,Name1,Rep_Start_Date,Run_time_source_name,Table_Name_Id,Column_Name,DS_Loans,DS_Deposits,DS_GL,DS_Forex,DS_Security,DS_Others,Maker_Date});
				updStmt.execute();
				updStmt.close();
				// Report tables of report n carry ids in the block from n*100 to n*100+99.
				// Example: sRepId 7 gives bounds 700 and 800, so RPTID 701 to 799 are renamed; 700
				// itself falls outside the strict bounds.
				int sRepIdTemp =	   Integer.parseInt(sRepId)*100;
				int sRepIdTmpNew = (Integer.parseInt(sRepId)+1)*100;
				
		    	 sQuery = "update RPTTBL set RPTNAME=?,RPTDESC=?"
								+" where RPTID > "+ sRepIdTemp +""
								+" and RPTID < "+ sRepIdTmpNew+"";
				PreparedStatement rptStmt = con.prepareStatement(sQuery);
				// RPTNAME takes the report code and RPTDESC takes the Name1 text.
				bindText(rptStmt, new String[]{Rep_Code,Name1});
				rptStmt.execute();
				rptStmt.close();
								
				
				
				
				
			 // Matches only this report's row for branch 1, the branch that the second
			 // insertReport overload creates, and writes the same branch value back.
			 String updateStatement="Update rt_report_Branch_m set  branch_id="+sPId+"  where rep_Id="+sRepId+" and branch_id="+sPId+" ";
					    PreparedStatement prepStmt = con.prepareStatement(updateStatement);
						prepStmt.executeUpdate();
				
	
	    			
               }
		
			 	   }
	      
	      catch(Exception e)
	   {
	   	logger.error("Exception in updateReport:",e);
	   	STATUS_CODE=-1;
	   }
	    // Both exits release the connection and return the same joined string.
	    if((dupCodeMst!=null)&&(dupNameMst!=null))//If duplicates exist in both Rep_Code and Rep_Name
	  {
		releaseConnection();
		return dupCodeMst + ";" +dupNameMst;
	  
	  }
	    releaseConnection();
	  	return dupCodeMst + ";" +dupNameMst;
	          
}

/**
 * Marks a report and its dependent rows with the given Mc_Status instead of removing them;
 * deleteReport passes D. Each UPDATE runs as its own tagResults call on the Config database
 * properties, not on con, and is closed at once. Dependent rows are updated before the rows they
 * refer to, with RT_REPORT_REGISTER_M last. A failure skips the remaining tables and is only
 * logged.
 */
private void Rt_Delete_ReportRegister(String RepId,String UserId, String status, String chkAuth) {
	try {
		// Set the given status on the records in the child tables.
		String sQuery = "UPDATE RT_REPORT_DISTRIBUTION_M  SET Mc_Status='"+status+"' where Rep_Id="+RepId;
		tagResults tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE RT_chart_attribute  SET Mc_Status='"+status+"' where RepId="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE RT_LAST_GENERATION_DATE_M  SET Mc_Status='"+status+"' where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE RT_REPORT_BRANCH_M  SET Mc_Status='"+status+"' where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		
		// The dependent parameter rows are found through RT_Role_Parameters_Right_M, so that table
		// must still hold this report's rows when this statement runs.
		sQuery = "UPDATE RT_Role_Prm_Right_Dep_M SET Mc_Status='"+status+"' where pr_id in (Select Pr_id from RT_Role_Parameters_Right_M where Rep_Id="+RepId+" )";
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE RT_Role_Parameters_Right_M SET Mc_Status='"+status+"' where Rep_Id="+RepId ;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE RT_MAPPING_FORMULA_M SET Mc_Status='"+status+"' where Rep_Id="+RepId ;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE  RT_MAPPING_M SET Mc_Status='"+status+"' where Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE  RT_MAPPING_HDR_M SET Mc_Status='"+status+"' where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE RT_MAPPING_FIELDS SET Mc_Status='"+status+"' where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE RT_Field_HDR_M SET Mc_Status='"+status+"' where Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE RT_REPORT_LIST_COL_M SET Mc_Status='"+status+"' where Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();

		sQuery = "UPDATE RT_MULTI_SECTION_FIELDS_M SET Mc_Status='"+status+"' where Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();

		sQuery = "UPDATE RT_REPORT_LIST_PARAMETER_M  SET Mc_Status='"+status+"' where Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		
		
		// Chart labels are reached through the chart ids that RT_CHART_ATTRIBUTE holds for this
		// report.
		sQuery = "UPDATE RT_CHART_LABELS  SET Mc_Status='"+status+"' where chartid in (Select chartId from RT_CHART_ATTRIBUTE where  RepId="+ RepId+")";  
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE  Rt_Report_List_Notes_M SET Mc_Status='"+status+"' where  Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE RT_REPORT_LIST_M  SET Mc_Status='"+status+"' where Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();

		sQuery = "UPDATE RT_ROLE_REPORT_SECTION_M SET Mc_Status='"+status+"' where Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		 
		sQuery = "UPDATE RT_REPORT_SECTION_M  SET Mc_Status='"+status+"' where Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "UPDATE RT_ROLE_REPORT_CRITERIA_M SET Mc_Status='"+status+"' where Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		// finally the register record itself
		sQuery = "UPDATE RT_REPORT_REGISTER_M  SET Mc_Status='"+status+"' where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
	   } //end of try block.
		catch(Exception e) 
		  {
			logger.error("Exception in Rt_Delete_ReportRegister:",e);
			
		} // end of catch block
}
/**
 * Removes the metadata of one derived report table: rows keyed by DBTID in DBFIELDS, FLDINFO,
 * TBLINFO, DBTABLES, DBQUERY and KAUT_RR_TBL. It then removes the GRAPHINF rows of report RRDBTID,
 * which is 0 when the caller found no matching RPTTBL row. Each statement is its own tagResults
 * call. A failure skips the rest and is only logged.
 */
public void RR_TableDeletion(int DBTID,int RRDBTID)
{
	
	try
	{
		String sQuery="delete from DBFIELDS where DBTID="+DBTID;
		tagResults tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery="delete from FLDINFO where TBLID="+DBTID;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery="delete from TBLINFO where DBTID="+DBTID;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
				
		sQuery="delete from DBTABLES where DBTID="+DBTID;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
						
		sQuery="delete from DBQUERY where DBQID="+DBTID;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
										
		sQuery="delete from KAUT_RR_TBL where tblid="+DBTID;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
							
		sQuery="delete from GRAPHINF where RPTID="+RRDBTID;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
					
	}
	catch(Exception e)
	{
		logger.error("Exception in RR_TableDeletion:",e);
	}
	
}

/**
 * Soft-deletes each report id in cntId and returns id-and-message pairs for those that failed with
 * an SQLException. Other exceptions, such as an id that is not a number, are only logged. For each
 * report it clears the metadata of every derived table, marks the register and child rows D, and
 * deletes the report's TBLINFO block. Last, it removes the design rows of the RPTTBL entries of
 * the last derived table. One connection serves the whole loop.
 */
public ArrayList deleteReport(ArrayList cntId,String sUserId,String chkAuth)
{
	     String cntPar;
	     Object[] cnt_Id1 = cntId.toArray();
	     ArrayList arErrorList =new ArrayList();
	     makeConnection();
	     for(int i = 0; i < cnt_Id1.length; i++)
	     {
	    	 int DBTID =0;
              cntPar = (cnt_Id1[i].toString());
		  
		 try
		 {
		  stat=con.createStatement();
	      sQuery="Select List_Id,Rep_sec_start from RT_REPORT_LIST_M where Rep_Id="+Integer.parseInt(cntPar);
	      rs =stat.executeQuery(sQuery);
	      while(rs.next()){
	    	  int list_Id = rs.getInt(1);
	    	  int section_Id = rs.getInt(2);
	    	  // Derived table id: report 7, section 2 and list 3 give 700+20+3=723. The id stays
	    	  // inside the report's block of 100 only while section*10+list is below 100.
	    	  DBTID = (Integer.parseInt(cntPar)*100)+(section_Id*10)+list_Id;
	      		int RRDBTID=0;
	      		// A separate statement keeps rs open, since running this query on stat would close
	      		// rs mid-loop. When several RPTTBL rows share the id, the last one read is used.
	      		Statement rptStat = con.createStatement();
	      	    ResultSet rsRpt= rptStat.executeQuery("SELECT rptid FROM rpttbl WHERE  tblid="+DBTID+"");
	      		while(rsRpt.next())
	      		{
	      			RRDBTID=rsRpt.getInt(1);
	      		}
	      		rptStat.close();
	     RR_TableDeletion(DBTID,RRDBTID);
	      }
		  String Status="D"; // String Declared to update Mc_status field to D
		  // Status D hides the report from loadPMasterMaker, which skips that status.
		  Rt_Delete_ReportRegister(cntPar,sUserId,Status,chkAuth); 
		  
		  int	 RTPID = 0;
		  int endId = (Integer.parseInt(cntPar)+1)*100;
		  // Removes every TBLINFO row in the report's block; report 7 gives tblid from 700 up to,
		  // but not including, 800.
		  String deleteQuery = "delete from tblinfo where tblid>="+ (Integer.parseInt(cntPar)*100)+ " and tblid<"+endId;
		  
		 new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteQuery,0);
		  stat=con.createStatement();
		  // DBTID still holds the id of the last list row read above, or 0 when the report has no
		  // list rows.
		  String sQuery1 ="select rptid from rpttbl where TBLID="+DBTID;
		  rs=stat.executeQuery(sQuery1);
		 while(rs.next()){
			 RTPID = rs.getInt(1);
			 // deleteReports issues its statements through tagResults rather than stat, so they do
			 // not close rs.
			 deleteReports(RTPID,DBTID); 
		 }
		}
		 catch(SQLException e2)
		 {
		  // The failed id and its message are added as two consecutive elements.
		  logger.error("com.ZalleLio.ReportRegisterDAO.deleteReport():EX:e2:  " ,e2);
		  arErrorList.add(cntPar);
		  arErrorList.add(e2.getMessage());
		 }
		 catch(Exception e2)
		 {
		  logger.error("com.ZalleLio.ReportRegisterDAO.deleteReport():e2: " ,e2);
		 }
                 
     }
	     releaseConnection();
	     return arErrorList;
}
/**
 * Hard-delete counterpart of Rt_Delete_ReportRegister. It removes the dependent rows and then the
 * register row itself. It also clears email rights, generation log and scheduler entries, which
 * the status-only variant leaves alone. Each statement is its own tagResults call, and a failure
 * skips the remaining tables and is only logged.
 */
private void Rt_Delete_ReportRegister01(int RepId) {
	try {
		// Delete all the records in the child tables.
		
		String sQuery = "delete from rt_email_rights where repid="+RepId;
		tagResults tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0,false);
		tr.close();
		
		sQuery = "delete from RT_REPORT_DISTRIBUTION_M  where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0,false);
		tr.close();
		
		sQuery = "delete from RT_LAST_GENERATION_DATE_M  where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0,false);
		tr.close();
		
		sQuery = "delete from RT_REPORT_BRANCH_M  where REP_ID="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0,false);
		tr.close();
		
		
		// Runs before RT_Role_Parameters_Right_M is emptied, because it finds its rows through
		// that table's Pr_id values.
		sQuery = "delete from RT_Role_Prm_Right_Dep_M where pr_id in (Select Pr_id from RT_Role_Parameters_Right_M where Rep_Id="+RepId+")";
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "delete from RT_Role_Parameters_Right_M where Rep_Id="+RepId ;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "DELETE FROM RT_MAPPING_FORMULA_M WHERE Rep_Id="+RepId ;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "DELETE FROM  RT_MAPPING_M WHERE Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "DELETE FROM RT_MAPPING_HDR_M where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "DELETE FROM RT_MAPPING_FIELDS WHERE Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "DELETE FROM RT_REPORT_LIST_COL_M WHERE Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "DELETE FROM RT_MULTI_SECTION_FIELDS_M WHERE Rep_Id="+RepId; 
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "delete from RT_REPORT_LIST_PARAMETER_M  where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "DELETE  from Rt_Report_List_Notes_M where  Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "delete from RT_REPORT_LIST_M  where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();

		sQuery = "delete from RT_ROLE_REPORT_SECTION_M where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "delete from RT_GENERATION_LOG_DTL where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		 
		sQuery = "delete from RT_REPORT_SECTION_M  where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "DELETE FROM RT_ROLE_REPORT_CRITERIA_M where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "delete from RT_Field_HDR_M where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		sQuery = "delete from RT_REPORT_SCHEDULER_M where Rt_SCH_REPORTID="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
		tr.close();
		
		// finally the register record itself
		sQuery = "delete from RT_REPORT_REGISTER_M  where Rep_Id="+RepId;
		tr =new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0,false);
		tr.execute();
		tr.close();
	   } //end of try block.
		catch(Exception e) 
		  {
			logger.error("Exception in Rt_Delete_ReportRegister01:",e);
			
		} // end of catch block
}
/**
 * @param repIdList
 */
public void deleteReport(ArrayList repIdList)
{
     // Hard-delete variant of the three-argument deleteReport. It does the same derived-table and
     // design-row cleanup, but Rt_Delete_ReportRegister01 removes the register and child rows.
     // Every exception is only logged, and nothing is returned. List elements are turned into ids
     // by string concatenation and parsed where arithmetic needs them.
     String cntPar;
     makeConnection();
     for(int i = 0; i < repIdList.size();i++){
    	 cntPar = ""+repIdList.get(i);
    	 
    	int DBTID=0;
	 try
	 {
	  stat=con.createStatement();
      sQuery="Select List_Id,Rep_sec_start from RT_REPORT_LIST_M where Rep_Id="+cntPar+"";
      rs =stat.executeQuery(sQuery);
      while(rs.next()){
    	  int list_Id = rs.getInt(1);
    	  int section_Id = rs.getInt(2);
    	  DBTID = (Integer.parseInt(cntPar)*100)+(section_Id*10)+list_Id;
      		int RRDBTID=0;
      		Statement rptStat = con.createStatement();
      	    ResultSet rsRpt= rptStat.executeQuery("SELECT rptid FROM rpttbl WHERE  tblid="+DBTID+"");
      		while(rsRpt.next())
      		{
      			RRDBTID=rsRpt.getInt(1);
      		}
      		rptStat.close();
     RR_TableDeletion(DBTID,RRDBTID);
      }
	  String Status="D";
	  Rt_Delete_ReportRegister01(Integer.parseInt(cntPar)); 
	  int	 RTPID = 0;
	  int endId = (Integer.parseInt(cntPar)+1)*100;
	  String deleteQuery = "delete from tblinfo where tblid>="+ (Integer.parseInt(cntPar)*100)+ " and tblid<"+endId;
	  
	 new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteQuery,0);
	 stat=con.createStatement();
	  // As in the other overload, DBTID is the id of the last list row, or 0 when there are no
	  // list rows.
	  String sQuery1 ="select rptid from rpttbl where TBLID="+DBTID;
	  rs=stat.executeQuery(sQuery1);
	 while(rs.next()){
		 RTPID = rs.getInt(1);
		 deleteReports(RTPID,DBTID); 
	 }

	 }
	 catch(Exception e2)
	 {
	  logger.error("com.ZalleLio.ReportRegisterDAO.deleteReport():e2: " ,e2);
	 }
                
    } 
    releaseConnection();
}
/**
 * Removes the report design rows of one RPTTBL entry, each statement through its own tagResults
 * call. Rows found through another table are looked up before that table is emptied: auxwhfld
 * through auxtbl, and sortinfo and whereinf through rptflds. Deleting the parents first would
 * leave nothing to find those rows by. Exceptions reach the caller, which logs them.
 */
void deleteReports(int RTPID,int DBTID)throws Exception{
	
	 String deleteStatement	= "delete from graphinf where rptid="+RTPID;
	 tagResults del = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	 
	 String selQuery = "select auxtblid FROM  auxtbl where  auxtbl.rptid="+RTPID;
	 tagResults selResults = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,selQuery,0);
	 ResultSet rss = selResults.getResultSet();
	 while(rss.next()){
		 // One delete per auxiliary table found for the report.
		 deleteStatement = "DELETE from auxwhfld where auxtblid = "+rss.getInt(1);
		 del = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	 }
	 rss =null;
	 deleteStatement =  "DELETE from auxtbl where rptid ="+RTPID;
	 del = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	 // look up the sort entries of the report fields, then delete them one by one
	 selQuery = "select rptflds.rptfldid as rrptfldid, sortinfo.rptfldid as srptfldid, sortinfo.sortid as sortid "+
	 "FROM  rptflds, sortinfo where  rptflds.rptid="+RTPID +" and rptflds.rptfldid=sortinfo.rptfldid";
	 selResults = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,selQuery,0);
	 rss = selResults.getResultSet();
	 while(rss.next()){
		 // The third column of the join, sortid, picks each sort row to delete.
		 deleteStatement = "delete from sortinfo where sortid ="+rss.getInt(3);
		 del = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	 }
	 rss =null;
	 selQuery = "select\trptflds.rptfldid as rrptfldid,whereinf.rptfldid as wrptfldid,whereinf.whereid as whereid "+
	  "FROM  rptflds, whereinf where  rptflds.rptid="+RTPID +" and rptflds.rptfldid=whereinf.rptfldid";
	 
	 selResults = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,selQuery,0);
	 rss = selResults.getResultSet();
	 while(rss.next()){
		 deleteStatement = "delete from whereinf where whereid ="+rss.getInt(3);
		 del = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	 }
	 rss =null;
	 deleteStatement  = "Delete  from  rptflds where rptid="+RTPID;
	 del = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	 // The RPTTBL row is removed by its own id here, and again by table id at the end, which also
	 // removes any other entries pointing at the same derived table.
	 deleteStatement = "Delete from rpttbl Where rptid="+RTPID;
	 del = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	 
	  deleteStatement = "Delete from ObjGrp where TypeOfObject = 2 and   objectid="+RTPID;
	 del = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);

	  deleteStatement = "delete from kaut_rr_tbl where rptid="+RTPID;
	 del = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	  
	  deleteStatement = "delete from rpttbl where TBLID="+DBTID;
	 del = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,deleteStatement,0);
	 

}

// insertReport Method
public String insertReport(String sUserId,String sStatus,String sRepId,String Rep_Code,String Name0,String Name1,String repStId,String formatId,String Gen_format_Id,String Paper_Type,String Rep_Start_Date,String Rep_End_Date,String Division_Id,String Section_Id,String Run_time_source_name,String Rep_Person_Id,String Report_Maker_ID,String Rep_Type_Id,String Format_version,String Table_Name_Id,String Column_Name,String Total_Sections,String Report_Pages,String Header_pages,String Trailer_pages,String Index_pages,String User_Notes_Sections,String Recipient_id,String User_Notes_Mandatory,String  Internal_external_id,String Scheduler,String DS_Loans,String DS_Deposits,String DS_GL,String DS_Forex,String DS_Security,String DS_Others,String Maker_ID,String Maker_Date,String Parameter_Req,String Parser_Name)
{
	// Adds a new register row when neither the code nor Name0 is already taken, using the current
	// value of the Rep_Id sequence as the new id. The result joins three parts with semicolons:
	// the sequence value read at the start, then the two duplicate-check results printed as text.
	// Example: sequence 15 with no duplicates stores the report as 15, moves the sequence to 16
	// and returns 15;null;null. Errors are only logged.
	logger.info("ReportRegisterDao:insertReport:userId:  "+sUserId);
	
	String dupCodeMst = comm.checkDupValue("Rep_Code",Rep_Code,"rt_report_register_m");
	String dupNameMst = comm.checkDupValue("Rep_Name_0",Name0,"rt_report_register_m");
	String sSeq="";
	int STATUS_CODE=0;
	try
	{
		makeConnection();
		
		 sQuery="select max(Seq_ID) from RT_SEQUENCE_M where Seq_Type='Rep_Id'";
		 stat=con.createStatement();
		 rs=stat.executeQuery(sQuery);
		  // max always yields one row, so next() succeeds. With no Rep_Id sequence row the value
		  // is SQL NULL, which reads as null here and as 0 below.
		  rs.next();
		  sSeq = rs.getString(1);
		
		if((dupCodeMst==null)&&(dupNameMst==null))
		 {
		// Read again inside the duplicate check to get the value as a number; this value becomes
		// the id of the new row.
		sQuery="select max(Seq_ID) from RT_SEQUENCE_M where Seq_Type='Rep_Id'";
		 stat=con.createStatement();
		 rs=stat.executeQuery(sQuery);
		  rs.next();
		  int seq=rs.getInt(1);
		  stat.close();
		  	
			
		   	sStatus = messages.getString("New");
			Parameter_Req = "0";
			
			
					// convert d/m/y dates to y-m-d
			int indexOfGenDayPart = Rep_Start_Date.indexOf("/");
			 // Text without a slash is passed on unchanged. A null date throws inside the try and
			 // is logged, so nothing is inserted. Each part goes through Integer.parseInt, so a
			 // day of 05 and a month of 03 come out as 5 and 3.
			 if (indexOfGenDayPart != -1){
				 int dayStart = 0;
				 dayStart = Integer.parseInt(Rep_Start_Date.substring(0,indexOfGenDayPart));
				 // The second slash is searched for in the text after the first one, and the
				 // offset is added back. For 12/3/y the first slash is at 2 and the remainder 3/y
				 // has its slash at 1, so the month ends at 3+1=4 and the month text is 3.
				 int indexOfGenMonthPart = (indexOfGenDayPart+1)+Rep_Start_Date.substring(indexOfGenDayPart+1).indexOf("/");
				 int monStart = 0;
				 monStart = Integer.parseInt(Rep_Start_Date.substring(indexOfGenDayPart+1,indexOfGenMonthPart));
				int yearStart = 0;
				yearStart = Integer.parseInt(Rep_Start_Date.substring(indexOfGenMonthPart+1));
				Rep_Start_Date = yearStart+"-"+monStart+"-"+dayStart;
				 
			 }
			int indexOfEndDayPart = Rep_End_Date.indexOf("/");
			 if (indexOfEndDayPart != -1){
				 int dayEnd = 0;
				 dayEnd = Integer.parseInt(Rep_End_Date.substring(0,indexOfEndDayPart));
				 int indexOfEndMonthPart = (indexOfEndDayPart+1)+Rep_End_Date.substring(indexOfEndDayPart+1).indexOf("/");
				 int monEnd = 0;
				 monEnd = Integer.parseInt(Rep_End_Date.substring(indexOfEndDayPart+1,indexOfEndMonthPart));
				int yearEnd = 0;
				yearEnd = Integer.parseInt(Rep_End_Date.substring(indexOfEndMonthPart+1));
				Rep_End_Date= yearEnd+"-"+monEnd+"-"+dayEnd;
 			 }
		
		// Numeric values are concatenated, while the 16 text values use placeholders in the order
		// bindText lists them below. Mc_Status is fixed at N and parameters_req at 0.
		String insertStatement = "insert into RT_REPORT_REGISTER_M (Rep_Id, Rep_Code, Rep_Name_0, Rep_Name_1, Rep_Status_Id, Rep_Format_Id, Gen_format_Id, Paper_Type, Rep_Start_Date, Rep_End_Date, Division_Id, Section_Id, Run_time_source_name, Rep_Person_Id, Report_Maker_ID, Rep_Type_Id, Format_version, Table_Name_Id, Column_Name, Total_Sections, Report_Pages, Header_pages, Trailer_pages, Index_pages, User_Notes_Sections, Recipient_id, User_Notes_Mandatory,  Internal_external_id, Scheduler, DS_Loans, DS_Deposits, DS_GL, DS_Forex, DS_Security,DS_Others, Maker_ID, Maker_Date,Mc_Status,parameters_req,parser_name)" +
		       " values("+seq+", ?, ?, ?, "+repStId+", "+formatId+", "+Gen_format_Id+", "+Paper_Type+", ?, ?, "+Division_Id+", "+Section_Id+", ?, "+Rep_Person_Id+", "+Report_Maker_ID+", "+Rep_Type_Id+", "+Format_version+", ?, ?, "+Total_Sections+", "+Report_Pages+", "+Header_pages+", "+Trailer_pages+", "+Index_pages+", "+User_Notes_Sections+","+Recipient_id+", "+User_Notes_Mandatory+","+Internal_external_id+","+Scheduler+", ?, ?, ?, ?, ?,?, "+Maker_ID+", ?,'N',"+Parameter_Req+",?)";
		    
			logger.info("ReportRegisterDao:insertReport>>>>>"+insertStatement);
		 	PreparedStatement prepStmt = con.prepareStatement(insertStatement);
			bindText(prepStmt, new String[]{Rep_Code,Name0,Name1,Rep_Start_Date,Rep_End_Date,Run_time_source_name,Table_Name_Id,Column_Name,DS_Loans,DS_Deposits,DS_GL,DS_Forex,DS_Security,DS_Others,Maker_Date,Parser_Name});
			prepStmt.executeUpdate();			
			prepStmt.close();
			
			// The sequence moves on only after the insert has succeeded. An exception from the
			// insert leaves it unchanged, so the same id is tried on the next call.
			seq++;
			
			String colName="Rep_Id";
 			
			String sQuery="update rt_sequence_m set Seq_ID="+seq+" where Seq_Type='"+colName+"'";
			stat=con.createStatement();
			stat.execute(sQuery);
			// Under JDBC, switching auto-commit on commits any open transaction, so the insert and
			// the sequence update are committed here if the connection was in manual-commit mode.
			con.setAutoCommit(true);
  	       		   
           	      
		 }
	  }
		
		catch(Exception e)
   {
		logger.error("Exception in insertReport:",e);
   	STATUS_CODE=-1;
   	
   	
   }
				
    if((dupCodeMst!=null)&&(dupNameMst!=null))//If duplicates exist in both Rep_Code and Rep_Name
  {
	releaseConnection();
	return sSeq+";"+dupCodeMst + ";" +dupNameMst;
  
  }
    releaseConnection();
	return sSeq+";"+dupCodeMst + ";" +dupNameMst;
}

/**
 * Second form of insertReport that takes the schedule settings as numbers and writes them to
 * Gen_Frequency_ID, Gen_Data_ason, Holiday_Treatment and Gen_Exec_Gap. It does not reformat dates:
 * a null start date takes Maker_Date and a null end date a fixed default. It also adds a branch 1
 * row for the new report. Duplicate checks, the id sequence and the result string work as in the
 * first form.
 */
public String insertReport(String sUserId,String sStatus,String sRepId,String Rep_Code,String Name0,String Name1,String repStId,
		String formatId,String Gen_format_Id,String Paper_Type,String Rep_Start_Date,String Rep_End_Date,String Division_Id,
		String Section_Id,String Run_time_source_name,String Rep_Person_Id,String Report_Maker_ID,String Rep_Type_Id,String Format_version,
		String Table_Name_Id,String Column_Name,String Total_Sections,String Report_Pages,String Header_pages,String Trailer_pages,
		String Index_pages,String User_Notes_Sections,String Recipient_id,String User_Notes_Mandatory,String  Internal_external_id,
		String Scheduler,String DS_Loans,String DS_Deposits,String DS_GL,String DS_Forex,String DS_Security,String DS_Others,
		String Maker_ID,int sFrequency,int sBaseDate,int sHoliday,int sExecDay,String Maker_Date,String Parameter_Req,String Parser_Name)
{
	logger.info("ReportRegisterDao:insertReport:IN:  ");
	
	String dupCodeMst = comm.checkDupValue("Rep_Code",Rep_Code,"rt_report_register_m");
	String dupNameMst = comm.checkDupValue("Rep_Name_0",Name0,"rt_report_register_m");
	String sSeq="";
	int STATUS_CODE=0;
	try
	{
		makeConnection();
		
		 sQuery="select max(Seq_ID) from RT_SEQUENCE_M where Seq_Type='Rep_Id'";
		 stat=con.createStatement();
		 rs=stat.executeQuery(sQuery);
		  rs.next();
		  sSeq = rs.getString(1);
		
		if((dupCodeMst==null)&&(dupNameMst==null))
		 {
		sQuery="select max(Seq_ID) from RT_SEQUENCE_M where Seq_Type='Rep_Id'";
		 stat=con.createStatement();
		 rs=stat.executeQuery(sQuery);
		  rs.next();
		  int seq=rs.getInt(1);
		  stat.close();
		  	
			
		   	sStatus = messages.getString("New");
			Parameter_Req = "0";
				
			  String sPId = "1";
			  if(Rep_Start_Date == null)
			  {
				  Rep_Start_Date = Maker_Date;
			  }
			  if(Rep_End_Date == null)
			  {
				  Rep_End_Date = "2030-12-31";
			  }
			
			String insertStatement = "insert into RT_REPORT_REGISTER_M (Rep_Id, Rep_Code, Rep_Name_0, Rep_Name_1, Rep_Status_Id, Rep_Format_Id, Gen_format_Id, Paper_Type, Rep_Start_Date, Rep_End_Date, Division_Id, Section_Id, Run_time_source_name, Rep_Person_Id, Report_Maker_ID, Rep_Type_Id, Format_version, Table_Name_Id, Column_Name, Total_Sections, Report_Pages, Header_pages, Trailer_pages, Index_pages, User_Notes_Sections, Recipient_id, User_Notes_Mandatory,  Internal_external_id, Scheduler, DS_Loans, DS_Deposits, DS_GL, DS_Forex, DS_Security,DS_Others, Maker_ID, Maker_Date,Mc_Status,parameters_req,parser_name, Gen_Frequency_ID, Gen_Data_ason, Holiday_Treatment,Gen_Exec_Gap)" +
		       " values("+seq+", ?, ?, ?, "+repStId+", "+formatId+", "+Gen_format_Id+", "+Paper_Type+", ?, ?, "+Division_Id+", "+Section_Id+", ?, "+Rep_Person_Id+", "+Report_Maker_ID+", "+Rep_Type_Id+", "+Format_version+", ?, ?, "+Total_Sections+", "+Report_Pages+", "+Header_pages+", "+Trailer_pages+", "+
		       Index_pages+", "+User_Notes_Sections+","+Recipient_id+", "+User_Notes_Mandatory+","+Internal_external_id+","+Scheduler+", ?, ?, "+
		       "?, ?, ?,?, "+Maker_ID+", ?,'N',"+Parameter_Req+",?"+
		       ","+sFrequency+","+sBaseDate+","+sHoliday+","+sExecDay+")";
		    
			logger.info("ReportRegisterDao:insertReport>>>>>"+insertStatement);
		 	PreparedStatement prepStmt = con.prepareStatement(insertStatement);
			bindText(prepStmt, new String[]{Rep_Code,Name0,Name1,Rep_Start_Date,Rep_End_Date,Run_time_source_name,Table_Name_Id,Column_Name,DS_Loans,DS_Deposits,DS_GL,DS_Forex,DS_Security,DS_Others,Maker_Date,Parser_Name});
			prepStmt.executeUpdate();			
			prepStmt.close();
			
			
			  // Every report created here gets branch 1, the row that updateReport later matches.
			  String insertStatement1="Insert into rt_report_Branch_M (rep_id,branch_id) values("+seq+","+sPId+")";
				  PreparedStatement prepStmt1 = con.prepareStatement(insertStatement1);
				  prepStmt1.executeUpdate();	
				  prepStmt1.close();

			
			seq++;
			
			String colName="Rep_Id";
 			
			String sQuery="update rt_sequence_m set Seq_ID="+seq+" where Seq_Type='"+colName+"'";
			stat=con.createStatement();
			stat.execute(sQuery);
			// As in the first form, turning auto-commit on commits the open work if the connection
			// was in manual-commit mode.
			con.setAutoCommit(true);
				
		 }
	  }
		
		catch(Exception e)
   {
		logger.error("Exception in insertReport->",e);
   	STATUS_CODE=-1;
   	
   	
   }
				
    if((dupCodeMst!=null)&&(dupNameMst!=null))//If duplicates exist in both Rep_Code and Rep_Name
  {
	releaseConnection();
	  return sSeq+";"+dupCodeMst + ";" +dupNameMst;
  
  }
    releaseConnection();
	return sSeq+";"+dupCodeMst + ";" +dupNameMst;
}
}
