/*
 * Contract for running a BAPI with parameter sets and sizing the table it returns.
 */
package com.galdanix.aw.jco;

import com.sap.mw.jco.JCO;

import java.util.ArrayList;

public interface SAPData 
{
	public JCO.Table getData(String bapiName,ArrayList prametersSet);
	public int getRowNumber(JCO.Table tableName);
	public int getColumnNumber(JCO.Table tableName);
}
