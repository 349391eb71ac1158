<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="java.util.ArrayList,com.ZalleLio.gen.ListInfo,com.ZalleLio.gen.ParameterInfo,com.ZalleLio.gen.ReportFieldInfo,com.ZalleLio.gen.SectionInfo" %>
<%-- Input page of SetParameterAction (view, apply, save) --%>
<%
    ReportFieldInfo rfi = (ReportFieldInfo) session.getAttribute("reportInfo");
    String userId = (String) session.getAttribute("userId");
%>
<html>
<head><title>Report parameters</title></head>
<body>
<h1>Report parameters</h1>
<html:errors/>
<% if (request.getAttribute("msg") != null) { %><p><%= request.getAttribute("msg") %></p><% } %>
<% if (rfi != null) { %>
<p>Report <%= rfi.getRepIdString() %> (<%= rfi.getRepCode() %>)</p>
<form method="post" action="setParameter.do">
<input type="hidden" name="repId" value="<%= rfi.getRepIdString() %>">
<input type="hidden" name="userId" value="<%= userId %>">
<table border="1">
<tr><th>Section</th><th>List</th><th>Parameter</th><th>Syntax</th><th>Value</th><th></th></tr>
<% ArrayList sections = rfi.getSections();
   for (int i = 0; i < sections.size(); i++) {
       ArrayList lists = ((SectionInfo) sections.get(i)).getLists();
       for (int j = 0; j < lists.size(); j++) {
           ArrayList parameters = ((ListInfo) lists.get(j)).getParameters();
           for (int k = 0; k < parameters.size(); k++) {
               ParameterInfo pi = (ParameterInfo) parameters.get(k); %>
<tr>
<td><%= pi.getSectionId() %></td>
<td><%= pi.getListId() %></td>
<td><%= pi.getParaDisplayNameFirst() %>
<input type="hidden" name="<%= pi.getParaDisplayNameFirstUnique() %>" value="<%= pi.getParaNameFirst() %>"></td>
<td><input type="text" name="<%= pi.getSqlSyntaxUnique() %>" value="<%= pi.getSqlSyntax() %>"></td>
<td><input type="text" name="<%= pi.getDefaultValueUnique() %>" value="<%= pi.getDefaultValue() %>"></td>
<td><a href="setParameter.do?method=paraValues&amp;repId=<%= rfi.getRepIdString() %>&amp;userId=<%= userId %>&amp;defaultValueUnique=<%= pi.getDefaultValueUnique() %>&amp;syntax=<%= java.net.URLEncoder.encode(String.valueOf(pi.getSqlSyntax()), "UTF-8") %>">Values</a></td>
</tr>
<%         }
       }
   } %>
</table>
<input type="submit" name="method" value="apply">
<input type="submit" name="method" value="save">
</form>
<% } %>
<p><a href="generate.jsp">Generate reports</a> <a href="home.jsp">Home</a></p>
</body>
</html>
