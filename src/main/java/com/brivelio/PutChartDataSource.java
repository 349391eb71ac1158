/*
 * Saves one chart definition, given as a map of colon- and tilde-delimited strings, into the
 * report tool database and returns the new chart's id. insertChartInfo gets a connection through
 * makeConnection and parses each setting group into local strings, turning the text "null" into N
 * or Y flags. It writes one RT_CHART_ATTR row through executeInsert and uses the key that insert
 * generates as the chart id. It then writes the chart's column rows to Rt_Chart_Col_Info, plus
 * Rt_Chart_FPCol_Info rows for fixed pages, picking the layout by data source and list type. The
 * connection and the Statement used for order lookups are instance fields shared by these methods,
 * so an instance serves one call at a time, and releaseConnection runs last to give both back.
 */
package com.brivelio;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

public class PutChartDataSource {

	cConnection userCon = new cConnection();
	/**
	 * Set by makeConnection and handed back by releaseConnection; it stays null when no connection
	 * could be obtained, and then every later use in insertChartInfo fails into its catch.
	 */
	private Connection con = null;
	/**
	 * Created in insertChartInfo just before the attribute insert and used only for the
	 * max(Col_order) lookups; it is still null if a failure comes first, which releaseConnection
	 * tolerates.
	 */
	private Statement stmt = null;



