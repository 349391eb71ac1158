/*
 * Reads metadata for a named SAP function: its table columns with VARCHAR sizes, the name of its
 * table parameter, and its import and export parameters. Each method opens a client through
 * ConnectionAttribute, builds a repository on it in the shared mConnection and mRepository fields,
 * and disconnects in a finally block. Only getTableFieldInfo executes the function, because it
 * sizes columns from returned data; the other methods read only the template's parameter lists.
 * The result lists are fields that are replaced on each call.
 */
package com.galdanix.aw.jco;

import com.ZalleLio.util.KautLogger;
import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;

import java.util.ArrayList;

public class TableInfo 
{
	KautLogger logger = new KautLogger(this);
	JCO.Client mConnection;
	JCO.Repository mRepository;
	ArrayList tableMetaData = null;
	ArrayList importParameterName = null;
	ArrayList importParameterDesc = null;
	ArrayList importParameter = null;
	ArrayList exportParameterName = null;
	ArrayList exportParameterDesc = null;
	ArrayList exportParameter = null;
	
	public TableInfo()
	{
		
	}
	
	/**
	 * Returns a flat list of pairs, column name then SQL type, so its size is twice the column
	 * count.
	 */
	public ArrayList getTableFieldInfo(String bapiName)
	{
		logger.info("Started TableInfo:getTableFieldInfo() for "+bapiName.toUpperCase());
		
		tableMetaData = new ArrayList(2);
		
		JCO.Function function = null;
		JCO.Table codes = null;
		
		int iColCounter = 0;

		try {
	try {
			mConnection = ConnectionAttribute.getSAPClient();
			mRepository = new JCO.Repository(ConnectionAttribute.REPOSITORY_NAME, mConnection);
			  		   
		  //	Steps : Creating Function and Executing RFC
			// Create a function template from the repository
			//
			IFunctionTemplate fTemplate = mRepository.getFunctionTemplate(bapiName.toUpperCase());
			if(fTemplate == null) {
				System.out.println(bapiName.toUpperCase() + "could not found in R/3 System");
			}
			
			function = fTemplate.getFunction();
		} catch(Exception ex) {
			ex.printStackTrace();
		}

	    // Execute the function
	    mConnection.execute(function);
	                  
	    
	    // getTableNameAsString opens a second connection to pick the last table parameter, and its
	    // result is uppercased for the lookup.
	    codes = function.getTableParameterList().getTable(getTableNameAsString(bapiName.toUpperCase()).toUpperCase());

	    for(iColCounter = 0; iColCounter < codes.getNumColumns(); iColCounter++) {
	      	tableMetaData.add(codes.getName(iColCounter));
	      	// The length is that of the current row's value plus 100, so a value of ABC gives
	      	// VARCHAR(103).
	      	int length = codes.getString(iColCounter).length()+100;
	       	tableMetaData.add("VARCHAR("+length+")");
	    		
	    }
	    return tableMetaData;	
		} finally {
	    mConnection.disconnect();
		}
	}

		
			
	/**
	 * Each table field overwrites the result, so the last table parameter wins: tables A then B
	 * give B, and a function with none gives an empty string. Lookup failures are printed and
	 * rethrown as RuntimeException.
	 */
	public String getTableNameAsString(String bapiName)
	{
		String tableNameAsString = "";
		JCO.Function function = null;
		JCO.Table codes = null;
		JCO.Client connection = null;
		try 
		{
			connection = ConnectionAttribute.getSAPClient();
			mRepository = new JCO.Repository(ConnectionAttribute.REPOSITORY_NAME, connection);
			  		   
		  //	Steps : Creating Function and Executing RFC 
			// Create a function template from the repository
			//
			IFunctionTemplate fTemplate = mRepository.getFunctionTemplate(bapiName.toUpperCase());
			if(fTemplate == null) 
			{
				System.out.println(bapiName.toUpperCase()+ "could not found in R/3 System");
				throw new RuntimeException(bapiName.toUpperCase() + " could not be found in the R/3 System");
			}
			function = fTemplate.getFunction();
		} catch(Exception ex)
		{
			 ex.printStackTrace();
			 throw new RuntimeException(ex.getMessage(), ex);
		} finally
		{
			connection.disconnect();
		}
		
		JCO.Field tableField = null;
		// The list comes from the template's metadata, so it is read after the finally block has
		// disconnected.
		JCO.ParameterList tableList = function.getTableParameterList();
		JCO.FieldIterator itt = tableList.fields();
		while(itt.hasNextFields()) {
		        JCO.Field field = itt.nextField();
		        if(field.isTable()) {
		            tableNameAsString = field.getName();
		        }
		    }
	
	return tableNameAsString;
	}
	
