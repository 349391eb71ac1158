/*
 * Unchecked RuntimeException subclass, so callers need not catch or declare it; the message is
 * optional.
 */
package com.ZalleLio.exception;

public class XmlForFixedPageException extends RuntimeException{

    public XmlForFixedPageException(){
        super();
    }

    public XmlForFixedPageException(String msg){
        super(msg);
    }

}
