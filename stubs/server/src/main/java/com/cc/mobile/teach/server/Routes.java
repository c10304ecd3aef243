package com.cc.mobile.teach.server;

/**
 * Part of the backend stand-in: one implementation per part of the app registers the paths that
 * part calls. Implementations are found through
 * META-INF/services/com.cc.mobile.teach.server.Routes (one class name a line).
 */
public interface Routes {

    void register(Router router);

    /** Answers one request: return a JSON-able value (200), a {@link Call.Reply}, or null (204). */
    @FunctionalInterface
    interface Handler {
        Object handle(Call call) throws Exception;
    }
}
