/*
 * Applies cache writes and removals on a dedicated background HandlerThread. Callers of log, and
 * the receiver's callback, post messages to a worker Handler, and its callback applies them to a
 * PackageInfoCache one at a time. Message code 1 prunes, 2 stores a CacheRecord and 3 removes by
 * key. start must run before log or the receiver has any effect, because the worker handler is
 * null until then.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

class AsyncLogger {

    static class LogMessageHandler implements Handler.Callback {

        private PackageInfoCache storage;

        LogMessageHandler(PackageInfoCache cache) {
            this.storage = cache;
        }

        /**
         * Runs on the worker thread, so the cache is only touched there. Returns true for codes 1
         * to 3 even when obj has the wrong type. Returns false for any other code, or when a cache
         * call throws, so the Handler falls back to its own handleMessage.
         */
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        if (storage != null) {
                            storage.prune();
                        }
                        return true;
                    case 2:
                        CacheRecord e;
                        if (msg.obj instanceof CacheRecord) {
                            e = (CacheRecord) msg.obj;
                            if (storage != null) {
                                storage.put(e);
                            }
                        }
                        return true;
                    case 3:
                        String key;
                        if (msg.obj instanceof String) {
                            key = (String) msg.obj;
                            if (storage != null) {
                                storage.remove(key);
                            }
                        }
                        return true;
                }
            } catch (Throwable ignored) {
            }
            return false;
        }
    }

    private Context context;
    private HandlerThread thread;
    private Handler workerHandler;
    private LogMessageHandler callback;

    /**
     * Fires when the receiver's action arrives and posts a removal of that key; before start has
     * created the worker handler it does nothing.
     */
    private ActionReceiver receiver = new ActionReceiver() {
        @Override
        protected void onPrimaryAction(Context context, String key) {
            if (workerHandler != null) {
                workerHandler.obtainMessage(3, key).sendToTarget();
            }
        }
    };

    AsyncLogger(Context ctx, long expireTime) {
        this.context = ctx;
        this.thread = new HandlerThread(StringDecoder.decode(""));
        this.callback = new LogMessageHandler(new PackageInfoCache(ctx, expireTime));

    }

    public void start() {
        thread.start();
        workerHandler = new Handler(thread.getLooper(), callback);

        // The prune is queued right after the handler exists, so it runs ahead of any store or
        // removal queued later on the same thread.
        workerHandler.obtainMessage(1).sendToTarget();
        ActionReceiver.register(context, receiver);
    }

    public void log(String packageName, String value) {
        if (workerHandler != null) {
            // The timestamp is taken on the caller's thread at call time, not when the worker
            // processes the record.
            CacheRecord record = new CacheRecord(packageName, value, System.currentTimeMillis());
            workerHandler.obtainMessage(2, record).sendToTarget();
        }
    }
}
