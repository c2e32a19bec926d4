package app.tracking;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/** Where unsent events of earlier runs would wait; nothing in this app leaves any, so there are none to send. */
public final class EntryStore {
    private EntryStore() {
    }

    public static List<CacheEntries.Entry> queryEntries(Context context, long startTime, String processName) {
        return Collections.emptyList();
    }

    public static void deleteEntries(Context context, long startTime, String processName) {
    }
}
