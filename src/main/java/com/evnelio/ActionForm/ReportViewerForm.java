/*
 * Struts form bean for browsing report data. Six fields describe a report model, four strings name
 * the current database, table, column and selected column, and paired maps hold the available and
 * chosen databases, tables and columns, along with a final result map. Names are overloaded: the
 * one-string setter and no-argument getter work on the name string, while the key/value setter and
 * one-key getter work on the matching map. reset clears only the six model fields, leaving the
 * names and all maps as they were.
 */
package com.evnelio.ActionForm;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ReportViewerForm extends ActionForm 
{
	private String									modelId			= null;
	private String									modelName		= null;
	private String									version			= null;
	private String									startDate		= null;
	private String									maker			= null;
	private String									makerDate		= null;
	
	private String									databaseName	= null;
	private String									tableName		= null;
	private String									columnName		= null;
	private String									selectedColumnName		= null;
	
	/**
	 * Each map is a raw HashMap created once per form. The getters hand out these same instances,
	 * so callers changing a returned map change the form.
	 */
	private Map									databases	  	= new HashMap () ;
	private Map									selectedDatabases	  	= new HashMap () ;
	
	private Map									tables	  	= new HashMap () ;
	private Map									selectedTables	  	= new HashMap () ;
	
	private Map									columns	  	= new HashMap () ;
	private Map									selectedColumns	  	= new HashMap () ;
	
	private Map									finalResultSet		= new HashMap() ;
	
	public void setModelId(String mId)
	{
		modelId = mId;
	}
	
	public String getModelId()
	{
		return modelId ;
	}
	
	public void setModelName(String mName)
	{
		modelName = mName;
	}
	
	public String getModelName()
	{
		return modelName ;
	}	
	
	public void setStartDate(String sDate)
	{
		startDate = sDate;
	}
	
	public String getStartDate()
	{
		return startDate ;
	}	
	
	public void setMaker(String maker)
	{
		this.maker = maker;
	}
	
	public String getMaker()
	{
		return maker ;
	}
	
	public void setMakerDate(String mDate)
	{
		makerDate = mDate;
	}
	
	public String getMakerDate()
	{
		return makerDate ;
	}
	
	public void setVersion(String version)
	{
		this.version = version;
	}
	
	public String getVersion()
	{
		return version ;
	}
	
	/**
	 * Stores the current name. setDatabase with a key and value is a different overload that puts
	 * into the databases map instead.
	 */
	public void setDatabase (String dbName)
	{
		databaseName = dbName;
	}
	
	/**
	 * Returns the name string, while getDatabase(key) looks the key up in the databases map and
	 * returns null when it is absent.
	 */
	public String getDatabase ()
	{
		return databaseName ;
	}	
	
	public void setTable (String tbName)
	{
		tableName = tbName;
	}
	
	public String getTable ()
	{
		return tableName ;
	}	
	
	public void setColumn(String col)
	{
		columnName = col;
	}
	
	public String getColumn()
	{
		return columnName ;
	}	
	
	/**
	 * The selectedColumnName string is separate from the selectedColumns map that the two-argument
	 * overload fills.
	 */
	public void setSelectedColumn(String scol)
	{
		selectedColumnName = scol;
	}
	
	public String getSelectedColumn()
	{
		return selectedColumnName ;
	}
	
	public void setDatabase (String key, Object value)
	{
		databases.put (key, value);
	}
	
	/**
	 * putAll merges: same keys are overwritten and other existing entries stay, so calling
	 * removeDatabases first gives a full replacement.
	 */
	public void setDatabases (Map mDatabases)
	{
		databases.putAll (mDatabases) ;
	}	
	
	public Object getDatabase (String key)
	{
		return databases.get(key);
	}	
	
	public void removeDatabase (String key)
	{
		databases.remove(key);
	}	
	
	public void removeDatabases ()
	{
		databases.clear ();
	}
	
	public Map getDatabases ()
	{
		return databases;
	}	
	
	public void setSelectedDatabase (String key, Object value)
	{
		selectedDatabases.put (key, value);
	}
	
	public void setSelectedDatabases (Map mDatabases)
	{
		selectedDatabases.putAll (mDatabases) ;
	}	
	
	public Object getSelectedDatabase (String key)
	{
		return selectedDatabases.get(key);
	}	
	
	public void removeSelectedDatabase (String key)
	{
		selectedDatabases.remove(key);
	}	
	
	public void removeSelectedDatabases ()
	{
		selectedDatabases.clear ();
	}
	
	public Map getSelectedDatabases ()
	{
		return selectedDatabases;
	}	
	
	public void setTable (String key, Object value)
	{
		tables.put (key, value);
	}
	
	public void setTables (Map mTables)
	{
		tables.putAll(mTables);
	}
	
	public Object getTable (String key)
	{
		return tables.get(key);
	}
	
	public void removeTable (String key)
	{
		tables.remove (key) ;
	}
	
	public void removeTables ()
	{
		tables.clear() ;
	}
	
	public Map getTables ()
	{
		return tables;
	}	
	
	public void setSelectedTable (String key, Object value)
	{
		selectedTables.put (key, value);
	}
	
	public Object getSelectedTable (String key)
	{
		return selectedTables.get(key);
	}	
	
	public void removeSelectedTable (String key)
	{
		selectedTables.remove (key) ;
	}	
	
	public void removeSelectedTables ()
	{
		selectedTables.clear() ;
	}
	
	public Map getSelectedTables ()
	{
		return selectedTables;
	}	
	
	public void setColumn (String key, Object value)
	{
		columns.put (key, value);
	}
	
	public void setColumns (Map sColumns)
	{
		columns.putAll(sColumns);
	}
	
	public Object getColumn (String key)
	{
		return columns.get(key);
	}
	
	public Map getColumns ()
	{
		return columns;
	}	
	
	public void removeColumn (String key)
	{
		columns.remove (key) ;
	}	
	
	public void removeColumns ()
	{
		columns.clear() ;
	}	
	
	public void setSelectedColumn (String key, Object value)
	{
		selectedColumns.put (key, value);
	}
	
	public void setSelectedColumns (Map sColumns)
	{
		selectedColumns.putAll(sColumns);
	}
	
	public Object getSelectedColumn (String key)
	{
		return selectedColumns.get(key);
	}
	
	public Map getSelectedColumns ()
	{
		return selectedColumns;
	}
	
	public void removeSelectedColumn (String key)
	{
		selectedColumns.remove (key) ;
	}
	
	public void removeSelectedColumns ()
	{
		selectedColumns.clear() ;
	}
	
	/**
	 * Merges rec into the existing map rather than replacing it, so results from an earlier call
	 * remain unless their keys are repeated.
	 */
	public void setFinalResultSet(Map rec) 
	{
		finalResultSet.putAll (rec);
	}	
	
	public Map getFinalResultSet() 
	{
		return finalResultSet;
	}		
	
	/**
	 * Only the model fields are cleared here. The database, table and column names and every map
	 * survive, so stale selections must be removed through the remove methods.
	 */
	public void reset (ActionMapping mapping, HttpServletRequest request )
	{
		modelId = null;
		modelName = null;
		version = null;
		startDate = null;
		maker = null;
		makerDate = null;
	}
	
}
