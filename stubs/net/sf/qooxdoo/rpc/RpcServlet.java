/*
 * Stand-in for qooxdoo's Java RPC backend (net.sf.qooxdoo.rpc), which no registry serves. Only
 * the members the project calls are here.
 */
package net.sf.qooxdoo.rpc;

import java.io.BufferedReader;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON-RPC over POST. The request body is {"service": class name, "method": name, "id": any,
 * "params": [...]}. The service class is created by name once per session (kept in the session
 * under its name) and must implement RemoteService. The answer is {"id", "result"} or
 * {"id", "error": {"message"}}.
 */
public class RpcServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (request.getCharacterEncoding() == null) {
            request.setCharacterEncoding("UTF-8");
        }
        StringBuilder body = new StringBuilder();
        BufferedReader in = request.getReader();
        char[] buf = new char[4096];
        for (int n; (n = in.read(buf)) != -1;) {
            body.append(buf, 0, n);
        }
        String answer;
        try {
            answer = handleRPC(request, body.toString());
        } catch (Exception e) {
            answer = error(JSONObject.NULL, e).toString();
        }
        response.setContentType("application/json; charset=UTF-8");
        response.getWriter().write(answer);
    }

    /** Runs one call given as JSON text and returns the answer as JSON text. */
    protected String handleRPC(HttpServletRequest request, String jsonRequest) throws Exception {
        JSONObject call = new JSONObject(jsonRequest);
        Object id = call.opt("id") == null ? JSONObject.NULL : call.get("id");
        String serviceName = call.getString("service");
        String methodName = call.getString("method");
        JSONArray params = call.optJSONArray("params") == null ? new JSONArray() : call.getJSONArray("params");
        RemoteCallUtils utils = getRemoteCallUtils();
        Environment.setRequest(request);
        try {
            Object result = utils.callCompatibleMethod(getService(request.getSession(), serviceName), methodName, params);
            JSONObject answer = new JSONObject();
            answer.put("id", id);
            answer.put("result", utils.fromJava(result));
            return answer.toString();
        } catch (Exception e) {
            return error(id, e).toString();
        } finally {
            Environment.setRequest(null);
        }
    }

    protected RemoteCallUtils getRemoteCallUtils() {
        return new RemoteCallUtils();
    }

    private Object getService(HttpSession session, String serviceName) throws Exception {
        Object service = session.getAttribute(serviceName);
        if (service == null) {
            Class serviceClass = Class.forName(serviceName, false, getClass().getClassLoader());
            if (!RemoteService.class.isAssignableFrom(serviceClass)) {
                throw new IllegalAccessException(serviceName + " is not a RemoteService");
            }
            service = serviceClass.getDeclaredConstructor().newInstance();
            session.setAttribute(serviceName, service);
        }
        return service;
    }

    private static JSONObject error(Object id, Exception e) {
        JSONObject error = new JSONObject();
        error.put("message", e.getMessage() == null ? e.getClass().getName() : e.getMessage());
        JSONObject answer = new JSONObject();
        answer.put("id", id);
        answer.put("error", error);
        return answer;
    }
}
