package com.ZalleLio.testsupport;

import com.ZalleLio.cConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/** Checks on the report-tool DB (MariaDB) the web pages write, and the Struts messages they show. */
public final class ToolDb {
    private ToolDb() {
    }

    /** The first column of the first row, or null when there is no row. */
    public static String value(String sql, Object... args) throws Exception {
        try (Connection c = new cConnection().getReportToolConnection(); PreparedStatement ps = prepare(c, sql, args);
             ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public static int update(String sql, Object... args) throws Exception {
        try (Connection c = new cConnection().getReportToolConnection(); PreparedStatement ps = prepare(c, sql, args)) {
            return ps.executeUpdate();
        }
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... args) throws Exception {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    /** A message of ApplicationResources.properties as html:errors shows it. */
    public static String message(String key, Object... args) {
        return MessageFormat.format(ResourceBundle.getBundle("ApplicationResources").getString(key), args);
    }

    /** The rows of a query, each its columns joined by "|". */
    public static List<String> rows(Connection con, String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /** Runs a statement; with mayFail a failure is ignored. */
    public static void run(Connection con, String sql, boolean mayFail) throws Exception {
        try (Statement st = con.createStatement()) {
            st.execute(sql);
        } catch (Exception e) {
            if (!mayFail) {
                throw e;
            }
        }
    }

    private static boolean fixtures;

    /** Loads the shared example rows of fixtures.sql (reports, a role, privileges) once per test run. */
    public static synchronized void fixtures() throws Exception {
        if (!fixtures) {
            String sql = new String(ToolDb.class.getResourceAsStream("/fixtures.sql").readAllBytes(), "UTF-8");
            try (Connection c = new cConnection().getReportToolConnection()) {
                for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
                    if (!statement.isBlank()) {
                        run(c, statement, false);
                    }
                }
            }
            fixtures = true;
        }
    }

    /** Removes the report definitions, their runs' log rows and saved parameters of reports from..to. */
    public static void forgetReports(Connection tool, int from, int to) throws Exception {
        for (String table : new String[] {"RT_REPORT_REGISTER_M", "RT_REPORT_BRANCH_M", "RT_LAST_GENERATION_DATE_M",
            "RT_REPORT_SECTION_M", "RT_REPORT_LIST_M", "RT_MULTI_SECTION_FIELDS_M", "RT_REPORT_LIST_PARAMETER_M",
            "RT_GENERATION_LOG_DTL", "RT_GENERATION_DATES"}) {
            run(tool, "DELETE FROM " + table + " WHERE Rep_Id BETWEEN " + from + " AND " + to, false);
        }
    }

    /** The data rows of a section-1 result table in the Derby database, after pageNum and lineNum, in page order. */
    public static List<String> resultRows(Connection derby, int batch, int rep, int list) throws Exception {
        List<String> rows = new ArrayList<String>();
        for (String row : rows(derby, "SELECT * FROM T" + batch + "_" + rep + "_1_" + list + " ORDER BY pageNum, lineNum")) {
            rows.add(row.replaceFirst("^[^|]*\\|[^|]*\\|", ""));
        }
        return rows;
    }

    /**
     * Defines report rep as the register designer stores it: one section S1 of lists L1, L2 ...
     * {plug-in class, select, where, order, ODBCID, columns...}, a Text field a column.
     */
    public static void defineReport(int rep, int type, String name, String[]... lists) throws Exception {
        update("INSERT INTO RT_REPORT_REGISTER_M (Rep_Id, Rep_Code, Rep_Name_0, Rep_Format_Id, Gen_Format_Id, Paper_Type,"
                + " Gen_Frequency_ID, Rep_Type_Id, Run_Time_Source_Name, Format_Version) VALUES (?, ?, ?, 101, 102, 103, 104,"
                + " ?, ?, 1)", rep, "R" + rep, name, type, name);
        update("INSERT INTO RT_REPORT_BRANCH_M (Rep_Id, Branch_Id) VALUES (?, 1)", rep);
        update("INSERT INTO RT_LAST_GENERATION_DATE_M (Rep_Id, Branch_Id) VALUES (?, 1)", rep);
        update("INSERT INTO RT_REPORT_SECTION_M (Rep_Id, Sec_Id, Section_Code, Section_Name_0) VALUES (?, 1, 'S1', ?)",
                rep, name);
        for (int l = 1; l <= lists.length; l++) {
            String[] list = lists[l - 1];
            int tbl = rep * 100 + 10 + l;
            update("INSERT INTO RT_REPORT_LIST_M (Rep_Id, List_Id, Rep_Sec_Start, List_Code, List_Name_0, List_Type,"
                    + " No_Row_Per_Page, Cust_Rep_Gen_Class, Query_Select, Query_From, Query_Where, Query_Order, DBTID)"
                    + " VALUES (?, ?, 1, ?, ?, '105', 50, ?, ?, '', ?, ?, ?)", rep, l, "L" + l, "L" + l, list[0], list[1],
                    list[2], list[3], tbl);
            update("INSERT INTO DBQUERY (DBQID, ODBCID, QryName) VALUES (?, ?, ?)", tbl, list[4], "L" + l);
            for (int i = 5; i < list.length; i++) {
                update("INSERT INTO RT_MULTI_SECTION_FIELDS_M (Rep_Id, Sec_Id, List_Id, Field_Name, Field_Data_Type,"
                        + " Return_Value_Id, Return_Value_Name, Return_Value_Data_Type, Rounding_Factors, No_Data_Sign,"
                        + " Zero_Data_Sign, Minus_Sign, Total, Display_Req, DBFID) VALUES (?, 1, ?, ?, 'Text', ?, ?, 'V', 106,"
                        + " 107, 108, 109, 110, 1, ?)", rep, l, list[i], i - 4, list[i], tbl * 10 + i - 4);
            }
        }
    }

    /** Removes reports from..to with all the tests add for them (their runs, privileges, paged reports), and the users. */
    public static void forgetReports(int from, int to, int... users) throws Exception {
        try (Connection tool = new cConnection().getReportToolConnection()) {
            forgetReports(tool, from, to);
            for (String table : new String[] {"REPORT WHERE ReportId", "REPORT_PRIVILEGE WHERE ReportId",
                "REPORT_STORAGE WHERE RepId", "RT_EMAIL_RIGHTS WHERE RepId", "RPTTBL WHERE RptId", "RPTFLDS WHERE RptId",
                "DBQUERY WHERE DBQID DIV 100", "DBTABLES WHERE DBTID DIV 100", "TBLINFO WHERE TblId DIV 100",
                "DBFIELDS WHERE DBTID DIV 100"}) {
                run(tool, "DELETE FROM " + table + " BETWEEN " + from + " AND " + to, false);
            }
            for (int user : users) {
                for (String table : new String[] {"RT_USERS_M", "USER_ROLE_DETAIL", "REPORT_PRIVILEGE", "RT_EMAIL_RIGHTS",
                    "RT_PARAMETERVALUES_USERLEVEL", "RT_PARAMETERVALUES_USERLEVELVERSION"}) {
                    run(tool, "DELETE FROM " + table + " WHERE UserId=" + user, false);
                }
            }
        }
    }
}
