package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorvitec.business.func.material.resume.ResumeMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.tracking.SdkHost;

/** The resume material's countdown screen, opened as ResumeMaterial opens it, ends after the material's delay. */
@RunWith(RobolectricTestRunner.class)
public class CountdownActivityTest {
    @Test
    public void countdownScreenFinishesAfterTheResumeDelay() {
        ResumeMaterial material = SdkHost.serviceHub.getServices().getResumeMaterial();
        CountdownActivity.Companion.launch(RuntimeEnvironment.getApplication());
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CountdownActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CountdownActivity> screen = Robolectric.buildActivity(CountdownActivity.class, started).setup();
        ShadowLooper.idleMainLooper(material.getDelayMillis() - 100, TimeUnit.MILLISECONDS);
        assertFalse(screen.get().isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(screen.get().isFinishing());
    }
}
