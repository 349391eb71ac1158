package com.ZalleLio.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import org.junit.Test;

public class DateHelperTest {

    /** The generation-date filters keep a date when dayDiff(businessDate, date) >= 0. */
    @Test
    public void monthIsOneBasedAndDayDiffCountsBackFromTheFirstDate() {
        Date business = DateHelper.getDate(2024, 3, 31);
        assertEquals("31/03/2024", DateHelper.format(business, "dd/MM/yyyy"));
        assertEquals(0, DateHelper.dayDiff(business, DateHelper.getDate(2024, 3, 31)));
        // a date before the business date is kept, one after it is dropped; whole days across
        // month ends and clock changes
        assertEquals(31, DateHelper.dayDiff(business, DateHelper.getDate(2024, 2, 29)));
        assertEquals(-1, DateHelper.dayDiff(business, DateHelper.getDate(2024, 4, 1)));
        assertEquals(366, DateHelper.dayDiff(DateHelper.getDate(2025, 1, 1), DateHelper.getDate(2024, 1, 1)));
    }
}
