/*
 * Loads query results into a paged CachedRowSet and lets callers read a chosen range of records
 * one page at a time. Rows come either from running the SQL on a connection or from populating
 * from an existing ResultSet. execute must run first; after that, populateNthPage positions the
 * cache on a record range and nextRow walks only the rows of that range. When serialization is
 * enabled, execute also fills a second row set, and the inner writer serializes each of its pages
 * into a Vector of byte buffers. Populating and paging from the shared result set are bracketed by
 * resultSetLock acquire and release.
 */
package com.ZalleLio.BI;

import com.ZalleLio.util.KautLogger;
import com.sun.rowset.CachedRowSetImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.sql.RowSetMetaData;
import javax.sql.rowset.CachedRowSet;

public class BI_cache
{   
    /**
     * Paged row set that callers read through populateNthPage and nextRow; its page size is set to
     * maxRows in the constructors.
     */
    CachedRowSet cache;
    /**
     * Source result set when built from one; both the main cache and the serialize copy populate
     * from this same object.
     */
    ResultSet resultSet;
    
    /**
     * Rows per page and also the width of the cached record range, e.g. 5000 gives records 1..5000
     * after execute.
     */
    int maxRows;
    Connection con;
    boolean enableSerialize;
    String sql;
    private boolean executed;
    private RowSetMetaData rsmd;
    private int colCount;
    /**
     * startLineInCache and endLineInCache are 1-based absolute record numbers spanned by the
     * loaded page; they stay 0 until the result-set path of execute or populateNthPage loads a
     * page.
     */
    private int startLineInCache; //RECORD number of cache
    private int endLineInCache;   //RECORD number of cache
    /**
     * userStartLine and userEndLine are the requested range expressed as row numbers inside the
     * cached page, counted from 1; nextRow compares cache.getRow against them.
     */
    private int userStartLine;
    private int userEndLine;
       
    //cache writer threads 
    private biDataCacheThread dataWriterThread;
    private CachedRowSet dataCacheThreadCache ;
    /**
     * Receives one serialized byte buffer per page of dataCacheThreadCache, in page order.
     */
    private Vector dataCacheWriterContainer;
    /**
     * Created with 1 in init; acquire and release pairs around it bracket every populate and
     * nextPage that reads the shared result set.
     */
    private Semaphore  resultSetLock;
    
    KautLogger logger = new KautLogger(this);
    /**
     * Resets all state to empty defaults and creates the lock; both constructors call it first, so
     * their later assignments override these values.
     */
    private void init()
    {
        colCount = 0;
        maxRows = 0;
    	enableSerialize = false;
        executed = false;
        sql = "";
        con = null;
        rsmd = null;
        resultSet = null;
        dataWriterThread = null;
        dataCacheThreadCache = null;
        startLineInCache = 0;
        endLineInCache = 0;
        userStartLine = 0;
        userEndLine = 0;
        resultSetLock = new Semaphore(1);
    }
    
     public BI_cache()
    {
        init();
    }
    
    /**
     * Connection-based setup: execute will run sql on con. The command is set only for non-empty
     * SQL, and setPageSize makes the row set load at most maxRows rows at a time so later pages
     * come from nextPage. An SQLException here is only logged, leaving the object partly built.
     */
    public BI_cache(int b_maxRows, Connection b_con, String b_sql, boolean b_enableSerialize)
    {
        init();
        con = b_con;
        maxRows = b_maxRows ;
        enableSerialize = b_enableSerialize;
        sql = b_sql;
        
        try
        {
           cache = new CachedRowSetImpl();
           if(sql != null && ! sql.equals(""))
              cache.setCommand(sql);
           cache.setPageSize(maxRows);
           
           if(enableSerialize)
           {
               dataCacheThreadCache = new CachedRowSetImpl(); 
               if(sql != null && ! sql.equals(""))
               dataCacheThreadCache.setCommand(sql);
               dataCacheThreadCache.setPageSize(maxRows);
           }
        }
        catch(SQLException e)
        { 
          logger.error("Error:",e);  
        }
    }
    
