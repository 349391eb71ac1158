/*
 * Runs XQuery lookups with Saxon against one XML report file and returns matching field names and
 * values as a flat list. The constructor fixes the file and a query processor. getXMLResult builds
 * a query string from section and list ids, a flag (FP, FC or MS), an optional group path and a
 * comma list of XQuery string literals, then compiles it, parses the file and walks the FIELD
 * elements returned. Each FIELD's text joins name, value and, for FC and MS, TOTALTYPE with
 * tildes, and the caller gets name, value, name, value in order. Any exception is printed and
 * whatever was collected so far is returned.
 */
package com.brivelio;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Configuration;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.query.DynamicQueryContext;
import net.sf.saxon.query.QueryProcessor;
import net.sf.saxon.query.StaticQueryContext;
import net.sf.saxon.query.XQueryExpression;

/**
 * This class return the xml data from the xml file.
 * 
 */
public class GetXMLData {
	private QueryProcessor xquery = null;
	private StaticQueryContext staticContext = null;
	private DynamicQueryContext dynamicContext = null;
	private StreamSource sStream = null;
	private int curindex = 0;
	private int curPage = 1;
	private String filePath = null;

	public GetXMLData(String filePath) {
		/** Creating the XQuery processor */

		staticContext = new StaticQueryContext(new Configuration());
		// The processor holds the static context built on a fresh Configuration, and every query
		// compile and document build in this class goes through it.
		xquery = new QueryProcessor(staticContext);

		// The path becomes the stream's system id; the file is only read when getXMLResult builds
		// the document.
		sStream = new StreamSource(filePath);

	}

	/**
	 * Escapes a value for use inside a single-quoted XQuery string literal.
	 */
	private static String quoteLiteral(String value) {
		// A null id comes back as the text null, so the query then compares against the literal
		// 'null'.
		if (value == null) {
			return "null";
		}
		// Inside an apostrophe-delimited XQuery literal an apostrophe is written doubled and an
		// ampersand as an entity reference, so a'b&c becomes a''b&amp;c.
		return value.replace("&", "&amp;").replace("'", "''");
	}

