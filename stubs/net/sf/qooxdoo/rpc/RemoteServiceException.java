/*
 * Stand-in for qooxdoo's Java RPC backend (net.sf.qooxdoo.rpc), which no registry serves. Only
 * the members the project calls are here.
 */
package net.sf.qooxdoo.rpc;

/** Thrown by a service method; RpcServlet answers the call with an error. */
public class RemoteServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public RemoteServiceException() {
    }
}
