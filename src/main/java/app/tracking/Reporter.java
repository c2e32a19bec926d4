/*
 * Static entry point of the reporting flow. init validates a ReportConfig2, stores it in the
 * shared config field and starts a periodic scheduler. report adds local time, server-adjusted
 * time, time zone, operator codes and stored tags to the caller's map. It then hands the map to a
 * lazily created ReportSender. setEnabled, which TimerScheduler calls on every tick, re-checks the
 * scheduler and then dispatches and flushes. init must run first, because report, getReporter,
 * getTimeSync and isDebug all read config.
 */
package app.tracking;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Reporter {

    /**
     * Package-visible so TimeSync can read timeouts and the server address; it stays null until
     * init passes validation, which is what isInitialized reports.
     */
    static ReportConfig2 config;
    private static volatile ReportSender reporter;
    private static volatile TimeSync timeSync;
    private static volatile ServiceController scheduler;

    private static final String sdkKey = StringDecoder.decode("");

    private static final String timeKey = StringDecoder.decode("");
    private static final String zoneKey = StringDecoder.decode("");
    private static final String delayKey = StringDecoder.decode("");
    private static final String simKey = StringDecoder.decode("");
    private static final String networkKey = StringDecoder.decode("");
    private static final String tagsKey = StringDecoder.decode("");
    private static final String enabledKey = StringDecoder.decode("");
    private static final String intervalKey = StringDecoder.decode("");

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * sender, and the second check inside the lock stops two threads from each creating one.
     * Throws if init has not stored a config.
     */
    public static ReportSender getReporter() {
        if (reporter == null) {
            synchronized (Reporter.class) {
                if (reporter == null) {
                    if (config == null) {
                        throw new IllegalStateException(StringDecoder.decode(""));
                    } else {
                        reporter = new ReportSender(config);
                    }
                }
            }
        }
        return reporter;
    }

    /**
     * Each check throws IllegalArgumentException, so a bad config stops init before the config
     * field or the scheduler is touched. getCacheDir itself creates a missing directory, so the
     * existence check below fails only if that creation did not succeed.
     */
    private static void validate(ReportConfig2 config) {
        if (ContextHolder.getContext() == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        checkFormat(config.getHost(), 3);
        if (config.getHttpPort() < 1 || config.getHttpPort() > 65535) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (config.getHttpsPort() < 1 || config.getHttpsPort() > 65535) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (config.getTimeoutSeconds() < 1) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (config.getRetryCount() < 1) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (!config.getCacheDir().exists()) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // Without a custom certificate path, the named asset must exist either as a non-empty file
        // in the app's files directory or as an openable packaged asset; the stream is closed at
        // once because only openability is tested.
        if (config.getCustomCertPath() == null) {
            if (config.getAssetName() == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            File file = ContextHolder.getContext().getFileStreamPath(config.getAssetName());
            if (!file.exists() || file.length() == 0) {
                try {
                    InputStream istr = ContextHolder.getContext().getAssets().open(config.getAssetName());
                    istr.close();
                } catch (IOException e) {
                    throw new IllegalArgumentException(StringDecoder.decode(""), e);
                }
            }
        }
        // Accepts -1 or any value of 1 or more; 0 or -5 are rejected.
        if (config.getRefreshInterval() < 1 && config.getRefreshInterval() != -1) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (config.getExtraTags() == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // 0 passes and means no periodic work, because SchedulerSelector.startDelayed ignores an
        // interval of 0.
        if (config.getIntervalMillis() < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }

    /**
     * The stored offset is added only when the flag under enabledKey is 1; e.g. local 1,000,000
     * with offset -2,500 gives 997,500, otherwise plain local time.
     */
    public static long getServerTime() {
        long diff = 0;
        if (PrefsStore4.getInstance().getRetryLong(enabledKey) == 1) {
            diff = PrefsStore4.getInstance().getStampLong(delayKey);
        }
        return System.currentTimeMillis() + diff;
    }

    /**
     * Three cases. A nonzero interval that differs from the saved one stops the current scheduler
     * and starts a new SchedulerSelector, e.g. saved 30000 and configured 120000 switches to the
     * alarm scheduler. An unchanged nonzero interval returns without saving. Zero stops the
     * scheduler. The first and last cases save the interval for the next comparison.
     */
    private static void updateScheduler() {
        if (config.getIntervalMillis() != 0 && PrefsStore4.getInstance().getDefaultLong() != config.getIntervalMillis()) {
            scheduler.start(ContextHolder.getContext());
            scheduler = new SchedulerSelector(config.getIntervalMillis());
            scheduler.startDelayed(ContextHolder.getContext(), config.getIntervalMillis());
        } else if (config.getIntervalMillis() != 0) {
            return;
        } else {
            scheduler.start(ContextHolder.getContext());
        }
        PrefsStore4.getInstance().putDefaultLong(config.getIntervalMillis());
    }

    /**
     * Unconditional restart used by init: a running scheduler is stopped before a new one is
     * built, and with interval 0 the new one schedules nothing.
     */
    private static void resetScheduler() {
        if (scheduler != null && scheduler.isRunning()) {
            scheduler.start(ContextHolder.getContext());
        }
        scheduler = new SchedulerSelector(config.getIntervalMillis());
        scheduler.startDelayed(ContextHolder.getContext(), config.getIntervalMillis());
        PrefsStore4.getInstance().putDefaultLong(config.getIntervalMillis());
    }

    public static boolean isDebug() {
        return config.isDebug();
    }

    /**
     * Same locking pattern as getReporter; building TimeSync starts its background thread, so that
     * happens on first use rather than in init.
     */
    public static TimeSync getTimeSync() {
        if (timeSync == null) {
            synchronized (Reporter.class) {
                if (timeSync == null) {
                    if (config == null) {
                        throw new IllegalStateException(StringDecoder.decode(""));
                    } else {
                        timeSync = new TimeSync(config);
                    }
                }
            }
        }
        return timeSync;
    }

    public static void saveInterval(long value) {
        PrefsStore4.getInstance().putTimeLong(intervalKey, value);
    }

    /**
     * Picks a regex by code (1 for the app key and 2 for the name in report, 3 for the host in
     * validate) and throws with the input in the message when it does not match or is empty.
     */
    private static void checkFormat(String input, int format) {
        String prototype = null;
        switch (format) {
            case 1: {
                prototype = StringDecoder.decode("");
                break;
            }
            case 2: {
                prototype = StringDecoder.decode("");
                break;
            }
            case 3: {
                prototype = StringDecoder.decode("");
                break;
            }
        }
        if (!input.matches(prototype) || TextUtils.isEmpty(input)) {
            throw new IllegalArgumentException(StringDecoder.decode("") + input + StringDecoder.decode(""));
        }
    }

    /**
     * Both keys are checked before anything else, so invalid keys throw before the caller's map is
     * modified; the sync request is throttled inside TimeSync.
     */
    public static void report(String appKey, String adspName, Map<String, Object> trace) {
        checkFormat(appKey, 1);
        checkFormat(adspName, 2);
        getTimeSync().scheduleSync();
        long localTime = System.currentTimeMillis();
        String simCode = "";
        String netCode = "";
        // If the telephony lookup fails, the exception is caught, both codes stay empty and the
        // report still goes out.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ContextHolder.getContext().getSystemService(StringDecoder.decode(""));
            simCode = telephonyManager.getSimOperator();
            netCode = telephonyManager.getNetworkOperator();
        } catch (Exception e) {
            if (isDebug()) {
                Log.e(StringDecoder.decode(""), e.toString());
            }
        }
        long serverTime = 0;
        try {
            if (PrefsStore4.getInstance().getRetryLong(enabledKey) == 1) {
                long diff = PrefsStore4.getInstance().getStampLong(delayKey);
                serverTime = localTime + diff;
            }
        } catch (Exception e) {
            if (isDebug()) {
                Log.i(StringDecoder.decode(""), e.toString());
            }
        }
        String tagString = "";
        try {
            tagString = PrefsStore4.getInstance().getToken(tagsKey);
        } catch (Exception e) {
            if (isDebug()) {
                Log.i(StringDecoder.decode(""), e.toString());
            }
        }
        try {
            trace.put(timeKey, localTime);
            // serverTime stays 0 when no offset is enabled and is sent as -1 so the two cases
            // differ; e.g. local 1,700,000 plus offset 3,000 sends 1,703,000.
            trace.put(delayKey, serverTime == 0 ? -1L : serverTime);
            // The raw offset excludes daylight saving, e.g. 3600000 for a zone one hour ahead of
            // UTC.
            trace.put(zoneKey, TimeZone.getDefault().getRawOffset());
            trace.put(simKey, simCode);
            trace.put(networkKey, netCode);
            trace.put(tagsKey, tagString);
        } catch (Exception e) {
            // A map that rejects put is reported here, and the report goes on with whatever
            // entries were added.
            e.printStackTrace();
        }
        checkKeys(trace);
        if (isDebug()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + trace.toString());
        }
        getReporter().send(appKey, adspName, trace);
        // With isImmediate the queue is dispatched right after queuing instead of waiting for the
        // scheduler.
        if (config.isImmediate()) {
            getReporter().dispatch(true);
        }
    }

    /**
     * Each tag gets a separator before it and the list gets a closing string; a null or empty list
     * stores an empty string, clearing the tags.
     */
    public static void setTags(List<String> values) {
        StringBuilder tagBuilder = new StringBuilder();
        if (values != null && values.size() != 0) {
            for (String s : values) {
                tagBuilder.append(StringDecoder.decode(""));
                tagBuilder.append(s);
            }
            tagBuilder.append(StringDecoder.decode(""));
        }
        PrefsStore4.getInstance().putPrefString(tagsKey, tagBuilder.toString());
    }

    /**
     * Throws on the first null key found, which a map such as HashMap can hold.
     */
    private static void checkKeys(Map<String, Object> trace) {
        for (String key : trace.keySet()) {
            if (key == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
        }
    }

    /**
     * config is stored only after validate passes; a second init replaces it and restarts the
     * scheduler through resetScheduler.
     */
    public static void init(ReportConfig2 config) {
        if (config == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        validate(config);
        Reporter.config = config;
        saveInterval(1);
        resetScheduler();
    }

    /**
     * updateScheduler runs first so a changed interval takes effect before the queue is dispatched
     * with the given flag and flushed.
     */
    public static void setEnabled(boolean enabled) {
        updateScheduler();
        getReporter().dispatch(enabled);
        getReporter().flush();
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
