/*
 * Renders a database report one page at a time on top of PagedReport, with group subtotals, grand
 * totals, page footers, drill-down links and graphs. The first page runs a totals pass
 * (setupReportTotals) that reads rows up to the second page break, registers the resulting
 * ReportTotals with Totals and keeps the returned id in TotalsId; later pages fetch it back by
 * that id, and continueReportTotals can extend it from ContinueAt. FetchStatus is a small state
 * machine shared by that totals pass and print_report_table, which asks for an interrupt and polls
 * until the pass pauses at a page break or finishes. Printing walks the result from startat toward
 * endat and stops at a page break, the row limit or the time limit, setting moreData so the result
 * stays open for the next page. The custom_* methods split the same paging into a look-ahead step
 * and a row-by-row iterator for callers that draw rows themselves.
 */
package com.evnelio.taglib;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.avman.RRSupport.GraphValue;
import net.avman.RRSupport.PagedReport;
import net.avman.RRSupport.ReportTotals;
import net.avman.RRSupport.Totals;
import net.avman.RRSupport.avParse;
import net.avman.RRSupport.avProperties;
import net.avman.RRSupport.graphinf;
import net.avman.RRSupport.ifReport;
import net.avman.RRSupport.tagResults;

public class customPagedReport extends PagedReport implements ifReport {
	/**
	 * FetchStatus goes from IDLE to FETCH when a totals pass starts, from FETCH to INTERRUPT only
	 * through requestInterrupt, and to INTERRUPTED when a pass stops at a page break; IDLE after a
	 * pass reaches end of data means the totals are complete.
	 */
	public static final int STATE_FETCH = 1;
	public static final int STATE_INTERRUPT = 2;
	public static final int STATE_INTERRUPTED = 3;
	public static final int STATE_IDLE = 0;
	/**
	 * Declared volatile so that a value written by the thread running a totals pass is seen by the
	 * polling loop in print_report_table and custom_report.
	 */
	public volatile int FetchStatus = STATE_IDLE;
	/**
	 * Second cursor over the same SQL, opened only by the customExecuteQuery methods for simple
	 * joins and read ahead by custom_report; it is null otherwise and set back to null when
	 * closed.
	 */
	tagResults custSqlResults = null;
	/**
	 * Reassigned from the Totals registry on every page after the first, so read the field afresh
	 * rather than holding an earlier reference.
	 */
	ReportTotals RepTots = new ReportTotals(this);
	/**
	 * Zero means no totals pass has run for this object; otherwise it is the key from
	 * Totals.saveTotals, also returned by getNavRef.
	 */
	int TotalsId = 0;
	/**
	 * Number of rows already passed when the current page starts, used by createPagedGraphs to
	 * locate the page's first group.
	 */
	int StartingRecord;
	/**
	 * Indexed as [total index][totals column], where row 0 holds grand totals; it is refreshed
	 * from RepTots at each level break and after each page.
	 */
	double[][] LevelBreakTotals = null; // To carray pointer from RepTots
	/**
	 * Row counts per total index, used for count= in total messages and as the divisor for
	 * averages.
	 */
	int[] GroupRecCount = null;

	// Some more constructors from the superclass that might be needed
	public customPagedReport(String args[], String datasrc, String sRptid)
			throws JspException {
		super(args, datasrc, sRptid);
	}

	public customPagedReport(Properties prop, String datasrc, String sRptid)
			throws JspException {
		super(prop, datasrc, sRptid);
	}

	public customPagedReport(Properties prop, String datasrc, String sRptid, String name)
			throws JspException {
		super(prop, datasrc, sRptid, name);
	}

	public customPagedReport(String args[], String datasrc, String sRptid,
			String RptName) throws JspException {
		super(args, datasrc, sRptid, RptName);
	}

	/**
	 * start
	 * 
	 * start the paged report to step through the report.
	 * 
	 * @param response
	 *            (HttpServletResponse)
	 * @param pth
	 * @param out
	 *            (JspWriter)
	 * @return int
	 */
	public int start(HttpServletResponse response, String pth, JspWriter out)
			throws JspException {
		// The cast is needed because JspWriter is itself a Writer, so without it the call would
		// resolve back to this overload and recurse without end.
		return start(response, pth, (Writer) out);
	}

	public int start(HttpServletResponse response, String pth, Writer out)
			throws JspException {
		// Sets the output target used by print before the two-argument start runs.
		setWriter(out);
		return start(response, pth);
	}

	/**
	 * start(String pth)
	 * 
	 * @param pth
	 * @return
	 * @throws JspException
	 */
	public int start(String pth) throws JspException {
		// Passes a null response when none is available; the two-argument start forwards it
		// unchanged to PagedReport.start.
		return start(null, pth);
	}

	public int start(HttpServletResponse response, String pth)
			throws JspException {

		return super.start(response, pth);

	}

	/**
	 * buildQuery
	 * 
	 * Builds the report query through the superclass.
	 * 
	 * @param env
	 * @throws JspException
	 */
	public void buildQuery(String env) throws JspException {
		super.buildQuery(env);
	} // void buildQuery(String env)

