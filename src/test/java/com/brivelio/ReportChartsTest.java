/*
 * Exercises the report tool's charts end to end. A report over a Derby table is defined straight
 * in the report-tool database and generated through the generation servlet after logging in.
 * Charts are then saved on the designer page, drawn from the run's saved XML, and their PNGs are
 * checked on disk. Other tests call PutChartDataSource and ChartDataSource directly to check
 * failed saves and list types, and two tests cover the per-list chart attribute page for reports
 * 1701 and 1703. Tests using REP call forget first, so rows and files left by an earlier failed
 * run cannot change the results.
 */
package com.brivelio;

import static com.ZalleLio.testsupport.ToolDb.defineReport;
import static com.ZalleLio.testsupport.ToolDb.forgetReports;
import static com.ZalleLio.testsupport.ToolDb.rows;
import static com.ZalleLio.testsupport.ToolDb.run;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import org.junit.Test;

/**
 * A bar and a line chart defined for a generated report's list are drawn to PNGs from its run's
 * saved XML; a run without it is told.
 */
public class ReportChartsTest {

    /**
     * Every row and file that forget removes is keyed by this id, so it must not match a report
     * that other code relies on.
     */
    private static final int REP = 1705;

    @Test
    public void chartsDefinedForAListAreDrawnFromTheSavedXmlOfItsRun() throws Exception {
        Config.getInstance();
        try (Connection rt = new cConnection().getReportToolConnection();
             Connection derby = new cConnection().getDerbyConnection("myDB", "localhost", "me", "mine", "1527")) {
            // Clears anything left from an earlier run, generated files included, before the
            // report is defined again.
            forget(rt);
            // Passing mayFail as true ignores the DROP error when the table does not exist yet.
            run(derby, "DROP TABLE CHART_SALES", true);
            run(derby, "CREATE TABLE CHART_SALES (REGION VARCHAR(20), AMOUNT INTEGER, UNITS INTEGER)", false);
            // Three regions, one row each, which the XML check below expects back in the order
            // East, North, South.
            run(derby, "INSERT INTO CHART_SALES VALUES ('East', 7, 3), ('North', 15, 3), ('South', 20, 4)", false);
            // a multi-section list as the register designer leaves it: NonStatic fields numbered by query column
            // a second list of the same columns (East only), whose rows the charts of list L1 leave out
            defineReport(REP, 951, "Sales", new String[] {null, "SELECT REGION, AMOUNT, UNITS FROM CHART_SALES", "WHERE 1=1", "ORDER BY REGION", "0"},
                    new String[] {null, "SELECT REGION, AMOUNT, UNITS FROM CHART_SALES", "WHERE REGION='East'", "ORDER BY REGION", "0"});
            // defineReport writes list type '105'; this sets '950' on both lists of the report.
            run(rt, "UPDATE RT_REPORT_LIST_M SET List_Type='950' WHERE Rep_Id=" + REP, false);
            String[] columns = {"REGION", "AMOUNT", "UNITS"};
            // Adds six field rows, three per list. i / 3 + 1 picks the list and i % 3 picks the
            // column. REGION gets type T and the others get N. Return_Value_Id and Display_Req are
            // the column's 1-based position. For example, i = 4 gives list 2, AMOUNT, id 2.
            for (int i = 0; i < 2 * columns.length; i++) {
                run(rt, "INSERT INTO RT_MULTI_SECTION_FIELDS_M (Rep_Id, Sec_Id, List_Id, Field_Name, Field_Data_Type, Return_Value_Id,"
                        + " Return_Value_Name, Return_Value_Data_Type, Rounding_Factors, No_Data_Sign, Zero_Data_Sign, Minus_Sign, Total,"
                        + " Display_Req) VALUES (" + REP + ", 1, " + (i / 3 + 1) + ", 'NonStatic', '" + (i % 3 == 0 ? "T" : "N") + "', "
                        + (i % 3 + 1) + ", '" + columns[i % 3] + "', 'A', 106, 107, 108, 109, 110, " + (i % 3 + 1) + ")", false);
            }

            Browser user = new Browser();
            // Logs in so the session cookie is carried by the generation and chart requests below.
            user.post("/login.do", "method", "login", "name", "admin", "password", "admin");
            String today = new SimpleDateFormat("dd-MM-yy").format(new Date());
            // The U1 value joins the report id, today's date twice and the report name with ';'.
            user.post("/servlet/ReportGenerationController", "D1", "U1", "U1", REP + ";1;" + today + ";" + today + ";1;1;Sales",
                    "Save", "1", "GenerationRequest", "generation");
            // Polls the generation log every 500 ms, up to 120 tries (about 60 seconds), until it
            // names the run's output; output stays null if nothing is logged.
            String output = null;
            for (int i = 0; i < 120 && output == null; i++) {
                Thread.sleep(500);
                List<String> logged = rows(rt, "SELECT Report_Output_Name FROM RT_GENERATION_LOG_DTL WHERE Rep_Id=" + REP);
                output = logged.isEmpty() ? null : logged.get(0);
            }
            assertTrue("report " + REP + " was not generated", output != null);
            // The run's XML is read from RRTemp/XML under the logged name. L1's x-axis labels must
            // be exactly the three regions, with no second East from list L2.
            assertEquals(List.of("East", "North", "South"), new NewGetXMLData("src/main/webapp/RRTemp/XML/" + output + ".xml")
                    .getXMLResult("S1", "L1", "MS", "", "'_1N'", "xALabel"));

            // regions on the x axis, amounts summed; a line chart of amounts and units with the form's defaults (no scale)
            String chart = define(user, "Sales", "ClusteredBarChart", "REGION", "AMOUNT");
            define(user, "Trend", "BasicLineChart", "REGION", "AMOUNT", "UNITS");
            String shown = user.get("/charts.jsp?chart=" + chart + "&rep=" + REP).body();
            // The summary must list AMOUNT as a numeric column of S1 / L1 summed with Sum.
            assertTrue(shown, shown.contains("<td>AMOUNT</td><td>Amount</td>\n<td>S1 / L1</td><td>MS</td><td>Sum</td><td>N</td>"));

            // Drawing writes one PNG per chart next to the XML; _c1 and _c2 belong to the two
            // charts defined so far.
            String page = user.get("/chartDraw.jsp?repId=" + REP + "&output=" + output).body();
            for (int n = 1; n <= 2; n++) {
                assertTrue(page, page.contains("<img src=\"RRTemp/XML/" + output + "_c" + n + ".png\""));
                // Only the first eight bytes are compared with the PNG file signature, which shows
                // an image file was written.
                byte[] head = Arrays.copyOf(Files.readAllBytes(new File("src/main/webapp/RRTemp/XML/" + output + "_c" + n + ".png").toPath()), 8);
                assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);
            }
            // An output name that has no saved XML must give a message instead of charts.
            assertTrue(user.get("/chartDraw.jsp?repId=" + REP + "&output=R0_" + REP).body().contains("Run R0_" + REP + " has no saved XML"));

            // an area and a combo chart with a scale (stored as the designer stores it: max, unit, min) draw another y axis than without
            String scaled = define(user, "Area", "BasicAreaChart", "REGION", "AMOUNT") + "," + define(user, "Combo", "ComboChart", "REGION", "AMOUNT");
            // Sets the scale columns directly; as the note above says, StartScale holds the
            // maximum 48, IncrementScale the unit 8 and EndScale the minimum 0.
            run(rt, "UPDATE RT_CHART_ATTR SET ViewScale='Y', StartScale='48', IncrementScale='8', EndScale='0' WHERE ChartId IN (" + scaled + ")", false);
            // Charts 3 and 4 are the area and combo charts just defined; they are drawn with the
            // scale and then without it.
            byte[][] withScale = drawn(user, output, 3, 4);
            run(rt, "UPDATE RT_CHART_ATTR SET ViewScale='N' WHERE ChartId IN (" + scaled + ")", false);
            byte[][] automatic = drawn(user, output, 3, 4);
            // Each scaled PNG must differ byte for byte from its automatic version.
            for (int n = 0; n < 2; n++) {
                assertFalse("chart " + (n + 3) + " ignores its scale", Arrays.equals(withScale[n], automatic[n]));
            }
            // This cleanup is not in a finally block, so after a failed assertion the rows stay
            // until the next forget call at the start of a test.
            forget(rt);
        }
    }

    /** A chart whose data source has too few fields is not saved, and the designer is told so by chart id 0. */
    @Test
    public void chartFailingBeforeItsAttributesAreStoredAnswersNoChartId() throws Exception {
        Config.getInstance();
        HashMap chart = new HashMap();
        chart.put("chartDataSource", "ClusteredBarChart:ER:" + REP);
        // The data source string holds only the chart type, report type and report id, and
        // insertChartInfo must answer 0.
        assertEquals(0, new PutChartDataSource().insertChartInfo(chart, 1));
    }

    /** A chart whose column cannot be stored (its label holds the designer's separator '~') is not saved: no chart id, no chart row. */
    @Test
    public void chartFailingAfterItsAttributesAreStoredAnswersNoChartIdAndLeavesNoChart() throws Exception {
        Config.getInstance();
        try (Connection rt = new cConnection().getReportToolConnection()) {
            forget(rt);
            HashMap related = new HashMap();
            // The list and section are separated by '~'.
            related.put("related_Li_Section", "L1~S1");
            // Columns are separated by '~' and their fields by ':'. The second column's label,
            // 'Amount ~ East', contains that separator.
            related.put("tempColoumn", "1:REGION:T:Region:GroupTotal~2:AMOUNT:N:Amount ~ East:Sum");
            HashMap chart = new HashMap();
            chart.put("chartDataSourceContent_NotFixedPage", related);
            // Fields of the data source are separated by ':': the chart and report types, report
            // id and name, section, list and the list's related entry.
            chart.put("chartDataSource", "ClusteredBarChart:ER:" + REP + ":Sales:S1:L1:'Multi Section':L1~S1:Multi Section:null:columns");
            chart.put("XAXIS", "REGION:T");
            assertEquals(0, new PutChartDataSource().insertChartInfo(chart, 1));
            // An empty result shows that the attribute row stored before the failure does not
            // remain.
            assertEquals(List.of(), rows(rt, "SELECT ChartId FROM RT_CHART_ATTR WHERE RepId=" + REP));
        }
    }

    /** The columns of a fixed column list saved as a new chart keep their list type FC, by which the chart's processor is chosen. */
    @Test
    public void chartOfAFixedColumnListKeepsItsListType() throws Exception {
        Config.getInstance();
        try (Connection rt = new cConnection().getReportToolConnection()) {
            forget(rt);
            defineReport(REP, 951, "Sales", new String[] {null, "SELECT REGION, AMOUNT FROM CHART_SALES", "WHERE 1=1", "ORDER BY REGION", "0"});
            // defineReport writes list type '105'; this sets '949' on the report's list.
            run(rt, "UPDATE RT_REPORT_LIST_M SET List_Type='949' WHERE Rep_Id=" + REP, false);
            // Stores the two columns of the fixed column list in RT_REPORT_LIST_COL_M, which
            // forget also clears.
            run(rt, "INSERT INTO RT_REPORT_LIST_COL_M (Rep_Id, Sec_Id, List_Id, Col_Id, Column_Name, Col_Data_Type) VALUES ("
                    + REP + ", 1, 1, 1, 'REGION', 'T'), (" + REP + ", 1, 1, 2, 'AMOUNT', 'N')", false);
            // Returns the list's columns keyed by column name, each a ChartDataInfo.
            Hashtable columns = ChartDataSource.getFields(String.valueOf(REP), "Fixed Column", "S1", "L1");
            // chosen on the designer, in the list's order
            ((ChartDataInfo) columns.get("REGION")).setColumnOrder("1");
            ((ChartDataInfo) columns.get("AMOUNT")).setColumnOrder("2");
            // Marks every column as chosen for the chart.
            for (Object column : columns.values()) {
                ((ChartDataInfo) column).setSelected(1);
            }
            ChartAttribute chart = new ChartAttribute();
            chart.setRepId(REP);
            chart.setSRepType("ER");
            chart.setChartName("Fixed");
            // The chart id read from chart right after insertChart is used to load the saved
            // columns back.
            new ChartDataSource().insertChart(columns, chart);
            ChartDataInfo[] saved = ChartDataSource.getChartData(String.valueOf(chart.getChartId()));
            assertEquals(2, saved.length);
            for (ChartDataInfo column : saved) {
                // The column name is the assertion message, so a failure shows which column lost
                // its FC type.
                assertEquals(column.getColumnName(), "FC", column.getListType());
            }
            forget(rt);
        }
    }

    /** A chart of list L1 saved on the chart designer's page with its defaults: the first column labels the x axis, the others are summed. */
    private static String define(Browser user, String name, String type, String... columns) throws Exception {
        // Builds the designer's form with fixed defaults; xAxis is always UNITS:N, whatever
        // columns are passed.
        List<String> form = new ArrayList<String>(List.of("repId", String.valueOf(REP), "list", "L1~Multi Section~S1", "xAxis", "UNITS:N",
                "chartName", name, "chartType", type, "dataSeries", "columns", "title", name, "titleFont", "Arial", "titleSize", "14",
                "titleWeight", "Bold", "titlePadding", "5", "titleEdge", "5", "titleBgColor", "White", "titleFgColor", "Black",
                "orientation", "Horizontal", "height", "400", "width", "600", "bgColor", "White", "fgColor", "Black", "hideXTitle", "on",
                "hideYTitle", "on", "hideTitle", "on", "showXGrid", "on", "showYGrid", "on", "gridColor", "lightGray", "gridStroke", "1",
                "viewLegends", "on", "iconBorder", "on", "placement", "Bottom", "layout", "Column", "legendBgColor", "White",
                "chartPadding", "10", "save", "Save chart"));
        // Each column adds col, order, type, label and function fields. The first column is T and
        // GroupTotal, the rest N and Sum. The label lowercases all but the first letter, so AMOUNT
        // becomes Amount.
        for (int i = 0; i < columns.length; i++) {
            String c = columns[i];
            form.addAll(List.of("col", c, "order_" + c, String.valueOf(i + 1), "type_" + c, i == 0 ? "T" : "N",
                    "label_" + c, c.charAt(0) + c.substring(1).toLowerCase(), "function_" + c, i == 0 ? "GroupTotal" : "Sum"));
        }
        String saved = user.post("/chartDefine.jsp", form.toArray(new String[0])).body();
        // Takes the id from the page's 'Chart N saved' text; without that text, replaceFirst
        // returns the whole page.
        return saved.replaceFirst("(?s).*Chart (\\d+) saved.*", "$1");
    }

    /** Draws the report's charts from the run's saved XML and reads the PNGs of the given charts. */
    private static byte[][] drawn(Browser user, String output, int... charts) throws Exception {
        // Only the side effect matters here: the page writes the PNGs, and its body is not
        // checked.
        user.get("/chartDraw.jsp?repId=" + REP + "&output=" + output);
        byte[][] pngs = new byte[charts.length][];
        for (int i = 0; i < charts.length; i++) {
            // A chart number n is read from the file output_cn.png.
            pngs[i] = Files.readAllBytes(new File("src/main/webapp/RRTemp/XML/" + output + "_c" + charts[i] + ".png").toPath());
        }
        return pngs;
    }

    /** Removes this test's report, its runs, charts and their saved XML and PNGs. */
    private static void forget(Connection rt) throws Exception {
        // The output names are read from the generation log before forgetReports deletes the rows
        // that hold them.
        for (String name : rows(rt, "SELECT Report_Output_Name FROM RT_GENERATION_LOG_DTL WHERE Rep_Id=" + REP)) {
            // File.delete returns false for a file that is missing, and that result is ignored.
            for (String file : new String[] {".xml", "_c1.png", "_c2.png", "_c3.png", "_c4.png"}) {
                new File("src/main/webapp/RRTemp/XML/" + name + file).delete();
            }
        }
        forgetReports(REP, REP);
        // The column rows go first, because their subquery finds the chart ids through
        // RT_CHART_ATTR rows deleted next.
        run(rt, "DELETE FROM RT_CHART_COL_INFO WHERE Chart_Id IN (SELECT ChartId FROM RT_CHART_ATTR WHERE RepId=" + REP + ")", false);
        run(rt, "DELETE FROM RT_CHART_ATTR WHERE RepId=" + REP, false);
        run(rt, "DELETE FROM RT_REPORT_LIST_COL_M WHERE Rep_Id=" + REP, false);
    }

    /** The chart attributes of a section's list (jsp.ChartSave, jsp.ChartAttribute): saved, saved again in place, deleted. */
    @Test
    public void chartAttributesOfAListAreSavedThenUpdatedThenDeleted() throws Exception {
        Browser user = new Browser();
        user.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        // The first save posts only a name, and the page answers with type Bar and size 600 x 400.
        assertTrue(user.post("/chartAttributes.jsp", "repId", "1701", "sectionId", "1", "listId", "1", "chartName", "Sales", "save", "Save")
                .body().contains(": Sales, Bar, 600 x 400</p>"));
        // A second save for the same report, section and list changes the name, type and width.
        String updated = user.post("/chartAttributes.jsp", "repId", "1701", "sectionId", "1", "listId", "1", "chartName", "Sales 2",
                "chartType", "Line", "chartWidth", "500", "save", "Save").body();
        assertTrue(updated.contains(": Sales 2, Line, 500 x 400</p>"));
        try (Connection rt = new cConnection().getReportToolConnection()) {
            ResultSet rows = rt.createStatement().executeQuery("SELECT COUNT(*) FROM RT_CHART_ATTRIBUTE WHERE RepId=1701");
            rows.next();
            // A single row for report 1701 shows the second save updated the first row instead of
            // adding one.
            assertEquals(1, rows.getInt(1));
        }
        String deleted = user.post("/chartAttributes.jsp", "repId", "1701", "sectionId", "1", "listId", "1", "delete", "Delete").body();
        assertTrue(deleted.contains("<p>Deleted.</p>"));
        // After the delete, a fresh GET of the list no longer shows the chart's name.
        assertFalse(user.get("/chartAttributes.jsp?repId=1701&sectionId=1&listId=1").body().contains("Sales 2"));
    }

    /** A chart title with an apostrophe is saved and saved again as typed; deleting one list's chart leaves the other list's. */
    @Test
    public void chartAttributesKeepATitleWithAnApostropheAndDeleteOnlyTheirList() throws Exception {
        Browser user = new Browser();
        user.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        for (String list : new String[] {"1", "2"}) {
            // The apostrophe must come back unchanged in the chartTitle input's value, for both
            // lists.
            assertTrue(user.post("/chartAttributes.jsp", "repId", "1703", "sectionId", "1", "listId", list, "chartName", "Totals " + list,
                    "chartTitle", "Branch's totals", "save", "Save").body().contains("name=\"chartTitle\" value=\"Branch's totals\""));
        }
        // Saving list 1 again with a longer title must keep the apostrophe as well.
        assertTrue(user.post("/chartAttributes.jsp", "repId", "1703", "sectionId", "1", "listId", "1", "chartName", "Totals 1",
                "chartTitle", "Branch's totals by month", "save", "Save").body().contains("name=\"chartTitle\" value=\"Branch's totals by month\""));
        user.post("/chartAttributes.jsp", "repId", "1703", "sectionId", "1", "listId", "1", "delete", "Delete");
        assertFalse(user.get("/chartAttributes.jsp?repId=1703&sectionId=1&listId=1").body().contains("Totals 1"));
        // Deleting list 1's chart must leave list 2's chart with its default type and size.
        assertTrue(user.get("/chartAttributes.jsp?repId=1703&sectionId=1&listId=2").body().contains(": Totals 2, Bar, 600 x 400</p>"));
        // Removes list 2's chart so report 1703 ends with no charts.
        user.post("/chartAttributes.jsp", "repId", "1703", "sectionId", "1", "listId", "2", "delete", "Delete");
    }
}
