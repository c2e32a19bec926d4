// Stand-in for AppLovin's SDK (not served by a registry): hands postbacks to the project's PostbackTask2 on the core's task queue.
package com.applovin.impl.sdk.network;

import com.applovin.sdk.AppLovinPostbackListener;

import app.tracking.AdZoneType;
import app.tracking.NativeAd2;
import app.tracking.PostbackTask2;
import app.tracking.SdkController;

public class PostbackServiceImpl {
    private final SdkController sdk;

    public PostbackServiceImpl(SdkController sdk) {
        this.sdk = sdk;
    }

    public void dispatchPostbackRequest(NativeAd2 request, AppLovinPostbackListener listener) {
        dispatchPostbackRequest(request, AdZoneType.PostbackCallback.DEFAULT, listener);
    }

    public void dispatchPostbackRequest(NativeAd2 request, AdZoneType.PostbackCallback queue, AppLovinPostbackListener listener) {
        sdk.getTaskQueue().enqueue(new PostbackTask2(request, queue, sdk, listener), queue);
    }
}
