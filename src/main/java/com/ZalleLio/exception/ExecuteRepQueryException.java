/*
 * Checked exception that carries only an optional detail message.
 */
package com.ZalleLio.exception;

public class ExecuteRepQueryException	extends Exception{
	
	public ExecuteRepQueryException(){
		super();
	}
	
	public ExecuteRepQueryException(String msg){
		super(msg);
	}
}
