package net.avman.RRSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.jsp.JspException;

/**
 * The totals of a paged report, gathered in a pass over its rows ahead of the printing.
 * <p>
 * The report registers the sort fields that break into groups (addReportGroupToList) and the
 * columns it sums (addTotalsFieldToList). ProcessData then reads the rows one by one: it sums
 * each column per level (level 0 the whole report, level k the group of the k-th sort field),
 * and where a row starts a new group it keeps the totals of the groups that ended. It also marks
 * where pages start: after LinesPerPage rows (0: no paging) and where a group whose sort asks for
 * a page break ends.
 * <p>
 * While printing, atLevelBreak(row) and atEnd(row) load the totals of the groups that end before
 * row into LevelBreakTotals and GroupRecCount (the arrays keep their identity, their values
 * change). Rows are numbered from 1.
 */
public class ReportTotals {

	/** true when the row ProcessData read last starts a new page */
	public boolean ReaderAtPageBreak = false;
	/** the totals of the groups ending where the printing stands: [level][summed column] */
	public double[][] LevelBreakTotals;
	/** the number of rows of those groups, by level */
	public int[] GroupRecCount;

	PagedReport rpt;

	/** registered groups: {sort level (1-based), page break (1 yes)} in sort order */
	private ArrayList Groups = new ArrayList();
	/** summed columns (Integer, result column) */
	private ArrayList TotCols = new ArrayList();
	private int LinesPerPage = 0;
	private String InputString = "";
	private int ReportState = 0;
	private boolean AtFirstBreak = false;

	private int Levels = 0;
	private int RowsRead = 0;
	private double[][] Running;
	private int[] RunningCount;
	private String[] LevelKeys;
	private ArrayList LevelValues = new ArrayList();
	private int BreakLevel = 0;
	private int RowsOnPage = 0;
	/** Integer row -> Snapshot of the groups that end before that row */
	private HashMap Breaks = new HashMap();
	private HashSet PageStarts = new HashSet();
	private Snapshot AtEof = null;
	private int SavedUpTo = 0;

	private int ChunkStart = 1;
	private int[] PageKind;
	private double[] PageValue;
	private int[] PageCount;
	private int GroupingLevel = 0;
	private int GroupingEndsAt = 0;

	private static class Snapshot {
		int level;
		double[][] totals;
		int[] counts;
	}

	public ReportTotals(PagedReport rpt) {
		this.rpt = rpt;
		rpt.reportTotals = this;
	}

	/** Registers the sort field apFieldInfo[fldNum] as a group; pageBreak 1 starts a new page after each of its groups. */
	public void addReportGroupToList(int fldNum, int pageBreak) {
		for (int s = 0; s < rpt.SortCount; s++)
			if (rpt.aSort[s].fldNum == fldNum && !isGroupLevel(s + 1)) {
				Groups.add(new int[] { s + 1, pageBreak });
				return;
			}
	}

	private boolean isGroupLevel(int level) {
		for (int g = 0; g < Groups.size(); g++)
			if (((int[]) Groups.get(g))[0] == level)
				return true;
		return false;
	}

	/** Registers a result column whose values are summed per group. */
	public void addTotalsFieldToList(int col) {
		TotCols.add(Integer.valueOf(col));
	}

	public void setLinesPerPage(int linesPerPage) {
		LinesPerPage = linesPerPage;
	}

	/** the input of the report run these totals belong to */
	public void setupInputString(String input) {
		InputString = input == null ? "" : input;
	}

	/** the fetch state of the report (0 idle: the totals pass has ended or not begun) */
	public void setReportState(int state) {
		ReportState = state;
	}

	/** true while the totals pass stands at the first page's end, so the report's end is not known yet */
	public void setAtFirstBreak(boolean atFirstBreak) {
		AtFirstBreak = atFirstBreak;
	}

	/** Records that the totals are known up to the row read last. */
	public void saveTotals() {
		SavedUpTo = RowsRead;
	}

