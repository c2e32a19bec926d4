// Stand-in for AppLovin's SDK (not served by a registry): the ad service fetches nothing; a zone's request is answered with no fill unless a test's own call supplied an ad for it.
package com.applovin.impl.sdk;

import android.graphics.PointF;
import android.net.Uri;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinErrorCodes;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import app.tracking.Ad2;
import app.tracking.AdSpec;
import app.tracking.AdUtils;
import app.tracking.SdkController;

public class AppLovinAdServiceImpl {
    private final SdkController sdk;
    private final Map<String, Queue<AppLovinAd>> suppliedAds = new HashMap<>();

    public AppLovinAdServiceImpl(SdkController sdk) {
        this.sdk = sdk;
    }

    /** A test's own call: the next request for this zone is answered with the ad. */
    public void supplyAd(String zoneId, AppLovinAd ad) {
        synchronized (suppliedAds) {
            Queue<AppLovinAd> queue = suppliedAds.get(zoneId);
            if (queue == null) {
                suppliedAds.put(zoneId, queue = new LinkedList<>());
            }
            queue.add(ad);
        }
    }

    private AppLovinAd takeAd(String zoneId) {
        synchronized (suppliedAds) {
            Queue<AppLovinAd> queue = suppliedAds.get(zoneId);
            return queue != null ? queue.poll() : null;
        }
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        AppLovinAd ad = takeAd(zoneId);
        if (ad != null) {
            listener.adReceived(ad);
        } else {
            listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
        }
    }

    public void preloadAds(AdSpec zone) {
    }

    public AppLovinAd dequeueAd(AdSpec zone) {
        return takeAd(zone.getKey());
    }

    /** A click on a video ad: its target is opened. */
    public void trackAndLaunchVideoClick(Ad2 ad, AppLovinAdView adView, Uri clickUri, PointF clickPoint) {
        AdUtils.openUri(adView.getContext(), clickUri, sdk);
    }

    public void trackImpression(Ad2 ad) {
    }

    public void trackAppKilled(Ad2 ad) {
    }

    public void trackVideoEnd(Ad2 ad, long secondsOnScreen, int percentViewed, boolean fullyWatched) {
    }

    public void trackFullScreenAdClosed(Ad2 ad, long videoTimeMillis, long codePathTimeMillis, boolean ringerChanged, int ringerMode) {
    }
}
