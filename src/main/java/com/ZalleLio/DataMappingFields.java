/*
 * Reads and writes report field-mapping data over JDBC. It covers header rows in rt_field_hdr_m,
 * per-cell rows in rt_mapping_fields and a few related list and sequence tables. Each public
 * method gets a connection through makeConnection, keeps it in the shared con field and passes it
 * to releaseConnection when done. Statements, result sets, the last SQL text and several result
 * Vectors are instance fields, so calls on one instance share that state. Query results come back
 * as flat Vectors in which each row adds a fixed number of consecutive elements, and callers must
 * read them in that stride. LoadFieldsTable first generates header (DHF) and data (DF) cell rows,
 * then reads them back with their formulas rewritten.
 */
package com.ZalleLio;

import com.ZalleLio.util.DateHelper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import net.avman.RRSupport.tagResults;

public class DataMappingFields {

	/**
	 * Holds the raw sort argument last passed to loadDMasterMaker or loadGraphMaker, before any
	 * defaulting or checking.
	 */
	String Sort=null;
	String dupTemp = null;
	String dupMst =null;
	int vectInt = 0;
	/**
	 * Set by the search methods to record which filters were added. The SQL appended is the same
	 * in each of its branches, so its value does not change the query text. It is never reset, so
	 * a value can carry over from an earlier call.
	 */
	int Flag = 0;
	int Flg = 0;
	cConnection userCon = new cConnection();
	/**
	 * The current connection. Each makeConnection call overwrites it, so a method that calls
	 * another connection-opening method must keep its own reference to release the right one.
	 */
	Connection con = null;
	Statement stat = null;
	Statement stat1 = null;
	CallableStatement call = null;
	ResultSet rs = null;
	ResultSet rs1 = null;
	/**
	 * The last SQL text built by a method. Several methods write it, and LoadFieldsTable prints it
	 * when a failure is caught.
	 */
	String sQuery = "";
	String sQuery1 =  null;
	String sLoginQuery = "";
	String sErrorMessage = "Valid";
	int iFlag = 0;
	int mapping_id = 0;
	int AU_RE = 0;
	Object[] mst_Id1;
	/**
	 * Captured once when the object is created, so it does not advance during the object's life.
	 */
	String sysDate = DateHelper.systemDate();
	/**
	 * Filled by LoadRepidFromReports with three elements per report. It is never cleared, so
	 * repeated calls on one instance append to the earlier rows.
	 */
	Vector vtDataMappingDetails1 = new Vector();
	Vector vtDataMappingQuery = new Vector();
	Vector vtDataMappingDetailsDt = new Vector();
	/**
	 * Filled by LoadFieldsTable with eighteen elements per cell row. It is not cleared between
	 * calls, so each call returns earlier rows too.
	 */
	Vector vtDataNextDetailsDt = new Vector();
	Vector vtDataClickDetailsDt = new Vector();
	Vector vtDataReportDt =new Vector();
	/**
	 * Filled by loadReportList with one list_id per row and returned as is, so results accumulate
	 * across calls on the same instance.
	 */
	Vector vtTemp = new Vector();
	Vector vtSelectTemp =new Vector();
	Hashtable table = new Hashtable();
	ArrayList mstTypeArray = new ArrayList();
	ArrayList mstTypeArray1 = new ArrayList();
	ArrayList mstTypeArray2 = new ArrayList();
	Common comm = new Common();
	Locale currentLocale = Locale.getDefault();
	/**
	 * Loaded at construction for the default locale. ResourceBundle.getBundle throws
	 * MissingResourceException if no "report" bundle is found, so creating the object fails. Its
	 * "Modify" entry supplies the status written by updateDataFieldHdr and updateRecord.
	 */
	ResourceBundle messages = ResourceBundle.getBundle("report", currentLocale);
	
	/**
	 * Replaces con with a fresh connection from userCon and does not release the previous one.
	 * Each call is meant to pair with one releaseConnection.
	 */
	private void makeConnection() {
		this.con = userCon.getReportToolConnection(); 
	}
	
