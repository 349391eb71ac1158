<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.BI.ReportBIQueryGenerationDAO" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- The report builder of a user's preference: the columns to show, sort, group and total,
     and the filter values. It posts to BI_QueryGenerator. Column lists are alias.column.type
     entries joined by ':'; SQL_Syntax1 and txtRange hold one entry per filter joined by ','
     (syntax: =, <>, >, <, >=, <=, IN, NOT IN, BETWEEN, or Select for none). --%>
<%
	ReportBIQueryGenerationDAO dao = new ReportBIQueryGenerationDAO();
	String sUserId = (String)session.getAttribute("username");
	String sRole = (String)session.getAttribute("Role");
	int iUserId = Integer.parseInt(sUserId);
	int iModelId = Integer.parseInt(request.getParameter("model_id"));
	int iPrefId = Integer.parseInt(request.getParameter("pref_id"));
	ArrayList arSeq = dao.generateSeqID("Builder_ID", iModelId, iUserId, iPrefId);
	String sFlag = (String)arSeq.get(0);
	String sBuilderId = (String)arSeq.get(1);
	String sModelName = dao.getModelName(iModelId);
	ArrayList arCols = dao.getGenerationDataInfo(iModelId, iPrefId, iUserId);
	Hashtable htExist = dao.getExistingBuilderReportInfo(Integer.parseInt(sBuilderId), iModelId);
	String sDisplay = "";
	ArrayList arFilters = new ArrayList();
	for(int i = 0; i < arCols.size(); i += 8)
	{
		sDisplay += (i == 0 ? "" : ":") + arCols.get(i) + "." + arCols.get(i + 1) + "." + arCols.get(i + 3);
		if("1".equals(arCols.get(i + 4)))
			arFilters.add(new Integer(i));
	}
	String[] sLists = {"DISPLAY_ORDER", "Display_Order", "SORTING_ORDER", "Sorting_Order_Cols", "GROUP_SEQ", "Break_On_Cols",
		"GROUP_TOTAL", "SubTotal_Cols", "PAGE_TOTAL", "PageTotal_Cols", "GROSS_TOTAL", "GrossTotal_Cols"};
%>
<html>
<head><title>BI report builder</title></head>
<body>
<h1>Report of model <%= sModelName %></h1>
<form action="<%= request.getContextPath() %>/servlet/BI_QueryGenerator" method="post">
<input type="hidden" name="user_id1" value="<%= sUserId %>">
<input type="hidden" name="model_id" value="<%= iModelId %>">
<input type="hidden" name="model_name" value="<%= sModelName %>">
<input type="hidden" name="pref_id" value="<%= iPrefId %>">
<input type="hidden" name="builder_id" value="<%= sBuilderId %>">
<input type="hidden" name="flag" value="<%= sFlag %>">
<input type="hidden" name="version" value="1">
<p>Report name <input type="text" name="Report_Header" value="<%= htExist.get("Report_name") != null ? htExist.get("Report_name") : sModelName %>"></p>
<p>Columns: <%= sDisplay %></p>
<% for(int l = 0; l < sLists.length; l += 2) {
	String sValue = l == 0 ? sDisplay : "";
	String sStored = (String)htExist.get(sLists[l + 1]);
	if(sStored != null && !sStored.equals(""))
		sValue = sStored.replaceAll(":", ".0:") + ".0";
%>
<p><%= sLists[l] %> <input type="text" name="<%= sLists[l] %>" value="<%= sValue %>" size="80"></p>
<% } %>
<p>Format <select name="FORMAT"><option>HTML</option><option>EXCEL</option></select></p>
<p>Rows per page <input type="text" name="txtRowPerPage" value="<%= htExist.get("Row_Per_Page") != null ? htExist.get("Row_Per_Page") : "0" %>"></p>
<p><input type="checkbox" name="chkSubTotal" value="1"> sub-totals at every break level
<input type="checkbox" name="chkSlNo" value="1"> serial numbers
<input type="checkbox" name="chkDateReq" value="1"> run date</p>
<h2>Filters</h2>
<input type="hidden" name="count" value="<%= arFilters.size() %>">
<input type="hidden" name="filter_count" value="<%= arFilters.size() %>">
<table border="1">
<tr><th>Column</th><th>Range</th><th>Value (list: a,b)</th><th>Shown on the report</th></tr>
<% String sSyntaxes = "";
   String sRanges = "";
   for(int f = 0; f < arFilters.size(); f++) {
	int i = ((Integer)arFilters.get(f)).intValue();
	sSyntaxes += (f == 0 ? "" : ",") + "Select";
	sRanges += (f == 0 ? "" : ",") + " ";
%>
<tr><td><%= arCols.get(i) %>.<%= arCols.get(i + 1) %>
<input type="hidden" name="filterTable" value="<%= arCols.get(i) %>">
<input type="hidden" name="filterColumn" value="<%= arCols.get(i + 1) %>">
<input type="hidden" name="filterDataType" value="<%= arCols.get(i + 3) %>">
<input type="hidden" name="txtFunction" value="">
<input type="hidden" name="admin_filter" value="<%= dao.getAddCondition(iModelId, (String)arCols.get(i), (String)arCols.get(i + 1), (String)arCols.get(i + 3), sRole) %>"></td>
<td><select name="range_reqd"><option value="0">no</option><option value="1">from value to second value</option></select></td>
<td><input type="text" name="txtRange1"></td>
<td><select name="FIL_REQ"><option value="1">yes</option><option value="0">no</option></select></td></tr>
<% } %>
</table>
<p>SQL_Syntax1 <input type="text" name="SQL_Syntax1" value="<%= sSyntaxes %>"></p>
<p>txtRange (second values) <input type="text" name="txtRange" value="<%= sRanges %>"></p>
<p><input type="submit" value="Run report"></p>
</form>
<p><a href="bi_reportlayout.jsp?builder_id=<%= sBuilderId %>">Layout of this report</a></p>
</body>
</html>
