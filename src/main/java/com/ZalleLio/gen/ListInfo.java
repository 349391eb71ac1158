/*
 * Turns one list of a report section, keyed by report, section and list id, into a filled result
 * table, working from stored metadata. The constructor loads the list's field definitions from the
 * local metadata database, and setParametersDefault or setParametersUserLevel loads its filter
 * parameters. getFormattedQuery joins the stored query parts with filters built from parameter
 * values and global parameters. A run calls updateQueryBuffers to fix the batch table and view
 * names, then executeRepQuery to open the source query, then createResultTables to create the
 * Derby table and copy rows into it with page and line numbers, then close to finish and record
 * the table in run_tables. An optional custom generator class, loaded by name, can rewrite the
 * query, see each record and steer the copy loop through QueryState, while status text goes to a
 * DbReportProcessor held in a shared EvnelioSource.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;
import com.ZalleLio.cConnection;
import com.ZalleLio.exception.ExecuteRepQueryException;
import com.ZalleLio.exception.GetReportAttributesException;
import com.ZalleLio.util.KautLogger;
import com.evnelio.custom.ifReportGen;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import net.avman.RRSupport.tagResults;

/**
 * Per-run state (batch id, open result set, insert statement, page and line counters, table name)
 * lives in instance fields, so the methods of one run share it and must be called in the order
 * given above.
 */
public class ListInfo implements IFListInfo {

    ReportFieldInfo ContainingReport;
    SectionInfo ContainingSection;
    int iRepId,  iSecId,  ListId;
    static int length = 0;
    String List_code,  List_name_0,  List_name_1,  List_type,  Rep_Query;
    int No_Row_Per_Page,  Total_No_Column,  Data_Column,  Totalling_Column;
    public int paramUserId;
    public int userID = 0;
    String sapQuery = null;
    public String ReportStatus = null;
    /**
     * Registry of report processors keyed by report id; executeRepQuery and createResultTables
     * write this list's processor back into it after changing its ReportStatus.
     */
    EvnelioSource kautSource = new EvnelioSource();
    /**
     * Replaced in executeRepQuery by the processor already registered for this report, when there
     * is one, so status text lands on the object other readers of kautSource see.
     */
    DbReportProcessor RptProcessor = new DbReportProcessor();
    String Multi_Section_Type;
    int Fixed_Page_Groupby_Req;
    String Query_type,  Parameter_condition,  Query_Select,  Query_from,  Query_Where,  Query_Group,  Query_Order,  Query_Having;
    int QueryNum;
    String Cust_Rep_Gen_Class;
    ReportOrders RepOrds;
    /**
     * Stays -1 until updateQueryBuffers or setBatchId sets it; table, view and run_tables names
     * are built from it.
     */
    public int iBatchId = -1;
    public int ReportType;
    int iUserId = -1;
    /**
     * GroupJoinStmt is built by updateQueryBuffers; when GroupSelectStmt or GroupUpdateStmt is
     * null, createResultTables opens no statement for it.
     */
    String GroupSelectStmt = null,  GroupUpdateStmt = null,  GroupJoinStmt = null;
    ArrayList GroupingFields,  GroupedFields,  SapData;
    /**
     * FiledInfo entries in the order addFields loads them (by return_value_id); that position
     * fixes both the column order of the created table and each field's placeholder index in the
     * insert.
     */
    ArrayList Fields = new ArrayList();
    ArrayList<ParameterInfo> parameters = new ArrayList<ParameterInfo>();
    /**
     * Scratch reference reused by several methods: addFields leaves it on the first loaded field,
     * while updateWithFieldIno and getTotalColumnNames leave it on the last one visited.
     */
    FiledInfo fi;

    public ReportFieldInfo getContainingReport() {
        return ContainingReport;
    }
    /**
     * These buffers are only appended to in the shown methods, never cleared, so each call of
     * updateQueryBuffers adds to the text an earlier call left.
     */
    StringBuffer SelFields = new StringBuffer();
    StringBuffer SelTables = new StringBuffer();
    StringBuffer OuterJoin = new StringBuffer();
    StringBuffer SelWhere = new StringBuffer();
    String TableName;
    OrderByInfo orders = new OrderByInfo();
    String repQuery;
    public tagResults results;
    /**
     * When null, updateQueryBuffers builds a plain view over the batch table instead of an outer
     * join from the grouping table.
     */
    String GroupingName = null;
    boolean OwnsGrouping = false;
    String ViewName = null;
    private Connection conQuery;
    private cConnection userCon = new cConnection();
    private Statement st;
    private ResultSet rs;
    private CallableStatement call;
    public tagResults Results;
    public ifReportGen customrptgen = null;
    public IncrementalReport IncRep = null;
    /**
     * Set from the custom generator's handleRecord for each row; loopRecords reads 2, 3 and 4 as
     * skip, stop-after-insert and stop-before-insert, and sets it to 4 when the loop ends with a
     * custom generator.
     */
    public int QueryState = 0;
    /**
     * Filled by setParams in groups of five: parameter name, syntax, value, type and display flag.
     */
    Vector vtParaValues = new Vector();
    ArrayList arGlobalParameter = new ArrayList();
    KautLogger logger = new KautLogger(this);
    tagResults tr;

    public void printMappings() {
        for (int i = 0; i < Fields.size(); i++) {
            FiledInfo fi = (FiledInfo) Fields.get(i);
        }
    }

    /**
     * Returns this list's ListId as soon as any field reports its group check flag, otherwise 0; a
     * list whose ListId is itself 0 gives 0 either way.
     */
    public int getGroupCheck() {
        for (int i = 0; i < Fields.size(); i++) {
            FiledInfo fi = (FiledInfo) Fields.get(i);
            boolean check = fi.getGroupFieldCheck();
            if (check) {
                return this.ListId;
            }
        }
        return 0;
    }

    public ListInfo() {
    }

