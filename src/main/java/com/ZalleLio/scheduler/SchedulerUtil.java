/*
 * Converts scheduler date and time text to and from millisecond values. parseDateString splits
 * input into day, month, year, hour and minute strings with zero defaults; getDateTimeMillis runs
 * those through getInt and getTime to get epoch millis in the default time zone, and splitDateTime
 * reformats them for display. The hour-minute helpers treat a duration in millis using ONE_HOURX
 * and ONE_MINUTEX.
 */
package com.ZalleLio.scheduler;

import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
<p>
<b>SchedulerUtil.java</b>
<p> DESC: Utilities for Scheduler
 */
public class SchedulerUtil {


/**
 * Null, blank or non-numeric input gives 0, because Integer.parseInt throws NumberFormatException
 * for null too; " 12 " is trimmed to 12.
 */
public static 	int getInt(String strInt) {
		int retVal = 0;
		String xStr = strInt;
		if(xStr != null) {
			xStr = xStr.trim();
		}
		try {
			retVal = Integer.parseInt(xStr);
		} catch(NumberFormatException exp) {
			retVal = 0;
		}

		return retVal;
	}


/**
 * Any missing or bad field becomes 0. A zero day, month or year makes getTime return 0, so text
 * without a full date yields 0 rather than an error.
 */
public static 	long getDateTimeMillis(String xstartDate) {
		String[] startDateArray = null;
		int iday = 0;
		int imonth = 0;
		int iyear = 0;
		int ihr = 0;
		int imin = 0;

		long istartDate= 0;

		startDateArray = parseDateString(xstartDate);
		iday = getInt(startDateArray[0]);
		imonth = getInt(startDateArray[1]);
		iyear = getInt(startDateArray[2]);
		ihr = getInt(startDateArray[3]);
		imin = getInt(startDateArray[4]);

		istartDate = getTime(iyear, imonth, iday, ihr, imin);
		return istartDate;
	}

	/** This method converts year, month, day, hour, minute to milliseconds
	@param year, month, date, hour, min
	@return long
	*/
	public static long getTime(int year, int month, int date, int hour, int min){
		long lNanoTime = 0;
		// The calendar is cleared first so seconds and millis are 0, and month-1 converts the
		// 1-based month to Calendar's 0-based one.
		if(year != 0 && month != 0 && date != 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(year, month-1, date, hour, min);
			lNanoTime = calendar.getTimeInMillis();
			return lNanoTime;
		}
		return lNanoTime;
	}

	/** This method parses a comma separated list of day numbers
	 * @param dayString String
	 * @return int[]
	 */
	public static int[] parseString(String dayString){
			// Keeps positive values in input order, duplicates included: "1, 15,x,0" gives {1,
			// 15}. Returns null if no token parses at all.
			Vector dayVect= null;
			StringTokenizer tok=new StringTokenizer(dayString,",");
			String oneDay="";
			int iday=0;
			while(tok.hasMoreTokens()){
			 oneDay=tok.nextToken();

			 oneDay = (oneDay==null && oneDay.trim().length()<=0)?"0":oneDay.trim();
			 try {
			  iday = Integer.parseInt(oneDay);
			  // The vector is created on the first token that parses, even 0, so input "0" yields
			  // an empty array rather than null.
			  if(dayVect==null) dayVect= new Vector();
			  if(iday>0)
			   dayVect.add(""+iday);
			 } catch(NumberFormatException ex){
			 }

			}
			int[] days=null;
			if(dayVect!=null){
			 days = new int[dayVect.size()];
			 for(int i=0; i<dayVect.size();i++){
			  days[i] = Integer.parseInt((String)dayVect.elementAt(i));
			 }
			}

			return days;
	}

	/**
	 *
	 * @param xmillis long
	 * @return String
	 */
	public static String getHourMinute(long xmillis) {
		// Formats a duration as zero-padded "HH:mm": 34,200,000 ms is 9 hours with 1,800,000 ms
		// left, which is 30 minutes, giving "09:30". An input of 0 gives "".
		String sHrMin = "";

		String zPad = "00";
		if(xmillis == 0) return sHrMin;
		long ihr = xmillis/ONE_HOURX;
		long imin = xmillis - (ihr*ONE_HOURX);
		imin = imin/ONE_MINUTEX;
		sHrMin = ""+ihr;
		sHrMin = zPad.substring(0, 2-sHrMin.length())+sHrMin;
		sHrMin = sHrMin + ":" + zPad.substring(0, 2-(""+imin).length())+imin;
		return sHrMin;
	}
	/**
	 *
	 * @param str String
	 * @return long
	 */
	public static long getHourMinuteLong(String str) {
		// Reverses getHourMinute: "09:30" gives 9*3,600,000 + 30*60,000 = 34,200,000. Without a
		// colon the text is read as hours only, and bad parts count as 0.
		long ihrminVal = 0;
		if(str == null || str.trim().length()<0) return ihrminVal;
		String[] splitedVal = str.split(":");
		int ihr= getInt(splitedVal[0]);
		int imin = 0;
		if(splitedVal.length>=2) {
			imin = getInt(splitedVal[1]);			
		}
		ihrminVal = (ihr*ONE_HOURX)+(imin*ONE_MINUTEX);
		return ihrminVal;
	}

