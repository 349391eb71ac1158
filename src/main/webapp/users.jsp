<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% User form = (User) session.getAttribute("UserManager"); %>
<html>
<head><title>Users</title></head>
<body>
<h1>Users</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<% if (request.getAttribute("DeleteMessage") != null) { %><p><%= request.getAttribute("DeleteMessage") %></p><% } %>
<p><a href="userManager.do?method=create">New user</a></p>
<form action="userManager.do" method="post">
<input type="hidden" name="method" value="deleteMultiple">
<table border="1">
<tr><th></th><th>Id</th><th>Login name</th><th>Description</th><th>Email</th><th>Folder</th><th></th></tr>
<% if (form != null) for (Iterator it = form.getUsers().values().iterator(); it.hasNext(); ) {
     User u = (User) it.next(); %>
<tr><td><input type="checkbox" name="userId" value="<%= text(u.getUserId()) %>"></td>
<td><%= text(u.getUserId()) %></td><td><%= text(u.getName()) %></td><td><%= text(u.getDescription()) %></td>
<td><%= text(u.getEmail()) %></td><td><%= text(u.getHomeFolder().getName()) %></td>
<td><a href="userManager.do?method=property&amp;userId=<%= text(u.getUserId()) %>">Edit</a>
 <a href="userManager.do?method=delete&amp;userId=<%= text(u.getUserId()) %>">Delete</a></td></tr>
<% } %>
</table>
<p><input type="submit" value="Delete selected"></p>
</form>
<p><a href="admin.jsp">Administration</a> <a href="home.jsp">Home</a></p>
</body>
</html>
