/*
 * Reads chart settings stored in the RT_Chart_Attribute table for one report, section and list id.
 * It returns them either as a flat list in fixed column order or as a table keyed by column name.
 * Each call takes a connection from cConnection, runs a parameterized query and releases the
 * connection in its finally block. The connection, statement and result set live in instance
 * fields that every call overwrites, so calls on one instance must not overlap. main shows a
 * sample lookup.
 */
package com.ZalleLio.jsp;

import com.ZalleLio.cConnection;
import com.ZalleLio.exception.ChartAttributeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

public class ChartAttribute
{
	/**
	 * Hands out and takes back connections; each instance has its own helper.
	 */
	cConnection userCon = new cConnection();
	Connection con = null;
	ResultSet resultSet = null;
	String sQuery = null;
	PreparedStatement pStat = null;
	/**
	 * Used only by getChartAttribute; getChartAttribute1 declares its own local of the same name.
	 */
	ArrayList aList = null;

	private void makeConnection()
	{
		// Overwrites con, so a connection taken by an earlier call must already have been
		// released.
		con = userCon.getReportToolConnection();
	}

	private void releaseConnection()
	{
		// Called from the finally blocks, so the connection is handed back on failure as well as
		// on success.
		userCon.releaseConnection( con );
	}

	public ArrayList getChartAttribute( String repID, String sectionID,
			String listID ) throws Exception
	{
		// Bind variables carry the three ids, so their text never becomes part of the SQL string.
		sQuery = "select * from RT_Chart_Attribute where repId=? and sectionId=? and listId=?";
		// A fresh list on every call, so lists already returned to callers are not changed by
		// later calls.
		aList = new ArrayList();

		System.out.println( sQuery );
		try
		{
			makeConnection();
			pStat = con.prepareStatement( sQuery );
			pStat.setString(
					1,
					repID );
			pStat.setString(
					2,
					sectionID );
			pStat.setString(
					3,
					listID );
			resultSet = pStat.executeQuery();
			// Each matching row appends 76 values in this fixed order, one row after another, so
			// callers read by index: the first row's chartId is at 0 and its chartName at 4, and a
			// second row's chartId is at 76. No match gives an empty list.
			while ( resultSet.next() )
			{
				// getString returns null for SQL NULL and ArrayList keeps nulls, so every row
				// still adds exactly 76 entries and the positions stay aligned.
				aList.add( resultSet.getString( "chartId" ) );
				aList.add( resultSet.getString( "repId" ) );
				aList.add( resultSet.getString( "sectionId" ) );
				aList.add( resultSet.getString( "listId" ) );
				aList.add( resultSet.getString( "chartName" ) );
				aList.add( resultSet.getString( "chartType" ) );
				aList.add( resultSet.getString( "chartTitle" ) );
				aList.add( resultSet.getString( "chartHeight" ) );
				aList.add( resultSet.getString( "chartWidth" ) );
				aList.add( resultSet.getString( "chartTitleFontFamily" ) );
				aList.add( resultSet.getString( "chartTitleFontSize" ) );
				aList.add( resultSet.getString( "chartTitleFontWeight" ) );
				aList.add( resultSet.getString( "chartTitleFontColor" ) );
				aList.add( resultSet.getString( "chartBackgroundColor" ) );
				aList.add( resultSet.getString( "chartForeGroundColor" ) );
				aList.add( resultSet.getString( "XAxisTitle" ) );
				aList.add( resultSet.getString( "YAxisTitle" ) );
				aList.add( resultSet.getString( "axisFontFamily" ) );
				aList.add( resultSet.getString( "axisFontWeight" ) );
				aList.add( resultSet.getString( "axisFontColor" ) );
				aList.add( resultSet.getString( "scaleSetting" ) );
				aList.add( resultSet.getString( "axisScaleRoundTo" ) );
				aList.add( resultSet.getString( "startScale" ) );
				aList.add( resultSet.getString( "increamentScale" ) );
				aList.add( resultSet.getString( "tickCount" ) );
				aList.add( resultSet.getString( "labelOrientation" ) );
				aList.add( resultSet.getString( "useComma" ) );
				aList.add( resultSet.getString( "currency" ) );
				aList.add( resultSet.getString( "zeroGridLine" ) );
				aList.add( resultSet.getString( "gridXLine" ) );
				aList.add( resultSet.getString( "gridYLine" ) );
				aList.add( resultSet.getString( "gridColor" ) );
				aList.add( resultSet.getString( "gridStroke" ) );
				aList.add( resultSet.getString( "ticksX" ) );
				aList.add( resultSet.getString( "ticksY" ) );
				aList.add( resultSet.getString( "legendRequired" ) );
				aList.add( resultSet.getString( "legendPosition" ) );
				aList.add( resultSet.getString( "legendbackgroundColor" ) );
				aList.add( resultSet.getString( "legendFontSize" ) );
				aList.add( resultSet.getString( "legendFontColor" ) );
				aList.add( resultSet.getString( "legendfontFamily" ) );
				aList.add( resultSet.getString( "legendPadding" ) );
				aList.add( resultSet.getString( "legendColumns" ) );
				aList.add( resultSet.getString( "dataSeries" ) );
				aList.add( resultSet.getString( "rowRange" ) );
				aList.add( resultSet.getString( "columnRange" ) );
				aList.add( resultSet.getString( "horizontalBar" ) );
				aList.add( resultSet.getString( "barlabelValue" ) );
				aList.add( resultSet.getString( "barWidth" ) );

				aList.add( resultSet.getString( "pieOffset" ) );
				aList.add( resultSet.getString( "pieBorderStroke" ) );
				aList.add( resultSet.getString( "pieBorderColor" ) );
				aList.add( resultSet.getString( "pieCurrency" ) );
				aList.add( resultSet.getString( "pieValueLabel" ) );
				aList.add( resultSet.getString( "pieLegendLabel" ) );

				// linechart details
				aList.add( resultSet.getString( "dottedLine" ) );
				aList.add( resultSet.getString( "lineWidth" ) );
				aList.add( resultSet.getString( "lineShape" ) );
				aList.add( resultSet.getString( "pointShape" ) );
				aList.add( resultSet.getString( "pointFlag" ) );
				aList.add( resultSet.getString( "pointOutLinePaint" ) );
				
				// Scatter plot details;
				aList.add( resultSet.getString( "scatterxStart" ) );
				aList.add( resultSet.getString( "scatterxIncreament" ) );
				aList.add( resultSet.getString( "scatterxRound" ) );
				aList.add( resultSet.getString( "scatterxCount" ) );

				aList.add( resultSet.getString( "scatteryStart" ) );
				aList.add( resultSet.getString( "scatteryIncreament" ) );
				aList.add( resultSet.getString( "scatteryRound" ) );
				aList.add( resultSet.getString( "scatteryCount" ) );

				aList.add( resultSet.getString( "scatterxCurrency" ) );
				aList.add( resultSet.getString( "scatteryCurrency" ) );
				
				aList.add( resultSet.getString( "lineChartCombo" ) );
				aList.add( resultSet.getString( "areaChartCombo" ) );
				aList.add( resultSet.getString( "stackedBarCombo" ) );
				
				aList.add( resultSet.getString( "legendLabels" ) );
				aList.add( resultSet.getString( "axisLabels" ) );

				
			}
			resultSet.close();
			pStat.close();
			releaseConnection();
		}
		catch ( SQLException e )
		{
			// Only SQLException is wrapped, into a ChartAttributeException whose message joins the
			// exception class and its message; other exceptions pass through unchanged.
			try
			{
				throw new ChartAttributeException( e.getClass()
						+ " ! " + e.getMessage() );
			}
			catch ( ChartAttributeException ex )
			{
				throw ex;
			}
		}
		finally
		{
			try
			{
				// Skips the close when no statement was ever prepared on this instance.
				if ( pStat != null )
					pStat.close();
				releaseConnection();
			}
			catch ( Exception ex )
			{
				// Cleanup errors are printed and not rethrown, so they do not replace the result
				// or the exception already in flight.
				ex.printStackTrace();
			}
		}
		return aList;
	}