	private void releaseConnection() {
		userCon.releaseConnection(con);		
	}
	
/**
 * Searches mapping headers joined to the report register and the maker's user row. Each blank or
 * "null" filter is left out. The result has nine elements per row: field_id, rep_code, formatted
 * effective-from date, mapping_version, maker_id, formatted maker date, mc_status, loginid and
 * rep_id. Sort and sLangauge must be non-null because trim() is called on them.
 */
public Vector loadDMasterMaker(String sLangauge,String sChkAuth,String searchMstId,String searchMstType,String search2mstCode,String search3Name,String Sort) throws SQLException {
		
		Vector vtDataMappingDetails = new Vector();
		this.Sort=Sort;
		// The literal text "null" and blank text both mean no sort was chosen, so rows fall back
		// to report-code order.
		if(Sort.trim().equals("null")||Sort.trim().equals(""))
			{
			Sort="rr.rep_code";
			}
		// Only plain column lists survive this check. For example, "rh.maker_date desc" is kept,
		// while "rh.maker_date)" is replaced with rr.rep_code.
		Sort = orderByColumn(Sort, "rr.rep_code");
		// Values are added in the same order as their ? markers, so element i binds to parameter
		// i+1 below.
		ArrayList params = new ArrayList();
		
		
		// A failure to connect or create the statement is only printed. The method then goes on to
		// prepareStatement with whatever con holds.
		try
		{
			makeConnection(); 
			stat = con.createStatement();
			}
		catch(Exception e) 
		{
			System.out.println("Exception Thrown "+e);
			}
	      
		 // The "01" branch matches the report code without regard to case by upper-casing both
		 // sides. The other branch compares the prefix in its given case. The remaining filters
		 // are the same in both branches.
		 if(sLangauge.trim().equals("01"))
		{
			sQuery = "select rh.field_id,rr.rep_code,rh.Effective_from,rh.mapping_version,rh.maker_id,rh.maker_date,rh.mc_status,ru.loginid,rr.rep_id from rt_field_hdr_m rh,rt_report_register_m rr,rt_users_m ru where ru.userId = rh.maker_Id and rh.rep_id=rr.rep_id";
	 
				if(searchMstId != null && !searchMstId.trim().equals("null") 	
							&& !searchMstId.trim().equals(""))
				{
					Flag = 1;
					sQuery = sQuery + " and rh.field_id = ? ";
					params.add(searchMstId);
				}
				
			  
				  if(searchMstType != null && !searchMstType.trim().equals("null") 	
							&& !searchMstType.trim().equals("") )
					{
					  Flag = 2;
					  sQuery = sQuery + " and UPPER(rr.rep_code) like ? ";
					  // Prefix match: an input of "ab" binds as "AB%" and matches codes starting
					  // with AB in any case.
					  params.add(searchMstType.toUpperCase() + "%");
					}
				 	 
				  // effective_from is matched with LIKE against the input plus "%". It is compared
				  // as text rather than as a date range.
				  if(search2mstCode != null && !search2mstCode.trim().equals("null")
							&& !search2mstCode.trim().equals(""))
					{
						if(Flag ==1||Flag==2)
						{
							Flag = 2;
							sQuery = sQuery + " and rh.effective_from like ? ";
						}
						else
						{
							sQuery = sQuery + " and rh.effective_from like ? ";
						}
						{
							params.add(search2mstCode + "%");

						}
							
					}
					
				  	 
				  if(search3Name != null && !search3Name.trim().equals("null") 	
							&& !search3Name.trim().equals(""))
				{
					if(Flag ==1||Flag==2||Flag==3)
					{
						Flag = 3;

						sQuery = sQuery + " and rh.Mapping_Version like ? ";
					}
					else
					{
						sQuery = sQuery + " and rh.Mapping_Version like ? ";
					}
					{
						params.add(search3Name + "%");

					}
				}
	    
			  // ORDER BY text cannot be a bind parameter, so it is appended directly, which is why
			  // orderByColumn checked it earlier.
			  sQuery = sQuery + " order by " + Sort;
			 
		}
		 else
		 {
			 
			 sQuery = "select rh.field_id,rr.rep_code,rh.Effective_from,rh.mapping_version,rh.maker_id,rh.maker_date,rh.mc_status,ru.loginid,rr.rep_id from rt_field_hdr_m rh,rt_report_register_m rr,rt_users_m ru where ru.userId = rh.maker_Id and rh.rep_id=rr.rep_id";
			 
				if(searchMstId != null && !searchMstId.trim().equals("null") 	
						&& !searchMstId.trim().equals(""))
			{
				Flag = 1;
				sQuery = sQuery + " and rh.field_id = ? ";
				params.add(searchMstId);
			}
						  
			  if(searchMstType != null && !searchMstType.trim().equals("null") 	
						&& !searchMstType.trim().equals("") )
				{
				  if(Flag==1){
					  Flag = 2;
				  }
				  sQuery = sQuery + " and rr.rep_code like ? ";
				  params.add(searchMstType + "%");
				}
			 	 
			  if(search2mstCode != null && !search2mstCode.trim().equals("null")
						&& !search2mstCode.trim().equals(""))
			{
				if(Flag ==1||Flag==2)
				{
					Flag = 2;
				sQuery = sQuery + " and rh.effective_from like ? ";
				}
				else
				{
				sQuery = sQuery + " and rh.effective_from like ? ";
				}
				{
				params.add(search2mstCode + "%");

				}	
			}
			
		  	 
		  if(search3Name != null && !search3Name.trim().equals("null") 	
					&& !search3Name.trim().equals(""))
		{
			if(Flag ==1||Flag==2||Flag==3)
			{
			Flag = 3;
			sQuery = sQuery + " and rh.Mapping_Version like ? ";
			}
			else
			{
				sQuery = sQuery + " and rh.Mapping_Version like ? ";
			}
			{
				params.add(search3Name + "%");

			}
		}
	    
		  sQuery = sQuery + " order by " + Sort;
		 
	  }
		 
		 System.out.println("sQuery ################ "+sQuery);
		PreparedStatement prepStmt = con.prepareStatement(sQuery);
		for(int i = 0; i < params.size(); i++)
			prepStmt.setString(i+1, (String)params.get(i));
		rs = prepStmt.executeQuery();
		
			while(rs.next())
			{
					
					vtDataMappingDetails.addElement(rs.getString(1));
					vtDataMappingDetails.addElement(rs.getString(2));
					String sDate = rs.getString(3);
					// The date is formatted only when its string form is longer than 11
					// characters, otherwise "No Date" is shown. The cast works because JDBC date
					// and timestamp objects extend java.util.Date.
					if(sDate != null && sDate.trim().length() > 11)
					vtDataMappingDetails.addElement(DateHelper.format((Date)rs.getObject(3),"dd/MMM/yyyy"));
					else
						vtDataMappingDetails.addElement("No Date");
					vtDataMappingDetails.addElement(rs.getString(4));
					vtDataMappingDetails.addElement(rs.getString(5));
					
					
					String sDate1 = rs.getString(6);
					// Any non-blank maker date is formatted as, for example, 05/Mar/2021. A SQL
					// NULL shows "No Date".
					if(sDate1 != null && !sDate1.trim().equals(""))
						vtDataMappingDetails.addElement(DateHelper.format((Date)rs.getObject(6),"dd/MMM/yyyy"));
						else
				  		vtDataMappingDetails.addElement("No Date");
					
					vtDataMappingDetails.addElement(rs.getString(7));
					vtDataMappingDetails.addElement(rs.getString(8));
					vtDataMappingDetails.addElement(rs.getString(9));
					
					
		       }
			stat.close();
			prepStmt.close();
			releaseConnection();
		return vtDataMappingDetails;
		}
	
/**
 * Inserts one header row per report id in arrayList. Each row takes its id from the Field_Id
 * sequence row, and the insert and the sequence update commit together. Effective_from and
 * Mapping_Version start as NULL. On a SQLException the current item is rolled back, the connection
 * is released and the exception is rethrown. Items committed before it stay in place.
 */
public void addNewMakerForField(ArrayList arrayList,String Version,String makerID,String makerDate,String mcStatus) throws SQLException{

	makeConnection(); 
	Object[] cnt_Id1 = arrayList.toArray();
	PreparedStatement prepStmt = null;

	String colName = "Field_id";
	for (int i=0;i< cnt_Id1.length;i++)
	{
		String cntPar = cnt_Id1[i].toString();
		try {
		// Autocommit is turned off per item so that the insert and the sequence bump succeed or
		// fail as one unit.
		con.setAutoCommit(false);
		
		sQuery = "select max(Seq_ID) from RT_SEQUENCE_M where Seq_Type='Field_Id'";
		
		stat =con.createStatement();
		rs = stat.executeQuery(sQuery);

		// The result of next() is not checked. MAX over no matching rows still returns one row
		// holding NULL, and getInt maps that NULL to 0.
		rs.next();
		int seq = rs.getInt(1);
		rs.close();
		stat.close();
	
		String insertStatement = "insert into RT_Field_hdr_m(Field_Id,Rep_id,Effective_from,Mapping_Version,Maker_id,Maker_date,Mc_status) values (?,?,null,null,?,?,?)";
				
		prepStmt = con.prepareStatement(insertStatement);
				prepStmt.setInt(1, seq);
				prepStmt.setString(2, cntPar);
				prepStmt.setString(3, makerID);
				prepStmt.setString(4, makerDate);
				prepStmt.setString(5, mcStatus);
				prepStmt.executeUpdate();
				prepStmt.close();
					 		 	
					 	 // The id just used is stored back as the next one. If Seq_ID is 40, this
					 	 // row gets Field_Id 40 and the sequence becomes 41.
					 	 seq = seq+1;
					 	 
					 	// A local declaration hides the sQuery field here. seq is an int, so the
					 	// concatenated SQL holds only a number.
					 	String sQuery = "update rt_sequence_m set Seq_ID="+seq+" where Seq_Type='Field_Id'";
					 	  stat =con.createStatement();
					 	 
			 			 stat.execute(sQuery);
			 			 stat.close();
			 			con.commit();
			 			
			 			// Autocommit is restored so later work on the same connection is not left
			 			// inside an open transaction.
			 			con.setAutoCommit(true);
		} catch(SQLException e) {
			try {
				// Undoes this item's insert and any sequence change before the exception is
				// rethrown below.
				con.rollback();
				con.setAutoCommit(true);
				if(stat != null) stat.close();
				if(prepStmt != null) prepStmt.close();
			} catch(SQLException e2) {
				System.out.println(e2);
			}
			releaseConnection();
			throw e;
		}
			 			
		
	}
	releaseConnection();

}

/**
 * Loads one mapping header together with its report's register details. It returns seven elements
 * per row: rep_code, effective date (or "Expected"), mapping_version, run_time_source_name,
 * total_sections, Format_Version and Rep_Type_Id. Any exception is printed, and the Vector is
 * returned with whatever rows were read before it.
 */
public Vector getIndMakerDetails( String sLangauge, String sFieldId,String sRepId,String sChkAuth) {
	Vector vtDataMappingDetails = new Vector();
	
	try {
		
		makeConnection(); 
		stat = con.createStatement();
	
		DateClass1 dObj = new DateClass1();
	
		sQuery = "select  rep_code,rt_field_hdr_m.effective_From,mapping_version,run_time_source_name,total_sections,Format_Version,Rep_Type_Id" +
	" from rt_Field_hdr_m,rt_report_register_m where rt_report_register_m.rep_id=? and field_id=?";
		
	System.out.println("SQuery == "+sQuery);
		     PreparedStatement prepStmt = con.prepareStatement(sQuery);
		     prepStmt.setString(1, sRepId);
		     prepStmt.setString(2, sFieldId);
		     rs = prepStmt.executeQuery(); 
		    
		     while (rs.next()) {
					
		    	vtDataMappingDetails.addElement(rs.getString(1));
		    	String sDate = rs.getString(2);
				
				// Only SQL NULL and the literal text "null" give "Expected". Otherwise the first
				// 11 characters go to getFullFormatDate, and a shorter string makes substring
				// throw into the catch below.
				if(sDate != null && !sDate.trim().equals("null"))
				{
					sDate = dObj.getFullFormatDate(sDate.substring(0,11),"002");
					vtDataMappingDetails.addElement(sDate);
				}
				else
				{
					vtDataMappingDetails.addElement("Expected"); 
				}
		    	vtDataMappingDetails.addElement(rs.getString(3)); 
		    	vtDataMappingDetails.addElement(rs.getString(4)); 
		    	vtDataMappingDetails.addElement(rs.getString(5)); 
		    	vtDataMappingDetails.addElement(rs.getString(6)); 
		    	vtDataMappingDetails.addElement(rs.getString(7)); 
		    																 
				}
		    
				stat.close();
			releaseConnection();
							  } 
		catch(Exception e) {
						System.out.println(e);
						}
		releaseConnection();
		return vtDataMappingDetails;
	}



	
/**
 * Collects the list_id values for a report and section start into the shared vtTemp and returns
 * that same Vector. Values from earlier calls on this instance remain in front.
 */
public Vector loadReportList(String sRepId,String sSecStart) throws SQLException {
	
	try
	{
		makeConnection(); 
		stat = con.createStatement();
		}
	catch(Exception e) 
	{
		System.out.println("Exception Thrown "+e);
		}
	sQuery = "select list_id from rt_report_list_m where rep_id=? and rep_sec_start=?";

	PreparedStatement prepStmt = con.prepareStatement(sQuery);
	prepStmt.setString(1, sRepId);
	prepStmt.setString(2, sSecStart);
	rs = prepStmt.executeQuery();
	while(rs.next() && !rs.wasNull())
	{
		 
		vtTemp.addElement(rs.getString(1));

	}
	stat.close();
	releaseConnection();
		return vtTemp;
	}

/**
 * Creates row × col data cells for a report section, named DF<row>_<col>, with row numbers
 * continuing after the highest DF row already stored for the report. Every new cell is numeric
 * ("N") with field type "D", an empty formula and a NULL level. Its rounding and sign settings
 * come from the bank-parameters row. Any exception is printed and stops further inserts, and cells
 * inserted before it remain.
 */
public void DisplayMatrix( int col, int row, String sRepId, String sSecId, String sListId,String sFieldId )
{

	String sFieldDataType = "N";
	String sRFactor = "";
	String sNoDataSign = "";
	String sZeroDataSign = "";
	String sRoundingId = "";
	String sFType = "D";
	String sFormula = "";
	String sLevel = "";
	String sMinusSign = "";
	String sTotal = "";
	String Mapping_Req = "";
	Vector vtFieldId = new Vector();
	try
	{
		makeConnection(); 
		int iGetCol = 0;
		String getCol = "";
		stat = con.createStatement();
		// Extracts the row number between "DF" and "_". For "DF12_3", charindex of '_' is 5, so
		// the length is 5-2-1 = 2 and substring(...,3,2) gives 12. The maximum is taken over all
		// DF cells of the report, not just this section.
		String sQuery = " Select  max(cast(substring(Field_Name,3,(charindex('_',Field_Name)-2)-1) as int)) from RT_MAPPING_FIELDS "+
		" where Rep_Id=? and Field_Name like '%DF%'";
		PreparedStatement maxStmt = con.prepareStatement(sQuery);
		maxStmt.setString(1, sRepId);
		rs = maxStmt.executeQuery();
		String maxField = "";
		while( rs.next() && !rs.wasNull())
		{
			maxField = rs.getString(1);
		}
		
		// When maxField is null, iGetCol stays 0 and numbering starts at DF1.
		if( maxField != null)
			iGetCol = Integer.parseInt(maxField);
		
		 sQuery = "select Rounding_factors,No_data_sign,Zero_data_sign,Minus_sign,Total,Rounding_rule "+
		 									 " from rt_Bank_parameters_m";
		 
		rs = stat.executeQuery(sQuery);
		// If several parameter rows exist, the last one read supplies the defaults for every new
		// cell.
		while( rs.next() && !rs.wasNull())
		{
			sRFactor = rs.getString(1);
			sNoDataSign = rs.getString(2);
			sZeroDataSign = rs.getString(3);
			sMinusSign = rs.getString(4);
			sTotal = rs.getString(5);
			sRoundingId = rs.getString(6);
		}

		String cellName = "DF";
		// new rows are numbered after the highest existing DF row
		for(int i =iGetCol+1;i <= iGetCol+row;i++)
		{
			String cellN = cellName + i; 
			// With iGetCol 4, row 2 and col 3, the loops create DF5_1, DF5_2, DF5_3, DF6_1, DF6_2
			// and DF6_3.
			for(int j = 1;j<=col;j++)
			{
				String cll = cellN + "_" + j;
				String insertStatement = "insert into RT_MAPPING_FIELDS(Field_Id, Rep_Id, Sec_id, List_Id, Field_Name, Field_data_Type, rounding_factor, No_data_sign,"+
										 "Zero_data_sign, rounding_id, Field_type, Formula,Level1, Minus_sign, Total,Mapping_Req)"+
										 "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				
				PreparedStatement prepStmt = con.prepareStatement(insertStatement);
				prepStmt.setString(1,sFieldId);
				prepStmt.setString(2,sRepId);
				prepStmt.setString(3,sSecId);
				prepStmt.setString(4,sListId);
				prepStmt.setString(5,cll);
				prepStmt.setString(6,sFieldDataType);
				// Each numeric default goes in as SQL NULL when it is blank or "null". Otherwise
				// it is parsed, and a non-integer value throws NumberFormatException into the
				// catch.
				if(sRFactor != null && !sRFactor.trim().equals("null") && !sRFactor.trim().equals(""))
					prepStmt.setInt(7,Integer.parseInt(sRFactor));
				else
					prepStmt.setNull(7,Types.INTEGER);
				
				if(sNoDataSign != null && !sNoDataSign.trim().equals("null") &&  !sNoDataSign.trim().equals(""))
					prepStmt.setInt(8,Integer.parseInt(sNoDataSign));
				else
					prepStmt.setNull(8,Types.INTEGER);
				
				if(sZeroDataSign != null && !sZeroDataSign.trim().equals("null") &&  !sZeroDataSign.trim().equals(""))
					prepStmt.setInt(9,Integer.parseInt(sZeroDataSign));
				else
					prepStmt.setNull(9,Types.INTEGER);
				
				if(sRoundingId != null && !sRoundingId.trim().equals("null") &&  !sRoundingId.trim().equals(""))
					prepStmt.setInt(10, Integer.parseInt(sRoundingId));
				else
					prepStmt.setNull(10,Types.INTEGER);
				
				prepStmt.setString(11,sFType);
				prepStmt.setString(12,sFormula);
				
				if(sLevel != null && !sLevel.trim().equals("null") && !sLevel.trim().equals(""))
					prepStmt.setInt(13, Integer.parseInt(sLevel));
				else
					prepStmt.setNull(13,Types.INTEGER);
				
				if(sMinusSign != null && !sMinusSign.trim().equals("null") && !sMinusSign.trim().equals(""))
					prepStmt.setInt(14, Integer.parseInt(sMinusSign));
				else
					prepStmt.setNull(14,Types.INTEGER);
				
				if(sTotal != null && !sTotal.trim().equals("null") && !sTotal.trim().equals(""))
					prepStmt.setInt(15, Integer.parseInt(sTotal));
				else
					prepStmt.setNull(15,Types.INTEGER);
				
				// Mapping_Req is always empty in this method, so every new data cell is stored
				// with Mapping_Req "1".
				if(Mapping_Req == null || Mapping_Req.trim().equals("null") || Mapping_Req.trim().equals(""))
					prepStmt.setString(16, "1");
				
				prepStmt.executeUpdate();	
				prepStmt.close();
				
				
			}
		}		
		
	}
	catch(Exception e)
	{
		System.out.println("Exception from DisplayMatrix "+e);
	}
	releaseConnection();
}
/**
 * Creates row + col header cells named DHF<n>, numbered after the highest DHF number already
 * stored for the report. They use text type "T" and the same bank-parameter defaults as data
 * cells, but no Mapping_Req value is inserted. Only the sum of row and col matters, so the
 * argument order has no effect. Exceptions are printed, and cells inserted before the failure
 * stay.
 */
public void DisplayMatrixHF( int row, int col, String sRepId, String sSecId, String sListId, String sFieldId )
{
	Vector vtFieldId = new Vector();
	String sFieldDataType = "T"; 
	String sRFactor = "";
	String sNoDataSign = "";
	String sZeroDataSign = "";
	String sRoundingId = "";
	String sFType = "D";
	String sFormula = "";
	String sLevel = "";
	String sMinusSign = "";
	String sTotal = "";

	
	try
	{
		makeConnection(); 
		int iGetCol = 0;
		String getCol = "";
		stat = con.createStatement();
		
		// Takes everything after the first 'F' as the number. For "DHF7", charindex('F') is 3, so
		// substring from position 4 gives 7.
		String sQuery = "Select max(cast(substring(Field_Name,(charindex('F',Field_Name)+1),len(Field_Name)) as int)) from RT_MAPPING_FIELDS where Rep_Id=? and Field_Name like '%DHF%'";
		PreparedStatement maxStmt = con.prepareStatement(sQuery);
		maxStmt.setString(1, sRepId);
		rs = maxStmt.executeQuery();
		
		String maxField = "";
		while( rs.next() && !rs.wasNull())
		{
			maxField = rs.getString(1);
		}

		 sQuery = "select Rounding_factors,No_data_sign,Zero_data_sign,Minus_sign,Total,Rounding_rule "+
		 									 " from rt_Bank_parameters_m";
		 
		rs = stat.executeQuery(sQuery);
		while( rs.next() && !rs.wasNull())
		{
			sRFactor = rs.getString(1);
			sNoDataSign = rs.getString(2);
			sZeroDataSign = rs.getString(3);
			sMinusSign = rs.getString(4);
			sTotal = rs.getString(5);
			sRoundingId = rs.getString(6);
		}

		if( maxField != null)
			iGetCol = Integer.parseInt(maxField);

		int iCheck = 0;

		String cellName = "DHF";
		// With iGetCol 2, row 1 and col 3, the loop creates DHF3 through DHF6.
		for(int iCounter = iGetCol+1;iCounter <= row+col+iGetCol;iCounter ++)
		{
			String cellN = cellName + iCounter;
			String insertStatement = "insert into RT_MAPPING_FIELDS(Field_Id, Rep_Id, Sec_id, List_Id, Field_Name, Field_data_Type, rounding_factor, No_data_sign,"+
										 "Zero_data_sign, rounding_id, Field_type, Formula,Level1, Minus_sign, Total)"+
										 "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				
				PreparedStatement prepStmt = con.prepareStatement(insertStatement);
				prepStmt.setString(1,sFieldId);
				prepStmt.setString(2,sRepId);
				prepStmt.setString(3,sSecId);
				prepStmt.setString(4,sListId);
				prepStmt.setString(5,cellN);
				prepStmt.setString(6,sFieldDataType);
				if(sRFactor != null && !sRFactor.trim().equals("null") && !sRFactor.trim().equals(""))
					prepStmt.setInt(7,Integer.parseInt(sRFactor));
				else
					prepStmt.setNull(7,Types.INTEGER);
				
				if(sNoDataSign != null && !sNoDataSign.trim().equals("null") &&  !sNoDataSign.trim().equals(""))
					prepStmt.setInt(8,Integer.parseInt(sNoDataSign));
				else
					prepStmt.setNull(8,Types.INTEGER);
				
				if(sZeroDataSign != null && !sZeroDataSign.trim().equals("null") &&  !sZeroDataSign.trim().equals(""))
					prepStmt.setInt(9,Integer.parseInt(sZeroDataSign));
				else
					prepStmt.setNull(9,Types.INTEGER);
				
				if(sRoundingId != null && !sRoundingId.trim().equals("null") &&  !sRoundingId.trim().equals(""))
					prepStmt.setInt(10, Integer.parseInt(sRoundingId));
				else
					prepStmt.setNull(10,Types.INTEGER);
				
				prepStmt.setString(11,sFType);
				prepStmt.setString(12,sFormula);
				
				if(sLevel != null && !sLevel.trim().equals("null") && !sLevel.trim().equals(""))
					prepStmt.setInt(13, Integer.parseInt(sLevel));
				else
					prepStmt.setNull(13,Types.INTEGER);
				
				if(sMinusSign != null && !sMinusSign.trim().equals("null") && !sMinusSign.trim().equals(""))
					prepStmt.setInt(14, Integer.parseInt(sMinusSign));
				else
					prepStmt.setNull(14,Types.INTEGER);
				
				if(sTotal != null && !sTotal.trim().equals("null") && !sTotal.trim().equals(""))
					prepStmt.setInt(15, Integer.parseInt(sTotal));
				else
					prepStmt.setNull(15,Types.INTEGER);
				
			prepStmt.executeUpdate();
			prepStmt.close();
			
			}
		
	}
	catch(Exception e )
	{
		System.out.println(e);
	}
	releaseConnection();
}
/**
 * Generates header cells when hrow or hCol is positive and data cells when both row and col are
 * positive. It then reads every DF and DHF cell for the report, section, field id and list. Each
 * row returned adds eighteen elements to vtDataNextDetailsDt, and the last element is the formula
 * with its §…¤ references reduced to bare column names. Exceptions are printed along with the last
 * SQL, and the Vector is still returned.
 */
public Vector LoadFieldsTable( String sLangauge, String sRepId, String sChkAuth, String sSecId,String sListId,String sFieldId,int row, int col, int hrow,int hCol) throws SQLException{
	
	Vector vtDFName = null;
	Vector vtDHFName = null;
	int iCounter = 1;
	
	try
	{
				if(hrow > 0 || hCol > 0){
					DisplayMatrixHF( hrow,hCol,sRepId,sSecId,sListId,sFieldId);
				
				}
				if(col>0 && row>0){
					DisplayMatrix(col,row,sRepId,sSecId,sListId,sFieldId);
				
				}

			
			// A new connection is taken here because the two generator calls above each released
			// their own.
			makeConnection();
			stat = con.createStatement();

			 
		if( sLangauge.trim().equals("01"))
		{
			// Both language branches build the same SQL. Each DF name is split into row and column
			// numbers: "DF3_2" gives l1 3 and l2 2. DHF rows get l1 from the digits after "DHF"
			// and a fixed l2 of 1. Sorting by the literal l3 puts all 'DF' rows before 'DH' rows,
			// then orders them by row and column.
			sQuery = "select field_name,Field_data_type,Rounding_factor,No_data_sign,Zero_data_sign,rounding_id,Field_type,Formula,Level1,Minus_sign,Total, Mapping_Req, Row_Value_Col_Name, Row_Value, Column_Value_Col_Name, Column_Value, Actual_Value_Col_Name,'DF' l3,"+ 
			"convert(substring(Field_Name,3,(charindex('_',Field_Name)-2)-1),int) l1,"+
			"convert(substring(Field_Name,(charindex('_',Field_Name)+1),len(Field_Name)),int) l2 "+
			" from rt_mapping_fields where rep_id =? and sec_id = ? and Field_Id =? and  list_id=? and Field_Name like '%DF%' "+
	"union "+
	"select field_name,Field_data_type,Rounding_factor,No_data_sign,Zero_data_sign,"+
	"rounding_id,Field_type,Formula,Level1,Minus_sign,Total, Mapping_Req, Row_Value_Col_Name, Row_Value, Column_Value_Col_Name, Column_Value, Actual_Value_Col_Name,'DH' l3,convert(substring(Field_Name,4,len(Field_Name)),int) l1,1 l2 "+
	"from rt_mapping_fields where rep_id =? and sec_id = ? and Field_Id =? and  list_id=? and Field_Name like '%DHF%' "+
"order by l3,l1,l2 ";
	
		}
		else
						{
					
							sQuery = "select field_name,Field_data_type,Rounding_factor,No_data_sign,Zero_data_sign,rounding_id,Field_type,Formula,Level1,Minus_sign,Total, Mapping_Req, Row_Value_Col_Name, Row_Value, Column_Value_Col_Name, Column_Value, Actual_Value_Col_Name, 'DF' l3,"+ 
									"convert(substring(Field_Name,3,(charindex('_',Field_Name)-2)-1),int) l1,"+
									"convert(substring(Field_Name,(charindex('_',Field_Name)+1),len(Field_Name)),int) l2 "+
									" from rt_mapping_fields where rep_id =? and sec_id = ? and Field_Id =? and  list_id=?  and Field_Name like '%DF%'"+
							"union "+
							"select field_name,Field_data_type,Rounding_factor,No_data_sign,Zero_data_sign,"+		
							"rounding_id,Field_type,Formula,Level1,Minus_sign,Total, Mapping_Req, Row_Value_Col_Name, Row_Value, Column_Value_Col_Name, Column_Value, Actual_Value_Col_Name, 'DH' l3,convert(substring(Field_Name,4,len(Field_Name)),int) l1,1 l2 "+
							"from rt_mapping_fields where rep_id =? and sec_id = ? and Field_Id =? and  list_id=?  and Field_Name like '%DHF%' "+
						"order by l3,l1,l2 ";
						}
			
			PreparedStatement prepStmt = con.prepareStatement(sQuery);
			// Each half of the UNION has four placeholders in the same order, so this loop binds
			// positions 1–4 and then 5–8.
			for(int iParam = 0; iParam < 2; iParam++)
			{
				prepStmt.setString(iParam*4+1, sRepId);
				prepStmt.setString(iParam*4+2, sSecId);
				prepStmt.setString(iParam*4+3, sFieldId);
				prepStmt.setString(iParam*4+4, sListId);
			}
			rs = prepStmt.executeQuery();
			String Formula = "";
			String formulaString = "";
			while(rs.next())
			{
				// Elements 1–8 are the columns up to and including the raw Formula. Then come
				// Level1, Minus_sign and Total, then Mapping_Req as an Integer (getInt turns NULL
				// into 0), then the five row/column value columns, and last the rewritten formula.
				vtDataNextDetailsDt.addElement(rs.getString(1));
				vtDataNextDetailsDt.addElement(rs.getString(2));
				vtDataNextDetailsDt.addElement(rs.getString(3));
				vtDataNextDetailsDt.addElement(rs.getString(4));
				vtDataNextDetailsDt.addElement(rs.getString(5));
				vtDataNextDetailsDt.addElement(rs.getString(6));
				vtDataNextDetailsDt.addElement(rs.getString(7));
				vtDataNextDetailsDt.addElement(rs.getString(8));
				
				Formula = rs.getString("Formula");
				if(Formula != null && !Formula.trim().equals("") && !Formula.trim().equals("null"))
				{
					// replace each §...¤ column reference with the bare column name
					Formula = Formula.toUpperCase();
					// Each pass takes the text between the first § and the first ¤ and keeps only
					// what follows COLM° or COL°. For example, "§X COL°AMT¤+1" becomes "AMT+1".
					// Text with neither marker keeps its inner part without the brackets.
					// Upper-casing first lets the markers match however they were stored.
					while(Formula.indexOf("§") != -1 && Formula.indexOf("¤") != -1)
					{
						formulaString = Formula.substring(Formula.indexOf("§")+1, Formula.indexOf("¤"));
						String sColumnName = formulaString;
						if(formulaString.indexOf("COLM°") != -1)
						{
							int index = formulaString.indexOf("COLM°");
							sColumnName = formulaString.substring(index+5,formulaString.length());
						}
						else if(formulaString.indexOf("COL°") != -1)
						{
							int index = formulaString.indexOf("COL°");
							sColumnName = formulaString.substring(index+4,formulaString.length());
						}
						// String.replace swaps every copy of that exact bracketed reference, so
						// repeated references are rewritten in one pass.
						Formula = Formula.replace("§"+formulaString+"¤", sColumnName);
					
						
					}
				}
				vtDataNextDetailsDt.addElement(rs.getString(9));
				vtDataNextDetailsDt.addElement(rs.getString(10));
				vtDataNextDetailsDt.addElement(rs.getString(11));
				vtDataNextDetailsDt.addElement(new Integer(rs.getInt(12)));
				vtDataNextDetailsDt.addElement(rs.getString(13));
				vtDataNextDetailsDt.addElement(rs.getString(14));
				vtDataNextDetailsDt.addElement(rs.getString(15));
				vtDataNextDetailsDt.addElement(rs.getString(16));
				vtDataNextDetailsDt.addElement(rs.getString(17));
				vtDataNextDetailsDt.addElement(Formula);
				iCounter++;
			}
			
			stat.close();
		
	}
	catch(Exception e)
	{
		System.out.println("Exception Thrown "+e+sQuery);
	}
	releaseConnection();
	return vtDataNextDetailsDt;
	
	
}

/**
 * Parses FieldId as a long, which both checks it is numeric and normalizes it (" 007" becomes
 * "7"). It then issues four deletes through tagResults with Config settings: mapping cells, list
 * columns and multi-section fields for rep_id, and last the header row. Any failure is wrapped in
 * a RuntimeException, and deletes already issued are not undone.
 */
private void DeleteDataField(String UserId,String status,String chkAuth,String FieldId,String rep_id)
{
		try {
			FieldId = String.valueOf(Long.parseLong(FieldId.trim()));
			String sQuery = "delete from RT_mapping_fields  where Field_Id="+FieldId;
				
			tagResults tr = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery,0);
 			tr.close();
 			
 			String sQuery1 = "delete from RT_REPORT_LIST_COL_M where rep_id="+rep_id;
			
			tagResults tr1 = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery1,0);
 			tr1.close();
 			
