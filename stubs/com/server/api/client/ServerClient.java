// Stand-in for the HTTP client library's client (was com.a.a.a.a): a small real HTTP client that
// form-POSTs (application/x-www-form-urlencoded, UTF-8) the params to base URL + path on a background
// thread, with the set timeout (connect and read, ms), retrying on IOException up to maxRetries times,
// and calls the handler on the main thread with the body (2xx) or the exception (non-2xx: IOException
// naming the status, not retried).
//
// Setting: if the Java system property "flowpaper.server" is set (e.g. -Dflowpaper.server=http://127.0.0.1:8080),
// its value replaces the base URL the caller gives, so the app talks to a server on this machine
// (such as com.server.api.LicenseServerStandIn) instead of the host named in the code.
package com.server.api.client;

import android.os.Handler;
import android.os.Looper;

import com.server.api.RequestParams;
import com.server.api.ResponseHandler;
import com.server.api.ServerResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ServerClient {
	private final String baseUrl;
	private int maxRetries = 0;
	private int timeout = 10000;

	public ServerClient(String baseUrl) {
		this.baseUrl = System.getProperty("flowpaper.server", baseUrl);
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public RequestParams createParams() {
		return new RequestParams();
	}

	public void post(final String path, final RequestParams params, final ResponseHandler handler) {
		new Thread(() -> send(baseUrl + path, params.toString(), handler)).start();
	}

	private void send(String url, String form, ResponseHandler handler) {
		IOException failure = null;
		for (int attempt = 0; attempt <= maxRetries; attempt++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
				int status = conn.getResponseCode();
				if (status / 100 != 2) {
					deliver(handler, null, new IOException("HTTP status " + status + " from " + url));
					return;
				}
				String body;
				try (InputStream in = conn.getInputStream()) {
					body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				deliver(handler, new ServerResponse(body), null);
				return;
			} catch (IOException e) {
				failure = e;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		deliver(handler, null, failure);
	}

	private static void deliver(final ResponseHandler handler, final ServerResponse response, final Exception e) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (e != null) {
				handler.onFailure(e);
			} else {
				handler.onSuccess(response);
			}
		});
	}
}
