package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetPreviouslyRecordDataException extends Exception{
	
	public GetPreviouslyRecordDataException(){
		super();
	}
	
	public GetPreviouslyRecordDataException(String msg){
		super(msg);
	}
}
