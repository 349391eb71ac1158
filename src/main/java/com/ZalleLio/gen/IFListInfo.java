/*
 * Declares what a report list object offers: recording field and parameter details, giving its
 * list, report and section ids, building and formatting parameter queries, running the report
 * query for a date range and batch, and producing column names and result tables. Several members
 * take the list id, report id and section id together. Many declare a checked Exception, so
 * callers must handle failure. Only signatures are given here, so call order and shared state are
 * left to each implementation.
 */
package com.ZalleLio.gen;

import com.evnelio.custom.ifReportGen;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public interface IFListInfo {
  
  void printMappings();
  void close()  throws Exception;

  int    getGroupCheck();
  void   addFieldInfo(FiledInfo Field);
  void   addParameterInfo(ParameterInfo Parm);

  String getAdhocParameters (int listid, int repid,int Secid) throws Exception;
  String getAdhocSyntax     (int listid, int repid,int Secid) throws Exception;
  ArrayList getCustomReportParam (int listid,int secid) throws Exception;
  ArrayList getCustomParameters    (int listid,int secid) throws Exception;
  
  ArrayList getParameters();
  int     getParametersSize();
  String  getParametersSizeInString();
  int     getListId();
  int     getRepId();
  int     getSecId();
  ArrayList getGroupedFields(); 
  
  public ReportFieldInfo getContainingReport();
  public Vector getTotalColumnNames();
  
  public ArrayList getRolePrefixes(); 
  public ArrayList getDerbyColumns();
  public ArrayList getDerbyGrpName();
  public ArrayList getRolePrefixesMappedToDerbyFieldName();

  public ifReportGen    getReportGenClass( String listTag) ;
  public int getFieldCount();
  /**
   * Takes a from date, a to date, a report date and a batch number, and returns nothing.
   */
  public void executeRepQuery (Date fromDate,Date toDate, Date rptDate, int batchNum) throws Exception;
  public void updateQueryBuffers(int queType);
  public ArrayList getColumnNames(int CountType ) ;
  public void setParams (ArrayList Params, ArrayList Values); 
  
  /**
   * Receives a group name and a parameter name, three separate value strings (custom, plain and
   * dynamic) and a second parameter name. It returns one formatted query string.
   */
  public String getFormattedQuery(String GrpName, String ParameterName, String CustomParametersValue, String ParametersValue, String dynaParametersValue, String parmName)throws  Exception ;
  public boolean checkParameters(); 
  public String getFormattedValue(String FormatStr, String Value);
  public String getParametersValue(int l,int p)  throws Exception ;
  public void delCustomSaveListData(int lId)  throws Exception;
  public void delCustomListData(int lId)  throws Exception;
  public void setParametersDefault ();
  public void setParametersUserLevel (int lId);
  
  public String            getGlobalValue(int gVar) throws Exception;
  public Vector  getGlobalParameters(int cId)  throws  Exception;
  public void setUserId(int userId);
  public void loopRecords () throws Exception;
  public void createResultTables () throws Exception;
  
  public void setBatchId(int newId,int fId);
}
