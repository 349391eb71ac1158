/*
 * Checked exception with a default and a message-taking constructor, both delegating to Exception.
 */
package com.ZalleLio.exception;

public class XMLReaderException extends Exception{

    public XMLReaderException(){
        super();
    }
    public XMLReaderException(String msg){
        super(msg);
    }
}
