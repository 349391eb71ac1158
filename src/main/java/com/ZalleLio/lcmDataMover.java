package com.ZalleLio;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Copies the rows of a table from the source connection to the target connection.
 * The table must already exist on the target with the same columns in the same order.
 */
public class lcmDataMover {
	private lcmDataMoverUtil source;
	private lcmDataMoverUtil target;

	public void setSource(lcmDataMoverUtil source) {
		this.source = source;
	}

	public void setTarget(lcmDataMoverUtil target) {
		this.target = target;
	}

	public lcmDataMoverUtil getTarget() {
		return this.target;
	}

	/**
	 * Inserts every row of the source table into the target table of the same name.
	 *
	 * @param table
	 * @throws lcmException
	 */
	public void copyTable(String table) throws lcmException {
		Statement selectStat = null;
		PreparedStatement insertStat = null;
		ResultSet rs = null;
		lcmLogger logger = lcmLogger.getInstance();
		try {
			selectStat = source.getConnection().createStatement();
			rs = selectStat.executeQuery("SELECT * FROM " + table);
			ResultSetMetaData rsmd = rs.getMetaData();
			int colCount = rsmd.getColumnCount();
			StringBuffer insertSql = new StringBuffer("INSERT INTO " + table + " VALUES (");
			for (int i = 1; i <= colCount; i++) {
				insertSql.append(i == 1 ? "?" : ", ?");
			}
			insertSql.append(")");
			insertStat = target.getConnection().prepareStatement(insertSql.toString());
			int rows = 0;
			while (rs.next()) {
				for (int i = 1; i <= colCount; i++) {
					Object value = rs.getObject(i);
					if (value == null) {
						insertStat.setNull(i, rsmd.getColumnType(i));
					} else {
						insertStat.setObject(i, value);
					}
				}
				insertStat.addBatch();
				rows++;
			}
			insertStat.executeBatch();
			logger.logBothln(" Copy DB : " + table + " " + rows + " rows");
		} catch (SQLException e) {
			throw new lcmException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (selectStat != null) {
					selectStat.close();
				}
				if (insertStat != null) {
					insertStat.close();
				}
			} catch (SQLException e) {
				throw new lcmException(e);
			}
		}
	}
}
