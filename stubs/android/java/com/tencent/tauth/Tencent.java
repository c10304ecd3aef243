// Stand-in for Tencent QQ connect (not served on Maven Central): a plain QQ sign-in/share service; with no QQ service here, requests end in onError, never in a login.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    /** Error code reported when no QQ service can handle a request. */
    static final int ERROR_NO_QQ_SERVICE = -6;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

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

    /** Starts a QQ login; without a QQ service the listener gets onError and the session stays empty. */
    public int login(Activity activity, String scope, IUiListener listener) {
        reportNoService(listener, "login");
        return ERROR_NO_QQ_SERVICE;
    }

    /** Shares the bundle's content to QQ; without a QQ service the listener gets onError. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNoService(listener, "shareToQQ");
    }

    /**
     * Hands a QQ activity result to the listener. No QQ screen is ever started here, so any
     * result arriving under a QQ request code counts as cancelled.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return listener != null;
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
