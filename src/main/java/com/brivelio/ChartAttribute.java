/*
 * Holds the settings for one chart as a serializable bean: identifiers, size, titles, axes, grid,
 * scale, legend, bar, pie, line and point options, and label, legend and axis-scale fonts. Most
 * values are strings stored exactly as passed, and the field initializers give each a default, so
 * a new instance is already a complete configuration and callers only override what differs. The
 * label, legend and axis-scale font settings are held as ints or a float. Their setters come in
 * overloads taking an int or float, or a String that is parsed, and in several of them a blank,
 * unparsable or out-of-range input leaves the prior value in place. Setters can be called in any
 * order, and each one checks at most its own argument.
 */
package com.brivelio;

import java.io.Serializable;

/**
 * Apart from its setters, an instance does nothing. A getter returns what its setter last stored,
 * or the field's default if that setter never ran or ignored its input.
 */
public class ChartAttribute implements Serializable
{
    /**
     * Any int is stored, negatives included; until then the id is 0.
     */
    public void setChartId(int chart_id)
    {
        this.chartId = chart_id;
    }

    public int getChartId()
    {
        return chartId;
    }

    public void setRepId(int rep_id)
    {
        this.repId = rep_id;
    }

    public int getRepId()
    {
        return repId;
    }

    /**
     * Like every plain String setter in this class, this stores the reference with no trimming or
     * null check. A null therefore replaces the empty-string default, and the getter then returns
     * null.
     */
    public void setSRepType(String sRep_type)
    {
        this.sRepType = sRep_type;
    }

    public String getSRepType()
    {
        return sRepType;
    }

    public void setChartType(String chart_type)
    {
        this.chartType = chart_type;
    }

    public String getChartType()
    {
        return chartType;
    }

    public void setChartName(String chart_name)
    {
        this.chartName = chart_name;
    }

    public String getChartName()
    {
        return chartName;
    }

    public void setChartTitle(String chart_title)
    {
        this.chartTitle = chart_title;
    }

    public String getChartTitle()
    {
        return chartTitle;
    }

    /**
     * Height and width are held as text, each defaulting to "500", and nothing here checks that
     * they are numeric.
     */
    public void setChartHeight(String chart_height)
    {
        this.chartHeight = chart_height;
    }

    public String getChartHeight()
    {
        return chartHeight;
    }

    public void setChartWidth(String chart_width)
    {
        this.chartWidth = chart_width;
    }

    public String getChartWidth()
    {
        return chartWidth;
    }

    public void setChartTitleFontFamily(
        String chart_title_font_family
    )
    {
        this.chartTitleFontFamily = chart_title_font_family;
    }

    public String getChartTitleFontFamily()
    {
        return chartTitleFontFamily;
    }

    /**
     * The size is text with a default of "15"; a value such as "large" is stored unchanged.
     */
    public void setChartTitleFontSize(
        String chart_title_font_size
    )
    {
        this.chartTitleFontSize = chart_title_font_size;
    }

    public String getChartTitleFontSize()
    {
        return chartTitleFontSize;
    }

    public void setChartTitleFontWeight(
        String chart_title_font_weight
    )
    {
        this.chartTitleFontWeight = chart_title_font_weight;
    }

    public String getChartTitleFontWeight()
    {
        return chartTitleFontWeight;
    }

    public void setChartTitleFontColor(
        String chart_title_font_color
    )
    {
        this.chartTitleFontColor = chart_title_font_color;
    }

    public String getChartTitleFontColor()
    {
        return chartTitleFontColor;
    }

    public void setChartBackgroundColor(
        String chart_background_color
    )
    {
        this.chartBackgroundColor = chart_background_color;
    }

    public String getChartBackgroundColor()
    {
        return chartBackgroundColor;
    }

    public void setChartForeGroundColor(
        String chart_fore_ground_color
    )
    {
        this.chartForeGroundColor = chart_fore_ground_color;
    }

    public String getChartForeGroundColor()
    {
        return chartForeGroundColor;
    }

