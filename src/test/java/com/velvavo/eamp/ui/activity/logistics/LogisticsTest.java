/*
 * Drives the logistics screens end to end under Robolectric, against one BackendProcess started
 * for the whole class. Each test enters through PubJumpUtils.jumpToApp with a jgswy link and opens
 * the activity that call started. It fills forms through the app's own wheel, list and date
 * dialogs, then checks what the lists show once the server has answered. The static helpers carry
 * the shared mechanics: laying out RecyclerViews so rows exist, finding rows by their text,
 * following the last started intent into a fresh ActivityController, and idling the main looper
 * after clicks. LogisticsVisitorTest imports several of these helpers. Tests that change data read
 * it back by pausing and resuming the list screen, or by opening the entry again.
 */
package com.velvavo.eamp.ui.activity.logistics;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.meltano.eamp.im.ui.activity.ImageShowActivity;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.base.activity.BaseActivity;
import com.velvavo.eamp.base.view.WheelView;
import com.velvavo.eamp.ui.activity.webview.PDFViewerActivity;
import com.velvavo.eamp.ui.utils.PubJumpUtils;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Canteens, parking, door access, cameras and the data pages, each reached from its work-app entry. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {
    /**
     * Shared by every test of the class; its url is what the camera and data-page tests build
     * their stream, image and PDF addresses from.
     */
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after the last test of the class, ending the process started in startBackend.
        backend.close();
    }

    /** The signed-in user as the sign-in leaves it. */
    @Before
    public void signedIn() {
        // Runs before each test, so every screen built in it starts with the same user id and name
        // set in DE, whatever an earlier test left there.
        DE.setUserId("u1002");
        DE.setGlobalVar("userName", "李四");
    }


    /**
     * Advances Robolectric's paused main looper by 300 ms of fake time. This runs the work posted
     * or delayed within that span, such as click handlers and dialog shows, while no real time
     * passes.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Lays a list out on a tall screen so that all its rows are bound. */
    static RecyclerView laidOut(RecyclerView list) {
        // Measures and lays the list out at exactly 1080 by 6000 pixels. Without a layout pass the
        // RecyclerView creates no child views and getChildCount stays 0. The tall height lets
        // every row of these short lists be bound at once, not only those a phone screen would
        // show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** The texts the list's rows show in the view of that id. */
    static List<String> texts(RecyclerView list, int id) {
        // Lays the list out again on each call, so rows bound since the last call, for example
        // after a late server answer, are included. Rows lacking a view of that id are skipped,
        // and the result follows child order, which the indexOf and getChildAt pairs in the tests
        // rely on.
        laidOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** Clicks the row of the list whose view of that id shows the text. */
    static void clickRow(RecyclerView list, int id, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(id);
            // The match is on the exact text, so a row showing extra spaces or a suffix is not
            // found.
            if (t != null && text.equals(t.getText().toString())) {
                // performClick returns true only when a click listener is set, so a row that
                // ignores clicks fails here instead of silently doing nothing.
                assertTrue(row.performClick());
                // What the click causes (starting a screen, reloading a list) is posted to the
                // looper, so idling lets it run before the caller looks.
                idle();
                return;
            }
        }
        // On no match the error lists the texts the rows did show, read through texts, which lays
        // the list out once more.
        throw new AssertionError(text + " not in " + texts(list, id));
    }

    /** Runs a work-app entry from a screen, as the apps tab or a scanned code does, and opens the screen it starts (a jgswy link as the manifest resolves it). */
    static ActivityController<? extends Activity> jump(String url) throws Exception {
        // A bare platform Activity hosts the call, so the intent jumpToApp starts is recorded by
        // the host's shadow instead of opening anything.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PubJumpUtils.jumpToApp(host, url, "后勤");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(url, next);
        // An intent that names no component, as a link caught by the manifest's intent filters is,
        // is resolved through the package manager, so the screen the app itself would open is the
        // one chosen. Without a component, open below could not load a class.
        if (next.getComponent() == null) next.setComponent(next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        return open(next);
    }

    /** The same, checked to open a screen of that class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> jump(String url, Class<T> type) throws Exception {
        ActivityController<? extends Activity> c = jump(url);
        // The unchecked cast below is sound only because this assertion has just compared the
        // opened class with type.
        assertEquals(type, c.get().getClass());
        return (ActivityController<T>) c;
    }

    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException at once if the named component is not an Activity,
        // rather than failing later inside Robolectric.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible with this intent, so the screen
        // returned is resumed and whatever loading it starts on creation has begun.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The screen the activity started last, checked to be of that class, opened. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity removes the intent it returns from the shadow's queue. Each call
        // therefore sees the next start, and a second follow from the same screen needs a second
        // start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // Compares class names, not classes, so a wrong target is reported with both names without
        // loading the started class first.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return (ActivityController<T>) open(next);
    }

    /** Clicks a view (again and again while the data it needs is loading) until a screen is started. */
    static Intent clickUntilStarted(Activity a, int id) throws InterruptedException {
        // A one-slot array lets the lambda hand the started intent back, since a lambda cannot
        // assign a local variable of the enclosing method.
        Intent[] next = new Intent[1];
        await(() -> {
            // Each check clicks again. While the data the click needs is still loading, the click
            // starts nothing and getNextStartedActivity returns null, so the condition stays false
            // until a start is recorded.
            a.findViewById(id).performClick();
            next[0] = shadowOf(a).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    static void rightText(Activity a) {
        // getMTitleBar comes from BaseActivity, so the screen must extend it or the cast throws;
        // the right text button is what the form tests press to submit.
        assertTrue(((BaseActivity<?>) a).getMTitleBar().getRightTextBtn().performClick());
        idle();
    }

    /** The title bar's right icon button (add). */
    static void rightIcon(Activity a) {
        // Searches the whole title bar and takes the first clickable, visible ImageView in
        // depth-first child order.
        ImageView icon = find(((BaseActivity<?>) a).getMTitleBar(), ImageView.class);
        assertNotNull("no right icon", icon);
        assertTrue(icon.performClick());
        idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // A view counts only if it is of the type, visible itself and has a click listener.
        // Parents' visibility is not checked, and hidden or inert icons are passed over.
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Dialog dialog() {
        // ShadowDialog keeps the latest dialog shown, which may already be dismissed. That is why
        // clickUntilDialog compares identities instead of checking for null.
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the latest wheel dialog with its current row. */
    static void confirmWheel() {
        // The wheel is confirmed on whatever row it currently sits at, so callers that need a
        // particular value move the wheel first, as confirmDate does.
        assertTrue(dialog().findViewById(R.id.btn_conform).performClick());
        idle();
    }

    /** Picks the row with that text in the latest list dialog (its rows are plain TextViews). */
    static void choose(String text) {
        // The dialog's list is laid out like any other so its rows exist. The cast below takes
        // each row view to be the TextView itself, so a row wrapped in a layout would throw
        // ClassCastException.
        RecyclerView list = laidOut(dialog().findViewById(R.id.recycler_view));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                assertTrue(list.getChildAt(i).performClick());
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** Clicks a row (again while the choices it offers are loading) until it opens a dialog. */
    static void clickUntilDialog(Activity a, int id) throws InterruptedException {
        // The dialog shown before the clicks is remembered, and only a different dialog object
        // ends the wait. An older dialog that is still the latest cannot satisfy the check, and
        // idle inside the loop lets the click's posted show run.
        Dialog before = dialog();
        await(() -> {
            a.findViewById(id).performClick();
            idle();
            return dialog() != before;
        });
    }

    /** Confirms the latest date dialog, the year moved on by that many years from this one. */
    static void confirmDate(int yearsOn) {
        WheelView year = dialog().findViewById(R.id.year);
        // The year wheel is taken to list years newest first, with the current year at index 10,
        // so index 10 - yearsOn is the wanted year. In year Y, confirmDate(2) selects index 8 and
        // expects "Y+2年". The assertion below checks that layout, so a change to the wheel's range
        // fails with the year it showed instead of silently picking a wrong date.
        year.setSeletion(10 - yearsOn);
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + yearsOn) + "年", year.getSeletedItem());
        confirmWheel();
    }

    /**
     * Sets the text directly without key events; text watchers still fire, but no focus change or
     * keyboard is involved.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- canteen ----

    /** The canteen screen as the work-app jump starts it, with its menu loaded. */
    private static LogisticsCanteenActivity openCanteens() throws Exception {
        // The cast holds only while the manifest resolves this link to the canteen screen;
        // otherwise a ClassCastException ends the test here.
        LogisticsCanteenActivity a = (LogisticsCanteenActivity) jump("jgswy://app/caipu/manager").get();
        RecyclerView menu = a.findViewById(R.id.recycler_view);
        // Waiting for a known dish shows that the server's menu answer has been bound, not just
        // the empty list.
        await(() -> foods(menu).contains("牛肉面"));
        return a;
    }

    /** The food names the menu list shows. */
    private static List<String> foods(RecyclerView list) {
        // Each menu row shows two foods side by side, in tv_left and tv_right. Blank halves are
        // dropped, and the result lists all left foods and then all right ones, so it suits
        // contains checks but not order checks.
        List<String> out = new ArrayList<>();
        for (String s : texts(list, R.id.tv_left)) if (!s.isEmpty()) out.add(s);
        for (String s : texts(list, R.id.tv_right)) if (!s.isEmpty()) out.add(s);
        return out;
    }

    @Test
    public void canteenScreenListsCanteensAndTodaysMenu() throws Exception {
        LogisticsCanteenActivity a = openCanteens();
        RecyclerView places = a.findViewById(R.id.mTitleRecyclerView);
        // The canteen strip at the top holds one entry per canteen the server returns.
        assertEquals(2, places.getAdapter().getItemCount());
        List<String> shown = foods(a.findViewById(R.id.recycler_view));
        assertTrue(shown.toString(), shown.containsAll(List.of("豆浆", "肉包", "煮鸡蛋", "红烧肉", "清炒时蔬", "牛肉面")));
        assertTrue("second canteen's food not on the first's menu", !shown.contains("黄焖鸡"));
    }

    /** From the canteen screen's "我想吃" option to the report screen, with a canteen and today picked. */
    private static LogisticsWantReportFoodActivity openReport() throws Exception {
        LogisticsCanteenActivity canteens = openCanteens();
        // The report option sits in the toolbar's menu. performIdentifierAction runs its handler
        // as a tap would, and returns true only when the item exists and was handled.
        assertTrue(canteens.getMTitleBar().getToolbar().getMenu().performIdentifierAction(R.id.want_report, 0));
        LogisticsWantReportFoodActivity a = follow(canteens, LogisticsWantReportFoodActivity.class).get();
        // Both wheels are confirmed on their starting rows; the location row's result is checked
        // below.
        assertTrue(a.findViewById(R.id.ll_choose_location).performClick());
        confirmWheel();
        assertTrue(a.findViewById(R.id.ll_choose_time).performClick());
        confirmWheel();
        assertEquals("第一食堂", text(a, R.id.tv_choose_location));
        return a;
    }

    /** The screen closes with "报餐成功" only on the server's answer: the stand-in refuses a report without a meal. */
    @Test
    public void reportedMealIsAcceptedByTheServer() throws Exception {
        LogisticsWantReportFoodActivity a = openReport();
        a.findViewById(R.id.cb_lunch).performClick();
        rightText(a);
        // Waits on isFinishing because the screen closes only once the server's answer has come
        // back; the toast read afterwards is the one the success path showed.
        await(a::isFinishing);
        assertEquals("报餐成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noMealTickedAsksForOneAndStays() throws Exception {
        LogisticsWantReportFoodActivity a = openReport();
        rightText(a);
        // Idles 500 ms rather than awaiting: nothing is meant to happen, so any posted or delayed
        // work is let run and then the screen is checked to be still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("请选择报餐类型", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void canteenCameraOptionListsOnlyKitchenCameras() throws Exception {
        LogisticsCanteenActivity canteens = openCanteens();
        assertTrue(canteens.getMTitleBar().getToolbar().getMenu().performIdentifierAction(R.id.canteen_report, 0));
        LogisticsMonitorActivity a = follow(canteens, LogisticsMonitorActivity.class).get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Waiting for a non-empty list first makes the exact comparison below run on the server's
        // answer, not on the empty initial list.
        await(() -> !texts(list, R.id.tv_title).isEmpty());
        assertEquals(List.of("第一食堂后厨"), texts(list, R.id.tv_title));
    }

    // ---- parking ----

    private static ActivityController<? extends Activity> openCarParks() throws Exception {
        // The place strip starts on the first car park; a car known to be there shows its list has
        // loaded.
        ActivityController<? extends Activity> c = jump("jgswy://app/car/manager");
        RecyclerView cars = c.get().findViewById(R.id.recycler_view);
        await(() -> texts(cars, R.id.tv_title).contains("贵A67890"));
        return c;
    }

    @Test
    public void carParksListTheirVehiclesAndOpenOnesPermit() throws Exception {
        Activity a = openCarParks().get();
        RecyclerView cars = a.findViewById(R.id.recycler_view);
        assertFalse("other car park's car", texts(cars, R.id.tv_title).contains("贵B24680"));

        // Picking the second car park in the strip reloads the car list, hence the await for the
        // exact new list.
        clickRow(a.findViewById(R.id.mTitleRecyclerView), R.id.tv_title, "西区停车场");
        await(() -> texts(cars, R.id.tv_title).equals(List.of("贵B24680")));

        clickRow(cars, R.id.tv_title, "贵B24680");
        LogisticsCarGrantActivity grant = follow(a, LogisticsCarGrantActivity.class).get();
        // The detail shows existing values as the hints of its fields, not as their text, so
        // getHint is what is read.
        assertEquals("贵B24680", ((TextView) grant.findViewById(R.id.tv_card_no)).getHint().toString());
        assertEquals("大型汽车", ((TextView) grant.findViewById(R.id.tv_car_type)).getHint().toString());
        assertEquals("valid permit offers no update", View.GONE, grant.findViewById(R.id.fl_update).getVisibility());
    }

    @Test
    public void addedPermitShowsInTheCarList() throws Exception {
        ActivityController<? extends Activity> places = openCarParks();
        rightIcon(places.get());
        LogisticsCarGrantActivity a = follow(places.get(), LogisticsCarGrantActivity.class).get();

        // The car-park wheel opens straight away, while the vehicle-type row goes through
        // clickUntilDialog because its choices may still be loading.
        a.findViewById(R.id.ll_car_place).performClick();
        confirmWheel();
        type(a, R.id.et_card_no, "贵A55555");
        type(a, R.id.et_name, "王五");
        clickUntilDialog(a, R.id.ll_car_type);
        confirmWheel();
        a.findViewById(R.id.ll_start_time).performClick();
        // confirmDate(0) keeps the current year for the start, and confirmDate(1) puts the end a
        // year later, so the end falls after the start.
        confirmDate(0);
        a.findViewById(R.id.ll_end_time).performClick();
        confirmDate(1);
        // These values come from the wheels' starting rows, since neither wheel was moved.
        assertEquals("东区停车场", text(a, R.id.tv_car_place));
        assertEquals("小型汽车", text(a, R.id.tv_car_type));
        rightText(a);
        await(a::isFinishing);

        // Pausing and resuming the list screen stands for coming back to it from the form; the
        // test relies on its resume loading the list again, so the new car shows.
        places.pause().resume();
        await(() -> texts(places.get().findViewById(R.id.recycler_view), R.id.tv_title).contains("贵A55555"));
    }

    @Test
    public void permitFormNamesTheFirstMissingField() throws Exception {
        ActivityController<? extends Activity> places = openCarParks();
        rightIcon(places.get());
        LogisticsCarGrantActivity a = follow(places.get(), LogisticsCarGrantActivity.class).get();
        rightText(a);
        // Submitting an empty form names the car park first; once that is chosen, the plate number
        // is named next, so the checks follow the form's order.
        assertEquals("请选择停车场", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_car_place).performClick();
        confirmWheel();
        rightText(a);
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** The expired permit of that car, its update screen opened from its detail. */
    private static LogisticsCarGrantUpdateActivity openUpdate(String car, Activity[] grantOut) throws Exception {
        // grantOut passes the detail screen back through a one-slot array, because the method
        // itself returns the update screen. expiredPermitIsExtended needs that detail to deliver
        // the update's result to it.
        Activity places = openCarParks().get();
        clickRow(places.findViewById(R.id.recycler_view), R.id.tv_title, car);
        LogisticsCarGrantActivity grant = follow(places, LogisticsCarGrantActivity.class).get();
        // Only a permit the server marks expired shows the update box, so this also checks the
        // chosen car's state.
        assertEquals(View.VISIBLE, grant.findViewById(R.id.fl_update).getVisibility());
        grant.findViewById(R.id.ll_update).performClick();
        grantOut[0] = grant;
        return follow(grant, LogisticsCarGrantUpdateActivity.class).get();
    }

    @Test
    public void expiredPermitIsExtended() throws Exception {
        Activity[] grant = new Activity[1];
        LogisticsCarGrantUpdateActivity a = openUpdate("贵A12345", grant);
        a.findViewById(R.id.ll_start_time).performClick();
        confirmDate(0);
        a.findViewById(R.id.ll_end_time).performClick();
        confirmDate(2);
        rightText(a);
        await(a::isFinishing);
        // RESULT_OK is what the detail screen is expected to act on below.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // Robolectric does not route a finished screen's result back by itself. receiveResult
        // hands the update's result to the detail screen as onActivityResult would, and in
        // response the detail hides its update box.
        shadowOf(grant[0]).receiveResult(a.getIntent(), Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals(View.GONE, grant[0].findViewById(R.id.fl_update).getVisibility());

        // Opens the entry afresh so the car list is read from the server again; the row's expired
        // mark must now be hidden.
        Activity places = openCarParks().get();
        RecyclerView cars = places.findViewById(R.id.recycler_view);
        int row = texts(cars, R.id.tv_title).indexOf("贵A12345");
        assertTrue(row >= 0);
        // getChildAt(row) pairs with the index from texts because texts walks the same children in
        // the same order and every row is laid out.
        assertEquals("no longer marked expired", View.GONE, cars.getChildAt(row).findViewById(R.id.tv_detail).getVisibility());
    }

    @Test
    public void permitUpdateRefusesAnEndBeforeTheStart() throws Exception {
        LogisticsCarGrantUpdateActivity a = openUpdate("贵A13579", new Activity[1]);
        a.findViewById(R.id.ll_start_time).performClick();
        // Only the start is moved, a year ahead, while the end is left untouched, so the end comes
        // before the start and the save is refused.
        confirmDate(1);
        rightText(a);
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    // ---- door access ----

    /** The door-access entry, and the screen one of its two buttons opens for the first area. */
    private static Activity fromDoorAccess(int button) throws Exception {
        Activity a = jump("jgswy://app/menjing/manager").get();
        // Both entry buttons need data the entry screen loads, so the click is repeated until a
        // start is recorded; the started intent already names its class, so open can load it.
        return open(clickUntilStarted(a, button)).get();
    }

    @Test
    public void doorListsItsPeopleAndGetsMorePeopleGranted() throws Exception {
        Activity doors = fromDoorAccess(R.id.ll_access_place);
        assertEquals(LogisticsAccessControlDetailActivity.class, doors.getClass());
        RecyclerView list = doors.findViewById(R.id.recycler_view);
        // Exact list of the first area's two doors, in server order; the first row's detail text
        // carries its granted count.
        await(() -> texts(list, R.id.tv_title).equals(List.of("行政楼正门", "行政楼侧门")));
        assertEquals("已授权1人", texts(list, R.id.tv_detail).get(0));

        clickRow(list, R.id.tv_title, "行政楼正门");
        // The controller is kept, not just the activity, because it is paused and resumed later to
        // reload the granted list.
        ActivityController<LogisticsAccessControlDetailPeopleActivity> people = follow(doors, LogisticsAccessControlDetailPeopleActivity.class);
        RecyclerView granted = people.get().findViewById(R.id.recycler_view);
        await(() -> texts(granted, R.id.tv_title).equals(List.of("赵敏 （520102199001011234）")));

        rightIcon(people.get());
        LogisticsAccessPeopleActivity choose = follow(people.get(), LogisticsAccessPeopleActivity.class).get();
        RecyclerView all = choose.findViewById(R.id.recycler_view);
        await(() -> texts(all, R.id.tv_title).contains("钱进 （520102198502021235）"));
        assertFalse("other area's person", texts(all, R.id.tv_title).contains("孙立 （520102198803031236）"));
        clickRow(all, R.id.tv_title, "钱进 （520102198502021235）");
        rightText(choose);
        await(choose::isFinishing);

        // Returning to the people screen reloads it, so the person just granted now appears.
        people.pause().resume();
        await(() -> texts(granted, R.id.tv_title).contains("钱进 （520102198502021235）"));
    }

    @Test
    public void choosingNoDoorForAPersonAsksForOne() throws Exception {
        // Opened directly with these extras instead of through the entry, so no navigation is
        // needed; no door is ticked before submitting.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsAccessControlDetailActivity.class);
        intent.putExtra("data", new com.velvavo.eamp.bean.LocationPlaceBean("da1", "行政楼"));
        intent.putExtra("type", 1);
        intent.putExtra("personId", "dp2");
        Activity doors = open(intent).get();
        // Waits for the doors to load so the refusal below is about nothing being ticked, not
        // about an empty list.
        await(() -> !texts(doors.findViewById(R.id.recycler_view), R.id.tv_title).isEmpty());
        rightText(doors);
        assertEquals("请选择门禁点", ShadowToast.getTextOfLatestToast());
        assertFalse(doors.isFinishing());
    }

    /** The add-person form of the first area, reached through its people list. */
    private static Activity newPersonForm(ActivityController<?>[] listOut) throws Exception {
        Activity entry = jump("jgswy://app/menjing/manager").get();
        // The people button needs loaded data like the door button, so it is clicked until a
        // screen starts.
        ActivityController<? extends Activity> list = open(clickUntilStarted(entry, R.id.ll_people));
        await(() -> texts(list.get().findViewById(R.id.recycler_view), R.id.tv_title).contains("赵敏 （520102199001011234）"));
        rightIcon(list.get());
        // The list controller goes back through a one-slot array so the caller can pause and
        // resume that screen later.
        listOut[0] = list;
        return follow(list.get(), LogisticsAccessPeopleDetailActivity.class).get();
    }

    @Test
    public void newPersonIsSavedAndTheDoorDialogGrantsDoors() throws Exception {
        ActivityController<?>[] list = new ActivityController<?>[1];
        Activity a = newPersonForm(list);
        type(a, R.id.et_name, "吴用");
        a.findViewById(R.id.ll_sex).performClick();
        choose("男");
        type(a, R.id.et_card_no, "520102199505051237");
        type(a, R.id.et_phone, "13800000009");
        // The organization choices come from the server, so this row is clicked until its wheel
        // dialog appears.
        clickUntilDialog(a, R.id.ll_organization);
        confirmWheel();
        assertEquals("办公室", text(a, R.id.tv_organization));
        // Remembers the organization dialog so the wait below can tell it apart from the dialog
        // that appears after saving, which must also have tv_config.
        Dialog form = dialog();
        rightText(a);
        await(() -> dialog() != form && dialog().findViewById(R.id.tv_config) != null);
        assertTrue(dialog().findViewById(R.id.tv_config).performClick());
        // The tv_config click both closes this form and starts the door screen for the new person.
        assertTrue(a.isFinishing());
        Activity doors = follow(a, LogisticsAccessControlDetailActivity.class).get();
        RecyclerView rows = doors.findViewById(R.id.recycler_view);
        await(() -> texts(rows, R.id.tv_title).contains("行政楼侧门"));
        clickRow(rows, R.id.tv_title, "行政楼侧门");
        rightText(doors);
        await(doors::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(doors).getResultCode());

        // pause().resume() returns the same controller, so get gives the list activity that was
        // open before, now reloaded.
        Activity people = list[0].pause().resume().get();
        RecyclerView peopleRows = people.findViewById(R.id.recycler_view);
        await(() -> texts(peopleRows, R.id.tv_title).contains("吴用 （520102199505051237）"));
        clickRow(peopleRows, R.id.tv_title, "吴用 （520102199505051237）");
        Activity detail = follow(people, LogisticsAccessPeopleDetailActivity.class).get();
        RecyclerView rights = detail.findViewById(R.id.recycler_view_grant);
        await(() -> texts(rights, R.id.tv_title).equals(List.of("行政楼侧门")));
        assertEquals("吴用", text(detail, R.id.et_name));
        assertEquals("男", text(detail, R.id.tv_sex));
        assertEquals("办公室", text(detail, R.id.tv_organization));
    }

    @Test
    public void personDetailShowsDoorRightsAndSavesAnEdit() throws Exception {
        Activity entry = jump("jgswy://app/menjing/manager").get();
        ActivityController<? extends Activity> list = open(clickUntilStarted(entry, R.id.ll_people));
        RecyclerView rows = list.get().findViewById(R.id.recycler_view);
        await(() -> texts(rows, R.id.tv_title).contains("赵敏 （520102199001011234）"));
        clickRow(rows, R.id.tv_title, "赵敏 （520102199001011234）");
        Activity a = follow(list.get(), LogisticsAccessPeopleDetailActivity.class).get();
        await(() -> "赵敏".equals(text(a, R.id.et_name)));
        assertEquals("女", text(a, R.id.tv_sex));
        assertEquals("13800000001", text(a, R.id.et_phone));
        await(() -> texts(a.findViewById(R.id.recycler_view_grant), R.id.tv_title).contains("行政楼正门"));

        type(a, R.id.et_phone, "13811112222");
        rightText(a);
        await(a::isFinishing);

        // The list is clicked again after the detail finished; the reopened detail loads from the
        // server, so the new phone number proves the edit was stored.
        clickRow(rows, R.id.tv_title, "赵敏 （520102199001011234）");
        Activity again = follow(list.get(), LogisticsAccessPeopleDetailActivity.class).get();
        await(() -> "13811112222".equals(text(again, R.id.et_phone)));
    }

    @Test
    public void personFormRefusesMissingNameAndBadIdNumber() throws Exception {
        Activity a = newPersonForm(new ActivityController<?>[1]);
        rightText(a);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_name, "吴用");
        a.findViewById(R.id.ll_sex).performClick();
        choose("男");
        // This id number has 14 characters where the other forms use 18, so it passes the name and
        // sex checks and fails the format check.
        type(a, R.id.et_card_no, "52010219950505");
        rightText(a);
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    // ---- cameras ----

    @Test
    public void camerasOfTheChosenAreaAndOneLiveView() throws Exception {
        Activity a = jump("jgswy://app/jiankong/manager").get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        await(() -> texts(list, R.id.tv_title).equals(List.of("东门入口", "第一食堂后厨")));

        EditText search = a.findViewById(R.id.et_search);
        search.setText("食堂");
        // onEditorAction with IME_ACTION_SEARCH runs the search listener as the keyboard's search
        // key would. The check right after needs no await, so the filter works on the list already
        // loaded.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("第一食堂后厨"), texts(list, R.id.tv_title));

        // Switching area loads that area's cameras from the server, so the search is cleared and
        // the list is awaited, not read at once.
        clickRow(a.findViewById(R.id.mTitleRecyclerView), R.id.tv_title, "西校区");
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(list, R.id.tv_title).equals(List.of("西门入口")));

        // The player is Android's MediaPlayer (Robolectric's shadow): the stream the server names is given a length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url + "/live/cam-w1.m3u8"),
                new ShadowMediaPlayer.MediaInfo(60_000, 200));
        clickRow(list, R.id.tv_title, "西门入口");
        LogisticsMonitorDetailActivity detail = follow(a, LogisticsMonitorDetailActivity.class).get();
        assertEquals("西门入口", text(detail, R.id.tv_monitor));
        // The progress view going GONE marks the player as prepared on the registered stream.
        await(() -> detail.findViewById(R.id.play_progress).getVisibility() == View.GONE);
    }

    // ---- data pages ----

    private static WebView web(FragmentActivity a, int index) {
        // Fragments come in the fragment manager's order, index 0 being the first page;
        // requireView throws if that page's view is not yet created, hence the idle before the
        // first call.
        Fragment f = a.getSupportFragmentManager().getFragments().get(index);
        return f.requireView().findViewById(R.id.mWebView);
    }

    private static void bridge(WebView web, String method, String json) throws Exception {
        // getJavascriptInterface returns the object the screen registered under the name ecloud;
        // calling its method by reflection does what the page's script would.
        Object ecloud = shadowOf(web).getJavascriptInterface("ecloud");
        Method m = ecloud.getClass().getMethod(method, String.class);
        // setAccessible lets the call through even when the interface's class is not public.
        m.setAccessible(true);
        m.invoke(ecloud, json);
        // The bridge call starts a screen through the looper, so idling lets the start be recorded
        // before the caller reads it.
        idle();
    }

    @Test
    public void dataPagesLoadAndTheirBridgeOpensImagesAndPdfs() throws Exception {
        FragmentActivity a = (FragmentActivity) jump("jgswy://gyzc/home/statics").get();
        idle();
        WebView first = web(a, 0);
        // The first page loads the bundled index.html from the assets with its route after the
        // hash.
        assertEquals("file:///android_asset/index.html?/#/gyzc", shadowOf(first).getLastLoadedUrl());

        bridge(first, "and_oc_showImage", "{\"title\":\"资产分布\",\"imageUrl\":\"" + backend.url + "/img/a.png\"}");
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(backend.url + "/img/a.png", image.getStringExtra("fileUrl"));

        bridge(first, "and_oc_pdf_preview", "{\"title\":\"年报\",\"pdfUrl\":\"" + backend.url + "/doc/r.pdf\"}");
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(backend.url + "/doc/r.pdf", pdf.getStringExtra("pdfUrl"));

        // Picking the second tab loads its page in a second fragment and hides the first, which is
        // kept rather than removed.
        clickRow(a.findViewById(R.id.mTitleRecyclerView), R.id.tv_title, "全省资产数据统计");
        assertEquals("file:///android_asset/index.html?/#/gyzc2", shadowOf(web(a, 1)).getLastLoadedUrl());
        assertTrue(a.getSupportFragmentManager().getFragments().get(0).isHidden());
    }
}
