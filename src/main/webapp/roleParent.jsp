<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% Role form = (Role) session.getAttribute("RoleManager"); %>
<% Role parent = (Role) form.getParent(); %>
<html>
<head><title>Role - Parent</title></head>
<body>
<h1>Role <%= text(form.getName()) %>: Parent</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<form action="roleManager.do" method="post">
<%@ include file="/WEB-INF/jspf/roleTabs.jspf" %>
<table><tr><td>Roles<br>
<select name="selectParent" size="8">
<% for (Iterator it = form.getRoles().values().iterator(); it.hasNext(); ) { Role r = (Role) it.next(); %>
<option value="<%= r.getRoleId() %>"><%= text(r.getName()) %></option>
<% } %>
</select></td>
<td><button type="submit" name="method" value="selectParent">Set parent &gt;&gt;</button><br>
<button type="submit" name="method" value="deselectParent">&lt;&lt; Remove parent</button></td>
<td>Parent<br>
<select name="selectedParent" size="8">
<% if (parent != null) { %><option value="<%= parent.getRoleId() %>" selected><%= text(parent.getName()) %></option><% } %>
</select></td></tr></table>
<%@ include file="/WEB-INF/jspf/roleButtons.jspf" %>
</form>
<p><a href="roleManager.do?method=view">Roles</a></p>
</body>
</html>
