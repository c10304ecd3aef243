// Stand-in for Tencent QQ connect (not served on Maven Central): a plain QQ sign-in/share service; login opens the QQ app's login screen for a result, whose answer onActivityResultData hands to the listener; sharing ends in onError (no QQ service here).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Error code reported when no QQ service can handle a request. */
    static final int ERROR_NO_QQ_SERVICE = -6;
    /** Error code reported when the QQ login screen answers with something that is not JSON. */
    static final int ERROR_BAD_ANSWER = -4;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** Request code of the QQ login screen (the one LoginActivity hands back here). */
    static final int REQUEST_LOGIN = 11101;
    /** Result extra of the QQ login screen: the login answer as JSON text (access_token, expires_in, openid). */
    public static final String EXTRA_RESPONSE = "response";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether the QQ app is installed on this device. */
    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts a QQ login: opens the QQ app's login screen for a result (request code 11101). Its
     * answer reaches the listener through {@link #onActivityResultData}. Without the QQ app the
     * listener gets onError.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            reportNoService(listener, "login");
            return ERROR_NO_QQ_SERVICE;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(QQ_PACKAGE)
                .putExtra("appId", token.getAppId()).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** Shares the bundle's content to QQ; without a QQ service the listener gets onError. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Always onError here, unlike QQ connect, which opens QQ to share.
        reportNoService(listener, "shareToQQ");
    }

    /**
     * Hands the QQ login screen's result to the listener: onComplete with the answer as a
     * JSONObject when it was given, onCancel when the screen was left without one.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_BAD_ANSWER, "Bad answer of the QQ login screen", response));
        }
        return true;
    }

    static void reportNoService(IUiListener listener, String request) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_QQ_SERVICE, "QQ service not available", request));
        }
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
