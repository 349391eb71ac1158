package com.ZalleLio.exception;

import java.util.ArrayList;

/**
 * Turns a filled ExceptionLogProfiler into the list of values the log is written from.
 */
public interface ExceptionData {

	public ArrayList makeErrorLogDataObject(ExceptionLogProfiler elp);

}
