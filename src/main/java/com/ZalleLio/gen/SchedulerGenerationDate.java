/*
 * Builds, for a filtered list of scheduled reports, the pairs of dates on which each report is to
 * be generated and executed at each branch. getReportGennrationDetail queries the report register,
 * and for every matching report-branch row it gets the branch business date from getBusinessDate
 * and two raw date lists from getGenerationDates, which calls a stored procedure. The two
 * semicolon-separated lists are split, parsed and filtered against the business date, then
 * returned with the report details in one flat Vector. All methods share one connection opened in
 * the constructor and released at the end of getReportGennrationDetail, and they also share fields
 * such as sQuery, stat, pstat and rs1. setSearchSortParameter must run before
 * getReportGennrationDetail for its filters and sort to apply.
 */
package com.ZalleLio.gen;

import com.ZalleLio.cConnection;
import com.ZalleLio.util.DateHelper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class SchedulerGenerationDate 
{
	/**
	 * Source of the connection; the constructor replaces this instance with a new one before
	 * taking con from it.
	 */
	cConnection userCon=new cConnection();
	Connection con=null;
	Statement stat=null;
	PreparedStatement pstat=null;
	ResultSet rs=null,rs1=null;
	String sQuery = null;
	int report_Id = 0;
	int branch_Id = 0;
	String branch_name = null;
	String rep_name = null;
	String gen_dataAsOn = null;
	String rep_code = null;
	String frqName = null;
	int frqId = 0;
	int param_req = 0;
	/**
	 * Holds the list from the previous getGenerationDates call; after the first row it is the same
	 * object as arrayList, so clearing it empties arrayList before the next call fills it.
	 */
	ArrayList gdate=new ArrayList();
	String executionDate = null;
	CallableStatement call;
	int flag=0;
	/**
	 * Last value of Busi_date_logic read by getBusinessDate; if the parameter table returns no
	 * rows, the previous value stays.
	 */
	String bLogicFlag =null;
	/**
	 * Next bind position for the numeric filters in getReportGennrationDetail; it starts at 1, is
	 * advanced as branch and frequency are bound, and is not reset between calls.
	 */
	int flagP=1;
	String sort=null;
	String searchRepCode=null;
	String searchRepName=null;
	int searchFrequency=0;
	/**
	 * Set to 1 when a report code filter is added and to 2 once a name or frequency filter follows
	 * it; the frequency filter uses it to pick its column, and it is not reset between calls.
	 */
	int Flag=0;
	
	Vector vect = null;
	/**
	 * Collects the four procedure outputs; getGenerationDates appends to it and returns it, so its
	 * entries build up unless the caller clears it.
	 */
	ArrayList arrayList = new ArrayList();
	
	private void makeConnection()
	{
	}
	
		
	/**
	 * Hands con back to cConnection; nothing reopens it, because makeConnection is empty and only
	 * the constructor assigns con.
	 */
	private void releaseConnection()
	{
		userCon.releaseConnection(con);
	}
	
	/**
	 * Takes the report tool connection once; every query in the class runs on it.
	 */
	public SchedulerGenerationDate()
	{
		userCon = new cConnection();
		vect = new Vector();
		this.con = userCon.getReportToolConnection();
	}
	
	/**
	 * Picks the business date by the bank-wide Busi_date_logic flag: "0" uses the head office
	 * branch's date and "1" uses the given branch's date. Any other flag value, or a null flag,
	 * returns a message text instead of a date, and an SQL failure is printed and can leave null,
	 * so callers must check the format before parsing.
	 */
	public String getBusinessDate(int branchId) 
	    {	
		
		int retFlag = 0;
		String businessDate = null;
		 try
		 	 {
		  			  
		  				sQuery = "select Busi_date_logic from rt_bank_parameters_m";
				  		stat = con.createStatement();
				  		rs1 = stat.executeQuery(sQuery);
				  		// If several parameter rows exist, the last one read wins.
				  		while (rs1.next())
				  			{
				  				bLogicFlag = rs1.getString(1);
				  			}
				  		rs1.close();
				  		stat.close();
				  	
				  		if (bLogicFlag != null)
				  		{
					  		if (bLogicFlag.trim().equals("0"))
					  		{
					  			try
					  				{
					  					// The subquery picks the branch whose status master code
					  					// is 'Head Office'; the given branchId is ignored on this
					  					// path.
					  					sQuery = "select Business_date from rt_business_date_M where branch_id =(select branch_id from rt_branch_m,rt_generic_masters_m where Mst_Code='Head Office' and rt_generic_masters_m.Mst_ID=rt_branch_m.Branch_status)";
					  					stat = con.createStatement();
								  		rs1 = stat.executeQuery(sQuery);
								  		// Again the last row wins; no row leaves the date null.
								  		while (rs1.next())
								  			{
								  				businessDate = rs1.getString(1);
								  			}
								  		rs1.close();
								  		stat.close();
					  				}
					  			catch(SQLException e)
					  				{
					  					System.out.println("Exception raised due to :"+e);
					  				}
					  		}
					  		else if (bLogicFlag.trim().equals("1"))
					  		{
					  			try
					  				{
					  					sQuery = "select Business_date from rt_business_date_M where branch_id =?";
					  					pstat = con.prepareStatement(sQuery);
								  		pstat.setInt(1,branchId);			  
								  		rs1 = pstat.executeQuery();
								  		while (rs1.next())
								  			{
								  				businessDate = rs1.getString(1);
								  			}
								  		rs1.close();
								  		pstat.close();
					  				}
					  			catch(SQLException e)
					  				{
					  					System.out.println("Exception raised due to :"+e);
					  				}
					  		}
					  		else
					  		{
					  			businessDate = "Sorry! Not a valid business logic flag.It should be 0 or 1";
					  		}
				  		}
				  		else
						{
							businessDate = "Sorry! Null value for business logic flag.";
						}
		 	 }
		  catch(SQLException e)
		  	{
		  		System.out.println("SQL Exception raised due to :"+e);
		  	}
		  return businessDate;
	}	
	
	/**
	 * Calls the procedure with the report, the branch and that branch's business date, and appends
	 * its four outputs as strings to arrayList in order: report id, branch id, output 6, output 7.
	 * Any exception is printed and the list is returned with whatever was added before the
	 * failure.
	 */
	public ArrayList getGenerationDates(int repId, int branchId) 
		{
				String retValue = null;
				String genDate = null;
				String businessDate = getBusinessDate(branchId);
				try
					{
						sQuery = "{call rt_ScheduleGenerationDateCalculation( ?,?,?,?,?,?,?)}";
						call= con.prepareCall(sQuery);
						call.setInt(1, repId);
						call.setInt(2, branchId);
						call.setString(3,businessDate);
						call.registerOutParameter(4,Types.INTEGER);
						call.registerOutParameter(5,Types.INTEGER);
						call.registerOutParameter(6,Types.VARCHAR);
						call.registerOutParameter(7,Types.VARCHAR);
						call.execute();
						this.report_Id = call.getInt(4);
						arrayList.add(new Integer(this.report_Id).toString());
						this.branch_Id = call.getInt(5);
						arrayList.add(new Integer(this.branch_Id).toString());
						this.gen_dataAsOn = call.getString(6);
						arrayList.add(gen_dataAsOn);
						this.executionDate = call.getString(7);
						arrayList.add(executionDate);
				} 
				catch(Exception e)
					{
				 		System.out.println("The Exception is raised due to"+e);
				 	}
				finally
					{
						try
							{
								if (call != null) call.close();
							}
						catch(SQLException e)
							{
								System.out.println("The Exception is raised due to"+e);
							}
					}
				return arrayList;
			
		}

	/**
	 * Stores the values read by the next getReportGennrationDetail call; there, a code or name
	 * that is null, blank or the text "null" is treated as no filter.
	 */
	public void setSearchSortParameter(String searchRepCode,String searchRepName,int searchFrequency,String sort)
	{
		this.searchRepCode=searchRepCode;
		this.searchRepName=searchRepName;
		this.searchFrequency=searchFrequency;
		this.sort=sort;
	}
	
	/**
	 * Accepts only a comma-separated list of column names made of letters, digits, underscores and
	 * dots, each optionally followed by asc or desc in any case. For example "rep_code DESC,
	 * rt_branch_m.branch_name_0" passes, while text with quotes, semicolons, brackets or extra
	 * words fails.
	 */
	private static boolean isOrderByList(String value)
	{
		String column = "[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?";
		return value.trim().matches(column + "(\\s*,\\s*" + column + ")*");
	}
	
	/**
	 * Returns a flat Vector with ten entries per qualifying report-branch row: report id, code,
	 * name, branch id, branch name, frequency id, frequency name, filtered list from output 6,
	 * filtered list from output 7, and parameters_req. Zero for branch, frequency or reportId
	 * means no filter on that column.
	 */
	public Vector getReportGennrationDetail(int branch,int frequency,int reportId)
	{
		Vector commonVt = new Vector();
		Object[] gdateArray;
		String generationDates = null;
		String genDate = null;
		String executionDates = null;
		String exeDate = null;
		String token=";";
		StringTokenizer stn=null;
		StringTokenizer stn1=null;
		String[] exeDateArr=null;
		String[] genDateArr=null;
		String bDate = null;
		try
		{
			// Lists only reports that need no parameters, whose frequency is not 'As and When' and
			// whose scheduler is not 767.
			sQuery = "select rt_report_register_m.rep_id,rt_report_register_m.rep_code,rt_report_register_m.rep_name_0,RT_REPORT_BRANCH_M.branch_id,rt_branch_m.branch_name_0,rt_report_register_m.gen_frequency_id,rt_generic_masters_m.name_0,rt_report_register_m.parameters_req from rt_report_register_m,RT_REPORT_BRANCH_M,rt_generic_masters_m,rt_branch_m where rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id and rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id and rt_branch_m.branch_id=RT_REPORT_BRANCH_M.branch_id and rt_report_register_m.parameters_req=0 and rt_generic_masters_m.name_0 !='As and When'  and rt_report_register_m.scheduler!=767";
			//Making the query as per the Input parameters
				if(branch!=0)
				{
 					sQuery = sQuery +" and RT_REPORT_BRANCH_M.Branch_id=?";
				}
				if(frequency!=0)
				{
 					sQuery = sQuery +" and rt_report_register_m.gen_frequency_id=?";
				}
				if(reportId!=0)
				{
					sQuery = sQuery +" and rt_report_register_m.rep_id=?";
				}
				boolean hasRepCode = searchRepCode!=null && !searchRepCode.trim().equals("null") && !searchRepCode.trim().equals("");
				boolean hasRepName = searchRepName!=null && !searchRepName.trim().equals("null") && !searchRepName.trim().equals("");
				if(hasRepCode)
				{
					Flag=1;
					sQuery = sQuery + " and rt_report_register_m.rep_code = ?";
				}
			
				if(hasRepName)
				{
					if(Flag==1)
					{
						Flag=2;
						sQuery = sQuery + " and rt_report_register_m.rep_name_0 like ? ";
					}
					else
					{
						sQuery = sQuery + " and rt_report_register_m.rep_name_0 like ? ";
					}
					
				}
				if(searchFrequency!=0)
				{
					// With a report code filter present, the frequency is matched against the
					// leading digits of gen_frequency_id; otherwise it is matched against
					// Mst_Code. The value is an int, so only its digits go into the query text.
					if(Flag==1 || Flag==2)
					{
						Flag=2;
						sQuery = sQuery + " and rt_report_register_m.gen_frequency_id like '"+searchFrequency+"%' ";
					}
					else
					{
						sQuery = sQuery + " and Mst_Code like '"+searchFrequency+"%' ";	
					}
					
				}
				// A sort value that fails isOrderByList is replaced by rep_id, and the field keeps
				// that default for later calls.
				if(sort!=null && !sort.trim().equals(null) && !sort.trim().equals("") && isOrderByList(sort))
				{
					sQuery = sQuery +" order by "+sort;
				}
				else
				{
					sort="rt_report_register_m.rep_id";
					sQuery = sQuery +" order by "+sort;
				}
				pstat = con.prepareStatement(sQuery);
				// Placeholders were appended in the order branch, frequency, report id, and the
				// binds follow that order with flagP as the position.
				if(branch!=0)
				{
					pstat.setInt(flagP,branch);
					flagP = 2;				
				}
				
				if(frequency!=0)
				{
					if(flagP==2)
					{
						pstat.setInt(flagP,frequency);
						flagP = 3;
					}
					else if(flagP==1)
					{
						pstat.setInt(flagP,frequency);
						flagP = 2;
					}
				}
				// For example, with only branch and reportId set, branch binds at 1, flagP becomes
				// 2 and reportId binds at 2.
				if(reportId!=0)
				{
					if(flagP==3)
					{
						pstat.setInt(flagP,reportId);
					}
					else if(flagP==2)
					{
						pstat.setInt(flagP,reportId);
					}
					else if(flagP==1)
					{
						pstat.setInt(flagP,reportId);					
					}
				}
				// search values follow the numeric parameters
				int paramIndex = 1;
				// Counting the numeric filters again gives the first string position; with branch
				// and reportId set plus code and name searches, the code binds at 3 and the name
				// at 4.
				if(branch!=0) paramIndex++;
				if(frequency!=0) paramIndex++;
				if(reportId!=0) paramIndex++;
				if(hasRepCode)
				{
					pstat.setString(paramIndex++,searchRepCode);
				}
				if(hasRepName)
				{
					// The trailing % makes the name search a prefix match.
					pstat.setString(paramIndex++,searchRepName+"%");
				}
				rs = pstat.executeQuery();
				while(rs.next())
					{
						this.report_Id = rs.getInt(1);
					 	this.rep_code = rs.getString(2);
					    this.rep_name = rs.getString(3);
					    this.branch_Id = rs.getInt(4);					    
					    this.branch_name = rs.getString(5);
					    this.frqId=rs.getInt(6);
					    this.frqName = rs.getString(7);
					    this.param_req = rs.getInt(8);
					    
					    // Each row looks up its own branch business date; getBusinessDate reads
					    // through rs1, so the outer cursor rs is left in place.
					    bDate = getBusinessDate(branch_Id);
					    // Clearing before the call matters because getGenerationDates appends to
					    // the shared arrayList, and from the second row on, gdate is that list, so
					    // indexes 0 to 3 hold the current row's outputs.
					    gdate.clear();
					 	gdate=getGenerationDates(report_Id,branch_Id);
					 	gdateArray=gdate.toArray();
					 	
					 	int j=0;
					 	// Index 2 holds output parameter 6 and index 3 holds output parameter 7 of
					 	// the procedure. A report with fewer than four entries, either one null, or
					 	// a business date not starting with yyyy-MM-dd adds no row at all.
					 	if(gdateArray.length>3 && ((String)gdateArray[2])!=null && ((String)gdateArray[3])!=null && bDate!=null && bDate.matches("\\d{4}-\\d{2}-\\d{2}.*"))
					 	{	
						 	commonVt.add(new Integer(this.report_Id));
							commonVt.add(this.rep_code);
							commonVt.add(this.rep_name);
							commonVt.add(new Integer(this.branch_Id));
							commonVt.add(this.branch_name);
							commonVt.add(new Integer(this.frqId));
							commonVt.add(frqName);
							executionDates = (String)gdateArray[2];
					 		// Output 6 is split on semicolons into genDateVt; exeDateArr only
					 		// mirrors the tokens.
					 		stn1=new StringTokenizer(executionDates,token);
					 		exeDateArr=null;
							exeDateArr=new String[stn1.countTokens()];
							Vector genDateVt =  null;
							Vector finalGenDateVt = null;
							finalGenDateVt = new Vector();
							genDateVt = new Vector();
					 		while(stn1.hasMoreTokens())
					 		{
							  	exeDateArr[j] = stn1.nextToken();
							  	genDateVt.add(exeDateArr[j]);
								j++;
					
							}
							
							int i=0;
							generationDates = (String)gdateArray[3];
							// Output 7 is split the same way into exeDateVt.
							stn=new StringTokenizer(generationDates,token);
					 		genDateArr=null;
							genDateArr=new String[stn.countTokens()];
							Vector exeDateVt = null;
							Vector finalExeDateVt = null;
							finalExeDateVt = new Vector();
							exeDateVt = new Vector();
							while(stn.hasMoreTokens())
					 		{
							  	genDateArr[i] = stn.nextToken();
							  	exeDateVt.add(genDateArr[i]);
								i++;
					
							}
							// the first entry of each list is dropped
							exeDateVt.removeElement(exeDateVt.firstElement());
							genDateVt.removeElement(genDateVt.firstElement());
							
							// year, month and day are read from the leading "yyyy-MM-dd" of the business date
							int mon = 0;
							int day = 0;
							int year = 0;
							
							year = Integer.parseInt(bDate.substring(0,4));
							
							mon = Integer.parseInt(bDate.substring(5,7));
							day = Integer.parseInt(bDate.substring(8,10));
							
							Date businessDate = DateHelper.getDate(year,mon,day);
							
							// Loops over the output 7 entries and reads the output 6 entry at the
							// same index, so the two lists are paired by position.
							for(i=0;i<exeDateVt.size();i++)
							{
								Date generateDate = null;
								Date executionDate = null;
								// Tokens are read as month, separator, day, separator, year, with
								// '-' or '/' as separator: month is the text before the first
								// separator, day the two characters at positions 3 and 4, and year
								// everything from position 6, so the day position assumes a
								// two-digit month.
								if(genDateVt.elementAt(i).toString().indexOf("-") !=-1)
								{
										int monGen = Integer.parseInt(genDateVt.elementAt(i).toString().substring(0,genDateVt.elementAt(i).toString().indexOf("-")));
										int dayGen = Integer.parseInt(genDateVt.elementAt(i).toString().substring(3,5));
										int yearGen = Integer.parseInt(genDateVt.elementAt(i).toString().substring(6));									
										generateDate = DateHelper.getDate(yearGen,monGen,dayGen);
								}
								else
								{
										int monGen = Integer.parseInt(genDateVt.elementAt(i).toString().substring(0,genDateVt.elementAt(i).toString().indexOf("/")));
										int dayGen = Integer.parseInt(genDateVt.elementAt(i).toString().substring(3,5));
										int yearGen = Integer.parseInt(genDateVt.elementAt(i).toString().substring(6));
										generateDate = DateHelper.getDate(yearGen,monGen,dayGen);
								}
								if (exeDateVt.elementAt(i).toString().indexOf("-")!=-1)
								{
										int monExe = Integer.parseInt(	exeDateVt.elementAt(i).toString().substring(0, exeDateVt.elementAt(i).toString().indexOf("-")));
									    int dayExe = Integer.parseInt(	exeDateVt.elementAt(i).toString().substring(3, 5));
									    int yearExe =Integer.parseInt(	exeDateVt.elementAt(i).toString().substring(6));
									executionDate =DateHelper.getDate(yearExe, monExe, dayExe);
								}
								else
								{
									    int monExe = Integer.parseInt(exeDateVt.elementAt(i).toString().substring(0, 	exeDateVt.elementAt(i).toString().indexOf("/")));
										int dayExe = Integer.parseInt(exeDateVt.elementAt(i).toString().substring(3, 5));
										int yearExe = Integer.parseInt(	exeDateVt.elementAt(i).toString().substring(6));
										executionDate = DateHelper.getDate(yearExe, monExe, dayExe);
								}
							
								// A pair is kept only when both dayDiff values from the business
								// date are zero or more; kept dates are reformatted as dd/MM/yyyy,
								// and the two result lists stay aligned by index.
								if(( DateHelper.dayDiff(businessDate,generateDate) >= 0) && (DateHelper.dayDiff(businessDate, executionDate) >= 0))
								{
									finalGenDateVt.add(DateHelper.format(generateDate,"dd/MM/yyyy"));
									finalExeDateVt.add(DateHelper.format(executionDate,"dd/MM/yyyy"));
								}	
							}
						
					 	// Output 6 dates go in before output 7 dates, and parameters_req follows
					 	// them, completing the ten entries for this row.
					 	commonVt.add(finalGenDateVt);
					 	commonVt.add(finalExeDateVt);
					 	commonVt.add(new Integer(this.param_req));
					}	// if close end
			} //end of the while
		}// end of The try block
		catch(SQLException e)
			{
				// An SQL failure is printed, and the rows gathered so far are still returned.
				System.out.println("SQL Exception raised from getReportGennrationDetail due to  :"+e);
			}
		finally
			{
				// Runs even on failure, so the connection is handed back after every call.
				releaseConnection();
			}
		return commonVt;
	}
	
	/**
	 * Runs the detail lookup for report 286 with no branch or frequency filter, prints the flat
	 * result, then prints each entry of the nested date lists with its index.
	 */
	public static void main(String[] args) {
		SchedulerGenerationDate gd = new SchedulerGenerationDate();
		
		Vector vtr = new Vector();
		vtr = gd.getReportGennrationDetail(0,0,286);
		System.out.println(vtr);
		for(int i=0;i<vtr.size();i++)
		{
			if(vtr.elementAt(i) instanceof Vector)
			{
				Vector tempVt = null;
 			   	tempVt = new Vector(); 
 			   	tempVt = (Vector)vtr.elementAt(i);
 			   	for(int j=0;j<tempVt.size();j++)
	      		{
	      		   System.out.println("Check For Ind Vector :"+tempVt.elementAt(j)+"::"+j);	
	      		}
			}
		}
		
	}
}
