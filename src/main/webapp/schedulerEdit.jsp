<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.scheduler.*,java.util.*" %>
<jsp:useBean id="schedule" class="com.ZalleLio.scheduler.SchedulerBean" scope="page"/>
<%
	// Create or edit a schedule (SchedulerBean.insertUpdateRecord: schedule id 0 inserts; an
	// edit restarts the schedule from its start)
	if (request.getParameter("save") != null) {
%><jsp:setProperty name="schedule" property="*"/><%
		schedule.insertUpdateRecord(schedule.getScheduleId(), "1");
		response.sendRedirect("scheduler.jsp?repId=" + schedule.getReportId());
		return;
	}
	ArrayList record = schedule.getRecordScheduleId(SchedulerUtil.getInt(request.getParameter("schId")));
	if (record == null) {
		schedule.setReportId(SchedulerUtil.getInt(request.getParameter("repId")));
	}
%>
<html>
<head><title>Schedule</title></head>
<body>
<html:errors/>
<h1>Schedule of report <%= schedule.getReportId() %></h1>
<form method="post" action="schedulerEdit.jsp">
<input type="hidden" name="scheduleId" value="<%= schedule.getScheduleId() %>">
<input type="hidden" name="reportId" value="<%= schedule.getReportId() %>">
Name <input name="schName" value="<%= schedule.getSchName() %>"><br>
Kind <select name="schCode">
<% for (int code = 1; code < SchedulerUtil.SCHEDULARCODE.length; code++) { %>
<option value="<%= code %>"<%= code == schedule.getSchCode() ? " selected" : "" %>><%= code %> <%= SchedulerUtil.SCHEDULARCODE[code] %></option>
<% } %>
</select><br>
Start (d/m/yyyy-hh:mm) <input name="startDate" value="<%= schedule.getStartDate() %>"><br>
End date (d/m/yyyy, blank: none) <input name="endDate" value="<%= schedule.getEndDate() %>"><br>
Repeat every (hh:mm) <input name="repStHrMinute" value="<%= schedule.getRepStHrMinute() %>">
until (hh:mm) <input name="repEndHrMinute" value="<%= schedule.getRepEndHrMinute() %>">
repeats within the day (1 yes) <input name="repeative" value="<%= schedule.getRepeative() %>"><br>
Days (1 Sunday to 7 Saturday, comma separated; Recurring: 8 every day, 9 first, 10 last day of the month;
Monthly: 11 the weekday in Weeks, 12 the day in Days; Special: 12 the day in Occurrence, or a weekday)
<input name="weekDays" value="<%= schedule.getWeekDays() %>"><br>
Days <input name="repDays" value="<%= schedule.getRepDays() %>">
Weeks <input name="repWeeks" value="<%= schedule.getRepWeeks() %>">
Months <input name="repMonths" value="<%= schedule.getRepMonths() %>">
Occurrence (1 to 4, 5 last) <input name="repOccurance" value="<%= schedule.getRepOccurance() %>"><br>
<input type="submit" name="save" value="Save">
</form>
<p><a href="scheduler.jsp?repId=<%= schedule.getReportId() %>">Schedules</a> <a href="home.jsp">Home</a></p>
</body>
</html>
