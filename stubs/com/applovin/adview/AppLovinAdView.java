// Stand-in for AppLovin's SDK (not served by a registry): the view an ad renders in, driven by its AdViewControllerImpl.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.impl.adview.AdViewControllerImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import app.tracking.Ad2;

public class AppLovinAdView extends FrameLayout {
    private final AdViewControllerImpl controller;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
        controller = new AdViewControllerImpl(this, sdk.coreSdk(), size);
    }

    public Object getAdViewController() {
        return controller;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        controller.setAdClickListener(listener);
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        controller.setAdDisplayListener(listener);
    }

    public void renderAd(AppLovinAd ad) {
        controller.renderAd((Ad2) ad);
    }

    public void destroy() {
        controller.destroy();
    }
}
