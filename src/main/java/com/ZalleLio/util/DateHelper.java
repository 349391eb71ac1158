package com.ZalleLio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateHelper {

	public static String format(Date date, String pattern) {

		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The current time as "yyyy-MM-dd HH:mm:ss", the text the callers bind into date columns.
	 */
	public static String systemDate() {

		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * The month is 1-based, as the callers parse it from their date strings: getDate(1999, 7, 21)
	 * is 21 July 1999, at midnight.
	 */
	public static Date getDate(int year, int month, int day) {

		return new GregorianCalendar(year, month - 1, day).getTime();
	}

	/**
	 * Whole calendar days from b to a, so it is zero or more when b is on or before a.
	 */
	public static long dayDiff(Date a, Date b) {

		return java.time.temporal.ChronoUnit.DAYS.between(toLocalDate(b), toLocalDate(a));
	}

	private static java.time.LocalDate toLocalDate(Date date) {

		return java.time.Instant.ofEpochMilli(date.getTime())
				.atZone(java.time.ZoneId.systemDefault()).toLocalDate();
	}

}
