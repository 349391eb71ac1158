/*
 * Serves the dashboard's JSON-RPC requests through qooxdoo's RpcServlet. Before handing each
 * request to the base servlet's dispatch, it marks the caller's HTTP session with "datasrc" set to
 * "repinfo". Both the request handler and the method-call helper it supplies print any exception's
 * stack trace and rethrow it unchanged. Failures therefore reach the server log while the base
 * class still builds the RPC reply.
 */
package com.drasaria.dashboard;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.qooxdoo.rpc.RemoteCallUtils;
import net.sf.qooxdoo.rpc.RpcServlet;

import org.json.JSONArray;

public class Controller extends RpcServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected String handleRPC(HttpServletRequest request, String jsonRequest) throws Exception {
        try {
            ServletContext ctx = getServletConfig().getServletContext();
            ctx.getRealPath("/");

        	HttpSession session = request.getSession();
        	// Set before delegating, so the attribute is already in the session when the called
        	// method runs.
        	session.setAttribute("datasrc", "repinfo");
        	
            return super.handleRPC(request, jsonRequest);
        } catch (Exception exc) {
            exc.printStackTrace();
            throw exc;
        }
    }
    
    protected RemoteCallUtils getRemoteCallUtils() {
        return new RemoteCallUtils() {
            @Override
            protected Object callCompatibleMethod(Object instance, String methodName, JSONArray parameters) throws Exception {
                try {
                    return super.callCompatibleMethod(instance, methodName, parameters);
                } catch (Exception exc) {
                    exc.printStackTrace();
                    throw exc;
                }
            }
        };
    }
    
}
