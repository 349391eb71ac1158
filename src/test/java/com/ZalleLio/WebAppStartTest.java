/*
 * Smoke test of the running system: the web app's root answers 200 with a link to login.jsp, the
 * report-tool database holds the admin as user 1, and the Derby database, opened with the same
 * arguments the generation tests use, answers a validity check within five seconds.
 */
package com.ZalleLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import org.junit.Test;

public class WebAppStartTest {

    @Test
    public void webappServesIndexWithBothDatabasesReachable() throws Exception {
        HttpResponse<String> index = new Browser().get("/");
        assertEquals(200, index.statusCode());
        assertTrue(index.body().contains("login.jsp"));

        cConnection cc = new cConnection();
        try (Connection tool = cc.getReportToolConnection();
             ResultSet rs = tool.createStatement().executeQuery("SELECT LoginId FROM RT_USERS_M WHERE UserId=1")) {
            assertTrue(rs.next());
            assertEquals("admin", rs.getString(1));
        }
        try (Connection derby = cc.getDerbyConnection("myDB", "localhost", "me", "mine", "1527")) {
            assertNotNull(derby);
            assertTrue(derby.isValid(5));
        }
    }
}
