/*
 * Builds a grouped aggregate SQL query for one chart, runs it and returns the chart's legends,
 * labels and values in a Hashtable. getBIResult reads the chart columns, the builder's model,
 * user, preference and filter rows, and the model's table list and join from the report-tool
 * connection held in con. It then assembles the SELECT list, WHERE filter, HAVING clause and GROUP
 * BY column, with clause wording chosen by dbType. For dbType "ERDataBase" each alias.column token
 * is rewritten to mapped field names. The query runs on a second connection built from the model's
 * stored database settings, and makeConnection must run before any statement uses con.
 */
package com.brivelio;

import com.ZalleLio.BI.QueryFormatter;
import com.ZalleLio.BI.ReportBIQueryGenerationDAO;
import com.ZalleLio.SelectMasterTypeCode;
import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class GetBIData{
	/**
	 * userCon supplies the report-tool connection in makeConnection, takes it back in
	 * releaseConnection, and also opens the connection to the model's own database at the end of
	 * getBIResult.
	 */
	cConnection userCon=new cConnection();
	/** DataBASE Connection*/
	private Connection con = null;
	/** Statement */
	private Statement stmt = null;

	/**
	 * Case-insensitive membership test after trimming both sides; a null or blank name is compared
	 * as the empty string, and a null vector gives false. Example: " Sales " finds "sales". Each
	 * element is cast to String, so the vector must hold only Strings.
	 */
	boolean findDuplicate(String name,Vector tmpVector){
		String namex="";
		boolean find= false;
		namex=((name==null) || (name.trim().equals("")) ? "" :name.trim());
		for(int i=0;((tmpVector!=null) && (i<tmpVector.size()));i++){
			String tmpStr=(String)tmpVector.get(i);
			if(tmpStr.trim().equalsIgnoreCase(namex)){
				find=true;
				break;
			}
		}
		return find;
	}
	
	/**
	 * Returns the trimmed input when it matches a listed aggregate name, ignoring case, and
	 * otherwise returns the empty string. Example: " sum " gives "sum", "Average" gives "AVG",
	 * "MEDIAN" gives "", and null gives "".
	 */
	public String getAgreegateFunction(String agreFunction){
		String retFunction="";
		boolean found=false;
		// Only these names pass into the generated SELECT; any other Col_Function value leaves the
		// column without a function.
		String[] agfunc={"SUM","MIN","MAX","COUNT","AVG","AVERAGE"};
		if((agreFunction==null) || (agreFunction.trim().equals(""))){
			return retFunction;
		}else{
			for(int i=0;i<agfunc.length;i++){
				if(agreFunction.toUpperCase().trim().equalsIgnoreCase(agfunc[i])){
					found=true;
					break;
				}else{
					continue;
				}
			}
		}
		if(found){
			retFunction=agreFunction.trim();
			// AVERAGE is not an SQL aggregate, so it is turned into AVG; every other match keeps
			// the case it was given in.
			if(retFunction.equalsIgnoreCase("AVERAGE")){
				retFunction="AVG";
			}
		}

		return retFunction;
	}

	/**
	 * Splits a comma list into table and alias pairs keyed by the upper-cased table text. Pieces
	 * without " AS" are skipped, and a repeated table overwrites the earlier alias.
	 */
	public Hashtable getTabAlias(String str) {
		String tmpStr = str;
		StringTokenizer tok = new StringTokenizer(tmpStr, ",");
		String aliasName = "";

		String tabNameAlias[] = null;
		Hashtable tabAlias = new Hashtable();
		String tabName="";
		
		while (tok.hasMoreTokens()) {

			aliasName = tok.nextToken();
			// The split is on " AS" with no trailing blank, so the alias keeps its leading space:
			// "EMP AS E" gives "EMP" and " E".
			tabNameAlias = aliasName.split(" AS");

			if (tabNameAlias != null && tabNameAlias.length >= 2) {
				tabName = tabNameAlias[0].toUpperCase();
				aliasName = tabNameAlias[1].toUpperCase();

				tabAlias.put(tabName, aliasName);
			}
		}
		return tabAlias;

	}
	/**
	 * Returns "arrLegends" (column labels in Col_Order), "arrLabel" (first result column per row)
	 * and "arrDataSeries" (remaining columns, row by row). The early returns carry only
	 * arrLegends. builderID selects the builder rows and CID the chart columns.
	 */
	public Hashtable getBIResult(int builderID, int CID) {
		// If this fails, con stays null, the first query's exception is logged, and the builder
		// query's failure ends the method early.
		this.makeConnection();
		int chartID = 0;
		int NumOfCharts = 0;
		String sQCol_Names = "";
		String sTableName = "";
		String query = "";
		String Model_ID = "";
		String User_ID = "";
		String User_Pref_ID = "";
		String sFilterCondition = "";
		String ColName1 = "";
		String ColName2 = "";
		String arrBiDataSeries = "";
		Statement st = null;
		ArrayList arrBIDataLabel = new ArrayList();
		ArrayList arrBIDataSeries = new ArrayList();
		ArrayList arrlCol_Names = new ArrayList();
		Hashtable htBIResult = new Hashtable();
		ArrayList arrSeriesData = new ArrayList();

		// query to get the information about the selected Columns
		query = "SELECT  Col_Name, Section_id,Alias_Name, Col_Function, Data_Type, Label FROM  Rt_Chart_Col_Info  WHERE  Chart_ID = "
				+ CID + "   ORDER BY Col_Order";
		System.out.println("GetBIData query 1  :" + query);
		String xtab_name="";
		String tAlias = "";
		String col_Function_Name = "";
		String dt_Type = "";
		String tFld = "";
		String groupByCol = "";

		try {
			st = con.createStatement();
			ResultSet rs = st.executeQuery(query);
			// For each chart column, Col_Name is prefixed with Alias_Name and a dot unless
			// Section_Id is "Expr", where it is used as written. Example: Col_Name AMOUNT, alias
			// T1, function sum, type N gives "sum( T1.AMOUNT )"; the same column with type D gives
			// "T1.AMOUNT".
			while (rs.next()) {
				arrlCol_Names.add(rs.getString("Label"));
				
				xtab_name = rs.getString("Section_Id");
				xtab_name=((xtab_name ==null) || (xtab_name.trim().equals(""))  ? "" :xtab_name.trim());
				
				tAlias = rs.getString("Alias_Name");

				col_Function_Name = rs.getString("Col_Function");
				col_Function_Name=((col_Function_Name ==null) || (col_Function_Name.trim().equals(""))  ? "" :col_Function_Name.trim());
				col_Function_Name = this.getAgreegateFunction(col_Function_Name);
				
				dt_Type = rs.getString("DATA_TYPE");
				dt_Type=((dt_Type==null) || (dt_Type.trim().equals(""))  ? "" :dt_Type.trim());
				
				// A function is applied only to Data_Type N or T, so any other type drops
				// Col_Function.
				if(dt_Type.equalsIgnoreCase("N") && !col_Function_Name.equals("")){
					tFld=col_Function_Name+"( "+(xtab_name.equalsIgnoreCase("Expr")?"":tAlias+".")+rs.getString(1)+" )";
				}else if(dt_Type.equalsIgnoreCase("T") && !col_Function_Name.equals("")){
					tFld=col_Function_Name+"( "+(xtab_name.equalsIgnoreCase("Expr")?"":tAlias+".")+rs.getString(1)+" )";
				}else{
					tFld=""+(xtab_name.equalsIgnoreCase("Expr")?"":tAlias+".")+rs.getString(1)+"";
				}

				
				// The first column in Col_Order becomes the sole GROUP BY column, without its
				// function, and later columns are joined with " , ".
				if(sQCol_Names=="") {
					sQCol_Names=tFld;
					
					groupByCol=(xtab_name.equalsIgnoreCase("Expr")?"":tAlias+".")+rs.getString(1);
				}else{
					sQCol_Names=sQCol_Names+" , "+tFld;
				}
				ColName1 = rs.getString(1);
			}
			// Stored only when the column query completes. Its size later fixes how many result
			// columns are read per row.
			htBIResult.put("arrLegends", arrlCol_Names);
			System.out.println(" arrlCol_Names 123 >> " + arrlCol_Names);
		} catch (Exception e) {
			System.out.println("GetBIData.getBIResult(): Exception 1 >> " + e);
		}

		query = "SELECT Model_Id, User_Id,User_Pref_Id,Filter_Condition FROM  RT_Report_Builder_M  WHERE Builder_Id="
				+ builderID + "";
		System.out.println("GetBIData query 2 :" + query);

		try {

			// st is reused for each query, so the previous statement is closed first, which by
			// JDBC also closes its ResultSet.
			closeStatement(st);
			st = con.createStatement();
			ResultSet rs = st.executeQuery(query);
			// With several builder rows the last one wins; with none the ids stay "" and the
			// blank-model check below returns early.
			while (rs.next()) {
				Model_ID = rs.getString(1);
				User_ID = rs.getString(2);
				User_Pref_ID = rs.getString(3);
				sFilterCondition = rs.getString("Filter_Condition");
				System.out.println("Model_ID >>"+Model_ID);
				System.out.println("User_ID >>"+User_ID);
				System.out.println("User_Pref_ID >>"+User_Pref_ID);
				System.out.println("Filter_Condition >>"+sFilterCondition);
			}
			
			
		} catch (Exception e) {
			System.out.println("GetBIData.getBIResult(): Exception  2 >> " + e);
			// A failed builder read releases con and returns only the legends.
			closeStatement(st);
			releaseConnection();
			return htBIResult;
		}

		closeStatement(st);
		ReportBIQueryGenerationDAO obj=new ReportBIQueryGenerationDAO();
		SelectMasterTypeCode cComboCode = new SelectMasterTypeCode();
		QueryFormatter Dao=new QueryFormatter();
		
				
		
		ArrayList arrfTables = new ArrayList();
		ArrayList arrfCols = new ArrayList();
		ArrayList  arrffCols= new ArrayList();
		ArrayList arrsyn= new ArrayList();
		ArrayList arrranreq= new ArrayList();
		ArrayList arrrng1= new ArrayList();
		ArrayList arrrng2= new ArrayList();
		ArrayList arrdisreq= new ArrayList();
		ArrayList aAdmin= new ArrayList();
		ArrayList datatype=new ArrayList();
		ArrayList aGeneartionDataInfo= new ArrayList();
		ArrayList fColDatatype = new ArrayList();
		/* Filter settings of the report builder */
 	     query="select Table_Name,Col_Name,FCol_Name,Sql_Syntax,Range_Required,Value1,Value2,Display_Req from RT_Report_Builder_FilterInfo_M where Builder_Id="+builderID+"";
 		try{     
			    st=con.createStatement();		
				ResultSet fr = st.executeQuery(query);
				// Eight parallel lists get one entry per filter row, and the filter loop below
				// reads them by the same index i.
				while (fr.next()) {
					arrfTables.add(fr.getString("Table_Name"));									
					arrfCols.add(fr.getString("Col_Name"));
					arrffCols.add(fr.getString("FCol_Name"));
					arrsyn.add(fr.getString("Sql_Syntax"));
					arrranreq.add(fr.getString("Range_Required"));
					arrrng1.add(fr.getString("Value1"));
					arrrng2.add(fr.getString("Value2"));
					arrdisreq.add(fr.getString("Display_req"));
					 
				}
			}catch(Exception fe){
				System.out.println("GetBIData.getBIResult(): Filter Exception>>"+fe);
			}
			// Without a model id there is nothing to query, so con is released and only the
			// legends are returned.
			if(Model_ID==null || Model_ID.trim().equals("")){
				closeStatement(st);
				releaseConnection();
				return htBIResult;
			}
			// The three ids must be numeric here; Integer.parseInt throws NumberFormatException
			// otherwise, and nothing here catches it.
			int iModelId = Integer.parseInt(Model_ID);
			int iPrefId = Integer.parseInt(User_Pref_ID);	
			int iUserId = Integer.parseInt(User_ID);
		
			aGeneartionDataInfo =obj.getGenerationDataInfo(iModelId,iPrefId,iUserId);
			String sTable="";String sColNameVal="";String sDatatype="";String sRole="";String Admin="";

			// The generation info is read as records of eight entries. Offset 1 is matched against
			// filter column names and offset 3 is used as the data type, stored in fColDatatype as
			// name and type pairs.
			for(int i=0;i<aGeneartionDataInfo.size();i+=8){
				
				
				sColNameVal	= (String)aGeneartionDataInfo.get(i +1);
				fColDatatype.add((String)aGeneartionDataInfo.get(i +1));
				fColDatatype.add((String)aGeneartionDataInfo.get(i +3));
				datatype.add((String)aGeneartionDataInfo.get(i +3));
			}		
			String[] sParaDataTypes;
			// One data type slot per filter column, filled by exact, case-sensitive name match. A
			// later match overwrites an earlier one.
			if (arrfCols != null && arrfCols.size() > 0) {
				  sParaDataTypes = new String[arrfCols.size()];
				} else {
				  sParaDataTypes = new String[0];
				}
				
			String[] sDataType = new String[datatype.size()];
			for(int i=0; i<datatype.size(); i++){
				
				sDataType[i] = datatype.get(i).toString();			   
				
			 }
			   
			for (int p = 0; p < arrfCols.size(); p++) {
				String         fCol = (String) arrfCols.get(p);
				
				 for (int q = 0; q < fColDatatype.size(); q+=2) {
					 String sCol = (String) fColDatatype.get(q);
	        		 String sDtype = (String) fColDatatype.get(q+1);
	        		 if (fCol.equals(sCol)) {
						sParaDataTypes[p]=sDtype.trim();}
					 }
	         }
			
			
			
			// After these loops sTable holds the last filter table and sDatatype the last data
			// type; both go to getAddCondition.
			for(int i=0;i<arrfTables.size();i++){
			sTable = arrfTables.get(i).toString();}
			
			for(int i=0;i<datatype.size();i++){
				sDatatype = datatype.get(i).toString();}
				
					
			 // aAdmin gets one entry, so Admin is that single getAddCondition result as text.
			 aAdmin.add(obj.getAddCondition(iModelId, sTable, sColNameVal,sDatatype, sRole));
			 for(int i=0;i<aAdmin.size();i++){
				   Admin= aAdmin.get(i).toString();}
			String sHavingCondition="";
			// Filter rows build the condition only when the stored Filter_Condition is null, blank
			// or the text "null". Otherwise the stored text is used as written, with "null" turned
			// into "".
			if(sFilterCondition==null || sFilterCondition.trim().equals("null") || sFilterCondition.trim().equals("")){
					if(arrfCols!=null && arrfCols.size()>0){
			sFilterCondition="";  
			sHavingCondition="";
			
			boolean hv=false;
			for(int i=0;i<arrfCols.size();i++){
				System.out.println(arrfCols.get(i));}
			for(int i=0;i<arrfCols.size();i++){
				hv=false;
				String sColumnName="";
				String ffCols=	arrffCols.get(i).toString();
				String rng1=arrrng1.get(i).toString();
	            String rng2=arrrng2.get(i).toString();
				String syntax = arrsyn.get(i).toString();
				// A blank FCol_Name gives Table_Name.Col_Name; otherwise FCol_Name is used
				// unchanged as the column expression.
				if(ffCols==null || ffCols.trim().equals("null") || ffCols.trim().equals("")){
					sColumnName = arrfTables.get(i)+"."+arrfCols.get(i);
				}else{	
					sColumnName = arrffCols.get(i).toString();
					sColumnName.replaceAll(sColumnName, arrffCols.get(i).toString()+"."+sColumnName);
					}
				
				// aggregate columns go into the HAVING part
				if((sColumnName.indexOf("Sum(")!=-1) || (sColumnName.indexOf("Avg(")!=-1) || (sColumnName.indexOf("Max(")!=-1) || (sColumnName.indexOf("Min(")!=-1) || (sColumnName.indexOf("Count(")!=-1)){
					// The test is case-sensitive: "Sum(T.AMT)" goes to HAVING, while "SUM(T.AMT)"
					// goes to WHERE.
					hv=true;
				}
				// Range_Required "1" adds an inclusive range. Example: type N, column T.QTY,
				// Value1 10, Value2 20 gives " T.QTY >= 10 AND T.QTY <= 20"; type D quotes both
				// bounds.
				if(arrranreq.get(i).equals("1")){	
					

					
					// Every row after the first is prefixed with AND even when nothing came
					// before; the dialect step further down drops a leading AND or OR from the
					// filter.
					if(i!=0){
						if(hv){
							sHavingCondition=sHavingCondition+" AND ";}
						else{
							sFilterCondition=sFilterCondition+" AND ";}
							}
					// Numeric columns pass bounds through numericLiteral, so a non-numeric bound
					// is still quoted; other types are always quoted.
					if (sParaDataTypes[i].trim().equals("N")) {
						  if(hv){
							  sHavingCondition=sHavingCondition+" "+sColumnName+" >= "+numericLiteral(rng1)+" AND "+sColumnName+" <= "+ numericLiteral(rng2) +"";							  
						  }else{
							  sFilterCondition=sFilterCondition+" "+sColumnName+" >= "+numericLiteral(rng1)+" AND "+sColumnName+" <= "+ numericLiteral(rng2) +"";}	
						} else {
							if(hv){
								sHavingCondition=sHavingCondition+" "+sColumnName+" >= "+quoteText(rng1.trim())+" AND "+sColumnName+" <= "+ quoteText(rng2.trim()) +"";
							}else{
								sFilterCondition=sFilterCondition+" "+sColumnName+" >= "+quoteText(rng1.trim())+" AND "+sColumnName+" <= "+ quoteText(rng2.trim()) +"";}	
					}
					
					System.out.println("Join Filter4 : "+sFilterCondition);
				}		
				else{				
					
					// IN takes a comma list from Value1. Type N with "1,2,x" gives "(1,2,'x')".
					// Text with "a, b" gives "('a',' b')", since text items are not trimmed before
					// quoting.
					if(syntax.trim().equals("IN")|| syntax.trim().equals("in")){
						if(i!=0){
							if(hv){
								sHavingCondition=sHavingCondition+" AND ";}
							else if(sFilterCondition!=""){
								sFilterCondition=sFilterCondition+" AND ";}
						}
						if (sParaDataTypes[i].trim().equals("N")) {
							String sNum1="";String[] sNum=rng1.split(",");
							for(int j=0;j<sNum.length;j++){
								sNum1=sNum1+numericLiteral(sNum[j]);
								if((j+1)<sNum.length){
									sNum1=sNum1+",";
								}
							}
							if(hv){
								sHavingCondition=sHavingCondition+" "+sColumnName+" "+syntax+"("+sNum1+")";
							}else{
								sFilterCondition=sFilterCondition+" "+sColumnName+" "+syntax+"("+sNum1+")";
							}
							} else {
								String sStr1="";String[] sStr=rng1.split(",");
								for(int j=0;j<sStr.length;j++){
									sStr1=sStr1+quoteText(sStr[j]);
									if((j+1)<sStr.length){
										sStr1=sStr1+",";
									}
								}
								if(hv){
									sHavingCondition=sHavingCondition+" "+sColumnName+" "+syntax+"("+sStr1+")";
								}else{
									sFilterCondition=sFilterCondition+" "+sColumnName+" "+syntax+"("+sStr1+")";
								}

								
							}
						
						System.out.println("Join Filter 3: "+sFilterCondition);
						
					}	
										
					else if(syntax.trim().equals("Select")){
						// "Select" adds no condition
					}
					
					
					
					else{
						// Any other Sql_Syntax is placed between the column and the quoted Value1.
						// Both branches quote, so syntax ">" and 5 give " T.QTY >'5'".
						if(i!=0){
							if(hv){
								sHavingCondition=sHavingCondition+" AND ";}
							else if(sFilterCondition!=""){
								sFilterCondition=sFilterCondition+" AND ";}
						}
						if (sParaDataTypes[i].trim().equals("N")) 
						{
							  if(hv){
								  sHavingCondition=sHavingCondition+" "+sColumnName+" "+syntax+quoteText(rng1.trim());
							  }else{
							  sFilterCondition=sFilterCondition+" "+sColumnName+" "+syntax+quoteText(rng1.trim());}
							  System.out.println("Insdie n");
						} else{
							System.out.println("Insdie out");
			        	  if(hv){
							  sHavingCondition=sHavingCondition+" "+sColumnName+" "+syntax+quoteText(rng1.trim());
						  }else{
							  sFilterCondition=sFilterCondition+" "+sColumnName+" "+syntax+quoteText(rng1.trim());}	
			          }
						System.out.println("Join Filter2 : "+sFilterCondition);
						
					}
				}
					
				System.out.println("Join Filter 1: "+sFilterCondition);
				// When Value1 is blank or "NO_VALUE" and Admin is not "NO_DATA", Admin minus its
				// first seven characters is added: alone if the filter is empty, otherwise after "
				// AND  ".
				if((rng1==null || rng1.trim().equals("") || (rng1.trim().equals("NO_VALUE"))) && ((Admin!=null) && !(Admin.trim().equals("NO_DATA")))){
				       if (sFilterCondition.trim().equals("")){
				        	sFilterCondition=(Admin).substring(7);						        	
				        }else{
				        	sFilterCondition=sFilterCondition+" AND  "+(Admin).substring(7);}
				}		
										
			
			}
		}else if(sFilterCondition==null || sFilterCondition.equals("null")){
			sFilterCondition="";
		}
		}else{
			// A stored condition is kept verbatim; only the literal text "null" is cleared.
			if(sFilterCondition.equals("null"))
			sFilterCondition="";
		}

		System.out.println("==========================Direct (Parameter Without Setting) =============================================");
		System.out.println("Join Filter : "+sFilterCondition);
		
		
		
		String tabNames="";
		String join_type = "";
		String join_Cond="";
		
		query = "select Table_Names, Join_Type, Join_Condition from RT_Data_Model_Col_Users_Cond_M " +
				"where Model_id="+Model_ID+"" +
				" and User_Id="+User_ID+"  and User_Pref_Id="+User_Pref_ID+"";
		ResultSet rset = null;
		
		try {
				closeStatement(st);
				st = con.createStatement();
				// With several rows the last table list, join type and join condition win.
				rset = st.executeQuery(query);
				while (rset.next()) {
				
					tabNames = rset.getString("Table_Names");
					
					join_type = rset.getString("Join_Type");
					
					join_Cond = rset.getString("Join_Condition");

					
				}
				
		}catch (Exception expx){
				
			expx.printStackTrace();
		}
		
		
		// null, blank and the text "null" all become "", so the string tests below need not check
		// for null.
		tabNames=((tabNames==null) || (tabNames.trim().equals(""))|| (tabNames.trim().equals("null")) ? "" :tabNames.trim());
		join_type=((join_type==null) ||(join_type.trim().equals("")) || (join_type.trim().equals("null"))  ? "" :join_type.trim());
		join_Cond=((join_Cond ==null) || (join_Cond.trim().equals(""))|| (join_Cond.trim().equals("null"))  ? "" :join_Cond.trim());

		Hashtable htTabAlias=this.getTabAlias(tabNames);
		
		
		// Upper-casing means the ERDataBase rewrite compares these aliases case-sensitively with
		// the aliases in Table_Names, so only upper-case aliases there match.
		sQCol_Names=((sQCol_Names==null) ? "" : sQCol_Names.toUpperCase());
		groupByCol=((groupByCol==null) ? "" : groupByCol.toUpperCase());
		
		// Looks up the connection settings of the database behind the model; only the first row is
		// used.
		String dbQuery="select rt_dataBaseInfo_m.dataBaseId, rt_dataBaseInfo_m.USERDATABASE,rt_dataBaseInfo_m.USERID,rt_dataBaseInfo_m.DATABASEPASSWORD,"+
	    "rt_dataBaseInfo_m.SERVER_NAME, rt_dataBaseInfo_m.Dsn_Name,rt_dataBaseInfo_m.PortNo,rt_dataBaseInfo_m.DataBase_Type from rt_DataBaseinfo_m ,  "+
	    "rt_data_model_m where rt_dataBaseInfo_m.dataBaseId=rt_data_model_m.data_Base_id and rt_data_model_m.model_id="+Model_ID+"";
		String userDataBase="";
		String dbUser="";
		String dbPassword="";
		// These defaults apply when no settings row is found or the lookup fails, so an unmatched
		// model is queried as SQLSERVER.
		String dbServerName="LocalHost";
		String dbType="SQLSERVER";
		String dsnName="";
		String sPortNo="";
		int dbId=1;
		System.out.println(" Query for User DataBase ? "+dbQuery);
		try
	    {
	        closeStatement(st);
	        st=con.createStatement();
	        ResultSet rs=st.executeQuery(dbQuery);
	        if(rs.next()){
	        	dbId = Integer.parseInt(rs.getString("dataBaseId"));
	        	userDataBase=rs.getString("USERDATABASE");
	        	dbUser=rs.getString("USERID");
	        	dbPassword=rs.getString("DATABASEPASSWORD");
	        	dbServerName=rs.getString("SERVER_NAME");
	        	dbType=rs.getString("DataBase_Type");
	        	dsnName=rs.getString("Dsn_Name");
	        	sPortNo=rs.getString("PortNo");
	        }
	    
		}
	    catch(Exception exp){
	    	exp.printStackTrace();
	    }
	  
	  // For "Oracle" the join goes into the WHERE clause and the filter follows with AND, or
	  // starts its own WHERE when there is no join. Example: no join and filter "T.X=1" gives
	  // "WHERE T.X=1".
	  if(dbType.equals("Oracle")) {
		  if(!join_Cond.equals("")){
			  join_Cond="WHERE "+join_Cond;
		  }
		  sFilterCondition=sFilterCondition.trim();
		  if(sFilterCondition.length()>0){
			  if(sFilterCondition.split(" ")[0].equals("AND") || sFilterCondition.split(" ")[0].equals("OR")){
				  if(join_Cond.equals("")){
				  // indexOf(" ") keeps the blank after the dropped word: "AND T.X=1" becomes
				  // "WHERE  T.X=1".
				  sFilterCondition=sFilterCondition.substring(sFilterCondition.indexOf(" "));
				  sFilterCondition="WHERE "+sFilterCondition;}
			  }else{
				  if(join_Cond.equals("")){
				  sFilterCondition="WHERE "+sFilterCondition;
				  }else{
				  sFilterCondition="AND "+sFilterCondition;
				  }
			  }
		  }
	  }else if(dbType.equals("SQLSERVER")){
		  // With an Equi join the join condition becomes the WHERE clause and a filter not
		  // starting with AND or OR is attached with "AND ".
		  if(join_type.equals("Equi")) { 
			  join_Cond="WHERE "+join_Cond; 
			  sFilterCondition = sFilterCondition.trim();
			  if(sFilterCondition.length()>0){
				  if(sFilterCondition.split(" ")[0].equals("AND")
						  || sFilterCondition.split(" ")[0].equals("OR"))						 
				  {
					  if(join_Cond.equals(""))
					  {
						  sFilterCondition=sFilterCondition.substring(sFilterCondition.indexOf(" "));
						  sFilterCondition="WHERE "+sFilterCondition;
					  }
				  }
				  else
				  {
					  if(join_Cond.equals(""))
					  { 
						  sFilterCondition="WHERE "+sFilterCondition; 
					  }
					  else
					  { 
						  sFilterCondition="AND "+sFilterCondition; 
					  } 
				  } 
			  } 
		}
		
		else 
		{ 
		  // For other join types join_Cond is used as the FROM clause, so the filter gets its own
		  // WHERE after a leading AND or OR is removed: "OR T.X=1" gives "WHERE  T.X=1".
		  sFilterCondition = sFilterCondition.trim();
		  if(sFilterCondition.length()>0){
		  if(sFilterCondition.split(" ")[0].equals("AND")
		  || sFilterCondition.split(" ")[0].equals("OR"))
		  { 
			  sFilterCondition="WHERE "+sFilterCondition.substring(sFilterCondition.split(" ")[0].length()); 
		  } else{ 
			  sFilterCondition = "WHERE "+sFilterCondition; 
			  } 
		  }
		 
	} }
		 
	    // Turns "ORDERS AS O" into "ORDERS O" for the FROM clause and for the space split in the
	    // ERDataBase branch.
	    tabNames=tabNames.replaceAll(" AS "," ");
		
		Vector TotalColumns = new Vector();
		Vector TotalDBCol = new Vector();
		StringTokenizer sTokens = new StringTokenizer(tabNames, ",");
		String RepId = "";
		String DerbyDisplay = "";
		String DerbyGroup = "";
		String DerbyJoin = "";
		String DerbyFilCond = "";
		
		if (dbType.equals("ERDataBase")) {
			
			// collect alias, ERDataBase column and actual column for each table
			while (sTokens.hasMoreElements()) {
				// Each entry must be a table name and alias separated by a space. The name must
				// split on "_" into four parts: a prefix, rep id, section id and list id. Example:
				// "X_12_3_4 T1" queries rep_id 12, list_id 4, sec_id 3.
				String stable = (String) sTokens.nextElement();
		
				StringTokenizer sTokens1 = new StringTokenizer(stable, " ");
				String sElemt = (String) sTokens1.nextElement();
				String Talias=(String) sTokens1.nextElement();
				StringTokenizer sTable2 = new StringTokenizer(sElemt, "_");
				while (sTable2.hasMoreElements()) {
					String sElem = (String) sTable2.nextElement();
					RepId = (String) sTable2.nextElement();
					String SId = (String) sTable2.nextElement();
					String LId = (String) sTable2.nextElement();
					int iRepId = Integer.parseInt(RepId);
					int iSId = Integer.parseInt(SId);
					int iLId = Integer.parseInt(LId);
					// TotalColumns is read below as alternating fldname and actual_value entries
					// and is replaced for each table.
					TotalColumns = cComboCode
							.getComboValue("select fldname,actual_value from dbfields d,rt_multi_section_fields_m " +
									"r where d.dbfid=r.dbfid and rep_id="
									+ iRepId + " and list_id=" + iLId
									+ " and sec_id=" + iSId);

				}
				// vColumn is read as triples of table, field name and type.
				Vector vColumn = Dao.getColumns(sElemt, dbId);
				for (int k = 0; k < TotalColumns.size(); k += 2) {
					String DColName = (String) TotalColumns.elementAt(k);
					String ColName = (String) TotalColumns.elementAt(k + 1);
					for (int j = 0; j < vColumn.size(); j += 3) {
						String DTable = (String) vColumn.get(j);
						String DFName = (String) vColumn.get(j + 1);
						String DFType = (String) vColumn.get(j + 2);

						// Keeps only fields that exist in this table, adding an alias, fldname,
						// actual_value triple to TotalDBCol for the lookups below.
						if (DColName.equals(DFName)
								&& sElemt.trim().equals(DTable)) {
						
							TotalDBCol.add(Talias);
							TotalDBCol.add(TotalColumns.elementAt(k));
							TotalDBCol.add(TotalColumns.elementAt(k + 1));

						}

					}
				}
			}

			
			// Each SELECT item is mapped by alias and actual column name to alias.fldname. Items
			// after the first keep blanks from the " , " separator, so they take the space branch.
			if (!sQCol_Names.equals("")) {
				String sActFunCol = "";String ActAlias="";String Alias="";String colname="";
				StringTokenizer sDisplay = new StringTokenizer(sQCol_Names, ",");
				while (sDisplay.hasMoreElements()) {
					String sDisplay1 = (String) sDisplay.nextElement();
										
					if (sDisplay1.trim().contains(" ")) {
						String sFunname = "";
						// Tokens are rejoined without spaces: " SUM( T1.AMOUNT ) " becomes
						// "SUM(T1.<fldname>)" when T1 and AMOUNT match a triple, or
						// "SUM(T1.amount)" when they do not.
						String sCol[] = sDisplay1.split(" ");
						for (int l = 0; l < sCol.length; l++) {
							String sActFunCol1 = sCol[l];
							
							if (sActFunCol1.contains(".")) {
								StringTokenizer sToken3 = new StringTokenizer(sActFunCol1, ".");
								Alias=(String) sToken3.nextElement();
								colname=(String) sToken3.nextElement();
								colname=colname.toLowerCase();							
								for (int p = 0; p < TotalDBCol.size(); p += 3) {
									String DAlias = (String) TotalDBCol.elementAt(p);
									String DerbyCol = (String) TotalDBCol.elementAt(p + 1);
									String ActCol = (String) TotalDBCol.elementAt(p + 2);
									if (colname.trim().equalsIgnoreCase(ActCol) && DAlias.equals(Alias.trim())) {
										sActFunCol1 = Alias +"."+ DerbyCol;
										break;
									}
								}
								
							}

							if (sFunname.equals("")) {
								sFunname = sActFunCol1;
							} else {
								sFunname = sFunname + sActFunCol1;
							}

						}
						sActFunCol = sFunname;}
					
					else{						
						StringTokenizer sToken2 = new StringTokenizer(sDisplay1, ".");
						Alias=(String) sToken2.nextElement();
						colname=(String) sToken2.nextElement();
						colname=colname.toLowerCase();						
						for (int p = 0; p < TotalDBCol.size(); p += 3) {
							String DAlias = (String) TotalDBCol.elementAt(p);
							String DerbyCol = (String) TotalDBCol.elementAt(p + 1);
							String ActCol = (String) TotalDBCol.elementAt(p + 2);							
							if (colname.trim().equalsIgnoreCase(ActCol) && DAlias.equals(Alias.trim())) {
								sActFunCol =Alias+"."+ DerbyCol;
							}
						}
						}
					if (DerbyDisplay.equals("")) {
						DerbyDisplay = sActFunCol;
					} else {
						DerbyDisplay = DerbyDisplay + "," + sActFunCol;
					}
				}

				
			}

			
			if (join_Cond != null && !join_Cond.equals("null")
					&& !join_Cond.trim().equals("")) {
				// Join tokens are rewritten one by one and rejoined with single spaces. An Equi
				// join starts with "WHERE ", while other types stay a bare FROM expression.
				String sJCond[] = join_Cond.split(" ");
				for (int m = 0; m < sJCond.length; m++) {
					String sElem1 = sJCond[m];
					
					if (sElem1.contains(".")) {						
						String Alias = sElem1.substring(0,sElem1.indexOf("."));						
						String colname = sElem1.substring(sElem1.indexOf(".") + 1,sElem1.length());						
						for (int p = 0; p < TotalDBCol.size(); p += 3) {
							String DAlias = (String) TotalDBCol.elementAt(p);
							String DerbyCol = (String) TotalDBCol.elementAt(p + 1);
							String ActCol = (String) TotalDBCol.elementAt(p + 2);
							
							if (colname.trim().equalsIgnoreCase(ActCol)	&& DAlias.equals(Alias.trim())) {
								sElem1 = Alias+"." + DerbyCol;
								break;
							}
						}
					}
					if (DerbyJoin.equals("")) {
						if (join_type.equals("Equi")) {
							DerbyJoin = "WHERE " + sElem1;
						} else {
							DerbyJoin = sElem1;
						}
					} else {
						DerbyJoin = DerbyJoin + " " + sElem1;
					}
				}
			}
			else {
				join_Cond="";
			}

			if (sFilterCondition != null
					&& !sFilterCondition.equals("null")
					&& !sFilterCondition.trim().equals("")) {
				// The filter here has not been through the dialect step. Its first token gets "AND
				// " after an Equi join and "WHERE " otherwise. Example: Equi join and "T1.QTY >=
				// 10" give "AND T1.<fldname> >= 10".
				String sFil[] = sFilterCondition.split(" ");
				for (int c = 0; c < sFil.length; c++) {
					String sTok = sFil[c];
					
					if (sTok.contains(".")) {
						String fAlias = sTok.substring(0, sTok.indexOf("."));
						String fcolname = sTok.substring(sTok.indexOf(".") + 1,sTok.length());
						for (int p = 0; p < TotalDBCol.size(); p += 3) {
							String DAlias = (String) TotalDBCol.elementAt(p);
							String DerbyCol = (String) TotalDBCol.elementAt(p + 1);
							String ActCol = (String) TotalDBCol.elementAt(p + 2);
							if (fcolname.trim().equalsIgnoreCase(ActCol)&& DAlias.equals(fAlias.trim())) {
								sTok = fAlias+"." + DerbyCol;
								break;
							}
						}
					}

					
					if (DerbyFilCond.equals("")) {
						if(!join_Cond.equals("")) {
						if (join_type.equals("Equi")) {
							DerbyFilCond = "AND " + sTok;
						} else {
							DerbyFilCond = "WHERE " + sTok;
						}} else {
							DerbyFilCond = "WHERE " + sTok;
						}
					} else {
						DerbyFilCond = DerbyFilCond + " " + sTok;
					}
				}
			}

			if (!groupByCol.equals("")) {

				// The single group-by reference is mapped to every matching triple, and the
				// matches are joined with commas.
				StringTokenizer sToken3 = new StringTokenizer(groupByCol, ".");
				String Alias = (String) sToken3.nextElement();
				String colname = (String) sToken3.nextElement();
				colname = colname.toLowerCase();
				for (int p = 0; p < TotalDBCol.size(); p += 3) {
					String DAlias = (String) TotalDBCol.elementAt(p);
					String DerbyCol = (String) TotalDBCol.elementAt(p + 1);
					String ActCol = (String) TotalDBCol.elementAt(p + 2);
					if (colname.trim().equalsIgnoreCase(ActCol)
							&& DAlias.equals(Alias.trim())) {
						if (DerbyGroup.equals("")) {
							DerbyGroup = Alias + "." + DerbyCol;
						} else {
							DerbyGroup = DerbyGroup + "," + Alias + "."
									+ DerbyCol;
						}
					}

				}
			}

		}

		// HAVING is added only when an aggregate filter was built, and it follows GROUP BY in each
		// query form.
		String sHavingClause=sHavingCondition.trim().equals("")?"":" HAVING "+sHavingCondition;
		// For non-Equi joins in SQLSERVER and ERDataBase, the join condition replaces the table
		// list after FROM.
		if(dbType.equals("Oracle")) {
			query="Select "+sQCol_Names+" FROM "+tabNames.trim()+" "+join_Cond.trim()+" "+sFilterCondition+"  Group By "+groupByCol+sHavingClause+"";
		}
		else if(dbType.equals("SQLSERVER")){
			if(!join_Cond.equals("")){
				if(join_type.equals("Equi")){
					query="Select "+sQCol_Names+" FROM "+tabNames.trim()+" "+join_Cond.trim()+" "+sFilterCondition+"  Group By "+groupByCol+sHavingClause+"";
				}else{				
					query="Select "+sQCol_Names+" FROM "+join_Cond.trim()+" "+sFilterCondition+"  Group By "+groupByCol+sHavingClause+"";
				}
			}else{
				query="Select "+sQCol_Names+" FROM "+tabNames.trim()+" "+join_Cond.trim()+" "+sFilterCondition+"  Group By "+groupByCol+sHavingClause+"";
			}
		}else if(dbType.equals("ERDataBase")){
			if(!join_Cond.equals("")){
				if(join_type.equals("Equi")){
					query="Select "+DerbyDisplay+" FROM "+tabNames.trim()+" "+DerbyJoin.trim()+" "+DerbyFilCond+"  Group By "+DerbyGroup+sHavingClause+"";
				}else{
					query="Select "+DerbyDisplay+" FROM "+DerbyJoin.trim()+" "+DerbyFilCond+"  Group By "+DerbyGroup+sHavingClause+"";
				}
			}else{
				query="Select "+DerbyDisplay+" FROM "+tabNames.trim()+" "+DerbyJoin.trim()+" "+DerbyFilCond+"  Group By "+DerbyGroup+sHavingClause+"";
			}
		
	}

		System.out.println("query 4 :" + query);

		Connection dataCon = null;
		try {
			// The chart query runs on the model's own database, not on con, using the settings
			// read above.
			dataCon = userCon
					.getConnection(dbType, userDataBase, dbServerName, dbUser,
							dbPassword, dsnName, sPortNo);
			closeStatement(st);
			st = dataCon.createStatement();
			ResultSet rs = st.executeQuery(query);
			// Column 1 of each row becomes a label and columns 2 to n are flattened into one
			// series list, with null read as "0". Example: three legends and rows (Jan,5,null) and
			// (Feb,7,2) give labels [Jan,Feb] and series [5,0,7,2].
			while (rs.next()) {
					for(int i=1;i<=arrlCol_Names.size();i++){
					if(i == 1){
						arrBIDataLabel.add(rs.getString(i));
					} else {
					String arrdata = rs.getString(i);
					if(arrdata == null){
						arrdata = "0";
					}
					arrBIDataSeries.add(arrdata);
					}
				}
			}

			// Both keys are set only when the query succeeds; on failure the result keeps just
			// arrLegends.
			htBIResult.put("arrLabel", arrBIDataLabel);
			htBIResult.put("arrDataSeries", arrBIDataSeries);
			System.out.println("hash table htBIResult >> " + htBIResult);
		} catch (Exception e) {
			System.out.println("GetBIData.getBIResult(): Exception  4 >> " + e);
			e.printStackTrace();
		}

		// The statement is closed before its data connection, and con is released last.
		closeStatement(st);
		try {
			if (dataCon != null) dataCon.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		releaseConnection();
		return htBIResult;
	}

	/** Quotes a value as an SQL string literal */
	private String quoteText(String value) {
		// Doubles embedded single quotes, so "it's" becomes "'it''s'".
		return "'" + value.replace("'", "''") + "'";
	}

	/** Returns a numeric value as an SQL number, anything else as a string literal */
	private String numericLiteral(String value) {
		// Anything java.math.BigDecimal parses is returned unquoted: "12.5" stays 12.5 and "1e3"
		// stays 1e3, while "abc" becomes 'abc'.
		String v = value.trim();
		try {
			new java.math.BigDecimal(v);
			return v;
		} catch (NumberFormatException e) {
			return quoteText(v);
		}
	}

	/** Closes a statement and its result set */
	private void closeStatement(Statement s) {
		try {
			// Failures are printed, not thrown, so the calling cleanup continues.
			if (s != null) s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Making Database Connection */
	private void makeConnection() {
		try {
			// On failure con remains null.
			con = userCon.getReportToolConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Release Database Connection */
	private void releaseConnection() {
		try {
			// Called before each return statement in getBIResult.
			userCon.releaseConnection(con);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Arguments are builderID then CID, and the whole result table is printed.
	 */
	public static void main(String[] args) {
		GetBIData GD = new GetBIData();
		Hashtable ht = new Hashtable();
		ht = GD.getBIResult(160, 277);
		System.out.println("return value   >> " + ht);
	}
}
