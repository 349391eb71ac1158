package com.ZalleLio.util;

import com.ZalleLio.Config;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
* <b>KautLogger</b>
* This is a wrapper class around the
* available logging mechanism. Right now
* the Log4J is used.
*
*/
public class KautLogger {
    /**
     * config
     */
    private Config config = Config.getInstance();
    /**
     * logger
     */
    private Logger outLogger = null;

    /**
     * getting the log4j configuration file name
     */
    private String sLog4jConfigFile = Config.log4jConfigFile;
    /**
     * Creates a logger for the caller's class and configures Log4J
     * from the configured property file.
     * @param callerClass
     */
    public KautLogger(Object callerClass) {
        // The logger is named after the runtime class of the object passed in, so callers should
        // pass this; passing a Class object would give a logger named for java.lang.Class.
        outLogger = Logger.getLogger(callerClass.getClass());
        // Every new KautLogger configures Log4J again from the file. This setting is global, so
        // later loggers reapply it for the whole application.
        PropertyConfigurator.configure(sLog4jConfigFile);
    } // constructor KautLogger

/*****************************************************************************************************************
 * 							Public Debug Methods
 ****************************************************************************************************************/

    /**
     * Declaring debug logging
     * @param message
     */
    public void debug(Object message) {
            // Whether debug output appears depends on the level in the Log4J file, not on this
            // class.
            outLogger.debug(message);
    }//end of debug

    /**
     *  Declaring debugging level logging in a function
     *
     * @param message
     * @param throwable
     */
    public void debug(Object message, Throwable throwable) {

    // The throwable variants also log the stack trace with the message.
    outLogger.debug(message, throwable);
    } // debug


/*****************************************************************************************************************
 * 							Public Info Methods
 ****************************************************************************************************************/


    /**
     * Declaring info logging
     * @param message
     */
    public void info(Object message) {

        outLogger.info(message);

    }//end of info
/**
 * Declaring info logging with exception passing
 * @param message
 * @param throwable
 */
    public void info(Object message, Throwable throwable) {

    outLogger.info(message, throwable);
    } // info

/*****************************************************************************************************************
 * 							Public warn Methods
 ****************************************************************************************************************/


/**
 * Declaring warning logging
 * @param message
 */
    public void warn(Object message) {

        outLogger.warn(message);

    }//end of warn
/**
 * Declaring warning logging with exception passing
 * @param message
 * @param throwable
 */
    public void warn(Object message, Throwable throwable) {

    outLogger.warn(message, throwable);
    } // warn

/*****************************************************************************************************************
 * 							Public error Methods
 ****************************************************************************************************************/

    /**
     * Declaring error logging
     * @param message
     */
    public void error(Object message) {

        outLogger.error(message);

    }//end of error
/**
 * Declaring error logging with exception passing
 * @param message
 * @param throwable
 */
    public void error(Object message, Throwable throwable) {

    outLogger.error(message, throwable);
    } // error

/*****************************************************************************************************************
 * 							Public fatal Methods
 ****************************************************************************************************************/


/**
 * Declaring fatal logging
 * @param message
 */
    public void fatal(Object message) {

        // Fatal is the highest Log4J level, so it is kept unless logging is turned off in the
        // configuration.
        outLogger.fatal(message);

    }//end of fatal
/**
 * Declaring fatal logging with exception passing
 * @param message
 * @param throwable
 */
    public void fatal(Object message, Throwable throwable) {

    outLogger.fatal(message, throwable);
    } // fatal


}
