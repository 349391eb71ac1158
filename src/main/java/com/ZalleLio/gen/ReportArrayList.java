/*
 * Wraps one raw ArrayList, starting empty, that the setter replaces wholesale.
 */
package com.ZalleLio.gen;

import java.util.ArrayList;

public class ReportArrayList {

	ArrayList arrayList = new ArrayList();

	public void setReportArrayList(ArrayList arrayList) {
		this.arrayList = arrayList;
	}

	public ArrayList getReportArrayList() {
		return arrayList;
	}

	public static void main(String arg[]) {
	
	}
}
