/*
 * Checked exception; the message constructor stores its text through the Exception superclass.
 */
package com.ZalleLio.exception;

public class SectionAttribNotFoundException extends Exception{
    
    public SectionAttribNotFoundException(){
        super();
    }
    
    public SectionAttribNotFoundException(String msg){
        super(msg);
    }
}
