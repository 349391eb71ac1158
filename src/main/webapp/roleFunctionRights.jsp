<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*,java.util.*" %>
<%
	// A role's read/write rights per menu function (RoleFunctionDAO) and the admin menu
	// entries it may read and write (LoginProc.getMenuAccessRights)
	String lan = (String) session.getAttribute("lan");
	if (lan == null) lan = "01";
	String role = request.getParameter("role");
	if (role != null && request.getParameter("save") != null) {
		RoleFunctionDAO saveDao = new RoleFunctionDAO();
		ArrayList rights = new ArrayList();
		int count = Integer.parseInt(request.getParameter("count"));
		for (int i = 0; i < count; i++) {
			String functionId = request.getParameter("fid" + i);
			String oldRead = request.getParameter("oldRead" + i);
			String oldWrite = request.getParameter("oldWrite" + i);
			// a write right includes the read right
			String write = request.getParameter("write" + i) != null ? "1" : "0";
			String read = request.getParameter("read" + i) != null || write.equals("1") ? "1" : "0";
			if (!read.equals(oldRead) || !write.equals(oldWrite)) {
				saveDao.deleteRoleFunction(functionId, oldRead, oldWrite, role);
				if (read.equals("1")) {
					rights.add(functionId);
					rights.add(read);
					rights.add(write);
				}
			}
		}
		saveDao.sAddnewReport(rights, role);
	}
	Vector roles = new RoleDAO().loadDRole(lan, "RoleCode", "", "", "");
%>
<html>
<head><title>Role function rights</title></head>
<body>
<html:errors/>
<h1>Role function rights</h1>
<form method="get" action="roleFunctionRights.jsp">
Role <select name="role">
<% for (int i = 0; i < roles.size(); i += 3) { String code = (String) roles.get(i); %>
  <option value="<%= code %>"<%= code.equals(role) ? " selected" : "" %>><%= code %> <%= roles.get(i + 1) %></option>
<% } %>
</select>
<input type="submit" value="Show">
</form>
<%
	if (role != null) {
		Vector functions = new RoleFunctionDAO().loadBMasterMaker(role, lan);
%>
<form method="post" action="roleFunctionRights.jsp">
<input type="hidden" name="role" value="<%= role %>">
<input type="hidden" name="count" value="<%= functions.size() / 9 %>">
<table border="1">
<tr><th>Function</th><th>Menu</th><th>Read</th><th>Write</th></tr>
<%
		// nine entries per function: id, name, FunctionLoc1-3, CheckBoxOption, T/F, read, write
		for (int i = 0, n = 0; i < functions.size(); i += 9, n++) {
			String read = (String) functions.get(i + 7);
			String write = (String) functions.get(i + 8);
%>
<tr><td><%= functions.get(i + 1) %>
  <input type="hidden" name="fid<%= n %>" value="<%= functions.get(i) %>">
  <input type="hidden" name="oldRead<%= n %>" value="<%= read %>">
  <input type="hidden" name="oldWrite<%= n %>" value="<%= write %>"></td>
  <td><%= functions.get(i + 2) %>.<%= functions.get(i + 3) %>.<%= functions.get(i + 4) %></td>
  <td><input type="checkbox" name="read<%= n %>" value="1"<%= read.equals("1") ? " checked" : "" %>></td>
  <td><input type="checkbox" name="write<%= n %>" value="1"<%= write.equals("1") ? " checked" : "" %>></td></tr>
<%		} %>
</table>
<input type="submit" name="save" value="Save">
</form>
<h2>Admin menu entries the role may read and write</h2>
<ul>
<%
		Vector access = new LoginProc().getMenuAccessRights(role, lan);
		for (int i = 0; i < access.size(); i++) {
			Vector entry = (Vector) access.get(i);
%>  <li><%= entry.get(1) %>: <%= entry.get(5).equals("1") ? "read and write" : "no" %></li>
<%		} %>
</ul>
<%	} %>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
