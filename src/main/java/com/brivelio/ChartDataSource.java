/*
 * Reads and writes report chart definitions in the report-tool database. It covers the report
 * register, a report's charts, one chart's full attribute set, the columns a chart plots, and the
 * sections, lists and fields those columns can come from. Each method opens its own connection
 * from cConnection, runs its SQL and closes result, statement and connection in finally. Failures
 * are printed and swallowed, so callers get null, an empty result or a partial one instead of an
 * exception. A chart's row in Rt_Chart_Attr and its column rows in Rt_Chart_Col_info share the
 * chart id: getChartData marks loaded columns as selected, and insertChart writes back only
 * selected columns, inside one transaction.
 */
package com.brivelio;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds no state. Every method except insertChart is static, and insertChart reads no fields
 * either, so any instance works as a handle for saving.
 */
public class  ChartDataSource
{
	/**
	 * Lists every registered report, ordered by report code. Each entry is a three-element list
	 * [Rep_Id, Rep_Code, Rep_Name_0], with each value trimmed and never null. Distinct removes
	 * rows where all three values repeat.
	 */
	public static ArrayList getReportList()
	{
		ArrayList recordSet = null;
		ArrayList singleRecord = null;
		String mQuery = "Select Distinct Rep_Id, Rep_Code , Rep_Name_0 From RT_REPORT_REGISTER_M Order By Rep_code";
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		try
		{
			con =new cConnection().getReportToolConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(mQuery);
			while(rs.next())
			{
				// The outer list is created only when the first row arrives, so an empty table, or
				// a failure before any row, returns null rather than an empty list. Callers must
				// null-check.
				if(recordSet == null){
					recordSet = new ArrayList();
				}
				singleRecord = new ArrayList();
				singleRecord.add(SetNull2Empty(rs.getString("Rep_Id")));
				singleRecord.add(SetNull2Empty(rs.getString("Rep_Code")));
				singleRecord.add(SetNull2Empty(rs.getString("Rep_Name_0")));
				recordSet.add(singleRecord);
			}
		}catch(Exception exp)
		{
			// A failure part way through the loop keeps the rows already added, so the returned
			// list can be partial.
			exp.printStackTrace();
		}finally
		{
			// Closes in the reverse order of opening. Any exception raised while closing is
			// ignored, so cleanup never changes the return value.
			try
			{
				if(rs!=null) rs.close();
				if(stmt!=null) stmt.close();
				if(con!=null) con.close();
			}catch(Exception expc){}
		}
		return recordSet;
	}

