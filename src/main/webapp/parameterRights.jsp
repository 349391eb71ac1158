<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*,java.util.*" %>
<%
	// A role's rights on a report's parameters and the parameters' dependencies
	// (SelectMasterTypeCode getParametersRight, insertParamRights, getDependentParameterSinfo,
	// insertParamDependency, DeleteParamDep)
	String repId = request.getParameter("repId");
	String role = request.getParameter("role");
	String action = request.getParameter("action");
	if (repId != null && role != null && "save".equals(action)) {
		ArrayList parameterRights = new ArrayList();
		String[] kept = request.getParameterValues("keep");
		for (int k = 0; kept != null && k < kept.length; k++) {
			String n = kept[k];
			// thirteen entries per parameter, in the order insertParamRights reads them
			parameterRights.add(request.getParameter("prId" + n));
			parameterRights.add(repId);
			parameterRights.add(request.getParameter("secId" + n));
			parameterRights.add(request.getParameter("listId" + n));
			parameterRights.add(request.getParameter("paraId" + n));
			parameterRights.add(role);
			parameterRights.add(request.getParameter("defaultValue1" + n));
			parameterRights.add(request.getParameter("defaultValue2" + n));
			parameterRights.add(request.getParameter("changeRight" + n) != null ? "1" : "0");
			parameterRights.add(request.getParameter("whereClause" + n));
			parameterRights.add(request.getParameter("paraName" + n));
			parameterRights.add(request.getParameter("tableName" + n));
			parameterRights.add(request.getParameter("database" + n));
		}
		new SelectMasterTypeCode().insertParamRights(parameterRights, repId, role);
	} else if ("addDependency".equals(action)) {
		new SelectMasterTypeCode().insertParamDependency(request.getParameter("prId"), request.getParameter("parentColumn"),
				request.getParameter("parentPrId"), request.getParameter("dependentColumn"));
	} else if ("saveDependencies".equals(action)) {
		String[] parents = request.getParameterValues("parent");
		new SelectMasterTypeCode().DeleteParamDep(parents == null ? new ArrayList() : new ArrayList(Arrays.asList(parents)),
				request.getParameter("prId"));
	}
%>
<html>
<head><title>Parameter rights</title></head>
<body>
<html:errors/>
<h1>Parameter rights</h1>
<form method="get" action="parameterRights.jsp">
Report <input name="repId" value="<%= repId == null ? "" : repId %>"> Role <input name="role" value="<%= role == null ? "" : role %>">
<input type="submit" value="Show">
</form>
<%
	if (repId != null && role != null) {
		// fifteen entries per parameter: Sec_id, List_id, Para_id, Default_value1, Default_value2,
		// Where_clause, Defualt_change_right, Dependecy, Pr_id (NEW: no right yet), Para_Type,
		// Para_Range, Para_Name_First, Para_Display_Name_First, Table_Name, Para_Database
		ArrayList parameters = new SelectMasterTypeCode().getParametersRight(repId, role);
%>
<form method="post" action="parameterRights.jsp">
<input type="hidden" name="repId" value="<%= repId %>"><input type="hidden" name="role" value="<%= role %>">
<input type="hidden" name="action" value="save">
<table border="1">
<tr><th>Right</th><th>Section</th><th>List</th><th>Parameter</th><th>Default value 1</th><th>Default value 2</th><th>Where clause</th><th>May change default</th><th>Dependent</th></tr>
<%
		for (int i = 0, n = 0; i < parameters.size(); i += 15, n++) {
			boolean granted = !"NEW".equals(parameters.get(i + 8));
%>
<tr><td><input type="checkbox" name="keep" value="<%= n %>"<%= granted ? " checked" : "" %>>
  <input type="hidden" name="prId<%= n %>" value="<%= parameters.get(i + 8) %>">
  <input type="hidden" name="secId<%= n %>" value="<%= parameters.get(i) %>">
  <input type="hidden" name="listId<%= n %>" value="<%= parameters.get(i + 1) %>">
  <input type="hidden" name="paraId<%= n %>" value="<%= parameters.get(i + 2) %>">
  <input type="hidden" name="paraName<%= n %>" value="<%= parameters.get(i + 11) %>">
  <input type="hidden" name="tableName<%= n %>" value="<%= parameters.get(i + 13) %>">
  <input type="hidden" name="database<%= n %>" value="<%= parameters.get(i + 14) %>"></td>
  <td><%= parameters.get(i) %></td><td><%= parameters.get(i + 1) %></td>
  <td><%= parameters.get(i + 2) %> <%= parameters.get(i + 12) %> (<%= parameters.get(i + 9) %>, <%= parameters.get(i + 10) %>)</td>
  <td><input name="defaultValue1<%= n %>" value="<%= parameters.get(i + 3) == null ? "" : parameters.get(i + 3) %>"></td>
  <td><input name="defaultValue2<%= n %>" value="<%= parameters.get(i + 4) == null ? "" : parameters.get(i + 4) %>"></td>
  <td><input name="whereClause<%= n %>" value="<%= parameters.get(i + 5) == null ? "" : parameters.get(i + 5) %>"></td>
  <td><input type="checkbox" name="changeRight<%= n %>" value="1"<%= "1".equals(parameters.get(i + 6)) ? " checked" : "" %>></td>
  <td><%= parameters.get(i + 7) %></td></tr>
<%		} %>
</table>
<input type="submit" value="Save">
</form>
<h2>Dependencies</h2>
<%
		for (int i = 0; i < parameters.size(); i += 15) {
			String prId = (String) parameters.get(i + 8);
			if ("NEW".equals(prId)) continue;
			// three entries per dependency: parent Pr_id, parent join column, dependent join column
			ArrayList dependencies = new SelectMasterTypeCode().getDependentParameterSinfo(prId);
%>
<h3>Parameter <%= parameters.get(i + 2) %> (right <%= prId %>)</h3>
<form method="post" action="parameterRights.jsp">
<input type="hidden" name="repId" value="<%= repId %>"><input type="hidden" name="role" value="<%= role %>">
<input type="hidden" name="action" value="saveDependencies"><input type="hidden" name="prId" value="<%= prId %>">
<% for (int d = 0; d < dependencies.size(); d += 3) { %>
<input type="checkbox" name="parent" value="<%= dependencies.get(d) %>" checked> on right <%= dependencies.get(d) %>: <%= dependencies.get(d + 1) %> = <%= dependencies.get(d + 2) %><br>
<% } %>
<input type="submit" value="Keep the checked dependencies">
</form>
<form method="post" action="parameterRights.jsp">
<input type="hidden" name="repId" value="<%= repId %>"><input type="hidden" name="role" value="<%= role %>">
<input type="hidden" name="action" value="addDependency"><input type="hidden" name="prId" value="<%= prId %>">
Depends on right <input name="parentPrId"> joining its column <input name="parentColumn"> to column <input name="dependentColumn">
<input type="submit" value="Add">
</form>
<%		}
	} %>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
