/*
 * Builds reports through the register designer's pages against a Derby database whose ACCOUNTS and
 * SALES tables @Before recreates, then checks what the pages, the generation controller, CreatePDF
 * and the viewer make of them. Each test has its own Browser logged in as admin and a code taken
 * from the clock; register() and post() shorten the page calls, and with() extends a form's
 * name/value pairs. The main test goes register, section, lists, column, parameters, dates,
 * generation request, then awaitRun() polling the tool database until the run is committed, then
 * the CSV and viewer output. The others make a save fail through a duplicate code, bad SQL, a
 * renamed table or a signalling trigger, and check the result; triggers and renames are undone in
 * finally.
 */
package com.ZalleLio;

import static com.ZalleLio.testsupport.ToolDb.resultRows;
import static com.ZalleLio.testsupport.ToolDb.rows;
import static com.ZalleLio.testsupport.ToolDb.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.gen.CreatePDF;
import com.ZalleLio.testsupport.Browser;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A report defined through the register designer's pages (register, section, two lists of SQL
 * on the Derby data source, a column, a parameter of each list), generated and opened in the viewer.
 */
public class ReportRegisterDesignerTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own Browser and
     * code.
     */
    private final Browser browser = new Browser();
    private Connection derby;
    /**
     * Milliseconds modulo 1,000,000, so at most six digits: a clock ending in 1234567 gives
     * REG234567. Within one test the same code is reused, which the duplicate-code test relies on.
     */
    private final String code = "REG" + System.currentTimeMillis() % 1000000;

    @Before
    public void dataAndLogin() throws Exception {
        derby = new cConnection().getDerbyConnection("myDB", "localhost", "me", "mine", "1527");
        try (Statement st = derby.createStatement()) {
            for (String table : new String[] {"ACCOUNTS", "SALES"}) {
                // Dropping a table that is not there throws; ignoring that lets the first run
                // start on an empty database, and every run then recreates both tables with the
                // same rows.
                try {
                    st.execute("DROP TABLE " + table);
                } catch (Exception e) {
                    // not there yet
                }
            }
            st.execute("CREATE TABLE ACCOUNTS (ACC_NO INTEGER, NAME VARCHAR(30), BALANCE DECIMAL(10,2))");
            // Balances 50, 150 and 700: the BALANCE >= 100 parameter added below keeps accounts 2
            // and 3.
            st.execute("INSERT INTO ACCOUNTS VALUES (1, 'Asha', 50.00), (2, 'Bo', 150.00), (3, 'Chen', 700.00)");
            st.execute("CREATE TABLE SALES (REGION VARCHAR(20), AMOUNT DECIMAL(10,2))");
            st.execute("INSERT INTO SALES VALUES ('South', 99.99), ('North', 12.50)");
        }
        browser.post("/login.do", "method", "login", "name", "admin", "password", "admin");
    }

    @After
    public void close() throws Exception {
        derby.close();
    }

    @Test
    public void reportDefinedThroughThePagesIsGenerated() throws Exception {
        String added = post("/reportRegister.jsp", "action", "add", "code", code, "name0", code + " accounts and sales",
                "format", "101", "genFormat", "102", "paperType", "103", "frequency", "104", "repType", "951");
        Matcher m = Pattern.compile("Report (\\d+) added").matcher(added);
        assertTrue(added, m.find());
        String rep = m.group(1);
        post("/reportSections.jsp", "repId", rep, "action", "add", "code", "S1", "name0", "Main", "display", "1");

        // Form fields of the accounts list, posted twice below, once to check and once to save;
        // rowsPerPage 1 is why the viewer shows two pages for two rows.
        String[] accounts = {"repId", rep, "secId", "1", "code", "ACC", "name0", "Accounts", "type", "950", "dbFlag", "1",
            "source", "0", "select", "SELECT ACC_NO, NAME, BALANCE", "from", "FROM ACCOUNTS", "where", "WHERE ACC_NO > 0",
            "order", "ORDER BY ACC_NO", "rowsPerPage", "1"};
        String checked = post("/reportLists.jsp", with(accounts, "action", "check"));
        // The check lists each column of the SQL with its type, and BALANCE comes back as N.
        assertTrue(checked, checked.contains("<td>BALANCE</td><td>N</td>"));
        // display2 gives the heading Balance, which the CSV and the viewer show in place of
        // BALANCE.
        post("/reportLists.jsp", with(accounts, "action", "save", "display2", "Balance"));
        // The sales list is saved without a check and without a WHERE part.
        String lists = post("/reportLists.jsp", "repId", rep, "secId", "1", "action", "save", "code", "SAL", "name0", "Sales",
                "type", "950", "dbFlag", "1", "source", "0", "select", "SELECT REGION, AMOUNT", "from", "FROM SALES",
                "order", "ORDER BY REGION", "rowsPerPage", "50");
        assertTrue(lists, lists.contains("<td>ACC</td>") && lists.contains("<td>SAL</td>"));

        String columns = browser.get("/reportColumns.jsp?repId=" + rep + "&secId=1&listId=2&type=950").body();
        // The column page is matched as raw HTML, newline included; the pattern captures the
        // multiSectionId of the input just before column 2, which the update below needs.
        m = Pattern.compile("name=\"multiSectionId\" value=\"(\\d+)\">\nField NonStatic: query column <input name=\"columnId\" value=\"2\"")
                .matcher(columns);
        assertTrue(columns, m.find());
        columns = post("/reportColumns.jsp", "repId", rep, "secId", "1", "listId", "2", "type", "950", "action", "update",
                "multiSectionId", m.group(1), "columnId", "2", "name", "AMOUNT", "heading", "Amount sold", "dataType", "N");
        assertTrue(columns, columns.contains("value=\"Amount sold\""));

        // With >= and default 100, the parameter keeps balances from 100 up.
        String parameters = post("/reportParameters.jsp", "repId", rep, "secId", "1", "listId", "1", "action", "add",
                "column", "ACCOUNTS:ACCOUNTS|ACCOUNTS.BALANCE|NUMERIC", "syntax", ">=", "defaultValue", "100");
        assertTrue(parameters, parameters.contains("<td>ACCOUNTS.BALANCE</td>"));
        // a parameter of the list without a WHERE part
        post("/reportParameters.jsp", "repId", rep, "secId", "1", "listId", "2", "action", "add",
                "column", "SALES:SALES|SALES.REGION|TEXT", "syntax", "=", "defaultValue", "North");
        post("/reportGeneration.jsp", "repId", rep, "action", "dates", "lastGen1", "2024-03-30", "execution1", "2024-03-31");

        // generate it now
        String today = new SimpleDateFormat("dd-MM-yy").format(new Date());
        // The U1 value joins the report id, today's date twice and the code with semicolons; the
        // run is then waited for in awaitRun.
        browser.post("/servlet/ReportGenerationController", "D1", "U1", "U1",
                rep + ";1;" + today + ";" + today + ";1;1;" + code, "Save", "1", "GenerationRequest", "generation");
        int batch = awaitRun(rep);
        // Rows are joined by "|": only accounts with balance >= 100 and only the North sale pass
        // the parameters' defaults.
        assertEquals(List.of("2|Bo|150.00", "3|Chen|700.00"), resultRows(derby, batch, Integer.parseInt(rep), 1));
        assertEquals(List.of("North|12.50"), resultRows(derby, batch, Integer.parseInt(rep), 2));

        // the scheduler's report of the list (RPTTBL TblId rep*100+11, see getRptId) renders through CreatePDF
        String rptid;
        try (Connection tool = new cConnection().getReportToolConnection()) {
            // The TblId is rep * 100 + 11, so for report 2005 the query looks for TblId 200511.
            rptid = rows(tool, "SELECT RptId FROM RPTTBL WHERE TblId=" + (Integer.parseInt(rep) * 100 + 11)).get(0);
        }
        String file = new CreatePDF().createReport("", Config.LocalDbProp, rptid, Config.Derby_Prop_Location, 6, batch, "", code, "1");
        // createReport answers with a path under schedules named after the report code, relative
        // to Derby_Prop_Location.
        assertEquals("/schedules/" + code + ".csv", file);
        File csv = new File(Config.Derby_Prop_Location + file);
        String text = new String(Files.readAllBytes(csv.toPath()), "UTF-8");
        csv.delete();
        // Each line ends in a comma, and the header uses the designer's Balance heading.
        assertTrue(text, text.contains("ACC_NO,NAME,Balance,\n2,Bo,150.00,\n3,Chen,700.00,\n"));

        // the viewer shows the run's first list a page at a time under the designer's headings
        String view = browser.get("/EvnelioViewer.do?method=view&xmlFileName=R" + batch + "_" + rep + "&Rep_ID=" + rep
                + "&rptid=" + rptid).body();
        assertTrue(view, view.contains("<tr><th>ACC_NO</th><th>NAME</th><th>Balance</th></tr>"));
        // With one row a page, the two account rows make two pages.
        assertTrue(view, view.contains("<tr><td>2</td><td>Bo</td><td>150.00</td></tr>") && view.contains("Page 1 of 2 (2 rows)"));
        // The search request names no report, so it works on what the view request just before,
        // made by the same browser, opened.
        String search = browser.get("/EvnelioViewer.do?method=search").body();
        assertTrue(search, search.contains("<td>1</td><td>NAME</td>") && search.contains("<td>1</td><td>Balance</td>"));
    }

    @Test
    public void duplicateCodeAndUnrunnableSqlAreRefused() throws Exception {
        String rep = register(code + " first");
        String again = post("/reportRegister.jsp", "action", "add", "code", code, "name0", code + " second",
                "format", "101", "genFormat", "102", "paperType", "103", "frequency", "104", "repType", "951");
        // Only the code message appears; the second report's name differs from the first, so there
        // is no name message.
        assertTrue(again, again.contains("A report with code " + code + " already exists."));
        assertFalse(again, again.contains("A report named"));

        post("/reportSections.jsp", "repId", rep, "action", "add", "code", "S1", "name0", "Main");
        String refused = post("/reportLists.jsp", "repId", rep, "secId", "1", "action", "check", "code", "BAD", "name0", "Bad",
                "type", "950", "dbFlag", "1", "select", "SELECT NO_SUCH_COLUMN", "from", "FROM ACCOUNTS");
        // The check runs the SQL, which names a column ACCOUNTS does not have.
        assertTrue(refused, refused.contains("The list's SQL does not run on its data source."));
    }

    @Test
    public void reportNameAndListSqlWithQuotesAreStored() throws Exception {
        String added = post("/reportRegister.jsp", "action", "add", "code", code, "name0", code + " branch's accounts",
                "format", "101", "genFormat", "102", "paperType", "103", "frequency", "104", "repType", "951");
        assertTrue(added, added.contains("<td>" + code + " branch's accounts</td>"));
        String rep = added.replaceFirst("(?s).*Report (\\d+) added.*", "$1");
        post("/reportSections.jsp", "repId", rep, "action", "add", "code", "S1", "name0", "Main");
        String lists = post("/reportLists.jsp", "repId", rep, "secId", "1", "action", "save", "code", "OTH", "name0", "Others",
                "type", "950", "dbFlag", "1", "source", "0", "select", "SELECT ACC_NO, NAME", "from", "FROM ACCOUNTS",
                "where", "WHERE NAME <> 'Asha'");
        // The page escapes < in the stored WHERE part as &lt; but leaves > and the quotes as they
        // are.
        assertTrue(lists, lists.contains("<td>OTH</td>") && lists.contains("WHERE NAME &lt;> 'Asha'"));
    }

    @Test
    public void aRangeParameterIsAddedBesideTheListsOthers() throws Exception {
        String rep = register(code + " ranges");
        post("/reportSections.jsp", "repId", rep, "action", "add", "code", "S1", "name0", "Main");
        post("/reportLists.jsp", "repId", rep, "secId", "1", "action", "save", "code", "ACC", "name0", "Accounts",
                "type", "950", "dbFlag", "1", "source", "0", "select", "SELECT ACC_NO, NAME, BALANCE", "from", "FROM ACCOUNTS");
        post("/reportParameters.jsp", "repId", rep, "secId", "1", "listId", "1", "action", "add",
                "column", "ACCOUNTS:ACCOUNTS|ACCOUNTS.NAME|TEXT", "syntax", "=", "defaultValue", "Bo");
        // A range parameter with no default value, added after the name parameter of the same
        // list; the listing then holds both.
        String parameters = post("/reportParameters.jsp", "repId", rep, "secId", "1", "listId", "1", "action", "add",
                "column", "ACCOUNTS:ACCOUNTS|ACCOUNTS.BALANCE|NUMERIC", "range", "1", "syntax", ">=");
        assertTrue(parameters, parameters.contains("<td>ACCOUNTS.NAME</td>") && parameters.contains("<td>ACCOUNTS.BALANCE</td>"));
    }

    @Test
    public void aSectionUpdateThatFailsIsNotReportedAsDone() throws Exception {
        update("RENAME TABLE RT_REPORT_SECTION_M TO RT_REPORT_SECTION_AWAY");
        try {
            // Updates section S2 of report 1701 while its table is gone; a non-null result is the
            // failure report the test expects.
            assertNotNull(new ReportRegisterSectionDao().Update("Authorised", "1701", "1", "S2", "Main", "Main", 1));
        } finally {
            update("RENAME TABLE RT_REPORT_SECTION_AWAY TO RT_REPORT_SECTION_M");
        }
    }

    @Test
    public void listChangesThatFailAreErrorsNotDone() throws Exception {
        String rep = register(code + " failing lists");
        post("/reportSections.jsp", "repId", rep, "action", "add", "code", "S1", "name0", "Main");
        String[] accounts = {"repId", rep, "secId", "1", "action", "save", "code", "ACC", "name0", "Accounts", "type", "949",
            "dbFlag", "1", "source", "0", "select", "SELECT ACC_NO, NAME", "from", "FROM ACCOUNTS"};
        assertTrue(post("/reportLists.jsp", accounts).contains("<td>ACC</td>"));
        String[] sales = accounts.clone();
        // Index 7 holds the value of "code", so the copy saves a second list, SAL, with the other
        // fields unchanged.
        sales[7] = "SAL";
        // a list's update, the insert of a new list's columns, its own insert, a delete
        for (String failing : new String[] {"UPDATE ON RT_REPORT_LIST_M", "INSERT ON RT_REPORT_LIST_COL_M",
            "INSERT ON RT_REPORT_LIST_M", "DELETE ON RT_REPORT_LIST_M"}) {
            // Each pass blocks one kind of statement with a trigger that signals SQLSTATE 45000.
            update("CREATE TRIGGER KEEP_LISTS BEFORE " + failing + " FOR EACH ROW SIGNAL SQLSTATE '45000'");
            try {
                // UPDATE edits list 1 (the accounts fields plus listId), INSERT saves the new SAL
                // list, DELETE asks to delete list 1.
                String page = failing.startsWith("UPDATE") ? post("/reportLists.jsp", with(accounts, "listId", "1"))
                        : failing.startsWith("INSERT") ? post("/reportLists.jsp", sales)
                        : browser.get("/reportLists.jsp?action=delete&repId=" + rep + "&secId=1&listId=1&type=949").body();
                // A failed delete names list 1; failed updates and inserts both come back as the
                // duplicate-code message.
                assertTrue(failing + page, page.contains(failing.startsWith("DELETE") ? "List 1 could not be deleted."
                        : "The report already has a list with code"));
            } finally {
                // Dropped at the end of every pass, so the next pass can create a trigger with the
                // same name and none outlives the test.
                update("DROP TRIGGER KEEP_LISTS");
            }
        }
    }

    @Test
    public void columnReadsAndChangesReleaseTheirConnection() throws Exception {
        // a column of a report that no test registers
        ReportListColumn read = new ReportListColumn();
        // None of the tests register report 99999, so these calls find no rows; the test only
        // checks that each object's con is closed afterwards.
        read.getReportColumn("99999", "1", "1", "Authorised");
        ReportListColumn updated = new ReportListColumn();
        updated.updateReportColumn("99999", "1", "1", "1", "NAME", "T", "D", "", "0", "0", "0", "0", "0", "0", "0", "1", "0", "0",
                "Authorised");
        ReportListColumn deleted = new ReportListColumn();
        deleted.deleteReportColumn("99999", "1", "1", "1", "Authorised");
        assertTrue(read.con.isClosed() && updated.con.isClosed() && deleted.con.isClosed());
    }

    @Test
    public void generationDatesThatCannotBeSavedAreAnError() throws Exception {
        String rep = register(code + " dates");
        update("CREATE TRIGGER KEEP_NO_DATES BEFORE INSERT ON RT_LAST_GENERATION_DATE_M FOR EACH ROW SIGNAL SQLSTATE '45000'");
        try {
            // A failing insert of the generation dates has to come back as HTTP 500.
            assertEquals(500, browser.post("/reportGeneration.jsp", "repId", rep, "action", "dates", "lastGen1", "2024-03-30",
                    "execution1", "2024-03-31").statusCode());
        } finally {
            update("DROP TRIGGER KEEP_NO_DATES");
        }
    }

    @Test
    public void columnsAreReadFromListSqlWithTheGenerationDate() throws Exception {
        String rep = register(code + " as on");
        post("/reportSections.jsp", "repId", rep, "action", "add", "code", "S1", "name0", "Main");
        String lists = post("/reportLists.jsp", "repId", rep, "secId", "1", "action", "save", "code", "ACC", "name0", "Accounts",
                "type", "949", "dbFlag", "1", "source", "0", "select", "SELECT ACC_NO, NAME", "from", "FROM ACCOUNTS",
                "where", "WHERE NAME <> #genDataAsOn@");
        assertTrue(lists, lists.contains("<td>ACC</td>"));
        String columns = browser.get("/reportColumns.jsp?action=read&repId=" + rep + "&secId=1&listId=1&type=949").body();
        assertFalse(columns, columns.contains("The list's SQL does not run on its data source."));
        assertTrue(columns, columns.contains("name=\"name\" value=\"NAME\""));
    }

    @Test
    public void procedureListColumnsAreReadWithTheBranchPlaceholder() throws Exception {
        String rep = register(code + " tables");
        post("/reportSections.jsp", "repId", rep, "action", "add", "code", "S1", "name0", "Main");
        post("/reportLists.jsp", "repId", rep, "secId", "1", "action", "save", "code", "TAB", "name0", "Tables",
                "type", "949", "dbFlag", "1", "source", "0", "select", "SELECT ACC_NO, NAME", "from", "FROM ACCOUNTS");
        // the list made a stored procedure list (the pages save lists of SQL): a catalogue procedure of its data source
        update("UPDATE RT_REPORT_LIST_M SET Query_Type='SP', Rep_Query=? WHERE Rep_Id=?",
                "SYSIBM.SQLTABLES(NULL, 'APP', #branchId@, NULL, '')", rep);
        String columns = browser.get("/reportColumns.jsp?action=read&repId=" + rep + "&secId=1&listId=1&type=949").body();
        assertFalse(columns, columns.contains("The list's SQL does not run on its data source."));
        // SYSIBM.SQLTABLES answers with a TABLE_NAME column, which the page lists.
        assertTrue(columns, columns.contains("name=\"name\" value=\"TABLE_NAME\""));
    }

    /** Waits for the report's run to be logged and committed (its last-generation row takes the batch). */
    private int awaitRun(String rep) throws Exception {
        try (Connection tool = new cConnection().getReportToolConnection()) {
            // At most 120 tries, half a second apart: about a minute.
            for (int i = 0; i < 120; i++) {
                // A run counts once its log row and a last-generation row with the same batch both
                // exist, and RT_GENERATION_DATES holds no row for that batch.
                List<String> batch = rows(tool, "SELECT l.Batch_Id FROM RT_GENERATION_LOG_DTL l JOIN RT_LAST_GENERATION_DATE_M d"
                        + " ON d.Rep_Id = l.Rep_Id AND d.Batch_Id = l.Batch_Id WHERE l.Rep_Id=" + rep + " AND NOT EXISTS"
                        + " (SELECT * FROM RT_GENERATION_DATES g WHERE g.Rep_Id = l.Rep_Id AND g.Batch_Id = l.Batch_Id)");
                // Exactly one such batch ends the wait; none or several keep it polling.
                if (batch.size() == 1) {
                    return Integer.parseInt(batch.get(0));
                }
                Thread.sleep(500);
            }
        }
        throw new AssertionError("report " + rep + " was not generated");
    }

    /** Registers a report of this test's code on the register page; its id. */
    private String register(String name) throws Exception {
        // The id comes from the "Report n added" message; (?s) lets . span the page's line breaks,
        // so replaceFirst replaces the whole page by the captured id.
        return post("/reportRegister.jsp", "action", "add", "code", code, "name0", name, "format", "101", "genFormat", "102",
                "paperType", "103", "frequency", "104", "repType", "951").replaceFirst("(?s).*Report (\\d+) added.*", "$1");
    }

    private String post(String path, String... fields) throws Exception {
        return browser.post(path, fields).body();
    }

    /**
     * Copies the pairs into a new array with the extra pairs at the end and leaves the original as
     * it was, so accounts can be posted with check and then with save.
     */
    private static String[] with(String[] fields, String... more) {
        List<String> all = new ArrayList<String>(List.of(fields));
        all.addAll(List.of(more));
        return all.toArray(new String[0]);
    }

}
