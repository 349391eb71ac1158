package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetReportListWiseNotesException extends Exception{
	
	public GetReportListWiseNotesException(){
		super();
	}
	
	public GetReportListWiseNotesException(String msg){
		super(msg);
	}
}
