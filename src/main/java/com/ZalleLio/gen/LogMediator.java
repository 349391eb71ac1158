/*
 * Records a report-generation failure in two places. manageLog writes the exception to the runtime
 * log file through ExceptionLogGenerator, using a message from the Rt_Error_Log bundle, and then
 * hands a log data list to insertToLogDtl. insertToLogDtl deletes the matching pending row from
 * rt_generation_dates and inserts one row into RT_GENERATION_LOG_DTL, whose success flags and
 * message columns depend on the three-letter prefix of the list's first element. It also passes a
 * report key and the preparation flag to NewReportGenerationLog. Each call opens a report-tool
 * connection through cConnection and releases it in a finally block, and the connection, statement
 * and call values are kept in instance fields.
 */
package com.ZalleLio.gen;

import com.ZalleLio.cConnection;
import com.ZalleLio.exception.ExceptionLogDataObject;
import com.ZalleLio.exception.ExceptionLogGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

public class LogMediator{

    cConnection userCon = new cConnection ();
    Statement stat = null;
    Connection con = null;
    PreparedStatement  pstat = null;
    ResultSet rs = null;
    String sQuery = null;    
    
    
    /**
     * These hold copies of the last insertToLogDtl arguments, and insertToLogDtl reads some
     * parameters through these fields and others directly.
     */
    int batchId = 0;
    java.util.Date batchDate =null;
    int branchId = 0;
    int  repId = 0;
    java.util.Date genDataAsOn =null;
    java.util.Date exeDate =null;
    int userId = 0;
    /**
     * Log data list from the last call: element 0 goes to an error-message column and element 1 to
     * the matching actual-message column.
     */
    ArrayList arList=new ArrayList();
    /**
     * Puts the connection from cConnection into con, and must run before any statement is
     * prepared.
     */
    private void makeConnection(){
        con = userCon.getReportToolConnection();
    }
    private void releaseConnection(){
       userCon.releaseConnection(con);
    } 

    
    /*Writes the exception to the log file with the system log message
      and records the resulting log data in the generation log table*/
      public void manageLog(int batchId,java.util.Date batchDate,
                                                 int rep_id, int branch_id,int userId,
                                                java.util.Date genDataAsOn,
                                                 java.util.Date exeDate,int formatVersionNo,
                                                 java.lang.Exception e)throws com.ZalleLio.exception.GenerateRTLogFileException{
      
              // Uses the fixed SYS_LOG_MESSAGE key, while the overload below takes the key from
              // its caller; a missing bundle or key throws before anything is logged.
              ResourceBundle messages = ResourceBundle.getBundle("Rt_Error_Log");
              String errorMessage =  null;
              errorMessage = messages.getString("SYS_LOG_MESSAGE");
              ExceptionLogGenerator elg=new ExceptionLogGenerator();
              elg.generateRTLogFile(errorMessage,e,String.valueOf(userId),rep_id,batchId,branch_id,genDataAsOn);
              ArrayList arlist=new ArrayList();
              ExceptionLogDataObject elg_obj=new ExceptionLogDataObject();
              // The list obtained here is the one insertToLogDtl sorts into a category by its
              // first element's prefix.
              arlist=elg_obj.getLogDataList();
              System.out.println("arlist:  " + arlist);
    
                // Database errors inside insertToLogDtl are printed and not rethrown, so the only
                // exception this method declares comes from writing the log file.
                insertToLogDtl(batchId,batchDate,rep_id,branch_id,userId,genDataAsOn,exeDate,formatVersionNo,arlist);
            
    }  
    
    

    /**
     * Same steps as the overload above, except that resourceBundle names the message key, so the
     * caller chooses which system message goes into the log file.
     */
    public void manageLog(int batchId,java.util.Date batchDate,
                                                 int rep_id, int branch_id,int userId,
                                                java.util.Date genDataAsOn,
                                                 java.util.Date exeDate,int formatVersionNo,String resourceBundle,
                                                 java.lang.Exception e)throws com.ZalleLio.exception.GenerateRTLogFileException{
      
          

              ResourceBundle messages = ResourceBundle.getBundle("Rt_Error_Log");
              String errorMessage =  null;
              errorMessage = messages.getString(resourceBundle);
              ExceptionLogGenerator elg=new ExceptionLogGenerator();
              elg.generateRTLogFile(errorMessage,e,String.valueOf(userId),rep_id,batchId,branch_id,genDataAsOn);
              ArrayList arlist=new ArrayList();
              ExceptionLogDataObject elg_obj=new ExceptionLogDataObject();
              arlist=elg_obj.getLogDataList();
              System.out.println("arlist:  " + arlist);
    
                insertToLogDtl(batchId,batchDate,rep_id,branch_id,userId,genDataAsOn,exeDate,formatVersionNo,arlist);
            
    }  
    
    
    
    

