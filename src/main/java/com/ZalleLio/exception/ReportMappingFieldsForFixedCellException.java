package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class ReportMappingFieldsForFixedCellException extends Exception{
	
	public ReportMappingFieldsForFixedCellException(){
		super();
	}
	
	public ReportMappingFieldsForFixedCellException(String msg){
		super(msg);
	}
}
