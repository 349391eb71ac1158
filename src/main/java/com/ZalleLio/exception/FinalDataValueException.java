/*
 * Checked exception that carries only an optional detail message.
 */
package com.ZalleLio.exception;

public class FinalDataValueException extends Exception{
	
	public FinalDataValueException(){
		super();
	}
	
	public FinalDataValueException(String msg){
		super(msg);
	}

}
