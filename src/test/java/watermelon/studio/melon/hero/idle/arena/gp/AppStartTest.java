package watermelon.studio.melon.hero.idle.arena.gp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tracking.ApiClient2;
import app.tracking.CrashReporterKit;
import app.tracking.CustomTabsHelper;
import app.tracking.KitRegistry;
import app.tracking.PushManager;
import app.tracking.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Android started the application from the manifest: the hub holds the services it started, and billing is set up. */
    @Test
    public void theHubHoldsTheStartedServices() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
        assertSame(RuntimeEnvironment.getApplication(), SdkHost.INSTANCE.getApplication());
        SdkHost.Companion hub = SdkHost.ServiceHub;
        assertNotNull(KitRegistry.getKit(CrashReporterKit.class));
        assertTrue(hub.getHttpSender() instanceof ApiClient2);
        assertTrue(hub.getNavigator() instanceof CustomTabsHelper);
        assertTrue(hub.getExperiments() instanceof PushManager);
        assertNotNull(hub.getPushHandler());
        assertNotNull(hub.getRemoteConfig());
        assertTrue(BillingHelper.isServiceConnected());
    }
}
