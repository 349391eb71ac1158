/*
 * Checks over HTTP that home.jsp, fetched without a session, answers with a self-submitting form
 * that leads to SessionTimeout2.jsp instead of its own content, that the timeout page answers, and
 * that after a login the page no longer sends anywhere.
 */
package com.ZalleLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalleLio.testsupport.Browser;
import java.net.http.HttpResponse;
import org.junit.Test;

/** A page that needs a logged-in user sends a visitor without one to SessionTimeout2.jsp. */
public class SessionCheckTest {

    @Test
    public void pageWithoutSessionSendsToTimeoutPageAndLoggedInUserStays() throws Exception {
        Browser visitor = new Browser();
        String home = visitor.get("/home.jsp").body();
        // The form targets _top, so the whole window, not a frame, moves to the timeout page; the
        // script submits it at once.
        assertTrue(home.contains("<form name=f1 action=SessionTimeout2.jsp target=_top>"));
        assertTrue(home.contains("document.f1.submit()"));
        assertFalse(home.contains("<h1>Home</h1>"));
        HttpResponse<String> timeout = visitor.get("/SessionTimeout2.jsp");
        assertEquals(200, timeout.statusCode());
        assertTrue(timeout.body().contains("Session timed out"));

        Browser user = new Browser();
        user.post("/login.do", "method", "login", "name", "admin", "password", "admin");
        assertFalse(user.get("/home.jsp").body().contains("SessionTimeout2.jsp"));
    }
}
