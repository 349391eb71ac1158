<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% Report form = (Report) session.getAttribute("ReportManager");
   Map reports = (Map) request.getAttribute("Reports"); %>
<html>
<head><title>Reports</title></head>
<body>
<h1>Reports</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<% if (request.getAttribute("DeleteMessage") != null) { %><p><%= request.getAttribute("DeleteMessage") %></p><% } %>
<p><a href="reportManager.do?method=addReport">Add a report</a></p>
<form action="reportManager.do" method="post">
<input type="hidden" name="method" value="deleteMultiple">
<table border="1">
<tr><th></th><th>Id</th><th>Report</th><th>Maker</th><th>Date</th><th>Description</th><th></th></tr>
<% if (reports != null) for (Iterator it = reports.values().iterator(); it.hasNext(); ) { Report r = (Report) it.next(); %>
<tr><td><input type="checkbox" name="reportId" value="<%= r.getReportId() %>"></td>
<td><%= r.getReportId() %></td><td><%= text(r.getName()) %></td><td><%= text(r.getMaker()) %></td><td><%= text(r.getDate()) %></td><td><%= text(r.getDescription()) %></td>
<td><a href="reportManager.do?method=property&amp;reportId=<%= r.getReportId() %>">Edit</a>
 <a href="reportManager.do?method=delete&amp;reportId=<%= r.getReportId() %>">Delete</a></td></tr>
<% } %>
</table>
<p><input type="submit" value="Delete selected"></p>
</form>
<p><a href="admin.jsp">Administration</a> <a href="home.jsp">Home</a></p>
</body>
</html>
