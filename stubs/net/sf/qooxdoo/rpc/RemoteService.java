/*
 * Stand-in for qooxdoo's Java RPC backend (net.sf.qooxdoo.rpc), which no registry serves. Only
 * the members the project calls are here.
 */
package net.sf.qooxdoo.rpc;

/** Marks a class whose public methods RpcServlet may call. */
public interface RemoteService {
}
