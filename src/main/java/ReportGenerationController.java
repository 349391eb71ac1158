/*
 * Runs as a servlet that takes one or more semicolon-separated report records from the request,
 * starts one background generation thread per report, and then redirects the browser to a status
 * page. For each record, displayPage parses the ids and name, takes any saved parameter values and
 * ReportFieldInfo out of the session, and clears the report from kautSource. On the first record
 * only, it reads and advances the batch sequence and the business date through rt_batch_parameter,
 * and inserts a generation-dates row. Each thread runs a clone of this servlet, so the instance
 * fields set just before clone() are the values that run() and test() later use.
 */
import com.ZalleLio.Config;
import com.ZalleLio.cConnection;
import com.ZalleLio.exception.RtBatchParameterException;
import com.ZalleLio.gen.DbReportProcessor;
import com.ZalleLio.gen.EvnelioSource;
import com.ZalleLio.gen.ReportFieldInfo;
import com.ZalleLio.util.KautLogger;
import com.evnelio.DAO.ReportManagerDAO;
import com.evnelio.DAO.RoleManagerDAO;
import com.evnelio.DAO.UserManagerDAO;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.avman.RRSupport.tagResults;

public class ReportGenerationController extends HttpServlet implements Runnable, Cloneable
{
   cConnection userCon          =null;
   Connection con               =null;
   Statement stat               =null;
   PreparedStatement pstat      =null;
   CallableStatement call       =null;
   ResultSet rs                 =null;
   /**
    * Static, so one value is shared by every instance and every clone.
    */
   static String sQuery         =null;
   int branchId                 =0;
   int batch_Id                 =0;
   Date batchDate               =null;
   String message               =null;
   String RepInfos[]            =null;
   int RepId                    =0;
   String sRepName              ="";
   int BatchId                  =0;
   int UserId                   =0;
   Date GenDate                 =null;        
   Date ExeDate                 =null;
   String exeDate               =null;
   String genDate               =null;
   String RoleId                =null;
   String batchDate1            =null;
   /**
    * Parameter values for the report being started; a new list is made for each record and filled
    * from htParamValues.
    */
   ArrayList arParamValues      =new ArrayList();
   Hashtable htParamValues      =new Hashtable();
   String GenerationRequest     =null;
   String sBatchDateTEMP        =null;
   HttpServletRequest request   =null;
   HttpServletResponse response =null;
   /**
    * Session map from a report id string to its ReportFieldInfo; an entry is removed once it has
    * been read.
    */
   HashMap runtimeParams        =null;
   ReportFieldInfo rfi           =null;
   /**
    * Built as identification plus the Save flag, for example "user:N" or "admin:Y", and passed to
    * executeReport.
    */
   String userCheck             =null;
   String drill                 =null;
   /**
    * Set to "Starting the Report" in test(), or to the exception message when run() fails.
    */
   public String ReportStatus   =null;
   /**
    * The default clone copies field references, so every thread's clone shares this one instance.
    */
   EvnelioSource kautSource    =new EvnelioSource();
   /**
    * Replaced with a new processor just before each clone, so each thread's test() drives its own
    * processor.
    */
   DbReportProcessor RptProcessor =new DbReportProcessor();
   Thread mainThread   =Thread.currentThread();
   Thread T1           =null;
   KautLogger logger   =new KautLogger(this);


    /**
     * Both GET and POST go through displayPage; the request and response are stored in fields only
     * after it returns.
     */
    public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException
    {
        displayPage(request, response);
        this.request = request;
        this.response = response;
    }
    
    public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException
    {
        displayPage(request,response);
        this.request = request;
        this.response = response;
    }
   
