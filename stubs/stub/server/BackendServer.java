/*
 * Stand-in for the app's backend API (which can't be had here): a small HTTP server on loopback,
 * on an ephemeral port, answering from the seed data (seed.json) and the requests it gets.
 * The app reaches it through the base_url preference; tests and the start run call start().
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private static BackendServer running;
    /** The port of the last run: a stopped stand-in started again comes back at the same address. */
    private static int port;

    private final HttpServer server;
    private final SeedData data;
    private final List<Route> routes = new ArrayList<>();

    /** A request as the API handlers see it. */
    public static final class Request {
        public final String method;
        public final Map<String, String> query;
        public final JsonObject body;
        public final List<String> pathParams;
        public final Map<String, String> headers;

        Request(String method, Map<String, String> query, JsonObject body, List<String> pathParams,
                Map<String, String> headers) {
            this.method = method;
            this.query = query;
            this.body = body;
            this.pathParams = pathParams;
            this.headers = headers;
        }

        public String param(String name) {
            String value = query.get(name);
            if (value == null && body != null && body.has(name) && !body.get(name).isJsonNull()) {
                value = body.get(name).getAsString();
            }
            return value;
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Bad number for " + name + ": " + value);
            }
        }

        public double doubleParam(String name) {
            String value = param(name);
            if (value == null) {
                throw new ApiError(400, "Missing " + name);
            }
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Bad number for " + name + ": " + value);
            }
        }

        public String required(String name) {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError(400, "Missing " + name);
            }
            return value.trim();
        }
    }

    /** A refusal: the HTTP code and the message of the FailureResponse body. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Answers one request with a JSON body (status 200). */
    public interface Handler {
        JsonElement handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replace("{}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private BackendServer(SeedData data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = server.getAddress().getPort();
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/api/", this::dispatch);
        MenuApi.register(this, data);
        OrderApi.register(this, data);
        LocationApi.register(this, data);
        AccountApi.register(this, data);
        LoyaltyStubHandlers.register(server);
    }

    /** Starts the server once (seeded from seed.json) and returns its base URL, ending in '/'. */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new BackendServer(SeedData.load());
            } catch (IOException e) {
                throw new IllegalStateException("Backend stand-in did not start", e);
            }
            running.server.start();
        }
        return baseUrl();
    }

    /** Start command: runs the stand-in until the process is stopped, printing its base URL. */
    public static void main(String[] args) {
        System.out.println(start());
    }

    public static synchronized String baseUrl() {
        if (running == null) {
            throw new IllegalStateException("Backend stand-in not started");
        }
        return "http://127.0.0.1:" + running.server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** Adds a raw handler for a path prefix (e.g. the loyalty SDK's endpoints), on the running server. */
    public static synchronized void register(String path, HttpHandler handler) {
        start();
        running.server.createContext(path, handler);
    }

    /** The seed data and state of the running server (for other stand-in handlers). */
    public static synchronized SeedData data() {
        start();
        return running.data;
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        int status = 200;
        JsonElement answer;
        try {
            Route found = null;
            Matcher matcher = null;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (m.matches() && route.method.equals(method)) {
                    found = route;
                    matcher = m;
                    break;
                }
            }
            if (found == null) {
                throw new ApiError(404, "No such endpoint: " + method + " " + path);
            }
            List<String> pathParams = new ArrayList<>();
            for (int i = 1; i <= matcher.groupCount(); i++) {
                pathParams.add(URLDecoder.decode(matcher.group(i), "UTF-8"));
            }
            Map<String, String> headers = new HashMap<>();
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
            Request request = new Request(method, parseQuery(exchange.getRequestURI().getRawQuery()),
                    readBody(exchange.getRequestBody()), pathParams, headers);
            synchronized (data) {
                answer = found.handler.handle(request);
            }
        } catch (ApiError e) {
            status = e.code;
            answer = failure(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = failure(500, String.valueOf(e));
        }
        byte[] bytes = new Gson().toJson(answer == null ? JsonNull.INSTANCE : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject failure(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty("status", "FAILURE");
        return body;
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        if (bytes.length == 0) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            throw new ApiError(400, "Body is not JSON");
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            query.put(key, value);
        }
        return query;
    }
}
