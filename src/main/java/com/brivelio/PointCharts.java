/*
 * Draws point charts with the jCharts library from a Hashtable of display settings and a
 * two-dimensional array of values, then hands the finished chart to the inherited exportImage with
 * the stored file name. The three builders basicChart, shapes and nullValues each read the same
 * keys from htCharts and build chart, axis and legend properties from them. Each gives every
 * legend series one of four preset point styles in rotation and wraps the data in one point data
 * set. run calls only nullValues, which first writes NaN into two cells of the data. The
 * three-argument constructor must be used before any builder, because the no-argument one leaves
 * every input field null.
 */
package com.brivelio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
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
import org.jCharts.properties.PointChartProperties;
import org.jCharts.properties.util.ChartFont;
import org.jCharts.properties.util.ChartStroke;
import org.jCharts.types.ChartType;

/**
 * Subclass of AxisCharts; the only inherited member used here is exportImage, which each builder
 * calls last with the assembled AxisChart.
 */
public class PointCharts extends AxisCharts {

    /**
     * Settings table read by every builder. "xALabels" and "sLegends" must hold String arrays and
     * the other keys Strings; a value of another type fails its cast with ClassCastException.
     */
    Hashtable htCharts;
    /**
     * One row per legend series and one column per x-axis label, matched by index. The constructor
     * stores the caller's array reference, so the NaN writes in nullValues change the caller's
     * array too.
     */
    double[][] data;
    String sChartFileName;
	
    /**
     * Preset point shapes, kept index-aligned with tempFillPointFlags and tempOutlinePaints;
     * series i takes entry i modulo 4.
     */
    Shape[] jShapes = {
		PointChartProperties.SHAPE_CIRCLE, 
		PointChartProperties.SHAPE_DIAMOND, 
		PointChartProperties.SHAPE_SQUARE, 
		PointChartProperties.SHAPE_TRIANGLE
	};
    /**
     * With these flags, circles and squares are drawn filled and diamonds and triangles are drawn
     * as outlines only.
     */
    boolean[] tempFillPointFlags = { true, false, true, false };
    Paint[] tempOutlinePaints = { Color.blue, Color.black, Color.red, Color.green };
    
    /**
     * Leaves htCharts, data and sChartFileName null, so any builder called on such an instance
     * throws NullPointerException at its first htCharts.get.
     */
    public PointCharts() throws Throwable {};
    
    /**
     * Stores the three references as given, without checks; the ChartDataException in the throws
     * clause is not raised by these assignments.
     */
    public PointCharts(Hashtable htCharts, double[][] cData, String sChartFileName) throws ChartDataException {
        this.htCharts = htCharts;
        data = cData;
        this.sChartFileName = sChartFileName;        
    }
    
    /**
     * Entry point used by main; basicChart and shapes are reached only by calling them directly.
     */
    public void run() throws ChartDataException {
	    nullValues();
    }

