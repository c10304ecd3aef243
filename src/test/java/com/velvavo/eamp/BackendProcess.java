package com.velvavo.eamp;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs the backend stand-in (stubs/server) as a process of its own on free loopback ports. */
public final class BackendProcess implements AutoCloseable {
    private final Process process;
    public final String url;

    private BackendProcess(Process process, String url) {
        this.process = process;
        this.url = url;
    }

    /** Starts the server with stubs/server/data.json and points the app's settings at it. */
    public static BackendProcess start() throws Exception {
        File data = new File(System.getProperty("teach.root", ".."), "stubs/server/data.json");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "com.cc.mobile.teach.server.TeachServer",
                "--port", "0", "--data", data.getPath()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        Pattern ready = Pattern.compile("(http://127\\.0\\.0\\.1:\\d+)");
        for (String line; (line = out.readLine()) != null; ) {
            Matcher m = ready.matcher(line);
            if (m.find()) {
                Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
                drain.setDaemon(true);
                drain.start();
                System.setProperty("teach.server", m.group(1));
                return new BackendProcess(p, m.group(1));
            }
        }
        throw new IllegalStateException("backend stand-in did not start");
    }

    @Override
    public void close() {
        process.destroy();
    }
}
