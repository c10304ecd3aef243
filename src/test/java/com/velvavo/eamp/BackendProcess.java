package com.velvavo.eamp;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs the backend stand-in (stubs/server) as a process of its own on free loopback ports. */
public final class BackendProcess implements AutoCloseable {
    /**
     * Started from start(); close() only destroys it, so output already buffered by the drain
     * thread still gets read.
     */
    private final Process process;
    public final String url;
    /** The last SMS code the server "sent" to each phone (it logs "SMS to <phone>: <code>"). */
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    /**
     * Matches the server's log line; group 1 is the phone, group 2 the digits of the code.
     */
    private static final Pattern SMS_LINE = Pattern.compile("SMS to (\\S+): (\\d+)");

    private BackendProcess(Process process, String url) {
        this.process = process;
        this.url = url;
    }

    /** Starts the server with stubs/server/data.json and points the app's settings at it. */
    public static BackendProcess start() throws Exception {
        // The data file is found under teach.root, or the parent of the working directory when
        // that property is unset.
        File data = new File(System.getProperty("teach.root", ".."), "stubs/server/data.json");
        // Same JVM and class path as the tests, so the server classes need no build of their own;
        // port 0 leaves the port choice to the system.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "com.cc.mobile.teach.server.TeachServer",
                "--port", "0", "--data", data.getPath()).redirectErrorStream(true).start();
        // With stderr merged into stdout, this one reader sees every line the server prints.
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        Pattern ready = Pattern.compile("(http://127\\.0\\.0\\.1:\\d+)");
        // The server's first line holding a loopback URL is taken as the ready signal and names
        // the port it was given.
        for (String line; (line = out.readLine()) != null; ) {
            Matcher m = ready.matcher(line);
            if (m.find()) {
                // Keeps reading stdout after start, so the server never blocks on a full pipe and
                // its SMS lines reach the map.
                Thread drain = new Thread(() -> out.lines().forEach(l -> {
                    Matcher sms = SMS_LINE.matcher(l);
                    if (sms.find()) SMS.put(sms.group(1), sms.group(2));
                }));
                // A daemon thread, so a server still printing does not keep the test JVM alive.
                drain.setDaemon(true);
                drain.start();
                // The app reads the server address from this property, so it must be set before
                // any screen is opened.
                System.setProperty("teach.server", m.group(1));
                return new BackendProcess(p, m.group(1));
            }
        }
        // Reached when the server's output ends without a loopback URL, e.g. when it exits at
        // start.
        throw new IllegalStateException("backend stand-in did not start");
    }

    /** The last code sent to the phone, waiting up to 5 s for the server's log line; null if none came. */
    public String smsCode(String phone) throws InterruptedException {
        // 50 polls of 100 ms give the 5 s wait.
        for (int i = 0; i < 50 && !SMS.containsKey(phone); i++) Thread.sleep(100);
        // Removing the code makes the next call for the same phone wait for a newly sent one
        // rather than return this one again.
        return SMS.remove(phone);
    }

    /** A call to the server as a user's client makes it (a JSON body, or none when null); answers the body, null when empty. */
    public JsonElement call(String token, String method, String path, String json) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url + path).openConnection();
        con.setRequestMethod(method);
        con.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws IOException here for an error status, so a refused call fails
        // the test instead of returning a body.
        try (InputStream in = con.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return body.isEmpty() ? null : JsonParser.parseString(body);
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
