package app.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Printer;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observes the main-thread Looper by hooking into the logging Printer callback.
 * We mark the beginning and end of a message and estimate how "busy" the thread
 * was over a recent window by aggregating recent busy intervals.
 */
public final class LooperMonitor {
    // Text removed from the looper message when a slow message is reported.
    private static final String marker = StringDecoder.decode("");
    public static final Companion Companion = new Companion(null);

    private final FramePolicy.ConfigStore config;
    private long startNanos;
    private final EventCallback metrics;
    private final LooperWatchdog tracker;
    private final MonitorListener listener;
    private final Context context;
    private final LinkedList<Pair<Long, Long>> busyIntervals;

    private long endNanos;

    // Looper logging Printer callback; used only as a tick to detect start/end of main-thread work.
    private final Printer printer;

    private boolean inMessage;
    private boolean started;
    private long messageId;
    private long busyNanos;

    public LooperMonitor(Context ctx, FramePolicy.ConfigStore cfg, EventCallback sink, MonitorListener listener, boolean installOnCreate) {
        NullChecks.checkParameter(ctx, StringDecoder.decode(""));
        NullChecks.checkParameter(cfg, StringDecoder.decode(""));
        NullChecks.checkParameter(sink, StringDecoder.decode(""));
        this.context = ctx;
        this.config = cfg;
        this.metrics = sink;
        this.listener = listener;
        this.messageId = 1;
        this.tracker = new LooperWatchdog(cfg, listener, sink);
        this.busyIntervals = new LinkedList<>();
        this.printer = new Printer() {
            public final void println(String line) {
                if (!LooperMonitor.this.started) {
                    LooperMonitor.this.inMessage = false;
                    return;
                }
                LooperMonitor.this.inMessage = !LooperMonitor.this.inMessage;
                if (LooperMonitor.this.inMessage) {
                    LooperMonitor.this.onMessageStart();
                } else {
                    LooperMonitor looperMonitor = LooperMonitor.this;
                    NullChecks.checkExpression(line, StringDecoder.decode(""));
                    looperMonitor.onMessageEnd(line);
                }
            }
        };
        if (installOnCreate) {
            loadConfig();
        }
    }

    /** Installs the printer hook; the first call also marks the monitor as started. */
    public final void install() {
        context.getMainLooper().setMessageLogging(printer);
        if (!started) {
            started = true;
            tracker.pause();
        }
    }

    public final void startTracking() {
        tracker.pause();
    }

    public final void stopTracking() {
        tracker.resume();
    }

    /** Called when a new message starts on the main thread. */
    private void onMessageStart() {
        startNanos = System.nanoTime();
        tracker.start5(messageId, startNanos);
        if (listener != null) {
            listener.onTimeout(messageId);
        }
    }

    /** Called when a message ends; computes stall duration and posts a report if thresholds are exceeded. */
    private void onMessageEnd(String message) {
        endNanos = System.nanoTime();
        tracker.stop(messageId, endNanos);
        reportIfSlow(message);
        messageId++;
        long nextMessageId = messageId;
        if (listener != null) {
            listener.onStall(nextMessageId);
        }
    }

    /**
     * Decides whether the collected frame stats indicate a stall and, if so,
     * reports it to the listener.
     */
    private void reportIfSlow(String message) {
        double durationMs = ProcessStats.nanosToMillis(endNanos - startNanos);
        double busyPercentRaw = ((double) 100) * computeBusyRatio(startNanos, endNanos);
        int busyPercent = (int) busyPercentRaw;
        boolean isStall = durationMs >= ((double) config.getTimeoutMillis()) || busyPercent > config.getBusyPercent();
        if (isStall) {
            if (listener != null) {
                if (AdSdk2.Companion.getInstance().isInitialized()) {
                    Locale locale = Locale.US;
                    NullChecks.checkExpression(locale, StringDecoder.decode(""));
                    String format = StringDecoder.decode("");
                    Object[] args = new Object[3];
                    args[0] = Long.valueOf(messageId);
                    Locale locale2 = Locale.US;
                    NullChecks.checkExpression(locale2, StringDecoder.decode(""));
                    String str = String.format(locale2, StringDecoder.decode(""), durationMs, busyPercent);
                    NullChecks.checkExpression(str, StringDecoder.decode(""));
                    args[1] = str;
                    args[2] = TextUtils2.replace(message, marker, "", false, 4, null);
                    String string = String.format(locale, format, Arrays.copyOf(args, 3));
                    NullChecks.checkExpression(string, StringDecoder.decode(""));
                    listener.onSampleNamed(4, string);
                }
                listener.onSampleCount(busyPercent);
            }
        }
    }

