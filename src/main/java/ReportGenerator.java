/*
 * Starts report generation for a list of semicolon-separated report records on behalf of a given
 * User, outside any servlet. For the first record only, it calls the stored procedure
 * rt_batch_parameter for a batch id, date and message, and then inserts a generation-dates row.
 * Every record gets a new ReportGenerator whose fields are copied from this one, and that job runs
 * on its own thread. The job's run() only constructs a DbReportProcessor with those fields, and
 * any exception in the loop is rethrown with the current record in its message.
 */
import com.ZalleLio.cConnection;
import com.ZalleLio.exception.RtBatchParameterException;
import com.ZalleLio.gen.DbReportProcessor;
import com.evnelio.adminmanager.User;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ReportGenerator implements Runnable
{
   cConnection userCon          =null;
   Connection con               =null;
   Statement stat               =null;
   PreparedStatement pstat      =null;
   CallableStatement call       =null;
   ResultSet rs                 =null;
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
   ArrayList arParamValues      =new ArrayList();
   Hashtable htParamValues      =new Hashtable();
   String GenerationRequest     =null;
   String sBatchDateTEMP        =null;
   /**
    * Kept in a field so the catch block can name the record that failed.
    */
   String report                =null; 
   /**
    * Records hold six tokens, repId;batchId;d1;d2;branchId;name, for example "12;3;a;b;1;Daily";
    * the user id comes from user.getUserId(), which must parse as an int.
    */
   public void startReportGeneration(ArrayList reports,User user)throws Exception
   {
       try
      {
            userCon =new cConnection();
            int    iParamCount         =0;
            for(int iCtr=0;iCtr<reports.size();iCtr++)
            {
                report=(String)reports.get(iCtr);
                StringTokenizer  token  = new StringTokenizer(report,";");
                int RepId=Integer.parseInt(token.nextElement().toString().trim());
                int BatchId         =Integer.parseInt(token.nextElement().toString().trim());
                String ParaValues   ="ParaValues"+RepId;
                
                Date date             =new Date();
                SimpleDateFormat sdf  =new SimpleDateFormat("dd-MM-yy");
                Date GenDate          =sdf.parse(sdf.format(date));
                Date ExeDate          =sdf.parse(sdf.format(date));
                String key            =RepId+":"+sdf.format(date); 
                int UserId            =Integer.parseInt(user.getUserId());
                
                this.RepId        =RepId;
                this.BatchId      =BatchId;
                this.GenDate      =GenDate;
                this.ExeDate      =ExeDate;
                this.UserId    =UserId;
                // The third and fourth tokens are consumed only to reach the branch id.
                String temp_date =(String)token.nextElement();
                String temp_date1=(String)token.nextElement();

                int BranchId=Integer.parseInt(token.nextElement().toString().trim());
                sRepName=token.nextElement().toString().trim();
                if(iCtr == 0)
                {
                    // The record's batch id is what goes to the procedure's first input and,
                    // below, to getIntoGenerationProcess as the branch id.
                    ArrayList arList=getAllBatchParameter(BatchId);
                    // If the procedure call failed, the list is empty, get(0) throws, and the
                    // catch rethrows it naming the record.
                    String batchId  =(String)arList.get(0);
                    batchDate1=(String)arList.get(1);
                    message=(String)arList.get(2);
                    if(message!=null && message.trim().equals("valid"))
                    {
                        batch_Id  =Integer.parseInt(batchId.trim());
                        // batch date arrives as yyyy-MM-dd..., converted to MM/dd/yyyy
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
                    getIntoGenerationProcess(RepId,BatchId);
                }
           
                System.out.println("starting thread");
                // Each job gets copies of the current values; arParamValues is the same list
                // object for every job, and RoleId and GenerationRequest carry whatever this
                // object holds.
                ReportGenerator job   =new ReportGenerator();
                job.batch_Id          =batch_Id;
                job.RepId             =RepId;
                job.BatchId           =BatchId;
                job.RoleId            =RoleId;
                job.UserId            =UserId;
                job.GenDate           =GenDate;
                job.ExeDate           =ExeDate;
                job.arParamValues     =arParamValues;
                job.GenerationRequest =GenerationRequest;
                Thread T1=new Thread(job);
                
                T1.start();
			}
	  }
      catch(Exception e)
          {
        	  System.out.println("hello11");
               System.out.println("RGC.displayPage():EXCEPTION:  "+e.getMessage());
               throw new Exception("Exception while generating report : "+report);
          }
   }

   private void makeConnection()
   {
        
       con=userCon.getReportToolConnection();
   }

   private void releaseConnection()
   { 
        userCon.releaseConnection(con);
   }

   /**
    * All the generation work happens in the DbReportProcessor constructor; exceptions are printed
    * and not passed on.
    */
   public void run()
   {
       try
       {
            System.out.println("Creating DbReportProcessor() object");
            DbReportProcessor ds   =new DbReportProcessor(batch_Id,RepId, BatchId, RoleId, UserId, 
                                                        GenDate,
                                                        ExeDate,GenDate,arParamValues,GenerationRequest);
       }
       catch(Exception e)
       {
               System.out.println("RGC.run():Exception:  "+e);
       }
   }

   /**
    * Calls the procedure with brId as input and reads its three outputs as strings, in the order
    * batch id, date, message. A SQLException leaves the list empty or partly filled, and the
    * statement and connection are closed in finally.
    */
   public ArrayList getAllBatchParameter(int brId) throws RtBatchParameterException
   {
   
    ArrayList   arrayList=new ArrayList();
    try
    {
        makeConnection();
        System.out.println("ReportGenerationController.getAllBatchParameter():brId:  "+brId);
        sQuery            =  "{call rt_batch_parameter( ?,?,?,?)}"  ;
        call            =  con.prepareCall(sQuery);
        call.setInt(1,brId);
        call.registerOutParameter(2,java.sql.Types.INTEGER);
        call.registerOutParameter(3,java.sql.Types.DATE);
        call.registerOutParameter(4,java.sql.Types.VARCHAR);
        call.execute();
        
        String sbatch_Id    =call.getString(2);
        arrayList.add(sbatch_Id);
        String sbatchDate   =call.getString(3);
        arrayList.add(sbatchDate);
        String smessage       =call.getString(4);
        arrayList.add(smessage);
    }
    catch(SQLException e)
    {
        System.out.println("ReportGenerationController.getAllBatchParameter():SQLException:  "+e);
    }
    finally
    {
        try { if(call!=null) call.close(); } catch(SQLException e) {}
        releaseConnection();
    }

    return arrayList;
  }

    /**
     * Same insert as the servlet version, except that the last generation date stays "" when none
     * is found. The three dates are bound as java.sql.Date from the GenDate and ExeDate fields,
     * which startReportGeneration sets before calling this. SQL errors are printed and the
     * connection is always released.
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
              rs.close();
              pstat.close();
              String insertStatement="Insert into RT_GENERATION_DATES(rep_id,Branch_Id,last_gen_date,gen_data_ason,Execution_date,Batch_date,batch_id,UserId) "+
                                                         "values ( ?,?,?,?,?,?,?,?)";
              pstat=con.prepareStatement(insertStatement);
              pstat.setInt(1,repId);
              pstat.setInt(2,branchId);
              pstat.setString(3,lastGenDate);
              pstat.setDate(4,GenDate==null?null:new java.sql.Date(GenDate.getTime()));
              pstat.setDate(5,ExeDate==null?null:new java.sql.Date(ExeDate.getTime()));
              pstat.setDate(6,GenDate==null?null:new java.sql.Date(GenDate.getTime()));
              pstat.setInt(7,batch_Id);
              pstat.setInt(8,UserId);
              flag=pstat.executeUpdate();
              pstat.close();
        }
        catch(SQLException e)
        {
               System.out.println("ReportGenerationController.getIntoGenerationProcess(): "+e.getMessage());
        }
        finally
        {
            releaseConnection();
        }
    }
    
       /**
        * Reads the chart attributes for the report ordered by ChartId and always releases the
        * connection in finally.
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
            	 System.out.println("getCharts():Exception : "+e.getMessage());
            }
            finally
            {
                try { if(pstat!=null) pstat.close(); } catch(SQLException e) {}
                releaseConnection();
            }
       }
}
