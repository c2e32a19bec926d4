package app.tracking;

import com.android.cms.ads.view.ad.AdView;

/** What the carousel tells its loader about the ad on show. */
public interface AdEventListener3 {

    void onAdSelected(AdConfigData ad);

    void onAdReady(AdView adView, AdConfigData ad);

    void onAdLoaded();

    void onAdClicked();

    void onAdShown();

    void onAdFailed(String message);
}