	/**
	 * The method return data from the xml file.
	 */
	public ArrayList getXMLResult(String SectionCode, String ListCode,
			String sFlag, String GroupByCol, String colList) {

		ArrayList arrXMLData = new ArrayList();

		String sQuery = "";
		String mCond = "";

		int pageSecurity = 0;

		try {
			// Each case picks a query shape, and within it the trimmed flag picks one of three
			// queries. An unmatched flag leaves sQuery empty and no result branch below runs, so
			// the list comes back empty.
			switch (pageSecurity) {
			case 0: {
				if (sFlag.trim().equals("FP")) {
					// Items are inserted unquoted, so each must already be an XQuery literal:
					// "'_6N','_7N'" gives ends-with(string($e/@NAME),'_6N') or
					// ends-with(string($e/@NAME),'_7N'). An empty colList yields ends-with(...,),
					// which fails to compile and ends in the catch with an empty list.
					String s[] = colList.split(",");
					for (int i = 0; i < s.length; i++) {
						if (i == 0) {
							mCond = "ends-with(string($e/@NAME)," + s[i] + ")";
						} else {
							mCond += " or ends-with(string($e/@NAME)," + s[i]
									+ ")";
						}

					}
					// Selects FIELDID elements under the chosen list's XMLDETAILS in the matching
					// section whose NAME ends with a wanted suffix, each returned as NAME~text.
					sQuery = "for $b in /XMLSAVE/DATAINFORMATION/SECTION "
							+ "for $e in $b/LIST[@XMLID='" + quoteLiteral(ListCode) + "']/XMLDETAILS/FIELDID where "
							+ "$b/@XMLID='" + quoteLiteral(SectionCode) + "' "
							+ "and $b/LIST/@XMLID='" + quoteLiteral(ListCode) + "' "
							+ "and ( " + mCond + ") return <FIELD> "
							+ "{string($e/@NAME)}~{string($e) } </FIELD>";

				} else if (sFlag.trim().equals("FC")) {
					String s[] = colList.split(",");
					for (int i = 0; i < s.length; i++) {
						if (i == 0) {
							mCond = "ends-with(string($e/@NAME)," + s[i] + ")";
						} else {
							mCond += " or ends-with(string($e/@NAME)," + s[i]
									+ ")";
						}

					}
					// Same selection as FP, plus TOTALTYPE as a third tilde part so the reader
					// below can drop total rows.
					sQuery = "for $b in /XMLSAVE/DATAINFORMATION/SECTION "
							+ "for $e in $b/LIST[@XMLID='" + quoteLiteral(ListCode) + "']/XMLDETAILS/FIELDID where "
							+ "$b/@XMLID='" + quoteLiteral(SectionCode) + "' "
							+ "and $b/LIST/@XMLID='" + quoteLiteral(ListCode) + "' "
							+ "and ( " + mCond + ") return <FIELD> "
							+ "{string($e/@NAME)}~{string($e) }~{string($e/@TOTALTYPE ) } </FIELD>";

				} else if (sFlag.trim().equals("MS")) {
					String s[] = colList.split(",");
					for (int i = 0; i < s.length; i++) {
						if (i == 0) {
							// MS matches the suffixes anywhere in NAME rather than only at its
							// end.
							mCond = "contains(string($e/@NAME)," + s[i] + ")";
						} else {
							mCond += " or contains(string($e/@NAME)," + s[i]
									+ ")";
						}
					}
					String sPath = "$b/LIST[@XMLID='" + quoteLiteral(ListCode) + "']";
					// A semicolon list becomes uppercased child steps, so "row;col" gives
					// $b/LIST[@XMLID='L']/ROW/COL/XMLDETAILS/FIELDID. An empty GroupByCol gives
					// LIST[...]//XMLDETAILS/FIELDID, a search at any depth, as main uses.
					if (GroupByCol.indexOf(";") != -1) {
						String[] result = GroupByCol.split(";");
						for (int nj = 0; nj < result.length; nj++) {
							sPath += "/" + result[nj].toUpperCase();
						}
						sPath += "/XMLDETAILS/FIELDID";
					} else {
						sPath += "/" + GroupByCol.toUpperCase()
								+ "/XMLDETAILS/FIELDID";
					}

					sQuery = "for $b in /XMLSAVE/DATAINFORMATION/SECTION "
							+ "for $e in " + sPath + " where "
							+ "$b/@XMLID='" + quoteLiteral(SectionCode) + "' "
							+ "and $b/LIST/@XMLID='" + quoteLiteral(ListCode) + "' "
							+ "and\t(" + mCond + ") "
							+ "return <FIELD> "
							+ "{string($e/@NAME)}~{string($e) }~{string($e/@TOTALTYPE )} </FIELD>";

				}
			}
				break;
			// These queries match SECID and LISTID attributes on SECTION itself, require FIELDTYPE
			// 'ACTUAL' and a LISTTYPE per flag, and read FIELDID directly under SECTION.
			case 1: {
				if (sFlag.trim().equals("FP")) {
					String s[] = colList.split(",");
					for (int i = 0; i < s.length; i++) {
						if (i == 0) {
							mCond = "ends-with(string($c/@NAME)," + s[i] + ")";
						} else {
							mCond += " or ends-with(string($c/@NAME)," + s[i]
									+ ")";
						}

					}

					sQuery = "for $b in /XMLSAVE/DATAINFORMATION/SECTION,"
							+ "$c in $b/FIELDID where  " + "$b/@SECID = '"
							+ quoteLiteral(SectionCode) + "' and $b/@LISTID = '" + quoteLiteral(ListCode)
							+ "'  and $b/@FIELDTYPE='ACTUAL' and "
							+ "$b/@LISTTYPE='FIXEDPAGE'  return <FIELD>"
							+ "{string($c/@NAME)}~{string($c)}</FIELD> ";

				} else if (sFlag.trim().equals("FC")) {
					String s[] = colList.split(",");
					for (int i = 0; i < s.length; i++) {
						if (i == 0) {
							mCond = "ends-with(string($c/@NAME)," + s[i] + ")";
						} else {
							mCond += " or ends-with(string($c/@NAME)," + s[i]
									+ ")";
						}

					}
					sQuery = "for $b in /XMLSAVE/DATAINFORMATION/SECTION,"
							+ "$c in $b/FIELDID where  " + "$b/@SECID = '"
							+ quoteLiteral(SectionCode) + "' and $b/@LISTID = '" + quoteLiteral(ListCode)
							+ "'  and $b/@FIELDTYPE='ACTUAL' and "
							+ "$b/@LISTTYPE='FIXEDCOLUMN' and ( " + mCond
							+ ")  return <FIELD>"
							+ "{string($c/@NAME)}~{string($c)}~"
							+ "{string($c/@TOTALTYPE )}</FIELD>";

				} else if (sFlag.trim().equals("MS")) {
					String s[] = colList.split(",");
					for (int i = 0; i < s.length; i++) {
						if (i == 0) {
							mCond = "contains(string($c/@NAME)," + s[i] + ")";
						} else {
							mCond += " or contains(string($c/@NAME)," + s[i]
									+ ")";
						}

					}
					sQuery = "for $b in  /XMLSAVE/DATAINFORMATION/SECTION,"
							+ "$c in $b/FIELDID where  " + "$b/@SECID = '"
							+ quoteLiteral(SectionCode) + "' and $b/@LISTID = '" + quoteLiteral(ListCode)
							+ "'  and $b/@FIELDTYPE='ACTUAL' and "
							+ "$b/@LISTTYPE='MULTISECTION' "
							+ " and ( " + mCond + " )return <FIELD>"
							+ "{string($c/@NAME)}~{string($c)}~"
							+ "{string($c/@TOTALTYPE )}</FIELD> ";

				}
			}
				break;
			}

			System.out.println("XML Query: " + sQuery);
			XQueryExpression exp = xquery.compileQuery(sQuery);

			StringTokenizer token = null;
			// Create Dnamic QueryObject for fire the query on Document
			DynamicQueryContext dynamicContext = new DynamicQueryContext();
			// Absolute paths such as /XMLSAVE resolve against this context node, which is parsed
			// from sStream on each call.
			dynamicContext.setContextNode(xquery.buildDocument(sStream));

			SequenceIterator books = exp.iterator(dynamicContext);

			if (sFlag.trim().equals("FP")) {

				NodeInfo bookData;

				while (true) {
					// next returns null once the sequence is exhausted, which ends the loop.
					bookData = (NodeInfo) books.next();
					if (bookData == null) {
						break;
					}
					// StringTokenizer skips empty tokens, so consecutive tildes collapse and a
					// trailing empty value (NAME~) leaves value as "". Tokens are taken in pairs,
					// name then value.
					token = new StringTokenizer(bookData.getStringValue(), "~");
					while (token.hasMoreElements()) {
						String name = (String) token.nextElement();
						String value = "";
						if (token.hasMoreElements()) {
							value = (String) token.nextElement();
						}
						arrXMLData.add(name.trim());
						arrXMLData.add(value);
					}
				}
			}else if (sFlag.trim().equals("FC")) {
				NodeInfo bookData;

				while (true) {
					bookData = (NodeInfo) books.next();
					if (bookData == null) {
						break;
					}
					// Limit -1 keeps trailing empty strings, so A~5~ still yields three parts with
					// a blank TOTALTYPE.
					String[] parts = bookData
							.getStringValue().split("~", -1);

					for (int p = 0; p < parts.length; p += 3) {
						String name = parts[p];
						String value = "";
						String fType = "";
						if (p + 1 < parts.length) {
							value = parts[p + 1];
						}
						if (p + 2 < parts.length) {
							fType = parts[p + 2];
						}

						// Only rows without a TOTALTYPE are kept. The name is cut from its last
						// underscore, so ROW1_6N becomes _6N. A name with no underscore makes
						// substring(-1) throw, which ends the whole read through the outer catch.
						if (fType.trim().equals("")) {
							name = name.trim();
							String x=name;
							name = name.substring(name.lastIndexOf("_"));
							arrXMLData.add(name.trim());
							arrXMLData.add(value);
						}

					}

				}
			}

			else if (sFlag.trim().equals("MS")) {

				NodeInfo bookData;
				while (true) {
					bookData = (NodeInfo) books.next();
					if (bookData == null) {
						break;
					}
					String[] parts = bookData
							.getStringValue().split("~", -1);

					for (int p = 0; p < parts.length; p += 3) {
						String name = parts[p];
						String value = "";
						String fType = "";
						if (p + 1 < parts.length) {
							value = parts[p + 1];
						}
						if (p + 2 < parts.length) {
							fType = parts[p + 2];
						}

						if (fType.trim().equals("")) {
							// Cut the name after the first 'R', then keep from the last '_' up to the first 'N'
							if (name.indexOf('R') != -1) {
								name = name.substring(0, name.indexOf('R') + 1);
							}
							// Worked case X_6NR: the cut after the first R keeps X_6NR, and the
							// underscore at 1 precedes the N at 3, so the name becomes _6N. If the
							// last underscore lies after the first N, the name is left as it is.
							if (name.indexOf('N') != -1 && name.lastIndexOf('_') != -1
									&& name.lastIndexOf('_') <= name.indexOf('N')) {
								name = name.substring(name.lastIndexOf('_'),name.indexOf('N') + 1);
							}

							arrXMLData.add(name.trim());
							arrXMLData.add(value);
						}

					}

				}

			}

		} catch (Exception e) {
			// Failures from compiling, parsing or reading all land here, and the list keeps the
			// entries added before the failure.
			e.printStackTrace();
		}
		System.out.println("GetXMLData:arrXMLData:  " + arrXMLData);
		return arrXMLData;
	}

	/**
	 * Runs one MS lookup on a fixed file with an empty group path, so fields are searched at any
	 * depth under the list, using a single suffix literal.
	 */
	public static void main(String[] args) {
		GetXMLData query = new GetXMLData(
				"C:\\ReportOutput\\XML\\Sample_Call_arrival_Hour_Wise_15_2006-03-10_1_4_1_V1.xml");
		ArrayList tb = new ArrayList();

		String grpByCol = "";
		tb = query.getXMLResult("Section1", "List1", "MS", grpByCol, "'_6N'");

	}

}
