package com.ZalleLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import java.time.DayOfWeek;
import java.time.LocalDate;
import org.junit.Test;

/** D4: bank parameters saved, the business date moved on by end of day, the scheduler flag switched. */
public class BusinessDatePagesTest {

    private static LocalDate headOfficeDate(String eodPage) {
        return LocalDate.parse(DataMappingPagesTest.find(eodPage,
                "<tr><td>1</td><td>[^<]*</td><td>(\\d{4}-\\d\\d-\\d\\d)"));
    }

    private static void weeklyOffs(Browser user, String off1, String off2) throws Exception {
        String saved = user.post("/parameters.jsp", "action", "save", "bankName0", "Bank", "busiDateLogic", "0",
                "weeklyOff1", off1, "weeklyOff2", off2, "adminEmail", "admin@localhost", "serverIP", "127.0.0.1",
                "schedulerFlag", "0", "recordsPerPage", "20").body();
        assertTrue(saved.contains("name=\"weeklyOff1\" value=\"" + off1 + "\""));
    }

    @Test
    public void businessDateMovedByEndOfDay() throws Exception {
        Browser user = DataMappingPagesTest.login();
        weeklyOffs(user, "Saturday", "Sunday");
        LocalDate before = headOfficeDate(user.get("/eod.jsp").body());
        String after = user.post("/eod.jsp", "action", "eod").body();
        LocalDate expected = before.plusDays(1);
        while (expected.getDayOfWeek() == DayOfWeek.SATURDAY || expected.getDayOfWeek() == DayOfWeek.SUNDAY)
            expected = expected.plusDays(1);
        assertEquals(expected, headOfficeDate(after));

        assertTrue(after.contains("Scheduler is off."));
        assertTrue(user.post("/eod.jsp", "action", "scheduler").body().contains("Scheduler is on."));
        assertTrue(user.post("/eod.jsp", "action", "scheduler").body().contains("Scheduler is off."));
    }

    @Test
    public void weeklyOffsGivenAsDayNumbersAreSkipped() throws Exception {
        Browser user = DataMappingPagesTest.login();
        LocalDate date = headOfficeDate(user.get("/eod.jsp").body());
        // the next two days are off (numbers from Sunday = 1)
        weeklyOffs(user, String.valueOf(date.plusDays(1).getDayOfWeek().getValue() % 7 + 1),
                String.valueOf(date.plusDays(2).getDayOfWeek().getValue() % 7 + 1));
        assertEquals(date.plusDays(3), headOfficeDate(user.post("/eod.jsp", "action", "eod").body()));
    }
}
