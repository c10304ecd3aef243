package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Paths of the work circle (/app/v1/circles...): the posts a user may see (all, a person's album,
 * a chat group's), one post, sending and deleting posts, praise (a second praise takes it back),
 * comments and the unread count. Answered from the circlePosts collection {id, userId, userName,
 * headImg, content (the post's JSON text), createTime, visibleRange (all|private), friendIds,
 * groupIds (ids of chat groups, imSessions), likeUsers [{userId, userName}], circleReplies [{replyId,
 * userId, userName, headImg, replyUserId, replyUserName, content, createTime}]}; circleReads {id =
 * userId, readTime} keeps when a user last read the praise and comments on their posts (their own
 * posts fetched, as the messages list and their album fetch them).
 */
public final class CircleRoutes implements Routes {

    private static final String POSTS = "circlePosts";

    @Override
    public void register(Router r) {
        r.get("/app/v1/circles", CircleRoutes::list);
        r.post("/app/v1/circles", CircleRoutes::send);
        r.get("/app/v1/circles/unreadnum", CircleRoutes::unread);
        r.get("/app/v1/circles/{id}", c -> view(c, visible(c, c.param("id"))));
        r.delete("/app/v1/circles/{id}", c -> {
            JsonObject post = visible(c, c.param("id"));
            if (!me(c).equals(Store.str(post, "userId"))) throw new Call.HttpError(403, "forbidden", "只能删除自己的动态");
            c.server.store().remove(POSTS, o -> post == o);
            return null;
        });
        r.post("/app/v1/circles/{id}/like", CircleRoutes::like);
        r.post("/app/v1/circles/{id}/reply", CircleRoutes::reply);
        r.delete("/app/v1/circles/{id}/reply/{replyId}", c -> {
            JsonObject post = visible(c, c.param("id"));
            String replyId = c.param("replyId");
            JsonArray replies = post.getAsJsonArray("circleReplies");
            for (int i = 0; i < replies.size(); i++) {
                JsonObject reply = replies.get(i).getAsJsonObject();
                if (!replyId.equals(Store.str(reply, "replyId"))) continue;
                if (!me(c).equals(Store.str(reply, "userId"))) throw new Call.HttpError(403, "forbidden", "只能删除自己的评论");
                replies.remove(i);
                return null;
            }
            throw new Call.HttpError(404, "not_found", "评论不存在");
        });
        r.get("/app/v1/circles/{id}/group", c -> groups(c, visible(c, c.param("id"))));
    }

    private static String me(Call c) {
        return Store.str(c.user(), "id");
    }

    /** The signed-in user sees public posts, their own and private ones that name them. */
    private static boolean canSee(JsonObject post, String userId) {
        return userId.equals(Store.str(post, "userId")) || !"private".equals(Store.str(post, "visibleRange"))
                || Store.strs(post, "friendIds").contains(userId);
    }

    private static JsonObject visible(Call c, String id) {
        JsonObject post = c.server.store().get(POSTS, id);
        if (post == null || !canSee(post, me(c))) throw new Call.HttpError(404, "not_found", "该动态已删除");
        return post;
    }

    /** A post as the client reads it: dynamicId, and whether the reader praised it ("like"). */
    private static JsonObject view(Call c, JsonObject post) {
        JsonObject out = post.deepCopy();
        out.addProperty("dynamicId", Store.str(post, "id"));
        boolean liked = false;
        for (JsonElement u : post.getAsJsonArray("likeUsers")) liked |= me(c).equals(Store.str(u.getAsJsonObject(), "userId"));
        out.addProperty("like", String.valueOf(liked));
        out.add("belongGroups", groups(c, post));
        return out;
    }

    /**
     * The chat groups (imSessions {id, name, icon}) a post was sent to: id, name and headImg.
     * Groups that no longer exist are left out.
     */
    private static JsonArray groups(Call c, JsonObject post) {
        JsonArray out = new JsonArray();
        for (String groupId : Store.strs(post, "groupIds")) {
            JsonObject session = c.server.store().get("imSessions", groupId);
            if (session == null) continue;
            JsonObject g = new JsonObject();
            g.addProperty("id", groupId);
            g.addProperty("name", Store.str(session, "name"));
            g.addProperty("headImg", Store.str(session, "icon"));
            out.add(g);
        }
        return out;
    }

    /** Newest first, a page at a time; addressUserId picks a person's posts, groupId a group's. */
    private static Object list(Call c) {
        String userId = me(c), author = c.param("addressUserId"), group = c.param("groupId");
        int pageNo = c.param("pageNo") == null ? 1 : Integer.parseInt(c.param("pageNo"));
        int pageSize = c.param("pageSize") == null ? 20 : Integer.parseInt(c.param("pageSize"));
        if (pageNo < 1 || pageSize < 1) throw new Call.HttpError(400, "invalid_request", "bad page");
        List<JsonObject> found = c.server.store().find(POSTS, p -> canSee(p, userId)
                && (author == null || author.isBlank() || author.equals(Store.str(p, "userId")))
                && (group == null || group.isBlank() || Store.strs(p, "groupIds").contains(group)));
        found.sort(Comparator.comparingLong((JsonObject p) -> p.get("createTime").getAsLong()).reversed());
        JsonArray contents = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) contents.add(view(c, found.get(i)));
        JsonObject out = new JsonObject();
        out.addProperty("pageIndex", pageNo);
        out.addProperty("pageSize", pageSize);
        out.addProperty("total", found.size());
        out.add("contents", contents);
        if (userId.equals(author)) {
            JsonObject read = new JsonObject();
            read.addProperty("id", userId);
            read.addProperty("readTime", System.currentTimeMillis());
            c.server.store().remove("circleReads", o -> userId.equals(Store.str(o, "id")));
            c.server.store().insert("circleReads", read);
        }
        return out;
    }

    private static Object send(Call c) {
        JsonObject u = c.user();
        String content = c.required("content");
        JsonObject post = new JsonObject();
        post.addProperty("userId", Store.str(u, "id"));
        post.addProperty("userName", Store.str(u, "name"));
        post.addProperty("headImg", Store.str(u, "avatar"));
        post.addProperty("content", content);
        post.addProperty("createTime", System.currentTimeMillis());
        post.addProperty("visibleRange", "private".equals(c.param("visibleRange")) ? "private" : "all");
        post.add("friendIds", array(c, "friendIds"));
        post.add("groupIds", array(c, "groupIds"));
        post.addProperty("location", c.param("location"));
        post.add("likeUsers", new JsonArray());
        post.add("circleReplies", new JsonArray());
        return view(c, c.server.store().insert(POSTS, post));
    }

    private static JsonArray array(Call c, String name) {
        JsonElement e = c.fields().get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Praises the post, or takes a praise back; answers who praised and whether it stands. */
    private static Object like(Call c) {
        JsonObject u = c.user();
        JsonArray likes = visible(c, c.param("id")).getAsJsonArray("likeUsers");
        boolean removed = false;
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (Store.str(u, "id").equals(Store.str(likes.get(i).getAsJsonObject(), "userId"))) {
                likes.remove(i);
                removed = true;
            }
        }
        JsonObject like = new JsonObject();
        like.addProperty("userId", Store.str(u, "id"));
        like.addProperty("userName", Store.str(u, "name"));
        like.addProperty("createTime", System.currentTimeMillis());
        if (!removed) likes.add(like);
        JsonObject out = like.deepCopy();
        out.addProperty("like", String.valueOf(!removed));
        return out;
    }

    /** A comment, or an answer to the comment parentReplyId names. */
    private static Object reply(Call c) {
        JsonObject u = c.user();
        JsonObject post = visible(c, c.param("id"));
        String content = c.required("content");
        JsonObject reply = new JsonObject();
        reply.addProperty("replyId", c.server.store().newId("reply"));
        reply.addProperty("userId", Store.str(u, "id"));
        reply.addProperty("userName", Store.str(u, "name"));
        reply.addProperty("headImg", Store.str(u, "avatar"));
        reply.addProperty("content", content);
        reply.addProperty("createTime", System.currentTimeMillis());
        String parent = c.param("parentReplyId");
        if (parent != null && !parent.isBlank()) {
            JsonObject to = null;
            for (JsonElement e : post.getAsJsonArray("circleReplies")) {
                if (parent.equals(Store.str(e.getAsJsonObject(), "replyId"))) to = e.getAsJsonObject();
            }
            if (to == null) throw new Call.HttpError(404, "not_found", "评论不存在");
            reply.addProperty("parentReplyId", parent);
            reply.addProperty("replyUserId", Store.str(to, "userId"));
            reply.addProperty("replyUserName", Store.str(to, "userName"));
        }
        post.getAsJsonArray("circleReplies").add(reply);
        return reply;
    }

    /** Praises and comments of others on the user's posts since the user last read the circle. */
    private static Object unread(Call c) {
        String userId = me(c);
        JsonObject read = c.server.store().get("circleReads", userId);
        long since = read == null ? 0 : read.get("readTime").getAsLong();
        int n = 0;
        long latest = -1;
        String headImg = "";
        for (JsonObject post : c.server.store().find(POSTS, p -> userId.equals(Store.str(p, "userId")))) {
            for (String field : new String[] {"likeUsers", "circleReplies"}) {
                for (JsonElement e : post.getAsJsonArray(field)) {
                    JsonObject o = e.getAsJsonObject();
                    long t = o.has("createTime") ? o.get("createTime").getAsLong() : 0;
                    if (userId.equals(Store.str(o, "userId")) || t <= since) continue;
                    n++;
                    if (t > latest) {
                        latest = t;
                        JsonObject who = c.server.store().get("users", Store.str(o, "userId"));
                        headImg = who != null && Store.str(who, "avatar") != null ? Store.str(who, "avatar") : "";
                    }
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("unreadnum", n);
        out.addProperty("headimg", headImg);
        return out;
    }
}