 			String sQuery2 = "delete from RT_MULTI_SECTION_FIELDS_M where rep_id="+rep_id;
			
			tagResults tr2 = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery2,0);
 			tr2.close();
 			
			String sQuery3 = "delete from RT_Field_Hdr_m where  Field_Id="+FieldId;
			
			
			tagResults tr3 = new tagResults(Config.Derby_Prop_Location,Config.LocalDbProp,sQuery3,0);
 			tr3.close();

			} catch(Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
				
}

/**
 * Deletes each field id on its own and passes rep_id "0" to DeleteDataField. Ids whose delete
 * failed are collected and returned. For input ["12", "x"], "x" fails to parse and the result is
 * ["x"]. An empty result means every delete ran without error.
 */
public ArrayList deleteFieldData(ArrayList cntId,String sUserId,String chkAuth)
{
	Object[] cnt_Id1 = cntId.toArray();
	ArrayList arErrorList = new ArrayList();
	makeConnection();

for (int i=0;i< cnt_Id1.length;i++)
{
	String cntPar = cnt_Id1[i].toString();
	System.out.println("cntPar == "+cntPar);
	String Status = "D";
	try {
		DeleteDataField(sUserId,Status,chkAuth,cntPar,"0");
	} catch(RuntimeException e) {
		arErrorList.add(cntPar);
	}
	
}
releaseConnection();
return arErrorList;
}




