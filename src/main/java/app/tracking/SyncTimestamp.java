/*
 * Persists the time of the last push sync as a long in its own SharedPreferences file. Reads
 * happen directly on the caller's thread, and writes are queued on PrefStore2's single-thread
 * executor.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

class SyncTimestamp {

    private static final String PREF_NAME = StringDecoder.decode("");
    private static final String KEY_LAST_SYNC = StringDecoder.decode("");

    private SharedPreferences prefs;

    private static class Holder {
        private static SyncTimestamp INSTANCE = new SyncTimestamp();
    }

    static SyncTimestamp getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Requires PushDispatcher to return a usable Context when getInstance is first called.
     */
    private SyncTimestamp() {
        prefs = PushDispatcher.getInstance().getContext()
                .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when no sync time has been stored.
     */
    long getLastSync() {
        return prefs.getLong(KEY_LAST_SYNC, 0L);
    }

    /**
     * The write is queued, so a getLastSync right after it can still return the older value.
     * Queued writes run in submission order, so the last value submitted wins.
     */
    void setLastSync(final long lastSync) {
        PrefStore2.executor.execute(new Runnable() {
            @Override
            public void run() {
                prefs.edit().putLong(StringDecoder.decode(""), lastSync).commit();
            }
        });
    }
}
