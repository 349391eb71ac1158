/*
 * Checked exception that carries only an optional detail message.
 */
package com.ZalleLio.exception;

public class GenerateChartException extends Exception{
	
	public GenerateChartException(){
		super();
	}
	
	public GenerateChartException(String msg){
		super(msg);
	}
}
