package com.brivelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.Config;
import com.ZalleLio.cConnection;
import com.ZalleLio.testsupport.Browser;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import org.junit.Test;

/** D7: a chart defined for a report's fixed-column list is drawn from a run's saved XML to a PNG. */
public class ReportChartsTest {

    @Test
    public void chartDefinedForAReportIsDrawnFromARunsSavedXmlToAPng() throws Exception {
        Config.getInstance();
        File xml = new File("src/main/webapp/RRTemp/XML/R1703_1701.xml");
        File png = new File("src/main/webapp/RRTemp/XML/R1703_1701_c1.png");
        try (Connection rt = new cConnection().getReportToolConnection()) {
            Browser user = new Browser();
            user.post("/login.do", "method", "login", "name", "admin", "password", "admin");

            // regions grouped on the x axis, amounts summed per region; units as the x axis column
            String saved = user.post("/chartDefine.jsp", "repId", "1701", "list", "List1~Fixed Column~Section1",
                    "col", "Region", "order_Region", "1", "type_Region", "Text", "label_Region", "Region", "function_Region", "GroupTotal",
                    "col", "Amount", "order_Amount", "2", "type_Amount", "Numeric", "label_Amount", "Amount", "function_Amount", "GroupTotal",
                    "xAxis", "Units:Numeric", "chartName", "Sales", "chartType", "ClusteredBarChart", "dataSeries", "columns",
                    "title", "Sales by region", "titleFont", "Dialog", "titleSize", "14", "titleWeight", "Bold", "titlePadding", "5",
                    "titleEdge", "5", "titleBgColor", "White", "titleFgColor", "Black", "height", "300", "width", "400",
                    "bgColor", "White", "fgColor", "Black", "showXGrid", "on", "showYGrid", "on", "gridColor", "lightGray",
                    "gridStroke", "1", "viewLegends", "on", "iconBorder", "on", "placement", "Bottom", "layout", "Column",
                    "legendBgColor", "White", "chartPadding", "10", "orientation", "Horizontal", "hideTitle", "on", "hideXTitle", "on",
                    "hideYTitle", "on", "xAxisTitle", "Region", "yAxisTitle", "Sales", "save", "Save chart").body();
            assertTrue(saved.contains("Chart "));
            ResultSet chart = rt.createStatement().executeQuery("SELECT ChartId, ChartType, ChartSubType FROM RT_CHART_ATTR WHERE RepId=1701");
            assertTrue(chart.next());
            assertEquals("ClusteredBarChart", chart.getString(2));
            assertEquals("ClusteredBarChart", chart.getString(3));
            String chartId = chart.getString(1);
            assertTrue(user.get("/charts.jsp?chart=" + chartId + "&rep=1701").body()
                    .contains("<td>Section1 / List1</td><td>FC</td><td>GroupTotal</td><td>N</td><td>0</td></tr>"));

            // the XML a run of the report saved (fields named ..._<column sequence>; totals rows carry TOTALTYPE)
            xml.getParentFile().mkdirs();
            Files.writeString(xml.toPath(), "<XMLSAVE><DATAINFORMATION><SECTION XMLID=\"Section1\"><LIST XMLID=\"List1\">"
                    + row(1, "North", 10, 2) + row(2, "South", 20, 4) + row(3, "North", 5, 1)
                    + "<XMLDETAILS><FIELDID NAME=\"T_2\" TOTALTYPE=\"Total\">35</FIELDID></XMLDETAILS>"
                    + "</LIST></SECTION></DATAINFORMATION></XMLSAVE>");

            String page = user.get("/chartDraw.jsp?repId=1701&output=R1703_1701").body();
            assertTrue(page.contains("<img src=\"RRTemp/XML/R1703_1701_c1.png\""));
            byte[] head = Arrays.copyOf(Files.readAllBytes(png.toPath()), 8);
            assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);
        } finally {
            xml.delete();
            png.delete();
        }
    }

    /** The chart attributes of a section's list (jsp.ChartSave, jsp.ChartAttribute): saved, saved again in place, deleted. */
    @Test
    public void chartAttributesOfAListAreSavedThenUpdatedThenDeleted() throws Exception {
        Browser user = new Browser();
        user.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        assertTrue(user.post("/chartAttributes.jsp", "repId", "1701", "sectionId", "1", "listId", "1", "chartName", "Sales", "save", "Save")
                .body().contains(": Sales, Bar, 600 x 400</p>"));
        String updated = user.post("/chartAttributes.jsp", "repId", "1701", "sectionId", "1", "listId", "1", "chartName", "Sales 2",
                "chartType", "Line", "chartWidth", "500", "save", "Save").body();
        assertTrue(updated.contains(": Sales 2, Line, 500 x 400</p>"));
        try (Connection rt = new cConnection().getReportToolConnection()) {
            ResultSet rows = rt.createStatement().executeQuery("SELECT COUNT(*) FROM RT_CHART_ATTRIBUTE WHERE RepId=1701");
            rows.next();
            assertEquals(1, rows.getInt(1));
        }
        String deleted = user.post("/chartAttributes.jsp", "repId", "1701", "sectionId", "1", "listId", "1", "delete", "Delete").body();
        assertTrue(deleted.contains("<p>Deleted.</p>"));
        assertFalse(user.get("/chartAttributes.jsp?repId=1701&sectionId=1&listId=1").body().contains("Sales 2"));
    }

    private static String row(int n, String region, int amount, int units) {
        return "<XMLDETAILS><FIELDID NAME=\"R" + n + "_1\">" + region + "</FIELDID><FIELDID NAME=\"R" + n + "_2\">" + amount
                + "</FIELDID><FIELDID NAME=\"R" + n + "_3\">" + units + "</FIELDID></XMLDETAILS>";
    }
}
