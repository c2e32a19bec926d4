/*
 * Handles the remote config reply: a valid one updates the stat limits and is stored with its
 * fetch time, and every outcome is logged as an event.
 */
package app.tracking;

import java.util.Map;

public final class ConfigCallback extends MainThreadCallback<String> {
    final SettingsStore settingsStore;

    ConfigCallback(SettingsStore store) {
        this.settingsStore = store;
    }

    @Override
    public void onError(Exception exception) {
        // A null exception message is logged as an empty string.
        Map<String, Object> params = JsonUtilsKt.mapOf(TuplesKt.to(StringDecoder.decode(""), StringDecoder.decode("")), TuplesKt.to(StringDecoder.decode(""), exception.getMessage() != null ? exception.getMessage() : ""));
        EventTracker2 eventLogger = AdManager2.eventLogger;
        if (eventLogger != null) {
            eventLogger.logEvent(StringDecoder.decode(""), params);
        }
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        // Only a 200 with a body that isResponseOk accepts is applied; otherwise the fetch time
        // stays unchanged, so the throttle in refresh does not hold back the next attempt.
        if (statusCode == 200 && response != null && RemoteConfigLoader.INSTANCE.isResponseOk(response)) {
            Map<String, StatSnapshot> stats = RemoteConfigLoader.INSTANCE.parseConfig(response);
            AdStats statsTracker = AdManager2.statsTracker;
            if (statsTracker != null) {
                statsTracker.setLimits(stats);
            }
            settingsStore.saveConfig(response);
            settingsStore.setLastFetchTime(System.currentTimeMillis());
        }
        // Logged for every reply, including rejected ones, with a null body sent as empty.
        Pair<String, Object>[] pairArr = new Pair[3];
        pairArr[0] = TuplesKt.to(StringDecoder.decode(""), StringDecoder.decode(""));
        pairArr[1] = TuplesKt.to(StringDecoder.decode(""), Integer.valueOf(statusCode));
        pairArr[2] = TuplesKt.to(StringDecoder.decode(""), response != null ? response : "");
        Map<String, Object> params = JsonUtilsKt.mapOf(pairArr);
        EventTracker2 eventLogger = AdManager2.eventLogger;
        if (eventLogger != null) {
            eventLogger.logEvent(StringDecoder.decode(""), params);
        }
    }
}
