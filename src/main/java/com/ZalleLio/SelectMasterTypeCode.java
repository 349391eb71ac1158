/*
 * Database helper for the report tool's admin screens. It runs caller-supplied SELECTs into
 * Vectors or strings, reads master codes, and keeps role/report criteria, section and email
 * rights, email notifications, parameter rights and their dependencies. Each data method calls
 * makeConnection, does its work, and calls releaseConnection from its finally block; that closes
 * statements registered by prepare and hands the connection back to userCon. The fields stmt, rs
 * and openStatements are shared by every method, so one instance should run one method at a time.
 * Public methods catch and log exceptions and return whatever was gathered so far or a default.
 */
package com.ZalleLio;

import com.ZalleLio.util.Debug;
import com.ZalleLio.util.KautLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class SelectMasterTypeCode
{
	/**
	 * Holds the SQL text most recently built by a method that assigns it, so it can be printed or
	 * logged.
	 */
	private String sQuery=null;
	/**
	 * Column, value, code column and table names are set by the four-argument constructor and
	 * concatenated straight into SQL by getMasterTypeCodes and getSelectedValue.
	 */
	private String mstTypeCol=null;
	private String mstTypeVal=null;
	private String mstCodeCol=null;
	private String masterTableName=null;
	private String typeTableName=null;

	/**
	 * Supplies and takes back the connection; makeConnection and releaseConnection are the only
	 * places it is used.
	 */
	cConnection userCon=new cConnection();
	private Connection con=null;

	/**
	 * Shared across methods: each method assigns its own statement here, and several close it in
	 * their finally block.
	 */
	private Statement stmt=null;
	/**
	 * Filled by getMasterTypeCodes and never cleared, so each call on the same instance appends to
	 * the codes from earlier calls.
	 */
	private ArrayList mstTypeArray=new ArrayList();
	private ArrayList mstIdArray=new ArrayList();
	private ArrayList mstCode=new ArrayList();
	/**
	 * Filled by getMasterTypeId and never cleared; keys are master codes, values are mst_id
	 * strings.
	 */
	private Hashtable mstIdTable=new Hashtable();
	private Vector vtComboValue=new Vector();
	private ResultSet rs=null;
	/**
	 * Statements created through prepare, plus those added by hand in checkFormula, wait here
	 * until releaseConnection closes them.
	 */
	private ArrayList openStatements=new ArrayList();
	KautLogger logger = new KautLogger(this);

	private void makeConnection(){

		// Overwrites con, so a second makeConnection before releaseConnection loses the reference
		// to the first connection.
		con=userCon.getReportToolConnection();
	}

	private void releaseConnection(){

		// Each statement is closed on its own and a failure is only logged, so one bad close does
		// not stop the rest or the release of the connection.
		for (int i = 0; i < openStatements.size(); i++)
		{
			try { ((Statement) openStatements.get(i)).close(); }
			catch (SQLException e) { logger.error("Problem closing statement :", e); }
		}
		// Clearing stops the next releaseConnection from closing these statements a second time.
		openStatements.clear();
		userCon.releaseConnection(con);
	}

	/**
	 * Creates a PreparedStatement and registers it for closing, then binds values by position
	 * (1-based). An Integer is bound with setInt and any other value is cast to String. Example:
	 * prepare(q, "R1", Integer.valueOf(3)) gives setString(1,"R1") and setInt(2,3). A value of
	 * another type throws ClassCastException.
	 */
	private PreparedStatement prepare(String query, Object... values) throws SQLException
	{
		PreparedStatement ps = con.prepareStatement(query);
		openStatements.add(ps);
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] instanceof Integer)
				ps.setInt(i + 1, ((Integer) values[i]).intValue());
			else
				ps.setString(i + 1, (String) values[i]);
		}
		return ps;
	}



	/**
	 * Use this constructor before getMasterTypeCodes, getMasterTypeId or getSelectedValue, because
	 * those methods build their SQL from these names.
	 */
	public SelectMasterTypeCode(String mstTypeCol,String mstCodeCol,String masterTableName,String typeTableName)
	{
		this.mstTypeCol=mstTypeCol;
		this.mstCodeCol=mstCodeCol;
		this.masterTableName=masterTableName;
		this.typeTableName=typeTableName;
	}//end of the constructor

	/**
	 * Leaves all table and column names null, which suits methods that take their SQL as an
	 * argument or use fixed table names.
	 */
	public SelectMasterTypeCode()
	{

	}

		/**
		 * Checks that a formula can run by executing "Select " plus the formula after placeholders
		 * are replaced. Returns true when execution raised no exception and false otherwise. A
		 * formula of "" or "null" is not executed and still returns true.
		 */
		public boolean checkFormula(String Formula)
		{
			try
			{
				makeConnection();
				Statement stat  = con.createStatement();
				openStatements.add(stat);
				String formulaString = "";

				logger.info("Formula=====>>>>>>>"+Formula);
				// Formulas that contain COL° or COLM° markers take the first branch. Both branches
				// go through the same upper-casing and placeholder substitution.
				if(Formula.indexOf("COL°") != -1 || Formula.indexOf("COLM°") != -1 )
				{

					if(Formula!="" && Formula!="null" )
						{
							// Upper-casing comes before substitution, so "§a¤*2" becomes "§A¤*2"
							// and then "1*2", and the query run is "Select 1*2".
							Formula=Formula.toUpperCase();
							// each §...¤ placeholder is replaced by 1 so the formula can be test-executed
							while(!(Formula.indexOf("§")== -1) && !(Formula.indexOf("¤")== -1))
								{
									// Takes the text between the first § and the first ¤. If the
									// first ¤ comes before the first §, substring throws and the
									// method returns false.
									formulaString = Formula.substring(Formula.indexOf("§")+1,Formula.indexOf("¤"));
									// replace swaps every occurrence of the same placeholder at
									// once, so "§X¤+§X¤" becomes "1+1" in a single pass.
									Formula=Formula.replace("§"+formulaString+"¤","1");
								}
							this.rs= stat.executeQuery("Select "+Formula);
					}
				}
				else
				{
					if(Formula!="" && Formula!="null" )
						{
							Formula=Formula.toUpperCase();
							while(!(Formula.indexOf("§")== -1) && !(Formula.indexOf("¤")== -1))
								{
									formulaString = Formula.substring(Formula.indexOf("§")+1,Formula.indexOf("¤"));
									Formula=Formula.replace("§"+formulaString+"¤","1");
								}
							this.rs= stat.executeQuery("Select "+Formula);
					}
				}
			}
			catch(Exception e)
				{
					logger.error("Exception thrown is === ",e);
					return false;
				}
			finally
			{
				releaseConnection();
			}
			return true;
		}//end of the checkFormula

	//*************************************************************************************************************

		public Vector getComboValueM(String sQuery)
		{
			// Returns one inner Vector per row, holding every column as a string. Example: 2 rows
			// of 3 columns give 2 inner Vectors of 3 strings each. On an exception, the rows read
			// before it are returned.
			Vector comboValue= new Vector();
			Vector singleRecord=null;
			try
			{
				makeConnection();
				stmt     = con.createStatement();
				rs       = stmt.executeQuery(sQuery);
				logger.info("com.ZalleLio.SelectMasterTypeCode.getComboValueM:sQuery>>>>>"+sQuery);
				ResultSetMetaData rsmd = rs.getMetaData();
				int iColumn = rsmd.getColumnCount();
				int iCtr, temp = 0; //counter
				while (rs.next())
				{
					singleRecord = new Vector();
					for (iCtr = 1; iCtr <= iColumn; iCtr++)
					{

						singleRecord.add(rs.getString(iCtr));
					}
					comboValue.add(singleRecord);

				}
			}
			catch(Exception e)
			{
				logger.error("com.ZalleLio.SelectMasterTypeCode:getComboValueM:exception::",e);
			}
			finally
			{
			    releaseConnection();
			}
			return comboValue;
		}//end of the getComboValueM

		/**
		 * Returns column 1 of the last row as an int: 0 when there are no rows or the query fails.
		 * It is meant for a COUNT-style query that returns one row.
		 */
		public int getUserCount(String sQuery)
		{
			int count = 0;
			int temp;
			try
			{
				makeConnection();
				stmt     = con.createStatement();
				rs       = stmt.executeQuery(sQuery);
				logger.info("com.ZalleLio.SelectMasterTypeCode.getComboValue:sQuery>>>>>"+sQuery);
				ResultSetMetaData rsmd = rs.getMetaData();
				int iColumn = rsmd.getColumnCount();
				while (rs.next())
				{
					// Overwritten on every row, so only the last row's value survives.
					count = rs.getInt(1);
				}
			}
			catch(Exception e)
			{
				logger.error("com.ZalleLio.SelectMasterTypeCode:getComboValue:exception::",e);
			}
			finally
			{
			    releaseConnection();
			}
			return count;
		}

		/**
		 * Flattens the result row by row into a single Vector. Example: rows (a,b) and (c,d) give
		 * [a,b,c,d].
		 */
		public Vector getComboValue(String sQuery)
		{
			Vector comboValue= new Vector();
			try
			{
				makeConnection();
				stmt     = con.createStatement();
				rs       = stmt.executeQuery(sQuery);
				logger.info("com.ZalleLio.SelectMasterTypeCode.getComboValue:sQuery>>>>>"+sQuery);
				ResultSetMetaData rsmd = rs.getMetaData();
				int iColumn = rsmd.getColumnCount();
				int iCtr,temp = 0; //counter
				while (rs.next())
				{
					for (iCtr = 1; iCtr <= iColumn; iCtr++)
					{
						// temp always equals the current size, so add(temp, ...) appends to the
						// end.
						comboValue.add(temp,rs.getString(iCtr));
						temp++;
					}
				}
			}
			catch(Exception e)
			{
				logger.error("com.ZalleLio.SelectMasterTypeCode:getComboValue:exception::",e);
			}
			finally
			{
			    releaseConnection();
			}
		    return comboValue;
	}//end of the getComboValue

	//********************************************************
	public String getComboValue1(String sQuery)
	{
		String sField1=null;
			try
			{
									makeConnection();
									stmt = con.createStatement();
									rs= stmt.executeQuery(sQuery);
									while(rs.next())
											{
												sField1 = rs.getString(1);

											}
			}
		catch(Exception e)
			{
					logger.error("com.ZalleLio.SelectMasterTypeCode.getComboValue1:Exception::",e);
			}
		finally
		{
		    releaseConnection();
		}
		return sField1;
	}//end of the getComboValue1
    //********************************************************

	public String getCommonSelectedValue(String sQuery)
	{
		String sField1="";


		try
			{

				makeConnection();
				stmt     = con.createStatement();
				rs=stmt.executeQuery(sQuery);
				logger.info("getCommonSelectedValue:Squery : "+sQuery);
				while (rs.next())
				{
					sField1 = rs.getString(1);
				}
			}
			catch(Exception e)
			{
					logger.error("Problem in the SelectMasterTypeCode's getCommonSelectedValue : ",e);
			}
		finally
		{
			try{
					stmt.close();
					releaseConnection();
			}
			catch(Exception e){
							e.printStackTrace();
			} 
		}	
		return sField1;
	}


	/**
	 * Reads every code column value whose type column equals mstTypeVal. Only the value is bound;
	 * the names come from the constructor. The returned list is the shared field, so it also holds
	 * codes from earlier calls.
	 */
	public ArrayList getMasterTypeCodes(String mstTypeVal)
	{
		this.mstTypeVal=mstTypeVal;
		try
		{
			makeConnection(); //getting the connection

			this.sQuery="select "+this.mstCodeCol+" from "+this.masterTableName+" where "+this.mstTypeCol+" = ?";
			PreparedStatement ps=prepare(sQuery,this.mstTypeVal);
			// The prepared statement is stored in stmt so the finally block can close it directly.
			stmt=ps; //getting the statement
			rs=ps.executeQuery(); //getting resultset
			// Only pre-sizes the list; it has no effect on the contents.
			this.mstTypeArray.ensureCapacity(10);
			while(rs.next())
			{
				mstTypeArray.add(rs.getString(1));		//mst_codes are inserted in  MstTypeArray
			} //end of the while
		} //end of try block
		catch(Exception e)
		{
			logger.error("Problem in the SelectMasterTypeCode's getMasterTypeCodes :  ",e);
		}
		finally
		{
			try
			{
				stmt.close(); //statement closing
				releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("Problem in the SelectMasterTypeCode's getMasterTypeCodes :  ",e);
			}
		}//end of finally block

		return this.mstTypeArray;

	} //end of the getMasterTypeCodes

	/**
	 * Maps each master code to its mst_id in two steps. getMasterTypeCodes opens and releases its
	 * own connection first, then a second connection looks up each code in rt_generic_masters_m by
	 * type and code. When a code matches several rows, the last mst_id wins.
	 */
	public Hashtable getMasterTypeId(String mstType)
	{
		try	//to get the master id for the master code
		{
	mstCode=this.getMasterTypeCodes(mstType);
	// This local array hides the field of the same name. Its entries are Strings from getString,
	// which prepare binds with setString.
	Object[] mstIdArray=mstCode.toArray(); //storing master code in array

	makeConnection(); //getting connection
		for(int i=0;i<mstIdArray.length;i++)
		{
// Uses the fixed rt_generic_masters_m table, not masterTableName.
this.sQuery="select mst_id from rt_generic_masters_m where mst_type=? and mst_code=?";
			PreparedStatement ps=prepare(sQuery,mstType,mstIdArray[i]);
			stmt=ps; //creating statement
			rs=ps.executeQuery(); //getting resultset

			while(rs.next()) //loop is for getting mst_id
			{
				mstIdTable.put(mstIdArray[i],rs.getString(1));
			} //end of the while

		} //end of the for
		} //end of the try block
		catch(Exception e)
		{
		logger.error("Problem in the SelectMasterTypeCode's getMasterTypeId : ",e);
		}
		finally
		{
			try
			{
			stmt.close(); //statement closing
			releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("Problem in the SelectMasterTypeCode's getMasterTypeId : ",e);
			}
		}//end of finally block

		return mstIdTable;
	} //end of the getMasterTypeId

	/**
	 * Saves the criteria query for one role, report, section and list. An empty value (null,
	 * "null" or blank after trim) deletes the row; anything else updates the query, name and
	 * database flag.
	 */
	public void updateQuery(String query,String criteriaName,String repId,String roleCode,String sectionId,String listId,String dbFlag)

	{
		try{

						   makeConnection();
							if((query==null)||(query.trim().equals("null"))||(query.trim().equals("")))
								{
									this.sQuery="Delete from  RT_ROLE_REPORT_CRITERIA_M WHERE Role_Code=? AND Rep_Id= ? AND SectionId=? AND LISTID =?";

									Debug.print(this.sQuery);
									// Bind order matches the WHERE clause: role, report, section,
									// list.
									PreparedStatement ps = prepare(sQuery,roleCode,repId,sectionId,listId);
									stmt     = ps;
									ps.executeUpdate();

								}
							else
								{
									this.sQuery="UPDATE RT_ROLE_REPORT_CRITERIA_M SET CriteriaQuery=?,CriteriaName=?,database_flag=? WHERE Role_Code=? AND Rep_Id= ? AND SectionId=? AND LISTID =?";
									Debug.print(this.sQuery);
									// The first three values fill the SET clause and the last four
									// fill the WHERE key, in the same order as in the delete
									// branch.
									PreparedStatement ps = prepare(sQuery,query,criteriaName,dbFlag,roleCode,repId,sectionId,listId);
									stmt = ps;
									ps.executeUpdate();
								}
			   }
		   catch(Exception e)
					 {
					logger.error("Problem in Update Query:",e);
						}
			finally
			{
				try
				{
				   stmt.close();
					releaseConnection();
				 }
				  catch(Exception e)
					 {
					logger.error("Problem in Update Query:1",e);
						}
			}

   } //end of update Query

