package com.ZalleLio;

import static com.ZalleLio.testsupport.ToolDb.fixtures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import org.junit.Test;

/** W15: the my-reports page shows, through AjaxFolders, the folders and reports a user may see. */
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
    }
}
