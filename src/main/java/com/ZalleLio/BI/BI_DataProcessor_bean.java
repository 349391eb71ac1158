/*
 * Builds the cell values and formatting metadata for a tabular report from one SELECT statement,
 * all inside the seven-argument constructor. The constructor opens a connection and calls
 * getColInfo, which reads each selected column's display settings and the report builder's total,
 * break and format options into sColInfo, repLayout and Break_On_Cols_Pos. It then calls getData,
 * which runs the query, stores every cell as a string in the flat list arrData, derives a width
 * for each column and adds the page layout settings to repLayout. The two steps share the
 * connection, the statement stmt1 and the index field i, so getColInfo must run first, and the
 * connection is closed in a finally block.
 */
package com.ZalleLio.BI;

import com.ZalleLio.cConnection;
import com.ZalleLio.util.KautLogger;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Keeps one report's column metadata, layout settings and cell values in fields that the
 * constructor fills in a single pass.
 */
class BI_DataProcessor_bean implements Serializable {

    private String sQuery = "";
    /**
     * The model, user and preference ids filter both the column metadata query and the builder
     * query; mBuildId picks the layout row in getData.
     */
    private int mModelId;
    private int mBuildId;
    private int mBatchId;
    private int mPrefId;
    private int mUserId;
    /**
     * Sets the number of sColInfo rows and is the row stride of arrData, so it must equal the
     * number of items in the select list.
     */
    private int noCols = 0;
    /**
     * Shared loop index reused by almost every loop in both methods; each loop resets it before
     * use, so no value carries meaning from one step to the next.
     */
    private int i = 0;
    private Connection con = null;
    private Statement stmt = null;
    private ResultSet rs = null, rs1 = null;
    private Statement stmt1 = null;
    /**
     * Holds the 1-based select-list positions of the break columns, in builder order; it stays
     * null when the builder row has no Break_On_Cols value.
     */
    private int[] Break_On_Cols_Pos;
    /**
     * Maps setting names to strings; because each value passes through String.valueOf, a SQL NULL
     * is stored as the text "null", not as a missing key.
     */
    private Hashtable repLayout;
    /**
     * Row-major cell list with noCols entries per row, so the cell for row r and column c sits at
     * index r * noCols + c.
     */
    private ArrayList arrData;
    /**
     * One row of 20 slots per column: 0 to 10 as listed in getColInfo, 11 to 13 the page, gross
     * and sub total flags ("1" or "-1"), and 14 the width; "-1" marks a setting as unset.
     */
    private String sColInfo[][];
    KautLogger logger = new KautLogger(this);

    /**
     * Creates only the empty layout map and data list; no connection is opened and sColInfo stays
     * null.
     */
    public BI_DataProcessor_bean() {
        repLayout = new Hashtable();
        arrData = new ArrayList();
    }

    public BI_DataProcessor_bean(String sQuery, int mModelId, int mBuildId, int mBatchId, int mPrefId, int mUserId, int noCols) {
        this.sQuery = sQuery;
        this.mModelId = mModelId;
        this.mBuildId = mBuildId;
        this.mBatchId = mBatchId;
        this.mPrefId = mPrefId;
        this.mUserId = mUserId;
        this.noCols = noCols;

        repLayout = new Hashtable();
        arrData = new ArrayList();

        // Only slots 0 to 14 of each 20-slot row are ever written.
        sColInfo = new String[this.noCols][20];

        // The connection is opened before the try, so the finally block only closes a connection
        // this constructor obtained; a RuntimeException from getColInfo skips getData but still
        // closes it.
        makeConnection();
        try {
            getColInfo();
            getData();
        } finally {
            releaseConnection();
        }
    }

