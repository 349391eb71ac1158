/*
 * Checked exception; the two-argument constructor also prints the message to standard output when
 * debug is true.
 */
package com.ZalleLio.exception;

public class SimpleException extends Exception {
    public SimpleException() {
        super ();
    }
    public SimpleException(String msg, boolean debug) {
        super ( msg);
		if (debug)
			System.out.println(" SimpleException ? "+msg);
    }



public static String USER_NOT_FOUND = "User not found {user}";

}
