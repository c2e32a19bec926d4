package app.tracking;

/**
 * Timing values (a timestamp, an interval and a ratio) in the form MaterialSlot.setShimmerParam
 * accepts.
 */
public interface TimingInfo {

    long getTimestamp();

    int getInterval();

    float getRatio();
}
