/*
 * Drives the user, role and report manager screens as the seeded admin through Browser and checks
 * that each rejected save or selection answers with the error text that message builds from a key
 * and its argument. Each scenario ends with a query through value that is expected to return null,
 * which shows the rejected input left no row behind.
 */
package com.evnelio.Action;

import static com.ZalleLio.testsupport.ToolDb.message;
import static com.ZalleLio.testsupport.ToolDb.value;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import org.junit.Test;

/** The messages the user, role and report managers answer invalid input with; nothing is saved. */
public class AdminValidationTest {

    /**
     * Logs in as the seeded admin; every manager request below needs the session this Browser
     * keeps.
     */
    private Browser loggedIn() throws Exception {
        Browser b = new Browser();
        b.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        return b;
    }

    @Test
    public void userSaveRejectsMissingNameMismatchedPasswordsAndDuplicateLogin() throws Exception {
        Browser b = loggedIn();
        // Opens a blank user form in the session first; the saves below post into it.
        b.get("/userManager.do?method=create");
        assertTrue(save(b, "", "pw", "pw").contains(message("errors.userrequired", "")));
        assertTrue(save(b, "nine", "", "").contains(message("errors.passwordrequired", "nine")));
        assertTrue(save(b, "nine", "pw", "other").contains(message("errors.passwordnotequalerror", "nine")));
        // Upper-case ADMIN is expected to clash with the seeded login admin.
        assertTrue(save(b, "ADMIN", "pw", "pw").contains(message("errors.duplicateuser", "ADMIN")));
        // No role is picked here, and the message argument is ADMIN, the name kept from the last
        // save.
        assertTrue(b.post("/userManager.do", "method", "selectRole").body().contains(message("errors.rolerequired", "ADMIN")));
        assertNull(value("SELECT UserId FROM RT_USERS_M WHERE LoginId='nine'"));
    }

    private static String save(Browser b, String name, String password, String confirm) throws Exception {
        return b.post("/userManager.do?method=save", "buttonName", "Apply", "name", name, "userName", "Nine",
                "password", password, "confirmPassword", confirm).body();
    }

    @Test
    public void roleSaveRejectsMissingAndDuplicateNameAndSelfParent() throws Exception {
        Browser b = loggedIn();
        b.get("/roleManager.do?method=view");
        b.get("/roleManager.do?method=create");
        assertTrue(b.post("/roleManager.do?method=save", "buttonName", "Apply", "name", "").body()
                .contains(message("errors.rolerequired", "")));
        // 01 is an existing role code, the one role 1 carries according to the self-parent message
        // below.
        assertTrue(b.post("/roleManager.do?method=save", "buttonName", "OK", "name", "01").body()
                .contains(message("errors.duplicaterole", "01")));
        b.get("/roleManager.do?method=property&roleId=1");
        // Role 1, opened just above, is chosen as its own parent.
        assertTrue(b.post("/roleManager.do", "method", "selectParent", "selectParent", "1").body()
                .contains(message("errors.selfparent", "01")));
        assertNull(value("SELECT RoleId FROM ROLE_PARENT_DETAIL WHERE RoleId=1"));
    }

    @Test
    public void reportSaveRejectsNoReportAndPrivilegesWithoutUserOrRole() throws Exception {
        Browser b = loggedIn();
        b.get("/reportManager.do?method=addReport");
        assertTrue(b.post("/reportManager.do?method=save", "buttonName", "Apply", "reportId", "").body()
                .contains(message("errors.selectreport")));
        assertTrue(b.post("/reportManager.do", "method", "addPrivileges", "view", "true").body()
                .contains(message("errors.selecteuserorrole")));
        // This passes only while REPORT holds no row at all.
        assertNull(value("SELECT ReportId FROM REPORT"));
    }
}
