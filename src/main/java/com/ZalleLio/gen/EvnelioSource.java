/*
 * Keeps report processors by report id in one table that all instances share. addData stores an
 * entry, getReport looks one up and deleteReport removes one. terminateReport drops the whole
 * table, and the next addData creates a new one.
 */
package com.ZalleLio.gen;

import java.util.Hashtable;

public class EvnelioSource {
	
	/**
	 * This is static, so every instance sees the same entries. It stays null until the first
	 * addData call.
	 */
	private static Hashtable SavedReport;
	
	
	
	public void addData(String rptid,DbReportProcessor dbrp){
				
		synchronized(EvnelioSource.class){
		if(SavedReport == null){
			SavedReport = new Hashtable();
		}
		
		SavedReport.put(rptid, dbrp);
		}
		
		System.out.println("After Saving-->"+SavedReport);
		
	}
	
	
	public DbReportProcessor getReport(String rptid){
	    System.out.println("before geting-->"+SavedReport);
		DbReportProcessor dbrp = null;
		if(SavedReport != null){
			dbrp=  (DbReportProcessor) SavedReport.get(rptid);
		}
		
		return dbrp;
	}
	
	public void deleteReport(String rptid){
		System.out.println("before Deleting-->"+SavedReport);
		if(SavedReport != null){
			SavedReport.remove(rptid);
			System.out.println("After Deleting-->"+SavedReport);
		}
	}
	
	public void terminateReport(){
		SavedReport = null;
	}

}
