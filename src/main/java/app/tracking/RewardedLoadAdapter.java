/*
 * Requests an interstitial through InterstitialAdController and reports its price and result to
 * the inherited provider methods. load delegates to loadAd with test mode off and no extras.
 * loadAd refreshes consent, creates a controller for the unit id, sets a token built from the test
 * flag and extras, registers a listener and calls createRequester. The ad is dispatched from
 * onAdRewarded as a TimerInterstitial around the same controller, after the price is reported or
 * cleared.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class RewardedLoadAdapter extends AdProvider {
    /**
     * The adapter holds no loaded ad itself, so isLoaded is false, the refresh interval is 0 and
     * destroy does nothing.
     */
    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public long getRefreshInterval() {
        return 0;
    }

    @Override
    public void destroy() {}

    @Override
    public int getProviderId() {
        return 66;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * getAdType goes through getFormatConfig, which returns AdSourceKind.cms.
     */
    @Override
    public AdSource getAdType() {
        return getFormatConfig();
    }

    public RewardedLoadAdapter(int slotId, String unitId) {
        super(slotId, unitId);
        Intrinsics.checkNotNullParameter(unitId, StringDecoder.decode(""));
    }

    /**
     * These static forwarders let the anonymous listener call the inherited report methods on this
     * adapter.
     */
    public static final void clearPrice(RewardedLoadAdapter adapter) {
        adapter.reportComplete();
    }

    public static final void forwardPrice(RewardedLoadAdapter adapter, double price) {
        adapter.reportValue(price);
    }

    public static final void forwardError(RewardedLoadAdapter adapter, String message) {
        adapter.reportMessage(message);
    }

    public static final void forwardAd(RewardedLoadAdapter adapter, AdBase ad) {
        adapter.dispatchEvent(ad);
    }

    @Override
    public void load(Context context, int callerId) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        loadAd(context, callerId, false, new HashMap<>());
    }

    public AdSourceKind getFormatConfig() {
        return AdSourceKind.cms;
    }

    @Override
    public void loadAd(Context context, int callerId, boolean IsBreakIn, Map<String, String> callback) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        ConsentManager.INSTANCE.refresh();
        final InterstitialAdController controller = AdLoaderFactory.newInterstitialAd();

        controller.setSlotId(getAdUnitId());
        String token = new AdPayloadBuilder()
                .setTestMode(IsBreakIn)
                .putExtras(callback)
                .build();

        // A null or empty token is not passed to the controller.
        if (!TextUtils.isEmpty(token)) {
            controller.setToken(token);
        }

        controller.setListener(new InterstitialAdController.InterstitialAdListener2() {
            @Override
            public void onAdRewarded(Map<String, String> state) {

                // The price is parsed from one entry of the state map; a missing map, entry or
                // unparseable value leaves 0.0. For example, "0.5" is reported through
                // reportValue(0.5), while "-1" ends in reportComplete.
                double price = 0.0;
                if (state != null) {
                    String valueString = state.get(StringDecoder.decode(""));
                    if (valueString != null) {
                        try {
                            price = Double.parseDouble(valueString);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (price > 0) {
                    forwardPrice(RewardedLoadAdapter.this, price);
                }
                else {
                    clearPrice(RewardedLoadAdapter.this);
                }

                // The dispatched ad wraps the controller created by this loadAd call; each call
                // builds a new controller, so wrappers from separate loads do not share one.
                Intrinsics.checkNotNullExpressionValue(controller, StringDecoder.decode(""));
                forwardAd(RewardedLoadAdapter.this, new TimerInterstitial(controller));
            }

            @Override
            public void onAdFailed(ErrorCode reason) {
                // A failure clears the price before reporting the error; a null reason is reported
                // with an empty message.
                clearPrice(RewardedLoadAdapter.this);
                if (reason != null) {
                    forwardError(RewardedLoadAdapter.this,
                            reason.getErrorMessage());
                }
                else {
                    forwardError(RewardedLoadAdapter.this, "");
                }
            }

            // Show and close events produce no report from this adapter.
            @Override
            public void onAdShown() {}

            @Override
            public void onAdClosed() {}
        });
        controller.createRequester();
    }
}
