package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetValueAfterRoundingException extends Exception{
	
	public GetValueAfterRoundingException(){
		super();
	}
	
	public GetValueAfterRoundingException(String msg){
		super(msg);
	}
}
