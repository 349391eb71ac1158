/*
 * Stand-in for qooxdoo's Java RPC backend (net.sf.qooxdoo.rpc), which no registry serves. Only
 * the members the project calls are here.
 */
package net.sf.qooxdoo.rpc;

import javax.servlet.http.HttpServletRequest;

/** Gives a service method the request of the call it runs in. */
public class Environment {

    private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

    static void setRequest(HttpServletRequest request) {
        if (request == null) {
            REQUEST.remove();
        } else {
            REQUEST.set(request);
        }
    }

    public HttpServletRequest getRequest() {
        return REQUEST.get();
    }
}
