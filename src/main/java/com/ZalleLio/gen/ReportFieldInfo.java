/*
 * Loads one report's register row and its section rows from the local database into this object,
 * then passes each operation on to every section in the order they were read. The report-id
 * constructor runs buildReportInfo and then addSections, and each SectionInfo receives this object
 * and the shared RepOrds. Batch and user ids set here are copied into every section.
 * executeRepQuery runs each section's query, then builds a view over the first list's result table
 * and stores that command through SaveDerbyCommands. SaveDerbyCommands numbers stored commands
 * with DerbyCmdSeq. Collection getters join the per-section results in section order.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;
import com.ZalleLio.exception.GetReportAttributesException;
import com.ZalleLio.util.KautLogger;
import com.evnelio.custom.ifReportGen;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.jsp.JspException;

import net.avman.RRSupport.tagResults;

public class ReportFieldInfo 
{
	/**
	 * Sections in the order addSections read them; every method that passes work to the sections
	 * walks this list by index.
	 */
	ArrayList Sections= new ArrayList();
	/**
	 * After construction this holds the first section read, or null if the report has none;
	 * executeRepQuery leaves it at the last section it ran.
	 */
	public SectionInfo sect=null;
	int ReportId;
	String Rep_Code=null;
	String repFormat=null;
	String paper_type=null;
	String frequency=null;
	String run_time_source_name=null;
	String format_version=null;
	String gen_format_id=null;	
	String Page_Security=null;
	int cid;
	/**
	 * Stays -1 until setBatchId or createQueryStrings assigns it; it goes into the view name and
	 * into every stored command row.
	 */
	int iBatchId=-1;
	int userId=-1;
	ReportOrders RepOrds=new ReportOrders();
	/**
	 * Incremented before each insert, so the first command stored by this object gets sequence 1.
	 */
	int DerbyCmdSeq=0;
        public int ReportType; 
        public static final int MULTI_SECTION_REPORT=953;
	public static final int INCREMENTAL_REPORT=952;
