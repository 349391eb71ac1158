package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetOrderByColumnException extends Exception{
	
	public GetOrderByColumnException(){
		super();
	}
	
	public GetOrderByColumnException(String msg){
		super(msg);
	}
}
