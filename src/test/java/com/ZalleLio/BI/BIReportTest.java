/*
 * Runs the BI report path end to end over HTTP. Before each test, a Derby table stands in for a
 * generated list's result, and its columns are mapped to display names in the report tool
 * database. The main test designs a model over that table, grants it to role 01 for user 1, saves
 * a preference and a builder, and posts to BI_QueryGenerator. It then reads the report page and
 * the chart PNG, and checks the no-data page, apostrophes in filter values and a role-defined
 * filter. Two smaller tests cover per-user role conditions and a role filter lookup that fails.
 * cleanUp runs both before and after each test, so leftovers from an aborted run do not break
 * CREATE TABLE.
 */
package com.ZalleLio.BI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ZalleLio.cConnection;
import com.ZalleLio.testsupport.Browser;
import com.ZalleLio.testsupport.ToolDb;
import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * An administrator defines a model over a generated report's Derby table, gives it to
 * his role, saves his preference, builds the report and runs it: BI_QueryGenerator and
 * BI_DataProcessor give the report page with group totals and a chart PNG.
 */
public class BIReportTest {

    // a generated list's result table: batch 1, report 907, section 1, list 1
    private static final String TABLE = "T1_907_1_1";
    /**
     * JUnit builds a new instance for each test, so each test gets its own Browser and must log in
     * itself.
     */
    private final Browser browser = new Browser();

    @Before
    public void generatedReportData() throws Exception {
        // Clears rows or files that an earlier interrupted run may have left; otherwise CREATE
        // TABLE would fail because the table already exists.
        cleanUp();
        try (Connection derby = new cConnection().getDerbyConnection("myDB", "localhost", "me", "mine", "1527");
             Statement st = derby.createStatement()) {
            st.executeUpdate("CREATE TABLE " + TABLE + " (pageNum INTEGER, lineNum INTEGER, F_1_1_1 VARCHAR(20), F_1_1_2 INTEGER)");
            // Amounts by region: North 10 and 20, South 5, East 7. The report totals asserted
            // later are derived from these rows.
            st.executeUpdate("INSERT INTO " + TABLE + " VALUES (1,1,'North',10), (1,2,'South',5), (1,3,'North',20), (1,4,'East',7)");
        }
        try (Connection tool = new cConnection().getReportToolConnection()) {
            // Each pair is a table column and the display name it gets in the model; the designer
            // is expected to show Region and Amount rather than F_1_1_1 and F_1_1_2.
            String[][] fields = {{"F_1_1_1", "Region"}, {"F_1_1_2", "Amount"}};
            for (String[] f : fields) {
                // DBFIELDS generates the DBFID key, and that key links the mapping row below to
                // this field.
                PreparedStatement ps = tool.prepareStatement("INSERT INTO DBFIELDS (FldName) VALUES (?)", Statement.RETURN_GENERATED_KEYS);
                ps.setString(1, f[0]);
                ps.executeUpdate();
                ResultSet keys = ps.getGeneratedKeys();
                keys.next();
                PreparedStatement ms = tool.prepareStatement(
                        "INSERT INTO RT_MULTI_SECTION_FIELDS_M (Rep_Id, Sec_Id, List_Id, Actual_Value, DBFID) VALUES (907, 1, 1, ?, ?)");
                ms.setString(1, f[1]);
                ms.setInt(2, keys.getInt(1));
                ms.executeUpdate();
            }
        }
    }

