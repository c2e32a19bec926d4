/*
 * Listener put on an interstitial once it has loaded and been wrapped. It relays click, display
 * and dismiss callbacks to the FacebookInterstitialAdapter as notifyClicked, notifyDisplayed and
 * notifyHidden. Load, impression and error callbacks do nothing here, since
 * InterstitialAdAdapter's own listener handled loading before this one replaced it.
 */
package app.tracking;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class InterstitialAdForwarder implements InterstitialAdListener {

    final FacebookInterstitialAdapter adWrapper;

    InterstitialAdForwarder(FacebookInterstitialAdapter adapter){
        adWrapper = adapter;
    }
    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        adWrapper.notifyClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        adWrapper.notifyDisplayed();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        adWrapper.notifyHidden();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }
}
