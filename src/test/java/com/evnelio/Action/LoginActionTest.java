/*
 * Logs in and out through /login.do. A wrong password brings back the login form with an error, a
 * right one brings Home, and pages opened after logout point to SessionTimeout2.jsp. A second test
 * checks that the session carries the logged-in user's own role code.
 */
package com.evnelio.Action;

import static com.ZalleLio.testsupport.ToolDb.message;
import static com.ZalleLio.testsupport.ToolDb.update;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import org.junit.Test;

/** Log in and out through LoginAction. */
public class LoginActionTest {

    @Test
    public void seededUserLogsInWrongPasswordFailsLogoutEndsSession() throws Exception {
        Browser b = new Browser();
        String fail = b.post("/login.do", "method", "login", "name", "admin", "password", "wrong").body();
        assertTrue(fail.contains(message("errors.checkuser", "admin")));
        // The password field shows the login form is rendered again.
        assertTrue(fail.contains("name=\"password\""));

        String home = b.post("/login.do", "method", "login", "name", "admin", "password", "admin").body();
        assertTrue(home.contains("<h1>Home</h1>"));
        assertFalse(home.contains("SessionTimeout2.jsp"));
        assertFalse(b.get("/admin.jsp").body().contains("SessionTimeout2.jsp"));

        assertTrue(b.get("/login.do?method=logout").body().contains("Logged out"));
        // Once logged out, a protected page points to SessionTimeout2.jsp instead of showing its
        // content.
        assertTrue(b.get("/home.jsp").body().contains("SessionTimeout2.jsp"));
    }

    @Test
    public void sessionTakesTheRoleOfTheUserWhoLoggedIn() throws Exception {
        // Removes a user 86 left by an earlier run before inserting it again.
        update("DELETE FROM RT_USERS_M WHERE UserId=86");
        update("INSERT INTO RT_USERS_M (UserId, LoginId, Password, RoleCode, BranchId) VALUES (86, 'clerk', 'clerk', 'R7', 1)");
        try {
            Browser b = new Browser();
            b.post("/login.do", "method", "login", "name", "clerk", "password", "clerk");
            // The page is expected to carry the session's role code R7 in its role_code field.
            assertTrue(b.get("/ReportDesigner_BI/DataModel/bi_rolemodel.jsp").body().contains("name=\"role_code\" value=\"R7\""));
        } finally {
            update("DELETE FROM RT_USERS_M WHERE UserId=86");
        }
    }
}
