/*
 * Requests a native ad through NativeAdHandler and reports its price and outcome to the inherited
 * provider methods. load delegates to loadAd with test mode off and no extras. loadAd refreshes
 * consent, creates a handler for the unit id, sets a token built from the test flag and extras,
 * registers a listener and then calls createRequester. On a load the price is reported before the
 * ad or error, and on a failure the price is cleared first.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadAdapter extends AdProvider {
    @Override
    public int getProviderId() {
        return 66;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    public InterstitialLoadAdapter(int slotId, String unitId) {
        super(slotId, unitId);
        Intrinsics.checkNotNullParameter(unitId, StringDecoder.decode(""));
    }

    /**
     * These static forwarders let the anonymous listener call the inherited report methods on this
     * adapter.
     */
    public static final void clearPrice(InterstitialLoadAdapter adapter) {
        adapter.reportComplete();
    }

    public static final void forwardPrice(InterstitialLoadAdapter adapter, double price) {
        adapter.reportValue(price);
    }

    public static final void forwardError(InterstitialLoadAdapter adapter, String message) {
        adapter.reportMessage(message);
    }

    public static final void forwardAd(InterstitialLoadAdapter adapter, AdBase ad) {
        adapter.dispatchEvent(ad);
    }

    @Override
    public void load(Context context, int callerId) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        loadAd(context, callerId, false, new HashMap<>());
    }

    @Override
    public void loadAd(Context context, int callerId, boolean IsBreakIn, Map<String, String> callback) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        ConsentManager.INSTANCE.refresh();
        final NativeAdHandler controller = AdLoaderFactory.newNativeAd();

        controller.setSlotId(getAdUnitId());
        String token = new AdPayloadBuilder()
                .setTestMode(IsBreakIn)
                .putExtras(callback)
                .build();

        // A null or empty token is not passed to the handler.
        if (!TextUtils.isEmpty(token)) {
            controller.setToken(token);
        }
        controller.setListener(new NativeAdHandler.NativeAdListener2() {
            @Override
            public void onAdLoaded(AdResponse6 response, Map<String, String> state) {
                // The price is parsed from one entry of the state map. A missing map, a missing
                // entry or an unparseable value leaves 0.0. For example, "1.25" is reported
                // through reportValue, while "0" or "abc" ends in reportComplete instead.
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
                    forwardPrice(InterstitialLoadAdapter.this, price);
                }
                else {
                    clearPrice(InterstitialLoadAdapter.this);
                }

                // The price is reported even when response is null; a null response then becomes
                // an error message rather than a dispatched ad.
                if (response == null) {
                    forwardError(
                            InterstitialLoadAdapter.this,
                            StringDecoder.decode("")
                    );
                } else {
                    forwardAd(InterstitialLoadAdapter.this,
                            new NativeBannerAdWrapper(response));
                }
            }

            @Override
            public void onAdFailed(ErrorCode reason) {
                clearPrice(InterstitialLoadAdapter.this);
                if (reason != null) {
                    forwardError(InterstitialLoadAdapter.this,
                            reason.getErrorMessage());
                }
                else {
                    forwardError(InterstitialLoadAdapter.this, "");
                }
            }
        });

        controller.createRequester();
    }

    /**
     * The adapter holds no loaded ad itself, so isLoaded is false, destroy does nothing and the
     * refresh interval is 0.
     */
    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void destroy() {}

    @Override
    public long getRefreshInterval() {
        return 0;
    }

    @Override
    public AdSource getAdType() {
        return MoPubAdType.cms;
    }
}
