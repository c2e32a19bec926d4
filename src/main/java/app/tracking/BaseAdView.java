/*
 * Turns playback progress from a web-backed ad into callbacks on a Callback2 listener, firing
 * quarter, half and three-quarter marks at most once each. Subclasses supply poll, which a
 * self-rescheduling runnable calls every 50 ms on this object's Handler between startPolling and
 * stopPolling. Start, completion, tap, error and value events are forwarded through the protected
 * hooks. loaded becomes true on start or error and false on completion.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;

public abstract class BaseAdView implements WebViewController {
    protected String url;
    protected Context context;
    protected Callback2 listener;
    /**
     * The Handler is created on the constructing thread, so construction needs a thread with a
     * Looper, and poll runs on that thread.
     */
    protected Handler handler = new Handler();
    private boolean loaded;
    /**
     * These flags are never cleared in this class, so each mark fires at most once per instance.
     */
    private boolean reachedQuarter;
    private boolean reachedHalf;
    private boolean reachedThreeQuarters;
    private boolean ended;
    /**
     * Reposts itself 50 ms later even when poll throws; only removeCallbacks through stopPolling
     * or startPolling ends a pending run.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                poll();
            } catch (Exception e) {
                AdLogger2.printError(e);
            }
            handler.postDelayed(pollRunnable, 50);
        }
    };

    public BaseAdView(Context context) {
        // Keeps the application context rather than the context passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Every report goes to onResize and is then tested against the three marks in ascending order.
     * A single jump to current == total fires all three in that order. With no listener, nothing
     * is sent and no flag is set.
     */
    protected void dispatchProgress(int current, int total) {
        if (listener == null) {
            return;
        }
        listener.onResize(current, total);
        checkQuarter(current, total);
        checkHalf(current, total);
        checkThreeQuarters(current, total);
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected void checkHalf(int current, int total) {
        if (listener == null) {
            return;
        }
        // The half mark is current*2 >= total; with total 30 it fires first at current 15.
        if (!reachedHalf && current * 2 >= total) {
            listener.onReady();
            reachedHalf = true;
        }
    }

    protected void onComplete() {
        ended = true;
        loaded = false;
        if (listener != null) {
            listener.onCreate();
        }
    }

    protected void onStart() {
        if (listener != null) {
            listener.onFinish();
        }
        loaded = true;
    }

    protected void onTap() {
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    protected void checkThreeQuarters(int current, int total) {
        if (listener == null) {
            return;
        }
        // The three-quarter mark is current*4 >= total*3; with total 40 it fires first at current
        // 30.
        if (!reachedThreeQuarters && current * 4 >= total * 3) {
            listener.onClose();
            reachedThreeQuarters = true;
        }
    }

    protected void startPolling() {
        // Removing first keeps at most one runnable queued, so repeated starts don't run parallel
        // poll loops.
        handler.removeCallbacks(pollRunnable);
        handler.post(pollRunnable);
    }

    protected void checkQuarter(int current, int total) {
        if (listener == null) {
            return;
        }
        // The quarter mark is current*4 >= total; with total 40 it fires first at current 10.
        if (!reachedQuarter && current * 4 >= total) {
            listener.onRefresh();
            reachedQuarter = true;
        }
    }

    protected void stopPolling() {
        handler.removeCallbacks(pollRunnable);
    }

    protected abstract void poll();

    protected void onEvent(int value) {
        if (listener != null) {
            listener.onProgress(value);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
    }

    protected void onError2(String error) {
        if (listener != null) {
            listener.onUrlChanged(error);
        }
        // An error counts as loaded, the same as a start.
        loaded = true;
    }

    @Override
    public void loadContent(String url, final String content) {
        this.url = url;
        AdLogger2.debug(getClass(), String.format(StringDecoder.decode(""), url));
    }

    @Override
    public void setCallback(Callback2 callback) {
        this.listener = callback;
    }
}
