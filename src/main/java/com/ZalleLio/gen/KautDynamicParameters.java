/*
 * For a report id and a user name, finds the latest generation log entry and the report id to
 * show, and returns them in a map. It runs a chain of queries on the local database configured in
 * Config: first the latest version, then the viewer for that version, then the report id for that
 * viewer. Up to four fallbacks may then pick the report id, and a last query reads the log row
 * details. Every opened tagResults is recorded so that the finally block can close it. Any
 * exception is printed, and the map is returned as far as it was filled, which may be empty.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.avman.RRSupport.tagResults;

public class KautDynamicParameters {
	public static HashMap getDynamicURIParameters(int repid,String username){
		HashMap dynaParameters=new HashMap();
		int version=0;
		int viewer=0;
		int rptId=0;
		// quotes doubled so the user name stays a literal inside the SQL string
		String safeUsername = username == null ? null : username.replace("'", "''");
		 String vQuery="select max(gen_version_no)as version from rt_generation_log_dtl where rep_id=" + repid + " and ReportParameters='"+safeUsername+"'";
	
		List<tagResults> openQueries = new ArrayList<tagResults>();
		try {
			tagResults tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp,vQuery, 0, false);
	    openQueries.add(tr);
	    ResultSet rs=tr.getResultSet();
	    // max always returns one row. When no log rows match, the value is SQL NULL, which getInt
	    // reads as 0, so version becomes 0.
	    while(rs.next())
	    	version=rs.getInt(1);
	    tr.close();
	    rs.close();

	    String vQuery1="select viewerid from rt_generation_log_dtl where rep_id=" + repid + " and ReportParameters='"+safeUsername+"' and gen_version_no="+version+"";
	    tagResults tr1 = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp,vQuery1, 0, false);
	    openQueries.add(tr1);
	    ResultSet rs1=tr1.getResultSet();
	    // Each while loop keeps the value from the last row read, so when several rows match, the
	    // final row wins.
	    while(rs1.next())
	    	viewer=rs1.getInt(1);
	    tr1.close();
	    rs1.close();
	    
	    String query5="select RptId from kaut_rr_tbl where ViewerID="+viewer+"";
	    tagResults getRptId= new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query5,0,false);
	    openQueries.add(getRptId);
	    ResultSet rs5=getRptId.getResultSet();
	   while(rs5.next())
	    	  rptId=rs5.getInt("RptId"); 
	    System.out.println("ViewerId-->"+rptId);
	   
	   int newRptId=0;
	   
	   // The table id is derived from the report id. For example, repid 180 gives 180*100+11 =
	   // 18011. All the rpttbl lookups below filter on this value.
	   newRptId= repid*100+11;
	   
	    // When viewer is -1, the smallest report id for the table id replaces the one found by
	    // viewer. If no rpttbl row has that table id, min yields NULL and rptId becomes 0.
	    if(viewer==-1){
	    	 String query6="select min(RptId) as rptid from rpttbl where tblid="+newRptId+"";
	 	    tagResults getRptId1= new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query6,0,false);
	 	    openQueries.add(getRptId1);
	 	    ResultSet rs6=getRptId1.getResultSet();
	 	   
	 	   while(rs6.next())
		    	  rptId=rs6.getInt("RptId"); 
	    }
	   
	    // The fallbacks run in order while rptId is still 0: first the user's newest report for
	    // the table id, then the newest one owned by user id 1, then the smallest for the table
	    // id.
	    if(rptId==0){
		    String query7="select max(a.rptid) as rptid from rpttbl a,kaut_rr_tbl b where a.rptid=b.rptid and a.tblid="+newRptId+" and userid=(select userid from rt_users_m where UPPER(loginid)='"+safeUsername.toUpperCase()+"')";
		    tagResults  getmaxUserRptId = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query7,0,false);
		    openQueries.add(getmaxUserRptId);
		    ResultSet rs7=getmaxUserRptId.getResultSet();
		    
		    while(rs7.next())
			    	  rptId=rs7.getInt("RptId"); 
	    }
	    
	    if(rptId==0){
	    	String query8="select max(a.rptid) as rptid from rpttbl a,kaut_rr_tbl b where a.rptid=b.rptid and a.tblid="+newRptId+" and userid=1";
	    	 tagResults getmaxAdminRptId=new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query8,0,false);
	    	 openQueries.add(getmaxAdminRptId);
	    	 ResultSet rs8=getmaxAdminRptId.getResultSet();
	    	 
	    	 while(rs8.next())
		    	  rptId=rs8.getInt("RptId"); 
	    }
	    
	    if(rptId==0){
	    	String query9="select min(RptId) as rptid from rpttbl where tblid="+newRptId+"";
	    	 tagResults getminAdminRptId= new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,query9,0,false);
	    	 openQueries.add(getminAdminRptId);
	    	 ResultSet rs9=getminAdminRptId.getResultSet();
	    	 
	    	 while(rs9.next())
		    	  rptId=rs9.getInt("RptId"); 
	    }
	    
	 	   
	    // This query reuses version. Each matching row overwrites the same keys, so the map holds
	    // the last row's values plus the chosen rptid. It stays empty if no row matches.
	    vQuery="select batch_id,gen_data_ason,execution_date,report_output_name,report_template_name from rt_generation_log_dtl where rep_id=" + repid + " and ReportParameters='"+safeUsername+"' and gen_version_no="+version+"";
	    tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp,vQuery, 0, false);
	    openQueries.add(tr);
	    rs=tr.getResultSet();
	    while(rs.next()){
	    	dynaParameters.put("Version",version);
	    	dynaParameters.put("Batch",rs.getInt(1));
	    	dynaParameters.put("GenDate",rs.getTimestamp(2));
	    	dynaParameters.put("BatchDate",rs. getTimestamp(3));
	    	dynaParameters.put("xmlFileName",rs.getString(4));
	    	dynaParameters.put("templateName",rs.getString(5));
	    	dynaParameters.put("rptid", rptId);
	    }
	    tr.close();
	    rs.close();
	    
		}catch (Exception e) {e.printStackTrace();}
		finally {
			// Closes every recorded query, including those already closed above. A close failure
			// is printed and the loop goes on.
			for (tagResults t : openQueries) {
				try { t.close(); } catch (Exception e) {e.printStackTrace();}
			}
		}
		return dynaParameters;
	}
	
	public static void main(String[] args) {
		
		// Prints the map returned for report 180 and user administrator.
		System.out.println("test-->"+new KautDynamicParameters().getDynamicURIParameters(180, "administrator"));

	}

}
