/*
 * Looks up one configuration value through a fresh ConfigurationReaderHelper.
 */
package com.ZalleLio.util;

public class ConfigurationReader {

public static String getPropValue(String propName) {
		String propValue = null;
		
		propValue = new ConfigurationReaderHelper().getPropertyValue(propName);
		
		return propValue;
	}
	

}