	/**
	 * Returns three entries per import field: its name, the constant F_1_1_1 and a type label.
	 * Three fields give nine entries, and field n's name is at 3n. A function with no import list
	 * returns an empty list.
	 */
	public ArrayList getImportParameters(String bapiName)
	{
		importParameterName = new ArrayList(23);
		
		JCO.Field fsField = null;
		
		JCO.Function function = null;
		JCO.Table codes = null;
		try {
			mConnection = ConnectionAttribute.getSAPClient();
			mRepository = new JCO.Repository(ConnectionAttribute.REPOSITORY_NAME, mConnection);
			  		   
		  //	Steps : Creating Function and Executing RFC
			// Create a function template from the repository
			//
			IFunctionTemplate fTemplate = mRepository.getFunctionTemplate(bapiName.toUpperCase());
			if(fTemplate == null) {
				System.out.println(bapiName.toUpperCase() + "could not found in R/3 System");
				throw new RuntimeException(bapiName.toUpperCase() + " could not be found in the R/3 System");
			}
			function = fTemplate.getFunction();
		} catch(Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex.getMessage(), ex);
		} finally {
			mConnection.disconnect();
		}
	
		JCO.ParameterList importList = function.getImportParameterList();
		
		if(importList == null) 
		{
			System.out.println("There is no export parameters");
			return importParameterName;
		}
		
		JCO.FieldIterator ite = importList.fields();
		while(ite.hasNextFields()) 
		{
			JCO.Field field = ite.nextField(); 
			importParameterName.add(field.getName());
			importParameterName.add("F_1_1_1");
			// Map the JCo type of the import field to a report type
			if (field.getTypeAsString().equalsIgnoreCase("char"))
			{
			importParameterName.add("Text");
			}
			else if (field.getTypeAsString().equalsIgnoreCase("Date"))
			{
				importParameterName.add("Date");
			}
			else
			{
			// Any type other than char or date falls to Long; both comparisons ignore case.
			importParameterName.add("Long");
			}
			if(field.isStructure())
			{
				JCO.Structure fStruc = field.getStructure();
				JCO.FieldIterator fsti = fStruc.fields();
				while (fsti.hasNextFields())
				{
					fsField = fsti.nextField();
				}
			}
		}
		return importParameterName;
	}
	
	/**
	 * Returns two parallel lists, names at index 0 and descriptions at index 1, where position i
	 * in both refers to the same export field.
	 */
	public ArrayList getExportParameters(String bapiName)
	{
		
		exportParameterName = new ArrayList(23);
		exportParameterDesc = new ArrayList(23);	
		exportParameter = new ArrayList(2);
		JCO.Field fsField = null;
		
		JCO.Function function = null;
		JCO.Table codes = null;
		try {
			mConnection = ConnectionAttribute.getSAPClient();
			mRepository = new JCO.Repository(ConnectionAttribute.REPOSITORY_NAME, mConnection);
			  		   
		  //	Steps : Creating Function and Executing RFC
			// Create a function template from the repository
			//
			IFunctionTemplate fTemplate = mRepository.getFunctionTemplate(bapiName.toUpperCase());
			if(fTemplate == null) {
				System.out.println(bapiName.toUpperCase() + "could not found in R/3 System");
				throw new RuntimeException(bapiName.toUpperCase() + " could not be found in the R/3 System");
			}
			function = fTemplate.getFunction();
		} catch(Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex.getMessage(), ex);
		} finally {
			mConnection.disconnect();
		}
	
		JCO.ParameterList exportList = function.getExportParameterList();
		
		if(exportList == null) 
		{
			System.out.println("There is no export parameters");
			// Both empty lists are still returned, which keeps the two-element shape that callers
			// index into.
			exportParameter.add(exportParameterName);
			exportParameter.add(exportParameterDesc);
			return exportParameter;
		}
		
		JCO.FieldIterator ite = exportList.fields();
		while(ite.hasNextFields()) 
		{
			JCO.Field field = ite.nextField(); 
			exportParameterName.add(field.getName());
			exportParameterDesc.add(field.getDescription());
			if(field.isStructure())
			{
				JCO.Structure fStruc = field.getStructure();
				JCO.FieldIterator fsti = fStruc.fields();
				while (fsti.hasNextFields())
				{
					 fsField = fsti.nextField();
				}
			}
		}
		exportParameter.add(exportParameterName);
		exportParameter.add(exportParameterDesc);
		return exportParameter;
	}

	
	/**
	 * Prints the import triples one entry per line, then the column pairs as name:type.
	 */
	public static void main(String args[])
	{
		TableInfo app = new TableInfo();
		
		ArrayList metaData = app.getImportParameters("SWO_QUERY_API_METHODS");
		for (int j=0;j<metaData.size();j++)
		{
			System.out.println(metaData.get(j));
		}
		 
		 
		 
		ArrayList tableInfoData = app.getTableFieldInfo("SWO_QUERY_API_METHODS");
		// Steps by two because getTableFieldInfo stores name and type alternately.
		for (int j=0;j<tableInfoData.size();j+=2)
		{
		System.out.println(tableInfoData.get(j)+":"+tableInfoData.get(j+1));
		}
		
	}
}
