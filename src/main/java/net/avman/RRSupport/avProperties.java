package net.avman.RRSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.jsp.JspException;

/**
 * A properties file of the web application: <path>/WEB-INF/<file>, for example a datasource
 * (rptdb.prop: driver, url, user, pwd, ...) or ReportClasses.prop.
 */
public class avProperties extends Properties {

	public avProperties(String path, String file) throws JspException {
		File f = new File(path, "WEB-INF" + File.separator + file);
		try (InputStream in = new FileInputStream(f)) {
			load(in);
		} catch (IOException e) {
			throw new JspException("Cannot read properties file " + f.getPath() + ": " + e, e);
		}
	}
}
