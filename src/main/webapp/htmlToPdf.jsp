<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<html>
<head><title>HTML to PDF</title></head>
<body>
<h1>HTML to PDF</h1>
<form action="PDFGenerate" method="post">
<p>Batch id <input type="text" name="BatchId" value="1"></p>
<p>HTML<br><textarea name="input_html" rows="15" cols="80"></textarea></p>
<p>Size <input type="text" name="size" value="9x11in">
 Orientation <select name="orientation"><option>portrait</option><option>landscape</option></select>
 Left margin <input type="text" name="left" value="25mm"></p>
<p><input type="submit" value="Download PDF"></p>
</form>
</body>
</html>
