/*
 * Drives the app's push path end to end under Robolectric: a backend process started once per
 * class answers the app's HTTP and MQTT traffic, while u1002 posts messages through its REST API.
 * Each test opens real screens, creates MessageService and EmapLocalService by hand in the
 * services map, and binds them through the shadow application. deliverStarts hands them the start
 * intents the app queues until MQTT reports alive. Tests then wait with await on the local
 * database, the session list's laid-out rows, posted notifications or the server's unread count.
 * closeAll destroys every screen and service a test touched, since the app's lifecycle state
 * survives between tests.
 */
package com.meltano.eamp.im;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltano.eamp.im.dbhelper.SessionDaoHelper;
import com.meltano.eamp.im.moudle.Message;
import com.meltano.eamp.im.moudle.MessageSession;
import com.meltano.eamp.im.ui.activity.SessionPrivateDetailActivity;
import com.ccrnlib.IRemoteService;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.LauncherActivity;
import com.velvavo.eamp.service.EmapLocalService;
import com.velvavo.eamp.ui.activity.im.MySessionsActivity;
import com.velvavo.eamp.ui.activity.main.MainActivity;
import com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity;
import com.velvavo.eamp.ui.activity.im.MySessionsFragment;
import com.velvavo.eamp.viewmodel.LoginViewModel;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.push.MessageService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
/** Pushes from another user reaching the app over MQTT (EmapLocalService), in a JVM of their own. */
public class ImPushTest {
    /**
     * Shared by every test in the class: it is started before the first test and closed after the
     * last, so sessions, messages and tokens created on the server in one test are still there in
     * later ones.
     */
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    /** Signs in as zhangsan (u1001) through the app's own sign-in. */
    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every test starts as u1001 with a fresh C2_ACCESS_TOKEN in
        // DE's globals; helpers that read the token without taking it as an argument rely on this.
        signIn("zhangsan", "Teach@1001", "u1001");
    }

    /**
     * Null until lisi() first runs, then reused by every later test of the class, because the
     * backend process outlives each test.
     */
    private static String lisiToken;

    /** lisi's access token, from one sign-in per test class (the server keeps it valid); zhangsan is signed in again after. */
    private static String lisi() throws Exception {
        // First call only: signing in as u1002 replaces the app's current user, so u1001 is signed
        // in again right away to leave the app as the @Before hook left it.
        if (lisiToken == null) {
            lisiToken = signIn("lisi", "Teach@1002", "u1002");
            signIn("zhangsan", "Teach@1001", "u1001");
        }
        return lisiToken;
    }

    /** Signs a user in through the app's own sign-in and returns their access token. */
    private static String signIn(String account, String password, String userId) throws Exception {
        DE.setUserId(""); // an earlier test's sign-in would satisfy the wait below
        // The wait below polls until DE reports the expected user id, so the sign-in is treated as
        // finishing asynchronously after login returns.
        new LoginViewModel().login(account, password, "pwd");
        await(() -> userId.equals(DE.getUserId()));
        // Read only after the wait, so the token belongs to the user just signed in.
        return DE.getGlobalVar("C2_ACCESS_TOKEN");
    }

    /**
     * Every controller built through opened(), in build order, for closeAll; it is an instance
     * field, and JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screens a test opened close and the services it started stop (the app's lifecycle record outlives a test). */
    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) {
            // A screen the test already destroyed is skipped; for the others, if the pause/stop
            // chain throws from the state the test left them in, the catch still destroys them so
            // no screen outlives the test.
            if (!c.get().isDestroyed()) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException alreadyStopped) {
                    c.destroy();
                }
            }
        }
        // Services are torn down after the screens; onDestroy is called directly because service()
        // created them by hand and did not register them with any lifecycle that would end them.
        for (Service s : services.values()) s.onDestroy();
    }

    /**
     * Registers a controller for closeAll and returns it, so building and tracking fit in one
     * expression.
     */
    private <T extends android.app.Activity> ActivityController<T> opened(ActivityController<T> c) {
        opened.add(c);
        return c;
    }

    /** The chat as a user profile's chat button opens it (MySessionUserActivity). */
    private ActivityController<MyMessageDetailsActivity> chatWith(String userId, String userName) throws Exception {
        Intent intent = new Intent();
        // The activity is named by its class string with userName and userId extras, the same
        // intent the profile's chat button builds.
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity");
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        ActivityController<MyMessageDetailsActivity> c = opened(Robolectric.buildActivity(MyMessageDetailsActivity.class, intent).setup());
        // setup() runs create through resume, but the session appears in mCreateSession later;
        // waiting for it means callers can read its session id at once.
        await(() -> c.get().getMModel().getMCreateSession().getValue() != null);
        return c;
    }


    // ---- push: the services the app starts, run the way Android runs them ----

    private final Map<String, Service> services = new LinkedHashMap<>();

    /** Creates a service once, as Android does on its first start or bind, and offers its binder to binders. */
    private Service service(Class<? extends Service> type) {
        // computeIfAbsent keyed by class name returns the same instance on repeated calls, like
        // Android keeping one instance per service; the key also matches the component class name
        // deliverStarts looks up.
        return services.computeIfAbsent(type.getName(), name -> {
            Context app = RuntimeEnvironment.getApplication();
            Service s = Robolectric.buildService(type).get();
            ComponentName component = new ComponentName(app, name);
            // Any bindService whose intent names this component now receives this instance's
            // binder, so the app's own bind calls reach the service built here.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent().setComponent(component), component, s.onBind(new Intent()));
            // Robolectric's buildService(...).get() only constructs the service, so onCreate is
            // called here, once, inside the computeIfAbsent.
            s.onCreate();
            return s;
        });
    }

    /** Hands every start request the app made to its service, until none is left. */
    private void deliverStarts() {
        Intent next;
        // Robolectric only queues startService intents; this drains the queue, calling
        // onStartCommand with flags 0 and start id 1 on the matching service. Starts for a service
        // never created through service() are dropped.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            Service s = services.get(name);
            if (s != null) s.onStartCommand(next, 0, 1);
            // Idling after each start lets work the start posted run, which may queue further
            // starts that the next round of the loop picks up.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The push services the app starts (MessageService holding the MQTT connection, EmapLocalService), connected. */
    private void startPush() throws Exception {
        // MessageService is created first and its binder kept, so the loop below can ask it over
        // the AIDL interface whether MQTT is connected.
        IBinder remote = service(MessageService.class).onBind(new Intent());
        service(EmapLocalService.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Polls for up to 15 s: each round delivers queued starts, moves the main looper's clock
        // 100 ms so delayed posts fire, and sleeps 20 ms so the MQTT thread can progress; the
        // assert after the loop fails if the deadline passed without a connection.
        long end = System.currentTimeMillis() + 15_000;
        while (!IRemoteService.Stub.asInterface(remote).isMqttAlive() && System.currentTimeMillis() < end) {
            deliverStarts();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("mqtt connected", IRemoteService.Stub.asInterface(remote).isMqttAlive());
        Thread.sleep(1000); // the subscription to the user's topic follows the connection
    }

    /** The program from its launcher to the main screen it moves on to for the signed-in user. */
    private ActivityController<MainActivity> mainScreen() throws Exception {
        // Storage permissions are granted before the launcher runs, so nothing stands between it
        // and the screen it moves on to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Waits up to 20 s for the activity the launcher starts; the launcher is then destroyed
        // untracked, while MainActivity is built from that very intent and tracked.
        Intent next = Launch.nextStarted(launcher.get(), 20_000);
        assertEquals("com.velvavo.eamp.ui.activity.main.MainActivity", next.getComponent().getClassName());
        launcher.pause().stop().destroy();
        return opened(Robolectric.buildActivity(MainActivity.class, next).setup());
    }

    /**
     * Posts a text message as the token's owner and returns the id the server assigned; the text
     * is placed into the JSON as is, so callers pass plain text without quotes or backslashes.
     */
    private static String sendAs(String token, String sessionId, String text) throws Exception {
        return backend.call(token, "POST", "/im/v1/sessions/" + sessionId + "/messages",
                "{\"type\":\"text\",\"content\":{\"text\":\"" + text + "\"}}").getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void anotherUsersMessageOnTheMainScreenUpdatesTheListAndInTheBackgroundNotifies() throws Exception {
        // Fetched before the main screen opens, since lisi() may switch the signed-in user twice.
        String lisi = lisi();
        ActivityController<MainActivity> main = mainScreen();
        // The message tab is selected before push starts, so the session list is on screen when
        // the pushed events arrive.
        main.get().findViewById(R.id.layout_tab_msg).performClick();
        startPush();

        // lisi opens a chat with zhangsan: the pushed session event makes the list reload it
        String sessionId = backend.call(lisi, "POST", "/im/v1/sessions", "{\"type\":\"p2p\",\"members\":[\"u1001\"]}").getAsJsonObject().get("id").getAsString();
        RecyclerView list = main.get().findViewById(R.id.mRecyclerView);
        // Waits until the pushed session event has both stored the session locally and given the
        // list exactly one row.
        await(() -> SessionDaoHelper.querySessionById(sessionId) != null && details(list).size() == 1);
        ImTest.settle(2000); // the list's reload (public accounts, sessions, contacts) ends
        sendAs(lisi, sessionId, "晚上聚餐");
        await(() -> details(list).contains("晚上聚餐"));
        // One message from another user counts one unread in the stored session and in the row's
        // red badge; the row is found by its preview text, as details lays the list out again on
        // every call.
        assertEquals(1, SessionDaoHelper.querySessionById(sessionId).badgeNumber);
        assertEquals("1", ((TextView) list.getChildAt(details(list).indexOf("晚上聚餐")).findViewById(R.id.mRedUnReadNumberView)).getText().toString());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // While the main screen is in the foreground no notification is posted.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // in the background the next message also raises a status-bar notice with the unread count
        main.pause().stop();
        // With the screen paused and stopped, this second message takes the badge to 2 and posts
        // one notice: the unread count in brackets, then the latest text, alerting with
        // GROUP_ALERT_ALL.
        sendAs(lisi, sessionId, "到了吗");
        await(() -> SessionDaoHelper.querySessionById(sessionId).badgeNumber == 2 && shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("[2条]到了吗", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(Notification.GROUP_ALERT_ALL, n.getGroupAlertBehavior());

        // inside the 免打扰 range kept by 我的 → 消息提醒 ("HH:mm", around now) the notice is silent
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        // The window runs from one hour before now to one hour after, e.g. at 14:30 it is "13:30"
        // to "15:30", so the next message falls inside it.
        long now = System.currentTimeMillis(), hour = 3_600_000L;
        DE.setGlobalVar("NOTICE_TIME_BUCKET_START", hm.format(new Date(now - hour)));
        DE.setGlobalVar("NOTICE_TIME_BUCKET_END", hm.format(new Date(now + hour)));
        sendAs(lisi, sessionId, "睡了吗");
        // The notice keeps its single slot: index 0 now reads 3 unread, and its group alert turns
        // to GROUP_ALERT_SUMMARY.
        await(() -> String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)).equals("[3条]睡了吗"));
        assertEquals(Notification.GROUP_ALERT_SUMMARY, shadowOf(nm).getAllNotifications().get(0).getGroupAlertBehavior());

        // with 允许通知 turned off the message is stored but posts no notice; turned on again, the next one does
        DE.setGlobalVar("NOTICE_NEED", "NO");
        sendAs(lisi, sessionId, "在吗");
        // The badge still reaches 4, but the absence of a notice can't be awaited, so the settle
        // below gives it time to appear before the old text is checked.
        await(() -> SessionDaoHelper.querySessionById(sessionId).badgeNumber == 4);
        ImTest.settle(2000); // the avatar load and the posted notice run
        assertEquals("[3条]睡了吗", String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        DE.setGlobalVar("NOTICE_NEED", "YES");
        sendAs(lisi, sessionId, "回个话");
        // The count in the text jumps to 5, so messages kept counting while notices were off.
        await(() -> String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)).equals("[5条]回个话"));

        // out of the range, a chat whose own 消息免打扰 is on (聊天设置's switch) posts its notice silently
        DE.setGlobalVar("NOTICE_TIME_BUCKET_START", "");
        // Emptying both bounds ends the quiet-hours window before the per-chat switch is tried.
        DE.setGlobalVar("NOTICE_TIME_BUCKET_END", "");
        await(() -> SessionDaoHelper.querySessionById(sessionId).badgeNumber == 5); // stored after the notice; 聊天设置 reads the session once and writes it back
        ActivityController<SessionPrivateDetailActivity> settings = opened(Robolectric.buildActivity(SessionPrivateDetailActivity.class,
                new Intent().putExtra("sessionId", sessionId)).setup());
        // Tapping the switch writes isNodisturb into the session's otherInfo JSON; the regex
        // accepts it as a quoted string or a bare true.
        settings.get().findViewById(R.id.mMessageNotTellMe).performClick();
        await(() -> String.valueOf(SessionDaoHelper.querySessionById(sessionId).getOtherInfo()).matches(".*\"isNodisturb\":\"?true.*"));
        settings.pause().stop();
        sendAs(lisi, sessionId, "收到请回复");
        await(() -> String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)).equals("[6条]收到请回复"));
        // Outside quiet hours the per-chat switch alone gives GROUP_ALERT_SUMMARY, at 6 unread.
        assertEquals(Notification.GROUP_ALERT_SUMMARY, shadowOf(nm).getAllNotifications().get(0).getGroupAlertBehavior());
    }

    @Test
    public void anotherUsersMessageInTheOpenChatIsStoredShownAndMarkedRead() throws Exception {
        String lisi = lisi();
        mainScreen();
        MyMessageDetailsActivity chat = chatWith("u1002", "李四").get();
        String sessionId = chat.getMModel().getMCreateSession().getValue().getSessionId();
        // Push starts only after the chat is open, so the message arrives while this chat is on
        // screen.
        startPush();

        String id = sendAs(lisi, sessionId, "我在门口");
        // The message is matched by the id the server returned, not by its text.
        await(() -> ImTest.stored(sessionId).stream().anyMatch(m -> id.equals(m.getId())));
        RecyclerView messages = chat.findViewById(R.id.mRecyclerView);
        await(() -> messages.getAdapter().getItemCount() == 1);
        // Showing the message in the open chat must bring the server's unread count for u1001 to
        // 0; -1 from a failed read keeps the wait going.
        await(() -> unreadOnServer(sessionId) == 0);
    }

    /** The unread count the server keeps for the signed-in user in a session. */
    private static long unreadOnServer(String sessionId) {
        // Any exception (connection, parse, missing field) yields -1, as does a session absent
        // from the list, so callers compare the result with 0 and never see an error.
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(backend.url + "/im/v1/mysessions").openConnection();
            // Uses the token of whoever the app is signed in as at the time of the call.
            con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
            try (InputStream in = con.getInputStream()) {
                for (com.google.gson.JsonElement e : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                    if (sessionId.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject().get("unread").getAsLong();
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /** The session previews the list shows, after laying it out. */
    private static List<String> details(RecyclerView list) {
        // Measures and lays the list out at a fixed 1080×1920 so the RecyclerView binds child
        // views for pending adapter changes; only rows that fit that height become children and
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.mDetailTextView)).getText().toString());
        }
        return out;
    }

    @Test
    public void afterTheBrokerDropsItsConnectionThePushServiceConnectsAgain() throws Exception {
        mainScreen();
        startPush();
        // The binder of the instance service() created, found under its class-name key.
        IRemoteService remote = IRemoteService.Stub.asInterface(services.get(MessageService.class.getName()).onBind(new Intent()));
        // a second connection under the app's MQTT client id makes the broker drop the app's one
        String androidId = android.provider.Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Built as u1001, then "-and-" plus ANDROID_ID when one is set, to match the id the app
        // connects with; under MQTT the broker drops an existing client when another connects with
        // the same id.
        String clientId = "u1001" + (androidId == null || androidId.isEmpty() ? "" : "-and-" + androidId);
        // The broker url comes from the backend endpoint, read with the app's current token.
        String url = backend.call(DE.getGlobalVar("C2_ACCESS_TOKEN"), "GET", "/app/v1/logins/mqtturl", null).getAsJsonObject().get("url").getAsString();
        org.eclipse.paho.client.mqttv3.MqttClient other = new org.eclipse.paho.client.mqttv3.MqttClient(url, clientId, new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        other.connect();
        // Polls until the app's connection reports down; a RemoteException counts as not yet down.
        await(() -> {
            try {
                return !remote.isMqttAlive();
            } catch (android.os.RemoteException e) {
                return false;
            }
        });
        // The second client leaves first, freeing the client id for the app's reconnect.
        other.disconnect();
        other.close();
        startPush(); // the lost connection starts a check-in, which connects again
    }
}
