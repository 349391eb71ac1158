/*
 * Checks through the folders page that a logged-in administrator sees the folders and reports
 * visible to him, and that expanding a folder shows its subfolders. Each test starts from the
 * fixture data, which supplies folders 901 and 902 and the reports named below. A second test
 * inserts a hidden folder and removes it again. The first test also watches the MySQL count of
 * connected threads across repeated page views, so that connections opened per view but never
 * closed show up as growth.
 */
package com.ZalleLio;

import static com.ZalleLio.testsupport.ToolDb.fixtures;
import static com.ZalleLio.testsupport.ToolDb.update;
import static com.ZalleLio.testsupport.ToolDb.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import org.junit.Test;

/** The my-reports page shows, through AjaxFolders, the folders and reports a user may see. */
public class AjaxFoldersTest {

    @Test
    public void folderPageListsVisibleFoldersAndTheirReportsAndExpandsAFolder() throws Exception {
        fixtures();
        Browser user = new Browser();
        user.post("/login.do", "method", "login", "name", "admin", "password", "admin");

        String page = user.get("/folders.jsp").body();
        assertTrue(page.contains("folders.jsp?expand=901\">Finance</a>"));
        assertTrue(page.contains("Report: Balances"));
        assertEquals(page.indexOf("Report: Balances"), page.lastIndexOf("Report: Balances")); // once, whatever the role rows
        assertFalse(page.contains("Empty"));                 // no report the user may see
        assertFalse(page.contains("Monthly"));               // below a folder not expanded

        String expanded = user.get("/folders.jsp?expand=901").body();
        assertTrue(expanded.contains("folders.jsp?expand=902\">Monthly</a>"));
        assertTrue(expanded.contains("Report: Monthly balances"));

        // each view gives back the database connections it opened (sampled after each view)
        int before = connections();
        // most keeps the highest count seen, sampled after each of the twenty views rather than
        // only at the end.
        int most = before;
        for (int i = 0; i < 20; i++) {
            user.get("/folders.jsp?expand=901");
            most = Math.max(most, connections());
        }
        // The slack of 10 allows for other clients connecting meanwhile, while a view that kept
        // one connection open would push the count to about before + 20.
        assertTrue(before + " connections, then " + most, most < before + 10);
    }

    @Test
    public void folderWithoutVisibleReportsStaysHiddenBesideOneWhoseNameItBegins() throws Exception {
        fixtures();
        // The name '/Fin' is the start of 'Finance', and this folder has no reports the user may
        // see, so it must not be listed beside 901.
        update("INSERT INTO FOLDERS (FolderId, Name) VALUES (904, '/Fin')");
        try {
            Browser user = new Browser();
            user.post("/login.do", "method", "login", "name", "admin", "password", "admin");
            String page = user.get("/folders.jsp").body();
            assertTrue(page.contains("folders.jsp?expand=901\">Finance</a>"));
            assertFalse(page, page.contains("folders.jsp?expand=904\""));
        } finally {
            // Runs even when an assertion fails, so later tests see the fixture folders unchanged.
            update("DELETE FROM FOLDERS WHERE FolderId=904");
        }
    }

    /**
     * THREADS_CONNECTED counts every client connection open on the database server, not just this
     * application's.
     */
    private static int connections() throws Exception {
        return Integer.parseInt(value("SELECT VARIABLE_VALUE FROM information_schema.GLOBAL_STATUS"
                + " WHERE VARIABLE_NAME='THREADS_CONNECTED'"));
    }
}
