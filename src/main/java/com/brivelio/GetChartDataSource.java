/*
 * Reads report metadata from report-tool tables through a cConnection, giving lists to chart
 * data-source selection. Each query method opens a connection into con, keeps its Statement and
 * ResultSet in the shared stmt and rs fields, and copies every row's columns into one flat
 * ArrayList. For example, getReports returns id, code, id, code. Each query method calls
 * releaseConnection in a finally block, which closes rs and stmt and hands con back to
 * cConnection. Because the three fields are shared, calls on one instance must not overlap.
 * SQLExceptions are printed, and whatever was collected so far is returned. splitList and
 * placeholders turn comma-separated inputs into bound IN-list parameters.
 */
package com.brivelio;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class GetChartDataSource {
	/**
	 * Source and release point for every connection used here.
	 */
	cConnection		userCon	= new cConnection();

	/**
	 * Connection, statement and result set of the current query; all three are shared by every
	 * method.
	 */
	Connection		con		= null;

	ResultSet		rs		= null;

	Statement		stmt	= null;

	/**
	* This method calls the java Class for getting the DB connection
	**/

	private void makeConnection() {
		try {
			// Any exception is only printed, leaving con unchanged.
			con = userCon.getReportToolConnection();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "ER", ignoring case, lists all registered reports as id and code. Any other type lists the
	 * builder reports of user userRole that have a non-empty name. The result alternates id and
	 * name, for example ["3","R1","7","R2"].
	 */
	public ArrayList getReports(String dataSourceType, int userRole) {
		System.out.println("in GetChartDataSource getReports() :");
		ArrayList arrReps = new ArrayList();
		String mQuery = "";
		if (dataSourceType.equalsIgnoreCase("ER"))
			mQuery = "Select Distinct Rep_Id, Rep_Code From RT_REPORT_REGISTER_M Order By Rep_code";
		else {
			mQuery = "Select Builder_ID,Report_Name from rt_report_builder_m "+
					"  where User_ID='"+ userRole+"' and Report_Name <> ''  Order  By Report_Name ";
			System.out.println("in GetChartDataSource BI get report :");
		}
		try {
			makeConnection();
			this.stmt = this.con.createStatement();
			this.rs = this.stmt.executeQuery(mQuery);
			while (this.rs.next()) {
				arrReps.add(rs.getString(1));
				arrReps.add(rs.getString(2));
			}
			System.out.println("arrReps  " + arrReps);
		}
		catch (SQLException e) {
			System.out.println("Exception:Report Selection " + e.getMessage());
		}
		finally {
			releaseConnection();
		}
		System.out.println("GetChartDataSource getReports():arrReps: " + arrReps);
		return arrReps;
	}

	// Gets the column names and data types of a BI report builder entry
	public ArrayList getBIFields(int iBuilderID) {
		System.out.println("getBIFields ():");
		String mQuery = " ", mQuery1 = " ";
		ArrayList arrColsInfo = new ArrayList();
		ArrayList arrColsInfo1 = new ArrayList();

		String dataSourceType = "BI";

		// First looks up the model, user and preference ids of the builder entry; these key the
		// column query below.
		mQuery1 = "Select Model_ID,User_ID,User_Pref_ID from rt_report_builder_m "
				+ " Where Builder_Id= " + iBuilderID + " ";

		try {
			makeConnection();
			this.stmt = this.con.createStatement();
			this.rs = this.stmt.executeQuery(mQuery1);
			while (this.rs.next()) {
				arrColsInfo.add(rs.getString(1));
				arrColsInfo.add(rs.getString(2));
				arrColsInfo.add(rs.getString(3));
			}
			// An unknown builder id yields an empty list. The return still runs the finally block,
			// so the connection is released.
			if (arrColsInfo.isEmpty())
				return arrColsInfo1;
			mQuery = "select DISTINCT Column_Name,Data_Type FROM  RT_DATA_MODEL_COL_USERS_M "
					+ "WHERE Model_Id=? and User_Id=? and User_Pref_Id=?";
			PreparedStatement pstmt = this.con.prepareStatement(mQuery);
			// The plain Statement is closed before stmt is replaced, so releaseConnection later
			// closes the prepared one. Closing a JDBC Statement also closes its ResultSet.
			this.stmt.close();
			this.stmt = pstmt;
			// If several builder rows matched, only the first row's three ids are bound.
			pstmt.setString(1, (String) arrColsInfo.get(0));
			pstmt.setString(2, (String) arrColsInfo.get(1));
			pstmt.setString(3, (String) arrColsInfo.get(2));
			this.rs = pstmt.executeQuery();

			int maxRow = 0;
			int maxCol = 0;
			int mRow = 0;
			int mCol = 0;
			while (this.rs.next()) {
				// The result holds pairs of column name and data type.
				arrColsInfo1.add(rs.getString(1));
				arrColsInfo1.add(rs.getString(2));
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			releaseConnection();
		}

		System.out.println("arrColsInfo1 >> " + arrColsInfo1);
		return arrColsInfo1;
	}

	/**
	 * Returns the report's section codes in Section_Code order.
	 */
	public ArrayList getSection(String repId, int userRole) {
		ArrayList arrSection = new ArrayList();
		String mQuery = "";
		mQuery = "Select Section_code from rt_report_section_m where rep_id=?"
				+ " Order By Section_Code";
		try {
			makeConnection();
			PreparedStatement pstmt = this.con.prepareStatement(mQuery);
			this.stmt = pstmt;
			pstmt.setString(1, repId);
			this.rs = pstmt.executeQuery();
			while (this.rs.next()) {
				arrSection.add(rs.getString(1));
			}
		}
		catch (SQLException e) {
			System.out.println("Exception:Report Selection " + e.getMessage());
		}
		finally {
			releaseConnection();
		}

		return arrSection;
	}

	public ArrayList getList(String repId, String secCode, int userRole) {
		ArrayList arrList = new ArrayList();
		String mQuery = "";
		// Each comma-separated section becomes its own bound value. For example, "'S1','S2'" binds
		// repId at 1, S1 at 2 and S2 at 3, with "IN (?,?)" in the SQL.
		ArrayList secValues = splitList(secCode);
		mQuery = "Select List_Code,Mst_Code,Section_Code  from rt_report_list_m A,rt_generic_masters_m B,rt_report_section_m  C"
				+ "  Where B.Mst_ID=A.List_Type and c.Sec_id=a.rep_sec_start and a.rep_id=c.rep_id"
				+ " and a.Rep_id= ?"
				+ " And Section_Code IN ("
				+ placeholders(secValues.size())
				+ ") Order By List_Code";
		try {
			makeConnection();
			PreparedStatement pstmt = this.con.prepareStatement(mQuery);
			this.stmt = pstmt;
			pstmt.setString(1, repId);
			for (int i = 0; i < secValues.size(); i++) {
				pstmt.setString(i + 2, (String) secValues.get(i));
			}
			this.rs = pstmt.executeQuery();
			while (this.rs.next()) {
				// Each row adds a triple: list code, master code and section code.
				arrList.add(rs.getString(1));
				arrList.add(rs.getString(2));
				arrList.add(rs.getString(3));
			}
		}
		catch (SQLException e) {
			System.out.println("Exception:Report Selection " + e.getMessage());
		}
		finally {
			releaseConnection();
		}
		return arrList;
	}

	// Gets the builder ids and report names of a user's BI reports
	public ArrayList getBIPrefId(int userRole) {
		ArrayList arrPref = new ArrayList();
		String mQuery = "";
		mQuery = "Select Builder_ID,Report_Name from rt_report_builder_m "
				+ "Where User_ID= "+ userRole + "";
		try {
			makeConnection();
			this.stmt = this.con.createStatement();
			this.rs = this.stmt.executeQuery(mQuery);
			while (this.rs.next()) {
				arrPref.add(rs.getString(1));
				arrPref.add(rs.getString(2));
			}
		}
		catch (SQLException e) {
			System.out.println("Exception:Report Selection " + e.getMessage());
		}
		finally {
			releaseConnection();
		}
		return arrPref;
	}

	public ArrayList getFields(String dataSourceType, String repId, String listType, String secCode,
	    String listCode) {
		String mQuery = "";
		ArrayList arrColsInfo = new ArrayList();
		ArrayList params = new ArrayList();
		if (dataSourceType.equalsIgnoreCase("ER")) {
			// Both ER list types bind repId, secCode and listCode, in that order, and return three
			// columns per row.
			if (listType.equalsIgnoreCase("Multi Section")) {
				mQuery = "Select Field_Name,Return_Value_Name,Field_Data_Type"
						+ " From RT_MULTI_SECTION_FIELDS_M A,Rt_Report_List_M B,RT_Report_Section_M C"
						+ " Where A.Rep_Id = ?" + "  And C.Section_Code =?"
						+ " AND List_code = ?"
						+ " And A.Rep_ID = b.Rep_Id" + " And A.Rep_Id=C.Rep_Id"
						+ " And A.Sec_Id=C.Sec_Id And A.List_Id=b.List_Id And A.Sec_Id=B.rep_sec_Start"
						+ " Order BY A.Sec_Id,A.List_Id";
				params.add(repId);
				params.add(secCode);
				params.add(listCode);
			} else if (listType.equalsIgnoreCase("Fixed Column")) {
				mQuery = "Select Col_id,A.Column_Name,Col_Data_Type"
						+ " From RT_REPORT_LIST_COL_M A,Rt_Report_List_M B,RT_Report_Section_M C"
						+ " Where A.Rep_Id = ?" + " And C.Section_Code=?"
						+ " AND List_code=?"
						+ " And A.Rep_ID = b.Rep_Id" + " And A.Rep_Id=C.Rep_Id"
						+ " And A.Sec_Id=C.Sec_Id And A.List_Id=b.List_Id And A.Sec_Id=B.rep_sec_Start"
						+ " Order BY A.Sec_Id,A.List_Id";
				params.add(repId);
				params.add(secCode);
				params.add(listCode);
			}
		} else if (dataSourceType.equalsIgnoreCase("BI")) {
			System.out.println("GetChartDataSource.getFields() for BI######");
			mQuery = "";
			// The BI query has no parameters and no filter, so it returns every distinct column
			// name and type in the table.
			mQuery = "select DISTINCT Column_Name,Data_Type FROM  RT_DATA_MODEL_COL_USERS_M ";
		}

		try {
			makeConnection();
			PreparedStatement pstmt = this.con.prepareStatement(mQuery);
			this.stmt = pstmt;
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, (String) params.get(i));
			}
			System.out.println("Query ======?" + mQuery);
			this.rs = pstmt.executeQuery();
			int maxRow = 0;
			int maxCol = 0;
			int mRow = 0;
			int mCol = 0;
			while (this.rs.next()) {
				arrColsInfo.add(rs.getString(1));
				arrColsInfo.add(rs.getString(2));
				// BI rows add two values; ER rows add three.
				if (!dataSourceType.equalsIgnoreCase("BI"))
					arrColsInfo.add(rs.getString(3));
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			releaseConnection();
		}
		System.out.println("out of GetChartDataSource getFields() :and pass (arrColsInfo) " + arrColsInfo);
		return arrColsInfo;

	}

	/**
	 * Works like getFields, but can exclude columns named in filterCols. Multi Section compares
	 * them with Return_Value_Name and Fixed Column with A.Column_Name.
	 */
	public ArrayList getFilteredFields(String dataSourceType, String repId, String listType,
	    String secCode, String listCode, String filterCols) {
		String mQuery = "";
		ArrayList arrColsInfo = new ArrayList();
		ArrayList params = new ArrayList();
		if (dataSourceType.equalsIgnoreCase("ER")) {
			if (listType.equalsIgnoreCase("Multi Section")) {
				mQuery = "Select Field_Name,Return_Value_Name,Field_Data_Type"
						+ " From RT_MULTI_SECTION_FIELDS_M A,Rt_Report_List_M B,RT_Report_Section_M C"
						+ " Where A.Rep_Id = ?" + "  And C.Section_Code =?"
						+ " AND List_code = ?"
						+ " And A.Rep_ID = b.Rep_Id" + " And A.Rep_Id=C.Rep_Id"
						+ " And A.Sec_Id=C.Sec_Id And A.List_Id=b.List_Id And A.Sec_Id=B.rep_sec_Start" + (splitList(filterCols).isEmpty() ? "" : " And Return_Value_Name not in("+placeholders(splitList(filterCols).size())+")")
						+" Order BY A.Sec_Id,A.List_Id ";
				params.add(repId);
				params.add(secCode);
				params.add(listCode);
				// Filter values follow the three fixed parameters, so they bind from index 4 on.
				params.addAll(splitList(filterCols));
			} else if (listType.equalsIgnoreCase("Fixed Column")) {
				mQuery = "Select Col_id,A.Column_Name,Col_Data_Type"
						+ " From RT_REPORT_LIST_COL_M A,Rt_Report_List_M B,RT_Report_Section_M C"
						+ " Where A.Rep_Id = ?" + " And C.Section_Code=?"
						+ " AND List_code=?"
						+ " And A.Rep_ID = b.Rep_Id" + " And A.Rep_Id=C.Rep_Id"
						+ " And A.Sec_Id=C.Sec_Id And A.List_Id=b.List_Id And A.Sec_Id=B.rep_sec_Start" + (splitList(filterCols).isEmpty() ? "" : " And A.Column_Name not in("+placeholders(splitList(filterCols).size())+")")
						+" Order BY A.Sec_Id,A.List_Id";
				params.add(repId);
				params.add(secCode);
				params.add(listCode);
				params.addAll(splitList(filterCols));
			}
		} else if (dataSourceType.equalsIgnoreCase("BI")) {
			mQuery = "";
		}
		try {
			makeConnection();
			PreparedStatement pstmt = this.con.prepareStatement(mQuery);
			this.stmt = pstmt;
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, (String) params.get(i));
			}
			this.rs = pstmt.executeQuery();
			int maxRow = 0;
			int maxCol = 0;
			int mRow = 0;
			int mCol = 0;
			while (this.rs.next()) {
				arrColsInfo.add(rs.getString(1));
				arrColsInfo.add(rs.getString(2));
				arrColsInfo.add(rs.getString(3));
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			releaseConnection();
		}
		System.out.println("out of GetChartDataSource getfilterdFields() :and pass (arrColsInfo) " + arrColsInfo);
		return arrColsInfo;

	}

	/** Builds a grid of field data types from the fixed page field names (DF<row>_<col>)
	 **/

	public String[][] getFixedPageFields(String dataSourceType, String repId, String listType,
	    String secCode, String listCode, int filterFlag) {
		System.out.println("in GetChartDataSource getfixPageFields() :");
		String mQuery = "";
		String[][] arrFixedPage = null;
		mQuery = "Select Field_ID,Field_Name,Field_Data_Type,Section_code,List_Code,A.Sec_id,A.List_id "
				+ " From RT_MAPPING_FIELDS A,Rt_Report_List_M B,RT_Report_Section_M C"
				+ " Where A.Rep_Id = ?" + " And C.Section_Code=?"
				+ " AND List_code=?"
				+ " And A.Rep_ID = b.Rep_Id" + " And A.Rep_Id=C.Rep_Id"
				+ " And A.Sec_Id=C.Sec_Id And A.List_Id=b.List_Id And A.Sec_Id=B.rep_sec_Start And Field_Name Like 'DF%'"
				+ " Order BY A.Sec_Id,A.List_Id";

		try {
			makeConnection();
			PreparedStatement pstmt = this.con.prepareStatement(mQuery);
			this.stmt = pstmt;
			pstmt.setString(1, repId);
			pstmt.setString(2, secCode);
			pstmt.setString(3, listCode);
			this.rs = pstmt.executeQuery();
			int maxRow = 0;
			int maxCol = 0;
			int mRow = 0;
			int mCol = 0;
			String[] sLen = secCode.split(",");
			int mList = sLen.length;
			sLen = secCode.split(",");
			int mSec = sLen.length;
			while (this.rs.next()) {
				String sCol = rs.getString(2);
				if (sCol == null)
					sCol = "";
				// For "DF3_2", substring(2, indexOf("_")) gives "3" for the row, and the text
				// after "_" gives "2" for the column.
				mRow = Integer.parseInt(sCol.substring(2, sCol.indexOf("_")));
				if (maxRow < mRow) {
					maxRow = mRow;
				}
				mCol = Integer.parseInt(sCol.substring(sCol.indexOf("_") + 1));
				if (maxCol < mCol) {
					maxCol = mCol;
				}
			}
			arrFixedPage = new String[maxRow][maxCol];
			// Running the prepared statement again starts the rows over for the filling pass, now
			// that the array size is known.
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String sCol = rs.getString(2);
				mCol = Integer.parseInt(sCol.substring(sCol.indexOf("_") + 1));
				mCol--; 
				mRow = Integer.parseInt(sCol.substring(2, sCol.indexOf("_")));
				mRow--;
				arrFixedPage[mRow][mCol] = rs.getString("Field_Data_Type");
			}
			for (int i = 0; i < arrFixedPage.length; i++) {
				for (int j = 0; j < arrFixedPage[i].length; j++) {
				}
				System.out.println("");
			}

		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			releaseConnection();
		}
		return arrFixedPage;
	}

	// Splits a comma separated list of values, removing surrounding single quotes
	private static ArrayList splitList(String list) {
		ArrayList values = new ArrayList();
		if (list == null)
			return values;
		String[] parts = list.split(",");
		for (int i = 0; i < parts.length; i++) {
			String v = parts[i].trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'"))
				v = v.substring(1, v.length() - 1).replace("''", "'");
			values.add(v);
		}
		return values;
	}

	/**
	 * Comma-separated question marks for an IN list: 3 gives "?,?,?" and 0 gives "".
	 */
	private static String placeholders(int count) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++) {
			if (i > 0)
				sb.append(",");
			sb.append("?");
		}
		return sb.toString();
	}

	/**This method closes the open Resultset and statement and database Connection **/

	public void releaseConnection() {
		try {
			// If closing rs or stmt throws, the later steps, including handing con back, are
			// skipped.
			if (this.rs != null)
				this.rs.close();
			if (this.stmt != null)
				this.stmt.close();
			userCon.releaseConnection(con);
		}
		catch (SQLException e) {
			System.out.println("Error in closing DB Connection " + e.getMessage());
		}
	}

	public static void main(String args[]) {
		String mDataSourceType = "ER";
		String mListType = "Fixed Page";
		String mRepId = "5";
		String mSectionCode = "Sheet1";
		String mListCode = "List1";
		int mFilterFlag = 2;

		GetChartDataSource cd = new GetChartDataSource();

		// Sample run that prints the columns of builder entry 137.
		ArrayList a = cd.getBIFields(137);
		System.out.println(" arry : " + a);

	}

}
