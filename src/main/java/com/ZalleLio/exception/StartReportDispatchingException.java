/*
 * Checked exception; the message constructor passes its text unchanged to Exception.
 */
package com.ZalleLio.exception;

public class StartReportDispatchingException extends Exception{

    public StartReportDispatchingException(){
        super();
    }

    public StartReportDispatchingException(String msg){
        super(msg);
    }

}
