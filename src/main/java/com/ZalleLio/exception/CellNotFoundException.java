package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class CellNotFoundException extends Exception{
	
	public CellNotFoundException(){
		super();
	}
	
	public CellNotFoundException(String msg){
		super(msg);
	}
}
