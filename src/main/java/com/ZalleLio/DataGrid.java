/*
 * Builds the rows of a report grid. The set methods store the current user, login and filter
 * values in public fields, and getGridData reads them. getGridData asks the DAO for report
 * generation details and asks ShowPreviouslyReportData for saved version records. For each
 * generation date of each report, it runs extra queries through tagResults against the
 * Config.LocalDbProp database to find section counts, report styles and report ids. Each grid row
 * is a 12-element Vector: either one row per matching saved version, or a placeholder row with
 * "*********" in the date column.
 */
package com.ZalleLio;

import com.ZalleLio.gen.ReportGenerationDAO;
import com.ZalleLio.jsp.ShowPreviouslyReportData;
import com.ZalleLio.util.DateHelper;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import net.avman.RRSupport.tagResults;

public class DataGrid
{
	/**
	 * Also receives the login name at the start of each getGridData call, before any of its
	 * queries run.
	 */
	ReportGenerationDAO Obj = new ReportGenerationDAO();
	ShowPreviouslyReportData prevData = new ShowPreviouslyReportData();
	
	/**
	 * Must hold a decimal integer before getGridData is called, because it is parsed outside any
	 * try block and is also concatenated into several SQL strings.
	 */
	public String userID = null;
	public String sLoginNames=null;
	public String datasrc=null;
	public String division1=null;
	public String frequency1=null;
	public String section1=null;
	public String reportCode1=null;
	public String reportRole=null;
	public String folderid=null;
	public int SortField=-1;
	public String SortSpecs=null;
	
	/**
	 * Each set method stores its argument in the matching public field and returns that same
	 * value.
	 */
	public String setuser(String userId)
	{
		this.userID=userId;
		return userID;
	}
	
	public String setlogin(String sLogin)
	{
		this.sLoginNames=sLogin;
		return sLoginNames;
	}
	
	public String setsrc(String src)
	{
		this.datasrc=src;
		return datasrc;
	}
	
	public String setdiv(String division)
	{
		this.division1=division;
		return division1;
	}
	
	public String setfre(String frequency)
	{
		this.frequency1=frequency;
		return frequency1;
	}
	
	public String setsec(String section)
	{
		this.section1=section;
		return section1;
	}
	
	public String setcode(String Code)
	{
		this.reportCode1=Code;
		return reportCode1;
	}
	
	public String setrole(String Role)
	{
		this.reportRole=Role;
		return reportRole;
	}
	
	public String setfolder(String folder)
	{
		this.folderid=folder;
		return folderid;
	}
	
