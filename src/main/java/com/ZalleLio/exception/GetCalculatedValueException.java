/*
 * Checked exception that holds nothing beyond an optional message.
 */
package com.ZalleLio.exception;

public class GetCalculatedValueException extends Exception{
	
	public GetCalculatedValueException(){
		super();
	}
	
	public GetCalculatedValueException(String msg){
		super(msg);
	}
}
