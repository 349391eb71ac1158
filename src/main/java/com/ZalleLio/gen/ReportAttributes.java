/*
 * Serializable holder for a report run's batch, report, branch and user ids, batch, generation and
 * execution dates, and format version number, each with a plain getter and setter. Numbers start
 * at 0, and dates and the report list start at null.
 */
package com.ZalleLio.gen;

import java.io.Serializable;
import java.util.Date;

public class ReportAttributes implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after this class is recompiled.
	 */
	static final long serialVersionUID = -7466074041389902971L;

	/**
	 * Has no accessor here, so it is reachable only from within the package.
	 */
	ReportArrayList reportList = null;

	int batchId = 0;

	Date batchDate = null;

	int reportId = 0;

	int branchId = 0;

	int userId = 0;

	Date genDate = null;

	Date exeDate = null;

	int formatVersionNo = 0;

	public void setBatchId(int batchId) {
		this.batchId = batchId;
	}

	public int getBatchId() {
		return batchId;
	}

	public void setBatchDate(Date batchDate) {
		this.batchDate = batchDate;
	}

	public Date getBatchDate() {
		return batchDate;
	}

	public void setReportId(int reportId) {
		this.reportId = reportId;
	}

	public int getReportId() {
		return reportId;
	}

	public void setBranchId(int branchId) {
		this.branchId = branchId;
	}

	public int getBranchId() {
		return branchId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setGenDate(Date genDate) {
		this.genDate = genDate;
	}

	public Date getGenDate() {
		return genDate;
	}

	public void setExeDate(Date exeDate) {
		this.exeDate = exeDate;
	}

	public Date getExeDate() {
		return exeDate;
	}

	public void setFormatVersionNo(int formatVersionNo) {
		this.formatVersionNo = formatVersionNo;
	}

	public int getFormatVersionNo() {
		return formatVersionNo;
	}

}
