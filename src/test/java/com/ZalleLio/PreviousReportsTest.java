/*
 * Seeds two runs of report 1701 in the generation log, batch 1702 by admin and batch 1704 by the
 * Administrator login, and writes the XML files a run leaves. It then lists the runs on
 * previousReports.jsp, filters them by date, shows them in the grid, deletes one, and checks that
 * its row and both files are gone. The other tests insert bare log rows to check which run's Excel
 * image is sent, and a branch user with its own report link to check the report list. Each test
 * removes what it added in finally.
 */
package com.ZalleLio;

import static com.ZalleLio.testsupport.ToolDb.fixtures;
import static com.ZalleLio.testsupport.ToolDb.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Earlier runs of a report are listed (SelectReport through PageGenerator), shown in the grid (DataGrid) and deleted. */
public class PreviousReportsTest {

    /**
     * The check-box value the list gives batch 1702 of report 1701; posting it as c1 deletes that
     * run.
     */
    private static final String RUN = "1702~1701~1~2024-03-31~2024-03-31~1";

    @Test
    public void earlierRunsAreListedFilteredSortedShownAndDeleted() throws Exception {
        fixtures();
        Config.getInstance();
        // Both files are named R<batch>_<report>, and deleting the run has to remove each of them.
        File xml = new File("src/main/webapp/RRTemp/XML/R1702_1701.xml");
        File output = new File("src/main/webapp/RRTemp/R1702_1701.xml");
        try (Connection rt = new cConnection().getReportToolConnection()) {
            // what two generation runs of report 1701, by the admin and by the scheduler, leave: log rows and the saved XML
            Statement s = rt.createStatement();
            for (int batch : new int[] {1702, 1704}) {
                String maker = batch == 1702 ? "'admin'" : "'Administrator'";
                s.execute("INSERT INTO RT_GENERATION_LOG_DTL (Batch_Id, Batch_Date, Rep_Id, Branch_Id, Gen_Version_No, Gen_Data_ason,"
                        + " Prep_Success_Flag, Gen_Success_Flag, Execution_Date, UserId, Report_Output_Name, Report_Template_Name,"
                        + " ReportParameters, ViewerId, SaveReport, Host_IP, Mapped_DB_Src) VALUES (" + batch + ", '2024-03-31', 1701, 1, "
                        + (batch - 1700) / 2 + ", '2024-03-31', 'Y', 'Y', '2024-03-31', (SELECT UserId FROM RT_USERS_M WHERE LoginId="
                        + maker + "), 'R" + batch + "_1701', 'Sales by region', " + maker + ", -1, 0, 'Localhost', 'kautDB')");
            }
            // Creating RRTemp/XML also creates RRTemp, the output file's folder.
            xml.getParentFile().mkdirs();
            Files.writeString(xml.toPath(), "<XMLSAVE/>");
            Files.writeString(output.toPath(), "<XMLSAVE/>");

            Browser user = new Browser();
            user.post("/login.do", "method", "login", "name", "admin", "password", "admin");

            // Sorted by batch descending, so 1704 comes before 1702.
            String list = user.post("/previousReports.jsp", "sort", "rt_generation_log_dtl.Batch_Id desc").body();
            assertTrue(list.contains("value=\"" + RUN + "\""));
            assertTrue(list.contains("<p>Pages: 1</p>")); // two runs, 10 a page
            // Matches the ReportParameters value inserted for batch 1702.
            assertTrue(list.contains("<td>Section1:</td><td>admin</td>"));
            assertTrue(list.indexOf("R1704_1701") < list.indexOf("R1702_1701"));

            // An April range leaves out both March runs.
            String outside = user.post("/previousReports.jsp", "start", "2024/04/01", "end", "2024/04/30").body();
            assertFalse(outside.contains("R1702_1701"));
            // empty dates, as SelectReport's main passes them, filter nothing
            SelectReport select = new SelectReport();
            select.setUserId("1");
            select.getLoginId("admin");
            // Four "Select" choices, then empty start and end dates, passed in a mutable copy of
            // List.of's fixed list.
            assertTrue(select.getReportFromDatabase("rep_code", new ArrayList(List.of("Select", "Select", "Select", "Select", "", "")))
                    .contains("R1702_1701"));

            String grid = user.get("/previousReportGrid.jsp?folder=1701").body();
            // the report, its style, the scheduler's latest run (maker role Admin) and the admin's run behind it
            assertTrue(grid.contains("<tr><td>Sales by region</td><td>31-Mar-2024</td><td>Standard</td><td>Administrator</td><td>2</td><td>R1704_1701 "));
            assertTrue(grid.contains("<td>admin</td><td>1</td><td>R1702_1701 "));

            String deleted = user.post("/previousReports.jsp", "c1", RUN).body();
            // Only the checked run is removed; the other one is still listed.
            assertTrue(deleted.contains("Deleted 1 run(s)."));
            assertFalse(deleted.contains("R1702_1701"));
            assertTrue(deleted.contains("R1704_1701"));
            // The run's log row is gone from the database, not only from the page.
            ResultSet left = s.executeQuery("SELECT COUNT(*) FROM RT_GENERATION_LOG_DTL WHERE Rep_Id=1701 AND Batch_Id=1702");
            left.next();
            assertEquals(0, left.getInt(1));
            assertFalse(xml.exists());
            assertFalse(output.exists());
        } finally {
            // Removed in finally too, in case the test stops before the delete step.
            xml.delete();
            output.delete();
        }
    }

