package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private Application app;
    private SettingsManager settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkHost.INSTANCE.init(app);
        ContextHolder.getInstance().setProvider(new AppContextProvider());
        settings = SettingsManager.FACTORY.getInstance(app);
    }

    /** A token stored for this version is activated; without one, asking starts the activation. */
    @Test
    public void storedTokenActivatesElseActivationStarts() {
        settings.putStringFor(PrefKey.ACTIVATE_TOKEN, "tok-1");
        settings.putIntFor(PrefKey.LAST_ACTIVATE_VERSION, ProcessUtil.INSTANCE.getVersionCode(app));
        assertTrue(ActivationManager.INSTANCE.isActivated(app));
        assertFalse(ActivationManager2.companion.getInstance(app).isStarted());

        settings.putStringFor(PrefKey.ACTIVATE_TOKEN, "");
        assertFalse(ActivationManager.INSTANCE.isActivated(app));
        assertTrue(ActivationManager2.companion.getInstance(app).isStarted());
            updateForcesReactivation();
    }

    /** After an app update the token no longer counts: it becomes the old token that the next activation sends; the answer activates again. */
    private void updateForcesReactivation() {
        settings.putStringFor(PrefKey.ACTIVATE_TOKEN, "tok-1");
        settings.putIntFor(PrefKey.LAST_ACTIVATE_VERSION, ProcessUtil.INSTANCE.getVersionCode(app) + 1);
        assertTrue(ActivationManager.INSTANCE.needsReactivation(app));
        ActivationManager2.setInstance(null);
        ActivationManager2.companion.getInstance(app);
        assertEquals("tok-1", settings.getStringFor(PrefKey.ACTIVATE_OLD_TOKEN));
        assertFalse(ActivationManager.INSTANCE.isActivated(app));

        // the server answers with the same token: it activates the new version
        ActivationManager2.handleTokenFor(ActivationManager2.companion.getInstance(app), "tok-1");
        assertTrue(ActivationManager.INSTANCE.isActivated(app));
    }
}
