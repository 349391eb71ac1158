/*
 * Checked exception that holds nothing beyond an optional message.
 */
package com.ZalleLio.exception;

public class GenerateXMLForJSPReportException	extends	Exception{
	
	public GenerateXMLForJSPReportException(){
		super();
	}
	public  GenerateXMLForJSPReportException(String msg){
		super(msg);
	}
}
