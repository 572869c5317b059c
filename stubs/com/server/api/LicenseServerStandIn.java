// Stand-in for the licence / check-in server behind /flowpaper/activateV2.php: a tiny HTTP server on
// 127.0.0.1 (free port) that refuses every request. It answers each POST with status 200 and the body
// "Refused" - never "Upgrade:", "UpdateAppGratisLicenseCode" or "ReactivateFADPremium" - and records
// the last request's form params. Point the app at it with -Dflowpaper.server=<start()'s URL> (see ServerClient).
package com.server.api;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LicenseServerStandIn {
	private HttpServer server;
	private volatile Map<String, String> lastParams = Collections.emptyMap();

	/** Starts the server; returns its base URL, e.g. http://127.0.0.1:41234 */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/flowpaper/activateV2.php", exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			lastParams = params;
			byte[] body = "Refused".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The form params of the last POST received (empty before any). */
	public Map<String, String> lastParams() {
		return lastParams;
	}
}
