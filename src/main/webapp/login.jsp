<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title>Log in</title></head>
<body>
<h1>Log in</h1>
<html:errors/>
<form action="login.do" method="post">
<input type="hidden" name="method" value="login">
<p>Login name <input type="text" name="name"></p>
<p>Password <input type="password" name="password"></p>
<p><input type="submit" value="Log in"></p>
</form>
</body>
</html>
