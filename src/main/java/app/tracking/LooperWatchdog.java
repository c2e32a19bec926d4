/*
 * Watches the Android main looper for messages that run too long and reports the stalls to a
 * listener. A caller brackets each dispatched message with start5 and stop, and a background
 * WatchdogThread wakes on the configured interval to sample the main thread through
 * ThreadBlockMonitor instances, three for every placement string. Each sample runs in doCheck
 * under the activeMonitors lock, which fills the active list from allMonitors on first use and
 * reports monitors whose sample repeats past the configured threshold. It also reports a freeze
 * once per message when the message outlives the short timeout. stop hands a finished message to
 * the thread through currentMessageWhen and pendingMessageWhen and wakes it on resumeLock, so the
 * last sample is taken at the message's end time.
 */
package app.tracking;

import android.os.Looper;
import android.util.Log;

import app.tracking.Refs.Ref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * State is written by the thread that calls start5 and stop and read by WatchdogThread; only
 * activeMonitors access and the two wait objects are synchronized.
 */
public final class LooperWatchdog {
    private final FramePolicy.ConfigStore config;
    private final MonitorListener listener;
    /**
     * True between start5 and stop, meaning a message is being dispatched; the thread's inner loop
     * spins until this becomes true.
     */
    private boolean started;
    /**
     * Start of the current message on the System.nanoTime scale; doCheck and isTimedOut subtract
     * it from nanoTime.
     */
    private long startNanos;
    /**
     * Identifier of the running message as passed to start5; doCheck replaces it locally with
     * currentMessageWhen for a finished message.
     */
    private long messageWhen;
    /**
     * Set by pickPendingMessage when a finished message still has a repeating monitor; non-zero
     * means a final sample is owed, and it is reset to 0 once consumed.
     */
    private long currentMessageWhen;
    /**
     * End time passed to stop, used as the sample time of that final sample instead of the current
     * nanoTime.
     */
    private long pendingMessageWhen;
    /**
     * Keeps reportFreeze to at most one call per message; start5 clears it.
     */
    private boolean freezeReported;
    private boolean paused;
    /**
     * One monitor per placement and callback type, built once in the constructor and never changed
     * afterwards.
     */
    private final ArrayList<ThreadBlockMonitor> allMonitors;
    /**
     * Subset being sampled now; it is filled from allMonitors on demand and emptied by
     * clearMonitors or on timeout, and it doubles as the lock for sampling.
     */
    private final ArrayList<ThreadBlockMonitor> activeMonitors;
    /**
     * Shared by every monitor to classify stack frames.
     */
    private final ThreadBlockMonitor.FrameMapper traceResolver;
    private final Object resumeLock;
    private final Object pauseLock;
    /**
     * Time of the last completed check; isTimedOut uses it so a message counts as timed out only
     * if the watchdog has also gone that long without checking.
     */
    private long lastCheckNanos;

    public LooperWatchdog(FramePolicy.ConfigStore config, MonitorListener listener, EventCallback callback) {
        Preconditions.checkParameterNotNull(config, StringDecoder.decode(""));
        Preconditions.checkParameterNotNull(callback, StringDecoder.decode(""));

        this.config = config;
        this.listener = listener;
        allMonitors = new ArrayList<>();
        activeMonitors = new ArrayList<>();
        // Asks the listener to classify a frame first; a missing listener or a null answer falls
        // back to INAPP, so monitors always get a non-null class.
        traceResolver = new ThreadBlockMonitor.FrameMapper() {
            @Override
            public FramePolicy.FrameClass mapFrame(StackTraceElement element) {
                Preconditions.checkParameterNotNull(element, StringDecoder.decode(""));

                MonitorListener listener = LooperWatchdog.this.listener;
                FramePolicy.FrameClass frameClass;
                if (listener != null) {
                    frameClass = listener.mapFrame(element);
                    if (frameClass != null) {
                        return frameClass;
                    }
                }

                return FramePolicy.FrameClass.INAPP;
            }
        };
        resumeLock = new Object();
        pauseLock = new Object();

        List<String> list;
        // Each placement yields three monitors on the main looper, one per callback class, so two
        // placements give six entries in allMonitors.
        List list1 = list = callback.getPlacements();
        if (!list.isEmpty()) {
            for (String s : (List<String>) list1) {
                Looper mainLooper = Looper.getMainLooper();
                Preconditions.checkNotNull(mainLooper, StringDecoder.decode(""));
                ThreadBlockMonitor.FrameMapper frameMapper = traceResolver;
                ThreadBlockMonitor.MonitorCallbacks callbacks1 = (ThreadBlockMonitor.MonitorCallbacks) new StackTraceFilter2(frameMapper, s);
                allMonitors.add(new ThreadBlockMonitor(mainLooper, callbacks1, s));

                mainLooper = Looper.getMainLooper();
                Preconditions.checkNotNull(mainLooper, StringDecoder.decode(""));
                frameMapper = traceResolver;
                ThreadBlockMonitor.MonitorCallbacks callbacks2 = (ThreadBlockMonitor.MonitorCallbacks) new StackTraceFormatter(frameMapper, s);
                allMonitors.add(new ThreadBlockMonitor(mainLooper, callbacks2, s));

                mainLooper = Looper.getMainLooper();
                Preconditions.checkNotNull(mainLooper, StringDecoder.decode(""));
                frameMapper = traceResolver;
                ThreadBlockMonitor.MonitorCallbacks callbacks3 = (ThreadBlockMonitor.MonitorCallbacks) new StackTraceFilter(frameMapper, s);
                allMonitors.add(new ThreadBlockMonitor(mainLooper, callbacks3, s));
            }
        }

        // Because paused is already true when the thread starts, its first pass skips the
        // pauseLock wait and goes straight to polling; the notify here wakes no one since nothing
        // waits yet.
        pause();
        String s = AdConfig7.INSTANCE.getSecondaryKey();
        new WatchdogThread(s).start();
    }

