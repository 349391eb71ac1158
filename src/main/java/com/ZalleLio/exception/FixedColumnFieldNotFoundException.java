/*
 * Subclass of SQLException, so any catch of SQLException also handles it.
 */
package com.ZalleLio.exception;

import java.sql.SQLException;

public class FixedColumnFieldNotFoundException extends SQLException{
	
	public FixedColumnFieldNotFoundException(){
		super();
	}
	
	public FixedColumnFieldNotFoundException(String msg){
		super(msg);
	}
}
