/*
 * Loads report parameter definitions and role-based parameter rights from the report-tool
 * database, and opens connections to the database a report list queries. Each public method opens
 * the report-tool connection into the shared con field, reads with a plain or prepared statement,
 * and releases con before returning. getDistinctValues chains into getDatabaseInfo, which leaves a
 * second connection in conQuery. getParameterDependecyInfo and getParametersInfo build flat lists
 * that getGlobalParametersInfo takes as input to attach rights and resolved dependencies to each
 * parameter, in the order main shows. Results come back as Vectors, ArrayLists and Hashtables of
 * strings laid out in fixed-size records.
 */
package com.ZalleLio;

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

public class ReportParameters {
	
	/**
	 * con holds the report-tool connection that makeConnection sets and releaseConnection returns;
	 * conQuery holds the connection to a report's own database, opened by getDatabaseInfo and
	 * handed out by getDistinctValues.
	 */
	Connection con, conQuery;
	CallableStatement call = null;
	Statement st = null;
	ResultSet rs = null;
	ResultSet rs1 = null;
	String sQuery = "";
	String sQuery1 = "";
	String sQuery2 = "";
	String dupTemp = null;
	String dupMst = null;
	String dupNameTemp = null;
	String dupNameMst = null;
	Hashtable table = new Hashtable();
	String Id ="";
	String dupValue1 = null;
	String dupValue2 = null;
	int Flag = 0;
	/**
	 * These two vectors are fields, so each call to getSectionID or getListID on the same instance
	 * appends to what earlier calls already returned.
	 */
	Vector vtSectionDetails = new Vector();
	Vector vtListDetails = new Vector();

	cConnection userCon = new cConnection();  //for connect to the database
	Locale currentLocale = Locale.getDefault();
	/**
	 * Loaded at construction; if no bundle named report is found for the default locale or its
	 * fallbacks, getBundle throws MissingResourceException and the object cannot be created.
	 */
	ResourceBundle messages = ResourceBundle.getBundle("report",
			currentLocale);
	Common comm=new Common();
	private void makeConnection() {
		con = userCon.getReportToolConnection();
	}
	
	/**
	 * Passes dBName before serverName to getConnection, the reverse of this method's own parameter
	 * order.
	 */
	private void makeConnectionForQuery(String DataBaseType,String serverName,String dBName, String userName, String Password,String Dsn,String PortNo){
		conQuery=userCon.getConnection(DataBaseType,dBName, serverName, userName, Password,Dsn,PortNo);
	}
	

	private void releaseConnection() {
		userCon.releaseConnection(con);
	}

