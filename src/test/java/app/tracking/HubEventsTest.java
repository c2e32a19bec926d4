package app.tracking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HubEventsTest {

    /** The hub hands the push side's events on with their action, and the activation events after flushing the tracker. */
    @Test
    public void eventsReachTheTrackerWhole() {
        List<String> calls = new ArrayList<>();
        SdkHost.Companion.register((AdEventLogger) Proxy.newProxyInstance(AdEventLogger.class.getClassLoader(),
                new Class<?>[]{AdEventLogger.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // the app's push config, as PushManager2 installs it
        Config.getInstance().setStorage(new MessageTracker());
        PushReporter.report(new HashMap<String, Object>());
        assertEquals(Arrays.asList("logEvent[, , {}]"), calls);

        calls.clear();
        ActivationReporter.reportEvent(ActivationReporter.INSTANCE, 1, "ad-id", 0);
        assertEquals("flush", calls.get(0));
        assertEquals(2, calls.size());
    }
}
