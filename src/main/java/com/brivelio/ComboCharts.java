/*
 * Draws a line chart from a settings Hashtable and a two-dimensional data array, then writes it
 * out through the inherited exportImage. The constructor stores the settings map, the data and the
 * output file name. run hands control to stackedAreaLine, which reads titles, fonts, axis scale,
 * legend, size and grid settings from the map. It turns them into jCharts property objects,
 * attaches a single line dataset and exports the finished AxisChart. Row i of data is the series
 * labelled by legend entry i, and each column lines up with one x-axis label.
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

public class ComboCharts extends AxisCharts {
	/**
	 * Output file name passed to exportImage.
	 */
	String				sChartFileName;

	/**
	 * Display settings keyed by names such as "CHARTTITLE", "VIEWSCALE" and "GRIDCOLOR", plus the
	 * label arrays under "xALabels" and "sLegends".
	 */
	Hashtable			htCharts;

	/**
	 * One row per series, one value per x-axis label.
	 */
	double				data[][];

	ComboCharts() {
	}

	ComboCharts(Hashtable htCharts, double data[][], String sChartFileName) {
		this.htCharts = htCharts;
		this.data = data;
		this.sChartFileName = sChartFileName;
	}

	@Override
	public void run() throws ChartDataException {
		stackedAreaLine();
	}

	/**
	 * Despite the method name, the dataset is drawn as ChartType.LINE. Every setting comes from
	 * htCharts, so "sLegends" and "xALabels" must be present: the legend length sizes the paints,
	 * strokes and shapes arrays.
	 */
	public void stackedAreaLine() throws ChartDataException {
		AxisChart axisChart;
		String sIncrementScale = "";
		String sMinValue = "";
		String sMaxValue = "";
		ChartProperties chartProperties = new ChartProperties();

		String[] xAxisLabels = (String[]) htCharts.get("xALabels");

		String xAxisTitle = (String) htCharts.get("XAXISTITLE");
		// A missing or blank title becomes a single space, so DataSeries always gets a non-empty
		// string. The y-axis title and chart title are handled the same way below.
		if (xAxisTitle == null || xAxisTitle.trim().equalsIgnoreCase(""))
			xAxisTitle = " ";
		String yAxisTitle = (String) htCharts.get("YAXISTITLE");
		if (yAxisTitle == null || yAxisTitle.trim().equalsIgnoreCase(""))
			yAxisTitle = " ";
		String sChartTitle = (String) htCharts.get("CHARTTITLE");
		if (sChartTitle == null || sChartTitle.trim().equalsIgnoreCase(""))
			sChartTitle = " ";
		// Despite its variable name, "Y" hides the title and anything else shows it. A missing
		// value counts as "N", which keeps the title.
		String hideChartTitle = (String) htCharts.get("VIEWCHARTTITLE");
		if (hideChartTitle == null || hideChartTitle.trim().equals(""))
			hideChartTitle = "N";
		if (hideChartTitle.equals("Y"))
			sChartTitle = " ";

		chartProperties = ChartUtil.setChartProperties(chartProperties, htCharts);
		String[] legendLabels = (String[]) htCharts.get("sLegends");
		DataSeries dataSeries = new DataSeries(xAxisLabels, xAxisTitle, yAxisTitle, sChartTitle);

		String schbgColor = (String) htCharts.get("CHARTBACKGROUNDCOLOR");
		Color xlbgcolor = ChartUtil.getPaint(schbgColor);
		// One colour per legend entry, generated with the chart background colour passed in.
		Paint[] paints = ColorGenerator.getPresSetColors(legendLabels.length, xlbgcolor);

		AxisProperties axisProperties = new AxisProperties();
		//Setting the Axis Title Font
		ChartFont axisChFont = ChartUtil.createAxisChartFont(htCharts);
		axisProperties.getXAxisProperties().setAxisTitleChartFont(axisChFont);
		axisProperties.getYAxisProperties().setAxisTitleChartFont(axisChFont);

		//Setting the XAxis Scale Font
		axisChFont = ChartUtil.createXAxisScaleChartFont(htCharts);
		axisProperties.getXAxisProperties().setScaleChartFont(axisChFont);

		//Setting the YAxis Scale Font
		axisChFont = ChartUtil.createYAxisScaleChartFont(htCharts);
		axisProperties.getYAxisProperties().setScaleChartFont(axisChFont);

		//Setting the Xaxis Label orientation
		String sXAxisLabelOrientation = (String) htCharts.get("XAXISLABELORIENTATION");
		if (sXAxisLabelOrientation.trim().equals("Vertical"))
			axisProperties.setXAxisLabelsAreVertical(true);
		else
			axisProperties.setXAxisLabelsAreVertical(false);

		// STARTSCALE is read into sMaxValue and ENDSCALE into sMinValue. Only ENDSCALE (as the
		// minimum) and INCREMENTSCALE (as the step) reach the y-axis scale calculator, set for a chart
		// with a scale (ViewScale Y) only. A non-numeric value then makes the Double constructor throw.
		sMaxValue = (String) htCharts.get("STARTSCALE");
		sIncrementScale = (String) htCharts.get("INCREMENTSCALE");
		sMinValue = (String) htCharts.get("ENDSCALE");
		if (((String) htCharts.get("VIEWSCALE")).equals("Y"))
			((DataAxisProperties) axisProperties.getYAxisProperties()).setScaleCalculator(
				new UserDefinedScaleCalculator(new Double(sMinValue), new Double(sIncrementScale)));

		LegendProperties legendProperties = new LegendProperties();
		legendProperties = ChartUtil.setLegendProperties(legendProperties, htCharts);

		// The 300 defaults are always overwritten by the values parsed from CHARTHEIGHT and
		// CHARTWIDTH.
		int lht = 300;
		int lwd = 300;
		String chartDimension = (String) htCharts.get("CHARTHEIGHT");
		lht = ChartUtil.getInt(chartDimension);
		chartDimension = (String) htCharts.get("CHARTWIDTH");
		lwd = ChartUtil.getInt(chartDimension);
		// Width comes before height in the AxisChart constructor.
		axisChart = new AxisChart(dataSeries, chartProperties, axisProperties, legendProperties, lwd, lht);

		String sGridStroke = "", sGridColor = "";
		Color kolor = null;
		float gridst = 0;
		sGridStroke = (String) htCharts.get("GRIDSTROKE");
		sGridColor = (String) htCharts.get("GRIDCOLOR");
		kolor = ChartUtil.getPaint(sGridColor);
		// One stroke width and one colour are shared by the x and y grid lines.
		gridst = ChartUtil.getFloat(sGridStroke);

		ChartStroke xAxisGridLines = new ChartStroke(new BasicStroke(48),
				java.awt.Color.white);
		String sViewXGridLine = (String) htCharts.get("VIEWXGRIDLINE");
		// Only the exact value "N" (after trimming) hides the x grid. Any other value draws grid
		// lines at labelled positions only, using the shared GRIDSTROKE width and GRIDCOLOR
		// colour.
		if (sViewXGridLine.trim().equals("N"))
			axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
		else {
			xAxisGridLines = new ChartStroke(new BasicStroke(gridst), kolor);
			axisProperties.getXAxisProperties().setGridLineChartStroke(xAxisGridLines);
			axisProperties.getXAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
		}

		ChartStroke yAxisGridLines = new ChartStroke(new BasicStroke(48),
				java.awt.Color.white);
		String sViewYGridLine = (String) htCharts.get("VIEWYGRIDLINE");
		// The y grid follows the same rule as the x grid.
		if (sViewYGridLine.trim().equals("N"))
			axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_NONE);
		else {
			yAxisGridLines = new ChartStroke(new BasicStroke(gridst), kolor);
			axisProperties.getYAxisProperties().setGridLineChartStroke(yAxisGridLines);
			axisProperties.getYAxisProperties().setShowGridLines(AxisTypeProperties.GRID_LINES_ONLY_WITH_LABELS);
		}

		Stroke[] strokes = new Stroke[legendLabels.length];
		Shape[] shapes = new Shape[legendLabels.length];
		Shape[] arrShapes = { PointChartProperties.SHAPE_CIRCLE, PointChartProperties.SHAPE_DIAMOND,
				PointChartProperties.SHAPE_TRIANGLE };

		// cycle through the point shapes, one per legend entry
		int y = 0;
		// Shapes repeat in the order circle, diamond, triangle. For example, five legends get
		// circle, diamond, triangle, circle, diamond, because y wraps to 0 on reaching 3.
		for (int i = 0; i < legendLabels.length; i++) {
			if (y == arrShapes.length)
				y = 0;
			// Every series uses the same default line stroke, so only point shapes and paints tell
			// the lines apart.
			strokes[i] = LineChartProperties.DEFAULT_LINE_STROKE;
			shapes[i] = arrShapes[y];
			y++;
		}
		LineChartProperties lineChartProperties = new LineChartProperties(strokes, shapes);

		// Data rows, legendLabels and paints are matched by index, so data needs one row per
		// legend label.
		AxisChartDataSet axisChartDataSet = new AxisChartDataSet(data, legendLabels, paints, ChartType.LINE,
				lineChartProperties);

		// The dataset is attached to dataSeries before the export renders the chart.
		dataSeries.addIAxisPlotDataSet(axisChartDataSet);
		super.exportImage(axisChart, sChartFileName);

	}

	/**
	 * Renders a sample chart: one series, "Errors", over three year labels. Any failure is
	 * swallowed.
	 */
	public static void main(String args[]) {
		ChartDisplayAttributes chartDisplayAttributes = new ChartDisplayAttributes();
		Hashtable htCharts = chartDisplayAttributes.getDisplayAttributes(15, 6);

		String xLabels[] = { "1998", "1999", "2000" };
		htCharts.put("xALabels", xLabels);
		String sLegends[] = { "Errors" };
		htCharts.put("sLegends", sLegends);
		double cData[][] = { { 250, 45, 55 } };

		ComboCharts comboCharts = new ComboCharts(htCharts, cData, "D:\\EvnelioOutput\\chart\\comboChart");

		try {
			comboCharts.run();
		} catch (Throwable e) {

		}
	}

}
