/*
 * Reads one chart's row from RT_Chart_Attr and returns it as a Hashtable keyed by upper-case
 * column name, with trimmed string values. getDisplayAttributes opens the connection and leaves
 * it, its statement and its result set open, so releaseConnection has to close them afterwards.
 */
package com.brivelio;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

public class ChartDisplayAttributes {

	cConnection userCon = new cConnection();
	private Connection con = null;		
	private ResultSet rs = null;			
	private Statement stmt = null;



	public Hashtable getDisplayAttributes(int chartId,int repId){

		Hashtable htChartDispAttr = new Hashtable();
		// ***************** Get All Chart Attrib ***********//
		try {
			makeConnection();
			// Without a connection, the caller gets an empty map rather than an error.
			if(con == null)
				return htChartDispAttr;
			stmt = con.createStatement();
			String sQuery = "Select * from RT_Chart_Attr Where ChartId="+chartId+" and RepId="+repId+"";
			rs = stmt.executeQuery(sQuery);
			ResultSetMetaData rsmd = rs.getMetaData();
			int iColumnCount = rsmd.getColumnCount();
			ArrayList arrCols = new ArrayList();
			for(int i=1;i<=iColumnCount;i++)
				arrCols.add(rsmd.getColumnName(i).toUpperCase());	

			String str ="";
			// Only the first matching row is read; with none, the map stays empty.
			if (rs.next()) {
				for(int i=0;i<arrCols.size();i++){
					  str = rs.getString((String)arrCols.get(i));
					  // Hashtable rejects null values, so SQL NULL is stored as an empty string.
					  if(str==null) str ="";
					  htChartDispAttr.put(arrCols.get(i),str.trim());
				}	
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}


		return htChartDispAttr;		
	}	



	public void releaseConnection(){
		try{
			if(rs != null) rs.close();
			if(stmt != null) stmt.close();
			userCon.releaseConnection(con);
		}catch(SQLException e){
			System.out.println(":SQLException: "+e.getMessage());
		}
	}	

	private void makeConnection(){
		try{
			
			con = userCon.getReportToolConnection();
			
			if(con ==null)
				System.out.println(" Null Connection");
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public static void main(String s[]){
	
		ChartDisplayAttributes cd = new ChartDisplayAttributes();
		cd.getDisplayAttributes(1,4);
	}

}
