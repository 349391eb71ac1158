/*
 * Acts as one user's HTTP client against the embedded test webapp. One HttpClient with its own
 * CookieManager carries the session cookie from a login POST to every later request. Redirects
 * come back as they are instead of being followed. Each path becomes an absolute URL through
 * WebApp.url, which starts the server on first use.
 */
package com.ZalleLio.testsupport;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/** A user's browser on the test webapp: keeps its session cookie, follows no redirects. */
public class Browser {
    /**
     * Each Browser gets a new CookieManager, so two instances act as two separate sessions.
     */
    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NEVER).build();

    public HttpResponse<String> get(String path) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(WebApp.url(path))).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** Posts form fields given as name, value, name, value, ... */
    public HttpResponse<String> post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // The condition i + 1 < fields.length stops at the last full pair, so a trailing name
        // without a value is dropped; for example, a, 1, b gives the body a=1.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        return client.send(HttpRequest.newBuilder(URI.create(WebApp.url(path)))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Lets callers send requests this class has no helper for, such as JSON bodies, in the same
     * session.
     */
    public HttpClient client() {
        return client;
    }
}
