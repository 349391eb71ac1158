/*
 * Runs report generation end to end as user 70. Setup builds an accounts table in Derby and a
 * sales table in MariaDB, defines reports 701 to 704 over them, and logs in. Each test posts
 * selection strings to ReportGenerationController, which answers before the work is done. awaitLog
 * then polls the tool database until the run's log and commit rows appear. Results read by
 * resultRows from the Derby result tables are compared with the same queries run directly. One
 * test calls the query formatter without HTTP.
 */
package com.ZalleLio.gen;

import static com.ZalleLio.testsupport.ToolDb.defineReport;
import static com.ZalleLio.testsupport.ToolDb.forgetReports;
import static com.ZalleLio.testsupport.ToolDb.resultRows;
import static com.ZalleLio.testsupport.ToolDb.rows;
import static com.ZalleLio.testsupport.ToolDb.run;
import static com.ZalleLio.testsupport.ToolDb.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.cConnection;
import com.ZalleLio.testsupport.Browser;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Generation (ReportGenerationController, then the com.ZalleLio.gen engine) and parameters (SetParameterAction)
 * over HTTP, for a user of their own, on reports defined here: a list of an accounts table in the
 * generated-data Derby database (ODBCINFO 0) and one of a sales table in the report-tool MariaDB
 * database (ODBCINFO 1).
 */
public class ReportGenerationTest {

    /**
     * Own user id, inserted in setup and named in every selection string and log query, so rows of
     * other users never match.
     */
    private static final int USER = 70;
    /**
     * Reused as the expected-result query: the tests append the list's filter and order to it and
     * run it directly.
     */
    private static final String ACCOUNTS = "SELECT ACC_NO, NAME, BALANCE FROM GEN_ACCOUNTS";
    private static final String SALES = "SELECT REGION, AMOUNT, SOLD_ON FROM GEN_SALES";

    private Connection tool;
    private Connection derby;
    private final Browser browser = new Browser();

    /**
     * Each test gets fresh tables and report definitions; forgetReports runs both here and in
     * close() over the same range.
     */
    @Before
    public void defineReports() throws Exception {
        cConnection cc = new cConnection();
        tool = cc.getReportToolConnection();
        derby = cc.getDerbyConnection("myDB", "localhost", "me", "mine", "1527");
        // Derby has no DROP TABLE IF EXISTS, so this drop fails when the table is absent; it is
        // the one statement run here with the flag set to true.
        run(derby, "DROP TABLE GEN_ACCOUNTS", true);
        run(derby, "CREATE TABLE GEN_ACCOUNTS (ACC_NO INTEGER, NAME VARCHAR(30), BALANCE DECIMAL(10,2))", false);
        run(derby, "INSERT INTO GEN_ACCOUNTS VALUES (1, 'Asha', 50.00), (2, 'Bo', 150.00), (3, 'Chen', 700.00),"
                + " (4, 'Dee', 1200.50)", false);
        run(tool, "DROP TABLE IF EXISTS GEN_SALES", false);
        run(tool, "CREATE TABLE GEN_SALES (REGION VARCHAR(20), AMOUNT DECIMAL(10,2), SOLD_ON DATE)", false);
        run(tool, "INSERT INTO GEN_SALES VALUES ('North', 12.50, '2024-03-01'), ('South', 99.99, '2024-03-02')", false);
        forgetReports(701, 704, USER);
        run(tool, "INSERT INTO RT_USERS_M (UserId, LoginId, Password, RoleCode, BranchId) VALUES (" + USER
                + ", 'genuser', 'genpass', '01', 1)", false);
        // 701: two lists, the first with a parameter BALANCE >= 100; 702, 704: one list each
        String[] accounts = {null, ACCOUNTS, "WHERE 1=1", "ORDER BY ACC_NO", "0", "ACC_NO", "NAME", "BALANCE"};
        // The fifth entry picks the list's source: 0 reads the Derby accounts table, 1 the MariaDB
        // sales table. The first entry, a generator class elsewhere, is null here.
        String[] sales = {null, SALES, "WHERE 1=1", "ORDER BY REGION", "1", "REGION", "AMOUNT", "SOLD_ON"};
        // Both arrays become lists 1 and 2 of report 701, as resultRows(..., 701, 1) and (...,
        // 701, 2) read them.
        defineReport(701, 951, "Accounts and sales", accounts, sales);
        // Filters 701's first list to balances of at least 100: accounts 2, 3 and 4 (150, 700,
        // 1200.50), leaving out Asha's 50.
        parameter(701, 1, "BALANCE", ">=", "100");
        defineReport(702, 951, "All accounts",
                new String[] {null, "SELECT ACC_NO, NAME FROM GEN_ACCOUNTS", "WHERE 1=1", "ORDER BY ACC_NO", "0", "ACC_NO", "NAME"});
        defineReport(704, 951, "Sales", sales);
        defineReport(703, 951, "Parameter round trip", accounts);
        parameter(703, 1, "BALANCE", ">=", "100");
        // Only 701 gets a REPORT row and a privilege for the user, so only it is looked for on
        // generate.jsp; the others are posted by selection() directly.
        update("INSERT INTO REPORT (ReportId, ReportName, Maker, Date) VALUES (701, ?, 'admin', NOW())", "Accounts and sales");
        run(tool, "INSERT INTO REPORT_PRIVILEGE (ReportId, UserId, P_View, P_Generate) VALUES (701, " + USER + ", 1, 1)",
                false);

        HttpResponse<String> login = browser.post("/login.do", "method", "login", "name", "genuser", "password", "genpass");
        assertTrue(login.body(), login.body().contains("Generate reports"));
    }

