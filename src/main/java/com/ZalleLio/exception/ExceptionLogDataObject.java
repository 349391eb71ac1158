package com.ZalleLio.exception;

import java.util.ArrayList;

//This Class is the POJO holding the Log Data of the last filtered Exception

public class ExceptionLogDataObject {

	/**
	 * Static, so the list ExceptionLogHandler sets through its own instance is the one a new
	 * instance returns to LogMediator.
	 */
	static ArrayList logDataList = new ArrayList();

	public ExceptionLogDataObject() {

	}

	public ArrayList getLogDataList() {
		return logDataList;
	}

	public void setLogDataList(ArrayList logDataList) {
		ExceptionLogDataObject.logDataList = logDataList;
	}

}
