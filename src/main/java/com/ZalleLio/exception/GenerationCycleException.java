/*
 * Checked exception that carries only an optional detail message.
 */
package com.ZalleLio.exception;

public class GenerationCycleException extends Exception{
	
	public GenerationCycleException(){
		super();
	}
	
	public GenerationCycleException(String msg){
		super(msg);
	}
}
