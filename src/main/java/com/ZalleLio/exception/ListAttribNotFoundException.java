package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class ListAttribNotFoundException extends Exception{
	
	public ListAttribNotFoundException(){
		super();
	}
	
	public ListAttribNotFoundException(String msg){
		super(msg);
	}
}
