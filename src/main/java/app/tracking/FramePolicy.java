package app.tracking;

import android.content.Context;

/** The main-thread stall monitor's front: its settings, the frame classes and scopes, and the looper monitor it runs. */
public final class FramePolicy {
    public static final FramePolicy INSTANCE = new FramePolicy();

    /** Where a stack frame belongs: the system, the app, or a wildcard package of the app. */
    public enum FrameClass { SYSTEM, INAPP, INAPP_WILDCARD }

    /** Which monitor found a stall: the normal, API and root stack monitors, or the freeze check. */
    public enum FrameScope { NORMAL, API, ROOT, FREEZE }

    private LooperMonitor monitor;

    private FramePolicy() {
    }

    public ConfigStore newConfig() {
        return new ConfigStore();
    }

    public synchronized void attach(Context context, ConfigStore config, EventCallback callback, MonitorListener listener, boolean loadConfig) {
        if (monitor == null) {
            monitor = new LooperMonitor(context, config, callback, listener, loadConfig);
        }
    }

    public synchronized void start() {
        if (monitor != null) {
            monitor.install();
            monitor.startTracking();
        }
    }

    /** StallMonitor.pause() calls this on a stopped monitor to track again. */
    public synchronized void pause() {
        if (monitor != null) {
            monitor.startTracking();
        }
    }

    public synchronized void stop() {
        if (monitor != null) {
            monitor.stopTracking();
        }
    }

    /** The monitor's settings; LooperMonitor stores them in a file under the storage path. */
    public static final class ConfigStore {
        private String directory;
        private int sampleLimit;
        private int timeoutMillis = 1000;
        private int windowSize;
        private int busyPercent = 80;
        private int sampleInterval = 5000;
        private long intervalMillis = 100;
        private double threshold = 500.0;

        public ConfigStore setStoragePath(String directory) {
            this.directory = directory;
            return this;
        }

        public ConfigStore setSampleCount(int sampleLimit) {
            this.sampleLimit = sampleLimit;
            return this;
        }

        public String getDirectory() { return directory; }
        public int getSampleLimit() { return sampleLimit; }
        public void setSampleLimit(int sampleLimit) { this.sampleLimit = sampleLimit; }
        public int getTimeoutMillis() { return timeoutMillis; }
        public void setTimeoutMillis(int timeoutMillis) { this.timeoutMillis = timeoutMillis; }
        public int getWindowSize() { return windowSize; }
        public void setWindowSize(int windowSize) { this.windowSize = windowSize; }
        public int getBusyPercent() { return busyPercent; }
        public void setBusyPercent(int busyPercent) { this.busyPercent = busyPercent; }
        public int getSampleInterval() { return sampleInterval; }
        public void setSampleInterval(int sampleInterval) { this.sampleInterval = sampleInterval; }
        public long getIntervalMillis() { return intervalMillis; }
        public double getThreshold() { return threshold; }
    }
}
