/*
 * Tests the chat screen's picture, voice, video, location and file messages end to end under
 * Robolectric, against a backend process started once for the whole class. Each test signs in as
 * u1001, opens a chat through the real activity and drives the menu, touch events or activity
 * results the user would produce. It then checks the server's newest message over HTTP against the
 * local store. Most tests then sign in as the recipient on the same device and check the received
 * cell and the screen that tapping it opens. Shared state is the static backend, the per-test list
 * of opened activity controllers torn down in closeAll, and HeldCamera's static latches, which
 * pause a camera setup thread at a chosen step.
 */
package com.meltano.eamp.im;

import static com.velvavo.eamp.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltano.eamp.im.moudle.Message;
import com.meltano.eamp.im.ui.activity.FileDownloadActivity;
import com.meltano.eamp.im.ui.activity.GetPositionActivity;
import com.meltano.eamp.im.ui.activity.IMNearbyAddActivity;
import com.meltano.eamp.im.ui.activity.ImageShowActivity;
import com.meltano.eamp.im.ui.activity.ShowPositionActivity;
import com.meltano.eamp.im.ui.activity.VideoPlayerActivity;
import com.meltano.eamp.im.ui.camera.VideoRecordActivity;
import com.meltano.eamp.im.ui.camera.view.VideoRecorderView;
import com.meltano.eamp.im.ui.cell.PictureIMViewHolder;
import com.meltano.eamp.im.ui.cell.PositionIMViewHolder;
import com.meltano.eamp.im.ui.cell.SoundIMViewHolder;
import com.meltano.eamp.im.ui.cell.VideoIMViewHolder;
import com.meltano.eamp.im.ui.view.ImMediaRecorderView;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity;
import com.velvavo.eamp.viewmodel.LoginViewModel;

import core.eamp.cc.base.engine.DE;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Picture, voice, video and location messages in a chat, and the screens that pick and show them. */
@RunWith(RobolectricTestRunner.class)
public class ImMediaTest {
    /**
     * One server for every test of the class, started in startBackend and closed in stopBackend;
     * its url is the base for the REST calls and the prefix that uploaded file URLs must carry.
     */
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once per class, so sessions and messages created by one test stay on the same
        // server for the tests that run after it.
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Before
    public void signIn() throws Exception {
        // one process a test: the app's static hold on its application is the one of this test
        com.velvavo.eamp.base.application.MyApplicationWrapper.Companion.clearApplication();
        com.velvavo.eamp.base.application.MyApplicationWrapper.Companion.setApplication(RuntimeEnvironment.getApplication());
        // Every test starts as the sender u1001; a test that needs the recipient's view signs in
        // again as u1002 or u1003.
        signIn("zhangsan", "Teach@1001", "u1001");
        // Granted after sign-in so camera, microphone, location and storage checks pass without a
        // prompt; the answers still come on the main looper, which is why nextStarted polls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void signIn(String account, String password, String userId) throws Exception {
        DE.setUserId(null); // the sign-in below is awaited, not the user of the test before
        new LoginViewModel().login(account, password, "pwd");
        // The user id was reset to null just above, so this condition can only hold once this
        // login has set the expected id; a wrong password leaves it waiting until await gives up.
        await(() -> userId.equals(DE.getUserId()));
    }

    /**
     * An instance field, so JUnit's fresh instance per test starts it empty; it holds every
     * controller from open plus the camera test's own screen, for closeAll to tear down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) {
            // Controllers whose activity is already destroyed are skipped, so destroying twice is
            // avoided.
            if (!c.get().isDestroyed()) {
                try {
                    // A screen the test has already paused, like the camera test's, throws when
                    // paused again; then it is only destroyed.
                    c.pause().stop().destroy();
                } catch (RuntimeException alreadyStopped) {
                    c.destroy();
                }
            }
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the lifecycle through create, start and resume to visible, so the returned
        // activity has its views inflated and attached.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The chat as a user profile's chat button opens it (MySessionUserActivity). */
    private MyMessageDetailsActivity chatWith(String userId, String userName) throws Exception {
        Intent intent = new Intent();
        // The component is set by class name with the application as package context, and the
        // extras name the peer by id and display name.
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.velvavo.eamp.ui.activity.im.MyMessageDetailsActivity");
        intent.putExtra("userName", userName);
        intent.putExtra("userId", userId);
        MyMessageDetailsActivity chat = open(MyMessageDetailsActivity.class, intent);
        // Waits until the view model has created or fetched the session with the peer, so
        // sessionOf can be called on the returned chat without hitting a null value.
        await(() -> chat.getMModel().getMCreateSession().getValue() != null);
        return chat;
    }

