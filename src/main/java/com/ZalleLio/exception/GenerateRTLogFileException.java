/*
 * Thrown by ExceptionLogGenerator, wrapping the failed step's class and message.
 */
package com.ZalleLio.exception;

public class GenerateRTLogFileException extends Exception{
	
	public GenerateRTLogFileException(){
		super();
	}
	
	public GenerateRTLogFileException(String msg){
		super(msg);
	}
}
