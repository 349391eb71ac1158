<%@ page contentType="text/html; charset=UTF-8" import="com.ZalleLio.BI.ReportPrefRightDAO,com.brivelio.BIChartDataSource,com.brivelio.ChartDataInfo,com.brivelio.ChartUtil,com.brivelio.GetChartDataSource,com.brivelio.PutChartDataSource,java.util.ArrayList,java.util.HashMap,java.util.Iterator,java.util.TreeMap" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%!
    // a form value; a box left unticked or a field left empty is the text "null"
    String p(HttpServletRequest request, String name) {
        String v = request.getParameter(name);
        return v == null || v.trim().equals("") ? "null" : v.trim();
    }

    // a chart or axis title left empty is a blank, which the charts draw as no title
    String title(HttpServletRequest request, String name) {
        return p(request, name).equals("null") ? " " : p(request, name);
    }

    String select(String name, String[] values, String selected) {
        StringBuffer sb = new StringBuffer("<select name=\"" + name + "\">");
        for (int i = 0; i < values.length; i++) {
            sb.append("<option" + (values[i].equals(selected) ? " selected" : "") + ">" + values[i] + "</option>");
        }
        return sb.append("</select>").toString();
    }

    // a BI model's columns in the triples getFields gives a list's: table, alias.column, data type
    // (of the user's preference model~pref)
    ArrayList biFields(String model, String user) {
        ArrayList fields = new ArrayList();
        String[] m = model.split("~");
        for (Iterator it = new TreeMap(BIChartDataSource.getFields(m[0], user, m[1])).values().iterator(); it.hasNext();) {
            ChartDataInfo c = (ChartDataInfo) it.next();
            fields.add(c.getSectionId());
            fields.add(c.getAliasname() + "." + c.getColumnName());
            fields.add(c.getDataType());
        }
        return fields;
    }

    // the chart types the chart data processors draw
    static final String[] TYPES = {"BasicAreaChart", "StackedAreaChart", "ClusteredBarChart", "StackedBarChart", "ComboChart",
        "BasicLineChart", "NullValuedLineChart", "MultiValuedLineChart", "BasicPieChart", "PointChart1", "PointChart2", "PointChart3"};