	/**
	 * This function issues the SQL report. This routine will process the
	 * result one report page at a time. Only the rows that will be visible on
	 * the page are printed. The other rows are only used to compute totals
	 * and other fields that are needed by any visible columns.
	 * 
	 * @return long the current row
	 * @throws JspException
	 */
	public long executeQuery() throws JspException {
		if (PrintWhereHeader)
			setValueArray("whereHeader", whereHeader.toString());
		else
			setValueArray("whereHeader", " ");
		// CurrentPage is stored as one-based, so internal page 0 is shown as 1.
		setValueArray("CurrentPage", Integer.toString(CurrentPage + 1));
		// moreData is 1 only when the previous page stopped early; in that case the result set
		// from that call is still open and is reused, and the report start delimiter is not
		// printed again.
		if (moreData != 1) {
			if (isEmbbededQuery)
				print(avParse.expandCmd(EmbeddedReportStartDelim, varValues));
			else
				print(avParse.expandCmd(ReportStartDelim, varValues));
			// A simple join runs SqlCommand against the connection described by datasrc.prop under
			// sPath; otherwise the superclass builds the multi-statement result, field indexes are
			// adjusted and JoinWhere narrows the range.
			if (TableJoins.SimpleJoin) {
				avProperties props = new avProperties(sPath, datasrc + ".prop");
				SqlResults = new tagResults(props, SqlCommand, 0, aInputVar,
						aInputVal, 1);
			} else {
				SqlResults = CreateExMultipleSQLs();
				adjustFieldInfo();
				SqlResults.AddRange(JoinWhere);
			}
		}
		if (RptStyle != 3 && RptStyle != 9)
			createGraphsHeader();
		PrintDebug("printing report sql=" + SqlCommand);

		// Print the table header
		print(TableStartDelim);
		// Clamps the window to step rows. With startat 1, step 50 and endat 0, endat becomes 51,
		// and because print_report_table stops when currentRow reaches endat, rows 1 to 50 are
		// printed.
		if (step > 0 && (endat == 0 || endat > startat + step))
			endat = startat + step;
		// An empty or inverted window becomes effectively unbounded, so only a page break or the
		// time limit ends the page.
		if (endat < startat || endat == 0)
			endat = 999999999;
		print_report_table(startat, endat);
		setValueArray("CurrentRow", Integer.toString(currentRow));
		// Print the table trailer
		print(TableEndDelim);
		// The end line is written only when this page reached the end of the data and its last row
		// was visible.
		if (moreData != 1 && dontPrint == 0) {
			if (isEmbbededQuery)
				print(getProp("EmbeddedEndLine", prop));
			else
				print(getProp("EndLine", prop));
		}
		// Draw the graphs
		if (moreData != 1)
			createGraphs();
		if (InDrillDown)
			print(CloseButton);
		if (isEmbbededQuery)
			print(EmbeddedReportEndDelim);
		else
			print(ReportEndDelim);

		// The result set stays open while moreData is 1 so the next page can reposition in it; it
		// is closed only after the last page.
		if (moreData != 1) {
			System.out.println("closing database");
			SqlResults.close();
		}
		// Style 9 print streams and style 8 or 14 PDF files are closed here only when this object
		// owns the output stream.
		if (RealRptStyle == 9 && !bUseExternalStream)
			closePrintStreams();
		else if ((RealRptStyle == 8 || RealRptStyle == 14)
				&& !bUseExternalStream)
			closePdfFiles();

		return (currentRow);
	}

	/**
	 * setTimeout
	 * 
	 * This method sets the maximum amount of time (in milliseconds)
	 * 
	 * @param maxTime
	 *            double
	 */
	public void setTimeout(double maxTime) {
		// The limit is in milliseconds and is compared in print_report_table with the time elapsed
		// since the first visible row.
		this.maxTime = maxTime;
	}

	/**
	 * Registers with RepTots each sort level whose printtot is 1, along with its page-break flag,
	 * and then each field that has a totals kind, in field order. printTotalsForLevel and
	 * printPageFooter walk the totals columns in that same field order.
	 */
	void setupReportTotalFields(tagResults tr) throws JspException {
		for (int i = 0; i < SortCount; i++) {
			if (aSort[i].printtot == 1) {
				int c = aSort[i].fldNum;
				RepTots.addReportGroupToList(c, aSort[i].PrintPageBreak);
			}
		}
		for (int i = 0; i < FieldCount; i++) {
			if (apFieldInfo[i].Totals != 0) {
				RepTots.addTotalsFieldToList(apFieldInfo[i].ColmnInfoInx);
			}
		}
	}

	/**
	 * Counts the rows consumed by the totals passes; continueReportTotals repositions to this
	 * count to resume where the last pass stopped.
	 */
	int ContinueAt = 0;

	/**
	 * Runs the first totals pass. Each row goes to RepTots. A positive break level means a group
	 * ended, so group totals are cleared and the new keys are recorded. Non-grouping graphs
	 * accumulate every row here. The pass stops at the second page break in state INTERRUPTED,
	 * leaving the rest for continueReportTotals; otherwise it finishes with ProcessEOF in state
	 * IDLE. In both cases the result set is repositioned for printing.
	 */
	public void setupReportTotals(tagResults SqlResults) throws JspException {
		FetchStatus = STATE_FETCH;
		SqlResults.setFieldInfo(apFieldInfo);
		setupReportTotalFields(SqlResults);
		RepTots.setLinesPerPage(iLinesPerPage);
		// The Input variable defaults to rptid= followed by this report's id when it is absent.
		RepTots.setupInputString(varValues.getProperty("Input", "rptid="
				+ rptid));
		System.out.println("Sarting loop, startat=" + startat + ",endat="
				+ endat + ";linesperpage=" + iLinesPerPage);
		int BreakLevel = 0;
		int pg = 0;
		while (SqlResults.next(true, true)) {
			ContinueAt++;
			if ((BreakLevel = RepTots.ProcessData(SqlResults)) > 0) {
				RepTots.ClearGroupTotals(SqlResults);
				RepTots.setLevelKeys(SqlResults);
			} // end level checking
			for (int i = 0; i < GraphCount; i++)
				if (aGraph[i].SumValueFld != 1) {
					aGraph[i].update(SqlResults);
					addGraphValue(i, -1);
				}
			// pg counts the page breaks seen in this pass; the second one ends the pass early, so
			// the first page can print without the whole result having been totalled.
			if (RepTots.ReaderAtPageBreak) {
				pg++;
				System.out.println("Got level break at record#" + ContinueAt);
				if (pg >= 2) {
					// The first-break flag is set only on this early exit; both end-of-data paths
					// clear it.
					RepTots.setAtFirstBreak(true);
					RepTots.saveTotals();
					SqlResults.repositionRecordSet();
					FetchStatus = STATE_INTERRUPTED;
					RepTots.setReportState(FetchStatus);
					return;
				}
			}
		} // end while

		PrintDebug("Ending loop, startat=" + startat + ",endat=" + endat
				+ ";linesperpage=" + iLinesPerPage);
		RepTots.setAtFirstBreak(false);
		RepTots.ProcessEOF();
		SqlResults.repositionRecordSet();
		// STATE_IDLE marks the totals as complete, which print_report_table requires
		// before it prints grand totals.
		FetchStatus = STATE_IDLE;
		RepTots.setReportState(FetchStatus);
	}

	public void interruptReport() {
	}

	/**
	 * Only a running pass (FETCH) can be asked to stop; from any other state this returns false,
	 * changes nothing, and the caller skips waiting. Because it is synchronized like the block
	 * that sets IDLE in continueReportTotals, a pass that finishes always ends in IDLE, even with
	 * a request racing it.
	 */
	private synchronized boolean requestInterrupt() {
		if (FetchStatus != STATE_FETCH)
			return false;
		FetchStatus = STATE_INTERRUPT;
		return true;
	}

