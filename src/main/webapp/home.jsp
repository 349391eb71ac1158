<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<html>
<head><title>Home</title></head>
<body>
<h1>Home</h1>
<p>Logged in as <%= session.getAttribute("username") %></p>
<ul>
<li><a href="ReportDesigner_BI/DataModel/bi_datamodel.jsp">BI data models</a></li>
<li><a href="ReportDesigner_BI/UserDataModel/bi_userpref.jsp">BI reports</a></li>
</ul>
</body>
</html>
