/*
 * Checked exception whose constructors create it with no message or with the given message.
 */
package com.ZalleLio.exception;

public class StartDataExtractionFixedColumnException extends Exception {

    public StartDataExtractionFixedColumnException(){
        super();
    }

    public StartDataExtractionFixedColumnException (String msg){
        super(msg);
    }
}
