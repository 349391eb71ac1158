package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class OrderByColumnNotSpecifiedException extends Exception{
	
	public OrderByColumnNotSpecifiedException(){
		super();
	}
	
	public OrderByColumnNotSpecifiedException(String msg){
		super(msg);
	}
}
