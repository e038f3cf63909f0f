/*
 * Holds request parameters as key/value pairs in insertion order. encode turns them into a
 * URL-encoded query string; decode parses such a string into a new instance.
 */
package com.talrilia.news.sina;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a Sina Weibo request, in the order they were added.
 */
public class WeiboParameters {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		// Adding a key that already exists replaces its value but keeps the key's first position.
		values.put(key, value);
	}

	public String getValue(String key) {
		return values.get(key);
	}

	/** "k=v&k=v", each part URL-encoded in UTF-8. */
	public String encode() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : values.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this wraps a checked exception
			// that does not arise in practice.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public static WeiboParameters decode(String s) {
		WeiboParameters params = new WeiboParameters();
		if (s != null) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				// Pairs without '=' or with an empty key are skipped, so "a=1&=2&b" keeps only a.
				// The value is everything after the first '='. Null input gives an empty instance.
				if (eq > 0) {
					try {
						params.add(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return params;
	}
}
