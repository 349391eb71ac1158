/*
 * Reads and writes report-builder metadata over JDBC: a user's chosen model columns, role-based
 * column filter rules, distinct filter values, saved report layouts and builder records, sequence
 * values, and links between dependent filter columns. Most methods open the report-tool connection
 * through makeConnection, run one or a few statements, flatten the rows into a list, vector or
 * hashtable, and release the connection. getFilterValuesInfo instead connects to the model's own
 * database, picking the driver from the metadata that DataModelBIQueryDAO returns. Connection,
 * statements, result set, query text and several result lists are instance fields, so calls on one
 * instance must not overlap, and the field lists keep the rows of earlier calls. Most methods log
 * failures and return what they had gathered; getAddCondition rethrows.
 */
package com.ZalleLio;

import com.ZalleLio.util.KautLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ReportBIQueryGenerationDAO {

	/**
	 * Supplies every connection this class uses; each makeConnection call is paired with
	 * releaseConnection, which hands the connection back through the same object.
	 */
	cConnection userCon = new cConnection();
	
	/**
	 * con is reassigned by each makeConnection call and by getFilterValuesInfo, so
	 * releaseConnection acts on whichever connection was opened most recently.
	 */
	Connection con = null,con1 = null;
	
	Statement stmt = null;
	
	PreparedStatement pstmt = null;
	
	ResultSet rs = null;
	
	/**
	 * sQuery is shared by all methods and getStringValue also assigns it, so it holds only the
	 * text of the last statement built.
	 */
	String sQuery = "",insertStatement = "",sModelName = "",sFinalQuery = "";
	
	int iSeqId = 0,iBuilderId;
	
	/**
	 * Filled by getReportLayoutDetails with 51 values for one layout row, in the order of that
	 * method's select list.
	 */
	ArrayList aReportLayoutDetails = new ArrayList();
	
	/**
	 * aGeneartionDataInfo gets 8 values per column row and aFilterInfo one distinct value per row;
	 * neither is cleared between calls.
	 */
	ArrayList aGeneartionDataInfo = new ArrayList(),aFilterInfo = new ArrayList();
	
	KautLogger logger = new KautLogger(this);
	
	/**
	 * Takes a connection to the report-tool database and stores it in con, where every later
	 * statement in the calling method is created.
	 */
	private void makeConnection(){
		con = userCon.getReportToolConnection();
	}
	
	/**
	 * Returns the connection currently held in con; if getFilterValuesInfo replaced con, that
	 * connection is the one returned.
	 */
	private void releaseConnection(){
		userCon.releaseConnection(con);
	}
	
	//Getting generation information details
	public ArrayList getGenerationDataInfo(int iModelId,int iPrefId,int iUserId){
		// Reads the columns a user picked for one model preference and flattens them: each row
		// adds alias, column, display name, data type, user filter flag, model function, table
		// name and non-display filter flag. With two rows the list holds 16 entries, and the table
		// name of row k is at index 8k+6.
		try{
			makeConnection();
			sQuery = "select Alias_Name,column_name,display_name,data_type,filters_Req_User,model_function,Table_Name,Non_Display_Filter from rt_data_model_col_users_m where model_id="+iModelId+" and User_Id="+iUserId+" and User_Pref_Id="+iPrefId;
			
			stmt = con.createStatement();
			
			rs = stmt.executeQuery(sQuery);
			
			logger.info("getGenerationDataInfo():sQuery:  "+sQuery);

			// The eight getString calls follow the select list order, so changing the query means
			// changing these indexes in step.
			while(rs.next()){
				aGeneartionDataInfo.add(rs.getString(1));
				aGeneartionDataInfo.add(rs.getString(2));
				aGeneartionDataInfo.add(rs.getString(3));
				aGeneartionDataInfo.add(rs.getString(4));
				aGeneartionDataInfo.add(rs.getString(5));
				aGeneartionDataInfo.add(rs.getString(6));
				aGeneartionDataInfo.add(rs.getString(7));
				aGeneartionDataInfo.add(rs.getString(8));
			}
			releaseConnection();
		}
		catch(Exception e){
			logger.error("getGenerationDataInfo():Exception:  ", e);
		}
		return aGeneartionDataInfo;
	}
	
	//get model name
	public String getModelName(int iModelId){
		try{
			// Reset before the lookup so that an unknown model id returns an empty string instead
			// of the name found by an earlier call on this instance.
			sModelName = "";
			makeConnection();
			sQuery = "select model_name from rt_data_model_m where model_id="+iModelId;
			
			stmt = con.createStatement();
			
			rs = stmt.executeQuery(sQuery);
			
			// Only the first row is read; model_id is expected to match at most one model.
			if(rs.next()){
				sModelName = rs.getString(1);
			}
		}
		catch(Exception e){
			logger.error("Exception raised from getModelName::::",e);
		}
		finally{
			releaseConnection();
		}
		return sModelName;
	}
	
	//get the filter conditions if any for the generated report
	public String getAddCondition(int iModelId, String sAliasName,String sColumn,String sDataType,String sRole){
		// NO_DATA is the sentinel callers test for; it stays when no filter row matches the model,
		// alias, column and role, or when Range1 is unusable.
		String sAddCond = "NO_DATA";
		String[] sTokenCtr;
		try{
			makeConnection();
			
			// All four keys are bound as parameters, and only the first matching row is used.
			sQuery = "select Sql_Syntax,Range1,Range2,Range_Req from RT_Role_Model_Col_Filter_Info where Model_Id=? and Alias_Name=? and Column_Name=? and RoleId=?";
			logger.info("sQuery:::::from ::::::::"+sQuery);
			String sRange1 = "",sRange2 = "";
			pstmt = con.prepareStatement(sQuery);
			pstmt.setInt(1, iModelId);
			pstmt.setString(2, sAliasName);
			pstmt.setString(3, sColumn);
			pstmt.setString(4, sRole);
			rs = pstmt.executeQuery();
			if(rs.next()){
				// Range1 must be non-null, non-blank and not the literal text null; otherwise the
				// condition is NO_DATA (see the else branch below).
				if(rs.getString("Range1") != null && !rs.getString("Range1").trim().equals("") && !rs.getString("Range1").trim().equals("null")){
					// Data types T and D get quoted literals; any other type uses Range1 and
					// Range2 exactly as stored, unquoted.
					if(sDataType.trim().equals("T") || sDataType.trim().equals("D")){
						// For an in filter each comma-separated value is quoted on its own: Range1
						// A,B becomes 'A','B'.
						if(rs.getString("Sql_Syntax").trim().equals("in") ){
							 sTokenCtr = rs.getString("Range1").split(",");
								for(int iSplit=0;iSplit<sTokenCtr.length;iSplit++){
									if(sRange1.equals("")){
										sRange1 = "'"+sTokenCtr[iSplit]+"'";
									}
									else
										sRange1 = sRange1+","+"'"+sTokenCtr[iSplit]+"'";
								}
						}
						else{
							// When a range is required, both bounds are quoted only if Range2 is
							// present; if it is missing sRange1 stays empty, but the Range_Req
							// check below then yields NO_DATA, so the empty value never reaches
							// the SQL.
							if(rs.getString("Range_Req").trim().equals("1"))
							{
								if(rs.getString("Range2") != null && !rs.getString("Range2").trim().equals("") && !rs.getString("Range2").trim().equals("null")){
									sRange1 = "'"+rs.getString("Range1")+"'";
									sRange2 = "'"+rs.getString("Range2")+"'";
								}
							}
							else{
								sRange1 = "'"+rs.getString("Range1")+"'";
							}
						}
					}
					else{
						sRange1 = rs.getString("Range1");
						sRange2 = rs.getString("Range2");
					}
					// A range filter needs both bounds. For alias t, column amt, Range1 10 and
					// Range2 20 this gives " where t.amt >= 10 and t.amt <=20".
					if(rs.getString("Range_Req").trim().equals("1"))
					{
						if(rs.getString("Range2") != null && !rs.getString("Range2").trim().equals("") && !rs.getString("Range2").trim().equals("null")){
							sAddCond = " where "+sAliasName+"."+sColumn+" >= "+sRange1+" and "+sAliasName+"."+sColumn+" <="+sRange2;
						}
						else{
							sAddCond = "NO_DATA";
						}
					}
					else{
						// Example: alias t, column city, Range1 A,B of type T gives " where t.city
						// in('A','B')".
						if(rs.getString("Sql_Syntax").trim().equals("in")){
							sAddCond = " where "+sAliasName+"."+sColumn+" in("+sRange1+")";
						}
						else{
							// The stored Sql_Syntax sits directly between column and value, so
							// spacing comes from the stored text: syntax "=" with Range1 5 gives "
							// where t.c=5".
							sAddCond = " where "+sAliasName+"."+sColumn+rs.getString("Sql_Syntax")+sRange1;
						}
					}
				}
				else{
					sAddCond = "NO_DATA";
				}
			}
		}
		catch(Exception e){
			logger.error("Exception raised from getAddCondition:::",e);
			// Wrapped and rethrown, unlike most methods here, so a failure reaches the caller
			// instead of returning a half-built condition.
			throw new RuntimeException(e);
		}
		finally{
			// Result set and statement are closed before the connection is released; a close
			// failure is only logged so the release still runs.
			try{
				if(rs != null) rs.close();
				if(pstmt != null) pstmt.close();
			}
			catch(Exception e){
				logger.error("Exception raised from getAddCondition:::",e);
			}
			releaseConnection();
		}
		return sAddCond;
	}
	
	//Getting filter details for the selected filter coloumn
	public ArrayList getFilterValuesInfo(String sColName,String sTableName,int iDataBaseId,int iModelId,String sAliasName,String sDataType,String sFlag,String sRole,String sParentValue,String sPrId,String sParTable){
		// Lists the distinct non-empty values of one column from the model's own database,
		// optionally narrowed by the role's filter rule and by a parent filter value.
		logger.info("getFilterValuesInfo():iDataBaseId:" +iDataBaseId);
		Hashtable htDbInfo = new Hashtable();
		DataModelBIQueryDAO Obj = new DataModelBIQueryDAO();
		// Called before the try block, so a RuntimeException from getAddCondition reaches the
		// caller; it also opens and releases its own report-tool connection before con is replaced
		// below.
		String sAddCond = getAddCondition(iModelId, sAliasName, sColName, sDataType, sRole);
		htDbInfo = Obj.getDataBaseInfo(iDataBaseId);	
		
		String sPrTable = "",sFilterOnFilter = "";
		String sJoinDepend = "";
		// For a parent filter, sParTable must be alias.column: the text before the first dot is
		// looked up as an alias to find its table, and the text after it is the join column.
		// Example: c.city gives "where <table of c>.city = ?". With no dot, substring throws, and
		// this code lies outside the try.
		if(sParentValue != null && !sParentValue.trim().equals("")){
			sPrTable = getStringValue("select distinct Table_Name from rt_data_model_col_m where 	Model_Id="+iModelId+" and Alias_Name='"+sParTable.substring(0, sParTable.indexOf(".")).replace("'", "''")+"'");
			// the parent value is bound as a statement parameter below
			sFilterOnFilter = "where "+sPrTable+"."+sParTable.substring(sParTable.indexOf(".")+1)+" = ?"; 
		}
		

		try{
			// The trimmed Database_type must match one of these five names exactly, case included;
			// for any other value con is not reassigned here. A missing Database_type throws
			// inside the try and is logged.
			if(((String)htDbInfo.get("Database_type")).trim().equals("SQLSERVER")){
				con = userCon.getSqlConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"));
			}else if(((String)htDbInfo.get("Database_type")).trim().equals("Access")){
				con = userCon.getJdbcOdbcConnection((String)htDbInfo.get("DSNNAME"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"));
			}else if(((String)htDbInfo.get("Database_type")).trim().equals("Oracle")){
				con = userCon.getOracleConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"),(String)htDbInfo.get("PortNo"));
			}else if(((String)htDbInfo.get("Database_type")).trim().equals("ERDataBase")){
				con = userCon.getDerbyConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"),(String)htDbInfo.get("PortNo"));
			}else if(((String)htDbInfo.get("Database_type")).trim().equals("MySQL")){
				con = userCon.getMySQLConnection((String)htDbInfo.get("USERDATABASE"),(String)htDbInfo.get("Server_Name"),(String)htDbInfo.get("USERID"),(String)htDbInfo.get("DATABASEPASSWORD"));
			}
			
			// The builder path is taken only when the flag is builder and a role condition exists.
			// The table gets the alias so the condition's alias.column references resolve, and the
			// parent filter's leading "where " becomes "and " to join it. Example: " where t.amt
			// >= 10 and t.amt <=20 and T.city = ? order by t.amt".
			if(sFlag != null && !sAddCond.trim().equals("NO_DATA") && sFlag.trim().equals("builder")){
				sQuery = "select distinct "+sColName+" from "+sTableName+" As "+sAliasName+" "+sAddCond+" "+sFilterOnFilter.replaceFirst("^where ", "and ")+" "+" order by "+sAliasName+"."+sColName;
				
			}
			else{
				// Without a role condition the table is not aliased and ordering uses the bare
				// column name.
				sQuery = "select distinct "+sColName+" from "+sTableName+" "+sFilterOnFilter+" "+" order by "+sColName;
			}
			
			pstmt = con.prepareStatement(sQuery);
			// The parent value is bound only when the parent filter text exists; both query shapes
			// then contain a single placeholder, so index 1 always matches.
			if(!sFilterOnFilter.equals("")){
				pstmt.setString(1, sParentValue);
			}
			
			rs = pstmt.executeQuery();
			
			while(rs.next()){
				String sValue = rs.getString(1);	
				// Null values and the texts null, NULL and blank are dropped, so the list holds
				// only displayable values.
				if(sValue != null && !sValue.trim().equals("null") && !sValue.trim().equals("") && !sValue.trim().equals("NULL")){
					aFilterInfo.add(sValue);
				}
			}
			// The connection handed back here is the external one opened above, through the same
			// releaseConnection used for report-tool connections.
			releaseConnection();
		}
		catch(Exception e){
			logger.error("getFilterValuesInfo():Exception:  ", e);
		}
		return aFilterInfo;
	}
	
	//get group by query to generate
	public String getGroupByFinalQuery(ArrayList arList,String sDisplayOrder,String sSortingOrder,String sPageTotal,String sGrossTotal,String sFilterDetails,String sGroupSeq,String sGroupTotal){
		try{
			logger.info("generate the query::::::");
		}
		catch(Exception e){
			logger.error("Exception raised from getGroupByFinalQuery:::::::::",e);
		}
		return sFinalQuery;
	}
	
	//get simple query to generate
	public String getSimpleFinalQuery(ArrayList arList,String sDisplayOrder,String sSortingOrder,String sPageTotal,String sGrossTotal,String sFilterDetails){
		try{
			logger.info("Arraylist for the query:::::"+arList);
			logger.info("sDisplayOrder:::::::"+sDisplayOrder);
			logger.info("sSortingOrder:::::::"+sSortingOrder);
			logger.info("sPageTotal:::::::"+sPageTotal);
			logger.info("sGrossTotal:::::::"+sGrossTotal);
			logger.info("sFilterDetails:::::::"+sFilterDetails);	
		}
		catch(Exception e){
			logger.error("Lips from getSimpleFinalQuery:::::::::",e);
		}
		return sFinalQuery;	
	}
	
	public Vector getComboValue(String sQuery){
		// Runs the caller's query text as given and returns every column of every row in row-major
		// order. Example: 3 rows of 2 columns give 6 entries, with row r, column c at index
		// 2r+(c-1).
		Vector comboValue=new Vector();
		int i,iCtr=0,iColumn;
		try{
			makeConnection();
			stmt=con.createStatement();
			// The parameter sQuery shadows the field of the same name, so the shared field is left
			// unchanged here.
			rs=stmt.executeQuery(sQuery);
			ResultSetMetaData rsmd = rs.getMetaData();
			iColumn = rsmd.getColumnCount();
			i=0;
			while(rs.next()){
				for(iCtr=1;iCtr<=iColumn;iCtr++){
					// i always equals the vector's size, so add(i, value) appends.
					comboValue.add(i,rs.getString(iCtr));
					i++;
				}
			}
		}
		catch(Exception e){
			logger.error("Excption raised in getComboValue : ", e);
		}
		finally{
			releaseConnection();
		}
		return comboValue;
	}
	
	public ArrayList generateSeqID(String sGeneratedId,int iModelID,int iUserID,int iUserPrefID){
	
		// Returns [flag, id]: "false" plus the existing builder id when this model, user and
		// preference already have a builder row; otherwise "true" plus the current seq_id for the
		// given sequence type; an empty list if neither is found.
		ArrayList arDataInfo = new ArrayList();
		String sBuilderID = "";
		try{
			makeConnection();
			sQuery = "select builder_id from rt_report_builder_m where model_id="+iModelID+" and user_id="+iUserID+" and user_pref_id="+iUserPrefID;
		
			stmt = con.createStatement();
		
			rs = stmt.executeQuery(sQuery);
			
			// Only the first matching builder row is used.
			if(rs.next()){
				sBuilderID = rs.getString(1);
				arDataInfo.add("false");
				arDataInfo.add(sBuilderID);
				rs.close();
			}
			else{
				sQuery = "select seq_id from RT_SEQUENCE_M where seq_type=?";
				pstmt = con.prepareStatement(sQuery);
				pstmt.setString(1, sGeneratedId);
				rs = pstmt.executeQuery();
				if(rs.next()){
					sBuilderID = rs.getString(1);
					arDataInfo.add("true");
					arDataInfo.add(sBuilderID);
				}
				rs.close();
			}
			releaseConnection();
		}
		catch(Exception e){
			logger.error("Lipsss from generateSeqID:::",e);
		}	
		return arDataInfo;
	}
	
	/**
	 * Reads the highest builder id; the result is also kept in the iBuilderId field.
	 */
	public int getBuilderId(){
		try{
			makeConnection();
			sQuery = "select max(builder_id) from rt_report_builder_m";
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			// An aggregate query always returns one row; on an empty table MAX is SQL NULL, which
			// getInt reports as 0.
			rs.next();
			iBuilderId = rs.getInt(1);
			releaseConnection();
		}
		catch(Exception e){
			logger.error("Lipssss from getNewModelID:::" , e);
		}
		return iBuilderId;
	}
	
	public void getUpdateSeqId(){
		// getBuilderId opens and releases its own connection before this method opens one, as both
		// use con. The sequence is set to one past the current maximum: a max of 41 stores 42.
		int iBIdValue = getBuilderId();
		iBIdValue ++;
		try{
			makeConnection();
			insertStatement = "update RT_SEQUENCE_M set Seq_ID="+iBIdValue+" where Seq_Type = 'Builder_ID'";
			stmt = con.createStatement();
			stmt.executeUpdate(insertStatement);
			releaseConnection();
		}
		catch(Exception e){
			logger.error("Lipsss from getUpdateSeqId:::",e);
		}
	}
	
	public void saveReportLayoutDetails(int iBuilderId,int iPrintCoName,String sCoAlign,String sCoFont,int icoFSize,String scoFStyle,int iAddPrint,String sAddAlign,String sAddFont,int iAddFSize,String sAddFStyle,int iPrintBranchName,String sBranchAlign,String sBranchFont,int iBranchFSize,String sBranchFStyle,String sColFont,int iColFSize,String sColFStyle,String sContFont,int iContFSize,String sContFStyle,String sBrkDisplay,String sCompanyName,String sHeader,String sHeaderFont,String sHeaderFontStyle,int iHFontSize,String sFooter,String sFooterFont,String sFooterFontStyle,int iFFontSize,String sCompanyLogo,String sSignature,String sCNameFColor,String sCAddFColor,String sBNameFColor,String sColHeadFColor,String sContentFColor,String sCNameBgColor,String sCAddBgColor,String sBNameBgColor,String sColHeadBgColor,String sContentBgColor,int iLogoWidth,int iLogoHeight,String sLogoAlign,int iSignWidth,int iSignHeight,String sSignAlign,int iChkGrid,String sChartLocation){
		try{
			makeConnection();
			// The layout is replaced rather than updated: any row for this builder is deleted
			// before the new one is inserted.
			sQuery = "delete from rt_report_builder_layout where builder_id="+iBuilderId;
			pstmt = con.prepareStatement(sQuery);
			pstmt.executeUpdate();
			pstmt.close();
			// The 52 placeholders follow the column list one for one, so adding a column means
			// shifting every later setXxx index.
			insertStatement = "insert into rt_report_builder_layout(Builder_Id,Print_CoName,Co_Align,Co_Font,Co_FontSize,Co_FontStyle,Print_Add,Add_Align,Add_Font,Add_FontSize,Add_FontStyle,Print_Branch,Branch_Align,Branch_Font,Branch_FontSize,Branch_FontStyle,ColHead_Font,ColHead_FontSize,ColHead_FontStyle,Content_Font,Content_FontSize,Content_FontStyle,Break_On_Col_Display,Company_name,Header_text,Header_font,Header_fontStyle,Header_fontSize,Footer_text,Footer_font,Footer_fontStyle,Footer_fontSize,Company_Logo,Company_Sign,Company_Name_Font_Color,Company_Address_Font_Color,Branch_Name_Font_Color,Column_Heading_Font_Color,Content_Font_Color,Company_Name_Bg_Color,Company_Address_Bg_Color,Branch_Name_Bg_Color,Column_Heading_Bg_Color,Content_Bg_Color,logo_width,logo_height,logo_align,sign_width,sign_height,sign_align,grid_req,ChartLocation)  values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			pstmt = con.prepareStatement(insertStatement);
			pstmt.setInt(1,iBuilderId);
			pstmt.setInt(2,iPrintCoName);
			pstmt.setString(3, sCoAlign);
			pstmt.setString(4,sCoFont);
			pstmt.setInt(5,icoFSize);
			pstmt.setString(6,scoFStyle);
			pstmt.setInt(7,iAddPrint);
			pstmt.setString(8,sAddAlign);
			pstmt.setString(9,sAddFont);
			pstmt.setInt(10,iAddFSize);
			pstmt.setString(11,sAddFStyle);
			pstmt.setInt(12,iPrintBranchName);
			pstmt.setString(13,sBranchAlign);
			pstmt.setString(14,sBranchFont);
			pstmt.setInt(15,iBranchFSize);
			pstmt.setString(16,sBranchFStyle);
			pstmt.setString(17,sColFont);
			pstmt.setInt(18,iColFSize);
			pstmt.setString(19,sColFStyle);
			pstmt.setString(20,sContFont);
			pstmt.setInt(21,iContFSize);
			pstmt.setString(22,sContFStyle);
			pstmt.setString(23, sBrkDisplay);
			pstmt.setString(24, sCompanyName);
			pstmt.setString(25, sHeader);
			pstmt.setString(26,sHeaderFont);
			pstmt.setString(27, sHeaderFontStyle);
			pstmt.setInt(28, iHFontSize);
			pstmt.setString(29, sFooter);
			pstmt.setString(30,sFooterFont);
			pstmt.setString(31,sFooterFontStyle);
			pstmt.setInt(32,iFFontSize);
			pstmt.setString(33, sCompanyLogo);
			pstmt.setString(34,sSignature);
			pstmt.setString(35,sCNameFColor);
			pstmt.setString(36,sCAddFColor);
			pstmt.setString(37,sBNameFColor);
			pstmt.setString(38,sColHeadFColor);
			pstmt.setString(39, sContentFColor);
			pstmt.setString(40,sCNameBgColor);
			pstmt.setString(41,sCAddBgColor);
			pstmt.setString(42,sBNameBgColor);
			pstmt.setString(43,sColHeadBgColor);
			pstmt.setString(44, sContentBgColor);
			pstmt.setInt(45,iLogoWidth);
			pstmt.setInt(46,iLogoHeight);
			pstmt.setString(47,sLogoAlign);
			pstmt.setInt(48,iSignWidth);
			pstmt.setInt(49,iSignHeight);
			pstmt.setString(50,sSignAlign);
			pstmt.setInt(51,iChkGrid);
			pstmt.setString(52,sChartLocation);
			pstmt.executeUpdate();
			pstmt.close();
			releaseConnection();
		}
		catch(Exception e){
			logger.error("Lipsss from saveReportLayoutDetails:::",e);
		}
		finally{
			releaseConnection();
		}
	}
	
	public ArrayList getReportLayoutDetails(int iBuilderID){
		try{
			makeConnection();
			sQuery = "select Print_CoName,Co_Align,Co_Font,Co_FontSize,Co_FontStyle,Print_Add,Add_Align,Add_Font,Add_FontSize,Add_FontStyle,Print_Branch,Branch_Align,Branch_Font,Branch_FontSize,Branch_FontStyle,ColHead_Font,ColHead_FontSize,ColHead_FontStyle,Content_Font,Content_FontSize,Content_FontStyle,Break_On_Col_Display,Company_name,Header_text,Header_font,Header_fontStyle,Header_fontSize,Footer_text,Footer_font,Footer_fontStyle,Footer_fontSize,Company_Logo,Company_Sign,Company_Name_Font_Color,Company_Address_Font_Color,Branch_Name_Font_Color,Column_Heading_Font_Color,Content_Font_Color,Company_Name_Bg_Color,Company_Address_Bg_Color,Branch_Name_Bg_Color,Column_Heading_Bg_Color,Content_Bg_Color,logo_width,logo_height,logo_align,sign_width,sign_height,sign_align,grid_req,ChartLocation from rt_report_builder_layout where Builder_Id="+iBuilderID+"";
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			if(rs.next()){
				// The select list has 51 columns (Builder_Id is not selected), so indexes 1 to 51
				// read every column.
				for(int iRs=1;iRs<52;iRs++){
					aReportLayoutDetails.add(rs.getString(iRs));
				}
			}
			else{
				// When the builder has no layout row, the row stored under builder id 0 is read
				// instead; the first result set is closed before stmt runs the second query.
				rs.close();
				sQuery = "select Print_CoName,Co_Align,Co_Font,Co_FontSize,Co_FontStyle,Print_Add,Add_Align,Add_Font,Add_FontSize,Add_FontStyle,Print_Branch,Branch_Align,Branch_Font,Branch_FontSize,Branch_FontStyle,ColHead_Font,ColHead_FontSize,ColHead_FontStyle,Content_Font,Content_FontSize,Content_FontStyle,Break_On_Col_Display,Company_name,Header_text,Header_font,Header_fontStyle,Header_fontSize,Footer_text,Footer_font,Footer_fontStyle,Footer_fontSize,Company_Logo,Company_Sign,Company_Name_Font_Color,Company_Address_Font_Color,Branch_Name_Font_Color,Column_Heading_Font_Color,Content_Font_Color,Company_Name_Bg_Color,Company_Address_Bg_Color,Branch_Name_Bg_Color,Column_Heading_Bg_Color,Content_Bg_Color,logo_width,logo_height,logo_align,sign_width,sign_height,sign_align,grid_req,ChartLocation from rt_report_builder_layout where Builder_Id=0";
				rs = stmt.executeQuery(sQuery);
				if(rs.next()){
					for(int iRs=1;iRs<52;iRs++){
						aReportLayoutDetails.add(rs.getString(iRs));
					}
				}
			}
			releaseConnection();
		}
		catch(Exception e){
			logger.error("Lipsss from getReportLayoutDetails:::",e);
		}
		return aReportLayoutDetails;	
	}
	
	public Hashtable getExistingBuilderReportInfo(int iBuilderID){
		// Maps one builder row to keys named after its columns, except that the report name is
		// stored under Report_name. Null columns become empty strings, but SubSubTotal becomes
		// "0". An unknown id gives an empty table.
		Hashtable htExistDataInfo = new Hashtable();
		try{
			makeConnection();
			sQuery = "select Report_Name,Break_On_Cols,Display_Order,PageTotal_Cols,GrossTotal_Cols,SubTotal_Cols,SubSubTotal,Row_Per_Page,Filter_Condition,Serial_No_Required,Report_Format,Sorting_Order_Cols,Print_ReportDate from rt_report_builder_m where Builder_Id="+iBuilderID;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			if(rs.next()){
				// The report name is put without a null check; Hashtable rejects null values, so a
				// null name throws, is logged, and the method returns the table as filled so far.
				htExistDataInfo.put("Report_name",rs.getString("Report_Name"));
				if(rs.getString("Break_On_Cols") != null){
					htExistDataInfo.put("Break_On_Cols",rs.getString("Break_On_Cols"));}
				else
					htExistDataInfo.put("Break_On_Cols","");
				if(rs.getString("Display_Order") != null){
					htExistDataInfo.put("Display_Order",rs.getString("Display_Order"));}
				else
					htExistDataInfo.put("Display_Order","");
				if(rs.getString("PageTotal_Cols") != null){
					htExistDataInfo.put("PageTotal_Cols",rs.getString("PageTotal_Cols"));}
				else
					htExistDataInfo.put("PageTotal_Cols","");
				if(rs.getString("GrossTotal_Cols") != null){
					htExistDataInfo.put("GrossTotal_Cols",rs.getString("GrossTotal_Cols"));}
				else
					htExistDataInfo.put("GrossTotal_Cols","");
				if(rs.getString("SubTotal_Cols") != null){
					htExistDataInfo.put("SubTotal_Cols",rs.getString("SubTotal_Cols"));}
				else
					htExistDataInfo.put("SubTotal_Cols","");
				if(rs.getString("SubSubTotal") != null){
					htExistDataInfo.put("SubSubTotal",rs.getString("SubSubTotal"));}
				else
					htExistDataInfo.put("SubSubTotal","0");
				if(rs.getString("Row_Per_Page") != null){
					htExistDataInfo.put("Row_Per_Page",rs.getString("Row_Per_Page"));}
				else
					htExistDataInfo.put("Row_Per_Page","");
				if(rs.getString("Filter_Condition") != null){
					htExistDataInfo.put("Filter_Condition",rs.getString("Filter_Condition"));}
				else
					htExistDataInfo.put("Filter_Condition","");
				if(rs.getString("Serial_No_Required") != null){
					htExistDataInfo.put("Serial_No_Required",rs.getString("Serial_No_Required"));}
				else
					htExistDataInfo.put("Serial_No_Required","");
				if(rs.getString("Report_Format") != null){
					htExistDataInfo.put("Report_Format",rs.getString("Report_Format"));}
				else 
					htExistDataInfo.put("Report_Format","");
				if(rs.getString("Sorting_Order_Cols") != null){
					htExistDataInfo.put("Sorting_Order_Cols",rs.getString("Sorting_Order_Cols"));}
				else
					htExistDataInfo.put("Sorting_Order_Cols","");
				if(rs.getString("Print_ReportDate") != null){
					htExistDataInfo.put("Print_ReportDate",rs.getString("Print_ReportDate"));}
				else
					htExistDataInfo.put("Print_ReportDate","");
			}
			releaseConnection();
		}
		catch(Exception e){
			logger.error("Lipsssss from getExistingBuilderReportInfo:::",e);
		}
		finally{
			releaseConnection();
		}
		
		return htExistDataInfo;
	}
	
	public ArrayList getBIFilterInfo(int iBuilderID){
		ArrayList arFilterInfo = new ArrayList();
		try{
			makeConnection();
			// Flattens each saved filter of the builder into 8 values in the select order: table,
			// column, filter column, syntax, range flag, value1, value2 and display flag.
			sQuery = "select Table_Name,Col_Name,FCol_Name,Sql_Syntax,Range_Required,Value1,Value2,Display_Req from RT_Report_Builder_FilterInfo_M where Builder_Id="+iBuilderID;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			while(rs.next()){
				arFilterInfo.add(rs.getString("Table_Name"));
				arFilterInfo.add(rs.getString("Col_Name"));
				arFilterInfo.add(rs.getString("FCol_Name"));
				arFilterInfo.add(rs.getString("Sql_Syntax"));
				arFilterInfo.add(rs.getString("Range_Required"));
				arFilterInfo.add(rs.getString("Value1"));
				arFilterInfo.add(rs.getString("Value2"));
				arFilterInfo.add(rs.getString("Display_Req"));
			}
			rs.close();
			stmt.close();
			releaseConnection();
		}
		catch(Exception e){
			logger.error("Lipsssssssssssss from getBIFilterInfo():::::",e);
		}
		return arFilterInfo;	
	}
	
	public Vector getFilterOnFilterInfo(int iModelId,int iUserId){
		Vector vFilterInfo = new Vector();
		try{
			makeConnection();
			// Joins model columns to their model, limited to models whose maker is the given user,
			// so another user's model returns nothing.
			sQuery = "select rt_data_model_m.Data_Base_Id,rt_data_model_col_m.Table_Name,rt_data_model_col_m.Alias_Name,rt_data_model_col_m.Column_Name,rt_data_model_col_m.data_type,rt_data_model_col_m.Filters_Req from rt_data_model_m,rt_data_model_col_m where rt_data_model_col_m.model_id=rt_data_model_m.model_id and rt_data_model_col_m.model_id="+iModelId+" and rt_data_model_m.maker_id="+iUserId;
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			while(rs.next()){
				// Only columns whose Filters_Req is 1 after trimming are kept, 5 values each; a
				// null Filters_Req throws, is logged, and ends the scan.
				if(rs.getString("Filters_Req").trim().equals("1")){
					vFilterInfo.addElement(rs.getString("Data_Base_Id"));
					vFilterInfo.addElement(rs.getString("Table_Name"));
					vFilterInfo.addElement(rs.getString("Alias_Name"));
					vFilterInfo.addElement(rs.getString("Column_Name"));
					vFilterInfo.addElement(rs.getString("data_type"));
				}
			}
		}
		catch(Exception e){
			logger.error("Exception raised from getFilterOnFilterInfo:::",e);
		}
		finally{
			releaseConnection();
		}
		return vFilterInfo;
	}
	
	public Vector getExFilterOnFilterInfo(int IModelId,String sRoleId){
		Vector vFilterInfo = new Vector();
		try{
			makeConnection();
			// Returns every filter rule the role holds on the model, 7 values per rule in the
			// select order.
			sQuery = "select Alias_Name,Column_Name,Sql_Syntax,Range1,Range2,Add_Condition,Range_Req from RT_Role_Model_Col_Filter_Info where Model_Id=? and RoleId=?";
			pstmt = con.prepareStatement(sQuery);
			pstmt.setInt(1, IModelId);
			pstmt.setString(2, sRoleId);
			rs = pstmt.executeQuery();
			while(rs.next()){
				vFilterInfo.addElement(rs.getString("Alias_Name"));
				vFilterInfo.addElement(rs.getString("Column_Name"));
				vFilterInfo.addElement(rs.getString("Sql_Syntax"));
				vFilterInfo.addElement(rs.getString("Range1"));
				vFilterInfo.addElement(rs.getString("Range2"));
				vFilterInfo.addElement(rs.getString("Add_Condition"));
				vFilterInfo.addElement(rs.getString("Range_Req"));
			}
		}
		catch(Exception e){
			logger.error("Exception raised from getExFilterOnFilterInfo:::",e);
		}
		finally{
			releaseConnection();
		}
		return vFilterInfo;
	}
	
	public ArrayList getModelInfo(int iModelid){
		ArrayList arModelInfo = new ArrayList();
		try{
			makeConnection();
			
			// Lists each builder report of the model with its owner's login id and role name, as
			// triples of report name, login and role.
			sQuery = "select rb.report_name,rs.Loginid,rr.rolename_0 from rt_report_builder_m rb,rt_users_m rs,rt_role_m rr where rb.user_id = rs.userid and rs.rolecode = rr.rolecode and rb.model_id="+iModelid;
			
			stmt = con.createStatement();
			
			rs = stmt.executeQuery(sQuery);
			
			while(rs.next()){
				arModelInfo.add(rs.getString("report_name"));
				arModelInfo.add(rs.getString("loginid"));
				arModelInfo.add(rs.getString("rolename_0"));
			}
			releaseConnection();
		}
		catch(Exception e){
			logger.error("Exception raised from getModelInfo::::::",e);
		}
		return arModelInfo;	
	}
	
	//Delete the builder, user column and user condition records of a model
	public void deleteRecords(int iModelId){
		try{
			makeConnection();
			stmt = con.createStatement();
			// The three deletes share one statement and run in order; a failure stops the later
			// deletes, and the ones already done are not undone here.
			sQuery = "delete from rt_report_builder_m where model_id="+iModelId;
			stmt.executeUpdate(sQuery);
			
			sQuery = "delete from rt_data_model_col_users_m where model_id="+iModelId;
			stmt.executeUpdate(sQuery);
			
			sQuery = "delete from RT_Data_Model_Col_Users_Cond_M where model_id="+iModelId;
			stmt.executeUpdate(sQuery);
			
			releaseConnection();
			// Called after the release because getBuilderId opens its own connection through con;
			// the Builder_ID sequence is then reset to one past the largest remaining builder id.
			getUpdateSeqId();
		}
		catch(Exception e){
			logger.error("Exception raised from deleteRecords::::",e);
		}
	}
	
	public static String getLocalAddress() {
        // Returns the local host name, or NO_HOST when it cannot be resolved.
        String host="";
        try {
                InetAddress localhost = InetAddress.getLocalHost();
                System.out.println("host name:::: "+localhost.getHostName());
                host = localhost.getHostName();
        } catch (UnknownHostException hostex) {
                System.out.println("System cannot detect the host:::"+hostex);
                host="NO_HOST";
        }
        return(host);
	}
	
	public String getStringValue(String sQuery){
		String sStringValue = "";
		// The query is also copied into the shared field, so it stays visible there after the
		// call.
		this.sQuery = sQuery;
		
		logger.info("sQuery::::::::::depen:::::"+sQuery);
		try{
			makeConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sQuery);
			// Only the first column of the first row is returned; no row gives an empty string.
			if(rs.next()){
				sStringValue = rs.getString(1);
			}
		}
		catch(Exception e){
			logger.error("Exception raised from getStringValue:::",e);
		}
		finally{
			releaseConnection();
		}
		return sStringValue;
	}
	
	//sVal holds "colId&depCol&parCol" entries separated by "|"
	public void getUpdateDependent(String sVal,String sParId){
		// sVal holds entries separated by |, each of three &-separated tokens: column id,
		// dependent column and parent column. Example: "12&cityId&stateId" with sParId 5 links
		// column 12 to parent 5. An entry with fewer tokens throws NoSuchElementException; it is
		// logged, and entries already written stay.
		try{
			makeConnection();
			stmt = con.createStatement();
			StringTokenizer sDepToken = new StringTokenizer(sVal, "|");
			while(sDepToken.hasMoreElements()){
				String sElement = (String)sDepToken.nextElement();
				StringTokenizer sElem = new StringTokenizer(sElement, "&");
				while(sElem.hasMoreElements()){
					String sColId = (String)sElem.nextElement();
					String sDepCol = (String)sElem.nextElement();
					String sParCol = (String)sElem.nextElement();
					
					// Any existing dependency for this column is deleted first, so each column id
					// keeps at most one row written by this method.
					sQuery = "delete from RT_Role_Model_Col_Filter_Info_Dep where Col_ParaId=?";
					pstmt = con.prepareStatement(sQuery);
					// Column and parent ids must be numeric; a NumberFormatException stops
					// processing of the remaining entries.
					pstmt.setInt(1, Integer.parseInt(sColId));
					pstmt.executeUpdate();
					pstmt.close();
					
					sQuery = "insert into RT_Role_Model_Col_Filter_Info_Dep(Col_ParaId,Parent_Col_ParaId,Join_Column_Parent,Join_Column_Dependent) values(?,?,?,?)";
					pstmt = con.prepareStatement(sQuery);
					pstmt.setInt(1, Integer.parseInt(sColId));
					pstmt.setInt(2, Integer.parseInt(sParId));
					pstmt.setString(3, sDepCol);
					pstmt.setString(4, sParCol);
					pstmt.executeUpdate();
					pstmt.close();
				}
			}
		}
		catch(Exception e){
			logger.error("Exception raised from getUpdateDependent:::",e);
		}
		finally{
			try{
				if(stmt != null) stmt.close();
			}
			catch(Exception e){
				logger.error("Exception raised from getUpdateDependent:::",e);
			}
			releaseConnection();
		}
	}
	
	public static void main(String[] args) {
		// Creating an instance runs the field initialisers, which build the connection helper and
		// the logger, before the host name is printed.
		new ReportBIQueryGenerationDAO();
		System.out.println("host name:::"+getLocalAddress());
	}
}
