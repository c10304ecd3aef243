package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Paths of the notices (/app/v1/notices...): the notices a user received or sent, one notice (read
 * by opening it), sending and revoking, and the questionnaire answers. Answered from the notices
 * collection {id, title, content, noticeLevel, createUserId, createTime, status ("0" in force, "1"
 * revoked), problems [{problemId, problemContent}], users [{userId, operateState ("0" unread, "1"
 * read, "2" answered), operateTime}], answers [{userId, problemId, answerContent, time}]}.
 */
public final class NoticeRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.get("/app/v1/notices", NoticeRoutes::list);
        r.post("/app/v1/notices", NoticeRoutes::create);
        r.get("/app/v1/notices/{id}", NoticeRoutes::detail);
        r.put("/app/v1/notices/{id}/revoke", c -> {
            JsonObject n = notice(c);
            if (!me(c).equals(Store.str(n, "createUserId"))) throw new Call.HttpError(403, "4001", "只有发起人可以撤回");
            n.addProperty("status", "1");
            return null;
        });
        r.post("/app/v1/notices/{id}/answers", NoticeRoutes::answer);
        r.get("/app/v1/notices/{id}/user/{userId}/answers", c -> {
            JsonObject n = notice(c);
            String userId = c.param("userId");
            JsonArray out = new JsonArray();
            for (JsonElement p : n.getAsJsonArray("problems")) {
                JsonObject q = p.getAsJsonObject().deepCopy();
                for (JsonElement a : n.getAsJsonArray("answers")) {
                    JsonObject ao = a.getAsJsonObject();
                    if (userId.equals(Store.str(ao, "userId")) && Store.str(q, "problemId").equals(Store.str(ao, "problemId"))) {
                        q.addProperty("answerContent", Store.str(ao, "answerContent"));
                    }
                }
                out.add(q);
            }
            return out;
        });
        r.get("/app/v1/notices/{id}/problem/{problemId}/answers", c -> {
            JsonObject n = notice(c);
            JsonArray out = new JsonArray();
            for (JsonElement a : n.getAsJsonArray("answers")) {
                JsonObject ao = a.getAsJsonObject();
                if (!c.param("problemId").equals(Store.str(ao, "problemId"))) continue;
                JsonObject row = ao.deepCopy();
                JsonObject u = c.server.store().get("users", Store.str(ao, "userId"));
                row.addProperty("userName", u == null ? "" : Store.str(u, "name"));
                out.add(row);
            }
            return out;
        });
    }

    private static String me(Call c) {
        return Store.str(c.user(), "id");
    }

    private static JsonObject recipient(JsonObject n, String userId) {
        for (JsonElement e : n.getAsJsonArray("users")) {
            if (userId.equals(Store.str(e.getAsJsonObject(), "userId"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The notice of the path; only its sender and recipients may see it (error code 4001). */
    private static JsonObject notice(Call c) {
        JsonObject n = c.server.store().get("notices", c.param("id"));
        if (n == null) throw new Call.HttpError(404, "not_found", "通知不存在");
        if (!me(c).equals(Store.str(n, "createUserId")) && recipient(n, me(c)) == null) {
            throw new Call.HttpError(403, "4001", "无权查看该通知");
        }
        return n;
    }

    private static int count(JsonObject n, boolean read) {
        int k = 0;
        for (JsonElement e : n.getAsJsonArray("users")) k += "0".equals(Store.str(e.getAsJsonObject(), "operateState")) != read ? 1 : 0;
        return k;
    }

    private static JsonObject row(JsonObject n, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("noticeId", Store.str(n, "id"));
        for (String f : new String[] {"title", "content", "createUserId", "noticeLevel", "status"}) o.addProperty(f, Store.str(n, f));
        o.add("createTime", n.get("createTime"));
        JsonObject mine = recipient(n, me);
        o.addProperty("operateState", mine == null ? "" : Store.str(mine, "operateState"));
        o.addProperty("readSize", count(n, true));
        o.addProperty("unreadSize", count(n, false));
        return o;
    }

    /** type receive: notices sent to the user; create: notices the user sent. Newest first, 20 a page. */
    private static Object list(Call c) {
        String me = me(c);
        boolean sent = "create".equals(c.param("type"));
        int pageNo = c.param("pageNo") == null ? 1 : Integer.parseInt(c.param("pageNo"));
        List<JsonObject> found = c.server.store().find("notices", n -> sent ? me.equals(Store.str(n, "createUserId")) : recipient(n, me) != null);
        found.sort(Comparator.comparingLong((JsonObject n) -> n.get("createTime").getAsLong()).reversed());
        JsonArray contents = new JsonArray();
        for (int i = (pageNo - 1) * 20; i < Math.min(found.size(), pageNo * 20); i++) contents.add(row(found.get(i), me));
        JsonObject out = new JsonObject();
        out.addProperty("total", found.size());
        out.add("contents", contents);
        return out;
    }

    /** Opening a notice marks it read for the recipient. */
    private static Object detail(Call c) {
        JsonObject n = notice(c);
        JsonObject mine = recipient(n, me(c));
        if (mine != null && "0".equals(Store.str(mine, "operateState"))) {
            mine.addProperty("operateState", "1");
            mine.addProperty("operateTime", System.currentTimeMillis());
        }
        JsonObject out = row(n, me(c));
        out.add("problems", n.get("problems"));
        JsonArray users = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            JsonObject who = c.server.store().get("users", Store.str(u, "userId"));
            u.addProperty("name", who == null ? "" : Store.str(who, "name"));
            users.add(u);
        }
        out.add("noticeUsers", users);
        out.addProperty("qrCode", "");
        return out;
    }

    private static Object create(Call c) {
        String title = c.required("title"), content = c.required("content");
        JsonElement ids = c.fields().get("userIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new Call.HttpError(400, "invalid_request", "请选择需要通知的用户");
        }
        JsonObject n = new JsonObject();
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("noticeLevel", "1".equals(c.param("noticeLevel")) ? "1" : "0");
        n.addProperty("createUserId", me(c));
        n.addProperty("createTime", System.currentTimeMillis());
        n.addProperty("status", "0");
        Store store = c.server.store();
        JsonArray problems = new JsonArray();
        JsonElement ps = c.fields().get("problems");
        if (ps != null && ps.isJsonArray()) {
            for (JsonElement p : ps.getAsJsonArray()) {
                JsonObject q = new JsonObject();
                q.addProperty("problemId", store.newId("problem"));
                q.addProperty("problemContent", p.getAsString());
                problems.add(q);
            }
        }
        n.add("problems", problems);
        JsonArray users = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            if (store.get("users", id.getAsString()) == null) throw new Call.HttpError(404, "not_found", "用户不存在");
            JsonObject u = new JsonObject();
            u.addProperty("userId", id.getAsString());
            u.addProperty("operateState", "0");
            users.add(u);
        }
        n.add("users", users);
        n.add("answers", new JsonArray());
        return row(store.insert("notices", n), me(c));
    }

    /** A recipient answers every question of a notice in force, once. */
    private static Object answer(Call c) {
        JsonObject n = notice(c);
        JsonObject mine = recipient(n, me(c));
        if (mine == null || "1".equals(Store.str(n, "status"))) throw new Call.HttpError(403, "forbidden", "不能反馈该通知");
        if ("2".equals(Store.str(mine, "operateState"))) throw new Call.HttpError(409, "conflict", "已经反馈过了");
        JsonElement body = c.json();
        if (body == null || !body.isJsonArray()) throw new Call.HttpError(400, "invalid_request", "answers must be a list");
        JsonArray given = new JsonArray();
        for (JsonElement p : n.getAsJsonArray("problems")) {
            String pid = Store.str(p.getAsJsonObject(), "problemId");
            String text = null;
            for (JsonElement a : body.getAsJsonArray()) {
                if (pid.equals(Store.str(a.getAsJsonObject(), "problemId"))) text = Store.str(a.getAsJsonObject(), "answerContent");
            }
            if (text == null || text.isBlank()) throw new Call.HttpError(400, "invalid_request", "请完善反馈信息");
            JsonObject a = new JsonObject();
            a.addProperty("userId", me(c));
            a.addProperty("problemId", pid);
            a.addProperty("answerContent", text);
            a.addProperty("createTime", System.currentTimeMillis());
            given.add(a);
        }
        n.getAsJsonArray("answers").addAll(given);
        mine.addProperty("operateState", "2");
        mine.addProperty("operateTime", System.currentTimeMillis());
        return null;
    }
}
