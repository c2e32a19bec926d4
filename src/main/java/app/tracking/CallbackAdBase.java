package app.tracking;

import android.content.Context;

/**
 * Base class for ad adapters that are shown on demand and report reward results
 * to a callback.
 */
public abstract class CallbackAdBase extends AdBase {

    private ProgressCallback callback;


    // Attempt to show the ad - implemented by subclasses
    // @param context Current context
    // @return true if ad was shown
    public abstract boolean show(Context context);

    // Set the callback
    public final void setCallback(ProgressCallback callback) {
        Checks.notNullParameter(callback, StringDecoder.decode(""));
        this.callback = callback;
    }

    // Notify callback without a reward
    protected final void notifyEvent() {
        if (callback != null) {
            ProgressCallback inner = callback;
            if (inner != null) {
                inner.onLoaded();
            }
        }
    }

    // Notify callback of a reward amount and type
    protected final void notifyReward(float progress, String message) {
        Checks.notNullParameter(message, StringDecoder.decode(""));
        if (callback != null) {
            ProgressCallback inner = callback;
            if (inner != null) {
                inner.onProgress(progress, message);
            }
        }
    }

    // A played ad's end: watched to its end it earns its reward (when the network names no amount), else it is dismissed
    final void notifyEnd(boolean completed) {
        if (completed) {
            notifyReward(0.0F, "");
        } else {
            notifyEvent();
        }
    }
}
