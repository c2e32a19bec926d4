/*
 * A singleton that, once started, samples the view tree about every 200 ms on the main looper and
 * passes JSON snapshots to an ImpressionReporter backed by a SerialJobQueue. Each tick resets the
 * counters, runs flush, and then gives registered observers the number of views visited and the
 * time taken. flush makes one snapshot per tracked key, plus one tree walk for the root ids. In
 * that walk, visitView recurses through the walker for each eligible child that is not hidden.
 * ElementTracker supplies ids and visibility, and its beginFrame and endFrame calls bracket each
 * flush.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ViewImpressionTracker implements ViewWalker.ViewVisitor {

    private static ViewImpressionTracker INSTANCE = new ViewImpressionTracker();

    private List<SampleObserver> observers = new ArrayList<SampleObserver>();

    /**
     * Static, but it always reaches the singleton through getInstance.
     */
    private static final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            ViewImpressionTracker.getInstance().onTick();
        }
    };

    /**
     * Reposts itself every 200 ms while tickHandler is set. Once stopTicking clears tickHandler,
     * the loop ends even if a run was already due.
     */
    private static final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (tickHandler != null) {
                tickHandler.post(sampleTask);
                tickHandler.postDelayed(pollTask, 200);
            }
        }
    };

    /**
     * Used only by reset, to post the final reportEmpty.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler tickHandler = null;

    private ElementTracker elementTracker = new ElementTracker();
    private TrackerHolder walkers = new TrackerHolder();
    private ImpressionReporter reporter = new ImpressionReporter(new SerialJobQueue());
    /**
     * visitCount counts the views appended during the current tick; startNanos marks when that
     * tick began.
     */
    private int visitCount;
    private long startNanos;

    private void addIds(View view, JSONObject data) {
        ArrayList<String> masks = elementTracker.getViewIds(view);
        // A view with no id list gets no ids entry at all.
        if (masks == null) {
            return;
        }
        ViewMetrics.putIds(data, masks);
    }

    ViewImpressionTracker() {
    }

    private void startTicking() {
        // The tickHandler check stops a second start from creating a second loop. The first sample
        // is posted at once, and polling begins 200 ms later.
        if (tickHandler == null) {
            tickHandler = new Handler(Looper.getMainLooper());
            tickHandler.post(sampleTask);
            tickHandler.postDelayed(pollTask, 200);
        }
    }

    private void stopTicking() {
        if (tickHandler != null) {
            tickHandler.removeCallbacks(pollTask);
            tickHandler = null;
        }
    }

    private void onTick() {
        // Counters are reset before the walk, so the visit count and elapsed time cover only this
        // flush.
        resetCounters();
        flush();
        reportElapsed();
    }

    private void resetCounters() {
        visitCount = 0;
        startNanos = MonotonicClock.nowNanos();
    }

    private void reportElapsed() {
        long elapsed = MonotonicClock.nowNanos() - startNanos;
        notifyObservers(elapsed);
    }

    public static ViewImpressionTracker getInstance() {
        return INSTANCE;
    }

    private void notifyObservers(long elapsed) {
        if (observers.size() > 0) {
            for (SampleObserver observer : observers) {
                // Each observer gets the elapsed time in milliseconds; a TimedObserver also gets
                // the raw nanoseconds.
                observer.onSample(visitCount, TimeUnit.NANOSECONDS.toMillis(elapsed));
                if (observer instanceof TimedObserver) {
                    ((TimedObserver) observer).onSampleEnd(visitCount, elapsed);
                }
            }
        }
    }

    private void walkView(View root, ViewWalker walker, JSONObject data, VisibilityState state) {
        // Only the ROOT state asks the walker to order children by Z.
        walker.visitTree(root, data, this, (state == VisibilityState.ROOT));
    }

    private void recordNode(String key, View view, JSONObject data) {
        ViewWalker walker = walkers.getViewWalker();
        String id = elementTracker.getElementId(key);
        // A key with no element id leaves data unchanged. Otherwise the view's rectangle, tagged
        // with the key and the id, is appended as a child.
        if (id == null) {
            return;
        }
        JSONObject node = walker.describeView(view);
        ViewMetrics.putId(node, key);
        ViewMetrics.putString(node, id);
        ViewMetrics.appendChild(data, node);
    }

    /**
     * Once a view has an element id, visitView does not walk its subtree, and
     * elementTracker.consumePending is called.
     */
    private boolean tryTrackView(View view, JSONObject child) {
        String id = elementTracker.getElementId(view);
        if (id == null) {
            return false;
        }
        ViewMetrics.putId(child, id);
        elementTracker.consumePending();
        return true;
    }

    public void start() {
        startTicking();
    }

    public void stop() {
        stopTicking();
    }

    void flush() {
        elementTracker.beginFrame();
        // Every snapshot from one flush shares this single timestamp.
        long timeStamp = MonotonicClock.nowNanos();
        ViewWalker webWalker = walkers.getWebViewWalker();
        // Each tracked key gets its own snapshot and a one-key id set, so reports for different
        // keys stay separate.
        if (elementTracker.getKeys().size() > 0) {
            for (String key : elementTracker.getKeys()) {
                JSONObject root = webWalker.describeView(null);
                recordNode(key, elementTracker.getViewForKey(key), root);
                ViewMetrics.putSize(root);
                HashSet<String> keys = new HashSet<String>();
                keys.add(key);
                reporter.reportNode(root, keys, timeStamp);
            }
        }

        // If there are root ids, the whole tree goes into one snapshot; otherwise reportEmpty is
        // sent.
        if (elementTracker.getRootIds().size() > 0) {
            JSONObject root = webWalker.describeView(null);
            walkView(null, webWalker, root, VisibilityState.ROOT);
            // The size is added after the children, so the measurement fallback on older versions
            // can read them.
            ViewMetrics.putSize(root);
            reporter.reportAll(root, elementTracker.getRootIds(), timeStamp);
        } else {
            reporter.reportEmpty();
        }
        elementTracker.endFrame();
    }

    /**
     * Stops ticking and drops all observers, then posts one reportEmpty to the main looper.
     */
    public void reset() {
        stop();
        observers.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reporter.reportEmpty();
            }
        });
    }

    @Override
    public void visitView(View view, ViewWalker walker, JSONObject data) {
        // Views that are ineligible or hidden are skipped and not counted.
        if (!ViewFilter.isEligible(view)) {
            return;
        }
        VisibilityState state = elementTracker.getVisibility(view);
        if (state == VisibilityState.HIDDEN) {
            return;
        }
        JSONObject child = walker.describeView(view);
        ViewMetrics.appendChild(data, child);
        // A view with an element id becomes a leaf. Otherwise its ids are attached and its
        // children are walked through the same walker.
        if (!tryTrackView(view, child)) {
            addIds(view, child);
            walkView(view, walker, child, state);
        }
        // Incremented after the subtree is done, once for each appended view.
        ++visitCount;
    }

    public interface SampleObserver {
        void onSample(int view, long elapsed);
    }

    public interface TimedObserver extends SampleObserver {
        void onSampleEnd(int views, long elapsed);
    }

}
