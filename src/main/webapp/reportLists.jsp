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
	static final String[] FIELDS = {"listId", "code", "name0", "name1", "type", "dbFlag", "source", "queryName", "comments",
			"select", "from", "where", "group", "order", "having", "rowsPerPage", "customClass"};
%>
<%
	// The lists of a report section (ReportRegisterListDao): each list's SQL, checked on its
	// data source (RT_DATABASEINFO_M), gives the list's columns
	String repId = request.getParameter("repId");
	String secId = request.getParameter("secId");
	String action = request.getParameter("action");
	String userId = (String) session.getAttribute("username");
	ActionMessages errors = new ActionMessages();
	Map f = new HashMap();
	for (int i = 0; i < FIELDS.length; i++) f.put(FIELDS[i], p(request, FIELDS[i], ""));
	ArrayList columns = null;
	if ("check".equals(action) || "save".equals(action)) {
		if (f.get("code").equals("")) errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.listcoderequired"));
		ReportRegisterListDao dao = new ReportRegisterListDao();
		if (dao.getColumnNameArray((String) f.get("select"), (String) f.get("from"), (String) f.get("where"), (String) f.get("group"),
				(String) f.get("order"), (String) f.get("having"), (String) f.get("dbFlag"), "NQ")) {
			columns = dao.getFinalColumnName();
		} else {
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.listquery"));
		}
		if ("save".equals(action) && errors.isEmpty()) {
			ArrayList names = new ArrayList();
			ArrayList display = new ArrayList();
			for (int i = 0; i < columns.size(); i += 2) {
				names.add(columns.get(i));
				display.add(p(request, "display" + (i / 2), (String) columns.get(i)));
			}
			String listId = (String) f.get("listId");
			String dup;
			if (listId.equals("")) {
				dup = new ReportRegisterListDao().addNewList("Authorised", repId, "", (String) f.get("code"), (String) f.get("name0"),
						p(request, "name1", (String) f.get("name0")), secId, (String) f.get("type"), null, (String) f.get("rowsPerPage"),
						null, null, null, "", null, (String) f.get("dbFlag"), "NQ", "0", null, (String) f.get("select"),
						(String) f.get("from"), (String) f.get("where"), (String) f.get("group"), (String) f.get("order"),
						(String) f.get("having"), columns, names, display, 0, (String) f.get("source"), (String) f.get("queryName"),
						(String) f.get("comments"), (String) f.get("customClass"));
			} else {
				dup = new ReportRegisterListDao().Update("Authorised", repId, listId, (String) f.get("code"), (String) f.get("name0"),
						p(request, "name1", (String) f.get("name0")), secId, (String) f.get("type"), null, (String) f.get("rowsPerPage"),
						null, null, null, "", null, (String) f.get("dbFlag"), "NQ", "0", null, "0", (String) f.get("select"),
						(String) f.get("from"), (String) f.get("where"), (String) f.get("group"), (String) f.get("order"),
						(String) f.get("having"), columns, names, display, 0, (String) f.get("source"), (String) f.get("queryName"),
						(String) f.get("comments"), (String) f.get("customClass"));
			}
			if (dup != null) {
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.duplicatelist", f.get("code")));
			} else {
				columns = null;
				for (int i = 0; i < FIELDS.length; i++) f.put(FIELDS[i], "");
			}
		}
	} else if ("delete".equals(action)) {
		ArrayList failed = new ReportRegisterListDao().listDelete(new String[] {request.getParameter("listId") + "~" + request.getParameter("type") + "~" + secId},
				"Authorised", repId);
		for (int i = 0; i < failed.size(); i++)
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.deletelist", failed.get(i)));
		f.put("listId", "");
	}
	request.setAttribute(org.apache.struts.Globals.ERROR_KEY, errors);
	// 24 values a list, in the order of ReportRegisterListDao.listDetail's query
	Vector lists = new ReportRegisterListDao().listDetail("Authorised", "0", repId, null, null, null, "List_id");
	if ("edit".equals(action)) {
		for (int i = 0; i + 23 < lists.size(); i += 24) {
			if (lists.get(i).equals(request.getParameter("listId")) && lists.get(i + 4).equals(secId)) {
				int[] at = {0, 1, 2, 3, 5, 13, -1, -1, -1, 17, 18, 19, 20, 21, 22, 7, 23};
				for (int k = 0; k < FIELDS.length; k++)
					if (at[k] >= 0) f.put(FIELDS[k], lists.get(i + at[k]) == null ? "" : lists.get(i + at[k]));
			}
		}
	}
	if (f.get("source").equals("")) f.put("source", "0");
	if (f.get("rowsPerPage").equals("")) f.put("rowsPerPage", "50");
	if (f.get("type").equals("")) f.put("type", "950");
	Vector databases = new DatabaseMaster().getAllDatabases(null, null, null, null);
	Hashtable types = new SelectMasterTypeCode("mst_type", "mst_code", "rt_generic_masters_m", "").getMasterTypeId("List Type");
