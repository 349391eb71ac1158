<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ page import="com.ZalleLio.gen.DbReportProcessor,com.ZalleLio.gen.EvnelioSource" %>
<%-- The state of each report of the last generation request (EvnelioSource), refreshed --%>
<%
    String[] selected = (String[]) session.getAttribute("selected");
    EvnelioSource source = new EvnelioSource();
%>
<html>
<head>
<title>Report generation status</title>
<meta http-equiv="refresh" content="<%= session.getAttribute("refreshValue") %>">
</head>
<body>
<h1>Report generation status</h1>
<p>Batch <%= session.getAttribute("Batch_ID") %></p>
<table border="1">
<tr><th>Report</th><th>Name</th><th>Status</th></tr>
<% for (int i = 0; selected != null && i < selected.length; i++) {
       String[] fields = selected[i].split(";");
       DbReportProcessor processor = source.getReport(fields[0].trim()); %>
<tr>
<td><%= fields[0] %></td>
<td><%= fields[fields.length - 1] %></td>
<td><%= processor == null ? "Waiting" : processor.ReportStatus %></td>
</tr>
<% } %>
</table>
<p><a href="generate.jsp">Generate reports</a> <a href="home.jsp">Home</a></p>
</body>
</html>