    /**
     * Cuts the select list out of sQuery, looks up each item in the column metadata table and
     * records its settings by position, then reads the builder row and marks total and break
     * columns through the name-to-position map colNames.
     */
    public void getColInfo() {

        // Uppercasing makes the items match Upper(Alias_name+'.'+Column_Name) in the lookup and
        // lets the " FROM " search work whatever the query's case; getData later runs this
        // uppercased text.
        sQuery = sQuery.trim().toUpperCase();
        // Takes the text between the first space and the last " FROM ", for example "select
        // Sale.Plant, Sale.S_Amt from Sale" gives "SALE.PLANT, SALE.S_AMT".
        String qCols = sQuery.substring(sQuery.indexOf(" ", 0), sQuery.lastIndexOf(" FROM ")).trim();

        StringTokenizer stCol = new StringTokenizer(qCols, ",");

        // Keys are Alias_Name.Column_Name exactly as the database returns them, and values are
        // 1-based positions in the select list.
        Hashtable colNames = new Hashtable();
        String sVal = null;

        try {

            stmt1 = con.createStatement();
            PreparedStatement colStmt = con.prepareStatement("Select distinct(Display_Name),Column_name,Alias_Name,RT_data_type,Float_Prefix,Float_Suffix,Float_Decimal,Float_Precision,Negative_Values_Red,"
                    + "Negative_Values_Display,Number_Format,String_Format,Null_Values,Currency"
                    + " from  rt_data_model_col_users_m where Upper(Alias_name+'.'+Column_Name)= ? and User_Id= ?"
                    + " and Model_Id= ? And User_pref_id= ? ");
            // Advanced for matched and unmatched items alike, so sColInfo rows keep select-list
            // order and line up with result set columns in getData.
            i = 0;
            while (stCol.hasMoreElements()) {

                sVal = stCol.nextToken().trim();

                colStmt.setString(1, sVal);
                colStmt.setInt(2, mUserId);
                colStmt.setInt(3, mModelId);
                colStmt.setInt(4, mPrefId);
                rs1 = colStmt.executeQuery();
                if (rs1.next()) {

                    //0=DisplayName,1=DataType,2=Float_Decimal,3=Precision,4=Float_Prefix,5=Float_Suffix,
                    // 6=RedNegativeVal,7=DisplayNegativeVal,8=Currency,9=Number Format/String Format,10=Null Values
                    sColInfo[i][0] = rs1.getString("Display_Name");
                    // A missing display name, or the literal text "null", falls back to the column
                    // name.
                    if(sColInfo[i][0]==null || sColInfo[i][0].equals("null"))
                        sColInfo[i][0] = rs1.getString("Column_name");

                    sColInfo[i][1] = rs1.getString("RT_Data_Type");
                    // Only type "N" reads the numeric settings; any other type sets slots 2 to 8
                    // to "-1" and takes its format from String_Format.
                    if (sColInfo[i][1].equals("N")) {
                        sColInfo[i][2] = rs1.getString("Float_Decimal");
                        if (sColInfo[i][2] == null || sColInfo[i][2].equals("null")) {
                            // "-1" here tells getData to skip rounding for this column.
                            sColInfo[i][2] = "-1";
                        }
                        sColInfo[i][3] = rs1.getString("Float_Precision");
                        if (sColInfo[i][3] == null || sColInfo[i][3].equals("null")) {
                            // Unlike the other numeric settings, a missing precision defaults to
                            // "1".
                            sColInfo[i][3] = "1";
                        }
                        sColInfo[i][4] = rs1.getString("Float_Prefix");
                        if (sColInfo[i][4] == null || sColInfo[i][4].equals("null")) {
                            sColInfo[i][4] = "-1";
                        }
                        sColInfo[i][5] = rs1.getString("Float_Suffix");
                        if (sColInfo[i][5] == null || sColInfo[i][5].equals("null")) {
                            sColInfo[i][5] = "-1";
                        }
                        sColInfo[i][6] = rs1.getString("Negative_Values_Red");
                        if (sColInfo[i][6] == null || sColInfo[i][6].equals("null")) {
                            sColInfo[i][6] = "-1";
                        }
                        sColInfo[i][7] = rs1.getString("Negative_Values_Display");
                        if (sColInfo[i][7] == null || sColInfo[i][7].equals("null")) {
                            sColInfo[i][7] = "-1";
                        }
                        sColInfo[i][8] = rs1.getString("Currency");
                        if (sColInfo[i][8] == null || sColInfo[i][8].equals("null")) {
                            sColInfo[i][8] = "-1";
                        }
                        sColInfo[i][9] = rs1.getString("Number_Format");
                        if (sColInfo[i][9] == null || sColInfo[i][9].equals("null")) {
                            sColInfo[i][9] = "-1";
                        }
                    } else {
                        sColInfo[i][2] = "-1";
                        sColInfo[i][3] = "-1";
                        sColInfo[i][4] = "-1";
                        sColInfo[i][5] = "-1";
                        sColInfo[i][6] = "-1";
                        sColInfo[i][7] = "-1";
                        sColInfo[i][8] = "-1";
                        sColInfo[i][9] = rs1.getString("String_Format");
                        if (sColInfo[i][9] == null || sColInfo[i][9].equals("null")) {
                            sColInfo[i][9] = "-1";
                        }
                    }
                    sColInfo[i][10] = rs1.getString("Null_Values");
                    if (sColInfo[i][10] == null || sColInfo[i][10].equals("null")) {
                        sColInfo[i][10] = "-1";
                    }

                    //set default for PageTotal,GrossTotal,SubTotal column
                    sColInfo[i][11] = "-1";
                    sColInfo[i][12] = "-1";
                    sColInfo[i][13] = "-1";
                    // i is incremented before the put, so the stored position is 1-based: the
                    // first column maps to 1 and the total loops below write sColInfo[0].
                    i++;
                    // Hashtable lookup is case-sensitive, so names in the builder's column lists
                    // must match the stored Alias_Name and Column_Name case exactly.
                    colNames.put(rs1.getString("Alias_Name") + "." + rs1.getString("Column_Name"), new Integer(i));
                } else {
                    // An item with no metadata row shows its uppercased text as the heading, and
                    // its type slot "-1" keeps it out of numeric handling in getData.
                    sColInfo[i][0] = sVal;
                    for (int c = 1; c < 14; c++) {
                        sColInfo[i][c] = "-1";
                    }
                    i++;
                }
            }
            // Re-executing colStmt closes the previous result set under JDBC rules, so only the
            // last one needs closing here.
            rs1.close();
            colStmt.close();

            // Only the first builder row for this user, model and preference is used.
            rs1 = stmt1.executeQuery("Select PageTotal_Cols,SubTotal_Cols,GrossTotal_Cols,SubSubTotal,Report_Name,"
                    + "Break_On_Cols,Serial_No_Required,Row_Per_Page,Report_Format From RT_Report_Builder_M where "
                    + "User_Id= " + mUserId + " and Model_Id= " + mModelId + " And User_pref_id= " + mPrefId + " ");
            if (rs1.next()) {
                
                String sCols = rs1.getString("PageTotal_Cols");
                if (sCols != null && !sCols.equals("null")) {
                    // Lists are colon-separated names; a name missing from colNames is skipped, so
                    // totals apply only to columns found in the metadata table.
                    StringTokenizer stCols = new StringTokenizer(sCols, ":");
                    while (stCols.hasMoreElements()) {
                        String s = stCols.nextToken().trim();
                        Integer pos = (Integer) colNames.get(s);
                        if (pos == null) continue;
                        i = pos.intValue();
                        // Slot 11 flags a page total; the two loops below set slot 12 for gross
                        // totals and slot 13 for subtotals in the same way.
                        sColInfo[i - 1][11] = "1";
                    }
                }
                
                sCols = rs1.getString("GrossTotal_Cols");
                if (sCols != null && !sCols.equals("null")) {
                    StringTokenizer stCols = new StringTokenizer(sCols, ":");
                    while (stCols.hasMoreElements()) {
                        String s = stCols.nextToken().trim();
                        Integer pos = (Integer) colNames.get(s);
                        if (pos == null) continue;
                        i = pos.intValue();
                        sColInfo[i - 1][12] = "1";
                    }
                }
                
                sCols = rs1.getString("SubTotal_Cols");
                if (sCols != null && !sCols.equals("null")) {
                    StringTokenizer stCols = new StringTokenizer(sCols, ":");
                    while (stCols.hasMoreElements()) {
                        String s = stCols.nextToken().trim();
                        Integer pos = (Integer) colNames.get(s);
                        if (pos == null) continue;
                        i = pos.intValue();
                        sColInfo[i - 1][13] = "1";
                    }
                }
                
                sCols = rs1.getString("Break_On_Cols");
                if (sCols != null && !sCols.equals("null")) {
                    StringTokenizer stCols = new StringTokenizer(sCols, ":");
                    int j1 = 0;
                    // The array length equals the number of listed names; if CUSTOMER.REGION is
                    // second in the select list, its entry is 2.
                    Break_On_Cols_Pos = new int[stCols.countTokens()];
                    while (stCols.hasMoreElements()) {
                        String s = stCols.nextToken().trim();
                        Integer pos = (Integer) colNames.get(s);
                        Break_On_Cols_Pos[j1] = pos.intValue();
                        j1++;
                    }
                }
                
                // getData branches on Report_Format, so it is stored here before the data query
                // runs.
                repLayout.put("Report_Name", String.valueOf(rs1.getString("Report_Name")));
                repLayout.put("Report_Format", String.valueOf(rs1.getString("Report_Format")));
                repLayout.put("Row_Per_Page", String.valueOf(rs1.getString("Row_Per_Page")));
                repLayout.put("Serial_No_Required", String.valueOf(rs1.getString("Serial_No_Required")));
                repLayout.put("SubSubTotal", String.valueOf(rs1.getString("SubSubTotal")));
            }
        } catch (SQLException e1) {
            logger.error("Exception occured in getColInfo", e1);
            // Rethrowing unchecked aborts the constructor before getData, while its finally block
            // still closes the connection.
            throw new RuntimeException(e1);
        }
    }

