/*
 * Checked exception holding an optional message set through Exception's constructors.
 */
package com.ZalleLio.exception;

public class StartReportDispatching extends Exception{

    public StartReportDispatching(){
        super();
    }

    public StartReportDispatching(String msg){
        super(msg);
    }

}
