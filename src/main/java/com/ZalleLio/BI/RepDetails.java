/*
 * Reads report listings from the report tool's databases through tagResults and returns them as a
 * flat ArrayList of strings, with a fixed number of values per row. getReportData builds its SQL
 * by role: the Administrator login sees every generated admin-role report, and other users only
 * the reports their privileges let them view. Each method opens its own tagResults, drains the
 * result set and closes it. SQL errors are not caught but are thrown to the caller.
 */
package com.ZalleLio.BI;

import com.ZalleLio.Config;

import java.sql.ResultSet;
import java.util.ArrayList;

import net.avman.RRSupport.tagResults;

public class RepDetails 
{
  public ArrayList getReportData(String username) throws Exception
	{

		ArrayList repData			= 	new ArrayList();
		StringBuffer repRecords =	new StringBuffer();
		repRecords.append("select distinct rt_generation_log_dtl.Rep_Id,rt_generation_log_dtl.Batch_Id,rt_report_register_m.Rep_Code");
		// The login name is compared ignoring case, so "administrator" also takes the unfiltered
		// branch.
		if(username.equalsIgnoreCase("Administrator"))
		{
			repRecords.append(" from rt_report_register_m,rt_generation_log_dtl,RT_GENERIC_MASTERS_M frequency,RT_GENERIC_MASTERS_M repformat ");
			repRecords.append("where rt_report_register_m.rep_id=rt_generation_log_dtl.rep_id and rt_report_register_m.Gen_Frequency_ID=frequency.mst_id  ");
			repRecords.append("and  rt_generation_log_dtl.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code='Admin') ");
			repRecords.append("and rt_report_register_m.rep_format_id=repformat.mst_id and rt_generation_log_dtl.gen_version_no is not null");
		
		}
		else
		{
		// quote-escaped login id for the SQL string literals
		String sLoginId = username.replace("'", "''");

		repRecords.append(" from rt_report_register_m, rt_generation_log_dtl,RT_GENERIC_MASTERS_M frequency,RT_GENERIC_MASTERS_M repformat,report_privilege,rt_users_m,rt_role_m,user_role_detail ");
		repRecords.append("where (rt_users_m.userid=report_privilege.userid or report_privilege.roleid=rt_role_m.role_id) and rt_role_m.role_id=user_role_detail.roleid and (rt_users_m.userid=user_role_detail.userid or rt_users_m.userid=report_privilege.userid) and");			
		repRecords.append(" rt_report_register_m.rep_id=report_privilege.reportid and rt_users_m.LoginId='"+sLoginId+"' and rt_report_register_m.rep_id=rt_generation_log_dtl.rep_id and rt_report_register_m.Gen_Frequency_ID=frequency.mst_id ");
		// Rows must have p_view=1 and a non-null gen_version_no. The privilege may be granted to
		// the user directly or through one of the user's roles.
		repRecords.append("and  rt_generation_log_dtl.rep_id in (select distinct rep_id from RT_ROLE_REPORT_SECTION_M where role_code='Admin') and rt_report_register_m.rep_format_id=repformat.mst_id and report_privilege.p_view=1 and rt_generation_log_dtl.gen_version_no is not null ");

			// Only runs whose reportparameters is the literal Administrator or this user's login
			// are listed.
			repRecords.append("and (rt_generation_log_dtl.reportparameters='Administrator' or rt_generation_log_dtl.reportparameters='"+sLoginId+"')");
	
		}
		tagResults tr	=	new	tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,repRecords.toString(),0,false);
		ResultSet  rs	=	tr.getResultSet();
			// Each row adds three values: report id, batch id and report code. The distinct in the
			// query drops repeated triples.
			while(rs.next())
			{
				repData.add(rs.getString(1));
				repData.add(rs.getString(2));
				repData.add(rs.getString(3));
			}
		tr.close();
		rs.close();
		return repData;
	
  }
  public ArrayList gettableData(String username) throws Exception
	{

		ArrayList repData1			= 	new ArrayList();
		String repRecords	=	"select batch_id,report_id,table_name from run_tables";
		// Reads from the database named by Config.Derby_DB_Name rather than Config.LocalDbProp,
		// and adds batch id, report id and table name for every row of run_tables.
		tagResults tr	=	new	tagResults(Config.Derby_Prop_Location,Config.Derby_DB_Name,repRecords,0,false);
		ResultSet  rs	=	tr.getResultSet();
			while(rs.next())
			{
				repData1.add(rs.getString(1));
				repData1.add(rs.getString(2));
				repData1.add(rs.getString(3));
			}
		tr.close();
		rs.close();
		return repData1;
	
  } 
 public ArrayList getBIReports() throws Exception
	{

		ArrayList repData2			= 	new ArrayList();
		// Leaves out the Expr pseudo-table. Each distinct row adds model id, then table name.
		String repRecords	=	"select distinct Model_Id,Table_Name from RT_DATA_MODEL_COL_M where Table_name !='Expr'";
		tagResults tr	=	new	tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,repRecords,0,false);
		ResultSet  rs	=	tr.getResultSet();
			while(rs.next())
			{
				repData2.add(rs.getString(1));
				repData2.add(rs.getString(2));
			}
		tr.close();
		rs.close();
		return repData2;
	
  } 
}
