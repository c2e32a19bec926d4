/*
 * Wraps one SharedPreferences file in a singleton and scopes every key by joining a caller-given
 * suffix, a fixed string and the key. init must be called with a Context before any get or put
 * method, because prefs stays null until then. Reads run on any thread. putValue and putValues
 * write only when the current thread's name starts with THREAD_PREFIX; otherwise they return
 * false. Writes use commit, which blocks until the file is written. clearKeys and SyncTimestamp
 * post their own commits to the shared single-thread executor.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class PrefStore2 {

    private static final String PREFS_FILE = StringDecoder.decode("");
    private static final String THREAD_PREFIX = StringDecoder.decode("");
    /**
     * With one thread, tasks posted here run one at a time in the order they were submitted.
     */
    static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(StringDecoder.decode("")));

    /**
     * Key names used with scopedKey. clearKeys removes only cacheKey1, 2, 4, 5, 6 and 16 for a
     * suffix; the others stay.
     */
    static String cacheKey1 = StringDecoder.decode("");
    static String cacheKey2 = StringDecoder.decode("");
    static String cacheKey3 = StringDecoder.decode("");
    static String cacheKey4 = StringDecoder.decode("");
    static String cacheKey5 = StringDecoder.decode("");
    static String cacheKey6 = StringDecoder.decode("");
    static String cacheKey7 = StringDecoder.decode("");
    static String cacheKey8 = StringDecoder.decode("");
    static String cacheKey9 = StringDecoder.decode("");
    static String cacheKey10 = StringDecoder.decode("");
    static String cacheKey11 = StringDecoder.decode("");
    static String cacheKey12 = StringDecoder.decode("");
    static String cacheKey13 = StringDecoder.decode("");
    static String cacheKey14 = StringDecoder.decode("");
    static String cacheKey15 = StringDecoder.decode("");
    static String cacheKey16 = StringDecoder.decode("");

    private static PrefStore2 instance;
    private SharedPreferences prefs;

    /**
     * Creates the instance once under the class lock. The instance cannot read or write until init
     * sets prefs.
     */
    static PrefStore2 getInstance() {
        if (instance == null) {
            synchronized (PrefStore2.class) {
                if (instance == null) {
                    instance = new PrefStore2();
                }
            }
        }
        return instance;
    }

    private PrefStore2() {}

    /**
     * Only the first Context passed in is used; later calls keep the preferences already opened.
     */
    void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        }
    }

    /**
     * With suffix "a" and key "b", the stored key is "a", then the fixed string, then "b", so the
     * same key under two suffixes is stored as two separate entries.
     */
    private String scopedKey(String suffix, String key) {
        return suffix + StringDecoder.decode("") + key;
    }

    /**
     * Missing keys read as 0 here, 0 in getInt and null in getString. If an entry was stored with
     * another type, SharedPreferences throws ClassCastException.
     */
    long getLong(String suffix, String key) {
        String scoped = scopedKey(suffix, key);
        return prefs.getLong(scoped, 0L);
    }

    int getInt(String suffix, String key) {
        String scoped = scopedKey(suffix, key);
        return prefs.getInt(scoped, 0);
    }

    String getString(String suffix, String key) {
        String scoped = scopedKey(suffix, key);
        return prefs.getString(scoped, null);
    }

    boolean putValue(String suffix, String key, Object value) {
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();

        // A write from any other thread is logged as an error and rejected, not queued for later.
        if (threadName == null || !threadName.startsWith(THREAD_PREFIX)) {
            String msg = StringDecoder.decode("") + threadName;
            Logger9.logError(StringDecoder.decode(""), msg);
            return false;
        }

        String scoped = scopedKey(suffix, key);

        // Only Integer, Boolean, Float, Long and String values are stored, so a Double or null
        // returns false without writing. Each branch commits its own edit, and the result is
        // commit's success flag.
        if (value instanceof Integer) {
            Integer intValue = (Integer) value;
            return prefs.edit().putInt(scoped, intValue).commit();

        } else if (value instanceof Boolean) {
            Boolean boolValue = (Boolean) value;
            return prefs.edit().putBoolean(scoped, boolValue).commit();

        } else if (value instanceof Float) {
            Float floatValue = (Float) value;
            return prefs.edit().putFloat(scoped, floatValue).commit();

        } else if (value instanceof Long) {
            Long longValue = (Long) value;
            return prefs.edit().putLong(scoped, longValue).commit();

        } else if (value instanceof String) {
            String strValue = (String) value;
            return prefs.edit().putString(scoped, strValue).commit();

        } else {
            return false;
        }
    }

    boolean putValues(String suffix, String[] keys, Object[] values) {
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();

        // Same thread rule as putValue, but here the rejection is logged at debug level.
        if (threadName == null || !threadName.startsWith(THREAD_PREFIX)) {
            String msg = StringDecoder.decode("") + threadName;
            Logger9.logDebug(StringDecoder.decode(""), msg);
            return false;
        }

        if (keys == null || values == null) {
            return false;
        }

        // Mismatched array lengths write nothing at all.
        if (keys.length != values.length) {
            return false;
        }

        int size = keys.length;
        SharedPreferences.Editor editor = prefs.edit();

        for (int i = 0; i < size; i++) {
            String scoped = scopedKey(suffix, keys[i]);
            Object value = values[i];

            // Null values and values of unsupported types are skipped without error while the
            // others are still written. All entries go into one editor and one commit, whose
            // result is returned.
            if (value instanceof Integer) {
                Integer intValue = (Integer) value;
                editor.putInt(scoped, intValue);

            } else if (value instanceof Boolean) {
                Boolean boolValue = (Boolean) value;
                editor.putBoolean(scoped, boolValue);

            } else if (value instanceof Float) {
                Float floatValue = (Float) value;
                editor.putFloat(scoped, floatValue);

            } else if (value instanceof Long) {
                Long longValue = (Long) value;
                editor.putLong(scoped, longValue);

            } else if (value instanceof String) {
                String strValue = (String) value;
                editor.putString(scoped, strValue);
            }
        }

        return editor.commit();
    }

    /**
     * Removal happens later on the executor, so the keys may still be readable when this method
     * returns.
     */
    void clearKeys(final String suffix) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = prefs.edit();

                editor.remove(scopedKey(suffix, cacheKey1));
                editor.remove(scopedKey(suffix, cacheKey2));
                editor.remove(scopedKey(suffix, cacheKey4));
                editor.remove(scopedKey(suffix, cacheKey5));
                editor.remove(scopedKey(suffix, cacheKey6));
                editor.remove(scopedKey(suffix, cacheKey16));

                editor.commit();
            }
        });
    }
}
