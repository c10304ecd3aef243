/*
 * Makes sure the signed-in user has a bound phone number, and sends them back to login when they
 * do not. The local LoginUser record is checked first, and the server is asked only when that
 * record is missing or has a blank phone. If the server record also lacks a phone, or the request
 * fails, a dialog is posted to the UI thread that cannot be cancelled. Its only button clears
 * cookies and session globals, then opens LoginActivity. The alertDialog field keeps the latest
 * dialog so that showing a new one dismisses the old one.
 */
package eamp.cc.com.eamp.ui.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.CookieManager;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;
import core.eamp.cc.push.NotificationUtils;

import creator.eamp.cc.contact.db.dbhelper.LoginUserHelper;
import creator.eamp.cc.contact.db.entity.LoginUser;

import eamp.cc.com.eamp.ui.activity.login.LoginActivity;

import java.util.Map;

public class PhoneCheckHelper {
    private AlertDialog alertDialog;

    public void checkPhoneBind(final Activity activity) {

        LoginUser loginUser = LoginUserHelper.getLoginUser(DE.getUserId());
        // A local record that already has a phone ends the check with no request and no dialog.
        if (loginUser == null || StrUtils.isBlank(loginUser.getValue("phone"))) {

            // The user record path is built from the current user id.
            String path = String.format("/uop/v1/users/%s", DE.getUserId());
            ServerEngine.serverCallRest("GET", path, null, null, new ServerCallback() {
                @Override
                public boolean serverCallback(String name, Map<String, Object> data, boolean success, int code, String desc, Map<String, Object> request_params) {
                    // Only a successful reply whose "data" value is a Map is inspected. A failure,
                    // a null reply or a non-map "data" all take the else branch and show the
                    // prompt too.
                    if (success && data != null && data.get("data") instanceof Map) {
                        if (StrUtils.isBlank((((Map) data.get("data")).get("phone")))) {
                            // Dialogs must be shown on the activity's UI thread, so the dialog is
                            // posted there from the server callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showHitDialog(activity);
                                }
                            });
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showHitDialog(activity);
                            }
                        });
                    }
                    return false;
                }
            });

        }
    }


    public void showHitDialog(final Activity context) {
        try {

            // Dismisses any dialog this helper showed before, so repeated checks do not stack
            // dialogs.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            // Not cancellable, so pressing the button is the only way to leave it.
            alertDialog = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("您的账号暂未绑定手机号码，请重新登录并按照提示绑定手机号码")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            /**
                             * 清除cookie即Session
                             */
                            CookieManager cookieManager = CookieManager.getInstance();
                            // Cookies, the user id, the access token, the notice preferences and
                            // the "aes" value are all blanked before returning to login.
                            cookieManager.removeAllCookie();
                            DE.setUserId("");
                            DE.setGlobalVar("C2_ACCESS_TOKEN", "");
                            DE.setGlobalVar("C2_ACCESS_TOKEN", "");
                            DE.setGlobalVar("VIBRATE_NOTICE", "");
                            DE.setGlobalVar("SOUND_NOTICE", "");
                            DE.setGlobalVar("aes", "");
                            // 清除通知栏
                            NotificationUtils.cancelAllNotification(context);
                            Intent intent = new Intent(context, LoginActivity.class);
                            // CLEAR_TOP removes activities above an existing LoginActivity in the
                            // task. Finishing the current activity also drops the screen that
                            // showed the dialog.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            context.finish();
                        }
                    })
                    .create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