    @After
    public void close() throws Exception {
        forgetReports(701, 704, USER);
        tool.close();
        derby.close();
    }

    /**
     * Parameter 1 of section 1 on the given list, with its default value; Set_Query holds the
     * values that paraValues offers, which is why 500 and 1000 show there.
     */
    private void parameter(int rep, int list, String column, String syntax, String value) throws Exception {
        update("INSERT INTO RT_REPORT_LIST_PARAMETER_M (Para_Id, Rep_Id, Sec_Id, List_Id, Para_Type, Para_Name_First,"
                + " Para_Display_Name_First, Sql_Syntax, Default_Value, Display_Req, Global_Parameter, Set_Query)"
                + " VALUES (1, ?, 1, ?, 'NUMBER', ?, ?, ?, ?, 1, 0, '50,500,1000')", rep, list, column, column, syntax, value);
    }

    @Test
    public void selectedReportsFillTheirResultTablesAndTheLogs() throws Exception {
        // The hidden U1 value for 701 has the same format selection() builds, but ends with the
        // report's name instead of R701.
        String page = browser.get("/generate.jsp").body();
        Matcher listed = Pattern.compile("name=\"U1\" value=\"(701;[^\"]*)\"").matcher(page);
        assertTrue(page, listed.find());
        String today = new SimpleDateFormat("dd-MM-yy").format(new Date());
        assertEquals("701;1;" + today + ";" + today + ";" + USER + ";1;Accounts and sales", listed.group(1));

        // Three U1 values in one request: the three reports share one batch, which the equal
        // awaitLog results check.
        HttpResponse<String> posted = browser.post("/servlet/ReportGenerationController", "D1", "U1",
                "U1", listed.group(1), "U1", selection(702), "U1", selection(704), "Save", "1",
                "GenerationRequest", "generation");
        // A 302 to the status page shows the controller answers without waiting for the runs to
        // finish.
        assertEquals(302, posted.statusCode());
        assertTrue(posted.headers().firstValue("Location").get().contains("/ReportsStatus3.jsp"));
        int batch = awaitLog(701, 0);
        assertEquals(batch, awaitLog(702, 0));
        assertEquals(batch, awaitLog(704, 0));

        assertEquals(rows(derby, ACCOUNTS + " WHERE BALANCE >= 100 ORDER BY ACC_NO"), resultRows(derby, batch, 701, 1));
        // The MariaDB rows land in a Derby result table, so both sides compare as the same joined
        // strings.
        assertEquals(rows(tool, SALES + " ORDER BY REGION"), resultRows(derby, batch, 701, 2));
        assertEquals(rows(derby, "SELECT ACC_NO, NAME FROM GEN_ACCOUNTS ORDER BY ACC_NO"), resultRows(derby, batch, 702, 1));
        assertEquals(rows(tool, SALES + " ORDER BY REGION"), resultRows(derby, batch, 704, 1));
        // Run ids are R, batch and report; tables add 1 and the list. With batch 42, 701's sales
        // list is T42_701_1_2.
        assertEquals(List.of("R" + batch + "_701|T" + batch + "_701_1_1", "R" + batch + "_701|T" + batch + "_701_1_2",
                "R" + batch + "_702|T" + batch + "_702_1_1", "R" + batch + "_704|T" + batch + "_704_1_1"),
                rows(derby, "SELECT run_id, table_name FROM run_tables WHERE batch_id=" + batch
                + " ORDER BY report_id, list_id"));
        // One logged CREATE TABLE for each of the four result tables of the batch.
        assertEquals(List.of("4"), rows(derby, "SELECT COUNT(*) FROM rt_derby_cmds_table WHERE batchid=" + batch
                + " AND SqlCmd LIKE 'CREATE TABLE T" + batch + "_%'"));
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // SaveReport is 1 because this request posted Save as 1; the output name matches the run
        // id above.
        assertEquals(List.of("1|Y|1|" + USER + "|R" + batch + "_701"), rows(tool, "SELECT Branch_Id, Gen_Success_Flag,"
                + " SaveReport, UserId, Report_Output_Name FROM RT_GENERATION_LOG_DTL WHERE Rep_Id=701"));
        assertEquals(List.of(batch + "|" + day), rows(tool, "SELECT Batch_Id, DATE(Last_Gen_Date)"
                + " FROM RT_LAST_GENERATION_DATE_M WHERE Rep_Id=701"));
        // No generation-date row is left for the batch once every run has committed.
        assertEquals(List.of("0"), rows(tool, "SELECT COUNT(*) FROM RT_GENERATION_DATES WHERE Batch_Id=" + batch));
        String status = browser.get("/ReportsStatus3.jsp").body();
        assertTrue(status, status.contains("Report has been Generated Successfully"));
    }

