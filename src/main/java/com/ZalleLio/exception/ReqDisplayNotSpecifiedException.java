/*
 * Checked exception that callers must catch or declare; carries an optional detail message.
 */
package com.ZalleLio.exception;

public class ReqDisplayNotSpecifiedException extends Exception{

    public ReqDisplayNotSpecifiedException(){
        super();
    }

    public ReqDisplayNotSpecifiedException(String msg){
        super(msg);
    }

}
