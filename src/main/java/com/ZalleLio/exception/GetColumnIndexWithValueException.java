package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetColumnIndexWithValueException extends Exception{
	
	public GetColumnIndexWithValueException(){
		super();
	}
	
	public GetColumnIndexWithValueException(String msg){
		super(msg);
	}
}
