/*
 * Drives the meeting booking, meeting list, check-in and schedule screens under Robolectric
 * against a backend process that is started once for the class and closed after it. Before each
 * test the program starts from the launcher and signs in; a test then either books through the
 * app's own request (book) or taps through the screens, handing results between activities by hand
 * with receiveResult. It then checks the backend's state with authenticated GETs (server,
 * appliedToday, applied). The rows, texts and click helpers lay out RecyclerViews at a fixed size
 * so their rows exist to read and tap. Bookings stay in the shared backend from test to test, so
 * tests find meetings by their unique theme, and meetingGoingOn books only when its meeting is
 * absent.
 */
package com.velvavo.eamp.ui.meeting;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cc.mobile.teach.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.base.activity.BaseActivity;
import com.velvavo.eamp.ui.activity.main.home.SchedulesAddActivity;
import com.velvavo.eamp.ui.meeting.activity.EditMeetingActivity;
import com.velvavo.eamp.ui.meeting.activity.MeetingActivity;
import com.velvavo.eamp.ui.meeting.activity.MeetingApplyActivity;
import com.velvavo.eamp.ui.meeting.activity.MeetingDetailActivity;
import com.velvavo.eamp.ui.meeting.activity.MeetingReserveDetailActivity;
import com.velvavo.eamp.ui.meeting.activity.MeetingRoomsActivity;
import com.velvavo.eamp.ui.meeting.adapter.MeetingListAdapter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.velvavo.eamp.ui.meeting.widgets.MeetingRoomView;
import com.velvavo.eamp.viewmodel.LoginViewModel;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.net.http.DataStringObserver;
import core.eamp.cc.net.http.InternetUtil;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    /**
     * Shared by every test in the class; its url is the base for server(), and whatever one test
     * books is still there for the next.
     */
    private static BackendProcess backend;
    /**
     * Fixed when the class loads, in the default time zone, so every test books and queries this
     * same yyyy-MM-dd day.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test, so the app's requests and server() have a live endpoint.
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after the last test, closing the process that startBackend opened.
        backend.close();
    }

    /** From the program's start (which registers the screens other parts open by name), signed in. */
    @Before
    public void startAndSignIn() throws Exception {
        // Must come before signing in, because the program's start registers the screens that
        // other parts open by name.
        Launch.fromLauncher();
        // Every test starts as account u1001; tests that need another user call signIn again.
        signIn("zhangsan", "Teach@1001", "u1001");
    }

    private static void signIn(String account, String password, String userId) throws InterruptedException {
        DE.setUserId(""); // an earlier test's sign-in would satisfy the wait below
        // Login completes asynchronously; its end is detected only through the user id that DE
        // holds, hence the reset above.
        new LoginViewModel().login(account, password, "pwd");
        // Waits until DE reports exactly the expected id, so a sign-in as a different account does
        // not end the wait.
        await(() -> userId.equals(DE.getUserId()));
    }


    /**
     * Lets asynchronous replies that post back to the main thread run: ten rounds of 100 ms of
     * looper time, about one second, with a short real sleep between rounds so background threads
     * can deliver.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The rows of a list after laying it out. */
    private static List<View> rows(RecyclerView list) {
        // Nothing lays the list out on its own under the test runner, so it has no child rows
        // until it is measured and laid out by hand. At 1080 by 4000 pixels, short lists show
        // every row; a row beyond that height would not be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        // Only attached children are collected, so the result holds the laid-out rows in adapter
        // order, not views that are off screen.
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Expects every row to have a TextView with this id; a row without one throws a
        // NullPointerException here.
        for (View row : rows(list)) out.add(((TextView) row.findViewById(id)).getText().toString());
        return out;
    }

    private static void click(RecyclerView list, int id, String text) {
        List<String> shown = texts(list, id);
        // The failure message lists what was shown, so a missing entry is easy to diagnose.
        assertTrue(shown + " lacks " + text, shown.contains(text));
        // indexOf takes the first row with that text; laying the list out a second time keeps the
        // row order that texts() saw.
        rows(list).get(shown.indexOf(text)).performClick();
    }

    private static String toast() {
        // Idles first so that a toast posted by a click is shown before it is read; the result is
        // null if no toast has appeared yet.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Books a meeting for today through the app's own request, as the signed-in user. */
    private static void book(String theme, String roomId, String start, String end, String... userIds) throws InterruptedException {
        // Mirrors the fields the apply screen sends. Start and end times are given as HH:mm and
        // get seconds appended, so "14:00" becomes TODAY + " 14:00:00". workLevel and isLaySlogan
        // are fixed.
        HashMap<String, Object> body = new HashMap<>();
        body.put("meetingTheme", theme);
        body.put("meetingDate", TODAY);
        body.put("meetingStartTime", TODAY + " " + start + ":00");
        body.put("meetingEndTime", TODAY + " " + end + ":00");
        body.put("meetingRoomId", roomId);
        body.put("workLevel", "1");
        body.put("isLaySlogan", "0");
        List<Map<String, Object>> users = new ArrayList<>();
        // Each invitee is one map holding only meetingUserId; an empty userIds leaves the list
        // empty.
        for (String id : userIds) users.add(Map.of("meetingUserId", id));
        body.put("meetingUserList", users);
        AtomicReference<String> reply = new AtomicReference<>();
        // Goes through the same service call and observer type that the app uses, so the backend
        // sees the signed-in user's own request.
        InternetUtil.subject(MeetingApiService.applyMeeting(body), new DataStringObserver() {
            @Override
            public void onNext(String t) {
                reply.set(t);
            }
        });
        // Only the reply string "true" ends the wait; any other reply keeps it waiting, so a
        // refused booking surfaces here rather than later.
        await(() -> "true".equals(reply.get()));
    }

    /** What the backend holds: GET of a path with the signed-in user's token. */
    private static JsonElement server(String path) throws Exception {
        // The token that sign-in stored in DE is sent, so the backend answers for whichever
        // account is signed in at the time.
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + path).openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        // getInputStream throws on an HTTP error status, which fails the calling test instead of
        // parsing an error body.
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static JsonArray appliedToday() throws Exception {
        // The filter goes in the query as URL-encoded JSON naming today's date.
        String cond = URLEncoder.encode("{\"meetingDate\":\"" + TODAY + "\"}", StandardCharsets.UTF_8);
        // Expects an object whose "contents" array holds the signed-in user's applications for
        // today.
        return server("/eamp/v1/officemeeting/apply?cond=" + cond).getAsJsonObject().getAsJsonArray("contents");
    }

    private static JsonObject applied(String theme) throws Exception {
        // Returns the first application whose theme matches, or null; this works because each test
        // books under its own theme.
        for (JsonElement e : appliedToday()) {
            if (theme.equals(e.getAsJsonObject().get("meetingTheme").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The apply screen as the meetings screen's add button opens it. */
    private static MeetingApplyActivity openApply() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers exist.
        Activity meetings = Robolectric.buildActivity(MeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeetingActivity.class)).setup().get();
        meetings.findViewById(R.id.iv_add).performClick();
        // getNextStartedActivity removes the intent it returns, so later calls see only newer
        // starts.
        Intent next = shadowOf(meetings).getNextStartedActivity();
        assertEquals(MeetingApplyActivity.class.getName(), next.getComponent().getClassName());
        // Launch.open builds the screen from the intent the button really sent, with its extras
        // intact.
        return (MeetingApplyActivity) Launch.open(next);
    }

    private static PopupWindow latestPopup() {
        // Returns the most recently shown popup anywhere in the application, so it must be read
        // right after the click that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the room through MeetingRoomsActivity and hands its result back. */
    private static void chooseRoom(MeetingApplyActivity apply, String roomName) throws Exception {
        // The apply screen starts the room list for a result, and that intent is reused below to
        // route the answer back.
        apply.findViewById(R.id.mChooseRoom).performClick();
        Intent intent = shadowOf(apply).getNextStartedActivity();
        assertEquals(MeetingRoomsActivity.class.getName(), intent.getComponent().getClassName());
        Activity rooms = Launch.open(intent);
        RecyclerView list = rooms.findViewById(R.id.rv);
        // Rooms load asynchronously. A prefix match is used because a row's text may hold more
        // than the room's name.
        await(() -> texts(list, R.id.room).stream().anyMatch(s -> s.startsWith(roomName)));
        List<String> shown = texts(list, R.id.room);
        // Clicks every row whose text starts with the name; with distinct names that is one row.
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).startsWith(roomName)) rows(list).get(i).performClick();
        // Confirming must finish the room screen with a result; the assertion below checks that it
        // finished.
        rooms.findViewById(R.id.tvRightText).performClick();
        assertTrue(rooms.isFinishing());
        // The result is handed back by hand through the shadow, using the original intent so it
        // arrives with the request that started it.
        shadowOf(apply).receiveResult(intent, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        // Lets the apply screen load the chosen room's bookings for the slot grid.
        settle();
    }

    /** Picks a person through ChooseUserActivity (search by name, tick, confirm) and hands the result back. */
    private static void choosePerson(MeetingApplyActivity apply, String name) throws Exception {
        apply.findViewById(R.id.ivAddUser).performClick();
        Intent intent = shadowOf(apply).getNextStartedActivity();
        // The chooser is matched by class name as a string, because its class is not referenced
        // here.
        assertEquals("com.meltano.eamp.contact.ui.activity.ChooseUserActivity", intent.getComponent().getClassName());
        BaseActivity<?> chooser = (BaseActivity<?>) Launch.open(intent);
        EditText search = chooser.findViewById(R.id.et_search);
        // Searches by the first character only, so the match depends on the server's search, not
        // on typing the whole name.
        search.setText(name.substring(0, 1));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = chooser.findViewById(R.id.mSearchList);
        // Search results arrive asynchronously; the wait ends once the exact name is listed.
        await(() -> texts(found, R.id.contacts_name).contains(name));
        click(found, R.id.contacts_name, name);
        // The title bar's right text button confirms the ticked people and finishes with them as
        // the result.
        chooser.getMTitleBar().getRightTextBtn().performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(apply).receiveResult(intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    @Test
    public void bookingWithLevelDateRoomTimeAndPeopleReachesTheServer() throws Exception {
        MeetingApplyActivity apply = openApply();
        ((EditText) apply.findViewById(R.id.etTheme)).setText("迎新工作协调会");
        ((EditText) apply.findViewById(R.id.etContent)).setText("安排迎新志愿者");

        // The level popup lists whatever levels have loaded, so the test waits for them before
        // opening it.
        await(() -> !apply.getMeetingWorkLevels().isEmpty());
        apply.findViewById(R.id.mLevelLayout).performClick();
        PopupWindow levels = latestPopup();
        click(levels.getContentView().findViewById(R.id.rv), R.id.type, "紧急");
        // The pick takes effect only when it is confirmed with tvSure, which then shows it in
        // tvLevel.
        levels.getContentView().findViewById(R.id.tvSure).performClick();
        assertEquals("紧急", ((TextView) apply.findViewById(R.id.tvLevel)).getText().toString());

        apply.findViewById(R.id.mDateChooseLayout).performClick();
        // Confirming the date popup without changing anything accepts its default, which the next
        // line expects to be today.
        latestPopup().getContentView().findViewById(R.id.tvSure).performClick();
        assertEquals(TODAY, ((TextView) apply.findViewById(R.id.tvDate)).getText().toString());

        chooseRoom(apply, "第一会议室");
        assertEquals("第一会议室", ((TextView) apply.findViewById(R.id.tvRoom)).getText().toString());
        MeetingRoomView slots = apply.findViewById(R.id.roomView);
        // Each slot view covers the half hour that ends at the time in its id: iv1430 is 14:00 to
        // 14:30 and iv1500 is 14:30 to 15:00, so tapping both gives the span 14:00 - 15:00.
        slots.findViewById(R.id.iv1430).performClick();
        slots.findViewById(R.id.iv1500).performClick();
        assertEquals("已选择14:00 - 15:00", slots.getSelectTime());

        choosePerson(apply, "李四");
        // One chosen person gives one row in the attendee list.
        assertEquals(1, ((RecyclerView) apply.findViewById(R.id.rvUser)).getAdapter().getItemCount());

        apply.findViewById(R.id.cbNo).performClick();
        apply.findViewById(R.id.tvCommit).performClick();
        // A successful commit finishes the screen; the success toast is read only after that.
        await(apply::isFinishing);
        assertEquals("会议申请成功", toast());

        JsonObject booked = applied("迎新工作协调会");
        assertNotNull(booked);
        // The server reports the time as the date, then start and end joined by a dash.
        assertEquals(TODAY + " 14:00-15:00", booked.get("meetingTime").getAsString());
        assertEquals("第一会议室", booked.get("meetingRoomName").getAsString());
        JsonObject detail = server("/eamp/v1/officemeeting/" + booked.get("meetingId").getAsString()).getAsJsonObject();
        // The level picked in the popup reaches the server as workLevel "2".
        assertEquals("2", detail.get("workLevel").getAsString());
        assertEquals("李四", detail.getAsJsonArray("meetingUserList").get(0).getAsJsonObject().get("meetingUserName").getAsString());
    }

    @Test
    public void applyWithoutThemeDateRoomTimeOrPeopleIsRefused() throws Exception {
        MeetingApplyActivity apply = openApply();
        // Counted before any commit so the end can show that no refused attempt created an
        // application.
        int before = appliedToday().size();
        View commit = apply.findViewById(R.id.tvCommit);

        // Each commit fills one more field than the last and expects the message for the next
        // missing one, in the order theme, date, room, time, people.
        commit.performClick();
        assertEquals("请输入会议主题", toast());

        ((EditText) apply.findViewById(R.id.etTheme)).setText("教研室例会");
        commit.performClick();
        assertEquals("请选择会议申请时间", toast());

        apply.findViewById(R.id.mDateChooseLayout).performClick();
        latestPopup().getContentView().findViewById(R.id.tvSure).performClick();
        commit.performClick();
        assertEquals("请选择会议室", toast());

        chooseRoom(apply, "第二会议室");
        commit.performClick();
        assertEquals("请选择会议时间", toast());

        // One tapped slot is enough for the time check to pass, leaving only the attendees
        // missing.
        apply.findViewById(R.id.roomView).findViewById(R.id.iv1800).performClick();
        commit.performClick();
        assertEquals("请选择参会人", toast());

        // Gives any request that might have been sent time to land before the screen state and the
        // server count are checked.
        settle();
        assertFalse(apply.isFinishing());
        assertEquals(before, appliedToday().size());
    }

    @Test
    public void aTakenSlotCannotBePickedAndNoTimeIsRefused() throws Exception {
        // Takes room-b from 07:00 to 08:00 as u1001, which covers the iv730 and iv800 slots.
        book("校史馆布展会", "room-b", "07:00", "08:00", "u1002");
        MeetingApplyActivity apply = openApply();
        ((EditText) apply.findViewById(R.id.etTheme)).setText("抢占会议室");
        apply.findViewById(R.id.mDateChooseLayout).performClick();
        latestPopup().getContentView().findViewById(R.id.tvSure).performClick();
        chooseRoom(apply, "第二会议室");
        MeetingRoomView slots = apply.findViewById(R.id.roomView);
        View taken = slots.findViewById(R.id.iv730);
        // A booked slot is painted once the room's bookings load; a colour of 0 is transparent, so
        // a non-zero ColorDrawable marks the slot as taken.
        await(() -> taken.getBackground() instanceof ColorDrawable && ((ColorDrawable) taken.getBackground()).getColor() != 0);
        taken.performClick();
        // Tapping a taken slot shows a popup with that booking's theme and its booker, who is the
        // signed-in account.
        View booking = latestPopup().getContentView();
        assertEquals("校史馆布展会", ((TextView) booking.findViewById(R.id.title)).getText().toString());
        assertEquals("张三", ((TextView) booking.findViewById(R.id.person)).getText().toString());
        // iv800 is the 07:30 to 08:00 half of the same booking, so tapping it selects nothing and
        // the selection stays empty.
        slots.findViewById(R.id.iv800).performClick();
        assertEquals("", slots.getSelectTime());

        choosePerson(apply, "李四");
        apply.findViewById(R.id.cbNo).performClick();
        int before = appliedToday().size();
        apply.findViewById(R.id.tvCommit).performClick();
        // The toast is polled because it may not show at once; the commit is refused for lack of a
        // time even though the other fields are filled.
        await(() -> "请选择会议时间".equals(toast()));
        assertFalse(apply.isFinishing());
        assertEquals(before, appliedToday().size());
    }

    @Test
    public void meetingsIJoinAndApplyForShowByDateAndOpenTheirDetail() throws Exception {
        // Signs in as u1002 to book a meeting that invites u1001, then switches back so that u1001
        // sees it as a meeting it joins.
        signIn("lisi", "Teach@1002", "u1002");
        book("实验室安全检查会", "room-b", "16:00", "17:00", "u1001", "u1003");
        signIn("zhangsan", "Teach@1001", "u1001");
        book("课程建设研讨会", "room-b", "10:00", "11:00", "u1002");

        Activity meetings = Robolectric.buildActivity(MeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeetingActivity.class)).setup().get();
        View joined = ((MeetingActivity) meetings).getJoinFragment().requireView();
        RecyclerView joinList = joined.findViewById(R.id.rvList);
        // The join list holds meetings the user is invited to, not its own bookings, so the second
        // theme must be absent.
        await(() -> texts(joinList, R.id.content).contains("实验室安全检查会"));
        assertFalse(texts(joinList, R.id.content).contains("课程建设研讨会"));
        RecyclerView days = joined.findViewById(R.id.rvDate);
        // Characters 8 and 9 of TODAY are the day of the month, the text of that day's row in the
        // date strip; for a date ending in -07 the row reads "07". The ivTip mark on that row
        // shows that the day has meetings.
        await(() -> rows(days).get(texts(days, R.id.tv).indexOf(TODAY.substring(8))).findViewById(R.id.ivTip).getVisibility() == View.VISIBLE);

        ((ViewPager) meetings.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Moving the pager to page 1 shows the apply fragment, which lists only meetings the
        // signed-in user booked.
        RecyclerView applyList = ((MeetingActivity) meetings).getApplyFragment().requireView().findViewById(R.id.rvList);
        await(() -> texts(applyList, R.id.content).contains("课程建设研讨会"));
        assertFalse(texts(applyList, R.id.content).contains("实验室安全检查会"));

        // Tapping a row in the join list opens the meeting's detail screen, read from the next
        // started intent.
        click(joinList, R.id.content, "实验室安全检查会");
        Intent next = shadowOf(meetings).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Launch.open(next);
        await(() -> "实验室安全检查会".equals(((TextView) detail.findViewById(R.id.meetingTheme)).getText().toString()));
        assertEquals("第二会议室", ((TextView) detail.findViewById(R.id.meetingRoom)).getText().toString());
        // The detail screen shows only the start time, with seconds.
        assertEquals(TODAY + " 16:00:00", ((TextView) detail.findViewById(R.id.meetingTime)).getText().toString());
        // The two invitees from the booking above are listed.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rvUsers)).getAdapter().getItemCount());
    }

    @Test
    public void reserveTableShowsEachRoomsBookingsOfTheDay() throws Exception {
        book("图书采购评审会", "room-a", "08:00", "09:00", "u1003");
        MeetingApplyActivity apply = openApply();
        // The right image in the included title bar opens the table of each room's bookings.
        apply.findViewById(R.id.include).findViewById(R.id.ivRightImg).performClick();
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(MeetingReserveDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity table = Launch.open(next);
        RecyclerView rooms = table.findViewById(R.id.rvRooms);
        await(() -> texts(rooms, R.id.room).containsAll(List.of("第一会议室", "第二会议室")));
        // Finds the first room's row by its name and reads the timeline view inside it;
        // getSelectTime lists the room's booked spans there.
        MeetingRoomView first = rows(rooms).get(texts(rooms, R.id.room).indexOf("第一会议室")).findViewById(R.id.meetingRoomView);
        assertTrue(first.getSelectTime(), first.getSelectTime().contains("08:00 - 09:00"));
    }

    @Test
    public void editingAMeetingSavesTheChangedTheme() throws Exception {
        book("毕业设计中期检查", "room-a", "11:00", "12:00", "u1002", "u1003");
        String id = applied("毕业设计中期检查").get("meetingId").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMeetingActivity.class);
        intent.putExtra("meetingId", id);
        Activity edit = Robolectric.buildActivity(EditMeetingActivity.class, intent).setup().get();
        EditText theme = edit.findViewById(R.id.etTheme);
        // The edit screen loads the meeting asynchronously; the theme field shows the booked theme
        // once it has loaded.
        await(() -> "毕业设计中期检查".equals(theme.getText().toString()));
        // Lets the remaining fields load, so the commit sends the full meeting and not only the
        // new theme.
        settle();
        theme.setText("毕业设计中期答辩");
        edit.findViewById(R.id.tvCommit).performClick();
        // Ends on either outcome, a finished screen or a toast about the change, so a failure
        // shows up in the asserts below rather than as a timeout.
        await(() -> edit.isFinishing() || toast() != null && toast().startsWith("会议修改"));
        assertEquals("会议修改成功", toast());
        assertTrue(edit.isFinishing());
        JsonObject detail = server("/eamp/v1/officemeeting/" + id).getAsJsonObject();
        assertEquals("毕业设计中期答辩", detail.get("meetingTheme").getAsString());
        // A theme-only edit must keep the booked level "1" and both attendees.
        assertEquals("1", detail.get("workLevel").getAsString());
        assertEquals(2, detail.getAsJsonArray("meetingUserList").size());
        assertNotNull(applied("毕业设计中期答辩"));
    }

    /** A meeting going on all day today in 第三会议室 that 张三 (who books it, once) and 李四 attend. */
    private static String meetingGoingOn() throws Exception {
        // The backend keeps the meeting across tests, so it is booked only the first time. It runs
        // from 00:00 to 23:59, so it is under way whenever a test runs.
        if (applied("全天值班会") == null) book("全天值班会", "room-c", "00:00", "23:59", "u1001", "u1002");
        return applied("全天值班会").get("meetingId").getAsString();
    }

    /** The signed-in user's meetings screen, its join list once the meeting going on shows. */
    private static RecyclerView joinList(MeetingActivity meetings) throws InterruptedException {
        // The join fragment's list, read once the all-day meeting appears in it.
        RecyclerView list = meetings.getJoinFragment().requireView().findViewById(R.id.rvList);
        await(() -> texts(list, R.id.content).contains("全天值班会"));
        return list;
    }

    /** The check-in result the server gives the signed-in user for the meeting, in today's join list. */
    private static String checkInOnServer(String id) throws Exception {
        String cond = URLEncoder.encode("{\"meetingDate\":\"" + TODAY + "\"}", StandardCharsets.UTF_8);
        // The join listing carries each meeting's checkInResult for the signed-in user; null is
        // returned if the meeting is not listed.
        for (JsonElement e : server("/eamp/v1/officemeeting/join?cond=" + cond).getAsJsonObject().getAsJsonArray("contents")) {
            if (id.equals(e.getAsJsonObject().get("meetingId").getAsString())) return e.getAsJsonObject().get("checkInResult").getAsString();
        }
        return null;
    }

    private static String signLabel(RecyclerView list) {
        // The row holding the all-day meeting's theme gives the index for its sign label.
        return texts(list, R.id.tvSign).get(texts(list, R.id.content).indexOf("全天值班会"));
    }

    /** Taps the row's 去签到 (camera allowed) and answers the scan screen it opens with the scan's result. */
    private static void scan(MeetingActivity meetings, RecyclerView list, int resultType, String text) throws InterruptedException {
        // Granting the camera first lets the permission check pass, so the tap goes on to the scan
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View label = rows(list).get(texts(list, R.id.content).indexOf("全天值班会")).findViewById(R.id.tvSign);
        assertTrue(label.isShown());
        // Drop what the program's start opened before, so the next start for a result is the tap's.
        while (shadowOf(meetings).getNextStartedActivityForResult() != null) {
        }
        label.performClick();
        // The permission library checks the camera on a background task before it opens the scan screen.
        await(() -> shadowOf(meetings).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult capture = shadowOf(meetings).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // The request code must be the adapter's own, so that the answer is routed to the
        // adapter's scan handling.
        assertEquals(MeetingListAdapter.SCAN_REQUEST_CODE, capture.requestCode);
        // The scan screen (a stand-in that needs a camera or a picked picture) answers with the decoded text.
        Bundle bundle = new Bundle();
        // A result_type of 1 with the meeting's id checks the user in; the failed-scan test sends
        // 2 with an empty string and expects no toast at all.
        bundle.putInt("result_type", resultType);
        bundle.putString("result_string", text);
        shadowOf(meetings).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtras(bundle));
    }

    private static MeetingActivity openMeetings() {
        return Robolectric.buildActivity(MeetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeetingActivity.class)).setup().get();
    }

    @Test
    public void scanningTheMeetingsCodeChecksTheAttendeeIn() throws Exception {
        // Called while u1001 is signed in, so that if booking is needed, it books under that
        // account.
        String id = meetingGoingOn();
        MeetingActivity meetings = openMeetings();
        RecyclerView list = joinList(meetings);
        // Before scanning, the row offers 去签到.
        assertEquals("去签到", signLabel(list));

        scan(meetings, list, 1, id);
        await(() -> "已签到".equals(signLabel(list)));
        // The server records the check-in as "1".
        assertEquals("1", checkInOnServer(id));
    }

    @Test
    public void aFailedScanOrTheCodeOfAnotherMeetingChecksNobodyIn() throws Exception {
        // Fetched as u1001, which can see its own application, before switching to u1002, an
        // attendee.
        String id = meetingGoingOn();
        signIn("lisi", "Teach@1002", "u1002");
        MeetingActivity meetings = openMeetings();
        RecyclerView list = joinList(meetings);

        // A failed scan must not show any toast, so the toast count is compared before and after.
        int toasts = ShadowToast.shownToastCount();
        scan(meetings, list, 2, "");
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // mt-1 is a meeting 李四 does not attend: the server refuses and its answer is shown.
        scan(meetings, list, 1, "mt-1");
        // The server's refusal is shown as a toast, read as it stands.
        await(() -> "不是本会议的参会人".equals(toast()));
        settle();
        assertEquals("去签到", signLabel(list));
        // Neither scan changed the attendee's server-side result from "0".
        assertEquals("0", checkInOnServer(id));
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the text in the list dialog a settings row opens. */
    private static void pick(Activity a, int row, String text) {
        a.findViewById(row).performClick();
        List<String> shown = new ArrayList<>();
        // Each row of the dialog's list is itself a TextView. Matching rows are clicked during the
        // loop, and the list of rows was already taken when the loop began.
        for (View item : rows(latestDialog().findViewById(R.id.recycler_view))) {
            shown.add(((TextView) item).getText().toString());
            if (text.contentEquals(((TextView) item).getText())) item.performClick();
        }
        // Fails with the texts that were offered when the wanted text is not among them.
        assertTrue(shown + " lacks " + text, shown.contains(text));
    }

    @Test
    public void addingAScheduleSendsItToTheServer() throws Exception {
        SchedulesAddActivity add = Robolectric.buildActivity(SchedulesAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchedulesAddActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.mSchedulesEditText)).setText("提交科研报表");
        add.findViewById(R.id.mStartTimeLayout).performClick();
        // Confirming the time dialog without changes accepts its default, which must fill the
        // start time.
        latestDialog().findViewById(R.id.btn_conform).performClick();
        assertFalse(((TextView) add.findViewById(R.id.mStartTimeTextView)).getText().toString().isEmpty());
        // The remind options load asynchronously; the remind dialog would be empty before they
        // arrive.
        await(() -> add.getMViewModel().getSchedulesRemindTypeList().getValue() != null);
        pick(add, R.id.mRemindTimeLayout, "前15分钟");
        pick(add, R.id.mRepeatTimeLayout, "每周");
        assertEquals("每周", ((TextView) add.findViewById(R.id.mRepeatTextView)).getText().toString());
        add.getMTitleBar().getRightTextBtn().performClick();
        await(add::isFinishing);
        // The day path is the date without dashes, in yyyyMMdd form.
        JsonArray day = server("/app/v1/schedules/day/" + TODAY.replace("-", "")).getAsJsonArray();
        // The repeat choice 每周 reaches the server as repeatMode "week".
        assertTrue(day.toString(), day.toString().contains("提交科研报表") && day.toString().contains("\"repeatMode\":\"week\""));
    }

    @Test
    public void scheduleWithoutContentTimeOrRemindIsRefused() throws Exception {
        SchedulesAddActivity add = Robolectric.buildActivity(SchedulesAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchedulesAddActivity.class)).setup().get();
        View submit = add.getMTitleBar().getRightTextBtn();
        // Checks run in the order content, start time, remind setting; each commit fills one more
        // field and expects the next message.
        submit.performClick();
        assertEquals("请输入日程内容", toast());
        ((EditText) add.findViewById(R.id.mSchedulesEditText)).setText("组会");
        submit.performClick();
        assertEquals("请选择开始时间", toast());
        add.findViewById(R.id.mStartTimeLayout).performClick();
        latestDialog().findViewById(R.id.btn_conform).performClick();
        submit.performClick();
        assertEquals("请选择提醒设置", toast());
        // Confirms after a pause that none of the refused commits finished the screen.
        settle();
        assertFalse(add.isFinishing());
    }

    @Test
    public void aSlotTakenInOneRoomIsFreeAfterChoosingAnotherRoom() throws Exception {
        // Takes room-b from 11:00 to 12:00, so the 11:00 to 11:30 slot iv1130 is painted as taken
        // there.
        book("后勤工作例会", "room-b", "11:00", "12:00", "u1002");
        MeetingApplyActivity apply = openApply();
        apply.findViewById(R.id.mDateChooseLayout).performClick();
        latestPopup().getContentView().findViewById(R.id.tvSure).performClick();
        chooseRoom(apply, "第二会议室");
        MeetingRoomView slots = apply.findViewById(R.id.roomView);
        View slot = slots.findViewById(R.id.iv1130);
        await(() -> slot.getBackground() instanceof ColorDrawable && ((ColorDrawable) slot.getBackground()).getColor() != 0);

        // The first room has nothing at that time, so the slot can be picked there.
        chooseRoom(apply, "第一会议室");
        slot.performClick();
        // Tapping iv1130 alone selects its half hour, 11:00 - 11:30.
        assertEquals("已选择11:00 - 11:30", slots.getSelectTime());
    }
}
