package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class ColSeqNotSpecifiedException extends Exception{
	
	public ColSeqNotSpecifiedException(){
		super();
	}
	
	public ColSeqNotSpecifiedException(String msg){
		super(msg);
	}
}
