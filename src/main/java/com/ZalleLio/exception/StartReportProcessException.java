/*
 * Unchecked exception extending RuntimeException, so methods may throw it without declaring it.
 */
package com.ZalleLio.exception;

public class StartReportProcessException extends RuntimeException{

    public StartReportProcessException(){
        super();
    }

    public StartReportProcessException(String msg){
        super(msg);
    }

}