%>
<html>
<head><title>Report lists</title></head>
<body>
<html:errors/>
<h1>Lists of report <%= h(repId) %>, section <%= h(secId) %></h1>
<p>Highest list id: <%= h(new ReportRegisterListDao().maxListId(repId, secId)) %>;
fields defined for the report: <%= new ReportRegisterListDao().chkListDetail(repId) ? "yes" : "no" %></p>
<table border="1">
<tr><th>Id</th><th>Code</th><th>Name</th><th>Type</th><th>SQL</th><th></th></tr>
<% for (int i = 0; i + 23 < lists.size(); i += 24) {
	if (!secId.equals(lists.get(i + 4))) continue;
	String q = "repId=" + h(repId) + "&amp;secId=" + h(secId) + "&amp;listId=" + h(lists.get(i)) + "&amp;type=" + h(lists.get(i + 5)); %>
<tr><td><%= h(lists.get(i)) %></td><td><%= h(lists.get(i + 1)) %></td><td><%= h(lists.get(i + 2)) %></td><td><%= h(lists.get(i + 5)) %></td>
  <td><%= h(lists.get(i + 17)) %> <%= h(lists.get(i + 18)) %> <%= h(lists.get(i + 19)) %> <%= h(lists.get(i + 21)) %></td>
  <td><a href="reportLists.jsp?action=edit&amp;<%= q %>">Edit</a>
  <a href="reportColumns.jsp?<%= q %>">Columns</a>
  <a href="reportParameters.jsp?<%= q %>">Parameters</a>
  <a href="reportLists.jsp?action=delete&amp;<%= q %>">Delete</a></td></tr>
<% } %>
</table>

<h2><%= f.get("listId").equals("") ? "New list" : "List " + h(f.get("listId")) %></h2>
<form method="post" action="reportLists.jsp">
<input type="hidden" name="repId" value="<%= h(repId) %>"><input type="hidden" name="secId" value="<%= h(secId) %>">
<input type="hidden" name="listId" value="<%= h(f.get("listId")) %>">
Code <input name="code" value="<%= h(f.get("code")) %>"> Name <input name="name0" value="<%= h(f.get("name0")) %>">
Second language <input name="name1" value="<%= h(f.get("name1")) %>"><br>
Type <select name="type"><% for (Iterator t = new TreeMap(types).entrySet().iterator(); t.hasNext();) { Map.Entry e = (Map.Entry) t.next(); %>
  <option value="<%= h(e.getValue()) %>"<%= e.getValue().equals(f.get("type")) ? " selected" : "" %>><%= h(e.getKey()) %></option><% } %></select>
Rows a page <input name="rowsPerPage" value="<%= h(f.get("rowsPerPage")) %>" size="4"><br>
Data source <select name="dbFlag"><% for (int i = 0; i + 5 < databases.size(); i += 6) { %>
  <option value="<%= h(databases.get(i)) %>"<%= databases.get(i).equals(f.get("dbFlag")) ? " selected" : "" %>><%= h(databases.get(i + 4)) %> (<%= h(databases.get(i + 2)) %> <%= h(databases.get(i + 1)) %>)</option><% } %></select>
Generated from datasource (ODBCINFO) <input name="source" value="<%= h(f.get("source")) %>" size="3">
Query name <input name="queryName" value="<%= h(f.get("queryName")) %>"> Comments <input name="comments" value="<%= h(f.get("comments")) %>"><br>
<textarea name="select" rows="2" cols="80"><%= h(f.get("select")) %></textarea> (SELECT ...)<br>
<input name="from" value="<%= h(f.get("from")) %>" size="80"> (FROM ...)<br>
<input name="where" value="<%= h(f.get("where")) %>" size="80"> (WHERE ...)<br>
<input name="group" value="<%= h(f.get("group")) %>" size="80"> (GROUP BY ...)<br>
<input name="having" value="<%= h(f.get("having")) %>" size="80"> (HAVING ...)<br>
<input name="order" value="<%= h(f.get("order")) %>" size="80"> (ORDER BY ...)<br>
Custom generator class <input name="customClass" value="<%= h(f.get("customClass")) %>" size="60"><br>
<% if (columns != null) { %>
<table border="1">
<tr><th>Column</th><th>Type</th><th>Heading</th></tr>
<% for (int i = 0; i + 1 < columns.size(); i += 2) { %>
<tr><td><%= h(columns.get(i)) %></td><td><%= h(columns.get(i + 1)) %></td>
  <td><input name="display<%= i / 2 %>" value="<%= h(p(request, "display" + (i / 2), (String) columns.get(i))) %>"></td></tr>
<% } %>
</table>
<button name="action" value="save">Save the list</button>
<% } %>
<button name="action" value="check">Check the SQL</button>
</form>
<p><a href="reportSections.jsp?repId=<%= h(repId) %>">Sections</a> <a href="home.jsp">Home</a></p>
</body>
</html>
