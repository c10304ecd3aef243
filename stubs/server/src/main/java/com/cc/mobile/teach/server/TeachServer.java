package com.cc.mobile.teach.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ServiceLoader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend server: the REST gateway (/app/v1/..., /im/v1/..., ...),
 * the sign-in service (oauth2/...), the file store and the MQTT push broker, all on 127.0.0.1.
 * Data lives in memory, seeded from a JSON data file. The paths come from the {@link Routes}
 * listed in META-INF/services.
 *
 * Settings (Java system properties): teach.clientSecret (the client's C2_AUTH_CLIENT_SECRET; its
 * first 16 characters are the AES key of the sign-in credentials), teach.tokenTtl (seconds an
 * access token lives, default 7200).
 */
public final class TeachServer {

    /** Same default as the client's configured secret (EampConfig reads the same property). */
    public static final String DEFAULT_CLIENT_SECRET = "teach-local-client-secret";

    private static final Gson GSON = new Gson();

    private final Store store;
    private final Auth auth;
    private final Router router = new Router();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Push push;

    private TeachServer(int port, Path dataFile, int mqttPort) throws IOException {
        store = Store.load(dataFile);
        auth = new Auth(store, System.getProperty("teach.clientSecret", DEFAULT_CLIENT_SECRET),
                Long.getLong("teach.tokenTtl", 7200));
        for (Routes r : ServiceLoader.load(Routes.class, Routes.class.getClassLoader())) r.register(router);
        push = new Push(mqttPort);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server and its MQTT broker; port 0 takes a free port (the broker always does). */
    public static TeachServer start(int port, String dataFile) throws IOException {
        return start(port, dataFile, 0);
    }

    public static TeachServer start(int port, String dataFile, int mqttPort) throws IOException {
        return new TeachServer(port, dataFile == null ? null : Path.of(dataFile), mqttPort);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getMqttPort() {
        return push.port();
    }

    public Store store() {
        return store;
    }

    public Auth auth() {
        return auth;
    }

    public Push push() {
        return push;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        push.stop();
    }

    static void log(String line) {
        System.out.println("[teach-server] " + line);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int status;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            Router.Match m = router.find(method, path);
            Object result;
            if (m == null) {
                log("no route for " + method + " " + path);
                throw new Call.HttpError(404, "not_found", "no route for " + method + " " + path);
            }
            synchronized (store) {
                result = m.handler().handle(new Call(this, ex, m.params(), body));
            }
            if (result == null) {
                status = 204;
                out = new byte[0];
            } else if (result instanceof Call.Reply r) {
                status = r.status();
                type = r.contentType();
                out = r.body();
            } else {
                status = 200;
                out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Call.HttpError e) {
            status = e.status;
            out = error(e.code, e.getMessage());
        } catch (Exception e) {
            log("failed " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
            status = 500;
            out = error("server_error", String.valueOf(e.getMessage()));
        }
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, status == 204 || out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (status != 204) os.write(out);
        }
    }

    private static byte[] error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** java ... TeachServer [--port 8080] [--data stubs/server/data.json] [--mqtt-port 1883] */
    public static void main(String[] args) throws IOException {
        int port = 8080, mqttPort = 0;
        String data = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--mqtt-port" -> mqttPort = Integer.parseInt(args[i + 1]);
                case "--data" -> data = args[i + 1];
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        TeachServer s = start(port, data, mqttPort);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        log("http://127.0.0.1:" + s.getPort() + "  mqtt tcp://127.0.0.1:" + s.getMqttPort()
                + "  data " + (data == null ? "(none)" : data));
    }
}