/**
 * Lists reports that have no mapping header yet, with optional id, code-prefix and
 * frequency-prefix filters. The result has three elements per report: rep_id, rep_code, and the
 * frequency name (name_0 for language "01", otherwise name_1). The name may be null because of the
 * outer join. Rows are added to the shared vtDataMappingDetails1.
 */
public Vector LoadRepidFromReports(String sLanguage,String sSort,String sRId,String sRCode,String sRFreq) throws SQLException
{
	try
	{
		// Only null and "null" are defaulted here. An empty string also ends up as rr.rep_id,
		// because orderByColumn rejects it.
		if(sSort == null || sSort.trim().equals("null"))
		sSort = "rr.rep_id";
		sSort = orderByColumn(sSort, "rr.rep_id");
		
		makeConnection(); 
		stat = con.createStatement();
		}
	catch(Exception e) 
	{
		System.out.println("Exception Thrown DUE TO  "+e);
		}
	ArrayList params = new ArrayList();
	if(sLanguage.trim().equals("01"))
	{
	sQuery = "select distinct rr.rep_id,rr.rep_code,gm.name_0 from rt_report_register_m rr "+
	" left outer join rt_generic_masters_m gm on gm.mst_id=rr.gen_frequency_id "+
	" where  rr.rep_id not in(select rht.rep_id from rt_Field_hdr_m rht) and rr.rep_id not in(select rhm.rep_id from rt_Field_hdr_m rhm) ";
	}
	else
	{
	sQuery = "select distinct rr.rep_id,rr.rep_code,gm.name_1 from rt_report_register_m rr "+
	" left outer join rt_generic_masters_m gm on gm.mst_id=rr.gen_frequency_id "+
	" where  rr.rep_id not in(select rht.rep_id from rt_Field_hdr_m rht) and rr.rep_id not in(select rhm.rep_id from rt_Field_hdr_m rhm) ";

	}
	   
	  if(sRId != null && !sRId.trim().equals("null") 	
				&& !sRId.trim().equals(""))
	  {
	  Flag = 1;
	  sQuery = sQuery + " and rr.rep_id = ? ";
	  params.add(sRId);
	  }
	  

	  if(sRCode != null && !sRCode.trim().equals("null") 	
				&& !sRCode.trim().equals("") )
	{
	  Flag = 2;
	  sQuery = sQuery + " and UPPER(rr.rep_code) like ? ";
	  params.add(sRCode.toUpperCase() + "%");
	}
	  

	  if(sRFreq != null && !sRFreq.trim().equals("null") 	
				&& !sRFreq.trim().equals("") )
	{
	  // The frequency value is added before its clause, but it is the last placeholder either way,
	  // so the bind order still matches.
	  params.add(sRFreq + "%");
	  if(Flag == 1)
	  {
	  Flag = 2;
	  if(sLanguage.trim().equals("01"))
		  sQuery = sQuery + " and gm.name_0 like ? ";
	  else
		  sQuery = sQuery + " and gm.name_1 like ? ";
	  }
	  else
	  {
		  if(sLanguage.trim().equals("01"))
				  sQuery = sQuery + " and gm.name_0 like ? ";
			  else
				  sQuery = sQuery + " and gm.name_1 like ? ";
	  }
	}
	  
	  sQuery = sQuery + " order by "+ sSort;

	  System.out.println("Query from load report list " + sQuery);
	 PreparedStatement prepStmt = con.prepareStatement(sQuery);
	 for(int i = 0; i < params.size(); i++)
		 prepStmt.setString(i+1, (String)params.get(i));
	 rs = prepStmt.executeQuery();
	 while (rs.next()) 
	 {
		 vtDataMappingDetails1.addElement(rs.getString(1));
		 vtDataMappingDetails1.addElement(rs.getString(2));
		 vtDataMappingDetails1.addElement(rs.getString(3));
		 
			
	 }
	 stat.close();
	 prepStmt.close();
	 releaseConnection();
	 return vtDataMappingDetails1;

}

