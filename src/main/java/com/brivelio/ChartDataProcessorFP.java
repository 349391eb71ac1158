/*
 * Builds chart images for one report. Chart definitions and their column layouts are read from
 * database tables by report id, and the cell values come from the report's XML file. Each chart's
 * values are arranged into a numeric grid with axis and legend labels, then passed to the renderer
 * picked by the chart type name. makeChart drives the flow and first calls getChartCols, which
 * opens the connection and fills the shared chartIds, arrDataSeries and stmt that later steps
 * read. The rs and stmt fields are reused by every later query, so each query replaces the
 * previous result set.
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

/**
 * Holds per-report state between calls; one instance is meant for one report id and XML file.
 */
public class ChartDataProcessorFP{
	
	/**
	 * Source of the database connection opened in makeConnection and released in closeConnection.
	 */
	cConnection userCon=new cConnection();
	private Connection con=null;
	private ResultSet rs=null;
	/**
	 * Created once in getChartCols and reused by makeChart and fcLabelName for their queries, so
	 * those must run after getChartCols.
	 */
	private Statement stmt=null;
	private String sQuery;
	/**
	 * Number of rows in RT_Chart_Attr for the report, counted in getChartCols.
	 */
	private int noCharts=0;
	/**
	 * chartIds is the comma-joined chart id list in ChartID order; mXmlFile is the report's XML
	 * path, also used to derive image file names.
	 */
	private String chartIds,mXmlFile;
	private Hashtable htMSCols,htFCCols;
	/**
	 * Count of column rows of the chart last passed to getChartData, read by makeChart for the FC
	 * label call.
	 */
	private int mCols=0;
	/**
	 * Two entries per chart in chartIds order: the data series direction, then the chart type
	 * name.
	 */
	private ArrayList arrDataSeries;
	int repId=0;
	/**
	 * The position of each name is the case number used in makeChart's switch, so the order must
	 * stay in step with it.
	 */
	private final String[] chartTypes={"BasicAreaChart","StackedAreaChart",			
									   "BasicBarChart","ClusteredBarChart","StackedBarChart",
									   "ComboChart",
									   "BasicLineChart","NullValuedLineChart","MultiValuedLineChart",
									   "BasicPieChart","ValueLabeledPieChart",
									   "PointChart1","PointChart2","PointChart3"
									   };
	
