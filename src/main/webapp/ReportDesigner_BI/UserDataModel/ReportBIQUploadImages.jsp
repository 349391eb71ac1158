<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%-- Uploads a layout image (logo or signature) to UploadBIQImages, which stores it in the
     user's BIQImages folder and comes back here with its stored name (txtSourceName). The
     servlet reads builder_id, page and user from the query string: the body is multipart. --%>
<%
	String sBuilderId = request.getParameter("builder_id");
	String sPage = request.getParameter("page");
	String sSource = request.getParameter("txtSourceName");
	String sUser = (String)session.getAttribute("username");
%>
<html>
<head><title>Upload a layout image</title></head>
<body>
<h1>Upload a layout image</h1>
<% if(sSource != null) { %>
<p>Stored: <%= sSource %></p>
<p><img src="<%= request.getContextPath() %>/BIQImages/<%= sUser %>/<%= sSource %>" alt="<%= sSource %>"></p>
<p><a href="bi_reportlayout.jsp?builder_id=<%= sBuilderId %>&<%= "sign".equals(sPage) ? "sign" : "logo" %>=<%= java.net.URLEncoder.encode(sSource, "UTF-8") %>">Use it in the layout</a></p>
<% } else if (request.getParameter("Flag") != null) { %>
<p>Nothing was stored: no file was chosen.</p>
<% } %>
<form action="<%= request.getContextPath() %>/servlet/UploadBIQImages?builder_id=<%= sBuilderId %>&page=<%= sPage %>&user=<%= sUser %>" method="post" enctype="multipart/form-data">
<p><input type="file" name="image"></p>
<p><input type="submit" value="Upload"></p>
</form>
</body>
</html>
