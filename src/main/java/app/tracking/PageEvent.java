/*
 * Page-level event node: construction marks it as TrackingTypes.PAGE, stamps it with the session
 * provider's getTimeout value and records a monotonic start reading. Screen, title, kind, start
 * time and duration are left for callers to set afterwards.
 */
package app.tracking;

import android.os.SystemClock;

public final class PageEvent extends EventNode {
    private long startTime;
    private long createdTime;
    private long elapsedStart;
    private TrackingTypes.TrackingType kind;
    private String screen;
    private String title;
    private long duration;

    public PageEvent() {
        super();
        this.setType(TrackingTypes.PAGE);
        final SessionProvider provider = TrackerConfig.getProvider();
        // TrackerConfig.getProvider must return a provider here; Checks.checkNotNull guards it
        // before getTimeout is called.
        Checks.checkNotNull(provider, StringDecoder.decode(""));
        this.setTimestamp(provider.getTimeout());
        // createdTime keeps the construction stamp even if setTimestamp later changes the
        // inherited one.
        this.createdTime = this.getTimestamp();
        // elapsedRealtime counts from boot and ignores wall-clock changes, so a later reading
        // minus this one gives a reliable interval.
        this.elapsedStart = SystemClock.elapsedRealtime();
    }

    public final void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getCreatedTime() {
        return this.createdTime;
    }

    public final void setKind(final TrackingTypes.TrackingType kind) {
        this.kind = kind;
    }

    public final String getScreen() {
        return this.screen;
    }

    public final void setScreen(final String screen) {
        this.screen = screen;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDuration(final long duration) {
        this.duration = duration;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getElapsedStart() {
        return this.elapsedStart;
    }
}
