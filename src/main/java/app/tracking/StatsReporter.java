/*
 * Turns an AdSession2 into a flat map of its counters, flags, timers and timestamps, and sends the
 * map as one event through AdManager2.eventLogger. The constructor is private, so the static
 * instance is the only reporter; report() fills the map through fillReport() and then adds the
 * update fields.
 */
package app.tracking;

public final class StatsReporter {
    public static final StatsReporter instance = new StatsReporter();

    private StatsReporter() {
    }

    /**
     * Example: with update true, a session created at 1000 and Time.now() returning 4000 adds an
     * elapsed value of 3000; with update false that key is absent. When no event logger is set,
     * the map is built and then dropped unsent.
     */
    public final void report(AdSession2 session2, boolean update) {
        Checks.requireNotNull(session2, StringDecoder.decode(""));
        java.util.Map<java.lang.String, java.lang.Object> params = new java.util.HashMap<>();
        fillReport(params, session2);
        params.put(StringDecoder.decode(""), update);
        if (update)
            params.put(StringDecoder.decode(""), Time.now() - session2.getCreatedAt());
        if (AdManager2.eventLogger != null)
            AdManager2.eventLogger.logEvent(StringDecoder.decode(""), params);
    }

    /**
     * The label, error message and tag are added only when non-null, so consumers must expect
     * those keys to be missing. Each of the four timers adds its total time and its start count,
     * and the current System.currentTimeMillis() is stored alongside the session's own createdAt.
     */
    private final void fillReport(java.util.Map<java.lang.String, java.lang.Object> map, AdSession2 session2) {
        map.put(StringDecoder.decode(""), session2.getPosition());
        map.put(StringDecoder.decode(""), session2.getLevel());
        map.put(StringDecoder.decode(""), session2.getDepth());
        map.put(StringDecoder.decode(""), session2.isCompleted());
        map.put(StringDecoder.decode(""), session2.isClosed());
        map.put(StringDecoder.decode(""), session2.isPaused());
        map.put(StringDecoder.decode(""), session2.getTimeoutMillis());
        map.put(StringDecoder.decode(""), session2.getLimit());
        map.put(StringDecoder.decode(""), session2.getDurationMillis());
        map.put(StringDecoder.decode(""), session2.isStarted());
        map.put(StringDecoder.decode(""), session2.getCreatedAt());
        map.put(StringDecoder.decode(""), System.currentTimeMillis());
        String icon = session2.getLabel();
        if (icon != null)
            map.put(StringDecoder.decode(""), icon);
        map.put(StringDecoder.decode(""), session2.getCount());
        map.put(StringDecoder.decode(""), session2.getRetries());
        String errorMessage = session2.getErrorMessage();
        if (errorMessage != null)
            map.put(StringDecoder.decode(""), errorMessage);
        map.put(StringDecoder.decode(""), session2.getImpressionTimer().getTotalMillis());
        map.put(StringDecoder.decode(""), session2.getImpressionTimer().getStartCount());
        map.put(StringDecoder.decode(""), session2.getViewTimer().getTotalMillis());
        map.put(StringDecoder.decode(""), session2.getViewTimer().getStartCount());
        map.put(StringDecoder.decode(""), session2.getPlayTimer().getTotalMillis());
        map.put(StringDecoder.decode(""), session2.getPlayTimer().getStartCount());
        map.put(StringDecoder.decode(""), session2.getClickTimer().getTotalMillis());
        map.put(StringDecoder.decode(""), session2.getClickTimer().getStartCount());
        String tag = session2.getTag();
        if (tag != null)
            map.put(StringDecoder.decode(""), tag);
        map.put(StringDecoder.decode(""), session2.getIndex());
        map.put(StringDecoder.decode(""), session2.getTimestamp());
    }
}
