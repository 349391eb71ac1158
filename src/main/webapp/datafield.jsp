<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.DataMappingFields,com.ZalleLio.MastersBean,org.apache.struts.action.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- Data mapping: the cells (DF row_column, DHF header) of one field definition, per section and list --%>
<%!
	// a select of the rows MastersBean returns (id, code, name), "null" standing for none
	String masterSelect(String name, Vector rows, String selected) {
		StringBuilder s = new StringBuilder("<select name=\"" + name + "\"><option value=\"null\"></option>");
		for (int i = 0; i < rows.size(); i++) {
			Vector row = (Vector) rows.get(i);
			String id = (String) row.get(0);
			s.append("<option value=\"" + id + "\"" + (id.equals(selected) ? " selected" : "") + ">" + row.get(2) + "</option>");
		}
		return s.append("</select>").toString();
	}
	int number(String value) {
		return value == null || value.trim().equals("") ? 0 : Integer.parseInt(value.trim());
	}
%>
<%
	String lan = session.getAttribute("lan") == null ? "01" : (String) session.getAttribute("lan");
	String userId = (String) session.getAttribute("username");
	String chkAuth = "Unauthorised";
	String fieldId = request.getParameter("fieldId");
	String repId = request.getParameter("repId");
	String secId = request.getParameter("secId");
	String listId = request.getParameter("listId");
	String cell = request.getParameter("cell");
	String action = request.getParameter("action");
	int rows = 0, cols = 0, hrows = 0, hcols = 0;
	if ("cells".equals(action)) {
		try {
			rows = number(request.getParameter("rows"));
			cols = number(request.getParameter("cols"));
			hrows = number(request.getParameter("hrows"));
			hcols = number(request.getParameter("hcols"));
		} catch (NumberFormatException e) {
			rows = cols = hrows = hcols = 0;
			ActionMessages errors = new ActionMessages();
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.columncount"));
			request.setAttribute(org.apache.struts.Globals.ERROR_KEY, errors);
		}
	} else if ("cell".equals(action)) {
		new DataMappingFields().DataMappingFieldAddition(repId, secId, listId, fieldId, userId, cell,
				request.getParameter("dataType"), request.getParameter("roundingFactor"), request.getParameter("noDataSign"),
				request.getParameter("zeroDataSign"), request.getParameter("rounding"), request.getParameter("fieldType"),
				request.getParameter("formula"), request.getParameter("level"), request.getParameter("minusSign"),
				request.getParameter("total"), request.getParameter("mappingReq"), request.getParameter("rowValueColName"),
				request.getParameter("rowValue"), request.getParameter("columnValueColName"), request.getParameter("columnValue"),
				request.getParameter("actualValueColName"));
		cell = null;
	} else if ("delete".equals(action) && request.getParameterValues("cells") != null) {
		new DataMappingFields().DataMappingFieldAdditionDelete(repId, secId, listId, fieldId, userId, request.getParameterValues("cells"));
	} else if ("save".equals(action)) {
		new DataMappingFields().updateRecord(fieldId, userId);
	}
	Vector header = new DataMappingFields().getIndMakerDetails(lan, fieldId, repId, chkAuth);
	String here = "datafield.jsp?fieldId=" + fieldId + "&amp;repId=" + repId;
