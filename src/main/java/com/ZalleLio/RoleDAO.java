/*
 * Reads and maintains roles in RT_ROLE_M: a filtered, sortable role list, a count by role code, an
 * insert that takes its id from RT_SEQUENCE_M, a single-role fetch, an update by code, and a
 * delete that moves each role into RT_Role_HST. Every public method except main takes a connection
 * through makeConnection and hands it back through releaseConnection in a finally block. Lists
 * come back as flat vectors of strings with a fixed number per row: three for the list and seven
 * for a single role. Query text, statements and the result set live in instance fields shared by
 * all methods, so calls on one instance must not overlap.
 */
package com.ZalleLio;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class RoleDAO {


	Statement st=null;
	private int ID;
	/**
	 * dataId through sEDate are set from the arguments of addNewDataMaker; no other method reads
	 * them.
	 */
	private int dataId=0;
    CallableStatement call = null;
    private String  Rcode;
    private String sRoleC = null;
	private String sName_0=null;
	private String sName_1 = null;
	private String sDescription_0 = null;
	private String sDescription_1 = null;
	String dupTemp=null;
    private String sEDate=null;
    private String Rname;
    private String EFrom;
    /**
     * Set to 1 or 2 by loadDRole when filtering by id and never reset, so its value carries over
     * between calls; the branches it chooses between append the same clause and parameter.
     */
    int Flag=0;
    cConnection userCon=new cConnection();
    Connection con =null;
    Statement stat = null;

    ResultSet rs  = null;
	String sQuery="",sLoginQuery="";
	String sErrorMessage="Valid";
	int iFlag=0;
	  /**
	   * Shared by loadDRole and getIndMakerDetails; each call starts a fresh vector, so it returns
	   * only the rows of that call.
	   */
	  Vector vtRoleDetails = new Vector();
    ArrayList mstTypeArray = new ArrayList();
    /**
     * Runs the duplicate-code check for addNewDataMaker.
     */
    Common comm=new Common();
    
    Locale currentLocale=Locale.getDefault();
    /**
     * The bundle named report is loaded when the object is built; if it cannot be found,
     * ResourceBundle.getBundle throws MissingResourceException and no RoleDAO is created.
     */
    ResourceBundle messages=ResourceBundle.getBundle("report",currentLocale);

    // columns of RT_ROLE_M that the role list can be ordered by
    private static final String[] ROLE_SORT_COLUMNS = {"Role_Id","RoleCode","RoleName_0","RoleName_1","Description_0","Description_1","EffectiveDate"};
    	
	
/***********************************************Private method to make a DB connection******************************************************************/
	    
   private void makeConnection()
    {
        con = userCon.getReportToolConnection();
    }
	   
 /*************************************Private method  to release a DB connection************************************************************************/

   private void releaseConnection()
    {
    
       userCon.releaseConnection(con);
    }

   /**
    * Builds the ORDER BY text from caller input, so only a name from ROLE_SORT_COLUMNS and the
    * words asc or desc reach the SQL. It accepts a column name in any case, optionally followed by
    * asc or desc, and anything else falls back to Role_Id. For example, "  rolename_0   DESC "
    * splits into ["rolename_0", "DESC"] and yields "RoleName_0 DESC", while "Role_Id; drop" yields
    * "Role_Id" because its second word is not a direction. sort must not be null.
    */
   private String sortColumn(String sort)
    {
       String[] parts = sort.trim().split("\\s+");
       if(parts.length > 2)
       {
           return "Role_Id";
       }
       String direction = "";
       if(parts.length == 2)
       {
           if(parts[1].equalsIgnoreCase("asc") || parts[1].equalsIgnoreCase("desc"))
           {
               direction = " " + parts[1];
           }
           else
           {
               return "Role_Id";
           }
       }
       for(int i=0;i<ROLE_SORT_COLUMNS.length;i++)
       {
           if(ROLE_SORT_COLUMNS[i].equalsIgnoreCase(parts[0]))
           {
               return ROLE_SORT_COLUMNS[i] + direction;
           }
       }
       return "Role_Id";
    }
   
   /*****************************Method to load role data*************************************************************/
   
   public Vector loadDRole(String sLangauge,String Sort, String stxtPId, String stxtNData, String stxtFType) throws SQLException
	   {
		   // The literal text "null" and blank text both mean no sort was chosen; a null Sort
		   // throws NullPointerException here.
		   if(Sort.trim().equals("null")||Sort.trim().equals(""))
		   {
			   Sort = "Role_Id";
		   }
		   // Sort is concatenated into the query below, so it must pass through sortColumn first.
		   Sort = sortColumn(Sort);

		   // filter values bound to the query placeholders, in order
		   ArrayList params = new ArrayList();
		   vtRoleDetails = new Vector();
	       
           try 
           {
         	  makeConnection();
           }
           catch (Exception e) 
           {
     		   System.out.println("RoleDAO.loadRole():Exception:  "+ e);
     		   // A connection failure is rethrown as SQLException with the original exception as
     		   // its cause, before any query is built.
     		   throw new SQLException(e.toString(), e);
            }
	
	        // Language code "01" lists RoleName_0 and hides rows whose code is the text 'null' or
	        // whose name contains a colon; any other code lists RoleName_1 without those
	        // exclusions. Each filter is skipped when its value is null, blank or the text "null".
	        if(sLangauge.trim().equals("01")){
	        	
	        	sQuery = "SELECT RoleCode,RoleName_0,EffectiveDate FROM RT_ROLE_M where rolecode!='null'" +
	        	"  and rolename_0 not like '%:%'";
      	        if(stxtPId != null && !stxtPId.trim().equals("null") && !stxtPId.trim().equals(""))
      	        {
      	           Flag = 1;
      	           sQuery = sQuery+" and Role_ID = ? ";
      	           params.add(stxtPId);
      	        }
      	        if(stxtNData != null && !stxtNData.trim().equals("null") && !stxtNData.trim().equals("") )
      	        {
      	             // Prefix match ignoring case: both sides are upper-cased and % is appended,
      	             // so "adm" becomes "ADM%" and matches a code such as "Admin".
      	             sQuery = sQuery+" and UPPER(RoleCode) like ? ";
      	             params.add(stxtNData.toUpperCase()+"%");
      	        }
      	        if(stxtFType != null && !stxtFType.trim().equals("null") && !stxtFType.trim().equals("") )
      	        {
      	          	sQuery = sQuery+" and UPPER(RoleName_0) like ? ";
      	          	params.add(stxtFType.toUpperCase()+"%");
      		 	}
     	        
     	       sQuery = sQuery+" order by "+Sort;
	        
           }else{
     	   
     	    sQuery = "SELECT RoleCode,RoleName_1,EffectiveDate FROM RT_ROLE_M where 1=1 ";
    	        if(stxtPId != null && !stxtPId.trim().equals("null") && !stxtPId.trim().equals(""))
     	        {
      	           Flag = 1;
      	           sQuery = sQuery+" and Role_ID =? ";
      	           params.add(stxtPId);
    	           
     	        }
      	        if(stxtNData != null && !stxtNData.trim().equals("null") && !stxtNData.trim().equals("") )
      	        {
      	         	if(Flag==1)
     	         	{
      	         		Flag = 2;
     	         		// In this branch the value is bound as given, so the prefix match follows
     	         		// the database's own case rules.
     	         		sQuery = sQuery+" and RoleCode like ? ";
     	         		params.add(stxtNData+"%");
      	         	}
      	         	else
      	         	{
      	         		sQuery = sQuery+" and RoleCode like ? ";
      	         		params.add(stxtNData+"%");
      	         	}
      	        }
   
      	       if(stxtFType != null && !stxtFType.trim().equals("null") && !stxtFType.trim().equals("") )
      	        {
      	         	if(Flag==1)
     	         	{
      	         		Flag = 2;
     	         		sQuery = sQuery+" and RoleName_1 like ? ";
     	         		params.add(stxtFType+"%");
      	         	}
      	         	else
      	         	{
      	         	sQuery = sQuery+" and RoleName_1 like ? ";
      	         	params.add(stxtFType+"%");
      	         	} 	 
     		    }
       
            sQuery = sQuery+" order by "+Sort;
	        }

           PreparedStatement prepStmt = null;
           try
           {
           prepStmt = con.prepareStatement(sQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
           // params was filled in the same order as the placeholders were appended, so element i
           // binds placeholder i+1.
           for(int i=0;i<params.size();i++)
           {
        	   prepStmt.setString(i+1,(String)params.get(i));
           }
           rs = prepStmt.executeQuery();
           while(rs.next()) 
           {   
         	 // Three strings per role: code, name in the chosen language, and effective date.
         	 vtRoleDetails.addElement(rs.getString(1)); 
         	 vtRoleDetails.addElement(rs.getString(2)); 
         	 vtRoleDetails.addElement(rs.getString(3));           
       
           }
           
           }
           finally
           {
               // The nested finally releases the connection even if closing the statement throws.
               try
               {
                   if(prepStmt != null) prepStmt.close();
               }
               finally
               {
                   releaseConnection();
               }
           }
           
        return vtRoleDetails;
	   }
   
   
   
   /**************************Method to check temp**********************************************/
	 public int checkinTemp(String sMstId)
  
 	  {
	       // Returns how many RT_ROLE_M rows have this role code. On any failure the error is only
	       // printed and the count read so far, normally 0, is returned, so a failed check looks
	       // the same as an unused code.
	       int iCount=0;
	       
	       try
	       {
	    	   makeConnection();
	    	   sQuery = "select count(*) from  RT_ROLE_M where roleCode=?" ;
	    	   PreparedStatement prepStmt = con.prepareStatement(sQuery);
 	           prepStmt.setString(1,sMstId);
 	          
 	           rs = prepStmt.executeQuery();
        
 	           while(rs.next()) 
 	              iCount=rs.getInt(1);
             
           }
	       catch(Exception e)
	       {
	    	   System.out.println(e);
	    	   return iCount;
	       }
	       finally
	       {
	    	   releaseConnection();
	       }
	      
		   return iCount; 
 }

 	   
 /**************************************** Method to add new data to RT_ROLE_M table************************************/   
 	public	String addNewDataMaker( int dataId,String sRoleC, String sName_0,String sName_1,String sDescription_0, String sDescription_1,String  sEdate) throws SQLException
 	   {		  
 	 	 System.out.println("addNewDataMaker:IN:  ");
 		 
 		    // The method returns this value as its result, so the caller gets null when the insert
 		    // path ran and the checker's non-null result when it was skipped.
 		    dupTemp = comm.checkDupValue("RoleCode", sRoleC, "rt_role_m");
     		this.dataId=dataId;
            this.sRoleC=sRoleC;
 			this.sName_0=sName_0;
 			this.sName_1=sName_1;
 			this.sDescription_0=sDescription_0;
 			this.sDescription_1=sDescription_1;
 			this.sEDate=sEdate;
 		    int seq =0;
 	    	
 		   makeConnection();
 		   PreparedStatement prepStmt = null;
 		   try
 		   {
 		   // Auto-commit is off so that the role insert and the sequence update are committed
 		   // together, or rolled back together in the catch below.
 		   con.setAutoCommit(false);
 		   // insert only when the role code is not a duplicate
 	       if(dupTemp ==null)
 	       {
 	    	    // The stored sequence value becomes the new Role_Id and is then raised by one:
 	    	    // with Seq_ID 41 the role gets 41 and the sequence row is set to 42. With no
 	    	    // matching row, max returns null, getInt reads it as 0, and seq stays 0.
 	    	    sQuery  = "select max(Seq_ID) from RT_SEQUENCE_M where Seq_Type='Role_ID'";
 	    	    stat = con.createStatement();
 	            rs = stat.executeQuery(sQuery);
 	            while(rs.next()) 
 	            {
 	             	seq = rs.getInt(1);
 	            }
 	 	     
 	 	      String insertStatement = "insert into RT_ROLE_M(Role_Id,RoleCode,RoleName_0,RoleName_1,Description_0,Description_1,EffectiveDate)" +
 	 	      "VALUES(?, ?, ?, ?, ?, ?, ?)";
 	 	      System.out.println("addNewDataMaker:insertStatement:  "+insertStatement);
 	 	      prepStmt = con.prepareStatement(insertStatement);
 	 	      prepStmt.setInt(1,seq);
 	 	      prepStmt.setString(2,sRoleC);
 	 	      prepStmt.setString(3,sName_0);
 	 	      prepStmt.setString(4,sName_1);
 	 	      prepStmt.setString(5,sDescription_0);
 	 	      prepStmt.setString(6,sDescription_1);
 	 	      prepStmt.setString(7,sEdate);
 		      prepStmt.executeUpdate();
 		    	seq++;

 		    	String colName = "Role_ID";
 		    	// Only the computed int and a constant are concatenated here; no caller text
 		    	// enters this statement.
 		    	String sQuery = "update rt_sequence_m set Seq_ID="+seq+" where Seq_Type='"+colName+"'";
 		    	// Closing stat also closes the result set of the max query.
 		    	stat.close();
 		    	  stat = con.createStatement();
 		    	stat.execute(sQuery);	 
 			   // Commits first, then restores auto-commit for whoever uses the connection next.
 			   con.commit();
 		      con.setAutoCommit(true);

 		      prepStmt.setInt(1,dataId);  
 		      prepStmt.setString(2,sRoleC);  
 		      prepStmt.setString(3,sName_0);
 		      prepStmt.setString(4,sName_1);
 		      prepStmt.setString(5,sDescription_0);
 		      prepStmt.setString(6,sDescription_1);
 		      prepStmt.setString(7,sEDate);
 	                     
 	       }
 	   
 		   }
 		   catch(SQLException e)
 		   {
 		      // Any SQL failure undoes both the insert and the sequence update before the
 		      // exception is rethrown to the caller.
 		      con.rollback();
 		      con.setAutoCommit(true);
 		      throw e;
 		   }
 		   finally
 		   {
 		      try
 		      {
 		         if(prepStmt != null) prepStmt.close();
 		         if(stat != null) stat.close();
 		      }
 		      finally
 		      {
 		         releaseConnection();
 		      }
 		   }
 	  return dupTemp;
 	}
  /*********This method will fetch the details of a single role*************/ 	   
 	   
    public Vector getIndMakerDetails(String sLangauge,String mst_id) 
 	{      
			try
			{	
	             // Adds seven strings per matching row: Role_ID, code, both names, both
	             // descriptions and effective date. On any failure the error is printed and the
	             // rows collected so far, possibly none, are returned.
	             vtRoleDetails = new Vector();
	             makeConnection();
	             DateClass1 df=new DateClass1();
			 
	             sQuery  =  "SELECT Role_ID,RoleCode,RoleName_0,RoleName_1,Description_0,Description_1,EffectiveDate FROM RT_ROLE_M " +
	             " where roleCode=?";
	             PreparedStatement prepStmt = con.prepareStatement(sQuery);
	             prepStmt.setString(1,mst_id);
			 	     
			     rs = prepStmt.executeQuery();
			 
			     while(rs.next()) 
		         {	
			    	  vtRoleDetails.addElement(rs.getString(1)); 
			    	  vtRoleDetails.addElement(rs.getString(2));
			    	  vtRoleDetails.addElement(rs.getString(3));
			    	  vtRoleDetails.addElement(rs.getString(4));
			    	  vtRoleDetails.addElement(rs.getString(5));
			    	  vtRoleDetails.addElement(rs.getString(6));
			    	  vtRoleDetails.addElement(rs.getString(7));

		         }			     
  		         
			   prepStmt.close();
			   releaseConnection();
		    }
 	        catch(Exception e)
 	        {
 	      	  System.out.println(e);
 	        }
		    finally
		    {
		  	  releaseConnection();
		    }
			
		
		   return vtRoleDetails; 	  
 	 } 
    
    
  /******************************This method updates an existing role*****************************/  
    public void dataMasterUpdate(String iCurId,String sRoleC,String sName_0,String sName_1,String sDescription_0,
  	String sDescription_1,String sEdate) throws SQLException
	 { 
      
        try
       {
  	     makeConnection();
  	     // iCurId is the current code used in the WHERE clause, while sRoleC is the code written,
  	     // so one call can rename a role. For example, iCurId "MGR" with sRoleC "MGR2" changes
  	     // that row's code to MGR2. Every row with the old code is updated.
  	     sQuery = "update RT_ROLE_M set RoleCode=?,RoleName_0=?,RoleName_1=?," +
  	     "Description_0=?,Description_1=?,EffectiveDate=?" +
  	     " where  roleCode=?";
  	     PreparedStatement prepStmt = con.prepareStatement(sQuery);
  	     prepStmt.setString(1,sRoleC);
  	     prepStmt.setString(2,sName_0);
  	     prepStmt.setString(3,sName_1);
  	     prepStmt.setString(4,sDescription_0);
  	     prepStmt.setString(5,sDescription_1);
  	     prepStmt.setString(6,sEdate);
  	     prepStmt.setString(7,iCurId);
  	    
  	     prepStmt.execute();

       }
      catch (Exception e) 
       {
		   System.out.println(e+sQuery);
		   // SQL errors are rethrown unchanged; any other exception is wrapped, so callers only
		   // handle SQLException.
		   if(e instanceof SQLException) throw (SQLException)e;
		   throw new SQLException(e.toString(), e);

	   }
      finally
      {
    	  releaseConnection();
	   }
	} 
    
    
  /*************************This method deletes roles and copies them into the history table****************************************************/  

    public void DataMasterDelete(ArrayList cntId)
   {
	  // Moves each listed role code into RT_Role_HST in one transaction: read the row, delete it,
	  // then insert the copy. Codes with no row are skipped, so ["A","X","B"] with no X moves only
	  // A and B. Nothing is committed until every code is done; any exception rolls all of it back
	  // and is rethrown as RuntimeException.
	  try 
      {
	      Object[] cnt_Id1=cntId.toArray();
	      PreparedStatement prepStmt  = null;
	      makeConnection();
	      con.setAutoCommit(false);

 	      String RoleC=null;
     	  String Name0=null;
     	  String Name1=null;
     	  String Des0=null;
     	  String Des1=null;
   	      String sRoleId=null;
         String sRolename_0=null;
         String sRolename_1=null;
         String sDescription_0=null;
         String sDescription_1=null;
         String EffectiveDate=null;

        // select * is read by position, so columns 1 to 7 of RT_role_M must stay in the order id,
        // code, name 0, name 1, description 0, description 1, effective date.
        sQuery =  "select * from RT_role_M where roleCode = ?";
				 
        for(int i=0;i<cnt_Id1.length;i++)
        {
	    	String cntPar=(String)cnt_Id1[i];
	    	boolean found=false;
	    	prepStmt = con.prepareStatement(sQuery);
	        prepStmt.setString(1,cntPar);

			rs  = prepStmt.executeQuery();
	        while(rs.next()) 
	        {
	        	sRoleId=rs.getString(1);
	        	found=true;
	        	// The code as stored replaces the caller's value for the delete and the history
	        	// insert.
	        	cntPar=rs.getString(2);

	        sRolename_0=rs.getString(3);
	            sRolename_1=rs.getString(4);
	            sDescription_0=rs.getString(5);
	            sDescription_1=rs.getString(6);
	            EffectiveDate=rs.getString(7);

             }
			     
	        prepStmt.close();
	           
		   		      
	       if(!found) continue;
	       String deleteStatement = "delete from  RT_ROLE_M  where roleCode = ?";
		     prepStmt = con.prepareStatement(deleteStatement);
		     prepStmt.setString(1,cntPar);
		     prepStmt.executeUpdate();
		       

	       String  insertStatement = "insert into RT_Role_HST(role_id,rolecode,RoleName_0,RoleName_1,description_0,description_1,EffectiveDate)  " +
		    "values ( ? , ? , ? , ? , ? ,? ,?)";
	         prepStmt  = con.prepareStatement(insertStatement);
	        prepStmt.setString(1, sRoleId);
	        prepStmt.setString(2,cntPar);
	            prepStmt.setString( 3,sRolename_0);
	            prepStmt.setString( 4,sRolename_1);
	            prepStmt.setString( 5,sDescription_0);
	            prepStmt.setString( 6,sDescription_1);
	            prepStmt.setString( 7,EffectiveDate);
                prepStmt.executeUpdate();
		  
	     prepStmt.close();
			}
     	 con.commit();
         } 
         catch (Exception e) 
		 {
			System.out.println("The exception raised due to"+e);
			try
			{
				// A failed rollback is only printed, so the original exception is still the one
				// rethrown.
				if(con != null) con.rollback();
			}
			catch (SQLException re)
			{
				System.out.println("The rollback failed due to"+re);
			}
			throw new RuntimeException(e);
		 }
		 finally
		 {
			releaseConnection();
		 }
	}

	 
  public static void main(String[] args)
  {   
	  // Manual driver: deletes role code grty from the configured database.
	  RoleDAO gdo = new RoleDAO();
   	try
	{
            ArrayList arrayList=new ArrayList();
            arrayList.add("grty");
            gdo.DataMasterDelete(arrayList);
		   Vector vt = new Vector();

for(int iCtr=0;iCtr<vt.size();)
		   {
	
				 System.out.println((String)vt.elementAt(0));
				 System.out.println((String)vt.elementAt(1));
				 System.out.println((String)vt.elementAt(2));
						 iCtr=iCtr+3;
			 
		   }

	}
    catch(Exception e)
	{
		System.out.println("Exception thrown"+e);
	}
  }
      
 }
