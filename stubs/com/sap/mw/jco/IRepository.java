/*
 * Stand-in for SAP JCo (no registry serves it, and no SAP system exists here): the
 * repository of function templates. See JCO.java.
 */
package com.sap.mw.jco;

public interface IRepository {

    IFunctionTemplate getFunctionTemplate(String name);
}
