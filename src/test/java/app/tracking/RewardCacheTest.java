package app.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.adview.AppLovinIncentivizedInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardCacheTest {

    /**
     * A rewarded slot's cache, as the ad manager keeps it: a filled session makes the slot ready (what hasCache
     * asks) and a request is answered from it at once; showing takes the ad out of the cache; an ad older than its
     * source's cache time is dropped and the slot is no longer ready.
     */
    @Test
    public void theCacheAnswersUntilTheAdIsShownOrExpires() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopResultLoader slot = new TopResultLoader(new PlacementParams(74));
        slot.setTypes(new HashSet<>(asList(AdConstants.values())));
        slot.onResponse("{\"info_list\":[{\"platform_list\":[{\"platform\":\"INCENTIVIZED\",\"platform_id\":\"z\",\"cache_time\":1}]}]}");
        AdLoader2 session = slot.getLoaders().get(0);
        assertFalse(slot.hasRunningGroup());

        session.addAd(fill());
        assertTrue(slot.hasRunningGroup());
        List<String> heard = new ArrayList<>();
        AdRequestTracker request = new AdRequestTracker(74);
        request.setListener(new LoadCallback() {
            public void onFailed() {
                heard.add("failed");
            }

            public void onFinished() {
                heard.add("finished");
            }
        });
        slot.attachRequest(activity, request, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("finished"), heard);
        BaseAdPresenter cached = session.peekAd();
        assertSame(cached, slot.scheduleShow(activity));
        assertFalse(slot.hasRunningGroup());
        assertNull(slot.scheduleShow(activity));

        session.addAd(fill());
        session.peekAd().setLoadedAt(Time.now() - 61_000L);
        assertFalse(slot.hasRunningGroup());
        assertEquals(0, session.getAdQueue().size());
    }

    /** AppLovin's rewarded ad, as its loader hands it on once the zone's ad is received. */
    private static AdBase fill() {
        return new AppLovinRewardedAd(AppLovinIncentivizedInterstitial.create("z", null));
    }
}