    @Test
    public void appliedValuesReachGenerationAndSavedOnesPersist() throws Exception {
        // The field suffix 703_1_1_1 names this report's one parameter; its default 100 fills the
        // field.
        String view = browser.get("/setParameter.do?method=view&Rep_Id=703&userId=" + USER).body();
        assertTrue(view, view.contains("name=\"value_703_1_1_1\" value=\"100\""));
        // %3E%3D is ">=" URL-encoded.
        String values = browser.get("/setParameter.do?method=paraValues&repId=703&userId=" + USER
                + "&defaultValueUnique=value_703_1_1_1&syntax=%3E%3D").body();
        assertTrue(values, values.contains("<li>500</li>") && values.contains("<li>1000</li>"));

        // The second save replaces the first: one row remains, holding 1000.
        save("save", "500");
        assertTrue(save("save", "1000").contains("Parameters Saved"));
        assertEquals(List.of(">=|1000"), rows(tool, "SELECT SqlSyntax, DefaultValue FROM RT_PARAMETERVALUES_USERLEVEL"
                + " WHERE RepId=703 AND UserId=" + USER));

        // An applied value is for the current generation only: the next run filters on 50 and
        // keeps all four accounts.
        assertTrue(save("apply", "50").contains("Parameters applied for current generation"));
        browser.post("/servlet/ReportGenerationController", "D1", "U1", "U1", selection(703), "Save", "0",
                "GenerationRequest", "generation");
        int applied = awaitLog(703, 0);
        assertEquals(rows(derby, ACCOUNTS + " WHERE BALANCE >= 50 ORDER BY ACC_NO"), resultRows(derby, applied, 703, 1));

        // without applied values the next run takes the saved ones
        browser.post("/servlet/ReportGenerationController", "D1", "U1", "U1", selection(703), "Save", "0",
                "GenerationRequest", "generation");
        // awaitLog(703, 1) waits for the second log row; the saved 1000 leaves only account 4
        // (1200.50).
        int saved = awaitLog(703, 1);
        assertEquals(rows(derby, ACCOUNTS + " WHERE BALANCE >= 1000 ORDER BY ACC_NO"), resultRows(derby, saved, 703, 1));
    }

