/*
 * Checked exception with no-argument and message constructors that only call the matching
 * Exception constructor.
 */
package com.ZalleLio.exception;

public class getParameterisedFormattedQueryException extends Exception{

    public getParameterisedFormattedQueryException(){
        super();
    }

    public getParameterisedFormattedQueryException(String msg){
        super(msg);
    }

}
