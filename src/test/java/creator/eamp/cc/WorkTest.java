/*
 * Runs the app's work screens end to end under Robolectric against one local backend process,
 * shared by every test of the class and started before and closed after all of them. Each test
 * first logs in and waits for DE to report the user, then reaches a screen either through jump,
 * which resolves an app code with PubJumpUtils, or by building the screen's intent itself. It then
 * drives the views with helpers that wait out click debouncing (tap), press a dialog's positive
 * button (confirm) or feed location fixes (enableLocation, locateAt). Finally it reads what the
 * backend recorded through authenticated HTTP calls (server, serverList).
 */
package creator.eamp.cc;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.interfaces.IAMap;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CircleOptions;
import com.cc.mobile.teach.R;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltano.eamp.db.contact.entity.Contact;
import com.meltano.eamp.db.contact.entity.PublicAccount;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.ui.utils.PubJumpUtils;
import com.velvavo.eamp.viewmodel.LoginViewModel;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import core.eamp.cc.base.engine.DE;
import creator.eamp.cc.creator_approval.ui.activity.ApprovalActivity;
import creator.eamp.cc.creator_approval.ui.activity.ApprovalDetailActivity;
import creator.eamp.cc.creator_approval.ui.fragment.ApprovalListFragment;
import creator.eamp.cc.creator_extrawork.EampReactActivity;
import creator.eamp.cc.notice.ui.actvity.CreateNoticeActivity;
import creator.eamp.cc.notice.ui.actvity.FeedBackQuestionActivity;
import creator.eamp.cc.notice.ui.actvity.NoticeActivity;
import creator.eamp.cc.notice.ui.actvity.NoticeDetailActivity;
import creator.eamp.cc.notice.ui.actvity.QuestionAnswerDetailActivity;
import creator.eamp.cc.notice.ui.fragment.NoticeListFragment;
import creator.eamp.cc.sign.ui.activity.SignFaceRecActivity;
import creator.eamp.cc.sign.ui.activity.SignInAddActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Approvals, sign-in, notices and the React host, each reached through a PubJumpUtils app code. */
@RunWith(RobolectricTestRunner.class)
public class WorkTest {
    /**
     * One backend serves the whole class, so its data outlives each test: some tests compare a
     * value before and after rather than against a fixed value.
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
        // server() takes its bearer token from DE's global vars, so every test holds until DE
        // reports the signed-in id, u1001, which later tests also use in server paths.
        new LoginViewModel().login("zhangsan", "Teach@1001", "pwd");
        await(() -> "u1001".equals(DE.getUserId()));
    }


    /**
     * A GET to the backend with the token the login left in DE; the body is parsed as one JSON
     * object. For a status of 400 or above, getInputStream throws, so a failing request fails the
     * test instead of returning data.
     */
    private static JsonObject server(String path) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + path).openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            // The body is read whole and decoded as UTF-8, so Chinese text from the server
            // compares equal to the literals in the asserts.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The screen an app tile with this code opens, started from a plain host. */
    private static Intent jump(String url) {
        // A bare host, fully set up, only receives the jump: Robolectric records what it starts
        // instead of launching it, and the last line pops that record.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, Object> app = new HashMap<>();
        // The PublicAccount is built from this map; of its four keys, only the url changes between
        // callers, carrying the app code under test.
        app.put("mobileAppType", "externalNative");
        app.put("url", url);
        app.put("name", "应用");
        app.put("icon", "");
        PubJumpUtils.INSTANCE.pubJumpTo(host, new PublicAccount(app));
        // Null if the jump started nothing; callers then fail at their first use of the intent.
        return shadowOf(host).getNextStartedActivity();
    }

    private static ApprovalDetailActivity detail(String spId) throws Exception {
        // The extras a list row would pass: a leave request, created by u1003 rather than by the
        // signed-in user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalDetailActivity.class);
        intent.putExtra("spId", spId);
        intent.putExtra("type", "leave");
        intent.putExtra("createUserId", "u1003");
        ApprovalDetailActivity d = Robolectric.buildActivity(ApprovalDetailActivity.class, intent).setup().get();
        // The two conditions are filled by different answers, so waiting on both keeps either from
        // arriving during the next test.
        await(() -> d.findViewById(R.id.is_examine_user).getVisibility() == View.VISIBLE && applicantOrg(d).length() > 0);
        return d;
    }

    /**
     * The applicant's organisation, which only the answer to the detail's request for the applicant fills (anew at
     * each load): a test waits for that answer too, so that it does not land in the next test.
     */
    private static CharSequence applicantOrg(ApprovalDetailActivity d) {
        return ((EditText) d.findViewById(R.id.my_department)).getText();
    }

    /** Taps a view; the app's listeners drop a tap within 0.5 s (wall clock) or 1 s (uptime) of the last. */
    private static void tap(View v) throws InterruptedException {
        // Thread.sleep moves only the wall clock and idleFor moves only the paused looper's uptime
        // clock, so both are needed: 600 ms clears the 0.5 s wall-clock window and 1100 ms clears
        // the 1 s uptime window.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonArray flows(String spId) throws Exception {
        // The approval's steps in order; the tests read index 0 as the step being decided and
        // index 1 as the step after it.
        return server("/getExamineApplyDetail?spId=" + spId).getAsJsonArray("examineFlows");
    }

    /** The approval code opens the to-do and done lists; a to-do row opens its detail, approving moves it on. */
    @Test
    public void approvalsListedAndApproved() throws Exception {
        // The approval code resolves to an intent that is then built into ApprovalActivity, so the
        // list screen gets exactly the extras the jump produced.
        Intent open = jump("qijia://qijiaclient/open/approval");
        FragmentActivity a = Robolectric.buildActivity(ApprovalActivity.class, open).setup().get();
        AtomicReference<ListView> todo = new AtomicReference<>(), done = new AtomicReference<>();
        // Fragments are matched by start type, not by position; those without a view yet are
        // skipped. The awaited counts, two to-do rows and one done row, are the backend's fixture
        // data.
        await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.getView() == null) continue;
                ListView l = f.getView().findViewById(R.id.approvla_recyclerview);
                int type = ((ApprovalListFragment) f).getStartType();
                if (type == ApprovalListFragment.TYPE_WAIT_APPROVED) todo.set(l);
                if (type == ApprovalListFragment.TYPE_HAS_APPROVED) done.set(l);
            }
            return todo.get() != null && todo.get().getAdapter().getCount() == 2
                    && done.get() != null && done.get().getAdapter().getCount() == 1;
        });

        // A null view is enough, since the listener only uses the position: row 0 is the first
        // to-do item, expected to be sp-3001.
        todo.get().performItemClick(null, 0, 0);
        Intent row = shadowOf(a).getNextStartedActivity();
        assertEquals("sp-3001", row.getStringExtra("spId"));
        ApprovalDetailActivity d = Robolectric.buildActivity(ApprovalDetailActivity.class, row).setup().get();
        await(() -> d.findViewById(R.id.is_examine_user).getVisibility() == View.VISIBLE && applicantOrg(d).length() > 0);
        // Kept by reference: setText puts in a new Editable, so the identity check below notices a
        // reload even when the organisation text is the same.
        CharSequence shown = applicantOrg(d);
        tap(d.findViewById(R.id.agree_rl));
        confirm();
        // The approver controls hide and the applicant field is refilled, showing that the detail
        // reloaded after the approval was sent.
        await(() -> d.findViewById(R.id.is_examine_user).getVisibility() == View.GONE && applicantOrg(d) != shown);
        JsonArray flows = flows("sp-3001");
        // Approving passed the first step and made the second one current.
        assertEquals("pass", flows.get(0).getAsJsonObject().get("spStatus").getAsString());
        assertEquals("examining", flows.get(1).getAsJsonObject().get("spStatus").getAsString());
    }

    /** Rejecting needs a reason; handing on gives the step to the person chosen. */
    @Test
    public void rejectNeedsReasonAndHandOnToChosenPerson() throws Exception {
        ApprovalDetailActivity d = detail("sp-3003");
        // With the reason left empty, confirming only shows a toast, and the server still has the
        // first step as examining.
        tap(d.findViewById(R.id.refuse_rl));
        confirm();
        assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
        assertEquals("examining", flows("sp-3003").get(0).getAsJsonObject().get("spStatus").getAsString());

        tap(d.findViewById(R.id.transfer_rl));
        // The contact chooser is checked by class name as a string, and it is never built: its
        // result is handed back directly below.
        Intent choose = shadowOf(d).getNextStartedActivity();
        assertEquals("com.meltano.eamp.contact.ui.activity.ChooseUserActivity", choose.getComponent().getClassName());
        // Only the employee id is set, and the test reads only that id back, as the new step's
        // spUserId.
        Contact wangwu = new Contact();
        wangwu.setEmp_id("u1003");
        Bundle picked = new Bundle();
        // The chooser's answer is a serializable ArrayList of Contact under the "data" key.
        picked.putSerializable("data", new ArrayList<>(Arrays.asList(wangwu)));
        CharSequence shown = applicantOrg(d);
        // Delivers the picked contact to the detail's onActivityResult as a RESULT_OK result, just
        // as the real chooser would.
        shadowOf(d).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtras(picked));
        await(() -> d.findViewById(R.id.is_examine_user).getVisibility() == View.GONE && applicantOrg(d) != shown);
        JsonArray flows = flows("sp-3003");
        // Handing on marks the first step transfer and adds a second, examining step for u1003.
        assertEquals("transfer", flows.get(0).getAsJsonObject().get("spStatus").getAsString());
        assertEquals("u1003", flows.get(1).getAsJsonObject().get("spUserId").getAsString());
        assertEquals("examining", flows.get(1).getAsJsonObject().get("spStatus").getAsString());
    }

    private static void locateAt(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix stamped with the current time, so it counts as fresh; the shadow
        // LocationManager stores it and reports it to listeners.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    private static void enableLocation() {
        // Granted on the application itself, so no permission prompt is started, and the GPS
        // provider is switched on for the screens built afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Ends a sign-in screen as the device does once it is left: its map then stops the map library's
     * own location and tile work, which would otherwise run on into the next tests.
     */
    private static void close(ActivityController<SignInAddActivity> screen) {
        // The controller must go through the lifecycle in order: pause, then stop, then destroy.
        screen.pause().stop().destroy();
    }

    /**
     * Every value is a string. signModel "0" is the fenced mode in these tests (face is "1"). The
     * fence is a 200 m circle around the given centre, and the task id doubles as the business id.
     */
    private static Map<String, Object> fence(String taskId) {
        Map<String, Object> m = new HashMap<>();
        m.put("signModel", "0");
        m.put("latitude", "28.1880");
        m.put("longitude", "112.9390");
        m.put("signRange", "200");
        m.put("businessId", taskId);
        m.put("taskId", taskId);
        return m;
    }

    /** The React host's engine: a page's calls are made through it, as the JS engine makes them. */
    private static ReactInstanceManager engine(EampReactActivity react) {
        // The React root view is taken to be the first child of the content frame.
        return ((ReactRootView) ((ViewGroup) react.findViewById(android.R.id.content)).getChildAt(0)).getReactInstanceManager();
    }

    /** A React app code opens the React host; its sign-in call opens the fenced sign-in, which signs in inside the fence and answers the page. */
    @Test
    public void reactPageSignsInInsideTheFence() throws Exception {
        // Location must be enabled before the sign-in screen is built from the intent the page
        // starts.
        enableLocation();
        Intent open = jump("qijia://qijiaclient/open/extrawork");
        assertEquals(EampReactActivity.class.getName(), open.getComponent().getClassName());
        // The extrawork code resolves to the React host with app id PUB_WORK.
        assertEquals("PUB_WORK", open.getStringExtra("appId"));
        EampReactActivity react = Robolectric.buildActivity(EampReactActivity.class, open).setup().get();
        AtomicReference<Object> answer = new AtomicReference<>();
        // The callback keeps only its first argument, the value the sign-in screen answers with.
        engine(react).callNativeMethod("ReactAbility", "signinlecture", fence("task-4001"), (Callback) args -> answer.set(args[0]));
        AtomicReference<Intent> started = new AtomicReference<>();
        // getNextStartedActivity removes what it returns, so the first non-null intent must be
        // kept. Once started is set, the left side short-circuits and nothing more is popped. A
        // null pop sets null, compareAndSet returns true, the right-hand check fails and polling
        // goes on.
        await(() -> started.get() != null || started.compareAndSet(null, shadowOf(react).getNextStartedActivity()) && started.get() != null);
        // The type "geofence" is what marks the started sign-in as the fenced kind.
        assertEquals("geofence", started.get().getType());

        // The controller is kept so close can end the screen at the end of the test.
        ActivityController<SignInAddActivity> signing = Robolectric.buildActivity(SignInAddActivity.class, started.get()).setup();
        SignInAddActivity sign = signing.get();
        // Entering the fence restarts the location client, which reports again at its next fix.
        for (int fix = 0; fix < 2; fix++) {
            // This point lies about 55 m north and 20 m east of the centre, about 60 m away, well
            // inside the 200 m range.
            locateAt(28.1885, 112.9392);
            // The real pause lets work not driven by the paused looper catch up; then 3 s of
            // looper time runs what it posted.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        ((EditText) sign.findViewById(R.id.signin_message)).setText("到馆");
        tap(sign.findViewById(R.id.add_sign_btn));
        // The screen finishes itself only after a successful sign-in, so waiting on isFinishing is
        // waiting for the server's answer.
        await(sign::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server("/getSigninTime").has("lastSigninTime"));
        // The sign-in screen is ended before the result reaches the React host.
        close(signing);

        // No data comes back with the result; RESULT_OK alone leads the host to call the page back
        // with true.
        shadowOf(react).receiveResult(started.get(), Activity.RESULT_OK, null);
        await(() -> answer.get() != null);
        assertEquals(Boolean.TRUE, answer.get());
    }

    /** Outside the fence the button refuses (the fence drawn on the map); the signin app code signs in where the user stands. */
    @Test
    public void outsideTheFenceIsRefusedPlainSignInWorks() throws Exception {
        enableLocation();
        // Built by hand as the React host would build it: an explicit component, the geofence
        // type, and the fence map as a serializable HashMap.
        Intent fenced = new Intent().setClassName(RuntimeEnvironment.getApplication(), SignInAddActivity.class.getName());
        fenced.setType("geofence");
        fenced.putExtra("geofenceData", (HashMap<String, Object>) fence("task-4001"));
        // String.valueOf turns a missing lastSigninTime into "null", so the comparison still works
        // when no sign-in exists yet.
        String before = String.valueOf(server("/getSigninTime").get("lastSigninTime"));
        ActivityController<SignInAddActivity> refusing = Robolectric.buildActivity(SignInAddActivity.class, fenced).setup();
        SignInAddActivity sign = refusing.get();
        // The map library keeps its overlays to itself: its delegate is wrapped to see the circles it is given.
        Field mapField = SignInAddActivity.class.getDeclaredField("aMap");
        mapField.setAccessible(true);
        AMap map = (AMap) mapField.get(sign);
        // Field "a" of AMap holds the IAMap that AMap calls go to.
        Field delegateField = AMap.class.getDeclaredField("a");
        delegateField.setAccessible(true);
        IAMap delegate = (IAMap) delegateField.get(map);
        List<CircleOptions> circles = new ArrayList<>();
        // Every call still goes to the original delegate; addCircle is only recorded on the way
        // through.
        delegateField.set(map, Proxy.newProxyInstance(IAMap.class.getClassLoader(), new Class<?>[]{IAMap.class}, (proxy, method, args) -> {
            if (method.getName().equals("addCircle")) {
                circles.add((CircleOptions) args[0]);
            }
            return method.invoke(delegate, args);
        }));
        // About 1.3 km north and 2.1 km east of the fence centre, roughly 2.4 km away, far outside
        // 200 m.
        locateAt(28.2000, 112.9600);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the fix draws the fence on the map: a circle of its range around its centre
        await(() -> !circles.isEmpty());
        // The drawn circle is the fence as sent: radius 200, centre latitude 28.1880.
        assertEquals(200, circles.get(0).getRadius(), 0);
        assertEquals(28.1880, circles.get(0).getCenter().latitude, 1e-9);
        tap(sign.findViewById(R.id.add_sign_btn));
        assertEquals("您不在签到范围内", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
        // The refused tap left the server's last sign-in time unchanged.
        assertEquals(before, String.valueOf(server("/getSigninTime").get("lastSigninTime")));

        // The signin code builds a screen with no fence, so the same point that was refused above
        // now signs in.
        ActivityController<SignInAddActivity> signing = Robolectric.buildActivity(SignInAddActivity.class, jump("qijia://qijiaclient/open/signin")).setup();
        SignInAddActivity plain = signing.get();
        locateAt(28.2000, 112.9600);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(plain.findViewById(R.id.add_sign_btn));
        await(plain::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertFalse(before.equals(String.valueOf(server("/getSigninTime").get("lastSigninTime"))));
        // The refused screen stayed open until here, so both screens are closed now.
        close(refusing);
        close(signing);
    }

    /** The sign-in's photo is taken with the camera into the file the app names; the sign-in with it is kept. */
    @Test
    public void signInWithAPhotoFromTheCamera() throws Exception {
        enableLocation();
        String before = String.valueOf(server("/getSigninTime").get("lastSigninTime"));
        // The camera permission is granted up front, so choosing the camera starts the capture
        // intent rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SignInAddActivity> signing = Robolectric.buildActivity(SignInAddActivity.class, jump("qijia://qijiaclient/open/signin")).setup();
        SignInAddActivity sign = signing.get();
        RecyclerView pics = sign.findViewById(R.id.up_pic);
        // The first row of the picture list opens the chooser dialog.
        firstRow(pics).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(sign).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app names the output file in EXTRA_OUTPUT; the camera writes there and returns no
        // image in the result.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GRAY);
        // A 640×480 gray JPEG at quality 90 is written through the ContentResolver into that URI,
        // as a camera would leave it.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Null data is what a camera returns when it was given EXTRA_OUTPUT, so the app has to
        // read the file it named.
        shadowOf(sign).receiveResult(camera, Activity.RESULT_OK, null);
        // The picture list grows to two rows once the photo is taken in.
        await(() -> pics.getAdapter().getItemCount() == 2);

        locateAt(28.2000, 112.9600);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(sign.findViewById(R.id.add_sign_btn));
        await(sign::isFinishing);
        // The sign-in went through with the photo attached, as the server's last sign-in time has
        // changed.
        assertFalse(before.equals(String.valueOf(server("/getSigninTime").get("lastSigninTime"))));
        close(signing);
    }

    /** Clock threads of sign-in screens still running. */
    private static long clocks() {
        // Threads are matched by the nested class's name, so the test needs no access to that
        // class; every live thread in the JVM is counted.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().equals(SignInAddActivity.class.getName() + "$CurrentTimeThread")).count();
    }

    /** The sign-in screen's clock runs from the server time while the screen is open, and ends with it. */
    @Test
    public void signInClockEndsWithTheScreen() throws Exception {
        enableLocation();
        ActivityController<SignInAddActivity> signing = Robolectric.buildActivity(SignInAddActivity.class, jump("qijia://qijiaclient/open/signin")).setup();
        // The clock thread starts with the screen, and closing the screen must stop all of them.
        await(() -> clocks() > 0);
        close(signing);
        await(() -> clocks() == 0);
    }

    /** A React page's face sign-in opens the face sign-in screen; with no face engine on the device, leaving it answers the page "not signed". */
    @Test
    public void reactFaceSignInAnswersNotSigned() throws Exception {
        EampReactActivity react = Robolectric.buildActivity(EampReactActivity.class, jump("qijia://qijiaclient/open/extrawork")).setup().get();
        Map<String, Object> face = new HashMap<>();
        // signModel "1" asks for face sign-in; no other keys are needed for this path.
        face.put("signModel", "1");
        AtomicReference<Object> answer = new AtomicReference<>();
        engine(react).callNativeMethod("ReactAbility", "signinlecture", face, (Callback) args -> answer.set(args[0]));
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> started.get() != null || started.compareAndSet(null, shadowOf(react).getNextStartedActivity()) && started.get() != null);
        assertEquals(SignFaceRecActivity.class.getName(), started.get().getComponent().getClassName());

        SignFaceRecActivity rec = Robolectric.buildActivity(SignFaceRecActivity.class, started.get()).setup().get();
        // The device shows no face engine, so the screen says face sign-in is not supported.
        assertTrue(((android.widget.TextView) rec.findViewById(R.id.sign_face_text)).getText().toString().contains("本设备不支持人脸识别签到"));
        // While the face screen is open, the page gets no answer.
        assertNull(answer.get());
        androidx.appcompat.widget.Toolbar bar = rec.findViewById(R.id.sign_face_toolbar);
        // The toolbar's back arrow is its ImageButton child; tapping each ImageButton leaves the
        // screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) tap(bar.getChildAt(i));
        }
        assertTrue(rec.isFinishing());
        // No result is handed to the React host here, unlike the fence test; the page's false
        // answer comes only from leaving the screen.
        await(() -> answer.get() != null);
        assertEquals(Boolean.FALSE, answer.get());
    }

    /** A page of the meetings app asks the server through ServerCall; the server's answer reaches the page's callback. */
    @Test
    public void reactPageServerCallAnswersThePage() throws Exception {
        EampReactActivity react = Robolectric.buildActivity(EampReactActivity.class, jump("qijia://qijiaclient/open/meeting")).setup().get();
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // The arguments are the HTTP method, a server path and two nulls; the callback keeps the
        // whole argument array.
        engine(react).callNativeMethod("ServerCall", "serverCallRest", "GET", "/eamp/v1/officemeeting/room/list", null, null, (Callback) answer::set);
        await(() -> answer.get() != null);
        // Slot 0 reports success and slot 3 holds the body, which lists a room named 第一会议室.
        assertEquals(Boolean.TRUE, answer.get()[0]);
        assertTrue(String.valueOf(answer.get()[3]).contains("第一会议室"));
    }

    /**
     * The same request as server, for endpoints whose body is a top-level JSON array.
     */
    private static JsonArray serverList(String path) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + path).openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    /**
     * Depth-first: returns the first EditText found within v, v itself included, or null if there
     * is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static View firstRow(RecyclerView list) {
        // A RecyclerView creates no row views until it is measured and laid out, so a fixed
        // 1080×1920 pass is forced; after scrolling, child 0 is the first row on screen, not
        // adapter row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /** The notice code lists received notices; opening one reads it, its questionnaire must be answered in full. */
    @Test
    public void noticeReadAndQuestionnaireAnswered() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(NoticeActivity.class, jump("qijia://qijiaclient/open/notice")).setup().get();
        AtomicReference<ListView> received = new AtomicReference<>();
        await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Of the notice screen's fragments, only the received-notices list is kept.
                if (f.getView() != null && ((NoticeListFragment) f).getStartType() == NoticeListFragment.TYPE_RECEIVE_NOTICE) {
                    received.set(f.getView().findViewById(R.id.notice_recyclerview));
                }
            }
            return received.get() != null && received.get().getAdapter().getCount() == 1;
        });
        received.get().performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("notice-5001", open.getStringExtra("noticeId"));
        NoticeDetailActivity d = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        // The button reads 反馈 once the detail has loaded for a recipient who can reply.
        await(() -> "反馈".equals(((android.widget.Button) d.findViewById(R.id.operate_btn)).getText().toString()));
        // At least one read, not exactly one: read counts stay on the shared backend across tests.
        assertTrue(server("/app/v1/notices/notice-5001").get("readSize").getAsInt() >= 1);

        tap(d.findViewById(R.id.operate_btn));
        Intent feedback = shadowOf(d).getNextStartedActivity();
        FeedBackQuestionActivity q = Robolectric.buildActivity(FeedBackQuestionActivity.class, feedback).setup().get();
        // Submitting with the question unanswered is refused with a toast.
        tap(q.findViewById(R.id.submit_btn));
        assertEquals("请完善反馈信息", ShadowToast.getTextOfLatestToast());
        View question = firstRow(q.findViewById(R.id.question_recyclerview));
        ((EditText) question.findViewById(R.id.question_content)).setText("留校");
        tap(q.findViewById(R.id.submit_btn));
        await(q::isFinishing);
        // The answers are read back for u1001, the user every test logs in as.
        JsonObject answer = serverList("/app/v1/notices/notice-5001/user/u1001/answers").get(0).getAsJsonObject();
        assertEquals("留校", answer.get("answerContent").getAsString());
    }

    /** The call icon of a notice's sender asks for the call permission first; once it is granted, the sender is called. */
    @Test
    public void noticeSenderIsCalledOnceThePermissionIsGranted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class);
        intent.putExtra("noticeId", "notice-5001");
        NoticeDetailActivity d = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        android.widget.TextView phone = d.findViewById(R.id.my_phone_number);
        // The sender's number must be loaded before the call icon has anything to dial.
        await(() -> phone.getText().length() > 0);
        tap(d.findViewById(R.id.call_phone));
        AtomicReference<Intent> ask = new AtomicReference<>();
        await(() -> ask.get() != null || ask.compareAndSet(null, shadowOf(d).getNextStartedActivity()) && ask.get() != null);
        // BridgeActivity is the permission library's own screen, which asks for the permission on
        // the app's behalf.
        assertEquals(new ComponentName(d, BridgeActivity.class), ask.get().getComponent());

        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask.get()).setup().get();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(bridge).getLastRequestedPermission().requestedPermissions[0]);
        // Discarding this intent leaves the call intent as the next one to be popped.
        shadowOf(d).getNextStartedActivity(); // the system's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Request code 2 and grant result 0 (PERMISSION_GRANTED) are handed in directly, since no
        // real prompt answers.
        bridge.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        AtomicReference<Intent> call = new AtomicReference<>();
        await(() -> call.get() != null || call.compareAndSet(null, shadowOf(d).getNextStartedActivity()) && call.get() != null);
        assertEquals(Intent.ACTION_CALL, call.get().getAction());
        // The call goes to the number the detail shows, as a tel: URI.
        assertEquals("tel:" + phone.getText(), call.get().getData().toString());
    }

    /** A new notice needs a title, content and recipients; it then reaches the chosen person with its question. */
    @Test
    public void createNoticeForChosenPeople() throws Exception {
        CreateNoticeActivity c = Robolectric.buildActivity(CreateNoticeActivity.class).setup().get();
        // The checks come in order: with nothing filled in, the title is reported first; with
        // title and content filled in, the recipients.
        tap(c.findViewById(R.id.submit_btn));
        assertEquals("请输入通知标题", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.text_feedback_title)).setText("体检通知");
        ((EditText) c.findViewById(R.id.text_feedback_content)).setText("周五上午校医院体检。");
        tap(c.findViewById(R.id.submit_btn));
        assertEquals("请选择需要通知的用户", ShadowToast.getTextOfLatestToast());

        tap(c.findViewById(R.id.add_question_rl));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The add-question dialog's input is found by searching its window's view tree.
        editText(dialog.getWindow().getDecorView()).setText("能否参加？");
        confirm();
        // The first row of the members list opens the contact chooser.
        firstRow(c.findViewById(R.id.notice_members_recyclerview)).performClick();
        Intent choose = shadowOf(c).getNextStartedActivity();
        Contact lisi = new Contact();
        lisi.setEmp_id("u1002");
        lisi.setEmp_name("李四");
        Bundle picked = new Bundle();
        picked.putSerializable("data", new ArrayList<>(Arrays.asList(lisi)));
        shadowOf(c).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtras(picked));
        tap(c.findViewById(R.id.submit_btn));
        await(c::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Index 0 of the created notices is read as the notice just sent.
        JsonObject sent = server("/app/v1/notices?type=create").getAsJsonArray("contents").get(0).getAsJsonObject();
        assertEquals("体检通知", sent.get("title").getAsString());
        JsonObject full = server("/app/v1/notices/" + sent.get("noticeId").getAsString());
        assertEquals("u1002", full.getAsJsonArray("noticeUsers").get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals("能否参加？", full.getAsJsonArray("problems").get(0).getAsJsonObject().get("problemContent").getAsString());
    }

    /** The sender opens a sent notice; tapping its question lists the recipients' answers to it. */
    @Test
    public void senderSeesAnswersToAQuestion() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class);
        intent.putExtra("noticeId", "notice-5003");
        NoticeDetailActivity d = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        RecyclerView questions = d.findViewById(R.id.question_recyclerview);
        await(() -> questions.getAdapter().getItemCount() == 1);
        // firstRow lays out the question list so that its first row exists to be tapped.
        tap(firstRow(questions));
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals(QuestionAnswerDetailActivity.class.getName(), open.getComponent().getClassName());
        QuestionAnswerDetailActivity q = Robolectric.buildActivity(QuestionAnswerDetailActivity.class, open).setup().get();
        RecyclerView answers = q.findViewById(R.id.question_recyclerview);
        await(() -> answers.getAdapter().getItemCount() == 1);
        assertEquals("参加", ((android.widget.TextView) firstRow(answers).findViewById(R.id.answer_content)).getText().toString());
        assertEquals("Q1:是否参加？", ((android.widget.TextView) q.findViewById(R.id.question_title)).getText().toString());
        // With one answer present, the no-data text is hidden.
        assertEquals(View.GONE, q.findViewById(R.id.no_data_text).getVisibility());
    }

    /** The sender revokes a notice after confirming; the button then reads 已撤回 and the notice is revoked. */
    @Test
    public void senderRevokesANotice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class);
        intent.putExtra("noticeId", "notice-5002");
        NoticeDetailActivity d = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        android.widget.Button button = d.findViewById(R.id.operate_btn);
        // The button reads 撤回 only once the detail has loaded for the sender.
        await(() -> "撤回".equals(button.getText().toString()));
        tap(button);
        confirm();
        await(() -> "已撤回".equals(button.getText().toString()));
        // After revoking, the server holds the notice with status "1".
        assertEquals("1", server("/app/v1/notices/notice-5002").get("status").getAsString());
    }

    /** A page's sign-in call with a sign mode that has no screen opens nothing, and the page's next call still answers. */
    @Test
    public void reactSignInOfAnotherModeLeavesThePageAnswered() throws Exception {
        EampReactActivity react = Robolectric.buildActivity(EampReactActivity.class, jump("qijia://qijiaclient/open/meeting")).setup().get();
        Map<String, Object> other = new HashMap<>();
        // Sign mode "2" is neither fenced nor face; the callback of this call is ignored.
        other.put("signModel", "2");
        engine(react).callNativeMethod("ReactAbility", "signinlecture", other, (Callback) args -> { });
        AtomicReference<Object[]> answer = new AtomicReference<>();
        engine(react).callNativeMethod("ServerCall", "serverCallRest", "GET", "/eamp/v1/officemeeting/room/list", null, null, (Callback) answer::set);
        await(() -> answer.get() != null);
        assertEquals(Boolean.TRUE, answer.get()[0]);
        // Checked only after the second call has answered: the first call started no screen.
        assertNull(shadowOf(react).getNextStartedActivity());
    }

    /** A long questionnaire scrolled after one answer: every row further down still shows its own empty answer. */
    @Test
    public void scrolledQuestionnaireRowsShowTheirOwnAnswers() throws Exception {
        ArrayList<Map<String, Object>> questions = new ArrayList<>();
        // Thirty rows are enough that 2000 px of scrolling in a 1920 px window brings new and
        // recycled rows into view.
        for (int i = 0; i < 30; i++) {
            Map<String, Object> problem = new HashMap<>();
            problem.put("problemId", "p" + i);
            problem.put("problemContent", "问题" + i);
            questions.add(problem);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("questions", questions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackQuestionActivity.class)
                .putExtra("noticeId", "notice-5001").putExtra("operateUserId", "feedback").putExtras(bundle);
        FeedBackQuestionActivity q = Robolectric.buildActivity(FeedBackQuestionActivity.class, intent).setup().get();
        RecyclerView list = q.findViewById(R.id.question_recyclerview);
        ((EditText) firstRow(list).findViewById(R.id.question_content)).setText("留校");
        for (int step = 0; step < 10; step++) {
            list.scrollBy(0, 200);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // A position above 0 skips row 0 and also detached views, which report -1; each
                // attached row further down must show an empty answer, not text carried over from
                // row 0.
                if (list.getChildAdapterPosition(row) > 0) {
                    assertEquals("", ((EditText) row.findViewById(R.id.question_content)).getText().toString());
                }
            }
        }
    }
}
