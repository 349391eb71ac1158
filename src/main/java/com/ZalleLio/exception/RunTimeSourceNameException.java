/*
 * Unchecked exception extending NullPointerException, so any handler for NullPointerException also
 * catches it.
 */
package com.ZalleLio.exception;

public class RunTimeSourceNameException extends NullPointerException{

    public RunTimeSourceNameException(){
        super();
    }
    public RunTimeSourceNameException(String msg){
        super(msg);
    }
}
