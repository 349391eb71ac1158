/*
 * Builds chart images for one report: chart definitions and their columns come from database
 * tables, the values come from a report XML file, and each chart's numbers are grouped into a
 * matrix that is handed to a chart class chosen by the chart's type. makeChart drives the run and
 * calls getChartCols first, which opens the connection, creates the shared Statement and fills
 * chartIds and arrDataSeries. It then calls getChartData for each chart, which sets mCols and
 * htFCCols for the grouping step to read. fcLabelName and getChartData reuse that Statement and
 * overwrite the shared ResultSet, so they need getChartCols to have run. closeConnection is
 * separate and is left to the caller.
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

public class ChartDataProcessorFC {
        
    /**
     * Supplies the database connection in makeConnection and takes it back in closeConnection.
     */
    cConnection userCon = new cConnection();
    private Connection con = null;
    /**
     * Overwritten by each query in turn; the Statement below is created once in getChartCols and
     * reused by all later queries.
     */
    private ResultSet rs = null;
    private Statement stmt = null;
    private String sQuery;
    /**
     * Counts chart rows in getChartCols, where it decides whether a comma goes before the next id.
     */
    private int noCharts =0;
    /**
     * Comma-separated chart ids in ChartID order, e.g. "4,7,9"; used in the IN clause of the
     * column query and to find a chart's place in arrDataSeries.
     */
    private String chartIds;
    /**
     * Path of the report XML file, read by GetXMLData and cut down to build chart file names.
     */
    private String mXmlFile;
    private Hashtable htMSCols;
    /**
     * Maps a column name to its XML key, "_" plus Column_Sequence; rebuilt by each getChartData
     * call for FC lists.
     */
    private Hashtable htFCCols;
    /**
     * Column count of the chart last passed to getChartData; the grouping step uses it as record
     * width and matrix width.
     */
    private int mCols=0;
    /**
     * Two entries per chart in chartIds order: the orientation, which defaults to "rows", then the
     * chart type.
     */
    private ArrayList arrDataSeries;
    int repId=0;
    /**
     * The index of the name that matches, compared case-insensitively, becomes the switch case
     * that picks the renderer, so this order must stay in step with the cases in makeChart.
     */
    private final String[] chartTypes={   
                                        "BasicAreaChart",
                                        "StackedAreaChart",
                                        "ClusteredBarChart",
                                        "StackedBarChart",
                                        "ComboChart",
                                        "BasicLineChart",
                                        "NullValuedLineChart",
                                        "MultiValuedLineChart",
                                        "BasicPieChart",
                                        "PointChart1",
                                        "PointChart2",
                                        "PointChart3"};
                                        
    /**
     * Leaves repId at 0 and mXmlFile null, while makeChart needs both, and only the other
     * constructor sets them.
     */
    public ChartDataProcessorFC()
    {
    }

    public ChartDataProcessorFC(int mRepId, String sXmlFile)
    {
        this.repId = mRepId;
        this.mXmlFile = sXmlFile;
    }
    
    /**
     * Draws one chart per chart id from getChartCols in ChartID order. A chart with no data is
     * skipped, and a renderer failure is printed before the loop moves on.
     */
    public void makeChart()
    {
        ArrayList arrChartWiseCols = getChartCols();
        System.out.println("arrChartWiseCols:  A >>"+arrChartWiseCols);
        
        int i=0;
        int chartId =0;
        String[] dmColLabels = null;
        String[] dmRowLabels=null;
        
        // The counter shadows the field noCharts and steps by 2 because arrChartWiseCols
        // alternates chart id and column list. arrDataSeries holds every chart, so a chart's
        // orientation and chart type sit at twice its place in chartIds (ds) and ds+1.
        for(int noCharts=0;noCharts<arrChartWiseCols.size();noCharts+=2)
        {
            
            chartId = ((Integer)arrChartWiseCols.get(noCharts)).intValue();
            int ds = 2*Arrays.asList(chartIds.split(",")).indexOf(String.valueOf(chartId));
            // Column list of this chart, eight entries per column in the layout built by
            // getChartCols.
            ArrayList arrChartCols = (ArrayList)arrChartWiseCols.get(noCharts+1);
            System.out.println("arrChartCols>>>"+arrChartCols);
            
            ArrayList arrClassReportChartData = getChartData(arrChartCols);
            System.out.println("arrClassReportChartData>>>"+arrClassReportChartData);

            
            // Index 6 is the first column's function; that column's list type (2) and data type
            // (7) also decide how the whole chart is handled.
            String mFunc =(String)arrChartCols.get(6);

            
            if(mFunc==null)
            {
                mFunc="";   
            }
            mFunc =mFunc.trim();
            String[][] cData =(String[][])null;
            System.out.println("mFunc>>>"+mFunc);
            // With no function given, data type "D" counts as GrossTotal and any other data type
            // as Individual.
            if(mFunc.equals("") || mFunc.equalsIgnoreCase("null"))
            {
                if(((String)arrChartCols.get(7)).equalsIgnoreCase("D"))
                {
                    mFunc="GrossTotal";
                }
                else
                {
                    mFunc="Individual";
                }    
            }
            if(((String)arrChartCols.get(2)).equalsIgnoreCase("FC"))
            {
                if(mFunc.equalsIgnoreCase("Individual") || mFunc.equalsIgnoreCase("GrossTotal"))
                {
                
                }
                else if(mFunc.equalsIgnoreCase("GroupTotal"))
                {
                    // XML key of the first chart column, which is the grouping column; it equals
                    // arrColSeq.get(0) built below.
                    String grpCol = (String)htFCCols.get((String) arrChartCols.get(3));
                    int grpValues = 0;
                    Hashtable t = new Hashtable();
                    
                    // The flat list alternates key and value, so the value of the key found here
                    // sits at the next index.
                    int firstPosGrpCol = arrClassReportChartData.indexOf(grpCol);
                    // When the grouping column is absent from the XML data, no chart is drawn for
                    // this id.
                    if(firstPosGrpCol<0) continue;

                    // count the distinct values of the grouping column
                    for(int j=firstPosGrpCol;j<arrClassReportChartData.size();j+=this.mCols*2)
                    {
                        // The step of mCols*2 assumes each record holds one key/value pair per
                        // chart column, e.g. mCols=2 gives a step of 4 from one group value to the
                        // next.
                        if(t.get(arrClassReportChartData.get(j+1))==null)
                        {
                            t.put(arrClassReportChartData.get(j+1),"");
                            grpValues++;    
                        }
                    }
                    t=null;                 
                    
                    
                    ArrayList arrColSeq = new ArrayList();
                    // arrColSeq lists XML keys in chart column order, so a key's index is its
                    // column in cData, with the group column at 0.
                    for(i=3;i<arrChartCols.size();i+=8)
                    {
                        arrColSeq.add((String)htFCCols.get(arrChartCols.get(i)));
                    }
                    
                    String sVal ="";
                    String nVal ="";
                    
                    // One row per distinct group value and one column per chart column; column 0
                    // holds the group value and the rest hold running sums as text.
                    cData = new String[grpValues][mCols];
                    dmRowLabels = new String[grpValues];
                    
                    boolean found=false;
                    // Walks the list two entries at a time. Example with mCols=2 and data
                    // _1,A,_2,5,_1,B,_2,3,_1,A,_2,2: grpValues is 2 and the rows end as {A,7.0}
                    // and {B,3.0}.
                    for(int j=0;j<arrClassReportChartData.size();)
                    {
                        
                        sVal=(String)arrClassReportChartData.get(j);
                        found=false;
                        // A group key: find the row already holding this value or claim the first
                        // empty row, which leaves i at that row for the value pairs that follow.
                        if(sVal.equalsIgnoreCase((String)arrColSeq.get(0)))
                        {   
                            j++;
                            for(i=0;i<grpValues;i++)
                            {
                                
                                if(cData[i][0]!=null && (cData[i][0].equalsIgnoreCase((String)arrClassReportChartData.get(j))))
                                {
                                    found=true;
                                    break;
                                }
                            }
                            if(i>grpValues)
                            {
                                i=grpValues;    
                            }
                            if(!found)
                            {
                                for(i=0;i<cData.length;i++)
                                {
                                    if(cData[i][0]==null)
                                    {
                                        cData[i][0]=(String)arrClassReportChartData.get(j);
                                        break;
                                    }
                                }
                            }
                            
                            j++;
                        }
                        else
                        {
                            // A value key: its number is added to the cell of row i in this key's
                            // column; a null value or an empty cell counts as 0, and an unparsable
                            // one prints the error and adds 0.
                            j++;

                            double sval =0,val=0;
                            nVal=(String)arrClassReportChartData.get(j);
                            try
                            {
                                if(nVal==null) nVal ="0";
                                val = Double.parseDouble(nVal);
                            }catch(Exception e)
                            {
                                System.out.println(e.getMessage());    
                            }
                            int cPos = arrColSeq.indexOf((String)arrClassReportChartData.get(j-1));
                                              
                            nVal=cData[i][cPos];
                            
                            try
                            {
                                if(nVal==null) nVal="0";
                                sval =Double.parseDouble(nVal);
                            }catch(Exception e)
                            {
                                System.out.println(e.getMessage());
                            }    
                            val += sval;
                            // Sums are stored back as text such as "7.0" and parsed again when
                            // dData is built.
                            String s =""+val;
                            cData[i][cPos]= s;
                            j++;
                        }
                    
                    }   
                                             
                    
                    for ( i=0;i<cData.length;i++)
                    {
                        System.out.println(cData[i][0]+"\t"+cData[i][1]);
                    }
                    System.out.println("Grouping Data .... Done");
                    
                    
                }
                else if(mFunc.equalsIgnoreCase("GrossTotal") || mFunc.equalsIgnoreCase("Day") || mFunc.equalsIgnoreCase("Month") || mFunc.equalsIgnoreCase("Year"))
                {
            
                }
            }
            
            
            
            
            // cData is set only by the GroupTotal branch above; when it stays null, nothing is
            // drawn for this chart.
            if(cData!=null)
            {
                double[][] dData =(double[][]) null;
                
                
                int fp =0;
                double d;

                System.out.println("pppppppppppp...cData.length>>"+cData.length);

                
                // Outside FP lists column 0 holds labels, so the numeric matrix is one column
                // narrower and fp shifts each value left by one.
                if(!((String) arrChartCols.get(2)).equalsIgnoreCase("FP"))
                {
                    dData= new double[cData.length][cData[0].length-1];
                    fp=1;
                }
                else
                {
                    dData = new double[cData.length][cData[0].length];
                    
                }
                
                 d =0;
                 // Rebuilt from column 0 here, replacing the array made during grouping.
                 dmRowLabels = new String[cData.length];
                    System.out.println("dmRowLabels.length>>>"+dmRowLabels.length);
                    System.out.println("dData....>>"+dData.length);

                for(int i11=0;i11<cData.length;i11++)
                    for(int j11=0;j11<cData[i11].length;j11++)
                    {
                        if(!((String) arrChartCols.get(2)).equalsIgnoreCase("FP") && j11==0)
                        {
                            dmRowLabels[i11]=cData[i11][0];
                        }
                        else
                        {
                             try
                             {
                                // A cell that does not parse becomes 0.
                                d = Double.parseDouble(cData[i11][j11]);
                            }catch(Exception e){ d =0; }
                            dData[i11][j11-fp]=d;
                            System.out.println("dData[i][j-fp]>>"+dData[i11][j11-fp]);
                            System.out.println("I m in inner loop dData.length>>"+dData.length+" "+i11+" "+j11);
                        }
                    }

                    
                if(((String) arrChartCols.get(2)).equalsIgnoreCase("FC"))
                {
                    // Column labels come from the chart's columns after the first, matching the
                    // mCols-1 numeric columns.
                    dmColLabels =fcLabelName(chartId,mCols-1);
                }
            
            
                ChartDisplayAttributes  chartDisplayAttributes = new ChartDisplayAttributes();		
                // Display settings for this chart; the label arrays are added to the same table
                // under xALabels and sLegends.
                Hashtable htCharts =chartDisplayAttributes.getDisplayAttributes(chartId,repId);
                                
                // With "rows", each matrix row is a series named by its group value and the x axis
                // shows column labels; otherwise the matrix is transposed so each chart column
                // becomes a series.
                if(((String)arrDataSeries.get(ds)).trim().equalsIgnoreCase("rows"))
                {
                System.out.println(dData.length+" == dData.length 'IN ROWS ', dData[0].length=="+dData[0].length);

                    htCharts.put("xALabels",dmColLabels);
                    htCharts.put("sLegends",dmRowLabels);
                    System.out.println("By row");
                }
                else
                {
                    htCharts.put("xALabels",dmRowLabels);
                    htCharts.put("sLegends",dmColLabels);

                    dData = reverseDataSeries(dData);

                    System.out.println("sLegends = dmColLabels>>"+ dmColLabels.length+" "+dmColLabels[0]);
                    System.out.println("By cols");
                }
            
            
                

                for(i=0;i<chartTypes.length;i++)
                {
                    if(chartTypes[i].equalsIgnoreCase((String)arrDataSeries.get(ds+1))) break;
                }
                // unknown chart types fall back to the stacked bar chart
                if(chartTypes.length==i) i=3;
                // Numbered by position in arrChartWiseCols: loop index 0 gives _c1 and index 2
                // gives _c2.
                String sChartFileName =  getChartName((noCharts+2)/2);
                try
                {
                    System.out.println("dData-------->>>"+dData.length);
                    System.out.println("dData[0]-------->>>"+dData[0].length);
                    System.out.println("iHiiiiiiiiiiiiiiiiiiiiiiiiiiii-------->>>"+i);

                    // Cases follow chartTypes order; cases 5 and 7 both draw with strokes(), and
                    // case 8 calls two methods on one PieChart.
                    switch(i)
                    {
                        case 0:
                                AreaCharts areaCharts = new AreaCharts(htCharts,dData,sChartFileName);
                                areaCharts.areaChart();
                                break;
                        case 1:
                                areaCharts = new AreaCharts(htCharts,dData,sChartFileName);
                                areaCharts.stackedArea();
                                break;
                        
                        case 2:
                                BarCharts barCharts = new BarCharts(htCharts,dData,sChartFileName);
                                barCharts.clusteredBars();
                                break;
                        case 3:
                                barCharts = new BarCharts(htCharts,dData,sChartFileName);
                                barCharts.stackedBars();
                                break;
                        case 4:
                                System.out.println("===combo");
                                ComboCharts comboCharts = new ComboCharts(htCharts,dData,sChartFileName);
                                comboCharts.stackedAreaLine();
                                System.out.println("===");
                                break;
                        
                        case 5:
                                LineCharts lineCharts = new LineCharts(htCharts,dData,sChartFileName);
                                lineCharts.strokes();
                                break;
                        case 6:
                                lineCharts = new LineCharts(htCharts,dData,sChartFileName); 
                                lineCharts.missingValues();
                                break;
                        case 7:
                                lineCharts = new LineCharts(htCharts,dData,sChartFileName);
                                lineCharts.strokes();
                                break;
                        case 8:
                                PieChart pieCharts = new PieChart(htCharts,dData,sChartFileName);
                                pieCharts.basicChart();
                                pieCharts.zeroDegreeOffsetChart();   
                                break;
                        
                        case 9:
                                PointCharts pointCharts = new PointCharts(htCharts,dData,sChartFileName);
                                pointCharts.basicChart();
                                break;
                        case 10:
                                pointCharts = new PointCharts(htCharts,dData,sChartFileName);
                                pointCharts.shapes();
                                System.out.println("Im here...............Point");
                                break;
                        case 11:
                                pointCharts = new PointCharts(htCharts,dData,sChartFileName);
                                pointCharts.nullValues();
                                break;
                        default:
                    }
                
                }
                catch(Throwable e)
                {
                    // Catching Throwable also covers Errors raised by a renderer, so the next
                    // chart is still processed.
                    System.out.println("Exception:Calling Charts "+e.getMessage());
                }
                                
            }

        }
        
    }// End of method
            
    
    /**
     * Reads the report's charts and their columns and returns a flat list that alternates an
     * Integer chart id with that chart's column list. Each column adds eight entries: section id,
     * list id, list type, column name, legend, label, function and data type, so column k's name
     * sits at 3+8k. Also resets and refills chartIds and arrDataSeries.
     */
    public ArrayList getChartCols() 
    {
    	ArrayList arrChartWiseCols = new ArrayList();
        arrDataSeries = new ArrayList();
        
        makeConnection();
        sQuery ="Select ChartID,DataSeries,ChartType From RT_Chart_Attr  Where repid="+this.repId+" Order By ChartID";
        // Reset so that a repeated call does not append ids to those of an earlier call.
        noCharts=0 ;
        this.chartIds="";
        try
        
        {
            stmt = con.createStatement();
            rs = stmt.executeQuery(sQuery);
            while (rs.next()) {
                if(noCharts==0)		chartIds=rs.getString(1);
                else                chartIds=chartIds+","+rs.getString(1);
                noCharts++;
    
                // A DataSeries that is null, "null" or blank is stored as "rows".
                if(rs.getString("DataSeries")!=null && !rs.getString("DataSeries").equals("null") && !rs.getString("DataSeries").trim().equals("") ) 
                {
                    arrDataSeries.add(rs.getString("DataSeries").trim());
                }
                else
                {
                    arrDataSeries.add("rows");    
                }
                arrDataSeries.add(rs.getString("ChartType").trim());
            }
    		rs.close();
    		ArrayList arrCols = new ArrayList();
            sQuery = "Select Chart_ID,Section_ID,List_Id,Col_Name,Legend,Label,ListType,Col_Function,Data_Type From RT_Chart_Col_Info Where Chart_Id  IN ("+chartIds+") Order By Chart_ID,Col_Order ";
            
            rs = stmt.executeQuery(sQuery);
            int mChartId=0;
            while (rs.next()) 
            {
	            // Rows arrive sorted by Chart_ID and then Col_Order, so a change of id closes the
	            // previous chart's list; 0 marks that no chart has been seen yet.
	            if(mChartId!=rs.getInt("Chart_Id")) 
                {
                    if (mChartId != 0) 
                    {
                        arrChartWiseCols.add( new Integer( mChartId));
                        arrChartWiseCols.add(arrCols);
                    }
                    
                    mChartId = rs.getInt("Chart_Id");
                    arrCols= new ArrayList();
				}
				arrCols.add(rs.getString("Section_ID").trim());	
				arrCols.add(rs.getString("List_Id").trim());	
				arrCols.add(rs.getString("ListType").trim());	
				arrCols.add(rs.getString("Col_Name").trim());	
				arrCols.add(rs.getString("Legend").trim());	
				// Label and Col_Function may be null and are stored as null; the other columns are
				// trimmed directly, so a null in them throws NullPointerException out of this
				// method.
				arrCols.add(rs.getString("Label")==null ? null : rs.getString("Label").trim());	
				arrCols.add(rs.getString("Col_Function")==null ? null : rs.getString("Col_Function").trim());
				arrCols.add(rs.getString("Data_Type").trim());	
            }
	        // The last chart is flushed here; with no column rows nothing is appended.
	        if(mChartId!=0)
			{
				arrChartWiseCols.add( new Integer( mChartId));
				arrChartWiseCols.add(arrCols);
            }
            
        }
        catch (SQLException e) 
        { 
            // On a SQL error, whatever lists have been built so far are returned.
            System.out.println("Exception : " + e.getMessage()); 
        }
		return arrChartWiseCols;
    }// End of method
    
    
    /**
     * Loads the values for one chart's columns. It sets mCols to the column count and, for FC
     * lists only, maps each column name to its XML key and asks GetXMLData for those keys; other
     * list types get an empty list.
     */
    public ArrayList getChartData(ArrayList arrCols)
    {
        String mColNames="";
        String colList="";

        ArrayList arrReportChartData = new ArrayList();
        String mRepType = ((String) arrCols.get(2)).trim();
        mCols=0;
        for (int i = 3; i < arrCols.size(); i += 8) {
			// Builds a quoted list such as 'Qty','Amount' for the IN clause.
			if(i==3)	mColNames = "'"+((String)arrCols.get(i))+"'";
			else	mColNames += ",'"+((String)arrCols.get(i))+"'";
            mCols++;
		}

        try {

		if(mRepType.equalsIgnoreCase("FC"))
                {
                    System.out.println("I m in FC: ");
                    htFCCols = new Hashtable();
        	    	// Resolves each chart column to its Column_Sequence within the given section
        	    	// code and list code of this report.
        	    	String mQuery="Select Column_Sequence,A.Column_Name,Col_Data_Type From RT_REPORT_LIST_COL_M A,Rt_Report_List_M B,RT_Report_Section_M C Where A.Rep_Id = '"+this.repId+"' And C.Section_Code='"+((String)arrCols.get(0))+"' AND List_code='"+((String)arrCols.get(1))+"' And A.Rep_ID = b.Rep_Id And A.Rep_Id=C.Rep_Id And A.Sec_Id=C.Sec_Id And A.List_Id=b.List_Id And A.Sec_Id=B.rep_sec_Start And A.Column_Name In ( "+mColNames+")";
                    rs = stmt.executeQuery(mQuery);
                    colList ="";
                    String xmlName ="";
		    while(rs.next())
		    {
                        if (colList.equals(""))
                        {
                            // An XML key is "_" plus the sequence, e.g. sequence 3 becomes '_3' in
                            // colList and "_3" in htFCCols.
                            colList = "'_"+rs.getString("Column_Sequence").trim()+"'";
                        }
						else 
                        {
                            colList +=  ",'_"+rs.getString("Column_Sequence").trim()+"'";
                        }
                        xmlName ="_"+rs.getString("Column_Sequence");
                        htFCCols.put(rs.getString("Column_Name"),xmlName);
                        System.out.println("I m in FC:while ");

		    }
                    System.out.println("I m in FC 1:");

                    GetXMLData xData = new GetXMLData(mXmlFile);

                    System.out.println("Parameters passed:"+ ((String) arrCols.get(0))+" "+ ((String) arrCols.get(1))+" "+ mRepType+" "+ colList);
                    // makeChart reads the returned list as alternating key and value entries.
                    arrReportChartData = xData.getXMLResult( ((String) arrCols.get(0)),  ((String) arrCols.get(1)), mRepType,"",colList);
                }
		System.out.println("I m in FC:arrReportChartData return from xml " + arrReportChartData);

	} 
	catch (SQLException e) 
	{
	 
		 e.printStackTrace();
 	}
        
        return arrReportChartData;
    }// End of method
    
    
    /**
     * On failure the exception is only printed and con keeps its previous value.
     */
    private void makeConnection()
    {
        try
        {
            con=userCon.getReportToolConnection();
        }
        catch(Exception e)
        {
            e.printStackTrace();    
        }
    }
    /**
     * Returns the connection to cConnection first and then closes the last ResultSet and the
     * Statement, so rs and stmt must exist, which needs getChartCols to have run.
     */
    public void closeConnection()
    {
        try
        {
            userCon.releaseConnection(con);
            rs.close();
            stmt.close();
        }
        catch (SQLException e) {
            System.out.println("Error in closing DB Connection " + e.getMessage());
        }
    }
    public String getChartName(int chartNo)
	{
		
		// The name is the XML path up to its first dot plus "_c" and the number, e.g. "out/r.xml"
		// with 2 gives "out/r_c2"; a path with no dot makes substring throw
		// StringIndexOutOfBoundsException.
		String sChartName=mXmlFile.substring(0,mXmlFile.indexOf("."))+"_c"+chartNo;
		System.out.println("Chart    Name :"+ sChartName);
		return sChartName; 
	}
    
    
    
    /**
     * Transposes the matrix, e.g. 2 rows of 3 become 3 rows of 2, reading the source column by
     * column: m runs down the rows and n advances when m wraps. The loop body runs once before its
     * test, so the input needs at least one row with at least one column.
     */
    public double[][] reverseDataSeries(double[][] dData)
    {
          double[][] revData = new double[dData[0].length][dData.length];
          int n=0;
          int m=0;
          do
          {
            revData[n][m]=dData[m][n];
          m++;
          if(m==dData.length)
          {
            m=0;
            n++;
          }
          }while(n+1<=dData[0].length);
  
      System.out.println(dData.length+" == dData.length , dData[0].length =="+dData[0].length);
	for(m=0;m<revData.length;m++)
	{
          for(n=0;n<revData[0].length;n++)
          {
            System.out.print((revData[m][n]));
          }
          System.out.println(", ");
        }

          return revData;
    }
    
    /**
     * Returns display names for the chart's columns whose col_order is greater than '1', in
     * col_order order, using Col_Name where Label is null, "null" or blank. Names are joined with
     * commas and split again, so a name that contains a comma yields extra entries, and no rows
     * yield one empty string.
     */
    public String[] fcLabelName(int mChartId,int size)
    {
        String label="";
        try
        {
            rs = stmt.executeQuery("Select Label,Col_Name from rt_chart_col_info where chart_id = "+mChartId+" and col_order>'1' order by col_order");
            for(int l=0;rs.next();l++)
            {
                String tLabel= rs.getString("Label");
                if(tLabel==null || tLabel.trim().equalsIgnoreCase("null") || tLabel.trim().equals("")) tLabel=rs.getString("Col_Name");
                if(l!=0) label+=","+tLabel;
                else label=tLabel;
            }
            System.out.println("Row Label Fixed Column>>"+label);
        }catch(SQLException e){System.out.println("Exception from fcLabelName "+e.getMessage());}
        return label.split(",");
    }
    


    /**
     * Runs makeChart for one fixed report id and XML path.
     */
    public static void main(String[] args)
    {
        
        // Debug Code
        String sXmlFile="";
        sXmlFile="d:\\XML\\demoVenderItemAnalysis_1619_2005-10-19_11_53_1_V1.xml";       
           int xRepId =53;
        ChartDataProcessorFC cp = new ChartDataProcessorFC(xRepId,sXmlFile);
        cp.makeChart();
    }
}