/**
 * Accepts one or more comma-separated items, each made of word characters or dots with an optional
 * ASC or DESC in any case. For example, "rr.rep_code DESC, rr.rep_id" is returned trimmed. Null,
 * empty or any other text returns the fallback.
 */
private static String orderByColumn(String sort, String fallback)
{
	String sOrder = sort == null ? "" : sort.trim();
	if(sOrder.matches("[\\w.]+(\\s+(?i:asc|desc))?(\\s*,\\s*[\\w.]+(\\s+(?i:asc|desc))?)*"))
		return sOrder;
	return fallback;
}

/**
 * Returns the number of header rows with the given field id: 0 when there are none. If the query
 * fails, the error is printed and the count stays 0.
 */
public int checkinTemp(int Field_id)
{
	int iCount = 0;
	try
	{
	makeConnection();
	sQuery = "select count(*) from rt_Field_hdr_m where Field_id=(select field_id from rt_field_hdr_m where field_id=?)";
	PreparedStatement prepStmt = con.prepareStatement(sQuery);
	prepStmt.setInt(1, Field_id);
	rs = prepStmt.executeQuery();
	while(rs.next())
	{
		iCount = rs.getInt(1);
	}
	}
	catch(Exception e)
	{
		System.out.println(e);
	}
	
	releaseConnection();
	return iCount;
}


