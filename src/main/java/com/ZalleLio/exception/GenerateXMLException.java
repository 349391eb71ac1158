/*
 * Checked exception that carries only an optional detail message.
 */
package com.ZalleLio.exception;

public class GenerateXMLException	extends	Exception{
	
	public GenerateXMLException(){
		super();
	}
	public  GenerateXMLException(String msg){
		super(msg);
	}
}
