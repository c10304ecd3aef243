package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Paths of the meetings and schedules part: meeting rooms and their bookings
 * (/eamp/v1/officemeeting/...), the dictionaries the forms read (/udp/v1/dictionaries) and the
 * calendar events (/app/v1/schedules...). Answered from the meetingRooms {id, meetingRoomName,
 * meetingRoomSite, meetingRoomCapacity}, meetings {id, meetingTheme, meetingDate (yyyy-MM-dd),
 * meetingStartTime, meetingEndTime (yyyy-MM-dd HH:mm:ss), meetingRoomId, applicantId, meetingUserList [{meetingUserId}], checkIns
 * [userId], ...}, dictionaries {id (the code), options [{name, value}]} and schedules {id,
 * createUserId, content, startTime, remind, repeatMode} collections. Times are in this machine's
 * zone.
 */
public final class MeetingRoutes implements Routes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    @Override
    public void register(Router r) {
        r.get("/eamp/v1/officemeeting/join", c -> list(c, joined(c)));
        r.get("/eamp/v1/officemeeting/apply", c -> list(c, applied(c)));
        r.get("/eamp/v1/officemeeting/joindate", c -> dates(joined(c)));
        r.get("/eamp/v1/officemeeting/applydate", c -> dates(applied(c)));
        r.get("/eamp/v1/officemeeting/currentdate", c -> dates(c.server.store().find("meetings", m -> true)));
        r.get("/eamp/v1/officemeeting/room/list", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject room : c.server.store().find("meetingRooms", o -> true)) out.add(room(room));
            return out;
        });
        r.get("/eamp/v1/officemeeting/room/lists", MeetingRoutes::roomBookings);
        r.post("/eamp/v1/officemeeting/apply", MeetingRoutes::apply);
        r.put("/eamp/v1/officemeeting", MeetingRoutes::update);
        r.put("/eamp/v1/officemeeting/checkin/{id}", c -> {
            JsonObject m = meeting(c, c.param("id"));
            String me = Store.str(c.user(), "id");
            if (!userIds(m).contains(me)) throw new Call.HttpError(403, "forbidden", "不是本会议的参会人");
            if (!Store.strs(m, "checkIns").contains(me)) {
                if (!m.has("checkIns")) m.add("checkIns", new JsonArray());
                m.getAsJsonArray("checkIns").add(me);
            }
            return true;
        });
        r.get("/eamp/v1/officemeeting/{id}", c -> detail(c, meeting(c, c.param("id"))));
        r.get("/udp/v1/dictionaries", c -> {
            JsonObject out = new JsonObject();
            for (String code : c.queryAll("code")) {
                JsonObject d = c.server.store().get("dictionaries", code);
                if (d == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("code", code);
                o.add("options", d.get("options"));
                out.add(code, o);
            }
            return out;
        });
        r.post("/app/v1/schedules", MeetingRoutes::addSchedule);
        r.get("/app/v1/schedules/daystatus", MeetingRoutes::dayStatus);
        r.get("/app/v1/schedules/day/{day}", c -> {
            LocalDate day;
            try {
                day = LocalDate.parse(c.param("day"), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (DateTimeParseException e) {
                throw new Call.HttpError(400, "invalid_request", "日期格式错误");
            }
            long from = millis(day.atStartOfDay()), to = millis(day.plusDays(1).atStartOfDay());
            JsonArray out = new JsonArray();
            for (JsonObject s : schedules(c)) {
                long t = s.get("startTime").getAsLong();
                if (t >= from && t < to) out.add(s);
            }
            return out;
        });
    }

    // ---- meetings ----

    private static List<JsonObject> joined(Call c) {
        String me = Store.str(c.user(), "id");
        return c.server.store().find("meetings", m -> userIds(m).contains(me));
    }

    private static List<JsonObject> applied(Call c) {
        String me = Store.str(c.user(), "id");
        return c.server.store().find("meetings", m -> me.equals(Store.str(m, "applicantId")));
    }

    private static List<String> userIds(JsonObject m) {
        List<String> out = new ArrayList<>();
        JsonElement users = m.get("meetingUserList");
        if (users != null && users.isJsonArray()) {
            for (JsonElement u : users.getAsJsonArray()) out.add(Store.str(u.getAsJsonObject(), "meetingUserId"));
        }
        return out;
    }

    /** One page of the meetings on the cond's meetingDate (all dates when it has none), by start time. */
    private static Object list(Call c, List<JsonObject> meetings) {
        String date = cond(c).has("meetingDate") ? cond(c).get("meetingDate").getAsString() : null;
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject m : meetings) if (date == null || date.equals(Store.str(m, "meetingDate"))) shown.add(m);
        shown.sort((a, b) -> Long.compare(at(a, "meetingStartTime"), at(b, "meetingStartTime")));
        int index = c.param("pageIndex") == null ? 1 : Integer.parseInt(c.param("pageIndex"));
        int size = c.param("pageSize") == null ? 20 : Integer.parseInt(c.param("pageSize"));
        String me = Store.str(c.user(), "id");
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(index * size, shown.size()); i++) {
            JsonObject m = shown.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("meetingId", Store.str(m, "id"));
            row.addProperty("meetingTheme", Store.str(m, "meetingTheme"));
            row.addProperty("meetingTime", Store.str(m, "meetingDate") + " " + hm(m, "meetingStartTime") + "-" + hm(m, "meetingEndTime"));
            JsonObject room = c.server.store().get("meetingRooms", Store.str(m, "meetingRoomId"));
            row.addProperty("meetingRoomSite", Store.str(room, "meetingRoomSite"));
            row.addProperty("meetingRoomName", Store.str(m, "meetingRoomName"));
            row.addProperty("status", status(m));
            row.addProperty("joinMeetingStatus", "1");
            row.addProperty("checkInResult", Store.strs(m, "checkIns").contains(me) ? "1" : "0");
            page.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("pageIndex", index);
        out.addProperty("pageSize", size);
        out.addProperty("totalCount", shown.size());
        out.add("contents", page);
        return out;
    }

    /** 1 not begun, 2 going on, 3 over. */
    private static String status(JsonObject m) {
        long now = System.currentTimeMillis();
        return now < at(m, "meetingStartTime") ? "1" : now < at(m, "meetingEndTime") ? "2" : "3";
    }

    /** The distinct days of the meetings, as epoch ms of their midnight. */
    private static Object dates(List<JsonObject> meetings) {
        TreeSet<String> days = new TreeSet<>();
        for (JsonObject m : meetings) days.add(Store.str(m, "meetingDate"));
        JsonArray contents = new JsonArray();
        for (String d : days) {
            JsonObject o = new JsonObject();
            o.addProperty("meetingDate", millis(LocalDate.parse(d, DAY).atStartOfDay()));
            contents.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("contents", contents);
        return out;
    }

    /** Each room (or the cond's meetingRoom) with its meetings on the cond's meetingDate. */
    private static Object roomBookings(Call c) {
        JsonObject cond = cond(c);
        String date = cond.has("meetingDate") ? cond.get("meetingDate").getAsString() : LocalDate.now().format(DAY);
        String only = cond.has("meetingRoom") ? cond.get("meetingRoom").getAsString() : null;
        JsonArray out = new JsonArray();
        for (JsonObject room : c.server.store().find("meetingRooms", o -> only == null || only.equals(Store.str(o, "id")))) {
            String roomId = Store.str(room, "id");
            JsonObject o = new JsonObject();
            o.addProperty("meetingRoomId", roomId);
            o.addProperty("meetingRoomName", Store.str(room, "meetingRoomName"));
            JsonArray booked = new JsonArray();
            for (JsonObject m : c.server.store().find("meetings", m -> roomId.equals(Store.str(m, "meetingRoomId"))
                    && date.equals(Store.str(m, "meetingDate")))) {
                JsonObject b = new JsonObject();
                b.addProperty("meetingStartTime", at(m, "meetingStartTime"));
                b.addProperty("meetingEndTime", at(m, "meetingEndTime"));
                b.addProperty("meetingRoomId", roomId);
                b.addProperty("meetingRoomName", Store.str(m, "meetingRoomName"));
                b.addProperty("meetingTheme", Store.str(m, "meetingTheme"));
                b.addProperty("meetingSponsorName", Store.str(m, "applicantName"));
                booked.add(b);
            }
            o.add("meetingList", booked);
            out.add(o);
        }
        return out;
    }

    private static Object apply(Call c) {
        JsonObject me = c.user();
        JsonObject m = new JsonObject();
        fill(c, m);
        m.addProperty("applicantId", Store.str(me, "id"));
        m.addProperty("applicantName", Store.str(me, "name"));
        c.server.store().insert("meetings", m);
        return true;
    }

    private static Object update(Call c) {
        JsonObject m = meeting(c, c.required("meetingId"));
        if (!Store.str(c.user(), "id").equals(Store.str(m, "applicantId"))) {
            throw new Call.HttpError(403, "forbidden", "只有申请人可以修改会议");
        }
        fill(c, m);
        return true;
    }

    /** Checks the form and writes it into the meeting: theme, day, room and time are required; the slot must be free. */
    private static void fill(Call c, JsonObject m) {
        String theme = c.required("meetingTheme");
        if (blank(c.param("meetingStartTime")) || blank(c.param("meetingEndTime"))) {
            throw new Call.HttpError(400, "invalid_request", "请选择会议时间");
        }
        LocalDate day;
        LocalDateTime start, end;
        try {
            day = LocalDate.parse(c.required("meetingDate"), DAY);
            start = LocalDateTime.parse(c.required("meetingStartTime"), TIME);
            end = LocalDateTime.parse(c.required("meetingEndTime"), TIME);
        } catch (DateTimeParseException e) {
            throw new Call.HttpError(400, "invalid_request", "会议时间格式错误");
        }
        if (!end.isAfter(start) || !start.toLocalDate().equals(day)) {
            throw new Call.HttpError(400, "invalid_request", "会议时间不正确");
        }
        String roomId = c.required("meetingRoomId");
        JsonObject room = c.server.store().get("meetingRooms", roomId);
        if (room == null) throw new Call.HttpError(404, "not_found", "会议室不存在");
        JsonElement users = c.fields().get("meetingUserList");
        if (users == null || !users.isJsonArray() || users.getAsJsonArray().size() == 0) {
            throw new Call.HttpError(400, "invalid_request", "请选择参会人");
        }
        long s = millis(start), e = millis(end);
        String id = Store.str(m, "id");
        if (!c.server.store().find("meetings", o -> roomId.equals(Store.str(o, "meetingRoomId")) && !Store.str(o, "id").equals(id)
                && at(o, "meetingStartTime") < e && s < at(o, "meetingEndTime")).isEmpty()) {
            throw new Call.HttpError(409, "conflict", "该时间段会议室已被预定");
        }
        m.addProperty("meetingTheme", theme);
        m.addProperty("meetingDate", day.format(DAY));
        m.addProperty("meetingStartTime", start.format(TIME));
        m.addProperty("meetingEndTime", end.format(TIME));
        m.addProperty("meetingRoomId", roomId);
        m.addProperty("meetingRoomName", Store.str(room, "meetingRoomName"));
        for (String f : new String[]{"workLevel", "meetingContent", "otherRequest", "isLaySlogan", "sloganContent"}) {
            m.addProperty(f, c.param(f) == null ? "" : c.param(f));
        }
        JsonArray list = new JsonArray();
        for (JsonElement u : users.getAsJsonArray()) {
            String userId = Store.str(u.getAsJsonObject(), "meetingUserId");
            JsonObject user = c.server.store().get("users", userId);
            JsonObject o = new JsonObject();
            o.addProperty("meetingUserId", userId);
            o.addProperty("meetingUserName", user != null ? Store.str(user, "name") : Store.str(u.getAsJsonObject(), "meetingUserName"));
            list.add(o);
        }
        m.add("meetingUserList", list);
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static JsonObject detail(Call c, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("meetingId", Store.str(m, "id"));
        o.addProperty("meetingTheme", Store.str(m, "meetingTheme"));
        o.addProperty("meetingDate", at(m, "meetingStartTime"));
        o.addProperty("meetingStartTime", String.valueOf(at(m, "meetingStartTime")));
        o.addProperty("meetingEndTime", String.valueOf(at(m, "meetingEndTime")));
        o.addProperty("meetingRoomId", Store.str(m, "meetingRoomId"));
        o.addProperty("meetingRoomName", Store.str(m, "meetingRoomName"));
        o.addProperty("meetingSponsorName", Store.str(m, "applicantName"));
        for (String f : new String[]{"meetingContent", "otherRequest", "isLaySlogan", "sloganContent", "workLevel"}) {
            o.addProperty(f, Store.str(m, f));
        }
        JsonArray users = new JsonArray();
        for (String id : userIds(m)) {
            JsonObject user = c.server.store().get("users", id);
            JsonObject u = new JsonObject();
            u.addProperty("meetingUserId", id);
            u.addProperty("meetingUserName", Store.str(user, "name"));
            u.addProperty("phoneNumber", Store.str(user, "phone"));
            u.addProperty("avatar", Store.str(user, "avatar"));
            users.add(u);
        }
        o.add("meetingUserList", users);
        return o;
    }

    private static JsonObject meeting(Call c, String id) {
        JsonObject m = c.server.store().get("meetings", id);
        if (m == null) throw new Call.HttpError(404, "not_found", "会议不存在");
        return m;
    }

    private static JsonObject cond(Call c) {
        String cond = c.param("cond");
        if (cond == null || cond.isBlank()) return new JsonObject();
        try {
            return JsonParser.parseString(cond).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Call.HttpError(400, "invalid_request", "cond is not a JSON object");
        }
    }

    private static String hm(JsonObject m, String field) {
        return LocalDateTime.parse(Store.str(m, field), TIME).format(HM);
    }

    /** A "yyyy-MM-dd HH:mm:ss" field of a meeting as epoch ms. */
    private static long at(JsonObject m, String field) {
        return millis(LocalDateTime.parse(Store.str(m, field), TIME));
    }

    private static long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- schedules ----

    private static List<JsonObject> schedules(Call c) {
        String me = Store.str(c.user(), "id");
        return c.server.store().find("schedules", s -> me.equals(Store.str(s, "createUserId")));
    }

    private static Object addSchedule(Call c) {
        String me = Store.str(c.user(), "id");
        String content = c.required("content");
        long start;
        try {
            start = Long.parseLong(c.required("startTime"));
        } catch (NumberFormatException e) {
            throw new Call.HttpError(400, "invalid_request", "开始时间格式错误");
        }
        for (String code : new String[]{"remind", "repeatMode"}) {
            String value = c.required(code);
            JsonObject dict = c.server.store().get("dictionaries", "schedules_" + code);
            boolean known = false;
            if (dict != null) for (JsonElement o : dict.getAsJsonArray("options")) known |= value.equals(Store.str(o.getAsJsonObject(), "value"));
            if (!known) throw new Call.HttpError(400, "invalid_request", "未知的" + code);
        }
        JsonObject s = new JsonObject();
        s.addProperty("createUserId", me);
        s.addProperty("content", content);
        s.addProperty("startTime", start);
        s.addProperty("remind", Integer.parseInt(c.param("remind")));
        s.addProperty("repeatMode", c.param("repeatMode"));
        s.addProperty("status", "0");
        s.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        return c.server.store().insert("schedules", s);
    }

    /** For each day from startTime to endTime: "1" when the user has an event that day, else "0". */
    private static Object dayStatus(Call c) {
        long from, to;
        try {
            from = Long.parseLong(c.required("startTime"));
            to = Long.parseLong(c.required("endTime"));
        } catch (NumberFormatException e) {
            throw new Call.HttpError(400, "invalid_request", "时间格式错误");
        }
        List<JsonObject> mine = schedules(c);
        JsonArray days = new JsonArray();
        LocalDate day = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(from), ZoneId.systemDefault()).toLocalDate();
        for (; millis(day.atStartOfDay()) <= to; day = day.plusDays(1)) {
            long a = millis(day.atStartOfDay()), b = millis(day.plusDays(1).atStartOfDay());
            boolean any = mine.stream().anyMatch(s -> s.get("startTime").getAsLong() >= a && s.get("startTime").getAsLong() < b);
            days.add(any ? "1" : "0");
        }
        JsonObject out = new JsonObject();
        out.addProperty("daySize", days.size());
        out.add("schedules", days);
        return out;
    }

    private static JsonObject room(JsonObject room) {
        JsonObject o = new JsonObject();
        o.addProperty("meetingRoomId", Store.str(room, "id"));
        for (String f : new String[]{"meetingRoomName", "meetingRoomSite", "meetingRoomCapacity"}) o.addProperty(f, Store.str(room, f));
        o.addProperty("status", "1");
        return o;
    }
}
