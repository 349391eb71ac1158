/*
 * Checked exception that holds nothing beyond an optional message.
 */
package com.ZalleLio.exception;

public class GenerateDhtmlFromJSPException	extends	Exception{
	
	public GenerateDhtmlFromJSPException(){
		super();
	}
	public  GenerateDhtmlFromJSPException(String msg){
		super(msg);
	}
}
