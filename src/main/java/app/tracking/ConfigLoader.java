/*
 * Builds an integer-keyed config map from an encoded setting and refreshes it on a background
 * thread. refresh starts a FetchTask on one single-thread executor shared by all instances. In the
 * background step, the task compares per-package records in SettingsStore2 for the installed
 * package names and copies the one with the highest version to every package. It then reports
 * timing counts and decodes and parses the app setting through loadConfig. The main-thread step
 * stores that map in cache and clears running, which until then makes any further refresh return
 * early.
 */
package app.tracking;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ConfigLoader：管理应用配置的读取、解码和解析。
 *
 * 核心语义：
 *  - 使用 AsyncTask + 单线程 ExecutorService 执行刷新，防止并发刷新；
 *  - 配合 {@link SettingsStore2} 与 {@link ConfigParser3} 完成缓存与映射。
 */
public final class ConfigLoader {

    public static final Companion companion = new Companion(null);
    private static final String tag = ConfigLoader.class.getSimpleName();
    private static final long timeoutMs = 60000L;
    private static final long maxAgeMillis = TimeUnit.HOURS.toMillis(3);
    private static final long retryDelayMillis = TimeUnit.MINUTES.toMillis(10);
    private static final int maxRetries = 5;
    private static final int batchSize = 3;
    private static final Random random = new Random();
    /**
     * Static and single-threaded, so fetch tasks from every loader run one after another, never in
     * parallel.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set by refresh just before a task is submitted and cleared only in applyConfig, after the
     * new cache is stored.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Volatile so the reference swapped on the main thread by applyConfig is seen by other threads
     * that read it.
     */
    private volatile HashMap<Integer, String> cache = new HashMap();
    private FetchTask fetchTask;

    /**
     * These static helpers give the inner FetchTask access to private state and to loadConfig.
     */
    public static final AtomicBoolean getRunning(ConfigLoader loader) {
        return loader.running;
    }

    public static final String getTag() {
        return tag;
    }

    public static final HashMap getConfigMap(ConfigLoader loader) {
        return loader.loadConfig();
    }

    public static final void setCache(ConfigLoader loader, HashMap cache) {
        loader.cache = cache;
    }

    /**
     * The installed package names act as the keys under which SettingsStore2 keeps one record per
     * package.
     */
    public final HashSet<String> getTrackedKeys() {
        return InstalledPackages.INSTANCE.getPackageNames(AdManager2.appContext);
    }

    public final void refresh() {
        // A refresh still in progress makes this call a no-op, apart from an optional trace line.
        if (this.running.get()) {
            if (AdManager2.traceEnabled) {
                AppLogger.instance.infoWithTag(tag, StringDecoder.get(""));
            }
            return;
        }
        // The previous task reference is cancelled before a new task replaces it, so at most one
        // FetchTask stays referenced.
        if (this.fetchTask != null) {
            FetchTask fetchTask2 = this.fetchTask;
            if (fetchTask2 != null) {
                fetchTask2.cancel(true);
            }
        }

        this.running.set(true);
        FetchTask task = new FetchTask();
        task.executeOnExecutor(executor, new Void[0]);
        this.fetchTask = task;
    }