    /**
     * Builds the chart with the data exactly as supplied and exports it; any failure to parse a
     * setting surfaces as a runtime exception before exportImage is reached.
     */
    public void basicChart() throws ChartDataException {
        ChartProperties chartProperties = new ChartProperties();

        String[] xAxisLabels = (String[]) htCharts.get("xALabels");
        String xAxisTitle = (String) htCharts.get("XAXISTITLE");
        // A null or blank title becomes a single space; a non-blank title is kept untrimmed here,
        // whereas nullValues trims it.
        if (xAxisTitle == null || xAxisTitle.trim().equalsIgnoreCase("")) xAxisTitle = " ";
        String yAxisTitle = (String) htCharts.get("YAXISTITLE");
        if (yAxisTitle == null || yAxisTitle.trim().equalsIgnoreCase("")) yAxisTitle = " ";
        String sChartTitle = (String) htCharts.get("CHARTTITLE");
        if (sChartTitle == null || sChartTitle.trim().equalsIgnoreCase("")) sChartTitle = " ";
        String hideChartTitle = (String) htCharts.get("VIEWCHARTTITLE");        
        hideChartTitle = ((hideChartTitle != null && !hideChartTitle.trim().equals("")) ? "Y" : "N");
        hideChartTitle = (hideChartTitle.equals("Y") ? " " : hideChartTitle);        
        // ChartUtil fills the chart-level properties from the same table, and the returned object
        // replaces the fresh one.
        chartProperties = ChartUtil.setChartProperties(chartProperties, htCharts);
        String[] legendLabels = (String[]) htCharts.get("sLegends");
        // The DataSeries gets its data set later, at the addIAxisPlotDataSet call; that call must
        // come before the AxisChart is built from it.
        DataSeries dataSeries = new DataSeries(xAxisLabels, xAxisTitle, yAxisTitle, sChartTitle);
        
        String schbgColor = (String) htCharts.get("CHARTBACKGROUNDCOLOR");
        Color xlbgcolor = ChartUtil.getPaint(schbgColor);

        // One paint per legend label, chosen against the background colour; a missing "sLegends"
        // entry throws NullPointerException here.
        Paint[] paints = ColorGenerator.getPresSetColors(legendLabels.length, xlbgcolor);

        AxisProperties axisProperties = new AxisProperties();

        ChartFont axisChFont = ChartUtil.createAxisChartFont(htCharts);
        axisProperties.getXAxisProperties().setAxisTitleChartFont(axisChFont);
        axisProperties.getYAxisProperties().setAxisTitleChartFont(axisChFont);

        // axis scale fonts

        axisChFont = ChartUtil.createXAxisScaleChartFont(htCharts);
        axisProperties.getXAxisProperties().setScaleChartFont(axisChFont);

        axisChFont = ChartUtil.createYAxisScaleChartFont(htCharts);
        axisProperties.getYAxisProperties().setScaleChartFont(axisChFont);

        // x axis label orientation options
        String sXAxisLabelOrientation = (String) htCharts.get("XAXISLABELORIENTATION");
        // XAXISLABELORIENTATION must be present. Only "Vertical" after trimming, with matching
        // case, turns the labels vertical; any other text keeps them horizontal.
        if (sXAxisLabelOrientation.trim().equals("Vertical")) {
            axisProperties.setXAxisLabelsAreVertical(true);
        } else {
            axisProperties.setXAxisLabelsAreVertical(false);
        }

        // Only ENDSCALE and INCREMENTSCALE feed the user-defined scale below, with ENDSCALE passed
        // as the scale's minimum and INCREMENTSCALE as its step.
        String sMaxValue = (String) htCharts.get("STARTSCALE");
        String sIncrementScale = (String) htCharts.get("INCREMENTSCALE");
        String sMinValue = (String) htCharts.get("ENDSCALE");

        // For a chart with a scale (ViewScale Y) only: new Double throws NumberFormatException if
        // ENDSCALE or INCREMENTSCALE is not numeric.
        if (((String) htCharts.get("VIEWSCALE")).equals("Y"))
        ((DataAxisProperties) axisProperties.getYAxisProperties()).setScaleCalculator(new UserDefinedScaleCalculator(new Double(sMinValue), new Double(sIncrementScale)));
        
        LegendProperties legendProperties = new LegendProperties();
        // Legend settings come from the same table through ChartUtil, and the returned object is
        // the one passed to AxisChart.
        legendProperties = ChartUtil.setLegendProperties(legendProperties, htCharts);

        String sGridStroke = (String) htCharts.get("GRIDSTROKE");
        String sGridColor = (String) htCharts.get("GRIDCOLOR");
        Color kolor = null;
        float gridst = (float) 0.0;
        kolor = ChartUtil.getPaint(sGridColor);
        // One colour and one stroke width, read from GRIDCOLOR and GRIDSTROKE, serve the grid
        // lines of both axes.
        gridst = ChartUtil.getFloat(sGridStroke);

        ChartStroke xAxisGridLines = new ChartStroke(new BasicStroke(48.0f), Color.white);
        String sViewXGridLine = (String) htCharts.get("VIEWXGRIDLINE");
        // VIEWXGRIDLINE must be present. "N" after trimming hides the X grid; any other value
        // draws grid lines only at labelled ticks, using the colour and width read above.
        if (sViewXGridLine.trim().equals("N")) {
            axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
        } else {
            xAxisGridLines = new ChartStroke(new BasicStroke(gridst), kolor);
            axisProperties.getXAxisProperties().setGridLineChartStroke(xAxisGridLines);
            axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
        }

        ChartStroke yAxisGridLines = new ChartStroke(new BasicStroke(48.0f), Color.white);
        String sViewYGridLine = (String) htCharts.get("VIEWYGRIDLINE");
        // The Y grid follows the same rule from VIEWYGRIDLINE.
        if (sViewYGridLine.trim().equals("N")) {
            axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
        } else {
            yAxisGridLines = new ChartStroke(new BasicStroke(gridst), kolor);
            axisProperties.getYAxisProperties().setGridLineChartStroke(yAxisGridLines);
            axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
        }

        // j first sizes the three style arrays to the series count and is then reset to 0 in the
        // loop, where it serves as the index into the four presets.
        int j = legendLabels.length;

        Shape[] shapes = new Shape[j];
        boolean[] fillPointFlags = new boolean[j];
        Paint[] outlinePaints = new Paint[j];

        // cycle through the four preset point styles
        int i;
        // Example with six legends: the shapes run circle, diamond, square, triangle, circle,
        // diamond. The fill flags run true, false, true, false, true, false, and the outlines run
        // blue, black, red, green, blue, black.
        for (i = 0, j = 0; i < legendLabels.length; i++) {

            shapes[i] = jShapes[j];
            fillPointFlags[i] = tempFillPointFlags[j];
            outlinePaints[i] = tempOutlinePaints[j];

            j++;

            if (j == 4)
                j = 0;
        }
        
        int lht = 300, lwd = 300;
        String chartDimension = (String) htCharts.get("CHARTHEIGHT");
        // Height comes from CHARTHEIGHT and width from CHARTWIDTH, both converted by
        // ChartUtil.getInt.
        lht = ChartUtil.getInt(chartDimension);
        
        chartDimension = (String) htCharts.get("CHARTWIDTH");
        lwd = ChartUtil.getInt(chartDimension);
        
        PointChartProperties pointChartProperties = new PointChartProperties(shapes, fillPointFlags, outlinePaints);

        // Row k of data is drawn with legendLabels[k], paints[k] and the k-th point style, so the
        // number of rows, labels and styles line up by index.
        AxisChartDataSet axisChartDataSet = new AxisChartDataSet(data, legendLabels, paints,
                                                        ChartType.POINT, pointChartProperties);

        dataSeries.addIAxisPlotDataSet(axisChartDataSet);

        // AxisChart takes the width before the height, the reverse of the order in which they were
        // read.
        AxisChart axisChart = new AxisChart(dataSeries, chartProperties, axisProperties, legendProperties, lwd, lht);
        super.exportImage(axisChart,sChartFileName);
    }

