package app.tracking;

import java.util.Map;

/**
 * The ad funnel's own sink: once it has been created, AdManager3 hands it each step of a placement with its
 * data, and it tracks them through {@link Analytics} under the step's {@link TrackingTypes.TrackingKey}.
 */
public final class AdTracker {
    public static final Companion Companion = new Companion();
    private static volatile AdTracker instance;

    private AdTracker() {
    }

    public void trackShouldShow(int placement, Map<String, Object> data) {
        track(TrackingTypes.TrackingKey.AD_SHOULD_SHOW, placement, data);
    }

    public void trackShouldShowReason(int placement, Map<String, Object> data) {
        track(TrackingTypes.TrackingKey.AD_SHOULD_SHOW, placement, data);
    }

    public void trackShouldShowChecked(int placement, Map<String, Object> data) {
        track(TrackingTypes.TrackingKey.AD_SHOULD_SHOW, placement, data);
    }

    public void trackShown(int placement, Map<String, Object> data) {
        track(TrackingTypes.TrackingKey.AD_SHOWN, placement, data);
    }

    public void trackShownReason(int placement, Map<String, Object> data) {
        track(TrackingTypes.TrackingKey.AD_SHOWN, placement, data);
    }

    public void trackLoadFail(int placement, Map<String, Object> data) {
        track(TrackingTypes.TrackingKey.AD_LOAD_FAIL, placement, data);
    }

    public void trackClick(int placement, Map<String, Object> data) {
        track(TrackingTypes.TrackingKey.AD_CLICK, placement, data);
    }

    public void trackClose(int placement, Map<String, Object> data) {
        track(TrackingTypes.TrackingKey.AD_CLOSE, placement, data);
    }

    private void track(TrackingTypes.TrackingKey step, int placement, Map<String, Object> data) {
        Analytics.Companion.getInstance().trackValues(step.getType(), String.valueOf(placement), data);
    }

    public static final class Companion {
        private Companion() {
        }

        /** The tracker if one was created, without creating it. */
        public AdTracker peekInstance() {
            return instance;
        }

        public AdTracker getInstance() {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new AdTracker();
                    }
                }
            }
            return instance;
        }
    }
}
