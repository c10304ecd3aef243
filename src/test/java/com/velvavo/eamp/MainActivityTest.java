/*
 * Opens the main screen the way a returning user reaches it and checks which page each bottom tab
 * shows. openMain prepares a signed-in user in both the app user store and the login-user store,
 * lets the launcher move on, and opens the screen it names. shown lists the visible fragments in
 * the tab container after pending main-looper work runs.
 */
package com.velvavo.eamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.data.AppDb;
import com.velvavo.eamp.data.app.AppUser;

import core.eamp.cc.base.engine.DE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendProcess backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    /** Signs a user in, starts the launcher and opens the main screen it moves on to. */
    private FragmentActivity openMain() throws Exception {
        DE.setGlobalVar("C2_ACCESS_TOKEN", "access");
        DE.setGlobalVar("SSO_TOKEN", "sso");
        DE.setUserId("u1");
        // Both stores are written on a thread of its own and joined, so the launcher finds the
        // user when it starts.
        Thread store = new Thread(() -> {
            AppDb.get(RuntimeEnvironment.getApplication()).appUserDao().insertOrUpdate(new AppUser("u1"));
            java.util.Map<String, Object> user = new java.util.HashMap<>();
            user.put("id", "u1");
            user.put("name", "张三");
            com.meltano.eamp.db.contact.dbhelper.LoginUserHelper.initLoginInfo2DB(user);
        });
        store.start();
        store.join();
        Intent intent = Launch.fromLauncher();
        assertEquals("com.velvavo.eamp.ui.activity.main.MainActivity", intent.getComponent().getClassName());
        FragmentActivity main = (FragmentActivity) Launch.open(intent);
        // Runs work the new screen posted to the main looper before the tests look at its
        // fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The names of the fragments that are added to the tab container and not hidden. */
    private static List<String> shown(FragmentActivity main) {
        // Idling first applies the fragment transactions a tab click queued.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in main_content that are added and not hidden count, so pages kept in
            // the manager but hidden are left out.
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.main_content) {
                names.add(f.getClass().getSimpleName());
            }
        }
        return names;
    }

    @Test
    public void signedInUserSeesHomeAndEachTabShowsItsPage() throws Exception {
        FragmentActivity main = openMain();
        assertEquals(List.of("HomeFragment"), shown(main));

        // Each tab click must leave exactly one visible page, named by its fragment class.
        main.findViewById(R.id.layout_tab_msg).performClick();
        assertEquals(List.of("MySessionsFragment"), shown(main));
        main.findViewById(R.id.layout_tab_txl).performClick();
        assertEquals(List.of("CustomWebViewFragment"), shown(main));
        main.findViewById(R.id.layout_tab_app).performClick();
        assertEquals(List.of("NewWorkFragment"), shown(main));
        main.findViewById(R.id.layout_tab_me).performClick();
        assertEquals(List.of("PersonFragment"), shown(main));
        main.findViewById(R.id.layout_tab_main).performClick();
        assertEquals(List.of("HomeFragment"), shown(main));
        // After every tab was visited, at least five fragments are still held by the manager, so
        // pages left behind stay in it while hidden.
        assertTrue(main.getSupportFragmentManager().getFragments().size() >= 5);
    }
}
