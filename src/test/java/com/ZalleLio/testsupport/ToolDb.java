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

/** Checks on the report-tool DB (MariaDB) the web jobs write, and the Struts messages they show. */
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
}
