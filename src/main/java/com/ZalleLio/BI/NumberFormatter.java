package com.ZalleLio.BI;

import java.math.BigDecimal;

/**
 * Formats a number given as a string according to a number format string.
 * <ul>
 * <li>A '0' before the decimal point in the format pads the integer part with leading zeros up to that position.</li>
 * <li>Commas in the format mark where grouping separators are inserted into the integer part.</li>
 * <li>The number of characters after the decimal point in the format gives the number of decimal places;
 * missing places are filled with zeros and extra places are cut off without rounding.</li>
 * </ul>
 */
public final class NumberFormatter 
{

	/**
	 * Sample calls. "297.0" with format "#" comes back unchanged because the number is longer than
	 * the format, while "497" with "#.00" gives "$497.00".
	 */
	public static void main(String a[])
	{
		System.out.println(format("297.0","#",false,"$",false));
		System.out.println(format("397.1","#.00",false,"$",false));
		System.out.println(format("497","#.00",false,"$",false));
		System.out.println(format("597.02","#",false,"$",false));
		System.out.println(format("697.02","#.0",false,"$",false));
		System.out.println(format("797.02","#.00",false,"$",false));
		System.out.println(format("897.02","#.000",false,"$",false));
		System.out.println(format(".02","#",false,"$",false));
		System.out.println(format("1.02","#",false,"$",false));
		System.out.println(format(".2","#.00",false,"$",false));
	}
	/**
	 * <summary>
	 * The function formats the number(sNumber) according to the specified format(numberFormat) and returns the same after formatting.
	 * A comma(,) in the format marks where grouping separators are inserted.<br/>
	 * '0' before the decimal in the format pads the number with leading zeros up to that position.<br/>
	 * The decimal part is filled with zeros or cut off to the number of decimal places of the format.<br/>
	 * If the number is longer than the format it is returned unchanged.<br/>
	 * </summary>
	 * @param sNumber The string number to be formatted
	 * @param numberFormat The format string that will be used to format the numberstring
	 * @param minusValueInParenthesis is a flag, If set then a negative value is put in parenthesis
	 * @param currency The currency sign added to the output string
	 * @param CurrencySignRight The flag is set to true then currency value is appended at the end otherwise added at start
	 * @return The function returns the formatted string 
	 */
	public static String format(String sNumber, String numberFormat, boolean minusValueInParenthesis, String currency , boolean CurrencySignRight) 
	{
		// For the comma
		int i = 0;
		int j = 0;
		// For the decimal 
		int decLength = 0;
		String fString = numberFormat;
		// Length is compared over the whole strings, sign and decimal point included. "123456"
		// against "#,##0" is returned as it is, with no currency or parentheses.
		if (sNumber.length() - fString.length() > 0)
		{
			return sNumber;
		}
		else
		{
			// For the decimal
			String sDecimal = "";
			String mSign = ""; // To find the negative sign
			String decZero = "0000000000000000000"; // For the Decimal ZERO input
			StringBuffer fb;
			if (fString.indexOf('.') != -1)
			{
				// The decimal places are all characters after the first '.', whatever they are, so
				// "#.00" gives 2.
				decLength = fString.substring(fString.indexOf('.', 0)).length() -1;
				// fb keeps only the integer part of the format, and commas and zeros are looked up
				// in it.
				fb = new StringBuffer(fString.substring(0, fString.indexOf('.', 0)));
			}
			else
			{
				fb = new StringBuffer(fString);
			}
			//Here decLength is set with the number of decimal Places
			if (decLength < 0)
				return sNumber;
			// Find the comma(,) position
			for (i = 0; i < fb.length(); i++)
			{
				if (fb.charAt(i) == ',') j++;
			}

			// sNumber must not be empty, since charAt(0) throws otherwise. The sign is cut off
			// here and put back only at the end.
			if (sNumber.charAt(0) == '-') 
			{
				mSign = "-";
				sNumber = sNumber.substring(1);
			}
			StringBuffer sNum;
			if (sNumber.indexOf('.', 0) != -1)
			{
				// ".2" gives an empty integer part, so only padding zeros from the format can
				// stand before the point.
				sNum = new StringBuffer(sNumber.substring(0, sNumber.indexOf('.', 0)));
			}
			else
			{
				sNum = new StringBuffer(sNumber);
			}
			// If there is decimal required then add the decimal value to sDecimal variable
			if (decLength > 0)
			{
				if (sNumber.indexOf('.', 0) == -1)
					sDecimal = ".";
				else
					sDecimal = sNumber.substring(sNumber.indexOf('.', 0)); 
				// Pads from decZero, so at most 19 zeros can be added. "397.1" with "#.00" gives
				// ".1" plus "0".
				if (decLength + 1 - sDecimal.length() > 0)
					sDecimal = sDecimal + decZero.substring(0, decLength - sDecimal.length() +1);
			}
			else{
				for (i = 0; i < decLength; i++)
					sDecimal = sDecimal + "0";
				if (decLength > 0)
					sDecimal = "." + sDecimal;
			}					
			//If number of digits after the decimal is greater than the required then truncate the same
			if (sDecimal.length() > decLength)
				sDecimal = sDecimal.substring(0, decLength+1);
			// To take the format and number in reverse order
			fb = fb.reverse();	
			// Store the comma positions in a new array
			if (j != 0)
			{
				// Comma positions are indexes in the reversed integer format, counting earlier
				// commas, so they can be inserted into the reversed number in order. "##,##,##0"
				// gives 3 and 6, and 1234567 becomes "12,34,567".
				int[] place = new int[j];
				i = 0;
				j = 0;
				while(fb.indexOf(",", i) != -1 && i < fb.length())
				{
					i = fb.indexOf(",", i);
					place[j] = i;i++;j++;
				}
				sNum = sNum.reverse();
				j = sNum.length();
				for(i = 0; i < place.length; i++) 
				{
					// A comma is inserted only where digits remain beyond it, so "123" with
					// "#,##0" gets none. j grows with each insert to count the new character.
					if (place[i] < j) 
					{
						sNum.insert(place[i], ',');
						j++;
					}
				}
				sNum = sNum.reverse();
			}
			// Now decide the leading zeros
			// If the number reaches the last '0' of the format then no extra zeros are required.
			fString = "";
			// In the reversed format the last '0' is the leftmost one. The format characters
			// between the number's length and that '0' are copied in front, commas included, so
			// "0,000" with 5 gives "0,005". The length here already includes inserted commas.
			if (sNum.length() <= fb.lastIndexOf("0"))
			{
				fString = fb.substring(sNum.length(), fb.lastIndexOf("0")+1);
			}
			StringBuffer padZeros = new StringBuffer(fString);
			padZeros.reverse();

			// The currency goes outside the padding but inside the parentheses and after any minus
			// sign.
			if (CurrencySignRight)
				fString = padZeros.toString() + sNum.toString() + sDecimal + currency;
			else
				fString = currency + padZeros.toString() + sNum.toString() + sDecimal;

			if (minusValueInParenthesis && mSign.equals("-"))
				return "(" + fString + ")";
			else
				return mSign + fString;
		}
	}

