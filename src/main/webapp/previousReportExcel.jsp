<%@ page contentType="application/vnd.ms-excel" import="com.ZalleLio.DataForExcel" %><%
    // The stored Excel image of a branch's runs, as bytes (a line of text when there is none), so it checks
    // the session itself instead of including the guard (which takes the response's writer).
    if (session.getAttribute("username") == null) {
        response.sendRedirect("SessionTimeout2.jsp");
        return;
    }
    java.io.ByteArrayOutputStream image = new DataForExcel().getPdfSourceFile(Integer.parseInt(request.getParameter("branch")));
    if (image.size() == 0) {
        response.setContentType("text/plain; charset=UTF-8");
        response.getWriter().print("The run has no Excel image: the generation stores none.");
        return;
    }
    response.setHeader("Content-Disposition", "attachment; filename=report.xls");
    image.writeTo(response.getOutputStream());
%>