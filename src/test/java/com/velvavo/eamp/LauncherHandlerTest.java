/*
 * Drives LauncherHandler on Robolectric's paused main looper with a fake LauncherInterface that
 * appends each callback name to calls, so each test asserts the exact callback order after
 * advancing looper time.
 */
package com.velvavo.eamp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meltano.core.android.ext.LauncherInterface;
import com.meltano.core.upgrade.LauncherHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherHandlerTest {
    private final StringBuilder calls = new StringBuilder();
    private LauncherHandler handler;
    /**
     * Read by onLogoTimeOut: when set, the fake reports finished work back to the handler from
     * inside the timeout callback.
     */
    private boolean workDone; // as LauncherActivity's work and permission flags
    private final LauncherInterface launcher = new LauncherInterface() {
        @Override public void onLogoTimeOut() { calls.append("timeout "); if (workDone) handler.notifyWorkFinish(); }
        @Override public void notifyWorkFinish() { }
        @Override public void onWorkStart(Context ctx) { calls.append("start "); }
        @Override public void onWorkFinish() { calls.append("finish "); }
    };

    @Test
    public void workDoneBeforeTheLogoTimeFinishesOnlyAfterIt() {
        // A local handler shadows the field, which stays null here; that is harmless because
        // workDone is false and the fake never touches the field.
        LauncherHandler handler = new LauncherHandler(RuntimeEnvironment.getApplication(), launcher, 150, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        handler.notifyWorkFinish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // At 400 ms of looper time, work was reported but the timeout has not come, and no finish
        // is recorded yet.
        assertEquals("start ", calls.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // By 1100 ms in all the timeout has fired, and the earlier report then yields finish.
        assertEquals("start timeout finish ", calls.toString());
    }

    @Test
    public void workDoneWhenTheLogoTimesOutFinishesOnce() {
        workDone = true;
        handler = new LauncherHandler(RuntimeEnvironment.getApplication(), launcher, 150, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("start timeout finish ", calls.toString());
    }

    @Test
    public void logoTimeOutAloneDoesNotFinish() {
        new LauncherHandler(RuntimeEnvironment.getApplication(), launcher, 150, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("start timeout ", calls.toString());
    }
}
