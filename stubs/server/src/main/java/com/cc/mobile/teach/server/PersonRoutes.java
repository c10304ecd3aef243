package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;

/**
 * Account paths of the login screens and the "me" tab: SMS codes for binding a phone, resetting a
 * password, registering and appealing; registering a new account; phone binding; password check,
 * change and reset; the avatar; the third-party account records; feedback and suggestions. Every
 * answer is read from or written to the users of the data. (The user's contact card and the image
 * bucket are ImRoutes' and LogisticsRoutes'.)
 */
public final class PersonRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.get("/hunnu/v1/sys/user/sendSms", c -> sendCode(c, "mobileNumber", false, "message"));
        r.get("/hunnu/v1/sys/user/bindPhone", PersonRoutes::bindPhone);
        r.get("/hunnu/v1/module/password/sendSms", c -> sendCode(c, "mobileNumber", true, "message"));
        r.post("/hunnu/v1/module/password/resetPassword", c -> resetPassword(c, "mobileNumber", "newPWDOne", "randCode"));
        r.get("/hunnu/v1/appeal/sendCode", c -> sendCode(c, "phone", true, "msg"));
        r.post("/hunnu/v1/appeal/submitAppeal", PersonRoutes::appeal);
        r.post("/hunnu/v1/module/password/updatePassword", c -> changePassword(c, "oldPWD", "newPWD"));
        r.post("/app/v1/eamppasswords/check", c -> {
            if (!Objects.equals(c.param("password"), Store.str(c.user(), "password"))) {
                throw new Call.HttpError(400, "invalid_password", "原密码错误");
            }
            return result(true, "message", "密码正确");
        });
        r.post("/app/v1/eamppasswords/modify", c -> {
            JsonObject o = changePassword(c, "oldPwd", "newPwd");
            if (!o.get("success").getAsBoolean()) throw new Call.HttpError(400, "invalid_password", "原密码错误");
            return o;
        });
        r.post("/uop/v1/users/{userId}", PersonRoutes::avatar);
        r.get("/hunnu/v1/common/thirdPartyAccount/getBindInfo", PersonRoutes::bindInfo);
        r.get("/hunnu/v1/common/thirdPartyAccount/userUnbind", PersonRoutes::unbind);
        r.post("/hunnu/v1/common/thirdPartyAccount/add", PersonRoutes::addThirdParty);
        r.post("/app/v1/common/smsvcode/{phone}/type/{type}", c -> {
            // modifyPhone: a number no other user has. modifyPwd: RegisterActivity asks it both to
            // reset a password (the reset then needs a user's number) and to register a new number.
            JsonObject o = sendCode(c, "phone", "modifyPhone".equals(c.param("type")) ? Boolean.FALSE : null, "message");
            if (!o.get("success").getAsBoolean()) throw new Call.HttpError(400, "invalid_phone", Store.str(o, "message"));
            return o;
        });
        r.get("/newUserRegister", PersonRoutes::register);
        r.post("/app/v1/users/modifyPwd", c -> {
            JsonObject o = resetPassword(c, "phone", "newPwd", "vcode");
            if (!o.get("success").getAsBoolean()) throw new Call.HttpError(400, "invalid_code", Store.str(o, "message"));
            return o;
        });
        r.post("/app/v1/users/loginModifyPwd", c -> {
            JsonObject o = changePassword(c, "oldPwd", "newPwd");
            if (!o.get("success").getAsBoolean()) throw new Call.HttpError(400, "invalid_password", "原密码错误");
            return o;
        });
        r.post("/app/v1/sdusers/phone/{phone}/updata", c -> {
            JsonObject o = bindPhone(c, c.param("phone"), c.param("vCode"));
            if (!o.get("success").getAsBoolean()) throw new Call.HttpError(400, "invalid_code", Store.str(o, "message"));
            return o;
        });
        r.post("/app/v1/feedback", PersonRoutes::addFeedback);
        r.get("/app/v1/feedback", PersonRoutes::feedbacks);
        r.get("/app/v1/feedback/{id}", PersonRoutes::feedback);
    }

    private static JsonObject result(boolean success, String messageKey, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty(messageKey, message);
        return o;
    }

    private static JsonObject userByPhone(Call c, String phone) {
        return phone == null || phone.isBlank() ? null
                : c.server.store().first("users", u -> phone.equals(Store.str(u, "phone")));
    }

    /**
     * Sends a code to the phone. known true: the phone must be a user's (reset, appeal); false: it
     * must be no other user's (binding a new phone); null: any number.
     */
    private static JsonObject sendCode(Call c, String phoneParam, Boolean known, String messageKey) {
        String phone = c.required(phoneParam);
        if (!phone.matches("\\d{11}")) return result(false, messageKey, "手机号码格式不正确");
        JsonObject owner = userByPhone(c, phone);
        if (Boolean.TRUE.equals(known) && owner == null) return result(false, messageKey, "该手机号未注册");
        if (Boolean.FALSE.equals(known) && owner != null && owner != c.userOrNull()) return result(false, messageKey, "该手机号已被其他账号绑定");
        c.server.auth().sendSmsCode(phone);
        return result(true, messageKey, "验证码已发送");
    }

    private static Object bindPhone(Call c) {
        return bindPhone(c, c.required("mobileNumber"), c.param("code"));
    }

    private static JsonObject bindPhone(Call c, String phone, String code) {
        JsonObject me = c.user();
        JsonObject owner = userByPhone(c, phone);
        if (owner != null && owner != me) return result(false, "message", "该手机号已被其他账号绑定");
        if (code == null || !c.server.auth().useSmsCode(phone, code)) return result(false, "message", "验证码错误或已过期");
        me.addProperty("phone", phone);
        return result(true, "message", "绑定成功");
    }

    /**
     * RegisterActivity's new account (usermob, password: MD5 of the password + "MobileEMP", vCode):
     * a user with that phone as account, keeping the hash it was given.
     */
    private static Object register(Call c) {
        String phone = c.required("usermob");
        String hash = c.required("password");
        if (userByPhone(c, phone) != null) throw new Call.HttpError(409, "conflict", "该手机号已注册");
        if (!c.server.auth().useSmsCode(phone, String.valueOf(c.param("vCode")))) {
            throw new Call.HttpError(400, "invalid_code", "验证码错误或已过期");
        }
        JsonObject u = new JsonObject();
        u.addProperty("account", phone);
        u.addProperty("phone", phone);
        u.addProperty("passwordMd5", hash);
        return c.server.auth().profile(c.server.store().insert("users", u));
    }

    private static JsonObject resetPassword(Call c, String phoneParam, String pwdParam, String codeParam) {
        String phone = c.required(phoneParam);
        String pwd = c.required(pwdParam);
        JsonObject user = userByPhone(c, phone);
        if (user == null) return result(false, "message", "该手机号未注册");
        if (!c.server.auth().useSmsCode(phone, String.valueOf(c.param(codeParam)))) {
            return result(false, "message", "验证码错误或已过期");
        }
        user.addProperty("password", pwd);
        return result(true, "message", "密码已重置");
    }

    private static JsonObject changePassword(Call c, String oldParam, String newParam) {
        JsonObject me = c.user();
        if (!Objects.equals(c.param(oldParam), Store.str(me, "password"))) return result(false, "message", "原密码错误");
        me.addProperty("password", c.required(newParam));
        return result(true, "message", "密码已修改");
    }

    /** Body: appealUserid, appealUsername, appealUserIcard, appealUserPhone, code, icardImg, ocardImg. */
    private static Object appeal(Call c) {
        String phone = c.required("appealUserPhone");
        if (!c.server.auth().useSmsCode(phone, String.valueOf(c.param("code")))) {
            return result(false, "msg", "验证码错误或已过期");
        }
        JsonObject a = new JsonObject();
        for (String k : List.of("appealUserid", "appealUsername", "appealUserIcard", "appealUserPhone", "icardImg", "ocardImg")) {
            a.addProperty(k, c.param(k));
        }
        a.addProperty("state", "0");
        a.addProperty("createTime", System.currentTimeMillis());
        c.server.store().insert("appeals", a);
        JsonObject o = result(true, "msg", "申诉已提交");
        o.addProperty("appealId", Store.str(a, "id"));
        return o;
    }

    private static Object avatar(Call c) {
        JsonObject me = c.user();
        if (!Objects.equals(c.param("userId"), Store.str(me, "id"))) throw new Call.HttpError(403, "forbidden", "只能修改自己的头像");
        me.addProperty("avatar", c.required("avatar"));
        return c.server.auth().profile(me);
    }

    private static List<JsonObject> myBindings(Call c, String authType) {
        String me = Store.str(c.user(), "id");
        return c.server.store().find("bindings", b -> me.equals(Store.str(b, "userId"))
                && (authType == null || authType.equals(Store.str(b, "authType"))));
    }

    private static Object bindInfo(Call c) {
        JsonArray list = new JsonArray();
        myBindings(c, c.required("authType")).forEach(list::add);
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("success", true);
        o.addProperty("message", "");
        o.add("result", list);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    private static Object unbind(Call c) {
        String id = c.required("unionid");
        List<JsonObject> mine = myBindings(c, c.required("authType"));
        int n = c.server.store().remove("bindings", b -> mine.contains(b)
                && (id.equals(Store.str(b, "unionid")) || id.equals(Store.str(b, "openId"))));
        if (n == 0) throw new Call.HttpError(404, "not_found", "没有该绑定");
        return null; // the app reads this answer as text (InternetUtil.subject(.., String)): no body
    }

    /** Completes the user's binding of the type with the third party's own openId and avatar. */
    private static Object addThirdParty(Call c) {
        String userId = c.required("userId");
        String type = c.required("authType");
        String unionid = c.required("unionid");
        JsonObject b = c.server.store().first("bindings", x -> userId.equals(Store.str(x, "userId"))
                && type.equals(Store.str(x, "authType"))
                && (unionid.equals(Store.str(x, "openId")) || unionid.equals(Store.str(x, "unionid"))));
        if (b == null) throw new Call.HttpError(404, "not_found", "没有该绑定");
        b.addProperty("unionid", unionid);
        b.addProperty("openId", c.param("openId"));
        b.addProperty("avatar", c.param("avatar"));
        b.addProperty("bindSource", c.param("bindSource"));
        b.addProperty("state", c.param("state"));
        return b;
    }

    /** A feedback (title, content, feedbackType, feedbackSys, picture) or a suggestion (feedbackInfo, ...). */
    private static Object addFeedback(Call c) {
        JsonObject me = c.user();
        JsonObject f = new JsonObject();
        String content = c.param("content") != null ? c.param("content") : c.param("feedbackInfo");
        if (content == null || content.isBlank()) throw new Call.HttpError(400, "invalid_request", "反馈内容不能为空");
        String id = c.server.store().newId("feedback");
        f.addProperty("id", id);
        f.addProperty("feedbackId", id);
        f.addProperty("content", content);
        f.addProperty("title", c.param("title") != null ? c.param("title") : c.param("feedbackTypeName"));
        f.addProperty("feedbackType", c.param("feedbackType") != null ? c.param("feedbackType") : c.param("feedbackTypeCode"));
        f.addProperty("feedbackSys", c.param("feedbackSys"));
        f.addProperty("picture", c.param("picture"));
        f.addProperty("terminalId", c.param("terminalId"));
        f.addProperty("appVersion", c.param("appVersion"));
        f.addProperty("createUserId", Store.str(me, "id"));
        f.addProperty("createUserName", Store.str(me, "name"));
        f.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        f.addProperty("status", "0");
        c.server.store().insert("feedbacks", f);
        return null;
    }

    /** The signed-in user's feedback, newest first, one page (pageIndex from 1). */
    private static Object feedbacks(Call c) {
        String me = Store.str(c.user(), "id");
        List<JsonObject> mine = c.server.store().find("feedbacks", f -> me.equals(Store.str(f, "createUserId")));
        mine.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "createTime")), Long.parseLong(Store.str(a, "createTime"))));
        int size = c.param("pageSize") != null ? Integer.parseInt(c.param("pageSize")) : 10;
        int page = c.param("pageIndex") != null ? Math.max(1, Integer.parseInt(c.param("pageIndex"))) : 1;
        JsonArray contents = new JsonArray();
        mine.stream().skip((long) (page - 1) * size).limit(size).forEach(f -> contents.add(withStatus(c, f)));
        JsonObject o = new JsonObject();
        o.addProperty("pageIndex", page);
        o.addProperty("pageSize", size);
        o.addProperty("total", mine.size());
        o.addProperty("totalPage", (mine.size() + size - 1) / size);
        o.add("contents", contents);
        return o;
    }

    /** Status "1" once the feedback has a reply. */
    private static JsonObject withStatus(Call c, JsonObject f) {
        JsonObject o = f.deepCopy();
        o.addProperty("status", replies(c, Store.str(f, "feedbackId")).size() > 0 ? "1" : "0");
        return o;
    }

    private static JsonArray replies(Call c, String feedbackId) {
        JsonArray list = new JsonArray();
        c.server.store().find("feedbackReplies", h -> Objects.equals(feedbackId, Store.str(h, "feedbackId"))).forEach(list::add);
        return list;
    }

    private static Object feedback(Call c) {
        String me = Store.str(c.user(), "id");
        JsonObject f = c.server.store().first("feedbacks", x -> Objects.equals(c.param("id"), Store.str(x, "feedbackId")));
        if (f == null || !me.equals(Store.str(f, "createUserId"))) throw new Call.HttpError(404, "not_found", "反馈不存在");
        JsonObject o = new JsonObject();
        o.add("feedback", withStatus(c, f));
        o.add("handlelist", replies(c, Store.str(f, "feedbackId")));
        return o;
    }
}
