/*
 * Lists chart definitions as a flat Vector of strings. getChartList picks one of two queries,
 * reads every row and appends its columns in select order, so callers must split the result into
 * groups of fieldCount. The connection, statement and result set are closed in the finally block
 * whether or not the query failed.
 */
package com.brivelio;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class ChartList {

	cConnection userCon = new cConnection();

	Connection con = null;
	Statement stmt = null;
	ResultSet rs = null;

	private void makeConnection() { // create connection

		try {
			con = userCon.getReportToolConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void closeConnection() { // close connection
		try {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A separate try lets the connection be released even when closing rs or stmt fails.
		try {
			userCon.releaseConnection(con);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Vector getChartList(String data, String cId) {
		Vector chartListing = new Vector();
		String query = "";
		int fieldCount = 0;

		try {
			makeConnection();
			// Any value other than "detailed" gives the summary list of all charts, and cId is
			// then ignored.
			boolean detailed = data.equals("detailed");
			if (detailed) {
				query = "SELECT A.chartId, A.chartName, A.chartType, A.chartTitle, A.repId, A.chartHeight, A.chartWidth, A.chartTitleFontFamily, A.chartTitleFontSize, A.chartTitleFontWeight, A.chartTitleFontColor, A.chartBackgroundColor, A.chartForeGroundColor, A.XAxisTitle, ";
				query += "A.YAxisTitle, A.XAxisLabelOrientation, A.gridXLine, A.gridYLine, A.gridColor, A.gridStroke, A.legendRequired, A.legendbackgroundColor, A.LegendIconBorder, A.LegendPlacement, A.LegendLayout, A.dataSeries, A.ChartPadding, A.ViewXaxisTitle, A.ViewYAxisTitle, A.ViewChartTitle, A.ViewLabels, A.ViewScale, A.chartTitlePadding, A.chartTitleEdge, A.chartTitleFgColor, A.chartTitleBgColor, C.Section_Id, B.Rep_Name_0 FROM RT_CHART_ATTR A, Rt_Chart_Col_Info C, RT_REPORT_REGISTER_M B WHERE A.chartId=? and A.chartId=C.chart_Id and A.repId=B.Rep_Id";
				// fieldCount must equal the number of selected columns. The join with
				// Rt_Chart_Col_Info yields one row per column entry of the chart, so a chart with
				// 3 column rows returns 3 × 38 strings and a chart with none returns nothing.
				fieldCount = 38;
			} else {
				query = "SELECT A.chartId, A.chartName, A.chartType, A.chartTitle, A.repId, B.Rep_Name_0 FROM RT_CHART_ATTR A, RT_REPORT_REGISTER_M B WHERE A.repId=B.Rep_Id ORDER BY A.repId, A.chartId";
				fieldCount = 6;
			}
			PreparedStatement pstmt = con.prepareStatement(query);
			// Kept in stmt so that closeConnection closes it.
			stmt = pstmt;
			if (detailed) {
				pstmt.setString(1, cId);
			}
			rs = pstmt.executeQuery();
			
			while (rs.next()){
				
				for (int r = 1; r <= fieldCount; r++) {
					chartListing.add(rs.getString(r));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an error. The statement and result set are closed before the
			// connection is released.
			closeConnection();
		}
		return chartListing;
	}

	public static void main(String args[]) {

		System.out.println("Hello World!");
      ChartList a = new ChartList();
      Vector aa = a.getChartList("detailed", "64");
      System.out.println("AA>>>>>>>" + aa);

	}
}
