/*
 * Opens SAP clients with fixed logon values. Each getSAPClient call creates and connects a new
 * client and stores it in the static mConnection. Failures are only printed, so the caller gets
 * whatever mConnection holds at that point. getSAPRepository wraps such a client in a repository
 * named the same as REPOSITORY_NAME.
 */
package com.galdanix.aw.jco;

import com.ZalleLio.util.KautLogger;
import com.sap.mw.jco.JCO;

public class ConnectionAttribute 
{
	KautLogger logger = new KautLogger(this);
	static JCO.Client mConnection=null;
	static JCO.Repository mRepository = null;
	static  JCO.Pool connectionPool = null;
	static final String POOL_SID  = "SymphonyPool";
	/**
	 * The other classes use this as the repository name.
	 */
	static final String REPOSITORY_NAME = "SymphonyRepository";

		
	public static JCO.Client getSAPClient()
	{
			
		try {
			mConnection = JCO.createClient("000", "BCUSER", "PASSWORD_PLACEHOLDER","EN", "192.168.0.229", "00");
			mConnection.connect();
		} catch(RuntimeException re) { 
			System.out.println("Runtime exception occured");
		} catch (Exception ge) { 
			System.out.println("General Exception occured :"+ge); }
		return mConnection;
	}

public static JCO.Repository getSAPRepository()
{
	try
	{
	mRepository = new JCO.Repository("SymphonyRepository", getSAPClient());
	}
	catch (RuntimeException re){  System.out.println("Runtime Exception in creating the repository"+ re);
	} catch (Exception ge) {
		System.out.println("General Exceprion in creating repository"); }
	return mRepository;
}

		
}