    @After
    public void cleanUp() throws Exception {
        try (Connection derby = new cConnection().getDerbyConnection("myDB", "localhost", "me", "mine", "1527");
             Statement st = derby.createStatement()) {
            // DROP TABLE throws SQLException when the table is absent, as on the very first
            // @Before call; that case is swallowed below.
            st.executeUpdate("DROP TABLE " + TABLE);
        } catch (java.sql.SQLException noTable) {
            // not there yet
        }
        try (Connection tool = new cConnection().getReportToolConnection(); Statement st = tool.createStatement()) {
            // This runs before the mapping rows are deleted, because the subquery finds the
            // DBFIELDS ids through those rows; in the reverse order they could no longer be found.
            st.executeUpdate("DELETE FROM DBFIELDS WHERE DBFID IN (SELECT DBFID FROM RT_MULTI_SECTION_FIELDS_M WHERE Rep_Id = 907)");
            st.executeUpdate("DELETE FROM RT_MULTI_SECTION_FIELDS_M WHERE Rep_Id = 907");
            st.executeUpdate("DELETE FROM RT_MODEL_ROLE_M WHERE Model_Id = 907");
            // Removes the role filter row inserted near the end of the main test.
            st.executeUpdate("DELETE FROM RT_ROLE_MODEL_COL_FILTER_INFO WHERE Alias_Name = 'A' AND Column_Name = 'Region'");
            // Chart column rows are found through RT_CHART_ATTR, so they go before the attribute
            // rows for the same reason as DBFIELDS above.
            st.executeUpdate("DELETE FROM RT_CHART_COL_INFO WHERE Chart_Id IN (SELECT ChartId FROM RT_CHART_ATTR WHERE SRepType = 'BI')");
            st.executeUpdate("DELETE FROM RT_CHART_ATTR WHERE SRepType = 'BI'");
        }
        // listFiles returns null when the folder does not exist, which the loop condition handles.
        File[] charts = new File("src/main/webapp/images/BIChart").listFiles();
        for (int i = 0; charts != null && i < charts.length; i++) {
            charts[i].delete();
        }
    }

