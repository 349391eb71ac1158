/*
 * Extends SQLException, so it is checked and is caught by any SQLException handler.
 */
package com.ZalleLio.exception;

import java.sql.SQLException;

public class SectionException extends SQLException {

    public SectionException(){
        super();
    }
    public SectionException(String msg){
         super(msg);
    }
}