	/**
	 * <summary>return the formatted number string given a string number</summary>
	 * @param sNumber
	 * @return
	 */
	public static String format(String sNumber) 
	{
		// For the comma
		int i = 0; int j = 0;
		// For the decimal 
		int decLength = 0;
		String sDecimal = "";
		String mSign = ""; // To find the negative sign
		// Fixed format with one group of three, then groups of two, and two decimal places.
		String fString = "##,##,##,##,##,##,##,##0.00";
		StringBuffer fb;
		// Determine the Decimal length
		if (fString.indexOf('.') != -1)
		{
			decLength = fString.substring(fString.indexOf('.', 0)).length() -1;
			fb = new StringBuffer(fString.substring(0, fString.indexOf('.', 0)));
		}
		else
		{
			fb = new StringBuffer(fString);
		}
		// Find the comma(,) position
		for (i = 0; i < fb.length(); i++)
		{
			if (fb.charAt(i) == ',') j++;
		}
		int[] place = new int[j];
		// To take the format and number in reverse order
		fb = fb.reverse();	
		// Store the comma positions in a new array
		i = 0;
		j = 0;
		if (sNumber.charAt(0) == '-') 
		{
			mSign = "-";
			sNumber = sNumber.substring(1);
		}
		while(fb.indexOf(",", i) != -1 && i < fb.length())
		{
			i = fb.indexOf(",", i);
			place[j] = i;i++;j++;
		}
		StringBuffer sNum;
		if (sNumber.indexOf('.', 0) != -1)
		{
			// Decimals already present are kept as given and only cut to two, not padded.
			// "1234567.5" gives "12,34,567.5", while "1234567" gives "12,34,567.00".
			sNum = new StringBuffer(sNumber.substring(0, sNumber.indexOf('.', 0)));
			// If there is decimal required then add the decimal value to sDecimal variable
			if (decLength > 0)
				sDecimal = sNumber.substring(sNumber.indexOf('.', 0)); 
		}
		else
		{
			sNum = new StringBuffer(sNumber);
			for (i = 0; i < decLength; i++)
			{
				sDecimal = sDecimal + "0";
			}
			if (decLength > 0)
				sDecimal = "." + sDecimal;
		}
		//If number of digits after the decimal is greater than the required then truncate the same
		if (sDecimal.length() > decLength)
			sDecimal = sDecimal.substring(0, decLength+1);
		// Now add to the number at proper places the comma
		sNum = sNum.reverse();
		j = sNum.length();
		for(i = 0; i < place.length; i++) 
		{
			if (place[i] < j) 
			{
				sNum.insert(place[i], ',');
				j++;
			}
		}
		// Now reverse back
		sNum = sNum.reverse();
		// Now decide the leading zeros
		// If the number reaches the last '0' of the format then no extra zeros are required.
		fString = "";
		// The format's only '0' is at reversed index 0, so a leading zero is added only when the
		// integer part is empty, and ".5" gives "0.5".
		if (sNum.length() <= fb.lastIndexOf("0"))
		{ 
			fString = fb.substring(sNum.length(), fb.lastIndexOf("0")+1);
		}
		StringBuffer padZeros = new StringBuffer(fString);
		padZeros.reverse();
		if (mSign.equals("-"))
			return  mSign +  padZeros.toString() + sNum.toString() + sDecimal ;
		else
			return padZeros.toString() + sNum.toString() + sDecimal;
	}	

