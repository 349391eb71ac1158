<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% Report form = (Report) session.getAttribute("ReportManager");
   Map reports = (Map) request.getAttribute("Reports"); %>
<html>
<head><title>Report - General</title></head>
<body>
<h1>Report: General</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<form action="reportManager.do" method="post">
<%@ include file="/WEB-INF/jspf/reportButtons.jspf" %>
<table>
<tr><td>Report</td><td><select name="reportId">
<option value="">(select)</option>
<% boolean listed = false;
   if (reports != null) for (Iterator it = reports.values().iterator(); it.hasNext(); ) { Report r = (Report) it.next();
     boolean sel = text(r.getReportId()).equals(form.getReportId()); listed |= sel; %>
<option value="<%= r.getReportId() %>"<%= sel ? " selected" : "" %>><%= text(r.getName()) %></option>
<% } %>
<% if (!listed && !text(form.getReportId()).equals("")) { %><option value="<%= form.getReportId() %>" selected><%= text(form.getName()) %></option><% } %>
</select></td></tr>
<tr><td>Description</td><td><input type="text" name="description" value="<%= text(form.getDescription()) %>"></td></tr>
</table>
<%@ include file="/WEB-INF/jspf/reportSave.jspf" %>
</form>
<p><a href="reportManager.do?method=view">Reports</a></p>
</body>
</html>
