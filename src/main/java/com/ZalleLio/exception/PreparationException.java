package com.ZalleLio.exception;

import java.util.ArrayList;

public class PreparationException implements ExceptionData {

	ExceptionLogProfiler elp;

	public PreparationException() {

	}

	/**
	 * The list order is fixed: code, message, report id, user, process id, process name. Readers
	 * rely on these positions.
	 */
	public ArrayList makeErrorLogDataObject(ExceptionLogProfiler elp) {

		ArrayList alist = new ArrayList();

		this.elp = elp;

		alist.add(elp.getErrorCode());

		alist.add(elp.getErrorMessage());
		alist.add(new Integer(elp.getReportId()));

		alist.add(elp.getUserId());
		alist.add(elp.getRTSystemProcessId());
		alist.add(elp.getRTSystemProcessName());
		return alist;
	}

}
