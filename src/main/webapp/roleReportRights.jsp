<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*,java.util.*" %>
<%
	// The report sections a role may use (RoleReportDAO) and its generation rights
	// (SelectMasterTypeCode insertRight, deleteRight, updateGenerationRight)
	String lan = (String) session.getAttribute("lan");
	if (lan == null) lan = "01";
	String role = request.getParameter("role");
	String action = request.getParameter("action");
	if (role != null && "save".equals(action)) {
		RoleReportDAO saveDao = new RoleReportDAO();
		ArrayList repIds = new ArrayList();
		ArrayList secIds = new ArrayList();
		int count = Integer.parseInt(request.getParameter("count"));
		for (int i = 0; i < count; i++) {
			String repId = request.getParameter("rep" + i);
			String secId = request.getParameter("sec" + i);
			boolean was = "T".equals(request.getParameter("old" + i));
			boolean now = request.getParameter("grant" + i) != null;
			if (was && !now) saveDao.deleteRoleReport(repId, secId, role);
			if (!was && now) {
				repIds.add(repId);
				secIds.add(secId);
			}
		}
		saveDao.sAddnewReport(repIds, secIds, role);
	} else if (role != null && "add".equals(action)) {
		new SelectMasterTypeCode().insertRight(role, request.getParameter("repId"), request.getParameter("secId"), request.getParameter("generationRight"));
	} else if (role != null && "remove".equals(action)) {
		new SelectMasterTypeCode().deleteRight(role, request.getParameter("repId"), request.getParameter("secId"), request.getParameter("generationRight"));
	} else if (role != null && "generation".equals(action)) {
		new SelectMasterTypeCode().updateGenerationRight(role, request.getParameter("repId"), request.getParameter("generationRight"));
	}
	Vector roles = new RoleDAO().loadDRole(lan, "RoleCode", "", "", "");
%>
<html>
<head><title>Role report rights</title></head>
<body>
<html:errors/>
<h1>Role report rights</h1>
<form method="get" action="roleReportRights.jsp">
Role <select name="role">
<% for (int i = 0; i < roles.size(); i += 3) { String code = (String) roles.get(i); %>
  <option value="<%= code %>"<%= code.equals(role) ? " selected" : "" %>><%= code %> <%= roles.get(i + 1) %></option>
<% } %>
</select>
<input type="submit" value="Show">
</form>
<%
	if (role != null) {
		// five entries per report section: rep_id, rep_code, sec_id, section_code, T/F
		Vector sections = new RoleReportDAO().loadBMasterMaker(role);
%>
<form method="post" action="roleReportRights.jsp">
<input type="hidden" name="role" value="<%= role %>">
<input type="hidden" name="action" value="save">
<input type="hidden" name="count" value="<%= sections.size() / 5 %>">
<table border="1">
<tr><th>Report</th><th>Section</th><th>Granted</th></tr>
<%		for (int i = 0, n = 0; i < sections.size(); i += 5, n++) { %>
<tr><td><%= sections.get(i + 1) %><input type="hidden" name="rep<%= n %>" value="<%= sections.get(i) %>"></td>
  <td><%= sections.get(i + 3) == null ? "" : sections.get(i + 3) %><input type="hidden" name="sec<%= n %>" value="<%= sections.get(i + 2) %>">
  <input type="hidden" name="old<%= n %>" value="<%= sections.get(i + 4) %>"></td>
  <td><% if (sections.get(i + 2) != null) { %><input type="checkbox" name="grant<%= n %>" value="1"<%= "T".equals(sections.get(i + 4)) ? " checked" : "" %>><% } %></td></tr>
<%		} %>
</table>
<input type="submit" value="Save">
</form>
<h2>Generation rights</h2>
<table border="1">
<tr><th>Report</th><th>Section</th><th>Generation right</th></tr>
<%
		Vector grants = new SelectMasterTypeCode().getComboValueM("select Role_Code, Rep_Id, Sec_Id, GenerationRight from RT_ROLE_REPORT_SECTION_M order by Rep_Id, Sec_Id");
		for (int i = 0; i < grants.size(); i++) {
			Vector grant = (Vector) grants.get(i);
			if (role.equals(grant.get(0))) {
%><tr><td><%= grant.get(1) %></td><td><%= grant.get(2) %></td><td><%= grant.get(3) %></td></tr>
<%			}
		} %>
</table>
<form method="post" action="roleReportRights.jsp">
<input type="hidden" name="role" value="<%= role %>">
Report <input name="repId"> Section <input name="secId"> Generation right <select name="generationRight"><option>1</option><option>0</option></select><br>
<button name="action" value="add">Grant the section</button>
<button name="action" value="remove">Remove the section</button>
<button name="action" value="generation">Set the report's generation right</button>
</form>
<%	} %>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