	public Hashtable getChartAttribute1( String repID, String sectionID,
			String listID ) throws Exception
	{
		sQuery = "select * from RT_Chart_Attribute where repId=? and sectionId=? and listId=?";
		// put drops the key when the value is null, because Hashtable rejects null values; a SQL
		// NULL column is therefore absent and get returns null for it.
		Hashtable aList = new Hashtable()
		{
			public synchronized Object put( Object key, Object value )
			{
				return value == null ? super.remove( key ) : super.put( key, value );
			}
		};

		System.out.println( sQuery );
		try
		{
			makeConnection();
			// Same query and bindings as getChartAttribute.
			pStat = con.prepareStatement( sQuery );
			pStat.setString(
					1,
					repID );
			pStat.setString(
					2,
					sectionID );
			pStat.setString(
					3,
					listID );
			resultSet = pStat.executeQuery();
			// With several matching rows, each put overwrites the previous row's value and a NULL
			// removes it, so the table ends up holding the last row only. No match gives an empty
			// table.
			while ( resultSet.next() )
			{
				// Keys are the column names spelled exactly as here, case included, e.g.
				// "XAxisTitle", and lookups must use the same spelling.
				aList.put( "chartId",
						resultSet.getString( "chartId" ) );
				aList.put( "repId",
						resultSet.getString( "repId" ) );
				aList.put( "sectionId",
						resultSet.getString( "sectionId" ) );
				aList.put( "listId",
						resultSet.getString( "listId" ) );
				aList.put( "chartName",
						resultSet.getString( "chartName" ) );
				aList.put( "chartType",
						resultSet.getString( "chartType" ) );
				aList.put( "chartTitle",
						resultSet.getString( "chartTitle" ) );
				aList.put( "chartHeight",
						resultSet.getString( "chartHeight" ) );
				aList.put( "chartWidth",
						resultSet.getString( "chartWidth" ) );
				aList.put( "chartTitleFontFamily",
						resultSet.getString( "chartTitleFontFamily" ) );
				aList.put( "chartTitleFontSize",
						resultSet.getString( "chartTitleFontSize" ) );
				aList.put( "chartTitleFontWeight",
						resultSet.getString( "chartTitleFontWeight" ) );
				aList.put( "chartTitleFontColor",
						resultSet.getString( "chartTitleFontColor" ) );
				aList.put( "chartBackgroundColor",
						resultSet.getString( "chartBackgroundColor" ) );
				aList.put( "chartForeGroundColor",
						resultSet.getString( "chartForeGroundColor" ) );
				aList.put( "XAxisTitle",
						resultSet.getString( "XAxisTitle" ) );
				aList.put( "YAxisTitle",
						resultSet.getString( "YAxisTitle" ) );
				aList.put( "axisFontFamily",
						resultSet.getString( "axisFontFamily" ) );
				aList.put( "axisFontWeight",
						resultSet.getString( "axisFontWeight" ) );
				aList.put( "axisFontColor",
						resultSet.getString( "axisFontColor" ) );
				aList.put( "scaleSetting",
						resultSet.getString( "scaleSetting" ) );
				aList.put( "axisScaleRoundTo",
						resultSet.getString( "axisScaleRoundTo" ) );
				aList.put( "startScale",
						resultSet.getString( "startScale" ) );
				aList.put( "increamentScale",
						resultSet.getString( "increamentScale" ) );
				aList.put( "tickCount",
						resultSet.getString( "tickCount" ) );
				aList.put( "labelOrientation",
						resultSet.getString( "labelOrientation" ) );
				aList.put( "useComma",
						resultSet.getString( "useComma" ) );
				aList.put( "currency",
						resultSet.getString( "currency" ) );
				aList.put( "zeroGridLine",
						resultSet.getString( "zeroGridLine" ) );
				aList.put( "gridXLine",
						resultSet.getString( "gridXLine" ) );
				aList.put( "gridYLine",
						resultSet.getString( "gridYLine" ) );
				aList.put( "gridColor",
						resultSet.getString( "gridColor" ) );
				aList.put( "gridStroke",
						resultSet.getString( "gridStroke" ) );
				aList.put( "ticksX",
						resultSet.getString( "ticksX" ) );
				aList.put( "ticksY",
						resultSet.getString( "ticksY" ) );
				aList.put( "legendRequired",
						resultSet.getString( "legendRequired" ) );
				aList.put( "legendPosition",
						resultSet.getString( "legendPosition" ) );
				aList.put( "legendbackgroundColor",
						resultSet.getString( "legendbackgroundColor" ) );
				aList.put( "legendFontSize",
						resultSet.getString( "legendFontSize" ) );
				aList.put( "legendFontColor",
						resultSet.getString( "legendFontColor" ) );
				aList.put( "legendfontFamily",
						resultSet.getString( "legendfontFamily" ) );
				aList.put( "legendPadding",
						resultSet.getString( "legendPadding" ) );
				aList.put( "legendColumns",
						resultSet.getString( "legendColumns" ) );
				aList.put( "dataSeries",
						resultSet.getString( "dataSeries" ) );
				aList.put( "rowRange",
						resultSet.getString( "rowRange" ) );
				aList.put( "columnRange",
						resultSet.getString( "columnRange" ) );
				aList.put( "horizontalBar",
						resultSet.getString( "horizontalBar" ) );
				aList.put( "barlabelValue",
						resultSet.getString( "barlabelValue" ) );
				aList.put( "barWidth",
						resultSet.getString( "barWidth" ) );

				aList.put( "pieOffset",
						resultSet.getString( "pieOffset" ) );
				aList.put( "pieBorderStroke",
						resultSet.getString( "pieBorderStroke" ) );
				aList.put( "pieBorderColor",
						resultSet.getString( "pieBorderColor" ) );
				aList.put( "pieCurrency",
						resultSet.getString( "pieCurrency" ) );
				aList.put( "pieValueLabel",
						resultSet.getString( "pieValueLabel" ) );
				aList.put( "pieLegendLabel",
						resultSet.getString( "pieLegendLabel" ) );

				// linechart details
				aList.put( "dottedLine",
						resultSet.getString( "dottedLine" ) );
				aList.put( "lineWidth",
						resultSet.getString( "lineWidth" ) );
				aList.put( "lineShape",
						resultSet.getString( "lineShape" ) );
				aList.put( "pointShape",
						resultSet.getString( "pointShape" ) );
				aList.put( "pointFlag",
						resultSet.getString( "pointFlag" ) );
				aList.put( "pointOutLinePaint",
						resultSet.getString( "pointOutLinePaint" ) );

				// Scatter plot details
				aList.put( "scatterxStart",
						resultSet.getString( "scatterxStart" ) );
				aList.put( "scatterxIncreament",
						resultSet.getString( "scatterxIncreament" ) );
				aList.put( "scatterxRound",
						resultSet.getString( "scatterxRound" ) );
				aList.put( "scatterxCount",
						resultSet.getString( "scatterxCount" ) );

				aList.put( "scatteryStart",
						resultSet.getString( "scatteryStart" ) );
				aList.put( "scatteryIncreament",
						resultSet.getString( "scatteryIncreament" ) );
				aList.put( "scatteryRound",
						resultSet.getString( "scatteryRound" ) );
				aList.put( "scatteryCount",
						resultSet.getString( "scatteryCount" ) );

				aList.put( "scatterxCurrency",
						resultSet.getString( "scatterxCurrency" ) );
				aList.put( "scatteryCurrency",
						resultSet.getString( "scatteryCurrency" ) );
				
				aList.put( "lineChartCombo",
						resultSet.getString( "lineChartCombo" ) );
				aList.put( "areaChartCombo",
						resultSet.getString( "areaChartCombo" ) );
				aList.put( "stackedBarCombo",
						resultSet.getString( "stackedBarCombo" ) );
				
				aList.put( "legendLabels",
						resultSet.getString( "legendLabels" ) );
				aList.put( "axisLabels",
						resultSet.getString( "axisLabels" ) );

			}
		}
		catch ( Exception e )
		{
			// Every exception here, not only SQLException, is wrapped into a
			// ChartAttributeException carrying the original class and message.
			try
			{
				throw new ChartAttributeException( e.getClass()
						+ " ! " + e.getMessage() );
			}
			catch ( ChartAttributeException ex )
			{
				throw ex;
			}
		}
		finally
		{
			try
			{
				// Unlike getChartAttribute, this method closes the result set only here, which
				// covers both the normal and the failing path.
				if ( resultSet != null )
					resultSet.close();
				if ( pStat != null )
					pStat.close();
				releaseConnection();
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		}
		return aList;
	}

	public static void main( String[] args ) throws Exception
	{
		// Sample run: looks up one chart for fixed ids and prints its axisLabels value, which is
		// null when the column is NULL or no row matched.
		ChartAttribute ch = new ChartAttribute();
		Hashtable table = ch.getChartAttribute1(
				"51",
				"3",
				"3" );
		System.out.println( "The xtitle " + table.get( "axisLabels" ) );
	}

}
