package net.avman.RRSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TreeSet;

import javax.servlet.jsp.JspException;

/**
 * Maps report styles to ifReport classes and their settings, read from WEB-INF/ReportClasses.prop
 * with keys "<style>.<setting>":
 * Class, ParamFile, MaxTime, PrintLabel, HeadersWithLevelBreaks, FileExtension, UseFop.
 * Until loadProps has run, and for settings the file leaves out, the getters' defaults apply.
 */
public class ReportFactory {

	static final String PAGED_REPORT = "com.evnelio.taglib.customPagedReport";

	private static volatile Properties props = new Properties();

	public static void loadProps(String path, String file) throws JspException {
		props = new avProperties(path, file);
	}

	private static String get(String style, String key) {
		String v = props.getProperty(style + "." + key);
		return v == null ? null : v.trim();
	}

	/** Creates the report class of the style through its (Properties, String, String) constructor. */
	public static ifReport getReport(int style, Properties prop, String datasrc, String rptid)
			throws JspException {
		String cls = get(Integer.toString(style), "Class");
		if (cls == null || cls.length() == 0)
			cls = PAGED_REPORT;
		try {
			Constructor c = Class.forName(cls).getConstructor(Properties.class, String.class, String.class);
			return (ifReport) c.newInstance(prop, datasrc, rptid);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof JspException)
				throw (JspException) e.getCause();
			throw new JspException("Cannot create report class " + cls + ": " + e.getCause(), e.getCause());
		} catch (Exception e) {
			throw new JspException("Cannot create report class " + cls + " for style " + style + ": " + e, e);
		}
	}

	/** milliseconds, or -1 when the style sets none */
	public static int getMaxTime(String style) {
		return toInt(get(style, "MaxTime"), -1);
	}

	/** the style's layout properties file, or null */
	public static String getParamFileName(String style) {
		String v = get(style, "ParamFile");
		return v == null || v.length() == 0 ? null : v;
	}

	public static int getPrintLabel(String style) {
		return toInt(get(style, "PrintLabel"), 0);
	}

	public static boolean getHeadersWithLevelBreaks(String style) {
		return Boolean.parseBoolean(get(style, "HeadersWithLevelBreaks"));
	}

	public static String getFileExtension(String style) {
		String v = get(style, "FileExtension");
		return v == null ? ".html" : v;
	}

	public static boolean useFop(String style) {
		return Boolean.parseBoolean(get(style, "UseFop"));
	}

	/** the distinct layout properties files of all styles, sorted */
	public static ArrayList getAllPropFileNames() {
		TreeSet names = new TreeSet();
		for (String key : props.stringPropertyNames())
			if (key.endsWith(".ParamFile") && props.getProperty(key).trim().length() > 0)
				names.add(props.getProperty(key).trim());
		return new ArrayList(names);
	}

	private static int toInt(String v, int dflt) {
		try {
			return v == null ? dflt : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