    /**
     * Approximates how busy the main looper was over the last sampling window.
     * We keep a FIFO list of busy intervals (start/end nanos), trim intervals
     * older than the window, and compute the ratio of busy time to window size.
     */
    private double computeBusyRatio(long start, long end) {
        long sampleIntervalNanos = ProcessStats.millisToNanos((long) config.getSampleInterval());
        long windowStart = end - sampleIntervalNanos;

        // If this message started before our current window opens, treat it as fully busy for the window.
        if (start < windowStart) {
            busyIntervals.clear();
            busyIntervals.add(Pair.create(Long.valueOf(windowStart), Long.valueOf(end)));
            busyNanos = sampleIntervalNanos;
            return 1.0d;
        }

        // Drop intervals that started before the window start; one that reaches into the window is clipped and re-added.
        Pair<Long, Long> carry = null;
        Iterator<Pair<Long, Long>> it = busyIntervals.iterator();
        NullChecks.checkExpression(it, StringDecoder.decode(""));
        while (it.hasNext()) {
            Pair<Long, Long> pair = it.next();
            NullChecks.checkExpression(pair, StringDecoder.decode(""));
            Pair<Long, Long> next = pair;
            Long segEnd = next.first;
            Long segStart = next.second;
            if (segEnd.longValue() >= windowStart) {
                break;
            }
            it.remove();
            busyNanos -= segStart.longValue() - segEnd.longValue();
            if (segStart.longValue() > windowStart) {
                carry = new Pair<>(Long.valueOf(windowStart), segStart);
            }
        }

        if (carry != null) {
            busyIntervals.addFirst(carry);
            busyNanos += carry.second.longValue() - carry.first.longValue();
        }
        if (busyNanos < 0) {
            busyNanos = 0L;
        }

        busyIntervals.add(Pair.create(Long.valueOf(start), Long.valueOf(end)));
        busyNanos += end - start;

        // Return a 0..1 ratio by comparing busy nanos to the window size.
        return ((double) busyNanos) / ((double) sampleIntervalNanos);
    }

    /**
     * Loads the config from its file, writes the current values when the file
     * is missing or empty, and deletes the file when it cannot be parsed.
     */
    private void loadConfig() {
        String path = config.getDirectory() + File.separator + StringDecoder.decode("");
        String ver = FileUtils2.instance.readFirstLine(path);
        if (TextUtils.isEmpty(ver)) {
            FileUtils2.instance.writeText(path, serializeConfig(config));
            return;
        }
        try {
            JSONObject o = new JSONObject(ver);
            config.setSampleLimit(o.optInt(StringDecoder.decode("")));
            config.setTimeoutMillis(o.optInt(StringDecoder.decode("")));
            config.setWindowSize(o.optInt(StringDecoder.decode("")));
            config.setBusyPercent(o.optInt(StringDecoder.decode("")));
            config.setSampleInterval(o.optInt(StringDecoder.decode("")));
        } catch (JSONException e) {
            FileUtils2.instance.deleteFile(new File(path));
        }
    }

    private String serializeConfig(FramePolicy.ConfigStore stats) {
        JSONObject o = new JSONObject();
        try {
            o.put(StringDecoder.decode(""), stats.getSampleLimit());
            o.put(StringDecoder.decode(""), stats.getTimeoutMillis());
            o.put(StringDecoder.decode(""), stats.getWindowSize());
            o.put(StringDecoder.decode(""), stats.getBusyPercent());
            o.put(StringDecoder.decode(""), stats.getSampleInterval());
        } catch (JSONException e) {
            return "";
        }
        String jSONObjectCompat = o.toString();
        NullChecks.checkExpression(jSONObjectCompat, StringDecoder.decode(""));
        return jSONObjectCompat;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