    /**
     * Returns the first capture group of the first match, and fails the test, quoting the regex
     * and the text, when nothing matches.
     */
    private static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex + " in " + text, m.find());
        return m.group(1);
    }

    @Test
    public void designedModelGivesReportWithGroupTotalsAndChart() throws Exception {
        browser.post("/login.do", "method", "login", "name", "admin", "password", "admin");

        // the model's columns are the list's actual field names
        String columns = browser.post("/ReportDesigner_BI/DataModel/bi_datamodel.jsp", "model_name", "Sales", "db_id", "1",
                "table", TABLE, "alias", "A").body();
        assertTrue(columns, columns.contains("value=\"Region\"") && columns.contains("value=\"Amount\""));
        // Each column is introduced by a col entry with its index, and its settings carry that
        // index as a suffix; filter_1 makes Region a filter column.
        String saved = browser.post("/ReportDesigner_BI/DataModel/bi_datamodel.jsp", "step", "save", "model_name", "Sales",
                "db_id", "1", "table", TABLE, "alias", "A",
                "col", "1", "colname_1", "Region", "type_1", "T", "display_1", "Region", "function_1", "Select", "filter_1", "1",
                "col", "2", "colname_2", "Amount", "type_2", "N", "display_2", "Amount", "function_2", "Sum").body();
        String model = find("Model (\\d+) saved", saved);
        // Gives the model to role 01 for user 1, after which the preference page lists it, as the
        // next assertion checks.
        browser.post("/ReportDesigner_BI/DataModel/bi_rolemodel.jsp", "model_id", model, "role_code", "01", "user_id", "1", "gen", "1");
        assertTrue(browser.get("/ReportDesigner_BI/UserDataModel/bi_userpref.jsp").body().contains("model_id=" + model + "\""));
        // The preference sets Amount's function to Average with precision 1; the totals asserted
        // later are averages, not the model's Sum.
        String pref = find("Preference (\\d+) of model", browser.post("/ReportDesigner_BI/UserDataModel/bi_userpref.jsp",
                "step", "save", "model_id", model,
                "col", "1", "table_1", TABLE, "alias_1", "A", "colname_1", "Amount", "type_1", "N", "display_1", "Amount",
                "function_1", "Average", "format_1", "", "decimal_1", "0", "precision_1", "1", "prefix_1", "", "suffix_1", "",
                "col", "2", "table_2", TABLE, "alias_2", "A", "colname_2", "Region", "type_2", "T", "display_2", "Region",
                "function_2", "Select", "filter_2", "1", "format_2", "", "decimal_2", "0", "precision_2", "1", "prefix_2", "",
                "suffix_2", "").body());
        String builderPage = browser.get("/ReportDesigner_BI/UserDataModel/bi_reportbuilder.jsp?model_id=" + model + "&pref_id=" + pref).body();
        String builder = find("name=\"builder_id\" value=\"(\\d+)\"", builderPage);
        assertTrue(builderPage, builderPage.contains("name=\"filterColumn\" value=\"Region\""));

        // Region in (North, South), grouped by Region with its Amount total (the user's function:
        // Average), and the report total
        HttpResponse<String> opener = runReport(browser, model, pref, builder, "true", "North,South");
        assertEquals(200, opener.statusCode());
        String reportUrl = find("<iframe src=\"([^\"]+)\"", opener.body());
        assertEquals("/ReportDesigner_BI/UserDataModel/bi_one_col_controlbreak.jsp", reportUrl);
        // Removing all whitespace makes the checks independent of layout, which is why the header
        // reads Salesbyregion.
        String report = browser.get(reportUrl).body().replaceAll("\\s+", "");
        assertTrue(report, report.contains("<h2>Salesbyregion</h2>"));
        assertTrue(report, report.contains("<td>TotalNorth</td><td>15.0</td>"));
        assertTrue(report, report.contains("<td>TotalSouth</td><td>5.0</td>"));
        assertTrue(report, report.contains("<td>GrandTotal</td><td>11.7</td>"));
        assertFalse(report, report.contains("East"));

        // a chart of the model, defined in the chart designer for the user's report, is drawn when it runs again
        String fields = browser.post("/chartDefine.jsp", "model", model + "~" + pref).body();
        assertTrue(fields, fields.contains("value=\"A.Region\"") && fields.contains("value=\"A.Amount\""));
        String chartId = find("Chart (\\d+) saved", browser.post("/chartDefine.jsp", "model", model + "~" + pref,
                "col", "A.Region", "order_A.Region", "1", "type_A.Region", "T", "label_A.Region", "Region", "function_A.Region", "GroupTotal",
                "col", "A.Amount", "order_A.Amount", "2", "type_A.Amount", "N", "label_A.Amount", "Amount", "function_A.Amount", "Sum",
                "chartName", "Sales", "chartType", "ClusteredBarChart", "dataSeries", "columns", "title", "Sales", "titleSize", "14", "bgColor", "White",
                "titlePadding", "5", "titleEdge", "5", "height", "300", "width", "400", "gridStroke", "1", "chartPadding", "5",
                "placement", "Bottom", "layout", "Column", "orientation", "Horizontal", "save", "Save chart").body());
        // flag false runs the saved builder without saving it again.
        opener = runReport(browser, model, pref, builder, "false", "North,South");
        String chartUrl = find("<img src=\"([^\"]+)\"", opener.body());
        // The chart file name begins with the model id and the chart id.
        assertTrue(chartUrl, chartUrl.startsWith("/images/BIChart/BiChart_" + model + "_" + chartId + "_"));
        byte[] png = Files.readAllBytes(new File("src/main/webapp" + chartUrl).toPath());
        // A PNG file starts with byte 0x89 followed by the letters PNG, so bytes 1 to 3 spell PNG.
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));

        // the saved builder runs again (update branch); no rows give the no-data page
        String none = runReport(browser, model, pref, builder, "false", "West").body();
        // No row has Region West, so the opener points at the no-data page instead of the report.
        assertEquals("/bi_nodata.html", find("<iframe src=\"([^\"]+)\"", none));

        // a region written with an apostrophe is filtered on as written
        try (Connection derby = new cConnection().getDerbyConnection("myDB", "localhost", "me", "mine", "1527");
             Statement st = derby.createStatement()) {
            // The doubled quote is SQL escaping, so the stored value is Land's End.
            st.executeUpdate("INSERT INTO " + TABLE + " VALUES (1,5,'Land''s End',3)");
        }
        // The range is passed with its raw apostrophe; the run must still return 200 and filter on
        // that exact value.
        assertEquals(200, runReport(browser, model, pref, builder, "false", "Land's End").statusCode());
        report = browser.get(reportUrl).body().replaceAll("\\s+", "");
        assertTrue(report, report.contains("<td>TotalLand'sEnd</td><td>3.0</td>"));
        assertFalse(report, report.contains("North"));

        // without a value the filter is the role's filter of the column, whatever the request says of it
        ToolDb.update("INSERT INTO RT_ROLE_MODEL_COL_FILTER_INFO (Model_Id, RoleId, Alias_Name, Column_Name, Sql_Syntax, Range1, Range_Req)"
                + " VALUES (?, 1, 'A', 'Region', 'in', 'North', 0)", Integer.valueOf(model));
        assertEquals(200, runReport(browser, model, pref, builder, "false", "").statusCode());
        report = browser.get(reportUrl).body().replaceAll("\\s+", "");
        // Only North remains: 15.0 as before. South is dropped although the request set no
        // restriction.
        assertTrue(report, report.contains("<td>TotalNorth</td><td>15.0</td>"));
        assertFalse(report, report.contains("South"));
    }

    @Test
    public void roleConditionsOfOneUserLeaveAnotherUsersConditions() throws Exception {
        browser.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        // User 1 saves twice around user 2's save; user 1's second save must not overwrite or
        // delete user 2's condition.
        String[][] saves = {{"1", "A.Region = 'North'"}, {"2", "A.Region = 'South'"}, {"1", "A.Region = 'East'"}};
        for (String[] save : saves) {
            browser.post("/ReportDesigner_BI/DataModel/bi_rolemodel.jsp", "model_id", "907", "role_code", "01",
                    "user_id", save[0], "gen", "1", "filter", save[1]);
        }
        try (Connection tool = new cConnection().getReportToolConnection(); Statement st = tool.createStatement()) {
            ResultSet rs = st.executeQuery("SELECT Additional_Conditions FROM RT_MODEL_ROLE_M WHERE Model_Id = 907 AND User_Id = 2");
            assertTrue(rs.next());
            assertEquals("A.Region = 'South'", rs.getString(1));
        }
    }

    @Test
    public void roleFilterThatCannotBeReadIsAnErrorNotNoRestriction() throws Exception {
        // Hides the filter table so that reading it fails; the finally block renames it back for
        // other tests.
        ToolDb.update("RENAME TABLE RT_ROLE_MODEL_COL_FILTER_INFO TO RT_ROLE_FILTER_AWAY");
        try {
            String condition = new ReportBIQueryGenerationDAO().getAddCondition(907, "A", "Region", "T", "01");
            fail("the role filter was not read, yet it gave " + condition);
        } catch (RuntimeException expected) {
            // the caller fails instead of showing the column's values unrestricted
        } finally {
            ToolDb.update("RENAME TABLE RT_ROLE_FILTER_AWAY TO RT_ROLE_MODEL_COL_FILTER_INFO");
        }
    }

    /** Runs the user's report: Region in range (none: no comparison), grouped by Region with its Amount total; flag true first saves it. */
    private static HttpResponse<String> runReport(Browser browser, String model, String pref, String builder, String flag,
            String range)
            throws Exception {
        // Columns are written as alias.column.type, and several are joined with ':'. An empty
        // range switches SQL_Syntax1 from IN to Select.
        return browser.post("/servlet/BI_QueryGenerator", "user_id1", "1", "model_id", model,
                "model_name", "Sales", "pref_id", pref, "builder_id", builder, "flag", flag, "version", "1",
                "Report_Header", "Sales by region", "DISPLAY_ORDER", "A.Region.T:A.Amount.N", "SORTING_ORDER", "A.Region.T",
                "GROUP_SEQ", "A.Region.T", "GROUP_TOTAL", "A.Amount.N", "PAGE_TOTAL", "", "GROSS_TOTAL", "A.Amount.N",
                "FORMAT", "HTML", "txtRowPerPage", "0", "count", "1", "filter_count", "1",
                "filterTable", "A", "filterColumn", "Region", "filterDataType", "T", "txtFunction", "", "admin_filter", "NO_DATA",
                "range_reqd", "0", "txtRange1", range, "FIL_REQ", "1", "SQL_Syntax1", range.isEmpty() ? "Select" : "IN", "txtRange", " ");
    }
}
