<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% Role form = (Role) session.getAttribute("RoleManager"); %>
<html>
<head><title>Role - General</title></head>
<body>
<h1>Role: General</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<form action="roleManager.do" method="post">
<%@ include file="/WEB-INF/jspf/roleTabs.jspf" %>
<table>
<tr><td>Role</td><td><input type="text" name="name" value="<%= text(form.getName()) %>"></td></tr>
<tr><td>Description</td><td><input type="text" name="description" value="<%= text(form.getDescription()) %>"></td></tr>
<tr><td>Parent</td><td><%= form.getParent() == null ? "" : text(((Role) form.getParent()).getName()) %></td></tr>
</table>
<%@ include file="/WEB-INF/jspf/roleButtons.jspf" %>
</form>
<p><a href="roleManager.do?method=view">Roles</a></p>
</body>
</html>
