/*
 * Declares seven scripting variables to the JSP translator, each newly declared and visible from
 * the tag's start onward: five Strings for paging and counts, the DispFields ArrayList and the
 * ReportResult tagResults cursor.
 */
package com.evnelio.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class teiResultDisplay extends TagExtraInfo  {
    public teiResultDisplay() {
    }

    public VariableInfo[] getVariableInfo(TagData tagData) {
        VariableInfo[] vars= new VariableInfo[7];
        vars[0]=new VariableInfo("PageCount","java.lang.String",true,javax.servlet.jsp.tagext.VariableInfo.AT_BEGIN);
        vars[1]=new VariableInfo("RecordCount","java.lang.String",true,javax.servlet.jsp.tagext.VariableInfo.AT_BEGIN);
        vars[2]=new VariableInfo("PageNumber","java.lang.String",true,javax.servlet.jsp.tagext.VariableInfo.AT_BEGIN);
        vars[3]=new VariableInfo("NextPage","java.lang.String",true,javax.servlet.jsp.tagext.VariableInfo.AT_BEGIN);
        vars[4]=new VariableInfo("PrevPage","java.lang.String",true,javax.servlet.jsp.tagext.VariableInfo.AT_BEGIN);
        vars[5]=new VariableInfo("DispFields","java.util.ArrayList",true,javax.servlet.jsp.tagext.VariableInfo.AT_BEGIN);
        // Has the same name as the page attribute ResultLoop reads, so scriptlets can reach the
        // same cursor.
        vars[6]=new VariableInfo("ReportResult","net.avman.RRSupport.tagResults",true,javax.servlet.jsp.tagext.VariableInfo.AT_BEGIN);
        return vars;
    }
}
