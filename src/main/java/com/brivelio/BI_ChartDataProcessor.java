/*
 * Builds chart images for one BI report: makeChart reads each chart's id and subtype from
 * RT_CHART_ATTR, fetches that chart's labels, legends and values through GetBIData, and turns them
 * into arrays plus a display-attribute table. It then picks a renderer class by where the subtype
 * sits in chartTypes and passes it the table, a value matrix and an output file name. The con
 * field is opened by makeConnection at the start of makeChart and handed back by releaseConnection
 * only after every chart has been handled. A failure while laying out or drawing one chart is
 * printed and the loop moves on to the next chart.
 */
package com.brivelio;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

public class BI_ChartDataProcessor 
{	
	ArrayList arrl=new ArrayList();
	/**
	 * Hands out the connection in makeConnection and takes it back in releaseConnection, so both
	 * must use this same object.
	 */
	cConnection userCon=new cConnection();
	Connection con=null;
	private Statement stmt=null;
	/**
	 * Each name's position is the case number in makeChart's switch, so adding or reordering names
	 * means changing the switch to match.
	 */
	private final String chartTypes[]=
	   {
    	"AreaChart",            //0
    	"StackedAreaChart" ,    //1     	
    	"ClusteredBarChart",    //2
    	"StackedBarChart",      //3
    	"ComboChart",           //4
    	"BasicLineChart",       //5
    	"NullValuedLineChart",  //6 
    	"MultiValuedLineChart", //7
    	"BasicPieChart",        //8
    	"PointChart1",          //9   
    	"PointChart2",          //10
    	"PointChart3"           //11
	   };
	// Make Connection 
	private void makeConnection()
	{
		// On failure con stays null, so createStatement in makeChart throws and that exception is
		// caught and printed there.
		try
		  {
			con=userCon.getReportToolConnection();
		  }
		catch(Exception e)
		  {
		    e.printStackTrace();
		  }
	}
	
