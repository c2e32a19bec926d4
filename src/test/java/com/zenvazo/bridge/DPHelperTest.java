package com.zenvazo.bridge;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.tracking.AdManager3;
import app.tracking.SdkHost;
import app.tracking.SessionTracker4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DPHelperTest {

    // The event tracker registers itself with the hub (initAds), the app's start registers the session timer. Unity's ad-funnel call runs
    // through the tracker to the ad manager (the slot is cancelled). A game event goes through the tracker into
    // Analytics, which can't start its reporter: the reporter's checks are hidden patterns that match no value.
    @Test
    public void unityEventsReachTheTracker() {
        AdManager3.Companion.initAds();
        assertTrue(SdkHost.ServiceHub.getTracker() instanceof AdManager3);
        assertTrue(SdkHost.ServiceHub.getSession() instanceof SessionTracker4);

        DPHelper.INSTANCE.recordADShouldShow(5, "interstitial");

        try {
            DPHelper.INSTANCE.record("level_up", 3);
            fail();
        } catch (ExceptionInInitializerError stop) {
            assertTrue(has(stop, "app.tracking.AdManager3", "logEvent"));
            assertTrue(has(stop.getCause(), "app.tracking.Reporter", "init"));
        }
    }

    private static boolean has(Throwable e, String cls, String method) {
        return Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getClassName().equals(cls) && f.getMethodName().equals(method));
    }
}
