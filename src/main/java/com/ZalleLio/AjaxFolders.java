/*
 * Builds a folder tree for the prizetags tree tag from the rows of a folders table, where each
 * name is a slash-separated path. The constructor must run first: it loads the connection
 * properties and sets the login name on the report DAO. readRootAndChildren creates a root holding
 * the path "/" and fills it through readChildren, which adds a node for each visible direct
 * subfolder and recurses into it. getSubFolders finds direct children by name prefix and keeps
 * only those for which isSecureFolder finds reports this user and role may see.
 */
package com.ZalleLio;

import com.ZalleLio.gen.ReportGenerationDAO;
import com.jenkov.prizetags.tree.impl.TreeNode;
import com.jenkov.prizetags.tree.itf.ITree;
import com.jenkov.prizetags.tree.itf.ITreeDao;
import com.jenkov.prizetags.tree.itf.ITreeNode;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;

import net.avman.RRSupport.avProperties;
import net.avman.RRSupport.tagResults;

public class AjaxFolders implements ITreeDao {
    /**
     * Replaced by the constructor; the props file it loads is named DataSrc + ".prop".
     */
    public String DataSrc = "rptdb";
    public String UserId;
    public String Role;
    /**
     * Connection settings built from sPath and DataSrc + ".prop"; every folder query uses them
     * except the local Derby lookup in isSecureFolder.
     */
    avProperties props;
    /**
     * Report DAO whose login name the constructor sets; isSecureFolder asks it, one folder id at a
     * time, for this user's and role's report details.
     */
    ReportGenerationDAO obj = new ReportGenerationDAO();

    public AjaxFolders(String sPath, String DataSrc,String UserId,String Role) throws JspException {
        System.out.println("constructor called");
        this.DataSrc = DataSrc;
        props = new avProperties(sPath, DataSrc + ".prop");
        this.UserId=UserId;
        this.Role=Role;
        // getLoginName gives "Not Data" for a blank or "null" UserId and null when no user row
        // matches; either value goes to the DAO unchanged.
        obj.setLoginName(new Common().getLoginName(UserId));
    }

    /*( method of ITreeDao interface:
	     Reads the node and all its nested children and grand children.
	 */
    public void readChildrenAndGrandchildren(ITree tree, ITreeNode node) {
        // The node's object holds its full path, such as "/Sales/Q1"; the root holds "/".
        String CurrDir = (String) node.getObject();
        System.out.println("readChildrenAndGrandchildren called for node" + (String) node.getObject());
        ArrayList<String> SubFolders = getSubFolders(CurrDir);
        // An empty result returns before readChildren runs, so the node keeps whatever children it
        // already had.
        if (SubFolders.size() == 0) {
            System.out.println("Folder has no sub folders");
            return;
        }
        // readChildren recurses, so this rebuilds the node's whole subtree; the loop then rebuilds
        // each child's subtree once more.
        readChildren(node);
        Iterator children = node.getChildren().iterator();
        while (children.hasNext()) {
            ITreeNode child = (ITreeNode) children.next();
            readChildren(child);
        }
        System.out.println("end readChildrenAndGrandchildren called for node" + (String) node.getObject());
    }

    /*(  method of ITreeDao interface
     Reads the root node and its children
     */
    public void readRootAndChildren(ITree tree) {
        System.out.println(">>>>start rootandchildren read");
        ITreeNode root = null;
        root = new TreeNode("0", "My Reports", "directory");
        root.setObject("/");
        // Children are filled in before setRoot, so the tree receives a root that is already
        // complete.
        readChildren(root);
        tree.setRoot(root);
        tree.expandParentAndSelf(root.getId());
        System.out.println(">>>>end rootandchildren read");

    }

    /**
     * Reads the children of the given node.
     */
    protected void readChildren(ITreeNode node) {
        // Clearing first keeps a repeated read from adding the same children twice.
        node.removeAllChildren();
        String folder = (String) node.getObject();
        // len is how many leading characters to cut from a child path to get its label: for
        // "/Sales" it is 7, so "/Sales/Q1" shows as "Q1"; for the root "/" it is 1, so "/Sales"
        // shows as "Sales".
        int len = 1;
        if (!folder.equals("/")) {
            len = folder.length() + 1;
        }
        System.out.println(">>> start reading children for>>> " + folder + ";img=" + node.getCollapsedImageUrl());
        ArrayList<String> Folders = getSubFolders(folder);
        if (Folders.size() == 0) {
            System.out.println("Folder has no sub folders");
            return;
        }
        for (int i = 0; i < Folders.size(); i++) {
            String childFolder = Folders.get(i);
            String ChildFolderName = childFolder.substring(len);
            System.out.println("Child folder=" + ChildFolderName);
            ITreeNode child = new TreeNode(getFolderId(childFolder), ChildFolderName, "directory");
            child.setObject(childFolder);
            node.addChild(child);
            // Recursing here loads the whole subtree below the child, not just one level.
            readChildren(child);

        }
        System.out.println(">>> end reading children for>>> " + folder);
    }


