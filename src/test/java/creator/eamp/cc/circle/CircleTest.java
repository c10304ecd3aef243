package creator.eamp.cc.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.viewmodel.LoginViewModel;

import core.eamp.cc.base.engine.DE;
import creator.eamp.cc.circle.ui.activity.DynamicAlbumActivity;
import creator.eamp.cc.circle.ui.activity.DynamicDetailActivity;
import creator.eamp.cc.circle.ui.activity.SendDynamicsActivity;
import creator.eamp.cc.circle.ui.bean.CircleContactBean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The work circle: the feed with praise and comments, a person's album, a post's page, sending a post. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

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

    private static JsonElement server(String path) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + path).openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Lays the list out and returns its rows. */
    private static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static View row(RecyclerView list, String text) {
        for (View r : rows(list)) if (texts(r).contains(text)) return r;
        return null;
    }

    private static void snsAction(View row, int item) {
        row.findViewById(R.id.circle_sns_cliclk).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) popup.getContentView()).getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "我的圈子" in the me tab opens the feed; a praise and a comment reach the post. */
    @Test
    public void feedListsPostsAndTakesPraiseAndComment() throws Exception {
        Activity a = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.circle_recycler);
        await(() -> row(list, "实验室新设备到了") != null);
        View post = row(list, "实验室新设备到了");
        assertTrue(texts(post).contains("下午去看看"));
        assertTrue(row(list, "只给李四看") == null);

        snsAction(post, 0);
        await(() -> {
            try {
                return server("/app/v1/circles/dyn-2001").getAsJsonObject().get("like").getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        });

        Thread.sleep(800);
        snsAction(row(list, "实验室新设备到了"), 1);
        ((EditText) a.findViewById(R.id.circle_editText)).setText("一起去");
        a.findViewById(R.id.send_reply_btn).performClick();
        await(() -> texts(row(list, "实验室新设备到了")).contains("一起去"));
        JsonArray replies = server("/app/v1/circles/dyn-2001").getAsJsonObject().getAsJsonArray("circleReplies");
        JsonObject last = replies.get(replies.size() - 1).getAsJsonObject();
        assertEquals("一起去", last.get("content").getAsString());
        assertEquals("u1001", last.get("userId").getAsString());
    }

    /** A person's card opens that person's album; with no person given it is the user's own album. */
    @Test
    public void albumFromThePersonCardAndOwnAlbum() throws Exception {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), "creator.eamp.cc.circle.ui.activity.DynamicAlbumActivity");
        intent.putExtra("userName", "李四");
        intent.putExtra("userId", "u1002");
        intent.putExtra("headImg", "");
        intent.putExtra("backgroundimage", "");
        intent.putExtra("workno", "T1002");
        Activity a = Robolectric.buildActivity(DynamicAlbumActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.album_recycler);
        await(() -> row(list, "实验室新设备到了") != null);
        assertTrue(row(list, "期末考试安排已发布") == null);
        assertEquals("李四", ((TextView) a.findViewById(R.id.circle_name)).getText().toString());

        Activity own = Robolectric.buildActivity(DynamicAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicAlbumActivity.class)).setup().get();
        RecyclerView ownList = own.findViewById(R.id.album_recycler);
        await(() -> row(ownList, "期末考试安排已发布") != null);
        assertTrue(row(ownList, "实验室新设备到了") == null);
    }

    /** A post opened by its id (album row, chat cell) shows its text and comments; a deleted one says so. */
    @Test
    public void postDetailByIdAndMissingPost() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("dynamicId", "dyn-2001");
        intent.putExtra("type", "dynDetail");
        Activity a = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        RecyclerView page = a.findViewById(R.id.recycler);
        await(() -> row(page, "实验室新设备到了") != null && row(page, "下午去看看") != null);

        intent.putExtra("dynamicId", "dyn-none");
        Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup();
        await(() -> "该动态已删除".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** A text post for chosen people only: only they (and the author) see it. Blank text is refused. */
    @Test
    public void sendTextPostToChosenFriends() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendDynamicsActivity.class);
        intent.putExtra("type", "text");
        SendDynamicsActivity a = Robolectric.buildActivity(SendDynamicsActivity.class, intent).setup().get();
        Toolbar toolbar = a.findViewById(R.id.send_dynamics_toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.circle_send_dym, 0);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.circle_select_lin).performClick();
        Intent select = shadowOf(a).getNextStartedActivity();
        assertEquals("creator.eamp.cc.circle.ui.activity.MutiSelectActivity", select.getComponent().getClassName());
        CircleContactBean lisi = new CircleContactBean();
        lisi.id = "u1002";
        lisi.name = "李四";
        HashMap<String, Object> chosen = new HashMap<>();
        chosen.put("friends", new ArrayList<>(Arrays.asList(lisi)));
        chosen.put("groups", new ArrayList<>());
        shadowOf(a).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("result", chosen));
        assertEquals("李四,", ((TextView) a.findViewById(R.id.public_text)).getText().toString());

        ((EditText) a.findViewById(R.id.circle_dynamic_content)).setText("周五组会改到周四");
        toolbar.getMenu().performIdentifierAction(R.id.circle_send_dym, 0);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        JsonObject sent = null;
        for (JsonElement e : server("/app/v1/circles?addressUserId=u1001").getAsJsonObject().getAsJsonArray("contents")) {
            if (e.getAsJsonObject().get("content").getAsString().contains("周五组会改到周四")) sent = e.getAsJsonObject();
        }
        assertEquals("private", sent.get("visibleRange").getAsString());
        assertEquals("u1002", sent.getAsJsonArray("friendIds").get(0).getAsString());
    }

    /** Lays a ListView out and returns the texts of its rows. */
    private static String listTexts(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) b.append(texts(list.getChildAt(i))).append('\n');
        return b.toString();
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** A post's group tags open its groups list; choosing a group opens that group's feed. */
    @Test
    public void postGroupsListOpensAGroup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("dynamicId", "dyn-2002");
        intent.putExtra("type", "dynGroups");
        Activity a = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.dyn_group_list);
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(listTexts(list).contains("grp-2"));
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("grp-2", open.getStringExtra("groupId"));
        assertTrue(a.isFinishing());
    }

    /** The feed's new-messages bar opens the messages: others' praises and comments on my posts, newest first. */
    @Test
    public void messagesShowOthersPraiseAndComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("type", "dynMsg");
        Activity a = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        ListView list = findList(a.findViewById(R.id.circle_content));
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String shown = listTexts(list);
        assertTrue(shown, shown.indexOf("收到，谢谢") >= 0 && shown.indexOf("收到，谢谢") < shown.indexOf("赞了你的动态"));
        assertTrue(shown.contains("王五") && shown.contains("李四"));
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("dyn-2002", open.getStringExtra("dynamicId"));
        assertEquals("dynDetail", open.getStringExtra("type"));
    }
}
