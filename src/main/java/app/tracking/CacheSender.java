/*
 * Replays events cached for one process run to a sink. The constructor reads the process key and
 * start time from the Timed source once, then schedules a flush right away. Each flush runs a
 * FlushTask on a private single-thread executor, so flushes run one at a time in call order. The
 * task reads the matching stored entries, passes each to the sink, then deletes them.
 */
package app.tracking;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheSender implements Backend {

    private Timed runtimeInfo;
    private Context context;
    private EventCallback3 sink;
    private String processName;
    private long startTime;
    private ExecutorService executor;

    public CacheSender(Context context, EventCallback3 sink, Timed runtimeInfo) {
        this.context = context;
        this.sink = sink;
        this.runtimeInfo = runtimeInfo;
        this.processName = runtimeInfo.getKey();
        this.startTime = runtimeInfo.getTimestamp();
        executor = Executors.newSingleThreadExecutor();
        flush();
    }

    class FlushTask extends AsyncTask<Object, Object, Object> {

        private FlushTask() {
        }

        @Override
        protected Object doInBackground(Object... objects) {
            // Entries are selected by the start time and process key captured at construction, so
            // every flush of this instance targets the same set.
            List<CacheEntries.Entry> entries = EntryStore.queryEntries(context, startTime, processName);
            if (entries != null) {
                for (CacheEntries.Entry entity : entries) {
                    sink.onEvent(entity.getSubtitle(), entity.toMap());
                }
                // Deletion comes only after every entry has reached the sink; if onEvent throws,
                // the entries stay stored for a later flush.
                EntryStore.deleteEntries(context, startTime, processName);
            }
            return null;
        }

    }

    @Override
    public void flush() {
        new FlushTask().executeOnExecutor(executor);
    }

}
