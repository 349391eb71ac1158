<%@ page contentType="text/html; charset=UTF-8" import="java.io.File,java.util.Arrays,java.util.Hashtable" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- BI_DataProcessor forwards here (modelId, prefId; request attribute repType, the report
     page to open). The charts it drew are images/BIChart/BiChart_<model>_<chart>_<session>.png;
     repLayout's ChartLocation puts them above (Top) or below the report. --%>
<%
	String repType = (String)request.getAttribute("repType");
	String sModelId = request.getParameter("modelId");
	Hashtable repLayout = (Hashtable)session.getAttribute("repLayout");
	String sChartLocation = repLayout == null ? "" : (String)repLayout.get("ChartLocation");
	String sPrefix = "BiChart_" + sModelId + "_";
	String sSuffix = "_" + session.getId() + ".png";
	String[] charts = new File(application.getRealPath("/") + "/images/BIChart").list();
	if(charts == null)
		charts = new String[0];
	Arrays.sort(charts);
	StringBuffer chartImages = new StringBuffer();
	for(int i = 0; i < charts.length; i++)
		if(charts[i].startsWith(sPrefix) && charts[i].endsWith(sSuffix))
			chartImages.append("<p><img src=\"" + request.getContextPath() + "/images/BIChart/" + charts[i] + "\" alt=\"chart\"></p>\n");
%>
<html>
<head><title>BI report</title></head>
<body>
<% if("Top".equalsIgnoreCase(sChartLocation)) { %><%= chartImages %><% } %>
<p><a href="<%= repType %>">Report</a></p>
<iframe src="<%= repType %>" width="100%" height="600"></iframe>
<% if(!"Top".equalsIgnoreCase(sChartLocation)) { %><%= chartImages %><% } %>
</body>
</html>
