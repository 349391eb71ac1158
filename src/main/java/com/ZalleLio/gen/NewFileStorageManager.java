package com.ZalleLio.gen;

import java.io.File;

/**
Description: Sets the fileName for the formatted report and holds the input and output folder paths
*/
public class NewFileStorageManager {
    
    String  fileName = null;  
    String sOutputPath =null;
    String sInputPath=null;
    
    public void setReportFileName(String fileName){
        System.out.println("NewFileStorageManager.fileName is ************************* "+fileName);
        this.fileName=fileName;
    }
    
    public String getReportFileName(){
        return this.fileName;
    }
    
    // the inputpath setting variables 
    public void setInputPath(String path){
    this.sInputPath = path;
    }
    
    public String getInputPath(){     
      return this.sInputPath;
    }
    
    /*the outputpath setting folder path*/
    public void setOutputFolderPath(String path){ 
        this.sOutputPath=path;
    }
    
    public String getOutputFolderPath(){
     return this.sOutputPath;
    }
    
   
    /*Specifies the location where the outputfile is stored after the generation.
      returns the file as object of type java.io.file */    
    public File getReportFile()
    {        
         this.fileName = getReportFileName ();
         String filePath = getOutputFolderPath ();
         File reportFile=null;	 
         try
         {
              reportFile = new File (filePath+"/"+this.fileName);
         }
         catch(Exception e){
              System.out.println("Exception raised"+e);
         }
         return reportFile;
     }
     
     public static void main(String[] args){
     
     }
}
