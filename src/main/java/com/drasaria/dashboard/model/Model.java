package com.drasaria.dashboard.model;

import com.ZalleLio.Config;

import javax.servlet.jsp.JspException;

import net.avman.RRSupport.tagResults;

public class Model {

	protected static int executeQuery(String sql) throws JspException {
		tagResults tr = null;
		try {
			tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sql, 0, false);
			tr.execute();
			return tr.RecordCount;

		} finally {
			if (tr != null)
				tr.close();
		}
	}

	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	protected static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
