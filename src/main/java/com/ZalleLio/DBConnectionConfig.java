/*
 * Loads the database connection settings from the properties resource DBConnectionConfig.txt into
 * static fields, and instance getters return them. Reading happens only while
 * IS_DBCONFIG_LOADED_IN_MEMORY is false, so every later instance shares the values read by the
 * first successful construction.
 */
package com.ZalleLio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class DBConnectionConfig 
{
	public static String ConDriver=null;
		public static String ConURL=null;
		public static String DATABASE=null;
		public static String USERNAME=null;
		public static String PASSWORD=null;
		public static boolean isConnectionPoolEnabled=true;
		public static int InitialConnections=0;
		public static int IncrementalConnections=0;
		public static int MaxPoolSize=0;
		/**
		 * This is set only after every key has been read and parsed, so a failed load leaves it
		 * false and the next construction reads the file again.
		 */
		public static boolean IS_DBCONFIG_LOADED_IN_MEMORY=false;
	public static void main(String ar[])
	{
		try
		{
			new DBConnectionConfig();
		
		}
		catch(Exception e)
		{
			System.out.println("Error"+e);
		}
	}
	public DBConnectionConfig() throws IOException 
	{
		if(!IS_DBCONFIG_LOADED_IN_MEMORY)
		{
			
			Properties dbconfig=new Properties();
			// The name is resolved relative to this class's package.
			try(InputStream iostream=getClass().getResourceAsStream("DBConnectionConfig.txt"))
			{
				dbconfig.load(iostream);
			}
				// Every key must be present: a missing one makes get return null, and toString
				// then throws NullPointerException.
				ConDriver=dbconfig.get("DRIVER").toString().trim();
				ConURL=dbconfig.get("URL").toString().trim();
				DATABASE=dbconfig.get("DATABASE").toString().trim();
				USERNAME=dbconfig.get("USERNAME").toString().trim();
				PASSWORD=dbconfig.get("PASSWORD").toString().trim();
				// Any text other than "true", in any case, gives false.
				isConnectionPoolEnabled=new Boolean(dbconfig.get("isConnectionPoolEnabled").toString().trim()).booleanValue();
				InitialConnections=Integer.parseInt(dbconfig.get("InitialConnections").toString().trim());
				IncrementalConnections=Integer.parseInt(dbconfig.get("IncrementalConnections").toString().trim());
				MaxPoolSize=Integer.parseInt(dbconfig.get("MaxPoolSize").toString().trim());			
				IS_DBCONFIG_LOADED_IN_MEMORY=true;
			
			
		}
	}
	public String getConDriver()
	{	
		return ConDriver;
		
	}
	public String getConURL()
	{
		return ConURL;
	}
	public String getDATABASE()
	{
		return DATABASE;
	}
	public String getUSERNAME()
	{
		return USERNAME;
	}
	public String getPASSWORD()
	{
		return PASSWORD;
	}
	public boolean isConnectionPoolEnabled()
	{
		return isConnectionPoolEnabled;
		
	}
	public int getInitialConnections()
	{
		return InitialConnections;
	}
	public int getIncrementalConnections()
	{
		return IncrementalConnections;
	}
	public int getMaxPoolSize()
	{
		return MaxPoolSize;
	}
}
