/*
 * Drives the app's sign-in and account screens end to end under Robolectric, against one backend
 * process shared by the whole class. Each test builds an activity, types into its fields and taps
 * views through click, which spaces taps out in real time. It then polls the main looper until a
 * toast, a dialog, a finishing activity or a started intent shows up. The backend's smsCode
 * returns the code it sent, so a test can type back either the right code or one that is surely
 * wrong. Before each test the app is signed out and the agreement flag is set.
 */
package com.velvavo.eamp.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cc.mobile.teach.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.velvavo.eamp.BackendProcess;
import com.velvavo.eamp.Launch;
import com.velvavo.eamp.ui.activity.personal.PersonTest;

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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Sign-in by SMS, WeChat and QQ, binding a phone or an account, registering, resetting a password and appealing. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Class name of the screen that every successful sign-in starts; the tests compare it as a
     * string with the started intent's component.
     */
    private static final String MAIN = "com.velvavo.eamp.ui.activity.main.MainActivity";
    /**
     * One backend for the class (the app reads its address once per sandbox). Tests that change an
     * account leave it as the others expect: zhangsan's phone may change (no other test reads it),
     * only the reset test signs lisi in by password, wangwu is bound a phone only in its own test.
     */
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The property is set only after the process is up, because its url is known only then; QQ
        // graph requests read "teach.qqGraph" and so reach this backend too.
        backend = BackendProcess.start();
        System.setProperty("teach.qqGraph", backend.url);
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after every test has finished, since all tests share the one process.
        backend.close();
    }

    @Before
    public void signedOutWithAgreementSigned() {
        // Writes "1" under "privatexpyi" in the same-named preferences file; commit writes
        // synchronously, so the flag is already stored when the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("privatexpyi", Context.MODE_PRIVATE)
                .edit().putString("privatexpyi", "1").commit();
        // Clearing the user id and access token undoes a sign-in left by an earlier test, so every
        // test starts signed out.
        DE.setUserId("");
        DE.setGlobalVar("C2_ACCESS_TOKEN", "");
    }

    private static LoginActivity openLogin(Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist and take
        // clicks before the test touches them.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static Intent loginIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    /**
     * Sets the text directly, with no key events; the cast fails if the id names a view that is
     * not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks the view a second after the last click (the app's click listeners drop faster taps;
     * OnClickAvoidForceListener reads the wall clock, which idling the looper does not move).
     */
    private static void click(Activity a, int id) throws InterruptedException {
        // idleFor runs the looper tasks due within 1.1 s of Robolectric time, and the sleep lets
        // real time pass for the listener's wall-clock check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100));
        Thread.sleep(550);
        // performClick returns false when the view has no click listener, so a wrong id or an
        // unwired view fails here.
        assertTrue(a.findViewById(id).performClick());
    }

    /** Runs the main looper until the toast has been shown (or the time is up). */
    private static boolean toast(String text, long millis) throws InterruptedException {
        // Each round advances the looper by 100 ms of Robolectric time and sleeps 10 ms so
        // background request threads can post their answers. The deadline is wall time: 10_000
        // allows about 10 s of real waiting.
        long end = System.currentTimeMillis() + millis;
        while (!ShadowToast.showedToast(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a toast that appears in the last round still counts;
        // showedToast matches any toast shown since the last reset, not just the latest one.
        return ShadowToast.showedToast(text);
    }

    /**
     * Same polling loop as toast, for any condition; the final call decides the result.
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
     * Same polling loop, ending when the activity has called finish.
     */
    private static boolean finishing(Activity a, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return a.isFinishing();
    }

    @Test
    public void smsCodeSignInRefusesAWrongCodeThenSignsInWithTheSentOne() throws Exception {
        LoginActivity login = openLogin(loginIntent());
        // This tap comes before the phone number is typed, so the following taps act on the
        // verify-code form.
        click(login, R.id.verifyLogin);
        // "138000" has six digits, so the app refuses it locally and sends nothing; that is why a
        // 1 s wait is enough.
        type(login, R.id.mLoginInputPhone, "138000");
        click(login, R.id.verifyText);
        assertTrue(toast("请先输入正确手机号", 1_000));

        type(login, R.id.mLoginInputPhone, "13800000002");
        click(login, R.id.verifyText);
        assertTrue(toast("验证码发送成功", 10_000));
        // Asks the backend for the code it sent to this number; null would mean no code went out.
        String code = backend.smsCode("13800000002");
        assertNotNull(code);

        // Picks a code that surely differs from the real one: if the sent code is "000000" it
        // types "111111", otherwise "000000".
        type(login, R.id.mPasswordInput, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.mLoginButton);
        assertTrue(toast("Error：验证码错误或已过期", 10_000));
        // After the refused code no screen may start; this checks the started queue as it is at
        // this moment.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.mPasswordInput, code);
        click(login, R.id.mLoginButton);
        // Waits up to 15 s for the next started activity, because sign-in needs a backend round
        // trip.
        Intent next = Launch.nextStarted(login, 15_000);
        assertEquals(MAIN, next.getComponent().getClassName());
        assertEquals("u1002", DE.getUserId());
        // An SMS sign-in leaves the stored WeChat union id empty, since the @Before step left no
        // id from an earlier test.
        assertEquals("", DE.getGlobalVar("wechat_unionid"));
    }

    /** WXEntryActivity, not started for a result, hands the WeChat user to LoginActivity as extras. */
    private static Intent fromWeChat(String openId, String unionId) {
        Intent intent = loginIntent();
        // The JSON is built by string concatenation, so the ids must contain no quotes; the avatar
        // url is empty.
        intent.putExtra("unionId", "{\"openid\":\"" + openId + "\",\"unionid\":\"" + unionId + "\",\"headimgurl\":\"\"}");
        intent.putExtra("type", "wechat");
        return intent;
    }

    @Test
    public void boundWeChatAccountSignsInAndIsRemembered() throws Exception {
        // The backend has u1001 bound to this union id, so LoginActivity goes straight to MAIN
        // with no bind screen.
        LoginActivity login = openLogin(fromWeChat("wx-open-u1001", "wx-union-u1001"));
        Intent next = Launch.nextStarted(login, 15_000);
        assertEquals(MAIN, next.getComponent().getClassName());
        assertEquals("u1001", DE.getUserId());
        assertEquals("wx-union-u1001", DE.getGlobalVar("wechat_unionid"));
    }

    /** WeChat answers the sign-in with a code, sent to WXEntryActivity the way the WeChat app sends it (the SDK's message channel). */
    @Test
    public void weChatsCodeIsExchangedAtTheServerForTheUserWhoSignsIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Builds the answer the WeChat SDK expects: code "wx-code-u1001" is what the backend
        // exchanges for u1001, and state "login" goes with it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-u1001";
        resp.state = "login";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        // The SDK's message channel checks this token key, so without it the message would not be
        // delivered as the WeChat app's.
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, answer));
        // The send started the app's entry activity; Launch.open builds it from that intent, and
        // it then starts LoginActivity with the user's extras.
        Activity entry = Launch.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent login = Launch.nextStarted(entry, 10_000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Opening the intent that the entry activity produced runs the same path as fromWeChat,
        // ending on MAIN as u1001.
        assertEquals(MAIN, Launch.nextStarted(openLogin(login), 15_000).getComponent().getClassName());
        assertEquals("u1001", DE.getUserId());
    }

    @Test
    public void unboundWeChatAccountIsBoundToTheAccountSignedInOnTheBindScreen() throws Exception {
        // The backend knows no account for "wx-union-new", so sign-in must detour to the bind
        // screen.
        LoginActivity login = openLogin(fromWeChat("wx-open-new", "wx-union-new"));
        Intent bind = Launch.nextStarted(login, 10_000);
        assertEquals(BindPhoneNumActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen learns the sign-in kind from the "pwd" extra and the union id from
        // "openId".
        assertEquals("wechat", bind.getStringExtra("pwd"));
        assertEquals("wx-union-new", bind.getStringExtra("openId"));

        BindPhoneNumActivity screen = (BindPhoneNumActivity) Launch.open(bind);
        type(screen, R.id.et_InputPhone, "13800000002");
        click(screen, R.id.btn_login);
        // The first tap, made before any code was requested, is refused locally because the code
        // field is empty.
        assertTrue(toast("请输入验证码", 1_000));
        click(screen, R.id.tv_verify_text);
        assertTrue(toast("验证码发送成功", 10_000));
        type(screen, R.id.et_message_word, backend.smsCode("13800000002"));
        click(screen, R.id.btn_login);
        // Waits for either the success or the failure toast, so a failure ends the wait early
        // instead of running out the 20 s; only success passes the check below.
        long end = System.currentTimeMillis() + 20_000;
        while (!ShadowToast.showedToast("账号绑定成功") && !ShadowToast.showedToast("账号绑定失败")
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(ShadowToast.showedToast("账号绑定成功"));
        // Binding signs lisi (u1002) in as well, so MAIN follows within a second of the toast.
        assertEquals(MAIN, Launch.nextStarted(screen, 1_000).getComponent().getClassName());
        assertEquals("u1002", DE.getUserId());

        // The next WeChat sign-in with this id now goes straight to the main screen as lisi.
        DE.setUserId("");
        // The backend now maps this union id to u1002, which leaves the binding in place; no other
        // test uses "wx-union-new".
        LoginActivity again = openLogin(fromWeChat("wx-open-new", "wx-union-new"));
        assertEquals(MAIN, Launch.nextStarted(again, 15_000).getComponent().getClassName());
        assertEquals("u1002", DE.getUserId());
    }

    @Test
    public void weChatAndQqSignInNeedTheirApps() throws Exception {
        LoginActivity login = openLogin(loginIntent());
        // No WeChat or QQ package has been added to the package manager at this point, so both
        // taps are refused with an install prompt and start nothing.
        click(login, R.id.wechat_login);
        assertTrue(toast("您还未安装微信客户端", 1_000));
        click(login, R.id.qq_login);
        assertTrue(toast("您还未安装QQ客户端", 1_000));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Signs in with QQ on a device with the QQ app: the QQ stand-in opens QQ's login screen, whose
     * answer (the QQ session, as the QQ app hands it back) is delivered as that screen's result.
     */
    private static LoginActivity signInWithQq(String accessToken, String openId) throws Exception {
        // Adding the QQ package makes the SDK treat QQ as installed, so the tap opens QQ's login
        // screen instead of the install toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.tencent.mobileqq");
        LoginActivity login = openLogin(loginIntent());
        click(login, R.id.qq_login);
        // The SDK opens QQ's login screen for a result; the intent must target the QQ package.
        Intent qq = shadowOf(login).getNextStartedActivityForResult().intent;
        // startActivityForResult is also recorded in the plain started queue; popping that copy
        // keeps later nextStarted calls from seeing QQ's screen.
        shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // Delivers the session as QQ's result; LoginActivity reads the JSON under
        // Tencent.EXTRA_RESPONSE and sends the token and openid to the backend.
        shadowOf(login).receiveResult(qq, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
                "{\"access_token\":\"" + accessToken + "\",\"expires_in\":\"7776000\",\"openid\":\"" + openId + "\"}"));
        return login;
    }

    @Test
    public void boundQqAccountSignsInWithTheSessionQqAnswers() throws Exception {
        // The backend maps this token and openid to u1002.
        LoginActivity login = signInWithQq("qq-token-u1002", "qq-open-u1002");
        assertEquals(MAIN, Launch.nextStarted(login, 15_000).getComponent().getClassName());
        assertEquals("u1002", DE.getUserId());
        // The QQ union id is stored under the same "wechat_unionid" key that WeChat sign-in uses.
        assertEquals("qq-union-u1002", DE.getGlobalVar("wechat_unionid"));
    }

    @Test
    public void unboundQqAccountGoesToTheBindScreenWithItsQqIds() throws Exception {
        // No account is bound to these QQ ids, so LoginActivity must start the bind screen.
        LoginActivity login = signInWithQq("qq-token-new", "qq-open-new");
        Intent bind = Launch.nextStarted(login, 10_000);
        assertEquals(BindPhoneNumActivity.class.getName(), bind.getComponent().getClassName());
        // For QQ the bind screen gets "qq" as its kind, the union id as "openId" and the QQ openid
        // as "openId_true".
        assertEquals("qq", bind.getStringExtra("pwd"));
        assertEquals("qq-union-new", bind.getStringExtra("openId"));
        assertEquals("qq-open-new", bind.getStringExtra("openId_true"));
    }

    @Test
    public void bindAccountRefusesAnAccountAlreadyBoundToThatKind() throws Exception {
        // Opens the account-bind screen directly with the extras a WeChat sign-in would pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class);
        intent.putExtra("openId", "wx-union-other");
        intent.putExtra("pwd", "wechat");
        intent.putExtra("openId_true", "wx-open-other");
        intent.putExtra("avatar", "");
        BindAccountActivity bind = (BindAccountActivity) Launch.open(intent);
        click(bind, R.id.btn_done);
        // An empty account name is refused locally, before any request is made.
        assertTrue(toast("请输入绑定账号", 1_000));
        type(bind, R.id.et_username, "zhangsan");
        type(bind, R.id.et_Input_password, "Teach@1001");
        click(bind, R.id.btn_done);
        // The backend already binds a WeChat id to zhangsan, so the request is refused and no
        // screen starts.
        assertTrue(toast("此账号已绑定微信，请选择其他账号", 20_000));
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    private static boolean asksForPhone() {
        // getLatestDialog may be null, and the instanceof test also covers that case; a dialog
        // that has been dismissed is not counted.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) return false;
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message != null && message.getText().toString().contains("绑定手机");
    }

    @Test
    public void accountWithoutPhoneBindsOneBeforeTheMainScreen() throws Exception {
        // Clears the recorded dialogs so an alert left by an earlier test cannot be taken for the
        // phone prompt.
        ShadowDialog.reset();
        LoginActivity login = openLogin(loginIntent());
        type(login, R.id.mLoginInputPhone, "wangwu");
        type(login, R.id.mPasswordInput, "Teach@1003");
        // wangwu has no phone on the backend, so password sign-in stops at a prompt to bind one
        // instead of reaching MAIN.
        click(login, R.id.mLoginButton);
        long end = System.currentTimeMillis() + 15_000;
        while (!asksForPhone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(asksForPhone());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts BindPhoneActivity for a result; idle runs the posted work so
        // the start is recorded.
        assertTrue(ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent bindIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        // Drops the plain-queue copy of the same start, as in signInWithQq.
        shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());

        BindPhoneActivity bind = (BindPhoneActivity) Launch.open(bindIntent);
        type(bind, R.id.et_InputPhone, "13800000002");
        click(bind, R.id.tv_verify_texts);
        // 13800000002 is lisi's, so the backend refuses to send a code to it.
        assertTrue(toast("该手机号已被其他账号绑定", 10_000));

        type(bind, R.id.et_InputPhone, "13900000003");
        click(bind, R.id.tv_verify_texts);
        assertTrue(toast("验证码发送成功", 10_000));
        type(bind, R.id.et_message_word, backend.smsCode("13900000003"));
        click(bind, R.id.btn_login);
        // Binding finishes the screen; the success toast is already shown by then, so a 1 s wait
        // is enough.
        assertTrue(finishing(bind, 10_000));
        assertTrue(toast("手机号绑定成功", 1_000));
        assertEquals("13900000003", DE.getGlobalVar("phone_no"));

        // Hands the bind screen's result back to LoginActivity as its activity result, which is
        // what makes LoginActivity go on to MAIN.
        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        Intent main = Launch.nextStarted(login, 5_000);
        assertEquals(MAIN, main.getComponent().getClassName());
    }

    @Test
    public void revisePhoneRefusesATakenNumberThenBindsTheNewOne() throws Exception {
        LoginActivity login = openLogin(loginIntent());
        // The sign-in must succeed first: RevisePhoneActivity is built without extras and works on
        // the signed-in account.
        type(login, R.id.mLoginInputPhone, "zhangsan");
        type(login, R.id.mPasswordInput, "Teach@1001");
        click(login, R.id.mLoginButton);
        assertEquals(MAIN, Launch.nextStarted(login, 15_000).getComponent().getClassName());

        RevisePhoneActivity revise = Robolectric.buildActivity(RevisePhoneActivity.class).setup().get();
        click(revise, R.id.submit_btn);
        // An empty number is refused locally.
        assertTrue(toast("请输入手机号码", 1_000));
        type(revise, R.id.edit_new_phone, "13800000002");
        click(revise, R.id.yzm_btn);
        // The number belongs to lisi, so no code is sent.
        assertTrue(toast("该手机号已被其他账号绑定", 10_000));
        type(revise, R.id.edit_new_phone, "13900000011");
        click(revise, R.id.yzm_btn);
        assertTrue(toast("短信码发送成功!", 10_000));
        String code = backend.smsCode("13900000011");
        assertNotNull(code);

        // Same wrong-code choice as in the SMS sign-in test.
        type(revise, R.id.yzm_edit, code.equals("000000") ? "111111" : "000000");
        click(revise, R.id.submit_btn);
        assertTrue(toast("验证码错误或已过期", 10_000));
        type(revise, R.id.yzm_edit, code);
        click(revise, R.id.submit_btn);
        assertTrue(finishing(revise, 10_000));
        assertTrue(toast("绑定成功", 1_000));
        // The screen hands the new number back in its result under "phone".
        assertEquals("13900000011", shadowOf(revise).getResultIntent().getStringExtra("phone"));
    }

    /** Resets lisi's password on the reset screen with the code sent to her phone. */
    private static void resetLisi(ResetPassWordActivity reset, String password) throws Exception {
        // Clearing the toasts makes sure that the success toasts awaited below come from this
        // reset.
        ShadowToast.reset();
        type(reset, R.id.et_InputPhone, "13800000002");
        click(reset, R.id.tv_verify_text);
        assertTrue(toast("验证码发送成功", 10_000));
        type(reset, R.id.et_message_word, backend.smsCode("13800000002"));
        type(reset, R.id.et_Input_password, password);
        type(reset, R.id.et_Input_password_again, password);
        click(reset, R.id.btn_done);
        // This changes lisi's password on the shared backend; per the field comment, only this
        // test then signs lisi in by password.
        assertTrue(toast("密码修改成功,请重新登录", 10_000));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneSignsIn() throws Exception {
        LoginActivity login = openLogin(loginIntent());
        click(login, R.id.mForgetPassword);
        // The link uses a plain startActivity, so the intent is read from the started queue and
        // not the for-result one.
        Intent resetIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPassWordActivity.class.getName(), resetIntent.getComponent().getClassName());
        ResetPassWordActivity reset = (ResetPassWordActivity) Launch.open(resetIntent);
        type(reset, R.id.et_message_word, "123456");
        type(reset, R.id.et_Input_password, "Lisi2027");
        type(reset, R.id.et_Input_password_again, "Lisi2028");
        click(reset, R.id.btn_done);
        // Different passwords are reported at once, even though no phone number has been entered.
        assertTrue(toast("两次输入的密码不一致", 1_000));

        resetLisi(reset, "Lisi2027");
        // A successful reset finishes the screen, leaving LoginActivity below it for the sign-in
        // with the new password.
        assertTrue(reset.isFinishing());
        type(login, R.id.mLoginInputPhone, "lisi");
        type(login, R.id.mPasswordInput, "Lisi2027");
        click(login, R.id.mLoginButton);
        assertEquals(MAIN, Launch.nextStarted(login, 15_000).getComponent().getClassName());
        assertEquals("u1002", DE.getUserId());
    }

    @Test
    public void resetWithAWrongCodeChangesNothing() throws Exception {
        // "123456" was never sent, so the backend refuses it and the screen stays open with a
        // generic failure toast.
        ResetPassWordActivity reset = Robolectric.buildActivity(ResetPassWordActivity.class).setup().get();
        type(reset, R.id.et_InputPhone, "13800000002");
        type(reset, R.id.et_message_word, "123456");
        type(reset, R.id.et_Input_password, "Lisi2027");
        type(reset, R.id.et_Input_password_again, "Lisi2027");
        click(reset, R.id.btn_done);
        assertTrue(toast("密码修改失败,请稍后再试", 10_000));
        assertTrue(!reset.isFinishing());
    }

    @Test
    public void appealSendsACodeAndAsksForEveryFieldAndBothPhotos() throws Exception {
        ResetPassWordActivity reset = Robolectric.buildActivity(ResetPassWordActivity.class).setup().get();
        // The appeal screen is reached from a link on the reset screen.
        click(reset, R.id.tv_password_appeal);
        Intent appealIntent = shadowOf(reset).getNextStartedActivity();
        assertEquals(PasswordAppealActivity.class.getName(), appealIntent.getComponent().getClassName());
        PasswordAppealActivity appeal = (PasswordAppealActivity) Launch.open(appealIntent);

        type(appeal, R.id.et_InputPhone1, "13800000003");
        click(appeal, R.id.tv_verify_text);
        // The backend knows no account with 13800000003, so no code is sent.
        assertTrue(toast("该手机号未注册", 10_000));
        type(appeal, R.id.et_InputPhone1, "13800000002");
        click(appeal, R.id.tv_verify_text);
        assertTrue(toast("短信验证码发送成功", 10_000));
        assertNotNull(backend.smsCode("13800000002"));

        // Each submit reports the first missing input, in order: SMS code, then name, then the
        // photo once the text fields are filled.
        click(appeal, R.id.btn_sub1);
        assertTrue(toast("请输入短信验证码", 1_000));
        type(appeal, R.id.et_message_word1, "123456");
        click(appeal, R.id.btn_sub1);
        assertTrue(toast("请输入申请人姓名", 1_000));
        type(appeal, R.id.et_appeal_name, "李四");
        type(appeal, R.id.et_student_num, "S2002");
        type(appeal, R.id.et_id_num, "430100200001010022");
        click(appeal, R.id.btn_sub1);
        assertTrue(toast("请上传自拍身份证/护照", 1_000));
    }

    /** The device's crop screen, the one ImageChoose asks for after the gallery. */
    private static void cropScreenInstalled() throws Exception {
        ComponentName crop = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(crop, filter);
    }

    /**
     * Taps the photo, picks "from the gallery", returns a picture from the gallery, then the crop
     * screen's square (written where the app asked); waits until the compressed photo is uploaded.
     */
    private static String choosePhoto(PasswordAppealActivity appeal, int imageId, String name) throws Exception {
        // Keeps the current upload url so the wait below needs a new one and is not met by the
        // earlier photo's url.
        String before = appeal.getMModel().getMUploadSuccess().getValue();
        click(appeal, imageId);
        PersonTest.choose(1); // 从相册中选取
        // The gallery is opened for a result; the plain-queue copy is dropped on the next line.
        Intent pick = shadowOf(appeal).getNextStartedActivityForResult().intent;
        shadowOf(appeal).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a picture's uri as the gallery's answer; the app then asks for a crop.
        shadowOf(appeal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PersonTest.picture(name)));

        Intent crop = shadowOf(appeal).getNextStartedActivityForResult().intent;
        shadowOf(appeal).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The app names the file the crop should write in EXTRA_OUTPUT; the test writes the
        // cropped picture there itself.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = appeal.getContentResolver().openOutputStream(out)) {
            Files.copy(new File(PersonTest.picture("crop-" + name).getPath()).toPath(), o);
        }
        // An empty result intent is enough, because the app reads the picture from the output uri
        // it chose.
        shadowOf(appeal).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The wait succeeds only on a new url under the backend's upload path, so a stale or
        // foreign url does not count.
        String prefix = backend.url + "/app/v1/uploads/files/";
        assertTrue(await(() -> {
            String url = appeal.getMModel().getMUploadSuccess().getValue();
            return url != null && !url.equals(before) && url.startsWith(prefix);
        }, 20_000));
        return appeal.getMModel().getMUploadSuccess().getValue();
    }

    @Test
    public void appealWithBothIdPhotosIsSubmittedSignedOut() throws Exception {
        PersonTest.freshFileProvider();
        cropScreenInstalled();
        PasswordAppealActivity appeal = Robolectric.buildActivity(PasswordAppealActivity.class).setup().get();
        type(appeal, R.id.et_InputPhone1, "13800000002");
        click(appeal, R.id.tv_verify_text);
        assertTrue(toast("短信验证码发送成功", 10_000));
        type(appeal, R.id.et_message_word1, backend.smsCode("13800000002"));
        type(appeal, R.id.et_appeal_name, "李四");
        type(appeal, R.id.et_student_num, "S2002");
        type(appeal, R.id.et_id_num, "430100200001010022");

        String id = choosePhoto(appeal, R.id.img_id, "id.jpg");
        String card = choosePhoto(appeal, R.id.img_id2, "card.jpg");
        // Two distinct urls show both photos were uploaded separately.
        assertTrue(!id.equals(card));
        click(appeal, R.id.btn_sub1);
        // Success is an alert whose message says the appeal went through; its positive button
        // finishes the screen.
        BooleanSupplier done = () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (!(d instanceof AlertDialog) || !d.isShowing()) return false;
            android.widget.TextView m = d.findViewById(android.R.id.message);
            return m != null && m.getText().toString().contains("密码申诉已成功");
        };
        assertTrue(await(done, 10_000));
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Runs the click's posted work before checking that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(appeal.isFinishing());
    }

    /** RegisterActivity as nothing in the app starts it (no "reSetPwd": registering). */
    private static RegisterActivity openRegister() {
        // Built with no intent and so no extras, which puts the screen in register mode.
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void registerSendsACodeToANewNumberAndCreatesItsAccountOnce() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.register_phonenum, "13900000021");
        click(register, R.id.btnverify);
        assertTrue(toast("短信验证码发送成功", 10_000));
        type(register, R.id.etCaptcha, backend.smsCode("13900000021"));
        type(register, R.id.etCaptchaSecond, "Reg2027");
        type(register, R.id.etCaptchaSecond_again, "Reg2027");
        click(register, R.id.btnregister);
        // Right after the tap the latest dialog is the progress dialog, which stays up until the
        // backend answers.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // A new account is confirmed: the progress closes and the screen returns the number.
        assertTrue(toast("注册成功！", 10_000));
        assertTrue(!progress.isShowing());
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("13900000021", shadowOf(register).getResultIntent().getStringExtra("phone"));

        // The number is now an account's: registering it again is refused.
        RegisterActivity again = openRegister();
        type(again, R.id.register_phonenum, "13900000021");
        type(again, R.id.etCaptcha, "123456");
        type(again, R.id.etCaptchaSecond, "Reg2027");
        type(again, R.id.etCaptchaSecond_again, "Reg2027");
        click(again, R.id.btnregister);
        assertTrue(toast("该手机号已注册", 10_000));
    }

    @Test
    public void registerChecksThePasswordTwiceAndRefusesAWrongCode() throws Exception {
        RegisterActivity register = openRegister();
        click(register, R.id.btnregister);
        // An empty number is checked first, before anything else on the form.
        assertTrue(toast("手机号码不能为空", 1_000));
        type(register, R.id.register_phonenum, "13900000022");
        type(register, R.id.etCaptchaSecond, "abc");
        type(register, R.id.etCaptchaSecond_again, "abc");
        click(register, R.id.btnregister);
        // "abc" breaks the 6 to 12 letters-and-digits rule, so the app refuses it without a
        // request.
        assertTrue(toast("请输入6~12位字母和数字", 1_000));
        type(register, R.id.etCaptchaSecond, "Reg2027");
        type(register, R.id.etCaptchaSecond_again, "Reg2028");
        click(register, R.id.btnregister);
        assertTrue(toast("两次输入密码不一致", 1_000));
        type(register, R.id.etCaptchaSecond_again, "Reg2027");
        type(register, R.id.etCaptcha, "123456");
        click(register, R.id.btnregister);
        // Local checks now pass, so the unsent code "123456" reaches the backend and is refused
        // there.
        assertTrue(toast("验证码错误或已过期", 10_000));
    }
}
