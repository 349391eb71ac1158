<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<% int iLevels = 1; boolean bRowBreak = true; %>
<%@ include file="/WEB-INF/jspf/bi_report.jspf" %>
