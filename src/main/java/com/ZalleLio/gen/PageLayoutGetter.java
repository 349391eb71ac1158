/*
 * Runs an XQuery over an XML file with Saxon and adds the string value of each result node to the
 * caller's list, splitting ':'-separated values into separate entries. The return value reports
 * whether any value was already in the list. The Saxon configuration and query processor are built
 * once in the constructor and reused for every call.
 */
package com.ZalleLio.gen;

import com.ZalleLio.exception.GetPageLayOutException;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Configuration;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.query.DynamicQueryContext;
import net.sf.saxon.query.QueryProcessor;
import net.sf.saxon.query.StaticQueryContext;
import net.sf.saxon.query.XQueryExpression;

public class PageLayoutGetter {
	QueryProcessor xquery=null;
	Configuration config=null;
	StaticQueryContext staticContext=null;
	
	public PageLayoutGetter()
	{
        config = new Configuration();
        staticContext = new StaticQueryContext(config);
        xquery = new QueryProcessor(staticContext);
	}
	public boolean getPageLayoutList(ArrayList arLayoutList,String Query,String listType,String fileName) throws GetPageLayOutException,Exception
	{
		boolean repetitionFlag = false;
		try
		{    
		    String title = "";
		    String list = "";
			XQueryExpression exp = xquery.compileQuery(Query);
				DynamicQueryContext dynamicContext = new DynamicQueryContext(); 
			System.out.println("fileName:  "+fileName);
			// The file is parsed and set as the context node, so paths in the query are evaluated
			// against that document.
			dynamicContext.setContextNode(xquery.buildDocument(new StreamSource(new File(fileName))));
			SequenceIterator books = exp.iterator(dynamicContext);
			NodeInfo book;
			// Each result item is cast to NodeInfo, so a query that returns atomic values throws
			// here and is wrapped below.
			while ((book = (NodeInfo)books.next()) != null) { 
				title = book.getStringValue().trim(); 
				// values may hold several ':'-separated entries
				if(title.indexOf(":")!= -1)
				{
					StringTokenizer token = new StringTokenizer(title,":");
					while(token.hasMoreElements())
					{
						list=(String)token.nextElement();
						if(arLayoutList.contains(list)){
							repetitionFlag = true;
						}
						else{
							arLayoutList.add(list);
						}
					}
				}
				else
				{
					if(arLayoutList.contains(title)){
						repetitionFlag = true;
					}
					else{
						arLayoutList.add(title);
					}
			 	}
		     }
		}
		catch(Exception ex)
		{
			System.out.println("EXception is: "+ex);
			try{
				// Only the class and message of the cause are kept; the cause itself is not
				// attached to the new exception.
				throw new GetPageLayOutException(ex.getClass()+" ! "+ex.getMessage());
			}
			catch(GetPageLayOutException exx)
			{
				throw exx;
			}
		}
		// True if any value was already present, including values the list held before this call.
		return repetitionFlag;
	}
	
}
