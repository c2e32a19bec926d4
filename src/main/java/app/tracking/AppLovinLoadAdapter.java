/*
 * Loads one AppLovin ad for the adapter's zone and turns the SDK callbacks into the provider's
 * report calls. A received ad is wrapped in AppLovinInterstitial and dispatched, a null ad becomes
 * a message, and a failure forwards the SDK error code. Before each request the shared SDK
 * settings are muted and consent is updated. The adapter holds no loaded ad of its own, so
 * isLoaded is false, the refresh interval is 0 and destroy releases nothing.
 */
package app.tracking;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import kotlin.jvm.internal.Intrinsics;

public final class AppLovinLoadAdapter extends AdProvider {
    @Override
    public int getProviderId() {
        return 20;
    }

    @Override
    public AdSource getAdType() {
        return AdSourceKind.alv;
    }

    public AppLovinLoadAdapter(int slotId, String unitId) {
        super(slotId, unitId);
        Intrinsics.checkNotNullParameter(unitId, StringDecoder.decode(""));
    }

    /**
     * These static forwarders let the anonymous listener reach the inherited report methods on
     * this adapter instance; each call passes its argument through unchanged.
     */
    public static final void forwardErrorCode(AppLovinLoadAdapter adapter, int errorCode) {
        adapter.reportCode(errorCode);
    }

    public static final void forwardMessage(AppLovinLoadAdapter adapter, String message) {
        adapter.reportMessage(message);
    }

    public static final void forwardAd(AppLovinLoadAdapter adapter, AdBase ad) {
        adapter.dispatchEvent(ad);
    }

    @Override
    public void load(Context context, int callerId) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(sdk, StringDecoder.decode(""));
        AppLovinSdkSettings settings = sdk.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, StringDecoder.decode(""));
        // Muting and the consent update both happen before loadNextAdForZoneId, so the request is
        // issued with those settings already applied.
        settings.setMuted(true);
        PrivacyConsentManager.instance.updateConsent();
        AppLovinSdk sdk2 = AppLovinSdk.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(sdk2, StringDecoder.decode(""));
        sdk2.getAdService().loadNextAdForZoneId(getAdUnitId(), new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // A success callback can still carry a null ad; that case is reported as a message
                // rather than dispatched.
                if (ad != null) {
                    forwardAd(AppLovinLoadAdapter.this, new AppLovinInterstitial(ad));
                } else {
                    forwardMessage(AppLovinLoadAdapter.this, StringDecoder.decode(""));
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                forwardErrorCode(AppLovinLoadAdapter.this, errorCode);
            }
        });
    }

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
}
