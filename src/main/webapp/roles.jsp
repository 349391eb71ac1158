<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% Role form = (Role) session.getAttribute("RoleManager"); %>
<html>
<head><title>Roles</title></head>
<body>
<h1>Roles</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<% if (request.getAttribute("DeleteMessage") != null) { %><p><%= request.getAttribute("DeleteMessage") %></p><% } %>
<p><a href="roleManager.do?method=create">New role</a></p>
<form action="roleManager.do" method="post">
<input type="hidden" name="method" value="deleteMultiple">
<table border="1">
<tr><th></th><th>Id</th><th>Role</th><th>Role name</th><th>Description</th><th></th></tr>
<% if (form != null) for (Iterator it = form.getRoles().values().iterator(); it.hasNext(); ) { Role r = (Role) it.next(); %>
<tr><td><input type="checkbox" name="roleId" value="<%= r.getRoleId() %>"></td>
<td><%= r.getRoleId() %></td><td><%= text(r.getName()) %></td><td><%= text(r.getRoleName()) %></td><td><%= text(r.getDescription()) %></td>
<td><a href="roleManager.do?method=property&amp;roleId=<%= r.getRoleId() %>">Edit</a>
 <a href="roleManager.do?method=users&amp;roleId=<%= r.getRoleId() %>">Users</a>
 <a href="roleManager.do?method=delete&amp;roleId=<%= r.getRoleId() %>">Delete</a></td></tr>
<% } %>
</table>
<p><input type="submit" value="Delete selected"></p>
</form>
<p><a href="admin.jsp">Administration</a> <a href="home.jsp">Home</a></p>
</body>
</html>