	/**
	 *
	 * @param str String
	 * @return String[]
	 */
	public static String[] splitHourMinute(String str) {
		// Null gives {"00","00"}; otherwise the raw split pieces, so "9" gives a one-element
		// array.
		String[] sHrMinute = {"00","00"};
			if(str == null || str.trim().length()<0) return sHrMinute;
			sHrMinute = str.split(":");
			return sHrMinute;
	}

	/**
	 *
	 * @param checkNumber int
	 * @param numberArray int[]
	 * @return boolean
	 */
	public static boolean checkNumberInArray(int checkNumber, int[] numberArray) {
		// A null array or a checkNumber of 0 returns false without scanning.
		boolean found = false;
		if(numberArray==null || checkNumber==0) return false;
		for(int i=0; i<numberArray.length; i++) {
			if(numberArray[i]==checkNumber) {
				found = true;
				break;
			}
		}
		return found;
	}

	/** This method splits the given date & time
	 * @param dateTime String
	 * @return String[]
	 */
	public static String[] splitDateTime(String dateTime) {
		// Date parts are joined with "/" as given, while hour and minute are padded to two digits,
		// so "9" and "5" give "09:05".
		String sDate = "00/00/0000";
		String sTime = "00:00";
		String[] sDateTime = {sDate, sTime};
			if(dateTime != null && dateTime.trim().length()>0) {
				String[] tmpStr = SchedulerUtil.parseDateString(dateTime);
				sDate = ""+tmpStr[0]+"/"+tmpStr[1]+"/"+tmpStr[2];
				sDateTime[0] = sDate;
				sTime = ""+tmpStr[3];
				String zPad = "00";
				sTime = zPad.substring(0, 2-sTime.length())+sTime;
				String smin = tmpStr[4];
				sTime = sTime +":"+ zPad.substring(0, 2-(""+smin).length())+smin;
				sDateTime[1] = sTime;
			} else {
				return sDateTime;
			}
			return sDateTime;
	}

	/** This method parse String Date into day, month, year, time(hour, min)
	 * @param date String
	 * @return String[]
	 */
	public static String[] parseDateString(String date) {
	String[] str={"00","00","0000", "00", "00"};
	int counter=0;
	// Delimiters are "-", "/" and space; ":" is not one, so the time stays a single token.
	StringTokenizer tokx=new StringTokenizer(date, "-/  ");
	String token="";
	// Only four tokens are read. The fourth splits at its first colon and anything after a second
	// colon is dropped, so "14:30:59" gives "14" and "30".
	while(tokx.hasMoreTokens() && counter<4) {
	 token=tokx.nextToken();
	 if(counter==3){
	  int index=token.indexOf(":");
	  if(index>0) {
	   str[3]=token.substring(0,index).trim();
	   str[4]=token.substring(index+1).split(":", -1)[0].trim();
	  } else
	   str[3]=token.trim();
	 } else
	  str[counter]=token.trim();
	 counter++;
	}
	return str;
	}


	//Used for calculate time
	static long ONE_MINUTEX = (60 * 1000);
	/**
	 * Equals 3,600,000; both constants are non-final, so reassigning them changes every conversion
	 * here.
	 */
	static long ONE_HOURX = ONE_MINUTEX * 60;

	/**
	 * RIHTNOW:       1
	 * ONCE:		  2
	 * RECURRING:	  3
	 * ADVONCE:       4
	 * EVERYDAY:      5
	 * EVERYWEEK:     6
	 * MONTHLY:       7
	 * SPECIALSCH:    8
	 */
	public static String[] SCHEDULARCODE = {"", "Right Now", "Once", "Recurring", "Advance Once", "Every Day", "Every Week", "Monthly", "Special Schedule"};
	/**
	 * Codes index SCHEDULARCODE, so SCHEDULARCODE[EVERYWEEK] is "Every Week".
	 */
	public static int RIHTNOW = 1;
	public static int ONCE = 2;
	public static int RECURRING = 3;
	public static int ADVONCE = 4;
	public static int EVERYDAY = 5;
	public static int EVERYWEEK = 6;
	public static int MONTHLY = 7;
	public static int SPECIALSCH = 8;
}
