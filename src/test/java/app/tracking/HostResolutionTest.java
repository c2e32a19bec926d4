package app.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostResolutionTest {

    /**
     * The API host (ApiEndpoint) is the stored host where one is stored, else the remote config's domain;
     * without a port of its own it takes the secure or the plain default port. The data region is the
     * stored one where one is stored.
     */
    @Test
    public void hostComesFromTheStoreThenTheConfig() {
        Application app = RuntimeEnvironment.getApplication();
        SdkHost.INSTANCE.init(app);
        // the server is not asked here: its client is one that never answers
        SdkHost.Companion.setHttpSender((path, params, callback) -> { });
        SettingsManager settings = SettingsManager.FACTORY.getInstance(app);
        settings.putStringFor(PrefKey.REMOTE_CONFIG, "{\"endpointConfig\":{\"domain\":\"http://config.test\"}}");
        RemoteConfigStore.INSTANCE.load(app);
        String hostKey = ApiEndpoint.INSTANCE.getHostKey();

        settings.putString(hostKey, "http://127.0.0.1:8123");
        assertEquals("127.0.0.1", ApiEndpoint.INSTANCE.getHost2());
        assertEquals(8123, ApiEndpoint.INSTANCE.getPort(false));

        // the default host is the data region's, which is found from the carrier (a hidden service: none here) unless stored
        PrefsStore2.save(app, Region.EU.getRegion());
        assertEquals(Region.EU, RegionHelper.detectRegion(true));
        settings.putString(hostKey, "");
        assertEquals("config.test", ApiEndpoint.INSTANCE.getHost2());
        assertEquals(443, ApiEndpoint.INSTANCE.getPort(true));
        assertEquals(80, ApiEndpoint.INSTANCE.getPort(false));
    }
}
