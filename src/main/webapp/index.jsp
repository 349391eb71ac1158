<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Reporting</title></head>
<body>
<h1>Reporting</h1>
<p><a href="login.jsp">Log in</a></p>
</body>
</html>
