package com.ZalleLio;

import java.sql.Connection;

/**
 * One end (source or target) of an lcmDataMover copy.
 */
public class lcmDataMoverUtil {
	private Connection con;

	public lcmDataMoverUtil(Connection con) {
		this.con = con;
	}

	public Connection getConnection() {
		return this.con;
	}
}
