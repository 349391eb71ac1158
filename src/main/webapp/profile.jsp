<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<jsp:useBean id="profile" class="com.ZalleLio.UserBean" scope="page"/>
<%
	// The logged-in user's own profile (UserBean)
	String[] messages = new String[0];
	if (request.getParameter("save") != null) {
%><jsp:setProperty name="profile" property="*"/><%
		profile.setUserID(String.valueOf(session.getAttribute("username")));
		messages = profile.isValid();
	}
	profile.setUserID(String.valueOf(session.getAttribute("username")));
	profile.select();
%>
<html>
<head><title>Profile</title></head>
<body>
<html:errors/>
<h1>Profile</h1>
<% for (int i = 0; i < messages.length; i++) { %><p><%= messages[i] %></p>
<% } %>
<form method="post" action="profile.jsp">
First name <input name="firstName" value="<%= profile.getFirstName() %>"><br>
Last name <input name="lastName" value="<%= profile.getLastName() %>"><br>
Address <input name="address" value="<%= profile.getAddress() %>"><br>
City <input name="city" value="<%= profile.getCity() %>"><br>
State <input name="state" value="<%= profile.getState() %>"><br>
Postal code <input name="postalCode" value="<%= profile.getPostalCode() %>"><br>
Country <input name="country" value="<%= profile.getCountry() %>"><br>
Phone <input name="phone" value="<%= profile.getPhone() %>"><br>
E-mail <input name="email" value="<%= profile.getEmail() %>"><br>
<input type="submit" name="save" value="Save">
</form>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
