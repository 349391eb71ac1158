package net.avman.RRSupport;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A URL query string ("name1=val1&name2=val2") parsed into prop, names and values URL-decoded.
 * A part without '=' gives its name an empty value.
 */
public class avUrlQryString {

	public Properties prop = new Properties();

	public avUrlQryString(String query) {
		if (query == null)
			return;
		for (String part : query.split("&")) {
			if (part.length() == 0)
				continue;
			int eq = part.indexOf('=');
			String name = eq < 0 ? part : part.substring(0, eq);
			String value = eq < 0 ? "" : part.substring(eq + 1);
			putField(decode(name), decode(value));
		}
	}

	public void putField(String name, String value) {
		prop.setProperty(name, value == null ? "" : value);
	}

	// text that is not valid URL encoding (a lone '%') is kept as it is
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
