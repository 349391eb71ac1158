<%@ page contentType="text/html; charset=UTF-8" import="java.util.ArrayList,java.net.URLEncoder" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/resultDisplay.tld" prefix="rd" %>
<%-- Input page of EvnelioViewer (view, page): one stored page of the run in the session
     ("filename", "reportId"), headed by the viewer's column names ("sessionColNames": section id,
     name, ...). --%>
<% ArrayList colNames = (ArrayList) session.getAttribute("sessionColNames");
   String paging = "EvnelioViewer.do?method=page&amp;xmlFileName=" + URLEncoder.encode(text(session.getAttribute("filename")), "UTF-8")
       + "&amp;reportId=" + URLEncoder.encode(text(session.getAttribute("reportId")), "UTF-8")
       + "&amp;templateName=" + URLEncoder.encode(text(session.getAttribute("templateName")), "UTF-8")
       + "&amp;repCodeName=" + URLEncoder.encode(text(session.getAttribute("repCodeName")), "UTF-8")
       + "&amp;CurrentPage="; %>
<html>
<head><title>Report viewer</title></head>
<body>
<h1>Report <%= text(session.getAttribute("repCodeName")) %>: run <%= text(session.getAttribute("filename")) %></h1>
<html:errors/>
<rd:ResultDisplay>
<table border="1" id="rows">
<tr><% for (int i = 1; colNames != null && i < colNames.size(); i += 2) { %><th><%= text(colNames.get(i)) %></th><% } %></tr>
<rd:ResultLoop>
<tr><% for (int i = 1; i <= DispFields.size() && ((String) DispFields.get(i - 1)).startsWith(((String) DispFields.get(0)).replaceAll("[^_]*$", "")); i++) { %><td><rd:ResultField seq="<%= i %>"/></td><% } %></tr>
</rd:ResultLoop>
</table>
</rd:ResultDisplay>
<p>Page <%= PageNumber %> of <%= PageCount %> (<%= RecordCount %> rows)
<% if (!"0".equals(PrevPage)) { %><a href="<%= paging + PrevPage %>">Previous page</a><% } %>
<% if (!"0".equals(NextPage)) { %><a href="<%= paging + NextPage %>">Next page</a><% } %></p>
<form action="PDFGenerate" method="post" onsubmit="this.input_html.value = document.getElementById('rows').outerHTML">
<input type="hidden" name="BatchId" value="<%= text(session.getAttribute("Batchid")) %>">
<input type="hidden" name="input_html">
<input type="submit" value="Download this page as PDF">
</form>
<p><a href="EvnelioViewer.do?method=search">Columns</a> <a href="reportRun.do?method=runnableReport">Reports you can run</a> <a href="home.jsp">Home</a></p>
</body>
</html>