	/**
	 * Failures are only printed, leaving con null; insertChartInfo then throws at setAutoCommit
	 * and returns 0.
	 */
	private void makeConnection() {
		try {
			con = userCon.getReportToolConnection();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The connection is handed back before stmt.close(), so a null stmt cannot keep the connection
	 * from being released; that exception is swallowed.
	 */
	private void releaseConnection() {
		try{
			userCon.releaseConnection(con);
			stmt.close();
		}
		catch( Exception e ) {
		}
   }

	/**
	 * Binds values to placeholders 1..n in the given order and always closes the statement. SQL
	 * errors propagate to the caller. Returns the key the insert generated, or null when it
	 * generated none.
	 */
	private String executeInsert(String sQuery, Object... values) throws SQLException {
		PreparedStatement pstmt = con.prepareStatement(sQuery, Statement.RETURN_GENERATED_KEYS);
		try {
			for (int i = 0; i < values.length; i++) {
				// Placeholders are 1-based, so values[0] binds to the first '?'; Strings and
				// Integers are passed through to the driver as given.
				pstmt.setObject(i + 1, values[i]);
			}
			pstmt.executeUpdate();
			ResultSet keys = pstmt.getGeneratedKeys();
			// Only the first column of the first generated-key row is read.
			return keys.next() ? keys.getString(1) : null;
		} finally {
			pstmt.close();
		}
	}


	/**
	 * This method insert Attribute details of chart in database 
	 * @param hmChartData
	 */

	
	
	
	 public   int insertChartInfo( HashMap hmChartData,int userRole  ) {

		String[]  tempRowData = null;
		String[]  tempColData = null;
		String[]  tempColoumnData = null;
		String[]  tempLiSectionData_F = null;
		String[]  tempLiSectionData = null;
		
		String sTempRow_F  = "";
		String sTempCol_F = "";
		String sRelated_Li_Section_F = "";
		String sTempColoumn = "";
		String sRelated_Li_Section = "";		
		
		
		//Chart Basic Attributes
		String chartType = "null";
		// Each setting defaults to the text "null", and that text is stored when its group is
		// absent; the flag conversions below treat the same text as off.
		String chartSubType = "null";
		String dataSource = "null";
		String reportId = "null";
		String chartName = "null";
		
		//Other 
		String sectionId = "null";
		String listId = "null";
		String li_Type = "null";
		String li_Section="null";
		String listType = "null";
		String dataMatrix = "null";
		String series = "null";
		
		//Title
		String title = " ";
		String titleFont = "null";
		String size = "null";
		String fontWeight = "null";
		String titlePadding = "null";
		String edge="null";
		String titleBgColor = "null";
		String titleFgColor = "null";
		// title, xAxis and yAxis default to a single space instead of "null".
		String xAxis =" ";
		String yAxis =" ";
		
		//Axis
		String catXAxis = "null";
		String viewXAxisLabel = "null";
		String viewYAxisLabel = "null";
		String catX = "null";
		String viewX = "null";
		String viewY = "null";
		String valueY = "null";
		String showX = "null";
		String showY = "null";
		
		//GridLines
		String gridColor = "null";
		String gridStroke = "null";
		String  viewLegends = "null";
		String  viewIconBorder = "null";
		String  placement = "null";
		String  layout = "null";
		String   legendsBgColor = "null";
		String   chartPadding = "null";
		
		//Datalabel
		String   dataLabel = "null";
		
		//Scale
		String   setScale = "null";
		String   max = "null";
		String   min = "null";
		String   unit ="null";
		
		//Display Attributes
		String   chartHeight = "null";		
		String   chartWidth = "null";		
		String   chartBgColor = "null";		
		String   chartFgColor = "null";		
		String   hideXTitle = "null";		
		String   hideYTitle = "null";		
		String   hideChartTitle = "null";		
		String   hideLegends = "null";
		String   showXGrid = "null";
		String   chartDisplayAttributes = "null";
		String   showYGrid = "null";
		String   label = "null";
		String   showScaling = "null";
		String   maxChartId = "0";
		
		System.out.println("PutChartDataSource.insertChartInfo():hmChartData: " + hmChartData);
		
		
		 // XAXIS holds "field:type"; for example "Region:T" gives xaxisFld Region and
		 // xaxisDataType T. A missing value, or one without a colon, leaves both empty, and the
		 // x-axis rows below then store the empty text.
		 String xaxis = (String) hmChartData.get("XAXIS");
		 String xaxisFld = "";
		 String xaxisDataType = "";
		 String[] xaxisStr = null;
		 

			if(xaxis != null && !xaxis.trim().equals("") )	{
				 xaxisStr = xaxis.split(":");
				
				if(xaxisStr != null && xaxisStr.length >= 2) {
					xaxisFld =  xaxisStr[0];
					xaxisDataType =  xaxisStr[1];
				}
			}			 
			 
		
		
		

		try {
			
			makeConnection();
			// the chart's rows are committed together at the end, or rolled back on a failure
			con.setAutoCommit(false);
			
			// A missing key becomes "", which the parsing below skips so the defaults stand.
			// Because parsing runs inside the try, a malformed group throws, everything is rolled
			// back and 0 is returned.
			String sChart = (String)hmChartData.get("chartType");
			
			if ( sChart == null )
				sChart = "";		
			
			
			String sChartDataSource = (String)hmChartData.get("chartDataSource");
			
			if ( sChartDataSource == null )
				sChartDataSource = "";
			
			// The fixed page map supplies the row list, the column list and a "list~section" pair.
			HashMap hChartDataSourceContent_FixedPage =  (HashMap)hmChartData.get("chartDataSourceContent_FixedPage");			
			
			
			if (hChartDataSourceContent_FixedPage != null ) {
				
				sTempRow_F = (String)hChartDataSourceContent_FixedPage.get("tempRow_F");
				if ( sTempRow_F == null )
					sTempRow_F = "";
				
				sTempCol_F = (String)hChartDataSourceContent_FixedPage.get("tempCol_F");
				if ( sTempCol_F == null )
					sTempCol_F = "";
				
				sRelated_Li_Section_F =  (String)hChartDataSourceContent_FixedPage.get("related_Li_Section");
				if ( sRelated_Li_Section_F == null )
					sRelated_Li_Section_F = "";
			}			
			
			
			// The other map supplies the tilde-separated column list and its own "list~section"
			// pair, used by the BI, fixed column and multi section layouts.
			HashMap hChartDataSourceContent_NotFixedPage =  (HashMap)hmChartData.get("chartDataSourceContent_NotFixedPage");
			if (hChartDataSourceContent_NotFixedPage != null ) {
				
				sTempColoumn = (String)hChartDataSourceContent_NotFixedPage.get("tempColoumn");
				if ( sTempColoumn == null )
					sTempColoumn = "";
				
				sRelated_Li_Section =  (String)hChartDataSourceContent_NotFixedPage.get("related_Li_Section");
				if ( sRelated_Li_Section == null )
					sRelated_Li_Section = "";
			}
				
				
			String sChartTitle =	(String)hmChartData.get("chartTitle");			
			if ( sChartTitle == null )
				sChartTitle = "";
				
			
			
			
			
			String sChartAxis =	(String)hmChartData.get("chartAxis");
			
			if (sChartAxis == null )
				sChartAxis = "";
			
			
			String sChartGridLines =	(String)hmChartData.get("chartGridLines");
			
			if (sChartGridLines == null )
				sChartGridLines = "";
			
			
			
			String sChartLegends =	(String)hmChartData.get("chartLegends");
			
			if (sChartLegends == null )
				sChartLegends = "";
			
			
			
			String	sChartDataLabel =	(String)hmChartData.get("chartDataLabel");	
			if (sChartDataLabel == null )
				sChartDataLabel = "";
			
			
			String sChartScale =	(String)hmChartData.get("chartScale");			
			if (sChartScale == null )
				sChartScale = "";
			
			
			
			String sChartDisplayAttributes =  (String)hmChartData.get("chartDisplayAttributes");
			if (sChartDisplayAttributes == null )
				sChartDisplayAttributes = "";
			
			
			
			
			

			// Only the first colon field of chartType is used.
			if ( !sChart.equals("") ) {
				String[] tempData = sChart.split(":");
				
				chartType = tempData[0];
				
			}			
			
			
			// At least 11 colon fields are needed: subtype, data source, report id, name, section,
			// list, list type, list section, list type, matrix, series. Fewer fields throw
			// ArrayIndexOutOfBoundsException and nothing is saved. String.split drops trailing
			// empty fields, so "a:b::" yields only two.
			if ( !sChartDataSource.equals("") ) {
				String[] tempData = sChartDataSource.split(":");
				chartSubType = tempData[0];
				dataSource = tempData[1];
				reportId = tempData[2];
				chartName = tempData[3];
				
				sectionId = tempData[4];
				listId = tempData[5];
				
				li_Type = tempData[6];
			    li_Section = tempData[7];
				listType = tempData[8];
								
				dataMatrix = tempData[9];
				
				series = tempData[10];
			}				
			
			
			// Each row item is "rowId~label" and each column item is "colNo~label"; both are
			// tilde-split later.
			if ( !(sTempRow_F.equals(""))) {				
				tempRowData = sTempRow_F.split(":");
			}			
			
			
			if ( !(sTempCol_F.equals(""))) {				
				tempColData= sTempCol_F.split(":");																
			}
			
			
			
			
			if (!(sTempColoumn.equals(""))) {
					   
				// Each column item is "order:name:type:label:function", for example
				// "1:t1.amount:Numeric:Amount:SUM".
				tempColoumnData = sTempColoumn.split("~");
			    
			}
				

				
			 if ( !(sRelated_Li_Section_F.equals("")))	{		
					tempLiSectionData_F = sRelated_Li_Section_F.split("~");									
			 }
				
		
				
				
			if ( !(sRelated_Li_Section.equals("")))	{		
					tempLiSectionData = sRelated_Li_Section.split("~");									
			 }		
			
			
			
			
			
		
				
			 // The title group needs 10 fields.
			 if ( !sChartTitle.equals("") ) {			
					String[] tempData = sChartTitle.split(":");
					
							
					title = tempData[0];
					titleFont = tempData[1];
					size = tempData[2];
					fontWeight = tempData[3];
					titlePadding = tempData[4];
					edge=tempData[5];
			        titleBgColor = tempData[6];
					titleFgColor = tempData[7];
					xAxis = tempData[8];
					yAxis = tempData[9];
			}
				
				
							
		
			// catXAxis, viewXAxisLabel and valueY become N only for "null" in any case or spacing,
			// and Y otherwise; catX keeps its raw text.
			if ( !sChartAxis.equals("") ) {				
					String[] tempData = sChartAxis.split(":");									
					
					catXAxis = tempData[0];
					 if(catXAxis.trim().equalsIgnoreCase("null")){
		            		catXAxis= "N";	            	  
		            	} else {
		            	    catXAxis = "Y";
		            	}
					
					
					catX = tempData[1];
					viewXAxisLabel = tempData[2];
					
					 if(viewXAxisLabel.trim().equalsIgnoreCase("null")){
						 viewXAxisLabel= "N";
		            	} else {
		            		viewXAxisLabel = "Y";
		            	}
					
					
					viewX = tempData[3];
					valueY = tempData[4];
					
					if(valueY.trim().equalsIgnoreCase("null")){
						valueY= "N";
	            	} else {
	            		valueY = "Y";
	            	}
					
					
					viewYAxisLabel = tempData[5];
					viewY = tempData[6];
			}
				
					
		
			// Here the match is exact, so "NULL" or " null" counts as shown and gives Y.
			if ( !sChartGridLines.equals("") ) {					
					String[] tempData = sChartGridLines.split(":");	
					
					showX = tempData[0];
					showY = tempData[1];
					gridColor = tempData[2];
					gridStroke = tempData[3];
					
					
					if( showX.equals("null") ){
						showX = "N";
	            	} else {
	            		showX = "Y";
	            	}
					
					if( showY.equals("null") ){
						showY = "N";
	            	} else {
	            		showY = "Y";
	            	}
			 }
		
				
				
		 
		 // Six fields are needed; placement, layout, background colour and padding are stored as
		 // given.
		 if ( !sChartLegends.equals("") ) { 	
					String[] tempData = sChartLegends.split(":");	
					
					viewLegends = tempData[0];					
				    viewIconBorder = tempData[1];
				    placement = tempData[2];
				    layout = tempData[3];	
				    legendsBgColor = tempData[4];
				    chartPadding = tempData[5];					    
				    
				    				    
				    if( viewIconBorder.equals("null") ){
				    	viewIconBorder = "N";
	            	} else {
	            		viewIconBorder= "Y";
	            	}
					
				    if( viewLegends.equals("null") ){
						viewLegends = "N";
	            	} else {
	            		viewLegends= "Y";
	            	}
		}
				
				
		 // Only the first field is kept as the data label setting.
		 if ( !sChartDataLabel.equals("") ) {
				
					String[] tempData = sChartDataLabel.split(":");						
					
					dataLabel = tempData[0];															
		} 
				
		 
		 // max, min and unit are stored raw; setScale becomes a Y or N flag.
		 if ( !sChartScale.equals("") ) {				
					String[] tempData = sChartScale.split(":");	
										
					
					setScale = tempData[0];
					max = tempData[1];
					min = tempData[2];
					unit = tempData[3];
					
					
					if( setScale.equals("null") ){
						setScale = "N";
	            	} else {
	            		setScale = "Y";
	            	}
												
		} 
				
		 
		 
			
		// This group is parsed after the grid, legend and scale groups, so it overrides
		// viewLegends, showX, showY and setScale. For example, grid lines "1:null:..." set showY
		// to N, but a showYGrid field of "1" here sets it back to Y. Twelve fields are needed.
		if ( !sChartDisplayAttributes.equals("") ) {
					String[] tempData = sChartDisplayAttributes.split(":");	
					
					
					chartHeight = tempData[0];		
					chartWidth = tempData[1];		
					chartBgColor = tempData[2];		
					chartFgColor = tempData[3];		
					hideXTitle = tempData[4];		
					hideYTitle = tempData[5];		
					hideChartTitle = tempData[6];		
					hideLegends = tempData[7];
					showXGrid = tempData[8];
					showYGrid = tempData[9];
					label = tempData[10];
					showScaling = tempData[11];
									
					// The hide values are bound to the View...Title columns, so a hide field of
					// "null", meaning not hidden, is stored as Y.
					if(hideXTitle.equals("null")){
						hideXTitle = "Y";
            		} else {
            			hideXTitle= "N";
            		}
					
					if(hideYTitle.equals("null")){
						hideYTitle = "Y";
            		} else {
            			hideYTitle= "N";
            		}
					
					if(hideChartTitle.equals("null")){
						hideChartTitle= "Y";
					} else {
						hideChartTitle = "N";
            		}
					
				
					
					// hideLegends is inverted into viewLegends, which is bound to legendRequired.
					if(hideLegends.equals("null")){
						viewLegends= "Y";
					} else {
						viewLegends = "N";
            		}
					
					
					if(showXGrid.equals("null")){
						showX= "N";
					} else {
						showX = "Y";
            		}
					
					
					if(showYGrid.equals("null")){
						showY= "N";
					} else {
						showY = "Y";
            		}
				
					
					// Only "null" is turned into N; any other label text is kept unchanged and
					// bound to XAxisLabelOrientation.
					if(label.equals("null")){
						label= "N";
					} 
				
					
					if(showScaling.equals("null")){
						setScale= "N";
					} else {
						setScale = "Y";
					}														
				
		} 
				
					
			
			
		// Created only now, so a failure during parsing leaves stmt null for releaseConnection.
		stmt = con.createStatement();
		String sQuery1= "INSERT INTO RT_CHART_ATTR(repId, sRepType,chartName, chartType, ChartSubType, chartTitle, chartHeight, chartWidth, chartTitleFontFamily, chartTitleFontSize, chartTitleFontWeight, "
			+"chartTitleFontColor, chartTitlePadding, chartTitleEdge, chartTitleFgColor, chartTitleBgColor,"
			+" chartBackgroundColor, chartForeGroundColor, XAxisTitle, YAxisTitle, XAxisLabelOrientation, "
			+"startScale, incrementScale, endScale, ViewXGridLine, ViewYGridLine, gridColor, gridStroke, legendRequired, "
			+"legendbackgroundColor, LegendIconBorder, LegendPlacement, LegendLayout, dataSeries,"
			+" ChartPadding, ViewXaxisTitle, ViewYAxisTitle, ViewChartTitle, DataLabels, ViewScale, ViewXAxisCategory,"
			+" XAxisCategory, ViewYAxisValue, ViewXAxisLabel) ";		
		
		
		sQuery1 = sQuery1 + "VALUES("
			+"?,?,?,?,?,?,?,?,?,?,"
			+"?,?,?,?,?,?,?,?,?,?,"
			+"?,?,?,?,?,?,?,?,?,?,"
			
			
			+"?,?,?,?,"
			+"?,"	
			+"?,?,?,?,"
			+"?,"	
			
			
			+"?,?,?,"
			+"?"	+")";
		
		
		System.out.println("PutChartDataSource.insertChartInfo():sQuery1: " + sQuery1);
		
		
			// Values bind by position to the 44 columns and 44 placeholders of sQuery1, so a
			// column added or moved must change all three lists together. The new chart's id is
			// the chartId this insert generates, so charts saved at the same time each keep their
			// own; maxChartId stays 0 until it runs.
			maxChartId = executeInsert(sQuery1, reportId, dataSource, chartName, chartType, chartSubType, title, chartHeight, chartWidth, titleFont, size, fontWeight,
					titleFgColor, titlePadding, edge, titleFgColor, titleBgColor, chartBgColor, chartFgColor, xAxis, yAxis, label,
					max, unit, min, showX, showY, gridColor, gridStroke, viewLegends, legendsBgColor,
					viewIconBorder, placement, layout, series, chartPadding, hideXTitle, hideYTitle, hideChartTitle, dataLabel, setScale,
					catXAxis, catX, valueY, viewXAxisLabel);
		  		
			
			     
			// The list type arrives with its single quotes, for example "'Fixed Page'", and is
			// shortened to FP, MS or FC. Any other value stays as it is, matches no branch below,
			// and leaves only the attribute row saved.
			if(li_Type.trim().equalsIgnoreCase("'Fixed Page'")) {
				li_Type = "FP";	
			}
				
			if(li_Type.trim().equalsIgnoreCase("'Multi Section'")) {
					li_Type = "MS";	
			}
			
			if(li_Type.trim().equalsIgnoreCase("'Fixed Column'")) {
				li_Type = "FC";	
			}
				
				
			// The BI layout is chosen by the data source field alone, whatever the list type.
			if(dataSource.trim().equalsIgnoreCase("BI")){	
				
				
				System.out.println("BI:IN:tempColoumnData: " +tempColoumnData);
				
					if (tempColoumnData != null) {
						
						
							
							// tempLiSectionData must hold at least two items, or this throws and
							// the save is rolled back; li and sec are only printed, because BI
							// rows store 'NA' for section and list.
							String li = tempLiSectionData[0];
							String sec = tempLiSectionData[1];
							System.out.println(li +" <<li  , sec >> "+sec);
							
							stmt.close();
							stmt = con.createStatement();
						for(int i=0;i<tempColoumnData.length;i++){
							// For example "1:t1.amount:Numeric:Amount:SUM" gives order 1, name
							// t1.amount, type Numeric, label Amount and function SUM.
							String[] colData = tempColoumnData[i].split(":");
							String colOrder = colData[0];
							// a BI column is named alias.column, the alias of its table in the model
							String alias = colData[1].substring(0, colData[1].indexOf("."));
							// "t1.amount" gives alias t1 and colName amount. A name without a dot
							// makes indexOf return -1, substring(0, -1) throws, and the whole
							// chart is rolled back.
							String colName = colData[1].substring(colData[1].indexOf(".") + 1);
							String dataType = colData[2];
							
								// Any type other than Text, Numeric or Date is stored unchanged.
								if(dataType.trim().equalsIgnoreCase("Text")) {
									dataType = "T";
								}  else if(dataType.trim().equalsIgnoreCase("Numeric")) {
									dataType = "N";
								} else 	if(dataType.trim().equalsIgnoreCase("Date")) {
									dataType = "D";
								}
					
								
							
														
							String colLabel = colData[3];
							String colFunction = colData[4];
							String legendData = "";
							
							String sQuery2 = "INSERT INTO Rt_Chart_Col_Info(Chart_Id,Section_ID, List_ID, Col_Name, Legend, Label, ListType, Col_Function, Col_Order, Data_Type) ";
							String queryPart = "VALUES(?,'NA','NA',?,?,?,'NA',?,?,?)";
							sQuery2 = sQuery2 + queryPart;
							
							System.out.println(" sQuery2  >> " +sQuery2);
							
							// The update after this insert fills Alias_Name only on rows that are
							// still NULL, so an earlier column of the same name keeps its own
							// alias; the key that executeInsert returns for the update is ignored.
							executeInsert(sQuery2, maxChartId, colName, legendData, colLabel, colFunction, colOrder, dataType);
							// GetBIData prefixes the column with its alias
							executeInsert("UPDATE Rt_Chart_Col_Info SET Alias_Name=? WHERE Chart_Id=? AND Col_Name=? AND Alias_Name IS NULL", alias, maxChartId, colName);
							sQuery2 = "";
							queryPart = "";
							
							}						    					    						
						}
						
						
			 } else{
									
			    // tempLiSectionData_F must hold "list~section", with the list first; otherwise
			    // this throws and the save fails.
			    if(li_Type.trim().equalsIgnoreCase("FP")){
							
					String	li_F = tempLiSectionData_F[0];
					String sec_F = tempLiSectionData_F[1];	
					// The fixed page rows store the text "null" for legend, function, order and
					// data type.
					String colName ="null";
					String 	legendData = "null";
					
					String colFunction = "null";
					String colOrder = "null";
					String dataType = "null";
					
					String sQuery2 = "";
					String queryPart = "";
					String sQuery3 = "";
					
					
					ResultSet rs1  = null;
							
					
					// Without both a row list and a column list, no fixed page rows are written at
					// all.
					if (tempColData != null && tempRowData!= null) {
					
					// Rows "1~Sales" with columns "2~Q1" and "3~Q2" give one row named
					// "DF1_2,DF1_3" with label Sales.
					for(int i=0;i<tempRowData.length;i++){
												
						String[] rowData = tempRowData[i].split("~");
												
						// one comma-separated "DF<row>_<col>" name per fixed page column
						for(int y=0;y<tempColData.length;y++){
							
							String[] colData = tempColData[y].split("~");
							
							if(y==0) {
								colName ="DF"+rowData[0]+"_"+colData[0];
							} else {
								colName = colName + ","+"DF"+rowData[0]+"_"+colData[0];
							}							
						}						
						 
						String colLabel = rowData[1];
				
						
						sQuery2 = "INSERT INTO Rt_Chart_Col_Info(Chart_Id,Section_ID, List_ID, Col_Name, Legend, Label, ListType, Col_Function, Col_Order, Data_Type) ";
						queryPart = "VALUES(?,?,?,?,?,?,?,?,?,?)"; 				
						
						sQuery2 = sQuery2 + queryPart;
						
						// Here the chart id is bound as an Integer, so a missing generated key
						// throws NumberFormatException and the save fails.
						executeInsert(sQuery2, Integer.valueOf(maxChartId), sec_F, li_F, colName, legendData, colLabel, li_Type, colFunction, colOrder, dataType);
						
						queryPart = "";
						sQuery2 = "";						
						}					
					
					
					int iorder = 0;
					// The x-axis row is ordered after the existing rows: a maximum of 3 gives
					// iorder 4. A maximum that does not parse as an integer leaves iorder at 0.
					rs1 = stmt.executeQuery("select max(Col_order) from  Rt_Chart_Col_Info where Chart_id="+maxChartId);						
					if(rs1.next()){
						
							try{
								iorder = Integer.parseInt(rs1.getString(1).trim()) +1;
							}catch(NumberFormatException nexp){
								
							}
						}
					
					
											
					
					// x_axis '1' marks this row as the category axis, named and labelled by
					// xaxisFld.
					sQuery2 = "INSERT INTO Rt_Chart_Col_Info(Chart_Id,Section_ID, List_ID, Col_Name, Legend, Label, ListType, Col_Function, Col_Order, Data_Type,x_axis) ";
					queryPart = "VALUES(?,?,?,?,?,?,?,?,?,?,'1')"; 					
					
					sQuery2 = sQuery2 + queryPart;					
					executeInsert(sQuery2, Integer.valueOf(maxChartId), sec_F, li_F, xaxisFld, legendData, xaxisFld, li_Type, colFunction, String.valueOf(iorder), xaxisDataType);
										
					// One Rt_Chart_FPCol_Info row is written per fixed page column; a colNo that
					// is not an integer throws and the whole save is rolled back.
					for(int i=0;i<tempColData.length;i++){
						
						String[] colData = tempColData[i].split("~");
						
						String colNo = colData[0];						 
						int iColNo = Integer.parseInt(colNo);
						String colLabel = colData[1];
					    
					    
					    sQuery3 = "INSERT INTO Rt_Chart_FPCol_Info(Chart_Id,Section_ID, List_ID, Col_No, ColLabel_Name) ";
						queryPart = "VALUES(?,?,?,?,?)"; 					
						
						sQuery3 = sQuery3 + queryPart;
						executeInsert(sQuery3, Integer.valueOf(maxChartId), sec_F, li_F, Integer.valueOf(iColNo), colLabel);
						queryPart = "";
						sQuery3 = "";
					}
		  			}
			    	}else{
							
							if(li_Type.trim().equalsIgnoreCase("FC")){
								String sQuery2 = "";
								String queryPart = "";
								if (tempColoumnData != null) {							
									// As in the BI branch, at least two list/section items are
									// required; here they are stored in each row.
									String li = tempLiSectionData[0];
									String sec = tempLiSectionData[1];
																				
								for(int i=0;i<tempColoumnData.length;i++){										
																		
									String[] colData = tempColoumnData[i].split(":");
									
									String colOrder = colData[0];
									String colName = colData[1];
									String dataType = colData[2];
			
									if(dataType.trim().equalsIgnoreCase("Text")) {
										dataType = "T";
									}  else if(dataType.trim().equalsIgnoreCase("Numeric")) {
										dataType = "N";
									} else 	if(dataType.trim().equalsIgnoreCase("Date")) {
										dataType = "D";
									}		
									
									
								String colLabel = colData[3];
								String colFunction = colData[4];
								String legendData = "";
								
								sQuery2 = "INSERT INTO Rt_Chart_Col_Info(Chart_Id,Section_ID, List_ID, Col_Name, Legend, Label, ListType, Col_Function, Col_Order, Data_Type) ";
								queryPart = "VALUES(?,?,?,?,?,?,?,?,?,?)";
								sQuery2 = sQuery2 + queryPart;
								
								executeInsert(sQuery2, maxChartId, sec, li, colName, legendData, colLabel, li_Type, colFunction, colOrder, dataType);
								sQuery2 = "";
								queryPart = "";							
								}
								
								ResultSet rs1 = null;
								int iorder = 0;
								// Same ordering rule as the fixed page branch: the x-axis row gets
								// the highest Col_order plus one.
								rs1 = stmt.executeQuery("select max(Col_order) from  Rt_Chart_Col_Info where Chart_id="+maxChartId);						
								if(rs1.next()){
									
										try{
											iorder = Integer.parseInt(rs1.getString(1).trim()) +1;
										}catch(NumberFormatException nexp){
											
										}
									}
								
																
								sQuery2 = "INSERT INTO Rt_Chart_Col_Info(Chart_Id,Section_ID, List_ID, Col_Name, Legend, Label, ListType, Col_Function, Col_Order, Data_Type,x_axis) ";
								queryPart = "VALUES(?,?,?,?,'null',?,?,'Null',?,?,'1')";
								
								sQuery2 = sQuery2 + queryPart;
								
								// This x-axis row is written only when there were column items,
								// because it sits inside the tempColoumnData check.
								executeInsert(sQuery2, maxChartId, sec, li, xaxisFld, xaxisFld, li_Type, String.valueOf(iorder), xaxisDataType);
								}										  
						    }else{  					
						
					// The multi section layout writes the same row shapes as the fixed column
					// layout, with ListType MS.
					if(li_Type.trim().equalsIgnoreCase("MS")){
						if (tempColoumnData != null) {										
						String li = tempLiSectionData[0];
						String sec = tempLiSectionData[1];
						String sQuery2 = "";
						String queryPart = "";
						
						for(int i=0;i<tempColoumnData.length;i++){	
												
							String[] colData = tempColoumnData[i].split(":");
							
							String colOrder = colData[0];
							String colName = colData[1];
							String dataType = colData[2];
	
							if(dataType.trim().equalsIgnoreCase("Text")) {
								dataType = "T";
							}  else if(dataType.trim().equalsIgnoreCase("Numeric")) {
								dataType = "N";
							} else 	if(dataType.trim().equalsIgnoreCase("Date")) {
								dataType = "D";
							}		
							
						String colLabel = colData[3];
						String colFunction = colData[4];
						String legendData = "";
						
						sQuery2 = "INSERT INTO Rt_Chart_Col_Info(Chart_Id,Section_ID, List_ID, Col_Name, Legend, Label, ListType, Col_Function, Col_Order, Data_Type) ";
						queryPart = "VALUES(?,?,?,?,?,?,?,?,?,?)";
						sQuery2 = sQuery2 + queryPart;
						executeInsert(sQuery2, maxChartId, sec, li, colName, legendData, colLabel, li_Type, colFunction, colOrder, dataType);
						sQuery2 = "";
						queryPart = "";
						
						}
						
						ResultSet rs1 = null;
						int iorder = 0;
						rs1 = stmt.executeQuery("select max(Col_order) from  Rt_Chart_Col_Info where Chart_id="+maxChartId);						
						if(rs1.next()){
							
								try{
									iorder = Integer.parseInt(rs1.getString(1).trim()) +1;
								}catch(NumberFormatException nexp){
									
								}
							}
						
						sQuery2 = "INSERT INTO Rt_Chart_Col_Info(Chart_Id,Section_ID, List_ID, Col_Name, Legend, Label, ListType, Col_Function, Col_Order, Data_Type,X_axis) ";
						queryPart = "VALUES(?,?,?,?,'null',?,?,'null',?,?,'1')";
						
						sQuery2 = sQuery2 + queryPart;
						
						executeInsert(sQuery2, maxChartId, sec, li, xaxisFld, xaxisFld, li_Type, String.valueOf(iorder), xaxisDataType);
						
					}
						
			    }
			}
		}
		}
		// Reached only if every insert succeeded; all rows of the chart become visible together.
		con.commit();
		System.out.println("Chart Record Successfully Inserted..");
		
	}
		
			
		catch(Exception e) {
			// Any failure is printed, the rows inserted before it are rolled back and 0 tells the
			// caller that the chart was not saved.
			e.printStackTrace();
			maxChartId = "0";
			try {
				// con is null when no connection was obtained, so this can fail as well; that
				// failure is swallowed.
				con.rollback();
			}
			catch(Exception er) {
			}
		} finally {
			// Runs on both paths, after commit or after rollback.
			releaseConnection();
		}		
		
		// Returns the chartId the attribute insert generated, or 0 when the chart was not saved.
		return Integer.parseInt(maxChartId);
	}
	
}
