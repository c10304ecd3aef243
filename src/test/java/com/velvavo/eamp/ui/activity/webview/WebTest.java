package com.velvavo.eamp.ui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.cc.mobile.teach.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.IdentityChooseActivity;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.bean.WorkAppItemBean;
import com.velvavo.eamp.ui.activity.logistics.LogisticsCanteenActivity;
import com.velvavo.eamp.ui.activity.logistics.LogisticsCarPlaceActivity;
import com.velvavo.eamp.ui.utils.PubJumpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private BackendProcess backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    @Test
    public void logisticsCodeOpensNativeScreenAndWebAppOpensWebView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PubJumpUtils.jumpToApp(host, "jgswy://app/car/manager", null);
        assertEquals(LogisticsCarPlaceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        PubJumpUtils.jumpToApp(host, "jgswy://app/caipu/manager", null);
        assertEquals(LogisticsCanteenActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        WorkAppItemBean app = new WorkAppItemBean();
        app.setAppUrl(backend.url + "/web/pages/userinfo");
        app.setChannelName("我的信息");
        PubJumpUtils.INSTANCE.pubJumpToNew(host, app);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(EampWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(app.getAppUrl(), web.getStringExtra("url"));
        assertEquals("我的信息", web.getStringExtra("title"));
    }

    @Test
    public void userInfoBridgeAnswersThePageWithTheSignedInUser() throws Exception {
        signIn("zhangsan", "Teach@1001");
        String url = backend.url + "/web/pages/userinfo";
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        EampWebActivity activity = Robolectric.buildActivity(EampWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EampWebActivity.class).putExtra("url", url)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The page's script calls ecloud.<bridge>('<json>'); WebView runs no JS here, so the test makes that call.
        Matcher call = Pattern.compile("ecloud\\.(\\w+)\\('(.*?)'\\)").matcher(html);
        assertTrue(call.find());
        Object bridge = shadowOf(webView).getJavascriptInterface("ecloud");
        bridge.getClass().getMethod(call.group(1), String.class).invoke(bridge, call.group(2));
        shadowOf(Looper.getMainLooper()).idle();

        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:showUser(") && answer.endsWith(")"));
        JsonObject r = JsonParser.parseString(answer.substring("javascript:showUser(".length(), answer.length() - 1)).getAsJsonObject();
        assertEquals("0", r.get("success").getAsString());
        assertEquals("page-userinfo", r.get("msgChannelId").getAsString());
        JsonObject data = r.getAsJsonObject("data");
        assertEquals("u1001", data.get("userId").getAsString());
        assertEquals("张三", data.get("userName").getAsString());
        assertTrue(data.get("C2AT").getAsString().length() > 0);
    }

    private static void signIn(String account, String password) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("privatexpyi", Context.MODE_PRIVATE)
                .edit().putString("privatexpyi", "1").commit();
        IdentityChooseActivity choose = Robolectric.buildActivity(IdentityChooseActivity.class).setup().get();
        choose.findViewById(R.id.btn_other_login_way).performClick();
        Activity login = Launch.open(shadowOf(choose).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.mLoginInputPhone)).setText(account);
        ((EditText) login.findViewById(R.id.mPasswordInput)).setText(password);
        login.findViewById(R.id.mLoginButton).performClick();
        assertEquals("com.velvavo.eamp.ui.activity.main.MainActivity",
                Launch.nextStarted(login, 15_000).getComponent().getClassName());
    }
}
