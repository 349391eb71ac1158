/*
 * Checked exception that holds nothing beyond an optional message.
 */
package com.ZalleLio.exception;

public class FormulaIntegrationException extends Exception{
	
	public FormulaIntegrationException(){
		super();
	}
	
	public FormulaIntegrationException(String msg){
		super(msg);
	}
}
