// Stand-in for MoPub's static native ad (the network is not rebuilt here): it has no assets.
package com.mopub.nativeads;

import android.view.View;

public class StaticNativeAd extends BaseNativeAd {

    public String getTitle() {
        return null;
    }

    public String getText() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getPrivacyInformationIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return null;
    }

    public void prepare(View view) {
    }

    public void destroy() {
    }
}
