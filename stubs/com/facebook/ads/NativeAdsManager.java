// Stand-in for Facebook Audience Network's native ads manager (the network is not rebuilt here): it serves as many ads as asked for a placement a test served, else none.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private final String placementId;
    private final int count;
    private Listener listener;
    private NativeAd[] ads = new NativeAd[0];
    private int next;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        if (NativeAd.isServed(placementId)) {
            ads = new NativeAd[count];
            for (int i = 0; i < count; i++) {
                ads[i] = new NativeAd(placementId, true);
            }
            next = 0;
            if (listener != null) {
                listener.onAdsLoaded();
            }
        } else if (listener != null) {
            listener.onAdError(AdError.NO_FILL);
        }
    }

    public int getUniqueNativeAdCount() {
        return ads.length;
    }

    public NativeAd nextNativeAd() {
        return ads[next++];
    }
}
