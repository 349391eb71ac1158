<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<html>
<head><title>Home</title></head>
<body>
<h1>Home</h1>
<p>Logged in as <%= session.getAttribute("username") %></p>
<ul>
<li><a href="generate.jsp">Generate reports</a></li>
</ul>
</body>
</html>
