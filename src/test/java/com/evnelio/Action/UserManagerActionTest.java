package com.evnelio.Action;

import static com.ZalleLio.testsupport.ToolDb.fixtures;
import static com.ZalleLio.testsupport.ToolDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import org.junit.Test;

/** Create users with roles, edit them, delete one and several, through UserManagerAction. */
public class UserManagerActionTest {

    private static final String ROLES = "SELECT COUNT(*) FROM USER_ROLE_DETAIL WHERE UserId=?";

    @Test
    public void createEditAndDeleteUsersWithRoles() throws Exception {
        fixtures();
        Browser b = new Browser();
        b.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        b.get("/userManager.do?method=view");

        // ann with the role FINANCE (its name differs from its code): the General fields go along to
        // the Roles tab, saved there with OK
        b.get("/userManager.do?method=create");
        b.post("/userManager.do", "method", "roles", "name", "ann", "userName", "Ann", "password", "pw",
                "confirmPassword", "pw", "email", "ann@localhost", "description", "Clerk");
        assertTrue(rolesOfUser(b.post("/userManager.do", "method", "selectRole", "selectRole", "901").body())
                .contains("<option value=\"901\">FINANCE</option>"));
        assertTrue(b.post("/userManager.do?method=save", "buttonName", "OK").body().contains("<td>ann</td>"));
        String a = value("SELECT UserId FROM RT_USERS_M WHERE LoginId='ann'");
        assertEquals("Ann", value("SELECT FirstNameEng FROM RT_USERS_M WHERE UserId=?", a));
        assertEquals("1", value(ROLES, a));

        // ben without roles, saved on the General tab
        b.get("/userManager.do?method=create");
        b.post("/userManager.do?method=save", "buttonName", "OK", "name", "ben", "userName", "Ben",
                "password", "pw", "confirmPassword", "pw", "email", "", "description", "", "folderName", "ben");
        String bId = value("SELECT UserId FROM RT_USERS_M WHERE LoginId='ben'");
        assertEquals("ben", value("SELECT FOLDERNAME FROM RT_USERS_M WHERE UserId=?", bId));

        // edit ann's email, then ben: ben gets none of ann's roles
        assertTrue(b.get("/userManager.do?method=property&userId=" + a).body().contains("value=\"ann@localhost\""));
        b.post("/userManager.do?method=save", "buttonName", "OK", "name", "ann", "userName", "Ann",
                "password", "pw", "confirmPassword", "pw", "email", "ann@example", "description", "Clerk");
        assertEquals("ann@example", value("SELECT Email FROM RT_USERS_M WHERE UserId=?", a));
        b.get("/userManager.do?method=property&userId=" + bId);
        b.post("/userManager.do?method=save", "buttonName", "OK");
        assertEquals("0", value(ROLES, bId));

        // take the role from ann
        b.get("/userManager.do?method=property&userId=" + a);
        b.post("/userManager.do", "method", "roles");
        assertFalse(rolesOfUser(b.post("/userManager.do", "method", "deselectRole", "selectedRole", "901").body())
                .contains("<option"));
        b.post("/userManager.do?method=save", "buttonName", "OK");
        assertEquals("0", value(ROLES, a));

        // delete one, then several
        assertTrue(b.get("/userManager.do?method=delete&userId=" + a).body().contains("Deleted"));
        b.post("/userManager.do", "method", "deleteMultiple", "userId", bId);
        assertNull(value("SELECT LoginId FROM RT_USERS_M WHERE UserId IN (?,?)", a, bId));
    }

    /** The Roles tab's list of the user's roles. */
    private static String rolesOfUser(String page) {
        return page.substring(page.indexOf("name=\"selectedRole\""));
    }
}
