/*
 * Tests the bank parameters page and the end-of-day page as administrator. Before each test, the
 * current parameters form and every branch's business date are saved; afterwards they are written
 * back, because other tests read them. The test marks the two days after the current date as
 * weekly offs and runs end of day. It expects the business date on the row whose first cell is 1
 * to skip both days. It then switches the scheduler flag twice and expects it back in its starting
 * state.
 */
package com.ZalleLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Bank parameters saved, the business date moved on by end of day, the scheduler flag switched. */
public class BusinessDatePagesTest {

    private final Browser user = new Browser();
    private Map<String, String> parameters;
    /**
     * Insertion order is kept, and each branch id maps to the timestamp it had before the test.
     */
    private final Map<Integer, java.sql.Timestamp> dates = new LinkedHashMap<>();

    /** the parameters form as the page shows it */
    private Map<String, String> form() throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        // Only inputs written exactly in this form are picked up, and a value cannot contain a
        // double quote.
        Matcher m = Pattern.compile("<input name=\"(\\w+)\" value=\"([^\"]*)\">")
                .matcher(user.get("/parameters.jsp").body());
        while (m.find())
            fields.put(m.group(1), m.group(2));
        return fields;
    }

    private void save(Map<String, String> fields) throws Exception {
        // The post parameters are action=save followed by alternating field names and values.
        List<String> post = new ArrayList<>(List.of("action", "save"));
        fields.forEach((name, value) -> { post.add(name); post.add(value); });
        assertTrue(user.post("/parameters.jsp", post.toArray(new String[0])).body().contains("Parameters saved"));
    }

    private void weeklyOffs(String off1, String off2) throws Exception {
        // Works on a copy, so parameters still holds the original values that putBack restores.
        Map<String, String> fields = new LinkedHashMap<>(parameters);
        fields.put("weeklyOff1", off1);
        fields.put("weeklyOff2", off2);
        save(fields);
        assertEquals(off1, form().get("weeklyOff1"));
    }

    private static LocalDate headOfficeDate(String eodPage) {
        // Takes the date in yyyy-MM-dd form from the third cell of the table row whose first cell
        // is 1.
        return LocalDate.parse(DataMappingPagesTest.find(eodPage,
                "<tr><td>1</td><td>[^<]*</td><td>(\\d{4}-\\d\\d-\\d\\d)"));
    }

    /** other tests read the parameters and business dates: they are put back afterwards */
    @Before
    public void keep() throws Exception {
        user.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        parameters = form();
        try (Connection con = new cConnection().getReportToolConnection();
             ResultSet rs = con.createStatement().executeQuery("SELECT Branch_Id, Business_Date FROM RT_BUSINESS_DATE_M")) {
            while (rs.next())
                dates.put(rs.getInt(1), rs.getTimestamp(2));
        }
    }

    @After
    public void putBack() throws Exception {
        // The parameters are restored through the page, and the dates directly in the table, one
        // branch at a time.
        save(parameters);
        try (Connection con = new cConnection().getReportToolConnection();
             PreparedStatement ps = con.prepareStatement("UPDATE RT_BUSINESS_DATE_M SET Business_Date=? WHERE Branch_Id=?")) {
            for (Map.Entry<Integer, java.sql.Timestamp> date : dates.entrySet()) {
                ps.setTimestamp(1, date.getValue());
                ps.setInt(2, date.getKey());
                ps.executeUpdate();
            }
        }
    }

    @Test
    public void businessDateMovedByEndOfDay() throws Exception {
        LocalDate before = headOfficeDate(user.get("/eod.jsp").body());
        // the next two days are off
        weeklyOffs(before.plusDays(1).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                before.plusDays(2).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        String after = user.post("/eod.jsp", "action", "eod").body();
        assertEquals(before.plusDays(3), headOfficeDate(after));

        // The flag's starting state is read from the page, so the test works whether the scheduler
        // starts on or off. Two switches return it to that state.
        boolean on = after.contains("Scheduler is on.");
        assertTrue(user.post("/eod.jsp", "action", "scheduler").body().contains(on ? "Scheduler is off." : "Scheduler is on."));
        assertTrue(user.post("/eod.jsp", "action", "scheduler").body().contains(on ? "Scheduler is on." : "Scheduler is off."));
    }
}
