/*
 * Draws a pie chart image with jCharts from the first row of a data matrix. The title, data
 * labels, colours, border, start angle, legend and size come from a Hashtable of display
 * attributes, and the slice labels come from its "sLegends" entry. run() calls
 * zeroDegreeOffsetChart, which sets a 45-degree start angle that a PIEOFFSET entry can replace.
 * outputChart then builds the properties and the data set and passes the finished chart to the
 * base class export under the stored file name. The parse helpers turn unreadable numeric text
 * into 0 instead of throwing.
 */
package com.brivelio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.util.Hashtable;

import org.jCharts.chartData.ChartDataException;
import org.jCharts.chartData.PieChartDataSet;
import org.jCharts.chartData.processors.PieChartDataProcessor;
import org.jCharts.nonAxisChart.PieChart2D;
import org.jCharts.properties.AxisProperties;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.PieChart2DProperties;
import org.jCharts.properties.util.ChartFont;
import org.jCharts.types.PieLabelType;

public class PieChart extends UserGuideBase {
    String sChartFileName;
    /**
     * Display attributes read by outputChart. It needs a String[] under "sLegends" and a non-null
     * DATALABELS entry.
     */
    Hashtable htCharts;
    /**
     * Holds the same array as the first row passed to the constructor, so percentage conversion
     * also changes the caller's data.
     */
    double[] data;
    int i=2;
    
    PieChart() {
    }

    /**
     * Only cData[0] is charted.
     */
    PieChart(Hashtable htCharts, double[][] cData, String sChartFileName) {
        this.htCharts = htCharts;
        this.data = cData[0];
        this.sChartFileName = sChartFileName;
    }
    
    @Override
    public void run() throws Throwable {
        this.zeroDegreeOffsetChart();
    }
    
    /**
     * Returns the case-insensitive position in Bottom, Right, Left, Top, so "left" gives 2. Blank
     * or unknown text gives 0.
     */
    public int getPlacement(String lPlacement) {
        String legends[] = {"Bottom", "Right", "Left", "Top"};
        int index = 0;
        if (lPlacement != null && !lPlacement.trim().equalsIgnoreCase("")) {
            for (int k = 0; k < legends.length; k++) {
                if (lPlacement.trim().equalsIgnoreCase(legends[k])) {
                    index = k;
                    break;
                }
            }
        } else {
            // setting default position
            index = 0;
        }
        return index;
    }
    
    /**
     * Text that is not a whole number, such as "12px", gives 0.
     */
    public int getInt(String sVal) {
        int iret = 0;
        try {
            iret = Integer.parseInt(sVal.trim());
        } catch (NumberFormatException nexp) {
        }
        return iret;
    }
    
    /**
     * Style and size go through getInt, so non-numeric text gives plain style (0) and size 0.
     */
    public Font createFont(String fontName, String fontStyle, String fontSize) {
        int fstyle = 0;
        int fsize = 5;
        fstyle = getInt(fontStyle.trim());
        fsize = getInt(fontSize.trim());
        return new Font(fontName.trim(), fstyle, fsize);
    }
    
    public float getFloat(String sval) {
        float retFloat = 0.0f;
        try {
            retFloat = Float.parseFloat(sval);
        } catch (NumberFormatException nexp) {
        }
        return retFloat;
    }
    /**
     * Overwrites each entry in place with its share of the total. For {81, 55, 39, 20.6} the sum
     * is 195.6, so 81 becomes about 41.41.
     */
    public double[] changeToPercentage(double chdata[]){       
        double xdata[]=chdata;
        double dsum=0.0;
        for(int k=0;xdata!=null && k<xdata.length;k++){           
          dsum+=xdata[k];
        System.out.println("sum"+dsum);
        }
        for(int k=0;xdata!=null && k<xdata.length;k++){            
            xdata[k]=(xdata[k]*100)/dsum;
            System.out.println("percentage"+xdata[k]);
        }
        return xdata;
    }
    
