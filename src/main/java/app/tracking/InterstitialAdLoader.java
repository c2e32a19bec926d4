/*
 * Loads an interstitial ad, builds its view and opens a portrait or landscape activity to show it.
 * If isMultiAd rejects the response, the first ad gets a single AdView whose callbacks drive
 * tracking, closing and teardown. Otherwise an AdPagerView takes the whole response and reports
 * the ad it selects. isReady becomes true once a loaded ad is reported and false on error.
 * reportRequest destroys the view, after which later responses build nothing.
 */
package app.tracking;

import android.app.Activity;

import com.android.cms.ads.activity.LandscapeInterstitialActivity;
import com.android.cms.ads.activity.PortraitInterstitialActivity;
import com.android.cms.ads.view.ad.AdView;
import com.ads.nativeview.AdPagerView;

public class InterstitialAdLoader extends AdLoader3 implements InterstitialAdController {

    /**
     * Set by reportRequest once the view is torn down. After that, setResponse stops building
     * views.
     */
    private boolean destroyed = false;

    private AdView adView;
    private boolean isReady;
    private Activity activity;
    private InterstitialAdController.InterstitialAdListener2 listener;

    public InterstitialAdLoader() {
        super(AdsBridge.getContext());
    }

    @Override
    public void createRequester() {
        load(AdType2.INTERSTITIAL);
    }

    @Override
    protected void setResponse(AdInfo2 response) {
        super.setResponse(response);
        // Checked after the base call, so the response is still stored even when no view will be
        // built.
        if (destroyed) {
            return;
        }

        if (!isMultiAd(this.response)) {
            ad = this.response.ads.get(0);
            adView = AdViewFactory.createAdView(context, ad);
            adView.setViewLoadListener(new ViewLoadListener() {

                // 最近一次回调的状态，展示失败时一并上报
                private int state;

                @Override
                public void pause() {
                    // State codes are show 1, pause 2, showUrl 3 and resume 4. onShowFailed
                    // reports whichever came last, or 0 if none has.
                    state = 2;
                    trackEnd();
                }

                @Override
                public void resume() {
                    state = 4;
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
                    handleError(url);
                    notifyClosed();
                }

                @Override
                public void onShowFailed(ErrorCode errorCode, String message) {
                    reportFailure(errorCode, state, message);
                    // A failed show also tears the view down through reportRequest.
                    reportRequest();
                }

            });
            notifyLoaded(ad);
        } else {
            createAdView();
        }
    }

    @Override
    protected void reportErrorCode(ErrorCode errorCode) {
        super.reportErrorCode(errorCode);
        notifyFailed(errorCode);
    }

    @Override
    public void setListener(InterstitialAdController.InterstitialAdListener2 listener) {
        this.listener = listener;
    }

    private void notifyLoaded(AdConfigData data) {
        if (listener != null) {
            // Load success is delivered through onAdRewarded, with the params built from the ad.
            listener.onAdRewarded(buildParams(data));
        }
        // Marked ready even when no listener is set.
        isReady = true;
    }

    private void notifyFailed(ErrorCode error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
        isReady = false;
    }

    @Override
    public boolean isLoaded() {
        return isReady;
    }

    private void createAdView() {
        final AdPagerView adView = new AdPagerView(
                AdsBridge.getContext());
        this.adView = adView;
        adView.setViewStateListener(new AdEventListener3() {
            @Override
            public void onAdLoaded() {
                trackEnd();
            }

            @Override
            public void onAdClicked() {
                finishActivity();
            }

            @Override
            public void onAdShown() {
                trackStart();
            }

            @Override
            public void onAdReady(AdView view, AdConfigData data) {
                notifyLoaded(data);
            }

            @Override
            public void onAdFailed(String message) {
                handleError(message);
                notifyClosed();
            }

            @Override
            public void onAdSelected(AdConfigData data) {
                // Keeps ad pointing at the pager's current choice, which getAdData, isShowing and
                // trackUrls read.
                ad = data;
            }

        });
        // The listener is attached first, so any callback raised while the data is applied reaches
        // it.
        adView.setData(response);
    }

    @Override
    public AdResult getAdData() {
        // Returns data only for a loaded ad whose config timeout is 1 or 2. Any exception while
        // building the result yields null.
        if (isLoaded() && isShowing()) {
            try {
                AdResult bundle = new AdResult();
                bundle.addKeys(CacheManager.getInstance().getList(ad));
                bundle.putEncodedParam(ad.placementId);
                return bundle;
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void finishActivity() {
        // Clearing the reference after finishing makes repeat calls do nothing and releases the
        // activity.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity = null;
        }
    }

    @Override
    public boolean isShowing() {
        // A timeout value of 1 or 2 counts as showing. trackUrls treats 3 and 4 as forcing the
        // portrait screen.
        return ad != null && ad.config != null &&
                (ad.config.timeout == 2 || ad.config.timeout == 1);
    }

    @Override
    public void reportRequest() {
        super.reportRequest();
        // Teardown runs once. Because adView is nulled, a second call does only the base work.
        if (adView != null) {
            adView.markDestroyed();
            destroyed = true;
            adView = null;
        }
    }

    @Override
    public void trackUrls() {
        if (ad != null && ad.config != null) {
            AdConfig2 adConfig = ad.listener;
            int clickType = adConfig.displayMode;
            int displayMode = ad.config.timeout;
            // Values 3 and 4 always open portrait. Otherwise a config wider than tall opens
            // landscape: for example, 480x320 goes landscape and 320x480 goes portrait.
            if (displayMode == 4 || displayMode == 3) {
                PortraitInterstitialActivity.start(AdsBridge.getContext(),
                        clickType, adView, this, listener);
                return;
            }
            if (adConfig.width > adConfig.height) {
                LandscapeInterstitialActivity.start(AdsBridge.getContext(),
                        clickType, adView, this, listener);
            } else {
                PortraitInterstitialActivity.start(AdsBridge.getContext(),
                        clickType, adView, this, listener);
            }
        } else {
            // Without ad data, the call throws only when logging is enabled; otherwise it returns
            // silently.
            if (AdLogger2.isEnabled()) {
                String message = StringDecoder.decode("");
                throw new RuntimeException(message);
            }
        }
    }

    private void notifyClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

}
