/*
 * Looks up the reports a user may generate from one folder and pairs each with dates from the
 * generation log. The entry point is getReportGennrationDetail: it builds a filtered and sorted
 * SQL query, then calls getBusinessDate and getGenerationDates for each row. getGenerationDates
 * wraps getExecutionDate, which reads the latest batch of the log or falls back to the current
 * time. Callers must call setLoginName, and may call setSearchSortParameter, before the query
 * methods, because those methods read that state from instance fields. The connection, statement,
 * result set and result list are also held in fields, so one instance must not run two queries at
 * once.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;
import com.ZalleLio.cConnection;
import com.ZalleLio.util.DateHelper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import net.avman.RRSupport.tagResults;

/**
 * Looks up the reports a user may generate, with their generation and execution dates.
 */
public class GenerationDate1 {
    
    /**
     * Supplies and takes back the connection, through makeConnection and releaseConnection.
     */
    cConnection  userCon             = new cConnection();
    Connection con                  = null;
    Statement stat                  = null;
    PreparedStatement pstat         = null;
    /**
     * Holds the current query's result set so that closeQuery can close it in each query method's
     * finally block.
     */
    ResultSet rs                    = null;
    ResultSet rs1                   = null;

    String sQuery                   = null;
    
    int report_Id                   = 0;
    int branch_Id                   = 0;
    String rep_name                 = null;
    String gen_dataAsOn             = null;
    String rep_code                 = null;
    String frqName                  = null;
    int frqId                       = 0;
    int param_req                   = 0;
    /**
     * After the first row of getReportGennrationDetail, this field points at the same list as
     * arrayList, because getGenerationDates returns that field.
     */
    ArrayList gdate                 = new ArrayList();
    
    String executionDate            = null;

    CallableStatement call;
    int flag                    = 0;
    String bLogicFlag           = null;
    /**
     * Next parameter index to bind in the prepared statement; indices 1 and 2 always hold the user
     * id and role code.
     */
    int flagP                   = 3;
    String sort                 = null;
    String searchRepCode        = null;
    String searchRepName        = null;
    int searchFrequency         = 0;
    /**
     * Set to 1 when a report code search applies and to 2 once a name or frequency search is added
     * to it; this decides how the frequency search is written.
     */
    int Flag                    = 0;
    Vector vect=null;
    /**
     * Shared result list of getGenerationDates. It is never replaced, so it only stays at four
     * entries per call because the caller clears it between rows.
     */
    ArrayList arrayList = new ArrayList();
    
    /**
     * This field belongs to each instance, so the login must be set on the instance that runs the
     * query. It must be set before either query method runs. A null value throws
     * NullPointerException at the admin check, and the SQLException handler there does not catch it.
     */
    private String sLoginNames = null;
    

    /**
     * Stores the login name used for the admin check and the LoginId filter, and returns that same
     * value.
     */
    public String setLoginName(String sLoginId) {
        sLoginNames = sLoginId;
        return sLoginNames;
    }

    /**
     * Opens the connection each query method uses; the method releases it when it is done.
     */
    private void makeConnection(){
        // Each query method calls this inside its try block and releases the connection in
        // finally, so a connection is returned even when the query fails.
        con                 = userCon.getReportToolConnection();
    }
    
    /**
     * Method for releasing the connections.
     */
    private void releaseConnection() {
        userCon.releaseConnection(con);
    }

    /**
     * A constructor.
     */
    public GenerationDate1() {
        

        // Replaces the cConnection created by the field initialiser, so each instance works with a
        // single pool object.
        userCon = new cConnection();
        vect=new Vector();
        }

/**
 * Returns the current local time as "yyyy-MM-dd HH:mm" with month and day zero-padded. The fixed
 * width lets getReportGennrationDetail slice year, month and day at offsets 0, 5 and 8.
 */
public String getBusinessDate(int branchId)
    {
 int retFlag=0;
 String businessDate=null;
  

 // The short US date is month/day/two-digit year, then a space and
 // the time. For "3/7/24 10:15 AM" the result is "2024-03-07 10:15", and the AM or PM marker after
 // the second space is dropped.
 String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US).format(new Date());
             String datepart[] =date.split(" ");
             date=datepart[0];
             String[] datetype=date.split("/");
             // Pads a one-digit month, so "3" becomes "03".
             if(datetype[0].length()<2){
                 datetype[0]="0"+datetype[0];
             }
             // The day is padded by value rather than by length, so "7" becomes "07" in the first
             // branch and "17" is kept as it is.
             int day = Integer.parseInt(datetype[1]);
             if(day<10){

                 // The year is built by prefixing "20" to the two-digit short year, so "24"
                 // becomes "2024".
                 businessDate = "20"+datetype[2]+"-"+datetype[0]+"-0"+datetype[1]+" "+datepart[1];

             }

