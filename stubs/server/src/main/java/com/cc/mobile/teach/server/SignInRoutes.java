package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Sign-in paths: the oauth2 calls of LoginService / C2AuthUtils (under the client's C2_AUTH_URL),
 * the login SMS code, QQ's token look-up, WeChat's code exchange and user info (WXEntryActivity),
 * and the third-party account bindings the third-party sign-in checks.
 */
public final class SignInRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.post("/oauth2/applogin", SignInRoutes::appLogin);
        r.get("/oauth2/user_info", c -> c.server.auth().profile(c.user()));
        r.get("/oauth2/introspect", SignInRoutes::introspect);
        r.get("/oauth2/refresh_token", SignInRoutes::refresh);
        r.get("/oauth2/applogout", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("revoked", c.server.auth().signOut(c.required("sso_token")));
            return o;
        });
        r.get("/hunnu/v1/sys/login/sendSms", SignInRoutes::sendLoginSms);
        r.get("/oauth2.0/me", SignInRoutes::qqMe);
        r.get("/sns/oauth2/access_token", SignInRoutes::wxAccessToken);
        r.get("/sns/userinfo", SignInRoutes::wxUserInfo);
        r.get("/sso/v1/userbind/{userId}", c -> {
            JsonArray list = new JsonArray();
            c.server.store().find("bindings", b -> c.param("userId").equals(Store.str(b, "userId"))).forEach(list::add);
            return list;
        });
        r.get("/sso/v1/userbind/{authType}/{openId}", c -> {
            JsonObject b = binding(c);
            JsonObject o = new JsonObject();
            o.addProperty("isBind", b != null);
            if (b != null) o.addProperty("userId", Store.str(b, "userId"));
            return o;
        });
        r.post("/sso/v1/userbind/{authType}/{openId}", SignInRoutes::bind);
        r.delete("/sso/v1/userbind/{authType}/{openId}", c -> {
            JsonObject b = binding(c);
            if (b == null) throw new Call.HttpError(404, "not_found", "没有该绑定");
            c.server.store().remove("bindings", x -> x == b);
            return null;
        });
    }

    /** Body: clientId, s = AES({type, account, ticket}) with the client secret. */
    private static Object appLogin(Call c) {
        Auth auth = c.server.auth();
        JsonObject cred = auth.decodeCredentials(c.required("s"));
        if (cred == null) throw new Call.HttpError(400, "invalid_request", "登录信息无法解密");
        JsonObject user = auth.check(Store.str(cred, "type"), Store.str(cred, "account"), Store.str(cred, "ticket"));
        if (user == null) {
            String msg = switch (String.valueOf(Store.str(cred, "type"))) {
                case "code" -> "验证码错误或已过期";
                case "3party" -> "该账号未绑定";
                default -> "账号或密码错误";
            };
            throw new Call.HttpError(400, "invalid_grant", msg);
        }
        return auth.tokens(auth.signIn(Store.str(user, "id"), c.param("clientId")));
    }

    private static Object introspect(Call c) {
        Auth.Session s = c.server.auth().byAccessToken(c.required("access_token"));
        JsonObject o = new JsonObject();
        o.addProperty("active", s != null);
        if (s != null) {
            o.addProperty("user_id", s.userId);
            o.addProperty("client_id", s.clientId);
            o.addProperty("exp", s.accessExpires / 1000);
        }
        return o;
    }

    private static Object refresh(Call c) {
        Auth auth = c.server.auth();
        if (!auth.clientSecret().equals(c.param("client_secret"))) {
            throw new Call.HttpError(401, "invalid_client", "客户端认证失败");
        }
        if (!"refresh_token".equals(c.param("grant_type"))) {
            throw new Call.HttpError(400, "unsupported_grant_type", "grant_type must be refresh_token");
        }
        Auth.Session s = auth.refresh(c.required("refresh_token"), c.param("client_id"));
        if (s == null) throw new Call.HttpError(401, "invalid_grant", "登录已过期，请重新登录");
        return auth.tokens(s);
    }

    private static Object sendLoginSms(Call c) {
        String phone = c.required("mobileNumber");
        JsonObject o = new JsonObject();
        boolean known = c.server.store().first("users", u -> phone.equals(Store.str(u, "phone"))) != null;
        if (known) c.server.auth().sendSmsCode(phone);
        o.addProperty("success", known);
        o.addProperty("message", known ? "验证码已发送" : "该手机号未注册");
        return o;
    }

    /**
     * QQ's "who is this token" call (access_token, unionid=1): the QQ user the token was issued to,
     * from the qqTokens of the data (what QQ's sign-in service hands out).
     */
    private static Object qqMe(Call c) {
        String token = c.required("access_token");
        JsonObject t = c.server.store().first("qqTokens", x -> token.equals(Store.str(x, "accessToken")));
        if (t == null) throw new Call.HttpError(401, "invalid_token", "access token is invalid");
        // QQ's own /oauth2.0/me wraps its answer as callback( ... ); text unless fmt=json is asked
        // for; this stub always answers plain JSON.
        JsonObject o = new JsonObject();
        o.addProperty("client_id", Store.str(t, "clientId"));
        o.addProperty("openid", Store.str(t, "openid"));
        if ("1".equals(c.param("unionid"))) o.addProperty("unionid", Store.str(t, "unionid"));
        return o;
    }

    /**
     * WeChat's code exchange (appid, secret, code, grant_type): the session WeChat's sign-in hands
     * out for the code, from the wxTokens of the data {code, accessToken, openid, unionid, nickname,
     * headimgurl}.
     */
    private static Object wxAccessToken(Call c) {
        String code = c.required("code");
        JsonObject t = c.server.store().first("wxTokens", x -> code.equals(Store.str(x, "code")));
        // WeChat reports an unknown code as an errcode/errmsg JSON body, whereas this stub throws
        // an HTTP 400 error.
        if (t == null) throw new Call.HttpError(400, "invalid_code", "invalid code");
        JsonObject o = new JsonObject();
        o.addProperty("access_token", Store.str(t, "accessToken"));
        // Real WeChat also checks appid, secret and grant_type and returns a refresh_token; this
        // stub ignores those three parameters, leaves refresh_token out, and never expires the
        // token despite the fixed expires_in.
        o.addProperty("expires_in", 7200);
        o.addProperty("openid", Store.str(t, "openid"));
        o.addProperty("scope", "snsapi_userinfo");
        return o;
    }

    /** WeChat's user info (access_token, openid): the user's openid, unionid, nickname and head image. */
    private static Object wxUserInfo(Call c) {
        String token = c.required("access_token"), openid = c.required("openid");
        JsonObject t = c.server.store().first("wxTokens", x -> token.equals(Store.str(x, "accessToken"))
                && openid.equals(Store.str(x, "openid")));
        if (t == null) throw new Call.HttpError(401, "invalid_token", "access token is invalid");
        JsonObject o = new JsonObject();
        // WeChat's userinfo also answers fields such as sex, province, city, country and
        // privilege; this stub returns only these four.
        for (String f : new String[]{"openid", "unionid", "nickname", "headimgurl"}) o.addProperty(f, Store.str(t, f));
        return o;
    }

    private static JsonObject binding(Call c) {
        String type = c.param("authType"), id = c.param("openId");
        return c.server.store().first("bindings", b -> type.equals(Store.str(b, "authType"))
                && (id.equals(Store.str(b, "openId")) || id.equals(Store.str(b, "unionid"))));
    }

    /** Binds a third-party id to a user (form: authType, openId, userId); answers with no body. */
    private static Object bind(Call c) {
        String userId = c.required("userId");
        if (c.server.store().get("users", userId) == null) throw new Call.HttpError(404, "not_found", "用户不存在");
        if (binding(c) != null) throw new Call.HttpError(409, "conflict", "该账号已绑定");
        JsonObject b = new JsonObject();
        b.addProperty("userId", userId);
        b.addProperty("authType", c.param("authType"));
        b.addProperty("openId", c.param("openId"));
        c.server.store().insert("bindings", b);
        return null;
    }
}
