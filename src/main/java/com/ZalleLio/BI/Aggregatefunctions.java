package com.ZalleLio.BI;

public class Aggregatefunctions
{
	private double d_intermediateResult;
	private int i_element_count;
	private int c_funtion_type;
	
	/**
	 * The type is one of the BI_Constants I_ values. Any other value accumulates nothing but still
	 * counts elements.
	 */
	public Aggregatefunctions (int i_fnType)
	{
		initialize();
		c_funtion_type = i_fnType;
	}
	
	//*****************************************************************************************************************/
	//
	// CONSTRUCT
	// 		Function : initialize()
	//		Parameter: None.
	//		Returns  : None.
	//		Descrption : Private method to initialize the various element provated for class to store data.
	//*****************************************************************************************************************/
	
	private void initialize()
	{
		d_intermediateResult = 0;
		i_element_count		 = 0;
	}
	
	//*****************************************************************************************************************/
	//
	// ADD IN THE LIST
	// 		Function : addInTheList()
	//		Parameter: double
	//		Returns  : None.
	//		Descrption : aggregates the passed value according to the function type.
	//*****************************************************************************************************************/
	
	public void addInTheList (double number)
	{
		switch (c_funtion_type)
		{
			case BI_Constants.I_SUM:
			case BI_Constants.I_AVERAGE:
				d_intermediateResult += number;
				break;
			case BI_Constants.I_MAX:
				// The first value seeds the result so that the starting 0 cannot win. For example,
				// the values -3 and -7 give a max of -3, not 0.
				if (i_element_count == 0)
				{
					d_intermediateResult = number;
				}
				d_intermediateResult = Math.max(d_intermediateResult,number);
				break;
			case BI_Constants.I_MIN:
				if (i_element_count == 0)
				{
					d_intermediateResult = number;
				}
				d_intermediateResult = Math.min(d_intermediateResult,number);
				break;
			case BI_Constants.I_COUNT:
				d_intermediateResult += 1;
		}
		i_element_count++;
	}
	
		public void add (String Value)
	{
		// Each call clears the running value, and only the element count grows. For COUNT,
		// result() is therefore the number of calls.
		d_intermediateResult = 0;
		switch (c_funtion_type)
		{
			case BI_Constants.I_COUNT:
				d_intermediateResult += 1;
		}
		i_element_count++;
	}
	
	//*****************************************************************************************************************/
	//
	// Result
	// 		Function : result()
	//		Parameter: None.
	//		Returns  : double
	//		Descrption : the final result after completing the aggregate function... based on the aggregate type return function
	//*****************************************************************************************************************/
	
	public double result()
	{
		double d_result = d_intermediateResult;
		// With no elements, the stored value (0 after initialize) is returned, which keeps AVERAGE
		// from dividing by zero.
		if (i_element_count <= 0)
		{
			return d_result;
		}
		switch (c_funtion_type)
		{
			case BI_Constants.I_AVERAGE:
				// For example, the values 2, 4 and 9 give 15 / 3 = 5.0.
				d_result = d_intermediateResult / i_element_count;
				break;
			case BI_Constants.I_COUNT:
				d_result = i_element_count;
				break;
			case BI_Constants.I_SUM:
			case BI_Constants.I_MAX:
			case BI_Constants.I_MIN:
				d_result = d_intermediateResult;
				break;
		}
		return d_result;
	}
	
	//*****************************************************************************************************************/
	//
	// RESET
	// 		Function : reset()
	//		Parameter: None.
	//		Returns  : none.
	//		Descrption : simpy resets the intermediate varialbe after printing the final result (if required)
	//*****************************************************************************************************************/
	
	public void reset()
	{
		// The function type is kept, so the same instance can aggregate a new group.
		initialize();
	}
	
	public static void main(String[] args) 
	{
		Aggregatefunctions fn = new Aggregatefunctions(BI_Constants.I_AVERAGE);
		System.out.println(fn.d_intermediateResult);
	}

}
