/*
 * Finds the columns a report list's query returns and keeps the report tool's stored column
 * definitions for that list in step with them. getColumnNameArray reads the target database's
 * connection details from RT_DATABASEINFO_M and runs the list's query with sample values. The
 * query can be a plain query, a stored procedure or a user class loaded by reflection, and the
 * result's column labels and one-letter types go into arFinalColumnArray. insertListDetail and
 * insertListDetailSP compare those columns with the stored ones and, when they differ, call a
 * procedure and insert one row per column, so getColumnNameArray must run first on the same
 * instance. Every method that uses the report tool connection opens it through makeConnection and
 * returns it in a finally block.
 */
package com.ZalleLio;

import com.ZalleLio.gen.NewReportProperties;

import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The fields below are plain and unsynchronised, and several methods reassign them, so an instance
 * carries state from one call to the next.
 */
public class ReportListColumn {
	cConnection userCon =new cConnection();
	/**
	 * con serves the report tool's RT_ tables, and conQuery serves the data source the report
	 * query runs against; each is released by the method that uses it.
	 */
	Connection con =null,conQuery=null;
	/**
	 * stat and rs are reused by several methods; the insertListDetail methods close stat in their
	 * finally block.
	 */
	Statement stat=null;
	ResultSet rs=null;	
	String sQuery="";
	/**
	 * Never cleared, so each getReportColumn call appends 16 entries per row after whatever
	 * earlier calls on this instance added.
	 */
	Vector vtReportCol=new Vector();
	/**
	 * Set by getDatabaseInfo from Database_type and read by the SP branch of getColumnNameArray to
	 * choose the call syntax.
	 */
	String DataBaseType="";
	/**
	 * Flat list of pairs [label, type, label, type, ...]; replaced only when getColumnNameArray
	 * succeeds, and read by insertListDetail and by the 949 branch of insertListDetailSP.
	 */
	ArrayList arFinalColumnArray=null;
	/**
	 * getReportParameters returns a flat list that this class reads in steps of four, with the
	 * parameter type at offset 0 and the parameter name at offset 2.
	 */
	private NewReportProperties rlp=new NewReportProperties();

