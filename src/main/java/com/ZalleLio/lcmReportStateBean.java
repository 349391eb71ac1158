package com.ZalleLio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Holds information on a generated report.
 * This bean is the heart of the this utility tool;it helps in 
 * Copying all the tables and views of the inter - related reports
 * 
 *
 */
public class lcmReportStateBean	implements Comparable
{
	//Fields of this Instance
	private int 				repId;			//Report Id of the Generated Report Bean
	private int					batchId;		//Batch Id of the Generated Report Bean
	private int					versionNo;		//Report  Version of the Generated Report Bean
	private Date				generationDate;	//Date of Generation of the Generated Report Bean
	private ArrayList<lcmDBObj> dbObjArr;		//Holds the Table Information(only)
	private int					noOfDays;		//No Of Days rule Field for this Bean
	private int					noOfVersions;	//No Of Versions rule Field for this Bean
	private boolean 			deleteOnly;		//If set, committing deletes the generation log entry instead of updating it
	
	/**
	 * The Constructor for the above bean
	 * All the values does get initialized 
	 * 
	 * @param repId
	 * @param batchId
	 * @param versionNo
	 * @param generationDate
	 */
	public lcmReportStateBean(int repId, int batchId, int versionNo, Date generationDate)
	{
		// The rule fields start at 0 and deleteOnly starts as false. The object list stays empty
		// until constructDBObjFromSql fills it.
		this.repId			= repId;
		this.versionNo		= versionNo;
		this.batchId 		= batchId;
		this.generationDate = generationDate;
		this.noOfDays		= 0;
		this.noOfVersions	= 0;
		this.deleteOnly		= false;
		this.dbObjArr		= new ArrayList<lcmDBObj>();
	}
	
	/**
	 * Method to Sort the Table Information Bean
	 * Beans are ordered by descending version number
	 */
	public int compareTo(Object o) 
	{
		// Higher version numbers sort first. For example, comparing version 3 against version 5
		// gives 5 - 3 = 2, so version 5 comes before version 3.
		lcmReportStateBean p = (lcmReportStateBean) o; 
		return (p.versionNo - this.versionNo);
	}
	
	/**
	 * Method to get all the Table Information Array for this Bean
	 * @param arr
	 */
	public void constructDBObjFromSql(ArrayList<String>arr)
	{
		Iterator it = arr.iterator();
		while (it.hasNext())
		{
			String s = (String) it.next();
			// Each SQL string becomes one object tagged with this bean's batch and report ids.
			// List order is kept, and createTables runs the statements in that order.
			lcmDBObj d = new lcmDBObj(this.batchId, this.repId, s);
			this.dbObjArr.add(d);
		}
	}
	
	/**
	 * Method to Create the Tables and Views in RuleTool
	 * it interpretates the Source Table Info to the Target and create
	 * Also this method is copying the Data from source to target
	 * @param dm
	 * @throws lcmException
	 */
	public void createTables(lcmDataMover dm) throws lcmException
	{
		Connection con = dm.getTarget().getConnection();
		String createSql;
		boolean bExecStatus = false;
		Statement createStat = null;
		lcmLogger logger = lcmLogger.getInstance();
		try
		{
		// An empty object list is an error, and nothing is executed on the target.
		if (this.dbObjArr == null || this.dbObjArr.size() == 0 )
		{
			throw new lcmException("Error Copy: No tab/views for " + this.repId + " " + this.batchId); 
		}
		Iterator it = this.dbObjArr.iterator();
		while(it.hasNext()) 
		{
			lcmDBObj dbObj = (lcmDBObj) it.next();	
			createSql = dbObj.getConstructSQL();
			bExecStatus = false;
			// An empty statement stops the loop. Objects created by earlier iterations are not
			// dropped here.
			if (createSql.equals("")) 
			{
				throw new lcmException("Error Create: Sqls improper for " + this.repId + " " + this.batchId);
			}
			else
			{	
				logger.logBothln(" Create DB : "+createSql);
				createStat = con.createStatement();	
				bExecStatus = createStat.execute(createSql);
				// Only tables get their data copied, and only after their CREATE has run on the
				// target. Views are created without a copy.
				if (dbObj.isTable())
				{
					dm.copyTable(dbObj.getName()); //Copies the table from source to target
				}
				//Closing the Ststms
				try 
				{
					if (createStat != null)
					{
						createStat.close();
					}
				}
				catch (SQLException e)
				{
					throw new lcmException (e);
				}
			}
		}
		}
		catch (SQLException e)
		{
			throw new lcmException (e);
		}
		finally 
		{
			try 
			{
				if (createStat != null)
				{
					createStat.close();
				}
			}
			catch (SQLException e)
			{
				throw new lcmException (e);
			}	
		}
	}
	
