/*
 * Stand-in for the platform's servers (accounts, tokens, profile, wallet, tools, reward center).
 * Not the real service: a small HTTP server on this machine that answers the paths the SDK calls
 * with JSON in the shapes the SDK parses, computed from each request and the state it keeps in memory.
 * The platform's host names reach it through the JVM's hosts file (see pom.xml).
 */
package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {

    /** One request as the routes see it. */
    public static class Request {
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final String body;
        /** The caller's address. */
        public final String remote;

        Request(String path, String rawQuery, String body, String remote) {
            this.path = path;
            this.body = body;
            this.remote = remote;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }

        /** A query parameter, "" when absent. */
        public String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }
    }

    /** Answers one path: the body of the reply (JSON or a page). */
    public interface Route {
        String handle(Request request) throws Exception;
    }

    /** Routes by lower-case path, with repeated slashes collapsed. */
    static final Map<String, Route> ROUTES = new HashMap<>();

    public static void route(String path, Route route) {
        ROUTES.put(normalise(path), route);
    }

    static String normalise(String path) {
        return path.trim().replaceAll("/+", "/").toLowerCase(Locale.ROOT);
    }

    public static void main(String[] args) throws IOException {
        String ip = args.length > 0 ? args[0] : "127.0.0.1";
        ToolRoutes.register();
        AccountRoutes.register();
        RewardRoutes.register();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        } catch (IOException e) {
            System.out.println("platform server stand-in: " + ip + ":80 is taken (" + e.getMessage() + "); the one there serves");
            return;
        }
        server.createContext("/", PlatformServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("platform server stand-in on " + ip + ":80");
        new Thread(() -> StandInTls.start(ip)).start(); // https beside http, without holding it up
    }

    static void serve(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        java.net.URI uri = exchange.getRequestURI();
        // a path that starts with "//" (as in some ApiList URLs) parses as an authority: put it back
        String path = uri.getRawAuthority() == null ? uri.getPath() : "/" + uri.getRawAuthority() + uri.getPath();
        Request request = new Request(path, uri.getRawQuery(), body, exchange.getRemoteAddress().getAddress().getHostAddress());
        Route route = ROUTES.get(normalise(request.path));
        int status = 200;
        String reply;
        if (route == null) {
            status = 404;
            reply = "{\"error\":\"no such path\"}";
        } else {
            try {
                reply = route.handle(request);
            } catch (Exception e) {
                status = 500;
                reply = "{\"error\":\"" + e + "\"}";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** {"response":{"result":..,"remark":[{"en":..,"vi":..}]}[,"data":..]} */
    static String envelope(boolean ok, String en, String vi, String data) {
        return "{\"response\":{\"result\":\"" + ok + "\",\"remark\":[{\"en\":" + q(en) + ",\"vi\":" + q(vi) + "}]}"
                + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    /** A string field of a flat JSON object, "" when absent. */
    static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json == null ? "" : json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
    }

    static String q(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