%>
<html>
<head><title>Define a chart</title></head>
<body>
<h1>Define a chart</h1>
<%
    String userId = (String) session.getAttribute("username");
    if (userId != null) {
        int user = Integer.parseInt(userId);
        GetChartDataSource source = new GetChartDataSource();
        String rep = request.getParameter("repId");
        // list code, list type and section code, joined by '~'
        String list = request.getParameter("list");
        // or a BI report's model and preference, joined by '~': the chart is the model's (data source BI)
        String model = request.getParameter("model");
        boolean bi = model != null && !model.equals("");

        if (request.getParameter("save") != null) {
            String[] lst = bi ? new String[] {"NA", "NA", "NA"} : list.split("~");
            String[] cols = request.getParameterValues("col");
            String columns = "";
            for (int i = 0; cols != null && i < cols.length; i++) {
                // order:name:type:label:function
                columns += (i == 0 ? "" : "~") + p(request, "order_" + cols[i]) + ":" + cols[i] + ":" + p(request, "type_" + cols[i])
                        + ":" + p(request, "label_" + cols[i]) + ":" + p(request, "function_" + cols[i]);
            }
            HashMap related = new HashMap();
            related.put("related_Li_Section", lst[0] + "~" + lst[2]);
            HashMap chart = new HashMap();
            if (lst[1].equalsIgnoreCase("Fixed Page")) {
                related.put("tempRow_F", request.getParameter("rows"));
                related.put("tempCol_F", request.getParameter("cols"));
                chart.put("chartDataSourceContent_FixedPage", related);
            } else {
                related.put("tempColoumn", columns);
                chart.put("chartDataSourceContent_NotFixedPage", related);
            }
            String type = p(request, "chartType");
            chart.put("chartType", type);
            chart.put("chartDataSource", type + (bi ? ":BI:" + model.split("~")[0] : ":ER:" + rep) + ":" + p(request, "chartName") + ":" + lst[2] + ":" + lst[0] + ":'" + lst[1] + "':"
                    + lst[0] + "~" + lst[2] + ":" + lst[1] + ":null:" + p(request, "dataSeries"));
            chart.put("XAXIS", request.getParameter("xAxis"));
            chart.put("chartTitle", title(request, "title") + ":" + p(request, "titleFont") + ":" + p(request, "titleSize") + ":" + p(request, "titleWeight")
                    + ":" + p(request, "titlePadding") + ":" + p(request, "titleEdge") + ":" + p(request, "titleBgColor") + ":" + p(request, "titleFgColor")
                    + ":" + title(request, "xAxisTitle") + ":" + title(request, "yAxisTitle"));
            chart.put("chartGridLines", p(request, "showXGrid") + ":" + p(request, "showYGrid") + ":" + p(request, "gridColor") + ":" + p(request, "gridStroke"));
            chart.put("chartLegends", p(request, "viewLegends") + ":" + p(request, "iconBorder") + ":" + p(request, "placement") + ":" + p(request, "layout")
                    + ":" + p(request, "legendBgColor") + ":" + p(request, "chartPadding"));
            chart.put("chartDataLabel", p(request, "dataLabel"));
            chart.put("chartScale", p(request, "setScale") + ":" + p(request, "max") + ":" + p(request, "min") + ":" + p(request, "unit"));
            chart.put("chartDisplayAttributes", p(request, "height") + ":" + p(request, "width") + ":" + p(request, "bgColor") + ":" + p(request, "fgColor")
                    + ":" + p(request, "hideXTitle") + ":" + p(request, "hideYTitle") + ":" + p(request, "hideTitle") + ":" + p(request, "hideLegends")
                    + ":" + p(request, "showXGrid") + ":" + p(request, "showYGrid") + ":" + p(request, "orientation") + ":" + p(request, "setScale"));
            int chartId = new PutChartDataSource().insertChartInfo(chart, user);
            out.println(chartId == 0 ? "<p>The chart could not be saved.</p>" : "<p>Chart " + chartId + " saved.</p>");
        }
%>
<form action="chartDefine.jsp" method="post">
<p>Report <select name="repId">
<%
        ArrayList reports = source.getReports("ER", user);
        for (int i = 0; i + 1 < reports.size(); i += 2) {
            out.println("<option value=\"" + reports.get(i) + "\"" + (reports.get(i).equals(rep) ? " selected" : "") + ">" + reports.get(i + 1) + "</option>");
        }
%>
</select> <input type="submit" value="Lists"></p>
<p>or the model of your BI report <select name="model"><option value=""></option>
<%
        ArrayList prefs = new ReportPrefRightDAO().getPreferences(userId);
        for (int i = 0; i + 3 < prefs.size(); i += 4) {
            String value = prefs.get(i) + "~" + prefs.get(i + 2);
            out.println("<option value=\"" + value + "\"" + (value.equals(model) ? " selected" : "") + ">" + prefs.get(i + 1) + ": " + prefs.get(i + 3) + "</option>");
        }
%>
</select> <input type="submit" value="Fields"></p>
<%
        if (rep != null && !bi) {
            ArrayList sections = source.getSection(rep, user);
            String secCodes = "";
            for (int i = 0; i < sections.size(); i++) {
                secCodes += (i == 0 ? "'" : ",'") + sections.get(i) + "'";
            }
            ArrayList lists = source.getList(rep, secCodes, user);
%>
<p>Section and list <select name="list">
<%
            for (int i = 0; i + 2 < lists.size(); i += 3) {
                String value = lists.get(i) + "~" + lists.get(i + 1) + "~" + lists.get(i + 2);
                out.println("<option value=\"" + value + "\"" + (value.equals(list) ? " selected" : "") + ">" + lists.get(i + 2) + " / " + lists.get(i) + " (" + lists.get(i + 1) + ")</option>");
            }
%>
</select> <input type="submit" value="Fields"></p>
<%
        }
        if (bi || rep != null && list != null) {
            String[] lst = bi ? null : list.split("~");
            ArrayList fields = bi ? biFields(model, userId) : source.getFields("ER", rep, lst[1], lst[2], lst[0]);
            String[] names = new String[fields.size() / 3];
%>
<table border="1">
<tr><th>Column</th><th>Order</th><th>Label</th><th>Function</th></tr>
<%
            for (int i = 0; i + 2 < fields.size(); i += 3) {
                String name = (String) fields.get(i + 1);
                names[i / 3] = name + ":" + fields.get(i + 2);
%>
<tr><td><input type="checkbox" name="col" value="<%= name %>"> <%= name %><input type="hidden" name="type_<%= name %>" value="<%= fields.get(i + 2) %>"></td>
<td><input type="text" name="order_<%= name %>" value="<%= i / 3 + 1 %>"></td>
<td><input type="text" name="label_<%= name %>" value="<%= name %>"></td>
<td><%= select("function_" + name, new String[] {"GroupTotal", "GrossTotal", "Individual", "Sum", "Average", "Max", "Min", "Count"}, "GroupTotal") %></td></tr>
<%
            }
%>
</table>
<p>X axis <%= select("xAxis", names, "") %> Fixed page rows (row~label:...) <input type="text" name="rows"> columns (column~label:...) <input type="text" name="cols"></p>
<p>Chart name <input type="text" name="chartName"> type <%= select("chartType", TYPES, "ClusteredBarChart") %>
 series by <%= select("dataSeries", new String[] {"rows", "columns"}, "columns") %></p>
<p>Title <input type="text" name="title"> font <%= select("titleFont", ChartUtil.getFontList(), "Arial") %> size <input type="text" name="titleSize" value="14">
 weight <%= select("titleWeight", ChartUtil.getFontStyle(), "Bold") %> padding <input type="text" name="titlePadding" value="5"> edge <input type="text" name="titleEdge" value="5">
 colours <%= select("titleBgColor", ChartUtil.getColorList(), "White") %> <%= select("titleFgColor", ChartUtil.getColorList(), "Black") %></p>
<p>X axis title <input type="text" name="xAxisTitle"> Y axis title <input type="text" name="yAxisTitle">
 labels <%= select("orientation", new String[] {"Horizontal", "Vertical"}, "Horizontal") %></p>
<p>Height <input type="text" name="height" value="400"> width <input type="text" name="width" value="600">
 background <%= select("bgColor", ChartUtil.getColorList(), "White") %> foreground <%= select("fgColor", ChartUtil.getColorList(), "Black") %></p>
<p>Show: x title <input type="checkbox" name="hideXTitle" checked> y title <input type="checkbox" name="hideYTitle" checked>
 chart title <input type="checkbox" name="hideTitle" checked> Hide legends <input type="checkbox" name="hideLegends"></p>
<p>Grid lines: x <input type="checkbox" name="showXGrid" checked> y <input type="checkbox" name="showYGrid" checked>
 colour <%= select("gridColor", ChartUtil.getColorList(), "lightGray") %> stroke <input type="text" name="gridStroke" value="1"></p>
<p>Legend <input type="checkbox" name="viewLegends" checked> icon border <input type="checkbox" name="iconBorder" checked>
 placement <%= select("placement", new String[] {"Bottom", "Right", "Left", "Top"}, "Bottom") %> layout <%= select("layout", new String[] {"Row", "Column"}, "Column") %>
 background <%= select("legendBgColor", ChartUtil.getColorList(), "White") %> padding <input type="text" name="chartPadding" value="10"></p>
<p>Data labels <input type="checkbox" name="dataLabel"> Scale <input type="checkbox" name="setScale"> max <input type="text" name="max"> min <input type="text" name="min"> unit <input type="text" name="unit"></p>
<p><input type="submit" name="save" value="Save chart"></p>
<%
        }
%>
</form>
<p><a href="charts.jsp">Charts</a></p>
<%
    }
%>
</body>
</html>
