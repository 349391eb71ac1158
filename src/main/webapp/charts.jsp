<%@ page contentType="text/html; charset=UTF-8" import="com.brivelio.ChartAttribute,com.brivelio.ChartDataInfo,com.brivelio.ChartDataSource,com.brivelio.ChartList,com.brivelio.ChartUtil,java.util.ArrayList,java.util.Vector" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<html>
<head><title>Charts</title></head>
<body>
<h1>Charts</h1>
<%
    if (session.getAttribute("username") != null) {
        String rep = request.getParameter("repId");
        String[] delete = request.getParameterValues("chartId");
        if (rep != null && delete != null) {
            ChartDataSource.DeleteCharts(rep, delete, "ER");
            out.println("<p>Deleted " + delete.length + " chart(s).</p>");
        } else if (rep != null && request.getParameter("deleteAll") != null) {
            out.println("<p>Deleted charts " + ChartUtil.deleteChartIds(rep) + ".</p>");
        }

        // chartId, chartName, chartType, chartTitle, repId, report name
        Vector charts = new ChartList().getChartList("summary", null);
%>
<table border="1">
<tr><th>Chart</th><th>Name</th><th>Type</th><th>Title</th><th>Report</th><th></th></tr>
<%
        for (int i = 0; i + 5 < charts.size(); i += 6) {
%>
<tr><td><a href="charts.jsp?chart=<%= charts.get(i) %>&amp;rep=<%= charts.get(i + 4) %>"><%= charts.get(i) %></a></td><td><%= charts.get(i + 1) %></td>
<td><%= charts.get(i + 2) %></td><td><%= charts.get(i + 3) %></td><td><%= charts.get(i + 5) %></td>
<td><form action="charts.jsp" method="post"><input type="hidden" name="repId" value="<%= charts.get(i + 4) %>"><input type="hidden" name="chartId" value="<%= charts.get(i) %>"><input type="submit" value="Delete"></form></td></tr>
<%
        }
%>
</table>
<%
        String chart = request.getParameter("chart");
        String chartRep = request.getParameter("rep");
        if (chart != null && chartRep != null) {
            ChartAttribute attr = ChartDataSource.getChartAttribute(chartRep, chart, "ER");
            if (attr != null) {
                out.println("<h2>Chart " + chart + ": " + attr.getChartName() + "</h2>");
                out.println("<p>Type " + attr.getChartType() + ", sub type " + attr.getChartSubType() + ", title " + attr.getChartTitle()
                        + ", " + attr.getChartWidth() + " x " + attr.getChartHeight() + ", series by " + attr.getDataSeries() + "</p>");
            }
            // one row per chart column: the chart's attributes, then its section and report
            Vector detail = new ChartList().getChartList("detailed", chart);
            if (detail.size() >= 38) {
                out.println("<p>Report " + detail.get(37) + ", section " + detail.get(36) + ", legend " + detail.get(20) + " at " + detail.get(23) + "</p>");
            }
            ChartDataInfo[] cols = ChartDataSource.getChartData(chart);
%>
<table border="1">
<tr><th>Order</th><th>Column</th><th>Label</th><th>List</th><th>List type</th><th>Function</th><th>Data type</th><th>X axis</th></tr>
<%
            for (int i = 0; cols != null && i < cols.length; i++) {
%>
<tr><td><%= cols[i].getColumnOrder() %></td><td><%= cols[i].getColumnName() %></td><td><%= cols[i].getLebel() %></td>
<td><%= cols[i].getSectionId() %> / <%= cols[i].getListId() %></td><td><%= cols[i].getListType() %></td><td><%= cols[i].getColumnFunction() %></td><td><%= cols[i].getDataType() %></td><td><%= cols[i].getXAxis() %></td></tr>
<%
            }
%>
</table>
<form action="charts.jsp" method="post"><input type="hidden" name="repId" value="<%= chartRep %>"><input type="submit" name="deleteAll" value="Delete all charts of this report"></form>
<%
        }
%>
<p><a href="chartDefine.jsp">Define a chart</a> <a href="chartAttributes.jsp">Chart attributes by section and list</a></p>
<%
    }
%>
</body>
</html>
