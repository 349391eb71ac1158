/*
 * Reads report-tool metadata over JDBC: the list of data models, the database type behind a model,
 * and the column settings one user saved for a model and preference. Each method opens its own
 * connection from cConnection and closes what it opened in finally. Exceptions are printed or
 * ignored, so callers see null, an empty string or a partly filled table instead of an error.
 * getFields calls getDatabase first to decide how each column key is built.
 */
package com.brivelio;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class BIChartDataSource {
/**
 * Treats null and the text "null" alike: " null " and null both give "", while " Sales " gives
 * "Sales".
 */
static String SetNull2Empty(String str){
        String tStr="";
        tStr = ((str==null || str.trim().equals("null")) ? "" : str.trim());

        return tStr;
    }

/**
 * Returns null rather than an empty list when the query yields no rows or fails, since the list is
 * created only on the first row. Each entry is an ArrayList of model id, maker id and model name.
 */
public static ArrayList getReportList(){

		ArrayList recordSet = null;
		ArrayList singleRecord = null;

		String mQuery="Select Distinct Model_Id, Maker_ID, Model_Name From RT_Data_Model_M Order By Model_Id";

		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			con = new cConnection().getReportToolConnection();
			stmt = con.createStatement();

			rs =  stmt.executeQuery(mQuery);

			while(rs.next())
			{				
				if(recordSet==null){
				
						recordSet = new ArrayList();
				}
				singleRecord = new ArrayList();
				singleRecord.add(SetNull2Empty(rs.getString("Model_Id")));
				singleRecord.add(SetNull2Empty(rs.getString("Maker_ID")));
				singleRecord.add(SetNull2Empty(rs.getString("Model_Name")));				

					recordSet.add(singleRecord);

			}

		}catch(Exception exp){
		exp.printStackTrace();
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();

				if (con != null)
					con.close();

			}
			catch (Exception expc)
			{}
		}
		return recordSet;
	}
public static String getDatabase(String modelId){
	
	String dQuery="select Data_Base_Id from RT_DATA_MODEL_M where Model_Id=?";
	Connection con = null;
	PreparedStatement pstmt = null;
	Statement stmt = null;
	ResultSet rs = null;  
	ResultSet rs1 = null;
	String Databaseid="";
	String DBType="";
	try{
		con = new cConnection().getReportToolConnection();
		pstmt = con.prepareStatement(dQuery);
		pstmt.setString(1, modelId);
		rs =  pstmt.executeQuery();
		if(rs.next())
		{
			Databaseid=rs.getString(1);
		}
		// If the model has no row, Databaseid stays "" and parseInt throws, which the empty catch
		// turns into a returned "". Parsing also means only an integer is concatenated into the
		// second query.
		int idbid=Integer.parseInt(Databaseid);
		String DBQuery="select Database_type from RT_DATABASEINFO_M where DATABASEID="+ idbid;
		stmt = con.createStatement();
		rs1 =  stmt.executeQuery(DBQuery);
		if(rs1.next())
		{
			DBType=rs1.getString(1);
		}

	}catch(Exception e){}
	finally{
		try{
			if(rs1!=null)
				rs1.close();
			if(rs!=null)
				rs.close();
			if(stmt!=null)
				stmt.close();
			if(pstmt!=null)
				pstmt.close();
			if(con!=null)
				con.close();
		}
		catch(Exception expc)
		{}
	}
	return DBType;
	}

/**
 * Maps keys of the form table=column=alias to ChartDataInfo records for one model, user and
 * preference.
 */
