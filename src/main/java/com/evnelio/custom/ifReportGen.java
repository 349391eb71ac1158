/*
 * Contract that report modules implement: init0 and init set up a module with the ListInfo and
 * user id, ModifyQuery may rewrite the SQL before it runs, execute, initLoop, handleRecord and
 * terminate drive the record processing, and the incremental report can be set and read. In
 * CustomReportGen, init0 stores the ListInfo and then calls init.
 */
package com.evnelio.custom;

import com.ZalleLio.gen.IncrementalReport;
import com.ZalleLio.gen.ListInfo;

import java.sql.ResultSet;

public interface ifReportGen {

	// Execution modes
	public final static int EXECUTE_NESTED = 1;
	public final static int EXECUTE_SEQUENTIAL = 2;

	// Return values of handleRecord
	public final static int CONTINUE_RECORD = 1;
	public final static int SKIP_RECORD = 2;
	public final static int CONTINUE_NESTED_RECORD = 3;
	public final static int BREAK_LOOP = 4;

	  public abstract void init0 (ListInfo li, int UserId) throws Exception;
	  public abstract void init (ListInfo li, int UserId) throws Exception;
	  public String ModifyQuery(String Query);
	  
	  public abstract ResultSet execute (ResultSet QueryRs);
      public abstract void initLoop();
      /**
       * Returns one of CONTINUE_RECORD, SKIP_RECORD, CONTINUE_NESTED_RECORD or BREAK_LOOP;
       * CustomReportGen's default returns CONTINUE_RECORD for every row.
       */
      public abstract int handleRecord (ResultSet QueryRs);
      public abstract void terminate();
      
      public abstract void setIncrementalReport (IncrementalReport ir);
	  public abstract IncrementalReport getIncrementalReport();
  }
