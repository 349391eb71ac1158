/*
 * Turns the report builder's form into a saved report definition and a SELECT statement, then
 * forwards that statement to the data processor servlet. doGet and doPost both run displayPage.
 * displayPage cuts a trailing dot suffix from each colon-separated column list and saves the
 * settings through insertReportDetails. It replaces the filter rows through deleteFilterDetails
 * and insertFilterDetails, and turns the filter fields into WHERE and HAVING text. It then reads
 * the model's database type and stored join, builds the query in the form that type needs, and
 * renames columns for the ERDataBase type. All database helpers share the connection and statement
 * fields, each pairing makeConnection with releaseConnection, and displayPage is synchronized so
 * requests pass through it one at a time.
 */
import com.ZalleLio.BI.Aggregatefunctions;
import com.ZalleLio.BI.BI_Constants;
import com.ZalleLio.BI.QueryFormatter;
import com.ZalleLio.BI.ReportBIQueryGenerationDAO;
import com.ZalleLio.SelectMasterTypeCode;
import com.ZalleLio.cConnection;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Saves the report builder settings and filter details, builds the report query
 * for the model's database type and forwards it to BI_DataProcessor.
 */
public class BI_QueryGenerator extends HttpServlet 
{
	/**
	 * fQuery holds the statement built for the current request, and sGrpCol collects the GROUP BY
	 * text; both belong to the servlet instance, so they keep their values from one request to the
	 * next.
	 */
	String fQuery,sGrpCol="";
    /**
     * Source of report tool connections; displayPage replaces it with a new instance on each
     * request.
     */
    cConnection userCon = new cConnection();
    /**
     * Shared by every helper below; each helper reassigns them after makeConnection, so they only
     * describe the most recent database step.
     */
    Connection con = null;
    Statement stat = null;
    PreparedStatement pstat = null;
    CallableStatement call = null;
	ResultSet rs = null;//Holds the results of the last executed query.
   	
	/**
	 * Static, so one value is shared by every instance; it holds the last statement text set by
	 * deleteFilterDetails, getFunctionValues or getExistingModelValues.
	 */
	static String sQuery = null;//Variable to store the query formed.
	Date batchDate=null,GenDate=null,ExeDate=null;
	String exeDate=null,genDate=null;
	String RoleId=null;
	String insertStatement=null;
    /**
     * Lines describing the filters and run date; rebuilt for each request and passed on as the
     * arParam request attribute.
     */
    ArrayList arrParam;
   	/**
   	 * Flat list filled by getExistingModelValues with 23 values per row; it is created once with
   	 * the servlet and every call appends to it.
   	 */
   	ArrayList arExistingModelVals= new ArrayList();
    
