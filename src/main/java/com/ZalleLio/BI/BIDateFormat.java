package com.ZalleLio.BI;

import com.ZalleLio.util.KautLogger;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BIDateFormat
{
	/***********************************************************************************
	 * Method Name	:	BIDateFormat()
	 * Input Args 	:	None 
	 * Output		:	None
	 * Description 	:	Non parameterized Constructor to call 
	 ***********************************************************************************/
	public BIDateFormat()
	{
		
	}
	
	/***********************************************************************************
	 * Method Name	:	BIDateFormat()
	 * Input Args 	:	String, String, int, int
	 * Output		:	None
	 * Description 	:	Constructor to call 
	 ***********************************************************************************/
	
	public BIDateFormat(String S_USER_DATE_FORMATE,String S_SYSTEM_DATE,int I_DATABASE_ID,int I_USER_ID)
	{
		this.S_USER_DATE_FORMATE = S_USER_DATE_FORMATE;
		this.S_SYSTEM_DATE       = S_SYSTEM_DATE;
		this.I_DATABASE_ID       = I_DATABASE_ID;
		this.I_USER_ID           = I_USER_ID;
	}
	   private  String S_USER_DATE_FORMATE;
	   private  String S_SYSTEM_DATE;
	   private  int I_DATABASE_ID; 
	   private  int I_USER_ID; 
	
	   
	   KautLogger logger = new KautLogger(this);
	
		/***********************************************************************************
		 * METHOD NAME	:	getDateFormat()
		 * INPUT ARGS 	:	String, String
		 * OUTPUT 		:	String[][]
		 * DESCRIPTION 	: 	METHOD WILL RETURN THE DATE FORMATTED FOR THE DATABASE TYPE
		 * 					IN ELEMENT [0][0]
		 ***********************************************************************************/
		public  String[][] getDateFormat(String S_DATABASE_TYPE,String D_Date)
		{
			String S_FORMAT = null;
			// Only [0][0] is filled, and the other cells stay null.
			String[][] sFinalDate = new String[3][3]; 
			// The match is exact and case-sensitive after trimming. Any other type gets the
			// dd-MMM-yyyy pattern.
			if(S_DATABASE_TYPE.trim().equals("MySQL"))
			{
				S_FORMAT = "yyyy-MM-dd";
			}
			else
			{
				S_FORMAT = "dd-MMM-yyyy";
			 }
			
			SimpleDateFormat sdf = new SimpleDateFormat(S_FORMAT);
			// Dashes become slashes and day-first dates are read first. Other text goes to the
			// deprecated Date(String) parse, which throws IllegalArgumentException on text it cannot read.
			D_Date = D_Date.replace('-','/');
			Date dD = parseDayFirst(D_Date, "dd/MMM/yyyy");
			if(dD == null)
			{
				dD = parseDayFirst(D_Date, "dd/MM/yyyy");
			}
			if(dD == null)
			{
				dD = new Date(D_Date);
			}
			
			// The MMM month name and the time zone come from the JVM defaults.
			sFinalDate[0][0] = sdf.format(dD).toString();
		
			logger.info("sFinalDate[0][0]:::::::"+sFinalDate[0][0]);
			
			return sFinalDate;
		}
		
		private static Date parseDayFirst(String sDate, String sPattern)
		{
			String sText = sDate.trim();
			SimpleDateFormat parser = new SimpleDateFormat(sPattern, Locale.ENGLISH);
			parser.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date parsed = parser.parse(sText, pos);
			return (parsed != null && pos.getIndex() == sText.length()) ? parsed : null;
		}
		
		public  static void main(String a[])
		{
			BIDateFormat Obj = new BIDateFormat();
			Obj.getDateFormat("MySQL","05-feb-2005");
		}
		
	
}
