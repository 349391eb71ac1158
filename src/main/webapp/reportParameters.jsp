<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*,java.util.*,org.apache.struts.action.*" %>
<%!
	static String p(HttpServletRequest r, String name, String def) {
		String v = r.getParameter(name);
		return v == null || v.trim().length() == 0 ? def : v.trim();
	}
	static String h(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
%>
<%
	// The parameters of a report's lists (ReportRegisterParameter; sections and lists to
	// choose from through ReportParameters)
	String repId = request.getParameter("repId");
	String secId = request.getParameter("secId");
	String listId = request.getParameter("listId");
	String action = request.getParameter("action");
	ActionMessages errors = new ActionMessages();
	// the list's SQL and data source
	String sql = "";
	String dbFlag = "";
	String queryType = "NQ";
	if (secId != null && listId != null) {
		Vector list = new ReportRegisterListDao().listDetail("Authorised", "0", repId, listId, null, null, "List_id");
		for (int i = 0; i + 23 < list.size(); i += 24) {
			if (!secId.equals(list.get(i + 4))) continue;
			sql = list.get(i + 17) + " " + list.get(i + 18);
			dbFlag = (String) list.get(i + 13);
			queryType = (String) list.get(i + 14);
		}
	}
	ReportRegisterParameter params = new ReportRegisterParameter();
	if ("add".equals(action)) {
		// the chosen column: TABLE:ALIAS|ALIAS.COLUMN|TYPE
		String[] column = p(request, "column", "||").split("\\|", -1);
		String global = request.getParameter("global") != null ? "1" : "0";
		if (column[1].equals(""))
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.parametercolumn"));
		else if (global.equals("1") && params.checkGlobalCondition1(repId, column[1].substring(column[1].indexOf('.') + 1), "") > 0)
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.duplicateglobalparameter", column[1]));
		if (errors.isEmpty()) {
			String range = request.getParameter("range") != null ? "1" : "0";
			params.AddOrUpdateParameter_new(repId, secId, listId, "", column[2], range, column[1], p(request, "displayName", column[1]),
					range.equals("1") ? column[1] : "", range.equals("1") ? p(request, "displayName2", column[1]) : "",
					p(request, "syntax", "="), p(request, "defaultValue", ""), column[0], request.getParameter("mandatory") != null ? "1" : "0",
					dbFlag, "1", global, "0", p(request, "setQuery", ""));
		}
	} else if ("delete".equals(action)) {
		params.DeleteParameter(new ArrayList(Arrays.asList(new String[] {request.getParameter("paraId")})), repId, secId, listId);
	}
	request.setAttribute(org.apache.struts.Globals.ERROR_KEY, errors);
	ReportParameters choices = new ReportParameters();
	Vector sections = choices.getSectionID(Integer.parseInt(repId));
%>
<html>
<head><title>List parameters</title></head>
<body>
<html:errors/>
<h1>Parameters of report <%= h(repId) %></h1>
<form method="get" action="reportParameters.jsp">
<input type="hidden" name="repId" value="<%= h(repId) %>">
Section <select name="secId"><% for (int i = 0; i + 1 < sections.size(); i += 2) { %>
  <option value="<%= h(sections.get(i)) %>"<%= sections.get(i).equals(secId) ? " selected" : "" %>><%= h(sections.get(i + 1)) %></option><% } %></select>
<% if (secId != null) { Vector lists = choices.getListID(Integer.parseInt(repId), Integer.parseInt(secId)); %>
List <select name="listId"><% for (int i = 0; i + 1 < lists.size(); i += 2) { %>
  <option value="<%= h(lists.get(i)) %>"<%= lists.get(i).equals(listId) ? " selected" : "" %>><%= h(lists.get(i + 1)) %></option><% } %></select>
<% } %>
<input type="submit" value="Show">
</form>
<%
	if (secId != null && listId != null) {
		// 16 values a parameter, in the order of ReportRegisterParameter.getParamValues's query
		ArrayList v = params.getParamValues(repId, secId, listId);
%>
<h2>List <%= h(listId) %> of section <%= h(secId) %>: <%= h(sql) %></h2>
<table border="1">
<tr><th>Id</th><th>Column</th><th>Name shown</th><th>Type</th><th>Condition</th><th>Default</th><th>Values</th><th></th></tr>
<% for (int i = 0; i + 15 < v.size(); i += 16) { %>
<tr><td><%= h(v.get(i)) %></td><td><%= h(v.get(i + 3)) %></td><td><%= h(v.get(i + 4)) %></td><td><%= h(v.get(i + 1)) %></td>
  <td><%= h(v.get(i + 7)) %></td><td><%= h(v.get(i + 14)) %></td><td><%= h(v.get(i + 15)) %></td>
  <td><a href="reportParameters.jsp?action=delete&amp;repId=<%= h(repId) %>&amp;secId=<%= h(secId) %>&amp;listId=<%= h(listId) %>&amp;paraId=<%= h(v.get(i)) %>">Delete</a></td></tr>
<% } %>
</table>
<h2>New parameter</h2>
<form method="post" action="reportParameters.jsp">
<input type="hidden" name="repId" value="<%= h(repId) %>"><input type="hidden" name="secId" value="<%= h(secId) %>">
<input type="hidden" name="listId" value="<%= h(listId) %>"><input type="hidden" name="action" value="add">
Column <select name="column">
<%
		Vector query = new Vector(Arrays.asList(new String[] {"", queryType, "", "", dbFlag, "", sql}));
		ArrayList tables = params.getColumnNameArray(query);
		for (int t = 0; t < tables.size(); t++) {
			String table = (String) tables.get(t);
			ArrayList cols = params.getColumnArrayFromTable(table.substring(0, table.indexOf(':')), dbFlag);
			for (int c = 0; c + 1 < cols.size(); c += 2) {
				String col = table.substring(table.indexOf(':') + 1) + "." + cols.get(c); %>
  <option value="<%= h(table + "|" + col + "|" + cols.get(c + 1)) %>"><%= h(col) %> (<%= h(cols.get(c + 1)) %>)</option>
<%			}
		} %>
</select>
Name shown <input name="displayName"><br>
Condition <select name="syntax"><option>=</option><option>&lt;&gt;</option><option>&lt;</option><option>&gt;</option>
  <option>&lt;=</option><option>&gt;=</option><option>LIKE</option><option>IN</option></select>
Default value <input name="defaultValue"> Values offered <input name="setQuery"><br>
Range <input type="checkbox" name="range" value="1"> second name shown <input name="displayName2">
Mandatory <input type="checkbox" name="mandatory" value="1"> Global <input type="checkbox" name="global" value="1">
<input type="submit" value="Add">
</form>
<%	} %>
<p><a href="reportSections.jsp?repId=<%= h(repId) %>">Sections</a> <a href="home.jsp">Home</a></p>
</body>
</html>
