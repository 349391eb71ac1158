/*
 * SchedulerBean keeps one schedule record of the RT_REPORT_SCHEDULER_M table in package-private
 * fields, which are filled either by its setters or by getSingleRecord while a row is read. The
 * read methods return each row as an ArrayList of strings whose slots follow the RT_SCH_* index
 * constants, and makeScheduleString turns such a list into readable text chosen by the schedule
 * code. Each database method opens a connection through cConnection, keeps the connection,
 * statement and result set in shared instance fields, and closes them in its finally block.
 * insertUpdateRecord binds the record fields directly, so they must be set or loaded before it is
 * called.
 */
package com.ZalleLio.scheduler;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class SchedulerBean {

	public SchedulerBean() {
		super();
	}


	/**
	 * Reads each slot by its RT_SCH_* index, turns the numeric ones into ints with
	 * SchedulerUtil.getInt, and switches on the schedule code. Codes 1 to 8 build a sentence. A
	 * null list or any other code returns "". For example, code 5 with repeat days 2 and no
	 * interval gives "Every 2 day at <time>  starting <date>", with " ending <end date>" added
	 * only when the end date passes the check below.
	 */
	public String makeScheduleString(ArrayList singleRecord){

		int iSchId  =0;
		int iSchCode =0;
		int iRepId =0;
		int iRepeate =0;
		long iRepS_hrmin =0;
		long iRepE_hrmin =0;
		int iRepWeek =0;
		String sStartDate="";
		String sEndDate="";
		String sSchString="";
		String sTmpString ="";
        String sRepStartHrMin="";
        String sRepEndHrMin="";
         
		String sRepDays="";
		String sRepWeeks="";
		String sRepMonths="";
		String sRepWeekDays="";
		String sOccurance="";
		String sScheduleName ="";

		int[] iweekdays = null;
		if(singleRecord != null){
			sTmpString =(String)singleRecord.get(RT_SCH_ID);
			iSchId = SchedulerUtil.getInt(sTmpString);
			sTmpString =(String)singleRecord.get(RT_SCH_REPORTID);
			iRepId = SchedulerUtil.getInt(sTmpString);
			sTmpString =(String)singleRecord.get(RT_SCH_CODE);
			iSchCode = SchedulerUtil.getInt(sTmpString);
			
			sStartDate=(String)singleRecord.get(RT_SCH_STARTDATE_TIME);
			sEndDate=(String)singleRecord.get(RT_SCH_ENDDATE_TIME);

			sTmpString =(String)singleRecord.get(RT_SCH_REPEATIVE);
			iRepeate  = SchedulerUtil.getInt(sTmpString);

			sRepStartHrMin =(String)singleRecord.get(RT_SCH_REP_HRMIN);
			sRepEndHrMin =(String)singleRecord.get(RT_SCH_REP_END_HRMIN);
			
			sRepWeekDays=(String)singleRecord.get(RT_SCH_WEEKDAYS);
			sRepDays=(String)singleRecord.get(RT_SCH_REP_DAYS);
			sRepWeeks=(String)singleRecord.get(RT_SCH_REP_WEEKS);
			sRepMonths=(String)singleRecord.get(RT_SCH_REP_MONTHS);

			sOccurance=(String)singleRecord.get(RT_SCH_OCCURANCE);

			// Index 0 of each split is used as the date and index 1 as the time, so every case
			// that reads the time needs a start value holding both parts.
			String[] sdatTime  = SchedulerUtil.splitDateTime(sStartDate);
			String[] edatTime  = SchedulerUtil.splitDateTime(sEndDate);
			sScheduleName = (String)singleRecord.get(RT_SCH_DESCRIPTION);

			// Index 0 is empty and 1 to 7 are the weekday names. 8 and 12 give "Day", 9 and 10 the
			// first or last day of the month, and 11 "Weekday". In spNames, index 1 to 5 are the
			// ordinals used by code 8.
			String[] dayNames = { "", "Sunday", "Monday", "Tuesday", "Wednesday",
					"Thrusday", "Friday", "Saturday", "Day","First day of every Month", "Last day of every Month", "Weekday", "Day"};
			String[] spNames = { "", "First", "Second", "Third", "Fourth","Last"}; 

			// Only the first weekday code is read, except in code 6, which walks through all of
			// them.
			iweekdays = SchedulerUtil.parseString(sRepWeekDays);
			iRepS_hrmin=SchedulerUtil.getHourMinuteLong(sRepStartHrMin);
			iRepE_hrmin=SchedulerUtil.getHourMinuteLong(sRepEndHrMin);

			int iRepMonth = SchedulerUtil.getInt(sRepMonths);
			int iRepday = SchedulerUtil.getInt(sRepDays);
			iRepWeek = SchedulerUtil.getInt(sRepWeeks);
			int ioccurance = SchedulerUtil.getInt(sOccurance);
			int idayOrWeek=0;
			
			String kString="";
			String strTmpx ="";
			String[] sendDatex=null;
			switch(iSchCode){
				// Codes 1 and 2 both produce "Once At <time>  on <date>".
				case 1:/* Once */
				case 2:{
					sSchString  =  "Once At " + sdatTime[1] +"  on " + sdatTime[0];
				}
				break;
				case 3:/* Every WeekDays */{
					sSchString = "Every ";
					if(iweekdays != null){
						// Accepts a first code from 1 to 11, so codes 8 to 11 print "Day", the
						// month-day phrases or "Weekday". A code outside that range, or no codes
						// at all, leaves the text as "Every ".
						if(iweekdays[0] >=1 && iweekdays[0] <=11 ){
							sSchString += dayNames[iweekdays[0]] +" on "+sdatTime[1];
						}
					}
				}
				break;

				case 4:/* repeative */{
					// With both interval values at zero, the repeating code falls back to the same
					// text that codes 1 and 2 give.
					if(iRepE_hrmin==0 && iRepS_hrmin==0){
						sSchString =  "Once At " + sdatTime[1] +"  on " + sdatTime[0];
						break;
					}
					sSchString = "Once at "+getRepString(sdatTime[1],iRepS_hrmin,iRepE_hrmin,sRepStartHrMin,sRepEndHrMin);
					sSchString += " on "+sdatTime[0];
				
				}
				break;
				case 5:/* every day*/{
					kString = "Every ";
					// A count of 1 is left out, giving "Every  day at". A count of 3 gives "Every
					// 3 day at".
					kString += ((iRepday==1)?"":""+iRepday)+" day at";
					strTmpx="";
					if(iRepE_hrmin==0 && iRepS_hrmin==0)
						sSchString = kString+" "+sdatTime[1]+" ";
					else{
						strTmpx=getRepString(sdatTime[1],iRepS_hrmin,iRepE_hrmin,sRepStartHrMin,sRepEndHrMin);
						sSchString = kString+" "+strTmpx;
					}
					sSchString +=" starting "+sdatTime[0];
					sendDatex=SchedulerUtil.parseDateString(edatTime[0]);
					// " ending" is added only when parseDateString returns an array whose first
					// part is neither "00" nor "0000" and whose second part is not "00". Codes 6
					// to 8 repeat this same check.
					if(sendDatex !=null && !sendDatex[0].equals("00") && !sendDatex[1].equals("00") && !sendDatex[0].equals("0000"))
						sSchString +=" ending "+edatTime[0];
				}
				break;
				case 6:/* every week*/{
					kString = "Every ";
					kString += ((iRepWeek==1)?"":""+iRepWeek)+" week on ";

					// Keeps only codes 1 to 7, each followed by ",  ". For example, codes 2 and 4
					// with a repeat of 1 week give "Every  week on Monday,  Wednesday,   at ".
					for(int i=0;(iweekdays !=null && i< iweekdays.length);i++)
						if(iweekdays[i] >=1 && iweekdays[i] <=7 ){
							kString += dayNames[iweekdays[i]] +",  ";
						}
					kString +=" at ";
					if(iRepE_hrmin==0 && iRepS_hrmin==0)
						sSchString = kString+" "+sdatTime[1]+" ";
					else{
						strTmpx=getRepString(sdatTime[1],iRepS_hrmin,iRepE_hrmin,sRepStartHrMin,sRepEndHrMin);
						sSchString = kString+" "+strTmpx;
					}
					sSchString +=" starting "+sdatTime[0];
					sendDatex=SchedulerUtil.parseDateString(edatTime[0]);
					if(sendDatex !=null && !sendDatex[0].equals("00") && !sendDatex[1].equals("00") && !sendDatex[0].equals("0000"))
						sSchString +=" ending "+edatTime[0];
				}
				break;
				case 7:/* every month*/{
					kString = "";
					// A first code of 11 prints "Weekday" with the repeat-weeks count, and 12
					// prints "Day" with the repeat-days count. Any other code leaves the label
					// empty and the number at 0, giving "  0 of every ". For example, code 12,
					// days 15 and months 1 give "Day  15 of every  month   at ".
					if(iweekdays !=null && (iweekdays[0] == 11 || iweekdays[0] == 12)){
						kString =dayNames[iweekdays[0]];
						idayOrWeek = (iweekdays[0] == 11)?iRepWeek:iRepday;
					}
					kString += "  "+ idayOrWeek +" of every ";

					// A count of 1 gives " month ", while a count such as 3 gives "3 months" with
					// no leading space.
					kString += ((iRepMonth==1)?" month ":""+iRepMonth+" months")+"  at ";
					if(iRepE_hrmin==0 && iRepS_hrmin==0)
						sSchString = kString+" "+sdatTime[1]+" ";
					else{
					String strTmpx1=getRepString(sdatTime[1],iRepS_hrmin,iRepE_hrmin,sRepStartHrMin,sRepEndHrMin);
					sSchString = kString+" "+strTmpx1;
					}
					sSchString +=" starting "+sdatTime[0];
					sendDatex=SchedulerUtil.parseDateString(edatTime[0]);
					if(sendDatex !=null && !sendDatex[0].equals("00") && !sendDatex[1].equals("00") && !sendDatex[0].equals("0000"))
						sSchString +=" ending "+edatTime[0];
				}
				break;
				case 8:/* every month by weekdays*/{
					// Occurrence values above 5 become 5, which selects "Last" in spNames.
					ioccurance = (ioccurance >5)?5:ioccurance;
					kString =spNames[ioccurance];
					
					if(iweekdays != null){
						if(iweekdays[0] >=1 || iweekdays[0] <=12 )
							kString += (" "+dayNames[iweekdays[0]] + " of  every ");
					}
					kString += ((iRepMonth==1)?" month ":""+iRepMonth+" months")+"  at ";

					if(iRepE_hrmin==0 && iRepS_hrmin==0)
						sSchString = kString+" "+sdatTime[1]+" ";
					else{
					String strTmpx1=getRepString(sdatTime[1],iRepS_hrmin,iRepE_hrmin,sRepStartHrMin,sRepEndHrMin);
					sSchString = kString+" "+strTmpx1;
					}
					sSchString +=" starting "+sdatTime[0];
					sendDatex=SchedulerUtil.parseDateString(edatTime[0]);
					if(sendDatex !=null && !sendDatex[0].equals("00") && !sendDatex[1].equals("00") && !sendDatex[0].equals("0000"))
						sSchString +=" ending "+edatTime[0];
				}
				break;

			}
		}

		return sSchString;
	}	
	/**
	 * Builds the interval text from the start hour/minute string, not from the long values; those
	 * only decide whether any text is returned. If the split gives hour 1 and minute 30, strx is
	 * "1 hour 30 minutes ", and the result is "1 hour 30 minutes  interval from <start> to <end
	 * hr/min>". A zero hour or minute is left out of the text.
	 */
	private String  getRepString(String start,long irepStart,long iepEnd,String sStartHrMin,String sEndHrMin){
		String retString = "";
		String sStartHourMinute[] = SchedulerUtil.splitHourMinute(sStartHrMin);
		 int ihr=0;
		 int imin=0;
		 String strx="";
		 if(sStartHourMinute!=null){
			 ihr = SchedulerUtil.getInt(sStartHourMinute[0]);
			 // A split with only one part is taken as hours alone, with minutes 0.
			 imin =(sStartHourMinute.length >=2 )?SchedulerUtil.getInt(sStartHourMinute[1]):0;
		 }
		 
		 if(ihr!=0)
			 strx=ihr+" hour ";
		 if(imin!=0)
			 strx+=imin+" minutes ";
		 
		if(irepStart==0 && iepEnd==0){
			retString= "";
		}else{
			retString= ""+strx+" interval from "+start+" to "+sEndHrMin;
		}
		return retString;
	}
	/**
	 * Returns one list per matching row, each built by getSingleRecord. Reading each row also
	 * overwrites the bean's record fields, so after the loop they hold the last row. The result is
	 * null if there is no connection or the query fails, and an empty list when no row matches.
	 */
	public ArrayList  getRecordReportId(int iReportId){
		
	  ArrayList recContainer=null;
	  ArrayList oneRecord=null;
	  String selQuery =   "Select * from RT_REPORT_SCHEDULER_M Where RT_SCH_REPORTID="+iReportId;
	  
	  System.out.println("selQuery ? " + selQuery);
	  	 
	  
	  cConn = new cConnection();

	try {
		schConn = cConn.getReportToolConnection();
		if( schConn != null){
			 stmt = schConn.createStatement();
			 rset = stmt.executeQuery(selQuery);
			// The container is created only after the query has run, so a failed query leaves the
			// result null rather than empty.
			recContainer = new ArrayList();
			System.out.println(" In SchedulerBean.getRecordReportId");
			while(rset.next()){
				oneRecord  = new ArrayList();
				// The empty list made on the line above is replaced here by the list that
				// getSingleRecord builds.
				oneRecord = getSingleRecord(rset);
				recContainer.add(oneRecord); 
			}
		}
	} catch (Exception ex) {
		System.out.println("Error in getRecord() SchedularBean.java "+ex.getMessage());
	}finally{
		try{
			// Closed in reverse order of opening. Any failure while closing is only printed.
			if (rset!= null) rset.close();
			if (stmt != null) stmt.close();
			if (schConn != null) schConn.close();
		}catch(Exception fExp){
			System.out.println("Error in getRecord() SchedularBean.java "+fExp.getMessage());
		}
	}
	return recContainer;
	}
	/**
	 * Returns the flat field list of the first matching row, not wrapped in an outer list, or null
	 * when no row matches or the query fails. As with getRecordReportId, the record fields are
	 * loaded as a side effect.
	 */
	public ArrayList  getRecordScheduleId(int iSchIdx){
		
		  ArrayList recContainer=null;
		  ArrayList oneRecord=null;
		  String selQuery =   "Select * from RT_REPORT_SCHEDULER_M Where RT_SCH_ID="+iSchIdx;
		  System.out.println("selQuery ? " + selQuery);
		  	 
		  cConn = new cConnection();

		try {
			schConn = cConn.getReportToolConnection();
			if( schConn != null){
				 stmt = schConn.createStatement();
				 rset = stmt.executeQuery(selQuery);
				// Only the first row is read, even if several rows share the id.
				if(rset.next()){
					recContainer = new ArrayList();
					recContainer = getSingleRecord(rset);
					
				}
			}
		} catch (Exception ex) {
			System.out.println("Error in getRecord() SchedularBean.java "+ex.getMessage());
		}finally{
			try{
				if (rset!= null) rset.close();
				if (stmt != null) stmt.close();
				if (schConn != null) schConn.close();
			}catch(Exception fExp){
				System.out.println("Error in getRecord() SchedularBean.java "+fExp.getMessage());
			}
		}
		return recContainer;
	}
	/**
	 * Copies the current row into the record fields, then builds the list in the same order as the
	 * RT_SCH_* constants, with numbers stored as strings. Every adding step comes after all the
	 * reads, so an SQLException leaves an empty list, while some fields may already have been
	 * overwritten.
	 */
	private   ArrayList  getSingleRecord(ResultSet rset){
		ArrayList oneRecord=null;
		oneRecord  = new ArrayList();
		try{
			 reportId  = rset.getInt("RT_SCH_ReportID");
			 startDate = rset.getString("RT_SCH_STARTDATE_TIME");
			 endDate = rset.getString("RT_SCH_ENDDATE_TIME");
			 repeative = rset.getInt("RT_SCH_REPEATIVE");
			 rptHourMin= rset.getString("RT_SCH_REP_HRMIN");
			 rptEndHourMin= rset.getString("RT_SCH_REP_END_HRMIN");
			 weekdays = rset.getString("RT_SCH_WEEKDAYS");
			 rptDays = rset.getInt("RT_SCH_REP_DAYS");
			 rptWeeks = rset.getInt("RT_SCH_REP_WEEKS");
			 rptMonths = rset.getInt("RT_SCH_REP_MONTHS");
			 rptOccurance = rset.getInt("RT_SCH_OCCURANCE");
			 nextSchDateTime = rset.getLong("RT_SCH_NEXTDATETIME");
			 ischCode = rset.getInt("RT_SCH_CODE");
			 sSchName = rset.getString("RT_SCH_DESCRIPTION");
			 iSchId = rset.getInt("RT_SCH_ID");
			 ischCode  = rset.getInt("RT_SCH_CODE");
			 
			 
    		// This order must match the index constants 0 to 14. makeScheduleString reads its
    		// values back by those positions.
    		oneRecord.add(""+iSchId);
			oneRecord.add(""+reportId);
			oneRecord.add(""+ischCode);
			oneRecord.add(startDate);
			oneRecord.add(endDate);
			oneRecord.add(""+repeative);
			oneRecord.add(rptHourMin);
			oneRecord.add(rptEndHourMin);
			oneRecord.add(weekdays);
			oneRecord.add(""+rptDays);
			oneRecord.add(""+rptWeeks);
			oneRecord.add(""+rptMonths);
			oneRecord.add(""+rptOccurance);
			oneRecord.add(""+nextSchDateTime);
			oneRecord.add(sSchName);
	 
		}catch (SQLException sqlExp) {
			sqlExp.printStackTrace();
		}
		return oneRecord;
	}

	
	public void insertUpdateRecord(int ischedularId,String sEditFlag){
	
		// Only the flag "2" deletes. Any other value, including null, inserts or updates.
		if(sEditFlag !=null && sEditFlag.equals("2") ){
			deleteRecord(ischedularId);
		}else{
			insertUpdateRecord(ischedularId);
		}
	}
	/**
	 * Deletes by schedule id. Errors are printed and not rethrown, so the caller cannot tell
	 * whether the row was removed.
	 */
	public void deleteRecord(int ischedularId){
		  cConn = new cConnection();
		  String selQuery = "delete  from RT_REPORT_SCHEDULER_M Where RT_SCH_ID="+ischedularId;
		  try {
				schConn = cConn.getReportToolConnection();
				if( schConn != null){
					stmt = schConn.createStatement();
					stmt.execute(selQuery);
				}
			} catch (Exception ex) {
				System.out.println("Error in getRecord() SchedularBean.java "+ex.getMessage());
				ex.printStackTrace();
			}finally{
				try{
					if (rset!= null) rset.close();
					if (stmt != null) stmt.close();
					if (pstmt != null) pstmt.close();
					if (schConn != null) schConn.close();
				}catch(Exception fExp){
					System.out.println("Error in getRecord() SchedularBean.java "+fExp.getMessage());
				}
			}
	}
	/**
	 * Counts the rows with this id and chooses an UPDATE when there is at least one, or an INSERT
	 * otherwise. Both statements take their values from the record fields. Any failure is rethrown
	 * as a RuntimeException after the finally block has closed the resources.
	 */
	public void insertUpdateRecord(int ischedularId){
		String selQuery = "Select count(*)from RT_REPORT_SCHEDULER_M Where RT_SCH_ID="+ischedularId;
		cConn = new cConnection();
		long istartDate = 0;
		long iendDate =0;
		try {
			schConn = cConn.getReportToolConnection();
			if( schConn != null){
				stmt = schConn.createStatement();
				rset = stmt.executeQuery(selQuery);
				int recordCount = 0;
				if( rset != null ){
					if(rset.next()){
						recordCount = rset.getInt(1);
					}
				}
				
				System.out.println(" InSchedularBean.insertUpdateRecord()  selQuery ? " + selQuery+ "  recordCount ? " + recordCount  );
				// This is the running parameter index. UPDATE has 16 placeholders with the id
				// written into its WHERE clause, while INSERT has 17 with the report id first.
				// After the insert branch, i is 1, so the shared bindings below fill positions 2
				// to 17 there and 1 to 16 for an update.
				int i=0;
				
				if(recordCount >=1){
					 String updSql = 
						"Update RT_REPORT_SCHEDULER_M set "+
						"RT_SCH_STARTDATE_TIME = ? ,"+
						"RT_SCH_ISTARTDATETIME =?,"+
						
						"  RT_SCH_ENDDATE_TIME= ?,"+
						"RT_SCH_IENDDATETIME=?,"+
						
						" RT_SCH_REPEATIVE = ? ,"+
						"RT_SCH_REP_HRMIN = ? , "+
						"RT_SCH_REP_END_HRMIN = ? ,"+
						"RT_SCH_WEEKDAYS = ? , "+
						"RT_SCH_REP_DAYS = ? , "+
						"RT_SCH_REP_WEEKS = ? , "+
						"RT_SCH_REP_MONTHS = ? ,"+
						"RT_SCH_OCCURANCE = ? , "+
						"RT_SCH_NEXTDATETIME = ?, "+
						"RT_SCH_CODE= ? , "+
						"RT_SCH_DESCRIPTION=? , "+
						"RT_SCH_SNEXTDATETIME=? "+
						"where RT_SCH_ID="+ischedularId;
					this.pstmt=schConn.prepareStatement(updSql);
				}else{
					String insSql = "Insert Into  RT_REPORT_SCHEDULER_M ("+
							" RT_SCH_ReportID,"+
							" RT_SCH_STARTDATE_TIME,"+
							"RT_SCH_ISTARTDATETIME ,"+
							" RT_SCH_ENDDATE_TIME,"+
							
							"RT_SCH_IENDDATETIME,"+
							" RT_SCH_REPEATIVE  ,"+

							"RT_SCH_REP_HRMIN , "+
							"RT_SCH_REP_END_HRMIN ,"+
							"RT_SCH_WEEKDAYS , "+
							"RT_SCH_REP_DAYS  , "+
							"RT_SCH_REP_WEEKS  , "+
							"RT_SCH_REP_MONTHS  ,"+
							"RT_SCH_OCCURANCE ,"+
							"RT_SCH_NEXTDATETIME, "+
							"RT_SCH_CODE, "+
							"RT_SCH_DESCRIPTION, "+
							"RT_SCH_SNEXTDATETIME ) "+
							"VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"+") ";
					this.pstmt=schConn.prepareStatement(insSql);
					// the report id is only bound on insert
					i++;
					this.pstmt.setInt(i, reportId);

				}
				
				// Each date is written twice, once as the original string and once as the
				// millisecond value that SchedulerUtil.getDateTimeMillis returns for the I*
				// columns.
				istartDate = SchedulerUtil.getDateTimeMillis(startDate);
				iendDate = SchedulerUtil.getDateTimeMillis(endDate);
				
				System.out.println(" in SchedularBean ? " + rptWeeks);
				
				this.pstmt.setString(++i, startDate); 
				this.pstmt.setLong(++i, istartDate); 
				
				this.pstmt.setString(++i, endDate); 
				this.pstmt.setLong(++i, iendDate); 
				 
				this.pstmt.setInt(++i, repeative);
				this.pstmt.setString(++i, rptHourMin);
				
				this.pstmt.setString(++i, rptEndHourMin);
				
				this.pstmt.setString(++i,weekdays);
				
				this.pstmt.setInt(++i, rptDays);
				
				this.pstmt.setInt(++i, rptWeeks);
				
				this.pstmt.setInt(++i, rptMonths);
				
				this.pstmt.setInt(++i, rptOccurance);
				 
				this.pstmt.setLong(++i, nextSchDateTime);

				

				this.pstmt.setInt(++i, ischCode);
				
				this.pstmt.setString(++i, sSchName);
				// The RT_SCH_SNEXTDATETIME column is always written as an empty string, on both
				// insert and update.
				this.pstmt.setString(++i, "");
				

				
					this.pstmt.execute();
				
			}
		} catch (Exception ex) {
			System.out.println("Error in getRecord() SchedularBean.java "+ex.getMessage());
			ex.printStackTrace();
			// The exception is rethrown after it is logged. The finally block still runs and
			// closes the handles.
			throw new RuntimeException(ex);
		}finally{
			try{
				if (rset!= null) rset.close();
				if (stmt != null) stmt.close();
				if (pstmt != null) pstmt.close();
				if (schConn != null) schConn.close();
			}catch(Exception fExp){
				System.out.println("Error in getRecord() SchedularBean.java "+fExp.getMessage());
			}
		}
	
	}
	/**
	 * Turns a date string into "d/m/yyyy-23:59", or "00/00/0000" when any part is zero.
	 */
	 String setEndDateComplete(String xstartDate){
		// Expects parseDateString to return at least three parts, read as day, month and year. The
		// output is rebuilt from the parsed integers, so any time in the input is replaced by
		// 23:59.
		String startDateArray[] = SchedulerUtil.parseDateString(xstartDate);
		int idayx =0;
		int imonx =0;
		int iyearx =0;
		idayx  = SchedulerUtil.getInt(startDateArray[0]);
		imonx  = SchedulerUtil.getInt(startDateArray[1]);
		iyearx =  SchedulerUtil.getInt(startDateArray[2]);
		String datestr="";
		if(iyearx  ==0 || imonx == 0 || idayx  ==0){
				datestr = "00/00/0000";
		}else{
			 datestr = idayx+"/"+imonx+"/"+iyearx+"-23:59";
		}
		
		return datestr;
	}

/************** Getter and setter Methods **********************/
public void setReportId(int reportId) {
	this.reportId = reportId;
}
public int getReportId() {
	return this.reportId;
}
public void setStartDate(String startDate) {
	this.startDate = startDate;
}
public String getStartDate() {

	return this.startDate;
}
public void setEndDate(String endDate) {
	// Unlike setStartDate, this stores the value in the normalized form that setEndDateComplete
	// produces, not as given.
	this.endDate = setEndDateComplete(endDate);
}
public String getEndDate() {
	return this.endDate;
}
public void setRepeative(int repeative) {
	this.repeative = repeative;
}
public int getRepeative() {
	return this.repeative;
}
public String getRepStHrMinute() {
	return this.rptHourMin;
}
public void setRepStHrMinute(String rptHourMin) {
	this.rptHourMin = rptHourMin;
}
public void setRepEndHrMinute(String rptEndHourMin) {
	this.rptEndHourMin = rptEndHourMin;
}
public String getRepEndHrMinute() {
	return this.rptEndHourMin;
}
public void setRepDays(int rptDays) {
	this.rptDays = rptDays;
}
public int getRepDays() {
	return this.rptDays;
}
public int getRepWeeks() {
	return this.rptWeeks;
}

public void setRepWeeks(int rptWeeks) {
	this.rptWeeks = rptWeeks;
}
public void setWeekDays(String weekdays) {
	this.weekdays = weekdays;
}
public String getWeekDays() {
	return this.weekdays;
}
public void setRepOccurance(int rptOccurance) {
	this.rptOccurance = rptOccurance;
}
public int getRepOccurance() {
	return this.rptOccurance;
}
public void setNextSchedule(long nextSchDateTime) {
	this.nextSchDateTime = nextSchDateTime;
}
public long getNextSchedule() {
	return this.nextSchDateTime;
}
public void setRepMonths(int rptMonths) {
	this.rptMonths = rptMonths;
}
public int getRepMonths() {
	return this.rptMonths;
}
public void setSchCode(int ischCode){
   this.ischCode=ischCode;
}
public int getSchCode() {
	return this.ischCode;
}
public void setSchName(String sSchName){
   this.sSchName=sSchName;
}
public String getSchName() {
	return this.sSchName;
}
public void setScheduleId(int iSchId){
   this.iSchId=iSchId;
}
public int getScheduleId() {
	return this.iSchId;
}

/********* Fields **********************/
cConnection cConn= null;
/**
 * These JDBC handles are shared by every database method. Each method reassigns the ones it uses
 * and closes them in its finally block.
 */
Statement stmt  = null;
Statement stmt1  = null;
ResultSet rset = null;
Connection schConn  = null;
PreparedStatement  pstmt = null;

/**
 * These are the record fields. They are filled by the setters or by getSingleRecord, and
 * insertUpdateRecord binds them.
 */
String startDate 		= "";
String endDate 			= "";
int iSchId = 0;
int	repeative=0;
String	rptHourMin="";
String	rptEndHourMin="";
String	weekdays="";
int	rptDays=0;
int	rptWeeks=0;
int rptMonths=0;
int	rptOccurance=0;
long nextSchDateTime= 0;
int reportId =0;
int ischCode =0;
String sSchName ="";
/***** These constants give the position of each field in a record *********/
static public int RT_SCH_ID  								=0;
static public int RT_SCH_REPORTID=1;
static public int RT_SCH_CODE=2;
static public int RT_SCH_STARTDATE_TIME=3;
static public int RT_SCH_ENDDATE_TIME=4;
static public int RT_SCH_REPEATIVE=5;

static public int RT_SCH_REP_HRMIN=6;
static public int RT_SCH_REP_END_HRMIN=7;

static public int RT_SCH_WEEKDAYS=8;
static public int RT_SCH_REP_DAYS=9;
static public int RT_SCH_REP_WEEKS=10;
static public int RT_SCH_REP_MONTHS=11;
static public int RT_SCH_OCCURANCE=12;
static public int RT_SCH_NEXTDATETIME=13;
/**
 * The description is the last slot, so every list that getSingleRecord builds holds 15 entries.
 */
static public int RT_SCH_DESCRIPTION=14;


}
