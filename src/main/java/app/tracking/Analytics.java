/*
 * Process-wide singleton that sends events to up to three sinks: the local Reporter, which the
 * constructor sets up with a SessionTracker3, the remote AnalyticsTracker, and AppsFlyer. Each
 * sink is gated by a static flag shared by all callers. The typed overloads turn values into
 * strings and feed track or trackValue, while the map variants feed logLocally, sendToAnalytics
 * and sendToAppsFlyer. Most paths go through addCommonParams, which writes session, app, SDK and
 * device fields plus a fresh random UUID into the caller's own map. The flags start with local and
 * remote on and AppsFlyer off.
 */
package app.tracking;

import android.content.Context;
import android.os.Build;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Analytics {

    public static final Companion Companion = new Companion(null);

    private static final Analytics INSTANCE;
    /**
     * Sink switches read on every call and shared by every caller; track, trackMap and
     * trackLocalAndRemote check them, while the trackValue, trackValues and log* paths ignore
     * them.
     */
    private static boolean appsFlyerEnabled;
    private static boolean localLogEnabled = true;
    private static boolean remoteEnabled = true;
    private static volatile Analytics cachedInstance;

    static {
        // Runs once when the class loads, while cachedInstance is still null, so the locked branch
        // always builds the single instance and Reporter.init in the constructor runs once per
        // class load.
        Analytics instance = cachedInstance;
        if (instance == null) {
            synchronized (Companion) {
                instance = cachedInstance;
                if (instance == null) {
                    Analytics newInstance = new Analytics();
                    instance = newInstance;
                    cachedInstance = newInstance;
                }
            }
        }
        INSTANCE = instance;
    }

    private Analytics() {
        // Hands the Reporter its settings (keys, ports, host, intervals) before any event reaches
        // it.
        Reporter.init(new SessionTracker3());
    }

    public static final Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * The primitive overloads differ only in String.valueOf (for example true becomes "true" and
     * 42 becomes "42"), so every flag check happens in track(String, String).
     */
    public final void track(String event, boolean value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        track(event, String.valueOf(value));
    }

    public final void track(String event, int value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        track(event, String.valueOf(value));
    }

    public final void track(String event, long value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        track(event, String.valueOf(value));
    }

    public final void track(String event, float value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        track(event, String.valueOf(value));
    }

    public final void track(String event, double value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        track(event, String.valueOf(value));
    }

    /**
     * The same event and label go to each enabled sink through a different helper. No exception is
     * caught here, so a failure in the local path, such as getAppKey throwing, stops the remote
     * and AppsFlyer sends as well.
     */
    public final void track(String event, String label) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(label, StringDecoder.decode(""));

        if (localLogEnabled) {
            logWithAction(event, label);
        }

        if (remoteEnabled) {
            trackEventWithAction(event, label);
        }

        if (appsFlyerEnabled) {
            trackEventWithLabel(event, label);
        }
    }

    /**
     * The one params map is shared and changed in place: logLocally and sendToAnalytics each add
     * the common fields, and the second call replaces the UUID. AppsFlyer then gets the map with
     * those fields already in it if either earlier sink ran, because sendToAppsFlyer adds none of
     * its own.
     */
    public final void trackMap(String event, Map<String, Object> params) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(params, StringDecoder.decode(""));

        if (localLogEnabled) {
            logLocally(event, params);
        }

        if (remoteEnabled) {
            sendToAnalytics(event, params);
        }

        if (appsFlyerEnabled) {
            sendToAppsFlyer(event, params);
        }
    }

    /**
     * For example, 2.5 becomes "2.5" before reaching trackValue, which sends only to the Reporter
     * whatever the sink flags say.
     */
    public final void trackWithValue(String category, String action, boolean value) {
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(action, StringDecoder.decode(""));
        trackValue(category, action, String.valueOf(value));
    }

    public final void trackWithValue(String category, String action, int value) {
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(action, StringDecoder.decode(""));
        trackValue(category, action, String.valueOf(value));
    }

    public final void trackWithValue(String category, String action, long value) {
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(action, StringDecoder.decode(""));
        trackValue(category, action, String.valueOf(value));
    }

    public final void trackWithValue(String category, String action, float value) {
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(action, StringDecoder.decode(""));
        trackValue(category, action, String.valueOf(value));
    }

    public final void trackWithValue(String category, String action, double value) {
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(action, StringDecoder.decode(""));
        trackValue(category, action, String.valueOf(value));
    }

    /**
     * Goes only to the Reporter, under the given category instead of the app key. Any exception,
     * including a null-check failure inside sendEntry, is printed and swallowed.
     */
    public final void trackValue(String category, String action, String value) {
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(action, StringDecoder.decode(""));
        Checks.checkNotNullParameter(value, StringDecoder.decode(""));

        try {
            sendEntry(category, action, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like trackValue but passes the caller's map, which comes back with the common fields added.
     */
    public final void trackValues(String category, String action, Map<String, Object> params) {
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(action, StringDecoder.decode(""));
        Checks.checkNotNullParameter(params, StringDecoder.decode(""));

        try {
            sendEntries(category, action, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The log* methods always write to the local Reporter, even when localLogEnabled is false, and
     * never touch the remote sinks.
     */
    public final void logInt(String event, int value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        logString(event, String.valueOf(value));
    }

    public final void logBoolean(String event, boolean value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        logString(event, String.valueOf(value));
    }

    public final void logString(String event, String value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(value, StringDecoder.decode(""));
        logWithAction(event, value);
    }

    public final void logMap(String event, Map<String, Object> params) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(params, StringDecoder.decode(""));
        logLocally(event, params);
    }

    /**
     * Only the remote and AppsFlyer sends are guarded by the try. The local path runs first and
     * can throw from getAppKey.
     */
    public final void trackLocalAndRemote(String event, Map<String, Object> params) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(params, StringDecoder.decode(""));

        if (localLogEnabled) {
            logLocally(event, params);
        }

        try {
            // The remote event name joins event, a separator and the value stored under the
            // fallback key. If that key is absent, string concatenation inserts "null". AppsFlyer
            // still gets the bare event name.
            String query = event + StringDecoder.decode("") + params.get(ResourceKeys.INSTANCE.getFallbackKey());
            if (remoteEnabled) {
                String label = StringDecoder.decode("");
                trackEventWithAction(query, label);
            }
            if (appsFlyerEnabled) {
                String label = StringDecoder.decode("");
                trackEventWithLabel(event, label);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports under the app key, so it throws IllegalArgumentException when the config has no dp
     * type. The debug log line prints the map after the common fields have been added.
     */
    private void logLocally(String event, Map<String, Object> params) {
        addCommonParams(params);
        Reporter.report(Companion.getAppKey(), event, params);
        SdkHost.ServiceHub.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + event + " " + params);
    }

    /**
     * Builds a fresh map that holds only the value, so the caller never sees the added fields.
     */
    private void sendEntry(String category, String action, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), value);
        addCommonParams(params);
        Reporter.report(category, action, params);
        SdkHost.ServiceHub.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + category + " " + action + " " + params);
    }

    private void sendEntries(String category, String action, Map<String, Object> params) {
        addCommonParams(params);
        Reporter.report(category, action, params);
        SdkHost.ServiceHub.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + category + " " + action + " " + params);
    }

    /**
     * Same as sendEntry but under the app key, which makes it the label form of logLocally.
     */
    private void logWithAction(String event, String label) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), label);
        addCommonParams(params);
        Reporter.report(Companion.getAppKey(), event, params);
        SdkHost.ServiceHub.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + event + " " + params);
    }

    /**
     * Writes into the given map and overwrites earlier values under the same keys. The referrer is
     * added only when it is non-empty. A null app key or app id becomes "". The version code and
     * SDK_INT are turned into strings, for example 34 becomes "34". A new random UUID is put on
     * every call.
     */
    private void addCommonParams(Map<String, Object> params) {
        String referrer = SdkHost.ServiceHub.getSession().getName();
        if (referrer != null && referrer.length() > 0) {
            params.put(StringDecoder.decode(""), referrer);
        }

        String appKey = SdkHost.ServiceHub.getAppKey();
        params.put(StringDecoder.decode(""), appKey != null ? appKey : "");
        params.put(StringDecoder.decode(""), ProcessUtil.INSTANCE.getVersionName(SdkHost.ServiceHub.getApplication()));
        params.put(StringDecoder.decode(""), AdSdk.instance.getSdkVersion());
        params.put(StringDecoder.decode(""), "" + ProcessUtil.INSTANCE.getVersionCode(SdkHost.ServiceHub.getApplication().getApplicationContext()));
        params.put(StringDecoder.decode(""), StringDecoder.decode(SdkHost.ServiceHub.isDebug() ? "" : ""));
        String appId = SdkHost.ServiceHub.getConfig().getAppId();
        params.put(StringDecoder.decode(""), appId != null ? appId : "");
        params.put(StringDecoder.decode(""), "" + Build.VERSION.SDK_INT);
        params.put(StringDecoder.decode(""), UUID.randomUUID().toString());

        // The session count and page id are added only if the map lacks the guard key and
        // TrackerConfig is ready, so a map that already has the key keeps its values.
        if (!params.containsKey(StringDecoder.decode("")) && TrackerConfig.isInitialized()) {
            params.put(StringDecoder.decode(""), String.valueOf(TrackerConfig.getInstance().getSessionCount()));
            String pageId = TrackerConfig.getInstance().getCurrentPageId();
            params.put(StringDecoder.decode(""), pageId != null ? pageId : StringDecoder.decode(""));
        }
    }

    /**
     * Puts the action into a new map with the common fields, then gets the AnalyticsTracker for
     * the application context on every call. The expression check throws if that context is null.
     */
    public final void trackEventWithAction(String category, String action) {
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(action, StringDecoder.decode(""));

        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), action);
        addCommonParams(params);

        AnalyticsTracker.Companion companion = AnalyticsTracker.companion;
        Context context = SdkHost.ServiceHub.getApplication().getApplicationContext();
        Checks.checkNotNullExpressionValue(context, StringDecoder.decode(""));
        companion.getInstance(context).logEvent(category, params);
    }

    /**
     * Unlike trackEventWithAction, this uses and changes the caller's map directly.
     */
    public final void sendToAnalytics(String category, Map<String, Object> params) {
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(params, StringDecoder.decode(""));

        addCommonParams(params);

        AnalyticsTracker.Companion companion = AnalyticsTracker.companion;
        Context context = SdkHost.ServiceHub.getApplication().getApplicationContext();
        Checks.checkNotNullExpressionValue(context, StringDecoder.decode(""));
        companion.getInstance(context).logEvent(category, params);
    }

    /**
     * Wraps the label in a one-entry map without common fields, so AppsFlyer gets only the label.
     */
    public final void trackEventWithLabel(String eventName, String label) {
        Checks.checkNotNullParameter(eventName, StringDecoder.decode(""));
        Checks.checkNotNullParameter(label, StringDecoder.decode(""));

        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), label);
        sendToAppsFlyer(eventName, params);
    }

    /**
     * The raw Map cast lets the wildcard-typed params reach trackEvent. params is not null-checked
     * here.
     */
    public final void sendToAppsFlyer(String eventName, Map<String, ? extends Object> params) {
        Checks.checkNotNullParameter(eventName, StringDecoder.decode(""));
        SdkHost.ServiceHub.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + eventName + " " + params);
        AppsFlyerLib.getInstance().trackEvent(SdkHost.ServiceHub.getApplication(), eventName, (Map) params);
    }

    /**
     * Only switches the Reporter on; no event is sent by this call.
     */
    public final void flush() {
        Reporter.setEnabled(true);
    }

    /** A hub listener (SdkHost.ActionListener) under the names CallbackAdapter gives it. */
    public interface ActionListener extends SdkHost.ActionListener {
        void onAccept();

        void onReject();

        /**
         * onAvailable goes to onAccept and onUnavailable to onReject, so implementers write only
         * those two methods.
         */
        @Override
        default void onAvailable() {
            onAccept();
        }

        @Override
        default void onUnavailable() {
            onReject();
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The marker is ignored; this overload lets the outer class build the Companion despite
         * the private no-arg constructor.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }

        public final Analytics getInstance() {
            return Analytics.getInstance();
        }

        /**
         * Returns the dp type from the remote config. It throws IllegalArgumentException when
         * either the dp block or its type is null, and logLocally and logWithAction pass that
         * exception on.
         */
        public final String getAppKey() {
            RemoteConfig2.DpConfig dp = SdkHost.ServiceHub.getConfig().getDp();
            String dpType = dp == null ? null : dp.getDpType();
            if (dpType != null) {
                return dpType;
            }
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }
}
