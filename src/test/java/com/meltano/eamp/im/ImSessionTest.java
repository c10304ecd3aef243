/*
 * Drives the chat's detail screens under Robolectric against one backend process that serves the
 * whole class, so sessions and notices made by one test stay on the server for the later ones.
 * Every test starts from the program's launch and is signed in as u1001. A test that needs another
 * user's view signs in again, and later calls made with token() act as that user. Each action is
 * checked twice: on the server, through the signed-in user's session list, and in the local
 * session table that SessionDaoHelper reads. Screens are opened by registered class name. The
 * intents they fire are read back from Robolectric's shadows, and list rows are read after laying
 * the RecyclerView out at a fixed 1080×1920 size.
 */
package com.meltano.eamp.im;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltano.eamp.db.contact.entity.Contact;
import com.meltano.eamp.im.config.IMConfig;
import com.meltano.eamp.im.dbhelper.SessionDaoHelper;
import com.meltano.eamp.im.ui.activity.DeleteGroupMembersActivity;
import com.meltano.eamp.im.ui.activity.NoticeDetailActivity;
import com.meltano.eamp.im.ui.activity.NoticeReadStateActivity;
import com.meltano.eamp.im.ui.activity.SessionPrivateDetailActivity;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.base.activity.BaseActivity;
import com.velvavo.eamp.ui.activity.im.ContactListActivity;
import com.velvavo.eamp.ui.activity.im.MySessionsFragment;
import com.velvavo.eamp.viewmodel.LoginViewModel;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.takephoto.app.TakePhoto;
import core.eamp.cc.base.takephoto.model.TImage;
import core.eamp.cc.base.takephoto.model.TResult;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The chat's detail screens (session and group settings, members, the contact card and its friend request, notices, contacts). */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {
    /**
     * Shared by every test of the class. It is started before the first test and closed after the
     * last, and each call through it carries a bearer token.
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

    /** From the program's start (which registers the screens the chat opens by name), signed in as zhangsan. */
    @Before
    public void signIn() throws Exception {
        // The returned intent is not needed here and is ignored; the screen that uses it is
        // theMeTabOpensTheContacts.
        Launch.fromLauncher();
        signIn("zhangsan", "Teach@1001", "u1001");
    }

    private static String signIn(String account, String password, String userId) throws Exception {
        // settle advances the main-looper clock by 100 ms per pass while real time runs, so 1500
        // ms of wall time moves the looper clock much further. With about 10 ms or more per pass,
        // that is up to roughly 150 passes, or about 15 s of looper time.
        ImTest.settle(1500); // the previous sign-in's follow-up requests end first
        DE.setUserId(""); // an earlier test's sign-in would satisfy the wait below
        new LoginViewModel().login(account, password, "pwd");
        // This passes only once the app has stored the expected user id. Because of the reset on
        // the line above, a stale id from a previous account cannot satisfy it.
        await(() -> userId.equals(DE.getUserId()));
        // The token is returned so that a caller can keep acting as this user on the server after
        // signing someone else in, as the notice tests do.
        return DE.getGlobalVar("C2_ACCESS_TOKEN");
    }

    /**
     * The global is read on each call, so after a re-sign-in the token belongs to whoever signed
     * in last.
     */
    private static String token() {
        return DE.getGlobalVar("C2_ACCESS_TOKEN");
    }

    /** The session as the signed-in user's session list on the server shows it (null when not a member). */
    private static JsonObject onServer(String sessionId) throws Exception {
        // The server answers with a JSON array of session objects, which is scanned linearly for a
        // matching "id".
        for (JsonElement e : backend.call(token(), "GET", "/im/v1/mysessions", null).getAsJsonArray()) {
            if (sessionId.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        // Null means the signed-in user no longer lists the session; leavingAGroupTakesMeOutOfIt
        // depends on this.
        return null;
    }

    private static List<String> members(String sessionId) throws Exception {
        List<String> out = new ArrayList<>();
        // Ids are kept in the order the server lists the members.
        // chosenMembersAreRemovedAndAnEmptyChoiceIsRefused asserts that exact order.
        for (JsonElement e : onServer(sessionId).getAsJsonArray("members")) out.add(e.getAsJsonObject().get("userId").getAsString());
        return out;
    }

    /** A group zhangsan makes with the given people, listed on the messages tab as the user sees it. */
    private static String group(String name, String... userIds) throws Exception {
        // JsonArray.toString renders the ids as a JSON list, for example ["u1002","u1003"], which
        // is spliced into the request body.
        JsonArray ids = new JsonArray();
        for (String id : userIds) ids.add(id);
        String body = "{\"type\":\"p2g\",\"members\":" + ids + "}";
        // The name travels UTF-8 URL-encoded in the query string, because the group names are
        // Chinese text.
        String id = backend.call(token(), "POST", "/im/v1/sessions?name=" + java.net.URLEncoder.encode(name, "UTF-8"), body)
                .getAsJsonObject().get("id").getAsString();
        // Opening the tab makes the app fetch the user's sessions into the local table. The wait
        // below passes once the new id has arrived there.
        messagesTab();
        await(() -> SessionDaoHelper.querySessionById(id) != null);
        ImTest.settle(2000); // the tab's reload (public accounts, sessions, contacts) ends
        return id;
    }

    /** The messages tab, as the main screen shows it; it refreshes sessions and contacts. */
    private static MySessionsFragment messagesTab() {
        // A bare FragmentActivity hosts the tab instead of the main screen. commitNow attaches the
        // fragment synchronously, so its views exist when this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MySessionsFragment tab = new MySessionsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static Activity open(Intent intent) throws Exception {
        return Launch.open(intent);
    }

    /** The screen the chat's title-bar menu opens for a session, by the name the program registered. */
    private static Intent fromChat(String className, String sessionId) {
        // The target is set by class-name string with setClassName, so screens known only by their
        // IMConfig names can be addressed without a class reference.
        Intent intent = new Intent();
        intent.putExtra("sessionId", sessionId);
        intent.setClassName(RuntimeEnvironment.getApplication(), className);
        return intent;
    }

    /** The texts the rows of a list show in one of their views, after laying it out. */
    private static List<String> texts(RecyclerView list, int viewId) {
        // An exact 1080×1920 measure and layout makes the RecyclerView create its rows. Only rows
        // that fit in the 1920-pixel height become children, so rows further down are not listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(viewId);
            // A null entry stands for a row without that view. It keeps list indexes equal to
            // child indexes, so indexOf on the result can be used with getChildAt, as tap and the
            // chat checks do.
            out.add(t == null ? null : t.getText().toString());
        }
        return out;
    }

    private static void tap(RecyclerView list, int viewId, String text) {
        List<String> shown = texts(list, viewId);
        // The failure message shows the texts that were found, next to the one that was missing.
        assertTrue(shown + " lacks " + text, shown.contains(text));
        // The index into the texts equals the child index, because texts adds one entry per child
        // in order.
        list.getChildAt(shown.indexOf(text)).performClick();
    }

    /** Clicks a view a second after the last click, on the clock and in real time (the app's click listeners drop faster taps). */
    private static void click(Activity a, int id) {
        // The looper clock is moved forward by 1.1 s, and the sleep adds real wall time on top, so
        // both kinds of clock see the gap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_100));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // performClick returns false when the view has no click listener, so the assertion also
        // catches a view that ignores taps.
        assertTrue(a.findViewById(id).performClick());
    }

    private static String toast() {
        // Idling first runs main-thread tasks that are already queued, so a toast they post is
        // counted. The result is null when no toast has been shown since the last reset.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the chat as the intent asks and taps the entry of its title-bar menu (checking its word); answers the screen it opens. */
    private static Intent fromChatMenu(Intent chatIntent, int itemId, String word) throws Exception {
        // The chat is addressed by its class name, and the caller's extras pick which session or
        // person it opens.
        chatIntent.setClassName(RuntimeEnvironment.getApplication(), "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity");
        BaseActivity<?> chat = (BaseActivity<?>) open(chatIntent);
        android.view.MenuItem item = chat.getMTitleBar().getToolbar().getMenu().findItem(itemId);
        // The title and the tap are checked only after the item becomes visible.
        await(item::isVisible);
        assertEquals(word, item.getTitle().toString());
        // performIdentifierAction runs the same menu handling as a tap on the item; 0 means no
        // flags.
        chat.getMTitleBar().getToolbar().getMenu().performIdentifierAction(itemId, 0);
        // Pops the oldest intent the chat has started and not yet consumed, or returns null if
        // there is none.
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void theChatMenuOpensAPrivateChatsSettingsAndAGroupsDetail() throws Exception {
        // a person's card opens the chat with them
        Intent pair = fromChatMenu(new Intent().putExtra("userId", "u1003").putExtra("userName", "王五"), R.id.user_button, "聊天设置");
        assertEquals(SessionPrivateDetailActivity.class.getName(), pair.getComponent().getClassName());
        assertNotNull(pair.getStringExtra("sessionId"));
        // a new group opens its chat with the session the server answered
        JsonObject made = backend.call(token(), "POST", "/im/v1/sessions?name=" + java.net.URLEncoder.encode("教研组", "UTF-8"),
                "{\"type\":\"p2g\",\"members\":[\"u1002\",\"u1003\"]}").getAsJsonObject();
        String groupId = made.get("id").getAsString();
        // Gson turns the server's session object into a HashMap, which is serializable and can
        // ride in the intent as "messageSession".
        Intent group = fromChatMenu(new Intent().putExtra("sessionId", groupId)
                .putExtra("messageSession", new com.google.gson.Gson().fromJson(made, java.util.HashMap.class)), R.id.group_button, "群设置");
        assertEquals(IMConfig.SessionGroupActivity, group.getComponent().getClassName());
        assertEquals(groupId, group.getStringExtra("sessionId"));
    }

    @Test
    public void privateSessionIsPinnedAndAThirdPersonMakesItAGroup() throws Exception {
        // A private (p2p) session between u1001 and u1002, made on the server and then brought
        // into the local table by the messages tab.
        JsonObject pair = backend.call(token(), "POST", "/im/v1/sessions", "{\"type\":\"p2p\",\"members\":[\"u1002\"]}").getAsJsonObject();
        String sessionId = pair.get("id").getAsString();
        messagesTab();
        await(() -> SessionDaoHelper.querySessionById(sessionId) != null);
        ImTest.settle(2000); // the tab's reload (public accounts, sessions, contacts) ends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionPrivateDetailActivity.class);
        intent.putExtra("sessionId", sessionId);
        BaseActivity<?> detail = (BaseActivity<?>) open(intent);
        // The detail screen titles the session with the other person's display name, not with the
        // session id.
        assertEquals("李四", ((TextView) detail.findViewById(R.id.mNameTextView)).getText().toString());

        ((SwitchCompat) detail.findViewById(R.id.mToTop)).performClick();
        // The toast appears only after the pin request has been answered.
        await(() -> "设置成功".equals(toast()));
        // getAsString gives "true" for both a JSON string and a JSON boolean, so either server
        // form passes.
        assertEquals("true", onServer(sessionId).getAsJsonObject("mySessionSetting").get("isTop").getAsString());
        // The regex accepts both "isTop":"true" and "isTop":true in the stored JSON text.
        // String.valueOf turns a null otherInfo into "null", which never matches, so the wait
        // simply goes on.
        await(() -> String.valueOf(SessionDaoHelper.querySessionById(sessionId).getOtherInfo()).matches(".*\"isTop\":\"?true.*"));

        click(detail, R.id.mUserLayout);
        Intent card = shadowOf(detail).getNextStartedActivity();
        assertEquals(IMConfig.ContactDetialActivity, card.getComponent().getClassName());
        assertEquals("u1002", card.getStringExtra("userId"));

        click(detail, R.id.mAddOtherLayout);
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(IMConfig.IMChooseUserActivity, choose.getComponent().getClassName());
        // The chooser receives the current members as the serializable "data" extra. They are
        // copied into a fresh ArrayList so that a third person can be appended.
        @SuppressWarnings("unchecked")
        ArrayList<Contact> picked = new ArrayList<>((List<Contact>) choose.getSerializableExtra("data"));
        // The private session's only other member, u1002, comes preselected.
        assertEquals("u1002", picked.get(0).getEmp_id());
        Contact wangwu = new Contact();
        wangwu.setEmp_id("u1003");
        wangwu.setEmp_name("王五");
        picked.add(wangwu);
        // This plays the chooser returning u1002 plus u1003 with RESULT_OK. receiveResult delivers
        // it to the detail's onActivityResult.
        shadowOf(detail).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        Intent chat = Launch.nextStarted(detail, 10_000);
        assertNotNull("the new group's chat was not opened", chat);
        assertEquals(IMConfig.ChatActivity, chat.getComponent().getClassName());
        String groupId = chat.getStringExtra("sessionId");
        // Three people do not grow the private session. A separate p2g session is made, holding
        // u1001, u1002 and u1003.
        assertEquals("p2g", onServer(groupId).get("type").getAsString());
        assertTrue(members(groupId).containsAll(List.of("u1001", "u1002", "u1003")));
        assertEquals("p2g", SessionDaoHelper.querySessionById(groupId).getSessionType());
        // After starting the new group's chat, the private detail screen finishes itself.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void groupIsRenamedGrowsWithAChosenPersonAndRefusesAShortName() throws Exception {
        // The group holds u1001 and u1002, so the member grid shows 2 entries.
        String sessionId = group("项目组", "u1002");
        Activity detail = open(fromChat(IMConfig.SessionGroupActivity, sessionId));
        RecyclerView members = detail.findViewById(R.id.mRecyclerView);
        await(() -> members.getAdapter().getItemCount() == 2);

        TextView name = detail.findViewById(R.id.mGroupNameTextView);
        // The order matters. The one-character name must be refused without changing anything, so
        // the name that ends up on screen and on the server is the second, three-character one.
        for (String typed : new String[]{"组", "课题组"}) {
            click(detail, R.id.mGroupNameTextView);
            // The latest dialog is the rename dialog that the click just opened.
            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.groupName_editText)).setText(typed);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A name shorter than two characters is refused with a toast. The valid name is
            // checked through the title and the server below instead.
            if (typed.length() < 2) assertEquals("请输入正确的群名称！", toast());
        }
        await(() -> "课题组".contentEquals(name.getText()));
        assertEquals("课题组", onServer(sessionId).get("name").getAsString());
        assertEquals("课题组", SessionDaoHelper.querySessionById(sessionId).getTitle());

        click(detail, R.id.mAddMemberButton);
        Intent pick = shadowOf(detail).getNextStartedActivity();
        // The chooser is run as a real screen from the intent the detail fired, so the search and
        // the confirm go through its own code.
        BaseActivity<?> chooser = (BaseActivity<?>) open(pick);
        EditText search = chooser.findViewById(R.id.et_search);
        search.setText("王");
        // Sending IME_ACTION_SEARCH plays the keyboard's search key, which starts the lookup for
        // the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = chooser.findViewById(R.id.mSearchList);
        await(() -> texts(found, R.id.contacts_name).contains("王五"));
        tap(found, R.id.contacts_name, "王五");
        // The title bar's right button confirms the choice and sets the chooser's result intent.
        chooser.getMTitleBar().getRightTextBtn().performClick();
        // The chooser's own result is handed back to the detail, as the system would do after the
        // chooser finished.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Two members become three once u1003 is added.
        await(() -> members.getAdapter().getItemCount() == 3);
        assertEquals("添加成员成功", toast());
        assertTrue(members(sessionId).contains("u1003"));
    }

    @Test
    public void aPictureTakenForTheGroupBecomesItsIcon() throws Exception {
        String sessionId = group("合唱团", "u1002");
        Activity detail = open(fromChat(IMConfig.SessionGroupActivity, sessionId));
        // A 40×30 RGB PNG is written into the app's cache directory as the picture to upload.
        java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "合唱团.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        TImage image = new TImage(png.getPath());
        // The compressed path points at the same file, so whichever path the screen uploads from,
        // it finds it.
        image.setCompressPath(png.getPath());
        ((TakePhoto.TakeResultListener) detail).takeSuccess(TResult.of(new ArrayList<>(List.of(image))));
        // The icon is finished once the stored picture is a backend upload URL. String.valueOf
        // keeps a null picture from throwing while the wait polls.
        await(() -> String.valueOf(SessionDaoHelper.querySessionById(sessionId).getSessionPic()).startsWith(backend.url + "/app/v1/uploads/files/"));
        // The local picture and the server's icon must end up as the same URL.
        assertEquals(SessionDaoHelper.querySessionById(sessionId).getSessionPic(), onServer(sessionId).get("icon").getAsString());
    }

    @Test
    public void settingsChangedOnSessionsStoredWithoutThemAreKept() throws Exception {
        // A second private session, with u1003, is made directly on the server alongside the
        // group.
        String pairId = backend.call(token(), "POST", "/im/v1/sessions", "{\"type\":\"p2p\",\"members\":[\"u1003\"]}")
                .getAsJsonObject().get("id").getAsString();
        String groupId = group("茶话会", "u1002");
        await(() -> SessionDaoHelper.querySessionById(pairId) != null);
        // Each stored row's otherInfo is replaced with an empty JSON object and written back, so
        // the rows hold no settings when the screens toggle them.
        for (String id : List.of(pairId, groupId)) {
            com.meltano.eamp.im.moudle.MessageSession stored = SessionDaoHelper.querySessionById(id);
            stored.setOtherInfo("{}");
            SessionDaoHelper.insertOrReplaceMessageSession(stored);
        }
        Activity pair = open(new Intent(RuntimeEnvironment.getApplication(), SessionPrivateDetailActivity.class).putExtra("sessionId", pairId));
        ((SwitchCompat) pair.findViewById(R.id.mMessageNotTellMe)).performClick();
        // This passes only once the isNodisturb flag appears in the stored JSON, quoted or not, so
        // the setting is written into the emptied otherInfo.
        await(() -> String.valueOf(SessionDaoHelper.querySessionById(pairId).getOtherInfo()).matches(".*\"isNodisturb\":\"?true.*"));
        Activity group = open(fromChat(IMConfig.SessionGroupActivity, groupId));
        ((SwitchCompat) group.findViewById(R.id.mToTopSwitch)).performClick();
        await(() -> String.valueOf(SessionDaoHelper.querySessionById(groupId).getOtherInfo()).matches(".*\"isTop\":\"?true.*"));
        // Clears the toasts the two switches produced.
        ShadowToast.reset();
    }

    @Test
    public void chosenMembersAreRemovedAndAnEmptyChoiceIsRefused() throws Exception {
        // Creator plus two chosen people, so the removal list starts with 3 rows.
        String sessionId = group("读书会", "u1002", "u1003");
        Activity group = open(fromChat(IMConfig.SessionGroupActivity, sessionId));
        click(group, R.id.mDeleteMemberButton);
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(DeleteGroupMembersActivity.class.getName(), intent.getComponent().getClassName());
        Activity remove = open(intent);
        RecyclerView list = remove.findViewById(R.id.mRecyclerView);
        await(() -> texts(list, R.id.contacts_name).size() == 3);

        // Tapping delete with nothing chosen must only toast; the server still counts 3 members.
        click(remove, R.id.mDeleteFab);
        assertEquals("请至少选择一个成员", toast());
        assertEquals(3, members(sessionId).size());

        // Tapping a row marks that member as chosen for removal.
        tap(list, R.id.contacts_name, "李四");
        click(remove, R.id.mDeleteFab);
        // Three rows minus u1002 leaves 2.
        await(() -> texts(list, R.id.contacts_name).size() == 2);
        assertEquals("踢出成员成功", toast());
        // After u1002 is removed, the server lists u1003 before u1001, and the exact order is
        // asserted.
        assertEquals(List.of("u1003", "u1001"), members(sessionId));
    }

    @Test
    public void leavingAGroupTakesMeOutOfIt() throws Exception {
        String sessionId = group("球队", "u1002");
        Activity detail = open(fromChat(IMConfig.SessionGroupActivity, sessionId));
        click(detail, R.id.mExitButton);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        // Leaving removes the session from u1001's own session list on the server.
        assertEquals(null, onServer(sessionId));
    }

    /** A person's card, as a session's or a group's detail opens it. */
    private static Activity card(String userId) throws Exception {
        // The card is addressed by its IMConfig class name and needs only the person's user id.
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), IMConfig.ContactDetialActivity);
        intent.putExtra("userId", userId);
        return open(intent);
    }

    @Test
    public void cardShowsThePersonAndOpensAChatAndTheirAlbum() throws Exception {
        Activity card = card("u1002");
        TextView phone = card.findViewById(R.id.tv_phone);
        // The phone text is filled once the card's detail lookup has been answered, so the title
        // can be checked after that.
        await(() -> phone.getText().length() > 0);
        assertEquals("李四", String.valueOf(((com.google.android.material.appbar.CollapsingToolbarLayout) card.findViewById(R.id.mCollapsingToolbar)).getTitle()));

        click(card, R.id.lin_dyn);
        Intent album = shadowOf(card).getNextStartedActivity();
        // The album screen is named by its class-name string and receives both the id and the
        // display name.
        assertEquals("creator.eamp.cc.circle.ui.activity.DynamicAlbumActivity", album.getComponent().getClassName());
        assertEquals("u1002", album.getStringExtra("userId"));
        assertEquals("李四", album.getStringExtra("userName"));

        click(card, R.id.mSendMessageButton);
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(IMConfig.ChatActivity, chat.getComponent().getClassName());
        assertEquals("u1002", chat.getStringExtra("userId"));
        assertEquals("李四", chat.getStringExtra("userName"));
        // After starting the chat with the person, the card finishes itself.
        assertTrue(card.isFinishing());
    }

    /** Taps the card's friend button and sends the request with the typed message. */
    private static void requestFriend(Activity card, String explain) {
        click(card, R.id.add_friend);
        // This is the framework AlertDialog, not the AppCompat one, hence ShadowAlertDialog.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(explain);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void friendRequestFromTheCardIsAcceptedInTheOtherUsersChat() throws Exception {
        // The request is sent as u1002 and accepted as u1003, and each of them signs in through
        // the app in turn.
        signIn("lisi", "Teach@1002", "u1002");
        Activity card = card("u1003");
        TextView add = card.findViewById(R.id.add_friend);
        // The button's label shows that the two are not yet friends, and the request is sent only
        // after that.
        await(() -> "加为好友".contentEquals(add.getText()));
        requestFriend(card, "我是李四");
        await(() -> "好友申请已发送".equals(toast()));

        signIn("wangwu", "Teach@1003", "u1003");
        String sessionId = null;
        // The friend request arrives in a private session of u1003. The one whose JSON mentions
        // u1002 is picked; if several match, the last one wins.
        for (JsonElement e : backend.call(token(), "GET", "/im/v1/mysessions?type=p2p", null).getAsJsonArray()) {
            if (e.getAsJsonObject().toString().contains("u1002")) sessionId = e.getAsJsonObject().get("id").getAsString();
        }
        // The id is copied into an effectively final local so that the lambdas below can capture
        // it.
        String pair = sessionId;
        messagesTab();
        await(() -> SessionDaoHelper.querySessionById(pair) != null);
        ImTest.settle(2000); // the tab's reload (public accounts, sessions, contacts) ends
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity");
        intent.putExtra("sessionId", pair);
        Activity chat = open(intent);
        RecyclerView messages = chat.findViewById(R.id.mRecyclerView);
        // The request appears in the chat as a row that shows the typed explanation and the
        // requester's name.
        await(() -> texts(messages, R.id.im_friend_prompt).contains("我是李四"));
        // The same row index is used for the name column and the prompt column, which relies on
        // texts keeping one entry per child.
        assertEquals("李四", texts(messages, R.id.im_friend_name).get(texts(messages, R.id.im_friend_prompt).indexOf("我是李四")));
        View row = messages.getChildAt(texts(messages, R.id.im_friend_prompt).indexOf("我是李四"));
        // The looper clock is advanced before the accept tap. Unlike click(), no real sleep is
        // added here.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_100));
        row.findViewById(R.id.im_acccept).performClick();
        await(() -> "已通过好友验证".equals(toast()));

        // Back as the requester, the card's button now shows the delete-friend label, which means
        // the two are friends.
        signIn("lisi", "Teach@1002", "u1002");
        Activity again = card("u1003");
        TextView button = again.findViewById(R.id.add_friend);
        await(() -> "删除好友".contentEquals(button.getText()));
    }

    @Test
    public void friendRequestToAnUnknownPersonIsRefused() throws Exception {
        // u9999 has no account on the server.
        Activity card = card("u9999");
        TextView add = card.findViewById(R.id.add_friend);
        // the card's own look-ups are answered first (the unknown person's details toast the same words)
        await(() -> "加为好友".contentEquals(add.getText()) && "用户不存在".equals(toast()));
        // After the reset, the latest toast is null until the request answers. So the wait below
        // can only pass on the request's own refusal.
        ShadowToast.reset();
        requestFriend(card, "你好");
        await(() -> "用户不存在".equals(toast()));
    }

    @Test
    public void noticeDetailMarksTheNoticeReadAndTheReadStateScreenOpens() throws Exception {
        // u1002's token is kept for server calls made as the notice's author. The app is then
        // signed in as u1001, the reader.
        String lisi = signIn("lisi", "Teach@1002", "u1002");
        signIn("zhangsan", "Teach@1001", "u1001");
        // The notice is addressed only to u1001, and its id is taken from the "noticeId" field of
        // the answer.
        String noticeId = backend.call(lisi, "POST", "/app/v1/notices", "{\"title\":\"停电\",\"content\":\"明天停电\",\"userIds\":[\"u1001\"]}")
                .getAsJsonObject().get("noticeId").getAsString();
        String sessionId = backend.call(lisi, "POST", "/im/v1/sessions", "{\"type\":\"p2p\",\"members\":[\"u1001\"]}")
                .getAsJsonObject().get("id").getAsString();
        // A message of type notice carries the notice id. The chat builds its notice row and links
        // from that id.
        backend.call(lisi, "POST", "/im/v1/sessions/" + sessionId + "/messages",
                "{\"type\":\"notice\",\"content\":{\"text\":\"明天停电\",\"noticeId\":\"" + noticeId + "\"}}");
        messagesTab();
        // The sender's contact must also be stored before the chat opens; otherwise the row cannot
        // show the sender's name.
        await(() -> SessionDaoHelper.querySessionById(sessionId) != null
                && com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper.queryContactById("u1002") != null);
        ImTest.settle(2000); // the tab's reload (public accounts, sessions, contacts) ends
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity");
        intent.putExtra("sessionId", sessionId);
        Activity chat = open(intent);
        RecyclerView messages = chat.findViewById(R.id.mRecyclerView);
        await(() -> texts(messages, R.id.message_content).contains("明天停电")
                && texts(messages, R.id.message_sender).contains("李四")); // the sender, once the members are loaded
        View row = messages.getChildAt(texts(messages, R.id.message_content).indexOf("明天停电"));

        row.findViewById(R.id.message_unReader).performClick();
        // The read-state screen is started from the application context, not from the chat, so it
        // is read from the application's shadow.
        Intent state = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeReadStateActivity.class.getName(), state.getComponent().getClassName());
        assertEquals(noticeId, state.getStringExtra("noticeId"));
        Activity readers = open(state);
        assertEquals("已读", ((TextView) readers.findViewById(R.id.mReaderNoticeLabel)).getText().toString());
        assertEquals("未读", ((TextView) readers.findViewById(R.id.mNoReaderNoticeLabel)).getText().toString());

        // Tapping the row itself, not its unread marker, opens the notice detail.
        row.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = open(open);
        assertEquals("明天停电", ((TextView) detail.findViewById(R.id.notice_content_detail)).getText().toString());
        // The publisher line joins a spaced label and the sender's name; the exact spacing is
        // asserted.
        assertEquals("发  布  人： 李四", ((TextView) detail.findViewById(R.id.notice_person)).getText().toString());
        // Opening the detail marks the notice read. The author's list of created notices must then
        // report a readSize of 1 on its first entry.
        await(() -> {
            try {
                return backend.call(lisi, "GET", "/app/v1/notices?type=create", null).getAsJsonObject()
                        .getAsJsonArray("contents").get(0).getAsJsonObject().get("readSize").getAsInt() == 1;
            } catch (Exception e) {
                // The lambda cannot throw the checked exception from backend.call, so it is
                // rethrown as an assertion failure.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aNoticesReadStateListsWhoReadItAndWhoDidNot() throws Exception {
        // u1001 sends the notice to u1002 and u1003, so one of them will have read it and one will
        // not.
        String noticeId = backend.call(token(), "POST", "/app/v1/notices", "{\"title\":\"开会\",\"content\":\"周五开会\",\"userIds\":[\"u1002\",\"u1003\"]}")
                .getAsJsonObject().get("noticeId").getAsString();
        // u1002 reads the notice on the server with the token its sign-in returns. Then u1001
        // signs back in to view the read state.
        backend.call(signIn("lisi", "Teach@1002", "u1002"), "GET", "/readMassNotice?noticeId=" + noticeId, null);
        signIn("zhangsan", "Teach@1001", "u1001");
        messagesTab();
        // u1003's contact must be stored so that the unread list can show a name.
        await(() -> com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper.queryContactById("u1003") != null);
        ImTest.settle(2000); // the tab's reload (public accounts, sessions, contacts) ends
        Activity readers = open(new Intent(RuntimeEnvironment.getApplication(), NoticeReadStateActivity.class).putExtra("noticeId", noticeId));
        RecyclerView read = readers.findViewById(R.id.mReadRecyclerView), unread = readers.findViewById(R.id.mNoReadRecyclerView);
        // The read and unread lists must each hold exactly the one expected name.
        await(() -> texts(read, R.id.sign_name).equals(List.of("李四")) && texts(unread, R.id.sign_name).equals(List.of("王五")));
    }

    @Test
    public void contactsFromTheMessagesTabAreListedUnderTheirInitials() throws Exception {
        MySessionsFragment tab = messagesTab();
        // The contact entry of the tab's title-bar menu is invoked as if tapped, and the tab's
        // host activity starts the contact list.
        tab.getMTitleBar().getToolbar().getMenu().performIdentifierAction(R.id.item_contact, 0);
        Intent intent = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), intent.getComponent().getClassName());
        Activity contacts = open(intent);
        RecyclerView sections = contacts.findViewById(R.id.mRecyclerView);
        // Contacts are grouped under initial letters, and the three users give exactly three
        // sections, in that order.
        await(() -> texts(sections, R.id.mTipsView).equals(List.of("L", "W", "Z")));
        // Each section row nests its own RecyclerView under the same id, so the first section's
        // inner list is looked up inside that row.
        RecyclerView l = sections.getChildAt(0).findViewById(R.id.mRecyclerView);
        assertEquals(List.of("李四"), texts(l, R.id.contacts_name));

        click(contacts, R.id.mOrgLayout);
        // The organisation entry opens a screen known only by its class-name string.
        assertEquals("com.meltano.eamp.contact.ui.activity.ChooseOrgActivity", shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publicAccountCardShowsTheApplicationOfANotificationSession() throws Exception {
        // The application res-1 sends a text message to u1001. The server answers with an array
        // that has one entry per recipient, each naming the session the message went to.
        JsonArray sent = backend.call(token(), "POST", "/im/v1/applications/res-1/messages",
                "{\"userIds\":[\"u1001\"],\"type\":\"text\",\"content\":{\"text\":\"课表已更新\"}}").getAsJsonArray();
        String sessionId = sent.get(0).getAsJsonObject().get("sessionId").getAsString();
        messagesTab();
        await(() -> SessionDaoHelper.querySessionById(sessionId) != null);
        ImTest.settle(2000); // the tab's reload (public accounts, sessions, contacts) ends
        // A message from an application lands in a session of type "notification", not p2p or p2g.
        assertEquals("notification", SessionDaoHelper.querySessionById(sessionId).getSessionType());
        Activity card = open(fromChat(IMConfig.SessionPubActivity, sessionId));
        assertEquals("本学期课表", ((TextView) card.findViewById(R.id.mApplicationIntroduceText)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.mApplicationButton).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.mTopMessage).getVisibility());
        // A notification session starts unpinned.
        assertFalse(((SwitchCompat) card.findViewById(R.id.mTopSwitch)).isChecked());
    }

    @Test
    public void theMeTabOpensTheContacts() throws Exception {
        // Starting again from the launcher yields the intent for the main screen, which is opened
        // as a real activity.
        Intent next = Launch.fromLauncher();
        assertEquals("com.velvavo.eamp.ui.activity.main.MainActivity", next.getComponent().getClassName());
        Activity host = open(next);
        click(host, R.id.layout_tab_me);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = host.findViewById(R.id.mainTopList);
        // A 20000-pixel height lets the list lay out all its rows.
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // position 4 needs that room.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        // The row at adapter position 4 of this list opens the contacts.
        assertTrue(rows.findViewHolderForAdapterPosition(4).itemView.performClick());
        assertEquals(ContactListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
