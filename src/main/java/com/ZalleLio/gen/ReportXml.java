package com.ZalleLio.gen;

import com.ZalleLio.Config;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Comparator;

import net.avman.RRSupport.tagResults;

/**
 * Writes a generated run's saved XML, which its report charts are drawn from (com.brivelio
 * GetXMLData, NewGetXMLData): under each section's SECTION and each list's LIST, one XMLDETAILS a
 * row of the list's result table, inside an element for each group-by field (the lowest level
 * outermost, named after the field, its value the XMLID). A field's FIELDID (TOTALTYPE empty: a
 * data row) is named as the multi-section charts look it up: <Field_Name>R, or
 * M<section>_<list>S<row>_<Display_Req>N for a NonStatic field, then the row's group-by values.
 */
public class ReportXml {

	public static void save(ReportFieldInfo report, String file) throws Exception {
		new File(file).getParentFile().mkdirs();
		PrintWriter out = new PrintWriter(file, "UTF-8");
		out.print("<XMLSAVE><DATAINFORMATION>");
		for (int s = 0; s < report.getSections().size(); s++) {
			SectionInfo si = (SectionInfo) report.getSections().get(s);
			out.print("<SECTION XMLID=\"" + escape(si.Section_code) + "\">");
			for (int l = 0; l < si.Lists.size(); l++) {
				ListInfo li = (ListInfo) si.Lists.get(l);
				out.print("<LIST XMLID=\"" + escape(li.List_code) + "\">");
				ArrayList<FiledInfo> groups = new ArrayList<FiledInfo>();
				for (int f = 0; f < li.Fields.size(); f++)
					if (((FiledInfo) li.Fields.get(f)).OrderbyGroupbyLevel > 0)
						groups.add((FiledInfo) li.Fields.get(f));
				groups.sort(Comparator.comparingInt(fi -> fi.OrderbyGroupbyLevel));
				String[] open = new String[groups.size()];
				tagResults tr = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name,
						"SELECT * FROM " + li.TableName + " ORDER BY pageNum, lineNum", 0);
				for (int row = 1; tr.next(); row++) {
					// a group whose value changes closes its element and those inside it
					int g = 0;
					String values = "";
					while (g < open.length && tr.Field(groups.get(g).getDerbyFieldName()).equals(open[g]))
						values += open[g++];
					for (int k = open.length - 1; k >= g; k--)
						if (open[k] != null)
							out.print("</" + groups.get(k).ReturnValueName + ">");
					for (; g < open.length; g++) {
						open[g] = tr.Field(groups.get(g).getDerbyFieldName());
						values += open[g];
						out.print("<" + groups.get(g).ReturnValueName + " XMLID=\"" + escape(open[g]) + "\">");
					}
					out.print("<XMLDETAILS>");
					for (int f = 0; f < li.Fields.size(); f++) {
						FiledInfo fi = (FiledInfo) li.Fields.get(f);
						String name = fi.FieldName.equalsIgnoreCase("NonStatic") ? "M" + si.SectionId + "_" + li.getListId() + "S" + row + "_"
								+ fi.DisplayReq + "N" : fi.FieldName + "R";
						out.print("<FIELDID NAME=\"" + escape(name + values) + "\" TOTALTYPE=\"\">" + escape(tr.Field(fi.getDerbyFieldName()))
								+ "</FIELDID>");
					}
					out.print("</XMLDETAILS>");
				}
				tr.close();
				for (int k = open.length - 1; k >= 0; k--)
					if (open[k] != null)
						out.print("</" + groups.get(k).ReturnValueName + ">");
				out.print("</LIST>");
			}
			out.print("</SECTION>");
		}
		out.print("</DATAINFORMATION></XMLSAVE>");
		out.close();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