    @Test
    public void excelImageOfABranchIsSentPastARunWithoutOne() throws Exception {
        fixtures();
        // two runs of branch 77: the first with no Excel image, as the generation leaves it, the second with one
        update("INSERT INTO RT_GENERATION_LOG_DTL (Batch_Id, Rep_Id, Branch_Id) VALUES (1771, 1701, 77)");
        update("INSERT INTO RT_GENERATION_LOG_DTL (Batch_Id, Rep_Id, Branch_Id, Image_Excel_File) VALUES (1772, 1701, 77, 'cells')");
        try {
            Browser user = new Browser();
            user.post("/login.do", "method", "login", "name", "admin", "password", "admin");
            // Branch 77's answer is the image of batch 1772, even though batch 1771 of the same
            // branch has none.
            assertEquals("cells", user.get("/previousReportExcel.jsp?branch=77").body().trim());
            // Branch 78 has no runs at all.
            assertTrue(user.get("/previousReportExcel.jsp?branch=78").body().contains("The run has no Excel image"));
        } finally {
            update("DELETE FROM RT_GENERATION_LOG_DTL WHERE Branch_Id=77");
        }
    }

    @Test
    public void reportListOffersTheReportsOfTheUsersOwnBranch() throws Exception {
        fixtures();
        // a user of branch 7, which holds report 1701 only
        update("INSERT INTO RT_USERS_M (UserId, LoginId, Password, RoleCode, BranchId) VALUES (93, 'branch7', 'branch7', '01', 7)");
        update("INSERT INTO RT_REPORT_BRANCH_M (Rep_Id, Branch_Id) VALUES (1701, 7)");
        try {
            Browser user = new Browser();
            user.post("/login.do", "method", "login", "name", "branch7", "password", "branch7");
            String page = user.get("/previousReports.jsp").body();
            assertTrue(page, page.contains("<option value=\"1701\">"));
            // Report 601 is not linked to branch 7, so it is not offered.
            assertFalse(page, page.contains("<option value=\"601\">"));
        } finally {
            update("DELETE FROM RT_REPORT_BRANCH_M WHERE Rep_Id=1701 AND Branch_Id=7");
            update("DELETE FROM RT_USERS_M WHERE UserId=93");
        }
    }
}
