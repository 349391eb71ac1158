/*
 * Checked exception; its two constructors call Exception's no-argument and message constructors
 * respectively.
 */
package com.ZalleLio.exception;

public class startDataExtractionFixedCellException extends Exception{

    public startDataExtractionFixedCellException(){
        super();
    }

    public startDataExtractionFixedCellException(String msg){
        super(msg);
    }
}