	/**
	 * Lists the charts of one report for one tool code, ordered by chartId. It returns null when
	 * nothing matches. Each entry is a five-element list read by position: [repId, chartId,
	 * chartType, ChartName, ChartSubType].
	 */
	public static ArrayList getChartList(String repId,String toolCode)
	{
		ArrayList recordSet = null;
		ArrayList singleRecord = null;
		String toolsCode = toolCode;
		// A missing or blank tool code falls back to "ER", and any other value is trimmed. For
		// example, null or "  " becomes "ER", and " XY " becomes "XY". getChartAttribute and
		// DeleteCharts apply the same default, so all three methods address the same rows.
		toolsCode = ((toolsCode==null || toolsCode.trim().equals("")) ? "ER" : toolsCode.trim()); 
		String mQuery = "select * from Rt_Chart_Attr where repid=? and sReptype=? order by chartId ";
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			con =new cConnection().getReportToolConnection();
			stmt = con.prepareStatement(mQuery);
			System.out.println(" mquery ? " + mQuery);
			stmt.setString(1, repId);
			stmt.setString(2, toolsCode);
			rs = stmt.executeQuery();
			while(rs.next())
			{
				// Created lazily, as in getReportList, so no matching chart gives null.
				if(recordSet == null){
					recordSet = new ArrayList();
				}
				singleRecord = new ArrayList();
				singleRecord.add(SetNull2Empty(rs.getString("repId")));
				singleRecord.add(SetNull2Empty(rs.getString("chartId")));
				singleRecord.add(SetNull2Empty(rs.getString("chartType")));
				singleRecord.add(SetNull2Empty(rs.getString("ChartName")));
				singleRecord.add(SetNull2Empty(rs.getString("ChartSubType")));
				recordSet.add(singleRecord);
			}
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}finally
		{
			try
			{
				if(rs!=null) rs.close();
				if(stmt!=null) stmt.close();
				if(con!=null) con.close();
			}catch(Exception expc){}
		}
		return recordSet;
	}
	
	/**
	 * Deletes the listed charts of one report and tool code, together with their column rows, as
	 * one transaction. Any failure rolls back both deletes.
	 */
	public static void DeleteCharts(String reportId,String[] sChartIdsDel,String toolCode)
	{
		Connection con = null;
		PreparedStatement stmt = null,stmt1 = null;
		ResultSet rs = null;
		String sChartId = "";
		String toolsCode = toolCode;
		toolsCode = ((toolsCode==null || toolsCode.trim().equalsIgnoreCase("")) ? "ER" : toolsCode.trim());
		// one placeholder per chart id to delete
		for (int i = 0; sChartIdsDel !=null && i < sChartIdsDel.length; i++)
		{
			// Builds a comma-separated placeholder list with no trailing comma. With three ids the
			// loop yields "?,?,?": the last pass adds no comma.
			sChartId += "?" + ( ( i== sChartIdsDel.length - 1) ? "" : "," ) ;
		}
		String dQuery =  " delete From Rt_Chart_attr where repId=? and chartId In( " + sChartId + ") and sRepType=?";
		String dQuery1 =  " delete From Rt_Chart_Col_info where chart_Id In( " + sChartId + ")" ;
		System.out.println("  dQuery ? " + dQuery );
		System.out.println("  dQuery1 ? " + dQuery1 );
		
		try
		{
			con =new cConnection().getReportToolConnection();
			// Auto-commit is turned off so the attribute delete and the column delete commit or
			// roll back together.
			con.setAutoCommit(false);
			stmt = con.prepareStatement(dQuery);
			stmt1 = con.prepareStatement(dQuery1);
			int idCount = (sChartIdsDel != null) ? sChartIdsDel.length : 0;
			stmt.setString(1, reportId);
			for (int i = 0; i < idCount; i++)
			{
				// The attribute statement has reportId in slot 1, so its ids start at slot 2. The
				// column statement has only ids, so they start at slot 1. With ids {"7","9"}, stmt
				// gets 1=reportId, 2="7", 3="9", and stmt1 gets 1="7", 2="9".
				stmt.setString(i + 2, sChartIdsDel[i]);
				stmt1.setString(i + 1, sChartIdsDel[i]);
			}
			// The tool code fills the placeholder after the last id. With two ids idCount is 2, so
			// it goes to slot 4, which matches the position of sRepType in dQuery.
			stmt.setString(idCount + 2, toolsCode);
			stmt.execute();
			// Column rows are deleted by chart id alone. Their report and tool code are not
			// checked, because Rt_Chart_Col_info is only filtered on chart_Id here.
			stmt1.execute();
			con.commit();
			con.setAutoCommit(true);

		}catch(Exception exp)
		{
			exp.printStackTrace();
			try
			{
				// Undoes whichever delete already ran, so the attribute rows and column rows stay
				// consistent.
				if(con!=null) con.rollback();
			}catch(Exception expr){}
		}finally
		{
			try
			{
				if(rs!=null) rs.close();
				if(stmt!=null) stmt.close();
				if(stmt1!=null) stmt1.close();
				if(con!=null) con.close();
			}catch(Exception expc){}
		}
		
	}
	
	
	/**
	 * Turns a database string into a trimmed, non-null value. null and the literal text "null"
	 * (after trimming) both become "". For example, "  abc " gives "abc", " null " gives "", and
	 * null gives "". The methods here use this so callers can compare results with "" instead of
	 * checking for null.
	 */
	static String SetNull2Empty(String value)
	{
		String tStr = "";
		tStr = (((value!=null && !value.trim().equals("null")) ? value.trim() : ""));
		return tStr;
	}
	
	/**
	 * Loads every stored attribute of one chart, identified by report id, chart id and tool code,
	 * into a ChartAttribute. It returns null when no row matches.
	 */
	public static ChartAttribute getChartAttribute(String repId,String chartId,String toolCode)
	{
		ChartAttribute chartAttribute = null;
		String toolsCode = toolCode;
		toolsCode = ((toolsCode==null || toolsCode.trim().equals("")) ? "ER" : toolsCode.trim());
		String mQuery = "select * from Rt_Chart_Attr where repid=? and ChartId=? and sRepType=?";
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			con =new cConnection().getReportToolConnection();
			stmt = con.prepareStatement(mQuery);
			System.out.println(" mquery ? " + mQuery);
			stmt.setString(1, repId);
			stmt.setString(2, chartId);
			stmt.setString(3, toolsCode);
			rs = stmt.executeQuery();
			// The object is created on the first row only. If more than one row matched, later
			// rows overwrite the same fields, so the last row's values win.
			while(rs.next())
			{
				if(chartAttribute == null){
					chartAttribute = new ChartAttribute();
				}
				// Under JDBC, getInt returns 0 for an SQL NULL, so a missing id reads as 0.
				// Column-name lookups are also case-insensitive under JDBC, which is why mixed
				// spellings such as "chartId" and "RepId" resolve.
				chartAttribute.setChartId(rs.getInt("chartId"));
				chartAttribute.setRepId(rs.getInt("RepId"));
				chartAttribute.setChartName(SetNull2Empty(rs.getString("ChartName")));
				chartAttribute.setChartType(SetNull2Empty(rs.getString("chartType")));
				chartAttribute.setChartSubType(SetNull2Empty(rs.getString("chartSubType")));

				chartAttribute.setChartHeight(SetNull2Empty(rs.getString("chartHeight")));
				chartAttribute.setChartWidth(SetNull2Empty(rs.getString("chartWidth")));
				chartAttribute.setChartBackgroundColor(SetNull2Empty(rs.getString("chartBackgroundColor")));
				chartAttribute.setChartForeGroundColor(SetNull2Empty(rs.getString("chartForeGroundColor")));
				chartAttribute.setChartTitle(SetNull2Empty(rs.getString("chartTitle")));

				chartAttribute.setChartTitleFontFamily(SetNull2Empty(rs.getString("chartTitleFontFamily")));
				chartAttribute.setChartTitleFontSize(SetNull2Empty(rs.getString("chartTitleFontSize")));
				chartAttribute.setChartTitleFontWeight(SetNull2Empty(rs.getString("chartTitleFontWeight")));		
				chartAttribute.setChartTitleFgColor(SetNull2Empty(rs.getString("ChartTitleFgColor")));		
				chartAttribute.setChartTitleBgColor(SetNull2Empty(rs.getString("ChartTitleBgColor")));		

				chartAttribute.setChartTitleEdge(SetNull2Empty(rs.getString("ChartTitleEdge")));		
				chartAttribute.setChartTitlePadding(SetNull2Empty(rs.getString("ChartTitlePadding")));		

				chartAttribute.setXAxisTitle(SetNull2Empty(rs.getString("XAxisTitle")));
				chartAttribute.setYAxisTitle(SetNull2Empty(rs.getString("YAxisTitle")));

				chartAttribute.setViewXaxisTitle(SetNull2Empty(rs.getString("ViewXaxisTitle")));
				chartAttribute.setViewYAxisTitle(SetNull2Empty(rs.getString("ViewYAxisTitle")));
				chartAttribute.setViewChartTitle(SetNull2Empty(rs.getString("ViewChartTitle")));

				chartAttribute.setAxisFontFamily(SetNull2Empty(rs.getString("axisFontFamily")));
				chartAttribute.setAxisFontWeight(SetNull2Empty(rs.getString("axisFontWeight")));
				chartAttribute.setAxisFontColor(SetNull2Empty(rs.getString("axisFontColor")));
				chartAttribute.setAxisFontSize(SetNull2Empty(rs.getString("axisFontSize")));

				chartAttribute.setScaleSetting(SetNull2Empty(rs.getString("scaleSetting")));
				chartAttribute.setStartScale(SetNull2Empty(rs.getString("startScale")));
				chartAttribute.setIncrementScale(SetNull2Empty(rs.getString("incrementScale")));
				chartAttribute.setEndScale(SetNull2Empty(rs.getString("endScale")));

				chartAttribute.setZeroGridLine(SetNull2Empty(rs.getString("zeroGridLine")));
				chartAttribute.setGridXLine(SetNull2Empty(rs.getString("gridXLine")));
				chartAttribute.setGridYLine(SetNull2Empty(rs.getString("gridYLine")));
				chartAttribute.setGridColor(SetNull2Empty(rs.getString("gridColor")));
				chartAttribute.setGridStroke(SetNull2Empty(rs.getString("gridStroke")));

				chartAttribute.setLegendRequired(SetNull2Empty(rs.getString("legendRequired")));
				chartAttribute.setLegendPlacement(SetNull2Empty(rs.getString("LegendPlacement")));
				chartAttribute.setLegendLayout(SetNull2Empty(rs.getString("LegendLayout")));
				chartAttribute.setLegendIconBorder(SetNull2Empty(rs.getString("LegendIconBorder")));
				
				chartAttribute.setLegendPosition(SetNull2Empty(rs.getString("legendPosition")));
				chartAttribute.setLegendbackgroundColor(SetNull2Empty(rs.getString("legendbackgroundColor")));

				chartAttribute.setDataSeries(SetNull2Empty(rs.getString("dataSeries")));
				chartAttribute.setHorizontalBar(SetNull2Empty(rs.getString("horizontalBar")));
				chartAttribute.setBarlabelValue(SetNull2Empty(rs.getString("barlabelValue")));
				chartAttribute.setBarWidth(SetNull2Empty(rs.getString("barWidth")));

				chartAttribute.setPieOffset(SetNull2Empty(rs.getString("pieOffset")));
				chartAttribute.setPieBorderStroke(SetNull2Empty(rs.getString("pieBorderStroke")));
				chartAttribute.setPieBorderColor(SetNull2Empty(rs.getString("pieBorderColor")));
				chartAttribute.setPieValueLabel(SetNull2Empty(rs.getString("pieValueLabel")));
				chartAttribute.setPieLegendLabel(SetNull2Empty(rs.getString("pieLegendLabel")));

				chartAttribute.setDottedLine(SetNull2Empty(rs.getString("dottedLine")));
				chartAttribute.setLineWidth(SetNull2Empty(rs.getString("lineWidth")));
				chartAttribute.setLineShape(SetNull2Empty(rs.getString("lineShape")));

	
				chartAttribute.setPointShape(SetNull2Empty(rs.getString("pointShape")));
				chartAttribute.setPointFlag(SetNull2Empty(rs.getString("pointFlag")));
				chartAttribute.setPointOutLinePaint(SetNull2Empty(rs.getString("pointOutLinePaint")));

		
				chartAttribute.setChartPadding(SetNull2Empty(rs.getString("ChartPadding")));

				chartAttribute.setDataLabels(SetNull2Empty(rs.getString("DataLabels")));

				chartAttribute.setXAxisLabelOrientation(SetNull2Empty(rs.getString("XAxisLabelOrientation")));

				chartAttribute.setViewScale(SetNull2Empty(rs.getString("ViewScale")));

				chartAttribute.setViewXGridLine(SetNull2Empty(rs.getString("ViewXGridLine")));

				chartAttribute.setViewYGridLine(SetNull2Empty(rs.getString("ViewYGridLine")));

				chartAttribute.setViewXAxisCategory(SetNull2Empty(rs.getString("ViewXAxisCategory")));

				chartAttribute.setXAxisCategory(SetNull2Empty(rs.getString("XAxisCategory")));

				chartAttribute.setViewYAxisValue(SetNull2Empty(rs.getString("ViewYAxisValue")));

				chartAttribute.setViewXAxisLabel(SetNull2Empty(rs.getString("ViewXAxisLabel")));

				// Columns stored with underscores are read by their database names, while the
				// setters use camel case. insertChart writes these same column names, so a renamed
				// column must change in both places.
				chartAttribute.setLabelFont(SetNull2Empty(rs.getString("Label_Font")));

				chartAttribute.setLabelFontColor(SetNull2Empty(rs.getString("Label_Font_Color")));

				chartAttribute.setLabelFontSize(SetNull2Empty(rs.getString("Label_Font_Size")));

				chartAttribute.setLabelFontStyle(SetNull2Empty(rs.getString("Label_Font_Style")));

				chartAttribute.setLegendIconBorderStroke(SetNull2Empty(rs.getString("LegendIconBorderStroke")));

				chartAttribute.setIconBorderColor(SetNull2Empty(rs.getString("Legend_Icon_Border_Color")));

				chartAttribute.setLegendFont(SetNull2Empty(rs.getString("Legend_Font")));

				chartAttribute.setLegendFontSize(SetNull2Empty(rs.getString("Legend_Font_Size")));

				chartAttribute.setLegendFontStyle(SetNull2Empty(rs.getString("Legend_Font_Style")));

				chartAttribute.setLegendFontColor(SetNull2Empty(rs.getString("Legend_Font_Color")));

				// Legend size and the axis-scale style and size values are read as ints. A NULL
				// there becomes 0, not "" as it would for the text fields.
				chartAttribute.setLegendHeight(rs.getInt("Legend_Height"));

				chartAttribute.setLegendWidth(rs.getInt("Legend_Width"));
				
				// The X and Y scale fonts are read with the same four-part pattern: font name,
				// colour, style and size. insertChart writes them in the order font, style, size,
				// colour.
				chartAttribute.setXAxisScaleFont(SetNull2Empty(rs.getString("XAXISSCALEFONT")));
				chartAttribute.setXAxisScaleFontColor(SetNull2Empty(rs.getString("XAXISSCALEFONTCOLOR")));
				chartAttribute.setXAxisScaleFontStyle(rs.getInt("XAXISSCALEFONTStyle"));
				chartAttribute.setXAxisScaleFontSize(rs.getInt("XAXISSCALEFONTSIZE"));
				
				chartAttribute.setYAxisScaleFont(SetNull2Empty(rs.getString("YAXISSCALEFONT")));
				chartAttribute.setYAxisScaleFontColor(SetNull2Empty(rs.getString("YAXISSCALEFONTCOLOR")));
				chartAttribute.setYAxisScaleFontStyle(rs.getInt("YAXISSCALEFONTSTYLE"));
				chartAttribute.setYAxisScaleFontSize(rs.getInt("YAXISSCALEFONTSIZE"));


			}
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}finally
		{
			try
			{
				if(rs!=null) rs.close();
				if(stmt!=null) stmt.close();
				if(con!=null) con.close();
			}catch(Exception expc){}
		}
		return chartAttribute;
	}
	
	/**
	 * Loads the plotted columns of one chart, ordered by Col_order. It returns null when the chart
	 * has no column rows.
	 */
	public static ChartDataInfo[] getChartData(String chartId)
	{
		ChartDataInfo chartRecord = null;
		ChartDataInfo[] chartRecords = null;
		Vector tmpVect = null;
		String mQuery = "select * from Rt_Chart_Col_info where Chart_Id=? order by Col_order";
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			con =new cConnection().getReportToolConnection();
			stmt = con.prepareStatement(mQuery);
			System.out.println(" mquery ? " + mQuery);
			stmt.setString(1, chartId);
			rs = stmt.executeQuery();
			while(rs.next())
			{
				if(tmpVect == null){
					tmpVect = new Vector();
				}
				chartRecord = new ChartDataInfo();
				chartRecord.setChartId(rs.getInt("Chart_ID"));
				chartRecord.setSectionId(SetNull2Empty(rs.getString("Section_ID")));
				chartRecord.setListId(SetNull2Empty(rs.getString("List_ID")));
				chartRecord.setColumnName(SetNull2Empty(rs.getString("Col_Name")));
				chartRecord.setLegend(SetNull2Empty(rs.getString("Legend")));
				chartRecord.setLebel(SetNull2Empty(rs.getString("Label")));
				chartRecord.setListType(SetNull2Empty(rs.getString("ListType")));
				chartRecord.setColumnFunction(SetNull2Empty(rs.getString("Col_Function")));
				chartRecord.setColumnOrder(SetNull2Empty(rs.getString("Col_Order")));
				chartRecord.setDataType(SetNull2Empty(rs.getString("Data_Type")));
				// The x_axis flag is read as an int, so an SQL NULL gives 0.
				chartRecord.setXAxis(rs.getInt("x_axis"));
				// Every loaded column is marked selected (1). If the array is later put back into
				// the table passed to insertChart, saving writes all these columns again, because
				// insertChart skips records whose selected value is not 1.
				chartRecord.setSelected(1);
				chartRecord.setAliasname(SetNull2Empty(rs.getString("Alias_Name")));
				tmpVect.add(chartRecord);
			}
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}finally
		{
			try
			{
				if(rs!=null) rs.close();
				if(stmt!=null) stmt.close();
				if(con!=null) con.close();
			}catch(Exception expc){}
		}
		// The array is built only when at least one row was read, so an empty result is null
		// rather than a zero-length array.
		if(tmpVect != null && tmpVect.size()>0)
		{
			chartRecords = new ChartDataInfo[tmpVect.size()];
			tmpVect.copyInto(chartRecords);
		}
		return chartRecords;
	}

	 
	// Section codes of a report from rt_Report_Section_m
	public static ArrayList getSectionCodes(String repId)
	{
		// Created before the query, so the result is never null. No sections, or a failure, gives
		// an empty list.
		ArrayList arrSection = new ArrayList();
		String mQuery = "";
	     mQuery = "Select Section_code from rt_report_section_m where rep_id=? Order By Section_Code";
	
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			con =new cConnection().getReportToolConnection();
			stmt = con.prepareStatement(mQuery);
			stmt.setString(1, repId);
			rs = stmt.executeQuery();
			while(rs.next())
			{
				// Values are added as the driver returns them, without SetNull2Empty, so a NULL
				// section code appears as null and surrounding spaces are kept.
				arrSection.add(rs.getString(1));
			}
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}finally
		{
			try
			{
				if(rs!=null) rs.close();
				if(stmt!=null) stmt.close();
				if(con!=null) con.close();
			}catch(Exception expc){}
		}
		return arrSection;
	}
	
	
	// Lists of a report section, each as list code, list type code and section code

	public static ArrayList getSectionLists(String repId,String secCode)
	{
		// Never null. When nothing matches, or the query fails, the list is empty.
		ArrayList arrList = new ArrayList();
		ArrayList singleRecord = null;
		String mQuery = "";
		// Joins each report list to its list-type master (for the type code) and to the section
		// where the list starts. Only lists of the given report and section are returned, ordered
		// by list code.
		mQuery = "Select List_Code,Mst_Code,Section_Code  from rt_report_list_m A,rt_generic_masters_m B,rt_report_section_m  C  Where B.Mst_ID=A.List_Type and c.Sec_id=a.rep_sec_start and a.rep_id=c.rep_id and a.Rep_id= ? And Section_Code IN (?) Order By List_Code";
		System.out.println(" ChartDataSource.getSectionLists()  mQuery ? " + mQuery);
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			con =new cConnection().getReportToolConnection();
			stmt = con.prepareStatement(mQuery);
			stmt.setString(1, repId);
			// The IN clause has a single placeholder, so secCode is matched as one whole value. A
			// string such as "S1,S2" is compared as one code, not split into two.
			stmt.setString(2, secCode);
			rs = stmt.executeQuery();
			while(rs.next())
			{
				singleRecord = new ArrayList();
				// Each entry is a three-element list [List_Code, Mst_Code, Section_Code], and
				// callers read it by position.
				singleRecord.add(SetNull2Empty(rs.getString(1)));
				singleRecord.add(SetNull2Empty(rs.getString(2)));
				singleRecord.add(SetNull2Empty(rs.getString(3)));
				arrList.add(singleRecord);
			}
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}finally
		{
			try
			{
				if(rs!=null) rs.close();
				if(stmt!=null) stmt.close();
				if(con!=null) con.close();
			}catch(Exception expc){}
		}
		return arrList;
	}
	/**
	 * Returns the selectable fields of one list, keyed by field name, as ChartDataInfo records
	 * ready for insertChart. The listType text chooses between the multi-section field table and
	 * the fixed-column table, and each choice also sets the record's list-type code, MS or FC.
	 */
	public static Hashtable getFields(String repId,String listType,String secCode,String listCode)
	{
		ChartDataInfo chartRecord = null;
		Hashtable	chartDtContainer = new Hashtable();
		String mQuery = "";
		String slistType = listType;
		// null becomes "" before replaceAll, which would otherwise be called on null. All spaces
		// are then removed, so " Multi Section " becomes "MultiSection", and the comparisons below
		// ignore case.
		slistType = ((slistType != null && (!slistType.equals("")) )? slistType : "");
		slistType = slistType.replaceAll(" ","");
		String colName = "";
		String dataType = "";
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String lstTpCode = "";

		System.out.println(" Report Type ? " + listType);
		// Only the spellings MultiSection and FixedColumn select a type code and a query. Any
		// other value leaves both lstTpCode and mQuery as "".
		if(slistType.equalsIgnoreCase("MultiSection"))
		{
			lstTpCode = "MS";
		}else if(slistType.equalsIgnoreCase("FixedColumn"))
		{
			lstTpCode = "FC";
		}
		// both queries take report id, section code and list code
		if(slistType.equalsIgnoreCase("MultiSection"))
		{
			// The second selected column, Return_Value_Name, is the one used below as both the
			// field name and the table key. Field_Name in column 1 is never read.
			mQuery= "Select Field_Name,Return_Value_Name,Field_Data_Type From RT_MULTI_SECTION_FIELDS_M A,Rt_Report_List_M B,RT_Report_Section_M C Where A.Rep_Id = ?  And C.Section_Code =? AND List_code = ? And A.Rep_ID = b.Rep_Id And A.Rep_Id=C.Rep_Id And A.Sec_Id=C.Sec_Id And A.List_Id=b.List_Id And A.Sec_Id=B.rep_sec_Start Order BY A.Sec_Id,A.List_Id";
		}else if(slistType.equalsIgnoreCase("FixedColumn"))
		{
			// In this branch the name comes from Column_Name, which is the second column. Col_id
			// in column 1 is not read.
			mQuery= "Select Col_id,A.Column_Name,Col_Data_Type From RT_REPORT_LIST_COL_M A,Rt_Report_List_M B,RT_Report_Section_M C Where A.Rep_Id = ? And C.Section_Code=? AND List_code=? And A.Rep_ID = b.Rep_Id And A.Rep_Id=C.Rep_Id And A.Sec_Id=C.Sec_Id And A.List_Id=b.List_Id And A.Sec_Id=B.rep_sec_Start Order BY A.Sec_Id,A.List_Id";
		}
		try
		{
			con =new cConnection().getReportToolConnection();
			stmt = con.prepareStatement(mQuery);
			System.out.println("Query ======?"+mQuery);
			// Both queries take their placeholders in the same order, report id, section code,
			// list code, so one binding sequence serves either branch.
			stmt.setString(1, repId);
			stmt.setString(2, secCode);
			stmt.setString(3, listCode);
			rs = stmt.executeQuery();
			while(rs.next())
			{	
				chartRecord = new ChartDataInfo();
				// The field name fills both the column name and the label, so a new record's label
				// starts out equal to its name.
				chartRecord.setColumnName(SetNull2Empty(rs.getString(2)));
				chartRecord.setDataType(SetNull2Empty(rs.getString(3)));
				
				// List, section and type come from the arguments rather than the row, so every
				// record in one result shares them.
				chartRecord.setListId(listCode);
				chartRecord.setSectionId(secCode);
				chartRecord.setListType(lstTpCode);
				chartRecord.setLebel(SetNull2Empty(rs.getString(2)));
				colName = rs.getString(2);
				
				// A field name that is null, blank or the text "null" becomes "". The check below
				// then skips it, so such rows never enter the table.
				colName =  ((colName != null && (!colName.trim().equals("null")) && (!colName.trim().equals("")) )? colName.trim() : ""); 

				// The table is keyed by trimmed field name. If two rows share a name, the later
				// row replaces the earlier one.
				if(!colName.equals(""))
					chartDtContainer.put(colName,chartRecord);
			}
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}finally
		{
			try
			{
				if(rs!=null) rs.close();
				if(stmt!=null) stmt.close();
				if(con!=null) con.close();
			}catch(Exception expc){}
		}
		return chartDtContainer;
	}

	/**
	 * Saves a chart inside one transaction. Steps: remove the chart's column rows, insert or
	 * update its attribute row, then insert a column row for every selected record in
	 * chartDataContainer. A chartId of 0 means a new chart: the generated id is written back into
	 * chartAttribute. On any failure everything rolls back and the original id is restored.
	 */
	public void insertChart(Hashtable chartDataContainer,ChartAttribute chartAttribute)
	{
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		PreparedStatement pstat = null;
		
		int chartId = chartAttribute.getChartId();
		// Kept so the catch block can put the id back if a new chart's id was set on
		// chartAttribute before a later step failed.
		int savedChartId = chartId;
		String chQuery = "";
		// The id is concatenated rather than bound. For a new chart this is 0, so the delete
		// targets column rows stored under Chart_Id 0.
		String dlQuery1 = "delete from Rt_Chart_Col_info where Chart_Id="+chartId+"";

		String insSql = "";
		// The 88 attribute column names, in the exact order the values are bound below. Adding,
		// removing or moving a name requires the same change in the pIndex sequence, or values
		// land in the wrong columns.
		String[] chartAtrTabFlds = { "chartId", "repId", "sRepType" , "chartType", "ChartSubType", "ChartName", "chartTitle", "chartHeight", "chartWidth", "chartTitleFontFamily", "chartTitleFontSize", "chartTitleFontWeight", "chartTitleFontColor", "chartBackgroundColor", "chartForeGroundColor", "XAxisTitle", "YAxisTitle", "axisFontFamily", "axisFontWeight", "axisFontColor", "scaleSetting", "startScale", "incrementScale", "endScale", "zeroGridLine", "gridXLine", "gridYLine", "gridColor", "gridStroke", "legendRequired", "legendPosition", "legendbackgroundColor", "dataSeries", "horizontalBar", "barlabelValue", "barWidth", "pieOffset", "pieBorderStroke", "pieBorderColor", "pieValueLabel", "pieLegendLabel", "dottedLine", "lineWidth", "lineShape", "pointShape", "pointFlag", "pointOutLinePaint" ,"LegendIconBorder","LegendPlacement","LegendLayout" ,"ChartPadding","ChartTitlePadding","ChartTitleEdge","ChartTitleFgColor","ChartTitleBgColor" ,"ViewXaxisTitle","ViewYAxisTitle", "ViewChartTitle" ,"DataLabels","XAxisLabelOrientation","ViewScale","ViewXGridLine","ViewYGridLine" ,"ViewXAxisCategory","XAxisCategory","ViewYAxisValue","ViewXAxisLabel","Label_Font" ,"Label_Font_Color","Label_Font_Size","Label_Font_Style","LegendIconBorderStroke" ,"Legend_Icon_Border_Color","Legend_Font","Legend_Font_Size","Legend_Font_Style","Legend_Font_Color" ,"Legend_Height","Legend_Width", "axisFontSize","XAXISSCALEFONT","XAXISSCALEFONTSTYLE","XAXISSCALEFONTSIZE","XAXISSCALEFONTCOLOR","YAXISSCALEFONT","YAXISSCALEFONTSTYLE","YAXISSCALEFONTSIZE","YAXISSCALEFONTCOLOR" };


		String insFld = "";
		// Joins all 88 names with commas, the last one without a trailing comma, for the insert's
		// column list.
		for (int i = 0; i < chartAtrTabFlds.length - 1 ; i++)
		{
			insFld += chartAtrTabFlds[i] + ",";
		}
		insFld += chartAtrTabFlds[chartAtrTabFlds.length - 1];
		// chartId is the key of the update, so it is not among the set columns
		String updFld = "set ";
			// Starts at index 1, skipping chartId, and stops before the last name, which is
			// appended without a trailing comma. The result is 87 "name=?" pairs, from repId
			// through YAXISSCALEFONTCOLOR.
			for (int i = 1; i < chartAtrTabFlds.length -1 ; i++)
		{
			updFld += chartAtrTabFlds[i] + "=? , ";
		}
		updFld += chartAtrTabFlds[chartAtrTabFlds.length - 1] + " = ? ";
		
		try
		{
			con =new cConnection().getReportToolConnection();
			// One transaction covers the column-row delete, the attribute write and the column-row
			// inserts. A failure in any of them leaves the previous column rows in place.
			con.setAutoCommit(false);
			stmt = con.createStatement();
			System.out.println("dlQuery1 ======?"+dlQuery1);

			stmt.execute(dlQuery1);
			// A new chart's id is the one its insert generates (chartId is auto-increment), read
			// after the insert, so charts saved at the same time each get their own.
			int chartIdn = 0;
			String Qtstr = "" ;
			int pIndex =  0;
			if (chartId == 0)
			{
				// Adds 87 "?," and the insert then appends a final " ?", giving 88 placeholders,
				// one for each name in chartAtrTabFlds.
				for (int i = 1 ; i < chartAtrTabFlds.length; i++ )
				{
					Qtstr += "?,";
				}

				insSql = "insert into rt_chart_attr (" + insFld + ") values(" + Qtstr + " ?)";
				pstat = con.prepareStatement(insSql, Statement.RETURN_GENERATED_KEYS);
				// On insert the first placeholder takes chartId as NULL, for the table to generate,
				// so binding continues from index 2. On update pIndex stays 0 and repId takes index 1.
				pstat.setNull(1, Types.INTEGER);
				pIndex = 1;
				System.out.println("Sql ? " + insSql);

			}else
			{
				// An update binds only 87 placeholders: repId in slot 1 through
				// YAxisScaleFontColor in slot 87. The chart is chosen by the concatenated chartId
				// in the where clause.
				insSql = "update rt_chart_attr " + updFld + " where chartId ="+chartId+"";
				System.out.println("UpdQuery ======?"+insSql);
				pstat = con.prepareStatement(insSql);
			}
			
			// Each value is bound to the next slot in chartAtrTabFlds order. On insert the
			// sequence runs from slot 2 to 88, and on update from slot 1 to 87. Both bind the same
			// 87 values; only the starting slot differs.
			pIndex++;
			pstat.setInt(pIndex, chartAttribute.getRepId());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getSRepType());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartType());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartSubType());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartName());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartTitle());

			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartHeight());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartWidth());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartTitleFontFamily());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartTitleFontSize() );
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartTitleFontWeight());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartTitleFontColor());

			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartBackgroundColor());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartForeGroundColor());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getXAxisTitle());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getYAxisTitle());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getAxisFontFamily());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getAxisFontWeight());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getAxisFontColor());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getScaleSetting());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getStartScale());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getIncrementScale());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getEndScale());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getZeroGridLine());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getGridXLine());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getGridYLine());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getGridColor());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getGridStroke());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLegendRequired());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLegendPosition());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLegendbackgroundColor());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getDataSeries());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getHorizontalBar());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getBarlabelValue());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getBarWidth());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getPieOffset());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getPieBorderStroke());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getPieBorderColor());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getPieValueLabel());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getPieLegendLabel());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getDottedLine());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLineWidth());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLineShape());




			pIndex++;
			pstat.setString(pIndex, chartAttribute.getPointShape());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getPointFlag());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getPointOutLinePaint());


			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLegendIconBorder());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLegendPlacement());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLegendLayout());

			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartPadding());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartTitlePadding());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartTitleEdge());

			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartTitleFgColor());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getChartTitleBgColor());
		
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getViewXaxisTitle());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getViewYAxisTitle());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getViewChartTitle());

			pIndex++;
			pstat.setString(pIndex, chartAttribute.getDataLabels());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getXAxisLabelOrientation());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getViewScale());

			pIndex++;
			pstat.setString(pIndex, chartAttribute.getViewXGridLine());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getViewYGridLine());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getViewXAxisCategory());

			pIndex++;
			pstat.setString(pIndex, chartAttribute.getXAxisCategory());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getViewYAxisValue());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getViewXAxisLabel());

			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLabelFont());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLabelFontColor());
			pIndex++;
			// Label font size and style, legend font size and style, legend height and width, and
			// the axis-scale styles and sizes are bound as ints. The legend icon border stroke
			// below is bound as a float. The rest are bound as strings.
			pstat.setInt(pIndex, chartAttribute.getLabelFontSize());
			System.out.println(" Label Font Style ? " + chartAttribute.getLabelFontSize());
			pIndex++;
			pstat.setInt(pIndex, chartAttribute.getLabelFontStyle());
	
			pIndex++;
			pstat.setFloat(pIndex, chartAttribute.getLegendIconBorderStroke());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getIconBorderColor());
			
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLegendFont());
			pIndex++;
			pstat.setInt(pIndex, chartAttribute.getLegendFontSize());
			pIndex++;
			pstat.setInt(pIndex, chartAttribute.getLegendFontStyle());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getLegendFontColor());
			pIndex++;
			pstat.setInt(pIndex, chartAttribute.getLegendHeight());
			pIndex++;
			pstat.setInt(pIndex, chartAttribute.getLegendWidth());
	
			pIndex++;
			// axisFontSize is bound here, after the legend values, because this is where it sits
			// in chartAtrTabFlds. getChartAttribute reads it with the axis font fields instead,
			// but that order does not affect a read.
			pstat.setString(pIndex, chartAttribute.getAxisFontSize());			


			pIndex++;
			pstat.setString(pIndex, chartAttribute.getXAxisScaleFont());
			pIndex++;
			pstat.setInt(pIndex, chartAttribute.getXAxisScaleFontStyle());
			pIndex++;
			pstat.setInt(pIndex, chartAttribute.getXAxisScaleFontSize());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getXAxisScaleFontColor());
		
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getYAxisScaleFont());
			pIndex++;
			pstat.setInt(pIndex, chartAttribute.getYAxisScaleFontStyle());
			pIndex++;
			pstat.setInt(pIndex, chartAttribute.getYAxisScaleFontSize());
			pIndex++;
			pstat.setString(pIndex, chartAttribute.getYAxisScaleFontColor());

			pstat.executeUpdate();
			if (chartId == 0)
			{
				// Requested with RETURN_GENERATED_KEYS at prepare time. The first key is the new
				// chart's id, and it is stored on chartAttribute so the caller sees it after the
				// save.
				rs = pstat.getGeneratedKeys();
				rs.next(); chartIdn = rs.getInt(1);
				chartAttribute.setChartId(chartIdn);
			}
		
			pIndex =0;
			// A null or empty table skips the column inserts, but the earlier delete still
			// commits. Saving with no columns therefore leaves the chart with none.
			if ( chartDataContainer != null)
			{
				if (chartDataContainer.size() >0)
				{
					Enumeration enum_s = chartDataContainer.keys();
					String key_s = "";
					ChartDataInfo ch_dt_Info = null;
					insFld = "Insert into Rt_Chart_Col_Info ( Chart_ID,Section_ID,Alias_Name,List_ID,Col_Name,Legend,Label,ListType,Col_Function,Col_Order,Data_Type,x_axis ) values(?,?,?,?,?,?,?,?,?,?,?,?)";
					// Column rows of a new chart go under the id its insert generated.
					chartId = (chartId == 0 ) ? chartIdn : chartId;

					while(enum_s.hasMoreElements())
					{
						// Keys are the field names used by getFields. Hashtable enumeration order
						// is unspecified, so rows are not inserted in any fixed order; stored
						// order comes from Col_Order.
						key_s = (String)enum_s.nextElement();
						ch_dt_Info = (ChartDataInfo)chartDataContainer.get(key_s);
						// Only records marked selected (1) are written. getChartData marks all
						// loaded columns this way, while the selected value of records built by
						// getFields is not set here.
						if (ch_dt_Info.getSelected()==1)
						{
							System.out.println("  Inserting into Rt_Chart_Col_Info Key Field  ? " + key_s);
							// Closes the previous statement before preparing the next one. The
							// attribute statement is closed on the first pass, after its generated
							// key has already been read.
							if(pstat!=null) pstat.close();
							pstat = con.prepareStatement(insFld);
							pstat.setInt(1,chartId);
							pstat.setString(2,ch_dt_Info.getSectionId());
							pstat.setString(3,ch_dt_Info.getAliasname());							
							pstat.setString(4,ch_dt_Info.getListId());
							pstat.setString(5,ch_dt_Info.getColumnName());
							pstat.setString(6,ch_dt_Info.getLegend());
							pstat.setString(7,ch_dt_Info.getLebel());
								String lstType = ch_dt_Info.getListType();
							// Each column row keeps the list type its record holds (MS or FC from
							// getFields); a record without one is written with MS.
							if (lstType.equals(""))
							lstType = "MS";
							// Slot 8 receives the list type, which defaults to "MS" when the
							// record's type is "".
							pstat.setString(8,lstType);																							
							pstat.setString(9,ch_dt_Info.getColumnFunction());
							pstat.setString(10,ch_dt_Info.getColumnOrder());
							pstat.setString(11,ch_dt_Info.getDataType());
							// The x_axis flag is bound as an int, matching how getChartData reads
							// it.
							pstat.setInt(12,ch_dt_Info.getXAxis());
							pstat.executeUpdate();
						}
					}
				}
			}
			// Commits the delete, the attribute row and all column rows together.
			con.commit();
			con.setAutoCommit(true);

		}catch(Exception exp)
		{
			exp.printStackTrace();
			// Restores the id passed in, so after a failed insert the caller does not keep an id
			// from a rolled-back row.
			chartAttribute.setChartId(savedChartId);
			try
			{
				// Rolls back every write made since auto-commit was turned off, including the
				// column-row delete.
				if(con!=null) con.rollback();
			}catch(Exception expr){}
		}finally
		{
			try
			{
				if(rs!=null) rs.close();
				if(pstat!=null) pstat.close();
				if(stmt!=null) stmt.close();
				if(con!=null) con.close();
			}catch(Exception expc){}
		}
	}


}