	/**
	 * Resumes the totals pass from ContinueAt and returns at once if the totals are already
	 * complete (IDLE). Unlike the first pass, it does not stop at page breaks on its own. It runs
	 * to end of data unless requestInterrupt has set INTERRUPT, and then it stops at the next page
	 * break with totals saved and state INTERRUPTED, so a later call can resume again.
	 */
	public void continueReportTotals() throws JspException {
		if (FetchStatus == STATE_IDLE)
			return;
		FetchStatus = STATE_FETCH;
		RepTots.setReportState(FetchStatus);
		SqlResults.positionRecordSet(ContinueAt);
		System.out.println("continue loop, ContinueAt=" + ContinueAt);
		int BreakLevel = 0;
		while (SqlResults.next(true, true)) {
			ContinueAt++;
			if ((BreakLevel = RepTots.ProcessData(SqlResults)) > 0) {
				RepTots.ClearGroupTotals(SqlResults);
				RepTots.setLevelKeys(SqlResults);
			} // end level checking
			for (int i = 0; i < GraphCount; i++)
				if (aGraph[i].SumValueFld != 1) {
					aGraph[i].update(SqlResults);
					addGraphValue(i, -1);
				}
			// The interrupt is honoured only at a page break, so the saved totals stop on a page
			// boundary.
			if (FetchStatus == STATE_INTERRUPT)
				if (RepTots.ReaderAtPageBreak) {
					System.out.println("Got interrupt at record#" + ContinueAt);
					RepTots.saveTotals();
					SqlResults.repositionRecordSet();
					RepTots.setAtFirstBreak(false);
					FetchStatus = STATE_INTERRUPTED;
					RepTots.setReportState(FetchStatus);
					return;
				}
		} // end while

		PrintDebug("Ending loop, startat=" + startat + ",endat=" + endat
				+ ";linesperpage=" + iLinesPerPage);
		RepTots.setAtFirstBreak(false);
		RepTots.ProcessEOF();
		SqlResults.repositionRecordSet();
		synchronized (this) {
			FetchStatus = STATE_IDLE;
		}
		RepTots.setReportState(FetchStatus);
	}

	/**
	 * Called to print one normal total. (usually in a footer. Called once for
	 * number or date printing
	 * 
	 * @param lvl
	 *            void
	 * @throws JspException
	 */
	void printTotalsForLevel(int lvl) throws JspException {
		// Level numbers are one-based, and 0 means grand totals, which read totals row 0 and the
		// extra aSort[SortCount] entry. For a group level, TotInx keeps the one-based number while
		// lvl becomes the zero-based sort index; for example, level 2 reads LevelBreakTotals[2]
		// and aSort[1]. FieldsToSkip stays 0, so the writeCount test below always passes.
		int FieldsToSkip = 0;
		int TotInx = lvl;
		if (lvl == 0) { // should be table totals
			lvl = SortCount;
			TotInx = 0;
		} else
			lvl--;
		System.out.println("Printing total index =" + TotInx + ";lvl=" + lvl);
		PrintDebug("printing totals for level=" + lvl + " sort count="
				+ SortCount);

		// Display the total row itself
		if (dontPrint == 0) {
			if (PrintFieldLabel == 0) {
				if (Summary == 0 || !"".equals(aSort[lvl].totMsg)) {
					lineCount++;
					printColorLine("RowStartDelim", aSort[lvl].TotColor);
					printTotalSpanDelim("TotalsFieldStartDelim", FieldsToSkip,
							aSort[lvl].TotColor);

					// Print the custom total message
					print(avParse.expandCmd(aSort[lvl].totMsg, "count="
							+ GroupRecCount[TotInx]));

					// End print the table row
					print(FieldEndDelim);
					print(RowEndDelim);
				}
				// Print the subtotal label
				lineCount++;
				printColorLine("RowStartDelim", aSort[lvl].TotColor);
			} // end if colLabel=0
			else if (PrintFieldLabel == 2) {
				if (Summary == 0 || !"".equals(aSort[lvl].totMsg)) {
					lineCount++;
					printColorLine("RowStartDelim", LineColor[flipShade()]);

					// Print the total columnkey if appropriate
					printColorLine("level1FieldStartDelim", aSort[lvl].TotColor);
					// Print the custom total message
					print(avParse.expandCmd(aSort[lvl].totMsg, "count="
							+ GroupRecCount[TotInx]));
					if (aSort[lvl].printMsg == 1) {
						print(" ");
						print(subHead[lvl]);
					}
					// End print the table row
					print(FieldEndDelim);
					print(RowEndDelim);
				}
				// Print the subtotal label
				lineCount++;
				printColorLine("RowStartDelim", aSort[lvl].TotColor);
			} // end if colLabel=2
			else if (PrintFieldLabel == 1) {
				lineCount++;
				printColorLine("RowStartDelim", aSort[lvl].TotColor);
				// Print the first field
				print(FieldStartDelim);

				// Print the custom total message
				print(avParse.expandCmd(aSort[lvl].totMsg, "count="
						+ GroupRecCount[TotInx]));

				// Print the last field
				print(FieldEndDelim);
			}

		} // end print is allowed

		// TotFieldSeq counts the totals columns used so far and indexes the second dimension of
		// LevelBreakTotals; it advances only for displayed fields that print a total.
		int writeCount = 0;
		int TotFieldSeq = 0;
		for (int i = 0; i < FieldCount; i++) {
			int printedField = 0;
			if (apFieldInfo[i].colDisplay == 1) {
				int cinx = apFieldInfo[i].ColmnInfoInx;
				// A displayed field that is the sort key of this level or an outer one shows the
				// current row's value, so the total row carries its group label; grand totals skip
				// this because lvl equals SortCount.
				if (lvl < SortCount)
					for (int j = 0; j <= lvl; j++)
						if (aSort[j].rptfldid == apFieldInfo[i].rptfldid) {
							printField(i, SqlResults.FieldValue[cinx], 0,
									lvl - 1);
							printedField = 1;
							break;
						}
				if (printedField == 0 && apFieldInfo[i].Totals != 0) {
					printedField = 1;
					switch (apFieldInfo[i].Totals) {
					case 1: // Sum
						printField(i, LevelBreakTotals[TotInx][TotFieldSeq], 0,
								lvl - 1);
						break;
					// Divides the stored value by the group's row count; for example, 300 over 4
					// rows prints 75. A zero count yields Infinity or NaN here rather than an
					// exception, because this is double division.
					case 2: // Average
						printField(i, LevelBreakTotals[TotInx][TotFieldSeq]
								/ GroupRecCount[TotInx], 0, lvl - 1);
						break;
					// Minimum and maximum print the stored value unchanged, just as Sum does.
					case 3: // Minimum
						printField(i, LevelBreakTotals[TotInx][TotFieldSeq], 0,
								lvl - 1);
						break;
					case 4: // Maximum
						printField(i, LevelBreakTotals[TotInx][TotFieldSeq], 0,
								lvl - 1);
						break;
					}
					TotFieldSeq++;
				}
				// Otherwise, a field listed in this level's keyBreakFields, a list ended by -1,
				// also shows the current row's value.
				if (printedField == 0 && lvl < SortCount) {
					for (int j = 0; keyBreakFields[lvl][j] != -1; j++)
						if (keyBreakFields[lvl][j] == apFieldInfo[i].rptfldid) {
							printField(i, SqlResults.FieldValue[cinx], 0,
									lvl - 1);
							printedField = 1;
							break;
						}
				} // end if(lvl<SortCount)
				writeCount++;
				if (printedField == 0 && !BlankField.equals("")
						&& dontPrint == 0 && writeCount >= FieldsToSkip)
					print(BlankField);
			}
		}

		if (dontPrint == 0) {
			print(RowEndDelim);
		}

		// InitTotalsForLevel receives the zero-based level, or SortCount for grand totals.
		InitTotalsForLevel(lvl);
	}

