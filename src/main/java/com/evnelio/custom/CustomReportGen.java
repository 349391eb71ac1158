package com.evnelio.custom;

import com.ZalleLio.Config;
import com.ZalleLio.gen.IncrementalReport;
import com.ZalleLio.gen.ListInfo;

import java.sql.ResultSet;

import net.avman.RRSupport.tagResults;

public class CustomReportGen implements ifReportGen {
	
	public ListInfo MyListInfo = null;
	public IncrementalReport IncRep = null;

	 public CustomReportGen() {
		 System.out.println ("CustomReportGen object is created");
	}
	 
  // DONT EXTEND THIS METHOD !
  final public void init0 (ListInfo li, int UserId) throws Exception
  { System.out.print("init0 method is called");
   MyListInfo = li;
   init(li, UserId);
  }
  
  public void init (ListInfo li, int UserId) throws Exception
  { 
	  System.out.print("default init method is called");
  }
  
  // Allow report to modify query that is about to be executed
  public String ModifyQuery(String Query)
  { return Query ;}
  
  // Return reference to another module of the containing report
  public ifReportGen getReportGenClass ( String ClassName)
  { return MyListInfo.getContainingReport().getReportGenClass(ClassName);
  }
  
	 public ResultSet execute (ResultSet QueryRs)
	 { return QueryRs;
	 }
	  public void initLoop() 
	  { 
	  }

	  public int handleRecord (ResultSet QueryRs)
	  {  return CONTINUE_RECORD;		  
	  }

	  
	  public void terminate() 
	  { 
	  }
	  
	  // Doubles single quotes so a value can be used inside an SQL string literal
	  private static String escapeSql (String value)
	  { return value == null ? null : value.replace("'", "''");
	  }
	  
      // Get any info stored for this report under the given key
	  public String getReportInfo (String key)
	  { // assuming standard connection information used
		  String insTable = "Select * from report_storage where RepId=" + MyListInfo.getRepId() +
		                     " and KeyId='" + escapeSql(key) +"'";
				    tagResults trGet = null;
				    try
				{ trGet = new tagResults (Config.DbPropFilePath,Config.LocalDbProp, insTable,1);
				String fld = trGet.Field("StorageData");
				trGet.close();
				return fld;				
				} catch (Exception e)
			   { System.out.println ("Error:" + e);
			   if (trGet != null) try { trGet.close(); } catch (Exception ce) { }
			   return null;				  
				}	 
	  }
	  
	  // Report information can be persisted
	  public void saveReportInfo (String key, String Data)
	  { int len = Data.length();
		if (len > 5000)
			Data = Data.substring(0,4999);
		// delete and re-insert
	    removeReportInfo (key);	
	    String insTable = "insert into  report_storage (RepId, KeyId, StorageData) values ("
	     + this.MyListInfo.getRepId() +",'" + escapeSql(key) + "','" + escapeSql(Data) +"')";
	    try
		{ tagResults trIns = new tagResults (Config.DbPropFilePath,Config.LocalDbProp, insTable,0);				
		trIns.close();				
		} catch (Exception e)
	   { System.out.println ("Error:" + e);				   
	     throw new RuntimeException(e);
	   }	 
	  		  
	  }
	  
	  // To remove the information associated with key
	  public void removeReportInfo (String key)
	  { 
	    String delTable = "Delete from report_storage where RepId =" + this.MyListInfo.getRepId() +
	      " and KeyId='" + escapeSql(key) + "'";
	    try
		{ tagResults trdel = new tagResults (Config.DbPropFilePath,Config.LocalDbProp, delTable,0);
		trdel.close();
		} catch (Exception e)
	   { // just ignore it
	   }
	  }
	  
	  // Incremental report property
	  public void setIncrementalReport (IncrementalReport ir)
	  { IncRep = ir;
	  }
	  
	  public IncrementalReport getIncrementalReport() 
	  { return IncRep;
	  }
	  
	  public void setBaseTable(String TableName) throws Exception
	  { if (IncRep == null)
		  throw new Exception ("BaseTable can only be set for incremental reports");
	    IncRep.setBaseTable(TableName);
	    IncRep.setBatchNumber(this.MyListInfo.iBatchId);	    
	    IncRep.setTagResults(MyListInfo.Results);
	    return;
	    
	  }
	  
	  // Execute with NewTable set depending upon the existence of the BaseTable. If a stored base table exists
	  // it is used, otherwise the current table becomes the new base table
	  public void setNewTable(boolean NewTable) throws Exception
	  { 
	    int RepId = MyListInfo.getRepId(); 
	    int ListId= MyListInfo.getListId();
	    int SecId = MyListInfo.getSecId();		    
	    String BaseParam = "BaseTable" + RepId + "_" + SecId + "_" + ListId;
		String BaseTable = getReportInfo(BaseParam);
		
		if (IncRep == null)
			throw new Exception ("NewTable can only be set for incremental reports");
		if (!NewTable && (BaseTable == null || "".equals(BaseTable)))
			NewTable = true;
		IncRep.setNewTable(NewTable);
		
		if (!NewTable) 
			setBaseTable(BaseTable);
		else
		{ setBaseTable (getCurrentTableName()); // set current table as new base table
		   saveReportInfo(BaseParam, getCurrentTableName());		
		}
		
	  }
	  
	  public String getCurrentTableName () throws Exception
	  { int BatchId = MyListInfo.iBatchId;
	    int RepId = MyListInfo.getRepId(); 
	    int ListId= MyListInfo.getListId();
	    int SecId = MyListInfo.getSecId();	
	    
	    return "T" + BatchId + "_" + RepId + "_" + SecId +  "_" +ListId;
	  }

}
