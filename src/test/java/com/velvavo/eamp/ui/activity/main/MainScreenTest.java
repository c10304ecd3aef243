package com.velvavo.eamp.ui.activity.main;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.cc.mobile.teach.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.base.application.MyApplicationWrapper;
import com.velvavo.eamp.viewmodel.LoginViewModel;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.net.http.TokenHelper;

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

/** The main screen's own jobs: the scan and what it leads to, the PC sign-in, the version check and the token check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Started once for the class and shared by every test; each test's sign-in goes to it.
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
        // A token check an earlier test's main screen began and whose answer that test's end
        // dropped would leave the check marked as running in this process.
        Field loading = TokenHelper.class.getDeclaredField("isLoading");
        loading.setAccessible(true);
        loading.set(null, false);
        // The app's context holder keeps the first test's application, whose broadcasts would
        // not reach this test's screens.
        MyApplicationWrapper.Companion.clearApplication();
        MyApplicationWrapper.Companion.setApplication(RuntimeEnvironment.getApplication());
        DE.setUserId(""); // an earlier test's sign-in would satisfy the wait below
        new LoginViewModel().login("zhangsan", "Teach@1001", "pwd");
        await(() -> "u1001".equals(DE.getUserId()));
    }


    /** The main screen as the launcher opens it for the signed-in user. */
    private static MainActivity openMain() throws Exception {
        Intent intent = Launch.fromLauncher();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = (MainActivity) Launch.open(intent);
        // Runs what the screen posted while starting, so the returned screen has done its first
        // pass.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * A scan made from the home tab's scan icon: the scan screen (the zxing stand-in, which needs a
     * camera or a picked picture) answers with the decoded text, as its result extras carry it.
     */
    private static void scan(MainActivity main, int resultType, String text) {
        main.findViewById(R.id.ivScan).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertEquals(MainActivity.SCAN_REQUEST_CODE, capture.requestCode);
        // Robolectric also records a start for result in its plain list of started activities.
        // Taking it from there too keeps the scan screen from being the next start a later check
        // reads.
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", resultType);
        bundle.putString("result_string", text);
        // The result goes back under the request code of the intent taken above, so it reaches the
        // main screen's handling of SCAN_REQUEST_CODE.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtras(bundle));
    }

    private static JsonObject serverGet(String path) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + path).openConnection();
        // Read at call time, so this is the token the sign-in before the test left in place.
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void scannedPcSignInCodeOpensAuthorisationAndConfirmSignsThePcIn() throws Exception {
        MainActivity main = openMain();
        // The uuid query parameter is what the authorisation screen receives as its "uuid" extra.
        scan(main, 1, backend.url + "/sso/qrCodeLogin.jsp?uuid=pc-waiting-1");
        Intent next = Launch.nextStarted(main, 15_000);
        assertEquals(Auth2PcActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pc-waiting-1", next.getStringExtra("uuid"));

        Activity auth = Launch.open(next);
        auth.findViewById(R.id.app_scan_btn).performClick();
        await(auth::isFinishing);
        JsonObject code = serverGet("/oauth2/qrcode/pc-waiting-1");
        assertEquals("confirmed", code.get("state").getAsString());
        assertEquals("u1001", code.get("userId").getAsString());
    }

    @Test
    public void expiredPcSignInCodeIsRefusedAndTheScreenCloses() throws Exception {
        // Opened straight with the uuid the backend holds as expired. The route from a scan is
        // covered by the test above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Auth2PcActivity.class).putExtra("uuid", "pc-expired-1");
        Activity auth = Robolectric.buildActivity(Auth2PcActivity.class, intent).setup().get();
        auth.findViewById(R.id.app_scan_btn).performClick();
        await(auth::isFinishing);
        assertEquals("二维码已失效,请重新扫描", ShadowToast.getTextOfLatestToast());
        assertEquals("expired", serverGet("/oauth2/qrcode/pc-expired-1").get("state").getAsString());
    }

    @Test
    public void scannedWebLinkAppCodeAndPlainTextAreEachRoutedToTheirPlace() throws Exception {
        MainActivity main = openMain();
        scan(main, 1, "http://127.0.0.1/apps/course");
        Intent web = Launch.nextStarted(main, 15_000);
        assertEquals("com.velvavo.eamp.ui.activity.webview.EampWebActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/apps/course", web.getStringExtra("url"));

        // The server resolves the canteen's code to the app link, which opens the canteen screen.
        scan(main, 1, "CANTEEN-HALL-1");
        Intent app = Launch.nextStarted(main, 15_000);
        assertEquals("com.velvavo.eamp.ui.activity.logistics.LogisticsCanteenActivity", app.getComponent().getClassName());

        // Plain text opens no screen; it is shown as the message of an AlertDialog.
        scan(main, 1, "教室 A101");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));

        // Result type 2 with no text: the main screen answers with a toast and starts nothing.
        // Idling lets the toast show before it is read.
        scan(main, 2, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOnTheServerOpensTheVersionCheck() throws Exception {
        // The installed app is one version behind the newest one the server lists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).setLongVersionCode(57);
        MainActivity main = openMain();
        Intent next = Launch.nextStarted(main, 15_000);
        assertEquals("eamp.cc.com.eamp.ui.activity.setting.VersionCheckActivity", next.getComponent().getClassName());
    }

    @Test
    public void tokenTheServerRejectsSendsTheUserBackToLogin() throws Exception {
        // The session ends on the server (as when it is signed out elsewhere), so the token check
        // and the refresh both fail.
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + "/app/v1/logins/logout").openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        // 204 confirms the server ended the session before the main screen opens, so the screen's
        // token check meets a rejected token.
        assertEquals(204, con.getResponseCode());

        // The device's push token, which the sign-out unregisters.
        DE.setGlobalVar("XIAOMI_PUSH_TOKONE", "xiaomi-device-1");

        MainActivity main = openMain();
        Intent next = Launch.nextStarted(main, 15_000);
        assertEquals("com.velvavo.eamp.ui.activity.login.LoginActivity", next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Sign-out leaves both values as empty strings, not null.
        assertEquals("", DE.getUserId());
        assertEquals("", DE.getGlobalVar("C2_ACCESS_TOKEN"));
    }
}
