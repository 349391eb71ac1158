/*
 * Fills the local temp_customers table with the customers of one state and city before a report
 * list runs. init empties the table, looks up the data source recorded for this list, selects the
 * matching customer rows from that source and builds one insert per row. handleRecord only prints
 * the first column of each record it is given and returns 1.
 */
package com.ixverio.example;

import com.ZalleLio.Config;
import com.ZalleLio.gen.ListInfo;
import com.evnelio.custom.CustomReportGen;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import net.avman.RRSupport.tagResults;

public class Custom2 extends CustomReportGen {
       
    @Override
    public void init(ListInfo li,int UserId){
        System.out.println("Init called for class List1Example"); 
        try{
            String delTable="delete from temp_customers";
            tagResults trdel=new tagResults(Config.Derby_Prop_Location,  Config.Derby_DB_Name,  delTable ,0);    
            trdel.execute();
            trdel.close();                   
            // Packs the report, section and list ids into one key. For example, report 2, section
            // 3 and list 4 give 234.
            int dbqid=li.getRepId()*100+li.getSecId()*10+li.getListId();
            String RRquery="select datasrc from odbcinfo,dbquery where dbqid="+dbqid+" and odbcinfo.odbcid=dbquery.odbcid";
            tagResults dataPropName = new tagResults(Config.Derby_Prop_Location,  Config.LocalDbProp  , RRquery,0,false);
            ResultSet rs1=dataPropName.getResultSet();
            String datasrc=null;
            // If no dbquery row matches, datasrc stays null and that null is passed on as the data
            // source below.
            if(rs1.next()){
                datasrc=rs1.getString(1);
            }             
            dataPropName.close();
            StringBuffer sQuery=new StringBuffer("Select * from sfdata.customers");
            sQuery.append(" where state=");
            // The first two custom parameters are read as state, then city. A list with fewer than
            // two entries throws, and the outer catch only prints the error, ending init.
            ArrayList customParameters=li.getCustomParameters(UserId,1);
            sQuery.append("'");
            sQuery.append(String.valueOf(customParameters.get(0)).replace("'", "''"));
            sQuery.append("'");
            sQuery.append(" and city=");
            sQuery.append("'");
            sQuery.append(String.valueOf(customParameters.get(1)).replace("'", "''"));
            sQuery.append("'");
            System.out.println("Query="+sQuery);
            tagResults tr = new tagResults(Config.Derby_Prop_Location,  datasrc  , sQuery.toString() ,0);
            try{
            rs1=tr.getResultSet();
            while(rs1.next()){
                // Columns 1, 12 and 13 go in as bare integers and columns 2 to 11 as quoted text
                // with single quotes doubled, so O'Brien becomes 'O''Brien'.
                String insertQuery="insert into temp_customers values("+rs1.getInt(1)+",'"+quoteText(rs1.getString(2))+"','"+quoteText(rs1.getString(3))+"','"+quoteText(rs1.getString(4))+"','"+quoteText(rs1.getString(5))+
                "','"+quoteText(rs1.getString(6))+"','"+quoteText(rs1.getString(7))+"',"+"'"+quoteText(rs1.getString(8))+"','"+ quoteText(rs1.getString(9))+"','"+ quoteText(rs1.getString(10))+"','"+ quoteText(rs1.getString(11))+"',"+rs1.getInt(12)+","+rs1.getInt(13)+")";
                System.out.println("insertQuery-->"+insertQuery);
                tagResults trInsert=new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name , insertQuery,0,false);
                trInsert.close();
            }
            }finally{
                tr.close();
            }
        }catch(Exception e){
            System.out.println("Error-"+e);
        }
    }
    @Override
    public int handleRecord(java.sql.ResultSet QueryRs){
        try{
            System.out.println("got record="+QueryRs.getString(1));    
        }catch(SQLException ex){
            ex.printStackTrace(); 
        }  
        return 1;
    }

    /**
     * String.valueOf turns a null column into the text null, so it is written as the word null
     * inside quotes rather than as SQL NULL.
     */
    private static String quoteText(String value){
        return String.valueOf(value).replace("'", "''");
    }
    
    
}
