<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,master.database.DatabaseMaster" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- Data sources: the databases reports read (RT_DATABASEINFO_M, master.database.DatabaseMaster) --%>
<%
	String action = request.getParameter("action");
	String id = request.getParameter("id");
	String message = null;
	if ("delete".equals(action) && id != null) {
		DatabaseMaster master = new DatabaseMaster();
		master.databaseMasterDelete(id);
		message = master.getDeleteMessage();
	} else if ("check".equals(action) && id != null) {
		DatabaseMaster master = new DatabaseMaster();
		master.checkConnection(id);
		message = master.getCheckConnectionMessage();
	}
	String code = request.getParameter("code");
	String type = request.getParameter("type");
	String name = request.getParameter("name");
	Vector databases = new DatabaseMaster().getAllDatabases(request.getParameter("sort"), code, type, name);
%>
<html>
<head><title>Data sources</title></head>
<body>
<h1>Data sources</h1>
<html:errors/>
<% if (message != null) { %><p><%= message %></p><% } %>
<form method="get" action="databases.jsp">
Code <input name="code" value="<%= code == null ? "" : code %>">
Type <input name="type" value="<%= type == null ? "" : type %>">
Database <input name="name" value="<%= name == null ? "" : name %>">
<input type="submit" value="Search">
</form>
<table border="1">
<tr><th><a href="databases.jsp?sort=DATABASEID">Id</a></th><th><a href="databases.jsp?sort=DATABASE_CODE">Code</a></th>
<th><a href="databases.jsp?sort=USERDATABASE">Database</a></th><th><a href="databases.jsp?sort=DATABASE_TYPE">Type</a></th>
<th><a href="databases.jsp?sort=Server_Name">Server</a></th><th></th></tr>
<% for (int i = 0; i + 4 < databases.size(); i += 5) { %>
<tr><td><a href="database.jsp?id=<%= databases.get(i) %>"><%= databases.get(i) %></a></td><td><%= databases.get(i + 4) %></td>
<td><%= databases.get(i + 1) %></td><td><%= databases.get(i + 2) %></td><td><%= databases.get(i + 3) %></td>
<td><a href="databases.jsp?action=check&amp;id=<%= databases.get(i) %>">Check connection</a>
<a href="databases.jsp?action=delete&amp;id=<%= databases.get(i) %>">Delete</a></td></tr>
<% } %>
</table>
<p><a href="database.jsp">Add a data source</a> <a href="home.jsp">Home</a></p>
</body>
</html>
