package net.avman.RRSupport;

import java.util.Properties;

/**
 * Expands the variables of a template. A variable is written <@=name=@> and is replaced by the
 * value of name; a name without a value gives the empty string. For example
 * "Page <@=CurrentPage=@>" with CurrentPage=2 gives "Page 2".
 */
public class avParse {

	public static final String VAR_START = "<@=";
	public static final String VAR_END = "=@>";

	public static String expandCmd(String template, Properties values) {
		if (template == null)
			return "";
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		int start;
		while ((start = template.indexOf(VAR_START, pos)) >= 0) {
			int end = template.indexOf(VAR_END, start + VAR_START.length());
			if (end < 0)
				break;
			sb.append(template, pos, start);
			String name = template.substring(start + VAR_START.length(), end).trim();
			String value = values == null ? null : values.getProperty(name);
			if (value != null)
				sb.append(value);
			pos = end + VAR_END.length();
		}
		sb.append(template.substring(pos));
		return sb.toString();
	}

	/** The values are given as a query string, e.g. "count=12". */
	public static String expandCmd(String template, String values) {
		return expandCmd(template, new avUrlQryString(values).prop);
	}
}
