/*
 * Builds a role tree through the role manager as admin. It creates a parent, a child given its
 * parent before its first save, and a sibling given it after. It then checks the Child tab,
 * removes one child's parent, adds and removes users of the parent, and deletes all three roles.
 * The database is read through the PARENT and MEMBERS queries, each taking a role id.
 */
package com.evnelio.Action;

import static com.ZalleLio.testsupport.ToolDb.update;
import static com.ZalleLio.testsupport.ToolDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import org.junit.Test;

/** Create roles with a parent, add and remove users, delete, through RoleManagerAction. */
public class RoleManagerActionTest {

    private static final String PARENT = "SELECT ParentId FROM ROLE_PARENT_DETAIL WHERE RoleId=?";
    /**
     * Gives a role's user ids comma-joined in ascending order, or NULL when the role has none.
     */
    private static final String MEMBERS = "SELECT GROUP_CONCAT(UserId ORDER BY UserId) FROM USER_ROLE_DETAIL WHERE RoleId=?";

    @Test
    public void createRolesWithParentAndUsersThenDelete() throws Exception {
        update("INSERT INTO RT_USERS_M (LoginId, Password) VALUES ('member', 'pw')");
        // A second user with a known id, so membership results hold two entries; it is removed in
        // finally.
        String u = value("SELECT UserId FROM RT_USERS_M WHERE LoginId='member'");
        try {
            Browser b = new Browser();
            b.post("/login.do", "method", "login", "name", "admin", "password", "admin");
            b.get("/roleManager.do?method=view");

            // the parent, saved with OK: the list shows it
            b.get("/roleManager.do?method=create");
            assertTrue(b.post("/roleManager.do?method=save", "buttonName", "OK", "name", "PARENT", "description", "Parent")
                    .body().contains("<td>PARENT</td>"));
            // The parent's generated Role_ID, used below as the parent to select.
            String p = value("SELECT Role_ID FROM RT_ROLE_M WHERE RoleCode='PARENT'");

            // a child given its parent before its first save
            b.get("/roleManager.do?method=create");
            // The unsaved name and description go along with the switch to the parent tab, and the
            // Apply below saves both the role and its parent.
            b.post("/roleManager.do", "method", "parent", "name", "CHILD", "description", "Child");
            b.post("/roleManager.do", "method", "selectParent", "selectParent", p);
            b.post("/roleManager.do?method=save", "buttonName", "Apply");
            String c = value("SELECT Role_ID FROM RT_ROLE_M WHERE RoleCode='CHILD'");
            assertEquals(p, value(PARENT, c));

            // a second child saved first, then given its parent
            b.get("/roleManager.do?method=create");
            b.post("/roleManager.do?method=save", "buttonName", "Apply", "name", "SIBLING", "description", "Sibling");
            // Here the role already exists, so the parent is chosen for the saved role and stored
            // by the next Apply.
            b.post("/roleManager.do", "method", "parent");
            b.post("/roleManager.do", "method", "selectParent", "selectParent", p);
            b.post("/roleManager.do?method=save", "buttonName", "Apply");
            String s = value("SELECT Role_ID FROM RT_ROLE_M WHERE RoleCode='SIBLING'");
            assertEquals(p, value(PARENT, s));

            // the parent's Child tab lists both
            b.get("/roleManager.do?method=property&roleId=" + p);
            String childs = b.post("/roleManager.do", "method", "child").body();
            assertTrue(childs.contains("<li>CHILD</li>") && childs.contains("<li>SIBLING</li>"));

            // the first child leaves its parent; the second keeps it
            b.get("/roleManager.do?method=property&roleId=" + c);
            b.post("/roleManager.do", "method", "deselectParent", "selectedParent", p);
            b.post("/roleManager.do?method=save", "buttonName", "OK");
            assertNull(value(PARENT, c));
            assertEquals(p, value(PARENT, s));

            // users of the parent: add two, save twice, remove one
            b.get("/roleManager.do?method=users&roleId=" + p);
            b.post("/roleManager.do", "method", "addUsers", "selectUser", "1", "selectUser", u);
            b.post("/roleManager.do?method=saveUsers", "buttonName", "Apply");
            // A second Apply with the same users must not add duplicate rows: the list stays 1 and
            // the member's id.
            b.post("/roleManager.do?method=saveUsers", "buttonName", "Apply");
            assertEquals("1," + u, value(MEMBERS, p));
            // Users are removed by login name, not by id.
            b.post("/roleManager.do", "method", "removeUsers", "selectedUser", "member");
            b.post("/roleManager.do?method=saveUsers", "buttonName", "OK");
            assertEquals("1", value(MEMBERS, p));

            // delete one, then several
            assertTrue(b.get("/roleManager.do?method=delete&roleId=" + c).body().contains("Deleted"));
            // deleteMultiple takes repeated roleId values.
            b.post("/roleManager.do", "method", "deleteMultiple", "roleId", s, "roleId", p);
            assertNull(value("SELECT RoleCode FROM RT_ROLE_M WHERE RoleCode IN ('PARENT', 'CHILD', 'SIBLING')"));
            // The parent's memberships are removed with it.
            assertNull(value(MEMBERS, p));
        } finally {
            // Runs even on failure; the membership rows go before the user row.
            update("DELETE FROM USER_ROLE_DETAIL WHERE UserId=?", u);
            update("DELETE FROM RT_USERS_M WHERE UserId=?", u);
        }
    }
}
