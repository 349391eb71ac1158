/*
 * Subclass of CellNotFoundException, so catches of that type handle it too.
 */
package com.ZalleLio.exception;

public class FixedPageCopyException extends CellNotFoundException{
	
	public FixedPageCopyException(){
		super();
	}
	
	public FixedPageCopyException(String msg){
		super(msg);
	}
	
}
