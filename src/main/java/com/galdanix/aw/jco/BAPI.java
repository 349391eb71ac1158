package com.galdanix.aw.jco;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;

public class BAPI {
	JCO.Function function = null;
	JCO.Repository mRepository= null;
	JCO.Client mConnection=null;
	IFunctionTemplate ftemplate = null;
	
	/**
	 * Looks up the named function, executes it on a newly connected client with no import values
	 * set, and returns it for reading its results.
	 */
	public JCO.Function runBAPI(String sBapiName)
	{
	//Connection to SAP R/3
	mConnection = ConnectionAttribute.getSAPClient();
	try {
	//Connection to Repository
	mRepository = new JCO.Repository(ConnectionAttribute.REPOSITORY_NAME, mConnection);
	
	// Get a handle to the function specified in the arguments
	ftemplate = mRepository.getFunctionTemplate(sBapiName);
	
	//Get a handle to function
	function = ftemplate.getFunction();
	
	//Meta data for requested BAPI
	JCO.ParameterList input = function.getImportParameterList();
	JCO.ParameterList tables = function.getExportParameterList();
		
	//execute the request BAPI
	mConnection.execute(function);
	return function;
	} finally {
	mConnection.disconnect();
	}
	}
	public static void main(String[] args) 
	{
		BAPI app = new BAPI();
		app.runBAPI("SWO_QUERY_API_METHODS");
		
	}

}
