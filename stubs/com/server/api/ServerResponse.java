// Stand-in for the HTTP client library's response (was com.a.a.m): the body text of a server answer.
package com.server.api;

public class ServerResponse {
	private final String body;

	public ServerResponse(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}
