/*
 * Robolectric tests that drive the work circle's screens against a backend process started once
 * for the class, and check each effect both on screen and in the backend's own JSON. Before every
 * test the user is signed in as u1001. server and serverPost reuse the token the app stores at
 * sign-in, so backend reads and writes act as whoever is signed in at that moment. Screens are
 * built from intents, and rows are found by laying lists out at a fixed size and matching their
 * joined texts. Results between screens are handed back by hand through receiveResult, and the
 * backend's data is shared, so what one test creates stays visible to later ones.
 */
package creator.eamp.cc.circle;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import creator.eamp.cc.circle.ui.activity.MutiSelectActivity;
import creator.eamp.cc.circle.ui.activity.SendDynamicsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The work circle: the feed with praise and comments, a person's album, a post's page, sending a post (text to chosen friends, or a photo). */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    /**
     * Started in startBackend and closed in stopBackend, so every test in the class talks to the
     * same process and sees the same data.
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

    @Before
    public void signIn() throws Exception {
        DE.setUserId(""); // an earlier test's sign-in would satisfy the wait below
        // The login runs through the app's own view model, and the wait then holds the test until
        // DE reports the user id u1001 for this sign-in.
        new LoginViewModel().login("zhangsan", "Teach@1001", "pwd");
        await(() -> "u1001".equals(DE.getUserId()));
    }


    /**
     * Sends a GET to the backend with the bearer token the app keeps in the global
     * C2_ACCESS_TOKEN, and parses the body as JSON. HttpURLConnection throws from getInputStream
     * on an error status, so a 404 or 500 arrives here as an exception rather than as JSON.
     */
    private static JsonElement server(String path) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + path).openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Lays the list out and returns its rows. */
    private static List<View> rows(RecyclerView list) {
        // A RecyclerView only creates rows during layout, so the list is first measured and laid
        // out at exactly 1080 by 8000 pixels. Only rows that fit in those 8000 pixels are
        // returned, and a call made before the adapter has data gives an empty list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /**
     * Walks the view tree depth first and joins the text of every TextView, EditText included,
     * each followed by "|". A row holding a name "李四" and a content "下午去看看" gives "李四|下午去看看|", and
     * views that are neither text nor groups add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Lays the list out again on each call, so rows bound since the last call are seen. It returns
     * the first row whose joined texts contain the given text as a substring, or null.
     */
    private static View row(RecyclerView list, String text) {
        for (View r : rows(list)) if (texts(r).contains(text)) return r;
        return null;
    }

    /**
     * Clicks the row's action button, takes the popup Robolectric recorded last, and clicks the
     * child at the given index of its content, which must be a LinearLayout. The tests use 0 for a
     * praise and 1 for a comment, and the looper is idled afterwards so the work the click posted
     * runs before the caller goes on.
     */
    private static void snsAction(View row, int item) {
        row.findViewById(R.id.circle_sns_cliclk).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) popup.getContentView()).getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "我的圈子" in the me tab opens the feed; a praise and a comment reach the post. */
    @Test
    public void feedListsPostsAndTakesPraiseAndComment() throws Exception {
        // An intent with no extras opens the feed.
        Activity a = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)).setup().get();
        RecyclerView list = a.findViewById(R.id.circle_recycler);
        // Rows come from the backend, so the test waits for the post to appear before reading it.
        await(() -> row(list, "实验室新设备到了") != null);
        View post = row(list, "实验室新设备到了");
        assertTrue(texts(post).contains("下午去看看"));
        // A post meant only for another user must not appear in u1001's feed.
        assertTrue(row(list, "只给李四看") == null);

        snsAction(post, 0);
        // Polls the backend until post dyn-2001 reports like as true. Any exception, such as an
        // error status, counts as not yet, and the poll goes on.
        await(() -> {
            try {
                return server("/app/v1/circles/dyn-2001").getAsJsonObject().get("like").getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        });

        Thread.sleep(800);
        // The row is looked up again rather than reusing post, because the list may have rebound
        // its rows after the praise.
        snsAction(row(list, "实验室新设备到了"), 1);
        ((EditText) a.findViewById(R.id.circle_editText)).setText("一起去");
        a.findViewById(R.id.send_reply_btn).performClick();
        // The reply has to appear in that row on screen before the backend is checked.
        await(() -> texts(row(list, "实验室新设备到了")).contains("一起去"));
        // The newest reply is taken as the last element of circleReplies, and its userId shows
        // that it was written as the signed-in user.
        JsonArray replies = server("/app/v1/circles/dyn-2001").getAsJsonObject().getAsJsonArray("circleReplies");
        JsonObject last = replies.get(replies.size() - 1).getAsJsonObject();
        assertEquals("一起去", last.get("content").getAsString());
        assertEquals("u1001", last.get("userId").getAsString());
    }

    /** A person's card opens that person's album; with no person given it is the user's own album. */
    @Test
    public void albumFromThePersonCardAndOwnAlbum() throws Exception {
        Intent intent = new Intent();
        // The album is opened by class name, and the extras name the person u1002 whose posts and
        // header it shows.
        intent.setClassName(RuntimeEnvironment.getApplication(), "creator.eamp.cc.circle.ui.activity.DynamicAlbumActivity");
        intent.putExtra("userName", "李四");
        intent.putExtra("userId", "u1002");
        intent.putExtra("headImg", "");
        intent.putExtra("backgroundimage", "");
        intent.putExtra("workno", "T1002");
        Activity a = Robolectric.buildActivity(DynamicAlbumActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.album_recycler);
        await(() -> row(list, "实验室新设备到了") != null);
        // A post of u1001's must be missing from u1002's album, while the own album below shows
        // that post and not u1002's. So each album holds only its owner's posts.
        assertTrue(row(list, "期末考试安排已发布") == null);
        assertEquals("李四", ((TextView) a.findViewById(R.id.circle_name)).getText().toString());

        // With no extras, the album is the signed-in user's own.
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
        // With type dynDetail and a dynamicId, the same activity shows one post, and its list has
        // the id recycler rather than the feed's circle_recycler.
        intent.putExtra("type", "dynDetail");
        Activity a = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        RecyclerView page = a.findViewById(R.id.recycler);
        await(() -> row(page, "实验室新设备到了") != null && row(page, "下午去看看") != null);

        // The same intent is reused with an id the backend does not know, and the only sign of the
        // missing post is the toast.
        intent.putExtra("dynamicId", "dyn-none");
        Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup();
        await(() -> "该动态已删除".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** A text post for chosen people only, picked in the "who sees it" list of the user's friends: only they (and the author) see it. Blank text is refused. */
    @Test
    public void sendTextPostToChosenFriends() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendDynamicsActivity.class);
        intent.putExtra("type", "text");
        SendDynamicsActivity a = Robolectric.buildActivity(SendDynamicsActivity.class, intent).setup().get();
        Toolbar toolbar = a.findViewById(R.id.send_dynamics_toolbar);

        // Sending while the content is still blank must stop at a toast.
        toolbar.getMenu().performIdentifierAction(R.id.circle_send_dym, 0);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.circle_select_lin).performClick();
        // Robolectric records the started activity instead of running it, so the selection screen
        // is built here from the recorded intent.
        Intent select = shadowOf(a).getNextStartedActivity();
        assertEquals(MutiSelectActivity.class.getName(), select.getComponent().getClassName());
        MutiSelectActivity m = Robolectric.buildActivity(MutiSelectActivity.class, select).setup().get();
        ExpandableListView friends = m.findViewById(R.id.circle_select_list);
        // The wait is on the adapter, not on views: group 1 must have loaded the user's two
        // friends before it is expanded and laid out.
        await(() -> friends.getExpandableListAdapter().getChildrenCount(1) == 2);
        friends.expandGroup(1);
        assertTrue(listTexts(friends).contains("王五"));
        // Every visible row whose texts contain 李四 is clicked, which selects that friend.
        for (int i = 0; i < friends.getChildCount(); i++) {
            if (texts(friends.getChildAt(i)).contains("李四")) friends.getChildAt(i).performClick();
        }
        ((Toolbar) m.findViewById(R.id.select_dynamics_toolbar)).getMenu().performIdentifierAction(R.id.circle_send_dym, 0);
        // The selection screen's send finishes it with a result, which is then passed back to the
        // compose screen by hand.
        assertTrue(m.isFinishing());
        shadowOf(a).receiveResult(select, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        // Chosen names are shown each followed by a comma, so one chosen friend gives "李四,".
        assertEquals("李四,", ((TextView) a.findViewById(R.id.public_text)).getText().toString());

        ((EditText) a.findViewById(R.id.circle_dynamic_content)).setText("周五组会改到周四");
        toolbar.getMenu().performIdentifierAction(R.id.circle_send_dym, 0);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        JsonObject sent = null;
        // If no post in u1001's list holds the text, sent stays null and the lines below fail with
        // a NullPointerException.
        for (JsonElement e : server("/app/v1/circles?addressUserId=u1001").getAsJsonObject().getAsJsonArray("contents")) {
            if (e.getAsJsonObject().get("content").getAsString().contains("周五组会改到周四")) sent = e.getAsJsonObject();
        }
        assertEquals("private", sent.get("visibleRange").getAsString());
        // JsonArray.toString gives compact JSON, so this requires exactly one friend id, u1002.
        assertEquals("[\"u1002\"]", sent.getAsJsonArray("friendIds").toString());
    }

    /** A picture in the app's files, as the album hands one back. */
    private static Uri picture() throws Exception {
        // nanoTime keeps the file names of repeated calls apart. The file is an 800 by 600 bitmap
        // filled blue and written as JPEG at quality 90, so there are real image bytes to upload.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick-" + System.nanoTime() + ".jpg");
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /** The feed's send button takes a photo from the album into a new post; the photo is uploaded and the post shows in the feed. An image post needs a photo. */
    @Test
    public void photoPostFromTheAlbum() throws Exception {
        Intent noPhoto = new Intent(RuntimeEnvironment.getApplication(), SendDynamicsActivity.class).putExtra("type", "image");
        SendDynamicsActivity empty = Robolectric.buildActivity(SendDynamicsActivity.class, noPhoto).setup().get();
        ((Toolbar) empty.findViewById(R.id.send_dynamics_toolbar)).getMenu().performIdentifierAction(R.id.circle_send_dym, 0);
        // An image post with no photo is refused before anything is sent.
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        Activity feed = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)).setup().get();
        RecyclerView list = feed.findViewById(R.id.circle_recycler);
        await(() -> row(list, "实验室新设备到了") != null);
        // The send button opens a dialog whose item 0 leads to the picker, and the request it
        // starts must be a GET_CONTENT one.
        feed.findViewById(R.id.circle_send_dynamics).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picture goes back to the feed as the picker's result.
        shadowOf(feed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));

        AtomicReference<Intent> compose = new AtomicReference<>();
        await(() -> {
            // The feed may start other activities after the pick, so every recorded start is
            // drained on each poll and the one for SendDynamicsActivity is kept. The
            // AtomicReference lets the lambda hand that intent out.
            for (Intent i; (i = shadowOf(feed).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && SendDynamicsActivity.class.getName().equals(i.getComponent().getClassName())) compose.set(i);
            }
            return compose.get() != null;
        });
        SendDynamicsActivity a = Robolectric.buildActivity(SendDynamicsActivity.class, compose.get()).setup().get();
        // With one picked photo, the photo list's adapter reports two items.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.dynamics_photos)).getAdapter().getItemCount());
        ((EditText) a.findViewById(R.id.circle_dynamic_content)).setText("新实验台装好了");
        ((Toolbar) a.findViewById(R.id.send_dynamics_toolbar)).getMenu().performIdentifierAction(R.id.circle_send_dym, 0);
        await(a::isFinishing);
        // The compose screen's result is handed back to the feed, which must then show the new
        // post.
        shadowOf(feed).receiveResult(compose.get(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        await(() -> row(list, "新实验台装好了") != null);

        JsonObject content = null;
        for (JsonElement e : server("/app/v1/circles?addressUserId=u1001").getAsJsonObject().getAsJsonArray("contents")) {
            // Each content is itself a JSON string holding title, type and pic, so it is parsed a
            // second time and matched by its title.
            JsonObject c = JsonParser.parseString(e.getAsJsonObject().get("content").getAsString()).getAsJsonObject();
            if ("新实验台装好了".equals(c.get("title").getAsString())) content = c;
        }
        assertEquals("image", content.get("type").getAsString());
        JsonObject pic = content.getAsJsonArray("pic").get(0).getAsJsonObject();
        String url = pic.get("url").getAsString();
        // The photo's url must point at the backend's upload path, which shows the photo was
        // uploaded rather than kept as a local file. The url itself is the failure message.
        assertTrue(url, url.startsWith(backend.url + "/app/v1/uploads/files/"));
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        // The uploaded file is fetched with the same token and must have a non-empty body.
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /** Lays a ListView out and returns the texts of its rows. */
    private static String listTexts(ListView list) {
        // Uses the same fixed layout as rows, so only rows inside 8000 pixels are created. Each
        // row's joined texts end with a newline.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) b.append(texts(list.getChildAt(i))).append('\n');
        return b.toString();
    }

    /**
     * Returns the first ListView found depth first under the view, the view itself included, or
     * null if there is none.
     */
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

    private static JsonObject serverPost(String path, JsonObject body) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + path).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        // The body is written before getInputStream, which is the call that completes the request
        // and reads the reply. An error status throws there, as in server.
        con.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A chat group of the user and 李四, made as the group chat screen makes one. */
    private static String chatGroup(String name) throws Exception {
        // The backend's answer to this POST holds the new session's id, which the test then puts
        // into a post's groupIds.
        JsonObject group = new JsonObject();
        group.addProperty("type", "p2g");
        group.addProperty("name", name);
        JsonArray members = new JsonArray();
        members.add("u1002");
        group.add("members", members);
        return serverPost("/im/v1/sessions", group).get("id").getAsString();
    }

    /** A post's group tags open its groups list, named by the chat groups' names; choosing a group opens that group's feed. */
    @Test
    public void postGroupsListOpensAGroup() throws Exception {
        String first = chatGroup("课题组"), second = chatGroup("实验室");
        JsonObject post = new JsonObject();
        // The content is a JSON string with title and type, the same shape the photo test reads
        // back.
        post.addProperty("content", "{\"title\":\"组会材料已上传\",\"type\":\"text\"}");
        JsonArray groupIds = new JsonArray();
        groupIds.add(first);
        groupIds.add(second);
        post.add("groupIds", groupIds);
        String dynamicId = serverPost("/app/v1/circles", post).get("dynamicId").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        // With type dynGroups, the screen lists the groups of the given post.
        intent.putExtra("type", "dynGroups");
        Activity a = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.dyn_group_list);
        await(() -> list.getAdapter().getCount() == 2);
        String shown = listTexts(list);
        // The rows must show the groups' names and never their ids.
        assertTrue(shown, shown.contains("课题组") && shown.contains("实验室") && !shown.contains(first) && !shown.contains(second));
        // Position 1 is the second group. Choosing it opens that group's feed with the group's id
        // and name, and closes the list.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(second, open.getStringExtra("groupId"));
        assertEquals("实验室", open.getStringExtra("groupName"));
        assertTrue(a.isFinishing());
    }

    /** Once I have read my messages, another user's comment on my post shows as one new message over the feed; the bar opens the messages. */
    @Test
    public void anotherUsersCommentShowsAsANewMessageOverTheFeed() throws Exception {
        Intent messages = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("type", "dynMsg");
        ListView read = findList(Robolectric.buildActivity(DynamicDetailActivity.class, messages).setup().get().findViewById(R.id.circle_content));
        // The messages screen is opened and loaded first, so the existing messages have been read
        // before the new comment is posted.
        await(() -> read.getAdapter() != null && read.getAdapter().getCount() > 0);
        // Signing in as lisi swaps the token that serverPost reads, so the comment on dyn-2002
        // comes from u1002.
        new LoginViewModel().login("lisi", "Teach@1002", "pwd");
        await(() -> "u1002".equals(DE.getUserId()));
        JsonObject comment = new JsonObject();
        comment.addProperty("content", "几号考？");
        serverPost("/app/v1/circles/dyn-2002/reply", comment);
        // Signs back in as u1001. signIn clears the user id first, so its wait sees this new
        // sign-in and not the earlier one.
        signIn();

        Activity feed = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)).setup().get();
        await(() -> {
            // The list is laid out on each poll before the bar is looked up. The bar must be shown
            // and read exactly "1条新消息", and contentEquals compares it with the CharSequence from
            // getText.
            rows(feed.findViewById(R.id.circle_recycler));
            TextView bar = feed.findViewById(R.id.new_msg);
            return bar != null && bar.isShown() && "1条新消息".contentEquals(bar.getText());
        });
        feed.findViewById(R.id.unread_msg_lin).performClick();
        assertEquals("dynMsg", shadowOf(feed).getNextStartedActivity().getStringExtra("type"));
    }

    /** The feed's new-messages bar opens the messages: others' praises and comments on my posts, newest first. */
    @Test
    public void messagesShowOthersPraiseAndComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        intent.putExtra("type", "dynMsg");
        Activity a = Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup().get();
        ListView list = findList(a.findViewById(R.id.circle_content));
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2); // and a comment another test adds
        String shown = listTexts(list);
        // Newest first means the comment "收到，谢谢" comes before the praise text in the joined rows.
        // The joined text is the failure message.
        assertTrue(shown, shown.indexOf("收到，谢谢") >= 0 && shown.indexOf("收到，谢谢") < shown.indexOf("赞了你的动态"));
        assertTrue(shown.contains("王五") && shown.contains("李四"));
        // The first message belongs to post dyn-2002 and opens it with type dynDetail.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("dyn-2002", open.getStringExtra("dynamicId"));
        assertEquals("dynDetail", open.getStringExtra("type"));
    }
}