	public ChartDataProcessorFP(){
		
	}
	public ChartDataProcessorFP(int mRepId,String sXmlFile){
		repId=mRepId;
		mXmlFile=sXmlFile;		
	}	
	public void makeChart(){
		ArrayList arrChartWiseCols=null;
		ArrayList arrClassReportChartData=null;
		int chartId=0;
		double[][] dData=null;
		String[] dmColLabels=null;
		String[] dmRowLabels=null;
		int i=0,j=0;
		int k,l;
		String mCells;
		String[][] cData=null;
		
		AreaCharts areaCharts=null;
		BarCharts barCharts=null;
		LineCharts lineCharts=null;
		PieChart pieCharts=null;
		PointCharts pointCharts=null;
		
		double d=0.0;
		int cnt=0;
		
		arrChartWiseCols=getChartCols();
		
		System.out.println("arrChartWiseCols:  A >>"+arrChartWiseCols);
	// The column list alternates chart id and that chart's column entries, so cnt steps by two.
	for(i=0,cnt=0;cnt<arrChartWiseCols.size();cnt+=2,i++){
		chartId=((Integer)arrChartWiseCols.get(cnt)).intValue();
		// Maps the chart id to its position in chartIds, because charts without column rows are
		// missing from arrChartWiseCols but still hold a pair in arrDataSeries; for chartIds
		// "4,7,9", chart 7 gives ds = 2.
		int ds=2*chartIndex(chartId);
		// get data
		arrClassReportChartData=getChartData((ArrayList)arrChartWiseCols.get(cnt+1));
		System.out.println("arrClassReportChartData: from get data >>> "+arrClassReportChartData);

		
		// Eight entries per column row: Section_ID, List_Id, ListType, Col_Name, Legend, Label,
		// Col_Function, Data_Type.
		ArrayList arrCols=(ArrayList)arrChartWiseCols.get(cnt+1);
		
		String mFunc=(String)arrCols.get(6);
		if(mFunc==null)
				mFunc="";
		mFunc=mFunc.trim();
		mFunc="GroupTotal";
		cData=null;
		System.out.println("mFunc>>>"+mFunc); 
		if(mFunc.equals("") || mFunc.equalsIgnoreCase("null")){
			if(((String)arrCols.get(7)).equalsIgnoreCase("D")){
				mFunc="GrossTotal";
			}else{
				mFunc="Individual";
			}
		}
		
		System.out.println("(String)arrCols.get(2)>>>"+(String)arrCols.get(2));
		
		System.out.println("arrCols.size()  : "+arrCols);
		
		// Each column row becomes one data row, and its Col_Name holds that row's comma-separated
		// cell names; the first row's count sets the column count.
		int noRows=arrCols.size()/8;
		System.out.println("noRows : "+noRows);
		String[] sCols=((String)arrCols.get(3)).split(",");
		System.out.println("sCols[]: "+sCols[0]);
				
			int noCols=sCols.length;
			cData=new String[noRows][noCols];
			
			mCells="";
			
			// Joins every row's Col_Name so that s lists all cell names row by row; for "A1,B1,C1"
			// and "A2,B2,C2", s holds six names and cData becomes 2 by 3.
			for(j=3;j<arrCols.size();j+=8){
				  if(j==3)mCells=(String)arrCols.get(j);
				  else{
				  	mCells+=","+(String)arrCols.get(j);
				  }
				  
			   }
			 String[] s=mCells.split(",");
			 
			 System.out.println("mCells>>>>"+mCells);
			 
			for(j=0;j<s.length;){
				
				for(k=0;k<noRows;k++){					
					for(l=0;l<noCols;l++){						
							// The data list holds name/value pairs, so the value sits right after
							// the first matching name; a missing name gives index -1 and element 0
							// is read.
							cData[k][l]=(String)arrClassReportChartData.get(arrClassReportChartData.indexOf(s[j])+1);
							j++;
					}
				}
			}
			
			 
			//print data 
			for(k=0;k<noRows;k++){
				for(l=0;l<noCols;l++){
					System.out.print(cData[k][l]+" ");
				}
				System.out.println("");
			}
//			Col Labels
			  boolean flag=false;
			
			try{
					// For col labels ---------------
						dmColLabels=new String[noCols];
						System.out.println("No of row "+noRows+" no of cols "+noCols);
						// A blank label becomes "Item-n". If none of the labels is set, the array
						// is dropped so that no x labels or legends are sent.
						rs=stmt.executeQuery("Select ColLabel_Name From Rt_Chart_FPCOl_Info Where "+
											" Chart_id = "+chartId+" Order By Col_no");
						
						
						for(i=0;rs.next();i++){
							
							mCells=rs.getString("ColLabel_Name");
							
							if(mCells==null || mCells.trim().equals("") || mCells.equalsIgnoreCase("null")){
								dmColLabels[i]="Item-"+i;
								System.out.println("Flag is false.....");
							}else{	
								System.out.println("Flag is true.....");
								flag=true;
								dmColLabels[i]=mCells;
								System.out.println("Column Name Fixed Page > "+mCells);
								
							}
						}
						// no label in cols
						if(!flag){
							dmColLabels=null;
						}
												
					}catch(SQLException e){
						System.out.println("Exception : "+e.getMessage());
					}
			
		// row labels
			dmRowLabels=new String[noRows];	
			flag=false;				
			// Row labels come from the Label entry (offset 5) of each column row, with "Row-n" as
			// the default.
			for(i=0,j=5;j<arrCols.size();j+=8,i++){
				
				mCells=(String)arrCols.get(j);
				if(mCells==null || mCells.trim().equals("") || mCells.equalsIgnoreCase("null")){
					
					dmRowLabels[i]="Row-"+i;
				}else{								
					flag=true;
					dmRowLabels[i]=mCells;
				}
				System.out.println("Row Label Fixed Page > "+dmRowLabels[i]);
			}
			if(!flag){
				dmRowLabels=null;
			}
			
		// End Row Labels
			//cData-->dData  (data series)
			dData=null;
			
			if(cData==null)
				continue;
			
			int fp=0;
			System.out.println("pppppppppppp...cData.length>>"+cData.length);
			
			// For types other than FP, column 0 is left out of the numbers and fp shifts the rest
			// left; FP keeps every column.
			if(!((String)arrCols.get(2)).equalsIgnoreCase("FP")){
				dData=new double[cData.length][cData[0].length-1];  //(row,col-1,offset)
				fp=1;
			}else{
				dData=new double[cData.length][cData[0].length];//(row,col,offset)
			}
			
			d=0.0;
			System.out.println("dmRowLabels.length>>>"+(dmRowLabels==null?0:dmRowLabels.length));
			
			System.out.println("dData....>>"+dData.length);
			for(i=0;i<cData.length;i++){
				for(j=0;j<cData[i].length;j++){	
					if(((String)arrCols.get(2)).equalsIgnoreCase("FP") || j!=0){						
						try {
							// A cell that does not parse as a number is stored as 0.
							d=Double.parseDouble(cData[i][j]);
						} catch (Exception ex) {
							d=0f;
						}
						// Example for a non-FP list: cell j = 1 lands in dData[i][0].
						dData[i][j-fp]=d;
						System.out.println("dData[i][j-fp]>>"+dData[i][j-fp]);
						System.out.println("I m in inner loop dData.length>>"+dData.length+" "+i+" "+j);
					}	
				}				
			}
			// For Pivot Row Form Label
			if(((String)arrCols.get(2)).equalsIgnoreCase("FC")){
				// FC charts take their column labels from the text-type columns, replacing the
				// fixed-page labels.
				dmColLabels=fcLabelName(chartId,mCols-1);
			}
			
		// Display Attributes
			ChartDisplayAttributes chartDisplayAttributes=new ChartDisplayAttributes();
			Hashtable htCharts = chartDisplayAttributes.getDisplayAttributes(chartId,repId);
			
			// datSeries==Rows
			// a null label array (no labels given) is left out: Hashtable takes no null value
			if(((String)arrDataSeries.get(ds)).trim().equalsIgnoreCase("rows")){
				if(dmColLabels!=null) htCharts.put("xALabels",dmColLabels);
				if(dmRowLabels!=null) htCharts.put("sLegends",dmRowLabels);
				System.out.println("xALabels = dmColLabels>>"+Arrays.toString(dmColLabels));
				System.out.println("sLegends = dmRowLabels>>"+Arrays.toString(dmRowLabels));
				System.out.println("By row");
			}else{
				if(dmRowLabels!=null) htCharts.put("xALabels",dmRowLabels);
				if(dmColLabels!=null) htCharts.put("sLegends",dmColLabels);
				dData=reverseDataSeries(dData);
				System.out.println("dData :"+dData.length);
				System.out.println("dData0 :"+dData[0].length);
			}
			for(k=0;k<dData.length;k++){
				for(l=0;l<dData[0].length;l++){
					System.out.print(dData[k][l]+" ");
				}
				System.out.println("");
			}
		
			
			// Case-insensitive lookup of the type name; an unknown name leaves i at the array
			// length and falls back to 3, the clustered bar chart.
			for(i=0;i<chartTypes.length;i++){
				if(chartTypes[i].equalsIgnoreCase((String)arrDataSeries.get(ds+1))){
					break;
				}
			}
			if(chartTypes.length==i){
				i=3;
			}
			// (cnt+2)/2 is the chart's 1-based position in arrChartWiseCols, so the first chart
			// gets suffix _c1.
			String sChartFileName=getChartName((cnt+2)/2);
			
			try{
				
				System.out.println("dData-------->>>"+dData.length);
				System.out.println("dData[0]-------->>>"+dData[0].length);
				
				// Case numbers follow the chartTypes order; cases 6 and 8 both draw plain strokes.
				switch(i){
				case 0:
				    areaCharts=new AreaCharts(htCharts,dData,sChartFileName);
					areaCharts.areaChart(); // Basic Area Chart
					break;
				case 1:
					areaCharts=new AreaCharts(htCharts,dData,sChartFileName);
					areaCharts.stackedArea();
					break;
				case 2: // Bar	
					barCharts=new BarCharts(htCharts,dData,sChartFileName);
					barCharts.barChart();
					break;
				case 3:
					barCharts=new BarCharts(htCharts,dData,sChartFileName);
					barCharts.clusteredBars();
					break;
				case 4:
					barCharts=new BarCharts(htCharts,dData,sChartFileName);
					barCharts.stackedBars();
					break;
				case 5:	
					System.out.println("===combo");
					ComboCharts comboCharts=new ComboCharts(htCharts,dData,sChartFileName);
					comboCharts.stackedAreaLine();
					System.out.println("===");
					break;
				case 6:// Lines
					lineCharts=new LineCharts(htCharts,dData,sChartFileName);
					lineCharts.strokes();
					break;
				case 7:
					lineCharts=new LineCharts(htCharts,dData,sChartFileName);
					lineCharts.missingValues();
					break;
				case 8:
					lineCharts=new LineCharts(htCharts,dData,sChartFileName);
					lineCharts.strokes();
					break;
				case 9://Pie
					pieCharts=new PieChart(htCharts,dData,sChartFileName);
					pieCharts.basicChart();
					break;
				case 10:	
					pieCharts=new PieChart(htCharts,dData,sChartFileName);
					pieCharts.zeroDegreeOffsetChart();
					break;
				case 11://PointChart1				
					pointCharts=new PointCharts(htCharts,dData,sChartFileName);
					pointCharts.basicChart();
					break;
				case 12://PointChart2
					pointCharts=new PointCharts(htCharts,dData,sChartFileName);
					pointCharts.shapes();
					break;
				case 13://PointChart3	
					pointCharts=new PointCharts(htCharts,dData,sChartFileName);
					pointCharts.nullValues();
					break;
				default:
					
				}
				
					
			}catch(Throwable e){
				System.out.println("Exception:Calling Charts "+e.getMessage());
			}
					
		} // chart for loop
		
		
	}	
	
	
	/**
	 * Returns chart id / column list pairs and, as side effects, opens the connection, sets stmt,
	 * chartIds, noCharts and arrDataSeries. A blank, null or "null" DataSeries defaults to "rows".
	 * Column rows arrive ordered by chart, and a group is stored when the Chart_Id changes or the
	 * rows end. A SQLException is printed and the list built so far is returned.
	 */
	public ArrayList getChartCols(){
		ArrayList arrChartWiseCols=new ArrayList();
		arrDataSeries=new ArrayList();
		makeConnection();
		sQuery="Select ChartID,DataSeries,ChartType From RT_Chart_Attr  Where repid="+repId+" Order By ChartID";
					
		noCharts=0;
		chartIds="";
		int mChartId=0;
		try{
			stmt=con.createStatement();
			rs=stmt.executeQuery(sQuery);
			 
			while(rs.next()){
				if(noCharts==0){
					chartIds=rs.getString(1);
				}else{
					chartIds+=","+rs.getString(1);
					
				}
				noCharts++;
			 if(rs.getString("DataSeries")!=null && !rs.getString("DataSeries").equals("null") && !rs.getString("DataSeries").trim().equals("")){
					arrDataSeries.add(rs.getString("DataSeries").trim());
				}else{
					arrDataSeries.add("rows");
				}
				arrDataSeries.add(rs.getString("ChartType").trim());
			}
			rs.close();
			
			System.out.println("arrDataSeries  : A >> "+arrDataSeries);
			
			ArrayList arrCols=new ArrayList();
			sQuery="Select Chart_ID,Section_ID,List_Id,Col_Name,Legend,Label,ListType,Col_Function,Data_Type From RT_Chart_Col_Info Where Chart_Id  IN ("+chartIds+") Order By Chart_ID,Col_Order ";
			
			rs=stmt.executeQuery(sQuery);
			mChartId=0;
			
			while(rs.next()){
				// mChartId 0 marks that no group has started yet.
				if(mChartId!=rs.getInt("Chart_Id")){  // a new chart starts
					
					if(mChartId!=0){  // store the columns of the previous chart
						arrChartWiseCols.add(new Integer(mChartId)); // add to charts col
						arrChartWiseCols.add(arrCols);
					}
					
					mChartId=rs.getInt("Chart_Id");
					arrCols=new ArrayList();
				}	
				arrCols.add(rs.getString("Section_ID").trim());
				arrCols.add(rs.getString("List_Id").trim());
				arrCols.add(rs.getString("ListType").trim());
				arrCols.add(rs.getString("Col_Name").trim());
				arrCols.add(trimOrNull(rs.getString("Legend")));
				arrCols.add(trimOrNull(rs.getString("Label")));
				arrCols.add(trimOrNull(rs.getString("Col_Function")));
				arrCols.add(rs.getString("Data_Type").trim());
			}
			// The last group is added only when at least one column row was read.
			if(mChartId!=0){
				arrChartWiseCols.add(new Integer(mChartId)); // add to charts col
				arrChartWiseCols.add(arrCols);
			}
			System.out.println("arrChartWiseCols  in cols: A >> "+arrChartWiseCols);
		}catch(SQLException e){
			System.out.println("Exception : "+e.getMessage());
		}
		return arrChartWiseCols;
	}
	
