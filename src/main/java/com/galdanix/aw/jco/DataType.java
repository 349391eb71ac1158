/*
 * Returns VARCHAR(20) for every JCo field type; the argument is not read.
 */
package com.galdanix.aw.jco;

public class DataType 
{
	
public static String getDBTypeAsString(String jcoFieldType)
{
		String dbFieldType="";
		dbFieldType="VARCHAR(20)";
		
		return dbFieldType;
		
	}
}
