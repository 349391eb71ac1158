/*
 * Checks the tagResults database wrapper and avParse.expandCmd. Before each test a scratch table
 * rrs_test is created on the data source named by Config.LocalDbProp, and it is dropped after each
 * test. Each test builds tagResults objects from the Derby property path, a data source name and
 * SQL, reads rows through next, Field, getInt, FieldValue and colName, and closes every object it
 * opens. The copy test also writes to a Derby table, and the helpers run and count cover the
 * common one-statement cases.
 */
package net.avman.RRSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.Config;
import java.sql.PreparedStatement;
import java.util.Properties;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules of tagResults that reports rest on, on the test MariaDB (rptdb) and Derby (myDB). */
public class TagResultsTest {

    /**
     * Both are set in createTable before each test and are read by every helper.
     */
    private String path;
    private String db;

    @Before
    public void createTable() throws Exception {
        Config.getInstance();
        path = Config.Derby_Prop_Location;
        db = Config.LocalDbProp;
        // Dropping first means a table left behind by an earlier aborted run cannot make the
        // CREATE fail.
        run(db, "DROP TABLE IF EXISTS rrs_test");
        run(db, "CREATE TABLE rrs_test (id INT, name VARCHAR(20), amount DECIMAL(10,2), day DATE)");
    }

    @After
    public void dropTable() throws Exception {
        run(db, "DROP TABLE IF EXISTS rrs_test");
    }

    /**
     * Relies on the statement running inside the constructor, so it only closes the object. Any
     * exception reaches the caller.
     */
    private void run(String datasrc, String sql) throws Exception {
        new tagResults(path, datasrc, sql, 0).close();
    }

    /**
     * Mode 1 leaves the single COUNT row current, so getInt(1) reads it without calling next().
     * The where text is pasted into the SQL as it is.
     */
    private int count(String where) throws Exception {
        tagResults tr = new tagResults(path, db, "SELECT COUNT(*) FROM rrs_test WHERE " + where, 1);
        int n = tr.getInt(1);
        tr.close();
        return n;
    }

    @Test
    public void dmlRunsAtConstructionAndNullReadsAsEmpty() throws Exception {
        // Row 1 is all NULL apart from id, so the reads below can check how NULL comes back.
        // RecordCount 2 is the number of rows inserted.
        tagResults ins = new tagResults(path, db, "INSERT INTO rrs_test VALUES (1, NULL, NULL, NULL), (2, 'b', 2.50, '2024-03-01')", 0, false);
        assertEquals(2, ins.RecordCount);
        ins.execute(); // already run: must not insert again
        ins.close();
        // A count of 2 rather than 4 shows that execute() did not run the insert a second time.
        assertEquals(2, count("1=1"));

        tagResults tr = new tagResults(path, db, "SELECT id, name, amount FROM rrs_test ORDER BY id", 0);
        assertEquals(3, tr.numberOfColumns);
        // colName counts from 1, like Field, so index 2 is the second selected column.
        assertEquals("name", tr.colName[2]);
        assertTrue(tr.next(true, true));
        assertEquals("1", tr.Field(1));        // columns count from 1
        assertEquals("", tr.Field(2));         // SQL NULL
        assertEquals("", tr.Field("amount"));
        // A NULL amount reads as 0 through getInt.
        assertEquals(0, tr.getInt("amount"));
        assertTrue(tr.next(true, false));
        assertEquals("b", tr.Field("name"));
        // FieldValue counts from 1, so [3] is amount: 2.50 read as the double 2.5, compared
        // exactly.
        assertEquals(2.5, tr.FieldValue[3], 0.0);
        assertFalse(tr.next());
        tr.close();
    }

    @Test
    public void modeOneStandsOnTheFirstRowAndScrollingRepositions() throws Exception {
        run(db, "INSERT INTO rrs_test (id, name) VALUES (7, 'seven'), (8, 'eight')");
        // With mode 1 the first row ("seven") is already current, and RecordCount stands at 1
        // before any next().
        tagResults tr = new tagResults(path, db, "SELECT name FROM rrs_test ORDER BY id", 1);
        assertEquals("seven", tr.Field(1));
        assertEquals(1, tr.RecordCount);
        assertTrue(tr.next());
        assertEquals("eight", tr.Field(1));
        tr.close();

        tr = new tagResults(path, db, "SELECT name FROM rrs_test ORDER BY id", 0, 1);
        tr.positionRecordSet(1);   // after row 1: next() reads row 2
        assertTrue(tr.next());
        assertEquals("eight", tr.Field(1));
        // Goes back before row 1, so the next next() reads "seven" again.
        tr.repositionRecordSet();
        assertTrue(tr.next());
        assertEquals("seven", tr.Field(1));
        tr.close();
    }

