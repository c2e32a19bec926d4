/*
 * Measures how long a view is exposed and how much of it shows. create registers a tracker in a
 * static list; start posts the first ExposurePoller, which then calls sample once a second. Each
 * sample adds the elapsed time to visible or hidden totals and records coverage scores. Once the
 * view has been seen and then becomes invisible, finish stops polling, adds the last interval and
 * drops the tracker from the list; setAllPaused freezes time counting for every registered
 * tracker.
 */
package app.tracking;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ExposureTracker {
    public static final String TAG = StringDecoder.decode("");
    /**
     * Registry used by setAllPaused; create adds to it and finish removes from it.
     */
    private static ArrayList<ExposureTracker> allTrackers = new ArrayList<>();
    private boolean visible = true;
    private boolean wasVisible = false;
    private boolean paused = false;
    /**
     * Starts at 100, so time before the first score counts as visible time.
     */
    private int lastScore = 100;
    private HashSet<Integer> scores = new HashSet<>();
    boolean running = false;
    boolean stopped = false;

    private long lastTick = 0L;
    private long visibleTime = 0L;
    private long hiddenTime = 0L;

    private int trackerKey;
    private String source;
    private String label;
    private String sessionHash;

    private ExposureTracker(int trackerKey, String source, String label) {
        this.trackerKey = trackerKey;
        this.source = source;
        this.label = label;
        // The current time in the digest input makes the hash differ between trackers with the
        // same key and label.
        this.sessionHash = DigestUtil.digest((this.trackerKey + StringDecoder.decode("") + this.label + " " + System.currentTimeMillis()).getBytes());
    }


    public void start(View root) {
        lastTick = SystemClock.elapsedRealtime();
        running = true;
        if (root != null) {
            root.postDelayed(new ExposurePoller(root, this), 1000);
        }
    }

    public void markStopped() {
        stopped = true;
    }

    public void finish() {
        // Clearing running stops the poller chain; the time is added before stopped is set,
        // because accumulateTime ignores stopped trackers.
        running = false;
        accumulateTime();
        markStopped();
        allTrackers.remove(this);
    }


    public static void setAllPaused(boolean paused) {
        List<ExposureTracker> trackers = snapshot();
        for (ExposureTracker t : trackers) {
            if (t != null) {
                t.setPaused(paused);
            }
        }
    }

    private void setPaused(boolean paused) {
        // Time up to now is credited under the old paused state before the flag changes.
        accumulateTime();
        if (this.paused != paused) {
            this.paused = paused;
        }
    }

    void sample(View view, boolean visible, ArrayList<ViewInfo> infos) {
        accumulateTime();
        if (visible) wasVisible = true;

        if (this.visible != visible) {
            this.visible = visible;
            // Finishes only after the view has been visible at least once, so a view that starts
            // hidden keeps being polled.
            if (wasVisible && !visible) {
                finish();
            }
        }

        if (this.visible) {
            int s = ViewScanner.score(view, infos);
            // Scores of 99 or more are always kept; others are kept only when they differ from the
            // last kept score by more than 1. For example, with lastScore 100, a score of 50 is
            // kept and a following 51 is not.
            if (s >= 99) {
                scores.add(s);
            }
            if (Math.abs(s - lastScore) > 1) {
                lastScore = s;
                scores.add(s);
            }
        }
    }


    private void accumulateTime() {
        // A score above 0 adds to visibleTime and a score of exactly 0 adds to hiddenTime; paused,
        // stopped or invisible intervals are dropped, because lastTick is reset in every case.
        if(!stopped && visible && !paused & lastScore > 0) {
            this.visibleTime += SystemClock.elapsedRealtime() - lastTick;
        } else if(!stopped && visible && !paused & lastScore == 0) {
            this.hiddenTime += SystemClock.elapsedRealtime() - lastTick;
        }
        lastTick = SystemClock.elapsedRealtime();
    }

    public int maxScore() {
        // Returns -1 when no score has been recorded.
        if (scores != null && scores.size() > 0) {
            return Collections.max(scores);
        }
        return -1;
    }

    public Long getVisibleTime() {
        return this.visibleTime;
    }

    public Long getHiddenTime() {
        return this.hiddenTime;
    }



    /**
     * Copies the list so that iterating it tolerates trackers being added or removed meanwhile.
     */
    private static List<ExposureTracker> snapshot() {
        return new ArrayList<>(allTrackers);
    }

    public static ExposureTracker create(int trackerKey, String source, String label) {
        ExposureTracker t = new ExposureTracker(trackerKey, source, label);
        allTrackers.add(t);
        return t;
    }
}
