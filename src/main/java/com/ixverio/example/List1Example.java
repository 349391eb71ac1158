/*
 * Drives a second list from this one. init fetches the List2Example instance through the report
 * generator, and each record's STATE value is handed to it with setState before returning code 3.
 * A failed column read prints the trace and returns 2.
 */
package com.ixverio.example;

import com.ZalleLio.gen.ListInfo;
import com.evnelio.custom.CustomReportGen;

import java.sql.ResultSet;
import java.sql.SQLException;

public class List1Example extends CustomReportGen {
    
    List2Example list2;
    
    public List1Example(){
        System.out.println("Contructor called for List1Example");
    }

    @Override
    public void init(ListInfo li,int UserId){
        System.out.println("Init called for class List1Example");
        
        // The cast requires the generator to return a List2Example for that class name.
        list2=(List2Example) getReportGenClass("com.ixverio.example.List2Example");
    }
    
    @Override
    public int handleRecord(ResultSet QueryRs){
        try{
            System.out.println("List1 state="+QueryRs.getString("STATE"));
            list2.setState(QueryRs.getString("STATE"));
            return 3;
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        
        return 2;
    }
    
}
