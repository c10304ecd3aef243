package com.cc.mobile.teach.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Method + path routing for the backend stand-in. Templates use {name} segments. A path that
 * matches no template is tried again without its leading segments, so a gateway or sign-in base
 * path in the client's settings (e.g. ".../c2/oauth2/applogin") still reaches "/oauth2/applogin".
 */
public final class Router {

    private record Route(String method, String[] segments, Routes.Handler handler) {}

    record Match(Routes.Handler handler, Map<String, String> params) {}

    private final List<Route> routes = new ArrayList<>();

    public Router get(String template, Routes.Handler h) { return add("GET", template, h); }

    public Router post(String template, Routes.Handler h) { return add("POST", template, h); }

    public Router put(String template, Routes.Handler h) { return add("PUT", template, h); }

    public Router delete(String template, Routes.Handler h) { return add("DELETE", template, h); }

    public synchronized Router add(String method, String template, Routes.Handler h) {
        routes.add(new Route(method, split(template), h));
        return this;
    }

    synchronized Match find(String method, String path) {
        String[] segs = split(path);
        for (int skip = 0; skip < segs.length; skip++) {
            for (Route r : routes) {
                if (!r.method.equals(method) || r.segments.length != segs.length - skip) continue;
                Map<String, String> params = new HashMap<>();
                boolean ok = true;
                for (int i = 0; i < r.segments.length && ok; i++) {
                    String t = r.segments[i], s = segs[i + skip];
                    if (t.startsWith("{") && t.endsWith("}")) params.put(t.substring(1, t.length() - 1), s);
                    else ok = t.equals(s);
                }
                if (ok) return new Match(r.handler, params);
            }
        }
        return null;
    }

    private static String[] split(String path) {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
