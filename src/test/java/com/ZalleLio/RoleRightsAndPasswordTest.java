package com.ZalleLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import com.ZalleLio.testsupport.ToolDb;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Through their pages: role function rights and menus; a user's own password. */
public class RoleRightsAndPasswordTest {

    private static final String TAG = Long.toString(System.nanoTime() % 100000000L, 36);

    /** Logs in through LoginAction; true when it reaches the home page. */
    private static boolean login(Browser browser, String name, String password) throws Exception {
        return browser.post("/login.do", "method", "login", "name", name, "password", password).body()
                .contains("Logged in as");
    }

    /** An admin adds a role on the older Roles page (RoleDAO). */
    private static void addRole(Browser admin, String role) throws Exception {
        assertTrue(admin.post("/roleMaster.jsp", "action", "add", "roleCode", role, "name0", role, "name1", role,
                "description0", "d", "description1", "d", "effectiveDate", "2024-01-31").body()
                .contains("Role " + role + " added"));
    }

    /** An admin adds a role and a user of it (RoleDAO, UserDAO): the user's password is "demo". */
    private static void addRoleAndUser(Browser admin, String role, String user) throws Exception {
        addRole(admin, role);
        admin.post("/userMaster.jsp", "action", "add", "loginId", user, "firstName0", "F", "lastName0", "L",
                "firstName1", "", "lastName1", "", "roleCode", role, "branchId", "1");
    }

    @Test
    public void savedFunctionRightsMakeTheRolesMenu() throws Exception {
        Browser admin = new Browser();
        assertTrue(login(admin, "admin", "admin"));
        String role = "R" + TAG;
        String user = "u" + TAG;
        addRoleAndUser(admin, role, user);

        // a role saved on the Roles page between adds here takes no id that this page hands out
        admin.get("/roleManager.do?method=view");
        admin.get("/roleManager.do?method=create");
        assertTrue(admin.post("/roleManager.do?method=save", "buttonName", "OK", "name", "N" + TAG, "description",
                "d").body().contains("<td>N" + TAG + "</td>"));
        addRole(admin, "O" + TAG);
        addRole(admin, "Q" + TAG);

        // the rights form as the page gives it, with read ticked on "My account" (18) and
        // "Change password" (20), and write on "Change password"
        String form = admin.get("/roleFunctionRights.jsp?role=" + role).body();
        List<String> fields = new ArrayList<>();
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(
                form.substring(form.indexOf("method=\"post\"")));
        while (hidden.find()) {
            fields.add(hidden.group(1));
            fields.add(hidden.group(2));
            Matcher row = Pattern.compile("fid(\\d+)").matcher(hidden.group(1));
            if (row.matches() && (hidden.group(2).equals("18") || hidden.group(2).equals("20"))) {
                fields.add("read" + row.group(1));
                fields.add("1");
            }
            if (row.matches() && hidden.group(2).equals("20")) {
                fields.add("write" + row.group(1));
                fields.add("1");
            }
        }
        fields.add("save");
        fields.add("Save");
        admin.post("/roleFunctionRights.jsp", fields.toArray(new String[0]));

        Browser browser = new Browser();
        assertTrue(login(browser, user, "demo"));
        String menu = browser.get("/menu.jsp").body();
        assertTrue(menu.contains("role " + role));
        assertTrue(menu.contains("Menus: My account</p>"));
        assertTrue(menu.contains("<a href=\"changePassword.jsp\">Change password</a>"));
        assertFalse(menu.contains("userMaster.jsp"));
        assertFalse(menu.contains("profile.jsp"));
        assertTrue(browser.get("/menu.jsp?function=20").body().contains("Write permission: 1<"));
        assertTrue(browser.get("/menu.jsp?function=18").body().contains("Write permission: 0<"));
    }

    /** Deleting on the older Roles page a role and a code already gone keeps one history row. */
    @Test
    public void deletedRoleKeepsOneHistoryRow() throws Exception {
        Browser admin = new Browser();
        assertTrue(login(admin, "admin", "admin"));
        String role = "D" + TAG;
        addRole(admin, role);
        admin.post("/roleMaster.jsp", "action", "delete", "code", role, "code", "G" + TAG);
        assertEquals("1", ToolDb.value("select count(*) from RT_ROLE_HST where RoleName_0=?", role));
    }

    /** A right that cannot be removed is an error, not a saved rights page. */
    @Test
    public void rightsWhoseDeleteFailsAreAnError() throws Exception {
        Browser admin = new Browser();
        assertTrue(login(admin, "admin", "admin"));
        String role = "X" + TAG;
        admin.post("/roleReportRights.jsp", "role", role, "action", "save", "count", "1", "rep0", "1", "sec0", "1",
                "grant0", "on");
        admin.post("/roleFunctionRights.jsp", "role", role, "save", "Save", "count", "1", "fid0", "18",
                "oldRead0", "0", "oldWrite0", "0", "read0", "on");
        ToolDb.update("CREATE TRIGGER KEEP_REPORT_RIGHT BEFORE DELETE ON RT_ROLE_REPORT_SECTION_M FOR EACH ROW"
                + " SIGNAL SQLSTATE '45000'");
        ToolDb.update("CREATE TRIGGER KEEP_FUNCTION_RIGHT BEFORE DELETE ON RT_ROLEFUNCTION_M FOR EACH ROW"
                + " SIGNAL SQLSTATE '45000'");
        try {
            assertEquals(500, admin.post("/roleReportRights.jsp", "role", role, "action", "save", "count", "1",
                    "rep0", "1", "sec0", "1", "old0", "T").statusCode());
            assertEquals(500, admin.post("/roleFunctionRights.jsp", "role", role, "save", "Save", "count", "1",
                    "fid0", "18", "oldRead0", "1", "oldWrite0", "0").statusCode());
        } finally {
            ToolDb.update("DROP TRIGGER KEEP_REPORT_RIGHT");
            ToolDb.update("DROP TRIGGER KEEP_FUNCTION_RIGHT");
        }
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        Browser admin = new Browser();
        assertTrue(login(admin, "admin", "admin"));
        String user = "p" + TAG;
        addRoleAndUser(admin, "P" + TAG, user);

        Browser browser = new Browser();
        assertTrue(login(browser, user, "demo"));
        assertTrue(browser.post("/changePassword.jsp", "oldPass", "wrong", "newPass", "x", "newPassc", "x",
                "change", "Change").body().contains("nolt a valid user"));
        assertTrue(browser.post("/changePassword.jsp", "oldPass", "demo", "newPass", "n3w-9", "newPassc", "n3w-9",
                "change", "Change").body().contains("Your password has been changed successfully"));

        assertFalse(login(new Browser(), user, "demo"));
        assertTrue(login(new Browser(), user, "n3w-9"));
    }

    /** The page's generator (a new one each time) never gives null: 's' is never the first letter. */
    @Test
    public void generatedPasswordIsConsonantVowelConsonantSeparatorNumber() {
        for (int i = 0; i < 400; i++) {
            String password = new PassGenerator().getPassword();
            assertTrue(password, password.matches("[b-df-hmnprt][aeiou][b-df-hmnprst][_*-]\\d{1,3}"));
        }
    }
}
