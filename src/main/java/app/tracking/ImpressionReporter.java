package app.tracking;

import java.util.HashSet;

import org.json.JSONObject;

/** Hands the impression tracker's snapshots to the ad sessions' web tasks, one job at a time; a tree equal to the last one sent is not sent again. */
public class ImpressionReporter implements AsyncJob.DataSource {
    private final SerialJobQueue queue;
    private JSONObject lastSnapshot;

    public ImpressionReporter(SerialJobQueue queue) {
        this.queue = queue;
    }

    @Override
    public JSONObject getJson() {
        return lastSnapshot;
    }

    @Override
    public void setJson(JSONObject jsonObject) {
        lastSnapshot = jsonObject;
    }

    public void reportNode(JSONObject data, HashSet<String> ids, long timestamp) {
        queue.enqueue(new SnapshotJob(this, ids, data, timestamp, false));
    }

    public void reportAll(JSONObject data, HashSet<String> ids, long timestamp) {
        queue.enqueue(new SnapshotJob(this, ids, data, timestamp, true));
    }

    /** No ad view is in a window: the last tree is forgotten, so the next one is sent. */
    public void reportEmpty() {
        queue.enqueue(new SnapshotJob(this, new HashSet<String>(), null, MonotonicClock.nowNanos(), true));
    }

    private static class SnapshotJob extends ImpressionTask {
        private final boolean onlyChanges;

        SnapshotJob(DataSource source, HashSet<String> ids, JSONObject data, long timestamp, boolean onlyChanges) {
            super(source, ids, data, timestamp);
            this.onlyChanges = onlyChanges;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            if (onlyChanges) {
                if (ViewMetrics.isSameSnapshot(data, source.getJson())) {
                    return null;
                }
                source.setJson(data);
            }
            return data == null ? null : data.toString();
        }

        @Override
        protected void onResult(String message) {
            if (message != null) {
                for (AdSession session : SoundRegistry.getInstance().getSessions()) {
                    if (ids.contains(session.getId())) {
                        session.getPlayer().render(session, null, data);
                    }
                }
            }
            super.onResult(message);
        }
    }
}
