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
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Lists whose Cust_Rep_Gen_Class names an ifReportGen plug-in (com.ixverio.example) or a BAPI
 * (served by the JCo stand-in from stubs/sap-data), generated over HTTP through ReportGenerationController.
 */
public class CustomListGenerationTest {

    private static final int USER = 90;
    private static final String CUSTOMERS = "SELECT CUST_ID, NAME, CITY, STATE FROM SFDATA.CUSTOMERS";

    private Connection tool;
    private Connection derby;
    private final Browser browser = new Browser();

    @Before
    public void defineData() throws Exception {
        cConnection cc = new cConnection();
        tool = cc.getReportToolConnection();
        derby = cc.getDerbyConnection("myDB", "localhost", "me", "mine", "1527");
        String[][] customers = {{"1", "Acme", "Fresno", "CA"}, {"2", "Bolt", "Austin", "TX"}, {"3", "Crux", "Fresno", "CA"},
            {"4", "Dyna", "Albany", "NY"}, {"5", "Echo", "Oakland", "CA"}, {"6", "Flux", "Austin", "TX"}};
        for (String[] c : customers) {
            run(derby, "INSERT INTO SFDATA.CUSTOMERS VALUES (" + c[0] + ", '" + c[1] + "', 'contact', 'street', '" + c[2]
                    + "', '" + c[3] + "', '00000', 'USA', 'phone', 'fax', 'mail', 1000, " + c[0] + ")", false);
        }
        run(derby, "DROP TABLE PLUGIN_EVENTS", true);
        run(derby, "CREATE TABLE PLUGIN_EVENTS (EVENT_ID INTEGER, NAME VARCHAR(20))", false);
        run(derby, "INSERT INTO PLUGIN_EVENTS VALUES (1, 'e1'), (2, 'e2'), (3, 'e3'), (4, 'e4'), (5, 'e5')", false);
        forgetReports(1001, 1004, USER);
        run(tool, "INSERT INTO RT_USERS_M (UserId, LoginId, Password, RoleCode, BranchId) VALUES (" + USER
                + ", 'pluginuser', 'pluginpass', '01', 1)", false);
        assertTrue(browser.post("/login.do", "method", "login", "name", "pluginuser", "password", "pluginpass").body()
                .contains("Generate reports"));
    }

    @After
    public void close() throws Exception {
        forgetReports(1001, 1004, USER);
        run(derby, "DELETE FROM SFDATA.CUSTOMERS WHERE CUST_ID BETWEEN 1 AND 6", false);
        tool.close();
        derby.close();
    }

    /** A list parameter with the user's saved value (what SetParameterAction's save stores). */
    private void parameter(int rep, int para, String name, String value) throws Exception {
        update("INSERT INTO RT_REPORT_LIST_PARAMETER_M (Para_Id, Rep_Id, Sec_Id, List_Id, Para_Type, Para_Name_First,"
                + " Para_Display_Name_First, Sql_Syntax, Default_Value, Display_Req, Global_Parameter)"
                + " VALUES (?, ?, 1, 1, 'TEXT', ?, ?, '=', ?, 1, 0)", para, rep, name, name, value);
        update("INSERT INTO RT_PARAMETERVALUES_USERLEVEL (RepId, SecId, ListId, ParaId, SqlSyntax, DefaultValue, UserId)"
                + " VALUES (?, 1, 1, ?, '=', ?, ?)", rep, para, value, USER);
    }

    @Test
    public void pluginsShapeTheirListsRows() throws Exception {
        // CustomSample1 copies the customers of the user's state and city into TEMP_CUSTOMERS, which its list reads
        defineReport(1001, 951, "R1001", new String[] {"com.ixverio.example.CustomSample1",
            "SELECT CUST_ID, NAME, CITY, STATE FROM TEMP_CUSTOMERS", "WHERE 1=1", "ORDER BY CUST_ID", "0", "CUST_ID", "NAME",
            "CITY", "STATE"});
        parameter(1001, 1, "STATE", "CA");
        parameter(1001, 2, "CITY", "Fresno");
        // List1Example hands each state to List2Example (nested: 3), whose ModifyQuery selects that state's customers
        defineReport(1002, 951, "R1002",
            new String[] {"com.ixverio.example.List1Example", "SELECT DISTINCT STATE FROM SFDATA.CUSTOMERS", "", "ORDER BY STATE",
                "0", "STATE"},
            new String[] {"com.ixverio.example.List2Example", CUSTOMERS, "", "", "0", "CUST_ID", "NAME", "CITY", "STATE"});

        int batch = generate(1001, 1002);
        assertEquals(rows(derby, CUSTOMERS + " WHERE STATE='CA' AND CITY='Fresno' ORDER BY CUST_ID"), resultRows(derby, batch, 1001, 1));
        assertEquals(List.of("CA", "NY", "TX"), resultRows(derby, batch, 1002, 1));
        assertEquals(rows(derby, CUSTOMERS + " ORDER BY STATE, CUST_ID"), resultRows(derby, batch, 1002, 2));
    }

