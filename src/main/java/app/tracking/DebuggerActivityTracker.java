/*
 * Counts activities created and destroyed while it is registered on the top-activity tracker. When
 * the count falls back to zero, it hands the tracked ad unit to a ResultListener and unregisters
 * itself. begin arms it: it resets state, stores the ad unit and listener, and registers the
 * callback; reset undoes all of that. Destructions seen before any creation are ignored through
 * the activityTracked flag.
 */
package app.tracking;

import android.app.Activity;
import android.os.Bundle;

public class DebuggerActivityTracker
        extends ActivityCallback {
    private final ActivityTracker11 registry;
    private final SdkLogger  logger;
    private       ResultListener  resultListener;
    private       boolean         activityTracked;
    private       MutableSignals adUnit;
    /**
     * Activities created since begin minus those destroyed since then.
     */
    private       int             activeCount;

    DebuggerActivityTracker(SdkController sdk) {
        this.logger = sdk.getLogTrace();
        this.registry = sdk.getTopActivityTracker();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!this.activityTracked) {
            this.activityTracked = true;
        }
        this.activeCount++;
        this.logger.printDebug(Strings.decode(""), Strings.decode("") + activity + Strings.decode("") + this.activeCount);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroy that comes before any create since begin is ignored, so the count never starts
        // negative.
        if (this.activityTracked) {
            this.activeCount--;
            this.logger.printDebug(Strings.decode(""), Strings.decode("") + activity + Strings.decode("") + this.activeCount);
            // Zero or below means every activity seen since begin has been destroyed.
            if (this.activeCount <= 0) {
                this.logger.printDebug(Strings.decode(""), Strings.decode(""));
                if (this.resultListener != null) {
                    this.logger.printDebug(Strings.decode(""), Strings.decode(""));
                    this.resultListener.onDismissed(this.adUnit);
                }
                // Unregisters and clears the listener, so onDismissed fires at most once per
                // begin.
                reset();
            }
        }
    }

    public void reset() {
        this.logger.printDebug(Strings.decode(""), Strings.decode(""));
        this.registry.removeCallback(this);
        this.resultListener = null;
        this.adUnit = null;
        this.activeCount = 0;
        this.activityTracked = false;
    }

    public void begin(MutableSignals adUnit, ResultListener resultListener) {
        this.logger.printDebug(Strings.decode(""), Strings.decode("") + adUnit.getAdUnitId() + Strings.decode(""));
        // Resetting first drops any earlier session's listener, ad unit and count, and removes
        // this callback before it is added again.
        reset();
        this.resultListener = resultListener;
        this.adUnit = adUnit;
        this.registry.addCallback(this);
    }

    public interface ResultListener {
        void onDismissed(MutableSignals adUnit);
    }
}
