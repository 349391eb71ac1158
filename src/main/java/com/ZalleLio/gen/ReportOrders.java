/*
 * Keeps OrderByInfo entries in the order added and finds the first one matching a field name,
 * starting from the shared cursor iCurr, which each search leaves on its match; call
 * resetOrdersCurr to search from the first entry again.
 */
package com.ZalleLio.gen;

import java.util.ArrayList;

public class ReportOrders {
	
	ArrayList ReportLists = new ArrayList();
	int iCurr=0;
	public ReportOrders()
	{
        
	}
	public void resetOrdersCurr()
	{
       iCurr=0;
	}
	public void addOrder(OrderByInfo oi)
	{
        ReportLists.add(oi);
	}
	public String findContainingViewNum(String FieldName,int BatchId)
	{
		while(iCurr<ReportLists.size())
		{
	    OrderByInfo oi = 
	        	(OrderByInfo) ReportLists.get(iCurr);
	    if(oi != null && oi.foundFieldName(FieldName))
	    {
	    	// The position is 1-based, so a match at index 0 gives "1".
	    	return Integer.toString(iCurr+1);
	    }
	    iCurr++;
		}
		return null;
	}
    public OrderByInfo findContainingOrderByInfo(
    	String FieldName, int BatchId)
    {
	   while(iCurr<ReportLists.size())
	   {
       OrderByInfo oi = 
        	(OrderByInfo) ReportLists.get(iCurr);
       if(oi != null && oi.foundFieldName(FieldName))
       {
        	return oi;
       }
       iCurr++;
	   }
       return null;
    }
}
