package com.brivelio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.util.Hashtable;

import org.jCharts.axisChart.AxisChart;
import org.jCharts.chartData.AxisChartDataSet;
import org.jCharts.chartData.ChartDataException;
import org.jCharts.chartData.DataSeries;
import org.jCharts.properties.AxisProperties;
import org.jCharts.properties.AxisTypeProperties;
import org.jCharts.properties.BarChartProperties;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.ClusteredBarChartProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.StackedBarChartProperties;
import org.jCharts.properties.util.ChartFont;
import org.jCharts.properties.util.ChartStroke;
import org.jCharts.types.ChartType;

/**
 * Renders bar charts (plain, clustered, stacked) from the settings in htCharts and the values in
 * data, and writes them through exportImage to sChartFileName, in the same way as AreaCharts.
 */
public class BarCharts extends AxisCharts
{
    String sChartFileName;
    Hashtable htCharts;
    double data[][];

    BarCharts()
    {
    }

    /**
     * Each row of data belongs to one legend label (sLegends) and each column to one x label
     * (xALabels).
     */
    BarCharts(Hashtable htCharts, double data[][], String sChartFileName)
    {
        this.htCharts = htCharts;
        this.data = data;
        this.sChartFileName = sChartFileName;
    }

    public void run() throws ChartDataException
    {
        clusteredBars();
    }

    public void barChart() throws ChartDataException
    {
        drawBars(ChartType.BAR, new BarChartProperties());
    }

    public void clusteredBars() throws ChartDataException
    {
        drawBars(ChartType.BAR_CLUSTERED, new ClusteredBarChartProperties());
    }

    public void stackedBars() throws ChartDataException
    {
        drawBars(ChartType.BAR_STACKED, new StackedBarChartProperties());
    }

    private void drawBars(ChartType chartType, BarChartProperties barChartProperties) throws ChartDataException
    {
        ChartProperties chartProperties = new ChartProperties();

        String[] xAxisLabels = (String[])htCharts.get("xALabels");
        String xAxisTitle = (String)htCharts.get("XAXISTITLE");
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
        if(hideChartTitle.equals("Y"))
           sChartTitle = " ";

        chartProperties = ChartUtil.setChartProperties(chartProperties,htCharts);
        String[] legendLabels = (String[])htCharts.get("sLegends");
        DataSeries dataSeries  = new DataSeries( xAxisLabels, xAxisTitle, yAxisTitle, sChartTitle );
        String schbgColor = (String)htCharts.get("CHARTBACKGROUNDCOLOR");
        Color xlbgcolor = ChartUtil.getPaint(schbgColor);

        // One paint per legend label; rows of data, legendLabels and paints are matched by index.
        Paint[] paints = ColorGenerator.getPresSetColors(legendLabels.length,xlbgcolor);
        AxisChartDataSet axisChartDataSet = new AxisChartDataSet( data, legendLabels, paints, chartType, barChartProperties );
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

        // Set Legend Properties
        LegendProperties legendProperties = new LegendProperties(  );
        legendProperties = ChartUtil.setLegendProperties(legendProperties,htCharts);
        // Chart height and width come from the display attributes
        int lht = ChartUtil.getInt((String)htCharts.get("CHARTHEIGHT"));
        int lwd = ChartUtil.getInt((String)htCharts.get("CHARTWIDTH"));
        AxisChart axisChart = new AxisChart( dataSeries, chartProperties, axisProperties, legendProperties, lwd, lht );

        //Grid Lines Stroke Style
        Color kolor = ChartUtil.getPaint((String)htCharts.get("GRIDCOLOR"));
        float gridst = ChartUtil.getFloat((String)htCharts.get("GRIDSTROKE"));
        String sViewXGridLine = (String)htCharts.get("VIEWXGRIDLINE");
        if(sViewXGridLine.trim().equals("N"))
         axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
        else
        {
         axisProperties.getXAxisProperties().setGridLineChartStroke( new ChartStroke( new BasicStroke( gridst ), kolor) );
         axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
        }
        String sViewYGridLine = (String)htCharts.get("VIEWYGRIDLINE");
        if(sViewYGridLine.trim().equals("N"))
         axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
        else
        {
         axisProperties.getYAxisProperties().setGridLineChartStroke( new ChartStroke( new BasicStroke( gridst ), kolor) );
         axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
        }
        super.exportImage(axisChart, sChartFileName);
    }
}
