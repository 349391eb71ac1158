<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*,java.util.*,org.apache.struts.action.*" %>
<%!
	// a posted value, or def when it is blank
	static String p(HttpServletRequest r, String name, String def) {
		String v = r.getParameter(name);
		return v == null || v.trim().length() == 0 ? def : v.trim();
	}
	static String h(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
	// the generic masters of one type, as mst_code -> mst_id
	static String options(String type, String selected) {
		Hashtable ids = new SelectMasterTypeCode("mst_type", "mst_code", "rt_generic_masters_m", "").getMasterTypeId(type);
		StringBuffer sb = new StringBuffer();
		for (Iterator i = new TreeMap(ids).entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			sb.append("<option value=\"" + e.getValue() + "\"" + (e.getValue().equals(selected) ? " selected" : "") + ">" + h(e.getKey()) + "</option>");
		}
		return sb.toString();
	}
%>
<%
	// The report register (ReportRegisterDao), from which a report's sections and generation
	// settings are defined
	String lan = (String) session.getAttribute("lan");
	if (lan == null) lan = "01";
	String userId = (String) session.getAttribute("username");
	String action = request.getParameter("action");
	String repId = request.getParameter("repId");
	String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());
	ActionMessages errors = new ActionMessages();
	String message = null;
	if ("add".equals(action) || "save".equals(action)) {
		String code = p(request, "code", "");
		String name0 = p(request, "name0", "");
		if (code.equals("")) errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.reportcoderequired"));
		if (name0.equals("")) errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.reportnamerequired"));
		if ("add".equals(action) && !new check().checkQuery1("select count(*) from RT_SEQUENCE_M where Seq_Type='Rep_Id'"))
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.reportsequence"));
		if (errors.isEmpty()) {
			String result;
			if ("add".equals(action)) {
				result = new ReportRegisterDao().insertReport(userId, "N", "", code, name0, p(request, "name1", name0),
						"null", p(request, "format", "null"), p(request, "genFormat", "null"), p(request, "paperType", "null"),
						p(request, "startDate", null), p(request, "endDate", null), "null", "null",
						p(request, "sourceName", ""), "null", userId, p(request, "repType", "null"), p(request, "formatVersion", "1"),
						p(request, "tableName", ""), p(request, "columnName", ""), "1", "null", "null", "null", "null", "null",
						"null", "0", "null", "0", "", "", "", "", "", "", userId,
						Integer.parseInt(p(request, "frequency", "0")), Integer.parseInt(p(request, "baseDate", "0")),
						Integer.parseInt(p(request, "holiday", "0")), Integer.parseInt(p(request, "execGap", "0")),
						today, "0", p(request, "parser", ""));
			} else {
				String[] old = (String[]) session.getAttribute("reportRegisterEdit");
				result = "";
				if (old != null && old[0].equals(repId)) {
					ReportRegisterDao dao = new ReportRegisterDao();
					result = ";" + dao.updateReport(userId, "M", repId, code, name0, p(request, "name1", name0),
							old[4], p(request, "format", "null"), p(request, "genFormat", "null"), p(request, "paperType", "null"),
							p(request, "startDate", today), p(request, "endDate", today), old[10], old[11], p(request, "sourceName", ""),
							old[13], old[14], p(request, "repType", "null"), p(request, "formatVersion", "1"),
							p(request, "tableName", ""), p(request, "columnName", ""), old[19], old[20], old[21], old[22], old[23], old[24],
							old[25], old[26], old[27], old[28], old[29], old[30], old[31], old[32], old[33], old[35],
							userId, today, "M", old[41], old[42]);
					dao.updateRecord(repId, userId);
				}
			}
			String[] r = result.split(";", -1);
			if (r.length > 1 && !"null".equals(r[1])) errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.duplicatereportcode", code));
			if (r.length > 2 && !"null".equals(r[2])) errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.duplicatereportname", name0));
			if (errors.isEmpty()) {
				message = "add".equals(action) ? "Report " + r[0] + " added" : "Report " + repId + " saved";
				action = null;
			} else if ("save".equals(action)) {
				action = "edit";
			}
		}
	} else if ("delete".equals(action)) {
		String[] ids = request.getParameterValues("delete");
		if (ids != null) {
			ArrayList failed = new ReportRegisterDao().deleteReport(new ArrayList(Arrays.asList(ids)), userId, "Authorised");
			for (int i = 0; i + 1 < failed.size(); i += 2)
				errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.deletereport", failed.get(i), failed.get(i + 1)));
		}
		action = null;
	}
	request.setAttribute(org.apache.struts.Globals.ERROR_KEY, errors);
	// the form's values: posted ones, else the report being edited
	String[] v = new String[] {"", "", "", "", "", "", "", "", "", "", "", "1", "", "0", "0", "0", "0"};
	String[] names = {"code", "name0", "name1", "format", "genFormat", "paperType", "startDate", "endDate", "sourceName",
			"repType", "tableName", "formatVersion", "columnName", "frequency", "baseDate", "holiday", "execGap"};
	if ("edit".equals(action) && repId != null && request.getParameter("code") == null) {
		// 43 values: ReportRegisterDao.getIndReportDetails
		Vector d = new ReportRegisterDao().getIndReportDetails(lan, repId, "Authorised");
		if (d.size() >= 43) {
			String[] old = new String[43];
			for (int i = 0; i < 43; i++) old[i] = d.get(i) == null ? "null" : (String) d.get(i);
			session.setAttribute("reportRegisterEdit", old);
			int[] at = {1, 2, 3, 5, 6, 7, 8, 9, 12, 15, 17, 16, 18};
			for (int i = 0; i < at.length; i++) v[i] = "null".equals(old[at[i]]) ? "" : old[at[i]];
			for (int i = 6; i <= 7; i++) {
				try {
					v[i] = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.text.SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(v[i]));
				} catch (Exception e) {
					v[i] = "";
				}
			}
		}
	} else {
		for (int i = 0; i < names.length; i++) v[i] = p(request, names[i], v[i]);
	}
	Vector reports = new ReportRegisterDao().loadPMasterMaker(new String[4], "Authorised", lan, "Rep_Id");
