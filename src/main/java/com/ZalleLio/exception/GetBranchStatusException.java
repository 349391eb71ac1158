/*
 * Checked exception that carries only an optional detail message.
 */
package com.ZalleLio.exception;

public class GetBranchStatusException extends Exception{
	
	public GetBranchStatusException(){
		super();
	}
	
	public GetBranchStatusException(String msg){
		super(msg);
	}
}
