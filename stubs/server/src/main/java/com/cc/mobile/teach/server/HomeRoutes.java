package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Paths of the main screen, home, apps and search part:
 * <ul>
 * <li>scan: /app/v1/common/qrScan (what a scanned code leads to: a qrLinks {id, code, link} record's
 * link, else the scanned text itself) and the PC sign-in codes /oauth2/qrcode/{uuid} (pcLogins
 * {id = uuid, state waiting|confirmed|expired, userId});</li>
 * <li>apps: /hunnu/v1/csu/ssoSystem/* over portalApps {id, appId, channelName, desc, headImg, appUrl,
 * mobileAppType, groupId, hits} grouped by portalAppGroups {id, name} (/aip/v1/resourcetags), and
 * the signed-in user's follows portalFollows {id, userId, resourcesId, appId, orderBy};</li>
 * <li>portal: /hunnu/v1/portal/ws/* over portalNotices {id, title, content, orgName, releaseUser,
 * releaseTime, scope school|unit, readBy [userIds]} and portalTodos {id, userId, title, flowName,
 * sender, acceptTime, pageUrl, done}, plus indexSearch over apps, users, notices and to-dos;</li>
 * <li>home apps: /app/v1/favorites(/order) over appFavorites {id, userId, appId, orderBy};</li>
 * <li>schedule detail: deleting a calendar event, DELETE /app/v1/schedules/{id}, or one occurrence of a
 * repeating one, POST /app/v1/schedules/{id}?cancelTime (kept in its cancelTimes), in the schedules
 * collection of the meetings part;</li>
 * <li>news: /news/v3 (latest news and the banner pictures), /news/v2/page and
 * /app/v1/news/type/{type}/list over homeNews {id, type news|notice, title, content, author,
 * source, publishTime "yyyy-MM-dd HH:mm", picture}; the last answers it in epoch milliseconds.</li>
 * </ul>
 * The portal answers use the envelope {code, message, messages, result, success, timestamp}.
 */
public final class HomeRoutes implements Routes {

    private static final int TODO_PAGE = 10;
    private static final int COMMON_APPS = 8;

