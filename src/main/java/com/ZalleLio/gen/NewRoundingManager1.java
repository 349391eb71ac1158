/*
 * Loads a report's rounding rules from the database and uses them to format field values for
 * output. getRoundingPropertyMSAll and getRoundingPropertyFCAll each read the distinct rounding
 * rule ids for a report and call getRoundingPropertyInd once per id, which opens its own pooled
 * connection. They fill one instance list whose entries alternate between an id and its
 * "type:length:rule" string. The static finalDataValue takes that list, finds the rule for a
 * numeric field, and formats the value by data type ("N", "T" or "D"), applying the no-data and
 * zero signs. Both list methods clear and return the same list object, so a later call empties the
 * list an earlier call returned.
 */
package com.ZalleLio.gen;

import com.ZalleLio.cConnection;
import com.ZalleLio.exception.FinalDataValueException;
import com.ZalleLio.exception.GetRoundingPropertyIndException;
import com.ZalleLio.exception.GetValueAfterRoundingException;
import com.ZalleLio.exception.RoundingPropertyNotFoundException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class NewRoundingManager1 
{
	/**
	 * Pooled connection set by makeConnection and used by the two list methods;
	 * getRoundingPropertyInd uses a local connection instead, so the outer cursor on Con stays
	 * open while ids are resolved.
	 */
	private Connection Con=null;
	private Statement st =null;
	/**
	 * rs belongs to the list methods and rs1 to getRoundingPropertyInd, so the nested lookup does
	 * not overwrite the outer cursor.
	 */
	private ResultSet rs=null;
	private ResultSet rs1=null;
	/**
	 * Shared by every query method, including the nested call; the list methods have already
	 * executed their query before the nested call overwrites it.
	 */
	private String sQuery="";
	private String Val="";
	private String Val1="";
	private cConnection userCon=new cConnection();

	/**
	 * Layout is [id0, rule0, id1, rule1, ...]; finalDataValue depends on each rule string sitting
	 * directly after its trimmed id.
	 */
	private ArrayList arRoundingRule=new ArrayList();
	
	/**
	 * Errors on close are swallowed so that the finally blocks still go on to release the
	 * connection.
	 */
	private void closeQuietly(ResultSet r, Statement s)
	{
		try { if(r!=null) r.close(); } catch(Exception e) {}
		try { if(s!=null) s.close(); } catch(Exception e) {}
	}
	
	
	/**
	 * Must be matched by releaseConnection in a finally block, because Con is returned to the pool
	 * only there.
	 */
	private void makeConnection()
    {
    //  To get the connection object from connection pool

	    Con=userCon.getReportToolConnection();
	
    }
	
  	private void releaseConnection()
  	{
  	  	//To release the connection.
   	    userCon.releaseConnection(Con);
  	 }
	
	/**
	 * Joins the rule's type code, length and rule code with ':' from a three-table join; if
	 * several rows match, the last one wins, and if none match, it returns null.
	 */
	public String getRoundingPropertyInd(String RoundingId)throws GetRoundingPropertyIndException,Exception
	{
		String sRoundingRule=null;
		Connection pCon=null;
		PreparedStatement pst=null;
		try
		{
			pCon=userCon.getReportToolConnection();
			sQuery="select rounding.mst_code rounding_type,length ,roundingrl.mst_code roundingrl from rt_rounding_rules_m,rt_generic_masters_m rounding,rt_generic_masters_m roundingrl where  rt_rounding_rules_m.rounding_type=rounding.mst_id and rt_rounding_rules_m.rounding_rl=roundingrl.mst_id and rounding_id=?";
			pst=pCon.prepareStatement(sQuery);
			pst.setString(1,RoundingId);
			rs1		= pst.executeQuery();
			while(rs1.next())
			{
				sRoundingRule=rs1.getString(1)+":"+rs1.getString(2)+":"+rs1.getString(3);
			}
			return sRoundingRule;
		}
		catch(Exception e)
		{
			// The wrapper exists only to give LogMediator an exception to record; the original
			// exception e is what propagates, after the report status is set to failed.
			try
			{
				throw new GetRoundingPropertyIndException(e.getClass()+e.getMessage());	
			}
			catch(GetRoundingPropertyIndException exx)
			{
				System.out.println("Exception in the class getRoundingPropertyInd"+e);
				ReportGenerationLog.setReportStatus(ReportConstant.REPORT_FAIL);
				ReportAttributes repAtt = new ReportSerializedObject().getReportObject();
				new LogMediator().manageLog(repAtt.getBatchId(),repAtt.getBatchDate(),repAtt.getReportId(),repAtt.getBranchId(),repAtt.getUserId(),repAtt.getGenDate(),repAtt.getExeDate(),repAtt.getFormatVersionNo(),"GET_ROUNDING_PROPERTY_ERROR",exx);
	            throw e;
	        }
		}
		finally
		{
			closeQuietly(rs1,pst);
			userCon.releaseConnection(pCon);
		}
	}
	
	public ArrayList getRoundingPropertyMSAll(int RepId) throws RoundingPropertyNotFoundException,Exception
	{
		// Empties the shared list in place, which also empties any list returned by an earlier
		// call.
		arRoundingRule.clear();
		String sRId="";
		
		try
		{
			makeConnection();
			st=Con.createStatement();
					
			// RepId is an int, so it is concatenated straight into the SQL text.
			sQuery="select distinct rounding_rule_id from rt_multi_section_fields_m  where rep_id="+RepId+"";
			rs=st.executeQuery(sQuery);
			while(rs.next())
			{
				sRId = rs.getString(1);
				// The id is trimmed because finalDataValue looks it up with rounding_id.trim();
				// the untrimmed id is still what goes to the rule query.
				arRoundingRule.add(sRId.trim());	
				// Val may be null when no rule row joins, and null is stored as the id's rule
				// entry.
				Val=getRoundingPropertyInd(sRId);
				arRoundingRule.add(Val);
			}
		}
		catch (Exception e)
		{
			try
			{
				throw new RoundingPropertyNotFoundException(e.getClass()+e.getMessage());	
			}
			catch(RoundingPropertyNotFoundException exx)
			{
				System.out.println("Exception::getRoundingPropertyMSAll"+e);
				ReportAttributes repAtt = new ReportSerializedObject().getReportObject();
				new LogMediator().manageLog(repAtt.getBatchId(),repAtt.getBatchDate(),repAtt.getReportId(),repAtt.getBranchId(),repAtt.getUserId(),repAtt.getGenDate(),repAtt.getExeDate(),repAtt.getFormatVersionNo(),"GET_ROUNDING_PROPERTY_ERROR",exx);
	            throw e;
	        }
		}
		finally
		{
			closeQuietly(rs,st);
			releaseConnection();
		}
		return arRoundingRule;
	}
	
	//get rounding properties used by the report's list columns
	public ArrayList getRoundingPropertyFCAll(int RepId)throws RoundingPropertyNotFoundException,Exception
	{
		arRoundingRule.clear();
		try
		{
			makeConnection();
			st=Con.createStatement();
					
			sQuery="select distinct rounding_rule_id from rt_report_list_col_m  where rep_id="+RepId+"";
			rs=st.executeQuery(sQuery);
			while(rs.next())
			{
				String sRId = rs.getString(1);
				arRoundingRule.add(sRId.trim());	
				Val=getRoundingPropertyInd(sRId);
				arRoundingRule.add(Val);
			}
		}
		catch (Exception e)
		{
			// Unlike getRoundingPropertyMSAll, this path neither logs nor marks the report failed;
			// it throws a new wrapper exception.
			throw new RoundingPropertyNotFoundException(e.getClass()+e.getMessage());
		}
		finally
		{
			closeQuietly(rs,st);
			releaseConnection();
		}
		
		return arRoundingRule;
	}
	
	/**
	 * Returns the display text for one value: numbers are scaled and rounded by the rule found in
	 * arRounding, text passes through, dates may be reformatted, and no-data or zero values are
	 * replaced by the given signs. Unknown data types yield "".
	 */
	public static final String finalDataValue(int iRepId,int iSecId,int iListId, String sReportType,String sVal, String field_data_type, String roundingfactor,String no_data_sign,String rounding_id, String zero_data_sign,String minus_sign,ArrayList arRounding)throws FinalDataValueException,Exception
	{
		String sFinalValue="";
		SimpleDateFormat sdf=null;
		sdf = new SimpleDateFormat("dd-MMM-yyyy");
		
		int i=0;
		try
		{
			String rounding_type  ="";											// rounding details
			String slength = "";
			String roundingrl = "";
			
			int iRLength =0;						// length
			// A null value becomes "", which routes N and D fields to the no-data sign; for T
			// fields "" matches neither "null" nor "0" and comes back as "".
			if(sVal==null)
			{
				sVal="";
			}
			
			if(field_data_type.trim().equalsIgnoreCase("N"))
			{
				/*the rule string "type:length:rule" is stored right after its rounding id*/
				int index=arRounding.indexOf(rounding_id.trim());		
				// Reads the element directly after the id, following the list layout built by the
				// list methods; a null rule string makes the tokenizer throw, and that is handled
				// by the catch below.
				String ValRounding=(String)arRounding.get(index+1);
				StringTokenizer stringTokenRounding = new StringTokenizer(ValRounding,":");
				// Each pass takes three tokens, so a rule string with fewer than three parts
				// throws NoSuchElementException, which is also caught below.
				while(stringTokenRounding.hasMoreElements())
				{
					rounding_type = stringTokenRounding.nextToken();
					slength = stringTokenRounding.nextToken();
					if(slength!=null)
						{ iRLength  = Integer.parseInt(slength);}
					else
						{ iRLength=0;}
					roundingrl = stringTokenRounding.nextToken();
				}
					
				
				double dbFValue=0;
				// The text "null", an empty string and "BLANK" all count as no data, compared
				// case-insensitively after trimming.
				if(sVal.trim().equalsIgnoreCase("null")||sVal.trim().equalsIgnoreCase("")||sVal.trim().equalsIgnoreCase("BLANK"))
				{
					// "Blank" gives "", "0" gives "0", and any other sign text is output as it is.
					if(no_data_sign.trim().equalsIgnoreCase("Blank"))
					{
						sFinalValue="";
					}
					else if(no_data_sign.trim().equalsIgnoreCase("0"))
					{
						sFinalValue="0";
					}
					else
					{
						sFinalValue=no_data_sign;
					}
				}
				else
				{
					// Only the exact text "0" takes the zero sign; "0.00" goes on to the rounding
					// path.
					if(sVal.trim().equalsIgnoreCase("0"))
					{
						if(zero_data_sign.trim().equalsIgnoreCase("BLANK"))
						{
							sFinalValue="";
						}
						else
						{						
							sFinalValue=zero_data_sign;
						}
					}
					else
					{
						
						// BigDecimal.valueOf takes the double's canonical text, so 1234.567 stays
						// 1234.567 rather than its binary expansion.
						dbFValue=(new Double(sVal)).doubleValue();	
						BigDecimal iFValue =BigDecimal.valueOf(dbFValue);					
						BigDecimal bRFactor=null;	
						// With no rounding factor the value is divided by 1, so only the rounding
						// to the rule's length applies.
						if(roundingfactor==null || roundingfactor.trim().equalsIgnoreCase("null")||roundingfactor.trim().equalsIgnoreCase(""))
						{
							bRFactor=new BigDecimal("1");
						}
						else
						{
								bRFactor=new BigDecimal(roundingfactor.trim());
						}
							
						// Example: value 1234.567, factor 1000, length 2 gives 1.234567, which
						// becomes 1.23 for "Rounding", 1.24 for "Rounding Up", and 1.23 for
						// "Rounding Down" or "Truncate". With any other type the value is not
						// divided at all.
						if(rounding_type.trim().equalsIgnoreCase("Rounding"))
							iFValue = (iFValue.divide(bRFactor,iRLength,BigDecimal.ROUND_HALF_UP));
						else if(rounding_type.trim().equalsIgnoreCase("Rounding Up"))
							iFValue = (iFValue.divide(bRFactor,iRLength,BigDecimal.ROUND_UP));
						else if(rounding_type.trim().equalsIgnoreCase("Rounding Down"))
							iFValue = (iFValue.divide(bRFactor,iRLength,BigDecimal.ROUND_DOWN));
						else if(rounding_type.trim().equalsIgnoreCase("Truncate"))
							iFValue = (iFValue.divide(bRFactor,iRLength,BigDecimal.ROUND_DOWN));
							
						// setScale without a rounding mode only pads or keeps digits (5.5 with
						// length 2 becomes 5.50); it throws ArithmeticException if digits would be
						// lost, which can happen only when no branch above divided.
						iFValue=iFValue.setScale(iRLength);
						
						dbFValue=(new Double(iFValue.toString())).doubleValue();		
					
						sFinalValue=iFValue.toString();
					}
				}
			}
			else if(field_data_type.trim().equalsIgnoreCase("T"))
			{
				// Text fields check only "null" as no data; an empty value is returned as "".
				if(sVal.trim().equalsIgnoreCase("null"))
				{
					if(no_data_sign.trim().equalsIgnoreCase("Blank"))
					{
						sFinalValue="";
					}
					else if(no_data_sign.trim().equalsIgnoreCase("0"))
					{
						sFinalValue="0";
					}
					else
					{
						sFinalValue=no_data_sign;
					}
				}
				else if(sVal.trim().equalsIgnoreCase("0"))
				{
					if(zero_data_sign.trim().equalsIgnoreCase("BLANK"))
					{
						sFinalValue="";
					}
					else
					{						
						sFinalValue=zero_data_sign;
					}
				}
				else 
				{
					sFinalValue=sVal.trim();
				}
			}
			else if(field_data_type.trim().equalsIgnoreCase("D"))
			{
				
				if(sVal.trim().equalsIgnoreCase("null")||sVal.trim().equalsIgnoreCase(""))
				{
					if(no_data_sign.trim().equalsIgnoreCase("Blank"))
					{
						sFinalValue="";
					}
					else if(no_data_sign.trim().equalsIgnoreCase("0"))
					{
						sFinalValue="0";
					}
					else
					{
						sFinalValue=no_data_sign;
					}
				}
				else
				{
					if(sVal.trim().equalsIgnoreCase("0"))
					{
						if(zero_data_sign.trim().equalsIgnoreCase("BLANK"))
						{
							sFinalValue="";
						}
						else
						{						
							sFinalValue=zero_data_sign;
						}
					}
					else
					{
						// A value with a space is cut at the first space, its '-' separators
						// become '/', it is parsed with the Date(String) constructor, and it is
						// reformatted as dd-MMM-yyyy; a value without a space is returned
						// unchanged.
						if(sVal.indexOf(" ")!=-1)
						{
							sVal=sVal.trim().substring(0,sVal.indexOf(" ")); // keep only the date part
							sVal=sVal.replace('-','/'); // formatting of date 
							Date dd=new Date(sVal);
							sVal=sdf.format(dd).toString();
							sFinalValue=sVal.trim();
							
						}
						else
						{
							sFinalValue=sVal.trim();
						}
					}
				}
			}
			
			
			
		}
		catch(Exception e)
		{
			// As elsewhere, the wrapper is only logged, and the original exception is rethrown.
			try
			{
				throw new GetValueAfterRoundingException(e.getClass()+e.getMessage());	
			}
			catch(GetValueAfterRoundingException exx)
			{
				System.out.println("com.ZalleLio.gen.NewRoundingManager1.finalDataValue():Exception  "+e);
				ReportAttributes repAtt = new ReportSerializedObject().getReportObject();
				new LogMediator().manageLog(repAtt.getBatchId(),repAtt.getBatchDate(),repAtt.getReportId(),repAtt.getBranchId(),repAtt.getUserId(),repAtt.getGenDate(),repAtt.getExeDate(),repAtt.getFormatVersionNo(),"GET_VALUE_AFTER_ROUNDING_ERROR",exx);
	            throw e;
	        }
		}
		return sFinalValue;	
		
	}
	
	
}
