/*
 * Checks the chat screen, the sessions tab and the local message store against a backend process
 * started once for the class. Each message is compared as the server returns it for the session
 * and as MessageDaoHelper stored it. Every test first signs in as u1001. Screens built through
 * opened() are torn down by closeAll after the test, and settle() is also used by ImSessionTest in
 * the same package. Several tests bind SessionAdapter rows by hand to check what a session row
 * draws.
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltano.eamp.im.dbhelper.MessageDaoHelper;
import com.meltano.eamp.im.dbhelper.SessionDaoHelper;
import com.meltano.eamp.im.moudle.Message;
import com.meltano.eamp.im.moudle.MessageSession;
import com.meltano.eamp.im.ui.adapter.SessionAdapter;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImTest {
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
        signIn("zhangsan", "Teach@1001", "u1001");
    }

    /** Signs a user in through the app's own sign-in and returns their access token. */
    private static String signIn(String account, String password, String userId) throws Exception {
        DE.setUserId(""); // an earlier test's sign-in would satisfy the wait below
        new LoginViewModel().login(account, password, "pwd");
        await(() -> userId.equals(DE.getUserId()));
        return DE.getGlobalVar("C2_ACCESS_TOKEN");
    }

    /**
     * JUnit creates a new test instance per test, so this list starts empty for each test and
     * holds only that test's screens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screens a test opened close (the app's lifecycle record outlives a test). */
    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) {
            // A screen that the test already destroyed itself, as
            // typedTextIsSentStoredAndItsSessionListed does, is skipped.
            if (!c.get().isDestroyed()) {
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException alreadyStopped) {
                    // If the full pause, stop and destroy sequence throws, only destroy is
                    // attempted.
                    c.destroy();
                }
            }
        }
    }

    /**
     * The same controller is returned, so the call can wrap buildActivity(...).setup() inline.
     */
    private <T extends android.app.Activity> ActivityController<T> opened(ActivityController<T> c) {
        opened.add(c);
        return c;
    }

    static void settle(long millis) throws InterruptedException {
        // This runs for the given span of wall-clock time, not of looper time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass runs main-looper tasks due within the next 100 ms of Robolectric time. The
            // 10 ms sleep gives other threads real time to deliver results to the looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }


    /** The chat as a user profile's chat button opens it (MySessionUserActivity). */
    private ActivityController<MyMessageDetailsActivity> chatWith(String userId, String userName) throws Exception {
        Intent intent = new Intent();
        // The chat is opened with a person's id and name but no session id, so it has to resolve
        // or create the pair's session itself.
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity");
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        // setup() drives the activity through create, start and resume.
        ActivityController<MyMessageDetailsActivity> c = opened(Robolectric.buildActivity(MyMessageDetailsActivity.class, intent).setup());
        // The view model's create-session value is set once the session is known. The tests read
        // its id from there.
        await(() -> c.get().getMModel().getMCreateSession().getValue() != null);
        return c;
    }

    private static void send(MyMessageDetailsActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.mMessageContentEditText)).setText(text);
        // Sending is triggered by the send button's click handler, with whatever text the field
        // holds.
        chat.findViewById(R.id.mMessageSendButton).performClick();
    }

    static List<Message> stored(String sessionId) {
        // 20 is passed as the helper's count argument. A null answer becomes an empty list so that
        // callers can stream it.
        List<Message> out = MessageDaoHelper.queryMessageBySessionId(sessionId, 20);
        return out == null ? new ArrayList<>() : out;
    }

    /** What the backend stand-in holds for the session, read with the signed-in user's token. */
    private static JsonArray serverMessages(String sessionId) throws Exception {
        // A plain HTTP GET with the current sign-in's bearer token. getInputStream throws if the
        // server answers with an error status.
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + "/im/v1/sessions/" + sessionId + "/messages").openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            // The body is decoded as UTF-8, so Chinese message texts compare correctly.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    @Test
    public void typedTextIsSentStoredAndItsSessionListed() throws Exception {
        ActivityController<MyMessageDetailsActivity> c = chatWith("u1002", "李四");
        MyMessageDetailsActivity chat = c.get();
        MessageSession session = chat.getMModel().getMCreateSession().getValue();
        assertEquals("p2p", session.getSessionType());
        // A chat opened for a person makes a p2p session whose opposite id is that person.
        assertEquals("u1002", session.getOppositeId());

        send(chat, "下午三点开会");
        String sessionId = session.getSessionId();
        await(() -> stored(sessionId).stream().anyMatch(m -> "下午三点开会".equals(m.getValue("text"))));

        JsonArray onServer = serverMessages(sessionId);
        // The last element of the server's array is taken as the message just sent.
        JsonObject sent = onServer.get(onServer.size() - 1).getAsJsonObject();
        assertEquals("text", sent.get("type").getAsString());
        assertEquals("u1001", sent.get("senderId").getAsString());
        assertEquals("u1002", sent.get("receiverId").getAsString());
        assertEquals("下午三点开会", sent.getAsJsonObject("content").get("text").getAsString());

        // Leaving the chat and destroying it before opening the tab means the list is built from
        // the session as it now stands.
        chat.onBackPressed();
        c.pause().stop().destroy();

        // The sessions tab is hosted in a bare FragmentActivity, as in the session-screen tests.
        FragmentActivity host = opened(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MySessionsFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.mRecyclerView);
        // A session row previews its latest message text, so the sent text shows up there.
        await(() -> details(list).contains("下午三点开会"));
        assertEquals(View.GONE, host.findViewById(R.id.mEmptyView).getVisibility());
        await(() -> SessionDaoHelper.querySessionById(sessionId) != null); // the tab's reload rewrites the table
    }

    @Test
    public void messagesOfDaysBeforeTheGivenDateAreDeletedAndThatDaysKept() throws Exception {
        ActivityController<MyMessageDetailsActivity> c = chatWith("u1002", "李四");
        String sessionId = c.get().getMModel().getMCreateSession().getValue().getSessionId();
        send(c.get(), "今天的消息");
        await(() -> stored(sessionId).stream().anyMatch(m -> "今天的消息".equals(m.getValue("text"))));
        // The dates passed to the helper are formatted as year-month-day in the default locale.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // With today's date as the limit, today's message survives. Only days before the given
        // date are removed.
        MessageDaoHelper.Companion.deleteMessageByTime(day.format(new Date()));
        assertTrue(stored(sessionId).stream().anyMatch(m -> "今天的消息".equals(m.getValue("text"))));
        // 86400000 ms is 24 hours. With tomorrow as the limit, today counts as an earlier day and
        // its message is deleted.
        MessageDaoHelper.Companion.deleteMessageByTime(day.format(new Date(System.currentTimeMillis() + 86400000L)));
        assertTrue(stored(sessionId).stream().noneMatch(m -> "今天的消息".equals(m.getValue("text"))));
    }

    @Test
    public void emptyInputSendsNothing() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1003", "王五").get();
        String sessionId = chat.getMModel().getMCreateSession().getValue().getSessionId();
        // An empty text must not reach the server or the local store.
        send(chat, "");
        // Two seconds of looper time give any send that had been queued the chance to run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, serverMessages(sessionId).size());
        assertTrue(stored(sessionId).isEmpty());
    }

    @Test
    public void sessionSearchListsTheSessionsWhoseNameMatches() throws Exception {
        String zhangsan = DE.getGlobalVar("C2_ACCESS_TOKEN");
        // The group's name travels percent-encoded in the query string.
        backend.call(zhangsan, "POST", "/im/v1/sessions?name=%E9%A1%B9%E7%9B%AE%E7%BB%84", "{\"type\":\"p2g\",\"members\":[\"u1002\",\"u1003\"]}");
        FragmentActivity host = opened(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MySessionsFragment()).commitNow();
        // The wait looks the session up by name in the local table, which the tab's refresh fills.
        await(() -> !SessionDaoHelper.querySessionsByName("项目组").isEmpty());
        settle(2000); // the tab's reload (public accounts, sessions, contacts) ends

        MySessionsActivity search = opened(Robolectric.buildActivity(MySessionsActivity.class).setup()).get();
        ((EditText) search.findViewById(R.id.mSearchEditText)).setText("项目");
        RecyclerView results = search.findViewById(R.id.mRecyclerView);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.mSearchEditText)).setText("财务");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.mEmptyView).getVisibility());
    }

    @Test
    public void aSessionWithoutATitleIsListedWithAnEmptyTitle() throws Exception {
        // The session has only an id and a type; its title is never set.
        MessageSession untitled = new MessageSession();
        untitled.setSessionId("untitled");
        untitled.setSessionType("p2g");
        FragmentActivity host = opened(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(new SessionAdapter(host, new ArrayList<>(List.of(untitled))));
        host.setContentView(list);
        // Called only to make the list lay out its one row.
        details(list);
        // A missing title is shown as an empty string.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.mTitleTextView)).getText().toString());
    }

    /** A group session without a picture, whose row shows its members' pictures. */
    private static MessageSession groupOf(String sessionId, String... userIds) {
        // The session's title is its id, and its otherInfo lists the members as
        // {"members":[{"userId":...},...]}, which is the form the row reads to draw member
        // pictures.
        MessageSession session = new MessageSession();
        session.setSessionId(sessionId);
        session.setSessionType("p2g");
        session.setTitle(sessionId);
        JsonArray members = new JsonArray();
        for (String userId : userIds) {
            JsonObject member = new JsonObject();
            member.addProperty("userId", userId);
            members.add(member);
        }
        JsonObject info = new JsonObject();
        info.add("members", members);
        session.setOtherInfo(info.toString());
        return session;
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, android.graphics.drawable.Drawable> pictures(View row) throws Exception {
        // Reads the avatar view's private drawable map by reflection, keyed by picture slot.
        java.lang.reflect.Field f = core.eamp.cc.base.ui.views.CompositionAvatarView.class.getDeclaredField("mDrawables");
        f.setAccessible(true);
        // The map is copied into a TreeMap, so the snapshot is ordered by slot and later changes
        // made by the view do not alter it.
        return new java.util.TreeMap<>((Map<Integer, android.graphics.drawable.Drawable>) f.get(row.findViewById(R.id.mCircleHeadImageView)));
    }

    @Test
    public void aRecycledGroupRowShowsOnlyTheMembersOfItsNewSession() throws Exception {
        for (String userId : List.of("u9001", "u9002")) {
            // Each fake member gets an 8×8 PNG in the cache directory, stored as the avatar path
            // of a local contact.
            java.io.File head = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), userId + ".png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", head);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", userId);
            user.put("name", userId);
            user.put("avatar", head.getAbsolutePath());
            com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper.INSTANCE.insertOrReplaceContact(new com.meltano.eamp.db.contact.entity.Contact(user));
        }
        MessageSession withPictures = groupOf("pictured", "u9001", "u9002");
        MessageSession withoutContacts = groupOf("unknown", "u9999"); // no contact: its one slot keeps the default
        FragmentActivity host = opened(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        android.widget.FrameLayout parent = new android.widget.FrameLayout(host);
        host.setContentView(parent);
        ArrayList<MessageSession> rows = new ArrayList<>(List.of(withPictures));
        SessionAdapter adapter = new SessionAdapter(host, rows);
        // Two holders are made from the same adapter. One is later rebound to another session and
        // the other stays as a control.
        com.velvavo.eamp.base.adapter.ViewHolder recycled = adapter.onCreateViewHolder(parent, 0);
        com.velvavo.eamp.base.adapter.ViewHolder control = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(recycled, 0);
        adapter.onBindViewHolder(control, 0);
        Map<Integer, android.graphics.drawable.Drawable> before = pictures(control.itemView);
        // Before any picture has loaded, the two-member group already has 2 slots.
        assertEquals(2, before.size());
        // the row is scrolled away and reused for another group before its pictures have loaded
        rows.set(0, withoutContacts);
        // Rebinding to a group with one unknown member resets the row to a single slot.
        adapter.onBindViewHolder(recycled, 0);
        Map<Integer, android.graphics.drawable.Drawable> reused = pictures(recycled.itemView);
        assertEquals(1, reused.size());

        // the row still showing the first group gets its members' pictures
        await(() -> {
            try {
                Map<Integer, android.graphics.drawable.Drawable> now = pictures(control.itemView);
                // Identity comparison with != tells that the default drawables in both slots were
                // replaced by loaded pictures.
                return now.get(0) != before.get(0) && now.get(1) != before.get(1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // An extra half second of real time gives any late picture load for the first group time
        // to land.
        settle(500);
        // the reused row keeps its own session's one picture
        Map<Integer, android.graphics.drawable.Drawable> after = pictures(recycled.itemView);
        assertEquals(reused.keySet(), after.keySet());
        // The reused row must still hold the same drawable instance in its one slot, so no picture
        // of the first group was written into it.
        assertTrue(after.get(0) == reused.get(0));
    }

    /** Opens the chat's "+" menu and picks one of its entries, as the user taps it. */
    static void pickMenu(MyMessageDetailsActivity chat, String entry) {
        // The picture-send button opens the "+" panel of extra actions.
        chat.findViewById(R.id.mMessagePictSendButton).performClick();
        RecyclerView menu = chat.findViewById(R.id.mAppShowRecyclerView);
        // AT_MOST lets the panel take only the height its entries need, up to 1920 pixels.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1080, 1920);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Every entry whose title matches is clicked, not only the first.
            if (entry.contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.homeAppTitle)).getText())) menu.getChildAt(i).performClick();
        }
    }

    @Test
    public void aPickedFileIsUploadedSentAndDownloadedFromItsMessage() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1002", "李四").get();
        String sessionId = chat.getMModel().getMCreateSession().getValue().getSessionId();
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "课表.txt");
        // The picked file's text is checked again after the download.
        java.nio.file.Files.writeString(file.toPath(), "周一 高等数学");
        pickMenu(chat, "文件");
        Intent picker = shadowOf(chat).getNextStartedActivity();
        // The file picker is addressed by its class-name string. Its result carries the chosen
        // path under "result_file_path".
        assertEquals("com.nbsp.materialfilepicker.ui.FilePickerActivity", picker.getComponent().getClassName());
        shadowOf(chat).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("result_file_path", file.getPath()));
        // The wait passes once a message of type file is stored for the session, after the upload
        // and the send.
        await(() -> stored(sessionId).stream().anyMatch(m -> "file".equals(m.getMessageType())));

        JsonArray onServer = serverMessages(sessionId);
        JsonObject sent = onServer.get(onServer.size() - 1).getAsJsonObject();
        assertEquals("file", sent.get("type").getAsString());
        // The server keeps the file's URL and original name in the message content.
        String url = sent.getAsJsonObject("content").get("fileUrl").getAsString();
        assertEquals("课表.txt", sent.getAsJsonObject("content").get("fileName").getAsString());

        // tapping the file message opens FileDownloadActivity, which downloads it from the file store
        Message message = stored(sessionId).stream().filter(m -> "file".equals(m.getMessageType())).findFirst().get();
        // The local copy is deleted so that the download has to fetch the file again from its URL.
        file.delete();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.meltano.eamp.im.ui.activity.FileDownloadActivity.class);
        // The stored message's parsed otherInfo is passed as the file description the download
        // screen needs.
        open.putExtra("fileInfo", (java.io.Serializable) message.getOtherInfoBean());
        com.meltano.eamp.im.ui.activity.FileDownloadActivity download = opened(Robolectric.buildActivity(com.meltano.eamp.im.ui.activity.FileDownloadActivity.class, open).setup()).get();
        android.widget.Button button = download.findViewById(R.id.mFileDownloadButton);
        button.performClick();
        // The button's label switches to the open label once the download has finished.
        await(() -> "打开".contentEquals(button.getText()));
        java.io.File got = new java.io.File(download.getLocalPath());
        assertEquals("周一 高等数学", java.nio.file.Files.readString(got.toPath()));
        // The file URL must point at the same backend the test started.
        assertTrue(url.startsWith(backend.url));
    }

    @Test
    public void anEmptyPickedFileIsRefusedAndNothingSent() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1003", "王五").get();
        String sessionId = chat.getMModel().getMCreateSession().getValue().getSessionId();
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.txt");
        // A zero-byte file is picked.
        file.createNewFile();
        pickMenu(chat, "文件");
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("result_file_path", file.getPath()));
        // A wall-clock wait of one second gives a send that had been queued time to show up.
        settle(1000);
        assertEquals(0, serverMessages(sessionId).size());
        // A null answer from the pending-message helper counts as empty.
        List<?> pending = com.meltano.eamp.im.dbhelper.AdditionMessageDaoHelper.Companion.queryMessageBySessionIdNotOk(sessionId);
        assertTrue(pending == null || pending.isEmpty());
    }

    /** The session previews the list shows, after laying it out. */
    private static List<String> details(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each laid-out row's preview text is read in order; only rows that fit in the
            // 1920-pixel height are included.
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.mDetailTextView)).getText().toString());
        }
        return out;
    }

    @Test
    public void pullingTheChatDownShowsTheOlderHistory() throws Exception {
        String lisi = signIn("lisi", "Teach@1002", "u1002");
        // The session between u1002 and u1003 is made by u1002, who also posts all 25 messages.
        String sessionId = backend.call(lisi, "POST", "/im/v1/sessions", "{\"type\":\"p2p\",\"members\":[\"u1003\"]}").getAsJsonObject().get("id").getAsString();
        for (int i = 1; i <= 25; i++) {
            backend.call(lisi, "POST", "/im/v1/sessions/" + sessionId + "/messages", "{\"type\":\"text\",\"content\":{\"text\":\"第" + i + "条\"}}");
            Thread.sleep(2); // each message its own time
        }
        signIn("wangwu", "Teach@1003", "u1003");
        // u1003 opens the chat by person, so the existing pair session is found rather than a new
        // one made.
        MyMessageDetailsActivity chat = chatWith("u1002", "李四").get();
        RecyclerView list = chat.findViewById(R.id.mRecyclerView);
        // The first load shows 20 of the 25 messages.
        await(() -> list.getAdapter().getItemCount() == 20);
        // the user pulls the list down
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = chat.findViewById(R.id.mSwipeRefreshLayout);
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, which skips the pull gesture.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // After the refresh, all 25 messages are in the list.
        await(() -> list.getAdapter().getItemCount() == 25);
    }
}
