package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetSectionArraysException extends Exception{
	
	public GetSectionArraysException(){
		super();
	}
	
	public GetSectionArraysException(String msg){
		super(msg);
	}
}
