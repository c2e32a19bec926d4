/*
 * Holds per-session tracking state: plain flags, counters and labels set through accessors, four
 * stop-watches, and the position, level and depth fields that each fold a stream of observations
 * into one of the unset, off, on or mixed codes. SessionUpdater is a stateless singleton that
 * writes into a session: copyRequest and applyLoad copy request and load values, and applyResult
 * passes one ActivityState through private steps that each update one code field and start or stop
 * one StopWatch. A StopWatch sums running time across start and stop toggles, and the four code
 * values come from static fields set in the static initializer.
 */
package app.tracking;

public final class AdSession2 {

    // -1 unset, 0 off, 1 on, 2 mixed
    private int mode;
    /**
     * Code built by applyImpression from the activity state code.
     */
    private int position;
    /**
     * Code built by applyClick from the activity start count.
     */
    private int level;
    /**
     * Code built by applyDepth from the create count; only changed when applyResult gets a nonzero
     * count.
     */
    private int depth;
    /**
     * Latched true by applyStarted; SessionUpdater never clears it, only setStarted can.
     */
    private boolean started;
    private boolean completed;
    private boolean closed;
    private boolean paused;
    private long timeoutMillis;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis at construction, while timestamp is
     * derived from Time.now.
     */
    private long createdAt;
    private long durationMillis;
    private int limit;
    private String label;
    private int count;
    private int retries;
    private String errorMessage;
    /**
     * Driven by applyDepth; clickTimer is driven by applyImpression, viewTimer by applyClick and
     * playTimer by applyView.
     */
    private StopWatch impressionTimer;
    private StopWatch clickTimer;
    private StopWatch viewTimer;
    private StopWatch playTimer;
    private int index;
    private String tag;
    /**
     * Holds an elapsed span set by applyLoad, not a point in time.
     */
    private long timestamp;


    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final void setStarted(boolean started) {
        this.started = started;
    }

    public final void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public final boolean isCompleted() {
        return this.completed;
    }

