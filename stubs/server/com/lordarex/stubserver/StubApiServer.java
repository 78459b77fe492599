// Stand-in for the app's API server: answers the endpoints of ApiService from the JSON data files
// in stubs/server/data, on 127.0.0.1 at a free port.
package com.lordarex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class StubApiServer {
    private final HttpServer server;
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();

    public StubApiServer() throws IOException {
        Path dir = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
        try (var files = Files.list(dir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString();
                if (name.endsWith(".json")) {
                    data.put(name.substring(0, name.length() - 5), JsonParser.parseString(Files.readString(file)));
                }
            }
        }
        routes.put("/app/upgrade", this::upgrade);
        routes.put("/app/options", query -> ok(data("options")));
        routes.put("/mission/activities", query -> ok(data("activities")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL of the server, ending in a slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The data file's content, which a test may replace with {@link #setData}. */
    public JsonElement data(String name) {
        return data.get(name);
    }

    public void setData(String name, String json) {
        data.put(name, JsonParser.parseString(json));
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject upgrade(Map<String, String> query) {
        JsonObject latest = data("upgrade").getAsJsonObject();
        int versionCode = Integer.parseInt(query.getOrDefault("versionCode", "0"));
        if (latest.get("versionCode").getAsInt() > versionCode) {
            return ok(latest);
        }
        return error(1, "您已经是最新版本");
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", body);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Function<Map<String, String>, JsonObject> route = routes.get(exchange.getRequestURI().getPath());
        byte[] body;
        int status = 200;
        if (route == null) {
            status = 404;
            body = error(404, "not found").toString().getBytes(StandardCharsets.UTF_8);
        } else {
            body = route.apply(parseQuery(exchange.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
