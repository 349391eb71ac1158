/*
 * Writes report output rows in batches. The table it creates starts with four columns: page, line,
 * batch and action. For each row it sets those four values on a prepared statement, then passes
 * the statement on to tagResults. setTagResults must run before createTable or updatePreparedStmt.
 * setBatchNumber should run before binding, so that the batch column holds the intended number.
 */
package com.ZalleLio.gen;

import java.sql.PreparedStatement;
import java.util.ArrayList;

import net.avman.RRSupport.tagResults;

public class IncrementalReport 
{
  /**
   * These are the codes written to the action column. RecordAction starts at ADD_ACTION.
   */
  public static final int DELETE_ACTION = 1;
  public static final int ADD_ACTION    = 2;
  public static final int UPDATE_ACTION = 3;
  
  String BaseTable;
  int BatchNumber;
  ArrayList KeyFields = new ArrayList();
  boolean NewTable;
  tagResults tr;
  public int RecordAction = ADD_ACTION;
  
  public void setBaseTable (String aTable) 
  {
    BaseTable=aTable;    
  }  
  
  public void setBatchNumber (int b){
    BatchNumber = b;
  }
  
  public void setKeyField (String KeyField){
    KeyFields.add(KeyField);
  }
  
  public void setNewTable(boolean NewTable){
    this.NewTable=NewTable;
  }
  
  public void setTagResults(tagResults t){
    tr=t;
  }
  
  public String createTable(ArrayList FieldNames){ 
    return createTable(BaseTable,FieldNames);
  }
  
  public String createTable(String TableName,ArrayList FieldNames){ 
    return tr.createTable(TableName, " pageNum INTEGER, lineNum INTEGER, batchNum INTEGER, action INTEGER ",FieldNames);
  }
  
  public void updatePreparedStmt(int page,int line,PreparedStatement ps) throws Exception{
    updatePreparedStmt(page,line,ADD_ACTION,ps);
  }
  
  public void updatePreparedStmt(int page,int line,int action,PreparedStatement ps) throws Exception{
    // Positions 1 to 4 follow the column order given in createTable: page, line, batch, action.
    ps.setInt(1,page);
    ps.setInt(2,line);
    ps.setInt(3,BatchNumber);
    ps.setInt(4,action);
    // Passes 4, the number of parameters already set above, together with the statement.
    tr.updatePreparedStmt(4, ps);
  }
}
