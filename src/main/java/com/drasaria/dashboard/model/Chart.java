/*
 * Persists one dashboard chart in the dashboardChart table and converts it to and from the map
 * form the RPC client exchanges. The config array is stored as JSON text. getConfigString
 * serialises it with RemoteCallUtils on insert and update, and readFromResultSet parses it back
 * when getUserCharts loads a user's rows. Statements run through Model.executeQuery, with text
 * values passed through Model.escape.
 */
package com.drasaria.dashboard.model;

import com.ZalleLio.Config;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.jsp.JspException;

import net.avman.RRSupport.tagResults;
import net.sf.qooxdoo.rpc.RemoteCallUtils;

import org.json.JSONArray;

public class Chart extends Model {

	public int id = 0;
	public String username = "username";
	public int dataproviderId = 0;
	public String type = "";
	public String state = "closed";
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;
	public Object[] config = null;


	public Chart() {
	}

	/**
	 * Each numeric key must be present as an Integer, or unboxing throws. username is not read
	 * here and keeps its default until the caller sets it, as saveModel does.
	 */
	public Chart(HashMap obj) {
		this.id = ((Integer)obj.get("id")).intValue();
		this.dataproviderId = ((Integer)obj.get("dataproviderId")).intValue();
		this.type = (String)obj.get("type");
		this.state = (String)obj.get("state");
		this.x = ((Integer)obj.get("x")).intValue();
		this.y = ((Integer)obj.get("y")).intValue();
		this.width = ((Integer)obj.get("width")).intValue();
		this.height = ((Integer)obj.get("height")).intValue();

		this.config = (Object[])obj.get("config");
	}

	public HashMap toHashMap() {
		HashMap obj = new HashMap();
		obj.put("id", new Integer(this.id));
		obj.put("dataproviderId", new Integer(this.dataproviderId));
		obj.put("type", this.type);
		obj.put("state", this.state);
		obj.put("x", new Integer(this.x));
		obj.put("y", new Integer(this.y));
		obj.put("width", new Integer(this.width));
		obj.put("height", new Integer(this.height));

		obj.put("config", this.config);

		return obj;
	}
	
	
	private String getConfigString() throws JspException {
		try {
			RemoteCallUtils obj = new RemoteCallUtils();
			// Any conversion failure, including a result that is not a JSONArray, is rethrown as a
			// JspException.
			JSONArray arr = (JSONArray)obj.fromJava(this.config);
		 	return arr.toString();
		} catch(Exception e) {
			throw new JspException("Error-" + e);
		}
	}
	

	public void insert() throws JspException {
		// id is left out of the column list, so the row's id comes from the table. username,
		// dataproviderId and type are written only here, because update() changes only state,
		// position, size and config.
		String sql = "INSERT INTO dashboardChart (username, dataproviderId, type, state , x, y, width, height, config) VALUES ('" +
						escape(this.username) + "', " + 
						this.dataproviderId + ", " +
						"'" + escape(this.type) + "', " + 
						"'" + escape(this.state) + "', " +
						this.x + ", " +
						this.y + ", " +
						this.width + "," +
						this.height + ", " + 
						"'" + escape(this.getConfigString()) + "')";
		executeQuery(sql);	
	}

	public void update() throws JspException {
		// Matched by id alone, unlike Report.updateUser, which also matches the username.
		String sql = "UPDATE dashboardChart SET " +
						"state = '" + escape(this.state) + "', " +
						"x = " + this.x + ", " + 
						"y = " + this.y + ", " +
						"width = " + this.width + ", " +
						"height = " + this.height + ", " +
						"config = '" + escape(this.getConfigString()) + "' " + 
						"WHERE id = " + this.id;

		executeQuery(sql);
	}

	private void readFromResultSet(ResultSet rs) throws SQLException, JspException {

		this.id = rs.getInt("id");
		this.dataproviderId = rs.getInt("dataproviderId");
		this.type = rs.getString("type");
		this.state = rs.getString("state");
		this.x = rs.getInt("x");
		this.y = rs.getInt("y");
		this.width = rs.getInt("width");
		this.height = rs.getInt("height");

		// A null or malformed config value makes parsing throw, which is reported as a
		// JspException, so each stored row must hold JSON array text.
		String conf = rs.getString("config");
		try {
			JSONArray arr = new JSONArray(conf);
			RemoteCallUtils obj = new RemoteCallUtils();
			this.config = (Object[])obj.toJava(arr, java.lang.Object.class);
		} catch(Exception e) {
			throw new JspException("Error-" + e);
		}
	}

	public static ArrayList getUserCharts(String username) throws JspException {
		// Both sides are upper-cased, so "abc" and "ABC" select the same rows; a null username
		// throws before any query.
		String sql = "SELECT id, dataproviderId, type, state , x, y, width, height, config FROM dashboardChart " +
					 "WHERE UPPER(username) = " + "'" + escape(username.toUpperCase()) + "'";

		tagResults tr = null;
		java.sql.ResultSet rs = null;
		ArrayList arr = new ArrayList();
		try {
			
			tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sql, 0);
			rs = tr.getResultSet();
			while(rs.next()) {
				Chart chart = new Chart();
				chart.readFromResultSet(rs);
				arr.add(chart);
			}

		} catch(SQLException e) {
			throw new JspException("Error-" + e);

		} finally {
			// Runs even when reading fails. The result set is closed before tagResults, and an
			// error while closing it is ignored so it cannot replace the original exception.
			if (rs != null)
				try { rs.close(); } catch(SQLException e) {}
			if (tr != null)
				tr.close();

		}

		
		return arr;
	}

	public void delete() throws JspException {
		String sql = "DELETE FROM dashboardChart WHERE id =" +
				 	 this.id + "";

		executeQuery(sql);
	}

}