    private static String sessionOf(MyMessageDetailsActivity chat) {
        // Dereferences the session value directly, so it throws NullPointerException if called
        // before chatWith's wait has passed.
        return chat.getMModel().getMCreateSession().getValue().getSessionId();
    }

    /** The next screen the activity starts, waiting for it (permission checks answer on the main looper). */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // first non-null result for the lambda to hand back.
        Intent[] next = new Intent[1];
        // The short-circuit on next[0] stops further polls from removing a second started intent
        // once one has been caught.
        await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps an entry of the screen's title-bar menu. */
    private static void tapTitleMenu(Activity screen, int itemId) {
        // Throws NullPointerException if the screen has no Toolbar anywhere in its view tree.
        androidx.appcompat.widget.Toolbar bar = toolbarIn(screen.getWindow().getDecorView());
        // Runs the item's handler as a tap on it would, with no flags.
        bar.getMenu().performIdentifierAction(itemId, 0);
        // Drains work posted by the handler, so a finish, toast or started activity is visible
        // when this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order; the first Toolbar found wins, and null means none exists
     * below v.
     */
    private static androidx.appcompat.widget.Toolbar toolbarIn(View v) {
        if (v instanceof androidx.appcompat.widget.Toolbar) return (androidx.appcompat.widget.Toolbar) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.appcompat.widget.Toolbar t = toolbarIn(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void layOut(View view) {
        // Measures and lays the view out at a fixed 1080 by 1920 so a RecyclerView creates and
        // binds its children; the tests call getChildAt or findViewHolderForAdapterPosition only
        // after this.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The newest message of the type the user sent, as the stand-in keeps it. */
    private static JsonObject lastOnServer(String sessionId) throws Exception {
        // Lists every message of the session as the signed-in user, with the access token of the
        // current sign-in as bearer token.
        HttpURLConnection con = (HttpURLConnection) new URL(backend.url + "/im/v1/sessions/" + sessionId + "/messages").openConnection();
        con.setRequestProperty("Authorization", "Bearer " + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        try (InputStream in = con.getInputStream()) {
            JsonArray all = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            // The last array element is taken as the newest; an empty array throws
            // IndexOutOfBoundsException, which is why callers wait for a stored message first.
            return all.get(all.size() - 1).getAsJsonObject();
        }
    }

    /** Waits until the user's message of the type is stored, then answers the stand-in's copy. */
    private static JsonObject sentAndStored(String sessionId, String type) throws Exception {
        // First waits for the local store to hold a message of the type, so the server list read
        // next already holds the send.
        await(() -> ImTest.stored(sessionId).stream().anyMatch(m -> type.equals(m.getMessageType())));
        JsonObject sent = lastOnServer(sessionId);
        assertEquals(type, sent.get("type").getAsString());
        // The first local message of the type is compared by id with the server's newest, which
        // only agrees when the session holds one message of that type.
        Message stored = ImTest.stored(sessionId).stream().filter(m -> type.equals(m.getMessageType())).findFirst().get();
        // Equal ids show the local record was updated with the id the server assigned.
        assertEquals(sent.get("id").getAsString(), stored.getId());
        // Only the content object is returned, for the caller's field checks.
        return sent.getAsJsonObject("content");
    }

    /** lisi signs in on the device and opens the chat with zhangsan: the view holder of the newest message. */
    private RecyclerView.ViewHolder receivedByLisi() throws Exception {
        // Switches the device user to the recipient; the chat opened next loads the conversation
        // from the server, not from files the sender left.
        signIn("lisi", "Teach@1002", "u1002");
        MyMessageDetailsActivity chat = chatWith("u1001", "张三");
        RecyclerView list = chat.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        // The last adapter position is the newest message; the holder is null unless the list was
        // laid out, hence layOut first.
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
    }

    /**
     * Writes an all-black PNG of exactly the given size into the cache dir, so decoded dimensions
     * are known and the name becomes the sent filename.
     */
    private static File image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(img, "png", file);
        return file;
    }

    @Test
    public void aGalleryPictureIsUploadedSentAndTheReceiverOpensIt() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1002", "李四");
        File png = image("合影.png", 40, 30);
        // Chooses the gallery entry of the chat's menu, which must start a system pick intent.
        ImTest.pickMenu(chat, "相册");
        Intent pick = nextStarted(chat);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick as the gallery would, with a file URI to the PNG.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        JsonObject content = sentAndStored(sessionOf(chat), "picture");
        String url = content.get("fileUrl").getAsString();
        // The upload went to the test server, so the stored URL starts with its base.
        assertTrue(url.startsWith(backend.url));
        assertEquals("合影.png", content.get("filename").getAsString());
        // app_width carries the pixel width, 40, as a string.
        assertEquals("40", content.get("app_width").getAsString());
        png.delete(); // the receiver's device has no copy

        RecyclerView.ViewHolder cell = receivedByLisi();
        assertTrue(cell instanceof PictureIMViewHolder);
        // Tapping the received picture must open the image viewer with the server URL, since the
        // local file is gone.
        cell.itemView.performClick();
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(url, show.getStringExtra("fileUrl"));
        ImageShowActivity viewer = open(ImageShowActivity.class, show);
        android.widget.ImageView image = viewer.findViewById(R.id.mShowImageView);
        // the 4:3 picture in place of the square placeholder
        await(() -> {
            layOut(viewer.getWindow().getDecorView());
            if (!(image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) return false;
            android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
            return shown.getWidth() > shown.getHeight();
        });
    }

    @Test
    public void aHeldVoiceRecordingIsSentAsVoiceAndShownWithItsLength() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1002", "李四");
        // Switches the input bar from text to the hold-to-talk button.
        chat.findViewById(R.id.mSwitchVoice).performClick();
        View say = chat.findViewById(R.id.mMessageSayButton);
        await(() -> chat.findViewById(R.id.mVoiceLayout).getVisibility() == View.VISIBLE);
        long down = SystemClock.uptimeMillis();
        // The press starts recording into the recorder view's output file.
        say.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone is not there: the recorder's output file gets the sound the user spoke
        ImMediaRecorderView recorder = chat.findViewById(R.id.mRecordView);
        // Reads the private field aacFile by reflection; renaming it makes getDeclaredField throw
        // and this test fail.
        java.lang.reflect.Field out = ImMediaRecorderView.class.getDeclaredField("aacFile");
        out.setAccessible(true);
        File spoken = (File) out.get(recorder);
        spoken.getParentFile().mkdirs(); // the user's folder, made by the launcher at start
        // Gives the output file a few bytes so a non-empty recording exists at release.
        Files.write(spoken.toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0, 0x1F, (byte) 0xFC});
        // Holding just over a second makes the recording long enough to send.
        Thread.sleep(1100);
        // The release reuses the press's downTime, so it ends the same gesture and stops and sends
        // the recording.
        say.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));

        JsonObject content = sentAndStored(sessionOf(chat), "audio");
        assertEquals("voice", content.get("type").getAsString());
        // The 1100 ms hold is reported as a length of 1.
        assertEquals(1, content.get("app_length").getAsInt());

        RecyclerView.ViewHolder cell = receivedByLisi();
        assertTrue(cell instanceof SoundIMViewHolder);
        // The received cell shows that length as the number followed by the seconds character.
        assertEquals("1秒", ((TextView) cell.itemView.findViewById(R.id.message_content_left)).getText().toString());
    }

