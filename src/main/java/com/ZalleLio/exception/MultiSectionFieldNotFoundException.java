package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class MultiSectionFieldNotFoundException extends Exception{
	
	public MultiSectionFieldNotFoundException(){
		super();
	}
	
	public MultiSectionFieldNotFoundException(String msg){
		super(msg);
	}
}
