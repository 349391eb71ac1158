<%@ page contentType="application/vnd.ms-excel" import="com.ZalleLio.DataForExcel" %><%
    // The stored Excel image of a branch's runs, as bytes: this page writes no text, so it checks
    // the session itself instead of including the guard (which takes the response's writer).
    if (session.getAttribute("username") == null) {
        response.sendRedirect("SessionTimeout2.jsp");
        return;
    }
    response.setHeader("Content-Disposition", "attachment; filename=report.xls");
    new DataForExcel().getPdfSourceFile(Integer.parseInt(request.getParameter("branch"))).writeTo(response.getOutputStream());
%>