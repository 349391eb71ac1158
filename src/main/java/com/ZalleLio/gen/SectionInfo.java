/*
 * Loads the lists that make up one report section and runs them as a group. The constructor stores
 * the section's settings and then reads the section's list rows from the local database. It builds
 * either ListInfo or ListInfoSap objects, depending on the generator class recorded for those
 * rows, and keeps them in Lists in row order. Most other methods pass a call on to every list, and
 * the getters join the per-list results in that same order. executeRepQuery runs the lists'
 * queries in repeated passes so that nested lists are re-run, then closes every list.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;
import com.ZalleLio.exception.GetReportAttributesException;
import com.ZalleLio.util.KautLogger;
import com.evnelio.custom.ifReportGen;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import net.avman.RRSupport.tagResults;

public class SectionInfo {

    /**
     * Owning report, passed on to each list built for this section.
     */
    ReportFieldInfo ContainingReport;
    int iRptId;
    int SectionId = 0;
    String Section_code = null;
    String Section_name_0 = null;
    String Section_name_1 = null;
    String Column_Name = null;
    String Col_name_comb_query = null;
    String Row_Name = null;
    String row_name_comb_query = null;
    String Table_Column_Name = null;
    String Table_Row_Name = null;
    String Starting_Data_Field = null;
    String Common_Query_Select = null;
    String Common_Query_From = null;
    String Common_Query_Where = null;
    String Header_Col = null;
    String Header_Row = null;
    String Header_Col_Table = null;
    String Header_Row_Table = null;
    String Header_Col_Query = null;
    String Header_Row_Query = null;
    int Total_Flag = 0;
    int iBatchId = -1;
    int iUserId = -1;
    /**
     * Holds the section's lists in the order the query returned them. The constructor fills it
     * through only one of the two loaders, so after construction it holds only ListInfo objects or
     * only ListInfoSap objects.
     */
    ArrayList Lists = new ArrayList();
    /**
     * After loading, this is the first ListInfo built, or null if the section has none. The loops
     * in updateQueryBuffers, delCustomSectionData, setParams and executeRepQuery later reassign it
     * to the list they are working on.
     */
    public ListInfo li;
    ListInfoSap lis;
    String sapQuery;
    /**
     * Generator class name read in getListDetails, or "" when none was read. Its form picks the
     * branch in both getListDetails and executeRepQuery.
     */
    String sapDetails;
    StringBuffer sbCommonSelect = new StringBuffer();
    StringBuffer sbCommonFrom = new StringBuffer();
    StringBuffer sbCommonWhere = new StringBuffer();
    int CommonCount = 0;//no of fields common to all Lists in Report
    int CommonFieldCount = 0;//no of fields in Lists because of Common
    String ViewName;
    ReportOrders RepOrds;
    KautLogger logger = new KautLogger(this);

    public SectionInfo() {
    }

    public SectionInfo(ReportFieldInfo ContainingReport, int iRptId, int SectionId, String Section_code, String Section_name_0, String Section_name_1, String Column_Name, String Col_name_comb_query, String Row_Name, String row_name_comb_query, String Table_Column_Name, String Table_Row_Name, String Starting_Data_Field, String Common_Query_Select, String Common_Query_From, String Common_Query_Where, String Header_Col, String Header_Row, String Header_Col_Table, String Header_Row_Table, String Header_Col_Query, String Header_Row_Query, int Total_Flag, ReportOrders RepOrds) throws GetReportAttributesException {
        this.ContainingReport = ContainingReport;
        this.iRptId = iRptId;
        this.SectionId = SectionId;
        this.Section_code = Section_code;
        this.Section_name_0 = Section_name_0;
        this.Section_name_1 = Section_name_1;
        this.Column_Name = Column_Name;
        this.Col_name_comb_query = Col_name_comb_query;
        this.Row_Name = Row_Name;
        this.row_name_comb_query = row_name_comb_query;
        this.Table_Column_Name = Table_Column_Name;
        this.Table_Row_Name = Table_Row_Name;
        this.Starting_Data_Field = Starting_Data_Field;
        this.Common_Query_Select = Common_Query_Select;
        this.Common_Query_From = Common_Query_From;
        this.Common_Query_Where = Common_Query_Where;
        this.Header_Col = Header_Col;
        this.Header_Row = Header_Row;
        this.Header_Col_Table = Header_Col_Table;
        this.Header_Row_Table = Header_Row_Table;
        this.Header_Col_Query = Header_Col_Query;
        this.Header_Row_Query = Header_Row_Query;
        this.Total_Flag = Total_Flag;
        this.RepOrds = RepOrds;
        // The fields must be assigned before this call, because the list queries use iRptId and
        // SectionId and each new list receives this section and RepOrds.
        getListDetails();
    }

    /**
     * Reads Cust_Rep_Gen_Class for every list of this report section; when several rows come back,
     * only the last row's value is kept in sapDetails. Any failure, including one from the list
     * loaders, is logged and rethrown as GetReportAttributesException carrying the exception class
     * and message.
     */
    private void getListDetails() throws GetReportAttributesException {
        try {
            String sQuery = "SELECT  Cust_Rep_Gen_Class "
                    + "    FROM RT_REPORT_LIST_M,RT_GENERIC_MASTERS_M WHERE RT_GENERIC_MASTERS_M.mst_id=RT_REPORT_LIST_M.List_type "
                    + "    and REP_ID=" + iRptId
                    + "    AND REP_SEC_START= " + SectionId;
            tagResults saprs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery, 0);
            while (saprs.next()) {
                sapDetails = saprs.Field("Cust_Rep_Gen_Class");
            }
            // Without this, a section with no list rows would leave sapDetails null, and the
            // trim() calls below and in executeRepQuery would throw.
            if (sapDetails == null) {
                sapDetails = "";
            }
            if (saprs != null) {
                saprs.close();
            }
            // A non-empty generator class without a package name selects the SAP lists
            if (!sapDetails.trim().contains(".") && !sapDetails.trim().equals("")) {
                addListsSapForSection();
            } else {
                addListsForSection();
            }

        } catch (Exception e) {
            logger.error("Exception in getListDetails", e);
            throw new GetReportAttributesException(e.getClass() + e.getMessage());
        }
    }//!getListDetails

    /**
     * Builds one ListInfo per list row of this report section, passing this section to each one,
     * and appends each to Lists through addListInfo.
     */
    private void addListsForSection() throws GetReportAttributesException {

        try {
            String sQuery = "SELECT List_id,List_code,List_name_0,List_name_1,RT_GENERIC_MASTERS_M.MST_CODE List_type, "
                    + "   Rep_Query, No_Row_Per_Page, Total_No_Column,Data_Column,Totalling_Column, "
                    + "    Multi_Section_Type,Fixed_Page_Groupby_Req ,RT_REPORT_LIST_M.Query_type, "
                    + "   RT_REPORT_LIST_M.Parameter_condition,Query_Select,Query_from, Query_Where, "
                    + "   Query_Group,Query_Order, Query_Having, Cust_Rep_Gen_Class "
                    + "    FROM RT_REPORT_LIST_M,RT_GENERIC_MASTERS_M WHERE RT_GENERIC_MASTERS_M.mst_id=List_type "
                    + "    and REP_ID=" + iRptId
                    + "    AND REP_SEC_START= " + SectionId;

            tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery, 0);
            ListInfo first = null;
            while (rs.next()) {
                li = new ListInfo(
                        ContainingReport,
                        this,
                        iRptId, SectionId, rs.getInt("List_id"),
                        rs.Field("List_code"), rs.Field("List_name_0"), rs.Field("List_name_1"),
                        rs.Field("List_type"), rs.Field("Rep_Query"),
                        rs.getInt("No_Row_Per_Page"), rs.getInt("Total_No_Column"),
                        rs.getInt("Data_Column"), rs.getInt("Totalling_Column"), rs.Field("Multi_Section_Type"),
                        rs.getInt("Fixed_Page_Groupby_Req"), rs.Field("Query_type"), rs.Field("Parameter_condition"),
                        rs.Field("Query_Select"), rs.Field("Query_from"), rs.Field("Query_Where"),
                        rs.Field("Query_Group"), rs.Field("Query_Order"), rs.Field("Query_Having"), RepOrds,
                        rs.Field("Cust_Rep_Gen_Class"));

                if (first == null) {
                    first = li;
                }

                addListInfo(li);
            }
            // Leaves li on the first list rather than the last one built; it stays null when the
            // query returned no rows.
            li = first;
            rs.close();
        } catch (Exception e) {
            logger.error("Exception in addListsForSection", e);
            throw new GetReportAttributesException(e.getClass() + e.getMessage());
        }
    }

    /**
     * Uses the same query and row-to-constructor mapping as addListsForSection but creates
     * ListInfoSap objects, and leaves lis on the first one.
     */
    private void addListsSapForSection() throws GetReportAttributesException {

        try {
            String sQuery = "SELECT List_id,List_code,List_name_0,List_name_1,RT_GENERIC_MASTERS_M.MST_CODE List_type, "
                    + "   Rep_Query, No_Row_Per_Page, Total_No_Column,Data_Column,Totalling_Column, "
                    + "    Multi_Section_Type,Fixed_Page_Groupby_Req ,RT_REPORT_LIST_M.Query_type, "
                    + "   RT_REPORT_LIST_M.Parameter_condition,Query_Select,Query_from, Query_Where, "
                    + "   Query_Group,Query_Order, Query_Having, Cust_Rep_Gen_Class "
                    + "    FROM RT_REPORT_LIST_M,RT_GENERIC_MASTERS_M WHERE RT_GENERIC_MASTERS_M.mst_id=List_type "
                    + "    and REP_ID=" + iRptId
                    + "    AND REP_SEC_START= " + SectionId;

            tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery, 0);
            ListInfoSap first = null;
            while (rs.next()) {
                lis = new ListInfoSap(
                        ContainingReport,
                        this,
                        iRptId, SectionId, rs.getInt("List_id"),
                        rs.Field("List_code"), rs.Field("List_name_0"), rs.Field("List_name_1"),
                        rs.Field("List_type"), rs.Field("Rep_Query"),
                        rs.getInt("No_Row_Per_Page"), rs.getInt("Total_No_Column"),
                        rs.getInt("Data_Column"), rs.getInt("Totalling_Column"), rs.Field("Multi_Section_Type"),
                        rs.getInt("Fixed_Page_Groupby_Req"), rs.Field("Query_type"), rs.Field("Parameter_condition"),
                        rs.Field("Query_Select"), rs.Field("Query_from"), rs.Field("Query_Where"),
                        rs.Field("Query_Group"), rs.Field("Query_Order"), rs.Field("Query_Having"), RepOrds,
                        rs.Field("Cust_Rep_Gen_Class"));

                if (first == null) {
                    first = lis;
                }

                addListInfoSap(lis);
            }
            lis = first;
            rs.close();
        } catch (Exception e) {
            logger.error("Exception in addListsSapForSection", e);
            throw new GetReportAttributesException(e.getClass() + e.getMessage());
        }

    }

    public int getSectionId() {
        return SectionId;
    }

    public void addListInfo(ListInfo li) {
        Lists.add(li);
    }

    public void addListInfoSap(ListInfoSap lis) {
        Lists.add(lis);
    }

    /**
     * Returns the field itself, so anything a caller adds to it changes this section's lists.
     */
    public ArrayList getLists() {
        return Lists;
    }

    public int getListsSize() {
        return Lists.size();
    }

    public String getListsSizeInString() {
        return String.valueOf(Lists.size());
    }

    /**
     * Records the user id and passes it on to every list.
     */
    public void setUserId(int iUserId) {
        this.iUserId = iUserId;
        for (int i = 0; i < Lists.size(); i++) {
            ((ListInfo) Lists.get(i)).setUserId(iUserId);
        }
    }

    /**
     * A list contributes columns only when its getGroupCheck result equals its own ListId, unless
     * the section has exactly one list, which always contributes. listCheck counts the
     * contributing lists and is passed to each. For example, with three lists where only the
     * second fails the check, the first gets 0 and the third gets 1.
     */
    public ArrayList getColumnNames() {
        int j = 0;
        int listCheck = 0;
        ArrayList colNames = new ArrayList();
        for (int i = 0; i < Lists.size(); i++) {
            ListInfo li = (ListInfo) Lists.get(i);
            j = li.getGroupCheck();
            if (j == li.ListId || Lists.size() == 1) {
                ArrayList colTemp = li.getColumnNames(listCheck);
                colNames.addAll(colTemp);
                listCheck++;
            }
        }
        return colNames;
    }

    /**
     * Joins each list's total column names in list order.
     */
    public Vector getTotalColumnNames() {
        Vector totalColumns = new Vector();
        for (int i = 0; i < Lists.size(); i++) {
            totalColumns.addAll(((ListInfo) Lists.get(i)).getTotalColumnNames());
        }
        return totalColumns;
    }

    public ArrayList getDerbyColumns() {
        ArrayList colNames = new ArrayList();
        for (int i = 0; i < Lists.size(); i++) {
            ListInfo li = (ListInfo) Lists.get(i);
            ArrayList colTemp = li.getDerbyColumns();
            colNames.addAll(colTemp);
        }
        return colNames;
    }

    public ArrayList getRolePrefixes() {
        ArrayList rolePrefixes = new ArrayList();
        for (int i = 0; i < Lists.size(); i++) {
            ListInfo li = (ListInfo) Lists.get(i);
            ArrayList colTemp = li.getRolePrefixes();

            rolePrefixes.addAll(colTemp);
        }
        return rolePrefixes;
    }

    /**
     * Asks each list in order and returns the first non-null generator; returns null when no list
     * has one for name.
     */
    public ifReportGen getReportGenClass(String name) {
        ifReportGen rslt = null;
        for (int i = 0; i < Lists.size(); i++) {
            ListInfo li = (ListInfo) Lists.get(i);
            rslt = li.getReportGenClass(name);
            if (rslt != null) {
                return rslt;
            }
        }
        return null;
    }

    /**
     * getRolePrefixesMappedToDerbyFieldName used to get the mapping of Derby
     * Field Name with Role Prefix.
     *
     * @return - ArrayList with Map Items.
     */
    public ArrayList getRolePrefixesMappedToDerbyFieldName() {
        ArrayList rolePrefixesList = new ArrayList();
        for (int i = 0; i < Lists.size(); i++) {
            ListInfo li = (ListInfo) Lists.get(i);
            ArrayList tempList = li.getRolePrefixesMappedToDerbyFieldName();
            rolePrefixesList.addAll(tempList);
        }
        return rolePrefixesList;

    }

    /**
     * Joins each list's group names in list order and prints each list's part to standard output.
     */
    public ArrayList getDerbyGrpName() {
        ArrayList derbyGrpNameArray = new ArrayList();
        for (int i = 0; i < Lists.size(); i++) {
            this.li.getFieldCount();
            ListInfo li = (ListInfo) Lists.get(i);
            ArrayList tempList = li.getDerbyGrpName();
            System.out.println(tempList);
            derbyGrpNameArray.addAll(tempList);
        }
        return derbyGrpNameArray;
    }

    public void setParametersDefault() {
        for (int i = 0; i < Lists.size(); i++) {
            ((ListInfo) Lists.get(i)).setParametersDefault();
        }
    }

    public void setParametersUserLevel(int userId) {
        for (int i = 0; i < Lists.size(); i++) {
            ((ListInfo) Lists.get(i)).setParametersUserLevel(userId);
        }
    }

    /**
     * Stores the batch id and has each list rebuild its query buffers with it; li is left on the
     * last list.
     */
    public void updateQueryBuffers(int iBatchId) {
        this.iBatchId = iBatchId;
        int TotNumFields = 0;
        for (int i = 0; i < Lists.size(); i++) {
            li = (ListInfo) Lists.get(i);
            li.updateQueryBuffers(iBatchId);
            TotNumFields += li.getFieldCount();
        }
    }

    /**
     * Counts one query per list.
     */
    public int getNumQueries() {
        return Lists.size();
    }

    public ArrayList getCustomReportParam(int UserId, int batchId) throws Exception {
        ArrayList paramList = new ArrayList();
        for (int i = 0; i < Lists.size(); i++) {
            ListInfo li = (ListInfo) Lists.get(i);
            paramList.addAll(li.getCustomReportParam(UserId, batchId));
        }
        return paramList;
    }

    /**
     * A viewerId of 0 deletes each list's saved data for batchId; any other value deletes that
     * viewer's data for each list, and batchId is not used.
     */
    public void delCustomSectionData(int viewerId, int batchId) throws Exception {
        for (int i = 0; i < Lists.size(); i++) {
            li = (ListInfo) Lists.get(i);
            if (viewerId == 0) {
                li.delCustomSaveListData(batchId);
            } else {
                li.delCustomListData(viewerId);
            }
        }
    }

    /**
     * Passes the same global and list-wise parameter lists to every list.
     */
    public void setParams(ArrayList Global, ArrayList Listwise) {
        for (int i = 0; i < Lists.size(); i++) {
            li = (ListInfo) Lists.get(i);
            li.setParams(Global, Listwise);
        }
    }

    /**
     * Runs every list's query for the given dates and user. The branch test is the inverse of the
     * one in getListDetails, so the branch taken matches the type of object held in Lists.
     */
    public final void executeRepQuery(Date batchDate, Date genDataAsOn, Date executionDate, int UserId) throws Exception {
        if (sapDetails.trim().contains(".") || sapDetails.trim().equals("")) {

            // Lists with a custom generator get init0 once, before any query runs.
            for (int i = 0; i < Lists.size(); i++) {
                li = (ListInfo) Lists.get(i);
                if (li.customrptgen != null) {
                    li.customrptgen.init0(li, UserId);
                }
            }
            // The first pass runs every list in state 0 and creates its result tables. A pass
            // repeats while a list stopped on a nested record (state 3): later passes continue that
            // list's loop and, after it has moved on, run the lists after it again (state 4: query
            // again), so a nested list gets the rows of each of the outer list's records.
            boolean ContNested = true;
            while (ContNested) {
                ContNested = false;
                for (int i = 0; i < Lists.size(); i++) {
                    li = (ListInfo) Lists.get(i);
                    if (li.QueryState == 0) {
                        li.executeRepQuery(batchDate, genDataAsOn, executionDate, UserId);
                        li.createResultTables();
                    } else if (li.QueryState == 3 || ContNested) {
                        if (li.QueryState == 4) {
                            li.executeRepQuery(batchDate, genDataAsOn, executionDate, UserId);
                        }
                        // Only lists with a custom generator loop over their records; other lists
                        // reached here do nothing.
                        if (li.customrptgen != null) {
                            li.customrptgen.initLoop();
                            li.loopRecords();
                        }
                    }
                    if (li.QueryState == 3) {
                        ContNested = true;
                    }
                }
            }
            // Lists are closed only after a whole pass leaves no list in state 3.
            for (int i = 0; i < Lists.size(); i++) {
                li = (ListInfo) Lists.get(i);
                li.close();
            }

        } else {
            for (int i = 0; i < Lists.size(); i++) {
                lis = (ListInfoSap) Lists.get(i);
            }
            // This branch applies the same pass logic to ListInfoSap objects, but no init0 call is
            // made before the passes.
            boolean ContNested = true;
            while (ContNested) {
                ContNested = false;
                for (int i = 0; i < Lists.size(); i++) {
                    lis = (ListInfoSap) Lists.get(i);
                    if (lis.QueryState == 0) {
                        lis.executeRepQuery(batchDate, genDataAsOn, executionDate, UserId);
                        lis.createResultTables();
                    } else if (lis.QueryState == 3 || ContNested) {
                        if (lis.QueryState == 4) {
                            lis.executeRepQuery(batchDate, genDataAsOn, executionDate, UserId);
                        }
                        if (lis.customrptgen != null) {
                            lis.customrptgen.initLoop();
                            lis.loopRecords();
                        }
                    }
                    if (lis.QueryState == 3) {
                        ContNested = true;
                    }
                }
            }
            for (int i = 0; i < Lists.size(); i++) {
                lis = (ListInfoSap) Lists.get(i);
                lis.close();
            }
        }
    }

    /**
     * Each list receives the batch id together with its zero-based position in Lists.
     */
    public void setBatchId(int iBatchId) {
        this.iBatchId = iBatchId;
        for (int i = 0; i < Lists.size(); i++) {
            ((ListInfo) Lists.get(i)).setBatchId(iBatchId, i);
        }
    }

    /**
     * Only constructs a ReportFieldInfo and discards it.
     */
    public static void main(String s[]) throws Exception {
        ReportFieldInfo rd = new ReportFieldInfo(53);
    }

}
