// Stand-in for MoPub's native ad (the network is not rebuilt here): it holds the ad it was made with.
package com.mopub.nativeads;

public class NativeAd {
    private BaseNativeAd baseNativeAd;

    public NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void destroy() {
        baseNativeAd = null;
    }
}
