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
	// The columns of a list: a multi-section list's fields (ReportMultiListColumn), a fixed
	// column list's columns (ReportListColumn), both read again from the list's SQL on request
	String repId = request.getParameter("repId");
	String secId = request.getParameter("secId");
	String listId = request.getParameter("listId");
	String type = request.getParameter("type");
	String action = request.getParameter("action");
	String userId = (String) session.getAttribute("username");
	boolean multi = "950".equals(type);
	DataFieldsValidation check = new DataFieldsValidation();
	ActionMessages errors = new ActionMessages();
	if ("update".equals(action)) {
		String dataType = p(request, "dataType", "");
		if (!check.getCheckLabel(request.getParameter("columnId")))
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.columnid"));
		if (!check.CheckFieldType(dataType))
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.columntype"));
		if (errors.isEmpty()) {
			if (multi) {
				new ReportMultiListColumn().updateReportColumn(repId, secId, listId, p(request, "name", ""), request.getParameter("columnId"),
						p(request, "heading", ""), p(request, "format", ""), dataType, p(request, "display", "0"),
						request.getParameter("multiSectionId"), p(request, "rolePrefix", ""));
			} else {
				new ReportListColumn().updateReportColumn(repId, secId, listId, request.getParameter("columnId"), p(request, "name", ""),
						dataType, p(request, "colType", "D"), p(request, "formula", ""), p(request, "grossTotal", "0"),
						p(request, "roundingRule", "0"), p(request, "roundingFactors", "0"), p(request, "noDataSign", "0"),
						p(request, "zeroDataSign", "0"), p(request, "minusSign", "0"), p(request, "total", "0"),
						p(request, "sequence", request.getParameter("columnId")), p(request, "level", "0"), p(request, "pageTotal", "0"), "Authorised");
			}
		}
	} else if ("delete".equals(action)) {
		if (multi)
			new ReportMultiListColumn().deleteReportColumn(repId, secId, listId, request.getParameter("multiSectionId"), "Authorised");
		else
			new ReportListColumn().deleteReportColumn(repId, secId, listId, request.getParameter("columnId"), "Authorised");
	} else if ("add".equals(action)) {
		if (!check.getCheckLabel(request.getParameter("columns")) || !check.getCheckLabel(request.getParameter("rows"))) {
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.columncount"));
		} else {
			new ReportMultiListColumn().insertReportColumn(repId, secId, listId, p(request, "layout", "NonStatic"),
					Integer.parseInt(request.getParameter("columns")), Integer.parseInt(request.getParameter("rows")), "Authorised");
		}
	} else if ("read".equals(action)) {
		// the list's SQL: its stored query, else the parts the list page keeps
		Vector list = new ReportRegisterListDao().listDetail("Authorised", "0", repId, listId, null, null, "List_id");
		for (int i = 0; i + 23 < list.size(); i += 24) {
			if (!secId.equals(list.get(i + 4))) continue;
			String sql = (String) list.get(i + 6);
			if (sql == null || sql.trim().length() == 0) {
				sql = "";
				int[] parts = {17, 18, 19, 20, 22, 21}; // select, from, where, group by, having, order by
				for (int k = 0; k < parts.length; k++) if (list.get(i + parts[k]) != null) sql += " " + list.get(i + parts[k]);
			}
			ReportListColumn reader = new ReportListColumn();
			if (reader.getColumnNameArray(repId, secId, listId, sql.trim(), (String) list.get(i + 13), (String) list.get(i + 14)))
				reader.insertListDetail(repId, secId, listId, type, "0", userId);
			else
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.listquery"));
		}
	}
	request.setAttribute(org.apache.struts.Globals.ERROR_KEY, errors);
	String base = "repId=" + h(repId) + "&amp;secId=" + h(secId) + "&amp;listId=" + h(listId) + "&amp;type=" + h(type);
