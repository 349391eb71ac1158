/*
 * JSP body tag that loads one page of a stored report result and exposes it to nested tags through
 * page-context attributes. At start it resolves the result table name, batch id and report id from
 * tag attributes, request parameters, the session or the first run_tables row, reads page and
 * record counts, and builds the page query with an optional pageNum filter and the user's role
 * filter. The open tagResults is published as ReportResult together with paging values and
 * DispFields. The body is buffered and written out once, and the end tag closes the tagResults and
 * removes it.
 */
package com.evnelio.taglib;

import com.ZalleLio.Config;
import com.ZalleLio.gen.ReportFieldInfo;
import com.evnelio.DAO.UserManagerDAO;
import com.evnelio.adminmanager.User;

import java.io.IOException;
import java.sql.ResultSet;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.avman.RRSupport.tagResults;

/*
 PageStyle:
 - fixedrows : a fixed number of records (linesperpage) is shown on a page
 - grouping : pages follow the stored pageNum of the records
 */

public class ResultDisplay extends BodyTagSupport {

  /**
   * Attribute names shared with nested tags; ResultField reads ReportResult and DispFields by
   * these literal values.
   */
  public static final String QUERY_NAME = "ReportResult";
  public static final String PAGE_COUNT = "PageCount";
   public static final String RECORD_COUNT = "RecordCount";  
  public static final String PAGINATION_STYLE = "PageStyle";
  public static final String RECORDS_PER_PAGE = "RecordsPerPage";
  public static final String CURRENT_PAGE = "PageNumber";
  public static final String NEXT_PAGE = "NextPage";
  public static final String PREV_PAGE = "PrevPage";  
  public static final String DISP_FIELDS ="DispFields";
  
  private String filename = null;
  private String batchid = null;
  private int iBatchId = 0;
  private String reportid = null;
  private int iReportId = 0;
  private String datasrc = null;
  private int maxrows = 10;
  private String header = null;
  private String rowclass = null;
  private String reportquery = null;
  /**
   * Raw tag attribute values; each start copies them into filename, reportid, batchid and
   * reportquery, so values resolved by fallback in one use of the handler do not carry into the
   * next.
   */
  private String attrFilename = null;
  private String attrBatchid = null;
  private String attrReportid = null;
  private String attrReportquery = null;
  private int pagenum = 1;
  private boolean dopagination = true;
  /**
   * Empty or grouping pages by the table's stored pageNum column; fixedrows splits the records
   * into blocks of linesperpage; any other value makes the start tag throw.
   */
  private String pagesetting = "";
  private boolean DoFixedRowPagination = false;
  private int linesperpage = 10;
  /**
   * Added to groupNo at each start; setGroupperpage with -1 also resets groupNo to 0.
   */
  private int groupperpage = -1;

  public int groupNo = 0;

  // Doubles single quotes so a value can be used inside an SQL string literal
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Takes batch and report ids from the first run_tables row for this filename, ordered by
   * report_id, sect_id and list_id; the break stops after one row. With no matching row the ids
   * keep their current values, so a null batchid later raises the run-history exception.
   */
  private void lookupBatchId()
      throws JspException {

    tagResults trRunTables = new tagResults(Config.Derby_Prop_Location,Config.Derby_DB_Name,
        "select run_id,table_name,batch_id,report_id,sect_id,list_id from run_tables where run_id='" +
        escapeSql(filename) +
        "'" + " order by report_id,sect_id,list_id",0);

    while (trRunTables.next()) {
      iBatchId = trRunTables.getInt("batch_id");
      batchid = Integer.toString(iBatchId);
      iReportId = trRunTables.getInt("report_id");
      reportid = Integer.toString(iReportId);
      break;
    }
    trRunTables.close();
  }

