<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% Role form = (Role) session.getAttribute("RoleManager"); %>
<% Map users = (Map) request.getAttribute("Users"); %>
<html>
<head><title>Role - Users</title></head>
<body>
<h1>Role <%= text(form.getName()) %>: Users</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<form action="roleManager.do" method="post">
<table><tr><td>Users<br>
<select name="selectUser" multiple size="8">
<% if (users != null) for (Iterator it = users.values().iterator(); it.hasNext(); ) { User u = (User) it.next(); %>
<option value="<%= u.getUserId() %>"><%= text(u.getName()) %></option>
<% } %>
</select></td>
<td><button type="submit" name="method" value="addUsers">Add &gt;&gt;</button><br>
<button type="submit" name="method" value="removeUsers">&lt;&lt; Remove</button></td>
<td>Users of the role<br>
<select name="selectedUser" multiple size="8">
<% for (Iterator it = form.getUsers().values().iterator(); it.hasNext(); ) { User u = (User) it.next(); %>
<option value="<%= text(u.getName()) %>"><%= text(u.getName()) %></option>
<% } %>
</select></td></tr></table>
<p>
<button type="submit" formaction="roleManager.do?method=saveUsers" name="buttonName" value="Apply">Apply</button>
<button type="submit" formaction="roleManager.do?method=saveUsers" name="buttonName" value="OK">OK</button>
<button type="submit" name="method" value="cancel">Cancel</button>
</p>
</form>
<p><a href="roleManager.do?method=view">Roles</a></p>
</body>
</html>
