<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<html>
<head><title>Home</title></head>
<body>
<h1>Home</h1>
<p>Logged in as <%= session.getAttribute("username") %></p>
<ul>
<li><a href="htmlToPdf.jsp">HTML to PDF</a></li>
<li><a href="dashboard.jsp">Dashboard</a></li>
<li><a href="folders.jsp">My reports (folders)</a></li>
<li><a href="previousReports.jsp">Previously generated reports</a></li>
<li><a href="charts.jsp">Report charts</a></li>
</ul>
</body>
</html>
