/*
 * Polls one view about once a second on its UI thread: each run collects view info, checks whether
 * the view is on screen, passes both to the tracker's sample method, and posts a fresh poller. The
 * chain ends once the view has been garbage-collected or the tracker is no longer running.
 */
package app.tracking;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExposurePoller implements Runnable {
    /**
     * Held weakly so that a pending poller does not keep a detached view alive.
     */
    private WeakReference<View> viewRef;
    private ExposureTracker tracker;

    ExposurePoller(View view, ExposureTracker tk) {
        this.viewRef = new WeakReference<>(view);
        this.tracker = tk;
    }

    @Override
    public void run() {
        View view = viewRef.get();
        if (view != null && tracker.running) {
            ArrayList<ViewInfo> infos = ViewScanner.collect(view);
            boolean visible = ViewScanner.isOnScreen(view);
            tracker.sample(view, visible, infos);
            // A new instance is posted each time instead of re-posting this one.
            view.postDelayed(new ExposurePoller(view, tracker), 1000);
        }
    }
}
