<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<html>
<head><title>Home</title></head>
<body>
<h1>Home</h1>
<p>Logged in as <%= session.getAttribute("username") %></p>
<ul>
<li><a href="datafields.jsp">Data fields</a></li>
<li><a href="datamappings.jsp">Data mappings</a></li>
<li><a href="databases.jsp">Data sources</a></li>
<li><a href="parameters.jsp">Bank parameters</a></li>
<li><a href="eod.jsp">Business date and scheduler</a></li>
</ul>
</body>
</html>
