package com.meltano.eamp.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity;
import com.velvavo.eamp.ui.activity.im.MySessionsFragment;
import com.velvavo.eamp.viewmodel.LoginViewModel;

import core.eamp.cc.base.engine.DE;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        new LoginViewModel().login("zhangsan", "Teach@1001", "pwd");
        await(() -> "u1001".equals(DE.getUserId()));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The chat as a user profile's chat button opens it (MySessionUserActivity). */
    private static ActivityController<MyMessageDetailsActivity> chatWith(String userId, String userName) throws Exception {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity");
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        ActivityController<MyMessageDetailsActivity> c = Robolectric.buildActivity(MyMessageDetailsActivity.class, intent).setup();
        await(() -> c.get().getMModel().getMCreateSession().getValue() != null);
        return c;
    }

    private static void send(MyMessageDetailsActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.mMessageContentEditText)).setText(text);
        chat.findViewById(R.id.mMessageSendButton).performClick();
    }

    private static List<Message> stored(String sessionId) {
        List<Message> out = MessageDaoHelper.queryMessageBySessionId(sessionId, 20);
        return out == null ? new ArrayList<>() : out;
    }

    /** What the backend stand-in holds for the session, read with the signed-in user's token. */
    private static JsonArray serverMessages(String sessionId) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + "/im/v1/sessions/" + sessionId + "/messages").openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    @Test
    public void typedTextIsSentStoredAndItsSessionListed() throws Exception {
        ActivityController<MyMessageDetailsActivity> c = chatWith("u1002", "李四");
        MyMessageDetailsActivity chat = c.get();
        MessageSession session = chat.getMModel().getMCreateSession().getValue();
        assertEquals("p2p", session.getSessionType());
        assertEquals("u1002", session.getOppositeId());

        send(chat, "下午三点开会");
        String sessionId = session.getSessionId();
        await(() -> stored(sessionId).stream().anyMatch(m -> "下午三点开会".equals(m.getValue("text"))));

        JsonArray onServer = serverMessages(sessionId);
        assertEquals(1, onServer.size());
        JsonObject sent = onServer.get(0).getAsJsonObject();
        assertEquals("text", sent.get("type").getAsString());
        assertEquals("u1001", sent.get("senderId").getAsString());
        assertEquals("u1002", sent.get("receiverId").getAsString());
        assertEquals("下午三点开会", sent.getAsJsonObject("content").get("text").getAsString());

        chat.onBackPressed();
        c.pause().stop().destroy();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MySessionsFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.mRecyclerView);
        await(() -> details(list).contains("下午三点开会"));
        assertEquals(View.GONE, host.findViewById(R.id.mEmptyView).getVisibility());
        assertTrue(SessionDaoHelper.querySessionById(sessionId) != null);
    }

    @Test
    public void emptyInputSendsNothing() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1003", "王五").get();
        String sessionId = chat.getMModel().getMCreateSession().getValue().getSessionId();
        send(chat, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, serverMessages(sessionId).size());
        assertTrue(stored(sessionId).isEmpty());
    }

    /** The session previews the list shows, after laying it out. */
    private static List<String> details(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.mDetailTextView)).getText().toString());
        }
        return out;
    }
}
