/*
 * Checked exception carrying an optional message; both constructors only delegate to Exception.
 */
package com.ZalleLio.exception;

public class RtBatchParameterException extends Exception {
    public RtBatchParameterException(){
        super();
    }

    public RtBatchParameterException(String msg){
        super(msg);
    }
}