	/**
	 * Searches in steps of seven because getParametersInfo stores each right as seven consecutive
	 * entries with Pr_id first, and returns the index of that Pr_id or -1. With three rights only
	 * indexes 0, 7 and 14 are compared, so a Para~Sec~List key at index 1 can never match. A null
	 * sPr_id matches a null Pr_id.
	 */
	private int indexOfRightPrId(ArrayList arParameterRight, String sPr_id) {
		for (int j = 0; j < arParameterRight.size(); j = j + 7) {
			Object o = arParameterRight.get(j);
			if (o == null ? sPr_id == null : o.equals(sPr_id))
				return j;
		}
		return -1;
	}
	/**
	 * Looks up the connection details for DATABASEID = DbFlag and opens conQuery with them. If
	 * several rows match, the last one wins; if none match, every detail stays an empty string and
	 * is still passed on. An SQLException is printed, and the report-tool connection is released
	 * in either case.
	 */
	private void getDatabaseInfo(String DbFlag) {
		String DataBaseType="";
		String serverName = "";
		String dBName = "";
		String userName = "";
		String Password = "";
		
		String Dsn="";
		String PortNo="";
		
		String sDBQuery = "SELECT 	USERDATABASE," +
		" USERID, " +
		" DATABASEPASSWORD, " +
		" Server_Name, " +
		" Database_type, " +
		" DSN_Name,PortNo" +
		" FROM 	RT_DATABASEINFO_M where DATABASEID =? ";
		try {
			
			makeConnection();
			PreparedStatement pStat = con.prepareStatement(sDBQuery);
			
			pStat.setString(1, DbFlag);
			
			ResultSet rs = pStat.executeQuery();
			while (rs.next()) {
				dBName = rs.getString(1);
				userName = rs.getString(2);
				Password = rs.getString(3);
				serverName = rs.getString(4);
				DataBaseType=rs.getString(5);
				Dsn=rs.getString(6);
				PortNo=rs.getString(7);
			}
			
			makeConnectionForQuery(DataBaseType,serverName,dBName, userName, Password,Dsn,PortNo);
			
		} catch (SQLException e) {
			System.out.println("Exception thrown while collecting database information from Data unitMaster =" + e);
		}
		releaseConnection();
		
	}
	//Getting the details of the parameters of a report list
	public Vector getAllParameters(int Rep_id, int Sec_id,int List_Id ) {
		// Each matching row adds ten strings in a fixed order: Para_Id, Para_Type, Para_Range,
		// Para_Name_First, Para_Display_Name_First, SQL_Syntax, para_Display_name_second,
		// table_name, par_mandatory and the second name. The ids are concatenated into the SQL
		// text rather than bound.
		Vector vtReportDetails = new Vector();
		Connection conParams = null;
		try{
			makeConnection();
			// conParams keeps the connection the statement was created on, because con is replaced
			// by a fresh report-tool connection below; both are released at the end, the second
			// only if it is a different object.
			conParams = con;
			st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			sQuery = "select Para_Id, Para_Type, Para_Range, Para_Name_First, Para_Display_Name_First, SQL_Syntax,para_Display_name_second,table_name,par_mandatory,para_name_second  from Rt_Report_List_Parameter_M where Rep_id= " + Rep_id + "and sec_id= " + Sec_id + "and  list_id=" + List_Id;
			con = userCon.getReportToolConnection();
			rs = st.executeQuery(sQuery);
			while(rs.next()) {
				vtReportDetails.addElement(rs.getString(1)); //ParaId
				vtReportDetails.addElement(rs.getString(2)); //Para_Type
				vtReportDetails.addElement(rs.getString(3)); //Para_Range
				vtReportDetails.addElement(rs.getString(4)); //Para_Name_First
				vtReportDetails.addElement(rs.getString(5)); //Para_Display_Name_First
				vtReportDetails.addElement(rs.getString(6)); //SQL_syntax
				vtReportDetails.addElement(rs.getString(7)); //para_Display_name_second
				vtReportDetails.addElement(rs.getString(8)); //table Name
				vtReportDetails.addElement(rs.getString(9));
				
				// falls back to Para_Name_First when para_name_second is not set
				if(rs.getString(10)!=null && !rs.getString(10).equalsIgnoreCase("null") && !rs.getString(10).equalsIgnoreCase(""))
				vtReportDetails.addElement(rs.getString(10)); 
				else
				vtReportDetails.addElement(rs.getString(4)); 
				
			}
		}catch(Exception e){
			// The exception is printed and the rows read so far are still returned.
			System.out.println("Connection seems to have some problems " + e.getMessage());
		}
		userCon.releaseConnection(conParams);
		if(con != conParams)
			releaseConnection();
		return vtReportDetails;
	}
     /**
      * Returns Sec_Id and Section_code pairs for the report, alternating in one vector.
      */
     public Vector getSectionID(int Rep_id){
    	 try{
    		makeConnection();
   			st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
   			sQuery1 = "select Sec_Id, Section_code from RT_REPORT_SECTION_M where Rep_ID = " + Rep_id;
   			System.out.println("getSectionID() " + sQuery1);
			rs = st.executeQuery(sQuery1);
			while(rs.next()){
				int i = 2;
				vtSectionDetails.addElement(rs.getString(1)); //Sec_Id
				vtSectionDetails.addElement(rs.getString(2)); //Section_code
				i++;
			}
	   			
   		}catch(Exception e){
   			System.out.println("Connection Problem in getting Section Details " +  e.getMessage());
   		}
    	 releaseConnection();
    	 return vtSectionDetails;
  };
  /**
   * Returns List_Id and List_code pairs for lists whose Rep_sec_start equals Sec_Id, alternating
   * in one vector.
   */
  public Vector getListID(int Rep_id, int Sec_Id){
    	 try{
   			makeConnection();
   			st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
   			sQuery2 = "select List_Id, List_code from RT_REPORT_LIST_M where Rep_sec_start = " + Sec_Id + " and Rep_ID = " + Rep_id;
   			rs1 = st.executeQuery(sQuery2);
   			while(rs1.next()) {
   				int i = 1;
   				vtListDetails.addElement(rs1.getString(1)); //List_Id
   				vtListDetails.addElement(rs1.getString(2));; //List_code
   				i++;
   			}
   		}catch(Exception e){
   			System.out.println("Connection Problem in getting Section Details " + e.getMessage());
   		}
    	 releaseConnection();
    	 return vtListDetails;
  };
  
