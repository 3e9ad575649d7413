// Stand-in server: answers on this machine, from data files in stubs/server/data, the calls the app
// makes to its config, CPS, game and push servers.
package com.seltarex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
	private final Map<String, StandInHandler> handlers = new HashMap<>();
	private final Map<String, List<Map<String, String>>> requests = new ConcurrentHashMap<>();
	private final Map<String, Integer> failures = new ConcurrentHashMap<>();
	private final Map<String, String> answers = new ConcurrentHashMap<>();
	private final Set<String> pushTokens = ConcurrentHashMap.newKeySet();
	private HttpServer server;

	public void start() throws IOException {
		StandInHandler cps = new CpsHandler();
		for (String path : new String[] {"/listapps", "/allapps", "/appoftheday", "/interstitial"}) {
			handlers.put(path, cps);
		}
		handlers.put("/connect", new ConnectHandler());
		handlers.put("/pns/register", (path, params) -> {
			pushTokens.add(params.get("token"));
			return "{\"status\":\"OK\"}";
		});
		handlers.put("/pns/unregister", (path, params) -> {
			pushTokens.remove(params.get("token"));
			return "{\"status\":\"OK\"}";
		});
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		pointAddressesHere();
	}

	/** Points the four server address settings at this server. */
	public void pointAddressesHere() {
		String url = getUrl();
		System.setProperty("trueorfalse.configUrl", url + "/data/config-%1$s.json");
		System.setProperty("pns.serviceUrl", url + "/pns/");
		System.setProperty("cps.serviceHost", url);
		System.setProperty("trueorfalse.gameServer", url);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public List<Map<String, String>> getRequests(String path) {
		return requests.getOrDefault(path, List.of());
	}

	public void failWith(String path, int status) {
		if (status == 0) failures.remove(path); else failures.put(path, status);
	}

	public void answerWith(String path, String json) {
		if (json == null) answers.remove(path); else answers.put(path, json);
	}

	public Set<String> getPushTokens() {
		return pushTokens;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new LinkedHashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		requests.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(params);
		int status = failures.getOrDefault(path, 200);
		String body = status != 200 ? "{\"error\":\"stand-in failure\"}" : answers.get(path);
		if (body == null) {
			body = answer(path, params);
		}
		if (body == null) {
			status = 404;
			body = "{\"error\":\"not found\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String path, Map<String, String> params) throws IOException {
		StandInHandler handler = handlers.get(path);
		if (handler != null) {
			return handler.answer(path, params);
		}
		// The remote config, one data file per language key.
		File config = new File("stubs/server" + path);
		return path.startsWith("/data/config-") && config.isFile() ? Files.readString(config.toPath()) : null;
	}

	private static void parse(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}
}
