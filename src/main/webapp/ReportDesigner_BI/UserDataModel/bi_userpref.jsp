<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.DataModelBIQueryDAO,com.ZalleLio.BI.ReportPrefRightDAO" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- A user's preference over a data model given to him: the columns he wants, their display
     names, functions, filters and number formats (RT_DATA_MODEL_COL_USERS_M), and the model's
     tables and join (RT_DATA_MODEL_COL_USERS_COND_M). The report builder reads them. --%>
<%
	DataModelBIQueryDAO dao = new DataModelBIQueryDAO();
	String sUserId = (String)session.getAttribute("username");
	int iUserId = Integer.parseInt(sUserId);
	String sModelId = request.getParameter("model_id");
	String sMessage = "";
	if(sModelId != null && "save".equals(request.getParameter("step")))
	{
		int iModelId = Integer.parseInt(sModelId);
		int iPrefId = dao.getUserPrefId(iModelId, iUserId) + 1;
		String[] cols = request.getParameterValues("col");
		String sTables = "";
		for(int i = 0; cols != null && i < cols.length; i++)
		{
			String c = cols[i];
			String sTableAlias = request.getParameter("table_" + c) + " AS " + request.getParameter("alias_" + c);
			if(!("," + sTables + ",").contains("," + sTableAlias + ","))
				sTables += (sTables.equals("") ? "" : ",") + sTableAlias;
			dao.updateDatamodelRecordsForUserPref(iModelId, iUserId, iPrefId, request.getParameter("table_" + c), request.getParameter("colname_" + c),
				request.getParameter("display_" + c), request.getParameter("type_" + c), request.getParameter("function_" + c),
				request.getParameter("filter_" + c) != null ? 1 : 0, 1, request.getParameter("alias_" + c), request.getParameter("format_" + c),
				Integer.parseInt(request.getParameter("precision_" + c)), "", request.getParameter("prefix_" + c), request.getParameter("suffix_" + c),
				Integer.parseInt(request.getParameter("decimal_" + c)), "", "", "", 0, "");
		}
		dao.saveJoinDetails(iModelId, iUserId, iPrefId, sTables, "", "", "Admin");
		sMessage = "Preference " + iPrefId + " of model " + iModelId + " saved. <a href=\"bi_reportbuilder.jsp?model_id=" + iModelId + "&pref_id=" + iPrefId + "\">Build its report</a>";
		sModelId = null;
	}
%>
<html>
<head><title>BI preferences</title></head>
<body>
<h1>BI preferences</h1>
<p><%= sMessage %></p>
<% if(sModelId == null) {
	Vector vModels = dao.getDataModelsForUsers("rt_data_model_m.model_id", sUserId);
	ArrayList arPrefs = new ReportPrefRightDAO().getPreferences(sUserId);
%>
<h2>Models given to you</h2>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Effective from</th><th>Version</th><th>Additional conditions</th></tr>
<% for(int i = 0; i < vModels.size(); i += 9) { %>
<tr><td><a href="bi_userpref.jsp?model_id=<%= vModels.get(i) %>"><%= vModels.get(i) %></a></td><td><%= vModels.get(i + 1) %></td><td><%= vModels.get(i + 2) %></td><td><%= vModels.get(i + 3) %></td><td><%= vModels.get(i + 7) %></td></tr>
<% } %>
</table>
<h2>Your reports</h2>
<table border="1">
<tr><th>Model</th><th>Name</th><th>Preference</th><th>Report</th></tr>
<% for(int i = 0; i < arPrefs.size(); i += 4) { %>
<tr><td><%= arPrefs.get(i) %></td><td><%= arPrefs.get(i + 1) %></td><td><%= arPrefs.get(i + 2) %></td><td><a href="bi_reportbuilder.jsp?model_id=<%= arPrefs.get(i) %>&pref_id=<%= arPrefs.get(i + 2) %>"><%= arPrefs.get(i + 3) %></a></td></tr>
<% } %>
</table>
<% } else {
	Vector vCols = dao.getDataModelInform(Integer.parseInt(sModelId));
%>
<form action="bi_userpref.jsp" method="post">
<input type="hidden" name="step" value="save">
<input type="hidden" name="model_id" value="<%= sModelId %>">
<table border="1">
<tr><th>Use</th><th>Column</th><th>Display name</th><th>Function</th><th>Filter</th><th>Number format</th><th>Decimals</th><th>Divide by</th><th>Prefix</th><th>Suffix</th></tr>
<% for(int i = 0, n = 1; vCols != null && i < vCols.size(); i += 17, n++) {
	String sFunction = (String)vCols.get(i + 6);
%>
<tr><td><input type="checkbox" name="col" value="<%= n %>">
<input type="hidden" name="table_<%= n %>" value="<%= vCols.get(i) %>">
<input type="hidden" name="alias_<%= n %>" value="<%= vCols.get(i + 1) %>">
<input type="hidden" name="colname_<%= n %>" value="<%= vCols.get(i + 2) %>">
<input type="hidden" name="type_<%= n %>" value="<%= vCols.get(i + 4) %>"></td>
<td><%= vCols.get(i + 1) %>.<%= vCols.get(i + 2) %></td>
<td><input type="text" name="display_<%= n %>" value="<%= vCols.get(i + 3) %>"></td>
<td><select name="function_<%= n %>"><% String[] funs = {"Select", "Sum", "Average", "Min", "Max", "Count"};
	for(int f = 0; f < funs.length; f++) { %><option<%= funs[f].equals(sFunction) ? " selected" : "" %>><%= funs[f] %></option><% } %></select></td>
<td><input type="checkbox" name="filter_<%= n %>" value="1"<%= "1".equals(vCols.get(i + 5)) ? " checked" : "" %>></td>
<td><input type="text" name="format_<%= n %>" value=""></td>
<td><input type="text" name="decimal_<%= n %>" value="0"></td>
<td><input type="text" name="precision_<%= n %>" value="1"></td>
<td><input type="text" name="prefix_<%= n %>" value=""></td>
<td><input type="text" name="suffix_<%= n %>" value=""></td></tr>
<% } %>
</table>
<p><input type="submit" value="Save preference"></p>
</form>
<% } %>
</body>
</html>
