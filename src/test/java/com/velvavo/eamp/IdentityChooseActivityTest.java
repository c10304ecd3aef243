/*
 * Checks that the identity choice screen opens the agreement screen for a first-time user and
 * skips it once agreement is stored, using the shared preference that agreement() reads.
 */
package com.velvavo.eamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.activity.login.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentityChooseActivityTest {
    /**
     * The stored agreement value, or an empty string when nothing has been saved yet.
     */
    private static String agreement() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("privatexpyi", Context.MODE_PRIVATE)
                .getString("privatexpyi", "");
    }

    @Test
    public void agreementShowsOverTheChoiceAndAgreeingStoresIt() throws Exception {
        Intent next = Launch.fromLauncher();
        IdentityChooseActivity choose = (IdentityChooseActivity) Launch.open(next);
        // The agreement screen is expected within one second of the choice screen opening.
        Intent agreementIntent = Launch.nextStarted(choose, 1_000);
        assertEquals(AgreementActivity.class.getName(), agreementIntent.getComponent().getClassName());

        AgreementActivity agreement = (AgreementActivity) Launch.open(agreementIntent);
        assertTrue(agreement.findViewById(R.id.new_version_confirm).performClick());
        assertTrue(agreement.isFinishing());
        // Confirming must both close the agreement screen and save the value 1 that the second
        // test relies on.
        assertEquals("1", agreement());
    }

    @Test
    public void noAgreementOnceSigned() {
        // Storing 1 beforehand makes the choice screen start no other activity, as the next
        // assertion checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("privatexpyi", Context.MODE_PRIVATE)
                .edit().putString("privatexpyi", "1").commit();
        IdentityChooseActivity choose = Robolectric.buildActivity(IdentityChooseActivity.class).setup().get();
        assertNull(org.robolectric.Shadows.shadowOf(choose).getNextStartedActivity());
    }
}
