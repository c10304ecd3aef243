/*
 * Robolectric tests that check where the app's routing sends each kind of app entry and how its
 * web screens behave, against one backend process shared by the whole class. Routing tests hand an
 * app item or code to PubJumpUtils on a bare host activity, then pop the recorded intent to check
 * its target class and extras. The web tests load real backend pages or seeded notice data and
 * read what the shadowed WebView was asked to load. Signed-in state lives in DE's global variables
 * and user id, which tests set either through the login screens or directly.
 */
package com.velvavo.eamp.ui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import android.content.ClipboardManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.velvavo.eamp.base.view.TitleBar;
import com.velvavo.eamp.bean.NewsBean;
import com.velvavo.eamp.data.AppDb;
import com.velvavo.eamp.data.app.AppUser;
import com.velvavo.eamp.ui.adapter.HomeNoticeAdapter;
import com.tencent.smtt.sdk.CookieManager;
import com.velvavo.eamp.ui.fragment.CustomWebViewFragment;
import com.ycbjie.webviewlib.X5WebView;

import core.eamp.cc.base.engine.DE;
import creator.eamp.cc.creator_approval.ui.activity.ApprovalActivity;
import creator.eamp.cc.creator_extrawork.EampReactActivity;
import creator.eamp.cc.notice.ui.actvity.NoticeActivity;
import creator.eamp.cc.sign.ui.activity.SignInAddActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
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

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

