/*
 * Measures how much of an ad view is on screen and for how long, and logs this through
 * AdManager2.eventLogger. Factory creates each tracker from a presenter and adds it to the shared
 * static instances list. start holds the view weakly, registers one process-wide ScreenReceiver on
 * first use, and posts a PollTask that re-posts itself every 1000 ms while the view exists and
 * tracking is true. Each poll calls update, and ScreenReceiver calls setScreenOff; both first
 * credit elapsed time to visibleTimeMs, then call report when the state changed. stop removes the
 * tracker, adds the final interval and logs the totals.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class ExposureTracker2 {
    public static final Factory factory = new Factory(null);
    /**
     * Trackers created by Factory; ScreenReceiver iterates a copy of it, and stop removes entries.
     */
    private static final ArrayList<ExposureTracker2> instances = new ArrayList<>();
    /**
     * Static, so only the first start call creates and registers it and later starts reuse it.
     */
    private static BroadcastReceiver screenReceiver;
    private final int id;
    /**
     * Computed once in the constructor and sent with every logged event from this tracker.
     */
    private final String signature;
    /**
     * Weak, so the tracker does not keep the view alive; report counts a cleared reference as
     * invisible.
     */
    private WeakReference<View> viewRef;
    private final int sourceType;
    private String tag;
    private boolean visible = true;
    private boolean screenOff;
    /**
     * Last accepted percentage; it is replaced only when a new reading differs from it by more
     * than 1 point.
     */
    private int visiblePercent = 100;
    /**
     * Bounds from the latest update, serialized into each report.
     */
    private ArrayList<ViewBounds> regions = new ArrayList<>();
    private int invisibleCount;
    private int screenOffCount;
    private int fullyHiddenCount;
    /**
     * Milliseconds during which the view was visible, the screen was on and visiblePercent was
     * above zero.
     */
    private long visibleTimeMs;
    /**
     * Start of the next interval that accumulateVisibleTime may credit.
     */
    private long lastTickTime;
    /**
     * Read by PollTask; once false, the poll chain ends on its next run.
     */
    private boolean tracking;

    private ExposureTracker2(BaseAdPresenter presenter) {
        // id comes from getAdCount and sourceType from getRetryCount; tag stays null when getAdId
        // returns null.
        this.id = presenter.getAdCount();
        this.sourceType = presenter.getRetryCount();
        if (presenter.getAdId() != null) {
            this.tag = presenter.getAdId();
        }
        // Including Time.now() makes the signed input differ between trackers created for the same
        // ad at different moments.
        this.signature = NetworkChecks.INSTANCE.sign(
                (this.id + StringDecoder.decode("") + this.tag + " " + Time.now()).getBytes(Charsets.UTF_8));
    }

    public ExposureTracker2(BaseAdPresenter presenter, ConstructorMarker marker) {
        this(presenter);
    }

    public static final ArrayList<ExposureTracker2> getInstances() {
        return instances;
    }

    /**
     * Static bridge that lets ScreenReceiver reach the private setScreenOff.
     */
    public static final void applyScreenState(ExposureTracker2 tracker, boolean screenOff) {
        tracker.setScreenOff(screenOff);
    }

    public final boolean isTracking() {
        return tracking;
    }

    public final void start(View startView) {
        NullChecks.checkParameter(startView, StringDecoder.decode(""));
        viewRef = new WeakReference<>(startView);
        // Resetting the tick means time before start is never counted as visible.
        lastTickTime = Time.now();
        tracking = true;
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            Context context = startView.getContext();
            NullChecks.checkExpression(context, StringDecoder.decode(""));
            // Registering on the application context ties the receiver to the app's lifetime
            // rather than to the view's context.
            Context applicationContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            filter.addAction(StringDecoder.decode(""));
            filter.addAction(StringDecoder.decode(""));
            applicationContext.registerReceiver(screenReceiver, filter);
        }
        // The first poll runs after one second; later polls are posted by PollTask itself.
        startView.postDelayed(new PollTask(startView, this), 1000L);
    }

    public final void stop() {
        // Clearing the flag first makes an already-posted PollTask exit without rescheduling.
        tracking = false;
        instances.remove(this);
        // Credits the interval since the last tick so the logged visibleTimeMs is current.
        accumulateVisibleTime();
        // Without a logger nothing is sent, but the tracker is still removed and its time updated.
        if (AdManager2.eventLogger != null) {
            Map<String, Object> params = new HashMap<>();
            params.put(StringDecoder.decode(""), signature);
            params.put(StringDecoder.decode(""), id);
            params.put(StringDecoder.decode(""), sourceType);
            String adTag = tag;
            if (adTag != null) {
                params.put(StringDecoder.decode(""), adTag);
            }
            params.put(StringDecoder.decode(""), invisibleCount);
            params.put(StringDecoder.decode(""), screenOffCount);
            params.put(StringDecoder.decode(""), fullyHiddenCount);
            params.put(StringDecoder.decode(""), visibleTimeMs);
            EventTracker2 logger = AdManager2.eventLogger;
            if (logger != null) {
                logger.logEvent(StringDecoder.decode(""), params);
            }
        }
    }

    private final void setScreenOff(boolean screenOff) {
        // Time is credited under the old screen state before the flag changes; a repeated
        // broadcast with the same state only moves the tick forward.
        accumulateVisibleTime();
        if (this.screenOff != screenOff) {
            this.screenOff = screenOff;
            report();
        }
    }

    /**
     * The boolean argument is the current visibility and is stored directly in visible.
     */
    public final void update(View view, boolean visibilityChanged, ArrayList<ViewBounds> overlappingViews) {
        NullChecks.checkParameter(view, StringDecoder.decode(""));
        NullChecks.checkParameter(overlappingViews, StringDecoder.decode(""));
        // Accumulating before any field changes credits the elapsed time to the previous state.
        accumulateVisibleTime();
        boolean stateChanged = false;
        if (visible != visibilityChanged) {
            visible = visibilityChanged;
            stateChanged = true;
        }
        int percent = computeVisiblePercent(view, overlappingViews);
        int diff = percent - visiblePercent;
        // Example: stored 50, new reading 51 gives diff 1 and is ignored; a reading of 52 gives
        // diff 2, is stored and triggers a report.
        if (Math.abs(diff) > 1) {
            stateChanged = true;
            visiblePercent = percent;
        }
        // Replaced even when nothing is reported, so the next report carries the latest bounds.
        regions = new ArrayList<>(overlappingViews);
        if (stateChanged) {
            report();
        }
    }

    private final int computeVisiblePercent(View view, List<ViewBounds> overlappingViews) {
        Rect visibleRect = new Rect();
        // A view with no on-screen rectangle counts as 0 percent.
        if (!view.getGlobalVisibleRect(visibleRect)) return 0;
        ArrayList<Rect> overlaps = new ArrayList<>();
        for (ViewBounds vb : overlappingViews) {
            // Each overlap is clipped to the visible rectangle, so only covered parts that are on
            // screen count.
            Rect vRect = new Rect(visibleRect);
            if (vRect.intersect(vb.getLeft(), vb.getTop(), vb.getLeft() + vb.getWidth(), vb.getTop() + vb.getHeight())) {
                overlaps.add(vRect);
            }
        }
        int overlapArea = computeOverlapArea(overlaps);
        // Example: visible rect 100×200 = 20000, overlap area 5000, so 15000 remains; with a
        // 100×200 view the result is 75.
        int visArea = (visibleRect.bottom - visibleRect.top) * (visibleRect.right - visibleRect.left) - overlapArea;
        // The denominator is the full view size, so parts that are off screen also lower the
        // percentage.
        return visArea * 100 / (view.getWidth() * view.getHeight());
    }

    // Sum of the rectangle areas minus their pairwise intersections
    private final int computeOverlapArea(ArrayList<Rect> rects) {
        // Example: two 10×10 rects sharing a 5×10 strip give 100 + 100 − 50 = 150; with zero or
        // one rect no intersections are collected.
        ArrayList<Rect> intersections = new ArrayList<>();
        int n = rects.size() - 1;
        for (int i = 0; i < n; i++) {
            int size2 = rects.size();
            for (int i2 = i + 1; i2 < size2; i2++) {
                // Copied because Rect.intersect changes the receiver in place.
                Rect r = new Rect(rects.get(i));
                if (r.intersect(new Rect(rects.get(i2)))) {
                    intersections.add(r);
                }
            }
        }
        int totalArea = 0;
        for (Rect r : rects) {
            totalArea += (r.right - r.left) * (r.bottom - r.top);
        }
        for (Rect r : intersections) {
            totalArea -= (r.right - r.left) * (r.bottom - r.top);
        }
        return totalArea;
    }

    private final void accumulateVisibleTime() {
        // Example: visible, screen on, 40 percent, last tick 1000, now 1600, so 600 ms are added;
        // otherwise only the tick moves.
        if (visible && !screenOff & visiblePercent > 0) {
            visibleTimeMs += Time.now() - lastTickTime;
        }
        lastTickTime = Time.now();
    }

    private final void report() {
        // Each call bumps every counter whose condition holds, so the counters count reports made
        // in a state, not distinct episodes.
        View v = viewRef != null ? viewRef.get() : null;
        if (v == null || !visible) {
            invisibleCount++;
        }
        if (screenOff) {
            screenOffCount++;
        }
        // Counts reports where the view is marked visible but none of it is uncovered on screen.
        if (visible && visiblePercent == 0) {
            fullyHiddenCount++;
        }
        if (AdManager2.eventLogger != null) {
            Map<String, Object> params = new HashMap<>();
            params.put(StringDecoder.decode(""), signature);
            params.put(StringDecoder.decode(""), id);
            params.put(StringDecoder.decode(""), sourceType);
            String adTag = tag;
            if (adTag != null) {
                params.put(StringDecoder.decode(""), adTag);
            }
            params.put(StringDecoder.decode(""), visiblePercent);
            // Sent as a hidden flag, the inverse of visible.
            params.put(StringDecoder.decode(""), !visible);
            params.put(StringDecoder.decode(""), screenOff);
            params.put(StringDecoder.decode(""), !regions.isEmpty());
            JSONArray regionsArray = new JSONArray();
            for (ViewBounds vb : regions) {
                regionsArray.put(vb.toJson());
            }
            String key = StringDecoder.decode("");
            // The regions go into the map as one JSON string, not as a JSONArray.
            params.put(key, regionsArray.toString());
            EventTracker2 logger = AdManager2.eventLogger;
            if (logger != null) {
                logger.logEvent(StringDecoder.decode(""), params);
            }
        }
    }

    /**
     * Its create method adds every tracker it builds to the shared instances list.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(ConstructorMarker marker) {
            this();
        }

        /**
         * Static accessor through which ScreenReceiver gets its copy of the trackers.
         */
        public static final List<ExposureTracker2> snapshotOf(Factory factory) {
            return factory.snapshot();
        }

        public final ExposureTracker2 create(BaseAdPresenter anchor) {
            NullChecks.checkParameter(anchor, StringDecoder.decode(""));
            ExposureTracker2 tracker = new ExposureTracker2(anchor, null);
            getInstances().add(tracker);
            return tracker;
        }

        private List<ExposureTracker2> snapshot() {
            // A copy, so iterating it is not disturbed when stop or create later change the
            // instances list.
            return new ArrayList<>(getInstances());
        }
    }

    /**
     * Holds the view weakly; each run posts a fresh task instead of reusing itself.
     */
    static final class PollTask implements Runnable {
        private final ExposureTracker2 tracker;
        private final WeakReference<View> viewRef;

        public PollTask(View view, ExposureTracker2 tracker) {
            NullChecks.checkParameter(view, StringDecoder.decode(""));
            NullChecks.checkParameter(tracker, StringDecoder.decode(""));
            this.tracker = tracker;
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View v = viewRef.get();
            // The chain ends, with no further post, once the view is collected or the tracker has
            // stopped.
            if (v != null && tracker.isTracking()) {
                ArrayList<ViewBounds> overlaps = ViewBounds.collectRegions(v);
                boolean nowVisible = NetworkChecks.INSTANCE.isVisible(v);
                tracker.update(v, nowVisible, overlaps);
                // Posting on the view runs the next poll on that view's UI thread one second
                // later.
                v.postDelayed(new PollTask(v, tracker), 1000L);
            }
        }
    }
}
