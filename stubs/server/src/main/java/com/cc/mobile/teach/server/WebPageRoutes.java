package com.cc.mobile.teach.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Web pages the app's EampWebActivity opens: GET /web/pages/{id} builds a small HTML page from a
 * record of the "webpages" collection {id, title, bridge, callback, field, arg}. On load the page calls
 * the bridge method of the app's "ecloud" JS interface with {callback, msgChannelId} plus the fields
 * of arg (an object); an arg that is not an object is passed as it is. "{server}" in arg stands for
 * this server's address. The callback shows the answer's data[field] in the page.
 * GET /web/docs/{id} serves a one-page PDF holding the text of a "webdocs" record {id, title, text}.
 * GET /app/v1/news/{id}/page is the HTML body of a "homeNews" record (title, source, time, content),
 * which NewsWebViewActivity shows.
 */
public final class WebPageRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.get("/web/pages/{id}", WebPageRoutes::page);
        r.get("/web/docs/{id}", WebPageRoutes::pdf);
        r.get("/app/v1/news/{id}/page", WebPageRoutes::newsPage);
    }

    private static Object page(Call c) {
        JsonObject p = c.server.store().get("webpages", c.param("id"));
        if (p == null) throw new Call.HttpError(404, "not_found", "页面不存在");
        JsonObject arg = new JsonObject();
        arg.addProperty("callback", Store.str(p, "callback"));
        arg.addProperty("msgChannelId", "page-" + Store.str(p, "id"));
        String call = arg.toString();
        if (p.get("arg") != null) {
            JsonElement extra = JsonParser.parseString(p.get("arg").toString().replace("{server}", c.baseUrl()));
            if (extra.isJsonObject()) {
                extra.getAsJsonObject().entrySet().forEach(e -> arg.add(e.getKey(), e.getValue()));
                call = arg.toString();
            } else {
                call = extra.isJsonPrimitive() ? extra.getAsString() : extra.toString();
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.str(p, "title") + "</title></head>"
                + "<body><p id=\"out\"></p><script>\n"
                + "function " + Store.str(p, "callback") + "(r) { document.getElementById('out').textContent = "
                + "r.success === '0' ? r.data['" + Store.str(p, "field") + "'] : r.desc; }\n"
                + "ecloud." + Store.str(p, "bridge") + "('" + call + "');\n"
                + "</script></body></html>";
        return Call.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Object newsPage(Call c) {
        JsonObject n = c.server.store().get("homeNews", c.param("id"));
        if (n == null) throw new Call.HttpError(404, "not_found", "新闻不存在");
        String html = "<h3>" + Store.str(n, "title") + "</h3><p>" + Store.str(n, "source") + " " + Store.str(n, "publishTime")
                + "</p>" + Store.str(n, "content");
        return Call.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Object pdf(Call c) {
        JsonObject d = c.server.store().get("webdocs", c.param("id"));
        if (d == null) throw new Call.HttpError(404, "not_found", "文件不存在");
        String text = String.valueOf(Store.str(d, "text")).replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return Call.bytes(200, "application/pdf", out.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
