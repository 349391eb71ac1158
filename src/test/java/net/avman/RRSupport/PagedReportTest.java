/*
 * Builds a six-row sales table in the Derby data source and three report definitions over it in
 * the repository tables, all through tagResults, then loads the report class mapping. Each test
 * but one takes a report from ReportFactory by style and prints it into a StringWriter. The PDF
 * test goes through CreatePDF instead and reads the files it writes. Batch 5841 in the query
 * string fills the <@=Batchid=@> placeholder, which yields the table name T5841_90_1_1.
 */
package net.avman.RRSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.Config;
import com.ZalleLio.gen.CreatePDF;
import com.evnelio.taglib.ChartReport;
import com.evnelio.taglib.customPagedReport;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import javax.servlet.jsp.JspException;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reports defined in the repository tables (MariaDB, rptdb) over a generated-data table in
 * Derby (myDB) print through the report classes ReportFactory creates.
 */
public class PagedReportTest {

    /**
     * Directory of the data source property files; also the root for the PDF and RRTemp output
     * read below.
     */
    private static String path;
    /**
     * Name of the data source that holds the definition tables, used by run and ReportFactory.
     */
    private static String repo;

    /**
     * Runs the statement by constructing tagResults; nothing is read from it, so it is closed at
     * once.
     */
    private static void run(String datasrc, String sql) throws Exception {
        new tagResults(path, datasrc, sql, 0).close();
    }

    @BeforeClass
    public static void defineReports() throws Exception {
        // Loads the configuration before its static fields are read.
        Config.getInstance();
        path = Config.Derby_Prop_Location;
        repo = Config.LocalDbProp;
        String data = Config.Derby_DB_Name;
        try {
            // Dropping a missing table surfaces as JspException, which is swallowed so the first
            // run goes on.
            run(data, "DROP TABLE T5841_90_1_1");
        } catch (JspException e) {
            // not there yet
        }
        run(data, "CREATE TABLE T5841_90_1_1 (REGION VARCHAR(20), CITY VARCHAR(20), AMOUNT DECIMAL(10,2))");
        // Six rows: East 20.00 and 10.50; West 1.00, 5.25, 7.75 and 0.50.
        run(data, "INSERT INTO T5841_90_1_1 VALUES ('West','Tucson',1.00), ('East','New York',20.00), ('West','Denver',5.25),"
                + " ('East','Boston',10.50), ('West','Seattle',7.75), ('West','Reno',0.50)");
        // The deletes clear every id used below, so the inserts do not clash on a rerun.
        String[] sql = {
            "DELETE FROM RPTTBL WHERE RptId IN (90, 91, 92)", "DELETE FROM TBLINFO WHERE TblId IN (9011, 9012)",
            "DELETE FROM DBTABLES WHERE DBTID = 9011", "DELETE FROM DBQUERY WHERE DBQID = 9012",
            "DELETE FROM DBFIELDS WHERE DBTID IN (9011, 9012)", "DELETE FROM RPTFLDS WHERE RptId IN (90, 91, 92)",
            "DELETE FROM SORTINFO WHERE RptFldId BETWEEN 9001 AND 9203", "DELETE FROM WHEREINF WHERE RptFldId BETWEEN 9001 AND 9203",
            "DELETE FROM GRAPHINF WHERE RptId = 90",
            // report 90: the generated table of batch <Batchid>, by region and city, amounts of 1 or more
            "INSERT INTO RPTTBL (RptId, RptName, RptDesc, TblId, RptStyle, TotMsg) VALUES (90, 'Sales by region', 'Test sales', 9011, 0, 'All regions: <@=count=@> rows')",
            "INSERT INTO TBLINFO (TblId, DBTID, TblDesc) VALUES (9011, 9011, 'sales')",
            "INSERT INTO DBTABLES (DBTID, TblName) VALUES (9011, 'T<@=Batchid=@>_90_1_1')",
            "INSERT INTO DBFIELDS (DBFID, DBTID, FldName, FldType) VALUES (901, 9011, 'REGION', 'Text'), (902, 9011, 'CITY', 'Text'), (903, 9011, 'AMOUNT', 'Amount')",
            "INSERT INTO RPTFLDS (RptFldId, RptId, FldId, FldDesc, Seq, Totals) VALUES (9001, 90, 901, 'Region', 1, 0), (9002, 90, 902, 'City', 2, 0), (9003, 90, 903, 'Amount', 3, 1)",
            "INSERT INTO SORTINFO (RptFldId, Seq, PrintTot, TotMsg) VALUES (9001, 1, 1, 'Region total: <@=count=@> rows'), (9002, 2, 0, '')",
            "INSERT INTO WHEREINF (RptFldId, Operator, FldValue) VALUES (9003, '>=', '1')",
            "INSERT INTO GRAPHINF (RptId, GraphId, GraphTitle, GraphType, XFldId, YFldId, GraphSize, BlockSize) VALUES (90, 1, 'Sales', 'Barchart', 9001, 9003, 400, 300)",
            // report 91: a query over the same table, its conditions applied to the query's result
            "INSERT INTO RPTTBL (RptId, RptName, TblId, RptStyle) VALUES (91, 'Region sums', 9012, 4)",
            "INSERT INTO TBLINFO (TblId, DBTID, TblDesc, TblType) VALUES (9012, 9012, 'sums', 'Query')",
            "INSERT INTO DBQUERY (DBQID, ODBCID, QryName, SqlQuery) VALUES (9012, 0, 'sums', 'SELECT REGION, SUM(AMOUNT) AS TOTAL FROM T<@=Batchid=@>_90_1_1 GROUP BY REGION')",
            "INSERT INTO DBFIELDS (DBFID, DBTID, FldName, FldType) VALUES (911, 9012, 'REGION', 'Text'), (912, 9012, 'TOTAL', 'Amount')",
            "INSERT INTO RPTFLDS (RptFldId, RptId, FldId, Seq) VALUES (9101, 91, 911, 1), (9102, 91, 912, 2)",
            "INSERT INTO SORTINFO (RptFldId, Seq, Descending) VALUES (9101, 1, 1)",
            "INSERT INTO WHEREINF (RptFldId, Operator, FldValue) VALUES (9102, '>', ':minimum')",
            // report 92: the same table, totalled by region and by city, averaging the amounts
            "INSERT INTO RPTTBL (RptId, RptName, TblId, RptStyle) VALUES (92, 'Average by region and city', 9011, 20)",
            "INSERT INTO RPTFLDS (RptFldId, RptId, FldId, FldDesc, Seq, Totals) VALUES (9201, 92, 901, 'Region', 1, 0), (9202, 92, 902, 'City', 2, 0), (9203, 92, 903, 'Amount', 3, 2)",
            "INSERT INTO SORTINFO (RptFldId, Seq, PrintTot) VALUES (9201, 1, 1), (9202, 2, 1)" };
        for (String s : sql)
            run(repo, s);
        // Must run before any getReport call; it loads the style-to-class mapping from
        // ReportClasses.prop.
        ReportFactory.loadProps(path, "ReportClasses.prop");
    }