	/// <summary>
	/// The function formats the number(sNumber) according to the specified format(numberFormat) and returns the same after formatting
	/// A comma(,) in the format marks where grouping separators are inserted.<br/>
	/// '0' before the decimal in the format pads the number with leading zeros up to that position.<br/>
	/// The decimal part is filled with zeros or cut off to the number of decimal places of the format.<br/>
	/// </summary>
	/// <param name="sNumber">The string number to be formatted</param>
	/// <param name="numberFormat">The format string that will be used to format the numberstring</param>
	/// <returns>The function returns the formatted string</returns>
	public static String format(String sNumber, String numberFormat) 
	{
		// For the comma
		int i = 0;
		int j = 0;
		// For the decimal 
		int decLength = 0;
		String fString = numberFormat;
		String sDecimal = "";
		String mSign = ""; // To find the negative sign
		// Holds 12 zeros, the most padding this overload can add.
		String decZero = "000000000000";
		StringBuffer fb;
		
		if (fString.indexOf('.') != -1)
		{
			decLength = fString.substring(fString.indexOf('.', 0)).length() -1;
			fb = new StringBuffer(fString.substring(0, fString.indexOf('.', 0)));
		}			
		else
		{
			fb = new StringBuffer(fString);
		}
		// Find the comma(,) position
		for (i = 0; i < fb.length(); i++)
		{
			if (fb.charAt(i) == ',') j++;
		}

		if (sNumber.charAt(0) == '-') 
		{
			mSign = "-";
			sNumber = sNumber.substring(1);
		}
		StringBuffer sNum;
		if (sNumber.indexOf('.', 0) != -1)
		{
			sNum = new StringBuffer(sNumber.substring(0, sNumber.indexOf('.', 0)));
			if (decLength > 0)
			{
				sDecimal = sNumber.substring(sNumber.indexOf('.', 0)); 
			}
			if (decLength > 0 && decLength + 1 - sDecimal.length() > 0)
				sDecimal = sDecimal + decZero.substring(0, decLength - sDecimal.length()+1);
		}
		else
		{
			sNum = new StringBuffer(sNumber);
			// Without a point in the number, all decimal places are zeros, so "497" with "#.00"
			// gives "497.00".
			for (i = 0; i < decLength; i++)
				sDecimal = sDecimal + "0";
			if (decLength > 0)
				sDecimal = "." + sDecimal;
		}
		//If number of digits after the decimal is greater than the required then truncate the same
		if (sDecimal.length() > decLength)
			sDecimal = sDecimal.substring(0, decLength+1);
		// To take the format and number in reverse order
		fb = fb.reverse();	
		// Store the comma positions in a new array
		if (j != 0)
		{
			int[] place = new int[j];
			i = 0;
			j = 0;
			while(fb.indexOf(",", i) != -1 && i < fb.length())
			{
				i = fb.indexOf(",", i);
				place[j] = i;i++;j++;
			}
			sNum = sNum.reverse();
			j = sNum.length();
			for(i = 0; i < place.length; i++) 
			{
				if (place[i] < j) 
				{
					sNum.insert(place[i], ',');
					j++;
				}
			}
			sNum = sNum.reverse();
		}
		// Now decide the leading zeros
		// If the number reaches the last '0' of the format then no extra zeros are required.
		fString = "";
		if (sNum.length() <= fb.lastIndexOf("0"))
		{
			fString = fb.substring(sNum.length(), fb.lastIndexOf("0")+1);
		}
		StringBuffer padZeros = new StringBuffer(fString);
		padZeros.reverse();
		if (mSign.equals("-"))
			return mSign + padZeros.toString() + sNum.toString() + sDecimal ;
		else
			return padZeros.toString() + sNum.toString() + sDecimal;
	}

