/*
 * Maps remote image URLs to downloaded local files, keeping the mapping in a KeyValueStore and
 * downloading through the abstract downloadPath on a five-thread pool. resolve returns a stored
 * path when it still names an existing file; otherwise it starts one ResolveTask per URL and
 * returns null. When a download finishes, the task stores the path and calls
 * BitmapLoader.rekeyPending. That call moves callbacks parked under the URL to the local path and
 * loads it. Callbacks must already be parked with addPendingCallback when the download ends, or
 * rekeyPending finds none.
 */
package app.tracking;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * For image files: download to the local and load from it
 */
public abstract class LocalPathLoader {

    private final KeyValueStore source;
    private final BitmapLoader imageLoader;

    private final ExecutorService executor;

    /**
     * URLs with a ResolveTask in flight; each is removed in deliver whatever the outcome.
     */
    private final ArrayList<String> pendingPaths;

    public LocalPathLoader(KeyValueStore source, BitmapLoader imageLoader) {
        Checks.checkNotNull(source, StringDecoder.decode(""));
        Checks.checkNotNull(imageLoader, StringDecoder.decode(""));
        this.source = source;
        this.imageLoader = imageLoader;
        executor = Executors.newFixedThreadPool(5);

        pendingPaths = new ArrayList<>();
    }

    /**
     * Retrieve the local image path.
     *
     * If there is no path then return null, and wait for the result.
     */
    public final String resolve(String url, DisplayOptions callback) {
        Checks.checkNotNull(url, StringDecoder.decode(""));
        Checks.checkNotNull(callback, StringDecoder.decode(""));

        boolean isLocalFile;
        String localPath = source.getString(url, null);
        // A null or empty stored value counts as no entry.
        if (TextUtils.isEmpty(localPath)) {
            isLocalFile = false;
        } else {
            isLocalFile = isLocalFile(localPath);
            // A stored path whose file no longer exists is dropped from the store, so the URL is
            // downloaded again below.
            if (!isLocalFile) {
                source.remove(url);
            }
        }
        if (isLocalFile) {
            return localPath;
        }

        // Null is returned both when a task is started here and when one is already running for
        // this URL.
        if (!pendingPaths.contains(url)) {
            pendingPaths.add(url);
            new ResolveTask(url, callback).executeOnExecutor(executor);
        }

        return null;
    }

    public final boolean isLocalFile(String path) {
        Checks.checkNotNull(path, StringDecoder.decode(""));
        File file = new File(path);
        // A directory at the path does not count; only a regular file does.
        return file.exists() && file.isFile();
    }

    /**
     * Called on a pool thread; a null or empty return is treated as a failed download.
     */
    public abstract String downloadPath(String url);

    /**
     * Resolve in a background thread
     */
    final class ResolveTask extends AsyncTask<Void, Void, String> {

        private final DisplayOptions callback;
        private final String url;

        public ResolveTask(String url, DisplayOptions callback) {
            Checks.checkNotNull(url, StringDecoder.decode(""));
            Checks.checkNotNull(callback, StringDecoder.decode(""));
            this.url = url;
            this.callback = callback;
        }

        @Override
        public String doInBackground(Void[] params) {
            Checks.checkNotNull(params, StringDecoder.decode(""));
            String downloaded = downloadPath(url);

            if (downloaded != null && !TextUtils.isEmpty(downloaded)) {
                // The mapping is written on the pool thread before onPostExecute runs, so later
                // resolve calls return it even if no callbacks were parked.
                source.putString(url, downloaded);
            }

            return downloaded;
        }

        @Override
        public void onPostExecute(String downloadedPath) {
            deliver(downloadedPath);
        }

        protected void deliver(String downloadedPath) {
            if (!TextUtils.isEmpty(downloadedPath)) {
                // Moves callbacks parked under the remote URL to the local path and starts its
                // bitmap load; nothing moves if none were parked.
                imageLoader.rekeyPending(url, downloadedPath, callback);
            }

            // Cleared after failure too, so the next resolve for this URL starts a new download.
            pendingPaths.remove(url);
        }
    }
}
