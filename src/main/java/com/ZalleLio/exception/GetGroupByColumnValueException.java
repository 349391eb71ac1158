package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetGroupByColumnValueException extends Exception{
	
	public GetGroupByColumnValueException(){
		super();
	}
	
	public GetGroupByColumnValueException(String msg){
		super(msg);
	}
}
