/*
 * Checked Exception subclass offering a default constructor and one that stores a message.
 */
package com.ZalleLio.exception;

public class RoundinRuleImpException extends Exception{

    public RoundinRuleImpException(){
        super();
    }

    public RoundinRuleImpException(String msg){
        super(msg);
    }
}