	private void init() {
		if (Running != null)
			return;
		Levels = rpt.SortCount + 1;
		int n = TotCols.size();
		Running = new double[Levels][n];
		RunningCount = new int[Levels];
		LevelBreakTotals = new double[Levels][n];
		GroupRecCount = new int[Levels];
		LevelKeys = new String[Levels];
	}

	/** The sort values of levels 1 to level of the current row, joined. */
	private String keyOf(tagResults tr, int level) throws JspException {
		StringBuilder sb = new StringBuilder();
		for (int s = 0; s < level; s++)
			sb.append(tr.Field(rpt.apFieldInfo[rpt.aSort[s].fldNum].ColmnInfoInx)).append('\u0001');
		return sb.toString();
	}

	/**
	 * Reads the current row of tr: returns the level of the outermost group it starts (0 when it
	 * starts none), sums it into the running totals and marks page starts. The first row starts
	 * the outermost group. After a level above 0, ClearGroupTotals and setLevelKeys must follow.
	 */
	public int ProcessData(tagResults tr) throws JspException {
		init();
		RowsRead++;
		int lvl = 0;
		for (int g = 0; g < Groups.size() && lvl == 0; g++) {
			int level = ((int[]) Groups.get(g))[0];
			if (!keyOf(tr, level).equals(LevelKeys[level]))
				lvl = level;
		}
		BreakLevel = lvl;
		ReaderAtPageBreak = false;
		if (RowsRead == 1) {
			PageStarts.add(Integer.valueOf(1));
			RowsOnPage = 1;
		} else {
			boolean newPage = LinesPerPage > 0 && RowsOnPage >= LinesPerPage;
			if (lvl > 0) {
				Breaks.put(Integer.valueOf(RowsRead), snapshot(lvl));
				for (int g = 0; g < Groups.size(); g++) {
					int[] grp = (int[]) Groups.get(g);
					if (grp[1] == 1 && grp[0] >= lvl)
						newPage = true;
				}
			}
			if (newPage) {
				ReaderAtPageBreak = true;
				PageStarts.add(Integer.valueOf(RowsRead));
				RowsOnPage = 1;
			} else
				RowsOnPage++;
		}
		for (int l = 0; l < Levels; l++)
			if (l == 0 || lvl == 0 || l < lvl) {
				for (int k = 0; k < TotCols.size(); k++)
					Running[l][k] += value(tr, k);
				RunningCount[l]++;
			}
		return lvl;
	}

	private double value(tagResults tr, int k) {
		return tr.FieldValue[((Integer) TotCols.get(k)).intValue()];
	}

	/** Starts the totals of the groups the last ProcessData row begins with that row. */
	public void ClearGroupTotals(tagResults tr) {
		for (int l = Math.max(BreakLevel, 1); BreakLevel > 0 && l < Levels; l++) {
			for (int k = 0; k < TotCols.size(); k++)
				Running[l][k] = value(tr, k);
			RunningCount[l] = 1;
		}
	}

	/** Keeps the sort values of the current row as the keys of the groups now running. */
	public void setLevelKeys(tagResults tr) throws JspException {
		LevelValues.clear();
		for (int l = 1; l < Levels; l++) {
			LevelKeys[l] = keyOf(tr, l);
			LevelValues.add(tr.Field(rpt.apFieldInfo[rpt.aSort[l - 1].fldNum].ColmnInfoInx));
		}
	}

	/** the sort values of the groups now running, outermost first */
	public ArrayList getGroupValues() {
		return new ArrayList(LevelValues);
	}

	private Snapshot snapshot(int from) {
		Snapshot s = new Snapshot();
		s.level = from;
		s.totals = new double[Levels - from][];
		s.counts = new int[Levels - from];
		for (int l = from; l < Levels; l++) {
			s.totals[l - from] = Running[l].clone();
			s.counts[l - from] = RunningCount[l];
		}
		return s;
	}

	/** Ends the totals pass: keeps the totals of the last groups and of the whole report. */
	public void ProcessEOF() {
		init();
		AtEof = snapshot(0);
		SavedUpTo = RowsRead;
	}