   /**
    * Synchronized on this servlet, so requests to it pass through one at a time; the response
    * always ends in a redirect or, on any exception, a 500 error.
    */
   private synchronized void displayPage(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException
   {
      try
      {
    	  HttpSession session = request.getSession(true);
	    	// Copied into each clone and passed unchanged to executeReport.
	    	GenerationRequest = request.getParameter("GenerationRequest");
	    	response.setContentType("text/html");
	     response.getWriter();

            String flagCheck="new";
			session.setAttribute("flagCheck",flagCheck);
			userCon                =new cConnection();
			session.setAttribute("refreshValue","5");
            int    iParamCount         =0;
            request.getParameter("Page");
            
            String sRequestFrom=(String)session.getAttribute("RequestFrom");
		    String identification = null;
		    // D1 names the request parameter that holds the report records; if D1 is missing,
		    // name.trim() throws and the request gets a 500.
		    String name = request.getParameter("D1");
		    String[] RepInfos = request.getParameterValues(name);
		    // Only the value "U1" marks a user request; any other name is treated as admin.
		    if(name=="U1"||name.trim().equals("U1"))
    	       {
    	    	  identification = "user";
			      
    	       }
    	       else
    	       {
    	        identification = "admin";
    	       }
		    RoleId = (String)session.getAttribute("Role");
		    String Save1 = request.getParameter("Save");
		    // Save must be an integer: 0 gives "N" and any other number gives "Y"; a missing or
		    // non-numeric value throws and leads to a 500.
		    if(Integer.parseInt(Save1) ==0)
		    {
		    	Save1 = "N";
		    }
		    else
		    {
		        Save1 = "Y";
		    }
		   userCheck = identification+":"+Save1;		    
		   session.setAttribute("selected", RepInfos);
			// If the parameter named by D1 has no values, RepInfos is null and the loop throws.
			for(int iCtr=0;iCtr<RepInfos.length;iCtr++)
			{
			   
			    String RepInfo=RepInfos[iCtr];
			    
			    logger.info("ReportGenerationController-->Repinfoooooooooooooooooo"+RepInfo);
			    // A record holds seven tokens, repId;batchId;d1;d2;userId;branchId;name, for
			    // example "12;3;a;b;7;1;Daily" gives RepId 12, BatchId 3, UserId 7, BranchId 1 and
			    // name Daily; StringTokenizer drops empty tokens, so a missing field shifts the
			    // ones after it, and too few tokens throw.
			    StringTokenizer  token  = new StringTokenizer(RepInfo,";");
	            int RepId=Integer.parseInt(token.nextElement().toString().trim());
	            
	            String sRepId       =String.valueOf(RepId);
	            int BatchId         =Integer.parseInt(token.nextElement().toString().trim());
	            String ParaValues   ="ParaValues"+RepId;
	            
	            // Reset for each record so an earlier report's table is never reused; it is filled
	            // only when the session says the request came from "Parameters".
	            htParamValues=null;
	            if(sRequestFrom!=null && sRequestFrom.trim().equals("Parameters"))
	            {
                    htParamValues=(Hashtable)session.getAttribute(ParaValues);
	            }

	            // Removed whether or not it was read, so saved values apply to one generation
	            // only.
	            session.removeAttribute(ParaValues);
                // Locks the session while reading and removing the entry, so two requests in the
                // same session cannot both take this report's ReportFieldInfo.
                synchronized(session){
                    runtimeParams=(HashMap)session.getAttribute("RunTimeParams");
                   if(runtimeParams!=null && runtimeParams.containsKey(sRepId)){
                       logger.info("rfi exists, reusing it");
                       rfi = (ReportFieldInfo)runtimeParams.get(sRepId);
                       runtimeParams.remove(sRepId);
                       session.setAttribute("RunTimeParams",runtimeParams);
                   }
                   else{
                       rfi=null;
                       logger.info("Key not found, setting to null");
                   }
                }
               
	            // Formatting to dd-MM-yy and parsing back drops the time of day, so both dates are
	            // today at midnight, and key looks like "12:" followed by today's dd-MM-yy.
	            Date date             =new Date();
	            SimpleDateFormat sdf  =new SimpleDateFormat("dd-MM-yy");
	            Date GenDate          =sdf.parse(sdf.format(date));
	            Date ExeDate          =sdf.parse(sdf.format(date));
	            String key            =RepId+":"+sdf.format(date); 
	            
	            // These go into fields because clone(), test() and getIntoGenerationProcess read
	            // the fields rather than the locals.
	            this.RepId        =RepId;
	            this.BatchId      =BatchId;
	            this.GenDate      =GenDate;
	            this.ExeDate      =ExeDate;
	            // Written as yyyy-MM-dd strings for the insert in getIntoGenerationProcess.
	            genDate = exeDate = new SimpleDateFormat("yyyy-MM-dd").format(GenDate);
	            
	            // The third and fourth tokens are consumed only to reach the user id.
	            String temp_date =(String)token.nextElement();
	            String temp_date1=(String)token.nextElement();

	            int UserId=Integer.parseInt(token.nextElement().toString().trim());
	            this.UserId       =UserId;
	            logger.info("UserId :"+UserId);
	            int BranchId=Integer.parseInt(token.nextElement().toString().trim());
	            sRepName=token.nextElement().toString().trim();
	            logger.info("Reppppppppppppppppport nameeeeeeeeeeeeee: "+sRepName);
	            session.setAttribute("sRepName",sRepName);
	            
			// Drops any entry kautSource holds for this report id before the new run.
			kautSource.deleteReport(Integer.toString(this.RepId));
	            
				RoleManagerDAO RoleMgrDAO = new RoleManagerDAO();
				UserManagerDAO userMgrDAO = new UserManagerDAO();
				ReportManagerDAO reportMgrDAO = new ReportManagerDAO();
			    
			    // The flag is the constant true, so the else branch is always taken.
			    boolean checkPrivilege =true ;
	            if(checkPrivilege==false)
	            {
					response.sendRedirect("../NotAuthorisedForGeneration.jsp");
				}
				else
				{
					// Stays empty unless the session table has an entry for this report id and
					// today's date.
					arParamValues=new ArrayList();
					if(htParamValues!=null)
					{
						if(htParamValues.containsKey(key)) 
						{
							arParamValues=(ArrayList)htParamValues.get(key);
						}
					}
				   
		            arParamValues=arParamValues;
		            // Only the first record fetches batch parameters and inserts a
		            // generation-dates row, using the first report's branch; later records reuse
		            // batch_Id and batchDate.
		            if(iCtr == 0)
		            {
				        ArrayList arList=getAllBatchParameter(BranchId);
					    // The list is ordered id, business date, message; if rt_batch_parameter
					    // failed it is empty and get(0) throws.
					    String batchId  =(String)arList.get(0);
					    session.setAttribute("Batch_ID",batchId);
					    batchDate1=(String)arList.get(1);
					    message=(String)arList.get(2);
					    // "valid" means a Seq_ID row was found.
					    if(message!=null && message.trim().equals("valid"))
					    {
						    batch_Id  =Integer.parseInt(batchId.trim());
						    // business date arrives as yyyy-MM-dd..., converted to MM/dd/yyyy
						    batchDate1=batchDate1.substring(0,11);
						    StringTokenizer token1=new StringTokenizer(batchDate1,"-");
						    String sYear     =(String) token1.nextElement();
						    String sMonth    =(String) token1.nextElement();
						    String sDay      =(String) token1.nextElement();
						    String NewDate =sMonth+"/"+sDay+"/"+sYear;
						    sBatchDateTEMP=NewDate;
						    batchDate=new Date(NewDate.trim());
						    this.batch_Id   =batch_Id;
						    this.batchDate  =batchDate;
						    this.message    =message;
					    }
					    
					    // Uses the batch_Id, genDate and exeDate fields set above.
					    getIntoGenerationProcess(RepId,BranchId);
		            }
		            
		            	// each report's thread runs on its own copy of this report's values and processor
		            	RptProcessor=new DbReportProcessor();
		            	// T1 runs the clone's run(), which reads the fields as they were at the
		            	// moment of cloning.
		            	T1=new Thread((Runnable)clone());
				    T1.start();
				}
			}
			// Sent as soon as the threads are started; it does not wait for them to finish.
			response.sendRedirect("../ReportsStatus3.jsp?identification="+identification+"&drill="+drill);
	  }
      catch(Exception e)
          {
               logger.error("Exception in displayPage()", e);
               // sendError can only be used while the response is still uncommitted.
               if(!response.isCommitted())
               {
                   response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
               }
          }
   }

   /**
    * Uses userCon, which displayPage creates; calling this before any request has been handled
    * fails with userCon still null.
    */
   private void makeConnection()
   {
        
       con=userCon.getReportToolConnection();
   }

   private void releaseConnection()
   { 
        userCon.releaseConnection(con);
   }
   
   /**
    * Runs on a clone; on failure it records the message and registers this clone's processor with
    * kautSource under the report id.
    */
   public void run()
   {
       try
       {
	        test();
       }
       catch(Exception e)
        {
           ReportStatus=e.getMessage();
           kautSource.addData(Integer.toString(RepId),RptProcessor);
           logger.error("Exception in run()",e);
           
        }
   }
	/**
	 * GenDate is passed both as the generation date and as the third date argument.
	 */
	private synchronized void test() throws Exception
	{
			logger.info("ReportGeneratorController calling DbReportPrcessor"+RepId);
			ReportStatus="Starting the Report";
			RptProcessor.executeReport(batch_Id,RepId, BatchId, RoleId,		
		                                                  UserId,GenDate, ExeDate, GenDate,		
		                                                  arParamValues,GenerationRequest,rfi,userCheck);
			logger.info("ReportGeneratorController called DbReportPrcessor");
	}
   
   /**
    * Reads Seq_ID for Batch_Id, writes it back plus one, and returns the value read, so Seq_ID 41
    * returns "41" and stores 42. Busi_date_logic "0", or no row at all, selects the Head Office
    * business date; "1" selects the given branch's date; any other value leaves placeholder text.
    * Returns [id, date, "valid" or "invalid"], or an empty list if anything throws.
    */
   private synchronized ArrayList rt_batch_parameter(int branch_id)
   {
   
    ArrayList   arrayList =new ArrayList();
    try{
	    String sQuery="select Seq_ID from RT_SEQUENCE_M where seq_type = 'Batch_Id'";
	    tagResults tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery,0);
	    ResultSet rs = tr.getResultSet();
       int batch_id = 0;
       String error_message = "invalid"; 
       String business_Date = null;   
	    // If several rows come back, the last one wins; with no row, the id stays 0 and the
	    // message stays "invalid".
	    while (rs.next())
	    {
          batch_id = rs.getInt(1);
		error_message = "valid";

	    }
	    tr.close();
	    int new_batch_id = batch_id + 1;
	    sQuery = "update RT_SEQUENCE_M  Set Seq_id = "+new_batch_id+" where seq_type = 'Batch_Id'";
	    tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery,0);
	    tr.close();
	    sQuery = "select Busi_date_logic from rt_bank_parameters_m";
	    tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery,0);
	    rs = null;
	    rs = tr.getResultSet();
	    String blogic_flag = "0";
	    while (rs.next())
         {
          blogic_flag = rs.getString(1);
         }
	    tr.close();
	    business_Date = "No business date Found in the database";
	    if(blogic_flag.equalsIgnoreCase("0"))
	    {
	     sQuery = "select Business_date from rt_business_date_M where branch_id =(select branch_id from rt_branch_m,rt_generic_masters_m where Mst_Code='Head Office' and rt_generic_masters_m.Mst_ID=rt_branch_m.Branch_status)";
	     tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery,0);
	     rs = null;
	     rs = tr.getResultSet();
	     while (rs.next())
	     {
          // Timestamp.toString() gives the yyyy-mm-dd hh:mm:ss.f form that displayPage slices; a
          // null date throws here, and the method then returns an empty list.
          business_Date = rs.getTimestamp(1).toString();
         }
	     tr.close();
	    }
	    else if(blogic_flag.equalsIgnoreCase("1"))
	    {
	     sQuery = "select Business_date from rt_business_date_M where branch_id =" + branch_id;
	     tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery,0);
	     rs = null;
	     rs = tr.getResultSet();
	     while (rs.next())
	     {
          business_Date = rs.getTimestamp(1).toString();
         }
	     tr.close();
	    }
	    arrayList.add(Integer.toString(batch_id));
	    arrayList.add(business_Date);
	    arrayList.add(error_message);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }
    return arrayList;
   }
  
   /**
    * Returns whatever rt_batch_parameter built, which is empty when the lookup failed.
    */
   public ArrayList getAllBatchParameter(int brId) throws RtBatchParameterException
   {
   
    ArrayList   arrayList =new ArrayList();
    logger.info("ReportGenerationController.getAllBatchParameter():brId:  "+brId);
    arrayList = rt_batch_parameter(brId);
    return arrayList;
  }

    /**
     * Reads the last generation date for the report and branch, keeping the last row if several
     * match, then inserts one RT_GENERATION_DATES row. genDate fills both gen_data_ason and
     * Batch_date, and exeDate fills Execution_date. SQL errors are logged and not rethrown, and
     * the connection is always released.
     */
    public void getIntoGenerationProcess(int repId,int branchId)
    {
        RepId=repId;
        int flag=0;
        String lastGenDate="";
        try
        {
              makeConnection();
              sQuery="select last_gen_Date from rt_last_generation_date_m where rep_id=? and branch_id=?";
              pstat=con.prepareStatement(sQuery);
              pstat.setInt(1,RepId);
              pstat.setInt(2,branchId);
              rs=pstat.executeQuery();
              while(rs.next())
              {
                  lastGenDate=rs.getString(1);
              }
              // An empty result becomes null, so the insert stores SQL NULL instead of an empty
              // string.
              if("".equals(lastGenDate)) lastGenDate=null;
              pstat.close();
              String insertStatement="Insert into RT_GENERATION_DATES(rep_id,Branch_Id,last_gen_date,gen_data_ason,Execution_date,Batch_date,batch_id,UserId) "+
                                                         "values ( ?,?,?,?,?,?,?,?)";
              pstat=con.prepareStatement(insertStatement);
              pstat.setInt(1,repId);
              pstat.setInt(2,branchId);
              pstat.setString(3,lastGenDate);
              pstat.setString(4,genDate);
              pstat.setString(5,exeDate);
              pstat.setString(6,genDate);
              pstat.setInt(7,batch_Id);
              pstat.setInt(8,UserId);
              flag=pstat.executeUpdate();
        }
        catch(SQLException e)
        {
               logger.error("Exception in getIntoGenerationProcess",e);
        }
        finally
        {
            try
            {
                if(rs!=null) rs.close();
                if(pstat!=null) pstat.close();
            }
            catch(SQLException e)
            {
                logger.error("Exception in getIntoGenerationProcess",e);
            }
            releaseConnection();
        }
    }
    
       /**
        * Opens a connection, reads the chart attributes for the report ordered by ChartId, and
        * always releases the connection in finally.
        */
       public void getCharts(int RepId,String sXmlFile)
       {
	     try
            {
            	makeConnection();
            	sQuery="Select ChartId,DataSeries,ChartType From RT_Chart_Attr  Where repid=? Order By ChartId";
		 pstat=con.prepareStatement(sQuery);
		 pstat.setInt(1,RepId);
		 rs=pstat.executeQuery();
		 rs.next();
		 // getRow() is 0 when next() found no row.
		 if(rs.getRow()!=0)
		 {
		 }
		 rs.close();
            }
            catch(SQLException e)
            {
            	logger.error("Exception in getCharts",e);
            }
            finally
            {
                try
                {
                    if(pstat!=null) pstat.close();
                }
                catch(SQLException e)
                {
                    logger.error("Exception in getCharts",e);
                }
                releaseConnection();
            }
       }
}
