/*
 * Drives the "me" tab and the screens it opens end to end under Robolectric, against one backend
 * process that the whole class shares. Before each test, startedSignedOut clears the user id and
 * access token held by DE and checks that the launcher shows the identity-choice screen. A test
 * then signs an account in through the real login screen and opens screens with
 * Robolectric.buildActivity or from intents captured on the shadow activity. Asynchronous server
 * replies arrive only while await pumps the paused main looper. The tests that change a password
 * each use their own account, so the other tests can still sign in with the passwords they know. A
 * nested provider registered as AndroidKeyStore gives the password-encryption and fingerprint
 * tests AES key generation and a key store kept in a static map.
 */
package com.velvavo.eamp.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.ui.activity.login.LoginActivity;
import com.velvavo.eamp.ui.activity.setting.FeedBackActivity;
import com.velvavo.eamp.ui.activity.setting.adapter.FeedBackGridImageAdapter;
import com.velvavo.eamp.ui.activity.setting.FeedBackListActivity;
import com.velvavo.eamp.ui.activity.setting.FeedBackListDetailActivity;
import com.velvavo.eamp.ui.activity.setting.FeedBackResultActivity;
import com.velvavo.eamp.ui.fragment.PersonFragment;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The "me" tab and the screens it opens: profile, avatar, password, phone, suggestion, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    /**
     * Compared as a string with the component class name of captured intents.
     */
    private static final String MAIN = "com.velvavo.eamp.ui.activity.main.MainActivity";
    /**
     * One backend for the class (the app reads its address once per sandbox). zhangsan keeps his
     * password; lisi's is changed only by the modify-password test, wangwu's only by the
     * account-security test.
     */
    private static BackendProcess backend;

    /**
     * Runs once before any test, so whatever one test changes on the server (passwords, bindings,
     * feedback) is still there for the tests after it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    /**
     * Runs once after every test in the class has finished.
     */
    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    /** Each test starts signed out at the launcher, which sets the program up, as on the device. */
    @Before
    public void startedSignedOut() throws Exception {
        // commit writes synchronously, unlike apply, so the value is stored before
        // Launch.fromLauncher runs a few lines later.
        RuntimeEnvironment.getApplication().getSharedPreferences("privatexpyi", Context.MODE_PRIVATE)
                .edit().putString("privatexpyi", "1").commit();
        // Together with the empty access token, this leaves DE holding no signed-in user; the
        // logout test later expects exactly these two empty values.
        DE.setUserId("");
        DE.setGlobalVar("C2_ACCESS_TOKEN", "");
        // The launcher routing to the identity-choice screen confirms that the reset above took
        // effect before the test body starts.
        assertEquals("com.velvavo.eamp.IdentityChooseActivity", Launch.fromLauncher().getComponent().getClassName());
        // Runs after the launcher check, so each test then gets FileProvider folders built for its
        // own device.
        freshFileProvider();
    }

    /** FileProvider keeps the folders of the first test's device; each test's device has its own. */
    public static void freshFileProvider() throws Exception {
        // sCache is FileProvider's private static map of path strategies. Clearing it makes the
        // next lookup rebuild the folders from this test's files directory. If the field were
        // renamed, getDeclaredField would throw NoSuchFieldException and every test would fail in
        // setup.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Signs zhangsan in on the login screen; returns the main-screen intent the login asks for. */
    private static Intent signIn() throws Exception {
        // Signs in the u1001 account; its password is never changed by any test in the class.
        LoginActivity login = signIn("zhangsan", "Teach@1001", "u1001");
        // Waits up to 15 s for the login screen to start another activity and returns that intent.
        Intent main = Launch.nextStarted(login, 15_000);
        // The started intent must target the main screen.
        assertEquals(MAIN, main.getComponent().getClassName());
        return main;
    }

    /** Signs a user in on the login screen and waits until the app holds the user's details. */
    private static LoginActivity signIn(String account, String password, String userId) throws Exception {
        // setup() runs create, start and resume, so the views exist before text is typed into
        // them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mLoginInputPhone, account);
        type(login, R.id.mPasswordInput, password);
        click(login, R.id.mLoginButton);
        // Login completes asynchronously. Polling the user id held by DE confirms that the server
        // answered and the app stored the user; otherwise the assertion fails after 15 s.
        assertTrue(await(() -> userId.equals(DE.getUserId()), 15_000));
        return login;
    }

    /** Signs in, opens the main screen and its "me" tab. */
    private static PersonFragment openMe() throws Exception {
        // The cast is needed for getSupportFragmentManager, which the fragment lookup below uses.
        FragmentActivity main = (FragmentActivity) Launch.open(signIn());
        click(main, R.id.layout_tab_me);
        // Runs the posted tab-switch work, so the fragment transaction is committed before the
        // fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first PersonFragment the activity's fragment manager holds.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) return (PersonFragment) f;
        }
        throw new AssertionError("no me tab");
    }

    /**
     * Sets the text directly, with no key events, so input filters or watchers see only the final
     * value; the cast fails if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view a second after the last click (the app's click listeners drop faster taps). */
    private static void click(Activity a, int id) {
        // Advances the paused main looper's clock by 1.1 s before each tap. For example, two
        // click() calls in a row land 1.1 s apart on that clock, just past the one-second window
        // in which the app drops repeat taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100));
        // performClick returns true only when a click listener is attached, so this also fails on
        // a view that has no listener.
        assertTrue(a.findViewById(id).performClick());
    }

    /**
     * The deadline is measured in wall-clock time. Each round moves the looper clock on by 100 ms,
     * running due messages and delayed posts, then sleeps 10 ms so background network threads can
     * make progress. The method never throws on timeout; it returns the last check and leaves the
     * assertion to the caller.
     */
    private static boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /**
     * Checks every toast shown during the current test for the exact text, waiting up to 10 s for
     * it to appear.
     */
    private static boolean toast(String text) throws InterruptedException {
        return await(() -> ShadowToast.showedToast(text), 10_000);
    }

    /** Lays the list out and clicks the row at the position. */
    private static void clickRow(RecyclerView list, int position) {
        // Runs pending posts first, so the adapter has its latest data before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling and the fixed 1080×20000 exact measure make the list lay out rows down to the
        // requested position. Without a layout pass, findViewHolderForAdapterPosition returns
        // null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // The message names the missing position, for example "row 8".
        assertNotNull("row " + position, row);
        assertTrue(row.itemView.performClick());
    }

    /** Picks the row of the choice dialog DialogUtils shows. */
    public static void choose(int position) {
        // Must run after the click that opened the choice dialog, because it takes whichever
        // dialog was shown last; positions count from 0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickRow(dialog.findViewById(R.id.recycler_view), position);
    }

    /** The shown AlertDialog whose message contains the text (waits for it). */
    private static AlertDialog alert(String message, long millis) throws InterruptedException {
        // Passes only for an AlertDialog that is still showing and whose message view contains the
        // text; a dismissed dialog or a different latest dialog keeps the wait going.
        BooleanSupplier shown = () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (!(d instanceof AlertDialog) || !d.isShowing()) return false;
            TextView m = d.findViewById(android.R.id.message);
            return m != null && m.getText().toString().contains(message);
        };
        // The message doubles as the failure text when the dialog never appears.
        assertTrue(message, await(shown, millis));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A small JPEG file, as the gallery returns it. */
    public static Uri picture(String name) throws Exception {
        // Written into the app's files directory; calling this again with the same name overwrites
        // the file.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // An 8×8 bitmap compressed at JPEG quality 90 gives a real image that the app can decode
        // and upload.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one start and
     * returns null once none are left.
     */
    private static String started(Activity a) {
        // Reads the class name from the intent's component.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void meTabShowsTheProfileItsRowsOpenTheirScreensAndLogoutReturnsToLogin() throws Exception {
        // Signs in and switches to the "me" tab.
        PersonFragment me = openMe();
        Activity main = me.requireActivity();
        TextView unit = main.findViewById(R.id.personUnit);
        // The unit text arrives from the server after the tab opens, hence the wait; the name is
        // already set by then and is checked directly.
        assertTrue(await(() -> unit.getText().toString().contains("计算机学院"), 10_000));
        assertEquals("张三", ((TextView) main.findViewById(R.id.personName)).getText().toString());

        RecyclerView top = main.findViewById(R.id.mainTopList);
        // One entry per top row, in order. A null entry means that row's start is taken off the
        // queue but not checked, so each later row is compared only with its own intent.
        String[] topScreens = {PersonalDataActivity.class.getName(), ModifyPassWordActivity.class.getName(),
                ModifyPhoneNumActivity.class.getName(), null, null,
                "com.velvavo.eamp.ui.activity.main.home.ToDoNoticeActivity"};
        for (int i = 0; i < topScreens.length; i++) {
            clickRow(top, i);
            String next = started(main);
            if (topScreens[i] != null) assertEquals(topScreens[i], next);
        }
        RecyclerView bottom = main.findViewById(R.id.mainBottomList);
        // Only bottom rows 1, 2, 3, 6 and 7 are checked; row 1 shows a toast instead of starting a
        // screen.
        clickRow(bottom, 1);
        assertTrue(toast("当前已经是最新版本！"));
        clickRow(bottom, 2);
        // Compared by name, since that screen class lives outside the app's own package and is not
        // imported.
        assertEquals("eamp.cc.com.eamp.ui.activity.setting.MessageSettingActivity", started(main));
        clickRow(bottom, 3);
        assertEquals(AccountSecurityActivity.class.getName(), started(main));
        clickRow(bottom, 6);
        assertEquals(SuggestionActivity.class.getName(), started(main));
        clickRow(bottom, 7);
        assertEquals(AboutActivity.class.getName(), started(main));

        // The exit button asks for confirmation first, and the positive button performs the
        // logout.
        click(main, R.id.btnExit);
        assertTrue(alert("您即将退出当前账户", 1_000).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Runs the posted logout work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must be started with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Logout must clear both the user id and the access token.
        assertEquals("", DE.getUserId());
        assertEquals("", DE.getGlobalVar("C2_ACCESS_TOKEN"));
    }

    /** The unbind row finds the user's WeChat binding and unbinds it on the server. */
    @Test
    public void unbindRowUnbindsTheUsersWeChat() throws Exception {
        PersonFragment me = openMe();
        Activity main = me.requireActivity();
        // Row 8 of the bottom list; its confirmation dialog waits for the server lookup, hence the
        // 10 s wait.
        clickRow(main.findViewById(R.id.mainBottomList), 8); // 解除微信绑定
        assertTrue(alert("您即将解除微信绑定!", 10_000).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertTrue(toast("解除成功"));
        // Asks the backend, with the app's own token, for u1001's bindings; after the unbind the
        // server must return an empty array.
        assertEquals(0, backend.call(DE.getGlobalVar("C2_ACCESS_TOKEN"), "GET", "/sso/v1/userbind/u1001", null).getAsJsonArray().size());
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploadedAndBecomesTheHeadImage() throws Exception {
        PersonFragment me = openMe();
        Activity main = me.requireActivity();
        // Tapping the head image opens the choice dialog, and row 1 picks from the gallery.
        click(main, R.id.imgHead);
        choose(1); // 从相册中选取
        // The pick intent is kept so that receiveResult can match it to the request code used at
        // launch.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The same start is also queued among plain started intents; taking it off keeps that
        // queue empty for any later check.
        shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Recorded before the result arrives, so the wait below can tell that the stored head
        // image changed.
        String before = LoginUserHelper.getLoginUser("u1001").getHeadImg();
        // Delivers RESULT_OK, with the picture's Uri as data, to the activity that asked for the
        // pick.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("head.jpg")));
        // Passes only when the stored head image is a new value under the backend's upload path,
        // showing that the file was uploaded and the returned address saved.
        assertTrue(await(() -> {
            String head = LoginUserHelper.getLoginUser("u1001").getHeadImg();
            return head != null && !head.equals(before) && head.startsWith(backend.url + "/app/v1/uploads/files/");
        }, 20_000));
    }

    @Test
    public void userDetailShowsTheProfileAndChangesTheHead() throws Exception {
        signIn();
        // Opened directly after sign-in; the name and work number are already shown when setup
        // returns.
        Activity detail = Robolectric.buildActivity(com.velvavo.eamp.ui.activity.setting.LoginUserDetailInfoActivity.class).setup().get();
        assertEquals("张三", ((TextView) detail.findViewById(R.id.mNameTextView)).getText().toString());
        assertEquals("T1001", ((TextView) detail.findViewById(R.id.mWorkNumTextView)).getText().toString());
        // Same gallery flow as the avatar test, started from the detail screen's head row.
        click(detail, R.id.mChangeHeadLayout);
        choose(1); // 从相册中选取
        // Kept for receiveResult; the plain queue entry is dropped on the next line.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).getNextStartedActivity();
        String before = LoginUserHelper.getLoginUser("u1001").getHeadImg();
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("detail.jpg")));
        assertTrue(await(() -> {
            String head = LoginUserHelper.getLoginUser("u1001").getHeadImg();
            return head != null && !head.equals(before) && head.startsWith(backend.url + "/app/v1/uploads/files/");
        }, 20_000));
    }

    @Test
    public void personalDataShowsTheSignedInUser() throws Exception {
        signIn();
        // The profile comes from the server, so the name is awaited first; the other fields are
        // checked after it appears.
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        TextView name = data.findViewById(R.id.tv_name);
        assertTrue(await(() -> "张三".contentEquals(name.getText()), 10_000));
        assertEquals("zhangsan@university.example", ((TextView) data.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("男", ((TextView) data.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("T1001", ((TextView) data.findViewById(R.id.tv_workNo)).getText().toString());
    }

    @Test
    public void modifyPasswordChecksTheFieldsRefusesAWrongOldOneAndSignsOutAfterTheChange() throws Exception {
        // u1002's password is changed only here, so no other test depends on it.
        signIn("lisi", "Teach@1002", "u1002");
        ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        // Each tap hits the next check in turn: empty old password, new-password format, repeat
        // mismatch, wrong old password on the server, then success.
        click(modify, R.id.btn_done1);
        assertTrue(toast("请输入旧密码"));
        type(modify, R.id.et_Input_password_old, "Teach@1002");
        // Three letters fail the format check before any server call.
        type(modify, R.id.et_Input_password, "abc");
        click(modify, R.id.btn_done1);
        assertTrue(toast("请输入密码:6-12位数字和字母的组合"));
        type(modify, R.id.et_Input_password, "Zhang2027");
        // New and repeat differ, so the local mismatch check stops the change.
        type(modify, R.id.et_Input_password_again1, "Zhang2028");
        click(modify, R.id.btn_done1);
        assertTrue(toast("两次输入的密码不一致"));

        // New and repeat now match, so only the server can reject the wrong old password.
        type(modify, R.id.et_Input_password_old, "wrong-old");
        type(modify, R.id.et_Input_password_again1, "Zhang2027");
        click(modify, R.id.btn_done1);
        assertTrue(toast("原密码错误,请重新修改"));

        type(modify, R.id.et_Input_password_old, "Teach@1002");
        click(modify, R.id.btn_done1);
        assertTrue(toast("修改成功"));
        // After the change the app signs out and starts the login screen within 5 s.
        Intent login = Launch.nextStarted(modify, 5_000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", DE.getUserId());
        // Signing in with the new password proves the server stored it.
        signIn("lisi", "Zhang2027", "u1002");
    }

    @Test
    public void accountSecurityChangesThePasswordAfterCheckingTheOldOne() throws Exception {
        // u1003's password is changed only by this test.
        signIn("wangwu", "Teach@1003", "u1003");
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        click(security, R.id.passwordView);
        // The password row starts the verify-and-modify screen.
        Intent verifyIntent = shadowOf(security).getNextStartedActivity();
        assertEquals("com.velvavo.eamp.ui.activity.login.PasswordVerifyAndModifyActivity", verifyIntent.getComponent().getClassName());
        Activity verify = Launch.open(verifyIntent);
        EditText password = verify.findViewById(R.id.passwordEdit);
        // The repeat field stays hidden until the server accepts the old password.
        View repeat = verify.findViewById(R.id.passwordRepeatEdit);

        password.setText("wrong-old");
        click(verify, R.id.btnSubmit);
        // assertFalse after 3 s: a wrong old password must never reveal the repeat field.
        assertFalse(await(() -> repeat.getVisibility() == View.VISIBLE, 3_000));

        password.setText("Teach@1003");
        click(verify, R.id.btnSubmit);
        // The correct old password reveals the repeat field, and the next submit sends the new
        // one.
        assertTrue(await(() -> repeat.getVisibility() == View.VISIBLE, 10_000));
        password.setText("Wang2027");
        ((EditText) repeat).setText("Wang2027");
        click(verify, R.id.btnSubmit);
        // The screen finishes once the change succeeds.
        assertTrue(await(verify::isFinishing, 10_000));
        // The user id still holds u1003, so without this reset the wait inside signIn would pass
        // at once, before the new login had finished.
        DE.setUserId("");
        signIn("wangwu", "Wang2027", "u1003");
    }

    /**
     * The device's key store ("AndroidKeyStore" is the platform's provider, which Robolectric does
     * not have): keeps the AES keys generated under an alias.
     */
    public static final class DeviceKeyStore extends java.security.Provider {
        /**
         * Static and JVM-wide, so keys outlive the test that made them for as long as the provider
         * stays registered; the concurrent map copes with calls from background threads.
         */
        static final java.util.Map<String, java.security.Key> KEYS = new java.util.concurrent.ConcurrentHashMap<>();

        public DeviceKeyStore() {
            // The name must be AndroidKeyStore, since that is the provider name the lookups ask
            // for.
            super("AndroidKeyStore", "1.0", "device key store of the test device");
            // The JCA creates these classes by reflection from the registered names, which is why
            // they are public with no-argument constructors.
            put("KeyStore.AndroidKeyStore", Keys.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends javax.crypto.KeyGeneratorSpi {
            /**
             * Set only by the spec form of init.
             */
            private String alias;

            /**
             * Leaves the alias unset; generating afterwards fails, because ConcurrentHashMap
             * refuses a null key.
             */
            @Override protected void engineInit(java.security.SecureRandom random) { }
            @Override protected void engineInit(java.security.spec.AlgorithmParameterSpec spec, java.security.SecureRandom random) {
                // Only a KeyGenParameterSpec is accepted; any other spec type throws
                // ClassCastException.
                alias = ((android.security.keystore.KeyGenParameterSpec) spec).getKeystoreAlias();
            }
            @Override protected void engineInit(int keysize, java.security.SecureRandom random) { }
            @Override protected javax.crypto.SecretKey engineGenerateKey() {
                // 16 random bytes give a 128-bit AES key. Each call makes a new key and replaces
                // any key already stored under the alias.
                byte[] bytes = new byte[16];
                new java.security.SecureRandom().nextBytes(bytes);
                javax.crypto.SecretKey key = new javax.crypto.spec.SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Keys extends java.security.KeyStoreSpi {
            /**
             * The password is ignored, and an unknown alias yields null.
             */
            @Override public java.security.Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            /**
             * Entries are secret keys only, so no certificates exist.
             */
            @Override public java.security.cert.Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public java.security.cert.Certificate engineGetCertificate(String alias) { return null; }
            @Override public java.util.Date engineGetCreationDate(String alias) { return null; }
            /**
             * Key entries share the same map as the generator, so a stored key is readable through
             * either path.
             */
            @Override public void engineSetKeyEntry(String alias, java.security.Key key, char[] password, java.security.cert.Certificate[] chain) { KEYS.put(alias, key); }
            /**
             * Byte-encoded keys are ignored.
             */
            @Override public void engineSetKeyEntry(String alias, byte[] key, java.security.cert.Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, java.security.cert.Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public java.util.Enumeration<String> engineAliases() { return java.util.Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(java.security.cert.Certificate cert) { return null; }
            /**
             * Load and store do nothing, so KeyStore.load(null) only marks the store ready; all
             * contents live in KEYS.
             */
            @Override public void engineStore(java.io.OutputStream stream, char[] password) { }
            @Override public void engineLoad(java.io.InputStream stream, char[] password) { }
        }
    }

    @Test
    public void storedPasswordIsKeptEncryptedAndReadBack() {
        // Providers are registered JVM-wide, so the name check keeps the provider from being added
        // twice across tests.
        if (java.security.Security.getProvider("AndroidKeyStore") == null) java.security.Security.addProvider(new DeviceKeyStore());
        DE.setUserPassword("Teach@1003");
        String stored = DE.getGlobalVar("userPassword");
        // The raw stored value must not contain the plain password, yet reading back through DE
        // must return it.
        assertFalse(stored, stored.contains("Teach@1003"));
        assertEquals("Teach@1003", DE.getUserPassword());
    }

    /**
     * Shadow.extract gives the Robolectric shadow, which feeds enrolment and authentication
     * results.
     */
    private static org.robolectric.shadows.ShadowFingerprintManager fingerShadow(android.hardware.fingerprint.FingerprintManager m) {
        return org.robolectric.shadow.api.Shadow.extract(m);
    }

    /** A device with a fingerprint sensor, one enrolled finger and a secure lock screen. */
    private static android.hardware.fingerprint.FingerprintManager fingerprintDevice() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The device needs all four conditions: the feature flag, detected hardware, one enrolled
        // finger and a secure lock screen.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        android.hardware.fingerprint.FingerprintManager fingers = app.getSystemService(android.hardware.fingerprint.FingerprintManager.class);
        fingerShadow(fingers).setIsHardwareDetected(true);
        fingerShadow(fingers).setDefaultFingerprints(1);
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(true);
        // The fingerprint flow also needs a key store under that name.
        if (java.security.Security.getProvider("AndroidKeyStore") == null) java.security.Security.addProvider(new DeviceKeyStore());
        return fingers;
    }

    @Test
    public void fingerprintSwitchMakesTheStartAskForTheFingerWhichOpensTheMainScreen() throws Exception {
        android.hardware.fingerprint.FingerprintManager fingers = fingerprintDevice();
        signIn();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // The switch group is visible on a fingerprint device, and the switch starts off; one
        // click turns it on.
        androidx.appcompat.widget.SwitchCompat finger = security.findViewById(R.id.fingerSwitch);
        assertEquals(View.VISIBLE, security.findViewById(R.id.fingerGroup).getVisibility());
        assertFalse(finger.isChecked());
        finger.performClick();

        // With the switch on, the launcher now routes a signed-in user to the fingerprint access
        // screen.
        Intent start = Launch.fromLauncher();
        assertEquals("com.velvavo.eamp.ui.activity.main.AccessActivity", start.getComponent().getClassName());
        Activity access = Launch.open(start);
        // Tapping the finger view shows the scan dialog group; one failure shows the retry text,
        // and a success then starts the main screen.
        click(access, R.id.mFingerView);
        assertEquals(View.VISIBLE, access.findViewById(R.id.mDialogGroup).getVisibility());
        fingerShadow(fingers).authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("指纹验证失败，请再试一次", ((TextView) access.findViewById(R.id.mAccessFingerTextView)).getText().toString());
        fingerShadow(fingers).authenticationSucceeds();
        // The main screen must start within 2 s, and the access screen must be finishing.
        Intent main = Launch.nextStarted(access, 2_000);
        assertEquals(MAIN, main.getComponent().getClassName());
        assertTrue(access.isFinishing());
    }

    @Test
    public void threeFailedFingersLeaveOnlyThePasswordLogin() throws Exception {
        android.hardware.fingerprint.FingerprintManager fingers = fingerprintDevice();
        signIn();
        Activity access = Robolectric.buildActivity(com.velvavo.eamp.ui.activity.main.AccessActivity.class).setup().get();
        click(access, R.id.mFingerView);
        // Three failures in a row end the scan, show the password-login text, and clear the user
        // id that signIn had set.
        for (int i = 0; i < 3; i++) fingerShadow(fingers).authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("多次验证不通过，请使用密码登录", ((TextView) access.findViewById(R.id.mAccessFingerTextView)).getText().toString());
        assertEquals("", DE.getUserId());
        // With no scan listening, the shadow throws IllegalStateException; the catch lets the test
        // go on to show that nothing starts.
        try {
            fingerShadow(fingers).authenticationSucceeds();
        } catch (IllegalStateException scanStopped) {
            // no scan is listening any more: a matching finger reaches nobody
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A matching finger after the lockout starts no screen.
        assertEquals(null, started(access));
        // The submit button then opens the login screen.
        click(access, R.id.mSubmitButton);
        assertEquals(LoginActivity.class.getName(), started(access));
    }

    @Test
    public void modifyPhoneSendsACodeToTheNewNumberAndBindsIt() throws Exception {
        signIn();
        ModifyPhoneNumActivity modify = Robolectric.buildActivity(ModifyPhoneNumActivity.class).setup().get();
        // The current number shown is the one the server holds for u1001.
        assertEquals("您当前的手机号码：13800000001", ((TextView) modify.findViewById(R.id.tv_phone)).getText().toString());
        click(modify, R.id.btn_modify);
        // The modify button reveals the new-number section.
        assertEquals(View.VISIBLE, modify.findViewById(R.id.cl_2).getVisibility());
        // A seven-digit number fails the local format check before any server call.
        type(modify, R.id.et_Phone, "1390000");
        click(modify, R.id.tv_verify_text);
        assertTrue(toast("请输入正确的手机号码"));
        // A number already bound to another account is refused by the server.
        type(modify, R.id.et_Phone, "13800000002");
        click(modify, R.id.tv_verify_text);
        assertTrue(toast("该手机号已被其他账号绑定"));

        type(modify, R.id.et_Phone, "13900000001");
        click(modify, R.id.tv_verify_text);
        assertTrue(toast("验证码发送成功"));
        // The code is read from the backend for the number it was sent to.
        type(modify, R.id.et_message_words, backend.smsCode("13900000001"));
        click(modify, R.id.btn_login);
        AlertDialog done = alert("修改成功", 10_000);
        // The new number is stored in DE before the dialog is dismissed.
        assertEquals("13900000001", DE.getGlobalVar("phone_no"));
        assertTrue(done.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(modify.isFinishing());
    }

    @Test
    public void suggestionNeedsContentAndIsSent() throws Exception {
        signIn();
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // Submitting with no content shows a toast and sends nothing.
        click(suggestion, R.id.btn_sub);
        assertTrue(toast("请输入反馈内容"));
        // A type is chosen before the content is typed.
        suggestion.findViewById(R.id.rb_function).performClick();
        type(suggestion, R.id.tv_FeedbackContent, "希望增加夜间模式");
        click(suggestion, R.id.btn_sub);
        AlertDialog sent = alert("意见反馈成功", 10_000);
        assertTrue(sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(suggestion.isFinishing());

        // It is now in the user's feedback list.
        FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.mFeedRecyclerView);
        // At least two rows, not an exact count, because other tests in the class also submit
        // feedback to the same backend.
        assertTrue(await(() -> rows.getAdapter().getItemCount() >= 2, 10_000));
    }

    @Test
    public void feedbackWithAPictureIsSubmittedListedAndOpened() throws Exception {
        signIn();
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The submit button stays disabled until every required choice is made.
        View submit = feedBack.findViewById(R.id.fabFeedBack);
        type(feedBack, R.id.textFeedbackContent, "报修页面无法上传图片");
        type(feedBack, R.id.mNameEditText, "报修问题");
        click(feedBack, R.id.mChooseYardLayout);
        // After choosing the type, submit is still disabled; choosing the system on the next steps
        // enables it.
        choose(3); // 系统错误
        assertFalse(submit.isEnabled());
        click(feedBack, R.id.feedSystem);
        choose(0); // 后勤管理系统
        assertTrue(submit.isEnabled());

        // Opens the picture choice for grid cell 0 directly.
        feedBack.showChooseImageLayout(0);
        choose(1); // 从相册获取
        // Kept for receiveResult; the plain queue entry is dropped on the next line.
        Intent pick = shadowOf(feedBack).getNextStartedActivityForResult().intent;
        shadowOf(feedBack).getNextStartedActivity();
        shadowOf(feedBack).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("feedback.jpg")));

        // Submitting uploads the picture and, within 20 s, starts the result screen with a true
        // "type" extra, then finishes.
        assertTrue(submit.performClick());
        Intent result = Launch.nextStarted(feedBack, 20_000);
        assertEquals(FeedBackResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("type", false));
        assertTrue(feedBack.isFinishing());

        // The new feedback appears in the user's list.
        FeedBackListActivity list = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.mFeedRecyclerView);
        assertTrue(await(() -> rows.getAdapter().getItemCount() >= 2, 10_000));
        // The last row is opened, because the comment says the oldest entry has a reply.
        clickRow(rows, rows.getAdapter().getItemCount() - 1); // the oldest, which has a reply
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedBackListDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The reply text arrives from the server, hence the wait; the status is checked after it.
        Activity detail = Launch.open(detailIntent);
        TextView reply = detail.findViewById(R.id.feedBackContent);
        assertTrue(await(() -> "已优化课表接口，请更新后再试。".contentEquals(reply.getText()), 10_000));
        assertEquals("已回复", ((TextView) detail.findViewById(R.id.feedStatus)).getText().toString());
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        signIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label shows the app's version name.
        assertEquals("V2.1.9", ((TextView) about.findViewById(R.id.about_version_text)).getText().toString());
    }

    @Test
    public void feedbackPictureChosenAgainForTheFirstCellReplacesIt() throws Exception {
        signIn();
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Picking twice for cell 0 must replace the first picture rather than add a second one.
        for (String name : new String[]{"first.jpg", "second.jpg"}) {
            feedBack.showChooseImageLayout(0);
            choose(1); // 从相册获取
            Intent pick = shadowOf(feedBack).getNextStartedActivityForResult().intent;
            shadowOf(feedBack).getNextStartedActivity();
            shadowOf(feedBack).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(name)));
        }
        FeedBackGridImageAdapter grid = (FeedBackGridImageAdapter) ((RecyclerView) feedBack.findViewById(R.id.pictrueRecyclerView)).getAdapter();
        // One picture plus the add cell makes two items.
        assertEquals(2, grid.getItemCount()); // one picture and the add cell
        // The remaining picture is the later one.
        assertTrue(grid.getItem(0).endsWith("second.jpg"));
    }
}
