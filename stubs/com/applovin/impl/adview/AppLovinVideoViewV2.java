// Stand-in for AppLovin's SDK (not served by a registry): the video view of a full-screen video ad.
package com.applovin.impl.adview;

import android.app.Activity;
import android.widget.VideoView;

import app.tracking.SdkController;

public class AppLovinVideoViewV2 extends VideoView {
    public AppLovinVideoViewV2(int videoViewConfig, Activity activity, SdkController sdk) {
        super(activity);
    }
}
