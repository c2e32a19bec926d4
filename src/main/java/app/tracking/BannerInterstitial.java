/*
 * Requests one ad through a BannerController from AdLoaderFactory.newAppOpenAd and turns the
 * outcome into provider reports. loadAd refreshes consent, sets the slot ID and an optional token,
 * installs a listener and only then starts the request. A failure ends the pending state and
 * reports a message. A ready ad reports its parsed price, or ends the pending state, and then
 * dispatches an AdViewHolder built with the parsed timeout. The static helpers let the anonymous
 * listener call the inherited report methods.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.android.cms.ads.view.ad.AdView;

import java.util.HashMap;
import java.util.Map;

public final class BannerInterstitial extends AdProvider {
    public static final void clearPending(final BannerInterstitial bannerInterstitial) {
        bannerInterstitial.reportComplete();
    }

    public static final void notifyError(final BannerInterstitial bannerInterstitial, final String s) {
        bannerInterstitial.reportMessage(s);
    }

    public static final void notifyPrice(final BannerInterstitial bannerInterstitial, final double b) {
        bannerInterstitial.reportValue(b);
    }

    public static final void show(final BannerInterstitial bannerInterstitial, final AdBase adBase) {
        bannerInterstitial.dispatchEvent(adBase);
    }

    public BannerInterstitial(final int n, final String s) {
        super(n, s);
        Intrinsics.checkParameter(s, StringDecoder.decode(""));
    }

    @Override
    public int getProviderId() {
        // The same fixed provider ID, 66, is returned by VideoInterstitial.
        return 66;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        // Always false, whatever any request has produced. Results reach callers only through the
        // dispatched events.
        return false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void load(final Context context, final int n) {
        Intrinsics.checkParameter(context, StringDecoder.decode(""));
        // Test mode is off and the extras map is empty.
        this.loadAd(context, n, false, new HashMap<String, String>());
    }

    @Override
    public void loadAd(final Context context, int n, final boolean testMode, final Map<String, String> map) {
        Intrinsics.checkParameter(context, StringDecoder.decode(""));
        // Consent is re-synced before every request, so the cms flag and the ad refresh state
        // follow the core's current status.
        ConsentManager.INSTANCE.refresh();
        final BannerController controller = AdLoaderFactory.newAppOpenAd();
        controller.setSlotId(this.getAdUnitId());
        final String build = new AdPayloadBuilder().setTestMode(testMode).putExtras(map).build();
        // TextUtils.isEmpty covers both null and "", so a token is set only when the payload has
        // content.
        if (!TextUtils.isEmpty((CharSequence)build)) {
            controller.setToken(build);
        }
        controller.setListener(new BannerController.AdControllerListener() {
            @Override
            public void onAdFailed(final ErrorCode errorCode) {
                // The pending state is closed before the message is sent. A null errorCode is
                // reported as an empty message.
                BannerInterstitial.clearPending(BannerInterstitial.this);
                if (errorCode != null) {
                    BannerInterstitial.notifyError(BannerInterstitial.this, errorCode.getErrorMessage());
                }
                else {
                    BannerInterstitial.notifyError(BannerInterstitial.this, "");
                }
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdReady(final AdView adView, final Map<String, String> map) {
                // These defaults stay in place when the map is null, a key is absent or a value
                // fails to parse.
                double price = 0.0;
                int timeoutSeconds = 0;
                if (map != null) {
                    final String s = map.get(StringDecoder.decode(""));
                    if (s != null) {
                        try {
                            // For example "1.25" becomes a price of 1.25. A string such as "abc"
                            // prints the exception and leaves the price at 0.0.
                            price = Double.parseDouble(s);
                        }
                        catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                    final String s2 = map.get(StringDecoder.decode(""));
                    // For example "30" gives 30 seconds, which AdViewHolder turns into a 30000 ms
                    // cache. "x" falls back to 0, which means 15 minutes. A missing or empty value
                    // is skipped.
                    if (!TextUtils.isEmpty((CharSequence)s2)) {
                        try {
                            final Integer value = Integer.valueOf(s2);
                            Intrinsics.checkValue(value, StringDecoder.decode(""));
                            timeoutSeconds = value;
                        }
                        catch (NumberFormatException ex2) {
                            ex2.printStackTrace();
                            timeoutSeconds = 0;
                        }
                    }
                }
                // Only a positive price is reported. A price of zero or below closes the pending
                // state through reportComplete instead.
                if (price > 0) {
                    BannerInterstitial.notifyPrice(BannerInterstitial.this, price);
                }
                else {
                    BannerInterstitial.clearPending(BannerInterstitial.this);
                }
                // This runs after the price step, so a single ready callback makes two reports.
                // The view is wrapped together with the controller that loaded it, because
                // AdViewHolder later needs that controller for tracking and teardown.
                if (adView != null) {
                    final BannerController bannerController = controller;
                    Intrinsics.checkValue((Object)bannerController, StringDecoder.decode(""));
                    final AdViewHolder adViewHolder = new AdViewHolder(adView, bannerController, timeoutSeconds);
                    BannerInterstitial.show(BannerInterstitial.this, (AdBase)adViewHolder);
                }
                else {
                    BannerInterstitial.notifyError(BannerInterstitial.this, StringDecoder.decode(""));
                }
            }
        });
        // The request starts only after the listener is attached, so no early callback is lost.
        controller.createRequester();
    }

    @Override
    public long getRefreshInterval() {
        return 0L;
    }

    @Override
    public AdSource getAdType() {
        return getAdType3();
    }

    public AdFormats getAdType3() {
        return AdFormats.cms_bn;
    }
}
