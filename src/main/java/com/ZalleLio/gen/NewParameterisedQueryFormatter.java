/*
 * Builds one upper-cased SQL SELECT string from separate clause texts and a flat vector of
 * parameter entries, five per parameter. Each entry's value becomes a typed SQL literal: text is
 * quoted, dates are reformatted and numbers are normalised. These literals are turned into
 * predicates (range, IN, LIKE, include/exclude or any other operator). With an empty condition
 * template the predicates are joined with " and ". Otherwise `#name@` placeholders in the template
 * are replaced by the matching parameter's predicate. The result is added to the caller's WHERE
 * text, or becomes a new WHERE clause, and any exception is rethrown as
 * getParameterisedFormattedQueryException.
 */
package com.ZalleLio.gen;

import com.ZalleLio.exception.getParameterisedFormattedQueryException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class NewParameterisedQueryFormatter
{
	//this function will prepare the final query for the execution
	String sQuery                =    null;

	/**
	 * Formats parsed dates as day, abbreviated month and four-digit year, e.g. 3 Feb 2004 becomes
	 * 03-Feb-2004, which is later upper-cased to 03-FEB-2004.
	 */
	SimpleDateFormat sdf         =  new SimpleDateFormat("dd-MMM-yyyy");

	/**
	 * Doubles each embedded single quote and wraps the result in quotes, so O'Brien becomes
	 * 'O''Brien'.
	 */
	private static String quoteLiteral(String value)
	{
		return "'" + value.replaceAll("'", "''") + "'";
	}
	/**
	 * Parses the trimmed text as a BigDecimal and prints it without an exponent, so " 1E3 "
	 * becomes 1000. Non-numeric text throws NumberFormatException, which the caller wraps.
	 */
	private static String numberLiteral(String value)
	{
		return new java.math.BigDecimal(value.trim()).toPlainString();
	}
	/**
	 * The result is Select, From, the built Where, Group, Having and Order joined by spaces in
	 * that order, then upper-cased. The clause texts, the vector and the template must be
	 * non-null, or the resulting exception is wrapped.
	 */
	public final String getFormattedQuery(String Query_Select,String Query_from,String Query_Where,String Query_Group,String Query_Order,String Query_Having,ArrayList arGlobalParameter,Vector paraValues,String Parameter_condition)
	throws Exception
	{
		System.out.println("Parameter_condition == "+Parameter_condition);

		System.out.println("Query_Select:  " + Query_Select);
		System.out.println("Query_from:  " + Query_from);
		System.out.println("Query_Where:  " + Query_Where);
		System.out.println("arGlobalParameter:  " + arGlobalParameter);
		System.out.println("paraValues:  " + paraValues);

		// The WHERE position and the upper-cased copy are taken before Query_Where is overwritten,
		// since the original text is needed again when the final clause is assembled.
		String Query_Where1 = Query_Where.toUpperCase();
		int index = Query_Where1.indexOf("WHERE");
		String sParaName  ="";
		String sParaType  ="";
		String sCondition ="";
		String sValue    ="";
		String sValue1    ="";
		String sValue2    ="";

		try
		{
			// An empty or blank template selects plain joining of all predicates. A null template
			// throws inside the try and is wrapped.
			if(Parameter_condition.trim().equals("") )
			{
				// Starts from a blank so predicates can be appended; the caller's WHERE text
				// survives only in Query_Where1.
				Query_Where = " ";
				// each parameter takes five entries: name, condition, value, type and one more
				for(int i = 0 ; i < paraValues.size() ; i=i+5 )
				{
					// The fifth entry of each group is never read here. A vector whose size is not
					// a multiple of five throws on these lookups.
					sParaName  = (String )paraValues.elementAt(i);
					sCondition = (String )paraValues.elementAt(i+1);
					sValue    = (String )paraValues.elementAt(i+2);
					sParaType= (String ) paraValues.elementAt(i+3);
					// a value containing § holds range bounds
					if(sValue.indexOf("§")!=-1)
					{
						// Tokens are consumed in pairs, so "10§20" gives lower bound 10 and upper
						// bound 20. An odd token count makes the second nextToken throw
						// NoSuchElementException.
						StringTokenizer valueToken = new StringTokenizer(sValue,"§");
						while(valueToken.hasMoreTokens())
						{
						sValue1 = valueToken.nextToken();
						sValue2 = valueToken.nextToken();

						if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("TEXT") )
						{
								sValue1 = quoteLiteral(sValue1);
								sValue2 = quoteLiteral(sValue2);

						}
						else if (sParaType.trim().equalsIgnoreCase("DATE"))
						{
								try{
									// Date(String) parses free-form text. On
									// IllegalArgumentException the bounds keep whatever they held,
									// which may be the raw unquoted text.
									sValue1 = "'" + sdf.format(new java.util.Date(sValue1)).toString()+ "'";
									sValue2 = "'" + sdf.format(new java.util.Date(sValue2)).toString()+ "'";
								}
								catch(IllegalArgumentException e)
								{
								}
						}
						else
						{
							sValue1 = numberLiteral(sValue1);
							sValue2 = numberLiteral(sValue2);
						}
						// include gives inclusive bounds (name >= 10 and name <= 20) and exclude
						// gives strict ones. Any other condition appends nothing for the range.
						if(sCondition.trim().equalsIgnoreCase("include") )
						{
							Query_Where = Query_Where+sParaName+" >= " + sValue1 + " and "+sParaName+" <= "+sValue2 ;
							continue;
						}
						else if(sCondition.trim().equalsIgnoreCase("exclude") )
							Query_Where = Query_Where+sParaName+" > " + sValue1 + " and "+sParaName+" < "+sValue2 ;
						}
					}
					else if(sCondition.trim().equalsIgnoreCase("IN") )
					{
						String Value  = "";

						// A value with no comma is a single IN member.
						if(sValue.indexOf(",")==-1)
						{	
								if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("TEXT") )
								{
									Value = quoteLiteral(sValue);
								}
								else if (sParaType.trim().equalsIgnoreCase("DATE"))
								{
									System.out.println("NewParameterisedQueryFormatter.getFormattedQuery():inputValue:  " + sValue);

									// day-month-year becomes month/day/year
									StringTokenizer valueToken = new StringTokenizer(sValue,"-");
									while(valueToken.hasMoreElements())
									{

										String sDay = (String)valueToken.nextElement();
										Value = sDay;
										if(valueToken.hasMoreElements() )
										{
											String sMonth = (String)valueToken.nextElement();
											Value = sMonth + "/" + Value;
										}
										if(valueToken.hasMoreElements() )
										{
									String sYear = (String)valueToken.nextElement();
									Value = Value + "/" + sYear;
										}
									}
										// Unlike the other date branches this parse has no local
										// catch, so a bad date aborts the whole call through the
										// outer wrapper.
										Value = "'" + sdf.format(new java.util.Date(Value)).toString()+ "'";
								}
								else
									Value = numberLiteral(sValue);
									// The indentation is misleading: this print runs for every
									// type, not only the numeric branch.
									System.out.println("NewParameterisedQueryFormatter.getFormattedQuery():finalValue:  " + Value);

						}
						else
						{
							// Each comma-separated member is converted by type. Text members are
							// not trimmed, so "a, b" gives 'a',' b'.
							StringTokenizer valueToken = new StringTokenizer(sValue,",");
							int param = 0;

							while(valueToken.hasMoreTokens())
							{
								String sInValue = valueToken.nextToken();
								if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("TEXT") )
								{
									sInValue = quoteLiteral(sInValue);
								}
								else if (sParaType.trim().equalsIgnoreCase("DATE"))
								{
									try{
									sInValue = "'" + sdf.format(new java.util.Date(sInValue)).toString()+ "'";
									}
									catch(IllegalArgumentException e)
									{
									}
								}
								else
									sInValue = numberLiteral(sInValue);
								// The counter keeps the first member from getting a leading comma.
								if(param == 0)
									Value = sInValue;
								else
									Value = Value + "," + sInValue;
								param++;
							}
						}
						// The condition word is inserted as supplied, e.g. DEPT in ('a','b'), and
						// is upper-cased with everything else at the end.
						Query_Where = Query_Where+sParaName+" "+ sCondition +" ("+ Value + ")" ;
						
					}
					else if(sCondition.trim().equalsIgnoreCase("LIKE") )
					{
						// LIKE values are always quoted, whatever the declared type, and no
						// wildcards are added.
						sValue = quoteLiteral(sValue);
						Query_Where = Query_Where+sParaName+" "+ sCondition +" "+ sValue  ;
					}
					else if(sCondition.trim().equalsIgnoreCase("Include") || sCondition.trim().equalsIgnoreCase("Exclude"))
					{
						// A single include/exclude value serves as both bounds, so include reduces
						// to equality: name >= 5 and name <= 5.
						if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("TEXT") )
						{
								sValue1 = quoteLiteral(sValue);
								sValue2 = quoteLiteral(sValue);
						}
						else if (sParaType.trim().equalsIgnoreCase("DATE"))
						{
								try{
									// The quoted raw value is set first as a fallback, kept if the
									// Date parse below throws.
									sValue1 = quoteLiteral(sValue);
									sValue2 = sValue1;
									sValue1 = "'" + sdf.format(new java.util.Date(sValue)).toString()+ "'";
									sValue2 = "'" + sdf.format(new java.util.Date(sValue)).toString()+ "'";

								}
								catch(IllegalArgumentException e)
								{
								}
						}
						else
						{
							sValue1 = numberLiteral(sValue);
							sValue2 = sValue1;
						}
						if(sCondition.trim().equalsIgnoreCase("include") )
						{
							Query_Where = Query_Where+sParaName+" >= " + sValue1 + " and "+sParaName+" <= "+sValue2 ;
						}
						else if(sCondition.trim().equalsIgnoreCase("exclude") )
							Query_Where = Query_Where+sParaName+" > " + sValue1 + " and "+sParaName+" < "+sValue2 ;
						
					}
					else
					{
						// Any other condition, such as = or >, is placed verbatim between the name
						// and the literal.
						if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("TEXT") )
						{
								sValue = quoteLiteral(sValue);

						}
						else if (sParaType.trim().equalsIgnoreCase("DATE"))
						{
							try
							{
								// Values holding a colon, or starting with SELECT
								// (case-sensitive), are quoted as-is and skip the reformatting.
								if(sValue.indexOf(":") != -1 )
									sValue = quoteLiteral(sValue);
								else if(sValue.startsWith("SELECT") )
									sValue = quoteLiteral(sValue);
								else
								{
									String Value="";

									System.out.println("sValue  >>>>>>" + sValue);
									System.out.println("up to here0");
									// day-month-year becomes month/day/year
									StringTokenizer valueToken = new StringTokenizer(sValue,"-");
									while(valueToken.hasMoreElements())
									{

										String sDay = (String)valueToken.nextElement();
										Value = sDay;
										if(valueToken.hasMoreElements() )
										{
											String sMonth = (String)valueToken.nextElement();
											Value = sMonth + "/" + Value;
										}
										if(valueToken.hasMoreElements() )
										{
										String sYear = (String)valueToken.nextElement();
										Value = Value + "/" + sYear;
										}
									}

									// A parse failure here is caught below and leaves sValue as
									// the raw unquoted text.
									sValue = "'" + sdf.format(new java.util.Date(Value)).toString()+ "'";
									System.out.println("up to here1");
								}
							}
							catch(IllegalArgumentException e)
							{
							}
							System.out.println("up to here");
						}
						else
							sValue = numberLiteral(sValue);
						Query_Where = Query_Where+sParaName+" " + sCondition +" "+ sValue  ;
					}
					
					// Adds " and " after every group except the one ending exactly at the vector's
					// end.
					if(i+5 != paraValues.size() )
						Query_Where=Query_Where + " and ";
				}
			}
			else 
			{
				// Template mode: range values are appended straight to Query_Where, while other
				// parameters are written into the template's placeholders.
				Query_Where = " ";
				for(int i = 0 ; i < paraValues.size() ; i=i+5 )
				{
					sParaName  = (String )paraValues.elementAt(i);
					sCondition = (String )paraValues.elementAt(i+1);
					sValue = (String )paraValues.elementAt(i+2);
					sParaType= (String ) paraValues.elementAt(i+3);

						if(sValue.indexOf("§")!=-1)
						{
						
							StringTokenizer valueToken = new StringTokenizer(sValue,"§");
							while(valueToken.hasMoreTokens())
							{
								sValue1 = valueToken.nextToken();
								sValue2 = valueToken.nextToken();
								if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("TEXT")  )
								{

									sValue1 = quoteLiteral(sValue1);
									sValue2 = quoteLiteral(sValue2);

								}
								else if (sParaType.trim().equalsIgnoreCase("DATE"))
								{
									try{
										sValue1 = "'" + sdf.format(new java.util.Date(sValue1)).toString()+ "'";
										sValue2 = "'" + sdf.format(new java.util.Date(sValue2)).toString()+ "'";
														   	
									}
									catch(IllegalArgumentException e)
									{
									}
								}
								else
								{
									sValue1 = numberLiteral(sValue1);
									sValue2 = numberLiteral(sValue2);
								}

								if(sCondition.trim().equalsIgnoreCase("include") )
								{
									// The " and " prefix is added only when something is already
									// present, so the first predicate starts without one.
									Query_Where = Query_Where+(Query_Where.trim().equals("") ? "" : " and ")+sParaName+" >= " + sValue1 + " and "+sParaName+" <= "+sValue2 ;
									continue;
								}
								else if(sCondition.trim().equalsIgnoreCase("exclude") )
									Query_Where = Query_Where+(Query_Where.trim().equals("") ? "" : " and ")+sParaName+" > " + sValue1 + " and "+sParaName+" < "+sValue2 ;
							
							}
						}
						else
						{
							String   formulaString               =    "";
							// each #name@ placeholder in the condition is replaced by that parameter's clause
							while(Parameter_condition.indexOf("#")!=-1 && Parameter_condition.indexOf("@",Parameter_condition.indexOf("#"))!=-1 )
							{
								// Takes the text between the first '#' and the next '@', so
								// "#DEPT@ and #AMT@" yields DEPT. The loop keeps going until no
								// such pair remains, so one pass can resolve placeholders of other
								// parameters too.
								formulaString = Parameter_condition.substring(Parameter_condition.indexOf("#")+1,Parameter_condition.indexOf("@",Parameter_condition.indexOf("#")));
					
								// Finds the first vector element equal to the name,
								// case-sensitive, at any position. The three following entries are
								// read as condition, value and type.
								int formulaIndex  =  paraValues.indexOf(formulaString);
					
								if(formulaIndex!=-1)
								{
									sCondition = (String) paraValues.elementAt(formulaIndex+1);
									sValue =(String) paraValues.elementAt(formulaIndex+2);
									sParaType= (String ) paraValues.elementAt(formulaIndex+3);

								
									String sParameterContion1 = "";
									if(sValue.indexOf("§")!=-1)
                            
										{
									
										StringTokenizer valueToken = new StringTokenizer(sValue,"§");
										while(valueToken.hasMoreTokens())
											{  
													sValue1 = valueToken.nextToken();
													sValue2 = valueToken.nextToken();
                                          
												if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("TEXT")  )
												{
												
														sValue1 = quoteLiteral(sValue1);
														sValue2 = quoteLiteral(sValue2);

												}
												else if (sParaType.trim().equalsIgnoreCase("DATE"))
												{
													try{
													sValue1 = "'" + sdf.format(new java.util.Date(sValue1)).toString()+ "'";
													sValue2 = "'" + sdf.format(new java.util.Date(sValue2)).toString()+ "'";
                                                            			
													}
													catch(IllegalArgumentException e)
													{
													}
												}
												else
												{
													sValue1 = numberLiteral(sValue1);
													sValue2 = numberLiteral(sValue2);
												}
												if(sCondition.trim().equalsIgnoreCase("include") )
												{
													// Produces e.g. "  DEPT >= 'A' and DEPT <= 'Z'" for
													// the placeholder.
													sParameterContion1 = "  " + formulaString  + " >= "+ sValue1 + " and "+formulaString+" <= "+sValue2 ;
													continue;
												}
												else if(sCondition.trim().equalsIgnoreCase("exclude") )
												sParameterContion1 = "  " + formulaString + " > "+ sValue1 + " and "+formulaString+" < "+sValue2 ;
												
											}
										}
										else if(sCondition.trim().equalsIgnoreCase("in") )
									{
										String Value  = "";

										if(sValue.indexOf(",")==-1)
										{	
											// Here a single DATE IN value is only quoted, not
											// reformatted as in the plain mode.
											if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("DATE")   || sParaType.trim().equalsIgnoreCase("TEXT") )
											{
												Value = quoteLiteral(sValue);
											}
											else
												Value = numberLiteral(sValue);

										}
										else
										{
										StringTokenizer valueToken = new StringTokenizer(sValue,",");
										int param = 0;

										while(valueToken.hasMoreTokens())
											{
												String sInValue = valueToken.nextToken();
												if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("TEXT") )
													{
														sInValue = quoteLiteral(sInValue);
													}
										else if (sParaType.trim().equalsIgnoreCase("DATE"))
												{
												try{
														sInValue = "'" + sdf.format(new java.util.Date(sInValue)).toString()+ "'";
												}
												catch(IllegalArgumentException e)
												{
												}
												}
										else
											sInValue = numberLiteral(sInValue);
										if(param == 0)
											Value = sInValue;
										else
											Value = Value + "," + sInValue;
										param++;
										}
									}
									sParameterContion1 = "  " + formulaString+" "+ sCondition +" ("+ Value + ")" ;
						
									}
									else if(sCondition.trim().equalsIgnoreCase("LIKE") )
									{
										sValue = quoteLiteral(sValue);
										sParameterContion1 = "  " + formulaString +" "+ sCondition +" "+ sValue ;
									}
									else if(sCondition.trim().equalsIgnoreCase("Include") || sCondition.trim().equalsIgnoreCase("Exclude"))
										{
								
												if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("TEXT") )
												{
												
														sValue1 = quoteLiteral(sValue);
														sValue2 = quoteLiteral(sValue);
												}
												else if (sParaType.trim().equalsIgnoreCase("DATE"))
												{
													try{
													sValue1 = "'" + sdf.format(new java.util.Date(sValue)).toString()+ "'";
													sValue2 = "'" + sdf.format(new java.util.Date(sValue)).toString()+ "'";
														   	
													}
													catch(IllegalArgumentException e)
													{
													}
												}
												else
												{
													sValue1 = numberLiteral(sValue);
													sValue2 = sValue1;
												}

								
												if(sCondition.trim().equalsIgnoreCase("include") )
												{
													sParameterContion1 = "  " + formulaString  + "  >= "+ sValue1 + " and "+formulaString+" <= "+sValue2 ;
												}
												else if(sCondition.trim().equalsIgnoreCase("exclude") )
														sParameterContion1 = "  " + formulaString + "  > "+ sValue1 + " and "+formulaString+" < "+sValue2 ;
						
											}
											else
											{
												if (sParaType.trim().equalsIgnoreCase("Varchar") || sParaType.trim().equalsIgnoreCase("TEXT") )
												{
													sValue = quoteLiteral(sValue);
												}
												else if (sParaType.trim().equalsIgnoreCase("DATE"))
												{
									
												try{
														sValue = "'" + sdf.format(new java.util.Date(sValue)).toString()+ "'";
												}
												catch(IllegalArgumentException e)
												{
													}
													}
												else
													sValue = numberLiteral(sValue);
											
													sParameterContion1 = "  " + formulaString +" "+ sCondition +" "+ sValue ;
			
											}
											
											// Replaces every occurrence of this placeholder, so a
											// name used twice in the template is filled in one
											// step.
											Parameter_condition=Parameter_condition.replaceAll("#"+formulaString+"@",sParameterContion1);
										
										
									}
								
								else 
								{
									// unknown parameter: drop its placeholder together with the text joining it to the next one
									if((Parameter_condition.indexOf("#")!=Parameter_condition.lastIndexOf("#")))
									{
									// When more placeholders follow, the placeholder and the text
									// up to the next '#' are removed together. For example, "#X@
									// and #AMT@" becomes "#AMT@".
									int atIndex = Parameter_condition.indexOf("@",Parameter_condition.indexOf("#"));
									String Parameter_condition1 = Parameter_condition.substring(atIndex+1,Parameter_condition.indexOf("#",atIndex));
									Parameter_condition = Parameter_condition.replace("#"+formulaString+"@"+Parameter_condition1,"");
						    		}
									else
									{
									// For the last placeholder, four characters before it are
									// removed as well: "A=1 and #X@" loses "and #X@", leaving "A=1
									// ". Math.max keeps the start at 0 when the placeholder opens
									// the string.
									Parameter_condition = Parameter_condition.trim();
									String Parameter_condition1 = Parameter_condition.substring(Math.max(0,Parameter_condition.indexOf("#"+formulaString+"@")-4),Parameter_condition.length());
									Parameter_condition = Parameter_condition.replace(Parameter_condition1,"");
									}
								}
							}
						}
					}
					// Only a fully resolved template is joined. A space replaces " and " when
					// either side is blank.
					if(Parameter_condition.indexOf("#")==-1)
					{
						Query_Where = Query_Where + ((Query_Where.trim().equals("") || Parameter_condition.trim().equals("")) ? " " : " and ") + Parameter_condition;
					}	
				}
			System.out.println("Query_Where == "+Query_Where+ " Parameter_condition == "+Parameter_condition);
			
			// New predicates either start a fresh " WHERE " clause or are appended with " and " to
			// the caller's upper-cased WHERE text; with none, that text is used unchanged.
			if(!Query_Where.trim().equals("") )
            {
				if(index==-1)
					Query_Where = " WHERE " + Query_Where;
				else
					Query_Where = Query_Where1 + " and "+ Query_Where;
            }
	    else
			Query_Where = Query_Where1;
	   sQuery = sQuery = Query_Select+" "+Query_from+" "+Query_Where+" "+Query_Group+" "+Query_Having+" "+Query_Order;

		}
		catch(Exception	e)
		{
		  // Every failure is rethrown with its class and message joined by " ! ", including number
		  // parsing, missing tokens and bad vector indexes.
		  throw new getParameterisedFormattedQueryException(e.getClass()+" ! "+e.getMessage());
		}
		// Runs only after success, since the catch above always throws.
		System.gc();

	// Upper-casing also changes quoted literals, so LIKE 'abc%' is returned as LIKE 'ABC%'.
	return sQuery.toUpperCase();
	}
/**
 * Creates a formatter, one parameter's name, condition, value and type entries, and a sample
 * SELECT string.
 */
public static void main(String args[]) 
  throws Exception
{

NewParameterisedQueryFormatter par= new NewParameterisedQueryFormatter();

   
				Vector vt = new Vector();
		vt.addElement("Date");
		vt.addElement("LIKE");
		vt.addElement("02/03/2004");
		vt.addElement("TEXT");
		
		
  String  sQuery="SELECT CAR_TYPE_DESC,Remark,PASSENGER_NAME,NATURE_DUTY,BOOKED_BY,REPORTING_DATE, To_Char(Reporting_time,'hh:mm') as RTime,COMPANY_NAME,booking_date  FROM BOOKING_MASTER where nj=1";

} 
}
