/*
 * Tracks per-process uptime like AppHealthMonitor but without a heartbeat, so the first init in
 * every process reports the figures stored earlier and resets them. init fills the static fields
 * and calls start4, which runs reportUsage, then recordTimes, and launches ReporterSamplingTask.
 * That thread reaches the private store and key format through the two static bridges at the end.
 */
package app.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppHealthReporter {
    public static final AppHealthReporter instance = new AppHealthReporter();
    /**
     * Elapsed-realtime start of this run, fixed at class load; nothing in this class replaces it,
     * so uptime always counts from class load.
     */
    private static long startTime = SystemClock.elapsedRealtime();
    private static int pid = Process.myPid();
    private static String processName;
    private static EventCallback reportSink;

    private static Context appContext;
    private static SharedPrefsStore statsStore;
    /**
     * Set by start4 so the report and the sampling thread happen once per process.
     */
    private static boolean started = false;
    private static SessionProvider sessionProvider;

    private AppHealthReporter() {}

    public final long getStartTime() { return startTime; }

    public final String getProcessName() { return processName; }

    /**
     * start4 uses the store, sink and provider at once, so all are assigned before the call; later
     * calls replace them but do nothing else.
     */
    public final void init(Context context, EventCallback reportSink, SessionProvider sessionProvider) {
        Checks.checkParam(context,StringDecoder.decode(""));
        Checks.checkParam(reportSink, StringDecoder.decode(""));
        Checks.checkParam(sessionProvider, StringDecoder.decode(""));
        processName = currentProcessName(context);
        AppHealthReporter.reportSink = reportSink;
        appContext = context;
        statsStore = new SharedPrefsStore(context, StringDecoder.decode(""));
        AppHealthReporter.sessionProvider = sessionProvider;
        start4();
    }

    /**
     * Builds every per-process key by formatting a decoded prefix and the process name into a
     * decoded pattern.
     */
    private final String formatKey(String matcher, String secondary) {
        String formatted = String.format(StringDecoder.decode(""), matcher, secondary);
        Checks.checkValue(formatted, StringDecoder.decode(""));
        return formatted;
    }

    /**
     * Sends one event for target unless the value under the first key is zero. The map holds four
     * stored longs, the SDK level, the session id and a permission result as strings; with no sink
     * the map is built but not sent.
     */
    private final void reportUsage(String target) {
        SharedPrefsStore store = statsStore;
        if (store == null) Checks.throwNpe();


        long value = store.getLong(this.formatKey(StringDecoder.decode(""), target));
        if (value == (long)0) return;
        else {
            Map<String, String> newMap = (Map)(new HashMap());
            Map<String, String> value2 = newMap;
            String key1 = StringDecoder.decode("");
            StringBuilder builder1  = new StringBuilder();
            store = statsStore;
            if (store == null) Checks.throwNpe();

            value2.put(key1, builder1.append(String.valueOf(store.getLong(this.formatKey(StringDecoder.decode(""), target)))).append("").toString());
            String key2 = StringDecoder.decode("");
            StringBuilder builder2  = new StringBuilder();
            store = statsStore;
            if (store == null) Checks.throwNpe();

            value2.put(key2, builder2.append(String.valueOf(store.getLong(this.formatKey(StringDecoder.decode(""), target)))).append("").toString());
            String key3 = StringDecoder.decode("");
            StringBuilder builder3  = new StringBuilder();
            store = statsStore;
            if (store == null) Checks.throwNpe();

            value2.put(key3, builder3.append(String.valueOf(store.getLong(this.formatKey(StringDecoder.decode(""), target)))).append("").toString());
            String key4 = StringDecoder.decode("");
            StringBuilder builder4  = new StringBuilder();
            store = statsStore;
            if (store == null) Checks.throwNpe();

            value2.put(key4, builder4.append(String.valueOf(store.getLong(this.formatKey(StringDecoder.decode(""), target)))).append("").toString());
            value2.put(StringDecoder.decode(""), "" + String.valueOf(Build.VERSION.SDK_INT));

            String key5 = StringDecoder.decode("");
            SessionProvider provider = sessionProvider;
            if (provider == null) Checks.throwNpe();
            value2.put(key5, (String.valueOf(provider.getSessionId())));


            Context context = appContext;
            if (context == null) {
                Checks.throwNpe();
            }

            // A result of 0, PackageManager.PERMISSION_GRANTED, records "true".
            boolean granted = ContextCompat.checkSelfPermission(context,  StringDecoder.decode("") ) == 0;
            value2.put(StringDecoder.decode(""), "" + String.valueOf(granted));

            EventCallback sink = reportSink;
            if (sink != null ) {
                sink.onEvent(StringDecoder.decode(""), value2);
            }
        }
    }
    /**
     * Resets the stored figures for this run: startTime under one key, zero under three more; each
     * write is skipped while the store is null.
     */
    private final void recordTimes(String processName) {
        SharedPrefsStore store = statsStore;
        if(store!=null)store.putLong4(this.formatKey(StringDecoder.decode(""), processName), startTime);
        store = statsStore;
        if(store!=null)store.putLong4(this.formatKey(StringDecoder.decode(""), processName), 0l);
        store = statsStore;
        if(store!=null)store.putLong4(this.formatKey(StringDecoder.decode(""), processName), 0l);
        store = statsStore;
        if(store!=null)store.putLong4(this.formatKey(StringDecoder.decode(""), processName), 0l);
    }

    /**
     * Returns at once after the first call. The report comes before recordTimes so the event reads
     * the store before this run writes to it.
     */
    private final void start4() {
        if (started) return;
        started = true;
        reportUsage(processName);
        recordTimes(processName);
        // A failure to start the sampling thread sends one event when a sink is set and prints the
        // trace instead of propagating.
        try {
            (new Thread((Runnable)ReporterSamplingTask.INSTANCE)).start();
        } catch (Exception exception) {
            EventCallback sink = reportSink;

            if (sink != null) {
                String eventName = StringDecoder.decode("");
                Map data = (Map)(new HashMap());
                data.put(StringDecoder.decode(""),  StringDecoder.decode(""));
                sink.onEvent(eventName, data);
            }

            exception.printStackTrace();
        }
    }

    /**
     * Picks the running process with this pid and a non-empty name and returns the text after the
     * first decoded separator in it. Returns null when the ActivityManager, the process list or a
     * match is missing, and a decoded default when the name has no separator; a null list entry
     * throws MissingServiceException.
     */
    public final String currentProcessName(Context context) {
        Checks.checkParam(context, StringDecoder.decode(""));
        ActivityManager am = (ActivityManager)context.getSystemService(StringDecoder.decode(""));
        if (am == null) {
            return null;
        }
        List list = (List)null;
        try {
            list = am.getRunningAppProcesses();
        } catch (Exception exception) {
            // process list unavailable
        }
        if (list == null) {
            return null;
        }
        Iterator iterator = list.iterator();
        ActivityManager.RunningAppProcessInfo info;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            Object element = iterator.next();
            if (element == null) throw new MissingServiceException(StringDecoder.decode(""));
            info = (ActivityManager.RunningAppProcessInfo)element;
        } while (info.pid != Process.myPid() || TextUtils.isEmpty((CharSequence)info.processName));
        String name = info.processName;
        Checks.checkValue(name, StringDecoder.decode(""));
        // Searches from index 0, case-sensitive; -1 selects the default branch.
        int index = TextUtils2.indexOf$default((CharSequence)name, StringDecoder.decode(""), 0, false, 6, (Object)null);
        String result;
        if (index >= 0) {
            String fullName = info.processName;
            Checks.checkValue(fullName, StringDecoder.decode(""));
            // Moves past the separator: found at index 7, the substring begins at 8.
            index++;
            if (fullName == null) throw new MissingServiceException(StringDecoder.decode(""));
            result = fullName.substring(index);
            Checks.checkValue(result, StringDecoder.decode(""));
        } else {
            result = StringDecoder.decode("");
        }
        return result;
    }

    /**
     * Lets ReporterSamplingTask call the private formatKey on the given instance.
     */
    public static final String formatKey(AppHealthReporter reporter, String prefix, String name) {
        return reporter.formatKey(prefix, name);
    }

    /**
     * Returns the static store whatever the argument.
     */
    public static final SharedPrefsStore access$getStore$sp(AppHealthReporter reporter) {
        return statsStore;
    }
}
