package com.cc.mobile.teach.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-in service of the backend stand-in: checks credentials against the users of the data,
 * keeps the sign-in sessions with their tokens (access, refresh, sso), issues and refreshes them,
 * and names the user behind a later request. Also holds the SMS codes it "sends".
 */
public final class Auth {

    /** One sign-in: the tokens issued for it. */
    static final class Session {
        final String userId;
        final String clientId;
        final String ssoToken;
        String accessToken;
        long accessExpires;
        String refreshToken;
        long refreshExpires;

        Session(String userId, String clientId, String ssoToken) {
            this.userId = userId;
            this.clientId = clientId;
            this.ssoToken = ssoToken;
        }
    }

    private record Code(String code, long expires) {}

    private static final long REFRESH_TTL_MS = 30L * 24 * 3600 * 1000;
    private static final long SMS_TTL_MS = 5 * 60 * 1000;

    private final Store store;
    private final String clientSecret;
    private final long accessTtlMs;
    private final List<Session> sessions = new ArrayList<>();
    private final Map<String, Code> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> smsSent = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Auth(Store store, String clientSecret, long accessTtlSeconds) {
        this.store = store;
        this.clientSecret = clientSecret;
        this.accessTtlMs = accessTtlSeconds * 1000;
    }

    public String clientSecret() {
        return clientSecret;
    }

    // ---- credentials ----

    /**
     * Decodes the "s" field of oauth2/applogin: the JSON {type, account, ticket} AES-encrypted
     * with the first 16 characters of the client secret (Base64 or hex text; ECB, or CBC with the
     * key as IV). Null when it does not decode.
     */
    JsonObject decodeCredentials(String s) {
        byte[] key = clientSecret.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        List<byte[]> inputs = new ArrayList<>();
        String t = s.trim();
        if (t.matches("(?i)([0-9a-f]{2})+")) inputs.add(HexFormat.of().parseHex(t));
        try {
            inputs.add(Base64.getMimeDecoder().decode(t.replace(' ', '+').replace('-', '+').replace('_', '/')));
        } catch (IllegalArgumentException ignored) {
            // not Base64
        }
        for (byte[] in : inputs) {
            for (String mode : new String[]{"AES/ECB/PKCS5Padding", "AES/CBC/PKCS5Padding"}) {
                try {
                    Cipher c = Cipher.getInstance(mode);
                    SecretKeySpec k = new SecretKeySpec(key, "AES");
                    if (mode.contains("CBC")) c.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(key));
                    else c.init(Cipher.DECRYPT_MODE, k);
                    JsonElement e = JsonParser.parseString(new String(c.doFinal(in), StandardCharsets.UTF_8));
                    if (e.isJsonObject()) return e.getAsJsonObject();
                } catch (Exception ignored) {
                    // try the next reading
                }
            }
        }
        return null;
    }

    /** The user the credentials name, or null when they do not match the data. */
    JsonObject check(String type, String account, String ticket) {
        if (account == null || ticket == null) return null;
        switch (String.valueOf(type)) {
            case "code": {
                JsonObject u = store.first("users", o -> account.equals(Store.str(o, "phone")));
                return u != null && useSmsCode(account, ticket) ? u : null;
            }
            case "3party": {
                JsonObject b = store.first("bindings", o -> ticket.equals(Store.str(o, "authType"))
                        && (account.equals(Store.str(o, "openId")) || account.equals(Store.str(o, "unionid"))));
                return b == null ? null : store.get("users", Store.str(b, "userId"));
            }
            default: // "pwd", and the scan login that sends the student number as account
                return store.first("users", o -> ticket.equals(Store.str(o, "password"))
                        && (account.equals(Store.str(o, "account")) || account.equals(Store.str(o, "phone"))
                        || account.equals(Store.str(o, "workno"))));
        }
    }

    // ---- sessions and tokens ----

    synchronized Session signIn(String userId, String clientId) {
        Session s = new Session(userId, clientId, token());
        issue(s);
        sessions.add(s);
        return s;
    }

    /** New access and refresh tokens for the session the refresh token names; null when it names none. */
    synchronized Session refresh(String refreshToken, String clientId) {
        long now = System.currentTimeMillis();
        for (Session s : sessions) {
            if (s.refreshToken.equals(refreshToken) && s.refreshExpires > now
                    && (clientId == null || clientId.equals(s.clientId))) {
                issue(s);
                return s;
            }
        }
        return null;
    }

    synchronized Session byAccessToken(String token) {
        long now = System.currentTimeMillis();
        for (Session s : sessions) if (s.accessToken.equals(token) && s.accessExpires > now) return s;
        return null;
    }

    synchronized Session bySsoToken(String token) {
        for (Session s : sessions) if (s.ssoToken.equals(token) && s.refreshExpires > System.currentTimeMillis()) return s;
        return null;
    }

    /** Ends the sessions holding this sso or access token; returns how many. */
    synchronized int signOut(String token) {
        int before = sessions.size();
        sessions.removeIf(s -> s.ssoToken.equals(token) || s.accessToken.equals(token));
        return before - sessions.size();
    }

    /** The session behind a request: Bearer header, access_token parameter, or the C2AT / SSOAT cookie. */
    Session sessionOf(Call c) {
        String auth = c.header("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) return byAccessToken(auth.substring(7).trim());
        String t = c.param("access_token");
        if (t != null) return byAccessToken(t);
        t = c.cookie("C2AT");
        if (t != null) return byAccessToken(t);
        t = c.cookie("SSOAT");
        return t != null ? bySsoToken(t) : null;
    }

    JsonObject userOf(Call c) {
        Session s = sessionOf(c);
        return s == null ? null : store.get("users", s.userId);
    }

    /** The token answer of applogin and refresh_token. */
    JsonObject tokens(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.accessToken);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("sso_token", s.ssoToken);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", Math.max(0, (s.accessExpires - System.currentTimeMillis()) / 1000));
        o.addProperty("user_id", s.userId);
        return o;
    }

    /** A user as the client reads it: the record without its password, with its work number also as xgno, and its org names. */
    public JsonObject profile(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        o.addProperty("xgno", Store.str(user, "workno"));
        JsonArray names = new JsonArray();
        for (String orgId : Store.strs(user, "orgIds")) {
            JsonObject org = store.get("orgs", orgId);
            names.add(org == null ? "" : String.valueOf(Store.str(org, "name")));
        }
        o.add("orgNames", names);
        return o;
    }

    private void issue(Session s) {
        long now = System.currentTimeMillis();
        s.accessToken = token();
        s.accessExpires = now + accessTtlMs;
        s.refreshToken = token();
        s.refreshExpires = now + REFRESH_TTL_MS;
    }

    private String token() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    // ---- SMS codes ----

    /** Makes and "sends" a 6-digit code to the phone (logged; readable through {@link #lastSms}). */
    public String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new Code(code, System.currentTimeMillis() + SMS_TTL_MS));
        smsSent.put(phone, code);
        TeachServer.log("SMS to " + phone + ": " + code);
        return code;
    }

    /** True once for the last code sent to the phone, within its lifetime. */
    public boolean useSmsCode(String phone, String code) {
        Code c = smsCodes.get(phone);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** The last code sent to a phone (what the phone's owner would read), or null. */
    public String lastSms(String phone) {
        return smsSent.get(phone);
    }
}
