package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class GetInfoForGeneratingMultiSectionListException extends Exception{
	
	public GetInfoForGeneratingMultiSectionListException(){
		super();
	}
	
	public GetInfoForGeneratingMultiSectionListException(String msg){
		super(msg);
	}
}