    /**
     * Prints a whole report in the call order the report classes expect: start with the property
     * path, then writer, headers, query build and execution. Everything written is returned.
     */
    private static String print(ifReport rpt) throws Exception {
        StringWriter out = new StringWriter();
        rpt.start(path);
        rpt.setWriter(out);
        rpt.reportHeaders();
        rpt.buildQuery("");
        rpt.executeQuery();
        return out.toString();
    }

    /** The report of a style, set from ReportClasses.prop as CreatePDF sets it. */
    private static ifReport report(int style, String query, String rptid) throws Exception {
        String type = Integer.toString(style);
        // The query string is parsed into properties such as Batchid, which getReport hands to the
        // report.
        ifReport rpt = ReportFactory.getReport(style, new avUrlQryString(query).prop, repo, rptid);
        // The style and the factory's per-style settings, keyed by the style as a string, are set
        // after creation.
        rpt.setRptStyle(style);
        rpt.setParamFileName(ReportFactory.getParamFileName(type));
        rpt.setPrintLabel(ReportFactory.getPrintLabel(type));
        rpt.setHeadersWithLevelBreaks(ReportFactory.getHeadersWithLevelBreaks(type));
        return rpt;
    }

    @Test
    public void htmlReportPrintsLevelBreakAndGrandTotals() throws Exception {
        ifReport rpt = report(20, "Batchid=5841", "90");
        // Style 20 is mapped to ChartReport.
        assertTrue(rpt instanceof ChartReport);
        String html = print(rpt);
        // East 10.50 + 20.00, then West 5.25 + 7.75 + 1.00 (0.50 fails the condition)
        int east = html.indexOf("<td align=\"right\"><b>30.50</b></td>");
        assertTrue(html, east > html.indexOf("<td>New York</td>") && east < html.indexOf("<td>Denver</td>"));
        assertTrue(html.indexOf("Region: West") > east);
        // The West total is 5.25 + 7.75 + 1.00 = 14.00 and prints after Tucson, West's last city.
        assertTrue(html.indexOf("<b>14.00</b>") > html.indexOf("<td>Tucson</td>"));
        assertTrue(html.contains("Region total: 2 rows") && html.contains("Region total: 3 rows"));
        // The grand total is 30.50 + 14.00 = 44.50 over 2 + 3 = 5 rows.
        assertTrue(html.contains("All regions: 5 rows") && html.contains("<b>44.50</b>"));
        // The condition is printed HTML-escaped, and the page closes with its body and html tags.
        assertTrue(html.contains("Amount &gt;= 1") && html.endsWith("</body></html>\n"));
        assertFalse(html.contains("Reno"));
    }

