<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<% int iLevels = 2; boolean bRowBreak = false; %>
<%@ include file="/WEB-INF/jspf/bi_report.jspf" %>
