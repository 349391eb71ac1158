/*
 * Implemented by classes that Dashboard.getData instantiates by name to return a provider's data.
 */
package com.drasaria.dashboard;

import javax.servlet.jsp.JspException;

public interface IDataProvider {

	public Object[] getData(String propfile, String query) throws JspException;
}
