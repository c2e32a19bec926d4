/*
 * Tracks how visible registered views are on screen. track stores per-view thresholds in a map and
 * makes sure a pre-draw listener is attached to the root's ViewTreeObserver. A pre-draw, or a new
 * view, schedules at most one check 100 ms later on the Handler. PendingCheck then measures every
 * tracked view and passes two lists to the listener: views that meet their main threshold, and
 * views below even their lower threshold. A view between the two thresholds appears in neither
 * list.
 */
package app.tracking;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ImpressionTracker {

    /**
     * The public constructor passes a WeakHashMap, so a view that nothing else references can
     * still be collected.
     */
    private final Map<View, ViewState> viewStates;
    private final ArrayList<View> expiredViews;
    private final VisibilityChecker checker;
    private final Handler handler;
    private final PendingCheck pendingCheck;
    /**
     * Keeps at most one PendingCheck queued; run resets it first.
     */
    private boolean scheduled;
    private VisibilityListener listener;

    private long sequence = 0L;
    private static final int CLEANUP_INTERVAL = 50;

    final ViewTreeObserver.OnPreDrawListener preDrawListener;
    WeakReference<ViewTreeObserver> observerRef;

    public ImpressionTracker(Context context) {
        // new Handler() binds to the constructing thread's looper, so that thread must have one.
        this(context, new WeakHashMap<View, ViewState>(10), new VisibilityChecker(), new Handler());
    }

    ImpressionTracker(Context ctx, Map<View, ViewState> views, VisibilityChecker checker, Handler handler) {
        this.viewStates = views;
        this.checker = checker;
        this.handler = handler;
        this.pendingCheck = new PendingCheck();
        this.expiredViews = new ArrayList<>(CLEANUP_INTERVAL);
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                scheduleCheck();
                return true;
            }
        };
        // Starting with an empty reference lets the attachObserver call below get past its early
        // return; at construction it looks up the root from the context alone.
        this.observerRef = new WeakReference<>(null);
        attachObserver(ctx, null);
    }

    /**
     * Collects views first and removes them in a second loop, so the map is not changed while its
     * entry set is iterated. Any view stamped with a sequence below currentSeq is removed.
     */
    private void removeExpired(final long currentSeq) {
        for (Map.Entry<View, ViewState> entry : viewStates.entrySet()) {
            if (entry.getValue().sequence < currentSeq) {
                expiredViews.add(entry.getKey());
            }
        }

        for (View v : expiredViews) {
            removeView(v);
        }
        expiredViews.clear();
    }

    /**
     * Returns early while a live observer is held. Otherwise it finds the root from ctx or v and
     * registers the listener, logging and giving up when there is no root or its observer is dead.
     */
    private void attachObserver(Context ctx, View v) {
        ViewTreeObserver observer = observerRef.get();
        if (observer != null && observer.isAlive()) {
            return;
        }

        View root = AdUtils.getContentViewOrRoot(ctx, v);
        if (root == null) {
            Log2.error(StringDecoder.decode(""));
            return;
        }

        ViewTreeObserver trueObserver = root.getViewTreeObserver();
        if (!trueObserver.isAlive()) {
            Log2.error(StringDecoder.decode(""));
            return;
        }

        observerRef = new WeakReference<>(trueObserver);
        trueObserver.addOnPreDrawListener(preDrawListener);
    }

    /**
     * The 100 ms delay merges many pre-draw calls into one check.
     */
    public void scheduleCheck() {
        if (scheduled) {
            return;
        }
        scheduled = true;
        handler.postDelayed(pendingCheck, 100L);
    }

    /**
     * Empties the tracked views and resets the flag, so the next track call can schedule again.
     */
    public void clear() {
        viewStates.clear();
        handler.removeMessages(0);
        scheduled = false;
    }

    public void removeView(View v) {
        viewStates.remove(v);
    }

    /**
     * v is the view measured, while root is stored and only checked for having a parent. The lower
     * threshold is min(mediaVisiblePct, minVisiblePct), so 50 and 20 give 20.
     */
    public void track(View root, View v, int minVisiblePct, final int mediaVisiblePct, Integer minVisiblePx) {

        attachObserver(v.getContext(), v);

        ViewState state = viewStates.get(v);
        if (state == null) {
            state = new ViewState();
            viewStates.put(v, state);
            scheduleCheck();
        }

        int pct = Math.min(mediaVisiblePct, minVisiblePct);

        state.view = root;
        state.percent = minVisiblePct;
        state.minPercent = pct;
        state.sequence = sequence;
        state.minArea = minVisiblePx;

        // Each view is stamped with its call's sequence. After the 100th call, sequence is 100 and
        // removeExpired(50) drops views not tracked again since call 50.
        sequence++;

        if ((sequence % CLEANUP_INTERVAL) == 0) {
            removeExpired(sequence - CLEANUP_INTERVAL);
        }
    }

    public void setListener(VisibilityListener l) {
        listener = l;
    }

    public static class VisibilityChecker {
        private final Rect visibleRect;

        public VisibilityChecker() {
            visibleRect = new Rect();
        }

        /**
         * Returns false when v is null, not VISIBLE or not on screen, when root has no parent, or
         * when v has zero size. A positive minArea replaces the percent test with a pixel count.
         * The percent test cross-multiplies in long arithmetic: a 100×100 view with 60×100 visible
         * gives 100×6000 = 600,000 against 50×10,000 = 500,000, so it passes at 50%.
         */
        public boolean isViewable(View root, View v, int percent, Integer minArea) {
            if (v == null || v.getVisibility() != View.VISIBLE || root.getParent() == null) {
                return false;
            }

            if (!v.getGlobalVisibleRect(visibleRect)) {
                return false;
            }

            long visibleArea = (long) visibleRect.height() * visibleRect.width();
            long totalArea = (long) v.getHeight() * v.getWidth();

            if (totalArea <= 0) {
                return false;
            }
            if (minArea != null && minArea > 0) {
                return visibleArea >= minArea;
            }

            return 100 * visibleArea >= percent * totalArea;
        }
    }

    static class ViewState {
        long sequence;
        int percent;
        int minPercent;
        Integer minArea;
        View view;
    }

    /**
     * The two lists are reused and cleared once the listener returns, so a listener that needs
     * them later must copy them.
     */
    class PendingCheck implements Runnable {
        private final ArrayList<View> partialViews;
        private final ArrayList<View> visibleViews;

        private PendingCheck() {
            this.partialViews = new ArrayList<>();
            this.visibleViews = new ArrayList<>();
        }

        @Override
        public void run() {
            // Cleared first, so a scheduleCheck made during this run can queue the next check.
            scheduled = false;

            for (Map.Entry<View, ViewState> entry : viewStates.entrySet()) {
                View v = entry.getKey();
                int basePercent = entry.getValue().percent;
                int minPercent = entry.getValue().minPercent;
                Integer minArea = entry.getValue().minArea;

                View root = entry.getValue().view;

                if (checker.isViewable(root, v, basePercent, minArea)) {
                    visibleViews.add(v);
                } else if (!checker.isViewable(root, v, minPercent, null)) {
                    partialViews.add(v);
                }
            }

            if (listener != null) {
                listener.onVisibilityChanged(visibleViews, partialViews);
            }

            visibleViews.clear();
            partialViews.clear();
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(List<View> viewList, List<View> viewList1);
    }
}
