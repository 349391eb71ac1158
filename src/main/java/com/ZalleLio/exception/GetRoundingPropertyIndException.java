package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetRoundingPropertyIndException extends Exception{
	
	public GetRoundingPropertyIndException(){
		super();
	}
	
	public GetRoundingPropertyIndException(String msg){
		super(msg);
	}
}
