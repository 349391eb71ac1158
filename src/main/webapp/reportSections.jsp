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
	// A report's sections (ReportRegisterSectionDao)
	String repId = request.getParameter("repId");
	String action = request.getParameter("action");
	ActionMessages errors = new ActionMessages();
	if ("add".equals(action) || "update".equals(action)) {
		String code = p(request, "code", "");
		if (code.equals("")) {
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.sectioncoderequired"));
		} else {
			int display = request.getParameter("display") != null ? 1 : 0;
			String dup = "add".equals(action)
					? new ReportRegisterSectionDao().addNewSection(repId, "", code, p(request, "name0", code), p(request, "name1", code), display)
					: new ReportRegisterSectionDao().Update("Authorised", repId, request.getParameter("secId"), code, p(request, "name0", code), p(request, "name1", code), display);
			if (dup != null) errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.duplicatesection", code));
		}
	} else if ("delete".equals(action) && request.getParameterValues("delete") != null) {
		ArrayList ids = new ArrayList();
		String[] posted = request.getParameterValues("delete");
		for (int i = 0; i < posted.length; i++) ids.add(Integer.valueOf(posted[i]));
		ArrayList failed = new ReportRegisterSectionDao().sectionDelete(ids, "Authorised", repId);
		for (int i = 0; i < failed.size(); i++)
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.deletesection", failed.get(i)));
	}
	request.setAttribute(org.apache.struts.Globals.ERROR_KEY, errors);
	// five values a section: Sec_Id, code, name, second-language name, DisplayFlag
	Vector sections = new ReportRegisterSectionDao().sectionDetail("Authorised", repId, null, null, null, "Sec_Id");
%>
<html>
<head><title>Report sections</title></head>
<body>
<html:errors/>
<h1>Sections of report <%= h(repId) %></h1>
<p><%= new ReportRegisterSectionDao().countSection(repId) %> section(s)</p>
<% for (int i = 0; i + 4 < sections.size(); i += 5) { String secId = (String) sections.get(i); %>
<form method="post" action="reportSections.jsp">
<input type="hidden" name="repId" value="<%= h(repId) %>"><input type="hidden" name="secId" value="<%= h(secId) %>">
<input type="hidden" name="delete" value="<%= h(secId) %>">
Section <%= h(secId) %>: code <input name="code" value="<%= h(sections.get(i + 1)) %>">
name <input name="name0" value="<%= h(sections.get(i + 2)) %>"> second language <input name="name1" value="<%= h(sections.get(i + 3)) %>">
displayed <input type="checkbox" name="display" value="1"<%= "1".equals(sections.get(i + 4)) ? " checked" : "" %>>
<button name="action" value="update">Save</button> <button name="action" value="delete">Delete</button>
<a href="reportLists.jsp?repId=<%= h(repId) %>&amp;secId=<%= h(secId) %>">Lists</a>
</form>
<% } %>
<h2>New section</h2>
<form method="post" action="reportSections.jsp">
<input type="hidden" name="repId" value="<%= h(repId) %>">
<input type="hidden" name="action" value="add">
Code <input name="code"> Name <input name="name0"> Second language <input name="name1">
Displayed <input type="checkbox" name="display" value="1" checked>
<input type="submit" value="Add">
</form>
<p><a href="reportRegister.jsp">Report register</a> <a href="home.jsp">Home</a></p>
</body>
</html>
