package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Paths of the chat's detail screens: friend requests sent from a contact card and answered from
 * the chat that carries them (/app/v1/friend/requests), a mass notice marked read from its
 * detail screen (readMassNotice) and its read state (queryMassNoticeUsers).
 * A friend request {id, userId (who asks), friendId (who is asked), explain, bookCode, requestState
 * ("0" pending, "1" agreed, "2" refused, "3" ignored), sessionId, messageId, createTime} is kept in
 * the friendRequests collection; it reaches the asked user as a "freindRequest" message in the
 * one-to-one session of the two (made when missing, as ImRoutes makes it) in imSessions and
 * imMessages, pushed over MQTT. Agreeing adds the pair, both ways, to imFriends {userId, friendId}.
 * readMassNotice sets the reader's operateState in the notices collection to "1" (read);
 * queryMassNoticeUsers answers the notice's users with their read state [{userId, isRead ("0" unread, "1" read)}].
 * An application of portalApps messages users (POST /im/v1/applications/{appId}/messages, as the
 * application's own backend does; the app only receives them): each user gets it in their
 * "notification" session with the application (members: the app's id and the user), made when missing.
 */
public final class ImSessionRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.post("/app/v1/friend/requests", ImSessionRoutes::request);
        r.put("/app/v1/friend/requests/{id}", ImSessionRoutes::answer);
        r.post("/im/v1/applications/{appId}/messages", ImSessionRoutes::appMessage);
        r.get("/readMassNotice", c -> {
            String me = Store.str(c.user(), "id");
            JsonObject n = c.server.store().get("notices", c.required("noticeId"));
            if (n == null) throw new Call.HttpError(404, "not_found", "通知不存在");
            for (JsonElement e : n.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (me.equals(Store.str(u, "userId")) && "0".equals(Store.str(u, "operateState"))) {
                    u.addProperty("operateState", "1");
                    u.addProperty("operateTime", System.currentTimeMillis());
                }
            }
            return null;
        });
        r.get("/queryMassNoticeUsers", c -> {
            JsonObject n = c.server.store().get("notices", c.required("noticeId"));
            if (n == null) throw new Call.HttpError(404, "not_found", "通知不存在");
            JsonArray out = new JsonArray();
            for (JsonElement e : n.getAsJsonArray("users")) {
                JsonObject u = new JsonObject();
                u.addProperty("userId", Store.str(e.getAsJsonObject(), "userId"));
                u.addProperty("isRead", "0".equals(Store.str(e.getAsJsonObject(), "operateState")) ? "0" : "1");
                out.add(u);
            }
            return out;
        });
    }

    /** Body: userId (the person asked), explain; query bookCode. Answers the request's id (the client reads a string). */
    private static Object request(Call c) {
        JsonObject me = c.user();
        String from = Store.str(me, "id");
        Store store = c.server.store();
        JsonObject to = store.get("users", c.required("userId"));
        if (to == null) throw new Call.HttpError(404, "not_found", "用户不存在");
        String target = Store.str(to, "id");
        if (from.equals(target)) throw new Call.HttpError(400, "invalid_request", "不能添加自己为好友");
        long now = System.currentTimeMillis();
        JsonObject session = store.first("imSessions", s -> "p2p".equals(Store.str(s, "type"))
                && members(s).contains(from) && members(s).contains(target));
        if (session == null) {
            session = new JsonObject();
            session.addProperty("type", "p2p");
            JsonArray members = new JsonArray();
            members.add(member(target));
            members.add(member(from));
            session.add("members", members);
            session.addProperty("createTime", now);
            store.insert("imSessions", session);
        }
        JsonObject req = new JsonObject();
        req.addProperty("id", store.newId("friendreq"));
        req.addProperty("userId", from);
        req.addProperty("friendId", target);
        req.addProperty("explain", c.param("explain"));
        req.addProperty("bookCode", c.param("bookCode"));
        req.addProperty("requestState", "0");
        req.addProperty("sessionId", Store.str(session, "id"));
        req.addProperty("createTime", now);

        JsonObject content = new JsonObject();
        content.addProperty("id", Store.str(req, "id"));
        content.addProperty("requestUserId", from);
        content.addProperty("requestName", Store.str(me, "name"));
        content.addProperty("requestHeadImg", Store.str(me, "avatar"));
        content.addProperty("explain", c.param("explain"));
        content.addProperty("requestState", "0");
        JsonObject m = new JsonObject();
        m.addProperty("sessionId", Store.str(session, "id"));
        m.addProperty("type", "freindRequest");
        m.addProperty("senderId", from);
        m.addProperty("receiverId", target);
        m.add("content", content);
        m.addProperty("timeInteval", now);
        m.addProperty("createTime", now);
        store.insert("imMessages", m);
        req.addProperty("messageId", Store.str(m, "id"));
        store.insert("friendRequests", req);
        c.server.push().toUser(target, "msg", m);
        return Store.str(req, "id");
    }

    /** Body: userIds, type, content {..}. Answers the stored messages, one a user. */
    private static Object appMessage(Call c) {
        c.user();
        Store store = c.server.store();
        JsonObject app = store.get("portalApps", c.param("appId"));
        if (app == null) throw new Call.HttpError(404, "not_found", "应用不存在");
        String appId = Store.str(app, "id");
        String type = c.required("type");
        JsonElement content = c.fields().get("content");
        if (content == null || !content.isJsonObject()) throw new Call.HttpError(400, "invalid_request", "missing parameter content");
        JsonArray out = new JsonArray();
        for (String userId : Store.strs(c.fields(), "userIds")) {
            if (store.get("users", userId) == null) throw new Call.HttpError(400, "invalid_request", "用户不存在: " + userId);
            long now = System.currentTimeMillis();
            JsonObject session = store.first("imSessions", s -> "notification".equals(Store.str(s, "type"))
                    && members(s).contains(appId) && members(s).contains(userId));
            if (session == null) {
                session = new JsonObject();
                session.addProperty("type", "notification");
                session.addProperty("name", Store.str(app, "channelName"));
                session.addProperty("icon", Store.str(app, "headImg"));
                JsonArray members = new JsonArray();
                members.add(member(appId));
                members.add(member(userId));
                session.add("members", members);
                session.addProperty("createTime", now);
                store.insert("imSessions", session);
            }
            JsonObject m = new JsonObject();
            m.addProperty("sessionId", Store.str(session, "id"));
            m.addProperty("type", type);
            m.addProperty("senderId", appId);
            m.addProperty("receiverId", userId);
            m.add("content", content.deepCopy());
            m.addProperty("appId", appId);
            m.addProperty("timeInteval", now);
            m.addProperty("createTime", now);
            store.insert("imMessages", m);
            c.server.push().toUser(userId, "msg", m);
            out.add(m);
        }
        if (out.size() == 0) throw new Call.HttpError(400, "invalid_request", "missing parameter userIds");
        return out;
    }

    /** Query state: the asked user's answer to a pending request; "1" makes the two friends. */
    private static Object answer(Call c) {
        String me = Store.str(c.user(), "id");
        Store store = c.server.store();
        JsonObject req = store.get("friendRequests", c.param("id"));
        if (req == null) throw new Call.HttpError(404, "not_found", "好友申请不存在");
        if (!me.equals(Store.str(req, "friendId"))) throw new Call.HttpError(403, "forbidden", "只能处理发给自己的申请");
        if (!"0".equals(Store.str(req, "requestState"))) throw new Call.HttpError(400, "invalid_request", "申请已处理");
        String state = c.required("state");
        if (!state.matches("[123]")) throw new Call.HttpError(400, "invalid_request", "state must be 1, 2 or 3");
        req.addProperty("requestState", state);
        JsonObject m = store.get("imMessages", Store.str(req, "messageId"));
        if (m != null) m.getAsJsonObject("content").addProperty("requestState", state);
        if ("1".equals(state)) {
            String from = Store.str(req, "userId");
            for (String[] pair : new String[][]{{from, me}, {me, from}}) {
                if (store.first("imFriends", f -> pair[0].equals(Store.str(f, "userId")) && pair[1].equals(Store.str(f, "friendId"))) == null) {
                    JsonObject f = new JsonObject();
                    f.addProperty("userId", pair[0]);
                    f.addProperty("friendId", pair[1]);
                    store.insert("imFriends", f);
                }
            }
        }
        return req;
    }

    private static java.util.List<String> members(JsonObject s) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("members")) ids.add(Store.str(e.getAsJsonObject(), "userId"));
        return ids;
    }

    private static JsonObject member(String id) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", id);
        return m;
    }
}
