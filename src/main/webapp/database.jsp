<%@ page contentType="text/html; charset=UTF-8" import="master.database.DatabaseMaster,com.evnelio.ActionForm.DatabaseForm,org.apache.struts.Globals,org.apache.struts.action.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- Data sources: add or edit one database entry (master.database.DatabaseMaster) --%>
<%
	String id = request.getParameter("id");
	if (id != null && id.trim().equals(""))
		id = null;
	String message = null;
	DatabaseForm db = new DatabaseForm();
	if ("save".equals(request.getParameter("action"))) {
		db.setId(id);
		db.setCode(request.getParameter("code"));
		db.setName(request.getParameter("name"));
		db.setUserId(request.getParameter("userId"));
		db.setPassword(request.getParameter("password"));
		db.setServerName(request.getParameter("serverName"));
		db.setDatabaseType(request.getParameter("databaseType"));
		db.setDSNName(request.getParameter("dsnName"));
		DatabaseMaster master = new DatabaseMaster();
		String duplicate;
		if (id == null) {
			duplicate = master.updateDatabaseMaster(db.getName(), db.getUserId(), db.getPassword(), db.getServerName(),
					db.getDatabaseType(), db.getDSNName(), db.getCode());
			message = master.getSaveMessage();
		} else {
			duplicate = master.editDatabaseMaster(id, db.getName(), db.getUserId(), db.getPassword(), db.getServerName(),
					db.getDatabaseType(), db.getDSNName(), db.getCode());
			message = master.getUpdateMessage();
		}
		if (duplicate != null) {
			ActionMessages errors = new ActionMessages();
			errors.add("code", new ActionMessage("errors.database.duplicate", db.getCode()));
			request.setAttribute(Globals.ERROR_KEY, errors);
		}
	} else if (id != null) {
		db = new DatabaseMaster().getEditFields(id);
		if (db == null)
			db = new DatabaseForm();
	}
%>
<%!
	String value(String v) {
		return v == null ? "" : v;
	}
%>
<html>
<head><title>Data source</title></head>
<body>
<h1><%= id == null ? "New data source" : "Data source " + id %></h1>
<html:errors/>
<% if (message != null) { %><p><%= message %></p><% } %>
<form method="post" action="database.jsp">
<input type="hidden" name="action" value="save">
<input type="hidden" name="id" value="<%= value(id) %>">
<table>
<tr><td>Code</td><td><input name="code" value="<%= value(db.getCode()) %>"></td></tr>
<tr><td>Database</td><td><input name="name" value="<%= value(db.getName()) %>"></td></tr>
<tr><td>User</td><td><input name="userId" value="<%= value(db.getUserId()) %>"></td></tr>
<tr><td>Password</td><td><input type="password" name="password" value="<%= value(db.getPassword()) %>"></td></tr>
<tr><td>Server</td><td><input name="serverName" value="<%= value(db.getServerName()) %>"></td></tr>
<tr><td>Type</td><td><select name="databaseType">
<% java.util.ArrayList types = db.getDatabaseTypes();
   for (int i = 0; i < types.size(); i++) { %>
<option<%= ((String) types.get(i)).equalsIgnoreCase(db.getDatabaseType()) ? " selected" : "" %>><%= types.get(i) %></option>
<% } %>
</select></td></tr>
<tr><td>ODBC data source name</td><td><input name="dsnName" value="<%= value(db.getDSNName()) %>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
<p><a href="databases.jsp">Data sources</a> <a href="home.jsp">Home</a></p>
</body>
</html>