    /**
     * Stores the arguments in fields, deletes the pending row for this report, then inserts the
     * log detail row. arlist needs a first element of at least three characters, and a second
     * element when that prefix is PRE, GEN or SYS; otherwise the resulting exception is caught and
     * printed and no detail row is written.
     */
    public void insertToLogDtl(int batchId,java.util.Date batchDate,int repId,int branchId,int userId, java.util.Date genDataAsOn, 
                                            java.util.Date exeDate,int formatVersionNo,ArrayList arlist){
    
        this.batchId = batchId;
        this.batchDate = batchDate;
        this.branchId = branchId;
        this.repId = repId;
        this.genDataAsOn = genDataAsOn;
        this.exeDate =exeDate;
        this.userId = userId;
        this.arList=arlist;
        try{
              makeConnection();
              
              sQuery = "select  rep_id from rt_generation_dates "+
                            "where rep_id=? and branch_Id =?"+
                            " and batch_id=? and userid = ? and gen_data_ason=?";
                             
              pstat = con.prepareStatement(sQuery);
              pstat.setInt(1,repId);
              pstat.setInt(2,branchId);
              pstat.setInt(3,batchId);
              pstat.setInt(4,userId);
              pstat.setDate(5,com.ZalleLio.util.DBHelper.toSQLDate(genDataAsOn));
              rs = pstat.executeQuery();
              
              if(rs!=null){
                 // Clears the pending-generation entry keyed by report, branch, batch, user and
                 // as-on date, the same key the select uses.
                 sQuery = "delete from rt_generation_dates where rep_id=? and branch_Id =?"+
                              " and batch_id=? and userid = ? and gen_data_ason=?";
                
                 pstat = con.prepareStatement(sQuery);
                 pstat.setInt(1,repId);
                 pstat.setInt(2,branchId);
                 pstat.setInt(3,batchId);
                 pstat.setInt(4,userId);
                 pstat.setDate(5,com.ZalleLio.util.DBHelper.toSQLDate(this.genDataAsOn));
                 pstat.executeUpdate();
                 System.out.println("Successfully deleted from rt_generation_dates");
              }
              
              sQuery ="INSERT INTO RT_GENERATION_LOG_DTL"+
                             "(Batch_Id,Batch_Date,Rep_id,"+
                             "Branch_id,Gen_Data_AsOn,Prep_Success_Flag,"+
                             "Prep_Error_Msg,Actual_messg_prep,Gen_Success_Flag, "+
                             "Gen_Error_Msg,Actual_mess_gen_error, "+
                             "System_error_msg,Actual_mess_system_error, "+
                             "execution_date,format_version_no,userId) "+
                             "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
              pstat = con.prepareStatement(sQuery);
              
              pstat.setInt(1,this.batchId);
              pstat.setDate(2,com.ZalleLio.util.DBHelper.toSQLDate(this.batchDate));
              pstat.setInt(3,this.repId);
              pstat.setInt(4,this.branchId);
              // Key passed to NewReportGenerationLog: the report id, a colon and the as-on date in
              // dd-MMM-yyyy, so report 4 gives 4: followed by that date.
              String keyDate = com.ZalleLio.util.DateHelper.format(this.genDataAsOn,"dd-MMM-yyyy");
              String key=repId+":"+keyDate;
              pstat.setDate(5,com.ZalleLio.util.DBHelper.toSQLDate(genDataAsOn));
              
              // Only the first three characters of element 0 decide the category. For the
              // GEN_Exception entry in main the prefix is GEN, so Prep_Success_Flag is Y with null
              // prep messages, Gen_Success_Flag is N with both elements stored, and the system
              // columns are null.
              if(((String)arList.get(0)).substring(0,3).trim().equals("PRE")){
                  pstat.setString(6,"N");
                  pstat.setString(7,(String)arlist.get(0));
                  pstat.setString(8,(String)arlist.get(1));
                  NewReportGenerationLog rep_lg=new NewReportGenerationLog();
                  rep_lg.setLogDTL(key,"N");
              }else{
                  pstat.setString(6,"Y");
                  pstat.setNull(7,Types.VARCHAR);
                  pstat.setNull(8,Types.VARCHAR);
                  NewReportGenerationLog rep_lg=new NewReportGenerationLog();
                  rep_lg.setLogDTL(key,"Y");
              }
              // Generation is flagged as failed only for the GEN prefix, and PRE and SYS leave it
              // Y.
              if(((String)arList.get(0)).substring(0,3).trim().equals("GEN")){
                  pstat.setString(9,"N");
                  pstat.setString(10,(String)arlist.get(0));
                  pstat.setString(11,(String)arlist.get(1));
              }else{
                  pstat.setString(9,"Y");
                  pstat.setNull(10,Types.VARCHAR);
                  pstat.setNull(11,Types.VARCHAR);
              }
              // The SYS category has no flag column of its own, so only its two message columns
              // are filled.
              if(((String)arList.get(0)).substring(0,3).trim().equals("SYS")){
                  pstat.setString(12,(String)arlist.get(0));
                  pstat.setString(13,(String)arlist.get(1));
              }else{
                    pstat.setNull(12,Types.VARCHAR);
                    pstat.setNull(13,Types.VARCHAR);
              }    
            
              pstat.setDate(14,com.ZalleLio.util.DBHelper.toSQLDate(this.exeDate));
              pstat.setInt(15,formatVersionNo);
              pstat.setInt(16,userId);
              
              pstat.executeUpdate();
              System.out.println("Executed successfully:  "+batchId+batchDate+repId+branchId+userId+genDataAsOn);
       }catch(Exception e){
           System.out.println(e);
       }finally{
           releaseConnection();
       }
    }
/**
 * Inserts a sample GEN entry for batch 119, report 4, branch 11, user 1 and format version 45,
 * using the current time for all three dates.
 */
public static void main(String[] args){
    ArrayList arList=new ArrayList();
        LogMediator lom=new LogMediator();
        arList.add(new String("GEN_Exception"));
        arList.add(new String("The sheet name you are given does not exists ! :"+"com.ZalleLio.exception.SheetNotFoundException"));
    lom.insertToLogDtl(119,new Date(System.currentTimeMillis()),4,11,1,new Date(System.currentTimeMillis()),new Date(System.currentTimeMillis()),45,arList);
    }

}
