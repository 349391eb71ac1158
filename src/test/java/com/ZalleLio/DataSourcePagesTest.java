/*
 * Adds, edits, checks and deletes data sources through database.jsp and databases.jsp as the
 * admin, finding each new source's id by filtering the list on its code. save() posts the one form
 * used both to add (empty id) and to edit (an existing id). One test counts the database's open
 * connections of the user kaut before and after a run of page actions. Another checks that a code
 * already in use is refused on add and on edit.
 */
package com.ZalleLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import com.ZalleLio.testsupport.ToolDb;
import java.sql.Connection;
import org.junit.Test;

/** Data sources (RT_DATABASEINFO_M) added, edited and deleted through the pages. */
public class DataSourcePagesTest {

    /**
     * Every source saved here has the same credentials, server and type; only id, code and name
     * vary.
     */
    private static String save(Browser user, String id, String code, String name) throws Exception {
        return user.post("/database.jsp", "action", "save", "id", id, "code", code, "name", name, "userId", "kaut",
                "password", "kaut", "serverName", "127.0.0.1:3307", "databaseType", "MYSQL", "dsnName", "").body();
    }

    @Test
    public void dataSourceAddedAndEdited() throws Exception {
        Browser user = DataMappingPagesTest.login();
        assertTrue(save(user, "", "NEWSOURCE", "kaut").contains("Database Added"));
        String id = DataMappingPagesTest.find(user.get("/databases.jsp?code=NEWSOURCE").body(),
                "database.jsp\\?id=(\\d+)\">\\d+</a></td><td>NEWSOURCE</td>");

        assertTrue(user.get("/database.jsp?id=" + id).body().contains("name=\"code\" value=\"NEWSOURCE\""));
        assertTrue(save(user, id, "EDITEDSOURCE", "kaut").contains("Database Edited"));
        String list = user.get("/databases.jsp").body();
        assertTrue(list.contains("id=" + id + "\">" + id + "</a></td><td>EDITEDSOURCE</td>"));
        // The edit replaced the code instead of adding a second row.
        assertFalse(list.contains("<td>NEWSOURCE</td>"));

        assertTrue(user.get("/databases.jsp?action=check&id=" + id).body().contains("Connection Successful"));
        assertTrue(user.get("/databases.jsp?action=delete&id=" + id).body().contains("Database Deleted"));
        assertFalse(user.get("/databases.jsp").body().contains("<td>EDITEDSOURCE</td>"));
    }

    /** counted on one held connection, so no count sees an earlier count's connection still closing */
    private static int connections(Connection held) throws Exception {
        // Reads count(*) from MySQL's process list, which holds one row per open connection of
        // that user, and parses its first cell.
        return Integer.parseInt(ToolDb.rows(held, "select count(*) from information_schema.PROCESSLIST where USER = 'kaut'").get(0));
    }

    @Test
    public void addingCheckingAndDeletingReleaseTheirConnections() throws Exception {
        Browser user = DataMappingPagesTest.login();
        try (Connection held = new cConnection().getReportToolConnection()) {
            int before = connections(held);
            save(user, "", "OPENSOURCE", "kaut");
            String id = DataMappingPagesTest.find(user.get("/databases.jsp?code=OPENSOURCE").body(), "database.jsp\\?id=(\\d+)\"");
            user.get("/databases.jsp?action=check&id=" + id);
            user.get("/databases.jsp?action=delete&id=" + id);
            // Polls every 100 ms, at most 20 times (about two seconds), and stops as soon as the
            // count is back at the starting number, since a closed connection can take a moment to
            // leave the process list.
            for (int i = 0; i < 20 && connections(held) > before; i++) {
                Thread.sleep(100);
            }
            assertTrue(connections(held) <= before);
        }
    }

    @Test
    public void codeTakenByAnotherDataSourceIsRefused() throws Exception {
        Browser user = DataMappingPagesTest.login();
        save(user, "", "SOURCEONE", "one");
        save(user, "", "SOURCETWO", "two");
        assertTrue(save(user, "", "SOURCEONE", "again").contains("A data source with code SOURCEONE exists already."));
        String two = DataMappingPagesTest.find(user.get("/databases.jsp?code=SOURCETWO").body(),
                "database.jsp\\?id=(\\d+)\"");
        String refused = save(user, two, "SOURCEONE", "two");
        assertTrue(refused.contains("A data source with code SOURCEONE exists already."));
        assertFalse(refused.contains("Database Edited"));
        String list = user.get("/databases.jsp?code=SOURCE").body();
        // Counts occurrences: splitting with limit -1 keeps trailing empty pieces, so one
        // occurrence gives two pieces and 2 - 1 = 1.
        assertEquals(1, list.split("<td>SOURCEONE</td>", -1).length - 1);
        assertTrue(list.contains("<td>SOURCETWO</td>"));
        user.get("/databases.jsp?action=delete&id=" + two);
        // Read from the list fetched before SOURCETWO was deleted, which still holds both rows.
        String one = DataMappingPagesTest.find(list, "id=(\\d+)\">\\d+</a></td><td>SOURCEONE<");
        user.get("/databases.jsp?action=delete&id=" + one);
    }
}