    protected ArrayList<String> getSubFolders(String folder) {
        ArrayList<String> Folders = new ArrayList<>();
        try {
            // The LIKE prefix returns every descendant and also unrelated names that share the
            // prefix; the loop below narrows them to direct children.
            String SqlStmt = "select * from folders where name like '" + escapeLiteral(folder) + "%'";
            int len = 1;
            if (!folder.equals("/")) {
                len = folder.length() + 1;
            }
            tagResults hstmt1 = new tagResults(props, SqlStmt, 0);
            String ChildFolder;

            while (hstmt1.next()) {
                ChildFolder = hstmt1.Field("name");
                System.out.println("Check if " + ChildFolder + " is " + folder);
                // Skips the folder itself and names that only share its prefix: for "/Sales",
                // "/SalesOld" fails the "/Sales/" test.
                if (folder.equals(ChildFolder) || !ChildFolder.startsWith(len == 1 ? "/" : folder + "/")) {
                    continue;
                }
                System.out.println("Check if " + ChildFolder + " is direct sub folder of " + folder + " len=" + len);

                // A further slash after the prefix marks a deeper descendant: with len 7,
                // "/Sales/Q1/Jan" has a slash at 9 and is dropped, while "/Sales/Q1" gives -1 and
                // is kept. The search starts at len, which is at least 1, so 0 cannot occur.
                int PosOfSlash = ChildFolder.indexOf("/", len);
                System.out.println(ChildFolder + " PosOfSlash= " + PosOfSlash);
                if (PosOfSlash <= 0) {
                    System.out.println(ChildFolder + " is direct sub folder of " + folder);
                    // A direct child is left out of the tree when no report in it or below it is
                    // visible to this user.
                    if (!isSecureFolder(ChildFolder)) {
                        continue;
                    }
                    System.out.println(ChildFolder + " is OK ");
                    Folders.add(ChildFolder);//adding folder to list

                }
            }

            hstmt1.close();
            hstmt1 = null;

        } catch (Exception e) {
            // Any failure returns the folders gathered so far, which may be none.
            System.out.println("Error:" + e);
        }
        return Folders;

    }


    protected String getFolderId(String FolderName) {
        // Stays "0", the same id the root uses, when the query fails or finds no row.
        String folderid = "0";
        try {
            String SqlStmt = "select * from folders where name like'" + escapeLiteral(FolderName) + "'";
            tagResults hstmt1 = new tagResults(props, SqlStmt, 1);
            folderid = hstmt1.Field("Folderid");

            hstmt1.close();
            hstmt1 = null;

        } catch (Exception e) {
            System.out.println("Error:" + e);
        }
        return folderid;

    }

    protected String getFolderName(String FolderId) {
        String FolderName = "/";
        try {
            // Long.parseLong lets only a number into the SQL; a non-numeric id throws, is caught,
            // and the method returns "/".
            String SqlStmt = "select * from folders where folderid=" + Long.parseLong(FolderId.trim());
            tagResults hstmt1 = new tagResults(props, SqlStmt, 1);
            FolderName = hstmt1.Field("name");
            hstmt1.close();
            hstmt1 = null;
        } catch (Exception e) {
            System.out.println("Error:" + e);
        }
        return FolderName;

    }

     /**
      * True only when rpttbl holds a report in this folder or one below it, and
      * that folder's id gives a non-empty result from getReportDetailsForFolders for this user and
      * role. Folder ids come from the local Derby database named in Config, and reports come from
      * the props database. A non-numeric UserId or any other failure returns false.
      */
     boolean isSecureFolder(String FolderName) {
        boolean flag = false;
        try {
            // The "/%" pattern takes the folder and its descendants but not siblings that only
            // share its prefix.
            String query1 = "select * from folders where name = '"+escapeLiteral(FolderName)+"' or name like '"+escapeLiteral(FolderName)+"/%'";
            tagResults hstmt2 = new tagResults(Config.Derby_Prop_Location, Config.LocalDbProp, query1, 0, false);
            ResultSet rs = hstmt2.getResultSet();
            StringBuffer ids=new StringBuffer();
            try {
            while(rs.next()){
                Vector vtchk=obj.getReportDetailsForFolders(Integer.parseInt(UserId),0,0,0,0,Role,rs.getString("FolderId"));
                if(vtchk.size()!=0){
                    // Ids that pass are appended with a trailing comma, e.g. "3,7,".
                    ids.append(rs.getString("FolderId"));
                    ids.append(",");
                 }
                
            }
            } finally {
                // The Derby result is closed even when a DAO call throws; only the collected ids
                // are used after this.
                hstmt2.close();
            }
            // with no accessible folder ids is empty; the failing substring leaves flag false
            String s1=ids.toString().substring(0,ids.toString().length()-1);

            String query = "select rptname from rpttbl where folderid in (" + s1+")";
            tagResults hstmt1 = new tagResults(props, query, 1);
            if (hstmt1.RecordCount > 0) {
                flag = true;
            }
            hstmt1.close();
        } catch (Exception e) {
            System.out.println("Error:" + e);
        }

        return flag;
    }

    /**
     * Doubles each single quote so the value stays inside one SQL string literal, e.g. "Bob's"
     * becomes "Bob''s"; null stays null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

}
