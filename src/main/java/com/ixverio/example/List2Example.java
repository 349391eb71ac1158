/*
 * Lists the records of a single state that List1Example supplies through setState, adding that
 * state as a filter to the list's query.
 */
package com.ixverio.example;

import com.ZalleLio.gen.ListInfo;
import com.evnelio.custom.CustomReportGen;

import java.sql.ResultSet;
import java.sql.SQLException;

public class List2Example extends CustomReportGen {
    
    String State=null;
    
    public List2Example(){
    }

    @Override
    public void init(ListInfo li,int UserId){
        System.out.println("Init called for class List2Example");
    }

    @Override    
    public String ModifyQuery(String Query){
        // The condition is appended as a new WHERE clause, so Query must not already have one.
        // Single quotes are doubled, and a state never set gives state='null'.
        return Query+" where state='"+String.valueOf(State).replace("'", "''")+"'";
    }
    
    @Override
    public int handleRecord(ResultSet QueryRs){
        try{
            System.out.println("got record="+QueryRs.getString("State"));
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        
        return 1;
    }
    
    /**
     * This must run before ModifyQuery for the filter to use a real state.
     */
    public void setState(String State){
        this.State=State;
    }
}
