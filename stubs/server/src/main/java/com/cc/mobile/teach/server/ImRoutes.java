package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Paths of the chat (IM) part: sessions (/im/v1/sessions, /im/v1/mysessions), their members and
 * messages, read marks, per-user session settings, files sent into a session, group name and
 * members, and the contact card the chat screens read (/cp/v2/contacts/{userId}; the friend list
 * is ContactRoutes'). A sent
 * message is stored and pushed over MQTT ("msg") to every member of its session; member and
 * session changes are pushed as "sys" events.
 * Collections: imSessions {id, type, name, icon, members [{userId}], createTime}, imMessages {id,
 * sessionId, type, senderId, receiverId, content, source, appId, timeInteval, createTime},
 * imReads {id, sessionId, userId, messageId, time}, imSettings {id, sessionId, userId, ...},
 * imFriends {id, userId, friendId}; uploaded files go to the files collection of the file store.
 * Also the place search that the AMap search stand-in asks (/amap/place/around): places {id, name,
 * address, province, city, district, latitude, longitude}.
 */
public final class ImRoutes implements Routes {

    private static final int PAGE = 20;

    @Override
    public void register(Router r) {
        r.post("/im/v1/sessions", ImRoutes::createSession);
        r.get("/im/v1/mysessions", c -> {
            String me = Store.str(c.user(), "id");
            String type = c.param("type");
            JsonArray out = new JsonArray();
            for (JsonObject s : c.server.store().find("imSessions", s -> members(s).contains(me)
                    && (type == null || type.equals(Store.str(s, "type"))
                        || "myGroup".equals(type) && "p2g".equals(Store.str(s, "type"))))) { // myGroup: my group chats
                out.add(view(c.server.store(), s, me));
            }
            return out;
        });
        r.put("/im/v1/mysessions/{id}/setting", c -> {
            String me = Store.str(c.user(), "id");
            JsonObject s = session(c, me);
            JsonObject setting = setting(c.server.store(), Store.str(s, "id"), me, true);
            c.fields().entrySet().forEach(e -> setting.add(e.getKey(), e.getValue()));
            JsonObject out = setting.deepCopy();
            out.remove("id");
            out.remove("sessionId");
            out.remove("userId");
            return out;
        });
        r.get("/im/v1/sessions/{id}/users", c -> {
            JsonObject s = session(c, Store.str(c.user(), "id"));
            JsonArray out = new JsonArray();
            for (String id : members(s)) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", id);
                m.addProperty("name", Store.str(c.server.store().get("users", id), "name"));
                out.add(m);
            }
            return out;
        });
        r.put("/im/v1/sessions/{id}", ImRoutes::updateSession);
        r.post("/im/v1/sessions/{id}/users", ImRoutes::addMembers);
        r.delete("/im/v1/sessions/{id}/users", c -> {
            List<String> ids = new java.util.ArrayList<>(c.queryAll("uids"));
            if (ids.isEmpty()) ids.addAll(Store.strs(c.fields(), "uids"));
            return removeMembers(c, ids, "keckMember");
        });
        r.delete("/im/v1/sessions/{id}/users/{userId}", c -> {
            if (!c.param("userId").equals(Store.str(c.user(), "id"))) throw new Call.HttpError(403, "forbidden", "只能退出自己");
            return removeMembers(c, List.of(c.param("userId")), "quitSession");
        });
        r.post("/im/v1/sessions/{id}/files", ImRoutes::sessionFile);
        r.get("/cp/v2/contacts/{userId}", c -> {
            c.user();
            JsonObject u = c.server.store().get("users", c.param("userId"));
            if (u == null) throw new Call.HttpError(404, "not_found", "用户不存在");
            return contact(c.server.store(), u);
        });
        r.get("/amap/place/around", ImRoutes::placesAround);
        r.get("/im/v1/sessions/{id}/messages", ImRoutes::messages);
        r.post("/im/v1/sessions/{id}/messages", ImRoutes::send);
        r.put("/im/v1/sessions/{id}/messages/{messageId}/read", c -> {
            String me = Store.str(c.user(), "id");
            JsonObject s = session(c, me);
            JsonObject m = c.server.store().get("imMessages", c.param("messageId"));
            if (m == null || !Store.str(s, "id").equals(Store.str(m, "sessionId"))) {
                throw new Call.HttpError(404, "not_found", "消息不存在");
            }
            Store store = c.server.store();
            store.remove("imReads", x -> me.equals(Store.str(x, "userId")) && Store.str(s, "id").equals(Store.str(x, "sessionId")));
            JsonObject read = new JsonObject();
            read.addProperty("sessionId", Store.str(s, "id"));
            read.addProperty("userId", me);
            read.addProperty("messageId", Store.str(m, "id"));
            read.add("time", m.get("createTime"));
            store.insert("imReads", read);
            return null;
        });
    }

    /** Body: type (p2p|p2g), members (user ids), name. A p2p chat between the same two users is reused. */
    private static Object createSession(Call c) {
        String me = Store.str(c.user(), "id");
        String type = c.required("type");
        JsonElement given = c.fields().get("members");
        if (given == null || !given.isJsonArray() || given.getAsJsonArray().size() == 0) {
            throw new Call.HttpError(400, "invalid_request", "missing parameter members");
        }
        Store store = c.server.store();
        JsonArray members = new JsonArray();
        for (JsonElement e : given.getAsJsonArray()) {
            String id = e.isJsonNull() ? null : e.getAsString();
            if (store.get("users", id) == null) throw new Call.HttpError(400, "invalid_request", "用户不存在: " + id);
            if (!id.equals(me) && !contains(members, id)) members.add(member(id));
        }
        members.add(member(me));
        if ("p2p".equals(type)) {
            if (members.size() != 2) throw new Call.HttpError(400, "invalid_request", "单聊需要一个对方");
            String other = members.get(0).getAsJsonObject().get("userId").getAsString();
            JsonObject old = store.first("imSessions", s -> "p2p".equals(Store.str(s, "type"))
                    && members(s).contains(me) && members(s).contains(other));
            if (old != null) return view(store, old, me);
        }
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        if (c.param("name") != null) s.addProperty("name", c.param("name"));
        s.add("members", members);
        s.addProperty("createTime", System.currentTimeMillis());
        store.insert("imSessions", s);
        for (String id : members(s)) {
            JsonObject event = new JsonObject();
            event.addProperty("operation", "createSession");
            event.addProperty("sessionId", Store.str(s, "id"));
            if (!id.equals(me)) c.server.push().toUser(id, "sys", event);
        }
        return view(store, s, me);
    }

    /**
     * Places within radius metres (default 500) of location ("latitude,longitude") whose name or
     * address holds keywords (all places when blank), nearest first; page (from 0) of size (default
     * 20). Answers {count, pois: [{name, address, province, city, district, latitude, longitude, distance}]}.
     */
    private static Object placesAround(Call c) {
        String[] at = c.required("location").split(",");
        double lat = Double.parseDouble(at[0].trim()), lon = Double.parseDouble(at[1].trim());
        double radius = c.param("radius") == null ? 500 : Double.parseDouble(c.param("radius"));
        String keywords = c.param("keywords") == null ? "" : c.param("keywords").trim();
        int size = c.param("size") == null ? 20 : Integer.parseInt(c.param("size"));
        int page = c.param("page") == null ? 0 : Integer.parseInt(c.param("page"));
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject p : c.server.store().find("places", p -> keywords.isEmpty()
                || Store.str(p, "name").contains(keywords) || String.valueOf(Store.str(p, "address")).contains(keywords))) {
            double d = metres(lat, lon, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
            if (d > radius) continue;
            JsonObject o = p.deepCopy();
            o.addProperty("distance", Math.round(d));
            found.add(o);
        }
        found.sort(Comparator.comparingLong(o -> o.get("distance").getAsLong()));
        JsonArray pois = new JsonArray();
        found.stream().skip((long) page * size).limit(size).forEach(pois::add);
        JsonObject out = new JsonObject();
        out.addProperty("count", found.size());
        out.add("pois", pois);
        return out;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The latest page, or with timeInteval the page before that time; oldest first. */
    private static Object messages(Call c) {
        JsonObject s = session(c, Store.str(c.user(), "id"));
        String before = c.param("timeInteval");
        List<JsonObject> found = c.server.store().find("imMessages", m -> Store.str(s, "id").equals(Store.str(m, "sessionId"))
                && (before == null || Long.parseLong(before) == 0 || m.get("timeInteval").getAsLong() < Long.parseLong(before)));
        found.sort(Comparator.comparingLong(m -> m.get("timeInteval").getAsLong()));
        JsonArray out = new JsonArray();
        found.subList(Math.max(0, found.size() - PAGE), found.size()).forEach(out::add);
        return out;
    }

    /** Body: type, content {..}, source; query appId. Stored, then pushed to every member. */
    private static Object send(Call c) {
        String me = Store.str(c.user(), "id");
        JsonObject s = session(c, me);
        String type = c.required("type");
        JsonElement content = c.fields().get("content");
        if (content == null || !content.isJsonObject()) throw new Call.HttpError(400, "invalid_request", "missing parameter content");
        if ("text".equals(type) && Store.str(content.getAsJsonObject(), "text") == null) {
            throw new Call.HttpError(400, "invalid_request", "missing parameter content.text");
        }
        long now = System.currentTimeMillis();
        JsonObject m = new JsonObject();
        m.addProperty("sessionId", Store.str(s, "id"));
        m.addProperty("type", type);
        m.addProperty("senderId", me);
        List<String> others = members(s);
        others.remove(me);
        if ("p2p".equals(Store.str(s, "type")) && !others.isEmpty()) m.addProperty("receiverId", others.get(0));
        m.add("content", content);
        m.addProperty("source", c.param("source"));
        if (c.param("appId") != null) m.addProperty("appId", c.param("appId"));
        m.addProperty("timeInteval", now);
        m.addProperty("createTime", now);
        c.server.store().insert("imMessages", m);
        for (String id : members(s)) c.server.push().toUser(id, "msg", m);
        return m;
    }

    /** Body: name and/or icon of a group; the change is pushed to every member as updateSession. */
    private static Object updateSession(Call c) {
        String me = Store.str(c.user(), "id");
        JsonObject s = session(c, me);
        String name = c.param("name");
        if (name != null && name.isBlank()) throw new Call.HttpError(400, "invalid_request", "群名称不能为空");
        if (name != null) s.addProperty("name", name);
        if (c.param("icon") != null) s.addProperty("icon", c.param("icon"));
        sys(c, s, "updateSession", null);
        return view(c.server.store(), s, me);
    }

    /** Body: a JSON array of user ids joining a group (p2g) session. */
    private static Object addMembers(Call c) {
        String me = Store.str(c.user(), "id");
        JsonObject s = session(c, me);
        if (!"p2g".equals(Store.str(s, "type"))) throw new Call.HttpError(400, "invalid_request", "只能向群聊添加成员");
        JsonElement body = c.json();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            throw new Call.HttpError(400, "invalid_request", "missing members");
        }
        JsonArray added = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            String id = e.isJsonNull() ? null : e.getAsString();
            if (c.server.store().get("users", id) == null) throw new Call.HttpError(400, "invalid_request", "用户不存在: " + id);
            if (!contains(s.getAsJsonArray("members"), id)) {
                s.getAsJsonArray("members").add(member(id));
                added.add(id);
            }
        }
        sys(c, s, "addMember", added);
        return view(c.server.store(), s, me);
    }

    /** Removes members from a group; the removed and the remaining members are told. */
    private static Object removeMembers(Call c, List<String> ids, String operation) {
        String me = Store.str(c.user(), "id");
        JsonObject s = session(c, me);
        if (!"p2g".equals(Store.str(s, "type"))) throw new Call.HttpError(400, "invalid_request", "只能移除群聊成员");
        if (ids.isEmpty()) throw new Call.HttpError(400, "invalid_request", "missing parameter uids");
        List<String> before = members(s);
        JsonArray removed = new JsonArray();
        for (java.util.Iterator<JsonElement> it = s.getAsJsonArray("members").iterator(); it.hasNext(); ) {
            String id = Store.str(it.next().getAsJsonObject(), "userId");
            if (ids.contains(id)) {
                it.remove();
                removed.add(id);
            }
        }
        JsonObject event = new JsonObject();
        event.addProperty("operation", operation);
        event.addProperty("sessionId", Store.str(s, "id"));
        event.add("userIds", removed);
        for (String id : before) if (!id.equals(me)) c.server.push().toUser(id, "sys", event);
        return null;
    }

    /** A file (query type: file, voice or smallvideo) sent into a session: kept in the file store. */
    private static Object sessionFile(Call c) {
        String me = Store.str(c.user(), "id");
        JsonObject s = session(c, me);
        if (c.files().isEmpty()) throw new Call.HttpError(400, "invalid_request", "没有上传文件");
        Call.Part p = c.files().get(0);
        Store store = c.server.store();
        String id = store.newId("file");
        store.putBlob(id, p.bytes());
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("fileId", id);
        f.addProperty("sessionId", Store.str(s, "id"));
        f.addProperty("type", c.param("type") != null ? c.param("type") : "file");
        f.addProperty("fileName", p.fileName());
        f.addProperty("fileUrl", c.baseUrl() + "/app/v1/uploads/files/" + id);
        f.addProperty("fileSize", p.bytes().length);
        f.addProperty("contentType", p.contentType() != null ? p.contentType() : "application/octet-stream");
        f.addProperty("uploaderId", me);
        f.addProperty("createTime", System.currentTimeMillis());
        return store.insert("files", f);
    }

    /** A user as a contact card: the org path (crumbs) from the orgs collection. */
    private static JsonObject contact(Store store, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "avatar", "sex", "phone", "email", "workno"}) o.addProperty(f, Store.str(u, f));
        o.addProperty("headImg", Store.str(u, "avatar"));
        JsonArray crumbs = new JsonArray();
        for (String orgId : Store.strs(u, "orgIds")) {
            StringBuilder path = new StringBuilder();
            for (JsonObject org = store.get("orgs", orgId); org != null; org = store.get("orgs", Store.str(org, "parentId"))) {
                path.insert(0, (path.length() > 0 ? "/" : "") + Store.str(org, "name"));
            }
            JsonObject crumb = new JsonObject();
            crumb.addProperty("fullpath", path.toString());
            crumb.add("groups", new JsonArray());
            crumbs.add(crumb);
        }
        o.add("crumbs", crumbs);
        return o;
    }

    /** Pushes a session event to every member but the caller. */
    private static void sys(Call c, JsonObject s, String operation, JsonArray userIds) {
        String me = Store.str(c.user(), "id");
        JsonObject event = new JsonObject();
        event.addProperty("operation", operation);
        event.addProperty("sessionId", Store.str(s, "id"));
        if (userIds != null) event.add("userIds", userIds);
        for (String id : members(s)) if (!id.equals(me)) c.server.push().toUser(id, "sys", event);
    }

    // ---- helpers ----

    /** The session of the path, for one of its members (404 / 403 otherwise). */
    private static JsonObject session(Call c, String me) {
        JsonObject s = c.server.store().get("imSessions", c.param("id"));
        if (s == null) throw new Call.HttpError(404, "not_found", "会话不存在");
        if (!members(s).contains(me)) throw new Call.HttpError(403, "forbidden", "不是会话成员");
        return s;
    }

    /** A session as one member sees it: members with the viewer last (a p2p chat lists the other party first), lastMessage, unread count and their mySessionSetting. */
    private static JsonObject view(Store store, JsonObject s, String me) {
        JsonObject o = s.deepCopy();
        String id = Store.str(s, "id");
        JsonArray ordered = new JsonArray();
        for (String m : members(s)) if (!m.equals(me)) ordered.add(member(m));
        if (members(s).contains(me)) ordered.add(member(me));
        o.add("members", ordered);
        List<JsonObject> msgs = store.find("imMessages", m -> id.equals(Store.str(m, "sessionId")));
        msgs.sort(Comparator.comparingLong(m -> m.get("timeInteval").getAsLong()));
        if (!msgs.isEmpty()) o.add("lastMessage", msgs.get(msgs.size() - 1));
        JsonObject read = store.first("imReads", x -> id.equals(Store.str(x, "sessionId")) && me.equals(Store.str(x, "userId")));
        long readTime = read == null ? 0 : read.get("time").getAsLong();
        o.addProperty("unread", msgs.stream().filter(m -> !me.equals(Store.str(m, "senderId"))
                && m.get("createTime").getAsLong() > readTime).count());
        JsonObject setting = setting(store, id, me, false).deepCopy();
        setting.remove("id");
        setting.remove("sessionId");
        setting.remove("userId");
        o.add("mySessionSetting", setting);
        return o;
    }

    private static JsonObject setting(Store store, String sessionId, String me, boolean create) {
        JsonObject s = store.first("imSettings", x -> sessionId.equals(Store.str(x, "sessionId")) && me.equals(Store.str(x, "userId")));
        if (s == null) {
            s = new JsonObject();
            s.addProperty("sessionId", sessionId);
            s.addProperty("userId", me);
            if (create) store.insert("imSettings", s);
        }
        return s;
    }

    private static List<String> members(JsonObject s) {
        List<String> ids = new java.util.ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("members")) ids.add(Store.str(e.getAsJsonObject(), "userId"));
        return ids;
    }

    private static boolean contains(JsonArray members, String id) {
        for (JsonElement e : members) if (id.equals(Store.str(e.getAsJsonObject(), "userId"))) return true;
        return false;
    }

    private static JsonObject member(String id) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", id);
        return m;
    }
}
