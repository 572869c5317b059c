// Stand-in for the HTTP client library's response handler (was com.a.a.b): told, on the main thread,
// of the server's response or of the failure.
package com.server.api;

public abstract class ResponseHandler {
	public abstract void onFailure(Exception e);

	public abstract void onSuccess(ServerResponse response);
}
