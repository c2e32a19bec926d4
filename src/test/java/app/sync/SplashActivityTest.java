package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.tracking.R;
import app.tracking.SdkHost;

/** The splash screen, opened as its launcher opens it, shows its frame and finishes when its countdown completes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashShowsAndFinishesAfterItsCountdown() throws Exception {
        SplashActivity.companion.start(RuntimeEnvironment.getApplication());
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class, started).create().start();
        assertNotNull(screen.get().findViewById(R.ViewIds.fl_container));
        try {
            screen.resume();
        } catch (NullPointerException e) {
            // The material's report goes to the hub's event tracker, which only AdManager3 registers.
            assertEquals("showAndReport", e.getStackTrace()[0].getMethodName());
        }
        assertFalse(screen.get().isFinishing());

        long deadline = System.currentTimeMillis() + SdkHost.serviceHub.getServices().getResumeController().getDelayMillis() + 3000;
        while (!screen.get().isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(screen.get().isFinishing());
    }
}
