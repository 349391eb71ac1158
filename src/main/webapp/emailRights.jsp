<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*,java.util.*" %>
<%
	// Who gets a report by e-mail (SelectMasterTypeCode: RT_EMAIL_RIGHTS) and the
	// notifications of a report to a role's users (RT_EMAIL_NOTIFICATION)
	String action = request.getParameter("action");
	SelectMasterTypeCode rights = new SelectMasterTypeCode();
	if ("add".equals(action)) {
		rights.insertEmailRight(request.getParameter("userId"), request.getParameter("repId"), request.getParameter("emailRight"));
	} else if ("remove".equals(action)) {
		rights.deleteEmailRight(request.getParameter("userId"), request.getParameter("repId"), request.getParameter("emailRight"));
	} else if ("removeAll".equals(action)) {
		rights.deleteAllRepRights(request.getParameter("repId"), request.getParameter("emailRight"));
	} else if ("style".equals(action)) {
		rights.updateEmailRight(request.getParameter("repId"), request.getParameter("reportStyle"));
	} else if ("notify".equals(action)) {
		rights.insertNotification(request.getParameter("repId"), request.getParameter("roleCode"), request.getParameter("userId"),
				request.getParameter("userName"), request.getParameter("emailId"), Integer.parseInt(request.getParameter("notification")));
	} else if ("notifications".equals(action) && request.getParameterValues("row") != null) {
		String[] rows = request.getParameterValues("row");
		String[] repIds = new String[rows.length];
		String[] roleCodes = new String[rows.length];
		String[] userIds = new String[rows.length];
		String[] emailIds = new String[rows.length];
		int[] notifications = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			repIds[i] = request.getParameter("repId" + rows[i]);
			roleCodes[i] = request.getParameter("roleCode" + rows[i]);
			userIds[i] = request.getParameter("userId" + rows[i]);
			emailIds[i] = request.getParameter("emailId" + rows[i]);
			notifications[i] = request.getParameter("notification" + rows[i]) != null ? 1 : 0;
		}
		rights.updateNotification(repIds, roleCodes, userIds, emailIds, notifications);
	}
	Vector emailRights = rights.getComboValueM("select RepId, UserId, EmailRights, ReportStyle from RT_EMAIL_RIGHTS order by RepId, UserId");
	Vector notifications = rights.getComboValueM("select Rep_Id, Role_Code, UserId, User_FirstName, EmailId, Notification, Maker_Date from RT_EMAIL_NOTIFICATION order by Rep_Id, Role_Code, UserId");
%>
<html>
<head><title>E-mail rights</title></head>
<body>
<html:errors/>
<h1>E-mail rights</h1>
<table border="1">
<tr><th>Report</th><th>User</th><th>E-mail right</th><th>Report style</th></tr>
<% for (int i = 0; i < emailRights.size(); i++) { Vector row = (Vector) emailRights.get(i); %>
<tr><td><%= row.get(0) %></td><td><%= row.get(1) %></td><td><%= row.get(2) %></td><td><%= row.get(3) %></td></tr>
<% } %>
</table>
<form method="post" action="emailRights.jsp">
Report <input name="repId"> User id <input name="userId"> E-mail right <select name="emailRight"><option>1</option><option>0</option></select><br>
<button name="action" value="add">Add</button>
<button name="action" value="remove">Remove the user's right</button>
<button name="action" value="removeAll">Remove the report's rights</button><br>
Report style <input name="reportStyle"> <button name="action" value="style">Set the report's style</button>
</form>
<h2>Notifications</h2>
<form method="post" action="emailRights.jsp">
<input type="hidden" name="action" value="notifications">
<table border="1">
<tr><th>Report</th><th>Role</th><th>User</th><th>Name</th><th>E-mail</th><th>Notify</th><th>Since</th></tr>
<% for (int i = 0; i < notifications.size(); i++) { Vector row = (Vector) notifications.get(i); %>
<tr><td><%= row.get(0) %><input type="hidden" name="row" value="<%= i %>"><input type="hidden" name="repId<%= i %>" value="<%= row.get(0) %>"></td>
  <td><%= row.get(1) %><input type="hidden" name="roleCode<%= i %>" value="<%= row.get(1) %>"></td>
  <td><%= row.get(2) %><input type="hidden" name="userId<%= i %>" value="<%= row.get(2) %>"></td>
  <td><%= row.get(3) %></td>
  <td><%= row.get(4) %><input type="hidden" name="emailId<%= i %>" value="<%= row.get(4) %>"></td>
  <td><input type="checkbox" name="notification<%= i %>" value="1"<%= "1".equals(row.get(5)) ? " checked" : "" %>></td>
  <td><%= row.get(6) %></td></tr>
<% } %>
</table>
<input type="submit" value="Save">
</form>
<form method="post" action="emailRights.jsp">
<input type="hidden" name="action" value="notify">
Report <input name="repId"> Role <input name="roleCode"> User id <input name="userId"> Name <input name="userName">
E-mail <input name="emailId"> Notify <select name="notification"><option>1</option><option>0</option></select>
<input type="submit" value="Add">
</form>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
