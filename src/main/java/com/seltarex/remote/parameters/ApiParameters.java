/*
 * Collects name-value pairs for a request and renders them as a URL-encoded form body.
 */
package com.seltarex.remote.parameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a request, in the order added. A null value is left out.
 */
public class ApiParameters {
	/**
	 * LinkedHashMap keeps insertion order; adding a name again replaces its value but keeps its
	 * first position.
	 */
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	/**
	 * Returns this so calls chain; because a null value is skipped, an existing entry under that
	 * name stays as it was.
	 */
	public ApiParameters add(String name, String value) {
		if (value != null) {
			values.put(name, value);
		}
		return this;
	}

	public ApiParameters add(String name, long value) {
		// Numbers and booleans are stored as their text, such as "42" or "true".
		return add(name, String.valueOf(value));
	}

	public ApiParameters add(String name, boolean value) {
		return add(name, String.valueOf(value));
	}

	/**
	 * The form-encoded body, e.g. "os=android&isPremium=false".
	 */
	public String toFormBody() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			// The separator goes before every pair except the first, so with no parameters the
			// body is an empty string.
			if (body.length() > 0) {
				body.append('&');
			}
			// Names and values are both encoded as UTF-8, so a space becomes "+" and "&" becomes
			// "%26".
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return body.toString();
	}
}
