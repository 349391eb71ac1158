package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class ChartAttributeException extends Exception{
	
	public ChartAttributeException(){
		super();
	}
	
	public ChartAttributeException(String msg){
		super(msg);
	}
}
