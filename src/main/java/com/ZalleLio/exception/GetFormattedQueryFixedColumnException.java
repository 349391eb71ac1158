package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetFormattedQueryFixedColumnException extends Exception{
	
	public GetFormattedQueryFixedColumnException(){
		super();
	}
	
	public GetFormattedQueryFixedColumnException(String msg){
		super(msg);
	}
}
