/*
 * Tests the archiving pass of lcmReportMaster and the compression in lcmDBUtil. The first test
 * seeds one generated run: a result table and its create command in the Derby database, plus a
 * register row and a log row dated 60 days back in the report tool database. It then calls main
 * three times, checking after each pass where the run's rows live and what its log rows point to.
 * The second test builds a one-file database folder in a temporary directory and compresses it
 * with format 1.
 */
package com.ZalleLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.zip.ZipFile;
import net.avman.RRSupport.tagResults;
import org.junit.Test;

public class lcmReportMasterTest {

    /**
     * Network-server URL prefix; the database path and then the ME connection properties are
     * appended to it.
     */
    private static final String DERBY = "jdbc:derby://localhost:1527/";
    private static final String ME = ";user=me;password=mine";
    /**
     * Follows the result-table naming T<batch>_<report>_1_1 for batch 9901 and report 9077, the
     * ids used in the inserts below.
     */
    private static final String TABLE = "T9901_9077_1_1";

    /**
     * The archiver: a pass moves a run older than its report's online age into archive database
     * Arch1db and logs it; the next pass, once Arch1db is older than ONL_ARCHIVAL_INTVL, zips it;
     * later passes leave the zip alone.
     */
    @Test
    public void oldRunMovesToAnArchiveDatabaseWhichIsThenZipped() throws Exception {
        Config.getInstance();
        // Used only in the finally block, to delete the datasource files the passes write under
        // WEB-INF.
        File webInf = new File(Config.Derby_Prop_Location, "WEB-INF");
        try (Connection rt = new cConnection().getReportToolConnection();
             Connection my = DriverManager.getConnection(DERBY + Config.KAUT_DERBY_DB_PATH + ";create=true" + ME)) {
            // what a generated run leaves: its result table, its create command, its log row
            Statement d = my.createStatement();
            try {
                // The catch below swallows the failure when the table already exists, so the test
                // can run on a database the engine has already used.
                d.execute("CREATE TABLE RT_DERBY_CMDS_TABLE (BATCHID INTEGER, CMDSEQ INTEGER, SQLCMD VARCHAR(32000))");
            } catch (SQLException exists) {
                // the generation engine made it already
            }
            String create = "CREATE TABLE " + TABLE + "(pageNum INTEGER,lineNum INTEGER,BRANCH VARCHAR(20),AMOUNT DECIMAL(12,2))";
            d.execute(create);
            d.execute("INSERT INTO " + TABLE + " VALUES (1,1,'North',10.50),(1,2,'South',20.25)");
            d.execute("INSERT INTO RT_DERBY_CMDS_TABLE VALUES (9901,1,'" + create + "')");
            Statement r = rt.createStatement();
            // An online age of 30 against a run dated 60 days back makes the run overdue, so the
            // first pass archives it.
            r.execute("INSERT INTO RT_REPORT_REGISTER_M (Rep_Id, Rep_Code, Online_Max_Age, Report_Archival_Flag) VALUES (9077,'ARCH',30,'YES')");
            r.execute("INSERT INTO RT_GENERATION_LOG_DTL (Batch_Id, Batch_Date, Rep_Id, Branch_Id, Gen_Version_No, ReportParameters, Host_IP, Mapped_DB_Src)"
                    + " VALUES (9901, NOW() - INTERVAL 60 DAY, 9077, 1, 1, 'Administrator', 'Localhost', 'kautDB')");

            lcmReportMaster.main(new String[0]);

            // read through the datasource the pass wrote (WEB-INF/Arch1db.prop)
            tagResults arch = new tagResults(Config.Derby_Prop_Location, "Arch1db", "SELECT COUNT(*), SUM(AMOUNT) FROM " + TABLE, 1);
            // Both seeded rows arrive, and SUM gives 10.50 + 20.25 = 30.75.
            assertEquals(2, arch.getInt(1));
            assertEquals("30.75", arch.Field(2));
            arch.close();
            assertTrue(new File(Config.ArchivePath, "Arch1db/service.properties").isFile());
            // Derby's default schema is the user name, upper-cased. The table's absence from ME
            // shows the run was moved, not copied.
            assertFalse(my.getMetaData().getTables(null, "ME", TABLE, null).next());
            // The log row now names the archive, and Host_IP reads lower-case localhost instead of
            // the seeded Localhost.
            assertEquals("Arch1db localhost", one(rt, "SELECT CONCAT(Mapped_DB_Src,' ',Host_IP) FROM RT_GENERATION_LOG_DTL WHERE Batch_Id=9901"));
            assertEquals("CNL", one(rt, "SELECT DB_STATE FROM RT_ARCHIVING_LOG_DTL WHERE MAPPED_DB_SRC='Arch1db'"));

            // With no WHERE clause, every archiving log row is backdated, so the next pass treats
            // Arch1db as old enough to pack.
            r.execute("UPDATE RT_ARCHIVING_LOG_DTL SET DB_CREATION_TIMESTAMP = NOW() - INTERVAL 31 DAY");
            lcmReportMaster.main(new String[0]);

            try (ZipFile zip = new ZipFile(new File(Config.ArchivePath, "Arch1db.zip"))) {
                assertTrue(zip.getEntry("Arch1db/service.properties") != null);
            }
            assertEquals("Arch1db.zip", one(rt, "SELECT Mapped_DB_Src FROM RT_GENERATION_LOG_DTL WHERE Batch_Id=9901"));
            // The zip gets its own log row with a fresh creation time, so it must fall within the
            // last hour.
            assertEquals("CNL", one(rt, "SELECT DB_STATE FROM RT_ARCHIVING_LOG_DTL WHERE MAPPED_DB_SRC='Arch1db.zip'"
                    + " AND DB_CREATION_TIMESTAMP > NOW() - INTERVAL 1 HOUR"));

            // a packed archive is not packed again
            r.execute("UPDATE RT_ARCHIVING_LOG_DTL SET DB_CREATION_TIMESTAMP = NOW() - INTERVAL 31 DAY");
            lcmReportMaster.main(new String[0]);
            assertEquals("Arch1db.zip", one(rt, "SELECT Mapped_DB_Src FROM RT_GENERATION_LOG_DTL WHERE Batch_Id=9901"));
            assertFalse(new File(Config.ArchivePath, "Arch1db.zip.zip").exists());
        } finally {
            // Runs whether or not an assertion failed. File.delete just returns false for a file
            // that is absent.
            for (String p : new String[] {"Arch1db.prop", "Arch1db.zip.prop", "Arch2db.prop"}) {
                new File(webInf, p).delete();
            }
        }
    }

    /** Compressing a database in the jar format packs its folder beside it, as the zip format does. */
    @Test
    public void jarFormatPacksTheDatabaseFolder() throws Exception {
        File dataLoc = Files.createTempDirectory("lcm").toFile();
        assertTrue(new File(dataLoc, "Arch7db").mkdir());
        Files.write(new File(dataLoc, "Arch7db/service.properties").toPath(), "x".getBytes());
        // Format code 1 writes Arch7db.jar beside the folder, as the assertion below checks.
        lcmDBUtil.lcmDBCompressDB(1, dataLoc.getAbsolutePath(), "Arch7db");
        // A jar is read as a zip, and its entries keep the folder name as a prefix.
        try (ZipFile jar = new ZipFile(new File(dataLoc, "Arch7db.jar"))) {
            assertTrue(jar.getEntry("Arch7db/service.properties") != null);
        }
    }

    /**
     * Returns the first column of the first row, or null when the query returns no row.
     */
    private static String one(Connection con, String sql) throws SQLException {
        ResultSet rs = con.createStatement().executeQuery(sql);
        return rs.next() ? rs.getString(1) : null;
    }
}
