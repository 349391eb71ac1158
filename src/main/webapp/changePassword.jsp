<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<jsp:useBean id="pwdChange" class="com.ZalleLio.UserPWDChange" scope="page"/>
<jsp:setProperty name="pwdChange" property="*"/>
<%
	// Change the logged-in user's own password (UserPWDChange); PassGenerator suggests one
	String message = "";
	if (request.getParameter("change") != null) {
		message = pwdChange.changeMatchedPassed(String.valueOf(session.getAttribute("username")),
				"select Password from RT_USERS_M where UserId=?", "update RT_USERS_M set Password=? where UserId=?");
	}
	String generated = request.getParameter("generate") != null ? new com.ZalleLio.PassGenerator().getPassword() : "";
%>
<html>
<head><title>Change password</title></head>
<body>
<html:errors/>
<h1>Change password</h1>
<p><%= message %></p>
<form method="post" action="changePassword.jsp">
Current password <input type="password" name="oldPass"><br>
New password <input type="password" name="newPass" value="<%= generated %>"><br>
Confirm new password <input type="password" name="newPassc" value="<%= generated %>"><br>
<input type="submit" name="change" value="Change">
</form>
<form method="post" action="changePassword.jsp">
<input type="submit" name="generate" value="Generate a password">
<% if (generated.length() > 0) { %><p>Generated password: <%= generated %></p><% } %>
</form>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
