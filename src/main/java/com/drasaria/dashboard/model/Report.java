/*
 * Persists dashboard reports in the dashboardReport table, matching rows by id together with the
 * upper-cased username. The columns fall into two groups. updateBase writes the definition: name,
 * static URL, default size and auto-refresh. updateUser writes the per-user layout: state,
 * position and size, the values the client map constructor reads besides id and name. toHashMap
 * builds the client-facing URL from staticUrl plus dynamic parameters looked up for the report id
 * and owner.
 */
package com.drasaria.dashboard.model;

import com.ZalleLio.Config;
import com.ZalleLio.gen.KautDynamicParameters;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;

import net.avman.RRSupport.tagResults;

public class Report extends Model {

	public int id = 0;
	public String name = "";
	public String username = "";

	public String staticUrl = "";
	public int defaultWidth = 0;
	public int defaultHeight = 0;
	public int autoRefresh = 0;
	public String state = "closed";
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;


	public Report() {
	}

	/**
	 * Fills only id, name and the layout values updateUser writes; username, staticUrl and the
	 * defaults keep their initial values.
	 */
	public Report(HashMap obj) {
		this.id = ((Integer)obj.get("id")).intValue();
		this.name = (String)obj.get("name");
		
		this.state = (String)obj.get("state");
		this.x = ((Integer)obj.get("x")).intValue();
		this.y = ((Integer)obj.get("y")).intValue();
		this.width = ((Integer)obj.get("width")).intValue();
		this.height = ((Integer)obj.get("height")).intValue();
	}

	public HashMap toHashMap() {
		// The static URL followed by the report's dynamic parameters
		StringBuilder url = new StringBuilder(this.staticUrl);
		
		// Each entry is appended as "&key=value" in HashMap iteration order, which is unspecified.
		// The separator is always "&". Example: staticUrl "r?x=1" with {p=2} gives "r?x=1&p=2".
		HashMap map = KautDynamicParameters.getDynamicURIParameters(this.id, this.username);
		
		Set s = map.entrySet();
		Iterator iter = s.iterator();
		while(iter.hasNext()) {
			Map.Entry obj = (Map.Entry)iter.next();
			url.append("&");
			url.append(obj.getKey());
			url.append("=");
			url.append(obj.getValue());
		}

		HashMap obj = new HashMap();
		obj.put("id", new Integer(this.id));
		obj.put("name", this.name);
		obj.put("url", url.toString());
		obj.put("defaultWidth", new Integer(this.defaultWidth));
		obj.put("defaultHeight", new Integer(this.defaultHeight));
		obj.put("autoRefresh", new Integer(this.autoRefresh));
		obj.put("state", this.state);
		obj.put("x", new Integer(this.x));
		obj.put("y", new Integer(this.y));
		obj.put("width", new Integer(this.width));
		obj.put("height", new Integer(this.height));
		return obj;
	}

	public void insert() throws JspException {
		// A new row always starts "closed" at 0,0 with size 0 by 0, whatever the object's layout
		// fields hold. The id comes from the caller.
		String sql = "INSERT INTO dashboardReport (id, username, name, staticUrl, defaultWidth, defaultHeight, autoRefresh, state , x, y, width, height) VALUES (" +
						this.id + ", " +
						"'" + escape(this.username) + "', " + 
						"'" + escape(this.name) + "', " +
						"'" + escape(this.staticUrl) + "', " +
						this.defaultWidth + ", " +
						this.defaultHeight + ", " +
						this.autoRefresh + ", " +
						"'closed', 0, 0, 0, 0)";
		executeQuery(sql);	
	}

	public void updateBase() throws JspException {
		// Leaves the layout columns alone, so a user's placement survives a change to the report
		// definition.
		String sql = "UPDATE dashboardReport SET " + 
						"name = '" + escape(this.name) + "', " +
						"staticUrl = '" + escape(this.staticUrl) + "', " + 
						"defaultWidth = " + this.defaultWidth + ", " +
						"defaultHeight = " + this.defaultHeight + ", " + 
						"autoRefresh = " + this.autoRefresh + " " + 
						"WHERE id = " + this.id + " AND UPPER(username) = '" + escape(this.username.toUpperCase()) + "'";
		executeQuery(sql);	
	}

	public void updateUser() throws JspException {
		// No row for this id and owner means no change and no error, since the count returned by
		// executeQuery is discarded.
		String sql = "UPDATE dashboardReport SET " +
						"state = '" + escape(this.state) + "', " +
						"x = " + this.x + ", " + 
						"y = " + this.y + ", " +
						"width = " + this.width + ", " +
						"height = " + this.height + " " + 
						"WHERE id = " + this.id + " AND UPPER(username) = '" + escape(this.username.toUpperCase()) + "'";

		executeQuery(sql);
	}

	private void readFromResultSet(ResultSet rs) throws SQLException {

		this.id = rs.getInt("id");
		this.username = rs.getString("username");
		this.name = rs.getString("name");
		this.staticUrl = rs.getString("staticUrl");
		this.defaultWidth = rs.getInt("defaultWidth");
		this.defaultHeight = rs.getInt("defaultHeight");
		this.autoRefresh = rs.getInt("autoRefresh");
		this.state = rs.getString("state");
		this.x = rs.getInt("x");
		this.y = rs.getInt("y");
		this.width = rs.getInt("width");
		this.height = rs.getInt("height");
	}

	/**
	 * Shared by both finders. It maps every row, then closes the result set and tagResults even
	 * when reading fails.
	 */
	private static ArrayList getFromQuery(String sql) throws JspException {
		tagResults tr = null;
		java.sql.ResultSet rs = null;
		ArrayList arr = new ArrayList();
		try {
			tr = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sql, 0);
			rs = tr.getResultSet();
			while(rs.next()) {
				Report report = new Report();
				report.readFromResultSet(rs);
				arr.add(report);
			}

		} catch(SQLException e) {
			throw new JspException("Error-" + e);

		} finally {
			if (rs != null)
				try { rs.close(); } catch(SQLException e) {}
			if (tr != null)
				tr.close();
		}
		
		return arr;
	}

	
	public static ArrayList getUserReports(String username) throws JspException {
		String sql = "SELECT id, username, name, staticUrl, defaultWidth, defaultHeight, autoRefresh, state , x, y, width, height FROM dashboardReport " +
					 "WHERE UPPER(username) = " + "'" + escape(username.toUpperCase()) + "'";
		return Report.getFromQuery(sql);
	}

	
	public static ArrayList getAllReports() throws JspException {
		// No username filter: rows of every user are returned.
		String sql = "SELECT id, username, name, staticUrl, defaultWidth, defaultHeight, autoRefresh, state , x, y, width, height FROM dashboardReport";
		return Report.getFromQuery(sql);
	}

	
	public void delete() throws JspException {
		String sql = "DELETE FROM dashboardReport " +
						"WHERE id = " + this.id + " and UPPER(username) = '" + escape(this.username.toUpperCase()) + "'";
		executeQuery(sql);
	}

	
	public static void deleteUserReports(String username) throws JspException {
		// Called by User.delete after the user's settings row is removed.
		String sql = "DELETE FROM dashboardReport " + 
				 "WHERE UPPER(username) ='" + escape(username.toUpperCase()) + "'";
		executeQuery(sql);
	}
	
}
