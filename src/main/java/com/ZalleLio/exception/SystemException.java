package com.ZalleLio.exception;

import java.util.ArrayList;

public class SystemException implements ExceptionData{

   ExceptionLogProfiler elp;
   
   /**
    * A field holding the list built by the most recent call; each call starts a new list.
    */
   ArrayList alist= new ArrayList();
   
   /**
    * Appends six entries in a fixed order: code, message, report id, user id, process id, process
    * name.
    */
   public ArrayList makeErrorLogDataObject(ExceptionLogProfiler elp){
      this.elp =elp;
      
      alist = new ArrayList();
      alist.add(elp.getErrorCode());
      alist.add(elp.getErrorMessage());
      alist.add(new Integer(elp.getReportId()));
      alist.add(elp.getUserId());
      alist.add(elp.getRTSystemProcessId());
      alist.add(elp.getRTSystemProcessName());
      
      return this.alist;
   }
    
}
