/*
 * Robolectric tests for the apps tab, run against a backend process that is started once for the
 * whole class. Before each test the app's own sign-in runs and the test waits until it finishes.
 * Each test then opens screens the way a user would, taps views, and checks two things: the
 * screen's lists and the server's state, read back through authenticated GETs with the token that
 * sign-in stored. Follow changes persist on the server across tests, so a test that follows an app
 * unfollows it again. Polling goes through Launch.await, and the row helper forces layout so rows
 * exist to tap.
 */
package com.velvavo.eamp.ui.activity.main;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cc.mobile.teach.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.base.application.MyApplicationWrapper;
import com.velvavo.eamp.base.view.TitleBar;
import com.velvavo.eamp.bean.WorkAppItemBean;
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper;
import com.velvavo.eamp.ui.activity.apps.WorkAppFollowEditActivity;
import com.velvavo.eamp.ui.activity.main.home.AllAppSearchActivity;
import com.velvavo.eamp.ui.fragment.NewWorkFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The apps tab: the app lists, follow and unfollow, opening an app, the followed-apps editor and the searches. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    /**
     * Shared by every test in the class; its url prefixes every server request made here.
     */
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once, before the first test; stopBackend closes the process after the last one.
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    /** Signs in as zhangsan (u1001) through the app's own sign-in. */
    @Before
    public void signIn() throws Exception {
        // The app's context holder keeps the first test's application, whose toasts this test
        // would not see.
        MyApplicationWrapper.Companion.clearApplication();
        // Points the holder at this test's application, so that toasts raised by the app land
        // where ShadowToast reads them.
        MyApplicationWrapper.Companion.setApplication(RuntimeEnvironment.getApplication());
        DE.setUserId(""); // an earlier test's sign-in would satisfy the wait below
        // The sign-in finishes in the background; the wait below ends only when the stored user id
        // becomes u1001, or fails after 30 s.
        new LoginViewModel().login("zhangsan", "Teach@1001", "pwd");
        await(() -> "u1001".equals(DE.getUserId()));
    }


    /**
     * Sends a GET carrying the access token that sign-in stored under C2_ACCESS_TOKEN. An error
     * status makes getInputStream throw, which the await lambdas below treat as "not yet".
     */
    private static JsonObject serverGet(String path) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + path).openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The ids of the apps the signed-in user follows, in the order the server keeps. */
    private static List<String> followedOnServer() throws Exception {
        List<String> ids = new ArrayList<>();
        // The response's "result" array holds one object per followed app; only its "id" is kept.
        for (JsonElement e : serverGet("/hunnu/v1/csu/ssoSystem/followResourceList?type=app").getAsJsonArray("result")) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** Lays the list out and returns the row at the position. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolls first so the position is among the laid-out rows;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.scrollToPosition(position);
        // Measures and lays out by hand at a fixed 1080 by 4000 pixels, so the list binds its rows
        // without a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Maps each app to its channel name, keeping order, so whole lists can be compared with
     * assertEquals.
     */
    private static List<String> names(List<WorkAppItemBean> apps) {
        List<String> out = new ArrayList<>();
        for (WorkAppItemBean a : apps) out.add(a.getChannelName());
        return out;
    }

    /** The main screen with the apps tab chosen, and the tab's fragment once its lists arrived. */
    private static NewWorkFragment openAppsTab(Activity main) throws Exception {
        // The click schedules the fragment switch; idling the main looper runs it before the
        // fragments are read.
        main.findViewById(R.id.layout_tab_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewWorkFragment apps = null;
        // Keeps the last NewWorkFragment the activity's fragment manager holds.
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewWorkFragment) apps = (NewWorkFragment) f;
        }
        // An effectively final copy, so the lambda below can use it.
        NewWorkFragment tab = apps;
        // The tab asks for its apps at its start and again at onResume, and the later answer rebuilds the lists: they
        // are taken once they have stayed the same for a second.
        Object[] seen = {null};
        // One-element arrays give the lambda state that lasts between polls: the last list seen
        // and when it first appeared.
        long[] since = {0};
        await(() -> {
            // Compares by identity. A rebuild puts a new list object at index 0 and restarts the
            // clock. For example, the first answer gives list A at 0 s and the onResume answer
            // gives list B at 0.4 s; if B then stays unchanged, the wait ends once 1.4 s have
            // passed.
            Object now = tab.getListTitle().size() == 3 ? tab.getList().get(0) : null;
            if (now != seen[0]) {
                seen[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return now != null && System.currentTimeMillis() - since[0] >= 1000;
        });
        return tab;
    }

    /** The app list of the first page (recommended) of the apps tab. */
    private static RecyclerView firstPage(NewWorkFragment tab) {
        // ViewPager2's first child is its internal RecyclerView of pages. The item at page 0, the
        // recommended page, holds the nested list of apps.
        ViewPager2 pager = tab.requireView().findViewById(R.id.vp_app_item);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return row(pages, 0).itemView.findViewById(R.id.rl_app_item);
    }

    @Test
    public void appsTabListsTheGroupsFollowsAnAppAndOpensOne() throws Exception {
        // fromLauncher grants storage permission and waits up to 20 s for the launcher to start
        // its next screen; open then builds that screen.
        Activity main = Launch.open(Launch.fromLauncher());
        NewWorkFragment tab = openAppsTab(main);
        // There are three groups, and getList is indexed the same way: 0 is recommended and 2 is
        // the last group.
        assertEquals(List.of("推荐", "教学服务", "生活服务"), tab.getListTitle());
        // Recommended: the most used apps first.
        assertEquals(List.of("课表查询", "成绩查询", "图书馆", "后勤报修"), names(tab.getList().get(0)));
        assertEquals(List.of("图书馆", "后勤报修"), names(tab.getList().get(2)));

        // The follow button follows an app that is not followed, and a second tap unfollows it;
        // each says so.
        RecyclerView apps = firstPage(tab);
        // Taps the follow button on the second recommended app, whose server id is the res-2
        // checked below. Success shows in the item's isFollow flag, the toast and the server list.
        row(apps, 1).itemView.findViewById(R.id.btn_favourite).performClick();
        await(() -> "1".equals(tab.getList().get(0).get(1).isFollow()));
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(followedOnServer().contains("res-2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        row(apps, 1).itemView.findViewById(R.id.btn_favourite).performClick();
        await(() -> "0".equals(tab.getList().get(0).get(1).isFollow()));
        await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!followedOnServer().contains("res-2"));

        // Tapping the first recommended row opens the web screen. The app's url and title go in as
        // extras.
        row(apps, 0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("com.velvavo.eamp.ui.activity.webview.EampWebActivity", open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/apps/course", open.getStringExtra("url"));
        assertEquals("课表查询", open.getStringExtra("title"));
        // Opening an app also records a hit on the server. The first app in allList must reach 31
        // hits; a failed request counts as not yet.
        await(() -> {
            try {
                return serverGet("/hunnu/v1/csu/ssoSystem/queryList?type=app").getAsJsonObject("result")
                        .getAsJsonArray("allList").get(0).getAsJsonObject().get("hits").getAsInt() == 31;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aLaterAppsPageListsItsOwnGroupAndFollowsTheAppTapped() throws Exception {
        Activity main = Launch.open(Launch.fromLauncher());
        NewWorkFragment tab = openAppsTab(main);
        // The same internal page list used by firstPage, reached directly so that any page can be
        // laid out.
        RecyclerView pages = (RecyclerView) ((ViewPager2) tab.requireView().findViewById(R.id.vp_app_item)).getChildAt(0);
        // Lays out the first page before moving on to the last one.
        row(pages, 0);
        // The user moves on to the last page (生活服务) and follows its second app.
        RecyclerView apps = row(pages, 2).itemView.findViewById(R.id.rl_app_item);
        assertEquals("后勤报修", ((TextView) row(apps, 1).itemView.findViewById(R.id.tv_title)).getText().toString());
        row(apps, 1).itemView.findViewById(R.id.btn_favourite).performClick();
        await(() -> "1".equals(tab.getList().get(2).get(1).isFollow()));
        // res-4 is the server id of the app tapped on the last page.
        assertTrue(followedOnServer().contains("res-4"));
        // Unfollowed again, as the other tests expect the seeded follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        row(apps, 1).itemView.findViewById(R.id.btn_favourite).performClick();
        await(() -> "0".equals(tab.getList().get(2).get(1).isFollow()));
    }

    /** Taps the title bar's right button: its text or its icon, whichever shows. */
    private static void clickRight(TitleBar bar) throws Exception {
        // Reads TitleBar's private text button first, then its image button, and clicks whichever
        // is visible. If neither shows, the test fails.
        for (String name : new String[]{"mRightButton", "mRightImageButton"}) {
            Field f = TitleBar.class.getDeclaredField(name);
            f.setAccessible(true);
            View button = (View) f.get(bar);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no right button shows");
    }

    @Test
    public void followedAppsEditorReordersAndUnfollows() throws Exception {
        Activity main = Launch.open(Launch.fromLauncher());
        NewWorkFragment tab = openAppsTab(main);
        // On the apps tab the right button starts the followed-apps editor. It is built here from
        // the captured intent.
        clickRight(tab.getMTitleBar());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkAppFollowEditActivity.class.getName(), intent.getComponent().getClassName());
        WorkAppFollowEditActivity editor = Robolectric.buildActivity(WorkAppFollowEditActivity.class, intent).setup().get();
        // The editor fills its data in the background. The seeded follows give exactly two apps.
        await(() -> editor.getMFollowAppData().size() == 2);
        assertEquals(List.of("课表查询", "图书馆"), names(editor.getMFollowAppData()));

        // Edit mode, then the user drags the library above the timetable and leaves edit mode.
        clickRight(editor.getMTitleBar());
        RecyclerView list = editor.findViewById(R.id.rl_app_item1);
        // The helper's callback stands in for the gesture. onMove from position 1 to 0 swaps the
        // data at once, as the next assert shows.
        ItemTouchHelper.Callback drag = dragCallback(list);
        drag.onMove(list, row(list, 1), row(list, 0));
        assertEquals(List.of("图书馆", "课表查询"), names(editor.getMFollowAppData()));
        // Leaving edit mode sends the new order; the server list follows it as res-3, then res-1.
        clickRight(editor.getMTitleBar());
        await(() -> {
            try {
                return followedOnServer().equals(List.of("res-3", "res-1"));
            } catch (Exception e) {
                return false;
            }
        });

        // In edit mode the delete button unfollows.
        clickRight(editor.getMTitleBar());
        row(list, 1).itemView.findViewById(R.id.ib_del).performClick();
        assertEquals(List.of("图书馆"), names(editor.getMFollowAppData()));
        await(() -> {
            try {
                return followedOnServer().equals(List.of("res-3"));
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The drag callback the editor's list holds (a drag gesture has no stand-in under Robolectric). */
    static ItemTouchHelper.Callback dragCallback(RecyclerView list) throws Exception {
        // ItemTouchHelper attaches itself to a list as an item decoration, so the decorations are
        // scanned for it. Its private mCallback field is then read.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no drag helper on the list");
    }

    @Test
    public void searchFromTheAppsTabFindsAppsAndOpensOne() throws Exception {
        Activity main = Launch.open(Launch.fromLauncher());
        NewWorkFragment tab = openAppsTab(main);
        // Tapping the tab's search box starts the search screen with isFromAppPage set.
        tab.requireView().findViewById(R.id.sv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isFromAppPage", false));

        Activity search = Launch.open(intent);
        ((SearchView) search.findViewById(R.id.sv_search1)).setQuery("查询", true);
        RecyclerView apps = search.findViewById(R.id.rl_sitem4);
        await(() -> apps.getAdapter().getItemCount() == 2);
        // The app results section shows only when apps were found.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_4).getVisibility());
        row(apps, 1).itemView.performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals("http://127.0.0.1/apps/score", open.getStringExtra("url"));
    }

    @Test
    public void searchAllFindsAppsNoticesToDosAndPeopleAtOnce() throws Exception {
        // The search icon on the home tab opens the search over everything.
        Activity main = Launch.open(Launch.fromLauncher());
        main.findViewById(R.id.ivSearch).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchAllActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = Launch.open(intent);
        SearchView box = search.findViewById(R.id.sv_search1);
        box.setQuery("期末", true);
        RecyclerView notices = search.findViewById(R.id.rl_sitem3);
        RecyclerView todos = search.findViewById(R.id.rl_sitem2);
        // Waits until both sections have filled, since notices and to-dos arrive separately.
        await(() -> notices.getAdapter().getItemCount() == 1 && todos.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_2).getVisibility());
        assertEquals("期末考试监考安排审批",
                ((android.widget.TextView) row(todos, 0).itemView.findViewById(R.id.tv_title)).getText().toString());

        // A second query on the same screen. Here one person is found and the people section
        // shows.
        box.setQuery("李四", true);
        RecyclerView people = search.findViewById(R.id.rl_sitem1);
        await(() -> people.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_1).getVisibility());

        // A notice found opens its detail.
        row(notices, 0).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("com.velvavo.eamp.ui.activity.main.home.NoticeDetailActivity", detail.getComponent().getClassName());
        // The detail screen receives the notice's id as the noticeId extra.
        assertEquals("ntc-1", detail.getStringExtra("noticeId"));
    }

    @Test
    public void aNewSearchShowsOnlyItsOwnRowsAndNoneShowsTheNoDataPanel() throws Exception {
        Activity main = Launch.open(Launch.fromLauncher());
        main.findViewById(R.id.ivSearch).performClick();
        Activity search = Launch.open(shadowOf(main).getNextStartedActivity());
        SearchView box = search.findViewById(R.id.sv_search1);
        RecyclerView todos = search.findViewById(R.id.rl_sitem2), apps = search.findViewById(R.id.rl_sitem4);
        box.setQuery("期末", true);
        await(() -> todos.getAdapter().getItemCount() == 1);
        box.setQuery("图书", true);
        await(() -> apps.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_4).getVisibility());
        // After the second query, the to-do and notice sections from the first search are hidden,
        // not left showing.
        assertEquals(View.GONE, search.findViewById(R.id.ll_2).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_3).getVisibility());
        box.setQuery("无此内容", true);
        // A query with no matches shows the no-data panel and hides the app section that the
        // earlier query showed.
        await(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.ll_4).getVisibility());
    }

    @Test
    public void appSearchFiltersTheLocalAppsAndAddsOneToTheHomeApps() throws Exception {
        // The app table as the contact sync leaves it on the device.
        Thread store = new Thread(() -> {
            try {
                // Stores two apps, both not followed, using the keys the contact sync produces.
                PublicAccountHelper.INSTANCE.updata2DBWithOutDelete(List.<Map<String, Object>>of(
                        Map.of("id", "pa-1", "name", "课表查询", "url", "http://127.0.0.1/apps/course", "attention", "0"),
                        Map.of("id", "pa-2", "name", "图书馆", "url", "http://127.0.0.1/apps/library", "attention", "0")));
            } catch (Throwable e) {
                throw new AssertionError(e);
            }
        });
        store.start();
        store.join();
        Activity search = Robolectric.buildActivity(AllAppSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText("图书");
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        // Only the library app contains the typed text, so the list and the count text both read
        // one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1", ((TextView) search.findViewById(R.id.mSearchCountTextView)).getText().toString());

        // The add button puts the app on the home apps. The wait ends when the app shows a dialog,
        // after which the server's favorites list holds only pa-2.
        row(list, 0).itemView.findViewById(R.id.viewAdd).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        JsonArray home = serverArray("/app/v1/favorites");
        assertEquals(1, home.size());
        assertEquals("pa-2", home.get(0).getAsJsonObject().get("id").getAsString());
    }

    /**
     * Same as serverGet, but for endpoints whose body is a bare JSON array.
     */
    private static JsonArray serverArray(String path) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + path).openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }
}