	/**
	 * GET and POST take the same path, so the builder form may be sent either way.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	 	{
	 		displayPage(request,response);
	 	}
	public void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
	 	{
	 		displayPage(request,response);
	 	}
	/**
	 * Runs the whole request in order: save settings, save filters, read the database type and
	 * join, build the clauses, build the query and parameter lines, then forward. Any exception
	 * ends in the catch at the bottom, including the ServletException raised for an unknown column
	 * or comparison.
	 */
	private synchronized void displayPage(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
    
		try
			{  
        	String sHavingCondition="";
            ReportBIQueryGenerationDAO Obj=new ReportBIQueryGenerationDAO();
         
            response.setContentType("text/html");
            response.getWriter();
            
            HttpSession session = request.getSession(true);
            
			userCon=new cConnection();
			
            String sUserId=request.getParameter("user_id1"); //Obtains the value of "user_id1" parameter.
	        //Retrieves the session parameter "Role" using the getAttribute method of HTTP session interface. Since the object returned is a Object, cast the result to a string variable.
            String RoleId=(String)session.getAttribute("Role");
            String User=(String)session.getAttribute("username");
            // A condition stored in the session under parameter_query takes the place of the one
            // built from the filter fields; when it is present the filter fields are still saved
            // but not turned into WHERE text.
            String sFilterCondition=(String)session.getAttribute("parameter_query");
            String sReportHeader=request.getParameter("Report_Header"); //Obtains the value of "Report_Header" parameter.
        	String sModelId=request.getParameter("model_id"); //Obtains the value of "model_id" parameter.
        	request.getParameter("model_name");
       		String sPrefId=request.getParameter("pref_id");       	
       		String sBuilderId=request.getParameter("builder_id"); 
        	String sDisplayOrder=request.getParameter("DISPLAY_ORDER");
        	System.out.println("sDisplayOrder::::::::::"+sDisplayOrder);
        	String sGrossTotal=request.getParameter("GROSS_TOTAL");
        	String sSortingOrder=request.getParameter("SORTING_ORDER");
        	String sPageTotal=request.getParameter("PAGE_TOTAL");
        	String sFormat=request.getParameter("FORMAT");
        	String sRowsPerPage=request.getParameter("txtRowPerPage");
        	String sSubTotalReq=request.getParameter("chkSubTotal");
        	String sSerialReq=request.getParameter("chkSlNo");
        	request.getParameter("filter_count");
            String sGroupSeq=request.getParameter("GROUP_SEQ");
        	String sGroupTotal=request.getParameter("GROUP_TOTAL");
        	String sVersion=request.getParameter("version");
        	String sRunDtReq=request.getParameter("chkDateReq");
        	String sFlag=request.getParameter("flag");
        	int iRunDtReq=0;
        	// The run-date checkbox counts as set for any value other than null, blank or the text
        	// "null"; the flag decides whether a Run Date line is added and is saved as
        	// Print_ReportDate.
        	if(sRunDtReq!=null && !(sRunDtReq.trim()).equals("null") && !(sRunDtReq.trim()).equals(""))
        	{
        	    iRunDtReq=1;
        	}
        	// A count of "0" discards any filterColumn values that were sent; a missing count
        	// raises NullPointerException at the test below, which the outer handler turns into a
        	// 500.
        	String sFilterCounter=request.getParameter("count");
        	// The per-filter arrays are all read with the same index, so the form must send them
        	// in the same order and with at least as many entries as filterColumn; a shorter array
        	// raises ArrayIndexOutOfBoundsException.
        	String sFilterCols[]=request.getParameterValues("filterColumn");
        	String sFilterDatatype[]=request.getParameterValues("filterDataType");
        	String sRange=request.getParameter("txtRange");
        	String sFunctionCols[]=request.getParameterValues("txtFunction");
        	// SQL_Syntax1 and txtRange are single comma-separated strings holding one entry per
        	// filter; they are split below, while the first range value of each filter comes from
        	// the txtRange1 array.
        	String sSyntax=request.getParameter("SQL_Syntax1");
        	String sRangeReqd[]=request.getParameterValues("range_reqd");
        	String sFilterTables[]=request.getParameterValues("filterTable");
        	String sRange1[]=request.getParameterValues("txtRange1");
        	String sFilDisplayReq[]=request.getParameterValues("FIL_REQ");
        	String sAdminFilter[]=request.getParameterValues("admin_filter");
        //Storing Values in String array without leaving an empty element for the WHERE clause if no parameters are specified.
      	String[] sSqlSyntax;
      	String[] sRange2;
      	if(sFilterCounter.equals("0"))
      		{
      			sFilterCols=null;
      		}
      	// Splits only when filters exist; otherwise splitting the empty string yields a
      	// one-element array holding "", so the index-based reads later still find an array.
      	if(sFilterCols!=null && sFilterCols.length >0)
      		{
      			 sSqlSyntax=sSyntax.split(",");
      			 // String.split drops trailing empty entries, so a txtRange such as "5,," yields
      			 // one entry, and a filter without its entry raises
      			 // ArrayIndexOutOfBoundsException.
      			 sRange2=sRange.split(","); 
  			}
  		else
  			{
  				sSqlSyntax="".split(",");
      			 sRange2="".split(","); 
  			}  	
      
      String sSaveDsplyOrder="",sSaveGrsTtl="",sSaveSrtngOrd="",sSavePgTtl="",sSaveGrpSq="",sSaveGrpTtl="";
      String sParaDataTypes[];
      if(sFilterCols!=null && sFilterCols.length >0)
      		{ sParaDataTypes=new String[sFilterCols.length];
   			 }
  		else
  			{
  				sParaDataTypes=new String[0];
  			}
      
      // Copies one data type per filter; "N" marks numeric filters whose values are parsed as
      // BigDecimal, and every other code is treated as text and quoted.
      for (int j=0;j<sParaDataTypes.length;j++)
         	{
            	sParaDataTypes[j]=sFilterDatatype[j];
          	}
          //Split the display order passed from the previous page.
          StringTokenizer sToken=new StringTokenizer(sDisplayOrder,":");
          // Number of display columns, passed on to the data processor as number_cols.
          int iCountToken=sToken.countTokens(); //Count the number of tokens present in the string.
          while(sToken.hasMoreElements())
          	{
           		String sElements=(String)sToken.nextElement();
            	sElements=sElements.substring(0,sElements.lastIndexOf("."));
            	if(sSaveDsplyOrder=="")
             		{
              			sSaveDsplyOrder=sElements;
    				}
           		else
					{
            			sSaveDsplyOrder=sSaveDsplyOrder+":"+sElements;
            		}           
     		}
            
      		StringTokenizer sToken2=new StringTokenizer(sGrossTotal,":");
        	while(sToken2.hasMoreElements())
            	{
            		String sElements=(String)sToken2.nextElement();
            		sElements=sElements.substring(0,sElements.lastIndexOf("."));
                	if(sSaveGrsTtl=="")
                  		{
                  			sSaveGrsTtl=sElements;
                  		}
        			else
        				{
        					sSaveGrsTtl=sSaveGrsTtl+":"+sElements;
                     	}
             	}

			StringTokenizer sToken3=new StringTokenizer(sSortingOrder,":");
        	while(sToken3.hasMoreElements())
            	{
              		String sElements=(String)sToken3.nextElement();
              		sElements=sElements.substring(0,sElements.lastIndexOf("."));
              		if(sSaveSrtngOrd=="")
                  		{
                  			sSaveSrtngOrd=sElements;
               			}
               		else
                 		{
                 			sSaveSrtngOrd=sSaveSrtngOrd+":"+sElements;
                   		}
        		}
              
			StringTokenizer sToken4=new StringTokenizer(sPageTotal,":");
        	while(sToken4.hasMoreElements())
           		{
              		String sElements=(String)sToken4.nextElement();
             		sElements=sElements.substring(0,sElements.lastIndexOf("."));
              		if(sSavePgTtl=="")
         	        	{
         		         	sSavePgTtl=sElements;
        		        }
         	         else
         	              {
				           	sSavePgTtl=sSavePgTtl+":"+sElements;
             		  }
       		}   
       
			StringTokenizer sToken6=new StringTokenizer(sGroupTotal,":");
        	while(sToken6.hasMoreElements())
               {
                	String sElements=(String)sToken6.nextElement();
                	sElements=sElements.substring(0,sElements.lastIndexOf("."));
                 	if(sSaveGrpTtl=="")
         	         	{
         		         	sSaveGrpTtl=sElements;
        		         }
         	         else
         	         	{
         		         	sSaveGrpTtl=sSaveGrpTtl+":"+sElements;
             	    	}
       			}
        
			StringTokenizer sToken5=new StringTokenizer(sGroupSeq,":");
        	while(sToken5.hasMoreElements())
               	{
                	String sElements=(String)sToken5.nextElement();
                	sElements=sElements.substring(0,sElements.lastIndexOf("."));
                	if(sSaveGrpSq=="")
                    	{
                        	sSaveGrpSq=sElements;
             			}
             	    else
             	    	{
             	    		sSaveGrpSq=sSaveGrpSq+":"+sElements;
             	    	}
           	 	}
        
      
       	// The identifiers must be integers; a missing or non-numeric value raises
       	// NumberFormatException and the outer handler answers 500.
       	int iModelId=Integer.parseInt(sModelId);
       	int iUserId=Integer.parseInt(sUserId);
       	int iPrefId=Integer.parseInt(sPrefId);
       	int iBuilderId=Integer.parseInt(sBuilderId);
       	// The version defaults to 1 when the parameter is absent, blank or the text "null".
       	int iVersionId=1;
       	if(sVersion!=null && !(sVersion.trim()).equals("null") && !(sVersion.trim()).equals(""))
       		{
                iVersionId=Integer.parseInt(sVersion);
            }
            
       	int iSubTtlReq=0,iSlNoReq=0,iRowPerPage=0,iRepLayOut=0;
       	// The subtotal and serial-number flags become 1 only for the exact value "1"; rows per
       	// page stays 0 when not given.
       	if(sSubTotalReq!=null && (sSubTotalReq.trim()).equals("1"))
       		{
         		iSubTtlReq=1;
      		}
      	if(sSerialReq!=null && (sSerialReq.trim()).equals("1"))
       	      {
       	      	iSlNoReq=1;
       	      }
       	if(sRowsPerPage!=null && !(sRowsPerPage.trim()).equals("null") && !(sRowsPerPage.trim()).equals(""))
       	     {
       	     	iRowPerPage=Integer.parseInt(sRowsPerPage);
       	     }
           
       	// Doubles single quotes in the four lists that insertReportDetails puts into SQL text
       	// without escaping them itself; the group sequence and group total lists are escaped
       	// inside insertReportDetails instead.
       	if(sSaveDsplyOrder.indexOf("'")!=-1)
       		{
       			sSaveDsplyOrder=sSaveDsplyOrder.replaceAll("'","''");
       		}
       	
       	if(sSaveSrtngOrd.indexOf("'")!=-1)
       		{
       			sSaveSrtngOrd=sSaveSrtngOrd.replaceAll("'","''");
       		}
       	if(sSaveGrsTtl.indexOf("'")!=-1)
       		{
       			sSaveGrsTtl=sSaveGrsTtl.replaceAll("'","''");
       		}
       	if(sSavePgTtl.indexOf("'")!=-1)
       		{
       			sSavePgTtl=sSavePgTtl.replaceAll("'","''");
       		}
      
       /****************************************************************************************************************
        * End of Calculation for saving data into db.
        ****************************************************************************************************************/
		insertReportDetails(iBuilderId,iModelId,iPrefId,iUserId,iVersionId,sSaveDsplyOrder,sReportHeader,sSaveGrpSq,sSavePgTtl,sSaveGrsTtl,sSaveGrpTtl,iSubTtlReq,iRowPerPage,sFilterCondition,iSlNoReq,sFormat,sSaveSrtngOrd,iRunDtReq,sFlag);
		// Runs after the settings are written, only for the flag "true", the same flag that makes
		// insertReportDetails delete and re-insert rather than update; a null flag raises
		// NullPointerException here.
		if(sFlag.trim().equals("true"))
	        {
	          	Obj.getUpdateSeqId();
	        }  
	        
		// Collects the conditions on aggregate columns, which go after HAVING instead of WHERE.
		sHavingCondition="";
       	//Builds the WHERE and HAVING conditions from the filter parameters when no filter condition is stored in the session
      	if((sFilterCondition == null || sFilterCondition.trim().equals("null") || sFilterCondition.trim().equals(""))&&((sFilterCols != null)&&(sFilterCols.length >0)))
      	{
      			sFilterCondition="";
      			sHavingCondition="";
      			boolean hv = false;
      			//The columns of the user's preference of the model, the only ones filtered on
      			ArrayList arModelCols=Obj.getGenerationDataInfo(iModelId,iPrefId,iUserId);
      			
      			for(int i=0;i<sFilterCols.length;i++)
      			{
      				System.out.println(sFilterCols[i]);
      			}
      			
      			// Each filter yields one condition part, added to HAVING when its column contains
      			// an aggregate call and to WHERE otherwise.
      			for(int i=0;i<sFilterCols.length;i++)
      				{      				
      				hv = false;
      				String sColumnName=""; 
      				// A function column given for the filter is used as the column text; without
      				// one the text is table.column.
      				if(sFunctionCols[i]!=null && !(sFunctionCols[i].trim()).equals("null") && !(sFunctionCols[i].trim()).equals(""))
      				{
      					sColumnName=sFunctionCols[i];
      					sColumnName.replaceAll(sColumnName,sFilterTables[i]+"."+sColumnName);
      				}
      				else
      				{
      					sColumnName=sFilterTables[i]+"."+sFilterCols[i];
      				}
      				//Only a column of the model, or an aggregate of one, goes into the query
      				boolean bModelCol=false;
      				// arModelCols is read as rows of eight values whose first two, joined by a
      				// dot, name a model column; the aggregate wrapper is stripped before
      				// comparing, so "Sum(T1.AMT)" is checked as "T1.AMT".
      				for(int k=0;k<arModelCols.size();k+=8)
      				{
      					if(sColumnName.replaceFirst("^(Sum|Avg|Max|Min|Count)\\((.*)\\)$","$2").equals(arModelCols.get(k)+"."+arModelCols.get(k+1)))
      						bModelCol=true;
      				}
      				// A column outside the model stops the request with a ServletException, which
      				// the outer handler turns into a 500.
      				if(!bModelCol)
      					throw new ServletException("Not a column of the model: "+sColumnName);
      				
      				// Aggregate detection is by substring, so a wrapper anywhere in the column
      				// text sends the condition to HAVING.
      				int iIndexOfFun=sColumnName.indexOf("Sum(");
      				int iIndexOfAvg=sColumnName.indexOf("Avg(");
      				int iIndexOfMax=sColumnName.indexOf("Max(");
      				int iIndexOfMin=sColumnName.indexOf("Min(");
      				int iIndexOfCnt=sColumnName.indexOf("Count(");
      				
      				//Aggregate columns go into the HAVING condition
      				if((iIndexOfFun != -1) || (iIndexOfAvg != -1) || (iIndexOfMax != -1) || (iIndexOfMin != -1) || (iIndexOfCnt != -1))
      					{
      						hv = true;
      					}
      				
      				// range_reqd "1" gives a range closed on both ends: numeric T1.AMT with values
      				// 10 and 20 gives " T1.AMT >= 10 AND T1.AMT <= 20". Numbers go through
      				// BigDecimal and toPlainString, so "1E3" is written as 1000 and non-numeric
      				// text raises NumberFormatException; text values are trimmed and quoted with
      				// inner quotes doubled.
      				if(sRangeReqd[i].equals("1"))
      				{
      						// Range filters after the first always open with AND, even while their
      						// target text is still empty; a leading AND is later dropped from
      						// HAVING and replaced or kept when the WHERE keyword is added for the
      						// database type.
      						if(i!=0)
      						{
      							if(hv)
      								sHavingCondition = sHavingCondition+" AND ";
      							else
      								sFilterCondition = sFilterCondition+" AND ";
      						}
      							
      					if(sParaDataTypes[i].trim().equals("N"))
      					{
      						if(hv)
      							sHavingCondition=sHavingCondition+" "+sColumnName+" >= "+new java.math.BigDecimal(sRange1[i].trim()).toPlainString()+" AND "+sColumnName+" <= "+new java.math.BigDecimal(sRange2[i].trim()).toPlainString()+"";
      						else
      							sFilterCondition=sFilterCondition+" "+sColumnName+" >= "+new java.math.BigDecimal(sRange1[i].trim()).toPlainString()+" AND "+sColumnName+" <= "+new java.math.BigDecimal(sRange2[i].trim()).toPlainString()+"";
      					}
      					else
      					{
      						if(hv)
      							sHavingCondition=sHavingCondition+" "+sColumnName+" >= '"+sRange1[i].trim().replace("'","''")+"' AND "+sColumnName+" <= '"+sRange2[i].trim().replace("'","''")+"'";
      						else
      							sFilterCondition=sFilterCondition+" "+sColumnName+" >= '"+sRange1[i].trim().replace("'","''")+"' AND "+sColumnName+" <= '"+sRange2[i].trim().replace("'","''")+"'";		
      					}
      					System.out.println("Join Filter4 : "+sFilterCondition);
      				}
      				else
      					{
      						// IN, NOT IN and BETWEEN treat the first value as a comma-separated
      						// list in parentheses: numeric "5, 7" gives " T1.BR IN(5,7)" and text
      						// "a,b" gives " T1.NM IN('a','b')". IN is matched only in all upper or
      						// all lower case; any other spelling falls through to the operator
      						// check below and is refused.
      						if((sSqlSyntax[i].trim()).equals("IN") || (sSqlSyntax[i].trim()).equals("in") || (sSqlSyntax[i].trim()).equalsIgnoreCase("NOT IN") || (sSqlSyntax[i].trim()).equalsIgnoreCase("BETWEEN"))
      							{
      								if(i!=0)
      									{
      										if(hv)
      											sHavingCondition = sHavingCondition+" AND ";
      										else
      											{
      												// != compares references, so it is false only while
      												// the variable still holds the empty literal set
      												// before the loop, which keeps AND from opening the
      												// WHERE text.
      												if(sFilterCondition!="")
      													sFilterCondition = sFilterCondition+" AND ";
      											}
      									}
      								
      								if(sParaDataTypes[i].trim().equals("N"))
      									{
      										//Each value of the list is a number
      										String sNum1="";
      										// Each list item is trimmed and normalised through
      										// BigDecimal; an empty item, as in "5,,7", raises
      										// NumberFormatException.
      										String sNum[]=sRange1[i].split(",");
      										for(int j=0;j<sNum.length;j++)
      										{
      											sNum1=sNum1+new java.math.BigDecimal(sNum[j].trim()).toPlainString();
      											if(j<sNum.length-1)
      												sNum1=sNum1+",";
      										}
      										if(hv)
      											sHavingCondition=sHavingCondition+" "+sColumnName+" "+sSqlSyntax[i]+"("+sNum1+")";
      										else
      											sFilterCondition=sFilterCondition+" "+sColumnName+" "+sSqlSyntax[i]+"("+sNum1+")";
      									}
      								else
      									{
      										//Quote each value of the list
      										String sStr1="";
      										// Text items are not trimmed, so a space after a comma
      										// stays inside the quotes.
      										String sStr[]=sRange1[i].split(",");
      										for(int j=0;j<sStr.length;j++)
      										{
      											sStr1=sStr1+"'"+sStr[j].replace("'","''")+"'";
      											if(j<sStr.length-1)
      												sStr1=sStr1+",";
      										}
      										if(hv)
      											sHavingCondition=sHavingCondition+" "+sColumnName+" "+sSqlSyntax[i]+"("+sStr1+")";
      										else
      											sFilterCondition=sFilterCondition+" "+sColumnName+" "+sSqlSyntax[i]+"("+sStr1+")";
      									}
      								System.out.println("Join Filter 3: "+sFilterCondition);
      							}
      						else if(!(sSqlSyntax[i].trim()).equals("Select"))
      							{      
      								//Only the comparisons the report builder offers
      								if(!java.util.Arrays.asList("=","<>",">","<",">=","<=").contains(sSqlSyntax[i].trim()))
      									throw new ServletException("Not an SQL syntax of the report builder: "+sSqlSyntax[i]);
      								if(i!=0)
      								{
      									if(hv)
      										sHavingCondition = sHavingCondition+" AND ";
      									else
      										{
      											if(sFilterCondition!="")
      												sFilterCondition = sFilterCondition+" AND ";
      										}
      								}
      								
      								// Numeric values follow the operator after a space, while text
      								// values are quoted right after it, giving for example " T1.NM
      								// ='abc'".
      								if(sParaDataTypes[i].trim().equals("N"))
      									{
      										if(hv)
      											sHavingCondition=sHavingCondition+" "+sColumnName+" "+sSqlSyntax[i]+" "+new java.math.BigDecimal(sRange1[i].trim()).toPlainString();
      										else
      											sFilterCondition=sFilterCondition+" "+sColumnName+" "+sSqlSyntax[i]+" "+new java.math.BigDecimal(sRange1[i].trim()).toPlainString();
      										System.out.println("Insdie n");
      									}
      								else
      									{
      										System.out.println("Insdie out");
      										if(hv)
      											sHavingCondition=sHavingCondition+" "+sColumnName+" "+sSqlSyntax[i]+"'"+sRange1[i].trim().replace("'","''")+"'";
      										else
      											sFilterCondition=sFilterCondition+" "+sColumnName+" "+sSqlSyntax[i]+"'"+sRange1[i].trim().replace("'","''")+"'";
      									}
      								System.out.println("Join Filter2 : "+sFilterCondition);
      							}
      					}				
      				System.out.println("Join Filter 1: "+sFilterCondition);
      	
      	//Without a value the admin filter of the parameter is used: the role's filter of the column, read here and not taken from the request
      	sAdminFilter[i]=Obj.getAddCondition(iModelId,sFilterTables[i],sFilterCols[i],sParaDataTypes[i],RoleId);
      	// Applies only when the filter has no first value (null, blank or NO_VALUE) and the DAO
      	// returned something other than null or NO_DATA; the first seven characters of the
      	// returned text are dropped, and an existing condition is joined to it with AND.
      	if((sRange1[i] == null || sRange1[i].trim().equals("") || sRange1[i].trim().equals("NO_VALUE")) && sAdminFilter[i] != null && !sAdminFilter[i].trim().equals("NO_DATA"))
  			{
  				if(sFilterCondition.trim().equals(""))
  					sFilterCondition = sAdminFilter[i].substring(7);
  				else
  					sFilterCondition = sFilterCondition+" AND  "+sAdminFilter[i].substring(7);
  			}
  	}
      		}
      	else if(sFilterCondition == null)
      	{
      		sFilterCondition="";
      	}
  	System.out.println("==========================Direct (Parameter Without Setting) =============================================");
  	System.out.println("Join Filter : "+sFilterCondition);
  	System.out.println("========================================================================");
  	
  // Filter rows are replaced as a whole, all rows of the builder deleted and one row inserted per
  // filter, also when the session condition was used for the query.
  if((sFilterCols != null)&& sFilterCols.length>0)
  {
  	deleteFilterDetails(iBuilderId);
  	for(int i=0;i<sFilterCols.length;i++)
  	{
  		int iRangeRqd=0; 
  		int iDFilReq=0;
  		// Blank range_reqd or FIL_REQ values are stored as 0; any other non-numeric value raises
  		// NumberFormatException.
  		if(sRangeReqd[i]!=null && !(sRangeReqd[i].trim().equals("")))
  		{
  			iRangeRqd=Integer.parseInt(sRangeReqd[i]);
  		}
  		if(sFilDisplayReq[i]!=null && !(sFilDisplayReq[i].trim().equals("")))
  		{
  			iDFilReq=Integer.parseInt(sFilDisplayReq[i]);
  		}
  			
      	insertFilterDetails(iBuilderId,sFilterTables[i],sFilterCols[i],sFunctionCols[i],sSqlSyntax[i],iRangeRqd,sRange1[i],sRange2[i],sFlag,iDFilReq);
  	}
  }
    
    /****************************************************************************************************************
     * Start of Getting the database type from RT_Database_Info_M table
     ****************************************************************************************************************/
    String dbQuery = "select DataBase_Type, dataBaseId from rt_DataBaseinfo_m ,  rt_data_model_m " +
					 "where rt_dataBaseInfo_m.dataBaseId=rt_data_model_m.data_Base_id and rt_data_model_m.model_id="+iModelId+"";
    String dbType ="";
    int dbId = 1;
    System.out.println( " Query for User DataBase ? " + dbQuery  );
    
	try 
		{
			makeConnection();
			stat = con.createStatement();
		
			ResultSet rs = stat.executeQuery(dbQuery);
		
			if (rs.next()) 
				{
					dbType = rs.getString("DataBase_Type");
				 	dbId =rs.getInt("dataBaseId");
				}
		} //try
    
	catch (Exception exp) 
		{
          exp.printStackTrace();
          // Rethrown as ServletException so the outer handler ends the request; the finally block
          // releases the connection first.
          throw new ServletException(exp);
        }
    
	finally 
		{
          releaseConnection();
        } //try-catch-finally
    /****************************************************************************************************************
    	 * End of Getting the database type from RT_Database_Info_M table.
    	 ****************************************************************************************************************/
    
   // Obtains the TABLE_NAMES,JOIN_CONDITION based on the model Id ,User Id, User Pref Id	
     String sTableNames="";
	 String sJoinCond="";
	 String sJoinType="";
    try
    		{
    			makeConnection();       
		        stat = con.createStatement();
		        // Table list, join condition and join type stored for this model, user and
		        // preference; only the first row is used, and missing or "null" values become
		        // empty strings. An SQLException is only logged, and the query is built from
		        // whatever was read.
		        rs = stat.executeQuery("Select Table_Names,Join_Condition,Join_Type FROM RT_Data_Model_Col_Users_Cond_M where Model_id =" + iModelId + " And User_Id =" + iUserId +" And User_Pref_Id="+iPrefId +" ");
		        
		        if(rs.next())
		          	{
		          		sTableNames = rs.getString("Table_Names");
		          		sJoinCond= rs.getString("Join_Condition");
		          		sJoinType= rs.getString("Join_Type");
		          	}
		          	
		       	if(sTableNames == null || sTableNames.equals("null") || sTableNames.trim().equals("") )
  					{ sTableNames = "";}
  				if(sJoinCond == null || sJoinCond.equals("null") || sJoinCond.trim().equals("")) 
  					{sJoinCond = "";}
	
				if (sJoinType==null|| sJoinType.equals("null") || sJoinType.trim().equals("") )
		  			{ sJoinType="";}
				
		    	releaseConnection();
    		}
    	catch(SQLException e) 
   			{
               System.out.println("Exception: "+e.getMessage());
            }
    	
		       // For Oracle the stored join becomes the WHERE clause and the filter follows it. If
		       // the first word of the trimmed filter is not AND or OR, the filter gets WHERE with
		       // no join and AND with one; if it is AND or OR and there is no join, that word is
		       // replaced by WHERE, and with a join it is kept. Join "A.ID=B.ID" and filter "AND
		       // T1.AMT >= 10" give "WHERE A.ID=B.ID" then "AND T1.AMT >= 10".
		       if(dbType.equals("Oracle"))
   		    {
   		     // Prepend the WHERE/AND keywords to the join and filter conditions
		        if(!sJoinCond.equals(""))
        			{
        				sJoinCond = "WHERE "+sJoinCond;
        			}
   		        
   		        sFilterCondition = sFilterCondition.trim();
   		        if(sFilterCondition.length() > 0 )
   		        {
   		        // A filter without any space makes indexOf return -1, and the substring call then
   		        // throws StringIndexOutOfBoundsException.
   		        if(!(sFilterCondition.substring(0,sFilterCondition.indexOf(" "))).equals("AND") && !(sFilterCondition.substring(0,sFilterCondition.indexOf(" "))).equals("OR"))
   		        	{				        		
   		        		if(sJoinCond.equals("")){sFilterCondition = "WHERE "+sFilterCondition;}
   		        		else {sFilterCondition ="AND "+sFilterCondition;}
   		        	}
   		        else if(sJoinCond.equals(""))
   		        	{
   		        		sFilterCondition = sFilterCondition.substring(sFilterCondition.indexOf(" "));
   		        		sFilterCondition = "WHERE "+sFilterCondition;
   		        	}
   		        }
   		    }
   		    else if(dbType.equals("SQLSERVER"))
   		    {
   		    	// For SQLSERVER an Equi join is handled as for Oracle; any other join type leaves
   		    	// the join text unchanged, because it later forms the whole FROM clause, and the
   		    	// filter always starts with WHERE.
   		    	if(sJoinType.equals("Equi"))
   		    	{
   		    		if(!sJoinCond.equals(""))
        			{
        				sJoinCond = "WHERE "+sJoinCond;
        			}
   		    		
   		    		sFilterCondition = sFilterCondition.trim();
   		    		if(sFilterCondition.length() > 0 )
   		    		{
   		    			if(!(sFilterCondition.substring(0,sFilterCondition.indexOf(" "))).equals("AND") && !(sFilterCondition.substring(0,sFilterCondition.indexOf(" "))).equals("OR"))
   		    			{				        		
   		    				if(sJoinCond.equals("")){sFilterCondition = "WHERE "+sFilterCondition;}
   		    				else {sFilterCondition ="AND "+sFilterCondition;}
   		    			}
   		    			else if(sJoinCond.equals(""))
   		    			{
   		    				sFilterCondition = sFilterCondition.substring(sFilterCondition.indexOf(" "));
   		    				sFilterCondition = "WHERE "+sFilterCondition;
   		    			}
   		    		}
   		    	}
   		    	else
   		    	{
   		    		sFilterCondition = sFilterCondition.trim();
   		    		if(sFilterCondition.length() > 0 )
   		    		{
   		    			if(!(sFilterCondition.substring(0,sFilterCondition.indexOf(" "))).equals("AND") && !(sFilterCondition.substring(0,sFilterCondition.indexOf(" "))).equals("OR"))
   		    			{				        		
   		    				sFilterCondition =  "WHERE "+sFilterCondition;
   		    			}
   		    			else
   		    			{
   		    				sFilterCondition = "WHERE "+sFilterCondition;
   		    			}
   		    		}
   		    	}
   		    }
   		    else if(dbType.equals("ERDataBase"))
   		    {
   		    }
   		    
	        // A sorting order gets ORDER BY in front except for ERDataBase, which adds the keyword
	        // to its renamed order list instead.
	        if(sSortingOrder==null || sSortingOrder.equals("null") || sSortingOrder.trim().equals("")) 
	        	{ sSortingOrder = "";	}
	        
	        if(dbType.equals("ERDataBase"))
	        {
	        	if(!sSortingOrder.equals(""))
	        		{ 
	        		}
	        }
	        else
	        {
	        	if(!sSortingOrder.equals(""))
        		{ 
        			sSortingOrder = "ORDER BY "+sSortingOrder;
        		}
	        }
       
/***********************************************************************************************************************************
 * Display, group by and order by columns
 */
	        
String sDisplayCol = "";
String st = "";
// Builds the select list and GROUP BY from the display order with suffixes cut:
// "T1.BR.1:Sum(T1.AMT).2" gives the list "T1.BR,Sum(T1.AMT)" and GROUP BY "T1.BR", since columns
// wrapped in Sum, Avg, Max, Min or Count are left out of it.
StringTokenizer stCol= new StringTokenizer(sDisplayOrder.trim(),":");//Obtain the display order columns
boolean first = true;
sGrpCol = " GROUP By ";
boolean gFirst = true;
String tmpCol = "";        

	// The model functions per column are kept in the session under functionValues.
	Hashtable functionValues=getFunctionValues(sModelId,sUserId,sPrefId);

    session.setAttribute("functionValues",functionValues);

while(stCol.hasMoreElements())
 	{// to check if the column has a function, first.
    	st = stCol.nextToken();
    	tmpCol = st.substring(0,st.lastIndexOf("."));
    	
        if(first)
		{ 
        	first = false;
        	sDisplayCol += tmpCol;
        	
        	if(tmpCol.indexOf("Sum(") < 0 && tmpCol.indexOf("Avg(") < 0 && tmpCol.indexOf("Max(") < 0 && tmpCol.indexOf("Min(") < 0 && tmpCol.indexOf("Count(") < 0 )
        		{
        			if(gFirst)
        					{ sGrpCol += tmpCol;
        					  gFirst = false;
        					}
        				else { sGrpCol += ","+ tmpCol; } 
        		}
        }	
        else
        {
        	 sDisplayCol +=","+ tmpCol;
        	if(tmpCol.indexOf("Sum(") < 0 && tmpCol.indexOf("Avg(") < 0 && tmpCol.indexOf("Max(") < 0 && tmpCol.indexOf("Min(") < 0 && tmpCol.indexOf("Count(") < 0 )
        	{
        		if(gFirst)
        				{ sGrpCol += tmpCol;
        				  gFirst = false;
        				}
        			else { sGrpCol += ","+ tmpCol; } 
        		}
        }
    }

 // With no plain column the GROUP BY text is dropped completely.
 if(sGrpCol.equals(" GROUP By "))
        {sGrpCol = "";}

 String sOrder = "";
 st = "";
 first = true;
 // For the types other than ERDataBase the sorting order already starts with ORDER BY, so the
 // keyword travels in the first token: "ORDER BY T1.BR.1:T2.DT.2" gives "ORDER BY T1.BR,T2.DT".
 // Aggregate sort columns are skipped.
 stCol= new StringTokenizer(sSortingOrder.trim(),":");
 
 while(stCol.hasMoreElements())
 	{// to check if the column has a function, first.
	 st = stCol.nextToken();
	 tmpCol = st.substring(0,st.lastIndexOf("."));
    	
        if(first)
		{ 
        	first = false;
        	
        	if(tmpCol.indexOf("Sum(") < 0 && tmpCol.indexOf("Avg(") < 0 && tmpCol.indexOf("Max(") < 0 && tmpCol.indexOf("Min(") < 0 && tmpCol.indexOf("Count(") < 0 )
        		{
        			sOrder += st.substring(0,st.lastIndexOf("."));
        		}
        }	
        else
        {
        	if(tmpCol.indexOf("Sum(") < 0 && tmpCol.indexOf("Avg(") < 0 && tmpCol.indexOf("Max(") < 0 && tmpCol.indexOf("Min(") < 0  && tmpCol.indexOf("Count(") < 0)
        	{
        		sOrder += ","+ st.substring(0,st.lastIndexOf("."));
        		}
        }
    }

 // The pattern is a regular expression whose dot matches any character, so "Expr" is removed
 // together with the character after it.
 sDisplayCol = sDisplayCol.replaceAll("Expr.","");
 sJoinCond = sJoinCond.replaceAll("Expr.","");
 sOrder = sOrder.replaceAll("Expr.","");
 sHavingCondition = sHavingCondition.replaceAll("Expr.","");
 sHavingCondition = sHavingCondition.trim();
 // A HAVING text that opens with AND, from an aggregate filter that was not the first, loses that
 // word here.
 if(!sHavingCondition.equals("") && sHavingCondition.length()>3 && sHavingCondition.substring(0,3).equals("AND"))
 {
	 sHavingCondition = sHavingCondition.substring(3);
 }
 
 sGrpCol = sGrpCol.replaceAll("Expr.","");
 
 // Entries written as "name AS alias" become "name alias", the form the ERDataBase parsing splits
 // on a space.
 sTableNames = sTableNames.replaceAll(" AS "," ");
 QueryFormatter Dao=new QueryFormatter();
 SelectMasterTypeCode cComboCode=new SelectMasterTypeCode();
 Vector TotalColumns =new Vector();
 Vector TotalDBCol=new Vector();  
 StringTokenizer sTokens=new StringTokenizer(sTableNames,",");
 String RepId="";
 String DerbyDisplay ="";
 String DerbyOrder ="";
 String DerbyJoin="";
 String DerbyFilCond ="";
 String pCond="";
 // For ERDataBase the column names in the display list, join, filter and sort order are replaced
 // by the database column names. Each table entry is read as name and alias, and its name gives
 // the report, section and list numbers for the field name and actual value lookup. Only pairs
 // whose field name is also a column of that table, per getColumns for dbId, are kept in
 // TotalDBCol as triples of alias, database column and actual column.
 if(dbType.equals("ERDataBase"))
 {
 
 //Collects alias, database column and actual column name of each table
 while(sTokens.hasMoreElements())
 {
  	String stable=(String)sTokens.nextElement();
  	StringTokenizer sTokens1=new StringTokenizer(stable," ");
  	String sElemt=(String)sTokens1.nextElement();
  	String Talias=(String)sTokens1.nextElement();
  	StringTokenizer sTable2=new StringTokenizer(sElemt,"_");
  	// The name is split on underscores four parts at a time, so any other count of parts raises
  	// NoSuchElementException and a non-numeric part raises NumberFormatException; TotalColumns is
  	// replaced on each pass, so only the last group's lookup is kept.
  	while(sTable2.hasMoreElements())
  	{
  		String sElem=(String)sTable2.nextElement();
  		 RepId=(String)sTable2.nextElement();
  		String  SId=(String)sTable2.nextElement();
  		String 	LId=(String)sTable2.nextElement();
  		
  		int iRepId=Integer.parseInt(RepId);
  		int iSId=Integer.parseInt(SId);
  		int iLId=Integer.parseInt(LId);
        TotalColumns =cComboCode.getComboValue("select fldname,actual_value from dbfields d,rt_multi_section_fields_m r where d.dbfid=r.dbfid and rep_id="+iRepId+" and list_id="+iLId+" and sec_id="+iSId) ;
  	}
  	// getColumns is read as triples of table, column name and type, hence the step of three.
  	Vector vColumn=Dao.getColumns(sElemt,dbId);
  	for(int k=0;k<TotalColumns.size();k=k+2)
	{
		String DColName=(String)TotalColumns.elementAt(k);
		String ColName=(String)TotalColumns.elementAt(k+1);
		for(int j=0;j<vColumn.size();j=j+3)
		  	{
		  		String DTable=(String)vColumn.get(j);
		  		String DFName=(String)vColumn.get(j+1);
		  		String DFType=(String)vColumn.get(j+2);
		  		if(DColName.equals(DFName) && sElemt.trim().equals(DTable))
		  		{
		  			TotalDBCol.add(Talias);
		  			TotalDBCol.add(DColName);
			  		TotalDBCol.add(ColName);
		  		}
		  	}
	}
 }
 
 // Each display entry is split at its first dot into alias and column. A plain column becomes
 // alias plus database column from the triple whose alias matches exactly and whose actual column
 // matches ignoring case; an entry with no matching triple adds nothing to DerbyDisplay.
 if(sDisplayCol!=null && !(sDisplayCol.equals("null")) &&  !(sDisplayCol.trim().equals("")))
 {
 StringTokenizer sDisplay = new StringTokenizer(sDisplayCol,",");
  while(sDisplay.hasMoreElements())
   {
	String sElem1=(String)sDisplay.nextElement();
  	String Alias=sElem1.substring(0,sElem1.indexOf("."));
  	String colname=sElem1.substring(sElem1.indexOf(".")+1,sElem1.length());
 	String EAlias = null;
 	  	// Entries holding an arithmetic sign are treated as expressions: split on spaces, each
 	  	// token with a dot renamed, and the tokens joined without spaces, so "T1.Qty * T1.Rate"
 	  	// becomes "T1.Q*T1.R" when the triples map Qty to Q and Rate to R.
 	  	if(colname.contains("*") || colname.contains("/") || colname.contains("-") || colname.contains("+"))
  		{
  			String sExpValue = sElem1;
  			String sExpVal = "";
  			String[] aExpr =  sExpValue.split(" ");
  			
  			for(int j=0;j<aExpr.length;j++)
  			{
  				String expval = aExpr[j];
  				if(expval.contains("."))
  					{
  						StringTokenizer sExpValue1 = new StringTokenizer(expval,".");
  						String sAlias = (String)sExpValue1.nextElement();
  						String sCol = (String)sExpValue1.nextElement();
  						for(int i=0;i<TotalDBCol.size();i=i+3)
  			  				{
	  			  				String sDAlias=(String)TotalDBCol.elementAt(i);
	  			  				String sDCol = (String)TotalDBCol.elementAt(i+1);
	  			  				String sColName=(String)TotalDBCol.elementAt(i+2);
	  			  				if(sCol.equalsIgnoreCase(sColName) && sDAlias.equals(sAlias))
	  			  					{
	  			  						expval = sAlias+"."+sDCol;
	  			  						break;
	  			  					}
  			  				}
  					}
  				if(sExpVal.equals(""))
  					sExpVal = expval;
  				else
  					sExpVal = sExpVal+expval;
  			}
  			
  			if(DerbyDisplay.equals(""))
  		  	{
  		    	DerbyDisplay = sExpVal;
  		    }
  		   	else DerbyDisplay += ","+ sExpVal;
  		}
  		else
  		{
	  		for(int p=0;p<TotalDBCol.size();p=p+3)
		  	{
	  			String DAlias=(String)TotalDBCol.elementAt(p);
	  			String DerbyCol = (String)TotalDBCol.elementAt(p+1);
	  			String ActCol=(String)TotalDBCol.elementAt(p+2);
	  			if(colname.equalsIgnoreCase(ActCol) && DAlias.equals(Alias))  	
	  				{
	  					if(DerbyDisplay.equals(""))
	  					{
	  						 DerbyDisplay=Alias+"."+DerbyCol;
	  					}
	  					else
	  					{
	  						DerbyDisplay+=","+Alias+"."+DerbyCol;
	  					} 
	  				}
	  		}
  		}
  }
}
 else
 {
 	sDisplayCol="";
 }
 // The join is renamed token by token on spaces, and tokens without a dot or without a matching
 // triple are kept; with an Equi join the first token gets WHERE, otherwise the join text later
 // serves as the FROM clause.
 if(sJoinCond!=null && !(sJoinCond.equals("null")) &&  !(sJoinCond.trim().equals("")))
 {
	 String[] sJCond=sJoinCond.split(" ");
	 for(int m=0;m<sJCond.length;m++)
	 {
		 String sElem1=sJCond[m];
		
		 if(sElem1.contains("."))
		 {
			 String Alias=sElem1.substring(0,sElem1.indexOf("."));
			 String colname=sElem1.substring(sElem1.indexOf(".")+1,sElem1.length());
			 for(int p=0;p<TotalDBCol.size();p=p+3)
			  	{
		  			String DAlias=(String)TotalDBCol.elementAt(p);
		  			String DerbyCol = (String)TotalDBCol.elementAt(p+1);
		  			String ActCol=(String)TotalDBCol.elementAt(p+2);
		  			if(colname.trim().equalsIgnoreCase(ActCol) && DAlias.equals(Alias.trim()))
		  				{
		  					 sElem1=Alias+"."+DerbyCol;
		  					 break;
		  				}
			  	}
		 }
		 if(DerbyJoin.equals(""))
		 {
			 if(sJoinType.equals("Equi"))
				 DerbyJoin="WHERE "+sElem1;
			 else
				 DerbyJoin = sElem1;
		 }
		 else
		 {
			 DerbyJoin+=" "+sElem1;
		 }
	 }
 }
 else
 {
	 sJoinCond = "";
 }
 // The filter has no WHERE word yet for this type and is renamed token by token. Its first token
 // gets AND when an Equi join already supplies WHERE, and WHERE when the join only forms the FROM
 // clause or there is no join.
 if(sFilterCondition!=null && !(sFilterCondition.equals("null")) &&  !(sFilterCondition.trim().equals("")))
 {
	 String[] sFil=sFilterCondition.split(" ");
	 for(int c=0;c<sFil.length;c++)
	 {
		 String sTok = sFil[c];
		 if(sTok.contains("."))
		 {
			 String fAlias=sTok.substring(0,sTok.indexOf("."));
			 String fcolname=sTok.substring(sTok.indexOf(".")+1,sTok.length());
			 for(int p=0;p<TotalDBCol.size();p=p+3)
			  	{
		  			String DAlias=(String)TotalDBCol.elementAt(p);
		  			String DerbyCol = (String)TotalDBCol.elementAt(p+1);
		  			String ActCol=(String)TotalDBCol.elementAt(p+2);
		  			if(fcolname.trim().equalsIgnoreCase(ActCol) && DAlias.equals(fAlias.trim()))
		  				{
		  					sTok=fAlias+"."+DerbyCol;
		  					break;
		  				}
			  	}
		 }
		 if(DerbyFilCond.equals(""))
		 {
			 if(!sJoinCond.equals(""))
			 {
				 if(sJoinType.equals("Equi"))
					 DerbyFilCond ="AND "+ sTok;
				 else
					 DerbyFilCond = "WHERE "+sTok;
			 }
			 else
			 {
				 DerbyFilCond ="WHERE "+ sTok;
			 }
		 }
		 else
		 {
			 DerbyFilCond+=" "+sTok;
		 }
	 }
 }

 /* Restricts the rows by the role of non-admin users -- Starts*/
 if(!(User.equals("1")) && !(RoleId.equals("Admin")))
 {
  String pSec="";
  StringTokenizer sToke=new StringTokenizer(sTableNames,",");
  String stable=(String)sToke.nextElement();
  StringTokenizer sTokens1=new StringTokenizer(stable," ");
  String sElemt=(String)sTokens1.nextElement();
  String Talias=(String)sTokens1.nextElement();
  sElemt.substring(0,sElemt.indexOf("_"));
  
  	String sElem=sElemt.substring(sElemt.indexOf("_")+1,sElemt.length());
  		 RepId=sElem.substring(0,sElem.indexOf("_"));
  		
  		int iRepId=Integer.parseInt(RepId);
  		
  		// Only a role code containing ':' limits rows: its first part selects the field through
  		// roleprefix (the part plus ':') for the report, and its second part is the value. A Text
  		// field gets a quoted value, any other type an unquoted one, so code "A:12" with numeric
  		// field F1 gives "T1.F1=12"; the condition joins the filter with AND or opens it with the
  		// same WHERE or AND choice as above.
  		String Rolecode=cComboCode.getComboValue1("select Role_Code from rt_model_role_m where User_Id="+User+" and Model_Id="+sModelId+" and Role_Code != 'Admin'"); 
  	   if(Rolecode.contains(":"))
  	   {
  	   StringTokenizer sTokens2=new StringTokenizer(Rolecode,":");
       String sElemt1=(String)sTokens2.nextElement();
       String Param=(String)sTokens2.nextElement();
       Vector vfield=cComboCode.getComboValue("select fldname,fldtype from dbfields where dbfid=(select DBFID from rt_multi_section_fields_m where roleprefix='"+sElemt1+":' and Rep_Id="+iRepId+")");
       String fieldId=(String)vfield.elementAt(0);
       String type=(String)vfield.elementAt(1);
       if(type.equals("Text"))
       {
       	pSec=Talias+"."+fieldId+"="+"'"+Param+"'";
       }
       else 
       {
       	pSec=Talias+"."+fieldId+"="+Param;
       }
       	if(DerbyFilCond.equals(""))
   		 {
   			 if(!sJoinCond.equals(""))
   			 {
   				 if(sJoinType.equals("Equi"))
   					 DerbyFilCond ="AND "+ pSec;
   				 else
   					 DerbyFilCond = "WHERE "+pSec;
   			 }
   			 else
   			 {
   				 DerbyFilCond ="WHERE "+ pSec;
   			 }
   		 }
   		 else
   		 {
   			 DerbyFilCond+=" AND "+pSec;
   		 }
   }
 }
/* Role restriction --Ends*/

if(sHavingCondition!=null && !(sHavingCondition.equals("null")) &&  !(sHavingCondition.trim().equals("")))
{
}
// Sort columns are renamed like the display list, and the first renamed entry gets ORDER BY
// because this type's sort text has no keyword yet; entries without a matching triple are dropped.
if(sOrder!=null && !(sOrder.equals("null")) &&  !(sOrder.trim().equals("")))
{  
	StringTokenizer sSort = new StringTokenizer(sOrder,",");
 	while(sSort.hasMoreElements())
 	{
	String sElem1=(String)sSort.nextElement();
	String Alias=sElem1.substring(0,sElem1.indexOf("."));
  	String colname=sElem1.substring(sElem1.indexOf(".")+1,sElem1.length());
  	String num = null;
 	String EAlias = null;
  		if(sElem1.contains("*") || sElem1.contains("/") || sElem1.contains("-") || sElem1.contains("+"))
  		{
  			String sExpValue = sElem1;
  			String sExpVal = "";
  			String[] aExpr =  sExpValue.split(" ");
  			
  			for(int j=0;j<aExpr.length;j++)
  			{
  				String expval = aExpr[j];
  				if(expval.contains("."))
  					{
  						StringTokenizer sExpValue1 = new StringTokenizer(expval,".");
  						String sAlias = (String)sExpValue1.nextElement();
  						String sCol = (String)sExpValue1.nextElement();
  						for(int i=0;i<TotalDBCol.size();i=i+3)
  			  				{
	  			  				String sDAlias=(String)TotalDBCol.elementAt(i);
	  			  				String sDCol = (String)TotalDBCol.elementAt(i+1);
	  			  				String sColName=(String)TotalDBCol.elementAt(i+2);
	  			  				if(sCol.equalsIgnoreCase(sColName) && sDAlias.equals(sAlias))
	  			  					{
	  			  						expval = sAlias+"."+sDCol;
	  			  						break;
	  			  					}
  			  				}
  					}
  				if(sExpVal.equals(""))
  					sExpVal = expval;
  				else
  					sExpVal = sExpVal+expval;
  			}
  			
  			if(DerbyOrder.equals(""))
  		  	{
  		    	DerbyOrder= "ORDER BY "+sExpVal;
  		    }
  		   	else DerbyOrder += ","+ sExpVal;
  		}
  		else
  		{
	  		for(int p=0;p<TotalDBCol.size();p=p+3)
		  	{
	  			String DAlias=(String)TotalDBCol.elementAt(p);
	  			String DerbyCol = (String)TotalDBCol.elementAt(p+1);
	  			String ActCol=(String)TotalDBCol.elementAt(p+2);
	  			if(colname.equalsIgnoreCase(ActCol) && DAlias.equals(Alias))  	
	  				{
	  					if(DerbyOrder.equals(""))
	  					{
	  						DerbyOrder="ORDER BY "+Alias+"."+DerbyCol;
	  					}
	  					else
	  					{
	  						DerbyOrder+=","+Alias+"."+DerbyCol;
	  					}
	  				}
		  	}
 		}
 	}	
}
else
{
	sOrder = "";	
}
 }

        	 if(!(sHavingCondition.trim().equals("")))
               	{
                    sHavingCondition=" Having "+sHavingCondition;
                }

       		 // The statement is put together as Select, columns, FROM, tables, join, filter,
       		 // HAVING and order; where a join exists whose type is not Equi, the join text stands
       		 // in place of the table list after FROM.
       		 if (dbType.equals("Oracle"))
            { 
        		fQuery = "Select "+sDisplayCol+" FROM "+sTableNames.trim()+" "+sJoinCond.trim()+" "+sFilterCondition+" "+sHavingCondition+" "+sOrder;
            }
		 else if(dbType.equals("ERDataBase"))
		 {
			 if(!sJoinCond.equals(""))
		 	 {
				 if(sJoinType.equals("Equi"))
					 fQuery = "Select "+DerbyDisplay+" FROM "+sTableNames.trim()+" "+DerbyJoin.trim()+" "+DerbyFilCond+" "+sHavingCondition+" "+DerbyOrder;
	    		 else
				    fQuery = "Select "+DerbyDisplay+" FROM "+DerbyJoin.trim()+" "+DerbyFilCond+" "+sHavingCondition+" "+DerbyOrder;
		 	 }
			 else
			 {
				 fQuery = "Select "+DerbyDisplay+" FROM "+sTableNames.trim()+" "+DerbyJoin.trim()+" "+DerbyFilCond+" "+sHavingCondition+" "+DerbyOrder;
			 }
		 }
		 else if(dbType.equals("SQLSERVER"))
		 {
			 if(!sJoinCond.equals(""))
		 	 {
				 if(sJoinType.equals("Equi"))
				 {
					 fQuery = "Select "+sDisplayCol+" FROM "+sTableNames.trim()+" "+sJoinCond.trim()+" "+sFilterCondition+" "+sHavingCondition+" "+sOrder;
				 }
	    		 else
				 {
				    fQuery = "Select "+sDisplayCol+" FROM "+sJoinCond.trim()+" "+sFilterCondition+" "+sHavingCondition+" "+sOrder;
			  	 }
		 	 }
			 else
			 {
				 fQuery = "Select "+sDisplayCol+" FROM "+sTableNames.trim()+" "+sJoinCond.trim()+" "+sFilterCondition+" "+sHavingCondition+" "+sOrder;
			 }
		 }
		 
          System.out.println("fQuery****************"+fQuery);
	                // Range filters are listed first in form order, and the others follow in
	                // reverse form order because they fill the array from its end: range flags
	                // 1,0,1,0 give the order 0,2,3,1.
	                arrParam=new ArrayList();
	               	    	if(sFilterCols!=null && sFilterCols.length >0)
		      				{   	    		
		               	    	int[] paramOrder=new int[sFilterCols.length];
		               	    	int j=0,k=sFilterCols.length-1;
		               	    	
		               	    	//Range parameters come first, the others are filled in from the end
		               	    	for(int i=0;i<sFilterCols.length;i++)
		               	    	{
		               	    			if((sRangeReqd[i]).equals("1"))
		               	    			{
		               	    				paramOrder[j]=i;
		               	    				j++;
		               	    			}
		               	    			else
		               	    			{
		               	    				paramOrder[k]=i;
		               	    				k--;
		               	    			}
		               	    	}
	               	    	try
							{
			               	 	makeConnection();
								stat=con.createStatement();
				               	String sParam="";
								
		               		for(int i=0;i<sFilterCols.length;i++)
		               		{
		               			j=paramOrder[i];
		               			sParam="";
			                		// The label is the function column text when one is given,
			                		// else the column's display name for this model, user and
			                		// preference, falling back to the column name when that is
			                		// null, blank or "null"; with no row it stays empty.
			                		if(sFunctionCols[j]!=null && !(sFunctionCols[j].equals("null")) &&  !(sFunctionCols[j].trim().equals("")))
			                		{
			                			sParam=sFunctionCols[j].trim();
			                		}
			                		else
			                		{
			                			pstat = con.prepareStatement("Select Display_Name FROM RT_Data_Model_Col_Users_M where Model_id =? And User_Id =? And User_Pref_Id=? And Alias_Name= ? And Column_Name = ? ");
			                			pstat.setInt(1, iModelId);
			                			pstat.setInt(2, iUserId);
			                			pstat.setInt(3, iPrefId);
			                			pstat.setString(4, String.valueOf(sFilterTables[j]));
			                			pstat.setString(5, String.valueOf(sFilterCols[j]));
			                			rs = pstat.executeQuery();
			                			if(rs.next())
			                			{
			                				sParam = rs.getString("Display_Name");
			                				if(sParam == null || sParam.equals("null") || sParam.trim().equals(""))
			                        		{ sParam =sFilterCols[j]; }
			                			}
			                			rs.close();
			                			pstat.close();
			                		}
			                			// Only filters whose FIL_REQ is "1" get lines: a range
			                			// gives a From and a To line, and any syntax but Select
			                			// gives "label syntax value". Errors in this loop are
			                			// logged and the lines already collected are kept.
			                			if(sFilDisplayReq[j].trim().equals("1"))
			                		{
				                		if((sRangeReqd[j]).equals("1"))
				                		{
				                				arrParam.add("From "+sParam+": "+sRange1[j].trim());
				                				arrParam.add("To "+sParam+": "+sRange2[j].trim());
				                		}
				                		else if(!(sSqlSyntax[j]).equals("Select"))
				                		{
				                				arrParam.add(sParam+" "+sSqlSyntax[j]+" "+sRange1[j].trim());
				                		}
			                		}
		               		}
		               			}
			                	catch (Exception e3)
								{
									e3.printStackTrace();
									System.out.println("sss"+e3.getMessage());
								}
								finally
								{
									releaseConnection();
								}
		               	 }
               	        
		                  	    	// The run date uses the pattern from the first row of
		                  	    	// RT_Bank_Parameters_M, or dd-MMM-yyyy when the table is
		                  	    	// empty; a failure such as an invalid pattern is logged and no
		                  	    	// Run Date line is added.
		                  	    	if(iRunDtReq==1)
		               	    	{
		               	    		String dateFormat;
		               	    		try
									{
		               	    			makeConnection();
		               	    			stat=con.createStatement();
		               	    			rs=stat.executeQuery("Select DatesFormat from RT_Bank_Parameters_M");
		               	    			
		               	    			if(rs.next())
		               	    		    {
		               	    				dateFormat=rs.getString("DatesFormat").trim();
		               	    		    }
		               	    			else
		               	    			{
		               	    				dateFormat="dd-MMM-yyyy";
		               	    			}
		               				
		               	    			rs.close();	           		    		
		                 				SimpleDateFormat sdf=new SimpleDateFormat(dateFormat);
		                              	
		               	    			String str=sdf.format(new java.util.Date()).toString();
		               	    			
		               	    			arrParam.add("Run Date: "+str);
		               	    			releaseConnection();
									}
		               	    		catch(Exception ee)
									{
		               	    			System.out.println(ee.getMessage());
		               	    			releaseConnection();
		               			}   
		               	    	}
		               	   
		               	    	// The data processor receives the lines, the query and the raw
		               	    	// display order still carrying its suffixes; the identifiers and
		               	    	// the display column count travel in the forward path's query
		               	    	// string.
		               	    	request.setAttribute("arParam",arrParam);
		               	    	request.setAttribute("fQuery",fQuery);
		               	    	request.setAttribute("sDisplayCol",sDisplayOrder);
		               	    	RequestDispatcher dispatcher =getServletContext().getRequestDispatcher("/servlet/BI_DataProcessor?model_id="+sModelId+"&builder_id="+sBuilderId+"&pref_id="+sPrefId+"&number_cols="+iCountToken+"&user_id1="+sUserId);
		               	    	dispatcher.forward(request, response);
       	 }
       catch(Exception e)
       			{
       				System.out.println("Exception raised from display page:::"+e);
       				// Once headers have been sent the response is left as it is; otherwise the
       				// client gets status 500.
       				if(!response.isCommitted())
       				{
       					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
       				}
       			}
      	}
	/**
	 * Stores a report tool connection in the shared con field; the helpers call this first and
	 * releaseConnection in their finally blocks.
	 */
	private void makeConnection()
       	{
          con =userCon.getReportToolConnection();
       	}
	private void releaseConnection()
           {
              // Hands the shared connection back to the cConnection object it came from.
              userCon.releaseConnection(con);
           }
    /**
     * Writes the report settings in one statement built as SQL text. With flag "true" every row
     * for the model, user and preference is deleted and a new row with this builder id is
     * inserted; otherwise the row with this builder id is updated. Errors are logged and not
     * rethrown, so displayPage continues even when nothing was saved.
     */
    public void insertReportDetails(int iBuilderId,int iModelId,int iPrefId,int iUserId,int iVersion,String sDsplyOrder,String sReportName,String sBrkOnCols,String sPgTtlCols,String sGrsTtlCols,String sSubTtlCols,int iSubSubTtl,int iRowPerPage,String sFilterCondition,int iSlNoReq,String sRptFormat,String sSrtngOrdCols,int iRunDateReq,String sFlag)
    	{
    		try
    			{	
    				makeConnection();
                	stat=con.createStatement();
                	
                	//Escape the quotes of the values that are not escaped by the caller
                	if(sReportName!=null)
                		sReportName=sReportName.replace("'","''");
                	if(sFilterCondition!=null)
                		sFilterCondition=sFilterCondition.replace("'","''");
                	if(sBrkOnCols!=null)
                		sBrkOnCols=sBrkOnCols.replace("'","''");
                	if(sSubTtlCols!=null)
                		sSubTtlCols=sSubTtlCols.replace("'","''");
                	if(sRptFormat!=null)
                		sRptFormat=sRptFormat.replace("'","''");
                	
                	if(sFlag.trim().equals("true"))
                	{
                		stat.executeUpdate("Delete From RT_Report_Builder_M Where Model_id ="+iModelId+" And User_Id ="+iUserId+" And User_Pref_Id="+iPrefId+"");
	                	
                		// Text values are placed in single quotes; the display order, page total,
                		// gross total and sorting lists arrive from displayPage with their quotes
                		// already doubled.
                		insertStatement="insert into RT_Report_Builder_M(Builder_Id,Model_Id,User_Id,User_Pref_Id,Version_Id, Report_Name,Break_On_Cols,Display_Order,PageTotal_Cols,GrossTotal_Cols,SubTotal_Cols,SubSubTotal,Row_Per_Page,Filter_Condition,Serial_No_Required,Report_Format,Sorting_Order_Cols,Print_ReportDate)  values("+iBuilderId+","+iModelId+","+iUserId+","+iPrefId+","+iVersion+",'"+sReportName+"','"+sBrkOnCols+"'"+" ,'"+sDsplyOrder+"','"+sPgTtlCols+"','"+sGrsTtlCols+"','"+sSubTtlCols+"',"+iSubSubTtl+""+" ,"+iRowPerPage+",'"+sFilterCondition+"',"+iSlNoReq+",'"+sRptFormat+"','"+sSrtngOrdCols+"',"+iRunDateReq+")";
                		System.out.println("insertStatement::::::::::::::::::"+insertStatement);
                	}
                	else
                	{
                		insertStatement="update RT_Report_Builder_M set Model_Id="+iModelId+",User_Id="+iUserId+",User_Pref_Id="+iPrefId+",Version_Id="+iVersion+",Report_Name='"+sReportName+"',Break_On_Cols='"+sBrkOnCols+"',Display_Order='"+sDsplyOrder+"',PageTotal_Cols='"+sPgTtlCols+"',GrossTotal_Cols='"+sGrsTtlCols+"',SubTotal_Cols='"+sSubTtlCols+"',SubSubTotal="+iSubSubTtl+",Row_Per_Page="+iRowPerPage+",Filter_Condition='"+sFilterCondition+"',Serial_No_Required="+iSlNoReq+",Report_Format='"+sRptFormat+"',Sorting_Order_Cols='"+sSrtngOrdCols+"',Print_ReportDate="+iRunDateReq+" where Builder_Id="+iBuilderId +"";                		
                	}
                	
                	stat.executeUpdate(insertStatement);
      			    stat.close();
      			}
       		catch(Exception e)
       			{    			
       				System.out.println("insertReportDetails()::::"+e);
       			}
       		finally
       			{
       				releaseConnection();
       			}
    	}	
    /**
     * Inserts one filter row through a prepared statement. String.valueOf turns a null argument
     * into the text "null", so a filter without a function column is stored with that text. Errors
     * are logged and not rethrown.
     */
    public void insertFilterDetails(int iBuilderId,String sTableName,String sColName,String sFColName,String sSyntax,int iRangeReqd,String sRange1,String sRange2,String sFlag,int iDFilReq)
    	{
    		try
    			{	
    					System.out.println("All data->"+iBuilderId+"+"+sTableName+"+"+sColName+"+"+sFColName+"+"+sSyntax+"+"+iRangeReqd+"+"+sRange1+"+"+sRange2+"+"+sFlag+"+"+iDFilReq);    					
    						makeConnection();
        					stat=con.createStatement();
                            insertStatement="insert into RT_Report_Builder_FilterInfo_M(Builder_Id,Table_Name,Col_Name,FCol_Name,Sql_Syntax,Range_Required,value1,value2,Display_Req) values(?,?,?,?,?,?,?,?,?)";
                            System.out.println("BiQuery Generator"+insertStatement);
                            pstat=con.prepareStatement(insertStatement);
                            pstat.setInt(1, iBuilderId);
                            pstat.setString(2, String.valueOf(sTableName));
                            pstat.setString(3, String.valueOf(sColName));
                            pstat.setString(4, String.valueOf(sFColName));
                            pstat.setString(5, String.valueOf(sSyntax));
                            pstat.setInt(6, iRangeReqd);
                            pstat.setString(7, String.valueOf(sRange1));
                            pstat.setString(8, String.valueOf(sRange2));
                            pstat.setInt(9, iDFilReq);
                            pstat.executeUpdate();
                            pstat.close();
                            stat.close(); 
           		}
           		catch(Exception e)
           			{    			
           				System.out.println("From insertFilterDetails::::"+e);
           			}
           		finally
           			{
           			releaseConnection();
           			}
    	}
    /**
     * Removes every filter row of the builder so that displayPage can insert the current set;
     * errors are only logged.
     */
    public void deleteFilterDetails(int iBuilderId)
    	{
        	try
            	{
        			makeConnection();
        			sQuery = "delete from RT_Report_Builder_FilterInfo_M where builder_id="+iBuilderId+""; 
        			stat = con.createStatement(); 
        			stat.executeUpdate(sQuery); 
        		}
          	catch(Exception e)
        		{
           			System.out.println("Exception raised from deleteFilterDetails:::"+e);
        		}
        	finally
        		{
        			releaseConnection();
        		}
    	}

