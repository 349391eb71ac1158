<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% User form = (User) session.getAttribute("UserManager");
   Map roles = (Map) request.getAttribute("Roles"); %>
<html>
<head><title>User - Roles</title></head>
<body>
<h1>User <%= text(form.getName()) %>: Roles</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<form action="userManager.do" method="post">
<%@ include file="/WEB-INF/jspf/userTabs.jspf" %>
<table><tr><td>Roles<br>
<select name="selectRole" multiple size="8">
<% if (roles != null) for (Iterator it = roles.values().iterator(); it.hasNext(); ) { Role r = (Role) it.next(); %>
<option value="<%= text(r.getRoleId()) %>"><%= text(r.getName()) %></option>
<% } %>
</select></td>
<td><button type="submit" name="method" value="selectRole">Add &gt;&gt;</button><br>
<button type="submit" name="method" value="deselectRole">&lt;&lt; Remove</button></td>
<td>Roles of the user<br>
<select name="selectedRole" multiple size="8">
<% for (Iterator it = form.getSelectedRoles().values().iterator(); it.hasNext(); ) { Role r = (Role) it.next(); %>
<option value="<%= text(r.getRoleId()) %>"><%= text(r.getName()) %></option>
<% } %>
</select></td></tr></table>
<%@ include file="/WEB-INF/jspf/userButtons.jspf" %>
</form>
<p><a href="userManager.do?method=view">Users</a></p>
</body>
</html>
