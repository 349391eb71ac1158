<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.ZalleLio.BI.ReportBIQueryGenerationDAO" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- The layout of a report builder's report (RT_REPORT_BUILDER_LAYOUT; a builder without its
     own layout shows the default row, Builder_Id 0). Company_Logo and Company_Sign name images
     uploaded to the user's BIQImages folder (ReportBIQUploadImages.jsp). --%>
<%
	String[] sNames = {"Print_CoName", "Co_Align", "Co_Font", "Co_FontSize", "Co_FontStyle", "Print_Add", "Add_Align", "Add_Font",
		"Add_FontSize", "Add_FontStyle", "Print_Branch", "Branch_Align", "Branch_Font", "Branch_FontSize", "Branch_FontStyle",
		"ColHead_Font", "ColHead_FontSize", "ColHead_FontStyle", "Content_Font", "Content_FontSize", "Content_FontStyle",
		"Break_On_Col_Display", "Company_name", "Header_text", "Header_font", "Header_fontStyle", "Header_fontSize", "Footer_text",
		"Footer_font", "Footer_fontStyle", "Footer_fontSize", "Company_Logo", "Company_Sign", "Company_Name_Font_Color",
		"Company_Address_Font_Color", "Branch_Name_Font_Color", "Column_Heading_Font_Color", "Content_Font_Color",
		"Company_Name_Bg_Color", "Company_Address_Bg_Color", "Branch_Name_Bg_Color", "Column_Heading_Bg_Color", "Content_Bg_Color",
		"logo_width", "logo_height", "logo_align", "sign_width", "sign_height", "sign_align", "grid_req", "ChartLocation"};
	String sBuilderId = request.getParameter("builder_id");
	int iBuilderId = Integer.parseInt(sBuilderId);
	ReportBIQueryGenerationDAO dao = new ReportBIQueryGenerationDAO();
	String sMessage = "";
	if("save".equals(request.getParameter("step")))
	{
		String[] v = new String[sNames.length];
		int[] n = new int[sNames.length];
		for(int i = 0; i < sNames.length; i++)
		{
			v[i] = request.getParameter("L" + i);
			try { n[i] = Integer.parseInt(v[i].trim()); } catch(Exception e) { n[i] = 0; }
		}
		dao.saveReportLayoutDetails(iBuilderId, n[0], v[1], v[2], n[3], v[4], n[5], v[6], v[7], n[8], v[9], n[10], v[11], v[12], n[13], v[14],
			v[15], n[16], v[17], v[18], n[19], v[20], v[21], v[22], v[23], v[24], v[25], n[26], v[27], v[28], v[29], n[30], v[31], v[32],
			v[33], v[34], v[35], v[36], v[37], v[38], v[39], v[40], v[41], v[42], n[43], n[44], v[45], n[46], n[47], v[48], n[49], v[50]);
		sMessage = "Layout saved.";
	}
	ArrayList arLayout = new ReportBIQueryGenerationDAO().getReportLayoutDetails(iBuilderId);
	String sLogo = request.getParameter("logo");
	String sSign = request.getParameter("sign");
%>
<html>
<head><title>Report layout</title></head>
<body>
<h1>Layout of report builder <%= sBuilderId %></h1>
<p><%= sMessage %></p>
<form action="bi_reportlayout.jsp" method="post">
<input type="hidden" name="step" value="save">
<input type="hidden" name="builder_id" value="<%= sBuilderId %>">
<table>
<% for(int i = 0; i < sNames.length; i++) {
	String sValue = i < arLayout.size() && arLayout.get(i) != null ? (String)arLayout.get(i) : "";
	if(i == 31 && sLogo != null) sValue = sLogo;
	if(i == 32 && sSign != null) sValue = sSign;
%>
<tr><td><%= sNames[i] %></td><td><input type="text" name="L<%= i %>" value="<%= sValue %>"></td></tr>
<% } %>
</table>
<p><input type="submit" value="Save layout"></p>
</form>
<p><a href="ReportBIQUploadImages.jsp?builder_id=<%= sBuilderId %>&page=logo">Upload a logo</a>
<a href="ReportBIQUploadImages.jsp?builder_id=<%= sBuilderId %>&page=sign">Upload a signature</a></p>
</body>
</html>
