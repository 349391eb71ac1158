/*
 * Checked exception with no added state beyond an optional message.
 */
package com.ZalleLio.exception;

public class GenerateXmlForFixedPageException	extends	Exception{
	
	public GenerateXmlForFixedPageException(){
		super();
	}
	
	public GenerateXmlForFixedPageException(String msg){
		super(msg);
	}
}
