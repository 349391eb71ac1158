/*
 * Copies the customers of one state and city into the local temp_customers table when a report
 * list starts. init clears the table, finds the data source tied to this list through dbquery and
 * odbcinfo, runs the customer select there and turns each row into an insert statement.
 * handleRecord only prints the first column of each record and returns 1.
 */
package com.ixverio.example;

import com.ZalleLio.Config;
import com.ZalleLio.gen.ListInfo;
import com.evnelio.custom.CustomReportGen;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import net.avman.RRSupport.tagResults;

public class CustomSample1 extends CustomReportGen{

    @Override
    public void init(ListInfo li,int UserId){
        System.out.println("Init called for class List1Example");    
        try{
            String delTable="delete from temp_customers";
            tagResults trdel=new tagResults(Config.Derby_Prop_Location,  Config.Derby_DB_Name,  delTable ,0);    
            trdel.execute();
            trdel.close();
       
            // Builds one key from the three ids. For example, report 1, section 0 and list 5 give
            // 105.
            int dbqid=li.getRepId()*100+li.getSecId()*10+li.getListId();
            String RRquery="select datasrc from odbcinfo,dbquery where dbqid="+dbqid+" and odbcinfo.odbcid=dbquery.odbcid";
            tagResults dataPropName = new tagResults(Config.Derby_Prop_Location,  Config.LocalDbProp  , RRquery,0,false);
            ResultSet rs1=dataPropName.getResultSet();
            String datasrc=null;
            // Only the first matching row is used. With no row, datasrc remains null.
            if(rs1.next()){
            datasrc=rs1.getString(1);
            }
            dataPropName.close();
             
            StringBuffer sQuery=new StringBuffer("Select * from sfdata.customers");
            sQuery.append(" where state=");
            // Index 0 is taken as the state and index 1 as the city, each with single quotes
            // doubled inside the literal.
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
            rs1=tr.getResultSet();
            while(rs1.next()){
                // Integer columns 1, 12 and 13 are written unquoted, and text columns 2 to 11 are
                // passed through quoteText.
                String insertQuery="insert into temp_customers values("+rs1.getInt(1)+",'"+quoteText(rs1.getString(2))+
                "','"+quoteText(rs1.getString(3))+"','"+quoteText(rs1.getString(4))+"','"+quoteText(rs1.getString(5))+
                "','"+quoteText(rs1.getString(6))+"','"+quoteText(rs1.getString(7))+"',"+
                "'"+quoteText(rs1.getString(8))+"','"+ quoteText(rs1.getString(9))+"','"+ quoteText(rs1.getString(10))+"','"+ 
                quoteText(rs1.getString(11))+"',"+rs1.getInt(12)+","+rs1.getInt(13)+")";
                System.out.println("insertQuery-->"+insertQuery);
                tagResults trInsert=new tagResults(Config.Derby_Prop_Location, Config.Derby_DB_Name , insertQuery,0,false);
                trInsert.close();
            }
            tr.close();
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
     * A null value becomes the text null, and each single quote is doubled.
     */
    private static String quoteText(String value){
        return String.valueOf(value).replace("'", "''");
    }
    
}
