<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.ReportEOD" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- Business date and scheduler flag: end of day moves the branches' business dates (ReportEOD) --%>
<%
	String action = request.getParameter("action");
	if ("eod".equals(action)) {
		new ReportEOD().updateBusinessDate();
	} else if ("scheduler".equals(action)) {
		ReportEOD eod = new ReportEOD();
		eod.setSchedulerFlag(eod.getSchedulerFlag());
	}
	ReportEOD eod = new ReportEOD();
	Vector branches = eod.getBranchDetails();
	int schedulerFlag = eod.getSchedulerFlag();
%>
<html>
<head><title>Business date</title></head>
<body>
<h1>Business date</h1>
<html:errors/>
<p>Business date logic: <%= eod.getBusinessDateLogic() %></p>
<table border="1">
<tr><th>Branch</th><th>Name</th><th>Business date</th><th>Status</th></tr>
<% for (int i = 0; i + 3 < branches.size(); i += 4) { %>
<tr><td><%= branches.get(i) %></td><td><%= branches.get(i + 3) %></td><td><%= branches.get(i + 1) %></td><td><%= branches.get(i + 2) %></td></tr>
<% } %>
</table>
<form method="post" action="eod.jsp">
<button type="submit" name="action" value="eod">Run end of day</button>
</form>
<p>Scheduler is <%= schedulerFlag == 1 ? "on" : "off" %>.</p>
<form method="post" action="eod.jsp">
<button type="submit" name="action" value="scheduler"><%= schedulerFlag == 1 ? "Stop" : "Start" %> scheduler</button>
</form>
<p><a href="parameters.jsp">Bank parameters</a> <a href="home.jsp">Home</a></p>
</body>
</html>