	/// <summary>
	/// The function formats the number(sNumber) according to the specified format(numberFormat) and returns the same after formatting
	/// A comma(,) in the format marks where grouping separators are inserted.<br/>
	/// '0' before the decimal in the format pads the number with leading zeros up to that position.<br/>
	/// The decimal part is filled with zeros or cut off to the number of decimal places of the format.<br/>
	/// </summary>
	/// <param name="sNumber">The string number to be formatted</param>
	/// <param name="numberFormat">The format string that will be used to format the numberstring</param>
	/// <param name="minusValueInParenthesis">is a flag, If set then a negative value is put in parenthesis</param>
	/// <returns>The function returns the formatted  string</returns>
	public static String format(String sNumber, String numberFormat, boolean minusValueInParenthesis) 
	{
		// For the comma
		int i = 0; int j = 0; 
		// For the decimal 
		int decLength = 0;
		String fString = numberFormat;
		String sDecimal = "";
		String mSign = ""; // To find the negative sign
		String decZero = "000000000000";
		StringBuffer fb;
		if (fString.indexOf('.') != -1)
		{
			decLength = fString.substring(fString.indexOf('.', 0)).length() -1;
			fb = new StringBuffer(fString.substring(0, fString.indexOf('.', 0)));			
		}
		else
		{
			fb = new StringBuffer(fString);
		}
		// Find the comma(,) position
		for (i = 0; i < fb.length(); i++)
		{
			if (fb.charAt(i) == ',') j++;
		}

		// Determine the sign
		if (sNumber.charAt(0) == '-') 
		{
			mSign = "-";
			sNumber = sNumber.substring(1);
		}
		StringBuffer sNum;
		if (sNumber.indexOf('.', 0) != -1)
		{
			sNum = new StringBuffer(sNumber.substring(0, sNumber.indexOf('.', 0)));
			if (decLength > 0)
			{
				sDecimal = sNumber.substring(sNumber.indexOf('.', 0)); 
			}
			if (decLength > 0 && decLength + 1 - sDecimal.length() > 0)
				sDecimal = sDecimal + decZero.substring(0, decLength - sDecimal.length()+1);
		}
		else
		{
			sNum = new StringBuffer(sNumber);
			for (i = 0; i < decLength; i++)
				sDecimal = sDecimal + "0";
			if (decLength > 0)
				sDecimal = "." + sDecimal;
		}
		//If number of digits after the decimal is greater than the required then truncate the same
		if (sDecimal.length() > decLength)
			sDecimal = sDecimal.substring(0, decLength+1);
		// To take the format and number in reverse order
		fb = fb.reverse();	
		// Store the comma positions in a new array
		if (j != 0)
		{
			int[] place = new int[j];
			i = 0;
			j = 0;
			while(fb.indexOf(",", i) != -1 && i < fb.length())
			{
				i = fb.indexOf(",", i);
				place[j] = i;i++;j++;
			}
			// Now Add the ',' at the required place
			sNum = sNum.reverse();
			j = sNum.length();
			for(i = 0; i < place.length; i++) 
			{
				if (place[i] < j) 
				{
					sNum.insert(place[i], ',');
					j++;
				}
			}
			// Reverse back
			sNum = sNum.reverse();
		}
		// Now decide the leading zeros
		// If the number reaches the last '0' of the format then no extra zeros are required.
		fString = "";
		if (sNum.length() <= fb.lastIndexOf("0"))
		{
			fString = fb.substring(sNum.length(), fb.lastIndexOf("0")+1);
		}
		StringBuffer padZeros = new StringBuffer(fString);
		padZeros.reverse();
		// Unlike the five-argument overload, no currency is added, and a number longer than the
		// format is still formatted.
		if (minusValueInParenthesis && mSign.equals("-"))
			return "(" + padZeros.toString() + sNum.toString() + sDecimal + ")";
		else
			return mSign + padZeros.toString() + sNum.toString() + sDecimal;
	}
	/**
	 * <summary>
	 * Divides the number by the precision given separately as string and rounds half-up
	 * to the given number of decimal places<br/>
	 * e.g sVal = 59150, precision = 1000, len = 2 gives 59.15
	 * </summary>
	 * @param sVal
	 * @param precision
	 * @param len
	 * @return
	 */
	public static String precisionRounding(String sVal, String precision, int len) 
	{
		int iRLength = len;// Length
		// The string is read directly as a decimal, so its exact value is what gets divided and
		// rounded.
		BigDecimal iFValue = new BigDecimal(sVal.trim());//string element to be rounded
		// Now Do the division and get the answer
		BigDecimal bRFactor;
		// A precision of "0" makes divide throw ArithmeticException, and a non-numeric one throws
		// NumberFormatException here.
		bRFactor = bRFactor = new BigDecimal(precision);
		// Uses scale len with half-up rounding, so 59150 / 1000 is 59.15 at 2 places and 59.2 at 1
		// place.
		iFValue =  iFValue.divide(bRFactor,iRLength,BigDecimal.ROUND_HALF_UP);
		return iFValue.toString();
	}

	/**
	 * <summary>
	 * round the number by the  given number of decimals
	 *but here it works for double numbers
	 * e.g  iNumber = 59150.3448, value = 2, 
	 * iFinalValue = round(59150.3448, 2) = 59150.34
	 * </summary>
	 * @param sVal
	 * @param len
	 * @return
	 */
	public static double round(double sVal, int len) 
	{
		String precision = "1";
		int iRLength = len;// Length
		// new BigDecimal(double) keeps the double's binary value, so 2.675 with len 2 gives 2.67
		// because that double lies just below 2.675.
		BigDecimal iFValue = new BigDecimal(sVal);//element to be rounded
		// Now Do the division and get the answer
		BigDecimal bRFactor;
		bRFactor = bRFactor = new BigDecimal(precision);
		// Dividing by 1 only applies the scale and rounding. A negative len rounds left of the
		// point, so 1234 with -2 gives 1200.0.
		iFValue =  iFValue.divide(bRFactor,iRLength,BigDecimal.ROUND_HALF_UP);
		// Converting back to double drops trailing zeros, so 1.5 with len 2 returns 1.5.
		return iFValue.doubleValue();
	}
}