/**
 * Inserts a criteria row only when CriteriaQuery is not null, "null" or blank; otherwise it just
 * opens and releases a connection.
 */
public void insertQuery(String Role_Code,String Rep_Id,String SectionId,String CriteriaName,String CriteriaQuery,String ListId,String dbFlag )

 {
		try{
					makeConnection();

					if(!((CriteriaQuery==null)||(CriteriaQuery.trim().equals("null"))||(CriteriaQuery.trim().equals(""))))
					{
				  this.sQuery="INSERT INTO RT_ROLE_REPORT_CRITERIA_M(Role_Code,Rep_Id,SectionId,CriteriaName,CriteriaQuery,ListId,database_flag) values (?,?,?,?,?,?,?)";
				  Debug.print(this.sQuery);
										PreparedStatement ps = prepare(sQuery,Role_Code,Rep_Id,SectionId,CriteriaName,CriteriaQuery,ListId,dbFlag);
										stmt = ps;
										ps.executeUpdate();
					}
		   }
		   catch(Exception e)
					 {
						  logger.error("Problem INSERT STATEMENT :",e);
						}
			finally
			{
				 try
				 {
					 // The null check covers calls where no statement was ever prepared on this
					 // instance.
					 if(stmt!=null) stmt.close();
					 releaseConnection();
			  }
				  catch(Exception e)
					 {
										logger.error("Problem INSERT STATEMENT1 :",e);
					}
			}

  } //end of insert Query


	/**
	 * Adds one notification row. Status 'A', maker 'Admin' and the database's GetDate() timestamp
	 * are fixed in the SQL.
	 */
	public void insertNotification(String cmbRepID,String cmbRoleID,String userid,String username, String EmailId,int notification)
	{
		try
		{
			makeConnection();


   this.sQuery="INSERT INTO RT_EMAIL_NOTIFICATION(Rep_Id,Role_Code,UserId,User_FirstName,EmailId,Notification,MC_Status,Maker_Id,Maker_Date) values (?,?,?,?,?,?,'A','Admin',GetDate())";

			Debug.print(this.sQuery);
					// notification is wrapped as an Integer so that prepare binds it with setInt,
					// not setString.
					PreparedStatement ps = prepare(sQuery,cmbRepID,cmbRoleID,userid,username,EmailId,Integer.valueOf(notification));
					stmt = ps;
					ps.executeUpdate();
		}
		catch(Exception e)
		{
			logger.error("Problem INSERT STATEMENT :",e);
		}
		finally
		{
				try
			{
					stmt.close();
					releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("Problem INSERT STATEMENT1:",e);
			}
		}

	} //end of insertNotification






	/**
	 * Updates the Notification value for each report/role/user entry in a single batch. The arrays
	 * are parallel and walked by cmbRepID's length, so the other arrays must be at least as long,
	 * or an index exception is logged and the batch never runs.
	 */
	public void updateNotification(String []cmbRepID,String []cmbRoleID,String []userid,String [] EmailId,int []notification)
	{

		PreparedStatement pstmt=null;
		ResultSet rset =null;
		try
		{

				makeConnection();
				String updQuery = "Update RT_EMAIL_NOTIFICATION  set Notification=?  where  Rep_Id=? and Role_Code=? and UserId=?";
                // This statement is not registered in openStatements, so the finally block closes
                // it explicitly.
                pstmt = con.prepareStatement(updQuery);
				int count =0;

               for(int i=0;i<cmbRepID.length;i++)
				{
						count = 0;
						pstmt.setInt(1,notification[i]);
                        pstmt.setString(2,cmbRepID[i]);
                        pstmt.setString(3,cmbRoleID[i]);
                        pstmt.setString(4,userid[i]);
						pstmt.addBatch();
						logger.info("notification"+notification[i]);
				}
				// Every row is sent at once; nothing is written until this call.
				pstmt.executeBatch();


         }
		catch(Exception e)
		{
			logger.error("Exception in updateNotification:",e);
        }
		finally
		{
				try
				{

				pstmt.close();
				releaseConnection();
			   }
			   catch(Exception e)
                {
					logger.error("Exception in updateNotification1:",e);
					}
	   }//  finally

		 }




 	/**
 	 * Removes one section right row identified by report, role and section.
 	 */
 	public void deleteRight(String Role_Code,String Rep_Id,String Sec_Id,String GenerationRight)
 	{
		 try
		 {
			 	makeConnection();
				this.sQuery="DELETE FROM RT_ROLE_REPORT_SECTION_M WHERE REP_ID=? AND Role_code=? AND SEC_ID=?";

								Debug.print(this.sQuery);
								PreparedStatement ps = prepare(sQuery,Rep_Id,Role_Code,Sec_Id);
								stmt = ps;
								ps.executeUpdate();

		   }
		   catch(Exception e)
					 {
					logger.error("Problem delete  STATEMENT :",e);
					}
					finally
					{
					  try

											{
											stmt.close();
											releaseConnection();
										  }
										  catch(Exception e)
											 {
											logger.error("Problem delete  STATEMENT1 :",e);
											}
		   }
 }




 /**
  * Removes every email-rights row for the report, for all users.
  */
 public void deleteAllRepRights(String Rep_Id,String GenerationRight)
 {
		 try
		 {
			 	makeConnection();
				this.sQuery="DELETE FROM RT_Email_Rights WHERE RepId=?";

								Debug.print(this.sQuery);
								PreparedStatement ps = prepare(sQuery,Rep_Id);
								stmt = ps;
								ps.executeUpdate();

		   }
		   catch(Exception e)
					 {
					logger.error("Problem delete  STATEMENT :",e);
					}
					finally
					{
					  try

											{
											stmt.close();
											releaseConnection();
										  }
										  catch(Exception e)
											 {
											logger.error("Problem delete  STATEMENT1 :",e);
											}
		   }
 }

 /**
  * Removes the email-rights row of one user for one report.
  */
 public void deleteEmailRight(String User_Code,String Rep_Id,String GenerationRight)
 {
		 try
		 {
			 	makeConnection();
				this.sQuery="DELETE FROM RT_Email_Rights WHERE RepId=? AND UserId=?";

								Debug.print(this.sQuery);
								PreparedStatement ps = prepare(sQuery,Rep_Id,User_Code);
								stmt = ps;
								ps.executeUpdate();

		   }
		   catch(Exception e)
					 {
					logger.error("Problem delete  STATEMENT :",e);
					}
					finally
					{
					  try

											{
											stmt.close();
											releaseConnection();
										  }
										  catch(Exception e)
											 {
											logger.error("Problem delete  STATEMENT1 :",e);
											}
		   }
 }



