/*
 * Runs one report life-cycle pass across a report-tool database (rtCon), a repository database
 * (myDBCon) and an archive database. Generated report versions are loaded from the generation log,
 * each gets its batch's SQL commands, and the versions are grouped per report id in sorted sets.
 * Retention rules are read once per report and copied to every version. Uncompressed archive
 * databases older than a configured interval are then compressed, and a current or next archive
 * database is opened. Versions the rules select go to dbUtil.changeStat, all inside one
 * transaction that is committed at the end or rolled back on any exception.
 */
package com.ZalleLio;

import com.ZalleLio.gen.PropCreater;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class lcmReportMaster {
	private lcmDBUtil dbUtil;
	/**
	 * Report id mapped to that report's version beans, ordered by the bean's own ordering; filled
	 * by constructReportBeans, read by changeState, nulled by cleanUp.
	 */
	private HashMap <Integer,TreeSet<lcmReportStateBean>> hmap;
	private Connection rtCon;
	private Connection myDBCon;
	/**
	 * Archive database names from the generation log matching 'Arch%db%'; compressArchiveDB
	 * replaces the list with post-compression names.
	 */
	private ArrayList<String> dbNames;
	/**
	 * Trimmed archive database name mapped to its creation date from RT_ARCHIVING_LOG_DTL; also
	 * used to tell whether a name is already logged.
	 */
	private HashMap<String,Date> dbCreationDateMap;
	public lcmReportMaster(String user,String password, Connection con, Connection con1){
		dbUtil = new lcmDBUtil(user,password);
		rtCon = con;
		myDBCon = con1;
		hmap = new HashMap<Integer,TreeSet<lcmReportStateBean>>();
		dbNames = new ArrayList<String>();
		dbCreationDateMap= new HashMap<String,Date>();
	}
	public lcmReportMaster(String user,String password,String machine , Connection con, Connection con1){
		dbUtil = new lcmDBUtil(user,password,machine);
		rtCon = con;
		myDBCon = con1;
		hmap = new HashMap<Integer,TreeSet<lcmReportStateBean>>();
		dbNames = new ArrayList<String>();
		dbCreationDateMap= new HashMap<String,Date>();
	}
	/**
	 * Copies one report's retention rules onto the bean; if several rows match, the last row wins,
	 * and with no row the bean is left unchanged. getInt yields 0 for SQL NULL, which
	 * filterBeansBasedOnRules reads as "no rule".
	 */
	public void constructRuleReportBean(Connection con, lcmReportStateBean l) throws lcmException{
		 int repId = l.getReportId();

	     String sql;
	     int batch_id = l.getBatchId();
	     ResultSet rs = null;
	     Statement stat =null;
	     try {
	    	sql="select ONLINE_MAX_AGE,ONLINE_MAX_VERSION ,REPORT_ARCHIVAL_FLAG from rt_report_register_m where rep_id ="+repId;
			stat=con.createStatement();
	    	rs=stat.executeQuery(sql);
	    	while(rs.next()){
	    		boolean delOnly=false;
	    		String flag = rs.getString("REPORT_ARCHIVAL_FLAG");
	    		// A missing, empty or "NO" archival flag marks the report for deletion only.
	    		if ((flag==null)||(flag.equals(""))||(flag.equals("NO"))){
	    			delOnly=true;
	    		}
				l.setRuleNoOfDays(rs.getInt("ONLINE_MAX_AGE"));
				l.setRuleNoOfVersions(rs.getInt("ONLINE_MAX_VERSION"));
				l.setDeleteOnly(delOnly);
			}
		} catch (SQLException e) {
			throw new lcmException(e);
		}finally{
			try {
				if(stat!=null) stat.close();
			} catch (SQLException e) {
				throw new lcmException(e);
			}
			try {
				if(rs!=null) rs.close();
			} catch (SQLException e) {
				throw new lcmException(e);
			}
		}
		 return;
	}
	/**
	 * Gathers the SQLCMD text of every command row for the bean's batch and hands the list to the
	 * bean; a batch with no rows yields an empty list.
	 */
	public void constructSqlReportBean(lcmReportStateBean l) throws lcmException{
		int repId = l.getReportId();
		int batchId=l.getBatchId();
		Statement stat = null;
		ResultSet rs = null;
		try {
			// Ordering by cmdseq keeps the commands in their recorded sequence.
			String sql = "select * from RT_DERBY_CMDS_TABLE where BATCHID="+batchId +" order by cmdseq";
			stat = myDBCon.createStatement();
			rs = stat.executeQuery(sql);
			ArrayList<String> sqls = new ArrayList<String>();
			while (rs.next()){
				sqls.add(rs.getString("SQLCMD"));
			}
			l.constructDBObjFromSql(sqls);
		} catch (SQLException e) {
			throw new lcmException(e);
		}finally{
			try {
				if(stat!=null) stat.close();
			} catch (SQLException e) {
				throw new lcmException(e);
			}
			try {
				if(rs!=null) rs.close();
			} catch (SQLException e) {
				throw new lcmException(e);
			}
		}
		
	}
    /**
     * Queries the rules once per report, using the first bean of each set, then copies days,
     * versions and delete-only onto every bean in that set. TreeSet.first throws on an empty set,
     * but the sets built by constructReportBeans always hold at least one bean.
     */
    public void constructRulesReportBeans(HashMap <Integer,TreeSet<lcmReportStateBean>>  hmap) throws lcmException{
    	Iterator iterator = hmap.keySet().iterator();  
    	while (iterator.hasNext()) {   
    		Integer key = (Integer)iterator.next();
    		TreeSet<lcmReportStateBean> reps = hmap.get(key);
    		lcmReportStateBean l=reps.first();
    		if (l == null){
    			continue;
    		}
    		constructRuleReportBean(rtCon, l);
    		Iterator <lcmReportStateBean>it = reps.iterator();
    		while (it.hasNext()){
    			lcmReportStateBean nl = it.next();
    			nl.setRuleNoOfDays(l.getRuleNoOfDays());
    			nl.setRuleNoOfVersions(l.getRuleNoOfVersions());
    			nl.setDeleteOnly(l.isDeleteOnly());

    		}
    	}
    }
    /**
     * Builds one bean per result row and groups it by report id in the field hmap; getReports
     * passes that same map as reps, so the rule step sees every bean.
     */
    public void constructReportBeans(Connection con, ResultSet rs,HashMap <Integer,TreeSet<lcmReportStateBean>>  reps) throws lcmException{
    	try {
			while (rs.next()){
				 // RPEORT_ID is the column alias chosen in the getReports query, so the two
				 // spellings must stay in step.
				 int repId = rs.getInt("RPEORT_ID");
				 int batchId = rs.getInt("BATCH_ID");
				 int versionNo = rs.getInt("VERSION");
				 Date generationDate = rs.getDate("REPORT_GEN_DATE");
				 //gen the basic report meta data
				 lcmReportStateBean l = new lcmReportStateBean(repId,batchId,versionNo, generationDate);
				 // Each row runs its own command query against myDBCon before grouping.
				 constructSqlReportBean(l);
				 TreeSet<lcmReportStateBean> t = hmap.get(repId);
				 if (t==null){
					 t=new TreeSet<lcmReportStateBean>();
					 t.add(l);
					 hmap.put(repId, t);
				 }
				 else{
			    	 // A TreeSet keeps only one of any beans that compare as equal.
			    	 t.add(l);
			     }
			}
			// Rules are fetched after all rows are grouped, giving one rule query per report id
			// instead of one per version.
			constructRulesReportBeans(reps);   
		} catch (SQLException e) {
			throw new lcmException(e);
		}

    }
    public void getReports(Connection con) throws lcmException{
    	Statement stat = null;
    	ResultSet rs = null;
		try {
			// Selects only versions generated with 'Administrator' parameters whose mapped source
			// ends in kautDB.
			String sql = "SELECT RGT.REP_ID RPEORT_ID , RGT.BATCH_ID ,RGT.BATCH_DATE REPORT_GEN_DATE, RGT.GEN_VERSION_NO VERSION FROM RT_GENERATION_LOG_DTL RGT WHERE RGT.REPORTPARAMETERS='Administrator' and RGT.MAPPED_DB_SRC like '%kautDB'";
			stat = con.createStatement();
			rs=stat.executeQuery(sql);
			constructReportBeans(con,rs,hmap);
		} catch (SQLException e) {
			throw new lcmException(e);
		}finally{
			try {
				if(stat!=null) stat.close();
			} catch (SQLException e) {
				throw new lcmException(e);
			}
			try {
				if(rs!=null) rs.close();
			} catch (SQLException e) {
				throw new lcmException(e);
			}
		}

    }
	
	/**
	 * Shifts a date by whole days through Calendar, which handles month and year rollover; for
	 * example -3 moves back three days, keeping the time of day.
	 */
	public static Date addOrSubstractDaysFromDate(Date aDate, int noOfDays){
	    Calendar calendar= Calendar.getInstance();
	    calendar.setTime(aDate);
	    calendar.add(Calendar.DATE,noOfDays);
	    return calendar.getTime();
	}
	
	/**
	 * Returns the beans whose state should change, or null when none qualify. A day rule takes
	 * precedence over a version rule. With neither rule set, a warning is logged and the bean is
	 * skipped.
	 */
	private ArrayList<lcmReportStateBean> filterBeansBasedOnRules (TreeSet<lcmReportStateBean> reps) throws lcmException {
		ArrayList<lcmReportStateBean> al = null ;
		int seq=0;
		lcmLogger logger = lcmLogger.getInstance();
		Iterator<lcmReportStateBean> it =reps.iterator();
		while (it.hasNext()) {
			seq++;
			lcmReportStateBean nl = it.next();
			int noDaysRule = nl.getRuleNoOfDays();
			int noOfVersionRule = nl.getRuleNoOfVersions();
			if (noDaysRule!=0){
				Date today = new Date();
				// The cut-off is now minus N days, including the current time of day; a version
				// generated strictly before it is selected.
				Date compareDate = addOrSubstractDaysFromDate(today,-1*noDaysRule);
				Date genDate = nl.getGenerationDate();
				if(compareDate.after(genDate)){
					if (al==null){
						al=new ArrayList<lcmReportStateBean>();
					}
					al.add(nl);
				}
			}
			//second priority and rule
			else if (noOfVersionRule!=0){
				// seq is the 1-based position in set order, so with a rule of 2 versions and five
				// beans, positions 3, 4 and 5 are selected.
				if (seq > noOfVersionRule){
					if (al==null){
						al=new ArrayList<lcmReportStateBean>();
					}
					al.add(nl);						
				}
			}
			else {
				logger.logBothln(" WARN : No Rules for " + nl.getReportId()+
						" " + nl.getBatchId());
			}
		}
		return al;
		
	}
	/**
	 * Closes dbUtil's database and nulls dbUtil and hmap, so the object cannot run another pass
	 * afterwards.
	 */
	public void cleanUp() throws lcmException{
		dbUtil.lcmDBCloseDB();
		dbUtil=null;
		hmap.clear();
		hmap=null;
	}
	/**
	 * A name without "zip" or "jar" is returned as is, so an uncompressed archive keeps receiving
	 * data. Otherwise the digits between the four-character prefix and the first "db" are
	 * incremented: "Arch3db.zip" gives "3" and returns "Arch4db".
	 */
	public static String getNewDBName(String lastDbName){
		if ((lastDbName.indexOf("zip")==-1)&&(lastDbName.indexOf("jar")==-1)){
			return lastDbName;
		}
		String newStr = lastDbName.substring(4,lastDbName.indexOf("db"));
		int l = Integer.parseInt(newStr);
		l=l+1;
		return "Arch" + l + "db";
	}
	public static int getIndexDBName(String lastDbName){
		// "Arch12db" gives substring(4,6) = "12" and returns 12; a name not shaped this way throws
		// a parse or index exception.
		String newStr = lastDbName.substring(4,lastDbName.indexOf("db"));
		return Integer.parseInt(newStr);
	}
	/**
	 * Picks the name with the highest index, keeping the first seen on ties; returns null when the
	 * list is empty.
	 */
	public String getOldDBName(){
		String last_db_name = null;
		int max_index=0;
		Iterator it = dbNames.iterator();
		while (it.hasNext()){
			Object o = it.next();
			String dbName = (String)o;
			int index = getIndexDBName(dbName);
			if (index > max_index){
				max_index = index;
				last_db_name = dbName;
			}
		}
		return last_db_name;
	}
	/**
	 * Fills dbNames and dbCreationDateMap from two queries on the same connection; both lists are
	 * appended to, not reset.
	 */
	public void collectOldDBNames(Connection con) throws lcmException{
    	Statement stat = null;
		Statement stat1 = null;
    	ResultSet rs = null;
		ResultSet rs1 = null;
    	String sql = "SELECT DISTINCT RGT.MAPPED_DB_SRC MAPPED_DB_SRC FROM RT_GENERATION_LOG_DTL RGT " +
    				 "WHERE REPORTPARAMETERS='Administrator' and RGT.MAPPED_DB_SRC LIKE 'Arch%db%'" ;
		String sql1="SELECT MAPPED_DB_SRC, DB_CREATION_TIMESTAMP FROM RT_ARCHIVING_LOG_DTL";
		try {
			stat = con.createStatement();
			rs=stat.executeQuery(sql);
			String db_name = null;
			while (rs.next()){
				db_name = rs.getString("MAPPED_DB_SRC");
				if (db_name!=null){
					dbNames.add(db_name);
				}
			}
			stat1 = con.createStatement();
			rs1 = stat1.executeQuery(sql1);
			while (rs1.next()){
				db_name = rs1.getString("MAPPED_DB_SRC");
				Date crD = rs1.getDate("DB_CREATION_TIMESTAMP");
				if(db_name!=null){
					// Keys are trimmed so later lookups with trimmed names match values padded by
					// the column type.
					dbCreationDateMap.put(db_name.trim(),crD);
				}
			}
		} catch (SQLException e) {
			throw new lcmException(e);
		}finally{
			try {
				if(stat!=null) stat.close();
				if(stat1!=null) stat1.close();
			} catch (SQLException e) {
				throw new lcmException(e);
			}
			try {
				if(rs!=null) rs.close();
				if(rs1!=null) rs1.close();

			} catch (SQLException e) {
				throw new lcmException(e);
			}
		}
	}
	public void debugLists(Collection<String> l){
		Iterator<String>it = l.iterator();
		System.out.println("*****************************************");
		while(it.hasNext()){
			String nl = it.next();
			System.out.println(nl);
		}
	}

	/**
	 * Reads the interval in days from Config.ONL_ARCHIVAL_INTVL. Each uncompressed archive whose
	 * creation date is older than that interval is compressed. The generation log is then
	 * repointed to the ".zip" name, and an archive log row is inserted with "CNL" and the current
	 * time formatted as text.
	 */
	public void compressArchiveDB(Connection rtC) throws lcmException
	{
	  String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	  SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
	  String sql = "";
	  PreparedStatement updateStat = null;
	  PreparedStatement inserStat = null;
	  boolean exec = false;
	  int noOfDays = Integer.parseInt(Config.ONL_ARCHIVAL_INTVL);
	  System.out.println("Interval time:" + noOfDays);
	  ArrayList<String> new_dbNames = new ArrayList<String>();
	  lcmLogger logger = lcmLogger.getInstance();
	  try
	  {
	    Iterator it = this.dbNames.iterator();
	    while (it.hasNext())
	    {
	      Object o = it.next();
	      String dbName = (String)o;
	      if ((dbName.indexOf("zip") == -1) && (dbName.indexOf("jar") == -1))
	      {
	        String dbPath = Config.ArchivePath;
	        File dbFile = new File(dbPath);
	        // If Config.ArchivePath is not a directory, this name is kept unchanged in the new
	        // list.
	        if (!dbFile.isDirectory())
	        {
	          logger.logBothln("\nSource directory Ignored " + dbPath);
	        }
	        else
	        {
	          Date today = new Date();
	          Date compareDate = addOrSubstractDaysFromDate(today, -1 * noOfDays);
	          Date creationDate = this.dbCreationDateMap.get(dbName.trim());
	          // A name with no recorded creation date is never compressed.
	          if (creationDate != null && compareDate.after(creationDate))
	          {
	            logger.logBothln("\n **** Compressing directory " + dbPath);
	            lcmDBUtil.lcmDBCompressDB(0, dbPath.trim(), dbName.trim());
	            dbFile.delete();
	            new_dbNames.add(dbName.trim().concat(".zip"));
	            sql = "UPDATE RT_GENERATION_LOG_DTL  SET MAPPED_DB_SRC=? where MAPPED_DB_SRC =?";
	  			// Both statements are prepared per database and closed at the end of this
	  			// iteration; the finally block closes the last pair again.
	  			updateStat = rtC.prepareStatement(sql);
	  			updateStat.setString(1, dbName.trim() + ".zip");
	  			updateStat.setString(2, dbName.trim());
	  			exec = updateStat.execute();
	            System.out.println(sdf.format(today));
	            sql = "insert into RT_ARCHIVING_LOG_DTL values(?,'CNL',?)";
	            inserStat = rtC.prepareStatement(sql);
	            inserStat.setString(1, dbName.trim().concat(".zip"));
	            inserStat.setString(2, sdf.format(today));
	            exec = inserStat.execute();
	            try
	            {
	  				if (updateStat != null) updateStat.close();
	  				if (inserStat != null) inserStat.close();
	  			}
	  			
	  			catch (SQLException e) {
	  				throw new lcmException(e);
	  			}
	           }
	           else
	          {
	            new_dbNames.add(dbName);
	          }
	        }
	      }
	      else
	      {
	      	new_dbNames.add(dbName);
	      }
	    }
	  }
	  catch (SQLException e)
	  {
	    throw new lcmException(e);
	  }
	  finally
	  {
	    try
	    {
	  		if (updateStat != null) updateStat.close();
	  		if (inserStat != null) inserStat.close();
	  	}
	  	
	  	catch (SQLException e) {
	  			throw new lcmException(e);
	  	}
	                   
	       // Runs in finally, so after an exception dbNames holds only the names handled before
	       // it.
	       this.dbNames = new_dbNames;
	  }
	}


	/**
	 * The call order matters: getReports fills hmap, collectOldDBNames fills the name list and
	 * dates, and compressArchiveDB renames old archives. getOldDBName then sees ".zip" names, so
	 * getNewDBName moves on to a new archive. Auto-commit is saved and switched off so every write
	 * joins one transaction per connection.
	 */
	public void changeState() throws lcmException{
		HashMap <Integer,TreeSet<lcmReportStateBean>>  allreps = hmap;
		String last_db_name = null;
		String new_db_name = null;
		Connection archiveCon = null;
		boolean rtcon_autoCommit=true,archivecon_autoCommit=true, myDBcon_autoCommit=true;
		Date today = new Date();
    	//RT_ARCHIVING_LOG_DTL
    	PreparedStatement insert1ps = null;
		lcmLogger logger = lcmLogger.getInstance();
		try{
				InetAddress i= InetAddress.getLocalHost();

			    logger.logBothln("\n**********************************************************************************************************");
				logger.logBothln("STARTING LIFE CYCLE MANGEMENT UTILITY AT " + today + " ON SYSTEM " + i.getHostName() +" " + i.getHostAddress());
				logger.logBothln("**********************************************************************************************************\n");
	    		//save the existing autocommit stat
	    		rtcon_autoCommit = rtCon.getAutoCommit(); 
	    		rtCon.setAutoCommit(false); 
		
				myDBcon_autoCommit = myDBCon.getAutoCommit(); 
				myDBCon.setAutoCommit(false);
	    		
				//get reports from RT
				getReports(rtCon);
				//FOR ROLLING UP
				collectOldDBNames(rtCon) ;
				compressArchiveDB(rtCon);
			
				last_db_name = getOldDBName();
				// No archives gives "Arch1db"; a latest "Arch3db.zip" gives "Arch4db"; a latest
				// uncompressed "Arch3db" is reused.
				if (last_db_name ==null){
					new_db_name = "Arch1db";	
				}
				else {
					new_db_name = getNewDBName(last_db_name);	
				}
				
				logger.logBoth("**Last Archive DB :" + last_db_name + " Opening Archive DB :" + new_db_name);
		
				archiveCon = dbUtil.lcmDBCreateDB(new_db_name);
				//create properties for the db
				PropCreater prop = new PropCreater();
				prop.Create(new_db_name);
				//now put this newDB name and date into master table
				//create prepared statements
				if (dbCreationDateMap.get(new_db_name.trim()) == null ){
					String insert1 = "insert into RT_ARCHIVING_LOG_DTL values(?,?,?)";
			    	insert1ps = rtCon.prepareStatement(insert1);
			    	insert1ps.setString(1, new_db_name.trim());
			    	insert1ps.setString(2, "CNL");
			    	insert1ps.setDate(3, new java.sql.Date(today.getTime()));
			    	insert1ps.execute() ;
				}
				
				logger.logBothln(" ......Done");
				archivecon_autoCommit = archiveCon.getAutoCommit(); 
				archiveCon.setAutoCommit(false);
				
				
				Iterator<Integer> iterator = allreps.keySet().iterator();  
		    	while (iterator.hasNext()) {   
		    		Integer key = iterator.next();
		    		TreeSet<lcmReportStateBean> reps = allreps.get(key);
		    		ArrayList<lcmReportStateBean> stateChangeReps = filterBeansBasedOnRules(reps);
		    		if (stateChangeReps != null){
						dbUtil.changeStat(stateChangeReps,rtCon, myDBCon);
		    		}
		    	}
		    	logger.logBothln("COMMIT TRANSACTIONS");

		    	myDBCon.commit();
		    	rtCon.commit();	
		    	archiveCon.commit();
		}catch(Exception e){
			try {
				if(rtCon!=null) rtCon.rollback();
				if(archiveCon!=null) archiveCon.rollback();
				if(myDBCon!=null) myDBCon.rollback();
				logger.logBothln("ROLLBACK TRANSACTIONS");
			}
			catch (SQLException ex){
				throw new lcmException(ex);
			}
			throw new lcmException(e);
		}finally{
			// Restores each connection's saved auto-commit mode and always calls cleanUp, so the
			// master is single-use.
			try{
				if(rtCon!=null)rtCon.setAutoCommit(rtcon_autoCommit);
				if(archiveCon!=null)archiveCon.setAutoCommit(archivecon_autoCommit);
				if(myDBCon!=null) myDBCon.setAutoCommit(myDBcon_autoCommit);
				if(insert1ps!=null) insert1ps.close();
				cleanUp();
			}catch (SQLException ex){
				throw new lcmException(ex);
			}
			
		}
	}
	/**
	 * Opens both connections through cConnection, loads Config and the logger, and runs one
	 * changeState pass. An lcmException is reported as "LcmException" and any other exception as
	 * "Sql Exception". Both connections and the logger are released whatever the outcome.
	 */
	public static void main(String[] args) {
		lcmLogger logger=null;
		Connection rtCon = null;
		Connection myDBCon = null;
		try {
			cConnection userCon = new cConnection();
			rtCon = userCon.getReportToolConnection();
			myDBCon = userCon.getRepositoryDBConnection();
			Config.getInstance();
			logger = lcmLogger.getInstance();
			lcmReportMaster rm = new lcmReportMaster("me","mine",rtCon, myDBCon);
			rm.changeState();

		}catch (lcmException e) {
			if (logger != null)
            {
				logger.logBothln("LcmException");
            }else{
            	System.out.println("LcmException");
            }
			e.printStackTrace();
		} catch (Exception e){
			if (logger != null)
			{
				logger.logBothln("Sql Exception");
			}
			else
            {
				System.out.println("Sql Exception");
            }
			e.printStackTrace();
		} finally {
			try {
				if (rtCon != null) rtCon.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (myDBCon != null) myDBCon.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (logger != null) logger.cleanup();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
