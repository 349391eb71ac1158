/*
 * Renders an area chart from a settings table and a grid of values, then hands the finished
 * jCharts AxisChart and a file name to the inherited exportImage. The constructor stores three
 * pieces of shared state: the settings Hashtable (read by string keys such as CHARTTITLE,
 * VIEWSCALE and GRIDCOLOR), the data grid and the output name. run calls areaChart, which reads
 * titles, fonts, label orientation, y scale, legend, size and grid settings from that table,
 * builds the data series and axis properties, and exports. stackedArea follows the same steps but
 * reads the three titles without null checks.
 */
package com.brivelio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.util.Hashtable;

import org.jCharts.axisChart.AxisChart;
import org.jCharts.axisChart.axis.scale.UserDefinedScaleCalculator;
import org.jCharts.chartData.AxisChartDataSet;
import org.jCharts.chartData.ChartDataException;
import org.jCharts.chartData.DataSeries;
import org.jCharts.properties.AreaChartProperties;
import org.jCharts.properties.AxisProperties;
import org.jCharts.properties.AxisTypeProperties;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.DataAxisProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.util.ChartFont;
import org.jCharts.properties.util.ChartStroke;
import org.jCharts.types.ChartType;

/**
 * Every chart setting arrives through htCharts. Each row of data is one series and lines up with
 * one entry of the sLegends array, and each column lines up with one entry of xALabels.
 */
