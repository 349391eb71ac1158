/*
 * Builds jCharts line charts from a Hashtable of display settings and a two-dimensional data
 * array, then passes each finished AxisChart to the inherited exportImage with the stored file
 * name. The three-argument constructor stores the settings table, the data array and the file
 * name, and each builder method reads these three fields. run calls missingValues. basicChart
 * makes a plain fixed-size chart. strokes and missingValues also apply fonts, label orientation,
 * an optional user scale, legend settings, grid lines and size, and give each series its own line
 * width and point shape. missingValues also rewrites every 0.0 in the shared data array to NaN
 * before the data set is built.
 */
package com.brivelio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.Hashtable;

import org.jCharts.axisChart.AxisChart;
import org.jCharts.axisChart.axis.scale.UserDefinedScaleCalculator;
import org.jCharts.chartData.AxisChartDataSet;
import org.jCharts.chartData.ChartDataException;
import org.jCharts.chartData.DataSeries;
import org.jCharts.properties.AxisProperties;
import org.jCharts.properties.AxisTypeProperties;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.DataAxisProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.LineChartProperties;
import org.jCharts.properties.PointChartProperties;
import org.jCharts.properties.util.ChartFont;
import org.jCharts.properties.util.ChartStroke;
import org.jCharts.types.ChartType;

/** LineCharts.java is a subclass of AxisCharts    
*/
public class LineCharts extends AxisCharts
{	
/**
 * Target name handed to exportImage; only the three-argument constructor sets it.
 */
String sChartFileName;
/**
 * Point shapes used in this order by strokes and missingValues, so a fifth series gets the circle
 * again.
 */
Shape [] jShapes = new Shape[]{PointChartProperties.SHAPE_CIRCLE,
		PointChartProperties.SHAPE_DIAMOND,
		PointChartProperties.SHAPE_SQUARE,
		PointChartProperties.SHAPE_TRIANGLE};
/**
 * Settings looked up by string key and cast to String or String[]. A missing sLegends entry makes
 * legendLabels.length throw NullPointerException in every builder.
 */
Hashtable htCharts;
/**
 * One row per series, in the same order as the sLegends labels, with one column per x-axis label;
 * the constructor keeps the caller's array itself, so missingValues changes the caller's data.
 */
double[][] data;

	/**
	 * Use this constructor before calling any builder; all three fields it sets are read without
	 * null checks.
	 */
	LineCharts(Hashtable htCharts, double[][] cData, String sChartFileName){
		super();
		this.htCharts=htCharts;
		this.data=cData;
		this.sChartFileName=sChartFileName;
	}
	/**
	 * Leaves htCharts, data and sChartFileName null, so any builder called on this instance fails
	 * at its first lookup in htCharts.
	 */
	LineCharts(){
		super();
	}
	
	/**
	 * Exceptions thrown by jCharts while building the chart propagate as ChartDataException.
	 */
	public void run() throws ChartDataException {
		missingValues();
	}	
	
	/**
	 * Reads the lowercase keys xATitle, yATitle and sTitle rather than the uppercase keys used by
	 * the other builders, and applies no font, grid or scale settings.
	 */
	public void basicChart() throws ChartDataException{
		
		String[] xAxisLabels=(String[]) htCharts.get("xALabels");		
		String xAxisTitle=(String) htCharts.get("xATitle");		
		String yAxisTitle=(String) htCharts.get("yATitle");		
		String title=(String) htCharts.get("sTitle");
		
		String[] legendLabels=(String[]) htCharts.get("sLegends");
		
		DataSeries dataSeries = new DataSeries( xAxisLabels, xAxisTitle, yAxisTitle, title );
		
		String schbgColor=(String)htCharts.get("CHARTBACKGROUNDCOLOR");
		Color xlbgcolor=ChartUtil.getPaint(schbgColor);
		// One paint per legend label, so the paint count matches the number of series.
		Paint [] paints= ColorGenerator.getPresSetColors(legendLabels.length,xlbgcolor);
		
		// A single default stroke and a single circle are listed, whatever the number of series.
		Stroke [] strokes = new Stroke[] {LineChartProperties.DEFAULT_LINE_STROKE};
         
		Shape [] shapes = new Shape[]{PointChartProperties.SHAPE_CIRCLE};
		
		LineChartProperties lineChartProperties = new LineChartProperties( strokes, shapes );
		
		AxisChartDataSet axisChartDataSet = new AxisChartDataSet(data, legendLabels,paints,ChartType.LINE,lineChartProperties);
		
		dataSeries.addIAxisPlotDataSet( axisChartDataSet );
		
		ChartProperties chartProperties = new ChartProperties();		
		AxisProperties axisProperties = new AxisProperties();
		LegendProperties legendProperties = new LegendProperties();
		
		// Width and height are fixed at 500 here, unlike the settings-driven size in the other
		// builders.
		AxisChart axisChart = new AxisChart( dataSeries, chartProperties, axisProperties, legendProperties, 500, 500 );
		
		super.exportImage(axisChart,sChartFileName);
	}
	