%>
<html>
<head><title>Report register</title></head>
<body>
<html:errors/>
<h1>Report register</h1>
<% if (message != null) { %><p><%= h(message) %></p><% } %>
<form method="post" action="reportRegister.jsp">
<input type="hidden" name="action" value="delete">
<table border="1">
<tr><th></th><th>Id</th><th>Code</th><th>Name</th><th>Frequency</th><th>Status</th><th>Maker</th><th></th></tr>
<% for (int i = 0; i + 8 < reports.size(); i += 9) { String id = (String) reports.get(i); %>
<tr><td><input type="checkbox" name="delete" value="<%= h(id) %>"></td><td><%= h(id) %></td><td><%= h(reports.get(i + 1)) %></td>
  <td><%= h(reports.get(i + 3)) %></td><td><%= h(reports.get(i + 2)) %></td><td><%= h(reports.get(i + 5)) %></td><td><%= h(reports.get(i + 6)) %></td>
  <td><a href="reportRegister.jsp?action=edit&amp;repId=<%= h(id) %>">Edit</a>
  <a href="reportSections.jsp?repId=<%= h(id) %>">Sections</a>
  <a href="reportGeneration.jsp?repId=<%= h(id) %>">Generation</a></td></tr>
<% } %>
</table>
<input type="submit" value="Delete the selected reports">
</form>

<h2><%= "edit".equals(action) ? "Report " + h(repId) : "New report" %></h2>
<form method="post" action="reportRegister.jsp">
<input type="hidden" name="action" value="<%= "edit".equals(action) ? "save" : "add" %>">
<input type="hidden" name="repId" value="<%= h(repId) %>">
Code <input name="code" value="<%= h(v[0]) %>"><br>
Name <input name="name0" value="<%= h(v[1]) %>"> Second language <input name="name1" value="<%= h(v[2]) %>"><br>
Format <select name="format"><%= options("Report Format", v[3]) %></select>
Generation format <select name="genFormat"><%= options("Generation Format", v[4]) %></select>
Paper <select name="paperType"><%= options("Paper Type", v[5]) %></select><br>
Report type <select name="repType"><option value="">-</option><%= options("Report Type", v[9]) %></select>
Format version <input name="formatVersion" value="<%= h(v[11]) %>" size="3"><br>
Start date (yyyy-mm-dd) <input name="startDate" value="<%= h(v[6]) %>"> End date <input name="endDate" value="<%= h(v[7]) %>"><br>
Run-time source name <input name="sourceName" value="<%= h(v[8]) %>"><br>
Table <input name="tableName" value="<%= h(v[10]) %>"> Column <input name="columnName" value="<%= h(v[12]) %>">
<% if (v[10].length() > 0) { Vector cols = new ReportRegisterDao().getColumn(v[10]); %>(columns of <%= h(v[10]) %>: <%= h(cols) %>)<% } %><br>
<% if (!"edit".equals(action)) { %>
Frequency <select name="frequency"><%= options("Frequency", v[13]) %></select>
Data as on <input name="baseDate" value="<%= h(v[14]) %>" size="3">
Holiday treatment <input name="holiday" value="<%= h(v[15]) %>" size="3">
Execution gap <input name="execGap" value="<%= h(v[16]) %>" size="3"><br>
Parser <input name="parser"><br>
<% } %>
<input type="submit" value="Save">
</form>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
