package app.tracking;

import java.util.HashSet;
import java.util.Set;

/**
 * For lifecycle events, sends only those among a selected sample of labels.
 */
class LifecycleSampleFilter implements EventFilter {

    static final Set<AdCallbacks.EventType> lifecycleEvents =
            new HashSet<AdCallbacks.EventType>() {{
                add(AdCallbacks.EventType.START);
                add(AdCallbacks.EventType.RESUME);
                add(AdCallbacks.EventType.PAUSE);
                add(AdCallbacks.EventType.STOP);
            }};

    final int sampleModulus;

    /**
     * Sets up the sample size.
     * @param sampleModulus Approximate interval between samples.
     *                      For example, a value of 20 takes one label every 20,
     *                      that is, 5% of traffic.
     */
    public LifecycleSampleFilter(int sampleModulus) {
        this.sampleModulus = sampleModulus;
    }

    @Override
    public boolean shouldDrop(AdCallbacks event) {
        boolean isDrop = lifecycleEvents.contains(event.eventType)
                && event.details.description == null;
        boolean isSample = Math.abs(event.details.label.hashCode() % sampleModulus) != 0;
        return isDrop && isSample;
    }
}