    /**
     * Object.notify needs the caller to hold obj's monitor, so every caller wraps this in
     * synchronized on the same object.
     */
    private void notifyLock(Object obj) {
        if (obj != null) {
            obj.notify();
        } else {
            throw new MissingServiceException(StringDecoder.decode(""));
        }
    }

    private void waitLock(Object obj) throws InterruptedException {
        if (obj != null) {
            obj.wait();
        } else {
            throw new MissingServiceException(StringDecoder.decode(""));
        }
    }

    /**
     * Returns after the timeout in milliseconds or on an earlier notify; WatchdogThread uses this
     * to poll at the configured interval.
     */
    private void waitLockTimed(Object obj, long timeout) throws InterruptedException {
        if (obj != null) {
            obj.wait(timeout);
        } else {
            throw new MissingServiceException(StringDecoder.decode(""));
        }
    }

    /**
     * Repeated calls are no-ops; the first one wakes a WatchdogThread blocked on pauseLock.
     */
    public final void pause() {
        if (this.paused) {
            return;
        }

        this.paused = true;
        synchronized (this.pauseLock) {
            notifyLock(this.pauseLock);
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Only clears the flag; the thread sees it the next time it reaches the top of its loop.
     */
    public final void resume() {
        if (!this.paused) {
            return;
        }

        this.paused = false;
    }

    /**
     * Marks a message as running: what identifies it and when is its start on the nanoTime scale,
     * which also re-arms the one-shot freeze report.
     */
    public final void start5(long what, long when) {
        if (AdSdk2.Companion.isInitialized().isEnabled()) {
            String tag = AdConfig7.INSTANCE.getPrimaryKey();
            String message = String.format(StringDecoder.decode(""), what);
            Preconditions.checkNotNull(message, StringDecoder.decode(""));
            Log.i(tag, message);
        }

        messageWhen = what;
        started = true;
        startNanos = when;
        freezeReported = false;
    }

    /**
     * Marks the message as finished and decides whether the watchdog still owes it a final sample.
     */
    public final void stop(long what, long when) {
        if (AdSdk2.Companion.isInitialized().isEnabled()) {
            String tag = AdConfig7.INSTANCE.getPrimaryKey();
            String message = String.format(StringDecoder.decode(""), what);
            Preconditions.checkNotNull(message, StringDecoder.decode(""));
            Log.i(tag, message);
        }

        started = false;
        long beginNanos = System.nanoTime();

        // Sets currentMessageWhen to what only if an active monitor is tracking that message and
        // sees it repeating.
        pickPendingMessage(what);
        if (currentMessageWhen > 0) {
            // Stored before the notify so the woken thread samples at the message's end time
            // rather than at wake-up time.
            pendingMessageWhen = when;
            synchronized (resumeLock) {
                notifyLock(resumeLock);
                Unit unit = Unit.INSTANCE;
            }

            long endNanos = System.nanoTime() - beginNanos;
            // 5000000 ns is 5 ms; a notify that takes longer means the lock was held by an ongoing
            // check, so the delay is logged in milliseconds.
            if (endNanos > 5000000L) {
                String tag = AdConfig7.INSTANCE.getTag();
                String message = StringDecoder.decode("");
                double milliseconds = ((double)endNanos) / 1000000;
                Object[] args = new Object[] { milliseconds };
                String infoMessage = String.format(message, Arrays.copyOf(args, 1));
                Preconditions.checkNotNull(infoMessage, StringDecoder.decode(""));
                Log.i(tag, infoMessage);
            }
        } else if (activeMonitors.size() > 0) {
            synchronized (activeMonitors) {
                clearMonitors();
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    /**
     * now is the identifier of the message being flushed; every active monitor is reset whether it
     * reported or not.
     */
    private final void checkExpired(long now) {
        if (AdSdk2.Companion.isInitialized().isEnabled() && activeMonitors.size() > 0) {
            String tag = AdConfig7.INSTANCE.getPrimaryKey();
            String message = String.format(StringDecoder.decode(""), activeMonitors.size());
            Preconditions.checkNotNull(message, StringDecoder.decode(""));
            Log.i(tag, message);
        }

        for (ThreadBlockMonitor monitor : activeMonitors) {
            if (monitor.isRepeated(now)) {
                Preconditions.checkNotNull(monitor, StringDecoder.decode(""));
                reportMonitor(monitor);
            }

            monitor.reset();
        }
    }

    /**
     * Returns true only when the head active monitor is tracking the message stop handed over; an
     * empty active list also clears state and returns false.
     */
    private final boolean tryFlushHead() {
        synchronized (activeMonitors) {
            if (activeMonitors.size() != 0) {
                long currentWhat = activeMonitors.get(0).getCurrentWhat();
                if (currentWhat != 0 && this.currentMessageWhen == currentWhat) {
                    if (AdSdk2.Companion.isInitialized().isEnabled()) {
                        String tag = AdConfig7.INSTANCE.getPrimaryKey();
                        String message = String.format(StringDecoder.decode(""), currentWhat);
                        Preconditions.checkNotNull(message, StringDecoder.decode(""));
                        Log.i(tag, message);
                    }

                    // Runs the final sample with pendingMessageWhen as its time; re-entering the
                    // activeMonitors lock is allowed because Java monitors are reentrant.
                    checkLocked();
                    checkExpired(currentWhat);
                    // doCheck already zeroes this; repeating it keeps the invariant even if
                    // doCheck returned early.
                    currentMessageWhen = 0;

                    Unit unit = Unit.INSTANCE;
                    return true;
                }
                return false;
            }
            clearMonitors();
        }
        return false;
    }

    private final void clearMonitors() {
        if (AdSdk2.Companion.isInitialized().isEnabled()) {
            String tag;
            String message;

            long currWhat = currentMessageWhen;
            if (currWhat > 0 || activeMonitors.size() > 0) {
                tag = AdConfig7.INSTANCE.getPrimaryKey();
                message = String.format(StringDecoder.decode(""), activeMonitors.size(), currWhat);
                Preconditions.checkNotNull(message, StringDecoder.decode(""));
                Log.i(tag, message);
            }
        }

        currentMessageWhen = 0;
        // Iteration and clear share the lock that doCheck and tryFlushHead hold, so a sample never
        // sees a half-cleared list.
        ArrayList<ThreadBlockMonitor> pinnedActiveMonitors = this.activeMonitors;
        synchronized (pinnedActiveMonitors) {
            for (ThreadBlockMonitor monitor : activeMonitors) {
                monitor.reset();
            }

            activeMonitors.clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    private final void pickPendingMessage(long when) {
        // The active list is copied under the lock and scanned outside it, so monitors can be
        // cleared concurrently without breaking iteration.
        Ref ref = new Ref<>();

        synchronized (activeMonitors) {
            ref.element = new ArrayList<ThreadBlockMonitor>(activeMonitors);
            Unit unit = Unit.INSTANCE;
        }

        for (ThreadBlockMonitor monitor : (ArrayList<ThreadBlockMonitor>) ref.element) {
            // The first monitor tracking the finished message that reports a repeat decides; later
            // monitors are not checked.
            if (when == monitor.getCurrentWhat() && monitor.isRepeated(monitor.getCurrentWhat())) {
                currentMessageWhen = when;
                break;
            }
        }

        if (AdSdk2.Companion.isInitialized().isEnabled() && activeMonitors.size() > 0) {
            String tag = AdConfig7.INSTANCE.getPrimaryKey();
            String message = String.format(StringDecoder.decode(""), Arrays.copyOf(
                    new Object[]{when, activeMonitors.size(), this.currentMessageWhen}, 3)
            );

            Preconditions.checkNotNull(message, StringDecoder.decode(""));
            Log.i(tag, message);
        }
    }

    /**
     * Prefers the trace of the first active monitor that repeats and has a NORMAL snapshot;
     * otherwise it takes a live trace of the main looper's thread.
     */
    private final void reportFreeze(long now, double milliseconds) {
        if (listener == null) {
            return;
        }

        StackTraceElement[] trace = null;
        for (ThreadBlockMonitor monitor : activeMonitors) {
            if (monitor.isRepeated(now) && monitor.getSnapshot() == FramePolicy.FrameScope.NORMAL) {
                trace = monitor.getStackTrace();
                break;
            }
        }

        if (trace == null) {
            Looper mainLooper = Looper.getMainLooper();
            Preconditions.checkNotNull(mainLooper, StringDecoder.decode(""));
            Thread thread = mainLooper.getThread();
            Preconditions.checkNotNull(thread, StringDecoder.decode(""));
            trace = thread.getStackTrace();
        }

        MonitorListener listener = this.listener;
        FramePolicy.FrameScope scope = FramePolicy.FrameScope.FREEZE;
        if (trace == null) {
            Preconditions.throwNpe();
        }
        // now here is the message identifier passed by doCheck, not a clock value.
        listener.onReport(now, scope, trace, milliseconds);
    }

    private final void reportMonitor(ThreadBlockMonitor monitor) {
        // Only durations at or above the configured threshold, in milliseconds, reach the
        // listener.
        double milliseconds = ProcessStats.nanosToMillis(monitor.getDuration());
        MonitorListener listener = this.listener;
        if (listener != null && milliseconds >= config.getThreshold()) {
            if (AdSdk2.Companion.isInitialized().isEnabled()) {
                // The extra formatted report is sent only when the SDK is enabled; onReport below
                // is sent either way.
                listener.onSampleNamed(5, monitor.formatReport());
            }

            listener.onReport(
                    monitor.getCurrentWhat(),
                    monitor.getSnapshot(),
                    monitor.getStackTrace(),
                    milliseconds
            );
        }
    }

    /**
     * Uses the smaller of time since message start and time since the last check, so with a start
     * 3000 ms ago and a check 100 ms ago the span is 100 ms and only the last-check gap can exceed
     * the long timeout.
     */
    private final boolean isTimedOut() {
        boolean isTimedOut;
        long span = Math.min(
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos),
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - lastCheckNanos)
        );

        if (span > AdConfig7.INSTANCE.getLongTimeout()) {
            isTimedOut = true;
        } else {
            isTimedOut = false;
        }

        return isTimedOut;
    }

    /**
     * All sampling goes through here so doCheck runs under the activeMonitors lock.
     */
    private final void checkLocked() {
        synchronized (activeMonitors) {
            doCheck();
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * The local started is true for a finished message's final sample and false for a sample of a
     * still-running message; with neither a pending nor a running message there is nothing to
     * sample.
     */
    private final void doCheck() {
        long messageWhen = this.messageWhen;
        long pendingMessageWhen;
        boolean started;

        long currentMessageWhen = this.currentMessageWhen;
        if (currentMessageWhen > 0) {
            pendingMessageWhen = this.pendingMessageWhen;
            // Consumes the handed-over message so its final sample is taken only once.
            this.currentMessageWhen = 0;
            messageWhen = currentMessageWhen;
            started = true;
        } else {
            if (this.started) {
                pendingMessageWhen = 0;
                started = false;
            } else {
                return;
            }
        }

        // A timed-out span drops all active monitors without reporting, so a stale message never
        // yields samples.
        if (isTimedOut()) {
            activeMonitors.clear();
            return;
        }

        if (AdSdk2.Companion.isInitialized().isEnabled()) {
            String tag = AdConfig7.INSTANCE.getPrimaryKey();
            String message = String.format(StringDecoder.decode(""), Arrays.copyOf(
                    new Object[]{this.started, messageWhen, this.currentMessageWhen, started}, 4)
            );

            Preconditions.checkNotNull(message, StringDecoder.decode(""));
            Log.i(tag, message);
        }

        long now;
        // A zero pendingMessageWhen means this is a live sample, so the current time is used.
        if (pendingMessageWhen == 0) {
            now = System.nanoTime();
        } else {
            now = pendingMessageWhen;
        }

        double milliseconds = ProcessStats.nanosToMillis(System.nanoTime() - this.startNanos);
        // Uses elapsed time from startNanos, so a message at or above the short timeout triggers
        // at most one freeze report until start5 runs again.
        if (milliseconds >= AdConfig7.INSTANCE.getShortTimeout()) {
            if (!freezeReported && !isTimedOut()) {
                reportFreeze(messageWhen, milliseconds);
                freezeReported = true;
            }
        }

        ArrayList pinnedActiveMonitors = new ArrayList<>(activeMonitors);
        // An empty active list is refilled from all monitors, so sampling always covers every
        // placement.
        if (pinnedActiveMonitors.size() == 0) {
            for (ThreadBlockMonitor monitor : allMonitors) {
                pinnedActiveMonitors.add(monitor);
            }

            activeMonitors.addAll(pinnedActiveMonitors);
        }

        for (ThreadBlockMonitor monitor : (ArrayList<ThreadBlockMonitor>) pinnedActiveMonitors) {
            // recordSample returning true ends a monitor's current sampling window; it is then
            // reported if repeating and restarted at now.
            if (monitor.recordSample(now, messageWhen, started)) {
                if (monitor.isRepeated(messageWhen) && !isTimedOut()) {
                    Preconditions.checkNotNull(monitor, StringDecoder.decode(""));
                    reportMonitor(monitor);
                }

                monitor.restart(now);
            }
        }

        // After a final sample all monitors are cleared and stop, if waiting, is woken.
        if (started) {
            clearMonitors();
            synchronized (resumeLock) {
                notifyLock(resumeLock);
                Unit unit = Unit.INSTANCE;
            }
        }

        if (isTimedOut()) {
            activeMonitors.clear();
        }
    }

    /**
     * Runs forever; each pass waits for a message to start, flushes a finished one when possible,
     * and samples the running one.
     */
    final class WatchdogThread extends Thread {
        private long lastTickNanos;

        public WatchdogThread(String name) {
            super(name);
            Preconditions.checkParameterNotNull(name, StringDecoder.decode(""));
        }

        @Override
        public void run() {
            while (true) {
                // When not paused the loop clears monitors and blocks until pause() notifies
                // pauseLock or the thread is interrupted.
                if (!paused) {
                    clearMonitors();
                    try {
                        synchronized (pauseLock) {
                            waitLock(pauseLock);
                            Unit unit = Unit.INSTANCE;
                        }
                    } catch (InterruptedException ex) {
                        // interruption only wakes the loop early
                    }
                }

                // Until a message starts, this flushes any handed-over message and otherwise
                // sleeps up to one interval, woken early by stop.
                do {
                    if (!tryFlushHead()) {
                        try {
                            synchronized (resumeLock) {
                                waitLockTimed(resumeLock, config.getIntervalMillis());
                                Unit unit = Unit.INSTANCE;
                            }
                        } catch (InterruptedException ex) {
                            // interruption only wakes the loop early
                        }
                    }
                } while (!started);

                tryFlushHead();
                long now = System.nanoTime();

                // Intervals of 10 ms or more sample once and then sleep one interval on
                // resumeLock.
                if (config.getIntervalMillis() >= 10) {
                    checkLocked();
                    lastCheckNanos = System.nanoTime();
                    if (AdSdk2.Companion.isInitialized().isEnabled()) {
                        long delta = System.nanoTime() - now;
                        String tag = AdConfig7.INSTANCE.getPrimaryKey();
                        String message = StringDecoder.decode("");

                        Object[] args = new Object[] {
                            ((double)delta / 1000000)
                        };

                        String infoMessage = String.format(message, Arrays.copyOf(args, 1));

                        Preconditions.checkNotNull(infoMessage, StringDecoder.decode(""));
                        Log.i(tag, infoMessage);
                    }

                    try {
                        synchronized (resumeLock) {
                            waitLockTimed(resumeLock, config.getIntervalMillis());
                            Unit unit = Unit.INSTANCE;
                        }
                    } catch (InterruptedException ex) {
                        // interruption only wakes the loop early
                    }
                    continue;
                }

                // short intervals are polled without waiting
                if (now - lastTickNanos >= config.getIntervalMillis() * 1000000) {
                    lastTickNanos = now;
                    long t = System.nanoTime();

                    checkLocked();
                    // Recorded after each check so isTimedOut measures the gap since the watchdog
                    // last ran.
                    lastCheckNanos = System.nanoTime();
                    if (AdSdk2.Companion.isInitialized().isEnabled()) {
                        long duration = System.nanoTime() - t;
                        String tag = AdConfig7.INSTANCE.getPrimaryKey();
                        String message = StringDecoder.decode("");
                        Object[] args = new Object[] { ((double)duration / (double)1000000) };
                        String logMessage = String.format(message, Arrays.copyOf(args, 1));
                        Preconditions.checkNotNull(logMessage, StringDecoder.decode(""));
                        Log.i(tag, logMessage);
                    }
                }
            }
        }
    }
}