  private void otherDoStartTagOperations() throws JspException {
    int ctr = 0;
    int pageCount;
    ReportFieldInfo rfi = null;
    ServletRequest req = pageContext.getRequest();
    String filename1=null;
    filename=attrFilename;
    reportid=attrReportid;
    batchid=attrBatchid;
    reportquery=attrReportquery;
    
    filename1 = req.getParameter("xmlFileName");
        System.out.println("ResultDisplay-->Filename:" + filename1);
        HttpSession session = pageContext.getSession();
        String sReportId = (String) session.getAttribute("reportId");
        System.out.println("reportid--------------------" + sReportId);
        // This local shadows the iReportId field and requires the session to hold a numeric
        // reportId; it feeds ReportFieldInfo and the later log line, while the field comes from
        // Rep_ID, the attribute or run_tables.
        int iReportId = Integer.parseInt(sReportId);
        String sUserId = (String) session.getAttribute("username");
        User user = new User();
        user.setUserId(sUserId);
        
       

        try {
            rfi = new ReportFieldInfo(iReportId);
        } catch (Exception e) {
            System.out.println("problem in getting role filter");
            System.out.println(e);
            e.printStackTrace();
            throw new JspException("Unable to load report field info: " + e);
        }

        UserManagerDAO umd = new UserManagerDAO();
        
        // Role filter SQL for this user and report, appended to the page query below; an empty
        // string adds no condition.
        String roleFilterString = umd.getRolesFilter(user,rfi);
        umd.releaseConnection();
        String s1 = (String) session.getAttribute("filename");
        System.out.println("ResultDisplay-->Filenameeeeee:" + s1);
        if (filename == null) {
        	filename = (String) session.getAttribute("filename");
            System.out.println("ResultDisplay-->Filename:" + filename);
        }
    	// CurrentPage falls back to 1 when missing, non-numeric or 0.
    	String strPage = req.getParameter ("CurrentPage");
    	try {
    	  if (strPage != null) pagenum = Integer.parseInt(strPage); else pagenum = 1;
    	} catch (NumberFormatException e) {
    	  pagenum = 1;
    	}
    	if (pagenum == 0) pagenum = 1;
        

    if (reportid == null) {
      reportid = req.getParameter("Rep_ID");
       System.out.println("ResultDisplay-->reportId:" + reportid);
    }

    // Run history is looked up whenever either id is missing; otherwise both must be integer
    // strings or parseInt throws.
    if (batchid == null || reportid == null) {
      lookupBatchId();
    }  else {
      iBatchId = Integer.parseInt(batchid);
      System.out.println("ResultDisplay-->iBatchId:" + iBatchId);
      iReportId = Integer.parseInt(reportid);
         System.out.println("ResultDisplay-->iReportId:" + iReportId);
    }


    if (reportid == null) {
      throw new JspException(
          "Unable to locate http paramater Rep_ID and tag attribute reportid not specified");
    }

    HttpSession sess = pageContext.getSession();

    if (filename == null) {
      filename = (String) sess.getAttribute("filename");
    }
    if (batchid == null) {
      throw new JspException("Unable to locate a run history for this report");
    }

    // Default result table name, e.g. batch 7 and report 12 give R7_12.
    if (filename == null) {
      filename = "R" + batchid + "_" + reportid;
    }
      // Reads the highest pageNum and the row count in one row; closed in the finally even when
      // the page style check throws.
      tagResults MaxPages = new tagResults(Config.Derby_Prop_Location,Config.Derby_DB_Name,
              "select max(pageNum) as PageCount, count(*) as RecordCount from " + filename,1);
      try {
    	
    	pageContext.setAttribute (PAGINATION_STYLE,pagesetting);
    	if ( "fixedrows".equalsIgnoreCase(pagesetting) )   	    
    	{  if (linesperpage <= 0) throw new JspException ("a non zero value of linesperpage is needed with fixedrows");
    	    // Ceiling division: 25 records at 10 lines per page give (25+9)/10 = 3 pages.
    	    pageCount = (MaxPages.getInt("RecordCount") + linesperpage-1)/ linesperpage;
    		DoFixedRowPagination = true; 
    	} else if ("grouping".equalsIgnoreCase(pagesetting) || "".equals(pagesetting))	
    	{
          // In grouping mode the page count is the largest stored pageNum.
          pageCount = MaxPages.getInt ("PageCount");    	
    	} else throw new JspException ("pagesetting attribute can only be fixedrows or grouping");
   
      pageContext.setAttribute(RECORD_COUNT, MaxPages.Field (RECORD_COUNT));
    System.out.println ("RecordCount=" + MaxPages.Field (RECORD_COUNT));
      } finally {
      MaxPages.close();
      }
    


    rfi.setBatchId(iBatchId);
    System.out.println("Report Id :" + iReportId);
    // Without a reportquery attribute the whole result table is selected.
    if (reportquery == null)
    reportquery = "select * from " + filename;
    String RunReport = reportquery;
    // Grouping pages are filtered in SQL by pageNum; fixed-row pages are reached by positioning
    // the record set instead, and with pagination off no page filter is added.
    if ( dopagination && !DoFixedRowPagination)
     RunReport += " where pageNum=" + pagenum;
   if ( ! roleFilterString.equals(""))
   {
			   // A case-sensitive substring test, so a query such as select * from R7_12 where
			   // pageNum=2 gets and plus the filter appended, while one without the lowercase word
			   // gets where plus the filter.
			   if  (RunReport.contains("where")){
			   	RunReport= RunReport + " and " + roleFilterString;
		        }
			  else{
			  	RunReport = RunReport + " where "  + roleFilterString;
		        }
  }
    System.out.println("xmlFileName=" + filename + ";Rep_id=" + reportid + ";BatchID=" +
                           batchid);
    System.out.println("RunReport=" + RunReport);

    tagResults trRunQuery = new tagResults(Config.Derby_Prop_Location,Config.Derby_DB_Name,
                                           RunReport,0,1);

    // groupNo grows by groupperpage at every start and keeps its value between tag uses.
    groupNo += groupperpage;
    int recordsPerPage = linesperpage;
    // Fixed-row paging skips (pagenum-1)*linesperpage records, e.g. page 3 at 10 lines skips 20;
    // RecordsPerPage is 0 in every other case.
    if (dopagination && DoFixedRowPagination ) trRunQuery.positionRecordSet( (pagenum-1)*linesperpage);
    else recordsPerPage = 0;
    pageContext.setAttribute(PAGE_COUNT, Integer.toString (pageCount));
    pageContext.setAttribute(QUERY_NAME, trRunQuery);
    pageContext.setAttribute(RECORDS_PER_PAGE,Integer.toString (recordsPerPage));
    pageContext.setAttribute(CURRENT_PAGE, Integer.toString (pagenum));
    // 0 marks no next page on the last page and no previous page on page 1; a page number past
    // pageCount still gets a next value.
    String NextPg= ( pagenum == pageCount )? "0" : Integer.toString(pagenum+1),
           PrevPg = (pagenum == 1) ? "0" : Integer.toString(pagenum-1);
    pageContext.setAttribute (NEXT_PAGE,NextPg );
    pageContext.setAttribute (PREV_PAGE,PrevPg );
    pageContext.setAttribute(DISP_FIELDS,rfi.getDerbyColumns());
    
    // Stores the resolved table name so later requests without a filename attribute fall back to
    // it through the session.
    sess.setAttribute("filename", filename);
  }