    /**
     * Result-set-based setup: sql stays empty from init, so no command is set and execute takes
     * the populate path.
     */
    public BI_cache(int b_maxRows, ResultSet b_rs, boolean b_enableSerialize)
    {
        init();
        maxRows = b_maxRows ;
        enableSerialize = b_enableSerialize;
        resultSet = b_rs;
        
        try
        {
           cache = new CachedRowSetImpl();
           if(sql != null && ! sql.equals(""))
              cache.setCommand(sql);
           cache.setPageSize(maxRows);
           
           if(enableSerialize)
           {
               dataCacheThreadCache = new CachedRowSetImpl(); 
               if(sql != null && ! sql.equals(""))
                  dataCacheThreadCache.setCommand(sql);
               dataCacheThreadCache.setPageSize(maxRows);
           }
        }
        catch(SQLException e)
        { 
          logger.error("Error1:",e);  
        }
    }
    
    /**
     * The row set's getMaxRows result is discarded; the value returned is the page size given to
     * the constructor, and a failure of that call is only logged.
     */
    public int getmaxRows() {
	try {
		cache.getMaxRows();
	         } catch(SQLException e) {
        		logger.error("Error2:", e);
	}
	
        return this.maxRows;
    }
    
     public CachedRowSet getCachedRows() {
        return this.cache;
    }
     
    /**
     * Loads the first page and records column metadata; it must run before debug, populateNthPage
     * or nextRow, since executed and colCount are set only here. A connection takes precedence
     * over a result set. Timing and memory figures around the work are only logged.
     */
    public void execute()
    {
    	try
        {
            long start = System.currentTimeMillis(); 
            SizeOf.runGC(); 
            long startMem = SizeOf.usedMemory() ;
            
                if(cache != null)
                {
                        if(con != null)
                        {    try {    
                                     cache.execute(con);
                                } catch(Exception e3) { logger.error("Error31:",e3); }
                        }
                        else if(resultSet != null)
                        {
                             // The result-set populate starts at record 1, so the cached range
                             // becomes 1..maxRows, e.g. 1..5000.
                             resultSetLock.acquire();    
                             try
                             {
                                 cache.populate(resultSet, 1);
                                 startLineInCache = 1;
                                 endLineInCache = maxRows;
                             }
                             catch(SQLException e)
                             { 
                               logger.error("Error3:",e);  
                             }
                             finally
                             {
                                 resultSetLock.release();
                             }
                        }                       
                    try
                    {
                        rsmd =  (RowSetMetaData)cache.getMetaData();
                        colCount = rsmd.getColumnCount();
                        // Set only if metadata was read; debug does nothing while it is false.
                        executed = true ;
                     }
                    catch(SQLException e)
                    { 
                      logger.error("Error4:",e);  
                    }     
                }
                
            //Initialise the DataCacheWriter Thread if serialisation enabled
                if(enableSerialize && dataCacheThreadCache != null)
                {
                  // The serialize copy is filled from the same result set, again from record 1,
                  // under the lock so it does not interleave with another populate.
                  resultSetLock.acquire();  
                  try
                  {
                    dataCacheThreadCache.populate(resultSet, 1);  
                  }
                  catch(SQLException e)
                  { 
                     logger.error("Error5:",e);  
                  }
                  finally
                  {
                     resultSetLock.release();   
                  }
                  
                  dataCacheWriterContainer = new Vector();
                  dataWriterThread = new biDataCacheThread(dataCacheThreadCache, dataCacheWriterContainer, resultSetLock);
                  // run is called directly rather than through a Thread, so every page is
                  // serialized into the Vector before execute returns.
                  dataWriterThread.run();
                }
            SizeOf.runGC(); 
            long endMem = SizeOf.usedMemory() ;
            logger.info("Exec Time (Sec):" + SizeOf.printExecTime(start) + " Mem (Mb):" + (endMem - startMem));  
            
        }
        catch(Exception e){ logger.error("Error55:",e); } 
    }
    
