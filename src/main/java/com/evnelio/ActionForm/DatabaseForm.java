/*
 * Struts form bean for entering a database connection. The code, name, credentials, server, type
 * and DSN are bound through plain string accessors, while two maps carry the tables and the chosen
 * tables between the action and the page. validate runs the configured Validator rules first and
 * then adds at most one hand-written error, checking fields in a fixed order. reset clears only
 * the string fields, so both maps keep their contents across reset calls.
 */
package com.evnelio.ActionForm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

public class DatabaseForm extends ValidatorForm implements Serializable
{
	private String	Id 				= null;
	private String	Code 			= null;
	private String	Name 			= null;
	private String	userId 			= null;
	private String	password 		= null;
	private String	confirmPassword = null;
	private String  serverName 		= null;
	private String	databaseType 	= null;
	private String  dsnName 		= null;
	/**
	 * Raw maps keyed by string whose values are whatever callers put in. getTables and
	 * getSelectedTables return these same instances, so edits made by callers change the form
	 * directly.
	 */
	private Map									tables = new HashMap() ;
	private Map									selectedTables = new HashMap() ;	
	
	public void setId(String sId)
	{
		Id = sId;
	}
	
	public String getId()
	{
		return Id ;
	}
	
	public void setCode(String sCode)
	{
		Code = sCode;
	}
	
	public String getCode()
	{
		return Code ;
	}

	public void setName(String name)
	{
		Name = name;
	}
	
	public String getName()
	{
		return Name ;
	}		

	public void setUserId(String uId)
	{
		userId = uId;
	}
	
	public String getUserId()
	{
		return userId ;
	}	
	
	public void setPassword(String pwd)
	{
		password = pwd;
	}
	
	public String getPassword()
	{
		return password ;
	}		

	public void setConfirmPassword(String cPwd)
	{
		confirmPassword = cPwd;
	}
	
	public String getConfirmPassword()
	{
		return confirmPassword ;
	}
	
	public void setServerName(String sName)
	{
		serverName = sName;
	}
	
	public String getServerName()
	{
		return serverName ;
	}
	
	public void setDatabaseType(String dbType)
	{
		databaseType = dbType;
	}
	
	public String getDatabaseType()
	{
		return databaseType ;
	}	
	
	public void setDSNName(String dName)
	{
		dsnName = dName;
	}
	
	public String getDSNName()
	{
		return dsnName ;
	}			
	
	/**
	 * Builds a new list on each call with the seven type names in fixed order, so callers may
	 * change the result without affecting later calls.
	 */
	public ArrayList getDatabaseTypes()
	{
		ArrayList    	serverList = new ArrayList () ;
		serverList.add ("MSACCESS") ;
		serverList.add ("SQLSERVER") ;
		serverList.add ("ORACLE") ;
		serverList.add ("MYSQL") ;
		serverList.add ("DB2") ;
		serverList.add ("EXCEL") ;
		serverList.add ("ODBC") ;
		
		return serverList;
	}
	
	public void setTable (String key, Object value)
	{
		tables.put (key, value);
	}
	
	/**
	 * Merges into the existing map rather than replacing it: entries with new keys are added,
	 * matching keys are overwritten, and all others remain.
	 */
	public void setTables (Map tables)
	{
		this.tables.putAll (tables);
	}
	
	public void removeTable(String key)
	{
		tables.remove (key);
	}
	
	public void removeTables()
	{
		tables.clear () ;
	}
	
	public Object getTable (String key)
	{
		return tables.get(key);
	}
	
	public Map getTables ()
	{
		return tables;
	}
	
	public void setSelectedTable (String key, Object value)
	{
		selectedTables.put (key, value);
	}
	
	public void setSelectedTables (Map tables)
	{
		selectedTables.putAll (tables);
	}
	
	public void removeSelectedTable(String key)
	{
		selectedTables.remove (key);
	}
	
	public void removeSelectedTables()
	{
		selectedTables.clear () ;
	}
	
	public Object getSelectedTable (String key)
	{
		return selectedTables.get(key);
	}
	
	public Map getSelectedTables ()
	{
		return selectedTables;
	}			
	
	/**
	 * Only the nine string fields are cleared; the tables and selectedTables maps are left as they
	 * are.
	 */
	public void reset (ActionMapping mapping, HttpServletRequest request )
	{
		Id 				= null ;
		Code 			= null ;
		Name 			= null ;
		userId 			= null ;
		password 		= null ;
		confirmPassword = null ;
		serverName 		= null ;
		databaseType 	= null ;
		dsnName 		= null ;
	}
	
	public ActionErrors validate(ActionMapping mapping,
								 HttpServletRequest request)
	{
		System.out.println("Validation called") ; 
		ActionErrors errors = super.validate(mapping, request) ;
		
		if (errors == null)
		{
			errors = new ActionErrors();
		}
		
		// The else-if chain stops at the first failure, so a form missing both code and name
		// reports only the code error.
		if (getCode() == null || getCode().equals("")) 
	    {
			errors.add("errors.databasecode", new ActionMessage("errors.databasecode"));
	    }	
		else if (getName() == null || getName().equals("")) 
	    {
			errors.add("errors.databasename", new ActionMessage("errors.databasename"));
	    }
		else if (getUserId() == null || getUserId().equals("")) 
	    {
			errors.add("errors.databaseuserid", new ActionMessage("errors.databaseuserid"));
	    }
		else if (getPassword() == null ? getConfirmPassword() != null : !getPassword().equals(getConfirmPassword()))
		{
		    errors.add("errors.passwordnotequaltoconfirmpassword", new ActionMessage("errors.passwordnotequaltoconfirmpassword"));
		}
		else if (getServerName() == null || getServerName().equals("")) 
	    {
			errors.add("errors.servername", new ActionMessage("errors.servername"));
	    }
		
		return errors;
		}
}