    @Override
    public void register(Router r) {
        r.post("/app/v1/common/qrScan", HomeRoutes::qrScan);
        r.get("/oauth2/qrcode/{uuid}", c -> {
            c.user();
            JsonObject o = pcLogin(c).deepCopy();
            o.addProperty("uuid", Store.str(o, "id"));
            return o;
        });
        r.post("/oauth2/qrcode/{uuid}", HomeRoutes::confirmPcLogin);

        r.get("/aip/v1/resourcetags", c -> {
            JsonArray out = new JsonArray();
            c.server.store().find("portalAppGroups", g -> true).forEach(out::add);
            return out;
        });
        r.get("/hunnu/v1/csu/ssoSystem/queryListByGroup", HomeRoutes::appsByGroup);
        r.get("/hunnu/v1/csu/ssoSystem/queryList", c -> {
            JsonObject result = new JsonObject();
            result.add("allList", apps(c, a -> true));
            return ok(result);
        });
        r.get("/hunnu/v1/csu/ssoSystem/searchResource", c -> {
            String key = c.param("keyWord") == null ? "" : c.param("keyWord").trim();
            return ok(apps(c, a -> !key.isEmpty() && contains(Store.str(a, "channelName"), key)));
        });
        r.get("/hunnu/v1/csu/ssoSystem/followResourceList", HomeRoutes::followed);
        r.get("/hunnu/v1/csu/ssoSystem/followResource", HomeRoutes::follow);
        r.get("/hunnu/v1/csu/ssoSystem/unFollowResource", HomeRoutes::unfollow);
        r.post("/hunnu/v1/csu/ssoSystem/savePx", HomeRoutes::saveOrder);
        r.get("/hunnu/v1/csu/ssoSystem/resourceHit", c -> {
            JsonObject app = app(c, c.required("resourcesId"));
            app.addProperty("hits", num(app, "hits") + 1);
            return ok(app.get("hits"));
        });

        r.get("/app/v1/favorites", c -> {
            JsonArray out = new JsonArray();
            favorites(c).forEach(f -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(f, "appId"));
                o.addProperty("orderBy", num(f, "orderBy"));
                o.addProperty("attention", "1");
                out.add(o);
            });
            return out;
        });
        r.post("/app/v1/favorites", c -> addFavorite(c, c.required("id")));
        r.delete("/app/v1/favorites", c -> {
            String me = Store.str(c.user(), "id"), id = c.required("id");
            if (c.server.store().remove("appFavorites", f -> me.equals(Store.str(f, "userId")) && id.equals(Store.str(f, "appId"))) == 0) {
                throw new Call.HttpError(404, "not_found", "未添加该应用");
            }
            return null;
        });
        r.put("/app/v1/favorites", c -> {
            String me = Store.str(c.user(), "id");
            // The id lists come on the URL as repeated keys (aIds=a&aIds=b), as the app sends lists.
            List<String> removed = c.queryAll("rIds");
            c.server.store().remove("appFavorites", f -> me.equals(Store.str(f, "userId")) && removed.contains(Store.str(f, "appId")));
            List<String> added = c.queryAll("aIds");
            for (String id : added) {
                if (favorites(c).stream().noneMatch(f -> id.equals(Store.str(f, "appId")))) addFavorite(c, id);
            }
            // The added ids come in the order the user left them: that order is kept.
            favorites(c).forEach(f -> {
                int at = added.indexOf(Store.str(f, "appId"));
                if (at >= 0) f.addProperty("orderBy", at);
            });
            return null;
        });
        r.put("/app/v1/favorites/order", c -> {
            if (c.json() == null || !c.json().isJsonArray()) throw new Call.HttpError(400, "invalid_request", "body must be a list of ids");
            int i = 0;
            for (JsonElement e : c.json().getAsJsonArray()) {
                String id = e.getAsString();
                int at = i++;
                favorites(c).stream().filter(f -> id.equals(Store.str(f, "appId"))).forEach(f -> f.addProperty("orderBy", at));
            }
            return null;
        });

        r.delete("/app/v1/schedules/{id}", c -> {
            JsonObject s = schedule(c);
            c.server.store().remove("schedules", x -> x == s);
            return null;
        });
        r.post("/app/v1/schedules/{id}", c -> {
            JsonObject s = schedule(c);
            String at = c.required("cancelTime");
            if (!s.has("cancelTimes")) s.add("cancelTimes", new JsonArray());
            if (!Store.strs(s, "cancelTimes").contains(at)) s.getAsJsonArray("cancelTimes").add(at);
            return s;
        });

        r.get("/hunnu/v1/portal/ws/queryDbsyList", c -> {
            String me = Store.str(c.user(), "id");
            int start = c.param("start") == null ? 0 : Integer.parseInt(c.param("start"));
            List<JsonObject> todos = c.server.store().find("portalTodos",
                    t -> me.equals(Store.str(t, "userId")) && !bool(t, "done"));
            todos.sort(Comparator.comparing((JsonObject t) -> String.valueOf(Store.str(t, "acceptTime"))).reversed());
            JsonArray out = new JsonArray();
            todos.stream().skip(start).limit(TODO_PAGE).forEach(t -> out.add(todoItem(t)));
            JsonObject o = ok(out);
            o.addProperty("total", todos.size());
            return o;
        });
        r.get("/hunnu/v1/portal/ws/queryYbsxList", c -> {
            String me = Store.str(c.user(), "id");
            JsonArray out = new JsonArray();
            c.server.store().find("portalTodos", t -> me.equals(Store.str(t, "userId")) && bool(t, "done"))
                    .forEach(t -> out.add(todoItem(t)));
            return ok(out);
        });
        r.get("/hunnu/v1/portal/ws/querySchoolMsgList", c -> notices(c, n -> "school".equals(Store.str(n, "scope"))));
        r.get("/hunnu/v1/portal/ws/queryUnreadNotifications", c -> {
            String me = Store.str(c.user(), "id");
            return notices(c, n -> "unit".equals(Store.str(n, "scope")) && !Store.strs(n, "readBy").contains(me));
        });
        r.get("/hunnu/v1/portal/ws/queryMsgList", c -> {
            String me = Store.str(c.user(), "id");
            return notices(c, n -> !Store.strs(n, "readBy").contains(me));
        });
        r.get("/hunnu/v1/portal/ws/viewNotice", HomeRoutes::viewNotice);
        r.get("/hunnu/v1/portal/ws/indexSearch", HomeRoutes::search);

        r.get("/news/v3", HomeRoutes::latestNews);
        r.get("/news/v3/pictures/{id}", c -> Call.bytes(200, "image/png", picture(c.param("id"))));
        r.get("/news/v3/pages/{id}", c -> {
            JsonObject n = c.server.store().get("homeNews", c.param("id"));
            if (n == null) throw new Call.HttpError(404, "not_found", "新闻不存在");
            String html = "<html><body><h1>" + Store.str(n, "title") + "</h1>" + Store.str(n, "content") + "</body></html>";
            return Call.bytes(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
        r.get("/news/v2/page", HomeRoutes::newsPage);
        r.get("/app/v1/news/type/{type}/list", HomeRoutes::newsTypeList);
    }

    // ---- scan ----

    /** The link a scanned code leads to; the client sends and reads it URL-encoded. */
    private static Object qrScan(Call c) {
        String scanned = URLDecoder.decode(c.required("link"), StandardCharsets.UTF_8).trim();
        JsonObject mapped = c.server.store().first("qrLinks", q -> scanned.equals(Store.str(q, "code")));
        String link = mapped != null ? Store.str(mapped, "link") : scanned;
        JsonObject o = new JsonObject();
        o.addProperty("link", URLEncoder.encode(link, StandardCharsets.UTF_8));
        return o;
    }

    private static JsonObject pcLogin(Call c) {
        JsonObject code = c.server.store().get("pcLogins", c.param("uuid"));
        if (code == null) throw new Call.HttpError(404, "not_found", "二维码不存在");
        return code;
    }

    /** The signed-in user confirms a waiting PC sign-in code; any other state answers 400. */
    private static Object confirmPcLogin(Call c) {
        JsonObject user = c.user();
        JsonObject code = c.server.store().get("pcLogins", c.param("uuid"));
        if (code == null || !"waiting".equals(Store.str(code, "state"))) {
            throw new Call.HttpError(400, "invalid_grant", "二维码已失效");
        }
        code.addProperty("state", "confirmed");
        code.addProperty("userId", Store.str(user, "id"));
        code.addProperty("confirmTime", System.currentTimeMillis());
        return code;
    }

    // ---- apps ----

    private static JsonObject app(Call c, String id) {
        JsonObject a = c.server.store().get("portalApps", id);
        if (a == null) throw new Call.HttpError(404, "not_found", "应用不存在");
        return a;
    }

    private static JsonObject follow(Call c, String userId, String appId) {
        return c.server.store().first("portalFollows",
                f -> userId.equals(Store.str(f, "userId")) && appId.equals(Store.str(f, "resourcesId")));
    }

    /** An app as the client reads it, with isFollow and the follow's id for the signed-in user. */
    private static JsonObject appItem(Call c, JsonObject app) {
        JsonObject o = app.deepCopy();
        String me = Store.str(c.user(), "id");
        JsonObject f = follow(c, me, Store.str(app, "id"));
        o.addProperty("isFollow", f == null ? "0" : "1");
        o.addProperty("userId", me);
        if (f != null) {
            o.addProperty("userSsoSystemId", Store.str(f, "id"));
            o.addProperty("orderBy", num(f, "orderBy"));
        }
        return o;
    }

    private static JsonArray apps(Call c, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        c.server.store().find("portalApps", test).forEach(a -> out.add(appItem(c, a)));
        return out;
    }

    /** cyyyList: the most used apps (by hits); then one list per group id. */
    private static Object appsByGroup(Call c) {
        Store store = c.server.store();
        JsonObject result = new JsonObject();
        JsonArray common = new JsonArray();
        store.find("portalApps", a -> true).stream()
                .sorted(Comparator.comparingLong((JsonObject a) -> num(a, "hits")).reversed())
                .limit(COMMON_APPS).forEach(a -> common.add(appItem(c, a)));
        result.add("cyyyList", common);
        for (JsonObject g : store.find("portalAppGroups", g -> true)) {
            String id = Store.str(g, "id");
            JsonArray list = apps(c, a -> id.equals(Store.str(a, "groupId")));
            if (list.size() > 0) result.add(id, list);
        }
        return ok(result);
    }

    private static Object followed(Call c) {
        String me = Store.str(c.user(), "id");
        JsonArray out = new JsonArray();
        c.server.store().find("portalFollows", f -> me.equals(Store.str(f, "userId"))).stream()
                .sorted(Comparator.comparingLong(f -> num(f, "orderBy")))
                .forEach(f -> {
                    JsonObject a = c.server.store().get("portalApps", Store.str(f, "resourcesId"));
                    if (a != null) out.add(appItem(c, a));
                });
        return ok(out);
    }

    private static Object follow(Call c) {
        String me = Store.str(c.user(), "id");
        JsonObject app = app(c, c.required("resourcesId"));
        if (follow(c, me, Store.str(app, "id")) != null) return result(false, "已关注该应用");
        long last = c.server.store().find("portalFollows", f -> me.equals(Store.str(f, "userId"))).stream()
                .mapToLong(f -> num(f, "orderBy")).max().orElse(-1);
        JsonObject f = new JsonObject();
        f.addProperty("userId", me);
        f.addProperty("resourcesId", Store.str(app, "id"));
        f.addProperty("appId", Store.str(app, "appId"));
        f.addProperty("orderBy", last + 1);
        c.server.store().insert("portalFollows", f);
        return result(true, "关注成功");
    }

    private static Object unfollow(Call c) {
        String me = Store.str(c.user(), "id");
        String appId = c.required("resourcesId");
        int n = c.server.store().remove("portalFollows",
                f -> me.equals(Store.str(f, "userId")) && appId.equals(Store.str(f, "resourcesId")));
        return n > 0 ? result(true, "取消关注成功") : result(false, "未关注该应用");
    }

    /** Body {list: [{id (the follow's id), orderBy}]}: only the caller's own follows change. */
    private static Object saveOrder(Call c) {
        String me = Store.str(c.user(), "id");
        JsonElement list = c.fields().get("list");
        if (list == null || !list.isJsonArray()) throw new Call.HttpError(400, "invalid_request", "missing parameter list");
        int changed = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject f = c.server.store().get("portalFollows", Store.str(item, "id"));
            if (f == null || !me.equals(Store.str(f, "userId"))) continue;
            f.addProperty("orderBy", Long.parseLong(Store.str(item, "orderBy")));
            changed++;
        }
        return result(changed > 0, changed > 0 ? "排序成功" : "没有可排序的应用");
    }

    /** The caller's own calendar event (the schedules the meetings part keeps). */
    private static JsonObject schedule(Call c) {
        String me = Store.str(c.user(), "id");
        JsonObject s = c.server.store().get("schedules", c.param("id"));
        if (s == null || !me.equals(Store.str(s, "createUserId"))) throw new Call.HttpError(404, "not_found", "日程不存在");
        return s;
    }

    /** The caller's home apps (appFavorites {id, userId, appId, orderBy}), in their order. */
    private static List<JsonObject> favorites(Call c) {
        String me = Store.str(c.user(), "id");
        List<JsonObject> list = c.server.store().find("appFavorites", f -> me.equals(Store.str(f, "userId")));
        list.sort(Comparator.comparingLong(f -> num(f, "orderBy")));
        return list;
    }

    private static Object addFavorite(Call c, String appId) {
        List<JsonObject> mine = favorites(c);
        if (mine.stream().anyMatch(f -> appId.equals(Store.str(f, "appId")))) {
            throw new Call.HttpError(409, "conflict", "已添加该应用");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", Store.str(c.user(), "id"));
        f.addProperty("appId", appId);
        f.addProperty("orderBy", mine.isEmpty() ? 0 : num(mine.get(mine.size() - 1), "orderBy") + 1);
        return c.server.store().insert("appFavorites", f);
    }

    // ---- portal: notices, to-dos, search ----

    private static JsonObject todoItem(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("accept_time", Store.str(t, "acceptTime"));
        o.addProperty("name", Store.str(t, "flowName"));
        o.addProperty("page_url", Store.str(t, "pageUrl"));
        o.addProperty("priority", "1");
        o.addProperty("title_name", Store.str(t, "title"));
        o.addProperty("userName", Store.str(t, "sender"));
        o.addProperty("isOpen", "1");
        return o;
    }

    /** A notice as a list row; its page_url carries the notice id the detail screen asks for. */
    private static JsonObject noticeItem(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("accept_time", Store.str(n, "releaseTime"));
        o.addProperty("name", Store.str(n, "orgName"));
        o.addProperty("page_url", Store.str(n, "id"));
        o.addProperty("priority", "1");
        o.addProperty("title_name", Store.str(n, "title"));
        o.addProperty("userName", Store.str(n, "releaseUser"));
        o.addProperty("isOpen", "0");
        return o;
    }

    private static Object notices(Call c, Predicate<JsonObject> test) {
        c.user();
        JsonArray out = new JsonArray();
        c.server.store().find("portalNotices", test).stream()
                .sorted(Comparator.comparing((JsonObject n) -> String.valueOf(Store.str(n, "releaseTime"))).reversed())
                .forEach(n -> out.add(noticeItem(n)));
        return ok(out);
    }

    /** The notice's detail; reading it marks it read for the caller. */
    private static Object viewNotice(Call c) {
        String me = Store.str(c.user(), "id");
        JsonObject n = c.server.store().get("portalNotices", c.required("noticeId"));
        if (n == null) throw new Call.HttpError(404, "not_found", "通知不存在");
        if (!Store.strs(n, "readBy").contains(me)) {
            if (!n.has("readBy")) n.add("readBy", new JsonArray());
            n.getAsJsonArray("readBy").add(me);
        }
        JsonObject o = new JsonObject();
        o.addProperty("noticeId", Store.str(n, "id"));
        o.addProperty("noticeName", Store.str(n, "title"));
        o.addProperty("noticeContent", Store.str(n, "content"));
        o.addProperty("noticeOrgname", Store.str(n, "orgName"));
        o.addProperty("releaseUsername", Store.str(n, "releaseUser"));
        o.addProperty("noticeState", "1");
        return ok(o);
    }

    /** Apps, people, notices and the caller's open to-dos whose names hold the key word. */
    private static Object search(Call c) {
        String me = Store.str(c.user(), "id");
        String key = c.param("keyWord") == null ? "" : c.param("keyWord").trim();
        if (key.isEmpty()) {
            JsonObject o = result(false, "请输入搜索内容");
            o.add("result", null);
            return o;
        }
        Store store = c.server.store();
        JsonObject result = new JsonObject();
        result.add("app", apps(c, a -> contains(Store.str(a, "channelName"), key)));
        JsonArray friends = new JsonArray();
        for (JsonObject u : store.find("users", u -> contains(Store.str(u, "name"), key)
                || key.equals(Store.str(u, "workno")) || key.equals(Store.str(u, "phone")))) {
            JsonObject f = new JsonObject();
            for (String k : new String[]{"id", "name", "avatar", "phone", "workno"}) f.addProperty(k, Store.str(u, k));
            f.add("orgIds", u.has("orgIds") ? u.get("orgIds") : new JsonArray());
            friends.add(f);
        }
        result.add("friend", friends);
        JsonArray notices = new JsonArray();
        store.find("portalNotices", n -> contains(Store.str(n, "title"), key)).forEach(n -> notices.add(noticeItem(n)));
        result.add("notice", notices);
        JsonArray todos = new JsonArray();
        store.find("portalTodos", t -> me.equals(Store.str(t, "userId")) && !bool(t, "done")
                && contains(Store.str(t, "title"), key)).forEach(t -> todos.add(todoItem(t)));
        result.add("toDo", todos);
        return ok(result);
    }

    // ---- news ----

    private static List<JsonObject> news(Call c, String type) {
        List<JsonObject> list = c.server.store().find("homeNews", n -> type.equals(Store.str(n, "type")));
        list.sort(Comparator.comparing((JsonObject n) -> String.valueOf(Store.str(n, "publishTime"))).reversed());
        return list;
    }

    private static String pictureUrl(Call c, JsonObject n) {
        return Store.str(n, "picture") == null ? null : c.baseUrl() + "/news/v3/pictures/" + Store.str(n, "id");
    }

    private static JsonObject newsItem(Call c, JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("newsId", Store.str(n, "id"));
        o.addProperty("title", Store.str(n, "title"));
        o.addProperty("author", Store.str(n, "author"));
        o.addProperty("source", Store.str(n, "source"));
        o.addProperty("publish_time", Store.str(n, "publishTime"));
        o.addProperty("picUrl", pictureUrl(c, n));
        o.addProperty("url", c.baseUrl() + "/news/v3/pages/" + Store.str(n, "id"));
        return o;
    }

    /** The five latest news and the pictures of the news that have one (the home banner). */
    private static Object latestNews(Call c) {
        JsonArray news = new JsonArray();
        JsonArray pictures = new JsonArray();
        for (JsonObject n : news(c, "news")) {
            if (news.size() < 5) news.add(newsItem(c, n));
            if (pictureUrl(c, n) != null) {
                JsonObject p = new JsonObject();
                p.addProperty("picUrl", pictureUrl(c, n));
                pictures.add(p);
            }
        }
        JsonObject o = new JsonObject();
        o.add("news", news);
        o.add("picture", pictures);
        return o;
    }

    /** A page (page from 1, rows a page) of the news; type 0 is the news list. */
    private static Object newsPage(Call c) {
        int page = Math.max(1, intParam(c, "page", 1)), rows = Math.max(1, intParam(c, "rows", 10));
        List<JsonObject> all = news(c, "0".equals(c.param("type")) || c.param("type") == null ? "news" : "notice");
        JsonObject o = pageOf(all.size(), page, rows);
        JsonArray contents = new JsonArray();
        all.stream().skip((long) (page - 1) * rows).limit(rows).forEach(n -> contents.add(newsItem(c, n)));
        o.add("contents", contents);
        return o;
    }

    /** A page (pageIndex from 1, pageSize a page) of the news or notices. */
    private static Object newsTypeList(Call c) {
        String type = c.param("type");
        if (!"news".equals(type) && !"notice".equals(type)) throw new Call.HttpError(404, "not_found", "unknown news type " + type);
        int page = Math.max(1, intParam(c, "pageIndex", 1)), rows = Math.max(1, intParam(c, "pageSize", 10));
        List<JsonObject> all = news(c, type);
        JsonObject o = pageOf(all.size(), page, rows);
        JsonArray contents = new JsonArray();
        all.stream().skip((long) (page - 1) * rows).limit(rows).forEach(n -> {
            JsonObject x = new JsonObject();
            x.addProperty("id", Store.str(n, "id"));
            x.addProperty("title", Store.str(n, "title"));
            x.addProperty("content", Store.str(n, "content"));
            x.addProperty("type", type);
            x.addProperty("publishTime", millis(Store.str(n, "publishTime")));
            x.addProperty("createTime", millis(Store.str(n, "publishTime")));
            x.addProperty("cover", pictureUrl(c, n));
            x.addProperty("link", c.baseUrl() + "/news/v3/pages/" + Store.str(n, "id"));
            x.addProperty("status", "1");
            contents.add(x);
        });
        o.add("contents", contents);
        return o;
    }

    /** A "yyyy-MM-dd HH:mm" time as epoch milliseconds, the form the app reads these lists' dates in. */
    private static long millis(String time) {
        return LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject pageOf(int total, int page, int rows) {
        JsonObject o = new JsonObject();
        o.addProperty("pageIndex", page);
        o.addProperty("pageSize", rows);
        o.addProperty("total", total);
        o.addProperty("totalPage", (total + rows - 1) / rows);
        return o;
    }

    /** A small picture for a news item: one solid colour computed from its id. */
    private static byte[] picture(String id) throws Exception {
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = (id == null ? 0 : id.hashCode()) & 0xFFFFFF;
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    private static JsonObject ok(Object result) {
        JsonObject o = result(true, "success");
        o.add("result", result instanceof JsonElement e ? e : new com.google.gson.Gson().toJsonTree(result));
        return o;
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", success ? 200 : 400);
        o.addProperty("message", message);
        o.add("messages", null);
        o.addProperty("success", success);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    private static boolean bool(JsonObject o, String field) {
        return "true".equals(Store.str(o, field));
    }

    private static long num(JsonObject o, String field) {
        String v = Store.str(o, field);
        return v == null ? 0 : (long) Double.parseDouble(v);
    }

    private static int intParam(Call c, String name, int dflt) {
        try {
            return c.param(name) == null ? dflt : Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            throw new Call.HttpError(400, "invalid_request", "bad number " + name);
        }
    }
}
