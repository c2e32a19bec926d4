package app.tracking;

/** The app's session clock, driven by the session timer (SessionTracker4): when the session began and its active time. */
public final class SessionHub {
    public static final SessionHub companion = new SessionHub();
    private long startedAt;
    private long resumedAt;
    private long activeMillis;

    private SessionHub() {
    }

    public synchronized void start() {
        startedAt = System.currentTimeMillis();
        resumedAt = startedAt;
        activeMillis = 0L;
    }

    public synchronized void pause() {
        if (resumedAt != 0L) {
            activeMillis += System.currentTimeMillis() - resumedAt;
            resumedAt = 0L;
        }
    }

    public synchronized void resume() {
        if (startedAt != 0L && resumedAt == 0L) {
            resumedAt = System.currentTimeMillis();
        }
    }

    public synchronized void stop() {
        pause();
        startedAt = 0L;
    }

    public synchronized void reset() {
        startedAt = 0L;
        resumedAt = 0L;
        activeMillis = 0L;
    }
}
