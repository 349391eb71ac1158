/*
 * Writes a new properties file named after a database by copying entries from the base file
 * Config.Derby_Prop_Location/WEB-INF/<Config.Derby_DB_Name>.prop into <dbname>.prop in the same
 * folder. Names containing ZIP get only the url. Other names get a fixed set of keys, with the url
 * rewritten for the new database.
 */
package com.ZalleLio.gen;

import com.ZalleLio.Config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class PropCreater {
	
	public  Properties prop=new Properties();
	
	public  void Create(String dbname) {
		FileInputStream in = null;
		FileOutputStream out = null;
		
		
try
{
	// Called before the static Config paths are read to build the file names.
	Config.getInstance();
in = new FileInputStream(	Config.Derby_Prop_Location + "/WEB-INF/"+Config.Derby_DB_Name+".prop");
       prop.load(in);
       Properties newprop=new Properties();
       // Opened before the branch, so an existing file of that name is truncated even if a later
       // step fails.
       out= new FileOutputStream(Config.Derby_Prop_Location+"/WEB-INF/"+dbname+".prop");
String url =prop.getProperty("url");

    	   
		   // The test is case-insensitive, e.g. archive_zip matches.
		   if(dbname.toUpperCase().trim().contains("ZIP"))
		   {
			   System.out.println("CREATING PROPERTY FILE FOR COMPRESSED DATABASE");
			   newprop.setProperty("url",url);
			   newprop.store(out,dbname+".prop");
		   }
		   else
		   {
	
      // Properties.setProperty throws NullPointerException for a missing key's null value. The
      // error is caught below and leaves the new file empty.
      newprop.setProperty("DSN",prop.getProperty("DSN")); 
      newprop.setProperty("user",prop.getProperty("user"));
      newprop.setProperty("pwd",prop.getProperty("pwd"));
      
   
	    
      // Substitutes the new name, e.g. dbname abcc turns a url containing myDB into one containing
      // abcc. The second replace then swaps Onlinedb for Nearlinedb.
      if(url.contains("myDB"))
	     url = url.replace("myDB",dbname); 
   	 
      if(url.contains("Onlinedb"))
  	     url = url.replace("Onlinedb","Nearlinedb");
      
        newprop.setProperty("driver",prop.getProperty("driver"));
       newprop.setProperty("url",url); 
       newprop.setProperty("Catalog",prop.getProperty("Catalog"));
       newprop.setProperty("Schema",prop.getProperty("Schema"));
       newprop.setProperty("DbType",prop.getProperty("DbType"));
       newprop.setProperty("StartDelim",prop.getProperty("StartDelim"));
       newprop.setProperty("EndDelim",prop.getProperty("EndDelim"));
       newprop.setProperty("ConcatStr",prop.getProperty("ConcatStr"));
       newprop.setProperty("DatePrefix",prop.getProperty("DatePrefix"));
       newprop.setProperty("DatePostfix",prop.getProperty("DatePostfix"));
       newprop.setProperty("MultiConns",prop.getProperty("MultiConns"));
       newprop.setProperty("MaxConcurrentStmts",prop.getProperty("MaxConcurrentStmts"));
       newprop.setProperty("AutoCommit",prop.getProperty("AutoCommit"));
      
       newprop.store(out,dbname+".prop");
		   }
	
	}catch(Exception e)
	{e.printStackTrace();}
	finally
	{
		try { if (in != null) in.close(); } catch (Exception e) { e.printStackTrace(); }
		try { if (out != null) out.close(); } catch (Exception e) { e.printStackTrace(); }
	}
		
		
	}
	
	
	public static void main(String s[])
	{
	PropCreater pc=new PropCreater();	
	pc.Create("abcc");
	}
	
	
}
