/*
 * Runs one multi-section report extraction: it settles the query text, has
 * NewMultiSectionQueryProcessor fetch the data, and keeps the side results for later getters. For
 * query type NQ, NewFixedColumnQueryFormatter formats the WHERE and HAVING parts. An ORDER BY is
 * derived from field info when none is given, and NewParameterisedQueryFormatter assembles the
 * final query. Other types run sRepQuery as given. getRepeatingArray, getGroupByColumn and
 * getColCount return what startDataExtraction or the setters last stored.
 */
package com.ZalleLio.gen;

import com.ZalleLio.exception.StartDataExtractionException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class NewMultiSectionProcessFlow {

	/**
	 * Filled by startDataExtraction with element 1 of the processor's result and returned by
	 * getRepeatingArray.
	 */
	Vector vtRounding = new Vector();
	Vector vtGroupByColumn = new Vector();
	String databaseInfo = null;
	int iColumnCount = 0;
	NewFixedColumnQueryFormatter fqf = new NewFixedColumnQueryFormatter();
	NewMultiSectionQueryProcessor mqp = new NewMultiSectionQueryProcessor();
	NewParameterisedQueryFormatter pqf = new NewParameterisedQueryFormatter();
	ArrayList arColumnGrossTotalInfo = new ArrayList();
	/*
	 * Methods to feed the array with List info , like which list is repeating
	 * List id
	 */
	public void setRepeatingArray(Vector vtRounding) {
		this.vtRounding = vtRounding;

	}

	public Vector getRepeatingArray() {
		return this.vtRounding;
	}

	public void setGroupByColumn(Vector vtRounding) {
		this.vtGroupByColumn = vtRounding;

	}

	public Vector getGroupByColumn() {
		return this.vtGroupByColumn;
	}

	public int getColCount() {
		return iColumnCount;
	}

	/**
	 * Returns a vector holding the report data and the updated list info. Exceptions from query
	 * formatting or getMSReportData propagate as thrown. Only failures while unpacking the
	 * four-element result are wrapped in StartDataExtractionException, with the class and message
	 * joined by '!'.
	 */
	public Vector startDataExtraction(int iBatchId, int iRepId, int iSecId,
			int iListId, int iBranchId, int iUserId, Date dtGenerationDate,
			Date dtExecutionDate, Date dtBatchDate,
			ArrayList arMultiSectionInfo, String multiSectionType,
			String sRepQuery, String sSecName, String sListName,

			int No_Row_Per_Pages, ArrayList arMultiSectionListInfo,
			String databaseInfo, ArrayList arListWiseParameters,
			String Query_type, Vector vtParaValues, String Parameter_condition,
			ArrayList arGlobalParameter, String Query_Select,
			String Query_from, String Query_Where, String Query_Group,
			String Query_Order, String Query_Having)
			throws StartDataExtractionException, Exception {

		ArrayList arReportData = null;
		ArrayList arFinalData = null;

		// This local shadows the field; setGroupByColumn below stores into the field, so setting
		// the local to null later leaves the stored value intact.
		Vector vtGroupByColumn = null;
		Vector vtFinalData = new Vector();
		String final_query = sRepQuery;
		
		System.out	.println("NewMultiSectionProcessFlow.startDataExtraction:Process for Getting Report data Started");

		// Query_type is compared trimmed and ignoring case; QB and unknown types keep final_query
		// as sRepQuery, the same as SP.
		if (Query_type.trim().equalsIgnoreCase("NQ")) {

			final_query = fqf.getFormattedQuery(iBatchId, dtBatchDate, iRepId,
					iBranchId, dtGenerationDate, dtExecutionDate, iUserId,
					Query_Where, Query_Having);

			// The formatter's result is split at '¢' into WHERE and HAVING; without that marker
			// indexOf gives -1 and substring throws before any query runs.
			int indexOf = final_query.indexOf("¢");
			Query_Where = final_query.substring(0, indexOf);
			Query_Having = final_query
					.substring(indexOf + 1, final_query.length());
			Query_Order = getFinalOrderClause(arMultiSectionInfo, Query_Order);
			final_query = pqf.getFormattedQuery(Query_Select, Query_from,
					Query_Where, Query_Group, Query_Order, Query_Having,
					arGlobalParameter, vtParaValues, Parameter_condition);

		}

		else if (Query_type.trim().equalsIgnoreCase("SP")) {
			final_query = sRepQuery;

		}

		else if (Query_type.trim().equalsIgnoreCase("QB")) {
		}
		Runtime.getRuntime().gc();
		Vector vtFinalVector = mqp.getMSReportData(final_query,
				arMultiSectionInfo, iSecId, iListId, sSecName, sListName,
				No_Row_Per_Pages, arMultiSectionListInfo, databaseInfo,
				Query_type, iBatchId, dtBatchDate, iRepId, iBranchId,
				dtGenerationDate, dtExecutionDate, iUserId, vtParaValues,
				arListWiseParameters, arGlobalParameter);
		Runtime.getRuntime().gc();
		
		long heap_size2 = mqp.usedMemory();
		System.out.println("NMSPF: memory consumed " +heap_size2);
		
		// These are read after getMSReportData so they reflect this run.
		iColumnCount = mqp.getColCount();
		arColumnGrossTotalInfo = mqp.getColumnGrossTotalInfo();

		try {

			

			arReportData = (ArrayList) vtFinalVector.elementAt(0);
			Vector vtRounding = (Vector) vtFinalVector.elementAt(1);
			vtGroupByColumn = (Vector) vtFinalVector.elementAt(2);
			arMultiSectionListInfo = (ArrayList) vtFinalVector.elementAt(3);

			vtFinalData.addElement(arReportData);
			vtFinalData.addElement(arMultiSectionListInfo);

			setRepeatingArray(vtRounding);
			setGroupByColumn(vtGroupByColumn);
			
			heap_size2 = mqp.usedMemory();
			System.out.println("NMSPFL:memory consumed at the end of startdataextraction() method" +heap_size2);
			
			arReportData = null;
			arFinalData = null;

			vtGroupByColumn = null;

		} catch (Exception e) {

			throw new StartDataExtractionException(e.getClass() + "!"
					+ e.getMessage());
		}

		finally {

			arReportData = null;
			arFinalData = null;

			vtGroupByColumn = null;

		}

		return vtFinalData;

	}

	/**
	 * Collects, in field-info order, the return-value names of fields whose order/group flag is
	 * nonzero and whose level is neither null nor 'null'. An exception is printed and the names
	 * gathered so far are returned.
	 */
	public ArrayList getOrderbyColumn(ArrayList sectionFieldInfo) {
		ArrayList arColumn = new ArrayList();
		try {

			for (int j = 0; j < sectionFieldInfo.size(); j = j + NewReportProperties.NUM_MS_FIELD_INFO) {

				int req_OrderBy = ((Integer) sectionFieldInfo.get(j + NewReportProperties.ORDERBY_GROUPBY_REQ))
						.intValue();

				String orderBy_level = (String) sectionFieldInfo.get(j + NewReportProperties.ORDERBY_GROUPBY_LEVEL);

				boolean checkFormula = true;
				if (req_OrderBy != 0 && orderBy_level != null
						&& !orderBy_level.trim().equals("null")) {
					arColumn.add((String) sectionFieldInfo.get(j + NewReportProperties.RETURN_VALUE_NAME));
				}

			}

		}

		catch (Exception e) {

			System.out
					.println("Exception thrown by NewMultiSectionProcessFlow:getOrderbyColumn: is ===== "
							+ e);

		}
		return arColumn;
	}

	
	/**
	 * When no ORDER BY is given (null, 'null' or blank), builds 'ORDER BY a,b' from
	 * getOrderbyColumn, or returns '' when no field qualifies. A given clause is returned
	 * upper-cased as a whole.
	 */
	public String getFinalOrderClause(ArrayList arMultiSectionListInfo,
			String Query_Order) throws Exception {
		
		String tempQuery_Order = "";

		try {
			ArrayList arOrderbyColumn = getOrderbyColumn(arMultiSectionListInfo);
			if (Query_Order == null || Query_Order.trim().equals("null")) {
				Query_Order = "";
			}
			if (Query_Order.trim().equals("")) {
				tempQuery_Order = "";
				for (int i = 0; i < arOrderbyColumn.size(); i++) {
					if (i == 0) {
						tempQuery_Order = "ORDER BY "
								+ arOrderbyColumn.get(i);
					} else {
						tempQuery_Order = tempQuery_Order + ","
								+ arOrderbyColumn.get(i);
					}
				}
			} 
			else {
				tempQuery_Order = Query_Order.toUpperCase();
			}			

		}

		catch (Exception e) {

			System.out
					.println("Exception thrown by NewMultiSectionProcessFlow:getOrderbyColumn is ===== "
							+ e);

		}
		
		return tempQuery_Order;
	}

}