	// Release Connection
	private void releaseConnection()
	{
		try
		  {
			userCon.releaseConnection(con);
		  }
		catch(Exception e)
		{
			e.printStackTrace();
			
		}
	}
	
	
	/**
	 * Passes a null uniqueId, so the file name ends in "_" with nothing after it.
	 */
	public void makeChart(int repid,int build_id,String path)
	{
		makeChart(repid, build_id,null,path);	
	}
	
	
	public void makeChart(int repid,int build_id,String uniqueId,String Path) 
	{
		ArrayList arrChartIdS=new ArrayList();
		ArrayList arrchartType=new ArrayList();
		int NumOfCharts=0;
		makeConnection();
				    ResultSet rs=null;
				    Statement st=null;
				    // Ordering by chartId keeps the id and subtype lists in step and makes charts
				    // render in ascending id order.
				    String query="SELECT chartId , chartType, ChartSubType FROM  RT_CHART_ATTR  WHERE repId="+repid+"  and sRepType='BI'  ORDER BY  chartId";
				    System.out.println("query 1 :"+query);
				       try
				         {
				           st=con.createStatement();
				           rs=st.executeQuery(query);
				           
				           String schartID="";
				           while(rs.next())
				                 {
				        	   schartID=rs.getString("chartId");
				        	   arrChartIdS.add(schartID);
				        	   arrchartType.add(rs.getString("chartSubType"));
				        	   NumOfCharts++;
			                 }
				           System.out.println("arrChartIdS >>"+arrChartIdS);	
				         }
				       catch(Exception e)
				        {
				    	   System.out.println("BI_ChartDataProcessor.makeChart() : Exception 1 >> "+e);
				        }	
				       finally
				        {
				    	   try
				    	     {
				    		   if(rs!=null) rs.close();
				    		   if(st!=null) st.close();
				    	     }
				    	   catch(Exception e)
				    	     {
				    		   e.printStackTrace();
				    	     }
				        }
				       
       GetBIData objGetBIData=new GetBIData();
		   
		 // count runs from 1, so each list is read at count-1.
		 for(int count=1;count<=NumOfCharts;count++)
		    {
			int chartId=Integer.parseInt((String)arrChartIdS.get(count-1));
			String chartSubType=(String)arrchartType.get(count-1);
		    System.out.println(" chartId >> "+chartId)	; 	
				 Hashtable htSubBIResult=objGetBIData.getBIResult(build_id, chartId);
				 System.out.println("Return    htSubBIResult >>  "+htSubBIResult); 
			
			 try
			  {
	           ChartDisplayAttributes chartDisplayAttributes =new ChartDisplayAttributes();
	           System.out.println( " Chart Id ? "+chartId +"  Report Id ? "+repid+ " ChartSubtype ? "+chartSubType);
	           Hashtable htCharts= chartDisplayAttributes.getDisplayAttributes(chartId,repid);
	           
	        //   STEP1 : Setting the Lables and Legends Data.	
	        
	        	
		       ArrayList arrLabel=(ArrayList)htSubBIResult.get("arrLabel");
		       ArrayList arrLegends=(ArrayList)htSubBIResult.get("arrLegends");
		       
			   System.out.println(arrLabel+"<< Labels Legends >>"+arrLegends);

		       String Labels[]=new String[arrLabel.size()];
				 for (int i=0;i<arrLabel.size();i++)	
				 {
				  Labels[i]=(arrLabel.get(i)).toString();
				 }
				 
		       // the first legend entry is skipped
		       String Legends[]=new String[arrLegends.size()-1];
			    // Shifted by one: arrLegends [X, A, B] gives Legends [A, B].
			    for (int i=0;i<(arrLegends.size()-1);i++)	
			    {
			      Legends[i]=(arrLegends.get(i+1)).toString();
			    }
			   System.out.println(Labels.length+"<< Labels Legends >>"+Legends.length);

			   // Any subtype containing "PieChart" uses the label array as its legend; every other
			   // subtype uses the trimmed legends.
			   if(chartSubType.indexOf("PieChart")>=0)
			   {
			   htCharts.put("sLegends",Labels);
			   }
			   else 
			   {
			   htCharts.put("sLegends",Legends);
			   }
		   
           htCharts.put("xALabels",Labels);
	        //  STEP 3.DATA SERIES 
           
           			
           			double[][] dData = new double[Legends.length][Labels.length];
					// The series is a flat list ordered label by label, with one value per legend,
					// and each entry must be a numeric string.
					ArrayList arrDataSeries=(ArrayList)htSubBIResult.get("arrDataSeries");
					System.out.println("arrDataSeries >>"+arrDataSeries);					
					 // Y walks the flat list: with 2 labels and 3 legends, entries 0 to 2 fill
					 // column 0 of rows 0 to 2, and entries 3 to 5 fill column 1.
					 int Y=0;
					 for(int i=0;i<Labels.length;i++)
						{
							for(int j=0;j<Legends.length;j++)
							    {
								    dData[j][i]= Double.parseDouble((String)arrDataSeries.get(Y));	
								    Y++;
							    }
						 } 
						
        //    STEP 4. ADD THE CHART TYPE AND ITS PROPERTIES 
       
                        String fileDir = Path;
                        // Path is joined directly to the name, so it must end in a separator:
                        // "C:\out\" with repid 5, chartId 12 and no uniqueId gives
                        // "C:/out/BiChart_5_12_".
                        fileDir = fileDir.replace("\\", "/");
                        String sChartFileName = fileDir + "BiChart_" + repid + "_" + chartId + "_" + (uniqueId != null ? uniqueId : "")    ;
                        int i=0; 
                    
						  
			      // Matching ignores case. A subtype that matches no name leaves i at 0, so it
			      // goes to case 0.
			      for(int k=0;k<chartTypes.length;k++)
			      {
			    	  if(chartTypes[k].equalsIgnoreCase(chartSubType))
			    	  {
			    		   i=k;
			    		   break;
			    	  }
			      }
				
			      System.out.println(" The Value of Chart index k ? "+i);
                    
			    
				  // Each case builds a renderer from the same table, matrix and file name. Cases 5
				  // and 7 both call strokes.
				  switch(i)
					  {
					  case 0://area chart
						AreaCharts areaCharts = new AreaCharts(htCharts,dData,sChartFileName);
					    areaCharts.areaChart();
					  break;
					  
					  case 1:
						  areaCharts = new AreaCharts(htCharts,dData,sChartFileName);
						  areaCharts.stackedArea();
						  break;
						 
					  case 2://clustered bar charts
					     BarCharts barCharts=new  BarCharts(htCharts,dData,sChartFileName);
					     barCharts.clusteredBars();
					  break;
					  
					  case 3:
						  System.out.println(" Working StackedBarChart ");
					     barCharts=new  BarCharts(htCharts,dData,sChartFileName);
					     barCharts.stackedBars();
						  break;
					  
					  case 4://combo chart
						  System.out.println("===combo");
						  ComboCharts comboCharts=new ComboCharts(htCharts,dData,sChartFileName);
						  comboCharts.stackedAreaLine();
						  System.out.println("===");
						  break;
					  
					  case 5:
					     LineCharts lineCharts=new LineCharts(htCharts,dData,sChartFileName);
					     lineCharts.strokes();
					  break;
					  
					  case 6:
					     lineCharts=new LineCharts(htCharts,dData,sChartFileName);
					     lineCharts.missingValues();
					  break;
					  
					  case 7:
					     lineCharts=new LineCharts(htCharts,dData,sChartFileName);
					     lineCharts.strokes();
					  break;
					  
					  case 8://pie chart
						  System.out.println("Basic Pie Chart===");
						  PieChart pieCharts=new PieChart(htCharts,dData,sChartFileName);
						  pieCharts.basicChart();
					     System.out.println("====Basic Pie Chart");
						 break;
						  
					  case 9://point chart
					     PointCharts pointCharts=new PointCharts(htCharts,dData,sChartFileName);
					     pointCharts.basicChart();
						  break;
						  
					  case 10:
					     pointCharts=new PointCharts(htCharts,dData,sChartFileName);
					     pointCharts.shapes();
						  break;
						  
					  case 11:
					     pointCharts=new PointCharts(htCharts,dData,sChartFileName);
					     pointCharts.nullValues();
						  break;
						  
					  default:
						  break;
					     }
				
				 }
			  catch(Exception exp)
		          {
		              exp.printStackTrace();
		          }
		    }
			  // Runs once after the loop, so the one connection serves the first query and every
			  // chart.
			  releaseConnection();
		}

	public static void main(String [] args)
	{	
		
		int xRepId=5;		
	    BI_ChartDataProcessor biChartDataProcessor=new BI_ChartDataProcessor();
	 }
  
}
