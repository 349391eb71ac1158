<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.evnelio.adminmanager.*" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ include file="/WEB-INF/jspf/text.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<% Role form = (Role) session.getAttribute("RoleManager"); %>
<html>
<head><title>Role - Child</title></head>
<body>
<h1>Role <%= text(form.getName()) %>: Child roles</h1>
<html:errors/>
<% if (request.getAttribute("SaveMessage") != null) { %><p><%= request.getAttribute("SaveMessage") %></p><% } %>
<form action="roleManager.do" method="post">
<%@ include file="/WEB-INF/jspf/roleTabs.jspf" %>
<ul>
<% for (Iterator it = form.getChilds().values().iterator(); it.hasNext(); ) { Role r = (Role) it.next(); %>
<li><%= text(r.getName()) %></li>
<% } %>
</ul>
<%@ include file="/WEB-INF/jspf/roleButtons.jspf" %>
</form>
<p><a href="roleManager.do?method=view">Roles</a></p>
</body>
</html>
