<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.scheduler.*,java.util.*" %>
<jsp:useBean id="schedules" class="com.ZalleLio.scheduler.SchedulerBean" scope="page"/>
<%
	// A report's schedules (SchedulerBean), which the scheduler program (TimeSchedulerN) runs
	int repId = SchedulerUtil.getInt(request.getParameter("repId"));
	if ("delete".equals(request.getParameter("action"))) {
		schedules.insertUpdateRecord(SchedulerUtil.getInt(request.getParameter("schId")), "2");
	}
	ArrayList records = repId > 0 ? schedules.getRecordReportId(repId) : null;
%>
<html>
<head><title>Report schedules</title></head>
<body>
<html:errors/>
<h1>Report schedules</h1>
<form method="get" action="scheduler.jsp">
Report id <input name="repId" value="<%= repId > 0 ? String.valueOf(repId) : "" %>"> <input type="submit" value="Show">
</form>
<% if (records != null) { %>
<table border="1">
<tr><th>Schedule</th><th>Name</th><th>Kind</th><th>When</th><th>Next run (ms)</th><th></th></tr>
<% for (int i = 0; i < records.size(); i++) { ArrayList record = (ArrayList) records.get(i);
	int code = SchedulerUtil.getInt((String) record.get(SchedulerBean.RT_SCH_CODE)); %>
<tr><td><%= record.get(SchedulerBean.RT_SCH_ID) %></td><td><%= record.get(SchedulerBean.RT_SCH_DESCRIPTION) %></td>
<td><%= code >= 1 && code <= 8 ? SchedulerUtil.SCHEDULARCODE[code] : "" %></td>
<td><%= schedules.makeScheduleString(record) %></td><td><%= record.get(SchedulerBean.RT_SCH_NEXTDATETIME) %></td>
<td><a href="schedulerEdit.jsp?schId=<%= record.get(SchedulerBean.RT_SCH_ID) %>">Edit</a>
<form method="post" action="scheduler.jsp"><input type="hidden" name="repId" value="<%= repId %>">
<input type="hidden" name="schId" value="<%= record.get(SchedulerBean.RT_SCH_ID) %>">
<button name="action" value="delete">Delete</button></form></td></tr>
<% } %>
</table>
<p><a href="schedulerEdit.jsp?repId=<%= repId %>">New schedule</a></p>
<% } %>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
