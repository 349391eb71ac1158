/*
 * Checked exception with two constructors: no message, or a message passed to Exception.
 */
package com.ZalleLio.exception;

public class ReportParameterException extends Exception{

    public ReportParameterException(){
        super();
    }

    public ReportParameterException(String msg){
        super(msg);
    }
}
