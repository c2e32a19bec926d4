/*
 * Intercepts the navigation, page-load and error callbacks of an ad WebView and turns them into
 * actions on the ad view controller. A URL whose scheme and host match the SDK's own command pair
 * is dispatched by its path to a close, expand, contract, link or click action and is never
 * loaded. Any other URL opens as an ad click only if it carries a user gesture and passes the ad's
 * allowed-scheme and safelisted-host lists. Load, HTTP, SSL and render-process failures are
 * recorded through the config service's track builder and logged, and both
 * shouldOverrideUrlLoading overloads lead into handleUrl.
 */
package app.tracking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.adview.AppLovinAdView;
import com.applovin.impl.adview.AdViewControllerImpl;
import com.applovin.impl.adview.c;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinWebViewActivity;

import java.util.List;

public class AdWebViewClient2 extends WebViewClient {

    /**
     * Receives every ad action this client triggers, and supplies the current ad, the parent view
     * and the event listener used for callbacks.
     */
    private final AdViewControllerImpl adController;
    private final SdkLogger logger;
    private final SdkController sdk;

    public AdWebViewClient2(AdViewControllerImpl adController, SdkController sdk) {
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
        this.adController = adController;
    }

    private void contract() {
        adController.contractAd();
    }

    private void closeAdView() {
        adController.www();
    }

    private void expandAdView(final PointF clickPoint) {
        adController.expandAd(clickPoint);
    }

    /**
     * Reads a target URL and a method from the command URI's query, then opens the target in one
     * of three ways. It can open externally and report that the ad left the application, load
     * inside the ad's own web view with an optional background colour, or load in a new
     * AppLovinWebViewActivity. A missing target or an unmatched method only logs an error.
     */
    private void handleAdLink(final Uri uri, final c webView) {
        final String target = uri.getQueryParameter(StringDecoder.decode(""));
        if (StringUtils.isNotEmpty(target)) {
            final String method = uri.getQueryParameter(StringDecoder.decode(""));

            if (StringDecoder.decode("").equalsIgnoreCase(method)) {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + target);
                AdUtils.openUri(webView.getContext(), Uri.parse(target), sdk);
                AdCallbackDispatcher.dispatchAdLeftApplication(adController.getAdViewEventListener(), adController.getCurrentAd(), adController.getParentView());
            } else if (StringDecoder.decode("").equalsIgnoreCase(method)) {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + target);
                webView.loadUrl(target);
                final String backgroundColor = uri.getQueryParameter(StringDecoder.decode(""));
                if (StringUtils.isNotEmpty(backgroundColor)) {
                    try {
                        // Color.parseColor throws IllegalArgumentException for a colour string it
                        // does not recognise; catching it lets the load already started go on with
                        // the default background.
                        webView.setBackgroundColor(Color.parseColor(backgroundColor));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            } else if (StringDecoder.decode("").equalsIgnoreCase(method)) {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + target);
                // The callback is registered before the activity starts, so it sees that
                // activity's creation. There it loads the target and reports that the fullscreen
                // view opened. When such an activity is destroyed it reports the close and
                // unregisters itself.
                final ActivityCallback listener = new ActivityCallback() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        if (activity instanceof AppLovinWebViewActivity) {
                            ((AppLovinWebViewActivity) activity).loadUrl(target, null);
                            AdCallbackDispatcher.dispatchAdOpenedFullscreen(adController.getAdViewEventListener(), adController.getCurrentAd(), adController.getParentView());
                        }
                    }

                    @Override
                    public void onActivityDestroyed(final Activity activity) {
                        if (activity instanceof AppLovinWebViewActivity) {
                            AdCallbackDispatcher.dispatchAdClosedFullscreen(adController.getAdViewEventListener(), adController.getCurrentAd(), adController.getParentView());
                            sdk.getTopActivityTracker().removeCallback(this);
                        }
                    }
                };
                sdk.getTopActivityTracker().addCallback(listener);

