package com.ZalleLio.util;

public class DBHelper {

	/**
	 * A null date gives null, which setDate binds as SQL NULL.
	 */
	public static java.sql.Date toSQLDate(java.util.Date date) {

		if (date == null) {
			return null;
		}
		return new java.sql.Date(date.getTime());
	}

}