             else{

                businessDate = "20"+datetype[2]+"-"+datetype[0]+"-"+datetype[1]+" "+datepart[1];

             }
    return businessDate;
    }



/**
 * Returns the generation-as-on and execution date strings of the report's latest batch, as
 * consecutive pairs. When the log has no batch for the report, it returns the current time twice.
 * Any exception is printed and a list, possibly empty, is returned.
 */
public ArrayList getExecutionDate(int repid)
    {
 ArrayList businessdate=new ArrayList();
  try
    {
    int batch_id=0;
    // The report id is concatenated into the SQL as an int, so only digits and a sign can reach
    // the query.
    String selQuery="select max(batch_id) from rt_generation_log_dtl where rep_id="+repid;
    tagResults tr = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp, selQuery, 0);
    ResultSet rs = tr.getResultSet();
    // MAX returns one row even when nothing matches, and getInt reads SQL NULL as 0, so a report
    // with no log rows leaves batch_id at 0 and takes the fallback branch.
    while(rs.next()){
       batch_id=rs.getInt(1);
    }

    if(batch_id!=0){
    rs=null;
    // Each row of the latest batch adds two entries, so a batch with three rows gives six entries;
    // callers read only the first pair.
    selQuery="select Gen_Data_AsOn,Execution_Date from rt_generation_log_dtl where rep_id="+repid+" and batch_id="+batch_id;
     tr = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp, selQuery, 0);
     rs = tr.getResultSet();
   
    while(rs.next()){
    businessdate.add(rs.getString(1));
    businessdate.add(rs.getString(2));
    }
   }
    else{
      // Builds the same fixed-width timestamp as getBusinessDate, so that generation and execution
      // dates both equal "now" when no batch exists.
      String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US).format(new Date());
             String datepart[] =date.split(" ");
             date=datepart[0];
             String[] datetype=date.split("/");
             if(datetype[0].length()<2){
                 datetype[0]="0"+datetype[0];
             }
             int day = Integer.parseInt(datetype[1]);
             if(day<10){

                 date = "20"+datetype[2]+"-"+datetype[0]+"-0"+datetype[1]+" "+datepart[1];

             }

             else{

                 date = "20"+datetype[2]+"-"+datetype[0]+"-"+datetype[1]+" "+datepart[1];

             }
            // The same string is added twice to keep the generation, execution pair layout that
            // getGenerationDates reads by index.
            businessdate.add(date);
            businessdate.add(date);

        }
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }
        return businessdate;
}




       /**
        * Fills the shared arrayList with four entries: report id, branch id, "testgen;MM-dd-yyyy"
        * and "testexe;MM-dd-yyyy". Each date is taken as the part before the first space, then
        * reordered from year-month-day. For example "2024-03-07 10:15" becomes
        * "testgen;03-07-2024".
        */
       public ArrayList  getGenerationDates(int repId,int branchId)
    {
    String retValue         = null;
    String genDate=null;
     
   // Only indices 0 and 1 are read, which are the generation and execution values of the first log
   // row.
   ArrayList businessDate= getExecutionDate(repId);
    String genDate1=null;
    String exeDate1=null;
                try{
    // An empty list from getExecutionDate throws here before anything is added; the catch then
    // leaves arrayList short of four entries, and the caller skips the report.
    genDate1=(String)businessDate.get(0);
    exeDate1=(String)businessDate.get(1);

                   // Both ids are appended before any date is parsed, so a failure later in the
                   // block leaves two or three entries rather than none.
                   arrayList.add(Integer.toString(repId));
                    arrayList.add(Integer.toString(branchId));

                    String date[]=genDate1.split(" ");

                      genDate1 = date[0];

                      String datestring[] = genDate1.split("-");

                      // Expects a "year-month-day" value; a string without two hyphens throws
                      // ArrayIndexOutOfBoundsException, which the catch below handles.
                      genDate1 = datestring[1]+"-"+datestring[2]+"-"+datestring[0];
                       // The "testgen" label becomes the first token after splitting on ";", and
                       // getReportGennrationDetail removes that token before parsing the date.
                       String testgen  = "testgen"+';'+genDate1;
                     arrayList.add(testgen);
                      String edate[]=exeDate1.split(" ");

                      exeDate1 = edate[0];

                      String edatestring[] = exeDate1.split("-");

                      exeDate1 = edatestring[1]+"-"+edatestring[2]+"-"+edatestring[0];
                       String testexe  = "testexe"+';'+exeDate1;
                       arrayList.add(testexe);

	}catch(Exception e)
    	    {
                // Any parse or index failure marks the report run as failed through
                // ReportGenerationLog, then returns the partly filled list.
                ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
    		System.out.println("The Exception is raised due to getGenerationDates" + e);
    	    }
    // Returns the instance field itself, not a copy, so the caller's list and this field are the
    // same object.
    return arrayList;
    }

    /**
     * A method for setting the search parameter values to the variables.
     *
     * @param searchRepCode for Report Code, Entered by the user for search.
     * @param searchRepName for Report Name, Entered by the user for search.
     * @param searchFrequency for Frequency Id of the report.
     * @param sort for sort string.
     */
    public void setSearchSortParameter(
            String searchRepCode,
            String searchRepName,
            int searchFrequency,
            String sort) {
        this.searchRepCode = searchRepCode;
        this.searchRepName = searchRepName;
        this.searchFrequency = searchFrequency;
        this.sort = sort;
    }

    /**
     * Returns the sort string when it is a list of column names, each with an
     * optional direction, otherwise the default report code order.
     */
    private static String orderByColumns(String sort) {
        // One sort term: a column name of letters, digits, underscores or dots, optionally
        // followed by asc or desc in any case.
        String col = "[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?";
        // Accepts only a comma-separated list of such terms. "rep_name_0 desc,
        // rt_report_register_m.rep_code" passes, while anything with quotes, brackets or
        // semicolons falls back to the report code order.
        if (sort == null || !sort.trim().matches(col + "(\\s*,\\s*" + col + ")*")) {
            return "rt_report_register_m.rep_code";
        }
        return sort.trim();
    }

    /**
     * Closes the result set and statement of the last query.
     */
    private void closeQuery() {
        // Each close is wrapped on its own, so a failure closing the result set still lets the
        // statement close.
        try { if (rs != null) rs.close(); } catch (SQLException e) { }
        try { if (pstat != null) pstat.close(); } catch (SQLException e) { }
        rs = null;
        pstat = null;
    }

     /**
     * Collects the reports the user may generate, with their generation and execution dates.
     *
     * @param userId for user id.
     * @param division for division id.
     * @param frequency for frequency id.
     * @param section for section id.
     * @param reportId for report id.
     * @param roleCode for role id.
     * @param folderid for folder id.
     *
     */
      public Vector getReportGennrationDetail(int userId,int division,int frequency, int section, int reportId, String roleCode,String folderid) {
    // Result is flat: each accepted report adds nine entries in order, namely id, code, name,
    // branch id, frequency id, frequency name, a Vector of generation dates, a Vector of execution
    // dates, and the parameters-required flag.
    Vector commonVt = new Vector();
    String generationDates = null;
    String genDate = null;
    String executionDates = null;
    String exeDate = null;
    String token = ";";
    StringTokenizer stn = null;
    StringTokenizer stn1 = null;
    String exeDateArr[] = null;
    String genDateArr[] = null;
    // A non-numeric folder id throws NumberFormatException here, before the try, so no connection
    // is taken and the exception reaches the caller.
    int folderidd=Integer.parseInt(folderid);

    String bDate=null;

    try {
    makeConnection();
    // Login names "Administrator" and "Admin", in any case, get the role-based query. It needs
    // only a GenerationRight=1 row for the role and skips the per-user privilege tables.
    if(sLoginNames.equalsIgnoreCase("Administrator") || sLoginNames.equalsIgnoreCase("Admin")){
         sQuery = "select distinct rt_report_register_m.rep_id,rt_report_register_m.rep_code,rt_report_register_m.rep_name_0,RT_REPORT_BRANCH_M.branch_id," +
                        "rt_report_register_m.gen_frequency_id,rt_generic_masters_m.name_0,rt_report_register_m.parameters_req " +
                        "from rt_report_register_m,RT_REPORT_BRANCH_M,rt_generic_masters_m,rpttbl where rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id " +
                        "and RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m where userid=?) " +
                        "and rt_report_register_m.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code=? and GenerationRight=1) " +
                        "and tblid=((rt_report_register_m.rep_id*100)+11) and folderid="+folderidd+" and rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id ";



    }else{
    // Other users need a report_privilege row with p_generate=1, matched by user id or role, and
    // their LoginId is inlined with single quotes doubled. Both queries keep only the branch of
    // the given user id, the given folder, and the rpttbl row whose tblid is rep_id*100+11, such
    // as 26911 for report 269.
    sQuery = "select distinct rt_report_register_m.rep_id,rt_report_register_m.rep_code,rt_report_register_m.rep_name_0,RT_REPORT_BRANCH_M.branch_id," +
                    "rt_report_register_m.gen_frequency_id,rt_generic_masters_m.name_0,rt_report_register_m.parameters_req " +
                    "from rt_report_register_m,rt_users_m,report_privilege,rt_report_branch_m,rt_generic_masters_m,rt_role_m,user_role_detail,rpttbl where " +
                    "(rt_users_m.userid=report_privilege.userid or report_privilege.roleid=rt_role_m.role_id) and tblid=((rt_report_register_m.rep_id*100)+11)" +
                    " and folderid="+folderidd+" and user_role_detail.roleid=rt_role_m.role_id " +
                    "and (rt_users_m.userid=user_role_detail.userid or rt_users_m.userid=report_privilege.userid) " +
                    " and rt_report_register_m.rep_id=report_privilege.reportid and rt_users_m.LoginId='"+sLoginNames.replace("'", "''")+"' and rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id " +
                    "and RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m where userid=?) " +
                    "and rt_report_register_m.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where RT_ROLE_REPORT_SECTION_M.role_Code=?) " +
                    "and  rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id and report_privilege.p_generate=1";

     }

           
                    // Each non-zero filter appends one placeholder in the fixed order division,
                    // section, frequency, report id; the binding code below must follow the same
                    // order.
                    if (division != 0) {
                    sQuery += " and rt_report_register_m.division_id=?";
                    }
                    if (section != 0) {
                        sQuery += " and rt_report_register_m.section_id=?";
                    }
                    if (frequency != 0) {
                        sQuery += " and rt_report_register_m.gen_frequency_id=?";
                    }
                    if (reportId != 0) {
                        sQuery += " and rt_report_register_m.rep_id=?";
                    }
                    Flag = 0;
                    // Blank values and the literal text "null" count as no search, so a form field
                    // sent as the string "null" does not filter.
                    if (searchRepCode != null && !searchRepCode.trim().equals("null")
                            && !searchRepCode.trim().equals("")) {
                        Flag = 1;
                        // Search text is inlined with single quotes doubled rather than bound, so
                        // the bind indices below are not shifted by it.
                        sQuery += " and rt_report_register_m.rep_code = '" + searchRepCode.replace("'", "''") + "'";
                    }
                    // Both branches append the same prefix match, so "Sal" matches names beginning
                    // "Sal"; the only difference is that Flag moves from 1 to 2.
                    if (searchRepName != null && !searchRepName.trim().equals("null")
                            && !searchRepName.trim().equals("")) {
                        if (Flag == 1) {
                            Flag = 2;
                            sQuery += " and rt_report_register_m.rep_name_0 like '" + searchRepName.replace("'", "''") + "%' ";
                        } else {
                            sQuery += " and rt_report_register_m.rep_name_0 like '" + searchRepName.replace("'", "''") + "%' ";
                        }
                    }
                    if (searchFrequency != 0) {
                        // When a report code filter has been set (Flag 1 or 2), frequency matches
                        // on gen_frequency_id, otherwise on Mst_Code.
                        if (Flag == 1 || Flag == 2) {
                            Flag = 2;
                            sQuery += " and rt_report_register_m.gen_frequency_id like '" + searchFrequency + "%' ";
                        } else {
                            sQuery += " and Mst_Code like '" + searchFrequency + "%' ";
                        }
                    }
                    // Writing the default back into the sort field makes it persist for later
                    // calls on this instance.
                    if (sort == null || sort.trim().equals(null)
                            || sort.trim().equals("")) {
                        sort = "rt_report_register_m.rep_code";
                    }
                    // orderByColumns replaces any sort string that is not a plain column list, so
                    // the text after ORDER BY is always a column list.
                    sQuery += " order by " + orderByColumns(sort);
                    // The SQL text must be complete before this point, because the placeholders
                    // are counted when the statement is prepared.
                    pstat = con.prepareStatement(sQuery);
                    // Index 1 is the userid in the branch subquery and index 2 the role code, in
                    // both the admin and non-admin queries.
                    pstat.setInt(1, userId);
                    pstat.setString(2, roleCode);
                    // the optional filters are bound from parameter index 3 on
                    flagP = 3;
                    if (division != 0) {
                        pstat.setInt(flagP, division);
                        flagP = 4;
                    }
                   
                    if (section != 0) {
                        // Section takes the next free index: 4 if division was bound, otherwise 3.
                        if (flagP == 4 && flagP != 3) {
                            pstat.setInt(flagP, section);
                            flagP = 5;
                        } else if (flagP == 3) {
                            pstat.setInt(flagP, section);
                            flagP = 4;
                        }
                    }

                    // Frequency takes the next free index. With division and section both set it
                    // goes to 5; with only one of them set it goes to 4; with neither it goes to
                    // 3.
                    if (frequency != 0) {
                        if (flagP == 5) {
                            pstat.setInt(5, frequency);
                            flagP = 6;
                        } else if (flagP == 3) {
                            pstat.setInt(flagP, frequency);
                            flagP = 4;
                        } else if (flagP == 4) {
                            pstat.setInt(flagP, frequency);
                            flagP = 5;
                        }
                    }
                    // Report id always takes the last placeholder. For example division 0, section
                    // 2, frequency 0 and report 269 binds section at 3 and the report at 4.
                    if (reportId != 0) {
                        if (flagP == 6) {
                            pstat.setInt(6, reportId);
                            flagP = 6;
                        } else if (flagP == 3) {
                            pstat.setInt(flagP, reportId);
                            flagP = 4;
                        } else if (flagP == 4) {
                            pstat.setInt(flagP, reportId);
                            flagP = 5;
                        } else if (flagP == 5) {
                            pstat.setInt(flagP, reportId);
                            flagP = 6;
                        }
                    }
        System.out.println("GenerationDate.getReportGennrationDetail():sQuery: " + sQuery);
        // Only SQLException is caught below; a runtime exception from this loop still runs the
        // finally block and then reaches the caller.
        rs=pstat.executeQuery();
         while (rs.next()) {
                        report_Id   = rs.getInt(1);
                        rep_code    = rs.getString(2);
                        rep_name    = rs.getString(3);
                        branch_Id   = rs.getInt(4);
                        frqId       = rs.getInt(5);
                        frqName     = rs.getString(6);
                        param_req   = rs.getInt(7);
           // Computed for each row. The branch id is passed in, but the result depends only on the
           // current clock.
           bDate=getBusinessDate(branch_Id);
           // Empties the shared arrayList for every row after the first, since gdate then points
           // at it; without this the list would grow by four entries per row, and indices 2 and 3
           // would keep the first row's dates.
           gdate.clear();
           gdate = getGenerationDates(report_Id,branch_Id);


           Object gdateArray[]=gdate.toArray();
           int j=0;

           // Reports whose date lookup failed give fewer than four entries and are left out of the
           // result entirely.
           if(gdateArray.length>3 && (gdateArray[2]!=null) && (gdateArray[3]!=null)){
            
        commonVt.add(new Integer(report_Id));
          commonVt.add(rep_code);
        commonVt.add(rep_name);
        commonVt.add(new Integer(branch_Id));
        commonVt.add(new Integer(frqId));
        commonVt.add(frqName);
        // Index 2 holds the "testgen;" string, so despite the local names, genDateVt receives
        // generation dates and exeDateVt receives execution dates.
        executionDates = (String)gdateArray[2];
        stn1 = new StringTokenizer(executionDates, token);
        exeDateArr = null;
        exeDateArr = new String[stn1.countTokens()];

                            Vector genDateVt = null;
				    Vector finalGenDateVt = null;
				    finalGenDateVt = new Vector();
				    genDateVt = new Vector();
                            while (stn1.hasMoreTokens()) {
                                exeDateArr[j] = stn1.nextToken();
                                genDateVt.add(exeDateArr[j]);
                                j++;
                            }

         // Index 3 holds the "testexe;" string from getGenerationDates.
         generationDates=(String)gdateArray[3];
                                
        stn = new StringTokenizer(generationDates, token);
        genDateArr = null;
        genDateArr = new String[stn.countTokens()];

                            Vector exeDateVt = null;
                                    Vector finalExeDateVt = null;
                                    finalExeDateVt = new Vector();
                                    exeDateVt = new Vector();
                            int i = 0;
                            while (stn.hasMoreTokens())
                            {
                                genDateArr[i] = stn.nextToken();
                                exeDateVt.add(genDateArr[i]);
				i++;
                            }

				// Drops the "testgen" and "testexe" label tokens, leaving one "MM-dd-yyyy" date in
				// each vector.
				exeDateVt.removeElement(exeDateVt.firstElement());
                            genDateVt.removeElement(genDateVt.firstElement());
			    int mon = 0;
			    int day = 0;
			    int year = 0;
			    // Relies on getBusinessDate's fixed layout: for "2024-03-07 10:15" this gives year
			    // 2024, month 3 and day 7.
			    year = Integer.parseInt(bDate.substring(0, 4));
			    mon = Integer.parseInt(bDate.substring(5, 7));
			    day = Integer.parseInt(bDate.substring(8, 10));

			    // Year, month and day are passed to DateHelper.getDate in the same order for the
			    // business date and both logged dates, so all three comparisons use one
			    // convention.
			    Date businessDate = DateHelper.getDate(year,
				    mon, day);
			    for (i = 0; i < exeDateVt.size(); i++) {

				Date generateDate = null;
				Date executionDate = null;

				// A date string starting with "-" would make indexOf return 0; every "MM-dd-yyyy"
				// value from getGenerationDates takes the first branch. For "03-07-2024": month
				// "03" up to the first hyphen, day from offsets 3 to 5, year from offset 6.
				if (((String) genDateVt.elementAt(i)).toString()
					.indexOf("-") != 0) {
				    int monGen = Integer
                                            .parseInt(genDateVt.elementAt(i).toString().substring(0, ((String) genDateVt.elementAt(i)).toString().indexOf("-")));
                            	    int dayGen = Integer
                                            .parseInt(genDateVt.elementAt(i).toString().substring(3, 5));
				    int yearGen = Integer.parseInt(genDateVt.elementAt(i).toString().substring(6));
				    generateDate = DateHelper.getDate(yearGen, monGen, dayGen);
				} else {
				    int monGen = Integer.parseInt(genDateVt.elementAt(i).toString().substring(0, ((String) genDateVt.elementAt(i)).toString().indexOf("/")));
				    int dayGen = Integer.parseInt(genDateVt.elementAt(i).toString().substring(3, 5));
				    int yearGen = Integer.parseInt(genDateVt.elementAt(i).toString().substring(6));
				    generateDate = DateHelper.getDate(yearGen,
					    monGen, dayGen);
				}

				// Parses the execution date the same way; the fixed offsets need the two-digit
				// month and day that the stored "year-month-day" values supply.
				if (((String) exeDateVt.elementAt(i)).toString()
					.indexOf("-") != 0) {
				    int monExe = Integer
                                            .parseInt(exeDateVt.elementAt(i).toString().substring(0, ((String) exeDateVt.elementAt(i)).toString().indexOf("-")));
                            	    int dayExe = Integer
                                            .parseInt(exeDateVt.elementAt(i).toString().substring(3, 5));
				    int yearExe = Integer.parseInt(exeDateVt.elementAt(i).toString().substring(6));
				    executionDate = DateHelper.getDate(yearExe, monExe, dayExe);
				} else {
				    int monExe = Integer
                                            .parseInt(exeDateVt.elementAt(i).toString().substring(0, ((String) exeDateVt.elementAt(i)).toString().indexOf("/")));
				    int dayExe = Integer.parseInt(exeDateVt
					    .elementAt(i).toString().substring(3, 5));
				    int yearExe = Integer.parseInt(exeDateVt
					    .elementAt(i).toString().substring(6));
				    executionDate = DateHelper.getDate(yearExe,
					    monExe, dayExe);
				}

				// A date pair is kept only when DateHelper.dayDiff returns zero or more against
				// the business date for both the generation and the execution date; otherwise both
				// vectors stay empty for this report.
				if (DateHelper.dayDiff(businessDate,
					generateDate) >= 0
					&& DateHelper.dayDiff(businessDate,
						executionDate) >= 0) {
				    // Kept dates are reformatted from month-first to "dd/MM/yyyy", so 03-07-2024
				    // is returned as 07/03/2024.
				    finalGenDateVt.add(DateHelper.format(generateDate, "dd/MM/yyyy"));
				    finalExeDateVt.add(DateHelper.format(executionDate, "dd/MM/yyyy"));
				}

			    }
        // The two date vectors are added even when empty, so every accepted report always adds
        // exactly nine entries.
        commonVt.add(finalGenDateVt);
        commonVt.add(finalExeDateVt);
        commonVt.add(new Integer(param_req));
          }




                    }
    }
    catch (SQLException e) {
              // A database failure is logged and marks the run as failed; the caller still gets
              // whatever reports were collected before the failure.
              ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
                System.out.println("GenerationDate.SQL:Exception:getReportGennrationDetail:  " + e);
            }
    finally {
        // Closes the statement before handing the connection back, and runs on every exit from the
        // try block.
        closeQuery();
        releaseConnection();
    }

    return commonVt;
    }

    /**
     * Runs the same permission, folder, filter and sort query as getReportGennrationDetail but
     * selects only rep_id. It returns those ids as Integers, one per row, with no date lookup or
     * date filtering. It needs the same setLoginName and setSearchSortParameter calls beforehand.
     */
    public Vector getReportDetailsForFolders(int userId,int division,int frequency, int section, int reportId, String roleCode,String folderid) {
    Vector commonVt = new Vector();
    String generationDates = null;
    String genDate = null;
    String executionDates = null;
    String exeDate = null;
    String token = ";";
    StringTokenizer stn = null;
    StringTokenizer stn1 = null;
    String exeDateArr[] = null;
    String genDateArr[] = null;
    // As in the detail query, a non-numeric folder id throws before the try, so no connection is
    // opened.
    int folder=Integer.parseInt(folderid);

   
    String bDate=null;
   
        try {
        makeConnection();
        // Same split as the detail query: "Administrator" or "Admin" rely on role generation
        // rights, and everyone else on report_privilege rows.
        if(sLoginNames.equalsIgnoreCase("Administrator") || sLoginNames.equalsIgnoreCase("Admin")){
             sQuery = "select rt_report_register_m.rep_id " +
                            "from rt_report_register_m,RT_REPORT_BRANCH_M,rt_generic_masters_m,rpttbl where rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id " +
                            "and RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m where userid=?) " +
                            "and rt_report_register_m.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code=? and GenerationRight=1) " +
                            "and tblid=((rt_report_register_m.rep_id*100)+11) and folderid="+folder+" and rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id ";



        }else{
        // Without DISTINCT, a report matched through more than one privilege or role row can
        // appear more than once in the result.
        sQuery = "select rt_report_register_m.rep_id " +

                        "from rt_report_register_m,rt_users_m,report_privilege,rt_report_branch_m,rt_generic_masters_m,rt_role_m,user_role_detail,rpttbl where " +
                        "(rt_users_m.userid=report_privilege.userid or report_privilege.roleid=rt_role_m.role_id) and tblid=((rt_report_register_m.rep_id*100)+11)" +
                        " and folderid="+folder+" and user_role_detail.roleid=rt_role_m.role_id " +
                        "and (rt_users_m.userid=user_role_detail.userid or rt_users_m.userid=report_privilege.userid) " +
                        " and rt_report_register_m.rep_id=report_privilege.reportid and rt_users_m.LoginId='"+sLoginNames.replace("'", "''")+"' and rt_report_register_m.rep_id=RT_REPORT_BRANCH_M.rep_id " +
                        "and RT_REPORT_BRANCH_M.branch_id=(select BranchId from rt_users_m where userid=?) " +
                        "and rt_report_register_m.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where RT_ROLE_REPORT_SECTION_M.role_Code=?) " +
                        "and  rt_report_register_m.gen_frequency_id=rt_generic_masters_m.mst_id and report_privilege.p_generate=1";

         }


                        // Filter placeholders, and the index binding below, follow the same
                        // division, section, frequency, report order as the detail query.
                        if (division != 0) {
                        sQuery += " and rt_report_register_m.division_id=?";
                        }
                        if (section != 0) {
                            sQuery += " and rt_report_register_m.section_id=?";
                        }
                        if (frequency != 0) {
                            sQuery += " and rt_report_register_m.gen_frequency_id=?";
                        }
                        if (reportId != 0) {
                            sQuery += " and rt_report_register_m.rep_id=?";
                        }
                        // Flag is reset here because it is a field and would otherwise carry over
                        // from an earlier call on this instance.
                        Flag = 0;
                        if (searchRepCode != null && !searchRepCode.trim().equals("null")
                                && !searchRepCode.trim().equals("")) {
                            Flag = 1;
                            sQuery += " and rt_report_register_m.rep_code = '" + searchRepCode.replace("'", "''") + "'";
                        }
                        if (searchRepName != null && !searchRepName.trim().equals("null")
                                && !searchRepName.trim().equals("")) {
                            if (Flag == 1) {
                                Flag = 2;
                                sQuery += " and rt_report_register_m.rep_name_0 like '" + searchRepName.replace("'", "''") + "%' ";
                            } else {
                                sQuery += " and rt_report_register_m.rep_name_0 like '" + searchRepName.replace("'", "''") + "%' ";
                            }
                        }
                        if (searchFrequency != 0) {
                            if (Flag == 1 || Flag == 2) {
                                Flag = 2;
                                sQuery += " and rt_report_register_m.gen_frequency_id like '" + searchFrequency + "%' ";
                            } else {
                                sQuery += " and Mst_Code like '" + searchFrequency + "%' ";
                            }
                        }
                        if (sort == null || sort.trim().equals(null)
                                || sort.trim().equals("")) {
                            sort = "rt_report_register_m.rep_code";
                        }
                        sQuery += " order by " + orderByColumns(sort);
                        pstat = con.prepareStatement(sQuery);
                        // Bind order matches the detail query: user id at 1, role code at 2, then
                        // each set filter from index 3 in placeholder order.
                        pstat.setInt(1, userId);
                        pstat.setString(2, roleCode);
                        // the optional filters are bound from parameter index 3 on
                        flagP = 3;
                        if (division != 0) {
                            pstat.setInt(flagP, division);
                            flagP = 4;
                        }

                        if (section != 0) {
                            if (flagP == 4 && flagP != 3) {
                                pstat.setInt(flagP, section);
                                flagP = 5;
                            } else if (flagP == 3) {
                                pstat.setInt(flagP, section);
                                flagP = 4;
                            }
                        }

                        if (frequency != 0) {
                            if (flagP == 5) {
                                pstat.setInt(5, frequency);
                                flagP = 6;
                            } else if (flagP == 3) {
                                pstat.setInt(flagP, frequency);
                                flagP = 4;
                            } else if (flagP == 4) {
                                pstat.setInt(flagP, frequency);
                                flagP = 5;
                            }
                        }
                        if (reportId != 0) {
                            if (flagP == 6) {
                                pstat.setInt(6, reportId);
                                flagP = 6;
                            } else if (flagP == 3) {
                                pstat.setInt(flagP, reportId);
                                flagP = 4;
                            } else if (flagP == 4) {
                                pstat.setInt(flagP, reportId);
                                flagP = 5;
                            } else if (flagP == 5) {
                                pstat.setInt(flagP, reportId);
                                flagP = 6;
                            }
                        }

            System.out.println("GenerationDate.getReportGennrationDetail():sQuery: " + sQuery);
            rs=pstat.executeQuery();
             // Each row adds one Integer, so a report listed twice in the rows appears twice in
             // the vector.
             while (rs.next()) {
                            report_Id   = rs.getInt(1);

             commonVt.add(new Integer(report_Id));
          }
        }
    catch (SQLException e) {
              // Logs with the detail query's label, so a message from this method cannot be told
              // apart from one raised by getReportGennrationDetail.
              ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
                System.out.println("GenerationDate.SQL:Exception:getReportGennrationDetail:  " + e);
            }
    finally {
        closeQuery();
        releaseConnection();
    }

    // Returns an empty Vector when nothing matches or the query fails.
    return commonVt;
    }

    /**
     * Runs two sample lookups, one with no filters and one with every filter set, then prints each
     * result. Elements that are Vectors, meaning the date lists, are printed one by one with their
     * index.
     */
    public static void main(String args[]){
        
        GenerationDate gd=new GenerationDate();
         System.out.println(gd.getReportGennrationDetail(1,0,0,0,0,"01","1","","",0));
         Vector vtr= new Vector();
      vtr=gd.getReportGennrationDetail(1,1,1,1,269,"Adm","1","","",0);
      
        System.out.println(vtr);
        
        // Only nested Vectors are expanded; other elements appear only in the whole-vector print
        // above.
        for(int i=0;i<vtr.size();i++){
                    
         if(vtr.elementAt(i) instanceof Vector){
                    Vector tempVt=null;
                    tempVt=new Vector();
                    tempVt=(Vector)vtr.elementAt(i);
                    System.out.println("SSSIZE OFF "+tempVt.size());
                    for(int j=0;j<tempVt.size();j++){
                        System.out.println("Check For Ind Vector :"+tempVt.elementAt(j)+"::"+j);
                    }
            }
            }
    }


}