    /**
     * Same settings and output as basicChart. The data set is attached before the chart size is
     * read here, which changes nothing because the two steps do not depend on each other.
     */
    public void shapes() throws ChartDataException {

        ChartProperties chartProperties = new ChartProperties();

        String[] xAxisLabels = (String[]) htCharts.get("xALabels");
        String xAxisTitle = (String) htCharts.get("XAXISTITLE");
        if (xAxisTitle == null || xAxisTitle.trim().equalsIgnoreCase("")) xAxisTitle = " ";
        String yAxisTitle = (String) htCharts.get("YAXISTITLE");
        if (yAxisTitle == null || yAxisTitle.trim().equalsIgnoreCase("")) yAxisTitle = " ";
        String sChartTitle = (String) htCharts.get("CHARTTITLE");
        if (sChartTitle == null || sChartTitle.trim().equalsIgnoreCase("")) sChartTitle = " ";
        String hideChartTitle = (String) htCharts.get("VIEWCHARTTITLE");
        hideChartTitle = ((hideChartTitle != null && !hideChartTitle.trim().equals("")) ? "Y" : "N");
        hideChartTitle = (hideChartTitle.equals("Y") ? " " : hideChartTitle);        
        chartProperties = ChartUtil.setChartProperties(chartProperties, htCharts);
        String[] legendLabels = (String[]) htCharts.get("sLegends");
        DataSeries dataSeries = new DataSeries(xAxisLabels, xAxisTitle, yAxisTitle, sChartTitle);
        
        String schbgColor = (String) htCharts.get("CHARTBACKGROUNDCOLOR");
        Color xlbgcolor = ChartUtil.getPaint(schbgColor);

        Paint[] paints = ColorGenerator.getPresSetColors(legendLabels.length, xlbgcolor);

        AxisProperties axisProperties = new AxisProperties();

        ChartFont axisChFont = ChartUtil.createAxisChartFont(htCharts);
        axisProperties.getXAxisProperties().setAxisTitleChartFont(axisChFont);
        axisProperties.getYAxisProperties().setAxisTitleChartFont(axisChFont);

        // axis scale fonts

        axisChFont = ChartUtil.createXAxisScaleChartFont(htCharts);
        axisProperties.getXAxisProperties().setScaleChartFont(axisChFont);

        axisChFont = ChartUtil.createYAxisScaleChartFont(htCharts);
        axisProperties.getYAxisProperties().setScaleChartFont(axisChFont);

        // x axis label orientation options
        String sXAxisLabelOrientation = (String) htCharts.get("XAXISLABELORIENTATION");
        if (sXAxisLabelOrientation.trim().equals("Vertical")) {
            axisProperties.setXAxisLabelsAreVertical(true);
        } else {
            axisProperties.setXAxisLabelsAreVertical(false);
        }

        String sMaxValue = (String) htCharts.get("STARTSCALE");
        String sIncrementScale = (String) htCharts.get("INCREMENTSCALE");
        String sMinValue = (String) htCharts.get("ENDSCALE");

        // The same VIEWSCALE rule applies: only "Y" installs the scale, and a non-numeric ENDSCALE
        // or INCREMENTSCALE throws NumberFormatException.
        if (((String) htCharts.get("VIEWSCALE")).equals("Y"))
        ((DataAxisProperties) axisProperties.getYAxisProperties()).setScaleCalculator(new UserDefinedScaleCalculator(new Double(sMinValue), new Double(sIncrementScale)));
      
        LegendProperties legendProperties = new LegendProperties();
        legendProperties = ChartUtil.setLegendProperties(legendProperties, htCharts);

        String sGridStroke = (String) htCharts.get("GRIDSTROKE");
        String sGridColor = (String) htCharts.get("GRIDCOLOR");

        Color kolor = null;
        float gridst = (float) 0.0;
        kolor = ChartUtil.getPaint(sGridColor);
        gridst = ChartUtil.getFloat(sGridStroke);

        ChartStroke xAxisGridLines = new ChartStroke(new BasicStroke(48.0f), Color.white);
        String sViewXGridLine = (String) htCharts.get("VIEWXGRIDLINE");
        if (sViewXGridLine.trim().equals("N")) {
            axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
        } else {
            xAxisGridLines = new ChartStroke(new BasicStroke(gridst), kolor);
            axisProperties.getXAxisProperties().setGridLineChartStroke(xAxisGridLines);
            axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
        }

        ChartStroke yAxisGridLines = new ChartStroke(new BasicStroke(48.0f), Color.white);
        String sViewYGridLine = (String) htCharts.get("VIEWYGRIDLINE");
        if (sViewYGridLine.trim().equals("N")) {
            axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
        } else {
            yAxisGridLines = new ChartStroke(new BasicStroke(gridst), kolor);
            axisProperties.getYAxisProperties().setGridLineChartStroke(yAxisGridLines);
            axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
        }

        int j = legendLabels.length;

        Shape[] shapes = new Shape[j];
        boolean[] fillPointFlags = new boolean[j];
        Paint[] outlinePaints = new Paint[j];

        // cycle through the four preset point styles
        int i;
        for (i = 0, j = 0; i < legendLabels.length; i++) {

            shapes[i] = jShapes[j];
            fillPointFlags[i] = tempFillPointFlags[j];
            outlinePaints[i] = tempOutlinePaints[j];

            j++;

            if (j == 4)
                j = 0;
        }
        
        PointChartProperties pointChartProperties = new PointChartProperties(shapes, fillPointFlags, outlinePaints);

        AxisChartDataSet axisChartDataSet = new AxisChartDataSet(data, legendLabels, paints,
                                                        ChartType.POINT, pointChartProperties);

        dataSeries.addIAxisPlotDataSet(axisChartDataSet);

        // The 300 defaults are replaced by the values ChartUtil.getInt returns for the two
        // dimension keys.
        int lht = 300, lwd = 300;
        String chartDimension = (String) htCharts.get("CHARTHEIGHT");
        lht = ChartUtil.getInt(chartDimension);
        
        chartDimension = (String) htCharts.get("CHARTWIDTH");
        lwd = ChartUtil.getInt(chartDimension);
        AxisChart axisChart = new AxisChart(dataSeries,
		 	 chartProperties,
			 axisProperties,
			 legendProperties,
             lwd, lht);
        super.exportImage(axisChart,sChartFileName);
    }

