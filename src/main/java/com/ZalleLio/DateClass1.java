/*
 * Formats dates given as dash-separated text, such as "07-15-2000". Both methods replace the
 * dashes with slashes and parse the result with the Date(String) constructor. getDate looks up the
 * country's name over an ODBC connection and uses it to choose a short locale date format.
 * getFullFormatDate needs no database and rebuilds the date as day-month-year. Any exception turns
 * into a fixed message string.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class DateClass1 
{

	

	public String getDate(String sDate,String Country_id)
	{
		try
		{
			
			// Rebuilds "07-15-2000" as "07/15/2000/" and then trims the final slash. The
			// Date(String) parser reads that as month, day and year.
			StringTokenizer stkr = new StringTokenizer(sDate,"-");
			String sFullString=new String();
				
			stkr.countTokens();
			while(stkr.hasMoreTokens())
			{
				String sDell="/";
					sFullString=sFullString+stkr.nextToken().toString()+sDell;
			}
		sDate=sFullString.substring(0,sFullString.length()-1);
		
		Date myDate1=new Date(sDate);
		
		//look up the country name to choose the date format
		String sCountryName="";
		
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		// The login comes from Config properties. The finally block below closes this connection
		// even if the lookup throws.
		Connection con=DriverManager.getConnection("jdbc:odbc:leasesoft",Config.getInstance().getPropValue("LEASESOFT_DB_USER"),Config.getInstance().getPropValue("LEASESOFT_DB_PASSWORD"));
		try
		{
		
		PreparedStatement stat=con.prepareStatement("select vcountry_name from country where ccountry_id=?");
		stat.setString(1,Country_id);
		
		ResultSet r1=stat.executeQuery();  
		if(r1.next())
		{			
			sCountryName=r1.getString(1);
		}
		r1.close();
		stat.close();
		}
		finally
		{
			con.close();
		}

		int ctr1=0;
		// An unknown country id leaves the name "", so the default-locale short format applies. A
		// NULL country name skips formatting and returns the slash form.
		if(sCountryName!=null)
		{
			
			
			DateFormat fFormat=DateFormat.getDateInstance(DateFormat.SHORT);
			sCountryName=sCountryName.trim();
			if(sCountryName.equals("UnitedStates"))
			{fFormat=DateFormat.getDateInstance(DateFormat.SHORT,Locale.US);}
			if(sCountryName.equals("United Kingdom"))
			{fFormat=DateFormat.getDateInstance(DateFormat.SHORT,Locale.FRANCE);}
			if(sCountryName.equals("Canada"))
			{fFormat=DateFormat.getDateInstance(DateFormat.SHORT,Locale.CANADA);}
			if(sCountryName.equals("China"))
			{fFormat=DateFormat.getDateInstance(DateFormat.SHORT,Locale.CHINA);}
			if(sCountryName.equals("France"))
			{fFormat=DateFormat.getDateInstance(DateFormat.SHORT,Locale.FRANCE);}
			if(sCountryName.equals("Germany"))
			{fFormat=DateFormat.getDateInstance(DateFormat.SHORT,Locale.GERMANY);}
			if(sCountryName.equals("Italy"))
			{fFormat=DateFormat.getDateInstance(DateFormat.SHORT,Locale.ITALY);}
			if(sCountryName.equals("Japan"))
			{fFormat=DateFormat.getDateInstance(DateFormat.SHORT,Locale.JAPAN);}
			if(sCountryName.equals("Korea"))
			{fFormat=DateFormat.getDateInstance(DateFormat.SHORT,Locale.KOREA);}
			if(sCountryName.equals("Taiwan"))
			{fFormat=DateFormat.getDateInstance(DateFormat.SHORT,Locale.TAIWAN);}
			
			sDate=fFormat.format(myDate1);
		}
		
		return sDate;
		}
		catch(Exception e)
		{
			return("No Date");	
		}


	}
	
	
	//this will return date as 15-Jul-2000 format
	
	public String getFullFormatDate(String sDate,String Country_id)
	{
		try
		{
			
			StringTokenizer stkr = new StringTokenizer(sDate,"-");
			String sFullString=new String();
				
			stkr.countTokens();
			while(stkr.hasMoreTokens())
			{
				String sDell="/";
					sFullString=sFullString+stkr.nextToken().toString()+sDell;
			}
		sDate=sFullString.substring(0,sFullString.length()-1);
		
		Date myDate1=new Date(sDate);
		sDate=myDate1.toString();
		
		//now get only the month,day,year and convert into the relevant format..
			
		String sMonth=sDate.substring(4,7);
		String sYear=sDate.substring(sDate.length()-4,sDate.length());
		String sDay=sDate.substring(8,10);
			
		sDate=sDay+"-"+sMonth+"-"+sYear;
		System.out.println("printing the date: "+sDate);
		
		return sDate;
		}
		catch(Exception e)
		{
			return("No date yet");	
		}


	}

}