public class AreaCharts extends AxisCharts
  {
    String sChartFileName;
    Hashtable htCharts;
    double data[][];
 /**
  * Leaves all three fields null, so calling areaChart or stackedArea on such an instance throws
  * NullPointerException at the first htCharts lookup.
  */
 AreaCharts()
 {
 }
 AreaCharts(Hashtable htCharts,double data[][],String sChartFileName)
 {
  this.htCharts = htCharts;
  this.data = data;
  this.sChartFileName = sChartFileName;
 }
 /**
  * Draws only the plain area chart; stackedArea runs only when called directly.
  */
 @Override
 public void run() throws ChartDataException
 {
   areaChart();
 }
 public void areaChart() throws ChartDataException
    {
        ChartProperties chartProperties = new ChartProperties();

        String[] xAxisLabels = (String[])htCharts.get("xALabels");
        String xAxisTitle = (String)htCharts.get("XAXISTITLE");
        // A missing or blank title becomes a single space, so DataSeries always receives a
        // non-null title; the y axis title and chart title below follow the same rule.
        if(xAxisTitle == null || xAxisTitle.trim().equalsIgnoreCase(""))
         xAxisTitle =" ";
        String yAxisTitle = (String)htCharts.get("YAXISTITLE");
        if(yAxisTitle == null || yAxisTitle.trim().equalsIgnoreCase(""))
         yAxisTitle =" ";
        String sChartTitle = (String)htCharts.get("CHARTTITLE");
        if(sChartTitle == null || sChartTitle.trim().equalsIgnoreCase(""))
         sChartTitle =" ";
        String hideChartTitle = (String)htCharts.get("VIEWCHARTTITLE");
        if(hideChartTitle == null || hideChartTitle.trim().equals(""))
         hideChartTitle ="N";
        // When VIEWCHARTTITLE is exactly "Y", the title is blanked even if CHARTTITLE has text; a
        // missing or blank flag counts as "N" and keeps the title.
        if(hideChartTitle.equals("Y"))
           sChartTitle = " ";

      // ChartUtil receives the same settings table, and its returned properties replace the fresh
      // ChartProperties built above.
      chartProperties = ChartUtil.setChartProperties(chartProperties,htCharts);
        String[] legendLabels = (String[])htCharts.get("sLegends");
        // DataSeries constructor takes the "x" axis labels, "x" axis title, "y" axis title and the chart title, in that order.
        DataSeries dataSeries  = new DataSeries( xAxisLabels, xAxisTitle, yAxisTitle, sChartTitle );
        // Create a DataSet specifying data to use, name for data, and the type (an Area Chart).
        String schbgColor = (String)htCharts.get("CHARTBACKGROUNDCOLOR");
        Color xlbgcolor = ChartUtil.getPaint(schbgColor);

        // One paint is requested per legend label, and the chart background colour is passed to
        // the colour generator; with the single legend "Errors" in main, one colour is requested.
        Paint[] paints = ColorGenerator.getPresSetColors(legendLabels.length,xlbgcolor);

        AreaChartProperties areaChartProperties = new AreaChartProperties();
        // legendLabels.length, the paints array and the rows of data must agree; in main, data
        // holds one row of four values for one legend label and four x labels.
        AxisChartDataSet axisChartDataSet = new AxisChartDataSet( data, legendLabels, paints, ChartType.AREA, areaChartProperties );
        dataSeries.addIAxisPlotDataSet( axisChartDataSet );

        // Axis properties
        AxisProperties axisProperties = new AxisProperties(  );

        // One axis-title font is shared by both axes, while the scale fonts below are built
        // separately for each axis.
        ChartFont axisChFont = ChartUtil.createAxisChartFont(htCharts);
        axisProperties.getXAxisProperties().setAxisTitleChartFont(axisChFont);
        axisProperties.getYAxisProperties().setAxisTitleChartFont(axisChFont);

        //Axis label font
        axisChFont = ChartUtil.createXAxisScaleChartFont(htCharts);
        axisProperties.getXAxisProperties().setScaleChartFont(axisChFont);
        axisChFont = ChartUtil.createYAxisScaleChartFont(htCharts);
        axisProperties.getYAxisProperties().setScaleChartFont(axisChFont);

        String sXAxisLabelOrientation = (String)htCharts.get("XAXISLABELORIENTATION");
        // The key must be present. Only the exact text "Vertical" after trimming makes the labels
        // vertical, so "vertical" or any other value leaves them horizontal.
        if(sXAxisLabelOrientation.trim().equals("Vertical")) // set x axis label vertical
         axisProperties.setXAxisLabelsAreVertical(true);
        else // set x axis label horizontal
         axisProperties.setXAxisLabelsAreVertical(false);
        //Y axis min and max value, increment value
        String sMaxValue = (String)htCharts.get("STARTSCALE");
        // When VIEWSCALE is exactly "Y", the y axis starts at the ENDSCALE value and steps by
        // INCREMENTSCALE: ENDSCALE "0" with INCREMENTSCALE "50" gives ticks at 0, 50, 100 and so
        // on. A missing VIEWSCALE key throws NullPointerException.
        String sIncrementScale = (String)htCharts.get("INCREMENTSCALE");
        // With a scale (ViewScale Y), INCREMENTSCALE and ENDSCALE must hold numbers: new Double
        // throws NumberFormatException for text that is not a number, so the chart is not drawn.
        String sMinValue = (String)htCharts.get("ENDSCALE");

        // The scale calculator is built and applied to the y axis, for a chart with a scale only
if(((String)htCharts.get("VIEWSCALE")).equals("Y"))
 ((DataAxisProperties) axisProperties.getYAxisProperties()).setScaleCalculator( new UserDefinedScaleCalculator( new Double( sMinValue ), new Double( sIncrementScale ) ) );
// Set Legend Properties
        LegendProperties legendProperties = new LegendProperties(  );

        // As with the chart properties, the legend properties returned by ChartUtil replace the
        // new ones.
        legendProperties = ChartUtil.setLegendProperties(legendProperties,htCharts);
      // Chart height and width come from the display attributes
   int lht = 300;
   int lwd = 300;
   String chartDimension = (String)htCharts.get("CHARTHEIGHT");
   // The 300 values are replaced by whatever ChartUtil.getInt returns for CHARTHEIGHT and
   // CHARTWIDTH.
   lht = ChartUtil.getInt(chartDimension);
   chartDimension = (String)htCharts.get("CHARTWIDTH");
   // AxisChart takes width before height, so lwd comes before lht in the constructor call below.
   lwd = ChartUtil.getInt(chartDimension);
        // Create the AxisChart object that represents the Area Chart.
   AxisChart axisChart = new AxisChart( dataSeries, chartProperties, axisProperties, legendProperties, lwd, lht );

//Grid Lines Stroke Style
   String sGridStroke = (String)htCharts.get("GRIDSTROKE");
   // Grid settings are applied to axisProperties after axisChart was built from it and before
   // exportImage is called.
   String sGridColor = (String)htCharts.get("GRIDCOLOR");
   ChartStroke xAxisGridLines = new ChartStroke( new BasicStroke( 48 ),Color.white );
   String sViewXGridLine = (String)htCharts.get("VIEWXGRIDLINE");
   Color kolor = null;
   float gridst=0f;
          // Grid colour and stroke width are parsed once and shared by the x and y grid lines.
          kolor = ChartUtil.getPaint(sGridColor);
          gridst = ChartUtil.getFloat(sGridStroke);
          // VIEWXGRIDLINE must be present. Only "N" after trimming hides the x axis grid; any
          // other value draws it with the shared stroke, at labelled ticks only.
          if(sViewXGridLine.trim().equals("N"))
          axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE) ;
          else
          {
           xAxisGridLines = new ChartStroke( new BasicStroke( gridst ), kolor);
           axisProperties.getXAxisProperties().setGridLineChartStroke( xAxisGridLines );
           axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
          }
   ChartStroke yAxisGridLines = new ChartStroke( new BasicStroke( 48 ),Color.white );
   String sViewYGridLine = (String)htCharts.get("VIEWYGRIDLINE");
          // The y axis grid follows the same rule, read from VIEWYGRIDLINE.
          if(sViewYGridLine.trim().equals("N"))
           axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
          else
          {
            yAxisGridLines = new ChartStroke( new BasicStroke( gridst ), kolor);
            axisProperties.getYAxisProperties().setGridLineChartStroke( yAxisGridLines );
            axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
          }
        // The inherited exportImage receives the assembled chart and the stored file name.
        super.exportImage(axisChart, sChartFileName);
    }
     /**
      * Builds the same ChartType.AREA data set as areaChart. Unlike areaChart, XAXISTITLE,
      * YAXISTITLE and CHARTTITLE must be present here, because trim on a missing key throws
      * NullPointerException.
      */
     public void stackedArea() throws ChartDataException
    {
        ChartProperties chartProperties = new ChartProperties();

        String[] xAxisLabels = (String[])htCharts.get("xALabels");
        String xAxisTitle = (String)htCharts.get("XAXISTITLE");
        if(xAxisTitle.trim().equalsIgnoreCase(""))
         xAxisTitle =" ";
        String yAxisTitle = (String)htCharts.get("YAXISTITLE");
        if(yAxisTitle.trim().equalsIgnoreCase(""))
         yAxisTitle =" ";
        String sChartTitle = (String)htCharts.get("CHARTTITLE");
        if(sChartTitle.trim().equalsIgnoreCase(""))
         sChartTitle =" ";
        String hideChartTitle = (String)htCharts.get("VIEWCHARTTITLE");
        if(hideChartTitle == null || hideChartTitle.trim().equals(""))
         hideChartTitle ="N";
        if(hideChartTitle.equals("Y"))
           sChartTitle = " ";
  chartProperties = ChartUtil.setChartProperties(chartProperties,htCharts);
        String[] legendLabels = (String[])htCharts.get("sLegends");
        // DataSeries constructor takes the "x" axis labels, "x" axis title, "y" axis title and the chart title, in that order.
        DataSeries dataSeries  = new DataSeries( xAxisLabels, xAxisTitle, yAxisTitle, sChartTitle );
        // Create a DataSet specifying data to use, name for data, and the type (an Area Chart).
        String schbgColor = (String)htCharts.get("CHARTBACKGROUNDCOLOR");
        Color xlbgcolor = ChartUtil.getPaint(schbgColor);

   Paint[] paints = ColorGenerator.getPresSetColors(legendLabels.length,xlbgcolor);
        AreaChartProperties areaChartProperties = new AreaChartProperties();
        // As in areaChart, each row of data needs one paint and one legend label.
        AxisChartDataSet axisChartDataSet = new AxisChartDataSet( data, legendLabels, paints, ChartType.AREA, areaChartProperties );
        dataSeries.addIAxisPlotDataSet( axisChartDataSet );

        // Axis properties
        AxisProperties axisProperties = new AxisProperties(  );
        ChartFont axisChFont = ChartUtil.createAxisChartFont(htCharts);
        axisProperties.getXAxisProperties().setAxisTitleChartFont(axisChFont);
        axisProperties.getYAxisProperties().setAxisTitleChartFont(axisChFont);
        //Axis label font
        axisChFont = ChartUtil.createXAxisScaleChartFont(htCharts);
        axisProperties.getXAxisProperties().setScaleChartFont(axisChFont);
        axisChFont = ChartUtil.createYAxisScaleChartFont(htCharts);
        axisProperties.getYAxisProperties().setScaleChartFont(axisChFont);
        String sXAxisLabelOrientation = (String)htCharts.get("XAXISLABELORIENTATION");
        if(sXAxisLabelOrientation.trim().equals("Vertical")) // set x axis label vertical
         axisProperties.setXAxisLabelsAreVertical(true);
        else // set x axis label horizontal
         axisProperties.setXAxisLabelsAreVertical(false);
        //Y axis min and max value, increment value
        String sMaxValue = (String)htCharts.get("STARTSCALE");
        String sIncrementScale = (String)htCharts.get("INCREMENTSCALE");
        // The same scale rule applies: ENDSCALE is the y axis minimum and INCREMENTSCALE the step,
        // used only when VIEWSCALE is "Y".
        String sMinValue = (String)htCharts.get("ENDSCALE");
        // The scale calculator is built and applied to the y axis, for a chart with a scale only
if(((String)htCharts.get("VIEWSCALE")).equals("Y"))
 ((DataAxisProperties) axisProperties.getYAxisProperties()).setScaleCalculator( new UserDefinedScaleCalculator( new Double( sMinValue ), new Double( sIncrementScale ) ) );
       // Set Legend Properties
        LegendProperties legendProperties = new LegendProperties(  );
        legendProperties = ChartUtil.setLegendProperties(legendProperties,htCharts);
      // Chart height and width come from the display attributes
   int lht = 300;
   int lwd = 300;
   String chartDimension = (String)htCharts.get("CHARTHEIGHT");
   lht = ChartUtil.getInt(chartDimension);
   chartDimension = (String)htCharts.get("CHARTWIDTH");
   // Width is again passed before height to AxisChart.
   lwd = ChartUtil.getInt(chartDimension);
      // Create the AxisChart object that represents the Area Chart.
   AxisChart axisChart = new AxisChart( dataSeries, chartProperties, axisProperties, legendProperties, lwd, lht );
  //Grid Lines Stroke Style
   String sGridStroke = (String)htCharts.get("GRIDSTROKE");
   String sGridColor = (String)htCharts.get("GRIDCOLOR");
   Color kolor = null;
   float gridst=0f;
          // Colour and stroke width feed both grids; each grid is drawn only when its
          // VIEWXGRIDLINE or VIEWYGRIDLINE value is not "N".
          kolor = ChartUtil.getPaint(sGridColor);
          gridst = ChartUtil.getFloat(sGridStroke);
   ChartStroke xAxisGridLines = new ChartStroke( new BasicStroke( 48 ),Color.white );
   String sViewXGridLine = (String)htCharts.get("VIEWXGRIDLINE");
          if(sViewXGridLine.trim().equals("N"))
          axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE) ;
          else
          {
           xAxisGridLines = new ChartStroke( new BasicStroke( gridst ), kolor);
           axisProperties.getXAxisProperties().setGridLineChartStroke( xAxisGridLines );
           axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS) ;
          }
   ChartStroke yAxisGridLines = new ChartStroke( new BasicStroke( 48 ),Color.white  );
   String sViewYGridLine = (String)htCharts.get("VIEWYGRIDLINE");
          if(sViewYGridLine.trim().equals("N"))
           axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
          else
          {
           yAxisGridLines = new ChartStroke( new BasicStroke( gridst ), kolor);
           axisProperties.getYAxisProperties().setGridLineChartStroke( yAxisGridLines );
           axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
          }
        // Exports through the same inherited method as areaChart.
        super.exportImage(axisChart, sChartFileName);
  }
 /**
  * Runs the chart with one series of four values (250, 45, -36 and 60) across four year labels,
  * using attributes from ChartDisplayAttributes; any failure ends the run with an exception.
  */
 public static void main(String[] args) throws Exception
 {
  ChartDisplayAttributes chartDisplayAttributes = new ChartDisplayAttributes();
  Hashtable htCharts = chartDisplayAttributes.getDisplayAttributes(15,6);
  String[] xLabels = { "1998", "1999", "2000", "2001" };
        // Labels and legends are stored under the keys that areaChart reads, xALabels and
        // sLegends.
        htCharts.put("xALabels",xLabels);
  String[] sLegends ={"Errors"};
  htCharts.put("sLegends",sLegends);
  double[][] cData = {{250,45,-36,60}};
  AreaCharts areaCharts = new AreaCharts(htCharts,cData,"D:\\EvnelioOutput\\chart\\areaChart_1");
  areaCharts.run();
 }
    }