                final Intent intent = new Intent(sdk.getAppContext(), AppLovinWebViewActivity.class);
                // Passes the SDK key to the activity as an intent extra.
                intent.putExtra(StringDecoder.decode(""), sdk.getSdkKey());
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
                // context, not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sdk.getAppContext().startActivity(intent);
            } else {
                logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Forwards a click URI to the controller with the web view's ad, the parent view and the last
     * click location; reading the location also clears it, so each location is used only once. If
     * the parent view or the ad is null, the click is logged and dropped.
     */
    private void openClickUrl(final c webView, final Uri clickUri) {
        final Ad2 currentAd = webView.getCurrentAd();

        final AppLovinAdView parentView = adController.getParentView();
        if (parentView == null || currentAd == null) {
            logger.printError(StringDecoder.decode(""), StringDecoder.decode("") + clickUri);
            return;
        }

        // The timing tracker may be absent; when it is present, its first-display tracking is
        // triggered before the click is forwarded.
        final AdTimingTracker statsHelper = webView.getStatsManagerHelper();
        if (statsHelper != null) {
            statsHelper.trackFirstDisplay();
        }

        adController.www(currentAd, parentView, clickUri, webView.getAndClearLastClickLocation());
    }

    /**
     * Fires the media asset's default trackers and then opens the asset's image URI as the click.
     * If the ad has no media asset, nothing happens.
     */
    private void openAdAction(final AdResponse5 adResponse, final c w) {
        final AdMediaAsset adMedia = adResponse.getMedia();
        if (adMedia != null) {
            VastUtils.fireDefaultTrackers(adMedia.getTrackers(), adController.getSdk());
            openClickUrl(w, adMedia.getImageUri());
        }
    }

    /**
     * Returns true to cancel the WebView load and false to let the WebView load the URL itself. A
     * null URL, or a view that is not of type c, reaches the final return true, so the load is
     * cancelled with no action taken.
     */
    private boolean handleUrl(final WebView view, final String urlString, boolean hasGesture) {
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode("") + urlString + StringDecoder.decode(""));

        if (urlString != null && view instanceof c) {
            final Uri url = Uri.parse(urlString);
            final c w = (c) view;

            final String scheme = url.getScheme();
            final String host = url.getHost();
            final String path = url.getPath();

            final Ad2 ad = adController.getCurrentAd();
            if (ad == null) {
                logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));

                // Cancel url loading
                return true;
            }

            // This branch handles SDK command URLs and picks the action by path. Every path,
            // including an unknown one, ends in a cancelled load.
            if (StringDecoder.decode("").equals(scheme) && StringDecoder.decode("").equals(host)) {
                if (StringDecoder.decode("").equals(path)) {
                    closeAdView();
                } else if (StringDecoder.decode("").equals(path)) {
                    expandAdView(w.getAndClearLastClickLocation());
                } else if (StringDecoder.decode("").equals(path)) {
                    contract();
                } else if (StringDecoder.decode("").equals(path)) {
                    // Do nothing
                } else if (StringDecoder.decode("").equals(path)) {
                    handleAdLink(url, w);
                } else if (StringDecoder.decode("").equals(path)) {
                    if (ad instanceof AdResponse5) {
                        final AdResponse5 vastAd = (AdResponse5) ad;
                        openAdAction(vastAd, w);
                    } else {
                        // Ads that are not AdResponse5 have no media asset here, so a URI decoded
                        // from a constant is opened as the click instead.
                        openClickUrl(w, Uri.parse(StringDecoder.decode("")));
                    }
                } else {
                    logger.printLong(StringDecoder.decode(""), StringDecoder.decode("") + urlString);
                    logger.printLong(StringDecoder.decode(""), StringDecoder.decode("") + path);
                }

                // Cancel URL loading; these urls are handled by the SDK
                return true;
            } else {
                // Returning false lets the WebView follow the link itself, without any click
                // handling.
                if (!hasGesture) {
                    // Clicks without a user gesture are not handled
                    return false;
                }

                final List<String> allowedSchemes = ad.getAllowedSchemes();
                final List<String> safelistedHosts = ad.getSafelistedHosts();
                // An empty list means no restriction. For example, with no allowed schemes and
                // safelistedHosts holding only example.com, a tap on example.com opens as a click
                // whatever its scheme, while a tap on example.org is logged and cancelled.
                if ((allowedSchemes.isEmpty() || allowedSchemes.contains(scheme)) &&
                        (safelistedHosts.isEmpty() || safelistedHosts.contains(host))) {
                    // check if we must navigate via redirect urls
                    if (ad instanceof AdResponse5) {
                        final AdResponse5 vastAd = (AdResponse5) ad;
                        // Ads that require a redirect open their media click URI instead of the
                        // URL that was tapped.
                        if (vastAd.requiresRedirect()) {
                            openAdAction(vastAd, w);
                        } else {
                            openClickUrl(w, url);
                        }
                    } else {
                        openClickUrl(w, url);
                    }
                } else {
                    logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }

        return true;
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {
        super.onLoadResource(view, url);
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode("") + url);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // Tells the controller the ad HTML has finished loading; this runs after the base
        // implementation.
        adController.onAdHtmlLoaded(view);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Ad2 ad = adController.getCurrentAd();

        // Combines the error code, the description and the failing URL into one message, which is
        // tracked under option26 and then logged together with the ad.
        final String errorMessage = StringDecoder.decode("") + errorCode + StringDecoder.decode("") + description + StringDecoder.decode("") + failingUrl;
        sdk.getConfigService().track(ad)
                .withString(TokenPair.option26, errorMessage)
                .commit();

        logger.printError(StringDecoder.decode(""), errorMessage + StringDecoder.decode("") + ad);
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Converts the request and error objects of the newer callback and hands them to the
        // legacy overload, so both callbacks report through the same tracking. The base method
        // therefore runs once here and once inside the overload.
        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }

    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        final Ad2 ad = adController.getCurrentAd();
        // Only the event is tracked, through withZone; the response and the URL go to the log
        // alone.
        sdk.getConfigService().track(ad)
                .withZone(TokenPair.option27)
                .commit();
        logger.printError(StringDecoder.decode(""), StringDecoder.decode("") + errorResponse + StringDecoder.decode("") + request.getUrl() + StringDecoder.decode("") + ad);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // The base implementation cancels the request, so the page is not loaded after the SSL
        // error is tracked and logged.
        super.onReceivedSslError(view, handler, error);
        final Ad2 ad = adController.getCurrentAd();
        final String errorMessage = StringDecoder.decode("") + error;
        sdk.getConfigService().track(ad)
                .withString(TokenPair.option29, errorMessage)
                .commit();
        logger.printError(StringDecoder.decode(""), errorMessage + StringDecoder.decode("") + ad);
    }

    @Override
    public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
        SdkLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + adController.getCurrentAd() + StringDecoder.decode("") + detail.didCrash());

        final Ad2 ad = adController.getCurrentAd();
        // Unlike the other error handlers, tracking is skipped when there is no current ad.
        if (ad != null) {
            sdk.getConfigService().track(ad)
                    .withZone(TokenPair.option28)
                    .commit();
        }

        // When this setting is on, returning true tells the system the app has handled the loss of
        // the renderer, so the process is not killed. When it is off, the base result applies the
        // default behaviour.
        if (sdk.getSetting(ConfigKey.prefFlag271)) {
            // Destroy the current ad view if the gone WebView is its web view
            if (view != null && view.equals(adController.getAdWebView())) {
                // Only the controller's own ad web view is torn down. For banner-like sizes, a new
                // ad view of the same size is then attached and resumed.
                adController.destroy();

                final AppLovinAdSize size = adController.getSize();
                if (AdUtils.isBannerLike(size)) {
                    adController.attachNewAdView(size);
                    adController.resume();
                }
            }
            return true;
        }

        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        // When the setting is off, every request counts as having a gesture, so the gesture check
        // in handleUrl never blocks it.
        final boolean hasGesture = sdk.getSetting(ConfigKey.prefFlag111) ? request.hasGesture() : true;
        Uri requestUrl = request.getUrl();
        if (requestUrl != null) {
            return handleUrl(view, requestUrl.toString(), hasGesture);
        } else {
            logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));
            // A request without a URL is logged and left to the WebView to load.
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String urlString) {
        // Consider a string URL load as having a gesture
        return handleUrl(view, urlString, true);
    }
}