    /**
     * Walks the whole result page by page, logging the running row count, time and memory after
     * each further page. It advances startLineInCache and endLineInCache by maxRows per page, e.g.
     * 1..5000 becomes 5001..10000, so those bounds keep matching the loaded page. The lock is held
     * for the whole walk and released in finally only if it was taken.
     */
    public void debug()
    {
        boolean locked = false;
    	try
        {
        	int ctr = 1;
            long start = System.currentTimeMillis(); 
            SizeOf.runGC(); 
            long startMem = SizeOf.usedMemory() ;
            long endMem = SizeOf.usedMemory() ;
            
                if(cache != null && executed)
                {
                   resultSetLock.acquire();
                    
                   locked = true;
                   // Drains the rows of the page already loaded before asking for further pages.
                   while(cache.next())
                        ctr ++;
                   while(cache.nextPage())
                   {
                        while(cache.next())
                        {    
                            ctr ++;
                            for(int i=1; i<=colCount; i++)
                            {
                            }
                        }
                        
                        startLineInCache = endLineInCache + 1;
                        endLineInCache = startLineInCache + maxRows - 1;  
                        
                        SizeOf.runGC(); 
                        endMem = SizeOf.usedMemory() ; 
                        logger.info("counter:>" + ctr + " Debug Time (Sec):" + SizeOf.printExecTime(start) + " Mem (Mb):" + (endMem - startMem)); 
                        start = System.currentTimeMillis(); 
                   }
                }
            
        }
        catch(SQLException e)
        { 
         logger.error("Error6:",e);
        } 
        catch(Exception e)
        { 
            logger.error("Error66:",e);
        } 
        finally
        {
            if(locked) resultSetLock.release();
        }
    }
   
    //Position the cache on the requested line range, repopulating it from the result set when the range lies outside the cached page
    public boolean populateNthPage(int startLineNumber,int endLineNumber)
    {
        //Validate the startLineNumber
        if(startLineNumber < 0)
            startLineNumber = 1;   
        
        //Validate the endLineNumber
        if(endLineNumber < 0)
            endLineNumber = 1;   
        // An end before the start collapses the range to a single line.
        if(endLineNumber < startLineNumber)
            endLineNumber = startLineNumber;  
        if (endLineNumber == 0 && startLineNumber != 0)
           endLineNumber = startLineNumber + maxRows - 1;   
        if (startLineNumber == 0 && endLineNumber != 0)
           startLineNumber = endLineNumber - maxRows + 1;  

        //If the requested range is outside the cached range then populate cache from DB
        if( (endLineNumber > endLineInCache) || (startLineNumber < startLineInCache) )
        {
           // The range is not fully inside the cache, so a new page is loaded starting at the
           // requested line: with 1..5000 cached, asking for 5001..5100 loads 5001..10000.
           resultSetLock.acquire(); 
           try
           {
              cache.populate(resultSet, startLineNumber);
              startLineInCache = startLineNumber;
              endLineInCache = startLineNumber + maxRows - 1;
              return true;
           }
           catch(SQLException e)
           {
              logger.error("Error7:",e);
              return false;
           }
           finally
           {   
              // This finally block runs before either return takes effect, so the lock is released
              // and the cursor is moved to the first row. userStartLine becomes 1 and userEndLine
              // the range length, 100 in the example; an SQLException from first is ignored.
              resultSetLock.release();
              try
              {
                 cache.first();
                 userStartLine = 1;
                 userEndLine = endLineNumber - startLineNumber + 1;
              }
              catch(SQLException e) {}
           }
        }
        else
        {
           try
           { //Set the cache to the requested line of the cache 
              cache.absolute(startLineNumber - startLineInCache + 1);
              // The requested lines are converted to rows of the cached page, counted from 1.
              userStartLine = startLineNumber - startLineInCache + 1;
              userEndLine = endLineNumber - startLineInCache + 1;
           }
           catch(SQLException e)
           {
              logger.error("Error7:",e);
              return false;
           }
        
        }       
        return true;
    }
   
    /**
     * Advances the cursor and reports whether it now sits on a row of the requested range. It
     * returns false when the page runs out or the row number passes userEndLine, and it skips
     * forward while the row is below userStartLine. SQL errors are logged and treated as the end
     * of the range.
     */
    public boolean nextRow()
    {
        try{
           if(cache == null ||  (! cache.next()) )
            return false;

           int currentRow = cache.getRow();
           if(currentRow > userEndLine)
            return false;

           while( cache.getRow() < userStartLine && cache.next() )
            ;

           if(cache.getRow() > userEndLine) 
              return false;

           return true; 
        }
        catch(SQLException e)
        {
        	 logger.error("Error8:",e);
        	 return false;
        }
    }
    
