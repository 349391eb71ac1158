/*
 * Drives the data-mapping pages as the admin: a field is added to report 1601 and its cells made,
 * mappings are added, saved against a unit, authorised, rejected and deleted, and find() reads ids
 * and version/status pairs out of the returned HTML. Each test reloads the fixtures, most of them
 * through login(). Two tests make the database fail on purpose, one with a trigger and one with a
 * renamed table, and undo that in finally so later tests see the usual schema.
 */
package com.ZalleLio;

import static com.ZalleLio.testsupport.ToolDb.fixtures;
import static com.ZalleLio.testsupport.ToolDb.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ZalleLio.testsupport.Browser;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Fields of a report defined and mapped to units, then authorised, through the pages. */
public class DataMappingPagesTest {

    /**
     * Asserts that the pattern matches, with the pattern as the failure message. It returns group
     * 1, or groups 1 and 2 joined by "/" when the pattern captures exactly two, so cells holding 1
     * and A give "1/A"; every pattern passed here captures at least one group.
     */
    static String find(String html, String regex) {
        Matcher m = Pattern.compile(regex).matcher(html);
        assertTrue(regex, m.find());
        return m.groupCount() == 2 ? m.group(1) + "/" + m.group(2) : m.group(1);
    }

    /**
     * Reloads the fixtures, then returns the Browser that posted the admin login, so the test's
     * later requests come from it.
     */
    static Browser login() throws Exception {
        fixtures();
        Browser user = new Browser();
        user.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        return user;
    }

    /** version/status of a mapping in the mapping list */
    static String versionAndStatus(Browser user, String mappingId) throws Exception {
        // Finds the row whose link text is the mapping id, skips the next two cells and captures
        // the third and fourth as version and status; a mapping never authorised gives "null/M".
        return find(user.get("/datamappings.jsp").body(), "mappingId=" + mappingId + "\">" + mappingId
                + "</a></td>\\s*<td>[^<]*</td><td>[^<]*</td><td>([^<]*)</td>\\s*<td>([^<]*)</td>");
    }

    /**
     * Takes the first row of the returned list whose code cell is "DEP0" followed by the fourth
     * character of the report id: "1601" gives DEP01 and "1602" gives DEP02.
     */
    static String addMapping(Browser user, String repId) throws Exception {
        String list = user.post("/datamappings.jsp", "action", "add", "repId", repId).body();
        return find(list, "mappingId=(\\d+)\">\\d+</a></td>\\s*<td>DEP0" + repId.charAt(3) + "</td>");
    }

    @Test
    public void mappingSavedAndAuthorised() throws Exception {
        Browser user = login();
        String fieldId = find(user.post("/datafields.jsp", "action", "add", "repId", "1601").body(),
                "fieldId=(\\d+)&amp;repId=1601");
        // Asks for a grid of 1 row and 10 columns; sorted as text, DF1_10 would come before DF1_2.
        String cells = user.post("/datafield.jsp", "fieldId", fieldId, "repId", "1601", "secId", "1", "listId", "1",
                "action", "cells", "rows", "1", "cols", "10").body();
        // rows and columns sort as numbers (convert, charindex and len of the given SQL)
        assertTrue(cells.indexOf(">DF1_2<") > 0 && cells.indexOf(">DF1_2<") < cells.indexOf(">DF1_10<"));

        String mappingId = addMapping(user, "1601");
        String field = "/datamapping.jsp?mappingId=" + mappingId + "&secId=1&listId=1&repId=1601&field=DF1_1&dataType=N";
        String page = user.get(field).body();
        assertTrue(page.indexOf("DF1_1</a>") > 0 && page.indexOf("DF1_2</a>") < page.indexOf("DF1_10</a>"));
        // The unit is the value of the input in the row labelled Deposits and Balance.
        String balance = find(page, "name=\"unit\" value=\"([^\"]*)\"></td>\\s*<td>Deposits</td><td>Balance</td>");
        user.post("/datamapping.jsp", "mappingId", mappingId, "secId", "1", "listId", "1", "repId", "1601",
                "field", "DF1_1", "dataType", "N", "action", "save", "unit", balance, "formula", "");
        // Saved but not yet authorised: no version number yet, and status M.
        assertEquals("null/M", versionAndStatus(user, mappingId));

        user.post("/datamappings.jsp", "action", "authorise", "mappingId", mappingId);
        assertEquals("1/A", versionAndStatus(user, mappingId));
        page = user.get(field).body();
        assertTrue(page.contains("<td>1</td><td>Deposits</td><td>Balance</td>"));
        assertFalse(page.contains("Changes wait for authorisation"));
    }

