package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetOrderByColumnValue extends Exception{
	
	public GetOrderByColumnValue(){
		super();
	}
	
	public GetOrderByColumnValue(String msg){
		super(msg);
	}
}