public static Hashtable getFields(String modelId,String userId,String prefId){

		ChartDataInfo chartRecord=null;
		Hashtable chartDtContainer=new Hashtable();

		String mQuery="select * from RT_DATA_MODEL_COL_USERS_M  where model_id=? and User_Id=? and User_Pref_Id=?";
		String sQuery="select Table_Names from Rt_Data_Model_Col_Users_Cond_M where Model_id=? and User_id=? and User_Pref_Id=?";

		String colName ="";
		String dataType ="";

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		PreparedStatement stmt1 = null;
		ResultSet rs1 = null;
		String table_name="";
		String alias_name="";
		String Tablenames="";
		ArrayList aTablealias = new ArrayList();
		String sDBtype=getDatabase(modelId);
		
		try
		{
			con = new cConnection().getReportToolConnection();
			stmt = con.prepareStatement(mQuery);
			stmt.setString(1, modelId);
			stmt.setString(2, userId);
			stmt.setString(3, prefId);

			
			System.out.println("Query ====== FOR BI  ?" + mQuery);
		
			rs =  stmt.executeQuery();
			
			stmt1 = con.prepareStatement(sQuery);
			stmt1.setString(1, modelId);
			stmt1.setString(2, userId);
			stmt1.setString(3, prefId);

			rs1 =  stmt1.executeQuery();
			// Only the last row's Table_Names is kept, since each row overwrites the previous one.
			while(rs1.next())
			{			
				Tablenames = rs1.getString("Table_Names");

			}
			
			// For example, "SALES AS s, REGION r" becomes "SALES s, REGION r" and yields the pairs
			// SALES/s and REGION/r, because the space tokenizer skips the blank after each comma.
			// A part with fewer than two words throws NoSuchElementException, which is caught
			// below and leaves the table empty.
			Tablenames=Tablenames.replaceAll(" AS ", " ");

			// Table list is "table alias, table alias, ..."; store table and alias pairwise
			StringTokenizer sTokens = new StringTokenizer(Tablenames, ",");

			while(sTokens.hasMoreElements())
			{

				String stable=(String)sTokens.nextElement();
				StringTokenizer sTokens1 = new StringTokenizer(stable, " ");
				aTablealias.add(sTokens1.nextElement());
				aTablealias.add(sTokens1.nextElement());
				

			}
			
			while(rs.next())
			{			
				chartRecord = new ChartDataInfo();

				chartRecord.setColumnName(SetNull2Empty(rs.getString("Column_Name")));
				chartRecord.setDataType(SetNull2Empty(rs.getString("Data_Type")));
				chartRecord.setLebel(SetNull2Empty(rs.getString("Display_Name")));
				colName= SetNull2Empty(rs.getString("Column_Name"));
				table_name=SetNull2Empty(rs.getString("Table_Name"));
				alias_name=SetNull2Empty(rs.getString("Alias_Name"));
				chartRecord.setAliasname(alias_name);
				
				// For ERDataBase expression columns, the key drops spaces from the column text, so
				// column "SUM (AMT)" with alias t becomes "Expr=SUM(AMT)=t"; blank columns are not
				// stored.
				if(sDBtype.equals("ERDataBase") && table_name.equals("Expr"))
				{				
					String dcol=colName.replaceAll(" ", "");
					String scol=table_name+"="+dcol+"="+alias_name;
					if(!colName.trim().equals("") )
					{
					chartDtContainer.put(scol,chartRecord);
					chartRecord.setSectionId(table_name);
					}
				}
				else
				{
				// Otherwise the record is stored only when its alias matches a pair, and its
				// section id becomes that pair's table; alias s with column AMT gives the key
				// "SALES=AMT=s".
				for(int i=0;i<aTablealias.size();i=i+2)
				{
					String table=(String)aTablealias.get(i);
					String alias=(String)aTablealias.get(i+1);
					
					if(alias_name.equals(alias))
					{
						table_name=table;
						chartRecord.setSectionId(table_name);
						colName=table_name+"="+colName+"="+alias_name;

						if(!colName.trim().equals(""))
						{
						chartDtContainer.put(colName,chartRecord);
					    }
					}
				
				}
			}
			
		}
		}catch(Exception exp){
			exp.printStackTrace();
		}
		finally{
			try{
				if(rs!=null)
					rs.close();
				if(stmt!=null)
					stmt.close();
				if(con!=null)
					con.close();
			}
			catch(Exception expc)
			{}
		}
		return chartDtContainer;
	}


}
