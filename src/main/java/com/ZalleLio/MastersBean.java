/*
 * Loads a master table for display. The SQL text comes from the Report resource bundle, and each
 * result row is copied as a vector of its column strings into a vector of rows.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ResourceBundle;
import java.util.Vector;

public class MastersBean 
{
cConnection UserCon=new cConnection();                            //instantiation of cConnection
Connection con=null;               //declaring connection
Statement st	=	null;
ResultSet rs	=	null;
ResultSetMetaData rsMD		=	null;
String sQuery					=	"";
Vector vtMastersDetails			=	new Vector();
Vector vtMasterIndvidualDt 		= 	new Vector();
ResourceBundle rBundle			=	ResourceBundle.getBundle("Report");
public MastersBean()
	{}
	
	public Vector getMasterDetails(String sLangauge,String sType)
	{
		// Reset on every call so that a reused bean does not append to its previous result.
		vtMastersDetails	=	new Vector();
		con		=	null;
		st		=	null;
		try
		{
			// The key is the type, then MakerQuery_, then the language; type Branch with language
			// 01 reads BranchMakerQuery_01. A missing key throws, and an empty vector is returned.
			String	sQuery  =	rBundle.getString(sType+"MakerQuery_"+sLangauge);
			System.out.println(sQuery);
			con			=	 UserCon.getReportToolConnection();	
			st			=	con.createStatement();
			rs			=	st.executeQuery(sQuery);	
			rsMD		=	rs.getMetaData();//get info. about ResultSet
			int	Cols	=	rsMD.getColumnCount();
			while	(rs.next())
			{
				vtMasterIndvidualDt = new Vector();
				for(int	iCtr	=	1; iCtr	<=	Cols; iCtr++)
					vtMasterIndvidualDt.addElement(rs.getString(iCtr)); 
					 		
				vtMastersDetails.addElement(vtMasterIndvidualDt);
			}
		}
		catch	(Exception	e)
		{
			System.out.println(e);
		}	
		finally
		{
			// Closing the statement and releasing the connection sit in separate try blocks, so a
			// failure in one still lets the other run.
			try
			{
				if	(st	!=	null)
					st.close();                     // close the statement and release the connection
			}
			catch	(Exception	e)
			{
				System.out.println(e);
			}
			try
			{
				if	(con	!=	null)
					UserCon.releaseConnection(con);
			}
			catch	(Exception	e)
			{
				System.out.println(e);
			}
		}
		return	vtMastersDetails;
	}			

}
