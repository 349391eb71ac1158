<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.DataModelBIQueryDAO,com.ZalleLio.BI.RoleModelSave" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- Gives a data model to a role and user (or takes it back), with the role's additional
     conditions (RT_MODEL_ROLE_M, through BI.RoleModelSave). --%>
<%
	RoleModelSave roleModel = new RoleModelSave();
	String sModel = request.getParameter("model_id");
	String sRole = request.getParameter("role_code");
	String sUser = request.getParameter("user_id");
	String sGen = request.getParameter("gen");
	String sFilter = request.getParameter("filter");
	String sMessage = "";
	if(sModel != null && sRole != null && sUser != null && sGen != null)
	{
		roleModel.saveModel(sModel, sRole, sUser, sGen, sFilter == null ? "" : sFilter);
		sMessage = "Saved.";
	}
	if(sRole == null)
		sRole = (String)session.getAttribute("Role");
	if(sUser == null)
		sUser = (String)session.getAttribute("username");
	Vector vModels = new DataModelBIQueryDAO().getDataModels("model_id");
%>
<html>
<head><title>Models of a role</title></head>
<body>
<h1>Models of a role</h1>
<p><%= sMessage %></p>
<% if(sModel != null) { %><p>Model <%= sModel %>, role <%= sRole %>: additional conditions <%= roleModel.modelData(sModel, sRole) %></p><% } %>
<form action="bi_rolemodel.jsp" method="post">
<p>Model <select name="model_id">
<% for(int i = 0; i < vModels.size(); i += 7) { %><option value="<%= vModels.get(i) %>"><%= vModels.get(i + 1) %></option>
<% } %></select></p>
<p>Role code <input type="text" name="role_code" value="<%= sRole %>"></p>
<p>User id <input type="text" name="user_id" value="<%= sUser %>"></p>
<p>Additional conditions <input type="text" name="filter"></p>
<p><input type="radio" name="gen" value="1" checked> give <input type="radio" name="gen" value="0"> take back</p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="bi_datamodel.jsp">Data models</a></p>
</body>
</html>
