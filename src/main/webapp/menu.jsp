<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ page import="com.ZalleLio.*" %>
<%
	// The logged-in user's menu (LoginProc, MenuCountClass, Common) from the rights of the user's role
	String lan = (String) session.getAttribute("lan");
	if (lan == null) lan = "01";
	String loginName = new Common().getLoginName(String.valueOf(session.getAttribute("username")));
	String roleCode = new LoginProc().getRole(String.valueOf(loginName)).split(":")[0];
	String sMenu = new LoginProc().getMenuOption2(roleCode, lan);
	MenuCountClass menuCount = new MenuCountClass();
%>
<html>
<head><title>Menu</title></head>
<body>
<html:errors/>
<h1>Menu</h1>
<p>User <%= loginName %>, role <%= roleCode %></p>
<p>Menus: <%= new LoginProc().getMenuOption1(loginName, "Eng") %></p>
<ul>
<%
	if (sMenu.length() > 0) {
		String[] entries = sMenu.split(";");
		for (int i = 0; i < entries.length; i++) {
			// name:FunctionLoc1:FunctionLoc2:FunctionLoc3:ProgramName; FunctionLoc2 0 is the menu's own row
			String[] f = entries[i].split(":", -1);
			if (f[2].equals("0")) {
%>  <li><b><%= f[0] %></b></li>
<%			} else { %>  <li><a href="<%= f[4] %>"><%= f[0] %></a></li>
<%			}
		}
	}
%>
</ul>
<p>Menu count: <%= menuCount.getMenuCount(roleCode) %>, menus with entries: <%= menuCount.getMenuCountNew(roleCode) %></p>
<p>Write permission: <%= new Common().getWritePermmision(request.getParameter("function"), roleCode) %></p>
<p><a href="home.jsp">Home</a></p>
</body>
</html>
