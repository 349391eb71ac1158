package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class MakeConnectionForQueryException extends Exception{
	
	public MakeConnectionForQueryException(){
		super();
	}
	
	public MakeConnectionForQueryException(String msg){
		super(msg);
	}
}
