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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlotConfigTest {
    private static final String CONFIG = "{\"info_list\":["
            + "{\"platform_list\":[{\"platform\":\"vg\",\"platform_id\":\"a\",\"furion_ecpm\":1,\"no_fill_forbid_hours\":24},{\"platform\":\"xx\",\"platform_id\":\"b\"},"
            + "{\"platform\":\"unt\",\"platform_id\":\"c\",\"furion_ecpm\":3}]},"
            + "{\"platform_list\":[{\"platform\":\"xx\",\"platform_id\":\"d\"}]}],"
            + "\"backup_info_list\":[{\"platform_list\":[{\"platform\":\"INCENTIVIZED\",\"platform_id\":\"e\"},"
            + "{\"platform\":\"vg\",\"platform_id\":\"f\"}]}]}";

    /**
     * A rewarded slot's waterfall config, as the config fetch hands it on: each group keeps the sources the slot
     * serves (an unknown platform is passed over, a group left empty is dropped), the backup groups come last, every
     * session is a rewarded one priced by its ecpm (a no-fill window without a no-fill count blocks none); sessions
     * sort by price, then by their place. A broken or empty refresh keeps the groups and the stored config; a slot
     * that has no config and is not started fails a waiting request at once with the config status.
     */
    @Test
    public void theConfigBuildsTheSlotsGroupsAndSessions() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        TopResultLoader empty = new TopResultLoader(new PlacementParams(71));
        empty.attachRequest(app, request(71, heard), 5000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("failed"), heard);
        assertEquals(AdError2.CFG, AdStatusTracker.instance.getStatus(71));

        AdManager2.adConfigProvider = new PrefsSettings(app);
        TopResultLoader slot = new TopResultLoader(new PlacementParams(72));
        slot.setTypes(new HashSet<>(asList(AdConstants.values())));
        slot.onResponse(CONFIG);
        assertEquals(2, slot.getCount());
        List<AdLoader2> sessions = slot.getLoaders();
        assertEquals(asList(AdConstants.vg, AdConstants.unt, AdConstants.INCENTIVIZED, AdConstants.vg), sources(sessions));
        for (AdLoader2 session : sessions) {
            assertTrue(session instanceof SingleSession);
        }
        assertEquals(3.0, sessions.get(1).getPrice(), 0);
        // a no-fill window without a no-fill count blocks no request
        AdManager2.statsTracker = new AdStats(app, AdManager2.adConfigProvider);
        assertFalse(AdLoader2.isCapReached(sessions.get(0)));
        AdManager2.statsTracker = null;

        List<AdLoader2> first = new ArrayList<>(sessions.subList(0, 2));
        first.get(0).setPriority(0);
        first.get(1).setPriority(1);
        Collections.sort(first);
        assertEquals(asList(AdConstants.unt, AdConstants.vg), sources(first));
        List<AdLoader2> backup = new ArrayList<>(sessions.subList(2, 4));
        backup.get(0).setPriority(1);
        backup.get(1).setPriority(0);
        Collections.sort(backup);
        assertEquals(asList(AdConstants.vg, AdConstants.INCENTIVIZED), sources(backup));

        slot.onResponse("{");
        slot.onResponse("");
        assertEquals(2, slot.getCount());
        assertEquals(CONFIG, AdManager2.adConfigProvider.getValue(72));
    }

    private static List<AdSource> sources(List<AdLoader2> sessions) {
        List<AdSource> sources = new ArrayList<>();
        for (AdLoader2 session : sessions) {
            sources.add(session.getAdapter());
        }
        return sources;
    }

    private static AdRequestTracker request(int slot, List<String> heard) {
        AdRequestTracker request = new AdRequestTracker(slot);
        request.setListener(new LoadCallback() {
            @Override
            public void onFailed() {
                heard.add("failed");
            }

            @Override
            public void onFinished() {
                heard.add("finished");
            }
        });
        return request;
    }
}
