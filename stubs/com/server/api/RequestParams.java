// Stand-in for the HTTP client library's request parameters (was com.a.a.n): form fields of a POST.
package com.server.api;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public RequestParams put(String key, String value) {
		params.put(key, value);
		return this;
	}

	/** The fields as an application/x-www-form-urlencoded body (UTF-8). */
	@Override
	public String toString() {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		return form.toString();
	}
}