	/**
	 * Prints total rows for every level from the innermost out to lvl, skipping levels whose
	 * printtot is not 1. For example, with SortCount 3 and lvl 2 it prints level 3 and then level
	 * 2. A lvl of 0 or less prints nothing.
	 */
	void printLevelBreak(int lvl) throws JspException {
		if (lvl <= 0)
			return;
		PrintDebug("summary=" + Summary + "totMsg=" + aSort[lvl - 1].totMsg
				+ ";sortcount=" + SortCount);
		if (dontPrint == 0)
			if (Summary == 0 || !"".equals(aSort[lvl - 1].totMsg)) {
				print(FullRow);
				lineCount++;
			}

		if (SortCount > 0)
			for (int i = SortCount; i >= lvl; i--) {
				System.out.println("aSort[i].printtot=" + aSort[i - 1].printtot);
				if (aSort[i - 1].printtot == 1)
					printTotalsForLevel(i);
			}

		// Clearing PrintedHeader makes print_report_table repeat the header before the next
		// visible row.
		if (Summary == 0 && HeadersWithLevelBreaks)
			PrintedHeader = 0;
	}

	/**
	 * Prints rows from startat up to, but not including, endat. It first makes sure report totals
	 * exist, then positions the result and prints each row followed by any level-break totals. A
	 * page break, the row limit or the time limit ends the page early and sets moreData to 1.
	 * Grand totals are added only when the totals pass is complete and the data ends with this
	 * page.
	 */
	public void print_report_table(int startat, int endat) throws JspException {
		long startTime = 0;
		long endTime = 0;
		int firstTime = 1;
		int PrintSubHeader = -1;
		int StartTimer = 0;

		PrintedHeader = 0;
		boolean doHdrPrinting = false;
		int pg = CurrentPage;
		boolean printedPageCardStartDelim = false;

		lineCount = 0;
		moreData = 0;

		// A linesperpage value that does not parse leaves iLinesPerPage at its previous value.
		try {
			iLinesPerPage = Integer.parseInt(linesperpage);
		} catch (Exception e) {
		}
		setValueArray("linesperpage", linesperpage);

		// Query tables bind each field to its result column by case-insensitive name; columns are
		// numbered from 1, and a field with no matching column keeps its previous ColmnInfoInx.
		if (TblType.equalsIgnoreCase("Query")) {
			for (int i = 0; i < FieldCount; i++) {
				for (int j = 1; j <= SqlResults.numberOfColumns; j++) {
					if (SqlResults.colName[j]
							.equalsIgnoreCase(apFieldInfo[i].fldname)) {
						apFieldInfo[i].ColmnInfoInx = j;
						break;
					}
				}
			}
		}
		// First page: run the totals pass and register its result, keeping the id for later pages.
		if (TotalsId == 0) {
			System.out.println("Create new report totals");
			setupReportTotals(SqlResults);
			TotalsId = Totals.saveTotals(RepTots);
		} else {
			System.out.println("Reusing report totals");
			// Later pages first stop any running totals pass and poll once a second until it
			// pauses at a page break (INTERRUPTED) or finishes (IDLE), then take the shared totals
			// from the registry. When no pass is running, no wait happens.
			if (requestInterrupt()) {

				while (FetchStatus != STATE_INTERRUPTED
						&& FetchStatus != STATE_IDLE) {
					System.out
							.println("Waiting for state to become interrupted, state="
									+ FetchStatus);
					try {
						java.lang.Thread.sleep(1000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
			RepTots = Totals.getTotals(TotalsId);
		}

		RepTots.setReportState(FetchStatus);
		// if this is the first page then 0
		if (startat == 0 || startat == 1)
			currentRow = 0;
		else
			currentRow = startat - 1;
		// currentRow counts the rows already passed; for example, startat 51 gives 50, so the
		// first row read is row 51, while startat 0 and 1 both start at the top.
		StartingRecord = currentRow;
		SqlResults.positionRecordSet(currentRow);

		RepTots.initReport(startat);
		boolean ContCond;
		System.out.println("***stating loop currentRow=" + currentRow
				+ ";startat=" + startat + ";endat=" + endat);
		// The row count is bumped before the checks, so the row that hits a page break or reaches
		// endat is read but not printed.
		while (ContCond = SqlResults.next(true, true)) {
			currentRow++;
			if (RepTots.atPageBreak(currentRow)) {
				moreData = 1;
				break;
			}

			if (currentRow >= endat) {
				moreData = 1;
				break;
			}
			// The timer starts only after the first visible row, so it never ends a page before
			// that row is printed.
			if (StartTimer == 1) {
				endTime = System.currentTimeMillis();
				if (endTime - startTime > maxTime) {
					moreData = 1;
					break;
				}
			}
			// Rows numbered below startat still go through computeTotalsForField but produce no
			// output.
			if (currentRow < startat)
				dontPrint = 1;
			else
				dontPrint = 0;
			doHdrPrinting = false;
			if (firstTime == 1)
				PrintSubHeader = 0;

			if (dontPrint == 0)
				if (PrintedHeader == 0)
					doHdrPrinting = true;
			boolean DoBreak = false;
			// When a header is due, the open page card is closed and a new one is opened with the
			// next page number counted from CurrentPage; lineCount restarts for the new card.
			if (printedPageCardStartDelim && doHdrPrinting) {
				prop.setProperty("page", Integer.toString(pg));
				print(avParse.expandCmd(PageCardEndDelim, prop));
				printedPageCardStartDelim = false;
			}

			if (!printedPageCardStartDelim && doHdrPrinting) {
				// print page start delimter
				prop.setProperty("page", Integer.toString(++pg));
				print(avParse.expandCmd(PageCardStartDelim, prop));
				printedPageCardStartDelim = true;
				lineCount = 0;
			}

			// Print a sub header if necessary (e.g. level breaks)
			if (RptStyle == 20 && PrintSubHeader >= 0) {
				if (dontPrint == 0) {
					lineCount++;
					print(FullRow);
				}
				int j = 0;
				for (int i = 0; i < SortCount; i++)
					if (i < PrintSubHeader) {
						if (aSort[i].printtot == 1)
							j++;
					} else {
						if (aSort[i].printtot == 1) {
							create_type1_record(i, "");
							if (dontPrint == 0) {
								String lc = aSort[i].TotColor;
								lineCount++;
								printColorLine("RowStartDelim", lc);
								printColorLine("level1FieldStartDelim", lc);
								print(startBold);
								print(subHead[i]);
								print(endBold);
								print(FieldEndDelim);
								print(RowEndDelim);
							}
							j++;
						}
					}
			}
			PrintSubHeader = -1;

			firstTime = 0;
			if (doHdrPrinting) {
				if (PrintedHeader == 0) { // print the report title and header
											// once
					PrintDebug("Printing header");
					printHeaderInfo();
				} else if (PrintedHeader != 0) {
					PrintDebug("HeadersWithLevelBreaks="
							+ HeadersWithLevelBreaks);
					if (HeadersWithLevelBreaks)
						printHeaderInfo();
				}
			}

			// In summary mode, detail output is suppressed for this row while fields and totals
			// are still computed; the saved flag is restored afterwards.
			int iSaveDontPrint = dontPrint;
			if (Summary != 0)
				dontPrint = 1;

			if (dontPrint == 0 && Summary == 0) {
				lineCount++;
				printColorLine("RowStartDelim", LineColor[flipShade()]);
			}
			int i;
			// Print the report row itself
			for (i = 0; i < FieldCount; i++) {

				if (apFieldInfo[i].colDisplay == 1) {
					int cinx = apFieldInfo[i].ColmnInfoInx;
					printField(i, SqlResults.FieldValue[cinx],
							apFieldInfo[i].Totals, SortCount);
				}
				if (apFieldInfo[i].Totals != 0)
					computeTotalsForField(i, dLastFieldValue);
			}

			if (dontPrint == 0 && Summary == 0) {
				if (RptStyle != 3 && RptStyle != 4) {
					// Each drill-down either becomes a cell linking to report.jsp with the target
					// report id, data source and the parameters from printDrillDownDetails and
					// glbArgsToString, or, when Explode is set, closes the row and embeds the
					// target report in a row of its own.
					for (i = 0; i < DrillCount; i++) {
						if (apDrill[i].Explode == 0) {
							print(FieldStartDelim + HrefStartDelim);
							print("report.jsp?rptid=" + apDrill[i].DestRptId
									+ UrlContChar + "datasrc=" + DatabaseName
									+ UrlContChar + "flag=runreport"
									+ UrlContChar + "PRINTREPORTYN=1"
									+ UrlContChar + "PRINTGRAPHS=1");
							printDrillDownDetails(apDrill[i].DD_ptr);
							print(glbArgsToString());
							print(HrefEndDelim);
							print(apDrill[i].DrillDownName); // title
							print(SlashA);
							print(FieldEndDelim);
						} else {
							print(RowEndDelim);
							String lc = aSort[0].TotColor;
							printColorLine("RowStartDelim", lc);
							printColorLine("level1FieldStartDelim", lc);
							expodeNewReport(i);
							print(FieldEndDelim);
							print(RowEndDelim);
							flipShade();
							printColorLine("RowStartDelim", lc);
						}
					}
					print(RowEndDelim);
				}
			}

			if (RptStyle == 3 || RptStyle == 4)
				print(RowEndDelim);

			dontPrint = iSaveDontPrint;

			if (dontPrint == 0 && StartTimer == 0) {
				StartTimer = 1;
				startTime = System.currentTimeMillis();
			}

			int lvl = 0;
			// atLevelBreak is asked about currentRow + 1, so totals print after a group's last row
			// and before the next group's first row. The check does not depend on i, so it runs at
			// the first level whose printtot is 1, uses that level's flags, and batches all levels
			// into one printLevelBreak call.
			for (i = 0; i < SortCount; i++) {
				if (aSort[i].printtot == 1) {
					int fldNum = apFieldInfo[aSort[i].fldNum].ColmnInfoInx;
					if ((lvl = RepTots.atLevelBreak(currentRow + 1)) > 0) {
						LevelBreakTotals = RepTots.LevelBreakTotals;
						GroupRecCount = RepTots.GroupRecCount;
						PrintDebug("printling for element i=" + i + ";lvl="
								+ lvl);
						printLevelBreak(lvl);
						if (aSort[i].PrintPageBreak == 1)
							DoBreak = true;
						if (dontPrint == 0
								&& (Summary == 0 || !"".equals(aSort[i].totMsg))) {
							lineCount++;
							print(FullRow);
							if (aSort[i].PrintPageBreak == 1)
								PrintPageBreak = true;
						}
						if (aSort[i].printMsg == 1 && dontPrint == 0)
							doHdrPrinting = true;
						PrintSubHeader = lvl - 1;
						resetShade();
						break; // Batch all level breaks into one
					}
				}
			}
			IncrementRecordCount();
		} // end print report row fields
		// The arrays are copied once more so the closing totals reflect the final state of
		// RepTots.
		LevelBreakTotals = RepTots.LevelBreakTotals;
		GroupRecCount = RepTots.GroupRecCount;
		// currentRow 0 means the first page read no rows, so no totals or footer are printed.
		if (currentRow == 0)
			return;

		// Grand totals need a finished totals pass (IDLE) and the end of data right after this
		// page; all group levels are closed from level 1, and then the table total row is printed.
		if ((FetchStatus == STATE_IDLE) && RepTots.atEnd(currentRow + 1)) {
			if (SortCount > 0)
				printLevelBreak(1);
			if (dontPrint == 0)
				if (Summary == 0 || !"".equals(aSort[SortCount].totMsg))
					print(FullRow);
			if (SortCount > 0)
				printTotalsForLevel(0);
		}

		printPageFooter(currentRow + 1);

		PrintDebug("end print, recs=" + currentRow);
		if (printedPageCardStartDelim) {
			prop.setProperty("page", Integer.toString(pg));
			print(avParse.expandCmd(PageCardEndDelim, prop));
			printedPageCardStartDelim = false;
		}

	}

	/**
	 * Prepares a page for row-by-row reading through custom_next instead of printing rows; the
	 * column binding, totals reuse and positioning match print_report_table. Without a look-ahead
	 * cursor, moreData stays 0.
	 */
	public void custom_report(int startat, int endat) throws JspException {
		long startTime = 0;
		long endTime = 0;
		int firstTime = 1;
		int PrintSubHeader = -1;
		int StartTimer = 0;
		int pg;
		boolean printedPageCardStartDelim;

		PrintedHeader = 0;
		pg = CurrentPage;
		printedPageCardStartDelim = false;

		lineCount = 0;

		try {
			iLinesPerPage = Integer.parseInt(linesperpage);
		} catch (Exception e) {
		}
		setValueArray("linesperpage", linesperpage);

		if (TblType.equalsIgnoreCase("Query")) {
			for (int i = 0; i < FieldCount; i++) {
				for (int j = 1; j <= SqlResults.numberOfColumns; j++) {
					if (SqlResults.colName[j]
							.equalsIgnoreCase(apFieldInfo[i].fldname)) {
						apFieldInfo[i].ColmnInfoInx = j;
						break;
					}
				}
			}
		}
		if (TotalsId == 0) {
			System.out.println("Create new report totals");
			setupReportTotals(SqlResults);
			TotalsId = Totals.saveTotals(RepTots);
		} else {
			System.out.println("Reusing report totals");
			if (requestInterrupt()) {
				while (FetchStatus != STATE_INTERRUPTED
						&& FetchStatus != STATE_IDLE) {
					System.out
							.println("Waiting for state to become interrupted, state="
									+ FetchStatus);
					try {
						java.lang.Thread.sleep(1000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				} // end while
			}
			RepTots = Totals.getTotals(TotalsId);
		}

		RepTots.setReportState(FetchStatus);
		// if this is the first page then 0
		if (startat == 0 || startat == 1)
			currentRow = 0;
		else
			currentRow = startat - 1;
		// Both result sets are positioned to the same row. On each page, custSqlResults, when
		// present, is read ahead to find where the page ends and sets moreData, and currentRow is
		// then reset so custom_next starts from the page start.
		SqlResults.positionRecordSet(currentRow);
		if (custSqlResults != null)
			custSqlResults.positionRecordSet(currentRow);
		RepTots.initReport(startat);
		System.out.println("*** currentRow=" + currentRow + ";startat="
				+ startat + ";endat=" + endat);
		int newCurrentRow = 0;
		moreData = 0;
		if (custSqlResults != null) {
			newCurrentRow = currentRow;
			while (custSqlResults.next(true, true)) {
				currentRow++;
				if (RepTots.atPageBreak(currentRow)) {
					moreData = 1;
					break;
				}
				if (currentRow >= endat) {
					moreData = 1;
					break;
				}
				if (StartTimer == 1) {
					endTime = System.currentTimeMillis();
					if (endTime - startTime > maxTime) {
						moreData = 1;
						break;
					}
				}
			}
			currentRow = newCurrentRow;
		}
		StartingRecord = currentRow;

	}

	/**
	 * -1 means the last row read by custom_next ended no group; otherwise it is the one-based
	 * level returned by atLevelBreak.
	 */
	int BreakLevel = -1;

	/**
	 * Advances one row and returns false at end of data or when currentRow reaches endat, in which
	 * case moreData becomes 1. The level-break check mirrors print_report_table by looking at the
	 * following row, stores the level for getCustomBreakLevel, and refreshes the totals arrays for
	 * the caller.
	 */
	public boolean custom_next() throws JspException {
		ArrayList ar = new ArrayList();
		ar = RepTots.getGroupValues();
		double[][] ar1 = RepTots.LevelBreakTotals;
		BreakLevel = -1;
		boolean ContCond = SqlResults.next(true, true);
		if (!ContCond)
			return false;
		currentRow++;
		if (currentRow >= endat) {
			moreData = 1;
			return false;
		}
		int lvl = 0;
		boolean DoBreak = false;
		boolean doHdrPrinting = false;
		for (int i = 0; i < SortCount; i++) {
			if (aSort[i].printtot == 1) {
				int fldNum = apFieldInfo[aSort[i].fldNum].ColmnInfoInx;
				if ((lvl = RepTots.atLevelBreak(currentRow + 1)) > 0) {
					BreakLevel = lvl;
					LevelBreakTotals = RepTots.LevelBreakTotals;
					GroupRecCount = RepTots.GroupRecCount;
					break;
				}
			}
		}
		LevelBreakTotals = RepTots.LevelBreakTotals;
		GroupRecCount = RepTots.GroupRecCount;
		return ContCond;
	}

	public int getCustomBreakLevel() {
		return BreakLevel;
	}

	/**
	 * Uses currentRow as advanced by custom_next.
	 */
	public boolean AtPageBreak() {
		return RepTots.atPageBreak(currentRow);
	}

	public tagResults getReportResult() {
		return SqlResults;
	}

	public void createGraph() throws JspException {
		// Skips styles 3 and 9, as executeQuery does.
		if (RptStyle != 3 && RptStyle != 9)
			createGraphsHeader();
	}

	/**
	 * Counterpart of executeQuery for custom rendering. It opens the result and, for simple joins,
	 * a second look-ahead cursor over the same SQL, clamps the window with the same rules, and
	 * calls custom_report instead of printing rows. When the query is not embedded, the report
	 * start delimiter is printed at the end, just before the end delimiter.
	 */
	public long customExecuteQuery() throws JspException {
		if (PrintWhereHeader)
			setValueArray("whereHeader", whereHeader.toString());
		else
			setValueArray("whereHeader", " ");
		setValueArray("CurrentPage", Integer.toString(CurrentPage + 1));
		if (moreData != 1) {
			if (isEmbbededQuery)
				print(avParse.expandCmd(EmbeddedReportStartDelim, varValues));

			if (TableJoins.SimpleJoin) {
				avProperties props = new avProperties(sPath, datasrc + ".prop");

				SqlResults = new tagResults(props, SqlCommand, 0, aInputVar,
						aInputVal, 1);
				custSqlResults = new tagResults(props, SqlCommand, 0,
						aInputVar, aInputVal, 1);
			} else {
				SqlResults = CreateExMultipleSQLs();
				adjustFieldInfo();
				SqlResults.AddRange(JoinWhere);

			}
		}
		// Same window rules as executeQuery; for example, startat 1 and step 50 give endat 51.
		if (step > 0 && (endat == 0 || endat > startat + step))
			endat = startat + step;
		if (endat < startat || endat == 0)
			endat = 999999999;
		custom_report(startat, endat);
		setValueArray("CurrentRow", Integer.toString(currentRow));
		if (moreData != 1)
			createGraphs();
		if (isEmbbededQuery)
			print(EmbeddedReportEndDelim);
		else {
			print(avParse.expandCmd(ReportStartDelim, varValues));
			print(ReportEndDelim);
		}

		// Both cursors are closed once no more pages remain, and custSqlResults is nulled so the
		// next run creates it again.
		if (moreData != 1) {
			System.out.println("closing database");
			SqlResults.close();
			if (custSqlResults != null) {
				custSqlResults.close();
				custSqlResults = null;
			}
		}
		return (currentRow);
	}

	/**
	 * Same as customExecuteQuery() except that the report start delimiter is printed before the
	 * result is opened, as in executeQuery.
	 */
	public long customExecuteQuery(int j) throws JspException {
		if (PrintWhereHeader)
			setValueArray("whereHeader", whereHeader.toString());
		else
			setValueArray("whereHeader", " ");
		setValueArray("CurrentPage", Integer.toString(CurrentPage + 1));
		if (moreData != 1) {
			if (isEmbbededQuery)
				print(avParse.expandCmd(EmbeddedReportStartDelim, varValues));
			else
				print(avParse.expandCmd(ReportStartDelim, varValues));
			if (TableJoins.SimpleJoin) {
				avProperties props = new avProperties(sPath, datasrc + ".prop");
				SqlResults = new tagResults(props, SqlCommand, 0, aInputVar,
						aInputVal, 1);
				custSqlResults = new tagResults(props, SqlCommand, 0,
						aInputVar, aInputVal, 1);
			} else {
				SqlResults = CreateExMultipleSQLs();
				adjustFieldInfo();
				SqlResults.AddRange(JoinWhere);
			}
		}
		if (step > 0 && (endat == 0 || endat > startat + step))
			endat = startat + step;
		if (endat < startat || endat == 0)
			endat = 999999999;
		custom_report(startat, endat);
		setValueArray("CurrentRow", Integer.toString(currentRow));
		if (moreData != 1)
			createGraphs();
		if (isEmbbededQuery)
			print(EmbeddedReportEndDelim);
		else
			print(ReportEndDelim);

		if (moreData != 1) {
			System.out.println("closing database");
			SqlResults.close();
			if (custSqlResults != null) {
				custSqlResults.close();
				custSqlResults = null;
			}
		}
		return (currentRow);
	}

	/**
	 * Behaves exactly like customExecuteQuery(int).
	 */
	public long customExecuteQuery(int j, int custStart) throws JspException {
		if (PrintWhereHeader)
			setValueArray("whereHeader", whereHeader.toString());
		else
			setValueArray("whereHeader", " ");
		setValueArray("CurrentPage", Integer.toString(CurrentPage + 1));
		if (moreData != 1) {
			if (isEmbbededQuery)
				print(avParse.expandCmd(EmbeddedReportStartDelim, varValues));
			else
				print(avParse.expandCmd(ReportStartDelim, varValues));
			if (TableJoins.SimpleJoin) {
				avProperties props = new avProperties(sPath, datasrc + ".prop");
				SqlResults = new tagResults(props, SqlCommand, 0, aInputVar,
						aInputVal, 1);
				custSqlResults = new tagResults(props, SqlCommand, 0,
						aInputVar, aInputVal, 1);
			} else {
				SqlResults = CreateExMultipleSQLs();
				adjustFieldInfo();
				SqlResults.AddRange(JoinWhere);
			}
		}
		if (step > 0 && (endat == 0 || endat > startat + step))
			endat = startat + step;
		if (endat < startat || endat == 0)
			endat = 999999999;
		custom_report(startat, endat);
		setValueArray("CurrentRow", Integer.toString(currentRow));
		if (moreData != 1)
			createGraphs();
		if (isEmbbededQuery)
			print(EmbeddedReportEndDelim);
		else
			print(ReportEndDelim);

		if (moreData != 1) {
			System.out.println("closing database");
			SqlResults.close();
			if (custSqlResults != null) {
				custSqlResults.close();
				custSqlResults = null;
			}
		}
		return (currentRow);
	}

	/**
	 * Returns the registry id of this report's totals, or 0 before the first page.
	 */
	public int getNavRef() {
		return TotalsId;
	}

	/**
	 * Prints the page-break text row, then, when RepTots has page totals, one row with each
	 * displayed totals field's page value in field order; every totals kind, average included,
	 * prints the stored value as is.
	 */
	void printPageFooter(int rec) throws JspException {
		int writeCount = 0;
		int seq = 0;
		double[] tots = RepTots.getPageTotals();
		printColorLine("RowStartDelim", aSort[0].TotColor);
		printTotalSpanDelim("TotalsFieldStartDelim", 0, aSort[0].TotColor);
		print(avParse.expandCmd(PageBreakText, prop));
		print(FieldEndDelim);
		print(RowEndDelim);
		// Without page totals, only the text row is printed.
		if (tots == null)
			return;
		printColorLine("RowStartDelim", aSort[0].TotColor);
		for (int i = 0; i < FieldCount; i++) {
			int printedField = 0;
			if (apFieldInfo[i].colDisplay == 1) {
				int cinx = apFieldInfo[i].ColmnInfoInx;
				if (printedField == 0 && apFieldInfo[i].Totals != 0) {
					printedField = 1;
					switch (apFieldInfo[i].Totals) {
					case 1: // Sum
						printField(i, tots[seq], 0, 0);
						break;
					case 2: // Average
						printField(i, tots[seq], 0, 0);
						break;
					case 3: // Minimum
						printField(i, tots[seq], 0, 0);
						break;
					case 4: // Maximum
						printField(i, tots[seq], 0, 0);
						break;
					}
					seq++;
				}
				writeCount++;
				if (printedField == 0 && !BlankField.equals("")
						&& dontPrint == 0)
					print(BlankField);
			}
		}
		if (dontPrint == 0) {
			print(RowEndDelim);
		}
	}

	/**
	 * createGraphs Does nothing in this report type.
	 */
	public void createGraphs() {
	}

	/**
	 * Rebuilds the grouping graphs (SumValueFld 1) over one group. Each graph is replaced by a new
	 * graphinf built from it, and then rows after pos are read until pos reaches EndRec. For
	 * example, pos 10 with a group ending at 21 gives EndRec 20, so rows 11 to 20 are read.
	 */
	public void buildGroupingGraphs(int pos) throws JspException {
		RepTots.getFirstGroupingLevel();
		int EndRec = RepTots.getFirstGroupingEndsAt() - 1;
		SqlResults.positionRecordSet(pos);
		for (int i = 0; i < GraphCount; i++) {
			if (aGraph[i].SumValueFld == 1) {
				{
					aGraph[i] = new graphinf(aGraph[i]);
				}
			}
		}
		while (SqlResults.next(true, true)) {
			pos++;
			for (int i = 0; i < GraphCount; i++)

				if (aGraph[i].SumValueFld == 1) {
					{
						aGraph[i].update(SqlResults);
						addGraphValue(i, -1);
					}
				}

			if (pos >= EndRec)
				break;
		}
	}

	/**
	 * Emits the graphs for the current page. Grouping graphs are first rebuilt from the record
	 * RepTots returns for StartingRecord, where -1 means the page has no group break. Without
	 * SaveReport, a graph's data is kept through graphinf.saveGraphInfo; with it, the data goes to
	 * a file whose name is passed to the GraphLine template.
	 */
	public void createPagedGraphs() throws JspException {
		boolean GroupingGraphs = false;
		int i;
		for (i = 0; i < GraphCount; i++) {
			if (aGraph[i].SumValueFld == 1) {
				GroupingGraphs = true;
			}
		}
		if (GroupingGraphs) {
			// Get the current record from the report totals
			int GrouGraphStart = RepTots.getFirstGroupingRecord(StartingRecord);
			if (GrouGraphStart == -1)
				; // There are no group breaks in this page so do nothing
			else
				buildGroupingGraphs(GrouGraphStart);
		}

		// PRINTGRAPHS=1, which the drill-down links send, turns on every graph regardless of its
		// own YN flag.
		boolean dispAll = "1".equals(get_input_field_value("PRINTGRAPHS"));
		for (i = 0; i < GraphCount; i++) {
			aGraph[i].updateUsingX();
			GraphValue gv = null;
			GraphValue curr = null;
			// GraphId joins the graph id and its qualifier, so 7 and 2 give 7_2; the same pair
			// names the data file.
			String GraphId = String.valueOf(aGraph[i].GraphID) + "_"
					+ String.valueOf(aGraph[i].GraphUniqQual);
			prop.setProperty("GraphId", GraphId);
			String GraphFlag = "YN" + aGraph[i].GraphID;
			String PrintFlag = get_input_field_value(GraphFlag);
			if ("1".equals(PrintFlag) || isEmbbededQuery || dispAll) {
				if (!SaveReport) {
					prop.setProperty("FileName", "null");
					// Pie charts take their size from piewidth and pieheight, and other types from
					// graphsize and blocksize.
					if (aGraph[i].GraphType.equals("Piechart")) {
						prop.setProperty("Width",
								String.valueOf(aGraph[i].piewidth));
						prop.setProperty("Height",
								String.valueOf(aGraph[i].pieheight));
					} else {
						prop.setProperty("Width",
								String.valueOf(aGraph[i].graphsize));
						prop.setProperty("Height",
								String.valueOf(aGraph[i].blocksize));
					}

					print(avParse.expandCmd(getProp("GraphLine", prop), prop));
					graphinf.saveGraphInfo(GraphId, aGraph[i]);
				} else {
					// The file holds a line of comma-separated keys, then a line of value[0] and a
					// line of value[1], each in the order a fresh keys enumeration returns,
					// followed by the title, type, orientation and background colour, one per
					// line.
					String FileName = sPath + "RRTemp" + File.separator
							+ "graph" + aGraph[i].GraphID + "_"
							+ aGraph[i].GraphUniqQual + ".dat";
					// If encoding fails, FileName keeps its previous value in prop.
					try {
						prop.setProperty("FileName",
								URLEncoder.encode(FileName, "UTF-8"));
					} catch (Exception e) {
					}
					PrintWriter fp = null;
					try {
						fp = new PrintWriter(new BufferedWriter(new FileWriter(
								FileName)));
					} catch (IOException e) {
						// A file that cannot be opened aborts the page with a JspException.
						throw new JspException("Error" + e);
					}
					Enumeration keys = aGraph[i].GraphResults.keys();
					int cnt = 0;
					while (keys.hasMoreElements()) {
						String names = (String) keys.nextElement();
						gv = (GraphValue) aGraph[i].GraphResults.get(names);
						if (cnt != 0)
							fp.print(",");
						fp.print(names);
						cnt++;

					}
					fp.println();
					for (int num = 0; num < 2; num++) {
						keys = aGraph[i].GraphResults.keys();
						cnt = 0;
						while (keys.hasMoreElements()) {
							String names = (String) keys.nextElement();
							gv = (GraphValue) aGraph[i].GraphResults.get(names);

							if (cnt != 0)
								fp.print(",");
							fp.print(gv.value[num]);
							cnt++;

						}
						fp.println();
					}
					fp.println(aGraph[i].GraphTitle);
					fp.println(aGraph[i].GraphType);
					fp.println(aGraph[i].GraphOrient);
					fp.println(aGraph[i].BackgroundColor);
					fp.close();
					if (aGraph[i].GraphType.equals("Piechart")) {
						prop.setProperty("Width",
								String.valueOf(aGraph[i].piewidth));
						prop.setProperty("Height",
								String.valueOf(aGraph[i].pieheight));
					} else {
						prop.setProperty("Width",
								String.valueOf(aGraph[i].graphsize));
						prop.setProperty("Height",
								String.valueOf(aGraph[i].blocksize));
					}

					print(avParse.expandCmd(getProp("GraphLine", prop), prop));
				}

			}
		}
	}

}