    /**
     * The axis title text is kept apart from the viewXaxisTitle and viewYAxisTitle flags, and
     * setting one does not change the other.
     */
    public void setXAxisTitle(String xaxis_title)
    {
        this.xAxisTitle = xaxis_title;
    }

    public String getXAxisTitle()
    {
        return xAxisTitle;
    }

    public void setYAxisTitle(String yaxis_title)
    {
        this.yAxisTitle = yaxis_title;
    }

    public String getYAxisTitle()
    {
        return yAxisTitle;
    }

    public void setAxisFontFamily(String axis_font_family)
    {
        this.axisFontFamily = axis_font_family;
    }

    public String getAxisFontFamily()
    {
        return axisFontFamily;
    }

    public void setAxisFontWeight(String axis_font_weight)
    {
        this.axisFontWeight = axis_font_weight;
    }

    public String getAxisFontWeight()
    {
        return axisFontWeight;
    }

    public void setAxisFontColor(String axis_font_color)
    {
        this.axisFontColor = axis_font_color;
    }

    public String getAxisFontColor()
    {
        return axisFontColor;

    }

    /**
     * Unlike getXAxisScaleFontSize, this returns the size as text, defaulting to "10". The two
     * sizes are separate fields, and neither setter updates the other.
     */
    public String getAxisFontSize()
    {
        return axisFontSize;
    }

    public void setAxisFontSize(String axis_font_size)
    {
        this.axisFontSize = axis_font_size;
    }

    /**
     * The scale flag defaults to "N", with start "10", increment "10" and end "250". None of these
     * setters checks that start is below end or that the increment is positive.
     */
    public void setScaleSetting(
        String scale_setting
    )
    {
        this.scaleSetting = scale_setting;
    }

    public String getScaleSetting()
    {
        return scaleSetting;

    }

    public void setStartScale(String start_scale)
    {
        this.startScale = start_scale;
    }

    public String getStartScale()
    {
        return startScale;
    }

    public void setIncrementScale(String increment_scale)
    {
        this.incrementScale = increment_scale;
    }

    public String getIncrementScale()
    {
        return incrementScale;
    }

    public void setEndScale(String end_scale)
    {
        this.endScale = end_scale;
    }

    public String getEndScale()
    {
        return endScale;
    }

    public void setZeroGridLine(
        String zero_grid_line
    )
    {
        this.zeroGridLine = zero_grid_line;
    }

    public String getZeroGridLine()
    {
        return zeroGridLine;
    }

    /**
     * The gridXLine and gridYLine flags are separate fields from viewXGridLine and viewYGridLine;
     * all four default to "N" and are set independently.
     */
    public void setGridXLine(String grid_x_line)
    {
        this.gridXLine = grid_x_line;
    }

    public String getGridXLine()
    {
        return gridXLine;
    }

    public void setGridYLine(String grid_y_line)
    {
        this.gridYLine = grid_y_line;
    }

    public String getGridYLine()
    {
        return gridYLine;
    }

    public void setGridColor(String grid_color)
    {
        this.gridColor = grid_color;
    }

    public String getGridColor()
    {
        return gridColor;
    }

    public void setGridStroke(String grid_stroke)
    {
        this.gridStroke = grid_stroke;
    }

    public String getGridStroke()
    {
        return gridStroke;
    }

    /**
     * legendPosition defaults to empty while legendPlacement defaults to "Bottom". They are
     * distinct fields, so setting one leaves the other as it was.
     */
    public void setLegendRequired(
        String legend_required
    )
    {
        this.legendRequired = legend_required;
    }

    public String getLegendRequired()
    {
        return legendRequired;
    }

    public void setLegendPosition(
        String legend_position
    )
    {
        this.legendPosition = legend_position;
    }

    public String getLegendPosition()
    {
        return legendPosition;
    }

    public void setLegendbackgroundColor(
        String legend_background_color
    )
    {
        this.legendbackgroundColor = legend_background_color;
    }

    public String getLegendbackgroundColor()
    {
        return legendbackgroundColor;
    }

    public void setDataSeries(String data_series)
    {
        this.dataSeries = data_series;
    }

    public String getDataSeries()
    {
        return dataSeries;
    }

