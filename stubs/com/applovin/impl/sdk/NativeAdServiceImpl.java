// Stand-in for AppLovin's SDK (not served by a registry): the native ad service fetches nothing.
package com.applovin.impl.sdk;

import app.tracking.AdSpec;
import app.tracking.SdkController;

public class NativeAdServiceImpl {
    public NativeAdServiceImpl(SdkController sdk) {
    }

    public void preloadAds(AdSpec zone) {
    }
}
