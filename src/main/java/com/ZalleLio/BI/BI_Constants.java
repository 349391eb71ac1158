package com.ZalleLio.BI;

public final class BI_Constants
{
	public static final int I_SUM = 0;
	public static final int I_AVERAGE = 1;
	public static final int I_MAX = 2;
	public static final int I_MIN = 3;
	public static final int I_COUNT = 4;
	public static final int I_ERR  = -1;
	
	public static int AggregateStr2NumMapping(String fnName)
	{
		// Names match case-insensitively, and fnName must be non-null. "Average", the name the
		// model stores, maps like "avg"; any other name maps to I_ERR (-1).
		if (fnName.equalsIgnoreCase("sum"))return BI_Constants.I_SUM;
		else if (fnName.equalsIgnoreCase("avg") || fnName.equalsIgnoreCase("average"))return BI_Constants.I_AVERAGE;
		else if (fnName.equalsIgnoreCase("max"))return BI_Constants.I_MAX;
		else if (fnName.equalsIgnoreCase("min"))return BI_Constants.I_MIN;
		else if (fnName.equalsIgnoreCase("count"))return BI_Constants.I_COUNT;
		
		return BI_Constants.I_ERR;
	}
}
