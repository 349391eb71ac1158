/*
 * Nested JSP tag that prints one column of the current row of the tagResults published by
 * ResultDisplay under ReportResult, then runs its own body. The column is picked by position in
 * DispFields, by a built column name, by a given srcid, or by offset from fieldid.
 */
package com.evnelio.taglib;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.JspFragment;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import net.avman.RRSupport.tagResults;

public class ResultField extends
    SimpleTagSupport {

  private String srcid;
  private int sectionid;
  private int listid;
  private int fieldid;
  private String fieldname;
  private int seq;

  public void doTag() throws JspException {

    JspWriter out = getJspContext().getOut();
    String rslt;
    String srcid1 = null;
    try {
    	// seq is 1-based into DispFields and wins over everything; otherwise with no srcid a
    	// non-zero sectionid builds the name, e.g. sectionid 2, listid 3, fieldid 5 give F_2_3_5;
    	// with neither the column is read by position.
    	if (seq != 0 )
    	{ ArrayList dispFields = (ArrayList) getJspContext().getAttribute("DispFields");
    		srcid = (String) dispFields.get (seq-1);
    		}
    	else if (srcid == null && sectionid != 0 )
    	srcid = "F_"+ sectionid + "_" + listid + "_" + fieldid;
      tagResults tr = (tagResults) getJspContext().getAttribute("ReportResult");
      if (srcid != null){
    	  rslt = tr.Field(srcid);
      }
      else{
    	  rslt = tr.Field(fieldid + 2); // skip the leading columns
      }
      out.print(rslt);
      System.out.println("Srcid=" + srcid + ", fieldid=" + fieldid + ",seq=" + seq + ",rslt="
                       + rslt);
      JspFragment f = getJspBody();
      if (f != null) {
        f.invoke(out);
      }
      return;
    } catch (IOException ex) {
      System.out.println("Error=" + ex);
      throw new JspException(ex.getMessage());
    }
  }
	
  /**
   * Reads a column by position fieldid plus 2 from ReportResult; fieldid 0 returns null.
   */
  public String getRslt (int fieldid) throws Exception { String rslt = null;
  tagResults tr1 = (tagResults) getJspContext().getAttribute("ReportResult");
  if (fieldid != 0 )rslt = tr1.Field(fieldid + 2);
  return rslt;
 }	

  // attributes
  public void setSrcid(String value) {
    srcid = value;
  }
  public void setSectionid(int value) {
    sectionid = value;
  }
  public void setListid(int value) {
    listid = value;
  }

  public void setFieldid(int value) {
    fieldid = value;
  }
  
  public void setSeq (int value) { seq = value; }
  
  public void setFieldname(String value) {
    fieldname = value;
  }

}