    public void makeConnection() {

        con = new cConnection().getReportToolConnection();
    }

    /**
     * A failure on close is only logged, so it never hides an exception already thrown by
     * getColInfo.
     */
    public void releaseConnection() {

        try {

            con.close();
        } catch (SQLException e1) {
            logger.error("Exception in releaseconnection", e1);
        }
    }

    /**
     * Runs the report query, stores each cell in arrData, computes column widths into sColInfo
     * slot 14, then loads the page layout for mBuildId, or for builder 0 when that row is absent.
     */
    public void getData() {

        try {

            // Starts at zero and keeps the longest raw value seen for each column.
            int colSize[] = new int[noCols];

            stmt = con.createStatement();

            rs = stmt.executeQuery(sQuery);
            while (rs.next()) {
                // Result set columns are 1-based, hence i + 1 for column i.
                for (i = 0; i < noCols; i++) {
                    String str = rs.getString(i + 1);
                    // A SQL NULL is stored as an empty string and does not count toward the width.
                    if (str == null) {
                        arrData.add("");
                        continue;
                    }
                    // Width is measured before rounding, so 12.3456 counts seven characters even
                    // if it is shown as 12.35.
                    if (str.length() > colSize[i]) {
                        colSize[i] = str.length();
                    }

                    // Round numeric columns to their configured decimal places
                    if (sColInfo[i][1].equals("N") && !sColInfo[i][2].equals("-1")) {

                        // Slot 2 gives the number of decimal places and slot 3 the precision
                        // string; the rounding itself is done by
                        // NumberFormatter.precisionRounding.
                        int len = Integer.parseInt(sColInfo[i][2]);
                        str = NumberFormatter.precisionRounding(str, sColInfo[i][3], len);
                    }
                    arrData.add(str);
                }
            }

            rs.close();
            stmt.close();

            int k = 0;
            i = 0;

            while (i < arrData.size()) {
                // k stops at i + noCols, so setting i = k moves to the next row; each cell goes to
                // the log as its own entry.
                for (k = i; k < noCols + i; k++) {
                    logger.info(arrData.get(k) + " ");
                }
                logger.info("");
                i = k;
            }

            for (i = 0; i < noCols; i++) {
                if (sColInfo[i][1].equals("N")) {
                    // A format whose dot is at index 2 or later replaces the data width with the
                    // format length: "#,##0.00" has its dot at index 5, so the width becomes 8.
                    if (sColInfo[i][9].indexOf(".") > 1) {

                        colSize[i] = sColInfo[i][9].length();
                    }
                    // Each set prefix, suffix or currency adds its length plus one separator:
                    // width 8 with prefix "Rs" becomes 11.
                    colSize[i] += (sColInfo[i][4].equals("-1") ? 0 : sColInfo[i][4].length() + 1)
                            + (sColInfo[i][5].equals("-1") ? 0 : sColInfo[i][5].length() + 1)
                            + (sColInfo[i][8].equals("-1") ? 0 : sColInfo[i][8].length() + 1);
                }
                // A column is never narrower than its heading text.
                if (colSize[i] < sColInfo[i][0].length()) {
                    colSize[i] = sColInfo[i][0].length();
                }

                sColInfo[i][14] = String.valueOf(colSize[i]);
            }

            int totLength = 0;
            for (i = 0; i < noCols; i++) {
                totLength += colSize[i];
            }

            int len = 0, totLen = 0;

            // HTML widths become whole percentages by integer division, and the last column takes
            // the rest so the sum is 100: widths 10, 30 and 20 out of 60 give 16%, 50% and 34%.
            if (repLayout.get("Report_Format").equals("HTML")) {
                for (i = 0; i < noCols - 1; i++) {
                    len = (colSize[i] * 100) / totLength;
                    totLen += len;
                    sColInfo[i][14] = String.valueOf(len) + "%";
                    logger.info(sColInfo[i][14] + " ");
                }
                totLen = 100 - totLen;
                // After the loop i equals noCols - 1, so this writes the last column.
                sColInfo[i][14] = String.valueOf(totLen) + "%";
                logger.info(sColInfo[i][14] + " ");
            } else {
                // Other formats keep plain character widths.
                for (i = 0; i < noCols; i++) {
                    sColInfo[i][14] = String.valueOf(colSize[i]);
                    logger.info(sColInfo[i][14] + " ");
                }
                logger.info("");
            }

            // Fetch the report layout of this builder, falling back to the default builder 0
            try {

                // Reuses stmt1 from getColInfo; a SQLException in this block is only logged, so
                // the report continues with whatever layout keys were set.
                rs1 = stmt1.executeQuery("Select Builder_Id,Print_CoName,Co_Align,Co_Font,Co_FontSize, Co_FontStyle,"
                        + "Print_Branch,Branch_Align,Branch_Font,Branch_FontSize, Branch_FontStyle,Print_Add,Add_Align,"
                        + "Add_Font,Add_FontSize, Add_FontStyle,ColHead_Font, ColHead_FontSize,ColHead_FontStyle,"
                        + "Content_Font, Content_FontSize,Content_FontStyle,Break_On_Col_Display from Rt_Report_Builder_Layout "
                        + "where Builder_id = " + mBuildId + " ");
                if (rs1.next()) {

                    repLayout.put("Print_CoName", String.valueOf(rs1.getString("Print_CoName")));
                    repLayout.put("Co_Align", String.valueOf(rs1.getString("Co_Align")));
                    repLayout.put("Co_Font", String.valueOf(rs1.getString("Co_Font")));
                    repLayout.put("Co_FontSize", String.valueOf(rs1.getString("Co_FontSize")));
                    repLayout.put("Co_FontStyle", String.valueOf(rs1.getString("Co_FontStyle")));
                    repLayout.put("Print_Branch", String.valueOf(rs1.getString("Print_Branch")));
                    repLayout.put("Branch_Font", String.valueOf(rs1.getString("Branch_Font")));
                    repLayout.put("Branch_FontSize", String.valueOf(rs1.getString("Branch_FontSize")));
                    repLayout.put("Branch_FontStyle", String.valueOf(rs1.getString("Branch_FontStyle")));
                    repLayout.put("Print_Add", String.valueOf(rs1.getString("Print_Add")));
                    repLayout.put("Add_Font", String.valueOf(rs1.getString("Add_Font")));
                    repLayout.put("Add_FontSize", String.valueOf(rs1.getString("Add_FontSize")));
                    repLayout.put("Add_FontStyle", String.valueOf(rs1.getString("Add_FontStyle")));
                    repLayout.put("ColHead_Font", String.valueOf(rs1.getString("ColHead_Font")));
                    repLayout.put("ColHead_FontSize", String.valueOf(rs1.getString("ColHead_FontSize")));
                    repLayout.put("ColHead_FontStyle", String.valueOf(rs1.getString("ColHead_FontStyle")));
                    repLayout.put("Content_Font", String.valueOf(rs1.getString("Content_Font")));
                    repLayout.put("Content_FontSize", String.valueOf(rs1.getString("Content_FontSize")));
                    repLayout.put("Content_FontStyle", String.valueOf(rs1.getString("Content_FontStyle")));
                    repLayout.put("Break_On_Col_Display", String.valueOf(rs1.getString("Break_On_Col_Display")));

                } else {
                    // The first result set is closed before stmt1 runs the fallback query for
                    // builder 0.
                    rs1.close();
                    rs1 = stmt1.executeQuery("Select Builder_Id,Print_CoName,Co_Align,Co_Font,Co_FontSize, "
                            + "Co_FontStyle,Print_Branch,Branch_Align,Branch_Font,Branch_FontSize, Branch_FontStyle,Print_Add,Add_Align,"
                            + "Add_Font,Add_FontSize, Add_FontStyle,ColHead_Font, ColHead_FontSize,ColHead_FontStyle,Content_Font, "
                            + "Content_FontSize,Content_FontStyle,Break_On_Col_Display from Rt_Report_Builder_Layout  where "
                            + "Builder_id = 0 ");
                    if (rs1.next()) {

                        repLayout.put("Print_CoName", String.valueOf(rs1.getString("Print_CoName")));
                        repLayout.put("Co_Align", String.valueOf(rs1.getString("Co_Align")));
                        repLayout.put("Co_Font", String.valueOf(rs1.getString("Co_Font")));
                        repLayout.put("Co_FontSize", String.valueOf(rs1.getString("Co_FontSize")));
                        repLayout.put("Co_FontStyle", String.valueOf(rs1.getString("Co_FontStyle")));
                        repLayout.put("Print_Branch", String.valueOf(rs1.getString("Print_Branch")));
                        repLayout.put("Branch_Font", String.valueOf(rs1.getString("Branch_Font")));
                        repLayout.put("Branch_FontSize", String.valueOf(rs1.getString("Branch_FontSize")));
                        repLayout.put("Branch_FontStyle", String.valueOf(rs1.getString("Branch_FontStyle")));
                        repLayout.put("Print_Add", String.valueOf(rs1.getString("Print_Add")));
                        repLayout.put("Add_Font", String.valueOf(rs1.getString("Add_Font")));
                        repLayout.put("Add_FontSize", String.valueOf(rs1.getString("Add_FontSize")));
                        repLayout.put("Add_FontStyle", String.valueOf(rs1.getString("Add_FontStyle")));
                        repLayout.put("ColHead_Font", String.valueOf(rs1.getString("ColHead_Font")));
                        repLayout.put("ColHead_FontSize", String.valueOf(rs1.getString("ColHead_FontSize")));
                        repLayout.put("ColHead_FontStyle", String.valueOf(rs1.getString("ColHead_FontStyle")));
                        repLayout.put("Content_Font", String.valueOf(rs1.getString("Content_Font")));
                        repLayout.put("Content_FontSize", String.valueOf(rs1.getString("Content_FontSize")));
                        repLayout.put("Content_FontStyle", String.valueOf(rs1.getString("Content_FontStyle")));
                        repLayout.put("Break_On_Col_Display", String.valueOf(rs1.getString("Break_On_Col_Display")));

                    }
                    rs1.close();
                    // The collected layout values are logged only on the fallback path.
                    logger.info(repLayout.values());
                }
            } catch (SQLException e1) {
                logger.error("Exception occured in getData", e1);
            }
            //CompanyName details
            if("1".equals(repLayout.get("Print_CoName")))
                repLayout.put("CompanyName","Acme Corp");
            
            //BranchName details
            if("1".equals(repLayout.get("Print_Branch")))
            {
                // Entered only when Print_Branch is exactly "1"; the constant-first equals above
                // also skips safely when the key is missing.
                logger.info("Branch Name ");
                repLayout.put("BranchName","Acme Corp");
            }
            //Address details
            if("1".equals(repLayout.get("Print_Add")) && ("1".equals(repLayout.get("Print_CoName")) || "1".equals(repLayout.get("Print_Branch"))) )
            {
                // Address keys are added only when Print_Add is "1" and the company or branch name
                // is printed as well.
                logger.info("Add1 ");
                repLayout.put("Add1","100 Sample Road");
                repLayout.put("Add2","Block - A");
                repLayout.put("City","Sampletown");
                repLayout.put("Pin","000000");
            }
            if(repLayout.get("Report_Format").equals("HTML"))
            {
                logger.info("Html");
            }
        } catch (SQLException e) {
            // A failure in the data query is logged, not rethrown, so the constructor still
            // returns with whatever rows arrData already holds.
            logger.error("Exception in getdata below", e);

        }
    }

    /**
     * Runs one report for a six-item query; the arguments fill, in order, the query, model, build,
     * batch, preference and user ids and noCols, which matches the six selected columns.
     */
    public static void main(String args[]) {

        new BI_DataProcessor_bean("select Sale.Acc_Type, Sale.Plant, Sale.Acc_Head, Sale.S_Month, Sale.S_Year, Sale.S_Amt from Sale", 103, 101, 0, 1, 1, 6);
    }
}
