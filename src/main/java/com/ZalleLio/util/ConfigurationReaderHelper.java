/*
 * Reads a key from the properties file named by the KAUT_CONFIG environment variable, reloading
 * the file on every call. getEnv stores the path in sConfiFile as it returns it.
 */
package com.ZalleLio.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigurationReaderHelper {
	
	String sConfiFile = null;
	
	public String getEnv() {
		
		sConfiFile = System.getenv("KAUT_CONFIG");
		return  sConfiFile;
	}
	
	//	 Method to get Value by passing Key
	public String getPropertyValue(String key) {
		// When the variable is unset or the key is absent, fixed message strings come back instead
		// of null, so callers receive them as ordinary values.
		ConfigurationReaderHelper confReaderObject = new ConfigurationReaderHelper();
		Properties properties = new Properties();
		String envPath = confReaderObject.getEnv();
		
		if(envPath == null) {
			String sFileNotFoundMeassage = "Application configuration file could be loaded!";
			System.out.println("com.ReportToool.util.CofigurationReaderHelper:" + properties.containsKey(key));
			return sFileNotFoundMeassage;
		}
		// A read failure is only printed; properties stay empty and the lookup falls through to
		// the missing-key message.
		try (FileInputStream fis = new FileInputStream(envPath)) {
			properties.load(fis);
		} catch (IOException ioe) {
			System.out.println("I/O Exception occured while loading the configuration file:" + ioe);
		}
		
		if (properties.containsKey(key)) {
			return (String) properties.get(key);
		} else {
			return "KEY does not exist in";
		}

	}
	
	public static void main(String[] args) {
		ConfigurationReaderHelper cr = new ConfigurationReaderHelper();
		String s = cr.getPropertyValue("COMPANY_LOGO_FILE");
		System.out.println(s);
		
	}

}
