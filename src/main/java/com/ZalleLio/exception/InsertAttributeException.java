package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class InsertAttributeException extends Exception{
	
	public InsertAttributeException(){
		super();
	}
	
	public InsertAttributeException(String msg){
		super(msg);
	}
}
