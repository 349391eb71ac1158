/*
 * Reads data-provider definitions from the dashboardDataProvider table and never writes rows. Both
 * public lookups, one by owning user and one by id, build their SQL and share getDataProviders,
 * which runs the query and turns each row into an object through readFromResultSet. toHashMap
 * exposes only id, name, type and refresh to the client. source, propfile and query stay on the
 * server for Dashboard.getData.
 */
package com.drasaria.dashboard.model;

import com.ZalleLio.Config;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.jsp.JspException;

import net.avman.RRSupport.tagResults;

public class DataProvider extends Model {

	public int id = 0;
	public String type = "";
	public String name = "";
	public String source = "";
	public int refresh = 0;

	public String propfile = "";
	public String query = "";


	public HashMap toHashMap() {
		HashMap obj = new HashMap();
		obj.put("id", new Integer(this.id));
		obj.put("name", this.name);
		obj.put("type", this.type);
		obj.put("refresh", new Integer(this.refresh));
		return obj;
	}
	
	public DataProvider() {
	}

	private void readFromResultSet(ResultSet rs) throws SQLException {

		this.id = rs.getInt("id");
		this.name = rs.getString("name");
		this.type = rs.getString("type");
		this.source = rs.getString("source");
		this.refresh = rs.getInt("refresh");
		this.propfile = rs.getString("propfile");
		this.query = rs.getString("query");
	}

	/**
	 * Owner names match case-insensitively by upper-casing both sides; a null username throws
	 * NullPointerException before the query runs.
	 */
	public static ArrayList getUserDataProviders(String username) throws JspException {
		String sql = "SELECT id, name, type, source, refresh, propfile, query FROM dashboardDataProvider " +
					 "WHERE UPPER(username) = " + "'" + escape(username.toUpperCase()) + "'";

		return getDataProviders(sql);
	}

	
	public static DataProvider getDataProvider(int id) throws JspException {
		String sql = "SELECT id, name, type, source, refresh, propfile, query FROM dashboardDataProvider " +
					 "WHERE id = " + id + "";

		ArrayList arr = getDataProviders(sql);
		// An id with no row leaves the list empty, so get(0) throws IndexOutOfBoundsException
		// instead of returning null.
		return (DataProvider)arr.get(0);
	}
	
	
	private static ArrayList getDataProviders(String sql) throws JspException {
		ArrayList arr = new ArrayList();

		tagResults tr = null;
		java.sql.ResultSet rs = null;
		try {
			tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sql, 0);
			rs = tr.getResultSet();

			while(rs.next()) {
				DataProvider ds = new DataProvider();
				ds.readFromResultSet(rs);
				arr.add(ds);
			}

		} catch(SQLException e) {
			throw new JspException("Error-" + e);
			
		} finally {
			try { if (rs != null) rs.close(); } catch(Exception e) {}
			if (tr != null)
				tr.close();
		}

		return arr;
	}
}
