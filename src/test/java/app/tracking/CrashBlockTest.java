package app.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CrashBlockTest {

    /**
     * A background crash in the ad code, caught by the ad SDK's crash handler, is swallowed and stops Google's strip,
     * embedded and rewarded sources from loading for the rest of the run (other networks' sources go on); a
     * rewarded slot then passes its blocked sources over without asking a network and fails as no fill.
     */
    @Test
    public void aSwallowedCrashBlocksTheAdKinds() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> logged = new ArrayList<>();
        new CrashReporter(app, new EventTracker2() {
            public void logCount(String event, int count) {
            }

            public void logDetailedEvent(String event, Map<String, ? extends Object> params) {
            }

            public void logEvent(String event, Map<String, ? extends Object> params) {
                logged.add(event);
            }

            public void logNamedEvent(String event, String name, Map<String, ? extends Object> params) {
            }

            public void logTimedEvent(String event, Map<String, ? extends Object> params) {
            }
        }).uncaughtException(new Thread(), new IllegalStateException());
        assertEquals(1, logged.size());
        AdEventType google = AdEventType.am;
        for (AdSource source : asList(google.getStripType(), google.getEmbeddedType(), google.getIncentiveType())) {
            assertFalse(source.getTypeName(), source.canWork());
        }
        assertTrue(AdEventType.cms.getNotificationType().canWork());
        assertTrue(AdFormats.fb.canWork());
        assertTrue(AdConstants.vg.canWork());

        TopResultLoader slot = new TopResultLoader(new PlacementParams(73));
        slot.setTypes(new HashSet<>(asList(AdConstants.values())));
        slot.onResponse("{\"info_list\":[{\"platform_list\":[{\"platform\":\"REWARDED_VIDEO\",\"platform_id\":\"a\"}]}]}");
        List<String> heard = new ArrayList<>();
        AdRequestTracker request = new AdRequestTracker(73);
        request.setListener(new LoadCallback() {
            public void onFailed() {
                heard.add("failed");
            }

            public void onFinished() {
                heard.add("finished");
            }
        });
        slot.attachRequest(app, request, 5000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("failed"), heard);
        assertEquals(AdError2.NF, AdStatusTracker.instance.getStatus(73));
        assertFalse(slot.getLoaders().get(0).isActive());
    }
}