/**
 * Activities started by the code under test are only recorded on their host's shadow, not run, so
 * each check pops them with getNextStartedActivity in the order they were started.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    // One backend for the class: the app reads its address once, when its config class loads.
    private static BackendProcess backend;

    /**
     * Runs once before the first test, so every test sees the same backend and whatever
     * server-side state earlier tests left on it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    /**
     * Shuts the shared backend down after the last test of the class.
     */
    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    /**
     * Custom-scheme logistics codes should open native screens, and an app item with an http
     * address should open the web screen with that address and the item's title.
     */
    @Test
    public void logisticsCodeOpensNativeScreenAndWebAppOpensWebView() {
        // A bare activity is enough as host: it is only the context whose shadow records the
        // intents started from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each getNextStartedActivity call pops one intent, so each check has to follow its own
        // jump.
        PubJumpUtils.jumpToApp(host, "jgswy://app/car/manager", null);
        assertEquals(LogisticsCarPlaceActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        PubJumpUtils.jumpToApp(host, "jgswy://app/caipu/manager", null);
        assertEquals(LogisticsCanteenActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // No mobile app type is set on this item; its address and channel name alone decide the
        // route, and the channel name becomes the title extra.
        WorkAppItemBean app = new WorkAppItemBean();
        app.setAppUrl(backend.url + "/web/pages/userinfo");
        app.setChannelName("我的信息");
        PubJumpUtils.INSTANCE.pubJumpToNew(host, app);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(EampWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(app.getAppUrl(), web.getStringExtra("url"));
        assertEquals("我的信息", web.getStringExtra("title"));
    }

    /**
     * The user-info page asks the app through its JavaScript bridge, and the app answers by
     * calling the page's showUser with the signed-in user's data as JSON.
     */
    @Test
    public void userInfoBridgeAnswersThePageWithTheSignedInUser() throws Exception {
        signIn("zhangsan", "Teach@1001");
        String url = backend.url + "/web/pages/userinfo";
        // The page's HTML is fetched straight from the backend so the test can find the bridge
        // call the page would make.
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The url extra is what the web screen loads; the next assertion checks that it did.
        EampWebActivity activity = Robolectric.buildActivity(EampWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EampWebActivity.class).putExtra("url", url)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The page's script calls ecloud.<bridge>('<json>'); WebView runs no JS here, so the test makes that call.
        Matcher call = Pattern.compile("ecloud\\.(\\w+)\\('(.*?)'\\)").matcher(html);
        // find() needs at least one bridge call in the page; group 1 is the method name and group
        // 2 the lazily matched single-quoted argument, so for ecloud.m('{"k":"v"}') they are m and
        // {"k":"v"}.
        assertTrue(call.find());
        // The app registers its bridge object under the name ecloud; the reflective lookup needs a
        // public method of that name taking exactly one String.
        Object bridge = shadowOf(webView).getJavascriptInterface("ecloud");
        bridge.getClass().getMethod(call.group(1), String.class).invoke(bridge, call.group(2));
        // The bridge posts its answer to the main looper, so idling is needed before the answer
        // shows up as a loaded URL.
        shadowOf(Looper.getMainLooper()).idle();

        // The answer arrives as a javascript: URL, for example javascript:showUser({...}); the
        // prefix is 20 characters, so the JSON is the substring from 20 up to the closing
        // parenthesis.
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:showUser(") && answer.endsWith(")"));
        JsonObject r = JsonParser.parseString(answer.substring("javascript:showUser(".length(), answer.length() - 1)).getAsJsonObject();
        // success is compared as the string "0", so it must be "0" whether the JSON holds it as a
        // number or a string.
        assertEquals("0", r.get("success").getAsString());
        assertEquals("page-userinfo", r.get("msgChannelId").getAsString());
        JsonObject data = r.getAsJsonObject("data");
        assertEquals("u1001", data.get("userId").getAsString());
        assertEquals("张三", data.get("userName").getAsString());
        assertTrue(data.get("C2AT").getAsString().length() > 0);
    }

    /**
     * Each app code should open its own screen with the matching extras; every code goes through
     * route(), which also fails if nothing was started.
     */
    @Test
    public void appCodesRouteToApprovalSignInNoticesAndReactScreens() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ApprovalActivity.class.getName(), route(host, "externalNative", "qijia://qijiaclient/open/approval").getComponent().getClassName());
        assertEquals(SignInAddActivity.class.getName(), route(host, "externalNative", "qijia://qijiaclient/open/signin").getComponent().getClassName());
        assertEquals(NoticeActivity.class.getName(), route(host, "externalNative", "qijia://qijiaclient/open/notice").getComponent().getClassName());
        // The leave code opens the React screen; appName comes from the channel name route() sets,
        // not from the code.
        Intent leave = route(host, "externalNative", "qijia://qijiaclient/open/leave");
        assertEquals(EampReactActivity.class.getName(), leave.getComponent().getClassName());
        assertEquals("PUB_LEAVE", leave.getStringExtra("appId"));
        assertEquals("应用", leave.getStringExtra("appName"));

        // A web app with a React screen opens that screen only, not the web view as well.
        Intent meeting = route(host, "web", "qijia://qijiaclient/open/meeting");
        // The React screen's appId is chosen from the code's path segment.
        assertEquals(EampReactActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("PUB_MEETING_LIST", meeting.getStringExtra("appId"));
        // Null here shows that no web view intent was queued after the React one.
        assertNull(shadowOf(host).getNextStartedActivity());

        // Mail opens the mail screen with the signed-in user's mail settings.
        DE.setUserId("u1");
        // These mail settings are stored as the login user's record for u1; the email route reads
        // them back and passes them on as the emailConfig extra.
        Map<String, Object> mail = new HashMap<>();
        mail.put("emailAddress", "zhangsan@teach.test");
        mail.put("emailReceiveHost", "imap.teach.test");
        Map<String, Object> user = new HashMap<>();
        user.put("id", "u1");
        user.put("name", "张三");
        user.put("emailConfig", mail);
        LoginUserHelper.initLoginInfo2DB(user);
        Intent email = route(host, "externalNative", "qijia://qijiaclient/open/email");
        assertEquals("creator.eamp.cc.email.ui.SystemMailActivity", email.getComponent().getClassName());
        // The extra is compared to the original map by content.
        assertEquals(mail, email.getSerializableExtra("emailConfig"));
    }

    /**
     * Builds an app item of the given type and address with the fixed channel name 应用, routes it,
     * and returns the one intent it started; the address is the failure message when nothing was
     * started.
     */
    private static Intent route(Activity host, String type, String url) {
        WorkAppItemBean app = new WorkAppItemBean();
        app.setMobileAppType(type);
        app.setAppUrl(url);
        app.setChannelName("应用");
        PubJumpUtils.INSTANCE.pubJumpToNew(host, app);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(url, next);
        return next;
    }

    /**
     * The web tab should load its home address and give that page the current access token as its
     * C2AT cookie.
     */
    @Test
    public void webTabShowsTheNewsSiteWithTheSignedInUsersToken() throws Exception {
        // Tokens and user id are set directly, without a login, so the test controls the exact
        // token it expects in the cookie.
        DE.setGlobalVar("C2_ACCESS_TOKEN", "access-u1");
        DE.setGlobalVar("SSO_TOKEN", "sso");
        DE.setUserId("u1");
        // The user rows are written on their own thread and join() waits for it, so they exist
        // before the main screen opens.
        Thread store = new Thread(() -> {
            AppDb.get(RuntimeEnvironment.getApplication()).appUserDao().insertOrUpdate(new AppUser("u1"));
            Map<String, Object> user = new HashMap<>();
            user.put("id", "u1");
            user.put("name", "张三");
            LoginUserHelper.initLoginInfo2DB(user);
        });
        store.start();
        store.join();
        // Opens the screen the launcher intent names, cast so its support fragments can be read.
        FragmentActivity main = (FragmentActivity) Launch.open(Launch.fromLauncher());
        main.findViewById(R.id.layout_tab_txl).performClick();
        // Idling lets the tab switch commit its fragment and start the page load.
        shadowOf(Looper.getMainLooper()).idle();
        CustomWebViewFragment tab = null;
        // If more than one web fragment were present, the last one listed would be checked.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomWebViewFragment) tab = (CustomWebViewFragment) f;
        }
        assertNotNull(tab);
        X5WebView x5 = tab.requireView().findViewById(R.id.wv_fragment);
        // The X5 view's getView returns the WebView whose shadow records the loaded address.
        WebView page = (WebView) x5.getView();
        String home = tab.getMUrl();
        assertEquals(home, shadowOf(page).getLastLoadedUrl());
        // The page gets the signed-in user's current access token as its C2AT cookie.
        assertEquals("C2AT=" + DE.getGlobalVar("C2_ACCESS_TOKEN"), CookieManager.getInstance().getCookie(home));

        // The title bar's menu copies the page's link.
        Toolbar bar = ((TitleBar) tab.requireView().findViewById(R.id.title_bar)).getToolbar();
        // Runs the copy-link menu item as if it were chosen, without opening the menu.
        bar.getMenu().performIdentifierAction(R.id.item_copy_url, 0);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(home, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Clicking a notice in the home notice list should open the news view, which renders the
     * notice's title and content as HTML.
     */
    @Test
    public void noticeOpensItsPageInTheNewsView() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeNoticeAdapter notices = new HomeNoticeAdapter(host, "通知公告");
        // One notice is added to the adapter's data; publishTime is given as a string of
        // milliseconds.
        notices.getMData().add(new Gson().fromJson("{\"id\":\"news-3\",\"title\":\"寒假放假安排公告\","
                + "\"content\":\"<p>寒假自1月15日起。</p>\",\"publishTime\":\"1765324800000\"}", NewsBean.ContentsBean.class));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(notices);
        // An exact 1080 by 1920 measure and layout makes the list create its row views, so the
        // first row exists to be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), open.getComponent().getClassName());

        Activity news = Launch.open(open);
        WebView page = news.findViewById(R.id.mWebView);
        // Polls for up to ten seconds, advancing the main looper 100 ms at a time and sleeping
        // briefly so background work can post its result, until the page records HTML loaded with
        // a base URL.
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(page).getLastLoadDataWithBaseURL() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The rendered HTML has to carry both the notice title and its content text.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("寒假放假安排公告") && html.contains("寒假自1月15日起。"));
    }

    /**
     * Signs in through the screens: identity choice, then the other-login-way button, then the
     * login form, ending when MainActivity is started within 15 seconds.
     */
    private static void signIn(String account, String password) throws Exception {
        // commit() writes the preference at once, so it is in place before the identity screen is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("privatexpyi", Context.MODE_PRIVATE)
                .edit().putString("privatexpyi", "1").commit();
        IdentityChooseActivity choose = Robolectric.buildActivity(IdentityChooseActivity.class).setup().get();
        choose.findViewById(R.id.btn_other_login_way).performClick();
        // The login screen is whatever the other-login-way button started, opened so its fields
        // can be filled in.
        Activity login = Launch.open(shadowOf(choose).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.mLoginInputPhone)).setText(account);
        ((EditText) login.findViewById(R.id.mPasswordInput)).setText(password);
        // Clicking the login button sends the entered account and password; the assertion below
        // waits for the main screen it leads to.
        login.findViewById(R.id.mLoginButton).performClick();
        assertEquals("com.velvavo.eamp.ui.activity.main.MainActivity",
                Launch.nextStarted(login, 15_000).getComponent().getClassName());
    }
}
