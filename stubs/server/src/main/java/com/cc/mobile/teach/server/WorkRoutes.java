/*
 * Serves the approval and sign-in paths against the shared Store. Approvals are listed, read and
 * decided through their flows array: waiting picks the first examining step, listing matches the
 * caller against flow steps while reading also lets the applicant in, and examine, open only to
 * the waiting step's user, changes that step (pass sets the next step examining, reject records a
 * reason, transfer inserts a new examining step for another user right after it) before answering
 * in the same shape as the detail path. Listing sorts by createTime, newest first, and pages
 * twenty rows at a time. Sign-in parses latitude and longitude, and when a taskId is given refuses
 * positions whose great-circle distance from the task exceeds its signRange with resultCode 1;
 * otherwise it inserts a signins record and answers resultCode 0 with its id.
 */
package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Paths of the older work modules: approvals (the commands queryExamineApplyByPage,
 * getExamineApplyDetail, examineApply) and sign-in (getSigninTime, userSignIn, /signin/v1/location).
 * Approvals come from the approvals collection {id, spApplyType, createUserId, createTime, detail
 * [{name, value}], flows [{spUserId, spStatus (examining|pass|reject|transfer|todo), spTime,
 * spRejectReason}]}: the first "examining" step is the one waiting, its spUserId may act on it.
 * Sign-ins land in signins {id, userId, time, longitude, latitude, signinAddress, signinPosition,
 * pic, message, taskId}; a taskId names a signTasks record {id, latitude, longitude, signRange
 * (metres)} whose fence the position must lie in.
 */
