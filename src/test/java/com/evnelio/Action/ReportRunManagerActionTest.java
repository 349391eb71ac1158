/*
 * Checks which reports appear on the runnable list. The list is shown both for the logged-in admin
 * and on the runnable tab of a user opened in the user manager. Privileges come first through a
 * role and then directly through the user, and each listed report must show its own branch. Rows
 * are inserted straight into the tables and removed in finally blocks.
 */
package com.evnelio.Action;

import static com.ZalleLio.testsupport.ToolDb.update;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import org.junit.Test;

/** The reports the logged-in user may run (ReportRunManagerAction, UserManagerAction), admin home. */
public class ReportRunManagerActionTest {

    @Test
    public void listShowsReportTheUsersRoleMayView() throws Exception {
        update("INSERT INTO REPORT (ReportId, ReportName, Maker, Date, Description) VALUES (601, 'Branch balances', 'admin', NOW(), 'Test')");
        // Role 1 may view and generate; admin is expected to see the report through that role.
        update("INSERT INTO REPORT_PRIVILEGE (ReportId, RoleId, P_View, P_Generate) VALUES (601, 1, 1, 1)");
        try {
            Browser b = new Browser();
            b.post("/login.do", "method", "login", "name", "admin", "password", "admin");
            assertTrue(b.get("/adminManager.do?method=view").body().contains("<h1>Administration</h1>"));

            String own = b.get("/reportRun.do?method=runnableReport").body();
            assertTrue(own.contains("Reports admin can run"));
            assertTrue(own.contains("<td>Branch balances</td>"));

            // Opens user 1 in the user manager; the runnableReport request after it lists that
            // user's reports.
            b.get("/userManager.do?method=property&userId=1");
            assertTrue(b.get("/userManager.do?method=runnableReport").body().contains("<td>Branch balances</td>"));

            // the role's privilege goes, two of the user's own come: both listed, the old one no more
            update("DELETE FROM REPORT_PRIVILEGE WHERE ReportId=601");
            update("INSERT INTO REPORT (ReportId, ReportName, Maker, Date, Description) VALUES"
                    + " (602, 'Own first', 'admin', NOW(), 'Test'), (603, 'Own second', 'admin', NOW(), 'Test')");
            // Direct grants to user 1; with the role's grant to 601 gone, 601 must drop from both
            // lists.
            update("INSERT INTO REPORT_PRIVILEGE (ReportId, UserId, P_View) VALUES (602, 1, 1), (603, 1, 1)");
            String direct = b.get("/reportRun.do?method=runnableReport").body();
            assertTrue(direct.contains("<td>Own first</td>") && direct.contains("<td>Own second</td>"));
            assertFalse(direct.contains("<td>Branch balances</td>"));
            assertFalse(b.get("/userManager.do?method=runnableReport").body().contains("<td>Branch balances</td>"));
        } finally {
            // Privileges are deleted before reports, and this runs even when an assertion fails.
            update("DELETE FROM REPORT_PRIVILEGE WHERE ReportId IN (601, 602, 603)");
            update("DELETE FROM REPORT WHERE ReportId IN (601, 602, 603)");
        }
    }

    @Test
    public void listedReportsCarryTheirOwnBranch() throws Exception {
        update("INSERT INTO REPORT (ReportId, ReportName, Maker, Date, Description) VALUES"
                + " (604, 'North ledger', 'admin', NOW(), 'Test'), (605, 'South ledger', 'admin', NOW(), 'Test')");
        // Report 604 belongs to branch 7 and 605 to branch 8.
        update("INSERT INTO RT_REPORT_BRANCH_M (Rep_Id, Branch_Id) VALUES (604, 7), (605, 8)");
        update("INSERT INTO REPORT_PRIVILEGE (ReportId, UserId, P_View) VALUES (604, 1, 1), (605, 1, 1)");
        try {
            Browser b = new Browser();
            b.post("/login.do", "method", "login", "name", "admin", "password", "admin");
            String page = b.get("/reportRun.do?method=runnableReport").body();
            // Each row's key cell starts with the report id followed by its own branch, so reports
            // on different branches do not share one.
            assertTrue(page, page.contains("<td>604;7;") && page.contains("<td>605;8;"));
        } finally {
            update("DELETE FROM REPORT_PRIVILEGE WHERE ReportId IN (604, 605)");
            update("DELETE FROM RT_REPORT_BRANCH_M WHERE Rep_Id IN (604, 605)");
            update("DELETE FROM REPORT WHERE ReportId IN (604, 605)");
        }
    }
}