    @Test
    public void aVoicePressShorterThanASecondSendsNothing() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1003", "王五");
        chat.findViewById(R.id.mSwitchVoice).performClick();
        View say = chat.findViewById(R.id.mMessageSayButton);
        long down = SystemClock.uptimeMillis();
        say.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone is not there: the recorder's output file gets the sound the user spoke
        ImMediaRecorderView recorder = chat.findViewById(R.id.mRecordView);
        java.lang.reflect.Field out = ImMediaRecorderView.class.getDeclaredField("aacFile");
        out.setAccessible(true);
        File spoken = (File) out.get(recorder);
        spoken.getParentFile().mkdirs();
        Files.write(spoken.toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0, 0x1F, (byte) 0xFC});
        // Released at once, well under a second, so the recording is refused with a toast.
        say.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // pressed again a second later, within the two seconds in which a press starts no recording
        ImTest.settle(1100);
        assertEquals("录音时间太短", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        long again = SystemClock.uptimeMillis();
        // A second 100 ms press inside the blocked period must also send nothing.
        say.dispatchTouchEvent(MotionEvent.obtain(again, again, MotionEvent.ACTION_DOWN, 10, 10, 0));
        say.dispatchTouchEvent(MotionEvent.obtain(again, again + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        ImTest.settle(1000);
        // Nothing reached the local store for the session.
        assertTrue(ImTest.stored(sessionOf(chat)).isEmpty());
        // The unsent queue for the session must be null or empty too, so the refused recordings
        // were not queued for a later retry.
        List<?> pending = com.meltano.eamp.im.dbhelper.AdditionMessageDaoHelper.Companion.queryMessageBySessionIdNotOk(sessionOf(chat));
        assertTrue(pending == null || pending.isEmpty());
    }

    @Test
    public void aRecordedVideoIsSentAsSmallVideoAndPlaysForTheReceiver() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1002", "李四");
        ImTest.pickMenu(chat, "小视频");
        Intent record = nextStarted(chat);
        assertEquals(VideoRecordActivity.class.getName(), record.getComponent().getClassName());
        VideoRecordActivity recorder = open(VideoRecordActivity.class, record);
        // The recorder screen shows its hint view when it opens.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.mHintView).getVisibility());
        // the camera cannot run here: the recorder's answer is given as it builds it, with a real file
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_1.mp4");
        // A 2048-byte file, so the size the upload reports can be checked.
        Files.write(video.toPath(), new byte[2048]);
        // The result carries the same extras the recorder would: type, file path, a size label and
        // real_height.
        shadowOf(chat).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("type", "video")
                .putExtra("file", video.getAbsolutePath()).putExtra("size", "2.00KB").putExtra("real_height", 1600));

        JsonObject content = sentAndStored(sessionOf(chat), "video");
        assertEquals("smallvideo", content.get("type").getAsString());
        // fileSize is the byte count of the uploaded file, 2048, not the "2.00KB" label.
        assertEquals(2048, content.get("fileSize").getAsInt());
        String url = content.get("fileUrl").getAsString();
        video.delete(); // the receiver's device has no copy

        RecyclerView.ViewHolder cell = receivedByLisi();
        assertTrue(cell instanceof VideoIMViewHolder);
        // The received cell shows the size label in its length view.
        assertEquals("2.00KB", ((TextView) cell.itemView.findViewById(R.id.video_length)).getText().toString());
        cell.itemView.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayerActivity player = open(VideoPlayerActivity.class, play);
        ShadowVideoView videoView = shadowOf((android.widget.VideoView) player.findViewById(R.id.mVideoView));
        assertEquals(url, videoView.getVideoURIString());
        // A confirmation dialog may show before playback; when it does, its positive button is
        // pressed.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (ask != null && ask.isShowing()) ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImTest.settle(200);
        // After the settle the VideoView has been started on the server URL.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    /**
     * The device camera, whose setup can be held at one step (its opening or its first read of the
     * parameters) while the screen goes on, and which notes a use after its release (a device's
     * camera throws then).
     */
    @Implements(android.hardware.Camera.class)
    public static class HeldCamera extends ShadowCamera {
        /**
         * Each camera opened through the shadow, in order; the camera test reads index 0 for its
         * first setup and index 1 for its second.
         */
        static final List<android.hardware.Camera> opened = java.util.Collections.synchronizedList(new ArrayList<>());
        /**
         * Set by any parameter read, parameter write, preview start or unlock on a camera already
         * released.
         */
        static volatile boolean usedAfterRelease;
        /**
         * The step name to stop at; step clears it on the first match, so one hold stops one setup
         * once.
         */
        private static volatile String heldAt;
        /**
         * Latches: reached opens when the setup stops, go lets it continue, passed opens after the
         * held step finished.
         */
        private static volatile java.util.concurrent.CountDownLatch reached;
        private static volatile java.util.concurrent.CountDownLatch go;
        private static volatile java.util.concurrent.CountDownLatch passed;
        // ShadowCamera.open reads a new camera's parameters itself; that read is not the setup's
        private static final ThreadLocal<Boolean> opening = ThreadLocal.withInitial(() -> false);

        /** The next setup stops at the step until letGo. */
        static void hold(String step) {
            // Fresh latches for each hold, so counts from a previous hold cannot satisfy the next
            // wait.
            reached = new java.util.concurrent.CountDownLatch(1);
            go = new java.util.concurrent.CountDownLatch(1);
            passed = new java.util.concurrent.CountDownLatch(1);
            heldAt = step;
        }

        /** Waits until the setup stops at the held step. */
        static void awaitHeld() throws InterruptedException {
            // The ten-second timeout turns a setup that never reaches the step into a failed
            // assertion, not a hang.
            assertTrue("the setup did not reach " + heldAt, reached.await(10, java.util.concurrent.TimeUnit.SECONDS));
        }

        /** Waits until the held step has gone on and ended. */
        static void awaitPassed() throws InterruptedException {
            assertTrue("the held setup did not go on", passed.await(10, java.util.concurrent.TimeUnit.SECONDS));
        }

        /** The held setup goes on after the time, from another thread. */
        static void letGoAfter(long millis) {
            // Captures the current go latch, so a later hold that replaces go cannot leave this
            // thread releasing a new latch.
            java.util.concurrent.CountDownLatch gate = go;
            // A separate thread, because the test thread goes on to pause the screen while the
            // setup thread is blocked on go.
            new Thread(() -> {
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException ignored) {
                }
                gate.countDown();
            }).start();
        }

        /** Holds the setup at the step when it is the one held; true then. */
        private static boolean step(String name) {
            // Steps other than the held one, or no hold at all, run without stopping.
            if (!name.equals(heldAt)) return false;
            heldAt = null;
            reached.countDown();
            try {
                // Blocks the setup's thread until letGoAfter counts go down; an interrupt there
                // becomes a RuntimeException.
                go.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return true;
        }

        @Implementation
        protected static android.hardware.Camera open(int cameraId) {
            // The hold comes before the real open, so a pause can land while the camera is not yet
            // opened.
            boolean held = step("open");
            opening.set(true);
            android.hardware.Camera camera;
            try {
                // The opening flag is set around the real open and reset in finally even on a
                // throw, so its own parameter read skips the hold.
                camera = ShadowCamera.open(cameraId);
            } finally {
                opening.set(false);
            }
            opened.add(camera);
            // passed opens only after the camera exists and is recorded, so the test sees its
            // state after the held step.
            if (held) passed.countDown();
            return camera;
        }

        @Implementation
        protected android.hardware.Camera.Parameters getParameters() {
            if (opening.get()) return super.getParameters();
            boolean held = step("getParameters");
            // Checked after the hold, so a release done during the hold is caught on this read.
            if (isReleased()) usedAfterRelease = true;
            if (held) passed.countDown();
            return super.getParameters();
        }

        @Implementation
        protected void setParameters(android.hardware.Camera.Parameters parameters) {
            if (isReleased()) usedAfterRelease = true;
            super.setParameters(parameters);
        }

        @Implementation
        protected void startPreview() {
            if (isReleased()) usedAfterRelease = true;
            super.startPreview();
        }

        @Implementation
        protected void unlock() {
            if (isReleased()) usedAfterRelease = true;
            super.unlock();
        }
    }

    @Test
    @Config(shadows = HeldCamera.class)
    public void theCameraIsReleasedByAPauseThatComesWhileItIsBeingSetUp() throws Exception {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers one back-facing camera as id 0 so the setup has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        // A high-quality camcorder profile for camera 0 with fixed test values, so the recorder
        // setup finds a profile.
        ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(30, android.media.CamcorderProfile.QUALITY_HIGH, 1, 2, 3145728, 30,
                        640, 480, 1, 12200, 8000, 1));
        ActivityController<VideoRecordActivity> screen = Robolectric.buildActivity(VideoRecordActivity.class).setup();
        opened.add(screen);
        VideoRecorderView recorder = screen.get().findViewById(R.id.mRecordView);
        // The TextureView is the recorder's first child; calling its listener directly stands in
        // for the preview surface arriving.
        android.view.TextureView.SurfaceTextureListener surface = ((android.view.TextureView) recorder.getChildAt(0)).getSurfaceTextureListener();

        // the preview's surface comes, and the screen is left while the camera is still being opened
        HeldCamera.hold("open");
        // The setup must run off this thread: step blocks it until go, and go is only released
        // after awaitHeld below returns.
        surface.onSurfaceTextureAvailable(null, 1080, 1920);
        HeldCamera.awaitHeld();
        HeldCamera.letGoAfter(300);
        // The pause arrives while open is blocked; letGoAfter frees it 300 ms later.
        screen.pause();
        HeldCamera.awaitPassed();
        ImTest.settle(300); // the rest of the setup
        // The camera opened after the pause must still end up released.
        assertTrue("a camera opened for a setup the pause came during is held on", shadowOf(HeldCamera.opened.get(0)).isReleased());

        // back on the screen the camera is opened again, and it is left while the setup reads the camera
        HeldCamera.hold("getParameters");
        // Resuming sets up again; the hold now falls on the setup's first parameter read outside
        // open.
        screen.resume();
        HeldCamera.awaitHeld();
        HeldCamera.letGoAfter(300);
        screen.pause();
        HeldCamera.awaitPassed();
        ImTest.settle(300);
        // Once the pause has released the second camera, the setup must not use it.
        assertFalse("the setup went on with the camera the pause released", HeldCamera.usedAfterRelease);
        assertTrue(shadowOf(HeldCamera.opened.get(1)).isReleased());
    }

    /** GetPositionActivity as the chat's "位置" entry opens it, with a GPS fix at the library. */
    private GetPositionActivity positionPicker(MyMessageDetailsActivity chat, Intent[] started) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location and the GPS provider are turned on so the picker asks for fixes.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ImTest.pickMenu(chat, "位置");
        // The start intent goes into the caller's array, so the caller can hand the picker's
        // result back to the chat against it.
        started[0] = nextStarted(chat);
        assertEquals(GetPositionActivity.class.getName(), started[0].getComponent().getClassName());
        GetPositionActivity picker = open(GetPositionActivity.class, started[0]);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.1900);
        fix.setLongitude(112.9400);
        fix.setTime(System.currentTimeMillis());
        // Elapsed realtime and accuracy are set so the fix reads as recent and precise.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.setAccuracy(5);
        // Delivers the fix to the picker's registered listeners.
        shadowOf(lm).simulateLocation(fix);
        RecyclerView places = picker.findViewById(R.id.mRecyclerView);
        // Waits until the places near the fix are listed.
        await(() -> places.getAdapter().getItemCount() > 0);
        return picker;
    }

    @Test
    public void aPlaceNearTheFixIsSentAsAPositionAndShownOnTheReceiversMap() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1002", "李四");
        Intent[] started = new Intent[1];
        GetPositionActivity picker = positionPicker(chat, started);
        RecyclerView places = picker.findViewById(R.id.mRecyclerView);
        assertEquals(3, places.getAdapter().getItemCount()); // the station, 6 km away, is not near
        // The title bar's history_button confirms the choice: the picker sets its result and
        // finishes.
        tapTitleMenu(picker, R.id.history_button);
        assertTrue(picker.isFinishing());
        // Forwards the picker's result code and intent to the chat, as the system would on its
        // return.
        shadowOf(chat).receiveResult(started[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JsonObject content = sentAndStored(sessionOf(chat), "position");
        assertEquals("示例省示例市大学城区学府路1号", content.get("address").getAsString());
        // The fix latitude 28.1900 is stored as "28.19", the longitude likewise as "112.94".
        assertEquals("28.19", content.get("latitude").getAsString());
        assertEquals("112.94", content.get("longitude").getAsString());
        assertEquals("GD", content.get("maptype").getAsString());

        RecyclerView.ViewHolder cell = receivedByLisi();
        assertTrue(cell instanceof PositionIMViewHolder);
        assertEquals("示例省示例市大学城区学府路1号", ((TextView) cell.itemView.findViewById(R.id.message_text_left)).getText().toString());
        cell.itemView.performClick();
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowPositionActivity.class.getName(), show.getComponent().getClassName());
        ShowPositionActivity map = open(ShowPositionActivity.class, show);
        assertEquals("示例省示例市大学城区学府路1号", ((androidx.appcompat.widget.Toolbar) map.findViewById(R.id.location_toolbar)).getTitle().toString());
        // The map is centred on the sent coordinates, within 1e-4 degrees.
        com.amap.api.maps2d.model.LatLng target = ((com.amap.api.maps2d.MapView) map.findViewById(R.id.mMapView)).getMap().getCameraPosition().target;
        assertEquals(28.19, target.latitude, 1e-4);
        assertEquals(112.94, target.longitude, 1e-4);
    }

    @Test
    public void theTappedPlaceIsTheOneSent() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1003", "王五");
        GetPositionActivity picker = positionPicker(chat, new Intent[1]);
        RecyclerView places = picker.findViewById(R.id.mRecyclerView);
        layOut(places);
        // Child 1 is the second listed place, checked by title before it is tapped.
        assertEquals("第一教学楼", ((TextView) places.getChildAt(1).findViewById(R.id.mTitleTextView)).getText().toString());
        places.getChildAt(1).performClick();
        tapTitleMenu(picker, R.id.history_button);
        // The result now carries the tapped place's address and its own latitude, 28.1912, not the
        // fix's.
        assertEquals("示例省示例市大学城区学府路5号", shadowOf(picker).getResultIntent().getStringExtra("address"));
        assertEquals("28.1912", shadowOf(picker).getResultIntent().getStringExtra("latitude"));
    }

    @Test
    public void withoutAFixThereIsNoPlaceToSend() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1003", "王五");
        ImTest.pickMenu(chat, "位置");
        GetPositionActivity picker = open(GetPositionActivity.class, nextStarted(chat));
        // No location is simulated here, so after the settle the picker has no fix and no places.
        ImTest.settle(500);
        tapTitleMenu(picker, R.id.history_button);
        // Confirming without a fix shows a toast and leaves the picker open.
        assertEquals("未获取到位置信息！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
    }

    @Test
    public void aKeywordSearchOnTheNearbyScreenPicksThePlaceReturnedToTheChat() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1003", "王五");
        GetPositionActivity picker = positionPicker(chat, new Intent[1]);
        tapTitleMenu(picker, R.id.search_button);
        // The search button opens the nearby screen, passing the fix's latitude as a string.
        Intent nearbyIntent = nextStarted(picker);
        assertEquals(IMNearbyAddActivity.class.getName(), nearbyIntent.getComponent().getClassName());
        assertEquals("28.19", nearbyIntent.getStringExtra("latitude"));
        IMNearbyAddActivity nearby = open(IMNearbyAddActivity.class, nearbyIntent);
        RecyclerView list = nearby.findViewById(R.id.mRecyclerView);
        // Three places are listed before any keyword.
        await(() -> list.getAdapter().getItemCount() == 3);

        android.widget.EditText search = nearby.findViewById(R.id.mSearchEditView);
        search.setText("食堂");
        // The search key on the keyboard runs the keyword query, which leaves one match.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        // Tapping the match sets the nearby screen's result and finishes it.
        list.getChildAt(0).performClick();
        assertTrue(nearby.isFinishing());

        // Handing that result to the picker makes it finish too, passing the chosen place on as
        // its own result.
        shadowOf(picker).receiveResult(nearbyIntent, shadowOf(nearby).getResultCode(), shadowOf(nearby).getResultIntent());
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("示例省示例市大学城区学府路9号", picked.getStringExtra("address"));
        assertEquals("28.1885", picked.getStringExtra("latitude"));
    }

    @Test
    public void openingAChatMarksItsNewestReceivedMessageRead() throws Exception {
        signIn("lisi", "Teach@1002", "u1002");
        String lisi = DE.getGlobalVar("C2_ACCESS_TOKEN");
        // Creates a one-to-one session with u1003 over REST as u1002 and posts two texts into it,
        // so u1003 has unread messages.
        String sessionId = backend.call(lisi, "POST", "/im/v1/sessions", "{\"type\":\"p2p\",\"members\":[\"u1003\"]}").getAsJsonObject().get("id").getAsString();
        for (String text : new String[]{"第一条", "第二条"}) {
            backend.call(lisi, "POST", "/im/v1/sessions/" + sessionId + "/messages", "{\"type\":\"text\",\"content\":{\"text\":\"" + text + "\"}}");
        }
        signIn("wangwu", "Teach@1003", "u1003");
        String wangwu = DE.getGlobalVar("C2_ACCESS_TOKEN");
        // Opening the chat as u1003 is all the test does; the wait below checks the unread count
        // the server reports.
        chatWith("u1002", "李四");
        // the stand-in takes a read mark only for a message of the session, and counts as unread what came after it
        await(() -> unread(wangwu, sessionId) == 0);
    }

    /**
     * Returns the unread count of the session in the caller's session list, or -1 when it is
     * missing or the call fails, so the wait keeps polling.
     */
    private static long unread(String token, String sessionId) {
        try {
            for (com.google.gson.JsonElement e : backend.call(token, "GET", "/im/v1/mysessions", null).getAsJsonArray()) {
                if (sessionId.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject().get("unread").getAsLong();
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    @Test
    public void aDownloadedFileOpensInAViewer() throws Exception {
        MyMessageDetailsActivity chat = chatWith("u1003", "王五");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "通知.txt");
        Files.writeString(file.toPath(), "周五停课");
        ImTest.pickMenu(chat, "文件");
        // Answers the file chooser with its result_file_path extra pointing at the text file.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result_file_path", file.getPath()));
        sentAndStored(sessionOf(chat), "file");
        // The local copy is removed, so opening the file needs a download.
        file.delete();

        RecyclerView list = chat.findViewById(R.id.mRecyclerView);
        // The sender's own chat shows the sent file as its only message.
        await(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        FileDownloadActivity download = open(FileDownloadActivity.class, open);
        android.widget.Button button = download.findViewById(R.id.mFileDownloadButton);
        button.performClick();
        // The download button's text turns to "打开" once the download has finished.
        await(() -> "打开".contentEquals(button.getText()));
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's positive button asks for a viewer for the downloaded file.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog hands the tap on through the main looper
        Intent viewer = shadowOf(download).getNextStartedActivity();
        assertNotNull("a viewer is asked for", viewer);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("text/plain", viewer.getType());
        // Reading through the URI handed to the viewer must give back the original text, so the
        // download wrote the sent bytes.
        try (InputStream in = download.getContentResolver().openInputStream(viewer.getData())) {
            assertEquals("周五停课", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
