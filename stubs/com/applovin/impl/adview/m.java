// Stand-in for AppLovin's SDK (not served by a registry): the ad view of a full-screen ad.
package com.applovin.impl.adview;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class m extends AppLovinAdView {
    public m(AppLovinSdk sdk, AppLovinAdSize size, Activity activity) {
        super(sdk, size, activity);
    }
}
