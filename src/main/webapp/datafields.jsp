<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.DataMappingFields,com.ZalleLio.util.DateHelper" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- Data mapping: the field definitions of reports (DataMappingFields) --%>
<%
	String lan = session.getAttribute("lan") == null ? "01" : (String) session.getAttribute("lan");
	String userId = (String) session.getAttribute("username");
	String chkAuth = "Unauthorised";
	String action = request.getParameter("action");
	if ("add".equals(action) && request.getParameterValues("repId") != null) {
		new DataMappingFields().addNewMakerForField(new ArrayList(Arrays.asList(request.getParameterValues("repId"))),
				null, userId, DateHelper.systemDate(), ResourceBundle.getBundle("report").getString("New"));
	} else if ("delete".equals(action) && request.getParameterValues("fieldId") != null) {
		new DataMappingFields().deleteFieldData(new ArrayList(Arrays.asList(request.getParameterValues("fieldId"))), userId, chkAuth);
	}
	String searchId = request.getParameter("searchId");
	String searchCode = request.getParameter("searchCode");
	String searchDate = request.getParameter("searchDate");
	String searchVersion = request.getParameter("searchVersion");
	Vector fields = new DataMappingFields().loadDMasterMaker(lan, chkAuth, searchId, searchCode, searchDate, searchVersion, "null");
	Vector reports = new DataMappingFields().LoadRepidFromReports(lan, null, null, null, null);
%>
<html>
<head><title>Data fields</title></head>
<body>
<h1>Data fields</h1>
<html:errors/>
<form method="get" action="datafields.jsp">
Field id <input name="searchId" value="<%= searchId == null ? "" : searchId %>">
Report code <input name="searchCode" value="<%= searchCode == null ? "" : searchCode %>">
Effective from <input name="searchDate" value="<%= searchDate == null ? "" : searchDate %>">
Version <input name="searchVersion" value="<%= searchVersion == null ? "" : searchVersion %>">
<input type="submit" value="Search">
</form>
<form method="post" action="datafields.jsp">
<input type="hidden" name="action" value="delete">
<table border="1">
<tr><th></th><th>Field id</th><th>Report</th><th>Effective from</th><th>Version</th><th>Maker id</th><th>Made on</th><th>Status</th><th>Maker</th></tr>
<% for (int i = 0; i + 8 < fields.size(); i += 9) { %>
<tr><td><input type="checkbox" name="fieldId" value="<%= fields.get(i) %>"></td>
<td><a href="datafield.jsp?fieldId=<%= fields.get(i) %>&amp;repId=<%= fields.get(i + 8) %>"><%= fields.get(i) %></a></td>
<td><%= fields.get(i + 1) %></td><td><%= fields.get(i + 2) %></td><td><%= fields.get(i + 3) %></td>
<td><%= fields.get(i + 4) %></td><td><%= fields.get(i + 5) %></td><td><%= fields.get(i + 6) %></td><td><%= fields.get(i + 7) %></td></tr>
<% } %>
</table>
<input type="submit" value="Delete">
</form>
<h2>Reports without field definition</h2>
<form method="post" action="datafields.jsp">
<input type="hidden" name="action" value="add">
<table border="1">
<tr><th></th><th>Report id</th><th>Code</th><th>Frequency</th></tr>
<% for (int i = 0; i + 2 < reports.size(); i += 3) { %>
<tr><td><input type="checkbox" name="repId" value="<%= reports.get(i) %>"></td>
<td><%= reports.get(i) %></td><td><%= reports.get(i + 1) %></td><td><%= reports.get(i + 2) %></td></tr>
<% } %>
</table>
<input type="submit" value="Add">
</form>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