  /**
   * Closes the tagResults opened at start and removes it, so nothing after the tag sees a closed
   * result under ReportResult.
   */
  private void otherDoEndTagOperations() throws JspException {
    tagResults trRunQuery = (tagResults) pageContext.getAttribute(QUERY_NAME);
    trRunQuery.close();
    pageContext.removeAttribute(QUERY_NAME);
  }

  private void writeTagBodyContent(final JspWriter out,
                                   final BodyContent bodyContent) throws IOException {
    bodyContent.writeOut(out);
    bodyContent.clearBody(); // empty buffer for next evaluation
  }

  public int doStartTag() throws JspException, JspException {
    otherDoStartTagOperations();
    if (theBodyShouldBeEvaluated()) {
      return EVAL_BODY_BUFFERED;
    }
    return SKIP_BODY;
  }

  public int doEndTag() throws JspException, JspException {
    otherDoEndTagOperations();
    if (shouldEvaluateRestOfPageAfterEndTag()) {
      return EVAL_PAGE;
    }
    return SKIP_PAGE;
  }

  /**
   * Writes the buffered body once to the enclosing writer; since re-evaluation always returns
   * false, the body runs a single time per tag.
   */
  public int doAfterBody() throws JspException {
    try {
      final BodyContent bodyContent = getBodyContent();
      final JspWriter out = bodyContent.getEnclosingWriter();
      writeTagBodyContent(out, bodyContent);
    } catch (Exception ex) {
      handleBodyContentException(ex);
    }

    if (theBodyShouldBeEvaluatedAgain()) {
      return EVAL_BODY_BUFFERED;
    }
    return SKIP_BODY;
  }

  private void handleBodyContentException(final Exception ex) throws JspException {
    throw new JspException("error in NewTag: " + ex);
  }

  private boolean shouldEvaluateRestOfPageAfterEndTag() {
    return true;
  }

  private boolean theBodyShouldBeEvaluatedAgain() {
    return false;
  }

  private boolean theBodyShouldBeEvaluated() {
    return true;
  }

  // parameters
  public void setFilename(String value) {
    attrFilename = value;
  }
    public void setBatchid(String value) {
    attrBatchid = value;
  }
    public void setReportid(String value) {
    attrReportid = value;
   }
  public void setDatasrc(String value) {
    datasrc = value;
  }
  public void setMaxrows(int value) {
    maxrows = value;
  }
  public void setHeader(String value) {
    header = value;
  }
  public void setRowclass(String value) {
    rowclass = value;
  }
  public void setReportquery(String value) {
    attrReportquery = value;
  }
   /**
    * Only the value false, in any case, turns pagination off; null or any other value keeps it on.
    */
   public void setPagination (String value) {   
 	dopagination = !"false".equalsIgnoreCase (value);
    }
  public void setPagesetting(String value) {
    pagesetting = value;
  }
  public void setGroupperpage(int value) {
    groupperpage = value;
    if (groupperpage == -1) {
      groupNo = 0; // start from begining
    }
  }
  public void setLinesperpage(int value) {
    linesperpage = value;
  }

}