    @Test
    public void incrementalReportResumesWhereItStopped() throws Exception {
        // IncrementalEx1 takes the rows up to its third one per run (the third ends the run) and stores its place
        defineReport(1003, 952, "R1003", new String[] {"com.ixverio.example.IncrementalEx1",
            "SELECT EVENT_ID, NAME FROM PLUGIN_EVENTS", "WHERE 1=1", "ORDER BY EVENT_ID", "0", "EVENT_ID", "NAME"});
        int first = generate(1003);
        assertEquals(List.of(first + "|2|1|e1", first + "|2|2|e2"), resultRows(derby, first, 1003, 1));
        assertEquals(List.of("2"), stored("RecordNumber"));
        assertEquals(List.of("T" + first + "_1003_1_1"), stored("BaseTable1003_1_1"));

        int second = generate(1003);
        // the view of the second run over the first run's base table (page and line numbers restart each run)
        assertEquals(List.of(first + "|2|1|e1", first + "|2|2|e2", second + "|2|3|e3", second + "|2|4|e4"),
                resultRows(derby, second, 1003, 1).stream().sorted().toList());
        assertEquals(List.of("4"), stored("RecordNumber"));

        // the last row: the data ran out, so the next run starts a new base table
        int third = generate(1003);
        assertEquals(5, resultRows(derby, third, 1003, 1).size());
        assertEquals(List.of("0"), stored("RecordNumber"));
    }

    @Test
    public void bapiListRowsLandInItsResultTable() throws Exception {
        // Z_FLIGHT_GETLIST's FLIGHTS table (stubs/sap-data), its import CARRID set from the user's saved value of
        // the parameter named as the register designer names it (ALIAS.COLUMN)
        defineReport(1004, 951, "R1004", new String[] {"Z_FLIGHT_GETLIST", "", "", "", "0", "CARRID", "CONNID", "FLDATE",
            "CITYFROM", "CITYTO", "PRICE"});
        parameter(1004, 1, "F.carrid", "lh");
        int batch = generate(1004);
        assertTrue(browser.get("/ReportsStatus3.jsp").body().contains("<td>Report has been Generated Successfully</td>"));
        assertEquals(List.of("LH|0400|2024-05-02|FRANKFURT|NEW YORK|666.00", "LH|0402|2024-05-03|FRANKFURT|NEW YORK|666.00",
                "LH|2402|2024-05-05|FRANKFURT|BERLIN|242.00"), resultRows(derby, batch, 1004, 1));
        assertEquals(List.of("1|1", "1|2", "1|3"), rows(derby, "SELECT pageNum, lineNum FROM T" + batch + "_1004_1_1"
                + " ORDER BY pageNum, lineNum"));
        assertEquals(List.of("1"), rows(derby, "SELECT COUNT(*) FROM rt_derby_cmds_table WHERE batchid=" + batch
                + " AND SqlCmd LIKE 'CREATE TABLE T" + batch + "_1004_1_1(%'"));
        assertEquals(List.of("R" + batch + "_1004|T" + batch + "_1004_1_1"),
                rows(derby, "SELECT run_id, table_name FROM run_tables WHERE report_id=1004"));
        assertEquals(List.of("Y"), rows(tool, "SELECT Gen_Success_Flag FROM RT_GENERATION_LOG_DTL WHERE Rep_Id=1004"));

        // a function the SAP system doesn't have: the run ends with its error on the status page, the web app runs on
        update("UPDATE RT_REPORT_LIST_M SET Cust_Rep_Gen_Class='Z_VB_STOKC' WHERE Rep_Id=1004");
        String today = new SimpleDateFormat("dd-MM-yy").format(new Date());
        browser.post("/servlet/ReportGenerationController", "D1", "U1", "Save", "1", "GenerationRequest", "generation", "U1",
                "1004;1;" + today + ";" + today + ";" + USER + ";1;R1004");
        String status = null;
        for (int i = 0; i < 120 && !(status = browser.get("/ReportsStatus3.jsp").body()).contains("Z_VB_STOKC"); i++) {
            Thread.sleep(500);
        }
        assertTrue(status, status.contains("Z_VB_STOKC could not be found in the R/3 System</td>"));
    }

    private List<String> stored(String key) throws Exception {
        return rows(tool, "SELECT StorageData FROM REPORT_STORAGE WHERE RepId=1003 AND KeyId='" + key + "'");
    }

    /** Generates the reports in one request (one batch, a thread each) and waits for each run's commit; the batch. */
    private int generate(int... reps) throws Exception {
        String today = new SimpleDateFormat("dd-MM-yy").format(new Date());
        List<String> fields = new ArrayList<String>(List.of("D1", "U1", "Save", "1", "GenerationRequest", "generation"));
        List<List<String>> before = new ArrayList<List<String>>();
        for (int rep : reps) {
            fields.add("U1");
            fields.add(rep + ";1;" + today + ";" + today + ";" + USER + ";1;R" + rep);
            before.add(committed(rep));
        }
        assertEquals(302, browser.post("/servlet/ReportGenerationController", fields.toArray(new String[0])).statusCode());
        List<String> batch = null;
        for (int r = 0; r < reps.length; r++) {
            for (int i = 0; i < 120 && ((batch = committed(reps[r])).isEmpty() || batch.equals(before.get(r))); i++) {
                Thread.sleep(500);
            }
            assertTrue("report " + reps[r] + " was not generated", !batch.isEmpty() && !batch.equals(before.get(r)));
        }
        return Integer.parseInt(batch.get(0));
    }

    /** The batch of the report's last committed run (its generation-date row gone), ["null"] before any. */
    private List<String> committed(int rep) throws Exception {
        return rows(tool, "SELECT l.Batch_Id FROM RT_LAST_GENERATION_DATE_M l WHERE l.Rep_Id=" + rep + " AND NOT EXISTS"
                + " (SELECT * FROM RT_GENERATION_DATES d WHERE d.Rep_Id=l.Rep_Id AND d.Batch_Id=l.Batch_Id)");
    }

}
