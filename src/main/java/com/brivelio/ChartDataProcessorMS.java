/*
 * Builds the chart images for one report: chart definitions and their column lists are read from
 * the report-tool database, each chart's labels and values are pulled from the report's XML
 * output, and a drawing class is called according to the chart's sub type. makeChart drives the
 * work. getChartCols fills chartIds, arrDataSeries and sGroupByCol and opens the shared stmt.
 * getxALabels, getsLegends and getcData then work on one chart's column list, the database lookups
 * reusing that statement, and useFunction folds each series into one value per label. getChartCols
 * must run before the other lookups, and releaseConnection closes rs, stmt and the connection in
 * that order.
 */
package com.brivelio;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class ChartDataProcessorMS {
	cConnection userCon = new cConnection();
	private Connection con = null;		
	private ResultSet rs = null;			
	private Statement stmt = null;
	private String sQuery;
	/**
	 * Set by getChartCols and passed to every XML lookup; stays empty when no group-by column is
	 * found.
	 */
	private String sGroupByCol = "";
	/**
	 * Comma-separated ChartId values in ChartId order, built by getChartCols; used as the IN list
	 * of the column query and, in makeChart, to find a chart's place in arrDataSeries.
	 */
	private String chartIds;
	private String mXmlFile;
	/**
	 * Rebuilt by each field lookup in getxALabels and getcData; maps a column's Return_Value_Name
	 * to the XML element name built for it.
	 */
	private Hashtable htMSCols;
	/**
	 * Two strings per chart, in chartIds order: its DataSeries value (or "rows") followed by its
	 * ChartSubType.
	 */
	private ArrayList arrDataSeries;
	int repId =0;
	// the sub types the chart designer stores (chartDefine.jsp), as ChartDataProcessorFC names them
	private final String[] chartTypes={"BasicAreaChart","StackedAreaChart","BarChart","ClusteredBarChart","StackedBarChart",
			"ComboChart","BasicLineChart","NullValuedLineChart","MultiValuedLineChart","BasicPieChart","ValueLabeledPieChart",
			"PointChart1","PointChart2","PointChart3"};

	
	public ChartDataProcessorMS(){
	}

	
	
	/**
	 * mRepId selects the charts; sXmlFile is handed to NewGetXMLData and also gives the base of
	 * the image names.
	 */
	public ChartDataProcessorMS(int mRepId,String sXmlFile) {
		this.repId =mRepId;
		this.mXmlFile = sXmlFile;
	}

	/**
	 * Failures are only printed, so con can stay null; the first use of it in getChartCols then
	 * throws inside that method's catch.
	 */
	private void makeConnection(){
		try{
			con = userCon.getReportToolConnection();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Needs the rs and stmt set by getChartCols; they are closed before con is handed back to
	 * cConnection.
	 */
	public void releaseConnection(){
		try{
			rs.close();
			stmt.close();
			userCon.releaseConnection(con);
			}catch(SQLException e){
				System.out.println("releaseConnection():SQLException: "+e.getMessage());
			}
	}	
	
	
	/**
	 * Returns a flat list that alternates an Integer chart id with that chart's column list, where
	 * each column takes eight consecutive strings: section code, list code, list type, column
	 * name, legend, label, function and data type. For a chart with three kept columns the list
	 * has 24 entries, and the second column's label sits at index 13. Any exception is printed,
	 * and the list built so far is returned.
	 */
	public ArrayList  getChartCols(){
			ArrayList arrChartWiseCols = new ArrayList();
			arrDataSeries = new ArrayList();
			makeConnection();
			sQuery= "Select ChartId,DataSeries,ChartSubType From RT_Chart_Attr "+
					" Where repid="+this.repId+" "+
					" Order By ChartId";	
			int iCharts = 0;
			chartIds="";
			try {
				// This statement stays open and is reused by getxALabels and getcData.
				stmt =  con.createStatement();
				rs = stmt.executeQuery(sQuery);
				while(rs.next()){
				  if(iCharts==0)
				  	chartIds = rs.getString(1);
				  else
				    chartIds = chartIds + ","+ rs.getString(1); 
				  iCharts++;
				  
				 // Null, blank or the literal text "null" falls back to "rows". Exactly two
				 // entries are added per chart, which keeps makeChart's ds+1 lookup aligned.
				 if (rs.getString("DataSeries")!=null && !rs.getString("DataSeries").equals("null") && !rs.getString("DataSeries").trim().equals(""))
				    arrDataSeries.add(rs.getString("DataSeries").trim());
				 else
				 	arrDataSeries.add("rows");

				 arrDataSeries.add(rs.getString("ChartSubType").trim());
				}
				rs.close();
				
				ArrayList arrCols = new ArrayList();
				sQuery = "Select Chart_ID,Section_ID,List_Id,Col_Name,Legend,Label,ListType,Col_Function,Data_Type ";
				sQuery += " From RT_Chart_Col_Info Where Chart_Id "+
						" IN ("+chartIds+") Order By Chart_ID,Col_Order ";
				// Executing the same Statement again closes its previous ResultSet, which is why
				// rs can simply be reassigned.
				rs = stmt.executeQuery(sQuery);
				int mChartId =0;
				while(rs.next()){
					
					// Rows come sorted by Chart_ID, so a change of id closes the previous chart's
					// group; 0 marks that no group is open yet.
					if(mChartId!=rs.getInt("Chart_Id")){
						if(mChartId!=0){
							arrChartWiseCols.add(new Integer(mChartId));
							arrChartWiseCols.add(arrCols);
						} 
						mChartId = rs.getInt("Chart_Id");
						arrCols = new ArrayList();
					}
					// the chart designer's x-axis row (function 'null') is no series here: the
					// first column gives the labels
					if(rs.getString("Col_Function").trim().equalsIgnoreCase("null"))
						continue;
					
					// The order of these eight adds fixes the offsets read later: getxALabels uses
					// 0 to 3, getsLegends uses 13 + 8n, and getcData uses 11, 14 and 15 + 8n.
					arrCols.add(rs.getString("Section_ID").trim());
					arrCols.add(rs.getString("List_Id").trim());
					arrCols.add(rs.getString("ListType").trim());
					arrCols.add(rs.getString("Col_Name").trim());
					
					arrCols.add(rs.getString("Legend").trim());
					arrCols.add(rs.getString("Label").trim());
					arrCols.add(rs.getString("Col_Function").trim());
					arrCols.add(rs.getString("Data_Type").trim());
					
				}	

				// arrCols is never null here, so the last group is always appended; with no column
				// rows at all, that group is id 0 with an empty list.
				if(arrCols!=null){
					arrChartWiseCols.add(new Integer(mChartId));
					arrChartWiseCols.add(arrCols);
				}

				// Uses the section and list of the first column of the last chart. The HAVING
				// clause keeps only names with a group-by level above 0. If several rows match,
				// sGroupByCol ends up with the last one; with none it stays empty.
				if(arrCols!=null){				
					sQuery = "Select A.Return_Value_Name ";
					sQuery +=" From RT_MULTI_SECTION_FIELDS_M A INNER JOIN Rt_Report_List_M B ON (A.Rep_ID = B.Rep_Id"+
							" AND A.List_Id=B.List_Id) INNER JOIN RT_Report_Section_M C ON (A.Rep_Id=C.Rep_Id And"+
							" A.Sec_Id=C.Sec_Id And A.Sec_Id=B.rep_sec_Start) ";
					sQuery +=" Where A.Rep_Id = '"+repId+"'"+
							"  And C.Section_Code ='"+arrCols.get(0)+"'"+
							" AND B.List_code = '"+arrCols.get(1)+"' ";
					sQuery += " GROUP BY A.Return_Value_Name ";
					sQuery += " HAVING MAX(A.OrderBy_GroupBy_Level)>0 ";
					System.out.println("getChartData():MS:sQuery:  "+sQuery);
					rs = stmt.executeQuery(sQuery);
					while(rs.next()){
							sGroupByCol = rs.getString("Return_Value_Name").trim();
					}
				}
				
			} catch (Exception e) {
				System.out.println("getChartCols():Exception : " + e.getMessage());
			}
			System.out.println("com.charts.getChartCols()===========");
			return arrChartWiseCols;
	}

	// ************************ Decides which chart sub-type is drawn for each chart ************//
	public void makeChart(){
		// For each chart pair from getChartCols, builds the labels, the legends and a data matrix
		// with one row per series and one slot per label. These are added to the chart's display
		// attributes, and the result is handed to the drawing class chosen by the sub type.
		System.out.println(" ================ com.Charts.makeChart() ? ");
		ArrayList arrChartWiseCols = getChartCols();
		int iChartId = 0;
		for(int iCharts=0;iCharts<arrChartWiseCols.size();iCharts+=2){
				iChartId = ((Integer)arrChartWiseCols.get(iCharts)).intValue();
				// Example: with chartIds "4,7,9", chart 7 is at index 1, so ds is 2 and the sub
				// type is read from arrDataSeries index 3.
				int ds = 2*Arrays.asList(chartIds.split(",")).indexOf(String.valueOf(iChartId));
				ArrayList arrChartCols = (ArrayList)arrChartWiseCols.get(iCharts+1);
				ChartDisplayAttributes chartDisplayAttributes = new ChartDisplayAttributes();
				// htCharts starts as the chart's RT_Chart_Attr row keyed by upper-case column
				// name; the label and legend arrays are added to it below.
				Hashtable htCharts = chartDisplayAttributes.getDisplayAttributes(iChartId,repId);

				String[] xALabels = null;
				String[] sLegends = null;
				double[][] cData = null;

				// arrDataSeries holds two entries per chart of chartIds, so the sub type sits at
				// twice the chart's place there plus one, whether or not earlier charts have columns.
				String schsubType =(String)arrDataSeries.get(ds+1);
				
				// Pie charts draw a single series: the labels become the legend entries, and cData
				// has one row with one slot per label.
				if(schsubType.indexOf("PieChart")>=0){
					// ****************** get xALabels *******************//
					xALabels = getxALabels(arrChartCols);
					htCharts.put("sLegends",xALabels);
				
					int iCols =1;
					int iRows = xALabels.length;
					cData = new double[iCols][iRows];
					cData = getcData(arrChartCols,iCols,iRows,"pie");
				}	
				else{
					// ****************** get xALabels *******************//
					xALabels = getxALabels(arrChartCols);
					htCharts.put("xALabels",xALabels);
				

					// **************** Get sLegends ****************//
					sLegends = getsLegends(arrChartCols);
					htCharts.put("sLegends",sLegends);

					// One data row per legend: for columns A, B and C the legends come from B and
					// C, so cData is 2 by the number of labels.
					int iCols =sLegends.length;
					int iRows = xALabels.length;
					cData = new double[iCols][iRows];
					cData = getcData(arrChartCols,iCols,iRows,"");
				}		
				
				// ********************* get Chart File Name **************//
				String sChartFileName = getChartName((iCharts+2)/2);
	
				System.out.println(" com.charts.makeCharts() ChartFileName ? "+sChartFileName);
				int i=0;
				
				// Case-insensitive linear search. i ends at the sub type's index in chartTypes, or
				// at 14 when the sub type is not listed; 14 matches no case below, so nothing is
				// drawn. The array order must match the case numbers.
				for (i = 0; i <chartTypes.length && !chartTypes[i].equalsIgnoreCase((String)arrDataSeries.get(ds+1)); i++);
				System.out.println(" Chart Sub Type ? "+schsubType);
				// Throwable is caught so that a failure while drawing one chart is printed and the
				// loop goes on to the next chart.
				try{
					AreaCharts areaCharts ;
					BarCharts barCharts ;
					LineCharts lineCharts ;
					PieChart pieCharts ;
					PointCharts pointCharts ;
					ComboCharts comboCharts ;
					
					switch(i){
						case 0:
						   areaCharts = new AreaCharts(htCharts,cData,sChartFileName);
						   areaCharts.areaChart();
						   break;
						case 1:
						   areaCharts = new AreaCharts(htCharts,cData,sChartFileName);
						   areaCharts.stackedArea();
						   break;
						case 2:
						   barCharts = new BarCharts(htCharts,cData,sChartFileName);
						   barCharts.barChart();
						   break;
						case 3:
						   barCharts = new BarCharts(htCharts,cData,sChartFileName);
						   barCharts.clusteredBars();
						   break;
						case 4:
						   barCharts = new BarCharts(htCharts,cData,sChartFileName);
						   barCharts.stackedBars();
						   break;
						case 5:
						   comboCharts = new ComboCharts(htCharts,cData,sChartFileName);
						   comboCharts.stackedAreaLine();
						   break;
						case 6:
						   lineCharts = new LineCharts(htCharts,cData,sChartFileName);
						   lineCharts.strokes();
						   break;
						case 7:
						   lineCharts = new LineCharts(htCharts,cData,sChartFileName);
						   lineCharts.missingValues();
						   break;
						// BasicLineChart and MultiValuedLineChart both end in strokes(); only the
						// stored sub type name differs.
						case 8:
						   lineCharts = new LineCharts(htCharts,cData,sChartFileName);
						   lineCharts.strokes();
						   break;
						case 9:
						   pieCharts = new PieChart(htCharts,cData,sChartFileName);
						   pieCharts.basicChart();
						   break;
						case 10:
						   pieCharts = new PieChart(htCharts,cData,sChartFileName);
						   pieCharts.zeroDegreeOffsetChart();
						   break;
						case 11:
						   pointCharts = new PointCharts(htCharts,cData,sChartFileName);
						   pointCharts.basicChart();
						   break;
						case 12:
						   pointCharts = new PointCharts(htCharts,cData,sChartFileName);
						   pointCharts.shapes();
						   break;
						case 13:
						   pointCharts = new PointCharts(htCharts,cData,sChartFileName);
						   pointCharts.nullValues();
						   break;
					}
				} catch(Throwable e){
					System.out.println("Exception:Calling Charts "+e.getMessage());
				}
		}
	}
	//**************** getxALabels ***************//
	
	public String[] getxALabels(ArrayList arrCols){
		
		// Labels come from the chart's first kept column (offsets 0 to 3). Only list type "MS" is
		// looked up; any other type returns an empty array. The lookup uses the stmt opened by
		// getChartCols, so that method must have run first.
		String mColNames ="";

		String colList = "";
		ArrayList arrReportChartData = new ArrayList();
		
		String mRepType = ((String)arrCols.get(2)).trim();
		mColNames = "'"+arrCols.get(3)+"'";
		try {
			if(mRepType.equalsIgnoreCase("MS")){
					htMSCols = new Hashtable();
					String mQuery = "Select Field_Name,Return_Value_Name,Field_Data_Type,Display_Req ";
					mQuery +=" From RT_MULTI_SECTION_FIELDS_M A,Rt_Report_List_M B,RT_Report_Section_M C ";
					mQuery +=" Where A.Rep_Id = '"+this.repId+"'"+
							"  And C.Section_Code ='"+arrCols.get(0)+"'"+
							" AND List_code = '"+arrCols.get(1)+"' And A.Rep_ID = b.Rep_Id And A.Rep_Id=C.Rep_Id And A.Sec_Id=C.Sec_Id And A.List_Id=b.List_Id And A.Sec_Id=B.rep_sec_Start And Return_Value_Name In ( " + mColNames+")";
						rs = stmt.executeQuery(mQuery);
						System.out.println("getChartData():MS:mQuery:  "+mQuery);
						while(rs.next()){
							String xmlName = "";
							String colType = rs.getString("Field_Name").trim();
							// Static fields map to Field_Name plus "R", and NONSTATIC ones to "_"
							// plus Display_Req plus "N". Each name is quoted and comma-joined into
							// colList; for example, a Field_Name of Qty gives 'QtyR'.
							if(!colType.equalsIgnoreCase("NONSTATIC")){
									if(colList.equals(""))
										colList = "'"+rs.getString("Field_Name").trim()+"R'";
									else
										colList += ",'"+rs.getString("Field_Name").trim()+"R'";
									xmlName =rs.getString("Field_Name").trim()+"R";
									}
								else if(colType.equalsIgnoreCase("NONSTATIC")){
									if(colList.equals(""))
										colList = "'_"+rs.getString("Display_Req").trim()+"N'";
									else
										colList += ",'_"+rs.getString("Display_Req").trim()+"N'";
									xmlName ="'_"+rs.getString("Display_Req").trim()+"N'";
								}
							htMSCols.put(rs.getString("Return_Value_Name"),xmlName);
						}
						NewGetXMLData xData = new NewGetXMLData(mXmlFile);
						
						// The last argument is "xALabel", where getcData passes an empty string;
						// the returned strings become the labels in order.
						arrReportChartData = xData.getXMLResult((String)arrCols.get(0),(String)arrCols.get(1),mRepType,sGroupByCol,colList,"xALabel");
				}
		}
		catch (SQLException e) {
			e.printStackTrace();
		} 

		String []sxLabels = null;	
		// One label per returned value. When nothing was fetched the array is empty, which later
		// gives useFunction a row count of 0.
		sxLabels = new String[arrReportChartData.size()];
					
		for(int i=0;i<arrReportChartData.size();i++){
			sxLabels[i]=(String)arrReportChartData.get(i);
			System.out.println("sxLabels["+i+"]: "+sxLabels[i]);
		}
		

		return sxLabels;		
	}
	
	// **************** Get Legend ****************//
	public String[] getsLegends(ArrayList arrCols){
		// One legend per column after the first: 24 entries (three columns) give a 2-element array
		// filled from indices 13 and 21, while a single column gives an empty array.
		String[] sLegends = null;
		int i=0;
						
		sLegends = new String[(arrCols.size()/8)-1];
		// Indices 13,21,29------------ hold the Label of every column after the first//
		int j=13;
		while(j<arrCols.size()){
				sLegends[i] = (String)arrCols.get(j);
				System.out.println("sLegends["+i+"]: "+sLegends[i]);
				i++;
				j+=8;
		}
		return sLegends;
	}	
	

	// **************** getcData ****************//
	public double[][] getcData(ArrayList arrCols,int iColsCount,int iRowsCount,String sPie_Bar){
		
		// Row j of the matrix is filled from column j+1. i starts at 7, so i+4, i+7 and i+8 are
		// that column's name, function and data type (11, 14 and 15 for the first series), and i
		// moves on by 8 per series. Every series is looked up under the first column's section and
		// list codes.
		ArrayList arrReportChartData = new ArrayList();
		String mRepType = ((String)arrCols.get(2)).trim();
		String mathFunction ="";
		String sDataType = "";

		double dData[][] = null;
		dData = new double[iColsCount][iRowsCount];
		int totalRecord = arrCols.size()/8;	
				

		try {
			System.out.println(" Total Records ? "+((arrCols.size()/8)));
			int i=7;
			for(int j=0;j<totalRecord-1;j++){  // Don't Consider the Group By Column
					System.out.println(" counter ? "+j);
					String mColNames ="";
					String colList = "";
					mathFunction =((String)arrCols.get(i+7)).trim();
					sDataType = ((String)arrCols.get(i+8)).trim(); 
					mColNames = "'"+arrCols.get(i+4)+"'";
					
						// Unlike getxALabels, this lookup runs whatever the list type is.
						htMSCols = new Hashtable();
						String mQuery = "Select Field_Name,Return_Value_Name,Field_Data_Type,Display_Req ";
						mQuery +=" From RT_MULTI_SECTION_FIELDS_M A,Rt_Report_List_M B,RT_Report_Section_M C ";
						mQuery +=" Where A.Rep_Id = '"+this.repId+"'"+
								"  And C.Section_Code ='"+arrCols.get(0)+"'"+
								" AND List_code = '"+arrCols.get(1)+"' And A.Rep_ID = b.Rep_Id And A.Rep_Id=C.Rep_Id And A.Sec_Id=C.Sec_Id And A.List_Id=b.List_Id And A.Sec_Id=B.rep_sec_Start And Return_Value_Name In ( " + mColNames+")";
						rs = stmt.executeQuery(mQuery);
						System.out.println("getcData():MS:mQuery:  "+mQuery);
						while(rs.next()){
							String xmlName = "";
							String colType = rs.getString("Field_Name").trim();
							if(!colType.equalsIgnoreCase("NONSTATIC")){
									if(colList.equals(""))
										colList = "'"+rs.getString("Field_Name").trim()+"R'";
									else
										colList += ",'"+rs.getString("Field_Name").trim()+"R'";
									xmlName =rs.getString("Field_Name").trim()+"R";
									}
								else if(colType.equalsIgnoreCase("NONSTATIC")){
									if(colList.equals(""))
										colList = "'_"+rs.getString("Display_Req").trim()+"N'";
									else
										colList += ",'_"+rs.getString("Display_Req").trim()+"N'";
									xmlName ="'_"+rs.getString("Display_Req").trim()+"N'";
								}
							htMSCols.put(rs.getString("Return_Value_Name"),xmlName);
						}
						
						NewGetXMLData xData = new NewGetXMLData(mXmlFile);
						arrReportChartData = xData.getXMLResult((String)arrCols.get(0),(String)arrCols.get(1),mRepType,sGroupByCol,colList,"");
					
					// Only the first iRowsCount folded values are copied, one per label.
					double[] tmdb = useFunction(arrReportChartData,mathFunction,sDataType,iRowsCount);
					for(int k=0;k<iRowsCount;k++)
						dData[j][k] = tmdb[k];	
					
					i+=8;
			}							
		} catch (SQLException e) {
			e.printStackTrace();
		}
	
		return dData;
	}

	/**
	 * Folds a flat value list into iRowsCount slots round-robin: value k goes to slot k mod
	 * iRowsCount, and iRecords is the number of values each slot receives. Example: 6 values over
	 * 3 labels put values 0 and 3 in slot 0, with iRecords 2; Sum adds them, and Average then
	 * divides the total by 2.
	 */
	public double[] useFunction(ArrayList currentSeriresData,String mathFunction,String sDataType,int iRowsCount){

		double dsumx = 0;
		double dmaniData[];
		int icounter = 0;
		int iTotalLength = currentSeriresData.size();
		
		System.out.println(" iTotalLength ? "+iTotalLength);
		System.out.println(" iRowsCount ? "+iRowsCount);

		// A row count of 0 becomes 1 so the division and the slot cycle still work; all values
		// then fold into a single slot.
		iRowsCount=(iRowsCount==0)?1:iRowsCount;
		int iRecords = iTotalLength / iRowsCount;
		 dmaniData = new double[iRowsCount];

		 for(int k=0;k<iRowsCount;k++)
		 	dmaniData[k] = 0;	 

		 int kj=0;
		 for(int k= 0;k<iTotalLength;k++  ) {
				double dd = 0;
				// Text that does not parse as a number counts as 0. Max and Min start from 0, so
				// Max never goes below 0 and Min never goes above 0. Count and data type "D" store
				// iRecords instead of reading the value; any other data type leaves the slot at 0.
				if(sDataType.equalsIgnoreCase("N")||sDataType.equalsIgnoreCase("T")){
					try{
					dd = Double.parseDouble((String)currentSeriresData.get(k));
					}catch(NumberFormatException exp){
						dd = 0;
					}
					
					if(mathFunction.equalsIgnoreCase("Average"))
							dmaniData[kj]+=dd;
					else if(mathFunction.equalsIgnoreCase("Max"))
							dmaniData[kj] = dmaniData[kj]>dd?dmaniData[kj]:dd;
					else if(mathFunction.equalsIgnoreCase("Min"))
							dmaniData[kj] = dmaniData[kj]>dd?dd:dmaniData[kj];
					else if(mathFunction.equalsIgnoreCase("Sum"))
							dmaniData[kj]+=dd;
					else if(mathFunction.equalsIgnoreCase("Count"))
							dmaniData[kj] = iRecords;
				} else if(sDataType.equalsIgnoreCase("D")){
					dmaniData[kj] = iRecords;
				}

					kj++;
					if(kj>iRowsCount-1)
				 		kj = 0; 		
					 
		 }

		 // When there are fewer values than slots, iRecords is 0, so this division gives Infinity
		 // or NaN.
		 if(mathFunction.equalsIgnoreCase("Average")){
				for(int k=0;k<iRowsCount;k++)
					dmaniData[k] /=iRecords;
		 } 
					
		 return dmaniData;
	}


	/**
	 * Cuts the XML path at its first dot and appends "_c" and the chart's 1-based place in
	 * makeChart's list, so report.xml with chartNo 2 gives report_c2. A path with no dot makes
	 * substring throw.
	 */
	public String getChartName(int chartNo){
		return mXmlFile.substring(0,mXmlFile.indexOf("."))+"_c"+chartNo;
	}	
	/**
	 * Runs the whole pipeline for one fixed report id and XML path.
	 */
	public static void main(String s[]){
		String sXmlFile = "";
		sXmlFile ="C:\\ReportOutput\\XML\\Branch_Wise_Turnover.xml";
		int xRepId =7;

		ChartDataProcessorMS cp = new ChartDataProcessorMS(xRepId,sXmlFile);
		cp.makeChart();
	}
}
