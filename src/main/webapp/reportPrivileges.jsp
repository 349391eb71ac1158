<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% Report form = (Report) session.getAttribute("ReportManager");
   Map reports = (Map) request.getAttribute("Reports"); %>
<%! static String box(String name, boolean on) {
      return "<input type=\"checkbox\" name=\"" + name + "\" value=\"true\"" + (on ? " checked" : "") + ">"; } %>
<% String option = form.getSelectedUserRoleOption(); %>
<html>
<head><title>Report - Privileges</title></head>
<body>
<h1>Report <%= text(form.getName()) %>: Privileges</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<form action="reportManager.do" method="post">
<%@ include file="/WEB-INF/jspf/reportButtons.jspf" %>
<p><input type="radio" name="selectedUserRoleOption" value="Role"<%= "User".equals(option) ? "" : " checked" %>> Roles
<input type="radio" name="selectedUserRoleOption" value="User"<%= "User".equals(option) ? " checked" : "" %>> Users
<button type="submit" name="method" value="privileges">Show</button></p>
<table><tr><td>Available<br>
<select name="selectUserRole" multiple size="8">
<% for (Iterator it = form.getAvailableOptions().values().iterator(); it.hasNext(); ) { Object o = it.next(); %>
<% if (o instanceof User) { User u = (User) o; %><option value="<%= u.getUserId() %>"><%= text(u.getName()) %></option>
<% } else { Role r = (Role) o; %><option value="<%= r.getRoleId() %>"><%= text(r.getName()) %></option><% } %>
<% } %>
</select></td>
<td><button type="submit" name="method" value="addOption">Add &gt;&gt;</button><br>
<button type="submit" name="method" value="removeOption">&lt;&lt; Remove</button></td>
<td>Granted to<br>
<select name="selectedUserRole" multiple size="8">
<% for (Iterator it = form.getSelectedOptions().entrySet().iterator(); it.hasNext(); ) { Map.Entry e = (Map.Entry) it.next(); RoleUserCommon c = (RoleUserCommon) e.getValue(); %>
<option value="<%= e.getKey() %>"<%= e.getKey().equals(form.getSelectedUserRole()) ? " selected" : "" %>><%= e.getKey() %> (<%= c instanceof Role ? "role" : "user" %>:<%= c.getView() ? " view" : "" %><%= c.getRead() ? " read" : "" %><%= c.getSecureRead() ? " secure-read" : "" %><%= c.getModify() ? " modify" : "" %><%= c.getDelete() ? " delete" : "" %><%= c.getGenerate() ? " generate" : "" %><%= c.getGrant() ? " grant" : "" %><%= c.getAll() ? " all" : "" %>)</option>
<% } %>
</select></td></tr></table>
<p><%= box("view", form.getView()) %> View <%= box("read", form.getRead()) %> Read
<%= box("secureRead", form.getSecureRead()) %> Secure read <%= box("modify", form.getModify()) %> Modify
<%= box("delete", form.getDelete()) %> Delete <%= box("generate", form.getGenerate()) %> Generate
<%= box("grant", form.getGrant()) %> Grant <%= box("all", form.getAll()) %> All</p>
<p><button type="submit" name="method" value="addPrivileges">Set privileges</button>
<button type="submit" name="method" value="getPrivileges">Show privileges</button></p>
<%@ include file="/WEB-INF/jspf/reportSave.jspf" %>
</form>
<p><a href="reportManager.do?method=view">Reports</a></p>
</body>
</html>