    /**
     * Serializes each page of the given row set into a ByteArrayOutputStream and appends it to the
     * shared Vector, so a reader of the Vector gets the pages in order.
     */
    private class biDataCacheThread implements Runnable
    {
        Semaphore lock;
        CachedRowSet cache;
        int maxRows;
        Vector outStreamWriter;
        
        biDataCacheThread(CachedRowSet t_cache, Vector t_outStreamWriter, Semaphore t_lock)
        {
            cache = t_cache;
            outStreamWriter = t_outStreamWriter;
            lock = t_lock;
        }
        
        /**
         * The first page, already populated by execute, is serialized before the lock is taken.
         * Each following page is fetched with nextPage under the lock, serialized, and then its
         * rows are stepped through. The lock is released in finally only if it was acquired.
         */
        public void run()
        {
            boolean locked = false;
            try
            {
               ByteArrayOutputStream out = deepClone(cache) ;
               outStreamWriter.add(out);

               lock.acquire();    
               locked = true;
               while(cache.nextPage())
               {
                   out = deepClone(cache) ;
                   outStreamWriter.add(out);

                   while(cache.next())
                   {
                     //Logic to process the DB records in page can be included here
                     //Not written as business logic is not  included here 
                   }    
               }
            }
            catch(SQLException except)
            {
              logger.error("Error9:",except); 
            }
            catch(Exception except)
            {
            	logger.error("Error99:",except); 
            }
            finally
            {
                if(locked) lock.release();   
            }
        }

        /**
         * Writes the whole row set through Java serialization into a fresh in-memory buffer and
         * returns that buffer of bytes, not a new row set. On IOException it logs and returns
         * null, and run adds that null to the Vector as is.
         */
        public ByteArrayOutputStream deepClone(CachedRowSet objectToClone) 
        {
            try
            {        
               ByteArrayOutputStream bos = new ByteArrayOutputStream();
               ObjectOutputStream out = new ObjectOutputStream(bos);
               out.writeObject(objectToClone); 
               out.flush(); 
               out.close();
               return bos;
            }
            catch(IOException e)
            {
            	logger.error("Error0:",e);
               return null;
            }
        }  
    }
    
    /**
     * Opens a scroll-insensitive, read-only query and caches it in pages of 5000 with
     * serialization on. It then runs execute followed by debug to log counts and memory per page.
     * Errors are printed, and finally closes the result set, statement and connection.
     */
    public static void main(String[] args) 
    {
        String sDriverName = "net.sourceforge.jtds.jdbc.Driver"; 
        String URLString ="jdbc:jtds:sqlserver://dbserver.example/ERDT_BOR;user=sa;password="; 
        String sSQL = "select * from GAM_ER where SOL_ID in (0000,0970)"; 
        Connection dbConn = null;
        Statement st = null;
        ResultSet rset = null;
        try 
        { 
            //Time stamp: Start
            long start = System.currentTimeMillis(); 
            //Open a connection 
            Class.forName(sDriverName); 
            dbConn =DriverManager.getConnection(URLString); 
            //Execute the query 
            st = dbConn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY); 
            rset = st.executeQuery(sSQL); 
            //Time stamp: End
            long elapsedTimeMillis =System.currentTimeMillis()-start; 
            float elapsedTimeSec = elapsedTimeMillis/1000F; 
            
            BI_cache bi_cache = new BI_cache(5000, rset, true);
            bi_cache.execute();
            bi_cache.debug();
           
            if(rset != null)rset.close(); 
            if(dbConn != null) dbConn.close(); 
                
        }catch(Exception er) {
        	er.printStackTrace();
        } 
        finally
        {
            try
            {
                if(rset != null) rset.close();
                if(st != null) st.close();
                if(dbConn != null) dbConn.close();
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
        }
    }

}