    /**
     * Like basicChart, but first writes NaN into columns 3 and 4 of the first data row so those
     * two points carry no value. data must therefore have at least one row with at least five
     * columns, or ArrayIndexOutOfBoundsException is thrown before any chart is built.
     */
    public void nullValues() throws ChartDataException {
        ChartProperties chartProperties = new ChartProperties();
        String[] xAxisLabels = (String[]) htCharts.get("xALabels");
       
        String xAxisTitle = (String) htCharts.get("XAXISTITLE");
        String yAxisTitle = (String) htCharts.get("YAXISTITLE");
        String sChartTitle = (String) htCharts.get("CHARTTITLE");
        // Unlike the other two builders, these titles are trimmed when kept; null or blank still
        // becomes a single space.
        xAxisTitle = (xAxisTitle != null && !xAxisTitle.trim().equalsIgnoreCase("") ? xAxisTitle.trim() : " ");
        yAxisTitle = (yAxisTitle != null && !yAxisTitle.trim().equalsIgnoreCase("") ? yAxisTitle.trim() : " ");
        sChartTitle = (sChartTitle != null && !sChartTitle.trim().equalsIgnoreCase("") ? sChartTitle.trim() : " ");
        String hideChartTitle = (String) htCharts.get("VIEWCHARTTITLE");
        hideChartTitle = ((hideChartTitle != null && !hideChartTitle.trim().equals("")) ? "Y" : "N");        
        hideChartTitle = (hideChartTitle.equals("Y") ? " " : hideChartTitle);        
        chartProperties = ChartUtil.setChartProperties(chartProperties, htCharts);
        String[] legendLabels = (String[]) htCharts.get("sLegends");
        DataSeries dataSeries = new DataSeries(xAxisLabels, xAxisTitle, yAxisTitle, sChartTitle);

        // The write goes into the caller's array. With main's data, the values for "2001" and
        // "2002" (66 and 145) become NaN.
        data[0][3] = Double.NaN;
        data[0][4] = Double.NaN;

	    String schbgColor = (String) htCharts.get("CHARTBACKGROUNDCOLOR");
        Color xlbgcolor = ChartUtil.getPaint(schbgColor);
        
        Paint[] paints = ColorGenerator.getPresSetColors(legendLabels.length, xlbgcolor);

        AxisProperties axisProperties = new AxisProperties();

        ChartFont axisChFont = ChartUtil.createAxisChartFont(htCharts);
        axisProperties.getXAxisProperties().setAxisTitleChartFont(axisChFont);
        axisProperties.getYAxisProperties().setAxisTitleChartFont(axisChFont);

	   // axis scale fonts

	   axisChFont = ChartUtil.createXAxisScaleChartFont(htCharts);
       axisProperties.getXAxisProperties().setScaleChartFont(axisChFont);

	   axisChFont = ChartUtil.createYAxisScaleChartFont(htCharts);
	   axisProperties.getYAxisProperties().setScaleChartFont(axisChFont);

	   // x axis label orientation options
	   String sXAxisLabelOrientation = (String) htCharts.get("XAXISLABELORIENTATION");
	   // The orientation rule matches basicChart: only a trimmed, case-matching "Vertical" makes
	   // the labels vertical.
	   if (sXAxisLabelOrientation.trim().equals("Vertical")) {
		axisProperties.setXAxisLabelsAreVertical(true);
            } else {
		axisProperties.setXAxisLabelsAreVertical(false);
	   }

	   String sMaxValue = (String) htCharts.get("STARTSCALE");
	   String sIncrementScale = (String) htCharts.get("INCREMENTSCALE");
	   String sMinValue = (String) htCharts.get("ENDSCALE");

	   // Same scale rule as the other builders: an exact "Y" installs a scale whose minimum is
	   // ENDSCALE and whose step is INCREMENTSCALE.
	   if (((String) htCharts.get("VIEWSCALE")).equals("Y"))
	   ((DataAxisProperties) axisProperties.getYAxisProperties()).setScaleCalculator(new UserDefinedScaleCalculator(new Double(sMinValue), new Double(sIncrementScale)));

	   LegendProperties legendProperties = new LegendProperties();
	   legendProperties = ChartUtil.setLegendProperties(legendProperties, htCharts);

	   String sGridStroke = (String) htCharts.get("GRIDSTROKE");
	   String sGridColor = (String) htCharts.get("GRIDCOLOR");

	   Color kolor = null;
	   float gridst = (float) 0.0;
	   kolor = ChartUtil.getPaint(sGridColor);
	   gridst = ChartUtil.getFloat(sGridStroke);

	   ChartStroke xAxisGridLines = new ChartStroke(new BasicStroke(48.0f), Color.white);
	   String sViewXGridLine = (String) htCharts.get("VIEWXGRIDLINE");
	   // The grid rules match basicChart: "N" hides a grid, and any other value draws it at
	   // labelled ticks only.
	   if (sViewXGridLine.trim().equals("N")) {
		axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
            } else {
		xAxisGridLines = new ChartStroke(new BasicStroke(gridst), kolor);
		axisProperties.getXAxisProperties().setGridLineChartStroke(xAxisGridLines);
		axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
	   }

	   ChartStroke yAxisGridLines = new ChartStroke(new BasicStroke(48.0f), Color.white);
	   String sViewYGridLine = (String) htCharts.get("VIEWYGRIDLINE");
	   if (sViewYGridLine.trim().equals("N")) {
		axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
	   } else {
		yAxisGridLines = new ChartStroke(new BasicStroke(gridst), kolor);
		axisProperties.getYAxisProperties().setGridLineChartStroke(yAxisGridLines);
		axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
	   }

	   int j = legendLabels.length;

	   Shape[] shapes = new Shape[j];
	   boolean[] fillPointFlags = new boolean[j];
	   Paint[] outlinePaints = new Paint[j];

	   // cycle through the four preset point styles
	   int i;
	   // The style rotation is the same as in basicChart, so series beyond the fourth reuse the
	   // presets from the circle onward.
	   for (i = 0, j = 0; i < legendLabels.length; i++) {

		shapes[i] = jShapes[j];
		fillPointFlags[i] = tempFillPointFlags[j];
		outlinePaints[i] = tempOutlinePaints[j];

		j++;

		if (j == 4)
			j = 0;
	   }

	    int lht = 300, lwd = 300;
	    String chartDimension = (String) htCharts.get("CHARTHEIGHT");
	  
		  
	    // Height and width are read the same way as in the other builders, and the width again
	    // goes first into AxisChart.
	    lht = ChartUtil.getInt(chartDimension);
	    
	    chartDimension = (String) htCharts.get("CHARTWIDTH");
	    
	    lwd = ChartUtil.getInt(chartDimension);

        PointChartProperties pointChartProperties = new PointChartProperties(shapes, fillPointFlags, outlinePaints);


        // The data set is built after the NaN writes, so the blanked cells are part of what gets
        // drawn.
        AxisChartDataSet axisChartDataSet = new AxisChartDataSet(data, legendLabels, paints,
                                                        ChartType.POINT, pointChartProperties);

        dataSeries.addIAxisPlotDataSet(axisChartDataSet);

        AxisChart axisChart = new AxisChart(dataSeries, chartProperties, axisProperties, legendProperties, lwd, lht);
        
        // Export is the last step; everything before it only builds objects in memory, and nothing
        // is written if an earlier step throws.
        super.exportImage(axisChart, sChartFileName);
    }			
	/**
	 * Demo run: it fetches display settings from ChartDisplayAttributes, adds seven year labels
	 * and one legend, and renders through run, hence through nullValues.
	 */
	public static void main(String args[]) throws Throwable {
        ChartDisplayAttributes chartDisplayAttributes = new ChartDisplayAttributes();
		Hashtable htCharts = chartDisplayAttributes.getDisplayAttributes(15,6);
		String[] xLabels = {"1998", "1999", "2000", "2001", "2002", "2003", "2004"};
       		// The keys must be spelled exactly as the builders read them, "xALabels" and
       		// "sLegends", with String arrays as values.
       		htCharts.put("xALabels", xLabels);
            
		String[] sLegends = {"Bugs"};
		htCharts.put("sLegends", sLegends);
		     		
		// A single row because there is one legend, and seven columns to match the seven labels;
		// the negative value simply plots below zero.
		double[][] cData = {{250,45,-36,66,145,80,55}};
         PointCharts pointChart = new PointCharts(htCharts, cData,
                                    "D:\\ReportOutput\\chart\\PointChart_1");
         // Because run calls nullValues, this chart shows five points, with 2001 and 2002 left
         // empty.
         pointChart.run();
	}	            
}
