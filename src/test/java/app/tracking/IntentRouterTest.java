package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.sync.KeepAliveService;

@RunWith(RobolectricTestRunner.class)
public class IntentRouterTest {

    // On Oreo and later the keep-alive service is bound, not started, and an intent sent before the
    // binding is up reaches the service through its binder once it is.
    @Test
    public void theKeepAliveServiceIsBoundAndGetsQueuedIntents() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName keepAlive = new ComponentName(app, KeepAliveService.class);
        List<Intent> received = new ArrayList<>();
        shadowOf(app).setComponentNameAndServiceForBindService(keepAlive, new IntentCallback.Stub() {
            @Override
            public void onIntent(Intent intent) {
                received.add(intent);
            }
        });
        Intent intent = new Intent().setComponent(keepAlive);

        IntentRouter.companion.getInstance().startServiceClass(app, KeepAliveService.class);
        IntentRouter.companion.getInstance().startService(app, intent);
        assertEquals(0, received.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(1, received.size());
        assertEquals(keepAlive, received.get(0).getComponent());
    }
}