	private void makeConnection()	{
		con=userCon.getReportToolConnection();
	}
	private void releaseConnection(){
		userCon.releaseConnection(con);
	}
	// Connection to the data source the report query runs against
	private void makeConnectionForQuery(String DataBaseType,String serverName,String dBName,String userName,String Password,String Dsn,String PortNo){
		conQuery=userCon.getConnection(DataBaseType,dBName,serverName,userName,Password,Dsn,PortNo);
	}
	/**
	 * Reads the connection details for DbFlag and opens conQuery with them. With several matching
	 * rows the last row's values are used, and with no rows the empty defaults are passed to
	 * getConnection. SQL errors are printed, not thrown, and the tool connection is released in
	 * every case while conQuery stays open for the caller.
	 */
	private void getDatabaseInfo(String DbFlag){
		String serverName="";
		String dBName="";
		String userName="";
		String Password="";
		String Dsn="";
		String PortNo="";
		String sDBQuery ="SELECT   USERDATABASE, USERID, DATABASEPASSWORD, Server_Name, Database_type, DSN_Name,PortNo"
				+ " FROM   RT_DATABASEINFO_M where DATABASEID =? ";
		try{
			makeConnection();
			PreparedStatement pStat=con.prepareStatement(sDBQuery);
			pStat.setString(1, DbFlag);
			ResultSet rs=pStat.executeQuery();
			while(rs.next())
			{
				dBName=rs.getString(1);
				userName=rs.getString(2);
				Password=rs.getString(3);
				serverName=rs.getString(4);
				// Kept in the field, so it outlives this call and decides the SP branch of
				// getColumnNameArray.
				DataBaseType=rs.getString(5);
				Dsn=rs.getString(6);
				PortNo=rs.getString(7);
			}
			makeConnectionForQuery(DataBaseType,serverName,dBName,userName,Password,Dsn,PortNo);
		}catch(SQLException e){
			System.out.println("Exception thrown while collecting database information from Data unitMaster ="+e);
		}
		finally {
			releaseConnection();
		}
	}
	/**
	 * Returns true and replaces arFinalColumnArray when the query's columns were read. Returns
	 * false on a SQLException in the NQ or SP paths, or on any exception in the QB path. A
	 * Query_Type other than NQ, SP or QB still returns true and stores an empty column list.
	 */
	public boolean getColumnNameArray(String sRepId,String sectionId,String listId,String Rep_Query,String DatabaseFlag,String Query_Type){
		
		ArrayList arColumnName1=new ArrayList();
		// The three ids are parsed before the try, so a non-numeric id throws
		// NumberFormatException straight to the caller.
		ArrayList arListWiseParameters = rlp.getReportParameters(Integer.parseInt(sRepId), Integer.parseInt(sectionId), Integer.parseInt(listId));
		try{ 
			getDatabaseInfo(DatabaseFlag);
			if(Query_Type.trim().equals("NQ"))
			{
				// Sample values replace the #name@ placeholders so the query can run while the
				// report is being designed.
				Rep_Query=getAppendedQuery(Rep_Query);

				Statement stat = null; 
				ResultSet rsQuery = null;
				ResultSetMetaData rsmd=null;
				int numberOfColumns = 0; 

				// conQuery is released in the finally block below.
				stat = conQuery.createStatement();
				rsQuery = stat.executeQuery(Rep_Query);
				rsmd = rsQuery.getMetaData();    
				numberOfColumns = rsmd.getColumnCount();
				// JDBC columns are 1-based, and each column adds two entries; for example, SELECT
				// AMT, NAME with NUMERIC and VARCHAR columns gives ["AMT","N","NAME","T"].
				for(int nj=1;nj<=numberOfColumns;nj++){
					String columnName = rsmd.getColumnLabel(nj);
					int colType = rsmd.getColumnType(nj);
					// JDBC types not listed below, such as BIGINT or LONGVARCHAR, keep the string
					// "NUMERIC" instead of a one-letter code.
					String type = "NUMERIC";
					if (colType == Types.NUMERIC || colType == Types.FLOAT || colType == Types.INTEGER || colType == Types.DECIMAL || colType == Types.REAL) {
						type = "N";
					} else if (colType == Types.CHAR || colType == Types.VARCHAR) {
						type = "T";
					} else if (colType == Types.DATE || colType == Types.TIME || colType == Types.TIMESTAMP) {
						type = "D";
					}
					// Labels are trimmed and uppercased, so the names later inserted by
					// insertListDetail are uppercase.
					arColumnName1.add(columnName.trim().toUpperCase());
					arColumnName1.add(type);
				}
			}
			else if(Query_Type.trim().equals("SP"))
			{		
				// Builds the procedure text with sample arguments, for example PROC_A('11','02').
				Rep_Query=getFinalStoredProcedureQuery(Rep_Query,arListWiseParameters);
				System.out.println("ReportListColumn.getColumnNameArray():SP:Rep_Query:  "+Rep_Query);
				ResultSet rsQuery = null;
				CallableStatement call = null;
				if(DataBaseType.trim().equalsIgnoreCase("ORACLE"))
				{
					// On Oracle the text is wrapped as a function call whose return value,
					// parameter 1, is registered as a cursor and read back as a ResultSet, e.g. {
					// call ? := PROC_A('11','02') }.
					Rep_Query="{ call ? := "+Rep_Query+" }";
					call=conQuery.prepareCall(Rep_Query);
					call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
					call.execute();
					rsQuery =(ResultSet) call.getObject(1);
				}
				else
				{
					// Other databases use the plain JDBC call escape and must return a result set
					// directly from executeQuery.
					Rep_Query="{call "+Rep_Query+"}";
					call=conQuery.prepareCall(Rep_Query);
					rsQuery =call.executeQuery();
				}
				ResultSetMetaData rsmd=null;
				int numberOfColumns = 0; 
				rsmd = rsQuery.getMetaData();    
				numberOfColumns = rsmd.getColumnCount();
				for(int nj=1;nj<=numberOfColumns;nj++){
					String columnName = rsmd.getColumnLabel(nj);
					int colType = rsmd.getColumnType(nj);
					String type = "NUMERIC";
					if (colType == Types.NUMERIC || colType == Types.FLOAT || colType == Types.INTEGER || colType == Types.DECIMAL || colType == Types.REAL) {
						type = "N";
					} else if (colType == Types.CHAR || colType == Types.VARCHAR) {
						type = "T";
					} else if (colType == Types.DATE || colType == Types.TIME || colType == Types.TIMESTAMP) {
						type = "D";
					}
					arColumnName1.add(columnName.trim().toUpperCase());
					arColumnName1.add(type);
				}
			}
			else if(Query_Type.trim().equals("QB")) {
				try{

					// Sample values for the user class, keyed by uppercased parameter name.
					Hashtable htParaVal=new Hashtable();
					String paraName="";
					String paraValue="";
					String Para_Type="";
					int i=0;
					// Steps of four match the layout of the parameter list; a list whose size is
					// not a multiple of four makes get(i+2) throw, which the catch below turns
					// into false.
					for(i=0;i<arListWiseParameters.size();i=i+4){
						Para_Type=(String)arListWiseParameters.get(i);
						paraName=(String)arListWiseParameters.get(i+2);
						// A type other than TEXT, DATE or NUMERIC reuses the value of the previous
						// parameter, or the empty string for the first one.
						if(Para_Type.trim().equals("TEXT"))
							paraValue="02";
						else if(Para_Type.trim().equals("DATE"))
							paraValue="02-Jan-1888";
						else if(Para_Type.trim().equals("NUMERIC"))
							paraValue="1";
						htParaVal.put(paraName.toUpperCase(),paraValue);
					}
					// system parameters
					htParaVal.put("#batchDate@","01-Jan-1999");
					htParaVal.put("#genDataAsOn@","01-Jan-1999");
					htParaVal.put("#executionDate@","01-Jan-1999");
					htParaVal.put("#branchId@","1");
					htParaVal.put("#batchId@","1");
					htParaVal.put("#repId@","1");
					htParaVal.put("#userId@","1");
					
					 
					// The user class is loaded by name from the UserClasses package. It needs a
					// public no-argument constructor and a public getResultSet(Hashtable) method
					// returning a ResultSet. A missing class, missing method or wrong return type
					// throws, and the catch below returns false.
					Class t=Class.forName("UserClasses."+Rep_Query);
					Object tempObj=t.newInstance();
					Class arCl[]={Hashtable.class};
					Object objAr[]={htParaVal};
					Method m1=t.getMethod("getResultSet",arCl);
					Object obj=m1.invoke(tempObj,objAr);
					
				   ResultSet rsQuery=(ResultSet)obj;
					ResultSetMetaData rsmd=null;
					int numberOfColumns = 0; 

					rsmd = rsQuery.getMetaData();    
					numberOfColumns = rsmd.getColumnCount();
					for(int nj=1;nj<=numberOfColumns;nj++){
						String columnName = rsmd.getColumnLabel(nj);
						int colType = rsmd.getColumnType(nj);
						String type = "NUMERIC";
						if (colType == Types.NUMERIC || colType == Types.FLOAT
								|| colType == Types.INTEGER
								|| colType == Types.DECIMAL
								|| colType == Types.REAL) {
							type = "N";
						} else if (colType == Types.CHAR
								|| colType == Types.VARCHAR) {
							type = "T";
						} else if (colType == Types.DATE
								|| colType == Types.TIME
								|| colType == Types.TIMESTAMP) {
							type = "D";
						}
						arColumnName1.add(columnName.trim().toUpperCase());
						arColumnName1.add(type);
					}
					System.out.println("arColumnName1 === "+arColumnName1);
				}catch(Exception e)
				{
					System.out.println("Exception thrown During Excutiong QUERY BINDING=== "+e);
					return false;
				}
			}
			// Only a run that reaches this line replaces the previous column list.
			arFinalColumnArray=arColumnName1;
			return true;
		}
		catch(SQLException e){ 
			System.out.println("Exception thrown by getColumnNameArray  =="+e);
			return false;
		}
		finally {
			// Runs on every exit, including the early false returns, and hands back whatever
			// conQuery holds.
			userCon.releaseConnection(conQuery);
		}
	}
	/**
	 * Uppercases the query. On a local copy, it splits off a trailing GROUP BY or ORDER BY clause
	 * and adds the condition 1<>1 before it; that condition is false for every row, so a query
	 * built this way returns no rows but still exposes its column metadata.
	 */
	private String getFinalQuery(String sQuery1)
	{
		try
		{
			ResultSet rs=null;	
			String sQuery=sQuery1.toUpperCase();
			sQuery1=sQuery;
			sQuery=sQuery.toUpperCase();
			// Both positions are the last occurrence anywhere in the text; for SELECT A FROM T
			// GROUP BY A the split gives "SELECT A FROM T " and "GROUP BY A".
			int groupIndex=sQuery.lastIndexOf("GROUP");
			int byIndex=sQuery.lastIndexOf("BY"); 
			// ORDER is only searched for after the first FROM, so text in the select list before
			// FROM is not taken as the order clause.
			int orderIndex=sQuery.indexOf("ORDER", sQuery.indexOf("FROM"));
			String sRemainingSquery="";
			String tempSQuery=sQuery;
			if(groupIndex!=-1&&byIndex!=-1)
			{
				sQuery=tempSQuery.substring(0,groupIndex);
				sRemainingSquery=tempSQuery.substring(groupIndex,tempSQuery.length());
			}
			else
				if(orderIndex!=-1&&byIndex!=-1)
				{
					sQuery=tempSQuery.substring(0,orderIndex);
					sRemainingSquery=tempSQuery.substring(orderIndex,tempSQuery.length());
				}
			// Example: SELECT A FROM T WHERE X=1 ORDER BY A becomes SELECT A FROM T WHERE X=1  AND
			// 1<>1   ORDER BY A on the local copy.
			if(sQuery.indexOf("WHERE")==-1)
				sQuery=sQuery+"  WHERE  1<>1 ";
			else
				if(sQuery.toUpperCase().indexOf("WHERE")!=-1)
				{

					sQuery=sQuery+" AND 1<>1 ";
				}
			sQuery=sQuery+"  "+sRemainingSquery;
		}catch(Exception e){System.out.println("Exception thrown by checkAppendedQuery "+e);}
		// Returns sQuery1, which after the reassignment above holds the uppercased input text.
		return sQuery1;
	}
	// Replaces #name@ placeholders in the query with sample values
	private String getAppendedQuery(String sQuery)
	{
		// Sample values: ids are inserted bare and dates inside single quotes.
		String branchId="1";
		String unitId="1";
		String repId="1";
        String userId="1";
		int batchID=1;
		String genDataAsOn="01-Jan-2001";
		String executionDate="01-Jan-2001";
		String batchDate="01-Jan-2001";

		boolean Sccuess=true;
		String sSccessQuery="";
		// Taken once before the loop; the loop stops if no @ remains or the first @ lies at or
		// before this first # position.
		int indexOfAsh=sQuery.indexOf("#");
		ResultSet rsFinal=null;
		// Each pass removes the first #name@ and inserts its value, so the loop ends when no # is
		// left; for example, WHERE B=#branchId@ AND D=#batchDate@ becomes WHERE B=1 AND
		// D='01-Jan-2001'.
		while(sQuery.indexOf("#")!=-1) {
			String aa,var=null;
			int para=11;
			int indexOfAtRate=sQuery.indexOf("@");
			if(indexOfAtRate==-1||indexOfAtRate<=indexOfAsh)
			{
				sSccessQuery="";
				break;
			}
			// The name is the text between the first # and the first @.
			var=sQuery.substring(sQuery.indexOf("#")+1,sQuery.indexOf("@"));
			aa=sQuery.substring(sQuery.indexOf("@")+1);
			sQuery=sQuery.substring(0,sQuery.indexOf("#"));
			// Names match case-sensitively except batchId; an unknown name is removed and nothing
			// is inserted in its place.
			if(var.trim().equals("branchId"))
				sQuery=sQuery+branchId;
			else if(var.trim().equals("unitId"))
				sQuery=sQuery+unitId;
			else if(var.trim().equals("repId"))
				sQuery=sQuery+repId;
			else if(var.trim().equals("genDataAsOn"))
				sQuery=sQuery+"'"+genDataAsOn+"'";
			else if(var.trim().equalsIgnoreCase("batchId"))
				sQuery=sQuery+batchID;
			else if(var.trim().equals("batchDate"))
				sQuery=sQuery+"'"+batchDate+"'";
			else if(var.trim().equals("executionDate"))
				sQuery=sQuery+"'"+executionDate+"'";
			else
			if(var.trim().equals("userId"))
				sQuery=sQuery+userId;

			sQuery=sQuery+aa;
		}

		// The text is passed through getFinalQuery, so the caller receives it uppercased.
		sQuery=getFinalQuery(sQuery);
		return sQuery;
		
	}
	
