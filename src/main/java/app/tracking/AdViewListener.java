package app.tracking;

import com.android.cms.ads.view.ad.AdView;

/** What the carousel tells the interstitial screen: its first ad is loaded (or not), or closed. */
public interface AdViewListener {

    void onLoaded(AdView adView, boolean success);

    void onClose();
}
