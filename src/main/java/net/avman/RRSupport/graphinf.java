package net.avman.RRSupport;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.jsp.JspException;

/**
 * One graph of a report (a GRAPHINF row): the value field (y) summed for each value of the
 * category field (x), gathered row by row into GraphResults (x text to GraphValue).
 * <p>
 * SumValueFld 1 makes a grouping graph, drawn for the first group of each page; other graphs
 * cover the whole report. The title may name the current x value as &lt;@=x=@&gt;.
 */
public class graphinf {

	private static Hashtable SavedGraphs = new Hashtable();
	private static int LastUniqQual = 0;

	public int GraphID;
	/** tells apart the graphs of different report runs (graph file and graph id names) */
	public int GraphUniqQual;
	public String GraphTitle = "";
	public String GraphType = "";
	public String GraphOrient = "";
	public String BackgroundColor = "";
	public int SumValueFld;
	public int graphsize;
	public int blocksize;
	public int piewidth;
	public int pieheight;
	public Hashtable GraphResults = new Hashtable();

	String TitleTemplate = "";
	PagedReport.fieldinf XFld;
	PagedReport.fieldinf YFld;
	String CurrentX = "";
	double CurrentY;

	graphinf(int id) {
		GraphID = id;
		synchronized (graphinf.class) {
			GraphUniqQual = ++LastUniqQual;
		}
	}

	/** A new graph with the definition of g and no values yet. */
	public graphinf(graphinf g) {
		GraphID = g.GraphID;
		GraphUniqQual = g.GraphUniqQual;
		TitleTemplate = g.TitleTemplate;
		GraphTitle = g.GraphTitle;
		GraphType = g.GraphType;
		GraphOrient = g.GraphOrient;
		BackgroundColor = g.BackgroundColor;
		SumValueFld = g.SumValueFld;
		graphsize = g.graphsize;
		blocksize = g.blocksize;
		piewidth = g.piewidth;
		pieheight = g.pieheight;
		XFld = g.XFld;
		YFld = g.YFld;
	}

	/** Reads the x text and the y value of the current row of tr (y is 1 when no value field is set: a row count). */
	public void update(tagResults tr) throws JspException {
		CurrentX = XFld == null ? "" : tr.Field(XFld.ColmnInfoInx);
		CurrentY = YFld == null ? 1 : tr.FieldValue[YFld.ColmnInfoInx];
	}

	/** Adds the current y to the point of the current x: slot -1 sums it and counts the row, else adds it to value[slot]. */
	void add(int slot) {
		GraphValue gv = (GraphValue) GraphResults.get(CurrentX);
		if (gv == null) {
			gv = new GraphValue();
			GraphResults.put(CurrentX, gv);
		}
		if (slot < 0) {
			gv.value[0] += CurrentY;
			gv.value[1]++;
		} else
			gv.value[slot] += CurrentY;
	}

	/** Sets the title from its template with the current x value (the group a grouping graph shows). */
	public void updateUsingX() {
		Properties p = new Properties();
		p.setProperty("x", CurrentX);
		GraphTitle = avParse.expandCmd(TitleTemplate, p);
	}

	/** Keeps the graph under its id for whoever draws it after the page is written. */
	public static void saveGraphInfo(String GraphId, graphinf g) {
		SavedGraphs.put(GraphId, g);
	}
}