    /**
     * Copies the metadata, then picks the report type from ContainingReport, which must not be
     * null, and loads fields last; a failure loading the custom generator is only logged, while a
     * failure in addFields is thrown as GetReportAttributesException.
     */
    public ListInfo(ReportFieldInfo ContainingReport,
            SectionInfo ContainingSection,
            int iRepId,
            int iSecId,
            int ListId,
            String List_code,
            String List_name_0,
            String List_name_1,
            String List_type,
            String Rep_Query,
            int No_Row_Per_Page,
            int Total_No_Column,
            int Data_Column,
            int Totalling_Column,
            String Multi_Section_Type,
            int Fixed_Page_Groupby_Req,
            String Query_type,
            String Parameter_condition,
            String Query_Select,
            String Query_from,
            String Query_Where,
            String Query_Group,
            String Query_Order,
            String Query_Having,
            ReportOrders RepOrds,
            String Cust_Rep_Gen_Class) throws GetReportAttributesException {

        this.ContainingReport = ContainingReport;
        this.ContainingSection = ContainingSection;
        this.iRepId = iRepId;
        this.iSecId = iSecId;
        this.ListId = ListId;
        this.List_code = List_code;
        this.List_name_0 = List_name_0;
        this.List_name_1 = List_name_1;
        this.List_type = List_type;
        this.Rep_Query = Rep_Query;
        this.No_Row_Per_Page = No_Row_Per_Page;
        this.Total_No_Column = Total_No_Column;
        this.Data_Column = Data_Column;
        this.Totalling_Column = Totalling_Column;
        this.Multi_Section_Type = Multi_Section_Type;
        this.Fixed_Page_Groupby_Req = Fixed_Page_Groupby_Req;
        this.Query_type = Query_type;
        this.Parameter_condition = Parameter_condition;
        this.Query_Select = Query_Select;
        this.Query_from = Query_from;
        this.Query_Where = Query_Where;
        this.Query_Group = Query_Group;
        this.Query_Order = Query_Order;
        this.Query_Having = Query_Having;
        this.RepOrds = RepOrds;
        this.Cust_Rep_Gen_Class = Cust_Rep_Gen_Class;
        this.ReportType = ContainingReport.getReportType();
        // Incremental reports get their own IncrementalReport, which updateQueryBuffers later
        // fills with the batch number and base table name.
        if (this.ReportType == ReportFieldInfo.INCREMENTAL_REPORT) {
            this.IncRep = new IncrementalReport();
        }

        try {
            // A null or empty class name means no custom generator, and every later hook is
            // skipped by the same test on Cust_Rep_Gen_Class.
            if (Cust_Rep_Gen_Class != null && !Cust_Rep_Gen_Class.equals("")) {
                System.out.println("Cust_Rep_Gen_Class is " + Cust_Rep_Gen_Class);
                // The named class must be loadable, have a public no-argument constructor and
                // implement ifReportGen; any failure here, including a failed cast, falls to the
                // catch below and leaves customrptgen null.
                Class c = Class.forName(Cust_Rep_Gen_Class);
                Constructor con = c.getConstructor();
                customrptgen = (ifReportGen) con.newInstance();
                if (this.ReportType == ReportFieldInfo.INCREMENTAL_REPORT) {
                    logger.info("(ListInfo-->)Incremental Report");
                    // Passes the same IncrementalReport object, so batch and base-table values set
                    // later in updateQueryBuffers are visible to the custom generator too.
                    customrptgen.setIncrementalReport(this.IncRep);
                }
            }
        } catch (Exception e) {
            logger.error("Exception Inside ListInfo Constructor", e);
        }
        addFields();
        printMappings();
    }