    public void setHorizontalBar(
        String horizontal_bar
    )
    {
        this.horizontalBar = horizontal_bar;
    }

    public String getHorizontalBar()
    {
        return horizontalBar;
    }

    public void setBarlabelValue(
        String barlabel_value
    )
    {
        this.barlabelValue = barlabel_value;
    }

    public String getBarlabelValue()
    {
        return barlabelValue;
    }

    public void setBarWidth(String bar_width)
    {
        this.barWidth = bar_width;
    }

    public String getBarWidth()
    {
        return barWidth;
    }

    public void setPieOffset(String pie_offset)
    {
        this.pieOffset = pie_offset;
    }

    public String getPieOffset()
    {
        return pieOffset;
    }

    public void setPieBorderStroke(
        String pie_border_stroke
    )
    {
        this.pieBorderStroke = pie_border_stroke;
    }

    public String getPieBorderStroke()
    {
        return pieBorderStroke;
    }

    public void setPieBorderColor(
        String pie_border_color
    )
    {
        this.pieBorderColor = pie_border_color;
    }

    public String getPieBorderColor()
    {
        return pieBorderColor;
    }

    public void setPieValueLabel(
        String pie_value_label
    )
    {
        this.pieValueLabel = pie_value_label;
    }

    public String getPieValueLabel()
    {
        return pieValueLabel;
    }

    public void setPieLegendLabel(
        String pie_legend_label
    )
    {
        this.pieLegendLabel = pie_legend_label;
    }

    public String getPieLegendLabel()
    {
        return pieLegendLabel;
    }

    public void setDottedLine(String dotted_line)
    {
        this.dottedLine = dotted_line;
    }

    public String getDottedLine()
    {
        return dottedLine;
    }

    public void setLineWidth(String line_width)
    {
        this.lineWidth = line_width;
    }

    public String getLineWidth()
    {
        return lineWidth;
    }

    public void setLineShape(String line_shape)
    {
        this.lineShape = line_shape;
    }

    public String getLineShape()
    {
        return lineShape;
    }

    public void setPointShape(String point_shape)
    {
        this.pointShape = point_shape;
    }

    public String getPointShape()
    {
        return pointShape;
    }

    public void setPointFlag(String point_flag)
    {
        this.pointFlag = point_flag;
    }

    public String getPointFlag()
    {
        return pointFlag;
    }

    public void setPointOutLinePaint(
        String point_out_line_paint
    )
    {
        this.pointOutLinePaint = point_out_line_paint;
    }

    public String getPointOutLinePaint()
    {
        return pointOutLinePaint;
    }

    /**
     * This flag is stored apart from the icon border color and stroke, and changing it does not
     * touch either of them.
     */
    public void setLegendIconBorder(
        String legend_icon_border
    )
    {
        this.legendIconBorder = legend_icon_border;
    }

    public String getLegendIconBorder()
    {
        return legendIconBorder;
    }

    public void setLegendPlacement(
        String legend_placement
    )
    {
        this.legendPlacement = legend_placement;
    }

    public String getLegendPlacement()
    {
        return legendPlacement;
    }

    public void setLegendLayout(
        String legend_layout
    )
    {
        this.legendLayout = legend_layout;
    }

    public String getLegendLayout()
    {
        return legendLayout;
    }

    public void setChartPadding(
        String chart_padding
    )
    {
        this.chartPadding = chart_padding;
    }

    public String getChartPadding()
    {
        return chartPadding;
    }

    public void setChartTitlePadding(
        String chart_title_padding
    )
    {
        this.chartTitlePadding = chart_title_padding;
    }

    public String getChartTitlePadding()
    {
        return chartTitlePadding;
    }

    public void setChartTitleEdge(
        String chart_title_edge
    )
    {
        this.chartTitleEdge = chart_title_edge;
    }

    public String getChartTitleEdge()
    {
        return chartTitleEdge;
    }

    public void setChartTitleFgColor(
        String chart_title_fore_ground_color
    )
    {
        this.chartTitleFgColor = chart_title_fore_ground_color;
    }

    public String getChartTitleFgColor()
    {
        return chartTitleFgColor;
    }

