/*
 * Prints a few standalone experiments with German date formatting, string splitting, regex
 * replacement and double arithmetic.
 */
package com.ZalleLio.BI;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class Test 
{
	public static void main(String a[])
	{
		Date dd = new Date("2004/Jan/20");
		System.out.println("Date: "+dd);
		 DateFormat df;
		
		 df=DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.GERMAN);
		 System.out.println(df.format(dd));
		 
		 String s="name1,name2,name3";
		 String ss[]=s.split(",");
		 System.out.println(ss[0]);
		 System.out.println(ss[1]);
		 System.out.println(ss[2]);
		 
		 String sDt="monthof(mDate,2)";
		 System.out.println(sDt.replaceAll("mDate","item1.Date"));
		 
		 double d=10.2;
		 System.out.println(d*12.2);

          String param = "";
          // An empty string split on commas yields one empty element, not an empty array.
          String pm[]= param.split(",");
          System.out.println(pm+"ss");
          
          String sss="sund expr";
          // replaceAll treats its first argument as a regex; the space before expr stays, giving
          // "sund ".
          sss=sss.replaceAll("expr", "");
          System.out.println(sss);

}
}