/**
 * Deletes the named cells of one mapping for a report, section and list, then stamps the header as
 * modified by sUserId. Fields must be non-empty. With no names, trimming the trailing character
 * removes the opening parenthesis instead, and the statement fails. Errors are only printed.
 */
public void DataMappingFieldAdditionDelete(String repId, String sectionId, String listId, String sFieldId,String sUserId, String[] Fields)
{
	int iRFactor = 0;
	int iNDataSign = 0;
	int iZeroSign = 0;
	int iRounding = 0;
	int iMinusSign = 0;
	int iTotal = 0;
	int iLevel = 0;
	String sNull = null;
	try
	{
		
		String FieldName = "Field_Name in (";
		// Builds one placeholder per name, so three names give "Field_Name in (?,?,?," before the
		// trim below.
		for(int iCtr =0;iCtr < Fields.length;iCtr++)
		{
			FieldName = FieldName + "?,";
		}
		// drop the trailing comma
		FieldName = FieldName.substring(0,(FieldName.length()-1));
		FieldName = FieldName + ")";
		makeConnection();

		stat = con.createStatement();
		String deleteStatement = "delete from rt_mapping_fields where rep_id=? and sec_id=?"+
						" and list_Id=? and Field_Id=? and "+FieldName;

		PreparedStatement prepStmt = con.prepareStatement(deleteStatement);
		prepStmt.setString(1, repId);
		prepStmt.setString(2, sectionId);
		prepStmt.setString(3, listId);
		prepStmt.setString(4, sFieldId);
		for(int iCtr =0;iCtr < Fields.length;iCtr++)
		{
			// The names bind from position 5, after the four key values.
			prepStmt.setString(5+iCtr, Fields[iCtr]);
		}
		prepStmt.executeUpdate();
			
			prepStmt.close();
			
				// updateDataFieldHdr replaces con with its own connection and releases it.
				// Restoring the saved reference lets the releaseConnection below return this
				// method's connection.
				Connection conOuter = con;
				updateDataFieldHdr(sFieldId,sUserId);
				con = conOuter;
			
			releaseConnection();
	}
	
	catch(Exception e)
	{
		System.out.println("The exception raised due to"+e);
	}
}

	/**
	 * Sets the header's maker id, today's system date and the bundle's "Modify" status for one
	 * field id. Only SQLException is caught. A missing "Modify" key throws
	 * MissingResourceException before any connection is taken.
	 */
	public void updateDataFieldHdr(String sFieldId, String sUserId)
	{
		String sMakerDate = DateHelper.systemDate();
		
		try
		{
			String mstStatus        = messages.getString("Modify");
			makeConnection();
			stat        = con.createStatement();
			String sQuery = "Update RT_Field_HDR_M set Maker_id =?,Maker_Date=?, Mc_Status=? where field_id=?";
			
			PreparedStatement prepStmt = con.prepareStatement(sQuery);
			prepStmt.setString(1, sUserId);
			prepStmt.setString(2, sMakerDate);
			prepStmt.setString(3, mstStatus);
			prepStmt.setString(4, sFieldId);
			prepStmt.execute();
			prepStmt.close();
			releaseConnection();
		} catch(SQLException e) {
			System.out.println("Exception raised"+e);
		}
	
	}
	