    /**
     * Returns a hashtable keyed by display name (or column name when there is none) of the
     * columns having a model function, holding the aggregate functions and the function code.
     */
    public Hashtable getFunctionValues(String modelId,String userId,String userPrefId)
    {
    	Hashtable ht= new Hashtable();
    try
    {
		makeConnection();
		sQuery="select column_name,display_name,model_function from rt_data_model_col_users_m where model_id="+modelId+" and user_id="+userId+" and user_pref_id="+userPrefId;

		stat = con.createStatement();
	    rs = stat.executeQuery(sQuery);
	   while(rs.next())
	    {
	    	String Display_Name=rs.getString(2);
	    	
	    	// Rows whose model function is null, empty or "select" in any case get no entry.
	    	if(rs.getString(3)==null||rs.getString(3).equalsIgnoreCase("select")||rs.getString(3).equals(""))
 	    	{
	    		continue;
	    	}
	    	else
	    	{
	    	// Three Aggregatefunctions objects are built from the same code converted by
	    	// BI_Constants and kept at indices 0 to 2 of the list.
	    	Aggregatefunctions aggr_fn=new Aggregatefunctions(BI_Constants.AggregateStr2NumMapping(rs.getString(3)));
	    	Aggregatefunctions aggr_fn_PT=new Aggregatefunctions(BI_Constants.AggregateStr2NumMapping(rs.getString(3)));
	    	Aggregatefunctions aggr_fn_GT=new Aggregatefunctions(BI_Constants.AggregateStr2NumMapping(rs.getString(3)));
	    	List agg_list=new ArrayList(3);
	    	agg_list.add(0,aggr_fn);
	    	agg_list.add(1, aggr_fn_PT);
	    	agg_list.add(2, aggr_fn_GT);
	    	String fun=rs.getString(3);
	    	// Index 3 gets a short code: Sum becomes S, Average A and Count C, while Min, Max and
	    	// any other name stay as stored.
	    	if(fun.equals("Sum")){
	    			fun="S";
	    	}
	    	else{
	    		if(fun.equals("Average")){
	    		fun="A";
	    		}
	    		else{
	    			if(fun.equals("Min")){
		    		fun="Min";
	    			}
	    			else{
	    				if(fun.equals("Max")){
	    					fun="Max";
	    				}
	    				else{
	    				if (fun.equals("Count")){
	    				    fun="C";	
	    				}
	    			}}
	    		}
	    	}
	    	
	    agg_list.add(3,fun);
	    // The key is the display name when present and the column name otherwise; a later row with
	    // the same key replaces the earlier entry. On an SQLException the entries read so far are
	    // returned.
	    if(Display_Name!=null&&!Display_Name.equalsIgnoreCase("")){
	    	ht.put(rs.getString(2), agg_list);
	    	}
	    else{
	    	ht.put(rs.getString(1), agg_list);
	    	}
	    	}
	    }
    }catch(SQLException e)
    {
    	System.out.println("Exception raised when getting the function value: In Servlet BI_QueryGenerator "+e);
    }
    finally
    {
    	releaseConnection();
    }
    return ht;
    }
    