    public void setChartTitleBgColor(
        String chart_title_background_color
    )
    {
        this.chartTitleBgColor = chart_title_background_color;
    }

    public String getChartTitleBgColor()
    {
        return chartTitleBgColor;
    }

    /**
     * The view flags default to "Y" for both axis titles and "N" for the chart title. Any string
     * is accepted, so "yes" is stored as is.
     */
    public void setViewXaxisTitle(
        String view_x_axis_title
    )
    {
        this.viewXaxisTitle = view_x_axis_title;
    }

    public String getViewXaxisTitle()
    {
        return viewXaxisTitle;
    }

    public void setViewYAxisTitle(
        String view_y_axis_title
    )
    {
        this.viewYAxisTitle = view_y_axis_title;
    }

    public String getViewYAxisTitle()
    {
        return viewYAxisTitle;
    }

    public void setViewChartTitle(
        String view_chart_title
    )
    {
        this.viewChartTitle = view_chart_title;
    }

    public String getViewChartTitle()
    {
        return viewChartTitle;
    }

    public void setDataLabels(String data_labels)
    {
        this.dataLabels = data_labels;
    }

    public String getDataLabels()
    {
        return dataLabels;
    }

    public void setXAxisLabelOrientation(
        String x_axis_label_orientation
    )
    {
        this.xAxisLabelOrientation = x_axis_label_orientation;
    }

    public String getXAxisLabelOrientation()
    {
        return xAxisLabelOrientation;
    }

    public void setViewScale(String view_scale)
    {
        this.viewScale = view_scale;
    }

    public String getViewScale()
    {
        return viewScale;
    }

    public void setViewXGridLine(
        String view_x_grid_line
    )
    {
        this.viewXGridLine = view_x_grid_line;
    }

    public String getViewXGridLine()
    {
        return viewXGridLine;
    }

    public void setViewYGridLine(
        String view_y_grid_line
    )
    {
        this.viewYGridLine = view_y_grid_line;
    }

    public String getViewYGridLine()
    {
        return viewYGridLine;
    }

    public void setViewXAxisCategory(
        String view_x_axis_category
    )
    {
        this.viewXAxisCategory = view_x_axis_category;
    }

    public String getViewXAxisCategory()
    {
        return viewXAxisCategory;
    }

    public void setXAxisCategory(
        String x_axis_category
    )
    {
        this.xAxisCategory = x_axis_category;
    }

    public String getXAxisCategory()
    {
        return xAxisCategory;
    }

    public void setViewYAxisValue(
        String view_y_axis_value
    )
    {
        this.viewYAxisValue = view_y_axis_value;
    }

    public String getViewYAxisValue()
    {
        return viewYAxisValue;
    }

    public void setViewXAxisLabel(
        String view_x_axis_label
    )
    {
        this.viewXAxisLabel = view_x_axis_label;
    }

    public String getViewXAxisLabel()
    {
        return viewXAxisLabel;
    }

    /**
     * No check ties the subtype to chartType; any pairing is stored.
     */
    public void setChartSubType(
        String chart_sub_type
    )
    {
        this.chartSubType = chart_sub_type;
    }

    public String getChartSubType()
    {
        return chartSubType;
    }

    /**
     * Null or blank input is ignored, so the default "Arial" or the last nonblank name stays. The
     * name is not trimmed, so " Verdana " keeps its spaces.
     */
    public void setLabelFont(String lblFontName)
    {
        if (lblFontName !=null && !lblFontName.trim().equals(""))
            Label_Font = lblFontName;
    }

    public void setLabelFontColor(String lblFontColor)
    {

        if (lblFontColor !=null && !lblFontColor.trim().equals(""))
                    Label_Font_Color = lblFontColor;
    }

    /**
     * Any nonzero value is stored, negative ones included, and 0 is ignored. Unlike
     * setLegendFontSize(int), which needs a positive value, -2 here becomes the label size.
     */
    public void setLabelFontSize(int lblFontSize)
    {
        if (lblFontSize !=0)
            Label_Font_Size=lblFontSize;
    }

