/*
 * Loads a banner ad and turns the response into an AdView that is handed to an AdViewListener.
 * When the stored response holds one ad, the first entry is built into a view by a factory and the
 * view's callbacks are routed to the base tracking and reporting calls. Otherwise an AdPagerView
 * receives the whole response and reports the selected ad, shows, loads, clicks and failures.
 * reportRequest tears the view down and sets the destroyed flag, so a response that arrives
 * afterwards builds nothing. Errors reach the listener through reportErrorCode.
 */
package app.tracking;

import com.android.cms.ads.view.ad.AdView;
import com.ads.nativeview.AdPagerView;

public class AdViewAdapter extends AdLoader3 implements AdViewHandler {

    private AdView adView;
    private AdViewListener listener;
    /**
     * Set only when reportRequest actually releases a view; setResponse checks it so a late
     * response creates no new view.
     */
    private boolean destroyed = false;

    public AdViewAdapter() {
        super(AdsBridge.getContext());
    }

    @Override
    public void createRequester() {
        load(AdType2.BANNER);
    }

    @Override
    protected void setResponse(AdInfo2 response) {
        // The super call comes first because it fills this.response, which every branch below
        // reads.
        super.setResponse(response);

        if (destroyed) {
            return;
        }

        if (!isMultiAd(this.response)) {
            // Assumes the single-ad response has at least one entry, since only index 0 is read.
            ad = this.response.ads.get(0);
            adView = AdViewFactory.createAdView(context, ad);

            adView.setViewLoadListener(new ViewLoadListener() {
                // last callback seen, passed along with a show failure
                private int state;

                @Override
                public void pause() {
                    state = 2;
                    trackEnd();
                }

                @Override
                public void resume() {
                    state = 4;
                    // This resolves to the override below, so a resume also marks the view
                    // destroyed and drops it.
                    reportRequest();
                }

                @Override
                public void show() {
                    state = 1;
                    trackStart();
                }

                @Override
                public void showUrl(String url) {
                    state = 3;
                    // The url is passed to handleError, and then the listener is told the ad has
                    // loaded.
                    handleError(url);
                    notifyReady();
                }

                @Override
                public void onShowFailed(ErrorCode code, String msg) {
                    // state is 0 if no other callback has run yet, otherwise the last one seen: 1
                    // show, 2 pause, 3 showUrl, 4 resume.
                    reportFailure(code, state, msg);
                    reportRequest();
                }
            });

            // The listener gets the new view together with params built from the first ad.
            notifyAdReady(adView, ad);
        } else {
            trackUrls();
        }
    }

    private void trackUrls() {
        // In the multi-ad case a pager view takes the adView slot and is cast back to AdPagerView
        // for its own setters; the listener is attached before setData supplies the response.
        adView = new AdPagerView(AdsBridge.getContext());

        ((AdPagerView) adView).setViewStateListener(new ViewStateListener() {
            @Override
            public void onAdSelected(AdConfigData selected) {
                // Keeps ad pointing at the entry the pager currently shows, so later tracking and
                // reporting use that entry.
                ad = selected;
            }

            @Override
            public void onAdShown() {
                trackStart();
            }

            @Override
            public void onAdLoaded() {
                trackEnd();
            }

            @Override
            public void onAdClicked() {
                reportRequest();
            }

            @Override
            public void onAdReady(AdView adView, AdConfigData param) {
                notifyAdReady(adView, param);
            }

            @Override
            public void onAdFailed(String errorType) {
                handleError(errorType);
                notifyReady();
            }
        });

        ((AdPagerView) adView).setData(response);
    }

    /**
     * Without a listener the event is dropped, not queued.
     */
    private void notifyAdReady(AdView ad, AdConfigData params) {
        if (listener != null) {
            listener.onAdReady(ad, buildParams(params));
        }
    }

    private void notifyReady() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void reportRequest() {
        // Base reporting runs first. The view is then marked destroyed and released, and destroyed
        // is set only when a view existed, so a call made before any view leaves later responses
        // allowed.
        super.reportRequest();

        if (adView != null) {
            adView.markDestroyed();
            destroyed = true;
            adView = null;
        }
    }

    @Override
    protected void reportErrorCode(ErrorCode code) {
        super.reportErrorCode(code);
        // The listener hears of the error only after the base class has handled it.
        notifyFailure(code);
    }

    private void notifyFailure(ErrorCode code) {
        if (listener != null) {
            listener.onAdFailed(code);
        }
    }

    @Override
    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }
}