/**
 * Updates every setting of one existing mapping cell, found by field id, report, section, list and
 * cell name. Integer arguments that are blank or "null" are stored as SQL NULL. A value such as
 * "1.5" fails parseInt, the connection is released, and the error is rethrown as a
 * RuntimeException. If no row matches, nothing changes and no error is raised.
 */
public void DataMappingFieldAddition(String repId, String sectionId, String listId, String sFieldId, String sUserId, String sFName, String sFDType, String sRFactor, String sNDataSign, String sZeroSign, String sRounding, String sFType, String sFormula, String sLevel, String sMinusSign, String sTotal, String cmdMapReq, String sRowValueColName, String sRowValue, String sColumnValueColName, String sColumnValue, String sActualValueColName)
{
	int iRFactor = 0;
	int iNDataSign = 0;
	int iZeroSign = 0;
	int iRounding = 0;
	int iMinusSign = 0;
	int iTotal = 0;
	int iLevel = 0;
	String sNull = null;
	
	try
	{
		
		makeConnection();

			
		String insertStatement = "update RT_MAPPING_FIELDS set Field_data_Type=?, rounding_factor=?, No_data_sign=?, "+
								 "Zero_data_sign=?, rounding_id=?, Field_type=?, Formula=?,Level1=?, Minus_sign=?, "+
								 "Total=?,Mapping_Req=?,Row_Value_Col_Name=?,Row_Value=?,Column_Value_Col_Name=?,Column_Value=?,Actual_Value_Col_Name =?"+
								 " where Field_Id=? and  Rep_Id=? and  Sec_id=? and  List_Id=? and  Field_Name=?"; 

		PreparedStatement prepStmt = con.prepareStatement(insertStatement);

		prepStmt.setString(1, sFDType);
		
		if(sRFactor != null && !sRFactor.trim().equals("null") && !sRFactor.trim().equals(""))
		prepStmt.setInt(2, Integer.parseInt(sRFactor));
		else
			prepStmt.setNull(2,Types.INTEGER);
		
		if(sNDataSign != null && !sNDataSign.trim().equals("null") && !sNDataSign.trim().equals(""))
		prepStmt.setInt(3, Integer.parseInt(sNDataSign));
		else
			prepStmt.setNull(3,Types.INTEGER);
		
		if(sZeroSign != null && !sZeroSign.trim().equals("null") && !sZeroSign.trim().equals(""))
		prepStmt.setInt(4, Integer.parseInt(sZeroSign));
		else
			prepStmt.setNull(4,Types.INTEGER);
		
		if(sRounding != null && !sRounding.trim().equals("null") && !sRounding.trim().equals(""))
		prepStmt.setInt(5, Integer.parseInt(sRounding));
		else
			prepStmt.setNull(5,Types.INTEGER);
		
		prepStmt.setString(6, sFType);
		
		prepStmt.setString(7, sFormula);
		
		if(sLevel != null && !sLevel.trim().equals("null") && !sLevel.trim().equals(""))
		{
			prepStmt.setInt(8, Integer.parseInt(sLevel));
		}
		else
		{
			prepStmt.setNull(8,Types.INTEGER);
		}
		
		if(sMinusSign != null && !sMinusSign.trim().equals("null") && !sMinusSign.trim().equals(""))
		prepStmt.setInt(9, Integer.parseInt(sMinusSign));
		else
			prepStmt.setNull(9,Types.INTEGER);
		
		if(sTotal != null && !sTotal.trim().equals("null") && !sTotal.trim().equals(""))
		prepStmt.setInt(10, Integer.parseInt(sTotal));
		else
			prepStmt.setNull(10,Types.INTEGER);
		
		if(cmdMapReq != null && !cmdMapReq.trim().equals("null") && !cmdMapReq.trim().equals(""))
		prepStmt.setInt(11, Integer.parseInt(cmdMapReq));
		else
			prepStmt.setNull(11,Types.INTEGER);
		
		prepStmt.setString(12, sRowValueColName);
		prepStmt.setString(13,sRowValue);
		prepStmt.setString(14,sColumnValueColName);
		prepStmt.setString(15,sColumnValue);
		prepStmt.setString(16,sActualValueColName);
		
		// The key values bind after the sixteen SET values, at positions 17–21.
		prepStmt.setString(17,sFieldId);
		prepStmt.setString(18,repId);
		prepStmt.setString(19,sectionId);
		prepStmt.setString(20,listId);
		prepStmt.setString(21,sFName);
		
		
		prepStmt.executeUpdate();
		prepStmt.close();
		
		releaseConnection();
	}
	
	
	catch(Exception e)
	{
		System.out.println("The exception raised due to"+e);
		releaseConnection();
		throw new RuntimeException(e);
	}
}



