package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetPageLayOutException extends Exception{
	
	public GetPageLayOutException(){
		super();
	}
	
	public GetPageLayOutException(String msg){
		super(msg);
	}
}