  /**
   * Reads the report list's DatabaseFlag (last matching row wins), releases the report-tool
   * connection, then lets getDatabaseInfo open conQuery for that database and returns it. If
   * getDatabaseInfo cannot connect, conQuery keeps whatever value it had before, which is null on
   * a new instance.
   */
  public Connection getDistinctValues(String sRepId, String sSecId, String sListId, String sQuery1){
	try {
		makeConnection();
		
		sQuery = "SELECT "+
		" Rep_Query, "+
		" DatabaseFlag, "+
		" Query_Type "+
		" FROM "+
		" RT_REPORT_LIST_M "+
		" where "+
		" Rep_Id = ?"+
		"  and Rep_sec_start = ?"+
		"  and List_id = ?";
		PreparedStatement stmt = con.prepareStatement(sQuery);
		stmt.setString(1, sRepId);
		stmt.setString(2, sSecId);
		stmt.setString(3, sListId);
		ResultSet rs = stmt.executeQuery();
		String Rep_Query="";
		String DatabaseFlag="";
		String Query_Type="";
		while(rs.next())
		{
			
			Rep_Query=rs.getString(1);
			DatabaseFlag=rs.getString(2);
			Query_Type=rs.getString(3);
		}
		
		         releaseConnection();
		         getDatabaseInfo(DatabaseFlag);
		
	} 
	catch (Exception e) 
	{
		System.out.println("Exception thrown bny getDistinctValues" + e);
		releaseConnection();
	}
	return conQuery;
}

/**
 * Groups dependency rows by Pr_id into [Pr_id, list, Pr_id, list, ...], where each list holds
 * triples of Parent_pr_id, Join_Column_Parent and Join_Column_Dependent. The ORDER BY Pr_id keeps
 * rows of one Pr_id adjacent, which the grouping relies on.
 */
public ArrayList getParameterDependecyInfo(){
	ArrayList arPrDepend=new ArrayList();
	try{
		makeConnection();
		Statement stmt = con.createStatement();
		ResultSet rsPar=null;
		String sQuery=" SELECT Pr_id, Parent_pr_id, Join_Column_Parent, Join_Column_Dependent FROM   RT_Role_Prm_Right_Dep_M order by Pr_id";
		rsPar=stmt.executeQuery(sQuery);
		String sPr_id="";
		while(rsPar.next()){
			sPr_id=rsPar.getString("Pr_id");
			
			ArrayList arList=new ArrayList();
			arList.add(rsPar.getString("Parent_pr_id"));
			arList.add(rsPar.getString("Join_Column_Parent"));
			arList.add(rsPar.getString("Join_Column_Dependent"));
			arPrDepend.add(sPr_id);
			arPrDepend.add(arList);
			
			
			// This inner loop consumes every remaining row, so the outer loop runs only once: a
			// row with the current Pr_id appends its triple to the open list, any other row starts
			// a new pair. Rows (5,A), (5,B), (7,C) give [5, [A triple, B triple], 7, [C triple]].
			while(rsPar.next())
			{
				
				if(sPr_id.trim().equals(rsPar.getString("Pr_id")))
				{
					arList.add(rsPar.getString("Parent_pr_id"));
					arList.add(rsPar.getString("Join_Column_Parent"));
					arList.add(rsPar.getString("Join_Column_Dependent"));
					
				}
				else
				{
					sPr_id=rsPar.getString("Pr_id").trim();
					
					arList=new ArrayList();
					arList.add(rsPar.getString("Parent_pr_id").trim());
					arList.add(rsPar.getString("Join_Column_Parent"));
					arList.add(rsPar.getString("Join_Column_Dependent"));
					arPrDepend.add(sPr_id);
					arPrDepend.add(arList);
				}
			}
			
		}
	}
	catch(Exception e){
		System.out.println("Exception thrown by getGlobalParameterDependecyInfo=="+e);
	}
	releaseConnection();
	return arPrDepend;
}
	

/**
 * Returns the role's rights as seven entries per row. getGlobalParametersInfo searches for the
 * Para_Id~Sec_Id~List_Id key in the second slot, then reads Pr_id one slot before it and the four
 * values after it.
 */
public ArrayList getParametersInfo(String sRepId, String sRoleCode){
	ArrayList arParameterInfo=new ArrayList();
	try{
		makeConnection();
		ResultSet rsPar=null;
		sQuery=" SELECT "+
		" Default_value1, "+
		" Default_value2, "+
		" Where_clause, "+
		"  Defualt_change_right, "+
		" Dependecy, "+
		" Pr_id,Para_Id,Sec_Id,List_Id "+
		" FROM RT_Role_Parameters_Right_M where Rep_Id=? and Role_code=?";
		PreparedStatement stmt = con.prepareStatement(sQuery);
		stmt.setString(1, sRepId);
		stmt.setString(2, sRoleCode);
		rsPar=stmt.executeQuery();
		while(rsPar.next()){
			String comparingString=rsPar.getString("Para_Id")+"~"+rsPar.getString("Sec_Id")+"~"+rsPar.getString("List_Id");
			
			// per row: Pr_id, Para_Id~Sec_Id~List_Id, Default_value1, Default_value2, Where_clause, Defualt_change_right, Dependecy
			arParameterInfo.add(rsPar.getString("Pr_id"));
			arParameterInfo.add(comparingString);
			arParameterInfo.add(rsPar.getString("Default_value1")); 
			arParameterInfo.add(rsPar.getString("Default_value2")); 
			arParameterInfo.add(rsPar.getString("Where_clause")); 
			arParameterInfo.add(rsPar.getString("Defualt_change_right")); 
			arParameterInfo.add(rsPar.getString("Dependecy")); 
			
		}
		
	}
	catch(Exception e){
		System.out.println("Exception thrown by getParametersInfo == "+e);
	}
	releaseConnection();
	return arParameterInfo;
}
/**
 * Splits the report's parameters into global ones, collected in one flat list, and the rest,
 * grouped in a Hashtable keyed by Sec_id~List_id. Each parameter becomes 21 entries: the 14 column
 * values, its dependency list, the four right values following the key in arParameterRight (or "",
 * "", "", "0" when the role has no right for it), the Para~Sec~List key and Display_Req. The
 * result is [arGlobal, htPr]; if anything throws, the list comes back empty.
 */
public ArrayList  getGlobalParametersInfo(String sRepId, ArrayList arPrDepend,ArrayList arParameterRight){
	ArrayList arParameterInfo=new ArrayList();
	
	

	ArrayList arGlobal=new ArrayList();
	
	
	try{
		makeConnection();
		ResultSet rsPar=null;
		ArrayList arPameterSl=new ArrayList();
		Hashtable htPr=new Hashtable();
		
		String tempcomparingList="";
		
		String sQuery ="SELECT "+
	" Para_id, "+
	" Sec_id, "+
	" List_id, "+
	" Para_Type, "+
	" Para_Range, "+
	" Para_Name_First, "+
	" Para_Display_Name_First, "+
	" Para_Name_Second, "+
	" Para_Display_Name_Second, "+
	"  SQL_Syntax, "+
	" Table_Name, "+
	" Par_Mandatory, "+
	"  Para_Database, "+
	" Set_Filter, "+
	"Global_Parameter, "+ /*--> 14*/
	  " Display_Req "+/*--> 15*/
	" FROM   Rt_REPORT_LIST_PARAMETER_M where Rep_Id=? order by sec_id,list_id";
		// Ordering by sec_id and list_id keeps each list's parameters contiguous, so the grouping
		// below only has to notice when Sec_id~List_id changes.
		PreparedStatement stmt = con.prepareStatement(sQuery);
		stmt.setString(1, sRepId);
		rsPar=stmt.executeQuery();
		String sComparingString="";
		String Global_Parameter="";
		String comparingList="";
		
		String sPr_id="";
		
		while(rsPar.next()){
			
			Global_Parameter=rsPar.getString("Global_Parameter");
			sComparingString=rsPar.getString("Para_id")+"~"+rsPar.getString("Sec_id")+"~"+rsPar.getString("List_id");
			
			// Only a trimmed value of "1" marks a global parameter; a null Global_Parameter throws
			// here and ends the whole read through the catch.
			if(Global_Parameter.trim().equals("1"))
			{
				sComparingString=rsPar.getString("Para_id")+"~"+rsPar.getString("Sec_id")+"~"+rsPar.getString("List_id");
				
				
					arGlobal.add(rsPar.getString("Sec_id"));
					arGlobal.add(rsPar.getString("List_id"));
					arGlobal.add(rsPar.getString("Para_id"));
					arGlobal.add(rsPar.getString("Para_Type"));
					arGlobal.add(rsPar.getString("Para_Range"));
					arGlobal.add(rsPar.getString("Para_Name_First"));
					arGlobal.add(rsPar.getString("Para_Name_Second"));
					arGlobal.add(rsPar.getString("Para_Display_Name_First"));
					arGlobal.add(rsPar.getString("para_Display_name_second"));
					arGlobal.add(rsPar.getString("SQL_Syntax"));
					arGlobal.add(rsPar.getString("table_name"));
					arGlobal.add(rsPar.getString("Par_Mandatory"));
					arGlobal.add(rsPar.getString("Para_Database"));
					arGlobal.add(rsPar.getString("Set_Filter"));
					
					ArrayList arDepend=new ArrayList();
					
					// The right is found by its Para~Sec~List key; its Pr_id sits one slot before
					// the key, and through arPrDepend that Pr_id gives the list of parent triples.
					if(arParameterRight.contains(sComparingString))
					{
						int index=arParameterRight.indexOf(sComparingString);
						
						sPr_id=(String)arParameterRight.get(index-1);
						
						if(arPrDepend.contains(sPr_id))
						{
							int index1=arPrDepend.indexOf(sPr_id);
							
							arDepend=(ArrayList)arPrDepend.get(index1+1);
							// Each parent Pr_id in the triples is replaced by that parent's
							// Para~Sec~List key taken from arParameterRight, while parents without
							// a right keep their Pr_id. The list is changed in place, so the same
							// list inside arPrDepend changes too.
							for(int i=0;i<arDepend.size();i=i+3)
							{
								sPr_id=(String)arDepend.get(i);
								index1=indexOfRightPrId(arParameterRight, sPr_id);
								
								if(index1!=-1)
								{

									arDepend.set(i,arParameterRight.get(index1+1));
								}
							}
						}
						
						arGlobal.add(arDepend);
						arGlobal.add(arParameterRight.get(index+1));
						arGlobal.add(arParameterRight.get(index+2));
						arGlobal.add(arParameterRight.get(index+3));
						arGlobal.add(arParameterRight.get(index+4));
					}
					else
					{
						
						arGlobal.add(arDepend);
						arGlobal.add("");
						arGlobal.add("");
						arGlobal.add("");
						arGlobal.add("0");
					}
					
					
					arGlobal.add(sComparingString);	
				
				arGlobal.add(rsPar.getString("Display_Req"));
			}
			else
			{
				sComparingString=rsPar.getString("Para_id")+"~"+rsPar.getString("Sec_id")+"~"+rsPar.getString("List_id");
				
				comparingList=rsPar.getString("Sec_id")+"~"+rsPar.getString("List_id");
				
				
				// Starts a new group on the first non-global row or when Sec_id~List_id changes.
				// On the first row the empty starting list is stored under the new key and
				// replaced right away. On a change, the finished list is stored under the previous
				// key before a new one begins.
				if(tempcomparingList.trim().equals("")||!comparingList.trim().equals(tempcomparingList))
				{
					if(tempcomparingList.trim().equals(""))
						tempcomparingList=comparingList;
					
					htPr.put(tempcomparingList,arPameterSl);
					
					if(!tempcomparingList.trim().equals(""))
					arPameterSl=new ArrayList();
					
					tempcomparingList=comparingList;
					
					arPameterSl.add(rsPar.getString("Sec_id"));
					arPameterSl.add(rsPar.getString("List_id"));
					arPameterSl.add(rsPar.getString("Para_id"));
					arPameterSl.add(rsPar.getString("Para_Type"));
					arPameterSl.add(rsPar.getString("Para_Range"));
					arPameterSl.add(rsPar.getString("Para_Name_First"));
					arPameterSl.add(rsPar.getString("Para_Name_Second"));
					arPameterSl.add(rsPar.getString("Para_Display_Name_First"));
					arPameterSl.add(rsPar.getString("para_Display_name_second"));
					arPameterSl.add(rsPar.getString("SQL_Syntax"));
					arPameterSl.add(rsPar.getString("table_name"));
					arPameterSl.add(rsPar.getString("Par_Mandatory"));
					arPameterSl.add(rsPar.getString("Para_Database"));
					arPameterSl.add(rsPar.getString("Set_Filter"));
					
					ArrayList arDepend=new ArrayList();
					
					if(arParameterRight.contains(sComparingString))
					{
						int index=arParameterRight.indexOf(sComparingString);
						
						sPr_id=(String)arParameterRight.get(index-1);
						
						if(arPrDepend.contains(sPr_id.trim()))
						{
							int index1=arPrDepend.indexOf(sPr_id);
							
							arDepend=(ArrayList)arPrDepend.get(index1+1);
							for(int i=0;i<arDepend.size();i=i+3)
							{
								sPr_id=(String)arDepend.get(i);
								index1=indexOfRightPrId(arParameterRight, sPr_id);
								
								if(index1!=-1)
								{

									arDepend.set(i,arParameterRight.get(index1+1));
								}
							}
						}
						
						arPameterSl.add(arDepend);
						arPameterSl.add(arParameterRight.get(index+1));
						arPameterSl.add(arParameterRight.get(index+2));
						arPameterSl.add(arParameterRight.get(index+3));
						arPameterSl.add(arParameterRight.get(index+4));
					}
					else
					{
						
						arPameterSl.add(arDepend);
						arPameterSl.add("");
						arPameterSl.add("");
						arPameterSl.add("");
						arPameterSl.add("0");
					}
					
					
					arPameterSl.add(sComparingString);	
						
					
					arPameterSl.add(rsPar.getString("Display_Req"));
				
					
				}
				else
				{
					
					// Same 21-entry record as above, appended to the open group's list.
					arPameterSl.add(rsPar.getString("Sec_id"));
					arPameterSl.add(rsPar.getString("List_id"));
					arPameterSl.add(rsPar.getString("Para_id"));
					arPameterSl.add(rsPar.getString("Para_Type"));
					arPameterSl.add(rsPar.getString("Para_Range"));
					arPameterSl.add(rsPar.getString("Para_Name_First"));
					arPameterSl.add(rsPar.getString("Para_Name_Second"));
					arPameterSl.add(rsPar.getString("Para_Display_Name_First"));
					arPameterSl.add(rsPar.getString("para_Display_name_second"));
					arPameterSl.add(rsPar.getString("SQL_Syntax"));
					arPameterSl.add(rsPar.getString("table_name"));
					arPameterSl.add(rsPar.getString("Par_Mandatory"));
					arPameterSl.add(rsPar.getString("Para_Database"));
					arPameterSl.add(rsPar.getString("Set_Filter"));
					
					ArrayList arDepend=new ArrayList();
					
					if(arParameterRight.contains(sComparingString))
					{
						int index=arParameterRight.indexOf(sComparingString);
						
						sPr_id=(String)arParameterRight.get(index-1);
						
						if(arPrDepend.contains(sPr_id))
						{
							int index1=arPrDepend.indexOf(sPr_id);
							
							arDepend=(ArrayList)arPrDepend.get(index1+1);
							for(int i=0;i<arDepend.size();i=i+3)
							{
								sPr_id=(String)arDepend.get(i);
								index1=indexOfRightPrId(arParameterRight, sPr_id);
								
								if(index1!=-1)
								{

									arDepend.set(i,arParameterRight.get(index1+1));
								}
							}
						}
						
						arPameterSl.add(arDepend);
						arPameterSl.add(arParameterRight.get(index+1));
						arPameterSl.add(arParameterRight.get(index+2));
						arPameterSl.add(arParameterRight.get(index+3));
						arPameterSl.add(arParameterRight.get(index+4));
					}
					else
					{
						
						arPameterSl.add(arDepend);
						arPameterSl.add("");
						arPameterSl.add("");
						arPameterSl.add("");
						arPameterSl.add("0");
					}
					
					
					arPameterSl.add(sComparingString);	
						
					
					arPameterSl.add(rsPar.getString("Display_Req"));
				}
			}
			
		}
		// Stores the last group, which no key change stored; when the report has no non-global
		// parameters this puts an empty list under the key "".
		htPr.put(tempcomparingList,arPameterSl);
		
		arParameterInfo.add(arGlobal);
		
		
		
		arParameterInfo.add(htPr);
		
		
		
		
	}
	catch(Exception e){
		System.out.println("Exception getGlobalParametersInfo === "+e);
	}
	releaseConnection();
		
	System.out.println("getGlobalParametersInfo():arParameterInfo:  "+arParameterInfo);
		return arParameterInfo;
}

/**
 * Runs the steps in the order getGlobalParametersInfo needs: dependency info and the role's rights
 * first, then the global/grouped split, for fixed report and role ids.
 */
public static void main(String[] args) {
	ReportParameters rp=new ReportParameters();
	System.out.println(rp.getGlobalParametersInfo("395",rp.getParameterDependecyInfo(), rp.getParametersInfo("395","01")));

}


}
