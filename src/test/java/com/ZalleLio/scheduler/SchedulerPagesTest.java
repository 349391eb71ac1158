/*
 * Drives the schedule pages over HTTP as the admin user through Browser, and checks their effect
 * by querying RT_REPORT_SCHEDULER_M through ToolDb. The first test creates a weekly schedule,
 * finds its id by description, and checks the stored fields and the list text. It then edits the
 * same row into a monthly schedule and deletes it. The second test renames a column the save
 * writes, expects HTTP 500, and restores the column.
 */
package com.ZalleLio.scheduler;

import static com.ZalleLio.testsupport.ToolDb.update;
import static com.ZalleLio.testsupport.ToolDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import java.net.http.HttpResponse;
import java.util.Calendar;
import org.junit.Test;

/** A schedule created, edited and deleted through its pages (SchedulerBean) over HTTP. */
public class SchedulerPagesTest {

    @Test
    public void scheduleIsCreatedEditedAndDeleted() throws Exception {
        Browser admin = new Browser();
        // A successful login answers with the schedule list page.
        assertTrue(admin.post("/login.do", "method", "login", "name", "admin", "password", "admin").body()
                .contains("Report schedules"));
        // scheduleId 0 asks for a new row. The start date is day/month/year-HH:mm, so this is 4
        // March 2024, 09:30.
        admin.post("/schedulerEdit.jsp", "scheduleId", "0", "reportId", "851", "schName", "Weekly", "schCode", "6",
                "startDate", "4/3/2024-09:30", "endDate", "", "weekDays", "2,6", "repWeeks", "1", "save", "Save");
        // The id is found by description, so only one row may be named Weekly.
        String id = value("SELECT RT_SCH_ID FROM RT_REPORT_SCHEDULER_M WHERE RT_SCH_DESCRIPTION='Weekly'");
        // the start the scheduler compares with the clock (to the minute: SchedulerUtil keeps the seconds of now)
        Calendar start = Calendar.getInstance();
        // Clearing first leaves the milliseconds at zero, so only the set fields count.
        start.clear();
        start.set(2024, Calendar.MARCH, 4, 9, 30);
        assertEquals(start.getTimeInMillis() / 60000, Long.parseLong(value(
                "SELECT RT_SCH_ISTARTDATETIME FROM RT_REPORT_SCHEDULER_M WHERE RT_SCH_ID=?", id)) / 60000);
        // An empty end date is stored as 0, and the next run stays 0 until a scheduler pass sets
        // it.
        assertEquals("851|6|2,6|1|0|0", value("SELECT CONCAT_WS('|', RT_SCH_REPORTID, RT_SCH_CODE, RT_SCH_WEEKDAYS,"
                + " RT_SCH_REP_WEEKS, RT_SCH_IENDDATETIME, RT_SCH_NEXTDATETIME) FROM RT_REPORT_SCHEDULER_M WHERE RT_SCH_ID=?", id));
        String list = admin.get("/scheduler.jsp?repId=851").body();
        // The doubled spaces are the page's literal output. Weekday 2 renders as Monday and 6 as
        // Friday.
        assertTrue(list, list.contains("<td>Weekly</td>") && list.contains("Every  week on Monday,  Friday,   at  09:30"));

        String form = admin.get("/schedulerEdit.jsp?schId=" + id).body();
        assertTrue(form, form.contains("name=\"startDate\" value=\"4/3/2024-09:30\""));
        // Posting the existing id updates that row instead of adding one; with code 8, weekday 6
        // and occurrence 5, it lists as the last Friday.
        admin.post("/schedulerEdit.jsp", "scheduleId", id, "reportId", "851", "schName", "Monthly", "schCode", "8",
                "startDate", "4/3/2024-09:30", "endDate", "31/12/2030", "weekDays", "6", "repMonths", "1",
                "repOccurance", "5", "save", "Save");
        // An end date given without a time is stored with 23:59.
        assertEquals("851|8|6|31/12/2030-23:59|Monthly", value("SELECT CONCAT_WS('|', RT_SCH_REPORTID, RT_SCH_CODE,"
                + " RT_SCH_WEEKDAYS, RT_SCH_ENDDATE_TIME, RT_SCH_DESCRIPTION) FROM RT_REPORT_SCHEDULER_M WHERE RT_SCH_ID=?", id));
        list = admin.get("/scheduler.jsp?repId=851").body();
        assertTrue(list, list.contains("Last Friday of  every  month   at  09:30  starting 4/3/2024 ending 31/12/2030"));

        admin.post("/scheduler.jsp", "repId", "851", "schId", id, "action", "delete");
        assertNull(value("SELECT RT_SCH_ID FROM RT_REPORT_SCHEDULER_M WHERE RT_SCH_ID=?", id));
    }

    @Test
    public void aScheduleThatCannotBeSavedIsAnErrorNotTheList() throws Exception {
        Browser admin = new Browser();
        admin.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        // With this column renamed, the save statement cannot succeed.
        update("ALTER TABLE RT_REPORT_SCHEDULER_M RENAME COLUMN RT_SCH_SNEXTDATETIME TO RT_SCH_SNEXT_AWAY");
        try {
            HttpResponse<String> saved = admin.post("/schedulerEdit.jsp", "scheduleId", "0", "reportId", "851", "schName", "Unsaved",
                    "schCode", "2", "startDate", "4/3/2024-09:30", "endDate", "", "save", "Save");
            // The failure must surface as a server error, not as the schedule list.
            assertEquals(500, saved.statusCode());
        } finally {
            // Restores the column even when the assertion fails, so later tests see the normal
            // schema.
            update("ALTER TABLE RT_REPORT_SCHEDULER_M RENAME COLUMN RT_SCH_SNEXT_AWAY TO RT_SCH_SNEXTDATETIME");
        }
    }
}