    /**
     * The text is trimmed before parsing, so " 12 " yields 12. On a failed parse fsize stays 0 and
     * the guard skips the assignment, so "abc" and "0" both keep the current size, while "-4" is
     * stored.
     */
    public void setLabelFontSize(String lblFontSize)
    {
        if (lblFontSize !=null && !lblFontSize.trim().equals(""))
        {
            int fsize=0;
            try
            {
                fsize=Integer.parseInt(lblFontSize.trim());
            }
            catch (NumberFormatException exp)
            {
                // Font Size remains default
            }
            if (fsize!=0) Label_Font_Size=fsize;
        }
    }

    /**
     * The argument is printed to standard output on every call, whether or not it is accepted. For
     * example, 2 is stored while 4 or -1 leave the current style.
     */
    public void setLabelFontStyle(int lblFontStyle)
    {
         System.out.println(" ChartAttribute setLabelFontStyle() ? "
                            + lblFontStyle);
        // Allowed Values ranges from 0 to 3
        if ((lblFontStyle>=0) && (lblFontStyle<=3))
            Label_Font_Style=lblFontStyle;
    }

    /**
     * The text is trimmed before parsing, so " 3 " stores 3. "7" parses but fails the range check
     * and is ignored.
     */
    public void setLabelFontStyle(String lblFontStyle)
    {
        if (lblFontStyle !=null && !lblFontStyle.trim().equals(""))
      {
            int fsize= 0;
            try
            {
               fsize = Integer.parseInt(lblFontStyle.trim());
            }
            catch (NumberFormatException exp)
            {
        // Font Style remains default
                return;
            }
            // A string that fails to parse returns above, so "abc" keeps the current style.
            if ( (fsize>=0) && (fsize<=3) )
                Label_Font_Style = fsize;
        }

    }

    public String getLabelFont()
    {
        return Label_Font;
    }

    public String getLabelFontColor()
    {
        return Label_Font_Color;
    }

    public int  getLabelFontSize()
    {
        return Label_Font_Size;
    }

    public int getLabelFontStyle()
    {
        return Label_Font_Style;
    }

    /**
     * As with setLabelFont, null or blank input keeps the current name, and accepted names are
     * stored untrimmed.
     */
    public void setLegendFont(String legendFont)
    {
        if (legendFont !=null && !legendFont.trim().equals(""))
            Legend_Font = legendFont;
    }

    public String getLegendFont()
    {
        return Legend_Font;
    }

    /**
     * Only positive sizes are stored, so 0 and -1 leave the default 9 or the last accepted size.
     */
    public void setLegendFontSize(int legendFontSize)
    {
        if (legendFontSize>0)
            Legend_Font_Size = legendFontSize;
    }

    /**
     * The blank check trims but the parse does not, so " 12" passes the check, fails
     * Integer.parseInt and leaves fz at 0, which is ignored. "12" stores 12, while "0" and "-5"
     * fail the positive check.
     */
    public void setLegendFontSize(String legendFontSize)
    {
        if (legendFontSize !=null && !legendFontSize.trim().equals(""))
        {
            int fz=0;
            try
            {
                fz = Integer.parseInt(legendFontSize);
            }
            catch (NumberFormatException exp)
            {
        // Leave default as it is
            }
            if (fz>0)
                Legend_Font_Size = fz;
        }
    }

    public int getLegendFontSize()
    {
        return Legend_Font_Size;
    }

    public void setLegendFontColor(String legendFontColor)
    {
        if (legendFontColor !=null && !legendFontColor.trim().equals(""))
            Legend_Font_Color = legendFontColor;
    }

    public String getLegendFontColor()
    {
        return Legend_Font_Color;
    }

    /**
     * Unlike setLabelFontStyle(int), this prints nothing. For example, 3 is stored and 4 is
     * ignored.
     */
    public void setLegendFontStyle(int fontStyle)
    {
        // Allowed Value ranges from 0 to 3
        if ((fontStyle>=0) && (fontStyle<=3))
            Legend_Font_Style = fontStyle;
    }

