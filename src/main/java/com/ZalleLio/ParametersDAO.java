/*
 * Reads and rewrites the bank-wide parameter settings in RT_BANK_PARAMETERS_M over a connection
 * obtained from cConnection and handed back in every finally block. getIndMakerDetails joins the
 * parameters to rt_users_m on the maker id and flattens each result row into the shared
 * vtParaDetails vector as 29 strings, formatting the maker date on the way. dataMasterUpdate
 * writes 28 values back with one prepared UPDATE. Both methods keep the connection, statement,
 * result set and query text in instance fields, so calls on one instance must not overlap. main is
 * a console check that prints the first values read.
 */
package com.ZalleLio;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class ParametersDAO
	{

Statement st=null;
CallableStatement call=null;
private String Rcode;


private String sRoleC =null;
private String sName_0 =null;
private String sName_1 =null;
private String sBdateL =null;
private String sBdate=null;
private String sPName  =null;
private String sGenP   =null;
private String sWOff1  =null;
private String sWOff2  =null;
private String sAEmail =null;
private String sRTRP   =null;
private String sUserN  =null;
private String sRounding  =null;
private String sRoundingId =null;
private String sTotal   =null;
private String sZdata   =null;
private String sMaker   =null;
private String sMakerD  =null;
private String sNdata   =null;
private String sMinus   =null;

/**
 * Supplies the connection through getReportToolConnection and takes it back through
 * releaseConnection; makeConnection and releaseConnection below are the only places that touch it.
 */
cConnection userCon = new cConnection();
 Connection con    = null;
  Statement stat   = null;
  ResultSet rs     = null;

 String sQuery      = "";
 String sLoginQuery = "";
  String sErrorMessage = "Valid";

 /**
  * Accumulates across calls: getIndMakerDetails appends to this same vector and returns it, so a
  * second call on one instance returns the earlier rows followed by the new ones.
  */
 Vector vtParaDetails = new Vector();
ArrayList mstTypeArray = new ArrayList();
Common comm = new Common();
Locale currentLocale = Locale.getDefault();
/**
 * Loaded when the object is built; ResourceBundle.getBundle throws MissingResourceException if no
 * report bundle exists for the default locale, so construction then fails.
 */
ResourceBundle messages = ResourceBundle.getBundle("report",currentLocale);

 private void makeConnection()
  {

	con=userCon.getReportToolConnection();
  }

  private void releaseConnection()
   {

  		userCon.releaseConnection(con);



   }

/**
 * Returns the parameter rows as a flat vector of 29 strings per row in the SELECT's column order,
 * except that the 21st value (MakerDate) holds the formatted date or the word Expected.
 */
public Vector getIndMakerDetails()
   {

      // Size before this call; if the statement fails before any row is read, the catch trims back
      // to it and leaves the vector as it was.
      int iRowStart = vtParaDetails.size();
      try
      {
         makeConnection();
		 stat=con.createStatement();
		 DateClass1 dObj = new DateClass1();

         // Inner join on userId = Maker, so a parameter row whose maker has no rt_users_m entry is
         // not returned; column 22 is that user's loginId.
         sQuery = "SELECT Bank_Name_0,Bank_Name_1,Busi_date_logic,Gen_in_prog,President_name,Weekly_off1,Weekly_off2,Admin_email_id,Runtime_format_path_tmp,Runtime_format_path,Runtime_format_path_output,User_notes,Rounding_rule,Rounding_factors,No_data_sign,Zero_data_sign,Minus_sign,Total,record_per_page,Maker,MakerDate,loginId, Runtime_format_path_output_Xml,Runtime_format_path_output_image,Scheduler_flag,ServerIP,FIN_Start_month,Fin_End_Month,DatesFormat FROM RT_BANK_PARAMETERS_M,rt_users_m where rt_users_m.userId = RT_BANK_PARAMETERS_M.Maker";
         rs = stat.executeQuery(sQuery);
		 String sDate = null;
         while(rs.next())
		   {
			 // Marks where the current row begins so a failure partway through removes only that
			 // row; for example, with one full row stored, a failure in the second trims the
			 // vector back to 29 elements.
			 iRowStart = vtParaDetails.size();
			 vtParaDetails.addElement(rs.getString(1));
			 vtParaDetails.addElement(rs.getString(2));
			 vtParaDetails.addElement(rs.getString(3));
			 vtParaDetails.addElement(rs.getString(4));
			 vtParaDetails.addElement(rs.getString(5));
			 vtParaDetails.addElement(rs.getString(6));
			 vtParaDetails.addElement(rs.getString(7));
			 vtParaDetails.addElement(rs.getString(8));
			 vtParaDetails.addElement(rs.getString(9));
			 vtParaDetails.addElement(rs.getString(10));
			 vtParaDetails.addElement(rs.getString(11));
			 vtParaDetails.addElement(rs.getString(12));
			 vtParaDetails.addElement(rs.getString(13));
			 vtParaDetails.addElement(rs.getString(14));
			 vtParaDetails.addElement(rs.getString(15));
			 vtParaDetails.addElement(rs.getString(16));
			 vtParaDetails.addElement(rs.getString(17));
			 vtParaDetails.addElement(rs.getString(18));
			 vtParaDetails.addElement(rs.getString(19));
			 vtParaDetails.addElement(rs.getString(20));
			 sDate = rs.getString(21);
			 // A SQL NULL and the literal text null both take the else branch, so every row still
			 // yields exactly 29 elements.
			 if((sDate!=null)&&(!sDate.trim().equals("null")))
			 {
				 // Only the first 11 characters go to getFullFormatDate with the code 002; a value
				 // shorter than 11 characters makes substring throw, and the catch then drops the
				 // row.
				 sDate=dObj.getFullFormatDate(sDate.substring(0,11),"002");
				 vtParaDetails.addElement(sDate);
			 }
			 else
			 {
				 vtParaDetails.addElement("Expected");
			 }
			 vtParaDetails.addElement(rs.getString(22));
			 vtParaDetails.addElement(rs.getString(23));
			 vtParaDetails.addElement(rs.getString(24));
			 vtParaDetails.addElement(rs.getString(25));
			 vtParaDetails.addElement(rs.getString(26));
			 vtParaDetails.addElement(rs.getString(27));
			 vtParaDetails.addElement(rs.getString(28));
			 vtParaDetails.addElement(rs.getString(29));

		   }
         stat.close();

      }
      catch(Exception e)
      {

          System.out.println(e);
          // Any exception is printed rather than thrown, so the caller gets back only the complete
          // rows read before it.
          vtParaDetails.setSize(iRowStart);
      }
      finally
      {
          // Closes the result set and statement and returns the connection whether or not the
          // query succeeded.
          try { if(rs!=null) rs.close(); } catch(SQLException se) { System.out.println(se); }
          try { if(stat!=null) stat.close(); } catch(SQLException se) { System.out.println(se); }
          releaseConnection();
      }

    return vtParaDetails;
   }

 /**
  * SQLException propagates to the caller after being printed, while any other exception is printed
  * and swallowed; the connection is returned in every case.
  */
 public void dataMasterUpdate(String sName_0, String sName_1, String sBdateL,String sGenP,String sPName,String sWOff1,
	 String sWOff2,String sAEmail,String sRuntmp,String sRun,String sRunOutput,
	 String sUserN,String sRoundingId,String sRounding,String sNdata,String sZdata,
	 String sTotal, String sMinus,String sPage,String sMaker,String sMakerDate,
	 String sRunXml,String sRunImg,String sShedularFlag,String sIPAddress,
	 String sStartMonth,String sEndMonth,String DatesFormat)throws SQLException
 {
	PreparedStatement pstat = null;
	try
	{
	   makeConnection();

	  // There is no WHERE clause, so every row of RT_BANK_PARAMETERS_M receives these values.
	  // Column order differs from the SELECT above: Total comes before Minus_sign and loginId is
	  // not written, so vector positions do not map to placeholder numbers.
	  sQuery="update RT_BANK_PARAMETERS_M set ";
	  sQuery+="Bank_Name_0=?,";
	  sQuery+="Bank_Name_1=?,";
	  sQuery+="Busi_date_logic=?,";
	  sQuery+="Gen_in_prog=?,";
	  sQuery+="President_name=?,";
	  sQuery+="Weekly_off1=?,";
	  sQuery+="Weekly_off2=?,";
	  sQuery+="Admin_email_id=?,";
	  sQuery+="Runtime_format_path_tmp=?,";
	  sQuery+="Runtime_format_path=?,";
	  sQuery+="Runtime_format_path_output=?,";
	  sQuery+="User_notes=?,";
	  sQuery+="Rounding_rule=?,";
	  sQuery+="Rounding_factors=?,";
	  sQuery+="No_data_sign=?,";
	  sQuery+="Zero_data_sign=?,";
	  sQuery+="Total=?,";
	  sQuery+="Minus_sign=?,";
	  sQuery+="record_per_page=?,";
	  sQuery+="Maker=?,";
	  sQuery+="makerdate=?,";
	  sQuery+="Runtime_format_path_output_Xml=?,";
	  sQuery+="Runtime_format_path_output_image=?,";
	  sQuery+="Scheduler_flag=?,";
	  sQuery+="ServerIP=?,";
	  sQuery+="FIN_Start_month=?,";
	  sQuery+="Fin_End_Month=?,";
	  sQuery+="DatesFormat=? ";

	  // values in the same order as the placeholders above
	  String[] values = {sName_0, sName_1, sBdateL, sGenP, sPName, sWOff1, sWOff2, sAEmail,
		  sRuntmp, sRun, sRunOutput, sUserN, sRoundingId, sRounding, sNdata, sZdata,
		  sTotal, sMinus, sPage, sMaker, sMakerDate, sRunXml, sRunImg, sShedularFlag,
		  sIPAddress, sStartMonth, sEndMonth, DatesFormat};
	  // Pairing is by position: sRoundingId fills Rounding_rule, sRounding fills Rounding_factors,
	  // sNdata fills No_data_sign and sZdata fills Zero_data_sign.
	  pstat = con.prepareStatement(sQuery);
	  for(int i=0;i<values.length;i++)
	  {
		  // JDBC parameter indexes start at 1, so element i binds to placeholder i+1; for example
		  // values[0] (sName_0) fills Bank_Name_0.
		  pstat.setString(i+1, values[i]);
	  }
   pstat.execute();

 }

 catch(Exception e)
 {
	 System.out.println(e+sQuery);
	 // Only SQLException is rethrown, matching the throws clause.
	 if(e instanceof SQLException) throw (SQLException)e;
 }

 finally
 {
	try { if(pstat!=null) pstat.close(); } catch(SQLException se) { System.out.println(se); }
	releaseConnection();
 }

}
 /**
  * Reads the parameters and prints the first 22 values; any exception, including a cast or index
  * failure, is caught and printed.
  */
 public static void main(String args[])
    {
		try{
	ParametersDAO gdo = new ParametersDAO();
	Vector vt = new Vector();
	vt = gdo.getIndMakerDetails();

	for(int iCtr=0;iCtr<vt.size();iCtr+=22)
	{
	System.out.println((String)vt.elementAt(0));
	System.out.println((String)vt.elementAt(1));
	System.out.println((String)vt.elementAt(2));
	System.out.println((String)vt.elementAt(3));
	System.out.println((String)vt.elementAt(4));
	System.out.println((String)vt.elementAt(5));
	System.out.println((String)vt.elementAt(6));
	System.out.println((String)vt.elementAt(7));
	System.out.println((String)vt.elementAt(8));
	System.out.println((String)vt.elementAt(9));
	System.out.println((String)vt.elementAt(10));
	System.out.println((String)vt.elementAt(11));
	System.out.println((String)vt.elementAt(12));
	System.out.println((String)vt.elementAt(13));
	System.out.println((String)vt.elementAt(14));
	System.out.println((String)vt.elementAt(15));
	System.out.println((String)vt.elementAt(16));
	System.out.println((String)vt.elementAt(17));
	System.out.println((String)vt.elementAt(18));
	System.out.println((String)vt.elementAt(19));
	System.out.println((String)vt.elementAt(20));
	System.out.println((String)vt.elementAt(21));
}

}
catch(Exception e)
{
System.out.println("Exception thrown"+e);


}


}
}