    /**
     * Returns an empty map when the stored setting is empty, decoding fails, the decoded text
     * trims to nothing, or parsing yields nothing. Otherwise it returns the parsed map.
     */
    private final HashMap<Integer, String> loadConfig() {
        HashMap map = new HashMap();
        String raw = SettingsStore2.instance.getAppSetting();
        if (AdManager2.traceEnabled) {
            AppLogger.instance.infoWithTag(tag, StringDecoder.get("") + raw);
        }

        if (!TextUtils.isEmpty(raw)) {
            String decoded = "";

            // A decode failure is only printed; decoded keeps its initial value and the emptiness
            // check below decides what happens next.
            try {
                decoded = PayloadCodec.decode(raw);
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (AdManager2.traceEnabled) {
                AppLogger.instance.infoWithTag(tag, StringDecoder.get("") + decoded);
            }

            CharSequence charSequence = decoded;
            if (!TextUtils.isEmpty(charSequence)) {
                if (decoded == null) {
                    Checks.throwNpe();
                }
                // Drops leading and then trailing characters at or below ' ', like String.trim.
                // For "   " (length 3), start climbs to 3 while end stays 2, so subSequence(3, 3)
                // gives an empty result.
                int start = 0;
                int end = charSequence.length() - 1;
                boolean startMatched = false;

                // 去掉首尾空白字符
                while (start <= end) {
                    boolean match;
                    if (!startMatched) {
                        match = charSequence.charAt(start) <= ' ';
                    } else {
                        match = charSequence.charAt(end) <= ' ';
                    }
                    if (!startMatched) {
                        if (!match) {
                            startMatched = true;
                        } else {
                            ++start;
                        }
                    } else {
                        if (!match) {
                            break;
                        }
                        --end;
                    }
                }

                decoded = charSequence.subSequence(start, end + 1).toString();
                // parseToMap returns an empty map on malformed input, so the empty-check below
                // also covers parse failures.
                HashMap parsed = ConfigParser3.instance.parseToMap(decoded);
                if (parsed != null && !parsed.isEmpty()) {
                    if (AdManager2.traceEnabled) {
                        AppLogger.instance.infoWithTag(tag, StringDecoder.get("") + parsed);
                    }
                    return parsed;
                }
                return map;
            }
        }

        return map;
    }

    /**
     * doInBackground runs on the shared executor thread; onPostExecute runs on the main thread,
     * where the cache swap and flag reset happen.
     */
    final class FetchTask extends AsyncTask<Void, Void, HashMap<Integer, String>> {

        public FetchTask() {
        }

        @Override
        public HashMap<Integer, String> doInBackground(Void... params) {
            return computeConfig(params);
        }

        @Override
        public void onPostExecute(HashMap<Integer, String> result) {
            applyConfig(result);
        }

        /**
         * Example: package a has number 3 with a url, b has number 5 with a url, and c has number
         * 0. Then b wins with version 5, versionNumbers is {3, 5}, and all three packages receive
         * b's setting, number, url and time, so saved = 3.
         */
        protected HashMap<Integer, String> computeConfig(Void... params) {
            Checks.checkParam(params, StringDecoder.get(""));
            long startTime = SystemClock.elapsedRealtime();
            HashSet trackedKeys = getTrackedKeys();
            HashSet versionNumbers = new HashSet();
            String bestUrl = "";
            String bestSetting = "";
            long bestVersion = 0L;
            long bestTime = 0L;
            if (trackedKeys != null) {
                Iterator keysIterator = trackedKeys.iterator();
                while (keysIterator.hasNext()) {
                    String packageKey = (String) keysIterator.next();
                    if (AdManager2.traceEnabled) {
                        AppLogger.instance.debugWithTag(getTag(), StringDecoder.get("") + packageKey);
                    }
                    SettingsStore2 instance = SettingsStore2.instance;
                    Checks.checkValue(packageKey, StringDecoder.get(""));
                    long number = instance.getNumber(packageKey);
                    String urlTemp = instance.getUrl(packageKey);
                    if (number != 0L && !TextUtils.isEmpty(urlTemp)) {
                        // The strict comparison keeps the first package seen among equal versions.
                        // Records with number 0 or an empty url are ignored entirely.
                        if (number > bestVersion) {
                            bestUrl = urlTemp;
                            bestVersion = number;
                            bestSetting = instance.getSetting(packageKey);
                            bestTime = instance.getTime(packageKey);
                        }
                        versionNumbers.add(number);
                    }
                }
            }


            if (AdManager2.traceEnabled) {
                AppLogger.instance.debugWithTag(getTag(), StringDecoder.get("") + bestUrl + StringDecoder.get("") + bestVersion);
            }

            int saved = 0;
            String url = bestUrl;
            long version = bestVersion;
            // Nothing is written when no package had a usable record, so existing records stay
            // untouched.
            if (bestVersion != 0L) {
                if (!TextUtils.isEmpty(url) && trackedKeys != null) {
                    Iterator saveIterator = trackedKeys.iterator();
                    while (saveIterator.hasNext()) {
                        String packageKey = (String) saveIterator.next();
                        Checks.checkValue(packageKey, StringDecoder.get(""));
                        SettingsStore2.putSetting(packageKey, bestSetting);
                        SettingsStore2.putNumber(packageKey, version);
                        SettingsStore2.putUrl(packageKey, url);
                        SettingsStore2.putTime(packageKey, bestTime);
                        ++saved;
                    }
                }
            }

            // elapsedRealtime is monotonic, so the measured cost is not affected by wall-clock
            // changes.
            long endTime = SystemClock.elapsedRealtime();
            long cost = endTime - startTime;
            HashMap extraData = new HashMap();
            extraData.put(StringDecoder.get(""), cost);
            extraData.put(StringDecoder.get(""), saved);
            extraData.put(StringDecoder.get(""), versionNumbers.size());

            EventTracker2 eventLogger2 = AdManager2.eventLogger;
            if (eventLogger2 != null) {
                eventLogger2.logEvent(StringDecoder.get(""), extraData);
            }

            if (AdManager2.traceEnabled) {
                AppLogger.instance.debugWithTag(getTag(), StringDecoder.get("") + cost);
            }

            // This map becomes the result handed to onPostExecute.
            return getConfigMap(ConfigLoader.this);
        }

        /**
         * Replaces the whole cache map and only then clears running, so a refresh allowed by the
         * flag always follows a completed cache update.
         */
        protected void applyConfig(HashMap<Integer, String> result) {
            Checks.checkParam(result, StringDecoder.get(""));
            super.onPostExecute(result);
            setCache(ConfigLoader.this, result);
            getRunning(ConfigLoader.this).set(false);
        }
    }

    /**
     * ConfigLoader 伴生对象。
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