    /**
     * Like the int overload, this stores a parsed value from 0 to 3 and ignores any other. For
     * example, "0" stores 0, "2" stores 2 and "5" keeps the current style.
     */
    public void setLegendFontStyle(String fontStyle)
    {
        if (fontStyle !=null && !fontStyle.trim().equals(""))
        {
            int fs=-1;
            try
            {
                // Not trimmed, so " 2" fails to parse and leaves fs at -1, which is then ignored.
                fs = Integer.parseInt(fontStyle);
            }
            catch (NumberFormatException exp)
            {
            }
            if ((fs>=0) && (fs<=3))
                Legend_Font_Style = fs;
        }
    }

    /**
     * Null or blank input keeps the default "Black" or the last accepted color. Accepted colors
     * are stored untrimmed.
     */
    public void setIconBorderColor(String iconBorderColor)
    {
        if (iconBorderColor !=null && !iconBorderColor.trim().equals(""))
            Legend_Icon_Border_Color = iconBorderColor;
    }

    public String getIconBorderColor()
    {
        return Legend_Icon_Border_Color;
    }

    public int getLegendFontStyle()
    {
        return Legend_Font_Style;
    }

    /**
     * There is no check, so 0 or a negative height is stored as given. The String overload, by
     * contrast, needs a positive parsed value.
     */
    public void setLegendHeight(int lht)
    {
        Legend_Height = lht;
    }

    /**
     * The raw argument is printed before any validation. The parse is untrimmed, so "60" stores
     * 60, while " 60", "abc" and "0" leave fs at 0 and are ignored.
     */
    public void setLegendHeight(String lht)
    {

        System.out.println(" ChartAttribute Height ? setLegendHeight() ? "
                           + lht);
        if (lht !=null && !lht.trim().equals(""))
        {
            int fs=0;
            try
            {
                fs = Integer.parseInt(lht);
            }
            catch (NumberFormatException exp)
            {

            }
            if (fs>0)
                Legend_Height = fs;
        }
    }

    /**
     * This follows the same rule as the String form of setLegendHeight: "150" stores 150, while "
     * 150", "abc", "0" and "-3" keep the current width.
     */
    public void setLegendWidth(String lht)
    {
        if (lht != null && !lht.trim().equals(""))
        {
            int fs = 0;
            try
            {
                fs = Integer.parseInt(lht);
            }
            catch (NumberFormatException exp)
            {
            }

            if (fs > 0)
                Legend_Width = fs;
        }
    }


   public int getLegendHeight()
    {
        return Legend_Height;
    }

    /**
     * There is no check, unlike the String overload, so 0 or a negative width is stored.
     */
    public void setLegendWidth(int lwd)
    {
        Legend_Width = lwd;
    }

    public int getLegendWidth()
    {
        return Legend_Width;
    }

    /**
     * Any float is stored, including negatives and NaN.
     */
    public void setLegendIconBorderStroke(float iconBorderStroke)
    {
            LegendIconBorderStroke=iconBorderStroke;
    }

    /**
     * A null or blank string keeps the current stroke. A nonblank string that will not parse, such
     * as "thick", stores the fallback 1.0 and overwrites an earlier stroke such as 2.5.
     * Float.parseFloat ignores surrounding whitespace, so " 2.5 " stores 2.5, and negative values
     * or "NaN" are stored unchecked.
     */
    public void setLegendIconBorderStroke(String iconBorderStroke)
    {
        if (iconBorderStroke !=null && !iconBorderStroke.trim().equals(""))
        {
            float ft=1.0f;
            try
            {
                ft = Float.parseFloat(iconBorderStroke);
            }
            catch (NumberFormatException exp)
            {
        // Falls back to a stroke of 1.0
            }
            LegendIconBorderStroke = ft;
        }
    }

    public float getLegendIconBorderStroke()
    {
        return LegendIconBorderStroke;
    }


    /**
     * Unlike setLabelFont, this has no blank check, so null or "" replaces the "Arial" default.
     * The same holds for the color setter below.
     */
    public void setXAxisScaleFont(String xAxisFont)
    {
        xAxisScaleFont=xAxisFont;
    }

    public void setXAxisScaleFontColor(String xAxisScaleFntColor)
    {
        xAxisScaleFontColor=xAxisScaleFntColor;
    }

