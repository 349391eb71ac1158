<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% User form = (User) session.getAttribute("UserManager"); %>
<html>
<head><title>User - General</title></head>
<body>
<h1>User: General</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<form action="userManager.do" method="post">
<%@ include file="/WEB-INF/jspf/userTabs.jspf" %>
<table>
<tr><td>Login name</td><td><input type="text" name="name" value="<%= text(form.getName()) %>"></td></tr>
<tr><td>Name</td><td><input type="text" name="userName" value="<%= text(form.getUserName()) %>"></td></tr>
<tr><td>Description</td><td><input type="text" name="description" value="<%= text(form.getDescription()) %>"></td></tr>
<tr><td>Password</td><td><input type="password" name="password" value="<%= text(form.getPassword()) %>"></td></tr>
<tr><td>Confirm password</td><td><input type="password" name="confirmPassword" value="<%= text(form.getConfirmPassword()) %>"></td></tr>
<tr><td>Email</td><td><input type="text" name="email" value="<%= text(form.getEmail()) %>"></td></tr>
<tr><td>Home folder</td><td><input type="text" name="folderName" value="<%= text(form.getHomeFolder().getName()) %>"></td></tr>
</table>
<%@ include file="/WEB-INF/jspf/userButtons.jspf" %>
</form>
<p><a href="userManager.do?method=view">Users</a></p>
</body>
</html>
