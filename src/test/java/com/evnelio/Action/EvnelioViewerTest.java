/*
 * Sets up a sales table in Derby and report 801 over it in the application's tables. It then asks
 * ReportGenerationController to generate a run as user viewer and waits until that run is logged.
 * The first test follows the View link from the runnable reports page and pages through the run.
 * The second opens the same run as a user whose role limits the rows. forget clears the report,
 * users and role both before setup inserts them and after each test, so reruns start from the same
 * rows.
 */
package com.evnelio.Action;

import static com.ZalleLio.testsupport.ToolDb.defineReport;
import static com.ZalleLio.testsupport.ToolDb.forgetReports;
import static com.ZalleLio.testsupport.ToolDb.update;
import static com.ZalleLio.testsupport.ToolDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.cConnection;
import com.ZalleLio.testsupport.Browser;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A run of report 801 (five sales rows, three to a page; its REGION column mapped to the
 * role prefix "REGION:"), generated through ReportGenerationController, opens from the runnable
 * reports page in EvnelioViewer (ResultDisplay, ResultLoop, ResultField) page by page.
 */
public class EvnelioViewerTest {

    private Connection derby;
    private final Browser browser = new Browser();

    @Before
    public void defineAndGenerate() throws Exception {
        derby = new cConnection().getDerbyConnection("myDB", "localhost", "me", "mine", "1527");
        try (Statement st = derby.createStatement()) {
            try {
                st.execute("DROP TABLE VIEWER_SALES");
            } catch (Exception absent) {
                // first run
            }
            st.execute("CREATE TABLE VIEWER_SALES (REGION VARCHAR(20), AMOUNT INTEGER)");
            // Ordered by AMOUNT at three rows a page, these give 10, 20, 30 on page 1 and 40, 50
            // on page 2.
            st.execute("INSERT INTO VIEWER_SALES VALUES ('North', 10), ('South', 20), ('North', 30), ('East', 40), ('North', 50)");
        }
        // Called before the inserts so rows left by an interrupted run do not clash; it also
        // closes the Derby connection, which the rest of setup no longer uses.
        forget();
        update("INSERT INTO RT_USERS_M (UserId, LoginId, Password, RoleCode, BranchId) VALUES (80, 'viewer', 'viewpass', '01', 1),"
                + " (81, 'northviewer', 'viewpass', '01', 1)");
        update("INSERT INTO RT_ROLE_M (Role_ID, RoleCode, Description_0) VALUES (80, 'REGION:North', 'North')");
        // Only northviewer (81) gets the REGION:North role; viewer keeps just role code 01.
        update("INSERT INTO USER_ROLE_DETAIL (UserId, RoleId) VALUES (81, 80)");
        defineReport(801, 951, "Sales",
                new String[] {null, "SELECT REGION, AMOUNT FROM VIEWER_SALES", "WHERE 1=1", "ORDER BY AMOUNT", "0", "REGION", "AMOUNT"});
        update("UPDATE RT_REPORT_LIST_M SET No_Row_Per_Page=3 WHERE Rep_Id=801");
        update("UPDATE RT_MULTI_SECTION_FIELDS_M SET RolePrefix='REGION:' WHERE Rep_Id=801 AND Field_Name='REGION'");
        // the viewer's column names: its paged-report definition over the list's fields
        update("INSERT INTO RPTTBL (RptId, RptName, TblId) VALUES (801, 'Sales', 80111)");
        update("INSERT INTO RPTFLDS (RptId, FldId, FldDesc, Seq) VALUES (801, 801111, 'Sales region', 1),"
                + " (801, 801112, 'Sold amount', 2)");
        update("INSERT INTO REPORT (ReportId, ReportName, Maker, Date) VALUES (801, 'Sales', 'admin', NOW())");
        // Only viewer (80) gets view and generate rights; northviewer reaches the run through a
        // direct link in the second test.
        update("INSERT INTO REPORT_PRIVILEGE (ReportId, UserId, P_View, P_Generate) VALUES (801, 80, 1, 1)");

        browser.post("/login.do", "method", "login", "name", "viewer", "password", "viewpass");
        // Both date fields of the generation request carry today in dd-MM-yy form.
        String today = new SimpleDateFormat("dd-MM-yy").format(new Date());
        browser.post("/servlet/ReportGenerationController", "D1", "U1", "U1", "801;1;" + today + ";" + today + ";80;1;Sales",
                "Save", "0", "GenerationRequest", "generation");
        // Generation completes on its own, so this polls every 500 ms, up to 120 times (one
        // minute), until a batch of 801 appears both in the last-generation table and in the
        // generation log. On timeout the loop ends without error and the tests' own assertions
        // report the failure.
        for (int i = 0; i < 120 && value("SELECT Batch_Id FROM RT_LAST_GENERATION_DATE_M WHERE Rep_Id=801 AND Batch_Id IN"
                + " (SELECT Batch_Id FROM RT_GENERATION_LOG_DTL WHERE Rep_Id=801)") == null; i++) {
            Thread.sleep(500);
        }
    }

