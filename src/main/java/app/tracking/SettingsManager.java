/*
 * Keeps typed settings in SharedPreferences behind four in-memory caches, one for each value type.
 * The put methods update the cache at once and queue the disk write to SettingsWriter, which runs
 * on its own HandlerThread. The get methods answer from the cache, or else read the current
 * preferences and cache what they read. The PrefKey methods instead write synchronously, then
 * reopen the preferences from settingsFileName and point the writer at them; their reads fall back
 * to app resources named after the key. SettingsFactory builds one shared instance lazily, using
 * double-checked locking.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;

public final class SettingsManager {

    public static final String suffix = StringDecoder.decode("");

    public static final String fallbackKey = StringDecoder.decode("");

    public static final String legacyFileName = StringDecoder.decode("");

    public static final String rootKey = StringDecoder.decode("");

    public static final String valueKey = StringDecoder.decode("");

    public static final String channelKey = StringDecoder.decode("");

    /**
     * The file that reloadPrefs, and so every synchronous write, switches to; the constructor
     * opens its file under a separately decoded name.
     */
    public static final String settingsFileName = StringDecoder.decode("");

    /**
     * Read-through caches. A key found in a cache is answered from it even when the cached value
     * is null, and swapping prefs does not clear them, so cached values take precedence over a
     * reloaded file.
     */
    private final HashMap<String, Long> longCache;

    private final HashMap<String, Integer> intCache;

    private final HashMap<String, String> stringCache;

    private final HashMap<String, Boolean> booleanCache;

    private final SettingsWriter writer;

    /**
     * volatile, so the double-checked locking in SettingsFactory.getInstance hands other threads a
     * fully built instance.
     */
    private static volatile SettingsManager instance = null;

    public static final SettingsFactory FACTORY = new SettingsFactory(null);

    /**
     * Replaced by reloadPrefs, which also passes the new store to the writer through setPrefs.
     */
    private SharedPreferences prefs;

    private static boolean testMode;

    /**
     * Persists cached values on a background looper.
     * Message codes: 1 swaps the target preferences, 2 removes a key,
     * 3 to 6 store a long, int, String or boolean value.
     */
    static final class SettingsWriter extends Handler {

        /**
         * Read and replaced only on the writer's looper thread after construction, and replaced
         * only when a code-1 message is handled.
         */
        private SharedPreferences prefs;

        /**
         * Handoff slot: setPrefs fills it on the caller's thread, and the looper thread reads it
         * when the code-1 message arrives.
         */
        private SharedPreferences pendingPrefs;

        private static final String keyArg = StringDecoder.decode("");

        private static final String valueArg = StringDecoder.decode("");

        public static final WriterDefaults defaults = new WriterDefaults(null);

        /**
         * Because the swap itself is queued, writes queued before this call still go to the old
         * store and later writes go to the new one.
         */
        public final void setPrefs(SharedPreferences newPrefs) {
            this.pendingPrefs = newPrefs;
            sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            Checks.checkParameterNotNull(msg, StringDecoder.decode(""));
            if (msg.what == 1) {
                this.prefs = this.pendingPrefs;
            } else {
                SharedPreferences sharedPreferences = this.prefs;
                // A message is dropped without effect when there is no target store, or when its
                // key is missing or empty.
                if (sharedPreferences == null) {
                    return;

                }
                Bundle data = msg.getData();
                String key2 = data == null ? null : data.getString(keyArg);
                if (TextUtils.isEmpty(key2)) {
                    return;
                }
                try {
                    // Each commit blocks the looper thread, not the thread that queued the write;
                    // codes other than 2 to 6 do nothing.
                    switch (msg.what) {
                        case 2:
                            SharedPreferences sharedPreferences2 = this.prefs;
                            if (sharedPreferences2 == null) {
                                Checks.throwUninitialized();
                            }
                            sharedPreferences2.edit().remove(key2).commit();
                            break;
                        case 3:
                            long value = data.getLong(valueArg);
                            SharedPreferences sharedPreferences3 = this.prefs;
                            if (sharedPreferences3 == null) {
                                Checks.throwUninitialized();
                            }
                            sharedPreferences3.edit().putLong(key2, value).commit();
                            break;
                        case 4:
                            int value2 = data.getInt(valueArg);
                            SharedPreferences sharedPreferences4 = this.prefs;
                            if (sharedPreferences4 == null) {
                                Checks.throwUninitialized();
                            }
                            sharedPreferences4.edit().putInt(key2, value2).commit();
                            break;
                        case 5:
                            String value3 = data.getString(valueArg);
                            SharedPreferences sharedPreferences5 = this.prefs;
                            if (sharedPreferences5 == null) {
                                Checks.throwUninitialized();
                            }
                            sharedPreferences5.edit().putString(key2, value3).commit();
                            break;
                        case 6:
                            boolean booleanValue = data.getBoolean(valueArg);
                            SharedPreferences sharedPreferences6 = this.prefs;
                            if (sharedPreferences6 == null) {
                                Checks.throwUninitialized();
                            }
                            sharedPreferences6.edit().putBoolean(key2, booleanValue).commit();
                            break;
                    }
                } catch (Exception e) {
                    // A failed write is only logged. SettingsManager's cache keeps the value that
                    // was put, so memory and disk can then differ.
                    e.printStackTrace();
                }
            }
        }

        /**
         * Packs the key and value into the message Bundle under keyArg and valueArg, and
         * handleMessage reads them back by those names. The other enqueue methods differ only in
         * the code and the value type.
         */
        public final void enqueuePutLong(String key, long value) {
            Checks.checkParameterNotNull(key, StringDecoder.decode(""));
            Message msg = new Message();
            msg.what = 3;
            Bundle data = new Bundle();
            data.putString(keyArg, key);
            data.putLong(valueArg, value);
            msg.setData(data);
            sendMessage(msg);
        }

        public final void enqueuePutInt(String key, int value) {
            Checks.checkParameterNotNull(key, StringDecoder.decode(""));
            Message msg = new Message();
            msg.what = 4;
            Bundle data = new Bundle();
            data.putString(keyArg, key);
            data.putInt(valueArg, value);
            msg.setData(data);
            sendMessage(msg);
        }

        public final void enqueuePutString(String key, String value) {
            Checks.checkParameterNotNull(key, StringDecoder.decode(""));
            Message msg = new Message();
            msg.what = 5;
            Bundle data = new Bundle();
            data.putString(keyArg, key);
            data.putString(valueArg, value);
            msg.setData(data);
            sendMessage(msg);
        }

        public final void enqueuePutBoolean(String key, boolean value) {
            Checks.checkParameterNotNull(key, StringDecoder.decode(""));
            Message msg = new Message();
            msg.what = 6;
            Bundle data = new Bundle();
            data.putString(keyArg, key);
            data.putBoolean(valueArg, value);
            msg.setData(data);
            sendMessage(msg);
        }



        /**
         * The initial prefs is used directly, so queued writes work before any setPrefs call.
         */
        public SettingsWriter(Looper looper, SharedPreferences prefs) {
            super(looper);
            Checks.checkParameterNotNull(looper, StringDecoder.decode(""));
            this.prefs = prefs;
        }



        public static final class WriterDefaults {


            private WriterDefaults() {
            }

            public /* synthetic */ WriterDefaults(ConstructorMarker $constructor_marker) {
                this();
            }
        }
    }

    /**
     * Checks the long, int, string and boolean caches in that order, and asks prefs only when no
     * cache holds the key. A key cached as null counts as absent without consulting prefs: after
     * getString("k", null) on a missing key, contains("k") returns false.
     */
    public final boolean contains(String key) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));
        if (this.longCache.containsKey(key)) {
            return this.longCache.get(key) != null;
        } else if (this.intCache.containsKey(key)) {
            return this.intCache.get(key) != null;
        } else if (this.stringCache.containsKey(key)) {
            return this.stringCache.get(key) != null;
        } else if (this.booleanCache.containsKey(key)) {
            return this.booleanCache.get(key) != null;
        } else {
            return this.prefs.contains(key);
        }
    }

    /**
     * The cache is updated before the write is queued, so a get right after this call sees the new
     * value while the disk write may still be pending; returns this for chaining.
     */
    public final SettingsManager putBoolean(String key, boolean value) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));
        this.booleanCache.put(key, Boolean.valueOf(value));
        this.writer.enqueuePutBoolean(key, value);
        return this;
    }

    /**
     * On a miss, the value read is cached, and that includes the default when the key is absent.
     * So the first default sticks: getBoolean("f", true) on an empty store caches true, and a
     * later getBoolean("f", false) also returns true.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));
        if (this.booleanCache.containsKey(key)) {
            Boolean it = this.booleanCache.get(key);
            return !(it == null) ? it : defaultValue;
        } else {
            boolean value = this.prefs.getBoolean(key, defaultValue);
            this.booleanCache.put(key, Boolean.valueOf(value));
            return value;
        }
    }

    public final SettingsManager putInt(String key, int value) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));
        this.intCache.put(key, Integer.valueOf(value));
        this.writer.enqueuePutInt(key, value);
        return this;
    }

    /**
     * Same caching as getBoolean: getInt("n", 5) on a missing key caches 5, and getInt("n", 7)
     * afterwards returns 5.
     */
    public final int getInt(String key, int defaultValue) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));
        if (this.intCache.containsKey(key)) {
            Integer it = this.intCache.get(key);
            return !(it == null) ? it.intValue() : defaultValue;
        } else {
            int value = this.prefs.getInt(key, defaultValue);
            this.intCache.put(key, Integer.valueOf(value));
            return value;
        }
    }

    public final SettingsManager putLong(String key, long value) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));
        this.longCache.put(key, Long.valueOf(value));
        this.writer.enqueuePutLong(key, value);
        return this;
    }

    public final long getLong(String key, long defaultValue) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));
        if (this.longCache.containsKey(key)) {
            Long it = this.longCache.get(key);
            return !(it == null) ? it.longValue() : defaultValue;
        } else {
            long value = this.prefs.getLong(key, defaultValue);
            this.longCache.put(key, Long.valueOf(value));
            return value;
        }
    }

    public final SettingsManager putString(String key, String value) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));
        this.stringCache.put(key, value);
        this.writer.enqueuePutString(key, value);
        return this;
    }

    /**
     * A cached null, which putString(key, null) can store, yields defaultValue.
     */
    public final String getString(String key, String defaultValue) {
        Checks.checkParameterNotNull(key, StringDecoder.decode(""));
        if (this.stringCache.containsKey(key)) {
            String it = this.stringCache.get(key);
            return it != null ? it : defaultValue;
        } else {
            String value = this.prefs.getString(key, defaultValue);
            this.stringCache.put(key, value);
            return value;
        }
    }

    /**
     * Unlike putInt, this path commits on the calling thread through writeInt, then switches prefs
     * to settingsFileName.
     */
    public final void putIntFor(PrefKey prefKey, int value) {
        Checks.checkParameterNotNull(prefKey, StringDecoder.decode(""));
        writeInt(baseKeyOf(prefKey), value);
    }

    /**
     * Returns 0 when the base key is null, and also when the key is neither cached, stored nor
     * found as a resource.
     */
    public final int getIntFor(PrefKey prefKey) {
        Checks.checkParameterNotNull(prefKey, StringDecoder.decode(""));
        return readInt(baseKeyOf(prefKey), 0);
    }

    public final void putStringFor(PrefKey prefKey, String value) {
        Checks.checkParameterNotNull(prefKey, StringDecoder.decode(""));
        writeString(baseKeyOf(prefKey), value);
    }

    public final String getStringFor(PrefKey prefKey) {
        Checks.checkParameterNotNull(prefKey, StringDecoder.decode(""));
        // The default is whatever label AppState holds at the time of the call.
        return readString(baseKeyOf(prefKey), AppState.instance.getLabel());
    }

    /**
     * Every construction starts a new HandlerThread for the writer; the factory creates only one
     * instance. Mode 0 is Context.MODE_PRIVATE.
     */
    private SettingsManager(Context context) {
        this.longCache = new HashMap();
        this.intCache = new HashMap();
        this.stringCache = new HashMap();
        this.booleanCache = new HashMap();
        SharedPreferences it = context.getSharedPreferences(StringDecoder.decode(""), 0);
        Checks.checkNotNull(it, StringDecoder.decode(""));
        this.prefs = it;
        HandlerThread qHandlerThread = new HandlerThread(StringDecoder.decode(""));
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that has not started.
        qHandlerThread.start();
        SettingsWriter.WriterDefaults defaults = SettingsWriter.defaults;
        Looper looper = qHandlerThread.getLooper();
        Checks.checkNotNull(looper, StringDecoder.decode(""));
        SharedPreferences sharedPreferences = this.prefs;
        this.writer = new SettingsWriter(looper, sharedPreferences);
    }

    /**
     * Sets the cache, commits on the calling thread rather than queueing to the writer, and then
     * reloads prefs through commitEditor.
     */
    private final void writeInt(String key, int value) {
        this.intCache.put(key, Integer.valueOf(value));
        SharedPreferences.Editor e = this.prefs.edit();
        e.putInt(key, value);
        Checks.checkNotNull(e, StringDecoder.decode(""));
        commitEditor(e);
    }

    /**
     * Opens settingsFileName from SdkHost's context and hands it to the writer, so both the queued
     * and the synchronous write paths then target that file.
     */
    private final void reloadPrefs(Context context) {
        SharedPreferences it = SdkHost.serviceHub.getContext().getSharedPreferences(settingsFileName, 0);
        Checks.checkNotNull(it, StringDecoder.decode(""));
        this.prefs = it;
        this.writer.setPrefs(this.prefs);
    }

    private final String baseKeyOf(PrefKey prefKey) {
        if (prefKey != null) {
            return prefKey.getBaseKey();
        }
        return null;
    }

    /**
     * Lookup order: a null key gives 0; then any cached or stored value, through contains and
     * getInt; then a matching resource; then defaultValue.
     */
    private final int readInt(String key, int defaultValue) {
        if (key == null) {
            return 0;
        }
        if (contains(key)) {
            return getInt(key, defaultValue);
        }
        Object fromRes = lookupResource(SdkHost.serviceHub.getContext(), key);
        if (fromRes != null) {
            return ((Integer) fromRes).intValue();
        }
        return defaultValue;
    }

    /**
     * Same lookup order as readInt, except that a null key gives null.
     */
    public final String readString(String key, String defaultValue) {
        if (key == null) {
            return null;
        }
        if (contains(key)) {
            return getString(key, defaultValue);
        }
        Object fromRes = lookupResource(SdkHost.serviceHub.getContext(), key);
        if (fromRes == null) {
            return defaultValue;
        }
        return (String) fromRes;
    }

    public final void writeString(String key, String value) {
        this.stringCache.put(key, value);
        SharedPreferences.Editor e = this.prefs.edit();
        e.putString(key, value);
        Checks.checkNotNull(e, StringDecoder.decode(""));
        commitEditor(e);
    }

    /**
     * Every synchronous write ends by switching prefs to settingsFileName, whichever file was in
     * use before.
     */
    private final void commitEditor(SharedPreferences.Editor editor) {
        editor.commit();
        reloadPrefs(SdkHost.serviceHub.getContext());
    }

    // Falls back to an integer, string or boolean resource named after the key.
    private final Object lookupResource(Context context, String key) {
        // getIdentifier is called with a null package, so the package name must be part of
        // candidate. It returns 0 when nothing matches, hence the tests for > 0; the first type
        // that matches wins.
        String candidate = SdkHost.serviceHub.getContext().getPackageName() + StringDecoder.decode("") + key;
        Resources resources = context.getResources();
        try {
            int id2 = resources.getIdentifier(candidate, StringDecoder.decode(""), null);
            if (id2 > 0) {
                return Integer.valueOf(resources.getInteger(id2));
            }
            int id3 = resources.getIdentifier(candidate, StringDecoder.decode(""), null);
            int id4 = id3;
            if (id3 > 0) {
                return context.getString(id4);
            }
            int id5 = resources.getIdentifier(candidate, StringDecoder.decode(""), null);
            if (id5 > 0) {
                return Boolean.valueOf(resources.getBoolean(id5));
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the composite key with the same separator as putNamedBoolean, so both methods address
     * the same cached and stored entry.
     */
    public final boolean getNamedBoolean(String namespace, String field, boolean defaultValue) {
        Checks.checkParameterNotNull(namespace, StringDecoder.decode(""));
        Checks.checkParameterNotNull(field, StringDecoder.decode(""));
        String composite = namespace + StringDecoder.decode("") + field;
        return getBoolean(composite, defaultValue);
    }

    public final void putNamedBoolean(String namespace, String field, boolean value) {
        Checks.checkParameterNotNull(namespace, StringDecoder.decode(""));
        Checks.checkParameterNotNull(field, StringDecoder.decode(""));
        String composite = namespace + StringDecoder.decode("") + field;
        putBoolean(composite, value);
    }



    public static final class SettingsFactory {



        private final void applyTestMode(boolean enabled) {
            setTestMode(enabled);
        }

        /**
         * Takes the context from SdkHost, so the instance can be created before any caller
         * supplies a context.
         */
        public final SettingsManager getInstance() {
            return FACTORY.getInstance(SdkHost.serviceHub.getContext());
        }

        /** The settings, read again from their file (another process may have written them). */
        public final SettingsManager reloadPrefs(Context context) {
            // Creates the instance if needed, then swaps its preferences; keys that are already
            // cached keep their cached values.
            SettingsManager settings = getInstance(context);
            settings.reloadPrefs(context);
            return settings;
        }

        /**
         * The unlocked read skips the monitor once the instance exists, and the second read inside
         * the lock keeps two threads from each building one. The context is used only for that
         * first creation.
         */
        public final SettingsManager getInstance(Context context) {
            Checks.checkParameterNotNull(context, StringDecoder.decode(""));
            SettingsManager it = SettingsManager.getInstance();
            if (it == null) {
                synchronized (this) {
                    it = SettingsManager.getInstance();
                    if (it == null) {
                        it = new SettingsManager(context, null);
                        setInstance(it);
                        // testMode is set to true as part of creating the instance.
                        SettingsManager.FACTORY.applyTestMode(true);
                    }
                }
            }
            return it;
        }

        private SettingsFactory() {
        }

        public /* synthetic */ SettingsFactory(ConstructorMarker $constructor_marker) {
            this();
        }
    }


    public static final SettingsManager getInstance() {
        return instance;
    }

    public static final void setInstance(SettingsManager settingsManager) {
        instance = settingsManager;
    }

    public static final void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public SettingsManager(Context context, ConstructorMarker $constructor_marker) {
        this(context);
    }
}
