package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.facebook.applinks.AppLinkData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DeferredLinkTest {
    private Application app;
    private ComponentName launcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the installed app's launcher activity, which a link without a route of its own opens
        launcher = new ComponentName(app, "com.zenvazo.MainActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        // as BaseApplication starts it
        SdkHost.INSTANCE.init(app);
        AdSettings.Companion.ensureInitialized();
        DeferredLinkFetcher.builder.init();
    }

    @After
    public void tearDown() {
        AppLinkData.setDeferredLink(null);
    }

    /** The install's deferred link is fetched at start and routed when the app is opened without a link of its own, once. */
    @Test
    public void deferredLinkIsRoutedOnce() {
        AppLinkData.setDeferredLink(Uri.parse("game://open/shop?item=3"));
        DeferredLinkFetcher.getInstance().onDeferredLinkFetched();

        SdkHost.Companion.getDeepLink().handle(new Intent());
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());

        SdkHost.Companion.getDeepLink().handle(new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());

        // a link with no route (no path) opens the launcher too
        SdkHost.Companion.getDeepLink().handle(new Intent().setData(Uri.parse("game://open")));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
