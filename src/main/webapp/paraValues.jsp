<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ page import="java.util.List" %>
<%-- The values a parameter can take (SetParameterAction.paraValues) --%>
<%
    List values = (List) request.getAttribute("paraValues");
%>
<html>
<head><title>Parameter values</title></head>
<body>
<h1>Parameter values</h1>
<p>Syntax: <%= request.getAttribute("syntax") %></p>
<ul>
<% for (int i = 0; values != null && i < values.size(); i++) { %>
<li><%= values.get(i) %></li>
<% } %>
</ul>
<p><a href="setParameters.jsp">Report parameters</a></p>
</body>
</html>
