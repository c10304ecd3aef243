/*
 * Tests the home tab and the screens it leads to against a real backend process shared by the
 * whole class, so state one test changes persists into later ones. Before each test the user signs
 * in through the app's login view model, which stores the access token used by the app and by the
 * test's own HTTP calls. Helpers lay RecyclerViews out by hand so view holders exist under
 * Robolectric. Other helpers read server state with the stored bearer token, or seed it as the app
 * would. Results between activities are delivered by hand with `receiveResult`, and `await` polls
 * until asynchronous loads finish.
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
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.base.application.MyApplicationWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velvavo.eamp.bean.HomeCardBean;
import com.velvavo.eamp.bean.HomeSchedulesBean;
import com.velvavo.eamp.bean.NewsBean;
import com.velvavo.eamp.bean.WorkToDoResultBean;
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper;
import com.meltano.eamp.db.contact.entity.PublicAccount;
import com.velvavo.eamp.ui.activity.apps.WorkApprovalActivity;
import com.velvavo.eamp.ui.activity.apps.WorkApprovalItemFragment;
import com.velvavo.eamp.ui.activity.main.home.MainItemUpdateActivity;
import com.velvavo.eamp.ui.activity.main.home.NewsListActivity;
import com.velvavo.eamp.ui.activity.main.home.NoticeDetailActivity;
import com.velvavo.eamp.ui.activity.main.home.SchedulesDetailActivity;
import com.velvavo.eamp.ui.activity.main.home.WorkAppUpdateActivity;
import com.velvavo.eamp.ui.activity.main.home.workAppEditActivity;
import com.velvavo.eamp.ui.adapter.HomeCardAdapter;
import com.velvavo.eamp.ui.adapter.WaitTaskAdapter;
import com.velvavo.eamp.ui.fragment.HomeFragment;
import com.velvavo.eamp.ui.fragment.NewWorkFragment;
import com.velvavo.eamp.ui.fragment.NewsFragment;
import com.velvavo.eamp.ui.fragment.WorkFragment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The home tab: its cards, the layout editors (home cards, home apps), the news and notice lists, the notice detail and the to-do centre. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * One server for all tests: saved home cards, home apps, schedules and read marks carry over
     * between tests.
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
        // The app's context holder keeps the first test's application, whose toasts this test
        // would not see.
        MyApplicationWrapper.Companion.clearApplication();
        MyApplicationWrapper.Companion.setApplication(RuntimeEnvironment.getApplication());
        DE.setUserId(""); // an earlier test's sign-in would satisfy the wait below
        // Signs in with the user's password through the same view model the sign-in screen uses.
        // Completion is asynchronous, hence the wait on the stored user id.
        new LoginViewModel().login("zhangsan", "Teach@1001", "pwd");
        await(() -> "u1001".equals(DE.getUserId()));
    }


    /**
     * Sends a GET to the backend with the token the app stored at sign-in and returns the whole
     * body decoded as UTF-8. `getInputStream` throws on an error status, so a failing request
     * fails the test.
     */
    private static String serverText(String path) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + path).openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lays the list out with the item in view and returns its row. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolls first, then measures and lays the list out at an exact 1080×4000 px. Under
        // Robolectric nothing is drawn, and without this pass `findViewHolderForAdapterPosition`
        // finds no holder. The tall height lets several rows bind at once.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * News contents give their title. Every other row is cast to WorkToDoResultBean, so a list of
     * any other type fails with a ClassCastException.
     */
    private static List<String> titles(List<?> rows) {
        List<String> out = new ArrayList<>();
        for (Object o : rows) {
            out.add(o instanceof NewsBean.ContentsBean ? ((NewsBean.ContentsBean) o).getTitle() : ((WorkToDoResultBean) o).getTitle_name());
        }
        return out;
    }

    @Test
    public void homeShowsTheNewsPicturesAndItsEditCardSavesTheChosenCards() throws Exception {
        Activity main = Launch.open(Launch.fromLauncher());
        HomeFragment home = null;
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        // Copies `home` into a variable that is never reassigned, because the lambda below can
        // only capture an effectively final local.
        HomeFragment shown = home;
        await(() -> shown.getHomeCardAdapter().getBannerDataList() != null && !shown.getHomeCardAdapter().getBannerDataList().isEmpty());
        // The banner holds exactly one picture, whose URL is built from the backend's own base
        // URL.
        assertEquals(List.of(backend.url + "/news/v3/pictures/news-1"), shown.getHomeCardAdapter().getBannerDataList());

        // The last card is the editor's entry.
        RecyclerView cards = main.findViewById(R.id.rv);
        row(cards, 4).itemView.performClick();
        // The editor is started for a result. Its request intent is kept so the editor can be
        // rebuilt from it below.
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MainItemUpdateActivity.class.getName(), next.getComponent().getClassName());

        Activity editor = Launch.open(next);
        // Removes the to-dos card (second of notices, to-dos) and leaves.
        RecyclerView add = editor.findViewById(R.id.mAddRecyclerView);
        // The editor starts with two added cards, so removing the one at index 1 leaves 1.
        row(add, 1).itemView.findViewById(R.id.iv_op_icon).performClick();
        assertEquals(1, add.getAdapter().getItemCount());
        // Leaving with back saves the choice and sets RESULT_OK.
        editor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Building a fresh editor from the same intent shows that the choice was stored, not just
        // kept in the first editor's memory.
        Activity again = Robolectric.buildActivity(MainItemUpdateActivity.class, next).setup().get();
        RecyclerView added = again.findViewById(R.id.mAddRecyclerView);
        assertEquals(1, added.getAdapter().getItemCount());
        // The card title id comes from the `core.eamp.cc.net` module's R, not the app's.
        assertEquals("通知公告", ((android.widget.TextView) row(added, 0).itemView.findViewById(core.eamp.cc.net.R.id.tv_title)).getText().toString());
    }

    /**
     * Returns the first HomeFragment among the main activity's fragments and fails the test when
     * there is none.
     */
    private static HomeFragment homeOf(Activity main) {
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    private static List<String> cardTypes(Activity main) {
        List<String> out = new ArrayList<>();
        for (HomeCardBean card : homeOf(main).getHomeCardAdapter().getDatas()) out.add(card.getType());
        return out;
    }

    @Test
    public void homeCardsListTheUsersNoticesAndToDosAndOpenThem() throws Exception {
        Activity main = Launch.open(Launch.fromLauncher());
        HomeCardAdapter adapter = homeOf(main).getHomeCardAdapter();
        // Both the notice card and the to-do card load separately, so the test waits until both
        // lists exist.
        await(() -> adapter.getNoticeDataList() != null && adapter.getTodoDataList() != null);
        RecyclerView cards = main.findViewById(R.id.rv);
        // With the default order, positions 2 and 3 are the notices and to-dos cards. Each card
        // holds its own inner list with id `rv`.
        View notices = row(cards, 2).itemView, todos = row(cards, 3).itemView;
        RecyclerView.ViewHolder notice = row(notices.findViewById(R.id.rv), 0);
        assertEquals("寒假放假安排公告", ((TextView) notice.itemView.findViewById(R.id.tv_title)).getText().toString());
        notice.itemView.performClick();
        // A notice opens a page whose URL ends with that news item's page path.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("/app/v1/news/news-3/page"));
        notices.findViewById(R.id.all).performClick();
        assertEquals(NewsListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView todoList = todos.findViewById(R.id.rv);
        assertEquals(List.of("期末考试监考安排审批", "科研经费报销审批"), titles(((WaitTaskAdapter) todoList.getAdapter()).getMData()));
        row(todoList, 1).itemView.performClick();
        // A to-do opens the URL the server stores for it, unchanged.
        assertEquals("http://127.0.0.1/flow/todo-2", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        todos.findViewById(R.id.all).performClick();
        assertEquals(WorkApprovalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeAppTilesShowTheAppsNamesAndOpenTheirLinks() throws Exception {
        // The main screen keeps the server's apps on the device; the next start lists them.
        Launch.open(Launch.fromLauncher());
        // The first start stores the server's apps in the local database through
        // PublicAccountHelper. The second start reads them from there to build the tiles.
        await(() -> !PublicAccountHelper.INSTANCE.getAllPublicAccount().isEmpty());
        Activity main = Launch.open(Launch.fromLauncher());
        // Position 1 is the app card. Its grid's first child is whichever app comes first.
        ViewGroup grid = row(main.findViewById(R.id.rv), 1).itemView.findViewById(R.id.appViewPager);
        View tile = grid.getChildAt(0);
        String name = ((TextView) tile.findViewById(R.id.tvAppName)).getText().toString();
        tile.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Maps the tile's displayed name to the last segment of its link, so whichever app is
        // first, its link must match its name. An unknown name maps to null and fails the assert.
        assertEquals(Map.of("课表查询", "course", "成绩查询", "score", "图书馆", "library", "后勤报修", "repair").get(name),
                open.getStringExtra("url").replace("http://127.0.0.1/apps/", ""));
    }

    @Test
    public void homeAppCardsViewAllOpensTheAppsTab() throws Exception {
        Activity main = Launch.open(Launch.fromLauncher());
        row(main.findViewById(R.id.rv), 1).itemView.findViewById(R.id.all).performClick();
        // Runs the fragment transaction the tap queued. Afterwards only the NewWorkFragment may be
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof NewWorkFragment, f.isVisible());
        }
    }

    @Test
    public void cardsKeptInTheEditorShowOnTheHomeTabInTheirOrderAndAtTheNextStart() throws Exception {
        Activity main = Launch.open(Launch.fromLauncher());
        row(main.findViewById(R.id.rv), 4).itemView.performClick();
        // Keeps the request intent so the editor's result can be delivered to the home tab by
        // hand.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        Activity editor = Launch.open(shadowOf(main).getNextStartedActivity());
        // Puts the notices after the to-dos: removes it (first of notices, to-dos), then adds it
        // back (last of schedules, business, notices).
        row(editor.findViewById(R.id.mAddRecyclerView), 0).itemView.findViewById(R.id.iv_op_icon).performClick();
        row(editor.findViewById(R.id.mUnAddRecyclerView), 2).itemView.findViewById(R.id.iv_op_icon).performClick();
        editor.onBackPressed();
        // Hands the editor's result back with no data. Receiving it alone makes the home tab
        // rebuild its cards.
        shadowOf(main).receiveResult(next.intent, shadowOf(editor).getResultCode(), null);
        assertEquals(List.of("banner", "app", "todo", "notice", "edit"), cardTypes(main));
        // A fresh start reads the saved order, so it matches the tab that received the result.
        assertEquals(List.of("banner", "app", "todo", "notice", "edit"), cardTypes(Launch.open(Launch.fromLauncher())));
    }

    @Test
    public void aNewUsersCardEditorShowsTheHomeTabsCardsAndLeavingItKeepsThem() throws Exception {
        Activity main = Launch.open(Launch.fromLauncher());
        row(main.findViewById(R.id.rv), 4).itemView.performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        Activity editor = Launch.open(next.intent);
        RecyclerView added = editor.findViewById(R.id.mAddRecyclerView);
        // A user who never edited sees the two cards the home tab shows by default: notices, then
        // to-dos.
        assertEquals(2, added.getAdapter().getItemCount());
        assertEquals("通知公告", ((TextView) row(added, 0).itemView.findViewById(core.eamp.cc.net.R.id.tv_title)).getText().toString());
        editor.onBackPressed();
        shadowOf(main).receiveResult(next.intent, shadowOf(editor).getResultCode(), null);
        // Leaving without changes keeps the default order.
        assertEquals(List.of("banner", "app", "notice", "todo", "edit"), cardTypes(main));
    }

    @Test
    public void noticeAndBusinessNewsListsShowTheServersPages() throws Exception {
        // Type 0 opens the notice list and type 1 the business news list, as the titles checked
        // below show.
        Intent notices = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("type", 0);
        NewsListActivity noticeList = Robolectric.buildActivity(NewsListActivity.class, notices).setup().get();
        await(() -> !noticeList.getData().isEmpty());
        assertEquals(List.of("寒假放假安排公告"), titles(noticeList.getData()));
        // The date is the notice's own (2026-12-10 08:00 on the server).
        assertEquals("发布日期：2026-12-10 08:00", ((TextView) row(noticeList.findViewById(R.id.mRecyclerView), 0).itemView.findViewById(R.id.tv_time)).getText().toString());

        Intent business = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("type", 1);
        NewsListActivity businessList = Robolectric.buildActivity(NewsListActivity.class, business).setup().get();
        await(() -> !businessList.getData().isEmpty());
        assertEquals(List.of("学校举行冬季运动会", "图书馆延长开放时间"), titles(businessList.getData()));
    }

    @Test
    public void noticeDetailShowsTheNoticeAndMarksItRead() throws Exception {
        // Before the detail opens, the server still counts this notice as unread.
        assertTrue(serverText("/hunnu/v1/portal/ws/queryUnreadNotifications").contains("ntc-2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
                .putExtra("noticeId", "ntc-2").putExtra("noticeTitle", "计算机学院教研活动通知");
        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        WebView page = detail.findViewById(R.id.wv_p);
        // The detail loads the notice's HTML through `loadDataWithBaseURL`. The test waits until a
        // load has been recorded, then checks its body.
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("周三下午教研活动"));
        // Opening the detail marks the notice read on the server, so it drops out of the unread
        // list.
        assertTrue(!serverText("/hunnu/v1/portal/ws/queryUnreadNotifications").contains("ntc-2"));
    }

    @Test
    public void toDoCentreListsPendingAndDoneWorkAndOpensAToDo() throws Exception {
        WorkApprovalActivity centre = Robolectric.buildActivity(WorkApprovalActivity.class).setup().get();
        // The centre's fragment list holds the pending page at index 0 and the done page at index
        // 1.
        WorkApprovalItemFragment pending = (WorkApprovalItemFragment) centre.getFragmentList().get(0);
        WorkApprovalItemFragment done = (WorkApprovalItemFragment) centre.getFragmentList().get(1);
        // Both pages load on their own, so the test waits for the exact counts of both (2 pending,
        // 1 done) before comparing titles.
        await(() -> pending.getMData().size() == 2 && done.getMData().size() == 1);
        assertEquals(List.of("期末考试监考安排审批", "科研经费报销审批"), titles(pending.getMData()));
        assertEquals(List.of("教室借用申请"), titles(done.getMData()));

        RecyclerView list = pending.requireView().findViewById(R.id.mRecyclerView);
        row(list, 0).itemView.performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.velvavo.eamp.ui.activity.webview.EampWebActivity", open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/flow/todo-1", open.getStringExtra("url"));
    }

    /** Adds an event the way the home calendar's add screen does and returns it as the day list gives it. */
    private static HomeSchedulesBean addEvent(String content, long start, String repeatMode) throws Exception {
        // Posts a JSON body built by string concatenation with reminder "0". It then looks the
        // event up in that day's list and returns the first entry with the same content, so a
        // duplicate content on the same day returns whichever is listed first.
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + "/app/v1/schedules").openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        con.getOutputStream().write(("{\"content\":\"" + content + "\",\"startTime\":\"" + start
                + "\",\"remind\":\"0\",\"repeatMode\":\"" + repeatMode + "\"}").getBytes(StandardCharsets.UTF_8));
        // Asking for the response code sends the request, so the event exists before the day list
        // is read.
        assertEquals(200, con.getResponseCode());
        for (HomeSchedulesBean s : day(start)) {
            if (content.equals(s.getContent())) return s;
        }
        throw new AssertionError("event not listed");
    }

    private static List<HomeSchedulesBean> day(long time) throws Exception {
        // Formats the day key in the JVM's default time zone, the same day the event's start falls
        // on in that zone.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date(time));
        // The TypeToken keeps the generic List type for Gson, which could not otherwise tell the
        // element type.
        return new Gson().fromJson(serverText("/app/v1/schedules/day/" + day), new TypeToken<List<HomeSchedulesBean>>() {}.getType());
    }

    @Test
    public void scheduleDetailDeletesAnEventOrOneOccurrenceOfARepeatingOne() throws Exception {
        // Uses the current time as the start, so the event falls on today's list.
        long start = System.currentTimeMillis();
        HomeSchedulesBean once = addEvent("课题组会", start, "none");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchedulesDetailActivity.class).putExtra("data", once);
        Activity detail = Robolectric.buildActivity(SchedulesDetailActivity.class, intent).setup().get();
        assertEquals("课题组会", ((TextView) detail.findViewById(R.id.mSchedulesContent)).getText().toString());
        detail.findViewById(R.id.mDeleteSchedules).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        assertEquals("日程删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(day(start).stream().noneMatch(s -> "课题组会".equals(s.getContent())));

        HomeSchedulesBean daily = addEvent("晨跑", start, "day");
        // Marks which occurrence of the daily event is being viewed. Cancelling that one stores
        // its time in the event's `cancelTimes`.
        daily.setCurrentTime(start);
        intent = new Intent(RuntimeEnvironment.getApplication(), SchedulesDetailActivity.class).putExtra("data", daily);
        Activity repeating = Robolectric.buildActivity(SchedulesDetailActivity.class, intent).setup().get();
        repeating.findViewById(R.id.mDeleteSchedules).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A repeating event offers a list of choices instead. Item 0 cancels only the viewed
        // occurrence, so afterwards `cancelTimes` holds exactly that start time as a string.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        await(repeating::isFinishing);
        assertEquals("日程取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(serverText("/app/v1/schedules/day/" + new SimpleDateFormat("yyyyMMdd").format(new Date(start)))
                .contains("\"cancelTimes\":[\"" + start + "\"]"));
    }

    @Test
    public void newsPageListsTheNewsAndOpensOne() throws Exception {
        // No screen of the app holds the news page; a plain host shows it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment news = new NewsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        RecyclerView list = news.requireView().findViewById(R.id.mRecyclerView);
        // The fragment loads its list asynchronously. The test waits until both server news items
        // are in the adapter.
        await(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = row(list, 0);
        assertEquals("学校举行冬季运动会", ((TextView) first.itemView.findViewById(R.id.mTitleTextView)).getText().toString());
        first.itemView.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("com.velvavo.eamp.ui.activity.webview.EampWebActivity", open.getComponent().getClassName());
        // A news row opens its page URL under the backend's base URL.
        assertEquals(backend.url + "/news/v3/pages/news-1", open.getStringExtra("url"));
    }

    /** Adds a home app as the app's add button does (POST /app/v1/favorites with the app id). */
    private static void addHomeApp(String id) throws Exception {
        // Sends the app id as a query parameter with an empty body; the response code check sends
        // the request.
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + "/app/v1/favorites?id=" + id).openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        assertEquals(200, con.getResponseCode());
    }

    private static List<String> ids(List<PublicAccount> apps) {
        List<String> out = new ArrayList<>();
        for (PublicAccount a : apps) out.add(a.getId());
        return out;
    }

    /** The home apps the server keeps for the signed-in user, in their order. */
    private static List<String> homeAppsOnServer() throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonElement a : JsonParser.parseString(serverText("/app/v1/favorites")).getAsJsonArray()) {
            out.add(a.getAsJsonObject().get("id").getAsString());
        }
        return out;
    }

    @Test
    public void workPageOpensTheAppManagerWhichReordersTheHomeApps() throws Exception {
        // Seeds two home apps on the server in a known order, so the manager has exactly two rows
        // to reorder.
        addHomeApp("pa-1");
        addHomeApp("pa-2");
        // No screen of the app holds the work page; a plain host shows it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WorkFragment work = new WorkFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, work).commitNow();
        // The view model's `finish` value counts finished loads. A non-null value means the first
        // load ended.
        await(() -> work.getMViewModel().getFinish().getValue() != null);
        // Its list is WorkViewModel.works, which no request of the app fills (as found).
        assertEquals(0, ((RecyclerView) work.requireView().findViewById(R.id.mAllAppRecyclerView)).getAdapter().getItemCount());

        work.requireView().findViewById(R.id.mManageMyApp).performClick();
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(WorkAppUpdateActivity.class.getName(), next.intent.getComponent().getClassName());
        WorkAppUpdateActivity manager = Robolectric.buildActivity(WorkAppUpdateActivity.class, next.intent).setup().get();
        await(() -> manager.getMDatas().size() == 2);
        assertEquals(List.of("pa-1", "pa-2"), ids(manager.getMDatas()));

        // The user drags the second app first and taps 完成.
        RecyclerView mine = manager.findViewById(R.id.mRecyclerView);
        // Calls the manager's ItemTouchHelper callback from AppsTest directly, moving row 1 onto
        // row 0, as a finished drag would. The list order swaps at once.
        AppsTest.dragCallback(mine).onMove(mine, row(mine, 1), row(mine, 0));
        assertEquals(List.of("pa-2", "pa-1"), ids(manager.getMDatas()));
        manager.getMTitleBar().getRightTextBtn().performClick();
        await(manager::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        // Tapping 完成 saved the new order on the server before the manager finished.
        assertEquals(List.of("pa-2", "pa-1"), homeAppsOnServer());
        // The manager's OK reaches the work page, which loads its list again.
        int loads = work.getMViewModel().getFinish().getValue();
        shadowOf(host).receiveResult(next.intent, Activity.RESULT_OK, null);
        // One more finished load shows that receiving the OK reloaded the page.
        await(() -> work.getMViewModel().getFinish().getValue() > loads);
    }

    @Test
    public void appMarketRefreshEndsWithNoAppsToShow() throws Exception {
        workAppEditActivity market = Robolectric.buildActivity(workAppEditActivity.class).setup().get();
        // Waits for the first load, then records the count so the refresh below can be checked as
        // exactly one more load.
        await(() -> market.getMViewModel().getFinish().getValue() != null);
        int loads = market.getMViewModel().getFinish().getValue();
        // The user pulls the list down; the spinner stops when that load ends.
        SwipeRefreshLayout refresh = market.findViewById(R.id.mRefreshLayout);
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // field. Calling `onRefresh` directly imitates a pull without touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turns the spinner on first, as a real pull would, so the wait below shows that the
        // finished load switches it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        await(() -> !refresh.isRefreshing());
        // The refresh ran exactly one load: e.g. a count of 1 after the first load must read 2.
        assertEquals(loads + 1, (int) market.getMViewModel().getFinish().getValue());
        // Its catalogue is WorkViewModel.works, which no request of the app fills (as found).
        assertEquals(0, ((RecyclerView) market.findViewById(R.id.mAllRecyclerView)).getAdapter().getItemCount());
    }
}