KautLogger logger = new KautLogger(this);
	
	private void buildReportInfo(int iRepId) throws GetReportAttributesException
	{
		try
		{
			// The return value is unused; the call comes before the static Config fields are read
			// below.
			Config.getInstance();
			// The master table is joined four times under different aliases so that each id column
			// resolves to its own mst_code; these are inner joins, so a missing master row yields
			// no result.
			String sQuery=" select  Rep_Code,repFormat.mst_code repFormat, paper_type.mst_code paper_type"+
						  ",rt_generic_masters_m2.mst_code frequency,"+
						  " run_time_source_name,format_version,rt_generic_masters_m1.mst_code "+
						  " gen_format_id,Page_Security, rep_type_id from rt_report_register_m,rt_generic_masters_m paper_type"+
						  ",rt_generic_masters_m rt_generic_masters_m1, rt_generic_masters_m rt_generic_masters_m2"+
						  ",rt_generic_masters_m repFormat where "+
						  " rt_report_register_m.rep_format_id=repFormat.mst_id "+
						  " and rt_report_register_m.gen_frequency_id=rt_generic_masters_m2.mst_id "+
						  " and rt_generic_masters_m1.mst_id=rt_report_register_m.gen_format_id"+
						  " and paper_type.mst_id=rt_report_register_m.paper_type and rep_id="+iRepId;
			
			
						  
			tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp,sQuery,1);
		
		// Values are read by position 1 to 9 in select order, so changing the select list means
		// renumbering these reads.
		Rep_Code = rs.Field(1);
		repFormat = rs.Field(2);
		paper_type = rs.Field(3);
		frequency = rs.Field(4);
		run_time_source_name = rs.Field(5);
		format_version=rs.Field(6);
		gen_format_id = rs.Field(7);		
		Page_Security = rs.Field(8);
                ReportType=rs.getInt(9);
		rs.close();
		}
		catch(Exception e)
		{
			logger.error("Exception in buildReportInfo",e);
			// Any failure is rethrown as GetReportAttributesException carrying only the class and
			// message; the full stack trace goes to the log.
			throw new GetReportAttributesException(e.getClass()+e.getMessage());
		}
	}
	public ReportFieldInfo(int first,int second) {
		cid=first;
		cid=second;		
	}
	private void addSections(int iRepId) throws GetReportAttributesException
	{
		try
		{
			SectionInfo first=null;
			
			String sQuery="SELECT Sec_Id,Section_code,"+
			"Section_name_0, Section_name_1, "+
			"Column_Name, Col_name_comb_query, "+
			"Row_Name, row_name_comb_query, "+
			"Table_Column_Name,Table_Row_Name, "+
			"Starting_Data_Field, Common_Query_Select, "+
			"Common_Query_From, Common_Query_Where, Header_Col,"+
			"Header_Row, Header_Col_Table, Header_Row_Table, "+
			"Header_Col_Query, Header_Row_Query, Total_Flag "+
			"FROM  RT_REPORT_SECTION_M  where rep_id="+iRepId;

			tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp,sQuery,0);
			
			while(rs.next())
			{
				sect = new SectionInfo(this,iRepId,rs.getInt("Sec_ID"),rs.Field("Section_code"),
										rs.Field("Section_name_0"),rs.Field("Section_name_1"),
										rs.Field("Column_Name"),rs.Field("Col_name_comb_query"),
										rs.Field("Row_Name"),rs.Field("row_name_comb_query"),
										rs.Field("Table_Column_Name"),rs.Field("Table_Row_Name"),
										rs.Field("Starting_Data_Field"),rs.Field("Common_Query_Select"),rs.Field("Common_Query_From"),
										rs.Field("Common_Query_Where"),rs.Field("Header_Col"),rs.Field("Header_Row"),
										rs.Field("Header_Col_Table"),rs.Field("Header_Row_Table"),rs.Field("Header_Col_Query"),
										rs.Field("Header_Row_Query"),rs.getInt("Total_Flag"),RepOrds);
				// Keeps the first section so that sect can be reset to it once the loop has
				// replaced it with each row.
				if (first==null)
					first=sect;
				
				addSection(sect);
				
			}
			// the current section points back to the first one read
			sect=first;
			rs.close();
		}
		catch(Exception e)
		{
			logger.error("Exception in addSections",e);
			throw new GetReportAttributesException(e.getClass()+e.getMessage());

		}

	}
	/**
	 * Order matters: the register attributes are loaded before the sections, and an exception from
	 * either aborts construction.
	 */
	public ReportFieldInfo(int ReportId)throws GetReportAttributesException
	{
		this.ReportId=ReportId;
		buildReportInfo(ReportId);
		addSections(ReportId);
	}	

	public void addSection(SectionInfo sect)
	{

		Sections.add(sect);
	}
	public String getRepCode()
	{
		return Rep_Code;
	}
	public ArrayList getSections()
	{
		return Sections;
	}
	public int getSectionsSize()
	{
		return Sections.size();
	}
	public String getSectionsSizeInString()
	{
		return String.valueOf(Sections.size());
	}
	public Vector getTotalColumnNames()
	{
		Vector totalColumns=new Vector();
		for(int i=0;i<Sections.size();i++)
		{
			SectionInfo si=(SectionInfo)Sections.get(i);	
			totalColumns.addAll(si.getTotalColumnNames());
		}
		return totalColumns;
	}
	/**
	 * Stores the batch id first, then has each section rebuild its query buffers with it.
	 */
	public void createQueryStrings(int iBatchId) 
	{
		this.iBatchId=iBatchId;
		for(int i=0;i<Sections.size();i++)
		{
			((SectionInfo)Sections.get(i)).updateQueryBuffers(iBatchId);
		}
	}
	/**
	 * Returns a flat list that alternates section id and field description; for example, two
	 * fields give [sec, desc, sec, desc] ordered by seq.
	 */
	public ArrayList getRRColNames(int rptid)throws Exception{
		ArrayList RRColName=new ArrayList();
		String sQuery="select SEC_ID,FLDDESC from rptflds,RT_MULTI_SECTION_FIELDS_M where dbfid=fldid and rptid="+rptid+" order by seq";
                tagResults colNames = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp,sQuery,0,false );
		tagResults fallback=null;
		try{
		ResultSet rs=colNames.getResultSet();
		if(!rs.isBeforeFirst()) // no RPTFLDS rows (a report the register designer defined): its table's headings in FLDINFO
			rs=(fallback=new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp,"select m.SEC_ID,f.FLDDESC from rpttbl r,fldinfo f,RT_MULTI_SECTION_FIELDS_M m where f.tblid=r.tblid and m.dbfid=f.dbfid and r.rptid=:rptid order by f.seq,f.fldid",0,"rptid="+rptid,false)).getResultSet();
		while(rs.next()){
			RRColName.add(rs.getString(1));
			RRColName.add(rs.getString(2));
			}
		}finally{
			if(fallback!=null)
				fallback.close();
			colNames.close();
		}
		return RRColName;
		}
	public void delCustomReportData(int viewerId,int batchId)throws Exception{
		for(int i=0;i<Sections.size();i++)
			{
				SectionInfo si=(SectionInfo)Sections.get(i);	
				si.delCustomSectionData(viewerId,batchId);
			}	
	}
	public ArrayList getColumnNames()
	{
		ArrayList colNames=new ArrayList();
		for(int i=0;i<Sections.size();i++)
		{
			SectionInfo si=(SectionInfo)Sections.get(i);	
			ArrayList colTemp=si.getColumnNames();
			colNames.addAll(colTemp);
		}
	logger.info("ReportFieldInfo-->Colname-->"+colNames.toString()+" ColSize "+colNames.size());	
		return colNames;
	}
	public ArrayList getcustomReportParam(int UserId,int batchId)throws Exception{
		ArrayList paramList=new ArrayList();
		for(int i=0;i<Sections.size();i++)
		{
			SectionInfo si=(SectionInfo)Sections.get(i);
			paramList.addAll(si.getCustomReportParam(UserId,batchId));
		}
		return paramList;
	}
	public ArrayList getDerbyColumns()
	{
		ArrayList colNames=new ArrayList();
		for(int i=0;i<Sections.size();i++)
		{
			SectionInfo si=(SectionInfo)Sections.get(i);	
			ArrayList colTemp=si.getDerbyColumns();
			colNames.addAll(colTemp);
		}
		return colNames;
	}
	public ArrayList getRolePrefixes()
	{
		ArrayList rolePrefixes=new ArrayList();
		for(int i=0;i<Sections.size();i++)
		{
			SectionInfo si=(SectionInfo)Sections.get(i);	
			ArrayList colTemp=si.getRolePrefixes();
			rolePrefixes.addAll(colTemp);
		}
		return rolePrefixes;
	}
	/**
	 * The first section that returns a non-null generator wins; the result is null when no section
	 * has one under that name.
	 */
	public ifReportGen getReportGenClass(String name)
	{
		ifReportGen rslt=null;
		
		for(int i=0;i<Sections.size();i++)
		{
			SectionInfo si=(SectionInfo)Sections.get(i);	
			rslt=si.getReportGenClass(name);
			if (rslt!=null)
				return rslt;
		}
		return null;
	}


	public ArrayList getRolePrefixesMappedToDerbyFeildName()
	{
		ArrayList rolePrefixesList=new ArrayList();
		for(int i=0;i<Sections.size();i++)
		{
			SectionInfo si=(SectionInfo)Sections.get(i);	
			ArrayList listTemp=si.getRolePrefixesMappedToDerbyFieldName();
			rolePrefixesList.addAll(listTemp);
		}
		return rolePrefixesList;
	}
	public void setParams(ArrayList Global,ArrayList ListWise)
	{
		for(int i=0;i<Sections.size();i++)
		{
			System.out.println("setParams i="+i);
			((SectionInfo)Sections.get(i)).setParams(Global,ListWise);	
		}
		
		
	}
	/**
	 * Sections run in list order; the view is created only when the first section has at least one
	 * list. For batch 15, report 68 and a first list with section 3 and list 1, this gives CREATE
	 * VIEW R15_68 AS SELECT * FROM T15_68_3_1.
	 */
	public final void executeRepQuery( java.util.Date batchDate, 
									   java.util.Date genDataAsOn,
					             	   java.util.Date executionDate,
					             	   int UserId) throws Exception {

		for(int i=0;i<Sections.size();i++)
		{
			sect=(SectionInfo)Sections.get(i);	
			sect.executeRepQuery(batchDate,genDataAsOn,executionDate,UserId);
		}
		// The run's view R<batch>_<report> over its first list's result table: what the viewer
		// (ResultDisplay) reads under the run id; ListInfo.delCustomSaveListData drops it.
		if (Sections.size()>0 && ((SectionInfo)Sections.get(0)).getLists().size()>0)
		{
			IFListInfo first=(IFListInfo)((SectionInfo)Sections.get(0)).getLists().get(0);
			String view="CREATE VIEW R"+iBatchId+"_"+ReportId+" AS SELECT * FROM T"+iBatchId+"_"+ReportId+"_"+first.getSecId()+"_"+first.getListId();
			// The view is created in the Derby_DB_Name database and then recorded under the
			// current batch id.
			new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name,view,0).close();
			SaveDerbyCommands(view);
		}
		
	}
	public void setBatchId(int iBatchId)
	{
		this.iBatchId=iBatchId;	
		for(int i=0;i<Sections.size();i++)
		{
			((SectionInfo)Sections.get(i)).setBatchId(iBatchId);	
		}

	}
	public void setUserId(int userId)
	{

		this.userId=userId;
		for(int i=0;i<Sections.size();i++)
		{
			((SectionInfo)Sections.get(i)).setUserId(userId);	
		}
	}
	public String getRepIdString()
	{
		return String.valueOf(ReportId);
	}
	public void setParametersDefault()
	{
		for(int i=0;i<Sections.size();i++)
		{
			((SectionInfo)Sections.get(i)).setParametersDefault();
		}
	}
	public void setParametersUserLevel(int userId)
	{
		for(int i=0;i<Sections.size();i++)
		{
			((SectionInfo)Sections.get(i)).setParametersUserLevel(userId);
		}

	}

	/**
	 * A JspException is logged and not thrown; the sequence number has already advanced, so a
	 * failed insert leaves a gap. For example, a'b is stored as the literal 'a''b'.
	 */
	public void SaveDerbyCommands(String cmd)
	{
		DerbyCmdSeq++;
		// single quotes in the stored command are doubled so the literal stays intact
		String sQuery="Insert into rt_derby_cmds_table (batchid, CmdSeq, SqlCmd) values ("+iBatchId+", "+
					  DerbyCmdSeq+", '"+String.valueOf(cmd).replace("'", "''")+"')";
		try
		{
		tagResults rs = new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name,sQuery,0);
		rs.close();		

		rs=null;
		}
		catch(JspException ex)
		{
			logger.error("Exception in SaveDerbyCommands:",ex);
		}
		
	}

	/**
	 * Returns "R" only when both ids are -1, and null for any other pair.
	 */
	public String getDisplayQuery(int iSectionId,int iListId)
	{
		
		if ((iSectionId==-1)&&(iListId==-1))
			return "R";
		
		return null;
		
	}
	public int getReportType()
	{
		return ReportType;
	}
	/**
	 * Loads report 68, applies user-level parameters and the user id for user 1, then walks the
	 * first section's lists and their parameters.
	 */
	public static void main(String args[])throws Exception
	{
		

		ReportFieldInfo rfi=new ReportFieldInfo(68);
		rfi.setParametersUserLevel(1);
		rfi.setUserId(1);
		rfi.getRolePrefixes();
		
		SectionInfo si=(SectionInfo)rfi.Sections.get(0);
			
			for(int i=0;i<si.Lists.size();i++)
			{
				ListInfo li=(ListInfo)si.Lists.get(i);
			if (li.getParametersSize()> (i))
			{
				

				for(int j=0;j<li.parameters.size();j++)
				{
					ParameterInfo pi=li.parameters.get(j);
				}
			}
		}
	}
}
