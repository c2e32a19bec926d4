// Stand-in for AppLovin's SDK (not served by a registry): drives an ad view: renders the ad's page in a web view (the project's AdWebViewClient2 handles its links) and reports display, click and hide.
package com.applovin.impl.adview;

import android.graphics.PointF;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;

import app.tracking.Ad2;
import app.tracking.AdCallbackDispatcher;
import app.tracking.AdTimingTracker;
import app.tracking.AdUtils;
import app.tracking.AdWebViewClient2;
import app.tracking.SdkController;

public class AdViewControllerImpl {
    private final AppLovinAdView parentView;
    private final SdkController sdk;
    private AppLovinAdSize size;
    private c adWebView;
    private Ad2 currentAd;
    private AdTimingTracker statsManagerHelper;
    private AppLovinAdClickListener adClickListener;
    private AppLovinAdDisplayListener adDisplayListener;
    private AppLovinAdViewEventListener adViewEventListener;

    public AdViewControllerImpl(AppLovinAdView parentView, SdkController sdk, AppLovinAdSize size) {
        this.parentView = parentView;
        this.sdk = sdk;
        attachNewAdView(size);
    }

    public void attachNewAdView(AppLovinAdSize size) {
        this.size = size;
        adWebView = new c(this, parentView.getContext());
        adWebView.setWebViewClient(new AdWebViewClient2(this, sdk));
        parentView.addView(adWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        adClickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        adDisplayListener = listener;
    }

    public void renderAd(Ad2 ad) {
        currentAd = ad;
        adWebView.loadDataWithBaseURL(null, ad.getHtml(), "text/html", "UTF-8", null);
        AdCallbackDispatcher.dispatchAdDisplayedSdk(adDisplayListener, ad);
    }

    public c getAdWebView() {
        return adWebView;
    }

    public Ad2 getCurrentAd() {
        return currentAd;
    }

    public AppLovinAdView getParentView() {
        return parentView;
    }

    public AppLovinAdSize getSize() {
        return size;
    }

    public SdkController getSdk() {
        return sdk;
    }

    public AppLovinAdViewEventListener getAdViewEventListener() {
        return adViewEventListener;
    }

    public AdTimingTracker getStatsManagerHelper() {
        return statsManagerHelper;
    }

    public void setStatsManagerHelper(AdTimingTracker statsManagerHelper) {
        this.statsManagerHelper = statsManagerHelper;
    }

    public void onAdHtmlLoaded(WebView webView) {
    }

    public void expandAd(PointF clickPoint) {
    }

    public void contractAd() {
    }

    public void resume() {
    }

    /** The ad's page asked to close: the ad is hidden. */
    public void www() {
        AdCallbackDispatcher.dispatchAdHidden(adDisplayListener, currentAd);
    }

    /** A click on the ad: reported, and its target opened. */
    public void www(Ad2 ad, AppLovinAdView adView, Uri clickUri, PointF clickPoint) {
        AdCallbackDispatcher.dispatchAdClickedSdk(adClickListener, ad);
        AdUtils.openUri(adView.getContext(), clickUri, sdk);
    }

    public void destroy() {
        if (adWebView != null) {
            parentView.removeView(adWebView);
            adWebView.destroy();
        }
    }
}
