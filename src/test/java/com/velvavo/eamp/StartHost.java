package com.velvavo.eamp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test): the backend stand-in, then App and LauncherActivity under Robolectric,
 * following the screens the program opens; prints each screen reached and its visible texts.
 * Run: mvn -B -q -pl app surefire:test -Dtest=StartHost
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {
    @Test
    public void start() throws Exception {
        try (BackendProcess backend = BackendProcess.start()) {
            System.out.println("backend stand-in: " + backend.url);
            Intent next = Launch.fromLauncher();
            // Ends when a screen starts nothing within 2 s, or starts an intent with no component.
            while (next != null && next.getComponent() != null) {
                Activity screen = Launch.open(next);
                StringBuilder texts = new StringBuilder();
                // Starts from the decor view so the texts of the whole window are collected.
                collect(screen.getWindow().getDecorView(), texts);
                System.out.println("screen: " + screen.getClass().getName() + "\n  texts:" + texts);
                next = Launch.nextStarted(screen, 2_000);
            }
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view is skipped along with its children, so only texts on screen are printed.
        if (!view.isShown()) {
            return;
        }
        // TextView includes buttons and edit fields; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