    @Test
    public void rejectedChangesAuthorisedAsNextVersionThenDeleted() throws Exception {
        Browser user = login();
        String mappingId = addMapping(user, "1602");
        user.post("/datamappings.jsp", "action", "authorise", "mappingId", mappingId);
        assertEquals("1/A", versionAndStatus(user, mappingId));

        // A change to the authorised mapping, with a unit and a formula, which stays pending until
        // authorised or rejected.
        user.post("/datamapping.jsp", "mappingId", mappingId, "repId", "1602", "field", "DF1_1", "action", "save",
                "unit", "1601:2:0", "formula", "DF1_1*2");
        assertTrue(user.get("/datamapping.jsp?mappingId=" + mappingId).body().contains("Changes wait for authorisation"));
        user.post("/datamappings.jsp", "action", "reject", "mappingId", mappingId);
        // Rejecting keeps version 1 and sets status R.
        assertEquals("1/R", versionAndStatus(user, mappingId));
        user.post("/datamappings.jsp", "action", "authorise", "mappingId", mappingId);
        // Authorising after the rejection gives the mapping version 2.
        assertEquals("2/A", versionAndStatus(user, mappingId));

        String list = user.post("/datamappings.jsp", "action", "delete", "mappingId", mappingId).body();
        assertFalse(list.contains("mappingId=" + mappingId + "\""));
        assertTrue(list.contains("name=\"repId\" value=\"1602\""));
    }

    @Test
    public void aMappingThatCannotBeAuthorisedIsAnError() throws Exception {
        Browser user = login();
        String mappingId = addMapping(user, "1602");
        // The trigger makes every row update on the mapping header table fail with SQLSTATE 45000,
        // so the authorisation cannot be written.
        update("CREATE TRIGGER KEEP_MAPPING BEFORE UPDATE ON RT_MAPPING_HDR_M FOR EACH ROW SIGNAL SQLSTATE '45000'");
        try {
            String list = user.post("/datamappings.jsp", "action", "authorise", "mappingId", mappingId).body();
            assertTrue(list, list.contains("These mappings could not be authorised: [" + mappingId + "]"));
        } finally {
            // Dropped in finally, so a failed assertion does not leave the trigger for later
            // tests; the delete below runs after it is gone.
            update("DROP TRIGGER KEEP_MAPPING");
        }
        user.post("/datamappings.jsp", "action", "delete", "mappingId", mappingId);
    }

    @Test
    public void sectionsThatCannotBeReadAreAnErrorNotAMappingWithoutSections() throws Exception {
        fixtures();
        update("RENAME TABLE RT_REPORT_SECTION_M TO RT_REPORT_SECTION_AWAY");
        try {
            Vector details = new DataMappingSectionList().getSectionListVector("01", "1", "Unauthorised");
            // fail throws an AssertionError, which is not a RuntimeException, so the catch below
            // does not swallow it.
            fail("the sections were not read, yet the mapping came back as " + details);
        } catch (RuntimeException expected) {
            // the page fails instead of showing the mapping without its sections
        } finally {
            update("RENAME TABLE RT_REPORT_SECTION_AWAY TO RT_REPORT_SECTION_M");
        }
    }
}