	/**
	 * Unlike missingValues, passes the data array to jCharts unchanged, so a 0.0 is plotted as a
	 * real zero.
	 */
	public void strokes() throws ChartDataException{
	
	ChartProperties chartProperties = new ChartProperties();
	
				
	 	String[] xAxisLabels=(String[]) htCharts.get("xALabels");		 		
		String xAxisTitle=(String) htCharts.get("XAXISTITLE");
		// A null, empty or all-blank title becomes a single space, so DataSeries never receives
		// null; for example "  " becomes " ".
		if(xAxisTitle == null || xAxisTitle.trim().equalsIgnoreCase(""))
			xAxisTitle=" ";
		
		String yAxisTitle=(String) htCharts.get("YAXISTITLE");
		if(yAxisTitle == null || yAxisTitle.trim().equalsIgnoreCase(""))
			yAxisTitle=" ";

		String sChartTitle=(String) htCharts.get("CHARTTITLE");
		if(sChartTitle == null || sChartTitle.trim().equalsIgnoreCase(""))
			sChartTitle=" ";
		
		String hideChartTitle=(String) htCharts.get("VIEWCHARTTITLE");
		// A missing or blank VIEWCHARTTITLE counts as "N", which keeps the title; only an exact
		// "Y" blanks it on the next lines.
		if(hideChartTitle==null || hideChartTitle.trim().equals(""))
			hideChartTitle="N";
		
		if(hideChartTitle.equals("Y"))
			sChartTitle=" ";
	
		// The returned object replaces the local one, so later steps use whatever
		// setChartProperties gives back.
		chartProperties=ChartUtil.setChartProperties(chartProperties,htCharts);
		
		String[] legendLabels=(String[]) htCharts.get("sLegends");
	
		DataSeries dataSeries = new DataSeries( xAxisLabels, xAxisTitle, yAxisTitle, sChartTitle );
		
		String schbgColor=(String)htCharts.get("CHARTBACKGROUNDCOLOR");
		Color xlbgcolor=ChartUtil.getPaint(schbgColor);
		Paint [] paints= ColorGenerator.getPresSetColors(legendLabels.length,xlbgcolor);
		
		AxisProperties axisProperties = new AxisProperties();	
		
		//x-axis
		
		String sXAxisLabelOrientation=(String)htCharts.get("XAXISLABELORIENTATION");
		ChartFont axisChFont=ChartUtil.createAxisChartFont(htCharts);
		// The same title font object serves both axes.
		axisProperties.getXAxisProperties().setAxisTitleChartFont( axisChFont );
		
		//y-axis
		
		axisProperties.getYAxisProperties().setAxisTitleChartFont( axisChFont );
		
		//x-axis labels
		
		axisChFont=ChartUtil.createXAxisScaleChartFont(htCharts);
		axisProperties.getXAxisProperties().setScaleChartFont( axisChFont );
		
		//y-axis labels
		axisChFont=ChartUtil.createYAxisScaleChartFont(htCharts);
		axisProperties.getYAxisProperties().setScaleChartFont( axisChFont );
		
				
		// XAXISLABELORIENTATION must be present; the case-sensitive test means "vertical" leaves
		// the labels horizontal.
		if(sXAxisLabelOrientation.trim().equals("Vertical"))
			axisProperties.setXAxisLabelsAreVertical(true);
		else
			axisProperties.setXAxisLabelsAreVertical(false);
		
		
		//user defined scale
		String sMaxValue=(String)htCharts.get("STARTSCALE");
		
		String sIncrementScale=(String)htCharts.get("INCREMENTSCALE");
		
		// The ENDSCALE value is the calculator's first argument and INCREMENTSCALE its second;
		// VIEWSCALE itself must be present or the test below throws NullPointerException.
		String sMinValue=(String)htCharts.get("ENDSCALE");
		
		// built only for a chart with a scale (ViewScale Y), whose ENDSCALE and INCREMENTSCALE
		// must then parse as doubles
		if(((String)htCharts.get("VIEWSCALE")).equals("Y"))
		((DataAxisProperties)axisProperties.getYAxisProperties()).setScaleCalculator(new UserDefinedScaleCalculator(new Double(sMinValue),new Double(sIncrementScale)));
		
		LegendProperties legendProperties = new LegendProperties();
		
		// As with chart properties, the returned legend object replaces the local one.
		legendProperties=ChartUtil.setLegendProperties(legendProperties,htCharts);
		
		String sGridStroke=(String)htCharts.get("GRIDSTROKE");
		String sGridColor=(String)htCharts.get("GRIDCOLOR");

		//x-axis gridlines
		ChartStroke xAxisGridLines=new ChartStroke(new BasicStroke(48.0f), Color.white);
		// VIEWXGRIDLINE must be present, as it is trimmed without a null check.
		String sViewXGridLine=(String)htCharts.get("VIEWXGRIDLINE");
		Color kolor=null;
		
		float gridst=0;
			
		// Grid colour and width are parsed once and shared by both axes.
		kolor=ChartUtil.getPaint(sGridColor);
		gridst=ChartUtil.getFloat(sGridStroke);
		
		// Only an exact "N" after trimming hides the x grid; "n" or "No" draws it.
		if(sViewXGridLine.trim().equals("N"))
			axisProperties.getXAxisProperties().setShowGridLines("N".equalsIgnoreCase("Y") ? AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS : AxisTypeProperties.GRID_LINES_NONE);
		else
		{
		// Replaces the white 48-width placeholder, which is never set on the axis when the grid is
		// hidden.
		xAxisGridLines=new ChartStroke(new BasicStroke(gridst), kolor);
		axisProperties.getXAxisProperties().setGridLineChartStroke(xAxisGridLines);
		// Both string literals are fixed, so this argument is always GRID_LINES_ONLY_WITH_LABELS, while the "N" branch
		// always passes GRID_LINES_NONE.
		axisProperties.getXAxisProperties().setShowGridLines("Y".equalsIgnoreCase("Y") ? AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS : AxisTypeProperties.GRID_LINES_NONE);
		}
		//y-axis gridlines
		ChartStroke yAxisGridLines=new ChartStroke(new BasicStroke(48.0f), Color.white);
		String sViewYGridLine=(String)htCharts.get("VIEWYGRIDLINE");
		
		// Same rule as the x axis: only "N" passes GRID_LINES_NONE; anything else uses the shared grid stroke
		// and colour.
		if(sViewYGridLine.trim().equals("N"))
			axisProperties.getYAxisProperties().setShowGridLines("N".equalsIgnoreCase("Y") ? AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS : AxisTypeProperties.GRID_LINES_NONE);
		else
		{
		yAxisGridLines=new ChartStroke(new BasicStroke(gridst), kolor);
		
		axisProperties.getYAxisProperties().setGridLineChartStroke(yAxisGridLines);	
		axisProperties.getYAxisProperties().setShowGridLines("Y".equalsIgnoreCase("Y") ? AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS : AxisTypeProperties.GRID_LINES_NONE);
		}
		//line strokes and point shapes per series
			int j = legendLabels.length;
			// k walks through the four shapes 0, 1, 2, 3 and back to 0, independently of the width
			// growth.
			int k=0;
			Shape [] shapes = new Shape[j];
			Stroke [] strokes = new Stroke[j];
			for (int i=0;i<j;i++)
			{
				// Float division adds half a unit per series: series 0 gets 2.0, series 1 gets 2.5
				// and series 3 gets 3.5.
				strokes[i] = new BasicStroke(2.0f+i/2.0f);
				shapes[i] = jShapes[k];
				if (++k == 4)
					k = 0;
			}
		LineChartProperties lineChartProperties = new LineChartProperties( strokes, shapes );
		
		AxisChartDataSet axisChartDataSet = new AxisChartDataSet(data, legendLabels,paints,ChartType.LINE,lineChartProperties);
		
		dataSeries.addIAxisPlotDataSet( axisChartDataSet );
		
		int lht=300;
		int lwd=300;
		String chartDimension=(String)htCharts.get("CHARTHEIGHT");
		// The 300 starting values are always overwritten, so the size comes only from
		// ChartUtil.getInt on CHARTHEIGHT and CHARTWIDTH.
		lht=ChartUtil.getInt(chartDimension);
		chartDimension=(String)htCharts.get("CHARTWIDTH");
		lwd=ChartUtil.getInt(chartDimension);
		//init chart
		AxisChart axisChart = new AxisChart( dataSeries, chartProperties, axisProperties, legendProperties, lwd, lht );		
		// AxisChart receives width before height, the reverse of the order in which they were
		// read.
		super.exportImage(axisChart,sChartFileName);
	}
		
