/*
 * Reads, updates, deletes and inserts rows of RT_MULTI_SECTION_FIELDS_M for one report, section
 * and list, using a connection taken from cConnection and handed back after each method's SQL.
 * getReportColumn flattens each row into a shared Vector and records display-column names for
 * getColHeader. insertReportColumn first asks maxFieldNameNo for the highest row number already
 * used in static field names, then inserts no_Row × no_Col new rows whose defaults come from
 * rt_Bank_parameters_m. The methods that run SQL print and swallow exceptions, so callers get an
 * empty or partial result rather than an error.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public class ReportMultiListColumn 
{
	/**
	 * Supplies the report-tool connections; makeConnection and releaseConnection are called in
	 * pairs around each method's SQL.
	 */
	cConnection userCon = new cConnection();
	/**
	 * Connection, statement and result set are fields shared by all methods so the finally blocks
	 * can close them; calls on one instance must not overlap.
	 */
	Connection con = null;
	Statement stat = null;
	ResultSet rs = null;
	String sQuery = "";
	ResultSetMetaData rsmd = null;
	/**
	 * A field, not a local, so each getReportColumn call on the same instance appends to what
	 * earlier calls left; each row adds 24 entries.
	 */
	Vector vtReportCol = new Vector();
	ReportListColumn rlp = new ReportListColumn();
	/**
	 * Null until getReportColumn runs; then it holds the Return_Value_Name of each Field_Type "D"
	 * row.
	 */
	ArrayList glArQueryColumnInfo = null;

 private void makeConnection()
 {
  con = userCon.getReportToolConnection();
 }

 private void releaseConnection()
 {
  userCon.releaseConnection(con);
 }
 public Vector getReportColumn(String RepId,String SectorId,String ListId,String sChkAuth)
 {
	 System.out.println("FROM MULTISECTION");
	 try
	 { 
		 makeConnection();
		 PreparedStatement pStat = con.prepareStatement("SELECT Return_Value_Id,Field_Name,Return_Value_Data_Type,Orderby_Groupby_Req,"+
		 	 "Orderby_Groupby_Level,Return_Value_Name,Actual_Value,Value_Column_Non_Repeating,"+
		 	 "Field_Data_Type,Field_Type,Formula,Rounding_Rule_Id,Rounding_Factors,No_Data_Sign,Zero_Data_Sign,"+
		 	 "Minus_Sign,Total,Display_Req,multisectionId,Calculation_Level,Grand_Total_Req,"+
		 	 "Page_Total_Req,RolePrefix FROM RT_MULTI_SECTION_FIELDS_M where rep_id=? "+
		 	 "and Sec_id=? and List_id=? order by Return_Value_Id,multisectionId");
		 // Kept in stat so the finally block below can close the current statement.
		 stat = pStat;
		 pStat.setString(1,RepId);
		 pStat.setString(2,SectorId);
		 pStat.setString(3,ListId);
		 rs = pStat.executeQuery();
		
		 // Replaced on each call, so getColHeader reflects only the latest query.
		 glArQueryColumnInfo=new ArrayList();
		
		 String Formula="";
		 String formulaString="";
		 while(rs.next())
		 {
			 // Column 10 is Field_Type; only "D" rows with a non-null Return_Value_Name feed the
			 // header list.
			 if(rs.getString(10).trim().equals("D"))
			 {
				 if( rs.getString(6) != null) 
					 	glArQueryColumnInfo.add(rs.getString(6));  
			 }
			 
			 // Columns 1-11 go in select order, so Formula (column 11) is added raw here and
			 // again, rewritten, at the end of the row.
			 vtReportCol.addElement(rs.getString(1));
			 vtReportCol.addElement(rs.getString(2));
			 vtReportCol.addElement(rs.getString(3));
			 vtReportCol.addElement(rs.getString(4));
			 vtReportCol.addElement(rs.getString(5));
			 vtReportCol.addElement(rs.getString(6));
			 vtReportCol.addElement(rs.getString(7));
			 vtReportCol.addElement(rs.getString(8));
			 vtReportCol.addElement(rs.getString(9));
			 vtReportCol.addElement(rs.getString(10));
			 vtReportCol.addElement(rs.getString(11));

			 Formula=rs.getString("Formula");
			 // A null, blank or literal "null" Formula skips the rewrite and is appended unchanged
			 // as the last entry.
			 if(Formula!=null && !Formula.trim().equals("") && !Formula.trim().equals("null"))
			 {
				// Example: "§x colm°amt¤*2" uppercases to "§X COLM°AMT¤*2"; the marker text is "X
				// COLM°AMT", the part after COLM° is "AMT", so the result is "AMT*2". A marker
				// without COLM° is replaced by its whole inner text.
				Formula=Formula.toUpperCase();
					
				// replace each §...¤ marker with the column name that follows COLM°
				while(Formula.indexOf("§")!=-1 && Formula.indexOf("¤")!=-1)
				{
						  formulaString=Formula.substring(Formula.indexOf("§")+1, Formula.indexOf("¤"));
						 
						  int index=formulaString.indexOf("COLM°");
						  String shortFormula=formulaString;
						  if(index!=-1)
						  {
								shortFormula=formulaString.substring(index+5,formulaString.length());
						  }
						  
						 Formula=Formula.replace("§"+formulaString+"¤",shortFormula);
				}
						
			  }
			
			 // Columns 12-23 follow, then the rewritten Formula as the 24th entry, so a row's
			 // fields sit at offsets 0-23 of its block.
			 vtReportCol.addElement(rs.getString(12));
			 vtReportCol.addElement(rs.getString(13));
			 vtReportCol.addElement(rs.getString(14));
			 vtReportCol.addElement(rs.getString(15));
			 vtReportCol.addElement(rs.getString(16));
			 vtReportCol.addElement(rs.getString(17));
			 vtReportCol.addElement(rs.getString(18));
			 vtReportCol.addElement(rs.getString(19));
			 vtReportCol.addElement(rs.getString(20));
			 vtReportCol.addElement(rs.getString(21));
			 vtReportCol.addElement(rs.getString(22));
			 vtReportCol.addElement(rs.getString(23));
			 vtReportCol.addElement(Formula);
			
			 System.out.println(	"vtreport-->"+vtReportCol.toString());
		}
		
  }
  catch (Exception e) {
   // Errors are only printed; the Vector returned holds whatever rows were added before the
   // failure.
   System.out.println(e); }
  finally
  {
   try{
    if(rs!=null) rs.close();
    if(stat!=null) stat.close();
   }catch(Exception e){System.out.println(e);}
   releaseConnection();
  }
  return vtReportCol;
}
public void deleteReportColumn(String RepId,String SectorId,String ListId,String MultiSectionId,String sChkAuth)
{
	try
	{ 
		makeConnection();
		// Removes only rows matching all four keys; a failure is printed and the caller is not
		// told.
		PreparedStatement pStat = con.prepareStatement("delete from RT_MULTI_SECTION_FIELDS_M where rep_id=? and sec_id=? and list_id=? and MultiSectionId=?");
		stat = pStat;
		pStat.setString(1,RepId);
		pStat.setString(2,SectorId);
		pStat.setString(3,ListId);
		pStat.setString(4,MultiSectionId);
		pStat.execute();
	}
	catch (Exception e)
	{
		System.out.println(e); 
	}
	finally
	{
		try{
			if(stat!=null) stat.close();
		}catch(Exception e){System.out.println(e);}
		releaseConnection();
	}
}
public void updateReportColumn (String RepId,String SectorId,String ListId,String Return_Value_Name,
									  String Return_Value_Id,String Actual_Value,String Value_Column_Non_Repeating,String Field_Data_Type,String Display_Req,String	MultiSectionId,String txtRolePrefix)
{
	try
	{ 
		makeConnection();
		sQuery = "update RT_MULTI_SECTION_FIELDS_M set Return_Value_Id=?,Return_Value_Name=?,Actual_Value=?,"+
		"Value_Column_Non_Repeating=?,Field_Data_Type=?,RolePrefix=?"+
		" where rep_id=? and sec_id=? and list_id=? and MultiSectionId=?";
		System.out.println(sQuery);
		PreparedStatement pStat = con.prepareStatement(sQuery);
		stat = pStat;
		pStat.setString(1,Return_Value_Id);
		// String.valueOf turns a null argument into the text "null", the value other methods here
		// test for; Return_Value_Id and the key columns are passed as given.
		pStat.setString(2,String.valueOf(Return_Value_Name));
		pStat.setString(3,String.valueOf(Actual_Value));
		pStat.setString(4,String.valueOf(Value_Column_Non_Repeating));
		pStat.setString(5,String.valueOf(Field_Data_Type));
		pStat.setString(6,String.valueOf(txtRolePrefix));
		pStat.setString(7,RepId);
		pStat.setString(8,SectorId);
		pStat.setString(9,ListId);
		pStat.setString(10,MultiSectionId);
		pStat.execute();
		// The FLDINFO row is found through the DBFID of the multi-section row matched by
		// MultiSectionId alone; Actual_Value becomes its description and Display_Req its SEQ.
		String RRsQuery = "update FLDINFO set FLDINFO.FLDDESC=?,SEQ=? where FLDINFO.DBFID =(SELECT RT_MULTI_SECTION_FIELDS_M.DBFID from RT_MULTI_SECTION_FIELDS_M where RT_MULTI_SECTION_FIELDS_M.MultiSectionId=?)";
		System.out.println(RRsQuery);
		// The first statement is closed before the second is prepared and stat is repointed, so
		// the finally block closes the second; if the second update fails, the first is not undone
		// here.
		pStat.close();
		pStat = con.prepareStatement(RRsQuery);
		stat = pStat;
		pStat.setString(1,String.valueOf(Actual_Value));
		pStat.setString(2,Display_Req);
		pStat.setString(3,MultiSectionId);
		pStat.execute();
	}
	catch (Exception e)
	{
		System.out.println(e); 
	}
	finally
	{
		try{
			if(stat!=null) stat.close();
		}catch(Exception e){System.out.println(e);}
		releaseConnection();
	}
}
public ArrayList getColHeader()
{
	// Null before any getReportColumn call on this instance.
	return glArQueryColumnInfo;
}
public int maxFieldNameNo(String rep_id, String section_id, String list_id,String sChkAuth)
{
// Stays 0 when the query returns no row, fails, or MAX yields NULL, since getInt returns 0 for SQL
// NULL.
int max = 0;

try{
	makeConnection();
	// Both branches build the same query text, so sChkAuth changes only the log line; a null
	// sChkAuth throws here and the method returns 0.
	if(!sChkAuth.trim().equals("null") && !sChkAuth.trim().equals("Unauthorised"))
	{
		// Takes the digits between the first S and the next underscore after it, so "M1_1S14_2"
		// gives 14; charindex is a SQL Server function.
		sQuery ="Select max(cast(substring(field_name,charindex('S',Field_Name)+1,"+  
				"locate('_',Field_Name,charindex('S',Field_Name))-charindex('S',Field_Name)-1)as int)) "+ 
				"from RT_Multi_Section_fields_m where Rep_Id=? and "+ 
				"sec_id=? and list_id=? and Field_Name like '%M%' ";
		System.out.println("\tsQuery2:"+sQuery);
	}
	else
	{
		sQuery ="Select max(cast(substring(field_name,charindex('S',Field_Name)+1,"+  
				"locate('_',Field_Name,charindex('S',Field_Name))-charindex('S',Field_Name)-1)as int))  "+ 
				"from RT_Multi_Section_fields_m where Rep_Id=? and sec_id=? "+ 
				"and list_id=? and Field_Name like '%M%' ";
	}
	PreparedStatement pStat = con.prepareStatement(sQuery);
	stat = pStat;
	pStat.setString(1,rep_id);
	pStat.setString(2,section_id);
	pStat.setString(3,list_id);
	rs = pStat.executeQuery();
	while(rs.next() && !rs.wasNull())
	{
		max = rs.getInt(1);
	}
}
catch(Exception e)
{
	System.out.println(e);
}
finally
{
	try{
		if(rs!=null) rs.close();
		if(stat!=null) stat.close();
	}catch(Exception e){System.out.println(e);}
	releaseConnection();
}
	return max;
}
public void insertReportColumn(String repId,String sectionId,String listId,String Type,int no_Col,int no_Row,String sChkAuth)
{  	 
		String sFieldDataType ="N";
		String sNoDataSign="" ;
		String sZeroDataSign="";
		String sFType ="D";
		String sFormula ="";
		String sMinusSign ="" ;
		String sTotal ="";
		String sRFactor="";
		String sRoundingId ="";
		String return_value_type="";
		
		Vector vtfldgrp = new Vector();
		String sQuery="";
		String fieldName="";
		ArrayList aList=new ArrayList();
		// Computed before this method opens its own connection; maxFieldNameNo opens and releases
		// one itself.
		int maxValue = maxFieldNameNo(repId,sectionId,listId,sChkAuth);
		System.out.println("\tmaxValueeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee:"+maxValue);
		try
		{
			makeConnection();
			PreparedStatement pStat = null;
			stat = con.createStatement();
			sQuery = "select Rounding_factors,No_data_sign,Zero_data_sign,Minus_sign,Total,Rounding_rule from rt_Bank_parameters_m";
			rs = stat.executeQuery(sQuery);
			// If the parameter table has several rows, the last one read supplies the defaults.
			while(rs.next() && !rs.wasNull())
			{
				sRFactor=rs.getString(1);
				sNoDataSign=rs.getString(2);
				sZeroDataSign=rs.getString(3);
				sMinusSign=rs.getString(4);
				sTotal=rs.getString(5);
				sRoundingId=rs.getString(6);
			}
			int iCheck = 0;
			sQuery = "insert into RT_MULTI_SECTION_FIELDS_M(rep_id,sec_id,list_id,Field_Name,Field_data_Type,No_data_sign,"+
			"Zero_data_sign,Field_type, Formula,Minus_sign, Total,Rounding_factors,Rounding_rule_id,return_value_data_type,Return_Value_Name)"+ 
			" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			if(Type.trim().equalsIgnoreCase("static"))
				{
					// Example: sectionId "1", listId "1", maxValue 13, no_Row 2, no_Col 2 gives
					// M1_1S14_1, M1_1S14_2, M1_1S15_1, M1_1S15_2, so new row numbers continue
					// after the highest existing one. A no_Row or no_Col of 0 or less inserts
					// nothing.
					for(int i = maxValue + 1;i<=maxValue+no_Row;i++)
				   {
					   for(int j = 1;j<=no_Col;j++)   
					   {
						   fieldName = "M" + sectionId + "_"+listId+"S" + i + "_" + j;
						   aList.add(fieldName);
					   } 
				   }
				}
			else
			  {
			  	// Other types add no_Row × no_Col copies of "NonStatic"; the loop counters only
			  	// set how many.
			  	for(int i = maxValue + 1;i<=maxValue+no_Row;i++)
				  {
					 for(int j = 1;j<=no_Col;j++)   
				     {
						  fieldName = "NonStatic";
					      aList.add(fieldName);
				     } 
				  }
			 }
			
			// Closing the statement also closes the parameter result set before stat is reused for
			// the insert.
			stat.close();
			pStat = con.prepareStatement(sQuery);
			stat = pStat;
			for(int i = 0;i<aList.size();i++)
			 {
			  pStat.setString(1,repId);
			  pStat.setString(2,sectionId);
			  pStat.setString(3,listId);
			  pStat.setString(4,(String)aList.get(i));
			  pStat.setString(5,sFieldDataType);               
				// Each default is stored as NULL when null, blank or the text "null", otherwise
				// parsed as an int; a non-numeric value throws and stops the remaining inserts.
				if(sNoDataSign == null || sNoDataSign.trim().equals("null") || sNoDataSign.trim().equals(""))
				     pStat.setNull(6,java.sql.Types.INTEGER);
			  	else
			     	pStat.setInt(6,Integer.parseInt(sNoDataSign));
			  
			  	if(sZeroDataSign == null || sZeroDataSign.trim().equals("null") || sZeroDataSign.trim().equals(""))
			       pStat.setNull(7,java.sql.Types.INTEGER);
			  	else
			       pStat.setInt(7,Integer.parseInt(sZeroDataSign));
			       pStat.setString(8,sFType);
			       pStat.setString(9,sFormula);
			  
			    if(sMinusSign == null || sMinusSign.trim().equals("null") || sMinusSign.trim().equals(""))
			       pStat.setNull(10,java.sql.Types.INTEGER);
			  	else
			       pStat.setInt(10,Integer.parseInt(sMinusSign));
			  
			    if(sTotal == null || sTotal.trim().equals("null") || sTotal.trim().equals(""))
			       pStat.setNull(11,java.sql.Types.INTEGER);
			    else
			       pStat.setInt(11,Integer.parseInt(sTotal));
			 
			    if(sRFactor == null || sRFactor.trim().equals("null") || sRFactor.trim().equals(""))
			        pStat.setNull(12,java.sql.Types.INTEGER);
			    else
			        pStat.setInt(12,Integer.parseInt(sRFactor));
			        // Rounding_rule, like the others, becomes NULL when blank. Otherwise it must hold
			        // an int; if parseInt throws, the remaining inserts are skipped, and rows already
			        // executed are not undone here.
			    if(sRoundingId == null || sRoundingId.trim().equals("null") || sRoundingId.trim().equals(""))
			        pStat.setNull(13,java.sql.Types.INTEGER);
			    else
			        pStat.setInt(13,Integer.parseInt(sRoundingId));
			        
			     // "NonStatic" rows get return type "A" and named rows "R"; every new row is named
			     // "NEWCOLUMN" with Field_type "D", data type "N" and an empty formula.
			     if (aList.get(i).equals("NonStatic"))
					 return_value_type="A";
			     else
			     	return_value_type="R";
			     	
			     	pStat.setString(14,return_value_type); 
			        pStat.setString(15,"NEWCOLUMN");

			         
			     	pStat.executeUpdate();
			     }
		}
		catch(Exception e)
		{
			System.out.println("Error in insertReportColumn"+e);
		}
		finally
		{
			try{
				if(stat!=null) stat.close();
			}catch(Exception e){System.out.println(e);}
		}
		 // Runs after the finally block, since the catch keeps exceptions from escaping the try.
		 releaseConnection();
}

public static void main(String args[])
{
		// A sample field name in the static layout; main does nothing with it.
		String max = "M1_1S14_2";
}

}
