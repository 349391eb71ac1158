/*
 * Runs small lookups against the report tool database: a role's write permission, a user's login
 * name, row counts and duplicate-value checks. Most methods borrow a connection through
 * makeConnection, run one query, and keep the first column of the last matching row. In a finally
 * block they then close the statement and hand the connection back through releaseConnection.
 * Errors are printed and the method returns its current value. The one exception is
 * countMasterMaker, which passes failures on to the caller as SQLException.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The connection, statement, result set and returned values are all instance fields, so one
 * instance serves one call at a time. A lookup that finds no row returns null.
 */
public class Common {

    /**
     * Source of connections; makeConnection borrows one into con and releaseConnection returns it.
     */
    cConnection userCon = new cConnection();
    Connection con=null;
    Statement stat=null;
    PreparedStatement pstat=null;
    ResultSet rs=null;
    ResultSetMetaData rsmd=null;
    String status=null;
    String sQuery=null;
    String userId=null;
    String loginName=null;
    String dupValue=null;
    /**
     * Creates a new instance of Common
     */
    public Common() {
    }
    private void makeConnection(){
        con=userCon.getReportToolConnection();
    }
    private void releaseConnection(){
        userCon.releaseConnection(con);
    }
    public String getWritePermmision(String sFunction,String sRoleId){
        // Reset so that a missing row yields null rather than the previous call's value.
        status=null;
        try{
            String sQuery="select Function_Write from rt_rolefunction_m where RoleCode=? and FunctionId=?";
            makeConnection();
            // Placeholder 1 is RoleCode, so sRoleId is bound first even though it is the second
            // argument.
            pstat=con.prepareStatement(sQuery);
            pstat.setString(1, sRoleId);
            pstat.setString(2, sFunction);
            rs=pstat.executeQuery();
            // If several rows match, the last row's value is returned.
            while(rs.next()){
                status=rs.getString(1);
            }
        }catch(Exception e){
            System.out.println(e);
        }
        finally{
            try{
                pstat.close();
                releaseConnection();
            }catch(Exception e){
                System.out.println("The releasing connection " +e);
            }
        }
        return status;
    }
    //This method returns login name
    public String getLoginName(String userId){
        this.userId=userId;
        loginName=null;
        try{
            // The string "null" or a blank id returns "Not Data" without running a query; a null
            // reference throws inside the try and leaves loginName null.
            if(userId.trim().equals("null")||userId.trim().equals("")){
                loginName="Not Data";
            }else{
                makeConnection();
                sQuery="select LoginId from rt_users_m  where UserId=?";
                pstat=con.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                pstat.setString(1, userId);
                rs=pstat.executeQuery();
                while(rs.next()){
                    loginName=rs.getString(1);
                }
            }
        }
        catch(Exception e){
            System.out.println("Exception Thrown "+e);
        }
        finally{
            try{
                pstat.close();
                releaseConnection();
            }catch(Exception e){
                System.out.println("Error in the Common.java "+e);
                e.printStackTrace();
            }
        }
        return loginName;
    }

    //Count master records
    public int countMasterMaker(String sChkAuth,String masterTable,String tmpTable)throws SQLException{
        int iCount=0;
        try{
            makeConnection();
            stat=con.createStatement();
        }
        catch(Exception e){
            System.out.println("Exception Thrown "+e);
            // A failure to get a connection or statement reaches the caller as SQLException,
            // unlike the other methods, which print it and return.
            throw new SQLException("Exception Thrown "+e, e);
        }
        // e.g. "Pending" counts masterTable, while "Authorised" or "null" counts tmpTable; both
        // names are pasted into the SQL text, so they must be plain table names.
        if(!(sChkAuth.trim().equals("null")) && !(sChkAuth.trim().equals("Authorised"))){
            sQuery="SELECT count(*) FROM " + masterTable + "";
        }else{
            sQuery="SELECT count(*) FROM " + tmpTable + "";
        }
        try{
            rs=stat.executeQuery(sQuery);
            while(rs.next()){
                iCount=rs.getInt(1);
            }
        }finally{
            // Also runs when the query throws, so the connection is released before the exception
            // leaves.
            stat.close();
            releaseConnection();
        }
        return iCount;
    }

