<%@ page contentType="text/html; charset=UTF-8" import="com.ZalleLio.jsp.ChartAttribute,com.ZalleLio.jsp.ChartSave,java.util.Hashtable" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%!
    // the attributes ChartSave.insertAttribute takes after report, section and list, with the
    // form's starting values (numbers go into its SQL unquoted, so those start at 0)
    static final String[][] FIELDS = {
        {"chartName", ""},
        {"chartType", "Bar"},
        {"chartTitle", ""},
        {"chartHeight", "400"},
        {"chartWidth", "600"},
        {"chartTitleFontFamily", "Arial"},
        {"chartTitleFontSize", "12"},
        {"chartTitleFontWeight", "Bold"},
        {"chartTitleFontColor", "Black"},
        {"chartBackgroundColor", "White"},
        {"chartForeGroundColor", "Black"},
        {"XAxisTitle", ""},
        {"YAxisTitle", ""},
        {"axisFontFamily", "Arial"},
        {"axisFontWeight", "Normal"},
        {"axisFontColor", "Black"},
        {"scaleSetting", "auto"},
        {"axisScaleRoundTo", "0"},
        {"startScale", "0"},
        {"increamentScale", "0"},
        {"tickCount", "0"},
        {"labelOrientation", "Horizontal"},
        {"useComma", ""},
        {"currency", ""},
        {"zeroGridLine", ""},
        {"gridXLine", ""},
        {"gridYLine", ""},
        {"gridColor", "lightGray"},
        {"gridStroke", "1"},
        {"ticksX", ""},
        {"ticksY", ""},
        {"legendRequired", "Y"},
        {"legendPosition", "Bottom"},
        {"legendbackgroundColor", "White"},
        {"legendFontSize", "10"},
        {"legendFontColor", "Black"},
        {"legendfontFamily", "Arial"},
        {"legendPadding", "5"},
        {"legendColumns", "1"},
        {"dataSeries", "columns"},
        {"rowRange", ""},
        {"columnRange", ""},
        {"horizontalBar", ""},
        {"barlabelValue", ""},
        {"barWidth", "1"},
        {"pieOffset", "0"},
        {"pieBorderStroke", "0"},
        {"pieBorderColor", ""},
        {"pieCurrency", ""},
        {"pieValueLabel", ""},
        {"pieLegendLabel", ""},
        {"dottedLine", ""},
        {"lineWidth", "1"},
        {"lineShape", ""},
        {"pointShape", ""},
        {"pointFlag", ""},
        {"pointOutLinePaint", ""},
        {"scatterxStart", "0"},
        {"scatterxIncreament", "0"},
        {"scatterxRound", "0"},
        {"scatterxCount", "0"},
        {"scatteryStart", "0"},
        {"scatteryIncreament", "0"},
        {"scatteryRound", "0"},
        {"scatteryCount", "0"},
        {"scatterxCurrency", ""},
        {"scatteryCurrency", ""},
        {"lineChartCombo", ""},
        {"areaChartCombo", ""},
        {"stackedBarCombo", ""},
        {"legendLabels", ""},
        {"axisLabels", ""}};
%>
<html>
<head><title>Chart attributes by section and list</title></head>
<body>
<h1>Chart attributes by section and list</h1>
<%
    if (session.getAttribute("username") != null) {
        String rep = request.getParameter("repId");
        String sec = request.getParameter("sectionId");
        String list = request.getParameter("listId");
        boolean chosen = rep != null && sec != null && list != null;
        ChartSave save = new ChartSave();
        if (chosen && request.getParameter("save") != null) {
            String[] a = new String[FIELDS.length];
            for (int i = 0; i < a.length; i++) {
                a[i] = request.getParameter(FIELDS[i][0]) == null ? FIELDS[i][1] : request.getParameter(FIELDS[i][0]);
            }
            save.insertAttribute(rep, sec, list, a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11], a[12], a[13], a[14], a[15], a[16], a[17], a[18], a[19], a[20], a[21], a[22], a[23], a[24], a[25], a[26], a[27], a[28], a[29], a[30], a[31], a[32], a[33], a[34], a[35], a[36], a[37], a[38], a[39], a[40], a[41], a[42], a[43], a[44], a[45], a[46], a[47], a[48], a[49], a[50], a[51], a[52], a[53], a[54], a[55], a[56], a[57], a[58], a[59], a[60], a[61], a[62], a[63], a[64], a[65], a[66], a[67], a[68], a[69], a[70], a[71], null, null);
            out.println("<p>Saved.</p>");
        } else if (chosen && request.getParameter("delete") != null) {
            save.DeleteGraphValue(rep, sec, list);
            out.println("<p>Deleted.</p>");
        }
        Hashtable saved = chosen ? new ChartAttribute().getChartAttribute1(rep, sec, list) : new Hashtable();
        if (saved.get("chartId") != null) {
            out.println("<p>Chart " + saved.get("chartId") + ": " + saved.get("chartName") + ", " + saved.get("chartType") + ", " + saved.get("chartWidth") + " x " + saved.get("chartHeight") + "</p>");
        }
%>
<form action="chartAttributes.jsp" method="post">
<p>Report id <input type="text" name="repId" value="<%= rep == null ? "" : rep %>"> section id <input type="text" name="sectionId" value="<%= sec == null ? "" : sec %>">
 list id <input type="text" name="listId" value="<%= list == null ? "" : list %>"> <input type="submit" name="show" value="Show"></p>
<table border="1">
<%
        for (int i = 0; i < FIELDS.length; i++) {
            Object value = saved.get(FIELDS[i][0]);
%>
<tr><td><%= FIELDS[i][0] %></td><td><input type="text" name="<%= FIELDS[i][0] %>" value="<%= value == null ? FIELDS[i][1] : value %>"></td></tr>
<%
        }
%>
</table>
<p><input type="submit" name="save" value="Save"> <input type="submit" name="delete" value="Delete"></p>
</form>
<p><a href="charts.jsp">Charts</a></p>
<%
    }
%>
</body>
</html>
