package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;

/**
 * Paths of the start and the signed-in session: /app/v1/logins/* (version, mqtturl, logout,
 * dlqrcode), the push device registration /im/v1/device, and the file store /app/v1/uploads/files.
 */
public final class SessionRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.get("/app/v1/logins/version", SessionRoutes::version);
        r.get("/app/v1/logins/mqtturl", SessionRoutes::mqttUrl);
        r.post("/app/v1/logins/logout", c -> {
            Auth.Session s = c.server.auth().sessionOf(c);
            if (s != null) c.server.auth().signOut(s.ssoToken);
            return null;
        });
        r.get("/app/v1/logins/dlqrcode", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("qrCodeUrl", c.baseUrl() + "/app/v1/logins/dlqrcode/image");
            o.addProperty("downloadLink", downloadLink(c));
            return o;
        });
        r.get("/app/v1/logins/dlqrcode/image", c -> Call.bytes(200, "image/png", qrPng(downloadLink(c))));
        r.post("/im/v1/device", SessionRoutes::registerDevice);
        r.delete("/im/v1/device", c -> {
            JsonObject me = c.userOrNull();
            String userId = c.param("userId") != null ? c.param("userId") : Store.str(me, "id");
            if (userId == null) throw new Call.HttpError(400, "invalid_request", "missing parameter userId");
            String token = String.valueOf(c.param("deviceToken"));
            c.server.store().remove("devices", d -> userId.equals(Store.str(d, "userId"))
                    && token.equals(String.valueOf(Store.str(d, "deviceToken"))));
            return null;
        });
        r.post("/app/v1/uploads/files", SessionRoutes::upload);
        r.get("/app/v1/uploads/files/{id}", SessionRoutes::download);
    }

    /** The newest version for the terminal type; isMustInstall "Y" when the caller is below its minVersionCode. */
    private static Object version(Call c) {
        String terminal = c.param("terminaltype") != null ? c.param("terminaltype") : "app_android";
        JsonObject v = latest(c.server.store(), terminal);
        if (v == null) return null;
        JsonObject o = v.deepCopy();
        String link = Store.str(v, "downloadLink");
        if (link != null && link.startsWith("/")) o.addProperty("downloadLink", c.baseUrl() + link);
        String min = Store.str(v, "minVersionCode");
        String mine = c.param("versionCode");
        if (min != null && mine != null) {
            o.addProperty("isMustInstall", Double.parseDouble(mine) < Double.parseDouble(min) ? "Y" : "N");
        }
        return o;
    }

    private static JsonObject latest(Store store, String terminal) {
        return store.find("versions", v -> terminal.equals(Store.str(v, "terminaltype"))).stream()
                .max(Comparator.comparingDouble(v -> Double.parseDouble(Store.str(v, "versionCode"))))
                .orElse(null);
    }

    private static String downloadLink(Call c) {
        JsonObject v = latest(c.server.store(), "app_android");
        String link = Store.str(v, "downloadLink");
        if (link == null || link.isBlank()) throw new Call.HttpError(404, "not_found", "没有可下载的版本");
        return link.startsWith("/") ? c.baseUrl() + link : link;
    }

    private static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The broker's address and the topic (= clientId) the signed-in user's pushes go to. */
    private static Object mqttUrl(Call c) {
        JsonObject o = new JsonObject();
        String url = "tcp://127.0.0.1:" + c.server.getMqttPort();
        o.addProperty("url", url);
        o.addProperty("mqttUrl", url);
        o.addProperty("host", "127.0.0.1");
        o.addProperty("port", c.server.getMqttPort());
        JsonObject me = c.userOrNull();
        if (me != null) {
            o.addProperty("clientId", Store.str(me, "id"));
            o.addProperty("topic", Store.str(me, "id"));
        }
        return o;
    }

    /** Body: deviceToken, clientId, platType, channelType; one record per user and device token. */
    private static Object registerDevice(Call c) {
        String userId = Store.str(c.user(), "id");
        String token = String.valueOf(c.param("deviceToken"));
        Store store = c.server.store();
        store.remove("devices", d -> userId.equals(Store.str(d, "userId")) && token.equals(String.valueOf(Store.str(d, "deviceToken"))));
        JsonObject d = new JsonObject();
        d.addProperty("userId", userId);
        d.addProperty("deviceToken", c.param("deviceToken"));
        d.addProperty("clientId", c.param("clientId"));
        d.addProperty("platType", c.param("platType"));
        d.addProperty("channelType", c.param("channelType"));
        d.addProperty("updateTime", System.currentTimeMillis());
        return store.insert("devices", d);
    }

    /**
     * Every file part is stored; the answer is an array with one record per file, in order. Signed
     * out too (no uploaderId): the password appeal uploads its ID photos before anyone signs in.
     */
    private static Object upload(Call c) {
        String userId = Store.str(c.userOrNull(), "id");
        if (c.files().isEmpty()) throw new Call.HttpError(400, "invalid_request", "没有上传文件");
        JsonArray out = new JsonArray();
        Store store = c.server.store();
        for (Call.Part p : c.files()) {
            String id = store.newId("file");
            store.putBlob(id, p.bytes());
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("fileId", id);
            f.addProperty("fileName", p.fileName());
            f.addProperty("fileUrl", c.baseUrl() + "/app/v1/uploads/files/" + id);
            f.addProperty("fileSize", p.bytes().length);
            f.addProperty("contentType", p.contentType() != null ? p.contentType() : "application/octet-stream");
            f.addProperty("uploaderId", userId);
            f.addProperty("createTime", System.currentTimeMillis());
            out.add(store.insert("files", f));
        }
        return out;
    }

    private static Object download(Call c) {
        Store store = c.server.store();
        JsonObject f = store.get("files", c.param("id"));
        if (f == null) throw new Call.HttpError(404, "not_found", "文件不存在");
        byte[] bytes = store.blob(Store.str(f, "id"));
        if (bytes == null && Store.str(f, "text") != null) bytes = Store.str(f, "text").getBytes(StandardCharsets.UTF_8);
        if (bytes == null) throw new Call.HttpError(404, "not_found", "文件内容不存在");
        String type = Store.str(f, "contentType");
        return Call.bytes(200, type != null ? type : "application/octet-stream", bytes);
    }
}
