package app.tracking;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/** Hands a mediated ad's events on to another listener; a subclass takes over the ones it overrides. */
public class AdListenerWrapper implements MaxAdListener {
    private final MaxAdListener listener;

    public AdListenerWrapper(MaxAdListener listener, SdkController sdk) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        AdCallbackDispatcher.dispatchAdLoaded(listener, ad);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        AdCallbackDispatcher.dispatchAdLoadFailed(listener, adUnitId, errorCode);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        AdCallbackDispatcher.dispatchAdDisplayed(listener, ad);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        AdCallbackDispatcher.dispatchAdHiddenMax(listener, ad);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        AdCallbackDispatcher.dispatchAdClicked(listener, ad);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        AdCallbackDispatcher.dispatchAdDisplayFailed(listener, ad, errorCode);
    }
}
