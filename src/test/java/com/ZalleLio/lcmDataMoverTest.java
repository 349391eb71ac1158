package com.ZalleLio;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;

public class lcmDataMoverTest {

    private static final String URL = "jdbc:derby://localhost:1527/memory:";

    /** The archiver's copy: the bean creates the table on the archive DB, the mover fills it. */
    @Test
    public void everyRowOfTheTableReachesTheTarget() throws Exception {
        try (Connection src = DriverManager.getConnection(URL + "lcmSrc;create=true;user=me;password=mine");
             Connection dst = DriverManager.getConnection(URL + "lcmDst;create=true;user=me;password=mine")) {
            String create = "CREATE TABLE RUN_7_12 (ID INT, NAME VARCHAR(20), AMT DECIMAL(10,2), D DATE)";
            Statement s = src.createStatement();
            s.execute(create);
            for (int i = 1; i <= 1205; i++) {
                s.execute("INSERT INTO RUN_7_12 VALUES (" + i + ", 'n" + i + "', " + i + ".25, '2024-03-31')");
            }
            s.execute("INSERT INTO RUN_7_12 VALUES (0, NULL, NULL, NULL)");

            lcmDataMover mover = new lcmDataMover();
            mover.setSource(new lcmDataMoverUtil(src));
            mover.setTarget(new lcmDataMoverUtil(dst));
            lcmReportStateBean bean = new lcmReportStateBean(12, 7, 1, new Date());
            bean.constructDBObjFromSql(new ArrayList<String>(Arrays.asList(create)));
            bean.createTables(mover);

            ResultSet rs = dst.createStatement().executeQuery(
                    "SELECT COUNT(*), SUM(ID), SUM(AMT), COUNT(NAME), COUNT(D) FROM RUN_7_12");
            rs.next();
            assertEquals(1206, rs.getInt(1));
            assertEquals(1205 * 1206 / 2, rs.getInt(2));
            assertEquals(new BigDecimal("726916.25"), rs.getBigDecimal(3));
            assertEquals(1205, rs.getInt(4));
            assertEquals(1205, rs.getInt(5));
            rs = dst.createStatement().executeQuery("SELECT NAME, AMT FROM RUN_7_12 WHERE ID = 1205");
            rs.next();
            assertEquals("n1205", rs.getString(1));
            assertEquals(new BigDecimal("1205.25"), rs.getBigDecimal(2));
        } finally {
            drop("lcmSrc");
            drop("lcmDst");
        }
    }

    private static void drop(String db) {
        try {
            DriverManager.getConnection(URL + db + ";drop=true;user=me;password=mine").close();
        } catch (SQLException expected) {
            // Derby reports a successful drop as an SQLException
        }
    }
}