    @After
    public void forget() throws Exception {
        forgetReports(801, 801, 80, 81);
        update("DELETE FROM RT_ROLE_M WHERE Role_ID=80");
        if (derby != null) {
            derby.close();
            derby = null;
        }
    }

    @Test
    public void runOpensInTheViewerPageByPage() throws Exception {
        String runnable = browser.get("/reportRun.do?method=runnableReport").body();
        // Captures the viewer link and the run name R<digits>_801 from the View anchor on the
        // runnable page.
        Matcher link = Pattern.compile("href=\"(EvnelioViewer.do\\?method=view[^\"]*)\">View (R\\d+_801)<").matcher(runnable);
        assertTrue(runnable, link.find());

        // The href is HTML-escaped, so &amp; is turned back into & before the request.
        String first = browser.get("/" + link.group(1).replace("&amp;", "&")).body();
        assertTrue(first, first.contains("<th>Sales region</th><th>Sold amount</th>"));
        assertTrue(first, first.contains("<td>North</td><td>10</td>") && first.contains("<td>South</td><td>20</td>")
                && first.contains("<td>North</td><td>30</td>"));
        assertFalse(first, first.contains("<td>40</td>"));
        // 5 rows at 3 a page give 2 pages.
        assertTrue(first, first.contains("Page 1 of 2 (5 rows)"));

        Matcher next = Pattern.compile("href=\"([^\"]*)\">Next page<").matcher(first);
        assertTrue(first, next.find());
        String second = browser.get("/" + next.group(1).replace("&amp;", "&")).body();
        assertTrue(second, second.contains("<td>East</td><td>40</td>") && second.contains("<td>North</td><td>50</td>"));
        assertFalse(second, second.contains("<td>10</td>"));
        assertTrue(second, second.contains("Page 2 of 2") && second.contains(">Previous page<"));

        String search = browser.get("/EvnelioViewer.do?method=search").body();
        assertTrue(search, search.contains("<td>1</td><td>Sales region</td>") && search.contains("<td>1</td><td>Sold amount</td>"));
    }

    /** A user whose role REGION:North maps to the REGION field sees only that region's rows. */
    @Test
    public void roleMappedToAFieldFiltersTheRows() throws Exception {
        // The generated run's name, used below to build the viewer link directly.
        String run = value("SELECT Report_Output_Name FROM RT_GENERATION_LOG_DTL WHERE Rep_Id=801");
        Browser north = new Browser();
        north.post("/login.do", "method", "login", "name", "northviewer", "password", "viewpass");
        String first = north.get("/EvnelioViewer.do?method=view&xmlFileName=" + run + "&Rep_ID=801&rptid=801").body();
        assertTrue(first, first.contains("<td>North</td><td>10</td>") && first.contains("<td>North</td><td>30</td>"));
        // South never matches REGION:North; at three rows a page, the North rows are 10, 30 and
        // 50.
        assertFalse(first, first.contains("South"));
    }
}