%>
<html>
<head><title>List columns</title></head>
<body>
<html:errors/>
<h1>Columns of list <%= h(listId) %> (report <%= h(repId) %>, section <%= h(secId) %>)</h1>
<%
	if (multi) {
		ReportMultiListColumn fields = new ReportMultiListColumn();
		// 24 values a field, in the order of ReportMultiListColumn.getReportColumn's query
		Vector v = fields.getReportColumn(repId, secId, listId, "Authorised");
%>
<p>Headings: <%= h(fields.getColHeader()) %></p>
<% for (int i = 0; i + 23 < v.size(); i += 24) { %>
<form method="post" action="reportColumns.jsp">
<input type="hidden" name="repId" value="<%= h(repId) %>"><input type="hidden" name="secId" value="<%= h(secId) %>">
<input type="hidden" name="listId" value="<%= h(listId) %>"><input type="hidden" name="type" value="<%= h(type) %>">
<input type="hidden" name="multiSectionId" value="<%= h(v.get(i + 18)) %>">
Field <%= h(v.get(i + 1)) %>: query column <input name="columnId" value="<%= h(v.get(i)) %>" size="3">
name <input name="name" value="<%= h(v.get(i + 5)) %>"> heading <input name="heading" value="<%= h(v.get(i + 6)) %>">
format <input name="format" value="<%= h(v.get(i + 7)) %>" size="8"> type (T, N, D) <input name="dataType" value="<%= h(v.get(i + 8)) %>" size="2">
display order <input name="display" value="<%= h(v.get(i + 17)) %>" size="3"> role prefix <input name="rolePrefix" value="<%= h(v.get(i + 22)) %>" size="8">
<button name="action" value="update">Save</button> <button name="action" value="delete">Delete</button>
</form>
<% } %>
<h2>New fields</h2>
<form method="post" action="reportColumns.jsp">
<input type="hidden" name="repId" value="<%= h(repId) %>"><input type="hidden" name="secId" value="<%= h(secId) %>">
<input type="hidden" name="listId" value="<%= h(listId) %>"><input type="hidden" name="type" value="<%= h(type) %>">
<input type="hidden" name="action" value="add">
Layout <select name="layout"><option>NonStatic</option><option>static</option></select>
rows <input name="rows" value="1" size="3"> columns <input name="columns" value="1" size="3">
<input type="submit" value="Add">
</form>
<%
	} else {
		// 16 values a column, in the order of ReportListColumn.getReportColumn's query
		Vector v = new ReportListColumn().getReportColumn(repId, secId, listId, "Authorised");
		for (int i = 0; i + 15 < v.size(); i += 16) {
%>
<form method="post" action="reportColumns.jsp">
<input type="hidden" name="repId" value="<%= h(repId) %>"><input type="hidden" name="secId" value="<%= h(secId) %>">
<input type="hidden" name="listId" value="<%= h(listId) %>"><input type="hidden" name="type" value="<%= h(type) %>">
Column <input name="columnId" value="<%= h(v.get(i)) %>" size="3" readonly>
name <input name="name" value="<%= h(v.get(i + 1)) %>"> type (T, N, D) <input name="dataType" value="<%= h(v.get(i + 2)) %>" size="2">
kind (D data, C computed) <input name="colType" value="<%= h(v.get(i + 3)) %>" size="2"> formula <input name="formula" value="<%= h(v.get(i + 4)) %>">
sequence <input name="sequence" value="<%= h(v.get(i + 12)) %>" size="3">
<input type="hidden" name="grossTotal" value="<%= h(v.get(i + 5)) %>"><input type="hidden" name="roundingRule" value="<%= h(v.get(i + 6)) %>">
<input type="hidden" name="roundingFactors" value="<%= h(v.get(i + 7)) %>"><input type="hidden" name="noDataSign" value="<%= h(v.get(i + 8)) %>">
<input type="hidden" name="zeroDataSign" value="<%= h(v.get(i + 9)) %>"><input type="hidden" name="minusSign" value="<%= h(v.get(i + 10)) %>">
<input type="hidden" name="total" value="<%= h(v.get(i + 11)) %>"><input type="hidden" name="level" value="<%= h(v.get(i + 13)) %>">
<input type="hidden" name="pageTotal" value="<%= h(v.get(i + 14)) %>">
<button name="action" value="update">Save</button> <button name="action" value="delete">Delete</button>
</form>
<%
		}
	}
%>
<p><a href="reportColumns.jsp?action=read&amp;<%= base %>">Read the columns from the list's SQL</a></p>
<p><a href="reportLists.jsp?repId=<%= h(repId) %>&amp;secId=<%= h(secId) %>">Lists</a> <a href="home.jsp">Home</a></p>
</body>
</html>
