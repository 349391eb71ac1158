<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.DataMapping,com.ZalleLio.DataMappingSectionList" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- Data mapping: one mapping; each field of the report's lists is mapped to unit return values --%>
<%
	String lan = session.getAttribute("lan") == null ? "01" : (String) session.getAttribute("lan");
	String userId = (String) session.getAttribute("username");
	String chkAuth = "Unauthorised";
	String mappingId = request.getParameter("mappingId");
	String secId = request.getParameter("secId");
	String listId = request.getParameter("listId");
	String field = request.getParameter("field");
	String repId = request.getParameter("repId");
	String dataType = request.getParameter("dataType");
	if ("save".equals(request.getParameter("action"))) {
		// each chosen unit value is "unit id:sequence no:additional flag"; the serial numbers follow the order
		String[] units = request.getParameterValues("unit");
		ArrayList mappingEntries = new ArrayList();
		ArrayList addFlags = new ArrayList();
		for (int i = 0; units != null && i < units.length; i++) {
			String[] parts = units[i].split(":");
			mappingEntries.add(parts[0]);
			mappingEntries.add(parts[1]);
			mappingEntries.add(String.valueOf(i + 1));
			addFlags.add(parts.length > 2 ? parts[2] : null);
		}
		DataMapping mapping = new DataMapping();
		mapping.DataMappingNewMappingAddition(mappingEntries, addFlags, mappingId, repId, field);
		String formula = request.getParameter("formula");
		if (formula != null && !formula.trim().equals(""))
			mapping.DataMappingFormulaAddition(mappingId, repId, formula, field);
		mapping.updateRecord(mappingId, userId, repId, field);
	}
	Vector details = new DataMappingSectionList().getSectionListVector(lan, mappingId, chkAuth);
	String here = "datamapping.jsp?mappingId=" + mappingId;
%>
<html>
<head><title>Data mapping</title></head>
<body>
<h1>Data mapping <%= mappingId %></h1>
<html:errors/>
<% int start = 0;
   if (details.size() >= 4 && !(details.get(0) instanceof Integer)) {
	start = 4; %>
<p>Report <%= details.get(0) %> (<%= details.get(1) %>), effective from <%= details.get(2) %>, version <%= details.get(3) %></p>
<% } %>
<% if (new DataMapping().checkinTemp(Integer.parseInt(mappingId)) > 0) { %>
<p>Changes wait for authorisation.</p>
<% } %>
<ul>
<% for (int i = start; i + 2 < details.size(); i += 3) {
	Vector lists = (Vector) details.get(i + 2); %>
<li>Section <%= details.get(i + 1) %>:
<% for (int l = 0; l + 1 < lists.size(); l += 2) { %>
<a href="<%= here %>&amp;secId=<%= details.get(i) %>&amp;listId=<%= lists.get(l) %>"><%= lists.get(l + 1) %></a>
<% } %>
</li>
<% } %>
</ul>
<% if (secId != null && listId != null) {
	String list = here + "&amp;secId=" + secId + "&amp;listId=" + listId;
	Vector fields = new DataMapping().LoadFieldsofMapping(mappingId, chkAuth, null, Integer.parseInt(secId), Integer.parseInt(listId)); %>
<h2>Fields</h2>
<table border="1">
<tr><th>Field</th><th>Data type</th><th>Mapped</th></tr>
<% for (int i = 0; i + 2 < fields.size(); i += 3) { %>
<tr><td><a href="<%= list %>&amp;repId=<%= fields.get(i) %>&amp;field=<%= fields.get(i + 1) %>&amp;dataType=<%= fields.get(i + 2) %>"><%= fields.get(i + 1) %></a></td>
<td><%= fields.get(i + 2) %></td>
<td><%= new DataMapping().checkMappingDone(chkAuth, (String) fields.get(i + 1), mappingId) ? "yes" : "no" %></td></tr>
<% } %>
</table>
<% if (field != null) {
	Vector mapped = new DataMapping().LoadNextFields(lan, field, chkAuth, mappingId);
	HashSet chosen = new HashSet();
	for (int i = 0; i + 7 < mapped.size(); i += 8)
		chosen.add(mapped.get(i + 1) + ":" + mapped.get(i + 5));
	Vector units = new DataMapping().LoadForClickFields(lan, "null", request.getParameter("unitName"), request.getParameter("valueName"), dataType);
	String formula = new DataMapping().getFormula(chkAuth, mappingId, repId, field); %>
<h2>Field <%= field %></h2>
<table border="1">
<tr><th>No</th><th>Unit</th><th>Return value</th><th>Additional flag</th></tr>
<% for (int i = 0; i + 7 < mapped.size(); i += 8) { %>
<tr><td><%= mapped.get(i) %></td><td><%= mapped.get(i + 3) %></td><td><%= mapped.get(i + 2) %></td><td><%= mapped.get(i + 4) %></td></tr>
<% } %>
</table>
<form method="get" action="datamapping.jsp">
<input type="hidden" name="mappingId" value="<%= mappingId %>"><input type="hidden" name="secId" value="<%= secId %>">
<input type="hidden" name="listId" value="<%= listId %>"><input type="hidden" name="repId" value="<%= repId %>">
<input type="hidden" name="field" value="<%= field %>"><input type="hidden" name="dataType" value="<%= dataType %>">
Unit <input name="unitName"> Return value <input name="valueName"> <input type="submit" value="Search units">
</form>
<form method="post" action="datamapping.jsp">
<input type="hidden" name="mappingId" value="<%= mappingId %>"><input type="hidden" name="secId" value="<%= secId %>">
<input type="hidden" name="listId" value="<%= listId %>"><input type="hidden" name="repId" value="<%= repId %>">
<input type="hidden" name="field" value="<%= field %>"><input type="hidden" name="dataType" value="<%= dataType %>">
<input type="hidden" name="action" value="save">
<table border="1">
<tr><th></th><th>Unit</th><th>Return value</th></tr>
<% for (int i = 0; i + 4 < units.size(); i += 5) {
	String key = units.get(i + 2) + ":" + units.get(i + 1); %>
<tr><td><input type="checkbox" name="unit" value="<%= key %>:<%= units.get(i + 4) %>"<%= chosen.contains(key) ? " checked" : "" %>></td>
<td><%= units.get(i) %></td><td><%= units.get(i + 3) %></td></tr>
<% } %>
</table>
Formula <input name="formula" value="<%= formula == null ? "" : formula %>">
<input type="submit" value="Save mapping">
</form>
<% } %>
<% } %>
<p><a href="datamappings.jsp">Data mappings</a> <a href="home.jsp">Home</a></p>
</body>
</html>
