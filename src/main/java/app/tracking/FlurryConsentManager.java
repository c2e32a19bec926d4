/*
 * Builds and caches two Flurry consent objects and applies one of them to a FlurryAgent builder,
 * depending on the ad core's status. Both consents are created lazily on first request and kept in
 * static fields behind the single INSTANCE. applyConsent reads the core from AdSdk.instance. It
 * picks the rejected consent for status 0 and the accepted one for status 1, and records the
 * matching flag in AdStateTracker under AdEventType.flr. It changes only the builder, so it has to
 * run before that builder is built.
 */
package app.tracking;

import com.flurry.android.Consent;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConsent;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages user consent in the Flurry SDK.
 */
public final class FlurryConsentManager {
    private FlurryConsentManager() {
    }
    /**
    Singleton object.
    */
    public static final FlurryConsentManager INSTANCE = new FlurryConsentManager();

    /**
     * Created on the first getAcceptedConsent call and reused afterwards. It is built with true as
     * its first argument and a map holding one decoded vendor entry.
     */
    private static FlurryConsent acceptedConsent;
    public final FlurryConsent getAcceptedConsent() {
        if (acceptedConsent == null) {
            Map<String, String> vendorsConsentStates = new HashMap<>();
            vendorsConsentStates.put(StringDecoder.decode(""), StringDecoder.decode(""));
            acceptedConsent = new FlurryConsent(true, vendorsConsentStates);
        }

        FlurryConsent it = acceptedConsent;
        if (it != null) {
            return it;
        }

        throw new MissingServiceException(StringDecoder.decode(""));
    }

    /**
     * Lazily created and cached the same way as the accepted consent, with its own decoded vendor
     * entry.
     */
    private static FlurryConsent rejectedConsent;

    public final FlurryConsent getRejectedConsent() {
        if (rejectedConsent == null) {
            Map<String, String> vendorsConsentStates = new HashMap<>();
            vendorsConsentStates.put(StringDecoder.decode(""), StringDecoder.decode(""));
            rejectedConsent = new FlurryConsent(true, vendorsConsentStates);
        }

        FlurryConsent it = rejectedConsent;
        if (it != null) {
            return it;
        }

        throw new MissingServiceException(StringDecoder.decode(""));
    }

    public final void applyConsent(FlurryAgent.Builder builder) {
        Checks.checkParameter(builder, StringDecoder.decode(""));
        AdController2 core = AdSdk.instance.getCore();

        // With no core, or with a status other than 0 or 1, the builder is left unchanged and no
        // flag is recorded.
        if (core != null && core.getAdStatus() == 0) {
            builder.withConsent((Consent) FlurryConsentManager.INSTANCE.getRejectedConsent());
            AdEventType source = AdEventType.flr;
            AdStateTracker.instance.putFlag(source, false);
        } else if (core != null && core.getAdStatus() == 1) {
            builder.withConsent((Consent) FlurryConsentManager.INSTANCE.getAcceptedConsent());
            AdEventType source = AdEventType.flr;
            AdStateTracker.instance.putFlag(source, true);
        }

    }
}
