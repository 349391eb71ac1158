/*
 * Loads one report list's field and parameter definitions from a local database, pulls the list's
 * rows from SAP and writes them into a paged Derby table. The constructor loads the field
 * definitions; setParametersDefault or setParametersUserLevel then fill the parameter list.
 * updateQueryBuffers names the result table T<batch>_<rep>_<sec>_<list> and builds a CREATE VIEW
 * over it. executeRepQuery fetches the SAP rows into codes and the column descriptions into
 * ColDesc, and createResultTables turns them into a table. close releases the statement handles,
 * runs the view statement when ordering fields exist and records the table in run_tables, so the
 * calls must follow that order.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;
import com.ZalleLio.cConnection;
import com.ZalleLio.exception.ExecuteRepQueryException;
import com.ZalleLio.exception.GetReportAttributesException;
import com.evnelio.custom.ifReportGen;
import com.galdanix.aw.jco.SAPTableData;
import com.galdanix.aw.jco.TableInfo;
import com.sap.mw.jco.JCO;

import java.lang.reflect.Constructor;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import net.avman.RRSupport.tagResults;

public class ListInfoSap extends ListInfo implements IFListInfo {

	ReportFieldInfo ContainingReport;
	SectionInfo ContainingSection;
	int iRepId, iSecId, ListId;

	static int length = 0;

	String List_name_0;
	String List_name_1;
	String List_type;
	String Rep_Query;
	int No_Row_Per_Page;
	int Total_No_Column;
	int Data_Column;

	int Totalling_Column;
	String Multi_Section_Type;
	int Fixed_Page_Groupby_Req;

	public int paramUserId;
	public int userID = 0;
	String sapQuery = null;
	ListInfo li;

	String Query_type;
	String Parameter_condition;
	String Query_Select;
	String Query_from;
	String Query_Where;
	String Query_Group;
	String Query_Order;
	String Query_Having;

	int QueryNum;
	String Cust_Rep_Gen_Class;

	ReportOrders RepOrds;

	/**
	 * SAP rows filled by executeRepQuery and read row by row in createResultTables; null until
	 * executeRepQuery succeeds.
	 */
	JCO.Table codes = null;

	/**
	 * Stays -1 until updateQueryBuffers stores the batch, which close then writes into run_tables.
	 */
	int iBatchId = -1;
	int iUserId = -1;


	String GroupSelectStmt = null;

	/**
	 * Full CREATE VIEW text built by updateQueryBuffers and executed only by close.
	 */
	String GroupUpdateStmt = null;

	String GroupJoinStmt = null;

	ArrayList GroupingFields;
	ArrayList GroupedFields;
	ArrayList SapData;
	ArrayList ColDesc;

	ArrayList<ParameterInfo> parameters = new ArrayList<ParameterInfo>();
	FiledInfo fi;



	/**
	 * These four buffers are appended to and never cleared in this class, so each holds text for
	 * one updateQueryBuffers call.
	 */
	StringBuffer SelFields = new StringBuffer();

	StringBuffer SelTables = new StringBuffer();

	StringBuffer OuterJoin = new StringBuffer();

	StringBuffer SelWhere = new StringBuffer();
	
	/**
	 * close runs the view statement only when numFields is non-zero.
	 */
	OrderByInfo orders = new OrderByInfo();

	String repQuery;
	public tagResults results;

	String GroupingName=null;
		boolean OwnsGrouping = false;
		String ViewName = null;

	private Connection conQuery;
	private cConnection userCon = new cConnection();
	private Statement st;
	private ResultSet rs;
	private CallableStatement call;
	public tagResults Results;

	/**
	 * Instance of the class named by Cust_Rep_Gen_Class; stays null when that name is empty or
	 * cannot be loaded.
	 */
	public ifReportGen customrptgen = null;
	public int QueryState = 0;

	Vector vtParaValues = new Vector();
	ArrayList arGlobalParameter = new ArrayList();
	tagResults tr;

	public ListInfoSap() {
		super();
	}

	/**
	 * Copies the list's settings, then tries to build the custom generator through a public
	 * no-argument constructor found by reflection. A loading failure is only printed and leaves
	 * customrptgen null, so construction continues. addFields then reads the field definitions,
	 * and any failure there aborts construction with GetReportAttributesException. The same
	 * Cust_Rep_Gen_Class string is later passed to SAPTableData and TableInfo in executeRepQuery.
	 */
	public ListInfoSap(ReportFieldInfo ContainingReport,
			SectionInfo ContainingSection, int iRepId, int iSecId, int ListId, String List_code,
			String List_name_0, String List_name_1, String List_type, String Rep_Query, int No_Row_Per_Page, int Total_No_Column,
			int Data_Column, int Totalling_Column, String Multi_Section_Type, int Fixed_Page_Groupby_Req, String Query_type,
			String Parameter_condition, String Query_Select, String Query_from, String Query_Where, String Query_Group,
			String Query_Order, String Query_Having, ReportOrders RepOrds, String Cust_Rep_Gen_Class) throws GetReportAttributesException {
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

		try {
			if (Cust_Rep_Gen_Class != null && !Cust_Rep_Gen_Class.equals("")){
				System.out.println("Cust_Rep_Gen_Class is "+Cust_Rep_Gen_Class);
				Class c = Class.forName(Cust_Rep_Gen_Class);
				Constructor con = c.getConstructor();
				customrptgen = (ifReportGen) con.newInstance();

			}
		} catch (Exception e) {
			System.out.println("Error in getting Class "+Cust_Rep_Gen_Class + " error="+e);
		}



		addFields();

		printMappings();
	}



	/**
	 * Example: batch 5, report 1, section 2, list 3 gives table T5_1_2_3 and view name "
	 * V5_1_2_3", whose leading space separates it from CREATE VIEW. With no GroupingName the view
	 * is simply "CREATE VIEW  V5_1_2_3 as select * from T5_1_2_3". Otherwise the view selects
	 * pageNum, lineNum and the field columns from GroupingName left-outer-joined to the table. The
	 * buffers only grow, so a second call would extend the same statement.
	 */
	@Override
	public void updateQueryBuffers(int iBatchId) {
		this.iBatchId = iBatchId;
		TableName = "T" + iBatchId + "_" + iRepId + "_" + iSecId
				+ "_" + ListId;
		ViewName = " V" + iBatchId + "_" + iRepId + "_" + iSecId
		+ "_" + ListId;
		SelFields.append("CREATE VIEW ");
		SelFields.append(ViewName);
	    if (GroupingName == null) {
			SelTables.append(" as select * from ");
			SelTables.append(TableName);
			GroupJoinStmt = SelFields.append(SelTables).toString();
			return;
		}

		SelFields.append(" AS SELECT pageNum, lineNum ");

		OuterJoin.append(" ON ");
		updateWithFieldIno();

		SelTables.append(" FROM ");
		SelTables.append(GroupingName);
		SelTables.append(" LEFT OUTER JOIN ");
		SelTables.append(TableName);
		SelTables.append(" ");
		GroupJoinStmt = SelFields.append(SelTables).append(
				OuterJoin).toString();

		System.out.println("li:VIEW=" + GroupJoinStmt);

	}

	/**
	 * Builds one FiledInfo per row for this report, section and list, in return_value_id order.
	 * Columns 6, 7 and 8 are uppercased before use. After the loop the shared fi field points at
	 * the first field, or stays null when there are no rows. Any failure, including a null column
	 * being uppercased, is rethrown as GetReportAttributesException whose message is the exception
	 * class followed directly by its message.
	 */
	private void addFields() throws GetReportAttributesException {

		try {
			String sQuery = "SELECT Return_Value_Data_Type, Field_Name, Return_Value_Id, Orderby_Groupby_Req, Orderby_Groupby_Level, Return_Value_Name, Actual_Value, Value_Column_Non_Repeating, Field_Data_Type, Field_Type, Formula, Display_Req,Rounding_Rule_ID,roundingfactor.mst_code roundingfactor,No_Data_Sign.mst_code No_Data_Sign,Zero_Data_Sign.mst_code zero_data_sign,minus_sign.mst_code minus_sign ,Total.mst_code Total,rlm.grand_total_req,RLM.Page_Total_Req,rlm.RolePrefix, actual_value,rlm.calculation_level,rlm.DBFID FROM RT_MULTI_SECTION_FIELDS_M  rlm,rt_generic_masters_m roundingfactor,rt_generic_masters_m zero_data_sign, rt_generic_masters_m no_data_sign,rt_generic_masters_m minus_sign ,rt_generic_masters_m Total WHERE roundingfactor.mst_id=rlm.Rounding_Factors and no_data_sign.mst_id=rlm.no_data_sign  and zero_data_sign.mst_id=rlm.zero_data_sign and minus_sign.mst_id=rlm.minus_sign and Total.mst_id=rlm.Total  and rep_id="
					+ iRepId
					+ " and sec_id="
					+ iSecId
					+ " and list_id="
					+ ListId
					+ " Order by return_value_id";

			tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery, 0);
			FiledInfo first = null;
			while(rs.next()) {
				fi = new FiledInfo(ContainingReport, ContainingSection, this, iRepId, iSecId, ListId, rs.Field(1), rs.Field(2), rs.Field(3),rs.getInt(4), rs.getInt(5), rs.Field(6).toUpperCase(),rs.Field(7).toUpperCase(), rs.Field(8).toUpperCase(),rs.Field(9), rs.Field(10),rs.Field(11),rs.getInt(12),rs.Field(13),rs.Field(14),rs.Field(15),rs.Field(16),rs.Field(17),rs.Field(18),rs.getInt(19),rs.getInt(20),rs.Field(21),rs.Field(22),rs.getInt(23),rs.getInt(24));
				if(first==null)
					first=fi;
				addFieldInfo(fi);
			}
			fi = first;
			rs.close();

		} catch (Exception e) {
			throw new GetReportAttributesException(e.getClass() + e.getMessage());
		}

	}

	@Override
	public void addFieldInfo(FiledInfo fi) {
		Fields.add(fi);
	}

	/**
	 * Loads every parameter of this list in Para_Id order. Rows are appended to parameters without
	 * clearing it, so calling this and setParametersUserLevel on one instance lists each parameter
	 * twice. A failure is printed and rethrown unchecked.
	 */
	@Override
	public void setParametersDefault()
	{
		try
		{
			String sQuery = "SELECT t1.Para_Id,t1.Para_Column_Type, t1.Para_Type, t1.Para_Range, t1.Para_Name_First, t1.Para_Display_Name_First, t1.Para_Name_Second, t1.Para_Display_Name_Second, t1.Sql_Syntax, t1.Table_Name, t1.Par_Mandatory, t1.Display_Req, t1.Global_Parameter, t1.Para_Database, t1.Set_Filter, t1.Mc_Status,t1.Default_Value FROM  Rt_REPORT_LIST_PARAMETER_M t1 WHERE (t1.Rep_Id = "
					+ iRepId + ") AND (t1.Sec_Id =" + iSecId + ") AND (t1.List_Id =" + ListId + ") "
					+ "ORDER BY t1.Rep_Id, t1.Sec_Id, t1.List_Id, t1.Para_Id";

			tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery, 0);


			while(rs.next())
			{
				ParameterInfo pi = new ParameterInfo(ContainingReport,ContainingSection,this,iRepId, iSecId, ListId, rs.getInt(1), rs.Field(2),  rs.Field(3),  rs.getInt(4),
						rs.Field(5),  rs.Field(6),  rs.Field(7),  rs.Field(8),  rs.Field(9),  rs.Field(10),
						rs.getInt(11),  rs.getInt(12),  rs.getInt(13),  rs.getInt(14),  rs.getInt(15),  rs.Field(16),rs.Field(17));


				addParameterInfo(pi);

			}
			rs.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public void addParameterInfo(ParameterInfo pi) {
		parameters.add(pi);
	}

	/**
	 * Counts the user's saved values for this list first. A count of 0 falls back to the master
	 * parameter query. Otherwise an inner join with the user-level table takes SqlSyntax and
	 * DefaultValue from the user's rows, so only parameters the user has saved are loaded. Unlike
	 * setParametersDefault, errors here are printed and swallowed.
	 */
	@Override
	public void setParametersUserLevel(int userId)
	{

		try
		{
			String sCheck = "select  count(*) as num from RT_PARAMETERVALUES_USERLEVEL t1 where t1.UserId ="+userId+" and t1.RepId = "+iRepId+" and t1.SecId = "+iSecId+" and t1.listId = "+ListId;
			String sQueryDefault = "SELECT t1.Para_Id,t1.Para_Column_Type, t1.Para_Type, t1.Para_Range, t1.Para_Name_First, t1.Para_Display_Name_First, t1.Para_Name_Second, t1.Para_Display_Name_Second, t1.Sql_Syntax, t1.Table_Name, t1.Par_Mandatory, t1.Display_Req, t1.Global_Parameter, t1.Para_Database, t1.Set_Filter, t1.Mc_Status,t1.Default_Value FROM  Rt_REPORT_LIST_PARAMETER_M t1 WHERE (t1.Rep_Id = "
					+ iRepId + ") AND (t1.Sec_Id =" + iSecId + ") AND (t1.List_Id =" + ListId + ") "
					+ "ORDER BY t1.Rep_Id, t1.Sec_Id, t1.List_Id, t1.Para_Id";


			String sQueryUserLevel = "SELECT t1.Para_Id,t1.Para_Column_Type, t1.Para_Type, t1.Para_Range, t1.Para_Name_First, t1.Para_Display_Name_First, t1.Para_Name_Second," +
			" t1.Para_Display_Name_Second, t2.SqlSyntax, t1.Table_Name, t1.Par_Mandatory, t1.Display_Req, t1.Global_Parameter, t1.Para_Database, t1.Set_Filter, t1.Mc_Status,t2.DefaultValue FROM  Rt_REPORT_LIST_PARAMETER_M t1 INNER JOIN RT_PARAMETERVALUES_USERLEVEL t2 ON " +
			"t1.Rep_Id = t2.RepId AND t1.Sec_Id = t2.SecId AND t1.List_Id = t2.listId AND t1.Para_Id = t2.ParaId " +
					"WHERE (t1.Rep_Id = "

					+ iRepId + ") AND (t1.Sec_Id =" + iSecId + ") AND (t1.List_Id =" + ListId + ") " + "AND (t2.UserId =" + userId +
					") ORDER BY t1.Rep_Id, t1.Sec_Id, t1.List_Id, t1.Para_Id";
			String sQuery = null;
			tagResults rsCheck = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sCheck,0);
			if(rsCheck.next())
			{
				if(rsCheck.getInt("num")==0)
				{
					sQuery = sQueryDefault;
				}
				else
					sQuery=sQueryUserLevel;
				}
			rsCheck.close();
			tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, sQuery, 0);


			while(rs.next())
			{
				ParameterInfo pi = new ParameterInfo(ContainingReport,ContainingSection,this,iRepId, iSecId, ListId, rs.getInt(1), rs.Field(2),  rs.Field(3),  rs.getInt(4),
						rs.Field(5),  rs.Field(6),  rs.Field(7),  rs.Field(8),  rs.Field(9),  rs.Field(10),
						rs.getInt(11),  rs.getInt(12),  rs.getInt(13),  rs.getInt(14),  rs.getInt(15),  rs.Field(16),rs.Field(17));
				
				addParameterInfo(pi);

			}
			rs.close();


		}
		catch (Exception e) {
		System.out.println("Exception in ListInfo--"+e.getMessage());
			e.printStackTrace();
		}
	}



	/**
	 * Appends each field's Derby column name to the view's select list. For fields of return type
	 * "R" it also selects FieldName and adds FieldName=SrcField to the ON clause, joining
	 * conditions with AND. Example: R fields A (Derby name a) and B (b) give " ON  A=a AND B=b".
	 * It reuses the shared fi field as its loop variable, so afterwards fi holds the last field
	 * rather than the first.
	 */
	private void updateWithFieldIno() {

		int count=0;
		System.out.println("updateWithFieldIno numfieldfs="+Fields.size());
		for (int i = 0; i < Fields.size(); i++) {
			fi = (FiledInfo) Fields.get(i);
			String SrcField = fi.getDerbyFieldName();
			SelFields.append(",");
			SelFields.append(SrcField);
			System.out.println("updateWithFieldIno;i="+i+";ReturnValueDataType="+fi.ReturnValueDataType);
			if(fi.ReturnValueDataType.equals("R"))
			{

				SelFields.append(",");
				SelFields.append(fi.FieldName);
				if(count==0)
					OuterJoin.append(" ");
				else
					OuterJoin.append(" AND ");
				count++;
				OuterJoin.append(fi.FieldName);
				OuterJoin.append("=");
				OuterJoin.append(SrcField);
			}
		}
	}
        /**
         * Prepares the SAP parameters (values and names) that are passed to the BAPI query.
         * Returns null when no parameter has a value.
         */
        public ArrayList getSapParameters(int UserId, int ListId) throws Exception {
            String paramQuery = null;
            ArrayList sapParam = new ArrayList();
            ArrayList paramName = new ArrayList();
            ArrayList paramType = new ArrayList();
            // The ListId argument shadows the field, so callers choose which list's values are
            // read.
            paramQuery = "select rtp.Para_name_first,rtu.defaultvalue from rt_report_list_parameter_m rtp,rt_parametervalues_userlevel rtu where rtp.rep_id=rtu.repid and rtp.rep_id='"+ iRepId +"' and rtp.para_id=rtu.paraid and rtu.userid='" + UserId + "' and rtu.listid=rtp.list_id and rtu.listId=" + ListId;
            System.out.println("Listinfo-->paramQuery-->" + paramQuery);
            tagResults paramData = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, paramQuery, 0, false);
            ResultSet rsParam = paramData.getResultSet();
            // Only parameters with a non-empty user value are passed on, uppercased. Index 0 of
            // the result holds the values and index 1 the names, despite the name paramType. The
            // import's name is the column of the ALIAS.COLUMN name the register designer stores.
            while (rsParam.next()) {
                if (!rsParam.getString(2).equals("")) {
                    // Example: name "T1.MATNR" with value "abc" adds name "MATNR" and value "ABC".
                    // A name with no dot is kept whole, since indexOf returns -1 and substring
                    // starts at 0.
                    paramName.add(rsParam.getString(1).substring(rsParam.getString(1).indexOf('.') + 1).toUpperCase());
                    paramType.add(rsParam.getString(2).toUpperCase());
                
                }
            }
            paramData.close();
            // Callers get null rather than two empty lists, and executeRepQuery passes that null
            // on to SAPTableData.
            if (paramName.size() == 0)
            {                
                return null;
            }
            sapParam.add(paramType);
            sapParam.add(paramName);
            return sapParam;
    }


        /**
         * Must run before createResultTables, which reads codes and ColDesc. The date arguments
         * are not read here. Every failure, including a lookup of the user's parameters, is
         * rethrown as ExecuteRepQueryException with the class and message separated by " ! ".
         */
        @Override
        public void executeRepQuery(Date batchDate, Date genDataAsOn, Date executionDate, int UserId) throws Exception {
		String sQueryType = "";
		String repQuery = this.repQuery;
		try {
                        SapData = new ArrayList();
                        ColDesc = new ArrayList();
                        SapData = this.getSapParameters(UserId, ListId);
                        codes = new SAPTableData().getData(Cust_Rep_Gen_Class,SapData);
                        ColDesc = new TableInfo().getTableFieldInfo(Cust_Rep_Gen_Class);
		} catch (Exception e) {
			throw new ExecuteRepQueryException(e.getClass() + " ! " + e.getMessage());
		}
	}

	int lcn=0;
	int pg=0;
	tagResults trSelGrp ;
	tagResults trCreate;
	tagResults trInsert;
	tagResults trInsGrp;
	String[] GroupFields=null;
	int[] GroupFieldIds=null;

	/**
	 * Creates the result table from the field definitions and fills it with the SAP rows;
	 * integer columns are inserted without quotes.
	 */
	@Override
	public void createResultTables() throws Exception {
		System.out.println("tablename-->"+TableName);
		StringBuffer sbTableCreate = new StringBuffer("CREATE TABLE ");
		sbTableCreate.append(TableName);
		sbTableCreate.append("(pageNum INTEGER,lineNum INTEGER");
		FiledInfo fi;
		// The table gets pageNum, lineNum and one column per FiledInfo, while each insert writes
		// one value per SAP column. The two counts must match for the inserts to fit.
		int ArraySize=codes.getNumColumns();
		int size = ArraySize*2+1;
                for(int i=0,j=1;i<Fields.size();i++) {
		    System.out.println("Fields.size() "+Fields.size());
                    fi = (FiledInfo)Fields.get(i);
                    sbTableCreate.append(",");
                    sbTableCreate.append(fi.getDerbyFieldName());
                    sbTableCreate.append(" ");
                    // Field i takes its SQL type text from ColDesc entry 2i+1 (1, 3, 5, ...), so
                    // the even entries are not read here.
                    sbTableCreate.append(ColDesc.get(j));
                    j+=2;
                }
		sbTableCreate.append(")");
		String TableCreate = sbTableCreate.toString();
		System.out.println("Create Statement=" +TableCreate);
		trCreate = new tagResults(Config.Derby_Prop_Location,Config.Derby_DB_Name, TableCreate, 0);
		trCreate.close();
		// The CREATE statement is also handed to the report, which saves it with its other Derby
		// commands.
		ContainingReport.SaveDerbyCommands(TableCreate);
		pg = 1;
		// Paging example with No_Row_Per_Page 3: rows get (page, line) (1,1), (1,2), (1,3), (2,1).
		// lcn is a field starting at 0, and pg restarts at 1 on each call. With No_Row_Per_Page 0
		// or less, every row starts a new page, so the first row lands on page 2.
		for(int i=0;i<codes.getNumRows();i++)
		{

		codes.setRow(i);
		StringBuffer sbTableInsert = new StringBuffer("Insert into ");
		sbTableInsert.append(TableName);
		sbTableInsert.append(" values(");
		// pages of No_Row_Per_Page lines from page 1, as ListInfo.loopRecords numbers them
		lcn++;
		if (lcn > No_Row_Per_Page) {
			lcn = 1;
			pg++;
		}
		sbTableInsert.append(pg);
		sbTableInsert.append(",");
		sbTableInsert.append(lcn);
		int m=0;
		for(int j=0;j<codes.getNumColumns();j++)
		{
		    sbTableInsert.append(",");
		    String checkType = codes.getTypeAsString(j);
		    if (!checkType.equalsIgnoreCase("integer"))
                        sbTableInsert.append("'");
		    // An integer value is trimmed and parsed, so an empty or non-numeric string throws
		    // NumberFormatException and stops the load.
		    if (checkType.equalsIgnoreCase("integer"))
                        sbTableInsert.append(Long.parseLong(codes.getString(j).trim()));
		    else
                        sbTableInsert.append(codes.getString(j).replaceAll("'", ""));
		    if (!checkType.equalsIgnoreCase("integer"))
                        sbTableInsert.append("'");                   
		 }
		sbTableInsert.append(")");
		String TableInsert = sbTableInsert.toString();
		System.out.println("TableInsert-->"+TableInsert);
		// Each insert closes the previous trInsert before replacing it, and close() releases the last one.
		if (trInsert != null) {
			trInsert.close();
		}
		trInsert = new tagResults(Config.Derby_Prop_Location,Config.Derby_DB_Name, TableInsert, 0,false);
		}
		// The running report is looked up by its id as a string, and its status is set only when
		// it is found.
		DbReportProcessor running = kautSource.getReport(Integer.toString(iRepId));
		if (running != null) {
			running.ReportStatus = "Report has been Generated Successfully";
		}
	}

	@Override
	public int getListId() {
		return ListId;
	}


	@Override
	public int getRepId()
	{
		return iRepId;
	}

	@Override
	public int getSecId()
	{
		return iSecId;
	}

	@Override
	public ArrayList getParameters() {
		return parameters;
	}

	@Override
	public int getParametersSize() {
		return parameters.size();
	}

	@Override
	public String getParametersSizeInString() {
		return String.valueOf(parameters.size());
	}


	/**
	 * Passes the same user id on to each parameter already loaded, so it should follow the
	 * setParameters call.
	 */
	@Override
	public void setUserId(int iUserId) {
		this.iUserId = iUserId;
		for(int i = 0; i < parameters.size(); i++) {
			parameters.get(i).setUserId(iUserId);
		}
	}


	/**
	 * Expects updateQueryBuffers to have run, since it uses TableName and GroupJoinStmt.
	 */
	@Override
	public void close() throws Exception{
		if (trInsert != null) { // null when the BAPI gave no rows
			trInsert.close();
		}
		if (trSelGrp != null) {
			trSelGrp.close();
		}
		if (trInsGrp != null) {
			trInsGrp.close();
		}

		if (orders.numFields != 0) {
			tagResults trView = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, GroupJoinStmt, 0);
			trView.close();
		}

		// Example: batch 5, report 1, section 2, list 3 inserts run_id 'R5_1' with table name
		// 'T5_1_2_3'.
		tagResults trIns = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name, "insert into run_tables (run_id,table_name,batch_id,report_id,sect_id,list_id) values ('R" + iBatchId +  "_" +  iRepId + "','" + TableName + "'," + iBatchId + "," + iRepId + "," + iSecId + "," + ListId + ")", 0);
		trIns.close();
	}
}
