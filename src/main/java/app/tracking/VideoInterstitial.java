/*
 * Requests one ad through an AdViewHandler from AdLoaderFactory.newBannerAd and reports the
 * outcome. The flow matches BannerInterstitial, but only a price is parsed and the ready view is
 * wrapped in a BannerAdAdapter with no timeout. loadAd refreshes consent, sets the slot ID and an
 * optional token, installs the listener and then starts the request. The static helpers forward to
 * the inherited reportComplete, reportMessage, reportValue and dispatchEvent so that the anonymous
 * listener can call them.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.android.cms.ads.view.ad.AdView;

import java.util.HashMap;
import java.util.Map;

public final class VideoInterstitial extends AdProvider {
    public static final void clearPending(final VideoInterstitial videoInterstitial) {
        videoInterstitial.reportComplete();
    }

    public static final void notifyError(final VideoInterstitial videoInterstitial, final String s) {
        videoInterstitial.reportMessage(s);
    }

    public static final void notifyPrice(final VideoInterstitial videoInterstitial, final double b) {
        videoInterstitial.reportValue(b);
    }

    public static final void show(final VideoInterstitial videoInterstitial, final AdBase adBase) {
        videoInterstitial.dispatchEvent(adBase);
    }

    public VideoInterstitial(final int n, final String s) {
        super(n, s);
        Intrinsics.checkParameter(s, StringDecoder.decode(""));
    }

    @Override
    public int getProviderId() {
        // The same fixed provider ID, 66, is returned by BannerInterstitial.
        return 66;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        // Always false, whatever any request has produced.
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
        final AdViewHandler newBannerAd = AdLoaderFactory.newBannerAd();
        newBannerAd.setSlotId(this.getAdUnitId());
        final String build = new AdPayloadBuilder().setTestMode(testMode).putExtras(map).build();
        // TextUtils.isEmpty covers null too, so a token is set only when the payload has content.
        if (!TextUtils.isEmpty((CharSequence)build)) {
            newBannerAd.setToken(build);
        }
        newBannerAd.setListener(new AdViewHandler.AdViewListener() {
            @Override
            public void onAdFailed(final ErrorCode errorCode) {
                // The pending state is closed before the message is sent. A null errorCode is
                // reported as an empty message.
                VideoInterstitial.clearPending(VideoInterstitial.this);
                if (errorCode != null) {
                    VideoInterstitial.notifyError(VideoInterstitial.this, errorCode.getErrorMessage());
                }
                else {
                    VideoInterstitial.notifyError(VideoInterstitial.this, "");
                }
            }

            @Override
            public void onAdReady(final AdView adView, final Map<String, String> map) {
                // Every branch assigns a price: a null map, a missing key or an unparseable value
                // gives 0.0. For example "0.8" gives 0.8, which is reported, while "-1" ends the
                // pending state instead.
                double price;
                if (map != null) {
                    final String s = map.get(StringDecoder.decode(""));
                    if (s != null) {
                        try {
                            price = Double.parseDouble(s);
                        }
                        catch (NumberFormatException ex) {
                            ex.printStackTrace();
                            price = 0.0;
                        }
                    }
                    else {
                        price = 0.0;
                    }
                }
                else {
                    price = 0.0;
                }
                if (price > 0) {
                    VideoInterstitial.notifyPrice(VideoInterstitial.this, price);
                }
                else {
                    VideoInterstitial.clearPending(VideoInterstitial.this);
                }
                // This runs after the price step, so one ready callback makes two reports. The
                // handler that loaded the ad is handed to BannerAdAdapter along with the view. A
                // null view is reported as an error instead.
                if (adView != null) {
                    final VideoInterstitial provider = VideoInterstitial.this;
                    final AdViewHandler handler = newBannerAd;
                    Intrinsics.checkValue((Object)handler, StringDecoder.decode(""));
                    VideoInterstitial.show(provider, (AdBase)new BannerAdAdapter(adView, handler));
                }
                else {
                    VideoInterstitial.notifyError(VideoInterstitial.this, StringDecoder.decode(""));
                }
            }

            @Override
            public void onAdLoaded() {
            }
        });
        // The request starts only after the listener is attached, so no early callback is lost.
        newBannerAd.createRequester();
    }

    @Override
    public long getRefreshInterval() {
        return 0L;
    }

    @Override
    public AdSource getAdType() {
        return getAdType2();
    }

    public AdFormats getAdType2() {
        return AdFormats.cms_vd;
    }
}
