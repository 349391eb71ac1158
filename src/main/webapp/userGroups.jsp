<%@ page contentType="text/html; charset=UTF-8" import="com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% User form = (User) session.getAttribute("UserManager"); %>
<html>
<head><title>User - Groups</title></head>
<body>
<h1>User <%= text(form.getName()) %>: Groups</h1>
<html:errors/>
<form action="userManager.do" method="post">
<%@ include file="/WEB-INF/jspf/userTabs.jspf" %>
<p>Notification group: <%= form.getNotificationGroup() == null ? "" : text(form.getNotificationGroup().getName()) %></p>
<%@ include file="/WEB-INF/jspf/userButtons.jspf" %>
</form>
<p><a href="userManager.do?method=view">Users</a></p>
</body>
</html>
