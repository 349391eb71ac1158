<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*,java.util.*,org.apache.struts.action.*" %>
<%!
	static String p(HttpServletRequest r, String name, String def) {
		String v = r.getParameter(name);
		return v == null || v.trim().length() == 0 ? def : v.trim();
	}
	static String h(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
%>
<%
	// A report's generation settings (ReportRegisterGenerationDao) and the last generation
	// and execution dates of its branches (ReportRegisterLastGenerationDao)
	String repId = request.getParameter("repId");
	String action = request.getParameter("action");
	String lan = (String) session.getAttribute("lan");
	if (lan == null) lan = "01";
	if ("settings".equals(action)) {
		new ReportRegisterGenerationDao().UpdateGeneration("Authorised", repId, p(request, "frequency", "0"), p(request, "baseDate", "0"),
				p(request, "specificDay", "0"), p(request, "holiday", "0"), p(request, "limitDays", "0"), p(request, "execGap", "0"));
	} else if ("dates".equals(action)) {
		// branch id, last generation date, execution date (yyyy-mm-dd), for each of the report's branches
		ArrayList branches = new ReportRegisterLastGenerationDao().getBranchId(repId, "branch_name_0", lan, null);
		ArrayList dates = new ArrayList();
		for (int i = 0; i < branches.size(); i++) {
			dates.add(branches.get(i));
			dates.add(p(request, "lastGen" + branches.get(i), ""));
			dates.add(p(request, "execution" + branches.get(i), ""));
		}
		new ReportRegisterLastGenerationDao().updateLastGeneration(dates, repId, branches);
	}
	// six values: frequency, data as on, specific day, execution gap, limit days, holiday treatment
	Vector g = new ReportRegisterGenerationDao().generationDetail("Authorised", repId);
	String[] s = new String[6];
	for (int i = 0; i < 6; i++) s[i] = g.size() > i && g.get(i) != null ? (String) g.get(i) : "";
	Hashtable frequencies = new SelectMasterTypeCode("mst_type", "mst_code", "rt_generic_masters_m", "").getMasterTypeId("Frequency");
	// seven values a branch: name, last generation date, execution date, batch, version, branch id, report id
	Vector b = new ReportRegisterLastGenerationDao().generationDetail("Authorised", lan, repId, null, null, "branch_name_0");
%>
<html>
<head><title>Report generation</title></head>
<body>
<html:errors/>
<h1>Generation of report <%= h(repId) %></h1>
<form method="post" action="reportGeneration.jsp">
<input type="hidden" name="repId" value="<%= h(repId) %>"><input type="hidden" name="action" value="settings">
Frequency <select name="frequency"><% for (Iterator i = new TreeMap(frequencies).entrySet().iterator(); i.hasNext();) { Map.Entry e = (Map.Entry) i.next(); %>
  <option value="<%= h(e.getValue()) %>"<%= e.getValue().equals(s[0]) ? " selected" : "" %>><%= h(e.getKey()) %></option><% } %></select>
Data as on <input name="baseDate" value="<%= h(s[1]) %>" size="3"> Specific day <input name="specificDay" value="<%= h(s[2]) %>" size="3">
Execution gap <input name="execGap" value="<%= h(s[3]) %>" size="3"> Limit days <input name="limitDays" value="<%= h(s[4]) %>" size="3">
Holiday treatment <input name="holiday" value="<%= h(s[5]) %>" size="3">
<input type="submit" value="Save">
</form>
<h2>Branches (<%= new ReportRegisterLastGenerationDao().CountBranch(repId) %>)</h2>
<form method="post" action="reportGeneration.jsp">
<input type="hidden" name="repId" value="<%= h(repId) %>"><input type="hidden" name="action" value="dates">
<table border="1">
<tr><th>Branch</th><th>Last generated</th><th>Executed</th><th>Batch</th><th>Version</th><th>New last generation date (yyyy-mm-dd)</th><th>New execution date</th></tr>
<% for (int i = 0; i + 6 < b.size(); i += 7) { %>
<tr><td><%= h(b.get(i)) %></td><td><%= h(b.get(i + 1)) %></td><td><%= h(b.get(i + 2)) %></td><td><%= h(b.get(i + 3)) %></td><td><%= h(b.get(i + 4)) %></td>
  <td><input name="lastGen<%= h(b.get(i + 5)) %>"></td><td><input name="execution<%= h(b.get(i + 5)) %>"></td></tr>
<% } %>
</table>
<input type="submit" value="Save the dates">
</form>
<p><a href="reportRegister.jsp">Report register</a> <a href="home.jsp">Home</a></p>
</body>
</html>
