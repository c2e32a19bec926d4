/*
 * Relays a Facebook banner's click and impression callbacks to the wrapper it was built with; its
 * load and error callbacks do nothing.
 */
package app.tracking;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

public final class BannerAdListener implements com.facebook.ads.AdListener {
    BannerAdListener(BannerAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    final BannerAdWrapper wrapper;
    @Override
    public void onAdLoaded(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError adError) {}

    @Override
    public void onAdClicked(Ad ad) {
        wrapper.notifyClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        wrapper.notifyDisplayed();
    }
}
