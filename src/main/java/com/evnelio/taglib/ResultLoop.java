/*
 * Repeats a JSP tag body once per row of the tagResults cursor held in the ReportResult page
 * attribute. doStartTag resets the row count, loads the cursor and moves it to its first row with
 * next(), and skips the body when there is no row. Each doAfterBody flushes the buffered body to
 * the enclosing writer, then moves the cursor on for the next pass. The cap, the count and
 * TerminateLoop are fields shared across these lifecycle calls, so the start-tag setup must run
 * before any body pass.
 */
package com.evnelio.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import net.avman.RRSupport.tagResults;

/**
 * Repeats its body once per row of the "ReportResult" page attribute. It stops when the result has
 * no more rows or when the row cap is reached.
 */
public class ResultLoop extends BodyTagSupport  {
    private String Name=null;
    /**
     * At start, a maxrows of 0 is replaced from RecordsPerPage; a negative value leaves the loop
     * uncapped.
     */
    private int maxrows=0,linecount=0;
    private tagResults tr= null;
    /**
     * Set once the cursor has no current row or the cap is hit; both body checks read it.
     */
    private boolean TerminateLoop=false;


    private void otherDoStartTagOperations() throws JspException {
        linecount=0;
        tr= (tagResults)this.pageContext.getAttribute("ReportResult");
        if (tr==null)
            throw new JspException("enclosing ResultDisplay tag is missing");
        
        if (maxrows==0)
            maxrows=Integer.parseInt((String)this.pageContext.getAttribute("RecordsPerPage"));
        TerminateLoop = ! tr.next();
    }

    private void otherDoEndTagOperations() {
    }

    /**
     * With maxrows 2, the first call raises linecount to 1 and writes, and the second raises it to
     * 2 and writes. theBodyShouldBeEvaluatedAgain then ends the loop, so two rows are emitted.
     */
    private void writeTagBodyContent(JspWriter out, BodyContent bodyContent) throws IOException, JspException {
        if (maxrows>0)
            if (linecount++ >= maxrows)  {
                TerminateLoop=true;
                return;
            }
        if (TerminateLoop)  {
            bodyContent.writeOut(out);
            // Clearing the buffer keeps the next row's pass from repeating this output.
            bodyContent.clearBody();
            return;
        }

        bodyContent.writeOut(out);
        bodyContent.clearBody();
    }

    // ----------------------------------------------------- TAG LIFECYCLE METHODS
    public int doStartTag() throws JspException, JspException {
        otherDoStartTagOperations();
        if (theBodyShouldBeEvaluated())
            return BodyTag.EVAL_BODY_BUFFERED;
        else
            return Tag.SKIP_BODY;
    }

    public int doEndTag() throws JspException, JspException {
        otherDoEndTagOperations();
        if (shouldEvaluateRestOfPageAfterEndTag())
            return Tag.EVAL_PAGE;
        else
            return Tag.SKIP_PAGE;
    }

    public int doAfterBody() throws JspException {
        try  {
            BodyContent bodyContent = this.getBodyContent();
            JspWriter out = bodyContent.getEnclosingWriter();

            writeTagBodyContent(out, bodyContent);
        }  catch(Exception ex)  {
            // Any failure while writing is rethrown as a JspException.
            handleBodyContentException(ex);
        }

        if (theBodyShouldBeEvaluatedAgain())
            return BodyTag.EVAL_BODY_BUFFERED;
        else
            return Tag.SKIP_BODY;

    }

    // ----------------------------------------------------- TAG SPECIFIC METHODS

    private void handleBodyContentException(Exception ex) throws JspException {
        throw new JspException("error in NewTag: " + ex);
    }

    private boolean shouldEvaluateRestOfPageAfterEndTag() {
        return true;
    }

    private boolean theBodyShouldBeEvaluatedAgain() throws JspException {
        // The body runs again only while the row cap is not reached and next() finds another row.
        if (TerminateLoop || (maxrows>0 && linecount>=maxrows))
            return false;
        // The cap is checked before next(), so the cursor is not moved past the last row shown.
        TerminateLoop = ! tr.next(); 
        return  ! TerminateLoop;
    }

    private boolean theBodyShouldBeEvaluated() {
        return  ! TerminateLoop;
    }

    // ----------------------------------------------------- ATTRIBUTE METHODS

    public void setName(String value) {
        Name = value;
    }

    public void setMaxrows(int value) {
        maxrows = value;
    }
}
