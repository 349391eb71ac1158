package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetMSReportDataException extends Exception{
	
	public GetMSReportDataException(){
		super();
	}
	
	public GetMSReportDataException(String msg){
		super(msg);
	}
}
