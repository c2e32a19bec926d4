/*
 * Wraps one named SharedPreferences file with typed get, put and increment helpers for long, int
 * and boolean values. The file is opened lazily on first access, through the app context from
 * AppBootstrap. While no context is available, reads return the given default and writes are
 * dropped. Any exception from the store is swallowed the same way.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {

    private final String name;

    private SharedPreferences preferences;


    public Prefs(String name) {
        Preconditions.checkNotNullParameter(name, StringDecoder.decode("D3UIVV17WQ5W"));
        this.name = name;
    }


    /**
     * Tries again to open the file on every call while preferences is still null, so a context
     * that appears later is picked up. Once opened, the instance is cached and reused; it is
     * opened with MODE_PRIVATE.
     */
    private SharedPreferences getPreferences() {
        if (preferences == null) {
            try {
                Context context = AppBootstrap.INSTANCE.getAppContext();
                if (null != context) {
                    preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return preferences;
    }


    public final long getLong(String key, long defValue) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode("CVYY"));

        SharedPreferences storage = getPreferences();
        long value = defValue;
        if (null != storage) {
            try {
                value = storage.getLong(key, defValue);
            } catch (Exception ignored) {
            }
        }

        return value;
    }

    /**
     * Bit 2 of mask selects the default. When it is set, defValue is ignored and 0 is used; for
     * example, mask 2 reads with default 0L whatever defValue holds, while mask 0 passes defValue
     * through.
     */
    public static long getLong$default(Prefs prefs, String key, long defValue, int mask, Object handler) {
        return prefs.getLong(key, (mask & 2) != 0 ? 0L : defValue);
    }

    public final void putLong(String key, long value) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode("CVYY"));

        SharedPreferences storage = getPreferences();
        if (null != storage) {
            try {
                // apply writes in the background. Later reads in this process see the value at
                // once, but it reaches disk later.
                storage.edit().putLong(key, value).apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A missing or unreadable key counts as 0, so incrementing an absent key by 5 stores 5. If the
     * store is unavailable, the write is dropped.
     */
    public final void incrementLong(String key, long value) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode("CVYY"));

        long v = getLong(key, 0L) + value;
        putLong(key, v);
    }

    public final int getInt(String key, int defValue) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode("CVYY"));

        SharedPreferences storage = getPreferences();
        int value = defValue;
        if (null != storage) {
            try {
                value = storage.getInt(key, defValue);
            } catch (Exception ignored) {
            }
        }

        return value;
    }

    public final void putInt(String key, int value) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode("CVYY"));

        SharedPreferences storage = getPreferences();
        if (null != storage) {
            try {
                storage.edit().putInt(key, value).apply();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The sum follows Java int overflow: adding 1 to Integer.MAX_VALUE stores Integer.MIN_VALUE.
     */
    public final void incrementInt(String key, int value) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode("CVYY"));

        int v = getInt(key, 0) + value;
        putInt(key, v);
    }

    public final boolean getBoolean(String key, boolean defValue) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode("CVYY"));

        SharedPreferences storage = getPreferences();
        boolean value = defValue;
        if (null != storage) {
            try {
                value = storage.getBoolean(key, defValue);
            } catch (Exception ignored) {
            }
        }

        return value;
    }

    public final void putBoolean(String key, boolean value) {
        Preconditions.checkNotNullParameter(key, StringDecoder.decode("CVYY"));

        SharedPreferences storage = getPreferences();
        if (null != storage) {
            try {
                storage.edit().putBoolean(key, value).apply();
            } catch (Exception ignored) {
            }
        }
    }

}
