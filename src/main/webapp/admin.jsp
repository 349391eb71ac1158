<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<html>
<head><title>Administration</title></head>
<body>
<h1>Administration</h1>
<ul>
<li><a href="userManager.do?method=view">Users</a></li>
<li><a href="roleManager.do?method=view">Roles</a></li>
<li><a href="reportManager.do?method=view">Reports and privileges</a></li>
<li><a href="reportRun.do?method=runnableReport">Reports you can run</a></li>
</ul>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