/**
 * Adds a section right row for the role, report and section, carrying the given generation right.
 */
public void insertRight(String Role_Code,String Rep_Id,String Sec_Id,String GenerationRight)

{
	   try
			   {
					makeConnection();
				   this.sQuery="INSERT INTO RT_ROLE_REPORT_SECTION_M(Role_code,Rep_Id,Sec_id,GenerationRight)  values (?,?,?,?)";
				   Debug.print(this.sQuery);
					logger.info("SelectMAsterTypeCode-->RoleCodeQuery-->"+this.sQuery);
										PreparedStatement ps = prepare(sQuery,Role_Code,Rep_Id,Sec_Id,GenerationRight);
										stmt = ps;
										ps.executeUpdate();
			   }
				catch(Exception e)
				{
					logger.error("Problem INSERT STATEMENT :",e);
				}
				finally
				{
				try
				{
					stmt.close();
					releaseConnection();
				}
				catch(Exception e)
				{
					logger.error("Problem INSERT STATEMENT :",e);
				}
		   }

 }

 /**
  * Adds an email-rights row linking one user to one report.
  */
 public void insertEmailRight(String User_Code,String Rep_Id,String GenerationRight)

  {
 	   try
 			   {
 					makeConnection();
 				   this.sQuery="INSERT INTO RT_Email_Rights(UserId,RepId,EmailRights)  values (?,?,?)";
 				   Debug.print(this.sQuery);
 					logger.info("SelectMAsterTypeCode-->RoleCodeQuery-->"+this.sQuery);
 										PreparedStatement ps = prepare(sQuery,User_Code,Rep_Id,GenerationRight);
 										stmt = ps;
 										ps.executeUpdate();
 			   }
 				catch(Exception e)
 				{
 					logger.error("Problem INSERT STATEMENT :",e);
 				}
 				finally
 				{
 				try
 				{
 					stmt.close();
 					releaseConnection();
 				}
 				catch(Exception e)
 				{
 					logger.error("Problem INSERT STATEMENT :",e);
 				}
 		   }

  }


 /**
  * Sets the generation right on every section row of this role for the report, because Sec_Id is
  * not part of the WHERE clause.
  */
 public void updateGenerationRight(String Role_Code,String Rep_Id,String genRight)
	{
		 try
		 {
				makeConnection();
							this.sQuery="UPDATE RT_ROLE_REPORT_SECTION_M SET GenerationRight=? WHERE REP_ID=? AND Role_code=?";
						Debug.print(this.sQuery);
							PreparedStatement ps = prepare(sQuery,genRight,Rep_Id,Role_Code);
							stmt = ps;
							ps.executeUpdate();
		   }
		   catch(Exception e)
					 {
					logger.error("Problem delete  STATEMENT :",e);
					}
					 finally
					 {
					  try
											{
											stmt.close();
											releaseConnection();
										  }
										  catch(Exception e)
											 {
											logger.error("Problem delete  STATEMENT :",e);
											}
		   } // FINALLY
 	 } // UPDATE GENERATION RIGHT

  /**
   * Sets ReportStyle on every email-rights row of the report, for all users.
   */
  public void updateEmailRight(String Rep_Id,String rptstyle)
	{
		 try
		 {
				makeConnection();
							this.sQuery="UPDATE RT_Email_Rights SET ReportStyle=? WHERE RepId=?";
						Debug.print(this.sQuery);
							PreparedStatement ps = prepare(sQuery,rptstyle,Rep_Id);
							stmt = ps;
							ps.executeUpdate();
		   }
		   catch(Exception e)
					 {
					logger.error("Problem delete  STATEMENT :",e);
					}
					 finally
					 {
					  try
											{
											stmt.close();
											releaseConnection();
										  }
										  catch(Exception e)
											 {
											logger.error("Problem delete  STATEMENT :",e);
											}
		   } // FINALLY
 	 } // UPDATE EMAIL RIGHT



	/**
	 * Joins the master table to the type table on masterTable.mst_id = typeTable.<joinCol> and
	 * returns the mst_code of the last matching row of the given type, or null when none match.
	 */
	public String getSelectedValue(String mstType,String joinCol)
	{
		String codeValue=null;
		try
		{
			makeConnection();
			this.sQuery="select mst_code from "+this.masterTableName+","+this.typeTableName+" where mst_type =? and  "+this.masterTableName+". mst_id="+this.typeTableName+"."+joinCol;
			Debug.print(this.sQuery);
			PreparedStatement ps=prepare(sQuery,mstType);
			this.stmt=ps; //getting statement
			this.rs=ps.executeQuery();
			while(rs.next())
			{
				codeValue=rs.getString(1);
			}
		}
		catch(Exception e)
		{
			logger.error("Problem in the SelectMasterTypeCode's getSelectedValue :",e);
		}
		finally
		{
			try
			{
			  stmt.close();
			  releaseConnection();
			}
			catch(Exception e)
			{
				logger.error("Problem in the SelectMasterTypeCode's getSelectedValue :",e);
			}
		}
		return codeValue;
	}


	/**
	 * Returns a flat list with three entries per dependency of sPr_id: parent pr_id, parent join
	 * column and dependent join column. Example: two dependency rows give six entries.
	 */
	public ArrayList getDependentParameterSinfo(String sPr_id)
	{
		ArrayList arFinal = new ArrayList();

		try
		{
			makeConnection();
			ArrayList arParameters = new ArrayList();

			String sQuery 	= "Select Parent_pr_id, Join_Column_Parent, Join_Column_Dependent from RT_Role_Prm_Right_Dep_M where pr_id=?";
			PreparedStatement stat	= prepare(sQuery,sPr_id);
			// These locals hide the fields; the statement is still closed by releaseConnection
			// because prepare registered it.
			ResultSet rs 	= stat.executeQuery();
			while(rs.next())
			{

				arFinal.add(rs.getString(1));
				arFinal.add(rs.getString(2));
				arFinal.add(rs.getString(3));

			}

		}
		catch(Exception e)
		{
			logger.error("Exception thrown by getDependentParameterSinfo is =====>>>",e);
		}
		finally
		{
			releaseConnection();
		}
		return arFinal;
	}

	/**
	 * Inserts or updates the dependency of Para_Id on parent sPrIdSv. When a pair already exists,
	 * only its join columns change. A new pair is inserted and the parameter right is marked
	 * Dependecy='1'.
	 */
	public void insertParamDependency(String Para_Id, String ParColSv, String sPrIdSv, String DepColSv)
	{
		try
		{
			makeConnection();
			ArrayList arParameters 			= new ArrayList();

			String sQuery = "Select count(*) from RT_Role_Prm_Right_Dep_M where pr_id=? and Parent_pr_id=?";
			ResultSet rs 	= prepare(sQuery,Para_Id,sPrIdSv).executeQuery();
			// count(*) always returns exactly one row, so a single next() is enough.
			rs.next();
			int ctr = rs.getInt(1);
			if(ctr>0)
			{
			sQuery = "update RT_Role_Prm_Right_Dep_M set  Join_Column_Parent=?, Join_Column_Dependent=? where PR_ID=? and Parent_pr_id=? ";
				logger.info("update sQuery=="+sQuery);
				prepare(sQuery,ParColSv,DepColSv,Para_Id,sPrIdSv).execute();
			}
			else
			{
			sQuery = "INSERT INTO RT_Role_Prm_Right_Dep_M (PR_ID,Parent_pr_id, Join_Column_Parent, Join_Column_Dependent) values (?,?,?,?)";
				logger.info("SelectMasterTypeCode:Insert======= "+sQuery);
				prepare(sQuery,Para_Id,sPrIdSv,ParColSv,DepColSv).execute();

			sQuery = "update RT_Role_Parameters_Right_M set  Dependecy='1' where PR_ID=?";
			logger.info("SelectMasterTypeCode:Update ======= "+sQuery);
			prepare(sQuery,Para_Id).execute();
			}
		}
		catch(Exception e)
		{
			logger.error("Exception thrown by insertParamDependency is =====>>>",e);
		}
		finally
		{
			releaseConnection();
		}

	}

	/**
	 * Deletes the dependencies of pr_id whose parent id is not in arParameterRight. When no
	 * dependencies are left, it sets Dependecy='0'. Example: parents P1 and P2 with
	 * arParameterRight holding P1 delete P2, the count becomes 1, and the flag is unchanged.
	 */
	public void DeleteParamDep(ArrayList arParameterRight, String pr_id)
	{
		try
		{
			makeConnection();
			ArrayList arParameters = new ArrayList();
			ArrayList arParam = new ArrayList();

			String sQuery 	= "Select Parent_pr_id from RT_Role_Prm_Right_Dep_M where    pr_id =?";
			ResultSet rs 	= prepare(sQuery,pr_id).executeQuery();
			String sParamId		= "";
			while(rs.next())
			{
				sParamId	= rs.getString(1);
				// Matching uses equals against the entries of arParameterRight, so the parent id
				// must appear there as the same String value.
				if(arParameterRight.indexOf(sParamId)!=-1)
				{//parent parameter is still present, keep its dependency
				}
				else
				{
					arParam.add(sParamId);
				}
			}

			PreparedStatement pStatDep = prepare("DELETE FROM RT_Role_Prm_Right_Dep_M  where  pr_id =? and Parent_pr_id=? ");
			// Parameter 1 stays fixed while parameter 2 is rebound for each parent to delete.
			pStatDep.setString(1,pr_id);
			for(int i=0; i<arParam.size(); i++)
			{
				pStatDep.setString(2,(String)arParam.get(i));
				pStatDep.execute();
			}

			// The count is taken after the deletes, so the flag reflects what remains.
			sQuery 	= "Select Count(*) from RT_Role_Prm_Right_Dep_M where    pr_id =?";
			rs 	= prepare(sQuery,pr_id).executeQuery();
			int count = 0;
			while(rs.next())
			{
				count	= rs.getInt(1);
				if(count==0)
				{
					sQuery = "update RT_Role_Parameters_Right_M set  Dependecy='0' where PR_ID=?";
					prepare(sQuery,pr_id).execute();
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Exception thrown by DeleteParamDep is =====>>>",e);
		}
		finally
		{
			releaseConnection();
		}

	}

	/**
	 * Synchronises the parameter rights of one report and role with arParameterRight. Each block
	 * whose prId is "NEW" is inserted and every other block is updated. Existing Pr_ids for this
	 * report and role that appear in no block are deleted together with their dependency rows.
	 */
	public void insertParamRights(ArrayList arParameterRight, String cmbRepID, String cmbRoleID) //To insert the  properties of the parameters
	{
		try
		{
			makeConnection();
			ArrayList arParameters = new ArrayList();
			ArrayList arParam = new ArrayList();

			PreparedStatement pStatUpdate = null;
			PreparedStatement pStatInsert = null;
			String sQuery 	= "Select Pr_id from RT_Role_Parameters_Right_M where    Rep_id =?  and Role_code=?";
			ResultSet rs 	= prepare(sQuery,cmbRepID,cmbRoleID).executeQuery();
			while(rs.next())
			{
				// This list starts as all existing Pr_ids; ids seen in the input are removed
				// below, and whatever is left gets deleted.
				arParam.add(rs.getString(1));
			}

			pStatUpdate = prepare("update RT_Role_Parameters_Right_M set  Default_value1 =?, Default_value2=?, Where_clause=?, Defualt_change_right=? where   Rep_id =? and  Sec_id=? and  List_id=? and  Para_id=? and  Role_code=? and  Pr_id=?");
			pStatInsert = prepare("insert into RT_Role_Parameters_Right_M (Rep_id, Sec_id, List_id, Para_id, Role_code, Default_value1, Default_value2, Defualt_change_right, Where_clause) values(?,?,?,?,?,?,?,?,?) ");

			String prId 		= "";
			String ColumnName 	= "";
			String tableName 	= "";
			String database 	= "";
			// each parameter occupies 13 consecutive entries
			for(int i=0; i<arParameterRight.size(); i=i+13)
			{
				prId 			= (String)arParameterRight.get(i);
				if(arParam.indexOf(prId)!=-1)
				{
					arParam.remove(arParam.indexOf(prId));
				}
				ColumnName 		= (String)arParameterRight.get(i+10);
				tableName 		= (String)arParameterRight.get(i+11);
				database 		= (String)arParameterRight.get(i+12);
				if(prId.trim().equals("NEW"))
				{
					pStatInsert.setString(1,(String)arParameterRight.get(i+1));
					pStatInsert.setString(2,(String)arParameterRight.get(i+2));
					pStatInsert.setString(3,(String)arParameterRight.get(i+3));
					pStatInsert.setString(4,(String)arParameterRight.get(i+4));
					pStatInsert.setString(5,(String)arParameterRight.get(i+5));
					pStatInsert.setString(6,(String)arParameterRight.get(i+6));
					pStatInsert.setString(7,(String)arParameterRight.get(i+7));
					pStatInsert.setString(8,(String)arParameterRight.get(i+8));
					pStatInsert.setString(9,(String)arParameterRight.get(i+9));
					pStatInsert.execute();
				}
				else
				{
					// SET values come from entries 6, 7, 9 and 8. The WHERE key is entries 1 to 5
					// plus the prId itself.
					pStatUpdate.setString(1,(String)arParameterRight.get(i+6));
					pStatUpdate.setString(2,(String)arParameterRight.get(i+7));
					pStatUpdate.setString(3,(String)arParameterRight.get(i+9));
					pStatUpdate.setString(4,(String)arParameterRight.get(i+8));

					pStatUpdate.setString(5,(String)arParameterRight.get(i+1));
					pStatUpdate.setString(6,(String)arParameterRight.get(i+2));
					pStatUpdate.setString(7,(String)arParameterRight.get(i+3));
					pStatUpdate.setString(8,(String)arParameterRight.get(i+4));
					pStatUpdate.setString(9,(String)arParameterRight.get(i+5));
					pStatUpdate.setString(10,(String)arParameterRight.get(i));
					pStatUpdate.execute();
				}
			}
			logger.info("SelectMasterTypeCode:arParam FINAL=="+arParam);
			// pStatUpdate is reused for the delete; the update statement stays in openStatements,
			// so releaseConnection still closes it. Example: existing Pr_ids 5 and 7 with input
			// blocks 5 and NEW update 5, insert the new block and delete 7.
			pStatUpdate = prepare("DELETE FROM RT_Role_Parameters_Right_M  where   Rep_id =?  and Role_code=? and  Pr_id=?");
			pStatUpdate.setString(1,cmbRepID);
			pStatUpdate.setString(2,cmbRoleID);
			PreparedStatement pStatDep = prepare("DELETE FROM RT_Role_Prm_Right_Dep_M  where     Pr_id=?");
			for(int i=0; i<arParam.size(); i++)
			{
				// Dependency rows keyed by this Pr_id are removed before the right itself, so none
				// remain for a deleted parameter right.
				pStatDep.setString(1,(String)arParam.get(i));
				pStatDep.execute();
				pStatUpdate.setString(3,(String)arParam.get(i));
				pStatUpdate.execute();
			}
		}
		catch(Exception e)
		{
			logger.error("Exception thrown by getDependentParameterSinfo is =====>>>",e);
		}
		finally
		{
			releaseConnection();
		}

	}

	/**
	 * Returns 15 entries per parameter of the report. These are Sec_id, List_id, Para_id, two
	 * default values, Where_clause, change right, Dependecy and Pr_id, then type, range, first
	 * name, first display name, table and database.
	 */
	public ArrayList getParametersRight(String sRepId, String sRoleCode) // To get the properties of the parameters
	{
		ArrayList arFinal = new ArrayList();

		try
		{
			makeConnection();
			ArrayList arParameters = new ArrayList();

			// comparingstring trims each part and joins them with ';'. Example: ' P1 ', 'R1', 'S1'
			// and 'L1' give "P1;R1;S1;L1", which the second query builds the same way for
			// matching.
			String sQuery 	= "\tSELECT Sec_id, List_id, Para_id,  Default_value1, Default_value2, Where_clause, Defualt_change_right,  Dependecy, Pr_id,rtrim(ltrim(Para_Id))||';'||rtrim(ltrim(Rep_Id))||';'||rtrim(ltrim(Sec_Id))||';'||rtrim(ltrim(List_Id)) comparingstring  FROM  RT_Role_Parameters_Right_M where Rep_id=? and Role_code=? ";
					sQuery+= " order by sec_id,list_id,Para_id ";
			ResultSet rs 	= prepare(sQuery,sRepId,sRoleCode).executeQuery();
			logger.info("SelectMaterTypeCode:GetParametersRight"+sQuery);
			while(rs.next())
			{
				// Ten entries per rights row, with the key first, so indexOf on the key finds the
				// start of its row.
				arParameters.add(rs.getString("comparingstring"));
				arParameters.add(rs.getString("Sec_id"));
				arParameters.add(rs.getString("List_id"));
				arParameters.add(rs.getString("Para_id"));
				arParameters.add(rs.getString("Default_value1"));
				arParameters.add(rs.getString("Default_value2"));
				arParameters.add(rs.getString("Where_clause"));
				arParameters.add(rs.getString("Defualt_change_right"));
				arParameters.add(rs.getString("Dependecy"));
				arParameters.add(rs.getString("Pr_id"));
			}
			//arFinal per parameter: Sec_id,List_id,Para_id,Default_value1,Default_value2,Where_clause,Defualt_change_right,Dependecy,Pr_id,Para_Type,Para_Range,Para_Name_First,Para_Display_Name_First,Table_Name,Para_Database

			sQuery 	= "SELECT  Para_Id, Rep_Id, Sec_Id, List_Id, Para_Type, Para_Range,  Para_Name_First,Para_Display_Name_First, Table_Name, Para_Database,rtrim(ltrim(Para_Id))||';'||rtrim(ltrim(Rep_Id))||';'||rtrim(ltrim(Sec_Id))||';'||rtrim(ltrim(List_Id)) comparingstring  FROM  Rt_REPORT_LIST_PARAMETER_M where Rep_id=? order by sec_id,list_id,Para_id";
			rs 	= prepare(sQuery,sRepId).executeQuery();
			String sComparingString = "";
			while(rs.next())
			{
				sComparingString = rs.getString("comparingstring");
				int index = arParameters.indexOf(sComparingString);
				if(index!=-1)
				{
					// Copies the nine entries after the key (Sec_id to Pr_id), leaving out the key
					// itself.
					for(int i=1; i<10; i++)
					{
						arFinal.add(arParameters.get(index+i));
					}
					arFinal.add(rs.getString("Para_Type"));
					arFinal.add(rs.getString("Para_Range"));
					arFinal.add(rs.getString("Para_Name_First"));
					arFinal.add(rs.getString("Para_Display_Name_First"));
					arFinal.add(rs.getString("Table_Name"));
					arFinal.add(rs.getString("Para_Database"));
				}
				else
				{
					arFinal.add(rs.getString("Sec_id"));
					arFinal.add(rs.getString("List_id"));
					arFinal.add(rs.getString("Para_id"));
					// With no rights row for this role, defaults are used: empty defaults and
					// where clause, "0" for change right and dependency, and "NEW" as Pr_id, the
					// same marker insertParamRights treats as a row to insert.
					arFinal.add("");
					arFinal.add("");
					arFinal.add("");
					arFinal.add("0");
					arFinal.add("0");
					arFinal.add("NEW");
					arFinal.add(rs.getString("Para_Type"));
					arFinal.add(rs.getString("Para_Range"));
					arFinal.add(rs.getString("Para_Name_First"));
					arFinal.add(rs.getString("Para_Display_Name_First"));
					arFinal.add(rs.getString("Table_Name"));
					arFinal.add(rs.getString("Para_Database"));
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Exception thrown by getParametersRight is =====>>>",e);
		}
		finally
		{
			releaseConnection();
		}

		return arFinal;
	}

/**
 * Only constructs an instance; it calls no method and touches no database.
 */
public static void main(String[] args)
{
		SelectMasterTypeCode ob=new SelectMasterTypeCode();
}//end of the main




}//end of the class
