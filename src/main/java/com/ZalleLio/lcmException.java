package com.ZalleLio;

// Put any code which needs to output exceptions as < lcmException > 
public class lcmException extends Exception {
	private static final long serialVersionUID = 838904293060250128L;

	/**
	 * Keeps the original exception as the cause, so its stack trace survives.
	 */
	public lcmException(Exception e) {
		super(e);
	}

	public lcmException(String msg) {
		super(msg);
	}
}
