package app.tracking;

import java.util.ArrayList;
import java.util.List;

/** One ad platform's limits from the platform config: at most maxCount requests per window, plus extra window rules. */
public final class StatSnapshot {
    private long windowMillis;
    private int maxCount;
    private long startTime;
    private int count;
    private int priority;
    private final List<WindowRule> rules = new ArrayList<>();

    public long getWindowMillis() {
        return windowMillis;
    }

    public void setWindowMillis(long windowMillis) {
        this.windowMillis = windowMillis;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<WindowRule> getRules() {
        return rules;
    }

    /** At most count events within the last timestamp milliseconds. */
    public static final class WindowRule {
        private int count;
        private long timestamp;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            return count + "/" + timestamp;
        }
    }
}
