/*
 * Builds an XQuery over a saved report XML document, runs it with Saxon against the file given to
 * the constructor, and flattens the matching FIELD results into one list. The flag picks the
 * output: FP gives name/value pairs, FC gives name-suffix/value pairs for fields without a total
 * type, and MS gives bare values. colList is a comma-separated set of name fragments that become
 * an ends-with or contains filter on each FIELDID NAME. The constructor creates the processor and
 * the source once, and every getXMLResult call compiles its own query and builds the document tree
 * again from that source.
 */
package com.brivelio;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Configuration;
import net.sf.saxon.om.DocumentInfo;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.query.DynamicQueryContext;
import net.sf.saxon.query.QueryProcessor;
import net.sf.saxon.query.QueryResult;
import net.sf.saxon.query.StaticQueryContext;
import net.sf.saxon.query.XQueryExpression;

public class NewGetXMLData
{
	/**
	 * The processor is created in the constructor over this static context, and getXMLResult uses
	 * it to compile each query.
	 */
	private QueryProcessor		xquery = null;
	private StaticQueryContext	staticContext = null;
	private DynamicQueryContext	dynamicContext = null;
	/**
	 * Points at the XML file path given to the constructor, and buildDocument reads it on each
	 * getXMLResult call.
	 */
	private StreamSource		sStream = null;
	private QueryResult			QueryResult = null;
	private DocumentInfo		DocumentInfo = null;
	private int					curindex = 0;
	private int					curPage = 1;
	private String				filePath = null;

	public NewGetXMLData( String filePath ) {

		this.staticContext = new StaticQueryContext( new Configuration() );
		this.xquery = new QueryProcessor( staticContext );
		this.sStream = new StreamSource( filePath );

	}

	// doubles apostrophes so the value stays inside a single-quoted XQuery literal
	private static String escapeXQueryLiteral( String value )
	{
		// Example: the value O'Neil becomes O''Neil, which XQuery reads back as a single
		// apostrophe.
		return value == null ? null : value.replace( "'", "''" );
	}

	// reads the next "~"-separated field from a tokenizer that returns delimiters, so empty fields stay in place
	private static String nextField( StringTokenizer token )
	{
		// When the tokens run out, the field is empty, so a short row still yields a name, a value
		// and a type.
		if( !token.hasMoreTokens() )
			return "";
		String t = token.nextToken();
		// A delimiter here means two '~' were adjacent, so the field is empty. Only that one
		// delimiter is consumed, so the next call starts at the following field; "A~~B" reads as
		// "A", "", "B".
		if( t.equals( "~" ) )
			return "";
		// Consumes the '~' that ends a non-empty field, so the next call starts on the next field.
		if( token.hasMoreTokens() )
			token.nextToken();
		return t;
	}
	
