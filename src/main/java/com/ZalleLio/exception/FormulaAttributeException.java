/*
 * Checked exception whose message constructor also prints the message to standard output.
 */
package com.ZalleLio.exception;

public class FormulaAttributeException extends Exception{
	
	public FormulaAttributeException(){
		super();
	}
	
	public FormulaAttributeException(String msg){
		super(msg);
		System.out.println(msg);
	}
}