public final class WorkRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.get("/queryExamineApplyByPage", WorkRoutes::approvals);
        r.get("/getExamineApplyDetail", c -> detail(c, approval(c)));
        r.get("/examineApply", WorkRoutes::examine);
        r.get("/getSigninTime", c -> {
            String me = Store.str(c.user(), "id");
            JsonObject out = new JsonObject();
            out.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
            c.server.store().find("signins", o -> me.equals(Store.str(o, "userId"))).stream()
                    .map(o -> o.get("time").getAsLong()).max(Long::compare)
                    .ifPresent(t -> out.addProperty("lastSigninTime", String.valueOf(t)));
            return out;
        });
        r.get("/userSignIn", WorkRoutes::signIn);
        r.post("/signin/v1/location", WorkRoutes::signIn);
    }

    // ---- approvals ----

    private static JsonArray flows(JsonObject a) {
        return a.getAsJsonArray("flows");
    }

    /** The step waiting for a decision, or null when the approval is decided. */
    private static JsonObject waiting(JsonObject a) {
        for (JsonElement e : flows(a)) {
            if ("examining".equals(Store.str(e.getAsJsonObject(), "spStatus"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** examining: waiting for the user; pass / reject: the user passed / rejected it. */
    private static boolean listed(JsonObject a, String me, String status) {
        if ("examining".equals(status)) {
            JsonObject w = waiting(a);
            return w != null && me.equals(Store.str(w, "spUserId"));
        }
        for (JsonElement e : flows(a)) {
            JsonObject f = e.getAsJsonObject();
            if (me.equals(Store.str(f, "spUserId")) && status.equals(Store.str(f, "spStatus"))) return true;
        }
        return false;
    }

    private static Object approvals(Call c) {
        String me = Store.str(c.user(), "id");
        String status = c.param("spStatus") == null ? "examining" : c.param("spStatus");
        int pageNo = c.param("pageNo") == null ? 1 : Integer.parseInt(c.param("pageNo"));
        int pageSize = 20;
        List<JsonObject> found = c.server.store().find("approvals", a -> listed(a, me, status));
        found.sort(Comparator.comparingLong((JsonObject a) -> a.get("createTime").getAsLong()).reversed());
        JsonArray contents = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
            JsonObject a = found.get(i), row = new JsonObject();
            row.addProperty("spId", Store.str(a, "id"));
            row.addProperty("spApplyType", Store.str(a, "spApplyType"));
            row.addProperty("createUserId", Store.str(a, "createUserId"));
            row.addProperty("createTime", new java.text.SimpleDateFormat("yy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(a.get("createTime").getAsLong())));
            contents.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", found.size());
        out.add("contents", contents);
        return out;
    }

    /** Only the applicant and the people in its flow may read an approval. */
    private static JsonObject approval(Call c) {
        String me = Store.str(c.user(), "id");
        JsonObject a = c.server.store().get("approvals", c.required("spId"));
        if (a == null) throw new Call.HttpError(404, "not_found", "该申请不存在");
        boolean inFlow = me.equals(Store.str(a, "createUserId"));
        for (JsonElement e : flows(a)) inFlow |= me.equals(Store.str(e.getAsJsonObject(), "spUserId"));
        if (!inFlow) throw new Call.HttpError(403, "forbidden", "无权查看该申请");
        return a;
    }

    private static Object detail(Call c, JsonObject a) {
        JsonObject w = waiting(a);
        JsonObject out = new JsonObject();
        out.add("detail", a.get("detail"));
        out.add("examineFlows", flows(a));
        out.addProperty("isExamineUser", w != null && Store.str(c.user(), "id").equals(Store.str(w, "spUserId")));
        JsonObject data = new JsonObject();
        data.addProperty("spId", Store.str(a, "id"));
        data.addProperty("spApplyType", Store.str(a, "spApplyType"));
        data.addProperty("createUserId", Store.str(a, "createUserId"));
        out.add("data", data);
        return out;
    }

    /** pass moves the approval to its next step, reject ends it, transfer hands the step on. */
    private static Object examine(Call c) {
        JsonObject a = approval(c);
        JsonObject w = waiting(a);
        if (w == null || !Store.str(c.user(), "id").equals(Store.str(w, "spUserId"))) {
            throw new Call.HttpError(403, "forbidden", "当前无需您审批");
        }
        String type = c.required("handlerType");
        JsonArray flows = flows(a);
        int at = 0;
        while (flows.get(at).getAsJsonObject() != w) at++;
        w.addProperty("spTime", System.currentTimeMillis());
        switch (type) {
            case "pass":
                w.addProperty("spStatus", "pass");
                if (at + 1 < flows.size()) flows.get(at + 1).getAsJsonObject().addProperty("spStatus", "examining");
                break;
            case "reject":
                w.addProperty("spStatus", "reject");
                w.addProperty("spRejectReason", c.required("rejectReason"));
                break;
            case "transfer": {
                String to = c.required("transferUserId");
                if (c.server.store().get("users", to) == null) throw new Call.HttpError(404, "not_found", "移交人不存在");
                w.addProperty("spStatus", "transfer");
                JsonObject next = new JsonObject();
                next.addProperty("spUserId", to);
                next.addProperty("spStatus", "examining");
                JsonArray copy = new JsonArray();
                for (int i = 0; i < flows.size(); i++) {
                    copy.add(flows.get(i));
                    if (i == at) copy.add(next);
                }
                a.add("flows", copy);
                break;
            }
            default:
                throw new Call.HttpError(400, "invalid_request", "unknown handlerType " + type);
        }
        return detail(c, a);
    }

    // ---- sign-in ----

    /** Keeps the sign-in; a task's fence refuses positions outside it (resultCode "1"). */
    private static Object signIn(Call c) {
        JsonObject u = c.user();
        double lat, lon;
        try {
            lat = Double.parseDouble(c.required("latitude"));
            lon = Double.parseDouble(c.required("longitude"));
        } catch (NumberFormatException e) {
            throw new Call.HttpError(400, "invalid_request", "bad position");
        }
        JsonObject out = new JsonObject();
        String taskId = c.param("taskId");
        if (taskId != null && !taskId.isBlank()) {
            JsonObject task = c.server.store().get("signTasks", taskId);
            if (task == null) throw new Call.HttpError(404, "not_found", "签到任务不存在");
            double d = metres(lat, lon, task.get("latitude").getAsDouble(), task.get("longitude").getAsDouble());
            if (d > task.get("signRange").getAsDouble()) {
                out.addProperty("resultCode", "1");
                out.addProperty("resultMsg", "不在签到范围内，距离" + Math.round(d) + "米");
                return out;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("userId", Store.str(u, "id"));
        s.addProperty("time", System.currentTimeMillis());
        s.addProperty("longitude", lon);
        s.addProperty("latitude", lat);
        for (String f : new String[] {"signinAddress", "signinPosition", "pic", "message", "taskId"}) s.addProperty(f, c.param(f));
        c.server.store().insert("signins", s);
        out.addProperty("resultCode", "0");
        out.addProperty("resultMsg", "签到成功");
        out.addProperty("id", Store.str(s, "id"));
        return out;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }
}
