/*
 * Caches ifReport objects by report id in a static Hashtable shared by every Reports instance and
 * created on the first add; terminateReport drops the whole table, so gets return null until the
 * next add.
 */
package com.ZalleLio.gen;

import java.util.Hashtable;

import net.avman.RRSupport.ifReport;

public class Reports {
	
	private static Hashtable SavedReport = null;
	 
	public void addReport(String rptid,ifReport rpt)
	  {
		if ( SavedReport == null)
	    	SavedReport= new Hashtable();
	        // Hashtable throws NullPointerException for a null key or a null report.
	        SavedReport.put(rptid,rpt);
	        System.out.println("After Saving-->"+SavedReport);
	     }

	  public ifReport getReport(String rptid)
	  { 
	    System.out.println("before geting-->"+SavedReport);
	      ifReport rpt = null;
	      if(SavedReport != null)
	          rpt = (ifReport)SavedReport.get(rptid);
	      return rpt;
	  }
	  public void deleteReport(String rptid){
		  System.out.println("before Deleting-->"+SavedReport);
		  if(SavedReport!=null){
			  SavedReport.remove(rptid);
			  System.out.println("After Deleting-->"+SavedReport);
		  }
	  }
	  public void terminateReport()
	 {
	   SavedReport=null;
	 }
}
