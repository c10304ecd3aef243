// Stand-in for Tencent QQ connect (not served on Maven Central): asks QQ for the signed-in user's profile; with no QQ service here the listener gets onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    /** Error codes of getUserInfo: no signed-in session, or no QQ service to ask. */
    private static final int ERROR_NO_SESSION = -1;
    private static final int ERROR_NO_QQ_SERVICE = -6;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener == null) {
            return;
        }
        // Never onComplete, unlike QQ connect, which returns the profile.
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(ERROR_NO_SESSION, "No valid QQ session", "getUserInfo"));
        } else {
            listener.onError(new UiError(ERROR_NO_QQ_SERVICE, "QQ service not available", "getUserInfo"));
        }
    }
}
