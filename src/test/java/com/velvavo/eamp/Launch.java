package com.velvavo.eamp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the program from its launcher the way the device would, and follows the screens it opens. */
public final class Launch {
    private Launch() {
    }

    /** Starts LauncherActivity with storage permission granted and returns the intent it moves on with. */
    public static Intent fromLauncher() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return nextStarted(launcher, 20_000);
    }

    /** Runs the main looper (and lets background work run) until the activity starts another one. */
    public static Intent nextStarted(Activity activity, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return next;
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper (and lets background work run) until the condition holds; fails after 30 s. The condition
     * is not asked again after it held: background work (a reload's delete, then insert) may change it in between.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", held);
    }
}
