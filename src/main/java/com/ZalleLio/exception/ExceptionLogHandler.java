/*
 * Receives a filled ExceptionLogProfiler, reads its numeric type and calls the matching catch
 * method. That method asks the matching ExceptionData class for a list of the profiler's fields
 * and appends it to arrList. arrList grows across calls and is handed to the same
 * ExceptionLogDataObject each time. A type of 0, or any other unlisted value, adds nothing.
 */
package com.ZalleLio.exception;

import java.util.ArrayList;

//This Class Filters the Exception and Stores it in the POJO (ExceptionLogDataObject.java)

public class ExceptionLogHandler implements GenericExceptionType {

	ExceptionLogProfiler elp;

	ArrayList arrList = new ArrayList();

	/**
	 * Holds only the list from the latest call.
	 */
	ArrayList alist = new ArrayList();

	ExceptionLogDataObject eldObject = new ExceptionLogDataObject();

	public void filterException(ExceptionLogProfiler elp) {

		this.elp = elp;
		int exceptionTypeId = elp.getExceptionType();

		switch (exceptionTypeId) {

		case ExceptionLogProfiler.SYSTEM_EXCEPTION:
			catchSystemException();
			break;
		case ExceptionLogProfiler.PREPARATION_EXCEPTION:
			catchPreprationException();
			break;
		case ExceptionLogProfiler.GENERATION_EXCEPTION:
			catchGenerationException();
			break;
		}
	}

	public void catchSystemException() {

		SystemException sysExcep = new SystemException();

		alist = sysExcep.makeErrorLogDataObject(elp);

		arrList.addAll(alist);

		eldObject.setLogDataList(arrList);
	}

	public void catchPreprationException() {

		PreparationException prep = new PreparationException();

		alist = prep.makeErrorLogDataObject(elp);

		arrList.addAll(alist);

		eldObject.setLogDataList(arrList);
	}

	public void catchGenerationException() {

		GenerationException gen = new GenerationException();

		alist = gen.makeErrorLogDataObject(elp);

		arrList.addAll(alist);

		eldObject.setLogDataList(arrList);

	}

}
