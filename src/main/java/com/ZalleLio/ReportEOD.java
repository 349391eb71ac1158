/*
 * Reads and changes the business-date and scheduler settings: the business-date logic and
 * scheduler flag in RT_BANK_PARAMETERS_M, the per-branch dates in RT_BUSINESS_DATE_M, and a stored
 * procedure that recalculates those dates. Each public method opens a connection into the shared
 * con field, runs one statement and calls closeAll in finally, so the fields are reset after every
 * call and calls on one instance must not overlap. getBranchDetails, updateBusinessDate and
 * setSchedulerFlag wrap failures in RuntimeException, while getBusinessDateLogic and
 * getSchedulerFlag print them and return their defaults.
 */
package com.ZalleLio;

import com.ZalleLio.gen.GenerationDate;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class ReportEOD extends GenerationDate {

 ResultSet rs            = null;
 Statement stmt          = null;
 PreparedStatement pstmt = null;
 Connection con          = null;
 String sQuery           = "";
 cConnection userCon  = new cConnection();
 CallableStatement call;
 String insertStatement="";



 private void makeConnection() {
         con = userCon.getReportToolConnection();

 }

 private void releaseConnection() {
         userCon.releaseConnection(con);
 }

 /**
  * Closes each resource separately and ignores close errors so one failure does not stop the rest;
  * fields are nulled so the next call never closes stale objects, and the connection is released
  * only if one was obtained.
  */
 private void closeAll() {
         try { if (rs != null) rs.close(); } catch (Exception e) { }
         try { if (stmt != null) stmt.close(); } catch (Exception e) { }
         try { if (pstmt != null) pstmt.close(); } catch (Exception e) { }
         try { if (call != null) call.close(); } catch (Exception e) { }
         rs = null; stmt = null; pstmt = null; call = null;
         if (con != null) releaseConnection();
         con = null;
 }


/**
* Returns the business date logic.
*/
public String getBusinessDateLogic() {
// Stays empty when the table has no rows or the query fails; with several rows the loop keeps the
// last one's value.
String sBusinessDateLogic = "";
try{
	makeConnection();
        sQuery = "select busi_date_logic from RT_BANK_PARAMETERS_M";
        stmt   = con.createStatement();
        rs     = stmt.executeQuery(sQuery);
     while(rs.next())
        {
          sBusinessDateLogic = rs.getString(1);
        }
     System.out.println("business date logic is::::::::"+sBusinessDateLogic);

 	}
	catch(Exception e)
	{
		System.out.println("Exception arising from getBusinessDateLogic:::" + e);
	}
	finally {
		closeAll();
	}
	return sBusinessDateLogic;
}


 /**
 * Returns a flat vector holding, for each branch, its branch id,
 * business date, status code and branch name.
 */
public Vector getBranchDetails() {
        // Holds four strings per branch, so branch k's id is at index 4k and its name at 4k+3; for
        // example the second branch occupies indexes 4 to 7.
        Vector vBranchDetails = new Vector();
        try{
		       makeConnection();
		     // Inner joins leave out any branch lacking a business-date row or whose branch_status
		     // has no generic-master entry; mst_code is that status entry's code.
		     sQuery = "select RT_BUSINESS_DATE_M.branch_id,business_date,rt_generic_masters_m.mst_code,rt_branch_m.Branch_Name_0 from RT_BUSINESS_DATE_M,rt_branch_m,rt_generic_masters_m where rt_generic_masters_m.mst_id=rt_branch_m.branch_status and RT_BUSINESS_DATE_M.branch_id=rt_branch_m.branch_id ";
			   stmt   = con.createStatement();
                 rs = rs     = stmt.executeQuery(sQuery);
				 System.out.println("ReportEOD.getBranchDetails():sQuery: "+sQuery);
                while(rs.next())        {
                                vBranchDetails.addElement(rs.getString(1));
                                vBranchDetails.addElement(rs.getString(2));
                                vBranchDetails.addElement(rs.getString(3));
								vBranchDetails.addElement(rs.getString(4));                        }
         		}
				 catch(Exception e) {

				System.out.println("Lippppppss from getBranchDetails::::"+ e);
				throw new RuntimeException(e);
         }
				 finally {
				closeAll();
         }

        return vBranchDetails;
 }


 /**
 * Updates the business dates.
 */
 public void updateBusinessDate (){

         try{              makeConnection();
                           // JDBC escape syntax for calling the stored procedure with no
                           // arguments.
                           sQuery = "{call RT_business_dates_Cal}";
                           call = con.prepareCall(sQuery);
			                call.execute();
             }
             catch(Exception e)
              {
                System.out.println("Lipssss arises while updating the business date:::"+e);
                throw new RuntimeException(e);
             }
             finally
              {
                closeAll();
             }
 }


 /**
 * Returns the flag that shows whether the scheduler is running.
 */
 public int  getSchedulerFlag () {

                // Stays 0 when there are no rows or on error; getInt also returns 0 for a SQL
                // NULL, and with several rows the last wins.
                int flag=0;

                try{
                        makeConnection();
                    sQuery = "select scheduler_flag from RT_BANK_PARAMETERS_M"	;
                    		  stmt   = con.createStatement();
                              rs     = stmt.executeQuery(sQuery);
							while(rs.next())                {
							flag = rs.getInt(1);
							}
                   }
                   catch(Exception e)
                     {
                                System.out.println("Lipsssssss from updating flag:::"+e);
                      }
                   finally
                     {
                                closeAll();
                      }
             return flag;
  }



 /**
 * Toggles the scheduler flag: stores 0 when the given flag is 1, otherwise 1.
 */

 public void setSchedulerFlag(int flag) {

         try{    makeConnection();


                         // Example: flag 1 stores 0, while 0 or any other value such as 5 stores
                         // 1, so passing getSchedulerFlag's result flips the stored flag. Neither
                         // update has a WHERE clause, so all rows change.
                         if (flag==1){
                                        insertStatement="update RT_BANK_PARAMETERS_M set scheduler_flag = 0";
                                            }
                           else{              insertStatement="update RT_BANK_PARAMETERS_M set scheduler_flag = 1";
                            }
                        pstmt = con.prepareStatement(insertStatement);
                        pstmt.executeUpdate();
                }

                catch(Exception e)
                        {
                            System.out.println("Lipssssssssss from setSchedulerFlag::::"+e);
                            throw new RuntimeException(e);
                        }
                finally
                        {
                            closeAll();
                        }
 }


 public static void main(String[] args) {


}


}
