/*
 * Checked exception with a no-message constructor and a message constructor delegating to
 * Exception.
 */
package com.ZalleLio.exception;

public class SaveChartImageException extends Exception {

    public SaveChartImageException(){
        super();
    }

    public SaveChartImageException(String msg){
        super(msg);
    }

}
