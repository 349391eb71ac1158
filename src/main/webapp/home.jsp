<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<html>
<head><title>Home</title></head>
<body>
<h1>Home</h1>
<p>Logged in as <%= session.getAttribute("username") %></p>
<ul>
<li><a href="generate.jsp">Generate reports</a></li>
<li><a href="htmlToPdf.jsp">HTML to PDF</a></li>
<li><a href="dashboard.jsp">Dashboard</a></li>
<li><a href="folders.jsp">My reports (folders)</a></li>
<li><a href="menu.jsp">Menu</a></li>
<li><a href="roleFunctionRights.jsp">Role function rights</a></li>
<li><a href="roleReportRights.jsp">Role report rights</a></li>
<li><a href="reportCriteria.jsp">Report criteria</a></li>
<li><a href="parameterRights.jsp">Parameter rights</a></li>
<li><a href="emailRights.jsp">E-mail rights</a></li>
<li><a href="changePassword.jsp">Change password</a></li>
<li><a href="profile.jsp">Profile</a></li>
<li><a href="userMaster.jsp">Users (older admin)</a></li>
<li><a href="roleMaster.jsp">Roles (older admin)</a></li>
<li><a href="datafields.jsp">Data fields</a></li>
<li><a href="datamappings.jsp">Data mappings</a></li>
<li><a href="databases.jsp">Data sources</a></li>
<li><a href="parameters.jsp">Bank parameters</a></li>
<li><a href="eod.jsp">Business date and scheduler</a></li>
<li><a href="adminManager.do?method=view">Administration</a></li>
<li><a href="userManager.do?method=view">Users</a></li>
<li><a href="roleManager.do?method=view">Roles</a></li>
<li><a href="reportManager.do?method=view">Reports and privileges</a></li>
<li><a href="reportRun.do?method=runnableReport">Reports you can run</a></li>
<li><a href="login.do?method=logout">Log out</a></li>
<li><a href="ReportDesigner_BI/DataModel/bi_datamodel.jsp">BI data models</a></li>
<li><a href="ReportDesigner_BI/UserDataModel/bi_userpref.jsp">BI reports</a></li>
<li><a href="reportRegister.jsp">Report register (designer)</a></li>
<li><a href="previousReports.jsp">Previously generated reports</a></li>
<li><a href="charts.jsp">Report charts</a></li>
</ul>
</body>
</html>
