package com.ZalleLio;

import java.util.Vector;

/**
 * This class is used to test the format of data fields that are present in the excel sheet. 
 * Since there is fixed format for data fields, this class makes sure that dataField has valid information
 * in it like whether it has valid row number or not etc...
 */
public class DataFieldsValidation 
{
	int startIndex;
	int endIndex;
	String rowNum;
	String colNum;
	/**
	 * Returns value true if the datafield follows the fixed format for data fields. Else it  returns false.
	 */
	public boolean CheckDataField(String field)
	{   
		boolean returnValue = false;
		// A field of the form DF<row>_<col> is split at the last "F" and the last "_". For
		// example, "DF12_3" gives row "12" and column "3". A sign is accepted, so "DF-1_2" passes.
		// A null field throws before any check.
		if(field.startsWith("DF"))
			{
				try
				{
					startIndex = field.lastIndexOf("F");
					// Without "_" this is -1, the substring call throws, and the result is false.
					endIndex = field.lastIndexOf("_");
					rowNum = field.substring(startIndex + 1, endIndex);
					colNum = field.substring(endIndex + 1);
					//If rowNum and colNum are not integers, a NumberFormatException is caught and false is returned.
					Integer.parseInt(rowNum);
					Integer.parseInt(colNum);
					returnValue = true;
					
				}catch(NumberFormatException e)
				{
					returnValue = false;
				} 
				 catch(IndexOutOfBoundsException ex)
					{
						returnValue = false;
					}
				 catch(Exception e)
				{
					returnValue = false;
				}
			}
			else if(field.startsWith("DHF"))
			{
				try
				{
					startIndex = field.lastIndexOf("F");
					rowNum = field.substring(startIndex + 1);
					Integer.parseInt(rowNum);
					returnValue = true;
				}catch(NumberFormatException e)
				{
					returnValue = false;
				} 
				 catch(IndexOutOfBoundsException ex)
					{
						returnValue = false;
					}
				 catch(Exception e)
				{
					returnValue = false;
				}
			}
		return returnValue;
	}
	
	public boolean CheckFieldType(String dataType)
	{
		// Only T, D or N pass, with case and surrounding spaces ignored.
		if(dataType.trim().equalsIgnoreCase("T") || dataType.trim().equalsIgnoreCase("D") || dataType.trim().equalsIgnoreCase("N"))
			return true;
		else
			return false;
	}
	
	public String getRoundingFactor(Vector vtRFactor,String roundingVal)
	{
		String factorID=null;
		String factorVal=null;
		String returnType="0";
		// vtRFactor holds pairs laid out as id, value, id, value. The id of the first pair whose
		// trimmed value matches roundingVal, ignoring case, is returned, or "0" when none match. A
		// vector of odd size throws at the last element.
		for(int iCount=0;iCount<vtRFactor.size();iCount+=2)
		{
			factorID=(String)(vtRFactor.elementAt(iCount));
			factorVal=(String)vtRFactor.elementAt(iCount+1);
			if(factorVal.trim().equalsIgnoreCase(roundingVal))
			{
				returnType=factorID;
				break;
			}
		}
		return returnType;
	}
	
	public String getNoDataSign(Vector vtRFactor,String roundingVal)
	{
		
		String factorID=null;
		String factorVal=null;
		// This is the same pair lookup, but "" is returned when nothing matches.
		String returnType="";
		for(int iCount=0;iCount<vtRFactor.size();iCount+=2)
		{
			factorID=(String)(vtRFactor.elementAt(iCount));
			factorVal=(String)vtRFactor.elementAt(iCount+1);
			if(factorVal.trim().equalsIgnoreCase(roundingVal))
			{
				returnType=factorID;
				break;
			}
		}
		return returnType;
	}	
	public boolean getCheckFieldFormule(String filedValue)
	{
		boolean returnValue=false;
		
		if(filedValue!=null)
		{
			if(filedValue.trim().equalsIgnoreCase("D") || filedValue.trim().equalsIgnoreCase("C"))
			{
				returnValue=true;
			}		
		}	
		return returnValue;
	}	
	public boolean getCheckLabel(String label)
	{
		boolean returnValue=false;
		// The text "null" is treated the same as a missing label.
		if(label!=null && (!label.trim().equals("null")) && (!label.trim().equals("")))
		{
			try
			{
				// The label is not trimmed before parsing, so " 5" fails. Only positive integers
				// pass.
				int labelValue=Integer.parseInt(label);
				if(labelValue>0)
				{
					returnValue=true;
				}
			}catch(Exception e)
			{
				returnValue=false;
			}
		}	
		return returnValue;
	}
	public boolean getMappingRequired(String mappingReq)
	{
		boolean returnValue=false;
		if(mappingReq!=null)
		{
			// Only "Yes" or "No" pass, with case ignored.
			if(mappingReq.trim().equalsIgnoreCase("Yes") || mappingReq.trim().equalsIgnoreCase("No"))
			{
				returnValue=true;
			}
		}
		return returnValue;
	}
	
	public static void main(String[] args) 
	{
		new DataFieldsValidation();
	}

}