	//Handles missing values in data: zero means no data
	public void missingValues() throws ChartDataException{
	
		// Apart from the zero-to-NaN pass before the data set is built, this method builds the
		// chart exactly as strokes does.
		ChartProperties chartProperties = new ChartProperties();
		
				
	 	String[] xAxisLabels=(String[]) htCharts.get("xALabels");		 		
		String xAxisTitle=(String) htCharts.get("XAXISTITLE");
		if(xAxisTitle == null || xAxisTitle.trim().equalsIgnoreCase(""))
			xAxisTitle=" ";
		
		String yAxisTitle=(String) htCharts.get("YAXISTITLE");
		if(yAxisTitle == null || yAxisTitle.trim().equalsIgnoreCase(""))
			yAxisTitle=" ";

		String sChartTitle=(String) htCharts.get("CHARTTITLE");
		if(sChartTitle == null || sChartTitle.trim().equalsIgnoreCase(""))
			sChartTitle=" ";
			
		String hideChartTitle=(String) htCharts.get("VIEWCHARTTITLE");
		if(hideChartTitle==null || hideChartTitle.trim().equals(""))
			hideChartTitle="N";
		
		if(hideChartTitle.equals("Y"))
			sChartTitle=" ";
	
		chartProperties=ChartUtil.setChartProperties(chartProperties,htCharts);
		
		String[] legendLabels=(String[]) htCharts.get("sLegends");
	
		DataSeries dataSeries = new DataSeries( xAxisLabels, xAxisTitle, yAxisTitle, sChartTitle );
		
		String schbgColor=(String)htCharts.get("CHARTBACKGROUNDCOLOR");
		Color xlbgcolor=ChartUtil.getPaint(schbgColor);
		Paint [] paints= ColorGenerator.getPresSetColors(legendLabels.length,xlbgcolor);
		
		AxisProperties axisProperties = new AxisProperties();	
		
		//x-axis
		
		String sXAxisLabelOrientation=(String)htCharts.get("XAXISLABELORIENTATION");
		ChartFont axisChFont=ChartUtil.createAxisChartFont(htCharts);
		axisProperties.getXAxisProperties().setAxisTitleChartFont( axisChFont );
		
		//y-axis
		
		axisProperties.getYAxisProperties().setAxisTitleChartFont( axisChFont );
		
		//x-axis labels
		
		axisChFont=ChartUtil.createXAxisScaleChartFont(htCharts);
		axisProperties.getXAxisProperties().setScaleChartFont( axisChFont );
		
		//y-axis labels
		axisChFont=ChartUtil.createYAxisScaleChartFont(htCharts);
		axisProperties.getYAxisProperties().setScaleChartFont( axisChFont );
		
				
		// Same case-sensitive "Vertical" test as in strokes.
		if(sXAxisLabelOrientation.trim().equals("Vertical"))
			axisProperties.setXAxisLabelsAreVertical(true);
		else
			axisProperties.setXAxisLabelsAreVertical(false);
		
		
		//user defined scale
		String sMaxValue=(String)htCharts.get("STARTSCALE");
		
		String sIncrementScale=(String)htCharts.get("INCREMENTSCALE");
		
		String sMinValue=(String)htCharts.get("ENDSCALE");
		
		// Same rule as in strokes: built only for a chart with a scale.
		if(((String)htCharts.get("VIEWSCALE")).equals("Y"))
		((DataAxisProperties)axisProperties.getYAxisProperties()).setScaleCalculator(new UserDefinedScaleCalculator(new Double(sMinValue),new Double(sIncrementScale)));
		
		LegendProperties legendProperties = new LegendProperties();
		
		legendProperties=ChartUtil.setLegendProperties(legendProperties,htCharts);
		
		String sGridStroke=(String)htCharts.get("GRIDSTROKE");
		String sGridColor=(String)htCharts.get("GRIDCOLOR");

		//x-axis gridlines
		ChartStroke xAxisGridLines=new ChartStroke(new BasicStroke(48.0f), Color.white);
		// Grid settings follow the same rules as in strokes, including the required VIEWXGRIDLINE
		// and VIEWYGRIDLINE keys.
		String sViewXGridLine=(String)htCharts.get("VIEWXGRIDLINE");
		Color kolor=null;
		
		float gridst=0;
			
		kolor=ChartUtil.getPaint(sGridColor);
		gridst=ChartUtil.getFloat(sGridStroke);
		
		if(sViewXGridLine.trim().equals("N"))
			axisProperties.getXAxisProperties().setShowGridLines("N".equalsIgnoreCase("Y") ? AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS : AxisTypeProperties.GRID_LINES_NONE);
		else
		{
		xAxisGridLines=new ChartStroke(new BasicStroke(gridst), kolor);
		axisProperties.getXAxisProperties().setGridLineChartStroke(xAxisGridLines);
		axisProperties.getXAxisProperties().setShowGridLines("Y".equalsIgnoreCase("Y") ? AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS : AxisTypeProperties.GRID_LINES_NONE);
		}
		//y-axis gridlines
		ChartStroke yAxisGridLines=new ChartStroke(new BasicStroke(48.0f), Color.white);
		String sViewYGridLine=(String)htCharts.get("VIEWYGRIDLINE");
		
		if(sViewYGridLine.trim().equals("N"))
			axisProperties.getYAxisProperties().setShowGridLines("N".equalsIgnoreCase("Y") ? AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS : AxisTypeProperties.GRID_LINES_NONE);
		else
		{
		yAxisGridLines=new ChartStroke(new BasicStroke(gridst), kolor);
		
		axisProperties.getYAxisProperties().setGridLineChartStroke(yAxisGridLines);	
		axisProperties.getYAxisProperties().setShowGridLines("Y".equalsIgnoreCase("Y") ? AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS : AxisTypeProperties.GRID_LINES_NONE);
		}
		//line strokes and point shapes per series
			int j = legendLabels.length;
			int k=0;
			Shape [] shapes = new Shape[j];
			Stroke [] strokes = new Stroke[j];
			// Same width and shape cycle as in strokes: with five series the widths are 2.0 to 4.0
			// and the fifth shape is a circle.
			for (int i=0;i<j;i++)
			{
				strokes[i] = new BasicStroke(2.0f+i/2.0f);
				shapes[i] = jShapes[k];
				if (++k == 4)
					k = 0;
			}
		LineChartProperties lineChartProperties = new LineChartProperties( strokes, shapes );
		//replace zero values in data with Double.NaN to mark them as missing
		//real zero values in data are treated as missing as well
		
		for (int i=0;i<data.length;i++)
		{
			// Every row is scanned up to the length of row 0, so a row shorter than row 0 throws
			// ArrayIndexOutOfBoundsException.
			for (int y=0;y<data[0].length;y++)
			{
				// Exact comparison; -0.0 also matches because it equals 0.0 in Java. A NaN never
				// equals 0.0, so a second call leaves the earlier NaNs as they are.
				if (data[i][y]==0.0){
					data[i][y] = Double.NaN;
					}
			}
		}
		
		
		// The data set now holds the rewritten array, and so does the caller, because the field
		// refers to the caller's array.
		AxisChartDataSet axisChartDataSet = new AxisChartDataSet(data, legendLabels,paints,ChartType.LINE,lineChartProperties);
		
		dataSeries.addIAxisPlotDataSet( axisChartDataSet );
		
		int lht=300;
		int lwd=300;
		String chartDimension=(String)htCharts.get("CHARTHEIGHT");
		lht=ChartUtil.getInt(chartDimension);
		chartDimension=(String)htCharts.get("CHARTWIDTH");
		// The 300 starting values are overwritten here too.
		lwd=ChartUtil.getInt(chartDimension);
		
		//init chart
		AxisChart axisChart = new AxisChart( dataSeries, chartProperties, axisProperties, legendProperties, lwd, lht );
		
		super.exportImage(axisChart,sChartFileName);
	}
	
	/**
	 * Sample run with one series over seven labels; throwing Throwable lets any failure end the
	 * program with its stack trace.
	 */
	public static void main(String[] args) throws Throwable {
		ChartDisplayAttributes chartDisplayAttributes=new ChartDisplayAttributes();
		Hashtable htCharts=chartDisplayAttributes.getDisplayAttributes(15,6);
		String[] xLabels=new String[]{"1998","1999","2000","2001","2002","2003","2004"};
		htCharts.put("xALabels",xLabels);
		String[] sLegends=new String[]{"Errors"};
		htCharts.put("sLegends",sLegends);
		// One row matches the single legend label and has seven values for the seven x labels; the
		// negative value stays, while the 0 at the fifth position becomes NaN.
		double[][] cData=new double[][]{{120,45,-36,66,0,80,55}};
		LineCharts lineChart=new LineCharts(htCharts,cData,"D:\\EvnelioOutput\\chart\\LineChart");
		// run goes through missingValues, so cData[0][4] is NaN once it returns.
		lineChart.run();
	}
}
