// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The replacement server: one JDK HttpServer on 127.0.0.1 that answers the app's paths from the
 * in-memory {@link Store}.
 * <ul>
 * <li>In a test: {@code ReplacementServer s = ReplacementServer.start(0);} then point the app at
 * {@code s.baseUrl()} ("http://127.0.0.1:PORT/"; images at {@code s.baseUrl() + "image/"}),
 * look at {@code s.store()}, and {@code s.stop()}.</li>
 * <li>On its own: {@code java -cp <classes>:gson.jar com.bridador.jch.server.ReplacementServer [port]}
 * (or -Djch.server.port=N; default 8080), run from the project folder so data.json is found
 * (or -Djch.server.data=path).</li>
 * </ul>
 * Every answer is the envelope {status, message, serverTime, data}; form-encoded POST bodies and
 * query strings are both read; repeated slashes in a path are collapsed, a leading one ignored.
 * Paths are added per area in the *Routes classes (see {@link #install}).
 */
public final class ReplacementServer {
    public static final String PORT_PROPERTY = "jch.server.port";
    public static final String HOST_PROPERTY = "jch.server.host";
    public static final int DEFAULT_PORT = 8080;

    private final HttpServer http;
    private final Store store;
    private final Routes routes = new Routes();

    private ReplacementServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 (or -Djch.server.host) at the port; 0 picks a free one. */
    public static ReplacementServer start(int port) throws IOException {
        String host = System.getProperty(HOST_PROPERTY, "127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        final ReplacementServer s = new ReplacementServer(http, Store.load());
        install(s.routes, s.store);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.serve(ex);
            }
        });
        http.setExecutor(null); // one dispatcher thread: requests are handled one at a time
        http.start();
        return s;
    }

    /** Every area's paths. A new area adds its line here. */
    static void install(Routes routes, Store store) {
        AccountRoutes.install(routes, store);
        CommonRoutes.install(routes, store);
        ImageRoutes.install(routes, store);
        AdRoutes.install(routes, store);
        RelationRoutes.install(routes, store);
        ChatRoutes.install(routes, store);
        SettingsRoutes.install(routes, store);
        ProfileRoutes.install(routes, store);
        ProjectRoutes.install(routes, store);
        SourceRoutes.install(routes, store);
        FeedRoutes.install(routes, store);
        IntelligenceRoutes.install(routes, store);
        LabourRoutes.install(routes, store);
        WalletRoutes.install(routes, store);
    }

    /** "http://127.0.0.1:PORT/" (always ends in a slash, as Constants.SERVICE_URL must). */
    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + port() + "/";
    }

    /** Where the app's IMAGE_URL points: baseUrl() + "image/". */
    public String imageUrl() {
        return baseUrl() + ImageRoutes.PATH + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The tables, for tests to look at or fill. */
    public Store store() {
        return store;
    }

    /** The path registry, for tests that want an extra path. */
    public Routes routes() {
        return routes;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        ReplacementServer s = start(port);
        System.out.println("replacement server at " + s.baseUrl()
                + " (demo user 13800000000 / 123456)");
    }

    // ------------------------------------------------------------------ one request

    private void serve(HttpExchange ex) throws IOException {
        try {
            // The request target as sent: "//2.0/blueapp/ad/list?type=1" would parse as a URI
            // with authority "2.0", so it is split by hand.
            String target = ex.getRequestURI().toString();
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int hash = target.indexOf('#');
            if (hash >= 0) {
                target = target.substring(0, hash);
            }
            int q = target.indexOf('?');
            String path = Routes.normalize(decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<String, String>();
            if (q >= 0) {
                parseForm(target.substring(q + 1), StandardCharsets.UTF_8, values);
            }
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()) || "PUT".equalsIgnoreCase(ex.getRequestMethod())) {
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct == null || ct.toLowerCase().contains("x-www-form-urlencoded")) {
                    Charset cs = charsetOf(ct);
                    parseForm(new String(readAll(ex.getRequestBody()), cs), cs, values);
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";

            Routes.Entry entry = routes.find(path);
            if (entry == null) {
                sendEnvelope(ex, 404, AppError.FAILED, "接口不存在: " + path, null, null);
                return;
            }
            Params params = new Params(values, base, entry.rest);
            String token = params.token();
            User caller = store.userByToken(token);
            if (entry.needsUser && caller == null) {
                sendEnvelope(ex, 200, AppError.TOKEN_INVALID, "用户登录已失效，请重新登录", null, null);
                return;
            }
            Object result;
            try {
                result = entry.handler.handle(params, caller);
            } catch (AppError e) {
                sendEnvelope(ex, 200, e.status, e.getMessage(), null, null);
                return;
            }
            if (result instanceof Reply) {
                Reply r = (Reply) result;
                if (r.isRaw()) {
                    send(ex, r.httpStatus, r.contentType, r.body);
                } else {
                    sendEnvelope(ex, 200, r.status, r.message, r.data, r.extra);
                }
            } else {
                sendEnvelope(ex, 200, 0, "成功", result, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendEnvelope(ex, 500, AppError.FAILED, "服务器内部错误: " + e, null, null);
        } finally {
            ex.close();
        }
    }

    private static void sendEnvelope(HttpExchange ex, int httpStatus, int status, String message,
                                     Object data, Map<String, Object> extra) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
        if (extra != null) {
            for (Map.Entry<String, Object> e : extra.entrySet()) {
                o.add(e.getKey(), Json.GSON.toJsonTree(e.getValue()));
            }
        }
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : Json.GSON.toJsonTree(data));
        }
        send(ex, httpStatus, "application/json; charset=UTF-8", Json.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int httpStatus, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(httpStatus, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    // ------------------------------------------------------------------ form parsing

    static void parseForm(String text, Charset cs, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq), cs);
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1), cs);
            into.put(name, value);
        }
    }

    private static String decode(String s, Charset cs) {
        try {
            return URLDecoder.decode(s, cs.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': keep the text as sent
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
