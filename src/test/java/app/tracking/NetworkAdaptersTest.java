package app.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.flurry.android.ads.FlurryAdNative;
import com.gardavio.android.armada.impl.unity.UntTriggerActivity;
import com.ironsource.mediationsdk.IronSource;
import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each outside network's adapters, reached through the network registry, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {
    private Activity activity;
    private FrameLayout screen;

    private void openScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
        AdSdk.instance.setResumedActivity(new WeakReference<>(activity));
    }

    /** Each outside network, on a fresh screen (the app starts once per test class). */
    @Test
    public void eachOutsideNetworkHandsOnItsAdsAndEvents() {
        openScreen();
        everyOutsideNetworkSourceMakesAProviderOfThatSource();
        openScreen();
        facebookHandsOnItsPopupBannerAndNativeAdsAndTheirEvents();
        openScreen();
        googleForwardsTheNetworksNoFill();
        openScreen();
        mopubHandsOnItsPopupAndItsEvents();
        openScreen();
        ironSourceHandsOnItsBannerAndItsClicks();
        openScreen();
        vungleHandsOnItsRewardedAdAndItsEvents();
        openScreen();
        unityPlaysItsAdThroughTheTriggerScreen();
        openScreen();
        flurryHandsOnItsNativeAdAndItsEvents();
    }

    /** What a provider hands on: its ads, or its failures as text. */
    static final class Loads implements AdCallback {
        final List<AdBase> ads = new ArrayList<>();
        final List<String> failures = new ArrayList<>();

        @Override
        public void onLoaded() {
        }

        @Override
        public void onStatusMessage(int status, String message) {
            failures.add(status + " " + message);
        }

        @Override
        public void onStatus(int status) {
            failures.add(String.valueOf(status));
        }

        @Override
        public void onNamedStatus(String namedStatus, int status) {
            failures.add(namedStatus + status);
        }

        @Override
        public void onFailure(Throwable t) {
            failures.add(t.getMessage());
        }

        @Override
        public void onAdsLoaded(List<? extends AdBase> loaded) {
            ads.addAll(loaded);
        }

        @Override
        public void onAdLoaded(AdBase ad) {
            ads.add(ad);
        }

        @Override
        public void onPriceUpdate(double price) {
        }

        @Override
        public void onMessage(String message) {
            failures.add(message);
        }
    }

    /** What an ad tells the presenter (AdBase sends a click as onShow and an impression as onClick), and a rewarded ad its reward. */
    static final class Events implements AdEventListener4, ProgressCallback {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onShow() {
            seen.add("clicked");
        }

        @Override
        public void onClick() {
            seen.add("shown");
        }

        @Override
        public void onClose() {
            seen.add("closed");
        }

        @Override
        public void onLoaded() {
            seen.add("dismissed");
        }

        @Override
        public void onProgress(float amount, String type) {
            seen.add("rewarded");
        }
    }

    private Loads load(AdSource source, String unitId, int count) {
        AdProvider provider = source.createLoadImpl(1, unitId, AdEventListener.Banner);
        Loads loads = new Loads();
        provider.setListener(loads);
        provider.load(activity, count);
        shadowOf(Looper.getMainLooper()).idle();
        return loads;
    }

    private static Events listen(AdBase ad) {
        Events events = new Events();
        ad.setListener(events);
        if (ad instanceof CallbackAdBase) {
            ((CallbackAdBase) ad).setCallback(events);
        }
        return events;
    }

    private void everyOutsideNetworkSourceMakesAProviderOfThatSource() {
        for (AdEventType platform : AdEventType.values()) {
            if (platform == AdEventType.cms) {
                continue;
            }
            for (AdSource source : asList(platform.getPopupType(), platform.getStripType(), platform.getSpecialStripType(),
                    platform.getEmbeddedType(), platform.getIncentiveType(), platform.getNotificationType())) {
                if (source != null) {
                    assertSame(platform, source.getPlatform());
                    assertSame(source, source.createLoadImpl(1, "unit", AdEventListener.Banner).getAdType());
                }
            }
        }
    }

    private void facebookHandsOnItsPopupBannerAndNativeAdsAndTheirEvents() {
        InterstitialAd.serve("fb-popup");
        ConditionalAdapter popup = (ConditionalAdapter) load(AdEventType.fb.getPopupType(), "fb-popup", 1).ads.get(0);
        Events popupEvents = listen(popup);
        assertTrue(popup.isReady());
        InterstitialAd.tapShown();
        InterstitialAd.closeShown();
        assertEquals(asList("shown", "clicked", "closed"), popupEvents.seen);

        AdView.serve("fb-strip");
        AdViewProvider strip = (AdViewProvider) load(AdEventType.fb.getStripType(), "fb-strip", 1).ads.get(0);
        Events stripEvents = listen(strip);
        strip.attachToContainer(screen);
        strip.createView().performClick();
        assertEquals(asList("shown", "clicked"), stripEvents.seen);

        NativeAd.serve("fb-feed");
        Loads feed = load(AdEventType.fb.getEmbeddedType(), "fb-feed", 2);
        assertEquals(2, feed.ads.size());
        NativeAdRenderer first = (NativeAdRenderer) feed.ads.get(0);
        Events feedEvents = listen(first);
        View card = new View(activity);
        screen.addView(card);
        assertTrue(first.canShow(activity, card));
        card.performClick();
        assertEquals(asList("shown", "clicked"), feedEvents.seen);

        Loads none = load(AdEventType.fb.getPopupType(), "fb-none", 1);
        assertTrue(none.ads.isEmpty());
        assertEquals("1 No fill", none.failures.get(0));
    }

    private void googleForwardsTheNetworksNoFill() {
        assertEquals(asList("1"), load(AdEventType.am.getPopupType(), "am-popup", 1).failures);
        assertEquals(asList("1"), load(AdEventType.am.getIncentiveType(), "am-reward", 1).failures);
    }

    private void mopubHandsOnItsPopupAndItsEvents() {
        MoPubInterstitial.serve("mp-popup");
        ConditionalAdapter popup = (ConditionalAdapter) load(AdEventType.mp.getPopupType(), "mp-popup", 1).ads.get(0);
        Events events = listen(popup);
        assertTrue(popup.isReady());
        MoPubInterstitial.tapShown();
        MoPubInterstitial.closeShown();
        assertEquals(asList("shown", "clicked", "closed"), events.seen);

        assertEquals(asList("NO_FILL"), load(AdEventType.mp.getPopupType(), "mp-none", 1).failures);
    }

    private void ironSourceHandsOnItsBannerAndItsClicks() {
        IronSource.serve("irs-strip");
        AdViewProvider strip = (AdViewProvider) load(AdEventType.irs.getStripType(), "irs-strip", 1).ads.get(0);
        Events events = listen(strip);
        assertTrue(strip.attachToContainer(screen));
        strip.createView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("clicked"), events.seen);

        assertEquals(asList("1 No fill"), load(AdEventType.irs.getStripType(), "irs-none", 1).failures);
    }

    private void vungleHandsOnItsRewardedAdAndItsEvents() {
        Vungle.serve("vg-reward");
        CallbackAdBase reward = (CallbackAdBase) load(AdEventType.vg.getIncentiveType(), "vg-reward", 1).ads.get(0);
        Events events = listen(reward);
        assertTrue(reward.show(activity));
        Vungle.tapShown();
        Vungle.closeShown(true);
        assertEquals(asList("shown", "clicked", "rewarded", "closed"), events.seen);

        assertEquals(asList("No fill"), load(AdEventType.vg.getIncentiveType(), "vg-none", 1).failures);
    }

    private void unityPlaysItsAdThroughTheTriggerScreen() {
        UnityAds.serve("unt-reward");
        CallbackAdBase reward = (CallbackAdBase) load(AdEventType.unt.getIncentiveType(), "unt-reward", 1).ads.get(0);
        Events events = listen(reward);
        assertTrue(reward.show(activity));
        Intent trigger = shadowOf(activity).getNextStartedActivity();
        assertEquals(UntTriggerActivity.class.getName(), trigger.getComponent().getClassName());
        Robolectric.buildActivity(UntTriggerActivity.class, trigger).create();
        UnityAds.tapShown();
        UnityAds.closeShown(false);
        assertEquals(asList("shown", "clicked", "dismissed", "closed"), events.seen);

        assertEquals(asList("No fill"), load(AdEventType.unt.getPopupType(), "unt-none", 1).failures);
    }

    private void flurryHandsOnItsNativeAdAndItsEvents() {
        FlurryAdNative.serve("flr-feed", Collections.singletonMap("", "Fresh fruit"));
        FlurryNativeAdWrapper feed = (FlurryNativeAdWrapper) load(AdEventType.flr.getEmbeddedType(), "flr-feed", 1).ads.get(0);
        assertEquals("Fresh fruit", feed.getBody());
        Events events = listen(feed);
        View shown = feed.wrapMediaView(new View(activity), null, null, null, null, null);
        screen.addView(shown);
        shown.performClick();
        assertEquals(asList("shown", "clicked"), events.seen);

        assertEquals(asList("1"), load(AdEventType.flr.getEmbeddedType(), "flr-none", 1).failures);
    }
}
