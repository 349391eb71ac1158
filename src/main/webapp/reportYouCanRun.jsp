<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,java.net.URLEncoder,com.ZalleLio.gen.KautDynamicParameters,com.evnelio.adminmanager.*,org.apache.struts.Globals,org.apache.struts.action.ActionMapping" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%-- The user whose reports are listed is the form of the mapping that forwarded here:
     the logged-in "User" (reportRun.do) or the user being managed (userManager.do). --%>
<% ActionMapping mapping = (ActionMapping) request.getAttribute(Globals.MAPPING_KEY);
   User user = (User) session.getAttribute(mapping.getAttribute()); %>
<html>
<head><title>Reports you can run</title></head>
<body>
<h1>Reports <%= text(user.getName()) %> can run</h1>
<table border="1">
<tr><th>Id</th><th>Report</th><th>Maker</th><th>Date</th><th>Description</th><th>Parameters</th><th>Last run</th></tr>
<% for (Iterator it = new TreeMap(user.getReports()).values().iterator(); it.hasNext(); ) { Report r = (Report) it.next(); %>
<tr><td><%= text(r.getReportId()) %></td><td><%= text(r.getName()) %></td><td><%= text(r.getMaker()) %></td>
<td><%= text(r.getDate()) %></td><td><%= text(r.getDescription()) %></td><td><%= text(r.getAllParameters()) %></td>
<%-- The user's last generated run of the report opens in the viewer --%>
<% Map run = KautDynamicParameters.getDynamicURIParameters(Integer.parseInt(r.getReportId()), user.getName()); %>
<td><% if (run.get("xmlFileName") != null) { %><a href="EvnelioViewer.do?method=view&amp;xmlFileName=<%= URLEncoder.encode(text(run.get("xmlFileName")), "UTF-8") %>&amp;Rep_ID=<%= text(r.getReportId()) %>&amp;templateName=<%= URLEncoder.encode(text(run.get("templateName")), "UTF-8") %>&amp;Rep_Code=<%= URLEncoder.encode(text(r.getName()), "UTF-8") %>&amp;rptid=<%= run.get("rptid") %>">View <%= text(run.get("xmlFileName")) %></a><% } %></td></tr>
<% } %>
</table>
<p><a href="generate.jsp">Generate reports</a> <a href="home.jsp">Home</a></p>
</body>
</html>
