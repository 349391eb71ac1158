<%@ page contentType="text/html; charset=UTF-8" import="com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% User form = (User) session.getAttribute("UserManager"); %>
<html>
<head><title>User - Privilege</title></head>
<body>
<h1>User <%= text(form.getName()) %>: Privilege</h1>
<html:errors/>
<form action="userManager.do" method="post">
<%@ include file="/WEB-INF/jspf/userTabs.jspf" %>
<table border="1"><tr><th>View</th><th>Read</th><th>Secure read</th><th>Modify</th><th>Delete</th><th>Generate</th><th>Grant</th><th>All</th></tr>
<tr><td><%= text(form.getView()) %></td><td><%= text(form.getRead()) %></td><td><%= text(form.getSecureRead()) %></td><td><%= text(form.getModify()) %></td><td><%= text(form.getDelete()) %></td><td><%= text(form.getGenerate()) %></td><td><%= text(form.getGrant()) %></td><td><%= text(form.getAll()) %></td></tr></table>
<%@ include file="/WEB-INF/jspf/userButtons.jspf" %>
</form>
<p><a href="userManager.do?method=view">Users</a></p>
</body>
</html>