	// Builds the stored procedure call with sample values for its parameters
	private String getFinalStoredProcedureQuery(String sQuery, ArrayList arListWiseParameters)
	{
		String fStr=null, fQry=null, sQueryTemp=null;
		// Uppercasing the whole text makes the placeholder names match ignoring case below; the
		// sample values appended afterwards keep their own case.
		sQuery=sQuery.toUpperCase();
		
		// When there is an argument list, the text is cut at the first ")", dropping it and
		// anything after it, so that sample arguments can be appended.
		if(sQuery.indexOf("(")!=-1)
			sQueryTemp=sQuery.substring(0,sQuery.indexOf(")"));
		else
			sQueryTemp=sQuery;
		
		String Para_Type="", paraName="", paraValue="";
		for(int i=0;i<arListWiseParameters.size();i=i+4)
		{
			Para_Type=(String)arListWiseParameters.get(i);
			paraName=(String)arListWiseParameters.get(i+2);
			// As in the QB branch, an unrecognised type reuses the previous parameter's value.
			if(Para_Type.trim().equals("TEXT"))
				paraValue="'02'";
			else if(Para_Type.trim().equals("DATE"))
				paraValue="'02-Jan-2006'";
			else if(Para_Type.trim().equals("NUMERIC"))
				paraValue="1";		
			// With an existing "(", a comma is added unless the text still ends with the "("
			// itself.
			if(sQuery.indexOf("(")!=-1)
				sQueryTemp=sQueryTemp+(sQueryTemp.trim().endsWith("(")?"":",")+paraValue;
			else
			{
				if(i==0)
					sQueryTemp=sQueryTemp+"("+paraValue;
				else
					sQueryTemp=sQueryTemp+","+paraValue;
			}			
			// The closing parenthesis follows the last parameter only when the list size is an
			// exact multiple of four.
			if((i+4)==arListWiseParameters.size())
				sQueryTemp=sQueryTemp+")";	
		}
		// An existing "(" with no parameters is closed here; a name with no "(" and no parameters
		// is left bare.
		if(sQuery.indexOf("(")!=-1&&arListWiseParameters.size()==0)
			sQueryTemp=sQueryTemp+")";
		sQuery=sQueryTemp;
              
		// Example: PROC_A(#branchId@) with one TEXT parameter becomes PROC_A(#BRANCHID@,'02')
		// above and then PROC_A('11','02') here; ids are quoted in this method, unlike
		// getAppendedQuery.
		while(sQuery.indexOf("#")!=-1) {
			String aa,var=null;
			int para=11;
			var=sQuery.substring(sQuery.indexOf("#")+1,sQuery.indexOf("@"));
			aa=sQuery.substring(sQuery.indexOf("@")+1);
			sQuery=sQuery.substring(0,sQuery.indexOf("#"));
			
			if(var.trim().equalsIgnoreCase("branchId"))
				sQuery=sQuery+"'11'";
			else if(var.trim().equalsIgnoreCase("batchId"))
				sQuery=sQuery+"'11'";
			else if(var.trim().equalsIgnoreCase("batchDate"))
				sQuery=sQuery+"'02-Jan-2005'";
			else if(var.trim().equalsIgnoreCase("repId"))
				sQuery=sQuery+"'11'";
			else if(var.trim().equalsIgnoreCase("genDataAsOn"))
				sQuery=sQuery+"'02-Jan-2005'";
			else if(var.trim().equalsIgnoreCase("executionDate"))
				sQuery=sQuery+"'02-Jan-2005'";
			else if(var.trim().equalsIgnoreCase("userId"))
				sQuery=sQuery+"'1'";
			sQuery=sQuery+aa;
		}
		
		return sQuery;
	}
	
