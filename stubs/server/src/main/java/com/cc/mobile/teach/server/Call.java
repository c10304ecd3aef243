package com.cc.mobile.teach.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the backend stand-in: method, path parameters, query, headers and the body as the
 * client sent it (JSON, form fields or multipart parts), plus the server it reached.
 */
public final class Call {

    /** A file part of a multipart body. */
    public record Part(String name, String fileName, String contentType, byte[] bytes) {}

    /** An answer other than plain JSON 200. */
    public record Reply(int status, String contentType, byte[] body) {}

    /** Ends the call with an error status and the error body the client reads (errorCode, errorMessage). */
    public static final class HttpError extends RuntimeException {
        final int status;
        final String code;

        public HttpError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public final TeachServer server;
    public final String method;
    public final String path;
    private final HttpExchange exchange;
    private final Map<String, String> pathParams;
    private final Map<String, List<String>> query;
    private final byte[] body;
    private final JsonObject fields = new JsonObject();
    private JsonElement json;
    private final List<Part> files = new ArrayList<>();

    Call(TeachServer server, HttpExchange exchange, Map<String, String> pathParams, byte[] body) {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getPath();
        this.pathParams = pathParams;
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        this.body = body;
        parseBody();
    }

    // ---- reading the request ----

    /** A path parameter, else a query parameter, else a body field (as text); null when absent. */
    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        List<String> q = query.get(name);
        if (q != null && !q.isEmpty()) return q.get(0);
        JsonElement e = fields.get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Like {@link #param} but answers 400 when absent or blank. */
    public String required(String name) {
        String v = param(name);
        if (v == null || v.isBlank()) throw new HttpError(400, "invalid_request", "missing parameter " + name);
        return v;
    }

    /** All values of a query parameter (repeated keys, as RequestInternetBody puts lists on the URL). */
    public List<String> queryAll(String name) {
        return query.getOrDefault(name, List.of());
    }

    /** The body's fields: a JSON object body, form fields, or the text parts of a multipart body. */
    public JsonObject fields() {
        return fields;
    }

    /** The body as JSON (an array body stays an array); null when the body was not JSON. */
    public JsonElement json() {
        return json;
    }

    /** The file parts of a multipart body, in order. */
    public List<Part> files() {
        return files;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String cookie(String name) {
        List<String> all = exchange.getRequestHeaders().get("Cookie");
        if (all == null) return null;
        for (String line : all) {
            for (String c : line.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && c.substring(0, eq).trim().equals(name)) return c.substring(eq + 1).trim();
            }
        }
        return null;
    }

    /** "http://host:port" as the client addressed this server. */
    public String baseUrl() {
        String host = header("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + server.getPort());
    }

    /** The signed-in user the request's token names; answers 401 when there is none. */
    public JsonObject user() {
        JsonObject u = server.auth().userOf(this);
        if (u == null) throw new HttpError(401, "invalid_token", "未登录或登录已过期");
        return u;
    }

    /** The signed-in user, or null when the request carries no valid token. */
    public JsonObject userOrNull() {
        return server.auth().userOf(this);
    }

    // ---- answers ----

    public static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    public static Reply status(int status) {
        return new Reply(status, null, new byte[0]);
    }

    // ---- body parsing ----

    private void parseBody() {
        if (body.length == 0) return;
        String type = String.valueOf(header("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/") || text.startsWith("--")) {
            parseMultipart(type);
        } else if (type.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
            try {
                json = JsonParser.parseString(text);
                if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> fields.add(e.getKey(), e.getValue()));
            } catch (RuntimeException e) {
                throw new HttpError(400, "invalid_request", "body is not JSON");
            }
        } else {
            parseForm(text).forEach((k, v) -> fields.addProperty(k, v.get(0)));
        }
    }

    private void parseMultipart(String type) {
        String boundary = null;
        int at = type.indexOf("boundary=");
        if (at >= 0) {
            boundary = exchange.getRequestHeaders().getFirst("Content-Type").substring(at + 9).split(";")[0].replace("\"", "").trim();
        } else {
            // The client may label the whole body with the file's type; the first line names the boundary.
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (eol > 2) boundary = new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
        }
        if (boundary == null) throw new HttpError(400, "invalid_request", "multipart body without boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = null, fileName = null, ctype = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            if (fileName != null) files.add(new Part(name, fileName, ctype, content));
            else if (name != null) fields.addProperty(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        for (String p : header.split(";")) {
            String t = p.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a raw '%' the client did not encode
        }
    }
}
