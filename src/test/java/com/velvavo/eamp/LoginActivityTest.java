/*
 * Signs in against a backend server process started before each test and destroyed after it. The
 * login screen is reached through the identity choice screen's other-login button. One test types
 * a valid account and expects tokens, a user id and the main screen; the other leaves the password
 * empty and expects a prompt, no next screen and no token.
 */
package com.velvavo.eamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.activity.login.LoginActivity;

import core.eamp.cc.base.engine.DE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendProcess backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendProcess.start();
        // Agreement is stored as already given, so the identity choice screen opens no agreement
        // screen over itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("privatexpyi", Context.MODE_PRIVATE)
                .edit().putString("privatexpyi", "1").commit();
    }

    @After
    public void stopBackend() {
        // Destroys the server process so the next test starts its own on a fresh port.
        backend.close();
    }

    private static LoginActivity openLogin() throws Exception {
        IdentityChooseActivity choose = Robolectric.buildActivity(IdentityChooseActivity.class).setup().get();
        assertTrue(choose.findViewById(R.id.btn_other_login_way).performClick());
        // The click has already started LoginActivity, so the intent is read without running the
        // looper.
        Intent intent = shadowOf(choose).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertNull("no extras: plain account login", intent.getExtras());
        return (LoginActivity) Launch.open(intent);
    }

    private static void type(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.mLoginInputPhone)).setText(account);
        ((EditText) login.findViewById(R.id.mPasswordInput)).setText(password);
        assertTrue(login.findViewById(R.id.mLoginButton).performClick());
    }

    @Test
    public void accountAndPasswordSignInStoresTokensAndOpensMainScreen() throws Exception {
        LoginActivity login = openLogin();
        type(login, "zhangsan", "Teach@1001");
        Intent next = Launch.nextStarted(login, 15_000);
        assertEquals("com.velvavo.eamp.ui.activity.main.MainActivity", next.getComponent().getClassName());
        // The intent's type is set to login, and DE must now hold both tokens and this account's
        // user id.
        assertEquals("login", next.getType());
        assertFalse(DE.getGlobalVar("C2_ACCESS_TOKEN").isEmpty());
        assertFalse(DE.getGlobalVar("SSO_TOKEN").isEmpty());
        assertEquals("u1001", DE.getUserId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyPasswordAsksForItAndSendsNothing() throws Exception {
        LoginActivity login = openLogin();
        type(login, "zhangsan", "");
        // Idling the main looper lets the toast posted by the click be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(Launch.nextStarted(login, 3_000));
        assertTrue(DE.getGlobalVar("C2_ACCESS_TOKEN") == null || DE.getGlobalVar("C2_ACCESS_TOKEN").isEmpty());
    }
}
