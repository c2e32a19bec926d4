/*
 * Receives EventReporter3 events and records a "type/selector" key through trackSilently when
 * shouldRetry approves the selector. Because shouldRetry returns false for every selector, onEvent
 * only null-checks the data.
 */
package app.tracking;

import java.util.Map;

public final class AdRetryHandler implements EventReporter3.EventListener {
    private final AdSettings2 settings;

    public AdRetryHandler(AdSettings2 settings) {
        Checks.requireNotNull(settings, StringDecoder.decode(""));
        this.settings = settings;
    }

    @Override
    public void onEvent(int selector, Map<String, ? extends Object> data) {
        Checks.requireNotNull(data, StringDecoder.decode(""));
        if (shouldRetry(selector)) {
            // The metadata sent with the key is null.
            settings.trackSilently(buildKey(StringDecoder.decode(""), selector), null);
        }
    }

    private final String buildKey(String type, int selector) {
        // For example, type "x" with selector 7 gives "x/7".
        return type + "/" + selector;
    }

    private final boolean shouldRetry(int selector) {
        return false;
    }
}
