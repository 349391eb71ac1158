package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetReportAttributesException extends Exception{
	
	public GetReportAttributesException(){
		super();
	}
	
	public GetReportAttributesException(String msg){
		super(msg);
	}
}
