<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<html>
<head><title>Home</title></head>
<body>
<h1>Home</h1>
<p>Logged in as <%= session.getAttribute("username") %></p>
<ul>
<li><a href="adminManager.do?method=view">Administration</a></li>
<li><a href="userManager.do?method=view">Users</a></li>
<li><a href="roleManager.do?method=view">Roles</a></li>
<li><a href="reportManager.do?method=view">Reports and privileges</a></li>
<li><a href="reportRun.do?method=runnableReport">Reports you can run</a></li>
<li><a href="login.do?method=logout">Log out</a></li>
</ul>
</body>
</html>
