/*
 * Lets a signed-in mobile user approve a login request identified by a scanned QR code uuid. On
 * creation it reads the uuid from the launching intent, replaces session cookies with the stored
 * SSO and access tokens for the auth URL, and sends a GET for that code. Tapping the button sends
 * a POST to the same path. On success the button is greyed, relabelled and the screen closes; on
 * error code 400 a toast says the code has expired and the screen closes. Both calls use
 * serverCallWithCookie against the URL the cookies were set for, so they rely on the setup in
 * onCreate.
 */
package com.velvavo.eamp.ui.activity.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.view.TitleBar;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.config.EampConfig;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngineLogic;

import java.util.Map;

/**
 * <p>Description:扫码登录授权</p>
 */
public class Auth2PcActivity extends BaseActivity {
    /**
     * QR code id taken from the "uuid" intent extra; if the extra is absent it stays null and
     * String.format puts "null" into both request paths.
     */
    private String uuid;
    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_pc);
        uuid = getIntent().getStringExtra("uuid");
        TitleBar titleBar = (TitleBar) findViewById(core.eamp.cc.net.R.id.title_bar);
        titleBar.setLeftTitleText("授权登录", true);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickedListener() {
            @Override
            public void onBackButtonClicked() {
                Auth2PcActivity.this.finish();
            }

            @Override
            public void onRightButtonClicked() {

            }
        });

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared before the two token cookies are added.
        cookieManager.removeSessionCookie();
        // Each setCookie call stores one name=value pair for the auth URL, so the token cookies
        // are sent together with later requests to it.
        cookieManager.setCookie(EampConfig.C2_AUTH_URL,
                "SSOAT=" + DE.getGlobalVar("SSO_TOKEN"));
        cookieManager.setCookie(EampConfig.C2_AUTH_URL,
                "C2AT=" + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        // Flushes the cookie store through the legacy sync manager before any request is made.
        CookieSyncManager.getInstance().sync();

        btn = (Button) findViewById(R.id.app_scan_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindQrcode();
            }
        });
        // Fetches the code's info as soon as the screen opens.
        getQrcodeInfo();
    }

    private void bindQrcode() {
        // Builds the same relative path as the GET; for example, uuid "abc" gives
        // "oauth2/qrcode/abc" under the auth URL.
        String url = String.format("oauth2/qrcode/%s", uuid);
        ServerEngineLogic.serverCallWithCookie(EampConfig.C2_AUTH_URL,  "POST",url, null,null,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String strMethodName, Map<String, Object> map, boolean isSuccess,
                                                  int errorCode, String errorMsg, Map<String, Object> returnParamsMap) {
                        if(isSuccess) {
                            // View changes and finish are posted with runOnUiThread so they run on
                            // the UI thread whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    btn.setClickable(false);
                                    btn.setBackgroundResource(core.eamp.cc.net.R.color.colorHintGrayEdit);
                                    btn.setText("已登录");
                                    Auth2PcActivity.this.finish();
                                }
                            });
                        } else if (errorCode == 400) {
                            // Only code 400 is treated as an expired code; any other failure
                            // leaves the screen open with no message.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastManager.getInstance(Auth2PcActivity.this).showToast("二维码已失效,请重新扫描");
                                    Auth2PcActivity.this.finish();
                                }
                            });
                        }
                        return false;
                    }
                },false);
    }

    private void getQrcodeInfo() {
        String url = String.format("oauth2/qrcode/%s", uuid);
        ServerEngineLogic.serverCallWithCookie(EampConfig.C2_AUTH_URL,  "GET",url, null,null,
                new ServerCallback() {
                    @Override
                    public boolean serverCallback(String strMethodName, Map<String, Object> map, boolean isSuccess,
                                                  int errorCode, String errorMsg, Map<String, Object> returnParamsMap) {
                        // The reply is ignored, so this request changes nothing on screen.
                        return false;
                    }
                },false);
    }
}
