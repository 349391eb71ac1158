/*
 * Lists the reports that a login may view and that have a generated version, returning their ids
 * and codes. One query is built: a wider one for Administrator, and one filtered through the
 * privilege, user and role tables for anyone else. It runs against the local database and its rows
 * are read into a flat list.
 */
package com.ixverio.example;

import com.ZalleLio.Config;

import java.sql.ResultSet;
import java.util.ArrayList;

import net.avman.RRSupport.tagResults;

public class RepDetails {
    
    /**
     * Pairs are laid out flat as id, code, id, code. No match gives an empty list, and a null
     * username throws at once.
     */
    public ArrayList getReportData(String username)throws Exception{
        ArrayList repData = new ArrayList();
        
        StringBuffer repRecords = new StringBuffer("select distinct rt_generation_log_dtl.Rep_Id,rt_report_register_m.Rep_Code");
        
        // The check ignores case, so administrator also takes this branch.
        if(username.equalsIgnoreCase("Administrator")){
            repRecords.append(" from rt_report_register_m,rt_generation_log_dtl,RT_GENERIC_MASTERS_M frequency,RT_GENERIC_MASTERS_M repformat ");
            repRecords.append("where rt_report_register_m.rep_id=rt_generation_log_dtl.rep_id and rt_report_register_m.Gen_Frequency_ID=frequency.mst_id  "); 
            repRecords.append("and  rt_generation_log_dtl.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code='01') ");
            repRecords.append("and rt_report_register_m.rep_format_id=repformat.mst_id and rt_generation_log_dtl.gen_version_no is not null");
        }else{
            repRecords.append(" from rt_report_register_m, rt_generation_log_dtl,RT_GENERIC_MASTERS_M frequency,RT_GENERIC_MASTERS_M repformat,report_privilege,rt_users_m,rt_role_m,user_role_detail ");
            repRecords.append("where (rt_users_m.userid=report_privilege.userid or report_privilege.roleid=rt_role_m.role_id) and rt_role_m.role_id=user_role_detail.roleid and (rt_users_m.userid=user_role_detail.userid or rt_users_m.userid=report_privilege.userid) and");
            // The login goes into a quoted literal with single quotes doubled.
            repRecords.append(" rt_report_register_m.rep_id=report_privilege.reportid and rt_users_m.LoginId='"+username.replace("'", "''")+"' and rt_report_register_m.rep_id=rt_generation_log_dtl.rep_id and rt_report_register_m.Gen_Frequency_ID=frequency.mst_id ");
            repRecords.append("and  rt_generation_log_dtl.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code='01') and rt_report_register_m.rep_format_id=repformat.mst_id and report_privilege.p_view=1 and rt_generation_log_dtl.gen_version_no is not null ");
            // Only generation entries whose parameter is Administrator or this login are kept.
            repRecords.append("and (rt_generation_log_dtl.reportparameters='Administrator' or rt_generation_log_dtl.reportparameters='"+username.replace("'", "''")+"')");
        } 

        tagResults tr = new tagResults(Config.Derby_Prop_Location,  Config.LocalDbProp , repRecords.toString(),0,false);  
        ResultSet rs = null;
        try {
        rs = tr.getResultSet();
        while(rs.next()){
            repData.add(rs.getString(1));            
            repData.add(rs.getString(2));        
        }
        } finally {
            // The nested finally still closes rs when tr.close throws.
            try { tr.close(); } finally { if(rs!=null) rs.close(); }
        }
        return repData;
    }    
}
