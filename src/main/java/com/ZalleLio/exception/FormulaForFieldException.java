/*
 * Checked exception that carries only an optional detail message.
 */
package com.ZalleLio.exception;

public class FormulaForFieldException extends Exception{
	
	public FormulaForFieldException(){
		super();
	}
	
	public FormulaForFieldException(String msg){
		super(msg);
	}
}
