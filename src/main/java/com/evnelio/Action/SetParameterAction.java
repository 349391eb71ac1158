/*
 * Lets a user set, for one report, the SQL syntax and default value of each report parameter. view
 * builds a ReportFieldInfo for the given report and user and stores it in the session as
 * reportInfo. apply and save later walk its sections, lists and parameters and copy matching
 * request fields into each ParameterInfo. apply then registers the report under RunTimeParams for
 * the current session, while save persists it; paraValues reads one parameter's column values from
 * the same session object. view, apply and save synchronize on the session object while they read
 * or replace reportInfo.
 */
package com.evnelio.Action;

import com.ZalleLio.gen.ListInfo;
import com.ZalleLio.gen.ParameterInfo;
import com.ZalleLio.gen.ReportFieldInfo;
import com.ZalleLio.gen.SectionInfo;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class SetParameterAction  extends DispatchAction
{
    /**
     * Reads the report id from Rep_Id, whereas the other methods read repId. A missing or
     * non-numeric id or userId makes parseInt throw out of this method.
     */
    public ActionForward view( ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response )
    throws ServletException, Exception
    {
        HttpSession session = request.getSession();

        String repId = request.getParameter("Rep_Id");
        String userId = request.getParameter("userId");

        int iRepId = Integer.parseInt(repId);
        int iUserId = Integer.parseInt(userId);

        ReportFieldInfo rfi = new ReportFieldInfo(iRepId);
        // The report's parameters are loaded at user level for this user before the object is
        // stored, so later requests work on that user's values.
        rfi.setParametersUserLevel(iUserId);
        rfi.setUserId(iUserId);
        synchronized(session)
        {
            // userId is stored as the raw request string, not the parsed int.
            session.setAttribute("userId",userId);
            session.setAttribute("reportInfo",rfi);
        }
        return mapping.getInputForward();
    }

    /**
     * Copies the posted syntax and default values into the session's reportInfo and registers it
     * for runtime use under RunTimeParams, keyed by the repId string, without persisting anything.
     */
    public ActionForward apply( ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response )
    throws ServletException, Exception
    {
        
        HttpSession session = request.getSession();
        HashMap paraMap = new HashMap();
        try
        {
            // Parse failures are caught below and only logged, so the input page is shown without
            // the msg attribute.
            String repId = request.getParameter("repId");
            String userId = request.getParameter("userId");
            int iRepId = Integer.parseInt(repId);
            int iUserId = Integer.parseInt(userId);

            synchronized(session)
            {
                // reportInfo must have been stored by an earlier view; if it is absent, the
                // resulting exception is caught and logged.
                ReportFieldInfo rfi = (ReportFieldInfo)session.getAttribute("reportInfo");

                ArrayList sections = rfi.getSections();
                for( int i=0;i<sections.size();i++ )
                {
                    SectionInfo si = (SectionInfo)sections.get(i);
                    ArrayList lists = si.getLists();
                    for( int j=0;j<lists.size();j++ )
                    {
                        ListInfo li =(ListInfo)lists.get(j);
                        ArrayList parameters = li.getParameters();

                        for(int k=0;k<parameters.size();k++)
                        {
                            ParameterInfo pi = (ParameterInfo)parameters.get(k);

                            // Each field name joins the prefix, repId, section id, list id and
                            // parameter id with underscores. For example, repId "7", section 2,
                            // list 3, parameter 5 gives name_7_2_3_5, syntax_7_2_3_5 and
                            // value_7_2_3_5.
                            String paraName = request.getParameter("name_"+repId+"_"+String.valueOf(pi.getSectionId())+"_"+String.valueOf(pi.getListId())+"_"+String.valueOf(pi.getParaId()));
                            String syntax = request.getParameter("syntax_"+repId+"_"+String.valueOf(pi.getSectionId())+"_"+String.valueOf(pi.getListId())+"_"+String.valueOf(pi.getParaId()));
                            String value = request.getParameter("value_"+repId+"_"+String.valueOf(pi.getSectionId())+"_"+String.valueOf(pi.getListId())+"_"+String.valueOf(pi.getParaId()));
                            // An absent field arrives as null from getParameter and is stored as
                            // is.
                            pi.setSqlSyntax(syntax);
                            pi.setDefaultValue(value);
                        }
                    }
                }
                // An existing RunTimeParams map is reused so entries for other reports survive; a
                // new map is created only when none exists.
                paraMap = (HashMap)session.getAttribute("RunTimeParams");
                if(paraMap != null)
                {
                    paraMap.put(repId,rfi);
                    session.setAttribute("RunTimeParams",paraMap);
                }
                else
                {
                    HashMap paraMap1 = new HashMap();
                    paraMap1.put(repId,rfi);
                    session.setAttribute("RunTimeParams",paraMap1);
                }

                session.setAttribute("reportInfo",rfi);
                request.setAttribute("msg","Parameters applied for current generation");
            }
        }
        catch(Exception e)
        {
            System.out.print("Exception in apply--"+e);
            e.printStackTrace();
        }
        return mapping.getInputForward();
    }

    /**
     * Copies the posted values into reportInfo just as apply does, then persists them in one call
     * for the whole report. Any exception is logged and reported as "Parameters Not Saved".
     */
    public ActionForward save( ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response )
    throws ServletException, Exception
    {
        try
        {
            String repId = request.getParameter("repId");
            String userId = request.getParameter("userId");
            int iRepId = Integer.parseInt(repId);
            int iUserId = Integer.parseInt(userId);

            HttpSession session = request.getSession();

            synchronized(session)
            {
                ReportFieldInfo rfi = (ReportFieldInfo)session.getAttribute("reportInfo");

                ArrayList messages = new ArrayList();
                String message = "";

                ArrayList sections = rfi.getSections();
                for( int i=0;i<sections.size();i++ )
                {
                    SectionInfo si = (SectionInfo)sections.get(i);
                    ArrayList lists = si.getLists();
                    for( int j=0;j<lists.size();j++ )
                    {
                        ListInfo li =(ListInfo)lists.get(j);
                        ArrayList parameters = li.getParameters();

                        for(int k=0;k<parameters.size();k++)
                        {
                            ParameterInfo pi = (ParameterInfo)parameters.get(k);

                            String paraName = request.getParameter("name_"+repId+"_"+String.valueOf(pi.getSectionId())+"_"+String.valueOf(pi.getListId())+"_"+String.valueOf(pi.getParaId()));
                            String syntax = request.getParameter("syntax_"+repId+"_"+String.valueOf(pi.getSectionId())+"_"+String.valueOf(pi.getListId())+"_"+String.valueOf(pi.getParaId()));
                            String value = request.getParameter("value_"+repId+"_"+String.valueOf(pi.getSectionId())+"_"+String.valueOf(pi.getListId())+"_"+String.valueOf(pi.getParaId()));

                            pi.setSqlSyntax(syntax);
                            pi.setDefaultValue(value);
                        }
                    }
                }
                session.setAttribute("reportInfo",rfi);

                // A fresh ParameterInfo is used only to reach updateSqlSyntaxAndDefaultValue,
                // which receives the whole report.
                ParameterInfo pi = new ParameterInfo();
                boolean isUpdateSuccessful = pi.updateSqlSyntaxAndDefaultValue(rfi);
                if(isUpdateSuccessful)
                    request.setAttribute("msg","Parameters Saved");
                else
                    request.setAttribute("msg","Parameters Not Saved");
            }
        }
        catch(Exception e)
        {
            System.out.print("Exceptin in save()--"+e);
            e.printStackTrace();
            request.setAttribute("msg","Parameters Not Saved");
        }

        return mapping.getInputForward();
    }

/**
 * Finds the parameter whose getDefaultValueUnique equals the defaultValueUnique request parameter
 * and exposes its column values with the posted syntax. Sections, lists and parameters are scanned
 * in order and the first match wins. The paraValues page is returned whether or not a match is
 * found.
 */
public ActionForward paraValues( ActionMapping mapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response )
    throws ServletException, Exception
    {
    String repId = request.getParameter("repId");
    String userId = request.getParameter("userId");
    String column = request.getParameter("defaultValueUnique");
    String syntax = request.getParameter("syntax");

    int iRepId = Integer.parseInt(repId);
    int iUserId = Integer.parseInt(userId);
    ListInfo li = new ListInfo();
    ParameterInfo pi = new ParameterInfo();
    HttpSession session = request.getSession();
    // Requires reportInfo to have been stored in the session by view. Unlike apply and save, this
    // read is not synchronized.
    ReportFieldInfo rfi = (ReportFieldInfo)session.getAttribute("reportInfo");

    ArrayList columns = new ArrayList();
    String message = "";
    ArrayList sections = rfi.getSections();
    for( int i=0;i<sections.size();i++ )
    {
        SectionInfo si = (SectionInfo)sections.get(i);
        ArrayList lists = si.getLists();

        for( int j=0;j<lists.size();j++ )
        {
            li =(ListInfo)lists.get(j);
            ArrayList parameters = li.getParameters();
            for(int k=0;k<parameters.size();k++)
            {
                pi = (ParameterInfo)parameters.get(k);
                if(pi.getDefaultValueUnique().equals(column))
                {
                    ArrayList valueArray = pi.getColumnValues();
                    request.setAttribute("syntax",syntax);
                    request.setAttribute("paraValues",valueArray);
                    return mapping.findForward("paraValues");
                }
            }
        }
    }
    // With no matching parameter, an empty list is exposed so the page still has a paraValues
    // attribute to render.
    ArrayList valueArray = new ArrayList();
    request.setAttribute("syntax",syntax);
    request.setAttribute("paraValues",valueArray);

    return mapping.findForward("paraValues");
}
}