	/**
	 * Method to delete the Tables and Views in RuleTool
	 * Objects are dropped in the reverse order of their creation
	 *
	 * @param con
	 * @throws lcmException
	 */
	public void deleteTables(Connection con) throws lcmException
	{
		String deleteSql;
		boolean bExecStatus = false;
		Statement deleteStat = null;
		lcmLogger logger = lcmLogger.getInstance();
		try
		{
			if (this.dbObjArr == null || this.dbObjArr.size() == 0 )
			{
 				throw new lcmException("Error Delete: No tab/views for " + this.repId + " " + this.batchId); 
			}
			// This reverses the bean's own list in place. After this call the list stays reversed,
			// and a second call puts it back in creation order.
			Collections.reverse(this.dbObjArr);
			Iterator it = this.dbObjArr.iterator();
			while(it.hasNext()) 
			{
				lcmDBObj dbObj = (lcmDBObj) it.next();	
				deleteSql = dbObj.getDeleteSQL();
				bExecStatus = false;
				if (deleteSql.equals("")) 
				{
					throw new lcmException("Error Delete: Sqls improper for " + this.repId + " " + this.batchId);
				}
				else
				{
					
					logger.logBothln(" Delete DB : "+deleteSql);
					deleteStat = con.createStatement();
					bExecStatus = deleteStat.execute(deleteSql);
					//Closing the Ststms
					try 
					{
						if (deleteStat != null)
						{
							deleteStat.close();
						}
					}
					catch (SQLException e)
					{
						throw new lcmException (e);
					}
				}
			}
		}catch (SQLException e)
		{
			throw new lcmException (e);
		}
		finally
		{
			try 
			{
				if (deleteStat != null)
				{
					deleteStat.close();
				}
			}
			catch (SQLException e)
			{
				throw new lcmException (e);
			}	
		}
	}
			
	
	/**
	 * Updates the generation log for this batch with the database and host
	 * it was moved to, or deletes the log entry when deleteOnly is set
	 * @param rtCon
	 * @param dbName
	 * @param machine
	 * @throws lcmException
	 */
	
	public void commitTables(Connection rtCon,String dbName,String machine) throws lcmException
	{
		String commitSql;
		boolean bExecStatus = false;
		PreparedStatement stat = null;
		lcmLogger logger = lcmLogger.getInstance();
		try
		{
		
			// The object list must be non-empty even though the statements below do not use it.
			if (this.dbObjArr == null || this.dbObjArr.size() == 0 )
			{
	 			throw new lcmException("Error Commit: No tab/views for " + this.repId + " " + this.batchId); 
			}
			if (this.deleteOnly)
			{
				// Only the log row for this batch whose REPORTPARAMETERS is 'Administrator' is
				// removed.
				commitSql = "DELETE FROM RT_GENERATION_LOG_DTL WHERE REPORTPARAMETERS='Administrator' and BATCH_ID= "+this.batchId+"";
			}
			else
			{
			commitSql = "UPDATE RT_GENERATION_LOG_DTL  SET MAPPED_DB_SRC=? , HOST_IP=? where Batch_Id="+this.batchId+" AND REPORTPARAMETERS=\'Administrator\'" ; 
			}
			
			logger.logBothln(" Commit DB : "+commitSql);
			stat = rtCon.prepareStatement(commitSql);
			// Parameters are bound only for the UPDATE, because the DELETE has no placeholders.
			// When deleteOnly is false, dbName and machine must be non-null, since both are
			// trimmed.
			if (!this.deleteOnly)
			{
				stat.setString(1, dbName.trim());
				stat.setString(2, machine.trim());
			}
			bExecStatus = stat.execute();
		}
		catch (SQLException e)
		{
			throw new lcmException (e);
		}
		finally
		{
			try 
			{
				if (stat != null)
				{
					stat.close();
				}
			}
			catch (SQLException e)
			{
				throw new lcmException (e);
			}	
		}
	}
		
	public int getReportId()
	{
		return repId;
	}
	public int getBatchId()
	{
		return batchId;
	}
	public Date getGenerationDate()
	{
		return generationDate;
	}
	public boolean isDeleteOnly()
	{
		return deleteOnly;
	}
	public void setDeleteOnly(boolean d)
	{
		deleteOnly = d;
	}
	public int getRuleNoOfDays()
	{
		return noOfDays;
	}
	public void setRuleNoOfDays(int d)
	{
		noOfDays = d;
	}
	public int getRuleNoOfVersions()
	{
		return noOfVersions;
	}
	public void setRuleNoOfVersions(int d)
	{
		noOfVersions = d;
	}
}
