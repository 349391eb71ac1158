/*
 * Tests the dashboard's JSON-RPC endpoint at /dashboard/rpc through a Browser, so the session from
 * the login call carries over to later calls in a test. Each call names the Dashboard service, a
 * method and positional params, with an id raised per call. Each answer must echo that id. Results
 * are read from result and failures from error. Users other than admin are inserted into
 * RT_USERS_M and removed in finally blocks with any dashboardUser row saved for them.
 */
package com.drasaria.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ZalleLio.testsupport.ToolDb.update;

import com.ZalleLio.testsupport.Browser;
import com.ZalleLio.testsupport.WebApp;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A JSON-RPC client of the dashboard (Controller, Dashboard) over HTTP. */
public class ControllerTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test starts with no session and
     * id back at 0.
     */
    private final Browser browser = new Browser();
    private int id;

    private JSONObject call(String method, Object... params) throws Exception {
        // id is raised before sending, so the first request carries 1 and the assertion below
        // compares against the same value.
        JSONObject request = new JSONObject().put("service", "com.drasaria.dashboard.Dashboard")
                .put("method", method).put("id", ++id).put("params", new JSONArray(params));
        HttpResponse<String> answer = browser.client().send(
                HttpRequest.newBuilder(URI.create(WebApp.url("/dashboard/rpc")))
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(request.toString())).build(),
                HttpResponse.BodyHandlers.ofString());
        JSONObject json = new JSONObject(answer.body());
        // An answer with another id would belong to a different request.
        assertEquals(id, json.getInt("id"));
        return json;
    }

    @Test
    public void loginLoadSaveChartAndProviderData() throws Exception {
        JSONObject userdata = call("login", "admin", "admin").getJSONObject("result").getJSONObject("userdata");
        assertEquals("top", userdata.getString("tickerLocation"));
        // admin starts with two data providers and no saved charts.
        assertEquals(2, userdata.getJSONArray("dataproviders").length());
        assertEquals(0, userdata.getJSONArray("charts").length());

        // Adds a chart with id 0 to the loaded model; after saveModel the server must give it a
        // positive id.
        userdata.getJSONArray("charts").put(new JSONObject("{id:0, dataproviderId:1, type:'point', state:'open',"
                + " x:10, y:20, width:200, height:150, config:[{color:'red'}, 5]}"));
        userdata.put("themeId", 3);
        call("saveModel", userdata);

        JSONObject saved = call("getModel").getJSONObject("result").getJSONObject("userdata");
        assertEquals(3, saved.getInt("themeId"));
        JSONObject chart = saved.getJSONArray("charts").getJSONObject(0);
        assertTrue(chart.getInt("id") > 0);
        assertEquals(20, chart.getInt("y"));
        assertEquals("red", chart.getJSONArray("config").getJSONObject(0).getString("color"));

        // Provider 1 answers a three-number point: the first at least 1, then 0 and 100.
        JSONArray point = call("getData", 1).getJSONArray("result");
        assertTrue(point.getInt(0) >= 1);
        assertEquals(0, point.getInt(1));
        assertEquals(100, point.getInt(2));
        // Provider 2 answers a text that starts with 'Users: '.
        assertTrue(call("getData", 2).getJSONArray("result").getString(0).startsWith("Users: "));
        assertTrue(call("getData", 99).has("error")); // no such provider: an error, not an empty answer

        // Saving with the chart closed returns a model without it, so closed charts leave the
        // saved layout.
        chart.put("state", "closed");
        assertEquals(0, call("saveModel", saved).getJSONObject("result").getJSONObject("userdata")
                .getJSONArray("charts").length());

        call("logout");
        // After logout, the session no longer reaches the model and getModel answers an error.
        assertTrue(call("getModel").has("error"));
    }

    @Test
    public void newUsersSavedLayoutIsKept() throws Exception {
        // A user with no dashboard layout yet; saving must create one that getModel returns.
        update("INSERT INTO RT_USERS_M (UserId, LoginId, Password, BranchId) VALUES (140, 'newuser', 'pw', 1)");
        try {
            JSONObject userdata = call("login", "newuser", "pw").getJSONObject("result").getJSONObject("userdata");
            call("saveModel", userdata.put("themeId", 3).put("background", "sky.png").put("tickerEnabled", true));
            JSONObject saved = call("getModel").getJSONObject("result").getJSONObject("userdata");
            assertEquals(3, saved.getInt("themeId"));
            assertEquals("sky.png", saved.getString("background"));
            assertTrue(saved.getBoolean("tickerEnabled"));
        } finally {
            update("DELETE FROM RT_USERS_M WHERE UserId=140");
            update("DELETE FROM dashboardUser WHERE username='newuser'");
        }
    }

    @Test
    public void wrongPasswordIsAnError() throws Exception {
        JSONObject answer = call("login", "admin", "wrong");
        // A failed login must answer with only error and no result.
        assertTrue(answer.has("error"));
        assertFalse(answer.has("result"));
    }

    @Test
    public void anotherUsersProviderGivesNoData() throws Exception {
        update("INSERT INTO RT_USERS_M (UserId, LoginId, Password, BranchId) VALUES (141, 'otheruser', 'pw', 1)");
        try {
            call("login", "otheruser", "pw");
            // Provider 1 belongs to admin, so this other user must get an error and no result.
            JSONObject answer = call("getData", 1); // the admin's provider
            assertTrue(answer.has("error"));
            assertFalse(answer.has("result"));
        } finally {
            update("DELETE FROM RT_USERS_M WHERE UserId=141");
            update("DELETE FROM dashboardUser WHERE username='otheruser'");
        }
    }
}
