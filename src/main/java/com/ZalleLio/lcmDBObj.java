/*
 * Wraps one CREATE TABLE or CREATE VIEW statement and derives the object's name, its kind and the
 * matching DROP statement. Parsing happens once, in the constructor. If no TABLE or VIEW keyword
 * is followed by a name, both SQL getters return empty strings.
 */
package com.ZalleLio;

import java.util.StringTokenizer;

public class lcmDBObj {
    private String name;
    /**
     * Stays -1 until parseSQL finds a keyword.
     */
    private int type; //0 - for table and 1 - for view
    private String createSQL;
    private String deleteSQL;        
    private int batchId;
    private int repId;

    public lcmDBObj( int batchId, int repId, String createSQL ) {       
        this.batchId = batchId;
        this.repId = repId;
        this.createSQL = createSQL;
        this.name="";
        this.type = -1;
        this.deleteSQL = "";
        
        parseSQL( createSQL );
    }
        
    /**
     * The first token after the first TABLE or VIEW keyword becomes the name. "CREATE TABLE
     * rep_1(id INT)" splits into CREATE, TABLE, rep_1, id, INT, giving type 0 and name rep_1. On
     * an already parsed object, the first token becomes the name, because type is no longer -1.
     */
    public void parseSQL( String createSQL ) {
        StringTokenizer st = new StringTokenizer( createSQL, ",<>[]()= \t" );
        String token;
        
        while( st.hasMoreTokens() ) {
            token = st.nextToken();
            
            if( this.type != -1 ) {
                this.name = token;
                break;
            }
            if( token.equalsIgnoreCase( "TABLE" ) ) {
                this.type = 0;
                continue;
            }
            if( token.equalsIgnoreCase( "VIEW" ) ) {
                this.type = 1;
                continue;
            }           
        }
        constructDeleteSQL();        
    }
    
    /**
     * The earlier example gives "DROP TABLE rep_1"; a view gives DROP VIEW instead.
     */
    public void constructDeleteSQL() {
        if( this.type == -1 ) //error
            return;
        if( this.name.equals( "" ) ) //error
            return;
            
        if( this.type == 0 )
            this.deleteSQL = "DROP TABLE " + this.name;
        else if( this.type == 1 )
            this.deleteSQL = "DROP VIEW " + this.name;
    }
    
    public String getConstructSQL() {
        if( this.type == -1 ) //error
            return "";
        if( this.name.equals( "" ) ) //error
            return "";
    
        return this.createSQL;
            
    }

    public String getDeleteSQL() {
        if( this.type == -1 ) //error
            return "";
        if( this.name.equals( "" ) ) //error
            return "";
    
        return this.deleteSQL;
    }
   
    public String getName()  {
        return this.name;
    }
    
    public boolean isTable() {
        return this.type == 0;
    }        
}
