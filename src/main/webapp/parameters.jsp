<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.ParametersDAO,com.ZalleLio.util.DateHelper" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- D4 bank parameters: the one RT_BANK_PARAMETERS_M record (ParametersDAO) --%>
<%!
	// request parameter names, in the order of ParametersDAO.getIndMakerDetails' values (null: shown only)
	static final String[] NAMES = {"bankName0", "bankName1", "busiDateLogic", "genInProg", "presidentName", "weeklyOff1",
		"weeklyOff2", "adminEmail", "formatPathTmp", "formatPath", "formatPathOutput", "userNotes", "roundingRule",
		"roundingFactors", "noDataSign", "zeroDataSign", "minusSign", "total", "recordsPerPage", null, null, null,
		"formatPathOutputXml", "formatPathOutputImage", "schedulerFlag", "serverIP", "finStartMonth", "finEndMonth",
		"datesFormat"};
	static final String[] LABELS = {"Bank name", "Bank name (second language)", "Business date logic (0 head office, 1 branch)",
		"Generation in progress", "President", "Weekly off 1", "Weekly off 2", "Administrator e-mail", "Format path (temporary)",
		"Format path", "Format output path", "User notes", "Rounding rule", "Rounding factors", "No data sign", "Zero data sign",
		"Minus sign", "Total", "Records per page", "Maker id", "Made on", "Maker", "Format XML output path",
		"Format image output path", "Scheduler flag", "Server IP", "Financial year start month", "Financial year end month",
		"Dates format"};
%>
<%
	String userId = (String) session.getAttribute("username");
	String message = null;
	if ("save".equals(request.getParameter("action"))) {
		new ParametersDAO().dataMasterUpdate(request.getParameter("bankName0"), request.getParameter("bankName1"),
				request.getParameter("busiDateLogic"), request.getParameter("genInProg"), request.getParameter("presidentName"),
				request.getParameter("weeklyOff1"), request.getParameter("weeklyOff2"), request.getParameter("adminEmail"),
				request.getParameter("formatPathTmp"), request.getParameter("formatPath"), request.getParameter("formatPathOutput"),
				request.getParameter("userNotes"), request.getParameter("roundingRule"), request.getParameter("roundingFactors"),
				request.getParameter("noDataSign"), request.getParameter("zeroDataSign"), request.getParameter("total"),
				request.getParameter("minusSign"), request.getParameter("recordsPerPage"), userId, DateHelper.systemDate(),
				request.getParameter("formatPathOutputXml"), request.getParameter("formatPathOutputImage"),
				request.getParameter("schedulerFlag"), request.getParameter("serverIP"), request.getParameter("finStartMonth"),
				request.getParameter("finEndMonth"), request.getParameter("datesFormat"));
		message = "Parameters saved";
	}
	Vector values = new ParametersDAO().getIndMakerDetails();
%>
<html>
<head><title>Bank parameters</title></head>
<body>
<h1>Bank parameters</h1>
<html:errors/>
<% if (message != null) { %><p><%= message %></p><% } %>
<form method="post" action="parameters.jsp">
<input type="hidden" name="action" value="save">
<table>
<% for (int i = 0; i < NAMES.length && i < values.size(); i++) {
	String v = values.get(i) == null ? "" : (String) values.get(i); %>
<tr><td><%= LABELS[i] %></td><td><% if (NAMES[i] == null) { %><%= v %><% } else { %><input name="<%= NAMES[i] %>" value="<%= v %>"><% } %></td></tr>
<% } %>
</table>
<input type="submit" value="Save">
</form>
<p><a href="eod.jsp">Business date and scheduler</a> <a href="home.jsp">Home</a></p>
</body>
</html>
