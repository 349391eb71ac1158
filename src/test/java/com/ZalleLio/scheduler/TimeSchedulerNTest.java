/*
 * Runs TimeSchedulerN passes over schedule rows inserted directly into RT_REPORT_SCHEDULER_M,
 * while a GreenMail SMTP server on a free local port collects whatever the pass mails. Helpers
 * define reports over a MAILED_ACCOUNTS table, insert schedules, read back the stored next run,
 * and pick mails and attachments out of the server. After each test, every row added under the
 * 'Scheduler test' description, reports 811 and 812, user 91 and the data table are removed. The
 * tests cover mailing and logging, the next run each schedule code stores, concurrent batch ids,
 * and getLastDateOFNextMonth.
 */
package com.ZalleLio.scheduler;

import static com.ZalleLio.testsupport.ToolDb.defineReport;
import static com.ZalleLio.testsupport.ToolDb.forgetReports;
import static com.ZalleLio.testsupport.ToolDb.update;
import static com.ZalleLio.testsupport.ToolDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Passes of the scheduler (TimeSchedulerN.run, what its main runs every two minutes) over
 * schedules of RT_REPORT_SCHEDULER_M, with an SMTP server on this machine in place of the host
 * RT_BANK_PARAMETERS_M.ServerIP names.
 */
public class TimeSchedulerNTest {

    /**
     * Id of the user who holds e-mail rights to both test reports and receives their mails.
     */
    private static final int USER = 91;
    private static final String TO = "mailuser@localhost";
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 3600000L;
    /**
     * Shared by every test in the class; started once before them and stopped once after.
     */
    private static GreenMail smtp;

    @BeforeClass
    public static void startSmtp() throws Exception {
        int port;
        // Binding port 0 picks a free port. The socket is closed at once so GreenMail can bind
        // that port itself.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // The pass's mail is expected to reach this server through the mail.smtp.port system
        // property.
        System.setProperty("mail.smtp.port", String.valueOf(port));
    }

    @AfterClass
    public static void stopSmtp() {
        // Cleared so the port setting does not leak into later test classes.
        System.clearProperty("mail.smtp.port");
        smtp.stop();
    }

    @After
    public void forget() throws Exception {
        // Every row made by schedule() carries this description, so this removes all of them.
        update("DELETE FROM RT_REPORT_SCHEDULER_M WHERE RT_SCH_DESCRIPTION LIKE 'Scheduler test%'");
        forgetReports(811, 812, USER);
        update("DROP TABLE IF EXISTS MAILED_ACCOUNTS");
    }