    @Test
    public void aListsHavingClauseFiltersItsGroups() throws Exception {
        // Each group is a single account, so HAVING SUM(BALANCE) > 100 keeps the same rows as
        // BALANCE > 100: accounts 2, 3 and 4.
        update("UPDATE RT_REPORT_LIST_M SET Query_Group='GROUP BY ACC_NO, NAME', Query_Having='HAVING SUM(BALANCE) > 100'"
                + " WHERE Rep_Id=702");
        browser.post("/servlet/ReportGenerationController", "D1", "U1", "U1", selection(702), "Save", "0",
                "GenerationRequest", "generation");
        assertEquals(rows(derby, "SELECT ACC_NO, NAME FROM GEN_ACCOUNTS WHERE BALANCE > 100 ORDER BY ACC_NO"),
                resultRows(derby, awaitLog(702, 0), 702, 1));
    }

    @Test
    public void aSectionWithoutListsLeavesTheReportToGenerate() throws Exception {
        // Section 2 has no lists; the run must still write list 1 of section 1.
        update("INSERT INTO RT_REPORT_SECTION_M (Rep_Id, Sec_Id, Section_Code, Section_Name_0) VALUES (702, 2, 'S2', 'Empty')");
        browser.post("/servlet/ReportGenerationController", "D1", "U1", "U1", selection(702), "Save", "0",
                "GenerationRequest", "generation");
        assertEquals(rows(derby, "SELECT ACC_NO, NAME FROM GEN_ACCOUNTS ORDER BY ACC_NO"),
                resultRows(derby, awaitLog(702, 0), 702, 1));
    }

    @Test
    public void aRunWhoseCommitFailsShowsTheErrorAsItsStatus() throws Exception {
        // The trigger fails only the update of 702's last-generation row, with a message the
        // status page is expected to show.
        run(tool, "CREATE TRIGGER GEN_NO_COMMIT BEFORE UPDATE ON RT_LAST_GENERATION_DATE_M FOR EACH ROW"
                + " IF NEW.Rep_Id = 702 THEN SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'no last date'; END IF", false);
        try {
            browser.post("/servlet/ReportGenerationController", "D1", "U1", "U1", selection(702), "Save", "0",
                    "GenerationRequest", "generation");
            String status = "";
            // Up to 60 polls at 500 ms, about 30 seconds, until the message appears.
            for (int i = 0; i < 60 && !status.contains("no last date"); i++) {
                Thread.sleep(500);
                status = browser.get("/ReportsStatus3.jsp").body();
            }
            assertTrue(status, status.contains("no last date"));
        } finally {
            // Dropped even on failure, or later runs of 702 could never record their last
            // generation.
            run(tool, "DROP TRIGGER GEN_NO_COMMIT", false);
        }
    }

