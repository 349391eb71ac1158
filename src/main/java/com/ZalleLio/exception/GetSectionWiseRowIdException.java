package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetSectionWiseRowIdException extends Exception{
	
	public GetSectionWiseRowIdException(){
		super();
	}
	
	public GetSectionWiseRowIdException(String msg){
		super(msg);
	}
}
