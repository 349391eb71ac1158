/*
 * Checked exception that only forwards an optional message to Exception.
 */
package com.ZalleLio.exception;

public class SaveXmlException extends Exception{

        public SaveXmlException(){
            super();
        }

        public SaveXmlException(String msg){
            super(msg);
        }
}
