<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Logged out</title></head>
<body>
<h1>Logged out</h1>
<p><a href="login.jsp">Log in</a></p>
</body>
</html>
