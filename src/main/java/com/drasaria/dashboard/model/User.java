/*
 * Persists one user's dashboard settings (theme, color, font, background, ticker) as a single
 * dashboardUser row, matched by upper-cased username. Dashboard fills username from the session
 * before calling select to load or update to save. update returns the affected-row count from
 * executeQuery. saveModel uses a 0 result to insert a default row and update again. delete removes
 * the settings row and then all of that user's reports.
 */
package com.drasaria.dashboard.model;

import com.ZalleLio.Config;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.servlet.jsp.JspException;

import net.avman.RRSupport.tagResults;

public class User extends Model {

	public String username = "";

	public int themeId = 0;
	public int colorId = 0;
	public int fontId = 0;
	public String background = "";
	public int tickerId = 0;
	/**
	 * These defaults equal the values insert() writes, so an unselected User and a fresh row look
	 * the same to the client.
	 */
	public String tickerLocation = "top";
	public boolean tickerEnabled = false;


	public User() {
	}

	/**
	 * Each key must be present with its boxed type (Integer, String or Boolean), or casting and
	 * unboxing throw; username stays "".
	 */
	public User(HashMap obj) {
		this.themeId = ((Integer)obj.get("themeId")).intValue();
		this.colorId = ((Integer)obj.get("colorId")).intValue();
		this.fontId = ((Integer)obj.get("fontId")).intValue();
		this.background = (String)obj.get("background");
		this.tickerId = ((Integer)obj.get("tickerId")).intValue();
		this.tickerLocation = (String)obj.get("tickerLocation");
		this.tickerEnabled = ((Boolean)obj.get("tickerEnabled")).booleanValue();
	}

	public HashMap toHashMap() {
		HashMap obj = new HashMap();
		obj.put("themeId", new Integer(this.themeId));
		obj.put("colorId", new Integer(this.colorId));
		obj.put("fontId", new Integer(this.fontId));
		obj.put("background", this.background);
		obj.put("tickerId", new Integer(this.tickerId));
		obj.put("tickerLocation", this.tickerLocation);
		obj.put("tickerEnabled", new Boolean(this.tickerEnabled));
		return obj;
	}

	public void insert() throws JspException {
		// Only the username comes from the object and every setting is written as its default; a
		// following update() stores the object's values, as saveModel does.
		String sql = "INSERT INTO dashboardUser (username, themeId, colorId, fontId , background, tickerId, tickerLocation, tickerEnabled) VALUES ('" +
						escape(this.username) + "', " +
						"0, 0, 0, '', 0, 'top', 0)";
		executeQuery(sql);	
	}

	public int update() throws JspException {
		// tickerEnabled is written as 1 or 0, and readFromResultSet reads it back through
		// getBoolean as true or false.
		String sql = "UPDATE dashboardUser SET " +
						"themeId = " + this.themeId + ", " +
						"colorId = " + this.colorId + ", " + 
						"fontId = " + this.fontId + ", " +
						"background = '" + escape(this.background) + "', " +
						"tickerId = " + this.tickerId + ", " +
						"tickerLocation = '" + escape(this.tickerLocation) + "', " +
						"tickerEnabled = " + (this.tickerEnabled? 1: 0) + " " +
						"WHERE UPPER(username) = '" + escape(this.username.toUpperCase()) + "'";

		return executeQuery(sql);
	}

	private void readFromResultSet(ResultSet rs) throws SQLException {
		this.themeId = rs.getInt("themeId");
		this.colorId = rs.getInt("colorId");
		this.fontId = rs.getInt("fontId");
		this.background = rs.getString("background");
		this.tickerId = rs.getInt("tickerId");
		this.tickerLocation = rs.getString("tickerLocation");
		this.tickerEnabled = rs.getBoolean("tickerEnabled");
	}

	public void select() throws JspException {
		Config config = Config.getInstance();
		
		String sql = "SELECT themeId, colorId, fontId , background, tickerId, tickerLocation, tickerEnabled FROM dashboardUser " +
			 		 "WHERE UPPER(username) = " + "'" + escape(this.username.toUpperCase()) + "'";

		tagResults tr = null;
		java.sql.ResultSet rs = null;

		try {
			tr = new tagResults(config.Derby_Prop_Location, config.LocalDbProp, sql, 0, false);
			rs = tr.getResultSet();
			// Only the first matching row is read. With no row the fields keep their current
			// values, which for a new User are the defaults.
			if (rs.next()) {
				this.readFromResultSet(rs);
			}

		} catch(SQLException e) {
			throw new JspException("Error-" + e);

		} finally {
			if (rs != null)
				try { rs.close(); } catch(SQLException e) {}
			if (tr != null)
				tr.close();
		}
	}

	public void delete() throws JspException {
		String sql = "DELETE FROM dashboardUser WHERE UPPER(username) ='" +
					 escape(this.username.toUpperCase()) + "'";
		executeQuery(sql);
		// Runs after the settings row is gone; if that delete throws, the reports are not touched.
		Report.deleteUserReports(this.username);
	}

}