    /**
     * A run-once schedule (code 2) and one every second day (code 5): the pass generates both
     * reports, mails each rendered file (CSV, and PDF through FOP) to the user with e-mail rights
     * in that user's style (a right of a user id with no user row is passed over), ends the first
     * and stores the second's next run; the next pass finds nothing due.
     */
    @Test
    public void dueSchedulesAreGeneratedMailedAndRescheduled() throws Exception {
        update("CREATE TABLE MAILED_ACCOUNTS (NAME VARCHAR(20), BALANCE DECIMAL(10,2))");
        update("INSERT INTO MAILED_ACCOUNTS VALUES ('Asha', 50.00), ('Bo', 150.00)");
        update("INSERT INTO RT_USERS_M (UserId, LoginId, Email, RoleCode, BranchId) VALUES (?, 'mailuser', ?, '01', 1)",
                USER, TO);
        define(811, "Mailed accounts", 6);
        define(812, "Mailed balances", 8);
        // No RT_USERS_M row is inserted for user 90, so only USER should receive mail.
        update("INSERT INTO RT_EMAIL_RIGHTS (UserId, RepId, EmailRights, ReportStyle) VALUES (90, 811, 1, '8')");
        long now = System.currentTimeMillis();
        long midnight = midnight(now);
        // Starting a minute ago makes the run-once schedule due on this pass.
        int once = schedule(811, 2, now - 60000, 0, "", 0, 0, "");
        // Starts at today's midnight with a two-day repeat, so the next run should be two days
        // later.
        int everyOther = schedule(812, 5, midnight, 2, "", 0, 0, "");
        // Counted before the pass, so mail left by other tests does not skew the final check.
        int mailsBefore = smtp.getReceivedMessages().length;

        new TimeSchedulerN().run();

        // Only mail addressed to USER is kept. The first mail is taken to be report 811's and the
        // second report 812's.
        List<MimeMessage> mails = mailsTo(TO);
        assertEquals(2, mails.size());
        assertEquals("Mailed accounts Report(Report Title:Mailed accounts, Version No:1, Generated On:"
                + new java.sql.Date(now) + ")", mails.get(0).getSubject());
        assertEquals("admin@localhost", mails.get(0).getFrom()[0].toString());
        String csv = new String(attachment(mails.get(0)).getInputStream().readAllBytes(), "UTF-8");
        assertTrue(csv, csv.contains("Asha,50.00") && csv.contains("Bo,150.00"));
        Part pdf = attachment(mails.get(1));
        assertTrue(pdf.getFileName(), pdf.getFileName().startsWith("Mailed balances(Mailed balances)_1_")
                && pdf.getFileName().endsWith(".pdf"));
        // Every PDF file begins with the bytes %PDF.
        assertEquals("%PDF", new String(pdf.getInputStream().readNBytes(4), "US-ASCII"));
        assertEquals("2", value("SELECT COUNT(*) FROM RT_GENERATION_LOG_DTL WHERE Rep_Id IN (811, 812)"));

        // The run-once schedule is ended by setting its end time to the moment of the pass or
        // later.
        assertTrue(Long.parseLong(value("SELECT RT_SCH_IENDDATETIME FROM RT_REPORT_SCHEDULER_M WHERE RT_SCH_ID=?",
                once)) >= now);
        assertEquals(String.valueOf(midnight + 2 * DAY), next(everyOther));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(midnight + 2 * DAY);
        // The text form uses d/m/yyyy - H:m without zero padding. A midnight run therefore reads
        // as, for example, 6/3/2024 - 0:0.
        assertEquals(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR)
                + " - " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE),
                value("SELECT RT_SCH_SNEXTDATETIME FROM RT_REPORT_SCHEDULER_M WHERE RT_SCH_ID=?", everyOther));

        int mailsAfter = smtp.getReceivedMessages().length;
        // The second pass must find nothing due and send no mail.
        new TimeSchedulerN().run();
        assertEquals(mailsAfter, smtp.getReceivedMessages().length);
        assertTrue(mailsAfter >= mailsBefore + 2);
    }

    /** Scheduled runs that ask for a batch id at the same time each get their own. */
    @Test
    public void runsAtTheSameTimeTakeDifferentBatchIds() throws Exception {
        // Four threads add to this list at once, so it must be synchronized.
        List<Integer> ids = Collections.synchronizedList(new ArrayList<Integer>());
        List<Thread> runs = new ArrayList<Thread>();
        for (int t = 0; t < 4; t++) {
            runs.add(new Thread(() -> {
                for (int i = 0; i < 15; i++) {
                    try {
                        ids.add(new ScheduleReportController().getBatchId());
                    } catch (Exception e) {
                        // Every failure adds 0, so two or more failures collapse into one set
                        // entry and break the count of 60.
                        ids.add(0);
                    }
                }
            }));
        }
        runs.forEach(Thread::start);
        for (Thread run : runs) {
            run.join();
        }
        // Four threads times 15 calls give 60 ids. The set holds 60 only if the ids differ.
        assertEquals(ids.toString(), 60, new HashSet<Integer>(ids).size());
    }

    /**
     * The next run each code stores (report 0: nothing is generated), all in one pass, which a
     * zero repeat must not end: 3 every day; 4 hourly within the day; 5 with a zero day repeat
     * from a past year (today); 7 day 15 with a zero month repeat; 8 the last day of every twelfth
     * month from 29 February 2024 (the first February after this month); 6 on Mondays from a
     * Wednesday (the next Monday).
     */
    @Test
    public void eachCodeStoresItsNextRun() throws Exception {
        long now = System.currentTimeMillis();
        long today = midnight(now);
        // Wednesday, 6 March 2024, 09:00 in the default time zone.
        long wed = time(2024, Calendar.MARCH, 6, 9);
        int daily = schedule(0, 3, wed, 0, "8", 0, 0, "");
        // A step of 1:00 from today's midnight, with the 23:30 end that schedule() adds, should
        // next run at 01:00 today.
        int hourly = schedule(0, 4, today, 0, "", 0, 0, "1:00");
        int zeroDays = schedule(0, 5, time(2023, Calendar.MARCH, 4, 0), 0, "", 0, 0, "");
        int zeroMonths = schedule(0, 7, time(2024, Calendar.MARCH, 15, 0), 15, "12", 0, 0, "");
        // Every twelfth month, occurrence 5, starting from 29 February 2024.
        int lastDay = schedule(0, 8, time(2024, Calendar.FEBRUARY, 29, 0), 0, "12", 12, 5, "");
        int mondays = schedule(0, 6, wed, 0, "2", 0, 0, "");

        new TimeSchedulerN().run();

        assertEquals(String.valueOf(wed + DAY), next(daily));
        assertEquals(String.valueOf(today + 3600000L), next(hourly));
        assertEquals(String.valueOf(today + DAY), next(zeroDays));
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(today);
        month.set(Calendar.DAY_OF_MONTH, 15);
        month.add(Calendar.MONTH, 1);
        assertEquals(String.valueOf(month.getTimeInMillis()), next(zeroMonths));
        Calendar feb = Calendar.getInstance();
        feb.setTimeInMillis(today);
        // If today is in January, this year's February is still ahead; otherwise next year's is
        // used. For example, any day in May 2025 gives year 2026.
        int year = feb.get(Calendar.YEAR) + (feb.get(Calendar.MONTH) == Calendar.JANUARY ? 0 : 1);
        feb.set(year, Calendar.MARCH, 1);
        // The day before 1 March is the last day of February, whether that is the 28th or the
        // 29th. Midnight is kept from today.
        assertEquals(String.valueOf(feb.getTimeInMillis() - DAY), next(lastDay));
        // From Wednesday the 6th, weekday 2 (Monday) falls on the 11th, still at 09:00.
        assertEquals(String.valueOf(time(2024, Calendar.MARCH, 11, 9)), next(mondays));

        TimeSchedulerN s = new TimeSchedulerN();
        // With false, the result is the first day of the next month. With true, a date before
        // month end goes to its own month's last day, and a month-end date goes to the next
        // month's end: 31 January 2024 gives 29 February.
        assertEquals(time(2025, Calendar.JANUARY, 1, 9), s.getLastDateOFNextMonth(time(2024, Calendar.DECEMBER, 15, 9), false));
        assertEquals(time(2024, Calendar.DECEMBER, 31, 9), s.getLastDateOFNextMonth(time(2024, Calendar.DECEMBER, 15, 9), true));
        assertEquals(time(2025, Calendar.JANUARY, 31, 9), s.getLastDateOFNextMonth(time(2024, Calendar.DECEMBER, 31, 9), true));
        assertEquals(time(2024, Calendar.FEBRUARY, 29, 9), s.getLastDateOFNextMonth(time(2024, Calendar.JANUARY, 31, 9), true));
    }

    /** A repeat step with no end time repeats nothing within the day: code 4 ends, code 5 moves to the next day. */
    @Test
    public void aStepWithoutEndTimeRunsOnceThatDay() throws Exception {
        long today = midnight(System.currentTimeMillis());
        int hourly = schedule(0, 4, today, 0, "", 0, 0, "1:00");
        int daily = schedule(0, 5, today, 1, "", 0, 0, "1:00");
        // Blanking the end time leaves the one-hour step with no window to repeat in.
        update("UPDATE RT_REPORT_SCHEDULER_M SET RT_SCH_REP_END_HRMIN='' WHERE RT_SCH_ID IN (?, ?)", hourly, daily);

        new TimeSchedulerN().run();

        // Code 4 ends with its end time set to its start, today's midnight.
        assertEquals(String.valueOf(today), value("SELECT RT_SCH_IENDDATETIME FROM RT_REPORT_SCHEDULER_M WHERE RT_SCH_ID=?",
                hourly));
        assertEquals(String.valueOf(today + DAY), next(daily));
    }

    /** A report of one list of MAILED_ACCOUNTS on this database, rendered in the style mailed to the user. */
    private static void define(int rep, String name, int style) throws Exception {
        // Table id derived from the report id: 811 gives 81111, and its field ids 811111 and
        // 811112.
        int tbl = rep * 100 + 11;
        defineReport(rep, 951, name,
                new String[] {null, "SELECT NAME, BALANCE FROM MAILED_ACCOUNTS", "WHERE 1=1", "ORDER BY NAME", "1", "NAME", "BALANCE"});
        // The table name holds a batch-id placeholder, so each run gets its own table name.
        update("INSERT INTO DBTABLES (DBTID, TblName) VALUES (?, ?)", tbl, "T<@=Batchid=@>_" + rep + "_1_1");
        update("INSERT INTO TBLINFO (TblId, DBTID, TblDesc) VALUES (?, ?, ?)", tbl, tbl, name);
        update("INSERT INTO RPTTBL (RptId, RptName, RptDesc, TblId, RptStyle) VALUES (?, ?, ?, ?, 0)", rep, name, name, tbl);
        String[] columns = {"NAME", "BALANCE"};
        for (int i = 1; i <= columns.length; i++) {
            update("INSERT INTO DBFIELDS (DBFID, DBTID, FldName, FldType) VALUES (?, ?, ?, 'Text')", tbl * 10 + i, tbl,
                    "F_1_1_" + i);
            update("INSERT INTO RPTFLDS (RptId, FldId, FldDesc, Seq) VALUES (?, ?, ?, ?)", rep, tbl * 10 + i,
                    columns[i - 1], i);
        }
        // The style is stored as text: 6 for the CSV mail and 8 for the PDF mail in the first
        // test.
        update("INSERT INTO RT_EMAIL_RIGHTS (UserId, RepId, EmailRights, ReportStyle) VALUES (?, ?, 1, ?)", USER, rep,
                String.valueOf(style));
    }

    /** A schedule row as the schedules page stores it; its id. */
    private static int schedule(int rep, int code, long start, int days, String weekDays, int months, int occurrence,
            String step) throws Exception {
        // Fixed columns: end date text '00/00/0000' with end time 0, weeks 1, and next run 0 with
        // empty text. An end time of 23:30 is set only when a step is given.
        update("INSERT INTO RT_REPORT_SCHEDULER_M (RT_SCH_REPORTID, RT_SCH_CODE, RT_SCH_DESCRIPTION, RT_SCH_STARTDATE_TIME,"
                + " RT_SCH_ISTARTDATETIME, RT_SCH_ENDDATE_TIME, RT_SCH_IENDDATETIME, RT_SCH_REPEATIVE, RT_SCH_REP_HRMIN,"
                + " RT_SCH_REP_END_HRMIN, RT_SCH_WEEKDAYS, RT_SCH_REP_DAYS, RT_SCH_REP_WEEKS, RT_SCH_REP_MONTHS,"
                + " RT_SCH_OCCURANCE, RT_SCH_NEXTDATETIME, RT_SCH_SNEXTDATETIME)"
                + " VALUES (?, ?, 'Scheduler test', '', ?, '00/00/0000', 0, 0, ?, ?, ?, ?, 1, ?, ?, 0, '')",
                rep, code, start, step, step.length() > 0 ? "23:30" : "", weekDays, days, months, occurrence);
        // The highest id is the row just inserted, as long as nothing else inserts in between.
        return Integer.parseInt(value("SELECT MAX(RT_SCH_ID) FROM RT_REPORT_SCHEDULER_M"));
    }

    private static String next(int id) throws Exception {
        return value("SELECT RT_SCH_NEXTDATETIME FROM RT_REPORT_SCHEDULER_M WHERE RT_SCH_ID=?", id);
    }

    private static List<MimeMessage> mailsTo(String to) throws Exception {
        List<MimeMessage> mails = new ArrayList<MimeMessage>();
        for (MimeMessage m : smtp.getReceivedMessages()) {
            // Only the first recipient of each mail is compared.
            if (m.getAllRecipients()[0].toString().equals(to)) {
                mails.add(m);
            }
        }
        return mails;
    }

    private static Part attachment(MimeMessage m) throws Exception {
        // Part 0 is the body, and part 1 must be the attached file.
        Part p = ((Multipart) m.getContent()).getBodyPart(1);
        assertTrue(Part.ATTACHMENT.equalsIgnoreCase(p.getDisposition()));
        return p;
    }

    private static long midnight(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        // set with six fields leaves the milliseconds alone, so the next line clears them
        // separately.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long time(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, including seconds and milliseconds. Months are Calendar's
        // zero-based constants.
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }
}
