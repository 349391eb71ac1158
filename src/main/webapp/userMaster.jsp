<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*,java.util.*" %>
<%
	// The older user admin on RT_USERS_M (UserDAO); a new user's password is the setting NEW_USER_PASSWORD
	String lan = (String) session.getAttribute("lan");
	if (lan == null) lan = "01";
	String action = request.getParameter("action");
	String message = "";
	if ("add".equals(action)) {
		new UserDAO().addNewMaker(request.getParameter("loginId"), request.getParameter("firstName0"), request.getParameter("lastName0"),
				request.getParameter("firstName1"), request.getParameter("lastName1"), request.getParameter("roleCode"),
				request.getParameter("branchId"));
		message = "User " + request.getParameter("loginId") + " added";
	} else if ("update".equals(action)) {
		new UserDAO().UserUpdate(request.getParameter("loginId"), request.getParameter("branchId"), request.getParameter("firstName0"),
				request.getParameter("lastName0"), request.getParameter("firstName1"), request.getParameter("lastName1"),
				request.getParameter("roleCode"), request.getParameter("userId"));
		message = "User " + request.getParameter("loginId") + " updated";
	} else if ("delete".equals(action) && request.getParameterValues("userId") != null) {
		ArrayList ids = new ArrayList();
		String[] userIds = request.getParameterValues("userId");
		for (int i = 0; i < userIds.length; i++) ids.add(Integer.valueOf(userIds[i]));
		new UserDAO().UserReportsDelete(ids);
		message = "Users deleted";
	}
	String sort = request.getParameter("sort");
	Vector users = new UserDAO().loadUser(lan, request.getParameter("searchId"), request.getParameter("searchName"),
			sort == null ? "null" : sort);
	Vector roles = new RoleDAO().loadDRole(lan, "RoleCode", "", "", "");
	Vector edit = null;
	if (request.getParameter("edit") != null) {
		// LoginId, FirstNameEng, LastNameEng, FirstNameBil, LastNameBil, RoleCode, BranchId, UserId
		edit = new UserDAO().getIndUserDetails(request.getParameter("edit"));
	}
%>
<html>
<head><title>Users</title></head>
<body>
<html:errors/>
<h1>Users</h1>
<p><%= message %></p>
<form method="get" action="userMaster.jsp">
Login <input name="searchId"> First name <input name="searchName">
Sort <select name="sort"><option>LoginId</option><option>FirstNameEng</option><option>RegDate</option></select>
<input type="submit" value="Search">
</form>
<form method="post" action="userMaster.jsp">
<input type="hidden" name="action" value="delete">
<table border="1">
<tr><th></th><th>Login</th><th>First name</th><th>Last name</th><th>Role</th><th>Registered</th></tr>
<% for (int i = 0; i < users.size(); i += 6) { %>
<tr><td><input type="checkbox" name="userId" value="<%= users.get(i + 5) %>"></td>
  <td><a href="userMaster.jsp?edit=<%= users.get(i + 5) %>"><%= users.get(i) %></a></td><td><%= users.get(i + 1) %></td>
  <td><%= users.get(i + 2) %></td><td><%= users.get(i + 3) %></td><td><%= users.get(i + 4) %></td></tr>
<% } %>
</table>
<input type="submit" value="Delete">
</form>
<% if (edit != null && edit.size() >= 8) { %>
<h2>Edit user <%= edit.get(0) %></h2>
<form method="post" action="userMaster.jsp">
<input type="hidden" name="action" value="update">
<input type="hidden" name="userId" value="<%= edit.get(7) %>">
Login <input name="loginId" value="<%= edit.get(0) %>"><br>
First name <input name="firstName0" value="<%= edit.get(1) %>"> Last name <input name="lastName0" value="<%= edit.get(2) %>"><br>
Second language: first name <input name="firstName1" value="<%= edit.get(3) %>"> last name <input name="lastName1" value="<%= edit.get(4) %>"><br>
Role <input name="roleCode" value="<%= edit.get(5) %>"> Branch <input name="branchId" value="<%= edit.get(6) %>"><br>
<input type="submit" value="Update">
</form>
<% } %>
<h2>New user</h2>
<form method="post" action="userMaster.jsp">
<input type="hidden" name="action" value="add">
Login <input name="loginId"><br>
First name <input name="firstName0"> Last name <input name="lastName0"><br>
Second language: first name <input name="firstName1"> last name <input name="lastName1"><br>
Role <select name="roleCode">
<% for (int i = 0; i < roles.size(); i += 3) { %>  <option value="<%= roles.get(i) %>"><%= roles.get(i) %> <%= roles.get(i + 1) %></option>
<% } %></select> Branch <input name="branchId" value="1"><br>
<input type="submit" value="Add">
</form>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