/**
 * Deletes mapping rows for one mapping id and field name, pairing seqno and unitid by index.
 * unitid needs at least as many entries as seqno, or an index exception is printed and the
 * remaining deletes are skipped. setObject binds each value with its own Java type.
 */
public void existingMappingDelete(ArrayList seqno,ArrayList unitid,String sField,String sMappingid)
{
	Object[] mst_Id1 = seqno.toArray();
	Object[] mst_Id2 = unitid.toArray();

	try
	{
			makeConnection();

		for (int i=0;i< mst_Id1.length;i++)
		{
			String deleteStatement = "delete from RT_mapping_m where mapping_id=? and field_name=? and unit_id=? and seq_no=?" ;

			PreparedStatement prepStmt = con.prepareStatement(deleteStatement);
			prepStmt.setString(1, sMappingid);
			prepStmt.setString(2, sField);
			prepStmt.setObject(3, mst_Id2[i]);
			prepStmt.setObject(4, mst_Id1[i]);
			prepStmt.executeUpdate();
			
		}	
			
			releaseConnection();
	}
	
	
	catch(Exception e)
	{
		System.out.println("The exception raised due to"+e);
	}
}




/**
 * Runs the UpdateDataField stored procedure with the mapping id, user id and the bundle's "Modify"
 * status. Errors are printed rather than thrown.
 */
public void updateRecord(String sMappingId, String sUserId)

{
	try
	{
		makeConnection();
		String Status        = messages.getString("Modify");
		sQuery = "{call UpdateDataField(?,?,?)}";
		try {
		call = con.prepareCall(sQuery);
		call.setString(1, sMappingId);
		call.setString(2, sUserId);
		call.setString(3, Status);
		call.execute();
		} finally {
			// The nested finally blocks release the connection even when closing the call throws.
			try {
				if(call != null) call.close();
			} finally {
				releaseConnection();
			}
		}
	} 
	catch(Exception e) 
	{
			System.out.println(e);
	}

}


/**
 * Lists reports that have chart attributes, with their frequency code, mc_status, type code, chart
 * name and chart type, seven elements per row. Rows are returned only for language "01"; any other
 * language gives an empty Vector. The order is fixed by the SQL, so the defaulted sort is not
 * applied. Sort must be non-null because trim() is called on it.
 */
public Vector loadGraphMaker(String sLangauge,String Sort) throws SQLException {
	
		Vector vtDataMappingDetails = new Vector();
		this.Sort=Sort;
		if(Sort.trim().equals("null")||Sort.trim().equals(""))
			{
			Sort="rh.Field_Id";
			}
		
		
		try
		{
			makeConnection(); 
			stat = con.createStatement();
			}
		catch(Exception e) 
		{
			System.out.println("Exception Thrown "+e);
			}
	      
		 if(sLangauge.trim().equals("01"))
		{
			sQuery = "select Distinct(RR.REP_id),RR.REP_CODE,RG.mst_code,rr.mc_status,rg1.mst_code,chartname,charttype from rt_chart_attribute RC,rt_report_register_m RR,RT_GENERIC_MASTERS_M RG,RT_GENERIC_MASTERS_M RG1 where RC.repid=RR.rep_id and rr.gen_frequency_id=RG.Mst_ID and rr.Rep_type_id=rg1.mst_id ORDER BY RR.REP_CODE";

			rs = stat.executeQuery(sQuery);
			
				while(rs.next())
					{
							vtDataMappingDetails.addElement(rs.getString(1));
							vtDataMappingDetails.addElement(rs.getString(2));							
							vtDataMappingDetails.addElement(rs.getString(3));
							vtDataMappingDetails.addElement(rs.getString(4));
							vtDataMappingDetails.addElement(rs.getString(5));							
							vtDataMappingDetails.addElement(rs.getString(6));
							vtDataMappingDetails.addElement(rs.getString(7));
				       }
		 }
		stat.close();
		releaseConnection();
		return vtDataMappingDetails;
		}

	}
