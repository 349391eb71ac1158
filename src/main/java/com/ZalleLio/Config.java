/*
 * Loads settings from the properties file named by the KAUT_CONFIG environment variable into
 * static fields that the whole process shares. getInstance creates a single instance, and the
 * first call decides which constructor runs. load reads the file, copies known keys into fields,
 * fills some missing ones from related keys and prints the result. Config(String) then fills paths
 * still missing with the given data home.
 */
package com.ZalleLio;

import java.io.FileInputStream;
import java.util.Properties;

public class Config {

    public static  String DefaultPath;
    public static  String conType;
    public static  String dbServer;
    public static  String dbUserName;
    public static  String dbPassword;
    public static  String dbSchema;
    public static  String kautOutput;
    public static  String log4jConfigFile;
    public static  String derby_prop_loc;
    public static  String Derby_Prop_Location;
    public static  String Derby_DB_Name;
    public static  String LocalDbProp;
    public static  String DbPropFilePath;
    public static  String ArchivePath;
    public static  String BlankArchiveName;
    public static  String BlankArchiveProp;
    /**
     * Shared by all instances; each load adds the file's keys to this same object.
     */
    public static Properties  properties = new Properties();
    public static  String PropFileName;
    public static  String KAUT_DERBY_DB_PATH;
    /**
     * The default stays in place when load returns before it reaches PORT_NUMBER.
     */
    public static  String PortNumber ="8080";
    public static  String ONL_ARCHIVAL_INTVL;
    public static  String CNL_ARCHIVAL_INTVL;
    public static  String DAILY_ARCHIVAL_TIME;





    private  Config(){
        load();
        printProps();
    }
    private void printProps() {
        p("======Properties==========");
       p("Env KAUT_CONFIG="+PropFileName);
        p("DB_CONTYPE_TOOL="+conType);
        p("DB_SCHEMA_NAME="+dbSchema);
        p("DB_SERVER_NAME="+dbServer);
        p("DB_USER_NAME="+dbUserName);
        // Prints a mask instead of the password, or null when none is set.
        p("DB_USER_PASSWORD="+(dbPassword == null ? null : "********"));
        p("KAUT_OUTPUT_FOLDER="+kautOutput) ;
        p("LOG4_CONFIG_FILE="+log4jConfigFile);
        p("DERBY_PROP_LOCATION="+Derby_Prop_Location);
        p("DERBY_DB_NAME="+Derby_DB_Name);
        p("LOCAL_DB_PROP="+LocalDbProp);
        p("DB_PROP_FILE_PATH="+DbPropFilePath);
        p("ARCHIVE_PATH="+ArchivePath);
        p("BLANK_ARCHIVE="+BlankArchiveName);
        p("BLANK_ARCHIVE_PROP="+BlankArchiveProp);
        p("KAUT_DERBY_DB_PATH="+KAUT_DERBY_DB_PATH);
        p("PORT_NUMBER="+PortNumber);
        p("ONL_ARCHIVAL_INTVL="+ONL_ARCHIVAL_INTVL);
        p("CNL_ARCHIVAL_INTVL="+CNL_ARCHIVAL_INTVL);
        p("DAILY_ARCHIVAL_TIME="+DAILY_ARCHIVAL_TIME);


    }
    /**
     * Returns null for a key that is absent from the file.
     */
    public String getPropValue(String name){
        return properties.getProperty(name);
    }
    private void load(){
      // If KAUT_CONFIG is unset or the file can't be read, load prints the error and returns,
      // leaving every field as it was.
      PropFileName = System.getenv("KAUT_CONFIG");
      try (FileInputStream in = new FileInputStream(PropFileName)) {
          properties.load(in);
      } catch (Exception e) {
          System.out.println("Error in load of Config"+e);
          return;
      }

      conType=getPropValue("DB_CONTYPE_TOOL");
      dbSchema=getPropValue("DB_SCHEMA_NAME");
      dbServer=getPropValue("DB_SERVER_NAME");
      dbUserName=getPropValue("DB_USER_NAME");
      dbPassword=getPropValue("DB_USER_PASSWORD");
      kautOutput=getPropValue("KAUT_OUTPUT_FOLDER") ;
      log4jConfigFile=getPropValue("LOG4_CONFIG_FILE");
      Derby_Prop_Location=getPropValue("DERBY_PROP_LOCATION");
      Derby_DB_Name=getPropValue("DERBY_DB_NAME");
      // Read from the key DERBY_LOCAL_DB_PROP, although printProps labels it LOCAL_DB_PROP.
      LocalDbProp=getPropValue("DERBY_LOCAL_DB_PROP") ;
      DbPropFilePath=getPropValue("DB_PROP_FILE_PATH");
      ArchivePath=getPropValue("ARCHIVE_PATH");
      BlankArchiveName=getPropValue("BLANK_ARCHIVE");
      KAUT_DERBY_DB_PATH=getPropValue("KAUT_DERBY_DB_PATH");
      ONL_ARCHIVAL_INTVL=getPropValue("ONL_ARCHIVAL_INTVL");
      CNL_ARCHIVAL_INTVL=getPropValue("CNL_ARCHIVAL_INTVL");
      DAILY_ARCHIVAL_TIME=getPropValue("DAILY_ARCHIVAL_TIME");
      // Fallbacks: a missing BLANK_ARCHIVE takes DERBY_DB_NAME, DB_PROP_FILE_PATH takes
      // DERBY_PROP_LOCATION, and BLANK_ARCHIVE_PROP takes DERBY_LOCAL_DB_PROP.
      if(BlankArchiveName ==null){BlankArchiveName = Derby_DB_Name ;}
      BlankArchiveProp=getPropValue("BLANK_ARCHIVE_PROP");
      if(DbPropFilePath ==null){DbPropFilePath = Derby_Prop_Location ;}
      if(BlankArchiveProp ==null){BlankArchiveProp = LocalDbProp ;}
      PortNumber = getPropValue("PORT_NUMBER");
      if ( PortNumber == null ){
          PortNumber = "8080";
      }
      printProps();
    }
    /**
     * Runs load first, then fills any of the three paths still null with DataHome_Path;
     * DbPropFilePath already took DERBY_PROP_LOCATION in load when that key was set.
     */
    public Config(String DataHome_Path){
        load();
        if (DbPropFilePath ==null) {DbPropFilePath = DataHome_Path ; System.out.println("assuming DbPropFilePath value="+DataHome_Path);}
        if (Derby_Prop_Location ==null) {Derby_Prop_Location = DataHome_Path ; System.out.println("assuming DERBY_PROP_LOCATION value="+DataHome_Path);}
        if (ArchivePath ==null) {ArchivePath = DataHome_Path ; System.out.println("assuming ARCHIVE_PATH value="+DataHome_Path);}
    }

    private static Config config = null;
   /**
    * Later calls return the same object whichever overload made it; synchronized keeps two
    * concurrent first calls from building two instances.
    */
   public static synchronized Config getInstance(){
            try{
                if(config == null){
                    config = new Config() ;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
                return(config) ;
    }
    /**
     * The path only matters on the call that creates the instance; after that it is ignored.
     */
    public static synchronized Config getInstance(String path){

             try{
              if(config == null){
                config = new Config(path) ;
              }
             }catch(Exception e){
                 System.out.println("exception occured in com.reporttool.config.java");
                e.printStackTrace();
             }
         return(config) ;
        }

    private void p(String s){
        System.out.println("[Loaded] "+s);
    }









}
