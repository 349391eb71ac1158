/*
 * Manages a Derby archive database: it opens the archive connection, moves report tables from a
 * source connection into it, deletes them from the source, commits state through a third
 * connection, and closes the archive or compresses its files. All fields are static, so every
 * instance and constructor shares and overwrites the same host, credentials, path and archive
 * connection. lcmDBCreateDB must succeed before changeStat does any work, because changeStat
 * copies into the archive connection that lcmDBCreateDB stores.
 */
package com.ZalleLio;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

public class lcmDBUtil {
	private static String dataLocation = "c:/temp";
	private static String dbName = "";
	private static String machine = "";
	private static Connection archiveCon = null;
	private static String user = null;
	private static String password = null;


	public lcmDBUtil(String user, String password){
		this.user = user;
		this.password = password;
		// Because machine is static, localhost is used only if no earlier instance set a host;
		// otherwise that earlier host is kept.
		if(machine == null || machine.equals("")){
		machine ="localhost";
		}
		this.dataLocation= Config.ArchivePath;
	}
	public lcmDBUtil(String user, String password, String machine){
		this.user = user;
		this.password = password;
		this.machine = machine;
		if(machine == null || machine.equals("")){
			this.machine ="localhost";
			}
		this.dataLocation= Config.ArchivePath;

	}


	/**
	 * Opens the Derby archive database and keeps it as the archive connection.
	 *
	 * @return the archive connection, or null if it could not be opened
	 */
	@SuppressWarnings("resource")
	public Connection lcmDBCreateDB(String dbName)  
	{
		Properties props = new Properties();
		String url = null;
		lcmDBUtil.dbName = dbName;
		// Each call appends the name again, so two calls with "lcm" on one path give path/lcm/lcm.
		dataLocation= dataLocation+"/"+dbName;
		Statement stat=null;
		try {
		cConnection ccon = new cConnection();
		// The port is fixed at 1527, Derby's network server port; if opening fails, archiveCon
		// keeps its earlier value and null is returned.
		archiveCon = ccon.getDerbyConnection(this.dbName , machine, user, password, "1527");
			return archiveCon;
		
		} catch (Exception ex) {
		    ex.printStackTrace();
			return null;
		}
	}
	
	public void lcmDBCloseDB()
		throws lcmException {
		try {
			if (archiveCon != null) {
				archiveCon.close();
				archiveCon = null;
			}
		} catch (Exception e) {
			// The connection is cleared even when close fails, so later calls treat the archive as
			// closed.
			archiveCon = null;
			throw new lcmException(e);
			
		}
	}
	
	/**
	 * 
	 * @param table
	 * @param dm
	 */
	public void lcmDBCopyTable(lcmReportStateBean table, lcmDataMover dm) 
		throws lcmException {
		table.createTables(dm);
	}
	
	/**
	 * 
	 * @param table
	 * @param myDBCon
	 */
	public void lcmDBDeleteTable(lcmReportStateBean table, Connection myDBCon)
		throws lcmException {
		table.deleteTables(myDBCon);
	}
	
	
	/**
	 * 
	 * @param table
	 * @param rtCon
	 */
	public void lcmDBCommitTable(lcmReportStateBean table, Connection rtCon)
		throws lcmException {
		table.commitTables(rtCon, dbName, machine);
	}
	
	/**
	 * 
	 * @param tables
	 * @param rtCon
	 * @param myDBCon
	 * @throws lcmException 
	 */
	public void changeStat(ArrayList<lcmReportStateBean> tables, Connection rtCon, Connection myDBCon)
		throws lcmException {
		// A missing connection makes the whole batch return without any exception or log entry.
		if (archiveCon == null || rtCon == null || myDBCon == null) {
			return; 
		}
		
		lcmDataMoverUtil source = new lcmDataMoverUtil(myDBCon);
		lcmDataMoverUtil target = new lcmDataMoverUtil(archiveCon);
		lcmDataMover mover = new lcmDataMover();
		mover.setSource(source);
		mover.setTarget(target);
		
		Iterator it = tables.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			lcmReportStateBean table = (lcmReportStateBean) o;
			lcmLogger logger = lcmLogger.getInstance();
			logger.logBothln("Change Stat: Start RepId: " + table.getReportId()+ " BatchId: " + table.getBatchId());
			logger.logBothln("=====================================================================================");
			// check for the delete flag here
			boolean deleteOnly = table.isDeleteOnly();
			// For each table the steps run in this order: copy (skipped for delete-only), delete
			// from the source, then commit through rtCon, so rows reach the archive before they
			// are removed.
			if (!deleteOnly) {
				// copy table
				lcmDBCopyTable(table, mover);
			}
			// delete table
			lcmDBDeleteTable(table, myDBCon);
			// commit table
			lcmDBCommitTable(table, rtCon);
			logger.logBothln("=====================================================================================");
		}
	}
	
	/**
	* 
	* @param compressFormat
	* @param dataLoc
	* @param dbName
	*/
	public static void lcmDBCompressDB (int compressFormat, String dataLoc, String dbName)
		throws lcmException {
		String strSource = dataLoc;
		String strTarget = dbName;
		lcmLogger logger = lcmLogger.getInstance();
		// Zero zips the files; any other value builds dataLoc/dbName.jar, e.g. "c:/temp" and "lcm"
		// give "c:/temp/lcm.jar".
		if (compressFormat == 0) {
			logger.logBothln(" Compress DB : " + strSource + " => " + strTarget + " START ");
			lcmZipUtil udlcmZipUtil = new lcmZipUtil();
			udlcmZipUtil.zipdb(strSource, strTarget);
		} else {
			// jardb packs dataLoc/dbName into dataLoc/dbName.jar, as zipdb does into a zip.
			strTarget = strSource + "/" + dbName + ".jar";
			logger.logBothln(" Compress DB : " + strSource + " => " + strTarget + " START ");
			lcmJarUtil udlcmJarUtil = new lcmJarUtil();
			udlcmJarUtil.jardb(strSource, dbName);
		}
		logger.logBothln(" DONE ! ");
	}
	
}
