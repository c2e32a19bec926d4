package com.zenvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.tracking.PrivacyManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The first run asks for the agreement: leaving the dialog without agreeing closes the game, agreeing stores the
     * consent and tells Unity; a later run tells Unity at once.
     */
    @Test
    public void theAgreementIsAskedUntilAccepted() {
        PrivacyManager privacy = PrivacyManager.Companion.getInstance(RuntimeEnvironment.getApplication());

        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
        assertFalse(privacy.isPrivacyPolicyAccepted());
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

        ShadowAlertDialog.reset();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(privacy.isPrivacyPolicyAccepted());
        assertTrue(second.isAgree);
        assertFalse(second.isFinishing());
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());

        ShadowAlertDialog.reset();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(later.isFinishing());
        assertEquals(2, ShadowLog.getLogsForTag("Unity").size());
    }
}
