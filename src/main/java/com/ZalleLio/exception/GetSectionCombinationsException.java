package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetSectionCombinationsException extends Exception{
	
	public GetSectionCombinationsException(){
		super();
	}
	
	public GetSectionCombinationsException(String msg){
		super(msg);
	}
}
