/*
 * Stores one JDBC connection URL in a Properties object under sConURL and prints it back.
 */
package com.ZalleLio.util;

import java.util.Properties;

public class ConTest {

	public static void main(String[] args) throws Exception {
		  Properties prop = new Properties();
		  prop.setProperty("sConURL","jdbc:sqlserver://localhost\\\\sqlexpress;databaseName=rt;User=sa;Password=<PASSWORD>");
		  System.out.println(" From Prop sConURL? "+prop.getProperty("sConURL"));
		 
	}

}
