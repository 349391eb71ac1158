/*
 * Checked exception carrying an optional message via Exception's constructors.
 */
package com.ZalleLio.exception;

public class XMLHeaderException extends Exception{

    public XMLHeaderException(){
        super();
    }

    public XMLHeaderException(String msg){
        super(msg);
    }
}