	private void load(Snapshot s) {
		for (int l = s.level; l < Levels; l++) {
			System.arraycopy(s.totals[l - s.level], 0, LevelBreakTotals[l], 0, TotCols.size());
			GroupRecCount[l] = s.counts[l - s.level];
		}
	}

	/** Starts the printing of a chunk of rows at row startat (0 or 1: the first row); page totals start again. */
	public void initReport(int startat) {
		init();
		ChunkStart = Math.max(startat, 1);
		int n = 0;
		for (int i = 0; i < rpt.FieldCount; i++)
			if (rpt.apFieldInfo[i].colDisplay == 1 && rpt.apFieldInfo[i].Totals != 0)
				n++;
		PageKind = new int[n];
		PageValue = new double[n];
		PageCount = new int[n];
	}

	/** true when row starts a page other than the one the chunk began with */
	public boolean atPageBreak(int row) {
		return row != ChunkStart && PageStarts.contains(Integer.valueOf(row));
	}

	/** The level of the outermost group row starts (0 none); loads the totals of the groups ending before it. */
	public int atLevelBreak(int row) {
		Snapshot s = (Snapshot) Breaks.get(Integer.valueOf(row));
		if (s == null)
			return 0;
		load(s);
		return s.level;
	}

	/**
	 * true when row lies past the last row, the totals pass has ended and the chunk did not stop
	 * early (the report's moreData); loads the final totals.
	 */
	public boolean atEnd(int row) {
		if (rpt.moreData == 1 || AtEof == null || AtFirstBreak || ReportState != 0 || row <= RowsRead)
			return false;
		load(AtEof);
		return true;
	}

	/** Adds a printed value to the page totals: seq counts the displayed total fields, kind 1 sum, 2 average, 3 minimum, 4 maximum. */
	void addPageValue(int seq, int kind, double v) {
		if (PageKind == null || seq >= PageKind.length)
			return;
		PageKind[seq] = kind;
		if (PageCount[seq] == 0 || kind == 1 || kind == 2)
			PageValue[seq] = PageCount[seq] == 0 ? v : PageValue[seq] + v;
		else if (kind == 3)
			PageValue[seq] = Math.min(PageValue[seq], v);
		else if (kind == 4)
			PageValue[seq] = Math.max(PageValue[seq], v);
		PageCount[seq]++;
	}

	/** the totals of the rows printed in this chunk, one per displayed total field, or null when there are none */
	public double[] getPageTotals() {
		if (PageKind == null || PageKind.length == 0)
			return null;
		double[] t = new double[PageKind.length];
		for (int i = 0; i < t.length; i++)
			t[i] = PageKind[i] == 2 && PageCount[i] > 0 ? PageValue[i] / PageCount[i] : PageValue[i];
		return t;
	}

	/** the level whose groups the grouping graphs show: the outermost group (0 none) */
	public int getFirstGroupingLevel() {
		GroupingLevel = Groups.isEmpty() ? 0 : ((int[]) Groups.get(0))[0];
		return GroupingLevel;
	}

	private boolean groupStarts(int row) {
		if (row == 1)
			return true;
		Snapshot s = (Snapshot) Breaks.get(Integer.valueOf(row));
		return s != null && s.level <= GroupingLevel;
	}

	/**
	 * The row before the first group of the grouping level that starts on the page after row
	 * start, or -1 when none starts there; getFirstGroupingEndsAt then gives the row after it.
	 */
	public int getFirstGroupingRecord(int start) {
		if (getFirstGroupingLevel() == 0)
			return -1;
		for (int r = start + 1; r <= SavedUpTo; r++) {
			if (r > start + 1 && PageStarts.contains(Integer.valueOf(r)))
				return -1;
			if (groupStarts(r)) {
				GroupingEndsAt = r + 1;
				while (GroupingEndsAt <= SavedUpTo && !groupStarts(GroupingEndsAt))
					GroupingEndsAt++;
				return r - 1;
			}
		}
		return -1;
	}

	public int getFirstGroupingEndsAt() {
		return GroupingEndsAt;
	}
}