	/**
	 * Appends 16 entries per column row, in column_sequence order: Col_Id, Column_Name,
	 * Col_Data_Type, Col_Type, raw Formula, Gross_Col_Total_Req, Rounding_Rule_Id,
	 * Rounding_Factors, No_Data_Sign, Zero_Data_sign, Minus_Sign, Total, Column_Sequence,
	 * Computed_Column_Level, Page_Level_Tot_Req, and last the rewritten Formula.
	 */
	public Vector getReportColumn(String RepId,String SectorId,String ListId,String sChkAuth) {
		try	{
			makeConnection();
			PreparedStatement pStat=con.prepareStatement("select Col_Id,Column_Name,Col_Data_Type,Col_Type,Formula,Gross_Col_Total_Req,Rounding_Rule_Id,Rounding_Factors,No_Data_Sign,Zero_Data_sign,Minus_Sign,Total,Column_Sequence,Computed_Column_Level,Page_Level_Tot_Req from rt_report_list_col_m where Rep_Id=? and Sec_Id=? and List_Id=? order by column_sequence");
			pStat.setString(1,RepId);
			pStat.setString(2,SectorId);
			pStat.setString(3,ListId);
			stat=pStat;
			rs=pStat.executeQuery();
			String Formula="";
			String formulaString="";
			while(rs.next()) { 
				vtReportCol.addElement(rs.getString("Col_Id")); 
				vtReportCol.addElement(rs.getString("Column_Name"));
				vtReportCol.addElement(rs.getString("Col_Data_Type"));
				vtReportCol.addElement(rs.getString("Col_Type"));
				Formula=rs.getString("Formula");
				vtReportCol.addElement(rs.getString("Formula"));
				
				// Null, blank and literal "null" formulas are left as read.
				if(Formula!=null&&!Formula.trim().equals("")&&!Formula.trim().equals("null")){
					// replace each §...¤ column reference with its column name
					Formula=Formula.toUpperCase();
					// Example: §COL°AMT¤+§COL°FEE¤ becomes AMT+FEE. The prefix COL° is four
					// characters, hence index+4, and replace swaps every copy of the same token in
					// one pass.
					while(Formula.indexOf("§")!=-1 && Formula.indexOf("¤")!=-1){
					formulaString = Formula.substring(Formula.indexOf("§")+1,Formula.indexOf("¤"));
					int index=formulaString.indexOf("COL°");
					String sColumnName=formulaString;
					if(index!=-1){
						sColumnName = formulaString.substring(index+4,formulaString.length());
					}
					Formula = Formula.replace("§"+formulaString+"¤",sColumnName);
				}
				}
				
				
				System.out.println("Formula ==" + Formula);
				vtReportCol.addElement(rs.getString("Gross_Col_Total_Req"));
				vtReportCol.addElement(rs.getString("Rounding_Rule_Id"));
				vtReportCol.addElement(rs.getString("Rounding_Factors"));
				vtReportCol.addElement(rs.getString("No_Data_Sign"));
				vtReportCol.addElement(rs.getString("Zero_Data_sign"));
				vtReportCol.addElement(rs.getString("Minus_Sign"));
				vtReportCol.addElement(rs.getString("Total"));
				vtReportCol.addElement(rs.getString("Column_Sequence"));
				vtReportCol.addElement(rs.getString("Computed_Column_Level"));
				vtReportCol.addElement(rs.getString("Page_Level_Tot_Req"));
				
				 // The last entry is the rewritten uppercase formula, or the raw value, possibly
				 // null, when the rewrite was skipped.
				 vtReportCol.addElement(Formula);
			}
		} catch(Exception e) {
			System.out.println(e);
		}
		finally {
			releaseConnection();
		}
		return vtReportCol;
	}

	
	/**
	 * Writes the columns found by the last getColumnNameArray call into the list's definition, but
	 * only when they differ from what is stored. list_type 949 targets rt_report_list_col_m and
	 * 950 targets rt_multi_section_fields_m; any other value writes nothing.
	 */
	public void insertListDetail(String rep_id,String sec_id,String list_id,String list_type,String fieldId,String userId){
		PreparedStatement prepStmt=null;
		ArrayList arColumnInfo=new ArrayList();
		// Filled by an earlier getColumnNameArray call; if it is null, size() throws below, the
		// exception is printed and nothing is written.
		ArrayList arQueryColumnInfo=arFinalColumnArray;
		try {	
			// default parameters
			String Col_Type="D";
			String Formula="";
			String Gross_Col_Total_Req="0";
			
			int rounding_rule=0;
			int rounding_factors=0;
			int no_data_sign=0;
			int zero_data_sign=0;
			int minus_sign=0;
			int total=0;
			int Computed_Column_Level=0;
			int Page_Level_Tot_Req=0;  
			
			makeConnection();
			stat=con.createStatement();
			// The first row of rt_bank_parameters_m supplies the rounding and sign defaults; they
			// all stay 0 when the table is empty.
			sQuery="select rounding_rule,rounding_factors,no_data_sign,zero_data_sign,minus_sign,total from rt_bank_parameters_m";
			rs = stat.executeQuery(sQuery);
			if(rs.next())
			{
				rounding_rule=rs.getInt(1);
				rounding_factors=rs.getInt(2);
				no_data_sign=rs.getInt(3);
				zero_data_sign=rs.getInt(4);
				minus_sign=rs.getInt(5);
				total=rs.getInt(6);
			}
			
			
			System.out.println("list_type::  "+list_type);
			if(list_type.trim().equals("949"))
			{
				// Rows with Col_Type 'C' are left out of the comparison.
				PreparedStatement selStmt=con.prepareStatement("SELECT Col_Id, Column_Name FROM RT_REPORT_LIST_COL_M WHERE  Rep_Id=? and Sec_Id=? and List_Id=? and Col_Type <> 'C' ORDER BY Col_Id");
				selStmt.setString(1,rep_id);
				selStmt.setString(2,sec_id);
				selStmt.setString(3,list_id);
				rs=selStmt.executeQuery();
				int i=0,ColCount=0;
				String col_Id="",col_Name="";
				boolean Flag=false;
				while(rs.next()) {
					arColumnInfo.add(rs.getString(1));
					arColumnInfo.add(rs.getString(2));
				}
				
				// Any difference in count or name sets Flag. For example, query [AMT,N,NAME,T]
				// against stored [1,AMT,2,NAME] matches, but against stored [1,AMT] the sizes are
				// 4 and 2, so Flag is set.
				if(arQueryColumnInfo.size()==arColumnInfo.size()) {
					for(i=0;i<arColumnInfo.size();i=i+2) {
						// Stored pairs are [id, name] and query pairs are [name, type], so the
						// stored name at i+1 is compared with the query label at i, ignoring case.
						if(!((String)arColumnInfo.get(i+1)).trim().equalsIgnoreCase(((String)arQueryColumnInfo.get(i)).trim())){
							Flag=true;
							break;
						} 
					}
				}
				else
				Flag=true;
				System.out.println("Flag =====  "+Flag);
				if(Flag){
				// The procedure runs with the five ids before the inserts below.
				sQuery= "{call DeleteFieldForExcuteProc(?,?,?,?,?)}";
				CallableStatement callstmt= con.prepareCall(sQuery);
				callstmt.setString(1,rep_id);
				callstmt.setString(2,sec_id);
				callstmt.setString(3,list_id);
				callstmt.setString(4,fieldId);
				callstmt.setString(5,userId);
				callstmt.executeUpdate();
				callstmt.close();
				sQuery="insert into rt_report_list_col_m(rep_id,sec_id,list_id,col_id,column_name," +
						"Col_Data_Type,Col_Type,Formula,Gross_Col_Total_Req,rounding_rule_id,rounding_factors,no_data_sign,zero_data_sign,minus_sign,total," +
						"Column_Sequence,Computed_Column_Level,Page_Level_Tot_Req) " +
						"values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)  ";
					prepStmt=con.prepareStatement(sQuery);
					int seq=0;
					
					// seq runs 1..n in query column order and is used as both col_id and
					// Column_Sequence; for example, two query columns get ids 1 and 2.
					for(i=0;i<arQueryColumnInfo.size();i=i+2){
						seq=seq+1;
						prepStmt.setString(1,rep_id);
						prepStmt.setString(2,sec_id);
						prepStmt.setString(3,list_id);
						prepStmt.setInt(4,seq);
						prepStmt.setString(5,(String)arQueryColumnInfo.get(i));
						prepStmt.setString(6,(String)arQueryColumnInfo.get(i+1));
						prepStmt.setString(7,Col_Type);
						prepStmt.setString(8,Formula);
						prepStmt.setString(9,Gross_Col_Total_Req);
						prepStmt.setInt(10,rounding_rule);
						prepStmt.setInt(11,rounding_factors);
						prepStmt.setInt(12,no_data_sign);
						prepStmt.setInt(13,zero_data_sign);
						prepStmt.setInt(14,minus_sign);
						prepStmt.setInt(15,total);
						prepStmt.setInt(16,seq);
						prepStmt.setInt(17,Computed_Column_Level);
						prepStmt.setInt(18,Page_Level_Tot_Req);
						
							prepStmt.executeUpdate();
					}
					prepStmt.close();
				}
			}
			else
			if(list_type.trim().equals("950"))
			{
				// Return_Value_Id orders the stored fields for the same pairwise comparison as in
				// the 949 branch.
				sQuery="SELECT Return_Value_Id,return_value_name FROM RT_MULTI_SECTION_FIELDS_M WHERE  Rep_Id=? " +
						"and Sec_Id=? and List_Id=? and field_Type <> 'C' ORDER BY Return_Value_Id";
				PreparedStatement selStmt=con.prepareStatement(sQuery);
				selStmt.setString(1,rep_id);
				selStmt.setString(2,sec_id);
				selStmt.setString(3,list_id);
				rs=selStmt.executeQuery();
				int i=0,ColCount=0;
				String col_Id="",col_Name="";
				boolean Flag=false;
				while(rs.next()) {
					arColumnInfo.add(rs.getString(1));
					arColumnInfo.add(rs.getString(2));
				}
				
				if(arQueryColumnInfo.size()==arColumnInfo.size()) {
					for(i=0;i<arColumnInfo.size();i=i+2) {
						if(!((String)arColumnInfo.get(i+1)).trim().equalsIgnoreCase(((String)arQueryColumnInfo.get(i)).trim())){
							Flag=true;
							break;
						} 
					}
				}
				else
				Flag=true;
				System.out.println("Flag =====  "+Flag);
				if(Flag){
					sQuery= "{call DeleteFieldForExcuteProc(?,?,?,?,?)}";
					CallableStatement callstmt= con.prepareCall(sQuery);
					callstmt.setString(1,rep_id);
					callstmt.setString(2,sec_id);
					callstmt.setString(3,list_id);
					callstmt.setString(4,fieldId);
					callstmt.setString(5,userId);
					callstmt.executeUpdate();
					callstmt.close();
					sQuery="insert into rt_multi_section_fields_m(rep_id,sec_id,list_id,Return_Value_Data_Type,Field_Name,Return_Value_Id," +
							"Orderby_Groupby_Req,Orderby_Groupby_Level,Return_Value_Name,Actual_Value,Value_Column_Non_Repeating," +
							"Field_Data_Type,Field_Type,Formula,Rounding_Rule_Id,Rounding_Factors,No_Data_Sign,Zero_Data_Sign," +
							"Minus_Sign,Total,Display_Req,Calculation_Level,Grand_Total_Req,Page_Total_Req) " +
							"values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)  ";
					prepStmt=con.prepareStatement(sQuery);
					int seq=0;
					for(i=0;i<arQueryColumnInfo.size();i=i+2){
						seq=seq+1;
						prepStmt.setString(1,rep_id);
						prepStmt.setString(2,sec_id);
						prepStmt.setString(3,list_id);
						
						// New multi-section fields get fixed values: data type "A", Field_Name
						// "NonStatic", ordering flags "0" and Field_Type "D".
						prepStmt.setString(4,"A");
						prepStmt.setString(5,"NonStatic");
						
						prepStmt.setInt(6,seq);
						prepStmt.setString(7,"0");
						prepStmt.setString(8,"0");
						// The query label goes to Return_Value_Name and the one-letter type to
						// Field_Data_Type.
						prepStmt.setString(9,(String)arQueryColumnInfo.get(i));
						prepStmt.setString(10,"");
						prepStmt.setString(11,"0");
						prepStmt.setString(12,(String)arQueryColumnInfo.get(i+1));
						prepStmt.setString(13,"D");
						prepStmt.setString(14,Formula);
						prepStmt.setInt(15,rounding_rule);
						prepStmt.setInt(16,rounding_factors);
						prepStmt.setInt(17,no_data_sign);
						prepStmt.setInt(18,zero_data_sign);
						prepStmt.setInt(19,minus_sign);
						prepStmt.setInt(20,total);
						prepStmt.setInt(21,seq); // Display_Req: the NonStatic field's column sequence
						prepStmt.setInt(22,0);
						prepStmt.setInt(23,0);
						prepStmt.setInt(24,Page_Level_Tot_Req);
						prepStmt.executeUpdate();
					}
					prepStmt.close();
				}
			}
			
		}
		catch (Exception e) {
			System.out.println("ReportListColumn.insertListDetail():Error:: :"+ e);
			e.printStackTrace();
		}
		finally {
			// stat is the statement created above for the bank parameters; it is closed before the
			// connection is returned.
			try{
				stat.close();
				releaseConnection();
			}catch(Exception e){e.printStackTrace();}
		}
	}
	
	
/**
 * Works like insertListDetail, except that the 950 branch compares against and inserts the
 * caller's arSPColumns, expected in the same [name, type] pair layout. Display_Req is written as
 * 0.
 */
public void insertListDetailSP(String rep_id,String sec_id,String list_id,String list_type,String fieldId,String userId,ArrayList arSPColumns){
	PreparedStatement prepStmt=null;
	ArrayList arColumnInfo=new ArrayList();
	ArrayList arQueryColumnInfo=new ArrayList();
	
	
	try {	
		// default parameters
		String Col_Type="D";
		String Formula="";
		String Gross_Col_Total_Req="0";
		
		int rounding_rule=0;
		int rounding_factors=0;
		int no_data_sign=0;
		int zero_data_sign=0;
		int minus_sign=0;
		int total=0;
	
		int Computed_Column_Level=0;
		int Page_Level_Tot_Req=0;  
		
		makeConnection();
		stat=con.createStatement();
		sQuery="select rounding_rule,rounding_factors,no_data_sign,zero_data_sign,minus_sign,total from rt_bank_parameters_m";
		rs = stat.executeQuery(sQuery);
		if(rs.next())
		{
			rounding_rule=rs.getInt(1);
			rounding_factors=rs.getInt(2);
			no_data_sign=rs.getInt(3);
			zero_data_sign=rs.getInt(4);
			minus_sign=rs.getInt(5);
			total=rs.getInt(6);
		}
		
		
		System.out.println("list_type::  "+list_type);
		if(list_type.trim().equals("949"))
		{
			PreparedStatement selStmt=con.prepareStatement("SELECT Col_Id, Column_Name FROM RT_REPORT_LIST_COL_M WHERE " +
					" Rep_Id=? and Sec_Id=? and List_Id=? and Col_Type <> 'C' ORDER BY Col_Id");
			selStmt.setString(1,rep_id);
			selStmt.setString(2,sec_id);
			selStmt.setString(3,list_id);
			rs=selStmt.executeQuery();
			int i=0,ColCount=0;
			String col_Id="",col_Name="";
			boolean Flag=false;
			while(rs.next()) {
				arColumnInfo.add(rs.getString(1));
				arColumnInfo.add(rs.getString(2));
			}
			// The 949 branch still uses the columns stored by getColumnNameArray.
			arQueryColumnInfo=arFinalColumnArray;
			if(arQueryColumnInfo.size()==arColumnInfo.size()) {
				for(i=0;i<arColumnInfo.size();i=i+2) {
					if(!((String)arColumnInfo.get(i+1)).trim().equalsIgnoreCase(((String)arQueryColumnInfo.get(i)).trim())){
						Flag=true;
						break;
					} 
				}
			}
			else
			Flag=true;
			System.out.println("Flag =====  "+Flag);
			if(Flag){
			sQuery= "{call DeleteFieldForExcuteProc(?,?,?,?,?)}";
			CallableStatement callstmt= con.prepareCall(sQuery);
			callstmt.setString(1,rep_id);
			callstmt.setString(2,sec_id);
			callstmt.setString(3,list_id);
			callstmt.setString(4,fieldId);
			callstmt.setString(5,userId);
			callstmt.executeUpdate();
			callstmt.close();
			sQuery="insert into rt_report_list_col_m(rep_id,sec_id,list_id,col_id,column_name," +
					"Col_Data_Type,Col_Type,Formula,Gross_Col_Total_Req,rounding_rule_id,rounding_factors,no_data_sign,zero_data_sign,minus_sign,total," +
					"Column_Sequence,Computed_Column_Level,Page_Level_Tot_Req) " +
					"values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)  ";
				prepStmt=con.prepareStatement(sQuery);
				int seq=0;
				
				for(i=0;i<arQueryColumnInfo.size();i=i+2){
					seq=seq+1;
					prepStmt.setString(1,rep_id);
					prepStmt.setString(2,sec_id);
					prepStmt.setString(3,list_id);
					prepStmt.setInt(4,seq);
					prepStmt.setString(5,(String)arQueryColumnInfo.get(i));
					prepStmt.setString(6,(String)arQueryColumnInfo.get(i+1));
					prepStmt.setString(7,Col_Type);
					prepStmt.setString(8,Formula);
					prepStmt.setString(9,Gross_Col_Total_Req);
					prepStmt.setInt(10,rounding_rule);
					prepStmt.setInt(11,rounding_factors);
					prepStmt.setInt(12,no_data_sign);
					prepStmt.setInt(13,zero_data_sign);
					prepStmt.setInt(14,minus_sign);
					prepStmt.setInt(15,total);
					prepStmt.setInt(16,seq);
					prepStmt.setInt(17,Computed_Column_Level);
					prepStmt.setInt(18,Page_Level_Tot_Req);
					
						prepStmt.executeUpdate();
				}
				prepStmt.close();
			}
		}
		else
		if(list_type.trim().equals("950"))
		{
			sQuery="SELECT Return_Value_Id,return_value_name FROM RT_MULTI_SECTION_FIELDS_M WHERE  Rep_Id=? " +
					"and Sec_Id=? and List_Id=? and field_Type <> 'C' ORDER BY Return_Value_Id";
			System.out.println("sQuery:: "+sQuery);
			PreparedStatement selStmt=con.prepareStatement(sQuery);
			selStmt.setString(1,rep_id);
			selStmt.setString(2,sec_id);
			selStmt.setString(3,list_id);
			rs=selStmt.executeQuery();
			arQueryColumnInfo=arSPColumns;
			System.out.println("arQueryColumnInfo:: "+arQueryColumnInfo);
			int i=0,ColCount=0;
			String col_Id="",col_Name="";
			boolean Flag=false;
			while(rs.next()) {
				arColumnInfo.add(rs.getString(1));
				arColumnInfo.add(rs.getString(2));
			}
			System.out.println("arColumnInfo:: "+arColumnInfo);
			// With no stored fields the reinsert always runs; for example, an empty arSPColumns
			// then calls the procedure and inserts nothing.
			if(arColumnInfo.size()==0){
				Flag=true;
			}else if(arQueryColumnInfo.size()==arColumnInfo.size()) {
				for(i=0;i<arColumnInfo.size();i=i+2) {
					if(!((String)arColumnInfo.get(i+1)).trim().equalsIgnoreCase(((String)arQueryColumnInfo.get(i)).trim())){
						Flag=true;
						break;
					} 
				}
			}
			else
			Flag=true;
			System.out.println("Flag =====  "+Flag);
			if(Flag){
				sQuery= "{call DeleteFieldForExcuteProc(?,?,?,?,?)}";
				CallableStatement callstmt= con.prepareCall(sQuery);
				callstmt.setString(1,rep_id);
				callstmt.setString(2,sec_id);
				callstmt.setString(3,list_id);
				callstmt.setString(4,fieldId);
				callstmt.setString(5,userId);
				callstmt.executeUpdate();
				callstmt.close();
				sQuery="insert into rt_multi_section_fields_m(rep_id,sec_id,list_id,Return_Value_Data_Type,Field_Name,Return_Value_Id," +
						"Orderby_Groupby_Req,Orderby_Groupby_Level,Return_Value_Name,Actual_Value,Value_Column_Non_Repeating," +
						"Field_Data_Type,Field_Type,Formula,Rounding_Rule_Id,Rounding_Factors,No_Data_Sign,Zero_Data_Sign," +
						"Minus_Sign,Total,Display_Req,Calculation_Level,Grand_Total_Req,Page_Total_Req) " +
						"values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)  ";
				prepStmt=con.prepareStatement(sQuery);
				int seq=0;
				for(i=0;i<arQueryColumnInfo.size();i=i+2){
					seq=seq+1;
					prepStmt.setString(1,rep_id);
					prepStmt.setString(2,sec_id);
					prepStmt.setString(3,list_id);
					
					prepStmt.setString(4,"A");
					prepStmt.setString(5,"NonStatic");
					
					prepStmt.setInt(6,seq);
					prepStmt.setString(7,"0");
					prepStmt.setString(8,"0");
					prepStmt.setString(9,(String)arQueryColumnInfo.get(i));
					prepStmt.setString(10,"");
					prepStmt.setString(11,"0");
					prepStmt.setString(12,(String)arQueryColumnInfo.get(i+1));
					prepStmt.setString(13,"D");
					prepStmt.setString(14,Formula);
					prepStmt.setInt(15,rounding_rule);
					prepStmt.setInt(16,rounding_factors);
					prepStmt.setInt(17,no_data_sign);
					prepStmt.setInt(18,zero_data_sign);
					prepStmt.setInt(19,minus_sign);
					prepStmt.setInt(20,total);
					// Display_Req is 0 here.
					prepStmt.setInt(21,0);
					prepStmt.setInt(22,0);
					prepStmt.setInt(23,0);
					prepStmt.setInt(24,Page_Level_Tot_Req);
					prepStmt.executeUpdate();
				}
				prepStmt.close();
			}
		}
		
	}
	catch (Exception e) {
		System.out.println("ReportListColumn.insertListDetail():Error:: :"+ e);
		e.printStackTrace();
	}
	finally {
		try{
			stat.close();
			releaseConnection();
		}catch(Exception e){e.printStackTrace();}
	}
}