    public final boolean isClosed() {
        return this.closed;
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public final void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public final long getDurationMillis() {
        return this.durationMillis;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getRetries() {
        return this.retries;
    }

    public final void setRetries(int retries) {
        this.retries = retries;
    }

    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final StopWatch getImpressionTimer() {
        return this.impressionTimer;
    }

    public final void setImpressionTimer(StopWatch timer) {
        // Replacing a watch drops the old watch's accumulated time and start count from this
        // session.
        Checks.checkParameter(timer, StringDecoder.decode(""));
        this.impressionTimer = timer;
    }

    public final void setClickTimer(StopWatch timer) {
        Checks.checkParameter(timer, StringDecoder.decode(""));
        this.clickTimer = timer;
    }

    public final StopWatch getClickTimer() {
        return this.clickTimer;
    }

    public final StopWatch getViewTimer() {
        return this.viewTimer;
    }

    public final void setViewTimer(StopWatch timer) {
        Checks.checkParameter(timer, StringDecoder.decode(""));
        this.viewTimer = timer;
    }

    public final void setPlayTimer(StopWatch timer) {
        Checks.checkParameter(timer, StringDecoder.decode(""));
        this.playTimer = timer;
    }

    public final StopWatch getPlayTimer() {
        return this.playTimer;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Appends the sixteen fields from mode to errorMessage, each after a label from
        // StringDecoder; the timers, tag, index and timestamp are left out.
        return String.valueOf(builder.append(StringDecoder.decode("")).append(this.mode).append(StringDecoder.decode("")).append(this.position).append(StringDecoder.decode(""))
                .append(this.level).append(StringDecoder.decode("")).append(this.depth).append(StringDecoder.decode("")).append(this.started).append(StringDecoder.decode("")).append(this.completed).append(StringDecoder.decode(""))
                .append(this.closed).append(StringDecoder.decode("")).append(this.paused).append(StringDecoder.decode("")).append(this.timeoutMillis).append(StringDecoder.decode("")).append(this.createdAt).append(StringDecoder.decode(""))
                .append(this.durationMillis).append(StringDecoder.decode("")).append(this.limit).append(StringDecoder.decode("")).append(this.label).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(this.count).append(StringDecoder.decode(""))
                .append(this.retries).append(StringDecoder.decode("")).append(this.errorMessage).append(StringDecoder.decode("")).append(StringDecoder.decode("")).toString());
    }

    public AdSession2() {
        // mode gets the literal -1 and the other three codes read stateUnset, also -1; each
        // session owns four fresh watches whose running flag is still null.
        this.mode = -1;
        this.position = stateUnset;
        this.level = stateUnset;
        this.depth = stateUnset;
        this.impressionTimer = new StopWatch();
        this.clickTimer = new StopWatch();
        this.viewTimer = new StopWatch();
        this.playTimer = new StopWatch();
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Has no fields, so the single INSTANCE can serve any number of sessions; it writes the code
     * fields directly rather than through setters.
     */
    public static final class SessionUpdater {
        public static final SessionUpdater INSTANCE;

        public final void copyRequest(AdSession2 session, AdEvent request) {
            Checks.checkParameter(session, StringDecoder.decode(""));
            Checks.checkParameter(request, StringDecoder.decode(""));
            // Copies getSearchId into label, getSourceId into count, getSspId into retries and
            // getPlacementId into errorMessage.
            session.setLabel(request.getSearchId());
            session.setCount(request.getSourceId());
            session.setRetries(request.getSspId());
            session.setErrorMessage(request.getPlacementId());
        }

        public final void applyLoad(AdSession2 session, String tag, int index, long timestamp) {
            Checks.checkParameter(session, StringDecoder.decode(""));
            session.setTag(tag);
            session.setIndex(index);
            // Stores the time elapsed since the given timestamp: with Time.now() at 10_000 and
            // timestamp 9_400, the session holds 600.
            session.setTimestamp(Time.now() - timestamp);
        }

        public final void applyResult(AdSession2 session, ActivityTracker9.ActivityState activityState, int count) {
            Checks.checkParameter(session, StringDecoder.decode(""));
            Checks.checkParameter(activityState, StringDecoder.decode(""));
            // count is both the depth target and the create count applyStarted requires; a count
            // of 0 skips only the depth step.
            this.applyDepth(session, activityState, count);
            this.applyImpression(session, activityState);
            this.applyClick(session, activityState);
            this.applyStarted(session, activityState, count);
            this.applyView(session, activityState);
        }

        private final void applyImpression(AdSession2 session, ActivityTracker9.ActivityState activityState) {
            // The first observation picks on for the idle code and off for any other; off turns
            // mixed once idle is seen, on turns mixed only on the normal code, and mixed is never
            // left. Example: idle then normal gives unset, on, mixed; normal then some third code
            // stays off.
            if (session.position == AdSession2.unsetState()) {
                session.position = (activityState.getStateCode() != ActivityTracker9.accessor.getStateIdle()) ? AdSession2.offState() : AdSession2.onState();
            } else if (session.position == AdSession2.offState()) {
                session.position = (activityState.getStateCode() != ActivityTracker9.accessor.getStateIdle()) ? AdSession2.offState() : AdSession2.mixedState();
            } else if (session.position == AdSession2.onState()) {
                session.position = (activityState.getStateCode() != ActivityTracker9.accessor.getStateNormal()) ? AdSession2.onState() : AdSession2.mixedState();
            }

            // clickTimer runs while the code is idle and stops on normal; any other code leaves it
            // as it was.
            if (activityState.getStateCode() == ActivityTracker9.accessor.getStateIdle()) {
                session.clickTimer.setRunning(true);
            } else if (activityState.getStateCode() == ActivityTracker9.accessor.getStateNormal()) {
                session.clickTimer.setRunning(false);
            }

        }

        private final void applyClick(AdSession2 session, ActivityTracker9.ActivityState activityState) {
            if (session.level == AdSession2.unsetState()) {
                // Same folding on the start count: the first value picks on when it equals the
                // suspended value, off turns mixed on the suspended value, and on turns mixed only
                // on the active value.
                session.level = (activityState.getStartCount() != ActivityTracker9.accessor.getStateSuspended()) ? AdSession2.offState() : AdSession2.onState();
            } else if (session.level == AdSession2.offState()) {
                session.level = (activityState.getStartCount() != ActivityTracker9.accessor.getStateSuspended()) ? AdSession2.offState() : AdSession2.mixedState();
            } else if (session.level == AdSession2.onState()) {
                session.level = (activityState.getStartCount() != ActivityTracker9.accessor.getStateActive()) ? AdSession2.onState() : AdSession2.mixedState();
            }

            // viewTimer starts on the suspended value and stops on the active value; other values
            // leave it unchanged.
            if (activityState.getStartCount() == ActivityTracker9.accessor.getStateSuspended()) {
                session.viewTimer.setRunning(true);
            } else if (activityState.getStartCount() == ActivityTracker9.accessor.getStateActive()) {
                session.viewTimer.setRunning(false);
            }

        }

        private final void applyDepth(AdSession2 session, ActivityTracker9.ActivityState activityState, int count) {
            // A count of 0 leaves depth and impressionTimer untouched.
            if (count != 0) {
                if (session.depth == AdSession2.unsetState()) {
                    // Here match and mismatch are symmetric: the first call picks on when
                    // createCount equals count, and any later disagreement with that result turns
                    // the code mixed. Example with count 3: create counts 3, 3, 2 give on, on,
                    // mixed.
                    session.depth = (activityState.getCreateCount() != count) ? AdSession2.offState() : AdSession2.onState();
                } else if (session.depth == AdSession2.offState()) {
                    session.depth = (activityState.getCreateCount() != count) ? AdSession2.offState() : AdSession2.mixedState();
                } else if (session.depth == AdSession2.onState()) {
                    session.depth = (activityState.getCreateCount() != count) ? AdSession2.mixedState() : AdSession2.onState();
                }

                // The pause test comes first, so when pauseCount and createCount both equal count
                // the watch is stopped.
                if (activityState.getPauseCount() == count) {
                    session.impressionTimer.setRunning(false);
                } else if (activityState.getCreateCount() == count) {
                    session.impressionTimer.setRunning(true);
                }

            }
        }

        private final void applyView(AdSession2 session, ActivityTracker9.ActivityState activityState) {
            // destroyCount equal to the foreground value stops playTimer, equal to the resumed
            // value starts it; other values leave it.
            if (activityState.getDestroyCount() == ActivityTracker9.accessor.getStateForeground()) {
                session.playTimer.setRunning(false);
            } else if (activityState.getDestroyCount() == ActivityTracker9.accessor.getStateResumed()) {
                session.playTimer.setRunning(true);
            }

        }

        private final void applyStarted(AdSession2 session, ActivityTracker9.ActivityState activityState, int pixel) {
            // Only a false flag is re-evaluated, so it latches: it turns true on the first
            // observation that is idle, has the suspended start count and a createCount equal to
            // pixel. pixel is applyResult's count, so it is compared even when 0.
            if (!session.isStarted()) {
                session.setStarted((activityState.getStateCode() == ActivityTracker9.accessor.getStateIdle()) && (activityState.getStartCount() == ActivityTracker9.accessor.getStateSuspended()) && (activityState.getCreateCount() == pixel));
            }

        }

        private SessionUpdater() {
        }

        static {
            // Created once, when the class initializes.
            SessionUpdater instance = new SessionUpdater();
            INSTANCE = instance;
        }
    }

    /**
     * Code values for position, level and depth, read through the static accessors below.
     */
    private static final int stateOff;
    private static int stateMixed;
    private static int stateOn;
    private static int stateUnset;
    public static final Sentinel sentinel;

    public static final class Sentinel {
        private Sentinel() {
        }

        public Sentinel(DefaultConstructorMarker marker) {
            this();
        }
    }

    // accumulates running time across start/stop toggles
    public static final class StopWatch {
        /**
         * Start of the open run, or 0 when none is open; a positive value marks time not yet added
         * to totalMillis.
         */
        private long runStart;
        /**
         * null until setRunning is first called, which lets that first call act whatever its value
         * and keeps it out of startCount.
         */
        private Boolean running;
        private long totalMillis;
        private int startCount;

        public final int getStartCount() {
            return this.startCount;
        }

        public final long getTotalMillis() {
            // Reading folds the open run into totalMillis and, while running, moves runStart to
            // now so the span is not added twice. Example: started at 1_000, read at 1_500 gives
            // 500 and runStart 1_500; stopping at 1_800 then leaves 800.
            if (this.runStart > 0L) {
                long elapsed = Time.now() - this.runStart;
                // A non-positive span, as when the clock moves back, adds nothing.
                if (elapsed > 0L) {
                    this.totalMillis += elapsed;
                }

                if (Checks.areEqual(this.running, true)) {
                    this.runStart = Time.now();
                }
            }

            return this.totalMillis;
        }

        public final void setRunning(boolean run) {
            Boolean current = this.running;
            // Acts only on the first call or a real change, so repeating the current state neither
            // restarts runStart nor loses time.
            if (current == null || !Checks.areEqual(current, run)) {
                long now = Time.now();
                if (run) {
                    this.runStart = now;
                    // A start counts only when a state was already set, so the first call on a
                    // fresh watch never bumps startCount.
                    if (this.running != null) {
                        this.startCount++;
                    }
                } else {
                    long elapsed = now - this.runStart;
                    // With no open run, stopping adds nothing, as for a first call of
                    // setRunning(false).
                    if (this.runStart > 0L) {
                        if (elapsed > 0L) {
                            this.totalMillis += elapsed;
                        }

                        this.runStart = 0L;
                    }
                }

                this.running = run;
            }
        }

        public StopWatch() {
        }

        /**
         * Restores saved totals; running stays null and no run is open.
         */
        public StopWatch(long totalMillis, int startCount) {
            this.totalMillis = totalMillis;
            this.startCount = startCount;
        }

    }

    public static final int unsetState() {
        return stateUnset;
    }

    public static final int offState() {
        return stateOff;
    }

    public static final int mixedState() {
        return stateMixed;
    }

    public static final int onState() {
        return stateOn;
    }

    static {
        // The codes end as unset -1, off 0, on 1 and mixed 2; the later assignments repeat the
        // same values.
        stateOff = 0;
        stateMixed = 2;
        stateOn = 1;
        stateUnset = -1;
        Sentinel instance = new Sentinel((DefaultConstructorMarker) null);
        sentinel = instance;
        stateUnset = -1;
        stateOn = 1;
        stateMixed = 2;
    }
}