    //checking duplication
    public String checkDupValue(String columnName,String columnValue,String tableName,String baseColumn,String baseColumnValue){
        dupValue=null;
        try{
            makeConnection();
            // Column and table names are concatenated into the SQL while the two values are bound,
            // so only the names come from the caller's code as text.
            sQuery = "select "+ columnName +" from "+ tableName +" where "+ columnName +"=? and  "+ baseColumn +" = ?";
            System.out.println("sQuery:::::from common:::"+sQuery);
            pstat=con.prepareStatement(sQuery);
            pstat.setString(1, columnValue);
            pstat.setString(2, baseColumnValue);
            rs=pstat.executeQuery();
            while(rs.next()){
                dupValue=rs.getString(1);
            }
        }
        catch(Exception e){
            System.out.println("Exception Thrown "+e);
        }
        finally{
            try{pstat.close();releaseConnection();}catch(Exception e){System.out.println("The releasing connection " +e);}
        }
        return dupValue;
    }
    /**
     * Same lookup as the String version above, except that baseColumnValue is bound as an int.
     */
    public String checkDupValue(String columnName,String columnValue,String tableName,String baseColumn,int baseColumnValue){
        dupValue=null;
        try{
            makeConnection();
            sQuery = "select "+ columnName +" from "+ tableName +" where "+ columnName +"=? and  "+ baseColumn +" = ?";
            pstat=con.prepareStatement(sQuery);
            pstat.setString(1, columnValue);
            pstat.setInt(2, baseColumnValue);
            rs=pstat.executeQuery();
            while(rs.next()){
                dupValue=rs.getString(1);
            }
        }
        catch(Exception e){
            System.out.println("Exception Thrown "+e);
        }
        finally{
            try{
                pstat.close();
                releaseConnection();
            }catch(Exception e){
                System.out.println("The releasing connection " +e);
            }
        }
        return dupValue;
    }
    //	checking duplication Overloded method
    public String checkDupValue(String columnName,String columnValue,String tableName){
        dupValue=null;
        try{
            makeConnection();
            // Matches on the single column only, with no base column filter.
            sQuery = "Select  "+columnName+" from "+tableName+" where "+columnName+"=?";
            pstat=con.prepareStatement(sQuery);
            pstat.setString(1, columnValue);
            rs=pstat.executeQuery();
            while(rs.next()){
                dupValue=rs.getString(1);
            }
        }
        catch(Exception e){
            System.out.println("Exception Thrown "+e);
        }
        finally{
            try{
                pstat.close();
                releaseConnection();
            }catch(Exception e){
                System.out.println("The releasing connection " +e);
            }
        }
        return dupValue;
    }

    // 	Checking edited value
    public String checkValue(String columnName,String columnValue,String tableName,String column,String value){
        dupValue=null;
        try{
            makeConnection();
            // Ignores rows where column equals value, so a match means another row already holds
            // columnValue; returns that value or null.
            sQuery = "Select  "+columnName+" from "+tableName+" where "+columnName+"=? and "+column+" != ?";
            System.out.println("sQuery === "+sQuery);
            pstat=con.prepareStatement(sQuery);
            pstat.setString(1, columnValue);
            pstat.setString(2, value);
            rs=pstat.executeQuery();
            while(rs.next()){
                dupValue=rs.getString(1);
            }
        }
        catch(Exception e){
            System.out.println("Exception Thrown "+e);
        }
        finally{
            try{
                pstat.close();
                rs.close();
                releaseConnection();
            }catch(Exception e){
                System.out.println("The releasing connection "+e);
            }
        }
        return dupValue;
    }

    //checking duplication
    public String checkDupValue(String columnName,String columnValue,String tableName,String baseColumn,String baseColumnValue,String column,String value){
        dupValue=null;
        try{
            makeConnection();
            // Combines both filters: columnName must equal columnValue, baseColumn must equal
            // baseColumnValue, and column must differ from value.
            sQuery = "select "+ columnName +" from "+ tableName +" where "+ columnName +"=? and  "+ baseColumn +" = ? and "+column+" != ?";
            pstat=con.prepareStatement(sQuery);
            pstat.setString(1, columnValue);
            pstat.setString(2, baseColumnValue);
            pstat.setString(3, value);
            rs=pstat.executeQuery();
            while(rs.next()){
                dupValue=rs.getString(1);
            }
        }
        catch(Exception e){
            System.out.println("Exception Thrown "+e);
        }
        finally{
            try{
                pstat.close();
                releaseConnection();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return dupValue;
    }

    public static void main(String args[]){
        Common cc=new Common();
        try{

            String name=null;
            String code="218";
            String mstValue="701";
            // Calls getLoginName for user id "1" through the configured report tool connection.
            name=cc.getLoginName("1");
            
        }catch(Exception e){
            System.out.println("Exception raised due to "+e);
        }
    }

}