    /**
     * Appends the 23 columns of each matching row in select order, so row r sits at positions 23r
     * to 23r+22; the list is a field and is not cleared here, so rows from earlier calls stay in
     * front.
     */
    public ArrayList getExistingModelValues(int iModelId,int iUserID,int iPref_id)
    {
    try
    {
		makeConnection();
	    sQuery="select Model_Id,User_Id,User_Pref_Id,Table_Name,Column_Name,Display_Name,Data_Type,Filters_Req_Admin,Filters_Req_User,Model_Function,Float_Prefix,Float_Suffix,Float_Decimal, Float_Precision,Hide_Zero,Negative_Values_Red,Number_Format,Negative_Values_Display,String_Format,Null_Values,Column_Selection,Version_No,Rep_Query from rt_data_model_col_users_m where model_id=? and user_id=? and user_pref_id=?";
	    pstat=con.prepareStatement(sQuery);
	    pstat.setInt(1, iModelId);
	    pstat.setInt(2, iUserID);
	    pstat.setInt(3, iPref_id);
	    rs=pstat.executeQuery();
	    while(rs.next())
	    {	
		arExistingModelVals.add(rs.getString(1));
		arExistingModelVals.add(rs.getString(2));
		arExistingModelVals.add(rs.getString(3));
		arExistingModelVals.add(rs.getString(4));
		arExistingModelVals.add(rs.getString(5));
		arExistingModelVals.add(rs.getString(6));
		arExistingModelVals.add(rs.getString(7));
		arExistingModelVals.add(rs.getString(8));
		arExistingModelVals.add(rs.getString(9));
		arExistingModelVals.add(rs.getString(10));
		arExistingModelVals.add(rs.getString(11));
		arExistingModelVals.add(rs.getString(12));
		arExistingModelVals.add(rs.getString(13));
		arExistingModelVals.add(rs.getString(14));
		arExistingModelVals.add(rs.getString(15));
		arExistingModelVals.add(rs.getString(16));
		arExistingModelVals.add(rs.getString(17));
		arExistingModelVals.add(rs.getString(18));
		arExistingModelVals.add(rs.getString(19));
		arExistingModelVals.add(rs.getString(20));
		arExistingModelVals.add(rs.getString(21));
		arExistingModelVals.add(rs.getString(22));
		arExistingModelVals.add(rs.getString(23));
	  }
    }
    catch(Exception e)
    		{
    			System.out.println("ExistingModelValues:::"+e);
    		}
    finally
    	{
			releaseConnection();
    	}
    	return arExistingModelVals;
    }
 }
