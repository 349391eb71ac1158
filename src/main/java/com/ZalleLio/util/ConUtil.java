/*
 * Opens database connections from positional details and loads connection settings into system
 * properties. makeConnectionForQuery requires at least seven entries, hands them to
 * cConnection.getConnection and turns any failure into a SimpleException; the six-argument
 * overload builds that array with an empty port.
 */
package com.ZalleLio.util;

import com.ZalleLio.cConnection;
import com.ZalleLio.exception.SimpleException;

import java.sql.Connection;
import java.util.ResourceBundle;

public class ConUtil {

	/**
	 * Null or blank input gives six empty strings, one short of the seven makeConnectionForQuery
	 * needs. Otherwise the pieces are returned as String.split leaves them, trailing empty fields
	 * dropped.
	 */
	public static String[] parseDbConnectionInfo(String databaseInfo) {

		String[] retStr = { "", "", "", "", "", "" };
		if (databaseInfo == null) {
			return retStr;
		}
		if (databaseInfo.trim().equals("")) {
			return retStr;
		}

		return databaseInfo.split(";");
	}

	public static Connection makeConnectionForQuery(String[] databaseInfo)
			throws SimpleException {

		String sserverName = "";
		String sdbName = "";
		String suserName = "";
		String spassword = "";
		String sdsn = "";
		String sdataBaseType = "";
		String PortNo = "";
		Connection conn = null;

		// Expected order is dbName, userName, password, serverName, dataBaseType, dsn, port; extra
		// entries are ignored.
		if (databaseInfo.length < 7) {
			throw new SimpleException(
					" Invalid Number of arguments for making DataBase Connection {dbName,userName,password,serverName,dataBaseType, dsn",
					true);
		}
		try {

			sdbName = databaseInfo[0];
			suserName = databaseInfo[1];
			spassword = databaseInfo[2];
			sserverName = databaseInfo[3];
			sdataBaseType = databaseInfo[4];
			sdsn = databaseInfo[5];
			PortNo = databaseInfo[6];

			System.out.println(" in  ConUtil makeConnectionForQuery ? ");
			conn = new cConnection().getConnection(sdataBaseType, sdbName, sserverName, suserName, spassword, sdsn, PortNo);

			return conn;
		} catch (Exception e) {
			throw new SimpleException("Unable to Connect the database ["
					+ sdbName + "] user[" + suserName + "] pass[****"
					+ "] server[" + sserverName + "] dtype[" + sdataBaseType
					+ "]", true);
		}

	}

	public static Connection makeConnectionForQuery(String dataBaseType,
			String serverName, String dBName, String userName,
			String password, String dsn) throws SimpleException {
		// Reorders the arguments into the positional layout and leaves the port empty.
		String[] sconInfo = { dBName, userName, password, serverName,
				dataBaseType, dsn, "" };
		return makeConnectionForQuery(sconInfo);

	}
	
	public static void loadRt_ConnProperty(){
		
		// getBundle and getString throw MissingResourceException for a missing bundle or key,
		// leaving any earlier keys already set.
		ResourceBundle messages = ResourceBundle.getBundle("RT_Connection");

		System.setProperty("RT_DB_DRIVER_INFO", messages.getString("RT_DB_DRIVER_INFO"));
		System.setProperty("RT_DB_CONURL", messages.getString("RT_DB_CONURL"));
		System.setProperty("KAUT_DERBY_DB_PATH", messages.getString("KAUT_DERBY_DB_PATH"));
		
		System.out.println("ConUtil.loadRt_ConnProperty() Reading from System");
		System.out.println("RT_DB_DRIVER_INFO ? "+System.getProperty("RT_DB_DRIVER_INFO"));
		System.out.println("RT_DB_CONURL ? "+System.getProperty("RT_DB_CONURL"));
		System.out.println("KAUT_DERBY_DB_PATH ? "+System.getProperty("KAUT_DERBY_DB_PATH"));
	}
		

}
