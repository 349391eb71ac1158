/*
 * Checked exception with no added state beyond an optional message.
 */
package com.ZalleLio.exception;

public class GenerateXmlForMultiSectionException	extends Exception{
	
	public GenerateXmlForMultiSectionException(){
		super();
	}
	
	public  GenerateXmlForMultiSectionException(String msg){
		super(msg);
	}
}
