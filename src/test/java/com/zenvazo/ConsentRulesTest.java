package com.zenvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.tracking.AppBootstrap;
import app.tracking.PrivacyManager;
import app.tracking.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class ConsentRulesTest {

    /**
     * Before the agreement, collection and personalised ads are on (crash reports follow collection); agreeing turns
     * both on; what the user then turns off stays off, also in the crash reports, and a later start doesn't reset it.
     */
    @Test
    public void choicesDefaultOnAndStayAsTheUserSetsThem() {
        PrivacyManager privacy = PrivacyManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(privacy.needsGdprConsent());
        assertTrue(privacy.isDpCollectEnabled() && privacy.isSubscribeAdvertisementEnabled());
        assertTrue(SdkHost.ServiceHub.isCrashReportingEnabled());

        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SdkHost.INSTANCE.getPrivacyManager().isActive());
        assertFalse(SdkHost.INSTANCE.getPrivacyManager().isReady());
        assertTrue(privacy.isDpCollectEnabled() && privacy.isSubscribeAdvertisementEnabled());
        assertEquals(1, AppBootstrap.INSTANCE.getForcedMode());

        // the ad SDK's policy follows the ads choice at once, as the ad material manager applies it at start
        privacy.setSubscribeAdvertisementEnabled(false);
        assertEquals(0, AppBootstrap.INSTANCE.getForcedMode());
        privacy.setDpCollectEnabled(false);
        assertFalse(SdkHost.ServiceHub.isCrashReportingEnabled());

        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(privacy.isDpCollectEnabled() || privacy.isSubscribeAdvertisementEnabled());
    }
}