	/**
	 * Deletes one column row matched on all four keys; sChkAuth must not be null because it is
	 * trimmed. Errors are printed, not thrown.
	 */
	public void deleteReportColumn(String RepId,String SectorId,String ListId,String ColId,String sChkAuth) {
		try	{
			String sQuery="";
			makeConnection();
			PreparedStatement pStmt=null;
			if(!sChkAuth.trim().equals("null")&&!sChkAuth.trim().equals("Authorised"))
			{
				sQuery="delete from rt_report_list_col_m where rep_id=? and sec_id=? and list_id=? and col_id=?";
			}
			else
			{
				sQuery="\tdelete from rt_report_list_col_m where rep_id=? and sec_id=? and list_id=? and col_id=?";
			}
			pStmt=con.prepareStatement(sQuery);
			pStmt.setString(1,RepId);
			pStmt.setString(2,SectorId);
			pStmt.setString(3,ListId);
			pStmt.setString(4,ColId);
			stat=pStmt;
			pStmt.execute();
		}catch ( Exception e){System.out.println(e);}
		finally {
			releaseConnection();
		}
	}

	/**
	 * Upserts one column row: it updates the row when the four keys already exist and inserts it
	 * otherwise. All values are bound as strings, and errors are printed, not thrown.
	 */
	public void updateReportColumn(String RepId,String SectorId,String ListId,String ColId,String Column_Name,String Col_Data_Type,String Col_Type,String Formula,String Gross_Col_Total_Req,String Rounding_Rule_Id,String Rounding_Factors,String No_Data_Sign,String Zero_Data_sign,String Minus_Sign,String Total,String Column_Seq,String Computation_level,String Page_Total,String sChkAuth)
	{
		try
		{
			makeConnection();
			// Existence check on the full key that decides between update and insert.
			PreparedStatement pStmt=con.prepareStatement("select rep_id from rt_report_list_col_m where rep_id=? and sec_id=? and list_id=? and col_id=?");
			pStmt.setString(1,RepId);
			pStmt.setString(2,SectorId);
			pStmt.setString(3,ListId);
			pStmt.setString(4,ColId);
			stat=pStmt;
			rs=pStmt.executeQuery();
			if(rs.next())
			{
				// The key columns are only used in the WHERE clause, so an update never moves a
				// row to another list or id.
				sQuery="update rt_report_list_col_m set "+
					   "Column_Name=?,Col_Data_Type=?,Col_Type=?,Formula=?," +
					   "Gross_Col_Total_Req=?,Rounding_Rule_Id=?,Rounding_Factors=?,No_Data_Sign=?," +
					   "Zero_Data_sign=?,Minus_Sign=?,Total=?,Column_Sequence=?," +
					   "Computed_Column_Level=?,Page_Level_Tot_Req=? where rep_id=? and sec_id=? and list_id=? and col_id=?";
				pStmt=con.prepareStatement(sQuery);
				pStmt.setString(1,Column_Name);
				pStmt.setString(2,Col_Data_Type);
				pStmt.setString(3,Col_Type);
				pStmt.setString(4,Formula);
				pStmt.setString(5,Gross_Col_Total_Req);
				pStmt.setString(6,Rounding_Rule_Id);
				pStmt.setString(7,Rounding_Factors);
				pStmt.setString(8,No_Data_Sign);
				pStmt.setString(9,Zero_Data_sign);
				pStmt.setString(10,Minus_Sign);
				pStmt.setString(11,Total);
				pStmt.setString(12,Column_Seq);
				pStmt.setString(13,Computation_level);
				pStmt.setString(14,Page_Total);
				pStmt.setString(15,RepId);
				pStmt.setString(16,SectorId);
				pStmt.setString(17,ListId);
				pStmt.setString(18,ColId);
				stat=pStmt;
				pStmt.execute();
			}
			else
			{
				// No row with this key exists, so all 18 columns are written, keys first.
				sQuery="insert into rt_report_list_col_m (Rep_Id,Sec_Id,List_Id,Col_Id,Column_Name,Col_Data_Type,Col_Type,Formula,Gross_Col_Total_Req," +
					   "Rounding_Rule_Id,Rounding_Factors,No_Data_Sign,Zero_Data_sign,Minus_Sign,Total,Column_Sequence,Computed_Column_Level," +
					   "Page_Level_Tot_Req) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				pStmt=con.prepareStatement(sQuery);
				pStmt.setString(1,RepId);
				pStmt.setString(2,SectorId);
				pStmt.setString(3,ListId);
				pStmt.setString(4,ColId);
				pStmt.setString(5,Column_Name);
				pStmt.setString(6,Col_Data_Type);
				pStmt.setString(7,Col_Type);
				pStmt.setString(8,Formula);
				pStmt.setString(9,Gross_Col_Total_Req);
				pStmt.setString(10,Rounding_Rule_Id);
				pStmt.setString(11,Rounding_Factors);
				pStmt.setString(12,No_Data_Sign);
				pStmt.setString(13,Zero_Data_sign);
				pStmt.setString(14,Minus_Sign);
				pStmt.setString(15,Total);
				pStmt.setString(16,Column_Seq);
				pStmt.setString(17,Computation_level);
				pStmt.setString(18,Page_Total);
				stat=pStmt;
				pStmt.execute();
			}
			
		}catch(Exception e){System.out.println(e);}
		finally {
			releaseConnection();
		}
	}
}
