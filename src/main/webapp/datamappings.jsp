<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.DataMapping,com.ZalleLio.util.DateHelper,org.apache.struts.Globals,org.apache.struts.action.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- Data mapping: mappings of reports to units, made and authorised (DataMapping) --%>
<%
	String lan = session.getAttribute("lan") == null ? "01" : (String) session.getAttribute("lan");
	String userId = (String) session.getAttribute("username");
	String chkAuth = "Unauthorised";
	String action = request.getParameter("action");
	String[] ids = request.getParameterValues("mappingId");
	if ("add".equals(action) && request.getParameterValues("repId") != null) {
		new DataMapping().addNewMakerForMapping(new ArrayList(Arrays.asList(request.getParameterValues("repId"))), 0, null,
				userId, DateHelper.systemDate(), ResourceBundle.getBundle("report").getString("New"));
	} else if ("delete".equals(action) && ids != null) {
		ArrayList failed = new DataMapping().deleteMappingData(new ArrayList(Arrays.asList(ids)), userId, chkAuth);
		if (!failed.isEmpty()) {
			ActionMessages errors = new ActionMessages();
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.mapping.delete", failed.toString()));
			request.setAttribute(Globals.ERROR_KEY, errors);
		}
	} else if (("authorise".equals(action) || "reject".equals(action)) && ids != null) {
		ArrayList mappingIds = new ArrayList();
		for (int i = 0; i < ids.length; i++)
			mappingIds.add(Integer.valueOf(ids[i]));
		Hashtable failed = new DataMapping().authoriseOrReject(mappingIds, "authorise".equals(action) ? 1 : 2, userId, 0);
		if (!failed.isEmpty()) {
			ActionMessages errors = new ActionMessages();
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.mapping.authorise", failed.keySet().toString()));
			request.setAttribute(Globals.ERROR_KEY, errors);
		}
	}
	String searchId = request.getParameter("searchId");
	String searchCode = request.getParameter("searchCode");
	String searchName = request.getParameter("searchName");
	String searchDate = request.getParameter("searchDate");
	Vector mappings = new DataMapping().loadDMasterMaker(lan, chkAuth, searchId, searchCode, searchName, searchDate, "null");
	Vector reports = new DataMapping().LoadRepidFromReports(lan, null, null, null, null);
%>
<html>
<head><title>Data mappings</title></head>
<body>
<h1>Data mappings</h1>
<html:errors/>
<p><%= new DataMapping().countMasterMaker(chkAuth) %> mappings</p>
<form method="get" action="datamappings.jsp">
Mapping id <input name="searchId" value="<%= searchId == null ? "" : searchId %>">
Report code <input name="searchCode" value="<%= searchCode == null ? "" : searchCode %>">
Report name <input name="searchName" value="<%= searchName == null ? "" : searchName %>">
Effective from <input name="searchDate" value="<%= searchDate == null ? "" : searchDate %>">
<input type="submit" value="Search">
</form>
<form method="post" action="datamappings.jsp">
<table border="1">
<tr><th></th><th>Mapping id</th><th>Report</th><th>Effective from</th><th>Version</th><th>Status</th><th>Maker id</th><th>Made on</th><th>Maker</th></tr>
<% for (int i = 0; i + 7 < mappings.size(); i += 8) { %>
<tr><td><input type="checkbox" name="mappingId" value="<%= mappings.get(i) %>"></td>
<td><a href="datamapping.jsp?mappingId=<%= mappings.get(i) %>"><%= mappings.get(i) %></a></td>
<td><%= mappings.get(i + 1) %></td><td><%= mappings.get(i + 2) %></td><td><%= mappings.get(i + 3) %></td>
<td><%= mappings.get(i + 4) %></td><td><%= mappings.get(i + 5) %></td><td><%= mappings.get(i + 6) %></td><td><%= mappings.get(i + 7) %></td></tr>
<% } %>
</table>
<button type="submit" name="action" value="authorise">Authorise</button>
<button type="submit" name="action" value="reject">Reject</button>
<button type="submit" name="action" value="delete">Delete</button>
</form>
<h2>Reports without mapping</h2>
<form method="post" action="datamappings.jsp">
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
