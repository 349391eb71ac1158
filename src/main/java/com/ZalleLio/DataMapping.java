/*
 * Reads and writes report data-mapping records over JDBC: mapping headers that tie a registered
 * report to a mapping id with maker and status columns, per-field unit mappings in rt_mapping_m,
 * per-field formulas, and scratch rows in RT_Temp and RT_Temp001. Every public method opens a
 * connection through makeConnection and works through the shared fields con, stat, pstat, call, rs
 * and sQuery. It then hands the connection back through releaseConnection, so two calls running at
 * once on one instance overwrite each other's statements and results. Read methods return flat
 * Vectors holding a fixed number of values per row, which callers must step through in that
 * stride. Search methods append one placeholder per non-blank filter and add the matching value to
 * a parameter list in the same order, binding them by position afterwards. Deleting, updating,
 * authorising and rejecting mappings is done through stored procedures.
 */
package com.ZalleLio;

import com.ZalleLio.util.DateHelper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class DataMapping {

	/**
	 * Holds the raw sort argument last passed to loadDMasterMaker or LoadForClickFields, before
	 * any default is substituted.
	 */
	String Sort=null;
	String dupTemp = null;
	String dupMst = null;
	/**
	 * Supplies and takes back the report-tool connection; con holds whatever it returned most
	 * recently.
	 */
	cConnection userCon=new cConnection();
	Connection con=null;
	Statement stat=null;
	PreparedStatement pstat=null;
	Statement stat1=null;
	CallableStatement call=null;
	ResultSet rs=null,rs1=null;
	String sQuery = "";
	String sQuery1 = null;
	String sLoginQuery = "";
	String sErrorMessage="Valid";
	int iFlag=0;
	int mapping_id=0;
	int AU_RE=0;
	Object[] mappingIds;
		
	/**
	 * Captured once when the object is built; DataMappingMasterUpdate writes this value as
	 * make_date.
	 */
	String sysDate=DateHelper.systemDate();
	/**
	 * Shared by loadDMasterMaker and getIndMakerDetails and never cleared in this class, so
	 * repeated calls on one instance append to the rows already collected.
	 */
	Vector vtDataMappingDetails=new Vector();
	
	Locale currentLocale=Locale.getDefault();
	/**
	 * Resource bundle "report" for the default locale, looked up for the "Modify" and "Delete"
	 * status strings.
	 */
	ResourceBundle messages=ResourceBundle.getBundle("report",currentLocale);
	
	private void makeConnection(){
		// Overwrites con, so each public method must call this before using con and pair it with
		// releaseConnection.
		con = userCon.getReportToolConnection();
	}
	
	private void releaseConnection(){
		userCon.releaseConnection(con);
	}
	
	int Flag=0;
	/**
	 * Lists mapping headers joined to their report code and maker login, eight values per row:
	 * mapping id, report code, effective date, version, status, maker id, make date and maker
	 * login. Sort and sLangauge must be non-null because both are trimmed.
	 */
	public Vector loadDMasterMaker(String sLangauge,String sChkAuth,String searchMstId,String searchMstType,String search2mstCode,String search3Name,String Sort) throws SQLException {
		this.Sort = Sort;	
		// A blank or literal "null" sort falls back to ordering by mapping id; only the local
		// parameter changes, while the field keeps the original text.
		if(Sort.trim().equals("null") ||Sort.trim().equals("")){   
		 	Sort="rh.mapping_id";		 
	    }
		try {			
			makeConnection();
		} catch (Exception e) {
			System.out.println("Exception Thrown "+e);
		}	
		ArrayList params=new ArrayList();
		
		if(sLangauge.trim().equals("01"))
			sQuery="select rh.mapping_id,rr.rep_code,rh.effective_from,rh.mapping_version,rh.mc_status,rh.maker_id,rh.make_date, um.loginid from rt_mapping_hdr_m rh,rt_report_register_m rr, RT_USERS_M um where rh.rep_id=rr.rep_id and um.userid=rh.maker_id";
		else
			sQuery="select rh.mapping_id,rr.rep_code,rh.effective_from,rh.mapping_version,rh.mc_status,rh.maker_id,rh.make_date ,um.loginid from rt_mapping_hdr_m rh,rt_report_register_m rr ,RT_USERS_M um where rh.rep_id=rr.rep_id and um.userid=rh.maker_id";
		// Each filter counts only when it is non-null, not the text "null" and not blank; the
		// mapping id is matched exactly.
		if(searchMstId!=null &&!(searchMstId.trim().equals("null")) &&!(searchMstId.trim().equals(""))){			
			Flag=1;
			sQuery+=" and rh.mapping_id = ? ";
			params.add(searchMstId);
		}		
		if(searchMstType!=null && !(searchMstType.trim().equals("null")) && !(searchMstType.trim().equals(""))){
			if(Flag == 1){		   
				Flag=2;
				sQuery+=" and rr.rep_code like ? ";
			}
			else
				sQuery+=" and rr.rep_code like ? ";			 			
			// The trailing % makes this a prefix match, so "AB" matches every report code starting
			// with AB.
			params.add(searchMstType+"%");
		}	
		if(search2mstCode!=null && !(search2mstCode.trim().equals("null")) && !(search2mstCode.trim().equals(""))){
			if(Flag == 1 || Flag == 2){
				Flag=2;
			}
			// Language "01" searches the rep_name_0 column, any other code the rr.rep_name_1
			// column.
			if(sLangauge.trim().equals("01"))
				sQuery+=" and rep_name_0 like ? ";
			else
				sQuery+=" and rr.rep_name_1 like ? ";
			params.add(search2mstCode+"%");
		}	
		if(search3Name!=null && !(search3Name.trim().equals("null"))&& !(search3Name.trim().equals(""))){
			if(Flag == 1 || Flag == 2 || Flag == 3){
				Flag=3;
				sQuery+=" and rh.effective_from like ? ";
			}   
			else
				sQuery+=" and rh.effective_from like ? ";			 			
			params.add(search3Name+"%");
		}			
		// The order-by text is concatenated rather than bound, since a placeholder cannot stand
		// for a column name.
		sQuery+=" order by "+Sort;
		System.out.println("sQuery is === "+sQuery);	
		pstat = con.prepareStatement(sQuery);
		// Positions are 1-based and follow the order the values were added, which matches the
		// order the placeholders were appended above.
		for(int i=0;i<params.size();i++)
			pstat.setString(i+1,(String)params.get(i));
		rs = pstat.executeQuery();		
		while(rs.next()){
			vtDataMappingDetails.addElement(rs.getString(1));
			vtDataMappingDetails.addElement(rs.getString(2));
			String sDate=rs.getString(3);
			// A date whose string form is longer than eleven characters is formatted as
			// dd/MMM/yyyy; a null or shorter value is shown as "No Date". The JDBC date object is
			// cast to java.util.Date, which java.sql.Date and Timestamp extend.
			if((sDate!=null)&&(sDate.trim().length()>11))
			{
				vtDataMappingDetails.addElement(DateHelper.format((Date)rs.getObject(3),"dd/MMM/yyyy"));
			}
			else
			{
				vtDataMappingDetails.addElement("No Date");
			}								
			vtDataMappingDetails.addElement(rs.getString(4));		
			vtDataMappingDetails.addElement(rs.getString(5));
			vtDataMappingDetails.addElement(rs.getString(6));				
			String sDate1=rs.getString(7);
			if((sDate1!=null)&&(sDate1.trim().length()>11))
			{
				vtDataMappingDetails.addElement(DateHelper.format((Date)rs.getObject(7),"dd/MMM/yyyy"));
			}
			else
			{
				vtDataMappingDetails.addElement("No Date");
			}
			vtDataMappingDetails.addElement(rs.getString(8));							
		}
		pstat.close();
		releaseConnection();
		return vtDataMappingDetails;
	}

	/**
	 * Returns the number of all rows in the mapping header table; sChkAuth does not affect the
	 * query. Returns 0 when the query fails, since that exception is only printed.
	 */
	public int countMasterMaker(String sChkAuth) throws SQLException {
		int iCount=0;
		try {			
			makeConnection();
			stat = con.createStatement();
			sQuery="SELECT count(*) FROM RT_mapping_hdr_M";
			rs = stat.executeQuery(sQuery);
			// count(*) yields one row, so the loop reads that single value.
			while(rs.next())
				iCount = rs.getInt(1);				
		} catch (Exception e) {
			System.out.println("Exception Thrown "+e);
		}
		stat.close();
		releaseConnection();
		return iCount;
	}
	
	/**
	 * Returns the mappable fields of the report behind a mapping, three values per row: report id,
	 * field name and data type. Only fields with mapping_req 1 and a field type other than C are
	 * included. The section and list filters apply only when secId and listId are both non-zero.
	 * Errors are printed, and the method returns whatever rows were read.
	 */
	public Vector LoadFieldsofMapping(String mappingid,String sChkAuth,String searchField,int secId,int listId){
		Vector vtDataMappingDetailsDt=new Vector();		
		try {						
			makeConnection();						
		
			// l1 and l2 are sort keys parsed from detail-field names. For "DF12_3", charindex
			// finds the underscore at position 5, so l1 is the substring from position 3 of length
			// 5-2-1=2, giving 12, and l2 is the text after the underscore, giving 3.
			if(secId != 0 && listId != 0)
		    sQuery = "select rf.rep_id,rf.field_name,rf.field_data_type,convert(substring(Field_Name,3,(charindex(\'_\',Field_Name)-2)-1),int) l1,convert(substring(Field_Name,(charindex(\'_\',Field_Name)+1),len(Field_Name)),int) l2,\'DF\' l3   from rt_mapping_fields rf left join rt_mapping_hdr_m rh on rf.rep_id=rh.rep_id where rh.mapping_id=? and rf.sec_id=? and rf.list_id=? and rf.mapping_req=1 and rf.field_type !='C' ";
			else
				  sQuery = "select rf.rep_id,rf.field_name,rf.field_data_type,convert(substring(Field_Name,3,(charindex(\'_\',Field_Name)-2)-1),int) l1,convert(substring(Field_Name,(charindex(\'_\',Field_Name)+1),len(Field_Name)),int) l2,\'DF\' l3   from rt_mapping_fields rf left join rt_mapping_hdr_m rh on rf.rep_id=rh.rep_id where rh.mapping_id=? and rf.mapping_req=1 and rf.field_type !='C' "; 
			
			if(searchField!=null && !searchField.trim().equals("null") && !searchField.trim().equals("")){
				sQuery+=" and rf.field_name like ? ";
			}				
			sQuery+=" and Field_Name like \'%DF%\' ";
			
			// detail fields (DF) are combined with the header fields (DHF)
			sQuery = sQuery + " union ";
			
			// Header-field names give l1 from the fourth character on, so "DHF7" sorts as 7, with
			// l2 fixed at 1; the tag 'DH' sorts after 'DF', placing all header fields after the
			// detail fields.
			if(secId != 0 && listId != 0)
			sQuery=sQuery+ "select rf.rep_id,rf.field_name,rf.field_data_type,convert(substring(Field_Name,4,len(Field_Name)),int) l1,1 l2,\'DH\' l3 from rt_mapping_fields rf left join rt_mapping_hdr_m rh on rf.rep_id=rh.rep_id where rh.mapping_id=? and rf.sec_id=? and rf.list_id=? and rf.mapping_req=1 and rf.field_type !='C'  "; 	  
			else
			sQuery=sQuery+"select rf.rep_id,rf.field_name,rf.field_data_type,convert(substring(Field_Name,4,len(Field_Name)),int) l1,1 l2,\'DH\' l3 from rt_mapping_fields rf left join rt_mapping_hdr_m rh on rf.rep_id=rh.rep_id where rh.mapping_id=? and rf.mapping_req=1 and rf.field_type !='C' "; 	  
			if(searchField!=null && !searchField.trim().equals("null") && !searchField.trim().equals("")){
				sQuery+=" and rf.field_name like ? ";
			}				
			sQuery+= " and rf.field_type!='C' ";			
			// The order-by applies to the whole union; l1, l2 and l3 are only used for ordering
			// and are not returned to the caller. UNION also drops rows that are duplicated
			// between or within the two halves.
			sQuery+= " and Field_Name like \'%DHF%\' order by l3,l1,l2";
			
			pstat = con.prepareStatement(sQuery);
			
			
			// Both halves of the union take the same placeholders in the same order, so the list
			// is built twice. With secId 2, listId 5 and search "X", the eight values are
			// mappingid, 2, 5, "X%", then the same four again.
			ArrayList params=new ArrayList();
			boolean bSearch = searchField!=null && !searchField.trim().equals("null") && !searchField.trim().equals("");
			for(int k=0;k<2;k++){
				params.add(mappingid);
				if(secId != 0 && listId != 0){
					params.add(Integer.valueOf(secId));
					params.add(Integer.valueOf(listId));
				}
				if(bSearch)
					params.add(searchField+"%");
			}
			for(int i=0;i<params.size();i++){
				Object p=params.get(i);
				// Integers are bound with setInt and everything else as strings, matching the
				// section and list columns versus the text ones.
				if(p instanceof Integer)
					pstat.setInt(i+1,((Integer)p).intValue());
				else
					pstat.setString(i+1,(String)p);
			}
			rs = pstat.executeQuery();	
			while(rs.next()){
				vtDataMappingDetailsDt.addElement(rs.getString(1));
				vtDataMappingDetailsDt.addElement(rs.getString(2));
				vtDataMappingDetailsDt.addElement(rs.getString(3));
			}
			pstat.close();
			releaseConnection();
		} catch (Exception e) {
			System.out.println("Exception Thrown "+e);
		}
		releaseConnection();
		return vtDataMappingDetailsDt;
	}
		
	
	/**
	 * Lists registered reports that have no mapping header yet, three values per row: report id,
	 * report code and the frequency name in the chosen language. The left outer join keeps reports
	 * without a frequency, leaving the name null. sLanguage must be non-null.
	 */
	public Vector LoadRepidFromReports(String sLanguage, String sSort, String sRId, String sRCode, String sRFreq) throws SQLException {
				
		Vector vtDataReportDt=new Vector();		
		try {
			// Only null or the text "null" falls back to ordering by report id; a blank sort is
			// used as given.
			if(sSort == null || sSort.trim().equals("null")){
				sSort = "rr.rep_id";
			}						
			makeConnection();
		} catch (Exception e) {
			System.out.println("Exception Thrown DUE TO  "+e);
		}			
		ArrayList params=new ArrayList();
		
	    if(sLanguage.trim().equals("01"))
			 	sQuery="select distinct rr.rep_id,rr.rep_code,gm.name_0 from rt_report_register_m rr left outer join rt_generic_masters_m gm on gm.mst_id=rr.gen_frequency_id  where  rr.rep_id not in(select rht.rep_id from rt_mapping_hdr_m rht) and rr.rep_id not in(select rhm.rep_id from rt_mapping_hdr_m rhm) ";
		   else
		    sQuery="select distinct rr.rep_id,rr.rep_code,gm.name_1 from rt_report_register_m rr left outer join rt_generic_masters_m gm on gm.mst_id=rr.gen_frequency_id  where  rr.rep_id not in(select rht.rep_id from rt_mapping_hdr_m rht) and rr.rep_id not in(select rhm.rep_id from rt_mapping_hdr_m rhm) ";
		
			        		   			
			//conditon to filter the report based on the given parameters
					
			if(sRId!=null &&!(sRId.trim().equals("null") )&&!(sRId.trim().equals("")))			
				{			
					Flag=1;			
					sQuery+=" and rr.rep_id = ? ";					
					params.add(sRId);
				}		
			
			if(sRCode!=null && !(sRCode.trim().equals("null")) && !(sRCode.trim().equals("")))
				{				
					if(Flag == 1){		   
						Flag=2;
						sQuery+=" and rr.rep_code like ? ";
					}
					else
					      sQuery+=" and rr.rep_code like ? ";			 			
					params.add(sRCode+"%");
				}	
			

			// The frequency filter is a prefix match on the frequency name column for the
			// language, name_0 for "01" and name_1 otherwise.
			if(sRFreq!=null && !(sRFreq.trim().equals("null"))&& !(sRFreq.trim().equals("")))
			{ 
				if(Flag == 1)
				{
					Flag=2;
					if(sLanguage.trim().equals("01"))
					  sQuery+=" and gm.name_0 like ? ";
					else
					  sQuery+=" and gm.name_1 like ? ";
	 			}
				else{
			  		if(sLanguage.trim().equals("01"))
					 sQuery+=" and gm.name_0 like ? ";
					else
					sQuery+=" and gm.name_1 like ? ";
			}  
				params.add(sRFreq+"%");
	}
			sQuery+=" order by "+sSort;
			pstat = con.prepareStatement(sQuery);
			for(int i=0;i<params.size();i++)
				pstat.setString(i+1,(String)params.get(i));
			rs = pstat.executeQuery();
			while(rs.next() ){
				vtDataReportDt.addElement(rs.getString(1));
				vtDataReportDt.addElement(rs.getString(2));
				vtDataReportDt.addElement(rs.getString(3));
			}
			pstat.close();
			releaseConnection();
			return vtDataReportDt;
	}
	/**
	 * Returns the unit mappings already saved for one field of one mapping, eight values per row.
	 * These are serial number, unit id, return value name, unit name in the chosen language, the
	 * mapping's additional flag, sequence number, the unit's additional flag and a composite key.
	 */
	public Vector LoadNextFields(String sLangauge,String Fields,String sChkAuth,String sMappingId) throws SQLException {
		Vector vtDataNextDetailsDt=new Vector();
		
		try 
		{						
			makeConnection();
		} 
		catch (Exception e) 
		{
			System.out.println("Exception Thrown "+e);
		}			
		if(sLangauge.trim().equals("01"))
			 sQuery="select rt_mapping_m.s_no,rt_unit_m.unit_id,rt_unit_dtl_m.return_value_name,rt_unit_m.unit_name_0,rt_mapping_m.Additonal_flag, rt_unit_dtl_m.seq_no,rt_unit_m.Additional_Flag from rt_mapping_m,rt_unit_m,rt_unit_dtl_m where rt_unit_m.unit_id=rt_mapping_m.unit_id and rt_unit_dtl_m.unit_id=rt_mapping_m.unit_id and rt_unit_dtl_m.seq_no=rt_mapping_m.seq_no and rt_mapping_m.field_name=? and rt_mapping_m.mapping_id=?";
		else
				sQuery="select rt_mapping_m.s_no,rt_unit_m.unit_id,rt_unit_dtl_m.return_value_name,rt_unit_m.unit_name_1,rt_mapping_m.Additonal_flag, rt_unit_dtl_m.seq_no,rt_unit_m.Additional_Flag from rt_mapping_m,rt_unit_m,rt_unit_dtl_m where rt_unit_m.unit_id=rt_mapping_m.unit_id and rt_unit_dtl_m.unit_id=rt_mapping_m.unit_id and rt_unit_dtl_m.seq_no=rt_mapping_m.seq_no and rt_mapping_m.field_name=? and rt_mapping_m.mapping_id=?";
		pstat = con.prepareStatement(sQuery);
		pstat.setString(1,Fields);
		pstat.setString(2,sMappingId);
		rs = pstat.executeQuery();
		while(rs.next()){
			String sNo=rs.getString(1);
			vtDataNextDetailsDt.addElement(sNo);
			String sUId=rs.getString(2);
			vtDataNextDetailsDt.addElement(sUId);
			vtDataNextDetailsDt.addElement(rs.getString(3));
			vtDataNextDetailsDt.addElement(rs.getString(4));
			vtDataNextDetailsDt.addElement(rs.getString(5));
			String seqNo=rs.getString(6);
			vtDataNextDetailsDt.addElement(seqNo);
			vtDataNextDetailsDt.addElement(rs.getString(7));
			// The composite key joins unit id, sequence number and serial number with colons, so
			// unit 4, sequence 2 and serial 1 give "4:2:1".
			vtDataNextDetailsDt.addElement(sUId+":"+seqNo+":"+sNo);
			
		}
		releaseConnection();
		return vtDataNextDetailsDt;
	}

	/**
	 * Lists units of one data unit type with their return values, five values per row: unit name
	 * in the chosen language, sequence number, unit id, return value name and additional flag.
	 * Name and Value narrow the list by prefix, and Sort defaults to unit id when blank or "null".
	 */
	public Vector LoadForClickFields(String sLangauge,String Sort,String Name,String Value,String sDataType) throws SQLException{
		
		Vector vtVector=new Vector();
		Hashtable ht=new Hashtable();
		int Flg=0;
		
		this.Sort = Sort;	
		if(Sort.trim().equals("null") ||Sort.trim().equals("")){   
		 	Sort="rt_unit_m.unit_id";		 
	    }
	
		try 
		{						
			makeConnection();
		} 
		catch (Exception e) 
		{
			System.out.println("Exception Thrown "+e);
		}			
		ArrayList params=new ArrayList();
		// The data type is always the first placeholder, so it is added before any optional filter
		// value.
		params.add(sDataType);
		if(sLangauge.trim().equals("01"))
			 sQuery="select rt_unit_m.unit_name_0,rt_unit_dtl_m.seq_no, rt_unit_m.unit_id,rt_unit_dtl_m.return_value_name,rt_Unit_m.Additional_Flag  from rt_unit_m,rt_unit_dtl_m where rt_unit_m.unit_id=rt_unit_dtl_m.unit_id and Data_unit_type=?";
		else
			sQuery="select rt_unit_m.unit_name_1,rt_unit_dtl_m.seq_no, rt_unit_m.unit_id,rt_unit_dtl_m.return_value_name,rt_Unit_m.Additional_Flag  from rt_unit_m,rt_unit_dtl_m where rt_unit_m.unit_id=rt_unit_dtl_m.unit_id and Data_unit_type=?";
			
		
		if(Name!=null && !(Name.trim().equals("null")) && !(Name.trim().equals("")))
		{					
			Flg=1;
			if(sLangauge.trim().equals("01"))
				sQuery+=" and rt_unit_m.unit_name_0 like  ? ";
			else
				sQuery+=" and rt_unit_m.unit_name_1 like  ? ";
			params.add(Name+"%");
		}

		if(Value!=null && !(Value.trim().equals("null")) && !(Value.trim().equals("")))
		{					
			if(Flg == 1){		   
				Flg=2;
				sQuery+=" and rt_unit_dtl_m.return_value_name like ? ";
			}
			else
				sQuery+=" and rt_unit_dtl_m.return_value_name like ? ";			 			
			params.add(Value+"%");
		}	
		sQuery+=" order by "+Sort;
		pstat = con.prepareStatement(sQuery);
		for(int i=0;i<params.size();i++)
			pstat.setString(i+1,(String)params.get(i));
		rs = pstat.executeQuery();
		while(rs.next())
		{
			vtVector.addElement(rs.getString(1));
			vtVector.addElement(rs.getString(2));
			vtVector.addElement(rs.getString(3));
			vtVector.addElement(rs.getString(4));			
			vtVector.addElement(rs.getString(5));					
		}
		releaseConnection();
			return vtVector;	

	}
	

	/**
	 * Creates one mapping header per report id in arrayList. Each header gets a fresh id from
	 * RT_SEQUENCE_M, a null effective date and version, and the given maker, date and status. Each
	 * report id is committed on its own, so a failure part way leaves the earlier headers in place
	 * and the SQLException reaches the caller.
	 */
	public void addNewMakerForMapping(ArrayList arrayList, int mapping_id,String Version,String makerID,String makerDate, String mcStatus) throws SQLException{
			makeConnection();
			try{
			Object[] items=arrayList.toArray();
			for(int i=0;i<items.length;i++){ 
				// Autocommit is turned off per item so the header insert and the sequence update
				// commit together.
				con.setAutoCommit(false);
				int seq=0;
				String cntPar = items[i].toString();
				// The header id is the current sequence value itself, and the stored value is
				// advanced by one after the insert. With Seq_ID 40, the header gets id 40 and the
				// sequence becomes 41.
				sQuery="select max(Seq_ID) from RT_SEQUENCE_M where Seq_Type='Mapping_Id'";
				stat=con.createStatement();
				rs=stat.executeQuery(sQuery);
				
				while(rs.next()){
					 seq=rs.getInt(1);
				 }
				 
				 String insertStatement = "insert into RT_mapping_hdr_m(Mapping_id,Rep_id,Effective_from,Mapping_Version,Maker_id,Make_date,Mc_status) values (? " +
				",? "+
				",null "+
				",null "+
				",?"+
				",?"+
				",?)";
				 
				 
				 	 System.out.println(insertStatement);
					 pstat = con.prepareStatement(insertStatement);	
					 pstat.setInt(1,seq);
					 pstat.setString(2,cntPar);
					 pstat.setString(3,makerID);
					 pstat.setString(4,makerDate);
					 pstat.setString(5,mcStatus);
					pstat.executeUpdate();
					seq++;
				 	String colName = "Mapping_ID";										 
				 	String sQuery = "update rt_sequence_m set Seq_ID='"+seq+"' where Seq_Type='"+colName+"'";
				 	stat=con.createStatement();
				 	stat.execute(sQuery);	
				 	
				 	con.commit();
				    con.setAutoCommit(true);
			}
			} finally {
				// If autocommit is still off here, the current item never reached commit, so its
				// uncommitted insert or update is rolled back before the connection is released.
				try {
					if(con!=null && !con.getAutoCommit()){
						con.rollback();
						con.setAutoCommit(true);
					}
				} finally {
					releaseConnection();
				}
			}
		}

	
	 /**
	  * Appends four values per row for one mapping to the shared vector: report code, rep_name_0,
	  * effective date and version. For a non-null effective date, its first eleven characters are
	  * passed to DateClass1.getFullFormatDate with "002"; null or "null" gives "Expected". Errors
	  * are printed, and the vector is returned as it stands.
	  */
	 public Vector getIndMakerDetails(String sLangauge,String mappingid,String sChkAuth){						
	 	 		
	 	try {						
	 		makeConnection();
			DateClass1 dObj=new DateClass1();
	 		sQuery="select rr.rep_code,rr.rep_name_0,rh.effective_from,rh.mapping_version from rt_mapping_hdr_m rh left join rt_report_register_m rr on rr.rep_id=rh.rep_id where rh.mapping_id=?";
	 		pstat=con.prepareStatement(sQuery);
	 		pstat.setString(1,mappingid);
	 		rs=pstat.executeQuery();
 		
	 		while(rs.next()){
				vtDataMappingDetails.addElement(rs.getString(1));
				vtDataMappingDetails.addElement(rs.getString(2));
				String sDate=rs.getString(3);
				if((sDate!=null)&&(!sDate.trim().equals("null")))
				{										
					sDate = dObj.getFullFormatDate(sDate.substring(0,11),"002");
					vtDataMappingDetails.addElement(sDate);
				}
				else
					vtDataMappingDetails.addElement("Expected");
			
				vtDataMappingDetails.addElement(rs.getString(4));
			} 
	 		pstat.close();
	 		releaseConnection();
	 	} 
	 	catch (Exception e) 
	 	{
	 			System.out.println(e);
	 	}
	 	return vtDataMappingDetails;
	 }
	 
	 /**
	  * Sets maker id, make date and status on one header. The status argument is replaced by the
	  * bundle's "Modify" text, and the date by sysDate. effectivefrom must be non-null because it
	  * is trimmed, and errors are printed together with the query text.
	  */
	 public void DataMappingMasterUpdate(int mappingid,String mappingversion,String effectivefrom,
			 String makerid,String makerdate,String mcstatus,String sChkAuth){		   
			try {			
				mcstatus = messages.getString("Modify");
				makeConnection();
				if(!(effectivefrom.trim().equals("Expected"))&&(!(effectivefrom.trim().equals("null"))))
					sQuery="update rt_mapping_hdr_m set mapping_id="+mappingid
				   		+",maker_id=?,make_date=?"+
				   		",mc_status=? where mapping_id="+mappingid+"";
				else
					sQuery="update rt_mapping_hdr_m set mapping_id="+mappingid+" " +								
					",maker_id=?,make_date=?"+
					",mc_status=? where mapping_id="+mappingid+"";			
				pstat=con.prepareStatement(sQuery);
				pstat.setString(1,makerid);
				pstat.setString(2,sysDate);
				pstat.setString(3,mcstatus);
				pstat.execute();				
				releaseConnection();
			} catch (Exception e) {
				System.out.println(e+sQuery);
				releaseConnection();
			}
	}
		 
	 /**
	  * Calls the DeleteDataMapping procedure for each id with the user and auth flag, and returns
	  * the ids whose call raised an SQLException. An empty list means every call completed, and a
	  * failure for one id does not stop the rest.
	  */
	 public ArrayList deleteMappingData(ArrayList cntId,String sUserId,String chkAuth){		
			Object[] items=cntId.toArray();		 
			ArrayList arErrorList=new ArrayList();		 
			try {			
				makeConnection();
				for(int i=0;i<items.length;i++) {
		 				String cntPar =items[i].toString();
		 				try{							
							String sLockStatus=messages.getString("Delete");
							sQuery="{call DeleteDataMapping  ( ?,?,?)}";
							call=con.prepareCall(sQuery);
							call.setString(1,sUserId);
							call.setString(2,chkAuth);
							call.setString(3,cntPar);
							call.execute();						
		 				}
		 				catch(SQLException e2){
		 					arErrorList.add(cntPar);
		 				}		 				
				}						
			} catch (Exception e) {
				// Any other exception, such as one from a missing connection, is only printed and
				// ends the loop, so later ids are neither deleted nor listed.
				System.out.println(e);
			}
			releaseConnection();
			return arErrorList;
	}	 
	   
	 /**
	  * Replaces the formula for one field of a mapping: existing rows for that mapping and field
	  * are deleted, then one row is inserted, leaving a single formula row for the pair.
	  */
	 public void DataMappingFormulaAddition(String mappingid, String repid, String Formula,String Field_name) {
	 	try 
	 	{ 		
	 		makeConnection();
	 		String sQuery="";
	 		
	 		sQuery="select count(*) from rt_mapping_formula_m where mapping_id=? and field_name=?";
	 		pstat = con.prepareStatement(sQuery);
	 		pstat.setString(1,mappingid);
	 		pstat.setString(2,Field_name);
	 		rs=pstat.executeQuery();
	 		// count(*) always returns one row, so next is called without checking its result.
	 		rs.next();
	 		int seq=rs.getInt(1);
	 		
	 		if(seq!=0)
	 		{
	 			String deleteStatement ="delete from RT_mapping_formula_m where mapping_id=? and field_name=?";
	 			pstat = con.prepareStatement(deleteStatement);	 				
	 			pstat.setString(1,mappingid);
	 			pstat.setString(2,Field_name);
	 			pstat.executeUpdate();		
	 		}
	 		
	 		String insertStatement = "insert into RT_mapping_formula_m(mapping_id,rep_id,Field_Name,Formula) values ( ? , ? , ? , ?) ";
	 		pstat = con.prepareStatement(insertStatement);	 			
	 		pstat.setString(1,mappingid);
	 		pstat.setString(2, repid);
	 		pstat.setString(3, Field_name);
	 		pstat.setString(4, Formula);
	 		pstat.executeUpdate();		
	 		pstat.close();
	 		releaseConnection();
	 	}	  
	 	catch(Exception e)
	 	{
	 		System.out.println("The exception raised due to"+e);
	 		releaseConnection();
	 	}
	}

	 /**
	  * Returns the stored formula for the mapping, report and field. With no matching row,
	  * getString fails on the empty result, the exception is printed and the empty string is
	  * returned; a stored null comes back as null.
	  */
	 public String getFormula(String sChkAuth,String mappingId,String Rep_Id,String Field_Name)
	 {
	 		String sFormula="";
	 		try 
	 		{ 		
	 			makeConnection();
	 			String sQuery="";
	 		
	 			sQuery="SELECT Formula FROM RT_MAPPING_FORMULA_M where  Mapping_Id=? and Rep_Id=? and Field_Name=?";	 		
	 			pstat=con.prepareStatement(sQuery);
	 			pstat.setString(1,mappingId);
	 			pstat.setString(2,Rep_Id);
	 			pstat.setString(3,Field_Name);
	 			rs=pstat.executeQuery();	 		
	 			rs.next(); 
	 			sFormula=rs.getString(1);
	 		}	  
	 	catch(Exception e)
	 	{
	 		System.out.println("The exception raised due to"+e);
	 	}
	 	releaseConnection();
	 return sFormula;
}


	/**
	 * Replaces the unit mappings saved for one field of a mapping with those in someid and adFlag,
	 * inserting one rt_mapping_m row per entry. Existing rows are deleted first, with no explicit
	 * transaction, so a failure during the inserts leaves the field with only the rows inserted
	 * before it.
	 */
	public void DataMappingNewMappingAddition(ArrayList someid, ArrayList adFlag, String mappingid, String repid,
			String Field_name) {

		Object[] someIds = someid.toArray();
		Object[] adFlags = adFlag.toArray();

		try {
			makeConnection();
			String sQuery = "";

			sQuery = "select count(*) from rt_mapping_m where mapping_id=? and field_name=?";

			pstat = con.prepareStatement(sQuery);
			pstat.setString(1, mappingid);
			pstat.setString(2, Field_name);
			rs = pstat.executeQuery();
			rs.next();
			int d = 0;
			int seq = rs.getInt(1);

			if (seq != 0) {
				String deleteStatement = "delete from RT_mapping_m where mapping_id=? and field_name=?";
				pstat = con.prepareStatement(deleteStatement);
				pstat.setString(1, mappingid);
				pstat.setString(2, Field_name);
				pstat.executeUpdate();
				pstat.close();
			}

			// each mapping entry occupies three slots: unit id, serial number, sequence number
			for (int i = 0; i < someIds.length; i += 3) {
				// someid must hold a multiple of three values and adFlag one flag per triple, with
				// d advancing once for every three slots. For example, ["7","1","2","9","3","1"]
				// with two flags gives two rows. The first two values of each triple must parse as
				// integers.
				String Unit_id = (String) someIds[i];
				int iUnit_id = Integer.parseInt(Unit_id);

				String S_no = (String) someIds[i + 1];
				int iS_no = Integer.parseInt(S_no);

				String Seq_no = (String) someIds[i + 2];

				String AddFlag = (String) adFlags[d];
				d++;

				// A missing flag is stored as the text "null".
				if (AddFlag == null)
					AddFlag = "null";

				String insertStatement = "insert into RT_mapping_m(rep_id,mapping_id,S_no,Field_Name,Unit_id,Seq_No,Additonal_Flag) values "
						+ "(? ,?, ? , ? ,?,?,?) ";
				pstat = con.prepareStatement(insertStatement);
				pstat.setString(1, repid);
				pstat.setString(2, mappingid);
				pstat.setString(3, Seq_no);
				pstat.setString(4, Field_name);
				pstat.setInt(5, iUnit_id);
				pstat.setInt(6, iS_no);
				pstat.setString(7, AddFlag);
				pstat.executeUpdate();
				pstat.close();

			}
			releaseConnection();
		} catch (Exception e) {
			System.out.println("The exception raised due to" + e);
		}

	}
	 
	 /**
	  * Deletes rows from RT_mapping_tMP for one mapping and field, pairing the i-th sequence
	  * number with the i-th unit id; unitid must have at least as many entries as seqno.
	  */
	 public void existingMappingDelete(ArrayList seqno,ArrayList unitid,String sField,String sMappingid)
	 {
	 		Object[] seqNos=seqno.toArray();
	 		Object[] unitIds=unitid.toArray();	 		
	 		try 
	 		{
	 				makeConnection();
	 				for(int i=0;i<seqNos.length;i++)
	 				{	 					 			 					
	 					String deleteStatement="delete from RT_mapping_tMP where mapping_id=? and field_name=? and unit_id=? and seq_no=?";
	 					pstat=con.prepareStatement(deleteStatement);
	 					pstat.setString(1,sMappingid);
	 					pstat.setString(2,sField);
	 					pstat.setString(3,String.valueOf(unitIds[i]));
	 					pstat.setString(4,String.valueOf(seqNos[i]));
	 					pstat.executeUpdate();
	 				}
				releaseConnection();
	 		}
	 		catch (Exception e) {
				System.out.println("The exception raised due to"+e);
			}
	 }


	 
	 /**
	  * Calls the UpdateDataMapping procedure with the mapping, user, the bundle's "Modify" status,
	  * report and field. Errors are printed, not thrown.
	  */
	 public void updateRecord(String sMappingId,String sUserId,String sRepId,String sField) 
	 {
		 		try {
			 		makeConnection();
					String Status=messages.getString("Modify");
					sQuery="{call UpdateDataMapping(?,?,?,?,?)}";							
					call=con.prepareCall(sQuery);
					call.setString(1,sMappingId);
					call.setString(2,sUserId);
					call.setString(3,Status);
					call.setString(4,sRepId);
					call.setString(5,sField);
					call.execute();						
					releaseConnection();
			 }
		 	catch(Exception e)
		 	{
		 		System.out.println(e);
		 	}
	 }

	/**
	 * Authorises the listed mappings when flag is 1 and rejects them for any other value. Returns
	 * a table mapping each id's text to the exception text for authorisations that failed. The ids
	 * must be Integer objects, and userId must parse as an int; a non-numeric userId throws
	 * NumberFormatException to the caller before any database work.
	 */
	public Hashtable authoriseOrReject(ArrayList MappingId,int flag,String userId,int version) {
			Object[] mappingIds=MappingId.toArray();	
			String sVersion=null;
			Hashtable table=new Hashtable();
			int iVersion=0;
			int iuserId= Integer.parseInt(userId);
			AU_RE=flag;
			String Id="";
		String str="";
			try 
	 		{
				makeConnection();
				if(AU_RE!=0&&AU_RE==1){					
	 					for(int i=0;i<mappingIds.length;i++) {
	 						int mstPar = (Integer)mappingIds[i];
	 						Id=mappingIds[i].toString();
							sQuery = "select mapping_version from rt_mapping_hdr_tmp where mapping_id='"+mstPar+"'";
							stat=con.createStatement();
	 						rs=stat.executeQuery(sQuery);			 						
	 						// If several temporary header rows exist, the last one read supplies
	 						// the version; null or "null" counts as 0.
	 						while(rs.next())
	 				 		{
	 							sVersion=rs.getString(1); 							
						  		if(sVersion!=null && !sVersion.trim().equals("null"))
	 				 				iVersion=Integer.parseInt(sVersion);					 					
						  		else
	 				 				iVersion=0; 					 			  			 				
	 				 		}
	 						// The procedure receives the next version, so a stored version 3 is
	 						// authorised as version 4.
	 						iVersion=iVersion+1;						 					 						
	 						try{ 								
	 							rs.close();
	 							stat.close();
	 							sQuery="{call AuthoriseDataMapping( ?,?,?)}";
	 							call=con.prepareCall(sQuery);
		 						call.setInt(1,mstPar);
		 						call.setInt(2,iVersion); 								
		 						call.setInt(3,iuserId); 			
		 						call.execute();
		 						
	 							}
	 							catch(Exception e)	{
	 								System.out.println("exception thrown by authoriseOrReject "+e);
	 								// A failed authorisation is recorded under the id's text, and
	 								// the loop moves on to the next id.
	 								table.put(Id,String.valueOf(e));
		 			 			}			 				 				 					 				 				
					}
	 			}
		 		else{
					// Rejections are not recorded in the table; the first failure is printed and
					// ends the loop.
					for(int i=0;i<mappingIds.length;i++) {
						int mstPar = (Integer)mappingIds[i];
						sQuery="{call  RejectDataMapping( ?,?)}";
						call=con.prepareCall(sQuery);
						call.setInt(1,mstPar);
						call.setInt(2,iuserId);
						call.execute();
						rs=null;
					}
		 		}
			}
	 		catch (Exception e) {
	 			System.out.println("fgdhfdsh"+e);
			}		 		
	 		releaseConnection();
	 		return table;
	}
	
	/**
	 * Counts temporary header rows for a mapping id that also exists in the master header table. A
	 * mapping absent from the master makes the subquery empty, so the count is 0, as it is on any
	 * error.
	 */
	public int checkinTemp(int Mapping_id){
		 int iCount=0;
		 try 
		 { 		 
			 makeConnection();
			 sQuery = "select count(*) from rt_mapping_hdr_tmp where mapping_id=(select mapping_id from rt_mapping_hdr_m where mapping_id=?)";
			 pstat =con.prepareStatement(sQuery);
			 pstat.setInt(1,Mapping_id);
			 rs=pstat.executeQuery();
			 while(rs.next()){
				 iCount = rs.getInt(1);
			 }
		 }
		 catch(Exception  e)
		 {
			 System.out.println(e);
		 }

		releaseConnection();
		 return iCount;
	}
	
	/**
	 * Tests whether arbitrary SQL runs as a query: returns true if executeQuery succeeds and false
	 * if any exception is raised. The rows are not read.
	 */
	public boolean checkQuery(String sQuery) throws SQLException 
	{
		int seq=0;
		try 
		{			
			makeConnection();
			System.out.println("sQuery from Check Query"+sQuery);
			stat = con.createStatement();
 	        rs = stat.executeQuery(sQuery);
 	        stat.close();
		} 
		catch (Exception e) 
		{
			System.out.println("Exception Thrown12345 "+e);
			if(stat!=null)
				stat.close();
			releaseConnection();
			return false;
		}
		releaseConnection();

		return true;
	}
	
	/**
	 * Runs the query and returns true only when it yields at least one row and the first column of
	 * the last row is not "Sun". The sentinel starts as "Sun", so no rows or a failing query give
	 * false. A null first column in the last row makes trim throw NullPointerException to the
	 * caller after the finally block.
	 */
	public boolean checkQuery1(String sQuery) throws SQLException 
	{
		String ss="Sun";
		try 
		{			
			makeConnection();			
			stat = con.createStatement();
 	        rs = stat.executeQuery(sQuery);
 	       while(rs.next())
 	       {
 	    	  ss=rs.getString(1);
 	       }
		} 
		catch (Exception e) 
		{
			System.out.println("Exception Thrown12345 "+e);
		}
		finally
		{
			if(stat!=null) stat.close();
			releaseConnection();
		}
		if(ss.trim().equals("Sun"))
		return false;
		else
			return true;
		
	}
	
	/**
	 * Returns the stored select, from and where clauses of one unit, three values per row. Errors
	 * print a fixed message, and the method returns what was read.
	 */
	public Vector CheckQueryOnQueryButton(String sUnitId,String sAdditionalFlag)
	{
		 		Vector vtDataMappingQuery=new Vector();
		 		try
		 		{
		 			makeConnection();
		 			String selectStatement="select unit_sql_select_clause,unit_sql_from_clause,unit_sql_where_clause from rt_unit_m where unit_id=?";
		 			pstat=con.prepareStatement(selectStatement);
		 			pstat.setString(1,sUnitId);
		 			rs=pstat.executeQuery();		 			
					while(rs.next() && !rs.wasNull()){
						vtDataMappingQuery.addElement(rs.getString(1));
						vtDataMappingQuery.addElement(rs.getString(2));				
						vtDataMappingQuery.addElement(rs.getString(3));
		 			}
		 			
		 		}
		 		catch(Exception e)
		 		{
		 			System.out.println("Error");
		 		}
		 		releaseConnection();
		 		return vtDataMappingQuery;
	}
	
	/**
	 * Inserts one value into RT_Temp; errors print a fixed message.
	 */
	public void temptable(String done){
		  		try
		  		{
		  			makeConnection();
		  			String insertStatement="insert into RT_Temp(done)  values (? )";
		  			pstat=con.prepareStatement(insertStatement);
		  			pstat.setString(1,done);
		  			pstat.executeUpdate();
		  			releaseConnection();
		  		}
		  		catch(Exception e)
		  		{
		  			System.out.println("Error");
		  		}
	}

	
	/**
	 * Returns every Done value in RT_Temp, one value per row, in the order the database returns
	 * them.
	 */
	public Vector loadtemptable() throws SQLException {
  		Vector vtTemp=new Vector();
		try {			
			makeConnection();
			stat = con.createStatement();
		} catch (Exception e) {
			System.out.println("Exception Thrown "+e);
		}			
		sQuery="select Done from rt_temp";
		rs = stat.executeQuery(sQuery);
		while(rs.next() && !rs.wasNull()){
			vtTemp.addElement(rs.getString(1));
		}
		stat.close();
		releaseConnection();
		return vtTemp;
	}
	/**
	 * Removes all rows from RT_Temp.
	 */
	public void DeleteTemptable() throws SQLException {
		try {			
			makeConnection();
			stat = con.createStatement();
		} catch (Exception e) {
			System.out.println("Exception Thrown "+e);
		}	
		String deleteStatement = "delete from RT_Temp ";
		pstat = con.prepareStatement(deleteStatement);	 				
		pstat.executeUpdate();	
		releaseConnection();
	}
	/**
	 * Inserts one RT_Temp001 row per unit id, taking the i-th element of each list, so every list
	 * needs at least as many entries as unitid. String.valueOf turns null elements into the text
	 * "null".
	 */
	public void tempDataMapping(ArrayList unitid,ArrayList seqno,ArrayList unit_name,ArrayList return_value,ArrayList S_No,ArrayList Add_flag){
		Object[] unitIds=unitid.toArray();
		int lengths=unitIds.length;
		Object[] seqNos=seqno.toArray();
		Object[] unitNames=unit_name.toArray();
		Object[] returnValues=return_value.toArray();
		Object[] sNos=S_No.toArray();
		Object[] addFlags=Add_flag.toArray();
		try
		{
			makeConnection();
			for(int i=0;i<unitIds.length;i++)
			{
				String insertStatement="insert into RT_Temp001(Unit_Id,Seq_no,unit_name,return_value,S_no,Additional_flag)  values (?,?,?,?,?,?)" ;
				pstat=con.prepareStatement(insertStatement);
				pstat.setString(1,String.valueOf(unitIds[i]));
				pstat.setString(2,String.valueOf(seqNos[i]));
				pstat.setString(3,String.valueOf(unitNames[i]));
				pstat.setString(4,String.valueOf(returnValues[i]));
				pstat.setString(5,String.valueOf(sNos[i]));
				pstat.setString(6,String.valueOf(addFlags[i]));
				pstat.executeUpdate();								
			}
			releaseConnection();
		}
		catch(Exception e)
		{
			System.out.println("Error");
		}
		
		
	}
	/**
	 * Returns all RT_Temp001 rows, six values per row in the insert's column order: unit id,
	 * sequence number, unit name, return value, serial number and additional flag.
	 */
	public Vector selectTempDataMapping() throws SQLException {
  		Vector vtSelectTemp=new Vector();
		try {			
			makeConnection();
			stat = con.createStatement();
		} catch (Exception e) {
			System.out.println("Exception Thrown "+e);
		}			
		sQuery="select unit_id,seq_no,unit_name,return_value,S_no,Additional_flag from rt_temp001";
		rs = stat.executeQuery(sQuery);
		while(rs.next() && !rs.wasNull()){
			vtSelectTemp.addElement(rs.getString(1));
			vtSelectTemp.addElement(rs.getString(2));
			vtSelectTemp.addElement(rs.getString(3));
			vtSelectTemp.addElement(rs.getString(4));
			vtSelectTemp.addElement(rs.getString(5));
			vtSelectTemp.addElement(rs.getString(6));
			
		}
		stat.close();
		releaseConnection();
		return vtSelectTemp;
	}
	
	/**
	 * Returns true when rt_mapping_m holds any row for the field and mapping, and false when none
	 * does or the query fails.
	 */
	public boolean checkMappingDone(String sChkAuth,String sFieldName,String smapId)
	{
		boolean chk=true;
		try 
		{			
			makeConnection();
			sQuery="Select distinct rep_id from rt_mapping_m where field_name=? and Mapping_Id=?";
			pstat=con.prepareStatement(sQuery);
			pstat.setString(1,sFieldName);
			pstat.setString(2,smapId);
			rs=pstat.executeQuery();
			if(rs.next())
			{
				chk=true;
			}
			else
			{ 
				chk=false;
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception Thrown "+e);
			return false;
		}
		releaseConnection();
		return chk;
	}	 	
	   
	 /**
	  * Deletes the RT_temp001 rows matching each unit id, sequence number and serial number
	  * triple, taken by position from the three lists.
	  */
	 public void deleteTempDataMapping(ArrayList unitid,ArrayList seqno,ArrayList Sno){
			Object[] unitIds=unitid.toArray();
			Object[] seqNos=seqno.toArray();
			Object[] sNos=Sno.toArray();
			try 
			{			
				makeConnection();				
				for(int i=0;i<unitIds.length;i++)
				{
					String deleteStatement = "delete from RT_temp001 where unit_id=? and seq_no=? and S_no=?";
					pstat = con.prepareStatement(deleteStatement);	 				
					pstat.setString(1,String.valueOf(unitIds[i]));
					pstat.setString(2,String.valueOf(seqNos[i]));
					pstat.setString(3,String.valueOf(sNos[i]));
					pstat.executeUpdate();	
				}
				releaseConnection();		
			}
			catch (Exception e)
			{
				System.out.println("The exception raised due to"+e);
			}
	 }
	 
	 /**
	  * Clears RT_Temp001 entirely.
	  */
	 public void deleteTempDataMappingWhenSave()
	 {
		 		try 
		 		{
		 			makeConnection();	
		 			String deleteStatement = "delete from RT_temp001 ";
		 			pstat = con.prepareStatement(deleteStatement);	 				
		 			pstat.executeUpdate();
		 			releaseConnection();
		 		}
		 		catch(Exception e)
		 		{
		 			System.out.println("The exception raised due to"+e);
		 		}
	 }

	
	/**
	 * Runs LoadForClickFields with language "01", sorting by unit id and "null" for both filters,
	 * so only the data type placeholder is bound, here to the text "null".
	 */
	public static void main(String[] args) {
		DataMapping gdo=new DataMapping();
		Vector vtr=new Vector();
		
		try {
		vtr = gdo.LoadForClickFields("01","rt_unit_m.unit_id","null","null","null");
		}
		catch (Exception e) {}
		System.out.println("The value of the vector is"+vtr);			
	
		}
}