    @Test
    public void averagesPrintAndOnlyTheBrokenGroupsHeadingsRepeat() throws Exception {
        // Report 92 has no condition, so Reno's 0.50 counts, and West's 14.50 / 4 = 3.625 is
        // expected as 3.63. The split below counts occurrences of the Region: West heading.
        String html = print(report(20, "Batchid=5841", "92"));
        // East (10.50 + 20.00) / 2, West (5.25 + 0.50 + 7.75 + 1.00) / 4, all 45.00 / 6
        assertTrue(html, html.contains("<b>15.25</b>") && html.contains("<b>3.63</b>") && html.contains("<b>7.50</b>"));
        // a break between two West cities repeats the city heading only
        assertEquals(1, html.split("Region: West", -1).length - 1);
    }

    @Test
    public void createPdfRendersTheSavedReportAndItsGraphFile() throws Exception {
        // Set one second earlier, so a graph file with a coarse timestamp still counts as written
        // by this run.
        long started = System.currentTimeMillis() - 1000;
        // Renders report 90 with graphs on; the returned value is the PDF's path relative to path.
        String file = new CreatePDF().createReport("PRINTGRAPHS=1", repo, "90", path, 8, 5841, "1=1", "rrtest90", "1");
        assertEquals("/schedules/rrtest90.pdf", file);
        byte[] pdf = Files.readAllBytes(new File(path + file).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
        // The intermediate .fop file must be gone once the PDF exists.
        assertFalse(new File(path + "/schedules/rrtest90.fop").exists());
        // a saved report writes its graphs to RRTemp/graph<GraphID>_<qualifier>.dat
        String dat = null;
        // Takes graph 1's data file written since started and deletes it, along with the PDF
        // below, so files do not pile up across runs.
        for (File f : new File(path, "RRTemp").listFiles())
            if (f.getName().matches("graph1_\\d+\\.dat") && f.lastModified() >= started) {
                dat = new String(Files.readAllBytes(f.toPath()), "UTF-8");
                f.delete();
            }
        new File(path + file).delete();
        String[] lines = dat.split("\n");
        // Region order in the file is not fixed: e is East's column and 1 - e is West's.
        int e = lines[0].startsWith("East") ? 0 : 1;
        // The second line holds the sums, East 30.50 and West 14.00. The third holds the counts,
        // with West at 3 once a trailing .0 is dropped. The fourth holds the graph title.
        assertEquals(30.5, Double.parseDouble(lines[1].split(",")[e]), 0.001);
        assertEquals(14.0, Double.parseDouble(lines[1].split(",")[1 - e]), 0.001);
        assertEquals("3", lines[2].split(",")[1 - e].replace(".0", ""));
        assertEquals("Sales", lines[3].trim());
    }

    /** Pages of 2 rows, printed chunk by chunk as a page-turning caller does. */
    @Test
    public void pagesCarryGroupTotalsAcrossChunksAndEndWithGrandTotals() throws Exception {
        // Style 0 with linesperpage=2 yields customPagedReport. After the condition, the rows by
        // region then city are Boston, New York, Denver, Seattle and Tucson.
        customPagedReport rpt = (customPagedReport) report(0, "Batchid=5841&linesperpage=2", "90");
        StringWriter out = new StringWriter();
        rpt.start(path);
        rpt.setWriter(out);
        rpt.buildQuery("");
        assertEquals(3, rpt.executeQuery());          // rows 1-2; row 3 starts page 2
        String page1 = out.toString();
        assertTrue(page1.contains("Region total: 2 rows") && page1.contains("Page 1"));
        assertFalse(page1.contains("Denver") || page1.contains("All regions"));
        rpt.continueReportTotals();                   // the totals pass reads on to the end
        out.getBuffer().setLength(0);
        // startat is the row number the previous executeQuery returned.
        rpt.startat = 3;
        assertEquals(5, rpt.executeQuery());
        String page2 = out.toString();
        // Denver and Seattle give 5.25 + 7.75 = 13.00; West is not finished, so no region total
        // prints yet.
        assertTrue(page2.contains("<td>Denver</td>") && page2.contains("<td align=\"right\"><b>13.00</b></td>"));
        assertFalse(page2, page2.contains("Region total") || page2.contains("End of report"));
        out.getBuffer().setLength(0);
        // Row 5, Tucson, closes West (3 rows, 14.00) and the report.
        rpt.startat = 5;
        rpt.executeQuery();
        String page3 = out.toString();
        assertTrue(page3.contains("Region total: 3 rows") && page3.contains("<b>14.00</b>"));
        assertTrue(page3.contains("All regions: 5 rows") && page3.contains("<b>44.50</b>"));
        assertTrue(page3.contains("End of report"));  // moreData is set back on the last chunk
    }

    @Test
    public void queryReportFiltersItsResultAsText() throws Exception {
        // Both sums are above 2, so the minimum keeps both; no row is North, so SecCond removes
        // none.
        String text = print(report(4, "Batchid=5841&minimum=2&SecCond=REGION <> 'North'", "91"));
        // sums West 14.50, East 30.50; minimum 2 keeps both; sorted by region descending
        assertEquals("Region sums\nREGION,TOTAL,\nWest,14.50,\nEast,30.50,\n", text.substring(0, text.indexOf("East,30.50,\n") + 12));
    }
}
