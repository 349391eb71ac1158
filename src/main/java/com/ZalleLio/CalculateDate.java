/*
 * Returns two dates as M-D-YYYY strings without zero padding: today, and the same day one month
 * earlier, with the day pulled back to that month's last day when needed.
 */
package com.ZalleLio;

import java.util.Calendar;

public class CalculateDate {

    public String[] getDate() {
        Calendar c = Calendar.getInstance();

        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int year = c.get(Calendar.YEAR);
        String toDayDate = month + "-" + day + "-" + year;
        int testLeap1 = 0;
        int testLeap2 = 0;
        if (month == 1) {
            month = 12;
            year = year - 1;
        } else {
            if (month == 3) {
                month = month - 1;
                testLeap1 = year % 4;

                testLeap2 = year % 100;

                // In a leap year by this test, March 31 becomes March 1, e.g. 3-1-2024, and March
                // 30 becomes February 29.
                if (testLeap1 == 0 && testLeap2 != 0) {

                    if (day == 30) {
                        day = 29;
                    }

                    if (day == 31) {
                        day = 1;
                        month = month + 1;
                    }
                }

            } else {
                month = month - 1;
            }
        }
        Calendar target = Calendar.getInstance();
        target.clear();
        // Calendar months are zero-based, hence month - 1; e.g. March 30, 2023 targets February,
        // whose 28 days clamp the day to 28.
        target.set(year, month - 1, 1);
        int lastDay = target.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > lastDay) {
            day = lastDay;
        }
        String dateMonthBefore = month + "-" + day + "-" + year;
        String[] finalDate = new String[2];
        finalDate[0] = toDayDate;
        finalDate[1] = dateMonthBefore;
        return finalDate;
    }
}
