/*
 * Checked exception carrying an optional message set through the Exception constructors.
 */
package com.ZalleLio.exception;

public class SheetNotFoundException extends Exception{

    public SheetNotFoundException(){
        super();
    }

    public SheetNotFoundException(String msg){
        super(msg);
    }

}
