/*
 * Base for jobs that send one impression snapshot: it keeps the JSON data, a timestamp and its own
 * copy of the id set.
 */
package app.tracking;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ImpressionTask extends AsyncJob {
    protected final HashSet<String> ids;
    protected final JSONObject data;
    protected final long timestamp;

    public ImpressionTask(DataSource dataSource, HashSet<String> ids, JSONObject jsonObject, long timestamp) {
        super(dataSource);
        // Because the set is copied, later changes to the caller's set do not reach a job that is
        // already queued.
        this.ids = new HashSet<String>(ids);
        this.data = jsonObject;
        this.timestamp = timestamp;

    }
}
