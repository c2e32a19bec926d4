/*
 * Keeps a persisted list of entries, each holding space, placement, search id, request time and
 * fill time, and reports when each entry ends. Public methods post Messages with codes 1 to 5 to
 * EventHandler on its own HandlerThread. Every read and write of the stored snapshot therefore
 * happens on that one thread, in posting order. Each message loads the snapshot JSON, applies its
 * change and saves it back. flush reports leftover entries with the last heartbeat time and starts
 * a heartbeat that stores the current time every 60 seconds.
 */
package app.tracking;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 素材生命周期追踪器，利用 Handler 处理并持久化埋点事件。
 */
public final class IntervalTracker {

    /**
     * handleMessage reads the Bundle by separately decoded keys, so these constants and those
     * lookups must decode to the same strings in the same order of fields.
     */
    private static final String KEY_TYPE = StringDecoder.get("");
    private static final String KEY_NAME = StringDecoder.get("");
    private static final String KEY_VALUE = StringDecoder.get("");
    private static final String KEY_START = StringDecoder.get("");
    private static final String KEY_END = StringDecoder.get("");
    public static final Companion companion = new Companion(null);
    private final SettingsStore store;
    private final EventTracker2 reporter;
    private final EventHandler handler;

    public IntervalTracker(SettingsStore store, EventTracker2 reporter) {
        Checks.checkParam(store, StringDecoder.get(""));
        Checks.checkParam(reporter, StringDecoder.get(""));
        this.store = store;
        this.reporter = reporter;
        // The thread is started before getLooper so a looper exists to hand to the handler;
        // nothing here ever quits it.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.get(""));
        handlerThread.start();
        this.handler = new EventHandler(handlerThread.getLooper(), this.store, this.reporter);
    }

    /**
     * Code 1: the handler stores the entry only when type, start and end are positive and both
     * strings are present.
     */
    public final void recordInterval(final int type, String name, String value, final long start, final long end) {
        Checks.checkParam(name, StringDecoder.get(""));
        Checks.checkParam(value, StringDecoder.get(""));
        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putInt(KEY_TYPE, type);
        data.putString(KEY_NAME, name);
        data.putString(KEY_VALUE, value);
        data.putLong(KEY_START, start);
        data.putLong(KEY_END, end);
        msg.setData(data);
        this.handler.sendMessage(msg);
    }

    /**
     * Codes 2 and 3 are handled the same way and differ only in the status string reported for the
     * removed entry.
     */
    public final void finishEntry(final int type, String name, String value) {
        Checks.checkParam(name, StringDecoder.get(""));
        Checks.checkParam(value, StringDecoder.get(""));
        Message msg = new Message();
        msg.what = 2;
        Bundle data = new Bundle();
        data.putInt(KEY_TYPE, type);
        data.putString(KEY_NAME, name);
        data.putString(KEY_VALUE, value);
        msg.setData(data);
        this.handler.sendMessage(msg);
    }

    public final void cancelEntry(final int type, String name, String value) {
        Checks.checkParam(name, StringDecoder.get(""));
        Checks.checkParam(value, StringDecoder.get(""));
        Message msg = new Message();
        msg.what = 3;
        Bundle data = new Bundle();
        data.putInt(KEY_TYPE, type);
        data.putString(KEY_NAME, name);
        data.putString(KEY_VALUE, value);
        msg.setData(data);
        this.handler.sendMessage(msg);
    }

    /**
     * Code 4 is posted first, so leftover entries are reported with the previous heartbeat time
     * before code 5 overwrites it. Every call posts a new code 5, and each code 5 reposts itself,
     * so each flush call adds another 60-second heartbeat chain.
     */
    public final void flush() {
        this.handler.sendEmptyMessage(4);
        this.handler.sendEmptyMessage(5);
    }

    /**
     * 统一处理素材生命周期状态，支持区间记录、完成、取消及定期刷盘。
     */
    public static final class EventHandler extends Handler {
        private final SettingsStore store;
        private final EventTracker2 reporter;

        public EventHandler(Looper looper, SettingsStore store, EventTracker2 reporter) {
            super(looper);
            Checks.checkParam(store, StringDecoder.get(""));
            Checks.checkParam(reporter, StringDecoder.get(""));
            this.store = store;
            this.reporter = reporter;
        }

