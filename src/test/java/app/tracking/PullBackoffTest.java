package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PullBackoffTest {
    private String token = "";
    private String setting = "5";

    /**
     * The pull handler pulls nothing without a push token or while pulls are switched off; a failed pull is
     * retried after a sixth of the pull interval, which is never below 15 minutes; an unforced pull within
     * the interval is skipped. (The pull fails in the client: GzipInterceptor sets a header whose name is hidden.)
     */
    @Test
    public void pullsAreGatedAndBackedOff() throws Exception {
        SdkHost.INSTANCE.init(RuntimeEnvironment.getApplication());
        ContextHolder.getInstance().setProvider(new AppContextProvider());
        Config.getInstance().setStorage(new DefaultAppConfig() {
            @Override
            public String getBaseUrl() {
                return "http://127.0.0.1:9/";
            }

            @Override
            public String getPushToken() {
                return token;
            }

            @Override
            public String getOrDefault(String key, String defaultValue) {
                return setting;
            }
        });
        PushDispatcher.getInstance().init(RuntimeEnvironment.getApplication());

        pull(true);
        token = "token";
        setting = "false";
        pull(true);
        assertEquals(0, SyncTimestamp.getInstance().getLastSync());

        setting = "5";
        pull(true);
        long retryAt = SyncTimestamp.getInstance().getLastSync() + TimeUnit.MINUTES.toMillis(15);
        long expected = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(150);
        assertTrue(Math.abs(retryAt - expected) < TimeUnit.SECONDS.toMillis(10));

        long stored = SyncTimestamp.getInstance().getLastSync();
        Thread.sleep(5);
        pull(false);
        assertEquals(stored, SyncTimestamp.getInstance().getLastSync());
    }

    /** Sends a pull and waits until the pull thread and the store's writer have done it. */
    private static void pull(boolean force) throws Exception {
        PushDispatcher.getInstance().pull(force);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (PushDispatcher.class.getSimpleName().equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        PrefStore2.executor.submit(() -> { }).get();
    }
}