	/**
	 * Each colList entry is pasted into the query as a raw XQuery expression, so string fragments
	 * must carry their own quotes, as in "'_2N'". SectionCode and ListCode go inside quoted
	 * literals, which is why they are escaped first.
	 */
	public ArrayList getXMLResult( String SectionCode , String ListCode , String sFlag , String GroupByCol , String colList , String sLabel_Legend )
	{
		ArrayList	arrXMLData = new ArrayList();
		String mCond="";
		int pageSecurity=0;
		String sQuery = "";
		SectionCode = escapeXQueryLiteral( SectionCode );
		ListCode = escapeXQueryLiteral( ListCode );

		try{
			// Case 0 matches SECTION and LIST by their @XMLID attributes. Case 1 matches a flat
			// SECTION by the SECID, LISTID, FIELDTYPE and LISTTYPE attributes.
			switch(pageSecurity){

			case 0  :{
				if(sFlag.trim().equals("FP")){

					// Example: colList "'_2N','_3N'" gives mCond
					// "ends-with(string($e/@NAME),'_2N') or ends-with(string($e/@NAME),'_3N')".
					String s []=colList.split(",");
					
					for(int i=0;i<s.length;i++){
						if(i==0)
						mCond="ends-with(string($e/@NAME),"+s[i]+")";
						else
						mCond+=" or ends-with(string($e/@NAME),"+s[i]+")";
					}

					//actual fixed page records as xml with attribute name and value
					sQuery = "for $b in /XMLSAVE/DATAINFORMATION/SECTION " +
							"for $e in $b/LIST[@XMLID='"+ListCode+"']/XMLDETAILS/FIELDID " +
							"where $b/@XMLID='"+SectionCode+"' and $b/LIST/@XMLID='"+ListCode+"' and ( "+mCond+") " +
							"return <FIELD> {string($e/@NAME)}~{string($e) } </FIELD>";
				}
				//also for the calculated fixed page, same method
				else if(sFlag.trim().equals("FC")){

					String s []=colList.split(",");
					
					for(int i=0;i<s.length;i++){
						if(i==0)
						mCond="ends-with(string($e/@NAME),"+s[i]+")";
						else
						mCond+=" or ends-with(string($e/@NAME),"+s[i]+")";
					}

					// Same filter as FP, but each FIELD also carries TOTALTYPE as a third '~'
					// part, which the FC reader uses to drop total rows.
					sQuery = "for $b in /XMLSAVE/DATAINFORMATION/SECTION " +
					"for $e in $b/LIST[@XMLID='"+ListCode+"']/XMLDETAILS/FIELDID " +
					"where $b/@XMLID='"+SectionCode+"' and $b/LIST/@XMLID='"+ListCode+"' and ( "+mCond+") " +
					"return <FIELD> {string($e/@NAME)}~{string($e) }~{string($e/@TOTALTYPE ) } </FIELD>";
			    }
				else if(sFlag.trim().equals("MS")){
					String s []=colList.split(",");

					for(int i=0;i<s.length;i++){
						// Uses contains instead of ends-with, so a fragment matches anywhere in
						// the field name.
						if(i==0)
						mCond="contains(string($e/@NAME),"+s[i]+")";
						else
						mCond+=" or contains(string($e/@NAME),"+s[i]+")";
					}
					
					String sPath="$b/LIST";
					// Example: GroupByCol "ddate;hour" gives sPath
					// "$b/LIST/DDATE/HOUR/XMLDETAILS/FIELDID".
					if(GroupByCol.indexOf(";")!=-1){
							String[] result=GroupByCol.split(";");
	
							for(int nj=0;nj<result.length;nj++)
								sPath+="/"+result[nj].toUpperCase();
							sPath+="/XMLDETAILS/FIELDID";
					}else
						sPath+="/"+GroupByCol.toUpperCase()+"/XMLDETAILS/FIELDID";

					// the requested list of the requested section only
					String sList="/XMLSAVE/DATAINFORMATION/SECTION[@XMLID='"+SectionCode+"']/LIST[@XMLID='"+ListCode+"']";
					// the labels: those of the first group, or of every row when the list has no group-by field
					if(sLabel_Legend.trim().equalsIgnoreCase("xALabel") && !GroupByCol.equals("")){
						// Example: GroupByCol "ddate;hour" turns into the path segment DDATE/HOUR.
						// The query takes the first group's @XMLID as $c and returns the value of
						// each matching FIELDID whose NAME also contains $c.
						sQuery ="let $b :="+sList+"//" +GroupByCol.toUpperCase().replace(';','/')+"/@XMLID for $c in $b[1]" +
								" for $e in "+sList+"//FIELDID where ("+mCond+") " +
										"and (contains(string($e/@NAME),$c)) return <FIELD> {string($e)} </FIELD>";
					}else{
						// Returns only the FIELDID values, without names, for every matching field
						// in the chosen list.
						sQuery = "for $e in "+sList+"//XMLDETAILS/FIELDID where ("+mCond+") return <FIELD>  {string(($e))} </FIELD>";
					}
					
				}	
			}
				break;
			case 1  :{
				
				if(sFlag.trim().equals("FP")){
					String s []=colList.split(",");
					for(int i=0;i<s.length;i++){
						if(i==0)
						mCond="ends-with(string($c/@NAME),"+s[i]+")";
						else
						mCond+=" or ends-with(string($c/@NAME),"+s[i]+")";
					}
				// Selects the fields of sections marked ACTUAL and FIXEDPAGE and returns
				// name~value.
				sQuery="for $b in /XMLSAVE/DATAINFORMATION/SECTION,$c in $b/FIELDID " +
						"where  $b/@SECID = '"+SectionCode+"' and $b/@LISTID = '"+ListCode+"'  " +
						"and $b/@FIELDTYPE='ACTUAL' and $b/@LISTTYPE='FIXEDPAGE'  " +
						"return <FIELD>{string($c/@NAME)}~{string($c)}</FIELD> ";

				} else if(sFlag.trim().equals("FC")){
					String s []=colList.split(",");				
					
					for(int i=0;i<s.length;i++)
					 {
						if(i==0)
						mCond="ends-with(string($c/@NAME),"+s[i]+")";
						else
						mCond+=" or ends-with(string($c/@NAME),"+s[i]+")";
					 }
				// Restricts to FIXEDCOLUMN lists and adds TOTALTYPE as a third part, matching the
				// FC reader below.
				sQuery="for $b in /XMLSAVE/DATAINFORMATION/SECTION,$c in $b/FIELDID " +
				"where  $b/@SECID = '"+SectionCode+"' and $b/@LISTID = '"+ListCode+"' " +
				" and $b/@FIELDTYPE='ACTUAL' and $b/@LISTTYPE='FIXEDCOLUMN' and ( "+mCond+")  " +
				"return <FIELD>{string($c/@NAME)}~{string($c)}~{string($c/@TOTALTYPE )}</FIELD>";				
				 
				}	
				else if(sFlag.trim().equals("MS")){
					String s []=colList.split(",");
					for(int i=0;i<s.length;i++){

						if(i==0)
						mCond="contains(string($c/@NAME),"+s[i]+")";
						else
						mCond+=" or contains(string($c/@NAME),"+s[i]+")";
					}


				// Restricts to MULTISECTION lists and returns name~value~TOTALTYPE for each
				// matching field.
				sQuery="for $b in  /XMLSAVE/DATAINFORMATION/SECTION,$c in $b/FIELDID " +
				"where  $b/@SECID = '"+SectionCode+"' and $b/@LISTID = '"+ListCode+"' " +
				" and $b/@FIELDTYPE='ACTUAL' and $b/@LISTTYPE='MULTISECTION'  and ( "+mCond+" )" +
				"return <FIELD>{string($c/@NAME)}~{string($c)}~{string($c/@TOTALTYPE )}</FIELD> ";

				}
			}
			break;
		}
				 System.out.println("XML Query: " + sQuery );

				// The query is compiled on every call because its text depends on the arguments.
				XQueryExpression exp = xquery.compileQuery( sQuery );
				DynamicQueryContext dynamicContext = new DynamicQueryContext();
				dynamicContext.setContextNode( xquery.buildDocument( sStream ) );
				// The query is evaluated once into a list for logging, then again through the
				// iterator that the readers below walk.
				List list = exp.evaluate( dynamicContext );
				System.out.println( "There are " + list.toString() + " FIELDID" );
				SequenceIterator books = exp.iterator( dynamicContext );

				if(sFlag.trim().equals("FP")){
					//read data
					NodeInfo bookData;
					while( (bookData = (NodeInfo)books.next()) != null )
					{
 						// Splits on '~' without returning delimiters. "CALLS_2N~15" adds
 						// "CALLS_2N" and then "15". A row with no value part adds an empty value.
 						StringTokenizer token = new StringTokenizer(bookData.getStringValue(),"~");

						String name;
						String value;
						while (token.hasMoreElements()) {
							 name = (String) token.nextElement();
							 value="";
							if(token.hasMoreElements()){
								value = (String) token.nextElement();
							}
							 arrXMLData.add(name.trim() );
							 arrXMLData.add(value);
						}
					}
				}//data finished
				if(sFlag.trim().equals("FC")){
					//read data
					NodeInfo bookData;
					while( (bookData = (NodeInfo)books.next()) != null )
					{
 						// Delimiters are returned so nextField can keep empty fields in position.
 						// "X_2N~42~" yields name "X_2N", value "42" and an empty type.
 						StringTokenizer token = new StringTokenizer(bookData.getStringValue(),"~",true);

						String name; String value; String fType;
						while (token.hasMoreElements()) {
							 name = nextField(token);
							 value="";
							 fType="";
							
							if(token.hasMoreElements()){
								value = nextField(token);
							}
							if(token.hasMoreElements()){
								fType = nextField(token);
							}
							
							// Keeps only fields with an empty TOTALTYPE, so total rows are left
							// out of the list.
							if (fType.trim().equals("")){
								String x=name=name.trim(); 
								// Keeps the name from its last underscore onward, so "CALLS_2N"
								// becomes "_2N".
								name=name.substring(name.lastIndexOf("_"));
														 arrXMLData.add(name.trim() );
							 arrXMLData.add(value);
							}
						}
					}
	
				}

				if(sFlag.trim().equals("MS")){
					//read data
					NodeInfo bookData;
					while( (bookData = (NodeInfo)books.next()) != null )
					{
						
						System.out.println("bookData.getStringValue():  "+ bookData.getStringValue()	);
						
						// MS results are added as whole strings, one list entry per FIELD.
						arrXMLData.add(bookData.getStringValue());
					}//data finished
				}
			}
			catch ( Exception e ) {
						// Any query or parse failure is printed, and the method still returns
						// whatever entries were collected before it.
						e.printStackTrace();

				}
				System.out.println("GetXMLData:arrXMLData:  "+arrXMLData);
				return 	arrXMLData;	
	}
		
	public static void main(String args[]){
		
		NewGetXMLData query = new NewGetXMLData("C:\\EvnelioOutput\\XML\\Call_arrival_Hour_Wise_48_2006-03-16_1_4_1_V1.xml");
		
		ArrayList tb = new ArrayList();
		
		String grpByCol="DDATE";
		
		// The quoted fragment '_2N' matches every FIELDID whose NAME contains _2N, with DDATE as
		// the group path.
		tb=query.getXMLResult("Section1","List1","MS",grpByCol,"'_2N'","sLegends" );
		
	}	
	}
