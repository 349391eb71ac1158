/*
 * Checked exception subclassing Exception; the message constructor hands its text to the
 * superclass unchanged.
 */
package com.ZalleLio.exception;

public class ReportTypeNotFoundException extends Exception{
    
    public ReportTypeNotFoundException(){
        super();
    }
    
    public ReportTypeNotFoundException(String msg){
        super(msg);
    }
}
