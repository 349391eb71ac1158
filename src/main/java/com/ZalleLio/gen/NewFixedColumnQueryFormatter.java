/*
 * Turns stored where and having clause text into runnable SQL by replacing each #name@ placeholder
 * with a value from the call. Both clauses go through the same loop: it keeps the text before the
 * first #, uses the name between # and the first @ to pick a value, and appends the text after
 * that @, repeating until no # is left. Numbers are inserted as they are and dates as quoted
 * dd-MMM-yyyy strings. The two results come back in one string separated by a cent sign, which
 * callers split.
 */
package com.ZalleLio.gen;

import com.ZalleLio.exception.GetFormattedQueryFixedColumnException;

import java.text.SimpleDateFormat;

public class NewFixedColumnQueryFormatter {
	
	/*Replaces the #name@ placeholders in the where and having parts and returns both joined by a cent sign*/
	public final String getFormattedQuery(int bathchId,java.util.Date batchDate, int repId,int branchId,java.util.Date genDataAsOn,java.util.Date executionDate ,int userId ,String Query_Where,String Query_Having)throws Exception
	{
        String finalWhere=null;
        String finalhaving=null;
        SimpleDateFormat sdf = new SimpleDateFormat ("dd-MMM-yyyy");
		String midStr;
        try
        {
        
        	String fStr=null;        	
            midStr=Query_Where;
            String fQry=null;
            // For example, "branch_id=#branchId@ and rep_id=#repId@" with branchId 11 and repId 4
            // becomes "branch_id=11 and rep_id=4" after two passes. A placeholder whose name
            // matches no case is removed with nothing in its place, and a string with a # but no @
            // makes substring throw.
            while(midStr.indexOf("#")!=-1)
            {
                String var=null;
                int para=11;
                var=midStr.substring(midStr.indexOf("#")+1,midStr.indexOf("@"));
                fStr=midStr.substring(midStr.indexOf("@")+1);		                               
                midStr=midStr.substring(0,midStr.indexOf("#"));
    		
                   // Names are matched ignoring case and surrounding spaces, so "# branchid @" is
                   // also replaced.
                   if(var.trim().equalsIgnoreCase("branchId"))
                    {
                        midStr=midStr+branchId;
                    }
                    else if(var.trim().equalsIgnoreCase("batchId"))
                    {
                        midStr=midStr+bathchId;
                    }
                    else if(var.trim().equalsIgnoreCase("batchDate"))
                    {
                        // Dates are formatted with the locale's month case, for example Mar
                        // rather than MAR.
                        midStr=midStr+"'"+sdf.format(batchDate).toString()+"'";
                    }
                     else if(var.trim().equalsIgnoreCase("repId"))
                    {
                        midStr=midStr+repId;
                    }
                    else if(var.trim().equalsIgnoreCase("genDataAsOn"))
                    {
                        midStr=midStr+"'"+sdf.format(genDataAsOn).toString()+"'";
                    }                  
                    else if(var.trim().equalsIgnoreCase("executionDate"))
                    {
                        midStr=midStr+"'"+sdf.format(executionDate).toString()+"'";
                    }                  
                    else if(var.trim().equalsIgnoreCase("userId"))
                    {
                        midStr=midStr+userId;
                    }
                    
                midStr=midStr+fStr;		                
            }//while            
             finalWhere=midStr;           
             // The having clause starts from its own text, and a null where or having clause
             // throws and is reported as the wrapped exception.
             midStr=Query_Having;
			 fQry=null;		  
             while(midStr.indexOf("#")!=-1)
            {
                String var=null;
                int para=11;
                var=midStr.substring(midStr.indexOf("#")+1,midStr.indexOf("@"));
				fStr=midStr.substring(midStr.indexOf("@")+1);		
                midStr=midStr.substring(0,midStr.indexOf("#"));
    		    				                
                if(var.trim().equalsIgnoreCase("branchId"))
                {
                  midStr=midStr+branchId;
                }
                else if(var.trim().equalsIgnoreCase("batchId"))
                {
                    midStr=midStr+bathchId;
                }
                else if(var.trim().equalsIgnoreCase("batchDate"))
                {
                    midStr=midStr+"'"+sdf.format(batchDate).toString()+"'";
                }
                else if(var.trim().equalsIgnoreCase("repId"))
                {
                    midStr=midStr+repId;
                }
                 else if(var.trim().equalsIgnoreCase("genDataAsOn"))
                {
                    midStr=midStr+"'"+sdf.format(genDataAsOn).toString()+"'";
                }                  
                else if(var.trim().equalsIgnoreCase("executionDate"))
                {
                     midStr=midStr+"'"+sdf.format(executionDate).toString()+"'";
                }                                    
                else if(var.trim().equalsIgnoreCase("userId"))
				{
					midStr=midStr+userId;
                }   
                midStr=midStr+fStr;		                				
            }//while  
        }catch(Exception e){
            System.out.println("Check this Exception in FixedColumnQueryFormatter "+e);
            // The message joins the original exception's class and message with " ! ".
            throw new GetFormattedQueryFixedColumnException(e.getClass()+" ! "+e.getMessage());
        }
        finalhaving=midStr;
        // Splitting on the cent sign gives the where part first and the having part second.
        return finalWhere+"\u00a2"+finalhaving;
	}

}
