<%@ page contentType="text/html; charset=UTF-8" import="java.util.ArrayList" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%-- EvnelioViewer.search: the columns of the report in view ("colNames": section id, name, ...) --%>
<% ArrayList colNames = (ArrayList) request.getAttribute("colNames"); %>
<html>
<head><title>Report columns</title></head>
<body>
<h1>Columns of report <%= text(session.getAttribute("repCodeName")) %></h1>
<html:errors/>
<table border="1">
<tr><th>Section</th><th>Column</th></tr>
<% for (int i = 0; colNames != null && i + 1 < colNames.size(); i += 2) { %>
<tr><td><%= text(colNames.get(i)) %></td><td><%= text(colNames.get(i + 1)) %></td></tr>
<% } %>
</table>
<p><a href="EvnelioViewer.do?method=page&amp;xmlFileName=<%= java.net.URLEncoder.encode(text(session.getAttribute("filename")), "UTF-8") %>&amp;reportId=<%= text(session.getAttribute("reportId")) %>&amp;templateName=<%= java.net.URLEncoder.encode(text(session.getAttribute("templateName")), "UTF-8") %>&amp;repCodeName=<%= java.net.URLEncoder.encode(text(session.getAttribute("repCodeName")), "UTF-8") %>">Back to the report</a></p>
</body>
</html>