    public void outputChart(PieChart2DProperties pieChart2DProperties, String name)
            throws ChartDataException {
        ChartProperties chartProperties = new ChartProperties();
        String sChartTitle = (String) htCharts.get("CHARTTITLE");
        // An empty title becomes a single space, so the data set always gets a non-empty title
        // string.
        if (sChartTitle == null || sChartTitle.trim().equalsIgnoreCase("")) {
            sChartTitle = " ";
        }
        
        String hideChartTitle = (String) htCharts.get("VIEWCHARTTITLE");
        hideChartTitle = ((hideChartTitle == null || hideChartTitle.trim().equals(""))
                                        ? "N"
                                        : "Y");
        hideChartTitle = (hideChartTitle.equals("Y") ? " " : hideChartTitle);
        chartProperties = ChartUtil.setChartProperties(chartProperties, htCharts);
        String legendLabels[] = (String[]) htCharts.get("sLegends");
        String schbgColor = (String) htCharts.get("CHARTBACKGROUNDCOLOR");
        Color xlbgcolor = ChartUtil.getPaint(schbgColor);
        // One colour is generated per legend label, so sLegends must have as many entries as data
        // has values.
        Paint paints[] = ColorGenerator.getPresSetColors(legendLabels.length,
                xlbgcolor);
        AxisProperties axes = new AxisProperties(); 
        String sDataLabels = (String) htCharts.get("DATALABELS");
        // Show Percentage converts this.data before the data set is built below. It then shows the
        // converted numbers as value labels.
        if (sDataLabels.trim().equals("Show Label")) {
            pieChart2DProperties.setPieLabelType(PieLabelType.LEGEND_LABELS);
        } else if (sDataLabels.trim().equals("Show Value")) {
            pieChart2DProperties.setPieLabelType(PieLabelType.VALUE_LABELS);
        } else if (sDataLabels.trim().equals("None")) {
            pieChart2DProperties.setPieLabelType(PieLabelType.NO_LABELS);
        } else if (sDataLabels.trim().equals("Show Percentage")) {
           
            data=changeToPercentage(data);
            System.out.println("data"+data);
            pieChart2DProperties.setPieLabelType(PieLabelType.VALUE_LABELS);
        }

        ChartFont chFont = ChartUtil.createLabelFont(htCharts);
        pieChart2DProperties.setValueLabelFont(chFont);
        String pieBorderColor = (String) htCharts.get("PIEBORDERCOLOR");
        Color kolor = ChartUtil.getPaint(pieBorderColor);
        pieChart2DProperties.setBorderPaint(kolor);
        String pieBorderStroke = (String) htCharts.get("PIEBORDERSTROKE");
        if (pieBorderStroke != null && !pieBorderStroke.trim().equals("")) {
        float stroke = ChartUtil.getFloat(pieBorderStroke);
        // Strokes thinner than 1 are raised to 1.5, so "0.5" draws at 1.5.
        if (stroke < 1.0) {
            stroke = 1.5f;
        }
        pieChart2DProperties.setBorderStroke(new BasicStroke(stroke));
        }
        String pieOffset = (String) htCharts.get("PIEOFFSET");
        if (pieOffset != null && !pieOffset.trim().equals("")) {
        // Replaces whatever start angle the caller set, such as the 45 from zeroDegreeOffsetChart.
        int pieoffSet = ChartUtil.getInt(pieOffset);
        pieChart2DProperties.setZeroDegreeOffset(pieoffSet);
        }
        LegendProperties legendProperties = new LegendProperties();
        legendProperties = ChartUtil.setLegendProperties(legendProperties,
                htCharts);
        PieChartDataSet pieChartDataSet = new PieChartDataSet(sChartTitle,
                this.data, legendLabels, paints,
                pieChart2DProperties);
        PieChartDataProcessor pieChartDataProcessor = new PieChartDataProcessor(
                pieChartDataSet);
        // Processes the data set before PieChart2D is built from it.
        pieChartDataProcessor.processData(); 
        
        // CHARTHEIGHT and CHARTWIDTH pass through getInt, so unreadable text gives a size of 0.
        String legendFontStyle = (String) htCharts.get("CHARTHEIGHT");
        int lht = getInt(legendFontStyle);
        legendFontStyle = (String) htCharts.get("CHARTWIDTH");
        int lwd = getInt(legendFontStyle);
        PieChart2D pieChart2D = new PieChart2D(pieChartDataSet,
                legendProperties, chartProperties, lwd, lht);        
        // Writes the image through the base class under the file name given to the constructor.
        super.exportImage(pieChart2D, sChartFileName);
    }

    public void basicChart() throws ChartDataException {
        PieChart2DProperties pieChart2DProperties = new PieChart2DProperties();
        outputChart(pieChart2DProperties, "pieChartBasic");
    }

    public void zeroDegreeOffsetChart() throws ChartDataException {
        PieChart2DProperties pieChart2DProperties = new PieChart2DProperties();
        // This 45-degree start is the default that a PIEOFFSET attribute overrides.
        pieChart2DProperties.setZeroDegreeOffset(45);
        outputChart(pieChart2DProperties, "pieChartZeroOffset");
    }

    public void borderStroke() throws ChartDataException {
        PieChart2DProperties pieChart2DProperties = new PieChart2DProperties();
        pieChart2DProperties.setBorderStroke(new BasicStroke(4));
        outputChart(pieChart2DProperties, "pieChartBorderStroke");
    }

    public void borderPaint() throws ChartDataException {
        PieChart2DProperties pieChart2DProperties = new PieChart2DProperties();
        pieChart2DProperties.setBorderPaint(Color.gray);
        outputChart(pieChart2DProperties, "pieChartBorderPaint");
    }

    public static void main(String args[]) throws Throwable {
        ChartDisplayAttributes chartDisplayAttributes = new ChartDisplayAttributes();
        // Loads display attributes using the arguments 15 and 6, then adds four legend labels to
        // match the four data values.
        Hashtable htCharts = chartDisplayAttributes.getDisplayAttributes(15, 6);
        String sLegends[] = {"Sample Person", "BekuLand", "Viper GTS-R",
                "Corvette Z06"};
        htCharts.put("sLegends", sLegends);
        double[][] cData = {{81.0, 55.0, 39.0, 20.6}};
        PieChart pieChart = new PieChart(htCharts, cData,
                "D:\\EvnelioOutput\\chart\\piechart");
        pieChart.run();
    }
}
