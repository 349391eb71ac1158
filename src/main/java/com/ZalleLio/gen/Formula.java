/*
 * Turns a report formula such as "(@1+@2)/(@3+@4)" into a number in three steps that run in order.
 * getFormulaParsedList scans the text into a token list of Integer field numbers (the digits after
 * each '@'), Character operators and "(" or ")" Strings. getStringExpression swaps each Integer
 * for its Double from a caller's Hashtable and joins all tokens into arithmetic text, which
 * getFinalFieldValue evaluates with JEP. The parse shares the scratch fields operParen and operAt,
 * emptied after each piece. Each step catches its own exceptions, marks the report failed through
 * ReportGenerationLog and returns what it has.
 */
package com.ZalleLio.gen;

import com.ZalleLio.cConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import org.nfunk.jep.JEP;

public class Formula
{
	/**
	 * Made once in the constructor and reused by every getFinalFieldValue call, each of which
	 * parses a new expression into it before reading the value.
	 */
	JEP myParser = null;

	byte[] asciiNo =
	{ '(', ')', '*', '+', '-', '/', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	/**
	 * s1 is built from this array; positions are gathered operator by operator in this order, so
	 * every scan sorts them afterwards to get reading order.
	 */
	byte[] oprator =
	{ '/', '*', '+', '-' };

	/**
	 * s2 is built from this array, so in the bracket scan s2.charAt(0) is '(' and s2.charAt(1) is
	 * ')'.
	 */
	byte[] paren =
	{ '(', ')' };
	/**
	 * makeConnection stores the connection from getReportToolConnection in con, and
	 * releaseConnection hands that same con back to userCon.
	 */
	cConnection userCon = new cConnection();
	Connection con = null;
	Statement stat = null;
	PreparedStatement pstat = null;
	ResultSet rs = null;

	String sQuery = null;

	String s1 = new String(oprator);
	String s2 = new String(paren);

	/**
	 * Sample formula in the accepted syntax: '@' then a field number, the operators / * + - and
	 * round brackets.
	 */
	String abc = "(@1+@2)/(@3+@4)+(@6-@4)";

	String firstPart = null;
	String restPart = null;
	String ort = null;
	String parenthesisPart = null;
	String expression = null;

	ArrayList operatorArr = new ArrayList();
	/**
	 * Operator positions in the piece being read; once sorted, the n-th entry is the n-th operator
	 * from the left.
	 */
	ArrayList operParen = new ArrayList();
	/**
	 * This field is cleared at the start of each parse and holds the bracket positions of the
	 * current formula.
	 */
	ArrayList parenList = new ArrayList();
	ArrayList tokenList = new ArrayList();
	/**
	 * '@' positions in the piece being read, found left to right, so they need no sort.
	 */
	ArrayList operAt = new ArrayList();

	ArrayList lastList = new ArrayList();

	ArrayList formulaList = new ArrayList();
	/**
	 * Index 0 and tempValue are filled only while reading text before the first bracket, and
	 * neither is reset between calls.
	 */
	ArrayList finalValue = new ArrayList();

	String fieldVal = null;
	double tempValue = 0;

	private void makeConnection()
	{

		con = userCon.getReportToolConnection();

	}

	private void releaseConnection()
	{

		userCon.releaseConnection(con);

	}

	public Formula()
	{
		myParser = new JEP();

	}

	
	public ArrayList getFormulaParsedList(String firstPart)
	{
		ArrayList finalList = new ArrayList();

		try
		{

			this.firstPart = firstPart;//store the original formula in global variables
			parenList.clear();

			int temp = firstPart.lastIndexOf(")");

			// Fixed values for fields 1 to 15, read only by the running sum in finalValue and
			// tempValue; the returned list does not depend on them.
			Hashtable numbers = new Hashtable();
			numbers.put(new Integer(1), new Double(100));
			numbers.put(new Integer(2), new Double(200));
			numbers.put(new Integer(3), new Double(300));
			numbers.put(new Integer(4), new Double(400));
			numbers.put(new Integer(5), new Double(500));
			numbers.put(new Integer(6), new Double(600));
			numbers.put(new Integer(7), new Double(700));
			numbers.put(new Integer(8), new Double(800));
			numbers.put(new Integer(9), new Double(900));
			numbers.put(new Integer(10), new Double(1000));
			numbers.put(new Integer(11), new Double(1100));
			numbers.put(new Integer(12), new Double(1200));
			numbers.put(new Integer(13), new Double(1300));
			numbers.put(new Integer(14), new Double(1400));
			numbers.put(new Integer(15), new Double(1500));

			double dVal = 0;
			
			numbers.elements();
			
			ArrayList operatorArr = new ArrayList();

			for (int i = 0; i < s1.length(); i++)
			{
				int j = 0;
				int k = 0;
				while (j < firstPart.length())
				{
					if (s1.charAt(i) == firstPart.charAt(j))
					{
						operatorArr.add(new Character(firstPart.charAt(j)));
						operatorArr.add(new Integer(j));

					}
					j++;
					k++;

				}

			}

			int j = 0;
			int k = 0;
			// Every '(' and ')' index is added in reading order, so parenList is ascending and
			// neighbouring entries bound the spans read below.
			while (j < firstPart.length())
			{

				if (s2.charAt(0) == firstPart.charAt(j))
				{
					parenList.add(new Integer(j));
				}

				if (s2.charAt(1) == firstPart.charAt(j))
				{
					parenList.add(new Integer(j));

				}
				j++;
				k++;

			}

			operatorArr.clear();

			if (parenList.size() != 0)
			{
				int i = 1;
				int j1 = 0;

				// Each pass takes two neighbouring bracket positions. A pass is a bracketed group, the
				// connecting text between two groups, such as ")/(", or a part of nested brackets. It
				// gives its first bracket when that is '(' and its last when that is ')', so each bracket
				// is given once: "((@1+@2)*@3)" passes "((", "(@1+@2)" and ")*@3)".
				while (i < parenList.size())
				{
					String token = null;

					// Reads text before the first bracket while nothing has been emitted yet;
					// "@1+(@2*@3)" reads "@1+" and emits 1 then '+'. A field here with no operator
					// after it is not emitted.
					if (((Integer) parenList.get(0)).intValue() > 0 && finalList.size() == 0)
					{
						token = firstPart.substring(0, ((Integer) parenList.get(0)).intValue());

						for (int r = 0; r < s1.length(); r++)
						{
							for (int s = 0; s < token.length(); s++)
							{
								if (token.charAt(s) == s1.charAt(r))
								{
									operParen.add(new Integer(s));
								}
							}
						}

						// Positions came in operator order, so "@1+@2*" first holds 5 for '*' then
						// 2 for '+'; sorting gives 2, 5.
						Collections.sort(operParen);

						//Add for getting '@' index

						for (int e = 0; e < token.length(); e++)
						{
							if (token.charAt(e) == '@') // @ index
							{
								operAt.add(new Integer(e));
							}
						}

						//Get value from operparen and operat list

						int g = 0;
						int h = 0;

						while (g < operAt.size())
						{
							int firstValue = 0;
							if (g < operParen.size())
							{
								// Each field in this leading text is followed by its own operator,
								// so the g-th '@' pairs with the g-th operator.
								firstValue = Integer
										.parseInt(token.substring(
												((Integer) operAt.get(g)).intValue() + 1,
												((Integer) operParen.get(h)).intValue()).trim());

								finalList.add(new Integer(firstValue));
								finalList.add(new Character(token.charAt(((Integer) operParen
										.get(g)).intValue())));

								if (finalValue.size() == 0)
								{

									finalValue.add(0, (Double) numbers.get(new Integer(firstValue)));
								}

								// A field followed by '+' adds its fixed value to tempValue, and
								// the total is stored at finalValue index 0.
								if (finalValue.size() != 0 && numbers.get(new Integer(firstValue)) != null)
								{

									//  *****  CHECK FOR PARTICULAR OPERATORS ****

									if (token.charAt(((Integer) operParen.get(g)).intValue()) == '+')
									{
										tempValue += (Double) numbers.get(new Integer(firstValue));
										//add the next number 

										finalValue.set(0, new Double(tempValue));

									}
									else if (token.charAt(((Integer) operParen.get(g)).intValue()) == '-')
									{

									}
								}

							}

							g++;
							h++;
						} // While(g<operAt.size())

						operParen.clear();
						operAt.clear();
					}

					// substring's end is exclusive, so the +1 keeps the closing bracket inside the
					// token.
					token = firstPart.substring(((Integer) parenList.get(j1)).intValue(),
							((Integer) parenList.get(i)).intValue() + 1);

					//  ******  CHECK FOR BRACKET PRESENCE AND AT PRESENCE ******

					if (token.charAt(0) == '(')
					{

						// A span opening with '(' is a whole group, as "(@1+@2)", or the outer
						// start of nested brackets, as "(@1*(".
						finalList.add(new String("("));

						for (int a = 0; a < s1.length(); a++)
						{
							for (int b = 0; b < token.length(); b++)
							{
								if (s1.charAt(a) == token.charAt(b))
								{
									operParen.add(new Integer(b));
								}
							}
						}

						//Add for getting '@' index

						for (int e = 0; e < token.length(); e++)
						{
							if (token.charAt(e) == '@') // @ index
							{
								operAt.add(new Integer(e));
							}
						}

						Collections.sort(operParen);
						//Get values......
						int p = 0;
						int q = 0;

						// Each field but the last is followed by its operator; the last ends at
						// the closing bracket, so "(@1+@2)" gives 1 and '+' from the first '@' and
						// 2 from the text up to ')'.
						while (p < operAt.size())
						{
							int tempValue = 0;
							if (p < operParen.size())
							{
								tempValue = Integer.parseInt(token.substring(
										((Integer) operAt.get(p)).intValue() + 1,
										((Integer) operParen.get(p)).intValue()).trim());
								finalList.add(new Integer(tempValue));

								finalList.add(new Character(token.charAt(((Integer) operParen
										.get(p)).intValue())));
							}
							else
							{
								tempValue = Integer.parseInt(token.substring(
										((Integer) operAt.get(p)).intValue() + 1,
										token.lastIndexOf(")")).trim());
								finalList.add(new Integer(tempValue));
							}

							p++;
							q++;
						} // while......

						// A span such as "((" has no closing bracket, so only one that ends in ')'
						// emits it here.
						if (token.endsWith(")"))
							finalList.add(new String(")"));

					}
					else
					{
						for (int r = 0; r < s1.length(); r++)
						{
							for (int s = 0; s < token.length(); s++)
							{
								if (token.charAt(s) == s1.charAt(r))
								{
									operParen.add(new Integer(s));
								}
							}
						}

						Collections.sort(operParen);

						//Add for getting '@' index

						for (int e = 0; e < token.length(); e++)
						{
							if (token.charAt(e) == '@') // @ index
							{
								operAt.add(new Integer(e));
							}
						}

						if (operAt.size() != 0)
						{
							int u = 0;
							// In connecting text the operator comes before the reference, and the
							// reference ends at the next operator, the last one before a ')' at that
							// bracket. ")+@3*(" gives '+', 3, '*' and ")*@3)" gives '*', 3, ")".
							int v = 1;

							while (u < operAt.size())
							{
								int otherValue = 0;
								if (u < operParen.size())
								{

									otherValue = Integer.parseInt(token.substring(
											((Integer) operAt.get(u)).intValue() + 1,
											v < operParen.size() ? ((Integer) operParen.get(v)).intValue()
													: token.length() - 1).trim());

									finalList.add(new Character(token.charAt(((Integer) operParen
											.get(u)).intValue())));

									finalList.add(new Integer(otherValue));
								}
								u++;
								v++;
							}

							//To get the last operator
							if (token.endsWith("("))
								finalList.add(new Character(token.charAt(((Integer) operParen
										.get(operParen.size() - 1)).intValue())));
						}

						else if (operAt.size() == 0 && operParen.size() == 1)
						{
							//To get the last operator
							finalList.add(new Character(token.charAt(((Integer) operParen.get(0))
									.intValue())));
						}

						// The ')' opening this span was already emitted by the previous span, so
						// only the closing one is added.
						if (token.endsWith(")"))
							finalList.add(new String(")"));
					}

					// Both lists are fields shared by every pass, so they are emptied after each
					// span to start the next one fresh.
					operParen.clear();
					operAt.clear();

					i++;
					j1++;

				} // while
			}

			else
			{

				// Without brackets the whole formula is read like the inside of a group:
				// "@1+@2*@3" gives 1, '+', 2, '*', 3.
				for (int r = 0; r < s1.length(); r++)
				{
					for (int s = 0; s < firstPart.length(); s++)
					{
						if (firstPart.charAt(s) == s1.charAt(r))
						{
							operParen.add(new Integer(s));
						}
					}
				}

				Collections.sort(operParen);

				//Add for getting '@' index

				for (int e = 0; e < firstPart.length(); e++)
				{
					if (firstPart.charAt(e) == '@') // @ index
					{
						operAt.add(new Integer(e));
					}
				}

				int simpleValue = 0;
				int u = 0;
				int v = 0;

				while (u < operAt.size())
				{
					// With no operator the text is a single field, as "@7"; "@5 @2" reads "5 @2"
					// as one number, parseInt throws, and the list comes back empty.
					if (operParen.size() != 0)
					{

						if (u < operParen.size())
						{

							simpleValue = Integer.parseInt(firstPart.substring(
									((Integer) operAt.get(u)).intValue() + 1,
									((Integer) operParen.get(v)).intValue()).trim());

							finalList.add(new Integer(simpleValue));

							finalList.add(new Character(firstPart.charAt(((Integer) operParen
									.get(u)).intValue())));

						}

						else
						{
							// The last field has no operator after it, so it runs to the end of
							// the text.
							simpleValue = Integer.parseInt(firstPart.substring(
									((Integer) operAt.get(u)).intValue() + 1).trim());

							finalList.add(new Integer(simpleValue));
						}
					}
					else
					{
						// if there is no operator but a simple single formula
						simpleValue = Integer.parseInt(firstPart.substring(
								((Integer) operAt.get(u)).intValue() + 1).trim());

						finalList.add(new Integer(simpleValue));
					}

					u++;
					v++;
				}
			}

			operParen.clear();
			operAt.clear();

			// Text after the last ')' lies in no span, so it is read here with each operator
			// before its field: "+@6-@4" gives '+', 6, '-', 4.
			if (firstPart.lastIndexOf(")") != -1)
			{
				String strToken = firstPart.substring(firstPart.lastIndexOf(")") + 1);

				for (int r = 0; r < s1.length(); r++)
				{
					for (int s = 0; s < strToken.length(); s++)
					{
						if (strToken.charAt(s) == s1.charAt(r))
						{
							operParen.add(new Integer(s));
						}
					}
				}

				Collections.sort(operParen);

				//Add for getting '@' index

				for (int e = 0; e < strToken.length(); e++)
				{
					if (strToken.charAt(e) == '@') // @ index
					{
						operAt.add(new Integer(e));
					}
				}

				if (operAt.size() != 0)
				{

					int u = 0;
					int v = 1;

					while (u < operAt.size())
					{
						int lastValue = 0;
						// Every operator but the last has a next operator at operParen[v] that
						// ends the following field; the final field runs to the end of the text.
						if (u < operParen.size() - 1)
						{
							finalList.add(new Character(strToken.charAt(((Integer) operParen.get(u))
									.intValue())));

							lastValue = Integer.parseInt(strToken.substring(
									((Integer) operAt.get(u)).intValue() + 1,
									((Integer) operParen.get(v)).intValue()).trim());

							finalList.add(new Integer(lastValue));
						}
						else
						{
							finalList.add(new Character(strToken.charAt(((Integer) operParen.get(u))
									.intValue())));

							lastValue = Integer.parseInt(strToken.substring(
									((Integer) operAt.get(u)).intValue() + 1).trim());

							finalList.add(new Integer(lastValue));
						}

						u++;
						v++;
					}
				}
			}
		}

		catch (Exception e)
		{
			// On any failure the tokens emitted so far are returned, so callers get a shorter list
			// instead of an exception.
			ReportGenerationLog
			.setReportStatus(ReportConstant.REPORT_FAIL);
		System.out.println("Exception raised in formula process" + e);

		}
		return finalList;
	}
	
	
	/**
	 * An Integer becomes its table value as a double, Characters are appended and Strings appended
	 * trimmed; with 1 to 100.0 and 2 to 200.0, "(", 1, '+', 2, ")" gives "(100.0+200.0)". An empty
	 * list returns null.
	 */
	public String getStringExpression(ArrayList list, Hashtable table)
	{
		String function = null;
		try
		{

			formulaList = list;

			int endlVal = 0;
			double dval = 0;
			int temp = list.indexOf("endl");

			double finalValue = 0;

			for (int i = 0; i < formulaList.size(); i++)
			{
				if (formulaList.get(i) instanceof Integer)
				{

					if (function == null)
					{
						// A field number absent from the table makes get return null and
						// doubleValue throw, so the text built before that field is returned.
						dval = ((Double) table.get(formulaList.get(i))).doubleValue();

						function = String.valueOf(dval);

					}
					else
					{
						//Append each further field value to the expression built so far.
						function += ((Double) (table.get((Integer) formulaList.get(i))))
								.doubleValue();
					}
				}
				if (formulaList.get(i) instanceof Character)
				{
					char opr = (Character) formulaList.get(i);

					// function starts as null, so the first token of any kind replaces the null
					// rather than being appended to the text "null".
					function = (function == null ? "" : function) + opr;
				}

				if (formulaList.get(i) instanceof String)
				{

					function = (function == null ? "" : function) + ((String) formulaList.get(i)).trim();

				}

			}
		}
		catch (Exception e)
		{
			ReportGenerationLog
					.setReportStatus(ReportConstant.REPORT_FAIL);
			System.out.println("Check this Exception " + e);

		}

		return function;

	}


	/**
	 * Returns the value as Double text, such as "0.5" for "(100.0+200.0)/(300.0+300.0)"; any parse
	 * error or exception gives null and marks the report failed.
	 */
	public String getFinalFieldValue(String expression)
	{

		double abc = 0;

		String formulaResult = null;
		try
		{
			

			myParser.parseExpression(expression);

			// JEP reports syntax errors through hasError rather than by throwing, so they are
			// raised here to share the failure path.
			if (myParser.hasError())
				throw new Exception(myParser.getErrorInfo());

			abc = myParser.getValue();

			formulaResult = (new Double(abc)).toString();

		}

		catch (Exception e)
		{
			ReportGenerationLog
			.setReportStatus(ReportConstant.REPORT_FAIL);
			System.out.println("Check this Exception " + e);

		}

		return formulaResult;

	}

	/**
	 * Runs parse, build and evaluate in order with fields 1 to 15 set to 100 to 1500, then prints
	 * the built text and its value.
	 */
	public static void main(String[] args)
	{
		Formula formula = new Formula();
		ArrayList arList = new ArrayList();

		Hashtable hashTable = new Hashtable();
		hashTable.put(new Integer(1), new Double(100));
		hashTable.put(new Integer(2), new Double(200));
		hashTable.put(new Integer(3), new Double(300));
		hashTable.put(new Integer(4), new Double(400));
		hashTable.put(new Integer(5), new Double(500));
		hashTable.put(new Integer(6), new Double(600));
		hashTable.put(new Integer(7), new Double(700));
		hashTable.put(new Integer(8), new Double(800));
		hashTable.put(new Integer(9), new Double(900));
		hashTable.put(new Integer(10), new Double(1000));
		hashTable.put(new Integer(11), new Double(1100));
		hashTable.put(new Integer(12), new Double(1200));
		hashTable.put(new Integer(13), new Double(1300));
		hashTable.put(new Integer(14), new Double(1400));
		hashTable.put(new Integer(15), new Double(1500));



		// With no operator between the fields this parses to an empty list, so func is null.
		String formu = "@5 @2";


			arList = formula.getFormulaParsedList(formu);

		String func = formula.getStringExpression(arList,hashTable);
			String dob = formula.getFinalFieldValue(func);




		System.out.println("Testing..... " + func);

		System.out.println("Final Field value---" + dob);

	}
}