    @Test
    public void textValuesWithAnApostropheFilterTheList() throws Exception {
        // The doubled quote is SQL escaping: the stored name is D'Souza.
        run(derby, "INSERT INTO GEN_ACCOUNTS VALUES (5, 'D''Souza', 300.00)", false);
        String para = "INSERT INTO RT_REPORT_LIST_PARAMETER_M (Para_Id, Rep_Id, Sec_Id, List_Id, Para_Type, Para_Name_First,"
                + " Para_Display_Name_First, Sql_Syntax, Default_Value, Display_Req, Global_Parameter)"
                + " VALUES (?, 702, 1, 1, 'TEXT', 'NAME', 'NAME', ?, ?, 1, 0)";
        // Both parameters on NAME apply together: IN keeps Bo and D'Souza, and = drops Bo, so only
        // account 5 remains.
        update(para, 1, "IN", "Bo,D'Souza");
        update(para, 2, "=", "D'Souza");
        browser.post("/servlet/ReportGenerationController", "D1", "U1", "U1", selection(702), "Save", "0",
                "GenerationRequest", "generation");
        assertEquals(List.of("5|D'Souza"), resultRows(derby, awaitLog(702, 0), 702, 1));
    }

    @Test
    public void theParameterisedFormatterTakesTextAndNumbersAsValues() throws Exception {
        run(derby, "INSERT INTO GEN_ACCOUNTS VALUES (5, 'SELECTRIC', 150.00)", false);
        // Five entries per condition: column, syntax, value, type and a flag. The text begins with
        // SELECT, and account 2 (Bo) shares the 150 balance, so a single row shows both conditions
        // hold.
        Vector values = new Vector(List.of("NAME", "=", "SELECTRIC", "TEXT", "1", "BALANCE", "Include", "150", "NUMERIC", "1"));
        String query = new NewParameterisedQueryFormatter().getFormattedQuery("SELECT ACC_NO, NAME", "FROM GEN_ACCOUNTS", "", "",
                "ORDER BY ACC_NO", "", new ArrayList(), values, "");
        assertEquals(List.of("5|SELECTRIC"), rows(derby, query));
    }

    /**
     * Posts the one parameter of 703 with the given method (save or apply); returns the page for
     * its message.
     */
    private String save(String method, String value) throws Exception {
        return browser.post("/setParameter.do", "method", method, "repId", "703", "userId", String.valueOf(USER),
                "name_703_1_1_1", "BALANCE", "syntax_703_1_1_1", ">=", "value_703_1_1_1", value).body();
    }

    /** The selection string ReportGenerationController reads: rep;branch;date;date;user;branch;name. */
    private static String selection(int rep) {
        // For 703 this gives 703;1;today;today;70;1;R703, with today written as dd-MM-yy, as the
        // controller reads it.
        String today = new SimpleDateFormat("dd-MM-yy").format(new Date());
        return rep + ";1;" + today + ";" + today + ";" + USER + ";1;R" + rep;
    }

    /**
     * Waits for the report's generation log row after the given number of earlier ones and for the
     * run's commit (last-generation row on its batch, no pending generation-date row); its batch.
     */
    private int awaitLog(int rep, int earlier) throws Exception {
        // Up to 120 polls at 500 ms, about one minute per report.
        for (int i = 0; i < 120; i++) {
            // Ordered by Batch_Id, so index earlier is the run after that many earlier ones: 0 is
            // the first, 1 the second.
            List<String> batches = rows(tool, "SELECT Batch_Id FROM RT_GENERATION_LOG_DTL WHERE Rep_Id=" + rep
                    + " AND UserId=" + USER + " ORDER BY Batch_Id");
            // A log row alone does not prove the commit: the last-generation row must name this
            // batch and no generation-date row may remain for it.
            if (batches.size() > earlier && rows(tool, "SELECT Rep_Id FROM RT_LAST_GENERATION_DATE_M WHERE Rep_Id=" + rep
                    + " AND Batch_Id=" + batches.get(earlier) + " AND NOT EXISTS (SELECT * FROM RT_GENERATION_DATES"
                    + " WHERE Rep_Id=" + rep + " AND Batch_Id=" + batches.get(earlier) + ")").size() == 1) {
                return Integer.parseInt(batches.get(earlier));
            }
            Thread.sleep(500);
        }
        // Thrown when the minute passes without a committed run.
        throw new AssertionError("report " + rep + " was not generated");
    }

}
