package net.avman.RRSupport;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Encodes text for use as a value in a URL query string (UTF-8). */
public class UrlEncodeDecode {

	public String encode(String text) {
		if (text == null)
			return "";
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
