/*
 * Logs named events through Reporter.report after two checks: the instance flag or a regex test,
 * and then a permission query to the stats object for a fixed sdk id. Creating an instance
 * registers that id with the stats object as an active interstitial. logValue wraps an int into a
 * one-entry map, and every public method funnels into logEventWithPrefix.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class AdEventLogger2 {

    private static String eventPrefix;
    private static String eventRegex;

    private boolean enabled;
    public static final Sentinel Companion = new Sentinel(null);

    public AdEventLogger2() {
        // Each construction registers sdkId as an interstitial with value 1 and marks it active
        // before any event can be logged.
        AppBootstrap.INSTANCE.getStats().loadInterstitial(sdkId, 1);
        AppBootstrap.INSTANCE.getStats().setAdActive(sdkId, true);
    }

    private static final String TAG;

    static {
        TAG = AdEventLogger2.class.getSimpleName();
    }

    private final boolean matchesRegex() {
        // The regex is matched against a fixed decoded string rather than the event name, so the
        // result is the same for every event.
        return Pattern.matches(eventRegex, StringDecoder.decode(""));
    }

    private final boolean isEnabledForSdk() {
        // Asks the stats object whether sdkId is allowed with the flag set to true.
        return AppBootstrap.INSTANCE.getStats().isStatusAllowed(sdkId, true);
    }

    public static final class Sentinel {
        private Sentinel() {
        }

        public Sentinel(ConstructorMarker ignored) {
            this();
        }
    }

    private static int sdkId;

    static {
        // Static blocks run in textual order during class initialization, before any constructor,
        // so the constructor always sees 3282.
        sdkId = 3282;
        eventPrefix = StringDecoder.decode("");
        eventRegex = StringDecoder.decode("");
        sdkId = 3282;
    }

    public final void logValue(String eventName, int value) {
        Checks.requireNotNull(eventName, StringDecoder.decode(""));
        Map data = new HashMap();
        // The value is stored under a fixed decoded key in a new map before going through the same
        // checks as the other methods.
        data.put(StringDecoder.decode(""), Integer.valueOf(value));
        logEventWithPrefix(eventPrefix, eventName, data);
    }

    public final void logEvent(String eventName, Map<String, ? extends Object> payload) {
        Checks.requireNotNull(eventName, StringDecoder.decode(""));
        Checks.requireNotNull(payload, StringDecoder.decode(""));
        logEventWithPrefix(eventPrefix, eventName, payload);
    }

    public final void logEventDefault(String eventName, Map<String, ? extends Object> payload) {
        Checks.requireNotNull(eventName, StringDecoder.decode(""));
        // Unlike logEvent, the payload is not null-checked, so a null map is passed on to
        // Reporter.report.
        logEventWithPrefix(eventPrefix, eventName, payload);
    }

    // Reports only when enabled or the regex does not match, and the stats flag for this id is set.
    public final void logEventWithPrefix(String prefix, String eventName, Map<String, ? extends Object> payload) {
        Checks.requireNotNull(prefix, StringDecoder.decode(""));
        Checks.requireNotNull(eventName, StringDecoder.decode(""));
        if (enabled || !matchesRegex()) {
            if (isEnabledForSdk()) {
                String str = eventPrefix;
                Map<String, ? extends Object> payload2 = payload;
                // The caller's payload map reaches the reporter as the same object, cast to a raw
                // Map.
                Reporter.report(str, eventName, (Map) payload2);
            }
        }
    }
}
