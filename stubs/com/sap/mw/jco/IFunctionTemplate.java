/*
 * Stand-in for SAP JCo (no registry serves it, and no SAP system exists here): the
 * template of a remote function, read from the stand-in's data files. See JCO.java.
 */
package com.sap.mw.jco;

public interface IFunctionTemplate {

    JCO.Function getFunction();
}
