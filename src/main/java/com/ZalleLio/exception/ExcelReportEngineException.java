package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class ExcelReportEngineException extends Exception{
	
	public ExcelReportEngineException(){
		super();
	}
	
	public ExcelReportEngineException(String msg){
		super(msg);
	}
}
