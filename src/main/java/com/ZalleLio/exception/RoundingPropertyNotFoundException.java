/*
 * Checked exception whose optional message is kept by Exception and returned by getMessage.
 */
package com.ZalleLio.exception;

public class RoundingPropertyNotFoundException extends Exception{

    public RoundingPropertyNotFoundException(){
        super();
    }

    public RoundingPropertyNotFoundException(String msg){
        super(msg);
    }

}
