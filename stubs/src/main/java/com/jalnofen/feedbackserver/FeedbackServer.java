/*
 * Stand-in for the feedback web service, which can't be had here: a small server on this machine
 * for the two endpoints the app calls. The app's URLs reach it through Java's http.proxyHost and
 * http.proxyPort set to this server.
 */
package com.jalnofen.feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FeedbackServer {
    private final HttpServer server;
    /** Each device's feedback, as the JSON rows the list endpoint answers. */
    private final Map<String, JSONArray> store = new HashMap<>();

    public FeedbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hapi/set/setfeedback.aspx", exchange -> {
            Map<String, String> query = query(exchange);
            add(query.get("AndroId"), query.get("feedtitle"), query.get("feedtext"), 0);
            answer(exchange, "1");
        });
        server.createContext("/hapi/get/getfeedback.aspx", exchange -> {
            String rows;
            synchronized (store) {
                rows = store.getOrDefault(query(exchange).get("AndroId"), new JSONArray()).toString();
            }
            answer(exchange, rows);
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Stores a feedback for a device; state 0 is pending, any other handled. */
    public void add(String androidId, String title, String text, int state) {
        synchronized (store) {
            try {
                store.computeIfAbsent(androidId, k -> new JSONArray())
                        .put(new JSONObject().put("FeedBookTitle", title).put("FeedBookText", text)
                                .put("FeedBookState", state));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
