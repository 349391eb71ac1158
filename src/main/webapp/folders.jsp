<%@ page contentType="text/html; charset=UTF-8" import="com.ZalleLio.AjaxFolders,com.ZalleLio.Common,com.ZalleLio.Config,com.ZalleLio.gen.ReportGenerationDAO,com.jenkov.prizetags.tree.impl.Tree,com.jenkov.prizetags.tree.itf.ITree,com.jenkov.prizetags.tree.itf.ITreeNode,java.util.Iterator,java.util.Vector,net.avman.RRSupport.tagResults" %>
<%@ include file="/WEB-INF/jspf/session.jspf" %>
<%!
    // A folder, the reports in it the user may see and, when it is expanded, its sub folders.
    void printNode(JspWriter out, ITree tree, ITreeNode node, ReportGenerationDAO reports, String userId, String role) throws Exception {
        out.println("<li><a href=\"folders.jsp?expand=" + node.getId() + "\">" + node.getName() + "</a><ul>");
        Vector repIds = reports.getReportDetailsForFolders(Integer.parseInt(userId), 0, 0, 0, 0, role, node.getId());
        for (int i = 0; i < repIds.size(); i++) {
            int tblId = ((Integer) repIds.get(i)).intValue() * 100 + 11;
            tagResults rpt = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp,
                    "select RptName from RPTTBL where TblId=:tbl and FolderId=:folder", 0,
                    "tbl=" + tblId + "&folder=" + node.getId(), false);
            while (rpt.next()) {
                out.println("<li>Report: " + rpt.Field("RptName") + "</li>");
            }
            rpt.close();
        }
        if (tree.isExpanded(node.getId())) {
            Iterator children = node.getChildren().iterator();
            while (children.hasNext()) {
                printNode(out, tree, (ITreeNode) children.next(), reports, userId, role);
            }
        }
        out.println("</ul></li>");
    }
%>
<html>
<head><title>My reports</title></head>
<body>
<h1>My reports</h1>
<%
    String userId = (String) session.getAttribute("username");
    String role = (String) session.getAttribute("Role");
    if (userId != null) {
        Config.getInstance();
        ReportGenerationDAO reports = new ReportGenerationDAO();
        reports.setLoginName(new Common().getLoginName(userId));
        AjaxFolders folders = new AjaxFolders(Config.Derby_Prop_Location, Config.LocalDbProp, userId, role);
        ITree tree = new Tree();
        folders.readRootAndChildren(tree);
        ITreeNode expand = request.getParameter("expand") == null ? null : tree.findNode(request.getParameter("expand"));
        if (expand != null) {
            folders.readChildrenAndGrandchildren(tree, expand);
            tree.expandParentAndSelf(expand.getId());
        }
        out.println("<ul>");
        printNode(out, tree, tree.getRoot(), reports, userId, role);
        out.println("</ul>");
    }
%>
</body>
</html>
