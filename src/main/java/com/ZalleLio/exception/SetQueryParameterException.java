/*
 * Checked exception whose constructors pass nothing or a message up to Exception.
 */
package com.ZalleLio.exception;

public class SetQueryParameterException extends Exception{

    public SetQueryParameterException(){
        super();
    }

    public SetQueryParameterException(String msg){
        super(msg);
    }

}
