package com.ZalleLio.scheduler;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class TimeSchedulerN implements Runnable {
    /*
     * Next Schedulator Date time = inextSchedule = 0 Start Date time =
     * istartDateTime = 0 End Date time = iendDateTime = 0
     */

    private cConnection userCon = new cConnection();
    /**
     * con is opened by init and kept across passes; stmt and rset belong to one pass and are
     * closed in run's finally.
     */
    private Connection con = null;
    private Statement stmt = null;
    private Statement stmt1 = null;
    private ResultSet rset = null;

    String startDateTime = "";
    String endDate = "";
    String nextSchedule = "";
    String weekDays = "";
    int ireportId = 0;
    int ischeduleId = 0;
    int irepeative = 0;
    long interval = 0;
    long istartDateTime = 0;
    long istartTimeHourMin = 0;
    long iendDateTime = 0;
    long inextSchedule = 0;
    long sysDate = 0;
    /**
     * ONE_DAY is 86400000 ms. Adding it moves exactly 24 hours, so across a daylight-saving change
     * the wall-clock time shifts by an hour.
     */
    long ONE_MINUTE = 1000 * 60;
    long ONE_HOUR = ONE_MINUTE * 60;
    long ONE_DAY = 24 * ONE_HOUR;

    ScheduleReportController schReportController = null;
    SchedulerUtil SchedulerUtil_2 = null;
    int ischeduleCode = 0;

    String sRepS_hr_min = "";
    String sRepE_hr_min = "";

    int iRepDay = 0;
    int iRepWeek = 0;
    int iRepMonth = 0;
    int ioccurance = 0;

    int iRepShr = 0;
    int iRepSmin = 0;
    int iRepEhr = 0;
    int iRepEmin = 0;

    long iRephrMin = 0L;
    long iRepEhrMin = 0L;

    int[] iWeekDays; // weekDays

    long iRepS_hrmin = 0L;
    long iRepE_hrmin = 0L;

    int WEEKDAY = 1;
    String dtStr = "";
    Calendar cal6 = null;

    private void init() {
        makeConnection();
    }

    private void makeConnection() {
        con = userCon.getReportToolConnection();
    }

    private void releaseConnection() {
        userCon.releaseConnection(con);
    }

    /* Coverts Hours and Minutes into Milliseconds */

    public long getHourMinuteLong(String strVal) {
        // Parses "H:M" into milliseconds, each part read by SchedulerUtil.getInt. For "2:30" read
        // as 2 and 30 this gives 2 * 3600000 + 30 * 60000 = 9000000. Without a colon the value
        // counts as hours only, and null gives 0.
        long ihrminVal = 0L;

        if ((strVal != null) && (strVal.trim().length() >= 0)) {
            String[] splitedVal = strVal.split(":");
            int ihr = SchedulerUtil.getInt(splitedVal[0]);
            int imin = 0;

            if (splitedVal.length >= 2) {
                imin = SchedulerUtil.getInt(splitedVal[1]);
            } // end of if (splitedVal.length >= 2)

            ihrminVal = (ihr * ONE_HOUR) + (imin * ONE_MINUTE);

            return ihrminVal;
        } // end of if ((strVal != null) && (strVal.trim().length() >= 0))

        return ihrminVal;
    } // end of getHourMinuteLong(String strVal)

    public void run() {
        String selQuery = "";
        // One timestamp serves the query and every row, so all rows in a pass are judged against
        // the same instant even when reports take long to run.
        sysDate = System.currentTimeMillis();
        schReportController = new ScheduleReportController();

        // A row qualifies once its start time has passed and its end time is 0, NULL or not yet
        // reached; 0 and NULL both mean no end. All times are epoch milliseconds.
        selQuery = "Select * From RT_REPORT_SCHEDULER_M "
            + " where  RT_SCH_ISTARTDATETIME <= " + sysDate + " "
            + " and  ( (RT_SCH_IENDDATETIME =0 or RT_SCH_IENDDATETIME IS NULL) "
            + "  or RT_SCH_IENDDATETIME  >= " + sysDate + ")";

        try {
            if (con == null)
                makeConnection();

            stmt = con.createStatement();
            rset = stmt.executeQuery(selQuery);

            // Each row overwrites the instance fields that processSchedule and updateSchedular
            // read, so all these assignments must come before the call.
            while (rset.next()) {
                ireportId = rset.getInt("RT_SCH_REPORTID");
                ischeduleId = rset.getInt("RT_SCH_ID");
                ischeduleCode = rset.getInt("RT_SCH_CODE");
                istartDateTime = rset.getLong("RT_SCH_ISTARTDATETIME");
                istartTimeHourMin = getStartTimeHourMinute(istartDateTime);
                iendDateTime = rset.getLong("RT_SCH_IENDDATETIME");
                inextSchedule = rset.getLong("RT_SCH_NEXTDATETIME");
                irepeative = rset.getInt("RT_SCH_REPEATIVE");
                weekDays = rset.getString("RT_SCH_WEEKDAYS");
                startDateTime = rset.getString("RT_SCH_STARTDATE_TIME");
                endDate = rset.getString("RT_SCH_ENDDATE_TIME");

                sRepS_hr_min = rset.getString("RT_SCH_REP_HRMIN");
                sRepE_hr_min = rset.getString("RT_SCH_REP_END_HRMIN");

                // The start value serves as the repeat step within a day, and the end value as the
                // time of day after which repeating stops (cases 4 to 8).
                iRepS_hrmin = getHourMinuteLong(sRepS_hr_min);
                iRepE_hrmin = getHourMinuteLong(sRepE_hr_min);

                iRepDay = rset.getInt("RT_SCH_REP_DAYS");
                iRepWeek = rset.getInt("RT_SCH_REP_WEEKS");
                iRepMonth = rset.getInt("RT_SCH_REP_MONTHS");
                ioccurance = rset.getInt("RT_SCH_OCCURANCE");

                iRephrMin = getHourMinuteLong(sRepS_hr_min);
                iRepEhrMin = getHourMinuteLong(sRepE_hr_min);

                iWeekDays = SchedulerUtil.parseString(weekDays);
                System.out.println("Report Id " 
                                   + ireportId
                                   + " ischeduleCode ? "
                                   + ischeduleCode
                                   + " iStartDateTime = "
                                   + istartDateTime 
                                   + " iendDateTime = " 
                                   + iendDateTime
                                   + " inextSchedule= "
                                   + inextSchedule);
                processSchedule();
            } // end of while(rset.next())

        } // end of try
        catch (Exception exp) {
            // An exception from any row ends the pass, and the remaining rows wait for the next
            // pass.
            exp.printStackTrace();
        } // end of catch (Exception exp)
        finally {
            // Only the result set and statement are closed here. The connection stays open and is
            // reused by the next pass through the null check above.
            try {
                if (rset != null)
                    rset.close();

                if (stmt != null)
                    stmt.close();
            } // end of try
            catch (Exception ex) {
                ex.printStackTrace();
            } // end of catch(Exception ex)
        } // end of finally
    }

    private void processSchedule() {
        switch (ischeduleCode) {
        case 1:
        case 2: {
            // Immediate
            // check whether generation time has come

            if (sysDate >= istartDateTime) {
                System.out.println("Running Schedular Code  ? "
                                   + ischeduleCode
                                   + "Report Id ? " 
                                   + ireportId);
                schReportController.execute(ireportId);
                // Writing this pass's time as the end time drops the row from every later pass,
                // because each later pass has a greater time. Codes 1 and 2 therefore run once.
                updateSchedular(0L, startDateTime, sysDate);
            } // end of if ( sysDate >= istartDateTime)

            break;
        }
        case 3: {
            /* Daily */
            int dayofWeek = dayOfWeek();
            int fldVal = 0;

            if (iWeekDays != null && iWeekDays.length > 0) {
                fldVal = iWeekDays[0];
            } // end of if (iWeekDays != null && iWeekDays.length > 0)

            int idayGap = 0;
            boolean generate = false;

            // fldVal 1 to 7 is a Calendar weekday (Sunday 1 to Saturday 7), 8 is every day, 9 is
            // the first and 10 the last day of the month. 11 is in range but is handled like a
            // weekday.
            if (fldVal >= 1 && fldVal <= 11) {
                idayGap = 0;

                if (fldVal == 9 && isFirstDayofCMonth())
                    generate = true;
                else if (fldVal == 10 && isLastDayofCMonth())
                    generate = true;
                else if (fldVal == 8) {
                    idayGap = 1;
                    generate = true;
                } // end of else if(fldVal == 8)
                else {
                    if (dayofWeek == fldVal) {
                        // Runs only on the chosen weekday, then steps a whole week.
                        idayGap = 7;
                        generate = true;
                    } // end of if (dayofWeek == fldVal)
                    else if (dayofWeek > fldVal)
                        idayGap = (7 - (dayofWeek - fldVal));
                    else
                        idayGap = (fldVal - dayofWeek);
                } // end of else
            } // end of if (fldVal >= 1 && fldVal <= 11)
              
            // A schedule's first run fires whatever the weekday or month-day test says. idayGap or
            // the month step then moves the next date from the start onto the chosen day.
            if (inextSchedule == 0L) {
                generate = true;
            } // end of if (inextSchedule == 0l)

            
            inextSchedule = ((inextSchedule == 0L) ? istartDateTime
                                                   : inextSchedule);

            if (generate && sysDate >= inextSchedule) {
                System.out.println("Running Schedular Code  ? "
                                   + ischeduleCode
                                   + "Report Id ? " 
                                   + ireportId);
                schReportController.execute(ireportId);

                // Month-day schedules step through getLastDateOFNextMonth, passing true for the
                // last day.
                if (fldVal == 9 || fldVal == 10) {
                    // first day / last day of every month / next month
                    inextSchedule = getLastDateOFNextMonth(inextSchedule,
                                                           ((fldVal == 10)
                                                               ? true
                                                               : false));
                } // end of if (fldVal == 9 || fldVal == 10 )
                else {
                    inextSchedule += (idayGap * ONE_DAY);
                } // end of else

                dtStr = dateStringFormat(inextSchedule);
                updateSchedular(inextSchedule, dtStr, 0L);
            } // end of if (generate && sysDate >= inextSchedule)
            break;
        }
        case 4: {
            /* Hours */
            inextSchedule = ((inextSchedule == 0L) ? istartDateTime
                                                   : inextSchedule);

            if ((compareDate(inextSchedule, sysDate) == 0)
                    && (sysDate >= inextSchedule)) {
                schReportController.execute(ireportId);

                long nxtHRmin = getStartTimeHourMinute(inextSchedule);

                // < End Date - update with hourly Interval

                if (iRepE_hrmin <= iRepS_hrmin) {
                    iendDateTime = inextSchedule;
                } // end of if (iRepE_hrmin <= iRepS_hrmin)
                else if (iRepE_hrmin > iRepS_hrmin) {
                    if ((nxtHRmin + iRepS_hrmin) < iRepE_hrmin) {
                        inextSchedule += iRepS_hrmin;
                    } // end of if ((nxtHRmin + iRepS_hrmin) < iRepE_hrmin)
                    else {
                        iendDateTime = inextSchedule;
                    } // end of else
                } // end of if (iRepE_hrmin > iRepS_hrmin)

                dtStr = dateStringFormat(inextSchedule);
                updateSchedular(inextSchedule, dtStr, iendDateTime);
            } // end of if

            break;
        }
        case 5: {
            /* Every * Day */
            // a repeat of 0 days counts as every day
            if (iRepDay < 1)
                iRepDay = 1;
            inextSchedule = ((inextSchedule == 0L) ? istartDateTime
                                                   : inextSchedule);

            Calendar calnxt = Calendar.getInstance();
            calnxt.setTimeInMillis(inextSchedule);
            Calendar calsys = Calendar.getInstance();
            calsys.setTimeInMillis(sysDate);

            int inday_year = calnxt.get(Calendar.DAY_OF_YEAR);
            int isday_year = calsys.get(Calendar.DAY_OF_YEAR);

            // A next date on an earlier day moves to the first day of its iRepDay-day cycle on or
            // after today (days counted across years).
            if (compareDate(inextSchedule, sysDate) < 0) {
                int adjusted = (int) java.lang.Math.ceil((double) getDiffDate(inextSchedule, sysDate)
                            / iRepDay) * iRepDay;
                inextSchedule = getDayMonthYearMillis(inextSchedule)
                                + istartTimeHourMin + (adjusted * ONE_DAY);
            } // end of if (compareDate(inextSchedule, sysDate) < 0)

            if ((compareDate(inextSchedule, sysDate) == 0)
                    && (sysDate >= inextSchedule)) {
                schReportController.execute(ireportId);
                long nxtHRmin = getStartTimeHourMinute(inextSchedule);

                // < End Date - update with hourly Interval

                if (iRepE_hrmin <= iRepS_hrmin) {
                    // After the day's last run, next moves to the start time iRepDay days later.
                    // getDayMonthYearMillis clears hour, minute and second but keeps milliseconds.
                    inextSchedule = getDayMonthYearMillis(inextSchedule)
                                    + istartTimeHourMin + (iRepDay * ONE_DAY);
                } // end of if (iRepE_hrmin <= iRepS_hrmin)
                else if (iRepE_hrmin > iRepS_hrmin) {
                    if ((nxtHRmin + iRepS_hrmin) < iRepE_hrmin) {
                        inextSchedule += iRepS_hrmin;
                    } // end of if ((nxtHRmin + iRepS_hrmin) < iRepE_hrmin)
                    else {
                        inextSchedule = getDayMonthYearMillis(inextSchedule)
                                        + istartTimeHourMin + (iRepDay * ONE_DAY);
                    } // end of else
                } // end of if (iRepE_hrmin > iRepS_hrmin)

                dtStr = dateStringFormat(inextSchedule);
                updateSchedular(inextSchedule, dtStr, iendDateTime);

            } // end of if ((compareDate(inextSchedule, sysDate) == 0) &&
              // (sysDate >= inextSchedule))

            break;
        } // end of case 5:
        case 6: {
            System.out
            .println("Working in Case 6 start Point ................");
            inextSchedule = (inextSchedule == 0) ? istartDateTime
                : inextSchedule;

            if (compareDate(inextSchedule, sysDate) <= 0
                    && sysDate >= inextSchedule) {
                Calendar calx = Calendar.getInstance();
                calx.setTimeInMillis(inextSchedule);
                int iwkDay = calx.get(Calendar.DAY_OF_WEEK);

                // Fires only when next falls on a selected weekday; otherwise next moves on to
                // the next selected weekday.
                if (isReportDay(iwkDay, iWeekDays)) {
                    System.out
                    .println(" (  Case 6 ) ReportId ? " + ireportId
                             + " Generating Report For  Date  ?  "
                             + getDateString(inextSchedule));
                    schReportController.execute(ireportId);

                    long nxtHRmin = getStartTimeHourMinute(inextSchedule);
                    boolean next = true;

                    // Unlike cases 4, 5, 7 and 8, this test uses <=, so a run landing exactly on
                    // the end time is still scheduled that day.
                    if (((iRepS_hrmin != 0L || iRepE_hrmin != 0L))
                            && iRepE_hrmin >= iRepS_hrmin) {
                        if ((nxtHRmin + iRepS_hrmin) <= iRepE_hrmin) {
                            inextSchedule += iRepS_hrmin;
                            next = false;
                        } // end of if ((nxtHRmin + iRepS_hrmin) <= iRepE_hrmin)
                    } // end of if((iRepS_hrmin != 0L || iRepE_hrmin != 0L) && ...)

                    if (next) {
                        inextSchedule = getCase6NextDate(inextSchedule,
                                                         iRepWeek, iWeekDays,
                                                         istartTimeHourMin);
                        System.out
                        .println(" (  Case 6 ) ReportId ? "
                                 + ireportId
                                 + " Next Generation  Date  ?  "
                                 + getDateString(inextSchedule));
                    } // end of if (next)
                } // end of if (isReportDay(iwkDay, iWeekDays))
                else if (iWeekDays != null && iWeekDays.length > 0) {
                    inextSchedule = getCase6NextDate(inextSchedule,
                                                     iRepWeek, iWeekDays,
                                                     istartTimeHourMin);
                } // end of else if (iWeekDays != null && iWeekDays.length > 0)
            } // end of if (compareDate(inextSchedule, sysDate) <= 0 &&
              // sysDate >= inextSchedule)

            dtStr = dateStringFormat(inextSchedule);
            // Written on every pass, also when nothing ran, so the first pass stores the start
            // time as next.
            updateSchedular(inextSchedule, dtStr, iendDateTime);
            System.out.println("Next Schedule Date ? " + dtStr);

            break;
        } // END of case 6

        case 7: {
            /* every * month, on a day or a week day */
            inextSchedule = ((inextSchedule == 0L) ? istartDateTime
                                                   : inextSchedule);

            int dayOrWeekDay = 0;
            int inday = 0;

            if (iWeekDays != null && iWeekDays.length > 0)
                dayOrWeekDay = iWeekDays[0];

            // 12 means a day of the month held in iRepDay. 11 means a weekday number held in
            // iRepWeek, taken as its first occurrence in the month (getNextSchForCase8 with
            // lastday false).
            if (dayOrWeekDay == 12)
                inday = iRepDay;
            else if (dayOrWeekDay == 11)
                inday = iRepWeek;

            // A next date on an earlier day is first moved to the month chosen by
            // getRepeativeMonth, then the same-day test applies.
            if (compareDate(inextSchedule, sysDate) < 0) {
                System.out.println("Adjusting  days...........................1");
                inextSchedule = getNextSchForCase8(inextSchedule, false,
                                                   dayOrWeekDay, inday,
                                                   iRepMonth,
                                                   istartTimeHourMin);
            } // end of if (compareDate(inextSchedule, sysDate) < 0)

            if ((compareDate(inextSchedule, sysDate) == 0)
                    && (sysDate >= inextSchedule)) {
                schReportController.execute(ireportId);

                long nxtHRmin = getStartTimeHourMinute(inextSchedule);

                boolean next = true;

                if ((iRepS_hrmin != 0L || iRepE_hrmin != 0L)
                        && iRepE_hrmin > iRepS_hrmin) {
                    if ((nxtHRmin + iRepS_hrmin) < iRepE_hrmin) {
                        inextSchedule += iRepS_hrmin;
                        next = false;
                    } // end of if ((nxtHRmin + iRepS_hrmin) < iRepE_hrmin)
                } // end of if((iRepS_hrmin != 0L || iRepE_hrmin != 0L) && ...)

                if (next) {
                    System.out.println("Adjusting  days...........................2");
                    inextSchedule = getNextSchForCase8(inextSchedule, false,
                                                       dayOrWeekDay, inday,
                                                       iRepMonth,
                                                       istartTimeHourMin);
                } // end of if (next)
            } // end of if ((compareDate(inextSchedule, sysDate) == 0) &&
              // (sysDate >= inextSchedule))

            dtStr = dateStringFormat(inextSchedule);
            updateSchedular(inextSchedule, dtStr, iendDateTime);
            break;
        } // END of case 7
        case 8: {
            /* every month */
            inextSchedule = ((inextSchedule == 0L) ? istartDateTime
                                                   : inextSchedule);

            int iwDay = 0;

            if (iWeekDays != null && iWeekDays.length > 0)
                iwDay = iWeekDays[0];

            // Case 8 passes lastday true. With 12, an occurrence of 5 means the month's last day;
            // otherwise iwDay is a weekday and ioccurance picks its nth occurrence.
            if (compareDate(inextSchedule, sysDate) < 0)
                inextSchedule = getNextSchForCase8(inextSchedule, true, iwDay,
                                                   ioccurance, iRepMonth,
                                                   istartTimeHourMin);

            if ((compareDate(inextSchedule, sysDate) == 0)
                    && (sysDate >= inextSchedule)) {
                schReportController.execute(ireportId);

                long nxtHRmin = getStartTimeHourMinute(inextSchedule);

                boolean next = true;

                if ((iRepS_hrmin != 0L || iRepE_hrmin != 0L)
                        && iRepE_hrmin > iRepS_hrmin) {
                    if ((nxtHRmin + iRepS_hrmin) < iRepE_hrmin) {
                        inextSchedule += iRepS_hrmin;
                        next = false;
                    } // end of if ((nxtHRmin + iRepS_hrmin) < iRepE_hrmin)
                } // end of if((iRepS_hrmin != 0L || iRepE_hrmin != 0L) && ...)

                if (next)
                    inextSchedule = getNextSchForCase8(inextSchedule, true,
                                                       iwDay, ioccurance,
                                                       iRepMonth,
                                                       istartTimeHourMin);
            } // end of if ((compareDate(inextSchedule, sysDate) == 0) &&
              // (sysDate >= inextSchedule))

            dtStr = dateStringFormat(inextSchedule);
            updateSchedular(inextSchedule, dtStr, iendDateTime);
            break;
        } // END of case 8

        } // end of switch statement
    } // END of processSchedule

    /**
     * Returns the first day of the first month after the current one that lies on the
     * iRepMonth-month cycle starting at idateStr's month, keeping idateStr's time (the caller sets
     * the day; a day past the month's end would roll into the next month). It reads the real
     * clock, not sysDate. An iRepMonth of 0 counts as 1. Example: next November 2023, now February 2024
     * gives ydiff 0 and xdiff = 12 - 11 + 0 + 2 = 3. With iRepMonth 2 the remainder is 1, so
     * iNextMonth = 2 - 1 + 2 = 3, March 2024 (cycle November, January, March).
     */
    long getRepeativeMonth(long idateStr, int iRepMonth) {
        Calendar sysCal = Calendar.getInstance();
        Calendar nxtcCal = Calendar.getInstance();
        // set Next Calendar from milliseconds
        nxtcCal.setTimeInMillis(idateStr);

        if (iRepMonth < 1)
            iRepMonth = 1;

        int inyear = nxtcCal.get(Calendar.YEAR);
        int inmonth = nxtcCal.get(Calendar.MONTH) + 1;
        int inday = nxtcCal.get(Calendar.DAY_OF_MONTH);

        int isyear = sysCal.get(Calendar.YEAR);
        int ismonth = sysCal.get(Calendar.MONTH) + 1;
        int isday = sysCal.get(Calendar.DAY_OF_MONTH);

        int ydiff = (isyear - inyear) - 1;
        int mdiff = ismonth - inmonth;
        int xdiff = 12 - inmonth + (ydiff * 12) + ismonth;

        // check (xdiff)
        System.out.println("xdiff ? " 
                           + xdiff 
                           + " inmonth ? " 
                           + inmonth 
                           + " ismonth ? "
                           + ismonth);

        int idiv = xdiff / iRepMonth;
        int iReminder = xdiff - (idiv * iRepMonth);

        // A remainder of 0 means the current month is on the cycle, and the result then goes a
        // full period past it.
        int iNextMonth = iRepMonth - iReminder;

        iNextMonth += ismonth;

        // iNextMonth can exceed 12. The lenient Calendar rolls it into the next year, e.g. 14
        // gives February of isyear + 1.
        nxtcCal.set(Calendar.DAY_OF_MONTH, 1);
        nxtcCal.set(Calendar.MONTH, (iNextMonth - 1));
        nxtcCal.set(Calendar.YEAR, isyear);

        String nextSchedule = "" 
                               + nxtcCal.get(Calendar.DAY_OF_MONTH) 
                               + "/"
                               + (nxtcCal.get(Calendar.MONTH) + 1) 
                               + "/"
                               + nxtcCal.get(Calendar.YEAR) + "";
        System.out.println("nextSchedule ? " + nextSchedule);

        return nxtcCal.getTimeInMillis();
    } // end of getRepeativeMonth(long idateStr,int iRepMonth)

    /**
     * dayofWeek becomes the offset to the following Sunday: Sunday (1) gives 7, Wednesday (4)
     * gives 4, Saturday (7) gives 1. The repeat weeks are added on top. iiRepWeek must not be 0,
     * and days are counted against the real clock.
     */
    long getRepeativeWeek(long dateStr, int iiRepWeek) {
        // Calculate No of Days from Current Date to Next Scheduled Date
        int days = getDiffDate(dateStr, Calendar.getInstance().getTimeInMillis());

        int irepwDays = iiRepWeek * 7;

        Calendar nxtcCal = Calendar.getInstance();
        nxtcCal.setTimeInMillis(dateStr);

        int dayofWeek = nxtcCal.get(Calendar.DAY_OF_WEEK);

        // Difference between Next Scheduled Date and next week date

        // day of week is SUNDAY = 1 and SATURDAY = 7

        dayofWeek = 7 - dayofWeek + 1;

        int noWeek = days / irepwDays;
        int iReminder = days - (noWeek * irepwDays);

        // days accumulated for next scheduled week

        // also add days to start from repeative days

        if (days < irepwDays) {
            noWeek = iiRepWeek;
            iReminder = 0;
        } // end of if (days < irepwDays)

        int iweekStartday = (noWeek * irepwDays) + dayofWeek;

        nxtcCal.add(Calendar.DAY_OF_YEAR, iweekStartday);

        return nxtcCal.getTimeInMillis();
    } // end of getRepeativeWeek(long idateStr,int iiRepWeek)

    /**
     * Counts whole calendar days from the first date up to the second by stepping one day at a
     * time, so 23- or 25-hour days still count as one. Returns 0 when the first is on or after the
     * second; cost grows with the gap.
     */
    int getDiffDate(long idateStr, long isysDateStr) {
        Calendar sysCal = Calendar.getInstance();
        Calendar nxtcCal = Calendar.getInstance();

        // set Next Calendar from milliseconds
        nxtcCal.setTimeInMillis(idateStr);
        sysCal.setTimeInMillis(isysDateStr);

        nxtcCal.set(Calendar.HOUR_OF_DAY, 0);
        nxtcCal.set(Calendar.MINUTE, 0);
        nxtcCal.set(Calendar.SECOND, 0);
        nxtcCal.set(Calendar.MILLISECOND, 0);

        sysCal.set(Calendar.HOUR_OF_DAY, 0);
        sysCal.set(Calendar.MINUTE, 0);
        sysCal.set(Calendar.SECOND, 0);
        sysCal.set(Calendar.MILLISECOND, 0);

        int i = 0;

        while (nxtcCal.getTimeInMillis() < sysCal.getTimeInMillis()) {
            nxtcCal.add(Calendar.DAY_OF_YEAR, 1);
            i++;
        } // end of while(nxtcCal.getTimeInMillis() < sysCal.getTimeInMillis())

        return i;

    } // end of getDiffDate()

    /**
     * Moves to the month from getRepeativeMonth, then picks the day. For indicator 12 that is a
     * day number, or the month's last day when lastday is set and the occurrence is 5. Otherwise
     * it is the occurrence-th given weekday. The time is midnight plus startHrMin.
     */
    public long getNextSchForCase8(long inextSchedule, boolean lastday,
                                   int iIndicator, int iioccurance,
                                   int iRepMonth, long startHrMin) {
        long inextSchtmp = getRepeativeMonth(inextSchedule, iRepMonth);

        Calendar nxtcCal = Calendar.getInstance();
        nxtcCal.setTimeInMillis(inextSchtmp);

        int inyear = nxtcCal.get(Calendar.YEAR);
        int inmonth = nxtcCal.get(Calendar.MONTH) + 1;
        int inday = nxtcCal.get(Calendar.DAY_OF_MONTH);

        if (iIndicator == 12) {
            if (lastday && iioccurance == 5) {
                inday = getDayInMonth(inmonth, inyear);
            } // end of if (lastday && iioccurance == 5 )
            else {
                // The day number is used as given; lenient Calendar rolls a day past the month end
                // into the next month, e.g. 31 in April becomes 1 May.
                inday = iioccurance;
            } // end of else
        } // end of if (iIndicator == 12 ) IIndicator is Date
        else {
            System.out.println(" IIoccurance  ? " + iioccurance);

            // Without lastday, the count argument holds the weekday itself, and its first
            // occurrence is taken.
            if (!lastday) {
                inday = iioccurance;
                iioccurance = 1;
            } // end of if (!lastday)
            else {
                inday = iIndicator;
            } // end of else

            System.out.println(" inday =====================" 
                               + inday 
                               + "Occurance ? " 
                               + iioccurance);
            inday = getWeekDay(iioccurance, nxtcCal.getTimeInMillis(), inday);
        } // end of else IIndicator is Week Day

        nxtcCal.set(Calendar.DAY_OF_MONTH, inday);
        nxtcCal.set(Calendar.HOUR_OF_DAY, 0);
        nxtcCal.set(Calendar.MINUTE, 0);
        nxtcCal.set(Calendar.SECOND, 0);
        nxtcCal.set(Calendar.MILLISECOND, 0);

        long inextSchedulex = nxtcCal.getTimeInMillis() + startHrMin;

        return inextSchedulex;
    } // end of getNextSchForCase8

    /**
     * iweekDays must hold at least one entry; an empty array throws.
     */
    int getSmallest(int[] iweekDays) {
        int sm = iweekDays[0];

        for (int i = 0; i < iweekDays.length; i++)
            sm = (sm < iweekDays[i]) ? sm : iweekDays[i];

        return sm;
    } // end of getSmallest(int[] iweekDays)

    /*
     * Using Week Day return Latest Weekday integer
     */

    public int getLatestWeekDay(int curDayOfWeek, int[] iweekDays) {
        int idayadd = 0;

        for (int i = 0; i < iweekDays.length; i++) {
            if (iweekDays[i] > curDayOfWeek) {
                idayadd = iweekDays[i];

                break;
            } // end of if (iweekDays[i] > curDayOfWeek)
        } // end of for (int i = 0; i < iweekDays.length; i++

        return idayadd;
    } // getLatestWeekDay

    public long getNextSchForCase6(long inextSchedule, int iiRepWeek,
                                   int[] iweekDays, long startHrMin) {
        int iRepWkDays = iiRepWeek * 7;
        int inday = 0;
        int iywkNo_n = 0;
        int iywkNo_s = 0;
        int idayadd = 0;

        long irepWeekStartday = 0L;

        Calendar sysCal = Calendar.getInstance();

        if (compareDate(inextSchedule, sysDate) < 0) {
            inday = getDiffDate(inextSchedule, sysDate);
            System.out
            .println("Day difference in Case 6 ........................"
                     + inday);

            Calendar caln = Calendar.getInstance();
            caln.setTimeInMillis(inextSchedule);
            iywkNo_n = caln.get(Calendar.WEEK_OF_YEAR);
            caln.setTimeInMillis(sysDate);
            iywkNo_s = caln.get(Calendar.WEEK_OF_YEAR);

            int dayofwk_s = caln.get(Calendar.DAY_OF_WEEK);

            System.out.println(" iywkNo_n  ? " 
                               + iywkNo_n 
                               + "  iywkNo_s ? "
                               + iywkNo_s);

            // check for next scheduled w and current week
            if ((inday < iRepWkDays) && (iywkNo_n == iywkNo_s)) {
                System.out.println(" working for backdate .......");
                idayadd = getLatestWeekDay(dayofwk_s, iweekDays);

                if (idayadd == 0) {
                    iywkNo_s = getSmallest(iweekDays);
                    idayadd = iRepWkDays;
                } // end of if (idayadd == 0)

                sysCal.add(Calendar.DAY_OF_YEAR, idayadd);
                sysCal.set(Calendar.HOUR_OF_DAY, 0);
                sysCal.set(Calendar.MINUTE, 0);
                sysCal.set(Calendar.SECOND, 0);
                sysCal.set(Calendar.MILLISECOND, 0);

                irepWeekStartday = sysCal.getTimeInMillis();
                irepWeekStartday += startHrMin;

                return irepWeekStartday;
            } // end of if(inday < iRepWkDays)
        } // end of if (compareDate(inextSchedule, sysDate) < 0)

        irepWeekStartday = getRepeativeWeek(inextSchedule, iiRepWeek);
        sysCal.setTimeInMillis(inextSchedule);

        int curDayOfWeek = sysCal.get(Calendar.DAY_OF_WEEK);

        idayadd = getLatestWeekDay(curDayOfWeek, iweekDays);
        idayadd = idayadd - curDayOfWeek;

        sysCal.setTimeInMillis(irepWeekStartday);
        sysCal.add(Calendar.DAY_OF_YEAR, idayadd);
        sysCal.set(Calendar.HOUR_OF_DAY, 0);
        sysCal.set(Calendar.MINUTE, 0);
        sysCal.set(Calendar.SECOND, 0);
        sysCal.set(Calendar.MILLISECOND, 0);

        irepWeekStartday = sysCal.getTimeInMillis();
        irepWeekStartday += startHrMin;

        return irepWeekStartday;
    } // end of getNextSchForCase6

    /**
     * First tries a later selected weekday in the same week, but only when the real current week
     * number equals next's. Otherwise it moves to the first day of the week iRepWeek weeks after
     * next's week (one week for 0 or 1). It then takes the first selected weekday on or after that
     * day.
     */
    long getCase6NextDate(long inextDatex, int iRepWeek, int[] iweekDays,
                          long istartTimeHourMin) {
        long isysDate = 0L;
        long inextDate = inextDatex;
        int icurwkday = 0;
        int inday = 0;
        long inextSchedule = 0;
        Calendar cal = Calendar.getInstance();

        isysDate = cal.getTimeInMillis();

        cal.setTimeInMillis(inextDatex);
        icurwkday = cal.get(Calendar.DAY_OF_WEEK);

        String tmp = "";

        for (int i = 0; i < iweekDays.length; i++)
            tmp += iweekDays[i] + " , ";

        System.out.println(" getCase6NextDate ?   inextDatex? " 
                           + inextDatex
                           + " istartTimeHourMin ?  " 
                           + istartTimeHourMin 
                           + " iRepWeek ?" 
                           + iRepWeek
                           + "  weekdays ? " 
                           + tmp);

        // CHECK FOR ADJUSTING NEXT WEEK / SAME WEEK

        if (isWeekSame(isysDate, inextDate)
            && (inday = getLatestWeekDay(icurwkday, iweekDays)) > 0
            && isDayInWeek(inday, inextDate)) {

            System.out.println(" nday ?======================<><><><><> ? "
                               + inday);
            cal.add(Calendar.DAY_OF_YEAR, (inday - icurwkday));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            inextSchedule = cal.getTimeInMillis() + istartTimeHourMin;

            return inextSchedule;
        } else {
            // ADJUST Next Week as Per REPEAT WEEK COUNTER

            /* calculate no days diff */

            inextSchedule = addWeeks(inextDate, (iRepWeek <= 1) ? 0
                                                                : (iRepWeek - 1));

            cal.setTimeInMillis(inextSchedule);
            icurwkday = cal.get(Calendar.DAY_OF_WEEK);
            inday = icurwkday;

            // If no selected weekday is on or after the week's first day, inday stays at that day
            // and the week's first day is used.
            for (int i = 0; i < iweekDays.length; i++) {
                if (iweekDays[i] >= icurwkday) {
                    inday = iweekDays[i];

                    break;
                } // end of if
            } // end of for (int i = 0; i < iweekDays.length; i++)

            System.out.println("in Method inday ?  ===   " 
                               + inday 
                               + " icurwkday ?   === "
                               + icurwkday);
            cal.add(Calendar.DAY_OF_YEAR, (inday - icurwkday));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            inextSchedule = cal.getTimeInMillis() + istartTimeHourMin;

            return inextSchedule;
        } // end of else
    } // end of getCase6NextDate

    /**
     * Result is the day after the end of the iweekAdd weeks following idate's week, with idate's
     * time of day. With 0 it is the first day of the following week.
     */
    long addWeeks(long idate, int iweekAdd) {
        int idayOfWeek = 0;
        int irDayinWeek = 0;
        long inextDate = 0l;
        int idays = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(idate);

        // kk holds the start, end and day count of idate's week; only the end is needed here.
        long[] kk = getDaysInCurrentWeek(idate);
        cal.setTimeInMillis(kk[1]);
        inextDate = cal.getTimeInMillis();
        idays = getDaysInNextWeeks(inextDate, iweekAdd);

        cal.add(Calendar.DAY_OF_YEAR, (idays + 1));
        inextDate = cal.getTimeInMillis();
        System.out.println("after Adding ?  " 
                           + iweekAdd 
                           + " Week Start Date ? "
                           + getDateString(cal.getTimeInMillis()));

        return inextDate;
    } // end of addWeeks(long idate,int iweekAdd)

    boolean isDayInWeek(int iday, long istWeekdate) {
        long[] tmpVal = getDaysInCurrentWeek(istWeekdate);
        boolean found = false;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(tmpVal[0]);

        int idaywk = 0;
        int iwkmn = cal.get(Calendar.WEEK_OF_MONTH);
        int ciwkmn = iwkmn;

        while (ciwkmn == iwkmn) {
            idaywk = cal.get(Calendar.DAY_OF_WEEK);

            if (iday == idaywk) {
                found = true;

                break;
            } // end of if
            else
                cal.add(Calendar.DAY_OF_YEAR, 1);

            ciwkmn = cal.get(Calendar.WEEK_OF_MONTH);
        } // end of while

        return found;
    } // end of isDayInWeek ()

    /*
     * from any date return starting date , ending date and total no of days of
     * current week.
     */

    public long[] getDaysInCurrentWeek(long istWeekdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(istWeekdate);

        int iwkmn = cal.get(Calendar.WEEK_OF_MONTH);
        int ciwkmn = iwkmn;
        int iday = 0;
        long[] retVal = new long[3];
        retVal[0] = 0L;
        retVal[1] = 0L;
        retVal[2] = 0L;

        // Steps back past the week start, then one day forward; the time of day is kept
        // throughout.
        while (ciwkmn == iwkmn) {
            cal.add(Calendar.DAY_OF_YEAR, -1);
            iday++;
            ciwkmn = cal.get(Calendar.WEEK_OF_MONTH);
        } // end of While loop

        if (iday != 0) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        } // end of if (iday != 0 )

        retVal[0] = cal.getTimeInMillis();
        System.out.println("Week Start Date ? " 
                           + getDateString(cal.getTimeInMillis()));

        iday = 0;
        iwkmn = cal.get(Calendar.WEEK_OF_MONTH);
        ciwkmn = iwkmn;

        while (ciwkmn == iwkmn) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
            iday++;
            ciwkmn = cal.get(Calendar.WEEK_OF_MONTH);
        } // end of While loop

        if (iday != 0) {
            cal.add(Calendar.DAY_OF_YEAR, -1);
        } // end of if (iday != 0 )

        retVal[1] = cal.getTimeInMillis();
        retVal[2] = iday;

        System.out.println("Week End ON Date ? " 
                           + getDateString(cal.getTimeInMillis())
                           + " Total Days in Weeks ? " 
                           + iday);

        return retVal;
    } // end of getDaysInCurrentWeek

    /*
     * Returns Total No of Days in particular No of Weeks from given date
     */

    int getDaysInNextWeeks(long istWeekdate, int iweeks) {
        int idayofWeek = 0;
        int iweekOfMonth = 0;
        int i = 0;
        int counter = 1;
        int idays = 0;
        long[] tempVal = null;

        Calendar cal = Calendar.getInstance();
        tempVal = getDaysInCurrentWeek(istWeekdate);

        if (iweeks <= 0)
            return idays;
        else {
            cal.setTimeInMillis(tempVal[1]);
            cal.add(Calendar.DAY_OF_YEAR, 1);

            for (int j = 1; j <= iweeks; j++) {
                tempVal = getDaysInCurrentWeek(cal.getTimeInMillis());
                idays += (int) tempVal[2];

                cal.setTimeInMillis(tempVal[1]);
                cal.add(Calendar.DAY_OF_YEAR, 1);
            } // end of for j=1
        } // end of else

        System.out.println(" Total Days in " + iweeks + " == " + idays);

        return idays;
    } // end of getDaysInNextWeeks

    public long getDayMonthYearMillis(long milisecondsx) {
        Calendar calx = Calendar.getInstance();
        calx.setTimeInMillis(milisecondsx);

        calx.set(Calendar.HOUR_OF_DAY, 0);
        calx.set(Calendar.MINUTE, 0);
        calx.set(Calendar.SECOND, 0);

        return calx.getTimeInMillis();
    } // end of getDayMonthYearMillis()

    /**
     * Time of day in milliseconds from hour and minute only, with seconds dropped. 14:35 gives 14
     * * 3600000 + 35 * 60000 = 52500000.
     */
    public long getStartTimeHourMinute(long xistartDateTime) {
        Calendar calx = Calendar.getInstance();
        calx.setTimeInMillis(xistartDateTime);

        int ihr = calx.get(Calendar.HOUR_OF_DAY);
        int imin = calx.get(Calendar.MINUTE);

        long retVal = 0L;
        retVal = (ihr * ONE_HOUR) + (imin * ONE_MINUTE);

        return retVal;

    } // end of getStartTimeHourMinute()

    /**
     * Only WEEK_OF_YEAR numbers are compared, not years.
     */
    boolean isWeekSame(long sysDate, long inextDate) {
        boolean same = false;
        int iwkyear = 0;
        int iwknyear = 0;

        Calendar calSys = Calendar.getInstance();
        calSys.setTimeInMillis(sysDate);
        int isYrWkNumber = calSys.get(Calendar.WEEK_OF_YEAR);

        calSys.setTimeInMillis(inextDate);
        int inYrWkNumber = calSys.get(Calendar.WEEK_OF_YEAR);
        System.out.println("System WeekOfyear ? " 
                           + isYrWkNumber 
                           + " inextDate weekofYear ? "
                           + inYrWkNumber);

        same = (isYrWkNumber == inYrWkNumber);

        return same;
    } // end of isWeekSame(long sysDate,long inextDate)

    /*
     * Get Week days General function
     */
    public int[] getWeekDaysOfMonth(long dateTimeStr, int dayNumber) {
        Calendar calweek = Calendar.getInstance();
        calweek.setTimeInMillis(dateTimeStr);
        calweek.set(Calendar.DAY_OF_MONTH, 1);

        int imonth = calweek.get(Calendar.MONTH) + 1;
        int iyear = calweek.get(Calendar.YEAR);

        int iNoOfDays = getDayInMonth(imonth, iyear);
        int idayOWeek = 0;
        int idayx = 0;
        Vector tVect = new Vector();

        for (int i = 1; i < (iNoOfDays + 1); i++) {
            calweek.set(Calendar.DAY_OF_MONTH, i);
            idayOWeek = calweek.get(Calendar.DAY_OF_WEEK);
            idayx = calweek.get(Calendar.DAY_OF_MONTH);

            if (idayOWeek == dayNumber)
                tVect.add("" + idayx);
        } // end of for statement ( i=1; i< iNoOfDays)

        Enumeration enumx = tVect.elements();
        String xday = "";
        int idayArray[] = new int[tVect.size()];
        idayOWeek = 0;

        while (enumx.hasMoreElements()) {
            xday = (String) enumx.nextElement();

            try {
                idayx = Integer.parseInt(xday.trim());
                idayArray[idayOWeek] = idayx;
                idayOWeek++;
            } catch (NumberFormatException exp) {
                // skip entries that are not a day number
            }

        } // end of while

        return idayArray;
    } // end of getWeekDaysOfMonth(long dateTimeStr, int dayNumber)

    /* Get Particular Week Day from a month */

    public int getWeekDay(int wdayNum, long dateTimeStr, int dayNumber) {
        int[] wDaysArray = getWeekDaysOfMonth(dateTimeStr, dayNumber);
        int inum = 0;

        // wdayNum is one-based, and a count above the available occurrences picks the last one, so
        // 5 means the last such weekday in a month with four. wdayNum below 1 or an empty array
        // throws.
        inum = (wdayNum > wDaysArray.length) ? wDaysArray.length : wdayNum;

        return wDaysArray[inum - 1];
    } // end of getWeekDay(int ,long , int )

    /**
     * Compares calendar days only, with the time cleared on both. The result is negative, zero or
     * positive as the first day is before, equal to or after the second.
     */
    public int compareDate(long firstDate, long secondDate) {
        int retVal = 0;
        Calendar firstCal = Calendar.getInstance();
        Calendar secondCal = Calendar.getInstance();

        firstCal.setTimeInMillis(firstDate);
        secondCal.setTimeInMillis(secondDate);

        firstCal.set(Calendar.HOUR_OF_DAY, 0);
        firstCal.set(Calendar.MINUTE, 0);
        firstCal.set(Calendar.SECOND, 0);
        firstCal.set(Calendar.MILLISECOND, 0);

        secondCal.set(Calendar.HOUR_OF_DAY, 0);
        secondCal.set(Calendar.MINUTE, 0);
        secondCal.set(Calendar.SECOND, 0);
        secondCal.set(Calendar.MILLISECOND, 0);

        // 0 , 1 , -1
        retVal = firstCal.compareTo(secondCal);

        return retVal;
    } // end of compareDate(long inextSchedule, long isysDate)

    /*
     * Gets Date in d-M-yyyy format
     */
    String getDateString(long idate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(idate);
        int iyear = cal.get(Calendar.YEAR);
        int imonth = cal.get(Calendar.MONTH) + 1;
        int iday = cal.get(Calendar.DAY_OF_MONTH);

        String retStr = "" + iday + "-" + imonth + "-" + iyear;

        return retStr;
    } // end of getDateString()

    /**
     * imonth is one-based but Calendar.MONTH is zero-based, so set(MONTH, imonth) lands one month
     * after the input's month. Without lastDay the day is 1, e.g. 1 March gives 1 April, and
     * December gives 1 January of the next year. With lastDay it is the last day of the input's
     * month, or of the next month when the input is on its month's last day (31 January gives 28
     * or 29 February). Hour and minute are kept.
     */
    public long getLastDateOFNextMonth(long istartDateTime, boolean lastDay) {
        long retVal = 0L;
        Calendar calstart = Calendar.getInstance();
        calstart.setTimeInMillis(istartDateTime);

        int ilday = 1;

        int iyear = calstart.get(Calendar.YEAR);
        int imonth = calstart.get(calstart.MONTH) + 1;
        int iday = calstart.get(Calendar.DAY_OF_MONTH);
        int ihr = calstart.get(Calendar.HOUR_OF_DAY);
        int imin = calstart.get(Calendar.MINUTE);

        if (lastDay) {
            ilday = getDayInMonth(imonth, iyear);

            if (iday != ilday)
                imonth = imonth - 1;
            else
                ilday = getDayInMonth(imonth % 12 + 1, iyear);
        } // end of if (lastDay)

        if (imonth > 11) {
            imonth = 0;
            iyear += 1;
        } // end of first month

        calstart.set(Calendar.DAY_OF_MONTH, ilday);
        calstart.set(Calendar.MONTH, imonth);
        calstart.set(Calendar.YEAR, iyear);
        calstart.set(Calendar.HOUR_OF_DAY, ihr);
        calstart.set(Calendar.MINUTE, imin);

        retVal = calstart.getTimeInMillis();

        return retVal;
    } // end of getLastDateOFNextMonth()

    /* Check whether day can be entertained */

    public boolean isReportDay(int valDay) {
        // Reads the clock directly, not sysDate.
        int toDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean retVal = (toDay == valDay);

        return retVal;
    } // end of isReportDay

    /* check First day of the current month */
    private boolean isFirstDayofCMonth() {
        Calendar cal = Calendar.getInstance();
        int iday = cal.get(cal.DAY_OF_MONTH);

        return (iday == 1);
    } // end of isFirstDayofCMonth()

    /* check last day of the current month */
    private boolean isLastDayofCMonth() {
        int noday = getDayInMonth();
        int toDay = Calendar.getInstance().get(Calendar.DATE);

        return (toDay == noday);
    } // end of isLastDayofCMonth()

    /* function is to return day of the week */

    private int dayOfWeek() {
        Calendar cal = Calendar.getInstance();
        int idayofWeek = cal.get(cal.DAY_OF_WEEK);

        return idayofWeek;
    }

    /**
     * month must be 1 to 12. The table is built on each call, so the leap-year change never
     * persists.
     */
    private int getDayInMonth(int month, int year) {
        // February gets 29 days in leap years
        int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        days[1] = (isLeapYear(year)) ? 29 : 28;

        return days[month - 1];
    } // end of getDayInMonth(int month, int year)

    private int getDayInMonth() {
        Calendar cal = Calendar.getInstance();
        int imon = cal.get(cal.MONTH) + 1;
        int iy = cal.get(Calendar.YEAR);

        return getDayInMonth(imon, iy);
    }

    boolean isReportDay(int dayofWeek, int[] weekDays) {
        boolean isFound = false;

        // A null weekday list means no day qualifies.
        if (weekDays == null)
            return isFound;

        for (int i = 0; i < weekDays.length; i++) {
            if (weekDays[i] == dayofWeek) {
                isFound = true;

                break;
            } // end of if (weekDays[i] == dayofWeek)
        } // end of for (int i = 0; i < weekDays.length; i++)

        return isFound;
    } // end of isReportDay(int dayofWeek , int[] weekDays)

    /**
     * Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
     */
    boolean isLeapYear(int year) {// the year
        boolean retLeap = false;

        if ((year % 4) == 0) {
            if (year % 100 != 0)
                retLeap = true;
            else {
                if (year % 400 == 0)
                    retLeap = true;
            }
        }

        return retLeap;
    } // end of isLeapYear(int year)

    /* Update field in the scheduler table */

    void updateSchedular(long nextProcessing, String nextDateString,
                         long ienDate) {
        // Writes the next run in milliseconds, its display string and the end time for the row of
        // the current ischeduleId. An update error is only printed, so the pass carries on and the
        // row keeps its old values for the next pass.
        String updateQuery = "update RT_REPORT_Scheduler_M "
            + " set  RT_SCH_NEXTDATETIME = ? , "
            + "RT_SCH_SNEXTDATETIME= ? , "
            + "RT_SCH_IENDDATETIME= ? where  RT_SCH_ID = ?";

        try {
            PreparedStatement pstmt = con.prepareStatement(updateQuery);
            stmt1 = pstmt;

            pstmt.setLong(1, nextProcessing);
            pstmt.setString(2, nextDateString);
            pstmt.setLong(3, ienDate);
            pstmt.setInt(4, ischeduleId);

            pstmt.executeUpdate();
        } // end of try
        catch (Exception exp) {
            System.out.println(exp.getMessage());
        } // end of catch(Exception exp)
        finally {
            try {
                if (stmt1 != null)
                    stmt1.close();
            } // end of try
            catch (Exception ex) {
                ex.printStackTrace();
            } // end of catch(Exception ex)
        } // end of finally
    } // end of updateSchedular

    private boolean checkTimeRipe() {
        boolean riped = false;

        return riped;
    }

    /**
     * Splits on '-' and '/', then splits the fourth token at ':' into hour and minute. "5/3/2024 -
     * 14:30", the dateStringFormat layout, gives 5, 3, 2024, 14, 30. Slots not filled stay null.
     */
    private String[] parseDateString(String date) {
        String str[] = new String[5];
        StringTokenizer tokx = new StringTokenizer(date, "-/");
        int counter = 0;
        String token = "";

        while ((tokx.hasMoreTokens()) && (counter < 4)) {
            token = tokx.nextToken();

            if (counter == 3) {
                int index = token.indexOf(":");

                if (index > 0) {
                    str[3] = token.substring(0, index).trim();
                    str[4] = token.substring(index + 1).trim();
                } // end of if

            } else {
                str[counter] = token.trim();
            }

            counter += 1;
        } // end of while

        return str;
    } // end of parseDateString()

    /**
     * month is one-based, and a zero year, month or date returns 0. Seconds and milliseconds come
     * from the current time, since the five-field Calendar.set leaves them.
     */
    public long getTime(int year, int month, int date, int hour, int min) {
        long lNanoTime = 0;
        if (year != 0 && month != 0 && date != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, date, hour, min);
            lNanoTime = calendar.getTimeInMillis();
            return lNanoTime;
        } // end of if
        else {
            return lNanoTime;
        } // end of else
    } // end of getTime(int year, int month, int date, int hour, int min)

    /**
     * Day/month/year - hour:minute without zero padding, e.g. 5 March 2024 09:05 gives "5/3/2024 -
     * 9:5".
     */
    String dateStringFormat(long dateMillis) {
        String strDate = "";
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(dateMillis);
        strDate = ""
                  + cal.get(Calendar.DAY_OF_MONTH)
                  + "/"
                  + (cal.get(Calendar.MONTH) + 1)
                  + "/"
                  + cal.get(Calendar.YEAR)
                  + " - "
                  + cal.get(Calendar.HOUR_OF_DAY)
                  + ":"
                  + cal.get(Calendar.MINUTE);

        return strDate;
    } // end of dateStringFormat(long dateStart)

    public static void main(String str[]) {
        Calendar calx = Calendar.getInstance();
        int i = calx.get(Calendar.DAY_OF_WEEK);
        System.out.println(" Day of week  = " + i);

        TimeSchedulerN timeSch = new TimeSchedulerN();
        timeSch.init();
        Thread continousThread = new Thread(timeSch);
        int counter = 0;

        while (true) {
            try {
                counter++;
                System.out.println("Running Thread " + counter);
                // Calling run rather than start runs the pass on this thread. Passes therefore
                // never overlap, and the sleep starts only after a pass has finished. The Thread
                // object serves only as a wrapper for the Runnable.
                continousThread.run();
                // 2 * 60 * 1000 = 120000 ms, so a schedule can fire up to about two minutes after
                // its time, plus the length of the previous pass.
                Thread.sleep(2 * 60 * 1000);
            } // end of try
            catch (Exception exp) {
                System.out.println(exp.getMessage());
            } // end of catch(Exception exp)
        } // end of While Loop

    } // end of static method
}
