/*
 * Marks a report generation as committed. commitProcess first normalizes the version. Unless the
 * caller says the run is a regeneration, it then updates the report and branch row of
 * rt_last_generation_date_m with the new as-on date, execution date, batch and version. The
 * pending row in rt_generation_dates for the report, branch, batch, user and as-on date is deleted
 * only when that update changed a row or the run is a regeneration. Each call opens its own
 * report-tool connection and releases it in finally.
 */
package com.ZalleLio.gen;

import com.ZalleLio.cConnection;
import com.ZalleLio.util.DBHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class NewCommitReportGeneration{

    cConnection userCon = new cConnection ();
    Connection con = null;
    Statement stat = null;
    PreparedStatement  pstat = null;
    ResultSet rs = null;
    String sQuery = null;
    java.util.Date lastGenDate =null; 
    int batchId = 0;
    String version = null;    
    /**
     * Held as text because the delete binds the user id with setString.
     */
    String userId=null;
    int repId = 0;
    int branchId =0;
    java.util.Date genDataAsOn = null;
    java.util.Date executionDate =null;
    java.util.Date batchDate =null;
    ArrayList parameterList =new ArrayList();
    
    private void makeConnection(){
       con = userCon.getReportToolConnection();
    }
    
    private void releaseConnection(){
      userCon.releaseConnection(con);
    }
    /*This method updates the rt_last_generation_date_m table (unless called for regeneration)
      and removes the entry from rt_generation_dates to indicate the report is generated successfully;
      a database error reaches the caller as a RuntimeException*/    
     public void commitProcess(int iBatchId, java.util.Date batchDate,int iRepId
                                                  ,int iBranchId,java.util.Date genDataAsOn
                                                  ,java.util.Date executionDate,int iUserId,String version,String GenerationFrom)
    {
        this.batchId = iBatchId;
        this.batchDate  = batchDate;
        this.repId = iRepId;
        this.branchId = iBranchId;
        this.genDataAsOn = genDataAsOn;
        this.executionDate = executionDate;
        // The int user id is stored as its decimal string, so 1 becomes "1".
        this.userId = new Integer(iUserId).toString();
        this.version = version;
        
        // A null, blank or literal "null" version is stored as version_no 0.
        if(version==null || version.trim().equals("null") || version.trim().equals("")){
          this.version="0";
        }
        
        try{
            makeConnection();  
             // Row count that gates the delete: it is set to 1 for a regeneration and otherwise to
             // the update's count, so a missing rt_last_generation_date_m row leaves x at 0 and
             // the pending entry stays.
             int x=0;
             // A null or "null" source counts as an ordinary generation, and the match on
             // regeneration ignores case and surrounding spaces.
             if(GenerationFrom==null || GenerationFrom.equals("null"))
                 GenerationFrom="";
             if(GenerationFrom.trim().equalsIgnoreCase("regeneration")){
                  x=1;
            }else{
                sQuery = "update rt_last_generation_date_m"+
                              " set Last_gen_date=?,Execution_date=?,batch_id=? ,"+
                              " batch_date=? ,version_no=?"+
                              " where rep_id=?  and branch_id=?";
                pstat = con.prepareStatement(sQuery);
                pstat.setDate(1,com.ZalleLio.util.DBHelper.toSQLDate(this.genDataAsOn));
                pstat.setDate(2,com.ZalleLio.util.DBHelper.toSQLDate(this.executionDate));
                pstat.setInt(3,this.batchId);
                pstat.setDate(4,com.ZalleLio.util.DBHelper.toSQLDate(this.batchDate));
                pstat.setString(5,this.version);
                pstat.setInt(6,this.repId);
                pstat.setInt(7,this.branchId);
                x=pstat.executeUpdate();
                pstat.close();
             }
            if(x!=0){                    
                    sQuery = "delete from rt_generation_dates where rep_id=? and branch_Id =?"+
                             " and batch_id=? and userid = ? and gen_data_ason=?";
                    pstat = con.prepareStatement(sQuery);
                    
                    pstat.setInt(1,this.repId);
                    pstat.setInt(2,this.branchId);
                    pstat.setInt(3,this.batchId);
                    pstat.setString(4,this.userId);
                    pstat.setDate(5,com.ZalleLio.util.DBHelper.toSQLDate(this.genDataAsOn));
                        int y=pstat.executeUpdate();
                        System.out.println("com.ZalleLio.gen.NewCommitReportGeneration:y: "+y
                                                    +"<"+this.repId+"<"+this.branchId+"<"+this.batchId+"<"+this.userId+"<"+DBHelper.toSQLDate(this.genDataAsOn));
            }
        }
        catch(Exception e)
        {
         e.printStackTrace();
         System.out.println("Exception is raised due to "+e);
         // Wrapping in RuntimeException passes the failure to callers without a checked exception
         // in the signature.
         throw new RuntimeException(e);
        }
        finally
        {
          // Closes the statement prepared last before the connection is released.
          try{ if(pstat!=null) pstat.close(); }catch(Exception ce){}
          releaseConnection();
        }
    }    
    
}
