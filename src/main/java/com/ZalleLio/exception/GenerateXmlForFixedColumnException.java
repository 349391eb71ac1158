/*
 * Checked exception with no added state beyond an optional message.
 */
package com.ZalleLio.exception;

public class GenerateXmlForFixedColumnException	extends Exception{
	
	public  GenerateXmlForFixedColumnException(){
		super();
	}
	
	public GenerateXmlForFixedColumnException(String msg){
		super(msg);
	}
	
}
