/*
 * Checked exception whose message constructor also prints the message to standard output.
 */
package com.ZalleLio.exception;

public class FieldsFormulaException extends Exception{

	public FieldsFormulaException(){
		super();
	}

	public FieldsFormulaException(String msg){
		super(msg);
		System.out.println(msg);
	}

}
