<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*,java.util.*" %>
<%
	// A role's criteria on a report list (SelectMasterTypeCode insertQuery, updateQuery;
	// an update with an empty query deletes the criteria)
	String action = request.getParameter("action");
	SelectMasterTypeCode criteria = new SelectMasterTypeCode();
	if ("add".equals(action)) {
		criteria.insertQuery(request.getParameter("roleCode"), request.getParameter("repId"), request.getParameter("sectionId"),
				request.getParameter("criteriaName"), request.getParameter("criteriaQuery"), request.getParameter("listId"),
				request.getParameter("databaseFlag"));
	} else if ("update".equals(action)) {
		criteria.updateQuery(request.getParameter("criteriaQuery"), request.getParameter("criteriaName"), request.getParameter("repId"),
				request.getParameter("roleCode"), request.getParameter("sectionId"), request.getParameter("listId"),
				request.getParameter("databaseFlag"));
	}
	Vector rows = criteria.getComboValueM("select Role_Code, Rep_Id, SectionId, ListId, CriteriaName, CriteriaQuery, Database_Flag from RT_ROLE_REPORT_CRITERIA_M order by Role_Code, Rep_Id, SectionId, ListId");
%>
<html>
<head><title>Report criteria</title></head>
<body>
<html:errors/>
<h1>Report criteria</h1>
<table border="1">
<tr><th>Role</th><th>Report</th><th>Section</th><th>List</th><th>Name</th><th>Criteria</th><th>Database flag</th></tr>
<% for (int i = 0; i < rows.size(); i++) { Vector row = (Vector) rows.get(i); %>
<tr><% for (int c = 0; c < row.size(); c++) { %><td><%= row.get(c) %></td><% } %></tr>
<% } %>
</table>
<form method="post" action="reportCriteria.jsp">
Role <input name="roleCode"> Report <input name="repId"> Section <input name="sectionId"> List <input name="listId"><br>
Name <input name="criteriaName"> Database flag <input name="databaseFlag" value="0"><br>
Criteria <textarea name="criteriaQuery"></textarea><br>
<button name="action" value="add">Add</button>
<button name="action" value="update">Update (an empty criteria deletes it)</button>
</form>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
