/*
 * Maps chart sub-type names to preview image paths and back, turns string settings held in a
 * Hashtable into jCharts title, legend and font properties, and reads or deletes a report's chart
 * rows in the report tool database. The name and image lookups use parallel two-dimensional
 * tables: row i is a chart family and column j is a variant, so one (i, j) pair links a name to
 * its image. The property builders all go through createFont, getPaint, getInt and getFloat, which
 * turn unparseable or unknown values into defaults such as black, 0 or plain style. Each database
 * method opens its own connection and closes it before returning.
 */
package com.brivelio;

import com.ZalleLio.cConnection;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;

import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.util.ChartFont;

public class ChartUtil {

	/**
	 * Returns {family row, variant column} of the first case-insensitive match in the name table,
	 * or {-1, -1} when nothing matches; for example "stackedbarchart" gives {1, 1}. chartName must
	 * be non-null, since equalsIgnoreCase is called on it.
	 */
	public int[] getChartIndex(String chartName ){
		String[][] chartNames = {{"BasicAreaChart","StackedAreaChart"},
		{"ClusteredBarChart","StackedBarChart" },
		{"ComboChart"},
		{"BasicLineChart","NullValuedLineChart","MultiValuedLineChart","UnKnownLineChart"},
		{"BasicPieChart","ValueLabeledPieChart"},
		{"PointChart1", "PointChart2", "PointChart13"}};

		int[] retVal = {-1,-1};
		
		String[] temp = null;
		int len = chartNames.length;  
		boolean found = false; 
		System.out.println(" Length ?"+chartNames.length);
		for(int i=0; i<len; i++){
			temp = chartNames[i];
			for(int j=0; j < temp.length; j++){
				if(chartName.equalsIgnoreCase(temp[j])){
					retVal[0] = i;
					retVal[1] = j;
					found = true;
					break;
				}
			}// end for inner pos
			// The found flag is needed because the inner break leaves only the inner loop.
			if(found)
				break;
		}// end for outer pos
		
		return retVal;
	}
	
	
	/**
	 * Turns a chart name into a relative image path through getChartIndex; for example
	 * "BasicPieChart" gives {4, 0} and so "../images/Png/pieChart1.png". An unknown name returns
	 * "".
	 */
	public String getChartSubTypeName2Image(String subChartName){
		
		String[][] chartImageNames = {{"areaChart1.png","areaChart2.png"},
		{"barChart1.png","barChart2.png"},
		{"comboChart1.png"},
		{"lineChart1.png","lineChart2.png","lineChart3.png"},
		{"pieChart1.png","pieChart2.png"},
		{"pointChart1.png", "pointChart2.png", "pointChart3.png"}};
		
		String locx = "../images/Png/";
		String chartImage = "";
		
		int[] indexedPos = getChartIndex(subChartName);
		
		// The column bound matters because the line family has four names but three images:
		// "UnKnownLineChart" maps to {3, 3} and gets "".
		if(indexedPos[0]!=-1 && indexedPos[1]!=-1 && indexedPos[1] < chartImageNames[indexedPos[0]].length)
			chartImage = locx + chartImageNames[indexedPos[0]][indexedPos[1]];
		
		return chartImage;
	}
	
	
	 
/**
 * Reverses getChartSubTypeName2Image by matching the whole path, prefix included and ignoring
 * case, then returning the name at the same position. A bare file name such as "pieChart1.png"
 * does not match and gives "".
 */
public static String image2ChartName(String imgName){
	
	// Null, the text "null" and blank input all end in the early return of "".
	String simgName = (imgName!=null && !imgName.equalsIgnoreCase("null"))?imgName.trim():"";
	String chartName = "";
	
	if(simgName.equals(""))
		return chartName;
	
	String[][] chartImageNames = {{"areaChart1.png","areaChart2.png"},
	{"barChart1.png","barChart2.png","barChart3.png"},
	{"comboChart1.png"},
	{"lineChart1.png","lineChart2.png","lineChart3.png"},
	{"pieChart1.png","pieChart2.png"},
	{"pointChart1.png","pointChart2.png","pointChart3.png"}};
	
	String[][] chartNames = {{"BasicAreaChart","StackedAreaChart"},
	{"ClusteredBarChart","StackedBarChart" },
	{"ComboChart"},
	{"BasicLineChart","NullValuedLineChart","MultiValuedLineChart","UnKnownLineChart"},
	{"BasicPieChart","ValueLabeledPieChart"},
	{"PointChart1", "PointChart2", "PointChart13"}};
	
	String imageLocation = "../images/Png/";
	
	String  tmpStr = null;
	
	String[] temp = null;
	int len = chartImageNames.length; 

	boolean found = false;
	int[] imageIndex = {-1,-1};

	for(int i=0; i<len; i++){
		temp = chartImageNames[i];
		for(int j=0; j < temp.length; j++){
			tmpStr = imageLocation+temp[j];
			if(tmpStr.equalsIgnoreCase(simgName)){
				found = true;
				imageIndex[0] = i; 
				imageIndex[1] = j;
				break;
			}// end if 
		} // end for 
		if(found)
			break;
	}

	// The bar family lists three images but two names, so "../images/Png/barChart3.png" resolves
	// to {1, 2} and yields "".
	if(imageIndex[0]!=-1 && imageIndex[1]!=-1 && imageIndex[1] < chartNames[imageIndex[0]].length)
		chartName = chartNames[imageIndex[0]][imageIndex[1]];
	return chartName;
	
}


/**
 * Joins the entries with commas and no spaces, for example {"a","b","c"} gives "a,b,c"; a null or
 * empty array gives "".
 */
public static String convertwithCommas(String[] sectionId){
		String selSectionId = "";
		for(int i=0; sectionId!=null && i<sectionId.length; i++){
			selSectionId = (i==0)?sectionId[i]:selSectionId+","+sectionId[i];
		}
		return selSectionId;
}

/**
 * Asks the local graphics environment for installed family names and uses the fixed twelve-entry
 * list only when it returns none.
 */
public static String[] getFontList(){
	String[] fontList = null;
	GraphicsEnvironment graphEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
	fontList = graphEnv.getAvailableFontFamilyNames();
	
	if(fontList==null || fontList.length==0){
		fontList = new String[12];
		fontList[0] = "Arial";
		fontList[1] = "Times New Roman";
		fontList[2] = "Lucida Console";
		fontList[3] = "Arial Narrow";			
		fontList[4] = "Courier";
		fontList[5] = "Garamond";
		fontList[6] = "Garamond";
		fontList[7] = "Courier New";			
		fontList[8] = "Monotype Corsive";
		fontList[9] = "Palatino Linotype";
		fontList[10] = "Tahoma";
		fontList[11] = "Verdana";			
	}
	 
	return fontList;
}

/**
 * Display names in the same order as the Color array in getPaint, so each entry here resolves to
 * the Color at the same index there.
 */
public static String[] getColorList(){
	String[] colorList = {"Black",
						"White",
						"Blue",
						"Green",
						"Red",
						"CYAN",
						"darkGray",
						"gray",
						"lightGray",
						"magenta",
						"orange",
						"pink",
						"yellow"
						 };
	return colorList;
}

public static String[] getFontStyle(){
	String[] fontStyle = {"Normal","Bold","Italic","BoldItalic"};
	return fontStyle;
}

/**
 * Returns the position of the name in Normal, Bold, Italic, BoldItalic, which lines up with
 * java.awt.Font's PLAIN 0, BOLD 1, ITALIC 2 and BOLD|ITALIC 3. Null, blank or unknown names give
 * 0.
 */
public static int getFontStyle(String styleName){
	
	String stName = styleName;
	stName = (styleName!=null && !styleName.trim().equals(""))?styleName.trim():"Normal"; 
	String[] fontStyle = {"Normal","Bold","Italic","BoldItalic"};
	
	int ind = 0;

	for(int i=0; i<fontStyle.length; i++){
		if(stName.equalsIgnoreCase(fontStyle[i])){
			ind = i;
			break;
		}
		
	}			
	return 	ind;
}

/**
 * Reverse of the lookup above; an index outside 0 to 3 falls back to "Normal".
 */
public static String getFontStyle(int index){
	
	int ind = index;
	ind = (index>=0 && index <=3)?index:0;
	String[] fontStyle = {"Normal","Bold","Italic","BoldItalic"};
	return 	fontStyle[ind];
}

/**
 * Parses trimmed text and gives 0 for non-numeric input such as "12px". Null throws
 * NullPointerException from trim, because only NumberFormatException is caught.
 */
public static int getInt(String sVal){
	int iret = 0;
	
	try{
		iret = Integer.parseInt(sVal.trim());
	}catch(NumberFormatException nexp){
		iret = 0;
	}
	
	return iret;
}

/**
 * fontStyle must be numeric text from 0 to 3, not a style name: "Bold" parses to 0 and yields a
 * plain font. A non-numeric size also becomes 0, and a null argument throws at trim.
 */
public static Font createFont(String fontName, String fontStyle, String fontSize){

	int fstyle = 0;
	int fsize = 5;
		
	fstyle = getInt(fontStyle.trim());		
	fsize = getInt(fontSize.trim());
	
	return new Font(fontName.trim(), fstyle, fsize);

}
/**
 * Unparseable text yields 0, and callers then apply their own minimums.
 */
public static float getFloat(String sval){
	float retFloat = 0f;
	
	try{
		retFloat = Float.parseFloat(sval);
	}catch(NumberFormatException nexp){
		
	}
	return retFloat;
}

/**
 * Case-insensitive linear search over the two parallel arrays; an unknown name such as "Purple"
 * keeps the initial Color(0, 0, 0). A null name throws at trim.
 */
public static Color getPaint(String colorName){

	Color kolor = new Color(0, 0, 0);
	String[] colorList = {"Black",
			"White",
			"Blue",
			"Green",
			"Red",
			"CYAN",
			"darkGray",
			"gray",
			"lightGray",
			"magenta",
			"orange",
			"pink",
			"yellow"
			 };   


 Color[] colorsDefined = {Color.black, 
		 Color.white, 
		 Color.blue,
         Color.green, 
         Color.red,
		 Color.cyan,
		 Color.darkGray,
		 Color.gray,
		 Color.lightGray,				    		
		 Color.magenta,
		 Color.orange,					         
		 Color.pink,					      
		 Color.yellow};

	for(int j=0; j< colorList.length; j++){
	
		if(colorName.trim().equalsIgnoreCase(colorList[j])){
			kolor = colorsDefined[j];
			break;
		}
	}
	
	return kolor;
}

/**
 * Maps Bottom, Right, Left, Top to 0 to 3 by case-insensitive match; null, blank or unknown
 * placement gives 0, the same as Bottom.
 */
public static int getPlacement(String lPlacement){
	
	String[] legends = {"Bottom","Right","Left","Top"};
	
	int index = 0;
	
	if(lPlacement!=null && !lPlacement.trim().equalsIgnoreCase("")){
		for(int k=0; k< legends.length; k++){
			if(lPlacement.trim().equalsIgnoreCase(legends[k]) ){
				index = k;
				break;
			}
			
		}
	}
	
	return index;	
}

/**
 * Modifies and returns the ChartProperties passed in, so a null argument throws when the title
 * font is set. Reads the title font family, size, weight and color, the two paddings and the
 * background color from htCharts.
 */
public static ChartProperties setChartProperties(ChartProperties chart_Properties, Hashtable htCharts){
	
	ChartProperties chartProperties = chart_Properties;	
	
	String sChartTitleFontFamily = (String) htCharts.get("CHARTTITLEFONTFAMILY");
	String sChartTitleFontSize = (String) htCharts.get("CHARTTITLEFONTSIZE");
	String sChartTitleFontWeight = (String) htCharts.get("CHARTTITLEFONTWEIGHT");
	String fFontWeight = "0";
		
	int iFontWeight = 0;
	
	// The weight name becomes its style index and then text again because createFont only accepts
	// numeric style strings; "BoldItalic" becomes "3".
	iFontWeight = getFontStyle(sChartTitleFontWeight); 
	
	fFontWeight = iFontWeight+""; 
		
	//Adding the fontfamily, fontsize and fontweight with the chart title.	
	String sChartTitleFontColor = (String)htCharts.get("CHARTTITLEFGCOLOR");
			
	
	Font f =createFont(sChartTitleFontFamily, fFontWeight, sChartTitleFontSize);
	Color color = getPaint(sChartTitleFontColor);
		
	ChartFont chartFont = new ChartFont(f,color);
	
	System.out.println(" Chart Title Font Color ? " +sChartTitleFontColor );
	
	chartProperties.setTitleFont(chartFont);
		
	//Adding the padding to the chart title.	
	String sChartTitlePadding = (String) htCharts.get("CHARTTITLEPADDING");
		
	float chTitlePadding = 0;
	// Invalid padding text becomes 0 through getFloat; the edge padding below is handled the same
	// way.
	chTitlePadding = getFloat(sChartTitlePadding);
	chartProperties.setTitlePadding(chTitlePadding);
	
	
	//Adding the space between the chart title and the edge.	
	String sChartTitleEdge = (String) htCharts.get("CHARTTITLEEDGE");
		
	float chTitleEdge = 0; 
	chTitleEdge = getFloat(sChartTitleEdge);
	chartProperties.setEdgePadding(chTitleEdge);
	
	//Changing the background color of chart.	
	String chartBgColor = (String)htCharts.get("CHARTBACKGROUNDCOLOR");	
	color = getPaint(chartBgColor);
	chartProperties.setBackgroundPaint(color);
	
	return chartProperties;
}


/**
 * Fills the legend settings from htCharts and creates a LegendProperties when null is passed.
 * CHARTPADDING must be integer text, or Integer.parseInt throws NumberFormatException out of this
 * method.
 */
public static LegendProperties setLegendProperties(LegendProperties legend_Prop, Hashtable htCharts){
	
	LegendProperties legendProperties = legend_Prop;
	String[] legendLabels;
		
	if(legend_Prop == null){
		legendProperties = new LegendProperties();
	}
		
	//Retrieving the number of data series to be plotted.	
	legendLabels = (String[])htCharts.get("sLegends");
	
	//Padding between the chart and the legend.	
	String sChartPadding = (String) htCharts.get("CHARTPADDING");
	 
	
	int iChartPadding = Integer.parseInt(sChartPadding);
	
	String sLegendRequired = (String ) htCharts.get("LEGENDREQUIRED");
		
	legendProperties.setChartPadding(iChartPadding);
		
	//Adding the place holder of the legend.	
	String sLegendPlacement = (String)htCharts.get("LEGENDPLACEMENT");
	
	int iLegendPlacement = 0;
	
	iLegendPlacement = getPlacement(sLegendPlacement);
		
	legendProperties.setPlacement(iLegendPlacement);

	// Legend layout (one column per series for "Column") and background color.
	
	String sLegendLayout = (String)htCharts.get("LEGENDLAYOUT");
	int iLegendLayout = 1;
			
	// With "Column" each series gets its own column, so sLegends must then hold a String[]; three
	// legends give setNumColumns(3). Any other layout value gives one column.
	if(sLegendLayout.trim().equals("Column"))
		iLegendLayout = legendLabels.length;
		
	legendProperties.setNumColumns(iLegendLayout);
		
	String sLegendBackgroundColor = (String)htCharts.get("LEGENDBACKGROUNDCOLOR");
	Color kolor = getPaint(sLegendBackgroundColor);
	legendProperties.setBackgroundPaint(kolor);
		
	
	//To set the Legend Font Family
	String legendFont = (String)htCharts.get("LEGEND_FONT");
	String legendFontSize = (String) htCharts.get("LEGEND_FONT_SIZE");
	String legendFontStyle = (String) htCharts.get("LEGEND_FONT_STYLE");
	String legendFontColor = (String)htCharts.get("LEGEND_FONT_COLOR");
				
	Font legFont = createFont(legendFont, legendFontStyle, legendFontSize);			
	kolor = getPaint(legendFontColor);
		
	legendProperties.setFont(legFont);
	legendProperties.setFontPaint(kolor);
	
	legendFontColor = (String)htCharts.get("LEGEND_ICON_BORDER_COLOR");
	kolor = getPaint(legendFontColor);
	
	String sLegendIconBorder= (String)htCharts.get("LEGENDICONBORDER");
		
	legendFontStyle = (String) htCharts.get("LEGENDICONBORDERSTROKE");
	// Unparseable stroke text parses to 0, which the check below raises to 1.5; "2" stays 2.
	float stroke = getFloat(legendFontStyle);
	
	// Strokes thinner than 1 fall back to 1.5.
	if(stroke < 1.0)
		stroke = 1.5f;
	
	legendProperties.setIconBorderStroke(new BasicStroke(stroke));
		
	// Get LEGEND HEIGHT and WIDTH
	int lht = 5;
	int lwd = 5;
		
	legendFontStyle = (String) htCharts.get("LEGEND_HEIGHT");
	lht = getInt(legendFontStyle);
		
	// Height and width are raised to at least 5; a LEGEND_HEIGHT of "3" or of unparseable text
	// ends as 5.
	lht = (lht<5)?5:lht; 
		
	legendFontStyle = (String) htCharts.get("LEGEND_WIDTH");
	lwd = getInt(legendFontStyle);
		
	lwd = (lwd<5)?5:lwd;
	Dimension legendDim = new Dimension(lwd,lht);
		
	legendProperties.setSize(legendDim);
	
	// An icon border value of "N" clears the border paint; any other value uses the
	// LEGEND_ICON_BORDER_COLOR resolved earlier.
	if(sLegendIconBorder.trim().equals("N"))
		legendProperties.setIconBorderPaint(null);
	else
		legendProperties.setIconBorderPaint(kolor);
	
	
	// A LEGENDREQUIRED of "N" drops every setting above and returns null, even when a
	// LegendProperties was passed in.
	if(sLegendRequired.trim().equals("N"))
		legendProperties = null;
	
	return legendProperties;
}

/**
 * Builds the data label font and color; LABEL_FONT_STYLE must be numeric text because createFont
 * parses it as an int.
 */
public static ChartFont createLabelFont(Hashtable htCharts){
	String lblFont = (String)htCharts.get("LABEL_FONT");
	String lblsize = (String) htCharts.get("LABEL_FONT_SIZE");
	String lblcolor = (String)htCharts.get("LABEL_FONT_COLOR");
	String lblstyle = (String) htCharts.get("LABEL_FONT_STYLE");
		
	Font lblFontObj = createFont(lblFont, lblstyle, lblsize);
	Color lblKolor = getPaint(lblcolor);
	return new ChartFont(lblFontObj, lblKolor);
}

/**
 * Unlike the chart title, the axis weight goes straight to createFont, so AXISFONTWEIGHT must
 * already be numeric, such as "1" for bold.
 */
public static ChartFont createAxisChartFont(Hashtable htCharts){
	
	String axisFont = (String)htCharts.get("AXISFONTFAMILY");
	String axissize = (String) htCharts.get("AXISFONTSIZE");
	String axiscolor = (String)htCharts.get("AXISFONTCOLOR");
	String axisstyle = (String) htCharts.get("AXISFONTWEIGHT");
		
	Font axisFontObj = createFont(axisFont, axisstyle, axissize);
	Color axisKolor = getPaint(axiscolor);
	ChartFont chFont = new ChartFont(axisFontObj,axisKolor);

	return chFont;
}


/**
 * Same construction for the x-axis scale labels from the XAXISSCALE keys; the style must be
 * numeric text.
 */
public static ChartFont createXAxisScaleChartFont(Hashtable htCharts){
	String axisFont = (String)htCharts.get("XAXISSCALEFONT");
	String axissize = (String) htCharts.get("XAXISSCALEFONTSIZE");
	String axiscolor = (String)htCharts.get("XAXISSCALEFONTCOLOR");
	String axisstyle = (String) htCharts.get("XAXISSCALEFONTSTYLE");
		
	Font axisFontObj = createFont(axisFont, axisstyle, axissize);
	Color axisKolor = getPaint(axiscolor);
	return new ChartFont(axisFontObj,axisKolor);
}

/**
 * Mirror of the x-axis method using the YAXISSCALE keys.
 */
public static ChartFont createYAxisScaleChartFont(Hashtable htCharts){
	String axisFont = (String)htCharts.get("YAXISSCALEFONT");
	String axissize = (String) htCharts.get("YAXISSCALEFONTSIZE");
	String axiscolor = (String)htCharts.get("YAXISSCALEFONTCOLOR");
	String axisstyle = (String) htCharts.get("YAXISSCALEFONTSTYLE");
		
	Font axisFontObj = createFont(axisFont, axisstyle, axissize);
	Color axisKolor = getPaint(axiscolor);
	return new ChartFont(axisFontObj,axisKolor);
}



/**
 * Collects the trimmed, non-blank chart ids stored for a report, skipping null and the text
 * "null". A failure is printed, and the ids read before it are still returned.
 */
public static Vector getChartIds(String repId){
		cConnection usrCons = new cConnection();
		Connection cons = usrCons.getReportToolConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		String sQuery = " Select ChartId from Rt_Chart_Attr where RepId=?";
		
		Vector chartIdCont = new Vector();
		String chartid ="";
		
		try{		
			stmt = cons.prepareStatement(sQuery);
			stmt.setString(1, repId);
			rset = stmt.executeQuery();
			
			while(rset.next()){
				
				chartid = rset.getString("ChartId");
				
				chartid = (chartid!=null && !chartid.trim().equals("null"))?chartid.trim():"";
				
				if(!chartid.equals(""))
					chartIdCont.add(chartid);
				
			}
			
			
		}catch(Exception exp){
			exp.printStackTrace();
		}finally{
			// Errors while closing are swallowed so they cannot replace the result.
			try{
				if(cons!=null)
					cons.close();
				if(rset!=null)
					rset.close();
				if(stmt!=null)
					stmt.close();				
				
			}catch(Exception ex){
				
			}
			
		}
		return chartIdCont;
	}
	
/**
 * Deletes a report's charts in one transaction: the column info rows for each chart id first, then
 * the report's attribute rows. Returns the non-blank ids deleted, or an empty vector after a
 * rollback.
 */
public static Vector deleteChartIds(String repId){
		cConnection usrCons = new cConnection();
		Connection cons = usrCons.getReportToolConnection();
		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;
		PreparedStatement stmt1 = null;
		ResultSet rset = null;
		
		String sQuery = " Select ChartId from Rt_Chart_Attr where RepId=?";
		
		Vector chartIdCont = new Vector();
		String chartid ="";
		
		String sdelQuery ="";
		
		try{		
			cons.setAutoCommit(false);
			stmt = cons.prepareStatement(sQuery);
			stmt.setString(1, repId);
			rset = stmt.executeQuery();
			
			while(rset.next()){
				
				chartid = rset.getString("ChartId");
				
				chartid = (chartid!=null && !chartid.trim().equals("null"))?chartid.trim():"";
				
				// The column info delete also runs for a blank id, which is then left out of the
				// returned list.
				sdelQuery = " delete From Rt_Chart_Col_info where chart_Id=?";
				// A statement is prepared and closed for each chart; stmt1 keeps the last one, so
				// finally can close it if a row fails midway.
				stmt1 = cons.prepareStatement(sdelQuery);
				stmt1.setString(1, chartid);
				stmt1.execute();
				stmt1.close();
				
				if(!chartid.equals(""))
					chartIdCont.add(chartid);
				
			} // end while 
			
			String dQuery = " delete From Rt_Chart_attr where repId=?";
			// The column info deletes above and the attribute delete are one transaction.
			stmt2 = cons.prepareStatement(dQuery);
			stmt2.setString(1, repId);
			stmt2.execute();
			cons.commit();
			// Auto-commit is switched back on after both the commit and the rollback.
			cons.setAutoCommit(true);
			
		}catch(Exception exp){
			exp.printStackTrace();
			// Clearing empties the result so callers are not told that rolled-back charts were
			// deleted.
			chartIdCont.clear();
			try{
				cons.rollback();
				cons.setAutoCommit(true);
			}catch(Exception rex){
			}
		}finally{
			try{
				if(stmt1!=null)
					stmt1.close();
				if(stmt2!=null)
					stmt2.close();
				if(cons!=null)
					cons.close();
				if(rset!=null)
					rset.close();
				if(stmt!=null)
					stmt.close();				
				
			}catch(Exception ex){
				
			}
			
		}
		return chartIdCont;
	}


}
