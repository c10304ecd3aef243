/*
 * Follows LauncherActivity to the screen it opens next for a new user, for a signed-in user with
 * and without a stored AppUser row, and without storage permission, setting tokens and user id
 * through DE before the launcher starts.
 */
package com.velvavo.eamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.velvavo.eamp.data.AppDb;
import com.velvavo.eamp.data.app.AppUser;

import core.eamp.cc.base.engine.DE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void newUserGoesFromLauncherToIdentityChoice() throws Exception {
        // With nothing stored, the launcher's first screen is identity choice.
        Intent next = Launch.fromLauncher();
        assertNotNull("the launcher moved on", next);
        assertEquals(IdentityChooseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserWhoseUserIsStoredGoesToMainScreen() throws Exception {
        DE.setGlobalVar("C2_ACCESS_TOKEN", "access");
        DE.setGlobalVar("SSO_TOKEN", "sso");
        DE.setUserId("u1");
        // The user row is written on a thread of its own and joined, so it is in the store before
        // the launcher reads it.
        Thread store = new Thread(() ->
                AppDb.get(RuntimeEnvironment.getApplication()).appUserDao().insertOrUpdate(new AppUser("u1")));
        store.start();
        store.join();
        Intent next = Launch.fromLauncher();
        assertEquals("com.velvavo.eamp.ui.activity.main.MainActivity", next.getComponent().getClassName());
    }

    @Test
    public void signedInUserMissingFromTheStoreChoosesIdentityAgain() throws Exception {
        DE.setGlobalVar("C2_ACCESS_TOKEN", "access");
        DE.setGlobalVar("SSO_TOKEN", "sso");
        // Tokens are set but no row for u2 is stored, which sends the launcher back to identity
        // choice.
        DE.setUserId("u2");
        Intent next = Launch.fromLauncher();
        assertEquals(IdentityChooseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherDoesNotMoveOnWithoutStoragePermission() throws Exception {
        // Built directly instead of through Launch.fromLauncher, so storage permissions are never
        // granted; the loop below keeps reading started activities until none comes within 3
        // seconds.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // AndPermission may open its own screen to ask; the app's next screen must not follow.
        for (Intent next; (next = Launch.nextStarted(launcher, 3_000)) != null; ) {
            assertNotEquals(IdentityChooseActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