	/**
	 * Returns a Vector of row Vectors. Filter, SortOrder and SortField go unchanged to the DAO
	 * query. Any exception raised while rows are being built ends the loop silently, and the rows
	 * added up to that point are still returned.
	 */
	public Vector getGridData(String Filter,String SortOrder,int SortField)
	{	
		Vector griddata = new Vector();
		Vector vtRepGenDt = new Vector();
		ArrayList arrayList = new ArrayList();
		int divId1 = 0;
		int frquencyId1= 0;
		int secId1 = 0;
		int repCode1 = 0;
		// A null or non-numeric userID throws NumberFormatException straight to the caller.
		int userid=Integer.parseInt(userID);
		String user=null;
		// Only user id 1 gets "E1"; every other id gets "U1". This marker is the first element of
		// placeholder rows.
		if(userid==1)
		{
			user="E1";
		}
		else
		{
			user="U1";
		}
		// Filters that were never set stay 0 when they reach the DAO.
		if(division1 != null)
			divId1 = Integer.parseInt(division1);
		if(frequency1 != null)
			frquencyId1 = Integer.parseInt(frequency1);
		if(section1 != null)
			secId1 = Integer.parseInt(section1);
		if(reportCode1 != null)
			repCode1 = Integer.parseInt(reportCode1);
		int    prep_ID =0;
		int   ptmpRep_ID=-1;
		String prep_Code=null;
		String pbatch_Date = "";
		int    pbranch_ID=0;
		int    pbatch_ID=0;
		String pgen_Date = "";
		String pfrequency=null;
		int    pcVersion=0;
		String proleCode_LoginName=null;
		String prep_Format=null;
		String pimageHTML=null;
		String pimageExcel=null;
		String pchkVersion=null;
	  	String pNameReport = null;
	  	String description = null;
	  	String pReport_Template_Name = null;
	  	String pPage_Security = null;
		String psParameterVal = "";
		String pRepName = null;
		int pviewerId = 0;
		String	pCurrentPage = "1";
		// Shared across all rows; it holds the section count from the most recent query.
		int count=0;
		prevData.getLoginId(sLoginNames);
		Obj.setLoginName(sLoginNames);
		try{
			// When userID is blank or the text "null", the version list stays empty and every
			// report takes the placeholder branch. A failure in either lookup is printed, and an
			// empty detail vector then yields an empty grid.
			if(userID != null && !userID.trim().equals("null") && !userID.trim().equals(" "))
				arrayList = prevData.getPreviouslyRecordData(Integer.parseInt(userID),reportRole,folderid);
			// The result is flat, with 9 slots per report: Integer id, code, name, Integer branch,
			// Integer frequency id, frequency name, a Vector of generation dates, a Vector of
			// execution dates and an Integer parameter flag.
			vtRepGenDt = Obj.getReportGennrationDetail(Integer.parseInt(userID),divId1, frquencyId1, secId1 , repCode1 , reportRole,folderid,Filter,SortOrder,SortField);
		}catch(Exception e){e.printStackTrace();}
		try{
			Vector data = new Vector();
			if(vtRepGenDt.size() != 0)
			{
				// Steps 9 slots at a time. A size that is not a multiple of 9 causes an index
				// exception, which the outer catch absorbs.
				for(int iCtr=0;iCtr<vtRepGenDt.size();iCtr+=9)
				{
					Vector getdata = new Vector();
					// A report with a null date vector produces no rows at all.
					if(vtRepGenDt.elementAt(iCtr+6) !=null && vtRepGenDt.elementAt(iCtr+7) != null)
					{
						int	report_Id = ((Integer) vtRepGenDt.elementAt(iCtr)).intValue();
						String	rep_code = ((String) vtRepGenDt.elementAt(iCtr+1));
						String	rep_name = ((String) vtRepGenDt.elementAt(iCtr+2));
						int	branch_Id = ((Integer) vtRepGenDt.elementAt(iCtr+3)).intValue();
						int	frqId = ((Integer) vtRepGenDt.elementAt(iCtr+4)).intValue();
						String	frqName = ((String) vtRepGenDt.elementAt(iCtr+5));
						Vector vtrGenDate = ((Vector) vtRepGenDt.elementAt(iCtr+6));
						Vector vtrExeDate = ((Vector) vtRepGenDt.elementAt(iCtr+7));
						int	param_req = ((Integer) vtRepGenDt.elementAt(iCtr+8)).intValue();
						
						// Role privilege: user-level first, then through the user's roles
						int	param_mand=0;
						// The resulting privilege value is carried as the tenth field of both
						// parameter strings.
						int designParam=Obj.getDesignValue("select distinct p_modify from report_privilege where reportid="+report_Id+" and userid="+userID);
						if(designParam == 0)
						{
							System.out.println("testing");
						designParam=Obj.getDesignValue("select distinct r.p_modify from report_privilege r,user_role_detail u where r.reportid="+report_Id+"  and r.roleid=u.roleid  and u.userid="+userID);
						}
						String mand_display="";
						String sParam_mand = Obj.getValue("select distinct Par_Mandatory from Rt_REPORT_LIST_PARAMETER_M where rep_id="+report_Id);
						// param_mand stays 0 for a null, "null" or blank value. A non-numeric
						// value throws and ends the whole build.
						if(sParam_mand != null && !sParam_mand.trim().equals("null") && !sParam_mand.trim().equals(""))
							param_mand=Integer.parseInt(sParam_mand);
						// Produces one pass per generation date. The execution dates are read at
						// the same index, so that vector must be at least as long.
						for(int i=0;i<vtrGenDate.size();i++)
						{
							String gen_date=(String) vtrGenDate.elementAt(i);
							String exe_date=(String) vtrExeDate.elementAt(i);
							Date gen_Date1 = null;
							Date exe_date1 = null;
							// dates arrive as d/m/yyyy
							int indexOfGenDayPart = gen_date.indexOf("/");
							// Example for a string shaped "d/mm/yyyy": the first slash is at index
							// 1, so the day is the text before it. The text after it has its slash
							// at index 2, so the month ends at 1+1+2=4, the month is characters
							// 2–3, and the year starts at 5.
							int dayGen  = Integer.parseInt(gen_date.substring(0,indexOfGenDayPart));
								
							int indexOfGenMonthPart  = indexOfGenDayPart + 1 + gen_date.substring(indexOfGenDayPart + 1).indexOf("/");
							int monGen = 0;
							monGen = Integer.parseInt(gen_date.substring(indexOfGenDayPart+1,indexOfGenMonthPart));
							int yearGen = 0;
							yearGen = Integer.parseInt(gen_date.substring(indexOfGenMonthPart+1));
							gen_Date1 = DateHelper.getDate(yearGen,monGen,dayGen);
							// The reformatted date is what goes into the row key and into both
							// parameter strings.
							gen_date = DateHelper.format(gen_Date1,"dd-MMM-yyyy");
							int indexOfExeDayPart = exe_date.indexOf("/");
							int dayExe  = Integer.parseInt(exe_date.substring(0,indexOfExeDayPart));
							int indexOfExeMonthPart  = indexOfExeDayPart + 1 + exe_date.substring(indexOfExeDayPart + 1).indexOf("/");
							int monExe = 0;
							monExe = Integer.parseInt(exe_date.substring(indexOfExeDayPart+1,indexOfExeMonthPart));
							int yearExe = 0;
							yearExe = Integer.parseInt(exe_date.substring(indexOfExeMonthPart+1));
							exe_date1 = DateHelper.getDate(yearExe,monExe,dayExe);
							exe_date = DateHelper.format(exe_date1,"dd-MMM-yyyy");
							// Section count
							String query1="select count(*) from rt_report_section_m where rep_id="+report_Id;
							tagResults getSecName = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query1,0,false);
							ResultSet rs1 = getSecName.getResultSet();
							// The count query yields one row, so count ends up as this report's
							// section count.
							while(rs1.next())
							{
								count = rs1.getInt(1);
							}
							// Row key of report id, colon and formatted date. The two index
							// columns append "1" and "2" to it.
							String indexValue=report_Id+":"+gen_date;
							// Builds 12 semicolon-separated fields with every space removed from
							// the name. The eleventh field is the literal "Administrator" and the
							// last is the current user id.
							String allParam=report_Id+";"+branch_Id+";"+gen_date+";"+exe_date+";"+userID+";"+param_req+";"+rep_code+";"+rep_name.replaceAll(" ","").trim()+";"+count+";"+designParam+";Administrator"+";"+userID;
							// The template table id is report_Id*100+11
							int sIndex=report_Id;
							// Example: report 7 gives table id 711.
							int tblid=(report_Id*100+11);
							String query2="SELECT rptstyle from rpttbl  where  rptid= (select max(rptid) from rpttbl where tblid="+tblid+")";
							tagResults getRptstyle = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query2,0,false);
							ResultSet rs2 = getRptstyle.getResultSet();
							// Stays 0 when no template row exists, and the description lookup then
							// searches for style "0".
							int rptstyle=0;
							while(rs2.next())
							{
								rptstyle = rs2.getInt("rptstyle");
							}
							
							// Report style description from SELECTBL
							String query3="select description from SELECTBL where val='"+rptstyle+"' and selectid= 'RPTSTYLE'";
							tagResults getRptstyle1 = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query3,0,false);
							ResultSet rs3 = getRptstyle1.getResultSet();
							// With no matching row, description stays null.
							description = null;
							while(rs3.next())
							{
								description = rs3.getString("description");
							}
							boolean rFlag= true;	
							// The version list is flat, with 18 slots per record. Every record
							// whose id equals this report adds its own row, so several versions
							// give several rows for the same date.
							for(int l=0;l<arrayList.size();l+=18)
							{
							  prep_ID  = ((Integer) arrayList.get(l+0)).intValue();
								if(report_Id==prep_ID)
								{
									prep_Code =((String) arrayList.get(l+1));
									pbatch_Date = ((String) arrayList.get(l+7));
									pbranch_ID = ((Integer) arrayList.get(l+3)).intValue();
									pbatch_ID = ((Integer) arrayList.get(l+4)).intValue();
									pgen_Date = ((String) arrayList.get(l+6));
									pfrequency =((String) arrayList.get(l+2));
									pcVersion  = ((Integer) arrayList.get(l+5)).intValue();
									pRepName = ((String) arrayList.get(l+8));
									pimageExcel =((String) arrayList.get(l+9));
									pimageHTML =((String) arrayList.get(l+10));
									prep_Format ="jsp";
									pNameReport = ((String) arrayList.get(l+13));
									pReport_Template_Name = ((String) arrayList.get(l+14));
									pPage_Security = ((String) arrayList.get(l+15));
									psParameterVal =((String) arrayList.get(l+16));
									// A null login becomes "" so that the later equalsIgnoreCase
									// calls cannot throw.
									if(psParameterVal==null)psParameterVal ="";
									pviewerId = ((Integer) arrayList.get(l+17)).intValue();
									// Version 0 is shown as "NoVer."; any other version is shown
									// as its number.
									pchkVersion = (pcVersion==0) ? "NoVer." : new Integer(pcVersion).toString();
									Vector vData = new Vector();
									// Fetch the user id of the login that generated this version
									String query4 = "select UserId from RT_USERS_M where UPPER(LoginId)='"+psParameterVal.toUpperCase().replace("'","''")+"'";
									tagResults getUser = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query4,0,false);
									ResultSet rs4 = getUser.getResultSet();
									int iuser=0;
									int rptId=0;
									while(rs4.next())
									{
										iuser = rs4.getInt("userId");	
									}
									// Differs from allParam in two fields: the fifth holds the
									// generating user's id and the eleventh holds that version's
									// login.
									String allParamPar=report_Id+";"+branch_Id+";"+gen_date+";"+exe_date+";"+iuser+";"+param_req+";"+rep_code+";"+rep_name.replaceAll(" ","").trim()+";"+count+";"+designParam+";"+psParameterVal+";"+userID;
									// Fetch the rpt id from kaut_rr_tbl
									String query5="select RptId from kaut_rr_tbl where ViewerID="+pviewerId;
									tagResults getRptId = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query5,0,false);
									ResultSet rs5 = getRptId.getResultSet();
									while(rs5.next())
									{
										rptId = rs5.getInt("RptId");
									}	
									System.out.println("ViewerId-->"+rptId);
									int newRptId=0;
									// Uses the same 100+11 table id rule as the template lookup,
									// applied to the version's report id.
									newRptId=prep_ID*100+11;
									// A viewer id of -1 takes the minimum rptid from rpttbl
									if(pviewerId==-1)
									{
			   							String query6="select min(RptId) as rptid from rpttbl where tblid="+newRptId;
			   							tagResults getRptId1 = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query6,0,false);
			   							ResultSet rs6 = getRptId1.getResultSet();
			   							while(rs6.next())
			   							{
			   								rptId = rs6.getInt("RptId");
			   							}
									}							
									// Fallback chain: each later lookup runs only while rptId is
									// still 0. The order is the viewer's report, then this user's
									// latest, then user 1's latest, then the lowest for the table.
									if(rptId==0)
									{
										// Latest rptid of this user
										String	query7="select max(a.rptid) as rptid from rpttbl a,kaut_rr_tbl b where a.rptid=b.rptid and a.tblid="+newRptId+" and userid="+Integer.parseInt(userID);
										tagResults getmaxUserRptId = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query7,0,false);
										ResultSet rs7 = getmaxUserRptId.getResultSet();
										while(rs7.next())
										{
											rptId = rs7.getInt("RptId");
										}
									}
									if(rptId==0)
									{
										// Latest rptid of the administrator
			   							String	query8="select max(a.rptid) as rptid from rpttbl a,kaut_rr_tbl b where a.rptid=b.rptid and a.tblid="+newRptId+" and userid=1";
			   							tagResults getmaxAdminRptId = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query8,0,false);
										ResultSet rs8 = getmaxAdminRptId.getResultSet();	
			   							while(rs8.next())
			   							{
			   								rptId = rs8.getInt("RptId");
			   							}
									}
									if(rptId==0)
									{
			   							String query9="select min(RptId) as rptid from rpttbl where tblid="+newRptId;
			   							tagResults getminAdminRptId = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query9,0,false);
			   							ResultSet rs9 = getminAdminRptId.getResultSet();	
			   							while(rs9.next())
			   							{
			   								rptId = rs9.getInt("RptId");
			   							}
									}
			   						// Report style of the chosen rptid
			   						String query10="SELECT rptstyle from rpttbl where rptid="+rptId;
									tagResults getRptstyle2 = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query10,0,false);
									ResultSet rs10 = getRptstyle2.getResultSet();
									// With no matching row, the template-level style and
									// description found earlier are kept.
									while(rs10.next())
									{
										rptstyle = rs10.getInt("rptstyle");
									}
									
									// Report style description from SELECTBL
									String query11="select description from SELECTBL where val='"+rptstyle+"' and selectid= 'RPTSTYLE'";
									tagResults getRptstyle3 = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query11,0,false);
									ResultSet rs11 = getRptstyle3.getResultSet();
									while(rs11.next())
									{
										description = rs11.getString("description");
									}
									String SreportId=new Integer(report_Id).toString();
									String index1=indexValue+"1";
									String index2=indexValue+"2";
									String NameReport1=pNameReport;
									// The marker reflects who generated the version, not the
									// current user.
									if(psParameterVal.equalsIgnoreCase("Administrator"))
									{	
										vData.add("E1");
										vData.add(allParamPar);
									}
									else
									{
										vData.add("U1");
										vData.add(allParamPar);
									}
									Vector vPop=new Vector();
									if(prep_ID==report_Id)
									{
										vData.add(rep_name);
										// vPop carries 13 entries for the version popup, ending
										// with current page "1".
										vPop.add(NameReport1);
										vPop.add(new Integer(rptId));
										vPop.add(pNameReport);
										vPop.add(new Integer(pbranch_ID));
										vPop.add(new Integer(pbatch_ID));
										vPop.add(prep_Code);
										vPop.add(pbatch_Date);
										vPop.add(pgen_Date);
										vPop.add(new Integer(prep_ID));
										vPop.add(new Integer(pcVersion));
										vPop.add(pReport_Template_Name);
										vPop.add(pPage_Security);
										vPop.add(pCurrentPage);
										vData.add(vPop);
									}
									else
									{	
										vData.add(rep_name);
										vData.add(data);
									}
									vData.add(gen_date);
									vData.add(description);
									
									if(prep_ID==report_Id)
									{
										vData.add(psParameterVal);
										vData.add(pchkVersion);
									}
									else
									{
										vData.add("Administrator");
										vData.add("Nover");
									}
									vData.add(index1);
									vData.add("0");
									vData.add(index2);
									vData.add(new Integer(param_mand));
									griddata.add(vData);
									rFlag=false;
								}
							}
							// rFlag still true means no version record matched this report. If the
							// list is non-empty, its first record therefore already has a
							// different id, so exactly one placeholder row is added before the
							// break.
							if(rFlag)
							{
								if(arrayList.size()>0)
								{
									for(int m=0;m<arrayList.size();m+=18)
									{
										prep_ID  = ((Integer) arrayList.get(m+0)).intValue();
										if(report_Id!=prep_ID)
										{
											String index1=indexValue+"1";
											String index2=indexValue+"2";
											getdata.add(user);
											getdata.add(allParam);
											getdata.add(rep_name);
											getdata.add(data);
											// The asterisks take the place of the generation date
											// in placeholder rows.
											getdata.add("*********");
											getdata.add(description);
											getdata.add("Administrator");
											getdata.add("Nover");
											getdata.add(index1);
											getdata.add("0");
											getdata.add(index2);
											getdata.add(new Integer(param_mand));
											griddata.add(getdata);	
											break;
										}
									}
								}
								else
								{
									String index1=indexValue+"1";
									String index2=indexValue+"2";
									getdata.add(user);
									getdata.add(allParam);
									getdata.add(rep_name);
									getdata.add(data);
									getdata.add("*********");
									getdata.add(description);
									getdata.add("Administrator");
									getdata.add("Nover");
									getdata.add(index1);
									getdata.add("0");
									getdata.add(index2);
									getdata.add(new Integer(param_mand));
									griddata.add(getdata);
								}
							}	
							else if(!this.sLoginNames.equalsIgnoreCase("Administrator"))
							{
								// Runs only after matches for a non-Administrator login. It adds a
								// placeholder row on top of the version rows unless the last
								// matched version's login equals the current login. A null login
								// throws and ends the build.
								if(!psParameterVal.equalsIgnoreCase(sLoginNames))
								{
									String index1=indexValue+"1";
									String index2=indexValue+"2";
									getdata.add(user);
									getdata.add(allParam);
									getdata.add(rep_name);
									getdata.add(data);
									getdata.add("*********");
									getdata.add(description);
									// Shows the current login in the owner column instead of
									// "Administrator".
									getdata.add(sLoginNames);
									getdata.add("Nover");
									getdata.add(index1);
									getdata.add("0");
									getdata.add(index2);
									getdata.add(new Integer(param_mand));
									griddata.add(getdata);
								}
							}
						}
					}
				}//end of first for loop
			}
		}
		catch(Exception ex)
		{}
	// Contains every row finished before any swallowed exception.
	return griddata;
	}
}//end of class Datagrid
