/*
 * Loads bitmaps by URL on a five-thread pool through the abstract decode, caches them in memory,
 * and hands each result to every ImageRequest registered for that URL. load registers the
 * callback, then either serves a cached bitmap at once or starts one LoadTask per URL; pendingUrls
 * prevents duplicate tasks. For URLs that still need resolving, addPendingCallback parks callbacks
 * in pendingCallbacks until rekeyPending moves them under the resolved URL and starts its load.
 * removeCallback detaches an owner everywhere and recycles a cached bitmap once no callback for
 * its URL remains.
 */
package app.tracking;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous bitmap load & cache & display control
 */
public abstract class BitmapLoader {

    private final Context context;
    private final ExecutorService executor;

    /**
     * URLs with a LoadTask in flight; each is added before its task starts and removed in deliver
     * whether or not decoding succeeded.
     */
    private final ArrayList<String> pendingUrls;
    /**
     * Callbacks keyed by a URL that cannot be loaded yet; only rekeyPending moves them into
     * callbacks.
     */
    private final ConcurrentHashMap<String, CopyOnWriteArraySet<ImageRequest>> pendingCallbacks;
    /**
     * Callbacks that receive the bitmap of their URL key; entries stay after delivery until
     * removeCallback empties them.
     */
    private final ConcurrentHashMap<String, CopyOnWriteArraySet<ImageRequest>> callbacks;
    /**
     * Decoded bitmaps by URL; a bitmap is recycled when removeCallback leaves its URL with no
     * callbacks.
     */
    private final ConcurrentHashMap<String, Bitmap> bitmapCache;

    public BitmapLoader(Context context) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        this.context = context;

        executor = Executors.newFixedThreadPool(5);

