/*
 * A TimerTask that scheduleArchiving runs once a day at the configured time. Each run opens the
 * report-tool and repository connections and passes both to lcmReportMaster.changeState. The
 * finally block then closes everything, whatever the outcome.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class lcmArchiver extends TimerTask {
	
    public void run() {
        System.out.println("Archiving process started at" + new Date().getTime());
        lcmLogger logger = null;
        Connection rtCon = null;
        Connection myDBCon = null;

        try {
            cConnection userCon = new cConnection();
            rtCon = userCon.getReportToolConnection();
            myDBCon = userCon.getRepositoryDBConnection();

            logger = lcmLogger.getInstance();
   
            lcmReportMaster rm = new lcmReportMaster( "me", "mine", rtCon, myDBCon );
            rm.changeState();

            // Closed here on success and again in finally; closing an already closed JDBC
            // connection has no effect.
            rtCon.close();
            myDBCon.close();
        }
        catch ( lcmException e ) {
            if ( logger != null )
                logger.logBothln( "LcmException" );
            else
                System.out.println( "LcmException" );

            e.printStackTrace();
        }
        catch( Exception e ) {
            if( logger != null )
                logger.logBothln( "Sql Exception" );
            else
                System.out.println( "Sql Exception" );

            e.printStackTrace();
        }
        finally {
            try { if ( rtCon != null ) rtCon.close(); } catch ( Exception e ) { }
            try { if ( myDBCon != null ) myDBCon.close(); } catch ( Exception e ) { }
            //clean up
            try { if ( logger != null ) logger.cleanup(); } catch ( Exception e ) { }
        }
    }
    
    public void scheduleArchiving() {
        Timer timer = new Timer();
        Config  conf= Config.getInstance();
        String runTime = Config.DAILY_ARCHIVAL_TIME;
        // DAILY_ARCHIVAL_TIME is read with the hour from characters 0-1 and the minute from 3-4,
        // so "02:30" gives 2 and 30. A shorter or non-numeric value throws.
        int runHour = Integer.parseInt(runTime.substring(0,2));
        int runMin = Integer.parseInt(runTime.substring(3,5));;
 
	     // This is today's date at that hour and minute, keeping the current seconds. If that
	     // moment has passed, Timer runs the task immediately and then every 86,400,000 ms.
	     Calendar date = Calendar.getInstance();
	     date.set(Calendar.HOUR_OF_DAY, runHour);
	     date.set(Calendar.MINUTE, runMin);
	     System.out.println("Scheduler start hour"+runHour);
	     System.out.println("Scheduler start hour"+runMin);
        Date repaetedRunTime = date.getTime();
        // repeat once a day
        timer.scheduleAtFixedRate( new lcmArchiver(), repaetedRunTime,  24L * 60 * 60 * 1000 );
       
 
    }

    /**
     * The Timer thread is not a daemon, so the JVM keeps running after main returns.
     */
    public static void main( String[] args ) {
        lcmArchiver sheduler = new lcmArchiver();
        sheduler.scheduleArchiving();
        System.out.println("Archiving scheduler started at :" + new Date());
        System.out.println("Archiving tash scheduled");
    }
}
