<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*,java.util.*" %>
<%
	// The older role admin on RT_ROLE_M (RoleDAO)
	String lan = (String) session.getAttribute("lan");
	if (lan == null) lan = "01";
	String action = request.getParameter("action");
	String message = "";
	if ("add".equals(action)) {
		String dup = new RoleDAO().addNewDataMaker(0, request.getParameter("roleCode"), request.getParameter("name0"),
				request.getParameter("name1"), request.getParameter("description0"), request.getParameter("description1"),
				request.getParameter("effectiveDate"));
		message = dup == null ? "Role " + request.getParameter("roleCode") + " added" : "Role " + dup + " already exists";
	} else if ("update".equals(action)) {
		new RoleDAO().dataMasterUpdate(request.getParameter("oldCode"), request.getParameter("roleCode"), request.getParameter("name0"),
				request.getParameter("name1"), request.getParameter("description0"), request.getParameter("description1"),
				request.getParameter("effectiveDate"));
		message = "Role " + request.getParameter("roleCode") + " updated";
	} else if ("delete".equals(action) && request.getParameterValues("code") != null) {
		new RoleDAO().DataMasterDelete(new ArrayList(Arrays.asList(request.getParameterValues("code"))));
		message = "Roles deleted";
	}
	String sort = request.getParameter("sort");
	Vector roles = new RoleDAO().loadDRole(lan, sort == null ? "null" : sort, request.getParameter("searchId"),
			request.getParameter("searchCode"), request.getParameter("searchName"));
	Vector edit = null;
	if (request.getParameter("edit") != null) {
		// Role_ID, RoleCode, RoleName_0, RoleName_1, Description_0, Description_1
		edit = new RoleDAO().getIndMakerDetails(lan, request.getParameter("edit"));
	}
%>
<html>
<head><title>Roles</title></head>
<body>
<html:errors/>
<h1>Roles</h1>
<p><%= message %></p>
<form method="get" action="roleMaster.jsp">
Id <input name="searchId"> Code <input name="searchCode"> Name <input name="searchName">
Sort <select name="sort"><option>RoleCode</option><option>RoleName_0</option><option>EffectiveDate</option></select>
<input type="submit" value="Search">
</form>
<form method="post" action="roleMaster.jsp">
<input type="hidden" name="action" value="delete">
<table border="1">
<tr><th></th><th>Code</th><th>Name</th><th>Effective date</th></tr>
<% for (int i = 0; i < roles.size(); i += 3) { %>
<tr><td><input type="checkbox" name="code" value="<%= roles.get(i) %>"></td>
  <td><a href="roleMaster.jsp?edit=<%= roles.get(i) %>"><%= roles.get(i) %></a></td><td><%= roles.get(i + 1) %></td><td><%= roles.get(i + 2) %></td></tr>
<% } %>
</table>
<input type="submit" value="Delete">
</form>
<% if (edit != null && edit.size() >= 6) { %>
<h2>Edit role <%= edit.get(1) %></h2>
<form method="post" action="roleMaster.jsp">
<input type="hidden" name="action" value="update">
<input type="hidden" name="oldCode" value="<%= edit.get(1) %>">
Code <input name="roleCode" value="<%= edit.get(1) %>"><br>
Name <input name="name0" value="<%= edit.get(2) %>"> Second language <input name="name1" value="<%= edit.get(3) %>"><br>
Description <input name="description0" value="<%= edit.get(4) %>"> Second language <input name="description1" value="<%= edit.get(5) %>"><br>
Effective date (yyyy-mm-dd) <input name="effectiveDate" value="<%= new java.sql.Date(System.currentTimeMillis()) %>"><br>
<input type="submit" value="Update">
</form>
<% } %>
<h2>New role</h2>
<form method="post" action="roleMaster.jsp">
<input type="hidden" name="action" value="add">
Code <input name="roleCode"><br>
Name <input name="name0"> Second language <input name="name1"><br>
Description <input name="description0"> Second language <input name="description1"><br>
Effective date (yyyy-mm-dd) <input name="effectiveDate" value="<%= new java.sql.Date(System.currentTimeMillis()) %>"><br>
<input type="submit" value="Add">
</form>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
