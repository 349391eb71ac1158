/*
 * Lists the names of the BAPI function modules known to the SAP system by calling
 * SWO_QUERY_API_METHODS over a fresh client from ConnectionAttribute. Each call sets three flags
 * and the language, executes the function, and copies the FUNCTION column of every API_METHODS row
 * into arBAPIList, replacing that list.
 */
package com.galdanix.aw.jco;

import com.ZalleLio.util.KautLogger;
import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;

import java.util.ArrayList;

public class BAPIManager 
{
	JCO.Client mConnection;
	JCO.Repository mRepository;
	final String RFCFOR_ALL_BAPIS ="SWO_QUERY_API_METHODS";
	ArrayList arBAPIList = null;
	KautLogger logger = new KautLogger(this);

	public ArrayList getBAPIList()
	{
		JCO.Function function = null;
		JCO.Table codes = null;
		
		
		try {
			mConnection = ConnectionAttribute.getSAPClient();
			mRepository = new JCO.Repository(ConnectionAttribute.REPOSITORY_NAME, mConnection);
			  		   
		  //	Steps : Creating Function and Executing RFC to know the BAPI list
			// Create a function template from the repository
			//
			IFunctionTemplate fTemplate = mRepository.getFunctionTemplate(RFCFOR_ALL_BAPIS.toUpperCase());
			if(fTemplate == null) {
				logger.error(RFCFOR_ALL_BAPIS.toUpperCase() + " could not be found");
				// System.exit ends the whole JVM, so a caller never receives a result when the
				// template lookup fails.
				System.exit(1);
			}
			function = fTemplate.getFunction();
		} catch(Exception ex) {
			logger.fatal("Error occured in getting BAPI names:",ex);
			System.exit(1);
		}

	  // Importing values
	               function.getImportParameterList().setValue("X", "WITH_INTERNAL_API_METHODS");
	               // JCo's setValue takes the value first and the field name second, so each flag
	               // gets X and LANGUAGE gets EN.
	               function.getImportParameterList().setValue("X", "WITH_IMPL_METHODS");
	               function.getImportParameterList().setValue("X", "WITH_TEXTS");
	               function.getImportParameterList().setValue("EN", "LANGUAGE");

	               try {
	               mConnection.execute(function);
	               arBAPIList = new ArrayList(23);
				   codes = function.getTableParameterList().getTable("API_METHODS");
				   for(int i = 0; i < codes.getNumRows(); i++) {
						codes.setRow(i);
						arBAPIList.add(i,codes.getString("FUNCTION"));	
				        }
	               } finally {
	  // Disconnecting in finally releases the client even if execute or the table read throws; the
	  // names have already been copied out as Strings.
	  mConnection.disconnect();
	               }
	  return arBAPIList;
	}

	public static void main(String args[])
	{
		
			BAPIManager bapi = new BAPIManager();
	
	}
}
