/*
 * Base for background jobs that share a DataSource of JSON. The platform delivers the background
 * result on the main thread, where it is cast to a String and passed to onResult. onResult then
 * tells the single registered CompletionListener that the job is done. The caller chooses the
 * executor the job runs on.
 */
package app.tracking;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class AsyncJob extends AsyncTask {

    public interface DataSource {
        JSONObject getJson();

        void setJson(JSONObject jsonObject);
    }

    public interface CompletionListener {
        void onComplete(AsyncJob task);
    }

    protected final DataSource source;
    private CompletionListener listener;

    public AsyncJob(DataSource source) {
        this.source = source;
    }

    @Override
    protected void onPostExecute(Object message) {
        // The background result must be a String or null; any other type makes this cast throw
        // ClassCastException.
        onResult((String) message);
    }

    /**
     * A subclass that overrides this must call super, or the listener is never told; a
     * SerialJobQueue waiting on this job would then never start the next one.
     */
    protected void onResult(String message) {
        if (listener != null) {
            listener.onComplete(this);
        }
    }

    public void executeOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

}
