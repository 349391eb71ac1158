<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ page import="java.util.Iterator,java.util.Map,java.util.TreeMap,com.evnelio.DAO.ReportManagerDAO,com.evnelio.adminmanager.Report,com.evnelio.adminmanager.User" %>
<%-- The reports the logged-in user can run (ReportManagerDAO.getReports), posted to ReportGenerationController --%>
<%
    User user = (User) session.getAttribute("User");
    ReportManagerDAO reportManager = new ReportManagerDAO();
    Map reports = user == null ? new TreeMap() : reportManager.getReports(user);
    reportManager.releaseConnection();
%>
<html>
<head><title>Generate reports</title></head>
<body>
<h1>Generate reports</h1>
<form method="post" action="servlet/ReportGenerationController">
<input type="hidden" name="D1" value="U1">
<input type="hidden" name="GenerationRequest" value="generation">
<table border="1">
<tr><th></th><th>Report</th><th>Parameters</th></tr>
<% for (Iterator it = reports.values().iterator(); it.hasNext();) {
       Report report = (Report) it.next(); %>
<tr>
<td><input type="checkbox" name="U1" value="<%= report.getAllParameters() %>"></td>
<td><%= report.getName() %></td>
<td><a href="setParameter.do?method=view&amp;Rep_Id=<%= report.getReportId() %>&amp;userId=<%= user.getUserId() %>">Set parameters</a></td>
</tr>
<% } %>
</table>
<p>Save the generated report:
<select name="Save"><option value="0">No</option><option value="1">Yes</option></select></p>
<input type="submit" value="Generate">
</form>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
