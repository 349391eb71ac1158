package net.avman.RRSupport;

import java.io.Writer;

import javax.servlet.jsp.JspException;

/**
 * A report that renders one report definition (by report id) to a writer. ReportFactory creates
 * the class configured for a report style through its (Properties, String datasrc, String rptid)
 * constructor.
 */
public interface ifReport {

	void setSaveReport(boolean saveReport);

	void setRptStyle(int rptStyle);

	/** the longest time in milliseconds the report may run */
	void setMaxTime(int maxTime);

	/** the style's layout properties file under WEB-INF */
	void setParamFileName(String paramFileName);

	/** where a totals row prints its label: 0 own row, 1 first cell, 2 own row with sub-heading */
	void setPrintLabel(int printLabel);

	void setHeadersWithLevelBreaks(boolean headersWithLevelBreaks);

	/** starts the report for the web application at path pth */
	int start(String pth) throws JspException;

	void setTimeout(double maxTime);

	void setWriter(Writer out) throws JspException;

	/** true when the output is written to a stream the caller closes (FOP input) */
	void setUseExternalStream(boolean useExternalStream);

	void reportHeaders() throws JspException;

	void buildQuery(String env) throws JspException;

	/** prints the report and returns the number of the last row read */
	long executeQuery() throws JspException;
}
