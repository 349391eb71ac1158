package com.ZalleLio;

import java.io.FileOutputStream;
import java.io.PrintStream;

public class lcmLogger {

	private static volatile lcmLogger _instance = null;
	private FileOutputStream out = null;
	private PrintStream p = null;

	/*
	 * Private constructor -
	 * Make the constructor private to make it impossible 
	 * to construct outside this class
	 */
	private lcmLogger() 
		throws lcmException {
		_instance = null;
		initGlobals();
	}

	/**
	 * Inits the globals.
	 * 
	 * @throws lcmException
	 */
	private void initGlobals()
		throws lcmException {
		try {
			// Create a file output stream
			out=new FileOutputStream(".lcmLog.txt");
			// Connect print stream to the output stream
		    p=new PrintStream(out);
		} catch (Exception e) {
			throw new lcmException(e);
		}
	}

	/**
	 * Log both.
	 * 
	 * @param str
	 */
	public void logBothln(String str) {
		// Until getInstance reopens the file after cleanup, logging does nothing, including on the
		// console.
		PrintStream ps = p;
		if(ps != null) {
			ps.println(str);
			System.out.println(str);
		}
	}

	public void logBoth(String str) {
		if(p != null) {
			p.print(str);
			System.out.print(str);
		}
	}

	public void logOnlyln(String str) {
		if(p != null) {
			p.println(str);
		}
	}

	public void logOnly(String str) {
		if(p != null) {
			p.print(str);
		}
	}

	/**
	 * Cleanup globals.
	 */
	public void cleanup()
		throws lcmException{ 
		try {
			if(p != null) {
				p.close();
			} 
		} catch (Exception e) {
			throw new lcmException(e);
		} finally {
			p = null;
			out = null;
		}
	}

	/**
	 * getInstance:
	 *	Static method of the class to instantiate itself and maintain
	 * 	only one instance at any point of time
	 * 	Also checks to make sure only one thread creates instance
	 * 
	 * @return
	 * @throws lcmException
	 */
	public static lcmLogger getInstance()
		throws lcmException { 
		// If this is a first time user, then create
		// an instance
		if (_instance == null) {
			synchronized (lcmLogger.class) {
				if (_instance == null) { 
					_instance = new lcmLogger();
				}
			}
		} //end if
		
		// Reopens the log after cleanup, which starts the log file empty again.
		if (_instance.p == null) {
			synchronized (lcmLogger.class) {
				if (_instance.p == null) {
					_instance.initGlobals();	
				}
			}
		}
		
		return _instance;
	}

}
