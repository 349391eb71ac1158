<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,java.sql.*,com.ZalleLio.DataModelBIQueryDAO,com.ZalleLio.cConnection,com.ZalleLio.BI.QueryFormatter,com.ZalleLio.BI.RepDetails" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- An administrator defines a BI data model: its database, a table with an alias, and the
     columns with display names, functions and filters (RT_DATA_MODEL_M, RT_DATA_MODEL_COL_M).
     Steps: database and name, then table, then columns, then save. On the generated report data
     (ERDataBase) a table T<batch>_<rep>_<sec>_<list> holds the fields of that list: the model
     names them by their actual names, which BI_QueryGenerator maps back. --%>
<%
	DataModelBIQueryDAO dao = new DataModelBIQueryDAO();
	String sUserId = (String)session.getAttribute("username");
	String sName = request.getParameter("model_name");
	String sDbId = request.getParameter("db_id");
	String sTable = request.getParameter("table");
	String sAlias = request.getParameter("alias");
	String sStep = request.getParameter("step");
	String sMessage = "";
	if("save".equals(sStep))
	{
		int iDbId = Integer.parseInt(sDbId);
		String[] cols = request.getParameterValues("col");
		String sToday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		String sSelect = "";
		for(int i = 0; cols != null && i < cols.length; i++)
			sSelect += (i == 0 ? "" : ",") + sAlias + "." + request.getParameter("colname_" + cols[i]);
		int iModelId = dao.generateModelID();
		dao.updateBIQRecordsMain(sName, iDbId, Integer.parseInt(sUserId), sToday, sToday, "select " + sSelect + " from " + sTable + " " + sAlias, "Equi", "");
		for(int i = 0; cols != null && i < cols.length; i++)
		{
			String c = cols[i];
			dao.updateBIQueryRecords(iModelId, sTable, request.getParameter("colname_" + c), request.getParameter("display_" + c),
				request.getParameter("type_" + c), request.getParameter("function_" + c), "",
				request.getParameter("filter_" + c) != null ? 1 : 0, sAlias);
		}
		dao.updateModelId();
		sMessage = "Model " + iModelId + " saved.";
		sStep = null;
		sDbId = null;
	}
%>
<html>
<head><title>BI data model</title></head>
<body>
<h1>BI data model</h1>
<p><%= sMessage %></p>
<% if(sDbId == null) {
	Vector vDb = dao.getDataBase();
%>
<form action="bi_datamodel.jsp" method="post">
<p>Model name <input type="text" name="model_name"></p>
<p>Database <select name="db_id">
<% for(int i = 0; i < vDb.size(); i += 3) { %><option value="<%= vDb.get(i) %>"><%= vDb.get(i + 1) %> (<%= vDb.get(i + 2) %>)</option>
<% } %></select></p>
<p><input type="submit" value="Next"></p>
</form>
<h2>Models</h2>
<table border="1">
<tr><th>Id</th><th>Name</th><th>Effective from</th><th>Version</th><th>Maker</th><th>Made</th><th>Database</th></tr>
<% Vector vModels = dao.getDataModels("model_id");
   for(int i = 0; i < vModels.size(); i += 7) { %>
<tr><% for(int j = 0; j < 7; j++) { %><td><%= vModels.get(i + j) %></td><% } %></tr>
<% } %>
</table>
<h2>Model tables</h2>
<table border="1">
<tr><th>Model</th><th>Table</th></tr>
<% ArrayList arTables = new RepDetails().getBIReports();
   for(int i = 0; i < arTables.size(); i += 2) { %>
<tr><td><%= arTables.get(i) %></td><td><%= arTables.get(i + 1) %></td></tr>
<% } %>
</table>
<p><a href="bi_rolemodel.jsp">Give a model to a role</a></p>
<% } else if(sTable == null) {
	Vector vTables = new QueryFormatter().getAllTables(Integer.parseInt(sDbId));
%>
<form action="bi_datamodel.jsp" method="post">
<input type="hidden" name="model_name" value="<%= sName %>">
<input type="hidden" name="db_id" value="<%= sDbId %>">
<p>Table <select name="table">
<% for(int i = 0; vTables != null && i < vTables.size(); i++) { %><option><%= vTables.get(i) %></option>
<% } %></select></p>
<p>Alias <input type="text" name="alias" value="A"></p>
<p><input type="submit" value="Next"></p>
</form>
<% } else {
	int iDbId = Integer.parseInt(sDbId);
	Vector vCols = new QueryFormatter().getColumns(sTable, iDbId);
	// actual names of the generated report data's fields (ERDataBase tables T<batch>_<rep>_<sec>_<list>)
	Hashtable htActual = new Hashtable();
	String[] sParts = sTable.split("_");
	if("ERDataBase".equals(dao.getDatabaseType(iDbId)) && sParts.length == 4)
	{
		cConnection userCon = new cConnection();
		Connection con = userCon.getReportToolConnection();
		try
		{
			PreparedStatement ps = con.prepareStatement("select fldname,actual_value from dbfields d,rt_multi_section_fields_m r where d.dbfid=r.dbfid and rep_id=? and sec_id=? and list_id=?");
			ps.setInt(1, Integer.parseInt(sParts[1]));
			ps.setInt(2, Integer.parseInt(sParts[2]));
			ps.setInt(3, Integer.parseInt(sParts[3]));
			ResultSet rs = ps.executeQuery();
			while(rs.next())
				htActual.put(rs.getString(1), rs.getString(2));
			ps.close();
		}
		finally
		{
			userCon.releaseConnection(con);
		}
	}
%>
<form action="bi_datamodel.jsp" method="post">
<input type="hidden" name="step" value="save">
<input type="hidden" name="model_name" value="<%= sName %>">
<input type="hidden" name="db_id" value="<%= sDbId %>">
<input type="hidden" name="table" value="<%= sTable %>">
<input type="hidden" name="alias" value="<%= sAlias %>">
<table border="1">
<tr><th>Use</th><th>Column</th><th>Type</th><th>Display name</th><th>Function</th><th>Filter</th></tr>
<% for(int i = 0, n = 0; vCols != null && i < vCols.size(); i += 3) {
	String sCol = (String)vCols.get(i + 1);
	if(htActual.size() > 0)
	{
		if(htActual.get(sCol) == null)
			continue;
		sCol = (String)htActual.get(sCol);
	}
	n++;
%>
<tr><td><input type="checkbox" name="col" value="<%= n %>"></td>
<td><%= sCol %><input type="hidden" name="colname_<%= n %>" value="<%= sCol %>"></td>
<td><%= vCols.get(i + 2) %><input type="hidden" name="type_<%= n %>" value="<%= vCols.get(i + 2) %>"></td>
<td><input type="text" name="display_<%= n %>" value="<%= sCol %>"></td>
<td><select name="function_<%= n %>"><option>Select</option><option>Sum</option><option>Average</option><option>Min</option><option>Max</option><option>Count</option></select></td>
<td><input type="checkbox" name="filter_<%= n %>" value="1"></td></tr>
<% } %>
</table>
<p><input type="submit" value="Save model"></p>
</form>
<% } %>
</body>
</html>
