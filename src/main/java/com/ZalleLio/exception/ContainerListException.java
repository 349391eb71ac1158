package com.ZalleLio.exception;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class ContainerListException extends Exception{
	
	public ContainerListException(){
		super();
	}
	
	public ContainerListException(String msg){
		super(msg);
	}
}