    /**
     * Sizes below 5 are ignored: 4 leaves the current size, and 5 is the smallest size accepted.
     */
    public void setXAxisScaleFontSize(int fontSize)
    {
        if (fontSize>=5)
            xAxisScaleFontSize=fontSize;
    }

    /**
     * ChartUtil.getInt does the conversion, and its result goes through the int overload. Any int
     * it returns below 5 therefore leaves the current size.
     */
    public void setXAxisScaleFontSize(String fontSize)
    {
        int fontsize=5;
        fontsize = ChartUtil.getInt(fontSize);
        setXAxisScaleFontSize(fontsize);
    }

    /**
     * Only 0 through 3 are stored; 5 or -1 keep the current style.
     */
    public void setXAxisScaleFontStyle(int fontStyle)
    {
        if (fontStyle>=0 && fontStyle<=3)
            xAxisScaleFontStyle = fontStyle;
    }

    /**
     * The conversion goes through ChartUtil.getInt and then the int overload, so only a result
     * from 0 to 3 changes the style.
     */
    public void setXAxisScaleFontStyle(String sfontStyle)
    {
        int fontStyle =0;
        fontStyle = ChartUtil.getInt(sfontStyle);
        setXAxisScaleFontStyle(fontStyle);
    }

    public String getXAxisScaleFont()
    {
        return xAxisScaleFont;
    }

    public String getXAxisScaleFontColor()
    {
        return xAxisScaleFontColor;
    }

    public int getXAxisScaleFontSize()
    {
        return xAxisScaleFontSize;
    }

    public int getXAxisScaleFontStyle()
    {
        return xAxisScaleFontStyle;
    }


    /**
     * The Y-axis scale font settings mirror the X-axis ones but live in separate fields, so
     * setting one axis never changes the other.
     */
    public void setYAxisScaleFont(String yAxisFont)
    {
        yAxisScaleFont=yAxisFont;
    }

    public void setYAxisScaleFontColor(String yAxisScaleFntColor)
    {
        yAxisScaleFontColor=yAxisScaleFntColor;
    }

    /**
     * The same minimum of 5 applies as for the X axis; 3 is ignored and 8 is stored.
     */
    public void setYAxisScaleFontSize(int fontSize)
    {
        if (fontSize>=5)
            yAxisScaleFontSize=fontSize;
    }

    public void setYAxisScaleFontSize(String fontSize)
    {
        int fontsize=5;
        fontsize = ChartUtil.getInt(fontSize);
        setYAxisScaleFontSize(fontsize);
    }

    /**
     * Only 0 through 3 are stored, as with the X-axis style.
     */
    public void setYAxisScaleFontStyle(int fontStyle)
    {
    if (fontStyle>=0 && fontStyle<=3)
        yAxisScaleFontStyle = fontStyle;
    }

    /**
     * ChartUtil.getInt's result passes through the int overload's range check.
     */
    public void setYAxisScaleFontStyle(String sfontStyle)
    {
    int fontStyle =0;
    fontStyle = ChartUtil.getInt(sfontStyle);
    setYAxisScaleFontStyle(fontStyle);
    }

    public String getYAxisScaleFont()
    {
        return yAxisScaleFont;
    }

    public String getYAxisScaleFontColor()
    {
        return yAxisScaleFontColor;
    }

    public int getYAxisScaleFontSize()
    {
        return yAxisScaleFontSize;
    }

    public int getYAxisScaleFontStyle()
    {
        return yAxisScaleFontStyle;
    }



    /**
     * Both ids default to 0; the empty-string defaults below mean a value was never set.
     */
    private int chartId = 0;
    private int repId = 0;
    private String sRepType = "";
    private String chartType = "";
    private String chartName = "";
    private String chartTitle = "";
    // Chart Titles
    private String chartTitleFontFamily = "Arial";
    /**
     * Sizes, paddings and edges in this group are held as numeric text; nothing in this class
     * converts them.
     */
    private String chartTitleFontSize = "15";
    private String chartTitleFontWeight = "Bold";
    private String chartTitleFontColor = "Black";
    private String chartTitlePadding = "15";
    private String chartTitleEdge = "10";
    private String chartTitleFgColor = "Black";
    private String chartTitleBgColor = "White";

