/*
 * Stand-in: a working replacement of the app's remote server, which can't be had here.
 * Plain Java 17 (com.sun.net.httpserver) with Gson; state in memory (State); every answer is
 * computed from that state. It routes by path alone and ignores the Host, so one server answers
 * for all the app's hosts once the app's requests are pointed at it. It identifies the caller from
 * the "x-mysaytoken" header (Base64 of the app's MySayToken JSON: device_id, user_id, ...).
 * In tests: StubServer s = StubServer.start(); ... s.baseUrl() ... s.state()
 * On its own: java stubserver.StubServer [port]  (prints the port it listens on, 127.0.0.1).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state = new State();
    private final List<Route> routes = new ArrayList<>();
    /** Print each request to stderr (main turns it on). */
    public volatile boolean log;

    public static StubServer start() { return start(0); }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        AccountApi.register(this);
        QuestionApi.register(this);
        GroupApi.register(this);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public State state() { return state; }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.log = true;
        System.out.println(s.port());
        System.out.flush();
    }

    // ---- routing ----

    interface Handler { Object handle(Req r) throws Exception; }

    private static class Route {
        final String method; final Pattern pattern; final Handler handler;
        Route(String method, String regex, Handler handler) { this.method = method; this.pattern = Pattern.compile(regex); this.handler = handler; }
    }

    void get(String regex, Handler h) { routes.add(new Route("GET", regex, h)); }
    void post(String regex, Handler h) { routes.add(new Route("POST", regex, h)); }
    void delete(String regex, Handler h) { routes.add(new Route("DELETE", regex, h)); }

    /** An answer that is not JSON (served images). */
    static class Raw {
        final String contentType; final byte[] bytes;
        Raw(String contentType, byte[] bytes) { this.contentType = contentType; this.bytes = bytes; }
    }

    /** Ends a request with an HTTP error and {"status":false,"message":...}. */
    static class HttpError extends RuntimeException {
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object result;
        String path = ex.getRequestURI().getRawPath();
        try {
            Req r = new Req(this, ex);
            path = r.path;
            synchronized (state) {
                state.calls.add(r.method + " " + r.path);
                Integer fail = state.failures.get(r.path);
                if (fail != null && fail > 0) {
                    state.failures.put(r.path, fail - 1);
                    throw new HttpError(500, "Server error, please try again");
                }
                result = null;
                boolean found = false;
                for (Route route : routes) {
                    Matcher m = route.pattern.matcher(r.path);
                    if (route.method.equals(r.method) && m.matches()) {
                        r.m = m;
                        result = route.handler.handle(r);
                        found = true;
                        break;
                    }
                }
                if (!found) throw new HttpError(404, "No such endpoint: " + r.method + " " + r.path);
            }
        } catch (HttpError e) {
            code = e.code;
            result = Json.o("status", false, "message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            result = Json.o("status", false, "message", "Server error: " + e);
        }
        byte[] body;
        String type;
        if (result instanceof Raw) {
            body = ((Raw) result).bytes; type = ((Raw) result).contentType;
        } else {
            body = GSON.toJson(result == null ? Json.o() : result).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        if (log) System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    // ---- one request ----

    static class Part { String name, filename, contentType; byte[] bytes; }

    /** The decoded x-mysaytoken. */
    static class Token { String raw, deviceId, userId; }

    static class Req {
        final StubServer server; final State st; final String method, path; final Headers headers;
        final Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        JsonObject json; Matcher m; final Token token;

        Req(StubServer server, HttpExchange ex) throws IOException {
            this.server = server; this.st = server.state;
            method = ex.getRequestMethod().toUpperCase();
            path = decode(ex.getRequestURI().getRawPath(), false);
            headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery(), query, false);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = headers.getFirst("Content-Type") == null ? "" : headers.getFirst("Content-Type").toLowerCase();
            if (ct.startsWith("multipart/")) {
                parseMultipart(body, headers.getFirst("Content-Type"));
            } else if (ct.contains("x-www-form-urlencoded")) {
                // ask-question and ask_group_question send @FieldMap(encoded=true) values that the
                // callers never encoded: decode leniently (see parseForm).
                boolean lenient = path.endsWith("/ask-question") || path.endsWith("/ask_group_question");
                parseForm(new String(body, StandardCharsets.UTF_8), form, lenient);
            } else if (body.length > 0) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (s.startsWith("{")) json = JsonParser.parseString(s).getAsJsonObject();
            }
            token = parseToken(headers.getFirst("x-mysaytoken"));
        }

        /** multipart/form-data: each part by name, with its file name and bytes. */
        private void parseMultipart(byte[] body, String contentType) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!bm.find()) throw new HttpError(400, "Multipart body without boundary");
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headersEnd < 0 || next < 0) break;
                Part part = new Part();
                for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(line);
                        if (n.find()) part.name = n.group(1);
                        Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                        if (f.find()) part.filename = f.group(1);
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                int end = next - 2; // the CRLF before the delimiter
                part.bytes = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, end));
                if (part.name != null) {
                    parts.put(part.name, part);
                    if (part.filename == null) form.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        String g(int group) { return m.group(group); }
        int gi(int group) { return parseInt(m.group(group), -1); }

        /** A form field, else a query parameter; null when absent. */
        String p(String name) { return form.containsKey(name) ? form.get(name) : query.get(name); }
        String p(String name, String def) { String v = p(name); return v == null ? def : v; }
        int pi(String name, int def) { return parseInt(p(name), def); }
        String need(String name) {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) throw new HttpError(400, "Missing field: " + name);
            return v.trim();
        }

        /** The device key: the token's device_id, else the raw header. */
        String deviceKey() {
            if (token.deviceId != null && !token.deviceId.isEmpty()) return token.deviceId;
            return token.raw;
        }

        /**
         * The caller: the user bound to the token's device (sign-up binds it; an account transfer
         * rebinds it), else the token's user_id, else a user_id field naming an existing user.
         */
        State.User userOrNull() {
            State.User u = st.userForDevice(deviceKey());
            if (u == null && token.userId != null && !token.userId.isEmpty()) u = st.user(token.userId);
            if (u == null && !path.contains("set_group_admin") && !path.contains("undo_remove_member")) {
                String id = p("user_id");
                if (id != null && !id.isEmpty()) u = st.user(id);
            }
            return u;
        }

        State.User user() {
            State.User u = userOrNull();
            if (u == null) throw new HttpError(401, "Unknown device, please restart the app");
            return u;
        }
    }

    static Token parseToken(String header) {
        Token t = new Token();
        t.raw = header;
        if (header == null || header.trim().isEmpty()) return t;
        try {
            String h = header.trim();
            byte[] bytes = (h.contains("-") || h.contains("_")) ? Base64.getUrlDecoder().decode(h.replace("=", ""))
                    : Base64.getMimeDecoder().decode(h);
            JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                t.deviceId = Json.str(o, "device_id");
                t.userId = Json.str(o, "user_id");
            }
        } catch (RuntimeException ignored) {
            // not a Base64 JSON token: the raw header is the device key
        }
        return t;
    }

    // ---- body parsing ----

    /**
     * Parses a=b&c=d. Strict mode is URL form decoding ('+' is a space). Lenient mode, for the
     * encoded=true field maps, splits on '&' and the first '=', decodes only valid %XX escapes
     * (as UTF-8) and keeps everything else as sent, '+' included: the client sends a typed '+'
     * as '+' and a typed space as %20 there.
     */
    static void parseForm(String s, Map<String, String> out, boolean lenient) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k, !lenient), decode(v, !lenient));
        }
    }

    static String decode(String s, boolean plusIsSpace) {
        if (s == null) return null;
        if (plusIsSpace) {
            try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException ignored) { }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2])); i += 2;
            } else if (in[i] == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                out.write(in[i]);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int hex(byte b) { return Character.digit((char) b, 16); }

    static int parseInt(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }
}
