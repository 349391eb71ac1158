package net.avman.RRSupport;

import java.util.Hashtable;

/**
 * Keeps the ReportTotals of running reports under a number, so that the later pages of a report
 * find the totals its first page computed.
 */
public class Totals {

	private static Hashtable SavedTotals = new Hashtable();
	private static int LastId = 0;

	/** Keeps rt and returns its number (from 1 up). */
	public static synchronized int saveTotals(ReportTotals rt) {
		LastId++;
		SavedTotals.put(Integer.valueOf(LastId), rt);
		return LastId;
	}

	/** The ReportTotals kept under id, or null. */
	public static ReportTotals getTotals(int id) {
		return (ReportTotals) SavedTotals.get(Integer.valueOf(id));
	}
}