    private String xAxisTitle = "";
    private String yAxisTitle = "";
    /**
     * Flag fields in this class default to "Y" or "N", but their setters store any string.
     */
    private String viewXAxisCategory = "Y";
    private String xAxisCategory = "Automatic";
    private String viewXAxisLabel = "Y";
    private String xAxisLabelOrientation = "Horizontal";
    private String viewYAxisValue = "Y";
    private String gridStroke = "1";
    private String gridColor = "Black";
    private String viewXGridLine = "N";
    private String viewYGridLine = "N";

    private String legendRequired = "Y";
    private String legendPosition = "";
    private String legendbackgroundColor = "White";
    private String legendIconBorder = "N";
    private String legendPlacement = "Bottom";
    private String legendLayout = "Column";

    private String chartPadding = "20";

    private String dataLabels = "None";

    /**
     * Start, end and increment are independent strings; changing one leaves the others at their
     * defaults.
     */
    private String scaleSetting = "N";
    private String startScale = "10";
    private String endScale = "250";
    private String incrementScale = "10";

    private String chartHeight = "500";
    private String chartWidth = "500";

    private String chartBackgroundColor = "White";
    private String chartForeGroundColor = "White";

    private String viewXaxisTitle = "Y";
    private String viewYAxisTitle = "Y";
    private String viewChartTitle = "N";

    private String gridXLine = "N";
    private String gridYLine = "N";
    private String viewScale = "N";

    private String axisFontFamily = "";
    private String axisFontWeight = "";
    private String axisFontColor = "";
    /**
     * This default of "10" is text and is separate from the int scale font sizes further down.
     */
    private String axisFontSize = "10";
    private String zeroGridLine = "";

    private String dataSeries = "";
    private String horizontalBar = "";
    private String barlabelValue = "";
    private String barWidth = "";

    /**
     * The pie offset and border stroke default to "15" and "1"; the other pie fields start empty.
     */
    private String pieOffset = "15";
    private String pieBorderStroke = "1";
    private String pieBorderColor = "";
    private String pieValueLabel = "";
    private String pieLegendLabel = "";

    private String dottedLine = "";
    private String lineWidth = "";
    private String lineShape = "";
    private String pointShape = "";
    private String pointFlag = "";
    private String pointOutLinePaint = "";
    private String chartSubType = "";

    /**
     * From here down, sizes and styles are ints and the stroke is a float. They change only
     * through the overloaded setters above, several of which reject blank or out-of-range input.
     */
    private String Label_Font = "Arial";
    private String Label_Font_Color = "Black";
    private int Label_Font_Size = 9;
    /**
     * The style default of 0 lies inside the 0 to 3 range that the style setters accept.
     */
    private int Label_Font_Style = 0;

    /**
     * This default matches the 1.0 fallback that the String setter stores on a parse failure.
     */
    private float LegendIconBorderStroke = 1.0f;

    private String Legend_Font = "Arial";
    private int Legend_Font_Size = 9;
    private String Legend_Font_Color = "Black";
    private int Legend_Font_Style = 0;
    /**
     * The legend height and width default to 40 and 100. Their int setters accept any value, while
     * their String setters accept only positive ones.
     */
    private int Legend_Height = 40;
    private int Legend_Width = 100;
    private String Legend_Icon_Border_Color = "Black";

    private String xAxisScaleFont="Arial";
    private String xAxisScaleFontColor="Black";
    /**
     * The default of 10 is above the minimum of 5 that setXAxisScaleFontSize enforces.
     */
    private int xAxisScaleFontSize=10;
    private int xAxisScaleFontStyle = 0;

    private String yAxisScaleFont="Arial";
    private String yAxisScaleFontColor="Black";
    /**
     * The Y-axis defaults equal the X-axis ones, so the two axes match until one of them is set.
     */
    private int yAxisScaleFontSize=10;
    private int yAxisScaleFontStyle = 0;

}
