<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.ParametersDAO,com.ZalleLio.util.DateHelper" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- Bank parameters: the one RT_BANK_PARAMETERS_M record (ParametersDAO) --%>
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

	// a blank field is stored as no value (NULL): the numeric columns take no empty text
	static String value(HttpServletRequest request, String name) {
		String v = request.getParameter(name);
		return v == null || v.trim().equals("") ? null : v;
	}
%>
<%
	String userId = (String) session.getAttribute("username");
	String message = null;
	if ("save".equals(request.getParameter("action"))) {
		new ParametersDAO().dataMasterUpdate(value(request, "bankName0"), value(request, "bankName1"),
				value(request, "busiDateLogic"), value(request, "genInProg"), value(request, "presidentName"),
				value(request, "weeklyOff1"), value(request, "weeklyOff2"), value(request, "adminEmail"),
				value(request, "formatPathTmp"), value(request, "formatPath"), value(request, "formatPathOutput"),
				value(request, "userNotes"), value(request, "roundingRule"), value(request, "roundingFactors"),
				value(request, "noDataSign"), value(request, "zeroDataSign"), value(request, "total"),
				value(request, "minusSign"), value(request, "recordsPerPage"), userId, DateHelper.systemDate(),
				value(request, "formatPathOutputXml"), value(request, "formatPathOutputImage"),
				value(request, "schedulerFlag"), value(request, "serverIP"), value(request, "finStartMonth"),
				value(request, "finEndMonth"), value(request, "datesFormat"));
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
