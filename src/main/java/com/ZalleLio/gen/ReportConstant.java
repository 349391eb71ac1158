package com.ZalleLio.gen;

/**
 * <p>This class contanis constants which should be shared across all the classes</p>
 */

public class ReportConstant {

	/**
	 * Indicates the report has been execuited siccessfully without any exception
	 */
	public static final int REPORT_PASS = 1;

	/**
	 * Indicates there has been an error in executing the report
	 */
	public static final int REPORT_FAIL = -1;

	/**
	 * Denotes the report is a JSP report
	 */
	public static final String JSP_TYPE = "JSP_TYPE";

	/**
	 * Denotes the report is a EXCEL report
	 */
	public static final String EXCEL_TYPE = "EXCEL_TYPE";

	/**
	 * Denotes the report is a RPT report
	 */
	public static final String RPT_TYPE = "RPT_TYPE";

	/**
	 * This tag represents report type.
	 */
	public static String REPORT_TYPE = null;

}
