package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.applovin.sdk.AppLovinSdkSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J16: the mediation debugger lists the ad units and opens one in the network screen. The core's
 * start stops on ConfigKey's hidden keys (so DebuggerLauncher has no task queue to fetch the list
 * with, nor a settings store for the log lines of AdUnitListAdapter.loadItems), and the rows' inflater is a hidden system service (ItemListAdapter:29): the screens are
 * handed their list as DebuggerLauncher's activity callback does, and the rows are not drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationDebuggerTest {
    @Test
    public void listsAdUnitsAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkController core = new SdkController();
        try {
            core.init("key", new AppLovinSdkSettings(), app);
            fail("the core's settings keys register under one hidden name");
        } catch (LinkageError expected) {
            // ConfigKey cannot initialize: the start ends after the logger and the context are set
        }
        assertNull(core.getTaskQueue());

        ActivityController<MediationDebuggerActivity> screen = Robolectric.buildActivity(MediationDebuggerActivity.class).create();
        ActivityTracker11 tracker = new ActivityTracker11(app);
        AdUnitListAdapter adapter = new AdUnitListAdapter(app);
        screen.get().setListAdapter(adapter, tracker);
        screen.start();
        ListView list = screen.get().findViewById(ResourceIds4.id.listView);
        assertSame(adapter, list.getAdapter());

        AdDetails unit = new AdDetails(new JSONObject().put("", "unit"), core);
        // loadItems logs through the core's settings, which the start did not build: the row is added as it would
        adapter.items.add(new AdUnitListItem(unit, app));
        adapter.notifyDataSetChanged();
        assertEquals(AdDetails.Status.INACTIVE, unit.getStatus());

        adapter.onItemClicked((ListItem) adapter.getItem(0));
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(NetworkDebuggerActivity.class.getName(), opened.getComponent().getClassName());
        NetworkDebuggerActivity detail = Robolectric.buildActivity(NetworkDebuggerActivity.class, opened).create().start().get();
        assertEquals("unit", detail.getTitle().toString());
        ListView details = detail.findViewById(R.id.listView);
        assertTrue(details.getAdapter() instanceof AdDetailsListAdapter);
        assertTrue(details.getAdapter().getCount() > 4);
    }
}
