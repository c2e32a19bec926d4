/*
 * Controls loading and showing a banner ad, connecting the loader base class to an
 * AdControllerListener. createRequester starts a banner load. setResponse then builds either a
 * single view through AdViewFactory or, for a multi-ad response, a pager view that reports which
 * ad is selected. View events are forwarded to the base class's tracking calls, and readiness and
 * failures go to the listener. Once reportRequest destroys a view, it sets closed, and later
 * responses are ignored.
 */
package app.tracking;

import com.android.cms.ads.view.ad.AdView;
import com.ads.nativeview.AdPagerView;

public class BannerAdController extends AdLoader3 implements BannerController {
    /**
     * Set only when reportRequest destroys an existing view. setResponse checks it to drop later
     * responses.
     */
    private boolean closed = false;
    private AdControllerListener listener;
    private AdView adView;
    /**
     * Set when a view is handed to the listener as ready and cleared on failure. trackUrls returns
     * it directly.
     */
    private boolean loaded;

    private void notifyFailed(final ErrorCode errorCode) {
        if (listener != null) {
            listener.onAdFailed(errorCode);
        }
        // Cleared so that getAdData returns null after a failure.
        loaded = false;
    }

    private void createAdView() {
        adView = new AdPagerView(AdsBridge.getContext());
        ((AdPagerView) adView).setViewStateListener(new AdEventListener3() {
            @Override
            public void onAdLoaded() {
                trackEnd();
            }

            @Override
            public void onAdClicked() {
                reportRequest();
            }

            @Override
            public void onAdShown() {
                trackStart();
            }

            @Override
            public void onAdReady(AdView adView, AdConfigData adConfigData) {
                BannerAdController.this.onAdLoaded(adView, adConfigData);
            }

            @Override
            public void onAdFailed(String message) {
                BannerAdController.this.handleError(message);
                // After the error is handled, the listener's onAdLoaded is still called.
                notifyReady();
            }

            @Override
            public void onAdSelected(AdConfigData adConfigData) {
                // Keeps ad pointing at the page currently selected, so isLoaded and getAdData
                // refer to that ad.
                ad = adConfigData;
            }
        });

        ((AdPagerView) adView).setData(response);
    }

    /**
     * Calls the listener's onAdLoaded, which is separate from onAdReady, the callback that
     * delivers the view.
     */
    private void notifyReady() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Hands the view and the parameters built from the ad config to the listener, then marks the
     * controller as loaded.
     */
    private void onAdLoaded(final AdView adView, AdConfigData adConfigData) {
        if (listener != null) {
            listener.onAdReady(adView, buildParams(adConfigData));
        }
        loaded = true;
    }

    @Override
    public void reportRequest() {
        // Base reporting runs first. The view, if any, is then destroyed and dropped, so a repeat
        // call only reports.
        super.reportRequest();
        if (adView != null) {
            adView.markDestroyed();
            closed = true;
            this.adView = null;
        }

    }

    @Override
    public boolean isLoaded() {
        // Only config timeout codes 1 and 2, which produce the HTML and rich media views in
        // AdViewFactory, count as loaded.
        return ad != null && ad.config != null && (ad.config.timeout == 2 || ad.config.timeout == 1);
    }

    @Override
    public void setListener(AdControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public AdResult getAdData() {
        // Returns null unless both trackUrls and isLoaded hold, and also if building the result
        // throws. Otherwise the result carries the cached key list for the ad and its encoded
        // placement id.
        if (trackUrls() && isLoaded()) {
            try {
                AdResult trackValue = new AdResult();
                trackValue.addKeys(CacheManager.getInstance().getList(ad));
                trackValue.putEncodedParam(ad.placementId);

                return trackValue;
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public boolean trackUrls() {
        return loaded;
    }

    public BannerAdController() {
        super(AdsBridge.getContext());
    }

    @Override
    public void createRequester() {
        load(AdType2.BANNER);
    }

    @Override
    protected void setResponse(AdInfo2 response) {
        // The base class stores the response first, and this.response is read below.
        super.setResponse(response);

        if (closed) {
            return;
        }

        if (!isMultiAd(this.response)) {
            ad = this.response.ads.get(0);
            // AdViewFactory throws instead of returning null, so adView is set when the next line
            // runs.
            adView = AdViewFactory.createAdView(context, ad);
            adView.setViewLoadListener(new AdViewController2() {
                // Last lifecycle event seen, sent along with any show failure: 1 for show, 2 for
                // pause, 3 for showUrl and 4 for resume.
                private int eventType;

                @Override
                public void pause() {
                    eventType = 2;
                    trackEnd();
                }

                @Override
                public void resume() {
                    eventType = 4;
                    reportRequest();
                }

                @Override
                public void show() {
                    eventType = 1;
                    trackStart();
                }

                @Override
                public void showUrl(String url) {
                    eventType = 3;

                    BannerAdController.this.handleError(url);
                    notifyReady();
                }

                @Override
                public void onShowFailed(ErrorCode errorCode, String message) {
                    // Reports with the most recent event type, then reportRequest destroys the
                    // view.
                    reportFailure(errorCode, eventType, message);
                    reportRequest();
                }
            });

            // A single view is reported ready right after it is created, whereas the pager path
            // waits for onAdReady.
            onAdLoaded(adView, ad);
        } else {
            createAdView();
        }
    }

    @Override
    protected void reportErrorCode(final ErrorCode errorCode) {
        // Failures go to base reporting first, then to the listener, and loaded is cleared.
        super.reportErrorCode(errorCode);
        notifyFailed(errorCode);
    }
}