    @Test
    public void namedTokensTakeTheGivenValues() throws Exception {
        run(db, "INSERT INTO rrs_test (id, name) VALUES (1, 'a'), (2, 'b'), (3, ':id')");
        // The values string matches tokens given with or without a colon. Rows 2 and 3 pass id >=
        // 2 AND name <> 'x', and row 1 fails id >= 2, so only ids 2 and 3 come back.
        tagResults tr = new tagResults(path, db,
                "SELECT id FROM rrs_test WHERE (id >= :id AND name <> :skip) OR name = ':id' ORDER BY id", 0,
                "id=2&:skip=x", false);
        assertTrue(tr.next());
        assertEquals(2, tr.getInt(1));
        assertTrue(tr.next());   // the quoted ':id' is text, not a token
        assertEquals(3, tr.getInt(1));
        assertFalse(tr.next());
        tr.close();
    }

    @Test
    public void preparedInsertCopiesRowsIntoDerbyTable() throws Exception {
        run(db, "INSERT INTO rrs_test VALUES (1, 'a', 1.25, '2024-01-31'), (2, NULL, NULL, NULL)");
        tagResults src = new tagResults(path, db, "SELECT id, name, amount, day FROM rrs_test ORDER BY id", 0);
        String derby = Config.Derby_DB_Name;
        try {
            run(derby, "DROP TABLE RRS_COPY");
        } catch (javax.servlet.jsp.JspException e) {
            // not there yet
        }
        // Each column type comes from ColDesc of the matching source column.
        StringBuilder create = new StringBuilder("CREATE TABLE RRS_COPY (pageNum INTEGER, lineNum INTEGER");
        for (int i = 1; i <= 4; i++)
            create.append(", F").append(i).append(" ").append(src.ColDesc(i));
        run(derby, create.append(")").toString());

        // only prepared: run now with its six markers unset it would fail
        tagResults ins = new tagResults(path, derby, src.CreateInsertStatement("RRS_COPY"), 0, true);
        // Counts the rows copied, so the first row gets lineNum 1.
        int line = 0;
        while (src.next()) {
            PreparedStatement ps = (PreparedStatement) ins.stmt;
            ps.setInt(1, 1);
            ps.setInt(2, ++line);
            // Markers 1 and 2 hold page and line, so source column i goes to marker i+2 (column 1
            // to marker 3, column 4 to marker 6).
            for (int i = 1; i <= 4; i++)
                src.setPrepStmtField(ps, i + 2, i);
            ps.executeUpdate();
        }
        ins.close();
        src.close();

        // Ordering by lineNum gives the rows back in the source's id order.
        tagResults tr = new tagResults(path, derby, "SELECT F1, F2, F3, F4 FROM RRS_COPY ORDER BY lineNum", 1);
        assertEquals("1", tr.Field(1));
        assertEquals("a", tr.Field(2));
        assertEquals("1.25", tr.Field(3));
        assertEquals("2024-01-31", tr.Field(4));
        assertTrue(tr.next());
        // The NULL name and day of source row 2 read back as empty text.
        assertEquals("", tr.Field(2));
        assertEquals("", tr.Field(4));
        tr.close();
        run(derby, "DROP TABLE RRS_COPY");
    }

    @Test
    public void expandCmdFillsTemplateVariables() {
        Properties vars = new Properties();
        vars.setProperty("CurrentPage", "3");
        // PageCount is not set, so it expands to nothing and the text ends at "of ".
        assertEquals("Page 3 of ", avParse.expandCmd("Page <@=CurrentPage=@> of <@=PageCount=@>", vars));
        // This overload takes the variables as a name=value string.
        assertEquals("Total (12 rows)", avParse.expandCmd("Total (<@=count=@> rows)", "count=12"));
    }
}
