/*
 * Turns one report query into the flat cell data for a multi-section list, with rows grouped into
 * sections by the order/group-by columns. getMSReportData stores the query settings in fields and
 * runs executeRepQuery to fill rs. getSectionCombinations then calls getOrderByColumn (field
 * metadata scan), getSectionArrays (result set copied into a "row_column" table) and
 * getGroupByColumnValue (row numbers per section key), in that order. getMSReportData then emits
 * (field name, value, section) triples per row, inserts page-total and grand-total rows, and
 * releases the connection in its finally block. The connection, cursor, field metadata, total maps
 * and row count are instance fields that these steps share.
 */
package com.ZalleLio.gen;

import com.ZalleLio.QueryFormatter;
import com.ZalleLio.cConnection;
import com.ZalleLio.exception.ColSeqNotSpecifiedException;
import com.ZalleLio.exception.ExecuteRepQueryException;
import com.ZalleLio.exception.GetColumnIndexWithValueException;
import com.ZalleLio.exception.GetGroupByColumnValueException;
import com.ZalleLio.exception.GetInfoForGeneratingMultiSectionListException;
import com.ZalleLio.exception.GetMSReportDataException;
import com.ZalleLio.exception.GetOrderByColumnException;
import com.ZalleLio.exception.GetOrderByColumnValue;
import com.ZalleLio.exception.GetSectionArraysException;
import com.ZalleLio.exception.GetSectionCombinationsException;
import com.ZalleLio.exception.GetSectionWiseRowIdException;
import com.ZalleLio.exception.MakeConnectionForQueryException;
import com.ZalleLio.exception.OrderByColumnNotSpecifiedException;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class NewMultiSectionQueryProcessor {

	/**
	 * Opened by makeConnectionForQuery on each run; closeQueryResources hands it back through
	 * userCon and sets this field to null.
	 */
	private Connection conQuery;

	/**
	 * Set only by the normal-query branch of executeRepQuery; the SP and QB branches do not set
	 * it, which closeQueryResources tolerates.
	 */
	private Statement st = null;
	/**
	 * Result set shared by every step: executeRepQuery fills it, getSectionArrays reads its rows,
	 * and getMSReportData uses its metadata and findColumn to turn return value names into column
	 * numbers.
	 */
	private ResultSet rs = null;
	private CallableStatement call;
	/**
	 * Semicolon-separated connection settings; makeConnectionForQuery reads seven positions from
	 * it.
	 */
	private String databaseInfo = null;

	private String repQuery = null;
	private String repeatingCol = null;

	Runtime rt = Runtime.getRuntime();
	/**
	 * One of NQ (plain SQL), SP (stored procedure) or QB (query builder class), compared ignoring
	 * case after trimming in executeRepQuery.
	 */
	private String Query_type = null;
	/**
	 * Flat list with NewReportProperties.NUM_MS_FIELD_INFO consecutive entries per report field;
	 * every loop steps through it one block at a time and reads attributes at the
	 * NewReportProperties offsets.
	 */
	private ArrayList sectionFieldInfo = null;
	/**
	 * Maps a return value id to its row in getMSReportData's dbArPageTotal array; getOrderByColumn
	 * fills it with consecutive indices starting at 0.
	 */
	private Hashtable htPageTotalInfo = new Hashtable();
	/**
	 * Maps each formula token "§...¤" to the result-set column number it reads, as resolved by
	 * getOrderByColumn.
	 */
	private Hashtable htFormulaInfo = new Hashtable();
	/**
	 * Maps a computed field's return value id to whether all of its formula tokens name the
	 * current section_list; false keeps the tokens unsubstituted.
	 */
	private Hashtable htFormulaSLInfo = new Hashtable();

	/**
	 * Source of database connections, which also takes them back in releaseConnection.
	 */
	cConnection userCon = new cConnection();
	/**
	 * Number of result rows read by the last getSectionArrays call; getSectionCombinations passes
	 * it on to getGroupByColumnValue.
	 */
	int rowCount1 = 0;

	/**
	 * Current section and list ids joined as sec_id_list_id; formula token prefixes are compared
	 * with it.
	 */
	private String section_list;
	/**
	 * Database type taken from the fifth position of databaseInfo when connecting.
	 */
	private String DataBaseType = "";

	ArrayList arFinalMultiSectionInfo = null;
	/**
	 * Pairs of (field name, "PT" or "GT") that mark which emitted cells are page-total or
	 * grand-total cells. This class only ever adds to it, so successive getMSReportData calls on
	 * one instance keep appending.
	 */
	ArrayList arColumnGrossTotalInfo = new ArrayList();
	/**
	 * Count of NONSTATIC fields found by the last getOrderByColumn run, read back through
	 * getColCount.
	 */
	int iColCount = 0;

	/**
	 * Evaluates a formula string once its column tokens have been replaced by values.
	 */
	Formula formula = new Formula();
	/**
	 * Applies the per-field rounding, no-data, zero and minus-sign rules to each emitted value.
	 */
	NewRoundingManager1 rmg = new NewRoundingManager1();

	/**
	 * Splits databaseInfo on ";" into database name, user, password, server, database type, DSN
	 * and port, in that order, and opens conQuery from them. A string with fewer than seven parts
	 * fails on the array index. That failure, or any connection failure, is rethrown as
	 * MakeConnectionForQueryException carrying the cause's class and message.
	 */
	private void makeConnectionForQuery(String databaseInfo)
			throws MakeConnectionForQueryException, Exception {
		String serverName = "";
		String dBName = "";
		String userName = "";
		String Password = "";
		String Dsn = "";
		String PortNo = "";

		try {
			String[] arDbInfo = databaseInfo.split(";");
			dBName = arDbInfo[0];
			userName = arDbInfo[1];
			Password = arDbInfo[2];
			serverName = arDbInfo[3];
			// Kept in a field as well as being passed to the connection.
			DataBaseType = arDbInfo[4];
			Dsn = arDbInfo[5];
			PortNo = arDbInfo[6];

			conQuery = userCon.getConnection(DataBaseType, dBName, serverName,
					userName, Password, Dsn, PortNo);

		} catch (Exception e) {

			throw new MakeConnectionForQueryException(e.getClass() + " ! "
					+ e.getMessage() + " ! CONNECTION TO DATABASE FAILED");

		}
	}

	/**
	 * Returns the connection to userCon instead of closing it here.
	 */
	private void releaseConnection(Connection releaseCon) {

		userCon.releaseConnection(releaseCon);
	}

	/**
	 * Closes the result set and the statement separately, so a failure on one is printed and does
	 * not stop the other or the connection release. Nulling all three afterwards makes a repeated
	 * call do nothing.
	 */
	private void closeQueryResources() {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (st != null) {
				st.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (conQuery != null) {
			releaseConnection(conQuery);
		}
		rs = null;
		st = null;
		conQuery = null;
	}

	/**
	 * Returns the live list, not a copy; see arColumnGrossTotalInfo for its pair layout.
	 */
	public ArrayList getColumnGrossTotalInfo() {
		return arColumnGrossTotalInfo;
	}

	/**
	 * Fills rs from repQuery according to Query_type, using the connection settings that
	 * getMSReportData must store first. NQ runs repQuery as SQL. SP passes it and the parameter
	 * values to QueryFormatter.executeSP. QB loads the class named by repQuery from the
	 * UserClasses package and calls its getResultSet with a parameter table. A Query_type that
	 * matches none of these leaves rs as it was. On any failure the resources are closed and the
	 * error is rethrown as ExecuteRepQueryException naming the query kind.
	 */
	public void executeRepQuery(int bathchId, java.util.Date batchDate,
			int repId, int branchId,

			java.util.Date genDataAsOn,
			java.util.Date executionDate,
			int userId,
			Vector vtParameter,
			ArrayList arReportParameters,
			ArrayList arGlobalParameter) throws ExecuteRepQueryException,
			Exception {

		System.out.println("*****com.ReportTool.gen.NMSQP:executeRepQuery():IN:*****");

		System.out.println("genDataAsOn:: " + genDataAsOn + " :batchDate::  "
				+ batchDate + " :executionDate::  " + executionDate
				+ "  :repQuery::  " + repQuery);

		System.out
				.println("Final Report Query::  " + repQuery);

		String sQueryType = "";

		try {
			// The connection is opened for every query type, including SP and QB, which do not
			// read conQuery; it is still released by closeQueryResources.
			makeConnectionForQuery(databaseInfo);

			// A null Query_type fails here on trim and is wrapped by the catch below.
			if (Query_type.trim().equalsIgnoreCase("NQ")) // statement created
			// for normal query
			{
				sQueryType = "Query";
				st = conQuery.createStatement();
				rs = st.executeQuery(repQuery);
			}

			else if (Query_type.trim().equalsIgnoreCase("SP")) // execute a
			// stored procedure
			{
				sQueryType = "Stored Procedure";
				System.out.println("NMSQP:executeRepQuery:SP:  " + repQuery);
				System.out.println("NMSQP:executeRepQuery:SP:vtParameter  "
						+ vtParameter);

				// vtParameter holds five entries per parameter, with the value at offset 2 of each
				// block, so size - 3 is the index of the last parameter's value.
				Vector vtParaValues = new Vector();
				if (vtParameter.size() != 0) {
					int iSize = 0;

					iSize = vtParameter.size() - 3;

					// Walks backwards by whole blocks, so values reach the procedure in reverse
					// order: with two parameters (size 10) it takes index 7, then 2, and stops at
					// -3.
					for (int index = iSize; index > 0; index -= 5) {
						vtParaValues.addElement(vtParameter.elementAt(index));
					}
				}

				System.out.println("NMSQP:executeRepQuery:SP:vtParaValues  "
						+ vtParaValues);

				String DbFlag = "";

				QueryFormatter qf = new QueryFormatter();
				rs = qf.executeSP(DbFlag, databaseInfo, repQuery, vtParaValues);
			}

			else if (Query_type.trim().equalsIgnoreCase("QB")) // result set
			// from a query builder class
			{
				System.out.println("NMSQP:executeRepQuery:QB:repQuery==" + repQuery);
				sQueryType = repQuery;
				// Parameter table for the builder class, keyed by upper-cased name with any prefix
				// up to the first dot removed.
				Hashtable htParaVal = new Hashtable();
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

				String sParaName = "";
				String sParaValue = "";
				String sParaType = "";

				// Same five-entry blocks as for SP: name at offset 0, value at 2, type at 3.
				for (int i = 0; i < vtParameter.size(); i = i + 5)

				{
					sParaName = (String) vtParameter.elementAt(i);
					sParaName = sParaName.trim();

					// A qualified name such as T.FIELD keeps only FIELD.
					if (sParaName.indexOf(".") != -1) {
						sParaName = sParaName.substring(
								sParaName.indexOf(".") + 1, sParaName.length());
					}

					sParaValue = (String) vtParameter.elementAt(i + 2);
					sParaType = (String) vtParameter.elementAt(i + 3);

					// The first two slash-separated parts of a DATE value are swapped, so
					// first/second/third becomes second/first/third, which Date(String) reads as
					// month/day/year before it is formatted as dd-MMM-yyyy. A value with fewer
					// than three parts makes nextElement throw, which surfaces as
					// ExecuteRepQueryException.
					if (sParaType.trim().equals("DATE")) {
						String sValue = "";

						StringTokenizer valueToken = new StringTokenizer(sParaValue, "/");

						while (valueToken.hasMoreElements()) {
							String sDay = (String) valueToken.nextElement();
							sValue = sDay;
							if (valueToken.hasMoreElements()) {
								String sMonth = (String) valueToken.nextElement();
								sValue = sMonth + "/" + sValue;
							}

							if (valueToken.hasMoreElements()) {
							}

							String sYear = (String) valueToken.nextElement();
							sValue = sValue + "/" + sYear;
						}

						sParaValue = sdf.format(new Date(sValue)).toString();
						sParaValue = sParaValue.trim();
					}

					htParaVal.put(sParaName.toUpperCase(), sParaValue);
				}

				System.out.println("NMSQP:executeRepQuery():QB:htParaVal==" + htParaVal);

				// Each global parameter string is split on ¤ into groups of seven tokens, with the
				// type third, the name fourth and the value sixth, and the rest skipped. A string
				// whose token count is not a multiple of seven makes nextElement throw. These puts
				// come after the report parameters, so a global parameter with the same
				// upper-cased name replaces the report value.
				for (int i = 0; i < arGlobalParameter.size(); i++) {
					String sParameters = (String) arGlobalParameter.get(i);
					StringTokenizer token = new StringTokenizer(sParameters,
							"\u00A4");

					while (token.hasMoreElements()) {
						token.nextElement();
						token.nextElement();
						sParaType = (String) token.nextElement();
						sParaName = (String) token.nextElement();
						token.nextElement();
						sParaValue = (String) token.nextElement();
						token.nextElement();

						if (sParaName.indexOf(".") != -1) {
							sParaName = sParaName.substring(sParaName
									.indexOf(".") + 1, sParaName.length());
						}

						if (sParaType.trim().equals("DATE")) {
							// Global DATE values go straight to Date(String), without the part
							// swap applied to report parameters.
							sParaValue = sdf.format(new Date(sParaValue))
									.toString();
						}

						htParaVal.put(sParaName.toUpperCase(), sParaValue);
					}
				}

				// Run values are added after all parameters under #name@ keys, so they overwrite
				// any earlier entry with the same key; dates use the same dd-MMM-yyyy format.
				htParaVal.put("#batchDate@", sdf.format(batchDate).toString());
				htParaVal
						.put("#genDataAsOn@", sdf.format(genDataAsOn).toString());
				htParaVal.put("#executionDate@", sdf.format(executionDate)
						.toString());
				htParaVal.put("#branchId@", new Integer(branchId).toString());
				htParaVal.put("#batchId@", new Integer(bathchId).toString());
				htParaVal.put("#repId@", new Integer(repId).toString());
				htParaVal.put("#userId@", new Integer(userId).toString());

				System.out.println("htParaVal:  " + htParaVal);

				Class t;
				// The class needs a public no-argument constructor and a public
				// getResultSet(Hashtable) method that returns a ResultSet; otherwise reflection or
				// the cast fails and the error is wrapped below.
				t = Class.forName("UserClasses." + repQuery);
				Object tempObj = t.newInstance();
				Class[] arCl = { Hashtable.class };
				Object[] objAr = { htParaVal };
				Method m1 = t.getMethod("getResultSet", arCl);
				Object obj = m1.invoke(tempObj, objAr);

				rs = (ResultSet) obj;
			}
		} catch (Exception e) {
			// Releases whatever was opened before the failure, because the caller's finally block
			// does not cover this call.
			closeQueryResources();
			try {
				throw new ExecuteRepQueryException(e.getClass() + " ! "
						+ e.getMessage() + "ERROR IN " + sQueryType + " !! ");
			} catch (ExecuteRepQueryException exx) {
				throw exx;
			}

		}

		long heap2 = usedMemory();
		System.out.println("NMSQP : memory consumed after executing the query "
				+ heap2);
	}

	private static final Runtime s_runtime = Runtime.getRuntime();

	/**
	 * Heap bytes in use at this moment, computed as total minus free, so garbage not yet collected
	 * is still counted.
	 */
	public static long usedMemory() {
		return s_runtime.totalMemory() - s_runtime.freeMemory();
	}

	/**
	 * Zero until getOrderByColumn has run.
	 */
	public int getColCount() {
		return iColCount;
	}

	/**
	 * Scans sectionFieldInfo once and returns the order/group-by columns as a flat Vector of
	 * triples (level, return value id, return value name). The triples follow field order and are
	 * not sorted by level. Along the way it counts NONSTATIC fields into iColCount, gives each
	 * totalled NONSTATIC field a row in htPageTotalInfo, and resolves the formula tokens of
	 * computed fields into htFormulaInfo and htFormulaSLInfo. The empty-result exception and
	 * formula errors are both raised inside the outer try, so callers receive them wrapped as
	 * GetOrderByColumnException.
	 */
	public Vector getOrderByColumn() throws OrderByColumnNotSpecifiedException,
			GetOrderByColumnException, Exception {
		Vector vtOrderByColumn = new Vector();
		int i = 0;
		int iColCount = 0;
		int pageTotCount = 0;
		try {
			for (int j = 0; j < sectionFieldInfo.size(); j = j + NewReportProperties.NUM_MS_FIELD_INFO) {
				String return_value_id = (String) sectionFieldInfo.get(j + NewReportProperties.RETURN_VALUE_ID);
				int req_OrderBy = (Integer) sectionFieldInfo.get(j + NewReportProperties.ORDERBY_GROUPBY_REQ);

				String orderBy_level = (String) sectionFieldInfo.get(j + NewReportProperties.ORDERBY_GROUPBY_LEVEL);
				String Formula = (String) sectionFieldInfo.get(j + NewReportProperties.FORMULA);
				boolean checkFormula = true;
				if (((String) sectionFieldInfo.get(j + NewReportProperties.FIELD_NAME)).trim()
						.equalsIgnoreCase("NONSTATIC")) {
					iColCount++;
				}
				if (req_OrderBy != 0) {

					// A level stored as the text "null" counts as missing, the same as a real
					// null.
					if (orderBy_level != null
							&& !orderBy_level.trim().equals("null")) {

						vtOrderByColumn.addElement(orderBy_level);
						// The return value id serves later as a 1-based result-set column number:
						// getGroupByColumnValue parses it with Integer.parseInt to build
						// row_column keys.
						vtOrderByColumn.addElement((String) sectionFieldInfo
								.get(j + NewReportProperties.RETURN_VALUE_ID));
						vtOrderByColumn.addElement((String) sectionFieldInfo
								.get(j + NewReportProperties.RETURN_VALUE_NAME));
					}
				}
				// Fields that need a page or grand total share one slot. The containsKey check
				// keeps the first index when an id recurs, and leaves existing entries alone when
				// getColumnIndexWithValue runs this scan again.
				if ((((String) sectionFieldInfo.get(j + NewReportProperties.PAGE_TOTAL_REQ)).trim().equals("1") || ((Integer) sectionFieldInfo
						.get(j + NewReportProperties.GRAND_TOTAL_REQ)).intValue() == 1)
						&& ((String) sectionFieldInfo.get(j + NewReportProperties.FIELD_NAME)).trim().equals(
								"NONSTATIC")
						&& (!htPageTotalInfo.containsKey(return_value_id))) {
					htPageTotalInfo.put(return_value_id, new Integer(
							pageTotCount));
					pageTotCount++;
				}
				if (((String) sectionFieldInfo.get(j + NewReportProperties.FIELD_TYPE)).trim().equals("C")
						&& (((String) sectionFieldInfo.get(j + NewReportProperties.FIELD_NAME)).trim()
								.equals("NONSTATIC"))) {

					if (Formula != null && !Formula.trim().equals("")
							&& !Formula.trim().equals("null")) {
						Formula = Formula.toUpperCase();

						// Each token has the form §<sec_id_list_id>COLM°<column name>¤. Replacing
						// it with "0" in the local copy lets the loop move to the next token; the
						// formula stored in sectionFieldInfo is left as it was.
						while ((Formula.indexOf("§") != -1)
								&& (Formula.indexOf("¤") != -1)) {
							String formulaString = Formula.substring(Formula
									.indexOf("§") + 1, Formula.indexOf("¤"));
							int index = formulaString.indexOf("COLM°");

							String sColumnName = formulaString.substring(
									index + 5, formulaString.length());
							// Searches the whole flat list for an entry equal to the column name;
							// the formula was upper-cased, so the name must be stored in upper
							// case to be found.
							int indexColName = sectionFieldInfo
									.indexOf(sColumnName.toUpperCase().trim());

							// A single token from another section and list leaves the whole
							// formula unsubstituted at generation time.
							if (!section_list.trim().equals(
									formulaString.substring(0, index))) {
								checkFormula = false;
							}
							if (indexColName == -1) {
								System.out
										.println("NMSQP:Incorrect Formula While Populating HashTable");
								Exception e = new Exception();
								throw new GetOrderByColumnException(e.getClass()
										+ " ! " + e.getMessage());
							} else {
								// The entry three places before the matched name is stored as the
								// token's column; getMSReportData uses it as the column part of a
								// row_column key.
								if (!htFormulaInfo.containsKey("§"
										+ formulaString + "¤")) {
									htFormulaInfo.put("§" + formulaString + "¤",
											sectionFieldInfo
													.get(indexColName - 3));
									Formula = Formula.replace("§"
											+ formulaString + "¤", "0");

								} else {
									Formula = Formula.replace("§"
											+ formulaString + "¤", "0");
								}
							}
						}
						// Recorded only for computed NONSTATIC fields whose formula is non-empty.
						htFormulaSLInfo.put(return_value_id, new Boolean(
								checkFormula));
					}
				}
			}
			// Written to the field only after the scan succeeds.
			this.iColCount = iColCount;

			long heap2 = usedMemory();
			System.out.println("memory consumed " + heap2);

			// Without an order/group-by field no section key can be built, so the run stops here.
			if (vtOrderByColumn.size() == 0) {
				try {
					throw new OrderByColumnNotSpecifiedException(
							"OrderByColumnNotSpecifiedException !"
									+ "\tOrder/Group By not specified ");
				} catch (OrderByColumnNotSpecifiedException exx) {
					throw exx;
				}
			}
			return vtOrderByColumn;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				throw new GetOrderByColumnException(e.getClass() + " ! "
						+ e.getMessage());
			} catch (GetOrderByColumnException exx) {
				throw exx;
			}

		}
	}

	/**
	 * Copies every remaining row of rs into a Hashtable keyed "row_column", both 1-based, so the
	 * cell in row 3, column 2 is stored under "3_2", and records the row count in rowCount1. Only
	 * columns 1 to colCount are read. The cursor is left past the last row, so a second call on
	 * the same result set reads no rows.
	 */
	public Hashtable getSectionArrays(int colCount)
			throws GetSectionArraysException, Exception {

		Hashtable htReportData = new Hashtable();
		String s1 = "";

		try {
			int row = 0;
			int colType = 0;

			ResultSetMetaData mt = rs.getMetaData();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

			while (rs.next()) {

				for (int column = 1; column <= colCount; column++) {

					// Every column is read as text through getString; no typed values are kept.
					s1 = rs.getString(column);

					colType = mt.getColumnType(column);

					// A date-like value without a colon loses any text after its first space and
					// has its dashes turned into slashes; it is then parsed by Date(String) and
					// written as dd-MMM-yyyy. Values that contain a colon stay as getString
					// returned them.
					if (((colType == Types.DATE) || (colType == Types.TIME)
							|| (colType == Types.TIMESTAMP))
							&& s1 != null && s1.indexOf(":") == -1) {
						s1 = s1.trim();
						if (s1.indexOf(" ") != -1) {
							s1 = s1.substring(0, s1.indexOf(" "));
						}
						s1 = s1.replace('-', '/');
						Date dd = new Date(s1);
						s1 = sdf.format(dd).toString();
					}

					// SQL NULL is stored as the text "null", so every cell that was read has a
					// key, and later lookups of it never return a Java null.
					if (s1 == null) {
						s1 = "null";
					}

					// Splitting on & drops trailing empty parts, so rejoining with & gives back
					// the value without trailing ampersands: A&B&& becomes A&B, while &A stays
					// unchanged.
					if (s1.trim().contains("&")) {
						String s[] = s1.split("&");
						for (int iCount = 0; iCount <= s.length - 1; iCount++) {
							if (iCount == 0) {
								s1 = s[iCount];
							} else {
								s1 = s1.concat("&").concat(s[iCount]);
							}
						}
					}
					// The -1 limit keeps trailing empty parts, so every single quote is doubled:
					// it's becomes it''s, and a trailing quote is doubled as well.
					if (s1.trim().contains("'")) {
						String s[] = s1.split("'", -1);
						for (int iCount = 0; iCount <= s.length - 1; iCount++) {
							if (iCount == 0) {
								s1 = s[iCount];
							} else {
								s1 = s1.concat("''").concat(s[iCount]);
							}
						}
					}

					htReportData.put((row + 1) + "" + "_" + column, s1);
				}

				row++;
			}
			// An empty result is only logged; the table stays empty and rowCount1 becomes 0.
			if (row == 0) {
				System.out.println("NMSQP:RESULTSET IS EMPTY !! ");
			}

			rowCount1 = row;

		} catch (Exception e) {
			try {
				System.out.println("NMSQP:Exception Thrown By getSectionArrays "
								+ e);
				throw new GetSectionArraysException(e.getClass() + " ! "
						+ e.getMessage());
			} catch (GetSectionArraysException exx) {
				throw exx;
			}
		}

		System.out.println("NMQP.getSectionArrays():htReportData>>>>>" + htReportData);

		long heap2 = usedMemory();

		System.out.println("memory consumed " + heap2);

		return htReportData;

	}

	/**
	 * Groups rows 1 to rowCount by the values of the order/group-by columns. For each row, the
	 * values of the columns named in the triples (id at offset 1) are joined with ¢, with commas
	 * turned into spaces, to form a section key. The result is a flat list of each key followed by
	 * the ArrayList of row-number strings with that key, in order of first appearance. For
	 * example, rows valued A,X / B,Y / A,X give [A¢X, [1, 3], B¢Y, [2]].
	 */
	public ArrayList getGroupByColumnValue(Hashtable htReportDataArray,
			Vector vtColumnName, int rowCount)
			throws GetGroupByColumnValueException, Exception {

		ArrayList arSectionCombination = new ArrayList();
		ArrayList arPages = null;

		String section = "";
		String section1 = "";
		String tempSection = "";
		String sRow = "";
		int pos = 0;

		try {
			for (int row = 1; row <= rowCount; row++) {

				sRow = new Integer(row).toString();
				// arPages is the list attached to the next new key; a fresh one is made after each
				// new key is stored, so every key gets its own list.
				if (row == 1)
					arPages = new ArrayList();

				for (int i = 0; i < vtColumnName.size(); i = i + 3) {
					int indexColumn = Integer.parseInt((String) vtColumnName
							.elementAt(i + 1));
					// A column number outside the table returns null here, and the replaceAll that
					// follows then throws, which surfaces as GetGroupByColumnValueException.
					section1 = (String) htReportDataArray
							.get(row + "_" + indexColumn);
					// Commas inside a value become spaces before the value joins the key.
					section1 = section1.replaceAll(",", " ");

					if (i == 0) {
						section = section1;
					} else {
						section = section + "¢" + section1;
					}

					pos++;

					// pos counts the columns joined so far and completes the key once every triple
					// has contributed.
					if (pos == (vtColumnName.size() / 3)) {

						if (arSectionCombination.contains(section) == false) {
							arSectionCombination.add(section);
							arSectionCombination.add(arPages);
							arPages = new ArrayList();

						}
						pos = 0;
					}
				}

				// Looks the key up again, so a row whose key already exists is added to the list
				// stored for it.
				int index = arSectionCombination.indexOf(section);

				if (index != -1) {

					((ArrayList) arSectionCombination.get(index + 1))
							.add(sRow);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				throw new GetGroupByColumnValueException(e.getClass() + " ! "
						+ e.getMessage());
			} catch (GetGroupByColumnValueException exx) {
				throw exx;
			}
		}

		System.out.println("NMSQP.GetGroupByColumnValue():arSectionCombination:  "
				+ arSectionCombination);

		long heap2 = usedMemory();

		System.out.println("memory consumed after getting sectin combinations "
						+ heap2);

		return arSectionCombination;

	}

	/**
	 * Runs the three grouping steps in the order they depend on: getOrderByColumn, then
	 * getSectionArrays (which sets rowCount1), then getGroupByColumnValue. Returns a Vector
	 * holding the flat section list, the order-by triples and the row_column data table, in that
	 * order; getMSReportData reads them back by position.
	 */
	public Vector getSectionCombinations(int colCount) throws
			GetSectionCombinationsException, Exception {

		Vector vtFinalVector = new Vector();

		try {
			System.out
					.println("NMSQP.getSectionCombinations():IN: ");

			Vector vtSectionArrays = null;

			long timeCount = System.currentTimeMillis();

			System.out
					.println("com.ZalleLio.gen.NMSQP.getSectionCombinations():timeCount:  "
							+ ((System.currentTimeMillis() - timeCount) / 1000)
							+ " Secs");

			Vector vtColumnName = getOrderByColumn();
			System.out.println("com.ZalleLio.gen.NMSQP.:vtColumnName>>>" + vtColumnName);

			int iSize = vtColumnName.size() / 3;

			int pos = 0;

			timeCount = System.currentTimeMillis();

			Hashtable htReportData = getSectionArrays(colCount);

			ArrayList arSectionCombination = getGroupByColumnValue(
					htReportData, vtColumnName, rowCount1);

			vtFinalVector.addElement(arSectionCombination);
			vtFinalVector.addElement(vtColumnName);
			vtFinalVector.addElement(htReportData);

			return vtFinalVector;
		}

		catch (Exception e) {
			e.printStackTrace();
			try {
				// An exception from any step, already wrapped by that step, is wrapped once more
				// here.
				throw new GetSectionCombinationsException(e.getClass() + "!"
						+ e.getMessage());
			} catch (GetSectionCombinationsException exx) {
				throw exx;
			}
		}
	}

	/**
	 * Splits a section key back into its column values at each ¢. A separator ends the current
	 * value even when it is empty, so A¢¢B gives [A, , B], but a trailing separator adds nothing,
	 * so A¢ gives [A]. An empty key gives an empty list. pos always equals the list size, so each
	 * add appends.
	 */
	public ArrayList getOrderByColumnValue(String sectionName)
			throws GetOrderByColumnValue, Exception {

		ArrayList arColumnVal = new ArrayList();

		String section1 = "";
		int pos = 0;
		try {
			for (int e = 0; e < sectionName.length(); e++) {

				if (sectionName.charAt(e) != '¢') { // not the section
					// value separator
					section1 = section1 + sectionName.charAt(e);
					if (e == (sectionName.length() - 1)) {
						arColumnVal.add(pos, section1);
						section1 = "";
					}
				} else if (sectionName.charAt(e) == '¢') { // separator
					// ends the current value
					arColumnVal.add(pos, section1);
					section1 = "";
					pos++;

				}
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			try {
				throw new GetOrderByColumnValue(e.getClass() + " ! "
						+ e.getMessage());
			} catch (GetOrderByColumnValue exx) {
				throw exx;
			}
		}
		return arColumnVal;
	}

	/**
	 * Pairs each order-by column number with the matching value from the section key and returns a
	 * flat list of (column number, value). Both entries of each pair are inserted at the front, so
	 * the pairs come out in reverse column order: order-by columns 2 and 5 with key A¢X give [5,
	 * X, 2, A]. When the number of values differs from the number of order-by columns, a message
	 * is printed and an empty list is returned.
	 */
	public ArrayList getColumnIndexWithValue(String sectionName)
			throws GetColumnIndexWithValueException, Exception {
		ArrayList arCol = new ArrayList();
		ArrayList arColumnValue = null;

		arColumnValue = getOrderByColumnValue(sectionName);

		// Runs getOrderByColumn again, which recomputes iColCount; exceptions from this call and
		// the one above propagate unwrapped because they sit outside the try.
		Vector vtColumnId = getOrderByColumn();
		int iTotCol = vtColumnId.size() / 3;

		try {

			if (iTotCol == arColumnValue.size()) {
				int i = 0;
				int j = 0;
				while (i < iTotCol) {
					arCol.add(0, (String) vtColumnId.elementAt(j + 1));
					arCol.add(1, ((String) arColumnValue.get(i)));
					i++;
					j = j + 3;
				}
			}

			else {
				System.out
						.println("Inconsitency in section name and SectionId");
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			try {
				throw new GetColumnIndexWithValueException(e.getClass() + "!"
						+ e.getMessage());
			} catch (GetColumnIndexWithValueException exx) {
				throw exx;
			}
		}
		return arCol;
	}

	/**
	 * Returns the 1-based numbers of the rows in a 2D data array whose order-by columns all equal
	 * the section key's values. Each matching column of a row increments a counter, and the row is
	 * taken once the counter reaches the number of pairs. Null cells and null key values both
	 * compare as empty strings, and cells are trimmed before the comparison. If the key and the
	 * order-by columns differ in count, the pair list is empty and no row is taken.
	 */
	public ArrayList getSectionWiseRowId(String SectionName, int rowCount,
			int colCount, String[][] arReportData1)
			throws GetSectionWiseRowIdException, Exception {

		ArrayList arRowIndex = new ArrayList();
		String[][] arReportData = null;
		ArrayList arColIndex = new ArrayList();

		try {
			arReportData = arReportData1;

			String sSectionCombination = SectionName;

			arColIndex = getColumnIndexWithValue(sSectionCombination);

			for (int row = 0; row < rowCount; row++) {

				int increment = 0;

				for (int column = 0; column < colCount; column++) {
					// Restarts at 0 for each column, so each matching row number is inserted at
					// the front of the list.
					int z = 0;

					String sCol = new Integer(column + 1).toString();

					String sValue = arReportData[row][column];

					for (int t = 0; t < arColIndex.size(); t = t + 2) {

						if (((String) arColIndex.get(t)).trim().equals(sCol)) {
							if (sValue == null) {
								sValue = "";
							}
							String comValue = (String) arColIndex.get(t + 1);

							if (comValue == null) {
								comValue = "";
							}

							if (sValue.trim().equals(comValue)) {
								++increment;

								// Only the column that completes the match adds the row, and the
								// break lets each column count once, so a row is added at most
								// once.
								if (increment == (arColIndex.size() / 2)) {
									// putting all the row ids of a particular
									// section in an array list

									String sRow = new Integer(row + 1)
											.toString();
									arRowIndex.add(z, sRow);
									z++;
								}
								break;
							}
						}
					}
				}

			}
			// Orders the row-number strings by String comparison.
			Collections.sort(arRowIndex);

			return arRowIndex;
		} catch (Exception e) {
			try {
				throw new GetSectionWiseRowIdException(e.getClass() + " ! "
						+ e.getMessage());
			} catch (GetSectionWiseRowIdException exx) {
				throw exx;
			}

		}

	}

	/**
	 * Main entry: stores the query, field metadata and connection settings in fields, runs the
	 * query, groups rows into sections, and emits the list's cells as a flat ArrayList of (field
	 * name, display value, section key) triples. Per-row NONSTATIC cells are named
	 * M<sec>_<list>S<row>_<display seq>N<section>, while once-per-section fields are named <field
	 * name>R<section>. The returned Vector holds those triples, the section keys with their row
	 * lists, the order-by triples and the list info from getInfoForGeneratingMultiSectionList.
	 */
	public Vector getMSReportData(String repQuery, ArrayList sectionFieldInfo,
			int sec_id, int list_id, String sSectionName, String sListName,
			int No_Row_Per_Page, ArrayList arMultiSectionListInfo,
			String databaseInfo, String Query_type,
			int bathchId,java.util.Date batchDate,
			int repId, int branchId,

			java.util.Date genDataAsOn,
			java.util.Date executionDate,
			int userId,
			Vector vtParameter,
			ArrayList arReportParameters,
			ArrayList arGlobalParameter
			) throws GetMSReportDataException,
			Exception {

		// executeRepQuery and getOrderByColumn read these fields, so they are set before either
		// runs.
		this.sectionFieldInfo = sectionFieldInfo;
		this.repQuery = repQuery; // backend query for generation
		this.Query_type = Query_type; // normal query, stored procedure or
		// query builder class
		this.databaseInfo = databaseInfo;

		// For sec_id 3 and list_id 7 this is 3_7, the prefix a formula token must carry to be
		// substituted.
		section_list = sec_id + "_" + list_id;
		long timeCount = System.currentTimeMillis();
		Hashtable htReportData = null;
		System.out
				.println("******com.ZalleLio.gen.NMSQP.getMSReportData():Query Compliation+execution****** ");
		System.out.println("******NMSQP:While training, go through the steps for Query Complilation******");
		System.out.println("******NMSQP:executeRepQuery:NQ:Query Complilation over:******");

		System.out.println("******NMSQP:executeRepQuery:NQ:Final Query: Copy and run it in Query Analyser to view the resultset:******");

		// On failure this call closes its own resources; it sits before the try whose finally
		// block releases them on the normal path.
		executeRepQuery(bathchId,batchDate,repId,branchId,genDataAsOn,
				executionDate,userId,vtParameter,arReportParameters,
				arGlobalParameter);

		System.out
				.println("******com.ZalleLio.gen.NMSQP.getMSReportData():executeRepQuery Done:time taken:  "
						+ ((System.currentTimeMillis() - timeCount) / 1000)
						+ " Secs");

		timeCount = System.currentTimeMillis();

		String return_value_name = null;
		Vector vtFinalVector = new Vector();
		Vector vtSectionWiseCombination = new Vector();
		ArrayList arGetRowIndex = null;
		ArrayList arFinalData = new ArrayList();
		// rounding info is loaded once per report id
		ArrayList arRounding = rmg.getRoundingPropertyMSAll(repId);

		/** Declare local variables */

		String return_value_datatype = null;
		String fName = null;
		String return_value_id = null;
		String orderBy_level = null;
		String actual_value = null;
		String value_column_nonrepeating = null;
		String field_Data_type = null;

		String field_type = null;
		String Formula = null;

		int req_OrderBy = 0;

		int req_display = 0;
		String Rounding_Rule_ID = null;
		String roundingfactor = null;
		String No_Data_Sign = null;
		String zero_data_sign = null;
		String minus_sign = null;
		String Total = null;
		int Gross_req = 0;
		String Page_Level_Tot_Req = null;

		String sVal = null;

		try {
			try {
				/**
				 * ResultSetMetaData used for getting the meta data of the
				 * result set
				 */

				ResultSetMetaData mt = rs.getMetaData();
				// Every result column is copied into the data table, not only the columns that
				// fields name.
				int colCount = mt.getColumnCount();

				/**
				 * Method to get all the column names specified in the columns
				 * being ORDERBY/GROUPPBY and the section combinations
				 */

				Vector vtFinal = getSectionCombinations(colCount);
				long heap2 = usedMemory();
				System.out
						.println("memory consumed after vtfinal vector" + heap2);

				// One row per totalled field, reached through htPageTotalInfo: column 0 holds the
				// running page total and column 1 the running grand total.
				double[][] dbArPageTotal = new double[htPageTotalInfo.size()][2];
				// final_Page_total and final_gross_total record whether any section used page or
				// grand totals; page_total and flag below apply per section.
				boolean final_Page_total = false;

				String final_gross_total = "false";

				ArrayList arSections = (ArrayList) vtFinal.elementAt(0);
				Vector vtGroupByCol = (Vector) vtFinal.elementAt(1);
				htReportData = (Hashtable) vtFinal.elementAt(2);

				// arSections alternates key and row list, hence the step of two.
				for (int c = 0; c < arSections.size(); c = c + 2) {
					String sSectionCombination = (String) arSections.get(c);

					vtSectionWiseCombination.addElement(sSectionCombination);

					arGetRowIndex = (ArrayList) arSections.get(c + 1);
					vtSectionWiseCombination.addElement(arGetRowIndex);

					int temp = 0;
					// Row count of the section before any page-total rows are added; tempRowCount
					// keeps this original value.
					int rowCount = arGetRowIndex.size();
					String sTotRecords = new Integer(rowCount).toString();
					String sRows = new Integer(No_Row_Per_Page).toString();
					// Zero rows per page is treated as one, so the division and modulus below
					// never divide by zero.
					if (sRows.trim().equals("0")) {
						sRows = "1";
						No_Row_Per_Page = 1;
					}
					BigDecimal totRecords = new BigDecimal(sTotRecords);
					BigDecimal rowsPerPage = new BigDecimal(sRows);

					// Pages are rounded up: 23 rows at 10 per page give 3 pages.
					totRecords = totRecords.divide(rowsPerPage,
							0, BigDecimal.ROUND_UP);

					String Pages = totRecords.toString();

					int iPages = new Integer(Pages).intValue();

					boolean page_total = false;
					boolean flag = false;
					int tempRowCount = rowCount;
					// prevVal is the output row number of the next page-total row. With 23 rows at
					// 10 per page, modValue is 3 and prevVal starts at 11. At row 11 the next is
					// set to 11 + 10 + 1 = 22, and at row 22, before the last page, to 22 + 3 + 1
					// = 26, so total rows land at 11, 22 and 26 out of 26.
					int modValue = rowCount % No_Row_Per_Page;
					int prevVal = 0;
					if (rowCount > No_Row_Per_Page) {
						prevVal = prevVal + No_Row_Per_Page + 1;
					} else {
						prevVal = prevVal + rowCount + 1;
					}
					int rowIndex1 = 0;

					String tempValue = "";
					int d = 1;
					int tempRow = 1;
					// row is the 1-based position in the section's row list of the next data row
					// to read. It runs one ahead of the row just read and is not advanced on total
					// rows, so data rows keep their order around the inserted totals.
					int row = 1;
					int pageNo = 1;

					// rowid is the output row number, counting data and total rows alike; it forms
					// part of each NONSTATIC field name.
					for (int rowid = 1; rowid <= rowCount; rowid++) {

						// Result-set row number of the data row for this output row, used as the
						// row part of row_column keys.
						int iComRowIndex = Integer
								.parseInt((String) arGetRowIndex.get((row - 1)));

						// Without page totals the position advances on every pass and stops at the
						// last row.
						if (!page_total && row < rowCount)
							row++;

						// Page totals add one output row per page, so the loop runs rowCount +
						// iPages times. page_total is only set while the first row's fields are
						// read, so the same step also runs at the end of each row.
						if (page_total && rowCount == tempRowCount)
							rowCount = rowCount + iPages;

						if (rowCount != tempRowCount) {
							// On a page-total output row, tempValue is set to total so that every
							// NONSTATIC field emits its page total instead of row data.
							if (rowid == prevVal) {

								// pageNo counts the page that follows this total; reaching iPages
								// means that page is the last, which holds only modValue rows when
								// the count does not divide evenly.
								if (++pageNo == iPages) {
									if (modValue != 0) {
										prevVal = prevVal + modValue + 1;
									} else {
										prevVal = prevVal + No_Row_Per_Page + 1;
									}
								} else {
									prevVal = prevVal + No_Row_Per_Page + 1;
								}

								tempValue = "total";

							} else {
								tempValue = "";

								// Capping at rowCount - iPages, which is the original row count,
								// keeps the position inside the row list.
								if (row < (rowCount - iPages))
									row++;

							}

						}

						// Set the column value to be 1 becoz for every row the
						// columnn number to be set to 1 , means we start a new
						// row from the left.

						int colNo = 1;

						/**
						 * For getting all the ROW data for a particular
						 * section, we take the SectionFieldInfo vector and
						 * check for values of all the fields such as
						 * RETURN_VALUE_DATATYPE, FNAME, RETURN_VALUE_ID
						 * ,REQ_ORDER BY, REQ_DISPLAY, ORDER_BY_LEVEL,
						 * RETURN_VALUE_NAME, REQ_CALCULATIONS as formula,
						 * NO_DATA_SIGN , FORMULA,
						 */

						for (int j = 0; j < sectionFieldInfo.size(); j = j + NewReportProperties.NUM_MS_FIELD_INFO) {

							// First entry of the field's block; the values R and A select the two
							// handling branches below.
							return_value_datatype = (String) sectionFieldInfo
									.get(j);
							fName = (String) sectionFieldInfo.get(j + NewReportProperties.FIELD_NAME);
							return_value_id = (String) sectionFieldInfo
									.get(j + NewReportProperties.RETURN_VALUE_ID);
							req_OrderBy = (Integer) sectionFieldInfo.get(j + NewReportProperties.ORDERBY_GROUPBY_REQ);
							orderBy_level = (String) sectionFieldInfo.get(j + NewReportProperties.ORDERBY_GROUPBY_LEVEL);
							return_value_name = (String) sectionFieldInfo
									.get(j + NewReportProperties.RETURN_VALUE_NAME);
							actual_value = (String) sectionFieldInfo.get(j + NewReportProperties.ACTUAL_VALUE);
							value_column_nonrepeating = (String) sectionFieldInfo
									.get(j + NewReportProperties.VALUE_COLUMN_NON_REPEATING);
							field_Data_type = (String) sectionFieldInfo
									.get(j + NewReportProperties.FIELD_DATA_TYPE);
							field_type = (String) sectionFieldInfo.get(j + NewReportProperties.FIELD_TYPE);
							Formula = (String) sectionFieldInfo.get(j + NewReportProperties.FORMULA);
							req_display = (Integer) sectionFieldInfo.get(j + NewReportProperties.DISPLAY_REQ);

							Rounding_Rule_ID = (String) sectionFieldInfo
									.get(j + NewReportProperties.ROUNDING_RULE_ID);
							roundingfactor = (String) sectionFieldInfo
									.get(j + NewReportProperties.ROUNDINGFACTOR);
							No_Data_Sign = (String) sectionFieldInfo
									.get(j + NewReportProperties.NO_DATA_SIGN);
							zero_data_sign = (String) sectionFieldInfo
									.get(j + NewReportProperties.ZERO_DATA_SIGN);
							minus_sign = (String) sectionFieldInfo.get(j + NewReportProperties.MINUS_SIGN);
							Total = (String) sectionFieldInfo.get(j + NewReportProperties.TOTAL);
							Gross_req = ((Integer) sectionFieldInfo.get(j + NewReportProperties.GRAND_TOTAL_REQ))
									.intValue();
							Page_Level_Tot_Req = (String) sectionFieldInfo
									.get(j + NewReportProperties.PAGE_TOTAL_REQ);

							sVal = sSectionName + ":" + sListName + ":"
									+ field_Data_type + ":" + roundingfactor
									+ ":" + No_Data_Sign + ":"
									+ Rounding_Rule_ID + ":" + zero_data_sign
									+ ":" + minus_sign + ":" + field_type;

							// Upper-cased to match the upper-cased token keys in htFormulaInfo.
							if (Formula != null && !Formula.equals("")) {
								Formula = Formula.toUpperCase();
							}

							// A field that needs page totals turns them on for the whole section;
							// these flags are first set on the section's first output row, so the
							// row count is adjusted right after that row.
							if (!page_total
									&& Page_Level_Tot_Req.trim().equals("1")) {
								page_total = true;
								final_Page_total = true;
							}

							// flag marks that this section gets a grand-total row after its rows.
							if (!flag && Gross_req == 1) {
								flag = true;
								final_gross_total = "true";
							}

							/**
							 * First we check for the fields with field_type D
							 */

							if ((field_type.trim().equals("D"))) {

								/** If return value is repeating and no. of times =1 */

								if (return_value_datatype.trim().equals("R")) {

									if (temp == 0)
									// since we have to execute this block of
									// code
									// only when return value datatype is
									// repeating and we dont want it to execute
									// it
									// again and again.
									{
										// Section-level value taken from the section's first data
										// row and emitted once, named by field name, R and section
										// key.
										String fieldName = fName + "R"
												+ sSectionCombination;
										// findColumn maps the return value name to its result-set
										// column number, the column part of the data key.
										int iColIndex = rs
												.findColumn(return_value_name
														.trim());
										String val = (String) htReportData
												.get(iComRowIndex
														+ "_" + iColIndex);

										// getting rounding information for the
										// field
										val = rmg.finalDataValue(
												repId,
												sec_id,
												list_id,
												"MS",
												val,
												field_Data_type,
												roundingfactor,
												No_Data_Sign,
												Rounding_Rule_ID,
												zero_data_sign,
												minus_sign, arRounding);

										arFinalData.add(fieldName);
										arFinalData.add(val);
										arFinalData.add(sSectionCombination);


									}

								}

								// If return value is repeating and no.
								// of times >1 and =2
								if ((return_value_datatype.trim())
										.equals("A")) {

									// non static field
									if (fName.trim().equals("NONSTATIC")) {
										// A NONSTATIC field needs a display sequence because it
										// forms part of the cell name; zero stops the whole
										// generation.
										if (req_display == 0) {
											try {
												throw new ColSeqNotSpecifiedException(
														"ReqDisplayNotSpecifiedException !"
																+ " Col Seq not specified for "
																+ return_value_name);
											} catch (ColSeqNotSpecifiedException exx) {
												throw exx;
											}
										}

										// For section 3, list 7, output row 4 and display sequence
										// 2 in section A¢X, the name is M3_7S4_2NA¢X.
										String fieldName = "M"
												+ sec_id
												+ "_"
												+ list_id
												+ "S"
												+ rowid
												+ "_"
												+ req_display
												+ "N"
												+ sSectionCombination;
										String colName = return_value_name;
										int iColIndex = rs
												.findColumn(return_value_name);
										String val = (String) htReportData
												.get(iComRowIndex
														+ "_" + iColIndex);
										if (tempValue.trim().equals(
												"total")) {
											colName = "PageTotal";

											if (Page_Level_Tot_Req
													.trim().equals("1")) {

												// Emits the page's running total, rounded by the
												// field's rules, then resets column 0 so the next
												// page starts from zero; the grand total in column 1
												// keeps accumulating.
												val = new Double(
														dbArPageTotal[(Integer) htPageTotalInfo
																.get(return_value_id)][0])
														.toString();
												val = rmg.finalDataValue(
														repId,
														sec_id,
														list_id,
														"MS",
														val,
														field_Data_type,
														roundingfactor,
														No_Data_Sign,
														Rounding_Rule_ID,
														zero_data_sign,
														minus_sign,
														arRounding);
												dbArPageTotal[(Integer) htPageTotalInfo
														.get(return_value_id)][0] = 0.00;

												// storing column name and
												// type of value
												arColumnGrossTotalInfo
														.add(fieldName);
												arColumnGrossTotalInfo
														.add("PT");

											} else {
												// A field without page totals shows an empty cell on
												// the total row, yet it is still recorded as a PT
												// cell.
												val = "";

												arColumnGrossTotalInfo
														.add(fieldName);
												arColumnGrossTotalInfo
														.add("PT");
											}
										} else {
											val = rmg.finalDataValue(
													repId,
													sec_id,
													list_id,
													"MS",
													val,
													field_Data_type,
													roundingfactor,
													No_Data_Sign,
													Rounding_Rule_ID,
													zero_data_sign,
													minus_sign,
													arRounding);

											// Totals add the already rounded display value, so
											// they match the numbers shown.
											if (Page_Level_Tot_Req
													.trim().equals("1")) {

												// A non-numeric value becomes 0.00 both for the sum
												// and in the emitted cell.
												if (!checkNumber(val)) {

													val = "0.00";
												}

												dbArPageTotal[(Integer) htPageTotalInfo
														.get(return_value_id)][0]
														+= new Double(
																val);

											}

											if (Gross_req == 1) {
												if (!checkNumber(val)) {

													val = "0.00";
												}

												dbArPageTotal[(Integer) htPageTotalInfo
														.get(return_value_id)][1]
														+= new Double(
																val);
											}
										}
										arFinalData.add(fieldName);
										arFinalData.add(val);
										arFinalData
												.add(sSectionCombination);
										colNo++;

									}

									// if actual value is not null and repeating
									// get col value of non reapting column
									// the
									// ActualValue
									// may be null for non repeating data case
									if (actual_value == null) {
										// An absent actual_value becomes the text null, so the
										// branch below runs for every A field, and the else-if
										// branch is reached only when actual_value is empty or
										// blank.
										actual_value = "null";
									}

									if (!(actual_value == null)
											&& !(actual_value.trim()
													.equals(""))) {
										int iColIndex = rs
												.findColumn(return_value_name
														.trim());
										String value = (String) htReportData
												.get(iComRowIndex
														+ "_" + iColIndex);

										if (value == null) {
											value = "null";
										}
										if (actual_value == null) {
											actual_value = "null";
										}

										// Only rows whose return value equals actual_value,
										// ignoring case, emit the value of the companion column
										// value_column_nonrepeating. A missing cell counts as the
										// text null, so an actual_value of null matches SQL NULL
										// cells.
										if (((value.trim()).equalsIgnoreCase((actual_value
												.trim())))) {
											String fieldName = fName
													+ "R"
													+ sSectionCombination;
											int indexNonRepeating = rs
													.findColumn(value_column_nonrepeating
															.trim());
											String val = (String) htReportData
													.get(iComRowIndex
															+ "_"
															+ indexNonRepeating);

											val = rmg.finalDataValue(
													repId,
													sec_id,
													list_id,
													"MS",
													val,
													field_Data_type,
													roundingfactor,
													No_Data_Sign,
													Rounding_Rule_ID,
													zero_data_sign,
													minus_sign,
													arRounding);
											arFinalData.add(fieldName);
											arFinalData.add(val);
											arFinalData
													.add(sSectionCombination);
										}
									}

									// When actual value is null .. then for
									// the
									// very first column sent to generate
									// list
									// all data for that field name is same.

									else if (temp == 0
											&& !(fName.trim()
													.equals("NONSTATIC"))) {
										// Reached only with an empty actual_value: the field's
										// value from the section's first row is emitted once per
										// section.
										String fieldName = fName + "R"
												+ sSectionCombination;
										int iColIndex = rs
												.findColumn(return_value_name
														.trim());
										String val = (String) htReportData
												.get(iComRowIndex
														+ "_" + iColIndex);

										val = rmg.finalDataValue(
												repId,
												sec_id,
												list_id,
												"MS",
												val,
												field_Data_type,
												roundingfactor,
												No_Data_Sign,
												Rounding_Rule_ID,
												zero_data_sign,
												minus_sign,
												arRounding);

										arFinalData.add(fieldName);
										arFinalData.add(val);

										arFinalData
												.add(sSectionCombination);

										colNo++;

									}

								}

							}

							/**
							 * Checking for fields which are based on a formula
							 */

							else if ((field_type.trim().equals("C"))) {

								/**
								 * Need to check this once again for field value
								 * which is repeating and dynamic
								 */
								if (!(fName.trim().equals("NONSTATIC"))) {
									// Computed fields that are not NONSTATIC emit an empty cell
									// once per section.
									if (temp == 0) {

										String fieldName = fName + "R"
												+ sSectionCombination;

										String val = "";

										arFinalData.add(fieldName);
										arFinalData.add(val);
										arFinalData
												.add(sSectionCombination);

									}

								}

								else if (fName.trim().equals("NONSTATIC")) { // non static

									String fieldName = "M" + sec_id + "_"
											+ list_id + "S" + rowid + "_"
											+ req_display + "N"
											+ sSectionCombination;

									if (req_display == 0) {
										try {
											throw new ColSeqNotSpecifiedException(
													"ReqDisplayNotSpecifiedException !"
															+ " Col Seq not specified for "
															+ return_value_name);
										} catch (ColSeqNotSpecifiedException exx) {
											throw exx;
										}
									}

									// htFormulaSLInfo is false when any token names another
									// sec_id_list_id; such formulas keep their tokens. Otherwise
									// each token is replaced by the cell at iComRowIndex and the column
									// number stored in htFormulaInfo, and missing or "null" cells
									// count as 0.
									if ((Boolean) htFormulaSLInfo
											.get(return_value_id)) { // substitute the
										// column values into the formula
										String formulaString;
										while ((Formula.indexOf("§") != -1)
												&& (Formula.indexOf("¤") != -1)) {
											// Formula was reloaded from sectionFieldInfo for this
											// field, so substitution starts from the template's
											// tokens on every row.
											formulaString = Formula
													.substring(
															Formula.indexOf("§"),
															Formula.indexOf("¤") + 1);

											String sTemValF = (String) htReportData
													.get(iComRowIndex + "_"
															+ htFormulaInfo
																	.get(formulaString));

											if ((!(sTemValF != null) || (sTemValF
													.trim().equals("null")))) {
												sTemValF = "0";

											}
											// replaceAll replaces every copy of the token, so the
											// loop ends once all distinct tokens have been
											// handled.
											Formula = Formula.replaceAll(

															formulaString,
															sTemValF);
										}
									}

									// evaluate the formula value

									String LastValue = formula
											.getFinalFieldValue(Formula);

									LastValue = rmg.finalDataValue(
											repId,
											sec_id,
											list_id,
											"MS",
											LastValue,
											field_Data_type,
											roundingfactor,
											No_Data_Sign,
											Rounding_Rule_ID,
											zero_data_sign,
											minus_sign,
											arRounding);

									if (tempValue.trim().equals("total")) {
										return_value_name = "PageTotal";
										Formula = "";
										if (Page_Level_Tot_Req.trim().equals(
												"1")) {

											LastValue = new Double(
													dbArPageTotal[(Integer) htPageTotalInfo
															.get(return_value_id)][0])
													.toString();
											// The page total is rounded with factor "1" instead of
											// the field's own rounding factor.
											LastValue = rmg.finalDataValue(
													repId,
													sec_id,
													list_id,
													"MS",
													LastValue,
													field_Data_type,
													"1",
													No_Data_Sign,
													Rounding_Rule_ID,
													zero_data_sign,
													minus_sign,
													arRounding);
											dbArPageTotal[(Integer) htPageTotalInfo
													.get(return_value_id)][0] = 0.00;

											// storing column name and type of
											// value
											arColumnGrossTotalInfo
													.add(fieldName);
											arColumnGrossTotalInfo.add("PT");

										} else {
											LastValue = "";
											arColumnGrossTotalInfo
													.add(fieldName);
											arColumnGrossTotalInfo.add("PT");
										}
									} else {
										if (Page_Level_Tot_Req.trim()
												.equals("1")) {

											// A LastValue that is not a number makes new Double
											// throw, which ends the run as
											// GetMSReportDataException.
											dbArPageTotal[(Integer) htPageTotalInfo
													.get(return_value_id)][0]
													+= new Double(LastValue);
										}
										if (Gross_req == 1) {

											dbArPageTotal[(Integer) htPageTotalInfo
													.get(return_value_id)][1]
													+= new Double(LastValue);
										}
									}
									arFinalData.add(fieldName);
									arFinalData.add(LastValue);
									arFinalData.add(sSectionCombination);

								}
							}
						}
						// temp only tells the section's first output row apart from the rest.
						temp++;
						if (page_total && rowCount == tempRowCount)
							rowCount = rowCount + iPages;

					}

						// Grand-total row after the section's rows, added only if some field in
						// the section asked for one.
						if (flag) {

							// Numbered one past the last output row: with 23 data rows and 3
							// page-total rows it is row 27.
							row = rowCount + 1;
							final_gross_total = "True";
							// Every NONSTATIC field gets a cell on this row, left empty unless the
							// field has a grand total.
							for (int j = 0; j < sectionFieldInfo.size(); j = j + NewReportProperties.NUM_MS_FIELD_INFO) {
								if (((String) sectionFieldInfo.get(j + NewReportProperties.FIELD_NAME))
										.trim().equals("NONSTATIC")) {
									return_value_id = (String) sectionFieldInfo
											.get(j + NewReportProperties.RETURN_VALUE_ID);
									req_display = (Integer) sectionFieldInfo
											.get(j + NewReportProperties.DISPLAY_REQ);
									sVal = "";
									if (req_display == 0) {
										try {
											throw new ColSeqNotSpecifiedException(
													"ReqDisplayNotSpecifiedException !"
															+ " Col Seq not specified for "
															+ return_value_name);
										} catch (ColSeqNotSpecifiedException exx) {
											throw exx;
										}
									}

									String fieldName = "M" + sec_id + "_"
											+ list_id + "S" + row + "_"
											+ req_display + "N"
											+ sSectionCombination;
									String val = "";
									if (((Integer) sectionFieldInfo.get(j + NewReportProperties.GRAND_TOTAL_REQ))
											.intValue() == 1) {

										// The grand total comes from column 1 and is rounded with
										// factor "1"; both accumulators are then cleared for the
										// next section.
										val = new Double(
												dbArPageTotal[(Integer) htPageTotalInfo
														.get(return_value_id)][1])
												.toString();

										val = rmg.finalDataValue(
												repId,
												sec_id,
												list_id,
												"MS",
												val,
												(String) sectionFieldInfo
														.get(j + NewReportProperties.FIELD_DATA_TYPE),
												"1",
												(String) sectionFieldInfo
														.get(j + NewReportProperties.NO_DATA_SIGN),
												(String) sectionFieldInfo
														.get(j + NewReportProperties.ROUNDING_RULE_ID),
												(String) sectionFieldInfo
														.get(j + NewReportProperties.ZERO_DATA_SIGN),
												(String) sectionFieldInfo
														.get(j + NewReportProperties.MINUS_SIGN),
												arRounding);

										dbArPageTotal[(Integer) htPageTotalInfo
												.get(return_value_id)][0] = 0.00;
										dbArPageTotal[(Integer) htPageTotalInfo
												.get(return_value_id)][1] = 0.00;

										// storing column name and type of
										// value
										arColumnGrossTotalInfo.add(fieldName);
										arColumnGrossTotalInfo.add("GT");

									} else {
										val = "";
										arColumnGrossTotalInfo.add(fieldName);
										arColumnGrossTotalInfo.add("GT");
									}
									arFinalData.add(fieldName);
									arFinalData.add(val);
									arFinalData.add(sSectionCombination);

								}

							}
						}
					}

				// Only asks the JVM for a collection before the timing log.
				Runtime.getRuntime().gc();
				System.out
						.println("com.ZalleLio.gen.NMSQP.getMSReportData():time Count: "
								+ ((System.currentTimeMillis() - timeCount) / 1000)
								+ " Secs");

				// Receives the last section's No_Row_Per_Page, which was raised from 0 to 1 if any
				// section was processed.
				arMultiSectionListInfo = getInfoForGeneratingMultiSectionList(
						final_Page_total, final_gross_total, No_Row_Per_Page,
						sec_id, list_id, sListName, arMultiSectionListInfo);

				vtFinalVector.addElement(arFinalData);
				vtFinalVector.addElement(vtSectionWiseCombination);
				vtFinalVector.addElement(vtGroupByCol);
				vtFinalVector.addElement(arMultiSectionListInfo);

				long heap3 = usedMemory();
				System.out
						.println("memory consumed at the end of getMSReprtDataMethod :" + heap3);
				return vtFinalVector;

			}

			catch (Exception e) {
				e.printStackTrace();
				try {
					throw new GetMSReportDataException(e.getClass() + "!"
							+ e.getMessage());
				} catch (GetMSReportDataException exx) {
					throw exx;
				}
			}
		} finally {
			// Runs after success or failure, closing the result set and statement and returning
			// the connection.
			try {
				htReportData = null;
				closeQueryResources();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Inserts six list settings at the front of arListWiseInfo and shifts its existing entries
	 * back: section id, list code, section id again, rows per page, then "true" or "false" for
	 * grand totals and for page totals. The grand-total flag is matched ignoring case because
	 * getMSReportData may pass "true" or "True". A null list fails and is rethrown as
	 * GetInfoForGeneratingMultiSectionListException.
	 */
	public ArrayList getInfoForGeneratingMultiSectionList(
			boolean page_total, String gross_total, int No_Row_Per_Page,
			int sec_id, int list_id, String List_code, ArrayList arListWiseInfo)
			throws GetInfoForGeneratingMultiSectionListException, Exception {

		try {
			String Gross_req = "false";
			String sPage_total = "false";

			if (gross_total.trim().equalsIgnoreCase("True")) {
				Gross_req = "true";

			}

			if (page_total) {
				sPage_total = "true";

			}

			arListWiseInfo.add(0, new Integer(sec_id).toString());
			arListWiseInfo.add(1, List_code);
			arListWiseInfo.add(2, new Integer(sec_id).toString());
			arListWiseInfo.add(3, new Integer(No_Row_Per_Page));
			arListWiseInfo.add(4, Gross_req);
			arListWiseInfo.add(5, sPage_total);

		} catch (Exception e) {
			try {
				throw new GetInfoForGeneratingMultiSectionListException(e
						.getClass()
						+ "!" + e.getMessage());
			} catch (GetInfoForGeneratingMultiSectionListException exx) {
				throw exx;
			}
		}

		return arListWiseInfo;

	}

	/**
	 * True when Double.parseDouble accepts the text, which ignores surrounding whitespace and
	 * accepts forms such as 1e3, NaN or Infinity; blank text returns false.
	 */
	public boolean checkNumber(String Value) {

		try {
			Double.parseDouble(Value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}

	}

}
