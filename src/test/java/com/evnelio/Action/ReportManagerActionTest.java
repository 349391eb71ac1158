/*
 * Walks report 601 through the report manager as admin. It picks the report, grants privileges to
 * one role and one user, and saves. It then removes them one save at a time and finally deletes
 * the report. Each step is checked against REPORT and, through GRANTS, against the privilege rows.
 */
package com.evnelio.Action;

import static com.ZalleLio.testsupport.ToolDb.fixtures;
import static com.ZalleLio.testsupport.ToolDb.update;
import static com.ZalleLio.testsupport.ToolDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import org.junit.After;
import org.junit.Test;

/** Add a registered report, grant and remove privileges, delete it, through ReportManagerAction. */
public class ReportManagerActionTest {

    /**
     * Gives one entry per privilege row in PrivilegeId order, as RoleId:UserId:View:Read:Generate,
     * with u where RoleId is missing and r where UserId is missing. When there are no rows,
     * GROUP_CONCAT yields NULL.
     */
    private static final String GRANTS = "SELECT GROUP_CONCAT(CONCAT_WS(':', IFNULL(RoleId, 'u'), IFNULL(UserId, 'r'),"
            + " P_View, P_Read, P_Generate) ORDER BY PrivilegeId) FROM REPORT_PRIVILEGE WHERE ReportId=601";

    @Test
    public void addReportGrantAndRemovePrivilegesDelete() throws Exception {
        // Report 601, Branch balances, is not inserted here; the steps below rely on what fixtures
        // provides.
        fixtures();
        Browser b = new Browser();
        b.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        b.get("/reportManager.do?method=view");
        update("INSERT INTO RT_USERS_M (LoginId, Password) VALUES ('grantee', 'pw')");
        // A login by another user in a separate session must not change what the admin's session
        // is offered.
        new Browser().post("/login.do", "method", "login", "name", "grantee", "password", "pw");

        // the registered report the admin's role may generate is offered, after another user's login too
        assertTrue(b.get("/reportManager.do?method=addReport").body()
                .contains("<option value=\"601\">Branch balances</option>"));
        b.post("/reportManager.do", "method", "privileges", "reportId", "601", "description", "Test");
        b.post("/reportManager.do", "method", "addOption", "selectedUserRoleOption", "Role", "selectUserRole", "1");
        // Grants role 01 view and generate; read stays off.
        b.post("/reportManager.do", "method", "addPrivileges", "selectedUserRole", "01", "view", "true", "generate", "true");
        b.post("/reportManager.do", "method", "privileges", "selectedUserRoleOption", "User");
        b.post("/reportManager.do", "method", "addOption", "selectedUserRoleOption", "User", "selectUserRole", "1");
        // Only read is posted, yet the stored row for this user is expected to read view 1, read
        // 1, generate 0.
        b.post("/reportManager.do", "method", "addPrivileges", "selectedUserRole", "admin", "read", "true");
        assertTrue(b.post("/reportManager.do?method=save", "buttonName", "OK").body().contains("<td>Branch balances</td>"));
        assertEquals("Test", value("SELECT Description FROM REPORT WHERE ReportId=601"));
        // Role 1 has view 1, read 0, generate 1; user 1 has view 1, read 1, generate 0.
        assertEquals("1:r:1:0:1,u:1:1:1:0", value(GRANTS));

        // remove the user's privilege, then the role's
        b.get("/reportManager.do?method=property&reportId=601");
        b.post("/reportManager.do", "method", "privileges");
        b.post("/reportManager.do", "method", "removeOption", "selectedUserRole", "admin");
        b.post("/reportManager.do?method=save", "buttonName", "OK");
        assertEquals("1:r:1:0:1", value(GRANTS));
        b.get("/reportManager.do?method=property&reportId=601");
        b.post("/reportManager.do", "method", "removeOption", "selectedUserRole", "01");
        b.post("/reportManager.do?method=save", "buttonName", "OK");
        assertNull(value(GRANTS));

        // deleting the report takes its privileges along
        update("INSERT INTO REPORT_PRIVILEGE (ReportId, RoleId, P_View) VALUES (601, 1, 1)");
        assertTrue(b.get("/reportManager.do?method=delete&reportId=601").body().contains("Deleted"));
        assertNull(value("SELECT ReportId FROM REPORT WHERE ReportId=601"));
        assertNull(value(GRANTS));
    }

    @After
    public void removeUser() throws Exception {
        update("DELETE FROM RT_USERS_M WHERE LoginId='grantee'");
    }
}