    private void addFields() throws GetReportAttributesException {
        try {
            // Inner-joins the field rows with five aliases of rt_generic_masters_m to turn the
            // stored ids for rounding factor, no-data sign, zero sign, minus sign and total into
            // their mst_code values; a field row whose id has no matching mst_id in any of the
            // five is dropped from the list.
            String sQuery = "SELECT Return_Value_Data_Type, Field_Name, Return_Value_Id, Orderby_Groupby_Req, Orderby_Groupby_Level, Return_Value_Name, Actual_Value, Value_Column_Non_Repeating, Field_Data_Type, Field_Type, Formula, Display_Req,Rounding_Rule_ID,roundingfactor.mst_code roundingfactor,No_Data_Sign.mst_code No_Data_Sign,Zero_Data_Sign.mst_code zero_data_sign,minus_sign.mst_code minus_sign ,Total.mst_code Total,rlm.grand_total_req,RLM.Page_Total_Req,rlm.RolePrefix, actual_value,rlm.calculation_level,rlm.DBFID FROM RT_MULTI_SECTION_FIELDS_M  rlm,rt_generic_masters_m roundingfactor,rt_generic_masters_m zero_data_sign, "
                    + "rt_generic_masters_m no_data_sign,rt_generic_masters_m minus_sign ,rt_generic_masters_m Total "
                    + "WHERE roundingfactor.mst_id=rlm.Rounding_Factors and no_data_sign.mst_id=rlm.no_data_sign  and zero_data_sign.mst_id=rlm.zero_data_sign "
                    + "and minus_sign.mst_id=rlm.minus_sign and Total.mst_id=rlm.Total  and rep_id=" + iRepId + " and sec_id=" + iSecId + " and list_id=" + ListId + " Order by return_value_id";

            tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery, 0);

            FiledInfo first = null;
            while (rs.next()) {
                // Passes the 24 columns to FiledInfo in select order, upper-casing
                // Return_Value_Name, Actual_Value and Value_Column_Non_Repeating on the way.
                fi = new FiledInfo(ContainingReport, ContainingSection, this, iRepId, iSecId, ListId, rs.Field(1), rs.Field(2),
                        rs.Field(3), rs.getInt(4), rs.getInt(5), rs.Field(6).toUpperCase(), rs.Field(7).toUpperCase(), rs.Field(8).toUpperCase(), rs.Field(9), rs.Field(10), rs.Field(11), rs.getInt(12), rs.Field(13), rs.Field(14),
                        rs.Field(15), rs.Field(16), rs.Field(17), rs.Field(18), rs.getInt(19), rs.getInt(20), rs.Field(21), rs.Field(22), rs.getInt(23), rs.getInt(24));

                if (first == null) {
                    first = fi;
                }
                addFieldInfo(fi);
            }
            // After the loop fi points at the first loaded field, or null when the list has no
            // field rows.
            fi = first;
            rs.close();
        } catch (Exception e) {
            logger.error("Exception Inside ListInfo->addfields", e);
            // The exception class name and message are joined with no separator into the new
            // exception's message.
            throw new GetReportAttributesException(e.getClass() + e.getMessage());
        }
    }

    /**
     * Collects the non-null role prefixes in field order; duplicates are kept.
     */
    public ArrayList getRolePrefixes() {
        ArrayList rolePrefixes = new ArrayList();
        for (int i = 0; i < Fields.size(); i++) {
            FiledInfo fi = (FiledInfo) Fields.get(i);
            String PreFix = fi.getRolePrefix();
            if (PreFix != null) {
                rolePrefixes.add(PreFix);
            }
        }
        return rolePrefixes;
    }

    /**
     * Hands back the loaded generator only when the name matches the configured class name
     * exactly; it can still be null if loading failed in the constructor.
     */
    public ifReportGen getReportGenClass(String name) {
        if (Cust_Rep_Gen_Class != null && Cust_Rep_Gen_Class.equals(name)) {
            return customrptgen;
        }
        return null;
    }

    public ArrayList getColumnNames(int listCheck) {
        ArrayList cols = new ArrayList();
        for (int i = 0; i < Fields.size(); i++) {
            FiledInfo fi = (FiledInfo) Fields.get(i);
            String nam = fi.getColumnName();
            // The && binds before ||, so listCheck 0 returns every field's column name, nulls
            // included, while any other value keeps only non-null names of fields whose
            // ReturnValueDataType is not "R".
            if (nam != null && !fi.ReturnValueDataType.equals("R") || listCheck == 0) {
                cols.add(nam);
            }
        }
        return cols;
    }

    public ArrayList getDerbyColumns() {
        ArrayList val = new ArrayList();
        for (int i = 0; i < Fields.size(); i++) {
            FiledInfo fi = (FiledInfo) Fields.get(i);
            String nam = fi.getDerbyFieldName();
            if (nam != null) {
                val.add(nam);
            }
        }
        return val;
    }

    /**
     * Builds a flat list of triples per field that has a role prefix: prefix, then
     * getPLSFieldName, then field data type; e.g. two such fields give six entries.
     */
    public ArrayList getRolePrefixesMappedToDerbyFieldName() {
        int size = Fields.size();
        ArrayList rolePrefixesList = new ArrayList();
        for (int i = 0; i < Fields.size(); i++) {
            FiledInfo fi = (FiledInfo) Fields.get(i);
            String PreFix = fi.getRolePrefix();
            if (PreFix != null) {
                rolePrefixesList.add(PreFix);
                rolePrefixesList.add(fi.getPLSFieldName());
                rolePrefixesList.add(fi.getFieldDataType());
            }
        }
        return rolePrefixesList;
    }

    public ArrayList getDerbyGrpName() {
        ArrayList derbyGrpNameList = new ArrayList();
        // orders starts as an empty OrderByInfo in this class, so with no grouping fields recorded
        // the empty list is returned without asking for them.
        if (orders.numFields == 0) {
            return derbyGrpNameList;
        }
        String s[] = orders.getGroupingFields();
        for (int i = 0; i < s.length; i++) {
            derbyGrpNameList.add(s[i]);
        }
        return derbyGrpNameList;
    }

    /**
     * Loads this list's parameter definitions ordered by Para_Id and appends them to parameters
     * without clearing it, so calling this after setParametersUserLevel (or twice) leaves each
     * parameter in the list more than once.
     */
    public void setParametersDefault() {
        try {
            String sQuery = "SELECT t1.Para_Id,t1.Para_Column_Type, t1.Para_Type, t1.Para_Range, t1.Para_Name_First, t1.Para_Display_Name_First, t1.Para_Name_Second, t1.Para_Display_Name_Second, t1.Sql_Syntax, t1.Table_Name, t1.Par_Mandatory, t1.Display_Req, t1.Global_Parameter, t1.Para_Database, t1.Set_Filter, t1.Mc_Status,t1.Default_Value "
                    + "FROM  Rt_REPORT_LIST_PARAMETER_M t1 WHERE (t1.Rep_Id = " + iRepId + ") AND (t1.Sec_Id =" + iSecId + ") AND (t1.List_Id =" + ListId + ") "
                    + "ORDER BY t1.Rep_Id, t1.Sec_Id, t1.List_Id, t1.Para_Id";

            tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery, 0);
            ParameterInfo pi;
            while (rs.next()) {
                pi = new ParameterInfo(ContainingReport, ContainingSection, this, iRepId, iSecId, ListId, rs.getInt(1), rs.Field(2), rs.Field(3),
                        rs.getInt(4), rs.Field(5), rs.Field(6), rs.Field(7), rs.Field(8), rs.Field(9), rs.Field(10),
                        rs.getInt(11), rs.getInt(12), rs.getInt(13), rs.getInt(14), rs.getInt(15), rs.Field(16), rs.Field(17));
                addParameterInfo(pi);
            }
            rs.close();
        } catch (Exception e) {
            // On failure the error is logged and parameters keeps whatever rows were added before
            // it.
            logger.error("Exception inside ListInfo-->setParametersDefault()", e);
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the plain definitions and the user's saved values by first counting the
     * user's rows for this list; errors are logged, not thrown.
     */
    public void setParametersUserLevel(int userId) {
        try {
            String sCheck = "select  count(*) as num from RT_PARAMETERVALUES_USERLEVEL t1 where t1.UserId =" + userId + " and t1.RepId = " + iRepId + " and t1.SecId = " + iSecId + " and t1.listId = " + ListId;

            String sQuery = null;
            String sQueryDefault = "SELECT t1.Para_Id,t1.Para_Column_Type, t1.Para_Type, t1.Para_Range, t1.Para_Name_First, t1.Para_Display_Name_First, t1.Para_Name_Second, t1.Para_Display_Name_Second, t1.Sql_Syntax, t1.Table_Name, t1.Par_Mandatory, t1.Display_Req, t1.Global_Parameter, t1.Para_Database, t1.Set_Filter, t1.Mc_Status,t1.Default_Value "
                    + "FROM  Rt_REPORT_LIST_PARAMETER_M t1 WHERE (t1.Rep_Id = " + iRepId + ") AND (t1.Sec_Id =" + iSecId + ") AND (t1.List_Id =" + ListId + ") "
                    + "ORDER BY t1.Rep_Id, t1.Sec_Id, t1.List_Id, t1.Para_Id";

            // Same column order as the default query, but column 9 (syntax) and column 17 (default
            // value) come from the user's row, and the inner join leaves out any parameter the
            // user has no row for: with rows for two of three parameters, only those two are
            // loaded.
            String sQueryUserLevel = "SELECT t1.Para_Id,t1.Para_Column_Type, t1.Para_Type, t1.Para_Range, t1.Para_Name_First, t1.Para_Display_Name_First, t1.Para_Name_Second, t1.Para_Display_Name_Second, t2.SqlSyntax, t1.Table_Name, t1.Par_Mandatory, t1.Display_Req, t1.Global_Parameter, t1.Para_Database, t1.Set_Filter, t1.Mc_Status,t2.DefaultValue "
            + "FROM  Rt_REPORT_LIST_PARAMETER_M t1 INNER JOIN RT_PARAMETERVALUES_USERLEVEL t2 "
            + "ON t1.Rep_Id = t2.RepId AND t1.Sec_Id = t2.SecId AND t1.List_Id = t2.listId AND t1.Para_Id = t2.ParaId "
            + "WHERE (t1.Rep_Id = " + iRepId + ") AND (t1.Sec_Id =" + iSecId + ") AND (t1.List_Id =" + ListId + ") AND (t2.UserId =" + userId + ") "
            + "ORDER BY t1.Rep_Id, t1.Sec_Id, t1.List_Id, t1.Para_Id";

            // use the user's own parameter values when any are stored for this list
            tagResults rsCheck = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sCheck, 0);
            if (rsCheck.next()) {

                if (rsCheck.getInt("num") == 0) {
                    sQuery = sQueryDefault;
                } else {
                    sQuery = sQueryUserLevel;
                }
            }
            rsCheck.close();

            tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery, 0);

            ParameterInfo pi;
            while (rs.next()) {
                pi = new ParameterInfo(ContainingReport, ContainingSection, this, iRepId, iSecId, ListId, rs.getInt(1), rs.Field(2), rs.Field(3),
                        rs.getInt(4), rs.Field(5), rs.Field(6), rs.Field(7), rs.Field(8), rs.Field(9), rs.Field(10),
                        rs.getInt(11), rs.getInt(12), rs.getInt(13), rs.getInt(14), rs.getInt(15), rs.Field(16), rs.Field(17));
                addParameterInfo(pi);
            }
            rs.close();
        } catch (Exception e) {
            logger.error("Exception inside ListInfo-->setParametersUserLevel()", e);
        }
    }

    public int getListId() {
        return ListId;
    }

    public int getRepId() {
        return iRepId;
    }

    public int getSecId() {
        return iSecId;
    }

    public ArrayList getParameters() {
        return parameters;
    }

    public int getParametersSize() {
        return parameters.size();
    }

    public String getParametersSizeInString() {
        return String.valueOf(parameters.size());
    }

    public ArrayList getGroupedFields() {
        ArrayList GroupedFields = new ArrayList();
        for (int i = 0; i < Fields.size(); i++) {
            FiledInfo fi = (FiledInfo) Fields.get(i);
            if (fi.GrandTotalReq != 0) {
                GroupedFields.add(fi);
            }
        }
        return GroupedFields;
    }

    public void addFieldInfo(FiledInfo fi) {
        Fields.add(fi);
    }

    public void addParameterInfo(ParameterInfo pi) {
        parameters.add(pi);
    }

    public int getFieldCount() {
        return Fields.size();
    }

    /**
     * Keeps the global list by reference and, for each list-wise string, reads "¤"-separated
     * tokens in groups of seven: section_list key, id, type, name, syntax, value, display.
     */
    public void setParams(ArrayList Global, ArrayList arListWiseParameter) {
        arGlobalParameter = Global;
        for (int pVal = 0; pVal < arListWiseParameter.size(); pVal++) {
            String sSecList = "";
            String sParaId = "";
            String sParaType = "";
            String sParaName = "";
            String sSyntax = "";
            String sParam1 = "";
            String sDisplay = "";
            String sParameters = (String) arListWiseParameter.get(pVal);
            try {
                // A string whose token count is not a multiple of seven makes nextElement throw on
                // the short group; that is caught below, keeping groups already added and moving
                // on to the next string.
                StringTokenizer token = new StringTokenizer(sParameters, "¤");
                while (token.hasMoreElements()) {
                    sSecList = (String) token.nextElement();
                    sParaId = (String) token.nextElement();
                    sParaType = (String) token.nextElement();
                    sParaName = (String) token.nextElement();
                    sSyntax = (String) token.nextElement();
                    sParam1 = (String) token.nextElement();
                    sDisplay = (String) token.nextElement();
                    // Only groups whose trimmed key equals iSecId + "_" + ListId are kept; with
                    // section 3 and list 2 the key must be "3_2", and the id token is read but not
                    // stored.
                    if (sSecList.trim().equals(iSecId + "_" + ListId)) {
                        vtParaValues.addElement(sParaName);
                        vtParaValues.addElement(sSyntax);
                        vtParaValues.addElement(sParam1);
                        vtParaValues.addElement(sParaType);
                        vtParaValues.addElement(sDisplay);
                    }
                }
            } catch (Exception e) {
                logger.info("Exception inside ListInfo-->setParams()", e);
            }
        }
    }

    /**
     * Fixes the batch table and view names and builds, but does not run, the view statement into
     * GroupJoinStmt; it must run before createResultTables, which creates the table named here.
     */
    public void updateQueryBuffers(int iBatchId) {
        this.iBatchId = iBatchId;
        // For batch 12, report 5, section 1, list 2 this gives T12_5_1_2, and the view below is "
        // V12_5_1_2" with a leading space.
        TableName = "T" + iBatchId + "_" + iRepId + "_" + iSecId + "_" + ListId;

        // Incremental runs record the batch number and base table here; createResultTables later
        // reads BaseTable back from IncRep.
        if (this.IncRep != null) {
            this.IncRep.setBatchNumber(iBatchId);
            this.IncRep.setBaseTable(TableName);
        }
        ViewName = " V" + iBatchId + "_" + iRepId + "_" + iSecId + "_" + ListId;
        SelFields.append("CREATE VIEW ");
        SelFields.append(ViewName);
        if (this.GroupingName == null) {
            // Without grouping the statement is "CREATE VIEW  V12_5_1_2 as select * from
            // T12_5_1_2", two spaces coming from the view name.
            SelTables.append(" as select * from ");
            SelTables.append(TableName);
            GroupJoinStmt = SelFields.append(SelTables).toString();
            return;
        }
        SelFields.append(" AS SELECT pageNum, lineNum ");

        OuterJoin.append(" ON ");

        // Adds the field columns and join conditions before the FROM part is appended, since
        // SelFields is emitted ahead of SelTables.
        updateWithFieldIno();

        SelTables.append(" FROM ");
        SelTables.append(GroupingName);
        SelTables.append(" LEFT OUTER JOIN ");
        SelTables.append(TableName);
        SelTables.append(" ");

        // Result shape: CREATE VIEW V AS SELECT pageNum, lineNum ,fields FROM grouping LEFT OUTER
        // JOIN T ON conditions.
        GroupJoinStmt = SelFields.append(SelTables).append(OuterJoin).toString();
    }

    /**
     * Adds every field's Derby name to the select list; for fields of type "R" it also selects
     * FieldName and adds FieldName=DerbyName to the ON clause, the first without a leading AND and
     * the rest joined by AND.
     */
    private void updateWithFieldIno() {
        int count = 0;
        for (int i = 0; i < Fields.size(); i++) {
            String SrcField;
            fi = (FiledInfo) Fields.get(i);
            SrcField = fi.getDerbyFieldName();
            SelFields.append(",");
            SelFields.append(SrcField);
            if (fi.ReturnValueDataType.equals("R")) {
                SelFields.append(",");
                SelFields.append(fi.FieldName);
                if (count == 0) {
                    OuterJoin.append(" ");
                } else {
                    OuterJoin.append(" AND ");
                }
                count++;
                OuterJoin.append(fi.FieldName);
                OuterJoin.append("=");
                OuterJoin.append(SrcField);
            }
        }
    }

    /**
     * The returned vector has two entries per field, and the column name entry may be null.
     */
    public Vector getTotalColumnNames() {
        Vector totalColumns = new Vector();
        /*
         * Returns consecutive pairs for every field:
         * DerbyFieldName at [i], Column Name at [i+1]
         */
        for (int i = 0; i < Fields.size(); i++) {
            fi = (FiledInfo) Fields.get(i);
            totalColumns.add(fi.getDerbyFieldName());
            totalColumns.add(fi.getColumnName());
        }
        return totalColumns;

    }

    /**
     * Builds the final SQL from the given parts plus " and name syntax value " filters;
     * paramUserId must be set first, because the global lookups use it, and a non-numeric value
     * for a numeric type throws NumberFormatException out of BigDecimal.
     */
    public String getFormattedQuery(String Query_Select, String Query_from, String Query_Where, String Query_Group, String Query_Order, String Query_Having) throws Exception {
        StringBuffer sb = new StringBuffer();
        Vector vParam = new Vector();
        String finalQuery = new String();
        String GlobalParam = getGlobalValue(paramUserId);
        // getGlobalValue returns Global_Parameter from the last of the user's rows for the report,
        // so this branch runs only when that is "1" and this list has no parameters of its own; it
        // then applies every global parameter of the report.
        if (GlobalParam != null && GlobalParam.equals("1") && parameters.size() == 0) {
            vParam = getGlobalParameters(paramUserId);
            // vParam holds groups of five from getGlobalParameters: name, list id, type, syntax,
            // value, which is why the loop steps by 5 and reads offsets 0, 2, 3 and 4.
            for (int k = 0; k < vParam.size(); k = k + 5) {
                String gname = (String) vParam.elementAt(k);
                String gsyntax = (String) vParam.elementAt(k + 3);
                String gdafvalue = (String) vParam.elementAt(k + 4);
                String gparaType = (String) vParam.elementAt(k + 2);
                // Blank values, the text "null" and names containing ':' add no filter.
                if (gdafvalue != null && !(gdafvalue.equals("")) && !(gdafvalue.equalsIgnoreCase("null")) && !(gname.contains(":"))) {

                    sb.append(" and ");
                    sb.append(gname + " ");
                    sb.append(gsyntax + " ");
                    // text and date values are quoted unless the syntax is IN
                    if (!gparaType.equalsIgnoreCase("TEXT") && !gparaType.equalsIgnoreCase("DATE") || gsyntax.equalsIgnoreCase("IN")) {
                        // Numbers are normalised by BigDecimal, so " 1E+3" becomes 1000; IN values
                        // become a parenthesised list.
                        sb.append((gsyntax.equalsIgnoreCase("IN") ? getFormattedValue(gdafvalue, gparaType) : new BigDecimal(gdafvalue.trim()).toPlainString()) + " ");
                    } else {
                        sb.append("'" + gdafvalue.replace("'", "''") + "'" + " ");
                    }
                }
            }
        }
        for (int i = 0; i < parameters.size(); i++) {
            ParameterInfo pi = parameters.get(i);
            int paraId = pi.paraId;
            int listid = pi.listId;

            // global parameters belonging to other lists
            vParam = getGlobalParameters(paramUserId);
            // The lookup and this loop run once for each parameter of this list, so a global
            // filter from another list is appended once per parameter; with two parameters the
            // same clause appears twice, which the AND makes equal to once.
            for (int m = 0; m < vParam.size(); m = m + 5) {
                String LtId = (String) vParam.elementAt(m + 1);
                int listId = Integer.parseInt(LtId);

                // Only global parameters from lists other than the current parameter's list are
                // added here; this list's own value is applied further down from pi.
                if (listId != listid) {
                    String gname = (String) vParam.elementAt(m);
                    String gsyntax = (String) vParam.elementAt(m + 3);
                    String gdafvalue = (String) vParam.elementAt(m + 4);
                    String gparaType = (String) vParam.elementAt(m + 2);
                    if (gdafvalue != null && !(gdafvalue.equals("")) && !(gdafvalue.equalsIgnoreCase("null")) && !(gname.contains(":"))) {
                        sb.append(" and ");
                        sb.append(gname + " ");
                        sb.append(gsyntax + " ");
                        // text and date values are quoted unless the syntax is IN
                        if (!gparaType.equalsIgnoreCase("TEXT") && !gparaType.equalsIgnoreCase("DATE") || gsyntax.equalsIgnoreCase("IN")) {
                            sb.append((gsyntax.equalsIgnoreCase("IN") ? getFormattedValue(gdafvalue, gparaType) : new BigDecimal(gdafvalue.trim()).toPlainString()) + " ");
                        } else {
                            sb.append("'" + gdafvalue.replace("'", "''") + "'" + " ");
                        }
                    }
                }
            }

            // the value and syntax this run carries (applied at run time, or the user's saved ones)
            String value = pi.getDefaultValue();
            if (value == null) {
                value = "";
            }
            String defValue = pi.getDefaultValue();
            String defValueNext = null;
            int GlobalPara = pi.globalParameter;
            String paraType = pi.paraType;
            String name = pi.getParaNameFirst();

            if (!(value.equals("")) && value != null && !(value.equalsIgnoreCase("null")) && !(name.contains(":"))) {
                String syntax = pi.getSqlSyntax();
                // IN values are turned into a list first; other non-text, non-date values are
                // normalised as numbers before being appended unquoted.
                if (syntax.equalsIgnoreCase("IN")) {
                    value = getFormattedValue(value, pi.paraType);
                } else if (!pi.paraType.equalsIgnoreCase("TEXT") && !pi.paraType.equalsIgnoreCase("DATE")) {
                    value = new BigDecimal(value.trim()).toPlainString();
                }
                sb.append(" and ");
                sb.append(name + " ");
                sb.append(syntax + " ");
                // text and date values are quoted unless the syntax is IN
                if (!pi.paraType.equalsIgnoreCase("TEXT") && !pi.paraType.equalsIgnoreCase("DATE") || syntax.equalsIgnoreCase("IN")) {
                    sb.append(value + " ");
                } else {
                    // Single quotes are doubled, so O'Brien is written as 'O''Brien'.
                    sb.append("'" + value.replace("'", "''") + "'" + " ");
                }

                if (i + 1 < parameters.size()) {
                    ParameterInfo piNext = parameters.get(i + 1);
                    defValueNext = piNext.getDefaultValue();
                }
            }
        }

        // Works on the local copy of Query_Where; the field of the same name keeps its stored
        // value.
        Query_Where = Query_Where + " " + sb.toString();

        // The check is case-insensitive, but the replace looks for the placeholder exactly as
        // written in lowercase, and "1=1 " is put first so a filter text that opens with " and "
        // still reads as valid SQL.
        if (Query_Select.toUpperCase().contains("WHERE-CLAUSE")) {
            Query_Where = "1=1 " + Query_Where;
            finalQuery = Query_Select.replace("<@=where-clause=@>", Query_Where);
        } else {
            // WHERE 1=1 is inserted only when the trimmed where text starts with "and ", that is
            // when the stored where part was empty and filters were added; e.g. "" plus a CITY
            // filter yields "... WHERE 1=1   and CITY = 'X' ...".
            finalQuery = Query_Select + " " + Query_from + " " + (Query_Where.trim().startsWith("and ") ? "WHERE 1=1 " : "") + Query_Where + " " + Query_Group + " " + (Query_Having == null ? "" : Query_Having) + " " + Query_Order;
        }
        logger.info("ListInfo-->FinalQuery" + finalQuery);
        return finalQuery;
    }

    /**
     * True as soon as one parameter has a value that is neither null, empty nor the text "null";
     * false for an empty parameter list.
     */
    public boolean checkParameters() {
        boolean msg = false;
        for (int i = 0; i < parameters.size(); i++) {
            ParameterInfo pi = parameters.get(i);
            String defValue = pi.getDefaultValue();
            if (defValue != null && !(defValue.equals("")) && !(defValue.equalsIgnoreCase("null"))) {
                msg = true;
                break;

            }
        }

        return msg;
    }

    /**
     * Splits on commas and wraps the tokens in parentheses: "1, 2.50" as a number gives
     * "(1,2.50)", while "a, b" as TEXT gives "('a',' b')" because text tokens are not trimmed.
     */
    public String getFormattedValue(String value, String type) {
        String tokens[] = value.split(",");
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        for (int i = 0; i < tokens.length; i++) {
            String s = tokens[i];
            if (type.equalsIgnoreCase("TEXT") || type.equalsIgnoreCase("DATE")) {
                s = "'" + s.replace("'", "''") + "'";
            } else {
                s = new BigDecimal(s.trim()).toPlainString();
            }
            sb.append(s);
            if (i < tokens.length - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * The ListId argument shadows the field; values come back in the order the database returns
     * them, since the query has no ORDER BY.
     */
    public ArrayList getCustomParameters(int UserId, int ListId) throws Exception {
        ArrayList customParam = new ArrayList();
        String customQuery = "select rtu.defaultvalue from rt_report_list_parameter_m rtp,rt_parametervalues_userlevel rtu where rtp.rep_id=rtu.repid and rtp.rep_id=" + iRepId + " "
                + "and rtp.para_id=rtu.paraid and rtu.userid=" + UserId + " and rtu.listid=rtp.list_id and rtp.sec_id=rtu.secid and " + "rtu.listId=" + ListId + " and rtp.Sec_Id=" + iSecId + "";

        tagResults paramData = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, customQuery, 0, false);
        ResultSet rsParam = paramData.getResultSet();

        int i = 0;

        while (rsParam.next()) {
            customParam.add(rsParam.getString(1));
        }
        paramData.close();

        return customParam;
    }

    public String getParametersValue(int UserId, int ListId) throws Exception {
        StringBuffer sb = new StringBuffer();
        // joins the user's parameter values as name=value pairs separated by '&'
        String paramQuery = "select rtp.Para_name_first,rtu.defaultvalue from rt_report_list_parameter_m rtp,rt_parametervalues_userlevel rtu where rtp.rep_id=rtu.repid and rtp.rep_id=" + iRepId + " "
                + "and rtp.para_id=rtu.paraid and rtp.sec_id=rtu.secid and rtu.userid=" + UserId + " "
                + "and rtu.listid=rtp.list_id and " + "rtu.listId=" + ListId + " and rtp.Sec_Id=" + iSecId + "";

        tagResults paramData = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, paramQuery, 0, false);
        ResultSet rsParam = paramData.getResultSet();

        int i = 0;

        // Returns "" when the user has no rows; a null value is appended as the text "null", since
        // StringBuffer appends null strings that way, e.g. "CITY=X&YEAR=null".
        while (rsParam.next()) {

            if (i != 0) {
                sb.append("&");
            }
            sb.append(rsParam.getString(1));
            sb.append("=");
            sb.append(rsParam.getString(2));
            i = 1;
        }
        paramData.close();

        return sb.toString();
    }

    /**
     * Drops the objects of one batch; only list 1 drops the report-level views R<batch>_<rep> and
     * S<batch>_<rep>_<list>, each in its own try so a missing view does not stop the table drop.
     */
    public void delCustomSaveListData(int batchId) throws Exception {
        try {
            tagResults delData = null;

            if (ListId == 1) {
                String ReportName = "R" + batchId + "_" + iRepId;
                String delRepQuery = "drop view " + ReportName + "";
                try {
                    delData = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, delRepQuery, 0, false);
                    delData.close();
                } catch (Exception ex) {
                    logger.error("Exception inside ListInfo-->delCustomSaveListData()", ex);
                }
            }

            String TableName = "T" + batchId + "_" + iRepId + "_" + iSecId + "_" + ListId;
            String ViewName = "V" + batchId + "_" + iRepId + "_" + iSecId + "_" + ListId;
            String SViewName = "S" + batchId + "_" + iRepId + "_" + ListId;

            if (ListId == 1) {
                StringBuffer delQuery = new StringBuffer("drop view ");
                delQuery.append(SViewName);
                try {
                    delData = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, delQuery.toString(), 0, false);
                    delData.close();
                } catch (Exception ex) {
                    logger.error("Exception inside ListInfo-->delCustomSaveListData()", ex);
                }
            }

            StringBuffer delQuery2 = new StringBuffer("drop table ");
            delQuery2.append(TableName);
            // A failure dropping the table goes to the outer catch and is logged, not rethrown.
            delData = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, delQuery2.toString(), 0, false);
            delData.close();

        } catch (Exception e) {
            logger.error("Exception inside ListInfo-->delCustomSaveListData()", e);
        }
    }

    public void delCustomListData(int viewerId) throws Exception { // drops the views and tables of every batch generated for the viewer
        try {
            String batchQuery = "Select batch_id,Report_Output_Name from rt_generation_log_dtl where viewerid=" + viewerId;
            // Batch rows are read through Config.DbPropFilePath, while the drops go to the Derby
            // database.
            tagResults batchData = new tagResults(Config.DbPropFilePath, Config.LocalDbProp, batchQuery, 0, false);
            ResultSet rs = batchData.getResultSet();
            int batchId = 0;
            while (rs.next()) {
                batchId = rs.getInt(1);
                String ReportName = rs.getString(2);

                tagResults delData = null;

                if (ListId == 1) {
                    // Unlike delCustomSaveListData, the report view dropped here is the name
                    // stored in Report_Output_Name, not one built from the batch id.
                    String delRepQuery = "drop view " + ReportName + "";
                    try {
                        delData = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, delRepQuery, 0, false);
                        delData.close();
                    } catch (Exception ex) {
                        logger.error("Exception Inside ListInfo->delCustomListData()", ex);
                    }
                }
                String TableName = "T" + batchId + "_" + iRepId + "_" + iSecId + "_" + ListId;
                String ViewName = "V" + batchId + "_" + iRepId + "_" + iSecId + "_" + ListId;
                String SViewName = "S" + batchId + "_" + iRepId + "_" + ListId;

                if (ListId == 1) {
                    StringBuffer delQuery = new StringBuffer("drop view ");
                    delQuery.append(SViewName);
                    try {
                        delData = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, delQuery.toString(), 0, false);
                        delData.close();
                    } catch (Exception ex) {
                        logger.error("Exception Inside ListInfo->delCustomListData()", ex);
                    }
                }

                StringBuffer delQuery2 = new StringBuffer("drop table ");
                delQuery2.append(TableName);
                // Not wrapped in its own try, so a failed table drop ends the loop and skips the
                // remaining batches.
                delData = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, delQuery2.toString(), 0, false);
                delData.close();

            }
            batchData.close();
            rs.close();
        } catch (Exception e) {
            logger.error("Exception Inside ListInfo->delCustomListData()", e);
        }
    }

    /**
     * Reads the versioned values table for one batch and returns a flat list of pairs: display
     * name, then value, e.g. [City, X, Year, 2020].
     */
    public ArrayList getCustomReportParam(int UserId, int batchId) throws Exception {
        ArrayList customParam = new ArrayList();
        // display name and value of each parameter saved for the batch
        String customQuery = "select rtp.Para_display_name_first,rtu.defaultvalue from rt_report_list_parameter_m rtp,rt_parametervalues_userlevelversion rtu where rtp.rep_id=rtu.repid and rtp.rep_id=" + iRepId + " "
                + "and rtp.para_id=rtu.paraid and rtu.userid=" + UserId + " and rtu.listid=rtp.list_id and " + "batchid=" + batchId + " and rtu.listId=" + ListId;

        tagResults paramData = new tagResults(Config.DbPropFilePath, Config.LocalDbProp, customQuery, 0, false);
        ResultSet rsParam = paramData.getResultSet();

        int i = 0;

        while (rsParam.next()) {

            customParam.add(rsParam.getString(1));
            customParam.add(rsParam.getString(2));
        }
        paramData.close();

        return customParam;
    }

    public String getAdhocParameters(int UserId, int paraId, int listid) throws Exception {

        String paramValue = null;
        String paramQuery = "select rtu.defaultvalue from rt_report_list_parameter_m rtp,rt_parametervalues_userlevel rtu where rtp.rep_id=rtu.repid and rtp.rep_id=" + iRepId + " "
                + "and rtp.para_id=rtu.paraid and rtu.userid=" + UserId + " and rtu.ParaId=" + paraId + " and rtu.listId =" + listid + "";
        logger.info("ListInfo->getAdhocParameters" + paramQuery);

        tagResults paramData = new tagResults(Config.DbPropFilePath, Config.LocalDbProp, paramQuery, 0, false);
        ResultSet rsParam = paramData.getResultSet();

        // When several rows match, the last one read wins; null when none match.
        while (rsParam.next()) {
            paramValue = rsParam.getString(1);
        }
        paramData.close();
        return paramValue;
    }

    public String getAdhocSyntax(int UserId, int paraId, int listid) throws Exception {
        String paramValue = null;
        String paramQuery = "select rtu.SqlSyntax from rt_report_list_parameter_m rtp,rt_parametervalues_userlevel rtu where rtp.rep_id=rtu.repid and rtp.rep_id=" + iRepId + " "
                + "and rtp.para_id=rtu.paraid and rtu.userid=" + UserId + " and rtu.ParaId=" + paraId + " and rtu.listId =" + listid + "";
        logger.info("ListInfo->getAdhocSyntax" + paramQuery);

        tagResults paramData = new tagResults(Config.DbPropFilePath, Config.LocalDbProp, paramQuery, 0, false);
        ResultSet rsParam = paramData.getResultSet();

        // As in getAdhocParameters, the last matching row wins and null means none.
        while (rsParam.next()) {
            paramValue = rsParam.getString(1);
        }
        paramData.close();
        return paramValue;
    }

    /**
     * Not filtered by list or section, so the flag comes from the last of all the user's rows for
     * the report; null when the user has none.
     */
    public String getGlobalValue(int UserId) throws Exception {
        String paramValue = null;
        String paramQuery = "select rtp.Global_Parameter from rt_report_list_parameter_m rtp,rt_parametervalues_userlevel rtu where rtp.rep_id=rtu.repid and rtp.rep_id=" + iRepId + " "
                + "and rtp.para_id=rtu.paraid and rtu.userid=" + UserId + "";
        logger.info("ListInfo->getGlobalValue" + paramQuery);

        tagResults paramData = new tagResults(Config.DbPropFilePath, Config.LocalDbProp, paramQuery, 0, false);
        ResultSet rsParam = paramData.getResultSet();

        while (rsParam.next()) {
            paramValue = rsParam.getString(1);
        }
        paramData.close();
        return paramValue;
    }

    /**
     * Only parameters flagged Global_Parameter=1, across all lists of the report, each added as
     * five strings: name, list id, type, syntax, value.
     */
    public Vector getGlobalParameters(int UserId) throws Exception {
        Vector vParam = new Vector();
        String paramQuery = "select rtp.para_name_first,rtp.list_id,rtp.para_type,rtu.SqlSyntax,rtu.defaultvalue from rt_report_list_parameter_m rtp,rt_parametervalues_userlevel rtu where rtp.rep_id=rtu.repid and rtp.rep_id=" + iRepId + " "
                + "and rtp.para_id=rtu.paraid and rtu.userid=" + UserId + " and rtp.list_id=rtu.listid and rtp.Global_Parameter=1";
        logger.info("ListInfo->getGlobalParameters" + paramQuery);
        tagResults paramData = new tagResults(Config.DbPropFilePath, Config.LocalDbProp, paramQuery, 0, false);
        ResultSet rsParam = paramData.getResultSet();

        while (rsParam.next()) {
            vParam.add(rsParam.getString(1));
            vParam.add(rsParam.getString(2));
            vParam.add(rsParam.getString(3));
            vParam.add(rsParam.getString(4));
            vParam.add(rsParam.getString(5));
        }
        paramData.close();

        return vParam;
    }

    /**
     * Opens the source query for this list into results; any failure, including a failed lookup or
     * query build, is logged and thrown as ExecuteRepQueryException with class and message joined
     * by " ! ".
     */
    public void executeRepQuery(Date batchDate, Date genDataAsOn, Date executionDate, int UserId) throws Exception {
        String sQueryType = "";
        // The local variable shadows the field, so the built query is never stored in
        // this.repQuery.
        String repQuery = this.repQuery;

        try {

            // Set before getFormattedQuery, whose global-parameter lookups read paramUserId.
            paramUserId = UserId;
            // status goes to the processor registered for this report, the one the status page reads
            DbReportProcessor running = kautSource.getReport(Integer.toString(iRepId));
            if (running != null) {
                RptProcessor = running;
            }

            repQuery = getFormattedQuery(Query_Select, Query_from, Query_Where, Query_Group, Query_Order, Query_Having);
            // Packs the ids into one number: report 5, section 1, list 2 gives 512; this keeps ids
            // apart only while section and list stay below 10, since section 0 list 12 also gives
            // 512.
            int dbqid = (iRepId) * 100 + iSecId * 10 + ListId;

            String RRquery = "select datasrc from odbcinfo,dbquery where dbqid=" + dbqid + " and odbcinfo.odbcid=dbquery.odbcid";

            tagResults dataPropName = new tagResults(Config.DbPropFilePath, Config.LocalDbProp, RRquery, 0, false);
            ResultSet rs1 = dataPropName.getResultSet();
            String datasrc = null;
            String parameterValue = getParametersValue(UserId, ListId);
            logger.info("ListInfo->executeRepQuery->parameterValue-->" + parameterValue);

            // datasrc stays null when no dbquery row matches the packed id.
            if (rs1.next()) {
                datasrc = rs1.getString(1);
            }
            dataPropName.close();

            logger.info("executeRepQuery->Datasrc-->" + datasrc);
            sQueryType = "Query";

            String path = Config.Derby_Prop_Location;
            logger.info("listinfo->executeRepQuery->path-->" + path);
            String sqlqry = repQuery;
            // The custom generator may rewrite the final SQL before it is run.
            if (Cust_Rep_Gen_Class != null && !Cust_Rep_Gen_Class.equals("")) {
                sqlqry = customrptgen.ModifyQuery(sqlqry);
            }

            logger.info("ListInfo-->sqlqry-->" + sqlqry);

            if (results != null) {
                results.close(); // the query of a nested list's previous run
            }
            // The user's name=value parameter string is passed along with the rewritten query.
            results = new tagResults(path, datasrc, sqlqry, 0, parameterValue, false);
            RptProcessor.ReportStatus = "Connection has been created Successfully";
            kautSource.addData(Integer.toString(iRepId), RptProcessor);

        } catch (Exception e) {
            logger.error("Exception Inside List Info->ExecuteRepQuery->", e);
            throw new ExecuteRepQueryException(e.getClass() + " ! " + e.getMessage());
        }
    }
    int lcn = 0;
    int pg = 0;
    tagResults trSelGrp, trCreate, trInsert, trInsGrp;
    String[] GroupFields = null;
    int[] GroupFieldIds = null;

    /**
     * Copies rows from results into the prepared insert; executeRepQuery and createResultTables
     * must have run so results and trInsert are open.
     */
    public void loopRecords() throws Exception {
        tr = this.results;
        int offset = 3;

        if (Cust_Rep_Gen_Class != null && !Cust_Rep_Gen_Class.equals("")) {
            customrptgen.execute(tr.rs);

        }

        // Without a custom generator QueryState is not changed inside the loop, so it keeps
        // whatever value it already had.
        while (tr.next()) {
            if (Cust_Rep_Gen_Class != null && !Cust_Rep_Gen_Class.equals("")) {
                QueryState = customrptgen.handleRecord(tr.rs);
            }
            // QueryState: 2 skips the record, 3 stops after inserting it, 4 stops before it
            if (QueryState == 4) {
                break;
            } else if (QueryState == 2) {
                continue;
            }

            lcn++;

            if (lcn > No_Row_Per_Page) {
                lcn = 1;
                pg++;
            }
            if (pg < 5) {
                logger.info(" lcn=" + lcn + ",pg=" + pg);
            }
            // After the first pages, progress is logged only on lines that are multiples of 20
            // within pages that are multiples of 100.
            if (pg % 100 == 0 && lcn % 20 == 0) {
                logger.info(" lcn=" + lcn + ",pg=" + pg);
            }

            ((PreparedStatement) trInsert.stmt).setInt(1, pg);
            ((PreparedStatement) trInsert.stmt).setInt(2, lcn);
            // Incremental tables hold batch number and record action in placeholders 3 and 4, so
            // field values start at index 5 instead of 3.
            if (this.IncRep != null) {
                ((PreparedStatement) trInsert.stmt).setInt(3, this.iBatchId);
                ((PreparedStatement) trInsert.stmt).setInt(4, this.IncRep.RecordAction);
                offset = 5;
            }
            for (int i = 0; i < Fields.size(); i++) {
                FiledInfo fi = (FiledInfo) Fields.get(i);
                // Field i goes to placeholder i + offset, e.g. the first field at 3 in a plain
                // table, copied from result column fi.FieldId.
                tr.setPrepStmtField((PreparedStatement) trInsert.stmt, i + offset, fi.FieldId);
            }
            ((PreparedStatement) trInsert.stmt).executeUpdate();
            // State 3 returns after inserting the current row and skips terminate below, whereas a
            // break on state 4 still reaches it.
            if (this.QueryState == 3) {
                return;
            }
        }
        if (Cust_Rep_Gen_Class != null && !Cust_Rep_Gen_Class.equals("")) {

            this.QueryState = 4;
            customrptgen.terminate();
        }
    }

    /**
     * Creates the batch table (or, for later incremental batches, a view over the base table),
     * opens the insert, then copies the rows; updateQueryBuffers must have set TableName and
     * executeRepQuery must have set results.
     */
    public void createResultTables() throws Exception {
        tr = this.results;
        logger.info("ListInfo->createResultTables->Ctrating table name=" + TableName);
        StringBuffer sbTableCreate = new StringBuffer();
        sbTableCreate.append("CREATE TABLE ");
        sbTableCreate.append(TableName);
        sbTableCreate.append("(pageNum INTEGER,lineNum INTEGER");
        // Incremental tables carry batchNum and action after pageNum and lineNum, matching the
        // four leading placeholders of the insert.
        if (this.IncRep != null) {
            sbTableCreate.append(",batchNum INTEGER, action INTEGER");

        }
        for (int i = 0; i < Fields.size(); i++) {
            System.out.println("Fields.size()");
            FiledInfo fi = (FiledInfo) Fields.get(i);
            sbTableCreate.append(",");
            sbTableCreate.append(fi.getDerbyFieldName());
            sbTableCreate.append(" ");
            // Each field's column type is taken from the source result column it is copied from.
            sbTableCreate.append(tr.ColDesc(fi.FieldId));
        }
        sbTableCreate.append(")");
        String TableCreate = sbTableCreate.toString();
        logger.info("ListInfo->createResultTables->Create Statement=" + TableCreate);
        trCreate = null;

        if (this.IncRep == null) {
            trCreate = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, TableCreate, 0);
            trCreate.close();
            // The CREATE text is also handed to the containing report through SaveDerbyCommands.
            ContainingReport.SaveDerbyCommands(TableCreate);
            String TableInsert = tr.CreateInsertStatement(TableName);
            System.out.println("insert statement=" + TableInsert);
            RptProcessor.ReportStatus = "Data Insertion Process has been started";
            kautSource.addData(Integer.toString(this.iRepId), RptProcessor);
            trInsert = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, TableInsert, 0, true);
            if (this.GroupSelectStmt == null) {
                trSelGrp = null;
            } else {
                // The select on the grouping table is opened with an extra argument of 3 that the
                // update statement does not get.
                trSelGrp = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, this.GroupSelectStmt, 0, true, 3);
            }
            if (this.GroupUpdateStmt == null) {
                trInsGrp = null;
            } else {
                trInsGrp = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, this.GroupUpdateStmt, 0, true);
            }
        } else {
            if (this.IncRep.NewTable) {
                trCreate = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, TableCreate, 0);
                trCreate.close();
                ContainingReport.SaveDerbyCommands(TableCreate);

            } else {
                // later batches read from the base table through a view
                TableCreate = "Create view " + TableName + " as select * from " + this.IncRep.BaseTable + " where batchNum <=" + this.iBatchId;
                trCreate = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, TableCreate, 0);
                trCreate.close();
                ContainingReport.SaveDerbyCommands(TableCreate);
                // From here TableName names the base table, so inserts and the run_tables row in
                // close use it instead of the per-batch name.
                TableName = this.IncRep.BaseTable;

            }
            // The four "?" mark page, line, batch and action ahead of the field placeholders.
            String TableInsert = tr.CreateInsertStatement(TableName, "?,?,?,?");
            trInsert = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, TableInsert, 0, true);
        }

        pg = 1;
        lcn = 0;
        loopRecords();
        RptProcessor.ReportStatus = "Report has been Generated Successfully";
    }

    /** Closes the insert statement and the query and records the result table in run_tables. */
    public void close() throws Exception {
        trInsert.close();
        results.close(); // scrollable, it keeps its locks on the source tables until closed

        // The run id joins R, batch and report, e.g. batch 12 of report 5 gives 'R12_5'.
        tagResults trIns = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, "insert into run_tables (run_id,table_name,batch_id,report_id,sect_id,list_id) values ('R" + iBatchId + "_" + iRepId + "','" + TableName + "'," + iBatchId + "," + iRepId + "," + iSecId + "," + ListId + ")", 0);
        trIns.close();
    }

    public static void main(String args[]) {
        // Built without metadata, so Fields is empty and getColumnNames(0) returns an empty list.
        ListInfo li = new ListInfo();
        ArrayList colsName = li.getColumnNames(0);

    }

    /**
     * Only the batch id is stored; the second argument is ignored and TableName is not rebuilt, so
     * names fixed by updateQueryBuffers keep the earlier batch.
     */
    public void setBatchId(int iBatchId, int f) {
        this.iBatchId = iBatchId;
    }

    /**
     * Pushes the user id to the parameters loaded so far; parameters added after this call do not
     * receive it.
     */
    public void setUserId(int iUserId) {
        this.iUserId = iUserId;
        for (int i = 0; i < parameters.size(); i++) {
            ParameterInfo pi = parameters.get(i);
            pi.setUserId(iUserId);
        }
    }

    private void getServletConfig() {
        logger.error("Not yet implemented");
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
