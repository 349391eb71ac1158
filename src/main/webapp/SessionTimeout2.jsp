<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Session timed out</title></head>
<body>
<h1>Session timed out</h1>
<p>Your session has ended or you have not logged in.</p>
<p><a href="login.jsp">Log in</a></p>
</body>
</html>
