/*
 * Serializable holder for one column's settings: its stored name, a display label, a data type, a
 * function string and a group flag, plus references to the Table and Database objects it belongs
 * to. Every accessor stores or returns its field as given, with no checks, copying or defaults
 * beyond null and false.
 */
package com.evnelio.ActionForm;

import com.evnelio.designer.Database;

import java.io.Serializable;

public class Column implements Serializable
{
	private String							columnName			= null;
	private String							displayName			= null;
	private String							dataType			= null;
	private String							function			= null;
	private boolean							group				= false;
	/**
	 * Holds the passed Table reference itself, so later changes to that Table are seen through
	 * getTable.
	 */
	private Table 							table				= null;
	private Database 						database			= null;
	
	public void setColumnName(String colName)
	{
		columnName = colName;
	}
	
	public String getColumnName()
	{
		return columnName ;
	}	
	
	public void setDisplayName(String dName)
	{
		displayName = dName ;
	}
	
	public String getDisplayName()
	{
		return displayName ;
	}		
	
	public void setDataType(String dType)
	{
		dataType = dType ;
	}
	
	public void setFunction(String sFunction)
	{
		function = sFunction;
	}
	
	public String getFunction()
	{
		return function;
	}		
	
	public void setGroup(boolean value)
	{
		group = value;
	}
	
	public boolean getGroup()
	{
		return group;
	}	
	
	public String getDataType()
	{
		return dataType ;
	}		
		
	public void setTable(Table tbObj)
	{
		table = tbObj;
	}
	
	public Table getTable()
	{
		return table ;
	}	
			
	public void setDatabase(Database db)
	{
		database = db;
	}
	
	public Database getDatabase()
	{
		return database;
	}			
}
