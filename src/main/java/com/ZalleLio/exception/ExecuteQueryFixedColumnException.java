/*
 * Checked exception with no added state; callers must declare or catch it.
 */
package com.ZalleLio.exception;

public class ExecuteQueryFixedColumnException 	extends Exception{
	
	public ExecuteQueryFixedColumnException(){
		super();
	}
	
	public ExecuteQueryFixedColumnException(String msg){
		super(msg);
	}
}