        pendingUrls = new ArrayList<>();
        pendingCallbacks = new ConcurrentHashMap<>();
        callbacks = new ConcurrentHashMap<>();
        bitmapCache = new ConcurrentHashMap<>();
    }

    /**
     * Load the bitmap & show on the view.
     * @param url The image url
     * @param callback The show callback
     * @param config Gives the maximum bitmap size
     */
    public final void load(String url, ImageRequest callback, DisplayOptions config) {
        Checks.checkNotNull(url, StringDecoder.decode(""));
        Checks.checkNotNull(callback, StringDecoder.decode(""));
        Checks.checkNotNull(config, StringDecoder.decode(""));

        CopyOnWriteArraySet<ImageRequest> targetCallbacks = callbacks.get(url);
        if (targetCallbacks == null) {
            targetCallbacks = new CopyOnWriteArraySet<>();
        }
        // The callback is registered even on a cache hit, so it stays tied to the URL and counts
        // toward keeping that bitmap cached.
        targetCallbacks.add(callback);
        callbacks.put(url, targetCallbacks);

        Bitmap bitmap = bitmapCache.get(url);
        if (bitmap != null) {
            callback.showBitmap(bitmap);
        } else {
            // A second load of a URL already in flight only adds its callback, which the running
            // task's deliver will call. That task keeps the first caller's DisplayOptions, so the
            // size limits of the later call are not applied.
            if (!pendingUrls.contains(url)) {
                pendingUrls.add(url);
                new LoadTask(url, config).executeOnExecutor(executor);
            }
        }
    }

    /**
     * Add a callback waiting for the url to be resolved
     */
    public final void addPendingCallback(String url, ImageRequest callback) {
        Checks.checkNotNull(url, StringDecoder.decode(""));
        Checks.checkNotNull(callback, StringDecoder.decode(""));

        // Callbacks are held in a set, so an equal callback added twice for one URL is stored
        // once.
        if (pendingCallbacks.containsKey(url)) {
            CopyOnWriteArraySet<ImageRequest> p = pendingCallbacks.get(url);
            if (p != null) {
                p.add(callback);
            }
        } else {
            CopyOnWriteArraySet<ImageRequest> callbacks = new CopyOnWriteArraySet<>();
            callbacks.add(callback);
            pendingCallbacks.put(url, callbacks);
        }
    }

    /**
     * Move the pending callbacks of oldUrl to newUrl and start loading newUrl
     */
    public final void rekeyPending(String oldUrl, String newUrl, DisplayOptions config) {
        Checks.checkNotNull(oldUrl, StringDecoder.decode(""));
        Checks.checkNotNull(newUrl, StringDecoder.decode(""));
        Checks.checkNotNull(config, StringDecoder.decode(""));

        // Does nothing when no callbacks were parked under oldUrl, or when newUrl already has a
        // load in flight; in the latter case the parked callbacks stay under oldUrl.
        if (pendingCallbacks.containsKey(oldUrl)) {
            if (!pendingUrls.contains(newUrl)) {
                pendingUrls.add(newUrl);

                CopyOnWriteArraySet<ImageRequest> callbacks = pendingCallbacks.remove(oldUrl);
                if (callbacks != null) {
                    // put replaces any callback set already stored under newUrl rather than
                    // merging into it.
                    this.callbacks.put(newUrl, callbacks);
                    LoadTask task = new LoadTask(newUrl, config);
                    task.executeOnExecutor(executor);
                }
            }
        }
    }

    /**
     * Remove target callback (labeled by the owner)
     */
    public final void removeCallback(ImageRequest owner) {
        Checks.checkNotNull(owner, StringDecoder.decode(""));

        // URLs are collected first and removed afterwards, so the maps are not changed during the
        // same pass that scans them.
        ArrayList<String> emptyUrls = new ArrayList<>();
        Set<String> keys = callbacks.keySet();

        for (String key : keys) {
            CopyOnWriteArraySet<ImageRequest> callbacks = this.callbacks.get(key);
            if (callbacks != null) {
                if (callbacks.contains(owner)) {
                    callbacks.remove(owner);
                }
                if (callbacks.isEmpty()) {
                    emptyUrls.add(key);
                }
            }
        }

        for (String emptyUrl : emptyUrls) {
            callbacks.remove(emptyUrl);
            // Once recycled, the same Bitmap object handed earlier to a callback can no longer be
            // drawn.
            Bitmap b  = bitmapCache.remove(emptyUrl);
            if (b != null) {
                b.recycle();
            }
        }

        emptyUrls.clear();
        Set<String> pendingKeys = pendingCallbacks.keySet();
        for (String pendingKey : pendingKeys) {
            CopyOnWriteArraySet<ImageRequest> callbacks = pendingCallbacks.get(pendingKey);
            if (callbacks != null) {
                if (callbacks.contains(owner)) {
                    callbacks.remove(owner);
                }
                if (callbacks.isEmpty()) {
                    emptyUrls.add(pendingKey);
                }
            }
        }

        // Pending entries hold no bitmap, so emptied ones are only dropped.
        for (String pendingEmptyUrl : emptyUrls) {
            pendingCallbacks.remove(pendingEmptyUrl);
        }
    }

    /**
     * Called on a pool thread by LoadTask. A null return counts as failure: nothing is cached or
     * shown, and the URL can be requested again.
     */
    public abstract Bitmap decode(String url, int maxWidth, int maxHeight);

    /**
     * Load in a background thread
     */
    final class LoadTask extends AsyncTask<Void, Void, Bitmap> {

        private final DisplayOptions callback;
        private final String url;

        public LoadTask(String url, DisplayOptions callback) {
            Checks.checkNotNull(url, StringDecoder.decode(""));
            Checks.checkNotNull(callback, StringDecoder.decode(""));
            this.url = url;
            this.callback = callback;
        }

        @Override
        public Bitmap doInBackground(Void[] params) {
            Checks.checkNotNull(params, StringDecoder.decode(""));
            // Size limits come from the DisplayOptions given when the task was created, evaluated
            // with the loader's Context.
            return decode(url, callback.getMaxWidth$venice(context), callback.getMaxHeight$venice(context));
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // AsyncTask calls this on the main thread, so every showBitmap call made by deliver
            // runs there too.
            deliver(bitmap);
        }

        /**
         * The bitmap is cached before the callbacks run, so a load for the same URL made from
         * inside a callback hits the cache.
         */
        protected void deliver(Bitmap bitmap) {
            if (bitmap != null) {
                bitmapCache.put(url, bitmap);

                CopyOnWriteArraySet<ImageRequest> callbacks = BitmapLoader.this.callbacks.get(url);
                if (callbacks != null) {
                    for (ImageRequest callback : callbacks) {
                        callback.showBitmap(bitmap);
                    }
                }
            }

            // Removed on success and on failure, so a failed URL is retried by the next load call.
            pendingUrls.remove(url);
        }
    }
}