        @Override
        public void handleMessage(Message msg) {
            Checks.checkParam(msg, StringDecoder.get(""));
            // The heartbeat saves the current time and reschedules itself without touching the
            // snapshot.
            if (msg.what == 5) {
                long now = Time.now();
                this.store.setLastFlush(now);
                this.sendEmptyMessageDelayed(5, 60000L);
                return;
            }

            // Code 4 carries an empty Bundle, so these reads yield 0 or null and are not used on
            // that path.
            Bundle data = msg.getData();
            int type = data.getInt(StringDecoder.get(""));
            String name = data.getString(StringDecoder.get(""));
            String value = data.getString(StringDecoder.get(""));
            long start = data.getLong(StringDecoder.get(""));
            long end = data.getLong(StringDecoder.get(""));
            String snapshot = this.store.getSnapshot();
            MaterialResponse response = (MaterialResponse) null;
            // A missing or unreadable snapshot is replaced by an empty response, which is then
            // saved over the stored one.
            if (snapshot != null) {
                try {
                    response = (new JsonSerializer()).fromJson(snapshot, MaterialResponse.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (response == null) {
                response = new MaterialResponse();
            }

            int what = msg.what;
            MaterialResponse.MaterialItem item;
            switch (what) {
                case 1:
                    // Entries are appended without checking for duplicates; a later finish or
                    // cancel removes only the first match.
                    if (type > 0 && name != null && value != null && start > 0L && end > 0L) {
                        item = new MaterialResponse.MaterialItem();
                        item.setSpace(type);
                        item.setPlacement(name);
                        item.setSearchId(value);
                        item.setRequestTime(start);
                        item.setFillTime(end);
                        response.getMaterialLives().add(item);
                    }
                    break;
                case 2:
                    if (type > 0 && name != null && value != null) {
                        item = this.findEntry(response, type, name, value);
                        if (item != null) {
                            this.reportEntry(item, StringDecoder.get(""), Time.now());
                            response.getMaterialLives().remove(item);
                        }
                    }
                    break;
                case 3:
                    if (type > 0 && name != null && value != null) {
                        item = this.findEntry(response, type, name, value);
                        if (item != null) {
                            this.reportEntry(item, StringDecoder.get(""), Time.now());
                            response.getMaterialLives().remove(item);
                        }
                    }
                    break;
                case 4:
                    // With no heartbeat recorded yet, leftover entries are dropped unreported,
                    // because the list is cleared either way.
                    long lastFlush = this.store.getLastFlush();
                    if (lastFlush > 0L) {
                        Iterator iterator = response.getMaterialLives().iterator();
                        while (iterator.hasNext()) {
                            item = (MaterialResponse.MaterialItem) iterator.next();
                            this.reportEntry(item, StringDecoder.get(""), lastFlush);
                        }
                    }
                    response.getMaterialLives().clear();
            }

            // The snapshot is rewritten after every non-heartbeat message, even when nothing
            // matched.
            try {
                String payload = (new JsonSerializer()).toJson(response);
                SettingsStore settingsStore = this.store;
                Checks.checkValue(payload, StringDecoder.get(""));
                settingsStore.saveSnapshot(payload);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the first entry whose space, placement and search id all equal the arguments, or
         * null when none does. An entry with a null placement or search id never matches.
         */
        private final MaterialResponse.MaterialItem findEntry(MaterialResponse record, int type, String name, String value) {
            Iterator iterator = record.getMaterialLives().iterator();

            MaterialResponse.MaterialItem item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                item = (MaterialResponse.MaterialItem) iterator.next();
            } while (type != item.getSpace()
                    || !name.equals(item.getPlacement())
                    || !value.equals(item.getSearchId()));

            return item;
        }

        /**
         * Sends one event only when every field is present and positive. Otherwise the entry is
         * not reported, though callers still remove it. Example: space 3, request 1000, fill 1200
         * and time 5000 produce a single event holding those values and the status.
         */
        private final void reportEntry(MaterialResponse.MaterialItem item, String status, long time) {
            int space = item.getSpace();
            String placement = item.getPlacement();
            long requestTime = item.getRequestTime();
            long fillTime = item.getFillTime();
            if (space > 0 && placement != null && requestTime > 0L && fillTime > 0L && time > 0L) {
                Map params = new HashMap();
                params.put(StringDecoder.get(""), space);
                params.put(StringDecoder.get(""), placement);
                params.put(StringDecoder.get(""), requestTime);
                params.put(StringDecoder.get(""), fillTime);
                params.put(StringDecoder.get(""), time);
                params.put(StringDecoder.get(""), status);
                this.reporter.logEvent(StringDecoder.get(""), params);
            }
        }
    }

    /**
     * 伴生对象。
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
