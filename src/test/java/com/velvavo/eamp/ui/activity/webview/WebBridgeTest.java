/*
 * Exercises the ecloud JavaScript bridge of EampWebActivity under Robolectric, against one backend
 * process shared by every test in the class. Each test opens a page the backend serves. openPage
 * pulls the first ecloud.<method>('<arg>') call out of that page's HTML and invokes the same
 * method on the interface registered on the WebView, by reflection, because the WebView runs no
 * script. The activity answers by loading a javascript:callback({...}) URL, which answer and
 * awaitAnswer read back and parse as JSON. Screens the bridge starts are caught as recorded
 * intents, built with Robolectric, and their results fed back through receiveResult. Tests that
 * need a session call signIn first.
 */
package com.velvavo.eamp.ui.activity.webview;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltano.eamp.contact.ui.activity.ChooseUserActivity;
import com.meltano.eamp.im.ui.activity.ImageShowActivity;
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.IdentityChooseActivity;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.ui.activity.logistics.LogisticsCanteenActivity;
import com.velvavo.eamp.ui.utils.PubJumpUtils;

import core.eamp.cc.base.engine.DE;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The "ecloud" JS bridge of EampWebActivity: each call a page makes does its work and answers the page. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    // One backend for the class: the app reads its address once, when its config class loads.
    private static BackendProcess backend;

    /**
     * Runs once before any test. backend.url is the base of every page, upload and download URL
     * used below.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        // The started process serves the pages, the uploads and the API the app calls until
        // stopBackend closes it.
        backend = BackendProcess.start();
    }

    /**
     * Runs once after all tests, so the process outlives each individual test but not the class.
     */
    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    // ---- photo / save photo ----

    @Test
    public void photoFromGalleryIsUploadedAndSavedBackToTheCameraFolder() throws Exception {
        // Drives the real login screens so the app holds a session before the page opens.
        signIn();
        // Granting through the shadow application makes the app's runtime permission checks pass
        // without any prompt.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photo page's own bridge call opens an action sheet, and clicking its gallery entry
        // starts a content picker for a result.
        EampWebActivity web = openPage("photo");
        clickText(sheetView(web), "本地相册");
        // Taking the recorded intent also takes its request code, which receiveResult needs so the
        // result reaches the right handler.
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A real 64x48 JPEG is written so the app has a decodable image file to read and upload.
        File photo = new File(web.getCacheDir(), "campus.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Feeds back the picker's answer as if the user chose this file by its file: URI.
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Polls because the upload runs off the main thread and the answer arrives later.
        JsonObject r = awaitAnswer(web, "showPhoto");
        // "0" marks success in every answer checked here, and msgChannelId echoes the channel from
        // the page's own call.
        assertEquals("0", r.get("success").getAsString());
        assertEquals("page-photo", r.get("msgChannelId").getAsString());
        // For a photo, the uploaded entries sit in a list at data.data, and the first entry's
        // fileUrl is the stored copy.
        String fileUrl = r.getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("fileUrl").getAsString();
        // The URL must lie under the backend's upload area, so it was returned by the server and
        // not built locally.
        assertTrue(fileUrl, fileUrl.startsWith(backend.url + "/app/v1/uploads/files/"));

        // The page then saves the uploaded picture to the phone.
        File camera = new File(Environment.getExternalStorageDirectory(), "EAMP/Camera");
        // The argument carries only the url key, unlike the calls that wrap their input in
        // callback, msgChannelId and data.
        bridge(web, "and_oc_savePhoto", "{\"url\":\"" + fileUrl + "\"}");
        // The save runs asynchronously, so the toast naming the target folder signals that it has
        // finished.
        await(() -> "图片已保存至 /EAMP/Camera/".equals(ShadowToast.getTextOfLatestToast()));
        // Compares byte counts of the server copy and the saved file. listFiles()[0] relies on the
        // folder holding just that one file.
        try (InputStream in = new URL(fileUrl).openStream()) {
            assertEquals(in.readAllBytes().length, camera.listFiles()[0].length());
        }
    }

    /**
     * Needs no sign-in or permissions, because cancelling happens before any upload.
     */
    @Test
    public void cancelledPhotoSheetAnswersThePageWithCancel() throws Exception {
        EampWebActivity web = openPage("photo");
        // Tapping the sheet's cancel entry answers the page at once, with no picker started.
        clickText(sheetView(web), "取消");
        JsonObject r = awaitAnswer(web, "showPhoto");
        // "1" marks failure, and desc carries the text the page is given.
        assertEquals("1", r.get("success").getAsString());
        assertEquals("选择图片取消！", r.get("desc").getAsString());
    }

    // ---- choose / download / open file ----

    @Test
    public void chosenFileIsUploadedThenDownloadedAndOpened() throws Exception {
        // Signs in first so the upload that follows runs with a session.
        signIn();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file goes to the root of external storage, where the picker built below must show it
        // by name for clickText to find it.
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        Files.write(notes.toPath(), "第三周 实验报告".getBytes(StandardCharsets.UTF_8));
        EampWebActivity web = openPage("attach");

        // The user picks the file in the file picker the bridge opens.
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        // The bridge starts the file picker for a result instead of a system content picker.
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is built from the very intent the bridge sent, so it gets the same extras.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        // Clicking the file's name makes the picker set its result and finish.
        clickText(picker.getWindow().getDecorView(), "notes.txt");
        // Passes on the picker's real result code and intent, not made-up ones.
        shadowOf(web).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JsonObject up = awaitAnswer(web, "showFile");
        assertEquals("0", up.get("success").getAsString());
        // For a single file, data holds fileName and fileUrl directly instead of a list.
        assertEquals("notes.txt", up.getAsJsonObject("data").get("fileName").getAsString());
        String fileUrl = up.getAsJsonObject("data").get("fileUrl").getAsString();

        // Downloads the file just uploaded, naming showDownload as the callback and d1 as the
        // channel.
        bridge(web, "and_oc_downloadFile", "{\"callback\":\"showDownload\",\"msgChannelId\":\"d1\",\"data\":{\"fileUrl\":\"" + fileUrl + "\"}}");
        JsonObject down = awaitAnswer(web, "showDownload");
        assertEquals("0", down.get("success").getAsString());
        // data.file is a local path to the downloaded copy.
        File saved = new File(down.getAsJsonObject("data").get("file").getAsString());
        // Matching text proves that the download fetched exactly the bytes that were uploaded.
        assertEquals("第三周 实验报告", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // Drops starts recorded earlier, so the next query returns the viewer intent and nothing
        // older.
        shadowOf(web).clearNextStartedActivities();
        bridge(web, "and_oc_openFile", "{\"callback\":\"opened\",\"msgChannelId\":\"o1\",\"data\":{\"file\":\"" + saved.getPath() + "\"}}");
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The app hands the file to the viewer through a content: URI, the form Android requires
        // for sharing a file with another app.
        assertEquals("content", view.getData().getScheme());
        // The page is answered only after the viewer intent has been started.
        assertEquals("0", awaitAnswer(web, "opened").get("success").getAsString());
    }

    @Test
    public void downloadOfAMissingFileAnswersFailure() throws Exception {
        // The userinfo page only serves as a host here; its own call runs first, and the download
        // call comes after it.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EampWebActivity web = openPage("userinfo");
        // none.pdf is a name the backend does not serve, so the download fails.
        bridge(web, "and_oc_downloadFile", "{\"callback\":\"showDownload\",\"msgChannelId\":\"d1\",\"data\":{\"fileUrl\":\""
                + backend.url + "/app/v1/uploads/files/none.pdf\"}}");
        JsonObject r = awaitAnswer(web, "showDownload");
        // A failed download answers with "1" and a fixed desc instead of throwing.
        assertEquals("1", r.get("success").getAsString());
        assertEquals("下载失败！", r.get("desc").getAsString());
    }

    // ---- location ----

    @Test
    public void locationAnswersThePageWithThePhonesPosition() throws Exception {
        // Location permissions plus an enabled GPS provider in the shadow LocationManager let the
        // bridge's location request go through.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        EampWebActivity web = openPage("location");
        // simulateLocation hands this fix to the listeners the bridge registered, and the fix
        // carries the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.19);
        fix.setLongitude(112.94);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        JsonObject r = awaitAnswer(web, "showLocation");
        assertEquals("0", r.get("success").getAsString());
        // Coordinates are compared within 1e-6 degrees, since they pass through double values and
        // JSON.
        assertEquals(28.19, r.getAsJsonObject("data").get("latitude").getAsDouble(), 1e-6);
        assertEquals(112.94, r.getAsJsonObject("data").get("longitude").getAsDouble(), 1e-6);
    }

    // ---- choose contacts ----

    @Test
    public void chosenContactsAreHandedBackToThePage() throws Exception {
        // Signs in so the server lookup of the page's preselected user runs with a session.
        signIn();
        EampWebActivity web = openPage("contacts");
        // The page's preselected user is looked up on the server and shown as chosen.
        await(() -> shadowOf(web).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult choose = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(ChooseUserActivity.class.getName(), choose.intent.getComponent().getClassName());
        ChooseUserActivity chooser = Robolectric.buildActivity(ChooseUserActivity.class, choose.intent).setup().get();
        // Idling lets the chooser's posted loading run before its confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming finishes the chooser with the preselected user as its result.
        clickText(chooser.getWindow().getDecorView(), "确认");
        assertTrue(chooser.isFinishing());
        shadowOf(web).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        JsonObject r = awaitAnswer(web, "showUsers");
        assertEquals("0", r.get("success").getAsString());
        JsonObject data = r.getAsJsonObject("data");
        // confirm is true because the chooser was left through its confirm button.
        assertTrue(data.get("confirm").getAsBoolean());
        JsonArray users = data.getAsJsonArray("users");
        assertEquals(1, users.size());
        // The single user handed back is the one the page preselected, identified by emp_id u1002.
        assertEquals("u1002", users.get(0).getAsJsonObject().get("emp_id").getAsString());
    }

    // ---- share ----

    @Test
    public void shareToWeChatFriendsGoesThroughTheWeChatSdk() throws Exception {
        // The app's start (LauncherActivity's init work) registers WeChat with the share SDK.
        Launch.fromLauncher();
        // The share page's call shows a dialog that lists the share targets.
        EampWebActivity web = openPage("share");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        clickText(sheet.getWindow().getDecorView(), "微信好友");
        // The share SDK answers asynchronously, so the test waits for any toast before checking
        // its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // No WeChat app on this phone, so the SDK is asked and the user is told.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    // ---- upload several files ----

    @Test
    public void filesThePageNamesAreUploadedTogether() throws Exception {
        // The userinfo page only hosts the call; its own bridge call has already been answered.
        EampWebActivity web = openPage("userinfo");
        // Both files are placed in the app's cache directory, which the app can read without
        // storage permissions.
        File week1 = new File(web.getCacheDir(), "week1.txt");
        File week2 = new File(web.getCacheDir(), "week2.txt");
        Files.write(week1.toPath(), "第一周 作业".getBytes(StandardCharsets.UTF_8));
        Files.write(week2.toPath(), "第二周 作业".getBytes(StandardCharsets.UTF_8));
        // The files array lists local paths, and one call uploads all of them.
        bridge(web, "and_oc_uploadMultiFile", "{\"callback\":\"showFiles\",\"msgChannelId\":\"m1\",\"data\":{\"files\":[\""
                + week1.getPath() + "\",\"" + week2.getPath() + "\"]}}");
        JsonObject r = awaitAnswer(web, "showFiles");
        assertEquals("0", r.get("success").getAsString());
        assertEquals("m1", r.get("msgChannelId").getAsString());
        JsonArray files = r.getAsJsonObject("data").getAsJsonArray("data");
        // Answers come back in the order of the paths, so index 0 is week1 and index 1 is week2.
        assertEquals(2, files.size());
        for (int i = 0; i < 2; i++) {
            JsonObject f = files.get(i).getAsJsonObject();
            assertEquals((i == 0 ? week1 : week2).getName(), f.get("fileName").getAsString());
            // Each fileUrl is fetched back from the backend to check its content, not only its
            // name.
            try (InputStream in = new URL(f.get("fileUrl").getAsString()).openStream()) {
                assertEquals(i == 0 ? "第一周 作业" : "第二周 作业", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    // ---- show image, call phone, contact card ----

    @Test
    public void pictureOpensInTheImageViewer() throws Exception {
        // The picture page's call starts the image viewer at once, passing a title and the image
        // URL as extras.
        EampWebActivity web = openPage("picture");
        Intent show = shadowOf(web).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("图书馆", show.getStringExtra("title"));
        assertEquals(backend.url + "/app/v1/uploads/files/library.jpg", show.getStringExtra("fileUrl"));
    }

    @Test
    public void phoneNumberOfThePageIsDialledOrTexted() throws Exception {
        // SEND_SMS and CALL_PHONE are granted so both choices can start their intents.
        grant(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        EampWebActivity web = openPage("phone");
        // The page's call shows a list dialog; item 0 places a call.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The start may come after a permission check run off the main thread, so the test waits
        // for it.
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getData().toString());

        // Calling the bridge again shows the dialog again; item 1 opens an SMS to the same number.
        bridge(web, "and_oc_callPhone", "{\"phone\":\"13800138000\"}");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent sms = shadowOf(web).getNextStartedActivity();
        // Texting uses ACTION_SENDTO with an smsto: URI, while calling uses ACTION_CALL with a
        // tel: URI.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800138000", sms.getData().toString());
    }

    @Test
    public void colleagueCardOpensTheirProfile() throws Exception {
        // The page names a colleague, and the bridge starts the profile screen with that user's id
        // in the userId extra.
        EampWebActivity web = openPage("colleague");
        Intent card = shadowOf(web).getNextStartedActivity();
        // The class is compared by its full name as a string.
        assertEquals("com.meltano.eamp.im.ui.activity.MySessionUserActivity", card.getComponent().getClassName());
        assertEquals("u1002", card.getStringExtra("userId"));
    }

    // ---- font level, token refresh, page refresh ----

    @Test
    public void pageGetsTheUsersFontLevel() throws Exception {
        // commit() writes the level synchronously, so the page opened next already reads level 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("TextFontSize", Context.MODE_PRIVATE)
                .edit().putInt("lv", 2).commit();
        EampWebActivity web = openPage("fontsize");
        JsonObject r = awaitAnswer(web, "showLv");
        assertEquals("0", r.get("success").getAsString());
        assertEquals("page-fontsize", r.get("msgChannelId").getAsString());
        // The level comes back as the string "2", not as a number.
        assertEquals("2", r.getAsJsonObject("data").get("lv").getAsString());
    }

    @Test
    public void expiredTokenIsRenewedAndThePageReloadedWithIt() throws Exception {
        // Signs in so a refresh token exists for renewing the access token.
        signIn();
        // The access token the app holds is one the server no longer knows.
        DE.setGlobalVar("C2_ACCESS_TOKEN", "expired-token");
        EampWebActivity web = openPage("token");
        // This toast is shown when the renewal starts.
        assertEquals("刷新凭证...", ShadowToast.getTextOfLatestToast());
        WebView page = web.findViewById(R.id.webView);
        // The reload follows the renewal asynchronously, so the test waits for it.
        await(() -> shadowOf(page).getReloadInvocations() > 0);
        // The renewed token replaces the global value and is also set as the C2AT cookie for the
        // backend's URL.
        String token = DE.getGlobalVar("C2_ACCESS_TOKEN");
        assertNotEquals("expired-token", token);
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(backend.url).contains("C2AT=" + token));
    }

    @Test
    public void refreshLoadsTheCurrentPageAfresh() throws Exception {
        // userinfo's own call has already answered the page, so the last loaded URL is a
        // javascript: answer.
        EampWebActivity web = openPage("userinfo");
        WebView page = web.findViewById(R.id.webView);
        String url = backend.url + "/web/pages/userinfo";
        // A pushed history entry makes the WebView report this URL as its current page.
        shadowOf(page).pushEntryToHistory(url);
        // Because the last load is still the answer, the final assertion shows that refresh loaded
        // the page again.
        assertTrue(lastUrl(web).startsWith("javascript:showUser("));
        Object ecloud = shadowOf(page).getJavascriptInterface("ecloud");
        // and_oc_refreshUrl takes no argument, so bridge(), which looks up a one-String method,
        // cannot call it.
        ecloud.getClass().getMethod("and_oc_refreshUrl").invoke(ecloud);
        // Refreshing clears the cache and form data before it reloads the current URL.
        assertTrue(shadowOf(page).wasClearCacheCalled());
        assertTrue(shadowOf(page).wasClearFormDataCalled());
        assertEquals(url, lastUrl(web));
    }

    // ---- gateway server call ----

    @Test
    public void gatewayCallOfALocalMicroAppPageAnswersWithTheServersData() throws Exception {
        signIn();
        // Any activity can host jumpToWeb; this bare one only records the intent it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PubJumpUtils.INSTANCE.jumpToWeb(host, "colleagues", "同事", null);
        Intent jump = shadowOf(host).getNextStartedActivity();
        // resolveActivity fills in the component the package manager routes this intent to, so the
        // check and Launch.open work even when the intent names no class.
        jump.setComponent(jump.resolveActivity(host.getPackageManager()));
        assertEquals(EampWebActivity.class.getName(), jump.getComponent().getClassName());
        // A micro app code opens the local asset page with the code as its hash route, as the next
        // line checks.
        EampWebActivity web = (EampWebActivity) Launch.open(jump);
        assertEquals("file:///android_asset/index.html?/#/colleagues", lastUrl(web));
        // The page's scripts may not read other local files.
        assertFalse(((WebView) web.findViewById(R.id.webView)).getSettings().getAllowFileAccessFromFileURLs());

        // A GET to /app/v1/eampusers with query id u1003, answered on callback onUsers and channel
        // g1.
        bridge(web, "and_oc_gatawayServerCall", "{\"callback\":\"onUsers\",\"msgChannelId\":\"g1\",\"data\":"
                + "{\"path\":\"/app/v1/eampusers\",\"method\":\"GET\",\"queryMap\":{\"id\":\"u1003\"}}}");
        JsonObject r = awaitAnswer(web, "onUsers");
        assertEquals("0", r.get("success").getAsString());
        assertEquals("g1", r.get("msgChannelId").getAsString());
        // The server's response body is passed through under data, so its user list sits at
        // data.data.
        assertEquals("王五", r.getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());

        // A path the server refuses answers the page with a failure.
        bridge(web, "and_oc_gatawayServerCall", "{\"callback\":\"onFail\",\"msgChannelId\":\"g2\",\"data\":"
                + "{\"path\":\"/app/v1/no/such/path\",\"method\":\"POST\",\"bodyMap\":{\"a\":\"1\"}}}");
        JsonObject fail = awaitAnswer(web, "onFail");
        assertEquals("1", fail.get("success").getAsString());
        assertEquals("g2", fail.get("msgChannelId").getAsString());
    }

    @Test
    public void gatewayCallFromAPageOpenedByUrlIsIgnored() throws Exception {
        // A page opened by its http URL, not as a local micro app page.
        EampWebActivity web = openPage("userinfo");
        String before = lastUrl(web);
        bridge(web, "and_oc_gatawayServerCall", "{\"callback\":\"onUsers\",\"msgChannelId\":\"g1\",\"data\":"
                + "{\"path\":\"/app/v1/eampusers\",\"method\":\"GET\",\"queryMap\":{\"id\":\"u1003\"}}}");
        // Twenty passes advance the looper by 100 ms of virtual time each and sleep 10 ms of real
        // time, giving background work a chance to answer before the check.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // An unchanged last URL means that no answer was loaded into the page.
        assertEquals(before, lastUrl(web));
    }

    // ---- PDF preview ----

    @Test
    public void pdfPreviewOpensTheViewerOnTheServedDocument() throws Exception {
        // The pdf page starts the viewer with title and pdfUrl extras.
        EampWebActivity web = openPage("pdf");
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("课程表", open.getStringExtra("title"));
        assertEquals(backend.url + "/web/docs/timetable", open.getStringExtra("pdfUrl"));

        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, open).setup().get();
        // The title extra becomes the viewer's toolbar title.
        assertEquals("课程表", ((Toolbar) viewer.findViewById(R.id.create_toolbar)).getTitle().toString());
        // The fetch is asynchronous, so the test waits for the toast that ends it.
        await(() -> ShadowToast.getLatestToast() != null);
        // The document was fetched; decoding it needs Pdfium's native library, which the JVM lacks.
        assertEquals("文件打开失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfViewerWithoutAReachableDocumentSaysSo() throws Exception {
        // No pdfUrl extra is passed, so the viewer reports an empty address.
        Robolectric.buildActivity(PDFViewerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class).putExtra("title", "课程表")).setup();
        // Idling runs the posted work that shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文件地址为空！", ShadowToast.getTextOfLatestToast());
        // This URL is not served, so loading fails, which the asynchronous fetch reports later.
        Robolectric.buildActivity(PDFViewerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class)
                .putExtra("pdfUrl", backend.url + "/web/docs/none")).setup();
        await(() -> "文件加载失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文件加载失败！", ShadowToast.getTextOfLatestToast());
    }

    // ---- open app or page ----

    @Test
    public void pageOpensNativeScreensWebPagesAndMicroApps() throws Exception {
        // The canteen page's call starts a native screen directly, with no web page between.
        EampWebActivity web = openPage("canteen");
        assertEquals(LogisticsCanteenActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // open_webview starts a new web container whose url extra is the given address.
        bridge(web, "and_oc_open_webview", "{\"url\":\"" + backend.url + "/web/pages/userinfo\",\"title\":\"我的信息\"}");
        Intent page = shadowOf(web).getNextStartedActivity();
        assertEquals(EampWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.url + "/web/pages/userinfo", page.getStringExtra("url"));

        // The record is stored on its own thread and joined, so it exists before the bridge looks
        // it up. join does not rethrow an exception thrown inside that thread.
        Thread store = new Thread(() -> {
            try {
                PublicAccountHelper.INSTANCE.updata2DBWithOutDelete(List.of(Map.of("id", "app-repair", "name", "报修",
                        "code", "repair", "url", backend.url + "/repair/index.html#/home")));
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        });
        store.start();
        store.join();
        // The uri replaces the hash route of the stored url: ".../index.html#/home" with
        // "/orders?id=7" gives ".../index.html#/orders?id=7". The title extra comes from the
        // stored name.
        bridge(web, "and_oc_open_micro_app", "{\"code\":\"repair\",\"uri\":\"/orders?id=7\"}");
        Intent micro = shadowOf(web).getNextStartedActivity();
        assertEquals(EampWebActivity.class.getName(), micro.getComponent().getClassName());
        assertEquals(backend.url + "/repair/index.html#/orders?id=7", micro.getStringExtra("url"));
        assertEquals("报修", micro.getStringExtra("title"));

        // An unknown code starts nothing and only shows a toast.
        bridge(web, "and_oc_open_micro_app", "{\"code\":\"unknown\",\"uri\":\"/\"}");
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals("未获取到微应用信息！", ShadowToast.getTextOfLatestToast());
    }

    // ---- action buttons, title bar, go back, screen orientation ----

    @Test
    public void actionButtonsRunTheirScriptInThePage() throws Exception {
        // The actions page makes the floating action layer visible.
        EampWebActivity web = openPage("actions");
        View layer = web.findViewById(R.id.web_action_container);
        assertEquals(View.VISIBLE, layer.getVisibility());
        // The button opens the sub-container that holds the action items.
        web.findViewById(R.id.web_fab).performClick();
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_action_sub_container).getVisibility());
        // Tapping an item loads its script into the page and closes the sub-container.
        clickText(layer, "回到顶部");
        assertEquals("javascript:scrollTo(0,0)", lastUrl(web));
        assertEquals(View.GONE, web.findViewById(R.id.web_action_sub_container).getVisibility());
    }

    @Test
    public void titleBarSetByThePageReportsItsButtonsAndBack() throws Exception {
        // The toolbar page sets the title and adds menu items.
        EampWebActivity web = openPage("toolbar");
        Toolbar toolbar = web.findViewById(R.id.toolbar);
        assertEquals("我的审批", toolbar.getTitle().toString());
        android.view.MenuItem create = toolbar.getMenu().getItem(0);
        assertEquals("新建", create.getTitle().toString());

        // Triggers the item as if it were tapped. The answer is read at once, without waiting,
        // because it is loaded synchronously.
        toolbar.getMenu().performIdentifierAction(create.getItemId(), 0);
        // data.code is the code the page gave the item.
        assertEquals("createItem", answer(web, "nativeCustomToolbar").getAsJsonObject("data").get("code").getAsString());

        // With a page-defined toolbar, back does not close the screen; the page gets its back code
        // instead.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals("closeDetail", answer(web, "nativeCustomToolbar").getAsJsonObject("data").get("code").getAsString());
    }

    @Test
    public void goBackReturnsInThePageOrClosesIt() throws Exception {
        // The page's own URL and a second one are pushed, so the WebView can go back once.
        EampWebActivity web = openPage("userinfo");
        WebView webView = web.findViewById(R.id.webView);
        // The user went on from the page to a second one.
        shadowOf(webView).pushEntryToHistory(lastUrl(web));
        shadowOf(webView).pushEntryToHistory(backend.url + "/web/pages/photo");
        // type "0" goes back within the page while the WebView has history.
        bridge(web, "and_oc_goBack", "{\"type\":\"0\"}");
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // After one goBack, the shadow has no earlier entry left, so the same call closes the
        // screen.
        bridge(web, "and_oc_goBack", "{\"type\":\"0\"}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageTurnsTheScreenSideways() throws Exception {
        // The landscape page's call asks for landscape, and the argument "1" asks for portrait.
        EampWebActivity web = openPage("landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        bridge(web, "and_oc_screen_orizentation", "1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
    }

    // ---- scan ----

    @Test
    public void scannedCodeIsLookedUpAndHandedToThePage() throws Exception {
        // Only the camera permission is granted here.
        grant(Manifest.permission.CAMERA);
        EampWebActivity web = openPage("scan");
        // The permission library checks the camera on a background task before it opens the scan screen.
        await(() -> shadowOf(web).peekNextStartedActivityForResult() != null || ShadowToast.getLatestToast() != null);
        // No toast means the permission check passed.
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult capture = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // The scan screen (a stand-in that needs a camera or a picked picture) answers with the decoded text.
        shadowOf(web).receiveResult(capture.intent, Activity.RESULT_OK, scanResult(1, "CANTEEN-HALL-1"));
        // The server tells what the code leads to; the page gets that link.
        assertEquals("jgswy://app/caipu/manager", awaitAnswer(web, "showScan").get("QrCodeInfo").getAsString());

        // A code the scan screen could not read is only told to the user.
        String before = lastUrl(web);
        // Type 2 with empty text is a failed read.
        shadowOf(web).receiveResult(capture.intent, Activity.RESULT_OK, scanResult(2, ""));
        // The failure path posts its toast, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // The page is not answered in this case.
        assertEquals(before, lastUrl(web));
    }

    /**
     * Builds the result intent the scan screen returns: an int under result_type and the decoded
     * text under result_string. Tests use 1 for a read and 2 for a failed read.
     */
    private static Intent scanResult(int type, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", type);
        bundle.putString("result_string", text);
        return new Intent().putExtras(bundle);
    }

    // ---- fixed users (DeleteMembersActivity) ----

    @Test
    public void fixedUsersPageGetsBackTheUsersChosen() throws Exception {
        // Signs in so the member list loads from the server.
        signIn();
        EampWebActivity web = openPage("fixusers");
        // The fixusers page starts DeleteMembersActivity for a result.
        ShadowActivity.IntentForResult op = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(DeleteMembersActivity.class.getName(), op.intent.getComponent().getClassName());
        DeleteMembersActivity members = Robolectric.buildActivity(DeleteMembersActivity.class, op.intent).setup().get();
        assertEquals("请选择要保留的审批人", ((TextView) members.findViewById(R.id.mSubTitle)).getText().toString());
        RecyclerView list = members.findViewById(R.id.mRecyclerView);
        // The list loads asynchronously, so the test waits until the adapter holds both users.
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out makes the RecyclerView create its row views, so clickText can
        // find the name.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Clicking one user's row marks that user, and the fab below finishes the screen with the
        // result.
        clickText(list, "李四");
        members.findViewById(R.id.mDeleteFab).performClick();
        assertTrue(members.isFinishing());
        shadowOf(web).receiveResult(op.intent, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());

        JsonObject r = awaitAnswer(web, "showFixUsers");
        assertEquals("0", r.get("success").getAsString());
        // userIds holds the id of the row that was clicked, as a JSON array.
        assertEquals("[\"u1002\"]", r.getAsJsonObject("data").getAsJsonArray("userIds").toString());
    }

    @Test
    public void fixedUsersScreenWantsAtLeastOneUser() throws Exception {
        // Without a sign-in nothing is selected, so the fab must refuse to finish.
        EampWebActivity web = openPage("fixusers");
        DeleteMembersActivity members = Robolectric.buildActivity(DeleteMembersActivity.class,
                shadowOf(web).getNextStartedActivityForResult().intent).setup().get();
        // The fab checks for at least one chosen user before it finishes.
        members.findViewById(R.id.mDeleteFab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(members.isFinishing());
        assertEquals("请至少选择一个用户", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Opens the stand-in's page in the web container the way PubJumpUtils does and runs the page's bridge call. */
    private EampWebActivity openPage(String id) throws Exception {
        // The HTML is fetched separately only to find the bridge call the page makes.
        String url = backend.url + "/web/pages/" + id;
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The url extra is the same address the page was fetched from.
        EampWebActivity web = Robolectric.buildActivity(EampWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EampWebActivity.class).putExtra("url", url)).setup().get();
        assertEquals(url, lastUrl(web));
        // WebView runs no JS here, so the test makes the page's ecloud.<bridge>('<arg>') call.
        Matcher call = Pattern.compile("ecloud\\.(\\w+)\\('(.*?)'\\);\\n").matcher(html);
        assertTrue(call.find());
        bridge(web, call.group(1), call.group(2));
        return web;
    }

    /**
     * Looks up a public one-String method by name on the registered interface and calls it from
     * the test thread. A failure inside it comes back wrapped in InvocationTargetException.
     */
    private static void bridge(EampWebActivity web, String method, String arg) throws Exception {
        Object ecloud = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("ecloud");
        ecloud.getClass().getMethod(method, String.class).invoke(ecloud, arg);
        // Idling runs the UI work the bridge method posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shadow records each loaded URL, including the javascript: URLs the app uses to answer.
     * Before any load it is null.
     */
    private static String lastUrl(EampWebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The answer the app last gave the page through javascript:callback({...}). */
    private static JsonObject answer(EampWebActivity web, String callback) {
        String url = lastUrl(web);
        String prefix = "javascript:" + callback + "(";
        assertTrue(url, url.startsWith(prefix) && url.endsWith(")"));
        return JsonParser.parseString(url.substring(prefix.length(), url.length() - 1)).getAsJsonObject();
    }

    /**
     * String.valueOf turns a null URL into "null", so polling cannot throw. If the last URL is
     * already an answer on the same callback, the wait ends at once.
     */
    private static JsonObject awaitAnswer(EampWebActivity web, String callback) throws InterruptedException {
        await(() -> String.valueOf(lastUrl(web)).startsWith("javascript:" + callback + "("));
        return answer(web, callback);
    }


    /**
     * Grants on the shadow application, so every activity created afterwards sees them.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The content of the photo action sheet the page opened. */
    private static View sheetView(EampWebActivity web) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no action sheet");
    }

    /** Taps the view showing the text (or the nearest clickable view around it). */
    private static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            // Unlaid-out views may have no children or may not count as shown, so the tree is laid
            // out at 1080x1920 and searched again.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            v = find(root, text);
        }
        assertNotNull("no view shows " + text, v);
        // The climb stops below a list, so the row itself is clicked and not the list.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                    || v.getParent() instanceof android.widget.AdapterView) {
                break;
            }
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        // Idling runs whatever the click posted, such as the dialog dismissing or a start being
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and in child order; the first match wins. Only an exact whole-text match on a
     * shown view counts.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Drives the real sign-in screens with fixed test credentials. It waits up to 15 s for the
     * main screen to start.
     */
    private static void signIn() throws Exception {
        // The value is written before the identity screen is built, so the screen reads it when it
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("privatexpyi", Context.MODE_PRIVATE)
                .edit().putString("privatexpyi", "1").commit();
        IdentityChooseActivity choose = Robolectric.buildActivity(IdentityChooseActivity.class).setup().get();
        choose.findViewById(R.id.btn_other_login_way).performClick();
        // Launch.open builds the login screen from the intent the identity screen started.
        Activity login = Launch.open(shadowOf(choose).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.mLoginInputPhone)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.mPasswordInput)).setText("Teach@1001");
        login.findViewById(R.id.mLoginButton).performClick();
        assertEquals("com.velvavo.eamp.ui.activity.main.MainActivity",
                Launch.nextStarted(login, 15_000).getComponent().getClassName());
        // Screens the sign-in opened are not the page's.
        while (shadowOf(login).getNextStartedActivity() != null || shadowOf(login).getNextStartedActivityForResult() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
