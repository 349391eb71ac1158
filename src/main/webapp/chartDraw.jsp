<%@ page contentType="text/html; charset=UTF-8" import="com.ZalleLio.Config,com.ZalleLio.gen.NewFolderPathSpecifier,com.brivelio.ChartDataInfo,com.brivelio.ChartDataProcessorFC,com.brivelio.ChartDataProcessorFP,com.brivelio.ChartDataProcessorMS,com.brivelio.ChartDataSource,com.brivelio.ChartUtil,java.io.File,java.util.Vector" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<html>
<head><title>Report charts</title></head>
<body>
<h1>Report charts</h1>
<%
    String rep = request.getParameter("repId");
    String output = request.getParameter("output");
    if (session.getAttribute("username") != null && rep != null && output != null) {
        Config.getInstance();
        // the run's saved XML: <Runtime_Format_Path_Output_Xml>/<Report_Output_Name>.xml
        String xml = (String) new NewFolderPathSpecifier().getFolderPaths().get(2) + "/" + output + ".xml";
        int repId = Integer.parseInt(rep);
        Vector chartIds = ChartUtil.getChartIds(rep);
        boolean saved = new File(xml).isFile();
        if (!saved) {
            out.println("<p>Run " + output + " has no saved XML (" + xml + "): no chart is drawn.</p>");
        }
        // the list types of the report's charts choose the processors that draw them
        String types = "";
        for (int i = 0; saved && i < chartIds.size(); i++) {
            ChartDataInfo[] cols = ChartDataSource.getChartData((String) chartIds.get(i));
            if (cols != null) {
                types += cols[0].getListType() + " ";
            }
        }
        if (types.indexOf("FC") != -1) {
            new ChartDataProcessorFC(repId, xml).makeChart();
        }
        if (types.indexOf("FP") != -1) {
            new ChartDataProcessorFP(repId, xml).makeChart();
        }
        if (types.indexOf("MS") != -1) {
            new ChartDataProcessorMS(repId, xml).makeChart();
        }
        out.println("<p>Report " + rep + ", run " + output + ": " + chartIds.size() + " chart(s)</p>");
        String webapp = new File(Config.Derby_Prop_Location).getAbsolutePath();
        for (int n = 1; n <= chartIds.size(); n++) {
            // each processor writes chart n beside the XML, as <path up to its first dot>_c<n>.png
            File png = new File(xml.substring(0, xml.indexOf(".")) + "_c" + n + ".png");
            String path = png.getAbsolutePath();
            if (!png.isFile()) {
                out.println("<p>Chart " + n + " was not drawn.</p>");
            } else if (path.startsWith(webapp + File.separator)) {
                out.println("<p><img src=\"" + path.substring(webapp.length() + 1).replace(File.separatorChar, '/') + "\" alt=\"chart " + n + "\"></p>");
            } else {
                out.println("<p>Chart " + n + ": " + path + "</p>");
            }
        }
    }
%>
<p><a href="previousReports.jsp">Previously generated reports</a> <a href="charts.jsp">Charts</a></p>
</body>
</html>
