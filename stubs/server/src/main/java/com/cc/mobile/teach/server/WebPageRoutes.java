package com.cc.mobile.teach.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Web pages the app's EampWebActivity opens: GET /web/pages/{id} builds a small HTML page from a
 * record of the "webpages" collection {id, title, bridge, callback, field}. On load the page calls
 * the bridge method of the app's "ecloud" JS interface with {callback, msgChannelId}; the callback
 * shows the answer's data[field] in the page.
 */
public final class WebPageRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.get("/web/pages/{id}", WebPageRoutes::page);
    }

    private static Object page(Call c) {
        JsonObject p = c.server.store().get("webpages", c.param("id"));
        if (p == null) throw new Call.HttpError(404, "not_found", "页面不存在");
        JsonObject arg = new JsonObject();
        arg.addProperty("callback", Store.str(p, "callback"));
        arg.addProperty("msgChannelId", "page-" + Store.str(p, "id"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.str(p, "title") + "</title></head>"
                + "<body><p id=\"out\"></p><script>\n"
                + "function " + Store.str(p, "callback") + "(r) { document.getElementById('out').textContent = "
                + "r.success === '0' ? r.data['" + Store.str(p, "field") + "'] : r.desc; }\n"
                + "ecloud." + Store.str(p, "bridge") + "('" + arg + "');\n"
                + "</script></body></html>";
        return Call.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