%>
<html>
<head><title>Data field definition</title></head>
<body>
<h1>Data field definition <%= fieldId %></h1>
<html:errors/>
<% if (header.size() >= 7) { %>
<p>Report <%= header.get(0) %>, effective from <%= header.get(1) %>, version <%= header.get(2) %>,
source <%= header.get(3) %>, format version <%= header.get(5) %>, type <%= header.get(6) %></p>
<p>Sections:
<% for (int s = 1; s <= number((String) header.get(4)); s++) { %>
<a href="<%= here %>&amp;secId=<%= s %>"><%= s %></a>
<% } %>
</p>
<% } %>
<% if (secId != null) {
	Vector lists = new DataMappingFields().loadReportList(repId, secId); %>
<p>Lists of section <%= secId %>:
<% for (int l = 0; l < lists.size(); l++) { %>
<a href="<%= here %>&amp;secId=<%= secId %>&amp;listId=<%= lists.get(l) %>"><%= lists.get(l) %></a>
<% } %>
</p>
<% } %>
<% if (secId != null && listId != null) {
	String list = here + "&amp;secId=" + secId + "&amp;listId=" + listId;
	Vector cells = new DataMappingFields().LoadFieldsTable(lan, repId, chkAuth, secId, listId, fieldId, rows, cols, hrows, hcols); %>
<h2>Section <%= secId %>, list <%= listId %></h2>
<form method="post" action="datafield.jsp">
<input type="hidden" name="fieldId" value="<%= fieldId %>"><input type="hidden" name="repId" value="<%= repId %>">
<input type="hidden" name="secId" value="<%= secId %>"><input type="hidden" name="listId" value="<%= listId %>">
<input type="hidden" name="action" value="cells">
Add data rows <input name="rows" size="3"> columns <input name="cols" size="3">,
header rows <input name="hrows" size="3"> header columns <input name="hcols" size="3">
<input type="submit" value="Add cells">
</form>
<form method="post" action="datafield.jsp">
<input type="hidden" name="fieldId" value="<%= fieldId %>"><input type="hidden" name="repId" value="<%= repId %>">
<input type="hidden" name="secId" value="<%= secId %>"><input type="hidden" name="listId" value="<%= listId %>">
<input type="hidden" name="action" value="delete">
<table border="1">
<tr><th></th><th>Cell</th><th>Data type</th><th>Rounding factor</th><th>No data sign</th><th>Zero data sign</th><th>Rounding</th>
<th>Field type</th><th>Level</th><th>Minus sign</th><th>Total</th><th>Mapping required</th><th>Row value</th><th>Column value</th>
<th>Actual value column</th><th>Formula</th></tr>
<% for (int i = 0; i + 17 < cells.size(); i += 18) { %>
<tr><td><input type="checkbox" name="cells" value="<%= cells.get(i) %>"></td>
<td><a href="<%= list %>&amp;cell=<%= cells.get(i) %>"><%= cells.get(i) %></a></td>
<td><%= cells.get(i + 1) %></td><td><%= cells.get(i + 2) %></td><td><%= cells.get(i + 3) %></td><td><%= cells.get(i + 4) %></td>
<td><%= cells.get(i + 5) %></td><td><%= cells.get(i + 6) %></td><td><%= cells.get(i + 8) %></td><td><%= cells.get(i + 9) %></td>
<td><%= cells.get(i + 10) %></td><td><%= cells.get(i + 11) %></td><td><%= cells.get(i + 12) %>=<%= cells.get(i + 13) %></td>
<td><%= cells.get(i + 14) %>=<%= cells.get(i + 15) %></td><td><%= cells.get(i + 16) %></td><td><%= cells.get(i + 17) %></td></tr>
<% } %>
</table>
<input type="submit" value="Delete cells">
</form>
<% for (int i = 0; cell != null && i + 17 < cells.size(); i += 18) {
	if (!cell.equals(cells.get(i))) continue; %>
<h2>Cell <%= cell %></h2>
<form method="post" action="datafield.jsp">
<input type="hidden" name="fieldId" value="<%= fieldId %>"><input type="hidden" name="repId" value="<%= repId %>">
<input type="hidden" name="secId" value="<%= secId %>"><input type="hidden" name="listId" value="<%= listId %>">
<input type="hidden" name="cell" value="<%= cell %>"><input type="hidden" name="action" value="cell">
<table>
<tr><td>Data type</td><td><select name="dataType"><option value="N"<%= "N".equals(cells.get(i + 1)) ? " selected" : "" %>>Number</option>
<option value="T"<%= "T".equals(cells.get(i + 1)) ? " selected" : "" %>>Text</option></select></td></tr>
<tr><td>Field type</td><td><select name="fieldType"><option value="D"<%= "D".equals(cells.get(i + 6)) ? " selected" : "" %>>Data</option>
<option value="C"<%= "C".equals(cells.get(i + 6)) ? " selected" : "" %>>Calculated</option></select></td></tr>
<tr><td>Rounding factor</td><td><%= masterSelect("roundingFactor", new MastersBean().getMasterDetails(lan, "RoundingFactor"), (String) cells.get(i + 2)) %></td></tr>
<tr><td>No data sign</td><td><%= masterSelect("noDataSign", new MastersBean().getMasterDetails(lan, "NoDataSign"), (String) cells.get(i + 3)) %></td></tr>
<tr><td>Zero data sign</td><td><%= masterSelect("zeroDataSign", new MastersBean().getMasterDetails(lan, "ZeroDataSign"), (String) cells.get(i + 4)) %></td></tr>
<tr><td>Rounding</td><td><%= masterSelect("rounding", new MastersBean().getMasterDetails(lan, "Rounding"), (String) cells.get(i + 5)) %></td></tr>
<tr><td>Minus sign</td><td><%= masterSelect("minusSign", new MastersBean().getMasterDetails(lan, "MinusSign"), (String) cells.get(i + 9)) %></td></tr>
<tr><td>Total</td><td><%= masterSelect("total", new MastersBean().getMasterDetails(lan, "Total"), (String) cells.get(i + 10)) %></td></tr>
<tr><td>Level</td><td><input name="level" value="<%= cells.get(i + 8) == null ? "" : cells.get(i + 8) %>"></td></tr>
<tr><td>Mapping required</td><td><select name="mappingReq"><option value="1">Yes</option>
<option value="0"<%= Integer.valueOf(0).equals(cells.get(i + 11)) ? " selected" : "" %>>No</option></select></td></tr>
<tr><td>Formula</td><td><input name="formula" value="<%= cells.get(i + 7) == null ? "" : cells.get(i + 7) %>"></td></tr>
<tr><td>Row value column, value</td><td><input name="rowValueColName" value="<%= cells.get(i + 12) == null ? "" : cells.get(i + 12) %>">
<input name="rowValue" value="<%= cells.get(i + 13) == null ? "" : cells.get(i + 13) %>"></td></tr>
<tr><td>Column value column, value</td><td><input name="columnValueColName" value="<%= cells.get(i + 14) == null ? "" : cells.get(i + 14) %>">
<input name="columnValue" value="<%= cells.get(i + 15) == null ? "" : cells.get(i + 15) %>"></td></tr>
<tr><td>Actual value column</td><td><input name="actualValueColName" value="<%= cells.get(i + 16) == null ? "" : cells.get(i + 16) %>"></td></tr>
</table>
<input type="submit" value="Save cell">
</form>
<% } %>
<% } %>
<form method="post" action="datafield.jsp">
<input type="hidden" name="fieldId" value="<%= fieldId %>"><input type="hidden" name="repId" value="<%= repId %>">
<input type="hidden" name="action" value="save">
<input type="submit" value="Save field definition">
</form>
<p><a href="datafields.jsp">Data fields</a> <a href="home.jsp">Home</a></p>
</body>
</html>