	  /**
	   * On failure the trace is printed and con keeps its old value.
	   */
	  private void makeConnection(){
			try{
				con = userCon.getReportToolConnection();				
						
			}catch(Exception e){
				e.printStackTrace();
				
			}
		}
		
		/**
		 * makeChart leaves the connection, statement and last result set open; this releases them.
		 */
		public void closeConnection(){
			try{
				userCon.releaseConnection(con);			
				rs.close();
				stmt.close();
			}catch(SQLException e){
				System.out.println("Error in closing DB Connection "+e.getMessage());
			}
		}
	
	private String trimOrNull(String s){
		return s==null?null:s.trim();
	}
	
	/**
	 * Returns the chart's position in chartIds, or 0 when the id is not found.
	 */
	private int chartIndex(int mChartId){
		String[] ids=chartIds.split(",");
		for(int n=0;n<ids.length;n++){
			if(ids[n].trim().equals(String.valueOf(mChartId))){
				return n;
			}
		}
		return 0;
	}
	
	/**
	 * Takes the XML path up to its first dot and appends _c plus the number, so "report.xml" with
	 * chart 2 gives "report_c2"; a path without a dot makes substring throw.
	 */
	public String getChartName(int chartNo){
		String sChartName=mXmlFile.substring(0,mXmlFile.indexOf("."))+"_c"+chartNo;
		System.out.println("Chart    Name :"+sChartName);
		return sChartName;
	}
	/**
	 * Transposes the grid: m walks the rows and n the columns, so a 2 by 3 input gives a 3 by 2
	 * result. At least one row and one column are needed, since dData[0] is read and the do-while
	 * runs once.
	 */
	public double[][] reverseDataSeries(double[][] dData){
		
		double[][] revData=new double[dData[0].length][dData.length];
		int n=0,m=0;
		System.out.println(dData[0].length+" "+dData.length);
		do{
			
			revData[n][m]=dData[m][n];
			m++;
			if(m==dData.length){
				m=0;
				n++;
			}
		}while(n+1<=dData[0].length);
		
		
		return revData;
	} 
	/**
	 * Labels of the chart's text-type columns in column order, with Col_Name used when Label is
	 * blank. They are joined and split on commas, so a label containing commas yields several
	 * entries, and no rows yields one empty label.
	 */
	public String[] fcLabelName(int mChartId,int size){
		String label="";
		String tLabel;
		try{
			rs=stmt.executeQuery("Select Label,Col_Name from rt_chart_col_info where chart_id = "+mChartId+" and Data_Type='T' order by col_order");
			int l=0;
			while(rs.next()){
				tLabel=rs.getString("Label");
				if(tLabel==null || tLabel.trim().equalsIgnoreCase("null") || tLabel.trim().equals("")){
					tLabel=rs.getString("Col_Name");
				}
				if(l!=0){
					label+=","+tLabel;
				}else{					
					label=tLabel;
				}
				l++;
				System.out.println("Row Label Fixed Column>>"+label);
			}
			
		}catch(SQLException e){
			System.out.println("Exception from fcLabelName "+e.getMessage());
		}
		return label.split(",");
	}
	/**
	 * Quotes each row's Col_Name into a list such as 'A','B' and fetches name/value pairs from the
	 * XML file using the first row's Section_ID and List_Id. Failures are printed and give an
	 * empty list.
	 */
	public ArrayList getChartData(ArrayList arrCols){
		String mColNames="";
		String colList="";
		ArrayList arrReportChartData=new ArrayList();
		int i=0;
			
			String mRepType=((String)arrCols.get(2)).trim();
			
			mCols=0;
			System.out.println(arrCols.size()+"  arrCols :"+arrCols);
			for(i=3;i<arrCols.size();i+=8){				
				if(i==3){
					mColNames="'"+arrCols.get(i)+"'";
				}else{
					mColNames+=",'"+arrCols.get(i)+"'";	
				}
				
				mCols++;
			}
			
			// FP names hold comma-separated cells, so each is quoted on its own: 'A,B','C' becomes
			// 'A','B'','C' after the first replace and 'A','B','C' after the second.
			if(mRepType.equalsIgnoreCase("FP")){	
				mColNames=mColNames.replaceAll(",","','");
				mColNames=mColNames.replaceAll("''","'");
			}
		try{
			System.out.println("mRepType>>>"+mRepType);			
			GetXMLData xData=new GetXMLData(mXmlFile);
			
			colList=mColNames;
						
			System.out.println("aaaa:"+(String)arrCols.get(0)+" "+(String)arrCols.get(1)+" "+mRepType+" "+colList);
			arrReportChartData=xData.getXMLResult((String)arrCols.get(0),(String)arrCols.get(1),mRepType,"",colList);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		System.out.println("Return data from getdata :>>>"+arrReportChartData);
		return arrReportChartData;
	}	
	/**
	 * Runs the whole chart build for a fixed report id and XML file.
	 */
	public static void main(String args[]){
		
		String sXmlFile="";
		sXmlFile="d:\\XML\\productwisesales_1628_2005-10-19_11_29_1_V1.xml";
		int xRepId=29;

		ChartDataProcessorFP fp=new ChartDataProcessorFP(xRepId,sXmlFile);
			
		fp.makeChart();
	}
	
}
