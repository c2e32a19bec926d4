// Stand-in for AppLovin's MAX mediation (not served by a registry): it has no networks; a load is answered with no fill unless a test's own call supplied an ad for the ad unit.
package com.applovin.impl.mediation;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinErrorCodes;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import app.tracking.AdRequestParams;
import app.tracking.MaxAdBase;
import app.tracking.SdkController;
import app.tracking.SettingsAd;
import app.tracking.SignalConfig;
import app.tracking.SignalResult;

public class MediationServiceImpl {
    private final Map<String, Queue<MaxAd>> suppliedAds = new HashMap<>();

    public MediationServiceImpl(SdkController sdk) {
    }

    /** A test's own call: the next load of this ad unit is answered with the ad. */
    public void supplyAd(String adUnitId, MaxAd ad) {
        synchronized (suppliedAds) {
            Queue<MaxAd> queue = suppliedAds.get(adUnitId);
            if (queue == null) {
                suppliedAds.put(adUnitId, queue = new LinkedList<>());
            }
            queue.add(ad);
        }
    }

    private void answer(String adUnitId, MaxAdListener listener) {
        MaxAd ad;
        synchronized (suppliedAds) {
            Queue<MaxAd> queue = suppliedAds.get(adUnitId);
            ad = queue != null ? queue.poll() : null;
        }
        if (ad != null) {
            listener.onAdLoaded(ad);
        } else {
            listener.onAdLoadFailed(adUnitId, AppLovinErrorCodes.NO_FILL);
        }
    }

    public void loadAd(String adUnitId, MaxAdFormat format, AdRequestParams params, boolean isPreload, Activity activity, MaxAdListener listener) {
        answer(adUnitId, listener);
    }

    public void loadThirdPartyMediatedAd(String adUnitId, MaxAdBase ad, Activity activity, MaxAdListener listener) {
        answer(adUnitId, listener);
    }

    public void collectSignal(MaxAdFormat format, SettingsAd settings, Activity activity, SignalResult.SignalCallback callback) {
        callback.onResult(SignalResult.createRawWithoutResponse(settings, null));
    }

    public void maybeScheduleAdapterInitializationPostback(SignalConfig config, long elapsedMillis, MaxAdapter.InitializationStatus status, String errorMessage) {
    }
}
