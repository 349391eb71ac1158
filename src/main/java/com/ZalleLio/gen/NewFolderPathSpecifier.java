/*
 * Reads the runtime folder paths from RT_BANK_PARAMETERS_M over a report-tool connection and
 * returns them as a flat list, closing the result set and statement and releasing the connection
 * in finally.
 */
package com.ZalleLio.gen;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/**  This class fetches the folderpaths of the input and output folder for reading the files
 */
    
public class NewFolderPathSpecifier{

    Connection Con;  
    Statement st=null;
    PreparedStatement  pstat = null;
    ResultSet rs=null;
    String sQuery="";
    cConnection userCon=new cConnection();
    
    private void makeConnection()
    {
        Con=userCon.getReportToolConnection(); 
    }
    private void releaseConnection(){
        userCon.releaseConnection(Con);
    }
    /*Reads the folder paths defined in the RT_BANK_PARAMETERS_M table
      and returns them as arraylist */     
    
    public final ArrayList getFolderPaths()
    {
        // Each row adds four entries in this order: page layout path, output path, XML output path
        // and image output path. With several rows the groups follow one another, and no rows or
        // an error gives an empty or partly filled list.
        ArrayList arFolderPath=new ArrayList();
        String outputFilePath=null;
        String sQuery=null;
        try{
           makeConnection();
           sQuery="select "
                          +"Runtime_PageLayout_Path,"
                          +"Runtime_format_path_output,"
                          +"Runtime_format_path_output_Xml,"
                          +"Runtime_format_path_output_image " 
                          +" FROM  RT_BANK_PARAMETERS_M";
          pstat= Con.prepareStatement(sQuery);
          rs=pstat.executeQuery();
          while(rs.next()){
                  arFolderPath.add(rs.getString(1));
                  arFolderPath.add(rs.getString(2));
                  arFolderPath.add(rs.getString(3));
                  arFolderPath.add(rs.getString(4));
          }
      }
      catch(Exception e){
            // Errors are only printed, so callers cannot tell a failure from an empty table.
            System.out.println("NewFolderPathSpecifier.getInputFolderPath():Exception:"+e);
      }
      finally{
        try{ if(rs!=null) rs.close(); }catch(Exception e){}
        try{ if(pstat!=null) pstat.close(); }catch(Exception e){}
        releaseConnection();
      }
      return arFolderPath;
    }
}
