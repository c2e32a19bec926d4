/*
 * Listener attached to a native ad when it is wrapped. It relays the SDK's impression callback to
 * the wrapper as notifyDisplayed and its click callback as notifyClicked; the load, media and
 * error callbacks do nothing.
 */
package app.tracking;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

public final class NativeAdForwarder implements NativeAdListener {
    final FacebookNativeAd wrapper;

    NativeAdForwarder(FacebookNativeAd wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        wrapper.notifyDisplayed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        wrapper.notifyClicked();
    }
}
