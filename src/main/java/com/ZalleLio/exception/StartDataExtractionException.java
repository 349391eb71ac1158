/*
 * Checked exception with an optional message, passed directly to the Exception superclass.
 */
package com.ZalleLio.exception;

public class StartDataExtractionException extends Exception{

    public StartDataExtractionException(){
        super();
    }

    public StartDataExtractionException(String msg){
        super(msg);
    }

}
