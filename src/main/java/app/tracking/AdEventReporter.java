package app.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the network ads that are released while on screen, with the ad's own tracking values where it has them.
 */
public final class AdEventReporter {
    public static final AdEventReporter INSTANCE = new AdEventReporter();
    public static final AdEventReporter instance = INSTANCE;

    private AdEventReporter() {
    }

    public final void report(AdBase ad) {
        report(ad, null);
    }

    public final void report(AdBase ad, AdResult data) {
        EventTracker2 reporter = AdSdk.instance.getReporter();
        if (reporter == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (data != null) {
            params.putAll(data.params);
        }
        params.put(StringDecoder.decode(""), ad.getNetworkId());
        params.put(StringDecoder.decode(""), ad.getAdType());
        String placement = ad.getPlacement();
        if (placement != null) {
            params.put(StringDecoder.decode(""), placement);
        }
        reporter.logEvent(StringDecoder.decode(""), params);
    }

    /** Nothing registers a view for measurement in this program, so there is nothing to release. */
    public final void unregister(android.view.View view) {
    }

    /** Nothing registers an ad for measurement in this program, so there is nothing to release. */
    public final void unregisterAd(AdBase ad) {
    }
}
