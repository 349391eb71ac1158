/*
 * Holds the details of one error (type, code, message, user, report id, process id and name).
 * ExceptionLogGenerator fills it, and the handler and the ExceptionData classes read it. The type
 * is stored as text and turned into one of three int constants when read.
 */
package com.ZalleLio.exception;

//This Class is for Storing the Infomation regarding

//an Error happeded in RT . THis isused as storing bin

public class ExceptionLogProfiler {

	public static final int SYSTEM_EXCEPTION = 1;

	public static final int PREPARATION_EXCEPTION = 2;

	public static final int GENERATION_EXCEPTION = 3;

	String exceptionType = null;

	int exception = 0;

	String errorCode = null;

	String errorMessage = null;

	String userId = null;

	int rep_Id;

	String processId = null;

	String processName = null;

	public ExceptionLogProfiler() {

	}

	/**
	 * Maps "SYS_EXCEPTION", "PRE_EXCEPTION" and "GEN_EXCEPTION" to 1, 2 and 3 and caches the
	 * result in exception. Any other text, null included, returns the last mapped value, or 0 if
	 * none was mapped.
	 */
	public int getExceptionType() {

		exceptionType = exceptionType;

		if ("SYS_EXCEPTION".equals(exceptionType)) {
			exception = SYSTEM_EXCEPTION;
		}
		if ("PRE_EXCEPTION".equals(exceptionType)) {
			exception = PREPARATION_EXCEPTION;
		}
		if ("GEN_EXCEPTION".equals(exceptionType)) {
			exception = GENERATION_EXCEPTION;
		}

		return (exception);
	}

	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getReportId() {
		return rep_Id;
	}

	public void setReportId(int rep_Id) {
		this.rep_Id = rep_Id;
	}

	public void setRTSystemProcessId(String processId) {
		this.processId = processId;
	}

	public void setRTSystemProcessName(String processName) {
		this.processName = processName;
	}

	public String getRTSystemProcessId() {
		return processId;
	}

	public String getRTSystemProcessName() {
		return processName;
	}

	/**
	 * Sets PRE_EXCEPTION and reads it back, which yields 2; the result is discarded.
	 */
	public static void main(String args[]) {

		ExceptionLogProfiler exl = new ExceptionLogProfiler();

		exl.setExceptionType("PRE_EXCEPTION");

		exl.getExceptionType();

	}

}
