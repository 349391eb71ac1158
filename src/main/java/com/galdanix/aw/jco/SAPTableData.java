/*
 * Runs a named BAPI and returns one of its table parameters. getTableData opens a client from
 * ConnectionAttribute and looks up the function template. It then sets import values from an
 * optional two-list parameter set, executes the function and reads the table that TableInfo names
 * for that BAPI, disconnecting in a finally block. runBAPI instead collects the field values of
 * the RFCSI_EXPORT export structure. The connection and repository are fields that every call
 * reassigns.
 */
package com.galdanix.aw.jco;

import com.ZalleLio.util.KautLogger;
import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

import java.util.ArrayList;

public class SAPTableData  implements SAPData{


	KautLogger logger = new KautLogger(this);

	ArrayList sapData = null;
	IRepository mRepository = null;
	JCO.Client mConnection = null;

	
	/**
	 * @param bapiName This is the Name of the BAPI whose return type is a table
	 * @return This returns JCO.table
	 */
	public JCO.Table getData(String bapiName,ArrayList parametereSets)
	{
		// A null bapiName throws NullPointerException at toUpperCase.
		logger.info(bapiName.toUpperCase() + " is executing inside getData()");
		return getTableData(bapiName,parametereSets);
		
	}
	public int getRowNumber(JCO.Table tableName)
	{
		int rowNumber = 0;
		rowNumber=tableName.getNumRows();
		return rowNumber;
		
	}
	public int getColumnNumber(JCO.Table tableName)
	{
		int colNumber = 0;
		colNumber=tableName.getNumColumns();
		return colNumber;
		
	}
	
	public JCO.Table getTableData(String bapiName,ArrayList importParameterset)
	{
		logger.info("Started SAPTableData:getTableData()" );
		logger.debug(bapiName.toUpperCase() + " is executing inside getTableData()");
		
		   JCO.Function function = null;
		   JCO.Table codes = null;
		   ArrayList sapData = new ArrayList(23);
		   
		   try 
		   {
		   try 
		   {
			
			mConnection = ConnectionAttribute.getSAPClient();
			mRepository = new JCO.Repository(ConnectionAttribute.REPOSITORY_NAME, mConnection);
			  		   
		  //	Steps : Creating Function and Executing RFC
			// Create a function template from the repository
			//
			IFunctionTemplate fTemplate = mRepository.getFunctionTemplate(bapiName.toUpperCase());
			if(fTemplate == null) {
				logger.debug(bapiName.toUpperCase()+ "could not found in R/3 System");
				throw new RuntimeException(bapiName.toUpperCase() + " could not be found in the R/3 System");
			}
			function = fTemplate.getFunction();
		} catch(Exception ex) {
			 logger.fatal("Error in fetching data :",ex);
			 // Lookup failures are rethrown as RuntimeException, and the outer finally still
			 // disconnects.
			 throw new RuntimeException(ex.getMessage(), ex);
		}

	   // Importing values
		 
		 logger.debug("Configuring import parameters.");
		JCO.Function fucntion = null;
		// importParameterset holds values at index 0 and field names at index 1, matched by
		// position. The loop runs over the values list, so a shorter names list throws
		// IndexOutOfBoundsException. A null set sets no imports.
		if(importParameterset!= null)
		{
		for (int j=0;j<((ArrayList)importParameterset.get(0)).size();j++)
		{
			function.getImportParameterList().setValue(((ArrayList)importParameterset.get(0)).get(j).toString(),((ArrayList)importParameterset.get(1)).get(j).toString());
		}
		}

	    // Execute the function
	    mConnection.execute(function);
	                  
	    
	    // TableInfo opens its own connection to find the table, and it returns the last table-type
	    // parameter of the function.
	    codes = function.getTableParameterList().getTable(new TableInfo().getTableNameAsString(bapiName.toUpperCase()));

	    return codes;
		   } finally {
	    mConnection.disconnect();
		   }
	}
	
	public ArrayList runBAPI(String bapiName)
	{
		 sapData = new ArrayList(34);
		   JCO.Function function = null;
		   try 
		   {
			
			mConnection = ConnectionAttribute.getSAPClient();
			mRepository = new JCO.Repository(ConnectionAttribute.REPOSITORY_NAME, mConnection);
			  		   
		  //	Steps : Creating Function and Executing RFC
			// Create a function template from the repository
			//
			IFunctionTemplate ftemplate = mRepository.getFunctionTemplate(bapiName);
			// Unlike in getTableData, the name is not uppercased here. A missing template is only
			// logged; getFunction then fails into the catch below, which logs the error and
			// returns the list empty.
			if(ftemplate == null)
			{
				logger.error(bapiName.toUpperCase()+" could not be found");
			}
			
			function = ftemplate.getFunction();
			
			mConnection.execute(function);
			JCO.Structure s = function.getExportParameterList().getStructure("RFCSI_EXPORT");
			JCO.FieldIterator e = s.fields();
			while(e.hasMoreElements())
			{
				JCO.Field field = e.nextField(); 
				System.out.println(field.getValue()+field.getName());
				// Values are added in the structure's field order, without their names.
				sapData.add(field.getValue());
			}
		   } catch (Exception ex) {    logger.fatal("Error in running :" + bapiName.toUpperCase(),ex); }
		   finally { mConnection.disconnect(); }
		
		
		return sapData;
		}
	public static void main(String args[]) 
	{
		SAPTableData app = new SAPTableData();
		ArrayList parameterSet = new ArrayList(2);
		ArrayList parameterValues = new ArrayList(23);
		ArrayList parameterNames = new ArrayList(23);
		
		parameterValues.add("X");  parameterValues.add("X");  parameterValues.add("EN");
		
		// three entries per import parameter, its name first: the n-th parameter's name is at 3n
		ArrayList importParameterNames = new TableInfo().getImportParameters("SWO_QUERY_API_METHODS");
		 // Worked through: 3*5 = 15 is the sixth import field's name, 3*4 = 12 the fifth's, and 0
		 // the first's. They pair by position with X, X and EN above.
		 parameterNames.add(importParameterNames.get(3*5).toString());
		 parameterNames.add(importParameterNames.get(3*4).toString());
		 parameterNames.add(importParameterNames.get(0).toString());
		 parameterSet.add(parameterValues);
		 parameterSet.add(parameterNames);
		JCO.Table SAPData = app.getTableData("SWO_QUERY_API_METHODS",parameterSet);
		  // Prints six columns of each returned row, joined without separators.
		  for(int i = 0; i < SAPData.getNumRows(); i++) {
			   SAPData.setRow(i);
			   System.out.println(SAPData.getString("OBJTYPE")+SAPData.getString("METHOD")+ SAPData.getString("METHODNAME")+SAPData.getString("CLASSVERB")+ SAPData.getString("APITYPE")+ SAPData.getString("FUNCTION"));	
		    }
	}

}
