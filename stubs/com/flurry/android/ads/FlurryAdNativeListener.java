// Stand-in for Flurry's native ad listener (the analytics and ad service is not rebuilt here).
package com.flurry.android.ads;

public interface FlurryAdNativeListener {
    void onFetched(FlurryAdNative ad);

    void onError(FlurryAdNative ad, int errorCode);

    void onImpressionLogged(FlurryAdNative ad);

    void onClicked(FlurryAdNative ad);
}
